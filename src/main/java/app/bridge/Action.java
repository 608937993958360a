/*
 * Immutable value holding an action's id, svg string and badge flag. Equality and hashing are
 * field by field, so two actions built from the same three values compare equal and hash alike.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;

public final class Action {
	public final String id;
	public final String svg;
	public final boolean badge;

	public Action(String id, String svg, boolean badge) {
		this.id = id;
		this.svg = svg;
		this.badge = badge;
    }

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Action)) {
			return false;
		}
		Action action = (Action)obj;
		if (!Intrinsics.areEqual(this.id, action.id)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.svg, action.svg)) {
			return false;
		}
		return this.badge == action.badge;
	}

	public final int hashCode() {
		// Hash is ((id·31 + svg)·31) + badge hash, the same fields equals compares. Both id and
		// svg must be non-null here, since each is dereferenced.
		return Boolean.hashCode(this.badge) + (this.id.hashCode() * 31 + this.svg.hashCode()) * 31;
	}

	public final String toString() {
		return "Action(id=" + this.id + ", svg=" + this.svg + ", badge=" + this.badge + ")";
	}
}
