package pl.ixranix.otm;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;

import pl.ixranix.otm.beans.ZarzadcaWidokow;

/**
 * Start programu: kontekst Springa nad pl.ixranix.otm i okno główne z menu.
 */
public class Aplikacja extends Application {

    AnnotationConfigApplicationContext kontekst;

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void init() {
        // init runs before start, so the context and all beans exist when the first window asks
        // for them.
        kontekst = new AnnotationConfigApplicationContext();
        // Kontrolery o tej samej nazwie w pakietach kolejnych rozporządzeń muszą mieć różne nazwy
        // ziaren.
        kontekst.setBeanNameGenerator(FullyQualifiedAnnotationBeanNameGenerator.INSTANCE);
        // Scanning covers every subpackage, so beans and controllers of all regulation versions
        // are registered.
        kontekst.scan("pl.ixranix.otm");
        kontekst.refresh();
    }

    @Override
    public void start(Stage scena) {
        ZarzadcaWidokow zarzadcaWidokow = kontekst.getBean(ZarzadcaWidokow.class);
        // The menu is loaded through ZarzadcaWidokow, so its controller comes from the Spring
        // context.
        scena.setScene(new Scene(zarzadcaWidokow.wczytajWidok("fxml/menu.fxml")));
        scena.setTitle("Wywiad środowiskowy");
        scena.show();
    }

    @Override
    public void stop() {
        // Closing the context when the application stops releases the beans.
        kontekst.close();
    }
}
