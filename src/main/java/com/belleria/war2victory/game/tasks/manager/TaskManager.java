/*
 * Holds the in-game task reports taken from three shared command objects (19007, 19008, 20002) and
 * drives their countdowns from Observer ticks. Each update either re-requests those commands every
 * 30 ticks while listeners are attached, or advances the timers and tells listeners onTick. When a
 * timer expires it posts a system notification and asks for a refresh. The 19008 reply, delivered
 * to ReloadListener, rebuilds every list and calls onRefresh. initLists must run before loadData
 * because loadData uses dispatcher and timedTasks.
 */
package com.belleria.war2victory.game.tasks.manager;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ActionRequest;
import com.belleria.war2victory.data.net.challenge.ChallengeData;
import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.data.net.task.TaskData;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.protocol.message.TroopMoveProtocol;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.GameClock;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Master manager for in-game task lifecycle: tracking, ticking, and refreshing.
 */
public class TaskManager implements CommandListener, Observer {

    private static TaskManager instance;

    /**
     * The 19008 command's reports stored under key -1. It may be null after bindSources, and
     * getTasks swaps in an empty list.
     */
    private List<IntelReport> tasks;
    /**
     * Entries of the 19007 command object. Indexed for timers alongside tasks.
     */
    private List<IntelReport> pendingTasks;
    /**
     * Entries of the 20002 command object, re-read on each getQueuedTasks call.
     */
    private ArrayList<IntelReport> queuedTasks;
    /**
     * Reports from getTasks with state 0 or 3, keyed by id and rebuilt on every bindSources.
     */
    private Map<Long, IntelReport> activeTasks;
    /**
     * Reports from both lists with state 0, 1 or 3, keyed by id. Entries are removed one by one as
     * their countdown expires, and the map is refilled by loadData.
     */
    private Map<Long, IntelReport> timedTasks;
    /**
     * Windows receiving onTick and onRefresh. Their count decides whether update refreshes every
     * 30 ticks.
     */
    private List<ArmyWindowListener> listeners;
    private TaskData taskInfo;
    private ArmyCommand taskStatus;
    private TroopMoveProtocol taskList;
    /**
     * Separate listener so refresh replies go to the reload path rather than this class's own
     * onCmmandFinished.
     */
    private ReloadListener refreshListener;
    private CommandManager dispatcher;

    /**
     * Counts update calls since the last periodic refresh, reset to 0 when it reaches 30.
     */
    private int tickCount = 0;

    private TaskManager() {
        initLists();
        loadData();
    }

