/*
 * A horizontal slider built from nine-patch bitmaps: a track, a yellow bar from the left to the
 * thumb, a green bar from the thumb to the right, and a red bar of fixed pixel length that starts
 * at the thumb and is drawn over the green. Each bar gets a label and arrow above it when there is
 * room. setRange turns the second value into the red bar's length, and setProgress places the
 * thumb, rebuilds the bar rectangles and notifies the listener. Touches on or near the thumb drag
 * it. All geometry depends on viewWidth, so onSizeChanged reapplies the range after layout, and
 * labelOffset reserves the top strip for labels and arrows.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;

/**
 * 拖动条控件
 */
public class NewTaxationSeekBar extends View {
	
	/**
	 * 进度变更接口
	 */
	public interface ProgressListener {		
		/**
		 * 当进度改变时
		 * @param progress 当前进度
		 */
		public void onProgressChanged(int progress);
	}
	
	public NewTaxationSeekBar( Context context ) {
		super( context );
		
		initResources();
	}

	public NewTaxationSeekBar( Context context, AttributeSet attrs ) {
		super( context, attrs );
		
		initResources();
	}

	public NewTaxationSeekBar( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		
		initResources();
	}
	
	private Bitmap thumbBitmap;				// 滑块
	private int thumbWidth;
	private int thumbHeight;
	/**
	 * Left edge of the thumb in view pixels, ranging from 0 to viewWidth - thumbWidth - barTravel.
	 */
	private int thumbX;
	
	private NinePatch trackPatch;			// 轨道
	private Bitmap trackBitmap;
	private Rect trackRect;
	private int trackHeight;
	
	private NinePatch yellowBarPatch;		// 黄条
	private Bitmap yellowBar;
	private Rect yellowBarRect;
	private int yellowBarHeight;
	
	private NinePatch greenBarPatch;		// 绿条
	private Bitmap greenBar;
	private Rect greenBarRect;
	private int greenBarHeight;
	
	private NinePatch redBarPatch;			// 红条
	private Bitmap redBar;	
	private Rect redBarRect;
	private int redBarHeight;
	
	private PaintFlagsDrawFilter drawFilter;
	
	private String greenLabel;				// 标签
	private int greenLabelWidth;
	private Bitmap greenArrow;
	private String redLabel;
	private int redLabelWidth;
	private Bitmap redArrow;
	private String yellowLabel;
	private int yellowLabelWidth;
	private Bitmap yellowArrow;
	private int arrowWidth;
	private int arrowHeight;
	private Paint paint;
	
	private int viewWidth;
	private int viewHeight;	
	private int progress;					// 当前进度
	private int maxValue;
	/**
	 * The curValue last passed to setRange, kept so onSizeChanged can recompute barTravel with the
	 * real width.
	 */
	private int totalValue;
	/**
	 * Pixel length of the red bar; it is also taken off the thumb's travel, so the red bar always
	 * fits to the right of the thumb.
	 */
	private int barTravel;
	/**
	 * Height of the strip above the bars, holding one text line, an arrow and 6 px of spacing; the
	 * thumb and bars are drawn below it.
	 */
	private int labelOffset;
	private int labelTextHeight;
	
	private boolean initialized = false;
	private ProgressListener progressListener;
	
