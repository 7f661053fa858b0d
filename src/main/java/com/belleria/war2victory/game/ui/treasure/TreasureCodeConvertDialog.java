/*
 * Alert where the player types a code to redeem. On the primary button the trimmed text, if not
 * empty, goes into a CodeRequest held in codes. onCommand then sends it through the sender that
 * RequestFactory creates for id 21.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.logic.request.CodeRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class TreasureCodeConvertDialog extends BaseAlert {
    private EditText codesEdit;
    private CodeRequest codes;

    public TreasureCodeConvertDialog(final Context context) {
        super(context);
        this.initView(context);
    }

    private void initView(final Context context) {
        this.contentView = View.inflate(context, R.layout.treasure_reward_codes_alert_layout, null);
        this.codesEdit = (EditText)this.contentView.findViewById(R.id.edittext_reword_codes);
        // Clears focus so the text field is not focused when the alert first appears.
        this.codesEdit.clearFocus();
        this.setTitle(GameActivity.instance.getString(R.string.convert));
        this.setPrimaryButtonText(R.string.S10085);
        this.setSecondaryButtonText(R.string.S10471);
    }

    @Override
    public void onPrimaryAction() {
        final String codesText = this.codesEdit.getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (!TextUtils.isEmpty(codesText)) {
            (this.codes = new CodeRequest()).code = codesText;
            this.onCommand(RequestFactory.getInstance().create(21));
        }
    }

    /**
     * Reads the codes field, so it must run after onPrimaryAction has filled it.
     */
    public void onCommand(final RequestSender sender) {
        sender.send(this.codes);
    }
}
