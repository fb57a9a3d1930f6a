package io.privonor.wave.api.external_events.service.v3;

/**
 * Declares a final class with no members, so it holds no state.
 */
public final class ExternalEventsServiceV3Data {

}
