/*
 * Declares a final class with no fields or methods.
 */
package io.privonor.wave.api.billing_tracker.service.v1;

public final class BillingTrackerRequest {
}
