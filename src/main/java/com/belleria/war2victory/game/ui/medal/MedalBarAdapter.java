/*
 * Feeds the list shown by MedalManageWindow. Row 0 is a header with a slot bar, a slot count and
 * an expand icon. Each later row shows one medal from the cached command 12012: its icon, a
 * quality-colored name, its requirement and its attribute lines. loadData reads slot counts and
 * medals from that command, so it must run again after every server update before the list
 * redraws; the window's onShow does this. Row buttons send command 12004, then run the shared
 * MedalCommands chain, and the final 12012 reply refreshes the owning window and its tab.
 */
package com.belleria.war2victory.game.ui.medal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.framework.customview.BarView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.medal.MedalAttribute;
import com.belleria.war2victory.data.net.medal.MedalBarCommand;
import com.belleria.war2victory.data.net.medal.MedalInfo;
import com.belleria.war2victory.data.net.medal.WearMedalCommand;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.LoadingIndicator;

import java.util.List;

public class MedalBarAdapter extends BaseAdapter {

	private List<MedalInfo> medals;
	/**
	 * When true, the header's expand control and every row's button are hidden with INVISIBLE, so
	 * their space stays in the layout.
	 */
	private boolean readOnly;
	/**
	 * Slot counts set by loadData and used only for the header text; for example, 3 used of 10
	 * shows "3/10".
	 */
	private int maxSlots;
	private int usedSlots;
	private long officerId;
	/**
	 * Inflated once and returned for position 0 on every call; it carries no holder tag.
	 */
	private View emptyView;
	private MedalManageWindow parentWindow;
	/**
	 * Taken from the activity instance when the adapter is built, so that instance must already be
	 * set.
	 */
	private Context context = GameActivity.instance;
	
	/**
	 * Starts the shared chain with operation 2 on the slot that command 12012 reports as next; the
	 * given listener receives the final 12012 reply.
	 */
	private void sendMedalWearOperation(CommandListener listener) {
		MedalBarCommand medalBar = (MedalBarCommand) CommandManager.getInstance().getCommand(12012);
		MedalCommands.sendMedalOperation((byte) 2, officerId, medalBar.getNextSlot(), listener);
	}
	
	public MedalBarAdapter(long officerId, MedalManageWindow window, boolean readOnly) {
		super();
		this.officerId = officerId;
		this.parentWindow = window;
		this.readOnly = readOnly;
		this.initEmptyView();
		this.loadData();
	}
	
	private class MedalBarItemHolder {
		ImageView iconView;
		TextView nameView;
		TextView requiredView;
		TextView descNameView;
		TextView descValueView;
		ImageView wearButton;
	}
	
	/**
	 * Inflates one medal row and stores its child views in a holder tag, so a recycled row can be
	 * rebound without new lookups.
	 */
	private View createItemView() {
		View view = View.inflate(context, R.layout.officer_medal_item, null);
		MedalBarItemHolder holder = new MedalBarItemHolder();
		holder.iconView = (ImageView) view.findViewById(R.id.medalicon);
		holder.nameView = (TextView) view.findViewById(R.id.medalname);
		holder.requiredView = (TextView) view.findViewById(R.id.medalitem_required);
		holder.descNameView = (TextView) view.findViewById(R.id.medaldesc_name);
		holder.descValueView = (TextView) view.findViewById(R.id.medaldesc_value);
		holder.wearButton = (ImageView) view.findViewById(R.id.wearbtn);
		view.setTag(holder);
		return view;
	}
	
	private void initEmptyView() {
		emptyView = View.inflate(context, R.layout.empty_medal_layout, null);
	}
	
