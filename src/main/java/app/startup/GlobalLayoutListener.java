package app.startup;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;

import m.E0;
import m.O_2;
import m.S_2;

import app.databinding.ActivityMainBinding;

import tech.norlatix.localai.ui.activity.MainActivity;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int type;
    public final Object target;

    public GlobalLayoutListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.type) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                ((ActivityMainBinding) mainActivity.getBinding()).rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mainActivity.logElapsedIfStarted("\u9996\u6b21\u5e03\u5c40\u5b8c\u6210");
                return;
            case 1:
                l.g_2 menuPopup = (l.g_2) this.target;
                ArrayList arrayList = menuPopup.h;
                if (menuPopup.isShowing() && arrayList.size() > 0 && !((l.f_2) arrayList.get(0)).a.y) {
                    View view = menuPopup.o;
                    if (view == null || !view.isShown()) {
                        menuPopup.dismiss();
                        return;
                    }
                    Iterator iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                        ((l.f_2) iterator.next()).a.show();
                    }
                }
                return;
            case 2:
                l.D_2 standardPopup = (l.D_2) this.target;
                E0 popupWindow = standardPopup.h;
                if (standardPopup.isShowing() && !popupWindow.y) {
                    View view2 = standardPopup.m;
                    if (view2 == null || !view2.isShown()) {
                        standardPopup.dismiss();
                        return;
                    }
                    popupWindow.show();
                }
                return;
            case 3:
                S_2 spinner = (S_2) this.target;
                if (!spinner.getInternalPopup().isShowing()) {
                    spinner.f.k(spinner.getTextDirection(), spinner.getTextAlignment());
                }
                ViewTreeObserver viewTreeObserver = spinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
                return;
            default:
                O_2 dropdownPopup = (O_2) this.target;
                View view3 = dropdownPopup.G;
                dropdownPopup.getClass();
                if (view3.isAttachedToWindow() && view3.getGlobalVisibleRect(dropdownPopup.E)) {
                    dropdownPopup.q();
                    dropdownPopup.show();
                    return;
                }
                dropdownPopup.dismiss();
                return;
        }
    }
}
