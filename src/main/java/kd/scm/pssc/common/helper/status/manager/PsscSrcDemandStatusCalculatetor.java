/*
 * Marks each remaining request entry that is referenced by a src_demand entry row as SOURCED and
 * removes it from the shared set.
 */
package kd.scm.pssc.common.helper.status.manager;

import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.pssc.common.enums.HandleStatusEnums;

public class PsscSrcDemandStatusCalculatetor extends AbstractStatusCalculatetor{

    @Override
    protected void calcStatus(Map<String, HandleStatusEnums> statusMap, Set<String> applyentryidSet) {
        QFilter demandFilter = new QFilter("entryentity.srcentryid", QCP.in, applyentryidSet);
        DynamicObjectCollection srcDemands = QueryServiceHelper.query("src_demand", "entryentity.srcentryid srcentryid", demandFilter.toArray());
        for(DynamicObject demand: srcDemands) {
            String srcentryid = demand.getString("srcentryid");
            // remove is true only the first time an id is seen, so several demand rows for one
            // entry write the status once. The query is filtered by the same set, so every row's
            // id starts in it.
            boolean remove = applyentryidSet.remove(srcentryid);
            if(remove) {
                statusMap.put(srcentryid, HandleStatusEnums.SOURCED);
            }
        }
    }
}
