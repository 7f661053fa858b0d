/*
 * Shows one fortress picked by index: its officer details, its reward item list and a grid of nine
 * squares the player can pay to open. Data comes from the fortress state command; loadFortress
 * copies the entry for this index, and onShow reloads it and refreshes the views. Clicking an
 * unopened square asks for confirmation, sends an open-square request, then on success re-fetches
 * the fortress state with the same listener, so the state saved between the two replies decides
 * whether a newly opened fortress tab should appear before the reward window is shown.
 */
package com.belleria.war2victory.game.ui.activities.fortress;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.command.FortressStateCommand;
import com.belleria.war2victory.data.net.fortress.FortressInfo;
import com.belleria.war2victory.data.net.fortress.FortressSquare;
import com.belleria.war2victory.data.net.fortress.OpenSquareCommand;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.LoadingIndicator;

import java.util.ArrayList;
import java.util.List;

public class FortressWindow extends GameWindow {

	/**
	 * Fixed at construction; selects the title, the entry in the fortress list and the fortress
	 * number sent with open requests.
	 */
	private final int index;

	/**
	 * Holds the nine grid squares in tag order, so a square's position in this list equals the
	 * index sent to and returned by the open command.
	 */
	private final List<ImageView> nineSquareViews;
	private FortressInfo fortress;
	private FortressItemAdapter adapter;
	private TextView openCostView;

	/**
	 * Data is loaded here, before any view exists, so createContentView can decide whether to
	 * build the full layout; the adapter is still null at this point, so loadFortress only stores
	 * the fortress.
	 */
	public FortressWindow(int index) {
		super(GameActivity.instance);
		this.index = index;
		switch (index) {
		case 0:
			setTitle(R.string.curtype_casual);
			break;
		case 1:
			setTitle(R.string.curtype_upon);
			break;
		case 2:
			setTitle(R.string.curtype_fortuitous);
			break;
		}
		nineSquareViews = new ArrayList<ImageView>(9);
		loadFortress();
	}

