/*
 * Shows a dialog for choosing one word from a forest, or none, and yields the choice as an
 * Optional. The constructor loads the FXML layout with this object as its controller, which
 * injects the annotated fields and calls initialize; initialize sets up the cells and listeners
 * and builds the tree once. The model field is shared state: the selection listener writes it, and
 * each rebuild in przefiltruj reads it to restore the selection, then rewrites it from what stayed
 * selected. OK is disabled while a non-leaf item is selected.
 */
package pl.ixranix.otm.controllers.slowo.r1;

import com.google.common.base.Equivalence;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.MoreCollectors;
import com.google.common.collect.Sets;
import com.google.common.collect.Streams;
import com.google.common.io.Resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.FlowPane;
import javafx.scene.text.Text;

import javax.annotation.Nonnull;

import pl.ixranix.common.collect.Forest;
import pl.ixranix.common.util.ExtraLocales;
import pl.ixranix.otm.slowo.r1.Slowo;

/**
 * Dialog wyboru pojedynczego, lub pustego słowa.
 *
 * @see Slowo
 */
public final class SlowoDialog<S extends Slowo> extends Dialog<Optional<S>> {

    /**
     * Resolved from the class path when the class loads; Guava throws IllegalArgumentException
     * here if the resource is absent.
     */
    private static final URL url = Resources.getResource("fxml/slowo/r1/SlowoDialog.fxml");

    /**
     * Current choice, where empty means no word; this is what OK returns.
     */
    @Nonnull
    private Optional<S> model;
    /**
     * Full, unfiltered forest; every rebuild filters it again from scratch.
     */
    @Nonnull
    private Forest<S> kontekst;
    @FXML
    private DialogPane dialog;
    @FXML
    private TextField filtr;
    @FXML
    private TreeTableView<S> slowa;
    @FXML
    private TreeTableColumn<S, Node> kod;
    @FXML
    private TreeTableColumn<S, Node> opis;
    /**
     * Wraps words into keys so the chosen word can be matched to items in a freshly built tree.
     */
    private static final Equivalence<Slowo> SLOWO = new SlowoEquivalence();

    public SlowoDialog(Optional<S> model, Forest<S> kontekst) {
        this.model = Preconditions.checkNotNull(model);
        this.kontekst = Preconditions.checkNotNull(kontekst);

        try {
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(url);
            // Injects the annotated fields into this instance and runs initialize during load, so
            // those fields are set only once load returns.
            loader.setController(this);
            loader.load();
        } catch (IOException wyjatek) {
            // The constructor declares no checked exceptions, so the IOException is wrapped.
            throw new UncheckedIOException(wyjatek);
        }
    }

    @FXML
    public void initialize() {
        setDialogPane(dialog);

        // Any button other than OK gives null, so showAndWait returns an empty outer Optional on
        // cancel and Optional.of(Optional.empty()) on OK with nothing chosen.
        setResultConverter(button -> button == ButtonType.OK ? model : null);

        kod.setCellValueFactory(dane -> {
            S slowo = dane.getValue().getValue();

            Label etykieta = new Label(slowo.getKod());
            etykieta.setTextOverrun(OverrunStyle.CENTER_ELLIPSIS);
            return new ReadOnlyObjectWrapper<>(etykieta);
        });

        opis.setCellValueFactory(dane -> {
            TreeItem<S> element = dane.getValue();
            TreeTableView<S> widok = dane.getTreeTableView();
            // The hidden empty root is level 0, so a top-level word is level 1 and gets depth 0
            // with no indent, and its child gets depth 1 and an 18-pixel indent.
            int glebokosc = widok.getTreeItemLevel(element) - 1;
            int wciecie = glebokosc * 18;
            TreeTableColumn<S, Node> kolumna = dane.getTreeTableColumn();
            // Bound rather than computed once, so text rewraps when the column is resized; a
            // 300-pixel column at depth 1 wraps at 282.
            DoubleBinding szerokosc = kolumna.widthProperty().subtract(wciecie);
            Slowo slowo = element.getValue();

            Text tekst = new Text(slowo.getOpis());
            tekst.wrappingWidthProperty().bind(szerokosc);

            FlowPane blok = new FlowPane(tekst);
            blok.setPadding(new Insets(0, 0, 0, wciecie));
            return new ReadOnlyObjectWrapper<>(blok);
        });

        // A branch still becomes the model but blocks OK, and clearing the selection enables OK
        // with an empty model.
        ChangeListener<TreeItem<S>> selectionListener = (observable, oldValue, newValue) -> {
            if (newValue == null) {
                model = Optional.empty();
                dialog.lookupButton(ButtonType.OK).setDisable(false);
            } else if (!newValue.isLeaf()) {
                model = Optional.of(newValue.getValue());
                dialog.lookupButton(ButtonType.OK).setDisable(true);
            } else {
                model = Optional.of(newValue.getValue());
                dialog.lookupButton(ButtonType.OK).setDisable(false);
            }
        };

        // Deferred so the focus request runs after the dialog is shown.
        Platform.runLater(() -> filtr.requestFocus());

        // Przebudowa drzewa odbywa się bez słuchacza wyboru, aby nie nadpisywał modelu
        filtr.textProperty().addListener((observable, oldValue, newValue) -> {
            slowa.getSelectionModel().selectedItemProperty().removeListener(selectionListener);
            przefiltruj();
            slowa.getSelectionModel().selectedItemProperty().addListener(selectionListener);
            // Recomputed by hand because the listener was detached while the rebuild changed the
            // selection.
            dialog.lookupButton(ButtonType.OK).setDisable(slowa.getSelectionModel().getSelectedItem() != null && !slowa.getSelectionModel().getSelectedItem().isLeaf());
        });

        // Built before the listener is attached, so the initial model preselects its word without
        // being overwritten.
        przefiltruj();

        slowa.getSelectionModel().selectedItemProperty().addListener(selectionListener);
        dialog.lookupButton(ButtonType.OK).setDisable(slowa.getSelectionModel().getSelectedItem() != null && !slowa.getSelectionModel().getSelectedItem().isLeaf());
    }

