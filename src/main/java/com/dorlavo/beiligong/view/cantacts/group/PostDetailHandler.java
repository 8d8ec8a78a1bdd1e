/*
 * Runs updates on the post detail screen from messages: what 1 calls updateZan, and what 2
 * reapplies the top background through postDetailHanlder. Any other code is ignored.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PostDetailHandler extends Handler {

	final PostDetail postDetail;

	// 弱引用
	public WeakReference<Activity> mActivity;

	public PostDetailHandler(PostDetail postDetail, Activity activity) {
		this.postDetail = postDetail;
		mActivity = new WeakReference<Activity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages that arrive after the activity has been collected are dropped.
		if (mActivity.get() != null) {
			switch (msg.what) {
			case 1:
				postDetail.updateZan();
				break;
			case 2:
				postDetail.postDetailHanlder.setTopBackgroud(postDetail.topView, postDetail.titleBackgrund,
						postDetail.image_back, postDetail.iv_delete);
				break;
			default:
				break;
			}
		}
	}

}
