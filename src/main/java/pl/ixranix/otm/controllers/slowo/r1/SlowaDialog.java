/*
 * Shows a filterable tree of words from a Forest. When OK is pressed it returns the selected
 * words; any other button gives null. The constructor loads the FXML with the dialog itself as
 * controller, so initialize runs inside load, after model and kontekst are set. model holds the
 * current selection. The selection listener refreshes it on each change, and przefiltruj rebuilds
 * the tree on every filter edit, reselecting earlier choices that are still visible. OK stays
 * disabled while any selected item is not a leaf.
 */
package pl.ixranix.otm.controllers.slowo.r1;

import com.google.common.base.Equivalence;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.common.io.Resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.SelectionMode;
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

public final class SlowaDialog<S extends Slowo> extends Dialog<Set<S>> {

  /**
   * Resolved once per class from the classpath; Guava's Resources.getResource throws
   * IllegalArgumentException if the resource is missing.
   */
  private static final URL url = Resources.getResource("fxml/slowo/r1/SlowaDialog.fxml");
  @Nonnull
  private Set<S> model;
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
   * Serves as the key for matching model words to the fresh TreeItems that each przefiltruj pass
   * builds.
   */
  private static final Equivalence<Slowo> SLOWO = new SlowoEquivalence();

  public SlowaDialog(Set<S> model, Forest<S> kontekst) {
    // Both fields must be set before load, because load calls initialize, which reads them through
    // przefiltruj.
    this.model = Preconditions.checkNotNull(model);
    this.kontekst = Preconditions.checkNotNull(kontekst);
    try {
      FXMLLoader loader = new FXMLLoader();
      loader.setLocation(url);
      loader.setController(this);
      loader.load();
    } catch (IOException wyjatek) {
      throw new UncheckedIOException(wyjatek);
    }
  }

  @FXML
  public void initialize() {
    setDialogPane(dialog);
    setResultConverter(button -> button == ButtonType.OK ? model : null);
    // An empty root keeps the view usable until przefiltruj installs the filtered root.
    slowa.setRoot(new TreeItem<>());
    kod.setCellValueFactory(dane -> {
      Slowo slowo = dane.getValue().getValue();
      Label etykieta = new Label(slowo.getKod());
      etykieta.setTextOverrun(OverrunStyle.CENTER_ELLIPSIS);
      return new ReadOnlyObjectWrapper<>(etykieta);
    });
    // Opis zawijany do szerokości kolumny pomniejszonej o wcięcie poziomu drzewa
    opis.setCellValueFactory(dane -> {
      TreeItem<S> element = dane.getValue();
      TreeTableView<S> widok = dane.getTreeTableView();
      // Level 1 items sit at depth 0, and each further level adds 18 pixels. For example, level 3
      // gives 36 pixels of left padding and a wrapping width 36 pixels narrower than the column.
      int glebokosc = widok.getTreeItemLevel(element) - 1;
      int wciecie = glebokosc * 18;
      TreeTableColumn<S, Node> kolumna = dane.getTreeTableColumn();
      DoubleBinding szerokosc = kolumna.widthProperty().subtract(wciecie);
      Slowo slowo = element.getValue();
      Text tekst = new Text(slowo.getOpis());
      tekst.wrappingWidthProperty().bind(szerokosc);
      FlowPane blok = new FlowPane(tekst);
      blok.setPadding(new Insets(0, 0, 0, wciecie));
      return new ReadOnlyObjectWrapper<>(blok);
    });
    slowa.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
    // An empty selection passes allMatch, so OK is enabled and the result is an empty set.
    ListChangeListener<TreeItem<S>> selectionListener = change -> {
      model = change.getList().stream()
          .map(TreeItem::getValue).collect(ImmutableSet.toImmutableSet());
      dialog.lookupButton(ButtonType.OK).setDisable(!change.getList().stream().allMatch(TreeItem::isLeaf));
    };
    // Deferred to the FX event queue so that focus is requested after the current pass, once the
    // dialog can take it.
    Platform.runLater(() -> filtr.requestFocus());
    filtr.textProperty().addListener((observable, oldValue, newValue) -> {
      // The listener is detached during the rebuild, since przefiltruj clears and redoes the
      // selection and sets model itself. The OK state is then recomputed by hand.
      slowa.getSelectionModel().getSelectedItems().removeListener(selectionListener);
      przefiltruj();
      slowa.getSelectionModel().getSelectedItems().addListener(selectionListener);
      dialog.lookupButton(ButtonType.OK).setDisable(!slowa.getSelectionModel().getSelectedItems().stream().allMatch(TreeItem::isLeaf));
    });
    // The first build also runs before the listener is attached, for the same reason.
    przefiltruj();
    slowa.getSelectionModel().getSelectedItems().addListener(selectionListener);
    dialog.lookupButton(ButtonType.OK).setDisable(!slowa.getSelectionModel().getSelectedItems().stream().allMatch(TreeItem::isLeaf));
  }

  private void przefiltruj() {
    TreeItem<S> korzen = TreeItems.root(Forests.filter(kontekst, this::filtruj));
    // With an empty filter, new items keep their default expansion; a non-empty filter expands
    // every item so all matches show.
    if (!filtr.getText().isEmpty()) {
      for (TreeItem<S> element : TreeItems.descendantOrSelf(korzen)) {
        element.setExpanded(true);
      }
    }
    Set<Equivalence.Wrapper<S>> wybrane = opakuj(model);
    Map<Equivalence.Wrapper<S>, TreeItem<S>> widoczne = indeksuj(korzen);
    // Expands every ancestor of each visible selected item so the selection can be seen. Selected
    // words missing from the filtered tree are skipped.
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
    // model becomes only the reselected visible words, so a choice hidden by the filter drops out
    // of the result.
    model = slowa.getSelectionModel().getSelectedItems().stream()
        .map(TreeItem::getValue).collect(ImmutableSet.toImmutableSet());
  }

  private boolean filtruj(S slowo) {
    // Case-insensitive substring test on kod or opis in the Polish locale; an empty filter matches
    // every word.
    return slowo.getKod().toLowerCase(ExtraLocales.PL).contains(filtr.getText().toLowerCase(ExtraLocales.PL))
        || slowo.getOpis().toLowerCase(ExtraLocales.PL).contains(filtr.getText().toLowerCase(ExtraLocales.PL));
  }

  private Map<Equivalence.Wrapper<S>, TreeItem<S>> indeksuj(TreeItem<S> korzen) {
    ImmutableMap.Builder<Equivalence.Wrapper<S>, TreeItem<S>> indeks = ImmutableMap.builder();
    for (TreeItem<S> item : TreeItems.descendantOrSelf(korzen)) {
      // ImmutableMap.Builder.build throws IllegalArgumentException on duplicate keys, so two
      // equivalent words in one tree fail here.
      indeks.put(SLOWO.wrap(item.getValue()), item);
    }
    return indeks.build();
  }

  private Set<Equivalence.Wrapper<S>> opakuj(Set<S> model) {
    return model.stream().map(SLOWO::wrap).collect(ImmutableSet.toImmutableSet());
  }
}
