/*
 * A timed notice dialog. Callers set the title and the message, then setDismissDelay shows the
 * dialog and schedules dismiss on the title view's handler after the given milliseconds.
 */
package app.internal.core.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A short notice before the window_open page opens: it shows itself and closes after the delay.
 */
public class WindowOpenDialog extends Dialog {
    public final TextView titleView;
    public final TextView messageView;

    public WindowOpenDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        titleView = new TextView(context);
        messageView = new TextView(context);
        layout.addView(titleView);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    /**
     * This call also shows the dialog, so it must come after the texts are set. Posting through
     * the view runs dismiss on the UI thread; for example, 2000 closes it two seconds later.
     */
    public void setDismissDelay(long delay) {
        show();
        titleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }
}
