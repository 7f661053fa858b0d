/*
 * Builds and shows the list of conditions for the ArmyInfo passed in: required buildings, required
 * techs and required items, then up to five resource costs scaled by a count. setSource turns that
 * ArmyInfo and the CityInfo shortage flags into ConditionItem rows. Each row holds an icon, a
 * level or amount text, an unmet flag, and a description that may carry a clickable span; the rows
 * are then sorted so unmet ones come first. setMultiplier rebuilds the rows when the count
 * changes. getView binds a row with red or white and gold colors and gives the name view a
 * LinkMovementMethod so the spans receive taps.
 */
package com.belleria.war2victory.game.ui.training;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.military.ArmyInfo;
import com.belleria.war2victory.data.net.building.BuildingRequirement;
import com.belleria.war2victory.data.net.building.BuildingData;
import com.belleria.war2victory.data.net.building.BuildRequirement;
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.data.net.city.CityListItem;
import com.belleria.war2victory.game.status.CityInfo;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victory.render.GameCommands;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ConditionsAdapter extends BaseAdapter {
    /**
     * Owning dialog; the click handler for building 14 reads parent.building from it.
     */
    private final ArmyTrainingDialog parent;
    private ArmyInfo source;
    private int firstCount;
    private int secondCount;
    private int thirdCount;
    private ArrayList<ConditionItem> items;
    /**
     * Count the resource costs are multiplied by; it is 0 until setMultiplier runs, so cost rows
     * built before that show 0.
     */
    private long multiplier;
    /**
     * Supplies the lacking flags read by the resource cost rows.
     */
    private CityInfo rates;
    private final int redColor;
    private final int goldColor;
    private final int whiteColor;
    private boolean skipCount;
    private final GameActivity activity;
    
    public ConditionsAdapter(final ArmyTrainingDialog train) {
        parent = train;
        activity = GameActivity.instance;
        goldColor = activity.getResources().getColor(R.color.golden);
        redColor = activity.getResources().getColor(R.color.red);
        whiteColor = activity.getResources().getColor(R.color.white);
    }
    
    /**
     * Rebuilds the rows only once setSource has supplied both source and rates; before that the
     * count is just stored for the first setSource call to use.
     */
    public void setMultiplier(long count) {
        multiplier = count; 
        if (source == null || rates == null) {
            return;
        }
        // Reuses the stored inputs so every cost row is recomputed with the new count, e.g.
        // foodCost 200 with count 5 gives formatThousands(1000).
        setSource(source, rates);
        notifyDataSetChanged();
    }
    
    public void setSource(final ArmyInfo source, final CityInfo rates) {
        this.source = source;
        this.rates = rates;
        // These counts decide how many entries of each requirement list are read, so none may
        // exceed its list's size.
        firstCount = source.buildingReqCount;
        secondCount = source.techReqCount;
        thirdCount = source.itemReqCount;
        // A fresh list on each call, so a rebuild never keeps rows from an earlier source.
        items = new ArrayList<>();
        
        if (firstCount != 0) {
            for (int i = 0; i < firstCount; i++) {
                BuildingData building = source.buildingReqs.get(i);
                // Type 1 marks a building row, which setDescription links to building actions when
                // unmet.
                ConditionItem item = new ConditionItem(1, building.type);
                item.levelText = new StringBuilder(String.valueOf(activity.getString(R.string.lv))).
                        append(building.requiredLevel).toString();
                // unmet must be set before setDescription, which reads it to decide whether to
                // attach a click span.
                item.unmet = building.requiredLevel > building.currentLevel;
                // Command 2001 is fetched for each required building to look up the current city
                // by SessionState.currentCityId.
                BuffInfo cityInfo = (BuffInfo) CommandManager.getInstance().getCommand(2001);
                CityListItem city = cityInfo.findCity(SessionState.currentCityId);
                // Building 19 differs: its description is clickable only when the current city's
                // status is 1, and if the city is not found no description is set, leaving it
                // null.
                if (building.type != 19) {
                    item.setDescription(CommandRegistry.nameOf(building.type), true);
                } else {
                    // 建筑19 只有在状态为1时才可点击
                    if (city != null) {
                        if (city.status == 1) {
                            item.setDescription(CommandRegistry.nameOf(building.type), true);
                        } else {
                            item.setDescription(CommandRegistry.nameOf(building.type), false);
                        }
                    }
                }
                
                // iconIds is indexed by type, so every required building id must be within
                // the table.
                item.setIconById(ResourceTables.iconIds[building.type]);          
                items.add(item);
            }
        }
        
        if (secondCount != 0) {
            for (int i = 0; i < secondCount; i++) {
                BuildingRequirement item = source.techReqs.get(i);
                // Type 2 marks a tech row; when unmet, its span calls
                // GameCommands.startBuildingTask with the tech id.
                ConditionItem condition = new ConditionItem(2, item.techId);
                condition.levelText = new StringBuilder(String.valueOf(activity.getString(R.string.lv))).
                        append(item.requiredLevel).toString();
                condition.unmet = item.requiredLevel > item.currentLevel;
                condition.setDescription(item.name, true);
                condition.setIconByType(item.techId, ImageType.tech);                
                items.add(condition);
            }
        }
        
        if (thirdCount != 0) {
            for (int i = 0; i < thirdCount; i++) {
                BuildRequirement item = source.itemReqs.get(i);
                // The no-argument constructor gives type 0, so item rows never get a clickable
                // span.
                ConditionItem condition = new ConditionItem();
                // Items have no level, so the info column is blank; unmet means fewer owned than
                // required, e.g. 2 owned of 3 required is unmet.
                condition.levelText = "";
                condition.unmet = item.requiredCount > item.ownedCount;
                condition.setDescription(item.name, true);
                condition.setIconByType(item.imageId, ImageType.cimelia);                
                items.add(condition);
            }
        }

        // Each cost row appears only when its cost is non-zero, and it takes its unmet flag from
        // the matching CityInfo field instead of comparing amounts here.
        if (source.foodCost != 0) {
            // Type 3 with id 0; when unmet, its span opens the tech view.
            ConditionItem condition = new ConditionItem(3, 0);
            condition.unmet = rates.firstResourceLacking;
            condition.levelText = UiDrawUtil.formatThousands(source.foodCost * multiplier);
            condition.setDescription(activity.getString(ResourceTables.rewardNameIds[0]), true);
            condition.setIconByName(ResourceTables.resourceKeys[0], ImageType.other);
            items.add(condition);
        }
        
        if (source.steelCost != 0) {
            ConditionItem condition = new ConditionItem(3, 0);
            condition.unmet = rates.secondResourceLacking;
            condition.levelText = UiDrawUtil.formatThousands(source.steelCost * multiplier);
            condition.setDescription(activity.getString(ResourceTables.rewardNameIds[1]), true);
            condition.setIconByName(ResourceTables.resourceKeys[1], ImageType.other);
            items.add(condition);
        }
        
        if (source.oilCost != 0) {
            ConditionItem condition = new ConditionItem(3, 0);
            condition.unmet = rates.thirdResourceLacking;
            condition.levelText = UiDrawUtil.formatThousands(source.oilCost * multiplier);
            condition.setDescription(activity.getString(ResourceTables.rewardNameIds[2]), true);
            condition.setIconByName(ResourceTables.resourceKeys[2], ImageType.other);
            items.add(condition);
        }
        
        if (source.mineralCost != 0) {
            ConditionItem condition = new ConditionItem(3, 0);
            condition.unmet = rates.fourthResourceLacking;
            condition.levelText = UiDrawUtil.formatThousands(source.mineralCost * multiplier);
            condition.setDescription(activity.getString(ResourceTables.rewardNameIds[3]), true);
            condition.setIconByName(ResourceTables.resourceKeys[3], ImageType.other);
            items.add(condition);
        }
        
        
        // The fifth cost uses its own name string and icon key 6 instead of the shared table
        // indices 0 to 3.
        if (source.nuclearCost != 0) {
            ConditionItem condition = new ConditionItem(3, 0);
            condition.unmet = rates.extraResourceLacking;
            condition.levelText = UiDrawUtil.formatThousands(source.nuclearCost * multiplier);
            condition.setDescription(activity.getString(R.string.S50374), true);
            condition.setIconByName(ResourceTables.resourceKeys[6], ImageType.other);
            items.add(condition);
        }
        
        // Collections.sort is stable, so unmet rows move to the top while each group keeps its
        // build order: buildings, techs, items, then costs.
        Collections.sort(items, new ConditionComparator()); //排序
    }
    
    /**
     * Raw Comparator, so compare casts both arguments to ConditionItem before delegating to
     * compareItems.
     */
    public class ConditionComparator implements Comparator {
        public int compareItems(ConditionItem item1, ConditionItem item2) {
        	// Unmet maps to 0 and met to 1, so an unmet row sorts before a met one.
        	int i1 = item1.unmet ? 0 : 1;
            int i2 = item2.unmet ? 0 : 1;
            // Returns -1, 0 or 1 and compares only the unmet flag.
            return i1 - i2 != 0 ? i1 - i2 : 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            ConditionItem item1 = (ConditionItem) o1;
            ConditionItem item2 = (ConditionItem) o2;
            return compareItems(item1, item2);
        }
    }
    
    /**
     * Sets the icon and its background, then hands the text and colors to bindRow.
     */
    public void bindItem(ViewHolder holder, int pos) {
        ConditionItem item = items.get(pos);
        holder.iconView.setImageBitmap(item.icon);
        holder.iconView.setBackgroundResource(R.drawable.list_item_num_bg);
        bindRow(holder, item.description, item.levelText, item.unmet);
    }
    
    private void bindRow(ViewHolder holder, SpannableStringBuilder info, String level, boolean unmet) {
        holder.nameView.setText(info);
        holder.infoView.setText(level);
        
        // Unmet rows get a red name, the unavailable icon and a red gradient on the info; met rows
        // get a white name, gold info text, the available icon and a yellow gradient.
        if (unmet) {
            holder.nameView.setTextColor(redColor);
            holder.availableView.setImageResource(R.drawable.icon_unavailable);
            holder.infoView.setColor(GradientTextView.COLOR_RED);
        } else {
            holder.infoView.setTextColor(goldColor);
            holder.nameView.setTextColor(whiteColor);
            holder.availableView.setImageResource(R.drawable.icon_available);
            holder.infoView.setColor(GradientTextView.COLOR_YELLOW);
        }
    }
    
    
    /**
     * One condition row. The icon comes from ImageLoader through one of three setIcon methods: by
     * resource id, by numeric id and image type, or by name key and type.
     */
    class ConditionItem {
        Bitmap icon;
        int id;
        String levelText;
        boolean unmet;
        /**
         * Built by setDescription; stays null if that is never called for the row.
         */
        private SpannableStringBuilder description;
        
        int type = 0;           // 0: 其他 1: 建筑 2: 科技 3: 资源
        
        public ConditionItem() {
            type = 0;
        }
        
        public ConditionItem(int type, int id) {
            this.type = type;
            this.id = id;
        }

        
        public void setIconById(int id) {
            icon = ImageLoader.loadResource(id);
        }
        
        public void setIconByType(int id, ImageType type) {
            // No callback is passed, so icon holds whatever loadImage returns at this call.
            icon = ImageLoader.loadImage(id, type, (ImageLoader.ImageCallback) null);
        }
        
        public void setIconByName(String key, ImageType type) {
            icon = ImageLoader.loadImage(key, type, (ImageLoader.ImageCallback) null);
        }
        
        /**
         * Empty text gives an empty builder with no span. The span covers the whole text and
         * depends on type and unmet at call time.
         */
        public void setDescription(String description, final boolean clickable) {
            if (TextUtils.isEmpty(description)) {
                this.description = new SpannableStringBuilder("");
            } else {
                this.description = new SpannableStringBuilder(description);
                
                
                //未达成，作点击事件
                if (unmet) {
                    switch (type) {
                    case 1: 
                        // The building span is always red, but it is underlined and acts on a
                        // click only when clickable is true.
                        this.description.setSpan(new ClickableSpan() {

                            @Override
                            public void onClick(View view) {
                                if (clickable) {
                                    // Building 14 opens the owner dialog's upgrade dialog when its
                                    // state code is 0, and otherwise shows a toast built from the
                                    // nv01s581 format and the name of building 14. Any other
                                    // building id goes to GameCommands.handleSlotAction.
                                    if (id == 14) {
                                    	if (parent.building.state.stateCode == 0) {
                                    		parent.building.startUpgradeDialog(0);
										} else {
											String prompt = GameActivity.instance
													.getString(R.string.nv01s581);
											MainUi.getInstance().animToast.showToast(String.format(
															prompt,
															CommandRegistry.nameOf(14)));
										}
                                    } else {
                                        GameCommands.handleSlotAction(id);
                                    }
                                }
                            }
                            
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.RED);
                                ds.setUnderlineText(clickable);
                            }
                        }, 0, description.length(), 0);
                        break;
                       
                    case 2:
                        this.description.setSpan(new ClickableSpan() {

                            @Override
                            public void onClick(View view) {
                                GameCommands.startBuildingTask(id);
                            }
                            
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.RED);
                                ds.setUnderlineText(true);
                            }
                        }, 0, description.length(), 0);
                        break;
                    case 3:
                        this.description.setSpan(new ClickableSpan() {

                            @Override
                            public void onClick(View view) {
                                GameCommands.openTechView();
                            }
                            
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.RED);
                                ds.setUnderlineText(true);
                            }
                        }, 0, description.length(), 0);
                        break;
                    default:
                        break;
                    }
                }                
            }
        }
    }    
    
    @Override
    public int getCount() {
        if (skipCount) {
            skipCount = false;
            return 0;
        }        
        // items is null until setSource runs, so the list must not ask for a count before then.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder; 
        // Views are inflated once and reused through the tag; bindItem rewrites the icon, texts
        // and state icon on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.conditions_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_conditions_name);
            holder.infoView = (GradientTextView) convertView.findViewById(R.id.item_conditions_info);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_conditions_icon);
            holder.availableView = (ImageView) convertView.findViewById(R.id.item_conditions_available);
            // Without LinkMovementMethod, the ClickableSpans in the descriptions would not react
            // to taps.
            holder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        bindItem(holder, position);
        return convertView;
    }
    
    class ViewHolder {
        TextView nameView;
        GradientTextView infoView;
        ImageView iconView;
        ImageView availableView;
    }
    

}
