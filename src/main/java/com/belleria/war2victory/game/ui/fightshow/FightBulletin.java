/*
 * Shows a stack of short on-screen battle reports, one item per EventRecord passed to addBulletin.
 * Each item's text is built from string resources, with the name and coordinates highlighted in
 * yellow. A new item goes in at index 0 of contentGroup and is pinned to the bottom centre, and
 * the previous newest item is re-anchored above it. Each item fades in over one second, waits ten
 * seconds, fades out over one second, and is then removed by RemoveViewListener, which hides the
 * whole view once no items remain. onFinishInflate must run before addBulletin or removeOldest,
 * because it sets contentGroup.
 */
package com.belleria.war2victory.game.ui.fightshow;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.protocol.message.EventRecord;
import com.belleria.war2victory.game.tasks.manager.action.ActionSender;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * 屏显战报
 */
public class FightBulletin extends FrameLayout {
    /**
     * Set in onFinishInflate. addBulletin inserts each new item at index 0, so the last index
     * holds the oldest item still present.
     */
    private ViewGroup contentGroup;

    /**
     * Wraps each highlighted value before the text goes through Html.fromHtml, so that value is
     * drawn in yellow.
     */
    private final String highlightOpenTag = "<font color=#FFFF00>";
    private final String highlightCloseTag = "</font>";

    /**
     * Supplies view ids for items. Each new item's id is the anchor for the ABOVE rule given to
     * the item before it.
     */
    private int toastCount;
    /**
     * Every new item gets this same params object, with bottom and centre rules added each time.
     * The item it displaces is then given fresh params of its own.
     */
    private final RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    public FightBulletin(Context context) {
        super(context);
    }

    public FightBulletin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void removeOldest() {
        // 淡出并移除最老的一条战报
        View v = contentGroup.getChildAt(contentGroup.getChildCount() - 1);
        // getChildAt returns null for an out-of-range index, so with no children (index -1)
        // nothing happens.
        if (v != null) {
            // Replaces whatever animation the item is running, such as its delayed fade-out, with
            // an immediate one-second fade to transparent that ends in removal.
            v.clearAnimation();
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(1000);
            animation.setAnimationListener(new RemoveViewListener(v));
            v.startAnimation(animation);
        }
    }

