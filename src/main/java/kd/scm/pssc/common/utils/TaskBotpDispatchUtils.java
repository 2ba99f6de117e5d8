/*
 * Pushes selected to-do tasks from pssc_mytask, each tied to a purchase request entry, into
 * downstream bills through BOTP conversion. doPush picks a branch by operation key. The order and
 * demand branches work the same way: they get grouping fields from getSplitTaskProperties, load
 * the tasks with getSelectedTaskData, and group the source entries by makeRowKey so each group
 * becomes one push. Success and failure results are collected and handed to
 * PsscTaskPoolUtil.dealResult. The project branch passes its fields and ids straight to
 * PsscTaskToSrcProjectHelper.
 */
package kd.scm.pssc.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.entity.botp.runtime.PushArgs;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.extplugin.PluginProxy;
import kd.bos.form.IFormView;
import kd.bos.form.plugin.botp.jobtask.BackgroundTaskManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.botp.ConvertServiceHelper;
import kd.scm.pssc.common.helper.PsscTaskToSrcProjectHelper;
import kd.sdk.scm.pssc.task.IPsscTaskSplitBillBasis;

/**
 * @Description 待办池下推工具
 */
public final class TaskBotpDispatchUtils {

    /**
     * Separator placed between property values in a group key, so values "A" and "B" give the key
     * "A|B".
     */
    private  static final Character SPLITE='|';

    /**
     * Each key routes to one push branch; any other key, including null, does nothing.
     */
    public static void doPush(IFormView view, Object[] pkIds, String operateKey) {

        if ("pushsrcdemand".equals(operateKey)){ //任务下推需求
            pushsrcdemand(view, pkIds);
        } else if ("pushorder".equals(operateKey)){ //任务下推订单
            pushorder(view, pkIds);
        } else if ("pushsrcproject".equals(operateKey)){ // 寻源任务下推创建立项
            pushproject(view, pkIds);
        }
    }

    /**
     * Project pushing uses sourceorg, sourcetype, srctype and packagegroup, plus any fields added
     * by extensions, and leaves grouping and pushing to the helper.
     */
    private static void pushproject(IFormView view, Object[] pkIds) {
        List<String> properties = getSplitTaskProperties("pushsrcproject");
        PsscTaskToSrcProjectHelper.pushSrcProject(properties,pkIds,view);
    }

    /**
     * 下推訂單
     */
    private static void pushorder(IFormView view, Object[] pkIds) {

        // By default only packagegroup splits orders, so all selected tasks in one package group
        // go into a single push.
        List<String> properties = getSplitTaskProperties("order");

        DynamicObjectCollection tasks = getSelectedTaskData(properties, pkIds);
        Map<String, List<ListSelectedRow>> taskGroupMap = new HashMap<String, List<ListSelectedRow>>(1);
        for (DynamicObject task : tasks) {
            String groupKey = makeRowKey(task, properties);
            List<ListSelectedRow> listSelectedRows = taskGroupMap.get(groupKey);
            if (listSelectedRows == null) {
                listSelectedRows = new ArrayList<>(8);
                taskGroupMap.put(groupKey, listSelectedRows);
            }
            ListSelectedRow row = new ListSelectedRow();
            // Both ids must parse as long values; otherwise NumberFormatException stops the whole
            // loop before any group is pushed.
            row.setPrimaryKeyValue(Long.parseLong(task.getString("srcbillid")));//采购申请单id
            row.setEntryEntityKey("billentry");
            row.setEntryPrimaryKeyValue(Long.parseLong(task.getString("srcentryid")));//采购申请分录
            listSelectedRows.add(row);
        }

        List<ConvertOperationResult> successResult = new ArrayList<>();
        List<ConvertOperationResult> results = new ArrayList<>();
        Iterator<Map.Entry<String, List<ListSelectedRow>>> pushSelectedRows = taskGroupMap.entrySet().iterator();
        // One PushArgs object serves every group and only its selected rows change, so these
        // settings apply to each push. AutoSave true is what lets loadTargetDataObjects read the
        // orders back after the push.
        PushArgs pushArgs = new PushArgs();
        pushArgs.setSourceEntityNumber("pm_purapplybill");
        pushArgs.setTargetEntityNumber("pm_purorderbill");
        pushArgs.setBuildConvReport(false);
        pushArgs.setAutoSave(true);//目标单据是否直接保存到数据库
        pushArgs.setHasRight(false);//是否有权查看单据
        pushArgs.setShowReport(true);//是否显示下推报告
        pushArgs.setBuildConvReport(true);//是否生成下推报告
        while (pushSelectedRows.hasNext()) {
            Map.Entry<String, List<ListSelectedRow>> next = pushSelectedRows.next();
            List<ListSelectedRow> selectedRowList = next.getValue();
            pushArgs.setSelectedRows(selectedRowList);

            // 超过20000条转后台执行
            if(selectedRowList.size()<=20000){
                // A group of up to 20000 rows is pushed here; exactly 20000 still counts, while
                // 20001 goes to the background path.
                ConvertOperationResult result = ConvertServiceHelper.push(pushArgs);
                if (result.isSuccess()) {
                    //加载已保存的目标单，保存关联关系
                    MainEntityType mainType = EntityMetadataCache.getDataEntityType("pm_purorderbill");
                    // Loads the saved purchase orders by reference so saveRelation can record
                    // their links to the tasks.
                    List<DynamicObject> targetObjects = result.loadTargetDataObjects(BusinessDataServiceHelper::loadRefence, mainType);

                    PsscCommonUtils.saveRelation(targetObjects);
                    successResult.add(result);
                } else {
                    results.add(result);
                }
            }else {
                // Background pushes add nothing to either result list, so dealResult reports only
                // on groups pushed directly.
                pushArgs.setShowReport(true);
                pushAndSaveBackGround(pushArgs,view);
            }
        }
        //处理结果
        PsscTaskPoolUtil.dealResult(successResult, results, pushArgs,view);

    }


