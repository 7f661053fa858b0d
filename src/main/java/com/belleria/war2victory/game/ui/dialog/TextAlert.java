/*
 * Shows the given text in a BaseAlert with the inherited buttons and no-op actions.
 */
package com.belleria.war2victory.game.ui.dialog;

import android.content.Context;

// 普通提示弹出框
public class TextAlert extends BaseAlert {

    public TextAlert(Context ctx, String text) {
        super(ctx, text);
    }
}
