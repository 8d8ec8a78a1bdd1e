/*
 * Looks up Android resource ids by name at run time, using reflection on the app's generated R
 * inner classes instead of compile-time constants. A singleton keeps the package name of the first
 * context passed to getInstance. Each getter builds a class name such as
 * com.example.app.R$drawable, finds the public field with the given name and reads its value.
 * Nothing is cached, so every call repeats the class and field lookup. Failures never throw: a
 * missing class or field logs a fixed message, other reflection errors are swallowed, and the
 * getter returns its default.
 */
package com.dorlavo.jcom.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

public class RTools {
	private static final String TAG = "RTools";
	private String packageName;
	private static RTools rTools;
	private RTools(Context context){
		packageName = context.getPackageName();
	}
	/**
	 * Only the first context matters, and nothing resets the instance, so the package name stays
	 * fixed for the life of the process.
	 */
	public static RTools getInstance(Context context){
		if(rTools==null){
			rTools = new RTools(context);
		}
		return rTools;
	}
	public int getAnimId(String name){
		// -1 is the result whenever any step of the lookup fails.
		int id = -1;
		try {
			Class<?> lc = Class.forName(packageName+".R$anim");
			// newInstance runs before the field is read, so if the R class cannot be instantiated
			// the result stays -1 even when the field exists; the instance itself is ignored
			// because R fields are static.
			id = lc.getField(name).getInt(lc.newInstance());
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "getAnimId \u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "getAnimId \u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}  
		return id;
	}
	public int getArrayId(String name){
		int id = -1;
		try {
			Class<?> lc = Class.forName(packageName+".R$array");
			id = lc.getField(name).getInt(lc.newInstance());
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "\u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}  
		return id;
	}
	public int getAttrId(String name) {
		int id = -1;
		try {
			Class<?> lc = Class.forName(packageName + ".R$attr");
			id = lc.getField(name).getInt(lc.newInstance());
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "getAttrId \u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "getAttrId \u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}
		return id;
	}
	public int getColorId(String name) {
		int id = -1;
		try {
			Class<?> lc = Class.forName(packageName + ".R$color");
			id = lc.getField(name).getInt(lc.newInstance());
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "getColorId \u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "getColorId \u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}
		return id;
	}

	public int getDrawableId(String name) {
		int id = -1;
		try {
			Class<?> lc = Class.forName(packageName + ".R$drawable");
			id = lc.getField(name).getInt(lc.newInstance());
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "getDrawableId \u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "getDrawableId \u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}
		return id;
	}

	public int getId(String name) {
		int id = -1;
		try {
			Class<?> lc = Class.forName(packageName + ".R$id");
			id = lc.getField(name).getInt(lc.newInstance());
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "\u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}
		return id;
	}

	public int getLayoutId(String name) {
		int id = -1;
		try {
			Class<?> lc = Class.forName(packageName + ".R$layout");
			// Here InstantiationException is caught around the read alone, unlike the other
			// getters; the outcome is the same, and id stays -1.
			Field field = lc.getField(name);
			try {
				id = field.getInt(lc.newInstance());
			} catch (InstantiationException e) {
			}
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "\u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		return id;
	}

	public int[] getStyleableId(String name) {
		// Defaults to an empty array rather than null, so callers can read its length without a
		// null check.
		int[] id = new int[0];
		try {
			Class<?> lc = Class.forName(packageName + ".R$styleable");
			// Styleable entries named after a declare-styleable are int arrays, so the field is
			// read with get and cast; naming an int field here would throw ClassCastException,
			// which none of the catch clauses handles.
			id = (int[]) lc.getField(name).get(lc.newInstance());
		} catch (ClassNotFoundException e) {
			Log.e(TAG, " getStyleableId \u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "getStyleableId \u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}
		return id;
	}
	public int getStyleableId2(String name) {
		// Returns 0 on failure rather than the -1 the other int getters use; it reads a single int
		// field, such as an attribute index within a styleable array.
		int id = 0;
		try {
			Class<?> lc = Class.forName(packageName + ".R$styleable");
			id = lc.getField(name).getInt(lc.newInstance());
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "getStyleableId2 \u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "getStyleableId2 \u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}
		return id;
	}

	
}
