// Stand-in (stubs/) for the class generated from the ministry's XML schema: only called members.
package pl.gov.du.r2021r3.poz893.wywiad.cz3i4;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import pl.gov.du.r2021r3.poz893.wywiad.wspolne.ProponowanaPomoc;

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

            private ProponowanaPomoc proponowanaPomoc;

            public ProponowanaPomoc getProponowanaPomoc() {
                return proponowanaPomoc;
            }

            public void setProponowanaPomoc(ProponowanaPomoc proponowanaPomoc) {
                this.proponowanaPomoc = proponowanaPomoc;
            }
        }
    }
}
