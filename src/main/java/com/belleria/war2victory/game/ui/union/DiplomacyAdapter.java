/*
 * Lists the army groups of one diplomacy category. The data is the SquadData stored at the key
 * given by type in the squads map of command 5008's SquadListMessage. Each row shows name,
 * commander, member count and badge. Tapping a row opens that alliance with the given window as
 * owner. The delete button fills a reused DiplomacyRequest with the category and group id and
 * sends it through the sender RequestFactory creates for id 91.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message2.ArmyGroupRankInfo;
import com.belleria.war2victory.protocol.message2.SquadData;
import com.belleria.war2victory.protocol.message2.SquadListMessage;
import com.belleria.war2victory.game.logic.union.action.OpenAllianceAction;
import com.belleria.war2victory.game.logic.union.args.ArmyGroupRequestArgs;
import com.belleria.war2victory.game.request.core.DiplomacyRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class DiplomacyAdapter extends BaseAdapter {

	private Context context;
	private GameWindow window;
	private final SquadData diplomacy;
	/**
	 * Key into the squads map, also copied into every delete request.
	 */
	private final byte diplomacyType;
	/**
	 * Created on the first delete click and then reused; each click overwrites diplomacyType and
	 * groupId before sending.
	 */
	private DiplomacyRequest request;

	public DiplomacyAdapter(byte type, Context context, GameWindow window) {
		
		diplomacyType = type;
		this.context = context;
		this.window = window;
		// Resolved once here. The adapter keeps this SquadData even if the squads map later holds
		// a new entry for the same type.
		diplomacy = ((SquadListMessage) CommandManager.getInstance().getCommand(5008)).squads.get(diplomacyType);
	}

	
	/**
	 * Sends whatever request currently holds. The delete handler calls it only after filling
	 * request.
	 */
	public void dispatch(RequestSender dispatcher) {
		dispatcher.send(request);
	}
	
	
	@Override
	public int getCount() {
		// The row count is SquadData.count; getView fetches items at the same positions.
		return diplomacy.count;
	}

	
	@Override
	public Object getItem(int position) {
		return diplomacy.items.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DiplomacyViewHolder holder;
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.union_diplomacy_item, null);
			holder = new DiplomacyViewHolder();
			holder.unionView = (TextView) convertView.findViewById(R.id.union);
			holder.commanderView = (TextView) convertView.findViewById(R.id.commander);
			holder.memberView = (TextView) convertView.findViewById(R.id.member);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_button);
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.rank_armygroup_icon);
			convertView.setTag(holder);
			
		} else {
			
			holder = (DiplomacyViewHolder) convertView.getTag();
		}

		// Final so both click handlers act on the row bound here, even if the view is later
		// recycled for another position.
		final ArmyGroupRankInfo info = diplomacy.items.get(position);
		holder.unionView.setText(info.name);
		holder.commanderView.setText(info.commanderName);
		holder.memberView.setText(info.memberCount + "");
		ImageLoader.loadImage(info.badgeId, ImageType.badget, holder.rankIcon);

		//点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				
				ArmyGroupRequestArgs requestArgs = new ArmyGroupRequestArgs();
				requestArgs.owner = window;
				requestArgs.groupId = info.groupId;
				
				new OpenAllianceAction(requestArgs).reload();
			}
		});
		
		//删除点击事件
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 1);
				
				if (request == null) {
					request = new DiplomacyRequest();
				}
				
				request.diplomacyType = diplomacyType;
				request.groupId = info.groupId;
				dispatch(RequestFactory.getInstance().create(91));
			}
		});
		
		convertView.setBackgroundResource(position % 2 == 0 ? 
				R.drawable.bg_selector_list_item: R.drawable.bg_selector_list_item_dark);
		return convertView;
	}

	
	class DiplomacyViewHolder {
		
		TextView unionView;
		TextView commanderView;
		TextView memberView;
		ImageButton deleteButton;
		ImageView rankIcon;

	}
	
}
