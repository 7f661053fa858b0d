/*
 * Alert with a single name field for creating an army group of a given type. The shared
 * find_armygroup_rand layout is reused with only its name panel shown. A non-empty name is sent
 * with the type as a RelationRequest through request 92, the same request ArmyGroupInfoWindow uses
 * for its ally and enemy buttons.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.request.core.RelationRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class ArmyGroupCreateDialog extends BaseAlert {
	private EditText nameInput;
	private RelationRequest createRequest;
	/**
	 * Copied into relationType of the request unchanged.
	 */
	private byte groupType;

	public ArmyGroupCreateDialog(Context context, byte type) {
		super(context);
		groupType = type;
		setPrimaryButtonText(R.string.S10085);
		setSecondaryButtonText(R.string.S10471);
		contentView = View.inflate(GameActivity.instance,
				R.layout.find_armygroup_rand, null);
		nameInput = (EditText) contentView.findViewById(R.id.name_input);
		// Clearing the field and hiding the rank panel and info text adapts the shared layout to
		// name entry only.
		nameInput.setText("");
		contentView.findViewById(R.id.name_input_panel).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.rank_input_panel).setVisibility(View.GONE);
		contentView.findViewById(R.id.info_text).setVisibility(View.GONE);
	}

	@Override
	public void onPrimaryAction() {
		// An empty name sends nothing and gives no message; a name made only of spaces is still
		// sent.
		if (!nameInput.getText().toString().equals("")) {
			createRequest = new RelationRequest();
			createRequest.targetName = nameInput.getText().toString();
			createRequest.relationType = groupType;
			sendRequest(RequestFactory.getInstance().create(92));
		}
	}

	/**
	 * Sends the field as it stands, so it is only meaningful after onPrimaryAction has built
	 * createRequest.
	 */
	public void sendRequest(RequestSender sender) {
		sender.send(createRequest);
	}
}
