/*
 * Base for entities that carry two string-keyed property maps. The field map can only be read or
 * written by code in the same package. The extension map is public for any caller. Both maps are
 * created empty with the object, and no shown method replaces them. equals and hashCode compare
 * both maps by content, so subclasses that chain to super also compare their map contents. Because
 * the class is Serializable, every value stored in either map must itself be serializable for the
 * entity to serialize.
 */
package com.galnovex.sns.im.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用属性基类
 */
public abstract class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 字段字典
     */
    private Map<String, Object> fieldValues = new HashMap<String, Object>();
    /**
     * 扩展字典
     */
    private Map<String, Object> extendValues = new HashMap<String, Object>();

    void clearFieldValues() {
        fieldValues.clear();
    }

    public void clearExtendValues() {
        extendValues.clear();
    }

    /**
     * TextUtils.isEmpty rejects both null and "" keys with IllegalArgumentException. Null values
     * are accepted, so getFieldValue returns null both for a missing key and for a key set to
     * null.
     */
    void setFieldValue(String key, Object value) {
        if (TextUtils.isEmpty(key))
            throw new IllegalArgumentException();

        fieldValues.put(key, value);
    }

    Object getFieldValue(String key) {
        return fieldValues.get(key);
    }

    /**
     * Removing an absent key does nothing.
     */
    void removeFieldValue(String key) {
        fieldValues.remove(key);
    }

    /**
     * 设置扩展属性
     *
     * @param key   键
     * @param value 值
     */
    public void setExtendValue(String key, Object value) {
        // Uses the same key rule as setFieldValue: a null or empty key throws, while a null value
        // is stored.
        if (TextUtils.isEmpty(key))
            throw new IllegalArgumentException();

        extendValues.put(key, value);
    }

    /**
     * 获取扩展属性
     *
     * @param key 键
     * @return 值
     */
    public Object getExtendValue(String key) {
        return extendValues.get(key);
    }

    public void removeExtendValue(String key) {
        extendValues.remove(key);
    }

    @Override
    public String toString() {
        return "BaseEntity{" +
                "fieldValues=" + fieldValues +
                ", extendValues=" + extendValues +
                '}';
    }

    /**
     * Two entities are equal when both maps hold equal entries, whatever their concrete subclass,
     * as long as both are BaseEntity instances.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseEntity)) return false;

        BaseEntity that = (BaseEntity) o;

        if (fieldValues != null ? !fieldValues.equals(that.fieldValues) : that.fieldValues != null) return false;
        return extendValues != null ? extendValues.equals(that.extendValues) : that.extendValues == null;

    }

    /**
     * Folds the two map hashes with multiplier 31, which agrees with equals. Because the maps are
     * mutable, changing a value after the entity is put in a hash-based collection changes its
     * hash.
     */
    @Override
    public int hashCode() {
        int result = fieldValues != null ? fieldValues.hashCode() : 0;
        result = 31 * result + (extendValues != null ? extendValues.hashCode() : 0);
        return result;
    }
}
