/*
 * Shows a form with a title field and a content field, and when the send button is pressed it
 * packs both texts into a MailDraft and sends it through SendMailAction. A text watcher on the
 * title keeps the send button enabled only while the title is non-empty; the content may be empty.
 * The fields are reset only when createContentView builds the view, since every lifecycle hook
 * here is empty.
 */
package com.belleria.war2victory.game.ui.union;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.logic.union.action.SendMailAction;
import com.belleria.war2victory.game.logic.union.model.MailDraft;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class UnionMailWriteWindow extends GameWindow
{
    private EditText titleEdit;
    private EditText contentEdit;
    private Button sendButton;
    
    /**
     * Uses GameActivity.instance as the activity, so that singleton must exist before this window
     * is built; parent is handed to GameWindow unchanged.
     */
    public UnionMailWriteWindow(final GameWindow parent) {
        super(GameActivity.instance, parent);
        this.setTitle(R.string.S530);
    }
    
    @Override
    public void onRefresh() {
    }
    
    @Override
    public void onEnter() {
    }
    
    @Override
    public void onShow() {
    }
    
    @Override
    public void onExit() {
    }
    
    @Override
    public View createContentView() {
        final ViewGroup viewGroup = (ViewGroup)View.inflate(activity, R.layout.union_mail_content, (ViewGroup)null);
        (this.sendButton = (Button)viewGroup.findViewById(R.id.mail_send_button)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                ButtonSoundPlayer.playButtonSound((byte)0);
                // Both texts are read at click time, so the draft holds whatever the fields
                // contain then, which can include an empty content string.
                final MailDraft mailDraft = new MailDraft();
                mailDraft.title = UnionMailWriteWindow.this.titleEdit.getText().toString();
                mailDraft.content = UnionMailWriteWindow.this.contentEdit.getText().toString();
                new SendMailAction(mailDraft).sendRequest();
            }
        });
        // Sending stays disabled until a title has been typed
        this.sendButton.setEnabled(false);
        (this.titleEdit = (EditText)viewGroup.findViewById(R.id.mail_write_title)).addTextChangedListener((TextWatcher)new TextWatcher() {
            // Runs after every edit. For example, typing one letter enables sending and deleting
            // it disables sending again; the null check skips the update if sendButton has not
            // been assigned.
            public void afterTextChanged(final Editable editable) {
                if (UnionMailWriteWindow.this.sendButton != null) {
                    UnionMailWriteWindow.this.sendButton.setEnabled(editable.length() > 0);
                }
            }
            
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            }
            
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            }
        });
        (this.contentEdit = (EditText)viewGroup.findViewById(R.id.mail_write_content)).setText("");
        // The content field is cleared first, and both fields then drop focus, so neither field
        // starts focused.
        this.contentEdit.clearFocus();
        // Clearing the title fires afterTextChanged with length 0, which keeps sendButton
        // disabled.
        this.titleEdit.setText("");
        this.titleEdit.clearFocus();
        return (View)viewGroup;
    }
    
    @Override
    public void onHide() {
    }
    
    @Override
    public View createBottomView() {
        return null;
    }
}
