/*
 * Holds a named measurement event with an optional duration and volume, compared and hashed by all
 * three fields.
 */
package io.privonor.wave.dsp.omsdk

class OmEvent(val eventName: String, val duration: Float?, val volume: Float?) : OmsdkEvent {
	/**
	 * Builds an event with no duration or volume, as PauseTask and ResumeTask use.
	 */
	constructor(eventName: String) : this(eventName, null, null)

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is OmEvent) return false

		if (eventName != other.eventName) return false
		if (duration != other.duration) return false
		if (volume != other.volume) return false

		return true
	}

	override fun hashCode(): Int {
		var result = eventName.hashCode()
		// A null duration or volume hashes as 0, which agrees with equals treating two nulls as
		// equal.
		result = 31 * result + (duration?.hashCode() ?: 0)
		result = 31 * result + (volume?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "Event(eventName=$eventName, duration=$duration, volume=$volume)"
	}
}