	private void initResources() {
		// Every constructor calls this, and the flag makes sure the bitmaps and measurements are
		// loaded only once.
		if (!this.initialized) {
			this.initialized = true;
			
			this.drawFilter = new PaintFlagsDrawFilter( 0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG );
			
			this.paint = new Paint();
			this.paint.setAntiAlias( true );
			this.paint.setTextSize( 25.0f );
			// With centred alignment, the x passed to drawText is the label's midpoint, which is
			// how onDraw centres labels over bars.
			this.paint.setTextAlign(Paint.Align.CENTER);
			this.paint.setTypeface(Typeface.MONOSPACE);
			this.paint.setColor( getContext().getResources().getColor( R.color.white ) );
			Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
			// Text height runs from the font's top to its descent, plus 2 px.
			this.labelTextHeight = (int) Math.ceil( fontMetrics.descent - fontMetrics.top ) + 2;
			
			this.greenLabel = getContext().getString(R.string.S10506);
			this.redLabel = getContext().getString(R.string.nv01s102);
			this.yellowLabel = getContext().getString(R.string.nv01s103);
			this.greenLabelWidth = (int) this.paint.measureText( this.greenLabel );
			this.redLabelWidth = (int) this.paint.measureText( this.redLabel );
			this.yellowLabelWidth = (int) this.paint.measureText( this.yellowLabel );
			this.greenArrow = ImageLoader.loadResource(R.drawable.arrow_green);
			this.yellowArrow = ImageLoader.loadResource(R.drawable.arrow_yellow);
			this.redArrow = ImageLoader.loadResource(R.drawable.arrow_red);
			this.arrowWidth = this.greenArrow.getWidth();
			this.arrowHeight = this.greenArrow.getHeight();
			// For example, text 32 px high and an arrow 20 px high give a labelOffset of 58.
			this.labelOffset = this.labelTextHeight + this.arrowHeight + 6;
			
			this.thumbBitmap = ImageLoader.loadResource( R.drawable.slideball );
			this.thumbWidth = this.thumbBitmap.getWidth();
			this.thumbHeight = this.thumbBitmap.getHeight();
			
			this.trackBitmap = ImageLoader.loadResource( R.drawable.game_progress_bg );
			this.trackHeight = this.trackBitmap.getHeight();
			// Building the NinePatch from the bitmap's own chunk lets the bar stretch to any
			// rectangle width.
			this.trackPatch = new NinePatch( this.trackBitmap, this.trackBitmap.getNinePatchChunk(), null );
			this.trackRect = new Rect();
			
			this.yellowBar = ImageLoader.loadResource(R.drawable.game_progress_yellow);
			this.yellowBarHeight = this.yellowBar.getHeight();
			this.yellowBarPatch = new NinePatch( this.yellowBar, this.yellowBar.getNinePatchChunk(), null );
			this.yellowBarRect = new Rect();
			
			this.greenBar = ImageLoader.loadResource(R.drawable.game_progress_green);
			this.greenBarHeight = this.greenBar.getHeight();
			this.greenBarPatch = new NinePatch( this.greenBar, this.greenBar.getNinePatchChunk(), null );
			this.greenBarRect = new Rect();
			
			this.redBar = ImageLoader.loadResource(R.drawable.game_progress_red);
			this.redBarHeight = this.redBar.getHeight();
			this.redBarPatch = new NinePatch( this.redBar, this.redBar.getNinePatchChunk(), null );
			this.redBarRect = new Rect();			
		}
	}
	
	/**
	 * 获取最大宽度，取父控件中的宽度
	 * @param widthMeasureSpec 父控件测量规格
	 * @return 最大宽度
	 */
	private int measureWidth( int widthMeasureSpec ) {
		// The parent's size is used whatever the measure mode.
		return View.MeasureSpec.getSize( widthMeasureSpec );
	}
	

	private boolean handleTouch( int x, int actionCode ) {
		boolean consumed = false;
		// A press counts only if it lands on the thumb or within 10 px of it; moves are always
		// accepted.
		if ( actionCode != MotionEvent.ACTION_DOWN || ( x >= this.thumbX - 10 && x <= this.thumbX + this.thumbWidth + 10 ) ) {
			int halfThumbWidth = this.thumbWidth / 2;
			int maxThumbTravel = this.viewWidth - ( halfThumbWidth * 2) - this.barTravel;
			// Shifting x by half the thumb puts the finger at the thumb's centre, and the result
			// is then clamped to 0..maxThumbTravel.
			x = x - halfThumbWidth;			
			int thumbTravel = 0;
			if ( x >= 0 ) {
				thumbTravel = x > maxThumbTravel ? maxThumbTravel : x;
			}
			// For example, with viewWidth 500, thumbWidth 40 and barTravel 60, maxThumbTravel is
			// 400; a touch at 220 becomes 200, giving 200 * 100 / 400 = 50 when maxValue is 100. A
			// zero travel keeps the current progress instead of dividing by zero.
			setProgress( maxThumbTravel != 0 ? ( thumbTravel * this.maxValue ) / maxThumbTravel : this.progress );
			// This stops a scrolling parent from taking over the drag.
			this.getParent().requestDisallowInterceptTouchEvent(true);
			consumed = true;
		}
		return consumed;
	}
	
