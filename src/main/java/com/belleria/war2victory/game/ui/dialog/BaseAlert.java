/*
 * Builds a message alert with a scrollable text area and two buttons, for subclasses to customise.
 * The constructor inflates the content layout, finds the message TextView, sets the default title,
 * then calls initButtons. initButtons creates the primary and secondary AlertViews, and their
 * callbacks forward to the overridable onPrimaryAction and onSecondaryAction hooks. The inherited
 * buttons list holds the buttons in the order addButtons appends them: secondary first, then
 * primary. The list and context must be set before initButtons runs, because it reads context and
 * appends to the list.
 */
package com.belleria.war2victory.game.ui.dialog;

import android.content.Context;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.alert.AlertCallback;
import com.belleria.war2victory.game.ui.alert.AlertContent;
import com.belleria.war2victory.game.ui.alert.AlertView;

import java.util.ArrayList;

// 普通提示弹出框
public class BaseAlert extends AlertContent {

    /**
     * Used to inflate the button views and to resolve color resources in setMessageColor.
     */
    protected final Context context;

    protected final TextView messageView;
    /**
     * Assigned in initButtons, not in the constructor body, so these two fields cannot be final.
     */
    protected AlertView primaryButton;
    protected AlertView secondaryButton;

    /**
     * Each button gets a layout, a label and an action index (0 for primary, 1 for secondary).
     * Each callback calls through BaseAlert.this, so a subclass override of the hook is what runs
     * on a press.
     */
    protected void initButtons() {

        primaryButton = new AlertView(context, R.layout.alert_button);
        primaryButton.setButtonText(R.string.S10085);
        primaryButton.setButtonAction(0, new AlertCallback() {

            @Override
            public void onConfirm() {
                BaseAlert.this.onPrimaryAction();
            }
        });
        secondaryButton = new AlertView(context, R.layout.alert_button_red);
        secondaryButton.setButtonText(R.string.S10471);
        secondaryButton.setButtonAction(1, new AlertCallback() {

            @Override
            public void onConfirm() {
                BaseAlert.this.onSecondaryAction();
            }
        });

        // The order of the list is decided only in addButtons, so subclasses can change the order
        // or drop a button by overriding it.
        addButtons();

    }

    // 添加的按钮控件
    protected void addButtons() {
        // The secondary button goes in first, so it comes ahead of the primary one in the buttons
        // list.
        buttons.add(secondaryButton);

        buttons.add(primaryButton);
    }

    /**
     * Empty hooks: a press does nothing more here unless a subclass overrides them.
     */
    public void onPrimaryAction() {
    }

    public void onSecondaryAction() {
    }

    public View getPrimaryButtonView() {
        return primaryButton.getView();
    }

    public View getSecondaryButtonView() {

        return secondaryButton.getView();
    }

    /**
     * Clearing first keeps addButtons from adding each button a second time. Only the primary
     * button is rebound, now with action index 2; the secondary keeps the callback set in
     * initButtons.
     */
    public void resetButtons() {

        buttons.clear();
        primaryButton.setButtonAction(2, new AlertCallback() {

            @Override
            public void onConfirm() {
                BaseAlert.this.onPrimaryAction();
            }
        });

        addButtons();

    }

    /**
     * The getResources().getColor call turns the color resource id into a packed ARGB value;
     * setTextColor would read a raw id as a color.
     */
    public void setMessageColor(int resid) {

        messageView.setTextColor(context.getResources().getColor(resid));

    }

    public BaseAlert(Context ctx) {
        // The list must exist before initButtons, because addButtons appends to it.
        buttons = new ArrayList<AlertView>();
        context = ctx;

        contentView = View.inflate(ctx, R.layout.alert_infoalert_content, null);
        messageView = (TextView) contentView.findViewById(R.id.infoalert_text);

        // scroll view
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Default title; a subclass or caller can replace it after construction.
        title = ctx.getString(R.string.Alert_Info);
        initButtons();
    }

    /**
     * Both convenience constructors run the full setup first, so the message view exists when
     * setMessage is called.
     */
    public BaseAlert(Context ctx, String msg) {
        this(ctx);
        setMessage(msg);
    }

    public BaseAlert(Context ctx, int stringId) {
        this(ctx);
        setMessage(stringId);
    }

    public void setMessage(int stringId) {
        messageView.setText(stringId);

    }

    public void setMessage(String text) {
        messageView.setText(text);
    }

    public void setMessage(Spanned spanned) {
        messageView.setText(spanned);
    }

    public void setPrimaryButtonText(int stringId) {
        primaryButton.setButtonText(stringId);
    }

    public void setSecondaryButtonText(int stringId) {
        secondaryButton.setButtonText(stringId);
    }
}
