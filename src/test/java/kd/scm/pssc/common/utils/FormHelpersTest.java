/*
 * Tests form-level helpers against a stub FormView from view(), whose caption is "分配" and whose
 * custom param "ids" holds "[3,4]". The view wraps a data model over the given bill with entry
 * "entryentity". The helpers under test build handle logs, fill entry rows from source rows,
 * refuse tasks in business checks, read handled ids, register F7 listeners, copy values and save
 * or load bills.
 */
package kd.scm.pssc.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormConfig;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.scm.pssc.common.Store;
import kd.scm.pssc.common.log.HandleLogEntity;
import kd.scm.pssc.common.log.PsscHandleLogService;
import org.junit.Test;

public class FormHelpersTest extends Store {

    /**
     * A null bill is enough for helpers that only read the caption or custom params.
     */
    private static FormView view(DynamicObject bill) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormConfig(new FormConfig("分配"));
        parameter.getCustomParams().put("ids", "[3,4]");
        return new FormView("pssc_form", parameter, new AbstractFormDataModel(bill, "entryentity"));
    }

    @Test
    public void aLogIsBuiltFromTheViewsCaption() {
        DynamicObject source = obj("pssc_mytask", "id", 8L, "number", "T-8");
        // The remark joins the current user with the caption, and the detail carries the opinion.
        // billid, billno and entity come from the source task, with handle type "2".
        HandleLogEntity log = new PsscHandleLogService().getLogInfo(view(null), source, obj("pssc_mytask", "opinion", "ok"));
        assertEquals("u1 分配 |处理意见：ok|分配|8|T-8|pssc_mytask|2", String.join("|", log.getRemark(), log.getDetail(), log.getOptype(),
                String.valueOf(log.getBillid()), log.getBillno(), log.getEntitykey(), log.getHandletype()));
    }

    @Test
    public void entryRowsAreFilledFromSourceRowsWithoutExcludedFields() {
        DynamicObject bill = obj("pssc_form");
        row(bill, "entryentity", "note", "old");
        FormView view = view(bill);
        // The grid's columns decide which fields setEntryDefaultValue tries to fill.
        view.addControl(new EntryGrid("entryentity", Arrays.asList("material", "qty", "note", "supplier", "price", "srcbillid", "srcentryid", "applyid")));
        DynamicObject source = obj("pssc_srcrow", "id", 21L, "material", obj("bd_material", "id", 1L, "masterid", 2L), "qty", BigDecimal.ONE,
                "note", "n", "supplier", obj("bd_supplier", "id", 31L), "srcbillid", "41");

        // qty is excluded, so it stays unset, and the existing "old" row is replaced rather than
        // appended to.
        PsscCommonUtils.setEntryDefaultValue(view, "entryentity", new HashSet<>(Collections.singletonList("qty")), new DynamicObject[] {source});

        assertEquals(1, bill.getDynamicObjectCollection("entryentity").size());
        DynamicObject row = bill.getDynamicObjectCollection("entryentity").get(0);
        // material takes masterid 2 and supplier takes id 31. srcbillid and srcentryid both take
        // the source row id 21, and applyid takes the source's srcbillid "41". price is absent
        // from the source, so it is not set.
        assertEquals("{applyid=41, material=2, note=n, srcbillid=21, srcentryid=21, supplier=31}", new TreeMap<>(row.getValues()).toString());
        assertEquals(Collections.singletonList("entryentity"), view.getUpdatedKeys());
    }

    @Test
    public void businessCheckRefusesOtherHandlersApprovalsAndSuspendedTasks() {
        // T1 belongs to handler 9 rather than 7, T2 is in approval ("A") and T3 is suspended or
        // terminated ("G"). Only T4 passes.
        DynamicObject[] tasks = {obj("pssc_mytask", "number", "T1", "srcentryid", "1", "handleuser", 9L),
                obj("pssc_mytask", "number", "T2", "srcentryid", "2", "approvestatus", "A"),
                obj("pssc_mytask", "number", "T3", "srcentryid", "3", "handlestatus", "G"),
                obj("pssc_mytask", "number", "T4", "srcentryid", "4", "handleuser", 7L)};
        ArrayList<String> entries = new ArrayList<>(Arrays.asList("1", "2", "3", "4"));
        StringBuilder messages = new StringBuilder();
        // Refused srcentryids are removed from the list in place. One message line is added for
        // each refusal, ended by the system line separator.
        PsscCommonUtils.businessCheck(tasks, entries, 7L, messages);
        assertEquals(Collections.singletonList("4"), entries);
        String n = System.lineSeparator();
        assertEquals("您不是任务T1的处理人，不允许操作，请重新选择。" + n + "任务T2：审批状态为审批中，不允许操作，请重新选择。" + n
                + "任务T3处理状态为暂挂或已终止，不允许操作，请重新选择。" + n, messages.toString());
    }

    @Test
    public void handleIdsComeFromJsonOrPkId() {
        // The ids are parsed from the JSON array in the view's custom param.
        assertEquals(new HashSet<>(Arrays.asList(3L, 4L)), PsscCommonUtils.getHandleIdsFromView(view(null), "ids"));
        Map<String, Object> params = new HashMap<>();
        // Without "pkId" the result is null. A numeric pkId gives a one-element set, and a
        // non-numeric one gives {0}.
        assertNull(PsscCommonUtils.getHandleIdsFromParam(params, "ids"));
        params.put("pkId", "12");
        assertEquals(Collections.singleton(12L), PsscCommonUtils.getHandleIdsFromParam(params, "ids"));
        params.put("pkId", "x");
        assertEquals(Collections.singleton(0L), PsscCommonUtils.getHandleIdsFromParam(params, "ids"));
        assertEquals("[3,4]", PsscCommonUtils.getCustomParamValue(view(null), "ids"));
    }

    @Test
    public void f7ListenersNeedAFormPlugin() {
        BeforeF7SelectListener notAForm = event -> { };
        // Any listener that is not an AbstractFormPlugin is refused with a KDBizException.
        try {
            PmFormUtil.addF7Listener(notAForm, "supplier");
            fail();
        } catch (KDBizException e) {
            assertTrue(e.getMessage().contains("插件不是kd.bos.form.plugin.AbstractFormPlugin子类"));
        }
        class Plugin extends AbstractFormPlugin implements BeforeF7SelectListener {
            public void beforeF7Select(Object event) {
            }
        }
        Plugin plugin = new Plugin();
        FormView view = view(null);
        BasedataEdit supplier = new BasedataEdit("supplier");
        view.addControl(supplier);
        plugin.setView(view);
        // The key "missing" has no control and is passed over without error. The supplier edit
        // gets the plugin exactly once.
        PmFormUtil.addF7Listener(plugin, "supplier", "missing");
        assertEquals(Collections.singletonList(plugin), supplier.getBeforeF7SelectListeners());
    }

    @Test
    public void valuesAreCopiedAndBillsLoadedAndSaved() {
        DynamicObject from = obj("pssc_copysrc", "supplier", obj("bd_supplier", "id", 31L), "note", "n", "qty", 2);
        row(from, "attach", "id", 5L, "name", "a.pdf");
        DynamicObject to = obj("pssc_copytarget", "supplier_x", null, "note_x", null, "attach_x", null, "qty_x", null);
        // Each listed field is copied to its name plus "_x". qty is in the excluded set, so qty_x
        // stays null. The attachment rows keep their name but not their key, and seq is set to 3.
        PsscCommonUtils.copyDynamicObjectValue(from, to, Arrays.asList("supplier", "note", "attach", "qty"), Collections.singleton("qty"), 3, "_x");
        assertEquals("31/n/a.pdf/null/null/3", to.get("supplier_x") + "/" + to.get("note_x") + "/" + to.getDynamicObjectCollection("attach_x").get(0).get("name")
                + "/" + to.getDynamicObjectCollection("attach_x").get(0).getPkValue() + "/" + to.get("qty_x") + "/" + to.get("seq"));

        MultiBasedataUtils.setMultiBasedataForEntryRow(to, new HashSet<>(Arrays.asList(1L, 2L)), "partners");
        // The second set overlaps the first on 2, so only 3 is added, which makes three rows.
        MultiBasedataUtils.setMultiBasedataForEntryRow(to, new HashSet<>(Arrays.asList(2L, 3L)), "partners");
        assertEquals(3, to.getDynamicObjectCollection("partners").size());

        // An empty array saves nothing and returns null.
        assertNull(PsscCommonUtils.saveDynamicObjects(new DynamicObject[0]));
        PsscCommonUtils.saveDynamicObjects(new DynamicObject[] {obj("pssc_mytask", "number", "L1")});
        // A filter that matches nothing returns null, not an empty array.
        assertNull(PsscCommonUtils.loadBillObjsByQFilter("pssc_mytask", new QFilter("number", "=", "L2")));
        assertEquals("L1", PsscCommonUtils.loadBillObjsByQFilter("pssc_mytask", new QFilter("number", "=", "L1"))[0].getString("number"));
    }
}
