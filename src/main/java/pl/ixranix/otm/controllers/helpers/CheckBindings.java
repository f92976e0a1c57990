/*
 * Keeps a group of check boxes and an observable list in step. Each box stands for its userData
 * value, and a box is selected when that value is in the list.
 */
package pl.ixranix.otm.controllers.helpers;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.CheckBox;

/**
 * Wiązanie grupy pól wyboru z listą danych użytkownika (userData) zaznaczonych pól.
 */
public final class CheckBindings {

    private final CheckBox[] pola;

    private CheckBindings(CheckBox[] pola) {
        this.pola = pola;
    }

    public static CheckBindings createBinding(CheckBox... pola) {
        return new CheckBindings(pola);
    }

    /**
     * Zaznaczenie pola dodaje jego userData do listy, odznaczenie usuwa; zmiany listy przestawiają
     * pola.
     */
    @SuppressWarnings("unchecked")
    public <T> void bindBidirectional(ObservableList<T> lista) {
        for (CheckBox pole : pola) {
            // The initial state comes from the list.
            pole.setSelected(lista.contains(pole.getUserData()));
            pole.selectedProperty().addListener((wartosc, poprzedni, biezacy) -> {
                // Deselecting removes one occurrence of the value; if the list held it twice, the
                // list listener below selects the box again.
                if (!biezacy) {
                    lista.remove(pole.getUserData());
                } else if (!lista.contains(pole.getUserData())) {
                    lista.add((T) pole.getUserData());
                }
            });
        }
        // Any list change resyncs all boxes. The setSelected calls fire the box listeners, but the
        // contains check and removal of absent values leave the list unchanged.
        lista.addListener((ListChangeListener<T>) zmiana -> {
            for (CheckBox pole : pola) {
                pole.setSelected(lista.contains(pole.getUserData()));
            }
        });
    }
}
