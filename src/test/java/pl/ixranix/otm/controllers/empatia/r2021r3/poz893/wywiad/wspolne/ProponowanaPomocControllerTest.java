/*
 * Tests the proposed-help part of the r2021r3 interview window. Before each test the application
 * starts, and an expanded part 3–4 document is wrapped in a Wywiad, bound to the loaded window
 * view and shown. Its ProponowanaPomoc object is kept for the assertions. Codes are picked through
 * the tree dialog that a button opens, and the assertions read the model and the visibility of
 * widgets. The window is closed and the application stopped after each test.
 */
package pl.ixranix.otm.controllers.empatia.r2021r3.poz893.wywiad.wspolne;

import static java.util.stream.Collectors.toList;
import static javafx.scene.control.ButtonType.OK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.ixranix.otm.Fx.dialog;
import static pl.ixranix.otm.Fx.kody;
import static pl.ixranix.otm.Fx.na;
import static pl.ixranix.otm.Fx.nacisnij;
import static pl.ixranix.otm.Fx.pole;
import static pl.ixranix.otm.Fx.wykonaj;
import static pl.ixranix.otm.Fx.zaznacz;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pl.gov.du.r2021r3.poz893.wywiad.cz3i4.Dokument;
import pl.gov.du.r2021r3.poz893.wywiad.slowniki.Czynnosc;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.ProponowanaPomoc;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.ProponowanaPomoc.Plan.JednostkaCzasu;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.RodzajUrzadzenia;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.TypPosilku;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.ZrodloFinansowania;
import pl.gov.mpips.xsd.csizs.otm.sd.komunikacja.Wywiad;
import pl.ixranix.otm.Aplikacja;
import pl.ixranix.otm.Fx;
import pl.ixranix.otm.beans.ZarzadcaWidokow;
import pl.ixranix.otm.controllers.empatia.Editor;
import pl.ixranix.otm.utils.Processor;

/**
 * Edytor proponowanej pomocy w oknie wywiadu, ze słownikami i usługami z katalogu dane.
 */
class ProponowanaPomocControllerTest {

    private final Aplikacja aplikacja = new Aplikacja();

    private ProponowanaPomoc pomoc;

    private Parent widok;

    private Stage okno;

    @BeforeEach
    void otworz() {
        aplikacja.init();
        ZarzadcaWidokow zarzadcaWidokow = Fx.ziarno(aplikacja, ZarzadcaWidokow.class);
        Dokument dokument = new Dokument();
        Processor.expand(dokument);
        // Taken before binding, and every assertion reads this same object. The editor is
        // therefore expected to change it in place.
        pomoc = dokument.getTrescDokumentu().getWywiad().getProponowanaPomoc();
        Wywiad wywiad = new Wywiad();
        wywiad.setDokument(dokument);
        // Loading, binding and showing all run in one JavaFX task. widok is assigned inside that
        // task, so later lookups have the root.
        okno = na(() -> {
            FXMLLoader loader = zarzadcaWidokow.zaladuj("fxml/empatia/wywiad.fxml");
            loader.<Editor<Wywiad>>getController().bind(wywiad);
            widok = loader.getRoot();
            Stage scena = zarzadcaWidokow.nowaScena(loader.getRoot());
            scena.show();
            return scena;
        });
    }

    @AfterEach
    void zamknij() {
        wykonaj(okno::close);
        aplikacja.stop();
    }

    @Test
    void rodzajPokazujeUslugiACzynnosciTrafiajaDoModelu() {
        wybierz("rodzajPrzycisk", "U01");
        assertEquals("U01", pomoc.getRodzaj().getRodzajSwiadczenia().getKod());
        assertEquals("Usługi opiekuńcze", na(((TextField) pole(widok, "rodzajTekst"))::getText));
        assertTrue(widoczny("uslugiPanel"));
        assertFalse(widoczny("teleopiekaPanel"));
        assertFalse(widoczny("posilekPanel"));

        // Posted without waiting, because the button opens the selection dialog and blocks until
        // it closes. dialog() then polls for it.
        Platform.runLater(((Button) pole(widok, "czynnosciPrzycisk"))::fire);
        Stage dialog = dialog();
        // Tylko czynności usługi U01 (z nadrzędnymi): specjalistycznej C31 nie ma do wyboru.
        assertEquals(List.of("C1", "C11", "C12", "C2", "C21", "C22"), kody(dialog));
        zaznacz(dialog, "C11", "C21");
        nacisnij(dialog, OK);
        // C11 comes before C21, matching their order in the tree.
        assertEquals(List.of("C11", "C21"), na(() -> pomoc.getCzynnosc().stream().map(Czynnosc::getKod).collect(toList())));
        // The text area lists the descriptions of the chosen activities, one per line.
        assertEquals("Pomoc w myciu\nZakupy", na(((TextArea) pole(widok, "czynnosciTekst"))::getText));

        // Rodzaj pozaustawowy US1 dziedziczy usługi po nadrzędnym US; zmiana rodzaju czyści czynności.
        wybierz("rodzajPrzycisk", "US1");
        assertEquals("US1", pomoc.getRodzaj().getRodzajSwiadczeniaPozaustawowego().getKod());
        assertNull(pomoc.getRodzaj().getRodzajSwiadczenia());
        assertTrue(widoczny("uslugiPanel"));
        assertTrue(na(() -> pomoc.getCzynnosc().isEmpty()));
    }

