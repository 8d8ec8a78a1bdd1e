// Stand-in for the WeChat SDK 2.x (com.tencent.mm.sdk.openapi): a message with title, description, thumbnail and one media object.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public interface IMediaObject {
		/** Writes the object's fields into the intent extras handed to WeChat. */
		void serialize(Bundle bundle);
	}
}
