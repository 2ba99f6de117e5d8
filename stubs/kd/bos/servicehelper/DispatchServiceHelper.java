// Stand-in for the platform's cross-module service call: plain replacements computed from store rows.
//   IMcmService.isMcmServiceOn: parameter ("mcm", "mcmserviceon") is "true".
//   ICategoryService.matchPurChaseStrategy / batchGetPurChaseOrg: "stub_purstrategy" rows (org, basedatatype,
//     basedataid, ismal, purorg), answered {success, data} keyed as the callers key their rows.
//   ISrcProjectBillService.initProjectById: marks the saved src_project initialised ("initialized").
//   IPsscPackGroupService.dealPackageGroupInfo: tag = number of the handler's default "pssc_grouppackage".
// Any other service throws KDBizException.
package kd.bos.servicehelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.common.util.ParamUtil;

public class DispatchServiceHelper {

    @SuppressWarnings("unchecked")
    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... params) {
        switch (serviceName + "." + methodName) {
            case "IMcmService.isMcmServiceOn":
                return "true".equals(ParamUtil.getParam("mcm", "mcmserviceon"));
            case "ICategoryService.matchPurChaseStrategy":
                return strategy((List<Map<String, Object>>) params[0], false);
            case "ICategoryService.batchGetPurChaseOrg":
                return strategy((List<Map<String, Object>>) params[0], true);
            case "ISrcProjectBillService.initProjectById":
                DynamicObject project = BusinessDataServiceHelper.loadSingle(params[0], "src_project");
                project.set("initialized", Boolean.TRUE);
                SaveServiceHelper.save(new DynamicObject[] {project});
                return null;
            case "IPsscPackGroupService.dealPackageGroupInfo":
                return packageGroups((Map<Long, JSONObject>) params[0]);
            default:
                throw new KDBizException("No service " + serviceName + "." + methodName + " in " + appId + ".");
        }
    }

    private static Map<String, Object> strategy(List<Map<String, Object>> rows, boolean purOrg) {
        Map<String, Map<String, Object>> data = new HashMap<>();
        for (Map<String, Object> row : rows) {
            QFilter filter = new QFilter("org", "=", row.get("orgId")).and("basedatatype", "=", row.get("baseDataType"))
                    .and("basedataid", "=", row.get("baseDataId"));
            for (DynamicObject strategy : BusinessDataServiceHelper.load("stub_purstrategy", "id", filter.toArray())) {
                Map<String, Object> value = new HashMap<>();
                String key = row.get("orgId") + "-" + row.get("baseDataId") + "-";
                if (purOrg) {
                    key += row.get("bizType") + "-";
                    value.put("orgId", strategy.getLong("purorg_id"));
                } else {
                    value.put("isMal", strategy.getBoolean("ismal"));
                }
                data.put(key + row.get("baseDataType"), value);
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("success", Boolean.TRUE);
        result.put("data", data);
        return result;
    }

    private static Map<Long, JSONObject> packageGroups(Map<Long, JSONObject> tasks) {
        Map<Long, JSONObject> tags = new HashMap<>();
        tasks.forEach((taskId, task) -> {
            QFilter filter = new QFilter("handleuser", "=", task.get("hander")).and("default", "=", true);
            for (DynamicObject group : BusinessDataServiceHelper.load("pssc_grouppackage", "number", filter.toArray())) {
                JSONObject tag = new JSONObject();
                tag.put("tag", group.getString("number"));
                tags.put(taskId, tag);
            }
        });
        return tags;
    }
}
