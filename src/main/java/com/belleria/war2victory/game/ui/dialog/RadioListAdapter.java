/*
 * Adapts list items so each row is a radio button with a content view supplied by a subclass. The
 * only selection state is selectedIndex, so just the row with the matching index shows as checked.
 * A click plays a sound, stores the index and tells the optional listener. It then calls
 * notifyDataSetChanged, so the rows rebind and the row checked before is unchecked. Subclasses
 * supply getCount and createContent.
 */
package com.belleria.war2victory.game.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.belleria.war2victory.R;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * @description 单选Layout的Adapter，每一项由单选按钮和一个子布局构成。该Adapter支持点击单选按钮时通过回调方法获得用户所选的项
 */
public abstract class RadioListAdapter extends ItemViewAdapter {

    public interface OnSelectListener {
        /**
         * 用户选择了某一项
         * 
         * @param selected
         *            选项的索引
         */
        public void onSelect(int selected);
    }

    protected Context context;

    /**
     * Starts at the int default 0, so row 0 shows as checked until the user picks another.
     */
    protected int selectedIndex;

    /**
     * 需要子类重载返回选项数的方法去告诉Adapter有几个选项
     */
    @Override
    public abstract int getCount();

    private OnSelectListener listener;

    /**
     * <b>不要重载这个方法</b>
     */
    @Override
    public View getItemView(final int index, View view, ViewGroup arg2) {
        // A recycled row carries its holder in the view tag, so findViewById runs only when a row
        // is first inflated.
        RadioViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.common_radiolist_item, null);
            holder = new RadioViewHolder();
            holder.radioButton = (RadioButton) view.findViewById(R.id.radio_btn);
            view.setTag(holder);
        } else {
            holder = (RadioViewHolder) view.getTag();
        }
        // Set on every bind, because a recycled row still holds the checked state of its last
        // position.
        holder.radioButton.setChecked(index == selectedIndex);

        // 绑定事件监听
        holder.radioButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                selectedIndex = index;
                // The listener may be null, in which case only the selection and the redraw
                // happen.
                if (null != listener) {
                    listener.onSelect(index);
                }
                notifyDataSetChanged();
            }
        });
        // 重载子类提供的子布局
        holder.contentView = createContent(index, holder.contentView, arg2);
        // refresh child view
        if (holder.contentView != null) {
            ViewGroup subViewLayout = (ViewGroup) view.findViewById(R.id.sub_view_layout);
            // Clearing drops the old row content and detaches a reused view, since addView fails
            // on a view that already has a parent.
            subViewLayout.removeAllViews();
            subViewLayout.addView(holder.contentView);
        }
        return view;
    }

    /**
     * 创建列表子项
     * 
     * @param index
     *            子项索引 子项实现<b>建议使用View#Inflate()<b>的方式创建子项
     */
    public abstract View createContent(int index, View view, ViewGroup arg2);

    /**
     * 设置单击回调函数监听器
     * 
     * @param listener
     */
    public RadioListAdapter(Context arg0, OnSelectListener listener) {
        // A null listener is allowed; clicks then only update selectedIndex.
        context = arg0;
        this.listener = listener;
    }

    private class RadioViewHolder {
        /**
         * RadioButton控件引用
         */
        RadioButton radioButton;
        /**
         * 子布局引用
         */
        View contentView;
    }

}
