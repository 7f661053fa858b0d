/*
 * Alert that shows message S10139 and, when its primary action is taken, sends request 55 carrying
 * the cancel id given at construction.
 */
package com.belleria.war2victory.game.ui.bourse;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.remote.request.BourseRequestData;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class BourseRequestWindow extends BaseAlert {

	/**
	 * Stays null until onPrimaryAction builds it, so submitRequest depends on running after that.
	 */
	private BourseRequestData bourseRequestData;
	
	private long cancelId;
	
	public BourseRequestWindow(Context context, long cId) {
		super(context);
		
		cancelId = cId;
		
		setMessage(R.string.S10139);
	}

	@Override
	public void onPrimaryAction() {
		bourseRequestData = new BourseRequestData();
		bourseRequestData.cancelId = cancelId;
		
		// Request type 55 comes from RequestFactory and is sent with the freshly built cancel
		// data.
		submitRequest(RequestFactory.getInstance().create(55));
	}
	
	public void submitRequest(RequestSender requestSender) {
		requestSender.send(bourseRequestData);
	}
	
}
