/*
 * Shows the units stationed on one map field and offers actions on them: dismiss, withdraw,
 * reinforce, dispatch, and per-unit look and recall. The constructor takes the field, army and
 * player objects from CommandManager by id, and every view and request reads from those shared
 * objects. createScrollContent builds the unit list, dispatch button and title, and
 * createBottomView builds the action buttons. Each click fills a cached command and sends it with
 * this window as listener. onCmmandFinished then handles the reply by protocol id: it hides the
 * loading indicator and closes, switches city, shows a toast or opens another window.
 */
package com.belleria.war2victory.game.ui.map;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.data.net.legion.CityInfoCommand;
import com.belleria.war2victory.data.net.legion.GroupCommandResult;
import com.belleria.war2victory.data.net.city.CityCommand;
import com.belleria.war2victory.data.net.city.DispatchCommand;
import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.data.net.army.ArmyInfo;
import com.belleria.war2victory.data.net.model.CityPositionProtocol;
import com.belleria.war2victory.data.net.model.ExpeditionSide;
import com.belleria.war2victory.data.net.model.UnitEntry;
import com.belleria.war2victory.game.building.LegionBuildingHandler;
import com.belleria.war2victory.game.ui.citymove.WildernessSelectWindow;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.ui.intelligence.ArmyInfoWindow2;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.army.RecallDispatcher;
import com.belleria.war2victory.game.ui.dialog.InfoAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.map.action.DismissTroopCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.game.tasks.manager.recall.ExpeditionRecallRequest;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.ScreenSize;

/**
 * Acts as both the scrolling window and the CommandListener for every request it sends, so all
 * replies come back through onCmmandFinished.
 */
public class MapFieldEnterWindow extends ScrollWindow implements CommandListener {

    /**
     * Id of the unit whose look button was pressed last. The 19008 reply compares it with the
     * re-read army so that a reply for a different army gives a toast instead of a window.
     */
    private long selectedArmyId;
    /**
     * Read once in the constructor and never replaced. The position, flag, turn value and unit
     * list used by all buttons and rows come from this one object.
     */
    private final CityPositionProtocol fieldSpaceInfo;
    /**
     * Re-read from the 19002 cache entry when the 19008 reply arrives.
     */
    private ArmyInfo selectedArmy;
    private ListView armyList;
    private FieldArmyAdapter armyAdapter;
    private PlayerInfo playerInfo;
    private int pendingAction;

    private Button enterButton;
    private Button withdrawButton;
    private Button reinforceButton;
    private Button dispatchButton;

    /**
     * The three getCommand results are cast without checks. fieldSpaceInfo is then dereferenced
     * everywhere without a null check, so a 15011 object must already be available when the window
     * is built.
     */
    public MapFieldEnterWindow(GameWindow windowController) {
        super(GameActivity.instance, windowController);
        this.fieldSpaceInfo = (CityPositionProtocol) CommandManager
                .getInstance().getCommand(15011);
        this.selectedArmy = (ArmyInfo) CommandManager.getInstance()
                .getCommand(19002);
        this.playerInfo = (PlayerInfo) CommandManager.getInstance()
                .getCommand(1017);
        this.armyAdapter = new FieldArmyAdapter();
    }

