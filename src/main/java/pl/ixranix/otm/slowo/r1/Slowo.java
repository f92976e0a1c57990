package pl.ixranix.otm.slowo.r1;

/**
 * Słowo wybierane ze słownika: kod i opis.
 */
public interface Slowo {

    /**
     * The code identifies the word. SlowoEquivalence compares only the code and the class.
     */
    String getKod();

    void setKod(String kod);

    String getOpis();

    void setOpis(String opis);
}
