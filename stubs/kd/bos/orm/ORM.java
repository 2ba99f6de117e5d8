// Stand-in for the platform's ORM: the one in-memory store (entity number -> rows by id) and its id counter.
package kd.bos.orm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class ORM {
    private static final AtomicLong IDS = new AtomicLong(100000L);
    private static final Map<String, Map<Object, DynamicObject>> TABLES = new ConcurrentHashMap<>();

    public static ORM create() {
        return new ORM();
    }

    public long genLongId(String entityNumber) {
        return IDS.incrementAndGet();
    }

    /** Gives an id to the object and to each of its entry rows that has none. */
    public void setPrimaryKey(DynamicObject obj) {
        Object id = obj.getPkValue();
        if (id == null || "0".equals(id.toString())) {
            obj.set("id", genLongId(obj.getDynamicObjectType().getName()));
        }
        for (Object value : new ArrayList<>(obj.getValues().values())) {
            if (value instanceof DynamicObjectCollection) {
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    setPrimaryKey(row);
                }
            }
        }
    }

    /** The rows of an entity by id, in saving order. */
    public static Map<Object, DynamicObject> table(String entityNumber) {
        return TABLES.computeIfAbsent(entityNumber, k -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>()));
    }

    /** Copies of the saved rows of an entity. */
    public static List<DynamicObject> rows(String entityNumber) {
        List<DynamicObject> rows = new ArrayList<>();
        for (DynamicObject row : table(entityNumber).values()) {
            rows.add(row.copy());
        }
        return rows;
    }

    /** Empties the store. */
    public static void clear() {
        TABLES.clear();
    }
}
