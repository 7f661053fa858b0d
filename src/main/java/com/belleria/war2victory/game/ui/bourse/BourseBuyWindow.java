/*
 * Shows one page of market offers that can be bought, with a footer holding a trade-count line, a
 * page jump bar and a filter button. Offers come from the command object CommandManager returns
 * for 16006, and the trade count from the one for 16001; onShow reads both again each time the
 * window shows. Paging, pull-to-refresh and the filter all go back through the owning
 * BourseWindow's openOrder with its stored sellFlag, buyMode, resourceType and remark, rather than
 * this window sending a request. A row's buy button opens a BourseRequestWindow alert for that
 * offer's trade id.
 */
package com.belleria.war2victory.game.ui.bourse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.bourse.BourseBuyList;
import com.belleria.war2victory.data.net.bourse.BourseInfo;
import com.belleria.war2victory.data.net.bourse.BourseItem;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

/** 选购 */
public class BourseBuyWindow extends GameWindow {

	/**
	 * Item name ids indexed by an offer's resourceType; with four entries, resourceType must be 0
	 * to 3.
	 */
	private static final int[] typeNameIds = new int[] {
			R.string.V24S09821, R.string.V24S09820, R.string.V24S09819,
			R.string.V24S09818};

	/**
	 * Owning market window; every page request reuses the query state it holds.
	 */
	private final BourseWindow handle;
	/**
	 * Its items are copied into the adapter by refreshItems, so rows only change after onShow
	 * refreshes that copy.
	 */
	private final BourseBuyList list;
	private final BourseInfo tradeList;// 交易列表
	private PullListView view;
	private BuyListAdapter adapter;

	public BourseBuyWindow(BourseWindow handle) {
		super(GameActivity.instance);
		
		setTitle(R.string.S10160);
		this.handle = handle;
		// These same objects are read again in onShow, so later changes to their fields show up
		// there.
		list = (BourseBuyList)CommandManager.getInstance().getCommand(16006);
		tradeList = (BourseInfo) CommandManager.getInstance().getCommand(16001);
	}

	@Override
	protected View createContentView() {
		// createBottomView attaches listeners to view, so it relies on this method having run
		// first.
		adapter = new BuyListAdapter();

		view = new PullListView();
		view.setAdapter(adapter);
		view.setDividerHeight(0);
		view.setEmptyTextRes(R.string.S10832);

		return view.getRootView();
	}