    private void przefiltruj() {
        // TreeItems.root returns unexpanded items, so expansion state starts fresh on every
        // rebuild.
        TreeItem<S> korzen = TreeItems.root(Forests.filter(kontekst, this::filtruj));

        // With a filter typed, every item is expanded so each match is visible.
        if (!filtr.getText().isEmpty()) {
            for (TreeItem<S> element : TreeItems.descendantOrSelf(korzen)) {
                element.setExpanded(true);
            }
        }

        Set<Equivalence.Wrapper<S>> wybrane = opakuj(model);
        Map<Equivalence.Wrapper<S>, TreeItem<S>> widoczne = indeksuj(korzen);
        // The intersection is empty when the chosen word was filtered out; otherwise its ancestors
        // are expanded, starting from the parent, so it can be shown.
        for (Equivalence.Wrapper<S> wybrany : Sets.intersection(wybrane, widoczne.keySet())) {
            TreeItem<S> widoczny = widoczne.get(wybrany);
            for (TreeItem<S> element : TreeItems.ancestorOrSelf(widoczny.getParent())) {
                element.setExpanded(true);
            }
        }

        slowa.setRoot(korzen);
        slowa.getSelectionModel().clearSelection();

        for (Equivalence.Wrapper<S> wybrany : Sets.intersection(wybrane, widoczne.keySet())) {
            TreeItem<S> widoczny = widoczne.get(wybrany);
            slowa.getSelectionModel().select(widoczny);
        }

        // If the chosen word was filtered out, nothing is selected and the model becomes empty.
        model = slowa.getSelectionModel().getSelectedItems().stream().map(TreeItem::getValue).collect(MoreCollectors.toOptional());
    }

    private boolean filtruj(S slowo) {
        // Case-insensitive substring match on code or description using the Polish locale; an
        // empty filter matches every word, since contains("") is true.
        return slowo.getKod().toLowerCase(ExtraLocales.PL).contains(filtr.getText().toLowerCase(ExtraLocales.PL)) || slowo.getOpis().toLowerCase(ExtraLocales.PL).contains(filtr.getText().toLowerCase(ExtraLocales.PL));
    }

    private Map<Equivalence.Wrapper<S>, TreeItem<S>> indeksuj(TreeItem<S> korzen) {
        ImmutableMap.Builder<Equivalence.Wrapper<S>, TreeItem<S>> indeks = ImmutableMap.builder();
        for (TreeItem<S> item : TreeItems.descendantOrSelf(korzen)) {
            // The hidden root item is indexed as well, because the traversal includes the starting
            // item.
            indeks.put(SLOWO.wrap(item.getValue()), item);
        }
        return indeks.build();
    }

    private Set<Equivalence.Wrapper<S>> opakuj(Optional<S> model) {
        // Gives a set of zero or one wrapper, depending on whether the model holds a word.
        return Streams.stream(model).map(SLOWO::wrap).collect(ImmutableSet.toImmutableSet());
    }
}
