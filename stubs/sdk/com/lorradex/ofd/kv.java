// Stand-in for the CSJ ad SDK's image helper: shows a drawable found by name
package com.lorradex.ofd;

import android.content.Context;
import android.widget.ImageView;

public final class kv {
    public static void yb(Context context, String name, ImageView view, int density) {
        view.setImageResource(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }
}
