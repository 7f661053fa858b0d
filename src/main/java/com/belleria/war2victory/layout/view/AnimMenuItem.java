/*
 * Menu entry view holding an icon, a text label and a clickable button, inflated from a horizontal
 * or vertical layout chosen at construction. The constructor calls onFinishInflate itself, so the
 * content is built immediately when created from code. setResident drives a highlight state:
 * turning it on swaps the button background for a frame animation picked by level, starts it and
 * notifies the FlashListener. Turning it off restores the normal selector.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;

public class AnimMenuItem extends RelativeLayout {
    /**
     * Any orientation other than HORIZONTAL, not only VERTICAL, selects the vertical layout.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public AnimMenuItem(Context context, int orientation, boolean resident) {
        super(context);

        this.context = context;
        // These fields are assigned before onFinishInflate because that method reads context and
        // orientation.
        index = 0;
        this.orientation = orientation;
        this.resident = resident;
        onFinishInflate();
    }

    private Context context;

    private RelativeLayout contentLayout;

    private TextView textView;

    private ImageView iconView;

    private View menuButton;

    private int itemWidth, itemHeight;

    private int index;

    private int orientation;

    private boolean resident;

    private FlashListener flashListener;

    /**
     * Holds -1 when not flashing; otherwise it is the level of the running flash, which is used to
     * refuse requests that are not higher.
     */
    private int residentLevel = -1;

    private void refreshSize() {
    }

    /**
     * Hook run once the child views have been found. It is empty here so that subclasses can add
     * setup.
     */
    protected void onContentReady() {
    }

    public int getIndex() {
        return index;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isResident() {
        return resident;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (this.orientation == HORIZONTAL) {
            // Inflating with a non-null root attaches the layout to that root and returns it.
            // contentLayout is therefore this view itself, and the null check below passes.
            contentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.anim_menu_item_horizontal,
                    this);
        } else {
            contentLayout = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.anim_menu_item_vertical, this);
        }

        if (contentLayout != null) {
            textView = (TextView) contentLayout.findViewById(R.id.item_text);
            iconView = (ImageView) contentLayout.findViewById(R.id.item_icon);

            // The value is in the default unit of TextView.setTextSize, which is scaled pixels.
            textView.setTextSize(11.0f);

            menuButton = this.findViewById(R.id.menu_item);

            onContentReady();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // refreshSize runs only when the new size differs from the stored item width or height.
        if (w != itemWidth || h != itemHeight) {
            this.refreshSize();
        }
    }

    public void setIcon(int res) {
        iconView.setImageResource(res);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        this.refreshSize();
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        this.refreshSize();
    }

    public void setMenuFlashListener(FlashListener flashListener) {
        this.flashListener = flashListener;
    }

    public void setOnMenuItemClickListener(View.OnClickListener listener) {
        this.menuButton.setOnClickListener(listener);
    }

    public void setResident(boolean resident, int residentLevel) {
        // A change applies only when the flag actually flips, and switching on also needs a level
        // above the stored one. Example: from level -1, setResident(true, 2) starts the yellow
        // animation and stores 2. A later setResident(true, 3) is ignored because resident is
        // already true. setResident(false, 0) restores the selector and resets the level to -1. An
        // item constructed with resident true ignores every switch-on call until it is first
        // switched off.
        if (resident != this.resident && (!resident || residentLevel > this.residentLevel)) {
            this.resident = resident;
            this.residentLevel = residentLevel;
            if (resident) {
                // Levels 1, 2 and 3 pick the blue, yellow and red flash drawables. Any other level
                // falls back to blue.
                switch (residentLevel) {
                    case 1:
                        this.menuButton.setBackgroundResource(R.drawable.scene_button_flash_blue_anim);
                        break;
                    case 2:
                        this.menuButton.setBackgroundResource(R.drawable.scene_button_flash_yellow_anim);
                        break;
                    case 3:
                        this.menuButton.setBackgroundResource(R.drawable.scene_button_flash_red_anim);
                        break;
                    default:
                        this.menuButton.setBackgroundResource(R.drawable.scene_button_flash_blue_anim);
                        break;
                }
                // The cast requires each flash drawable to be an animation-list resource; anything
                // else throws ClassCastException.
                AnimationDrawable frameAnim = (AnimationDrawable) this.menuButton.getBackground();
                frameAnim.start();

                // The listener is optional; it hears only about flash starts, not stops.
                if (flashListener != null) {
                    flashListener.onStartFlash(this, residentLevel);
                }
            } else {
                this.residentLevel = -1;
                this.menuButton.setBackgroundResource(R.drawable.button_menu_item_selector);
            }
        }
    }

    /**
     * The argument is a string resource id, resolved through the context stored at construction.
     */
    public void setText(int text) {
        this.textView.setText(context.getText(text));
    }
}
