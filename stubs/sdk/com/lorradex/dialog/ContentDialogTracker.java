// Stand-in for the CSJ ad SDK's tracker of shown content dialogs; the stand-in keeps no record
package com.lorradex.dialog;

public final class ContentDialogTracker {
    private static final ContentDialogTracker INSTANCE = new ContentDialogTracker();

    public static ContentDialogTracker getInstance() {
        return INSTANCE;
    }

    public void onShown(String key) {
    }
}
