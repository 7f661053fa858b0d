/*
 * A window where the player types target X and Y coordinates and applies a move. The left pane
 * shows the city icon from the city data of command 1005, the right pane holds the two inputs, and
 * the bottom pane shows that data's diamond count and the apply button. A click builds a
 * MoveCommand from the inputs and hands it to the sender made by RequestFactory for 59.
 */
package com.belleria.war2victory.game.ui.citymove;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.game.net.request.MoveCommand;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class SeniorMoveWindow extends DualPaneWindow
{
	/**
	 * Replaced on every apply click and read by dispatch, so dispatch sends whichever instance the
	 * latest click built.
	 */
	private MoveCommand						moveCommand;
	private EditText						posXInput;
	private EditText						posYInput;

	public SeniorMoveWindow()
	{
		super(GameActivity.instance, null);
		setTitle(R.string.S10941);
	}

	/**
	 * The sender receives the moveCommand field as it stands; no coordinates are passed here.
	 */
	public void dispatch(RequestSender sender)
	{
		sender.send(moveCommand);
	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onEnter()
	{
	}

	@Override
	public void onShow()
	{
	}

	@Override
	public void onExit()
	{

	}

	@Override
	protected View createLeftView()
	{
		final CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
		final View view = View.inflate(activity, R.layout.guildhall_senior_move_left, null);
		final ImageView cityIcon = (ImageView) view.findViewById(R.id.img_city_icon);
		// TextUtils.isEmpty is true for both null and "", so either case shows the bundled default
		// image and makes no load request.
		if (TextUtils.isEmpty(cityData.icon))
		{
			cityIcon.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
		}
		else
		{
			// A non-null return is shown at once below. The callback sets the same ImageView
			// whenever the loader delivers a bitmap, so a later delivery replaces what was shown.
			final Bitmap cache = ImageLoader.loadImage(cityData.icon, ImageType.cityicon, new ImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Bitmap bitmap, String path)
				{
					cityIcon.setImageBitmap(bitmap);
				}
			});

			if (cache != null)
			{
				cityIcon.setImageBitmap(cache);
			}
		}
		return view;
	}

	@Override
	protected View createRightView()
	{
		final View view = View.inflate(activity, R.layout.guildhall_senior_move_right, null);

		// Kept in fields because ApplyClickListener reads both inputs when the button is pressed.
		posXInput = (EditText) view.findViewById(R.id.edt_posx);
		posYInput = (EditText) view.findViewById(R.id.edt_posy);
		final TextView titleView = (TextView) view.findViewById(R.id.text_title);
		titleView.setText(R.string.S10941);
		final TextView noticeView1 = (TextView) view.findViewById(R.id.notice);
		// The notice joins two string resources with two spaces between them.
		noticeView1.setText(activity.getString(R.string.S60004) + "  " + activity.getString(R.string.nv01s311));
		return view;
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public View createBottomView()
	{
		// Uses the same command 1005 data as the left pane; its diamonds value is formatted with
		// thousands separators.
		final CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
		final View view = View.inflate(activity, R.layout.speedup_bottom_layout, null);

		// 需要的钻石数量
		final TextView diamondCount = (TextView) view.findViewById(R.id.diamond_count);
		diamondCount.setText(UiDrawUtil.formatThousands(cityData.diamonds));

		final Button getDiamondButton = (Button) view.findViewById(R.id.apply_button_a);
		getDiamondButton.setOnClickListener(new ApplyClickListener());
		return view;
	}

	class ApplyClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			ButtonSoundPlayer.playButtonSound((byte) 0);
			// A fresh command is made before validation, so a click that stops on empty input
			// still replaces the previous instance, but nothing is sent.
			moveCommand = new MoveCommand();
			// X is checked first. If X is empty the toast appears and Y is not examined, so only
			// one toast shows per click.
			if (posXInput.getText().toString().equals(""))
			{
				MainUi.getInstance().animToast.showToastResource(R.string.feesback_content_empty);
			}
			else
			{
				moveCommand.posX = Integer.parseInt(posXInput.getText().toString());
				if (posYInput.getText().toString().equals(""))
				{
					MainUi.getInstance().animToast.showToastResource(R.string.feesback_content_empty);
				}
				else
				{
					moveCommand.posY = Integer.parseInt(posYInput.getText().toString());
					// moveType is set to 1 only on the path where both coordinates were read.
					moveCommand.moveType = 1;

					// This is the only place dispatch is called. It runs only after posX, posY and
					// moveType have all been assigned.
					dispatch(RequestFactory.getInstance().create(59));
				}
			}
		}
	}
}
