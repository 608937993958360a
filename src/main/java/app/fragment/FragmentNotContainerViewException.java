/*
 * Unchecked exception for a fragment placed into an unsuitable container. It keeps that container
 * and chooses its message from an integer type code.
 */
package app.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentNotContainerViewException extends FragmentRuntimeException {
    public final ViewGroup container;

    public FragmentNotContainerViewException(Fragment fragment, ViewGroup container, int type) {
        // type 1 gives the "not a FragmentContainerView" message. Any other value, such as 0 or 2,
        // gives the <fragment> tag message.
        super(fragment, type != 1 ? "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + container : "Attempting to add fragment " + fragment + " to container " + container + " which is not a FragmentContainerView");
        if (type == 1) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
        }
        this.container = container;
    }
}
