package com.dorlavo.beiligong;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of LocalActivityManager, which Robolectric's ActivityThread can't run: embeds each tab screen
 * of MainActivity (an ActivityGroup) as a device does, created and resumed but not given a window of its own.
 */
@Implements(LocalActivityManager.class)
public class TabHostShadow {
	/**
	 * One controller per tab id for the life of this shadow; a repeated id returns the first
	 * activity's window and ignores the new intent.
	 */
	private final Map<String, ActivityController<? extends Activity>> tabs = new HashMap<String, ActivityController<? extends Activity>>();

	@Implementation
	@SuppressWarnings("unchecked")
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> c = tabs.get(id);
		if (c == null) {
			try {
				// The intent must name a component; an unknown class becomes an
				// IllegalArgumentException.
				c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			c.create().start().postCreate(null).resume();
			tabs.put(id, c);
		}
		return c.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> c = tabs.get(id);
		// An id never started gives null.
		return c == null ? null : c.get();
	}
}
