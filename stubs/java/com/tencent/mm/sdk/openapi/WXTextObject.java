// Stand-in for the WeChat SDK 2.x (com.tencent.mm.sdk.openapi): plain text shared to WeChat.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	public WXTextObject(String text) {
		this.text = text;
	}

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("_wxtextobject_text", text);
	}
}
