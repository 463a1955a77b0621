/*
 * Dialog inflated from dialog_loading, with setters that pass straight through to its progress bar
 * and message text.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liquid.box.R;

/**
 * A small dialog with a progress bar (0-100) and a message.
 */
public class LoadingDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView messageView;

    public LoadingDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        setContentView(R.layout.dialog_loading);
        setCancelable(cancelable);
        // The lookups must come after setContentView, or both views would be null.
        progressBar = findViewById(R.id.loading_progress);
        messageView = findViewById(R.id.loading_message);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
