/*
 * Edits a ProponowanaPomoc record through JavaFX controls. load() reads the dictionaries and the
 * service table, and initialize() wires the handlers and item lists. bind() ties the controls to
 * the record, and bindContext() supplies the context whose date drives every dictionary lookup.
 * The kind forest, the activity forest and the date-resolved service table are lazy bindings on
 * dataSlownikow, so setting the context date recomputes them. The services, telecare and meal
 * panels show only when the chosen kind, or one of its ancestors, appears in the matching group of
 * that table. bind() must run before bindContext(), which reads the record's telecare property at
 * once.
 */
package pl.ixranix.otm.controllers.empatia.r2021r3.poz893.wywiad.wspolne;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.collect.ImmutableSet.toImmutableSet;
import static com.google.common.collect.ImmutableSetMultimap.flatteningToImmutableSetMultimap;
import static com.google.common.collect.MoreCollectors.toOptional;
import static com.google.common.collect.Streams.stream;
import static com.google.common.graph.Traverser.forTree;
import static java.math.RoundingMode.HALF_UP;
import static java.util.Comparator.comparing;
import static java.util.stream.Collectors.toMap;
import static javafx.scene.input.KeyCode.DELETE;
import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;
import static pl.ixranix.common.base.ExtraObjects.firstNonNull;
import static pl.ixranix.common.collect.ExtraIterables.iterate;
import static pl.ixranix.otm.controllers.helpers.TextBindings.bindBidirectional;
import static pl.ixranix.otm.utils.ProducentKonwerterow.konwerter;

import com.google.common.base.Equivalence;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.SetMultimap;
import com.google.common.collect.Sets;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleGroup;
import javafx.util.converter.BigDecimalStringConverter;

import javax.annotation.Nonnull;
import javax.annotation.PostConstruct;

import lombok.val;

import org.checkerframework.checker.nullness.qual.MonotonicNonNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

import pl.gov.du.r2021r3.poz893.wywiad.slowniki.Czynnosc;
import pl.gov.du.r2021r3.poz893.wywiad.slowniki.RodzajSwiadczenia;
import pl.gov.du.r2021r3.poz893.wywiad.slowniki.RodzajSwiadczeniaPozaustawowego;
import pl.gov.du.r2021r3.poz893.wywiad.uslugi.Uslugi;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.ProponowanaPomoc;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.ProponowanaPomoc.Plan.JednostkaCzasu;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.RodzajUrzadzenia;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.TypPosilku;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.ZrodloFinansowania;
import pl.ixranix.common.collect.Forest;
import pl.ixranix.otm.beans.SynchronizatorSlownikow;
import pl.ixranix.otm.beans.slowniki.SynchronizatorUslug;
import pl.ixranix.otm.controllers.empatia.ExtendedEditor;
import pl.ixranix.otm.controllers.helpers.CheckBindings;
import pl.ixranix.otm.controllers.helpers.RadioBindings;
import pl.ixranix.otm.controllers.slowo.r1.Forests;
import pl.ixranix.otm.controllers.slowo.r1.SlowaDialog;
import pl.ixranix.otm.controllers.slowo.r1.SlowoDialog;
import pl.ixranix.otm.controllers.slowo.r1.SlowoEquivalence;
import pl.ixranix.otm.converters.BigDecimalConverter;
import pl.ixranix.otm.slownik.r1.Pozycja;
import pl.ixranix.otm.slownik.r1.Slownik;
import pl.ixranix.otm.slownik.r1.Wartosc;
import pl.ixranix.otm.slowo.r1.Slowo;
import pl.ixranix.otm.utils.ProducentList;
import pl.ixranix.otm.utils.ProducentSlow;

/**
 * Prototype scope gives each editor its own instance, since the controller holds per-record state
 * in pomoc, kontekst and its bindings.
 */
@Controller
@Scope(SCOPE_PROTOTYPE)
public class ProponowanaPomocController implements ExtendedEditor<ProponowanaPomoc, ProponowanaPomocContext> {

    /**
     * Record being edited, set by bind(); the handlers from initialize() dereference it, so they
     * must not fire before bind() has run.
     */
    @Nonnull
    private ProponowanaPomoc pomoc;

    /**
     * Set by bindContext(); the kind-change listeners from bind() read its telecare devices and
     * meal type as defaults for a newly chosen kind.
     */
    @Nonnull
    private ProponowanaPomocContext kontekst;
    
    @Autowired
    private SynchronizatorSlownikow synchronizatorSlownikow;

    @Autowired
    private SynchronizatorUslug synchronizatorUslug;

