/*
 * Shows a two-pane city relief window. The left pane is a fixed layout. The right pane shows the
 * city's morale and grievance from the cached command 2027, plus the current amount in resource
 * slot 5. The bottom pane holds one gather button, which builds a new gather request and hands it
 * to the request sender the factory makes for id 38. Showing the window re-reads morale and
 * grievance, so the right pane must already be built by then.
 */
package com.belleria.war2victory.game.ui.citymove;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.city.CityInfo;
import com.belleria.war2victory.game.request.action.GatherRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class CharityWindow extends DualPaneWindow {

    // 救济
    private GatherRequest gatherRequest;
    private TextView tvCurMorale;
    private TextView tvCurDiscontent;

    public CharityWindow(GameWindow window) {
        super(GameActivity.instance, window);
        setTitle(R.string.S10509);
    }

    /**
     * Sends the stored gather request through the given sender; it does not build the request
     * itself.
     */
    public void dispatch(RequestSender transceiver) {
        transceiver.send(gatherRequest);
    }

    /**
     * tvCurMorale and tvCurDiscontent are assigned in createRightView, so this only works after the
     * right pane is built.
     */
    @Override
    public void onRefresh() {
        final CityInfo city = (CityInfo) CommandManager.getInstance()
                .getCommand(2027);
        tvCurMorale.setText(city.morale + "");
        tvCurDiscontent.setText(city.grievance + "");
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {
        onRefresh();

    }

    @Override
    public void onExit() {

    }

    @Override
    protected View createLeftView() {
        final View rootView = View
                .inflate(activity, R.layout.almsdeed_left_layout, null);

        return rootView;
    }

    @Override
    protected View createRightView() {
        // 1)参数
        final CityInfo city = (CityInfo) CommandManager.getInstance()
                .getCommand(2027);
        // 2)获得右面视图
        final View rootView = View.inflate(activity,
                R.layout.almsdeed_right_layout, null);
        // 3)填充数据
        tvCurMorale = (TextView) rootView.findViewById(R.id.txt_cur_morale);
        tvCurMorale.setText(city.morale + "");

        tvCurDiscontent = (TextView) rootView
                .findViewById(R.id.txt_cur_discontent);
        tvCurDiscontent.setText(city.grievance + "");

        TextView tvCostGold = (TextView) rootView
                .findViewById(R.id.txt_cost_gold);
        final ResourceManager manager = ResourceManager.getInstance();
        // The cost label shows the amount read from resource slot 5 when the pane is built;
        // onRefresh does not update it.
        tvCostGold.setText(manager.getCurrent(5) + "");

        return rootView;
    }

    @Override
    public void onHide() {

    }

    @Override
    public View createBottomView() {
        final RelativeLayout rootView = (RelativeLayout) View.inflate(
                activity, R.layout.population_charity_bottom, null);

        final Button btnGather = (Button) rootView
                .findViewById(R.id.population_gather_button);
        btnGather.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Each press builds a new request object with type 1 and a count of 0, and stores
                // it in the field that dispatch reads.
                gatherRequest = new GatherRequest();
                gatherRequest.type = 1;
                gatherRequest.count = 0;
                CharityWindow.this.dispatch(RequestFactory.getInstance()
                        .create(38));
            }
        });

        return rootView;
    }

}
