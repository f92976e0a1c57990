package pl.ixranix.otm.controllers.empatia;

/**
 * Kontroler widoku edytującego model typu T.
 */
public interface Editor<T> {

    void bind(T model);
}
