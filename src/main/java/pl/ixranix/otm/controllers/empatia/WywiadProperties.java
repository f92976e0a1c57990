package pl.ixranix.otm.controllers.empatia;

import javafx.beans.property.StringProperty;

/**
 * Właściwości wspólne dokumentów różnych części i wersji, które nie mają wspólnego typu.
 */
public final class WywiadProperties {

    private WywiadProperties() {
    }

    /**
     * @return Właściwość *status* dokumentu (jego statusProperty()).
     */
    public static StringProperty status(Object dokument) {
        try {
            // Reflection is needed because the document classes share no type. statusProperty must
            // be public, take no arguments and return a StringProperty.
            return (StringProperty) dokument.getClass().getMethod("statusProperty").invoke(dokument);
        } catch (ReflectiveOperationException wyjatek) {
            // A missing or failing method becomes IllegalArgumentException. A wrong return type
            // throws ClassCastException instead.
            throw new IllegalArgumentException("Dokument bez statusu: " + dokument.getClass(), wyjatek);
        }
    }
}
