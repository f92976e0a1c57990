/*
 * Edits one part of an interview document: the household income, the expense total and eleven
 * expense kinds, each with an amount field and a "deduct?" checkbox. JavaFX calls initialize after
 * injecting the fields; it tags each amount field with its expense kind and pairs the fields with
 * the checkboxes by array index. bind then merges the document's existing entries by kind into one
 * entry per field, rebuilds the expense list from them and binds the fields and checkboxes to
 * those entries. The nested relatives and alimony controllers receive the same document.
 */
package pl.ixranix.otm.controllers.empatia.r2021r2.poz893.wywiad.cz1;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Verify;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.math.RoundingMode;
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

import pl.gov.du.r2021r2.poz893.wywiad.cz1i2.Dokument;
import pl.gov.du.r2021r2.poz893.wywiad.wspolne.RodzajWydatku;
import pl.gov.du.r2021r2.poz893.wywiad.wspolne.TakNie;
import pl.ixranix.common.collect.ExtraIterables;
import pl.ixranix.otm.controllers.empatia.Editor;
import pl.ixranix.otm.controllers.empatia.r2021r2.poz893.wywiad.cz1.cz1PktB.AlimentyController;
import pl.ixranix.otm.controllers.empatia.r2021r2.poz893.wywiad.cz1.cz1PktB.KrewniController;
import pl.ixranix.otm.controllers.helpers.TextBindings;
import pl.ixranix.otm.converters.BigDecimalConverter;

