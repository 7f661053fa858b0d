/*
 * Shows baptize info for an item in a two-pane window and lets the player run a baptize. The info
 * is the cached result of command 12010, read by loadBaptizeInfo at construction and on every
 * refresh; bindData copies it into four text views that createContentView finds. The button
 * confirms, then sends 12011 with the item id and current quality. On success the same listener
 * chains 8005, 12005 and 12010, and on 12010 it refreshes the window and shows a dialog built from
 * 12011's result fields. A failed 12011 hides the loading indicator and shows the error message.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.item.BaptizeCommand;
import com.belleria.war2victory.data.net.item.BaptizeInfo;
import com.belleria.war2victory.data.net.item.BaptizeQueryCommand;
import com.belleria.war2victory.data.net.item.ItemListCommand;
import com.belleria.war2victory.game.ui.medal.QualityColors;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.LoadingIndicator;

public class BaptizeWindow extends DualPaneWindow {

	private final ArmyEntry entry;

	/**
	 * The context argument is not used; GameActivity.instance is passed up instead. Loading the
	 * info here, before any view exists, means baptizeInfo is already set when createContentView
	 * calls bindData.
	 */
	public BaptizeWindow(Context context, GameWindow parent, ArmyEntry entry) {
		super(GameActivity.instance, parent);
		this.entry = entry;
		loadBaptizeInfo();
		setTitle(R.string.baptize);
	}

	/**
	 * Needs baptizeInfo and all four text views to be set; the count is shown as a plain number,
	 * e.g. 3 becomes "3".
	 */
	private void bindData() {
		nameText.setText(baptizeInfo.name);
		QualityColors.setQualityColor(nameText, baptizeInfo.quality);
		propertyText.setText(baptizeInfo.property);
		desText.setText(baptizeInfo.description);
		countText.setText(Integer.toString(baptizeInfo.count));
	}

	/**
	 * Lets onRefresh run before createContentView has found the views; checking two fields is
	 * enough because all four are assigned together.
	 */
	private void refreshIfReady() {
		if (propertyText == null || nameText == null) {
			return;
		}
		bindData();
	}

	@Override
	public void onRefresh() {
		loadBaptizeInfo();
		refreshIfReady();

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
		View view = View.inflate(activity, R.layout.baptize_confirm_left_layout,
				null);
		return view;
	}

	@Override
	protected View createRightView() {
		View view = View.inflate(activity, R.layout.baptize_layout, null);
		return view;
	}

	private BaptizeInfo baptizeInfo;

	/**
	 * No request is sent here; the info is whatever the cached 12010 command last received.
	 */
	public void loadBaptizeInfo() {
		BaptizeQueryCommand queryCommand = (BaptizeQueryCommand) CommandManager
				.getInstance().getCommand(12010);
		baptizeInfo = queryCommand.getInfo();
	}

	private TextView propertyText;
	private TextView nameText;
	private TextView desText;
	private TextView countText;

	@Override
	public View createContentView() {

		View contentView = super.createContentView();

		// The views looked up below come from the content built by super.createContentView.
		final ImageView imageView = (ImageView) contentView
				.findViewById(R.id.medal_image);
		Bitmap bm = ImageLoader.loadImage(entry.iconId, ImageType.cimelia,
				new ImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						imageView.setImageBitmap(imageDrawable);
					}
				});
		// A bitmap returned at once is shown directly; otherwise the default drawable stays until
		// the callback sets the loaded image.
		if (bm != null) {
			imageView.setImageBitmap(bm);
		} else {
			imageView.setImageResource(R.drawable.net_img_default);
		}
		nameText = (TextView) contentView.findViewById(R.id.medal_name_lv);
		propertyText = (TextView) contentView.findViewById(R.id.medal_property);
		desText = (TextView) contentView.findViewById(R.id.medal_des);
		countText = (TextView) contentView.findViewById(R.id.item_count);
		// Lets a long description scroll inside its text view.
		desText.setMovementMethod(ScrollingMovementMethod.getInstance());

		bindData();

		return contentView;
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {
		View view = View.inflate(activity, R.layout.baptize_bottom_layout, null);
		Button useButton = (Button) view.findViewById(R.id.baptize_btn);
		useButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				DialogUtils.showSimpleDialogResource(R.string.baptize_confirm,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								BaptizeCommand baptizeCommand = (BaptizeCommand) CommandManager
										.getInstance().getCommand(12011);
								// The quality comes from the current baptizeInfo, so after a
								// refresh the next baptize sends the new quality.
								baptizeCommand.setItem(entry.itemId, baptizeInfo.quality);

								// The indicator is hidden only when 12010 completes or when 12011
								// fails; completions of 8005 and 12005 fall to the default branch
								// and change nothing.
								LoadingIndicator.show();
								CommandManager.getInstance().sendCommands(
										new CommandListener() {
											@Override
											public void onCmmandFinished(
													NetCommand command) {
												// One listener serves both the first send (12011
												// alone) and the chained batch, so each completion
												// is routed by its protocol id.
												switch (command.protocolId) {
												case 12010:
													// 12010 is the last id in the chain, so onRefresh
													// reloads the fresh info before the result dialog is
													// built.
													onRefresh();
													// The result fields are read from the stored 12011
													// instance, which still holds the response to the
													// baptize just sent.
													BaptizeCommand finalCommand = (BaptizeCommand) CommandManager
															.getInstance()
															.getCommand(12011);
													StringBuilder sb = new StringBuilder();
													sb.append(new StringBuilder(
															activity.getString(R.string.baptize_complite))
															.append("\n")
															.toString());
													sb.append(new StringBuilder(
															String.valueOf(finalCommand.getResultName()))
															.append("\n")
															.toString());
													sb.append(new StringBuilder(
															String.valueOf(finalCommand.getResultProperty()))
															.append("\n")
															.toString());
													sb.append(finalCommand.getResultDescription());

													LoadingIndicator.hide();
													DialogUtils.showDialog(
															sb.toString(), null);
													break;
												case 12011:
													// Before resending, the 12010 query is pointed at
													// this item and quality so the refreshed info
													// matches it, and the 12005 list type is set to the
													// entry's type.
													if (command.stateCode == 1) {
														((BaptizeQueryCommand) CommandManager
																.getInstance()
																.getCommand(12010))
																.setParams(
																		entry.itemId,
																		baptizeInfo.quality);
														((ItemListCommand) CommandManager
																.getInstance()
																.getCommand(12005))
																.setListType(entry.listType);
														// this is the anonymous listener, so the chained
														// completions come back to this same switch.
														CommandManager
																.getInstance()
																.sendCommands(
																		this,
																		new int[] {
																				8005,
																				12005,
																				12010 });
													} else {
														LoadingIndicator.hide();
														MainUi.getInstance().animToast
																.showToast(command.errorMessage);
													}
													break;
												default:
													break;
												}
											}
										},
										new int[] { baptizeCommand.protocolId });

							}
						});
			}
		});
		return view;
	}
}
