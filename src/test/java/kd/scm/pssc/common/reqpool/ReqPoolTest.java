/*
 * Tests the request-pool plugins through one shared view that records shown forms, confirms and
 * notifications. The plugins are the dispatcher reacting to finished operations, the hyperlink
 * handler, approval-bill display, selected-key collection and operation error text. operate()
 * builds a finished operation from a key, an option, a bill count and the succeeded keys, and
 * hands it to a new dispatcher bound to that view.
 */
package kd.scm.pssc.common.reqpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.scm.pssc.common.Store;
import kd.scm.pssc.common.utils.ListSelectUtils;
import kd.scm.pssc.common.utils.PsscCommonUtils;
import org.junit.Test;

public class ReqPoolTest extends Store {
    private final FormView view = new FormView("pssc_mytask", new FormShowParameter(), null);
    private final BillList list = new BillList("billlistap", "pssc_reqpool_tpl");

    /**
     * Each call uses a fresh dispatcher, so the shown forms pile up only in the shared view.
     */
    private void operate(String key, OperateOption option, int billCount, Object... succeeded) {
        OperationResult result = new OperationResult();
        result.setBillCount(billCount);
        result.getSuccessPkIds().addAll(Arrays.asList(succeeded));
        PsscReqPoolTaskDispatcher dispatcher = new PsscReqPoolTaskDispatcher();
        dispatcher.setView(view);
        dispatcher.afterDoOperation(new AfterDoOperationEventArgs(new AbstractOperate(key, option) {}, result));
    }

    @Test
    public void allSucceededOpensTheOperationPageWithTheHandleIds() {
        // Only transmit and contactorder have a bos_objecttype row. suspend has none, and only two
        // forms are shown.
        save("bos_objecttype", "number", "pssc_reqpool_transmit");
        save("bos_objecttype", "number", "pssc_reqpool_contactorder");
        operate("transmit", OperateOption.create(), 2, 1L, 2L);
        operate("contactorder", OperateOption.create(), 1, 1L);
        operate("suspend", OperateOption.create(), 1, 1L);

        assertEquals(2, view.getShownForms().size());
        // The transmit page opens modally with the succeeded keys as handle_ids; the contactorder
        // page opens in a new main tab.
        FormShowParameter page = view.getShownForms().get(0);
        assertEquals("pssc_reqpool_transmit", page.getFormId());
        assertEquals(ShowType.Modal, page.getOpenStyle().getShowType());
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L)), page.getCustomParams().get("handle_ids"));
        assertEquals("pssc_mytask", page.getCustomParams().get("entitykey"));
        assertEquals(ShowType.MainNewTabPage, view.getShownForms().get(1).getOpenStyle().getShowType());
    }

    @Test
    public void someSucceededAsksToGoOn() {
        // With 5 selected and 3 succeeded, the dispatcher asks a confirm quoting both counts and
        // shows no page.
        operate("transmit", OperateOption.create(), 5, 1L, 2L, 3L);
        assertEquals(Arrays.asList("已选择5条，可处理3条，是否继续？"), view.getConfirms());
    }

    @Test
    public void aMessageCallBackPushesDirectlyAndListedKeysDoNothing() {
        DynamicObject apply = obj("pm_purapplybill", "org", 10L);
        DynamicObject line = row(apply, "billentry", "qty", 1);
        save(apply);
        Object task = save("pssc_mytask", "srcbillid", apply.getPkValue(), "srcentryid", line.getPkValue(), "packagegroup", "G").getPkValue();
        save("stub_convertrule", "source", "pm_purapplybill", "target", "pm_purorderbill", "entrykey", "billentry");
        OperateOption option = OperateOption.create();
        option.setVariableValue("sourcename", "MessageCallBackType");

        // refresh with the same option shows nothing, while pushorder saves one order and opens
        // it.
        operate("refresh", option, 1, task);
        assertEquals(0, view.getShownForms().size());
        operate("pushorder", option, 1, task);
        assertEquals(1, ORM.rows("pm_purorderbill").size());
        assertEquals("pm_purorderbill", view.getShownForms().get(0).getFormId());
    }

    @Test
    public void hyperlinksOpenThePoolRowOrTheSourceBill() {
        Object id = save("pssc_reqpool_tpl", "srcbillid", "501", "srcentryid", "502", "srcbilltype", "pm_purapplybill").getPkValue();
        list.setCurrentSelectedRowInfo(new ListSelectedRow(id));
        view.addControl(list);
        PsscReqPoolHyperLinkHandler handler = new PsscReqPoolHyperLinkHandler();
        handler.setView(view);

        HyperLinkClickArgs number = new HyperLinkClickArgs(new HyperLinkClickEvent("number"));
        handler.billListHyperLinkClick(number);
        handler.billListHyperLinkClick(new HyperLinkClickArgs(new HyperLinkClickEvent("srcbillno")));

        // The number click is cancelled and opens the pool row with billID and billEntryID taken
        // from srcbillid and srcentryid. The srcbillno click opens the srcbilltype bill with key
        // 501.
        assertTrue(number.isCancel());
        BillShowParameter row = (BillShowParameter) view.getShownForms().get(0);
        BillShowParameter source = (BillShowParameter) view.getShownForms().get(1);
        assertEquals("pssc_reqpool_tpl/" + id + "/501/502", row.getFormId() + "/" + row.getPkId() + "/"
                + row.getCustomParams().get("billID") + "/" + row.getCustomParams().get("billEntryID"));
        assertEquals("pm_purapplybill/501", source.getFormId() + "/" + source.getPkId());
    }

    @Test
    public void approveBillsOpenAsAListOrATip() {
        // With no approval row this first call only notifies; after one is saved, the approval
        // list opens.
        PsscCommonUtils.showApproveBill(new QFilter("task", "=", 9L), view);
        save("pssc_task_approve", "task", 9L);
        PsscCommonUtils.showApproveBill(new QFilter("task", "=", 9L), view);
        assertEquals(Arrays.asList("不存在审批记录"), view.getNotifications());
        assertEquals("pssc_task_approve", ((ListShowParameter) view.getShownForms().get(0)).getBillFormId());
    }

    @Test
    public void selectedKeysAndOperationErrors() {
        list.getSelectedRows().add(new ListSelectedRow("5"));
        // Keys "5" and 5L collapse to the single key 5L.
        list.getSelectedRows().add(new ListSelectedRow(5L));
        view.addControl(list);
        assertEquals(new HashSet<>(Arrays.asList(5L)), ListSelectUtils.getListSelectPrimaryKeys(view));

        OperationResult result = new OperationResult();
        ValidateResult errors = new ValidateResult();
        // {number} is filled from getBillNos by key. Key 6 has no bill number, so its message
        // starts empty, and each message ends with a newline.
        errors.getAllErrorInfo().add(new OperateErrorInfo(5L, "{number} is locked"));
        errors.getAllErrorInfo().add(new OperateErrorInfo(6L, "{number} is unsaved"));
        result.getValidateResult().getValidateErrors().add(errors);
        result.getBillNos().put("5", "T-5");
        assertEquals("T-5 is locked\n is unsaved\n", PsscCommonUtils.dealOperationResult(result, false));
    }
}
