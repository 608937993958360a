/*
 * View binding of an H5 page. It holds the toolbar container, the CommonWebView, the error text,
 * the banner ad, the nav bar and the banner space. Its three-argument inflate matches the method
 * that BaseBindingFragment looks up by reflection.
 */
package tech.norlatix.localai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import tech.norlatix.localai.R;
import tech.norlatix.localai.sdk.BannerAdView;
import tech.norlatix.localai.web.CommonWebView;

/** View binding of res/layout/h5_page.xml. */
public final class H5PageBinding implements ViewBinding {
    private final FrameLayout root;
    public final FrameLayout toolbarContainer;
    public final CommonWebView webView;
    public final TextView errorView;
    public final BannerAdView bannerAdView;
    public final View navBar;
    public final View bannerSpace;

    private H5PageBinding(View root) {
        // The cast needs the layout's root to be a FrameLayout.
        this.root = (FrameLayout) root;
        this.toolbarContainer = root.findViewById(R.id.toolbarContainer);
        this.webView = root.findViewById(R.id.webView);
        this.errorView = root.findViewById(R.id.errorView);
        this.bannerAdView = root.findViewById(R.id.bannerAdView);
        this.navBar = root.findViewById(R.id.navBar);
        this.bannerSpace = root.findViewById(R.id.bannerSpace);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static H5PageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // BaseBindingFragment passes attachToParent false, so the inflated root, not the parent,
        // is wrapped here.
        return new H5PageBinding(inflater.inflate(R.layout.h5_page, parent, attachToParent));
    }
}