    /**
     * Text is chosen by event.type (1, 2 or 3) and, for type 3, also by event.status and
     * event.positionFlag.
     */
    public void addBulletin(EventRecord event) {
        String content = null;
        View toastView = View.inflate(getContext(), R.layout.fight_toast_item, null);
        toastCount++;
        // 一直自增，以获得唯一ID
        if (toastCount >= Integer.MAX_VALUE || toastCount < 1) {
            toastCount = 1;
        }
        toastView.setId(toastCount);

        // 按事件类型显示战报
        switch (event.type) {
            case 1:
                // Fills two placeholders: the highlighted name and the highlighted coordinates, so
                // x=12, y=34 becomes [12,34].
                content = getContext().getString(R.string.nv01s619, highlightOpenTag + event.name + highlightCloseTag, highlightOpenTag + "[" + event.x + "," + event.y + "]" + highlightCloseTag);
                break;
            case 2:
                content = getContext().getString(R.string.nv01s620, highlightOpenTag + event.name + highlightCloseTag);
                break;
            case 3:
                // Status 2 uses a name-only text. Status 0 or 1 picks a status word, and any other
                // status leaves status null.
                if (event.status == 2) {
                    content = getContext().getString(R.string.nv01s621, highlightOpenTag + event.name + highlightCloseTag);
                } else {
                    String status = null;
                    if (event.status == 0) {
                        status = getContext().getString(R.string.S10278);
                    } else if (event.status == 1) {
                        status = getContext().getString(R.string.S10279);
                    }

                    // positionFlag 1 adds the highlighted name and coordinates before the status
                    // word; otherwise only the status word is formatted in.
                    if (event.positionFlag == 1) {
                        content = getContext().getString(R.string.nv01s622, highlightOpenTag + event.name + highlightCloseTag, highlightOpenTag + "[" + event.x + "," + event.y + "]" + highlightCloseTag, status);
                    } else {
                        content = getContext().getString(R.string.nv01s623, status);
                    }
                }
                break;
        }

        TextView toastText = (TextView) toastView.findViewById(R.id.text);
        toastText.setText(Html.fromHtml(content));

        // The listener keeps this item's own event, so a tap acts on this report and not the
        // latest one.
        toastView.setOnClickListener(new ToastClickListener(event));

        // Built here but started only at the end of the method, after the item has been added and
        // its layout rules set.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setAnimationListener(new FadeInListener(toastView));
        animation.setDuration(1000);

        // 添加战报到主体
        contentGroup.addView(toastView, 0);

        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        toastView.setLayoutParams(bottomLayoutParams);

        // With more than one child, the item just pushed to index 1 is anchored above the new
        // item's id, so items stack upward with the newest at the bottom.
        int contentSize = contentGroup.getChildCount();
        if (contentSize > 1) {
            // 将上一条战报放到新战报之上
            View topView = contentGroup.getChildAt(1);
            RelativeLayout.LayoutParams stackLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            stackLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            stackLayoutParams.addRule(RelativeLayout.ABOVE, toastView.getId());
            topView.setLayoutParams(stackLayoutParams);

            // Five or more children starts a fade-out of the last child. That child leaves the
            // group only when the fade ends, so five can briefly show at once.
            if (contentSize > 4) {
                // 去掉最老的一条
                removeOldest();
            }
        }

        // 播放淡入动画
        toastView.startAnimation(animation);

        // Shows and raises this view again, because RemoveViewListener hides it whenever the group
        // becomes empty.
        setVisibility(View.VISIBLE);
        this.bringToFront();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflates the report layout into this frame so that content_group exists before
        // findViewById looks it up.
        LayoutInflater.from(getContext()).inflate(R.layout.fight_toast, this);

        contentGroup = (ViewGroup) findViewById(R.id.content_group);

        if (isInEditMode()) {
        }
    }

    /**
     * 移除战报
     */
    class RemoveViewListener implements Animation.AnimationListener {
        private View target;

        public RemoveViewListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Removal is posted so it runs after the animation callback returns. A no-argument
            // Handler posts to the looper of the calling thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    target.setVisibility(View.GONE);
                    target.clearAnimation();
                    contentGroup.removeView(target);

                    // Once the last item is gone, the whole bulletin stays hidden until
                    // addBulletin shows it again.
                    if (contentGroup.getChildCount() <= 0) {
                        setVisibility(View.GONE);
                    }
                }
            });

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * 显示战报
     */
    class FadeInListener implements Animation.AnimationListener {
        private View target;

        public FadeInListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Chains the exit onto the fade-in: 1000 ms in, 10000 ms fully shown, then a 1000 ms
            // fade before removal, about 12 seconds in all.
            AlphaAnimation anim = new AlphaAnimation(1f, 0f);
            anim.setDuration(1000);
            // 延时10秒播放
            anim.setStartOffset(10000);
            anim.setAnimationListener(new RemoveViewListener(target));
            target.startAnimation(anim);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * 点击战报后的适配器
     */
    class ToastClickListener implements OnClickListener {
        EventRecord event;

        public ToastClickListener(EventRecord event) {
            this.event = event;
        }

        @Override
        public void onClick(View arg0) {
            ButtonSoundPlayer.playButtonSound((byte) 1);

            // Status 5 reports do nothing on tap. Any other status closes every open window and
            // sends an action carrying the event's armyId.
            if (event.status != 5) {
                // 到战报中军队的位置去
                ArmyActionData armyActionData = new ArmyActionData();
                armyActionData.armyId = event.armyId;
                GameActivity.instance.windowManager.closeAll();
                new ActionSender(armyActionData).sendRequest();
            }
        }
    }
}
