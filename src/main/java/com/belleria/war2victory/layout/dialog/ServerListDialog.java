/*
 * Window listing the available servers. Tapping one plays a click sound, copies that server's id,
 * name, host and port into the static SessionState fields, and asks the session manager to switch
 * to it. The click handler uses the row position directly as an index into the servers list of the
 * ServerList held in ServiceRegistry. The adapter's rows must therefore follow the same order as
 * that list.
 */
package com.belleria.war2victory.layout.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.ServiceRegistry;
import com.belleria.war2victory.data.net.server.ServerInfo;
import com.belleria.war2victory.data.net.server.ServerList;
import com.belleria.war2victory.data.net.account.LoginInfoResponse;
import com.belleria.war2victory.game.ui.account.ServerListAdapter;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.SoundManager;

/**
 * 选择服务器界面
 */
public class ServerListDialog extends GameWindow {

    /**
     * @param parent 父级窗口，没有请传NULL
     */
    public ServerListDialog(GameWindow parent) {
        super(GameActivity.instance, parent);
        setTitle(R.string.nv01s024);
        setExitVisible(false);
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected View createContentView() {
        GameListView gameListView = new GameListView();
        final ListView listView = gameListView.getListView();
        listView.setAdapter(new ServerListAdapter());
        listView.setClickable(true);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SoundManager.getInstance().playSound(R.raw.button_sound_default);

                // onHide is empty in this class, so this call has an effect only if a subclass
                // overrides it.
                onHide();

                // The service registered under 2 is cast to ServerList, and the one under 1 to
                // LoginInfoResponse. A different type under either key would throw
                // ClassCastException.
                ServerInfo info = ((ServerList) ServiceRegistry.getInstance().getService(2)).servers
                        .get(position);
                // Compared before serverId is overwritten below, so switchServer learns whether
                // the choice differs from the current server.
                boolean serverChanged = SessionState.serverId != info.id;

                ((LoginInfoResponse) ServiceRegistry.getInstance().getService(1)).selectedServerName = info.name;

                // 地址格式为 host:port
                String[] address = info.address.split(":");

                SessionState.serverHost = address[0];
                SessionState.serverPort = Integer.parseInt(address[1]);
                SessionState.serverId = info.id;
                SessionState.serverName = info.name;

                // Called last, once every SessionState field already holds the new server.
                GameActivity.instance.sessionManager.switchServer(info.name, serverChanged);
            }
        });

        return gameListView.getRootView();
    }

    @Override
    public void onHide() {

    }

    @Override
    public View createBottomView() {
        // Returning null gives this window no bottom view.
        return null;
    }

}
