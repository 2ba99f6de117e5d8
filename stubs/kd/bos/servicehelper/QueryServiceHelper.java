// Stand-in for the platform's query service: flat rows from the in-memory store, one per entry row when the
// select list or a filter reaches into an entry collection.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        return query(entityName, selectFields, filters, null);
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBy) {
        List<String> paths = new ArrayList<>();
        List<String> columns = new ArrayList<>();
        for (String item : selectFields.split(",")) {
            String[] parts = item.trim().split("\\s+");
            paths.add(parts[0]);
            columns.add(parts[parts.length - 1]);
        }
        List<String> reach = new ArrayList<>(paths);
        for (QFilter filter : filters == null ? new QFilter[0] : filters) {
            reach.addAll(filter.getProperties());
        }
        List<Function<String, List<Object>>> found = new ArrayList<>();
        for (DynamicObject bill : ORM.rows(entityName)) {
            String entry = null;
            for (String path : reach) {
                int dot = path.indexOf('.');
                if (entry == null && dot > 0 && bill.getValues().get(path.substring(0, dot)) instanceof DynamicObjectCollection) {
                    entry = path.substring(0, dot);
                }
            }
            List<DynamicObject> rows = entry == null ? Collections.singletonList((DynamicObject) null) : bill.getDynamicObjectCollection(entry);
            for (DynamicObject row : rows.isEmpty() ? Collections.singletonList((DynamicObject) null) : rows) {
                String key = entry + ".";
                Function<String, List<Object>> values = path -> row != null && path.startsWith(key)
                        ? values(row, path.substring(key.length())) : values(bill, path);
                if (matches(values, filters)) {
                    found.add(values);
                }
            }
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            found.sort((a, b) -> {
                for (String order : orderBy.split(",")) {
                    String[] parts = order.trim().split("\\s+");
                    int c = QFilter.compare(first(a.apply(parts[0])), first(b.apply(parts[0])));
                    if (c != 0) {
                        return parts.length > 1 && "desc".equalsIgnoreCase(parts[1]) ? -c : c;
                    }
                }
                return 0;
            });
        }
        DynamicObjectType type = new DynamicObjectType(entityName);
        DynamicObjectCollection result = new DynamicObjectCollection(type, null);
        for (Function<String, List<Object>> values : found) {
            DynamicObject row = new DynamicObject(type);
            for (int i = 0; i < paths.size(); i++) {
                row.getValues().put(columns.get(i), DynamicObject.idOf(first(values.apply(paths.get(i)))));
                type.getProperties().add(columns.get(i));
            }
            result.add(row);
        }
        return result;
    }

    /**
     * algoKey is ignored, and the DataSet wraps rows already read into memory by query, rather
     * than a result set the platform reads from the database as it is iterated.
     */
    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBy) {
        return new DataSet(query(entityName, selectFields, filters, orderBy));
    }

    public static boolean exists(String entityName, QFilter[] filters) {
        return !query(entityName, "id", filters).isEmpty();
    }

    /** True when the object passes every filter; a path through an entry passes when one row does. */
    public static boolean matches(DynamicObject obj, QFilter[] filters) {
        return matches(path -> values(obj, path), filters);
    }

    private static boolean matches(Function<String, List<Object>> values, QFilter[] filters) {
        for (QFilter filter : filters == null ? new QFilter[0] : filters) {
            if (filter != null && !filter.test(values)) {
                return false;
            }
        }
        return true;
    }

    private static Object first(List<Object> values) {
        return values.isEmpty() ? null : values.get(0);
    }

    /** Every value that {@code path} reaches from {@code base}, through references and collections. */
    public static List<Object> values(Object base, String path) {
        List<Object> out = new ArrayList<>();
        if (base instanceof DynamicObjectCollection) {
            for (DynamicObject row : (DynamicObjectCollection) base) {
                out.addAll(values(row, path));
            }
            return out;
        }
        int dot = path.indexOf('.');
        if (!(base instanceof DynamicObject)) {
            out.add(null);
        } else if (dot < 0 || ((DynamicObject) base).getValues().containsKey(path)) {
            out.add(((DynamicObject) base).get(path));
        } else {
            Object head = ((DynamicObject) base).get(path.substring(0, dot));
            String rest = path.substring(dot + 1);
            if ("id".equals(rest) && !(head instanceof DynamicObjectCollection)) {
                out.add(DynamicObject.idOf(head));
            } else {
                out.addAll(values(head, rest));
            }
        }
        return out;
    }
}
