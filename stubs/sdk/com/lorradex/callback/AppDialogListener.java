// Stand-in for the CSJ ad SDK's app-download dialog listener: TTDelegateActivity.p keeps it as a wp.sb
package com.lorradex.callback;

import com.lorradex.wp.sb;

public interface AppDialogListener extends sb {
}
