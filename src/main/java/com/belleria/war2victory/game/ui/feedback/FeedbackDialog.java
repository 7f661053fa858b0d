/*
 * Builds a scrollable feedback form whose heading and category choices come from the command
 * stored under 9006, and submits it through the command stored under 9007. createScrollContent
 * inflates the form, copies the category names into options and turns them into a radio list whose
 * selection is tracked in selectedIndex. createBottomView wires the send button, which reads every
 * field, fills the 9007 command with the form values plus device and network details, and sends it
 * with this dialog as listener. onCmmandFinished then closes the window on state code 1 or shows
 * the server's error message, hiding the loading indicator in both cases. The 9006 command is read
 * when the scroll content is built, so it must hold its data by then.
 */
package com.belleria.war2victory.game.ui.feedback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.protocol.troop.NameListProtocol;
import com.belleria.war2victory.protocol.troop.PlayerInfoProtocol;
import com.belleria.war2victory.game.ui.GameClock;
import com.belleria.war2victory.game.ui.dialog.RadioListAdapter;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CommandListener so the send button can pass the dialog itself to sendCommands and
 * receive the reply in onCmmandFinished.
 */
public class FeedbackDialog extends ScrollWindow implements CommandListener {

    /**
     * Category labels, one per radio row; the adapter reads this array for both its row count and
     * its row text, so it has to be filled before the adapter is used.
     */
    String[] options;
    /**
     * Index into options of the chosen category; it starts at 0, so the first category is sent if
     * the player never taps a row.
     */
    private int									selectedIndex	= 0;
    private List<RadioButton> radioButtons;
    private TextView							titleText;
    private EditText contactEdit;
    private EditText ageEdit;
    private EditText countEdit;
    private EditText contentEdit;

    /**
     * Fetched once in the constructor from the command manager; its nick becomes the form heading
     * and its first count names become the categories.
     */
    private final NameListProtocol feedbackConfig;

    public FeedbackDialog() {
        this(null);
    }

    public FeedbackDialog(GameWindow parent) {
        super(GameActivity.instance, parent);
        setTitle(R.string.nv01s629);
        feedbackConfig = (NameListProtocol) CommandManager.getInstance().getCommand(9006);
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
    public View createScrollContent() {
        ViewGroup root = (ViewGroup) View.inflate(activity, R.layout.feedback_dialog, null);

        titleText = (TextView) root.findViewById(R.id.feedback_dialog_textview3);
        contactEdit = (EditText) root.findViewById(R.id.feedback_dialog_edittext1);
        ageEdit = (EditText) root.findViewById(R.id.feedback_dialog_edittext2);
        countEdit = (EditText) root.findViewById(R.id.feedback_dialog_edittext3);
        contentEdit = (EditText) root.findViewById(R.id.feedback_dialog_edittext4);

        // The three single-line fields get a Done action on the soft keyboard, while contentEdit
        // is left as the layout defines it.
        contactEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        ageEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        countEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Focus is cleared so that no field holds input focus when the form first appears.
        contactEdit.clearFocus();
        ageEdit.clearFocus();
        countEdit.clearFocus();
        contentEdit.clearFocus();

        titleText.setText(feedbackConfig.nick);

        // Copies exactly count entries from names; with count 0 the array is empty, no rows are
        // built, and an empty option is sent.
        options = new String[feedbackConfig.count];
        for (int i = 0; i < feedbackConfig.count; i++) {
            String item = feedbackConfig.names.get(i);
            options[i] = item;
        }

        // Buttons are kept in row order so that index i matches options[i], which lets the
        // selection listener check one button and uncheck the rest.
        radioButtons = new ArrayList<RadioButton>(options.length);
        ViewGroup radioLayout = (ViewGroup) root.findViewById(R.id.feedback_radio_layout);
        RadioListAdapter adapter = new FeedbackAdapter(activity, new RadioListAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Each button sits in its own row view, so exclusivity is enforced here by hand:
                // tapping row 2 of 4 checks button 2 and unchecks buttons 0, 1 and 3.
                selectedIndex = position;
                for (int i = 0; i < radioButtons.size(); i++) {
                    RadioButton tempButton = radioButtons.get(i);
                    if (position == i) {
                        tempButton.setChecked(true);
                    } else {
                        tempButton.setChecked(false);
                    }
                }
            }
        });

