/*
 * Registers an email account. onProfile() stores an InfoCallback from the SDK and shows the
 * window. The bind button validates the three fields and passes them to that callback, and the SDK
 * answers through onMessage() or onError(). On success the session is marked bound, the returned
 * value is stored as the session email, and the window returns to the refreshed previous window.
 * The statement button opens an EulaWindow over this one, and the last submitted values stay in
 * protected fields.
 */
package com.belleria.war2victory.game.ui.account;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.tracking.LifecycleTracker;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.wistonesdk.api.callback.InfoCallback;
import com.belleria.wistonesdk.api.callback.MessageCallback;
import com.belleria.wistonesdk.api.callback.ProfileCallback;

public class AccountRegisterWindow extends GameWindow implements MessageCallback, ProfileCallback
{
	protected InfoCallback listener;
	
	protected EditText emailEdit;
	protected EditText pwdEdit;
	protected EditText repwdEdit;
	
	/**
	 * Filled on each bind click from the trimmed fields, before validation, so they hold the last
	 * attempt even when it fails.
	 */
	protected String email;
	protected String pwd;
	protected String repwd;
	
	public AccountRegisterWindow()
	{
		this(null);
	}
	
	public AccountRegisterWindow(GameWindow parent)
	{
		super(GameActivity.instance, parent);
		setTitle(R.string.B0012);
	}

	@Override
	public View createContentView()
	{
		ViewGroup rootView = (ViewGroup) View.inflate(activity, R.layout.binding_account_binding_and_registered, null);

		emailEdit = (EditText)rootView.findViewById(R.id.email);
		pwdEdit = (EditText)rootView.findViewById(R.id.pwd);
		repwdEdit = (EditText)rootView.findViewById(R.id.repwd);

		emailEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		pwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		repwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		emailEdit.clearFocus();
		pwdEdit.clearFocus();
		repwdEdit.clearFocus();
		
		return rootView;
	}
	
	@Override
	public View createBottomView()
	{
		ViewGroup rootView = (ViewGroup) View.inflate(activity, R.layout.binding_account_login_bottom, null);
		
		Button statement = (Button)rootView.findViewById(R.id.statement1);
		Button btn = (Button)rootView.findViewById(R.id.binding_and_login);
		
		statement.setOnClickListener(new OnClickListener()
	    {
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				
				EulaWindow window = new EulaWindow(AccountRegisterWindow.this);
				windowController.showWindow(window);
			}
	    });
		btn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				
				email = emailEdit.getText().toString().trim();
				pwd = pwdEdit.getText().toString().trim();
				repwd = repwdEdit.getText().toString().trim();
				
				// All three fields must be non-empty after trimming, or B0026 is shown. The checks
				// then run in order (email format, match, length), and only the first failure is
				// shown.
				if (!"".equals(email) && !"".equals(pwd)
						&& !"".equals(repwd))
				{
					if(!email.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$"))  // 正则表达匹配邮箱输入格式验证
					{
						MainUi.getInstance().animToast.showToastResource(R.string.B0035);
					}
					else if(!pwd.equals(repwd))//判断两次输入的密码是否一致
					{
						MainUi.getInstance().animToast.showToastResource(R.string.B0036);
					}
					else if(pwd.length() < 6 || repwd.length() < 6)
					{
						MainUi.getInstance().animToast.showToastResource(R.string.B0037);
					}
					else
					{
						activity.showLoading();
						
						if (SessionState.loggedIn)
						{
							// The email is passed twice, as the first and last arguments. The SDK
							// replies through onMessage() or onError(), and both hide the loading
							// indicator.
							if (listener != null)
								listener.onInfo(email, pwd, repwd, email);
						}
					}
				}
				else
					MainUi.getInstance().animToast.showToastResource(R.string.B0026);
			}
		});
	 
		return rootView;
	}
	
	@Override
	public void onMessage(String belleriaId)
	{
		activity.hideLoading();
		// The value the SDK returns, named belleriaId here, is passed on as the email argument of
		// onRegistered().
		onRegistered(belleriaId);
	}
	
	@Override
	public void onError(int code, String error)
	{
		activity.hideLoading();
		showMessage(error);
	}
	
	public void showMessage(String error)
	{
		MainUi.getInstance().animToast.showToast(error);
	}
	
	/**
	 * Marks the account bound first, then clears the tracked account and stores the value as the
	 * session email. After that it returns to the previous window, refreshed, and shows B0030.
	 */
	public void onRegistered(String email)
	{
		SessionState.accountBound = true;
		
		LifecycleTracker.getInstance().clearAccount();
		SessionState.email = email;
		
		// back() closes this window before refreshCurrent(), so the refresh applies to the window
		// underneath, which then reads the updated SessionState.
		windowController.back();
		windowController.refreshCurrent();
		MainUi.getInstance().animToast.showToastResource(R.string.B0030);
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
	public void onClose() {}
	
	@Override
	public void onProfile(final InfoCallback listener)
	{
		// The callback is stored before the window is shown, so the bind click can reach it.
		this.listener = listener;
		windowController.showWindow(this);
	}
}
