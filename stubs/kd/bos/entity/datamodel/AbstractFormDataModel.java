// Stand-in for the platform's form data model over one bill object: header values, entry values by row index
// (a field belongs to the entry whose rows know it, else to the header when it knows it, else to the first
// entry), and a current row per entry.
package kd.bos.entity.datamodel;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class AbstractFormDataModel implements IDataModel {
    private final DynamicObject bill;
    private final String[] entryKeys;
    private final Map<String, Integer> currentRows = new HashMap<>();

    public AbstractFormDataModel(DynamicObject bill, String... entryKeys) {
        this.bill = bill;
        this.entryKeys = entryKeys;
    }

    public void setEntryCurrentRowIndex(String entryKey, int rowIndex) {
        currentRows.put(entryKey, rowIndex);
    }

    @Override
    public int getEntryCurrentRowIndex(String entryKey) {
        return currentRows.getOrDefault(entryKey, -1);
    }

    @Override
    public DynamicObject getDataEntity() {
        return bill;
    }

    @Override
    public DynamicObject getEntryRowEntity(String entryKey, int rowIndex) {
        return getEntryEntity(entryKey).get(rowIndex);
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return bill.getDynamicObjectCollection(entryKey);
    }

    private DynamicObject target(String name, int rowIndex) {
        String entry = null;
        for (String key : entryKeys) {
            if (getEntryEntity(key).getDynamicObjectType().getProperties().containsKey(name)) {
                entry = key;
            }
        }
        if (entry == null && (entryKeys.length == 0 || bill.getDynamicObjectType().getProperties().containsKey(name))) {
            return bill;
        }
        DynamicObjectCollection rows = getEntryEntity(entry == null ? entryKeys[0] : entry);
        return rowIndex >= 0 && rowIndex < rows.size() ? rows.get(rowIndex) : null;
    }

    @Override
    public Object getValue(String name) {
        return bill.get(name);
    }

    @Override
    public Object getValue(String name, int rowIndex) {
        DynamicObject target = target(name, rowIndex);
        return target == null ? null : target.get(name);
    }

    @Override
    public void setValue(String name, Object value) {
        bill.set(name, value);
    }

    @Override
    public void setValue(String name, Object value, int rowIndex) {
        DynamicObject target = target(name, rowIndex);
        if (target != null) {
            target.set(name, value);
        }
    }

    public void deleteEntryData(String entryKey) {
        getEntryEntity(entryKey).clear();
    }

    /** No change events fire in the stand-in, so there is nothing to hold back. */
    public void beginInit() {
    }

    public void endInit() {
    }

    public void batchCreateNewEntryRow(String entryKey, TableValueSetter values) {
        for (Map<String, Object> row : values.getRows()) {
            DynamicObject entryRow = getEntryEntity(entryKey).addNew();
            row.forEach(entryRow::set);
        }
    }
}
