package pl.ixranix.otm.controllers.empatia.r2021r2.poz893.wywiad.cz1.cz1PktB;

import java.math.RoundingMode;

import javafx.fxml.FXML;
import javafx.scene.control.TextField;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

import pl.gov.du.r2021r2.poz893.wywiad.cz1i2.Dokument;
import pl.ixranix.otm.controllers.empatia.Editor;
import pl.ixranix.otm.controllers.helpers.TextBindings;
import pl.ixranix.otm.converters.BigDecimalConverter;

/**
 * Kwota alimentów (część I punkt B).
 */
@Controller
@Scope("prototype")
public class AlimentyController implements Editor<Dokument> {

    @FXML
    private TextField alimenty;

    @Override
    public void bind(Dokument dokument) {
        // The text first takes the model's amount. Typed text is trimmed and rounded to 2 places
        // half-up, so "12.345" stores 12.35 and blank text stores null.
        TextBindings.bindBidirectional(alimenty, dokument.getTrescDokumentu().getWywiad().alimentyProperty(), new BigDecimalConverter(2, RoundingMode.HALF_UP));
    }
}
