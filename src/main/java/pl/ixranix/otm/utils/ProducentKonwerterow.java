/*
 * Builds JavaFX string converters for enum types. Each constant is shown by the value of its
 * XmlEnumValue annotation when it has one, and by its constant name otherwise. Text is mapped back
 * by comparing it with that same rendering of every constant.
 */
package pl.ixranix.otm.utils;

import java.util.stream.Stream;

import javafx.util.StringConverter;

import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Konwertery wyliczeń schematu pokazujące wartość z XML.
 */
public final class ProducentKonwerterow {

    private ProducentKonwerterow() {
    }

    public static <E extends Enum<E>> StringConverter<E> konwerter(Class<E> wyliczenie) {
        return new StringConverter<E>() {
            @Override
            public String toString(E stala) {
                // A null constant renders as the empty string.
                if (stala == null) {
                    return "";
                }
                try {
                    // Enum constants are public static fields named by name(), so getField finds
                    // them. The checked lookup failure is rethrown unchecked.
                    XmlEnumValue wartosc = wyliczenie.getField(stala.name()).getAnnotation(XmlEnumValue.class);
                    return wartosc == null ? stala.name() : wartosc.value();
                } catch (NoSuchFieldException wyjatek) {
                    throw new IllegalStateException(wyjatek);
                }
            }

            @Override
            public E fromString(String tekst) {
                // Scans the constants in declaration order and takes the first whose rendering
                // equals the text. Text that matches no constant gives null.
                return Stream.of(wyliczenie.getEnumConstants()).filter(stala -> toString(stala).equals(tekst)).findFirst().orElse(null);
            }
        };
    }
}
