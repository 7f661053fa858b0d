/*
 * Shows the blacklist in a pull list above a bottom bar that holds a count text and edit,
 * select-all, delete and done buttons. Showing the window sends command 1020. On success,
 * updateView reads the cached BlackListData, fills the adapter and returns to view mode. Edit mode
 * swaps the edit button for the other three and puts the adapter into select mode. Delete asks for
 * confirmation, then runs a batch removal of the selected ids, which reports back through
 * onDeleted. createBottomView must run before updateView or setEditMode, because both use the
 * views it finds.
 */
package com.belleria.war2victory.game.ui.blacklist;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.blacklist.BlackListData;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class BlacklistWindow extends GameWindow implements View.OnClickListener, CommandListener, BlacklistCallback {
   private BlacklistAdapter adapter;
   private TextView countText;
   private Button deleteButton;
   private Button doneButton;
   private Button editButton;
   private PullListView pullView;
   private Button selectAllButton;

   public BlacklistWindow(GameWindow parentWindow) {
      super(GameActivity.instance, parentWindow);
      this.setTitle(R.string.nv01s687);
      // Passing this window as the parent lets the adapter cast it back to fetch the delete
      // button.
      this.adapter = new BlacklistAdapter(this.activity, this);
   }

   public Button getDeleteButton() {
      return this.deleteButton;
   }

   public void onClick(View view) {
      ButtonSoundPlayer.playButtonSound((byte)0);
      long viewId = view.getId();
      if(R.id.edit_button == viewId) {
         this.setEditMode(true);
      } else if(R.id.select_all_button == viewId) {
         this.adapter.selectAll();
      } else if(R.id.delete_button == viewId) {
         // The message resource depends on select mode. Confirming shows loading and starts a
         // batch removal with the adapter's live selected-id list and this window as the callback.
         BaseAlert confirmAlert = new BaseAlert(this.activity, this.adapter.isSelectMode() ? R.string.nv01s703 : R.string.nv01s691) {
            public void onPrimaryAction() {
               super.onPrimaryAction();
               activity.showLoading();
               RemoveBlacklistBatchTask task = new RemoveBlacklistBatchTask();
               task.setTargets(BlacklistWindow.this.adapter.getSelectedIds(), BlacklistWindow.this);
               task.reload();
            }
         };
         AlertManager.show(this.activity, confirmAlert);
      } else if(R.id.done_button == viewId) {
         this.setEditMode(false);
      }

   }

   protected View createBottomView() {
      View bottomView = View.inflate(this.activity, R.layout.blacklist_operate_layout, null);
      this.countText = (TextView)bottomView.findViewById(R.id.text_view_number);
      this.editButton = (Button)bottomView.findViewById(R.id.edit_button);
      this.selectAllButton = (Button)bottomView.findViewById(R.id.select_all_button);
      this.deleteButton = (Button)bottomView.findViewById(R.id.delete_button);
      this.doneButton = (Button)bottomView.findViewById(R.id.done_button);
      this.editButton.setOnClickListener(this);
      this.selectAllButton.setOnClickListener(this);
      this.deleteButton.setOnClickListener(this);
      this.doneButton.setOnClickListener(this);
      return bottomView;
   }

   protected View createContentView() {
      PullListView listView = new PullListView();
      this.pullView = listView;
      this.pullView.setEmptyTextRes(R.string.nv01s689);
      // Pull-to-refresh is disabled, so the list reloads only through onShow.
      this.pullView.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
      this.pullView.setDividerHeight(0);
      this.pullView.setAdapter(this.adapter);
      return this.pullView.getRootView();
   }

   /**
    * Only a successful 1020 triggers updateView, which hides loading itself. Any failure hides
    * loading here and toasts the server's message.
    */
   public void onCmmandFinished(NetCommand command) {
      if(command.stateCode == 1) {
         switch(command.protocolId) {
         case 1020:
            this.updateView();
            break;
         default:
            break;
         }
      } else {
         this.activity.hideLoading();
         MainUi.getInstance().animToast.showToast(command.errorMessage);
      }

   }

   /**
    * By the time this runs, the batch task has already reloaded 1020, so updateView reads fresh
    * data without sending another request.
    */
   public void onDeleted() {
      this.updateView();
      MainUi.getInstance().animToast.showToastResource(R.string.nv01s692);
   }

   public void onEnter() {
   }

   public void onExit() {
   }

   public void onHide() {
   }

   public void onRefresh() {
      this.activity.showLoading();
      // The reply comes back to onCmmandFinished, since this window is passed as the listener.
      CommandManager.getInstance().sendCommands(this, new int[]{1020});
   }

   public void onRemoved() {
   }

   public void onShow() {
      this.onRefresh();
   }

   /**
    * 8 and 0 are View.GONE and View.VISIBLE. Edit mode hides the edit button and shows select-all,
    * delete and done. Delete starts disabled, and the adapter later enables it through
    * hasSelection.
    */
   public void setEditMode(boolean editMode) {
      byte editVisibility;
      if(editMode) {
         editVisibility = 8;
      } else {
         editVisibility = 0;
      }

      this.editButton.setVisibility(editVisibility);
      int actionVisibility;
      if(editMode) {
         actionVisibility = 0;
      } else {
         actionVisibility = 8;
      }

      this.selectAllButton.setVisibility(actionVisibility);
      this.deleteButton.setVisibility(actionVisibility);
      if(editMode) {
         this.deleteButton.setEnabled(false);
      }

      this.doneButton.setVisibility(actionVisibility);
      this.adapter.setSelectMode(editMode);
   }

   public void updateView() {
      BlackListData data = (BlackListData)CommandManager.getInstance().getCommand(1020);
      // Formats the entry count and capacity into a string resource.
      this.countText.setText(GameActivity.instance.getString(R.string.nv01s690, Integer.valueOf(data.count), Integer.valueOf(data.capacity)));
      // The count text is set even when the list view does not exist yet, so this check covers
      // only the list.
      if(this.pullView != null) {
         this.adapter.setItems(data.entries);
         this.pullView.refresh();
      }

      this.activity.hideLoading();
      // Every data update ends in view mode, which also clears the adapter's selection.
      this.setEditMode(false);
   }
}
