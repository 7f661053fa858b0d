/*
 * Backs a list of blacklisted players. Each row shows the player's name, alliance, formatted time
 * and head icon on alternating backgrounds, and it shows a checkbox only while select mode is on.
 * A row click in select mode toggles that player's id in selectedIds and, if the confirm button is
 * shown, enables it only while something is selected. Outside select mode the click runs a
 * ShowDetailCommand for that player. The confirm button is fetched from the owning BlacklistWindow
 * on the first setItems call, so setItems must run before selectAll or any select-mode click uses
 * it.
 */
package com.belleria.war2victory.game.ui.blacklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.blacklist.BlacklistEntry;
import com.belleria.war2victory.game.ui.map.action.ShowDetailCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends BaseAdapter {
   private Button confirmButton;
   private final Context context;
   /**
    * Initialised once in the constructor and refilled in place by setItems, so the list object
    * handed to the view stays the same across updates.
    */
   public List<BlacklistEntry> items;
   private GameWindow parentWindow;
   /**
    * Controls both checkbox visibility in getView and what a row click does in ItemHolder.onClick.
    */
   private boolean selectMode;
   /**
    * Player ids that selectId keeps free of duplicates; setSelectMode(false) empties the list.
    */
   private List<Long> selectedIds;

   public BlacklistAdapter(Context context, GameWindow parentWindow) {
      this.items = new ArrayList<>();
      this.selectMode = false;
      this.selectedIds = new ArrayList<>();
      this.context = context;
      this.parentWindow = parentWindow;
   }

   /**
    * Passing a Long makes List.remove(Object) remove by value. A plain long would widen no further
    * than long and would not match remove(int), so boxing keeps the intent explicit.
    */
   private void deselectId(long playerId) {
      if(this.selectedIds.contains(Long.valueOf(playerId))) {
         this.selectedIds.remove(Long.valueOf(playerId));
      }

   }

   /**
    * Adds the id only when it is absent, so selectAll and repeated toggles never store an id
    * twice.
    */
   private void selectId(long playerId) {
      if(!this.selectedIds.contains(Long.valueOf(playerId))) {
         this.selectedIds.add(Long.valueOf(playerId));
      }

   }

   public int getCount() {
      int count;
      if(this.items == null) {
         count = 0;
      } else {
         count = this.items.size();
      }

      return count;
   }

   public Object getItem(int position) {
      Object item;
      if(this.items == null) {
         item = null;
      } else {
         item = this.items.get(position);
      }

      return item;
   }

   public long getItemId(int position) {
      long itemId;
      if(this.items == null) {
         itemId = -1L;
      } else {
         // Uses the player id as the row id; -1 is returned only when items is null.
         itemId = this.items.get(position).playerId;
      }

      return itemId;
   }

   /**
    * Returns the live list rather than a copy, so a holder of it sees later toggles and the clear
    * done by setSelectMode(false).
    */
   public List<Long> getSelectedIds() {
      return this.selectedIds;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      BlacklistAdapter.ItemHolder holder;
      if(convertView == null) {
         convertView = LayoutInflater.from(this.context).inflate(R.layout.blacklist_layout, null);
         holder = new BlacklistAdapter.ItemHolder();
         holder.checkBox = (CheckBox)convertView.findViewById(R.id.action_select);
         holder.headIcon = (ImageView)convertView.findViewById(R.id.player_head_icon);
         holder.nameView = (TextView)convertView.findViewById(R.id.player_name);
         holder.allianceView = (TextView)convertView.findViewById(R.id.player_alliance_name);
         holder.timeView = (TextView)convertView.findViewById(R.id.item_time);
         // The holder is also the row's click listener, so a click reports the playerId last bound
         // into this recycled row.
         convertView.setOnClickListener(holder);
         convertView.setTag(holder);
      } else {
         holder = (BlacklistAdapter.ItemHolder)convertView.getTag();
      }

      BlacklistEntry entry = this.items.get(position);
      if(this.selectMode) {
         // entry.playerId is autoboxed to Long here, which matches the Long values stored in
         // selectedIds.
         holder.checkBox.setChecked(this.selectedIds.contains(entry.playerId));
         holder.checkBox.setVisibility(View.VISIBLE);
      } else {
         holder.checkBox.setVisibility(View.GONE);
      }

      holder.nameView.setText(entry.name);
      holder.allianceView.setText(entry.allianceName);
      holder.timeView.setText(UiDrawUtil.formatDate(entry.time));
      ImageLoader.loadImage(entry.headIcon, ImageType.head, holder.headIcon);
      // Rebound on every call because a recycled view keeps the holder of whatever row it showed
      // before.
      holder.playerId = entry.playerId;
      int background;
      // Even positions (0, 2, 4…) get the light selector and odd positions get the dark one.
      if(position % 2 == 0) {
         background = R.drawable.bg_selector_list_item;
      } else {
         background = R.drawable.bg_selector_list_item_dark;
      }

      convertView.setBackgroundResource(background);
      return convertView;
   }

   public boolean hasSelection() {
      boolean hasAny;
      if(this.selectedIds.size() > 0) {
         hasAny = true;
      } else {
         hasAny = false;
      }

      return hasAny;
   }

   public boolean isSelectMode() {
      return this.selectMode;
   }

   /**
    * Selects every current row, redraws the checkboxes, then syncs the confirm button if it is
    * visible. With an empty list nothing is added, and the button reflects any ids already
    * selected.
    */
   public void selectAll() {
      int size = this.items.size();

      for(int index = 0; index < size; ++index) {
         this.selectId(this.items.get(index).playerId);
      }

      this.notifyDataSetChanged();
      if(this.confirmButton.getVisibility() == View.VISIBLE) {
         this.confirmButton.setEnabled(this.hasSelection());
      }

   }

   /**
    * Copies the entries into the existing list; redrawing is left to the caller. The parent window
    * is cast to BlacklistWindow to fetch its delete button once.
    */
   public void setItems(List<BlacklistEntry> entries) {
      this.items.clear();
      int size = entries.size();

      for(int index = 0; index < size; ++index) {
         this.items.add(entries.get(index));
      }

      if(this.confirmButton == null) {
         this.confirmButton = ((BlacklistWindow)this.parentWindow).getDeleteButton();
      }

   }

   /**
    * Leaving select mode drops every selected id, so reopening it starts from an empty selection.
    */
   public void setSelectMode(boolean selectMode) {
      this.selectMode = selectMode;
      this.notifyDataSetChanged();
      if(!selectMode) {
         this.selectedIds.clear();
      }

   }

   class ItemHolder implements View.OnClickListener {
      CheckBox checkBox;
      ImageView headIcon;
      TextView nameView;
      long playerId;
      TextView timeView;
      TextView allianceView;

      /**
       * The current checkbox state decides the toggle: a checked box deselects and an unchecked
       * one selects, which keeps the checkbox and selectedIds in step.
       */
      public void onClick(View view) {
         ButtonSoundPlayer.playButtonSound((byte)0);
         if(BlacklistAdapter.this.selectMode) {
            boolean newChecked;
            if(this.checkBox.isChecked()) {
               newChecked = false;
               BlacklistAdapter.this.deselectId(this.playerId);
            } else {
               newChecked = true;
               BlacklistAdapter.this.selectId(this.playerId);
            }

            this.checkBox.setChecked(newChecked);
            if(BlacklistAdapter.this.confirmButton.getVisibility() == View.VISIBLE) {
               BlacklistAdapter.this.confirmButton.setEnabled(BlacklistAdapter.this.hasSelection());
            }
         } else {
            (new ShowDetailCommand(this.playerId, BlacklistAdapter.this.parentWindow)).reload();
         }

      }
   }
}
