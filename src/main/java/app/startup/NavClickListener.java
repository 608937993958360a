package app.startup;

import android.view.View;

/**
 * The type is stored, but onClick never reads it.
 */
public final class NavClickListener implements View.OnClickListener {
    public final int type;

    public NavClickListener(int i) {
        this.type = i;
    }

    // A mask takes the click so that the views below it get none; nothing further happens.
    @Override
    public final void onClick(View view) {
    }
}
