/*
 * Shows one opened mail: its sender, time, subject and body, plus a grid of attached items unless
 * the detail's flag is -1. Every field it displays is read from the command objects fetched from
 * CommandManager in the constructor, so command 9002 must already hold the opened mail when this
 * window is built. The bottom bar offers reply, delete or claim, forward and draft, and the mail's
 * kind decides which of these are visible. Each network request shows the loading indicator, and
 * onCmmandFinished hides it. Depending on the protocol id, it then reloads the mail list, shows
 * rewards or opens a player window.
 */
package com.belleria.war2victory.game.ui.mail;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.troop.ItemUseProtocol;
import com.belleria.war2victory.protocol.troop.NoticeProtocol;
import com.belleria.war2victory.protocol.troop.TimeProtocol;
import com.belleria.war2victory.protocol.troop.NoticeEntry;
import com.belleria.war2victory.protocol.troop.TroopListProtocol;
import com.belleria.war2victory.data.net.player.PlayerDetail;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

public class MailContentWindow extends GameWindow implements CommandListener {
    /**
     * Command object for id 9003, reused by deleteMail. The 9003 branch of onCmmandFinished
     * replaces it with the command that comes back.
     */
    private ItemUseProtocol deleteResponse;
    /**
     * Owning mail window. It is also passed to GameWindow as the parent, and forward and draft
     * call back into it.
     */
    private final MailWindow controller;
    private GridView itemGrid;
    private TreasureAdapter itemAdapter;
    /**
     * Stays null until reply is tapped; then it holds the 24002 command, first when the request is
     * sent and again when the response arrives.
     */
    private PlayerDetail forwardResponse;
    /**
     * Kept as a field so the 9008 success branch can turn the claim button back into a delete
     * button.
     */
    private Button actionButton;
    private final TroopListProtocol mailResponse;
    /**
     * Detail of the open mail, taken from command 9002. The content view, the bottom bar, the item
     * grid and every click handler read from it.
     */
    private final NoticeProtocol mailDetail;

