/*
 * Collects an email and password to bind the current account and hands them to a
 * CompletionCallback that the SDK supplies. onReply() stores that callback and shows the window.
 * The login button validates the input, saves the auto-login choice and calls bindAccount(), which
 * passes this window as the result target. The SDK then answers through onResult(), which records
 * the session and re-enters the game as that account, or through onError(), which hides the
 * loading indicator and shows the message. The tip and the auto-login row are shown or hidden from
 * SessionState and GameActivity.musicEnabled each time the content view is built.
 */
package com.belleria.war2victory.game.ui.account;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.exception.AuthException;
import com.belleria.war2victory.exception.EmptyAccountException;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.AccountStore;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.wistonesdk.user.AccountManager;
import com.belleria.wistonesdk.account.AccountSession;
import com.belleria.wistonesdk.api.callback.CompletionCallback;
import com.belleria.wistonesdk.api.callback.ReplyCallback;
import com.belleria.wistonesdk.api.callback.ResultErrorCallback;

public class AccountChangeWindow extends GameWindow implements ResultErrorCallback, ReplyCallback
{
	/**
	 * Set only by onReply(); while it is null, bindAccount() does nothing.
	 */
	private CompletionCallback listener;
	private TextView redTip;
	private EditText emailEdit;
	private EditText pwdEdit;
	private CheckBox autoLoginCheck;
	
	public AccountChangeWindow(GameWindow parent)
	{
		super(GameActivity.instance, parent);
		
		setTitle(R.string.B0029);
	}

	@Override
	public View createContentView()
	{
		ViewGroup rootView = (ViewGroup) View.inflate(activity, R.layout.binding_account_change_account, null);
	
		redTip = (TextView) rootView.findViewById(R.id.red_textview);
		View autoLoginLayout = rootView.findViewById(R.id.layout_autologin);
		autoLoginCheck = (CheckBox) rootView.findViewById(R.id.checkbox_autologin);
		
		// The auto-login row appears only for a logged-in session, matching the click handler,
		// which saves auto-login settings only when SessionState.loggedIn is true.
		if(SessionState.loggedIn)
			autoLoginLayout.setVisibility(View.VISIBLE);
		else
			autoLoginLayout.setVisibility(View.GONE);
		
		// The red tip is hidden once the account is bound. For an unbound account it is hidden
		// only when logged in with musicEnabled false, and shown in every other case.
		if(SessionState.accountBound)
		{
			redTip.setVisibility(View.GONE);
		}
		else
		{
			if(SessionState.loggedIn && !GameActivity.musicEnabled)
				redTip.setVisibility(View.GONE);
			else
				redTip.setVisibility(View.VISIBLE);
		}
		
		emailEdit = (EditText) rootView.findViewById(R.id.binding_email);
		pwdEdit = (EditText) rootView.findViewById(R.id.email_pwd);

		// Both fields show a Done action on the soft keyboard.
		emailEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		pwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		emailEdit.clearFocus();
		pwdEdit.clearFocus();
		
		return rootView;
	}
	
	@Override
	public View createBottomView()
	{
		ViewGroup rootView = (ViewGroup) View.inflate(activity, R.layout.binding_account_change_bottom, null);
	    
		final Button back = (Button) rootView.findViewById(R.id.pwd_back);
		final Button btn = (Button) rootView.findViewById(R.id.login_button);
	    
		back.setOnClickListener(new OnClickListener()
	    {
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				
				// Outside a logged-in session this button only plays its sound.
				if (SessionState.loggedIn)
					AccountManager.initAccount();
			}
	    });
		btn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				
				final String email = emailEdit.getText().toString().trim();
				final String pwd = pwdEdit.getText().toString().trim();
				
				// The field is cleared before validation, so the password must be typed again
				// after every submit, valid or not; the trimmed copy in pwd is what gets used.
				pwdEdit.setText("");
				
