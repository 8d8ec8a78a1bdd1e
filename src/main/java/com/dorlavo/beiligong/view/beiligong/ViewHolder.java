/*
 * Caches the child views of one activity row, so getView looks them up once per inflated row and
 * then reuses them through the row's tag.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.kymjs.kjframe.widget.RoundImageView;

class ViewHolder{
	public RoundImageView iv_headphoto;//头像
	public TextView tv_username;//用户名
	public TextView tv_publictime;//发布时间
	public TextView tv_item_huodong_img_state;//活动状态
	public TextView tv_atytype;//活动类型  
	public TextView tv_item_huodong_title;//活动标题
	public TextView tv_num;//报名人数
	public TextView tv_item_huodong_place;//活动地点
	public TextView tv_item_huodong_item;//活动时间
	/**
	 * Set to an empty string on every bind.
	 */
	public TextView tv_totalcount;
	public ImageView iv_item_huodong_img_show;//活动封面
	public ImageView iv_item_huodong_img_show_2;//活动图片2
	public ImageView iv_item_huodong_img_show_3;//活动图片3
	public ImageView iv_item_huodong_img_show_4;//活动图片4
	/**
	 * Right-hand column holding the extra images, hidden along with images 2 to 4 when only the
	 * cover shows.
	 */
	public LinearLayout ll_imageright;
	
}
