/*
 * Runs a game loop on its own thread behind a SurfaceView. Each pass updates the current Scene,
 * refreshes every scene registered so far, paints the locked surface black within ScreenSize, lets
 * the current scene draw, and then sleeps out the rest of frameDelay. setScene registers and
 * switches scenes, and touch events go to the current scene. start and stop create or halt the
 * loop while resuming or pausing the scene, and destroying the surface calls stop.
 */
package com.belleria.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.belleria.framework.Scene;
import com.belleria.war2victory.render.Logger;
import com.belleria.war2victory.render.ScreenSize;

import java.util.Vector;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    
    class DrawThread extends Thread {
        // Set to true to ask the loop to end.
        private volatile boolean running = false;

        DrawThread() {
            super("SurfaceThread");
        }
        
        /**
         * Blocks the caller until the loop ends, which happens after the frame in progress
         * finishes.
         */
        public void halt(){
            running = true;
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        @Override public void run() {
            Logger.log("Mars", "surfaceChanged");
            // Pacing example: with frameDelay 30, a pass of 12 ms sleeps 18 ms, while a pass of 35
            // ms starts the next pass at once.
            while (!running) {
                long begin = SystemClock.uptimeMillis();
                updateAndDraw();
                long end = SystemClock.uptimeMillis();
                long ms = frameDelay - (end - begin);
                if (ms > 0) {
                    try {
                        Thread.sleep(ms);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private final SurfaceHolder holder;
    protected final Vector<Scene> scenes;
    private Scene currentScene;
    private DrawThread drawThread;
    /**
     * Static, so it is shared by all instances; setScene resets it to 30 on each change of scene.
     */
    public static int frameDelay = 30;
    private Paint paint;
    public Canvas canvas;

    public GameSurfaceView(Context context) {
        super(context);
        holder = getHolder();
        holder.setFormat(PixelFormat.RGBA_8888);
        holder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        scenes = new Vector<Scene>(4);
        paint = new Paint();
        paint.setAntiAlias(true);
        canvas = new Canvas();
    }

    private void updateAndDraw() {
        // Until a scene is set, the loop keeps running but updates and draws nothing.
        if (currentScene != null) {
            currentScene.update();
            refreshScenes();
            drawFrame();
        }
    }

    private void drawFrame() {
        // lockCanvas gives null while the surface is unavailable, and that frame is then skipped.
        Canvas lockedCanvas = holder.lockCanvas();
        if (lockedCanvas != null) {
            lockedCanvas.clipRect(0, 0, ScreenSize.width, ScreenSize.height);
            lockedCanvas.drawColor(Color.BLACK);
            currentScene.draw(lockedCanvas, paint);
            holder.unlockCanvasAndPost(lockedCanvas);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent mev) {
        // Requires a current scene, because the event is passed to it without a null check.
        if (view != this) {
            return false;
        }

        return currentScene.onTouchEvent(mev);
    }

    /**
     * The thread is created only when none exists, so a repeated call just resumes the scene
     * again.
     */
    public void start() {
        if (drawThread == null) {
            drawThread = new DrawThread();
            drawThread.start();
        }
        
        if (currentScene != null) {
            currentScene.onResume();
        }
    }

    /**
     * The new scene is shown, the caller sleeps 200 ms, and only then is the old one hidden, so
     * the draw thread may render the new scene while the old one is still shown. Replaced scenes
     * stay in the list and keep being refreshed, and a null scene is ignored.
     */
    public synchronized void setScene(Scene scene) {
        if (scene != null) {
            if (currentScene != scene) {
                if (!scenes.contains(scene)) {
                    scenes.add(scene);
                }
                GameSurfaceView.frameDelay = 30;
                Scene oldScene = currentScene;
                currentScene = scene;
                currentScene.show();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                if (oldScene != null)
                    oldScene.hide();
            } else {
                currentScene.show();
            }
        }
    }

    /**
     * Halting first lets the last frame finish before the scene pauses, and clearing the field
     * lets start build a new thread.
     */
    public void stop() {
        if (drawThread != null) {
            drawThread.halt();
            drawThread = null;
        }

        if (currentScene != null) {
            currentScene.onPause();
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.log("Mars", "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.log("Mars", "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.log("Mars", "surfaceDestroyed");
        // Stops the loop so it no longer locks a surface that is going away.
        stop();
    }

    public void showScene(Scene scene) {
        setScene(scene);
    }

    public Scene getScene() {
        return currentScene;
    }
    
    public void refreshScenes() {
        // Every registered scene is refreshed on each pass, not just the current one.
        for(int i = 0, size = scenes.size(); i < size; i ++) {
            scenes.get(i).refresh();
        }
        
    }


}
