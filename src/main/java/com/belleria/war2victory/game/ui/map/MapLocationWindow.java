/*
 * Lets the player move the map view in three ways: to typed coordinates, to the home city, or to
 * the legion capital. The first two center the map at once and close every window. The capital
 * button sends command 14010 with the legion id taken from the city-info command (14008). When it
 * finishes, onCmmandFinished centers on the returned location, hides loading and closes every
 * window. That command object is fetched when the window is created and is read again when the
 * bottom view is built and on each capital click.
 */
package com.belleria.war2victory.game.ui.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.data.net.city.CityListItem;
import com.belleria.war2victory.data.net.legion.CityInfoCommand;
import com.belleria.war2victory.data.net.legion.LegionRebuildInfo;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class MapLocationWindow extends GameWindow implements CommandListener
{
    private EditText locationXEdit;
    private EditText locationYEdit;

    /**
     * The command object is fetched once per window. It sets the capital button's enabled state
     * and supplies the legion id when the button is clicked.
     */
    CityInfoCommand cityInfo = (CityInfoCommand) CommandManager.getInstance().getCommand(14008);

    public MapLocationWindow()
    {
        super(GameActivity.instance, null);
        this.setTitle(R.string.S10127);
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

    }

    public void clearLocationFocus()
    {
        // The edit fields exist only after createContentView, so this call is ignored before then.
        if (this.locationXEdit != null)
        {
            this.locationXEdit.clearFocus();
        }
    }

    @Override
    protected View createContentView()
    {
        View view = View.inflate(this.activity, R.layout.dialog_map_location, null);

        this.locationXEdit = (EditText) view.findViewById(R.id.location_x_edittext);
        // Only the X field is set to show a Done action on the keyboard.
        this.locationXEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.locationXEdit.clearFocus();
        this.locationYEdit = (EditText) view.findViewById(R.id.location_y_edittext);
        this.locationYEdit.clearFocus();

        return view;
    }

    @Override
    public void onHide()
    {
    }

    @Override
    protected View createBottomView()
    {
        View view = LayoutInflater.from(GameActivity.instance).inflate(
                R.layout.dialog_map_location_bottom, null);
        Button mycityButton = (Button) view.findViewById(R.id.dialog_map_button_mycity);
        mycityButton.setOnClickListener(new MyCityClickListener());

        Button moveToTargetButton = (Button) view.findViewById(R.id.dialog_map_button_move_to_target);
        moveToTargetButton.setOnClickListener(new MoveToTargetClickListener());
        Button legioncapital = (Button) view.findViewById(R.id.dialog_map_button_legion_capital);
        legioncapital.setOnClickListener(new LegionCapitalClickListener());
        // The capital button is always visible, but it can be pressed only when the city info
        // reports a capital as available.
        legioncapital.setEnabled(cityInfo.isCapitalAvailable());
        legioncapital.setVisibility(View.VISIBLE);

        return view;
    }

    class MoveToTargetClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            ButtonSoundPlayer.playButtonSound((byte) 0);

            String locationXString = MapLocationWindow.this.locationXEdit.getText().toString();
            String locationYString = MapLocationWindow.this.locationYEdit.getText().toString();

            // Both texts go through UiDrawUtil.parseIntSafe, and the results are passed to
            // centerMapTo with no range check in this class.
            int locationX = UiDrawUtil.parseIntSafe(locationXString);
            int locationY = UiDrawUtil.parseIntSafe(locationYString);

            GameActivity.instance.getWorldData().getMapManager().centerMapTo(locationX, locationY);

            // Every window is closed after centering, so the map is left in view.
            MapLocationWindow.this.windowController.closeAll();

        }
    }

    class MyCityClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            ButtonSoundPlayer.playButtonSound((byte) 0);

            BuffInfo buffInfo = (BuffInfo) CommandManager.getInstance().getCommand(2001);
            // If the buff info or the home city is missing, the map is not moved, but every window
            // is still closed.
            if (buffInfo != null)
            {
                // The home city is looked up by the session's homeCityId, and its x and y become
                // the map center.
                CityListItem capitalCityInfo = buffInfo.findCity(SessionState.homeCityId);
                if (capitalCityInfo != null)
                {
                    GameActivity.instance.getWorldData().getMapManager().centerMapTo(capitalCityInfo.x, capitalCityInfo.y);
                }
            }

            MapLocationWindow.this.windowController.closeAll();
        }
    }

    @Override
    public void onCmmandFinished(NetCommand command)
    {
        // The cast expects every finished command here to be LegionRebuildInfo; this window sends
        // only 14010.
        LegionRebuildInfo rebuild = (LegionRebuildInfo) command;
        int tileX = rebuild.locationX;
        int tileY = rebuild.locationY;
        GameActivity.instance.getWorldData().getMapManager().centerMapTo(tileX, tileY);
        // Paired with the showLoading call made in the capital click before the request.
        GameActivity.instance.hideLoading();
        this.windowController.closeAll();
    }


    class LegionCapitalClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            ButtonSoundPlayer.playButtonSound((byte) 0);

            GameActivity.instance.showLoading();
            LegionRebuildInfo rebuild = (LegionRebuildInfo) CommandManager.getInstance().getCommand(14010);
            // The legion id is written into the shared 14010 command object just before it is
            // sent.
            rebuild.setId(cityInfo.getLegionId());
            CommandManager.getInstance().sendCommands(MapLocationWindow.this, new int[]{14010});

        }
    }

}
