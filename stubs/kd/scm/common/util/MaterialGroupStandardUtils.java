// Stand-in for the purchase modules' material group standard helper. Rule: the standard of a bill type is the
// first saved "bd_materialgroupstandard" row whose billtype is that type, else the first saved one; null when
// there is none.
package kd.scm.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;

public class MaterialGroupStandardUtils {

    public static Long getMaterialGroupType(String billtype) {
        Long found = null;
        for (DynamicObject standard : ORM.rows("bd_materialgroupstandard")) {
            if (billtype.equals(standard.getString("billtype"))) {
                return standard.getLong("id");
            }
            found = found == null ? (Long) standard.getLong("id") : found;
        }
        return found;
    }
}
