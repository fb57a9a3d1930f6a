package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state

import android.os.Parcel
import android.os.Parcelable
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest.Extras.Click.Location

// The screen's states, in the order an ad goes through them. They hold no data, so each parcels
// to nothing and unparcels to its single instance.

/**
 * The ad itself: the MRAID page or the VAST video.
 */
object ShownState : ClickState(Location.VIDEO) {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    private fun readResolve(): Any = ShownState

    @JvmField
    val CREATOR = StateCreator(ShownState)
}

/**
 * The VAST companion end card, after the video.
 */
object SkipState : ClickState(Location.ENDCARD) {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    private fun readResolve(): Any = SkipState

    @JvmField
    val CREATOR = StateCreator(SkipState)
}

/**
 * The install prompt (second end card), shown when the ad has one.
 */
object EndCardState : ClickState(Location.INSTALL_PROMPT) {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    private fun readResolve(): Any = EndCardState

    @JvmField
    val CREATOR = StateCreator(EndCardState)
}

/**
 * Nothing more to show: only the close button remains, or the screen closes.
 */
object HiddenState : ClickState(Location.ENDCARD) {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    private fun readResolve(): Any = HiddenState

    @JvmField
    val CREATOR = StateCreator(HiddenState)
}

class StateCreator<T : ClickState>(private val state: T) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = state

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<ClickState>(size) as Array<T?>
}
