package com.dorlavo.beiligong.view.found.youth;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class YouthAdaper$Holder
{
  ImageView[] iamge;
  ImageView image_comment;
  ImageView image_icon;
  ImageView image_zan;
  ImageView image_zan1;
  RelativeLayout lay_bottom;
  LinearLayout lay_center;
  LinearLayout lay_image1;
  LinearLayout lay_image2;
  LinearLayout lay_image3;
  LinearLayout lay_line;
  LinearLayout layout_comment;
  TextView tx_comment;
  TextView tx_content;
  TextView tx_delete;
  TextView tx_name;
  TextView tx_showall;
  TextView tx_time;
  TextView tx_zan;
  TextView tx_zan1;
}