    /**
     * Loaded once by load(); rodzaje(), czynnosci() and uslugi() index it by dictionary identifier
     * on every recomputation.
     */
    private @MonotonicNonNull List<Slownik> slowniki;

    /**
     * Service table whose benefit and activity codes are dictionary position codes; uslugi()
     * rewrites them into the value codes in force on dataSlownikow.
     */
    private @MonotonicNonNull Uslugi uslugi;

    /**
     * The dictionary-derived bindings read slowniki and uslugi when first evaluated, so they rely
     * on this having run.
     */
    @PostConstruct
    public void load() throws Exception {
        this.slowniki = synchronizatorSlownikow.wczytaj();
        this.uslugi = synchronizatorUslug.wczytaj();
    }

    @FXML
    private TextField rodzajTekst;

    @FXML
    private Button rodzajPrzycisk;

    @FXML
    private TextField kwota;

    @FXML
    private DatePicker dataOd;

    @FXML
    private DatePicker dataDo;

    @FXML
    private TextField licznik;

    @FXML
    private ComboBox<JednostkaCzasu> mianownik;

    @FXML
    private TextField szczegoly;

    @FXML
    private CheckBox poniedzialek;

    @FXML
    private CheckBox wtorek;

    @FXML
    private CheckBox sroda;

    @FXML
    private CheckBox czwartek;

    @FXML
    private CheckBox piatek;

    @FXML
    private CheckBox sobota;

    @FXML
    private CheckBox niedziela;

    @FXML
    private ToggleGroup dniSwiateczne;

    @FXML
    private RadioButton dniSwiateczne0;

    @FXML
    private RadioButton dniSwiateczneN;

    @FXML
    private RadioButton dniSwiateczneT;

    @FXML
    private ComboBox<ZrodloFinansowania> zrodloFinansowania;

    @FXML
    private TextField procentNaleznosci;

    @FXML
    private TitledPane uslugiPanel;

    @FXML
    private TextArea czynnosciTekst;

    @FXML
    private Button czynnosciPrzycisk;

    @FXML
    private TitledPane teleopiekaPanel;

    @FXML
    private CheckBox rodzajUrzadzenia01;

    @FXML
    private CheckBox rodzajUrzadzenia02;

    @FXML
    private CheckBox rodzajUrzadzenia03;

    @FXML
    private CheckBox rodzajUrzadzenia04;

    @FXML
    private CheckBox rodzajUrzadzenia05;

    @FXML
    private CheckBox rodzajUrzadzenia06;

    @FXML
    private CheckBox rodzajUrzadzenia07;

    @FXML
    private CheckBox rodzajUrzadzenia08;

    @FXML
    private Label rodzajUrzadzenia01Blad;

    @FXML
    private Label rodzajUrzadzenia02Blad;

    @FXML
    private Label rodzajUrzadzenia03Blad;

    @FXML
    private Label rodzajUrzadzenia04Blad;

    @FXML
    private Label rodzajUrzadzenia05Blad;

    @FXML
    private Label rodzajUrzadzenia06Blad;

    @FXML
    private Label rodzajUrzadzenia07Blad;

    @FXML
    private Label rodzajUrzadzenia08Blad;

    @FXML
    private TitledPane posilekPanel;

    @FXML
    private ComboBox<TypPosilku> typPosilku;

    @FXML
    private TextArea uwagi;

    /**
     * LocalDate.MIN until bindContext() sets the context date. It is declared above the bindings
     * that depend on it because field initializers run in textual order, and they would otherwise
     * receive null.
     */
    private ObjectProperty<LocalDate> dataSlownikow = new SimpleObjectProperty<>(LocalDate.MIN);

