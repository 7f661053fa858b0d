/*
 * Shows a challenge deployment: an officer card plus the list of deployed armies, either the
 * player's own (the challengeInfo of command 18006) or the opponent's (getDeployInfo of command
 * 18009), as chosen by selfDeploy. loadData picks the ChallengeInfo and its armies list;
 * refreshViews then fills the officer widgets and tells the adapter to rebind. onShow and
 * onRefresh both run these two steps in that order. createContentView finds the widgets by id in
 * the view built by the DualPaneWindow superclass, and only the own-deployment view gets a bottom
 * bar whose button reloads a ChallengeRecordCommand with the challenge id and the current
 * deployment.
 */
package com.belleria.war2victory.game.ui.challenge;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.ConfigTable;
import com.belleria.war2victory.data.net.challenge.ChallengeInfo;
import com.belleria.war2victory.data.net.challenge.ChallengeResultRequest;
import com.belleria.war2victory.data.net.challenge.DeployArmy;
import com.belleria.war2victory.data.net.challenge.ChallengeViewRequest;
import com.belleria.war2victory.game.challenge.command.ChallengeRecordCommand;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class DeployInfoWindow extends DualPaneWindow {
	private ChallengeInfo deployInfo;
	/**
	 * Army list of the chosen deployment; the adapter reads this field, so it is reassigned on
	 * every loadData before the adapter is notified.
	 */
	private ArrayList<DeployArmy> armies;

	private TextView commanderText;
	private TextView officerLevelText;
	private ImageView officerIcon;
	private TextView officerEmptyTip;
	private TextView armyEmptyTip;
	private ListView armyList;

	private ArmyAdapter armyAdapter;

	private TextView establishmentText;
	private View officerView;

	private ImageView officerStar;

	/**
	 * true shows the player's own deployment and an edit button, and false shows the opponent's
	 * deployment with no bottom bar.
	 */
	private boolean selfDeploy = false;

	/**
	 * Both command objects are fetched once when the window is built; loadData rereads their
	 * fields on each call.
	 */
	private ChallengeResultRequest officerInfo = (ChallengeResultRequest) CommandManager
			.getInstance().getCommand(18006);
	private ChallengeViewRequest deployData = (ChallengeViewRequest) CommandManager
			.getInstance().getCommand(18009);

	private long challengeId;

	public DeployInfoWindow(GameWindow parent, boolean selfDeploy,
			long challengeId) {
		super(GameActivity.instance, parent);

		this.selfDeploy = selfDeploy;
		this.challengeId = challengeId;

		setTitle(selfDeploy ? R.string.challenge_self_deploy
				: R.string.challenge_adversary_deploy);
	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onExit() {

	}

	@Override
	public void onRefresh() {
		loadData();
		refreshViews();
	}

	@Override
	public void onShow() {
		loadData();
		refreshViews();
	}

	@Override
	public void onHide() {

	}

	/**
	 * Must run before refreshViews and before the adapter is asked for its count, because both
	 * read deployInfo and armies.
	 */
	private void loadData() {
		if (selfDeploy) {
			deployInfo = officerInfo.challengeInfo;
		} else {
			deployInfo = deployData.getDeployInfo();
		}

		armies = deployInfo.armies;
	}

	private void refreshViews() {
		// A null or empty officer name hides the officer card and shows the empty tip instead.
		if (TextUtils.isEmpty(deployInfo.officerName)) {
			officerView.setVisibility(View.GONE);
			officerEmptyTip.setVisibility(View.VISIBLE);
		} else {
			int starRes;
			// Star ratings 1 to 5 map to their own drawable, and any other value, such as 0, falls
			// back to the one-star image.
			switch (deployInfo.star) {
			case 1:
				starRes = R.drawable.star_1;
				break;
			case 2:
				starRes = R.drawable.star_2;
				break;
			case 3:
				starRes = R.drawable.star_3;
				break;
			case 4:
				starRes = R.drawable.star_4;
				break;
			case 5:
				starRes = R.drawable.star_5;
				break;
			default:
				starRes = R.drawable.star_1;
				break;
			}
			officerStar.setImageResource(starRes);

			// The establishment label shows only when showEstablishment is exactly 1.
			establishmentText
					.setVisibility(deployInfo.showEstablishment == 1 ? View.VISIBLE
							: View.GONE);
			commanderText.setText(deployInfo.officerName);
			String levelDes = String.format(
					activity.getString(R.string.nv01s052),
					deployInfo.officerLevel);
			officerLevelText.setText(levelDes);
			officerEmptyTip.setVisibility(View.GONE);
			officerView.setVisibility(View.VISIBLE);
			// The officer image is looked up by the officer id turned into a string key.
			ImageLoader.showImage("" + deployInfo.officerId, ImageType.officer,
					officerIcon);
		}

		// The adapter reads armies directly, so notifying it after loadData has replaced the list
		// is what makes the rows rebind.
		armyAdapter.notifyDataSetChanged();

		// An empty army list hides the list and shows the empty tip; a non-empty list does the
		// reverse.
		armyEmptyTip.setVisibility(armies.size() > 0 ? View.GONE
				: View.VISIBLE);
		armyList.setVisibility(armies.size() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected View createLeftView() {
		return (ViewGroup) View.inflate(activity,
				R.layout.armydeployinfo_layout_left, null);
	}

	@Override
	protected View createRightView() {
		return (ViewGroup) View.inflate(activity,
				R.layout.armydeployinfo_layout_right, null);
	}

	@Override
	public View createContentView() {
		// Loads data before the adapter is created and attached, so armies is set when the list
		// first asks for a count.
		loadData();
		armyAdapter = new ArmyAdapter();

		ViewGroup superView = (ViewGroup) super.createContentView();

		commanderText = (TextView) superView.findViewById(R.id.commander);

		officerLevelText = (TextView) superView
				.findViewById(R.id.txt_officer_level);

		officerIcon = (ImageView) superView.findViewById(R.id.officer_icon);

		officerEmptyTip = (TextView) superView
				.findViewById(R.id.officer_empty_tip);

		armyEmptyTip = (TextView) superView.findViewById(R.id.army_empty_tip);

		establishmentText = (TextView) superView
				.findViewById(R.id.txt_officer_establishment);

		officerView = superView.findViewById(R.id.officer_view);

		officerStar = (ImageView) superView.findViewById(R.id.officer_star);

		armyList = (ListView) superView.findViewById(R.id.army_list);
		// A transparent selector and zero divider height give rows no press highlight and no gap
		// between them.
		armyList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		armyList.setAdapter(armyAdapter);
		armyList.setDividerHeight(0);

		return superView;
	}

	@Override
	public View createBottomView() {
		// Stays null for the opponent's deployment, so only the own view gets a bottom bar.
		View result = null;
		if (selfDeploy) {
			result = View.inflate(activity, R.layout.deploy_bottom_layout,
					null);

			Button alterBtn = (Button) result.findViewById(R.id.alter_deploy);
			alterBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					// The current deployInfo and challenge id are handed to the command so it can
					// open the deployment for editing.
					new ChallengeRecordCommand(
							DeployInfoWindow.this, challengeId, deployInfo).reload();
				}
			});
		}
		return result;
	}

	class ArmyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return armies.size();
		}

		@Override
		public Object getItem(int position) {
			if (position < armies.size()) {
				return armies.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			if (position < armies.size()) {
				return armies.get(position).armyId;
			}
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ArmyHolder holder;
			if (convertView == null) {
				convertView = View.inflate(DeployInfoWindow.this.activity,
						R.layout.deployedarmy_layout, null);
				holder = new ArmyHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.army_image);
				holder.name = (TextView) convertView
						.findViewById(R.id.army_name);
				holder.count = (TextView) convertView
						.findViewById(R.id.army_count);

				convertView.setTag(holder);
			} else {
				holder = (ArmyHolder) convertView.getTag();
			}

			DeployArmy item = armies.get(position);
			// The army image key is built from the army id and the ARMY config table.
			ImageLoader.showImage(TileUtils.keyOf(item.armyId, ConfigTable.ARMY),
					ImageType.army, holder.image);
			holder.name.setText(item.name);
			// The amount is concatenated into a String because setText with a plain int would be
			// read as a resource id.
			holder.count.setText("" + item.amount);

			return convertView;
		}

		private class ArmyHolder {
			public ImageView image;
			public TextView name;
			public TextView count;
		}
	}
}
