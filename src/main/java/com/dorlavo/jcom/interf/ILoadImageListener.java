package com.dorlavo.jcom.interf;

/**
 * 加载图片监听事件
 *
 */
public interface ILoadImageListener {
	/**
	 * 返回 true 表示需要加载,返回 false 表示不需要加载
	 * @param position
	 * @return
	 */
	public boolean getIsLoadImage(int position);

}
