package com.dorlavo.beiligong.view.me;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TextAlbumActivity$Head
{

    TextAlbumActivity$Head(TextAlbumActivity textAlbumActivity)
    {
        activity = textAlbumActivity;

    }

    final TextAlbumActivity activity;
    GridView gv_album_icons;
    GridView gv_users;
    ImageView iv_simi_flag;
    ImageView iv_user_icon;
    ImageView iv_zan;
    LinearLayout ll_comment;
    LinearLayout ll_zan;
    LinearLayout ll_zan_container;
    TextView tv_album_content;
    TextView tv_publish_time;
    TextView tv_user_name;
    TextView tv_zan_count;
    TextView btn_delete;
}