    /**
     * 下推需求
     */
    private static void pushsrcdemand(IFormView view, Object[] pkIds) {

        // Demand pushing splits on business type, currency, sourcing org, sourcing type, srctype
        // and package group, plus extension fields.
        List<String> properties = getSplitTaskProperties("src");

        DynamicObjectCollection tasks = getSelectedTaskData(properties, pkIds);
        //先做拆单
        Map<String, List<ListSelectedRow>> rowsMap = new HashMap<String, List<ListSelectedRow>>(16);
        // For each group key, holds a map from source entry id to task id; doPushToBill later
        // sends it to the conversion as JSON.
        Map<String, Map<String, Object>> propertyMap = new HashMap<String, Map<String, Object>>(16);
        makeGroupBill(tasks, rowsMap, propertyMap, properties);

        PushArgs pushArgs = new PushArgs();
        pushArgs.setHasRight(false);
        // Targets are not saved by the push itself. This differs from the order branch.
        pushArgs.setAutoSave(false);//目标单据是否直接保存到数据库
        pushArgs.setBuildConvReport(true);//是否生成下推报告
        pushArgs.setRuleId("1873292497963603968");

        // formId stays the same for every group, while doPushToBill overwrites the "data"
        // parameter per group.
        pushArgs.getCustomParams().put("formId", "pssc_mytask");

        pushArgs.setSourceEntityNumber("pm_purapplybill");
        pushArgs.setTargetEntityNumber("src_demand");

        doPushToBill(pushArgs, rowsMap, propertyMap,view);

    }

    /**
     * Fills both maps under the same key, so every key in rowsMap has a matching entry in
     * propertyMap. For example, two tasks that agree on all split fields land in one row list and
     * in one map like {entry1: task1, entry2: task2}.
     */
    private static void makeGroupBill(DynamicObjectCollection tasks, Map<String, List<ListSelectedRow>> rowsMap, Map<String, Map<String, Object>> propertyMap, List<String> properties) {

        for (DynamicObject task : tasks) {

            String splitType = makeRowKey(task, properties);

            List<ListSelectedRow> listSelectedRows = rowsMap.get(splitType);

            ListSelectedRow row = new ListSelectedRow();

            row.setPrimaryKeyValue(Long.parseLong(task.getString("srcbillid")));//采购申请单id

            row.setEntryEntityKey("billentry");

            row.setEntryPrimaryKeyValue(Long.parseLong(task.getString("srcentryid")));//采购申请分录

            wrapPropetyMap(splitType, propertyMap, task);

            if (listSelectedRows != null) {
                listSelectedRows.add(row);
            } else {
                listSelectedRows = new ArrayList<ListSelectedRow>();
                listSelectedRows.add(row);
                rowsMap.put(splitType, listSelectedRows);
            }

        }
    }

    /**
     * Group order follows HashMap iteration and is not fixed. Empty lists are skipped. Because the
     * shared PushArgs is changed before each push, each call sees only its own rows and its own
     * "data" map.
     */
    private static void doPushToBill(PushArgs pushArgs, Map<String, List<ListSelectedRow>> rowsMap, Map<String, Map<String, Object>> propertyMap,IFormView view) {

        Set<Map.Entry<String, List<ListSelectedRow>>> entries = rowsMap.entrySet();
        Iterator<Map.Entry<String, List<ListSelectedRow>>> iterator = entries.iterator();

        List<ConvertOperationResult> successResult = new ArrayList<>();
        List<ConvertOperationResult> results = new ArrayList<>();

        while (iterator.hasNext()) {
            Map.Entry<String, List<ListSelectedRow>> next = iterator.next();
            List<ListSelectedRow> value = next.getValue();
            if (value != null && value.size() > 0) {
                pushArgs.setSelectedRows(value);
                Map<String, Object> propertyInfos = propertyMap.get(next.getKey());
                // Serializes the entry-id to task-id map of this group so the conversion can link
                // each entry to its task.
                pushArgs.getCustomParams().put("data", SerializationUtils.toJsonString(propertyInfos));

                ConvertOperationResult result = ConvertServiceHelper.push(pushArgs);
                if (result.isSuccess()) {
                    successResult.add(result);
                } else {
                    results.add(result);
                }
            }
        }
        //处理结果
        PsscTaskPoolUtil.dealResult(successResult, results, pushArgs, view);

    }

