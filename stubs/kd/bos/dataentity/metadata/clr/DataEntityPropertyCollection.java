// Stand-in for the platform's property list of an entity type: the names the type has learnt.
package kd.bos.dataentity.metadata.clr;

import java.util.LinkedHashSet;

public class DataEntityPropertyCollection extends LinkedHashSet<String> {

    public boolean containsKey(String name) {
        return contains(name);
    }
}
