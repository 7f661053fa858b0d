/*
 * Draws the startup splash as a state machine advanced by update() and rendered by draw(). After
 * init sets state 1, the background is shown as a logo for about 1500 ms. setState(3) then posts
 * game.onNetworkReady() through the Handler, and the screen draws the background with a spinner
 * and status line until GameActivity.musicEnabled is true. State 4 waits 550 ms more, calls
 * showGameWithTip and settles in state 5. show() must load the bitmaps before any state that draws
 * the background.
 */
package com.calletia.zjqx.android.splash;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.activity.splash.BaseScreen;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.game.base.GameEngine;
import com.belleria.war2victory.render.BitmapUtils;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.UiDrawUtil;
import com.calletia.zjqx.android.baidu.R;

import java.io.IOException;
import java.io.InputStream;

public class SplashScreen extends BaseScreen {

    /**
     * Static, so it is shared by every instance. When true, draw draws only the background, with
     * no spinner or status text.
     */
    protected static boolean splashDone = false;
    protected int state;
    protected boolean paused;

    protected long startTime;
    protected Paint paint;
    protected Bitmap background;
    protected String errorText;

    int spinnerX;
    int spinnerY;
    int backgroundX = -1;
    int backgroundY = -1;

    private Bitmap[] frames;
    private int frameIndex;

    private int textX = -1;
    private int textY = -1;
    /**
     * Static and reassigned by each constructor, so every instance reads from the assets of the
     * latest GameActivity.instance.
     */
    private static AssetManager assets;
    /**
     * Created in the constructor, so it posts to the constructing thread's Looper, which that
     * thread must have.
     */
    private final Handler handler;
    private long waitStart;
    private final float scale;

    public SplashScreen(GameEngine game) {
        super(game);
        assets = GameActivity.instance.getAssets();
        handler = new Handler();
        angle = 0;

        // Width relative to 1280; e.g. a 1920-pixel-wide screen gives 1.5, applied around the
        // screen centre.
        scale = ScreenSize.width / 1280f;
    }

