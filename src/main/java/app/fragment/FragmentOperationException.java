/*
 * Abstract middle layer for fragment exceptions built from a fragment and a message; the add and
 * lifecycle exceptions extend it.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public abstract class FragmentOperationException extends FragmentRuntimeException {
    public FragmentOperationException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
