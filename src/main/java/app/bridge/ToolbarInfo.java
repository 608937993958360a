/*
 * Immutable value holding a title, subtitle, image string and a list of Action entries, compared
 * and hashed field by field. Two instances match only when their actions are equal in the same
 * order.
 */
package app.bridge;

import java.util.List;

public final class ToolbarInfo {
	public final String title;
	public final String subtitle;
	public final String image;
	public final List<Action> actions;

	public ToolbarInfo(String title, String subtitle, String image, List<Action> actions) {
		this.title = title;
		this.subtitle = subtitle;
		this.image = image;
		this.actions = actions;
    }

	public final boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof ToolbarInfo) {
				ToolbarInfo other = (ToolbarInfo)obj;
				return this.title.equals(other.title) && this.subtitle.equals(other.subtitle) && this.image.equals(other.image) && this.actions.equals(other.actions);
			}
			return false;
		}
		return true;
	}

	public final int hashCode() {
		// Hash is ((title·31 + subtitle)·31 + image)·31 + actions, the same fields equals
		// compares. All four fields must be non-null, since each is dereferenced.
		return this.actions.hashCode() + (((this.title.hashCode() * 31 + this.subtitle.hashCode()) * 31) + this.image.hashCode()) * 31;
	}

	public final String toString() {
		return "ToolbarInfo(title=" + this.title + ", subtitle=" + this.subtitle + ", image=" + this.image + ", actions=" + this.actions + ")";
	}
}
