/*
 * Models one building slot on the city map. It holds the server's BuildingState for the slot and
 * draws the building bitmap, its name, a level badge, progress bubbles and completion animations.
 * It also turns taps into network requests. Each request goes through CommandManager with this
 * object as listener, after storing a pendingAction code and a refreshOnDone flag that
 * onCmmandFinished reads back to pick how to handle the reply. Replies feed setState; the status
 * bubble's finish callback calls onProductionComplete, which starts an animation that update()
 * advances and then settles. drawBuilding must run first in a frame because it sets the screen
 * position that the name, badge and bubble drawing read.
 */
package com.belleria.war2victory.game.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.os.Build;

import com.belleria.framework.anim.FrameAnimation;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.army.ArmyList;
import com.belleria.war2victory.data.net.army.AttackResponse;
import com.belleria.war2victory.data.net.building.BuildRequest;
import com.belleria.war2victory.data.net.building.BuildingConfig;
import com.belleria.war2victory.data.net.building.BuildingState;
import com.belleria.war2victory.data.net.building.CancelRequest;
import com.belleria.war2victory.data.net.building.MilitaryBuildingList;
import com.belleria.war2victory.data.net.building.SpeedupRequest;
import com.belleria.war2victory.data.net.building.UpgradeResponse;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.research.ResearchQueueItem;
import com.belleria.war2victory.data.net.military.TrainingQueueData;
import com.belleria.war2victory.data.net.status.PlayerStatusCommand;
import com.belleria.war2victory.game.battle.BuildingProgressBar.ProgressListener;
import com.belleria.war2victory.game.battle.BuildingProgressBar.ProgressType;
import com.belleria.war2victory.game.data.DataCenter;
import com.belleria.war2victory.game.newbieguide.GuideView;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.status.BuildState;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.status.RequiredResources;
import com.belleria.war2victory.game.ui.action.ExpeditionCommandHandler;
import com.belleria.war2victory.game.ui.action.BuildQueueManager;
import com.belleria.war2victory.game.ui.action.BuildingTipWindow;
import com.belleria.war2victory.game.ui.action.CityActionDialog;
import com.belleria.war2victory.game.ui.action.ConfirmRequestDialog;
import com.belleria.war2victory.game.ui.action.ExpeditionListHandler;
import com.belleria.war2victory.game.ui.action.MilitaryBuildingWindow;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.dialog.ConfirmAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.research.ResearchQueueManager;
import com.belleria.war2victory.game.ui.training.TrainingQueueManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.WindowController;
import com.belleria.war2victory.notification.NotificationHelper;
import com.belleria.war2victory.render.AssetTables;
import com.belleria.war2victory.render.BitmapUtils;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.SoundManager;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * Registers itself as the CommandListener for every request it sends, so all replies arrive in
 * onCmmandFinished whichever method started them.
 */
public class Building implements CommandListener {

	// 建筑坐标
	public final int baseX;
	/**
	 * Fixed offsets that toScreenX and toScreenY add to the map's tile position to give this
	 * building's unzoomed screen anchor.
	 */
	public final int baseY;
	/**
	 * Sent with the 17009 request when an empty slot (type 0) is tapped in onStateChanged.
	 */
	private final int buildingId;
	/**
	 * Starts at -1 so that the constructor's setImageId(0) counts as a change and clears the image
	 * fields.
	 */
	private int imageId = -1;
	/**
	 * True once a load has been tried for the current imageId, even if it failed; drawBuilding
	 * uses it to skip retrying a failed load every frame.
	 */
	private boolean imageLoaded = false;

	// 资源缓存
	private final DataCenter.Cache cache = DataCenter.getInstance().getCache();

	// 界面显示
	private boolean visible;
	private Bitmap image;
	/**
	 * Public and replaced wholesale by setState, so other code holding the old object no longer
	 * sees this building's changes.
	 */
	public BuildingState state;
	/**
	 * Progress effect created by createEffect for state codes 1 and 2; drawBuilding drops it in
	 * states 0, 2, 3 and 5.
	 */
	public BuildingAnimation effect;
	/**
	 * One-shot completion animation set by onProductionComplete; update() advances it and, once it
	 * finishes, settles the state code and sets it back to null.
	 */
	private FrameAnimation animation;
	/**
	 * Created lazily in drawBubbles; statusBubble's listener is what calls onProductionComplete
	 * when its countdown ends.
	 */
	private BuildingProgressBar statusBubble;
	private BuildingProgressBar factoryBubble;
	private BuildingProgressBar techBubble;
	/**
	 * Gain text that floats up after a level rise; textFrame counts frames since it started and
	 * textOffsetY is its rise in pixels, both reset by buildFloatText.
	 */
	private String floatText;
	private int textFrame;
	private int textOffsetY;
	/**
	 * Unzoomed anchor and bitmap size; the image's top-left corner is at (screenX - offsetX,
	 * screenY - offsetY).
	 */
	private int screenX;
	private int screenY;
	private int width;
	private int height;
	private int offsetX;
	private int offsetY;
	/**
	 * On-screen rectangle after zoom, written by updateBounds and used for culling in drawBuilding
	 * and for hitTest.
	 */
	public int drawX = 0;
	public int drawY = 0;
	public int drawWidth = 0;
	public int drawHeight = 0;
	/**
	 * Alpha of the name label; drawStatus moves it 50 per frame toward 255 while visible and
	 * toward 0 while hidden.
	 */
	private int alpha;
	/**
	 * When set, the next successful 17007 reply hides the status bubble and zeroes the countdown
	 * instead of applying the server's time.
	 */
	private boolean cancelling = false;
	private WindowController windowController = GameActivity.instance.windowManager;
	private final CityMap map;
	/**
	 * Shared by all buildings and loaded once on first use in drawLevelBadge.
	 */
	private static Bitmap levelBadge;