				if (!"".equals(email) && !"".equals(pwd))
				{
					//首次绑定需弹出提示框，二次绑定不提示
					if (!SessionState.accountBound && GameActivity.musicEnabled)
					{
						// When the alert is shown, the same validation runs inside
						// onPrimaryAction(), so nothing is checked or sent until the user
						// confirms.
						AlertManager.show(activity, new BaseAlert(activity, R.string.B0039)
						{
							@Override
							public void onPrimaryAction()
							{
								if(!email.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$"))//正则表达匹配邮箱输入格式验证
									MainUi.getInstance().animToast.showToastResource(R.string.B0035);
								else if(pwd.length() < 6)
									MainUi.getInstance().animToast.showToastResource(R.string.B0037);
								else
								{
									// The loading indicator is hidden again in onError() or
									// onResult().
									activity.showLoading();
									
									if (SessionState.loggedIn)
									{
										// The auto-login preference is saved before the bind
										// request, and the credentials are stored only when the
										// box is ticked.
										final boolean checked = autoLoginCheck.isChecked();
										saveAutoLogin(checked);
										if (checked)
											saveLoginInfo(email, pwd);
										
										bindAccount(email, pwd);
									}
								}
							}
							
						});
					}
					else
					{
						if(!email.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$"))//正则表达匹配邮箱输入格式验证
							MainUi.getInstance().animToast.showToastResource(R.string.B0035);
						else if(pwd.length() < 6)
							MainUi.getInstance().animToast.showToastResource(R.string.B0037);
						else
						{
							activity.showLoading();
							
							if (SessionState.loggedIn)
							{
								final boolean checked = autoLoginCheck.isChecked();
								saveAutoLogin(checked);
								if (checked)
									saveLoginInfo(email, pwd);
								
								bindAccount(email, pwd);
							}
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
	 * Stores the password through AccountStore. Either checked exception is logged and shown as
	 * set_auto_login_failed, and the caller still goes on to bindAccount().
	 */
	private void saveLoginInfo(String email, String password)
	{
		try
		{
			AccountStore.saveAccount(activity, password);
		}
		catch(AuthException ae)
		{
			ae.printStackTrace();
			MainUi.getInstance().animToast.showToastResource(R.string.set_auto_login_failed);
		}
		catch(EmptyAccountException ee)
		{
			ee.printStackTrace();
			MainUi.getInstance().animToast.showToastResource(R.string.set_auto_login_failed);
		}
	}
	
	private void saveAutoLogin(boolean autoLogin)
	{
		AccountStore.setAutoLogin(activity, autoLogin);
		// the sign-in that follows stores the choice again (LoginController.handleLoginResult)
		activity.loginInProgress = autoLogin;
	}
	
	/**
	 * Records the uid on the session and signs in to the game again as that account, then returns
	 * to the previous window.
	 */
	private void enterGameWithAccount(String uid, String email)
	{
		activity.showLoading();
		
		SessionState.accountName = uid;
		activity.sessionManager.switchAccount(email);
		
		windowController.back();
	}
	
	/**
	 * Does nothing unless onReply() registered a listener. The password is kept on the activity as
	 * authToken before the listener runs, and this window is passed as the result target.
	 */
	private void bindAccount(String email, String pwd)
	{
		if (listener != null)
		{
			activity.authToken = pwd;
			listener.onCompleted(email, pwd, this);
		}
	}
	
	@Override
	public void onInit() {}

	@Override
	public void onReply(final CompletionCallback listener)
	{
		this.listener = listener;
		// The callback is stored before showWindow(), so any submit made once the window is
		// visible can reach bindAccount().
		windowController.showWindow(this);
	}

	@Override
	public void onError(int code, String error)
	{
		activity.hideLoading();
		MainUi.getInstance().animToast.showToast(error);
	}
	
	@Override
	public void onShow() {}

	@Override
	public void onHide() {}

	@Override
	public void onDestroy() {}

	@Override
	public void onClose()
	{
		// Closing while logged in with musicEnabled false restarts the game; this is the same
		// state in which createContentView() hides the red tip for an unbound account.
		if(!GameActivity.musicEnabled && SessionState.loggedIn)
		{
			activity.restartGame();
		}
	}


	@Override
	public void onResult(AccountSession session)
	{
		// Loading is hidden here, and enterGameWithAccount() shows it again for the account
		// switch. The session's email is stored before the session manager receives the session.
		activity.hideLoading();
		
		SessionState.email = session.getEmail();
		activity.sessionManager.setAccount(session);
		
		enterGameWithAccount(session.getBelleriaId(), session.getEmail());
	}
}
