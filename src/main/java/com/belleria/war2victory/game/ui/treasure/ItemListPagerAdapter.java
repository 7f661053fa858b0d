/*
 * Supplies item rows to a pull-to-refresh pager from the item list cached in the command with
 * protocol 12005. getCount adds up the sizes of the per-category lists. getView turns a flat
 * position into a 1-based block key of 24 entries plus an index inside that block, binds the entry
 * and records the holder in viewMap so getItem can find it. A click opens a TreasureItemWindow, or
 * toggles the row's checkbox while the owning DecomposeListWindow's pager has sliding disabled.
 * syncPageCount keeps the highest page seen for the current category and restarts at 0 when the
 * category changes.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.item.ItemListCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.game.ui.medal.QualityColors;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 道具分页控件适配器类
 */
public class ItemListPagerAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
    private final GameWindow window;
    /**
     * Category seen at the last syncPageCount; it starts at 0, so the first non-zero category also
     * resets cachedPage.
     */
    private int lastCategory;
    /**
     * Maps a flat position to the holder now bound to it. getView first removes the holder's old
     * entry, so each holder sits under one position at most; it is public so callers can clear it.
     */
    public HashMap<Integer, TreasureViewHolder> viewMap;
    /**
     * Highest page number reported by the command since lastCategory last changed.
     */
    private int cachedPage = 0;
    private DecomposeListWindow pageWindow;

    /**
     * 创建道具分页控件适配器类的构造函数
     * @param parentWindow 父界面
     * @param tpw 宝物页签界面
     */
    public ItemListPagerAdapter(GameWindow parentWindow,DecomposeListWindow tpw) {
        this.window = parentWindow;
        this.pageWindow = tpw;
        //同步页面数量
        syncPageCount();
        // Created after syncPageCount runs, which is fine because syncPageCount does not touch
        // viewMap.
        viewMap = new HashMap<Integer, TreasureViewHolder>();
    }

    /**
     * 获取项目数量
     * @return 返回项目数
     */
    @Override
    public int getCount() {
        //获取道具列表
        ItemListCommand itemCommand = (ItemListCommand) CommandManager.getInstance().getCommand(12005);
        // Returns 0 until the command holds an item list; otherwise every category list counts,
        // e.g. lists of 24 and 5 entries give 29.
        if (itemCommand.items != null) {
            int totalSize = 0;
            //获取道具列表的键集合
            Set<Integer> keys = itemCommand.itemsByCategory.keySet();
            Iterator<Integer> iter = keys.iterator();
            //遍历道具集合并叠加总数量
            while (iter.hasNext()) {
                Object category = iter.next();
                totalSize += itemCommand.itemsByCategory.get(category).size();
            }
            return totalSize;
        }
        return 0;
    }

    /**
     * 获取道具项目视图
     * @param position 道具项目的索引
     * @param convertView 项目视图
     * @param parent 父视图组
     * @return 道具的项目视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreasureViewHolder holder;
        if (convertView == null) {
            //填充宝物项目布局
            convertView = View.inflate(GameActivity.instance, R.layout.treasure_item, null);
            //创建具体道具内容视图
            holder = new TreasureViewHolder(convertView);
            //控件绑定
            holder.textViews[0] = (TextView) convertView.findViewById(R.id.treasure_item_name);
            holder.textViews[1] = (TextView) convertView.findViewById(R.id.treasure_item_count);
            holder.imageViews[0] = (ImageView) convertView.findViewById(R.id.treasure_item_icon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.treasure_item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (TreasureViewHolder) convertView.getTag();
        }
        // A recycled view brings back a holder that may still be stored under an earlier position;
        // removing it from the values drops that stale key, so getItem returns null there instead
        // of a row showing another item.
        viewMap.values().remove(holder);
        viewMap.put(position, holder);
        //设置道具项目信息
        ItemListCommand itemCommand = (ItemListCommand) CommandManager.getInstance().getCommand(12005);
        // size is the 1-based block number, the same as position / 24 + 1: position 23 gives 24 %
        // 24 == 0 so 24 / 24 = 1, and position 24 gives 25 / 24 + 1 = 2.
        int size;
        //如果元素位置加1能被24整除
        if ((position + 1) % 24 == 0) {
            //计算指定的页签项目
            size = (position + 1) / 24;
        } else {
            size = (position + 1) / 24 + 1;
        }
        ArrayList<ArmyEntry> items = itemCommand.itemsByCategory.get(size);
        // Offset inside the block, e.g. position 30 falls in block 2 at index 30 - 24 = 6.
        int index = position - (size - 1) * 24;
        final ArmyEntry item = items.get(index);
        // The check is cleared only when the holder now shows a different entry, so a recycled row
        // never carries another item's selection, while rebinding the same entry keeps it.
        if (holder.item != item) {
            holder.checkBox.setChecked(false);
        }
        holder.item = item;
        //设置道具名称、数量和图标
        holder.textViews[0].setText(item.name);
        QualityColors.setQualityColor(holder.textViews[0], item.quality);
        holder.textViews[1].setText("x" + UiDrawUtil.formatThousands(item.count));
        // The default image stays until the loader supplies a bitmap, either as a direct return
        // value or later through the callback.
        holder.imageViews[0].setImageResource(R.drawable.net_img_default);
        final TreasureViewHolder current = holder;
        // The callback writes into the holder captured here, whatever that holder is showing when
        // the load completes.
        Bitmap icon = ImageLoader.loadImage(item.iconId, ImageType.cimelia, new ImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap bitmap, String path) {
                current.imageViews[0].setImageBitmap(bitmap);
            }
        });
        // A non-null return means the bitmap was already at hand, so it is applied at once instead
        // of waiting for the callback.
        if (icon != null) {
            current.imageViews[0].setImageBitmap(icon);
        }

        // The listener is replaced on every bind, so a click always acts on the entry bound last.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放点击音效
                ButtonSoundPlayer.playButtonSound((byte) 0);
                //如果分页控件可以滑动
                if (pageWindow.getPager().refreshView.getSlidingEnable()) {
                    //创建宝物项目界面
                    TreasureItemWindow itemWindow = new TreasureItemWindow(window, item);
                    GameActivity.instance.windowManager.showWindow(itemWindow);
                } else { //如果处于编辑状态则设置当前项目为选择状态
                    current.checkBox.setChecked(!current.checkBox.isChecked());
                }
            }
        });

        return convertView;
    }

    /**
     * 获取指定索引的道具项目
     * @param position 指定项目索引
     * @return 道具列表的项目
     */
    public Object getItem(int position) {
        // Returns null for any position that no view is currently bound to.
        return viewMap.containsKey(position) ? viewMap.get(position) : null;
    }

    /**
     * 同步页数
     */
    public void syncPageCount() {
        //获取道具列表信息
        ItemListCommand itemCommand = (ItemListCommand) CommandManager.getInstance().getCommand(12005);
        // Nothing changes while the total is 0. If the category goes from 1 to 2, cachedPage drops
        // to 0 and is then raised to the reported page.
        if (itemCommand.totalCount > 0) {
            //如果新的项目标签与最后的页面标签不同
            if (itemCommand.category != lastCategory) {
                //将页面标签改为新的页签
                lastCategory = itemCommand.category;
                //设置缓存页为0
                cachedPage = 0;
            }
            //如果缓存页小于当前页
            if (cachedPage < itemCommand.page) {
                //缓存页更新当前页
                cachedPage = itemCommand.page;
            }
        }
    }
}
