/*
 * Shows the collection details of the field held in the FieldGainInfo singleton, using a left pane
 * for the tile and a right pane for stock, rates, time and load. createContentView draws the
 * details after super.createContentView returns. While the field's state is 2, it also listens for
 * FIELD_GAIN_UPDATE so that update() redraws the details, and onExit stops that listening. The
 * collect button sends command 15008. When that finishes, the position is set on commands 15002
 * and 15016 and both are resent. When 15016 finishes, the tile is requested, windows are closed
 * according to the state code, and the result toast is shown. Loading is shown at the first send
 * and hidden only at that last step.
 */
package com.belleria.war2victory.game.ui.map;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.CollectionCommand;
import com.belleria.war2victory.data.net.model.MapDataHolder;
import com.belleria.war2victory.data.net.model.PlayerDetailProtocol;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.map.gain.FieldGainInfo;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.NetAnimationView;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class MapCollectionWindow2 extends DualPaneWindow implements CommandListener, Observer
{
    private NetAnimationView tileAnimation;
    private TextView tileNameText;
    private TextView coordinateText;
    private TextView maxStockText;
    private TextView basicSpeedText;
    private TextView officerSpeedText;
    private TextView remainingTimeText;
    private TextView armyLoadText;
    private TextView harvestText;

    private ImageView specialIcon;
    private ImageView resTypeIcon;
    private View resTypeButtonRow;
    private View specialDetailButton;

    private Button fieldCollectionButton;

    private View specialRow;
    private View specialLine;

    /**
     * Shown in the four live fields (officer speed, remaining time, army load, harvest) whenever
     * the state is not 2.
     */
    private String placeholderText = "--";
    /**
     * Read from a string resource and filled with a single Integer by String.format in
     * refreshDetails.
     */
    private String valueFormat;


    /**
     * Shared singleton; every displayed value and request parameter is read from it at the moment
     * of use, so nothing here caches field data.
     */
    private FieldGainInfo mapTileData;

    private FieldDetailClickListener detailClickListener;

    public MapCollectionWindow2(GameWindow parent)
    {
        super(GameActivity.instance, parent);


        PlayerDetailProtocol player = (PlayerDetailProtocol) CommandManager.getInstance().getCommand(15016);

        this.valueFormat = this.activity.getString(R.string.nv01s271);
        this.mapTileData = FieldGainInfo.getInstance();
        this.detailClickListener = new FieldDetailClickListener();

        // The title is the alliance name plus the VIP level, e.g. allianceName "North" and vip 3
        // give "North(Lv.3)".
        this.setTitle(new StringBuilder(String.valueOf(player.allianceName)).append("(Lv.")
                      .append(player.vip).append(")").toString());
    }

    private String formatCoordinate(int x, int y)
    {
        // For example, (12, 7) becomes "[12,7]".
        return new StringBuilder("[").append(x).append(",").append(y).append("]").toString();
    }

    private void registerCommandObserver()
    {
        // The FIELD_GAIN_UPDATE registration is cleared and then decided again, so this window is
        // registered only when the current state is 2.
        EventCenter.getInstance().unregister(EventType.FIELD_GAIN_UPDATE);

        if (this.mapTileData.getState() == 2)
        {
            EventCenter.getInstance().register(EventType.FIELD_GAIN_UPDATE, this);
        }
    }

    /**
     * Redraws everything from mapTileData. It needs the detail views from createRightView and
     * resTypeIcon from createLeftView to be bound already.
     */
    private void refreshDetails()
    {
        // Shows remaining over maximum, e.g. 40 remaining of 100 gives "40/100".
        this.maxStockText.setText(new StringBuilder(String.valueOf(Integer.toString(this.mapTileData.getRemaining()))).append("/")
                                  .append(Integer.toString(this.mapTileData.getMaxValue())).toString()
                                 );
        this.basicSpeedText.setText(String.format(this.valueFormat, Integer.valueOf(this.mapTileData.getBaseRate())));

        // Active fields show the extra-value image in both icons and reveal the three special
        // views. Otherwise those views are set to GONE so they take no space.
        if (this.mapTileData.isActive())
        {
            // The default bitmap is set before each load, so an icon never keeps an older image.
            this.resTypeIcon.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
            ImageLoader.loadImage(this.mapTileData.getExtraValue(), ImageType.cimelia, this.resTypeIcon);

            this.specialIcon.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
            ImageLoader.loadImage(this.mapTileData.getExtraValue(), ImageType.cimelia, this.specialIcon);

            this.specialLine.setVisibility(View.VISIBLE);
            this.specialRow.setVisibility(View.VISIBLE);
            this.resTypeButtonRow.setVisibility(View.VISIBLE);
        }
        else
        {

            this.resTypeButtonRow.setVisibility(View.GONE);
            this.specialLine.setVisibility(View.GONE);
            this.specialRow.setVisibility(View.GONE);
        }

        // Only state 2 has live values for these four fields; every other state shows the
        // placeholder.
        if (this.mapTileData.getState() == 2)
        {
            this.officerSpeedText.setText(String.format(
                                              this.valueFormat, Integer.valueOf(this.mapTileData.getRateWithBonus())));
            this.remainingTimeText.setText(UiDrawUtil.formatDuration(
                                               this.mapTileData.getRemainTime()));
            this.armyLoadText.setText(Integer.toString(this.mapTileData.getAccumulated()));
            this.harvestText.setText(Integer.toString(this.mapTileData.getGainable()));
        }
        else
        {
            this.officerSpeedText.setText(this.placeholderText);
            this.remainingTimeText.setText(this.placeholderText);
            this.armyLoadText.setText(this.placeholderText);
            this.harvestText.setText(this.placeholderText);
        }
    }

    private void requestCollection()
    {
        // Paired with hideLoading in the 15016 branch of onCmmandFinished, which is the only place
        // it is hidden.
        GameActivity.instance.showLoading();

        CollectionCommand collection = (CollectionCommand) CommandManager.getInstance().getCommand(15008);
        // The shared 15008 command object is given the field's free-slot value before it is sent.
        collection.setParams(this.mapTileData.getFreeSlots());

        // Passing this as listener routes the result to onCmmandFinished, which starts the second
        // round of requests.
        CommandManager.getInstance().sendCommands(this, new int[]{15008});
    }

    @Override
    public void onRefresh()
    {
    }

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
        // Stops update() from redrawing views of a window that has been left.
        EventCenter.getInstance().unregister(EventType.FIELD_GAIN_UPDATE);
    }

    @Override
    protected View createLeftView()
    {
        View view = View.inflate(this.activity, R.layout.dialog_map_tile_left, null);
        this.tileAnimation = (NetAnimationView)view.findViewById(R.id.map_tile);
        this.tileNameText = (TextView)view.findViewById(R.id.map_tile_name);
        this.coordinateText = (TextView)view.findViewById(R.id.coordinate);
        this.resTypeIcon = (ImageView)view.findViewById(R.id.map_restype);
        this.resTypeButtonRow = view.findViewById(R.id.map_restype_button);

        // resTypeButtonRow and specialDetailButton share one listener, so both open the same
        // treasure window.
        this.resTypeButtonRow.setOnClickListener(this.detailClickListener);

        this.tileAnimation.setAnimationData(this.mapTileData.getOwnerName(), "map");
        this.tileNameText.setText(this.mapTileData.getOwnerTitle());
        // getTotalSlots is used as x and getUsedSlots as y. onCmmandFinished uses the same pair as
        // the tile position.
        this.coordinateText.setText(this.formatCoordinate(this.mapTileData.getTotalSlots(),
                                    this.mapTileData.getUsedSlots()));

        ((View) view.findViewById(R.id.map_battlereport).getParent()).setVisibility(View.GONE);
        // INVISIBLE keeps the collect icon's space in the layout, while the battle report icon is
        // removed entirely. Each icon is hidden with the frame that holds its word.
        ((View) view.findViewById(R.id.map_collect).getParent()).setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    protected View createRightView()
    {
        View detailsView = View.inflate(this.activity, R.layout.map_collection_details, null);

        this.maxStockText = (TextView)detailsView.findViewById(R.id.map_collection_details_maxstock_value);
        this.basicSpeedText = (TextView)detailsView.findViewById(R.id.map_collection_details_basicacquisitionspeed_value);
        this.officerSpeedText = (TextView)detailsView.findViewById(R.id.map_collection_details_officeracquisitionspeed_value);
        this.remainingTimeText = (TextView)detailsView.findViewById(R.id.map_collection_details_remainingtime_value);
        this.armyLoadText = (TextView)detailsView.findViewById(R.id.map_collection_details_armyload_value);
        this.harvestText = (TextView)detailsView.findViewById(R.id.map_collection_details_harvest_value);
        this.specialIcon = (ImageView)detailsView.findViewById(R.id.map_collection_details_special_icon);
        this.specialRow = detailsView.findViewById(R.id.map_collection_details_special_row);
        this.specialLine = detailsView.findViewById(R.id.map_collection_details_special_line);
        this.specialDetailButton = detailsView.findViewById(R.id.map_collection_details_special_button);
        // The button is only found here; refreshDetails shows or hides its surrounding special
        // row.
        this.specialDetailButton.setOnClickListener(this.detailClickListener);

        return detailsView;
    }

    @Override
    public View createContentView()
    {
        View view = super.createContentView();

        // refreshDetails needs views from both panes, so it runs only after
        // super.createContentView has returned.
        this.refreshDetails();
        // Registration follows the first draw, so later updates only repaint an already filled
        // view.
        this.registerCommandObserver();

        return view;
    }

    @Override
    public void onHide()
    {
    }

    @Override
    public View createBottomView()
    {
        View view = View.inflate(this.activity, R.layout.map_collection_details_bottom, null);
        this.fieldCollectionButton = (Button)view.findViewById(R.id.map_field_collection_button);
        // The collect button exists only for state 2, the same state in which refreshDetails shows
        // live values.
        this.fieldCollectionButton.setVisibility(this.mapTileData.getState()
                == 2 ? View.VISIBLE : View.GONE);
        this.fieldCollectionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // The tick check comes first. Below 900000 ticks, a confirmation dialog is shown
                // and the request is sent only from its button, even if nothing has accumulated.
                // At or above that, an accumulated value of 0 or less gives a toast, and anything
                // else is sent at once.
                if (MapCollectionWindow2.this.mapTileData.getGainedTicks() < 900000L)
                {
                    DialogUtils.showSimpleDialogResource(R.string.nv01s272,
                                                         new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            MapCollectionWindow2.this.requestCollection();
                        }
                    });
                }
                else if (MapCollectionWindow2.this.mapTileData.getAccumulated() <= 0)
                {

                    MainUi.getInstance().animToast.showToastResource(R.string.nv01s287);
                }
                else
                {
                    MapCollectionWindow2.this.requestCollection();
                }
            }
        });

        return view;
    }

    @Override
    public void onCmmandFinished(NetCommand command)
    {

        // Two rounds run in sequence: the finished 15008 triggers the resend of 15002 and 15016,
        // and only the finished 15016 ends the flow. A finished 15002 falls to default.
        switch (command.protocolId)
        {
            case 15008:
                MapDataHolder field = (MapDataHolder)CommandManager.getInstance().getCommand(15002);
                PlayerDetailProtocol player = (PlayerDetailProtocol)CommandManager.getInstance().getCommand(15016);
                // Both commands get the field's position before being resent, so the refreshed map
                // data and player detail refer to this field.
                field.setPosition(this.mapTileData.getTotalSlots(), this.mapTileData.getUsedSlots());
                player.setPosition(this.mapTileData.getTotalSlots(), this.mapTileData.getUsedSlots());
                CommandManager.getInstance().sendCommands(this, new int[]{15002, 15016});
                break;
            case 15016:
                // Asks the map manager to reload this tile, so the map reflects the collection.
                GameActivity.instance.worldData.getMapManager().requestTileAt(this.mapTileData.getTotalSlots(), this.mapTileData.getUsedSlots());

                // State code 1 closes only this window, 2 closes every window, and any other code
                // leaves the windows open while still showing the toast.
                if (command.stateCode == 1)
                {
                    this.windowController.close();
                }
                else if (command.stateCode == 2)
                {
                    this.windowController.closeAll();
                }

                // The result text is read from the 15008 command object, which CommandManager
                // still holds after the first round.
                CollectionCommand collection = (CollectionCommand)CommandManager.getInstance().getCommand(15008);
                MainUi.getInstance().animToast.showToast(collection.resultMessage);
                GameActivity.instance.hideLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg)
    {
        // Both arguments are ignored; the redraw reads the current state of the singleton.
        this.refreshDetails();
    }



    /**
     * Opens the treasure window with the field's extra text, count, value and label, with this
     * window as its parent.
     */
    class FieldDetailClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            ButtonSoundPlayer.playButtonSound((byte) 1);
            TreasureUseWindow2 window = new TreasureUseWindow2(
                MapCollectionWindow2.this,
                MapCollectionWindow2.this.mapTileData.getExtraText(),
                MapCollectionWindow2.this.mapTileData.getExtraCount(),
                MapCollectionWindow2.this.mapTileData.getExtraValue(),
                MapCollectionWindow2.this.mapTileData.getExtraLabel());
            MapCollectionWindow2.this.activity.windowManager.showWindow(window);
        }
    }
}
