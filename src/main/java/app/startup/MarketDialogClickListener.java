/*
 * Dialog button handler that sends the user to this app's store listing, built from the running
 * package name. It opens a web page instead when no installed activity can handle the store link.
 */
package app.startup;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class MarketDialogClickListener implements DialogInterface.OnClickListener {
    public final LaunchActivity activity;

    public MarketDialogClickListener(LaunchActivity launchActivity) {
        this.activity = launchActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and the button index are ignored, so every button wired to this listener does
        // the same thing.
        LaunchActivity launchActivity = this.activity;
        // Falls back to the download web page when no app store is installed.
        try {
            // The id comes from getPackageName, so a package named a.b yields the query id=a.b and
            // the same code works under any application id.
            launchActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + launchActivity.getPackageName())));
        } catch (ActivityNotFoundException unused) {
            launchActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://downloads.example/app.html#download")));
        }
    }
}
