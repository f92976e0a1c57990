/*
 * Tests the single-choice word dialog and defines the words and the forest that SlowaDialogTest
 * also imports, so changing their codes or descriptions changes what both tests expect. LAS holds
 * root A with children A1 and A2, and a second root B. One dialog starts with no word, is filtered
 * and confirms A2. A second dialog starts with A1, picks the branch A, filters it out of view and
 * is cancelled.
 */
package pl.ixranix.otm.controllers.slowo.r1;

import static javafx.scene.control.ButtonType.CANCEL;
import static javafx.scene.control.ButtonType.OK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.ixranix.otm.Fx.dialog;
import static pl.ixranix.otm.Fx.kody;
import static pl.ixranix.otm.Fx.na;
import static pl.ixranix.otm.Fx.nacisnij;
import static pl.ixranix.otm.Fx.okWylaczone;
import static pl.ixranix.otm.Fx.pokaz;
import static pl.ixranix.otm.Fx.pole;
import static pl.ixranix.otm.Fx.wykonaj;
import static pl.ixranix.otm.Fx.zaznacz;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import javafx.scene.control.TextField;
import javafx.scene.control.TreeTableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import pl.gov.du.r2021r3.poz893.wywiad.slowniki.RodzajSwiadczenia;
import pl.ixranix.common.collect.Forest;

class SlowoDialogTest {

    /**
     * These are package-private so SlowaDialogTest can import them, and the filter strings in both
     * tests are aimed at these descriptions.
     */
    static final RodzajSwiadczenia A = slowo("A", "Alfa"), A1 = slowo("A1", "Pierwszy"), A2 = slowo("A2", "Drugi"), B = slowo("B", "Beta");

    /**
     * add(A, A1) places A1 under A, and the test below expects the listing A, A1, A2, B from this
     * build.
     */
    static final Forest<RodzajSwiadczenia> LAS = Forest.<RodzajSwiadczenia>builder().add(A).add(A, A1).add(A, A2).add(B).build();

    @Test
    void filtrGalazWynikIAnulowanie() throws Exception {
        // The outer Optional separates confirm from cancel, and the inner one holds the word, in
        // the same form as the initial choice passed to the constructor.
        CompletableFuture<Optional<Optional<RodzajSwiadczenia>>> wynik = pokaz(() -> new SlowoDialog<>(Optional.empty(), LAS));
        Stage dialog = dialog();
        // With no filter every word is listed, each parent ahead of its children.
        assertEquals(List.of("A", "A1", "A2", "B"), kody(dialog));
        wykonaj(() -> ((TextField) pole(dialog.getScene().getRoot(), "filtr")).setText("DRUG"));
        // Upper-case "DRUG" still finds Drugi, so matching ignores case, and A stays listed as the
        // parent of A2.
        assertEquals(List.of("A", "A2"), kody(dialog));
        // The first row under the tree root, the branch A, must already be expanded so the
        // matching A2 can be seen.
        assertTrue(na(() -> ((TreeTableView<?>) pole(dialog.getScene().getRoot(), "slowa")).getRoot().getChildren().get(0).isExpanded()));
        zaznacz(dialog, "A");
        // Choosing A, which has children, keeps OK disabled, while the leaf A2 enables it.
        assertTrue(okWylaczone(dialog));
        zaznacz(dialog, "A2");
        assertFalse(okWylaczone(dialog));
        nacisnij(dialog, OK);
        // Confirming wraps the chosen A2 in both Optionals.
        assertEquals(Optional.of(Optional.of(A2)), wynik.get());

        // Starting from A1 checks that switching to the branch A disables OK, and that cancelling
        // then discards the choice.
        CompletableFuture<Optional<Optional<RodzajSwiadczenia>>> anulowany = pokaz(() -> new SlowoDialog<>(Optional.of(A1), LAS));
        Stage drugi = dialog();
        zaznacz(drugi, "A");
        assertTrue(okWylaczone(drugi));
        // Filtr, który ukrywa wybraną gałąź, znów pozwala zatwierdzić.
        wykonaj(() -> ((TextField) pole(drugi.getScene().getRoot(), "filtr")).setText("beta"));
        assertFalse(okWylaczone(drugi));
        nacisnij(drugi, CANCEL);
        assertEquals(Optional.empty(), anulowany.get());
    }

    /**
     * Builds a word with only its code and description set, and leaves every other field as the
     * RodzajSwiadczenia constructor makes it.
     */
    static RodzajSwiadczenia slowo(String kod, String opis) {
        RodzajSwiadczenia slowo = new RodzajSwiadczenia();
        slowo.setKod(kod);
        slowo.setOpis(opis);
        return slowo;
    }
}
