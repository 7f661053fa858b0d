/*
 * Base class for map-tile windows that reads the tile held in command 15002 and shows its actions.
 * The left pane binds the tile views and then calls onTileViewCreated for subclasses. The bottom
 * bar shows one action button for each bit set in tileData.command. Most buttons call
 * RecallDispatcher with a mode byte and the tile's x, y and space, while button2 opens an occupy
 * window. createBottomView uses collectButton and battleReportButton, so createLeftView must have
 * run first. onRefresh reads the tile again and applies its mask once more.
 */
package com.belleria.war2victory.game.ui.map;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.model.MapDataHolder;
import com.belleria.war2victory.data.net.model.MapTileData;
import com.belleria.war2victory.game.collection.CollectCommand;
import com.belleria.war2victory.game.tasks.manager.command.BattleReportCommand;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.army.RecallDispatcher;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.NetAnimationView;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.Logger;

@SuppressLint("ViewConstructor")
public abstract class MapTileInfoWindow extends DualPaneWindow
{
    /**
     * applyCommand shifts flag1 to test bits 0 to 7 and uses flag1024 for bit 10.
     */
    protected final int flag1 = 1;
    protected final int flag2 = 2;
    protected final int flag4 = 4;
    protected final int flag8 = 8;
    protected final int flag16 = 16;
    protected final int flag32 = 32;
    protected final int flag64 = 64;
    protected final int flag128 = 128;
    protected final int flag1024 = 1024;
    protected final int flag2048 = 2048;
    protected final int flag4096 = 4096;
    /**
     * onRefresh replaces this field, and the click listeners read x, y and space from it at click
     * time, so they always act on the latest tile.
     */
    protected MapTileData tileData;

    protected NetAnimationView tileAnimation;
    protected TextView tileNameText;
    protected TextView coordinateText;
    protected Button button2;
    protected Button button3;
    protected Button button7;
    protected Button button8;
    protected Button button9;
    protected Button button10;

    protected ImageView collectButton;
    protected ImageView battleReportButton;
    protected Button button4;
    protected Button button5;
    protected Button abandonButton;
    protected Button stratagemButton2;

    public MapTileInfoWindow(GameWindow parentWindow)
    {
        super(GameActivity.instance, parentWindow);

        // The tile is read from the shared 15002 command when the window is created.
        this.tileData = ((MapDataHolder) CommandManager.getInstance().getCommand(15002)).tile;
    }

    private ViewGroup inflateBottomBar()
    {
        ViewGroup viewGroup = (ViewGroup) View.inflate(this.activity, R.layout.dialog_map_plain_bottom, null);
        viewGroup.setVisibility(View.VISIBLE);

        this.abandonButton = (Button) viewGroup.findViewById(R.id.dialog_map_plain_bottom_abandon);
        this.button2 = (Button) viewGroup.findViewById(R.id.dialog_map_plain_bottom_button2);
        this.button5 = (Button) viewGroup.findViewById(R.id.dialog_map_plain_bottom_button5);
        this.button3 = (Button) viewGroup.findViewById(R.id.dialog_map_plain_bottom_button3);
        this.button4 = (Button) viewGroup.findViewById(R.id.dialog_map_plain_bottom_button4);
        this.button7 = (Button) viewGroup.findViewById(R.id.dialog_map_plain_bottom_button7);
        this.button8 = (Button) viewGroup.findViewById(R.id.dialog_map_plain_bottom_button8);
        this.button9 = (Button) viewGroup.findViewById(R.id.dialog_map_plain_bottom_button9);
        this.button10 = (Button) viewGroup.findViewById(R.id.dialog_map_plain_bottom_button10);
        this.stratagemButton2 = (Button) viewGroup.findViewById(R.id.dialog_map_plain_bottom_stratagem);

        return viewGroup;
    }

