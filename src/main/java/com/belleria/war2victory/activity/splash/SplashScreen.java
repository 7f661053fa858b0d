/*
 * Runs a splash sequence as a small state machine that update() advances and draw() renders.
 * init() enters state 1, where a centred logo fades in for one second, holds until 2.5 s and fades
 * out by 3 s. State 3 then shows a background with ten moving sprites, a spinner, status text and
 * a title, and posts onNetworkReady to the engine. When GameActivity.musicEnabled turns true,
 * state 4 dims the scene over half a second, asks the activity to show the game and settles in
 * state 5. Both init() and show() must run before the first draw, because init() creates the paint
 * and show() loads the bitmaps and sets the centring.
 */
package com.belleria.war2victory.activity.splash;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;

import com.belleria.framework.graphics.BitmapUtil;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.timing.RepeatTimer;
import com.belleria.war2victory.timing.TickListener;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.game.base.GameEngine;
import com.belleria.war2victory.render.BitmapUtils;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.UiDrawUtil;

import java.io.IOException;
import java.io.InputStream;

public class SplashScreen extends BaseScreen implements TickListener {
	protected SplashSprite[] sprites;
	protected RepeatTimer ticker;
	protected long startTime;
	protected boolean hidden;
	
	// Loading frames
	private Bitmap[] loadingFrames;
	private int frameIndex;
	/**
	 * Static, so every new SplashScreen reassigns it from the single GameActivity instance.
	 */
	private static AssetManager assets;
	
	// Status text coordinates
	private int textX = -1, textY = -1;
	
	/**
	 * Created in the constructor, so posted runnables run on the looper of the thread that
	 * constructed the screen.
	 */
	private final Handler handler;
	
	protected String errorMessage;
	
	// 1: logo, 3: waiting, 4: fading, 5: done
	protected int state;
	
	protected Paint paint;
	
	private long fadeOutStart;
	
	protected Bitmap logo;
	
	/**
	 * Fade level from 0 to 255, used two ways. In state 1 it is the logo's opacity. In states 3 to
	 * 5 the black overlay is drawn at 255 - alpha, so 255 shows the scene fully and 180 darkens
	 * it.
	 */
	protected int alpha;
	
	private float angle;
	
	private final float scale;
	
	protected Bitmap background;
	
	protected Bitmap titleImage;
	
	private int centerX;
	private int centerY;
	
	/**
	 * Loads splash/<path>.png from the assets and resizes it by scale unless scale is 1, recycling
	 * the temporary full-size decode. It returns null if the asset cannot be opened.
	 */
	private Bitmap loadSplashImage(String path) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		
		try {
			inputStream = assets.open("splash/" + path + ".png");
			
			if (scale!= 1.0f) {
				Bitmap tmp = BitmapFactory.decodeStream(inputStream, null, BitmapUtils.getDecodeOptions(false));
				bitmap = BitmapUtil.scale(tmp, scale, scale);
				tmp.recycle();
			}else {
				bitmap = BitmapFactory.decodeStream(inputStream, null, BitmapUtils.getDecodeOptions(false));
			}
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return bitmap;
	}
	
	public SplashScreen(GameEngine game) {
		super(game);
		assets = GameActivity.instance.getAssets();
		handler = new Handler();
		angle = 0;
		// Fits a 1280x720 layout to the screen by the tighter axis. At 1920x1080 both ratios give
		// 1.5; at 2560x1080 it is min(2.0, 1.5) = 1.5, so the height fits.
		scale = Math.min(ScreenSize.width / 1280.0f, ScreenSize.height / 720.0f);
	}
	
