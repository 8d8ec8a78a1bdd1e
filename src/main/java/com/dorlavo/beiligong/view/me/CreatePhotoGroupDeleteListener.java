/*
 * Dialog button listener that asks the owning CreatePhotoGroupActivity to request deletion of the
 * photo group, whichever button it is attached to.
 */
package com.dorlavo.beiligong.view.me;

import android.content.DialogInterface;

/**  
 * <p>Description: 确定删除监听</p>  
 * <p>PackageName: com.dorlavo.beiligong.view.me</p>  
 */
class CreatePhotoGroupDeleteListener implements DialogInterface.OnClickListener{

	final CreatePhotoGroupActivity activity;
	public CreatePhotoGroupDeleteListener(CreatePhotoGroupActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestDeletePhotoGroup();		//请求删除
	}

}
