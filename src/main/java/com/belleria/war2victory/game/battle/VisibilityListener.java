/*
 * Callback pair that receives a layer number on show and on hide.
 */
package com.belleria.war2victory.game.battle;

public interface VisibilityListener
{
    public void onShow(int layer);

    public void onHide(int layer);
}
