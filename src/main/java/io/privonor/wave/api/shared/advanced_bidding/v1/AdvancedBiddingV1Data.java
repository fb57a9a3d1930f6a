package io.privonor.wave.api.shared.advanced_bidding.v1;

/**
 * Declares a final class with no members, so it holds no state.
 */
public final class AdvancedBiddingV1Data {
}
