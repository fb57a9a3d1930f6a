/*
 * Holds a single MediationAdLoadListener.Banner in a final field, set once at construction.
 */
package io.privonor.wave.dsp.adapter.banner;

import io.privonor.wave.mediation.MediationAdLoadListener;

public final class BannerLoadHolder {

    public final MediationAdLoadListener.Banner banner;

    public BannerLoadHolder(MediationAdLoadListener.Banner banner) {
        this.banner = banner;
    }
}
