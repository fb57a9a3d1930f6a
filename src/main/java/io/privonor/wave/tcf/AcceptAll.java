/*
 * Consent action that accepts everything on a given dialog layer. Two instances are equal exactly
 * when their layers match, and the layer itself serves as the hash code.
 */
package io.privonor.wave.tcf;

public final class AcceptAll extends ConsentAction {
    public final int layer;

    /** Accept all of the ad preferences dialog, layer 2. */
    public AcceptAll() {
        this(2);
    }

    public AcceptAll(int layer) {
        this.layer = layer;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AcceptAll)) {
            return false;
        }
        AcceptAll other = (AcceptAll) obj;
        return this.layer == other.layer;
    }

    @Override
    public final int hashCode() {
        // Equal layers give equal hashes, as equals requires.
        return this.layer;
    }

    @Override
    public final String toString() {
        return "AcceptAll(layer=" + this.layer + ")";
    }
}