        // Rows are created eagerly, one per category with no view recycling, and are added
        // straight to the layout.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, null);
            RadioButton button = (RadioButton) item.findViewById(R.id.radio_btn);
            radioButtons.add(button);
            radioLayout.addView(item);
        }

        // The contact field is prefilled with the formatted current server time; the player can
        // overwrite it, and its text is sent as it stands.
        contactEdit.setText(UiDrawUtil.formatServerTime(GameClock.now()));
        // Both numeric fields take only the digits 0–9 from the keyboard, with a phone-style
        // keypad; a long entry such as 99999999999 can still overflow int and is handled on send.
        ageEdit.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
        countEdit.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });

        return root;
    }

    @Override
    public void onHide() {
        // Focus is dropped from all four fields, then the soft keyboard is asked to hide against
        // each field's window token, so it does not stay over the game after the dialog hides.
        contactEdit.clearFocus();
        ageEdit.clearFocus();
        countEdit.clearFocus();
        contentEdit.clearFocus();
        InputMethodManager inputme = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputme != null && inputme.isActive()) {
            inputme.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
            inputme.hideSoftInputFromWindow(countEdit.getApplicationWindowToken(), 0);
            inputme.hideSoftInputFromWindow(ageEdit.getApplicationWindowToken(), 0);
            inputme.hideSoftInputFromWindow(contactEdit.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public View createBottomView() {
        ViewGroup root = (ViewGroup) View.inflate(activity, R.layout.feedback_dialog_bottom, null);
        Button sendButton = (Button) root.findViewById(R.id.feedback_dialog_bottom_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                String option = "";
                // With no categories, the option is sent as an empty string instead of indexing an
                // empty array.
                if (options.length != 0) {
                    option = options[selectedIndex];
                }
                // -1 marks a value as not given. It is also sent when either field is blank or a
                // value fails to parse: age 25 with count 99999999999 overflows int, and both
                // values fall back to -1, not only the bad one.
                int age = -1;
                int vip = -1;
                // both numbers are sent only when both fields are filled in
                if (!"".equals(ageEdit.getText().toString()) && !"".equals(countEdit.getText().toString())) {
                    try {
                        age = Integer.parseInt(ageEdit.getText().toString());
                        vip = Integer.parseInt(countEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        age = -1;
                        vip = -1;
                    }
                }
                // Only the content field is required; whitespace-only text counts as empty and
                // shows a toast without sending anything.
                if ("".equals(contentEdit.getText().toString().trim())) {
                    MainUi.getInstance().animToast.showToastResource(R.string.feesback_content_empty);
                } else {
                    // The loading indicator shown here is hidden in onCmmandFinished on both the
                    // success and the failure branch.
                    GameActivity.instance.showLoading();
                    // The stored 9007 command object is reused, and each field set below is
                    // overwritten on every send.
                    final PlayerInfoProtocol protocol = (PlayerInfoProtocol) CommandManager.getInstance().getCommand(9007);
                    // Field mapping: heading text goes in account, chosen category in password,
                    // feedback text in nickname, contact text in avatar, and the two numbers in
                    // level and vipLevel.
                    protocol.account = titleText.getText().toString();
                    protocol.password = option;
                    protocol.nickname = contentEdit.getText().toString();
                    protocol.avatar = contactEdit.getText().toString();
                    protocol.level = age;
                    protocol.vipLevel = vip;
                    protocol.guild = SessionState.serverName;
                    protocol.title = Build.MODEL;
                    protocol.region = String.valueOf(Build.VERSION.SDK_INT);
                    protocol.channel = Build.MODEL;
                    DisplayMetrics dm = GameActivity.instance.getResources().getDisplayMetrics();
                    // Screen size is sent as width*height in pixels, for example 1080*1920.
                    protocol.device = String.valueOf(dm.widthPixels) + "*" + String.valueOf(dm.heightPixels);
                    ConnectivityManager connectivity = (ConnectivityManager) GameActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // String.valueOf turns a null active network into the text "null" rather than
                    // throwing.
                    protocol.remark = String.valueOf(connectivity.getActiveNetworkInfo());
                    CommandManager.getInstance().sendCommands(FeedbackDialog.this, new int[] { 9007 });
                }
            }
        });
        return root;
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // Only replies to 9007 are handled; any other command arriving here is ignored.
        switch (command.protocolId) {
            case 9007: {
                // State code 1 means success, which closes the window and shows a fixed resource
                // toast; any other code shows the server's errorMessage.
                if (command.stateCode == 1) {
                    windowController.close();
                    GameActivity.instance.hideLoading();
                    MainUi.getInstance().animToast.showToastResource(R.string.S09700);
                } else {
                    GameActivity.instance.hideLoading();
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                break;
            }
        }
    }

    /**
     * Supplies one plain text view per category to RadioListAdapter; getItem and getItemId return
     * null and 0 because the dialog works only with positions.
     */
    private class FeedbackAdapter extends RadioListAdapter {

        public FeedbackAdapter(Context context, OnSelectListener listener) {
            super(context, listener);
        }

        @Override
        public View createContent(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(activity);
            textView.setTextColor(activity.getResources().getColor(R.color.text_content));
            textView.setText(options[position]);
            return textView;
        }

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
