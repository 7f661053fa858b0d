/*
 * Base for the newbie guide sequences. It holds the step counter, the highlight rectangle and its
 * center, the tip box position and the title and text IDs. Subclasses fill three hooks:
 * checkCondition finds what to highlight, performStep carries out the step, and updateText sets
 * the prompt. advance calls performStep, raises step, then calls updateText. The highlight helpers
 * bring the guide view to the front once step is above 0, and they write bounds and center
 * together.
 */
package com.belleria.war2victory.game.newbieguide;

import android.graphics.Rect;
import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.tracking.LifecycleTracker;
import com.belleria.war2victory.game.battle.BuildMenu;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.window.WindowController;

public abstract class GuideStep {

    /** 引导编号 */
    protected int guideId;

    /** 标题文字 ID. */
    public int titleId;

    /** 提示文字 ID. */
    public int textId;

    /** 焦点区域. */
    public Rect bounds;

    /** 焦点中心点X轴坐标. */
    public int centerX;

    /** 焦点中心点Y轴坐标. */
    public int centerY;

    /** 提示框左上角X轴坐标. */
    public int tipX;

    /** 提示框左上角Y轴坐标. */
    public int tipY;

    /** 完成标志. */
    protected boolean finished;

    /** 暂停标志. */
    protected boolean paused;

    /** 有效标志. */
    public boolean enabled = true;

    /** 当前步骤ID. */
    protected int step;

    /** 总步骤. */
    protected int maxStep;

    /** 游戏窗口管理对象. */
    protected WindowController window;

    /** The same window controller, under the name some steps use. */
    protected WindowController windowManager;

    /**
     * step starts at 0, and the shown subclasses have no step 0 branch, so the first advance()
     * only moves to step 1 and sets its text.
     */
    protected GuideStep(int guideId) {
        this.guideId = guideId;
        window = GameActivity.instance.windowManager;
        windowManager = window;
        bounds = new Rect();
    }

    /** 发送新手引导步骤信息 */
    public void sendGuideStep(byte leadType, byte leadStep) {
        LifecycleTracker.getInstance().sendGuideStep(leadType, leadStep);
    }

    /**
     * 获取操作菜单中指定序号的区域
     * 
     * @param coord 序号
     * @return 指定序号的区域
     */
    protected Rect getTargetRect(int coord) {
        BuildMenu map = GameActivity.instance.getWorldData().getCityMap().getBuildMenu();
        return map.getBounds(coord);
    }

    /** 更新文本框的文字. */
    protected abstract void updateText();

    /** 将焦点对准目标建筑. */
    protected void focusTarget(Building building) {
        GameActivity.instance.getWorldData().getCityMap().focusOn(building);
    }

    /** 将焦点对准目标建筑的指定位置. */
    protected void focusTargetAt(Building building, int slot) {
        // Animates the camera to the building, then takes the slot's rectangle from the build
        // menu. setTargetBounds always returns true, so the tip is always placed with type 2.
        focusOnBuilding(building);
        Rect rect = getTargetRect(slot);
        if (setTargetBounds(rect.left, rect.top, rect.width(), rect.height())) {
            setTipPosition(2);
        }
    }

    /** 设置焦点. */
    public boolean setTargetBounds(int x, int y, int w, int h) {
        if (step > 0) {
            GuideView.getInstance().bringToFront();
        }
        bounds.left = x;
        bounds.top = y;
        bounds.right = x + w;
        bounds.bottom = y + h;
        // The center halves the size by shift, so odd sizes round down: x 100 and w 51 give
        // centerX 125.
        centerX = bounds.left + (w >> 1);
        centerY = bounds.top + (h >> 1);
        return true;
    }

