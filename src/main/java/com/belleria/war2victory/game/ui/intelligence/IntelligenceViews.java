/*
 * Static helpers for report rows that use the intelligence_list_item_army layout. createItemView
 * inflates a row, stores its child views in a ReportItemViews holder and sets it as the tag.
 * bindItem then fills those views from container.reports at a given position and chooses the row's
 * colours, enabled state and click action. loadMapImage picks an image source from the target
 * type, and getFlagImageName maps a code to a flag image name. All click listeners write into one
 * shared static ArmyActionData, so any field a click does not set keeps the value from an earlier
 * click.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.data.net.model.CityListData;
import com.belleria.war2victory.data.net.city.CityListItem;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.tasks.manager.action.ActionSender;
import com.belleria.war2victory.game.tasks.manager.action.ExpeditionInfoRequest;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 军情列表界面item相关内容逻辑：建立item内容、填入item数据、更改item状态
 * 
 */
public class IntelligenceViews {

	/**
	 * Shared by every listener in this class; the action 95 path sets only reportId and actionType
	 * and reuses the other fields as they are.
	 */
	private static ArmyActionData actionData = new ArmyActionData();
	 /**
     * 建立item的控件
     */
		public static View createItemView(final ReportItemViews container) {
		    // Inflated without a parent, so the caller is responsible for attaching the view to a
		    // list.
		    View view = LayoutInflater.from(GameActivity.instance).inflate(R.layout.intelligence_list_item_army, null);
		    container.intelIcon = (ImageView)view.findViewById(R.id.img_intell_icon); // 情报图标
		    container.reportName = (TextView)view.findViewById(R.id.txt_intell_type); // 情报类别名称
		    container.departureName = (TextView)view.findViewById(R.id.txt_intell_state); // 情报状态名称
		    container.targetIcon = (ImageView)view.findViewById(R.id.img_target_icon); // 目标图标
		    container.targetName = (TextView)view.findViewById(R.id.txt_target_type); // 目标名称
		    container.targetType = (TextView)view.findViewById(R.id.txt_target_pos); // 目标坐标
		    container.clickLayout = (LinearLayout)view.findViewById(R.id.llayout_remain_time); // 剩余时间
		    container.infoLayout = (LinearLayout)view.findViewById(R.id.layout_destination); // 目标信息
		    // The field targetPos holds the remaining-time text, which bindItem uses for the
		    // countdown; targetType holds the coordinate text.
		    container.targetPos = (TextView)view.findViewById(R.id.txt_remain_time);
		    view.setTag(container);
		    return view;
	    }
		    
		 /**
		   * 获取国旗图名
		   */
		public static String getFlagImageName(int index)
		{
			// Unlisted codes, such as 0 and 15 to 19, keep this default. The positive and negative
			// forms of 3 to 7, 12 and 13 share an image, 1 and 2 both give flag_rt_2, and 9 and 14
			// share flag_rt_9.
			String imgName = "flag_rt_0";
			switch(index)
			{
			case 1:
				imgName = "flag_rt_2";
				break;
			case 2:
				imgName = "flag_rt_2";
				break;
			case 3:
			case -3:
				imgName = "f1102_3";
				break;
			case 4:
			case -4:
				imgName = "f1102_1";
				break;
			case 5:
			case -5:
				imgName = "f1102_8";
				break;
			case 6:
			case -6:
				imgName = "f1102_2";
				break;
			case 7:
			case -7:
				imgName = "f1102_4";
				break;
			case 12:
			case 13:
			case -12:
			case -13:
				imgName = "f1102_6";
				break;
			case 11:
				imgName = "flag_rt_11";
				break;
			case 10:
				imgName = "flag_rt_10";
				break;
			case 9:
			case 14:
				imgName = "flag_rt_9";
				break;
			case 8:
				imgName = "flag_rt_8";
				break;
			case 20:
				imgName = "f1102_5";
				break;
			}
			return imgName;
		}
		    
