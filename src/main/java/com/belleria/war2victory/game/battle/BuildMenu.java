/*
 * Shows a radial pop-up of one to three icon buttons around a building, with the building's name
 * in a title bar, and turns taps on those buttons into building actions. The constructor uses
 * menuNameIndex to pick a key row from menuItemNames and the matching label array, then places
 * each MenuItem at a fixed angle on a circle whose radius depends on the screen size level. Each
 * draw call turns the building's map position into a screen anchor and has every item draw itself,
 * which also advances its slide and fade by one step, so the animation runs per frame rather than
 * per unit of time. handleTouch maps the item under a touch to an action on the static controller,
 * the building of the most recently built menu, which MenuItem also reads to place its hit
 * rectangle.
 */
package com.belleria.war2victory.game.battle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.command.CommandDispatcher;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.UiDrawUtil;

public class BuildMenu {

    /**
     * Draws the building name centered on a background bitmap, shifted up by offsetY, and scaled
     * and faded together by the alpha handed to draw.
     */
    public class TitleBar {

        private LinearGradient gradient;
        private TextPaint textPaint;
        private Bitmap background;

        private String title;
        private Paint paint;
        private boolean visible;
        private int offsetY;
        private int height;

        public TitleBar(String title, int height) {
            // The height argument becomes the upward shift used by draw; the height field is set
            // further down from the text size.
            this.offsetY = height;
            this.visible = true;
            this.background = BitmapFactory.decodeResource(GameActivity.instance
                    .getResources(), R.drawable.build_pop_menu_title_bg);
            this.title = title;
            // A null name is drawn as an empty string.
            if (this.title == null) {
                this.title = "";
            }
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            this.textPaint.setTextSize(this.getTextSize());
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            DisplayMetrics metrics = GameActivity.instance.getResources()
                    .getDisplayMetrics();
            this.textPaint.density = metrics.density;
            // Height equals the text size in pixels, e.g. 40 at size level 1, and the gradient
            // spans canvas y 0 to that height, with CLAMP holding its end colors outside that
            // span.
            this.height = (int) this.textPaint.getTextSize();
            this.gradient = new LinearGradient(0.0F, 0.0F, 0.0F, this.height,
                    -13312, -25600, Shader.TileMode.CLAMP);
        }

        /**
         * Two passes: the shadow pass uses no shader, so it takes the plain paint color; then the
         * shadow is cleared and the gradient pass is drawn over it at the same spot, so only the
         * first pass casts a shadow.
         */
        private void drawText(Canvas canvas, int x, int y) {
            this.textPaint.setShadowLayer(2.0F, 2.0F, 2.0F, -16777216);
            this.textPaint.setShader(null);
            canvas.drawText(this.title, (float) x, (float) y, this.textPaint);
            this.textPaint.clearShadowLayer();
            this.textPaint.setShader(this.gradient);
            canvas.drawText(this.title, (float) x, (float) y, this.textPaint);
        }

        /**
         * Size level 1 gives 40, 2 gives 38, 3 gives 30 and any other level 28.
         */
        public float getTextSize() {
            return ScreenSize.sizeLevel == 1 ? 40.0F : (ScreenSize.sizeLevel == 2 ? 38.0F
                    : (ScreenSize.sizeLevel == 3 ? 30.0F : 28.0F));
        }

        /**
         * alpha doubles as a scale factor around the shifted center: 255 draws full size and
         * opaque, 128 about half size and half transparent; save and restore keep the scale from
         * reaching later drawing.
         */
        public void draw(Canvas canvas, int x, int y, int alpha) {
            canvas.save();
            y -= this.offsetY;
            canvas.scale((float) alpha / 255.0F, (float) alpha / 255.0F,
                    (float) x, (float) y);
            this.paint.setAlpha(alpha);
            this.textPaint.setAlpha(alpha);
            if (this.visible) {
                canvas.drawBitmap(this.background, (float) (x - this.background
                        .getWidth() / 2), (float) (y - this.background
                        .getHeight() / 2), this.paint);
                // Top and bottom of the background as drawn above; an odd height loses a pixel to
                // integer division.
                int top = y - this.background.getHeight() / 2;
                int bottom = y + this.background.getHeight() / 2;
                Paint.FontMetricsInt fontMetricsInt = this.textPaint
                        .getFontMetricsInt();
                // Baseline that centers the font box in the background, using the font's negative
                // top. Example: background 60 high, font top -30 and bottom 8 give (60 - 8 - 30) /
                // 2 = 11 and a baseline at top + 41, so the glyph box runs from top + 11 to top +
                // 49, leaving 11 pixels at each side.
                y = (bottom - top - fontMetricsInt.bottom + fontMetricsInt.top) / 2
                        + top - fontMetricsInt.top;
                this.drawText(canvas, x, y);
            }
            canvas.restore();
        }

