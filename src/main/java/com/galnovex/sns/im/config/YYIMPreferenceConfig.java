/*
 * Singleton IConfig backed by one private SharedPreferences file named after the app package plus
 * "_ympreferences". The first getInstance reads the app context from YYIMChat and writes two
 * manifest metadata values under APP_KEY and ETP_KEY. Each setter commits synchronously; double,
 * short and byte[] are stored as strings, other types as native preference entries. getString,
 * getInt and getBoolean first return a "beiligong.yyim." system property when it is set;
 * getDouble, getShort and getByte go through getString and see it too. setConfig and getConfig map
 * an object's non-transient basic-type fields to keys equal to the field names.
 */
package com.galnovex.sns.im.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovex.sns.im.core.YYIMChat;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.common.MetaReader;
import com.galnovex.sns.im.util.common.YMReflectUtils;

import java.lang.reflect.Field;

public class YYIMPreferenceConfig implements IConfig {

	private static final String TAG = "PreferenceConfig";
	
	/**
	 * Opened once in the constructor; every read and write goes through it.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static YYIMPreferenceConfig instance;
	
	private String getDefaultSharedPreferenceName(Context context) {
		return context.getPackageName() + "_ympreferences";
	}
	
	private YYIMPreferenceConfig(){
		Context context = YYIMChat.getInstance().getAppContext();
		sharedPreferences = context.getSharedPreferences(getDefaultSharedPreferenceName(context), Context.MODE_PRIVATE);
		// Runs only when the singleton is constructed, overwriting any stored APP_KEY and ETP_KEY
		// with the manifest values.
		setString("APP_KEY", MetaReader.readMetaData(context, "com.galnovex.sns.im.appid")); 
		setString("ETP_KEY", MetaReader.readMetaData(context, "com.galnovex.sns.im.etpid")); 
	
	}
	
	/**
	 * Static synchronized, so concurrent first calls still construct a single instance.
	 */
	public synchronized static YYIMPreferenceConfig getInstance(){
		if(instance == null){
			instance = new YYIMPreferenceConfig();
		}
		return instance;
	}
	
	/**
	 * The key is the resource string's text, so two ids with equal text share one entry.
	 */
	private String getKey(Context context, int id){
		return context.getString(id);
	}
	

	/**
	 * Reads the key with a zero or empty default that matches the field type and writes it into
	 * the field; field types not listed are left untouched.
	 */
	private <T> void getValue(Field field, String key, T object){
		try {
			Class<?> clazz = field.getType();
			
			if(clazz.equals(String.class)){
				field.set(object, getString(key, ""));
			} else if(clazz.equals(Integer.class) || clazz.equals(int.class)){
				field.set(object, getInt(key, 0));
			} else if(clazz.equals(Float.class) || clazz.equals(float.class)){
				field.set(object, getFloat(key, 0f));
			} else if(clazz.equals(Double.class) || clazz.equals(double.class)){
				field.set(object, getDouble(key, 0d));
			} else if(clazz.equals(Short.class) || clazz.equals(short.class)){
				field.set(object, getShort(key, (short) 0));
			} else if(clazz.equals(Long.class) || clazz.equals(long.class)){
				field.set(object, getLong(key, 0l));
			} else if(clazz.equals(Byte.class) || clazz.equals(byte.class)){
				field.set(object, getByte(key, new byte[8]));
			} else if(clazz.equals(Boolean.class) || clazz.equals(boolean.class)){
				field.set(object, getBoolean(key, false));
			}
		} catch (IllegalArgumentException e) {
			YYIMLogger.d(TAG, e);
		} catch (IllegalAccessException e) {
			YYIMLogger.d(TAG, e);
		}
	}

