// Stand-in (stubs/) for the class generated from the ministry's XML schema: only called members.
package pl.gov.du.r2021r3.poz893.wywiad.wspolne;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import pl.gov.du.r2021r3.poz893.wywiad.slowniki.Czynnosc;
import pl.gov.du.r2021r3.poz893.wywiad.slowniki.RodzajSwiadczenia;
import pl.gov.du.r2021r3.poz893.wywiad.slowniki.RodzajSwiadczeniaPozaustawowego;
import pl.ixranix.otm.converters.LocalDateAdapter;

public class ProponowanaPomoc {

    private final ObjectProperty<Rodzaj> rodzaj = new SimpleObjectProperty<>();

    private final ObjectProperty<BigDecimal> kwota = new SimpleObjectProperty<>();

    private Okres okres;

    private Plan plan;

    private final ObjectProperty<ZrodloFinansowania> zrodloFinansowania = new SimpleObjectProperty<>();

    private final ObjectProperty<BigDecimal> procentNaleznosci = new SimpleObjectProperty<>();

    private final ListProperty<Czynnosc> czynnosc = new SimpleListProperty<>(FXCollections.observableArrayList());

    private Teleopieka teleopieka;

    private Posilek posilek;

    private final StringProperty uwagi = new SimpleStringProperty();

    public Rodzaj getRodzaj() {
        return rodzaj.get();
    }

    public void setRodzaj(Rodzaj rodzaj) {
        this.rodzaj.set(rodzaj);
    }

    public ObjectProperty<Rodzaj> rodzajProperty() {
        return rodzaj;
    }

    public BigDecimal getKwota() {
        return kwota.get();
    }

    public void setKwota(BigDecimal kwota) {
        this.kwota.set(kwota);
    }

    public ObjectProperty<BigDecimal> kwotaProperty() {
        return kwota;
    }

    public Okres getOkres() {
        return okres;
    }

    public void setOkres(Okres okres) {
        this.okres = okres;
    }

    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public ZrodloFinansowania getZrodloFinansowania() {
        return zrodloFinansowania.get();
    }

    public void setZrodloFinansowania(ZrodloFinansowania zrodloFinansowania) {
        this.zrodloFinansowania.set(zrodloFinansowania);
    }

    public ObjectProperty<ZrodloFinansowania> zrodloFinansowaniaProperty() {
        return zrodloFinansowania;
    }

    public BigDecimal getProcentNaleznosci() {
        return procentNaleznosci.get();
    }

    public void setProcentNaleznosci(BigDecimal procentNaleznosci) {
        this.procentNaleznosci.set(procentNaleznosci);
    }

    public ObjectProperty<BigDecimal> procentNaleznosciProperty() {
        return procentNaleznosci;
    }

    @XmlElement
    public List<Czynnosc> getCzynnosc() {
        return czynnosc.get();
    }

    public ListProperty<Czynnosc> czynnoscProperty() {
        return czynnosc;
    }

    public Teleopieka getTeleopieka() {
        return teleopieka;
    }

    public void setTeleopieka(Teleopieka teleopieka) {
        this.teleopieka = teleopieka;
    }

    public Posilek getPosilek() {
        return posilek;
    }

    public void setPosilek(Posilek posilek) {
        this.posilek = posilek;
    }

    public String getUwagi() {
        return uwagi.get();
    }

    public void setUwagi(String uwagi) {
        this.uwagi.set(uwagi);
    }

    public StringProperty uwagiProperty() {
        return uwagi;
    }

    public static class Rodzaj {

        private RodzajSwiadczenia rodzajSwiadczenia;

        private RodzajSwiadczeniaPozaustawowego rodzajSwiadczeniaPozaustawowego;

        public RodzajSwiadczenia getRodzajSwiadczenia() {
            return rodzajSwiadczenia;
        }

        public void setRodzajSwiadczenia(RodzajSwiadczenia rodzajSwiadczenia) {
            this.rodzajSwiadczenia = rodzajSwiadczenia;
        }

        public RodzajSwiadczeniaPozaustawowego getRodzajSwiadczeniaPozaustawowego() {
            return rodzajSwiadczeniaPozaustawowego;
        }

        public void setRodzajSwiadczeniaPozaustawowego(RodzajSwiadczeniaPozaustawowego rodzajSwiadczeniaPozaustawowego) {
            this.rodzajSwiadczeniaPozaustawowego = rodzajSwiadczeniaPozaustawowego;
        }
    }

    public static class Okres {

        private final ObjectProperty<LocalDate> dataOd = new SimpleObjectProperty<>();

        private final ObjectProperty<LocalDate> dataDo = new SimpleObjectProperty<>();

        @XmlJavaTypeAdapter(LocalDateAdapter.class)
        public LocalDate getDataOd() {
            return dataOd.get();
        }

        public void setDataOd(LocalDate dataOd) {
            this.dataOd.set(dataOd);
        }

        public ObjectProperty<LocalDate> dataOdProperty() {
            return dataOd;
        }

        @XmlJavaTypeAdapter(LocalDateAdapter.class)
        public LocalDate getDataDo() {
            return dataDo.get();
        }

