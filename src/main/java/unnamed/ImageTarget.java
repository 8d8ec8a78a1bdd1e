/*
 * Callback base for image loads, with an optional identifier that equals and toString both use.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * 
 *  加载图片回调
 * 
 */
public abstract class ImageTarget {

	/**
	 * 标示
	 */
	private String uniqueIdentification;

	public ImageTarget() {
	}

	/**
	 * @param uniqueIdentification
	 */
	public ImageTarget(String uniqueIdentification) {
		super();
		this.uniqueIdentification = uniqueIdentification;
	}

	@Override
	public boolean equals(Object url) {
		// Matches when the identifier is non-empty and equals the other object's toString; with no
		// identifier, as after the no-argument constructor, it never matches.
		if (!TextUtils.isEmpty(uniqueIdentification)
				&& !TextUtils.isEmpty(url.toString())) {
			return uniqueIdentification.equals(url.toString());
		}
		return false;
	}

	public abstract void onLoadSuccee(String imgUrl, Bitmap bitmap);

	@Override
	public String toString() {
		return uniqueIdentification;
	}
}
