package app.startup;

import app.bridge.Action;
import app.bridge.ArgCallback;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import java.util.LinkedHashMap;

import m.Z0;

import tech.norlatix.localai.ui.activity.WebActivity;

public final class MenuItemClickHandler implements Z0, K.b_2 {
    public final int type;
    public final Object first;
    public final Object second;

    public MenuItemClickHandler(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public void onCancel() {
        v0.r_2 transition = (v0.r_2) this.first;
        androidx.fragment.app.d_2 onCancelAction = (androidx.fragment.app.d_2) this.second;
        transition.d();
        onCancelAction.run();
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
                int tabIndex = WebActivity.DEFAULT_TAB_INDEX;
                if (menuItem.getItemId() != 1) {
                    return false;
                }
                try {
                    webActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                } catch (Exception ignored) {
                }
                break;
            default:
                LinkedHashMap linkedHashMap = (LinkedHashMap) obj2;
                ArgCallback callback = (ArgCallback) obj;
                Action action = (Action) linkedHashMap.get(menuItem.getItemId());
                if (action != null) {
                    callback.invoke(action.id);
                }
                break;
        }
        return true;
    }
}
