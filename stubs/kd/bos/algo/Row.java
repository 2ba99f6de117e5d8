// Stand-in for one row of the platform's query result set: null for no value.
package kd.bos.algo;

import kd.bos.dataentity.entity.DynamicObject;

public class Row {
    private final DynamicObject row;

    Row(DynamicObject row) {
        this.row = row;
    }

    public Long getLong(String column) {
        return row.get(column) == null ? null : row.getLong(column);
    }

    public String getString(String column) {
        return row.getString(column);
    }
}