    private Bitmap loadSplashBitmap(String name, String ext) {
        Bitmap bitmap = null;
        // Opens splash/<name><ext> from assets and closes the stream on exit; on IOException it
        // prints the trace and returns null.
        try (InputStream in = assets.open("splash/" + name + ext)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void drawStatus(Canvas canvas, GameActivity ga) {
        if (GameActivity.musicEnabled) {
            String tip = ga.getResources().getString(R.string.S09918);
            drawText(canvas, paint, tip, textX, textY);
        } else {
            errorText = ga.getString(R.string.net_error_tip0);
            drawText(canvas, paint, errorText, textX, textY);
        }
    }

    private void drawBackground(Canvas canvas) {

        if (backgroundX == -1) {
            // Subtraction binds tighter than the shift, so this is (screen - bitmap) / 2, e.g.
            // 1280 and 1000 give 140; the -1 marker makes it computed only on first draw.
            backgroundX = ScreenSize.width - background.getWidth() >> 1;
            backgroundY = ScreenSize.height - background.getHeight() >> 1;

        }

        canvas.drawBitmap(background, backgroundX, backgroundY, paint);
    }

    @Override
    public void show() {

        loadResources();

    }

    protected void setState(int newState) {
        // Only 1, 3 and 4 change the state; any other value, such as the -1 StartupSplash passes,
        // leaves it unchanged.
        switch (newState) {
        case 1:
            state = newState;
            break;
        case 3:
            state = newState;
            // Case 3 falls into case 4, which assigns newState again, so the state ends as 3, not
            // 4.
            goNext();
            // falls through
        case 4:
            this.state = newState;
            break;
        }
    }

    @Override
    public void onResize(int w, int h) {

    }

    protected void drawSpinner(Canvas canvas) {
        // frameIndex counts 0 to 15 and is halved, so each frame shown stays for two draws.
        Bitmap frame = frames[frameIndex / 2];
        // Computed once, with -1 in textX as the marker: the spinner sits 32 px in from the
        // background's left and bottom edges, and the text 32 px right of it with its baseline at
        // the spinner's middle plus half the text size.
        if (textX == -1) {
            spinnerX = backgroundX + 32;
            spinnerY = backgroundY + background.getHeight() - frame.getHeight() - 32;
            textX = spinnerX + frame.getWidth() + 32;
            textY = spinnerY + (frame.getHeight() / 2) + ((int) paint.getTextSize() / 2);
        }

        canvas.drawBitmap(frame, spinnerX, spinnerY, paint);

        frameIndex++;
        if (frameIndex >= 16) {
            frameIndex = 0;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint screenPaint) {
        GameActivity activity = GameActivity.instance;

        // Alpha is reset and the screen cleared to black on every frame, before the paused check,
        // so a paused splash shows a black frame.
        paint.setAlpha(255);
        canvas.drawColor(Color.BLACK);

        if (paused)
            return;
        switch (state) {
        case 1:
            drawLogo(canvas);
            break;
        case 3:
        case 4:
        case 5:
            // Scaling about the screen centre keeps the centred background centred as it grows or
            // shrinks.
            canvas.scale(scale, scale, ScreenSize.width >> 1, ScreenSize.height >> 1);
            drawBackground(canvas);
            if (!splashDone) {
                drawSpinner(canvas);
                drawStatus(canvas, activity);
            }
            break;
        }
    }

    protected void drawText(Canvas canvas, Paint paint, String message, int x, int y) {
        // Sets the colour on each call to the same value init gives the paint.
        paint.setColor(Color.rgb(217, 244, 231));
        canvas.drawText(message, x, y, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void hide() {

        // drawLogo checks isUsable, but drawBackground and drawSpinner do not, so show() must
        // reload the bitmaps before those states draw again.
        UiDrawUtil.recycleBitmap(background);
        UiDrawUtil.recycleBitmaps(frames);
    }

    @Override
    public void onLayoutChanged(int width, int height) {
    }

    protected void drawLogo(Canvas canvas) {
        if (BitmapUtils.isUsable(background)) {
            float fixScale = ScreenSize.width / 1280f;

            canvas.scale(fixScale, fixScale, ScreenSize.width >> 1, ScreenSize.height >> 1);
            int x = ScreenSize.width - background.getWidth() >> 1;
            int y = ScreenSize.height - background.getHeight() >> 1;
            canvas.drawBitmap(background, x, y, paint);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
    }

    private float angle;

    @Override
    public void update() {
        switch (state) {
        case 1:
            long now = System.currentTimeMillis();
            // The first update in state 1 only records the start; e.g. started at 10000, a call at
            // 11501 exceeds 1500 ms and moves to state 3.
            if (startTime == 0) {
                startTime = now;
                return;
            } else {
                if (now - startTime > 1500) {
                    setState(3);
                }
            }
            break;
        case 3:
            // State 3 waits here with no timeout; waitStart is zeroed so state 4 times from its
            // own first update.
            if (GameActivity.musicEnabled) {
                waitStart = 0;
                setState(4);
            }
            break;

        case 4:
            long nowTime = System.currentTimeMillis();
            if (waitStart == 0) {
                waitStart = nowTime;
                return;
            } else {
                // After 550 ms the game is shown, and state 5 has no further transitions.
                if (nowTime - waitStart >= 550) {
                    GameActivity.instance.showGameWithTip();
                    state = 5;
                }
            }
            break;
        }

        angle += 10;
        if (angle >= 360) {
            angle = 0;

        }
    }

    protected void loadResources() {

        background = loadSplashBitmap("bg", ".png");

        frames = new Bitmap[16];

        for (int i = 0; i < frames.length; i++) {
            // Assumes the 16 spinner drawable ids are consecutive, starting at spinner_1.
            frames[i] = ImageLoader.loadResource(R.drawable.spinner_1 + i);

        }
    }

    @Override
    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.create("SANS_SERIF", Typeface.ITALIC));
        paint.setColor(0xFFD9F4E7);
        paint.setTextSize(35);

        state = 0;
        startTime = 0;
        paused = false;
        setState(1);

    }

    public void goNext() {
        Runnable action = new Runnable() {

            @Override
            public void run() {
                // Runs later on the Handler's thread, not inside the setState call that posted it.
                game.onNetworkReady();

            }
        };
        handler.post(action);
    }

}
