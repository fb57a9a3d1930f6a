package io.privonor.wave.inspect

import java.io.IOException

/**
 * What InspectRepository.postInspectEvent calls when the event could not be sent after its
 * retries.
 */
internal typealias FailedInspectEventAction = (IOException) -> Unit
