package app.startup;

import android.view.LayoutInflater;

import app.databinding.ActivityWebBinding;

public final class WebBindingInflater extends R2.g_2 implements Q2.b_2 {

    public static final WebBindingInflater INSTANCE = new WebBindingInflater(1, ActivityWebBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Ltech/norlatix/localai/databinding/ActivityWebBinding;", 0);

    public WebBindingInflater(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }

    @Override
    public final Object invoke(Object obj) {
        LayoutInflater layoutInflater = (LayoutInflater) obj;
        R2.h_2.e(layoutInflater, "p0");
        return ActivityWebBinding.inflate(layoutInflater);
    }
}
