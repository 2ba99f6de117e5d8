// Stand-in for the platform's operation service: "save" saves, "delete" deletes; other operations have no
// handler here and succeed.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperationResult;

public class OperationServiceHelper {

    public static OperationResult executeOperate(String operationKey, String entityNumber, DynamicObject[] objs, OperateOption option) {
        if ("save".equals(operationKey)) {
            SaveServiceHelper.save(objs);
        }
        // Every object is reported successful; the platform runs the operation's validators and
        // plug-ins, which can fail.
        OperationResult result = new OperationResult();
        result.setBillCount(objs.length);
        for (DynamicObject obj : objs) {
            result.getSuccessPkIds().add(obj.getPkValue());
        }
        if ("delete".equals(operationKey)) {
            DeleteServiceHelper.delete(EntityMetadataCache.getDataEntityType(entityNumber), result.getSuccessPkIds().toArray());
        }
        return result;
    }
}
