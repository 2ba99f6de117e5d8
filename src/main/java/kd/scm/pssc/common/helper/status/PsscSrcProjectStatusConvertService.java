/*
 * Recalculates sourcing task status from sourcing projects; PsscTaskToSrcProjectHelper calls it
 * with "save" after a push. Task entries are reached through the purchase listings whose parentid
 * is a project. On save or submit, projects in pool-disabled orgs are dropped and the listings'
 * source entry ids are recalculated; delete passes the keys and variables to the helper.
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
 * 寻源项目save/submit后重新计算寻源任务状态
 */
public class PsscSrcProjectStatusConvertService implements IPsscStatusConvertService {

	@Override
	public void statusConvert(List<String> businesskeys, String operation, String variables) {
		if (businesskeys == null) {
			return;
		}
		List<Long> ids = businesskeys.stream().map(Long::parseLong).collect(Collectors.toList());
		if("save".equals(operation) ||  "submit".equals(operation)) {
			String entityNumber = "src_project";
			QFilter billFilter = new QFilter("id", "in", ids);
			// Listings are matched by parentid against the string keys, while projects are matched
			// by the parsed ids.
			QFilter idFilter = new QFilter("parentid", "in", businesskeys);
			DynamicObjectCollection projects = QueryServiceHelper.query(entityNumber, "id,org", new QFilter[] {billFilter});
			DynamicObjectCollection listings = QueryServiceHelper.query("src_purlistcomptpl", "id,parentid,"
					+ "entryentity.sourceentryid sourceentryid", idFilter.toArray());
			HashSet<String> orgSet = new HashSet<>();
			HashMap<Long, String> idOrgidMap = new HashMap<>();
			for (DynamicObject project : projects) {
				orgSet.add(project.getString("org"));
				idOrgidMap.put(project.getLong("id"),project.getString("org"));
			}
			Map<String, String> poolEnableMap = PsscParamUtil.ifTaskPoolEnable(orgSet);
			//寻源项目设置中使用寻源池为否，不进行状态重置
			businesskeys.removeIf(id->"false".equals(poolEnableMap.get(idOrgidMap.get(Long.valueOf(id)))));
			// 用集合保证同一个分录只算一次
			Set<String> srcentryidSet = new HashSet<>(businesskeys.size());
			for(DynamicObject listing : listings) {
				// parentid is read as a string to compare with the string keys. A listing yields
				// one row per entry, and each row adds its sourceentryid.
				if(businesskeys.contains(listing.getString("parentid"))) {
					srcentryidSet.add(listing.getString("sourceentryid"));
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
