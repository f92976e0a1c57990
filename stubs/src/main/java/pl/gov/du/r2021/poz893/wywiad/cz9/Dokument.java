// Stand-in (stubs/) for the class generated from the ministry's XML schema: only called members.
package pl.gov.du.r2021.poz893.wywiad.cz9;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "Dokument", namespace = "urn:pl.gov.du.r2021.poz893.wywiad.cz9")
@XmlType(name = "")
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
}
