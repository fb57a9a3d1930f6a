package io.privonor.wave.api.shared.billing.v1;

/**
 * Declares an empty final class with no fields, methods or constructor logic.
 */
public final class BillingV1Data {
}
