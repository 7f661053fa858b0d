/*
 * Singleton controller for the resource bar. showIn binds the views inside an activity's
 * city_res_display layout, fills them and shows the bar. refreshValues shows five resources,
 * indices 0 to 4 in ResourceManager, each as a compact number plus a progress bar scaled down by
 * 100, and the gem count comes from CityData. The private constructor subscribes to commands 2026
 * and 1005; when either finishes, ResourceManager is updated and every value is redrawn.
 * refreshValues and onClick use the views that showIn binds.
 */
package com.belleria.war2victory.game.ui.resbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.building.BuildingCommand;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.game.actions.city.build.OpenPanelTask;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class ResBar implements View.OnClickListener, CommandListener {
    /**
     * Created on the first getInstance call; creating it also registers the command listeners.
     */
    private static ResBar instance;
    private ViewGroup container;
    private TextView foodText;
    private TextView steelText;
    private TextView oilText;
    private TextView oreText;
    private TextView goldText;
    private TextView gemText;
    private TextView gemBackground;
    private ImageButton payButton;
    private ProgressBar foodBar;
    private ProgressBar steelBar;
    private ProgressBar oilBar;
    private ProgressBar oreBar;
    private ProgressBar goldBar;

    private ResBar() {
        // 监听资源数据变化
        ((BuildingCommand) CommandManager.getInstance().getCommand(2026)).addListener(this);
        ((CityData) CommandManager.getInstance().getCommand(1005)).addListener(this);
    }

    public static ResBar getInstance() {
        if (instance == null) {
            instance = new ResBar();
        }
        return instance;
    }

    /**
     * Calling showIn again with another activity replaces every bound view field and listener
     * target.
     */
    private void bindViews(ViewGroup view) {
        this.container = view;
        this.container.setOnClickListener(this);
        this.foodText = (TextView) this.container.findViewById(R.id.textview_res_display_food);
        this.steelText = (TextView) this.container.findViewById(R.id.textview_res_display_steel);
        this.oilText = (TextView) this.container.findViewById(R.id.textview_res_display_oil);
        this.oreText = (TextView) this.container.findViewById(R.id.textview_res_display_ore);
        this.goldText = (TextView) this.container.findViewById(R.id.textview_res_display_gold);
        this.gemText = (TextView) this.container.findViewById(R.id.gem_num_text);
        this.gemBackground = (TextView) this.container.findViewById(R.id.gem_num_background);
        this.payButton = (ImageButton) this.container.findViewById(R.id.resbar_pay_button);
        // When paying is off, the pay button and its word are gone and the gem views get no click
        // listener of their own.
        boolean showPay = GameActivity.instance.resourceLoader.isEnabled();
        ((View) this.payButton.getParent()).setVisibility(showPay ? View.VISIBLE : View.GONE);
        if (showPay) {
            this.payButton.setOnClickListener(this);
            this.gemBackground.setOnClickListener(this);
            this.gemText.setOnClickListener(this);
        }

        this.foodBar = (ProgressBar) this.container.findViewById(R.id.progress_res_display_food);
        this.steelBar = (ProgressBar) this.container.findViewById(R.id.progress_res_display_steel);
        this.oilBar = (ProgressBar) this.container.findViewById(R.id.progress_res_display_oil);
        this.oreBar = (ProgressBar) this.container.findViewById(R.id.progress_res_display_ore);
        this.goldBar = (ProgressBar) this.container.findViewById(R.id.progress_res_display_gold);
        // The bars, like the container, use the onClick fallback branch that sends OpenPanelTask.
        this.foodBar.setOnClickListener(this);
        this.steelBar.setOnClickListener(this);
        this.oilBar.setOnClickListener(this);
        this.oreBar.setOnClickListener(this);
        this.goldBar.setOnClickListener(this);
    }

    public void showIn(Activity activity) {
        // Uses the static instance, which is this same object whenever it was reached through
        // getInstance.
        instance.bindViews((ViewGroup) activity.findViewById(R.id.city_res_display));
        instance.refreshValues();
        instance.setVisible(true);
    }

    public void setVisible(boolean isVisible) {
        if (this.container != null) {
            if (isVisible) {
                this.container.setVisibility(View.VISIBLE);
            } else {
                this.container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes into the bound views, so bindViews must have run first.
     */
    public void refreshValues() {
        // 刷新基本资源
        ResourceManager rm = ResourceManager.getInstance();
        long current = rm.getCurrent(0);
        long total = rm.getCapacity(0);
        this.foodText.setText(UiDrawUtil.formatCompactNumber(current));
        // Amounts are divided by 100 before the int cast so that large long values fit a
        // ProgressBar. For example, 250000 of 1000000 gives progress 2500 of max 10000, a quarter
        // full; amounts under 100 show as 0.
        this.foodBar.setMax((int) (total / 100));
        this.foodBar.setProgress((int) (current / 100));
        current = rm.getCurrent(1);
        total = rm.getCapacity(1);
        this.steelText.setText(UiDrawUtil.formatCompactNumber(current));
        this.steelBar.setMax((int) (total / 100));
        this.steelBar.setProgress((int) (current / 100));
        current = rm.getCurrent(2);
        total = rm.getCapacity(2);
        this.oilText.setText(UiDrawUtil.formatCompactNumber(current));
        this.oilBar.setMax((int) (total / 100));
        this.oilBar.setProgress((int) (current / 100));
        current = rm.getCurrent(3);
        total = rm.getCapacity(3);
        this.oreText.setText(UiDrawUtil.formatCompactNumber(current));
        this.oreBar.setMax((int) (total / 100));
        this.oreBar.setProgress((int) (current / 100));
        current = rm.getCurrent(4);
        total = rm.getCapacity(4);
        this.goldText.setText(UiDrawUtil.formatCompactNumber(current));
        this.goldBar.setMax((int) (total / 100));
        this.goldBar.setProgress((int) (current / 100));
        // 刷新钻石
        CityData cityData = ((CityData) CommandManager.getInstance().getCommand(1005));
        this.gemText.setText(UiDrawUtil.formatCompactNumber(cityData.diamonds));
    }

    /**
     * show and showAgain both only make the bar visible.
     */
    public void show() {
        instance.setVisible(true);
    }

    public void showAgain() {
        instance.setVisible(true);
    }

    public void hide() {
        instance.setVisible(false);
    }

    /**
     * Recomputes resources before redrawing, the same sequence onCmmandFinished runs.
     */
    public void update() {
        ResourceManager.getInstance().update();
        refreshValues();
    }

    @Override
    public void onClick(View view) {
        // Branches by view id. The gem background, pay button and gem text open the pay screen,
        // and any other view sends OpenPanelTask. When paying is off, only the container and the
        // bars carry this listener, so only the last branch runs.
        if (view.getId() == this.gemBackground.getId()) {
            ButtonSoundPlayer.playButtonSound((byte) 0);
            GameActivity.instance.resourceLoader.openPay();
        } else if (view.getId() == this.payButton.getId()) {
            ButtonSoundPlayer.playButtonSound((byte) 0);
            GameActivity.instance.resourceLoader.openPay();
        } else if (view.getId() == this.gemText.getId()) {
            ButtonSoundPlayer.playButtonSound((byte) 0);
            GameActivity.instance.resourceLoader.openPay();
        } else {
            ButtonSoundPlayer.playButtonSound((byte) 0);
            new OpenPanelTask().sendRequest();
        }
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // Any finished 2026 or 1005 command recomputes resources before redrawing them.
        ResourceManager.getInstance().update();
        this.refreshValues();
    }
}
