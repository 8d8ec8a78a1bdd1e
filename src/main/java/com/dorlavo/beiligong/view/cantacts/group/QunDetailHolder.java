/*
 * Plain field holder for one detail row's views: user icon, name, time, content and comment text,
 * image area and grid, comment layouts, and the share, like, detail, comment and delete controls.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.view.widget.GridView;

public class QunDetailHolder {

	ImageView iv_user_icon, iv_comment_first_icon;
	TextView tv_user_name;
	TextView tv_create_time;
	TextView tv_content, tv_comment, tv_title;// 评论
	RelativeLayout rl_dynamicIcon, lay_bottom;// 图片
	LinearLayout layout_comment, lay_line;// 评论
	GridView gv_dynamicIcon;
	LinearLayout ll_share, ll_zan, ll_showDetail, ll_comment;
	ImageView image_zan, image_zan1;
	TextView tv_zan, tv_zan1, tv_delete;

}