    @Test
    void teleopiekaIPosilekWedlugRodzaju() {
        // U03 shows the telecare panel in place of the services panel.
        wybierz("rodzajPrzycisk", "U03");
        assertTrue(widoczny("teleopiekaPanel"));
        assertFalse(widoczny("uslugiPanel"));
        CheckBox urzadzenie = pole(widok, "rodzajUrzadzenia01");
        wykonaj(urzadzenie::fire);
        // Firing the first device box puts A_01 into the model list.
        assertEquals(List.of(RodzajUrzadzenia.A_01), pomoc.getTeleopieka().getRodzajUrzadzenia());
        // Kontekst nie ma urządzeń, więc zaznaczone różni się od domyślnego.
        assertTrue(widoczny("rodzajUrzadzenia01Blad"));
        assertFalse(widoczny("rodzajUrzadzenia02Blad"));
        // The meal type is set directly in the model, on the JavaFX thread, so the next change of
        // rodzaj can be seen to clear it.
        wykonaj(() -> pomoc.getPosilek().setTypPosilku(TypPosilku.OBIAD));

        // Zmiana rodzaju przywraca urządzenia i posiłek z kontekstu (tu puste).
        wybierz("rodzajPrzycisk", "P01");
        assertTrue(widoczny("posilekPanel"));
        assertFalse(widoczny("teleopiekaPanel"));
        // Both the model list and the check box are reset, so the binding works in both
        // directions.
        assertTrue(pomoc.getTeleopieka().getRodzajUrzadzenia().isEmpty());
        assertFalse(na(urzadzenie::isSelected));
        assertNull(pomoc.getPosilek().getTypPosilku());
    }

    @Test
    @SuppressWarnings("unchecked")
    void polaFormularzaTrafiajaDoModelu() {
        // Dates are taken relative to today, so the test needs no fixed calendar day.
        LocalDate dzis = LocalDate.now();
        // All fields are set in one JavaFX task. The model is read afterwards from the test
        // thread.
        wykonaj(() -> {
            ((TextField) pole(widok, "kwota")).setText("120.5");
            ((DatePicker) pole(widok, "dataOd")).setValue(dzis);
            ((DatePicker) pole(widok, "dataDo")).setValue(dzis.plusMonths(1));
            ((TextField) pole(widok, "licznik")).setText("3");
            ((ComboBox<JednostkaCzasu>) pole(widok, "mianownik")).setValue(JednostkaCzasu.T);
            ((TextField) pole(widok, "szczegoly")).setText("rano");
            ((CheckBox) pole(widok, "sroda")).fire();
            ((RadioButton) pole(widok, "dniSwiateczneN")).fire();
            ((ComboBox<ZrodloFinansowania>) pole(widok, "zrodloFinansowania")).setValue(ZrodloFinansowania.GMINA);
            ((TextField) pole(widok, "procentNaleznosci")).setText("30");
            ((TextArea) pole(widok, "uwagi")).setText("uwagi");
        });
        // The typed 120.5 comes back as 120.50, while 3 and 30 keep scale 0, so only the amount is
        // stored with two decimals.
        assertEquals(new BigDecimal("120.50"), pomoc.getKwota());
        assertEquals(dzis, pomoc.getOkres().getDataOd());
        assertEquals(dzis.plusMonths(1), pomoc.getOkres().getDataDo());
        assertEquals(new BigDecimal("3"), pomoc.getPlan().getLicznik());
        assertEquals(JednostkaCzasu.T, pomoc.getPlan().getMianownik());
        assertEquals("rano", pomoc.getPlan().getSzczegoly());
        // Only the fired Wednesday box becomes true, and Tuesday stays false.
        assertTrue(pomoc.getPlan().getDniTygodnia().isSroda());
        assertFalse(pomoc.getPlan().getDniTygodnia().isWtorek());
        // The N radio button stores Boolean.FALSE, not null.
        assertEquals(Boolean.FALSE, pomoc.getPlan().getDniSwiateczne());
        assertEquals(ZrodloFinansowania.GMINA, pomoc.getZrodloFinansowania());
        assertEquals(new BigDecimal("30"), pomoc.getProcentNaleznosci());
        assertEquals("uwagi", pomoc.getUwagi());
        // "nie podano" przywraca brak wartości.
        wykonaj(((RadioButton) pole(widok, "dniSwiateczne0"))::fire);
        assertNull(pomoc.getPlan().getDniSwiateczne());
    }

    /**
     * Opens the dialog from the button, selects one code, confirms it, and checks that the dialog
     * closed before the test goes on.
     */
    private void wybierz(String przycisk, String kod) {
        Platform.runLater(((Button) pole(widok, przycisk))::fire);
        Stage dialog = dialog();
        zaznacz(dialog, kod);
        nacisnij(dialog, OK);
        assertFalse(na(dialog::isShowing));
    }

    /**
     * Reads only the node's own visible flag, not its parents', and reads it on the JavaFX thread.
     */
    private boolean widoczny(String id) {
        Node wezel = pole(widok, id);
        return na(wezel::isVisible);
    }
}
