/*
 * Drives the multi-choice word dialog through the Fx helpers, reusing the words A1, A2, B and the
 * forest LAS defined in SlowoDialogTest. The first dialog starts with A1 chosen. It is filtered,
 * its choice is changed and it is confirmed. The second dialog starts the same way, picks the
 * branch A and is cancelled. Each future returned by pokaz is read only after OK or CANCEL has
 * been pressed on its dialog.
 */
package pl.ixranix.otm.controllers.slowo.r1;

import static javafx.scene.control.ButtonType.CANCEL;
import static javafx.scene.control.ButtonType.OK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.ixranix.otm.Fx.dialog;
import static pl.ixranix.otm.Fx.kody;
import static pl.ixranix.otm.Fx.nacisnij;
import static pl.ixranix.otm.Fx.okWylaczone;
import static pl.ixranix.otm.Fx.pokaz;
import static pl.ixranix.otm.Fx.pole;
import static pl.ixranix.otm.Fx.wykonaj;
import static pl.ixranix.otm.Fx.zaznacz;
import static pl.ixranix.otm.controllers.slowo.r1.SlowoDialogTest.A1;
import static pl.ixranix.otm.controllers.slowo.r1.SlowoDialogTest.A2;
import static pl.ixranix.otm.controllers.slowo.r1.SlowoDialogTest.B;
import static pl.ixranix.otm.controllers.slowo.r1.SlowoDialogTest.LAS;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import pl.gov.du.r2021r3.poz893.wywiad.slowniki.RodzajSwiadczenia;

class SlowaDialogTest {

    @Test
    void filtrGalazWynikIAnulowanie() throws Exception {
        // An empty Optional stands for a cancelled dialog and a present one carries the chosen
        // set, as the two final assertions show.
        CompletableFuture<Optional<Set<RodzajSwiadczenia>>> wynik = pokaz(() -> new SlowaDialog<>(Set.of(A1), LAS));
        Stage dialog = dialog();
        // Słowo ukryte przez filtr wypada z wyboru.
        wykonaj(() -> ((TextField) pole(dialog.getScene().getRoot(), "filtr")).setText("drug"));
        // "drug" finds the description Drugi of A2 regardless of case, and A is listed too as its
        // parent, while A1 and B drop out.
        assertEquals(List.of("A", "A2"), kody(dialog));
        wykonaj(() -> ((TextField) pole(dialog.getScene().getRoot(), "filtr")).setText(""));
        zaznacz(dialog, "A", "A2");
        // With the branch A among the chosen codes, OK stays disabled.
        assertTrue(okWylaczone(dialog));
        wykonaj(() -> ((TextField) pole(dialog.getScene().getRoot(), "filtr")).setText("a"));
        zaznacz(dialog, "A2", "B");
        // Choosing only the leaf A2 and the root B enables OK again.
        assertFalse(okWylaczone(dialog));
        nacisnij(dialog, OK);
        // The initial A1 is absent from the result because the "drug" filter hid it.
        assertEquals(Optional.of(Set.of(A2, B)), wynik.get());

        // A fresh dialog with the same start isolates the branch case and then the cancel path.
        CompletableFuture<Optional<Set<RodzajSwiadczenia>>> anulowany = pokaz(() -> new SlowaDialog<>(Set.of(A1), LAS));
        Stage drugi = dialog();
        zaznacz(drugi, "A");
        assertTrue(okWylaczone(drugi));
        // Filtr, który ukrywa wybraną gałąź, znów pozwala zatwierdzić.
        wykonaj(() -> ((TextField) pole(drugi.getScene().getRoot(), "filtr")).setText("beta"));
        // "beta" matches only B, so A and both its children are hidden.
        assertFalse(okWylaczone(drugi));
        nacisnij(drugi, CANCEL);
        // Cancelling gives an empty Optional even though OK was enabled.
        assertEquals(Optional.empty(), anulowany.get());
    }
}
