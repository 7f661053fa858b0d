/*
 * Stack of fading messages. Each showToast call inflates a new item, inserts it first in the
 * content group anchored to the bottom, and pushes the previous newest item above it. Each item
 * waits two seconds, then fades out while sliding up by half the view height over one second. Its
 * listener then removes it and hides the whole view once the group is empty. contentGroup is
 * looked up in onFinishInflate, so the view must be inflated from XML before any toast is shown.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;

public class AnimToast extends FrameLayout {

	public AnimToast(Context context) {
		super(context);
	}

	public AnimToast(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ViewGroup contentGroup;

	// 滑动的距离
	private int slideDistance = 0;

	/**
	 * Used as each item's view id, so that the previous item can be laid out ABOVE it. It stays
	 * positive by wrapping back to 1.
	 */
	private int toastId = 1;

	public void clearToasts() {
		// Always takes the first child until none remain. The visibility of this view itself is
		// left as it was.
		while (contentGroup.getChildCount() > 0) {
			View childView = contentGroup.getChildAt(0);
			childView.clearAnimation();
			contentGroup.removeView(childView);
		}
	}

	public void showToastResource(int templateResource) {
		showToast(GameActivity.instance.getString(templateResource));
	}

	public void showToast(String message) {
		if (TextUtils.isEmpty(message)) {
			return;
		}
		View view = View.inflate(getContext(), R.layout.anim_toast_item, null);

		toastId++;
        // Reaching MAX_VALUE resets the id to 1 before the next increment can overflow. The < 1
        // test also covers a value that has already wrapped negative.
        if (toastId >= Integer.MAX_VALUE || toastId < 1) {
            toastId = 1;
        }
        view.setId(toastId);

		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(message);

		AnimationSet animationSet = new AnimationSet(false);
		// Moves on the y axis from 0 to -slideDistance, which is upward. slideDistance stays 0
		// until onSizeChanged runs, so a toast shown before layout only fades.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -slideDistance);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(translateAnimation);
		animationSet.setAnimationListener(new ToastAnimationListener(view));
		// Duration and start offset set on the set apply to both animations: a 2000 ms hold, then
		// 1000 ms of fading and sliding, ending about 3 s after the toast appears.
		animationSet.setDuration(1000);
		animationSet.setStartOffset(2000);

		// Index 0 makes the newest item the first child, so child 1 is the item shown just before
		// it.
		contentGroup.addView(view, 0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		view.setLayoutParams(layoutParams);

		// Only the previous item is re-anchored above the new one; older items keep their anchor
		// to the item that followed them, so the column grows upward. After toasts A, B and C, C
		// is at the bottom, B is above C and A is above B.
		if (contentGroup.getChildCount() > 1) {
			View lastView = contentGroup.getChildAt(1);
			RelativeLayout.LayoutParams lastLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lastLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lastLayoutParams.addRule(RelativeLayout.ABOVE, view.getId());
			lastView.setLayoutParams(lastLayoutParams);
		}

		view.startAnimation(animationSet);
		AnimToast.this.setVisibility(View.VISIBLE);
		// Brings the toast layer in front of its siblings so that new messages are drawn over
		// them.
		this.bringToFront();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		LayoutInflater.from(getContext()).inflate(R.layout.anim_toast, this);
		contentGroup = (ViewGroup) findViewById(R.id.content_group);

		if (!isInEditMode()) {
			setClickable(false);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Both the bottom padding and the slide distance are half the height: for h = 800 they are
		// 400 px each.
		setPadding(0, 0, 0, h / 2);

		slideDistance = h / 2;
	}

	class ToastAnimationListener implements Animation.AnimationListener {

		private View toastView;

		public ToastAnimationListener(View view) {
			this.toastView = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting defers the removal to a later pass of the current thread's message loop
			// instead of changing the hierarchy inside the animation callback.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				public void run() {
					toastView.setVisibility(View.GONE);
					toastView.clearAnimation();
					contentGroup.removeView(toastView);
					// The container hides itself only after its last item is gone.
					if (contentGroup.getChildCount() <= 0) {
						AnimToast.this.setVisibility(View.GONE);
					}
				}
			});
		}
	}
}
