/*
 * Wraps a request bean created by reflection and flattens its instance fields, inherited ones
 * first, into an ordered map for sending.
 */
package com.privanor.net;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 请求参数的包装：持有一个请求 Bean，并可把它的字段（含父类字段）展开为 Map
 */

public class RequestBase<T> {

    private T bean;

    /**
     * Needs an accessible no-argument constructor; otherwise creation fails with
     * IllegalArgumentException carrying the cause.
     */
    public RequestBase(Class<T> clazz) {
        try {
            bean = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot instantiate " + clazz.getName(), e);
        }
    }

    public T getBean() {
        return bean;
    }

    /**
     * 以字段名为键展开请求 Bean，父类字段在前，值为 null 的字段不放入
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Map getRequestMap() {
        Map map = new LinkedHashMap();
        List<Class<?>> hierarchy = new ArrayList<>();
        // Inserting each class at the front makes the topmost superclass come first in the walk.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, transient and synthetic fields are skipped; primitive fields box to
                // non-null values and so always appear.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value != null) {
                        // If a subclass field shares a superclass field's name, the subclass value
                        // overwrites it, but the key keeps its earlier position in the
                        // LinkedHashMap.
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
