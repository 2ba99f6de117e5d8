/*
 * Replaces the default hyperlink action on the request pool list with its own navigation. It reads
 * the current pool record and opens a bill in view mode in a new main tab, choosing which bill
 * from the clicked column.
 */
package kd.scm.pssc.common.reqpool;

import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.BillOperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.ShowType;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.BillList;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.scm.pssc.common.utils.OpenFormUtils;
import kd.scm.pssc.common.utils.PsscCommonUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 超链接跳转
 *
 */
public class PsscReqPoolHyperLinkHandler extends AbstractListPlugin {

    /**
     * 超链接点击事件
     *
     * @param args HyperLinkClickArgs
     */
    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // Cancelling comes first, so the platform's own link action is suppressed even on the
        // early return and for unhandled columns.
        args.setCancel(true);
        DynamicObject obj = PsscCommonUtils.getReqPoolObj(getView());
        // When no pool record is found, nothing opens.
        if (null == obj) {
            return;
        }
        BillList billlist = this.getControl("billlistap");
        String entityId = billlist.getEntityId();
        // The number column opens this list's own entity for the pool record id, and passes the
        // source bill id, entry id and bill type as custom parameters.
        if (StringUtils.equals("number", args.getHyperLinkClickEvent().getFieldName())) {
            Map<String, Object> paramMap = new HashMap<>(2);
            paramMap.put("billID", obj.getString("srcbillid"));
            paramMap.put("billEntryID", obj.getString("srcentryid"));
            paramMap.put("billtype", obj.getString("srcbilltype"));
            OpenFormUtils.openBillPage(getView(), entityId, obj.getLong("id"), BillOperationStatus.VIEW,
                    ShowType.MainNewTabPage, paramMap, null);
        } else if (StringUtils.equals("srcbillno", args.getHyperLinkClickEvent().getFieldName())) {
            // The source bill number column opens the source bill itself, by its stored type and
            // id, with no extra parameters.
            OpenFormUtils.openBillPage(getView(), obj.getString("srcbilltype"), obj.getLong("srcbillid"),
                    BillOperationStatus.VIEW, ShowType.MainNewTabPage, null, null);
        }
    }
}
