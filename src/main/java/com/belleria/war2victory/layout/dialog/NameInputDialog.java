/*
 * Collects a name in an edit box and hands any non-empty text to an ErrorCallback when the primary
 * button is pressed. The field is then cleared so that a reused dialog opens empty.
 */
package com.belleria.war2victory.layout.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class NameInputDialog extends BaseAlert {
    private EditText nameEdit;

    private GameActivity.ErrorCallback callback;

    public NameInputDialog(GameActivity.ErrorCallback callback) {
        super(GameActivity.instance);
        this.callback = callback;
        contentView = LayoutInflater.from(GameActivity.instance).inflate(R.layout.dialog_name_input, null);
        // The layout's info line is hidden, leaving only the edit field visible.
        contentView.findViewById(R.id.dialog_info).setVisibility(View.GONE);
        nameEdit = (EditText) contentView.findViewById(R.id.dialog_edittext);

        nameEdit.clearFocus();
    }

    @Override
    public void onPrimaryAction() {
        String name = nameEdit.getText().toString();
        // Empty input or a null callback is dropped silently, but the field is still cleared
        // below.
        if (callback != null && !TextUtils.isEmpty(name)) {
            callback.onResult(name);
        }
        nameEdit.setText("");
    }

}
