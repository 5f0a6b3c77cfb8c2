// Part of the Cloud Firestore stand-in (com.google.firebase.firestore), written for this project:
// how values are stored (copied into HashMap/ArrayList, whole numbers as Long, fractions as Double,
// other objects as maps of their fields) and how writes and FieldValue markers apply to them.
package com.google.firebase.firestore;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Values {
    private Values() {
    }

    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof FieldValue) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        // Enums become toString() and characters become a String here; Firebase stores an enum's
        // name() and rejects Character.
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        // Dates stay java.util.Date when read back, where Firebase gives Timestamp.
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof Map || !(value instanceof Collection || value.getClass().isArray())) {
            return toStoredMap(value);
        }
        List<Object> list = new ArrayList<>();
        if (value instanceof Collection) {
            for (Object element : (Collection<?>) value) {
                list.add(toStored(element));
            }
        } else {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(toStored(Array.get(value, i)));
            }
        }
        return list;
    }

    static Map<String, Object> toStoredMap(Object value) {
        Map<String, Object> map = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toStored(entry.getValue()));
            }
            return map;
        }
        // Any other object: its instance fields, under their own names.
        for (Class<?> type = value.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    map.put(field.getName(), toStored(field.get(value)));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    throw new IllegalArgumentException("Cannot store field " + field.getName() + " of " + type, e);
                }
            }
        }
        return map;
    }

    static Object copy(Object value) {
        if (value instanceof Map) {
            return copyMap((Map<String, Object>) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(copy(element));
            }
            return list;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    static Map<String, Object> copyMap(Map<String, Object> map) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** Writes stored-form fields into target: maps merge into maps, markers apply, other values replace. */
    static void mergeInto(Map<String, Object> target, Map<String, Object> fields) {
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            Object value = entry.getValue();
            Object existing = target.get(entry.getKey());
            if (value instanceof Map) {
                Map<String, Object> child = existing instanceof Map ? (Map<String, Object>) existing : new HashMap<>();
                mergeInto(child, (Map<String, Object>) value);
                target.put(entry.getKey(), child);
            } else {
                put(target, entry.getKey(), value);
            }
        }
    }

    /** Sets a dotted field path, making the maps on the way; a map value replaces what was there. */
    static void putPath(Map<String, Object> fields, String path, Object value) {
        Map<String, Object> parent = parentOf(fields, path, true);
        if (value instanceof Map) {
            Map<String, Object> child = new HashMap<>();
            mergeInto(child, (Map<String, Object>) value);
            parent.put(lastKey(path), child);
        } else {
            put(parent, lastKey(path), value);
        }
    }

    private static void put(Map<String, Object> target, String key, Object value) {
        if (!(value instanceof FieldValue)) {
            target.put(key, copy(value));
            return;
        }
        FieldValue marker = (FieldValue) value;
        if (marker.kind == FieldValue.Kind.DELETE) {
            target.remove(key);
            return;
        }
        Object existing = target.get(key);
        List<Object> list = existing instanceof List ? (List<Object>) existing : new ArrayList<>();
        for (Object element : marker.elements) {
            Object stored = toStored(element);
            if (marker.kind == FieldValue.Kind.ARRAY_UNION) {
                if (!list.contains(stored)) {
                    list.add(stored);
                }
            } else {
                while (list.remove(stored)) {
                    // removes every equal element
                }
            }
        }
        target.put(key, list);
    }

    /** The map holding the last key of a dotted path; null (or made, when create) where a step is missing. */
    static Map<String, Object> parentOf(Map<String, Object> fields, String path, boolean create) {
        String[] keys = path.split("\\.");
        Map<String, Object> current = fields;
        for (int i = 0; current != null && i < keys.length - 1; i++) {
            Object next = current.get(keys[i]);
            if (!(next instanceof Map) && create) {
                next = new HashMap<String, Object>();
                current.put(keys[i], next);
            }
            current = next instanceof Map ? (Map<String, Object>) next : null;
        }
        return current;
    }

    static String lastKey(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    static boolean equal(Object first, Object second) {
        if (first instanceof Number && second instanceof Number) {
            return ((Number) first).doubleValue() == ((Number) second).doubleValue();
        }
        return first == null ? second == null : first.equals(second);
    }

    /** Order for orderBy: null first, then numbers, then other values of one type by their own order. */
    static int compare(Object first, Object second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        if (first instanceof Number && second instanceof Number) {
            return Double.compare(((Number) first).doubleValue(), ((Number) second).doubleValue());
        }
        if (first instanceof Comparable && first.getClass() == second.getClass()) {
            return ((Comparable<Object>) first).compareTo(second);
        }
        return first.getClass().getName().compareTo(second.getClass().getName());
    }
}
