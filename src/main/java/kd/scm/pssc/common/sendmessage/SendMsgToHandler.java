/*
 * Supplies recipients and links for business events raised on task records. calculateUserIds turns
 * the event's business keys into task ids and maps each task found to a one-element list holding
 * its handleuser. buildBillUrl maps each non-empty key to a link that opens the pssc_mytask page
 * for that record in the current account.
 */
package kd.scm.pssc.common.sendmessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bec.api.IEventServicePlugin;
import kd.bos.bec.model.EntityEvent;
import kd.bos.bec.model.KDBizEvent;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.url.UrlService;

public class SendMsgToHandler implements IEventServicePlugin {

    @Override
    public Map<String, List<Long>> calculateUserIds(KDBizEvent evt) {
        Map<String, List<Long>> idsMap = new HashMap<>();
        List<String> businesskeys = ((EntityEvent)evt).getBusinesskeys();
        ArrayList<Long> idList = new ArrayList<>();
        for (String businesskey : businesskeys) {
            // Every business key must be a numeric id; a non-numeric key makes parseLong throw
            // NumberFormatException.
            idList.add(Long.parseLong(businesskey));
        }
        QFilter filter = new QFilter("id","in", idList);
        // Ids with no matching task get no entry, so those events have no recipient. The map key
        // is the task id as a string.
        DynamicObjectCollection tasks = QueryServiceHelper.query("pssc_taskmanage", "id,handleuser", filter.toArray());
        for (DynamicObject task : tasks) {
            ArrayList<Long> useridList = new ArrayList<>();
            useridList.add(task.getLong("handleuser"));
            idsMap.put(task.getString("id"), useridList);
        }
        return idsMap;
    }

    @Override
    public Map<String, String> buildBillUrl(KDBizEvent evt) {
        // 构建任务页面路径
        Map<String, String> urlMaps = new HashMap<String, String>(16);
        List<String> businesskeys = ((EntityEvent) evt).getBusinesskeys();
        for (String businesskey : businesskeys) {
            // Empty keys are skipped and get no link.
            if (StringUtils.isNotEmpty(businesskey)) {
                StringBuilder url = new StringBuilder();
                String domainContextUrl = UrlService.getDomainContextUrl();
                // 封装页面路径
                url.append(domainContextUrl).append("/index.html?formId=").append("pssc_mytask");
                url.append("&pkId=").append(businesskey);
                url.append("&accountId=").append(RequestContext.get().getAccountId());
                // 构造map
                urlMaps.put(businesskey, url.toString());
            }
        }
        return urlMaps;
    }
}
