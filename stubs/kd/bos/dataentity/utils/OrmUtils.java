// Stand-in for the platform's object cloning helper.
package kd.bos.dataentity.utils;

import kd.bos.dataentity.entity.DynamicObject;

public class OrmUtils {

    /** A deep copy; with {@code clearPrimaryKey} the copy has no id, so a save gives it a new one. */
    public static Object clone(DynamicObject obj, boolean onlyDbProperty, boolean clearPrimaryKey) {
        DynamicObject copy = obj.copy();
        if (clearPrimaryKey) {
            copy.getValues().remove("id");
        }
        return copy;
    }
}
