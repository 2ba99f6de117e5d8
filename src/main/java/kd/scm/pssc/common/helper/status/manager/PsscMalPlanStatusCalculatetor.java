/*
 * Marks request entries that appear on mal_plan entry rows with a positive joined quantity as
 * fully or partly ordered. It removes them from the shared id set, so later calculators skip them.
 */
package kd.scm.pssc.common.helper.status.manager;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.pssc.common.enums.HandleStatusEnums;

public class PsscMalPlanStatusCalculatetor extends AbstractStatusCalculatetor{

    @Override
    protected void calcStatus(Map<String, HandleStatusEnums> statusMap, Set<String> applyEntryIds) {
        QFilter planFilter = new QFilter("entryentity.srcentryid", QCP.in, applyEntryIds);
        DynamicObjectCollection malplans = QueryServiceHelper.query("mal_plan", "entryentity.srcentryid srcentryid, entryentity.joinqty joinqty, entryentity.reqqty reqqty", planFilter.toArray());
        for(DynamicObject plan: malplans) {
            BigDecimal joinqty=plan.getBigDecimal("joinqty");
			// Rows with zero joinqty are ignored and their ids stay in the set. For example,
			// reqqty 5 with joinqty 5 or more gives TOORDER, and joinqty 3 gives PARTORDER. A
			// later row for the same entry overwrites an earlier one in the map.
			if(joinqty.compareTo(BigDecimal.ZERO)>0) {
            	if(joinqty.compareTo(plan.getBigDecimal("reqqty"))>=0) {
            		//已全部加入到计划中
	                 statusMap.put(plan.getString("srcentryid"), HandleStatusEnums.TOORDER);
	                 applyEntryIds.remove(plan.getString("srcentryid"));
	            }else {
	            	statusMap.put(plan.getString("srcentryid"), HandleStatusEnums.PARTORDER);
	                applyEntryIds.remove(plan.getString("srcentryid"));
	            }
			}
         }
     }
}
