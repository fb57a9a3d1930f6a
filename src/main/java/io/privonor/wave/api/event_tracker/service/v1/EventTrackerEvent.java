/*
 * Declares a final class with no fields or methods.
 */
package io.privonor.wave.api.event_tracker.service.v1;

public final class EventTrackerEvent {
}
