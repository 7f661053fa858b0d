/*
 * Shows the details panel for one selected map tile, building on MapTileInfoWindow for the shared
 * tile view and buttons. The constructor takes the tile as an ExtendedEntry and reads the cached
 * commands 1017 and 15011 from CommandManager. createRightView inflates a field layout or an
 * occupied-zone layout depending on hasDetail and cost, and refreshOccupiedZone and
 * updateTerrainInfo fill it, again on each onRefresh. Button clicks send network requests whose
 * results come back through onCmmandFinished, and type 1 tiles observe EventCenter so update can
 * count their timer down until onHide unregisters them.
 */
package com.belleria.war2victory.game.ui.map;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.NetDefine;
import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.data.net.army.ArmyInfo;
import com.belleria.war2victory.data.net.model.ArmyResultCommand;
import com.belleria.war2victory.data.net.model.CityPositionProtocol;
import com.belleria.war2victory.data.net.model.ExtendedEntry;
import com.belleria.war2victory.data.net.model.MapDataHolder;
import com.belleria.war2victory.data.net.model.MapTileData;
import com.belleria.war2victory.data.net.model.UnitEntry;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.tasks.manager.recall.ExpeditionRecallRequest;
import com.belleria.war2victory.game.expedition.MarchStartTask;
import com.belleria.war2victory.game.ui.citymove.MoveCityWindow;
import com.belleria.war2victory.game.ui.intelligence.ArmyInfoWindow2;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.map.action.DismissTroopCommand;
import com.belleria.war2victory.game.ui.map.action.EnterCityMapCommand;
import com.belleria.war2victory.game.ui.map.action.OpenPanelCommand;
import com.belleria.war2victory.game.ui.map.action.ShowDetailCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.Logger;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("ViewConstructor")
public class MapTileInfoWindow4 extends MapTileInfoWindow implements CommandListener,Observer
{

/**
 * Kept so onHide can re-show the current tab when the parent is a TabHostWindow.
 */
private final GameWindow windowParent;

private TextView occupiedNameText;

private TextView occupiedLevelText;

private TextView occupiedOwnerText;

private TextView occupiedStateText;
/**
 * Filled only by setZoneLevelText, and only in the occupied-zone layout.
 */
private TextView zoneLevelText;



/**
 * Both start hidden in the layout; refreshOccupiedZone shows the first one always and the second
 * one only when the tile has a real owner.
 */
private ImageView occupiedLookButton1;
private ImageView occupiedLookButton2;

private TextView terrainWhiteText;

private TextView terrainGoldenText;

private ListView armyListView;

/**
 * The superclass tileData cast to ExtendedEntry; onRefresh re-casts it so this field follows any
 * tile the superclass swaps in.
 */
private ExtendedEntry tileData2;

private ArmyListAdapter armyListAdapter;	
private LinearLayout areaLayout;
private View areaLine;
private ImageView areaIcon;
private TextView areaText;


/**
 * Set when a row's look button is tapped, then compared with the armyId of command 19002 when
 * 19008 finishes, so a window opens only for the army that was asked for.
 */
private long selectedArmyId;

/**
 * Its name is compared with each unit's name to decide whether that row's buttons are shown.
 */
private PlayerInfo armyOwnerInfo;

/**
 * Supplies unitCount and units to the adapter, and posX/posY to the army window and the recall
 * request.
 */
private CityPositionProtocol armyListInfo;

/**
 * Bound only in onTileViewCreated for type 1 tiles; update writes the countdown into it on every
 * tick.
 */
private TextView atomicTimeText;

public MapTileInfoWindow4(GameWindow windowParent)
{
    super(windowParent);
    this.windowParent = windowParent;
    // The cast needs the superclass constructor to have set tileData to an ExtendedEntry, or a
    // ClassCastException is thrown here.
    this.tileData2 = (ExtendedEntry) super.tileData;
    if(tileData2.type == 1)
    {
        // atomic tiles count down with the event ticks
        EventCenter.getInstance().addObserver(this);
    }	
    // Snapshots of the cached commands; refreshOccupiedZone reads them again for field tiles so
    // the list shows current data.
    this.armyOwnerInfo = (PlayerInfo)CommandManager.getInstance()
            .getCommand(1017);
    this.armyListInfo = (CityPositionProtocol) CommandManager.getInstance()
            .getCommand(15011);
    // Created before createRightView runs, because the field branch attaches it to the list there.
    this.armyListAdapter = new ArmyListAdapter();
    if(tileData2.type == 1)
    {
        // Type 1 tiles get the name from getTileName inserted into the nv01s674 format; other
        // tiles show the plain name.
        this.setTitle(String.format(activity.getString(R.string.nv01s674), getTileName()));
    }
    else
    {
        this.setTitle(this.getTileName());
    }
}

/**
 * For x = 12 and y = 34 this returns "[12,34]".
 */
private String formatCoordinates(int x, int y){
    return "[" + x + "," + y + "]";
}

private void setZoneLevelText(MapTileData tile)
{
// Each areaId from 1 to 11 selects its own string; for example 3 gives S11594. Any other value
// leaves the previous text.
switch (tile.areaId)
            {
                case 1:
                    this.zoneLevelText.setText(R.string.S11592);
                    break;
                case 2:
                	this.zoneLevelText.setText(R.string.S11593);
                    break;
                case 3:
                	this.zoneLevelText.setText(R.string.S11594);
                    break;
                case 4:
                	this.zoneLevelText.setText(R.string.S11595);
                    break;
                case 5:
                	this.zoneLevelText.setText(R.string.S11596);
                    break;
                case 6:
                	this.zoneLevelText.setText(R.string.S11597);
                    break;
                case 7:
                	this.zoneLevelText.setText(R.string.S11598);
                    break;
                case 8:
                	this.zoneLevelText.setText(R.string.S11599);
                    break;
                case 9:
                	this.zoneLevelText.setText(R.string.S11600);
                    break;
                case 10:
                	this.zoneLevelText.setText(R.string.S11601);
                    break;
                case 11:
                	this.zoneLevelText.setText(R.string.S11602);
                    break;
            }
}

private void updateTerrainInfo(){
// The area comes from the tile held by cached command 15002, not from tileData2.
byte t=((MapDataHolder) CommandManager.getInstance().getCommand(15002)).tile.areaId;
// A zero or negative area skips both the area icon and the terrain label, so the layout defaults
// stay.
if(t>0){
	ImageLoader.loadImage(t,ImageType.area,areaIcon);
	areaText.setText(activity.getString(MoveCityWindow.areaNameRes(t)));

	// Terrain index 0 to 9 picks the label; for example x = 7 gives nv01s282. Other values leave
	// the label as it is.
	switch(tileData2.x)
	{
	case 0:
		this.terrainWhiteText.setText(R.string.nv01s275);
	  break;
	case 1:
		this.terrainWhiteText.setText(R.string.nv01s276);
	  break;
	case 2:
		this.terrainWhiteText.setText(R.string.nv01s277);
	  break;
	case 3:
		this.terrainWhiteText.setText(R.string.nv01s278);
	  break;
	case 4:
		this.terrainWhiteText.setText(R.string.nv01s279);
	  break;
	case 5:
		this.terrainWhiteText.setText(R.string.nv01s280);
	  break;
	case 6:
		this.terrainWhiteText.setText(R.string.nv01s281);
	  break;
	case 7:
		this.terrainWhiteText.setText(R.string.nv01s282);
	  break;
	case 8:
		this.terrainWhiteText.setText(R.string.nv01s283);
	  break;
	case 9:
		this.terrainWhiteText.setText(R.string.nv01s284);
	  break;
	}
}
  }

/**
 * Needs the views assigned in createRightView for the same branch. The field branch only
 * reloads data for the army list. The other branch fills the owner panel.
 */
private void refreshOccupiedZone()
  {
      // Tiles without detail have none of these views bound, so nothing is done.
      if (tileData2.hasDetail)
      {
          Logger.log("MapSpaceTileInfoWindow", "updateFieldTileContent  == "
                  + tileData2.name);
          // This test must match the one in createRightView, since each branch uses only the views
          // that its layout bound.
          if (tileData2.cost == NetDefine.field)
          {
              // Reads the commands again, then notifies the adapter so getCount and getView use
              // the new unitCount and units.
              this.armyOwnerInfo = (PlayerInfo) CommandManager.getInstance()
                      .getCommand(1017);
              this.armyListInfo = (CityPositionProtocol) CommandManager.getInstance()
                      .getCommand(15011);
              this.armyListAdapter.notifyDataSetChanged();
          }
          else
          {
              this.occupiedNameText.setText(tileData2.desc);
              this.occupiedLevelText.setText(UiDrawUtil.formatThousands(tileData2.expire));

              this.occupiedLookButton1.setVisibility(View.VISIBLE);
              this.occupiedLookButton1.setOnClickListener(new View.OnClickListener()
              {
                  @Override
                  public void onClick(View view)
                  {
                      ButtonSoundPlayer.playButtonSound((byte) 1);
                      // Sends the tile's cost value with this window.
                      new ShowDetailCommand(tileData2.cost, MapTileInfoWindow4.this)
                              .sendRequest();
                  }
              });
              String owner = tileData2.owner;
              // An owner of "--" leaves the second look button hidden, so the owner panel can't be
              // opened.
              if (!owner.equals("--"))
              {
                  this.occupiedLookButton2.setVisibility(View.VISIBLE);
                  this.occupiedLookButton2.setOnClickListener(new View.OnClickListener()
                  {
                      @Override
                      public void onClick(View view)
                      {
                          ButtonSoundPlayer.playButtonSound((byte) 1);
                          // Sends the tile's rank value with this window.
                          new OpenPanelCommand(tileData2.rank,
                                  MapTileInfoWindow4.this).sendRequest();
                      }
                  });
              }
              this.occupiedOwnerText.setText(owner);
              this.occupiedStateText.setText(tileData2.title);  
              setZoneLevelText(tileData2);
          }
      }
  }

@Override
protected void applyCommand(int commands)
{
    // The superclass applies its button states first; this method then adds its own.
    super.applyCommand(commands);
    // Bit 0x20 shows button7 and the abandon button. For example, commands = 0x21 shows both, and
    // the abandon button is enabled only when state is 0.
    if ((commands & 0x20) == 32)
    {
    	this.button7.setVisibility(View.VISIBLE);
        this.abandonButton.setVisibility(View.VISIBLE);
        this.abandonButton.setEnabled(this.tileData2.state == 0);
    }
        // Runs whether or not bit 0x20 is set: terrain index 7 always hides this button.
        if (tileData2.x == 7 && stratagemButton2 != null)
        {
            this.stratagemButton2.setVisibility(View.GONE);
        }
}

@Override
protected void onTileViewCreated(View contentView)
{
    
    // Flag 1 tiles play an army animation, with the ocean variant for terrain 8 and 9. Other tiles
    // show the still image of the selected tile.
    if(tileData2.flag == 1)
    {
        switch(tileData2.x)
        {
        case 8:
        case 9:
            tileAnimation.setAnimationData("map_oceanArmyStay", "map");
            break;
        default:
            tileAnimation.setAnimationData("map_armyStay", "map");
            break;
        }
    }
    else
    {
        Bitmap tileimg = GameActivity.instance
        		.getWorldData().getMapManager().getSelectedTileImage();
        tileAnimation.setImageBitmap(tileimg);
    }
    
    
    // Only a type 1 tile with flag 0 gets the formatted name here, while the title uses it for
    // every type 1 tile.
    if(tileData2.type == 1&& tileData2.flag == 0)//设置原子地格活动
    {
        
            tileNameText.setText(String.format(activity.getString(R.string.nv01s674), getTileName()));
        
    }
    else
    {
        
        tileNameText.setText(getTileName());
        
    }
    
    // Coordinates come from kind and id, since x holds the terrain index.
    coordinateText.setText(formatCoordinates(tileData2.kind, tileData2.id));
    

    LinearLayout atomicLayout = (LinearLayout)contentView.findViewById(R.id.left_atomic_time);
    ImageView atomicImage =(ImageView) contentView.findViewById(R.id.map_atomic_tile);
    
    // The countdown view exists only for type 1 tiles, which are also the only tiles update writes
    // to.
    if(tileData2.type == 1)//设置原子地格活动
    {
        atomicLayout.setVisibility(View.VISIBLE);
        atomicTimeText = (TextView)contentView.findViewById(R.id.atomic_time_text);
        // The time is in milliseconds, so each tick that update applies takes one second off.
        atomicTimeText.setText(UiDrawUtil.formatDuration(tileData2.time));
        atomicImage.setImageBitmap(activity.getWorldData().getMapManager().atomicImage);
        atomicImage.setVisibility(View.VISIBLE);
    }
    else
    {
        atomicLayout.setVisibility(View.GONE);
        atomicImage.setVisibility(View.GONE);
    }
}
@Override
public void onRefresh()
{
    super.onRefresh();
    // Re-cast after super.onRefresh in case the superclass replaced tileData; both panels then
    // read the fresh entry.
    this.tileData2 = (ExtendedEntry) super.tileData;
    this.refreshOccupiedZone();
    this.updateTerrainInfo();
}

/**
 * Lifecycle hooks with no work in this window.
 */
@Override
public void onEnter()
{
}

@Override
public void onShow()
{
}

@Override
public void onExit()
{
}

@Override
protected View createRightView()
{
	View view;
	LinearLayout 文字red = null;
    // 文字red and details_layout are looked up in this layout. The occupied-zone branch then
    // replaces view, so every later lookup runs against dialog_map_occupiedzone.
    view = View.inflate(activity, R.layout.dialog_map_occupiedzone_new, null);
    文字red = (LinearLayout)view.findViewById(R.id.map_field_enter_into_red);
    final LinearLayout zonebuttonLayout = (LinearLayout)view.findViewById(R.id.details_layout);
    zonebuttonLayout.setVisibility(View.VISIBLE);
    
    if (this.tileData2.hasDetail)
    {
        if (this.tileData2.cost == NetDefine.field)
        {
        	this.armyListView = (ListView)view.findViewById(R.id.field_army_list);
        	
            // With units, the adapter is attached and 文字red shown; with zero units, both the list
            // and 文字red are hidden.
            if(this.armyListInfo.unitCount > 0)
            {	this.armyListView.setAdapter(this.armyListAdapter);
            	文字red.setVisibility(View.VISIBLE);}
            else{	
            	this.armyListView.setVisibility(View.GONE);
            	文字red.setVisibility(View.GONE);
            }	
			// The list is disabled as a list; the buttons in each row keep their own click
			// listeners.
			this.armyListView.setEnabled(false);
        }
        else
        {
        	view = View.inflate(activity, R.layout.dialog_map_occupiedzone, null);
        	this.occupiedNameText = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview1);
        this.occupiedLevelText = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview2);
        this.occupiedOwnerText = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview3);
        this.occupiedStateText = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview4);
        this.zoneLevelText = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview5);
        this.occupiedLookButton1 = (ImageView) view.findViewById(R.id.dialog_map_occupiedzon_look1);
        this.occupiedLookButton2 = (ImageView) view.findViewById(R.id.dialog_map_occupiedzon_look2);
        }
        // Called only after this branch's views are bound, which refreshOccupiedZone depends on.
        this.refreshOccupiedZone();
    }
    else
    {
    	文字red.setVisibility(View.GONE);
    }
    
    // Both layouts must contain these ids, since view may be either one at this point.
    this.terrainWhiteText = (TextView)view.findViewById(R.id.map_terrain_white);
    this.terrainGoldenText = (TextView)view.findViewById(R.id.map_terrain_golden);
    terrainWhiteText.setVisibility(View.VISIBLE);
    terrainGoldenText.setVisibility(View.GONE);
    
    
    
    areaLayout=(LinearLayout)view.findViewById(R.id.linear_area);
    areaLine=view.findViewById(R.id.area_line);
    areaIcon=(ImageView)view.findViewById(R.id.txt_area_icon);
    areaText=(TextView)view.findViewById(R.id.textview_area);
    areaLayout.setVisibility(View.VISIBLE);
    areaLine.setVisibility(View.VISIBLE);
    // Needs areaIcon and areaText bound just above.
    this.updateTerrainInfo();
    
    return view;
}