    public static TaskManager getInstance() {
        // Created lazily on first call. Construction immediately reads and dereferences the
        // command objects for 19007, 19008 and 20002, so those must already be available from
        // CommandManager.
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * Called from checkTimers only after remainSeconds has dropped below 0, so the notification
     * branch runs rather than the decrement.
     */
    private void tickTask(IntelReport task) {
        int title = R.string.S10111;
        int body;

        // Only states 0 and 3 produce notifications. State 1 tasks are tracked through elapsed
        // time instead.
        if (task.state == 0 || task.state == 3) {
            if (task.remainSeconds > 0) {
                task.remainSeconds--;
            } else {
                // Default body, kept when a state 0 task's variant falls outside 0 to 4.
                body = R.string.nv01s164;
                switch (task.state) {
                    case 0:
                        switch (task.variant) {
                            case 0:
                            case 1:
                                body = R.string.nv01s167;
                                break;
                            case 2:
                                body = R.string.nv01s165;
                                break;
                            case 3:
                                body = R.string.nv01s166;
                                break;
                            case 4:
                                body = R.string.nv01s164;
                                break;
                        }
                        break;
                    case 3:
                        // A state 3 task with a non-zero flag expires silently, with no
                        // notification.
                        if (task.flag != 0)
                            return;
                        body = R.string.nv01s168;
                        break;
                }
                NotificationHelper.showNotification(title, body);
            }
        }
    }

    /**
     * Adds tasks in states 0, 1 or 3 to timedTasks, keyed by id. A later list overwrites an entry
     * with the same id from an earlier one. A null list is skipped.
     */
    private void indexTasks(List<IntelReport> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                IntelReport task = list.get(i);
                // State 1 tasks get their elapsed time rebased from startTime against the game
                // clock at indexing time. Later ticks then add 1000 per update.
                if (task.state == 0 || task.state == 1 || task.state == 3) {
                    if (task.state == 1) {
                        task.elapsed = GameClock.now() - task.startTime;
                    }
                    timedTasks.put(task.id, task);
                }
            }
        }
    }

    /**
     * Advances one list by one tick and returns true once a task expires. Only tasks still present
     * in timedTasks are touched.
     */
    private boolean checkTimers(List<IntelReport> list) {
        boolean anyExpired = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                IntelReport task = list.get(i);
                if (!timedTasks.containsKey(task.id))
                    continue;
                if (task.state == 0 || task.state == 3) {
                    // Expiry happens when the count goes below zero. A task at 0 moves to -1 on
                    // this tick and fires, so it waits one extra tick after reaching 0.
                    task.remainSeconds--;
                    if (task.remainSeconds < 0) {
                        anyExpired = true;
                        tickTask(task);
                        timedTasks.remove(task.id);
                        // When the last timer expires with no listener attached, TASKS_CHANGED is
                        // fired.
                        if (listeners.size() <= 0 && timedTasks.size() <= 0) {
                            EventCenter.getInstance().fire(EventType.TASKS_CHANGED);
                        }
                        // Stops at the first expiry, so later tasks in this list skip their
                        // decrement on this tick.
                        break;
                    }
                } else if (task.state == 1) {
                    // Each tick adds 1000 to elapsed, whatever the real time between updates.
                    task.elapsed += 1000L;
                }
            }
            // An expiry reloads all three commands so states come back fresh from the server.
            if (anyExpired)
                requestRefresh();
            return anyExpired;
        }
        return anyExpired;
    }

    private void initLists() {
        listeners = new ArrayList<ArmyWindowListener>();
        // Built before loadData runs, because loadData clears and refills it.
        timedTasks = new HashMap<Long, IntelReport>(3);
        refreshListener = new ReloadListener();
        dispatcher = CommandManager.getInstance();
    }

    /**
     * Re-reads the command objects and rebinds the lists; timedTasks is cleared here and rebuilt
     * from the current lists.
     */
    private final void loadData() {
        taskInfo = (TaskData) dispatcher.getCommand(19007);
        taskStatus = (ArmyCommand) dispatcher.getCommand(19008);
        taskList = (TroopMoveProtocol) dispatcher.getCommand(20002);
        bindSources();
        timedTasks.clear();
        indexTasks(tasks);
        indexTasks(pendingTasks);
    }

    private void bindSources() {
        // Reports are read under key -1, the same key requestRefresh passes to setQuery.
        tasks = taskStatus.reports.get(-1);
        pendingTasks = taskInfo.entries;
        queuedTasks = taskList.entries;
        rebuildActiveMap();
    }

    private void rebuildActiveMap() {
        if (activeTasks == null) {
            activeTasks = new HashMap<Long, IntelReport>(5);
        }
        activeTasks.clear();
        // Goes through getTasks, which re-reads the reports and substitutes an empty list for
        // null.
        for (IntelReport task : getTasks()) {
            if (task.state == 0 || task.state == 3) {
                activeTasks.put(task.id, task);
            }
        }
    }

    private void notifyTick() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onTick();
        }
    }

    private void notifyRefresh() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRefresh();
        }
    }

    private void requestRefresh() {
        // Keeps the current page but resets the query key to -1 so the reply fills the reports
        // that bindSources reads.
        taskStatus.setQuery((byte) -1, taskStatus.currentPage);
        dispatcher.sendCommands(refreshListener, new int[]{19007, 19008, 20002});
    }

    /**
     * Moves the next periodic refresh. For example, with listeners attached, setting 29 makes the
     * next update reach 30 and refresh.
     */
    public void setTickCount(int count) {
        tickCount = count;
    }

    public void addListener(ArmyWindowListener listener) {
        listeners.add(listener);
        // Registers this manager for TASKS_CHANGED on every call, not only the first.
        EventCenter.getInstance().register(EventType.TASKS_CHANGED, TaskManager.this);
    }

    public List<ArmyWindowListener> getListeners() {
        return listeners;
    }

    public void removeListener(ArmyWindowListener listener) {
        // The lock is held only here and covers only this removal and check.
        synchronized (TaskManager.this) {
            listeners.remove(listener);
            if (listeners.size() <= 0 && timedTasks.size() <= 0) {
                EventCenter.getInstance().fire(EventType.TASKS_CHANGED);
            }
        }
    }

    public void refresh() {
        loadData();
    }

    public void clearListeners() {
        listeners.clear();
        EventCenter.getInstance().fire(EventType.TASKS_CHANGED);
    }

    /**
     * Re-reads the source list on each call, updating the tasks field as a side effect.
     */
    public List<IntelReport> getTasks() {
        tasks = taskStatus.reports.get(-1);
        if (tasks == null) {
            tasks = new ArrayList<IntelReport>(0);
        }
        return tasks;
    }

    public ArrayList<IntelReport> getQueuedTasks() {
        if (queuedTasks == null) {
            queuedTasks = new ArrayList<IntelReport>(0);
        }
        // The returned value is always taskList.entries as it stands now. The empty list set just
        // above is replaced.
        queuedTasks = taskList.entries;
        return queuedTasks;
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            // Second step of the chain started by 19008. Success sends 18010 with choice 1 for the
            // current challenge id.
            case 18005:
                if (command.stateCode == 1) {
                    ChallengeData request = (ChallengeData) CommandManager.getInstance()
                            .getCommand(18010);
                    // The challenge id is read from the same shared 18010 object that is being
                    // filled.
                    request.setChoice(1, request.challengeId);
                    CommandManager.getInstance().sendCommands(this,
                            new int[]{18010});
                } else {
                    GameActivity.instance.hideLoading();
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                break;
            case 18010:
                if (command.stateCode == 1) {
                    IntelligenceWindow window = new IntelligenceWindow();
                    GameActivity.instance.windowManager.showWindow(window);
                    GameActivity.instance.hideLoading();
                } else {
                    GameActivity.instance.hideLoading();
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                break;
            // A 19008 reply delivered to this manager itself, not to ReloadListener, starts the
            // 18005 request with action 1.
            case 19008:
                ActionRequest actionRequest = (ActionRequest) CommandManager.getInstance()
                        .getCommand(18005);
                actionRequest.setAction(1);
                CommandManager.getInstance().sendCommands(this,
                        new int[]{18005});
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Counts every update, including ticks spent on timers.
        tickCount++;

        // While listeners are attached, reload from the server every 30 ticks
        if (listeners.size() > 0 && tickCount >= 30) {
            // On a refresh tick the timers are not advanced, so they pause for one tick out of 30.
            tickCount = 0;
            requestRefresh();
        } else if (timedTasks != null && timedTasks.size() > 0) {
            // If a task in the main list expires, the pending list is skipped on this tick.
            boolean expired = checkTimers(tasks);
            if (!expired)
                checkTimers(pendingTasks);
            notifyTick();
        }
    }

    /**
     * Handles only the 19008 reply of the refresh batch. Replies to 19007 and 20002 do nothing
     * here.
     */
    private class ReloadListener implements CommandListener {
        @Override
        public void onCmmandFinished(NetCommand command) {
            switch (command.protocolId) {
                case 19008:
                    // Reloading before notifyRefresh means listeners read the rebuilt lists and
                    // timers.
                    loadData();
                    notifyRefresh();
                    break;
            }
        }
    }
}
