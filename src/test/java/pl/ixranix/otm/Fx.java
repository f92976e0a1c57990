package pl.ixranix.otm;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Testy okien: wątek JavaFX, program uruchomiony jak przez Aplikacja, szukanie okien i pól.
 */
public final class Fx {

    static {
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
        for (int proba = 0; proba < 200; proba++) {
            Stage okno = na(() -> Window.getWindows().stream().filter(Window::isShowing)
                    .filter(w -> w instanceof Stage && tytul.equals(((Stage) w).getTitle()))
                    .map(w -> (Stage) w).findFirst().orElse(null));
            if (okno != null) {
                return okno;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException wyjatek) {
                throw new AssertionError(wyjatek);
            }
        }
        throw new AssertionError("Brak okna " + tytul);
    }

    /** Naciska przycisk okna dialogowego; pokazany dialog czeka w showAndWait, więc później. */
    public static void nacisnij(Stage dialog, ButtonType przycisk) {
        Platform.runLater(() -> ((Button) ((DialogPane) dialog.getScene().getRoot()).lookupButton(przycisk)).fire());
    }

    @SuppressWarnings("unchecked")
    public static <N extends Node> N pole(Node korzen, String id) {
        return (N) korzen.lookup("#" + id);
    }

    /** Okno główne programu, jak je pokazuje Aplikacja.start. */
    public static Stage start(Aplikacja aplikacja) {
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
        MenuItem pozycja = na(() -> pasek.getMenus().stream().flatMap(m -> m.getItems().stream())
                .filter(p -> id.equals(p.getId())).findFirst().orElseThrow());
        Platform.runLater(pozycja::fire);
    }
}
