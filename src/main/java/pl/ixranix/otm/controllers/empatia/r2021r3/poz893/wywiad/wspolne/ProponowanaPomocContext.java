package pl.ixranix.otm.controllers.empatia.r2021r3.poz893.wywiad.wspolne;

import java.time.LocalDate;

import lombok.Value;

import pl.gov.du.r2021r3.poz893.wywiad.wspolne.ProponowanaPomoc;

/**
 * Kontekst edytora proponowanej pomocy: dzień słowników oraz domyślne urządzenia teleopieki i
 * posiłek.
 */
@Value
public class ProponowanaPomocContext {

    LocalDate data;

    ProponowanaPomoc.Teleopieka teleopieka;

    ProponowanaPomoc.Posilek posilek;
}
