/*
 * Abstract base for one kind of chat message row. A subclass reports its row type, creates or
 * reuses a view in getView, and fills that view with a message in bindView. isBindCommonView
 * defaults to true, and the stored context supplies resources and the Activity that hosts the
 * operations dialog.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.CustomDialog;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.entity.YYMessage;

/**
 * 聊天消息基类
 */
public abstract class BaseMessageRow {

    private Context context;

    public BaseMessageRow(Context context){
        this.context = context;
    }

    public abstract int getRowType();

    
    /**
     * Defaults to true; a subclass can override it to report false.
     */
    public boolean isBindCommonView(){
        return true;
    }

    public Context getContext(){
        return this.context;
    }
    
    public abstract View getView(View convertView, ViewGroup parent);

    public abstract View bindView(View view, YYMessage message);

    /**
     * The stored context is cast to Activity, so a row built with any other Context type throws
     * ClassCastException here.
     */
    public void showOpMessageDialog(final YYMessage message, boolean needResend, boolean needDelUser , boolean needCopy){

        CustomDialog.Builder build = new CustomDialog.Builder((Activity)context)
                .setTitle(R.string.yyim_dialog_title_operaction);

        // The empty string fills the format argument of the delete message.
        String deleteTip = getContext().getResources().getString(R.string.yyim_dialog_message_op_delete, "");

        build.setMessage(deleteTip)
        .setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //删除
                YYIMChatManager.getInstance().deleteSingleChatById(message.getPid());
            }
        })
        .setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        build.create().show();
    }


}
