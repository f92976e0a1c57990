package pl.ixranix.common.base;

import java.util.Objects;
import java.util.stream.Stream;

/**
 * Funkcje uzupełniające *com.google.common.base.MoreObjects*.
 */
public final class ExtraObjects {

    private ExtraObjects() {
    }

    /**
     * Pierwsza wartość różna od null; gdy wszystkie są null - NoSuchElementException.
     */
    @SafeVarargs
    public static <T> T firstNonNull(T... wartosci) {
        // An empty argument list also throws NoSuchElementException, the same as all values being
        // null.
        return Stream.of(wartosci).filter(Objects::nonNull).findFirst().orElseThrow();
    }
}
