/*
 * Adapter for mails in group 0 of controller.mailListData, with an edit mode in which tapping a
 * row toggles its selection instead of opening it. Selected ids are kept in a list, and each one's
 * mail type is kept in a LongSparseArray. Opening a mail marks its entry as status 1, requests
 * detail 9002, stores the response as controller.sendResult and, on success, shows a
 * MailContentWindow built from it. notifyDataSetChanged reads the entries list again, so rows
 * follow the latest 9001 response.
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

public class MailListAdapter extends BaseAdapter implements CommandListener {

    final private MailWindow controller;
    private final byte mailType;
    private boolean editMode;
    public MailListAdapter(MailWindow controller) {
        editMode = false;
        selectedIds = new ArrayList<Long>();
        this.selectedTypes = new LongSparseArray<Byte>();
        this.controller = controller;
        this.mailType = 0;
        // Reads group 0 straight away, so mailListData must already be loaded when the adapter is
        // built.
        mails = controller.mailListData.groups.get(mailType).entries;
    }

    private ArrayList<Long> selectedIds;
    private LongSparseArray<Byte> selectedTypes;
    private ArrayList<TroopEntry> mails;

    /**
     * Nothing happens for an id that is not selected. remove(id) boxes the long to a Long and
     * removes that value, not an index.
     */
    private void unselect(long id) {
        if(selectedIds.contains(id)) {
            selectedIds.remove(id);
            selectedTypes.remove(id);
        }
    }

    /**
     * Duplicates are ignored, so each id appears in the list at most once.
     */
    private void select(long id, byte type) {
        if(!selectedIds.contains(id)) {
            selectedIds.add(id);
            selectedTypes.put(id, type);
        }
    }

    private void openMail(long mailId) {
        // The entry is marked as status 1 before the request is sent, so the row is drawn as read
        // even if the 9002 request fails.
        controller.mailListData.groups.get(mailType).findEntry(mailId).status = (byte) 1;
        controller.sendResult.setLevelValue(mailType, mailId);
        Logger.debug("prot9001 mailType======",mailType+"");
        GameActivity.instance.showLoading();
        CommandManager.getInstance().sendCommands(this, new int[]{9002});
    }

    public void clearSelection() {
        selectedIds.clear();
        editMode = false;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean l) {
        this.editMode = l;
        // Leaving edit mode also empties the selection through selectAll(false).
        if (!l)
            selectAll(false);
        notifyDataSetChanged();
    }

    public void selectAll(boolean all) {
        if(all) {
            // Adds every entry currently in the group; select skips any that are already selected.
            for(int i = 0; i < controller.mailListData.groups.get(mailType).entries.size(); i++) {
                select(controller.mailListData.groups.get(mailType).entries.get(i).id, controller.mailListData.groups.get(mailType).entries.get(i).mailType);
            }
        } else {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public ArrayList<Long> getSelectedIds() {
        // Returns the live list; setEditMode(false) and clearSelection empty it in place.
        return selectedIds;
    }

    @Override
    public int getCount() {
        return mails.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        TextView[] textViews;
        CheckBox checkBox;
        ImageView statusIcon;
        /**
         * Stays -1 until the holder is first bound to a row.
         */
        long mailId = -1;
        byte mailType;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder = null;
        if(v == null) {
            v = LayoutInflater.from(GameActivity.instance).inflate(R.layout.mail_normal_item, null);
            final ViewHolder newHolder = new ViewHolder();
            int[] ids = {R.id.mail_item_theme, R.id.mail_item_name, R.id.mail_item_date};

            newHolder.textViews= new TextView[ids.length];
            for(int i = 0; i < ids.length; i++) {
                newHolder.textViews[i] = (TextView) v.findViewById(ids[i]);
            }
            newHolder.checkBox = (CheckBox) v.findViewById(R.id.mail_action_select);
            newHolder.statusIcon = (ImageView) v.findViewById(R.id.mail_list_get);

            // Attached once for each inflated view. It reads the holder's fields when tapped, so a
            // recycled row acts on the mail it currently shows.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView){
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    if(editMode) {
                        long mailId = newHolder.mailId;
                        // The checkbox's current state decides whether the tap selects or
                        // unselects the mail.
                        if(!newHolder.checkBox.isChecked()) {
                            select(mailId, newHolder.mailType);
                            newHolder.checkBox.setChecked(true);
                        } else {
                            unselect(mailId);
                            newHolder.checkBox.setChecked(false);
                        }
                    } else {
                        openMail(newHolder.mailId);
                    }
                }
            });
            v.setTag(newHolder);
            holder = newHolder;
        } else {
            holder = (ViewHolder)v.getTag();
        }

        if(position < mails.size()) {
            TroopEntry entry = mails.get(position);
            // Rows turn gray only when the mail is read (status 1) and its mailType is non-zero. For
            // example, status=1 with mailType=0 keeps the white and yellow text and the icon.
            if(entry.status == 1&& entry.mailType != 0) {
                for(int i = 0, l = holder.textViews.length; i < l; i++) {
                    holder.textViews[i].setTextColor(GameActivity.instance.getResources().getColor(R.color.gray));
                }
            }else{
                holder.textViews[0].setTextColor(GameActivity.instance.getResources().getColor(R.color.white));
                holder.textViews[1].setTextColor(GameActivity.instance.getResources().getColor(R.color.window_content_system_yellow));
                holder.textViews[2].setTextColor(GameActivity.instance.getResources().getColor(R.color.window_content_system_yellow));
            }
            if(entry.mailType == 0) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.INVISIBLE);
            }

            Long mailId = entry.id;
            // Set on every bind because a recycled view still carries the previous row's check
            // state.
            holder.checkBox.setChecked(selectedIds.contains(mailId));
            String time = UiDrawUtil.formatDate(entry.time);
            holder.textViews[0].setText(entry.theme);
            holder.textViews[2].setText(time);
            holder.textViews[1].setText(entry.sender);
            holder.mailId = entry.id;
            // The holder's mailType takes the entry's mailType, and select stores that value in
            // selectedTypes.
            holder.mailType = entry.mailType;
        }

        // The checkbox is shown only in edit mode, so tapping outside edit mode opens the mail
        // instead.
        if(editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Alternates row backgrounds: even positions such as 0 use the light selector and odd ones
        // use the dark selector.
        v.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark);
        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        // Picks up the entries list from the latest mailListData before the list redraws.
        mails = controller.mailListData.groups.get(mailType).entries;
        super.notifyDataSetChanged();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch(command.protocolId) {
            case 9002:
                controller.sendResult = (NoticeProtocol) command;
                // MailContentWindow reads the 9002 detail when it is built, so it is created only
                // after a successful response; a failure shows the server's message instead.
                if(controller.sendResult.stateCode== 1) {
                    MailContentWindow window = new MailContentWindow(controller);
                    GameActivity.instance.hideLoading();
                    GameActivity.instance.windowManager.showWindow(window);
                } else {
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                GameActivity.instance.hideLoading();
                break;
        }
    }
}
