/*
 * Shows a read-only detail window for a creep buff or a drop item: an icon, a name, an optional
 * count and a description, with every bottom button hidden. The four-argument constructor marks
 * buff mode by setting kind to -100, and createContentView then loads the icon by string key as a
 * bossbuff image. The six-argument constructor stores a numeric image id, a kind and an amount,
 * and the icon then loads as a cimelia image. The count line appears only when kind is -1.
 */
package com.belleria.war2victory.game.ui.map;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class TreasureUseWindow extends DualPaneWindow {

    private String itemName;
    private String imageKey;
    private int imageId;
    private String description;
    private int kind;
    private int amount;

    private ImageView icon;
    private TextView nameText;
    private TextView countLabel;
    private TextView countText;
    private LinearLayout priceLayout;
    private TextView introText;
    private Bitmap bitmap;

    /**
     * Buff constructor: it uses title nv01s298, leaves imageId and amount at 0, and sets kind to
     * -100 as the buff marker that createContentView tests.
     */
    public TreasureUseWindow(CreepTileWindow parent, String name,
                             String key, String title) {
        super(GameActivity.instance, parent);
        setTitle(R.string.nv01s298);
        itemName = name;
        imageKey = key;
        description = title;
        kind = -100;
    }

    /**
     * Item constructor: it uses title nv01s140 and takes kind and amount from the caller; a kind
     * of -1 is what makes the amount visible.
     */
    public TreasureUseWindow(GameWindow parent, String name, int imageId,
                             String title, int kind, int amount) {
        super(GameActivity.instance, parent);
        setTitle(R.string.nv01s140);
        itemName = name;
        this.imageId = imageId;
        description = title;
        this.kind = kind;
        this.amount = amount;
    }

    private void setIntroduction() {
        // Turns each literal backslash-and-n pair in the description into a real line break, so
        // text stored with that pair between two sentences shows them on two lines. description
        // must be non-null here.
        String text = description.replace("\\n", "\n");
        introText.setText(text);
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
    protected View createLeftView() {
        return View.inflate(activity, R.layout.stockpile_use_left_layout, null);
    }

    @Override
    protected View createRightView() {
        return View.inflate(activity, R.layout.stockpile_use_right_layout,
                null);
    }

    @Override
    public View createContentView() {
        View view = super.createContentView();

        icon = (ImageView) view.findViewById(R.id.treasure_icon);

        ImageType type;
        // Only the -100 marker picks bossbuff; every other kind, including -1, loads from cimelia.
        if (kind == -100) {
            type = ImageType.bossbuff;
        } else {
            type = ImageType.cimelia;
        }

        if (kind == -100) {
            // The returned bitmap, when non-null, is shown right away; a null return leaves the
            // default drawable in place until the callback sets an image.
            bitmap = ImageLoader.loadImage(imageKey, type,
                    new ImageLoader.ImageCallback() {

                        @Override
                        public void imageLoaded(Bitmap bitmap, String imageKey) {
                            // The callback's bitmap parameter hides the field of the same name, so
                            // only the view is updated here and the field keeps the value returned
                            // by loadImage.
                            icon.setImageBitmap(bitmap);
                            icon.invalidate();
                        }
                    });
        } else {
            bitmap = ImageLoader.loadImage(imageId, type,
                    new ImageLoader.ImageCallback() {

                        @Override
                        public void imageLoaded(Bitmap bitmap, String imageKey) {
                            icon.setImageBitmap(bitmap);
                            icon.invalidate();
                        }
                    });
        }

        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        } else {
            icon.setImageBitmap(ImageLoader
                    .loadResource(R.drawable.net_img_default));

        }

        nameText = (TextView) view.findViewById(R.id.treasure_name);
        nameText.setText(itemName);
        countLabel = (TextView) view.findViewById(R.id.treasure_count_txt);
        countText = (TextView) view.findViewById(R.id.treasure_count);
        // Only kind -1 shows the amount; for example, amount 3 shows "3". INVISIBLE rather than
        // GONE keeps the label's space in the layout.
        if (kind == -1) {
            countLabel.setVisibility(View.VISIBLE);
            countText.setText(amount + "");
        } else {
            countLabel.setVisibility(View.INVISIBLE);
            countText.setText("");
        }
        priceLayout = (LinearLayout) view
                .findViewById(R.id.treasure_recycle_price_layout);
        // The recycle price section is always hidden in this window.
        priceLayout.setVisibility(View.GONE);
        introText = (TextView) view.findViewById(R.id.panel_introduction_text);
        setIntroduction();
        return view;
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        View v = View.inflate(activity, R.layout.treasure_item_bottom, null);
        Button recycleButton = (Button) v.findViewById(R.id.recycle_button);
        Button batchUseButton = (Button) v.findViewById(R.id.batch_use_button);
        Button useButton = (Button) v.findViewById(R.id.use_button);
        // All three buttons are made INVISIBLE, so the bottom bar keeps its height but offers no
        // action.
        recycleButton.setVisibility(View.INVISIBLE);
        batchUseButton.setVisibility(View.INVISIBLE);
        useButton.setVisibility(View.INVISIBLE);
        return v;
    }
}
