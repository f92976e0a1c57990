/*
 * Wires the main menu of a JavaFX window to its actions: confirm and exit, open the password and
 * synchronization windows, show the about dialog, and create new interviews. Spring injects the
 * repository, view manager and settings, and FXML injects the menu items before initialize runs.
 * initialize reads the configured schema regulation and binds each of the nine dodaj items to a
 * fixed (wersja, rodzaj) pair. Creating an interview asks for a description and builds a Wywiad
 * with a document object chosen by that pair. It saves them to a randomly named file, has the view
 * manager prepare an editor from it, deletes the file and shows the editor in a new stage.
 */
package pl.ixranix.otm.controllers;

import static com.google.common.base.MoreObjects.firstNonNull;
import static java.util.UUID.randomUUID;
import static javafx.scene.control.Alert.AlertType.CONFIRMATION;
import static javafx.scene.control.ButtonType.OK;
import static javafx.stage.Modality.WINDOW_MODAL;
import static pl.ixranix.otm.controllers.empatia.WywiadProperties.status;
import static pl.ixranix.otm.model.Rozporzadzenie.values;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

import pl.gov.mpips.xsd.csizs.otm.sd.komunikacja.Wywiad;
import pl.ixranix.otm.beans.RepozytoriumWywiadow;
import pl.ixranix.otm.beans.ZarzadcaWidokow;
import pl.ixranix.otm.model.Rozporzadzenie;
import pl.ixranix.otm.model.Ustawienia;
import pl.ixranix.otm.utils.Processor;

/**
 * Prototype scope gives each Spring lookup its own instance, so every loaded menu view gets a
 * fresh controller with its own injected menu items.
 */
@Controller
@Scope("prototype")
public class MenuController {

    @Autowired
    private RepozytoriumWywiadow repozytoriumWywiadow;
    @Autowired
    private ZarzadcaWidokow zarzadcaWidokow;
    @Autowired
    private Ustawienia ustawienia;
    /**
     * The nine interview-kind items; their handlers are set only in initialize, and the version
     * each one passes depends on the configured regulation.
     */
    @FXML
    private MenuItem dodaj1, dodaj2, dodaj3, dodaj4, dodaj5, dodaj6, dodaj7, dodaj8, dodaj9;
    @FXML
    private MenuItem wyjdz;
    @FXML
    private MenuItem pomoc, informacje;
    @FXML
    private MenuItem synchronizujWywiady, synchronizujSlowniki, synchronizujLicencje;
    @FXML
    private MenuItem zmienHaslo;

