/*
 * Gives list-style editing of a JSONArray by reading its private backing List through reflection,
 * so changes made here show in the array itself. The field is looked up as "values", then
 * "myArrayList", then the first declared field. Reflection errors are printed and swallowed. If
 * that happens in the constructor, list stays null and every later method throws
 * NullPointerException.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonArrayHelper {
	
	/**
	 * JSONArray真正的数组对象
	 */
	private List<Object> list;
	
	@SuppressWarnings("unchecked")
	public JsonArrayHelper(JSONArray array) {
		// A null array is rejected at once instead of failing inside the reflection.
		if (array == null) {
			throw new NullPointerException();
		}
		try {
			Field field ;
			try {
				field = JSONArray.class.getDeclaredField("values");
			} catch (NoSuchFieldException e1) {
				e1.printStackTrace();
				try {
					field = JSONArray.class.getDeclaredField("myArrayList");
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
					// If the first declared field is not a List, the cast below throws
					// ClassCastException, which none of the catch clauses handle.
					field = JSONArray.class.getDeclaredFields()[0];//默认第一个
				}
			}
			// The backing field is not public, so access must be opened before get().
			field.setAccessible(true);
			list = (List<Object>)field.get(array);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}
	}
	

	/**
	 * Returns the array's own backing list, not a copy, so edits to it change the array. It
	 * returns null for a null array or a reflection error, and the element type is not checked.
	 */
	@SuppressWarnings("unchecked")
	public static List<JSONObject> toList(JSONArray array) {

		if (array == null) {
			return null;
		}
		try {
			Field field;
			try {
				field = JSONArray.class.getDeclaredField("values");
			} catch (NoSuchFieldException e0) {
				e0.printStackTrace();
				try {
					field = JSONArray.class.getDeclaredField("myArrayList");
				} catch (NoSuchFieldException e1) {
					e1.printStackTrace();
					field = JSONArray.class.getDeclaredFields()[0];// 默认第一个
				}
			}

			field.setAccessible(true);
			List<JSONObject> list = (List<JSONObject>) field
					.get(array);
			return list;
		} catch (SecurityException e0) {
			e0.printStackTrace();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e2) {
			e2.printStackTrace();
		}
		return null;
	}
	
    /**
     * Uses List.remove(int), so the element at that position is removed; remove(Object) below
     * removes by equals instead.
     */
    public final Object removeAt(int index) {
	    return list.remove(index);
    }
    
    public final Object remove(Object obj) {
	    return list.remove(obj);
    }
    
	/**
	 * 插入对象
	 */
	public final JsonArrayHelper insert(int index, JSONObject obj) {
		// The index must be between 0 and size inclusive, or the list throws
		// IndexOutOfBoundsException.
		list.add(index, obj);
		return this;
	}
	
	public final void clear() {
		list.clear();
	}
	
	public final boolean addAll(Collection<? extends Object> collection) {
		return list.addAll(collection);
	}
	
	/** Empties the list, then adds the items of array (or collection). */
	public final void fill(JSONArray array) { list.clear(); addAllFrom(array); }
	public final void fill(Collection<? extends Object> collection) { list.clear(); list.addAll(collection); }
	public final boolean add(JSONObject obj) { return list.add(obj); }

	@SuppressWarnings("unchecked")
	public final boolean addAllFrom(JSONArray array) {
		if(array != null && array.length() > 0) {
			try {
				final Field field = JSONArray.class.getDeclaredField("values");
				field.setAccessible(true);
				List<Object> source = (List<Object>)field.get(array);
				list.addAll(source);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
}
