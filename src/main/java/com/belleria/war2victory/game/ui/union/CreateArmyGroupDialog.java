/*
 * Prompts for a new army group name. The info text is built from the counts in the 5001 command,
 * the input is capped at eight characters on a single line, and confirming sends a rename action
 * with the typed name.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message2.ArmyGroupData2;
import com.belleria.war2victory.game.logic.union.action.RenameAction;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

/**
 * 创建组提示 
 */
public class CreateArmyGroupDialog extends BaseAlert {

	private EditText input;
	private TextView text;

	public CreateArmyGroupDialog(Context context) {
		super(context);
		contentView = View.inflate(context, R.layout.create_armygroup_alert, null);
		text = (TextView) contentView.findViewById(R.id.info_text);
		ArmyGroupData2 data = (ArmyGroupData2) CommandManager.getInstance().createCommand(5001);
		// The S181 line always shows the group count. The nv01s730 sentence is appended only when
		// extraCount is positive, so a zero or negative extra count adds nothing.
		if (data.extraCount > 0) {
			text.setText(new StringBuilder().append(String.format(context.getResources().getString(R.string.S181), data.count))
				.append(String.format(context.getResources().getString(R.string.nv01s730), data.extraCount)).toString());
		} else {
			text.setText(String.format(context.getResources().getString(R.string.S181), data.count));
		}

		input = (EditText) contentView.findViewById(R.id.armygroup_input);
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		input.setSingleLine(true);
		setPrimaryButtonText(R.string.S10085);
	}

	@Override
	public void onPrimaryAction() {
		String name = input.getText().toString();
		// An empty field sends no request. Any non-empty text, including text made only of spaces,
		// is passed on unchanged.
		if (name.length() > 0) {
			new RenameAction(name).reload();
		}
	}

}
