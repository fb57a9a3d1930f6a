/*
 * Base for clickthrough states that carry the click Location; every subclass must be both
 * Serializable and Parcelable, so its instances can be serialized or written to a Parcel.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state;

import android.os.Parcelable;

import io.privonor.wave.api.event_tracker.service.v1.TrackRequest;

import java.io.Serializable;

/**
 * Ad clickthrough state.
 *
 * Location types match {@link TrackRequest.Extras.Click.Location}.
 * */
public abstract class ClickState implements Serializable, Parcelable {

    public final TrackRequest.Extras.Click.Location location;

    public ClickState(
            TrackRequest.Extras.Click.Location location
    ) {
        super();

        this.location = location;
    }

}
