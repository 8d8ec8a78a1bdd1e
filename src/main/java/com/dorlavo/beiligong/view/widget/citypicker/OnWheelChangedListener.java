/*
 * Receives the wheel together with its previous and new current item.
 */
package com.dorlavo.beiligong.view.widget.citypicker;

/**
 * 省市滚轮当前项改变的回调
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
