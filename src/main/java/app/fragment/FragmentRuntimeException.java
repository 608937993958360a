package app.fragment;

import androidx.fragment.app.Fragment;

import checks.Log2;

public abstract class FragmentRuntimeException extends RuntimeException {
    public final Fragment fragment;

    public FragmentRuntimeException(Fragment fragment, String message) {
        super(message);
        Log2.checkParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
