/*
 * Round-trip test of RepozytoriumWywiadow, run once for each listed schema package. It builds an
 * expanded document of that package with status B and wraps it in a Wywiad. It then saves it,
 * reads it back, saves the copy and compares the two files, and finally deletes the first file.
 * Both files live in a JUnit temporary directory.
 */
package pl.ixranix.otm.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.ixranix.otm.controllers.empatia.WywiadProperties.status;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import pl.gov.mpips.xsd.csizs.otm.sd.komunikacja.Wywiad;
import pl.ixranix.otm.utils.Processor;

class RepozytoriumWywiadowTest {

    @TempDir
    Path katalog;

    /**
     * Each string completes the class name pl.gov.<pakiet>.Dokument. Each one must therefore name
     * a package that has a public no-argument Dokument.
     */
    @ParameterizedTest
    @ValueSource(strings = {"du.r2021.poz893.wywiad.cz1i2", "du.r2021.poz893.wywiad.cz3i4", "du.r2021.poz893.wywiad.cz5",
            "du.r2021.poz893.wywiad.cz6", "du.r2021.poz893.wywiad.cz7", "du.r2021.poz893.wywiad.cz8",
            "du.r2021.poz893.wywiad.cz9", "du.r2021r2.poz893.wywiad.cz1i2", "du.r2021r2.poz893.wywiad.cz3i4",
            "du.r2021r3.poz893.wywiad.cz1i2", "du.r2021r3.poz893.wywiad.cz3i4", "mpips.empatia.v4.wywiad.cz5",
            "mpips.empatia.v4.wywiad.cz6", "mpips.empatia.v4.wywiad.cz7", "mpips.empatia.v5.wywiad.cz1i2",
            "mpips.empatia.v5.wywiad.cz3i4", "mpips.empatia.v5.wywiad.cz8", "mpips.empatia.v5.wywiad.cz9"})
    void wywiadWracaZPlikuZDokumentem(String pakiet) throws Exception {
        RepozytoriumWywiadow repozytorium = new RepozytoriumWywiadow();
        Object dokument = Class.forName("pl.gov." + pakiet + ".Dokument").getConstructor().newInstance();
        // Expanded before the status is written, so the saved file carries every nested part, not
        // only the status.
        Processor.expand(dokument);
        status(dokument).set("B");
        Wywiad wywiad = new Wywiad();
        wywiad.setRodzaj("1");
        wywiad.setWersja(-3);
        wywiad.setOpis("opis");
        wywiad.setDokument(dokument);
        Path plik = katalog.resolve("wywiad.xml");
        Path kopia = katalog.resolve("kopia.xml");
        repozytorium.zapisz(wywiad, plik);

        Wywiad wczytany = repozytorium.wczytaj(plik);
        // Writing the read-back object to a second file lets the test compare the two saved texts
        // instead of walking the object graphs.
        repozytorium.zapisz(wczytany, kopia);

        assertEquals(dokument.getClass(), wczytany.getDokument().getClass());
        assertEquals("B", status(wczytany.getDokument()).get());
        // Zagnieżdżone części dodane przez expand wracają z pliku, więc ponowny zapis jest taki sam.
        assertEquals(Files.readString(plik), Files.readString(kopia));
        // Deletion is checked through the file system after the repository call.
        repozytorium.usun(plik);
        assertTrue(Files.notExists(plik));
    }
}
