/*
 * Fills the interview window's scroll pane with the editor that matches the runtime class of the
 * interview's document. bind picks the view path by document class. edytor then loads that view
 * through ZarzadcaWidokow, shows its root in the pane and binds the view's controller to the
 * model. For the r2021r3 cz3i4 document, the proponowanaPomoc editor additionally receives a
 * context.
 */
package pl.ixranix.otm.controllers.empatia;

import java.time.LocalDate;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ScrollPane;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

import pl.gov.du.r2021r3.poz893.wywiad.wspolne.ProponowanaPomoc;
import pl.gov.mpips.xsd.csizs.otm.sd.komunikacja.Wywiad;
import pl.ixranix.otm.beans.ZarzadcaWidokow;
import pl.ixranix.otm.controllers.empatia.r2021r3.poz893.wywiad.wspolne.ProponowanaPomocContext;
import pl.ixranix.otm.controllers.empatia.r2021r3.poz893.wywiad.wspolne.ProponowanaPomocController;

/**
 * Okno wywiadu: wstawia edytor części, który program ma dla klasy dokumentu. Dla pozostałych
 * dokumentów okno pozostaje bez formularza.
 */
@Controller
@Scope("prototype")
public class WywiadController implements Editor<Wywiad> {

    @Autowired
    private ZarzadcaWidokow zarzadcaWidokow;

    /**
     * Injected during FXML load, so bind works only after this controller's view has been loaded.
     */
    @FXML
    private ScrollPane panel;

    @Override
    public void bind(Wywiad wywiad) {
        // The document is typed Object, so the choice goes by instanceof. When no branch matches,
        // the pane keeps whatever content it already had.
        Object dokument = wywiad.getDokument();
        // The three cz1i2 classes of different versions each get their own cz1PktB view; the
        // classes are distinct, so at most one branch runs.
        if (dokument instanceof pl.gov.du.r2021.poz893.wywiad.cz1i2.Dokument) {
            edytor("fxml/empatia/r2021/poz893/wywiad/cz1/cz1PktB.fxml", dokument);
        } else if (dokument instanceof pl.gov.du.r2021r2.poz893.wywiad.cz1i2.Dokument) {
            edytor("fxml/empatia/r2021r2/poz893/wywiad/cz1/cz1PktB.fxml", dokument);
        } else if (dokument instanceof pl.gov.du.r2021r3.poz893.wywiad.cz1i2.Dokument) {
            edytor("fxml/empatia/r2021r3/poz893/wywiad/cz1/cz1PktB.fxml", dokument);
        } else if (dokument instanceof pl.gov.du.r2021r3.poz893.wywiad.cz3i4.Dokument) {
            // The editor's model is the ProponowanaPomoc nested inside the document content, not
            // the whole document.
            ProponowanaPomoc pomoc = ((pl.gov.du.r2021r3.poz893.wywiad.cz3i4.Dokument) dokument).getTrescDokumentu().getWywiad().getProponowanaPomoc();
            // bindContext czyta powiązany model, więc bind musi być pierwszy.
            ProponowanaPomocController edytor = edytor("fxml/empatia/r2021r3/poz893/wywiad/wspolne/proponowanaPomoc.fxml", pomoc);
            // The context carries today's date together with new Teleopieka and Posilek objects.
            edytor.bindContext(new ProponowanaPomocContext(LocalDate.now(), new ProponowanaPomoc.Teleopieka(), new ProponowanaPomoc.Posilek()));
        }
    }

    /**
     * E is inferred from the call site; a controller of any other type fails with
     * ClassCastException at the assignment.
     */
    private <E extends Editor<T>, T> E edytor(String widok, T model) {
        FXMLLoader loader = zarzadcaWidokow.zaladuj(widok);
        // Replaces any previous pane content.
        panel.setContent(loader.getRoot());
        E edytor = loader.getController();
        edytor.bind(model);
        return edytor;
    }
}