    public void initialize() {
        // Delete installs an empty Rodzaj in both the record and the rodzaj property. The
        // description text then empties and, if a kind was set, the kind-change listeners reset
        // activities, devices and meal type.
        rodzajTekst.setOnKeyPressed(zdarzenie -> {
            if (zdarzenie.getCode() == DELETE) {
                pomoc.setRodzaj(new ProponowanaPomoc.Rodzaj());
                rodzaj.set(new ProponowanaPomoc.Rodzaj());
            }
        });
        
        // A cancelled dialog (empty outer Optional) keeps the current word, while an empty inner
        // Optional clears the kind. The record is updated before the rodzaj property, so the panel
        // bindings, which follow the record, already reflect the new kind when the listeners on
        // rodzaj read pokazTeleopieke and pokazPosilek.
        rodzajPrzycisk.setOnAction(zdarzenie -> {
            val rodzaj = slowo(pomoc.getRodzaj());
            Dialog<Optional<Slowo>> dialog = new SlowoDialog<>(Optional.ofNullable(rodzaj), rodzajeNaDzien.get());
            Slowo slowo = dialog.showAndWait().orElse(Optional.ofNullable(rodzaj)).orElse(null);
            pomoc.setRodzaj(rodzaj(slowo));
            this.rodzaj.set(rodzaj(slowo));
            
        });

        // The text area follows through its binding on czynnoscProperty.
        czynnosciTekst.setOnKeyPressed(zdarzenie -> {
            if (zdarzenie.getCode() == DELETE) {
                pomoc.getCzynnosc().clear();
            }
        });

        // Offers only the activities that the service table ties to the chosen kind or any of its
        // ancestors.
        czynnosciPrzycisk.setOnAction(zdarzenie -> {
            val rodzaj = slowo(pomoc.getRodzaj());
            // Child-to-parent map of kind codes from the forest edges; toMap throws
            // IllegalStateException if one child code appears on two edges.
            Map<String, String> rodzice = rodzajeNaDzien.get().edges().stream().collect(toMap(e -> e.child().getKod(), e -> e.parent().getKod()));
            SetMultimap<String, String> czynnosciUslugOpiekunczych = uslugiNaDzien.get().getUslugaOpiekuncza().stream().collect(flatteningToImmutableSetMultimap(Uslugi.UslugaOpiekuncza::getSwiadczenie, u -> u.getCzynnosc().stream()));
            SetMultimap<String, String> czynnosciSpecjalistycznychUslugOpiekunczych = uslugiNaDzien.get().getSpecjalistycznaUslugaOpiekuncza().stream().collect(flatteningToImmutableSetMultimap(Uslugi.SpecjalistycznaUslugaOpiekuncza::getSwiadczenie, u -> u.getCzynnosc().stream()));
            // Walks from the chosen kind's code up through rodzice until a code has no parent,
            // collecting the activities listed for each code; SetMultimap.get gives an empty set
            // for codes with no service. For a kind C under B under root A, the activities of C, B
            // and A are all collected.
            Set<String> aktywneCzynnosciUslugOpiekunczych = stream(iterate(rodzaj.getKod(), Objects::nonNull, rodzice::get)).map(czynnosciUslugOpiekunczych::get).flatMap(Set::stream).collect(toImmutableSet());
            Set<String> aktywneCzynnosciSpecjalistycznychUslugOpiekunczych = stream(iterate(rodzaj.getKod(), Objects::nonNull, rodzice::get)).map(czynnosciSpecjalistycznychUslugOpiekunczych::get).flatMap(Set::stream).collect(toImmutableSet());
            Set<String> aktywneCzynnosci = Sets.union(aktywneCzynnosciUslugOpiekunczych, aktywneCzynnosciSpecjalistycznychUslugOpiekunczych);
            // The local name shadows the binding field, hence this.czynnosciNaDzien on the right;
            // the date's activity forest is filtered to codes in the active set.
            val czynnosciNaDzien = Forests.filter(this.czynnosciNaDzien.get(), e -> aktywneCzynnosci.contains(e.getKod()));
            Dialog<Set<Czynnosc>> dialog = new SlowaDialog<>(ImmutableSet.copyOf(pomoc.getCzynnosc()), czynnosciNaDzien);
            // Both copies are taken before clear(), so a cancelled dialog puts back the same
            // activities.
            Set<Czynnosc> czynnosci = dialog.showAndWait().orElse(ImmutableSet.copyOf(pomoc.getCzynnosc()));
            pomoc.getCzynnosc().clear();
            pomoc.getCzynnosc().addAll(czynnosci);
        });

        zrodloFinansowania.setItems(ProducentList.lista(ZrodloFinansowania.class, dataSlownikow));
        zrodloFinansowania.setConverter(konwerter(ZrodloFinansowania.class));

        // Time units come from the enum rather than a dictionary, so this list does not depend on
        // the date.
        mianownik.setItems(FXCollections.observableArrayList(JednostkaCzasu.values()));
        mianownik.setConverter(new JednostkaCzasuConverter());

        // With null, TRUE and FALSE as user data, the toggle group stands for three states: unset,
        // holidays included and holidays excluded.
        dniSwiateczne0.setUserData(null);
        dniSwiateczneT.setUserData(Boolean.TRUE);
        dniSwiateczneN.setUserData(Boolean.FALSE);

        // The mismatch labels in bindContext() read this user data. Boxes 06 to 08 carry B_01,
        // B_02 and C_01, so the control numbers do not match the enum names.
        rodzajUrzadzenia01.setUserData(RodzajUrzadzenia.A_01);
        rodzajUrzadzenia02.setUserData(RodzajUrzadzenia.A_02);
        rodzajUrzadzenia03.setUserData(RodzajUrzadzenia.A_03);
        rodzajUrzadzenia04.setUserData(RodzajUrzadzenia.A_04);
        rodzajUrzadzenia05.setUserData(RodzajUrzadzenia.A_05);
        rodzajUrzadzenia06.setUserData(RodzajUrzadzenia.B_01);
        rodzajUrzadzenia07.setUserData(RodzajUrzadzenia.B_02);
        rodzajUrzadzenia08.setUserData(RodzajUrzadzenia.C_01);
        
        typPosilku.setItems(ProducentList.lista(TypPosilku.class, dataSlownikow));
        typPosilku.setConverter(konwerter(TypPosilku.class));
    }

