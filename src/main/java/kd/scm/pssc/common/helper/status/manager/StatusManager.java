/*
 * Computes and stores the handle status of pssc_mytask records for a set of purchase request entry
 * ids. Four calculators run in a fixed order (order lines, mal plans, sourcing demands, sourcing
 * listings) and share one id set. Each one removes the ids it decides, so an earlier calculator
 * takes precedence. calcStatusForTask loads the tasks and applies the merged results, and
 * persisTask then saves them.
 */
package kd.scm.pssc.common.helper.status.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.pssc.common.enums.HandleStatusEnums;

/**
 * 计算我的任务的状态
 */
public class  StatusManager {

    private List<IStatusCalculatetor> statusCalculatetors = new ArrayList<>(4);
    private Set<String> applyentryidSet;
    private DynamicObject[] tasks;


    public StatusManager(Set<String> applyentryidSet) {
        statusCalculatetors.add(new PsscOrderStatusCalculatetor());
        statusCalculatetors.add(new PsscMalPlanStatusCalculatetor());
        statusCalculatetors.add(new PsscSrcDemandStatusCalculatetor());
        statusCalculatetors.add(new PsscSrcProjectStatusCalculatetor());
        this.applyentryidSet = applyentryidSet;
    }

    /** * @param applyentryidSet 申请单单据状体
     * @param queryOrder 如果为true， 进行采购订单查询， 为falsle,则不进行采购单的查询 */
    public StatusManager(Set<String> applyentryidSet, boolean queryOrder) {
        // With queryOrder false, the order calculator judges every id by its request line
        // quantities, not only ids that appear on a purchase order line.
        PsscOrderStatusCalculatetor psscOrderStatusCalculatetor = new PsscOrderStatusCalculatetor();
        psscOrderStatusCalculatetor.setQueryOrder(queryOrder);
        statusCalculatetors.add(psscOrderStatusCalculatetor);
        statusCalculatetors.add(new PsscMalPlanStatusCalculatetor());
        statusCalculatetors.add(new PsscSrcDemandStatusCalculatetor());
        statusCalculatetors.add(new PsscSrcProjectStatusCalculatetor());
        this.applyentryidSet = applyentryidSet;
    }

    /**
     * 检索请购关联的采购订单行
     *
     * @param srcentryidList
     * @return
     */
    public static HashSet<String> getordeSet(List<Long> srcentryidList) {
        // Collects, as strings, the source request entry ids of purchase order lines that point at
        // the given ids; the order calculator uses them for its membership check.
        QFilter orderfilter = new QFilter("billentry.srcbillentryid", QCP.in, srcentryidList);
        DynamicObjectCollection pm_purorderbill = QueryServiceHelper.query("pm_purorderbill", "billentry.srcbillentryid srcbillentryid", orderfilter.toArray());
        HashSet<String> orderSet = new HashSet<>();
        for (DynamicObject order : pm_purorderbill) {
            orderSet.add(order.getString("srcbillentryid"));
        }
        return orderSet;
    }

    public void calcStatusForTask() {
        if (applyentryidSet == null || applyentryidSet.size() == 0) {
            return;
        }
        QFilter taskSrcidFilter = new QFilter("srcentryid", QCP.in, applyentryidSet);
        // Tasks are loaded before the calculators run, because the calculators remove ids from
        // applyentryidSet and the skip check below relies on what remains.
        this.tasks = BusinessDataServiceHelper
                .load("pssc_mytask", "handlestatus,srcentryid,statusbeforeend,handler", taskSrcidFilter.toArray());
        Map<String, HandleStatusEnums> statusEnumsMap = new HashMap<>(applyentryidSet.size());
        for (IStatusCalculatetor statusCalculatetor : statusCalculatetors) {
            statusEnumsMap.putAll(statusCalculatetor.calculate(applyentryidSet));
        }
        String srcentryid="";
        for (DynamicObject task : this.tasks) {
        	srcentryid = task.getString("srcentryid");
            HandleStatusEnums handleStatusEnums = statusEnumsMap.get(srcentryid);
            // An id that is absent from the map and gone from the set was removed with a null
            // status because its request line was not found, so its tasks stay unchanged. An id
            // still in the set is undecided and becomes PROCESSING.
            if(handleStatusEnums==null && applyentryidSet!=null && !applyentryidSet.contains(srcentryid)) continue;

            if (handleStatusEnums == null) {
                setHandleStatus(task, HandleStatusEnums.PROCESSING);
            } else if (HandleStatusEnums.TERMINATED.getValue().equals(handleStatusEnums.getValue())) {
                setHandleStatus(task, HandleStatusEnums.TERMINATED);
            } else {
                // Other decided statuses apply only to tasks that have a handler; a handler id of
                // 0 makes the task TOALLOCATE instead.
                long handlerId = task.getLong("handler_id");
                if(handlerId==0) {
                	setHandleStatus(task,  HandleStatusEnums.TOALLOCATE);
                }else {
	                setHandleStatus(task, handleStatusEnums);
                }
            }
        }
    }

    private void setHandleStatus(DynamicObject task, HandleStatusEnums status) {
        // A task that is currently SUSPEND or TERMINATED keeps its visible status, and the new
        // value goes to statusbeforeend instead of handlestatus.
        String curSatus = task.getString("handlestatus");
        task.set(HandleStatusEnums.SUSPEND.getValue().equals(curSatus) || HandleStatusEnums.TERMINATED.getValue().equals(curSatus) ? "statusbeforeend" : "handlestatus", status.getValue());
    }

    public void persisTask() {
        // Saves nothing when calcStatusForTask has loaded no tasks, including when it returned
        // early for an empty set.
        if (tasks != null && tasks.length > 0) {
            SaveServiceHelper.save(this.tasks);
        }
    }

}
