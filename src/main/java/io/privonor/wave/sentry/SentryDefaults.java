package io.privonor.wave.sentry;

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse;

import java.util.Map;

import kotlin.collections.MapsKt;

public abstract class SentryDefaults {


    public static void sendWithDefaults(final SentryReporter sentryReporter, final String msg, final Throwable t, final RequestAdResponse adResponse, final Map map, int defaultsMask) {
        // Bit 4 of defaultsMask replaces adResponse with null. Bit 8 replaces map with an empty
        // map. For example, defaultsMask = 12 drops both.
        sentryReporter.captureException(msg, t, (defaultsMask & 4) != 0 ? null : adResponse, (defaultsMask & 8) != 0 ? MapsKt.emptyMap() : map);
    }

    /** No ad response and no extras, the defaults the Kotlin sendWithDefaults takes. */
    public static void sendWithDefaults(final SentryReporter sentryReporter, final String msg, final Throwable t) {
        sendWithDefaults(sentryReporter, msg, t, null, null, 12);
    }
}
