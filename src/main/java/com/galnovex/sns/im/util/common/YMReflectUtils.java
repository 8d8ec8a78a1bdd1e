package com.galnovex.sns.im.util.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reflection helpers of the preference config (which fields of a config object are stored).
 */
public class YMReflectUtils {

	public static boolean isTransient(Field field) {
		return Modifier.isTransient(field.getModifiers()) || Modifier.isStatic(field.getModifiers());
	}

	/** Whether the field is a primitive, a primitive wrapper or a String. */
	public static boolean isBaseDateType(Field field) {
		Class<?> type = field.getType();
		return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
				|| type == Float.class || type == Double.class || type == Short.class || type == Byte.class
				|| type == Boolean.class || type == Character.class;
	}
}
