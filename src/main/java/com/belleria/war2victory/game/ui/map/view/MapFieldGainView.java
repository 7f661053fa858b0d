/*
 * Custom view that draws a horizontal gathering track with reward slots placed along it by their
 * value. Each slot shows an item icon, an arrow down to the track, a lock or available icon, and
 * its value. setRewards builds the GainSlot list, setProgress stores the slot total and the
 * reached progress, and onMeasure derives the paddings from the width. layoutSlots runs on every
 * size change and every invalidate(), and it positions the track, its fill and each slot. Touches
 * select the slot under the finger, and lifting the finger opens a TreasureUseWindow2 for that
 * slot over the window given by setWindow.
 */
package com.belleria.war2victory.game.ui.map.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.model.PlayerSubEntry;
import com.belleria.war2victory.game.ui.map.TreasureUseWindow2;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.ArrayList;

/**
 * 显示野地采集资源信息
 */
public class MapFieldGainView extends View {

	/** 采集槽列表 */
	private ArrayList<GainSlot> gainSlots;

	/**
	 * Set in onMeasure to an eighth of the width; topPadding and leftPadding copy it, and
	 * topPadding is also each slot's icon size.
	 */
	private int sidePadding;
	private int topPadding;
	private int leftPadding;
	private int width;
	private Bitmap arrowBmp;
	private int arrowWidth;
	private int arrowHeight;
	private Paint textPaint;
	private int textLineHeight;
	private float textSize;
	private int textColor;

	private boolean initialized = false;
	/** 采集槽总数 */
	protected int slotTotal;

	/** 触摸的位置 */
	private int touchX = -1;
	private int touchY = -1;
	/** 是否按下 */
	private boolean pressed = false;

	private Bitmap lockIcon;
	private int lockHeight;
	private Bitmap availableIcon;
	private int progressBgHeight;
	private Bitmap progressBgBmp;
	private NinePatch progressBg;
	private Rect progressBgRect;

	private int viewHeight;
	private int viewWidth;

	/**
	 * Within this view only setProgress sets this, and only when both the slot total and the
	 * progress are positive.
	 */
	public boolean showProgress = false;
	private int maxProgress;
	private Bitmap progressFillBmp;
	private NinePatch progressFill;
	private Rect filledBounds;

	private GameWindow window;
	private Bitmap progressValueBmp;
	private int progressValueWidth;
	private int progressValueHeight;
	private Rect progressValueSrc;
	private Bitmap contentBgBmp;
	private NinePatch contentBg;
	private Rect contentRect;

	public MapFieldGainView(Context context) {
		super(context);
		init();
	}

