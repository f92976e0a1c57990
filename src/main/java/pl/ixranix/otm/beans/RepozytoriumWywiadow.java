/*
 * Reads, writes and deletes interview files as XML through one JAXB context held by the bean. The
 * context is built once from Wywiad and the listed Dokument classes of each regulation version,
 * since an interview's document may be of any of those classes. Each call creates its own
 * marshaller or unmarshaller from it. JAXB and file errors leave as unchecked exceptions.
 */
package pl.ixranix.otm.beans;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.springframework.stereotype.Component;

import pl.gov.mpips.xsd.csizs.otm.sd.komunikacja.Wywiad;

/**
 * Zapis i odczyt wywiadów w plikach XML.
 */
@Component
public class RepozytoriumWywiadow {

    private final JAXBContext kontekst;

    /**
     * A JAXBException here, for example from a class that cannot be bound, stops creation of this
     * bean and so the Spring context fails to start.
     */
    public RepozytoriumWywiadow() throws JAXBException {
        kontekst = JAXBContext.newInstance(
                Wywiad.class,
                pl.gov.du.r2021.poz893.wywiad.cz1i2.Dokument.class,
                pl.gov.du.r2021.poz893.wywiad.cz3i4.Dokument.class,
                pl.gov.du.r2021.poz893.wywiad.cz5.Dokument.class,
                pl.gov.du.r2021.poz893.wywiad.cz6.Dokument.class,
                pl.gov.du.r2021.poz893.wywiad.cz7.Dokument.class,
                pl.gov.du.r2021.poz893.wywiad.cz8.Dokument.class,
                pl.gov.du.r2021.poz893.wywiad.cz9.Dokument.class,
                pl.gov.du.r2021r2.poz893.wywiad.cz1i2.Dokument.class,
                pl.gov.du.r2021r2.poz893.wywiad.cz3i4.Dokument.class,
                pl.gov.du.r2021r3.poz893.wywiad.cz1i2.Dokument.class,
                pl.gov.du.r2021r3.poz893.wywiad.cz3i4.Dokument.class,
                pl.gov.mpips.empatia.v4.wywiad.cz5.Dokument.class,
                pl.gov.mpips.empatia.v4.wywiad.cz6.Dokument.class,
                pl.gov.mpips.empatia.v4.wywiad.cz7.Dokument.class,
                pl.gov.mpips.empatia.v5.wywiad.cz1i2.Dokument.class,
                pl.gov.mpips.empatia.v5.wywiad.cz3i4.Dokument.class,
                pl.gov.mpips.empatia.v5.wywiad.cz8.Dokument.class,
                pl.gov.mpips.empatia.v5.wywiad.cz9.Dokument.class);
    }

    public void zapisz(Wywiad wywiad, Path sciezka) {
        try {
            // A marshaller is created per call because JAXB marshallers are not thread-safe,
            // unlike the context; an existing file at sciezka is overwritten.
            kontekst.createMarshaller().marshal(wywiad, sciezka.toFile());
        } catch (JAXBException wyjatek) {
            throw new DataBindingException(wyjatek);
        }
    }

    public Wywiad wczytaj(Path sciezka) {
        try {
            // The cast holds only for files whose root element maps to Wywiad; a file rooted in
            // another bound class gives ClassCastException.
            return (Wywiad) kontekst.createUnmarshaller().unmarshal(sciezka.toFile());
        } catch (JAXBException wyjatek) {
            throw new DataBindingException(wyjatek);
        }
    }

    public void usun(Path sciezka) {
        try {
            // A missing file gives NoSuchFileException and a non-empty directory gives
            // DirectoryNotEmptyException, both wrapped as UncheckedIOException.
            Files.delete(sciezka);
        } catch (IOException wyjatek) {
            throw new UncheckedIOException(wyjatek);
        }
    }
}
