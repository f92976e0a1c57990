package pl.ixranix.otm.model;

import com.google.common.base.Strings;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * Ustawienia programu: właściwości systemowe (-DwersjaSchematow=...) lub plik
 * ustawienia.properties w katalogu roboczym.
 */
@Component
@PropertySource(value = "file:ustawienia.properties", ignoreResourceNotFound = true, encoding = "UTF-8")
public class Ustawienia {

    @Autowired
    private Environment srodowisko;

    /**
     * @return Rozporządzenie z ustawienia *wersjaSchematow* lub null, gdy go nie podano.
     */
    public Rozporzadzenie getWersjaSchematow() {
        // System properties are searched before the file's properties, so -DwersjaSchematow
        // overrides the file.
        String wersjaSchematow = srodowisko.getProperty("wersjaSchematow");
        // An empty value counts as unset. An unknown name throws IllegalArgumentException from
        // valueOf.
        return Strings.isNullOrEmpty(wersjaSchematow) ? null : Rozporzadzenie.valueOf(wersjaSchematow);
    }
}
