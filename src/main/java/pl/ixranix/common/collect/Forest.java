/*
 * Immutable forest built once through its Builder, which collects nodes in insertion order and a
 * child-to-parent map. build copies both into Guava immutable collections, so later builder calls
 * do not change a forest already built. Roots, parents and edges are all derived from those two
 * collections.
 */
package pl.ixranix.common.collect;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Niezmienny las: węzły w kolejności dodawania, każdy z co najwyżej jednym rodzicem.
 *
 * @param <N> Typ węzłów.
 */
public final class Forest<N> {

    private final ImmutableSet<N> wezly;

    // Dziecko -> rodzic
    private final ImmutableMap<N, N> rodzice;

    private Forest(Set<N> wezly, Map<N, N> rodzice) {
        // ImmutableSet.copyOf keeps the builder's insertion order and rejects null nodes;
        // ImmutableMap.copyOf likewise rejects null keys and values.
        this.wezly = ImmutableSet.copyOf(wezly);
        this.rodzice = ImmutableMap.copyOf(rodzice);
    }

    public static <N> Builder<N> builder() {
        return new Builder<>();
    }

    public Set<N> nodes() {
        return wezly;
    }

    /**
     * Roots are nodes with no parent entry, in node order: after add("a"), add("a","b"),
     * add("b","c") the result is [a]. After only add("x","y"), nodes() is [y] and roots() is
     * empty, because x was never added as a node.
     */
    public Set<N> roots() {
        return wezly.stream().filter(wezel -> !rodzice.containsKey(wezel)).collect(ImmutableSet.toImmutableSet());
    }

    public Optional<N> parent(N wezel) {
        return Optional.ofNullable(rodzice.get(wezel));
    }

    /**
     * One edge per child, in the order each child first got a parent; the example above gives
     * (a,b) then (b,c).
     */
    public Collection<Edge<N>> edges() {
        return rodzice.entrySet().stream().map(krawedz -> new Edge<>(krawedz.getValue(), krawedz.getKey())).collect(Collectors.toList());
    }

    public record Edge<N>(N parent, N child) {
    }

    public static final class Builder<N> {

        private final Set<N> wezly = new LinkedHashSet<>();

        private final Map<N, N> rodzice = new LinkedHashMap<>();

        private Builder() {
        }

        public Builder<N> add(N korzen) {
            wezly.add(korzen);
            return this;
        }

        public Builder<N> add(N rodzic, N dziecko) {
            wezly.add(dziecko);
            // Adding the same child again replaces its parent and keeps its earlier position.
            rodzice.put(dziecko, rodzic);
            return this;
        }

        public Forest<N> build() {
            return new Forest<>(wezly, rodzice);
        }
    }
}
