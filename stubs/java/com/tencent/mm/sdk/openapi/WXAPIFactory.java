// Stand-in for the WeChat SDK 2.x (com.tencent.mm.sdk.openapi.WXAPIFactory): the API talks to the WeChat client
// (package com.tencent.mm) by intents, as the SDK does; without that package installed every call reports false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class WXAPIFactory {
	static final String WECHAT = "com.tencent.mm";

	/**
	 * checkSignature is ignored here; the WeChat SDK uses it to decide whether to verify the
	 * WeChat client's signature.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean registerApp(String id) {
				registered = isWXAppInstalled() ? id : null;
				return registered != null;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req))
					return false;
				SendMessageToWX.Req r = (SendMessageToWX.Req) req;
				Bundle b = new Bundle();
				b.putInt("_wxapi_command_type", 2);
				b.putString("_mmessage_appPackage", context.getPackageName());
				b.putString("_mmessage_content", "weixin://sendreq?appid=" + (registered != null ? registered : appId));
				b.putString("_wxapi_basereq_transaction", r.transaction);
				b.putInt("_wxapi_sendmessagetowx_req_scene", r.scene);
				if (r.message != null) {
					b.putString("_wxobject_title", r.message.title);
					b.putString("_wxobject_description", r.message.description);
					b.putByteArray("_wxobject_thumbdata", r.message.thumbData);
					if (r.message.mediaObject != null)
						r.message.mediaObject.serialize(b);
				}
				context.startActivity(new Intent().setClassName(WECHAT, WECHAT + ".plugin.base.stub.WXEntryActivity")
						.putExtras(b).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("_wxapi_command_type"))
					return false;
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
				resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
				resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
				// Only onResp is called here; the WeChat SDK also hands requests from WeChat to
				// onReq.
				handler.onResp(resp);
				return true;
			}
		};
	}
}
