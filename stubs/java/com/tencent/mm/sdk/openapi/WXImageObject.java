// Stand-in for the WeChat SDK 2.x (com.tencent.mm.sdk.openapi): an image (local file or URL) shared to WeChat.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;
	public String imageUrl;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("_wximageobject_imagePath", imagePath);
		bundle.putString("_wximageobject_imageUrl", imageUrl);
	}
}