/**
 * Returns only the tile's display name. x values 0 to 9 map to names, and
 * anything else falls back to S09870.
 */
public String getTileName()
{
    // Fallback for terrain indexes outside 0 to 9.
    int strKey = R.string.S09870;
    switch(tileData2.x)
    {
        
        case 0:
            strKey = R.string.S10288;
            break;
        case 1:
            strKey = R.string.S10289;
            break;
        case 2:
            strKey = R.string.S10290;
            break;
        case 3:
            strKey = R.string.S10291;
            break;
        case 4:
            strKey = R.string.S10292;
            break;
        case 5:
            strKey = R.string.S10293;
            break;
        case 6:
            strKey = R.string.S10294;
            break;
        case 7:
            strKey = R.string.S10295;
            break;
        case 8:
            strKey = R.string.S10296;
            break;
        case 9:
            strKey = R.string.S10297;
            break;
    }
    return activity.getString(strKey);
}

@Override
protected void bindButtonListeners()
{
    // The superclass binds its listeners first; this method then adds the ones for this window's
    // buttons.
    super.bindButtonListeners();
		 
    abandonButton.setOnClickListener(new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
			ButtonSoundPlayer.playButtonSound((byte) 0);
            // Sends the tile's y value together with its kind/id coordinates.
            new DismissTroopCommand(tileData2.y, tileData2.kind,tileData2.id,MapTileInfoWindow4.this).sendRequest();
        }

    });
    button7.setOnClickListener(new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			ButtonSoundPlayer.playButtonSound((byte) 0);
			// Here x and y are the tile's map coordinates, not the terrain index held in
			// tileData2.x.
			int x = tileData2.kind;
			int y = tileData2.id;
			new EnterCityMapCommand(x, y, MapTileInfoWindow4.this).sendRequest();
		}

	});
   
      // Each time listeners are bound, the tile view is set to the still image of the selected
      // tile.
      Bitmap tileimg = GameActivity.instance
      		.getWorldData().getMapManager().getSelectedTileImage();
      tileAnimation.setImageBitmap(tileimg);
    
    stratagemButton2.setOnClickListener(new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
			ButtonSoundPlayer.playButtonSound((byte) 0);
            // Starts a march to this tile from the current window with the constant 4, the tile
            // name and its kind/id coordinates; reload starts the task.
            new MarchStartTask(
            		activity, 
            		windowController.getCurrentWindow(),
            		4,
            		MapTileInfoWindow4.this.getTileName(),
            		MapTileInfoWindow4.this.tileData2.kind,
            		MapTileInfoWindow4.this.tileData2.id)
            		.reload();
        }

    });
    
}

