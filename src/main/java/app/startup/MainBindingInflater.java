/*
 * Kotlin function-reference object that turns a LayoutInflater into an ActivityMainBinding, for
 * use as the bindingInflater of BaseBindingActivity. Its single shared INSTANCE records arity 1
 * and the inflate method's name and JVM signature for the reference base class.
 */
package app.startup;

import android.view.LayoutInflater;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import tech.norlatix.localai.databinding.ActivityMainBinding;

public final class MainBindingInflater extends FunctionReferenceImpl implements Function1 {

    public static final MainBindingInflater INSTANCE = new MainBindingInflater(1, ActivityMainBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Ltech/norlatix/localai/databinding/ActivityMainBinding;", 0);

    public MainBindingInflater(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }

    @Override
    public final Object invoke(Object obj) {
        LayoutInflater layoutInflater = (LayoutInflater) obj;
        // The parameter check throws on a null inflater before inflate is called.
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        return ActivityMainBinding.inflate(layoutInflater);
    }
}
