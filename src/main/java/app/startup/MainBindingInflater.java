package app.startup;

import android.view.LayoutInflater;

import app.databinding.ActivityMainBinding;

public final class MainBindingInflater extends R2.g_2 implements Q2.b_2 {

    public static final MainBindingInflater INSTANCE = new MainBindingInflater(1, ActivityMainBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Ltech/norlatix/localai/databinding/ActivityMainBinding;", 0);

    public MainBindingInflater(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }

    @Override
    public final Object invoke(Object obj) {
        LayoutInflater layoutInflater = (LayoutInflater) obj;
        R2.h_2.e(layoutInflater, "p0");
        return ActivityMainBinding.inflate(layoutInflater);
    }
}