        /**
         * Only a visible bar draws its background and text; BuildMenu.reset calls this.
         */
        public void show() {
            this.visible = true;
        }
    }

    /**
     * Label under a menu icon: it starts 80 pixels left of its place and slides right while fading
     * in, one step per draw call.
     */
    public class TextBubble {

        private Paint paint;
        private Bitmap background;

        private String text;
        private boolean visible = true;
        private int offsetX = 0;
        private int offsetY = 0;
        private int alpha = 0;
        private int baseX = 0;
        private int baseY = 0;
        private int textWidth = 0;

        /**
         * baseX and baseY are the polar end point radius·cos and radius·sin of the angle in
         * degrees, cut toward zero; e.g. radius 130 at 90 degrees gives 0 and 130, and at 0
         * degrees gives 130 and 0.
         */
        public TextBubble(String text, int radius, double angle) {
            this.background = BitmapFactory.decodeResource(GameActivity.instance.getResources(), R.drawable.build_pop_menu_text_bg);
            this.text = text;
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setTextSize(this.getTextSize());
            this.paint.setColor(Color.WHITE);
            // Measured once here; draw centers the text with this width.
            this.textWidth = (int) this.paint.measureText(this.text);
            this.baseX = (int) ((double) radius * Math.cos(Math.toRadians(angle)));
            this.baseY = (int) ((double) radius * Math.sin(Math.toRadians(angle)));
        }

        public float getTextSize() {
            return ScreenSize.sizeLevel == 1 ? 32.0F : (ScreenSize.sizeLevel == 2 ? 28.0F : 24.0F);
        }

        public void draw(Canvas canvas, int x, int y) {
            // 80 is the slide distance: offsetX grows 20 per call up to 80, so the bubble settles
            // centered at x + baseX after four calls.
            int maxOffset = 80;
            // The alpha set here comes from the previous call, so the first frame after reset
            // draws fully transparent.
            paint.setAlpha(alpha);
            if (visible) {

                // The bubble's top sits baseY above y, so a positive sine places it higher on
                // screen.
                canvas.drawBitmap(
                        background,
                        x - background.getWidth() / 2 + baseX - maxOffset
                                + offsetX, y - baseY, paint);

                // Baseline at the bubble's vertical middle plus half the text size, less 4 pixels.
                canvas.drawText(
                        text,
                        baseX + x - textWidth / 2 - maxOffset + offsetX,
                        (float) y - this.baseY
                                + (float) (this.background.getHeight() / 2)
                                + this.paint.getTextSize() / 2.0F - 4.0F,
                        this.paint);

                offsetX += 20;
                offsetX = offsetX <= maxOffset ? offsetX : maxOffset;
                // Fade follows the slide: offsetX 20, 40, 60, 80 gives alpha 63, 127, 191, 255.
                alpha = offsetX * 255 / maxOffset;

            } else {

                // This branch places the bubble vertically by offsetY instead of baseY, shrinking
                // offsetY by 40 per call down to 0 and fading with it.
                canvas.drawBitmap(
                        background,
                        x - background.getWidth() / 2 + baseX - maxOffset
                                + offsetX, y - offsetY, paint);

                canvas.drawText(
                        text,
                        baseX + x - textWidth / 2 - maxOffset + offsetX,
                        (float) y - this.offsetY
                                + (float) (this.background.getHeight() / 2)
                                + this.paint.getTextSize() / 2.0F - 4.0F,
                        this.paint);

                offsetY -= 40;
                offsetY = offsetY <= 0 ? 0 : offsetY;
                // baseY is 0 for angles 0 and 180, where the division would fail; alpha then keeps
                // its last value.
                if (baseY != 0) {
                    alpha = offsetY * 255 / baseY;
                }
            }
        }

