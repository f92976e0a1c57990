/*
 * JAXB-mapped dictionary entry; nested pozycja elements make the entries a tree.
 */
package pl.ixranix.otm.slownik.r1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import lombok.Getter;

/**
 * Pozycja słownika: kod pozycji, wartości w czasie i pozycje podrzędne.
 */
@Getter
@XmlAccessorType(XmlAccessType.FIELD)
public class Pozycja {

    @XmlAttribute
    private String kod;

    /**
     * The lists start empty, so an entry without child or value elements yields empty lists rather
     * than null.
     */
    @XmlElement(name = "pozycja")
    private List<Pozycja> pozycje = new ArrayList<>();

    @XmlElement(name = "wartosc")
    private List<Wartosc> wartosci = new ArrayList<>();
}
