/*
 * Dialog button handler shared by two buttons. Mode 0 routes a press to
 * WebJsBridge.onDialogFirstButton and any other mode to onDialogSecondButton; each call receives
 * the bridge, the stored message, the dialog and the button index.
 */
package app.bridge;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final WebJsBridge $bridge;
	public final String $msg;

	public DialogClickListener(WebJsBridge bridge, int mode, String msg) {
		this.mode = mode;
		this.$bridge = bridge;
		this.$msg = msg;
    }

	public final void onClick(DialogInterface dialogInterface, int i) {
		switch (mode) {
		case 0:
			WebJsBridge.onDialogFirstButton($bridge, $msg, dialogInterface, i);
			break;
		default:
			WebJsBridge.onDialogSecondButton($bridge, $msg, dialogInterface, i);
			break;
		}
	}
}
