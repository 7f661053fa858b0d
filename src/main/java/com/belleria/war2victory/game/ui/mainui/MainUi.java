/*
 * Runs the game's main screen overlay as a single shared controller that inflates one layout and
 * binds every widget wrapper to it, then swaps the visible screen by toggling visibility. Call
 * initContainer before show(), and call show() before any display-mode method (normal, field, map
 * position, city, city scene, battlefield), because those methods use the fields show() assigns.
 * It also follows the player's task list to open, expand or close the task tip and to feed the
 * newbie guide. As a CommandListener, it lights the union war entrance when notice 26009 arrives
 * and chains requests 5001 and 5055 into the join window when the entrance is tapped.
 */
package com.belleria.war2victory.game.ui.mainui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.notice.NoticeCommand;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.data.net.task.TaskListCommand;
import com.belleria.war2victory.data.net.task.TaskItem;
import com.belleria.war2victory.protocol.message2.ArmyGroupData2;
import com.belleria.war2victory.protocol.message2.ArmyGroupRankInfo;
import com.belleria.war2victory.protocol.message2.PlayerUnionCommand;
import com.belleria.war2victory.game.chat.message.ChatMessage;
import com.belleria.war2victory.game.collection.OpenMapTask;
import com.belleria.war2victory.game.newbieguide.GuideManager;
import com.belleria.war2victory.game.newbieguide.GuideView;
import com.belleria.war2victory.game.status.StatusManager;
import com.belleria.war2victory.game.ui.GameClock;
import com.belleria.war2victory.game.ui.TaskTipView;
import com.belleria.war2victory.game.ui.chat.MiniChatBar;
import com.belleria.war2victory.game.ui.cityinfo.CityHeader;
import com.belleria.war2victory.game.ui.fightshow.FightBulletin;
import com.belleria.war2victory.game.ui.fightshow.FightShowIcon;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.mainui.commander.CommanderHeaderView;
import com.belleria.war2victory.game.ui.mainui.commander.SceneSwitcher;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarMenuManager;
import com.belleria.war2victory.game.ui.overlay.MainUiOverlay;
import com.belleria.war2victory.game.ui.resbar.ResBar;
import com.belleria.war2victory.game.ui.union.UnionWarJoinWindow;
import com.belleria.war2victory.layout.view.AnimToast;
import com.belleria.war2victory.layout.view.HelpButtonController;
import com.belleria.war2victory.layout.view.MapSceneButton;
import com.belleria.war2victory.layout.view.MenuButtonAnimator;
import com.belleria.war2victory.layout.view.SimpleAnimMenu;
import com.belleria.war2victory.layout.view.SlideButtonController;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

/**
 * Every widget field is assigned lazily by show() and reused on later calls, so the UI is built
 * once per instance.
 */
public class MainUi implements CommandListener
{
  
  /**
   * Assigned on the first getInstance call and never cleared in this class.
   */
  private static MainUi instance;
  
  public ToolBarMenuManager toolBar;
  public MenuButtonAnimator activitiesIcon;
  public HelpButtonController allianceHelpIcon;
  public MapSceneButton mapPositionButton;
  
  public GameClock severTimeView;
  public CityHeader cityView;
  public CommanderHeaderView sceneUi;
  public MiniChatBar chatView;
  public SceneSwitcher changeSceneView; // 世界、城市，战场切换按钮
  public ImageButton backCityButton;
  
  public ResBar mapMode;
  
  public MainUiOverlay mainUiOverlay;
  
  // 战报图标
  public FightShowIcon fightShowIcon;
  // 战报提示框
  public FightBulletin fightBulletin;

  public SlideButtonController playerBuffIcon;
  
  /** 游戏主界面布局 */
  private FrameLayout uiContainer;
  private View mainView;
  
  public ImageView unionWarButton;
  public RelativeLayout entranceButton;
  /**
   * Remembered state of the union war entrance. The city, city scene and map position modes hide
   * the button without touching this field, so applyEntranceVisibility can restore the earlier
   * state in normal and field mode.
   */
  public int entranceVisibility = View.GONE;
  /** 战场视图 */
  private RelativeLayout battlefieldView;
  private FrameLayout battlefieldContainer;
  
  private View giftButton;
  
  /** 任务提示框 */
  private TaskTipView taskTip;
  
  public AnimToast animToast;
  
  /**
   * Looks up the toast view in the activity at construction, so GameActivity.instance must already
   * hold its content view when getInstance is first called.
   */
  private MainUi()
  {
    if(animToast == null)
    {
      animToast = (AnimToast)GameActivity.instance.findViewById(R.id.anim_toast);
        
    }
  }
  
