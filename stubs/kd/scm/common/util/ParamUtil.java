// Stand-in for the purchase modules' parameter helper: parameters are rows of entity "stub_param" in the store
// (app, key, org, value); a row without org holds for every org.
package kd.scm.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ParamUtil {
    public static final String ENTITY = "stub_param";

    /** The value per org id, for the orgs that have one. */
    public static Map<String, String> getParam(String app, String key, Set<String> orgIds) {
        Map<String, String> values = new HashMap<>();
        for (String orgId : orgIds) {
            String value = value(app, key, orgId);
            if (value != null) {
                values.put(orgId, value);
            }
        }
        return values;
    }

    public static String getParam(String app, String key) {
        return value(app, key, null);
    }

    public static String getSysCtrlParam(String app, String key) {
        return value(app, key, null);
    }

    private static String value(String app, String key, String orgId) {
        String general = null;
        for (DynamicObject row : BusinessDataServiceHelper.load(ENTITY, "org,value",
                new QFilter("app", "=", app).and("key", "=", key).toArray())) {
            if (row.getLong("org") == 0) {
                general = row.getString("value");
            } else if (orgId != null && orgId.equals(row.getString("org"))) {
                return row.getString("value");
            }
        }
        return general;
    }
}
