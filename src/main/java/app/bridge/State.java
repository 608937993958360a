package app.bridge;

import java.util.List;

import util.HashCodes;

public final class State {
	public final String title;
	public final String subtitle;
	public final String image;
	public final Object actions;

	public State(String title, String subtitle, String image, List actions) {
		this.title = title;
		this.subtitle = subtitle;
		this.image = image;
		this.actions = actions;
    }

	public final boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof State) {
				State state = (State)obj;
				return this.title.equals(state.title) && this.subtitle.equals(state.subtitle) && this.image.equals(state.image) && this.actions.equals(state.actions);
			}
			return false;
		}
		return true;
	}

	public final int hashCode() {
		return this.actions.hashCode() + HashCodes.combine(this.image, HashCodes.combine(this.subtitle, this.title.hashCode() * 31, 31), 31);
	}

	public final String toString() {
		return "State(title=" + this.title + ", subtitle=" + this.subtitle + ", image=" + this.image + ", actions=" + this.actions + ")";
	}
}