	/**
	 * 获取最大高度
	 * @param heightMeasureSpec 父控件测量规格
	 * @return 最大高度
	 */
	private int measureHeight( int heightMeasureSpec ) {
		int specMode = MeasureSpec.getMode( heightMeasureSpec );
		int specSize = MeasureSpec.getSize( heightMeasureSpec );
		if ( specMode == MeasureSpec.EXACTLY ) {
			return specSize;
		}
		// When the size is not exact, the wanted height is the thumb plus the label strip plus
		// padding, capped by the parent under AT_MOST.
		int desiredHeight = this.thumbHeight + this.labelOffset + this.getPaddingTop() + this.getPaddingBottom();
		return specMode == MeasureSpec.AT_MOST ? Math.min( desiredHeight, specSize ) : desiredHeight;
	}
	
	/**
	 * 设置当前进度
	 * @param progress 当前进度
	 */
	public void setProgress( int progress ) {
		this.progress = progress;
		// This divides by maxValue, so a nonzero range must have been set first, and progress is
		// not clamped here. For example, (500 - 40 - 60) * 50 / 100 puts the thumb at 200.
		this.thumbX = ( ( this.viewWidth - this.thumbWidth - this.barTravel ) * progress / this.maxValue );
		
		// Bars are centred vertically in the area below the label strip. For example, viewHeight
		// 100 and labelOffset 58 leave 42, so a 10 px bar spans 74 to 84.
		int yPos = this.viewHeight - this.labelOffset;
		// Yellow runs from half a thumb in to the thumb's centre, green from the thumb's centre to
		// half a thumb from the right, and red barTravel pixels from the thumb's centre.
		this.yellowBarRect.set( this.thumbWidth / 2, ( yPos - this.yellowBarHeight ) / 2 + this.labelOffset, this.thumbX + this.thumbWidth / 2, ( this.yellowBarHeight + yPos ) / 2 + this.labelOffset );
		this.greenBarRect.set( this.thumbX + this.thumbWidth / 2, ( yPos - this.greenBarHeight ) / 2 + this.labelOffset, this.viewWidth - this.thumbWidth / 2, ( this.greenBarHeight + yPos ) / 2 + this.labelOffset );
		this.redBarRect.set( this.thumbX + this.thumbWidth / 2, ( yPos - this.redBarHeight ) / 2 + this.labelOffset, this.thumbX + this.thumbWidth / 2 + this.barTravel, ( yPos + this.redBarHeight ) / 2 + this.labelOffset );
		this.invalidate();
		
		// The listener also fires when setRange or onSizeChanged re-place the thumb, not only on
		// drags.
		if ( this.progressListener != null ) {
			this.progressListener.onProgressChanged( progress );
		}
	}
	
	public void setRange( int maxValue, int curValue ) {
		// A maximum of 0 is ignored entirely, leaving the previous range in place.
		if ( maxValue != 0 ) {
			this.maxValue = maxValue;
			this.totalValue = curValue;			
			// For example, (500 - 40) * 13 / 100 gives 59 px. Before layout viewWidth is 0, which
			// is why onSizeChanged calls this again.
			this.barTravel = ( this.viewWidth - this.thumbWidth ) * curValue / maxValue;
			this.setProgress( this.progress );
		}
	}
	
	/**
	 * 设置进度变更接口
	 * @param progressListener 进度变更接口
	 */
	public void setProgressListener( ProgressListener progressListener ) {
		this.progressListener = progressListener;
	}
	
