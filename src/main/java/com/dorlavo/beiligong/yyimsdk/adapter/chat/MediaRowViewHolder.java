/*
 * Holds the image and text views of a chat bubble. They are looked up once when the row view is
 * created and reused on every bind.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

/**
 * 图片、语音、文件、位置、提示消息行的ViewHolder：消息框内一张图和一行文字
 */
public class MediaRowViewHolder extends BaseRowViewHolder {

	public ImageView rowImage;
	public TextView rowText;

	public MediaRowViewHolder(View convertView) {
		super(convertView);
		rowImage = (ImageView) convertView.findViewById(R.id.yyim_row_image);
		rowText = (TextView) convertView.findViewById(R.id.yyim_row_text);
	}
}