	public MapFieldGainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapFieldGainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Width always takes the spec size, whatever the measure mode.
	 */
	private int measureWidth(int measureSpec) {
		int result;
		int specSize = MeasureSpec.getSize(measureSpec);

		result = specSize;

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// topPadding here is set by onMeasure just before this call. Without an exact height, the text
			// line, two arrow heights, the progress bar and the top padding are stacked, and
			// AT_MOST clamps that sum.
			result = textLineHeight + arrowHeight + progressBgHeight
					+ arrowHeight + topPadding;
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private void updateSlotSelection() {
		// Walks from the last slot so the one drawn on top wins. Once pressed, slots are only
		// deselected as the finger leaves them. No new slot is selected until ACTION_UP or
		// ACTION_CANCEL clears pressed.
		for (int i = gainSlots.size() - 1; i >= 0; i--) {
			GainSlot curSlot = gainSlots.get(i);
			if (pressed) {
				if (!curSlot.contains(touchX, touchY)) {
					curSlot.setSelected(false);
				}
			} else {
				if (curSlot.contains(touchX, touchY)) {
					pressed = true;
					curSlot.setSelected(true);
				} else {
					curSlot.setSelected(false);
				}
			}
		}
	}

	private void init() {
		if (!initialized) {
			initialized = true;
			
			// Resources come from GameActivity.instance, which must exist before the view is
			// built.
			Resources res = GameActivity.instance.getResources();
			textSize = res.getDimension(R.dimen.font_win_text_content_size);

			gainSlots = new ArrayList<MapFieldGainView.GainSlot>();

			textColor = res.getColor(R.color.green);
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTypeface(Typeface.DEFAULT);
			textPaint.setColor(textColor);

			Paint.FontMetrics pmSrc = textPaint.getFontMetrics();
			// Line height spans the font's top to its descent, rounded up, plus 2 pixels.
			textLineHeight = (int) Math.ceil(pmSrc.descent - pmSrc.top) + 2;

			arrowBmp = ImageLoader.loadResource(R.drawable.top_arrow);
			arrowWidth = arrowBmp.getWidth();
			arrowHeight = arrowBmp.getHeight();

			lockIcon = ImageLoader.loadResource(R.drawable.field_item_lock);
			availableIcon = ImageLoader
					.loadResource(R.drawable.icon_available);
			lockHeight = lockIcon.getHeight();

			progressBgBmp = ImageLoader
					.loadResource(R.drawable.field_progress_bg);
			progressBgHeight = progressBgBmp.getHeight();
			progressBg = new NinePatch(progressBgBmp,
					progressBgBmp.getNinePatchChunk(), null);
			progressBgRect = new Rect();

			progressFillBmp = ImageLoader
					.loadResource(R.drawable.field_progress_green);
			progressFill = new NinePatch(progressFillBmp,
					progressFillBmp.getNinePatchChunk(), null);
			filledBounds = new Rect();

			progressValueBmp = ImageLoader
					.loadResource(R.drawable.game_progress_value);
			progressValueWidth = progressValueBmp.getWidth();
			progressValueHeight = progressValueBmp.getHeight();
			progressValueSrc = new Rect(0, 0, progressValueWidth,
					progressValueHeight);

			contentBgBmp = ImageLoader.loadResource(R.drawable.content_bg);
			contentBg = new NinePatch(contentBgBmp,
					contentBgBmp.getNinePatchChunk(), null);
			contentRect = new Rect();
		}
	}

	private void layoutSlots() {
		// The track runs from leftPadding to width minus leftPadding, starts below the arrow row
		// and is as tall as the track bitmap.
		int slotAreaLeft = leftPadding;
		int slotAreaTop = topPadding + arrowHeight;
		int slotAreaRight = width - leftPadding;
		int slotAreaBottom = progressBgHeight + slotAreaTop;

		int slotAreaWidth = slotAreaRight - slotAreaLeft;
		progressBgRect
				.set(slotAreaLeft, slotAreaTop, slotAreaRight, slotAreaBottom);

		// The content background starts a third of the top padding down and fills the measured
		// size.
		contentRect.set(0, topPadding / 3, viewWidth, viewHeight);

		// The fill covers maxProgress out of slotTotal of the track. Example: width 400 gives
		// leftPadding 50 and a track 300 wide; slotTotal 10 and maxProgress 4 end the fill at 50 +
		// 30 * 4 = 170.
		if (showProgress) {
			// 强制转换为double是鉴于slotAreaWidth和slotTotal可能为0
			int progressRight = (int) (slotAreaLeft + (double) slotAreaWidth
					/ slotTotal * maxProgress);

			filledBounds.set(slotAreaLeft, slotAreaTop, progressRight,
					slotAreaBottom);
		} else {
			// Without progress the fill gets zero width.
			filledBounds.set(slotAreaLeft, slotAreaTop, slotAreaLeft,
					slotAreaBottom);
		}

		// Each slot is laid out again because its place depends on the width, the paddings and
		// slotTotal.
		for (int i = 0, count = gainSlots.size(); i < count; i++) {
			gainSlots.get(i).layout();
		}
	}

	public int getSlotTotal() {
		return slotTotal;
	}

	/**
	 * A slot total of 0 or less changes nothing. A progress of 0 or less is stored but leaves
	 * showProgress as it was. Layout picks up the new values on the next invalidate() or size
	 * change.
	 */
	public void setProgress(int slotTotal, int maxProgress) {
		if (slotTotal > 0) {
			this.slotTotal = slotTotal;
			this.maxProgress = maxProgress;
			if (maxProgress > 0) {
				showProgress = true;
			}
		}
	}

	public void setWindow(GameWindow window) {
		this.window = window;
	}

	/**
	 * 设置奖励数据
	 * 
	 * @param rewards
	 *            奖励数据
	 */
	public void setRewards(ArrayList<PlayerSubEntry> rewards) {
		// Each new slot gets the previous distinct value as its position, which marks the start of
		// its span on the track.
		gainSlots.clear();
		// 上一个奖励所占的位置
		int lastValue = 0;
		for (int i = 0, count = rewards.size(); i < count; i++) {

			PlayerSubEntry cur = rewards.get(i);
			GainSlot slot = new GainSlot(this, cur.value, lastValue, cur.id,
					cur.name, cur.desc, cur.count, cur.visible);

			if (lastValue != cur.value) {
				lastValue = cur.value;
			}

			// An earlier unpaired slot with the same value gives the new slot its position, and
			// the two are pushed apart, the earlier one to the left and the new one to the right.
			// Example: values 3, 5, 5 first get positions 0, 3, 5; the third slot pairs with the
			// second and takes position 3, and a fourth slot of value 5 would find no unpaired
			// match.
			for (int j = i - 1; j >= 0; j--) {
				GainSlot lastSlot = gainSlots.get(j);
				if (lastSlot.direction == 0 && lastSlot.value == slot.value) {
					slot.position = lastSlot.position;

					lastSlot.setDirection(-1);
					slot.setDirection(1);
					break;
				}
			}
			gainSlots.add(slot);
		}
	}

	public int getTopPadding() {
		return topPadding;
	}

	@Override
	public void invalidate() {
		// Laying out again before each redraw keeps the slots in step with progress, rewards and
		// size changes made since the last frame.
		layoutSlots();
		super.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The track is drawn over the content background and the slots on top of it; later slots
		// cover earlier ones where they overlap.
		contentBg.draw(canvas, contentRect);

		progressBg.draw(canvas, progressBgRect);
		if (showProgress) {
			progressFill.draw(canvas, filledBounds);
		}

		for (int i = 0, count = gainSlots.size(); i < count; i++) {
			gainSlots.get(i).draw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		viewWidth = width;
		// Example: a width of 400 gives 50 for every padding.
		sidePadding = width / 8;
		topPadding = sidePadding;
		leftPadding = sidePadding;
		viewHeight = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, viewHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// layoutSlots and GainSlot.layout read this field, not viewWidth from onMeasure.
		width = w;

		layoutSlots();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are stored first because updateSlotSelection reads them from the fields.
		touchX = (int) event.getX();
		touchY = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			updateSlotSelection();
			break;
		case MotionEvent.ACTION_MOVE:
			updateSlotSelection();
			break;
		case MotionEvent.ACTION_UP:
			// Only the last selected slot opens its detail; pressed and the touch point are then
			// reset for the next gesture.
			for (int i = gainSlots.size() - 1; i >= 0; i--) {
				GainSlot curSlot = gainSlots.get(i);
				if (curSlot.isSelected()) {
					curSlot.setSelected(false);
					curSlot.openDetail();
					break;
				}
			}
			pressed = false;
			touchX = -1;
			touchY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture clears every selection without opening anything.
			for (int i = gainSlots.size() - 1; i >= 0; i--) {
				gainSlots.get(i).setSelected(false);
			}
			pressed = false;
			touchX = -1;
			touchY = -1;
			break;
		}
		// Returning true keeps move and up events coming to this view; invalidate() also reruns
		// the layout.
		invalidate();
		return true;
	}

	/**
	 * 采集槽信息类
	 */
	class GainSlot implements ImageLoader.ImageCallback {
		/**
		 * Read for the slot total and the top padding; the other view fields are reached through
		 * the enclosing instance.
		 */
		private MapFieldGainView owner;

		/** 所占位置 */
		public int value;
		/** 副本位置 */
		public int position;

		/** 方向 */
		private int direction = 0;

		/** 是否选中 */
		private boolean selected;

		/** 道具的图标 */
		private Bitmap icon;

		/** 图标图片的源区域 */
		private Rect imageRect;
		/** icon贴图的区域 */
		private Rect bounds;
		/** 荣誉值显示的位置 */
		private Rect textBounds;

		/** 道具id */
		private int itemId;
		/** 道具名字 */
		private String itemName;
		/** 道具描述 */
		private String itemDesc;
		/** 道具数量 */
		private int itemCount;
		
		private Paint paint;
		/** 是否是特殊的道具 */
		private boolean special;


		/**
		 * 构造函数
		 * 
		 * @param view
		 *            显示此采集信息的View
		 * @param value
		 *            所占位置
		 * @param position
		 *            副本位置
		 * @param resId
		 *            道具id
		 * @param title
		 *            道具名字
		 * @param desc
		 *            道具描述
		 * @param count
		 *            道具数量
		 */
		public GainSlot(MapFieldGainView view, int value, int position,
				int resId, String title, String desc, int count) {
			// layout() runs here with the view's current values, and again each time the view lays
			// out its slots.
			this.owner = view;

			this.value = value;
			this.position = position;

			// 保存道具信息
			this.itemId = resId;
			this.itemName = title;
			this.itemDesc = desc;
			this.itemCount = count;

			this.bounds = new Rect();
			this.textBounds = new Rect();

			layout();

			// The icon may be null until imageLoaded() delivers it, and draw() skips it meanwhile.
			// When a bitmap comes back at once, imageRect stays null, which drawBitmap treats as
			// the whole bitmap.
			icon = ImageLoader.loadImage(resId, ImageType.cimelia, this);
		}

		/**
		 * 构造函数
		 * 
		 * @param view
		 *            显示此采集信息的View
		 * @param value
		 *            所占位置
		 * @param position
		 *            副本位置
		 * @param resId
		 *            道具id
		 * @param title
		 *            道具名字
		 * @param desc
		 *            道具描述
		 * @param count
		 *            道具数量
		 * @param special
		 *            是否是特殊道具
		 */
		public GainSlot(MapFieldGainView view, int value, int position,
				int resId, String title, String desc, int count, boolean special) {
			this(view, value, position, resId, title, desc, count);
			// 保存特殊道具的标识
			this.special = special;
		}

		/**
		 * 获得位置的偏移
		 * 
		 * @return 位置的偏移
		 */
		private int getDirectionOffset() {
			// A paired slot is shifted by half the side padding, left for -1 and right for 1.
			// Example: sidePadding 50 gives a shift of 25 either way.
			int directionOffset = 0;
			switch (direction) {
			case -1:
				directionOffset = -sidePadding / 2;
				break;
			case 1:
				directionOffset = sidePadding / 2;
				break;
			}
			return directionOffset;
		}

		/**
		 * 打开详细界面
		 */
		public void openDetail() {
			// The window given to the view by setWindow becomes the parent of the detail window.
			TreasureUseWindow2 window = new TreasureUseWindow2(
					MapFieldGainView.this.window, itemName, itemCount, itemId,
					itemDesc);
			GameActivity.instance.windowManager.showWindow(window);
		}

		/**
		 * 设置方向
		 * 
		 * @param direction
		 *            方向
		 */
		public void setDirection(int direction) {
			this.direction = direction;
		}

		/**
		 * 绘制
		 * 
		 * @param canvas
		 */
		public void draw(Canvas canvas) {
			// The icon size equals the top padding, the same width layout() gives bounds.
			int treasureSize = owner.getTopPadding();

			if (icon != null) {
				canvas.drawBitmap(icon, imageRect, bounds, paint);
				if (special) {
					canvas.drawBitmap(ImageLoader.loadResource(
							R.drawable.special_item_bg), imageRect, bounds,
							paint);
				}
			}

			// The value marker is left out for a slot at or past the slot total, which sits at the
			// end of the track.
			if(value < slotTotal) {
				canvas.drawBitmap(progressValueBmp, progressValueSrc,
						textBounds, paint);
			}

			// Subtracting the offset undoes the shift in bounds, so the arrow stays centred on the
			// slot's unshifted point while the icon moves aside.
			canvas.drawBitmap(arrowBmp, bounds.left + treasureSize / 2
					- arrowWidth / 2 - getDirectionOffset(), bounds.bottom,
					paint);

			// Slots whose value is above the reached progress show the lock icon; the rest show
			// the available icon.
			if (maxProgress < value) {
				canvas.drawBitmap(lockIcon, bounds.right - 50, bounds.bottom
						- 15 - lockHeight, paint);
			} else {
				canvas.drawBitmap(availableIcon, bounds.right - 50,
						bounds.bottom - 15 - lockHeight, paint);
			}

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.create("BOLD", Typeface.BOLD));
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(getResources()
					.getColor(R.color.window_content_system_yellow));

			// The value text is centred on the marker's right edge, which is the slot's point on
			// the track.
			canvas.drawText(
					Integer.toString(value),
					textBounds.right,
					bounds.bottom + progressBgHeight + textLineHeight
							+ progressBgHeight + 12, paint);
		}

		/**
		 * 设置是否被选中
		 * 
		 * @param selected
		 *            某槽位是否被选中
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		/**
		 * 此视图中的采集槽位的位置是否包含了参数中的位置
		 * 
		 * @param x
		 *            X坐标
		 * @param y
		 *            Y坐标
		 * @return 此视图中的采集槽位的位置是否包含了参数中的位置
		 */
		public boolean contains(int x, int y) {
			// Edges count as inside.
			return x >= this.bounds.left && x <= this.bounds.right
					&& y >= this.bounds.top && y <= this.bounds.bottom;
		}

		/**
		 * 获得采集槽位的选择状态
		 * 
		 * @return 采集槽位是否被选中
		 */
		public boolean isSelected() {
			return selected;
		}

		/**
		 * 设置可以获取的槽位位置参数
		 */
		public void layout() {
			int totalValue = owner.getSlotTotal();
			int width = owner.getTopPadding();
			int totalWidth = MapFieldGainView.this.width - leftPadding * 2;
			// A slot's point sits value / total of the track width right of leftPadding. Example:
			// width 400, total 10 and value 5 give 50 + 150 = 200.
			int centerX = (int) (leftPadding + (double) value / totalValue
					* totalWidth);
			// The marker is centred vertically inside the track.
			int textTop = topPadding
					+ arrowHeight
					+ ((progressBgHeight - progressValueHeight) / 2);
			int textBottom = textTop + progressValueHeight;
			textBounds.set(centerX - progressValueWidth, textTop, centerX,
					textBottom);
			// The icon centres on the midpoint between position and value. With position 3 it
			// moves back 30 to 170, halfway between 140 and 200.
			int deltaWidth = centerX
					- (int) ((double) (value - position) / 2.0 / totalValue * totalWidth);
			// Icons occupy the top band of the view, as tall and as wide as the top padding.
			bounds.top = 0;
			bounds.bottom = bounds.top + topPadding;
			bounds.left = deltaWidth - width / 2 + getDirectionOffset();
			bounds.right = deltaWidth + width / 2 + getDirectionOffset();
		}

		@Override
		public void imageLoaded(Bitmap bitmap, String param) {
			// The source rect covers the whole bitmap; invalidate() on the owner lays the slots
			// out again and redraws them with the icon.
			imageRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			icon = bitmap;
			owner.invalidate();
		}

	}
}
