/*
 * Immutable UiState that carries the UpdateError behind a failed resource load. Equality and
 * hashing depend only on that error. ViewClickListener allows a retry only while the launch state
 * holds this type.
 */
package app.startup;

import kotlin.jvm.internal.Intrinsics;
import hotupdate.UpdateError;

public final class ErrorState implements UiState {
    public final UpdateError error;

    public ErrorState(UpdateError error) {
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorState)) {
            return false;
        }
        ErrorState other = (ErrorState) obj;
        if (!Intrinsics.areEqual(this.error, other.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null error makes this call throw, while equals compares a null error without failing.
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(error=" + this.error + ")";
    }
}
