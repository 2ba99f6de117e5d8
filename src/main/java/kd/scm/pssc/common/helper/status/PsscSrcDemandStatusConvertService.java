/*
 * Recalculates sourcing task status from sourcing demands. On save or submit it keeps demands
 * whose org is not marked "false" for the task pool and recalculates the tasks of their source
 * entries. On delete it passes the keys and variables to the helper, and does nothing when
 * variables are empty.
 */
package kd.scm.pssc.common.helper.status;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.pssc.common.utils.PsscParamUtil;

/**
 * @Description 技术审核会审技审分录状态关联类
 */
public class PsscSrcDemandStatusConvertService implements IPsscStatusConvertService {

	@Override
	public void statusConvert(List<String> businesskeys, String operation, String variables) {
		if (businesskeys == null) {
			return;
		}
		List<Long> ids = businesskeys.stream().map(Long::parseLong).collect(Collectors.toList());
		if("save".equals(operation) ||  "submit".equals(operation)) {
			String entityNumber = "src_demand";
			QFilter idFilter = new QFilter("id", "in", ids);
			// The query returns one row per demand entry, so idOrgidMap gets the same org several
			// times for one demand. The set below merges entries that several demands share.
			DynamicObjectCollection demands = QueryServiceHelper.query(entityNumber, "id, org,"
					+ "entryentity.srcentryid srcentryid", idFilter.toArray());
			HashSet<String> orgSet = new HashSet<>();
			HashMap<Long, String> idOrgidMap = new HashMap<>();
			for (DynamicObject demand : demands) {
				orgSet.add(demand.getString("org"));
				idOrgidMap.put(demand.getLong("id"),demand.getString("org"));
			}
			Map<String, String> poolEnableMap = PsscParamUtil.ifTaskPoolEnable(orgSet);
			// Only an org explicitly mapped to "false" removes a demand; for example, demands 1
			// (org A "false") and 2 (org B, unmapped) leave [2].
			ids.removeIf(id -> "false".equals(poolEnableMap.get(idOrgidMap.get(id))));
			// 用集合保证同一个分录只算一次
			Set<String> srcentryidSet = new HashSet<>(ids.size());
			for(DynamicObject demand : demands) {
				if(ids.contains(demand.getLong("id"))) {
					srcentryidSet.add(demand.getString("srcentryid"));
				}
			}
			PsscStatusConvertHelper.calculateMyTaskStatus(srcentryidSet);
		} else if("delete".equals(operation)) {
			if (variables == null || variables.isEmpty()) {
				return;
			}
			PsscStatusConvertHelper.changeStatusWhenDelete(businesskeys, variables);
		}

	}

}
