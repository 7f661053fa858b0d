/*
 * Shows a BaseAlert with a message formatted from one string resource with a second resource
 * inserted as its argument. The primary button calls the activity's resourceLoader.openPay(), and
 * the secondary keeps the inherited no-op.
 */
package com.belleria.war2victory.game.ui.dialog;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;

public class ConfirmAlert extends BaseAlert {

    public ConfirmAlert(Context ctx) {
        super(ctx);

        // 设置弹窗文本
        setMessage(String.format(ctx.getString(R.string.S09932).toString(), ctx.getString(R.string.S11088)));
    }

    @Override
    public void onPrimaryAction() {
        GameActivity.instance.resourceLoader.openPay();
    }
}
