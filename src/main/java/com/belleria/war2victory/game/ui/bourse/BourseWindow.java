/*
 * Tab host for the market. It builds five sub-windows in a fixed order and opens on tab 0. It also
 * holds the current order state: resource type, direction, mode and remark. setOrderState and
 * openOrder set that state and resetState clears it. openOrder also copies the state, together
 * with the price, into a reused BourseOrderData and sends it as request 41. Hiding the window
 * fires MARKET_CLOSED.
 */
package com.belleria.war2victory.game.ui.bourse;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.remote.request.BourseOrderData;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class BourseWindow extends TabHostWindow  {
	
	public BourseTradeWindow resourceTab;
	
	public String remark = "";
	
	/** 交易物品 */
	public byte resourceType;
	/** 交易方向 */
	public boolean sellFlag;
	/** 交易模式 */
	public boolean buyMode;
	
	private BourseOrderData orderData;
		
	public BourseWindow() {
		super(null);
		
		String title = activity.getString(R.string.S10207);
		
		int level = RequirementChecker.getCurrentLevel();
		String levelStr = String.format(activity.getString(R.string.S09988), level);
		setTitle(title + levelStr);
		
		setTabIndex(11);
		
		// Adding order sets the tab indices: 0 BourseBuyWindow, 1 BourseResWindow, 2 resourceTab,
		// 3 the type 1 list and 4 the type 0 list. showCancelTab relies on index 2.
		resourceTab = new BourseTradeWindow();
		addSubWindow(new BourseBuyWindow(this));
		addSubWindow(new BourseResWindow(this));
		addSubWindow(resourceTab);
		addSubWindow(new ResourceListWindow(1));
		addSubWindow(new ResourceListWindow(0));
		
		switchTab(0);
	}
	
	public void setOrderState(byte resourceType, boolean sell, boolean buyMode, String remark) {
		this.resourceType = resourceType;
		this.sellFlag = sell;
		this.buyMode = buyMode;
		this.remark = remark;
	}
	
	/**
	 * orderData stays null until openOrder first runs.
	 */
	public void submitOrder(RequestSender requestSender) {
		requestSender.send(orderData);
	}
	public void openOrder(boolean sell, boolean buyMode, final int price, final byte resourceType, final String remark){
		// Created once and reused; each later call overwrites every field.
		if (orderData == null) {
			orderData = new BourseOrderData();
		}
		
		this.resourceType = resourceType;
		this.sellFlag = sell;
		this.buyMode = buyMode;
		this.remark = remark;
		
		// Booleans are sent as bytes: true becomes 1 and false becomes 0.
		orderData.sell = (byte) (!sell ? 0 : 1);
		orderData.buyMode = (byte) (!buyMode ? 0 : 1);
		orderData.price = price;
		orderData.resourceType = resourceType;
		orderData.remark = remark;
		orderData.window = this;
		
		submitOrder(RequestFactory.getInstance().create(41));
	}
	public void resetState() {
		// -1 marks that no resource is chosen, since the field is a byte.
		resourceType = -1;
		sellFlag = false;
		buyMode = false;
		remark = "";
	}
	
	public void showCancelTab() {
		switchTab(2);
	}

	@Override
	public void onHide() {
		super.onHide();
		
		EventCenter.getInstance().fire(EventType.MARKET_CLOSED);
	}
	
}