    /**
     * createObjectBinding computes on the first get() and again after dataSlownikow changes.
     */
    private ObjectBinding<Forest<Slowo>> rodzajeNaDzien = Bindings.createObjectBinding(this::rodzaje, dataSlownikow);

    private ObjectBinding<Forest<Czynnosc>> czynnosciNaDzien = Bindings.createObjectBinding(this::czynnosci, dataSlownikow);

    /**
     * The resetting listeners from bind() are attached to this property, not to the record's
     * rodzajProperty, so only the picker, Delete and later sets trigger them.
     */
    private ObjectProperty<ProponowanaPomoc.Rodzaj> rodzaj = new SimpleObjectProperty<>();

    /**
     * Because its codes are value codes, this table compares directly with word codes from the
     * forests.
     */
    private ObjectBinding<Uslugi> uslugiNaDzien = Bindings.createObjectBinding(this::uslugi, dataSlownikow);

    @Override
    public void bind(ProponowanaPomoc proponowanaPomoc) {
        this.pomoc = checkNotNull(proponowanaPomoc);
        // Read-only text derived from the word's description; a null or empty Rodzaj gives null
        // text.
        rodzajTekst.textProperty().bind(Bindings.createObjectBinding(() -> Optional.ofNullable(pomoc.getRodzaj()).map(this::slowo).map(Slowo::getOpis).orElse(null), pomoc.rodzajProperty()));
        // Set before the listeners below are added, so opening a record does not clear its stored
        // activities, devices or meal type.
        rodzaj.set(pomoc.getRodzaj());
        bindBidirectional(kwota, pomoc.kwotaProperty(), new BigDecimalConverter(2, HALF_UP));
        dataOd.valueProperty().bindBidirectional(pomoc.getOkres().dataOdProperty());
        dataDo.valueProperty().bindBidirectional(pomoc.getOkres().dataDoProperty());
        bindBidirectional(licznik, pomoc.getPlan().licznikProperty(), new BigDecimalStringConverter());
        mianownik.valueProperty().bindBidirectional(pomoc.getPlan().mianownikProperty());
        szczegoly.textProperty().bindBidirectional(pomoc.getPlan().szczegolyProperty());
        poniedzialek.selectedProperty().bindBidirectional(pomoc.getPlan().getDniTygodnia().poniedzialekProperty());
        wtorek.selectedProperty().bindBidirectional(pomoc.getPlan().getDniTygodnia().wtorekProperty());
        sroda.selectedProperty().bindBidirectional(pomoc.getPlan().getDniTygodnia().srodaProperty());
        czwartek.selectedProperty().bindBidirectional(pomoc.getPlan().getDniTygodnia().czwartekProperty());
        piatek.selectedProperty().bindBidirectional(pomoc.getPlan().getDniTygodnia().piatekProperty());
        sobota.selectedProperty().bindBidirectional(pomoc.getPlan().getDniTygodnia().sobotaProperty());
        niedziela.selectedProperty().bindBidirectional(pomoc.getPlan().getDniTygodnia().niedzielaProperty());
        RadioBindings.createBinding(dniSwiateczne).bindBidirectional(pomoc.getPlan().dniSwiateczneProperty());
        zrodloFinansowania.valueProperty().bindBidirectional(pomoc.zrodloFinansowaniaProperty());
        bindBidirectional(procentNaleznosci, pomoc.procentNaleznosciProperty(), new BigDecimalStringConverter());
        
        // True when the chosen kind or any ancestor is a benefit listed under either care-service
        // group, and false when no kind is chosen. The parent map is rebuilt on each evaluation.
        BooleanBinding pokazUslugi = Bindings.createBooleanBinding(
                () -> {
                    val rodzaj = slowo(pomoc.getRodzaj());
                    if (rodzaj == null) return false;
                    Map<String, String> rodzice = rodzajeNaDzien.get().edges().stream().collect(toMap(e -> e.child().getKod(), e -> e.parent().getKod()));
                    Set<String> kodyUslugOpiekunczych = uslugiNaDzien.get().getUslugaOpiekuncza().stream().map(Uslugi.UslugaOpiekuncza::getSwiadczenie).collect(Collectors.toSet());
                    Set<String> kodySpecjalistycznychUslugOpiekunczych = uslugiNaDzien.get().getSpecjalistycznaUslugaOpiekuncza().stream().map(Uslugi.SpecjalistycznaUslugaOpiekuncza::getSwiadczenie).collect(Collectors.toSet());
                    Set<String> uslugi = Sets.union(kodyUslugOpiekunczych, kodySpecjalistycznychUslugOpiekunczych);
                    return stream(iterate(rodzaj.getKod(), Objects::nonNull, rodzice::get)).anyMatch(uslugi::contains);
                },
                pomoc.rodzajProperty(), dataSlownikow);
        // Binding managed as well as visible makes a hidden panel take no layout space.
        uslugiPanel.managedProperty().bind(pokazUslugi);
        uslugiPanel.visibleProperty().bind(pokazUslugi);
        // Each set installs a new Rodzaj object, so SLOWO compares the underlying words rather
        // than the wrappers; reselecting the same word keeps the activities.
        rodzaj.addListener((wartosc, staraWartosc, nowaWartosc) -> {
            if (!SLOWO.equivalent(slowo(staraWartosc), slowo(nowaWartosc))) {
                pomoc.getCzynnosc().clear();
            }
        });
        czynnosciTekst.textProperty().bind(Bindings.createObjectBinding(() -> pomoc.getCzynnosc().stream().map(Slowo::getOpis).collect(Collectors.joining("\n")), pomoc.czynnoscProperty()));
        
        // Same ancestor walk as pokazUslugi, checked against the telecare group.
        BooleanBinding pokazTeleopieke = Bindings.createBooleanBinding(
                () -> {
                    val rodzaj = slowo(pomoc.getRodzaj());
                    if (rodzaj == null) return false;
                    Map<String, String> rodzice = rodzajeNaDzien.get().edges().stream().collect(toMap(e -> e.child().getKod(), e -> e.parent().getKod()));
                    Set<String> uslugi = uslugiNaDzien.get().getTeleopieka().stream().map(Uslugi.Teleopieka::getSwiadczenie).collect(Collectors.toSet());
                    return stream(iterate(rodzaj.getKod(), Objects::nonNull, rodzice::get)).anyMatch(uslugi::contains);
                },
                pomoc.rodzajProperty(), dataSlownikow);
        teleopiekaPanel.managedProperty().bind(pokazTeleopieke);
        teleopiekaPanel.visibleProperty().bind(pokazTeleopieke);
        // On a real kind change the device set is cleared, then prefilled from the context when
        // the new kind shows the telecare panel.
        rodzaj.addListener((wartosc, staraWartosc, nowaWartosc) -> {
            if (!SLOWO.equivalent(slowo(staraWartosc), slowo(nowaWartosc))) {
                pomoc.getTeleopieka().getRodzajUrzadzenia().clear();
                if (pokazTeleopieke.get()) {
                    pomoc.getTeleopieka().getRodzajUrzadzenia().addAll(kontekst.getTeleopieka().getRodzajUrzadzenia());
                }
            }
        });
        CheckBindings.createBinding(rodzajUrzadzenia01, rodzajUrzadzenia02, rodzajUrzadzenia03, rodzajUrzadzenia04, rodzajUrzadzenia05, rodzajUrzadzenia06, rodzajUrzadzenia07, rodzajUrzadzenia08)
                .bindBidirectional(pomoc.getTeleopieka().rodzajUrzadzeniaProperty());
        
        BooleanBinding pokazPosilek = Bindings.createBooleanBinding(
                () -> {
                    val rodzaj = slowo(pomoc.getRodzaj());
                    if (rodzaj == null) return false;
                    Map<String, String> rodzice = rodzajeNaDzien.get().edges().stream().collect(toMap(e -> e.child().getKod(), e -> e.parent().getKod()));
                    Set<String> uslugi = uslugiNaDzien.get().getDieta().stream().map(Uslugi.Dieta::getSwiadczenie).collect(Collectors.toSet());
                    return stream(iterate(rodzaj.getKod(), Objects::nonNull, rodzice::get)).anyMatch(uslugi::contains);
                },
                pomoc.rodzajProperty(), dataSlownikow);
        posilekPanel.managedProperty().bind(pokazPosilek);
        posilekPanel.visibleProperty().bind(pokazPosilek);
        typPosilku.valueProperty().bindBidirectional(pomoc.getPosilek().typPosilkuProperty());
        // On a real kind change the meal type becomes the context's, or null when the meal panel
        // is hidden for the new kind.
        rodzaj.addListener((wartosc, staraWartosc, nowaWartosc) -> {
            if (!SLOWO.equivalent(slowo(staraWartosc), slowo(nowaWartosc))) {
                pomoc.getPosilek().setTypPosilku(pokazPosilek.get() ? kontekst.getPosilek().getTypPosilku() : null);
            }
        });
        uwagi.textProperty().bindBidirectional(pomoc.uwagiProperty());
    }