	/** 初始化九宫格 */
	private void initNineSquare(View view) {
		ImageView square0 = (ImageView) view.findViewById(R.id.ninesquare_0);
		// Each square's tag is its grid position, read back as an Integer when the open request is
		// built.
		square0.setTag(0);
		nineSquareViews.add(square0);
		
		ImageView square1 = (ImageView) view.findViewById(R.id.ninesquare_1);
		square1.setTag(1);
		nineSquareViews.add(square1);
		
		ImageView square2 = (ImageView) view.findViewById(R.id.ninesquare_2);
		square2.setTag(2);
		nineSquareViews.add(square2);
		
		ImageView square3 = (ImageView) view.findViewById(R.id.ninesquare_3);
		square3.setTag(3);
		nineSquareViews.add(square3);
		
		ImageView square4 = (ImageView) view.findViewById(R.id.ninesquare_4);
		square4.setTag(4);
		nineSquareViews.add(square4);
		
		ImageView square5 = (ImageView) view.findViewById(R.id.ninesquare_5);
		square5.setTag(5);
		nineSquareViews.add(square5);
		
		ImageView square6 = (ImageView) view.findViewById(R.id.ninesquare_6);
		square6.setTag(6);
		nineSquareViews.add(square6);
		
		ImageView square7 = (ImageView) view.findViewById(R.id.ninesquare_7);
		square7.setTag(7);
		nineSquareViews.add(square7);
		
		ImageView square8 = (ImageView) view.findViewById(R.id.ninesquare_8);
		square8.setTag(8);
		nineSquareViews.add(square8);
		
		// Already opened squares are disabled so they no longer respond to clicks, and they show
		// the item they yielded; each position must be 0 to 8 to index the grid.
		List<FortressSquare> actives = fortress.openedSquares;
		for(int ii = 0; ii < actives.size(); ii++){
			FortressSquare active = actives.get(ii);
			final ImageView square = nineSquareViews.get(active.position);
			square.setEnabled(false);
			
			// A bitmap returned at once is shown directly; otherwise the default image stays until
			// the callback delivers one.
			Bitmap bitmap = ImageLoader.loadImage(active.itemId, ImageType.cimelia, new ImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String url) {
					if(bitmap != null){
						square.setImageBitmap(bitmap);
						square.invalidate();
					}
				}
			});
			if(bitmap != null){
				square.setImageBitmap(bitmap);
			}else{
				square.setImageResource(R.drawable.net_img_default);
			}
		}
		
		// Listeners go on all nine squares, but squares disabled above do not respond to clicks.
		for(int i = 0; i < nineSquareViews.size(); i++){
			final ImageView square = nineSquareViews.get(i);
			square.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cost is read when the square is clicked, so it reflects the fortress
					// data current at that moment.
					String info = String.format(activity.getString(R.string.fortress_open_cost), fortress.openCost);
					DialogUtils.showSimpleDialog(info, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ButtonSoundPlayer.playButtonSound((byte) 0);
							
							OpenSquareCommand openCommand = (OpenSquareCommand) CommandManager.getInstance().getCommand(8009);
							// The request carries this window's fortress index and the clicked
							// square's tag.
							openCommand.setRequest(index, (Integer) square.getTag());
							
							LoadingIndicator.show();
							// The loading indicator stays up across both replies; it is hidden
							// only on an open failure or after the state reply.
							CommandManager.getInstance().sendCommands(new CommandListener(){							
								// Lives in this listener object, which is passed again as the
								// listener for the follow-up state request, so the value saved on
								// the open reply is still present when the state reply arrives.
								private int previousMax;

								@Override
								public void onCmmandFinished(NetCommand command) {
									switch(command.protocolId){
									case 8009:
										// State code 1 is treated as success; any other code hides
										// the indicator and shows the server's error message.
										if(command.stateCode == 1){
											final OpenSquareCommand openCommand = (OpenSquareCommand) command;
											final ImageView square = nineSquareViews.get(openCommand.getSquareIndex());
											square.setEnabled(false);
											Bitmap bitmap = ImageLoader.loadImage(openCommand.getRewardId(), ImageType.cimelia, new ImageLoader.ImageCallback() {
												@Override
												public void imageLoaded(Bitmap bitmap, String url) {
													if(bitmap != null){
														square.setImageBitmap(bitmap);
														square.invalidate();
													}
												}
											});
											if(bitmap != null){
												square.setImageBitmap(bitmap);
											}else{
												square.setImageResource(R.drawable.net_img_default);
											}
											square.invalidate();
											// Saved before the state is re-fetched so the state
											// reply can tell whether the open raised the max open
											// index.
											previousMax = ((FortressStateCommand) CommandManager.getInstance().getCommand(22005)).getMaxOpenIndex();
											CommandManager.getInstance().sendCommands(this, new int[]{22005});
										}else{
											LoadingIndicator.hide();
											MainUi.getInstance().animToast.showToast(command.errorMessage);
										}
										
										break;
									// Runs only after the follow-up request; onShow reloads this
									// fortress and refreshes its list and cost text.
									case 22005:
										FortressWindow.this.onShow();
										
										FortressStateCommand fortress = (FortressStateCommand) CommandManager.getInstance().getCommand(22005);
										int cimeliamax = fortress.getMaxOpenIndex();
										// A new tab list opens only when a fortress beyond this
										// one is open and the max grew with this open, e.g. index
										// 0, previous max 0, new max 1 opens it; a repeat open at
										// max 1 does not.
										if(cimeliamax > index && cimeliamax > previousMax){
											FortressListWindow windows = new FortressListWindow(null);
											windowController.showWindow(windows);
										}
										// Reward details are read from the stored open command,
										// which still holds the last successful open reply.
										OpenSquareCommand openCommand = (OpenSquareCommand) CommandManager.getInstance().getCommand(8009);
										LoadingIndicator.hide();
										ArrayList<DecomposeItem> list = new ArrayList<DecomposeItem>();
										DecomposeItem decomposeitem = new DecomposeItem();
										decomposeitem.name = openCommand.getRewardName();
										decomposeitem.iconId = openCommand.getRewardIcon();
										decomposeitem.type = 4;
										decomposeitem.count = openCommand.getRewardId()+"";
										decomposeitem.selected = false;
										list.add(decomposeitem);
										RewardWindow rewardWindow = new RewardWindow(FortressWindow.this.activity, list, (byte) 0);
										rewardWindow.showInGame();
										
										break;
									}
								}
							}, new int[]{8009});
						}});
				}
			});
		}
	}

	private void loadFortress() {
		FortressStateCommand fortress = (FortressStateCommand) CommandManager.getInstance().getCommand(22005);
		List<FortressInfo> fortresses = fortress.getFortresses();
		// The list must hold an entry at this index; a null entry leaves the window building an
		// empty view.
		this.fortress = fortresses.get(index);
		// Once the content view exists, the new item list is handed to the adapter; refreshViews
		// then redraws it.
		if (this.fortress != null && adapter != null) {
			adapter.setItems(this.fortress.items);
		}
	}

	/**
	 * Both views are null until createContentView runs, so this is a no-op before the layout is
	 * built.
	 */
	private void refreshViews() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		if (openCostView != null) {
			openCostView.setText(String.format(activity.getString(R.string.fortress_next_open_cost), fortress.openCost));
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onEnter() {
		
	}

	@Override
	public void onShow() {
		loadFortress();
		refreshViews();
	}

	@Override
	public void onExit() {

	}

	@Override
	public View createContentView() {
		// Without fortress data a bare empty view is returned and none of the grid or officer
		// setup runs.
		if(fortress == null){
			return new View(activity);
		}
		View view = View.inflate(activity, R.layout.activity_center_fortress_layout, null);

		// The grid is set up first, on the freshly inflated layout, before the officer fields are
		// filled.
		initNineSquare(view);
		
		final ImageView officerImage = (ImageView) view.findViewById(R.id.officerimage);
		Bitmap bitmap = ImageLoader.loadImage(fortress.officerIcon, ImageType.officer, new ImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap, String url) {
				if(bitmap != null){
					officerImage.setImageBitmap(bitmap);
				}
			}
		});
		if(bitmap != null){
			officerImage.setImageBitmap(bitmap);
		}else{
			officerImage.setImageResource(R.drawable.net_img_default);
		}
		
		TextView lv = (TextView) view.findViewById(R.id.officer_lv);
		lv.setText(new StringBuilder(activity.getString(R.string.lv)).append(fortress.officerLevel).toString());
		
		ImageView stars = (ImageView) view.findViewById(R.id.officer_stars);
		// The star table is indexed from zero, so the star count must be at least 1; e.g. 3 stars
		// picks starIds[2].
		stars.setImageResource(ResourceTables.starIds[fortress.officerStars-1]);
		
		TextView name = (TextView) view.findViewById(R.id.officer_name);
		name.setText(new StringBuilder(activity.getString(R.string.rank_search_name)).append("：").append(fortress.officerName).toString());
		
		TextView tv_military_tv = (TextView) view.findViewById(R.id.tv_officer_military);
		TextView tv_logistics_tv = (TextView) view.findViewById(R.id.tv_officer_logistics);
		TextView tv_knowledge_tv = (TextView) view.findViewById(R.id.tv_officer_knowledge);
		tv_military_tv.setText(fortress.military + "");
		tv_logistics_tv.setText(fortress.logistics + "");
		tv_knowledge_tv.setText(fortress.knowledge + "");

		// Kept in a field so refreshViews can rewrite the cost after the fortress data is
		// reloaded.
		openCostView = (TextView) view.findViewById(R.id.next_open_cost);
		openCostView.setText(String.format(activity.getString(R.string.fortress_next_open_cost), fortress.openCost));

		NoScrollListView itemListView = (NoScrollListView) view.findViewById(R.id.item_list);
		itemListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		// The adapter is created here, with the current item list, and later reused by
		// loadFortress and refreshViews.
		adapter = new FortressItemAdapter(activity, fortress.items);
		itemListView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		return null;
	}
}