    protected void applyCommand(int command)
    {
        Logger.log("command", "command == " + command);
        // Every action button is hidden first, so the mask is applied from scratch. A refresh with
        // fewer bits set therefore hides buttons shown earlier.
        this.abandonButton.setVisibility(View.GONE);
        this.button2.setVisibility(View.GONE);
        this.button5.setVisibility(View.GONE);
        this.button3.setVisibility(View.GONE);
        this.button4.setVisibility(View.GONE);
        this.button7.setVisibility(View.GONE);
        this.button8.setVisibility(View.GONE);
        this.button9.setVisibility(View.GONE);
        this.button10.setVisibility(View.GONE);

        // collectButton is bound in createLeftView, so the left pane must exist before the first
        // call.
        this.collectButton.setVisibility(View.VISIBLE);
        this.stratagemButton2.setVisibility(View.GONE);

        // each set bit of the command mask shows one action button
        byte rst = 0;

        if ((command & (this.flag1 << rst)) == (this.flag1 << rst++))
        {
            this.button5.setVisibility(View.VISIBLE);
        }

        if ((command & (this.flag1 << rst)) == (this.flag1 << rst++))
        {
            this.button3.setVisibility(View.VISIBLE);
        }

        if ((command & (this.flag1 << rst)) == (this.flag1 << rst++))
        {
            this.button4.setVisibility(View.VISIBLE);
        }

        if ((command & (this.flag1 << rst)) == (this.flag1 << rst++))
        {
            this.stratagemButton2.setVisibility(View.VISIBLE);
        }

        if ((command & (this.flag1 << rst)) == (this.flag1 << rst++))
        {
            this.button8.setVisibility(View.VISIBLE);
        }

        if ((command & (this.flag1 << rst)) == (this.flag1 << rst++))
        {
            this.button7.setVisibility(View.VISIBLE);
        }

        if ((command & (this.flag1 << rst)) == (this.flag1 << rst++))
        {
            this.button9.setVisibility(View.VISIBLE);
        }

        // The last bit test does not increment, because no bit test follows that uses rst.
        if ((command & (this.flag1 << rst)) == (this.flag1 << rst))
        {
            this.button10.setVisibility(View.VISIBLE);
        }

        // Bit 10 shows button2. Bits 8 and 9 and any bits above 10 show nothing, e.g. a command of
        // 1025 shows only button5 and button2.
        if ((command & this.flag1024) == this.flag1024)
        {
            this.button2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs from createLeftView after the left-pane views are bound and before the pane is
     * returned, so subclasses can fill those views.
     */
    protected void onTileViewCreated(View viewGroup)
    {

    }

    @Override
    public void onRefresh()
    {
        // The tile is read again because the 15002 holder may now carry a newer tile object.
        this.tileData = ((MapDataHolder) CommandManager.getInstance().getCommand(15002)).tile;
        int command = this.tileData.command;
        this.applyCommand(command);
    }

    @Override
    protected View createLeftView()
    {
        View viewGroup = View.inflate(this.activity, R.layout.dialog_map_tile_left, null);
        this.tileAnimation = (NetAnimationView) viewGroup.findViewById(R.id.map_tile);
        this.tileNameText = (TextView) viewGroup.findViewById(R.id.map_tile_name);
        this.coordinateText = (TextView) viewGroup.findViewById(R.id.coordinate);
        this.collectButton = (ImageView) viewGroup.findViewById(R.id.map_collect);
        this.battleReportButton = (ImageView) viewGroup.findViewById(R.id.map_battlereport);

        this.onTileViewCreated(viewGroup);

        return viewGroup;
    }

    protected void bindButtonListeners()
    {
        // The collect and battle report listeners both send their request with the tile's current
        // x and y.
        this.collectButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                int tileX = MapTileInfoWindow.this.tileData.x;
                int tileY = MapTileInfoWindow.this.tileData.y;

                new CollectCommand(tileX, tileY).sendRequest();
            }
        });

        this.battleReportButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                int tileX = MapTileInfoWindow.this.tileData.x;
                int tileY = MapTileInfoWindow.this.tileData.y;

                new BattleReportCommand(MapTileInfoWindow.this, tileX, tileY).sendRequest();
            }
        });

        this.button2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                // button2 opens the occupy window through AlertManager rather than through this
                // window's controller.
                AlertManager.show(MapTileInfoWindow.this.activity, new MapOccupyWindow(MapTileInfoWindow.this.activity));
            }
        });

        this.button5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                // Each recall button passes its own mode byte: button5 passes 1, button3 2,
                // button4 3, button9 4 and button10 5. All of them also pass the tile's x, y and
                // space.
                RecallDispatcher.dispatch(MapTileInfoWindow.this, (byte) 1,
                                   MapTileInfoWindow.this.tileData.x,
                                   MapTileInfoWindow.this.tileData.y,
                                   MapTileInfoWindow.this.tileData.space);
            }
        });

        this.button9.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                RecallDispatcher.dispatch(MapTileInfoWindow.this, (byte) 4,
                                   MapTileInfoWindow.this.tileData.x,
                                   MapTileInfoWindow.this.tileData.y,
                                   MapTileInfoWindow.this.tileData.space);
            }
        });

        this.button3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                RecallDispatcher.dispatch(MapTileInfoWindow.this, (byte) 2,
                                   MapTileInfoWindow.this.tileData.x,
                                   MapTileInfoWindow.this.tileData.y,
                                   MapTileInfoWindow.this.tileData.space);
            }
        });

        this.button4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                RecallDispatcher.dispatch(MapTileInfoWindow.this, (byte) 3,
                                   MapTileInfoWindow.this.tileData.x,
                                   MapTileInfoWindow.this.tileData.y,
                                   MapTileInfoWindow.this.tileData.space);
            }
        });

        this.button10.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                RecallDispatcher.dispatch(MapTileInfoWindow.this, (byte) 5,
                                   MapTileInfoWindow.this.tileData.x,
                                   MapTileInfoWindow.this.tileData.y,
                                   MapTileInfoWindow.this.tileData.space);
            }
        });
    }

    @Override
    public View createContentView()
    {
        return super.createContentView();
    }

    @Override
    public View createBottomView()
    {
        // The bar is inflated first because applyCommand and bindButtonListeners both use the
        // buttons it binds.
        ViewGroup viewGroup = this.inflateBottomBar();
        Logger.log("MapTileInfoWindow", "command == " + this.tileData.command);
        this.applyCommand(this.tileData.command);
        this.bindButtonListeners();
        return viewGroup;
    }
}
