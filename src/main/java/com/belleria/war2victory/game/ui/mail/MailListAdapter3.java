/*
 * Lists the mails of group 1 from the host window's mail data as rows, and lets the player either
 * open a mail or, in edit mode, tick rows for a batch action. Row clicks and the select-all and
 * edit-mode switches write the shared selectedIds list, and each bind reads it back to set the
 * checkbox. Opening a mail marks it read, stages its type and id on host.sendResult, and sends
 * command 9002 with this adapter as listener. When the reply arrives, onCmmandFinished shows the
 * content window or an error toast.
 */
package com.belleria.war2victory.game.ui.mail;

import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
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

/**
 * 邮件
 * 
 * */
public class MailListAdapter3 extends BaseAdapter implements CommandListener {
    private boolean editMode = false;
    /**
     * Fixed at 1 by the constructor, and every lookup into host.mailListData.groups uses it as the
     * key, so this adapter only shows that one group.
     */
    private final byte mailType;
    /**
     * Ids ticked in edit mode, kept free of duplicates because addSelected checks first;
     * getSelectedIds returns this same list object.
     */
    private final ArrayList<Long> selectedIds = new ArrayList<>();
    private final MailWindow host;
    
    /**
     * Mail type of each selected id, written and removed alongside selectedIds by addSelected and
     * removeSelected.
     */
    private LongSparseArray<Byte> selectedTypes = new LongSparseArray<>();
    
    /**
     * Cached reference to the group's entry list; notifyDataSetChanged re-reads it from the host,
     * so a new list assigned there is picked up on the next refresh.
     */
    private ArrayList<TroopEntry> mails;
    
    public MailListAdapter3(final MailWindow window) {
        super();
        host = window;
        mailType = 1;
        mails = host.mailListData.groups.get(mailType).entries;
    }
    
    private void removeSelected(final long id) {
        if (selectedIds.contains(id)) {
            // The long argument boxes to Long, so this calls remove(Object) and drops the matching
            // id rather than the element at an index.
            selectedIds.remove(id);
            selectedTypes.remove(id);
        }
    }

    private void addSelected(final long id, byte byte1) {
        if (!selectedIds.contains(id)) {
            selectedIds.add(id);
            selectedTypes.put(id, byte1);
        }
    }

    private void requestMailDetail(final long id) {
        // Marks the entry read locally before any reply, so the row can turn gray on its next bind
        // whatever the request's outcome.
        host.mailListData.groups.get(mailType).findEntry(id).status = 1;
        // Stages the type and id on host.sendResult before sending 9002; onCmmandFinished later
        // replaces host.sendResult with the reply.
        host.sendResult.setLevelValue(mailType, id);
        Logger.log("prot9001 mailType======", new StringBuilder(String.valueOf(mailType)).toString());
        GameActivity.instance.showLoading();
        // The reply comes back through onCmmandFinished because this adapter is passed as
        // listener; the showLoading above is matched by hideLoading there.
        CommandManager.getInstance().sendCommands(this, new int[] {9002});
    }
    
    /**
     * 清空选择的
     * 
     * */
    public void clearSelection() {
    	// Also leaves edit mode and redraws, so the checkboxes disappear along with the ticks.
    	selectedIds.clear(); // 清空 选择 的
        editMode = false;
        notifyDataSetChanged();
    }
    
