/*
 * Callback taking the chosen item as Object; the officer windows here pass an Officer.
 */
package com.belleria.war2victory.game.ui.army;

/**
 * 选择了一个选项时的回调接口
 *
 */
public interface SelectionCallback{
	public void onSelected(Object obj);
}