    @FXML
    private void initialize() {
        // When the settings hold no regulation, the last declared Rozporzadzenie constant is used,
        // so adding a constant at the end of the enum changes this default.
        Rozporzadzenie wersjaSchematow = firstNonNull(ustawienia.getWersjaSchematow(), values()[values().length - 1]);
        // Each case maps the items to the version numbers nowyDokument understands. For example,
        // under WDU20160001406 item 5 calls dodaj(4, "5"), which creates a v4 cz5 document. A pair
        // with no matching case in nowyDokument throws only when the item is clicked.
        switch (wersjaSchematow) {
            case WDU20160001406:
                dodaj1.setOnAction(akcja -> dodaj(5, "1"));
                dodaj2.setOnAction(akcja -> dodaj(5, "2"));
                dodaj3.setOnAction(akcja -> dodaj(5, "3"));
                dodaj4.setOnAction(akcja -> dodaj(5, "4"));
                dodaj5.setOnAction(akcja -> dodaj(4, "5"));
                dodaj6.setOnAction(akcja -> dodaj(4, "6"));
                dodaj7.setOnAction(akcja -> dodaj(4, "7"));
                dodaj8.setOnAction(akcja -> dodaj(5, "8"));
                dodaj9.setOnAction(akcja -> dodaj(5, "9"));
                break;
            case WDU20210000893:
                dodaj1.setOnAction(akcja -> dodaj(-1, "1"));
                dodaj2.setOnAction(akcja -> dodaj(-1, "2"));
                dodaj3.setOnAction(akcja -> dodaj(-1, "3"));
                dodaj4.setOnAction(akcja -> dodaj(-1, "4"));
                dodaj5.setOnAction(akcja -> dodaj(-1, "5"));
                dodaj6.setOnAction(akcja -> dodaj(-1, "6"));
                dodaj7.setOnAction(akcja -> dodaj(-1, "7"));
                dodaj8.setOnAction(akcja -> dodaj(-1, "8"));
                dodaj9.setOnAction(akcja -> dodaj(-1, "9"));
                break;
            // In R2 only items 1 and 4 move to version -2, because nowyDokument handles just those
            // two kinds for -2; the other items keep the -1 documents.
            case WDU20210000893_R2:
                dodaj1.setOnAction(akcja -> dodaj(-2, "1"));
                dodaj2.setOnAction(akcja -> dodaj(-1, "2"));
                dodaj3.setOnAction(akcja -> dodaj(-1, "3"));
                dodaj4.setOnAction(akcja -> dodaj(-2, "4"));
                dodaj5.setOnAction(akcja -> dodaj(-1, "5"));
                dodaj6.setOnAction(akcja -> dodaj(-1, "6"));
                dodaj7.setOnAction(akcja -> dodaj(-1, "7"));
                dodaj8.setOnAction(akcja -> dodaj(-1, "8"));
                dodaj9.setOnAction(akcja -> dodaj(-1, "9"));
                break;
            // Same layout as R2 with version -3: only kinds 1 and 4 have R3 document classes.
            case WDU20210000893_R3:
                dodaj1.setOnAction(akcja -> dodaj(-3, "1"));
                dodaj2.setOnAction(akcja -> dodaj(-1, "2"));
                dodaj3.setOnAction(akcja -> dodaj(-1, "3"));
                dodaj4.setOnAction(akcja -> dodaj(-3, "4"));
                dodaj5.setOnAction(akcja -> dodaj(-1, "5"));
                dodaj6.setOnAction(akcja -> dodaj(-1, "6"));
                dodaj7.setOnAction(akcja -> dodaj(-1, "7"));
                dodaj8.setOnAction(akcja -> dodaj(-1, "8"));
                dodaj9.setOnAction(akcja -> dodaj(-1, "9"));
                break;
        }
        // These handlers do not depend on the regulation, so they are bound after the switch for
        // every case.
        wyjdz.setOnAction(akcja -> wyjdz());
        zmienHaslo.setOnAction(akcja -> zmienHaslo());
        synchronizujWywiady.setOnAction(akcja -> synchronizujWywiady());
        synchronizujSlowniki.setOnAction(akcja -> synchronizujSlowniki());
        synchronizujLicencje.setOnAction(akcja -> synchronizujLicencje());
        informacje.setOnAction(akcja -> informacje());
    }

    private void wyjdz() {
        Alert alert = new Alert(CONFIRMATION);
        alert.setTitle("Potwierdzenie");
        alert.setHeaderText("Wyjść z programu?");
        // showAndWait blocks until the alert closes; the filter lets only OK through, so Cancel or
        // closing the window leaves the application running.
        alert.showAndWait().filter(response -> response == OK).ifPresent(response -> Platform.exit());
    }

    private void zmienHaslo() {
        Pane pane = (Pane) zarzadcaWidokow.wczytajWidok("fxml/zmianaHasla.fxml");
        Stage scena = zarzadcaWidokow.nowaScena(pane);
        scena.setTitle("Zmiana hasła");
        // initModality must be called before show, because JavaFX rejects it on a stage that is
        // already showing.
        scena.initModality(WINDOW_MODAL);
        scena.show();
    }

