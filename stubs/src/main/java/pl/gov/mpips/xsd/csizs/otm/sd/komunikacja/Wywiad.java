// Stand-in (stubs/) for the class generated from the ministry's XML schema: only called members.
package pl.gov.mpips.xsd.csizs.otm.sd.komunikacja;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Wywiad")
public class Wywiad {

    private String rodzaj;

    private int wersja;

    private boolean uproszczony;

    private String opis;

    private Object dokument;

    public String getRodzaj() {
        return rodzaj;
    }

    public void setRodzaj(String rodzaj) {
        this.rodzaj = rodzaj;
    }

    public int getWersja() {
        return wersja;
    }

    public void setWersja(int wersja) {
        this.wersja = wersja;
    }

    public boolean isUproszczony() {
        return uproszczony;
    }

    public void setUproszczony(boolean uproszczony) {
        this.uproszczony = uproszczony;
    }

    public String getOpis() {
        return opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    /**
     * Dokument jednej z części wywiadu (dowolna klasa Dokument znana kontekstowi JAXB).
     */
    @XmlAnyElement(lax = true)
    public Object getDokument() {
        return dokument;
    }

    public void setDokument(Object dokument) {
        this.dokument = dokument;
    }
}
