// Stand-in (stubs/) for the class generated from the ministry's XML schema: only called members.
package pl.gov.du.r2021r3.poz893.wywiad.cz1i2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import pl.gov.du.r2021r3.poz893.wywiad.wspolne.RodzajWydatku;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.TakNie;

@XmlRootElement(name = "Dokument")
public class Dokument {

    private final StringProperty status = new SimpleStringProperty();

    @XmlAttribute
    public String getStatus() {
        return status.get();
    }

    public void setStatus(String status) {
        this.status.set(status);
    }

    public StringProperty statusProperty() {
        return status;
    }

    private TrescDokumentu trescDokumentu;

    public TrescDokumentu getTrescDokumentu() {
        return trescDokumentu;
    }

    public void setTrescDokumentu(TrescDokumentu trescDokumentu) {
        this.trescDokumentu = trescDokumentu;
    }

    public static class TrescDokumentu {

        private Wywiad wywiad;

        public Wywiad getWywiad() {
            return wywiad;
        }

        public void setWywiad(Wywiad wywiad) {
            this.wywiad = wywiad;
        }

        public static class Wywiad {

            private final ObjectProperty<BigDecimal> dochod = new SimpleObjectProperty<>();

            private final StringProperty krewni = new SimpleStringProperty();

            private final ObjectProperty<BigDecimal> alimenty = new SimpleObjectProperty<>();

            private Wydatki wydatki;

            public BigDecimal getDochod() {
                return dochod.get();
            }

            public void setDochod(BigDecimal dochod) {
                this.dochod.set(dochod);
            }

            public ObjectProperty<BigDecimal> dochodProperty() {
                return dochod;
            }

            public String getKrewni() {
                return krewni.get();
            }

            public void setKrewni(String krewni) {
                this.krewni.set(krewni);
            }

            public StringProperty krewniProperty() {
                return krewni;
            }

            public BigDecimal getAlimenty() {
                return alimenty.get();
            }

            public void setAlimenty(BigDecimal alimenty) {
                this.alimenty.set(alimenty);
            }

            public ObjectProperty<BigDecimal> alimentyProperty() {
                return alimenty;
            }

            public Wydatki getWydatki() {
                return wydatki;
            }

            public void setWydatki(Wydatki wydatki) {
                this.wydatki = wydatki;
            }

            public static class Wydatki {

                private final ObjectProperty<BigDecimal> razem = new SimpleObjectProperty<>();

                private final List<Wydatek> wydatek = new ArrayList<>();

                public BigDecimal getRazem() {
                    return razem.get();
                }

                public void setRazem(BigDecimal razem) {
                    this.razem.set(razem);
                }

                public ObjectProperty<BigDecimal> razemProperty() {
                    return razem;
                }

                @XmlElement
                public List<Wydatek> getWydatek() {
                    return wydatek;
                }

                public static class Wydatek {

                    private RodzajWydatku rodzaj;

                    private final ObjectProperty<BigDecimal> kwota = new SimpleObjectProperty<>();

                    private TakNie czyOdliczac;

                    private final StringProperty uwagi = new SimpleStringProperty();

                    public RodzajWydatku getRodzaj() {
                        return rodzaj;
                    }

                    public void setRodzaj(RodzajWydatku rodzaj) {
                        this.rodzaj = rodzaj;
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

                    public TakNie getCzyOdliczac() {
                        return czyOdliczac;
                    }

                    public void setCzyOdliczac(TakNie czyOdliczac) {
                        this.czyOdliczac = czyOdliczac;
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
                }
            }
        }
    }
}
