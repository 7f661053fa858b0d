/*
 * Shows a read-only detail panel for one item, built only from values passed to the constructor,
 * with no server request. createContentView fills the name, count, icon and description into the
 * stockpile left and right layouts and colors the name by item type and rarity. The two shorter
 * constructors chain into the full one. The lifecycle hooks are empty and there is no bottom view,
 * so the panel only displays data.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.ImageTypes;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.troop.TroopLookup;
import com.belleria.war2victory.game.ui.medal.QualityColors;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class TreasureInfoPanel extends DualPaneWindow{
    private String imagePath;
    private String itemName;
    private String description;
    private String suitDescription;//若空则不显示
    private int count;
    private int itemType;
    /**
     * Read as a troop level when itemType is 8 and as a quality value when itemType is 9; other
     * types ignore it.
     */
    private byte rarity;
    
    public TreasureInfoPanel(GameWindow parent,int itemType,String imagePath,String title,String description,int count){
        // Passes no suit text and rarity 0, so for type 8 or 9 the name is still colored as level
        // or quality 0.
        this(parent,itemType, imagePath, title, description, count, null, (byte)0);
    }
    
    public TreasureInfoPanel(GameWindow parent,int itemType,String imagePath,String title,String description,int count,byte rarity) {
        this(parent,itemType,imagePath,title,description,count,null,rarity);
    }
    
    /**
     * Only stores the arguments; the views are built later in createContentView from these fields.
     */
    public TreasureInfoPanel(GameWindow parent,int itemType,String imagePath,String itemName,String description,int count,String suitDescription,byte rarity) {
        super(GameActivity.instance, parent);
        this.itemType = itemType;
        this.imagePath = imagePath;
        this.itemName = itemName;
        this.description = description;
        this.count = count;
        this.suitDescription = suitDescription;
        this.rarity = rarity;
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
        View contentView = View.inflate(activity,R.layout.stockpile_use_left_layout,null);
        return contentView;
    }

    @Override
    protected View createRightView() {
        View contentView = View.inflate(activity,R.layout.stockpile_use_right_layout,null);
        return contentView;
    }

	@Override
	public View createContentView(){
    	// The ids looked up below come from the combined view returned by super, so the stockpile
    	// layouts must provide them.
    	View contentView = super.createContentView();
        this.setTitle(R.string.nv01s140);
        TextView nameText = (TextView) contentView.findViewById(R.id.treasure_name);
        ImageView iconView = (ImageView) contentView.findViewById(R.id.treasure_icon);
        TextView countText = (TextView) contentView.findViewById(R.id.treasure_count);

        nameText.setText(itemName);
        // Type 8 colors the name by troop level and type 9 by quality; any other type is plain
        // white. For example, itemType 9 with rarity 3 calls setQualityColor(nameText, 3).
        if (itemType == 8)
            TroopLookup.setLevelColor(rarity, nameText);
        else if (itemType == 9)
            QualityColors.setQualityColor(nameText, rarity);
        else
            nameText.setTextColor(activity.getResources().getColor(R.color.white));
        countText.setText(String.valueOf(count));
        
        ImageType type = ImageTypes.typeOf(itemType);
        // Army images live under a per-faction folder: an imagePath of p.png becomes
        // SessionState.faction, then a slash, then p.png. Every other type uses the path
        // unchanged.
        String path = (type == ImageType.army) ? (SessionState.faction + "/" + imagePath) : imagePath;
        ImageLoader.showImage(path, type , iconView);
        
        TextView introText = (TextView) contentView.findViewById(R.id.panel_introduction_text);
        // Each backslash followed by n in the stored text becomes a real line break, so the text
        // shows on separate lines.
        introText.setText(description.replace("\\n", "\n"));
        
        TextView suitDescView = (TextView) contentView.findViewById(R.id.suit_equipment_desc_text);
        // The suit block shows only for type 8 with non-empty suit text; null or empty text sets
        // it to GONE so it takes no space.
        if ((itemType == 8) && !TextUtils.isEmpty(suitDescription)) {
        	//这里要把"\n"换成"<br />"，否则自动换行失效。
        	String description = suitDescription.replace("\n", "<br />");
            suitDescView.setText(Html.fromHtml(description));
            suitDescView.setVisibility(View.VISIBLE);
        } else {
            suitDescView.setVisibility(View.GONE);
        }
        // This panel never shows a recycle price, so that row of the shared layout is always
        // hidden.
        contentView.findViewById(R.id.treasure_recycle_price_layout).setVisibility(View.GONE);
        return contentView;
    }

    @Override
    public void onHide() {
    }

    @Override
    protected View createBottomView() {
        // Returns null; this panel defines no bottom view and no action buttons.
        return null;
    }
}
