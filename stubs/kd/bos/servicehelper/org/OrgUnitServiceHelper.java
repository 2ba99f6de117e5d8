// Stand-in for the platform's org service: an org's company from its "bos_org" row (field company).
package kd.bos.servicehelper.org;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OrgUnitServiceHelper {

    /** {"id": company id}, empty when the org or its company is unknown. */
    public static Map<String, Object> getCompanyByOrg(Long orgId, boolean includeSelf, boolean checkPermission) {
        Map<String, Object> company = new HashMap<>();
        DynamicObject org = BusinessDataServiceHelper.loadSingle(orgId, "bos_org");
        if (org != null && org.getLong("company_id") != 0) {
            company.put("id", org.getLong("company_id"));
            company.put("name", org.getString("company.name"));
        }
        return company;
    }
}
