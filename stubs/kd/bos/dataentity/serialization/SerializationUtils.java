// Stand-in for the platform's JSON serialization, handed on to fastjson; data objects are written as their
// values, and whole numbers read back as longs (the platform's ids).
package kd.bos.dataentity.serialization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;

public class SerializationUtils {

    public static String toJsonString(Object obj) {
        return JSON.toJSONString(plain(obj));
    }

    public static <T> T fromJsonString(String json, Class<T> type) {
        Object value = read(JSON.parse(json));
        if (Set.class.isAssignableFrom(type) && value instanceof Collection) {
            value = new LinkedHashSet<>((Collection<?>) value);
        }
        return type.cast(value);
    }

    private static Object plain(Object obj) {
        if (obj instanceof DynamicObject) {
            return plain(((DynamicObject) obj).getValues());
        }
        if (obj instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) obj).entrySet()) {
                map.put(String.valueOf(e.getKey()), plain(e.getValue()));
            }
            return map;
        }
        if (obj instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) obj) {
                list.add(plain(item));
            }
            return list;
        }
        return obj;
    }

    private static Object read(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), read(e.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(read(item));
            }
            return list;
        }
        return value instanceof Integer ? Long.valueOf((Integer) value) : value;
    }
}
