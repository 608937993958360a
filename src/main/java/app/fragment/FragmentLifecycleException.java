/*
 * Unchecked exception that ties a fragment lifecycle failure to that fragment and a message.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public final class FragmentLifecycleException extends FragmentOperationException {
    public FragmentLifecycleException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
