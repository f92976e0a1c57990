/*
 * JAXB root of a dictionary file: an identifier plus the top-level entries, each of which carries
 * its own subtree.
 */
package pl.ixranix.otm.slownik.r1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Getter;

/**
 * Słownik zapisany w XML: identyfikator (np. PSs-020) i drzewo pozycji.
 */
@Getter
@XmlRootElement(name = "slownik")
@XmlAccessorType(XmlAccessType.FIELD)
public class Slownik {

    /**
     * Unannotated under field access, so it maps to a child element named identyfikator.
     */
    private Identyfikator identyfikator;

    @XmlElement(name = "pozycja")
    private List<Pozycja> pozycje = new ArrayList<>();

    @Getter
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Identyfikator {

        /**
         * The three parts of the identifier are read as attributes of the identyfikator element.
         */
        @XmlAttribute
        private String obszar;

        @XmlAttribute
        private String typ;

        @XmlAttribute
        private String numer;
    }
}