	private void setValue(Field field, String key, Object object) {
		try {
			Class<?> clazz = field.getType();
			if(clazz.equals(String.class)){
				setString(key, (String) field.get(object));
			} else if(clazz.equals(Integer.class) || clazz.equals(int.class)){
				setInt(key, (Integer) field.get(object));
			} else if(clazz.equals(Float.class) || clazz.equals(float.class)){
				setFloat(key, (Float) field.get(object));
			} else if(clazz.equals(Double.class) || clazz.equals(double.class)){
				setDouble(key, (Double) field.get(object));
			} else if(clazz.equals(Short.class) || clazz.equals(short.class)){
				setShort(key, (Short) field.get(object));
			} else if(clazz.equals(Long.class) || clazz.equals(long.class)){
				setLong(key, (Long) field.get(object));
			} else if(clazz.equals(Boolean.class) || clazz.equals(boolean.class)){
				setBoolean(key, (Boolean) field.get(object));
			}
		} catch (Exception e) {
			YYIMLogger.d(e);
		}
	}
	
	@Override
	public void setConfig(Object object) {
		Class<?> clazz = object.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for(Field field : fields){
			// Skips transient fields and any field for which YMReflectUtils.isBaseDateType is
			// false; the field name becomes the preference key.
			if(YMReflectUtils.isTransient(field) || !YMReflectUtils.isBaseDateType(field)){
				continue;
			}
			String key = field.getName();
			field.setAccessible(true);
			setValue(field, key, object);
		}
	}

	@Override
	public <T> T getConfig(Class<T> tClass) {
		Field[] fields = tClass.getDeclaredFields();
		T t = null;
		try {
			// newInstance needs an accessible no-arg constructor; if it throws, the exception is
			// logged and null is returned.
			t = tClass.newInstance();
			for(Field field : fields){
				field.setAccessible(true);
				if(YMReflectUtils.isTransient(field) || !YMReflectUtils.isBaseDateType(field)){
					continue;
				}
				String key = field.getName();
				field.setAccessible(true);
				getValue(field, key, t);
			}
		} catch (Exception e) {
			YYIMLogger.d(e);
		}
		return t;
	}

	@Override
	public void setString(String key, String value) {
		// commit writes to disk synchronously, and its boolean result is ignored.
		sharedPreferences.edit().putString(key, value).commit();
	}

	@Override
	public void setString(Context context, int id, String value) {
		setString(getKey(context, id), value);
	}

	/** Setting forced by the system property "beiligong.yyim.KEY" (e.g. a test server's address), null when unset. */
	private static String override(String key) {
		return System.getProperty("beiligong.yyim." + key);
	}

	@Override
	public String getString(String key, String defValue) {
		// A set property wins even over a stored value; defValue applies only when neither exists.
		String forced = override(key);
		return forced != null ? forced : sharedPreferences.getString(key, defValue);
	}

	@Override
	public String getString(Context context, int id, String defValue) {
		return getString(getKey(context, id), defValue);
	}

	@Override
	public void setInt(String key, int value) {
		sharedPreferences.edit().putInt(key, value).commit();
	}

	@Override
	public void setInt(Context context, int id, int value) {
		setInt(getKey(context, id), value);
	}

	@Override
	public int getInt(String key, int defValue) {
		String forced = override(key);
		// A non-numeric override makes parseInt throw NumberFormatException to the caller.
		return forced != null ? Integer.parseInt(forced) : sharedPreferences.getInt(key, defValue);
	}

	@Override
	public int getInt(Context context, int id, int defValue) {
		return getInt(getKey(context, id), defValue);
	}

	@Override
	public void setFloat(String key, float value) {
		sharedPreferences.edit().putFloat(key, value).commit();
	}

	@Override
	public void setFloat(Context context, int id, float value) {
		setFloat(getKey(context, id), value);
	}

	@Override
	public float getFloat(String key, Float defValue) {
		// No override is checked here, and the boxed default is unboxed, so a null default throws
		// NullPointerException.
		return sharedPreferences.getFloat(key, defValue);
	}

