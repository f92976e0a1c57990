/*
 * Checks how ProducentSlow turns a dictionary of dated values into a forest of words valid on a
 * given day. The inline XML has item 1 with three dated values, the last one without a
 * description, and a nested item 1.1 with a single value. Each case builds a fresh forest and
 * flattens it to strings of the form "code description <- parent code".
 */
package pl.ixranix.otm.utils;

import static java.util.stream.Collectors.toList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.time.LocalDate;
import java.util.List;

import javax.xml.bind.JAXB;

import org.junit.jupiter.api.Test;

import pl.gov.du.r2021r3.poz893.wywiad.slowniki.RodzajSwiadczenia;
import pl.ixranix.common.collect.Forest;
import pl.ixranix.otm.slownik.r1.Slownik;

class ProducentSlowTest {

    private static final Slownik SLOWNIK = JAXB.unmarshal(new StringReader("<slownik>"
            + "<pozycja kod='1'>"
            + "<wartosc data='2015-01-01' kod='K' opis='Stary'/>"
            + "<wartosc data='2020-01-01' kod='K' opis='Nowy'/>"
            + "<wartosc data='2030-01-01' kod='K'/>"
            + "<pozycja kod='1.1'><wartosc data='2015-01-01' kod='K1' opis='Dziecko'/></pozycja>"
            + "</pozycja></slownik>"), Slownik.class);

    @Test
    void najnowszaWartoscDoDniaWygrywaAWartoscBezOpisuUkrywaSlowo() {
        // The day is earlier than every value date, so neither item has a value and the forest is
        // empty.
        assertEquals(List.of(), slowa(LocalDate.of(2014, 12, 31)));
        assertEquals(List.of("K Stary <- -", "K1 Dziecko <- K"), slowa(LocalDate.of(2019, 12, 31)));
        // A value dated exactly on the given day already applies, so Nowy replaces Stary.
        assertEquals(List.of("K Nowy <- -", "K1 Dziecko <- K"), slowa(LocalDate.of(2020, 1, 1)));
        // Od 2030 pozycja 1 nie ma opisu: znika, a jej dziecko staje się korzeniem.
        assertEquals(List.of("K1 Dziecko <- -"), slowa(LocalDate.of(2030, 1, 1)));
    }

    private static List<String> slowa(LocalDate data) {
        Forest<RodzajSwiadczenia> las = new ProducentSlow<>(RodzajSwiadczenia::new).slowa(SLOWNIK, data);
        // Entries follow the order of las.nodes(), and a root prints "-" in place of a parent
        // code.
        return las.nodes().stream()
                .map(s -> s.getKod() + " " + s.getOpis() + " <- " + las.parent(s).map(RodzajSwiadczenia::getKod).orElse("-"))
                .collect(toList());
    }
}
