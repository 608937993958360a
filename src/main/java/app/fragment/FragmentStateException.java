/*
 * Unchecked exception that ties an invalid fragment state to that fragment and a message.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public final class FragmentStateException extends FragmentRuntimeException {
    public FragmentStateException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
