/*
 * Callback receiving the index of the item picked in a dialog list.
 */
package com.torrabex.app.mlc.listener;

/**
 * 列表监听
 */
public interface DialogListListener {

	public void slelect(int index);
}
