package pl.ixranix.otm.utils;

import static java.util.Comparator.comparing;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import pl.ixranix.common.collect.Forest;
import pl.ixranix.otm.slownik.r1.Pozycja;
import pl.ixranix.otm.slownik.r1.Slownik;
import pl.ixranix.otm.slownik.r1.Wartosc;
import pl.ixranix.otm.slowo.r1.Slowo;

/**
 * Tworzy słowa z pozycji słownika ważnych na dzień.
 *
 * @param <S> Typ słów.
 */
public class ProducentSlow<S extends Slowo> {

    /**
     * Called once for each accepted position, so it must hand out a new word every time.
     */
    private final Supplier<S> producent;

    public ProducentSlow(Supplier<S> producent) {
        this.producent = producent;
    }

    /**
     * Pozycja, której najnowsza wartość z datą nie późniejszą niż *data* ma kod i opis, staje się
     * słowem pod słowem najbliższej nadrzędnej pozycji, która je ma (albo korzeniem), w kolejności
     * słownika.
     */
    public Forest<S> slowa(Slownik slownik, LocalDate data) {
        Forest.Builder<S> slowa = Forest.builder();
        dodaj(slowa, null, slownik.getPozycje(), data);
        return slowa.build();
    }

    private void dodaj(Forest.Builder<S> slowa, @Nullable S nadrzedne, List<Pozycja> pozycje, LocalDate data) {
        for (Pozycja pozycja : pozycje) {
            // Only values dated on or before data count, and the latest of them wins; if that one
            // lacks kod or opis the position is skipped rather than falling back to an older
            // value. With values dated d1 < d2 and data between them, d1's value is used.
            Optional<Wartosc> wartosc = pozycja.getWartosci().stream()
                    .filter(_wartosc -> _wartosc.getData().compareTo(data) <= 0)
                    .max(comparing(Wartosc::getData))
                    .filter(_wartosc -> _wartosc.getKod() != null && _wartosc.getOpis() != null);
            // A skipped position passes its parent word on, so its children attach to the nearest
            // accepted ancestor or become roots.
            S slowo = nadrzedne;
            if (wartosc.isPresent()) {
                slowo = producent.get();
                slowo.setKod(wartosc.get().getKod());
                slowo.setOpis(wartosc.get().getOpis());
                if (nadrzedne == null) {
                    slowa.add(slowo);
                } else {
                    slowa.add(nadrzedne, slowo);
                }
            }
            // Children are visited even when this position was skipped.
            dodaj(slowa, slowo, pozycja.getPozycje(), data);
        }
    }
}
