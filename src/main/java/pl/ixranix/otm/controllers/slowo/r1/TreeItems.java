package pl.ixranix.otm.controllers.slowo.r1;

import com.google.common.collect.Maps;
import com.google.common.graph.Traverser;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javafx.scene.control.TreeItem;

import pl.ixranix.common.collect.ExtraIterables;
import pl.ixranix.common.collect.Forest;

/**
 * Funkcje tworzące *javafx.scene.control.TreeItem* z *Forest*.
 * @see javafx.scene.control.TreeItem
 * @see Forest
 */
public final class TreeItems {

    private TreeItems() {
    }

    /**
     * Tworzy drzewo JavaFX o pustym korzeniu ze wskazanego lasu.
     *
     * @param forest Las, którego elementy mają się znaleźć w drzewie.
     * @param <N>    Typ elementów w liściach.
     * @return Nie rozwinięty korzeń drzewa.
     */
    public static <N> TreeItem<N> root(Forest<N> forest) {
        // The root carries no value and serves only as a common parent, so forest roots become its
        // children.
        TreeItem<N> root = new TreeItem<>();
        Set<N> nodes = forest.nodes();
        // Each node gets exactly one TreeItem. Nodes without a parent attach to the root, and
        // children keep the iteration order of nodes().
        Map<N, TreeItem<N>> items = Maps.toMap(nodes, TreeItem::new);
        for (N node : nodes) {
            forest.parent(node).map(items::get).orElse(root).getChildren().add(items.get(node));
        }
        return root;
    }

    /**
     * Element ze wszystkimi jego przodkami do najwyżej położonego korzenia włącznie.
     *
     * @param item Element drzewa JavaFX.
     * @param <N>  Typ elementów w liściach.
     * @return Iteracja od elementu użytego jako *item* do najwyżej położonego korzenia.
     */
    public static <N> Iterable<TreeItem<N>> ancestorOrSelf(TreeItem<N> item) {
        // Iteration walks upward through getParent() and ends after the topmost item, whose parent
        // is null.
        return ExtraIterables.iterate(item, Objects::nonNull, TreeItem::getParent);
    }

    /**
     * Wszyscy potomkowie tego elementu wliczając go samego.
     *
     * @param root Element drzewa JavaFX.
     * @param <N>  Typ elementów w liściach.
     * @return Przeglądanie w głąb (odpowiednikiem *preOrder*) = od korzenia do liścia.
     */
    public static <N> Iterable<TreeItem<N>> descendantOrSelf(TreeItem<N> root) {
        // The pre-order walk visits the given item first, then each subtree in child order.
        return Traverser.<TreeItem<N>>forTree(TreeItem::getChildren).depthFirstPreOrder(root);
    }
}
