/*
 * Loads every enabled sourcing target once and returns a lookup from target code to id, for
 * turning codes in incoming parameters into record ids.
 */
package kd.scm.pssc.common.utils;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 寻源目标参数转换工具类
 */
public class PsscReqTargetUtil {
    /**
     * 获取寻源目标编码与ID对应的MAP
     *
     * @return 编码：ID 对应的MAP
     */
    public static Map<String, Long> getTargetNumberIdMap() {
        Map<String, Long> numberIdMap = new HashMap<>(8);
        // 获取已启用的寻源目标
        QFilter filter = new QFilter("enable", "=", "1");
        // Only the id and number fields are loaded, since nothing else is needed for the map.
        DynamicObject[] reqTargetObjs = BusinessDataServiceHelper.load("pssc_reqtarget", "id,number", filter.toArray());
        for (DynamicObject reqTarget : reqTargetObjs) {
            String number = reqTarget.getString("number");
            // If two enabled targets share a code, the one loaded later replaces the earlier id.
            numberIdMap.put(number, reqTarget.getLong("id"));
        }
        return numberIdMap;
    }
}
