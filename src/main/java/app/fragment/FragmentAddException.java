/*
 * Unchecked exception that ties a failed fragment add to that fragment and a message.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public final class FragmentAddException extends FragmentOperationException {
    public FragmentAddException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