    /** 设置焦点. */
    public boolean setTargetView(View view) {
        boolean result = false;
        if (view != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            // A view not yet laid out, or placed left of or above the screen origin, returns false
            // and leaves bounds and center as they were.
            if (width > 0 && height > 0) {
                if (step > 0) {
                    GuideView.getInstance().bringToFront();
                }
                int[] pos = new int[2];
                view.getLocationOnScreen(pos);
                if (pos[0] >= 0 && pos[1] >= 0) {
                    bounds.left = pos[0];
                    bounds.top = pos[1];
                    bounds.right = bounds.left + width;
                    bounds.bottom = bounds.top + height;
                    centerX = bounds.left + (bounds.width() >> 1);
                    centerY = bounds.top + (bounds.height() >> 1);
                    result = true;
                }
            }
        }
        return result;
    }

    /** 设置文本框位置. */
    public void setTipPosition(int type) {
        if (type == 1) {
            tipX = centerX - 410;
            tipY = centerY + 40;
        } else if (type == 3) {
            tipX = centerX + 10;
            tipY = centerY + 40;
        } else if (type == 2) {
            tipX = centerX - 200;
            tipY = centerY + 150;
        } else if (type == 0) {
            tipX = centerX - 200;
            tipY = centerY - 100;
        } else {
            tipX = centerX - 410;
            tipY = centerY - 100;
        }
    }

    /** 将焦点对准目标建筑. */
    protected void focusOnBuilding(Building building) {
        GameActivity.instance.getWorldData().getCityMap().animateTo(building, building.getAnimationType());
    }

    /** 设置焦点. */
    public boolean setTargetBoundsCentered(int centerX, int centerY, int w, int h) {
        if (centerX > 0 && centerY > 0 && w > 0 && h > 0) {
            if (step > 0) {
                GuideView.getInstance().bringToFront();
            }
            this.centerX = centerX;
            this.centerY = centerY;
            // Halves round down, so an odd size loses a pixel: w 101 gives halfw 50 and a bounds
            // width of 100.
            int halfw = w >> 1;
            int halfh = h >> 1;
            bounds.left = this.centerX - halfw;
            bounds.top = this.centerY - halfh;
            bounds.right = this.centerX + halfw;
            bounds.bottom = this.centerY + halfh;
            return true;
        }
        return false;
    }

    /** 执行当前步骤的操作. */
    protected abstract void performStep();

    /** 将焦点对准指定的目标并定位屏幕居中. */
    protected void focusAndLocate(Building building) {
        int w = building.getWidth();
        int h = building.getHeight();
        // The view is reset before the building's draw position is read, and integer halves give
        // its center: drawX 40 with width 81 gives centerX 80.
        resetView();
        if (setTargetBoundsCentered(building.getDrawX() + w / 2, building.getDrawY() + h / 2, w, h)) {
            setTipPosition(2);
        }
    }

    /** 检测当前步骤的完成状态. */
    public abstract int checkCondition();

    /** 结束当前步骤. */
    public abstract void onFinish();

    /** 结束当前步骤. */
    public void finish() {
        forceFinish();
        onFinish();
    }

    /** 返回操作菜单. */
    public BuildMenu getMap() {
        return GameActivity.instance.getWorldData().getCityMap().getBuildMenu();
    }

    /** 重置视图. */
    public void resetView() {
        GameActivity activity = GameActivity.instance;
        activity.getWorldData().getCityMap().resetView();
    }

    /** 前进到下一步. */
    public void advance() {
        // Calls do nothing once finished. The action belongs to the step being left and the text
        // to the step entered. With maxStep 4, leaving step 4 runs its action, moves to 5, calls
        // updateText for 5 and sets finished.
        if (!finished) {
            performStep();
            step++;
            updateText();
            if (step > maxStep) {
                finished = true;
            }
        }
    }

    /** 获取引导编号. */
    public int getGuideId() {
        return guideId;
    }

    /** 获取暂停状态. */
    public boolean isPaused() {
        return paused;
    }

    /** 获取总步骤. */
    public int getMaxStep() {
        return maxStep;
    }

    /** 获取完成标记. */
    public boolean isFinished() {
        return finished;
    }

    /** 强制结束当前步骤. */
    public void forceFinish() {
        // Puts step one past maxStep, the same state advance() leaves after the last step.
        step = maxStep + 1;
        finished = true;
    }
}
