/*
 * Shows the sent-mail group (group 2) of the window's shared mail list data as one row per entry,
 * with theme, sender and date. In normal mode, tapping a row marks the entry read and sends
 * protocol 9002 for its content. A successful reply opens a MailContentWindow. In edit mode,
 * tapping a row toggles its checkbox and adds or removes the mail id in selectedIds, which the
 * owning window reads through getSelectedIds. Every notifyDataSetChanged re-reads the entry list
 * from the window, so replacing the window's list data and then notifying shows the new page.
 */
package com.belleria.war2victory.game.ui.mail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.troop.TroopEntry;
import com.belleria.war2victory.protocol.troop.NoticeProtocol;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.Logger;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

/*
 * <strong><em>邮箱中已发送列表的数据适配器</em></strong>
 */
public class MailListAdapter2 extends BaseAdapter implements CommandListener {
	/**
	 * Supplies the list data, and receives the 9002 request parameters and reply that
	 * MailContentWindow later reads.
	 */
	private final MailWindow window;
	/**
	 * Fixed at 2 by the constructor; it selects the group used for the list, for findEntry and for
	 * the 9002 request.
	 */
	private final byte mailType;
	private boolean editMode = false;
	private ArrayList<TroopEntry> mails;
	/**
	 * Ids of checked mails. select checks contains first, so an id appears at most once.
	 */
	private final ArrayList<Long> selectedIds = new ArrayList<Long>();

	public MailListAdapter2(MailWindow window) {
		this.window = window;
		mailType = 2;
		// 邮件列表数据
		mails = window.mailListData.groups.get(mailType).entries;
	}

	private void select(long id) {
		if (!selectedIds.contains(id)) {
			selectedIds.add(id);
		}
	}

	/**
	 * The long argument cannot narrow to int, so it is boxed and remove(Object) runs, which
	 * removes by value, not by index.
	 */
	private void deselect(long id) {
		if (selectedIds.contains(id)) {
			selectedIds.remove(id);
		}
	}

	private void readMail(long mailId) {
		// The status is set to 1 locally before the request is sent, so the row counts as read
		// whatever the reply is.
		TroopEntry entry = window.mailListData.groups.get(mailType).findEntry(mailId);
		entry.status = 1;// 标志读过

		// 查看邮件内容
		window.sendResult.setLevelValue(mailType, mailId);
		Logger.debug("prot9001 mailType======", mailType + "");
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(this, new int[] { 9002 });
	}

	// ===========================================================
	//  正常模式下的外部调用方法
	// ===========================================================
	public void clearSelection() {
		// Also leaves edit mode. setAllSelected(false) only empties the selection.
		selectedIds.clear();
		editMode = false;
		notifyDataSetChanged();
	}

	// ===========================================================
	//  编辑模式下的外部调用方法
	// ===========================================================
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (!editMode) {
			setAllSelected(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * When true, selects only the entries currently held in group 2. Re-selecting an id already
	 * present adds nothing.
	 */
	public void setAllSelected(boolean block) {
		// 要求全选的情况下
		if (block) {
			for (int i = 0; i < window.mailListData.groups.get(mailType).entries.size(); i++) {
				select(window.mailListData.groups.get(mailType).entries.get(i).id);
			}
		} else {// 要求取消全选的情况下
			selectedIds.clear();
		}
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public ArrayList<Long> getSelectedIds() {
		return selectedIds;
	}

	// ===========================================================
	//  重写父类的方法
	// ===========================================================
	@Override
	public int getCount() {
		return mails.size();
	}

	@Override
	public Object getItem(int number) {
		return mails.get(number);
	}

	@Override
	public long getItemId(int number) {
		// The row position is the item id. The mail id travels in ViewHolder.mailId instead.
		return number;
	}

	@Override
	public View getView(int number, View view, ViewGroup container) {
		ViewHolder holder;
		// A new row gets its views cached in a holder and one click listener. The listener reads
		// holder.mailId at click time, so a recycled row acts on the mail most recently bound to
		// it.
		if (view == null) {
			view = LayoutInflater.from(GameActivity.instance).inflate(R.layout.mail_normal_item, null);
			// holder用于title textview
			holder = new ViewHolder();
			{
				// 填写页面信息
				int[] ids = { R.id.mail_item_theme, R.id.mail_item_name, R.id.mail_item_date };
				holder.textViews = new TextView[ids.length];
				for (int i = 0; i < ids.length; i++) {
					holder.textViews[i] = (TextView) view.findViewById(ids[i]);
				}
			}
			// 编辑操作的多选框
			holder.checkBox = (CheckBox) view.findViewById(R.id.mail_action_select);
			// main part click listener
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					if (editMode) {
						long id = holder.mailId;
						// 正常勾选取消勾选
						if (!holder.checkBox.isChecked()) {
							select(id);
							holder.checkBox.setChecked(true);
						} else {// 已经勾选 - 取消勾选
							deselect(id);
							holder.checkBox.setChecked(false);
						}
					} else { // Go to detail page
						readMail(holder.mailId);
					}
				}
			});

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// When number is past the end of the list, the row keeps its earlier texts and id, and
		// only visibility and background are updated.
		if (number < mails.size()) {
			TroopEntry entry = mails.get(number);
			Long id = entry.id;
			// 设置多选框是否勾选
			holder.checkBox.setChecked(selectedIds.contains(id));
			String td = UiDrawUtil.formatDate(entry.time);
			// text field
			holder.textViews[0].setText(entry.theme);
			holder.textViews[2].setText(td);
			holder.textViews[1].setText(entry.sender);
			holder.mailId = entry.id;
		}
		// 根据是否处于普通模式设置多选框
		if (editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		// 设置偶数和奇数不同背景
		view.setBackgroundResource(number % 2 == 0 ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark);
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// OutboxWindow replaces window.mailListData with each 9001 reply, so the list must be
		// re-read here or the old page would stay on screen.
		mails = window.mailListData.groups.get(mailType).entries;
		super.notifyDataSetChanged();
	}

	@Override
	public void onCmmandFinished(NetCommand cmd) {
		switch (cmd.protocolId) {
		//-----------------------------------------------------
		//查看未读邮件
		//-----------------------------------------------------
		case 9002:
			// The reply is stored on the window, where MailContentWindow, built from the window,
			// can reach it. Loading is hidden on both outcomes.
			window.sendResult = (NoticeProtocol) cmd;
			if (window.sendResult.stateCode == 1) {
				MailContentWindow mailWindow = new MailContentWindow(window);
				GameActivity.instance.hideLoading();
				GameActivity.instance.windowManager.showWindow(mailWindow);
			} else {
				MainUi.getInstance().animToast.showToast(cmd.errorMessage);
			}
			GameActivity.instance.hideLoading();
			break;
		}
	}

	class ViewHolder {
		TextView[] textViews;
		CheckBox checkBox;
		/**
		 * Stays -1 until the row is first bound to an entry.
		 */
		long mailId = -1;
	}
}
