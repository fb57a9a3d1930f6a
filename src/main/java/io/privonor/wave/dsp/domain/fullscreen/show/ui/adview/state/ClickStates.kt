package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state

import android.os.Parcel
import android.os.Parcelable
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest.Extras.Click.Location

// The screen's states, in the order an ad goes through them. They hold no data, so each parcels
// to nothing and unparcels to its single instance.

/**
 * The ad itself: the MRAID page or the VAST video.
 */
object ShownState : DatalessState(Location.VIDEO) {
    private fun readResolve(): Any = ShownState

    @JvmField
    val CREATOR = StateCreator(ShownState)
}

/**
 * The VAST companion end card, after the video.
 */
object SkipState : DatalessState(Location.ENDCARD) {
    private fun readResolve(): Any = SkipState

    @JvmField
    val CREATOR = StateCreator(SkipState)
}

/**
 * The install prompt (second end card), shown when the ad has one.
 */
object EndCardState : DatalessState(Location.INSTALL_PROMPT) {
    private fun readResolve(): Any = EndCardState

    @JvmField
    val CREATOR = StateCreator(EndCardState)
}

/**
 * Nothing more to show: only the close button remains, or the screen closes.
 */
object HiddenState : DatalessState(Location.ENDCARD) {
    private fun readResolve(): Any = HiddenState

    @JvmField
    val CREATOR = StateCreator(HiddenState)
}

/** A state with nothing to parcel. */
abstract class DatalessState(location: Location) : ClickState(location) {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = Unit
}

class StateCreator<T : ClickState>(private val state: T) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = state

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<ClickState>(size) as Array<T?>
}
