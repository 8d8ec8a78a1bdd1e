/*
 * Builder for image display options whose public fields take effect only when build() runs.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * DisplayImageOptions.Builder whose settings MyApplication writes as fields;
 * build() hands them to the builder methods.
 */
public class ImageOptionsBuilder extends DisplayImageOptions.Builder {
	public int imageResOnLoading, imageResForEmptyUri, imageResOnFail;
	public boolean cacheInMemory, cacheOnDisk;
	public BitmapDisplayer displayer;

	@Override
	public DisplayImageOptions build() {
		showImageOnLoading(imageResOnLoading).showImageForEmptyUri(imageResForEmptyUri).showImageOnFail(imageResOnFail)
				.cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk);
		// A null displayer leaves the builder's own displayer setting as it was. The other five
		// fields are applied on every build, so their zero or false defaults override values set
		// earlier through the builder methods.
		if (displayer != null) {
			displayer(displayer);
		}
		return super.build();
	}
}
