package app.startup;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.O_2;

import app.databinding.WebPageBinding;
import app.h5.H5PageFragment;

import tech.norlatix.localai.ui.activity.LaunchActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ViewClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                LaunchActivity launchActivity = (LaunchActivity) obj;
                r4.h_2 state = launchActivity.resourceState;
                // Retry only from the error state.
                if (state.e() instanceof ErrorState) {
                    state.getClass();
                    state.f(null, LoadingState.INSTANCE);
                    o4.w_2.g(O_2.e(launchActivity), null, new LaunchAwaitCoroutine(launchActivity, null), 3);
                    break;
                }
                break;
            case 1:
                H5PageFragment h5PageFragment = (H5PageFragment) obj;
                Object companion = H5PageFragment.COMPANION;
                ((WebPageBinding) h5PageFragment.getBinding()).webView.loadUrl(h5PageFragment.pageUrl);
                break;
            case 2:
                ((com.google.android.material.datepicker.n_2) obj).g();
                throw null;
            case 3:
                x2.d_2 clearDelegate = (x2.d_2) obj;
                EditText editText = clearDelegate.i;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearDelegate.q();
                    break;
                }
                break;
            case 4:
                ((x2.j) obj).u();
                break;
            default:
                x2.t_2 passwordDelegate = (x2.t_2) obj;
                TextView textView = passwordDelegate.f;
                if (textView != null) {
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordDelegate.f;
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordDelegate.f.setTransformationMethod(null);
                    } else {
                        passwordDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.f.setSelection(selectionEnd);
                    }
                    passwordDelegate.q();
                    break;
                }
                break;
        }
    }
}