    /**
     * Relies on bind() having run, because the label bindings below read pomoc's telecare property
     * immediately.
     */
    @Override
    public void bindContext(ProponowanaPomocContext kontekst) {
        this.kontekst = checkNotNull(kontekst);
        // Changing the date invalidates the kind, activity and service bindings and the three
        // panel conditions, so all of them follow the context date.
        dataSlownikow.set(kontekst.getData());
        
        val bledy = ImmutableMap.<CheckBox, Label>builder()
                .put(rodzajUrzadzenia01, rodzajUrzadzenia01Blad)
                .put(rodzajUrzadzenia02, rodzajUrzadzenia02Blad)
                .put(rodzajUrzadzenia03, rodzajUrzadzenia03Blad)
                .put(rodzajUrzadzenia04, rodzajUrzadzenia04Blad)
                .put(rodzajUrzadzenia05, rodzajUrzadzenia05Blad)
                .put(rodzajUrzadzenia06, rodzajUrzadzenia06Blad)
                .put(rodzajUrzadzenia07, rodzajUrzadzenia07Blad)
                .put(rodzajUrzadzenia08, rodzajUrzadzenia08Blad)
                .build();
        
        for (CheckBox rodzajUrzadzenia : bledy.keySet()) {
            Label rodzajUrzadzeniaBlad = bledy.get(rodzajUrzadzenia);
            // The label shows when record and context disagree about this device. Checked here but
            // not in the context gives true == !false, so it is shown; checked in both gives true
            // == !true and unchecked in both gives false == !false, so it is hidden.
            rodzajUrzadzeniaBlad.visibleProperty().bind(Bindings.createObjectBinding(() -> 
                    pomoc.getTeleopieka().getRodzajUrzadzenia().contains(rodzajUrzadzenia.getUserData()) ==
                    !this.kontekst.getTeleopieka().getRodzajUrzadzenia().contains(rodzajUrzadzenia.getUserData()),
                    pomoc.getTeleopieka().rodzajUrzadzeniaProperty(), this.kontekst.getTeleopieka().rodzajUrzadzeniaProperty()));
        }
    }

