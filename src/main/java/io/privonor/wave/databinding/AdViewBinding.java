/*
 * Ties the layout ad_view to typed references for its root FrameLayout and sixteen views inside
 * it, including the custom VastPlayer and CountDownView widgets. inflate builds the tree and
 * passes it to bind. bind looks up each view by id in field order and throws NullPointerException
 * naming the first id it cannot find. It calls the constructor only once every view is found, so a
 * binding made by bind holds no null field. The public final fields are read directly by whoever
 * drives the screen, and getRoot returns the root for whoever places it.
 */
package io.privonor.wave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast.VastPlayer;
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.widget.CountDownView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.privonor.wave.R;

/**
 * Binding of layout ad_view, the full-screen ad screen: the root and the views its controllers drive.
 */
public final class AdViewBinding implements ViewBinding {

    /**
     * The inflated ad_view root itself; bind casts it, so the layout's top element must be a
     * FrameLayout.
     */
    public final FrameLayout root;

    public final FrameLayout adContainer;

    /**
     * Typed as a plain View, so bind accepts any view class under this id; backgroundMiddle and
     * backgroundBottom work the same way.
     */
    public final View backgroundTop;

    public final View backgroundMiddle;

    public final View backgroundBottom;

    /**
     * Declared as the SDK's VastPlayer. The generic findViewById in bind casts to it, so any other
     * view class under video_player fails with ClassCastException.
     */
    public final VastPlayer videoPlayer;

    public final ImageView videoFrame;

    public final ImageView adImageHolder;

    public final WebView installPrompt;

    public final ProgressBar progress;

    public final FrameLayout videoInstallButtonContainer;

    public final FrameLayout videoInstallButtonIconContainer;

    public final ImageView installIcon;

    public final ImageView mute;

    /**
     * A CountDownView, cast the same way when bind looks it up; the layout must declare that class
     * under countdown_close.
     */
    public final CountDownView countdownClose;

    public final ImageView close;

    public final ImageView skipVideo;

    /**
     * Stores the references as given, with no checks of its own; nulls are ruled out only when the
     * instance comes from bind.
     */
    public AdViewBinding(FrameLayout root, FrameLayout adContainer, View backgroundTop, View backgroundMiddle, View backgroundBottom, VastPlayer videoPlayer, ImageView videoFrame, ImageView adImageHolder, WebView installPrompt, ProgressBar progress, FrameLayout videoInstallButtonContainer, FrameLayout videoInstallButtonIconContainer, ImageView installIcon, ImageView mute, CountDownView countdownClose, ImageView close, ImageView skipVideo) {
        this.root = root;
        this.adContainer = adContainer;
        this.backgroundTop = backgroundTop;
        this.backgroundMiddle = backgroundMiddle;
        this.backgroundBottom = backgroundBottom;
        this.videoPlayer = videoPlayer;
        this.videoFrame = videoFrame;
        this.adImageHolder = adImageHolder;
        this.installPrompt = installPrompt;
        this.progress = progress;
        this.videoInstallButtonContainer = videoInstallButtonContainer;
        this.videoInstallButtonIconContainer = videoInstallButtonIconContainer;
        this.installIcon = installIcon;
        this.mute = mute;
        this.countdownClose = countdownClose;
        this.close = close;
        this.skipVideo = skipVideo;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public static AdViewBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is not attached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static AdViewBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always off here. When attachToParent is true the root is added below
        // instead, so true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.ad_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the same root whether or not it was attached, so the parent and the
        // returned binding share one set of views.
        return bind(root);
    }

    /**
     * A view missing from the layout fails here, not later when it is used.
     */
    public static AdViewBinding bind(View rootView) {
        // findViewById searches the whole tree under rootView, not only its direct children, so
        // each id must be unique under this root for the intended view to be found.
        FrameLayout adContainer = rootView.findViewById(R.id.ad_container);
        if (adContainer == null) {
            // getResourceName gives the id's full package:id/entry name, so the message names
            // exactly which view is missing.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ad_container));
        }
        View backgroundTop = rootView.findViewById(R.id.background_top);
        if (backgroundTop == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.background_top));
        }
        View backgroundMiddle = rootView.findViewById(R.id.background_middle);
        if (backgroundMiddle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.background_middle));
        }
        View backgroundBottom = rootView.findViewById(R.id.background_bottom);
        if (backgroundBottom == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.background_bottom));
        }
        VastPlayer videoPlayer = rootView.findViewById(R.id.video_player);
        if (videoPlayer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.video_player));
        }
        ImageView videoFrame = rootView.findViewById(R.id.video_frame);
        if (videoFrame == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.video_frame));
        }
        ImageView adImageHolder = rootView.findViewById(R.id.ad_image_holder);
        if (adImageHolder == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ad_image_holder));
        }
        WebView installPrompt = rootView.findViewById(R.id.install_prompt);
        if (installPrompt == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.install_prompt));
        }
        ProgressBar progress = rootView.findViewById(R.id.progress);
        if (progress == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.progress));
        }
        FrameLayout videoInstallButtonContainer = rootView.findViewById(R.id.video_install_button_container);
        if (videoInstallButtonContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.video_install_button_container));
        }
        FrameLayout videoInstallButtonIconContainer = rootView.findViewById(R.id.video_install_button_icon_container);
        if (videoInstallButtonIconContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.video_install_button_icon_container));
        }
        ImageView installIcon = rootView.findViewById(R.id.install_icon);
        if (installIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.install_icon));
        }
        ImageView mute = rootView.findViewById(R.id.mute);
        if (mute == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.mute));
        }
        CountDownView countdownClose = rootView.findViewById(R.id.countdown_close);
        if (countdownClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.countdown_close));
        }
        ImageView close = rootView.findViewById(R.id.close);
        if (close == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.close));
        }
        ImageView skipVideo = rootView.findViewById(R.id.skip_video);
        if (skipVideo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.skip_video));
        }
        // The root is cast only after every child check, so a missing child is reported before a
        // root of the wrong type.
        return new AdViewBinding((FrameLayout) rootView, adContainer, backgroundTop, backgroundMiddle, backgroundBottom, videoPlayer, videoFrame, adImageHolder, installPrompt, progress, videoInstallButtonContainer, videoInstallButtonIconContainer, installIcon, mute, countdownClose, close, skipVideo);
    }
}