	// 网络数据
	private int pendingAction;
	/**
	 * Cleared by tryStartAction before the confirm dialog; when true, a successful 8019 reply
	 * charges the city and goes on to requestStartUpgrade instead of showing the result itself.
	 */
	private boolean confirmed;
	/**
	 * When true, a successful build or upgrade reply follows up with showConfirmRequest.
	 */
	private boolean refreshOnDone;
	/**
	 * Gain shown in the floating text, one row per building type 2 to 6 and one column per level 0
	 * to 19; for example a type 3 building that has just reached level 2 shows 495.
	 */
	public static int[][] LEVEL_COSTS = { { 100, 220, 495, 880, 1375, 1980, 2695,
			3520, 4455, 5500, 6670, 7950, 9330, 10830, 12440, 14160, 16000,
			18000, 20000, 22200 },
			{ 100, 220, 495, 880, 1375, 1980, 2695, 3520, 4455, 5500, 6600,
					7800, 9330, 10830, 12440, 14160, 16000, 18000, 20000,
					22200 },
			{ 100, 220, 495, 880, 1375, 1980, 2695, 3520, 4455, 5500, 6600,
					7800, 9330, 10830, 12440, 14160, 16000, 18000, 20000,
					22200 },
			{ 100, 220, 495, 880, 1375, 1980, 2695, 3520, 4455, 5500, 6600,
					7800, 9330, 10830, 12440, 14160, 16000, 18000, 20000,
					22200 },
			{ 100, 220, 495, 880, 1375, 1980, 2695, 3520, 4455, 5500, 6600,
					7800, 9330, 10830, 12440, 14160, 16000, 18000, 20000,
					22200 } };
	/**
	 * Snapshot of the four costs (food, stone, wood, gold) taken when a request is sent, so the
	 * amounts deducted on success are those that applied at send time.
	 */
	private int[] resourceCost;
	/**
	 * Set only by requestStartUpgrade and cleared by the senders; the 17007 reply changes the
	 * countdown only while it is true.
	 */
	public boolean pendingRefresh;

	/**
	 * A new building starts visible, with a fully opaque label and an empty BuildingState of type
	 * 0, so it draws image 0 until a state arrives.
	 */
	public Building(CityMap map, int baseX, int baseY, int buildingId) {
		this.map = map;
		this.visible = true;
		this.alpha = 255;
		this.state = new BuildingState();
		this.baseX = baseX;
		this.baseY = baseY;
		this.buildingId = buildingId;
		this.setImageId(0);
	}

	/**
	 * Runs when a 17004 reply succeeds: the building goes back to idle with no countdown, and a
	 * building that never got past level 0 reverts to type 0.
	 */
	private void finishConstruction() {
		this.setStateCode(0);
		this.effect = null;
		this.refreshImage(this);
		this.state.remainingTime = 0L;

		if (this.state.level == 0) {
			this.state.type = 0;
			this.setImageId(this.state.type);
		}

		this.map.invalidate();
	}

	/**
	 * Called by update() when the animation started for state 3 ends, which is the state
	 * onProductionComplete sets after a level rise.
	 */
	private void finishDemolition() {
		this.setStateCode(0);
		this.animation = null;

		this.clearSelectionIfCurrent();

		this.refreshImage(this);

		// Only these types trigger a refresh of the main UI task tip; every other type just
		// repaints the map.
		int type = this.state.type;
		if (type == 2 || type == 3 || type == 14 || type == 4 || type == 5
				|| type == 6 || type == 10 || type == 1) {
			MainUi.getInstance().refreshTaskTipOnUi();
		}

		this.map.invalidate();
	}

	/**
	 * Clears the map selection only when something is selected and BuildMenu's static controller
	 * is this building, so another building's open menu is left alone.
	 */
	private final void clearSelectionIfCurrent() {
		if (this.map.selectedBuilding != null
				&& BuildMenu.controller == this) {
			this.map.clearSelection();
		}

	}

	/**
	 * Called by update() when the animation started for state 5, the state set after a level drop,
	 * has ended.
	 */
	private void cancelAction() {
		this.clearSelectionIfCurrent();
		this.setStateCode(0);
		this.animation = null;
		this.map.invalidate();
	}

	/**
	 * Reads the current static totals from RequiredResources into a reused four-slot array,
	 * allocating it on first use.
	 */
	private void fillResourceCost() {
		if (this.resourceCost == null) {
			this.resourceCost = new int[4];
		}

		this.resourceCost[0] = RequiredResources.foodCost;
		this.resourceCost[1] = RequiredResources.stoneCost;
		this.resourceCost[2] = RequiredResources.woodCost;
		this.resourceCost[3] = RequiredResources.goldCost;
	}

	/**
	 * The effect is drawn at the anchor, while the completion animation and its floating text are
	 * centred on the bitmap's middle.
	 */
	private void drawEffects(Canvas canvas) {
		if (this.effect != null) {
			this.effect.draw(canvas, this.screenX, this.screenY);
		}

		if (this.animation != null) {
			int centerX = this.screenX - this.offsetX + this.width / 2;
			int centerY = this.screenY - this.offsetY + this.height / 2;
			this.animation.draw(canvas, centerX, centerY);
			this.drawFloatingText(canvas);
		}

	}

	/**
	 * Shown only during state 3 for types 2 to 6. Alpha stays at 255 for frames 0 to 3, then falls
	 * 30 per frame (frame 5 gives 165, frame 10 gives 15, frame 11 and later give 0). The rise per
	 * frame is 40 - 3 × frame, so frame 0 moves 40 px, frame 5 moves 25, and frame 14 onwards adds
	 * nothing.
	 */
	private void drawFloatingText(Canvas canvas) {
		if(this.state.stateCode == 3 && this.floatText != null){
			if(this.state.type >= 2
					&& this.state.type <= 6){
				Paint textPaint = UiDrawUtil.getCyanTextPaint();
				if (this.textFrame > 3) {
					int fade = 255 - (this.textFrame - 2) * 30;
					textPaint.setAlpha(fade < 0 ? 0 : fade);
				} else {
					textPaint.setAlpha(255);
				}

				int step = 40 - this.textFrame * 3;
				step = step >= 0 ? step : 0;
				this.textOffsetY += step;
				int textX = this.screenX - this.offsetX + this.width / 2;
				int textY = this.screenY - this.offsetY + this.height / 2;
				canvas.drawText(this.floatText, (float)textX, (float)(textY - this.textOffsetY), textPaint);
				++this.textFrame;
			}
		}

	}

	/**
	 * Both active state codes get the same animation type; other codes leave any existing effect
	 * untouched.
	 */
	private void createEffect() {
		switch (this.state.stateCode) {
			case 1:
				this.effect = new BuildingAnimation(this);
				break;
			case 2:
				this.effect = new BuildingAnimation(this);
		}

	}

	/**
	 * imageLoaded is set before the load, so a null result still counts as tried and drawBuilding
	 * will not call this again until setImageId or releaseImage resets the flag.
	 */
	private void loadImage() {
		this.imageLoaded = true;
		this.image = ImageLoader.loadImage(
				AssetTables.imageNames[this.imageId], ImageType.building);
		if (this.image != null) {
			this.width = this.image.getWidth();
			this.height = this.image.getHeight();
			// The icon offsets place the bitmap relative to the anchor; they and the size keep
			// their previous values if the load returns null.
			this.offsetX = UiDrawUtil.getIconX(this.imageId);
			this.offsetY = UiDrawUtil.getIconY(this.imageId);
		}

	}

