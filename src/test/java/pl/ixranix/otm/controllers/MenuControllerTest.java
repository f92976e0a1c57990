/*
 * End-to-end tests of the main window menu. Each test starts the application through Fx.start,
 * fires a menu item by id and waits for the expected window by its title. It then checks the
 * window's modality, its root type, how it closes, or what the new interview editor shows. After
 * each test the schema version property is cleared, every Stage is closed on the JavaFX thread and
 * the application is stopped, so no window leaks into the next test. The xml helper snapshots the
 * .xml names in the working directory to show that opening or cancelling a new interview writes no
 * file.
 */
package pl.ixranix.otm.controllers;

import static javafx.scene.control.ButtonType.CANCEL;
import static javafx.scene.control.ButtonType.CLOSE;
import static javafx.scene.control.ButtonType.OK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.ixranix.otm.Fx.na;
import static pl.ixranix.otm.Fx.nacisnij;
import static pl.ixranix.otm.Fx.okno;
import static pl.ixranix.otm.Fx.pole;
import static pl.ixranix.otm.Fx.wybierz;
import static pl.ixranix.otm.Fx.wykonaj;

import java.io.File;
import java.util.Set;

import javafx.scene.control.CheckBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import pl.ixranix.otm.Aplikacja;
import pl.ixranix.otm.Fx;

class MenuControllerTest {

    private final Aplikacja aplikacja = new Aplikacja();

    @AfterEach
    void zamknij() {
        System.clearProperty("wersjaSchematow");
        // The stages are collected into a list before closing, so the loop does not run over the
        // live window list while it shrinks.
        wykonaj(() -> Window.getWindows().stream().filter(w -> w instanceof Stage).map(w -> (Stage) w).toList().forEach(Stage::close));
        aplikacja.stop();
    }

    @ParameterizedTest
    @CsvSource({"zmienHaslo, Zmiana hasła", "synchronizujWywiady, Synchronizacja wywiadów",
            "synchronizujSlowniki, Synchronizacja słowników", "synchronizujLicencje, Synchronizacja licencji"})
    void pozycjaMenuOtwieraOkno(String pozycja, String tytul) {
        // The menu action is only posted, so okno polls until the window shows.
        wybierz(Fx.start(aplikacja), pozycja);
        Stage okno = okno(tytul);
        assertEquals(Modality.WINDOW_MODAL, okno.getModality());
        assertTrue(okno.getScene().getRoot() instanceof Pane);
    }

    @Test
    void informacjeOtwierajaDialogZamykanyPrzyciskiem() {
        wybierz(Fx.start(aplikacja), "informacje");
        Stage dialog = okno("O programie");
        assertTrue(dialog.getScene().getRoot() instanceof DialogPane);
        nacisnij(dialog, CLOSE);
        // na is queued behind the posted press, so isShowing already reflects it.
        assertFalse(na(dialog::isShowing));
    }

    @Test
    void wyjdzAnulowanePozostawiaProgram() {
        Stage menu = Fx.start(aplikacja);
        wybierz(menu, "wyjdz");
        // Cancelling the confirmation must close only the alert and leave the main window showing.
        Stage alert = okno("Potwierdzenie");
        nacisnij(alert, CANCEL);
        assertFalse(na(alert::isShowing));
        assertTrue(na(menu::isShowing));
    }

    @Test
    void nowyWywiadOtwieraEdytorCzesciWedlugUstawienia() {
        // Set before the application starts. zamknij clears it, so later tests use the default.
        System.setProperty("wersjaSchematow", "WDU20210000893_R2");
        Set<String> pliki = xml();
        wybierz(Fx.start(aplikacja), "dodaj1");
        Stage dialog = okno("Nowy wywiad");
        // Types the description into the first text field of the dialog. The editor window is then
        // found by that same text as its title.
        wykonaj(() -> ((TextField) dialog.getScene().getRoot().lookup(".text-field")).setText("Wywiad Kowalskich"));
        nacisnij(dialog, OK);
        Stage edytor = okno("Wywiad Kowalskich");
        // Formularz części I punkt B wersji r2021r2: wydatek kodu 10 nowego wywiadu ma kwotę 0.
        TextField wydatki08 = pole(edytor.getScene().getRoot(), "wydatki08");
        assertEquals("0", na(wydatki08::getText));
        assertFalse(na(((CheckBox) pole(edytor.getScene().getRoot(), "czyOdliczac08"))::isSelected));
        assertEquals(pliki, xml());
    }

    @Test
    void anulowanyOpisNicNieTworzy() {
        Set<String> pliki = xml();
        wybierz(Fx.start(aplikacja), "dodaj4");
        Stage dialog = okno("Nowy wywiad");
        nacisnij(dialog, CANCEL);
        assertFalse(na(dialog::isShowing));
        // Zostaje tylko okno główne, bez edytora.
        assertEquals(1, na(() -> Window.getWindows().stream().filter(Window::isShowing).count()));
        assertEquals(pliki, xml());
    }

    private static Set<String> xml() {
        // Lists only names, not paths, of the working directory. A directory that cannot be read
        // gives a null array, which Set.of rejects.
        return Set.of(new File(".").list((katalog, nazwa) -> nazwa.endsWith(".xml")));
    }
}
