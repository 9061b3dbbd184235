// Part of the stand-in for Firebase Firestore (not served by Maven here): turns objects into the
// field maps the in-process store keeps, and field maps back into objects, the way the SDK maps
// Java beans. A property is named by its getter or setter (getFoo/isFoo/setFoo -> "foo") unless
// @PropertyName names it; a @DocumentId property takes the document's ID and is not stored.
// Stored values are normalised as the SDK stores them: whole numbers as Long, fractions as
// Double, enums as their names, beans as maps, and a server timestamp as the local time.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DocumentMapper {
    private DocumentMapper() {
    }

    static Map<String, Object> copy(Map<String, Object> data) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            copy.put(entry.getKey(), copyValue(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object value) {
        if (value instanceof Map) {
            return copy((Map<String, Object>) value);
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(copyValue(item));
            }
            return list;
        } else if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    /** The fields of a map or bean, as stored. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        if (data == null) {
            throw new IllegalArgumentException("Provided data must not be null.");
        }
        Object stored = toStored(data);
        if (!(stored instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: " + data.getClass().getName());
        }
        return (Map<String, Object>) stored;
    }

    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double) {
            return value;
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        } else if (value instanceof Float) {
            return ((Float) value).doubleValue();
        } else if (value instanceof Date) {
            // Dates and Timestamps are both stored as a Date here, so a raw read gives back a
            // Date, whereas Firestore stores either as a Timestamp and returns a Timestamp.
            return new Date(((Date) value).getTime());
        } else if (value instanceof Timestamp) {
            return ((Timestamp) value).toDate();
        } else if (value instanceof FieldValue) {
            return new Date();
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        } else if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Any key is turned into its string here, while Firestore's mapper rejects a map
                // whose keys are not strings.
                map.put(String.valueOf(entry.getKey()), toStored(entry.getValue()));
            }
            return map;
        } else if (value instanceof Iterable) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Iterable<?>) value) {
                list.add(toStored(item));
            }
            return list;
        } else if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        }
        return beanToMap(value);
    }

    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Only public getters are read here, while Firestore's mapper also serialises public
        // fields and honours @PropertyName placed on a field.
        for (Method method : bean.getClass().getMethods()) {
            String property = getterProperty(method);
            if (property == null || isDocumentId(bean.getClass(), method, property)) {
                continue;
            }
            PropertyName name = method.getAnnotation(PropertyName.class);
            try {
                map.put(name != null ? name.value() : property, toStored(method.invoke(bean)));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize property " + property, e);
            }
        }
        return map;
    }

    /** A new object of the class with the document's fields set on it. */
    static <T> T toObject(Map<String, Object> data, Class<T> type, String documentId) {
        T object;
        try {
            object = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. Class " + type.getName()
                    + " does not define a no-argument constructor.", e);
        }
        // Only setters are used here, so a public field without a setter stays unset, while
        // Firestore's mapper also fills public fields.
        for (Method method : type.getMethods()) {
            String property = setterProperty(method);
            if (property == null) {
                continue;
            }
            PropertyName name = method.getAnnotation(PropertyName.class);
            String field = name != null ? name.value() : property;
            try {
                if (isDocumentId(type, method, property)) {
                    method.invoke(object, documentId);
                } else if (data.containsKey(field)) {
                    method.invoke(object, fromStored(data.get(field), method.getGenericParameterTypes()[0]));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not deserialize property " + field, e);
            }
        }
        // A @DocumentId field without a public setter is set directly.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(DocumentId.class) && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        field.set(object, documentId);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("Could not set document ID on " + field.getName(), e);
                    }
                }
            }
        }
        return object;
    }

    private static Object fromStored(Object value, Type type) {
        Class<?> raw = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : type instanceof Class ? (Class<?>) type : Object.class;
        if (value == null) {
            if (raw.isPrimitive()) {
                throw new RuntimeException("Could not deserialize null to primitive " + raw.getName());
            }
            return null;
        }
        if (raw == int.class || raw == Integer.class) {
            // A Long outside the int range is silently truncated here, while Firestore's mapper
            // throws for it.
            return ((Number) value).intValue();
        } else if (raw == long.class || raw == Long.class) {
            return ((Number) value).longValue();
        } else if (raw == double.class || raw == Double.class) {
            return ((Number) value).doubleValue();
        } else if (raw == float.class || raw == Float.class) {
            return ((Number) value).floatValue();
        } else if (raw == boolean.class || raw == Boolean.class || raw == String.class) {
            return raw.isPrimitive() ? value : raw.cast(value);
        } else if (raw == Date.class) {
            return value;
        } else if (raw == Timestamp.class) {
            return new Timestamp((Date) value);
        } else if (raw.isEnum()) {
            return enumValue(raw, (String) value);
        } else if (List.class.isAssignableFrom(raw)) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(fromStored(element, item));
            }
            return list;
        } else if (Map.class.isAssignableFrom(raw)) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), fromStored(entry.getValue(), item));
            }
            return map;
        } else if (raw == Object.class) {
            return value;
        } else if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> fields = (Map<String, Object>) value;
            return toObject(fields, raw, null);
        }
        throw new RuntimeException("Could not deserialize a " + value.getClass().getName() + " to " + raw.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return decapitalize(name.substring(3));
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    private static String setterProperty(Method method) {
        String name = method.getName();
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
                || !name.startsWith("set") || name.length() <= 3) {
            return null;
        }
        return decapitalize(name.substring(3));
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /** Whether the property is marked @DocumentId on its accessor or on the field behind it. */
    private static boolean isDocumentId(Class<?> type, Method accessor, String property) {
        if (accessor.isAnnotationPresent(DocumentId.class)) {
            return true;
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(DocumentId.class)
                        && (field.getName().equals(property) || field.getName().equals("is" + Character.toUpperCase(property.charAt(0)) + property.substring(1)))) {
                    return true;
                }
            }
        }
        return false;
    }
}
