/*
 * Feeds stratagem rows to StratagemWindow's list from an ExpeditionInfo. Each row shows image,
 * name and signal flare cost. Once an officer is chosen, a row also shows the effect amount
 * computed from that officer's political total. Use is enabled only for a positive officer id,
 * kind 1 and a met level requirement. Use opens a StratagemConfirmDialog built according to type,
 * and View opens a StratagemDetailWindow. refresh must run before the list draws, because getView
 * reads the cached stratagems field; StratagemWindow calls it from refreshOfficerPanel.
 */
package com.belleria.war2victory.game.ui.stratagem;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.CallBackImageView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.stratagem.StratagemInfo;
import com.belleria.war2victory.game.expedition.ExpeditionInfo;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.Logger;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.List;

public class StratagemAdapter extends BaseAdapter {
    /**
     * Null until refresh() runs; getView reads from it.
     */
    private List<StratagemInfo> stratagems;
    private Officer selectedOfficer;
    /**
     * -1 means no officer chosen; any value of 0 or less keeps Use disabled.
     */
    private long selectedOfficerId = -1;
    private GameActivity activity = GameActivity.instance;
    private final GameWindow window;
    /**
     * Chooses the dialog constructor on Use: 0 takes startTime and flag, while 1 or 4 take posX
     * and posY.
     */
    private final int type;
    private final int posX;
    private final int posY;
    private final ExpeditionInfo stratagemData;
    private long startTime;
    protected boolean flag;

    public StratagemAdapter(int type, int _x, int _y, ExpeditionInfo info, GameWindow window) {
        posX = _x;
        posY = _y;
        this.window = window;
        this.type = type;
        stratagemData = info;
    }

    /**
     * This path fixes type to 0 and carries the start time and flag through to the confirm dialog.
     */
    public StratagemAdapter(int _x, int _y, ExpeditionInfo info, long startTime, GameWindow window,
            boolean flag) {
        posX = _x;
        posY = _y;
        this.startTime = startTime;
        this.window = window;
        this.flag = flag;
        type = 0;
        stratagemData = info;
    }

    private void setDefaultImage(ImageView imageView) {
        imageView.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
    }

    /**
     * Reloads the ExpeditionInfo and caches its entries for getView; call it before
     * notifyDataSetChanged.
     */
    public void refresh() {
        stratagemData.load();
        stratagems = stratagemData.getEntries();
    }

    public void setOfficer(Officer officer, long officerId) {
        selectedOfficer = officer;
        selectedOfficerId = officerId;
    }

    /**
     * The row count comes from capacity, not entries, and getView indexes stratagems by position,
     * so every position below capacity needs an entry.
     */
    @Override
    public int getCount() {
        return stratagemData.getCapacity();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this has no bounds check.
        return stratagemData.getEntries().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The entry's imageId serves as the row id; an out-of-range position returns -1 and logs a
        // warning.
        long itemId = -1;

        if ((position >= 0) && (position < stratagemData.getEntries().size())) {
            itemId = stratagemData.getEntries().get(position).imageId;
        } else {
            Logger.warn(
                    "StratagemAdapter",
                    "getItemId(int position), the position index is out of boundary, position == "
                            + position);
        }

        return itemId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        StratagemViewHolder stratagemViewHolder;

        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.stratagem_item, null);
            stratagemViewHolder = new StratagemViewHolder();

