package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast;

public final class VastHolder {
    /**
     * Set once at construction; the holder only wraps this view.
     */
    public final VastUIView view;

    public VastHolder(VastUIView view) {
        super();

        this.view = view;
    }

}
