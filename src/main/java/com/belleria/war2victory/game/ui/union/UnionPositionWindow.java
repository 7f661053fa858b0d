/*
 * Renders a read-only table of union positions against operations, with no bottom bar and no
 * network requests. PositionAdapter reads the UnionPositionData tables directly. It produces a
 * header row, then a row of member limits, then one row per operation. Each operation row shows an
 * available or unavailable icon for each of five positions. All of the content is fixed, so the
 * lifecycle callbacks have nothing to do.
 */
package com.belleria.war2victory.game.ui.union;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.ListViewFactory;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class UnionPositionWindow extends GameWindow {

    public UnionPositionWindow(GameWindow parent) {
        super(GameActivity.instance, parent);
        setTitle(R.string.S09738);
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
        PositionAdapter adapter = new PositionAdapter();
        GameListView gameListView = ListViewFactory.createListView();
        // The adapter is bound through GameListView, and the returned ListView is then adjusted
        // directly below.
        ListView view = gameListView.bindAdapter(adapter);
        // Divider height 0 lets the rows sit flush, so the row backgrounds alone separate the
        // lines.
        gameListView.setDividerHeight(0);

        // The cast assumes the ListView sits in a RelativeLayout; a 30-pixel top margin leaves a
        // gap under the title.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, 30, 0, 0);
        view.setLayoutParams(layoutParams);
        // Resource 0 clears the list's own background, so only the row backgrounds set in getView
        // are visible.
        view.setBackgroundResource(0);
        return gameListView.getRootView();
    }

    @Override
    public void onHide() {

    }

    @Override
    public View createBottomView() {
        return null;
    }

    class PositionAdapter extends BaseAdapter implements UnionPositionData {

        @Override
        public int getCount() {
            // Two fixed rows come first: row 0 is the header and row 1 the limits, so operation k
            // appears at row k + 2; with twelve operations the count is 14.
            return permissionNameIds.length + 2;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            PositionViewHolder holder = new PositionViewHolder();
            if (view == null) {
                view = View.inflate(activity, R.layout.union_position_item, null);
                holder = new PositionViewHolder();
                // cells is indexed 0 for master through 4 for member, which is the same order as
                // headerTitleIds, maxCounts and the matrix rows.
                holder.cells = new TextView[5];
                holder.operationText = (TextView) view.findViewById(R.id.union_position_operation);
                holder.cells[4] = (TextView) view.findViewById(R.id.union_member);

                holder.cells[3] = (TextView) view.findViewById(R.id.union_elitism);

                holder.cells[2] = (TextView) view.findViewById(R.id.union_brainman);

                holder.cells[1] = (TextView) view.findViewById(R.id.union_chiefofstaff);

                holder.cells[0] = (TextView) view.findViewById(R.id.union_master);

                view.setTag(holder);
            } else {
                holder = (PositionViewHolder) view.getTag();
            }
            // Row 0 is the only row that gets the title background; the other branches reset it to
            // 0 because a recycled header view would otherwise keep it.
            if (position == 0) {
                holder.operationText.setText(R.string.nv01s151);
                for (int i = 0; i < 5; i++) {
                    holder.cells[i].setText(headerTitleIds[i]);
                }
                view.setBackgroundResource(R.drawable.title_name_bg);
            } else if (position == 1) {
                holder.operationText.setText(R.string.S09725);
                for (int i = 0; i < 5; i++) {
                    // A limit of -1 means no fixed cap and shows the union_number_max text; for
                    // example maxCounts[0] = 1 prints "1", while indexes 3 and 4 show the max
                    // text.
                    if (maxCounts[i] == -1) {
                        holder.cells[i].setText(R.string.union_number_max);
                    } else {
                        holder.cells[i].setText(Integer.toString(maxCounts[i]));
                    }
                }
                view.setBackgroundResource(0);
            } else {
                holder.operationText.setText(permissionNameIds[position - 2]);
                for (int i = 0; i < 5; i++) {
                    // The matrix is read as [position column][operation]; on row 2 (operation 0)
                    // the values are 0,1,1,1,0, so only columns 1–3 show the available icon.
                    int res = permissionMatrix[i][position - 2] == 1 ? R.drawable.icon_available : R.drawable.icon_unavailable;
                    // The one-character string only carries the ImageSpan, which covers range
                    // [0,1) and draws the icon in place of the letter, so a TextView cell can show
                    // an image.
                    SpannableString spanedString = new SpannableString("i");
                    ImageSpan imageSpan = new ImageSpan(activity, res, ImageSpan.ALIGN_BOTTOM);
                    spanedString.setSpan(imageSpan,  0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.cells[i].setText(spanedString);
                }
                view.setBackgroundResource(0);
            }
            return view;
        }

        class PositionViewHolder {
            TextView operationText;
            TextView[] cells;
        }
    }

}
