package pl.ixranix.otm.controllers.slowo.r1;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import pl.ixranix.common.collect.ExtraIterables;
import pl.ixranix.common.collect.Forest;

/**
 * Funkcje na lasach słów.
 */
public final class Forests {

    private Forests() {
    }

    /**
     * Węzeł zostaje, gdy spełnia *warunek* on lub któryś z jego potomków; pod swoim rodzicem, w tej
     * samej kolejności.
     */
    public static <N> Forest<N> filter(Forest<N> las, Predicate<? super N> warunek) {
        Set<N> zostaja = new HashSet<>();
        for (N wezel : las.nodes()) {
            if (warunek.test(wezel)) {
                // Marks the node and all its ancestors, following parent links up to a root.
                ExtraIterables.iterate(wezel, Objects::nonNull, w -> las.parent(w).orElse(null)).forEach(zostaja::add);
            }
        }
        Forest.Builder<N> wynik = Forest.builder();
        // Second pass in the original node order. A kept node's parent is always kept too, so
        // every edge stays inside the result. With a→b→c and d, a condition true only for c keeps
        // a, b and c.
        for (N wezel : las.nodes()) {
            if (zostaja.contains(wezel)) {
                las.parent(wezel).ifPresentOrElse(rodzic -> wynik.add(rodzic, wezel), () -> wynik.add(wezel));
            }
        }
        return wynik.build();
    }
}
