package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Handler;
import android.os.Message;

import com.dorlavo.beiligong.utils.UIUtils;

public class MemberActivity {
	
	class MyHandler extends Handler{
		final MemberActivity activity;
		
		public MyHandler(MemberActivity activity){
			super();
			this.activity = activity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				UIUtils.log("type---"+activity.type);
				activity.UpdateListener();
				break;

			default:
				break;
			}
		}
	};

}
