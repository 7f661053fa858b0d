/*
 * Shows an alert asking for an invite code, with one button that submits the code to the server
 * and one that skips the step. Submitting fills request command 1019 from CommandManager and sends
 * it with this dialog as the listener, so the answer arrives in onCmmandFinished. A stateCode of 1
 * moves the LoginController on to the login choice. Any other state, or an empty code, hides the
 * alert and shows a dialog; dismissing that dialog opens a fresh InviteCodeDialog, so earlier
 * input is not kept.
 */
package com.belleria.war2victory.game.ui.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.request.InviteCodeRequest;
import com.belleria.war2victory.game.LoginController;
import com.belleria.war2victory.game.ui.alert.AlertCallback;
import com.belleria.war2victory.game.ui.alert.AlertContent;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.alert.AlertView;
import com.belleria.war2victory.render.DialogUtils;

import java.util.ArrayList;

public class InviteCodeDialog extends AlertContent implements CommandListener {
    private Context context;
    private EditText codeInput;
    private boolean codeConfirmed = false;
    private LoginController controller;

    /**
     * Entry point used by the retry dialogs; each call builds a new instance.
     */
    public static void show(Context ctx, LoginController controller) {
        InviteCodeDialog dialog = new InviteCodeDialog(ctx, controller);
        AlertManager.show(ctx, dialog);
    }

    public InviteCodeDialog(Context context, LoginController controller) {
        this.size = AlertSize.Middle;
        this.controller = controller;
        this.context = context;
        buttons = new ArrayList<AlertView>();
        contentView = View.inflate(context, R.layout.login_code_alert_layout, null);
        codeInput = (EditText) contentView.findViewById(R.id.edittext_reword_codes);
        codeInput.clearFocus();

        this.title = context.getString(R.string.nv01s173);
        final AlertView btnJump = new AlertView(context, R.layout.alert_button_green);
        btnJump.setButtonText(R.string.S04995);
        final AlertView btnUse = new AlertView(context, R.layout.alert_button_green);
        btnUse.setButtonText(R.string.S10085);
        // The buttons list holds btnUse first and btnJump second.
        buttons.add(btnUse);
        buttons.add(btnJump);
        // Skipping hides the alert and asks the controller to clear its window without contacting
        // the server.
        btnJump.setButtonAction(0, new AlertCallback() {
            @Override
            public void onConfirm() {
                codeConfirmed = true;
                AlertManager.hide();
                InviteCodeDialog.this.controller.clearWindow();
            }
        });
        btnUse.setButtonAction(0, new AlertCallback() {
            @Override
            public void onConfirm() {
                // Input made only of whitespace trims to empty and is handled like no input.
                String confirm = codeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(confirm)) {
                    codeConfirmed = true;
                    GameActivity.instance.showLoading();
                    CommandManager cm = CommandManager.getInstance();
                    // The command object is fetched from CommandManager by id, filled with the
                    // code, and then sent by the same id; the cast requires id 1019 to map to an
                    // InviteCodeRequest.
                    InviteCodeRequest req = (InviteCodeRequest) cm.getCommand(1019);
                    req.setCode(confirm);
                    cm.sendCommands(true, InviteCodeDialog.this, new int[]{1019});
                } else {
                    AlertManager.hide();
                    DialogUtils.showDialog("您输入的特邀码无效", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InviteCodeDialog.show(context, controller);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // Only protocol 1019 is handled; other results are ignored.
        switch (command.protocolId) {
            case 1019:
                // requestLoginChoice runs before the alert is hidden.
                if (command.stateCode == 1) {
                    controller.requestLoginChoice();
                    codeConfirmed = true;
                    AlertManager.hide();
                } else {
                    AlertManager.hide();
                    DialogUtils.showDialog(command.errorMessage, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InviteCodeDialog.show(context, controller);
                        }
                    });
                }
                // Runs for both outcomes and clears the loading shown by btnUse.
                GameActivity.instance.hideLoading();
                break;
            default:
                break;
        }
    }
}
