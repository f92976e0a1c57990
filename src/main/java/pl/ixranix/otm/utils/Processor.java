package pl.ixranix.otm.utils;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import pl.ixranix.otm.slowo.r1.Slowo;

/**
 * Uzupełnia puste części dokumentu, aby formularze miały z czym się wiązać.
 */
public final class Processor {

    private Processor() {
    }

    /**
     * Każdą właściwość (getter i setter) typu z modelu schematów (pl.gov.), poza wyliczeniami i
     * słowami wybieranymi ze słowników, o wartości null ustawia na nowy obiekt; schodzi w głąb
     * każdej takiej właściwości. Listy pozostają bez zmian.
     */
    public static void expand(Object obiekt) {
        try {
            for (PropertyDescriptor wlasciwosc : Introspector.getBeanInfo(obiekt.getClass()).getPropertyDescriptors()) {
                Class<?> typ = wlasciwosc.getPropertyType();
                // Only properties with both getter and setter are filled. Types outside pl.gov.,
                // such as String or List, enumerations and dictionary words stay untouched.
                if (wlasciwosc.getReadMethod() == null || wlasciwosc.getWriteMethod() == null || typ == null
                        || !typ.getName().startsWith("pl.gov.") || typ.isEnum() || Slowo.class.isAssignableFrom(typ)) {
                    continue;
                }
                Object wartosc = wlasciwosc.getReadMethod().invoke(obiekt);
                if (wartosc == null) {
                    // Needs a public no-argument constructor. Otherwise the whole expansion stops
                    // with IllegalStateException.
                    wartosc = typ.getConstructor().newInstance();
                    wlasciwosc.getWriteMethod().invoke(obiekt, wartosc);
                }
                // Also descends into values that were already set, so gaps deep inside filled
                // parts are completed too.
                expand(wartosc);
            }
        } catch (IntrospectionException | ReflectiveOperationException wyjatek) {
            throw new IllegalStateException(wyjatek);
        }
    }
}
