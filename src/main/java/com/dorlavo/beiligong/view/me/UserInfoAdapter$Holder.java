package com.dorlavo.beiligong.view.me;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class UserInfoAdapter$Holder{
    ImageView arrow;
    TextView tv_catagory;
    TextView tv_value;
    EditText et_value;
    final UserInfoAdapter adapter;

    UserInfoAdapter$Holder(UserInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
