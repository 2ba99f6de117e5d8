// Stand-in for the platform's delete service over the in-memory store.
package kd.bos.servicehelper.operation;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class DeleteServiceHelper {

    public static int delete(String entityName, QFilter[] filters) {
        Map<Object, DynamicObject> table = ORM.table(entityName);
        int before = table.size();
        table.values().removeIf(obj -> QueryServiceHelper.matches(obj, filters));
        return before - table.size();
    }

    public static void delete(MainEntityType type, Object[] pks) {
        for (Object pk : pks) {
            ORM.table(type.getName()).remove(BusinessDataServiceHelper.key(pk));
        }
    }
}