	@Override
	public float getFloat(Context context, int id, Float defValue) {
		return getFloat(getKey(context, id), defValue);
	}

	@Override
	public void setDouble(String key, double value) {
		// Stored as text from String.valueOf, e.g. 2.5 becomes "2.5", which getDouble parses back.
		setString(key, String.valueOf(value));
	}

	@Override
	public void setDouble(Context context, int id, double value) {
		setDouble(getKey(context, id), value);
	}

	@Override
	public double getDouble(String key, Double defValue) {
		double value;
		try {
			// A missing key gives "", which fails to parse and returns defValue; a stored "2.5"
			// returns 2.5.
			value = Double.valueOf(getString(key, ""));
		} catch (Exception e) {
			value = defValue;
		}
		return value;
	}

	@Override
	public double getDouble(Context context, int id, Double defValue) {
		return getDouble(getKey(context, id), defValue);
	}

	@Override
	public void setShort(String key, short value) {
		setString(key, String.valueOf(value));
	}

	@Override
	public void setShort(Context context, int id, short value) {
		setShort(getKey(context, id), value);
	}

	@Override
	public short getShort(String key, Short defValue) {
		short value;
		try {
			// Same pattern as getDouble: "" fails to parse and falls back to defValue, which is
			// then unboxed.
			value = Short.valueOf(getString(key, ""));
		} catch (Exception e) {
			value = defValue;
		}
		return value;
	}

	@Override
	public short getShort(Context context, int id, Short defValue) {
		return getShort(getKey(context, id), defValue);
	}

	@Override
	public void setLong(String key, long value) {
		sharedPreferences.edit().putLong(key, value).commit();
	}

	@Override
	public void setLong(Context context, int id, long value) {
		setLong(getKey(context, id), value);
	}

	@Override
	public long getLong(String key, Long defValue) {
		// No override lookup; reads the native long entry.
		return sharedPreferences.getLong(key, defValue);
	}

	@Override
	public long getLong(Context context, int id, Long defValue) {
		return getLong(getKey(context, id), defValue);
	}

	@Override
	public void setByte(String key, byte[] value) {
		setString(key, String.valueOf(value));
	}

	@Override
	public void setByte(Context context, int id, byte[] value) {
		setByte(getKey(context, id), value);
	}

	@Override
	public byte[] getByte(String key, byte[] defValue) {
		byte[] value = defValue;
		try {
			// A missing key makes getString return "", so the result is an empty array rather than
			// defValue; getBytes uses the platform default charset.
			value = getString(key, "").getBytes();
		} catch (Exception e) {
		}
		return value;
	}

	@Override
	public byte[] getByte(Context context, int id, byte[] defValue) {
		return getByte(getKey(context, id), defValue);
	}

	@Override
	public void setBoolean(String key, Boolean value) {
		// The Boolean is unboxed, so a null value throws NullPointerException.
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	@Override
	public void setBoolean(Context context, int id, Boolean value) {
		setBoolean(getKey(context, id), value);
	}

	@Override
	public boolean getBoolean(String key, Boolean defValue) {
		String forced = override(key);
		// Boolean.parseBoolean reads any override other than a case-insensitive "true" as false.
		return forced != null ? Boolean.parseBoolean(forced) : sharedPreferences.getBoolean(key, defValue);
	}

	@Override
	public boolean getBoolean(Context context, int id, Boolean defValue) {
		return getBoolean(getKey(context, id), defValue);
	}

	@Override
	public void clear() {
		// Removes every entry, including APP_KEY and ETP_KEY; the constructor does not run again
		// for the existing singleton, so they stay gone.
		sharedPreferences.edit().clear().commit();
	}

	@Override
	public void remove(String key) {
		sharedPreferences.edit().remove(key).commit();
	}
	
	@Override
	public void remove(String... key) {
		// All removals share one editor and one commit, so they are written together.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for(String k : key){
			editor.remove(k);
		}
		editor.commit();
	}

}
