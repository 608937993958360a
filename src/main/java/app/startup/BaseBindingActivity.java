/*
 * Base activity that inflates a view binding through a function supplied by the subclass, shows
 * its root as the content view, and tints the system bars from a stored theme flag. onCreate must
 * run before getBinding, which throws until the binding is stored. Callers may set one pending
 * result listener. onActivityResult hands each result to that listener at most once and then
 * clears it.
 */
package app.startup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewbinding.ViewBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseBindingActivity<B extends ViewBinding> extends AppCompatActivity {
    public B binding;
    public Function3<? super Integer, ? super Integer, ? super Intent, Unit> activityResultListener;
    /**
     * Maps the activity's LayoutInflater to its binding, for example
     * LaunchBindingInflater.INSTANCE. It is called once, in onCreate.
     */
    public final Function1<? super LayoutInflater, ? extends B> bindingInflater;

    public BaseBindingActivity(Function1<? super LayoutInflater, ? extends B> inflater) {
        this.bindingInflater = inflater;
    }

    public final B getBinding() {
        B currentBinding = this.binding;
        if (currentBinding != null) {
            return currentBinding;
        }
        // Reached only when onCreate has not yet stored a binding, so access before onCreate
        // throws here and the throw null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Function3<? super Integer, ? super Integer, ? super Intent, Unit> listener = this.activityResultListener;
        if (listener != null) {
            listener.invoke(requestCode, resultCode, intent);
        }
        // The listener is cleared even when none was set, so a listener registered for one launch
        // never receives the result of a later one.
        this.activityResultListener = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "getLayoutInflater(...)");
        B inflatedBinding = this.bindingInflater.invoke(layoutInflater);
        Intrinsics.checkNotNullParameter(inflatedBinding, "<set-?>");
        this.binding = inflatedBinding;
        // The binding is stored before this line because getBinding throws while it is unset.
        setContentView(getBinding().getRoot());
        SharedPreferences sharedPreferences = getSharedPreferences("QGLocalAI", MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        // A missing key reads as false. For example, if no darkMode value was ever saved,
        // lightBars becomes true and the bars get dark icons suited to a light background.
        boolean darkMode = sharedPreferences.getBoolean("darkMode", false);
        boolean lightBars = !darkMode;
        applyLightBars(lightBars);
    }

    /**
     * A true value makes both the status bar and the navigation bar draw dark icons. A false value
     * makes both draw light icons.
     */
    public final void applyLightBars(boolean lightBars) {
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        insetsController.setAppearanceLightStatusBars(lightBars);
        insetsController.setAppearanceLightNavigationBars(lightBars);
    }
}