    /**
     * 控制按钮的显示
     */
    private void updateButtonVisibility() {
        // Flags 0, 5 and 6 show withdraw and reinforce, and any other flag hides both (for
        // example, flag 3 gives GONE for each). It writes to the button fields, so
        // createBottomView must have assigned them first.
        switch (fieldSpaceInfo.flag) {
            case 0:
            case 5:
            case 6:
                withdrawButton.setVisibility(View.VISIBLE);
                reinforceButton.setVisibility(View.VISIBLE);
                break;
            default:
                withdrawButton.setVisibility(View.GONE);
                reinforceButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Maps kind 0 and kind 1 to their strings. Any other kind keeps the empty string, so the row
     * text still gets its brackets with nothing inside.
     */
    public String getRoleText(UnitEntry unit) {
        String roleText = "";
        switch (unit.kind) {
            case 0:
                roleText = activity.getString(R.string.S11093);
                break;
            case 1:
                roleText = activity.getString(R.string.S10272);
                break;
        }
        return roleText;
    }

    /**
     * Checks only the first unitCount entries and returns at the first kind 0 it finds. With
     * unitCount 0 the loop never runs and the result is false.
     */
    private boolean hasUnitOfKindZero() {
        for (int i = 0; i < fieldSpaceInfo.unitCount; i++) {
            if (fieldSpaceInfo.units.get(i).kind == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Refresh only re-evaluates these two buttons; the list, title and other buttons keep what
        // they were built with.
        updateButtonVisibility();
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public View createScrollContent() {
        View view = View.inflate(activity,
                R.layout.map_space_enter_into_layout, null);
        // The progress view in the layout is not used by this window and is hidden straight away.
        view.findViewById(R.id.map_field_enter_into_progress).setVisibility(
                View.GONE);
        
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.map_field_enter_into_red);
        // The red panel is three quarters of the screen width minus 100 px; for a 1280 px screen
        // that is 860 px.
        layout.setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.width * 3 / 4 - 100,
        		LinearLayout.LayoutParams.WRAP_CONTENT));

        // 城内部队
        armyList = (ListView) view.findViewById(R.id.field_army_list);
        // With no units the adapter is never attached, so getView never runs and nothing in code
        // sets enterButton's enabled state.
        if (fieldSpaceInfo.unitCount > 0)
            armyList.setAdapter(armyAdapter);
        else
            armyList.setVisibility(View.GONE);
        // Item selection on the list is switched off. Actions come from the look and recall
        // buttons inside each row.
        armyList.setEnabled(false);

        // 调动部队
        dispatchButton = (Button) view.findViewById(R.id.map_field_enter_into_dispatch);
        // The dispatch button is a third of the screen width plus 100 px; for a 1280 px screen
        // that is 526 px.
        dispatchButton.setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.width / 3 + 100,
        		LinearLayout.LayoutParams.WRAP_CONTENT));
        dispatchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Passes type 4, the field's coordinates and the player side, with this window as
                // owner.
                RecallDispatcher.dispatch(MapFieldEnterWindow.this, (byte) 4,
                        fieldSpaceInfo.posX, fieldSpaceInfo.posY,
                        ExpeditionSide.PLAYER);
            }
        });

        // At 10 or more units the dispatch button is removed. Below 10 it keeps the visibility it
        // was inflated with; for example, unitCount 9 keeps it and 10 hides it.
        if (fieldSpaceInfo.unitCount < 10) {
        } else {
            dispatchButton.setVisibility(View.GONE);
        }

        // 标题表现
        String title = "";
        // Flags 0 to 9 each pick a title string. Any other flag leaves the title empty.
        switch (fieldSpaceInfo.flag) {
            case 0:
                title = activity.getString(R.string.S10288);
                break;
            case 1:
                title = activity.getString(R.string.S10289);
                break;
            case 2:
                title = activity.getString(R.string.S10290);
                break;
            case 3:
                title = activity.getString(R.string.S10291);
                break;
            case 4:
                title = activity.getString(R.string.S10292);
                break;
            case 5:
                title = activity.getString(R.string.S10293);
                break;
            case 6:
                title = activity.getString(R.string.S10294);
                break;
            case 7:
                title = activity.getString(R.string.S10295);
                break;
            case 8:
                title = activity.getString(R.string.S10296);
                break;
            case 9:
                title = activity.getString(R.string.S10297);
                break;
        }
        setTitle(title);
        return view;
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        // Assigns enterButton, withdrawButton and reinforceButton, which updateButtonVisibility
        // and the list rows use later.
        ViewGroup bottomView = (ViewGroup) View.inflate(activity,
                R.layout.map_space_enter_into_dialog_bottom, null);
        enterButton = (Button) bottomView
                .findViewById(R.id.map_field_enter_into_button1);
        enterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Its enabled state is not set here; getView sets it from the kinds of all units.
                new DismissTroopCommand(fieldSpaceInfo.turn, fieldSpaceInfo.posX,
                        fieldSpaceInfo.posY, MapFieldEnterWindow.this).sendRequest();
            }
        });

        withdrawButton = (Button) bottomView.findViewById(R.id.map_field_enter_into_button3);
        withdrawButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Points the cached 2023 command at this field's turn value and sends it. The
                // loading shown here is hidden in the 2023 branch of onCmmandFinished.
                DispatchCommand task = (DispatchCommand) CommandManager
                        .getInstance().getCommand(2023);
                task.setTargetId(fieldSpaceInfo.turn);

                GameActivity.instance.showLoading();
                CommandManager.getInstance().sendCommands(MapFieldEnterWindow.this,
                        new int[] { 2023 });
            }
        });
        reinforceButton = (Button) bottomView.findViewById(R.id.map_field_enter_into_button6);
        // This local shadows the playerInfo field. Reinforce is enabled only while reinforceState
        // is 0, and this is checked once when the bottom view is built.
        PlayerInfo playerInfo = (PlayerInfo) CommandManager.getInstance().getCommand(
                1017);
        reinforceButton.setEnabled(playerInfo.reinforceState == 0);
        reinforceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Fills the cached 14007 command with the field's turn value. The reply is handled
                // in the 14007 branch below.
                GroupCommandResult legionBuildingProtocol = (GroupCommandResult) CommandManager
                        .getInstance().getCommand(14007);
                legionBuildingProtocol.setTargetId(fieldSpaceInfo.turn);
                GameActivity.instance.showLoading();
                CommandManager.getInstance().sendCommands(MapFieldEnterWindow.this,
                        new int[] { 14007 });
            }
        });
        Button button = (Button) bottomView
                .findViewById(R.id.map_field_enter_into_button4);
        // The fourth button in the layout is always removed here.
        button.setVisibility(View.GONE);

        // First visibility pass, run only after all the buttons are assigned.
        updateButtonVisibility();

        return bottomView;
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // Chooses the handling by the reply's protocol id. Ids not listed here are ignored.
        switch (command.protocolId) {
            case 2023:
                DispatchCommand dispatchArmyProtocol = (DispatchCommand) command;
                GameActivity.instance.hideLoading();
                // stateCode 1 counts as success. The cached 2002 command is pointed at the unitId
                // from the reply, loading is shown again, and the session switches to that city.
                // Any other code shows the reply's error message in an alert.
                if (command.stateCode == 1) {
                    CityCommand armyBuildingTask = (CityCommand) CommandManager
                            .getInstance().getCommand(2002);
                    armyBuildingTask.setCityId(dispatchArmyProtocol.unitId);
                    GameActivity.instance.showLoading();

                    GameActivity.instance.sessionManager.switchCity(dispatchArmyProtocol.unitId);
                } else {
                	InfoAlert popup = new InfoAlert(activity, command.errorMessage);
                	AlertManager.show(activity, popup);
                }
                break;
            case 14007:
                GameActivity.instance.hideLoading();
                final GroupCommandResult result = (GroupCommandResult) command;
                // On success the resultText is kept first. Then 14008 is given the new building
                // id, the tile at this field is requested again, and the window closes. The
                // dialog's click opens the building handler with that id, which is why result is
                // final.
                if (result.stateCode == 1) {
                    String message = result.resultText;

                    CityInfoCommand cityInfoTask = (CityInfoCommand) CommandManager
                            .getInstance().getCommand(14008);
                    cityInfoTask.setBuildingId(result.buildingId);
                    GameActivity.instance.worldData.getMapManager().requestTileAt(
                            fieldSpaceInfo.posX, fieldSpaceInfo.posY);
                    windowController.close();
                    
                    DialogUtils.showDialog(message, new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            LegionBuildingHandler handler = new LegionBuildingHandler();
                            handler.open(result.buildingId,
                                    1);
                        }
                    });
                } else {
                    // On failure the window stays open and only a toast with the reply's message
                    // appears.
                    MainUi.getInstance().animToast
                            .showToast(result.message);
                }
                break;
            case 15006:
                GameActivity.instance.hideLoading();
                // Resets the wilderness time offset and redraws the rows. The follow-up depends on
                // pendingAction: value 1 re-requests the tile, closes every window and shows a
                // toast, and any other value does nothing more.
                WildernessSelectWindow.timeOffset = 0;
                armyAdapter.notifyDataSetChanged();
                switch (pendingAction) {
                    case 1:
	                	GameActivity.instance.getWorldData().getMapManager().requestTileAt(
		                        fieldSpaceInfo.posX, fieldSpaceInfo.posY);
                    	windowController.closeAll();
                        MainUi.getInstance().animToast
                                .showToastResource(R.string.S09995);
                    default:
                }
                break;

            case 19008:
                ArmyCommand armyCommand = (ArmyCommand) command;

                GameActivity.instance.hideLoading();

                if (armyCommand.stateCode == 1) {
                    // Nothing happens when the saved scene type is 3. Otherwise the cached army is
                    // re-read and checked against the id the look button stored.
                    if (GameActivity.instance.getSavedWindowState().getSceneType() != 3) {
                        selectedArmy = (ArmyInfo) CommandManager
                                .getInstance().getCommand(
                                        19002);
                        if (selectedArmyId != selectedArmy.armyId) {
                            MainUi
                                    .getInstance().animToast
                                    .showToastResource(R.string.armyInfoNotFound);
                            // This break leaves the outer switch, so no info window opens for a
                            // mismatched army.
                            break;
                        }
                        // Opens the army info window for the matching army, at this field's
                        // coordinates.
                        ArmyInfoWindow2 infoWindow = new ArmyInfoWindow2(this,
                                selectedArmy.armyId, 1, fieldSpaceInfo.posX,
                                fieldSpaceInfo.posY, true);
                        activity.windowManager.showWindow(infoWindow);
                    }
                }
                break;
        }
    }

    /**
     * Rows come straight from fieldSpaceInfo. getItem and getItemId return the position itself,
     * not the unit.
     */
    class FieldArmyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fieldSpaceInfo.unitCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ArmyItemHolder holder;
            // A row view is inflated once and its child views are cached in the tag. Recycled
            // views reuse the holder, so every per-row state must be set again below.
            if (view == null) {
                view = View.inflate(activity, R.layout.field_army_resident_item,
                        null);
                holder = new ArmyItemHolder();
                holder.headIcon = (ImageView) view.findViewById(R.id.head_icon);
                holder.officerName = (TextView) view.findViewById(R.id.officer);
                holder.commanderName = (TextView) view
                        .findViewById(R.id.commander);
                holder.lookButton = (ImageView) view
                        .findViewById(R.id.map_field_enter_into_look);
                holder.callbackButton = (ImageView) view
                        .findViewById(R.id.map_field_enter_into_callback);
                view.setTag(holder);
            } else {
                holder = (ArmyItemHolder) view.getTag();
            }

            // The unit is looked up by position on each draw. The listeners below are re-bound
            // every time so a recycled view captures its current unit.
            final UnitEntry unit = fieldSpaceInfo.units.get(position);
            // The officer image is keyed by the unit's x value.
            ImageLoader.loadImage(unit.x, ImageType.officer, holder.headIcon);
            String title = getRoleText(unit);
            // Set on every row draw from all units, so it does not depend on which row drew last.
            // enterButton must already exist, meaning createBottomView has run before the list
            // draws.
            enterButton.setEnabled(hasUnitOfKindZero());
            // Builds "title(role)". For example, title "Guard" with kind 5 gives "Guard()",
            // because getRoleText returns the empty string.
            holder.officerName.setText(new StringBuilder()
                    .append(unit.title)
                    .append("(")
                    .append(title)
                    .append(")")
                    .toString());
            holder.commanderName.setText(unit.name);

            // Stores the unit's id in the cached 19002 command and in selectedArmyId, then sends
            // 19002, 19007 and 19008 as one batch. Only the 19008 reply is handled here, and it
            // hides the loading.
            holder.lookButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 1);
                    ArmyInfo info = (ArmyInfo) CommandManager.getInstance().getCommand(
                            19002);
                    info.setArmyId(unit.id);
                    selectedArmyId = unit.id;
                    GameActivity.instance.showLoading();
                    CommandManager.getInstance().sendCommands(MapFieldEnterWindow.this,
                            new int[] { 19002,
                            19007,
                            19008 });
                }
            });

            // Buttons appear only on rows whose name equals the player's name, and a kind 1 unit
            // gets them disabled. Other rows use INVISIBLE rather than GONE, which keeps the row
            // layout the same size.
            if (playerInfo.name.equals(unit.name)) {
                holder.callbackButton.setVisibility(View.VISIBLE);
                holder.callbackButton.setEnabled(unit.kind != 1);
                holder.lookButton.setVisibility(View.VISIBLE);
                holder.lookButton.setEnabled(unit.kind != 1);
            } else {
                holder.callbackButton.setVisibility(View.INVISIBLE);
                holder.lookButton.setVisibility(View.INVISIBLE);
            }

            // Recall uses action type 94 with recallType 1 at this field's coordinates. The window
            // closes straight after sending, without waiting for a reply.
            holder.callbackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 1);
                    ArmyActionData armyAction = new ArmyActionData();
                    armyAction.actionType = 94;
                    armyAction.armyId = unit.id;
                    armyAction.listener = MapFieldEnterWindow.this;
                    armyAction.posX = fieldSpaceInfo.posX;
                    armyAction.posY = fieldSpaceInfo.posY;
                    armyAction.recallType = 1;
                    new ExpeditionRecallRequest(armyAction, false).sendRequest();
                    windowController.close();
                }
            });

            return view;
        }

        /**
         * Caches the row's child views so that recycled rows skip findViewById.
         */
        class ArmyItemHolder {
            ImageView headIcon;
            TextView officerName;
            TextView commanderName;
            ImageView lookButton;
            ImageView callbackButton;
        }
    }
}
