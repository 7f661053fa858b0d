/*
 * Shows one city form in two panes, with its icon and status on the left and times, price and
 * bonus rows on the right, plus buy and use buttons below. The form is read from the cached
 * command 2008, and each CITY_FORM_DETAIL_TICK event goes to update, which counts the time fields
 * down by 1000 ms in place and redraws them. When an owned form runs out while its time is on
 * screen, update sends a claim request for this slot and stops listening; a sale that runs out
 * restores the regular price. The create methods set the view fields that refreshDetails,
 * onRefresh and update later write to, so they must run first.
 */
package com.belleria.war2victory.game.ui.cityinfo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.city.StopRequest;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.actions.city.params.RepairParams;
import com.belleria.war2victory.game.actions.city.params.BuildParams;
import com.belleria.war2victory.game.actions.city.params.TrainParams;
import com.belleria.war2victory.game.actions.city.build.ClaimRewardTask;
import com.belleria.war2victory.game.actions.city.build.PlaceBuildingTask;
import com.belleria.war2victory.game.actions.city.build.ResourceUpdateTask;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class CityFormDetailWindow extends DualPaneWindow implements
        ImageLoader.ImageCallback, Observer {

    /**
     * Read again in the constructor; update changes its time and sale fields in place and
     * refreshDetails reads them back.
     */
    private StopRequest cityForm = (StopRequest) CommandManager.getInstance().getCommand(
            2008);
    private ImageView stateIcon;
    private TextView statusText;
    private Button buyButton;
    private Button useButton;
    private ImageView iconView;
    /**
     * Slot index given by the caller, sent back with the claim request once an owned form expires.
     */
    private int slotIndex;
    private TableRow rowEffectiveTime;
    private TableRow rowPrice;
    private TableRow rowCountdown;

    private TextView effectiveTimeText;
    private TextView priceText;
    private TextView countdownText;
    private TableRow rowMoney;
    private TextView moneyText;

    private TableRow rowMoneyDuration;
    private TextView moneyValueText;

    private TableRow rowHoldA;
    private TextView holdTextA;

    private TableRow rowHoldB;
    private TextView holdTextB;

    private TextView emptyText;

    /**
     * The parent window is what getParent returns when the buy, use and claim requests are built.
     */
    public CityFormDetailWindow(GameWindow parent, int slot) {
        super(GameActivity.instance, parent);
        slotIndex = slot;
        cityForm = (StopRequest) CommandManager.getInstance().getCommand(
                2008);
        setTitle(cityForm.name);
        // Ticks reach update until a countdown ends or the window exits, and the observer is then
        // removed.
        EventCenter.getInstance().register(EventType.CITY_FORM_DETAIL_TICK, this);
    }

    /**
     * Builds a RepairParams with the form id, the player id, the parent window and the slot index,
     * and sends it through a ClaimRewardTask; update calls this when an owned form's time reaches
     * zero.
     */
    private void requestCityFormAction(int itemId, int index) {
        RepairParams pushMessage = new RepairParams();
        pushMessage.formId = itemId;
        pushMessage.playerId = SessionState.playerId;
        pushMessage.window = getParent();
        pushMessage.index = index;
        ClaimRewardTask runnable = new ClaimRewardTask(pushMessage);
        runnable.sendRequest();
    }

    /**
     * Redraws the detail pane from cityForm; iconView and every row field must already be set by
     * createLeftView and createRightView.
     */
    private void refreshDetails() {
        // Passes this as the callback, so a bitmap that is not yet loaded later reaches
        // imageLoaded, which sets it on iconView.
        Bitmap bitmap = ImageLoader.loadImage(cityForm.icon,
                ImageType.cityicon, this);
        if (bitmap != null) {
            iconView.setImageBitmap(bitmap);
        }

        // An owned form shows only its remaining time; an unowned one shows its price, and a sale
        // countdown as well while on sale.
        if (cityForm.owned == 1) {
            rowEffectiveTime.setVisibility(View.VISIBLE);
            rowPrice.setVisibility(View.GONE);
            rowCountdown.setVisibility(View.GONE);
            statusText.setText(R.string.S09615);
            // remaining time under 31 minutes is shown in red
            if (cityForm.remainingTime < 1860000L && cityForm.remainingTime >= 0) {
                effectiveTimeText.setTextColor(activity.getResources()
                        .getColor(R.color.red));
            } else {
                effectiveTimeText.setTextColor(activity.getResources()
                        .getColor(R.color.green));
            }
        } else {
            rowEffectiveTime.setVisibility(View.GONE);
            rowPrice.setVisibility(View.VISIBLE);
            statusText.setText(R.string.S09618);

            // On sale, the sale price replaces the regular price and the sale's remaining time
            // fills the countdown row.
            if (cityForm.onSale == 1) {
                rowCountdown.setVisibility(View.VISIBLE);
                priceText.setText(Integer.toString(cityForm.salePrice));
                countdownText.setText(UiDrawUtil.formatElapsed(cityForm.saleRemainingTime));
            } else {
                rowCountdown.setVisibility(View.GONE);
                priceText.setText(Integer.toString(cityForm.price));
            }
            // The state icon is only set for unowned forms: visible when inUse is 0, otherwise
            // INVISIBLE, which keeps its layout space.
            stateIcon.setVisibility(cityForm.inUse == 0 ? View.VISIBLE
                    : View.INVISIBLE);
        }

        effectiveTimeText.setText(UiDrawUtil.formatShortDuration(cityForm.remainingTime));

        // All bonus rows start hidden and the empty text visible. Below, at most one of the
        // duration, hold B and hold A rows is shown, in that order of priority, while the money
        // row is checked on its own; each shown row hides the empty text. Example: moneyDuration
        // 0, holdValueB 5 and holdValueA 3 show only the hold B row with 5.
        rowMoney.setVisibility(View.GONE);
        rowMoneyDuration.setVisibility(View.GONE);
        rowHoldA.setVisibility(View.GONE);
        rowHoldB.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);

        if (cityForm.moneyDuration > 0) {
            rowMoneyDuration.setVisibility(View.VISIBLE);
            moneyValueText.setText(Integer.toString(cityForm.moneyDuration));
            // Green when bonusPositive is 1 and red for any other value; the two hold rows below
            // use the same flag.
            if (cityForm.bonusPositive == 1) {
                moneyValueText.setTextColor(activity.getResources().getColor(
                        R.color.green));
            } else {
                moneyValueText.setTextColor(activity.getResources().getColor(
                        R.color.red));
            }
            emptyText.setVisibility(View.GONE);
        } else if (cityForm.holdValueB > 0) {
            rowHoldB.setVisibility(View.VISIBLE);
            holdTextB.setText(Integer.toString(cityForm.holdValueB));
            if (cityForm.bonusPositive == 1) {
                holdTextB.setTextColor(activity.getResources().getColor(
                        R.color.green));
            } else {
                holdTextB.setTextColor(activity.getResources().getColor(
                        R.color.red));
            }
            emptyText.setVisibility(View.GONE);
        } else if (cityForm.holdValueA > 0) {
            rowHoldA.setVisibility(View.VISIBLE);

            holdTextA.setText(Integer.toString(cityForm.holdValueA));

            if (cityForm.bonusPositive == 1) {
                holdTextA.setTextColor(activity.getResources().getColor(
                        R.color.green));
            } else {
                holdTextA.setTextColor(activity.getResources().getColor(
                        R.color.red));
            }
            emptyText.setVisibility(View.GONE);
        }

        if (cityForm.moneyValue > 0) {
            rowMoney.setVisibility(View.VISIBLE);
            moneyText.setText(Long.toString(cityForm.moneyValue));
            // The money row takes its color from moneyPositive, not from bonusPositive.
            if (cityForm.moneyPositive == 1) {
                moneyText.setTextColor(activity.getResources().getColor(
                        R.color.green));
            } else {
                moneyText.setTextColor(activity.getResources().getColor(
                        R.color.red));
            }
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the details and resets the buttons: owned 1 hides buy, owned 0 hides use, and any
     * other owned value shows both.
     */
    @Override
    public void onRefresh() {
        refreshDetails();

        buyButton.setVisibility(cityForm.owned == 1 ? View.GONE : View.VISIBLE);
        useButton.setVisibility(cityForm.owned != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onExit() {
        // Ends tick delivery in case update has not already removed this observer.
        EventCenter.getInstance().deleteObserver(this);
    }

    /**
     * Builds the left pane with name, icon and status text, and keeps the icon view in iconView
     * for refreshDetails and imageLoaded.
     */
    @Override
    protected View createLeftView() {
        View fomrView = View.inflate(activity,
                R.layout.cityform_see_left_layout, null);

        TextView fomrName = (TextView) fomrView
                .findViewById(R.id.cityform_name);
        fomrName.setText(cityForm.name);
        final ImageView typeiconview = (ImageView) fomrView
                .findViewById(R.id.cityform_icon);
        iconView = typeiconview;
        statusText = (TextView) fomrView.findViewById(R.id.cityform_status);

        // A bitmap that is already available comes back at once and is set directly; otherwise the
        // default image shows until the anonymous callback sets the loaded one.
        Bitmap bitmap = ImageLoader.loadImage(cityForm.icon,
                ImageType.cityicon, new ImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Bitmap bitmap, String imageUrl) {
                        typeiconview.setImageBitmap(bitmap);
                    }
                });

        if (bitmap != null) {
            typeiconview.setImageBitmap(bitmap);
        } else
            typeiconview.setImageResource(R.drawable.net_img_default);

        return fomrView;
    }

    /**
     * Looks up every right-pane view that refreshDetails and update use, and fills the time, the
     * regular price and the condition text once.
     */
    @Override
    protected View createRightView() {
        View rightView = View.inflate(activity,
                R.layout.cityform_see_right_layout, null);
        effectiveTimeText = (TextView) rightView
                .findViewById(R.id.txt_cityform_effective_time);
        effectiveTimeText.setText(UiDrawUtil
                .formatShortDuration(cityForm.remainingTime));

        priceText = (TextView) rightView
                .findViewById(R.id.txt_cityform_price);
        priceText.setText(Integer.toString(cityForm.price));
        stateIcon = (ImageView) rightView.findViewById(R.id.cityform_state_icon);
        countdownText = (TextView) rightView.findViewById(R.id.txt_cityform_countdown);
        rowEffectiveTime = (TableRow) rightView.findViewById(R.id.row_cityform_effective_time);
        rowPrice = (TableRow) rightView.findViewById(R.id.row_cityform_price);
        rowCountdown = (TableRow) rightView.findViewById(R.id.row_cityform_countdown);
        rowMoney = (TableRow) rightView.findViewById(R.id.row_cityform_money);
        moneyText = (TextView) rightView.findViewById(R.id.txt_cityform_money);
        rowMoneyDuration = (TableRow) rightView.findViewById(R.id.row_cityform_money_duration);
        moneyValueText = (TextView) rightView.findViewById(R.id.txt_cityform_money_duration);
        rowHoldA = (TableRow) rightView.findViewById(R.id.row_cityform_hold_a);
        holdTextA = (TextView) rightView.findViewById(R.id.txt_cityform_hold_a);
        rowHoldB = (TableRow) rightView.findViewById(R.id.row_cityform_hold_b);
        holdTextB = (TextView) rightView.findViewById(R.id.txt_cityform_hold_b);
        emptyText = (TextView) rightView.findViewById(R.id.txt_cityform_empty);

        final TextView cityformText = (TextView) rightView
                .findViewById(R.id.cityform_condition);

        String useInfo = cityForm.condition;
        // A null, empty or single-space condition counts as missing and shows the fallback string
        // in white.
        if (useInfo != null && !useInfo.equals("") && !useInfo.equals(" ")) {
            cityformText.setText(useInfo);
            cityformText.setTextColor(activity.getResources().getColor(
                    R.color.window_content_number));
        } else {
            cityformText.setText(R.string.S10237);
            cityformText.setTextColor(activity.getResources().getColor(
                    R.color.white));
        }

        return rightView;
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String imageUrl) {
        iconView.setImageBitmap(bitmap);
    }

    @Override
    public View createBottomView() {
        View root = View.inflate(activity, R.layout.bottom_cityformview_window,
                null);
        buyButton = (Button) root.findViewById(R.id.cityform_buy);
        useButton = (Button) root.findViewById(R.id.cityform_use);


        buyButton.setVisibility(cityForm.owned == 1 ? View.GONE : View.VISIBLE);
        useButton.setVisibility(cityForm.owned != 0 ? View.VISIBLE : View.GONE);

        // The use button is enabled only when useLocked is 0.
        useButton.setEnabled(cityForm.useLocked == 0 ? true : false);

        // Buy asks for confirmation with the form name put into S09603; on confirm it sends a
        // PlaceBuildingTask with the form id, the sale flag, the price key and the parent window,
        // then runs the base alert's own primary action.
        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                String la = activity.getString(R.string.S09603);
                String alertString = String.format(la,
                        cityForm.name);

                AlertManager.show(activity, new BaseAlert(activity,alertString){
                    @Override
                    public void onPrimaryAction() {
                        BuildParams pushMessage = new BuildParams();
                        pushMessage.playerId = SessionState.playerId;
                        pushMessage.formId = cityForm.formId;
                        pushMessage.onSale = cityForm.onSale;
                        pushMessage.priceKey = cityForm.priceKey;
                        pushMessage.window = CityFormDetailWindow.this.getParent();
                        PlaceBuildingTask runnable = new PlaceBuildingTask(pushMessage);
                        runnable.sendRequest();
                        super.onPrimaryAction();
                    }
                });
            }
        });
        // Use confirms with S09602 and then sends a ResourceUpdateTask with action 1 for this
        // form, tied to the parent window.
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                String la = activity.getString(R.string.S09602);
                String alertString2 = String.format(la,
                        cityForm.name);

                AlertManager.show(activity, new BaseAlert(activity,alertString2){
                    @Override
                    public void onPrimaryAction() {
                        TrainParams packet = new TrainParams();
                        packet.window = CityFormDetailWindow.this.getParent();
                        packet.action = 1;
                        packet.playerId = SessionState.playerId;
                        packet.formId = cityForm.formId;
                        ResourceUpdateTask runnable = new ResourceUpdateTask(packet);
                        runnable.sendRequest();
                        super.onPrimaryAction();
                    }
                });
            }
        });
        return root;
    }

    // called once per second to count down the remaining and sale times
    @Override
    public void update(Observable arg0, Object arg1) {
        // Owned forms count down remainingTime, and unowned forms count down only an active sale.
        // Once an owned time is 0 or below, ticks leave it alone.
        if (cityForm.owned == 1) {
            if (cityForm.remainingTime > 0) {
                cityForm.remainingTime -= 1000;

                // The claim fires only while the time text is on screen. If the text is hidden at
                // that point, the else branch writes the expired time instead, and later ticks
                // skip the form because remainingTime is no longer above 0.
                if (cityForm.remainingTime <= 0 && effectiveTimeText.isShown()) {
                    requestCityFormAction(cityForm.formId, slotIndex);
                    EventCenter.getInstance().deleteObserver(this);
                } else {
                    effectiveTimeText.setText(UiDrawUtil
                            .formatShortDuration(cityForm.remainingTime));
                }
            }
        } else {
            if (cityForm.onSale == 1) {
                cityForm.saleRemainingTime -= 1000;

                // When the sale ends, the sale state is cleared, the regular price is shown and
                // ticks stop; the countdown line below still runs and shows a zero time. Example:
                // 500 ms left becomes -500 after one tick and is then set to 0.
                if (cityForm.saleRemainingTime <= 0) {
                    cityForm.onSale = 0;
                    cityForm.saleRemainingTime = 0;
                    priceText.setText(Integer.toString(cityForm.price));
                    EventCenter.getInstance().deleteObserver(this);
                }

                countdownText
                        .setText(UiDrawUtil.formatElapsed(cityForm.saleRemainingTime));
            }
        }

    }

}
