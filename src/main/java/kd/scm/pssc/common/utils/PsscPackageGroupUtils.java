/*
 * Maintains "package group" settings for purchasing tasks. switchToUnDefault keeps at most one
 * default group per handler by clearing the default flag on that handler's other saved groups.
 * dealUnPackageData collects per-row handler and material ids into a map keyed by row id.
 * dealPackageGroupInfos copies the resulting tags back onto rows by task id, and validateBaseData
 * reports duplicate codes across rows of an entry.
 */
package kd.scm.pssc.common.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 打包分组工具类
 */
public class PsscPackageGroupUtils {

    /**
     * 将同一处理人的其他打包分组设为非默认
     * 
     * @param bills 单据集合
     */
    public static void switchToUnDefault(DynamicObject[] bills){
        // Only bills flagged as default are recorded, keyed by handler. If several default bills
        // share a handler, the last one replaces the earlier ones, and only that last id is
        // excluded from the reset below.
        Map<Long,Long> userMapToBillIds = new HashMap<>(bills.length);
        for(DynamicObject bill : bills){
            long handleUser = bill.getLong("handleuser_id");
            boolean aDefault = bill.getBoolean("default");
            if(aDefault){
                userMapToBillIds.put(handleUser,bill.getLong("id"));
            }
        }
        Set<Long> userIds = userMapToBillIds.keySet();
        Collection<Long> values = userMapToBillIds.values();

        // No default bills means nothing to reset, so the load and save are skipped.
        if(userIds.size() > 0){
            // Loads every group of the affected handlers except the bills being kept as default,
            // clears their flag, and saves them in one batch.
            DynamicObject[] waitDealInfos = BusinessDataServiceHelper.load("pssc_grouppackage", "default,handleuser", new QFilter[] {
                    new QFilter("handleuser.id", "in", userIds),
                    new QFilter("id", "not in", values)
            });
            for(DynamicObject waitDealInfo : waitDealInfos){
                waitDealInfo.set("default",Boolean.FALSE);
            }
            SaveServiceHelper.save(waitDealInfos);
        }
    }

    /**
     * 保存待处理数据
     * @param row 单据行
     * @param unDealRows 待处理 数据
     * @param isPurMaster 是否取物料主数据ID
     */
    public static void dealUnPackageData(DynamicObject row,Map<Long, JSONObject> unDealRows,boolean isPurMaster){
        if(row == null || unDealRows == null)return;
        JSONObject json = new JSONObject();
        Object handleuser = row.get("handleuser");
        // The handler field may hold a bare id or a loaded reference, so the id is read from
        // "handleuser" or "handleuser_id" to match.
        if(handleuser instanceof Long){
            json.put("hander",row.getLong("handleuser"));
        }else{
            json.put("hander",row.getLong("handleuser_id"));
        }
        // When isPurMaster is set, the material's master id is stored instead of the material's
        // own id.
        if(isPurMaster){
            json.put("material",row.getLong("material.masterid_id"));
        }else{
            json.put("material",row.getLong("material.id"));
        }
        // Keyed by row id, so processing the same row twice replaces its earlier entry.
        unDealRows.put(row.getLong("id"),json);
    }

    /**
     * 处理打包分组信息
     * 
     * @param entryEntity 待办集合
     * @param packageGroupInfo 打包分组信息 key-功能分配ID，  value hander-处办人，material-物料ID，tag-分组标签
     * @param property 功能ID字段名字
     */
    public static void dealPackageGroupInfos(DynamicObjectCollection entryEntity, Map<Long,JSONObject> packageGroupInfo,String property){
        if(entryEntity == null || packageGroupInfo == null)return;
        for(DynamicObject row : entryEntity){
            dealPackageGroupInfo(row,packageGroupInfo,property);
        }
    }

    /**
     * 处理打包分组信息
     * @param row         待办对象分录
     * @param packageGroupInfo 分组打包信息 key-功能分配ID value-数据 hander－处理人，material-物料id，tag-分组标签
     * @param property 功能ID字段名字
     */
    public static void dealPackageGroupInfo(DynamicObject row, Map<Long,JSONObject> packageGroupInfo,String property){
        if(row == null || packageGroupInfo == null)return;
        // The id field is chosen by the caller through property and is used to look up the group
        // info built for that task.
        long taskId = row.getLong(property);  // 功能分配Id
        JSONObject jsonObject = packageGroupInfo.get(taskId);

        // Rows with no info or no "tag" keep their current packagegroup value.
        if(jsonObject != null && jsonObject.containsKey("tag")){
            String tag = jsonObject.getString("tag");
            row.set("packagegroup",tag);
        }
    }

    /**
     * 校验重复数据
     * 
     * @param property 需要校验的字段名字
     * @param baseDataMap 用于存储数据 key-> 基础资料编码 val-> 第几行出现
     * @param rowIndex 行号，用于提示
     * @param number 基础资料编码
     * @return 校验结果
     */
    public static String validateBaseData(String property,Map<String,Integer> baseDataMap,int rowIndex,String number){
        // Blank codes are never recorded or reported and always give "".
        if(StringUtils.isNotBlank(number)){
            // The map keeps the first row where a code appeared. For example, code M01 at row 2
            // and again at row 5 yields the message with rows 2 and 5, and a third copy at row 7
            // still names row 2.
            if(baseDataMap.containsKey(number)){
                Integer index = baseDataMap.get(number);
                if(index != null){
                    // Only the property "category" selects the material-category wording; any
                    // other property uses the material-code wording.
                    if(StringUtils.equals(property,"category")){
                        return String.format(ResManager.loadKDString("第%1$s,%2$s行物料分类编码重复，请修改。","PsscPackageGroupUtils_0","scm-pssc-common"),index,rowIndex);
                    }
                    return String.format(ResManager.loadKDString("第%1$s,%2$s行物料编码重复，请修改。","PsscPackageGroupUtils_1","scm-pssc-common"),index,rowIndex);
                }
            }else{
                baseDataMap.put(number,rowIndex);
            }
        }
        return "";
    }
}
