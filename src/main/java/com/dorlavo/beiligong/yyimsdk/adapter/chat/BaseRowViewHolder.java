/*
 * Holds the child views of one chat message row so they are looked up once. The view-taking
 * constructor finds the views every row has: date, avatar, username, frame and content container.
 * The init methods add views only some rows have. Any field that no method has set stays null, as
 * does any field whose id is missing from the layout, since findViewById returns null in that
 * case.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

public class BaseRowViewHolder {
    public TextView textDate;
    public ImageView imagePhoto;
    public TextView textDelivered;
    public TextView textUsername;
    public ImageView imageResend;
    public ProgressBar progressLoading;
    public FrameLayout viewFrame;
    /**
     * Package-private, unlike the other fields, so only code in this package can reach the content
     * container.
     */
    View viewContent;

    /**
     * Leaves every field null; the init methods or direct assignment must fill them.
     */
    public BaseRowViewHolder() {

    }

    public BaseRowViewHolder(View convertView) {
        textDate = (TextView) convertView.findViewById(R.id.yyim_text_cell_date);
        imagePhoto = (ImageView) convertView.findViewById(R.id.yyim_image_avatar);
        textUsername = (TextView) convertView.findViewById(R.id.yyim_text_cell_username);
        viewFrame = (FrameLayout) convertView.findViewById(R.id.yyim_frame);
        viewContent = convertView.findViewById(R.id.yyim_container);
    }
    
    /**
     * Only the progress bar is looked up here.
     */
    public void initProgressView(View convertView){
        progressLoading = (ProgressBar) convertView
                .findViewById(R.id.yyim_progress_image_loader);
    }
    
    /**
     * Also looks up the progress bar, so calling initProgressView as well is not needed.
     */
    public void initRightView(View convertView){
        textDelivered = (TextView) convertView.findViewById(R.id.yyim_text_cell_delivered);
        imageResend = (ImageView) convertView.findViewById(R.id.yyim_image_resend);
        progressLoading = (ProgressBar) convertView
                .findViewById(R.id.yyim_progress_image_loader);


    }


    
}
