// Stand-in for the CSJ ad SDK's click handler factory
package com.lorradex.download;

import android.content.Context;

import com.lorradex.click.ClickHandler;
import com.lorradex.model.RenderContext;

public final class ClickHandlerFactory {
    public static ClickHandler create(Context context, RenderContext ad, String tag) {
        return new ClickHandler();
    }
}
