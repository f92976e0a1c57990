package pl.ixranix.otm.controllers.slowo.r1;

import com.google.common.base.Equivalence;

import java.util.Objects;

import pl.ixranix.otm.slowo.r1.Slowo;

/**
 * Słowa są równoważne, gdy są tej samej klasy i mają ten sam kod.
 */
public class SlowoEquivalence extends Equivalence<Slowo> {

    @Override
    protected boolean doEquivalent(Slowo a, Slowo b) {
        // The description is ignored. Different classes with the same code are not equivalent.
        return a.getClass() == b.getClass() && Objects.equals(a.getKod(), b.getKod());
    }

    @Override
    protected int doHash(Slowo slowo) {
        // The hash uses the same two fields, so it agrees with doEquivalent.
        return Objects.hash(slowo.getClass(), slowo.getKod());
    }
}
