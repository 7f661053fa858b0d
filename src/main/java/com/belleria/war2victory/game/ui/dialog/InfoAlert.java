/*
 * Shows a one-button message alert, built from the same scrollable content layout as BaseAlert.
 * Its single AlertView uses action index 0 and has the alert itself as its callback. onConfirm is
 * empty, so a press runs no extra logic here.
 */
package com.belleria.war2victory.game.ui.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.alert.AlertCallback;
import com.belleria.war2victory.game.ui.alert.AlertContent;
import com.belleria.war2victory.game.ui.alert.AlertView;

import java.util.ArrayList;

public class InfoAlert extends AlertContent implements AlertCallback {

    protected final Context context;

    private final TextView messageView;

    private final AlertView button;

    public InfoAlert(Context ctx) {
        // The list must exist before the button is appended below.
        buttons = new ArrayList<AlertView>();
        context = ctx;

        contentView = View.inflate(ctx, R.layout.alert_infoalert_content, null);
        messageView = (TextView) contentView.findViewById(R.id.infoalert_text);

        // scroll view
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Uses the one-button layout instead of the two-button pair that BaseAlert uses.
        button = new AlertView(ctx, R.layout.alert_one_button);
        button.setButtonText(R.string.S10085);
        // Passing this works because the class itself implements AlertCallback.
        button.setButtonAction(0, this);
        buttons.add(button);
        title = ctx.getString(R.string.Alert_Info);
    }

    public InfoAlert(Context ctx, String msg) {
        this(ctx);
        setMessage(msg);
    }

    public InfoAlert(Context ctx, int stringId) {
        this(ctx);
        setMessage(stringId);
    }

    public void setMessage(int stringId) {
        messageView.setText(stringId);
    }

    public void setMessage(String text) {
        messageView.setText(text);
    }

    public View getButtonView() {
        return button.getView();
    }

    @Override
    public void onConfirm() {
    }
}
