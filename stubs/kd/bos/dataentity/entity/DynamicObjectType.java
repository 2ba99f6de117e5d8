// Stand-in for the platform's entity type: an open type that learns a property when a value is first set.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class DynamicObjectType {
    private final String name;
    private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();
    private final Map<String, DynamicObjectType> children = new HashMap<>();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public DataEntityPropertyCollection getProperties() {
        return properties;
    }

    /** Item type of the collection property {@code key} (entry rows, multi-select rows). */
    public synchronized DynamicObjectType childType(String key) {
        return children.computeIfAbsent(key, DynamicObjectType::new);
    }
}
