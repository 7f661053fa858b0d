/*
 * Shows four union ranks, each with a title and a description, in a radio-style list and lets the
 * player request one of them. PermissionAdapter builds the rows, and RadioListAdapter reports each
 * pick back through onSelect into selectedIndex. The Apply button in the bottom view reads
 * selectedIndex only when it is clicked. It then sends a SubmitPlanAction for the current player
 * with that rank as a 1-based position.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.player.PlayerDetail;
import com.belleria.war2victory.game.logic.union.action.SubmitPlanAction;
import com.belleria.war2victory.game.logic.union.args.PlanArgs;
import com.belleria.war2victory.game.ui.dialog.RadioListAdapter;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class UnionPermissionWindow extends GameWindow implements RadioListAdapter.OnSelectListener {

    /**
     * Zero-based row last picked in the list, written by onSelect and read by the Apply button; it
     * starts at 0, so Apply without any pick submits the first rank.
     */
    private int selectedIndex;

    /** 官衔名称 */
    private static final int[] titleIds = new int[] { R.string.S09972, R.string.S09973,
            R.string.S09974, R.string.S09975 };
    /** 官衔对应描述*/
    private static final int[] descriptionIds  = new int[]{R.string.S09695,R.string.S09694,R.string.S09693,R.string.S09692};
    
    public UnionPermissionWindow(GameWindow parent) {
        super(GameActivity.instance, parent);
        // Only the window title is set here; the list and button views are built later in
        // createContentView and createBottomView.
        setTitle(R.string.S09699);
    }

   

    @Override
    public void onSelect(int index) {
        // Only records the pick, and nothing is sent until Apply is pressed, so repeated picks
        // just overwrite the index.
        selectedIndex = index;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public View createContentView() {
        GameListView listWrapper = GameListView.create();
        ListView listView = listWrapper.bindAdapter(new PermissionAdapter());
        // The cast assumes GameListView hosts its ListView in a RelativeLayout; the copied params
        // get a 30-pixel top margin and are set back on the list.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.setMargins(0, 30, 0, 0);
        listView.setLayoutParams(layoutParams);
        return listWrapper.getRootView();
    }

    @Override
    public void onHide() {

    }

    @Override
    public View createBottomView() {
        // The bottom bar is inflated without a parent, so its layout root params are not applied
        // until the window attaches it.
        ViewGroup contentView = (ViewGroup) View.inflate(activity, R.layout.permissions_bottom_layout, null);
        
        Button button = (Button)contentView.findViewById(R.id.apply_button);
        button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Click sound 0 plays before the request is built.
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // The cached reply of command 24002 is read as the current player's details, and
                // its playerId becomes the subject of the submitted plan.
                PlayerDetail playerDetail = (PlayerDetail)CommandManager.getInstance().getCommand(24002);
                PlanArgs args = new PlanArgs();
                args.playerId = playerDetail.playerId;
                // The server position is 1-based: row 0 is sent as 1 and row 3 as 4, narrowed to a
                // byte.
                args.position = (byte)(selectedIndex + 1);
                // A new action is built per click from fresh args, so earlier submissions share no
                // state with this one.
                SubmitPlanAction action = new SubmitPlanAction(args);
                action.sendRequest();
            }
        });
        return contentView;
    }

    /**
     * 适配器
     */
    class PermissionAdapter extends RadioListAdapter {

        public PermissionAdapter(){
            super(activity, UnionPermissionWindow.this);
        }

        @Override
        public int getCount() {
            // The row count comes from descriptionIds (4 entries); createContent also indexes
            // titleIds by the same position, so both arrays must stay the same length.
            return descriptionIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Items carry no data object; the row index alone selects the strings.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The base adapter builds the radio row first, and this method only swaps its
            // background for the unclickable list style.
            View theView = super.getView(position, view, parent);
            theView.setBackgroundResource(com.belleria.war2victory.R.drawable.list_bg_unclickable);
            return theView;
        }

        /**
         * 列表内容
         */
        @Override
        public View createContent(int position, View view, ViewGroup parent) {
            PermissionViewHolder holder;
            // A new row is inflated only when nothing is recycled; otherwise the holder stored in
            // the tag is reused and its two text views are rebound below.
            if (view == null) {
                holder = new PermissionViewHolder();

                view = View.inflate(activity, R.layout.union_permission_item_layout, null);

                holder.title = (TextView) view.findViewById(R.id.headship_text);
                holder.info = (TextView) view.findViewById(R.id.headship_info_text);

                view.setTag(holder);
            } else {
                holder = (PermissionViewHolder) view.getTag();
            }
            // Text is set on every call, because a recycled row still shows the strings of its
            // previous position.
            holder.title.setText(titleIds[position]);
            holder.info.setText(descriptionIds[position]);
            return view;
        }

        /**
         * 列表项缓存
         */
        final class PermissionViewHolder {
            TextView title;
            TextView info;
        }
    }

}