        /**
         * Rewinds the slide and fade for the next opening; offsetY is left as it is.
         */
        public void reset() {
            this.alpha = 0;
            this.offsetX = 0;
            this.visible = true;
        }
    }

    /**
     * One icon button: while opening it moves out from the anchor along its angle, 40 pixels per
     * draw call, and fades in; its hit rectangle is computed at the final position throughout.
     */
    public class MenuItem {

        private CityMap scene;

        /**
         * Hit rectangle in screen pixels, rewritten by layout.
         */
        private int x;
        private int y;
        private int width;
        private int height;
        private int alpha = 0;
        /**
         * Distance travelled along the ray, kept between 0 and radius.
         */
        private int progress = 0;

        private int offsetX = 0;
        private int offsetY = 0;
        private int baseX = 0;
        private int baseY = 0;

        private String name;
        private boolean opening = true;
        private boolean visible = true;
        private Bitmap icon;
        private Paint paint;
        private TextBubble label;
        private int radius;
        private double angle;

        public MenuItem(CityMap scene, String label, String name, int radius,
                        double angle) {
            this.name = name;
            this.scene = scene;
            this.icon = ImageLoader.loadImage(name, ImageType.building);
            this.radius = radius;
            this.angle = angle;
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.label = new TextBubble(label, radius, angle);
            this.baseX = (int) ((double) radius * Math.cos(Math.toRadians(angle)));
            this.baseY = (int) ((double) radius * Math.sin(Math.toRadians(angle)));
        }

        /**
         * Recomputes the screen anchor with the same formula BuildMenu.draw applies, here from the
         * controller map's selected coordinates, so the getters below work even between draws.
         */
        private void updatePosition() {
            int tx = BuildMenu.controller.getMap().getSelectedX();
            int ty = BuildMenu.controller.getMap().getSelectedY();
            layout(BuildMenu.controller.toScreenX(tx) - UiDrawUtil.getFrameX(BuildMenu.controller.getImageId())
                            + UiDrawUtil.getWidthOffset(BuildMenu.controller.getImageId()),
                    BuildMenu.controller.toScreenY(ty) - UiDrawUtil.getFrameY(BuildMenu.controller.getImageId())
                            + UiDrawUtil.getHeightOffset(BuildMenu.controller.getImageId()));
        }

        /**
         * Rewinds to the start of an opening: the item stays visible and the next draw begins at
         * the anchor with alpha 0.
         */
        private void hideInstantly() {
            this.setVisible(true);
            this.alpha = 0;
            this.progress = 0;
        }

        public int getAlpha() {
            return this.alpha;
        }

        /**
         * Uses the last call's alpha, lays out the hit rectangle, draws the icon at its current
         * offset and the label just under it, then advances the animation one step.
         */
        public void draw(Canvas canvas, int x, int y) {
            if (this.isVisible()) {
                this.paint.setAlpha(this.alpha);
                this.layout(x, y);
                canvas.drawBitmap(this.icon, (float) (x - this.icon.getWidth()
                        / 2 + this.offsetX), (float) (y - this.icon.getHeight()
                        / 2 - this.offsetY), this.paint);
                this.label.draw(canvas, x, y + this.icon.getHeight() / 2 + 2);
                if (this.opening) {
                    // Example with radius 130: progress 40, 80, 120, 130 gives alpha 78, 156, 235,
                    // 255; the icon moves up for a positive sine because offsetY is subtracted.
                    this.progress += 40;
                    this.progress = this.progress > this.radius ? this.radius
                            : this.progress;
                    this.offsetX = (int) ((double) this.progress * Math
                            .cos(Math.toRadians(this.angle)));
                    this.offsetY = (int) ((double) this.progress * Math
                            .sin(Math.toRadians(this.angle)));
                    this.alpha = this.progress * 255 / this.radius;
                } else {
                    // Closing mirrors opening; once progress reaches 0 the item hides itself,
                    // which also clears the scene's active menu.
                    this.progress -= 40;
                    this.progress = this.progress <= 0 ? 0 : this.progress;
                    this.offsetX = (int) ((double) this.progress * Math
                            .cos(Math.toRadians(this.angle)));
                    this.offsetY = (int) ((double) this.progress * Math
                            .sin(Math.toRadians(this.angle)));
                    this.alpha = this.progress * 255 / this.radius;
                    if (this.progress == 0) {
                        this.setVisible(false);
                    }
                }
            }
        }