	@Override
	protected View createBottomView() {
		// pageing and tradelimit are kept as fields because onShow updates them each time the
		// window shows.
		pageing = new PageJumpBar(activity);

		View contentView = View.inflate(activity, R.layout.buy_list_bottom, null);
		tradelimit = (TextView)contentView.findViewById(R.id.buy_list_tradelimit);
		String s = activity.getString(R.string.S10835);
		// The format string gets the current trade count and the highest level RequirementChecker
		// reports for 11, e.g. count 2 and level 5.
		int level = RequirementChecker.getHighestLevel(11);
		tradelimit.setText(String.format(s,
				tradeList.tradeCount, level));
		
		pageing.setCurrentPage(list.currentPage);
		pageing.setTotalPages(list.totalPages);
		
		Button unio = (Button) contentView.findViewById(R.id.buy_list_unio);

		// Pull down asks for the previous page and pull up for the next; onShow enables only the
		// directions that exist, so on page 1 of 3 only pull-up works.
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handle.openOrder(handle.sellFlag, handle.buyMode, list.currentPage - 1, handle.resourceType, handle.remark);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handle.openOrder(handle.sellFlag, handle.buyMode, list.currentPage + 1, handle.resourceType, handle.remark);
			}

		});

		// The filter window starts from the current query, so the user edits the existing
		// settings.
		unio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				BourseSiftWindow window = new BourseSiftWindow(handle, handle.resourceType, handle.sellFlag, handle.buyMode);
				GameActivity.instance.windowManager.showWindow(window);
			}
		});
		
		pageing.setListener(new PageJumpBar.OnPageJumpListener() {
		
			@Override
			public void onPageJump(int curPage) {
				handle.openOrder(handle.sellFlag, handle.buyMode, curPage, handle.resourceType, handle.remark);
			}
		});
		return contentView;
	}
	
	private TextView tradelimit; 
	private PageJumpBar pageing; 

	@Override
	public void onShow() {
		// Writes the list's sellFlag (1 means true) back to handle, so later page requests reuse
		// the value that produced this page.
		handle.sellFlag = (list.sellFlag == 1);
		String s = activity.getString(R.string.S10835);
		int level = RequirementChecker.getHighestLevel(11);
		tradelimit.setText(String.format(s,
				tradeList.tradeCount, level));
		
		// getView reads only the adapter's copy, so the copy is refreshed before notifying.
		adapter.refreshItems();
		adapter.notifyDataSetChanged();
		
		// Page 1 of 1 gives DISABLED, 1 of 3 PULL_FROM_END, 2 of 3 BOTH and 3 of 3
		// PULL_FROM_START; a currentPage of 0 is handled like page 1.
		if (list.currentPage <= 1){
			if (list.currentPage >= list.totalPages){ 
				view.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
			}else {  
				view.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		}else{
			if (list.currentPage < list.totalPages){ 
				view.setRefreshMode(PullToRefreshBase.Mode.BOTH);
			}else {  
				view.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
		
		pageing.setCurrentPage(list.currentPage);
		pageing.setTotalPages(list.totalPages);
		
		view.updateVisibility();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onExit() {
	}

	/**
	 * Serves rows from the copy of list taken in refreshItems.
	 */
	class BuyListAdapter extends BaseAdapter {

		private int count;
		private ArrayList<BourseItem> data;

		public BuyListAdapter() {
			refreshItems();
		}

		@SuppressWarnings("unchecked")
		public void refreshItems() {
			// Takes a copy, so changes to list's items leave this adapter alone until the next
			// refreshItems.
			data = (ArrayList<BourseItem>) list.getItems().clone();
			// getView reads data at every position below count, so count must not exceed the
			// number of copied items.
			count = list.count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BuyItemHolder holder = null;
			// Only new rows are inflated and searched; recycled rows get their cached views from
			// the tag.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.bourse_buy_item,
						null);
				holder = new BuyItemHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.bourse_buy_item_icon);
				holder.count = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_count);
				holder.unitPrice = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_unitprice);
				holder.totalPrice = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_totalprice);
				holder.seller = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_seller);
				holder.sellerUnion = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_seller_union);
				holder.time = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_time);
				holder.itemName = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_name);
				holder.sellerHead = (ImageView) convertView
						.findViewById(R.id.bourse_sender_head_icon);
				holder.buyButton = (ImageButton) convertView
						.findViewById(R.id.buy_button);
				
				convertView.setTag(holder);
			} else {
				holder = (BuyItemHolder) convertView.getTag();
			}
			
			// final so the buy listener keeps this row's offer.
			final BourseItem item = data.get(position);
			// resourceType indexes both resourceIconIdsAlt and typeNameIds.
			holder.icon.setImageBitmap(ImageLoader
					.loadResource(ResourceTables
							.resourceIconIdsAlt[item.resourceType]));
			holder.count.setText(UiDrawUtil.formatThousands(item.count));
			holder.unitPrice.setText(item.unitPrice);
			holder.totalPrice.setText(UiDrawUtil
					.formatThousands(item.totalPrice));

			// 玩家头像
			ImageLoader.showImage(item.headIcon, ImageType.head, holder.sellerHead);
			// The concatenation turns sellerName into text, null included.
			holder.seller.setText(item.sellerName + "");
			holder.time.setText(UiDrawUtil.formatDuration(item.time));
			holder.itemName.setText(typeNameIds[item.resourceType]);
			holder.sellerUnion.setText(item.unionName);

			// The listener is set again on each bind, so a recycled row buys the offer it shows
			// now and not the one it showed before.
			holder.buyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					AlertManager.show(
							activity,
							new BourseRequestWindow(activity,
									item.tradeId));
				}
			});

			return convertView;
		}

		/**
		 * Cached child views of one bourse_buy_item row, stored in the row's tag.
		 */
		class BuyItemHolder {
			ImageView icon;
			TextView count;
			TextView unitPrice;
			TextView totalPrice;
			TextView seller;
			TextView sellerUnion;
			ImageView sellerHead;
			TextView itemName;
			TextView time;
			ImageButton buyButton;
		}
	}
}
