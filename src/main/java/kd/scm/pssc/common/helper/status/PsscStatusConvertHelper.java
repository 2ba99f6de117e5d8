/*
 * Turns purchase orders, or the workflow variables of a deletion, into a set of purchase request
 * entry ids and hands that set to StatusManager, which recomputes and saves the handle status of
 * the matching pssc_mytask records. Order-to-request links come from pssc_order_relation rows
 * keyed by order id. On the deletion path, business keys are first filtered by each organization's
 * task pool parameter, and only then are request entry ids collected.
 */
package kd.scm.pssc.common.helper.status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.scm.pssc.common.helper.status.manager.StatusManager;
import kd.scm.pssc.common.utils.PsscParamUtil;

public class PsscStatusConvertHelper {
    /**
     * 根据申请单行计算并保存我的任务的处理状态
     * @param srcentryidSet
     */
    public static void calculateMyTaskStatus(Set<String> srcentryidSet) {
        // Calculation must come before saving: the tasks are only loaded inside calcStatusForTask,
        // so calling persisTask first would save nothing. The calculators also remove the ids they
        // decide from the passed set, so the caller's set shrinks.
        StatusManager manager = new StatusManager(srcentryidSet);
		manager.calcStatusForTask();
		manager.persisTask();
    }


	public static HashSet<String> getRelationEntryIdList(
			DynamicObjectCollection orders) {
		// Each relation row contributes its ordersrcentryid, and the set drops duplicates when
		// several orders point at the same request entry.
		DynamicObjectCollection relations = getRelationInfo(orders);
		HashSet<String> srcEntryIdSet = new HashSet<>();
		for (DynamicObject relation : relations) {
			srcEntryIdSet.add(relation.getString("ordersrcentryid"));
		}
		return srcEntryIdSet;
	}

	public static DynamicObjectCollection getRelationInfo(DynamicObjectCollection orders) {
		ArrayList<String> orderidList = new ArrayList<>();
		for (DynamicObject order : orders) {
			orderidList.add(order.getString("id"));
		}
		QFilter filter = new QFilter("orderid", QCP.in, orderidList);
		return QueryServiceHelper.query("pssc_order_relation", "orderid, ordersrcentryid", filter.toArray());
	}

	public static void removeRelationInfo(List<String> orderIds) {
		// A null or empty list returns without calling the delete service.
		if (orderIds != null && orderIds.size() > 0) {
			QFilter filter = new QFilter("orderid", QCP.in, orderIds);
			DeleteServiceHelper.delete("pssc_order_relation", filter.toArray());
		}
	}
	
	public static void changeStatusWhenDelete(List<String> businesskeys, String variables) {
		Map<String,Object> variableMap=(Map<String, Object>) SerializationUtils.fromJsonString(variables, Map.class);
		if (variableMap==null) return;
		// Both entries are JSON strings nested inside the variables: reqids maps each business key
		// to a list of request entry ids, and reqorgs maps each business key to its organization.
		String idreqidMapJson=(String) variableMap.get("reqids");
		String reqorgsJson=(String) variableMap.get("reqorgs");
		Map<String,List<String>> idreqidMap=new HashMap<>();
		Map<String,String> idorgmap=new HashMap<>();
		if(idreqidMapJson!=null&&!idreqidMapJson.isEmpty()) {
			idreqidMap=(Map<String, List<String>>) SerializationUtils.fromJsonString(idreqidMapJson, Map.class);}
		if(reqorgsJson!=null&&!reqorgsJson.isEmpty()) {
			idorgmap=(Map<String, String>) SerializationUtils.fromJsonString(reqorgsJson, Map.class);}
		// Nothing can be resolved without both mappings, so the method stops before any parameter
		// lookup.
		if(!(idreqidMap.size()>0&&idorgmap.size()>0)) return;

		HashSet<String> orgSet = new HashSet<>();
		for(Entry<String, String> idorgentry:idorgmap.entrySet()) {
			orgSet.add(idorgentry.getValue());
		}
		Map<String,String> poolEnableMap=PsscParamUtil.ifTaskPoolEnable(orgSet);
		Map<String, String> finalIdorgmap = idorgmap;
		// Keys whose organization has the task pool parameter equal to "false" are removed from
		// the caller's list, so their request entries are not recalculated; keys with any other
		// value are kept.
		businesskeys.removeIf(id->"false".equals(poolEnableMap.get(finalIdorgmap.get(id))));
		
		HashSet<String> reqIdSet=new HashSet<>();
		for(String businesskey:businesskeys) {
			reqIdSet.addAll(idreqidMap.get(businesskey));
		}
		calculateMyTaskStatus(reqIdSet);
	}
}
