/*
 * Changes the current account's password. The email shown is read from the SDK's current user when
 * logged in. The confirm button validates the old, new and repeated passwords before passing them
 * to the BindCallback stored by onNext(). Results arrive either through the SDK callbacks
 * onComplete() and onError(), or through onCmmandFinished() for network command 20008. Each path
 * hides the loading indicator and then either closes the window with a B0034 toast or shows the
 * error text.
 */
package com.belleria.war2victory.game.ui.account;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.wistonesdk.user.AccountManager;
import com.belleria.wistonesdk.api.callback.BindCallback;
import com.belleria.wistonesdk.api.callback.ChainCallback;
import com.belleria.wistonesdk.api.callback.ErrorCallback;

public class ChangePasswordWindow extends GameWindow implements CommandListener, ErrorCallback, ChainCallback
{
	private BindCallback listener;
	private TextView emailText;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText surePwdEdit;
	
	public ChangePasswordWindow(GameWindow parent)
	{
		super(GameActivity.instance, parent);
		setTitle(R.string.B0017);
	}

	@Override
	public View createContentView()
	{
		ViewGroup rootView = (ViewGroup) View.inflate(activity, R.layout.binding_account_change_password, null);
	
		emailText = (TextView)rootView.findViewById(R.id.email);
		
		// When not logged in the email label is empty, so the click handler then rejects every
		// submit with B0026.
		if(SessionState.loggedIn)
			emailText.setText(AccountManager.getCurrentUser().getEmail());
		else
			emailText.setText("");
		oldPwdEdit = (EditText) rootView.findViewById(R.id.old_pwd);		
		newPwdEdit = (EditText) rootView.findViewById(R.id.new_pwd);
		surePwdEdit = (EditText) rootView.findViewById(R.id.sure_pwd1);		
		
		oldPwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		surePwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		oldPwdEdit.clearFocus();
		newPwdEdit.clearFocus();
		surePwdEdit.clearFocus();
		
		return rootView;
	}
	
	@Override
	public View createBottomView()
	{
		ViewGroup rootView = (ViewGroup) View.inflate(activity, R.layout.binding_account_make_sure_change, null);
		
		Button makeSureButton = (Button) rootView.findViewById(R.id.make_sure_change);
		
		makeSureButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				
				final String email = emailText.getText().toString().trim();
				final String oldPwd = oldPwdEdit.getText().toString().trim();
				final String newPwd = newPwdEdit.getText().toString().trim();
				final String surePwd = surePwdEdit.getText().toString().trim();
				
				if (!"".equals(email) && !"".equals(oldPwd) && !"".equals(newPwd) && !"".equals(surePwd))
				{
					// The email comes from the label filled in createContentView(), yet it goes
					// through the same format check that the other windows apply to typed input.
					if(!email.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$"))//正则表达匹配邮箱输入格式验证
					{
						MainUi.getInstance().animToast.showToastResource(R.string.B0035);
					}
					else if(!newPwd.equals(surePwd))
					{
						MainUi.getInstance().animToast.showToastResource(R.string.B0036);
					}
					else if(oldPwd.length() < 6 || newPwd.length() < 6 || surePwd.length() < 6)
					{
						MainUi.getInstance().animToast.showToastResource(R.string.B0037);
					}
					else
					{
						activity.showLoading();
						
						// The request is sent only when logged in and onNext() has registered a
						// listener.
						if (SessionState.loggedIn)
						{
							if (listener != null)
								listener.onSuccess(email, oldPwd, newPwd, surePwd);
						}
					}
				}
				else
					MainUi.getInstance().animToast.showToastResource(R.string.B0026);
			}
		});
		return rootView;
	}
	
	/**
	 * Also hides the loading indicator, so both error paths can call it directly.
	 */
	private void showMessage(String msg)
	{
		activity.hideLoading();
		MainUi.getInstance().animToast.showToast(msg);
	}
	
	/**
	 * back() closes this window first, and the B0034 toast is shown after it.
	 */
	private void onPasswordChanged()
	{
		activity.hideLoading();
		
		windowController.back();
		MainUi.getInstance().animToast.showToastResource(R.string.B0034);
	}
	
	@Override
	public void onInit() {}
	@Override
	public void onShow() {}

	@Override
	public void onHide() {}

	@Override
	public void onDestroy() {}

	@Override
	public void onNext(BindCallback listener)
	{
		this.listener = listener;
		windowController.showWindow(this);
	}
	
	@Override
	public void onClose() {}

	@Override
	public void onCmmandFinished(NetCommand command)
	{
		// Only protocol 20008 is handled. A stateCode of 1 counts as success and any other value
		// shows the command's errorMessage; other protocol ids are ignored.
		switch (command.protocolId)
		{
			case 20008:
			{
				activity.hideLoading();
				if (command.stateCode == 1)
					onPasswordChanged();
				else
					showMessage(command.errorMessage);
				break;	
			}
			default:
				break;
		}
	}

	@Override
	public void onComplete()
	{
		onPasswordChanged();
	}

	@Override
	public void onError(int code, String error)
	{
		showMessage(error);
	}
}
