/*
 * Draws a horizontal bar of three coloured segments over a background: an adjustable part from 0
 * to the progress value, a reserved part right after it, and the rest up to the maximum, plus a
 * marker image at the progress edge. Values map to pixels in proportion to the view's width, which
 * is known only after onSizeChanged, so child views are created lazily in updateViews and nothing
 * is laid out while the width is 0. setMax folds the reserved part into maxValue, so setValue
 * clamps to max minus reserved. Touches are consumed and ignored.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belleria.war2victory.R;

public class TaxationProgressBar extends RelativeLayout {

    /**
     * Indexes shared by progressDrawables, segmentViews and segmentParams; their order must match
     * the drawable array.
     */
    private static final int SEGMENT_ALLY = 0, SEGMENT_ENEMY = 1, SEGMENT_PURE = 2;

    private static final int[] progressDrawables = new int[]{R.drawable.game_progress_yellow, R.drawable.game_progress_red, R.drawable.game_progress_green};

    private ImageView valueView;
    private ImageView[] segmentViews = null;
    private LayoutParams valueParams;
    private LayoutParams[] segmentParams;

    /**
     * All three are in value units: maxValue includes reservedValue, and setValue keeps
     * progressValue between 0 and maxValue minus reservedValue.
     */
    private int progressValue;
    private int maxValue = 20;
    private int reservedValue;

    private int barWidth;
    private int barMargin;

    public TaxationProgressBar(Context context) {
        super(context);
        initViews();
    }

    public TaxationProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * init child views
     */
    private void initViews() {
        // init background
        setBackgroundResource(R.drawable.game_progress_bg);
        
        // The arrays are allocated only outside the layout editor; the views themselves are built
        // later in updateViews.
        if (!isInEditMode())
        {
	        segmentViews = new ImageView[progressDrawables.length];
	        segmentParams = new LayoutParams[progressDrawables.length];
        }
    }

    /**
     * 更新Progress提示的位置
     */
    private void updateViews() {
        // Returns until the first size change has set the width, since every pixel position would
        // be 0.
        if (barWidth == 0)
            return;
        /*
            check子view是否初始化，没有则创建
         */
        // check segment view
        for (int i = 0; i < segmentViews.length; i++) {
            if (segmentViews[i] == null) {
                segmentParams[i] = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                segmentParams[i].addRule(CENTER_VERTICAL);
                segmentParams[i].leftMargin = 0;

                segmentViews[i] = new ImageView(getContext());
                segmentViews[i].setAdjustViewBounds(false);
                segmentViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
                segmentViews[i].setImageResource(progressDrawables[i]);
                segmentViews[i].setLayoutParams(segmentParams[i]);
                addView(segmentViews[i]);
            }
        }
        // check value view
        if (valueView == null) {
            valueView = new ImageView(getContext());
            valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            valueParams.addRule(CENTER_VERTICAL);
            valueParams.leftMargin = 0;

            valueView.setAdjustViewBounds(true);
            valueView.setScaleType(ImageView.ScaleType.FIT_XY);
            valueView.setImageResource(R.drawable.game_progress_value);
            valueView.setLayoutParams(valueParams);
            addView(valueView);

        }
        /*
            设置view位置
         */
        // ally
        if (progressValue <= 0) {
            valueParams.leftMargin = 0;
            segmentViews[SEGMENT_ALLY].setVisibility(View.GONE);
        } else {
            // The marker sits 2 px left of the adjustable segment's end; e.g. width 200, max 20,
            // progress 5, reserved 3 gives ally 0-50 px, marker at 48, enemy 50-80 px and pure
            // 80-200 px.
            valueParams.leftMargin = valueToPixel(progressValue) - 2;
            segmentParams[SEGMENT_ALLY].width = valueToPixel(progressValue);
            segmentViews[SEGMENT_ALLY].setLayoutParams(segmentParams[SEGMENT_ALLY]);
            segmentViews[SEGMENT_ALLY].setVisibility(View.VISIBLE);
        }
        // enemy
        if (reservedValue <= 0) {
            segmentViews[SEGMENT_ENEMY].setVisibility(View.GONE);
        } else {
            segmentParams[SEGMENT_ENEMY].leftMargin = valueToPixel(progressValue);
            segmentParams[SEGMENT_ENEMY].width = valueToPixel(reservedValue);
            segmentViews[SEGMENT_ENEMY].setLayoutParams(segmentParams[SEGMENT_ENEMY]);
            segmentViews[SEGMENT_ENEMY].setVisibility(View.VISIBLE);
        }
        // pure
        if ((progressValue + reservedValue) >= maxValue) {
            segmentViews[SEGMENT_PURE].setVisibility(View.GONE);
        } else {
            segmentParams[SEGMENT_PURE].leftMargin = valueToPixel(progressValue + reservedValue);
            segmentParams[SEGMENT_PURE].width = valueToPixel(maxValue - progressValue - reservedValue);
            segmentViews[SEGMENT_PURE].setLayoutParams(segmentParams[SEGMENT_PURE]);
            segmentViews[SEGMENT_PURE].setVisibility(View.VISIBLE);
        }

        valueView.setLayoutParams(valueParams);
        invalidate();
    }

    /**
     * 值转换为像素
     */
    protected int valueToPixel(int value) {
        // Integer division truncates, e.g. width 199, value 1 and max 20 give 9 px; maxValue must
        // be non-zero.
        return barWidth * value / maxValue;
    }

    /*
        与用户交互接口
     */
    /**
     * 获取进度提示，最大值
     */
    public int getMax() {
        // Returns only the adjustable range, which the seek bar maps its full thumb travel onto.
        return maxValue - reservedValue;
    }

    /**
     * 获取进度条边距
     */
    public int getProgressBarMargin() {
        return barMargin;
    }

    /**
     * 获取进度条总长度
     * 内宽+头+尾
     */
    public int getProgressBarWidth() {
        // Counts the left layout margin twice, as the margin at both ends.
        return barWidth + getProgressBarMargin() * 2;
    }

    /*
        与系统交互接口
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        barWidth = w;
        // The cast requires the parent to give this view RelativeLayout layout params.
        barMargin = ((LayoutParams) getLayoutParams()).leftMargin;
        if (!isInEditMode())
        	updateViews();
    }

    // 消费所有触摸事件，不做处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * 设置进度最大值
     *
     * @param max 可调节部分的最大值
     * @param reserved 保留部分的值
     */
    public void setMax(int max, int reserved) {
        // Neither clamps the current value nor redraws; the new range shows on the next size
        // change or on a setValue with a different value.
        this.reservedValue = reserved;
        this.maxValue = max + reserved;
    }

    /**
     * 设置进度值
     *
     * @param value 进度值，超出范围时取边界值
     */
    public void setValue(int value) {
        // Equality is checked before clamping, so with range 17 and current value 17, setValue(25)
        // clamps to 17 and still redraws.
        if (value != progressValue) {
            if (value > (maxValue - reservedValue)) {
                value = maxValue - reservedValue;
            } else if (value < 0) {
                value = 0;
            }
            progressValue = value;
            updateViews();
        }
    }
}
