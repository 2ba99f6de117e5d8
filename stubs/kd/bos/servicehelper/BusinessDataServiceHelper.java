// Stand-in for the platform's data loading service: copies of rows in the in-memory store.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
    }

    /** Whole objects that pass the filters; the field list is not needed in memory. */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject obj : ORM.rows(entityName)) {
            if (QueryServiceHelper.matches(obj, filters)) {
                found.add(obj);
            }
        }
        return found.toArray(new DynamicObject[0]);
    }

    public static DynamicObject[] load(Object[] pks, DynamicObjectType type) {
        List<DynamicObject> found = new ArrayList<>();
        for (Object pk : pks) {
            DynamicObject obj = loadRefence(pk, type);
            if (obj != null) {
                found.add(obj);
            }
        }
        return found.toArray(new DynamicObject[0]);
    }

    public static DynamicObject loadSingle(Object pk, String entityName) {
        return loadRefence(pk, EntityMetadataCache.getDataEntityType(entityName));
    }

    public static DynamicObject loadRefence(Object pk, DynamicObjectType type) {
        DynamicObject obj = ORM.table(type.getName()).get(key(pk));
        return obj == null ? null : obj.copy();
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, QFilter[] filters) {
        Map<Object, DynamicObject> found = new LinkedHashMap<>();
        for (DynamicObject obj : load(entityName, "id", filters)) {
            found.put(obj.getPkValue(), obj);
        }
        return found;
    }

    /** A stored id: a number written as text is the number. */
    public static Object key(Object pk) {
        return pk != null && pk.toString().matches("-?\\d+") ? Long.valueOf(pk.toString()) : pk;
    }
}
