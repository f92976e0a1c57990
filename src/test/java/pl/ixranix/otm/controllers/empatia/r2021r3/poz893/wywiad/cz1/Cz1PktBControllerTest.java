package pl.ixranix.otm.controllers.empatia.r2021r3.poz893.wywiad.cz1;

import static java.util.stream.Collectors.toList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

import pl.gov.du.r2021r3.poz893.wywiad.cz1i2.Dokument;
import pl.gov.du.r2021r3.poz893.wywiad.cz1i2.Dokument.TrescDokumentu.Wywiad;
import pl.gov.du.r2021r3.poz893.wywiad.cz1i2.Dokument.TrescDokumentu.Wywiad.Wydatki.Wydatek;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.RodzajWydatku;
import pl.gov.du.r2021r3.poz893.wywiad.wspolne.TakNie;
import pl.ixranix.otm.controllers.empatia.Cz1PktB;
import pl.ixranix.otm.utils.Processor;

class Cz1PktBControllerTest {

    @Test
    void wydatkiJednegoRodzajuWJednymWierszuAPolaZmieniajaModel() {
        Dokument dokument = new Dokument();
        Processor.expand(dokument);
        Wywiad wywiad = dokument.getTrescDokumentu().getWywiad();
        // The two code-10 rows must merge: 10.50 + 4.25 = 14.75. Their flags T and N disagree,
        // which gives N.
        wywiad.getWydatki().getWydatek().addAll(List.of(
                wydatek("10", "10.50", TakNie.T), wydatek("10", "4.25", TakNie.N), wydatek("01", null, null)));

        Cz1PktB.wypelnij("r2021r3", dokument);

        List<Wydatek> wydatki = wywiad.getWydatki().getWydatek();
        // After binding there is one expense of each kind in this fixed order. Index 7 is code 10,
        // index 0 is code 01, index 2 is code 03 and index 10 is code 99.
        assertEquals(List.of("01", "02", "03", "04", "05", "06", "07", "10", "11", "08", "99"),
                wydatki.stream().map(w -> w.getRodzaj().value()).collect(toList()));
        assertEquals(new BigDecimal("14.75"), wydatki.get(7).getKwota());
        assertEquals(TakNie.N, wydatki.get(7).getCzyOdliczac());
        // The code-01 row without an amount is given zero with scale 0. BigDecimal equality checks
        // scale as well.
        assertEquals(BigDecimal.ZERO, wydatki.get(0).getKwota());
        // A code-02 row is present though never added, with flag N.
        assertEquals(TakNie.N, wydatki.get(1).getCzyOdliczac());
        // The typed 12.3 is stored as 12.30, and 2500 and 200 as 2500.00 and 200.00, so these
        // amounts keep two decimals.
        assertEquals(new BigDecimal("12.30"), wydatki.get(2).getKwota());
        assertEquals(TakNie.T, wydatki.get(2).getCzyOdliczac());
        assertEquals("leki", wydatki.get(10).getUwagi());
        assertEquals(new BigDecimal("2500.00"), wywiad.getDochod());
        assertEquals(new BigDecimal("300.00"), wywiad.getWydatki().getRazem());
        assertEquals("brat", wywiad.getKrewni());
        assertEquals(new BigDecimal("200.00"), wywiad.getAlimenty());
    }

    private static Wydatek wydatek(String rodzaj, String kwota, TakNie czyOdliczac) {
        Wydatek wydatek = new Wydatek();
        wydatek.setRodzaj(RodzajWydatku.fromValue(rodzaj));
        // A null amount stays null, so the later zero shows what the binding did.
        wydatek.setKwota(kwota == null ? null : new BigDecimal(kwota));
        wydatek.setCzyOdliczac(czyOdliczac);
        return wydatek;
    }
}
