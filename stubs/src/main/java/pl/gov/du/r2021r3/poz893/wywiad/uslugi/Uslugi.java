// Stand-in (stubs/) for the class generated from the ministry's XML schema: only called members.
package pl.gov.du.r2021r3.poz893.wywiad.uslugi;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "uslugi")
@XmlAccessorType(XmlAccessType.FIELD)
public class Uslugi {

    private final List<UslugaOpiekuncza> uslugaOpiekuncza = new ArrayList<>();

    private final List<SpecjalistycznaUslugaOpiekuncza> specjalistycznaUslugaOpiekuncza = new ArrayList<>();

    private final List<Teleopieka> teleopieka = new ArrayList<>();

    private final List<Dieta> dieta = new ArrayList<>();

    public List<UslugaOpiekuncza> getUslugaOpiekuncza() {
        return uslugaOpiekuncza;
    }

    public List<SpecjalistycznaUslugaOpiekuncza> getSpecjalistycznaUslugaOpiekuncza() {
        return specjalistycznaUslugaOpiekuncza;
    }

    public List<Teleopieka> getTeleopieka() {
        return teleopieka;
    }

    public List<Dieta> getDieta() {
        return dieta;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class UslugaOpiekuncza {

        private String swiadczenie;

        private final List<String> czynnosc = new ArrayList<>();

        public String getSwiadczenie() {
            return swiadczenie;
        }

        public void setSwiadczenie(String swiadczenie) {
            this.swiadczenie = swiadczenie;
        }

        public List<String> getCzynnosc() {
            return czynnosc;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class SpecjalistycznaUslugaOpiekuncza {

        private String swiadczenie;

        private final List<String> czynnosc = new ArrayList<>();

        public String getSwiadczenie() {
            return swiadczenie;
        }

        public void setSwiadczenie(String swiadczenie) {
            this.swiadczenie = swiadczenie;
        }

        public List<String> getCzynnosc() {
            return czynnosc;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Teleopieka {

        private String swiadczenie;

        public String getSwiadczenie() {
            return swiadczenie;
        }

        public void setSwiadczenie(String swiadczenie) {
            this.swiadczenie = swiadczenie;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Dieta {

        private String swiadczenie;

        public String getSwiadczenie() {
            return swiadczenie;
        }

        public void setSwiadczenie(String swiadczenie) {
            this.swiadczenie = swiadczenie;
        }
    }
}