	@Override
	protected void onDraw( Canvas canvas ) {
		super.onDraw( canvas );

		this.trackPatch.draw( canvas, this.trackRect );
		
		// These widths are the visible parts of each bar, less half a thumb. The green width
		// excludes the red part, so its label is centred in the green that the red bar does not
		// cover.
		int yellowBarWidth = this.yellowBarRect.right - this.yellowBarRect.left - this.thumbWidth / 2;
		int redBarWidth = this.redBarRect.right - this.redBarRect.left - this.thumbWidth / 2;
		int greenBarWidth = this.greenBarRect.right - this.greenBarRect.left - this.thumbWidth / 2 - redBarWidth;
		int labelYPos = this.labelTextHeight / 2 + 3;
		// Arrows sit 3 px above the bars, and labels sit just below the top edge.
		int arrowYPos = this.labelOffset - 3 - this.arrowHeight;
		
		this.yellowBarPatch.draw( canvas, this.yellowBarRect );
		this.greenBarPatch.draw( canvas, this.greenBarRect );
		this.redBarPatch.draw( canvas, this.redBarRect );
		
		// A label is drawn only when its bar is wider than the measured width of the yellow label
		// text.
		if ( yellowBarWidth > this.yellowLabelWidth ) {
			int xPos = this.yellowBarRect.left + yellowBarWidth / 2;
			canvas.drawText( this.yellowLabel, xPos, labelYPos, this.paint );
			canvas.drawBitmap( this.yellowArrow, xPos - this.arrowWidth / 2, arrowYPos, this.paint );
		}
		
		if ( greenBarWidth > this.yellowLabelWidth ) {
			int xPos = this.greenBarRect.left + redBarWidth + greenBarWidth / 2;
			canvas.drawText( this.greenLabel, xPos, labelYPos, this.paint );
			canvas.drawBitmap( this.greenArrow, xPos - this.arrowWidth / 2, arrowYPos, this.paint );
		}
		
		if ( redBarWidth > this.yellowLabelWidth ) {			// 没空间时收拢图标及文字
			int xPos = this.redBarRect.left + redBarWidth / 2 + this.thumbWidth / 2;
			canvas.drawText( this.redLabel, xPos, labelYPos, this.paint );
			canvas.drawBitmap( this.redArrow, xPos - this.arrowWidth / 2, arrowYPos, this.paint );
		}
		
		// The thumb is drawn last, at the bottom of the label strip, so it covers the bar ends.
		canvas.drawBitmap( this.thumbBitmap, this.thumbX, this.labelOffset, this.paint );
	}
	
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		this.setMeasuredDimension( this.measureWidth( widthMeasureSpec ), this.measureHeight( heightMeasureSpec ) );
	}
	
	@Override
	protected void onSizeChanged( int newWidth, int newHeight, int oldWidth, int oldHeight )
	{
		super.onSizeChanged( newWidth, newHeight, oldWidth, oldHeight );
		
		this.viewWidth = newWidth;
		this.viewHeight = newHeight;
		
		int yPos = this.viewHeight - this.labelOffset;
		// The track is inset by half a thumb on each side and centred vertically the same way as
		// the bars.
		this.trackRect.set( this.thumbWidth / 2, ( yPos - this.trackHeight ) / 2 + this.labelOffset, this.viewWidth - this.thumbWidth / 2, ( yPos + this.trackHeight) / 2 + this.labelOffset );
		
		// Reapplying the range recomputes barTravel and the thumb position for the new width.
		this.setRange( this.maxValue, this.totalValue );
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		boolean consumed = false;
		int actionCode = event.getAction();
		switch ( actionCode ) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// If a press misses the thumb, false is returned, so Android sends no further
				// events for that gesture.
				consumed = this.handleTouch( (int) event.getX(), actionCode );
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			default:
				consumed = true;
				break;
		}
		return consumed;
	}
}
