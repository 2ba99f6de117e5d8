/*
 * Writes sets of base data ids into multi-select base data collections, keyed by the fbasedataid
 * column.
 */
package kd.scm.pssc.common.utils;

import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 多选基础资料工具类
 *
 */
public class MultiBasedataUtils {

    public static void setMultiBasedataForBillObj(DynamicObject billObj, Set<Long> baseDataIdSet,String multiFieldName){
        DynamicObjectCollection rows = billObj.getDynamicObjectCollection(multiFieldName);
        // Every existing row is removed first, so afterwards the field holds exactly the given
        // ids.
        rows.removeAll(rows);
        //单据对象基础资料字段被重新赋值----新增行
        for(long baseDataId : baseDataIdSet){
            DynamicObject row = rows.addNew();
            row.set("fbasedataid",baseDataId);
        }
    }

    /**
     * Appends only ids not already on the row and keeps the existing ones. The caller's set loses
     * those already-present ids as a side effect.
     */
    public static void setMultiBasedataForEntryRow(DynamicObject currentRow, Set<Long> baseDataIdSet,String multiFieldName){
        DynamicObjectCollection multiBaseDatas = currentRow.getDynamicObjectCollection(multiFieldName);
        //之前已选中的资料id
        Set<Long> currentIdSet = multiBaseDatas.stream().map(row -> row.getLong("fbasedataid.id")).collect(Collectors.toSet());
        //排除已存在的资料
        baseDataIdSet.removeAll(currentIdSet);
        //单据行上新增资料行
        for(long baseDataId : baseDataIdSet){
            DynamicObject newBaseData = multiBaseDatas.addNew();
            newBaseData.set("fbasedataid",baseDataId);
        }
    }
}
