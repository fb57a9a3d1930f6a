package io.privonor.wave.sentry;

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse;
import io.privonor.wave.sentry.model.SentryLevel;

import java.util.Map;

/**
 * Only captureMessage and captureException carry an ad response. captureMessage takes a text as
 * its message, while captureExceptionWithDetails takes a SentryLevel and no ad response.
 */
public interface SentryReporter {
    /**
     * Sends a message to Sentry.
     *
     * @param msg The message to be sent.
     * @param message The text reported as the message of the error.
     * @param adResponse The AdResponse associated to ad session
     * @param extra Additional information to include as extras.
     *
     */
    void captureMessage(String msg, String message, RequestAdResponse adResponse, Map<String, String> extra);

    /**
     * Sends an exception to Sentry.
     *
     * @param msg The exception message.
     * @param t The exception instance.
     * @param adResponse The AdResponse associated to ad session
     * @param extra Additional information to include as extras.
     *
     */
    void captureException(String msg, Throwable t, RequestAdResponse adResponse, Map<String, String> extra);

    /**
     * Sends an exception along with details to Sentry.
     *
     * @param msg The exception message.
     * @param t The exception instance.
     * @param level The severity level.
     * @param extra Additional information to include as extras.
     *
     */
    void captureExceptionWithDetails(String msg, Throwable t, SentryLevel level, Map<String, String> extra);

    /** The name most callers use for captureExceptionWithDetails. */
    default void report(String msg, Throwable t, SentryLevel level, Map<String, String> extra) {
        captureExceptionWithDetails(msg, t, level, extra);
    }
}
