/*
 * Builds a horizontal amount picker in code: label columns on the left, then the minimum, the seek
 * bar, the maximum, a number field and label columns on the right. The value is always min plus
 * the bar's progress, with the bar's own range set to max minus min. Bar moves rewrite the field
 * through showInput, and typed numbers go back through setProgress, so bar and field show the same
 * clamped value. The listener hears each value change and each release of the bar.
 */
package com.belleria.war2victory.game.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Seek bar for choosing an amount between a minimum and a maximum, with labels on both sides, the
 * bounds at its ends and a number input.
 */
public class GameSeekBar extends LinearLayout {

	/** Told when the value changes and when the user lets go of the bar. */
	public interface SeekBarListener {
		void onValueChanged(long value);

		default void onSeekBarStopped(SeekBar seekBar) {
		}

		default void onStopTracking(SeekBar seekBar) {
		}
	}

	/**
	 * The label views start GONE through addText and appear only once they are given non-null
	 * text.
	 */
	private final TextView leftLabel1;

	private final TextView leftLabel2;

	private final TextView leftLabel2Right;

	private final ImageView labelImage2;

	private final TextView rightLabel1;

	private final TextView rightLabel2;

	private final TextView minText;

	private final TextView maxText;

	private final SeekBar seekBar;

	private final EditText input;

	private SeekBarListener listener;

	/**
	 * This is the lowest value; a bar progress of 0 stands for it.
	 */
	private int min;

	/**
	 * Never below min, because setMinMax raises it to min when given less.
	 */
	private int max;

	/** Set while the input shows a value written by the bar, so the text change is not fed back. */
	private boolean updatingInput;

	public GameSeekBar(Context context, AttributeSet attrs) {
		// Constructor used when the bar is inflated from XML: the range is 0 to 0 and there is no
		// listener until one is set.
		this(context, attrs, null, 0, 0);
	}

	public GameSeekBar(Context context, int min, int max) {
		this(context, null, min, max);
	}

	public GameSeekBar(Context context, SeekBarListener listener, int min, int max) {
		this(context, null, listener, min, max);
	}

	/** The listener is set after the range, so it hears no value while its owner still builds the bar. */
	private GameSeekBar(Context context, AttributeSet attrs, SeekBarListener listener, int min, int max) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		final LinearLayout left = new LinearLayout(context);
		left.setOrientation(VERTICAL);
		leftLabel1 = addText(left);
		final LinearLayout left2 = new LinearLayout(context);
		left2.setGravity(Gravity.CENTER_VERTICAL);
		leftLabel2 = addText(left2);
		leftLabel2Right = addText(left2);
		labelImage2 = new ImageView(context);
		labelImage2.setVisibility(GONE);
		left2.addView(labelImage2);
		left.addView(left2);
		addView(left);