    /**
     * Merges the PSs-020 and PSd-048 dictionaries into one kind forest for the date; uniqueIndex
     * throws IllegalArgumentException if two dictionaries share an identifier.
     */
    private Forest<Slowo> rodzaje() {
        val data = this.dataSlownikow.get();
        Map<String, Slownik> slowniki = Maps.uniqueIndex(this.slowniki, this::identyfikator);
        val PSs020 = slowniki.getOrDefault("PSs-020", new Slownik());
        val PSd048 = slowniki.getOrDefault("PSd-048", new Slownik());
        // Both dictionaries are needed because non-statutory roots hang under statutory roots; if
        // either has no positions, the result is an empty forest.
        if (PSs020.getPozycje().isEmpty() || PSd048.getPozycje().isEmpty()) return Forest.<Slowo>builder().build();
        val rodzajeSwiadczen =new ProducentSlow<>(RodzajSwiadczenia::new).slowa(PSs020, data);
        val rodzajeSwiadczenPozaustawowych = new ProducentSlow<>(RodzajSwiadczeniaPozaustawowego::new).slowa(PSd048, data);
        // The inverted maps turn a word's code, which is the value code in force on the date, back
        // into its position code.
        val rodzajeSwiadczenPozycje = mapowanie(PSs020, data).inverse();
        val rodzajeSwiadczenPozaustawowychPozycje = mapowanie(PSd048, data).inverse();
        // Top-level non-statutory kinds are attached under the statutory root sharing the first character of the position code
        val korzenie = Maps.uniqueIndex(rodzajeSwiadczen.roots(), korzen -> rodzajeSwiadczenPozycje.get(korzen.getKod()).substring(0, 1));
        Forest.Builder<Slowo> rodzaje = Forest.<Slowo>builder();
        // Copies the statutory forest node by node, adding roots alone and the rest under their
        // parent.
        for (val rodzajSwiadczenia : rodzajeSwiadczen.nodes()) {
            val nadrodzajSwiadczenia = rodzajeSwiadczen.parent(rodzajSwiadczenia);
            if (!nadrodzajSwiadczenia.isPresent()) {
                rodzaje.add(rodzajSwiadczenia);
                continue;
            }
            rodzaje.add(nadrodzajSwiadczenia.get(), rodzajSwiadczenia);
        }
        // Non-statutory nodes that have a parent keep it; roots are placed under the statutory
        // root found through korzenie.
        for (val rodzajSwiadczeniaPozaustawowego : rodzajeSwiadczenPozaustawowych.nodes()) {
            val nadrodzajSwiadczeniaPozaustawowego = rodzajeSwiadczenPozaustawowych.parent(rodzajSwiadczeniaPozaustawowego);
            if (!nadrodzajSwiadczeniaPozaustawowego.isPresent()) {
                val korzen = rodzajeSwiadczenPozaustawowychPozycje.get(rodzajSwiadczeniaPozaustawowego.getKod()).substring(0, 1);
                rodzaje.add(korzenie.get(korzen), rodzajSwiadczeniaPozaustawowego);
                continue;
            }
            rodzaje.add(nadrodzajSwiadczeniaPozaustawowego.get(), rodzajSwiadczeniaPozaustawowego);
        }
        return rodzaje.build();
    }

