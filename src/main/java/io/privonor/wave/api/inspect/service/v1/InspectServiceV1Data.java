package io.privonor.wave.api.inspect.service.v1;

/**
 * Declares a final class with no members, so it holds no state.
 */
public final class InspectServiceV1Data {

}
