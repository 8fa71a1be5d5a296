/*
 * A dialog built in code that shows unlock progress. showProgress sets a horizontal bar out of 100
 * and the coin count, then shows the dialog. The finish button dismisses it before calling the
 * OnFinishListener, which is read at click time, so setOnFinishListener may come after create.
 */
package app.internal.core.book.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xoox.appi642e35f5a2694.R;

/**
 * Shows the unlock progress and the coins earned; its button closes it and finishes the unlock.
 */
public class UnlockDialog extends Dialog {
    public final ProgressBar progressBar;
    public final TextView coinView;
    public final Button finishButton;
    public OnFinishListener listener;

    public UnlockDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The padding is in raw pixels, not dp, so it looks smaller on dense screens.
        layout.setPadding(32, 32, 32, 32);
        // The horizontal style attribute gives a determinate bar; the default ProgressBar is a
        // spinner that ignores setProgress.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        coinView = new TextView(activity);
        finishButton = new Button(activity);
        finishButton.setText(R.string.unlock_finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        layout.addView(progressBar);
        layout.addView(coinView);
        layout.addView(finishButton);
        setContentView(layout);
    }

    public static UnlockDialog create(Activity activity) {
        return new UnlockDialog(activity);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * progress is on the 0 to 100 scale set by setMax. For example, 40 and 120 show a bar 40
     * percent full and the text 120. Calling this again on a dialog that is already showing only
     * updates it.
     */
    public void showProgress(int progress, int coin) {
        progressBar.setProgress(progress);
        coinView.setText(String.valueOf(coin));
        show();
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
