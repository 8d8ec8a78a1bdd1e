package com.dorlavo.beiligong.view.huihua;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.jcom.view.CircleImageView;

class ChatAdapter$ChatHolder {
	TextView timeTextView;
	TextView nameTextView;
	TextView contentTextView;
	CircleImageView userImageView;
	RelativeLayout content_lay1;
	RelativeLayout content_lay;
	ImageView sendImage;
	TextView sendResultSuccess;
	ImageView sendResultError;
	ProgressBar pb;
	ProgressBar progresss_new;
	ImageView sendVoice;// 语音
	ImageView isHasLookIv;

	/**
	 * [构造函数]
	 */
	ChatAdapter$ChatHolder(){
		super();
	}
}
