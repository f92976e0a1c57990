/*
 * Converts plan time units to Polish display names and back through a single bidirectional map.
 */
package pl.ixranix.otm.controllers.empatia.r2021r3.poz893.wywiad.wspolne;

import com.google.common.collect.ImmutableBiMap;

import javafx.util.StringConverter;

import pl.gov.du.r2021r3.poz893.wywiad.wspolne.ProponowanaPomoc.Plan.JednostkaCzasu;

/**
 * Polskie nazwy jednostek czasu planu pomocy.
 */
public class JednostkaCzasuConverter extends StringConverter<JednostkaCzasu> {

    /**
     * A BiMap requires distinct names, which keeps the inverse lookup unambiguous.
     */
    private static final ImmutableBiMap<JednostkaCzasu, String> NAZWY = ImmutableBiMap.of(
            JednostkaCzasu.D, "dzień",
            JednostkaCzasu.T, "tydzień",
            JednostkaCzasu.M, "miesiąc");

    @Override
    public String toString(JednostkaCzasu jednostka) {
        // A null unit is shown as empty text.
        return jednostka == null ? "" : NAZWY.get(jednostka);
    }

    @Override
    public JednostkaCzasu fromString(String nazwa) {
        // Only an exact name matches: "tydzień" gives T, while "" or any other text gives null.
        return NAZWY.inverse().get(nazwa);
    }
}
