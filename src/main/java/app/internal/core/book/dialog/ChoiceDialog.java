/*
 * Builds a two-button chooser in code. The constructor stacks the buttons in a vertical
 * LinearLayout through addChoice, and each click dismisses the dialog before passing its number, 1
 * or 2, to the listener set by setOnChoiceListener.
 */
package app.internal.core.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xoox.appi642e35f5a2694.R;

/**
 * Offers the two ways on from a chapter: choice 1 unlocks, choice 2 opens more books. A choice
 * closes the dialog.
 */
public class ChoiceDialog extends Dialog {
    public final Button choiceOne;
    public final Button choiceTwo;
    public OnChoiceListener listener;

    public ChoiceDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        choiceOne = addChoice(layout, R.string.choice_unlock, 1);
        choiceTwo = addChoice(layout, R.string.choice_more, 2);
        setContentView(layout);
    }

    /**
     * Each button captures its own choice number, so the listener can tell which one was pressed.
     * The listener is read at click time, so it may be set after construction or left null.
     */
    public final Button addChoice(LinearLayout layout, int text, final int choice) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onChoice(choice);
                }
            }
        });
        layout.addView(button);
        return button;
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public interface OnChoiceListener {
        void onChoice(int choice);
    }
}
