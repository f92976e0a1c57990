package pl.ixranix.otm.model;

/**
 * Rozporządzenia, według których tworzone są wywiady. Ostatnie jest domyślne.
 */
public enum Rozporzadzenie {
    /**
     * Ustawienia looks names up with valueOf, so renaming a constant breaks existing settings.
     */
    WDU20160001406,
    WDU20210000893,
    WDU20210000893_R2,
    WDU20210000893_R3
}
