/*
 * Recalculates sourcing task status when supplier orders are submitted, unsubmitted or cancelled.
 * It collects the source entry ids held on the orders' entries and passes them to
 * PsscStatusConvertHelper.calculateMyTaskStatus; other operations do nothing.
 */
package kd.scm.pssc.common.helper.status;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * @Description 供应商订单状态关联
 */
public class PsscMalOrderStatusConvertService implements IPsscStatusConvertService {

	@Override
	public void statusConvert(List<String> businesskeys, String operation, String variables) {
		if("submit".equals(operation) || "unsubmit".equals(operation) || "cancelorder".equals(operation)) {
			String entityNumber = "mal_order";
			HashSet<String> applyentryidSet = getapplyentryidSet(entityNumber, businesskeys);
			PsscStatusConvertHelper.calculateMyTaskStatus(applyentryidSet);
		}
	}

	/**
	 * 查询供应商单据，返回寻源明细id集合
	 */
	private HashSet<String> getapplyentryidSet(String entityNumber, List<String> businesskeys) {
		// Every key must parse as a long. The query yields a row per order entry, and the set
		// keeps each source entry id once, so two entries pointing at one requisition entry give
		// one id.
		List<Long> ids = businesskeys.stream().map(Long::parseLong).collect(Collectors.toList());
		QFilter idFilter = new QFilter("id", "in", ids);
		// 来源寻源分录id entryentity.erpsourceentryid
		DynamicObjectCollection malorders = QueryServiceHelper.query(entityNumber, "entryentity.erpsourceentryid erpsourceentryid",
				idFilter.toArray());
		HashSet<String> applyentryidSet = new HashSet<>(16);
		for (DynamicObject malorder : malorders) {
			applyentryidSet.add(malorder.getString("erpsourceentryid"));
		}
		return applyentryidSet;
	}

}
