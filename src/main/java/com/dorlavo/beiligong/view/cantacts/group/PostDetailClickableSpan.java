/*
 * Makes span text open the photo page for the user in the given ZanList item, drawn in a fixed
 * blue.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;

import unnamed.PageRouter;
import unnamed.PageNavigator;

class PostDetailClickableSpan extends ClickableSpan {

	final PostDetail target;
	private ZanList item;

	public PostDetailClickableSpan(PostDetail target,ZanList item) {
		
		this.target = target;
		this.item = item;
	}

	@Override
	public void onClick(View widget) {
		PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", item.userid);
		PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);

	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Not calling super leaves out ClickableSpan's default underline; alpha 200 of 255 makes
		// the colour about 78% opaque.
		ds.setColor(target.getResources().getColor(R.color.blue_7ecef4));
		ds.setAlpha(200);
	}

}
