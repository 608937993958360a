package app.startup;

import O.C0;
import O.D0;
import O.E0;
import O.F0;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public abstract class BaseBindingActivity extends h.k_2 {
    public y0.a_2 binding;
    public Q2.d_2 activityResultListener;
    public final R2.g_2 bindingInflater;

    public BaseBindingActivity(Q2.b_2 inflater) {
        this.bindingInflater = (R2.g_2) inflater;
    }

    public final y0.a_2 getBinding() {
        y0.a_2 currentBinding = this.binding;
        if (currentBinding != null) {
            return currentBinding;
        }
        R2.h_2.j("binding");
        throw null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Q2.d_2 listener = this.activityResultListener;
        if (listener != null) {
            listener.c(requestCode, resultCode, intent);
        }
        this.activityResultListener = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int defaultLightScrim = b.o_2.a;
        Q2.b_2 darkModeDetector = b.F_2.d;
        b.G_2 statusBarStyle = new b.G_2(0, 0, darkModeDetector);
        int lightScrim = b.o_2.a;
        int darkScrim = b.o_2.b;
        b.G_2 navigationBarStyle = new b.G_2(lightScrim, darkScrim, darkModeDetector);
        View decorView = getWindow().getDecorView();
        R2.h_2.d(decorView, "window.decorView");
        Resources resources = decorView.getResources();
        R2.h_2.d(resources, "view.resources");
        boolean statusBarDark = (Boolean) darkModeDetector.invoke(resources);
        Resources resources2 = decorView.getResources();
        R2.h_2.d(resources2, "view.resources");
        boolean navigationBarDark = (Boolean) darkModeDetector.invoke(resources2);
        // Edge-to-edge implementation chosen by API level.
        int sdkInt = Build.VERSION.SDK_INT;
        a.a_2 edgeToEdge;
        if (sdkInt >= 30) {
            edgeToEdge = new b.t_2();
        } else if (sdkInt >= 29) {
            edgeToEdge = new b.s_2();
        } else if (sdkInt >= 28) {
            edgeToEdge = new b.r_2();
        } else if (sdkInt >= 26) {
            edgeToEdge = new b.q_2();
        } else {
            edgeToEdge = new b.p();
        }
        Window window = getWindow();
        R2.h_2.d(window, "window");
        edgeToEdge.V(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, navigationBarDark);
        Window window2 = getWindow();
        R2.h_2.d(window2, "window");
        edgeToEdge.a(window2);
        LayoutInflater layoutInflater = getLayoutInflater();
        R2.h_2.d(layoutInflater, "getLayoutInflater(...)");
        y0.a_2 inflatedBinding = (y0.a_2) ((Q2.b_2) this.bindingInflater).invoke(layoutInflater);
        R2.h_2.e(inflatedBinding, "<set-?>");
        this.binding = inflatedBinding;
        setContentView(getBinding().getRoot());
        SharedPreferences sharedPreferences = getSharedPreferences("QGLocalAI", 0);
        R2.h_2.d(sharedPreferences, "getSharedPreferences(...)");
        boolean darkMode = sharedPreferences.getBoolean("darkMode", false);
        Window window3 = getWindow();
        View decorView2 = getWindow().getDecorView();
        u2.e_2 keyboardController = new u2.e_2(decorView2);
        int sdkInt2 = Build.VERSION.SDK_INT;
        S1.a_2 insetsController = sdkInt2 >= 35 ? new F0(window3, keyboardController)
                : sdkInt2 >= 30 ? new E0(window3, keyboardController) : sdkInt2 >= 26 ? new D0(window3, keyboardController) : new C0(window3, keyboardController);
        boolean lightBars = !darkMode;
        insetsController.Z(lightBars);
        Window window4 = getWindow();
        View decorView3 = getWindow().getDecorView();
        u2.e_2 keyboardController2 = new u2.e_2(decorView3);
        int sdkInt3 = Build.VERSION.SDK_INT;
        (sdkInt3 >= 35 ? new F0(window4, keyboardController2)
                : sdkInt3 >= 30 ? new E0(window4, keyboardController2) : sdkInt3 >= 26 ? new D0(window4, keyboardController2) : new C0(window4, keyboardController2)).Y(lightBars);
    }
}
