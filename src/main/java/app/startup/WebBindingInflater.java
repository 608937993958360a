/*
 * Kotlin function-reference object whose invoke inflates an ActivityWebBinding from a
 * LayoutInflater, so it can serve as a BaseBindingActivity bindingInflater. INSTANCE is the single
 * shared copy, built with arity 1 and the inflate method's name and JVM signature.
 */
package app.startup;

import android.view.LayoutInflater;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import tech.norlatix.localai.databinding.ActivityWebBinding;

public final class WebBindingInflater extends FunctionReferenceImpl implements Function1 {

    public static final WebBindingInflater INSTANCE = new WebBindingInflater(1, ActivityWebBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Ltech/norlatix/localai/databinding/ActivityWebBinding;", 0);

    public WebBindingInflater(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }

    @Override
    public final Object invoke(Object obj) {
        LayoutInflater layoutInflater = (LayoutInflater) obj;
        // A null inflater fails this check before ActivityWebBinding.inflate is reached.
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        return ActivityWebBinding.inflate(layoutInflater);
    }
}
