/*
 * Shows the pending invitations of one union from the UnionInviteMessage held for command 5003,
 * and lets the player send a new invite or cancel an existing one. createContentView wraps the
 * list in a GameListView with an empty-state text. createBottomView adds the button that opens
 * AllianceInviteDialog, and onShow redraws the list from the message. A cancel fills a new
 * InviteRequest with the invite id and this window's unionId, then sends it through the sender
 * RequestFactory creates for id 79.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.union.UnionInviteInfo;
import com.belleria.war2victory.data.net.union.UnionInviteMessage;
import com.belleria.war2victory.game.request.core.InviteRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * 联盟管理-邀请列表
 */
public class UnionInviteWindow extends GameWindow {
	
	private InviteAdapter inviteAdapter;
	private GameListView pullList;
	
	/**
	 * The union whose invites are listed; it is copied into every cancel request.
	 */
	private final int unionId;
	
	public UnionInviteWindow(int unionId) {
		super(GameActivity.instance);
		
		setTitle(R.string.S161);
		
		this.unionId = unionId;
	}
	
	
	@Override
	public View createContentView() {
		
		pullList = GameListView.create();
		// 没有数据时显示的文字
		pullList.setEmptyTextRes(R.string.nv01s153);
		
		ListView listView = pullList.getListView();
		inviteAdapter = new InviteAdapter();
		listView.setAdapter(inviteAdapter);
		
		pullList.updateVisibility();
		
		return pullList.getRootView();
	}

	
	@Override
	public View createBottomView() {
		
		View bottomView = View.inflate(activity, R.layout.union_invite_bottom, null);
		Button inviteBtn = (Button) bottomView.findViewById(R.id.union_invite);
		
		//点击事件
		inviteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				AlertManager.show(activity, new AllianceInviteDialog(activity));
			}
		});
		
		return bottomView;
	}
	
	
	class InviteAdapter extends BaseAdapter {

		/**
		 * Resolved once when the adapter is built; later redraws read the same message object.
		 */
		private final UnionInviteMessage inviteData;
		private InviteRequest request;
		
		public InviteAdapter() {
			inviteData = (UnionInviteMessage) CommandManager.getInstance().getCommand(5003);
		}
		
		/**
		 * Sends the last request built by a cancel click.
		 */
		public void dispatch(RequestSender dispatcher) {
			dispatcher.send(request);
		}
		
		@Override
		public int getCount() {
			// The row count is the message's count; getView reads invites at the same positions.
			return inviteData.count;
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
			
			InviteViewHolder holder;
			// Final so the cancel handler targets the invite bound to this row.
			final UnionInviteInfo invite = inviteData.invites.get(position);
			
			if(convertView == null) {
				convertView = View.inflate(activity, R.layout.union_manage_invite_item, null);
				holder = new InviteViewHolder();
				
				holder.nameView = (TextView) convertView.findViewById(R.id.union_invite_name);
				holder.rankView = (TextView) convertView.findViewById(R.id.union_invite_rank);
				holder.inviterView = (TextView) convertView.findViewById(R.id.union_invite_inviter);
				holder.cancelButton = (ImageButton) convertView.findViewById(R.id.union_invite_cancel);
				holder.headIcon = (ImageView) convertView.findViewById(R.id.union_invite_head_icon);
				
				convertView.setTag(holder);
			} else {
				holder = (InviteViewHolder) convertView.getTag();
			}
			
			ImageLoader.loadImage(invite.headId, ImageType.head, holder.headIcon);
			holder.nameView.setText(invite.name);
			holder.rankView.setText(invite.rank + "");
			holder.inviterView.setText(invite.inviter);

			holder.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					// Each click builds a new request and stores it in request, which dispatch
					// then sends.
					request = new InviteRequest();
					request.inviteId = invite.id;
					request.unionId = unionId;
					dispatch(RequestFactory.getInstance().create(79));
				}
			});

			// Every row gets the same unclickable background, unlike the alternating rows of the
			// other union lists.
			convertView.setBackgroundResource(R.drawable.list_bg_unclickable);
			return convertView;
		}
		
		class InviteViewHolder {
			TextView nameView;
			TextView rankView;
			TextView inviterView;
			ImageButton cancelButton;
			ImageView headIcon;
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
		// Requires createContentView to have run first, since inviteAdapter and pullList are
		// assigned only there.
		inviteAdapter.notifyDataSetChanged();
		pullList.updateVisibility();
	}


	@Override
	public void onHide() {
	}

	@Override
	public void onExit() {
	}
}
