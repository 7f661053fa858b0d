/*
 * Prompts for a whole number on a numeric keyboard, optionally capped at maxValue, and passes the
 * non-empty text to an ErrorCallback on the primary action. A TextWatcher rewrites any value above
 * the cap to the cap itself, and the back key wipes the field. The cap is read on every text
 * change, so setMaxValue can be called after construction and affects later edits.
 */
package com.belleria.war2victory.layout.dialog;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class NumberInputDialog extends BaseAlert {

    private EditText inputEdit;

    private GameActivity.ErrorCallback callback;

    /**
     * A value of -1 means no cap. Any other value is the inclusive maximum enforced on each edit.
     */
    private int maxValue = -1;

    public NumberInputDialog(GameActivity.ErrorCallback callback) {
        super(GameActivity.instance);
        this.callback = callback;
        View view = LayoutInflater.from(GameActivity.instance).inflate(R.layout.game_dialog_input_layout, null);
        inputEdit = (EditText) view.findViewById(R.id.et_input);
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputEdit.clearFocus();
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Back clears the text. Returning false leaves the key event unconsumed, so its
                // normal handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    inputEdit.setText("");
                }
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With maxValue 50, typing 75 parses to 75, which is above 50, so the text becomes
                // "50". That setText fires this watcher again, and since 50 is not above 50 the
                // loop stops.
                if (maxValue != -1) {
                    String value = s.toString();
                    // Empty text, or a number too long for an int, throws NumberFormatException,
                    // which is swallowed, so such input stays as typed.
                    try {
                        if (Integer.parseInt(value) > maxValue) {
                            inputEdit.setText(Integer.toString(maxValue));
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        contentView = view;
        setTitle(GameActivity.instance.getString(R.string.nv01s125));
    }

    @Override
    public void onPrimaryAction() {
        // The text is passed on as typed; turning it into a number is left to the callback.
        String name = inputEdit.getText().toString();
        if (callback != null && !TextUtils.isEmpty(name)) {
            callback.onResult(name);
        }
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
