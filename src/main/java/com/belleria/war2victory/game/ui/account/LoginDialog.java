/*
 * Shows a username/password login dialog with no parent window and passes valid input to the
 * CompletionCallback given to the constructor, with GameActivity as the result target. The login
 * button stores the password as authToken and the auto-login choice on GameActivity before
 * validating. doLogin() then shows loading, closes the dialog and calls the listener. The window's
 * own click listener plays a close sound and opens the version dialog.
 */
package com.belleria.war2victory.game.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.wistonesdk.user.AccountManager;
import com.belleria.wistonesdk.api.callback.CompletionCallback;

public class LoginDialog extends GameWindow
{
	private EditText usernameEdit;
	private EditText pwdEdit;
	private CheckBox autoLoginCheck;
	private Button loginButton;
	private String username;
	private String password;
	
	protected CompletionCallback listener;

	public LoginDialog(CompletionCallback listener)
	{
		super(GameActivity.instance, null);
		this.listener = listener;
		
		setTitle(R.string.S09680);
		setClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				ButtonSoundPlayer.playSound(R.raw.button_sound_close);
				GameActivity.instance.showVersionDialog();
			}
		});
	}

	@Override
	public View createContentView()
	{
		View rootView = View.inflate(activity, R.layout.dialog_login_layout, null);
	
		usernameEdit = (EditText) rootView.findViewById(R.id.edtxt_username);
		pwdEdit = (EditText) rootView.findViewById(R.id.edtxt_userpwd);
		autoLoginCheck = (CheckBox) rootView.findViewById(R.id.checkbox_autologin);

		// debugMode works once: when set, it is cleared and the username is left blank for this
		// view. Otherwise the field is filled with the current SDK user's email.
		if (GameActivity.debugMode)
		{
			GameActivity.debugMode = false;
		}
		else
		{
			usernameEdit.setText(AccountManager.getCurrentUser().getEmail());
		}
		usernameEdit.setEnabled(true);
		pwdEdit.setHint(R.string.input_password);
		// Auto-login starts ticked each time the content view is created.
		autoLoginCheck.setChecked(true);
		
		return rootView;
	}

	/**
	 * Requires the listener passed to the constructor; the dialog is closed before the listener is
	 * called.
	 */
	public void doLogin(String username, String password)
	{
		GameActivity.instance.showLoading();

		windowController.back();
		listener.onCompleted(username, password, GameActivity.instance);
	}

	@Override
	public View createBottomView()
	{
		View rootView = View.inflate(activity, R.layout.dialog_login_bottom_layout, null);

		Button btn = (Button) rootView.findViewById(R.id.btn_login);
		btn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				
				username = usernameEdit.getText().toString().trim();
				password = pwdEdit.getText().toString().trim();
				
				// authToken and loginInProgress are written on every click, including clicks that
				// fail the validation below.
				GameActivity.instance.authToken = password;
				
				pwdEdit.setText("");
				GameActivity.instance.loginInProgress = autoLoginCheck.isChecked();
				
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password))
				{
					// Only length is checked here, with no email pattern; for example "abc12" (5
					// characters) shows B0037.
					if(password.length() < 6)
						MainUi.getInstance().animToast.showToastResource(R.string.B0037);
					else
						doLogin(username, password);
				}
				else
					MainUi.getInstance().animToast.showToastResource(R.string.S09491);
			}
		});

		// loginButton holds the btn_forgetpwd button, whose click only calls
		// AccountManager.initAccount().
		loginButton = (Button) rootView.findViewById(R.id.btn_forgetpwd);
		loginButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				AccountManager.initAccount();
			}
		});
		
		return rootView;
	}

	@Override
	public void onShow() {}

	@Override
	public void onDestroy() {}

	@Override
	public void onHide() {}
	
	@Override
	public void onClose() {}
	
	@Override
	public void onInit() {}
}