    /**
     * 编辑模式
     * 
     * */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
        	// Leaving edit mode drops every tick, so returning to edit mode starts with nothing
        	// selected.
        	selectAll(false); // 关闭全选
        }
        notifyDataSetChanged();
    }
    
    /**
     * 全选
     * 
     * */
    public void selectAll(boolean selectAll) {
        if (selectAll) {
            // Adds every entry of the group; addSelected skips ids already present, so selecting
            // all twice adds no duplicates.
            for (int i = 0; i < host.mailListData.groups.get(mailType).entries.size(); i++) {
                addSelected(host.mailListData.groups.get(mailType).entries.get(i).id, host.mailListData.groups.get(mailType).entries.get(i).mailType);
            }
        } else {
        	selectedIds.clear(); // 清空列表 也就是取消选择
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() { // 是否 编辑模型
        return editMode;
    }

    public ArrayList<Long> getSelectedIds() {
        return selectedIds;
    }
    
    @Override
    public int getCount() {
        return mails.size();
    }

    @Override
    public Object getItem(int position) {
        return mails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(GameActivity.instance).inflate(R.layout.mail_normal_item, null);
            final ViewHolder newHolder = new ViewHolder();
            final int[] textIds = { R.id.mail_item_theme, R.id.mail_item_name, R.id.mail_item_date };
            newHolder.textViews = new TextView[textIds.length];

            for (int t = 0; t < textIds.length; t++) {
                newHolder.textViews[t] = (TextView) convertView.findViewById(textIds[t]);
            }

            newHolder.checkBox = (CheckBox) convertView.findViewById(R.id.mail_action_select);
            newHolder.statusIcon =  (ImageView) convertView.findViewById(R.id.mail_list_get);
            // The listener is attached once per inflated row and reads newHolder at click time, so
            // after recycling it acts on the mail bound last, not the one the row was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);

                    if (editMode) {
                        final long id = newHolder.mailId;

                        // The checkbox state, set from selectedIds on each bind, decides whether
                        // this click adds or removes the id.
                        if (!newHolder.checkBox.isChecked()) { // 没选择过
                            addSelected(id, newHolder.mailType);
                            newHolder.checkBox.setChecked(true);
                        } else {
                            removeSelected(id);
                            newHolder.checkBox.setChecked(false);
                        }
                    } else {
                        requestMailDetail(newHolder.mailId);
                    }
                }
            });
            convertView.setTag(newHolder);
            holder = newHolder;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows at a position past the end of mails keep whatever text they already had.
        if (position < mails.size()) {
        	final TroopEntry mail = mails.get(position);
            // Read mails turn fully gray, except type 0 mails, which keep white and yellow; for
            // example status 1 with mailType 2 is gray, while status 1 with mailType 0 is not.
            if (mail.status == 1 && mail.mailType != (byte) 0) { // 已读的显示为灰色
                // Gray
                int m = holder.textViews.length;

                for (int l = 0; l < m; l++) {
                    holder.textViews[l].setTextColor(GameActivity.instance.getResources().getColor(R.color.gray));
                }
            } else {
                holder.textViews[0].setTextColor(GameActivity.instance.getResources().getColor(R.color.white));
                holder.textViews[1].setTextColor(GameActivity.instance.getResources().getColor(R.color.window_content_system_yellow));
                holder.textViews[2].setTextColor(GameActivity.instance.getResources().getColor(R.color.window_content_system_yellow));
            }
            
            // The status icon is shown only for type 0 mails.
            if (mail.mailType == 0) {
            	holder.statusIcon.setVisibility(View.VISIBLE);
            }else {
            	holder.statusIcon.setVisibility(View.INVISIBLE); //隐藏
            }

            final Long id = mail.id;
            // Set on every bind because the row may be recycled from another mail.
            holder.checkBox.setChecked(selectedIds.contains(id)); // 选择框
            
            String mailData = UiDrawUtil.formatDate(mail.time);
            
            holder.textViews[0].setText(mail.theme);
            holder.textViews[2].setText(mailData); // 时间显示
            holder.textViews[1].setText(mail.sender);
            holder.mailId = mail.id;
            holder.mailType = mail.mailType;
        }

        // Applied outside the position guard, so every row follows the current mode.
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE); // 隐藏
        }

        // Even positions get the light background and odd ones the dark, e.g. rows 0, 2, 4 light
        // and 1, 3 dark.
        convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item
                : R.drawable.bg_selector_list_item_dark);
        return convertView;
	}
    

    @Override
    public void notifyDataSetChanged() {
        // Re-fetches the list before the base class tells the list view to redraw.
        mails = host.mailListData.groups.get(mailType).entries;
        super.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView[] textViews;
        CheckBox checkBox;
        ImageView statusIcon;
        // 邮件数据
        byte mailType;
        /**
         * Stays -1 until the first bind sets a real id.
         */
        long mailId = -1L;
    }

	@Override
	public void onCmmandFinished(final NetCommand cmd) {
		switch (cmd.protocolId) {
		case 9002:
			// The reply object becomes the host's sendResult, replacing the one staged by
			// requestMailDetail.
			host.sendResult = (NoticeProtocol) cmd;

            // State code 1 opens a new MailContentWindow built from the host; any other code shows
            // the command's errorMessage as a toast.
            if (host.sendResult.stateCode == 1) { // 获取通知成功

                MailContentWindow tempMailContentWindow = new MailContentWindow(host);
                GameActivity.instance.hideLoading();
                GameActivity.instance.windowManager.showWindow(tempMailContentWindow);
                
            } else {
                MainUi.getInstance().animToast.showToast(cmd.errorMessage);
            }
            // Hides the loading indicator on both paths.
            GameActivity.instance.hideLoading();
			
			break;
		default:
			break;
		}
	}
}
