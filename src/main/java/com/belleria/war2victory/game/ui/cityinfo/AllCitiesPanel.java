/*
 * Shows one entry of the player's city list in a two-pane window, taking every value from the
 * CityListItem passed to the constructor. createLeftView and createRightView inflate the two fixed
 * layouts. createContentView then fills the city icon, name, region, mayor, amount and change into
 * views found under the content root. The text views are looked up only on the first call and kept
 * in fields. createBottomView adds discard, detach, transport and enter buttons only for a city
 * that is not the current one and whose cityType is not 1. The lifecycle hooks do nothing.
 */
package com.belleria.war2victory.game.ui.cityinfo;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.city.CityListItem;
import com.belleria.war2victory.data.net.model.ExpeditionSide;
import com.belleria.war2victory.game.actions.city.build.ShowDetailTask;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.army.RecallDispatcher;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class AllCitiesPanel extends DualPaneWindow {
	/**
	 * Source of every shown value; final, so the panel always describes the same list entry.
	 */
	private final CityListItem city;
	/**
	 * Built on the first createContentView call; index i here is the view stored at textViews[i]:
	 * 0 name, 1 region, 2 mayor, 3 amount, 4 change.
	 */
	private int[] textIds;
	/**
	 * Filled once from the first root passed through createContentView; later calls reuse these
	 * views instead of searching again.
	 */
	private TextView[] textViews;
	
	public AllCitiesPanel(GameWindow parentWindow, CityListItem city) {
		super(GameActivity.instance, parentWindow);
		setTitle(R.string.S10087);
		this.city = city;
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
	protected View createLeftView() {
		return View.inflate(activity, R.layout.cityinfo_all_cities_sub_layout_left, null);
	}
	
	@Override
	protected View createRightView() {
		return View.inflate(activity, R.layout.cityinfo_all_cities_sub_layout_right, null);
	}
	
	@Override
	public View createContentView() {
		// Every findViewById below searches this root, so all the ids used must exist in the
		// layouts it holds.
		View root = super.createContentView();
		Context context = activity;
		int whiteColor = context.getResources().getColor(R.color.white);
		int redColor = context.getResources().getColor(R.color.red);
		int goldenColor = context.getResources().getColor(R.color.yellow);
		
		ImageView imageView = (ImageView)root.findViewById(R.id.cityinfo_all_cities_sub_image);
		ImageLoader.showImage(city.iconUrl, 
				 ImageType.cityicon,
				 imageView);
		
		if (textIds == null) {
			textIds = new int[] {
				R.id.cityinfo_all_cities_sub_text0,	
				R.id.cityinfo_all_cities_sub_text1,	
				R.id.cityinfo_all_cities_sub_text2,	
				R.id.cityinfo_all_cities_sub_text3,
				R.id.cityinfo_all_cities_sub_text4
			};
		 }
		
		final int totalTextCount = textIds.length;
		if (textViews == null) {
			textViews = new TextView[totalTextCount];			
			for (int i = 0; i < totalTextCount; i++) {
				textViews[i] = (TextView)root.findViewById(textIds[i]);
			}
		}
		
		textViews[0].setText(city.name);
		// The region is wrapped in square brackets so it reads as a tag after the city name.
		textViews[1].setText("[" + city.getRegion() + "]");
		
		String decription = city.mayorName;
		textViews[2].setText(decription);
		
		// An empty mayor name is replaced by a fixed string resource shown in red; a null name is
		// not equal to "" and takes the white branch.
		if ("".equals(decription)) {
			textViews[2].setTextColor(redColor);
			textViews[2].setText(R.string.S10237);
		} else {
			textViews[2].setTextColor(whiteColor);
			textViews[2].setText(decription);
		}
		
		ImageView imageMayer = (ImageView)root.findViewById(R.id.img_mayer);
		ImageLoader.showImage(city.mayorIcon, 
				 ImageType.officer,
				 imageMayer);
		
		int num = city.amount;
		// Widened to long for the thousands formatter, which groups digits instead of printing the
		// raw int.
		textViews[3].setText(UiDrawUtil.formatThousands((long) num));
		
		int checkNum = city.change;
		// The change is printed as a plain signed number with no grouping; only a strictly
		// negative value turns red, so 0 and positive values are yellow.
		textViews[4].setText(new StringBuilder().append(checkNum).toString());
		if (checkNum < 0) {
			textViews[4].setTextColor(redColor);
		} else {
			textViews[4].setTextColor(goldenColor);
		}
		
		return root;
	}

	@Override
	public void onHide() {

	}
	
	@Override
	public View createBottomView() {
		View root = null;
		// Both conditions must hold: the shown city differs from the session's current city and
		// its cityType is not 1; otherwise no layout is inflated and null is returned.
		if (SessionState.currentCityId != city.cityId && city.cityType != 1) {
			root = View.inflate(activity, R.layout.all_city_bottom, null);
			
			Button discardButton = (Button) root.findViewById(R.id.discard);
			discardButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					// The request is sent only from the alert's primary action, so dismissing the
					// alert sends nothing.
					AlertManager.show(activity, new BaseAlert(activity,R.string.S3000) {
						
						@Override
						public void onPrimaryAction() {
							ShowDetailTask showDetailTask = new ShowDetailTask(city.cityId);
							showDetailTask.sendRequest();
						}
					});
				}
			});
			
			Button detachButton = (Button) root.findViewById(R.id.detach);
			detachButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					// Detach and transport both hand this window, the city's x and y, and the
					// player side to RecallDispatcher; they differ only in the byte code, 4 here
					// and 5 for transport.
					RecallDispatcher.dispatch(AllCitiesPanel.this, 
							(byte) 4, city.x, 
							city.y, ExpeditionSide.PLAYER);
				}
			});
			
			Button transportButton = (Button) root.findViewById(R.id.transport);
			transportButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					RecallDispatcher.dispatch(AllCitiesPanel.this, 
							(byte) 5, city.x, 
							city.y, ExpeditionSide.PLAYER);						
				}
			});
			
			Button enterButton = (Button) root.findViewById(R.id.enter);
			enterButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					// Switches the session to this city by id through the activity's session
					// manager.
					GameActivity.instance.sessionManager.switchCity(city.cityId);
				}
			});
		}
		return root;
	}
}
