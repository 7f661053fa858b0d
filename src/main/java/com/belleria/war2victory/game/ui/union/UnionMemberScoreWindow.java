/*
 * Shows a ranked list of union members from the cached reply to 5049, with each row showing name,
 * position, rank, score and head icon. createContentView builds the adapter and list, and
 * onRefresh redraws them through refreshScores. No request is sent from here, so the 5049 data
 * must already be cached when the view is built. Ranks 1 to 3 get a background from
 * RankWindow.RANK_BG_IDS, and a row click sends an ActionRequest through the sender created for
 * 88, naming this window as its window.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.union.RankData;
import com.belleria.war2victory.data.net.union.RankListData;
import com.belleria.war2victory.game.interaction.request.ActionRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class UnionMemberScoreWindow extends GameWindow
{
    /**
     * Stays null until createContentView runs; refreshScores checks for this.
     */
    public MemberScoreAdapter adapter;
    
    public UnionMemberScoreWindow(final GameActivity gameActivity, final GameWindow parent) {
        super(gameActivity, parent);
        this.setTitle(R.string.nv01s666);
    }
    
    @Override
    public void onRefresh() {
        refreshScores();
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
    
    public void refreshScores() {
        // The guard makes a refresh before the view exists do nothing.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected View createContentView() {
        // The adapter reads 5049 in its constructor, so each newly built view starts from the data
        // cached at that moment.
        this.adapter = new MemberScoreAdapter();
        final GameListView listLayout = GameListView.create();
        final ListView listView = listLayout.getListView();
        listView.setAdapter(this.adapter);
        listView.setClickable(false);
        return listLayout.getRootView();
    }
    
    @Override
    public void onHide() {
    }
    
    @Override
    protected View createBottomView() {
        return null;
    }
    
    class MemberScoreAdapter extends BaseAdapter
    {
        private ActionRequest target;
        private RankListData rankData;
        
        public MemberScoreAdapter() {
            // Kept for the adapter's life; notifyDataSetChanged redraws from this same object.
            this.rankData = (RankListData)CommandManager.getInstance().getCommand(5049);
        }
        
        public void applyTo(final RequestSender requestSender) {
            requestSender.send(this.target);
        }
        
        @Override
        public int getCount() {
            // getView indexes list by position, so count must not exceed list.size().
            return this.rankData.count;
        }
        
        @Override
        public Object getItem(final int position) {
            return position;
        }
        
        @Override
        public long getItemId(final int position) {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ScoreViewHolder holder;
            // A new row inflates the layout and caches its child views in the tag; a recycled row
            // reuses them, so each bind resets every field.
            if (convertView == null) {
                holder = new ScoreViewHolder();
                convertView = View.inflate(UnionMemberScoreWindow.this.activity, R.layout.rank_union_member_score_item, (ViewGroup)null);
                holder.nameView = (TextView)convertView.findViewById(R.id.rank_member_score_item_name);
                holder.positionView = (TextView)convertView.findViewById(R.id.rank_member_score_item_position);
                holder.rankBgView = (ImageView)convertView.findViewById(R.id.rank_member_score_item_rankbg);
                holder.scoreView = (TextView)convertView.findViewById(R.id.rank_member_score_item_score);
                holder.headIconView = (ImageView)convertView.findViewById(R.id.rank_member_score_head_icon);
                holder.rankingView = (TextView)convertView.findViewById(R.id.rank_member_score_item_ranking);
                convertView.setTag((Object)holder);
            }
            else {
                holder = (ScoreViewHolder)convertView.getTag();
            }
            // This local shadows the adapter field and holds the row's entry, which the click
            // listener captures.
            final RankData rankData = this.rankData.list.get(position);
            holder.nameView.setText(rankData.name);
            holder.positionView.setText(rankData.position);
            // The rank is shown as plain decimal text, for example 12 becomes "12".
            holder.rankingView.setText(new StringBuilder(String.valueOf(rankData.rank)).toString());
            // The top three ranks get a medal background
            if (rankData.rank <= 3) {
                // rank is 1-based here: rank 1 uses RANK_BG_IDS[0] and rank 3 uses RANK_BG_IDS[2],
                // so this branch needs a rank of at least 1.
                holder.rankBgView.setImageResource(RankWindow.RANK_BG_IDS[rankData.rank - 1]);
                holder.rankBgView.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE keeps the image's layout space, and it must be set on every bind so a
                // recycled top-three row does not keep its medal.
                holder.rankBgView.setVisibility(View.INVISIBLE);
            }
            ImageLoader.loadImage(rankData.headIcon, ImageType.head, holder.headIconView);
            // Concatenating with an empty string turns the numeric score into text.
            holder.scoreView.setText("" + rankData.score);
            convertView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    // No button sound plays here, and target.window is this window itself rather
                    // than tab info.
                    MemberScoreAdapter.this.target = new ActionRequest();
                    MemberScoreAdapter.this.target.id = rankData.id;
                    MemberScoreAdapter.this.target.window = UnionMemberScoreWindow.this;
                    MemberScoreAdapter.this.target.type = 1;
                    MemberScoreAdapter.this.target.name = rankData.name;
                    MemberScoreAdapter.this.applyTo(RequestFactory.getInstance().create(88));
                }
            });
            // Rows alternate between the light and dark selectors by even and odd position.
            convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item
                    : R.drawable.bg_selector_list_item_dark);
            return convertView;
        }
        
        class ScoreViewHolder
        {
            TextView nameView;
            TextView positionView;
            ImageView rankBgView;
            TextView scoreView;
            ImageView headIconView;
            TextView rankingView;
        }
    }
}
