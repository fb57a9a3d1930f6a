package io.privonor.wave.dsp.domain.fullscreen;

import io.privonor.wave.ad.AdType;
import io.privonor.wave.dsp.domain.Auction;
import io.privonor.wave.dsp.domain.Campaign;
import io.privonor.wave.dsp.domain.DspAd;
import io.privonor.wave.dsp.domain.Experiment;
import io.privonor.wave.dsp.domain.TestUser;

import java.util.List;
import java.util.Map;

/**
 * Adds fullscreen format, event list and install prompt to the base DspAd. Only prompt is mutable
 * after construction.
 */
public abstract class FullscreenAd extends DspAd {

    public final FullscreenType fullscreenType;

    public final List events;

    public InstallPromptModel prompt;
    public final boolean isRewarded;

    public FullscreenAd(String str, AdType adType, String str2, String str3, Auction auction, Experiment experiment, Integer num, List list, Campaign campaign, TestUser testUser, boolean z, Map map, String str4, String str5, String str6, boolean z2, FullscreenType fullscreenType, List list2) {
        // The boolean and map arguments are passed in the reverse order of this constructor's
        // parameters to match the superclass signature.
        super(str, adType, str2, str3, auction, experiment, num, list, campaign, testUser, map, z, str4, str5, str6, z2);
        this.fullscreenType = fullscreenType;
        this.events = list2;
        // Only VIDEO_REWARDED counts as rewarded; INTERSTITIAL and every other type yield false.
        this.isRewarded = adType == AdType.VIDEO_REWARDED;
    }
}
