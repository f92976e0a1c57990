package pl.ixranix.otm.controllers.empatia;

/**
 * Edytor, który poza modelem potrzebuje kontekstu typu C; bindContext wywołuje się po bind.
 */
public interface ExtendedEditor<T, C> extends Editor<T> {

    /**
     * Called after bind, because implementations may read the model bound there.
     */
    void bindContext(C kontekst);
}