	/**
	 * Called right after the level has been raised, so the gain looked up is the one for the new
	 * level; types outside 2 to 6 get no text.
	 */
	private void buildFloatText() {
		this.floatText = null;
		this.textFrame = 0;
		// Starts the rise 40 px above the anchor minus the bitmap's vertical offset, since the
		// draw position in drawFloatingText already subtracts offsetY.
		this.textOffsetY = 40 - this.offsetY;
		int level = this.state.level;
		if (level >= 0) {
			int type = this.state.type;
			if (type == 2) {
				int amount = LEVEL_COSTS[0][level];
				this.floatText = ""
						+ GameActivity.instance
						.getString(R.string.guide_addtion_increase_population2)
						+ amount;
			} else if (type == 3) {
				int amount = LEVEL_COSTS[1][level];
				this.floatText = ""
						+ GameActivity.instance
						.getString(R.string.guide_addtion_increase_food2)
						+ amount;
			} else if (type == 4) {
				int amount = LEVEL_COSTS[2][level];
				this.floatText = ""
						+ GameActivity.instance
						.getString(R.string.guide_addtion_increase_stell2)
						+ amount;
			} else if (type == 5) {
				int amount = LEVEL_COSTS[3][level];
				this.floatText = ""
						+ GameActivity.instance
						.getString(R.string.guide_addtion_increase_oil2)
						+ amount;
			} else if (type == 6) {
				int amount = LEVEL_COSTS[4][level];
				this.floatText = ""
						+ GameActivity.instance
						.getString(R.string.guide_addtion_increase_ore2)
						+ amount;
			}
		}

	}

	/**
	 * Recomputes the anchor from the map's current tile position so that getDrawX and getDrawY
	 * return up-to-date bounds even between frames.
	 */
	private void updateScreenPosition() {
		this.screenX = this.toScreenX(this.map.getTileX());
		this.screenY = this.toScreenY(this.map.getTileY());
		this.updateBounds();
	}

	private void playClickSound() {
		int soundId = R.raw.button_sound_default;
		SoundManager.getInstance().playSound(soundId);
	}

	/**
	 * Handles the 17009 reply to an empty-slot tap: the building window opens only if the build
	 * queue is not locked, and the state code goes back to 0 in either case.
	 */
	private final void onUpgradeClicked() {
		GameActivity.instance.hideLoading();
		if (!BuildQueueManager.getInstance().isQueueLocked()) {
			MilitaryBuildingWindow militaryWindow = new MilitaryBuildingWindow(this);
			this.windowController.showWindow(militaryWindow);
		}

		this.setStateCode(0);
	}

	/**
	 * Plays a map effect chosen by getAnimationType; an index of -1 means no effect.
	 */
	private final void applyPendingAction() {
		int index = this.getAnimationType();
		if (index != -1) {
			map.playBuildEffect(this, index);
		}
	}

	/**
	 * A training item shows the factory bubble only while its first step still has time left; a
	 * null item or an empty step list hides it.
	 */
	public ProgressType factoryBubbleState(TrainingQueueData.TrainingQueueItem item) {
		ProgressType ret=null;
		if(item==null){
			ret=ProgressType.Hide;
		}else{
			if (item.steps.size() == 0) {
					ret=ProgressType.Hide;
			} else {
				if (item.steps.get(0).remainingTime <= 0L) {
					ret=ProgressType.Hide;
				} else {
					ret=ProgressType.FactroyCreating;
				}
			}
		}

		return ret;
	}

	/**
	 * Research shows the tech bubble only while the item has time left.
	 */
	public ProgressType techBubbleState(ResearchQueueItem item) {
		ProgressType ret = null;
		if (item==null) {
			ret = ProgressType.Hide;
		} else {
			if (item.remainingTime <= 0L) {
				ret = ProgressType.Hide;
			} else {
				ret = ProgressType.TechCreating;
			}
		}
		return ret;
	}

	/**
	 * Clears the queue id, level and type together with the effects, and the switch to type 0 also
	 * drops the bitmap through setImageId.
	 */
	public void reset() {
		/* 数据重置 显示也一起重置 */
		this.state.queueId = 0L;
		this.state.level = 0;
		this.state.type = 0;

		this.effect = null;
		animation = null;
		this.setImageId(this.state.type);
	}

	/**
	 * Only a real change drops the bitmap, so drawBubbles can call this every frame with the same
	 * id without forcing a reload.
	 */
	public void setImageId(int imageId) {
		if (this.imageId != imageId) {
			this.imageId = imageId;
			this.image = null;
			this.imageLoaded = false;
		}
	}

	/**
	 * Types 0, 26 and 27 get no name label. The label is drawn twice at the same spot: first as a
	 * thick black stroke for an outline, then filled in a light colour on top. Fading from 0 takes
	 * six calls: 50, 100, 150, 200, 250, 255.
	 */
	public void drawStatus(Canvas canvas) {
		int type = this.state.type;
		if (type != 0 && type != 26 && type != 27
				&& (this.visible || this.alpha > 0)) {
			if (this.visible && this.alpha < 255) {
				this.alpha = this.alpha + 50 > 255 ? 255 : this.alpha + 50;
			} else if (!this.visible && this.alpha > 0) {
				this.alpha = this.alpha - 50 < 0 ? 0 : this.alpha - 50;
			}

			int nameX = this.screenX - this.offsetX
					+ UiDrawUtil.getNameX(type);
			int nameY = this.screenY - this.offsetY + UiDrawUtil.getNameY(type)
					- 20;
			Paint basePaint = UiDrawUtil.getBlackTextPaint();
			// Copies the shared paint so that changing alignment, stroke and alpha does not affect
			// other users of UiDrawUtil's black paint.
			Paint namePaint = new Paint(basePaint);
			namePaint.setTextAlign(Align.CENTER);
			namePaint.setStrokeWidth(3.0F);
			namePaint.setStyle(Style.FILL_AND_STROKE);
			namePaint.setAlpha(this.alpha);
			canvas.drawText(this.state.name, (float) nameX, (float) nameY, namePaint);
			namePaint.setARGB(255, 242, 247, 214);
			namePaint.setStyle(Style.FILL);
			namePaint.setAlpha(this.alpha);
			canvas.drawText(this.state.name, (float) nameX, (float) nameY, namePaint);
		}

	}

