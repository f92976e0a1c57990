package pl.ixranix.otm.controllers.empatia.r2021r3.poz893.wywiad.cz1.cz1PktB;

import javafx.fxml.FXML;
import javafx.scene.control.TextArea;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

import pl.gov.du.r2021r3.poz893.wywiad.cz1i2.Dokument;
import pl.ixranix.otm.controllers.empatia.Editor;

/**
 * Krewni zobowiązani do alimentacji (część I punkt B).
 */
@Controller
@Scope("prototype")
public class KrewniController implements Editor<Dokument> {

    @FXML
    private TextArea krewni;

    @Override
    public void bind(Dokument dokument) {
        // The area first takes the model's value; after that, each edit on either side is copied
        // to the other.
        krewni.textProperty().bindBidirectional(dokument.getTrescDokumentu().getWywiad().krewniProperty());
    }
}