  /**
   * Syncs the task tip with the cached task list 10006. A player whose newbieFlag is 0 is shown
   * guide step 28 first. If the guide view is then active, the method returns and leaves the tip
   * as it was.
   */
  private void refreshTasks()
  {
    PlayerInfo info = (PlayerInfo)CommandManager.getInstance().getCommand(1017);
    if(info.newbieFlag == 0L)
    {
      GuideView.getInstance().showStep(GuideManager.getInstance().createStep(28), true);
      if(GuideView.isActive())
      {
        return;
      }
    }
    
    TaskListCommand taskList = (TaskListCommand)CommandManager.getInstance().getCommand(10006);
    // A null or empty task list closes the tip. Each task with noticeType 1 expands it, and every
    // task is passed to the guide manager.
    if(taskList.tasks != null && taskList.tasks.size() > 0) {
      openTaskTip();
      ArrayList<TaskItem> infos = taskList.tasks;
      int length = infos.size();
      if(length > 0)
      {
        for(int i = 0; i < length; ++i)
        {
          TaskItem child = infos.get(i);
          if(child != null && child.noticeType == 1)
          {
            expandTaskTip();
          }
          if(child != null)
          {
            GuideManager.getInstance().onNotice(child);
          }
        }
      }
    }
    else
    {
      closeTaskTip();
    }
  }
  
  /**
   * Lazy singleton creation on first use.
   */
  public static MainUi getInstance()
  {
    if (instance == null)
    {
      instance = new MainUi();
    }
    return instance;
  }

  /**
   * Does nothing while the guide view is active. Once closeTaskTip has set taskTip to null, this
   * requests the guide list; otherwise it requests the next guide.
   */
  public void updateTaskTip()
  {
    if (!GuideView.isActive())
    {
      if (taskTip != null)
      {
        GuideManager.getInstance().requestGuide();
      }
      else
      {
        GuideManager.getInstance().requestGuideList();
      }
    }
  }
  
