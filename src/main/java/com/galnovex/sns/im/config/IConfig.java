/*
 * Contract for a key-value settings store. Each typed setter and getter comes in two forms: one
 * addressed by a string key and one by a Context plus resource id. Every getter takes a default
 * for when no value is found. setConfig and getConfig move a whole object's fields into and out of
 * the store, while clear and remove delete entries.
 */
package com.galnovex.sns.im.config;

import android.content.Context;

public interface IConfig {
	
	/**
	 * Read the data volume configuration information will be 
	 * @param object
	 */
	public void setConfig(Object object);
	/**
	 * Get the data volume configuration information 
	 * will be read into the object bean object
	 * @return
	 */
	public <T> T getConfig(Class<T> tClass);
	
	public void setString(String key, String value);
	/**
	 * The Context and id forms name the key through an Android resource rather than a literal
	 * string.
	 */
	public void setString(Context context, int id, String value);

	public String getString(String key, String defValue);
	public String getString(Context context, int id, String defValue);
	
	public void setInt(String key, int value);
	public void setInt(Context context, int id, int value);
	
	public int getInt(String key, int defValue);
	public int getInt(Context context, int id, int defValue);
	
	public void setFloat(String key, float value);
	public void setFloat(Context context, int id, float value);
	
	/**
	 * Defaults for float, double, short, long and boolean are boxed types while the results are
	 * primitives.
	 */
	public float getFloat(String key, Float defValue);
	public float getFloat(Context context, int id, Float defValue);
	
	public void setDouble(String key, double value);
	public void setDouble(Context context, int id, double value);
	
	public double getDouble(String key, Double defValue);
	public double getDouble(Context context, int id, Double defValue);
	
	public void setShort(String key, short value);
	public void setShort(Context context, int id, short value);
	
	public short getShort(String key, Short defValue);
	public short getShort(Context context, int id, Short defValue);
	
	public void setLong(String key, long value);
	public void setLong(Context context, int id, long value);
	
	public long getLong(String key, Long defValue);
	public long getLong(Context context, int id, Long defValue);
	
	public void setByte(String key, byte[] value);
	public void setByte(Context context, int id, byte[] value);
	
	public byte[] getByte(String key, byte[] defValue);
	public byte[] getByte(Context context, int id, byte[] defValue);
	
	public void setBoolean(String key, Boolean value);
	public void setBoolean(Context context, int id, Boolean value);
	
	public boolean getBoolean(String key, Boolean defValue);
	public boolean getBoolean(Context context, int id, Boolean defValue);
	
	public void clear();
	public void remove(String key);
	/**
	 * Varargs form removes several keys in one call.
	 */
	public void remove(String... key);
}
