// Stand-in for the platform's entry grid: its field keys.
package kd.bos.form.control;

import java.util.List;

public class EntryGrid extends Control {
    private final List<String> fieldKeys;

    public EntryGrid(String key, List<String> fieldKeys) {
        super(key);
        this.fieldKeys = fieldKeys;
    }

    public List<String> getFieldKeys() {
        return fieldKeys;
    }
}