        /**
         * Hiding any one item clears the scene's activeMenu.
         */
        public void setVisible(boolean visible) {
            this.visible = visible;
            if (!this.visible) {
                this.scene.activeMenu = null;
            }
        }

        public boolean contains(int x, int y) {
            return UiDrawUtil.isInsideRect(x, y, this.x, this.y, this.width,
                    this.height);
        }

        public String getName() {
            return this.name;
        }

        /**
         * The rectangle is an icon-width square centered at the final position, then mapped into
         * the scene's zoom about its origin: p + (origin - p)(1 - scale) equals p·scale +
         * origin·(1 - scale); e.g. scale 0.5, origin 0, left 200 and width 80 become 100 and 40.
         */
        public void layout(int x, int y) {
            this.x = this.baseX + x - this.icon.getWidth() / 2;
            this.y = y - this.baseY - this.icon.getWidth() / 2;
            this.width = this.icon.getWidth();
            this.height = this.icon.getWidth();
            this.x = (int) (this.x + (this.scene.getOriginX() - this.x) * (1.0F - this.scene
                    .getScale()));
            this.y = (int) (this.y + (this.scene.getOriginY() - this.y) * (1.0F - this.scene
                    .getScale()));
            this.width = (int) ((float) this.width * this.scene.getScale());
            this.height = (int) ((float) this.height * this.scene.getScale());
        }

        /**
         * Each getter reruns layout from the map's current state before returning.
         */
        public int getX() {
            this.updatePosition();
            return this.x;
        }

        public int getY() {
            this.updatePosition();
            return this.y;
        }

        public int getWidth() {
            this.updatePosition();
            return this.width;
        }

        public int getHeight() {
            this.updatePosition();
            return this.height;
        }

        public boolean isVisible() {
            return this.visible;
        }

        /**
         * Puts item and label back to the opening state; BuildMenu.reset calls this for each item.
         */
        public void reset() {
            this.hideInstantly();
            this.label.reset();
            this.opening = true;
        }

        /**
         * Hides at once with no closing animation; draw skips hidden items.
         */
        public void hide() {
            this.setVisible(false);
        }
    }

    /**
     * Items by position in the chosen key row; secondary and tertiary are null when the row is
     * shorter.
     */
    private MenuItem primaryItem;
    private MenuItem secondaryItem;
    private MenuItem tertiaryItem;
    /**
     * Building the menu acts on, shared by every BuildMenu and replaced by each constructor call;
     * MenuItem reads it too.
     */
    public static Building controller;
    private final String[] menuKeys;
    private final String[] labels;
    private TitleBar titleBar;
    private int radius = 130;
    /**
     * Six string array resources parallel to menuItemNames: the same menuNameIndex picks row i of
     * both, and label j names key j.
     */
    public static final int[] operatorNameIds = new int[] {
            R.array.build_operator_name0, R.array.build_operator_name1,
            R.array.build_operator_name2, R.array.build_operator_name3,
            R.array.build_operator_name4, R.array.build_operator_name5};
    public static final String[][] menuItemNames = new String[][] {
            {"menuenter", "menuadd", "menudelete"}, {"menuenter", "menuadd"},
            {"menudelete", "menuadd"}, {"menuadd"},
            {"menuenter", "menuspeedup", "menucancel"},
            {"menucancel", "menuspeedup"}};
    /**
     * Reloaded from the six resources on every construction.
     */
    public static String[][] operatorNames = new String[6][];

