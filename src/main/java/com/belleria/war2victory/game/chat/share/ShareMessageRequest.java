/*
 * Sends one chat message over one of three channels picked by chatType 0, 1 or 2, which use the
 * World, Guild and Private command classes. Within each channel a union share wins over a whisper,
 * and a whisper wins over a plain text or voice line. Each branch fills exactly one command and
 * sends only that id, with this object as the callback. onCmmandFinished treats all nine possible
 * ids alike, and an unknown chatType sends nothing, so no callback follows.
 */
package com.belleria.war2victory.game.chat.share;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.chat.SendGuildRequest;
import com.belleria.war2victory.data.net.chat.SendGuildTargetRequest;
import com.belleria.war2victory.data.net.chat.SendGuildUnionRequest;
import com.belleria.war2victory.data.net.chat.SendPrivateRequest;
import com.belleria.war2victory.data.net.chat.SendPrivateTargetRequest;
import com.belleria.war2victory.data.net.chat.SendPrivateUnionRequest;
import com.belleria.war2victory.data.net.chat.SendWorldRequest;
import com.belleria.war2victory.data.net.chat.SendWorldTargetRequest;
import com.belleria.war2victory.data.net.chat.SendWorldUnionRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.chat.message.data.ChatMessageData;
import com.belleria.war2victory.game.status.ChatManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class ShareMessageRequest extends BaseAction{
    
    private final ChatMessageData request;
    
    public ShareMessageRequest(ChatMessageData callback) {
        request = callback;
    }
    
    @Override
    public void sendRequest() {
        
        switch (request.chatType) {
            case 0:
                // While world messages are hidden, nothing is sent. The loading indicator is
                // cleared and a toast explains why, so no finish callback comes and the send
                // button is not refreshed.
                if (!ChatManager.showWorldMsg) {
                    activity.hideLoading();
                    MainUi.getInstance().animToast.showToastResource(R.string.hide_world_msg);
                    return;
                }
                // The union form carries only unionId, with no text, voice or target.
                if (request.isUnion) {
                    ((SendWorldUnionRequest)CommandManager.getInstance().getCommand(6008)).send(request.unionId);
                    
                    CommandManager.getInstance().sendCommands(this, new int[] {
                        6008
                    });
                    // Each return stops the same message from also going out as a whisper or a
                    // plain line.
                    return;
                }
                
                // The whisper form sends whisperId with the text and no voice data.
                if (request.whisper) {
                    ((SendWorldTargetRequest)CommandManager.getInstance().getCommand(6012)).send(request.whisperId, request.text);
                    
                    CommandManager.getInstance().sendCommands(this, new int[] {
                        6012
                    });
                    return;
                }
                
                ((SendWorldRequest)CommandManager.getInstance().getCommand(6005)).send(request.text, voiceUrl(), request.voiceDuration);
                
                // Only 6005 is sent here, carrying the text, voiceUrl() and the stored voice
                // duration.
                CommandManager.getInstance().sendCommands(this, new int[] {
                    6005
                });
                break;
            case 1:
                // The guild channel follows the world one without the visibility check: union
                // 6010, whisper 6013, plain 6006.
                if (request.isUnion) {
                    ((SendGuildUnionRequest)CommandManager.getInstance().getCommand(6010)).send(request.unionId);
                    
                    CommandManager.getInstance().sendCommands(this, new int[] {
                        6010
                    });
                    return;
                }
                
                if (request.whisper) {
                    ((SendGuildTargetRequest)CommandManager.getInstance().getCommand(6013)).send(request.whisperId, request.text);
                    
                    CommandManager.getInstance().sendCommands(this, new int[] {
                        6013
                    });
                    return;
                }
                
                ((SendGuildRequest)CommandManager.getInstance().getCommand(6006)).send(request.text, voiceUrl(), request.voiceDuration);
                
                CommandManager.getInstance().sendCommands(this, new int[] {
                    6006
                });
                break;
            case 2:
                // The private channel passes the receiver name in all three variants, alongside unionId,
                // targetId or content.
                if (request.isUnion) {
                    ((SendPrivateUnionRequest)CommandManager.getInstance().getCommand(6009)).send(
                            request.unionId, request.targetName);
                    
                    CommandManager.getInstance().sendCommands(this, new int[] {
                        6009
                    });
                    return;
                }
                
                // The precedence is the same as above, and the private ids are 6009 for union,
                // 6014 for whisper and 6007 for plain.
                if (request.whisper) {
                    ((SendPrivateTargetRequest)CommandManager.getInstance().getCommand(6014)).send(
                            request.whisperId, request.targetName, request.text);
                    
                    CommandManager.getInstance().sendCommands(this, new int[] {
                        6014
                    });
                    return;
                }
                
                ((SendPrivateRequest)CommandManager.getInstance().getCommand(6007)).send(request.targetName,
                        request.text, voiceUrl(), request.voiceDuration);
                
                CommandManager.getInstance().sendCommands(this, new int[] {
                    6007
                });
                break;
            default:
                break;
        }
    }
    
    /**
     * The uploaded clip's key for a voice line, null for text.
     */
    private String voiceUrl() {
        // The uploaded flag is the only test, so a line whose flag is false passes null here even
        // if result is set.
        return request.uploaded ? request.result : null;
    }
    
    @Override
    public void reload() {
        // A retry rebuilds the command from the unchanged ChatMessageData, without showing a
        // loading indicator.
        sendRequest();
    }
    
    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 6005:
            case 6006:
            case 6007:
            case 6008:
            case 6009:
            case 6010:
            case 6012:
            case 6013:
            case 6014:
                // Each of the nine ids sent above arrives here and passes the message's sendTime
                // to refreshSendButton. No response data is read.
                activity.sceneView.getChatWindow().refreshSendButton(request.sendTime);
                break;
            default :
                break;
        }
    }
}
