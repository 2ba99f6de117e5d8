/*
 * Template base for the status calculators: calculate returns an empty map for a null or empty id
 * set without calling calcStatus, and otherwise creates the result map and lets the subclass fill
 * it.
 */
package kd.scm.pssc.common.helper.status.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.scm.pssc.common.enums.HandleStatusEnums;

public abstract class AbstractStatusCalculatetor implements IStatusCalculatetor {

     @Override
     public final Map<String, HandleStatusEnums> calculate(Set<String> applyentryIds) {
    	Map<String, HandleStatusEnums> statusMap = new HashMap<>(16);
    	if(applyentryIds==null || applyentryIds.size()<=0) {
    		return statusMap;
    	}
        calcStatus(statusMap, applyentryIds);
        return statusMap;
     }

     /**
     * 子类实现
     * @param applyEntryIds
      */
     protected abstract void calcStatus(Map<String, HandleStatusEnums> statusMap, Set<String> applyEntryIds);
}
