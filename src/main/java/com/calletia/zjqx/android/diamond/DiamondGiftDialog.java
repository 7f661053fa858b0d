/*
 * Builds a full-screen alert for one DiamondGoods entry: it inflates the gift layout, fills its
 * grid with a RewardAdapter over that entry's gifts, and wires two buttons. The close button only
 * hides the current alert through AlertManager. The price button hides it and then starts a
 * BaiduPayment for the same goods. Nothing appears until show() hands the dialog to AlertManager.
 */
package com.calletia.zjqx.android.diamond;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.status.PayOrder;
import com.belleria.war2victory.game.ui.alert.AlertContent;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.calletia.zjqx.android.payment.BaiduPayment;
import com.calletia.zjqx.android.baidu.R;
import com.calletia.zjqx.android.market.DiamondGoods;

public class DiamondGiftDialog extends AlertContent {
    private Context context;
    private FrameLayout contentFrame;
    private LinearLayout layout;
    private FrameLayout titleFrame;
    private ImageButton closeButton;

    public DiamondGiftDialog(Context context, final DiamondGoods goods) {
        this.context = context;
        customView = View.inflate(context, R.layout.market_diamond_gift_layout, null);
        titleFrame = (FrameLayout) customView.findViewById(R.id.game_alert_title);
        layout = (LinearLayout) customView.findViewById(R.id.game_alert_layout);
        contentFrame = (FrameLayout) customView.findViewById(R.id.model_alert_content);

        closeButton = (ImageButton) customView.findViewById(R.id.exit_button);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertManager.hide();

            }
        });

        Button priceButton = (Button) customView.findViewById(R.id.price_button);
        // The label shows the price truncated to whole units, so a price of 30.0 is formatted with
        // "30".
        priceButton.setText(String.format(context.getString(com.belleria.war2victory.R.string.pay_price_format),
                (int) goods.price + ""));
        priceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertManager.hide();

                String prodName = goods.name;
                String prodDesc = goods.tag;
                // The order amount is the price times 100 as an int, e.g. 6.0 becomes 600; the
                // goods' type is passed to BaiduPayment as its second argument.
                int price = (int) (goods.price * 100);
                int productId = goods.goodsId;
                int promoteCode = goods.type;
                PayOrder order = new PayOrder (prodName, prodDesc, price, productId);
                BaiduPayment pay = new BaiduPayment (activity, promoteCode);
                pay.startPayment(order);
            }

        });

        // load gift list
        GridView gridView = (GridView) customView.findViewById(com.calletia.zjqx.android.baidu.R.id.gridview);
        
        contentFrame.setVisibility (View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // ARGB 0 is fully transparent, so tapping a gift cell draws no selection highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setAdapter(new RewardAdapter(goods, context));
        // size is inherited from AlertContent; this dialog sets it to the full-screen value.
        size = AlertSize.FullScreen;
    }

    /**
     * Shows the dialog on GameActivity.instance rather than on the Context given to the
     * constructor.
     */
    public void show () {
        AlertManager.show(GameActivity.instance, this);
    }
}
