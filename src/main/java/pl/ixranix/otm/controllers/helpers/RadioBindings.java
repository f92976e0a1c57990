/*
 * Links a toggle group with a property that holds the userData of the selected toggle. A property
 * change selects the matching toggle, and a user selection writes its userData back to the
 * property.
 */
package pl.ixranix.otm.controllers.helpers;

import java.util.Objects;

import javafx.beans.property.Property;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;

/**
 * Wiązanie grupy przełączników z wartością: userData wybranego przełącznika (null - "nie podano").
 */
public final class RadioBindings {

    private final ToggleGroup grupa;

    private RadioBindings(ToggleGroup grupa) {
        this.grupa = grupa;
    }

    public static RadioBindings createBinding(ToggleGroup grupa) {
        return new RadioBindings(grupa);
    }

    @SuppressWarnings("unchecked")
    public <T> void bindBidirectional(Property<T> wlasciwosc) {
        // The initial selection follows the property.
        wybierz(wlasciwosc.getValue());
        grupa.selectedToggleProperty().addListener((wartosc, poprzedni, biezacy) -> {
            // Clearing the selection, which gives a null toggle, leaves the property as it is.
            if (biezacy != null) {
                wlasciwosc.setValue((T) biezacy.getUserData());
            }
        });
        wlasciwosc.addListener((wartosc, poprzednia, biezaca) -> wybierz(biezaca));
    }

    private void wybierz(Object wartosc) {
        // When no toggle's userData equals the value, for example null with no toggle carrying
        // null userData, the selection stays unchanged; when several match, the last one is
        // selected.
        for (Toggle przelacznik : grupa.getToggles()) {
            if (Objects.equals(przelacznik.getUserData(), wartosc)) {
                grupa.selectToggle(przelacznik);
            }
        }
    }
}
