/*
 * Event value carrying whether the ad is rewarded and its skip duration; equality, hashing and the
 * text form are all based on both fields.
 */
package io.privonor.wave.dsp.omsdk;

public final class VastLoaded implements OmsdkEvent {

    /**
     * Indicates whether the ad is rewarded.
     * */
    public final boolean rewarded;

    public final long skipDuration;

    public VastLoaded(
            boolean rewarded,
            long skipDuration
    ) {
        super();

        this.rewarded = rewarded;
        this.skipDuration = skipDuration;
    }

    /**
     * Two instances are equal only when both rewarded and skipDuration match; any other type,
     * including null, gives false.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VastLoaded)) {
            return false;
        } else {
            VastLoaded that = (VastLoaded)other;
            if (this.rewarded != that.rewarded) {
                return false;
            } else if (this.skipDuration != that.skipDuration) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so rewarded false with
        // skipDuration 5 yields 1237 * 31 + 5 = 38352.
        int result = Boolean.hashCode(this.rewarded);
        result = result * 31 + Long.hashCode(this.skipDuration);
            return result;
    }

    @Override
    public String toString() {
            return "VastLoaded(rewarded=" + this.rewarded + ", skipDuration=" + this.skipDuration + ")";
    }
}