		minText = addText(this);
		seekBar = new SeekBar(context);
		// Zero width with weight 1 gives the bar all the width the other children leave.
		addView(seekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		maxText = addText(this);

		input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setSingleLine(true);
		input.setMinEms(3);
		addView(input);

		final LinearLayout right = new LinearLayout(context);
		right.setOrientation(VERTICAL);
		rightLabel1 = addText(right);
		rightLabel2 = addText(right);
		addView(right);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// This runs for every progress change, whether from the user or from setProgress,
				// so the field and the listener follow both. The value passed on is min plus
				// progress.
				showInput();
				if (GameSeekBar.this.listener != null) {
					GameSeekBar.this.listener.onValueChanged(getProgress());
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				if (GameSeekBar.this.listener != null) {
					// Both stop callbacks fire on each release of the bar, onSeekBarStopped first.
					GameSeekBar.this.listener.onSeekBarStopped(bar);
					GameSeekBar.this.listener.onStopTracking(bar);
				}
			}
		});
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field is left alone so the user can clear it before typing. Text
				// written by showInput is skipped so it is not fed back into the bar.
				if (updatingInput || s.length() == 0) {
					return;
				}
				try {
					// Numbers beyond int are capped before clamping, e.g. 99999999999 becomes
					// 2147483647 and then max. With min 10 and max 50, typing 5 sets 10 and typing
					// 70 sets 50, and the field is rewritten to match.
					setProgress((int) Math.min(Long.parseLong(s.toString()), Integer.MAX_VALUE));
				} catch (NumberFormatException e) {
					// Text that does not parse as a long, such as more than 19 digits, puts the
					// current value back in the field.
					showInput();
				}
			}
		});
		setMinMax(min, max);
		this.listener = listener;
	}

	private TextView addText(ViewGroup parent) {
		final TextView text = new TextView(getContext());
		text.setVisibility(GONE);
		parent.addView(text);
		return text;
	}

	/**
	 * Null hides the view; any other text, even an empty one, shows it.
	 */
	private static void setText(TextView view, String text) {
		view.setText(text);
		view.setVisibility(text == null ? GONE : VISIBLE);
	}

	private void showInput() {
		final String value = String.valueOf(getProgress());
		// The field is written only when its text differs, and the flag marks that one write so
		// the watcher ignores it. The cursor then goes to the end of the number.
		if (!value.equals(input.getText().toString())) {
			updatingInput = true;
			input.setText(value);
			input.setSelection(value.length());
			updatingInput = false;
		}
	}

	public void setSeekBarChangeListener(SeekBarListener listener) {
		this.listener = listener;
	}

	public SeekBar getSeekBar() {
		return seekBar;
	}

	/**
	 * Sets the range; the value is clamped into it.
	 */
	public void setMinMax(int min, int max) {
		this.min = min;
		// A max below min is raised to min, e.g. min 10 and max 5 give the range 10 to 10 and a
		// bar of length 0.
		this.max = Math.max(min, max);
		// The bar keeps its progress offset, capped at the new length, so a new min shifts the
		// value. For example, progress 5 with min changed from 0 to 10 reads 15.
		seekBar.setMax(this.max - min);
		// The bounds get their text here but their visibility is untouched, so they stay hidden
		// until setMinMaxVisible, setMinText or setMaxText shows them.
		minText.setText(String.valueOf(min));
		maxText.setText(String.valueOf(this.max));
		showInput();
	}

	public int getMax() {
		return max;
	}

	public int getProgress() {
		return min + seekBar.getProgress();
	}

	public void setProgress(int value) {
		// The value is clamped into min..max before it becomes a bar offset, e.g. 60 with range
		// 10..50 gives offset 40.
		value = Math.max(min, Math.min(max, value));
		seekBar.setProgress(value - min);
		showInput();
	}

	public void setMinMaxVisible(boolean visible) {
		minText.setVisibility(visible ? VISIBLE : GONE);
		maxText.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setMinText(String text) {
		setText(minText, text);
	}

	public void setMaxText(String text) {
		setText(maxText, text);
	}

	public void setLeftLabel1Text(String text) {
		setText(leftLabel1, text);
	}

	public void setLeftLabel2Text(String text) {
		setText(leftLabel2, text);
	}

	/**
	 * Text shown right of the second left label.
	 */
	public void setLabelLeft2Right(String text) {
		setText(leftLabel2Right, text);
	}

	/**
	 * Image shown beside the second left label.
	 */
	public void setLabelImageView2(int resId) {
		// Once shown, the image stays visible; nothing in this class hides it again.
		labelImage2.setImageResource(resId);
		labelImage2.setVisibility(VISIBLE);
	}

	public void setRightLabel1Text(String text) {
		setText(rightLabel1, text);
	}

	public void setRightLabel1Color(int color) {
		rightLabel1.setTextColor(color);
	}

	public void setRightLabel2Text(String text) {
		setText(rightLabel2, text);
	}

	public void setInputHide() {
		input.setVisibility(GONE);
	}

	public void clearInputMarginRight() {
		// The cast holds because the field was added directly to this LinearLayout.
		final LayoutParams params = (LayoutParams) input.getLayoutParams();
		params.rightMargin = 0;
		input.setLayoutParams(params);
	}
}
