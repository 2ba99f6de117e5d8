/*
 * Keeps sourcing task status in step with purchase orders. On save or submit it drops orders whose
 * org has the task pool turned off, collects the source entry ids they relate to, and recalculates
 * those tasks. On delete it passes the keys and variables to the helper, then removes relation
 * data for all keys.
 */
package kd.scm.pssc.common.helper.status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.pssc.common.utils.PsscParamUtil;

/**
 * @Description 采购订单状态关联
 */
public class PsscPurOrderStatusConvertService implements IPsscStatusConvertService {

	@Override
	public void statusConvert(List<String> businesskeys, String operation, String variables) {
		if (businesskeys == null) {
			return;
		}
		// Every key must parse as a long, or the stream throws.
		List<Long> ids = businesskeys.stream().map(Long::parseLong).collect(Collectors.toList());
		if ("save".equals(operation) || "submit".equals(operation)) {
			String entityNumber = "pm_purorderbill";
			// 查询开启寻源池的组织，不是该组织的不计算
			QFilter idFilter = new QFilter("id", "in", ids);
			DynamicObjectCollection orders = QueryServiceHelper.query(entityNumber, "id, org,"
					+ "billentry.srcbillentryid srcbillentryid,billentry.srcbillentity srcbillentity", idFilter.toArray());
			HashSet<String> orgSet = new HashSet<>();
			HashMap<Long, String> idOrgidMap = new HashMap<>();
			for (DynamicObject order : orders) {
				orgSet.add(order.getString("org"));
				idOrgidMap.put(order.getLong("id"),order.getString("org"));
			}
			Map<String, String> poolEnableMap = PsscParamUtil.ifTaskPoolEnable(orgSet);
			// 移除未启用寻源池的
			ids.removeIf(id -> "false".equals(poolEnableMap.get(idOrgidMap.get(id))));
			if (ids.isEmpty()) {
				return;
			}
			// The query returns a row per order entry, so this keeps only the entry rows of the
			// remaining orders.
			orders.removeIf(order -> !ids.contains(order.getLong("id")));
			// 查询关联分录，没有关联数据时取订单上的来源分录id
			HashSet<String> relationEntryIdSet = PsscStatusConvertHelper.getRelationEntryIdList(orders);
			if (relationEntryIdSet.isEmpty()) {
				for (DynamicObject order : orders) {
					relationEntryIdSet.add(order.getString("srcbillentryid"));
				}
			}
			PsscStatusConvertHelper.calculateMyTaskStatus(relationEntryIdSet);
		} else if ("delete".equals(operation)) {
			// A delete without variables changes nothing, not even the relation rows.
			if (variables == null || variables.isEmpty()) {
				return;
			}
			// changeStatusWhenDelete drops the keys of pool-off orgs from the list it gets, so it gets a
			// copy: the relation rows of every deleted order are removed.
			PsscStatusConvertHelper.changeStatusWhenDelete(new ArrayList<>(businesskeys), variables);
			PsscStatusConvertHelper.removeRelationInfo(businesskeys);
		}

	}

}
