package io.privonor.wave.ad.banner;

import java.util.LinkedHashMap;

/**
 * Raw LinkedHashMap keeps insertion order on iteration; keys and values are untyped, so readers
 * must cast.
 */
public final class BannerSlots {
    public final LinkedHashMap entries = new LinkedHashMap<>();
}