/**
 * Prototype scope gives each request for the bean a new instance, so the arrays and field user
 * data set up by initialize and bind belong to one form only.
 */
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
     * WYDATKI[i] and CZY_ODLICZAC[i] describe the same expense, and this order also fixes the
     * order of the entries bind writes back.
     */
    private TextField[] WYDATKI;

    private CheckBox[] CZY_ODLICZAC;

    /**
     * initializeTooltips iterates CZY_ODLICZAC, so it has to run after initializeArrays.
     */
    @FXML
    public void initialize() {
        initializeUserData();
        initializeArrays();
        initializeTooltips();
    }

    private void initializeArrays() {
        WYDATKI = new TextField[]{
                wydatki01,
                wydatki02,
                wydatki03,
                wydatki04,
                wydatki05,
                wydatki06,
                wydatki07,
                wydatki08,
                wydatki09,
                wydatki10,
                wydatki11
        };
        CZY_ODLICZAC = new CheckBox[]{
                czyOdliczac01,
                czyOdliczac02,
                czyOdliczac03,
                czyOdliczac04,
                czyOdliczac05,
                czyOdliczac06,
                czyOdliczac07,
                czyOdliczac08,
                czyOdliczac09,
                czyOdliczac10,
                czyOdliczac11
        };
        // Throws VerifyException if the arrays ever differ in length, since bind indexes both with
        // the same i.
        Verify.verify(WYDATKI.length == CZY_ODLICZAC.length);
    }

    /**
     * The codes do not follow field order: wydatki08 gets "10", wydatki09 gets "11" and wydatki10
     * gets "08". Each field keeps its kind in user data until bind replaces it.
     */
    private void initializeUserData() {
        wydatki01.setUserData(RodzajWydatku.fromValue("01"));
        wydatki02.setUserData(RodzajWydatku.fromValue("02"));
        wydatki03.setUserData(RodzajWydatku.fromValue("03"));
        wydatki04.setUserData(RodzajWydatku.fromValue("04"));
        wydatki05.setUserData(RodzajWydatku.fromValue("05"));
        wydatki06.setUserData(RodzajWydatku.fromValue("06"));
        wydatki07.setUserData(RodzajWydatku.fromValue("07"));
        wydatki08.setUserData(RodzajWydatku.fromValue("10"));
        wydatki09.setUserData(RodzajWydatku.fromValue("11"));
        wydatki10.setUserData(RodzajWydatku.fromValue("08"));
        wydatki11.setUserData(RodzajWydatku.fromValue("99"));
    }


    private void initializeTooltips() {
        for (CheckBox pole : CZY_ODLICZAC) {
            pole.setTooltip(new Tooltip("Odliczać?"));
        }
    }

    /**
     * Needs initialize to have run. bind casts each field's user data back to RodzajWydatku and
     * then overwrites it with the entry, so it can run only once per instance.
     */
    @Override
    public void bind(Dokument dokument) {
        this.dokument = Preconditions.checkNotNull(dokument);
        krewniController.bind(dokument);
        alimentyController.bind(dokument);
        final Dokument.TrescDokumentu trescDokumentu = dokument.getTrescDokumentu();
        final Dokument.TrescDokumentu.Wywiad wywiad = trescDokumentu.getWywiad();
        TextBindings.bindBidirectional(dochod, wywiad.dochodProperty(), new BigDecimalConverter(2, RoundingMode.HALF_UP));
        TextBindings.bindBidirectional(wydatki, wywiad.getWydatki().razemProperty(), new BigDecimalConverter(2, RoundingMode.HALF_UP));
        // Collectors.groupingBy throws NullPointerException on a null key, so every existing entry
        // must carry a kind. Several entries of one kind end up in one list.
        Map<RodzajWydatku, List<Dokument.TrescDokumentu.Wywiad.Wydatki.Wydatek>> wydatkiWgRodzaju = wywiad.getWydatki().getWydatek().stream().collect(Collectors.groupingBy(Dokument.TrescDokumentu.Wywiad.Wydatki.Wydatek::getRodzaj, Collectors.toList()));
        // Clearing is safe here because the grouped lists are new lists, separate from the
        // document's list. Entries whose kind matches none of the eleven fields are not added
        // back.
        wywiad.getWydatki().getWydatek().clear();
        for (int i = 0; i < WYDATKI.length; i++) {
            final TextField kwota = WYDATKI[i];
            final CheckBox czyOdliczac = CZY_ODLICZAC[i];
            final RodzajWydatku rodzaj = (RodzajWydatku) kwota.getUserData();
            // A kind missing from the document gets an empty list, so its new entry starts with
            // amount zero.
            final Dokument.TrescDokumentu.Wywiad.Wydatki.Wydatek wydatek = wydatek(wydatkiWgRodzaju.getOrDefault(rodzaj, ImmutableList.of()));
            wydatek.setRodzaj(rodzaj);
            TextBindings.bindBidirectional(kwota, wydatek.kwotaProperty(), new BigDecimalConverter(2, RoundingMode.HALF_UP));
            // The box starts checked only when the merged flag is exactly T.
            czyOdliczac.setSelected(wydatek.getCzyOdliczac() == TakNie.T);
            // Writes each change back as T or N, so the document always holds an explicit flag
            // after the user clicks.
            czyOdliczac.selectedProperty().addListener((wartosc, poprzedniWybor, biezacyWybor) -> {
                wydatek.setCzyOdliczac(biezacyWybor ? TakNie.T : TakNie.N);
            });
            // From here on, the field's user data is the bound entry and no longer the kind.
            kwota.setUserData(wydatek);
            wywiad.getWydatki().getWydatek().add(wydatek);
        }
        // The loop appends in array order, so the last entry belongs to wydatki11 (code "99"). Its
        // remarks are the only ones shown, through the inne field.
        inne.textProperty().bindBidirectional(Iterables.getLast(wywiad.getWydatki().getWydatek()).uwagiProperty());
    }

    // Łączy wydatki jednego rodzaju w jeden wpis
    private Dokument.TrescDokumentu.Wywiad.Wydatki.Wydatek wydatek(List<Dokument.TrescDokumentu.Wywiad.Wydatki.Wydatek> wydatki) {
        final Dokument.TrescDokumentu.Wywiad.Wydatki.Wydatek wydatek = new Dokument.TrescDokumentu.Wywiad.Wydatki.Wydatek();
        // Null amounts count as zero and the sum starts at zero, so an empty list gives 0. For
        // 10.50 and null the result is 10.50.
        wydatek.setKwota(wydatki.stream().map(Dokument.TrescDokumentu.Wywiad.Wydatki.Wydatek::getKwota).map(k -> MoreObjects.firstNonNull(k, BigDecimal.ZERO)).reduce(BigDecimal.ZERO, BigDecimal::add));
        // Null remarks become "" before getUnique, which is given "" as the fallback.
        wydatek.setUwagi(ExtraIterables.getUnique(FluentIterable.from(wydatki).transform(Dokument.TrescDokumentu.Wywiad.Wydatki.Wydatek::getUwagi).transform(uwagi -> MoreObjects.firstNonNull(uwagi, "")), ""));
        // A missing flag counts as T before getUnique, and N is the fallback. An entry without a
        // flag therefore reads as "deduct".
        wydatek.setCzyOdliczac(ExtraIterables.getUnique(FluentIterable.from(wydatki).transform(Dokument.TrescDokumentu.Wywiad.Wydatki.Wydatek::getCzyOdliczac).transform(czyOdliczac -> MoreObjects.firstNonNull(czyOdliczac, TakNie.T)), TakNie.N));
        return wydatek;
    }

}
