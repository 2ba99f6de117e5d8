// Stand-in for the platform's query result set: the query's rows, iterated once and closed.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class DataSet implements Iterable<Row>, AutoCloseable {
    private final List<Row> rows = new ArrayList<>();

    public DataSet(List<DynamicObject> rows) {
        for (DynamicObject row : rows) {
            this.rows.add(new Row(row));
        }
    }

    @Override
    public Iterator<Row> iterator() {
        return rows.iterator();
    }

    @Override
    public void close() {
        rows.clear();
    }
}
