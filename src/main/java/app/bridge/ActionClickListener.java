/*
 * Click handler that ignores the clicked View and passes the bound action's id to the callback, so
 * one callback can tell which action was tapped.
 */
package app.bridge;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionClickListener implements View.OnClickListener {
	public final Function1<String, Unit> callback;
	public final Action action;

	public ActionClickListener(Function1<String, Unit> callback, Action action) {
		this.callback = callback;
		this.action = action;
    }

	public final void onClick(View view) {
		String str = action.id;
		this.callback.invoke(str);
	}
}
