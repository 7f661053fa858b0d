/*
 * Result callback: onError passes a description text, onSuccess passes nothing.
 */
package com.belleria.war2victory.game.ui.capitalmove;

/**
 * Window - 迁城 - 迁城报告
 */
public interface MoveCallback {
    void onError(String description);

    void onSuccess();
}