    /**
     * Opens the interview synchronization view in its own modal stage, built the same way as the
     * password window.
     */
    private void synchronizujWywiady() {
        Pane pane = (Pane) zarzadcaWidokow.wczytajWidok("fxml/synchronizacjaWywiadow.fxml");
        Stage scena = zarzadcaWidokow.nowaScena(pane);
        scena.setTitle("Synchronizacja wywiadów");
        scena.initModality(WINDOW_MODAL);
        scena.show();
    }

    /**
     * Same pattern as the interview synchronization, with the dictionary synchronization view.
     */
    private void synchronizujSlowniki() {
        Pane pane = (Pane) zarzadcaWidokow.wczytajWidok("fxml/synchronizacjaSlownikow.fxml");
        Stage scena = zarzadcaWidokow.nowaScena(pane);
        scena.setTitle("Synchronizacja słowników");
        scena.initModality(WINDOW_MODAL);
        scena.show();
    }

    /**
     * Same pattern again, with the licence synchronization view.
     */
    private void synchronizujLicencje() {
        Pane pane = (Pane) zarzadcaWidokow.wczytajWidok("fxml/synchronizacjaLicencji.fxml");
        Stage scena = zarzadcaWidokow.nowaScena(pane);
        scena.setTitle("Synchronizacja licencji");
        scena.initModality(WINDOW_MODAL);
        scena.show();
    }

    private void informacje() {
        Dialog<Void> dialog = new Dialog<>();
        // The whole DialogPane, buttons included, comes from the FXML. A dialog with no buttons in
        // that pane cannot be closed from the window's close button.
        DialogPane pane = (DialogPane) zarzadcaWidokow.wczytajWidok("fxml/informacje.fxml");
        dialog.setDialogPane(pane);
        dialog.setTitle("O programie");
        dialog.showAndWait();
    }

    private void dodaj(int wersja, String rodzaj) {
        TextInputDialog dialog = new TextInputDialog();
        dialog.setTitle("Nowy wywiad");
        dialog.setHeaderText("Wprowadź opis dokumentu");
        // The body runs only when the dialog is confirmed; an empty description is still a present
        // value and creates an interview with an empty title.
        dialog.showAndWait().ifPresent(opis -> {
            Wywiad wywiad = nowyWywiad(wersja, rodzaj);
            Object dokument = nowyDokument(wersja, rodzaj);
            // The document is expanded before it is attached, given the status and saved, so the
            // saved file already holds the expanded structure.
            Processor.expand(dokument);
            wywiad.setDokument(dokument);
            wywiad.setOpis(opis);
            // status comes from WywiadProperties and is applied to the document itself, not to the
            // Wywiad wrapper.
            status(dokument).set("B");
            UUID uuid = randomUUID();
            // A random UUID keeps the temporary file name unique. The relative path is resolved
            // against the process working directory.
            Path sciezka = Paths.get(uuid + ".xml");
            repozytoriumWywiadow.zapisz(wywiad, sciezka);
            // The file exists only for this call and is deleted on the next line, so
            // przygotujEdytor must read everything it needs from it before returning.
            Pane edytor = (Pane) zarzadcaWidokow.przygotujEdytor("fxml/empatia/wywiad.fxml", sciezka);
            repozytoriumWywiadow.usun(sciezka);
            Stage scena = zarzadcaWidokow.nowaScena(edytor);
            scena.setTitle(opis);
            scena.show();
        });
    }

    /**
     * Every new interview is marked simplified; rodzaj and wersja are copied unchanged from the
     * menu binding.
     */
    private Wywiad nowyWywiad(int wersja, String rodzaj) {
        Wywiad wywiad = new Wywiad();
        wywiad.setRodzaj(rodzaj);
        wywiad.setWersja(wersja);
        wywiad.setUproszczony(true);
        return wywiad;
    }