    public MailContentWindow(MailWindow controller) {
        super(GameActivity.instance, controller);
        this.controller = controller;
        setTitle(R.string.S10868);
        // The casts assume CommandManager returns these types for these ids; any other type throws
        // ClassCastException while the window is being built.
        this.mailResponse = (TroopListProtocol)CommandManager.getInstance().getCommand(9001);
        this.mailDetail = (NoticeProtocol)CommandManager.getInstance().getCommand(9002);
        deleteResponse = (ItemUseProtocol)CommandManager.getInstance().getCommand(9003);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {

    }

    /**
     * Grid adapter over mailDetail.entries. getItem and getItemId return only the position, and
     * getView looks up the entry itself.
     */
    public class TreasureAdapter extends BaseAdapter {
       @Override
       public int getCount() {
          return mailDetail.entries.size();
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
          TreasureItemHolder holder;
          // A fresh view is inflated once and gets a holder that serves as both its view cache and
          // its click listener. A recycled view reuses the holder from its tag, and bind
          // overwrites that holder's fields, so a tap always opens the entry currently shown.
          if (convertView == null) {
             holder = new TreasureItemHolder();
             convertView = View.inflate(activity, R.layout.treasure_item_activity, null);
             convertView.setOnClickListener(holder);
             holder.nameText = (TextView) convertView.findViewById(R.id.treasure_item_name);
             holder.icon = (ImageView) convertView.findViewById(R.id.treasure_item_icon);
             holder.countText = (TextView) convertView.findViewById(R.id.treasure_item_count);
             convertView.setTag(holder);
          } else {
             holder = (TreasureItemHolder) convertView.getTag();
          }

          NoticeEntry data = mailDetail.entries.get(position);
          holder.bind(data.name, data.count,data.description, data.iconId);

          return convertView;
       }

       /**
        * Keeps copies of the bound values so onClick can build the detail window without knowing
        * the row's position.
        */
       class TreasureItemHolder implements OnClickListener {
          TextView nameText;
          ImageView icon;
          TextView countText;

          String itemName;
          int itemCount;
          int itemId;
          String description;

          public void bind(String name, int count,String description, int id) {
             itemId = id;
                ImageLoader.loadImage(itemId, ImageType.cimelia, icon);
             itemName = name;
             nameText.setText(itemName);
             itemCount = count;
             // Count is shown with an "x" prefix; for example, 3 becomes "x3".
             countText.setText("x" + itemCount);
             this.description = description;
          }

          @Override
          public void onClick(View v) {
              ButtonSoundPlayer.playButtonSound((byte)0);
             // Opens the item detail with this mail window as its parent, passing the name, count,
             // id and description captured at bind time.
             TreasureDetailWindow window = new TreasureDetailWindow(activity, MailContentWindow.this, itemName, itemCount, itemId,description);
             windowController.showWindow(window);
          }
       }
    }

    /**
     * Deletes only the open mail: it puts the mail's kind, a count of 1 and mailDetail.value into
     * the 9003 command, then sends it. The 9003 branch of onCmmandFinished handles the result and
     * hides the loading indicator that was shown here.
     */
    public void deleteMail() {
        ButtonSoundPlayer.playButtonSound((byte)0);
        deleteResponse.setFields(mailDetail.kind, 1, mailDetail.value);
        GameActivity.instance.showLoading();
        CommandManager.getInstance().sendCommands(this, new int[] {9003});
    }

    @Override
    public View createContentView() {
        ViewGroup contentView = (ViewGroup)View.inflate(activity, R.layout.mail_content, null);
        TextView source = (TextView) contentView.findViewById(R.id.mail_content_sender);
        TextView time = (TextView) contentView.findViewById(R.id.mail_content_time);
        TextView subject = (TextView) contentView.findViewById(R.id.mail_content_theme);
        TextView text = (TextView) contentView.findViewById(R.id.panel_content_text);

        // The sender label comes from place and the subject from author. The time is endTime
        // formatted as server time.
        source.setText(mailDetail.place);
        time.setText(UiDrawUtil.formatServerTime(mailDetail.endTime));
        subject.setText(mailDetail.author);
        // A kind 1 body is parsed as HTML. Any other kind is set as plain text, so any markup in
        // it shows literally.
        if(mailDetail.kind != 1) {
            text.setText(mailDetail.text);
        }else {
            text.setText(Html.fromHtml(mailDetail.text));
        }


        itemGrid = (GridView) contentView.findViewById(R.id.mail_item_grid);
        // Flag -1 means no attachment area: the scroll container, the grid and the divider line
        // are hidden, and itemAdapter stays null.
        if(mailDetail.flag == -1) {
            ImageView bottomLine = (ImageView) contentView.findViewById(R.id.mail_bottom_line);
            View itemContainer = contentView.findViewById(R.id.mail_item_scrollview);
            itemContainer.setVisibility(View.GONE);
            itemGrid.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            // A transparent ColorDrawable selector stops tapped grid cells from being highlighted.
            itemGrid.setSelector(new ColorDrawable(0));
            itemAdapter = new TreasureAdapter();
            itemGrid.setAdapter(itemAdapter);
        }
        return contentView;
    }


    @Override
    public void onExit() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public View createBottomView() {
        ViewGroup bottomView = (ViewGroup)View.inflate(activity,
           R.layout.mail_content_dialog_bottom, null);
        Button replyButton = (Button) bottomView.findViewById(R.id.mail_content_dialog_bottom_button1);
        actionButton = (Button) bottomView.findViewById(R.id.mail_content_dialog_bottom_button2);
        Button forwardButton = (Button) bottomView.findViewById(R.id.mail_content_dialog_bottom_button3);
        Button draftButton = (Button)bottomView.findViewById(R.id.mail_content_dialog_bottom_btn_forward);

        // Reply and forward appear only for kind 0, while draft is hidden only for kind 1. For
        // example, kind 0 shows all three buttons and kind 2 shows only draft.
        replyButton.setVisibility(mailDetail.kind == 0 ? View.VISIBLE : View.GONE);
        forwardButton.setVisibility(mailDetail.kind == 0 ? View.VISIBLE : View.GONE);
        draftButton.setVisibility(mailDetail.kind == 1 ? View.GONE : View.VISIBLE);

        replyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte)0);
                // Reply asks for the sender's player details: startTime is set as the player id on
                // command 24002. The 24002 branch opens the player window when the response
                // returns.
                forwardResponse = (PlayerDetail) CommandManager.getInstance().getCommand(24002);
                forwardResponse.setPlayerId(mailDetail.startTime);
                GameActivity.instance.showLoading();
                CommandManager.getInstance().sendCommands(MailContentWindow.this, new int[] {24002});
            }
        });
        // Flags -1 and 1 make the action button delete the mail. Any other flag turns it into a
        // yellow claim button that sends 9008 with mailDetail.value as the timestamp.
        if(mailDetail.flag == -1 || mailDetail.flag == 1) {
            actionButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                  deleteMail();
                }
            });
        } else {
            actionButton.setBackgroundResource(R.drawable.button_selector_alert_yellow);
            actionButton.setText(R.string.get_reward);
            actionButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                  activity.showLoading();
                  TimeProtocol protocol = (TimeProtocol) CommandManager.getInstance().getCommand(9008);
                  protocol.setTimestamp(mailDetail.value);
                  CommandManager.getInstance().sendCommands(MailContentWindow.this, new int[] {9008});
                }
            });
        }
        forwardButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte)0);
                // This window closes before the controller opens the compose screen, so the two
                // are never shown at once.
                windowController.close();
                controller.openComposeWith(mailDetail.place, mailDetail.author);
            }
        });
        draftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte)0);
                windowController.close();
                // Draft closes this window, then hands the author and the body text to the
                // controller's draft screen.
                controller.openDraft(mailDetail.author, mailDetail.text);
            }
        });
        return bottomView;
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // Dispatches on the protocol id; ids not listed here are ignored.
        switch(command.protocolId) {
            case 9003:
                deleteResponse = (ItemUseProtocol) command;
                GameActivity.instance.hideLoading();
                // On success the mail list reloads, and the window closes only in the load
                // callback, so the list shows the deletion when it reappears. On failure the
                // server's message is shown as a toast and the window stays open.
                if(deleteResponse .stateCode == 1) {
                    new MailListLoader().load(new MailListLoader.MailLoadCallback() {
                        @Override
                        public void onLoaded() {
                            windowController.close();
                        }
                    });
                } else {
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                break;
            case 9008:
                activity.hideLoading();
                if(command.stateCode == 1) {
                    // Builds one unselected reward item for each of the first entryCount entries,
                    // with type 4 and the count as a string. For example, two entries give a
                    // RewardWindow with two items.
                    ArrayList<DecomposeItem> items = new ArrayList<DecomposeItem>();
                    for(int i = 0; i < mailDetail.entryCount; i++) {
                        NoticeEntry entry = mailDetail.entries.get(i);

                        DecomposeItem item = new DecomposeItem();
                        item.name = entry.name;
                        item.iconId = entry.iconId;
                        item.type = 4;
                        item.count = String.valueOf(entry.count);
                        item.selected = false;
                        items.add(item);
                    }
                    new RewardWindow(activity, items, (byte)1).showInGame();
                    // After a successful claim, the same button turns red and deletes the mail.
                    // The list reload below has an empty callback, so this window stays open.
                    actionButton.setBackgroundResource(R.drawable.button_selector_alert_red);
                    actionButton.setText(R.string.S10619);
                    actionButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            deleteMail();
                        }
                    });
                    new MailListLoader().load(new MailListLoader.MailLoadCallback() {

                        @Override
                        public void onLoaded() {

                        }
                    });
                } else {
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                break;
            case 24002:
                forwardResponse = (PlayerDetail) command;
                GameActivity.instance.hideLoading();
                if(forwardResponse.stateCode == 1) {
                     // The player window gets this window as its parent and is shown through the
                     // activity's window manager.
                     PlayerInfoWindow playerInfo = new PlayerInfoWindow(this,
                             (byte) 0,
                             mailDetail.startTime);
                     activity.windowManager.showWindow(playerInfo);
                } else {
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                break;
        }
    }
}
