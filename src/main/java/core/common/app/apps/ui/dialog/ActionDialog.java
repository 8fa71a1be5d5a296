/*
 * A small dialog with an icon over a start button; the button closes the dialog and reports action
 * 1 to the listener.
 */
package core.common.app.apps.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xoox.appi642e35f5a2694.R;

import core.common.app.util.ImageLoader;

/**
 * Shows an app's icon and a start button; the button closes the dialog and answers action 1.
 */
public class ActionDialog extends Dialog {
    public final ImageView iconView;
    public final Button actionButton;
    public ActionDialogListener listener;

    public ActionDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        iconView = new ImageView(activity);
        actionButton = new Button(activity);
        actionButton.setText(R.string.action_start);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, and it closes even when no listener
                // is set.
                dismiss();
                if (listener != null) {
                    // 1 is the only action this dialog reports.
                    listener.onAction(1);
                }
            }
        });
        // The icon is fixed at 160 by 160 pixels.
        layout.addView(iconView, new LinearLayout.LayoutParams(160, 160));
        layout.addView(actionButton);
        setContentView(layout);
    }

    /**
     * Does exactly what the constructor does.
     */
    public static ActionDialog create(Activity activity) {
        return new ActionDialog(activity);
    }

    public void setIcon(String url) {
        // Shows the bundled cover at once and replaces it when the image at the url arrives; an
        // empty url keeps the cover.
        ImageLoader.getInstance().loadCover(iconView, url);
    }

    public void setListener(ActionDialogListener listener) {
        this.listener = listener;
    }

    public interface ActionDialogListener {
        void onAction(int action);
    }
}
