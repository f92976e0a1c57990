package pl.ixranix.otm.utils;

import java.time.LocalDate;

import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Listy wartości wyliczeń schematu do pól wyboru.
 */
public final class ProducentList {

    private ProducentList() {
    }

    /**
     * @return Wszystkie stałe wyliczenia; wyliczenia schematu nie niosą dat, więc lista nie zależy
     * od dnia *data*.
     */
    public static <E extends Enum<E>> ObservableList<E> lista(Class<E> wyliczenie, ObservableValue<LocalDate> data) {
        // A new list on every call, in declaration order; data is never read, so a change of day
        // does not refresh the list.
        return FXCollections.observableArrayList(wyliczenie.getEnumConstants());
    }
}
