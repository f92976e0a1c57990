package pl.ixranix.common.util;

import java.util.Locale;

/**
 * Lokalizacje, których brak w *java.util.Locale*.
 */
public final class ExtraLocales {

    /**
     * Polish language with Poland as country, built with the two-argument Locale constructor.
     */
    public static final Locale PL = new Locale("pl", "PL");

    private ExtraLocales() {
    }
}