    /**
     * A missing PSl-001 dictionary is replaced by an empty Slownik.
     */
    private Forest<Czynnosc> czynnosci() {
        val data = this.dataSlownikow.get();
        Map<String, Slownik> slowniki = Maps.uniqueIndex(this.slowniki, this::identyfikator);
        val PSl001 = slowniki.getOrDefault("PSl-001", new Slownik());
        return new ProducentSlow<>(Czynnosc::new).slowa(PSl001, data);
    }

    /**
     * Translates every benefit and activity code of the loaded table through the dictionaries
     * dated dataSlownikow, building a fresh Uslugi rather than altering the loaded one.
     */
    private Uslugi uslugi() {
        val data = this.dataSlownikow.get();
        Map<String, Slownik> slowniki = Maps.uniqueIndex(this.slowniki, this::identyfikator);
        val PSs020 = slowniki.getOrDefault("PSs-020", new Slownik());
        val PSd048 = slowniki.getOrDefault("PSd-048", new Slownik());
        val PSl001 = slowniki.getOrDefault("PSl-001", new Slownik());
        
        val mapowaniePSs020 = mapowanie(PSs020, data);
        val mapowaniePSd048 = mapowanie(PSd048, data);
        val mapowaniePSl001 = mapowanie(PSl001, data);
        
        val uslugiP = uslugi;
        val uslugiW = new Uslugi();
        
        
        for (val uslugaP : uslugiP.getUslugaOpiekuncza()) {
            val uslugaW = new Uslugi.UslugaOpiekuncza();
            // firstNonNull is given the PSs-020 match, the PSd-048 match and "?", in that order.
            uslugaW.setSwiadczenie(firstNonNull(mapowaniePSs020.get(uslugaP.getSwiadczenie()), mapowaniePSd048.get(uslugaP.getSwiadczenie()), "?"));
            for (val czynnoscP : uslugaP.getCzynnosc()) {
                // Activities missing from PSl-001 on the date become "?" instead of being dropped.
                val czynnoscW = mapowaniePSl001.getOrDefault(czynnoscP, "?");
                uslugaW.getCzynnosc().add(czynnoscW);
            }
            uslugiW.getUslugaOpiekuncza().add(uslugaW);
        }
        
        for (val uslugaP : uslugiP.getSpecjalistycznaUslugaOpiekuncza()) {
            val uslugaW = new Uslugi.SpecjalistycznaUslugaOpiekuncza();
            uslugaW.setSwiadczenie(firstNonNull(mapowaniePSs020.get(uslugaP.getSwiadczenie()), mapowaniePSd048.get(uslugaP.getSwiadczenie()), "?"));
            for (val czynnoscP : uslugaP.getCzynnosc()) {
                val czynnoscW = mapowaniePSl001.getOrDefault(czynnoscP, "?");
                uslugaW.getCzynnosc().add(czynnoscW);
            }
            uslugiW.getSpecjalistycznaUslugaOpiekuncza().add(uslugaW);
        }
        
        // Telecare and diet entries carry only a benefit code and no activities.
        for (val uslugaP : uslugiP.getTeleopieka()) {
            val uslugaW = new Uslugi.Teleopieka();
            uslugaW.setSwiadczenie(firstNonNull(mapowaniePSs020.get(uslugaP.getSwiadczenie()), mapowaniePSd048.get(uslugaP.getSwiadczenie()), "?"));
            uslugiW.getTeleopieka().add(uslugaW);
        }
        
        for (val uslugaP : uslugiP.getDieta()) {
            val uslugaW = new Uslugi.Dieta();
            uslugaW.setSwiadczenie(firstNonNull(mapowaniePSs020.get(uslugaP.getSwiadczenie()), mapowaniePSd048.get(uslugaP.getSwiadczenie()), "?"));
            uslugiW.getDieta().add(uslugaW);
        }
        
        return uslugiW;
    }

