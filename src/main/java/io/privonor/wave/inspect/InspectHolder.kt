package io.privonor.wave.inspect

/**
 * The inspect data source handed to InspectManager. The screenshots themselves come from the
 * native part (ActivityCaptureUtil), so this holder carries nothing of its own.
 */
class InspectHolder
