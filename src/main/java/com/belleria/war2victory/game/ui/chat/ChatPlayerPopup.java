/*
 * Shows a small centered popup with a chat sender's details and four actions: open their detail
 * view, make them the whisper target, compose mail to them, or toggle the blacklist state. The
 * constructor inflates the layout once and wires every button, while showPlayerInfo must run for
 * each message because it sets info and isBlacklisted, which the handlers read at click time, and
 * only then shows the popup. The host ChatWindow places the popup and receives the detail command
 * and the whisper target. The popup is itself the BlacklistCallback handed to the blacklist tasks
 * and answers their results with a toast.
 */
package com.belleria.war2victory.game.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.blacklist.BlackListData;
import com.belleria.war2victory.game.chat.message.ChatMessage;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.blacklist.BlacklistCallback;
import com.belleria.war2victory.game.ui.blacklist.RemoveBlacklistBatchTask;
import com.belleria.war2victory.game.ui.blacklist.RemoveBlacklistTask;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mail.MailListLoader;
import com.belleria.war2victory.game.ui.mail.MailWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.map.action.ShowDetailCommand;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class ChatPlayerPopup implements BlacklistCallback
{
	/**
	 * Owning chat window, used to place the popup, as the whisper-target receiver and as the
	 * parent passed to the detail command and the mail window.
	 */
	private ChatWindow host;
	
    /**
     * Set by showPlayerInfo before the popup is shown, so a button handler always reads the
     * message that was shown.
     */
    private ChatMessage info;
    /**
     * Cached in showPlayerInfo from the command-1020 data. It picks the button label, the confirm
     * text and which task is sent, and nothing in this class updates it after a task returns.
     */
    private boolean isBlacklisted;
    
    private ImageView headView;
    private TextView nameView;
    private TextView unionView;
    private TextView prestigeView;
    private TextView rankView;
    private TextView positionView;
    private Button chatButton;
    private Button sendButton;
    private Button mailButton;
    private Button blackButton;
    private PopupWindow popupWindow;

    public ChatPlayerPopup(Context context, ChatWindow host)
    {
    	this.host = host;
    	
        View view = View.inflate(context, R.layout.chat_player_popup_layout, null);
        headView = (ImageView)view.findViewById(R.id.chat_player_head);
        nameView = (TextView)view.findViewById(R.id.chat_player_name);
        unionView = (TextView)view.findViewById(R.id.chat_player_union);
        prestigeView = (TextView)view.findViewById(R.id.chat_player_prestige);
        rankView = (TextView)view.findViewById(R.id.chat_player_rank);
        positionView = (TextView)view.findViewById(R.id.chat_player_position);
        chatButton = (Button)view.findViewById(R.id.chat_player_view);
        sendButton = (Button)view.findViewById(R.id.chat_player_send);
        mailButton = (Button)view.findViewById(R.id.mail_player_send);
        blackButton = (Button)view.findViewById(R.id.black_player_view);

        // Sized to its content and left unfocusable so it does not take focus from the chat
        // window; setOutsideTouchable lets the interceptor below receive ACTION_OUTSIDE.
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bingxian_heidi));
        popupWindow.setFocusable(false);
        popupWindow.setTouchInterceptor(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                	popupWindow.dismiss();
                }

                // Returning false leaves every touch, the outside one included, to normal handling
                // after the dismiss check.
                return false;
            }
        });
        
        chatButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                
                // 打开玩家信息
                ShowDetailCommand command = new ShowDetailCommand(info.senderId, ChatPlayerPopup.this.host);
                command.sendRequest();
                
                // 关闭弹出窗口
                popupWindow.dismiss();
            }
        });

        sendButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                
                // 设置密聊对象
                ChatPlayerPopup.this.host.setWhisperTarget(info.senderName, info.senderId);

                // 关闭弹出窗口
                popupWindow.dismiss();
            }
        });
        
        mailButton.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
                ButtonSoundPlayer.playButtonSound((byte) 0);
                
                // The loading indicator shown here is hidden only in onLoaded, once the mail list
                // has arrived.
                GameActivity.instance.showLoading();
                MailListLoader loader = new MailListLoader();
                // The popup closes right away while the mail list loads. The recipient is read
                // from info now, so a later showPlayerInfo call does not change it.
                final String recipient = info.senderName;
                loader.load(new MailListLoader.MailLoadCallback(){

					@Override
					public void onLoaded()
					{
	                	GameActivity.instance.hideLoading();
	                	// The window is shown first and then switched to compose, addressed to the
	                	// recipient captured before loading.
	                	MailWindow mailWnd = new MailWindow(ChatPlayerPopup.this.host, false, "");
	                	GameActivity.instance.windowManager.showWindow(mailWnd);
	                	mailWnd.openCompose(recipient);
					}});
                
                popupWindow.dismiss();
			}});

        blackButton.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// Dismissing first still leaves info and isBlacklisted readable by the dialog
				// below, because this popup object stays alive.
				popupWindow.dismiss();
				
                ButtonSoundPlayer.playButtonSound((byte) 0);
				
				// The dialog text follows isBlacklisted as cached by the last showPlayerInfo call.
				AlertManager.show(GameActivity.instance, new BaseAlert(GameActivity.instance, (isBlacklisted ? R.string.nv01s691 : R.string.nv01s695)) {
					@Override
					public void onPrimaryAction()
					{
						super.onPrimaryAction();
						
						// 等待黑名单请求返回
						activity.showLoading();
						// True sends the batch task and false the single task; each gets the
						// sender id and this popup as its BlacklistCallback.
						if (isBlacklisted)
						{
							RemoveBlacklistBatchTask task = new RemoveBlacklistBatchTask();
							task.setTarget(info.senderId, ChatPlayerPopup.this);
							task.sendRequest();
						}
						else
						{
							RemoveBlacklistTask task = new RemoveBlacklistTask();
							task.setTarget(info.senderId, ChatPlayerPopup.this);
							task.sendRequest();
						}
					}});
			}});
        
        // A tap on the popup body outside the buttons closes it.
        view.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
            	popupWindow.dismiss();
            }
        });
    }
    
    public void showPlayerInfo(ChatMessage info)
    {
        this.info = info;
        
        // The command registered under 1020 is cast to BlackListData and searched by senderId.
        BlackListData blackListData = (BlackListData)CommandManager.getInstance().getCommand(1020);
        isBlacklisted = blackListData.contains(this.info.senderId);
        blackButton.setText(isBlacklisted ? R.string.nv01s693 : R.string.nv01s694);

        ImageLoader.loadImage(info.headIconId, ImageType.head, headView);

        nameView.setText(info.senderName);
        // A null or empty union name both display as "--".
        if (TextUtils.isEmpty(info.unionName))
        {
            unionView.setText("--");
        }
        else
        {
        	unionView.setText(info.unionName);
        }
        // Prestige is shown as a plain decimal, e.g. 12500 displays as "12500".
        prestigeView.setText(Long.toString(info.prestige));
        // rank and positionIndex must be valid indexes into these tables, or an
        // ArrayIndexOutOfBoundsException is thrown.
        rankView.setText(ResourceTables.descriptionIds[info.rank]);
        positionView.setText(ResourceTables.levelNameIds[info.positionIndex]);

        // Shown only after every view is filled, centered with no offset through the host.
        host.showPopupAt(popupWindow, Gravity.CENTER, 0, 0);
    }

	/**
	 * Blacklist task result: shows a fixed toast but leaves isBlacklisted and the button label
	 * unchanged until the next showPlayerInfo.
	 */
	@Override
	public void onRemoved()
	{
		MainUi.getInstance().animToast.showToastResource(R.string.nv01s696);
	}

	/**
	 * The other blacklist task result, the same pattern with a different toast string.
	 */
	@Override
	public void onDeleted()
	{
		MainUi.getInstance().animToast.showToastResource(R.string.nv01s692);
	}
}
