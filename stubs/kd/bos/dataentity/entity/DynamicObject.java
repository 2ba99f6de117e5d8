// Stand-in for the platform's data object: a value per property name, paths through references.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public Object getPkValue() {
        return values.get("id");
    }

    /** The values by property name, as stored. */
    public Map<String, Object> getValues() {
        return values;
    }

    /** The id of a reference, whether it holds an object or a bare id. */
    public static Object idOf(Object value) {
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }

    private Object raw(String name) {
        if (!values.containsKey(name) && name.endsWith("_id")) {
            return idOf(values.get(name.substring(0, name.length() - 3)));
        }
        return values.get(name);
    }

    public Object get(String path) {
        if (values.containsKey(path)) {
            return values.get(path);
        }
        int dot = path.indexOf('.');
        if (dot < 0) {
            return raw(path);
        }
        Object head = raw(path.substring(0, dot));
        String rest = path.substring(dot + 1);
        if ("id".equals(rest)) {
            return idOf(head);
        }
        return head instanceof DynamicObject ? ((DynamicObject) head).get(rest) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot > 0 && values.get(path.substring(0, dot)) instanceof DynamicObject) {
            ((DynamicObject) values.get(path.substring(0, dot))).set(path.substring(dot + 1), value);
            return;
        }
        if (path.endsWith("_id") && !values.containsKey(path)) {
            path = path.substring(0, path.length() - 3);
        }
        // Any name is added to the type here, unlike the platform, where setting a property the
        // entity type does not define throws an exception.
        type.getProperties().add(path);
        values.put(path, value);
    }

    public String getString(String path) {
        Object v = idOf(get(path));
        return v == null ? null : String.valueOf(v);
    }

    public long getLong(String path) {
        Object v = idOf(get(path));
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v == null || String.valueOf(v).trim().isEmpty() ? 0L : Long.parseLong(String.valueOf(v).trim());
    }

    public int getInt(String path) {
        return (int) getLong(path);
    }

    public BigDecimal getBigDecimal(String path) {
        Object v = get(path);
        if (v instanceof BigDecimal) {
            return (BigDecimal) v;
        }
        return v == null || String.valueOf(v).isEmpty() ? BigDecimal.ZERO : new BigDecimal(String.valueOf(v));
    }

    public boolean getBoolean(String path) {
        Object v = get(path);
        return v instanceof Boolean ? (Boolean) v : v != null && ("1".equals(v.toString()) || "true".equals(v.toString()));
    }

    public Date getDate(String path) {
        return (Date) get(path);
    }

    public DynamicObject getDynamicObject(String path) {
        Object v = get(path);
        return v instanceof DynamicObject ? (DynamicObject) v : null;
    }

    public ILocaleString getLocaleString(String path) {
        Object v = get(path);
        return v == null || v instanceof ILocaleString ? (ILocaleString) v : new LocaleString(v.toString());
    }

    /** The collection under {@code name}, made empty on first use. */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object v = values.get(name);
        if (!(v instanceof DynamicObjectCollection)) {
            v = new DynamicObjectCollection(type.childType(name), this);
            set(name, v);
        }
        return (DynamicObjectCollection) v;
    }

    /** A deep copy: rows, collections and referenced objects are copied too. */
    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject(type);
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            if (v instanceof DynamicObject) {
                v = ((DynamicObject) v).copy();
            } else if (v instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = new DynamicObjectCollection(((DynamicObjectCollection) v).getDynamicObjectType(), copy);
                for (DynamicObject row : (DynamicObjectCollection) v) {
                    rows.add(row.copy());
                }
                v = rows;
            }
            copy.values.put(e.getKey(), v);
        }
        return copy;
    }

    @Override
    public String toString() {
        return type.getName() + values;
    }
}
