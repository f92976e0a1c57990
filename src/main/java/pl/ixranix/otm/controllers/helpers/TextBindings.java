/*
 * Wraps JavaFX bidirectional binding of a text field's text to a typed property through a
 * converter.
 */
package pl.ixranix.otm.controllers.helpers;

import javafx.beans.property.Property;
import javafx.scene.control.TextField;
import javafx.util.StringConverter;

/**
 * Wiązania pól tekstowych z właściwościami modelu.
 */
public final class TextBindings {

    private TextBindings() {
    }

    public static <T> void bindBidirectional(TextField pole, Property<T> wlasciwosc, StringConverter<T> konwerter) {
        // The text first takes the property's converted value; later edits go back through
        // fromString.
        pole.textProperty().bindBidirectional(wlasciwosc, konwerter);
    }
}
