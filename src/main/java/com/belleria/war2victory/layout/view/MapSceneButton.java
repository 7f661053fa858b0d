/*
 * Image button that overlays a route on a mini-map: a green dot at the start and a red dot at the
 * end, each with radius 4. setPoint projects world row and column onto a diamond layout sized from
 * the view, then triggers a redraw through a Handler. onSizeChanged derives that map area from the
 * view size.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.belleria.war2victory.render.Logger;

public class MapSceneButton extends ImageButton {
    private final Paint pointPaint;
    private int startX, startY, endX, endY;
    private int mapWidth, mapHeight;
    
    /**
     * The Handler is bound to the looper of the thread that constructs the view, so invalidate
     * runs there whichever thread calls setPoint.
     */
    private final Handler redrawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };
    
    public MapSceneButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        startX = startY = 0;
        endX = endY = 0;
        // These defaults hold until the first onSizeChanged replaces them.
        mapWidth = 186;
        mapHeight = 106;
        pointPaint = new Paint();
    }
    
    public MapSceneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        startX = startY = 0;
        endX = endY = 0;
        mapWidth = 186;
        mapHeight = 106;
        pointPaint = new Paint();
    }
    
    public MapSceneButton(Context context) {
        super(context);
        startX = startY = 0;
        endX = endY = 0;
        mapWidth = 186;
        mapHeight = 106;
        pointPaint = new Paint();
    }
    
    private void drawPoints(Canvas canvas) {
        pointPaint.setStyle(Paint.Style.FILL);
        
        pointPaint.setColor(Color.GREEN);
        canvas.drawCircle(startX, startY, 4, pointPaint);
        
        pointPaint.setColor(Color.RED);
        canvas.drawCircle(endX, endY, 4, pointPaint);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPoints(canvas);
    }
    
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// The map area leaves 10 px of width and 40 px of height, alongside the 16 and 13 px
		// offsets used in setPoint.
		mapWidth = w - 10;
		mapHeight = h - 40;
		Logger.log("MapSceneButton", "w = " + w + "; h = " + h + "; mapWidth = " + mapWidth + "; mapHeight = " + mapHeight);
}	
	
    /**
     * 设置起点和终点位置
     * 
     * @param sr 起始坐标Y
     * @param sc 起始坐标X
     * @param er 终点坐标Y
     * @param ec 终点坐标X
     * @param worldRow
     * @param worldCol
     */
    public void setPoint(int sr, int sc, int er, int ec, int worldRow, int worldCol) {
        // Zero or negative world sizes would divide by zero, so the points and the display are
        // left unchanged.
        if (worldRow <= 0 || worldCol <= 0)
            return;
        // x = W/2 + (row/R - col/C) * W/2 + 16 and y = (row/R + col/C) * H/2 + 13, so rows run
        // down-right and columns down-left. Example: with the default 186x106, row 0 and col 0
        // give (109, 13), and row R with col 0 gives (202, 66).
        startX = (int) ((sr / (float) worldRow + 1) * mapWidth / 2 + 16 - sc
                / (float) worldCol * mapWidth / 2);
        startY = (int) (sc / (float) worldCol * mapHeight / 2 + 13 + sr / (float) worldRow * mapHeight
                / 2);
        
        endX = (int) ((er / (float) worldRow + 1) * mapWidth / 2 + 16 - ec
                / (float) worldCol * mapWidth / 2);
        endY = (int) (ec / (float) worldCol * mapHeight / 2 + 13 + er / (float) worldRow * mapHeight / 2);
        redrawHandler.sendEmptyMessage(0);
    }
    
}
