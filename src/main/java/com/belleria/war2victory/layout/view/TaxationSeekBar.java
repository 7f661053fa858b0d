/*
 * Combines a TaxationProgressBar, a thumb image and three tip labels, inflated from a layout in
 * onFinishInflate, into a seek bar whose left part is reserved. Touch x positions are clamped,
 * converted to a value in the bar's adjustable range and reported to the listener; the bar, thumb
 * and tips are then repositioned through a Runnable posted to the main looper. setMax sets the
 * reserved width and the range that every conversion between pixels and values uses.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belleria.war2victory.R;

public class TaxationSeekBar extends LinearLayout {

    private TaxationProgressBar progressBar;
    private ImageButton thumb;
    private LinearLayout goldTip;
    private LinearLayout resentmentTip;
    private LinearLayout popularTip;
    private RelativeLayout.LayoutParams thumbParams;
    private int maxReserve;

    private ProgressListener listener;

    /*
        progress value
     */
    private int value;

    /**
     * Used only as a Runnable posted to handler, so updateThumbPosition runs on the main looper's
     * thread.
     */
    private Thread updateTask = new Thread(new Runnable() {
        @Override
        public void run() {
            updateThumbPosition();
        }
    });
    /**
     * Built during field initialisation, which works because the super constructor has already
     * stored the context.
     */
    private Handler handler = new Handler(getContext().getMainLooper());

    public TaxationSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TaxationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取按钮长度，如果未初始化返回默认值
     */
    private int getThumbWidth() {
        // Before layout the thumb width is 0, so a default of 25 px keeps the arithmetic
        // meaningful.
        int thumbWidth = thumb.getWidth();
        return thumbWidth == 0 ? 25 : thumbWidth;
    }

    /**
     * 移动thumb位置
     *
     * @param x x坐标
     */
    private void moveThumb(int x) {
        // Example: bar width 300, thumb 25, reserved 30 px, range 17; x 152 gives (152-30)*17/245
        // = 8, x below 30 gives 0 and x above 275 gives 17.
        int progressBarWidth = progressBar.getProgressBarWidth();
        int reservedWidth = progressBar.valueToPixel(maxReserve);
        int thumbWidth = getThumbWidth();

        if (x < reservedWidth) {
            x = reservedWidth;
        } else if (x > (progressBarWidth - thumbWidth)) {
            x = progressBarWidth - thumbWidth;
        }

        int barWidth = progressBarWidth - thumbWidth - reservedWidth;
        // barWidth must be positive for the division.
        value = (x - reservedWidth) * progressBar.getMax() / barWidth;

        // The redraw is posted, so the listener below sees the new value before the thumb moves.
        handler.post(updateTask);

        if (listener != null) {
            listener.onValueChanged(value);
        }
    }

    private void updateThumbPosition() {
        int progressBarWidth = progressBar.getProgressBarWidth();

        Log.i("TaxationSeekBar", "updateValue : " + value);

        int reservedWidth = progressBar.valueToPixel(maxReserve);
        int thumbWidth = getThumbWidth();
        // The bar clamps its own copy; value itself is left as given.
        progressBar.setValue(value);

        int barWidth = progressBarWidth - thumbWidth - reservedWidth;
        // Inverse of moveThumb's mapping: value 8, bar width 245 and range 17 give offset 115, so
        // the thumb sits at 30 + 115 = 145 px.
        int thumbOffset = value * barWidth / progressBar.getMax();
        thumbParams.leftMargin = reservedWidth + thumbOffset;
        thumb.setLayoutParams(thumbParams);

        // Each tip is centred in its region and shown only if that region is at least as wide as
        // the tip: gold left of the thumb offset, resentment in a reserved-width span after it,
        // popular in the rest.
        if (thumbOffset >= goldTip.getWidth()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goldTip.getLayoutParams();
            params.leftMargin = (thumbOffset - goldTip.getWidth()) / 2;
            goldTip.setLayoutParams(params);
            goldTip.setVisibility(View.VISIBLE);
        } else {
            goldTip.setVisibility(View.INVISIBLE);
        }

        if (reservedWidth >= resentmentTip.getWidth()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resentmentTip.getLayoutParams();
            params.leftMargin = thumbOffset + (reservedWidth - resentmentTip.getWidth()) / 2;
            resentmentTip.setLayoutParams(params);
            resentmentTip.setVisibility(View.VISIBLE);
        } else {
            resentmentTip.setVisibility(View.INVISIBLE);
        }

        int pureWidth = barWidth - thumbOffset;
        if (pureWidth >= popularTip.getWidth()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popularTip.getLayoutParams();
            params.leftMargin = thumbOffset + reservedWidth + (pureWidth - popularTip.getWidth()) / 2;
            popularTip.setLayoutParams(params);
            popularTip.setVisibility(View.VISIBLE);
        } else {
            popularTip.setVisibility(View.INVISIBLE);
        }
    }

    // 拦截所有触摸事件，由本控件处理拖动
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and move both position the thumb; up and cancel are ignored, so the value stays
        // where the finger lifted.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                moveThumb((int) ev.getX());
                break;
            default:
                break;
        }
        // 通过重写此方法，失去对ontouch事件的操作权
        return true;
    }

    public int getValue() {
        return value;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates into this view; the lookups are skipped in the layout editor, so those fields
        // stay null there.
        View content = inflate(getContext(), R.layout.taxation_seekbat, TaxationSeekBar.this);

        if (!isInEditMode())
        {
	        thumb = (ImageButton) content.findViewById(R.id.seekbar_thumb);
	        progressBar = (TaxationProgressBar) content.findViewById(R.id.seekbar_progress);
	
	        goldTip = (LinearLayout) content.findViewById(R.id.gold_tip);
	        resentmentTip = (LinearLayout) content.findViewById(R.id.resentment_tip);
	        popularTip = (LinearLayout) content.findViewById(R.id.popular_tip);
	
	        // button 禁止响应点击
	        thumb.setClickable(false);
	        // init layout params
	        thumbParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
	                LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                moveThumb((int) event.getX());
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Needs progressBar, which is assigned in onFinishInflate, and does not redraw.
     */
    public void setMax(int max, int reserve) {
        maxReserve = reserve;
        progressBar.setMax(max, reserve);
    }

    public void setTaxationSeekBarListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the value unclamped and posts a redraw without notifying the listener.
     */
    public void setValue(int value) {
        this.value = value;
        handler.post(updateTask);
    }

    /*
        进度监听
     */
    public static interface ProgressListener {
        public void onValueChanged(int value);
    }
}
