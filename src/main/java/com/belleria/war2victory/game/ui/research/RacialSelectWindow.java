/*
 * Shows two images that each open a confirmation dialog. Confirming plays the button sound and
 * sends a StudyCommand with first argument 5 and second argument 1 for the left image or 0 for the
 * right. TechCreateWindow opens this window in place of a direct study when its research id is 5
 * and its level is 0.
 */
package com.belleria.war2victory.game.ui.research;

import android.view.View;
import android.widget.ImageView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.research.command.StudyCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;

public class RacialSelectWindow extends GameWindow {
	private ImageView racialLeftView;
	private ImageView racialRightView;

	/**
	 * Dialog texts picked by index: the left image uses index 1 and the right index 0, the same
	 * values each side passes as the StudyCommand's second argument.
	 */
	private final int[] racialNameIdsAlt = { R.string.S11547, R.string.S11548 };
	private final int[] racialNameIds = { R.string.S10791, R.string.S10792 };

	public RacialSelectWindow(GameWindow curView) {
		super(GameActivity.instance, curView);
		setTitle(R.string.S10780);
		setTabIndex(8);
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
	protected View createContentView() {
		View panel = View.inflate(activity, R.layout.racial_select_view, null);
		racialLeftView = (ImageView) panel.findViewById(R.id.racial_item_left);
		racialRightView = (ImageView) panel.findViewById(R.id.racial_item_right);
		// The image click only opens the dialog; the study is sent from the listener handed to the
		// dialog, never from the click itself.
		racialLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showSimpleDialogResource(
						racialNameIdsAlt[1], new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ButtonSoundPlayer.playButtonSound((byte) 0);
								// Unlike TechCreateWindow's direct path, which passes
								// SessionState.STUDY, this passes the chosen side (1 here) as the
								// second argument.
								StudyCommand cmd = new StudyCommand(5, 1);
								cmd.execute();
							}
						});
			}
		});
		racialRightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showSimpleDialogResource(
						racialNameIdsAlt[0], new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ButtonSoundPlayer.playButtonSound((byte) 0);
								// The right image sends choice 0, paired with dialog text index 0.
								StudyCommand cmd = new StudyCommand(5, 0);
								cmd.execute();
							}
						});
			}
		});
		return panel;
	}

	@Override
	public void onHide() {

	}

	/**
	 * Returns null, so this window has no bottom view.
	 */
	@Override
	public View createBottomView() {
		return null;
	}

}
