/*
 * Reads the list of services from dane/uslugi.xml under the working directory.
 */
package pl.ixranix.otm.beans.slowniki;

import java.nio.file.Paths;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.springframework.stereotype.Component;

import pl.gov.du.r2021r3.poz893.wywiad.uslugi.Uslugi;

/**
 * Usługi zapisane w pliku dane/uslugi.xml katalogu roboczego.
 */
@Component
public class SynchronizatorUslug {

    public Uslugi wczytaj() throws JAXBException {
        // A new JAXB context is built on every call; the file's root element must map to Uslugi,
        // otherwise the cast fails.
        return (Uslugi) JAXBContext.newInstance(Uslugi.class).createUnmarshaller().unmarshal(Paths.get("dane", "uslugi.xml").toFile());
    }
}
