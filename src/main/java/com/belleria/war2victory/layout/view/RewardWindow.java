/*
 * Builds a full-screen alert listing reward items. With fewer than four rewards, each item is
 * inflated into a horizontal row with equal weights. Otherwise a GridView with RewardItemAdapter
 * shows them. Both paths fill the same item layout the same way: the name, "x" plus the formatted
 * iconId, an icon loaded by ImageLoader keyed on the count field, and a removed marker driven by
 * selected. The exit button hides the alert through AlertManager. onShown starts the reward music,
 * and onHidden refreshes the task tip and releases the animated title's bitmaps.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.ImageTypes;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.ui.alert.AlertContent;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.SoundManager;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

public class RewardWindow extends AlertContent {

    private Context context;
    private ItemRewardAnimNewTitle animTitle;
    private ArrayList<DecomposeItem> rewards;

    /**
     * A zero width with weight 1 makes the row items split the width equally; three rewards each
     * get one third.
     */
    private final LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

    private FrameLayout alertLayout;
    private FrameLayout contentLayout;
    private Button exitButton;
    private FrameLayout titleLayout;
    public RewardWindow(Context context, ArrayList<DecomposeItem> rewards, byte id) {
        this.context = context;
        this.rewards = rewards;
        customView = View.inflate(context, R.layout.reward_anim_window, null);
        titleLayout = (FrameLayout) customView.findViewById(R.id.game_alert_title);
        animTitle = (ItemRewardAnimNewTitle) customView.findViewById(R.id.item_reward_anim_title);
        alertLayout = (FrameLayout) customView.findViewById(R.id.game_alert_layout);
        contentLayout = (FrameLayout) customView.findViewById(R.id.model_alert_content);
        exitButton = (Button) customView.findViewById(R.id.exit_button);
        // The alert box is two thirds of the screen in each direction, using integer division; a
        // 1280x720 screen gives 853x480.
        alertLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.width * 2 /3, ScreenSize.height * 2 /3));
        // Resets the title animation each time a window is built, so it starts from its initial
        // state.
        animTitle.resetState();
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ButtonSoundPlayer.playButtonSound((byte) 0);
                AlertManager.hide();
            }
        });
        final LinearLayout layout = (LinearLayout) customView.findViewById(R.id.model_alert_content_linear);
        GridView gridview = (GridView) customView.findViewById(R.id.gridview);
        //物品总数小于4,则横向排列;否则用网格显示
        if (rewards.size() < 4) {
	        // Only one of the two containers is visible: the grid wrapper is hidden here and the
	        // row is shown.
	        contentLayout.setVisibility(View.GONE);
	        layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < rewards.size(); i++) {
                addRewardItem(layout, rewards, i);
            }
        } else {
        	contentLayout.setVisibility(View.VISIBLE);
        	layout.setVisibility(View.GONE);
            // A transparent selector stops the grid from drawing a highlight on the touched cell.
            gridview.setSelector(new ColorDrawable(0));
			gridview.setAdapter(new RewardItemAdapter());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER;
        }
        size = AlertContent.AlertSize.FullScreen;
    }
    
    /**
     * Inflates one reward_alert_item, binds the item at position in the same way as the adapter's
     * getView, and appends it to the row with the shared weighted params.
     */
    private void addRewardItem(LinearLayout layout, ArrayList<DecomposeItem> items, int position) {
        View rewardItem = LayoutInflater.from(context).inflate(R.layout.reward_alert_item, null);

        TextView nameText = (TextView) rewardItem.findViewById(R.id.iv_item_name);
        TextView countText = (TextView) rewardItem.findViewById(R.id.tv_item_cnt);
        ImageView iconImage = (ImageView) rewardItem.findViewById(R.id.iv_item_icon);
        ImageView removedImg = (ImageView) rewardItem.findViewById(R.id.iv_isremoved);

        DecomposeItem item = items.get(position);
        nameText.setText((item.name));
        countText.setText("x" + UiDrawUtil.formatThousands(item.iconId));

        ImageType type = ImageTypes.typeOf(item.type);
        String key;
        if (type == ImageType.army) {
            // For army icons the key is prefixed with the player's faction, as in "faction/count",
            // so each faction gets its own art.
            key = SessionState.faction + "/" + item.count;
        } else {
            key = item.count;
        }
        ImageLoader.showImage(key, type, iconImage);

        // removed flag
        removedImg.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
        rewardItem.setLayoutParams(itemLayoutParams);
        layout.addView(rewardItem);
    }

    /**
     * Supplies grid cells from the rewards list given to the constructor.
     */
    class RewardItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rewards.size();
		}

		@Override
		public Object getItem(int pos) {
			// Both getItem and getItemId return the position itself, not the reward.
			return pos;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int pos, View oldView, ViewGroup parent) {
			ItemViewHolder holder;
			// Recycles views: it inflates and caches the child views in a holder only when the
			// grid passes no old view, and otherwise reads the holder from the tag. Every field,
			// including the removed icon in both states, is set again on each call so reused cells
			// never show stale data.
			if (oldView == null) {
				oldView = LayoutInflater.from(context).inflate(R.layout.reward_alert_item, null);
				holder = new ItemViewHolder();
				holder.nameText = (TextView) oldView.findViewById(R.id.iv_item_name);
				holder.countText = (TextView) oldView.findViewById(R.id.tv_item_cnt);
				holder.icon = (ImageView) oldView.findViewById(R.id.iv_item_icon);
				holder.removedIcon = (ImageView) oldView.findViewById(R.id.iv_isremoved);
				oldView.setTag(holder);
			} else {
				holder = (ItemViewHolder) oldView.getTag();
			}

			DecomposeItem item = rewards.get(pos);
			holder.nameText.setText((item.name));
			holder.countText.setText("x" + UiDrawUtil.formatThousands(item.iconId));

			ImageType type = ImageTypes.typeOf(item.type);
			String key;
			if (type == ImageType.army) {
				key = SessionState.faction + "/" + item.count;
			} else {
				key = item.count;
			}
			ImageLoader.showImage(key, type, holder.icon);

			// removed flag
			holder.removedIcon.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
			return oldView;
		}

		class ItemViewHolder {
			TextView nameText;
			TextView countText;
			ImageView icon;
			ImageView removedIcon;
		}
	}

    public Button getExitButton() {
        return exitButton;
    }

    @Override
    public void onShown() {
        SoundManager.getInstance().playMusic(R.raw.reward_music);
    }

    @Override
    public void onHidden() {
        // Refreshes the main UI task tip when the reward window closes, then frees the title
        // animation's bitmaps and cache.
        MainUi.getInstance().updateTaskTip();
        if (animTitle != null) {
            animTitle.recycleBitmaps();
            animTitle.clearAnimation();
            animTitle.destroyDrawingCache();
        }
    }

    /**
     * Shows this window through AlertManager on the current GameActivity instance.
     */
    public void showInGame() {
        AlertManager.show(GameActivity.instance, this);
    }
}
