package pl.ixranix.otm.controllers.empatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static pl.ixranix.otm.Fx.pole;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import pl.ixranix.otm.Aplikacja;
import pl.ixranix.otm.Fx;
import pl.ixranix.otm.beans.ZarzadcaWidokow;

/**
 * Wspólna część testów formularza części I punkt B wersji r2021, r2021r2 i r2021r3: dokument ma
 * wydatki kodu 10 (10.50 z odliczaniem T i 4.25 z N) oraz wydatek kodu 01 bez kwoty.
 */
public final class Cz1PktB {

    private Cz1PktB() {
    }

    /** Wczytuje widok wersji, wiąże dokument, sprawdza pokazane wiersze i wpisuje dane jak użytkownik. */
    public static void wypelnij(String wersja, Object dokument) {
        // A separate application per call, stopped at the end, so each version's view gets its own
        // context.
        Aplikacja aplikacja = new Aplikacja();
        aplikacja.init();
        ZarzadcaWidokow zarzadcaWidokow = Fx.ziarno(aplikacja, ZarzadcaWidokow.class);
        // Checks run inside wykonaj; a failed one comes back through na as an AssertionError.
        Fx.wykonaj(() -> {
            FXMLLoader loader = zarzadcaWidokow.zaladuj("fxml/empatia/" + wersja + "/poz893/wywiad/cz1/cz1PktB.fxml");
            // Bound before the checks so the shown fields come from the given document.
            loader.<Editor<Object>>getController().bind(dokument);
            Parent widok = loader.getRoot();
            // wydatki08 to kod 10: jeden wiersz z sumą, różne odliczanie daje N.
            assertEquals("14.75", ((TextField) pole(widok, "wydatki08")).getText());
            assertFalse(((CheckBox) pole(widok, "czyOdliczac08")).isSelected());
            // Code 01 had no amount and shows 0.
            assertEquals("0", ((TextField) pole(widok, "wydatki01")).getText());
            ((TextField) pole(widok, "dochod")).setText("2500");
            ((TextField) pole(widok, "wydatki")).setText("300");
            ((TextField) pole(widok, "wydatki03")).setText("12.3");
            ((CheckBox) pole(widok, "czyOdliczac03")).fire();
            ((TextField) pole(widok, "inne")).setText("leki");
            ((TextArea) widok.lookup("#krewni > .text-area")).setText("brat");
            ((TextField) widok.lookup("#alimenty > .text-field")).setText("200");
        });
        aplikacja.stop();
    }
}
