/*
 * A fixed "no ad for this id" show failure. Equality is by type, so any instance, not just
 * INSTANCE, equals any other, and all instances share one hash code and toString.
 */
package io.privonor.wave.dsp.domain.fullscreen.show;

public final class NotAvailableResult extends FullscreenShowException {

    public static final NotAvailableResult INSTANCE = new NotAvailableResult();

    public NotAvailableResult() {
        super(null, "No ad was available for the provided id");
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof NotAvailableResult);
    }

    @Override
    public final int hashCode() {
        return -18213886;
    }

    @Override
    public final String toString() {
        return "NotAvailable";
    }
}