            stratagemViewHolder.image = (CallBackImageView) convertView
                    .findViewById(R.id.stratagem_image);
            stratagemViewHolder.name = (TextView) convertView.findViewById(R.id.stratagem_name);
            stratagemViewHolder.need = (TextView) convertView.findViewById(R.id.need_item);
            stratagemViewHolder.description = (TextView) convertView
                    .findViewById(R.id.stratagem_description);
            stratagemViewHolder.useButton = (ImageButton) convertView
                    .findViewById(R.id.btn_use_stratagem);
            stratagemViewHolder.viewButton = (ImageButton) convertView
                    .findViewById(R.id.btn_view_stratagem);
            convertView.setTag(stratagemViewHolder);
        } else {
            stratagemViewHolder = (StratagemViewHolder) convertView.getTag();
        }

        final StratagemInfo stratagem = stratagems.get(position);
        // The view is passed in as the ImageCallback; a null return shows the default drawable
        // meanwhile.
        Bitmap stratagemImage = ImageLoader.loadImage(stratagem.imageId, ImageType.stratagem,
                (ImageLoader.ImageCallback) stratagemViewHolder.image);
        if (stratagemImage != null) {
            stratagemViewHolder.image.setImageBitmap(stratagemImage);
        } else {
            setDefaultImage(stratagemViewHolder.image);
        }

        stratagemViewHolder.name.setText(stratagem.name);
        // The title and formatted cost are joined, converted by convertMarkup and parsed as HTML.
        String needTitle = activity.getText(R.string.S09562).toString();
        String needCount = String.format(activity.getText(R.string.need_signal_color).toString(),
                stratagem.signalFlareNeed);
        stratagemViewHolder.need
                .setText(Html.fromHtml(UiDrawUtil.convertMarkup(needTitle
                        + needCount)));

        boolean canUse = false;
        if (selectedOfficer != null) {
            // The amount is floor(min(political total × ratio, baseValue)). For example, total 80,
            // ratio "0.5" and baseValue "30" give min(40, 30) = 30, while ratio "0.2" gives 16.
            // Both strings are parsed on every bind, and non-numeric text throws
            // NumberFormatException.
            double deltaValue = selectedOfficer.basePolitical + selectedOfficer.bonusPolitical;
            final double value = Double.parseDouble(stratagem.baseValue);
            int number = (int) Math.floor(Math.min(deltaValue * Double.parseDouble(stratagem.ratio),
                    value));
            // valueFormat receives the number as a string.
            String amountInfo = String.format(stratagem.valueFormat, Integer.toString(number));

            // When the officer's level is too low, the red requirement text precedes the amount
            // and canUse stays false.
            if (stratagem.requiredLevel > selectedOfficer.level) {
                String levelInfo = String.format(GameActivity.instance
                        .getString(R.string.nv01s642), stratagem.requiredLevel);
                levelInfo = "<font color=#FF0000>" + levelInfo + "</font>";
                stratagemViewHolder.description
                        .setText(Html.fromHtml(levelInfo + amountInfo));
            } else {
                stratagemViewHolder.description.setText(amountInfo);
                canUse = true;
            }

            stratagemViewHolder.description.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the row height the same as when a description is shown.
            stratagemViewHolder.description.setVisibility(View.INVISIBLE);
        }

        // All three must hold to enable Use: a positive officer id, kind 1, and the level check
        // passed.
        if ((selectedOfficerId <= 0) || (stratagem.kind != 1) || (canUse == false)) {
            stratagemViewHolder.useButton.setEnabled(false);

        } else {
            stratagemViewHolder.useButton.setEnabled(true);
        }

        // Rebound on each bind so the click uses this row's stratagem and the current officer id.
        stratagemViewHolder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                StratagemConfirmDialog alert = null;
                // Type 0 builds the time-based dialog; types 1 and 4 build the position-based one.
                if (StratagemAdapter.this.type == 0) {
                    alert = new StratagemConfirmDialog(activity, stratagem, StratagemAdapter.this.type,
                            startTime, selectedOfficerId, window, flag);
                } else if (StratagemAdapter.this.type == 1 || StratagemAdapter.this.type == 4) {
                    alert = new StratagemConfirmDialog(activity, stratagem, StratagemAdapter.this.type,
                            posX, posY, selectedOfficerId, window);
                }
                AlertManager.show(activity, alert);
            }
        });

        stratagemViewHolder.viewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                // The detail window is parented to the adapter's window.
                StratagemDetailWindow detailWindow = new StratagemDetailWindow(StratagemAdapter.this.window,
                        stratagem);
                GameActivity.instance.windowManager.showWindow(detailWindow);
            }
        });

        return convertView;
    }

    class StratagemViewHolder {
        CallBackImageView image;
        TextView name;
        TextView need;
        TextView description;
        ImageButton useButton;
        ImageButton viewButton;
    }
}
