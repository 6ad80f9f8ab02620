package com.tellator.sandcat.common.collections;

import java.util.Map;

/**
 * Typed access to maps of boxed numbers, such as the value maps of a profile. A missing key reads
 * as the given default value.
 */
public abstract class MapUtil {

    public static int getInt(Map map, Object key, int defaultValue) {
        Object value = map.get(key);
        return value == null ? defaultValue : ((Number) value).intValue();
    }

    public static long getLong(Map map, Object key, long defaultValue) {
        Object value = map.get(key);
        return value == null ? defaultValue : ((Number) value).longValue();
    }

    public static short getShort(Map map, Object key, short defaultValue) {
        Object value = map.get(key);
        return value == null ? defaultValue : ((Number) value).shortValue();
    }

    public static float getFloat(Map map, Object key, float defaultValue) {
        Object value = map.get(key);
        return value == null ? defaultValue : ((Number) value).floatValue();
    }

    public static int get(Map map, Object key, int defaultValue) {
        return getInt(map, key, defaultValue);
    }

    public static long get(Map map, Object key, long defaultValue) {
        return getLong(map, key, defaultValue);
    }

    public static short get(Map map, Object key, short defaultValue) {
        return getShort(map, key, defaultValue);
    }

    public static float get(Map map, Object key, float defaultValue) {
        return getFloat(map, key, defaultValue);
    }

    public static void put(Map map, Object key, short value) {
        map.put(key, Short.valueOf(value));
    }

    /** Adds the amount to the stored value; a missing value counts as 0. */
    public static void add(Map map, Object key, int amount) {
        map.put(key, Integer.valueOf(getInt(map, key, 0) + amount));
    }

    /** Adds the amount to the stored value; a missing value counts as 0. */
    public static void add(Map map, Object key, short amount) {
        map.put(key, Short.valueOf((short) (getShort(map, key, (short) 0) + amount)));
    }

    /** Adds the amount to the stored value; a missing value counts as 0. */
    public static void add(Map map, Object key, float amount) {
        map.put(key, Float.valueOf(getFloat(map, key, 0f) + amount));
    }

    /** Same as {@link #add(Map, Object, float)}. */
    public static void increment(Map map, Object key, float amount) {
        add(map, key, amount);
    }

}
