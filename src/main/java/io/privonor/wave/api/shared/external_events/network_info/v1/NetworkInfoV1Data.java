package io.privonor.wave.api.shared.external_events.network_info.v1;

/**
 * Declares an empty final class with no fields, methods or constructor logic.
 */
public final class NetworkInfoV1Data {

}
