// Stand-in for the platform's save service: ids for new objects and rows, a copy kept in the store.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

    public static Object[] save(DynamicObject[] objs) {
        for (DynamicObject obj : objs) {
            ORM.create().setPrimaryKey(obj);
            ORM.table(obj.getDynamicObjectType().getName()).put(BusinessDataServiceHelper.key(obj.getPkValue()), obj.copy());
        }
        return objs;
    }
}
