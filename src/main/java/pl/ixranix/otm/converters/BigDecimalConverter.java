/*
 * Converts amounts between text and BigDecimal, rounding parsed values to a fixed scale.
 */
package pl.ixranix.otm.converters;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javafx.util.StringConverter;

/**
 * Kwoty: pusty tekst to null, liczba zaokrąglana do podanej skali.
 */
public class BigDecimalConverter extends StringConverter<BigDecimal> {

    private final int skala;

    private final RoundingMode zaokraglenie;

    public BigDecimalConverter(int skala, RoundingMode zaokraglenie) {
        this.skala = skala;
        this.zaokraglenie = zaokraglenie;
    }

    @Override
    public String toString(BigDecimal wartosc) {
        // toPlainString avoids exponent notation, so 1E+3 shows as "1000"; output is not rescaled.
        return wartosc == null ? "" : wartosc.toPlainString();
    }

    @Override
    public BigDecimal fromString(String tekst) {
        // With scale 2 and HALF_UP, "  12.345 " gives 12.35 and "5" gives 5.00; non-numeric text
        // throws NumberFormatException.
        return tekst == null || tekst.trim().isEmpty() ? null : new BigDecimal(tekst.trim()).setScale(skala, zaokraglenie);
    }
}