		/**
		 * 对item进行绑定事件逻辑（部分）
		 * view：视图控件
		 * container：数据控件
		 * position：选择的第几个报告
		 * window：打开的哪个窗口
		 */
		public static void bindItem(final View view, final ReportItemViews container, final int position,
				final GameWindow window) {
			// position must be a valid index into container.reports; click listeners read the list
			// again at this position when clicked.
			final IntelReport report = container.reports.get(position);
			Context context = GameActivity.instance;
			int[] categoryNameIds = ResourceTables.categoryIds;
			String[] imgNames = ResourceTables.spriteKeys;
			// A negative type shows placeholder text and a default drawable, so the type is never
			// used as a negative table index here.
			if (report.type < 0) {
				container.reportName.setText(R.string.S10198);
				container.intelIcon.setImageResource(R.drawable.net_img_default);
			} else {
				ImageLoader.showImage(imgNames[report.type], ImageType.intelligence, container.intelIcon);
				container.reportName.setText(categoryNameIds[report.type]);
			}
			
			if(report.type==5) // 该类型不显示目标信息
			{
			    container.infoLayout.setVisibility(View.INVISIBLE);
			}
			else
			{
			    loadMapImage(container.targetIcon, report.targetType, report.targetImage);
			    String targetName = report.targetType >= 0 ? report.targetName : context.getText(R.string.S10198).toString();
			    container.targetName.setText(targetName);
			    if (report.gridX >= 0) {
			    	container.targetType.setText("[" + report.gridX + "," + report.gridY + "]");
				} else {
					container.targetType.setText("");
				}
			    container.infoLayout.setVisibility(View.VISIBLE);
			}
			// Seconds are converted to milliseconds as a long, so large values do not overflow; 90
			// seconds becomes 90000 ms.
			if (report.remainSeconds > 0 && report.type >= 0) {
				container.clickLayout.setVisibility(View.VISIBLE);
				container.targetPos.setText(UiDrawUtil.formatDuration(report.remainSeconds * 1000L));
			}  else {
				container.clickLayout.setVisibility(View.INVISIBLE);
			}
			
			int[] intelStateNames = ResourceTables.typeNameIds;
			if(report.stateIndex>=0)
			{
				container.departureName.setText(intelStateNames[report.stateIndex]);
			}
			else
			{
				container.departureName.setText(intelStateNames[4]);
			}
			
            // State 2 rows, other than types 5 and 6, are drawn in red and may get a different
            // click action; all other rows are drawn in white with a golden name and always open
            // the expedition info (action 93).
            if (report.stateIndex == 2 && report.type != 5 && report.type != 6)
            {
            	// This listener can be replaced below by the action 95 listener when a matching
            	// position is found.
            	view.setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View view) {
            			ButtonSoundPlayer.playButtonSound((byte)0);
						IntelReport r = container.reports.get(position);
						actionData.actionType = 93;
						actionData.armyId = r.sourceId;
						actionData.report = r;
						actionData.window = window;
						actionData.index = 0;
						ExpeditionInfoRequest act = new ExpeditionInfoRequest(actionData);
						act.sendRequest();
            		}
            	});
                setItemTextColor(container, context.getResources().getColor(R.color.red));
                
                // ownArmyFound is set when a buff or a city sits on the report's grid position.
                // Both flags are cleared first, so a count of 0 leaves them false.
                BuffInfo buffs=(BuffInfo)CommandManager.getInstance().getCommand(2001);
                CityListData cs=(CityListData)CommandManager.getInstance().getCommand(15006);
                report.ownArmyFound = false;
                report.hasTargetMatch = false;
                // Searches the buff result's cities first; the CityListData list, whose items are
                // a different CityListItem class, is searched only when no match was found there.
                for(int i = 0; i < buffs.cityCount; i++) {
                	CityListItem item = buffs.cities.get(i);
                	if ((item.x == report.gridX)
                			&& (item.y == report.gridY)) {
                		report.ownArmyFound = true;
                		break;
                	}
                	report.ownArmyFound = false;
                }
                if(!report.ownArmyFound){
                    for(int i = 0; i < cs.count; i++) {
                    	com.belleria.war2victory.data.net.model.CityListItem item = cs.items.get(i);
                    	if ((item.x == report.gridX)
                    			&& (item.y == report.gridY)) {
                    		report.ownArmyFound = true;
                    		break;
                    	}
                    	report.ownArmyFound = false;
                    }
                }
                
                // hasTargetMatch compares the report's origin, not its grid position, and checks
                // only the buff result's cities.
                for(int j = 0; j < buffs.cityCount; j++){
                	CityListItem item = buffs.cities.get(j);
                	if ((item.x == report.originX)&&(item.y == report.originY)) {
                		report.hasTargetMatch=true;
                		break;
                	}
                	report.hasTargetMatch=false;
                }
                
                // A type 3 row is disabled but keeps the action 93 listener set above. Other types
                // stay enabled and switch to action 95 when either match flag is set.
                if (report.type!=3) {
                	view.setEnabled(true);
                	
                	if (report.hasTargetMatch || report.ownArmyFound) {
                		view.setOnClickListener(new View.OnClickListener() {
                			@Override
                			public void onClick(View view) {
                				ButtonSoundPlayer.playButtonSound((byte)0);
                				actionData.reportId = report.reportId;
                				actionData.actionType = 95;
                				// All windows are closed before the action 95 request is sent.
                				GameActivity.instance.windowManager.closeAll();
                				ActionSender act = new ActionSender(actionData);
                				act.sendRequest();
                		  	}
                		});
                	}
                	
                }else {
                	view.setEnabled(false);
                }
                // State 2 rows never show the countdown; this overrides the visibility set earlier
                // in this method.
                container.clickLayout.setVisibility(View.INVISIBLE);
            } else {
                // The row is enabled again here, so a view left disabled by the type 3 path is
                // usable again when it is bound to another report.
                view.setEnabled(true);
                setItemTextColor(container, context.getResources().getColor(R.color.white));
                container.reportName.setTextColor(context.getResources().getColor(R.color.golden));
    			view.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View view) {
    					ButtonSoundPlayer.playButtonSound((byte)0);
    					IntelReport r = container.reports.get(position);
    					actionData.actionType = 93;
    					actionData.armyId = r.sourceId;
    					actionData.report = r;
    					actionData.window = window;
    					actionData.index = 0;
    					ExpeditionInfoRequest act = new ExpeditionInfoRequest(actionData);
    					act.sendRequest();
    				}
    			});
            }
            
            // A type 6 report with no time left still shows a zero countdown, overriding the
            // INVISIBLE state set earlier.
            if((report.remainSeconds <= 0) && (report.type == 6)) {
        		container.clickLayout.setVisibility(View.VISIBLE);
    			container.targetPos.setText(UiDrawUtil.formatDuration(0L));
      	  }

		}
	
		/**
		 * Chooses the image source by target type: 0 map, 1 and 2 a named image from the world map
		 * manager, 3 nuclear, 4 a badget bitmap loaded directly, 6 and 9 campaign, and 5 or any
		 * other value maptile.
		 */
		public static void loadMapImage(ImageView view, int targetType, String imageName) {
			switch (targetType) {
			case 0: {
				ImageLoader.showImage(imageName, ImageType.map, view);
				break;
			}
			case 1:
			case 2: {
				view.setImageBitmap(GameActivity.instance.getWorldData().getMapManager().getNamedImage(String.valueOf(imageName)));
				break;
			}
			case 3: {
				ImageLoader.showImage(imageName, ImageType.nuclear, view);
				break;
			}
			case 4: {
				view.setImageBitmap(ImageLoader.loadImage(String.valueOf(imageName), ImageType.badget));
				break;
			}
			case 5: {
				ImageLoader.showImage(imageName, ImageType.maptile, view);
				break;
			}
			case 6:
			case 9: {
				ImageLoader.showImage(imageName, ImageType.campaign, view);
				break;
			}
			default:
				ImageLoader.showImage(imageName, ImageType.maptile, view);
			}
		}
		
		/**
		 * Colours only the name, state and target-name texts; the coordinate and countdown texts
		 * keep their own colour.
		 */
		public static void setItemTextColor(final ReportItemViews container, final int color) {
			container.reportName.setTextColor(color);
			container.departureName.setTextColor(color);
			container.targetName.setTextColor(color);
		}
	
}