	/**
	 * The x and y parameters are not used; positions come from the anchor set by drawBuilding and
	 * per-type offsets.
	 */
	public void drawBubbles(Canvas canvas, int x, int y) {
		int type = this.state.type;
		if (type != 0 && type != 26 && type != 27) {
			if (statusBubble == null) {
				this.statusBubble = new BuildingProgressBar();
				statusBubble.setListener(new ProgressListener() {
					@Override
					public void onFinished() {
						onProductionComplete();
					}
				});
			}

			// Centres the bubble horizontally on the per-type cost position.
			int bubbleX = this.screenX - this.offsetX
					+ UiDrawUtil.getCostX(type) - statusBubble.getWidth() / 2;
			int bubbleY = this.screenY - this.offsetY
					+ UiDrawUtil.getCostY(type);

			ProgressType statusType = this.getBubbleState();
			// Restarted every frame from the state's remaining and total time, so the bubble
			// always follows the latest state.
			statusBubble.start(statusType, state.remainingTime, state.total, "");
			statusBubble.draw(canvas, bubbleX, bubbleY);
			// Types 14 and 7 also show training progress, found through the building's queue id.
			if (this.state.type == 14 || this.state.type == 7) {
				if (factoryBubble == null) {
					this.factoryBubble = new BuildingProgressBar();
				}

				int secondBubbleY = bubbleY;
				if (statusType != ProgressType.Hide) {
					// Stacks the second bubble one bubble height plus 4 px above the status bubble
					// when that is showing; otherwise it takes the status bubble's place.
					secondBubbleY = bubbleY - (statusBubble.getHeight() + 4);
				}

				TrainingQueueData.TrainingQueueItem trainingItem = TrainingQueueManager.getInstance()
						.findById(this.state.queueId);
				ProgressType factoryState = this.factoryBubbleState(trainingItem);
				if (factoryState == ProgressType.Hide) {
					factoryBubble.start(factoryState, 0, 0, "");
					if (this.state.type == 14) {
						// Type 14 switches between image 14 when idle and image 25 while training;
						// setImageId makes this cheap when nothing changes.
						this.setImageId(14);
					}
				} else {
					if (this.state.type == 14) {
						this.setImageId(25);
					}
					// A non-Hide result means the item exists and has at least one step, so
					// reading step 0 here is covered by factoryBubbleState.
					String unitName = CommandRegistry.getDetail(
							SessionState.faction,
							trainingItem.steps.get(0).unitType);
					factoryBubble.start(factoryState, trainingItem.steps.get(0).remainingTime,
							trainingItem.steps.get(0).totalTime, unitName);
				}

				factoryBubble.draw(canvas, bubbleX, secondBubbleY);
			}

			// Type 8 shows the research that ResearchQueueManager reports as current, swapping
			// between images 8 and 24 in the same way.
			if (this.state.type == 8) {
				if (techBubble == null) {
					this.techBubble = new BuildingProgressBar();
				}

				int thirdBubbleY = bubbleY;
				if (statusType != ProgressType.Hide) {
					thirdBubbleY = bubbleY - (statusBubble.getHeight() + 4);
				}

				ResearchQueueItem researchItem = ResearchQueueManager.getInstance()
						.getCurrentBuilding();
				ProgressType techState = this.techBubbleState(researchItem);
				if (techState == ProgressType.Hide) {
					techBubble.start(techState, 0, 0, "");
					this.setImageId(8);
				} else {
					this.setImageId(24);
					// A non-Hide result means researchItem is not null here.
					techBubble.start(techState, researchItem.remainingTime, researchItem.totalTime, ""
							+ researchItem.level);
				}

				techBubble.draw(canvas, bubbleX, thirdBubbleY);
			}

		}
	}

	/**
	 * The buildingType parameter is not read; the badge follows state.type. The level number is
	 * centred on the badge, with the baseline moved down by half the text size minus 3 px.
	 */
	public void drawLevelBadge(Canvas canvas, Paint mpPaint, int buildingType) {
		int type=state.type;
		if(type!=0&& type!=26&&type!=27){
			if(levelBadge==null){
				levelBadge=ImageLoader.loadImage("b_level_g", ImageType.building);
			}
			int badgeHeight = levelBadge.getHeight();
			int badgeWidth = levelBadge.getWidth();
			int badgeX = screenX - offsetX + UiDrawUtil.getBadgeX(type)
					- badgeWidth / 2;
			int badgeY = screenY - offsetY + UiDrawUtil.getBadgeY(type)
					- badgeHeight / 2;
			canvas.drawBitmap(levelBadge, badgeX, badgeY, mpPaint);
			String levelText = String.valueOf(state.level);
			Paint fontPaint = UiDrawUtil.getTitlePaint();
			canvas.drawText(levelText, badgeX + badgeWidth / 2,
					badgeY + badgeHeight / 2 + (int) fontPaint.getTextSize()
							/ 2 - 3, fontPaint);
		}

	}