	/**
	 * Runs on every header request and clears the container first, so repeated calls never stack
	 * bars. The bar's max and progress come straight from command 12012, while the text uses the
	 * counts stored by loadData.
	 */
	private void buildHeaderView() {
		LinearLayout layout = ((LinearLayout) emptyView.findViewById(R.id.medal_bar_layout));
		layout.removeAllViews();
		MedalBarCommand medalBar = (MedalBarCommand) CommandManager.getInstance().getCommand(12012);
		BarView barView = new BarView(context);
		barView.setMax(medalBar.getMaxSlots());
		barView.setProgress(medalBar.getUsedSlots());
		layout.addView(barView.getView());
		TextView text = ((TextView)emptyView.findViewById(R.id.medalitem_info));
		text.setText(this.usedSlots + "/" + this.maxSlots);
		ImageView expand = ((ImageView) emptyView.findViewById(R.id.adorn));
		expand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ButtonSoundPlayer.playButtonSound((byte) 1);
				upgradeMedalBar();
			}
		});
		if (readOnly) {
			((View) expand.getParent()).setVisibility(View.INVISIBLE);
		}
		else {
			((View) expand.getParent()).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sends operation 1 with value 1 on command 12012. On state code 1 it opens MedalListWindow
	 * for the same officer, with this adapter's window as parent; on any other code it shows the
	 * server's error text. The indicator is hidden on both paths.
	 */
	protected void upgradeMedalBar() {
		LoadingIndicator.show();
		final MedalBarCommand medalBar = (MedalBarCommand) CommandManager.getInstance().getCommand(12012);
		medalBar.sendOperation((byte) 1, officerId, 1);
		CommandManager.getInstance().sendCommands(new CommandListener() {
			@Override
			public void onCmmandFinished(NetCommand command) {
				switch (command.protocolId) {
				case 12012:
					LoadingIndicator.hide();
					if (command.stateCode == 1) {
						MedalListWindow window = new MedalListWindow(officerId, parentWindow);
						GameActivity.instance.windowManager.showWindow(window);
					} else {
						MainUi.getInstance().animToast.showToast(command.errorMessage);
					}
					break;
				}
			}
		}, new int[] { medalBar.protocolId });
	}

	/**
	 * Sends command 12004 with the officer and medal id. One listener handles both stages: first
	 * the 12004 reply, then the final 12012 reply, because it passes itself into
	 * sendMedalWearOperation.
	 */
	protected void wearMedal(long medalId) {
		LoadingIndicator.show();
		final WearMedalCommand wearCommand = (WearMedalCommand) CommandManager.getInstance().getCommand(12004);
		wearCommand.setParams(officerId, medalId);
		CommandManager.getInstance().sendCommands(new CommandListener() {
			@Override
			public void onCmmandFinished(NetCommand command) {
				switch (command.protocolId) {
				case 12004:
					if (command.stateCode == 1) {
						//send operation
						sendMedalWearOperation(this);
					} else {
						// On failure the chain never starts, so the indicator must be hidden here
						// rather than in the 12012 branch.
						LoadingIndicator.hide();
						MainUi.getInstance().animToast.showToast(command.errorMessage);
					}
					break;
					
				case 12012:
					// Reloads the owning window's data and buttons, then refreshes its tab and
					// that tab's parent.
					parentWindow.onShow();
					parentWindow.getTabInfo().onRefresh();
					parentWindow.getTabInfo().getParent().onRefresh();
					LoadingIndicator.hide();
					break;
				}
				
			}
		}, new int[] { wearCommand.protocolId });
	}
	
	/**
	 * Reads the command's current slot counts and medal list but does not notify the list, so
	 * callers must call notifyDataSetChanged afterwards.
	 */
	public void loadData() {
		MedalBarCommand data = (MedalBarCommand) CommandManager.getInstance().getCommand(12012);
		this.maxSlots = data.getMaxSlots();
		this.usedSlots = data.getUsedSlots();
		this.medals = data.getMedals();
		
	}
	
	@Override
	public int getCount() {
		// Adds one row for the header: 4 medals give 5 rows, and a null list gives only the
		// header.
		return medals != null ? (1 + medals.size()) : 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the header, so medal rows sit at list index position minus one.
		return (position == 0 || medals == null ? 
				null : medals.get(position - 1));
	}

	@Override
	public long getItemId(int position) {
		return (position == 0 || medals == null ? 
				0 : medals.get(position - 1).id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			buildHeaderView();
			convertView = emptyView; 
		}
		else {
			// Inflates a fresh row when none is offered or when the offered view has the header's
			// id, since the header has no holder to cast.
			if (convertView == null || convertView.getId() == emptyView.getId()) {
				convertView = createItemView();
			}
			MedalBarItemHolder holder = (MedalBarItemHolder) convertView.getTag();
			final MedalInfo medal = medals.get(position - 1);
			//set image
			ImageLoader.loadImage((int)medal.iconId, ImageType.cimelia, holder.iconView);
			//set name and color
			holder.nameView.setText(medal.name);
			QualityColors.setQualityColor(holder.nameView, medal.quality);
			holder.requiredView.setText(context.getString(R.string.medalitemrequired) + medal.requiredText);
			StringBuilder nameString = new StringBuilder();
			StringBuilder valueString = new StringBuilder();
			// Builds two parallel columns of names and plus-prefixed values, with newlines only
			// between entries. Values 5 and 8 give "+5" and "+8" on separate lines; zero
			// attributes give empty text.
			for (int i = 0; i < medal.attrCount; ++i) {
				MedalAttribute attribute = medal.attributes.get(i);
				nameString.append(attribute.name);
				valueString.append("+" + attribute.value);
				if (i < medal.attrCount - 1) {
					nameString.append("\n");
					valueString.append("\n");
				}
			}
			holder.descNameView.setText(nameString.toString());
			holder.descValueView.setText(valueString.toString());
			holder.wearButton.setBackgroundResource(R.drawable.button_selector_cancel_equip);
			((TextView) convertView.findViewById(R.id.wearbtn_word)).setText(R.string.layout_word_off);
			// Rebound on every call because a recycled row may now hold a different medal, which
			// the final local captures.
			holder.wearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					wearMedal(medal.id);
				}
			});
			if (readOnly) {
				((View) holder.wearButton.getParent()).setVisibility(View.INVISIBLE);
			}
			else {
				((View) holder.wearButton.getParent()).setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

}
