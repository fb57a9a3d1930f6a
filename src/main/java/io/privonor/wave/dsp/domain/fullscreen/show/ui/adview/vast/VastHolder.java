package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast;

public final class VastHolder {
    /**
     * Set once at construction; the holder only wraps this view model.
     */
    public final VastUIView model;

    public VastHolder(VastUIView vastModel) {
        super();

        this.model = vastModel;
    }

}
