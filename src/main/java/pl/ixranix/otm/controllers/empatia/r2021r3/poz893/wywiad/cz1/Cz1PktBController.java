/*
 * Edits part of a Dokument's interview: the income, the expense total, and eleven expense rows,
 * each made of an amount field and a deduct checkbox. initialize tags each amount field with its
 * expense kind and builds two parallel arrays that pair field i with checkbox i, so it must run
 * before bind. bind groups the document's existing expenses by kind and merges each group into one
 * Wydatek through wydatek. It then rebuilds the expense list as one entry per row, each bound both
 * ways to its controls. The two nested controllers receive the same document.
 */
package pl.ixranix.otm.controllers.empatia.r2021r3.poz893.wywiad.cz1;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Verify.verify;
import static com.google.common.collect.Iterables.getLast;
import static java.math.RoundingMode.HALF_UP;
import static pl.gov.du.r2021r3.poz893.wywiad.wspolne.TakNie.N;
import static pl.gov.du.r2021r3.poz893.wywiad.wspolne.TakNie.T;
import static pl.ixranix.common.collect.ExtraIterables.getUnique;

import com.google.common.base.MoreObjects;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;

import javax.annotation.Nonnull;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

import pl.gov.du.r2021r3.poz893.wywiad.cz1i2.Dokument;
import pl.gov.du.r2021r3.poz893.wywiad.cz1i2.Dokument.TrescDokumentu;
import pl.gov.du.r2021r3.poz893.wywiad.cz1i2.Dokument.TrescDokumentu.Wywiad;
import pl.gov.du.r2021r3.poz893.wywiad.cz1i2.Dokument.TrescDokumentu.Wywiad.Wydatki.Wydatek;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.RodzajWydatku;
import pl.ixranix.otm.controllers.empatia.Editor;
import pl.ixranix.otm.controllers.empatia.r2021r3.poz893.wywiad.cz1.cz1PktB.AlimentyController;
import pl.ixranix.otm.controllers.empatia.r2021r3.poz893.wywiad.cz1.cz1PktB.KrewniController;
import pl.ixranix.otm.controllers.helpers.TextBindings;
import pl.ixranix.otm.converters.BigDecimalConverter;

@Controller
@Scope("prototype")
public class Cz1PktBController implements Editor<Dokument> {

  @Nonnull
  private Dokument dokument;
  @FXML
  private KrewniController krewniController;
  @FXML
  private AlimentyController alimentyController;
  @FXML
  private TextField dochod;
  @FXML
  private TextField wydatki;
  @FXML
  private TextField inne;
  @FXML
  private TextField wydatki01;
  @FXML
  private TextField wydatki02;
  @FXML
  private TextField wydatki03;
  @FXML
  private TextField wydatki04;
  @FXML
  private TextField wydatki05;
  @FXML
  private TextField wydatki06;
  @FXML
  private TextField wydatki07;
  @FXML
  private TextField wydatki08;
  @FXML
  private TextField wydatki09;
  @FXML
  private TextField wydatki10;
  @FXML
  private TextField wydatki11;
  @FXML
  private CheckBox czyOdliczac01;
  @FXML
  private CheckBox czyOdliczac02;
  @FXML
  private CheckBox czyOdliczac03;
  @FXML
  private CheckBox czyOdliczac04;
  @FXML
  private CheckBox czyOdliczac05;
  @FXML
  private CheckBox czyOdliczac06;
  @FXML
  private CheckBox czyOdliczac07;
  @FXML
  private CheckBox czyOdliczac08;
  @FXML
  private CheckBox czyOdliczac09;
  @FXML
  private CheckBox czyOdliczac10;
  @FXML
  private CheckBox czyOdliczac11;
  /**
   * Parallel to CZY_ODLICZAC: index i pairs an amount field with its checkbox, and bind walks both
   * arrays by that index.
   */
  private TextField[] WYDATKI;
  private CheckBox[] CZY_ODLICZAC;

  @FXML
  public void initialize() {
    initializeUserData();
    initializeArrays();
    // Must run after initializeArrays, because it loops over CZY_ODLICZAC, which does not exist
    // before then.
    initializeTooltips();
  }

  private void initializeArrays() {
    WYDATKI = new TextField[]{
        wydatki01, wydatki02, wydatki03, wydatki04, wydatki05, wydatki06, wydatki07, wydatki08, wydatki09, wydatki10, wydatki11
    };
    CZY_ODLICZAC = new CheckBox[]{
        czyOdliczac01, czyOdliczac02, czyOdliczac03, czyOdliczac04, czyOdliczac05, czyOdliczac06, czyOdliczac07, czyOdliczac08, czyOdliczac09, czyOdliczac10, czyOdliczac11
    };
    // Guards the index pairing used in bind: unequal lengths throw VerifyException at startup
    // instead of an out-of-range index later.
    verify(WYDATKI.length == CZY_ODLICZAC.length);
  }

