/*
 * Three boxed Boolean settings, each null until set, so unset differs from false.
 */
package io.privonor.wave.dsp.ads;

public final class AdsTargeting {
    public Boolean hasConsent;
    public Boolean isChildDirected;
    public Boolean isRestricted;
}
