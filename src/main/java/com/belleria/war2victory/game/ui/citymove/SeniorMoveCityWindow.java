/*
 * Lets the player type target map coordinates for a city move and submits them as a MoveCommand.
 * The right pane shows a cost item and a notice, both chosen by CityHeader.city.moveMode, and the
 * bottom bar shows the diamond balance and a submit button. On submit, the listener checks that
 * both fields are non-empty, fills pendingRequest with the coordinates and a move type, then hands
 * it to the sender that RequestFactory returns for id 59.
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
import com.belleria.war2victory.game.ui.cityinfo.CityHeader;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class SeniorMoveCityWindow extends DualPaneWindow {

	private EditText posXEdit;
	private EditText posYEdit;

	/**
	 * Replaced with a new object on each submit click; sendRequest passes whatever this holds at
	 * call time.
	 */
	private MoveCommand pendingRequest;
	
	public SeniorMoveCityWindow() {
		super(GameActivity.instance, null);
		this.setTitle(R.string.S09898);
	}

	/**
	 * SubmitClickListener calls this only after both coordinates and the move type are set.
	 */
	public void sendRequest(RequestSender sender) {
		sender.send(pendingRequest);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onExit() {

	}

	@Override
	public void onHide() {

	}

	@Override
	protected View createLeftView() {
		 final CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
		View contentView = View.inflate(activity, R.layout.guildhall_senior_move_left, null);
		
		final ImageView cityIcon = (ImageView) contentView.findViewById(R.id.img_city_icon);
		// An empty icon URL shows the default image. Otherwise a non-null bitmap from loadImage is
		// shown at once, and the callback sets the image when loading finishes.
		if (TextUtils.isEmpty(cityData.icon)){
			cityIcon.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
		} else {
			Bitmap tmp_bm = ImageLoader.loadImage(cityData.icon, ImageType.cityicon,
					new ImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap bitmap, String url) {
							cityIcon.setImageBitmap(bitmap);
						}
					});
			if (tmp_bm != null) {
				cityIcon.setImageBitmap(tmp_bm);
			}
		}
		return contentView;
	}

	@Override
	protected View createRightView() {
		View contentView = View.inflate(activity, R.layout.guildhall_senior_move_right, null);
		posXEdit = (EditText) contentView.findViewById(R.id.edt_posx);
		posYEdit = (EditText) contentView.findViewById(R.id.edt_posy);
		TextView titleText= (TextView) contentView.findViewById(R.id.text_title);
		titleText.setText(R.string.S09898);
		TextView needItemText=(TextView) contentView.findViewById(R.id.need_item);
		String costItem=activity.getString(R.string.S50310);
		
		// moveMode 1 swaps in a different cost item string; any other value keeps the default
		// resource.
		if(CityHeader.city.moveMode==1){
			costItem=activity.getString(R.string.S09875);
		}
		
		needItemText.setText(costItem);
		
		TextView warning=(TextView) contentView.findViewById(R.id.notice);
		// The notice format receives the cost item name and a second string, which also depends on
		// whether moveMode is 1.
		warning.setText(String.format(activity.getString(R.string.nv01s296),costItem,(CityHeader.city.moveMode==1?activity.getString(R.string.nv01s312):activity.getString(R.string.nv01s313))));
				
		
		return contentView;
	}

	@Override
	public View createBottomView() {
		final CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
		View actionsView = View.inflate(activity, R.layout.speedup_bottom_layout, null);
		TextView diamondText = (TextView) actionsView.findViewById(R.id.diamond_count);
		diamondText.setText(UiDrawUtil.formatThousands(cityData.diamonds));
		Button applyButton = (Button) actionsView.findViewById(R.id.apply_button_a);
		applyButton.setOnClickListener(new SubmitClickListener());

		return actionsView;
	}

	class SubmitClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			// If either field is empty, a toast is shown and the method returns before anything is
			// sent.
			pendingRequest=new MoveCommand();
			if(posXEdit.getText().toString().equals("")) {
				MainUi.getInstance().animToast.showToastResource(R.string.feesback_content_empty);
				return;
			} else {
				pendingRequest.posX=Integer.parseInt(posXEdit.getText().toString());
			}
			if(posYEdit.getText().toString().equals("")) {
				MainUi.getInstance().animToast.showToastResource(R.string.feesback_content_empty);
				return;
			} else {
				pendingRequest.posY=Integer.parseInt(posYEdit.getText().toString());
			}
			// moveType starts at 0 and becomes 2 only when moveMode is 0; for example, moveMode 1
			// sends moveType 0.
			pendingRequest.moveType=0;
			if(CityHeader.city.moveMode==0){
				pendingRequest.moveType=2;
			}
			// The sender comes from RequestFactory for id 59, and its send receives
			// pendingRequest.
			sendRequest(RequestFactory.getInstance().create(59));

		}
	}

}