        public void setDataDo(LocalDate dataDo) {
            this.dataDo.set(dataDo);
        }

        public ObjectProperty<LocalDate> dataDoProperty() {
            return dataDo;
        }
    }

    public static class Plan {

        private final ObjectProperty<BigDecimal> licznik = new SimpleObjectProperty<>();

        private final ObjectProperty<JednostkaCzasu> mianownik = new SimpleObjectProperty<>();

        private final StringProperty szczegoly = new SimpleStringProperty();

        private DniTygodnia dniTygodnia;

        private final ObjectProperty<Boolean> dniSwiateczne = new SimpleObjectProperty<>();

        public BigDecimal getLicznik() {
            return licznik.get();
        }

        public void setLicznik(BigDecimal licznik) {
            this.licznik.set(licznik);
        }

        public ObjectProperty<BigDecimal> licznikProperty() {
            return licznik;
        }

        public JednostkaCzasu getMianownik() {
            return mianownik.get();
        }

        public void setMianownik(JednostkaCzasu mianownik) {
            this.mianownik.set(mianownik);
        }

        public ObjectProperty<JednostkaCzasu> mianownikProperty() {
            return mianownik;
        }

        public String getSzczegoly() {
            return szczegoly.get();
        }

        public void setSzczegoly(String szczegoly) {
            this.szczegoly.set(szczegoly);
        }

        public StringProperty szczegolyProperty() {
            return szczegoly;
        }

        public DniTygodnia getDniTygodnia() {
            return dniTygodnia;
        }

        public void setDniTygodnia(DniTygodnia dniTygodnia) {
            this.dniTygodnia = dniTygodnia;
        }

        public Boolean getDniSwiateczne() {
            return dniSwiateczne.get();
        }

        public void setDniSwiateczne(Boolean dniSwiateczne) {
            this.dniSwiateczne.set(dniSwiateczne);
        }

        public ObjectProperty<Boolean> dniSwiateczneProperty() {
            return dniSwiateczne;
        }

        public static class DniTygodnia {

            private final BooleanProperty poniedzialek = new SimpleBooleanProperty();

            private final BooleanProperty wtorek = new SimpleBooleanProperty();

            private final BooleanProperty sroda = new SimpleBooleanProperty();

            private final BooleanProperty czwartek = new SimpleBooleanProperty();

            private final BooleanProperty piatek = new SimpleBooleanProperty();

            private final BooleanProperty sobota = new SimpleBooleanProperty();

            private final BooleanProperty niedziela = new SimpleBooleanProperty();

            public boolean isPoniedzialek() {
                return poniedzialek.get();
            }

            public void setPoniedzialek(boolean poniedzialek) {
                this.poniedzialek.set(poniedzialek);
            }

            public BooleanProperty poniedzialekProperty() {
                return poniedzialek;
            }

            public boolean isWtorek() {
                return wtorek.get();
            }

            public void setWtorek(boolean wtorek) {
                this.wtorek.set(wtorek);
            }

            public BooleanProperty wtorekProperty() {
                return wtorek;
            }

            public boolean isSroda() {
                return sroda.get();
            }

            public void setSroda(boolean sroda) {
                this.sroda.set(sroda);
            }

            public BooleanProperty srodaProperty() {
                return sroda;
            }

            public boolean isCzwartek() {
                return czwartek.get();
            }

            public void setCzwartek(boolean czwartek) {
                this.czwartek.set(czwartek);
            }

            public BooleanProperty czwartekProperty() {
                return czwartek;
            }

            public boolean isPiatek() {
                return piatek.get();
            }

            public void setPiatek(boolean piatek) {
                this.piatek.set(piatek);
            }

            public BooleanProperty piatekProperty() {
                return piatek;
            }

            public boolean isSobota() {
                return sobota.get();
            }

            public void setSobota(boolean sobota) {
                this.sobota.set(sobota);
            }

            public BooleanProperty sobotaProperty() {
                return sobota;
            }

            public boolean isNiedziela() {
                return niedziela.get();
            }

            public void setNiedziela(boolean niedziela) {
                this.niedziela.set(niedziela);
            }

            public BooleanProperty niedzielaProperty() {
                return niedziela;
            }
        }

        @XmlEnum
        public enum JednostkaCzasu {
            D,
            T,
            M
        }
    }

    public static class Teleopieka {

        private final ListProperty<RodzajUrzadzenia> rodzajUrzadzenia = new SimpleListProperty<>(FXCollections.observableArrayList());

        @XmlElement
        public List<RodzajUrzadzenia> getRodzajUrzadzenia() {
            return rodzajUrzadzenia.get();
        }

        public ListProperty<RodzajUrzadzenia> rodzajUrzadzeniaProperty() {
            return rodzajUrzadzenia;
        }
    }

    public static class Posilek {

        private final ObjectProperty<TypPosilku> typPosilku = new SimpleObjectProperty<>();

        public TypPosilku getTypPosilku() {
            return typPosilku.get();
        }

        public void setTypPosilku(TypPosilku typPosilku) {
            this.typPosilku.set(typPosilku);
        }

        public ObjectProperty<TypPosilku> typPosilkuProperty() {
            return typPosilku;
        }
    }
}