    /**
     * menuNameIndex must be 0 to 5. Radius is 150 at size level 1, 130 at level 2 and 80
     * otherwise. Three keys go to 210, 330 and 90 degrees with the title at the anchor; two keys
     * go to 180 and 0 with the title raised by two thirds of the radius (86 pixels for radius
     * 130); one key goes to 90 degrees.
     */
    public BuildMenu(CityMap map, Building controller, int menuNameIndex) {

        if (ScreenSize.sizeLevel == 1) {
            this.radius = 150;
        } else if (ScreenSize.sizeLevel == 2) {
            this.radius = 130;
        } else {
            this.radius = 80;
        }

        BuildMenu.controller = controller;
        Resources resources = GameActivity.instance.getResources();
        for (int i = 0; i < operatorNames.length; i++) {
            operatorNames[i] = resources
                    .getStringArray(operatorNameIds[i]);
        }

        this.labels = operatorNames[menuNameIndex];
        this.menuKeys = menuItemNames[menuNameIndex];
        if (this.menuKeys.length == 3) {
            this.primaryItem = new MenuItem(map, this.labels[0],
                    this.menuKeys[0], this.radius, 210.0D);
            this.secondaryItem = new MenuItem(map, this.labels[1],
                    this.menuKeys[1], this.radius, 330.0D);
            this.tertiaryItem = new MenuItem(map, this.labels[2],
                    this.menuKeys[2], this.radius, 90.0D);
            this.titleBar = new TitleBar(controller.state.name, 0);
        } else if (this.menuKeys.length == 2) {
            this.primaryItem = new MenuItem(map, this.labels[0],
                    this.menuKeys[0], this.radius, 180.0D);
            this.secondaryItem = new MenuItem(map, this.labels[1],
                    this.menuKeys[1], this.radius, 0.0D);
            this.tertiaryItem = null;
            this.titleBar = new TitleBar(controller.state.name, this.radius * 2
                    / 3);
        } else {
            this.primaryItem = new MenuItem(map, this.labels[0],
                    this.menuKeys[0], this.radius, 90.0D);
            this.secondaryItem = null;
            this.tertiaryItem = null;
            this.titleBar = new TitleBar(controller.state.name, 0);
        }
    }