    /**
     * 按拆分属性拼接分组key
     */
    public static String makeRowKey(DynamicObject task, List<String> splitProperties) {

        // Joins values in list order with '|' and no trailing separator; properties [packagegroup,
        // currency] give "pg|cur". An empty list returns "", which puts every task in one group.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < splitProperties.size(); i++) {
            sb.append(task.getString(splitProperties.get(i)));
            if (i != splitProperties.size() - 1) {
                sb.append(SPLITE);
            }
        }
        return sb.toString();
    }

    /**
     * Creates the group's map on first use. If two tasks in a group share an srcentryid, the later
     * task id replaces the earlier one.
     */
    private static void wrapPropetyMap(String splitType, Map<String, Map<String, Object>> propertyMap, DynamicObject task) {
        Map<String, Object> valuesMap = propertyMap.get(splitType);
        if (valuesMap == null) {
             valuesMap = new HashMap<String, Object>(16);
             propertyMap.put(splitType,valuesMap);
        }
        valuesMap.put(task.getString("srcentryid"),task.getLong("id"));
    }


    /**
     * The set drops duplicates when a split property repeats a fixed field. Column order is
     * therefore unspecified, which is harmless because fields are read by name. Rows are tasks
     * from pssc_mytask whose id is among pks.
     */
    private static DynamicObjectCollection getSelectedTaskData(List<String> properties, Object[] pks) {

        Set<String> selectInfos = new HashSet<>(16);
        selectInfos.addAll(properties);
        selectInfos.add("id");
        selectInfos.add("srcbillid");
        selectInfos.add("srcentryid");
        selectInfos.add("biztype");
        selectInfos.add("currency");
        selectInfos.add("sourceorg");
        selectInfos.add("sourcetype");
        selectInfos.add("srctype");
        selectInfos.add("packagegroup");

        String select = StringUtils.join(selectInfos.toArray(), ",");
        QFilter filter = new QFilter("id", "in", pks);
        return QueryServiceHelper.query("pssc_mytask",
                select, filter.toArray());
    }

    /**
     * The lambda supplies the default fields for each type, and an unknown type adds none.
     * callAfter then calls splitBillBasisProperties, registered under extension point
     * SCM_PSSC_TASK_SPLITBILLBASIS, with the same mutable list, so implementations append to it or
     * change it in place.
     */
    private static List<String> getSplitTaskProperties(String type) {

        List<String> properties = new LinkedList<>();

        //根据类型获取拆分属性
        PluginProxy<IPsscTaskSplitBillBasis> pluginProxy = PluginProxy.create(
                (IPsscTaskSplitBillBasis)(typeInfo, pros) ->{
                    switch (typeInfo){
                        case "src":
                            pros.add("biztype");
                            pros.add("currency");
                            pros.add("sourceorg");
                            pros.add("sourcetype");
                            pros.add("srctype");
                            pros.add("packagegroup");
                            break;
                        case "order":
                            pros.add("packagegroup");
                            break;
                        case "pushsrcproject":
                            pros.add("sourceorg");
                            pros.add("sourcetype");
                            pros.add("srctype");
                            pros.add("packagegroup");
                            break;
                        default:
                            break;
                    }
                },
                IPsscTaskSplitBillBasis.class,
                "SCM_PSSC_TASK_SPLITBILLBASIS",
                null
        );
        //回调
        pluginProxy.callAfter(plugin -> {
            plugin.splitBillBasisProperties(type, properties);
            return null;
        });

        return properties;
    }

    /**
     * 生成BackgroundTask
     */
    private static void pushAndSaveBackGround(PushArgs args,IFormView view) {
        // Hands the prepared push to a background task bound to the view, then tells the user in
        // that view.
        BackgroundTaskManager pushAndSaveJob = BackgroundTaskManager.newInstance(view);
        pushAndSaveJob.dispatchBackgroundTask(args);
        view.showTipNotification(ResManager.loadKDString("下推数量超过20000条, 已转后台执行。", "PsscTaskPushList_0", "scm-pssc-formplugin"));
    }
}
