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
        Object value = plain(JSON.parse(json));
        if (Set.class.isAssignableFrom(type) && value instanceof Collection) {
            value = new LinkedHashSet<>((Collection<?>) value);
        }
        return type.cast(value);
    }

    /** Plain JSON values: a data object as its values, maps keyed by text, lists, whole numbers as longs. */
    private static Object plain(Object value) {
        if (value instanceof DynamicObject) {
            return plain(((DynamicObject) value).getValues());
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), plain(e.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(plain(item));
            }
            return list;
        }
        return value instanceof Integer ? Long.valueOf((Integer) value) : value;
    }
}