    /**
     * index counts positions in the key row: with one key it is ignored, with two any index but 0
     * means the second item, with three any index above 1 means the third.
     */
    public Rect getBounds(int index) {
        int left = 0;
        int top = 0;
        int width = 0;
        int height = 0;
        if (this.menuKeys.length == 1) {
            left = this.primaryItem.getX();
            top = this.primaryItem.getY();
            width = this.primaryItem.getWidth();
            height = this.primaryItem.getHeight();
        } else if (this.menuKeys.length == 2) {
            if (index == 0) {
                left = this.primaryItem.getX();
                top = this.primaryItem.getY();
                width = this.primaryItem.getWidth();
                height = this.primaryItem.getHeight();
            } else {
                left = this.secondaryItem.getX();
                top = this.secondaryItem.getY();
                width = this.secondaryItem.getWidth();
                height = this.secondaryItem.getHeight();
            }
        } else if (this.menuKeys.length == 3) {
            if (index == 0) {
                left = this.primaryItem.getX();
                top = this.primaryItem.getY();
                width = this.primaryItem.getWidth();
                height = this.primaryItem.getHeight();
            } else if (index == 1) {
                left = this.secondaryItem.getX();
                top = this.secondaryItem.getY();
                width = this.secondaryItem.getWidth();
                height = this.secondaryItem.getHeight();
            } else {
                left = this.tertiaryItem.getX();
                top = this.tertiaryItem.getY();
                width = this.tertiaryItem.getWidth();
                height = this.tertiaryItem.getHeight();
            }
        }

        // Built from the item's hit rectangle, refreshed by the getters for the current map state.
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * Does what dismiss does, then restores the building's own visibility.
     */
    public void hideAll() {
        if (this.primaryItem != null) {
            this.primaryItem.hide();
        }

        if (this.secondaryItem != null) {
            this.secondaryItem.hide();
        }

        if (this.tertiaryItem != null) {
            this.tertiaryItem.hide();
        }

        // Status 4 drops back to 0. The building's name, hidden by the tap that opened the menu,
        // shows again in every status when the map scale is at least 1.
        if (controller.state.stateCode == 4) {
            controller.state.stateCode = 0;
        }
        controller.setVisible(controller.getMap().getScale() >= 1.0F);

    }

    /**
     * x and y are map coordinates; they become the screen anchor through the building's frame
     * origin and size offsets, matching MenuItem.updatePosition.
     */
    public void draw(Canvas canvas, int x, int y) {
        int x0 = controller.toScreenX(x)
                - UiDrawUtil.getFrameX(controller.getImageId())
                + UiDrawUtil.getWidthOffset(controller.getImageId());
        int y0 = controller.toScreenY(y)
                - UiDrawUtil.getFrameY(controller.getImageId())
                + UiDrawUtil.getHeightOffset(controller.getImageId());
        // Later items draw over earlier ones.
        if (this.primaryItem != null) {
            this.primaryItem.draw(canvas, x0, y0);
        }

        if (this.secondaryItem != null) {
            this.secondaryItem.draw(canvas, x0, y0);
        }

        if (this.tertiaryItem != null) {
            this.tertiaryItem.draw(canvas, x0, y0);
        }

        // The title draws last, on top, and follows the primary item's alpha, which is already one
        // step past the alpha that item just drew with; primaryItem is set in every constructor
        // branch.
        this.titleBar.draw(canvas, x0, y0, this.primaryItem.getAlpha());
    }

    /**
     * Returns true when a menu item was hit and false otherwise, so the caller may handle the tap.
     */
    public boolean handleTouch(int x, int y) {
        String touchedItemName = "";
        if (this.primaryItem != null && this.primaryItem.contains(x, y)) {
            touchedItemName = this.primaryItem.getName();
        }

        if (this.secondaryItem != null && this.secondaryItem.contains(x, y)) {
            touchedItemName = this.secondaryItem.getName();
        }

        // Checks run in order, so where items overlap the last one hit wins.
        if (this.tertiaryItem != null && this.tertiaryItem.contains(x, y)) {
            touchedItemName = this.tertiaryItem.getName();
        }

        // While status is 3 or 5, a hit on any item only shows the busy message.
        if (!touchedItemName.equals("")) {
            if (controller.state.stateCode == 3 || controller.state.stateCode == 5) {
                this.showBusyMessage();
                return true;
            }
        }

        if (touchedItemName == "menuenter") {
            this.openPanel();
            return true;
        } else if (touchedItemName == "menuspeedup") {
            this.speedUp();
            return true;
        } else if (touchedItemName == "menucancel") {
            controller.onTap();
            return true;
        } else if (touchedItemName == "menuadd") {
            this.addUnit();
            return true;
        } else if (touchedItemName == "menudelete") {
            controller.startUpgradeDialog(1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Like hideAll but leaves the building's visibility alone.
     */
    public void dismiss() {
        if (this.primaryItem != null) {
            this.primaryItem.hide();
        }

        if (this.secondaryItem != null) {
            this.secondaryItem.hide();
        }

        if (this.tertiaryItem != null) {
            this.tertiaryItem.hide();
        }

        if (controller.state.stateCode == 4) {
            controller.state.stateCode = 0;
        }

    }

    /**
     * Rewinds every item's opening animation and shows the title.
     */
    public void reset() {
        if (this.primaryItem != null) {
            this.primaryItem.reset();
        }

        if (this.secondaryItem != null) {
            this.secondaryItem.reset();
        }

        if (this.tertiaryItem != null) {
            this.tertiaryItem.reset();
        }

        this.titleBar.show();
    }

    /**
     * Shows a toast only for status 3 or 5; other statuses do nothing.
     */
    public void showBusyMessage() {
        switch (controller.state.stateCode) {
            case 3:
            case 5:
                MainUi.getInstance().animToast.showToastResource(R.string.nv01s117);
            default:
        }
    }

    /**
     * Argument 0 opens the dialog for the add item; the delete item passes 1.
     */
    public void addUnit() {
        controller.startUpgradeDialog(0);
    }

    /**
     * The speed-up item reuses the building's long-press action.
     */
    public void speedUp() {
        controller.onLongPress();
    }

    /**
     * Dispatches from a new CommandDispatcher each time.
     */
    public void openPanel() {
        (new CommandDispatcher()).dispatch();
    }
}
