/*
 * Loads every dictionary XML file found in a fixed directory under the working directory into
 * Slownik objects.
 */
package pl.ixranix.otm.beans;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.springframework.stereotype.Component;

import pl.ixranix.otm.slownik.r1.Slownik;

/**
 * Słowniki zapisane w katalogu dane/slowniki katalogu roboczego.
 */
@Component
public class SynchronizatorSlownikow {

    /**
     * Relative path, resolved against the process working directory each time it is used.
     */
    private static final Path KATALOG = Paths.get("dane", "slowniki");

    public List<Slownik> wczytaj() throws IOException, JAXBException {
        // A new context is built on every call; one unmarshaller serves all files because the loop
        // uses it sequentially.
        Unmarshaller unmarshaller = JAXBContext.newInstance(Slownik.class).createUnmarshaller();
        List<Slownik> slowniki = new ArrayList<>();
        // The glob matches only names ending in .xml, without descending into subdirectories; the
        // order is unspecified, and a missing directory throws NoSuchFileException.
        try (DirectoryStream<Path> pliki = Files.newDirectoryStream(KATALOG, "*.xml")) {
            for (Path plik : pliki) {
                slowniki.add((Slownik) unmarshaller.unmarshal(plik.toFile()));
            }
        }
        return slowniki;
    }
}
