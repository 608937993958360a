package app.bridge;

import android.view.View;

import h5.PageLoadListener;

public final class ActionClickListener implements View.OnClickListener {
	public final PageLoadListener callback;
	public final Action action;

	public ActionClickListener(PageLoadListener pageLoadListener, Action action) {
		this.callback = pageLoadListener;
		this.action = action;
    }

	public final void onClick(View view) {
		String str = action.id;
		this.callback.invoke(str);
	}
}
