// Stand-in for the Baidu map SDK v2 (com.baidu.mapapi / com.baidu.platform, not served by any registry): the map view (an empty layout here: no map tiles).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
