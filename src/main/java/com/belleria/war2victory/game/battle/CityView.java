/*
 * A building map scene whose 39 slots sit at fixed unscaled coordinates, scaled per screen by
 * getPosition, with a 40th position holding a separate controller building that is drawn over the
 * map and checked for taps after the base scene handles the touch. Construction loads the
 * background, sizes the map from it, then runs initLayout, initData and showFirstView; initData
 * needs commands 1005 and 17002 already cached in CommandManager. onShow and onHide toggle the
 * shown flag and building visibility, and onHide frees the background bitmap, which drawBackground
 * reloads on demand. unlockedCount is static, read by getUnlockedCount and updated from either
 * command, and is capped at 39 after a command finishes.
 */
package com.belleria.war2victory.game.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.unlock.UnlockInfo;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

public class CityView extends CityMap implements CommandListener {

    /**
     * Sits at position 39, outside the slot array; each initData call rebuilds it.
     */
    public Building controller;
    public Bitmap background;
    /**
     * Shared by every CityView instance.
     */
    protected static int unlockedCount;
    /**
     * Indexes 0 to 38 become slots in buildLayout; values are unscaled, and getPosition applies
     * UiDrawUtil.scaleSize.
     */
    public static ArrayList<Point> positions = new ArrayList<Point>();

    static {

        // no.0
        positions.add(new Point(1800, 350));

        positions.add(new Point(428, 577));// no.1

        positions.add(new Point(928, 577));// no.2

        positions.add(new Point(1550, 500));// no.3

        positions.add(new Point(2050, 500));// no.4

        positions.add(new Point(678, 726));// no.5

        positions.add(new Point(1178, 726));// no.6

        positions.add(new Point(1800, 649));// no.7

        positions.add(new Point(2301, 649));// no.8

        positions.add(new Point(928, 876));// no.9

        positions.add(new Point(1428, 876));// no.10

        positions.add(new Point(2050, 799));// no.11

        positions.add(new Point(1178, 1026));// no.12

        positions.add(new Point(1678, 1026));// no.13

        positions.add(new Point(1428, 1176));// no.14

        positions.add(new Point(2550, 949));// no.15

        positions.add(new Point(2301, 1099));// no.16

        positions.add(new Point(2550, 1249));// no.17

        positions.add(new Point(1800, 1399));// no.18

        positions.add(new Point(1550, 1549));// no.19

        positions.add(new Point(2050, 1549));// no.20

        positions.add(new Point(1300, 1699));// no.21

        positions.add(new Point(1800, 1699));// no.22

        positions.add(new Point(2301, 1699));// no.23

        positions.add(new Point(1050, 1849));// no.24

        positions.add(new Point(1550, 1849));// no.25

        positions.add(new Point(2050, 1849));// no.26

        positions.add(new Point(2550, 1849));// no.27

        positions.add(new Point(800, 2009));// no.28

        positions.add(new Point(1300, 2009));// no.29

        positions.add(new Point(1800, 2009));// no.30

        positions.add(new Point(2301, 2009));// no.31

        positions.add(new Point(550, 1099));// no.32

        positions.add(new Point(800, 1249));// no.33

        positions.add(new Point(550, 1399));// no.34

        positions.add(new Point(1050, 1399));// no.35

        positions.add(new Point(800, 1549));// no.36

        positions.add(new Point(550, 1699));// no.37

        positions.add(new Point(2550, 500));// no.38

        // no.39, used by the controller building
        positions.add(new Point(1202, 333));
    }

    public CityView() {
        // The map size comes from the background bitmap, so the bitmap is loaded first.
        background = ImageLoader.loadImage("res_bg", ImageType.building, ".png");
        mapWidth = background.getWidth();
        mapHeight = background.getHeight();
        initLayout();
        initData();
        showFirstView();
    }

    /**
     * Returns a new scaled Point so the shared table keeps its unscaled values; a pos outside 0 to
     * 39 throws IndexOutOfBoundsException.
     */
    public static Point getPosition(int pos) {
        Point newPoint = positions.get(pos);
        int x = UiDrawUtil.scaleSize(newPoint.x);
        int y = UiDrawUtil.scaleSize(newPoint.y);
        return new Point(x, y);
    }

