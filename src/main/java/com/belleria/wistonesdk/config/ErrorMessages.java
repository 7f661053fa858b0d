/*
 * Maps numeric error codes from the account flow to localized text from the SDK's string
 * resources, using the context saved by AccountManager.init.
 */
package com.belleria.wistonesdk.config;

import android.content.Context;

import com.belleria.wistonesdk.R;
import com.belleria.wistonesdk.api.AccountManager;

public class ErrorMessages 
{
	/**
	 * 根据错误码返回对应的提示文字
	 */
	public static final String getErrorMessage(int errorCode)
	{
		String errorMessage = "";
		
		Context ctx = AccountManager.getContext();
		switch(errorCode)
		{
			case 20016:
				errorMessage = ctx.getText(R.string.illegal_email_format).toString();
				break;
			case 20012:
				errorMessage = ctx.getText(R.string.password_not_equal).toString();
				break;
			case 50000:
				errorMessage = ctx.getText(R.string.server_busy_try_later).toString();
				break;
			case 20001:
				errorMessage = ctx.getText(R.string.wrong_username_or_password).toString();
				break;
			// Three codes fill numbers into their format strings: 10002 and -6 insert 50, and
			// 20007 inserts 6 and then 18 into a template with two numeric placeholders.
			case 10002:
				errorMessage = String.format(ctx.getText(R.string.illegal_email_lenght).toString(), 50);
				break;
			case 20007:
				errorMessage = String.format(ctx.getText(R.string.illegal_password_length).toString(), 6, 18);
				break;
			case -6:
				errorMessage = String.format(ctx.getText(R.string.illegal_username_lenght).toString(), 50);
				break;
			case 10001:
				errorMessage = ctx.getText(R.string.net_error).toString();
				break;
			case 10003:
				errorMessage = ctx.getText(R.string.load_belleria_id_fail).toString();
				break;
			case -7:
				errorMessage = ctx.getText(R.string.unknown_error).toString();
				break;
			case 10004:
				errorMessage = ctx.getText(R.string.fail_to_connect_server).toString();
				break;
			case 10005:
				errorMessage = ctx.getText(R.string.fail_to_load_user_info).toString();
				break;
			default:
				errorMessage = ctx.getText(R.string.unknown_error).toString();
				break;
		}
		
		return errorMessage;
	}
}
