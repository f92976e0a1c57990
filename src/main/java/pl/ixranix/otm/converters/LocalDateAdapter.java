/*
 * Maps ISO-8601 date text in XML to LocalDate and back.
 */
package pl.ixranix.otm.converters;

import java.time.LocalDate;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Daty w XML w postaci rrrr-mm-dd.
 */
public class LocalDateAdapter extends XmlAdapter<String, LocalDate> {

    @Override
    public LocalDate unmarshal(String tekst) {
        // Text not in yyyy-mm-dd form throws DateTimeParseException.
        return LocalDate.parse(tekst);
    }

    @Override
    public String marshal(LocalDate data) {
        return data.toString();
    }
}