  /**
   * Stores the RodzajWydatku in each amount field's user data; bind reads it back to learn which
   * kind that row edits.
   */
  private void initializeUserData() {
    this.wydatki01.setUserData(RodzajWydatku.fromValue("01"));
    this.wydatki02.setUserData(RodzajWydatku.fromValue("02"));
    this.wydatki03.setUserData(RodzajWydatku.fromValue("03"));
    this.wydatki04.setUserData(RodzajWydatku.fromValue("04"));
    this.wydatki05.setUserData(RodzajWydatku.fromValue("05"));
    this.wydatki06.setUserData(RodzajWydatku.fromValue("06"));
    this.wydatki07.setUserData(RodzajWydatku.fromValue("07"));
    // Field order does not follow code order: wydatki08 and wydatki09 take kinds 10 and 11, and
    // wydatki10 takes 08. The last field takes 99, and bind ties inne to that last row.
    this.wydatki08.setUserData(RodzajWydatku.fromValue("10"));
    this.wydatki09.setUserData(RodzajWydatku.fromValue("11"));
    this.wydatki10.setUserData(RodzajWydatku.fromValue("08"));
    this.wydatki11.setUserData(RodzajWydatku.fromValue("99"));
  }

  private void initializeTooltips() {
    for (CheckBox pole : CZY_ODLICZAC) {
      pole.setTooltip(new Tooltip("Odliczać?"));
    }
  }

  @Override
  public void bind(Dokument dokument) {
    // A null document throws NullPointerException here, before any binding is made.
    this.dokument = checkNotNull(dokument);
    krewniController.bind(dokument);
    alimentyController.bind(dokument);
    TrescDokumentu trescDokumentu = dokument.getTrescDokumentu();
    Wywiad wywiad = trescDokumentu.getWywiad();
    TextBindings.bindBidirectional(dochod, wywiad.dochodProperty(),
        new BigDecimalConverter(2, HALF_UP));
    TextBindings.bindBidirectional(wydatki, wywiad.getWydatki().razemProperty(),
        new BigDecimalConverter(2, HALF_UP));
    // Grouping happens before the clear below so that existing amounts, remarks and flags survive.
    // Expenses whose kind matches none of the eleven fields are not added back.
    Map<RodzajWydatku, List<Wydatek>> wydatkiWgRodzaju = wywiad.getWydatki().getWydatek().stream()
        .collect(Collectors.groupingBy(Wydatek::getRodzaj, Collectors.toList()));
    // From here the list is rebuilt in field order with one merged entry per field, so it ends
    // with eleven entries.
    wywiad.getWydatki().getWydatek().clear();
    for (int i = 0; i < WYDATKI.length; i++) {
      TextField kwota = WYDATKI[i];
      CheckBox czyOdliczac = CZY_ODLICZAC[i];
      // This cast relies on initializeUserData having run. kwota.setUserData(wydatek) below
      // replaces the user data, so a second bind on the same instance fails here with
      // ClassCastException.
      RodzajWydatku rodzaj = (RodzajWydatku) kwota.getUserData();
      // A kind with no earlier entries yields an empty group, so its merged entry gets amount
      // zero.
      Wydatek wydatek = wydatek(wydatkiWgRodzaju.getOrDefault(rodzaj, ImmutableList.of()));
      wydatek.setRodzaj(rodzaj);
      TextBindings.bindBidirectional(kwota, wydatek.kwotaProperty(),
          new BigDecimalConverter(2, HALF_UP));
      // The checkbox starts ticked only for T. After that the listener writes T or N on every
      // toggle, so the flag is never null once it changes.
      czyOdliczac.setSelected(wydatek.getCzyOdliczac() == T);
      czyOdliczac.selectedProperty().addListener((wartosc, poprzedniWybor, biezacyWybor) ->
          wydatek.setCzyOdliczac(biezacyWybor ? T : N)
      );
      // Replacing the user data with the merged entry links the field to the model object it now
      // edits.
      kwota.setUserData(wydatek);
      wywiad.getWydatki().getWydatek().add(wydatek);
    }
    // getLast picks the entry added for wydatki11, kind 99, so inne edits the remarks of that one
    // row only.
    inne.textProperty().bindBidirectional(getLast(wywiad.getWydatki().getWydatek()).uwagiProperty());
  }

  // Scala wydatki jednego rodzaju w jeden wydatek (suma kwot, wspólne uwagi i odliczanie)
  private Wydatek wydatek(List<Wydatek> wydatki) {
    Wydatek wydatek = new Wydatek();
    // Null amounts count as zero: a group of 10.50 and null sums to 10.50, and an empty group sums
    // to 0.
    wydatek.setKwota(wydatki.stream()
        .map(Wydatek::getKwota).map(k -> MoreObjects.firstNonNull(k, BigDecimal.ZERO))
        .reduce(BigDecimal.ZERO, BigDecimal::add)
    );
    // Null remarks become empty strings before getUnique, which also receives an empty-string
    // default.
    wydatek.setUwagi(getUnique(FluentIterable.from(wydatki)
        .transform(Wydatek::getUwagi).transform(w -> MoreObjects.firstNonNull(w, "")), "")
    );
    // A null flag counts as T before merging, and N is the default passed to getUnique.
    wydatek.setCzyOdliczac(getUnique(FluentIterable.from(wydatki)
        .transform(Wydatek::getCzyOdliczac).transform(c -> MoreObjects.firstNonNull(c, T)), N)
    );
    return wydatek;
  }
}
