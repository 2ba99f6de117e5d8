// Stand-in for the platform's query filter: property, operator and value, with and/or nests joined in order
// (an and binds tighter than an or), evaluated in memory against the values a path reaches.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<Object[]> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        nests.add(new Object[] {"and", filter});
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        nests.add(new Object[] {"or", filter});
        return this;
    }

    public QFilter or(String property, String cp, Object value) {
        return or(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    /** The property paths this filter and its nests name. */
    public List<String> getProperties() {
        List<String> paths = new ArrayList<>();
        paths.add(property);
        for (Object[] nest : nests) {
            paths.addAll(((QFilter) nest[1]).getProperties());
        }
        return paths;
    }

    /** True when the row, whose values per path {@code values} gives, passes. */
    public boolean test(Function<String, List<Object>> values) {
        boolean any = false;
        boolean group = matches(values.apply(property));
        for (Object[] nest : nests) {
            boolean next = ((QFilter) nest[1]).test(values);
            if ("and".equals(nest[0])) {
                group = group && next;
            } else {
                any = any || group;
                group = next;
            }
        }
        return any || group;
    }

    private boolean matches(List<Object> found) {
        if (found.isEmpty()) {
            found = Arrays.asList((Object) null);
        }
        for (Object v : found) {
            if (matches(DynamicObject.idOf(v))) {
                return true;
            }
        }
        return false;
    }

    private boolean matches(Object v) {
        switch (cp) {
            case "in":
            case "not in":
                boolean member = false;
                for (Object item : items()) {
                    member = member || compare(v, item) == 0;
                }
                return member != "not in".equals(cp);
            case "!=":
            case "<>":
                return compare(v, value) != 0;
            case ">=":
                return v != null && compare(v, value) >= 0;
            case "<=":
                return v != null && compare(v, value) <= 0;
            case ">":
                return v != null && compare(v, value) > 0;
            case "<":
                return v != null && compare(v, value) < 0;
            // Any operator not listed here, such as like, falls through to plain equality with the
            // value in this stub, whereas the platform's filter treats like as a pattern match.
            default:
                return compare(v, value) == 0;
        }
    }

    private Collection<?> items() {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        return value instanceof Object[] ? Arrays.asList((Object[]) value) : Arrays.asList(value);
    }

    /** Compares by kind: numbers, booleans, dates, else text; an object by its id. */
    public static int compare(Object a, Object b) {
        a = DynamicObject.idOf(a);
        b = DynamicObject.idOf(b);
        if (a == null || b == null) {
            return Objects.equals(a, b) ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Boolean || b instanceof Boolean) {
            return Boolean.compare(bool(a), bool(b));
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (number(a) && number(b)) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        return a.toString().compareTo(b.toString());
    }

    private static boolean bool(Object v) {
        return v instanceof Boolean ? (Boolean) v : "1".equals(v.toString()) || "true".equalsIgnoreCase(v.toString());
    }

    private static boolean number(Object v) {
        return v instanceof Number || v.toString().matches("-?\\d+(\\.\\d+)?");
    }

    @Override
    public String toString() {
        return property + " " + cp + " " + value + (nests.isEmpty() ? "" : " " + nests.size() + " nests");
    }
}