	/**
	 * Shows the loading string while musicEnabled is true, and otherwise stores and shows the
	 * network error text. The position comes from drawSpinner, which must have run first to set
	 * textX and textY.
	 */
	private void drawStatusText(Canvas canvas,GameActivity activity) {
        if(GameActivity.musicEnabled) {
        	String text = activity.getResources().getString(R.string.S09918);
            drawTextAt(canvas, this.paint, text, this.textX, this.textY);
        } else {
            this.errorMessage = activity.getString(R.string.net_error_tip0);
            drawTextAt(canvas, this.paint, this.errorMessage, this.textX, this.textY);
        }
    }
	
	private void drawBackground(Canvas canvas) {
		canvas.drawBitmap(background, centerX, centerY, paint);
	}
	
	/**
	 * Offsets that centre the background, for example 320 for a 1920-wide image on a 2560-wide
	 * screen. They are negative when the image is larger than the screen.
	 */
	private void centerBackground() {
		centerX = (ScreenSize.width - background.getWidth()) / 2;
		centerY = (ScreenSize.height - background.getHeight()) / 2;
	}
	
	@Override
	public void show() {
		loadResources();
		centerBackground();
	}
	
	/**
	 * Only leaving state 1 starts the sprite motions and the ticker, so that happens once per run.
	 * States 3 and 4 also store the new state, and 3 additionally posts goToMainMenu.
	 */
	protected void setState(int state) {
		if (state == 1) {
			this.state = state;
		}else if (state == 3 || state == 4 || state == 5) {
			if (this.state == 1) {
                // Each call gives a layout-space y followed by one to three x values, all scaled
                // and shifted by the background origin. The number of x values picks the kind of
                // motion.
                this.sprites[0].animateTo(scale, centerX, centerY, 52,  45,     105);
                this.sprites[1].animateTo(scale, centerX, centerY, 67,  170, 156, 223);
                this.sprites[2].animateTo(scale, centerX, centerY, -9,  153, 92,  122);
                this.sprites[3].animateTo(scale, centerX, centerY, 292, 0,    -34);
                this.sprites[4].animateTo(scale, centerX, centerY, 351, 578,  498);
                this.sprites[5].animateTo(scale, centerX, centerY, 276, 0);
                this.sprites[6].animateTo(scale, centerX, centerY, 297, 700,  715);
                this.sprites[7].animateTo(scale, centerX, centerY, 0,   0);
                this.sprites[8].animateTo(scale, centerX, centerY, 172, 69,   599, 679);
                this.sprites[9].animateTo(scale, centerX, centerY, 85,  2,    10);
                // Ticks drive onFrame, which advances every sprite's animations.
                ticker.start();
			}
			//初始化状态
            if (state == 3) {
                this.state = state;
                goToMainMenu();
            }else if (state == 4) {
            	this.state = state;
            }
		}
	}

	@Override
	public void onLayoutChanged(int screenWidth, int screenHeight) {}
	
	protected void drawSpinner(Canvas canvas) {
		// Each of the eight frames is held for two draw calls, so frameIndex runs from 0 to 15 and
		// is halved.
		Bitmap frame = this.loadingFrames[this.frameIndex / 2];
		
		// Places the spinner 32 layout pixels in from the background's bottom-left corner and the
		// text two frame widths to its right. The text y is moved down by half the text size so
		// the baseline sits near the frame's middle.
		if (textX == -1) {
			logoX = (int)(centerX + 32.0f * scale);
			logoY = (int) (centerY + background.getHeight() - frame.getHeight() - 32.0f * scale);
			textX = logoX + frame.getWidth() * 2;
        	textY = logoY + frame.getHeight() / 2 + (int)paint.getTextSize() / 2;
		}
		
		canvas.drawBitmap(frame, logoX, logoY, this.paint);
		
		this.frameIndex++;
		if (this.frameIndex >= 8 * 2) {
			this.frameIndex = 0;
		}
	}
	
	int logoX;
	int logoY;
	
