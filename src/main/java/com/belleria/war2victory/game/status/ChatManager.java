/*
 * Keeps four chat channels (world, guild, alliance, private), selected by channel type codes 0, 1,
 * 2 and 4. Live pushes arrive through commands 6003, 6004, 6011, 6015, 6017 and 6018 and go one
 * packet at a time through handleMessage, which appends them, refreshes the chat window and may
 * raise a notification. History pages arrive through the shared 6016 refresh command and go
 * through handleMessageBatch, which time-sorts them and inserts them at the front or back. Each
 * ChatList's latest and loaded times decide whether a channel is caught up. If it is not, new
 * pushes only move the latest time and refreshChannels reloads it. initialize must run first,
 * because it registers this object as listener on the push commands.
 */
package com.belleria.war2victory.game.status;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.chat.ChatAllianceCommand;
import com.belleria.war2victory.data.net.chat.ChatData;
import com.belleria.war2victory.data.net.chat.ChatGuildCommand;
import com.belleria.war2victory.data.net.chat.ChatLanguageCommand;
import com.belleria.war2victory.data.net.chat.ChatPacket;
import com.belleria.war2victory.data.net.chat.ChatPrivateCommand;
import com.belleria.war2victory.data.net.chat.ChatRefreshCommand;
import com.belleria.war2victory.data.net.chat.ChatTechCommand;
import com.belleria.war2victory.data.net.chat.ChatWorldCommand;
import com.belleria.war2victory.data.net.chat.ServerInfo;
import com.belleria.war2victory.game.chat.message.ChatMessage;
import com.belleria.war2victory.game.ui.chat.ChatWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.notification.NotificationHelper;
import com.belleria.war2victory.render.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChatManager implements CommandListener {
    /**
     * Static, so it is shared by every ChatManager; the constructor sets it to true. While it is
     * true, guild and alliance messages are also copied into the world channel.
     */
    public static boolean showWorldMsg = false;
    public ChatList worldChannel;
    public ChatList guildChannel;
    public ChatList allianceChannel;
    public ChatList privateChannel;
    /**
     * Set by sendChannelRequest from its isInitiative flag and cleared by refreshChannels; it
     * decides whether a failed 6016 reply shows a toast or dialog.
     */
    private boolean showResult = false;

    public ChatManager() {
        this.worldChannel = new ChatList();
        this.guildChannel = new ChatList();
        this.allianceChannel = new ChatList();
        this.privateChannel = new ChatList();

        ChatManager.showWorldMsg = true;
    }

    private void handleMessage(ChatPacket packet) {
        ChatMessage newMsg = new ChatMessage();
        newMsg.loadFromPacket(packet);

        ChatMessage notifyMsg = null;
        int refreshType = 0;
        // Guild and alliance messages go to their own channel first and are then mirrored into
        // world. A world message while showWorldMsg is false leaves refreshType 0, so nothing is
        // stored or redrawn.
        switch (newMsg.channelType) {
            case 0:
                if (ChatManager.showWorldMsg) {
                    this.addToWorldChannel(newMsg, MessageOrder.LAST, true);
                    MainUi.getInstance().handleNotice(newMsg);
                    refreshType = 1;
                }
                break;
            case 1:
                this.addToGuildChannel(newMsg, MessageOrder.LAST, true);
                if (ChatManager.showWorldMsg) {
                    this.addToWorldChannel(newMsg, MessageOrder.LAST, true);
                    MainUi.getInstance().handleNotice(newMsg);
                    refreshType = 1;
                } else {
                    refreshType = 1;
                }
                break;
            case 2:
                this.addToAllianceChannel(newMsg, MessageOrder.LAST, true);
                if (ChatManager.showWorldMsg) {
                    this.addToWorldChannel(newMsg, MessageOrder.LAST, true);
                    MainUi.getInstance().handleNotice(newMsg);
                }
                // Only alliance messages raise a system notification, titled by a string resource,
                // with displayText and content joined as the body.
                notifyMsg = newMsg;
                refreshType = 2;
                break;
            case 4:
                this.addToPrivateChannel(newMsg, MessageOrder.LAST,
                        true);
                refreshType = 1;
                break;
            default:
                break;
        }

        if (notifyMsg != null) {
            NotificationHelper.showNotificationTitle(R.string.nv01s161,
                    notifyMsg.displayText + notifyMsg.content);
        }
        
        // Alliance arrivals redraw with true, the other channels with false; refreshType 0 skips
        // the redraw.
        if( refreshType == 2 )
        {
            GameActivity.instance.sceneView.getChatWindow().refreshMessages( true );
        }
        else if( refreshType == 1 )
        {
            GameActivity.instance.sceneView.getChatWindow().refreshMessages( false );
        }
    }

    /**
     * Used for history batches, so hasNew is false and every message goes straight into its list;
     * unlike handleMessage, nothing is mirrored into world and no notice or redraw happens per
     * message.
     */
    private void handleMessageOrdered(ChatPacket packet, MessageOrder order) {
        ChatMessage newMsg = new ChatMessage();
        newMsg.loadFromPacket(packet);

        switch (newMsg.channelType) {
            case 0:
                if (ChatManager.showWorldMsg) {
                    this.addToWorldChannel(newMsg, order, false);
                }
                break;
            case 1:
                this.addToGuildChannel(newMsg, order, false);
                break;
            case 2:
                this.addToAllianceChannel(newMsg, order, false);
                break;
            case 4:
                this.addToPrivateChannel(newMsg, order,
                        false);
                break;
            default:
                break;
        }
    }

    private void handleMessageBatch(ChatData chatData) {
        ChatWindow chatWindow = GameActivity.instance.sceneView.getChatWindow();

        MessageOrder order = MessageOrder.LAST;
        // Mode 0 pages are inserted at the front of the list, any other mode at the back.
        if (chatData.mode == 0) {
            order = MessageOrder.FIRST;
        } else {
            order = MessageOrder.LAST;
        }

        MessageTimeComparator comparator = new MessageTimeComparator();

        // Sorted newest first; reversed when appending at the end.
        Collections.sort(chatData.packets, comparator);

        if (order == MessageOrder.FIRST) {

        } else if (order == MessageOrder.LAST) {
            // After the reversal a LAST batch runs oldest first; for example, times 300, 200, 100
            // become 100, 200, 300 before appending.
            Collections.reverse(chatData.packets);
        }

        // Works on a shallow copy and empties the command's own list, so a later read of the same
        // shared command object does not process these packets again.
        ArrayList<ChatPacket> packetArr = (ArrayList<ChatPacket>) chatData.packets
                .clone();
        chatData.packets.clear();

        int size = packetArr.size();
        for (int i = 0; i < size; i++) {
            ChatPacket packet = packetArr.get(i);

            this.handleMessageOrdered(packet, order);

        }

        // Reports how many packets were taken and at which end, so the window can adjust its view
        // once for the whole batch.
        chatWindow.onMessagesLoaded( size, order );
    }

    // A new message for a channel that is not caught up only moves its latest time.
    private void addToAllianceChannel(ChatMessage msg, MessageOrder order,
            boolean hasNew) {
        if (hasNew && this.allianceChannel.getLatestTime() != this.allianceChannel.getLoadedTime()
                && order == MessageOrder.LAST) {
            this.allianceChannel.setLatestTime(msg.sendTime);
        } else {
            this.allianceChannel.add(msg, order, hasNew);
        }
    }

    private void addToPrivateChannel(ChatMessage msg, MessageOrder order,
            boolean hasNew) {
        if (hasNew && this.privateChannel.getLatestTime() != this.privateChannel.getLoadedTime()
                && order == MessageOrder.LAST) {
            this.privateChannel.setLatestTime(msg.sendTime);
        } else {
            this.privateChannel.add(msg, order, hasNew);
        }
    }

    /**
     * Applies the same catch-up rule as the alliance channel.
     */
    private void addToGuildChannel(ChatMessage msg, MessageOrder order,
            boolean hasNew) {
        if (hasNew && this.guildChannel.getLatestTime() != this.guildChannel.getLoadedTime()
                && order == MessageOrder.LAST) {
            this.guildChannel.setLatestTime(msg.sendTime);
        } else {
            this.guildChannel.add(msg, order, hasNew);
        }
    }

    /**
     * Drains every channel's batch from the cached 6016 command, whatever its last reply held; it
     * runs once in initialize.
     */
    private void handleChannelUpdate() {
        ChatRefreshCommand refreshCommand = (ChatRefreshCommand) CommandManager
                .getInstance().getCommand(6016);
        this.handleMessageBatch(refreshCommand.worldData);
        this.handleMessageBatch(refreshCommand.guildData);
        this.handleMessageBatch(refreshCommand.allianceData);
        this.handleMessageBatch(refreshCommand.privateData);
    }

    /**
     * Applies the same catch-up rule as the alliance channel.
     */
    private void addToWorldChannel(ChatMessage msg, MessageOrder order, boolean hasNew) {
        if (hasNew && this.worldChannel.getLatestTime() != this.worldChannel.getLoadedTime()
                && order == MessageOrder.LAST) {
            this.worldChannel.setLatestTime( msg.sendTime );
        } else {
            this.worldChannel.add( msg, order, hasNew );
        }
    }

    /**
     * Posts a system line saying whether world messages are shown. hasNew is false, so the line is
     * always added, even when the world channel is not caught up.
     */
    private void addWorldToggleMessage() {
        ChatMessage msg = new ChatMessage();

        int stringId = ChatManager.showWorldMsg ? R.string.show_world_msg
                : R.string.hide_world_msg;
        msg.initAsSystem(GameActivity.instance.getString( stringId ));

        // Passes false for hasNew so the notice bypasses the latest-time shortcut.
        this.addToWorldChannel(msg, MessageOrder.LAST, false);
    }

    /**
     * Reloads every channel whose loaded time lags its latest time. The channel is cleared and a
     * mode 0 request with time -1 goes out on the shared 6016 command. showResult is cleared
     * first, so failures during this background reload stay silent.
     */
    public void refreshChannels() {
        this.showResult = false;

        ChatRefreshCommand refreshCommand = (ChatRefreshCommand) CommandManager
                .getInstance().getCommand(6016);
        if (this.allianceChannel.getLatestTime() != this.allianceChannel.getLoadedTime()) {
            this.allianceChannel.clear();
            // setRequest writes onto the single shared 6016 command, and each send follows its own
            // setRequest.
            refreshCommand.setRequest( 2, -1L, (byte) 0 );

            CommandManager.getInstance().sendCommands(true,
                    this, new int[] { 6016 });
        }

        if (this.guildChannel.getLatestTime() != this.guildChannel.getLoadedTime()) {
            this.guildChannel.clear();
            refreshCommand.setRequest( 1, -1L, (byte) 0 );

            CommandManager.getInstance().sendCommands(true,
                    this, new int[] { 6016 });
        }

        if (this.worldChannel.getLatestTime() != this.worldChannel.getLoadedTime()) {
            this.worldChannel.clear();
            refreshCommand.setRequest( 0, -1L, (byte) 0 );

            CommandManager.getInstance().sendCommands(true,
                    this, new int[] { 6016 });
        }

        if (this.privateChannel.getLatestTime() != this.privateChannel.getLoadedTime()) {
            this.privateChannel.clear();
            refreshCommand.setRequest( 4, -1L, (byte) 0 );

            CommandManager.getInstance().sendCommands(true,
                    this, new int[] { 6016 });
        }
    }

    /**
     * A user-driven request: showResult becomes true, so error replies are shown.
     */
    public void requestChannel(byte requestMode, int channelType) {
        this.sendChannelRequest(requestMode, channelType, true);
    }

    public void sendChannelRequest(byte requestMode, int channelType,
            boolean isInitiative) {
        this.showResult = isInitiative;

        ChatRefreshCommand refreshCommand = (ChatRefreshCommand) CommandManager
                .getInstance().getCommand(6016);
        switch (channelType) {
            case 0:
                // Mode 1 asks relative to the loaded time; any other mode asks relative to the
                // oldest message held, which pages back through history.
                if (requestMode == 1) {
                    refreshCommand.setRequest( channelType, this.worldChannel
                            .getLoadedTime(), requestMode );
                } else {
                    refreshCommand.setRequest( channelType, this.worldChannel
                            .getOldestTime(), requestMode );
                }
                break;
            case 1:
                if (requestMode == 1) {
                    refreshCommand.setRequest( channelType, this.guildChannel
                            .getLoadedTime(), requestMode );
                } else {
                    refreshCommand.setRequest( channelType, this.guildChannel
                            .getOldestTime(), requestMode );
                }
                break;
            case 2:
                if (requestMode == 1) {
                    refreshCommand.setRequest( channelType, this.allianceChannel
                            .getLoadedTime(), requestMode );
                } else {
                    refreshCommand.setRequest( channelType, this.allianceChannel
                            .getOldestTime(), requestMode );
                }
                break;
            case 4:
                if (requestMode == 1) {
                    refreshCommand.setRequest( channelType, this.privateChannel
                            .getLoadedTime(), requestMode );
                } else {
                    refreshCommand.setRequest( channelType, this.privateChannel
                            .getOldestTime(), requestMode );
                }
                break;
            // An unknown channel type leaves the command's earlier request fields unchanged, yet
            // it is still sent.
            default:
                break;
        }

        CommandManager.getInstance().sendCommands(true, this,
                new int[] { 6016 });

    }

    /**
     * Returns true when a channel's loaded time equals its latest time, that is, when no unloaded
     * messages are pending; an unknown channel type also returns true.
     */
    public boolean isChannelEmpty(int channelType) {
        boolean isEmpty = false;

        switch (channelType) {
            case 0:
                if (this.worldChannel.getLoadedTime() == this.worldChannel.getLatestTime()) {
                    isEmpty = true;
                }
                break;
            case 1:
                if (this.guildChannel.getLoadedTime() == this.guildChannel.getLatestTime()) {
                    isEmpty = true;
                }
                break;
            case 2:
                if (this.allianceChannel.getLoadedTime() == this.allianceChannel
                        .getLatestTime()) {
                    isEmpty = true;
                }
                break;
            case 4:
                if (this.privateChannel.getLoadedTime() == this.privateChannel
                        .getLatestTime()) {
                    isEmpty = true;
                }
                break;
            default:
                isEmpty = true;
                break;
        }

        return isEmpty;
    }

    /**
     * Clears only the guild list, then redraws the chat window without the alliance flag.
     */
    public void hideChat() {
    	this.guildChannel.clear();
    	GameActivity.instance.sceneView.getChatWindow().refreshMessages( false );
    }

    /**
     * Call once before any push arrives: it clears all lists, resets the window to zero loaded
     * messages, and seeds the world channel with either the 6001 server notice or the toggle line.
     * It then drains any cached refresh data and finally registers the listeners, so pushes are
     * only handled after the initial state is in place.
     */
    public void initialize() {
        this.worldChannel.clear();
        this.guildChannel.clear();
        this.allianceChannel.clear();
        this.privateChannel.clear();
        
        MainUi.getInstance().refreshChatView();
        GameActivity.instance.sceneView.getChatWindow().onMessagesLoaded( 0, MessageOrder.LAST );

        if (ChatManager.showWorldMsg) {
            ServerInfo notice = (ServerInfo) CommandManager
                    .getInstance().getCommand(6001);
            ChatMessage noticeMsg = new ChatMessage();
            noticeMsg.initAsSystem(notice.text);

            // hasNew is true here, so if the world channel were not caught up only its latest time
            // would move; the lists were just cleared, however.
            addToWorldChannel(noticeMsg, MessageOrder.LAST, true);
            MainUi.getInstance().handleNotice(noticeMsg);
        } else {
            this.addWorldToggleMessage();
        }

        this.handleChannelUpdate();

        ChatWorldCommand chatWorldCommand = (ChatWorldCommand) CommandManager
                .getInstance().getCommand(6003);
        chatWorldCommand.setListener(this);

        ChatGuildCommand chatGuildCommand = (ChatGuildCommand) CommandManager
                .getInstance().getCommand(6004);
        chatGuildCommand.setListener(this);

        ChatAllianceCommand chatAllianceCommand = (ChatAllianceCommand) CommandManager
                .getInstance().getCommand(6011);
        chatAllianceCommand.setListener(this);

        ChatPrivateCommand chatPrivateCommand = (ChatPrivateCommand) CommandManager
                .getInstance().getCommand(6015);
        chatPrivateCommand.setListener(this);

        ChatLanguageCommand chatLanguageCommand = (ChatLanguageCommand) CommandManager
                .getInstance().getCommand(6017);
        chatLanguageCommand.setListener(this);
        
        ChatTechCommand chatTechCommand = (ChatTechCommand) CommandManager
                .getInstance().getCommand(6018);
        chatTechCommand.setListener(this);
    }

    @Override
    public void onCmmandFinished( NetCommand command )
    {
        switch( command.protocolId )
        {
            case 6003:
            {
                // Only state code 1 is treated as a delivered batch; any other code leaves the
                // packets in the command untouched.
                if( command.stateCode == 1 )
                {
                    ChatWorldCommand chatWorldCommand = ( ChatWorldCommand ) command;
                    ArrayList<ChatPacket> packetArr = ( ArrayList<ChatPacket> ) chatWorldCommand.packets
                        .clone();
                    // Cleared before handling, so packets added to the command while this loop
                    // runs are not lost or handled twice.
                    chatWorldCommand.packets.clear();

                    int size = packetArr.size();
                    for( int i = 0; i < size; i++ )
                    {
                        this.handleMessage( packetArr.get( i ) );
                    }
                }
            }
                break;
            case 6004:
            {
                if( command.stateCode == 1 )
                {
                    ChatGuildCommand chatGuildCommand = ( ChatGuildCommand ) command;
                    ArrayList<ChatPacket> packetArr = ( ArrayList<ChatPacket> ) chatGuildCommand.packets
                        .clone();
                    chatGuildCommand.packets.clear();

                    int size = packetArr.size();
                    for( int i = 0; i < size; i++ )
                    {
                        this.handleMessage( packetArr.get( i ) );
                    }
                }
            }
                break;
            case 6011:
            {
                if( command.stateCode == 1 )
                {
                    ChatAllianceCommand chatAllianceCommand = ( ChatAllianceCommand ) command;
                    ArrayList<ChatPacket> packetArr = ( ArrayList<ChatPacket> ) chatAllianceCommand.packets
                        .clone();
                    chatAllianceCommand.packets.clear();

                    int size = packetArr.size();
                    for( int i = 0; i < size; i++ )
                    {
                        this.handleMessage( packetArr.get( i ) );
                    }
                }
            }
                break;
            case 6015:
            {
                if( command.stateCode == 1 )
                {
                    ChatPrivateCommand chatPrivateCommand = ( ChatPrivateCommand ) command;
                    ArrayList<ChatPacket> packetArr = ( ArrayList<ChatPacket> ) chatPrivateCommand.packets
                        .clone();
                    chatPrivateCommand.packets.clear();

                    int size = packetArr.size();
                    for( int i = 0; i < size; i++ )
                    {
                        this.handleMessage( packetArr.get( i ) );
                    }
                }
            }
                break;
            case 6016:
            {
                ChatRefreshCommand refreshCommand = ( ChatRefreshCommand ) command;
                
                ChatWindow chatWindow = GameActivity.instance.sceneView.getChatWindow();
                
                // Codes -1 and 2 show the server's message text and -10 shows a fixed dialog, in
                // each case only for user-driven requests. All three still report zero loaded
                // messages so the window can leave its loading state.
                if( refreshCommand.stateCode == -1 )
                {
                    if( this.showResult )
                    {
                        MainUi.getInstance().animToast.showToast( refreshCommand.message );
                    }
                    chatWindow.onMessagesLoaded( 0, MessageOrder.FIRST );
                }
                else if( refreshCommand.stateCode == -10 )
                {
                    if( this.showResult )
                    {
                        DialogUtils.showDialogResource( R.string.nv01s117, null );
                    }
                    chatWindow.onMessagesLoaded( 0, MessageOrder.FIRST );
                }
                else if( refreshCommand.stateCode == 2 )
                {
                    if( this.showResult )
                    {
                        MainUi.getInstance().animToast.showToast( refreshCommand.message );
                    }
                    chatWindow.onMessagesLoaded( 0, MessageOrder.FIRST );
                }
                else
                {
                    // Any other code counts as success and routes the channel type's batch. A type
                    // outside 0, 1, 2 and 4 is ignored and onMessagesLoaded is not called.
                    switch( refreshCommand.channelType )
                    {
                        case 0:
                        {
                            this.handleMessageBatch( refreshCommand.worldData );
                        }
                            break;
                        case 1:
                        {
                            this.handleMessageBatch( refreshCommand.guildData );
                        }
                            break;
                        case 2:
                        {
                            this.handleMessageBatch( refreshCommand.allianceData );
                        }
                            break;
                        case 4:
                        {
                            this.handleMessageBatch( refreshCommand.privateData );
                        }
                            break;
                    }
                }
            }
                break;
            case 6017:
            {
                // Language and tech pushes go through the same per-message path, so their channel
                // type field decides where each packet lands.
                if( command.stateCode == 1 )
                {
                    ChatLanguageCommand chatLanguageCommand = ( ChatLanguageCommand ) command;
                    ArrayList<ChatPacket> packetArr = ( ArrayList<ChatPacket> ) chatLanguageCommand.packets
                        .clone();
                    chatLanguageCommand.packets.clear();

                    int size = packetArr.size();
                    for( int i = 0; i < size; i++ )
                    {
                        this.handleMessage( packetArr.get( i ) );
                    }
                }
            }
                break;
            case 6018:
            {
                if( command.stateCode == 1 )
                {
                    ChatTechCommand chatTechCommand = ( ChatTechCommand ) command;
                    ArrayList<ChatPacket> packetArr = ( ArrayList<ChatPacket> ) chatTechCommand.packets
                        .clone();
                    chatTechCommand.packets.clear();

                    int size = packetArr.size();
                    for( int i = 0; i < size; i++ )
                    {
                        this.handleMessage( packetArr.get( i ) );
                    }
                }
            }
                break;
        }
    }

    // Orders packets by time, newest first.
    public class MessageTimeComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return this.compareByTime( (ChatPacket) arg0, (ChatPacket) arg1 );
        }

        /**
         * Equal times return 0; sendTime 200 against 100 gives -1, so 200 sorts ahead.
         */
        public int compareByTime(ChatPacket msg1, ChatPacket msg2) {
            long time1 = msg1.sendTime;
            long time2 = msg2.sendTime;

            int result = 0;
            if (time1 > time2) {
                result = -1;
            } else if (time1 < time2) {
                result = 1;
            }

            return result;
        }
    }
}
