package pl.ixranix.common.collect;

import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

/**
 * Funkcje uzupełniające *com.google.common.collect.Iterables*.
 */
public final class ExtraIterables {

    private ExtraIterables() {
    }

    /**
     * Leniwa iteracja od *seed*, kolejne elementy z *nastepny*, dopóki spełniają *dalej*.
     */
    public static <T> Iterable<T> iterate(T seed, Predicate<? super T> dalej, UnaryOperator<T> nastepny) {
        // Every iterator() call starts again from seed, so the returned Iterable can be traversed
        // more than once.
        return () -> Stream.iterate(seed, dalej, nastepny).iterator();
    }

    /**
     * Jedyna wartość, gdy wszystkie elementy są równe, w przeciwnym razie (brak elementów lub
     * różne) wartość domyślna.
     */
    public static <T> T getUnique(Iterable<T> elementy, T domyslna) {
        // Uniqueness follows equals and hashCode; when all elements are null, the result is null,
        // not the default.
        Set<T> wartosci = Sets.newHashSet(elementy);
        return wartosci.size() == 1 ? Iterables.getOnlyElement(wartosci) : domyslna;
    }
}
