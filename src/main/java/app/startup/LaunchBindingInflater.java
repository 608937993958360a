package app.startup;

import android.view.LayoutInflater;

import app.databinding.ActivityLaunchBinding;

public final class LaunchBindingInflater extends R2.g_2 implements Q2.b_2 {

    public static final LaunchBindingInflater INSTANCE = new LaunchBindingInflater(1, ActivityLaunchBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Ltech/norlatix/localai/databinding/ActivityLaunchBinding;", 0);

    public LaunchBindingInflater(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }

    @Override
    public final Object invoke(Object obj) {
        LayoutInflater layoutInflater = (LayoutInflater) obj;
        R2.h_2.e(layoutInflater, "p0");
        return ActivityLaunchBinding.inflate(layoutInflater);
    }
}
