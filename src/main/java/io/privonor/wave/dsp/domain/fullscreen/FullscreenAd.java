package io.privonor.wave.dsp.domain.fullscreen;

import io.privonor.wave.ad.AdType;
import io.privonor.wave.dsp.domain.AdResponseExtraValue;
import io.privonor.wave.dsp.domain.Auction;
import io.privonor.wave.dsp.domain.Campaign;
import io.privonor.wave.dsp.domain.DspAd;
import io.privonor.wave.dsp.domain.Experiment;
import io.privonor.wave.dsp.domain.TestUser;
import io.privonor.wave.dsp.domain.fullscreen.vast.UIOptions;
import io.privonor.wave.dsp.domain.fullscreen.vast.VastModel;

import java.util.ArrayList;

import java.util.List;
import java.util.Map;

/**
 * Adds fullscreen format, event list and install prompt to the base DspAd. Only prompt is mutable
 * after construction (besides the ad screen's impressionPending flag).
 */
public abstract class FullscreenAd extends DspAd {

    public final FullscreenType fullscreenType;

    public final List events;

    public InstallPromptModel prompt;
    public final boolean isRewarded;

    public FullscreenAd(String id, AdType adType, String placementId, String bidderName, Auction auction, Experiment experiment, Integer partition, List experiments, Campaign campaign, TestUser testUser, boolean isAdvancedBidding, Map extras, String viewUrl, String clickUrl, String creativeId, boolean isOm, FullscreenType fullscreenType, List events) {
        // The boolean and map arguments are passed in the reverse order of this constructor's
        // parameters to match the superclass signature.
        super(id, adType, placementId, bidderName, auction, experiment, partition, experiments, campaign, testUser, extras, isAdvancedBidding, viewUrl, clickUrl, creativeId, isOm);
        this.fullscreenType = fullscreenType;
        this.events = events;
        // Only VIDEO_REWARDED counts as rewarded; INTERSTITIAL and every other type yield false.
        this.isRewarded = adType == AdType.VIDEO_REWARDED;
    }

    /**
     * True until the ad screen has reported the impression (presented) of this ad.
     */
    public boolean impressionPending = true;

    /**
     * Impression tracker urls pinged when the ad is shown: the events list given at construction.
     */
    @SuppressWarnings("unchecked")
    public List<String> getTrackingUrls() {
        return events;
    }

    /**
     * Ads whose clicks go through S2S Click open the url that call answers, not the clicked one.
     */
    public boolean getHandlesClicks() {
        return getClickEnabled();
    }

    public InstallPromptModel getImagePrompt() {
        return prompt;
    }

    public FullscreenType getViewType() {
        return fullscreenType;
    }

    public boolean getRewarded() {
        return isRewarded;
    }

    /**
     * An MRAID (HTML) ad, shown in the shared WebView of MraidAdState.
     */
    public static final class MRAID extends FullscreenAd {

        public final boolean injectScript;

        public MRAID(String adId, AdType adType, String placementId, String bidderName, Auction auction, Experiment experiment, Integer partition, List<Experiment> experiments, Campaign campaign, TestUser testUser, boolean isAdvancedBidding, Map<String, AdResponseExtraValue> extras, String viewUrl, String clickUrl, List<String> imptrackers, String creativeId, boolean injectScript) {
            // The OM script is injected into the markup exactly when the ad is measured.
            super(adId, adType, placementId, bidderName, auction, experiment, partition, experiments, campaign, testUser, isAdvancedBidding, extras, viewUrl, clickUrl, creativeId, injectScript, FullscreenType.MRAID, imptrackers);
            this.injectScript = injectScript;
        }
    }

    /**
     * A VAST video ad: the parsed model, the media paths filled in as downloads finish, and the
     * response's ui options.
     */
    public static final class Vast extends FullscreenAd {

        public final boolean isSkipAllowed;

        public final VastModel vastModel;

        public final UIOptions uiOptions;

        /**
         * Local path of the downloaded install-button icon; null until (or unless) it is
         * downloaded.
         */
        public String vastPath;

        public Vast(String adId, AdType adType, String placementId, String bidder, Auction auction, Experiment experiment, Integer partition, List<Experiment> experiments, Campaign campaign, TestUser testUser, boolean isAdvancedBidding, String clickUrl, Map<String, AdResponseExtraValue> extras, List<String> impTrackers, String creativeId, boolean isSkipAllowed, String viewUrl, boolean isOm, VastModel vastModel, UIOptions uiOptions) {
            // The VAST <Impression> urls are pinged on show together with the response's
            // impression trackers.
            super(adId, adType, placementId, bidder, auction, experiment, partition, experiments, campaign, testUser, isAdvancedBidding, extras, viewUrl, clickUrl, creativeId, isOm, FullscreenType.VAST, concat(impTrackers, vastModel.getImpressions()));
            this.isSkipAllowed = isSkipAllowed;
            this.vastModel = vastModel;
            this.uiOptions = uiOptions;
        }

        private static List<String> concat(List<String> first, List<String> second) {
            List<String> all = new ArrayList<>(first);
            all.addAll(second);
            return all;
        }

        public boolean getSkipDisabled() {
            return !isSkipAllowed;
        }

        public String getInstallIconUrl() {
            return vastPath;
        }

        /**
         * The install button's reveal delay; null when the response sets no timeout for it.
         */
        public Long getInstallButtonDelay() {
            return uiOptions == null ? null : uiOptions.getVideo().getDelayMillis();
        }

        // The Open Measurement code reads the model under these names.
        public VastModel getVast() {
            return vastModel;
        }

        public VastModel getVastData() {
            return vastModel;
        }
    }
}
