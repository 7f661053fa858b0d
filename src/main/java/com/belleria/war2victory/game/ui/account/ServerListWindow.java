/*
 * Lets the player pick a game server from the fetched server list and moves the session to it.
 * createContentView binds a highlighting adapter to a list view and installs the click handler,
 * and createBottomView shows the current server name. A click writes the chosen server's id, name,
 * host and port into SessionState and the login info service, shows loading, and asks the session
 * manager to switch. onRefresh reads SessionState again, so the label and the highlighted row
 * follow the newly chosen server.
 */
package com.belleria.war2victory.game.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.ServiceRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.account.LoginInfoResponse;
import com.belleria.war2victory.data.net.server.ServerInfo;
import com.belleria.war2victory.data.net.server.ServerList;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.SoundManager;

public class ServerListWindow extends GameWindow {
   private TextView m_CurrentServerView;
   private ListView m_ServerListView;

   public ServerListWindow(GameWindow parent) {
      super(GameActivity.instance, parent);
      this.setTitle(R.string.S11523);
   }

   /**
    * Uses the label from createBottomView and the list view from createContentView, so both must
    * have run before a refresh.
    */
   private void refreshCurrentServer() {
      this.m_CurrentServerView.setText(GameActivity.instance.getText(R.string.S04996) + SessionState.serverName);
      ((BaseAdapter)this.m_ServerListView.getAdapter()).notifyDataSetChanged();
   }

   protected void setupServerList(ListView listView) {
      listView.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            SoundManager.getInstance().playSound(R.raw.button_sound_default);
            // The clicked position indexes straight into the servers list of the service
            // registered under 2, which also backs the adapter's rows.
            ServerInfo server = ((ServerList)ServiceRegistry.getInstance().getService(2)).servers.get(position);
            // Computed before SessionState.serverId is overwritten below. Picking the row already
            // in use still runs the switch, but with serverChanged false.
            boolean serverChanged = SessionState.serverId != server.id;
            ((LoginInfoResponse)ServiceRegistry.getInstance().getService(1)).selectedServerName = server.name;
            SessionState.serverId = server.id;
            SessionState.serverName = server.name;
            // The address is "host:port".
            String[] addressParts = server.address.split(":");
            // For example "a:9000" gives host "a" and port 9000. An address without a colon makes
            // addressParts[1] throw, and a non-numeric port makes parseInt throw, both before any
            // loading is shown.
            SessionState.serverHost = addressParts[0];
            SessionState.serverPort = Integer.parseInt(addressParts[1]);
            GameActivity.instance.showLoading();
            GameActivity.instance.sessionManager.switchServer(server.name, serverChanged);
         }
      });
   }

   @Override
   public View createBottomView() {
      View root = LayoutInflater.from(GameActivity.instance).inflate(R.layout.account_change_server_bottom, null);
      this.m_CurrentServerView = (TextView)root.findViewById(R.id.current_server);
      this.m_CurrentServerView.setText(GameActivity.instance.getText(R.string.S04996) + SessionState.serverName);
      return root;
   }

   @Override
   public View createContentView() {
      View root = View.inflate(GameActivity.instance, R.layout.account_change_server_content, null);
      LinearLayout listLayout = (LinearLayout)root.findViewById(R.id.server_list_layout);
      GameListView gameListView = new GameListView();
      // The returned ListView is the one refreshCurrentServer later casts back to BaseAdapter to
      // call notifyDataSetChanged.
      this.m_ServerListView = gameListView.bindAdapter(new ServerListWindow.HighlightingServerAdapter());
      this.setupServerList(this.m_ServerListView);
      listLayout.addView(gameListView.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      return root;
   }

   @Override
   public void onEnter() {
   }

   @Override
   public void onExit() {
   }

   @Override
   public void onHide() {
   }

   @Override
   public void onRefresh() {
      this.refreshCurrentServer();
   }

   @Override
   public void onShow() {
   }

   // Highlights the row of the server currently in use.
   class HighlightingServerAdapter extends ServerListAdapter {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         View itemView = super.getView(position, convertView, parent);
         ServerInfo server = this.dataSource.servers.get(position);
         // Only the row whose id equals SessionState.serverId gets the yellow background. Every
         // other row keeps the view exactly as super.getView returned it.
         if (SessionState.serverId == server.id) {
            itemView.setBackgroundResource(R.drawable.bg_selector_list_item_yellow);
         }

         return itemView;
      }
   }
}