	@Override
	public void draw(Canvas canvas,Paint myPaint) {
		GameActivity gameActivity = GameActivity.instance;
		
		// drawBelleriaLogo leaves a faded alpha on the shared paint.
		this.paint.setAlpha(255);
		canvas.drawColor(Color.BLACK);
		
		if (!hidden) {
			switch (this.state) {
            case 1:
                drawBelleriaLogo(canvas);
                break;

            case 3:
            case 4:
            case 5:
            	drawBackground(canvas);
                for (int i = 0; i < sprites.length; i++) {
                	this.sprites[i].draw(canvas, paint);
                }
                
                // The spinner and status text are skipped while the activity's window manager is
                // showing something.
                if (!GameActivity.instance.windowManager.isShowing()) {
                	drawSpinner(canvas);
                    drawStatusText(canvas,gameActivity);
				}
                
                // The title is loaded lazily on the first draw of states 3 to 5 and kept
                // afterwards.
                if (titleImage == null) {
    				titleImage = loadSplashImage("title");
    			}
                
                canvas.drawBitmap(titleImage, 32 * scale, 32 * scale, paint);
                // At alpha 255 this layer is transparent; at the state 4 floor of 180 it is a
                // black veil of opacity 75.
                canvas.drawColor(Color.argb(255 - this.alpha, 0, 0, 0));
                break;
			}
			
            // The lines are drawn bottom-up and centred. With three lines at scale 1 they land at
            // height-50, height-30 and height-10.
            String cp = gameActivity.getResources().getString(R.string.nv01s686);
            String[] cps = cp.split("\n");
            this.paint.setColor(Color.WHITE);
            this.paint.setTextSize(15 * scale);
            this.paint.setTextAlign(Paint.Align.CENTER);
            
            final float lineSpacing = 20 * scale;
            
            for (int i = cps.length - 1; i >= 0; i--) {
            	float my = ScreenSize.height - 10 - lineSpacing * (cps.length - 1 - i);
            	canvas.drawText(cps[i], ScreenSize.width / 2, my, paint);
            }
            
            // Restores the 35*scale size set in init, which the spinner layout and status text use
            // on the next frame.
            this.paint.setTextSize(35 * scale);
            
        }
	}
	
