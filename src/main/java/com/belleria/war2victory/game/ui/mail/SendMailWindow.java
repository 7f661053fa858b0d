/*
 * Holds the mail compose form: receiver, title and body fields, plus a send button that copies
 * them into sendArgs and sends it through the sender created for request 76. Callers fill the form
 * through setReceiver, fillNewMail, fillReply or fillForward. onEnter arms a reset, and onShow
 * clears every field unless a fill ran after that onEnter, so a fill must come after onEnter to
 * survive. The send button is enabled only while the receiver and title both hold non-blank text.
 */
package com.belleria.war2victory.game.ui.mail;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.net.request.MailSendArgs;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.Logger;

/**
 * 编辑和发送邮件窗口。
 */
public class SendMailWindow extends GameWindow {
    private Button sendButton;
    private EditText receiverEdit;
    private EditText titleEdit;
    private EditText contentEdit;
    /**
     * One args object is reused for every send. Each click overwrites its receiver, title and
     * content before dispatch.
     */
    public MailSendArgs sendArgs = new MailSendArgs();
    private View rootView;
    /**
     * The owning mail session. Its receiverName, when non-empty, prefills the receiver field.
     */
    private final MailWindow session;
    /**
     * onEnter sets this to true and each fill method sets it to false. If it is
     * still true at onShow, all three fields are cleared, so a fill made after onEnter survives
     * the next show.
     */
    private boolean resetOnActive = true;

    /**
     * The views are built during construction, so the fill methods can be called right after the
     * window is created, and createContentView has a rootView to return.
     */
    public SendMailWindow(MailWindow session) {
        super(GameActivity.instance, null);
        this.session = session;
        setTitle(R.string.S10047);
        initWindow();
    }

    private void initWindow() {
        createView();
    }

    private void createView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.mail_write, null);
        receiverEdit = (EditText) rootView.findViewById(R.id.mail_write_editText1);
        // Only the receiver and title fields get the done action on the keyboard; the body field
        // is not given this option.
        receiverEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        receiverEdit.clearFocus();

        titleEdit = (EditText) rootView.findViewById(R.id.mail_write_editText2);
        // A null or empty receiverName both leave the receiver field blank.
        if (session.receiverName != null && !session.receiverName.equals("")) {
            receiverEdit.setText(session.receiverName);
        }
        titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        titleEdit.clearFocus();

        contentEdit = (EditText) rootView.findViewById(R.id.mail_write_editText3);
        contentEdit.clearFocus();
    }

    /**
     * 发送邮件。
     */
    public void dispatch(RequestSender sender) {
        sender.send(sendArgs);
    }

    /**
     * Passes its argument as the receiver with an empty title. Like the other fill methods, this
     * turns off the reset on the next show.
     */
    public void setReceiver(String title) {
        fillNewMail(title, "");
    }

    public void fillReply(String receiver, String title) {
        Logger.log("SendGameWindow", "SendGameWindow: setReceiverName");
        receiverEdit.setText(receiver);
        // The localized reply prefix is placed before the original title. The body field is left
        // as it was.
        String reply = GameActivity.instance.getString(R.string.mail_action_reply_prefix);
        titleEdit.setText(reply + title);

        resetOnActive = false;
    }

    public void fillNewMail(String receiver, String title) {
        Logger.log("SendGameWindow", "SendGameWindow: setSendName");
        receiverEdit.setText(receiver);
        titleEdit.setText(title);

        resetOnActive = false;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Sets resetOnActive to false, like fillReply and fillNewMail.
     */
    public void fillForward(String title, String content) {
        // Only the title and body are set; the receiver field keeps its current text.
        String forward = GameActivity.instance.getString(R.string.mail_action_forward_prefix);
        titleEdit.setText(forward+title);
        contentEdit.setText(content);

        resetOnActive = false;
    }

    @Override
    public void onEnter() {
        resetOnActive = true;
    }

    @Override
    public void onShow() {
        Logger.log("SendGameWindow", "SendGameWindow: onActive");
        if (resetOnActive) {
            resetContent();
        }
    }

    /**
     * Once createBottomView has attached the watchers, clearing the receiver and title also
     * disables the send button through them.
     */
    public void resetContent() {
        Logger.log("SendGameWindow", "SendGameWindow: resetContentUI");
        receiverEdit.setText("");
        titleEdit.setText("");
        contentEdit.setText("");
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onExit() {

    }

    @Override
    protected View createContentView() {
        return rootView;
    }

    @Override
    protected View createBottomView() {
        View root = View.inflate(activity, R.layout.mail_content_dialog_send_bottom, null);
        sendButton = (Button) root.findViewById(R.id.mail_content_dialog_send_bottom_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // The content is sent exactly as typed. The enabling rule only checks the receiver
                // and title after trimming whitespace.
                String title = titleEdit.getText().toString();
                String contend = contentEdit.getText().toString();
                String receivedPlayerName = receiverEdit.getText().toString();

                TextUtils.isEmpty(title);

                sendArgs.receiverName = receivedPlayerName;
                sendArgs.title = title;
                sendArgs.content = contend;
                Logger.log("mailSendArgument.receivedPlayerName:", sendArgs.receiverName);
                Logger.log("mailSendArgument.title:", sendArgs.title);
                Logger.log("mailSendArgument.contend:", sendArgs.content);

                dispatch(RequestFactory.getInstance().create(76));
            }
        });

        // The button starts disabled. The two watchers re-enable it only when both fields contain
        // non-whitespace text. For example, receiver "abc" with title "  " keeps it disabled.
        sendButton.setEnabled(false);

        receiverEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(s.toString().trim().length() > 0
                        && titleEdit.getText().toString().trim().length() > 0);
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(s.toString().trim().length() > 0
                        && receiverEdit.getText().toString().trim().length() > 0);
            }
        });
        return root;
    }
}