    /**
     * The count from the cached 1005 data replaces whatever was stored before.
     */
    @Override
    public void onShow() {
        super.onShow();
        shown = true;
        CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
        unlockedCount = cityData.unlockedCount;
        showBuildings();
    }

    /**
     * The base scene handles the touch first; a hit on the controller then calls
     * onStateChanged(0).
     */
    @Override
    public void onTouch(int x, int y) {
        super.onTouch(x, y);
        if (controller.hitTest(x, y)) {
            controller.onStateChanged(0);
        }
    }

    /**
     * Reloads the bitmap when onHide has recycled it.
     */
    @Override
    public void drawBackground(Canvas canvas, int x, int y, Paint paint) {
        if (background == null) {
            background = ImageLoader.loadImage("res_bg", ImageType.building,
                    ".png");
        }

        canvas.drawBitmap(this.background, (float) x, (float) y, paint);
    }

    /**
     * The controller draws after the base scene, so it appears on top, at the current scroll
     * offsets.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        controller.drawBuilding(canvas, paint, this.scrollX, this.scrollY, true);
    }

    /**
     * Recycled and nulled while hidden to free its memory; drawBackground loads it again.
     */
    @Override
    public void onHide() {
        super.onHide();
        shown = false;
        UiDrawUtil.recycleBitmap(background);
        background = null;
        hideBuildings();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public Building findHit(int x, int y) {
        // The controller is not a slot; onTouch handles a tap on it, so it is not returned here.
        return super.findHit(x, y);
    }

    /**
     * Copies the 17002 count into the cached 1005 data so both agree, loads the slot buildings,
     * then creates the controller at position 39 with type and image id 27; GameManagers.release
     * calls this again after clearBuildings.
     */
    public void initData() {
        CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
        UnlockInfo unlockInfo = (UnlockInfo) CommandManager.getInstance()
                .getCommand(17002);
        unlockedCount = unlockInfo.unlockedCount;
        cityData.unlockedCount = unlockedCount;
        loadBuildings(unlockInfo.buildings);
        int buildingCount = 39;
        Point newPoint;
        newPoint = getPosition(buildingCount);
        controller = new Building(this, newPoint.x, newPoint.y, 1);
        controller.state.type = 27;
        controller.setImageId(27);
        controller.refreshImage(controller);
    }

    /**
     * Passes the 39 scaled slot positions and leaves out position 39.
     */
    @Override
    protected void buildLayout() {
        int[] arrayOfX = new int[39];
        int[] arrayOfY = new int[39];
        for (int index = 0; index < 39; index++) {
            Point point = getPosition(index);
            arrayOfX[index] = point.x;
            arrayOfY[index] = point.y;
        }
        initSlots(39, arrayOfX, arrayOfY, 1);
    }

    @Override
    public int getUnlockedCount() {
        return unlockedCount;
    }

    /**
     * Asks for a fresh 17002; the reply reaches onCmmandFinished through this listener.
     */
    public void requestData() {
        CommandManager.getInstance().sendCommands(this, new int[]{17002});
    }

    /**
     * Sets every building in the buildings array visible; onShow calls this.
     */
    protected void showBuildings() {
        for (int i = 0; i < buildings.length; i++) {
            buildings[i].setVisible(true);
        }
    }

    /**
     * Mirror of showBuildings, called from onHide.
     */
    protected void hideBuildings() {
        for (int i = 0; i < buildings.length; i++) {
            buildings[i].setVisible(false);
        }
    }

    @Override
    public void onCmmandFinished(NetCommand cmd) {

        switch (cmd.protocolId) {
            case 1005: {
                CityData city = (CityData) cmd;
                unlockedCount = city.unlockedCount;
                break;
            }
            case 17002: {
                UnlockInfo unlockInfo = (UnlockInfo) cmd;
                unlockedCount = unlockInfo.unlockedCount;
                break;
            }
        }

        // Capped so the count never exceeds the 39 slots.
        if (unlockedCount > 39) {
            unlockedCount = 39;
        }
    }
}