  /**
   * Works only while a task tip exists. On the UI thread it sends request 10006 with a one-off
   * listener, then expands the tip for each task with noticeType 1. If no tasks remain, it closes
   * the tip and shows guide step 32.
   */
  public void refreshTaskTipOnUi()
  {
    if (taskTip != null)
    {
      GameActivity.instance.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          CommandListener cl = new CommandListener()
          {
            @Override
            public void onCmmandFinished(NetCommand cmd)
            {
              TaskListCommand taskListCommand =
                  (TaskListCommand)CommandManager.getInstance().getCommand(10006);
              
              ArrayList<TaskItem> infos = taskListCommand.tasks;
              
              // A null task list counts as zero length, so it takes the closing branch.
              int length = infos == null ? 0 : infos.size();
              if (length > 0)
              {
                for (int i = 0; i < length; ++i)
                {
                  TaskItem child = infos.get(i);
                  if (child != null)
                  {
                    if (child.noticeType == 1)
                    {
                      MainUi.getInstance().expandTaskTip();
                    }
                  }
                }
              }
              else
              {
                MainUi.getInstance().closeTaskTip();
                GuideView.getInstance().showStep(GuideManager.getInstance().createStep(32), false);
              }
            }
          };
          int[] protocolIds = new int[] { 10006 };
          CommandManager.getInstance().sendCommands(cl, protocolIds);
        }
      });
    }
  }
  
  /**
   * When joinState is 1, status and time come from the first rank entry, so rankInfos must not be
   * empty. Otherwise they come from the group itself. The button's visibility and
   * entranceVisibility are always set together, so later mode switches restore the same state.
   */
  public void updateUnionWarEntrance(ArmyGroupData2 armyGroupData2)
  {
    byte status;
    long time;
    if(armyGroupData2.joinState == 1)
    {
      ArmyGroupRankInfo armyGroupRankInfo = armyGroupData2.rankInfos.get(0);
      status = armyGroupRankInfo.status;
      time = armyGroupRankInfo.time;
    }
    else
    {
      status = armyGroupData2.status;
      time = armyGroupData2.time;
    }
    
    // Status 0 shows the first image, status 1 the second, and both make the entrance visible. A
    // status not listed here leaves the image, the button and entranceVisibility unchanged.
    switch(status)
    {
      case 0:
        unionWarButton.setImageResource(R.drawable.juntuanzhan1);
        entranceButton.setVisibility(View.VISIBLE);
        entranceVisibility = View.VISIBLE;
        break;
      case 1:
        unionWarButton.setImageResource(R.drawable.juntuanzhan2);
        entranceButton.setVisibility(View.VISIBLE);
        entranceVisibility = View.VISIBLE;
        break;
      case 2:
        unionWarButton.setImageResource(R.drawable.juntuanzhan2);
        // 剩余时间在一天以内时才显示入口
        if (Math.abs(time) <= 86400000L)
        {
          entranceButton.setVisibility(View.VISIBLE);
          entranceVisibility = View.VISIBLE;
        }
        else
        {
          entranceButton.setVisibility(View.GONE);
          entranceVisibility = View.GONE;
        }
        break;
      // These statuses hide the entrance and keep the current image.
      case -1:
      case 3:
        entranceButton.setVisibility(View.GONE);
        entranceVisibility = View.GONE;
        break;
    }
  }
  
  /**
   * 添加系统提示
   * 
   * @param msg
   */
  public void handleNotice(ChatMessage msg)
  {
    // A notice that arrives before show() has created the chat bar is dropped.
    if (chatView != null)
    {
      chatView.addMessage(msg);
    }
  }

  /**
   * 添加浮动菜单图标
   * 
   * @param newItem
   */
  public void addToolBarIcon(ToolBarIcon newItem)
  {
    // Requires show() to have run, since toolBar is only assigned there.
    toolBar.addItem(newItem);
  }
  
  /**
   * Shows the city scene: CityHeader mode three, selection (1, 6), and scene switching enabled
   * only when self is true. It hides the entrance without changing entranceVisibility.
   */
  public void showCityScene(boolean self)
  {
    ((View) mapPositionButton.getParent()).setVisibility(View.GONE);
    ((View) backCityButton.getParent()).setVisibility(View.VISIBLE);
    battlefieldContainer.setVisibility(View.GONE);
    showMainView();
    entranceButton.setVisibility(View.GONE);
    cityView.setModeThree(self);
    // The other modes use (0, 0) normal, (0, 1) field, (0, 2) map position and (1, 5) city.
    changeSceneView.updateSelection(1, 6);
    changeSceneView.setSceneSwitchEnabled(self);
    if (mapMode != null)
    {
      mapMode.setVisible(false);
    }
    // 不显示建造队列
    CityCountdownManager.getInstance().setVisible(false);
  }
  
  /**
   * 初始化游戏主界面
   */
  public void initContainer()
  {
    // show() adds the inflated main layout to this container, so this must run first. The
    // container stays invisible until show() reveals it.
    uiContainer = (FrameLayout)GameActivity.instance.findViewById(R.id.ui_layout_contanier);
    uiContainer.setVisibility(View.INVISIBLE);
  }
  
  /**
   * 重建界面布局
   */
  public void show()
  {
    // Inflates the main layout only on the first call. Later calls reuse it and skip every binding
    // step whose field is already set.
    if (mainView == null)
    {
      mainView = LayoutInflater.from(GameActivity.instance).inflate(R.layout.game_main_ui_layout, null);
      uiContainer.addView(mainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    uiContainer.setVisibility(View.VISIBLE);
    // Unlike the bindings below, this runs on every show call against the same mainView.
    CityCountdownManager.getInstance().initView(mainView);
    
    if(toolBar == null)
    {
      toolBar = ToolBarMenuManager.create((SimpleAnimMenu)mainView.findViewById(R.id.game_menu));
      // Adding the toolbar icons must follow the assignment of toolBar, because addToolBarIcon
      // uses that field directly.
      GameActivity.instance.addToolbarIcons();
    }
    if(activitiesIcon == null)
    {
      activitiesIcon = new MenuButtonAnimator((ImageButton) mainView.findViewById(R.id.icon_activities));
    }
    if(fightShowIcon == null)
    {
      fightShowIcon = new FightShowIcon(GameActivity.instance, (ImageButton) mainView.findViewById(R.id.icon_fightshow));
      fightBulletin = (FightBulletin)mainView.findViewById(R.id.fightbulletin);
    }
    
    if(allianceHelpIcon == null)
    {
      allianceHelpIcon = new HelpButtonController((ImageButton) mainView.findViewById(R.id.icon_alliancehelp));
    }
    
    if(playerBuffIcon == null)
    {
      playerBuffIcon = new SlideButtonController((ImageButton) mainView.findViewById(R.id.icon_player_buff));
    }
    
    if(mapPositionButton == null)
    {
      mapPositionButton = (MapSceneButton) mainView.findViewById(R.id.map_position_button);
      mapPositionButton.setPoint(0, 0, 0, 0, 1, 1);
      mapPositionButton.setOnClickListener(new View.OnClickListener() 
      {
        @Override
        public void onClick(View v)
        {
          ButtonSoundPlayer.playButtonSound((byte) 0);
          new OpenMapTask().reload();
        }
      });
    }

    
    if(severTimeView == null)
    {
      TextView serverTimeTextView = (TextView)mainView.findViewById(R.id.severtime);
      // If the layout lacks this TextView, severTimeView stays null. The guarded refresh methods
      // then skip it.
      if (serverTimeTextView != null)
      {
        severTimeView = GameClock.create(serverTimeTextView, GameActivity.instance);
      }
    }
    
    // The union war setup runs once. Its null check relies on unionWarButton being assigned inside
    // this block.
    if (unionWarButton == null)
    {
      final ArmyGroupData2 armyGroup = (ArmyGroupData2)CommandManager.getInstance().getCommand(5001);
      NoticeCommand noticeCommand =
          (NoticeCommand)CommandManager.getInstance().getCommand(26009);
      // Registers this instance so a notice reply reaches the 26009 branch of onCmmandFinished.
      noticeCommand.setListener(this);
      entranceButton = (RelativeLayout)mainView.findViewById(R.id.entrance_button);
      unionWarButton = (ImageView)mainView.findViewById(R.id.union_war_button);
      unionWarButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          ButtonSoundPlayer.playButtonSound((byte) 0);
          // armyGroup is the cached 5001 command object fetched at setup, and its joinState is
          // read at click time, not at setup.
          if(armyGroup.joinState == 1)
          {
            GameActivity.instance.showLoading();
            int[] protocolIds = {5001};
            // The reply to 5001 arrives in onCmmandFinished, which asks for 5055 and opens the
            // join window. The loading indicator shown here is hidden in the 5055 branch, when
            // entry is refused, or when the reply reports another join state.
            CommandManager.getInstance().sendCommands(MainUi.this, protocolIds);
          }
          else
          {
            // A player whose joinState is not 1 gets a toast instead of a request.
            animToast.showToastResource(R.string.nv01s731);
          }
        }
      });
      // Sets the initial image and visibility from the cached group data.
      updateUnionWarEntrance(armyGroup);
    }
    
    if(this.cityView == null)
    {
      this.cityView = new CityHeader((ViewGroup)mainView.findViewById(R.id.city));
    }
    if(this.sceneUi == null)
    {
      this.sceneUi = new CommanderHeaderView(GameActivity.instance);
    }
    if(this.chatView == null)
    {
      this.chatView = MiniChatBar.getInstance((ViewGroup)mainView.findViewById(R.id.chat));
      // The startup flow starts once, right after the chat bar first exists.
      GameActivity.instance.startupFlow.initialize();
    }
    if(this.taskTip == null)
    {
      this.taskTip = TaskTipView.create(GameActivity.instance, (ViewGroup)mainView.findViewById(R.id.task_tip));
      // The task refresh must follow the creation of the tip, because openTaskTip and
      // expandTaskTip do nothing while taskTip is null.
      this.refreshTasks();
    }
    if(this.mainUiOverlay == null)
    {
      this.mainUiOverlay = new MainUiOverlay(this.mainView);
    }
    if(changeSceneView == null)
    {
      changeSceneView = new SceneSwitcher((ViewGroup)mainView.findViewById(R.id.change_scene_view), GameActivity.instance);
    }
    if(backCityButton == null)
    {
      backCityButton = (ImageButton)mainView.findViewById(R.id.back_city_button);
      backCityButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          ButtonSoundPlayer.playButtonSound((byte) 0);
          GameActivity.instance.reshowCityView();
        }
      });
    }
    if(battlefieldContainer == null)
    {
      // The battlefield container is looked up in the activity, not inside mainView.
      battlefieldContainer = (FrameLayout)GameActivity.instance.findViewById(R.id.battlefield);
    }
    if(mapMode == null)
    {
      mapMode = ResBar.getInstance();
      mapMode.showIn(GameActivity.instance);
    }
    if(giftButton == null)
    {
      giftButton = mainView.findViewById(R.id.icon_gift);
      giftButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          ButtonSoundPlayer.playButtonSound((byte) 0);
        }
      });
    }
    
    // The status refresh and the header update run on every show call, not only the first.
    StatusManager.getInstance().refresh();
    sceneUi.updateView();
  }

  public void refreshMenu()
  {
    if(toolBar != null)
    {
      // Opens the toolbar menu only if show() has created it.
      toolBar.open();
    }
  }
  
  public void refreshCityView()
  {
    if(cityView != null)
    {
      // Makes the city header visible as well as refreshing it, unlike updateCityView.
      cityView.setVisible(true);
      cityView.refresh();
    }
  }
  
  public void refreshChatView()
  {
    if(chatView != null)
    {
      // Clears the mini chat bar's messages, if it exists.
      chatView.clearMessages();
    }
  }
  
  public void refreshSeverTime()
  {
    if(severTimeView != null)
    {
      severTimeView.refresh();
      severTimeView.setVisible(true);
    }
  }
  
  public void setChatMode()
  {
    if(chatView != null)
    {
      // Shows the chat bar, if it exists.
      chatView.setBarVisibility(View.VISIBLE);
    }
  }
  
  public void updateCityView()
  {
    if(cityView != null)
    {
      cityView.refresh();
    }
  }

  public GameClock getSeverTimeView()
  {
    return severTimeView;
  }
  
  public void showMainView()
  {
    // Requires show() to have run, since mainView and the clock are used without null checks.
    mainView.setVisibility(View.VISIBLE);
    getSeverTimeView().setVisible(true);
  }
  
  /** 强制刷新所有UI信息显示 */
  public void refreshAll()
  {
    // Refreshes only the widgets show() has created. Because refreshTasks runs last, a player
    // whose newbieFlag is 0 may be shown guide step 28 again.
    if(severTimeView != null)
    {
      severTimeView.refresh();
    }
    if(cityView != null)
    {
      cityView.refresh();
    }
    if(chatView != null)
    {
      chatView.showRecentMessages();
    }
    if(sceneUi != null)
    {
      sceneUi.updateView();
    }
    refreshTasks();
  }
  
  /**
   * 显影/隐形 联盟战的入口图标
   */
  public void applyEntranceVisibility()
  {
    // Requires show() to have bound entranceButton.
    entranceButton.setVisibility(entranceVisibility);
  }
  
  /**
   * 普通模式（主城资源栏模式）
   */
  public void showNormalMode()
  {
    // Differs from field mode only in calling mapMode.show() and in selection (0, 0). Both restore
    // the remembered entrance and the build countdowns.
    showMainView();
    applyEntranceVisibility();
    battlefieldContainer.setVisibility(View.GONE);
    cityView.setModeOne();
    mapMode.show();
    ((View) mapPositionButton.getParent()).setVisibility(View.GONE);
    ((View) backCityButton.getParent()).setVisibility(View.GONE);
    changeSceneView.updateSelection(0, 0);
    CityCountdownManager.getInstance().setVisible(true);
  }
  
  /**
   * 野地模式
   */
  public void showFieldMode()
  {
    // Same as normal mode except for mapMode.showAgain() and selection (0, 1).
    battlefieldContainer.setVisibility(View.GONE);
    showMainView();
    applyEntranceVisibility();
    cityView.setModeOne();
    mapMode.showAgain();
    ((View) mapPositionButton.getParent()).setVisibility(View.GONE);
    ((View) backCityButton.getParent()).setVisibility(View.GONE);
    changeSceneView.updateSelection(0, 1);
    CityCountdownManager.getInstance().setVisible(true);
  }
  
  @Override
  public void onCmmandFinished(NetCommand cmd)
  {
    // Handles replies from the union war notice command and from the requests chained by the
    // entrance click.
    switch(cmd.protocolId)
    {
      
      case 26009:
      {
        // Any 26009 reply turns the entrance on with the first image, but only after show() has
        // bound the button.
        if(unionWarButton != null)
        {
          unionWarButton.setImageResource(R.drawable.juntuanzhan1);
          entranceButton.setVisibility(View.VISIBLE);
          entranceVisibility = View.VISIBLE;
        }
        break;
      }
      case 5001:
      {
        // Example: joined, first rank status 1, canEnter false gives a hidden loader and toast
        // nv01s737. Joined with any other status, or with canEnter true, requests 5055 with open
        // type 3. Not joined just hides the loader.
        ArmyGroupData2 armyGroup = (ArmyGroupData2)cmd;
        if(armyGroup.joinState == 1)
        {
          if(armyGroup.rankInfos.get(0).status == 1)
          {
            if(armyGroup.rankInfos.get(0).canEnter)
            {
              ((PlayerUnionCommand)CommandManager.getInstance().getCommand(5055)).setOpenType((byte)3);
              int[] protocolIds = {5055};
              CommandManager.getInstance().sendCommands(MainUi.this, protocolIds);
            }
            else
            {
              GameActivity.instance.hideLoading();
              animToast.showToastResource(R.string.nv01s737);
            }
          }
          else
          {
            ((PlayerUnionCommand)CommandManager.getInstance().getCommand(5055)).setOpenType((byte)3);
            int[] protocolIds = {5055};
            CommandManager.getInstance().sendCommands(MainUi.this, protocolIds);
          }
        }
        else
        {
          GameActivity.instance.hideLoading();
        }
        break;
      }
      case 5055:
      {
        // The 5055 reply ends the chain and opens the join window.
        GameActivity.instance.hideLoading();
        UnionWarJoinWindow unionWarJoinWindow = new UnionWarJoinWindow(GameActivity.instance);
        GameActivity.instance.windowManager.showWindow(unionWarJoinWindow);
        break;
      }
    }
  }

  /**
   * Shows the map position button, hides the resource bar, the entrance and the build countdowns,
   * and leaves entranceVisibility as it was.
   */
  public void showMapPositionMode()
  {
    battlefieldContainer.setVisibility(View.GONE);
    showMainView();
    cityView.setModeOne();
    mapMode.hide();
    ((View) mapPositionButton.getParent()).setVisibility(View.VISIBLE);
    entranceButton.setVisibility(View.GONE);
    ((View) backCityButton.getParent()).setVisibility(View.GONE);
    changeSceneView.updateSelection(0, 2);
    CityCountdownManager.getInstance().setVisible(false);
  }
  
  /**
   * 城池模式
   */
  public void showCityMode()
  {
    ((View) mapPositionButton.getParent()).setVisibility(View.GONE);
    ((View) backCityButton.getParent()).setVisibility(View.VISIBLE);
    // Same steps as showCityScene, except CityHeader mode two, selection (1, 5), and no change to
    // scene switching.
    battlefieldContainer.setVisibility(View.GONE);
    showMainView();
    cityView.setModeTwo();
    entranceButton.setVisibility(View.GONE);
    changeSceneView.updateSelection(1, 5);
    if (mapMode != null)
    {
      mapMode.setVisible(false);
    }
    // 不显示建造队列
    CityCountdownManager.getInstance().setVisible(false);
  }
  
  public void showBattlefield()
  {
    // Hides the main screen, then makes sure the battlefield layout is inflated into the container
    // before showing it. bringToFront draws the container above its siblings.
    hideMainView();
    getBattlefieldView();
    battlefieldContainer.setVisibility(View.VISIBLE);
    battlefieldContainer.bringToFront();
  }
  
  /**
   * 获取战斗界面
   */
  public View getBattlefieldView()
  {
    // Inflated and added to battlefieldContainer on the first call only, so show() must have
    // assigned the container.
    if(battlefieldView == null)
    {
      battlefieldView = (RelativeLayout)LayoutInflater.from(GameActivity.instance).inflate(R.layout.battlefield_layout, null);
      battlefieldContainer.addView(battlefieldView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    return battlefieldView;
  }

  public void hideBattlefield()
  {
    // Restores the main screen but no mode layout; a mode method sets the other widgets.
    battlefieldContainer.setVisibility(View.GONE);
    showMainView();
  }
  
  public void hideMainView()
  {
    // INVISIBLE keeps the view's layout space, unlike GONE. The clock must exist here, since it is
    // used without a null check.
    mainView.setVisibility(View.INVISIBLE);
    severTimeView.setVisible(false);
  }

  public int getMainViewVisibility()
  {
    // Before show() has inflated the layout, reports INVISIBLE.
    return mainView == null? View.INVISIBLE : mainView.getVisibility();
  }
  
  public TaskTipView getTaskTip()
  {
    return taskTip;
  }
  
  public void openTaskTip()
  {
    if (taskTip != null)
    {
      // Does nothing once closeTaskTip has cleared the tip.
      taskTip.show();
    }
  }
  
  public void expandTaskTip()
  {
    if (taskTip != null)
    {
      // Redraws the tip's contents; called once per task with noticeType 1.
      taskTip.refreshTip();
    }
  }

  public void closeTaskTip()
  {
    if (taskTip != null)
    {
      // After release the field is set to null, so the open, expand and UI refresh calls become
      // no-ops. The next show call creates a new tip because its null check passes again.
      taskTip.release();
      taskTip = null;
    }
  }
  
}