@Override
public View createContentView()
{
    // Delegates unchanged to the superclass.
    return super.createContentView();
}

@Override
public void onHide()
{
    // For a TabHostWindow parent, its current tab is shown again; any other parent type throws
    // ClassCastException, which is caught, so nothing else happens.
    if(this.windowParent != null)
        try{
            ((TabHostWindow)this.windowParent).getCurrentWindow().onShow();
        }
        catch(ClassCastException ex){}
    // Runs whether or not the tile registered, and java.util.Observable ignores removal of an
    // observer it doesn't hold.
    EventCenter.getInstance().deleteObserver(this);
}

@Override
public void onCmmandFinished(NetCommand command)
{
    // Only protocols 15009 and 19008 are handled; other finished commands are ignored.
    switch(command.protocolId)
    {
        // Hides the loading view and closes the window, then shows S09995 when stateCode is 1 and
        // the server's errorMessage otherwise.
        case 15009:
        	GameActivity.instance.hideLoading();
        	ArmyResultCommand arrc = (ArmyResultCommand) command;
        	this.windowController.close();
        	if (arrc.stateCode == 1) {
        		MainUi.getInstance().animToast.showToastResource(R.string.S09995);
        	} else {
        		MainUi.getInstance().animToast.showToast(command.errorMessage);
        	}
        	break;
        case 19008:
        	ArmyCommand cmd = (ArmyCommand) command;
	        GameActivity.instance.hideLoading();
	        // 19008 is the last of the three commands the look button sends. A window opens only
	        // on stateCode 1 and when the saved scene type isn't 3.
	        if (cmd.stateCode == 1 && GameActivity.instance.getSavedWindowState().getSceneType() != 3) {
	        	final ArmyInfo armyInfo = (ArmyInfo) CommandManager
	            .getInstance().getCommand(19002);
	            // If the army now cached in 19002 isn't the one that was tapped, armyInfoNotFound
	            // is shown instead.
	            if (selectedArmyId == armyInfo.armyId) {
	            	ArmyInfoWindow2 newWindow = new ArmyInfoWindow2(MapTileInfoWindow4.this,armyInfo.armyId,1,armyListInfo.posX,armyListInfo.posY,true);
	                activity.windowManager.showWindow(newWindow);
	            } else {
	            	 MainUi.getInstance().animToast.showToastResource(R.string.armyInfoNotFound);
	            }
        	 }
	        break;
    }
}

