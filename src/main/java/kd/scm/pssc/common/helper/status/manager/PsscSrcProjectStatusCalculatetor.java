/*
 * Marks each remaining request entry that is referenced by the sourceentryid of a
 * src_purlistcomptpl entry row as SOURCED and removes it from the shared set. It runs last, so it
 * only sees entries that no earlier calculator decided.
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

public class PsscSrcProjectStatusCalculatetor extends AbstractStatusCalculatetor{

    @Override
    protected void calcStatus(Map<String, HandleStatusEnums> statusMap, Set<String> applyentryidSet) {
        QFilter idFilter = new QFilter("entryentity.sourceentryid", QCP.in, applyentryidSet);
        DynamicObjectCollection listings = QueryServiceHelper.query("src_purlistcomptpl", "id,parentid,entryentity.sourceentryid sourceentryid", idFilter.toArray());
        for(DynamicObject listing: listings) {
            String srcentryid = listing.getString("sourceentryid");
            // Duplicate rows for one entry do no harm, because only the first successful removal
            // writes the status.
            boolean remove = applyentryidSet.remove(srcentryid);
            if(remove) {
                statusMap.put(srcentryid, HandleStatusEnums.SOURCED);
            }
        }

    }
}
