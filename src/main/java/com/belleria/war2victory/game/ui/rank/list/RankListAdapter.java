/*
 * Binds a list of ArmyGroupRankItem to rank rows. getView reuses row views through RankItemHolder
 * and gives alternating backgrounds, a yellow background on the highlighted rank and a medal
 * background on ranks 1 to 3. A click on a row opens that group through OpenAllianceAction. With
 * no list set, the adapter reports zero rows.
 */
package com.belleria.war2victory.game.ui.rank.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.rank.ArmyGroupRankItem;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.logic.union.action.OpenAllianceAction;
import com.belleria.war2victory.game.logic.union.args.ArmyGroupRequestArgs;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class RankListAdapter extends BaseAdapter {

    /** 上下文 */
    private final Context context;

    /** 军团列表项 */
    private ArrayList<ArmyGroupRankItem> items;

    /** 等级格式 */
    private final String rankFormat;

    /** 高亮显示的名次 */
    private int highlightId;

    /** 父窗口 */
    private final GameWindow parentWindow;

    public RankListAdapter(Context context, GameWindow parentWindow) {
        this.context = context;
        // The level text format is read once and applied to each row with String.format.
        rankFormat = this.context.getString(R.string.S10701);
        this.parentWindow = parentWindow;
    }

    /**
     * @param highlightId 要高亮显示的名次
     */
    public void setHighlightId(int highlightId) {
        // -1 turns highlighting off. Until this is set the value is 0, which matches only an item
        // whose rank is 0.
        this.highlightId = highlightId;
    }

    public void setItems(ArrayList<ArmyGroupRankItem> items) {
        // The list reference is kept as given, and the row count follows its size.
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not called without items.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The group id is the row id, and -1 is returned when no list is set.
        return items == null ? -1 : items.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RankItemHolder holder = null;

        // A new row is inflated only when none can be reused; reused rows keep their holder in the
        // view tag.
        if (convertView == null) {
            convertView = View.inflate(GameActivity.instance,
                    R.layout.rank_army_group_capital_new, null);

            holder = new RankItemHolder();

            holder.rankText = (TextView) convertView
                    .findViewById(R.id.rank_armygroup_capital_ranking);
            holder.levelText = (TextView) convertView
                    .findViewById(R.id.rank_armygroup_capital_level);
            holder.nameText = (TextView) convertView.findViewById(R.id.rank_armygroup_name);
            holder.stateText = (TextView) convertView.findViewById(R.id.rank_armygroup_state);

            holder.rankBgImage = (ImageView) convertView
                    .findViewById(R.id.rank_armygroup_capital_rankbg);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.rank_armygroup_icon);

            convertView.setTag(holder);
        } else {
            holder = (RankItemHolder) convertView.getTag();
        }

        final ArmyGroupRankItem item = items.get(position);

        int resid = R.drawable.bg_selector_list_item;
        // For example, rows 0 and 2 get the light background and row 1 the dark one. The
        // background is set on every bind because reused rows keep their old background.
        if (position % 2 == 0) {
            resid = R.drawable.bg_selector_list_item;
        } else {
            resid = R.drawable.bg_selector_list_item_dark;
        }

        // The user's own rank overrides the alternating colour. For example, with highlightId 12,
        // the row with rank 12 is yellow at any position.
        if (highlightId != -1 && item.rank == highlightId) {
            resid = R.drawable.bg_selector_list_item_yellow;
        }
        convertView.setBackgroundResource(resid);

        if (item.rank <= 3) {
            // Ranks 1, 2 and 3 use elements 0, 1 and 2 of RankWindow.RANK_BG_IDS.
            holder.rankBgImage.setImageResource(RankWindow.RANK_BG_IDS[item.rank - 1]);
            holder.rankBgImage.setVisibility(View.VISIBLE);
        } else {
            // Rows beyond rank 3 must hide the image, since a reused row may still show a medal.
            // INVISIBLE keeps its space so the columns stay aligned.
            holder.rankBgImage.setVisibility(View.INVISIBLE);
        }

        holder.rankText.setText(Integer.toString(item.rank));
        holder.nameText.setText(item.name);
        holder.levelText.setText(String.format(rankFormat, item.level));
        // state is used as an index into ResourceTables.eventNameIds, so it must be a valid index
        // in that table.
        holder.stateText.setText(ResourceTables.eventNameIds[item.state]);

        //获得军团或者联盟的图标
        ImageLoader.loadImage(item.badge,
                ImageType.badget,
                holder.iconImage);
        // The listener is set on every bind and captures this row's item, so a reused view opens
        // the group it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                ArmyGroupRequestArgs requestArgs = new ArmyGroupRequestArgs();
                requestArgs.groupId = item.id;
                requestArgs.owner = parentWindow;
                new OpenAllianceAction(requestArgs).reload();
            }
        });

        return convertView;
    }

    ////////////////////////////////////////////////////////////////////////////
    //// Classes
    /**
     * 列表项布局
     */
    class RankItemHolder {

        /** 排名 */
        TextView rankText;

        /** 名字 */
        TextView nameText;

        /** 等级 */
        TextView levelText;

        /** 军团阵营、标示 */
        TextView stateText;

        /** 军团图标 */
        ImageView iconImage;

        /** 名次背景 */
        ImageView rankBgImage;
    }
}