@Override
public void update(Observable observable, Object data)
{
    // Each notification takes 1000 ms off the timer; for example 65000 becomes 64000 and shows as
    // one second less.
    if(tileData2.type == 1)
    {
        // one tick per second
        tileData2.time -= 1000L;
        atomicTimeText.setText(UiDrawUtil.formatDuration(tileData2.time));
    }
}

/**
 * Rows follow armyListInfo.units by position, and getItem and getItemId both return the position.
 */
class ArmyListAdapter extends BaseAdapter
{

    @Override
    public int getCount()
    {
        // Reads the field on each call, so it counts a list that refreshOccupiedZone has replaced.
        return armyListInfo.unitCount;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // Inflates and looks up the views once per new row, then reuses them from the tag when the
        // row is recycled.
        if (convertView == null)
        {
            convertView = View.inflate(activity, R.layout.field_army_resident_item,
                    null);
            viewHolder = new ViewHolder();

            viewHolder.headIcon = (ImageView) convertView
                    .findViewById(R.id.head_icon);
            viewHolder.officerText = (TextView) convertView
                    .findViewById(R.id.officer);
            viewHolder.commanderText = (TextView) convertView
                    .findViewById(R.id.commander);
            viewHolder.lookButton = (ImageView) convertView
                    .findViewById(R.id.map_field_enter_into_look);
            viewHolder.callbackButton = (ImageView) convertView
                    .findViewById(R.id.map_field_enter_into_callback);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final UnitEntry unit = armyListInfo.units.get(position);
        ImageLoader.loadImage(unit.x, ImageType.officer,
                viewHolder.headIcon);
        String status = null;
        switch(unit.kind)
        {
            case 0:
                status = activity.getString(R.string.S11093);
                break;
            case 1:
                status = activity.getString(R.string.S10272);
                break;
        }
        abandonButton.setEnabled(unit.kind == 0);
        // For example, title 5 with kind 0 shows "5(" followed by the S11093 text and ")".
        viewHolder.officerText.setText(new StringBuilder(String.valueOf(unit.title))
                .append("(").append(status).append(")").toString());
        viewHolder.commanderText.setText(unit.name);
        viewHolder.lookButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                final ArmyInfo armyInfo = (ArmyInfo) CommandManager
                        .getInstance().getCommand(19002);
                // Stores the unit id in the cached ArmyInfo and in selectedArmyId, shows loading
                // and sends 19002, 19007 and 19008; onCmmandFinished acts when 19008 comes back.
                armyInfo.setArmyId(unit.id);
                selectedArmyId = unit.id;
                GameActivity.instance.showLoading();
                CommandManager.getInstance().sendCommands(MapTileInfoWindow4.this,
						new int[] {19002, 19007, 19008});
            }
        });
        // Buttons appear only on the player's own units, matched by name against command 1017, and
        // are disabled when kind is 1. INVISIBLE keeps their space in the row.
        if (armyOwnerInfo.name.equals(unit.name))
        {
            viewHolder.callbackButton.setVisibility(View.VISIBLE);
            viewHolder.callbackButton.setEnabled(unit.kind != 1);
            viewHolder.lookButton.setVisibility(View.VISIBLE);
            viewHolder.lookButton.setEnabled(unit.kind != 1);
        }
        else
        {
            viewHolder.callbackButton.setVisibility(View.INVISIBLE);
            viewHolder.lookButton.setVisibility(View.INVISIBLE);
        }
        // Recalls this unit with action type 94 and mode 1 at the list's position, reporting back
        // to this window.
        viewHolder.callbackButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                ArmyActionData data = new ArmyActionData();
                data.actionType = 94;
                data.armyId = unit.id;
                data.window = MapTileInfoWindow4.this;
                data.posX = armyListInfo.posX;
                data.posY = armyListInfo.posY;
                data.mode = 1;
                new ExpeditionRecallRequest(data, false).sendRequest();
            }

        });

        return convertView;
    }

    /**
     * Holds one row's looked-up views and is stored as that row's tag.
     */
    class ViewHolder
    {
        ImageView headIcon;
        TextView officerText;
        TextView commanderText;
        ImageView lookButton;
        ImageView callbackButton;
    }
}
}
