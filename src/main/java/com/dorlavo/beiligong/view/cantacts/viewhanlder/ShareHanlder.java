package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.group.ShareView;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Sharing of a group post (QunDetailActivity, PostDetail): opens the share panel (ShareView:
 * Weibo, in-app friend, WeChat friend, WeChat moments); handle/response receive WeChat's and
 * Weibo's answers, which the screens pass on from their intents.
 */
public class ShareHanlder {
	public final IWXAPIEventHandler handle = new IWXAPIEventHandler() {
		@Override
		public void onReq(BaseReq req) {
		}

		@Override
		public void onResp(BaseResp resp) {
			showResult(resp.errCode);
		}
	};

	public final IWeiboHandler.Response response = new IWeiboHandler.Response() {
		@Override
		public void onResponse(BaseResponse baseResponse) {
			showResult(baseResponse.errCode);
		}
	};

	private void showResult(int errCode) {
		Toast.makeText(MyApplication.context, errCode == 0 ? "分享成功！" : "分享失败！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the share panel for a post: its text and page url, with the app icon as the WeChat thumbnail.
	 * dynamicId, cover, api and type identify the post / caller and are not needed by the panel.
	 */
	public void getInstans(String dynamicId, String content, String url, String cover, Activity activity,
			IWXAPI api, int type) {
		ShareView shareView = new ShareView(activity);
		shareView.setShareContent(content, url,
				BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon));
		shareView.show();
	}
}
