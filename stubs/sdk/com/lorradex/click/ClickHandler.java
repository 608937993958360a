// Stand-in for the CSJ ad SDK's ad click handler; the stand-in downloads and opens nothing
package com.lorradex.click;

import com.lorradex.model.RenderContext;

public class ClickHandler {
    private final Options options = new Options();

    public Options getOptions() {
        return options;
    }

    public void handleAdClick(RenderContext ad, boolean fromDialog) {
    }

    public static class Options {
        public void setShowDialog(boolean showDialog) {
        }
    }
}
