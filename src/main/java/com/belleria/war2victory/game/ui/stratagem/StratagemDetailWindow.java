/*
 * Read-only two-pane window for one stratagem, opened from StratagemAdapter's view button. The
 * left and right layouts are inflated separately. createContentView then takes the view built by
 * the parent class and fills the image, name, signal flare cost and description by id. The image
 * falls back to the default drawable when no bitmap is returned, and the description scrolls
 * inside its own TextView. It has no bottom bar, and its lifecycle hooks do nothing.
 */
package com.belleria.war2victory.game.ui.stratagem;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.belleria.framework.view.CallBackImageView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.stratagem.StratagemInfo;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.UiDrawUtil;

public class StratagemDetailWindow extends DualPaneWindow {

    private final StratagemInfo stratagem;

    public StratagemDetailWindow(GameWindow parent, StratagemInfo stratagem) {
        super(GameActivity.instance, parent);
        this.stratagem = stratagem;
        setTitle(R.string.S10611);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onExit() {

    }

    @Override
    protected View createLeftView() {
        return View.inflate(activity, R.layout.stratagem_view_left_layout, null);
    }

    @Override
    protected View createRightView() {
        return View.inflate(activity, R.layout.stratagem_view_layout_right, null);
    }

    @Override
    public View createContentView() {
        // Each lookup below runs on this combined view, so every id must be reachable from the
        // inflated left or right layout.
        View contentView = super.createContentView();

        CallBackImageView image = (CallBackImageView) contentView.findViewById(R.id.stratagem_image);
        // The view doubles as the load callback; a null result shows the default drawable until
        // then.
        Bitmap stratagemImage = ImageLoader.loadImage(stratagem.imageId,
                ImageType.stratagem, (ImageLoader.ImageCallback) image);
        if (stratagemImage != null) {
            image.setImageBitmap(stratagemImage);
        } else {
            image.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
        }

        ((TextView) contentView.findViewById(R.id.stratagem_name)).setText(stratagem.name);

        TextView signalCount = (TextView) contentView.findViewById(R.id.signal_flare_need);
        // The cost line uses the same format, markup conversion and HTML parse as the adapter's
        // need line.
        signalCount.setText(Html.fromHtml(UiDrawUtil
                .convertMarkup(String.format(activity.getText(R.string.need_signal_color)
                        .toString(), stratagem.signalFlareNeed))));

        TextView description = (TextView) contentView.findViewById(R.id.stratagem_description);
        // Lets a description longer than the view scroll inside the TextView.
        description.setMovementMethod(ScrollingMovementMethod.getInstance());
        description.setText(stratagem.description);

        return contentView;
    }

    @Override
    public void onHide() {

    }

    @Override
    public View createBottomView() {
        // Returning null means this window has no bottom bar.
        return null;
    }
}