	protected void drawTextAt(Canvas canvas, Paint paint, String caption, int x, int y) {
        paint.setColor(Color.rgb(0xd9, 0xf4, 0xe7));
        canvas.drawText(caption, x, y, paint);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void hide() {
		// Stops ticking before the sprites are disposed. Nulling sprites makes onFrame skip them
		// afterwards.
		ticker.stop();
		
		UiDrawUtil.recycleBitmap(logo);
		UiDrawUtil.recycleBitmap(background);
		UiDrawUtil.recycleBitmaps(loadingFrames);
		loadingFrames = null;
		
		if (sprites != null) {
			for (int i = 0; i < sprites.length; i++) {
            	sprites[i].dispose();
            }
            sprites = null;
		}
	}

	@Override
	public void onFrame(int time) {
		if (this.sprites != null) {
			 for (int i = 0; i < sprites.length; i++) {
				 sprites[i].onFrame(time);
			 }
		 }
	}

	@Override
	public void onResize(int width, int height) {}
	
	protected void drawBelleriaLogo(Canvas canvas) {
        if (BitmapUtils.isUsable(this.logo)) {
            this.paint.setAlpha(this.alpha);
            
            float screenScale = ScreenSize.width / 1280.0f;
            
            canvas.save();
            canvas.scale(screenScale, screenScale, ScreenSize.width >> 1, ScreenSize.height >> 1);
            // Shift binds looser than minus, so this is (width - logoWidth) / 2. The canvas scale
            // about the screen centre then resizes the centred logo by width/1280.
            int x = ScreenSize.width - this.logo.getWidth() >> 1;
            int y = ScreenSize.height - this.logo.getHeight() >> 1;
            
            canvas.drawBitmap(this.logo, x, y, paint);;
            canvas.restore();
        }
    }

	@Override
	public void onPause() {}

	@Override
	public void onResume() {}

	@Override
	public void onStop() {}

	@Override
	public void update() {
		switch (state) {
        case 1:
        	// Each timed phase starts from the first update in the state, which only records the
        	// time and returns. Alpha changes by a fixed step per update, not per millisecond: +25
        	// reaches the 255 clamp on the 11th update.
        	long now = System.currentTimeMillis();
            if (this.startTime == 0L) {
                this.startTime = now;
                return ;
            }
            if (now - this.startTime < 1000L) {
                this.alpha += 25;
                if (this.alpha > 255) {
                    this.alpha = 255;
                }
            } else if (now - this.startTime < 2500L) {
                this.alpha = 255;
            } else if (now - this.startTime < 3000L) {
                this.alpha -= 50;
                if (this.alpha < 0) {
                    this.alpha = 0;
                }
            } else {
                // Reset to 255 so that state 3 starts with no dark overlay.
                this.alpha = 255;
                setState(3);
            }
            break;
        case 3:
        	// State 3 stays here until the flag turns true; nothing else in this class advances
        	// it.
        	if (GameActivity.musicEnabled) {
                this.alpha = 255;
                this.fadeOutStart = 0L;
                setState(4);
            }
            break;

        case 4:
        	long now2 = System.currentTimeMillis();
        	if (this.fadeOutStart == 0L) {
                this.fadeOutStart = now2;
                return ;
            }
            // After a 50 ms hold, alpha falls by 20 per update (235, 215, 195, then clamped to
            // 180). After 550 ms the game is shown and state 5 is stored directly, so update
            // changes nothing further.
            if (now2 - this.fadeOutStart < 50L) {
                this.alpha = 255;
            } else if (now2 - this.fadeOutStart < 550L) {
                this.alpha -= 20;
                if (this.alpha < 180) {
                    this.alpha = 180;
                }
            } else {
                GameActivity.instance.showGameWithTip();
                this.state = 5;
            }
            break;
        default:
        	break ;
		}
		
		// Advances by 10 degrees per update and wraps to 0 at 360. The early returns above skip it
		// on those updates.
		angle += 10.0f;
		if (angle >= 360.0f) {
			angle = 0;
		}
	}
	
	protected void loadResources() {
		logo = loadSplashImage("belleria");
		background = loadSplashImage("bg");
		
		loadingFrames = new Bitmap[8];
		for (int i = 0; i < loadingFrames.length; i++) {
			if (scale != 1.0f) {
				// Relies on loading1 through loading1+7 having consecutive resource ids.
				Bitmap tmp = ImageLoader.loadResource(R.drawable.loading1 + i);
				loadingFrames[i] = BitmapUtil.scale(tmp, scale, scale);
				tmp.recycle();
			}else {
				loadingFrames[i] = ImageLoader.loadResource(R.drawable.loading1 + i);
			}
		}
		
		sprites = new SplashSprite[10];
		
		for (int i = 0; i < sprites.length; i++) {
			// The sprites use the assets splash/1.png through splash/10.png.
			sprites[i] = new SplashSprite(loadSplashImage(Integer.toString(i + 1)));
		}
		// Created here but started only in setState.
		this.ticker = new RepeatTimer(20, this);
	}
	
	@Override
	public void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		// Style 2 is Typeface.ITALIC.
		this.paint.setTypeface(Typeface.create("SANS_SERIF", 2));
		this.paint.setColor(0xffd9f4e7);
		this.paint.setTextSize(35 * scale);
		
		// Resetting state and startTime lets a repeated init() replay the logo fade from the
		// start.
		this.state = 0;
        this.startTime = 0L;
        this.hidden = false;
        setState(1);
	}
	
	/**
	 * Posting instead of calling directly makes onNetworkReady run later on the handler's thread
	 * rather than inside update.
	 */
	public void goToMainMenu() {
        this.handler.post(new Runnable() {
            @Override
			public void run() {
                SplashScreen.this.game.onNetworkReady();
            }
        });
    }
}
