/*
 * Asks the player to confirm an action on one officer, and on the primary button sends an
 * OfficerExpRequest with that officer's id through the sender the factory creates for 25. Only the
 * id is kept from the Officer passed in. The message text depends on whether its famous flag is 1.
 */
package com.belleria.war2victory.game.ui.officer;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.game.logic.request.OfficerExpRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

/**
 * 请求解雇名将
 * 
 */
public class FamousOfficerDialog extends BaseAlert
{
    private final long officerId;
    private OfficerExpRequest request;

    public FamousOfficerDialog(Context context, Officer officer)
    {
        super(context);
        this.officerId = officer.id;

        if (officer.famous == 1) {
        	this.setMessage(R.string.dismiss_famous_officer_conforming);
        } else {
        	this.setMessage(R.string.S10714);
        }
        this.setPrimaryButtonText(R.string.S10948);
        this.setSecondaryButtonText(R.string.S10129);
        this.setMessageColor(R.color.white);
    }

    @Override
    public void onPrimaryAction()
    {
        // A new request is built on each press and stored in the field, because sendRequest sends
        // whatever request was last built.
        request = new OfficerExpRequest();
        request.officerId = this.officerId;
        RequestSender sender = RequestFactory.getInstance()
                .create(25);

        sendRequest(sender);
    }

    public void sendRequest(RequestSender sender) {
        sender.send(request);
    }
}
