package com.dorlavo.beiligong.view.me;

import android.view.View;
import android.widget.Toast;

import com.dorlavo.beiligong.R;

public class UserInfoAdapter$ChangeUserInfoClickListener implements View.OnClickListener {  

    final UserInfoAdapter adapter;
	  
    private int mIndex;
    
    private UserInfoAdapter$Holder holder;

    public UserInfoAdapter$ChangeUserInfoClickListener(UserInfoAdapter adapter, int idx, UserInfoAdapter$Holder holder) {  
        this.adapter = adapter;
        this.mIndex = -1;  
        this.mIndex = idx; 
        this.holder=holder;
    }  

	@Override
    public void onClick(View v) {  
        switch(v.getId()){
            case R.id.tv_value:
            	Toast.makeText(adapter.mContext, "点击了修改", 3000).show();
                holder.et_value.setVisibility(View.VISIBLE);
                holder.tv_value.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }  
}