    /**
     * Picks the document class from the version and the kind. Kinds 1 and 2 share the cz1i2 class
     * and kinds 3 and 4 share cz3i4, so dodaj(-1, "2") yields the same class as dodaj(-1, "1"). An
     * unlisted kind or version throws IllegalStateException, which ends the dodaj action after the
     * description was entered but before anything is saved.
     */
    private Object nowyDokument(int wersja, String rodzaj) {
        switch (wersja) {
            // Versions -3 and -2 accept only kinds 1 and 4, matching the R3 and R2 bindings in
            // initialize.
            case -3:
                switch (rodzaj) {
                    case "1":
                        return new pl.gov.du.r2021r3.poz893.wywiad.cz1i2.Dokument();
                    case "4":
                        return new pl.gov.du.r2021r3.poz893.wywiad.cz3i4.Dokument();
                    default:
                        throw new IllegalStateException("Nieobsługiwany rodzaj wywiadu");
                }
            case -2:
                switch (rodzaj) {
                    case "1":
                        return new pl.gov.du.r2021r2.poz893.wywiad.cz1i2.Dokument();
                    case "4":
                        return new pl.gov.du.r2021r2.poz893.wywiad.cz3i4.Dokument();
                    default:
                        throw new IllegalStateException("Nieobsługiwany rodzaj wywiadu");
                }
            case -1:
                switch (rodzaj) {
                    case "1":
                        return new pl.gov.du.r2021.poz893.wywiad.cz1i2.Dokument();
                    case "2":
                        return new pl.gov.du.r2021.poz893.wywiad.cz1i2.Dokument();
                    case "3":
                        return new pl.gov.du.r2021.poz893.wywiad.cz3i4.Dokument();
                    case "4":
                        return new pl.gov.du.r2021.poz893.wywiad.cz3i4.Dokument();
                    case "5":
                        return new pl.gov.du.r2021.poz893.wywiad.cz5.Dokument();
                    case "6":
                        return new pl.gov.du.r2021.poz893.wywiad.cz6.Dokument();
                    case "7":
                        return new pl.gov.du.r2021.poz893.wywiad.cz7.Dokument();
                    case "8":
                        return new pl.gov.du.r2021.poz893.wywiad.cz8.Dokument();
                    case "9":
                        return new pl.gov.du.r2021.poz893.wywiad.cz9.Dokument();
                    default:
                        throw new IllegalStateException("Nieobsługiwany rodzaj wywiadu");
                }
            // Version 4 covers only kinds 5 to 7, which are exactly the items WDU20160001406 binds
            // to 4. Its remaining items use version 5.
            case 4:
                switch (rodzaj) {
                    case "5":
                        return new pl.gov.mpips.empatia.v4.wywiad.cz5.Dokument();
                    case "6":
                        return new pl.gov.mpips.empatia.v4.wywiad.cz6.Dokument();
                    case "7":
                        return new pl.gov.mpips.empatia.v4.wywiad.cz7.Dokument();
                    default:
                        throw new IllegalStateException("Nieobsługiwany rodzaj wywiadu");
                }
            case 5:
                switch (rodzaj) {
                    case "1":
                        return new pl.gov.mpips.empatia.v5.wywiad.cz1i2.Dokument();
                    case "2":
                        return new pl.gov.mpips.empatia.v5.wywiad.cz1i2.Dokument();
                    case "3":
                        return new pl.gov.mpips.empatia.v5.wywiad.cz3i4.Dokument();
                    case "4":
                        return new pl.gov.mpips.empatia.v5.wywiad.cz3i4.Dokument();
                    case "8":
                        return new pl.gov.mpips.empatia.v5.wywiad.cz8.Dokument();
                    case "9":
                        return new pl.gov.mpips.empatia.v5.wywiad.cz9.Dokument();
                    default:
                        throw new IllegalStateException("Nieobsługiwany rodzaj wywiadu");
                }
            default:
                throw new IllegalStateException("Nieobsługiwana wersja wywiadu");
        }
    }
}
