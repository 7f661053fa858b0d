/*
 * Keeps the base splash's paint setup but calls setState(-1), which matches no case there, so
 * state stays 0 and draw only clears to black until startAnimation is called.
 */
package com.calletia.zjqx.android.diamond;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.belleria.war2victory.game.base.GameEngine;
import com.calletia.zjqx.android.splash.SplashScreen;

/**
 * Splash screen that stays idle until {@link #startAnimation()} shows the logo.
 */
public class StartupSplash extends SplashScreen {

    public StartupSplash(GameEngine game) {
        super(game);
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
        setState(-1);

    }

    public void startAnimation() {

        // State 1 starts the base class's 1500 ms logo phase on the next update.
        setState(1);
    }
}
