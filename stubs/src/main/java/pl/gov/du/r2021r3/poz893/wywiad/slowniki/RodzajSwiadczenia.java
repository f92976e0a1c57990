// Stand-in (stubs/) for the class generated from the ministry's XML schema: only called members.
package pl.gov.du.r2021r3.poz893.wywiad.slowniki;

import pl.ixranix.otm.slowo.r1.Slowo;

public class RodzajSwiadczenia implements Slowo {

    private String kod;

    private String opis;

    @Override
    public String getKod() {
        return kod;
    }

    @Override
    public void setKod(String kod) {
        this.kod = kod;
    }

    @Override
    public String getOpis() {
        return opis;
    }

    @Override
    public void setOpis(String opis) {
        this.opis = opis;
    }
}
