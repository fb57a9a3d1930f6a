package io.privonor.wave.api.s2s_wrapper.service.v1;

/**
 * Declares a final class with no members, so it holds no state.
 */
public final class S2sWrapperServiceV1Data {

}
