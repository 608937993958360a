/*
 * Toolbar menu handler whose behaviour is picked by a type code and two untyped fields. Type 0
 * treats first as a WebActivity and second as a URL string, and opens that URL externally when
 * menu item 1 is tapped. Every other type treats first as a map from menu item id to Action and
 * second as a callback that receives the chosen action's id.
 */
package app.startup;

import app.bridge.Action;
import app.bridge.ArgCallback;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import java.util.LinkedHashMap;

import androidx.appcompat.widget.Toolbar;

import tech.norlatix.localai.ui.activity.WebActivity;

public final class MenuItemClickHandler implements Toolbar.OnMenuItemClickListener {
    public final int type;
    public final Object first;
    public final Object second;

    public MenuItemClickHandler(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }


    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int type = this.type;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (type) {
            case 0:
                WebActivity webActivity = (WebActivity) obj2;
                String str = (String) obj;
                if (menuItem.getItemId() != 1) {
                    // Returning false reports items other than id 1 as not handled by this
                    // listener.
                    return false;
                }
                try {
                    // Any failure to start the viewer is swallowed, and the click still counts as
                    // handled.
                    webActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
                } catch (Exception ignored) {
                }
                break;
            default:
                LinkedHashMap linkedHashMap = (LinkedHashMap) obj2;
                ArgCallback callback = (ArgCallback) obj;
                // getItemId is boxed to an Integer key, so the map must be keyed by Integer ids.
                // An id with no entry is ignored but is still reported as handled.
                Action action = (Action) linkedHashMap.get(menuItem.getItemId());
                if (action != null) {
                    callback.invoke(action.id);
                }
                break;
        }
        return true;
    }
}
