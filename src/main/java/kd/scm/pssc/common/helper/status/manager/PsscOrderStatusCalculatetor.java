/*
 * Decides status from the purchase request lines themselves. Each id in the shared set is looked
 * up in pm_purapplybill, checked for termination, and then its joined quantity is compared with
 * its total quantity. When queryOrder is on, only lines referenced by a purchase order line are
 * judged, and the rest stay in the set for the later calculators. Every decided id is removed from
 * the set through the iterator.
 */
package kd.scm.pssc.common.helper.status.manager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.pssc.common.enums.HandleStatusEnums;

public class PsscOrderStatusCalculatetor extends AbstractStatusCalculatetor {

    /**
     * 标记是否进行订单查询
     */
    private boolean queryOrder = true;

    @Override
    protected void calcStatus( Map<String, HandleStatusEnums> statusMap, Set<String> applyentryIds) {

        // The ids must be numeric strings, since they are parsed as longs to match the entry id
        // columns.
        List<Long> applyentryids = applyentryIds.stream().map(Long::parseLong).collect(Collectors.toList());
        HashSet<String> orderSet = queryOrder ? StatusManager.getordeSet(applyentryids) : null;

        QFilter applyfilter = new QFilter("billentry.id", QCP.in, applyentryids);
        DynamicObjectCollection purapplybill = QueryServiceHelper.query("pm_purapplybill",
                "billentry.id entryid, billentry.joinqty joinqty, billentry.qty qty,billentry.rowterminatestatus rowterminatestatus", applyfilter.toArray());
        HashMap<String, DynamicObject> applyinfoMap = new HashMap<>(16);
        for (DynamicObject applybill : purapplybill) {
            String entryid = applybill.getString("entryid");
            applyinfoMap.put(entryid, applybill);
        }

        Iterator<String> iterator = applyentryIds.iterator();
        while (iterator.hasNext()) {
            String entryid = iterator.next();
            DynamicObject applybill = applyinfoMap.get(entryid);
            // An id with no request line gets a null status and is removed; StatusManager reads
            // that combination as a signal to leave its tasks untouched.
            if (applybill == null) {
                statusMap.put(entryid, null);
                iterator.remove();
                continue;
            }

            // 标记是否进行订单查询,不存在订单中的名细直接返回.
            if (Objects.nonNull(orderSet) && !orderSet.contains(entryid)) {
                continue;
            }

            // 判断是存已终止
            String rowterminatestatus = applybill.getString("rowterminatestatus");
            // Termination is checked before quantities, so a terminated line that already has a
            // joined quantity is still TERMINATED.
            if ("B".equals(rowterminatestatus)) {
                statusMap.put(entryid, HandleStatusEnums.TERMINATED);
                iterator.remove();
                continue;
            }

            //存在订单中的查询并已经加入的数量
            BigDecimal joinQty = applybill.getBigDecimal("joinqty");
            BigDecimal qty = applybill.getBigDecimal("qty");
            // For example, qty 10 with joinqty 10 gives TOORDER, joinqty 4 gives PARTORDER, and
            // joinqty 0 leaves the id in the set undecided.
            if (joinQty.compareTo(qty) >= 0) {
                statusMap.put(entryid, HandleStatusEnums.TOORDER);
                iterator.remove();
                continue;

            } else if (joinQty.compareTo(BigDecimal.ZERO) != 0 && joinQty.compareTo(qty) < 0) {
                statusMap.put(entryid, HandleStatusEnums.PARTORDER);
                iterator.remove();

            }

        }
    }

    public boolean isQueryOrder() {
        return queryOrder;
    }

    public void setQueryOrder(boolean queryOrder) {
        this.queryOrder = queryOrder;
    }

}
