/*
 * Passed to BuySender, which sends item through 7001 and hands the whole order to
 * PurchaseResultHandler after the reply.
 */
package com.belleria.war2victory.game.logic.request;

import com.belleria.war2victory.data.net.shop.ShopItemData;
import com.belleria.war2victory.game.status.BuyRequest;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 一次商城购买：所购物品、商品数据与购买后刷新的窗口
 */
public class PurchaseOrder {
	public BuyRequest item;
	public ShopItemData shopItem;
	public GameWindow window;
}