	/**
	 * Draws the bitmap for the current state and, on the first pass only, its effects; tileX and
	 * tileY are the map's current tile offset. When a load was already tried and the bitmap is
	 * unusable, nothing is drawn.
	 */
	public void drawBuilding(Canvas canvas, Paint paint, int tileX, int tileY,
			boolean secondPass) {
		long t1 = System.currentTimeMillis();
		if (this.imageLoaded && !BitmapUtils.isUsable(this.image)) {
			
		} else {

			if (!BitmapUtils.isUsable(this.image)) {
				this.loadImage();
			}
			long t2 = System.currentTimeMillis();
			if (this.image != null) {
				// Also stores the anchor and bounds that the label, badge, bubble and hit-test
				// code read later.
				this.screenX = this.toScreenX(tileX);
				this.screenY = this.toScreenY(tileY);
				long t3 = System.currentTimeMillis();
				int left = this.screenX - this.offsetX;
				int top = this.screenY - this.offsetY;
				this.updateBounds();
				long t4 = System.currentTimeMillis();
				// Off-screen buildings are skipped, except on API levels 26 and 27, where the
				// bounds check is bypassed and every building is drawn.
				if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27
						&& !UiDrawUtil.rectOverlaps(this.drawX,
								this.drawY, this.drawWidth,
								this.drawHeight, 0.0F, 0.0F,
								ScreenSize.width,
								ScreenSize.height)) {

				} else {

					long t5 = System.currentTimeMillis();
					long t6 = 0;
					switch (this.state.stateCode) {
					// In state 0, API levels 26 and 27 draw the plain bitmap only in the second pass;
					// other levels draw it in every pass. The busy states below draw only when secondPass
					// is false.
					case 0:
						if (Build.VERSION.SDK_INT != 26
								&& Build.VERSION.SDK_INT != 27) {
							canvas.drawBitmap(this.image, (float) left,
									(float) top, paint);
						} else if (secondPass) {
							canvas.drawBitmap(this.image, (float) left,
									(float) top, paint);
						}
						t6 = System.currentTimeMillis();
						break;
					case 1:
					case 2:
					case 3:
					case 5:
						if (!secondPass) {
							canvas.drawBitmap(this.image, (float) left,
									(float) top, UiDrawUtil.getGreyPaint());
						}
						break;
					// State 4 is drawn with the dim paint instead of the grey paint used for
					// states 1, 2, 3 and 5.
					case 4:
						if (!secondPass) {
							canvas.drawBitmap(this.image, (float) left,
									(float) top, UiDrawUtil.getDimPaint());
						}
					}

					// Keeps the effect only in state 1 and in state codes outside this list, even
					// though createEffect also makes one for state 2.
					if ((this.state.stateCode == 0 || this.state.stateCode == 5
							|| this.state.stateCode == 2 || this.state.stateCode == 3)
							&& this.effect != null) {
						this.effect = null;
					}

					if (!secondPass) {
						this.drawEffects(canvas);
					}
					long t7 = System.currentTimeMillis();

					long t12 = t2 - t1;
					long t23 = t3 - t2;
					long t34 = t4 - t3;
					long t45 = t5 - t4;
					long t56 = t6 - t5;
					long t67 = t7 - t6;

				}	
			}
		}
	}

	/**
	 * Installs a state from a reply, padding the countdown as described below. A typed building
	 * gets its image from the type, while type 0 is forced idle. A state that is still busy is
	 * added to BuildQueueManager before the effect is created.
	 */
	public void setState(BuildingState newState) {
		this.state = newState;
		// From here state refers to newState itself, so this padding also changes the caller's object.
		// Times at or below 1000 ms become 1000; longer ones gain 1000. For example, 0 gives 1000
		// and 5000 gives 6000.
		if (this.state.remainingTime <= 1000L) {
			this.state.remainingTime = 1000L;
		} else {
			this.state.remainingTime += 1000L;
		}
		if (this.state.type != 0) {
			this.refreshImage(this);
		} else {
			this.setStateCode(0);
		}

		if (this.state.stateCode != 0) {
			BuildQueueManager.getInstance().addItem(this);
		}

		this.createEffect();
		this.setStateCode(this.state.stateCode);

	}

	/**
	 * Unlike setState, this only raises countdowns below 1000 ms to 1000 and never adds to longer
	 * ones, and it changes the existing state object in place.
	 */
	public void updateFromPacket(BuildingConfig config) {
		this.state.type = config.type;
		this.state.subType = config.subType;
		this.setStateCode(config.resultCode);
		this.state.remainingTime = config.remainingTime;
		this.state.extra = config.extra;

		if (this.state.remainingTime < 1000L) {
			this.state.remainingTime = 1000L;
		}

	}

	public void refreshImage(Building building) {
		building.setImageId(building.state.type);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Puts the level parameters into the 17003 command and sends it with 17009; the reply is
	 * handled in the 17009 branch, which reads 17003's result because pendingAction is 4.
	 */
	public void requestLevelUp(boolean refreshOnDone, int buildingType) {
		/* 网络消息 等级提升 */
		GameActivity.instance.showLoading();
		fillResourceCost();
		this.pendingAction = 4;
		this.refreshOnDone = refreshOnDone;
		UpgradeResponse upgrade=(UpgradeResponse)CommandManager.getInstance().getCommand(17003);
		upgrade.setLevel(buildingType, this.state.subType);
		CommandManager.getInstance().sendCommands(this, new int[]{17003, 17009});
	}

	/**
	 * Three paths: a type 1 building at level 4 with auto-upgrade on opens CityActionDialog; a
	 * build state that needs confirmation opens ConfirmRequestDialog and clears confirmed;
	 * otherwise the build request goes out at once.
	 */
	public void tryStartAction(boolean refreshOnDone, BuildState buildState) {
		fillResourceCost();
		if (this.state.type == 1 && this.state.level == 4
				&& SessionState.autoUpgrade) {
			AlertManager.show(
					GameActivity.instance,
					new CityActionDialog(GameActivity.instance, this, refreshOnDone));
		} else if (buildState.needsConfirm) {
			this.confirmed = false;
			this.refreshOnDone = refreshOnDone;
			AlertManager.show(GameActivity.instance, new ConfirmRequestDialog(
					GameActivity.instance, this, refreshOnDone, buildState));
		} else {
			this.sendBuild(refreshOnDone);
		}
	}

	/**
	 * Two-step test: first the zoomed rectangle, then the bitmap pixel under the touch, reached by
	 * dividing the offset by zoom (20 px at zoom 0.5 reads pixel 40). Transparent pixels miss. Any
	 * exception, such as a coordinate outside the bitmap or a null image, leaves the result false.
	 */
	public boolean hitTest(int x, int y) {
		boolean res = false;
		if (UiDrawUtil.isInsideRect(x, y, this.drawX, this.drawY,
				this.drawWidth, this.drawHeight)) {
			try {
				float zoom = this.map.getZoom();
				int pix = this.image
						.getPixel((int) ((x - this.drawX) / zoom),
								(int) ((y - this.drawY) / zoom));
				if (Color.alpha(pix) > 0) {
					res = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return res;
	}

	public int getWidth() {
		return this.width;
	}

	/**
	 * Adds no zoom; zoom is applied later in updateBounds.
	 */
	public int toScreenX(int x) {
		return this.baseX + x;
	}

	/**
	 * Sends 17006 with this building's queue id together with 2026 and 8005, and the 17006 reply
	 * is handled as a build reply. It differs from sendBuild in using the sendCommands overload
	 * without the leading boolean and in leaving pendingRefresh and order as they are.
	 */
	public void sendDemolish(boolean refreshOnDone) {
		this.pendingAction = 0;
		this.refreshOnDone = refreshOnDone;
		((BuildRequest) CommandManager.getInstance().getCommand(
				17006)).setQueueId(this.state.queueId);
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(this,
				new int[] { 17006, 2026, 8005 });
	}

	/**
	 * Hands the current state and parm1 to the shared cache's dispatch; nothing is sent if the
	 * cache is null.
	 */
	public void upgradeWithCost(boolean parm, int parm1) {
		this.pendingAction = 0;
		this.refreshOnDone = parm;
		if (this.cache != null) {
			this.cache.dispatch(this, this.state, parm1);
		}

	}

	public int toScreenY(int y) {
		return this.baseY + y;
	}

	/**
	 * Sends the same three commands as sendDemolish, but clears pendingRefresh and the state's
	 * order first and uses the sendCommands overload with a leading true.
	 */
	public void sendBuild(boolean refreshOnDone) {
		this.pendingRefresh = false;
		this.pendingAction = 0;
		this.refreshOnDone = refreshOnDone;
		this.state.order = 0;
		BuildRequest request = (BuildRequest) CommandManager.getInstance()
				.getCommand(17006);
		request.setQueueId(this.state.queueId);
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(true, this,
				new int[] { 17006, 2026, 8005 });
	}

	public int getHeight() {
		return this.height;
	}

	public int getImageId() {
		return this.imageId;
	}

	public void setCancelling(boolean cancelling) {
		this.cancelling = cancelling;
	}

	/**
	 * Entry point for a selection. Type 0 asks the server for the building list and opens a window
	 * on reply. Types 26 and 27 switch to the map or city view. Any other type plays its effect
	 * and hides the name label. An idle building is marked state 4 first, so getAnimationType
	 * picks from the state 3 to 5 branch.
	 */
	public void onStateChanged(int subType) {
		this.state.subType = subType;
		RequirementChecker.setCurrentTown(this);
		if (this.state.stateCode == 0) {
			this.setStateCode(4);
		}

		if (this.state.type == 0) {
			this.pendingAction = 6;
			GameActivity.instance.showLoading();
			((MilitaryBuildingList) CommandManager.getInstance().getCommand(17009))
					.setBuildingId(this.buildingId);
			CommandManager.getInstance().sendCommands(this,
					new int[] { 4001, 2026, 17009 });
		} else {
			if (this.state.type == 26) {
				GameActivity.instance.showMapView();
				this.setStateCode(0);
			} else if (this.state.type == 27) {
				GameActivity.instance.showCityView();
				this.setStateCode(0);
			} else {
				this.applyPendingAction();
				if (this.visible) {
					this.visible = false;
				}
			}

		}
		playClickSound();
	}

	/**
	 * Image 0 is never released. For other images the shared bitmap is recycled through
	 * ImageLoader by path, and imageLoaded is cleared so drawBuilding will load it again.
	 */
	public void releaseImage() {
		if (this.imageId != 0) {
			this.imageLoaded = false;
			if (this.image != null && !this.image.isRecycled()) {
				ImageLoader.recycleBitmap(ImageLoader.resolvePath(
						AssetTables.imageNames[this.imageId],
						ImageType.building));
			}

			this.image = null;
		}
	}

	public void setStateCode(int stateCode) {
		this.state.stateCode = stateCode;
	}

	/**
	 * Locks on this building while advancing. When the completion animation ends, state 3 runs
	 * finishDemolition, state 5 runs cancelAction, and any other state goes to 0 with its image
	 * refreshed; the animation is then dropped.
	 */
	public void update() {
		synchronized (this) {
			if (this.effect != null) {
				this.effect.advance();
			}

			if (animation != null) {
				animation.advance();
				if (animation.isFinished()) {
					switch (this.state.stateCode) {
					case 3:
						this.finishDemolition();
						break;
					case 5:
						this.cancelAction();
						break;
					default:
						this.state.stateCode = 0;
						this.refreshImage(this);
					}

					animation = null;
				}
			}
		}
	}

	/**
	 * Sends nothing while the build queue is locked, and pendingAction is recorded only when the
	 * request goes out.
	 */
	public void startUpgradeDialog(int action) {
		this.pendingRefresh = false;
		if (!BuildQueueManager.getInstance().isQueueLocked()) {
			(new ExpeditionCommandHandler(this.state, this)).sendRequest();
			this.pendingAction = action;
		}
	}

	/**
	 * Runs when the status bubble's countdown ends. State 1 becomes 3, raises the level and starts
	 * the build-done animation with floating text. State 2 becomes 5 and lowers the level;
	 * reaching level 0 also closes a matching open window, refreshes 17009 and resets the type.
	 * Other states only post a notification.
	 */
	public final void onProductionComplete() {
		switch (this.state.stateCode) {
			case 1:
				SoundManager.getInstance().playSound(R.raw.building_levelup);
				this.setStateCode(3);
				this.animation = new FrameAnimation(
						UiDrawUtil.getBuildOkFrames(), 0, 1);
				BuildingState tmpState = this.state;
				++tmpState.level;
				this.buildFloatText();
				this.map.invalidate();
				break;
			case 2:
				this.setStateCode(5);
				this.animation = new FrameAnimation(
						UiDrawUtil.getDestroyOkFrames(), 0, 1);
				BuildingState tmpStateTwo = this.state;
				--tmpStateTwo.level;
				if (this.state.level <= 0) {
					// The window and network work is posted to the UI thread, while the type reset
					// and repaint below run on the calling thread.
					GameActivity.instance.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							GameWindow currentWindow = Building.this.windowController
									.getCurrentWindow();
							if (currentWindow != null
									&& currentWindow.getTabIndex() == Building.this.state.type) {
								Building.this.windowController.close();
								switch (Building.this.state.type) {
									case 8:
									case 9:
									case 10:
									case 11:
									case 13:
									case 15:
									case 16:
									case 17:
									case 18:
									case 19:
									case 20:
									case 21:
										GameActivity.instance.showLoading();
								}
							}

							CommandManager
									.getInstance()
									.sendCommands(
											Building.this,
											new int[] { 17009 });
						}
					});
					// Types 22 and 7 keep their type at level 0; every other type turns back into
					// an empty slot.
					if (Building.this.state.type != 22
							&& Building.this.state.type != 7) {
						Building.this.state.type = 0;
					}

					Building.this.refreshImage(Building.this);
					Building.this.map.invalidate();
				}
				break;
			default:
				NotificationHelper.showNotificationTitle(R.string.app_name,
						"info.status = " + state.stateCode);
				break;

		}
	}

	/**
	 * Scales the rectangle about the map's origin: x' = x + (originX - x)(1 - zoom). For example x
	 * 200, origin 100 and zoom 0.5 give 150, and a width of 80 becomes 40.
	 */
	public void updateBounds() {
		this.drawX = this.screenX - this.offsetX;
		this.drawY = this.screenY - this.offsetY;
		this.drawWidth = this.width;
		this.drawHeight = this.height;
		float zoom = this.map.getZoom();
		this.drawX = (int) ((float) this.drawX + (this.map.getOriginX() - this.drawX)
				* (1.0F - zoom));
		this.drawY = (int) ((float) this.drawY + (this.map.getOriginY() - this.drawY)
				* (1.0F - zoom));
		this.drawWidth = (int) ((float) this.drawWidth * zoom);
		this.drawHeight = (int) ((float) this.drawHeight * zoom);
	}

	/**
	 * Refreshes the anchor from the map first, so the value is correct even if drawBuilding has
	 * not run since the map moved.
	 */
	public int getDrawX() {
		this.updateScreenPosition();
		return this.drawX;
	}

	public int getDrawY() {
		this.updateScreenPosition();
		return this.drawY;
	}

	public CityMap getMap() {
		return this.map;
	}

	/**
	 * Only state 1 (Building) and state 2 (Destroying) show the status bubble; every other code
	 * hides it.
	 */
	public BuildingProgressBar.ProgressType getBubbleState() {
		return this.state.stateCode == 0 ? ProgressType.Hide
				: (this.state.stateCode == 1 ? ProgressType.Building
				: (this.state.stateCode == 2 ? ProgressType.Destroying
				: (this.state.stateCode == 3 ? ProgressType.Hide
				: (this.state.stateCode == 5 ? ProgressType.Hide
				: ProgressType.Hide))));
	}

	/**
	 * Chooses the map effect index from state code, type and level. The group is types 1, 22 and 7
	 * to 15. State 1: group types above level 0 give 4, others 5. State 2: group types give 4,
	 * except type 7 at level 0 gives 5; other types give 5. States 3 to 5: non-group gives 2;
	 * group gives 0, with type 1 at level 1 giving 1 and types 7 or 22 at level 0 giving 3. Any
	 * other code gives -1.
	 */
	public int getAnimationType() {
		byte tag = 5;
		byte fallbackTag = -1;
		int statecode = this.state.type;
		int level = this.state.level;
		switch (this.state.stateCode) {
			case 1:
				// && binds tighter than ||, so level 0 breaks out with 5 even for group types,
				// e.g. type 8 at level 0.
				if (statecode != 1 && statecode != 22
						&& (statecode < 7 || statecode > 15) || level == 0) {
					break;
				}
				tag = 4;
				break;
			case 2:
				if (statecode != 1 && statecode != 22
						&& (statecode < 7 || statecode > 15)) {
					break;
				}
				fallbackTag = 4;
				if (statecode == 7 && level == 0) {
					break;
				}
				// falls through to default
			default:
				tag = fallbackTag;
				break;
			case 3:
			case 4:
			case 5:
				if (statecode != 1 && statecode != 22
						&& (statecode < 7 || statecode > 15)) {
					tag = 2;
					break;
				}
				tag = 0;
				if (statecode == 1 && level == 1) {
					tag = 1;
				}

				if ((statecode == 7 || statecode == 22) && level == 0) {
					tag = 3;
				}
				break;
		}

		return tag;

	}

	/**
	 * Only an active countdown (state 1 or 2) reacts, opening the confirm dialog for it.
	 */
	public void onTap() {
		if (this.state.stateCode == 1 || this.state.stateCode == 2) {
			AlertManager.show(GameActivity.instance,
					new ActionConfirmDialog());
		}

	}

	/**
	 * Same states as onTap, but goes straight to showConfirmRequest without a dialog.
	 */
	public void onLongPress() {
		if (this.state.stateCode == 1 || this.state.stateCode == 2) {
			this.showConfirmRequest();
		}

	}

	/**
	 * Dispatches every reply by protocol id. For 17009 the meaning depends on pendingAction, which
	 * the sender set before sending, so a new request sent before the reply arrives changes how
	 * that reply is read.
	 */
	@Override
	public void onCmmandFinished(NetCommand cmd) {
		int type = cmd.protocolId;
		switch (type) {
			case 2012:
				ResourceManager.getInstance().refresh();
				break;
			// Asks for 1005 at once, then acts on the 8019 result code: -2 and -1 show an alert or
			// toast, 1 continues the flow, and any other code only hides the loading view.
			case 8019:
				CommandManager.getInstance().sendCommands(this, new int[] { 1005 });
				AttackResponse attempt = (AttackResponse) CommandManager
						.getInstance().getCommand(8019);
				switch (attempt.stateCode) {
					case -2:
						GameActivity.instance.hideLoading();
						AlertManager.show(
								GameActivity.instance,
								new ConfirmAlert(
										GameActivity.instance));
						break;
					case -1:
						GameActivity.instance.hideLoading();
						MainUi.getInstance().animToast.showToast(cmd.errorMessage);
						break;
					case 1:
						if (this.confirmed) {
							CityData cityData = (CityData) CommandManager.getInstance()
									.getCommand(1005);
							PlayerStatusCommand armyResponse = (PlayerStatusCommand) CommandManager
									.getInstance().getCommand(8020);
							// Charges the city with the cost of the first item in the first group
							// of the 8020 data before starting the upgrade.
							cityData.addAmount(-armyResponse.groups.get(0).items.get(0).cost);
							this.requestStartUpgrade();
						} else {
							GameActivity.instance.hideLoading();
							if (attempt.result == 0) {
								AlertManager.show(
										GameActivity.instance,
										new BuildingTipWindow(
												GameActivity.instance));
							} else if (attempt.result == 1) {
								// Result 1 installs the state carried by the 17006 command.
								this.setState(((BuildRequest) CommandManager
										.getInstance().getCommand(17006))
										.state);
								if (this.refreshOnDone) {
									this.showConfirmRequest();
								}
							} else if (attempt.result == -1) {
								MainUi.getInstance().animToast
										.showToast(attempt.message);
							}
						}
						break;
					default:
						GameActivity.instance.hideLoading();
				}
				break;
			// Reply to the dialog's 17004 request; only success settles the building back to idle.
			case 17004:
				if (cmd.stateCode == 1) {
					this.finishConstruction();
				}
				break;
			case 17005:
				GameActivity.instance.hideLoading();
				if (cmd.stateCode == 0) {
					AlertManager.show(GameActivity.instance,
							new BuildingTipWindow(GameActivity.instance));
				} else if (cmd.stateCode == 1) {
					SpeedupRequest speedup = (SpeedupRequest) CommandManager
							.getInstance().getCommand(17005);
					// Adds 100 ms before setState pads the time further, so a server time of 5000
					// ms ends up as 6100.
					speedup.state.remainingTime += 100L;
					this.setState(speedup.state);
				}
				break;
			// Build reply: -1 shows the server error and closes any active guide, 0 shows the tip
			// window, and 1 installs the new state.
			case 17006:
				GameActivity.instance.hideLoading();
				if (cmd.stateCode == -1) {
					if (GuideView.isActive()) {
						GuideView.getInstance().destroy();
					}

					DialogUtils.showDialog(cmd.errorMessage, null);
				} else if (cmd.stateCode == 0) {
					AlertManager.show(GameActivity.instance,
							new BuildingTipWindow(GameActivity.instance));
				} else if (cmd.stateCode == 1) {
					SoundManager.getInstance().playSound(R.raw.building_start);
					BuildingState builtState = ((BuildRequest) CommandManager
							.getInstance().getCommand(17006)).state;
					this.setState(builtState);
					// Reaching level 9 removes one unit from the 8005 army entry with id 55,
					// dropping the entry once its count reaches 0.
					if (builtState.level == 9) {
						ArmyList armyList = (ArmyList) CommandManager.getInstance()
								.getCommand(8005);
						ArmyEntry entry = armyList.findEntry(55L);
						if (entry != null) {
							--entry.count;
							if (entry.count <= 0) {
								armyList.removeEntry(entry);
							}
						}
					}

					CityData city = (CityData) CommandManager.getInstance()
							.getCommand(1005);
					// Both branches end in the same call, so refreshOnDone alone decides whether
					// showConfirmRequest follows.
					if (SessionState.quickBuild && this.state.type == 1
							&& this.state.level == 4 && city.order == 1
							&& !SessionState.skipConfirm) {
						if (this.refreshOnDone) {
							this.showConfirmRequest();
						}
					} else if (this.refreshOnDone) {
						this.showConfirmRequest();
					}

					// The cost snapshot is deducted only when pendingAction is not 0; sendBuild
					// and sendDemolish set it to 0.
					if (this.pendingAction != 0) {
						RequirementChecker.deductResources(this.resourceCost);
					}
				}
				break;
			// Reply to requestStartUpgrade, applied only while pendingRefresh is set. The break
			// inside the cancelling branch leaves the switch without applying the server time.
			case 17007:
				GameActivity.instance.hideLoading();
				if (cmd.stateCode == 1) {
					BuildingConfig config = (BuildingConfig) CommandManager
							.getInstance().getCommand(17007);
					if (this.pendingRefresh) {
						if (this.statusBubble != null) {
							if (this.cancelling) {
								this.cancelling = false;
								this.statusBubble.start(
										ProgressType.Hide,
										0L,
										state.total, "");
								CityCountdownManager.getInstance()
										.refreshView();
								this.state.remainingTime = 0L;
								break;
							} else if (config.remainingTime > 0L) {
								// Plays the time cut as a speed-up: an old countdown of 60000 ms
								// and a server time of 20000 ms animate a 40000 ms jump.
								this.statusBubble
										.startSpeedup(this.state.remainingTime
												- config.remainingTime);
							}
						}

						CityCountdownManager.getInstance().refreshView();
						this.state.remainingTime = config.remainingTime;
					}
				} else if (cmd.stateCode == 0 && this.pendingRefresh) {
					this.state.remainingTime = 0L;
				}
				break;
			case 17009:
				// pendingAction 4 means the reply completes requestLevelUp, so the outcome is read
				// from the 17003 command.
				if (this.pendingAction == 4) {
					this.pendingAction = -1;
					UpgradeResponse upgrade = (UpgradeResponse) CommandManager
							.getInstance().getCommand(17003);
					if (upgrade.stateCode == 1) {
						SoundManager.getInstance().playSound(
								R.raw.building_start);
						this.setState(upgrade.state);
						RequirementChecker.deductResources(this.resourceCost);
						if (this.refreshOnDone) {
							this.showConfirmRequest();
						}
					} else if (upgrade.stateCode == 0) {
						AlertManager.show(
								GameActivity.instance,
								new BuildingTipWindow(
										GameActivity.instance));
					} else if (cmd.stateCode == -1) {
						if (GuideView.isActive()) {
							GuideView.getInstance().destroy();
						}

						DialogUtils.showDialog(cmd.errorMessage, null);
					}
				} else if (this.pendingAction == 5) {
					this.pendingAction = -1;
					DataCenter.Cache dataCache = DataCenter.getInstance().getCache();
					NetCommand cached = dataCache.getCommand(531);
					if (cached.stateCode == 1) {
						this.setState(dataCache.getState(531));
						RequirementChecker.deductResources(this.resourceCost);
						if (this.refreshOnDone) {
							this.showConfirmRequest();
						}
					} else if (cached.stateCode == 0) {
						AlertManager.show(
								GameActivity.instance,
								new BuildingTipWindow(
										GameActivity.instance));
					} else if (cmd.stateCode == -1) {
						if (GuideView.isActive()) {
							GuideView.getInstance().destroy();
						}

						DialogUtils.showDialog(cmd.errorMessage, null);
					}
				} else if (this.pendingAction == 6) {
					this.onUpgradeClicked();
				} else {
					GameActivity.instance.hideLoading();
					if (cmd.stateCode == -1) {
					}
				}

				// Loading is hidden after every 17009 branch, including the ones that already hid
				// it.
				GameActivity.instance.hideLoading();
				break;
		}

	}

	/**
	 * Sends 17005 with the queue id unless the queue is locked; the reply installs the returned
	 * state.
	 */
	public void sendCancel() {
		this.pendingRefresh = false;
		this.fillResourceCost();
		if (!BuildQueueManager.getInstance().isQueueLocked()) {
			GameActivity.instance.showLoading();
			this.pendingAction = 1;
			this.state.order = 0;
			((SpeedupRequest) CommandManager.getInstance().getCommand(
					17005))
					.setQueueId(this.state.queueId);
			CommandManager.getInstance().sendCommands(this,
					new int[] { 17005 });
		}

	}

	/**
	 * Puts the current state into 17007 and sets pendingRefresh so that the reply updates the
	 * countdown.
	 */
	public void requestStartUpgrade() {
		this.pendingRefresh = true;
		((BuildingConfig) CommandManager.getInstance().getCommand(
				17007)).setState(this.state);
		CommandManager.getInstance().sendCommands(this,
				new int[] { 17007 });
	}

	/**
	 * Builds an ExpeditionListHandler for the current state and sends its request.
	 */
	public void showConfirmRequest() {
		(new ExpeditionListHandler(this.state, this)).sendRequest();
	}

	public int getPendingAction() {
		return this.pendingAction;
	}

	/**
	 * Inner class, so it reads and changes the enclosing building's state and pendingAction.
	 */
	public class ActionConfirmDialog extends BaseAlert {
		public ActionConfirmDialog() {
			super(GameActivity.instance);
			String buildingName = CommandRegistry.nameOf(state.type);
			int level = state.level;
			// State 1 at level 0 shows a fixed message; at a higher level it formats name, level
			// and level + 1. State 2 formats name, level and level - 1. Other states set no
			// message.
			switch (state.stateCode) {
				case 1:
					if (level == 0) {
						this.setMessage(GameActivity.instance
								.getString(R.string.nv01s110)
								+ GameActivity.instance
								.getString(R.string.S10861)
								+ GameActivity.instance
								.getString(R.string.S10862));
					} else {
						this.setMessage(String.format(GameActivity.instance
								.getString(R.string.nv01s111)
								+ GameActivity.instance
								.getString(R.string.S10865), buildingName, level,
								1 + level));
					}
					break;
				case 2:
					this.setMessage(String.format(GameActivity.instance
							.getString(R.string.S10867), buildingName, level, level - 1));
					break;
				default:
			}
		}

		/**
		 * Sends 17004 with the queue id together with 17009. The 17009 reply with pendingAction 2
		 * takes the plain branch and only hides loading, while 17004's success resets the
		 * building.
		 */
		@Override
		public void onPrimaryAction() {
			pendingAction = 2;
			GameActivity.instance.showLoading();
			((CancelRequest) CommandManager.getInstance().getCommand(
					17004)).setQueueId(state.queueId);
			CommandManager.getInstance().sendCommands(Building.this,
					new int[] { 17004, 17009 });
		}
	}
}