    /**
     * Builds the lookup key as area, type, a dash and the number; for example, area "PS", type "s"
     * and number "020" would give "PSs-020".
     */
    private String identyfikator(Slownik slownik) {
        val identyfikator = slownik.getIdentyfikator();
        return identyfikator.getObszar() + identyfikator.getTyp() + "-" + identyfikator.getNumer();
    }

    /**
     * Visits every position, nested ones included, depth-first in pre-order starting from the
     * top-level positions.
     */
    private Iterable<Pozycja> trawers(Slownik slownik) {
        return forTree(Pozycja::getPozycje).depthFirstPreOrder(slownik.getPozycje());
    }

    /**
     * Positions with no usable value on the date are skipped. HashBiMap.put throws
     * IllegalArgumentException if two positions resolve to the same value code.
     */
    private BiMap<String, String> mapowanie(Slownik slownik, LocalDate data) {
        BiMap<String, String> map = HashBiMap.create();
        for (val pozycja : trawers(slownik)) {
            val wartosc = wartosc(pozycja, data);
            if (wartosc.isPresent()) {
                map.put(pozycja.getKod(), wartosc.get().getKod());
            }
        }
        return map;
    }

    /**
     * Takes the latest value dated on or before the date and rejects it if its code or description
     * is null, without falling back to an earlier one. With values dated d1 < d2 and a date
     * between them, d1's value is chosen.
     */
    private Optional<Wartosc> wartosc(Pozycja pozycja, LocalDate data) {
        return pozycja.getWartosci().stream()
                .filter(_wartosc -> _wartosc.getData().compareTo(data) <= 0)
                .max(comparing(Wartosc::getData))
                .filter(_wartosc -> _wartosc.getKod() != null)
                .filter(_wartosc -> _wartosc.getOpis() != null);
    }

    /**
     * Used by the kind-change listeners, so replacing a Rodzaj wrapper with one holding an
     * equivalent word resets nothing.
     */
    private static final Equivalence<Slowo> SLOWO = new SlowoEquivalence();

    /**
     * Returns whichever of the two words is set, or null if neither is; toOptional throws
     * IllegalArgumentException if both are set.
     */
    private Slowo slowo(ProponowanaPomoc.Rodzaj rodzaj) {
        Slowo rodzajSwiadczenia = rodzaj.getRodzajSwiadczenia();
        Slowo rodzajSwiadczeniaPozaustawowego = rodzaj.getRodzajSwiadczeniaPozaustawowego();
        return Stream.of(rodzajSwiadczenia, rodzajSwiadczeniaPozaustawowego).filter(Objects::nonNull).collect(toOptional()).orElse(null);
    }

    /**
     * Fills the slot matching the word's type; null or any other type gives an empty Rodzaj.
     */
    private ProponowanaPomoc.Rodzaj rodzaj(Slowo slowo) {
        ProponowanaPomoc.Rodzaj rodzaj = new ProponowanaPomoc.Rodzaj();
        if (slowo instanceof RodzajSwiadczenia) rodzaj.setRodzajSwiadczenia((RodzajSwiadczenia) slowo);
        if (slowo instanceof RodzajSwiadczeniaPozaustawowego) rodzaj.setRodzajSwiadczeniaPozaustawowego((RodzajSwiadczeniaPozaustawowego) slowo);
        return rodzaj;
    }
}
