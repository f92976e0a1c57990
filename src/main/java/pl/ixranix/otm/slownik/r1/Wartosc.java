/*
 * JAXB-mapped dated value of a dictionary entry, read entirely from XML attributes.
 */
package pl.ixranix.otm.slownik.r1;

import java.time.LocalDate;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import lombok.Getter;

import pl.ixranix.otm.converters.LocalDateAdapter;

/**
 * Wartość pozycji słownika obowiązująca od dnia *data*.
 */
@Getter
@XmlAccessorType(XmlAccessType.FIELD)
public class Wartosc {

    /**
     * Converted by LocalDateAdapter, so the attribute must be in yyyy-mm-dd form.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(LocalDateAdapter.class)
    private LocalDate data;

    /**
     * kod and opis are read as plain strings.
     */
    @XmlAttribute
    private String kod;

    @XmlAttribute
    private String opis;
}
