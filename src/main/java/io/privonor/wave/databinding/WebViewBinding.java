/*
 * Holds a FrameLayout root and a WebView, both built by the caller; getRoot returns the
 * FrameLayout, so that is the view a host attaches.
 */
package io.privonor.wave.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class WebViewBinding implements ViewBinding {

    public final FrameLayout root;

    public final WebView webView;

    public WebViewBinding(FrameLayout frameLayout, WebView webView) {
        this.root = frameLayout;
        this.webView = webView;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
