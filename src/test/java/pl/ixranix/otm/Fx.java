/*
 * Test helpers that drive the JavaFX application thread from a test thread. na posts a task with
 * Platform.runLater and blocks until it has a result; the other helpers are built on it to find
 * showing windows, press dialog buttons, select tree rows and start the application. Actions that
 * open a dialog with showAndWait are posted without waiting, because waiting would block until the
 * dialog closes. Tests then poll for the window with okno or dialog. Tasks posted with runLater
 * run in order, so a later na call sees the effect of an earlier posted press.
 */
package pl.ixranix.otm;

import com.google.common.collect.Streams;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.stage.Stage;
import javafx.stage.Window;

import pl.ixranix.otm.controllers.slowo.r1.TreeItems;
import pl.ixranix.otm.slowo.r1.Slowo;

/**
 * Testy okien: wątek JavaFX, program uruchomiony jak przez Aplikacja, szukanie okien i pól.
 */
public final class Fx {

    static {
        // Runs once, when the class is initialised. Turning implicit exit off keeps the toolkit
        // alive after the last window closes, which tests that close every window depend on.
        Platform.startup(() -> Platform.setImplicitExit(false));
    }

    private Fx() {
    }

    /** Wykonuje na wątku JavaFX i czeka na wynik. */
    public static <T> T na(Callable<T> zadanie) {
        CompletableFuture<T> wynik = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                wynik.complete(zadanie.call());
            } catch (Throwable wyjatek) {
                wynik.completeExceptionally(wyjatek);
            }
        });
        try {
            // A failure of the task, including an assertion error, travels back through the
            // future. get waits at most 20 seconds and turns a timeout, an interruption or the
            // task's failure into an AssertionError. This must not be called on the JavaFX thread
            // itself: the posted task could not run while get blocks that thread, so the call
            // would time out.
            return wynik.get(20, TimeUnit.SECONDS);
        } catch (Exception wyjatek) {
            throw new AssertionError(wyjatek);
        }
    }

    public static void wykonaj(Runnable zadanie) {
        na(() -> {
            zadanie.run();
            return null;
        });
    }

    /** Czeka, aż na wątku JavaFX pokaże się okno o tytule *tytul*. */
    public static Stage okno(String tytul) {
        return okno(tytul, okno -> tytul.equals(okno.getTitle()));
    }

    /** Czeka na pokazany dialog wyboru słów. */
    public static Stage dialog() {
        return okno("dialog", okno -> okno.getScene().getRoot().lookup("#slowa") != null);
    }

    private static Stage okno(String opis, Predicate<Stage> warunek) {
        // Polls up to 200 times, 50 ms apart (about 10 seconds plus the time of each na), and
        // returns the first showing Stage that matches the test. The window list is read on the
        // JavaFX thread.
        for (int proba = 0; proba < 200; proba++) {
            Stage okno = na(() -> Window.getWindows().stream().filter(Window::isShowing)
                    .filter(w -> w instanceof Stage).map(w -> (Stage) w).filter(warunek).findFirst().orElse(null));
            if (okno != null) {
                return okno;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException wyjatek) {
                throw new AssertionError(wyjatek);
            }
        }
        throw new AssertionError("Brak okna " + opis);
    }

    /** Tworzy i pokazuje dialog; wynik showAndWait przychodzi po jego zamknięciu. */
    public static <T> CompletableFuture<Optional<T>> pokaz(Callable<Dialog<T>> tworzenie) {
        CompletableFuture<Optional<T>> wynik = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                // showAndWait blocks inside this posted task until the dialog closes, so the
                // future completes only then. Callers press a button first and read the result
                // afterwards.
                wynik.complete(tworzenie.call().showAndWait());
            } catch (Exception wyjatek) {
                wynik.completeExceptionally(wyjatek);
            }
        });
        return wynik;
    }

    /** Czy przycisk OK dialogu jest wyłączony. */
    public static boolean okWylaczone(Stage dialog) {
        return na(() -> ((DialogPane) dialog.getScene().getRoot()).lookupButton(ButtonType.OK).isDisabled());
    }

    /** Naciska przycisk okna dialogowego; pokazany dialog czeka w showAndWait, więc później. */
    public static void nacisnij(Stage dialog, ButtonType przycisk) {
        // Not waited on. A following na call is queued behind this press, so it sees the press's
        // effect.
        Platform.runLater(() -> ((Button) ((DialogPane) dialog.getScene().getRoot()).lookupButton(przycisk)).fire());
    }

    /** Rozwija drogę do słów o podanych kodach i zaznacza je, jak użytkownik. */
    public static void zaznacz(Stage dialog, String... kody) {
        TreeTableView<Slowo> slowa = pole(dialog.getScene().getRoot(), "slowa");
        wykonaj(() -> {
            // Walks the whole tree from the root. Items with a null value are skipped, and codes
            // that match no item are ignored.
            List<TreeItem<Slowo>> wybrane = Streams.stream(TreeItems.descendantOrSelf(slowa.getRoot()))
                    .filter(element -> element.getValue() != null && List.of(kody).contains(element.getValue().getKod()))
                    .collect(Collectors.toList());
            // Expands every ancestor, starting at the parent, so each chosen item is a shown row
            // before it is selected by item.
            wybrane.forEach(element -> TreeItems.ancestorOrSelf(element.getParent()).forEach(w -> w.setExpanded(true)));
            // Clears the earlier selection, so only the given codes end up selected.
            slowa.getSelectionModel().clearSelection();
            wybrane.forEach(slowa.getSelectionModel()::select);
        });
    }

    /** Kody słów drzewa dialogu, w kolejności drzewa. */
    public static List<String> kody(Stage dialog) {
        TreeTableView<Slowo> slowa = pole(dialog.getScene().getRoot(), "slowa");
        // skip(1) drops the root, whose value is never read. Every other item is expected to hold
        // a Slowo.
        return na(() -> Streams.stream(TreeItems.descendantOrSelf(slowa.getRoot())).skip(1)
                .map(element -> element.getValue().getKod()).collect(Collectors.toList()));
    }

    @SuppressWarnings("unchecked")
    public static <N extends Node> N pole(Node korzen, String id) {
        // Unchecked cast to the type the caller expects, so a wrong type fails at the call site.
        // An id that is not found gives null.
        return (N) korzen.lookup("#" + id);
    }

    /** Ziarno kontekstu programu po Aplikacja.init. */
    public static <T> T ziarno(Aplikacja aplikacja, Class<T> klasa) {
        // Reads the application's context field directly, so init must have run first.
        return aplikacja.kontekst.getBean(klasa);
    }

    /** Okno główne programu, jak je pokazuje Aplikacja.start. */
    public static Stage start(Aplikacja aplikacja) {
        // init runs on the calling thread and start runs on the JavaFX thread with a fresh Stage.
        aplikacja.init();
        return na(() -> {
            Stage scena = new Stage();
            aplikacja.start(scena);
            return scena;
        });
    }

    /** Wybiera pozycję menu okna głównego; akcje z showAndWait czekają, więc później. */
    public static void wybierz(Stage menu, String id) {
        MenuBar pasek = (MenuBar) menu.getScene().getRoot().lookup(".menu-bar");
        // Searches only the direct items of each menu, matching by id. orElseThrow fails the test
        // when no item has that id.
        MenuItem pozycja = na(() -> pasek.getMenus().stream().flatMap(m -> m.getItems().stream())
                .filter(p -> id.equals(p.getId())).findFirst().orElseThrow());
        // Fired later without waiting, because the chosen action may block in showAndWait.
        Platform.runLater(pozycja::fire);
    }
}
