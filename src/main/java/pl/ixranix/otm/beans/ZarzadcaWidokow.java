/*
 * Loads FXML views from the classpath and has their controllers created by the Spring context, so
 * controllers receive injected beans. przygotujEdytor joins this with RepozytoriumWywiadow: it
 * loads the view, reads an interview from a file and binds it to that view's controller.
 */
package pl.ixranix.otm.beans;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

import pl.gov.mpips.xsd.csizs.otm.sd.komunikacja.Wywiad;
import pl.ixranix.otm.controllers.empatia.Editor;

/**
 * Wczytuje widoki FXML z kontrolerami z kontekstu Springa.
 */
@Component
public class ZarzadcaWidokow {

    @Autowired
    private ApplicationContext kontekst;

    @Autowired
    private RepozytoriumWywiadow repozytoriumWywiadow;

    /**
     * @return Wczytany loader widoku z classpath: korzeń i kontroler.
     */
    public FXMLLoader zaladuj(String widok) {
        // The resource name is a classpath path without a leading slash, such as fxml/menu.fxml.
        FXMLLoader loader = new FXMLLoader(ZarzadcaWidokow.class.getClassLoader().getResource(widok));
        // Each fx:controller class is requested from Spring by type; the prototype-scoped
        // controllers therefore come as a fresh instance on every load.
        loader.setControllerFactory(kontekst::getBean);
        try {
            loader.load();
        } catch (IOException wyjatek) {
            throw new UncheckedIOException(wyjatek);
        }
        return loader;
    }

    public Parent wczytajWidok(String widok) {
        return zaladuj(widok).getRoot();
    }

    public Stage nowaScena(Pane pane) {
        Stage scena = new Stage();
        scena.setScene(new Scene(pane));
        return scena;
    }

    /**
     * Wczytuje widok edytora i wiąże jego kontroler z wywiadem zapisanym w pliku *sciezka*.
     */
    public Parent przygotujEdytor(String widok, Path sciezka) {
        FXMLLoader loader = zaladuj(widok);
        Wywiad wywiad = repozytoriumWywiadow.wczytaj(sciezka);
        // The view's controller must implement Editor for Wywiad, otherwise this cast fails with
        // ClassCastException. Binding comes after zaladuj because FXML fields are injected during
        // load.
        loader.<Editor<Wywiad>>getController().bind(wywiad);
        return loader.getRoot();
    }
}
