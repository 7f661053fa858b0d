package com.belleria.framework;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.belleria.war2victory.activity.touch.TouchEvent;

/**
 * A screen drawn on the GameSurfaceView. GameSurfaceView drives it through update, refresh, draw,
 * onTouchEvent, show, hide, onResume and onPause; a scene implements whichever hooks it needs.
 * TouchHandler and TouchDispatcher turn motion events into the gesture calls.
 */
public interface Scene {

	/** Per-frame update of the current scene. */
	default void update() {
	}

	/** Called every frame for every scene shown so far. */
	default void refresh() {
	}

	default void draw(Canvas canvas, Paint paint) {
	}

	default boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/** The scene becomes the current one. */
	default void show() {
	}

	/** Another scene replaced this one. */
	default void hide() {
	}

	default void onResume() {
	}

	default void onPause() {
	}

	/**
	 * Scene type: 0 city, 1 resource zone, 2 map, 3 battlefield, 4 splash, 5 capital, 6 suburbs.
	 */
	int getSceneType();

	default void onStart() {
	}

	default void onStop() {
	}

	default void dispose() {
	}

	default void onLayoutChanged(int screenWidth, int screenHeight) {
	}

	default void onResize(int width, int height) {
	}

	// TouchHandler gestures

	default void onDown(int x, int y) {
	}

	default void scrollBy(int dx, int dy) {
	}

	default void onPress(int x, int y) {
	}

	default void onRelease(int x, int y) {
	}

	default boolean onMultiTouchStart(TouchEvent event) {
		return false;
	}

	default boolean onMultiTouchMove(TouchEvent event) {
		return false;
	}

	default void onMultiTouchEnd(TouchEvent event) {
	}

	// TouchDispatcher gestures

	default boolean onTouch(TouchEvent event) {
		return false;
	}

	default void onDragStart(int x, int y) {
	}

	default void onDragMove(int dx, int dy) {
	}

	default void onDragEnd(int x, int y) {
	}

	default void onFling(int velocityX, int velocityY) {
	}

	default boolean onTouchUp(TouchEvent event) {
		return false;
	}

	default void onTouchCancel(TouchEvent event) {
	}

	default boolean onTouchDown(TouchEvent event) {
		return false;
	}

	default boolean onTouchMove(TouchEvent event) {
		return false;
	}

	default void onScroll(int dx, int dy) {
	}
}
