/*
 * Tests TaskBotpDispatchUtils.doPush, which turns procurement tasks into downstream bills by
 * convert rules saved as store rows. Before each test, input() saves one application with three
 * lines and one task per line. The tasks have package groups G1, G1 and G2, source orgs 10, 11 and
 * 12, handler 5 and status "B". Three rules are also saved. The tests then read the created bills,
 * the relation rows, the task statuses and the last form the view was asked to show.
 */
package kd.scm.pssc.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.extplugin.PluginProxy;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.ORM;
import kd.scm.pssc.common.Store;
import kd.sdk.scm.pssc.task.IPsscTaskSplitBillBasis;
import org.junit.Before;
import org.junit.Test;

public class PushTest extends Store {
    /**
     * doPush records each form it opens on this view, which shown() reads back.
     */
    private final FormView view = new FormView("pssc_mytask", new FormShowParameter(), null);
    /**
     * Task keys, filled by input() in the same order as the lines.
     */
    private Object[] tasks;

    /** The application lines' ids. */
    private final Object[] lines = new Object[3];

    /**
     * Saves a rule from pm_purapplybill to the target. The rule names the target entry, the field
     * that receives the source entry id and an optional group-by field.
     */
    private static void rule(String id, String target, String entry, String entryIdField, String groupBy) {
        save("stub_convertrule", "ruleid", id, "source", "pm_purapplybill", "target", target, "entrykey", entry,
                "srcbillidfield", "srcbillid", "srcentryidfield", entryIdField, "srcentityfield", "srcbillentity", "groupbyfield", groupBy);
    }

    @Before
    public void input() {
        DynamicObject apply = obj("pm_purapplybill", "org", 10L, "billno", "PA1");
        for (int i = 0; i < 3; i++) {
            row(apply, "billentry", "material", 100L + i, "qty", i + 1);
        }
        save(apply);
        tasks = new Object[3];
        String[] groups = {"G1", "G1", "G2"};
        for (int i = 0; i < 3; i++) {
            lines[i] = apply.getDynamicObjectCollection("billentry").get(i).getPkValue();
            tasks[i] = save("pssc_mytask", "srcbillid", apply.getPkValue(), "srcentryid", lines[i], "packagegroup", groups[i],
                    "sourceorg", 10L + i, "handler", 5L, "handlestatus", "B").getPkValue();
        }
        rule("R1", "pm_purorderbill", "billentry", "srcbillentryid", "");
        rule("1873292497963603968", "src_demand", "entryentity", "srcentryid", "");
        // Only the src_project rule groups by "org".
        rule("2011067992909157376", "src_project", "entryentity", "srcentryid", "org");
    }

    /**
     * The form most recently opened by doPush.
     */
    private FormShowParameter shown() {
        return view.getShownForms().get(view.getShownForms().size() - 1);
    }

    @Test
    public void pushOrderMakesOneOrderPerPackageGroupWithRelations() {
        // Groups G1, G1 and G2 give two orders, shown together as a list of both keys. One
        // relation row is saved per task line.
        TaskBotpDispatchUtils.doPush(view, tasks, "pushorder");
        assertEquals(2, ORM.rows("pm_purorderbill").size());
        assertEquals(2, ((ListShowParameter) shown()).getLinkQueryPkIds().size());
        assertEquals(3, ORM.rows("pssc_order_relation").size());
        assertEquals(new HashSet<>(Arrays.asList(lines)), new HashSet<>(Arrays.asList(ORM.rows("pssc_order_relation").stream()
                .map(r -> Long.valueOf(r.getString("ordersrcentryid"))).toArray())));

        // Both tasks are in G1, so there is one new order with two entries, opened as a single
        // bill.
        TaskBotpDispatchUtils.doPush(view, new Object[] {tasks[0], tasks[1]}, "pushorder");
        assertEquals(ORM.rows("pm_purorderbill").get(2).getPkValue(), ((BillShowParameter) shown()).getPkId());
        assertEquals(2, ORM.rows("pm_purorderbill").get(2).getDynamicObjectCollection("billentry").size());
    }

    @Test
    public void aRegisteredPluginAddsASplitProperty() {
        // The plugin adds sourceorg as a split property. Tasks 0 and 1 differ there (10 and 11),
        // so one group yields two orders.
        IPsscTaskSplitBillBasis bySource = (type, properties) -> properties.add("sourceorg");
        PluginProxy.plugins("SCM_PSSC_TASK_SPLITBILLBASIS").add(bySource);
        // The finally block removes the plugin so that later tests split only by the default
        // properties.
        try {
            TaskBotpDispatchUtils.doPush(view, new Object[] {tasks[0], tasks[1]}, "pushorder");
        } finally {
            PluginProxy.plugins("SCM_PSSC_TASK_SPLITBILLBASIS").remove(bySource);
        }
        assertEquals(2, ORM.rows("pm_purorderbill").size());
    }

    @Test
    public void pushSrcDemandGroupsBySixPropertiesAndSendsTheEntryTaskMap() {
        // No demand bill is saved; instead three target pages open, one for each task.
        TaskBotpDispatchUtils.doPush(view, tasks, "pushsrcdemand");
        assertEquals(0, ORM.rows("src_demand").size());
        assertEquals(3, ((Iterable<?>) shown().getCustomParams().get("targetPageIds")).spliterator().getExactSizeIfKnown());

        // For a single task, "data" maps the line id as a string to the task key, and a single
        // "targetPageId" is sent.
        TaskBotpDispatchUtils.doPush(view, new Object[] {tasks[0]}, "pushsrcdemand");
        Map<?, ?> data = SerializationUtils.fromJsonString((String) shown().getCustomParams().get("data"), Map.class);
        assertEquals(tasks[0], data.get(String.valueOf(lines[0])));
        assertTrue(shown().getCustomParams().containsKey("targetPageId"));
    }

    @Test
    public void pushSrcProjectSavesProjectAndListingAndSourcesTheTask() {
        // This rule lets the listing push succeed. Without it, the failing case below applies.
        rule("2011078128579115008", "src_purlistcomptpl", "entryentity", "sourceentryid", "");
        TaskBotpDispatchUtils.doPush(view, new Object[] {tasks[0]}, "pushsrcproject");

        DynamicObject project = ORM.rows("src_project").get(0);
        DynamicObject listing = ORM.rows("src_purlistcomptpl").get(0);
        assertEquals(project.getPkValue(), listing.get("parentid"));
        assertTrue(project.getBoolean("initialized"));
        assertEquals(lines[0], listing.getDynamicObjectCollection("entryentity").get(0).get("sourceentryid"));
        assertEquals("C", load("pssc_mytask", tasks[0]).getString("handlestatus"));
        assertEquals(project.getPkValue(), ((BillShowParameter) shown()).getPkId());
        assertEquals("src_project", shown().getFormId());
    }

    @Test
    public void pushSrcProjectOverTwoApplicationsOfOneOrgMakesOneProject() {
        // The second application has the same org 10, and the project rule groups by org, so both
        // lines go into one project.
        rule("2011078128579115008", "src_purlistcomptpl", "entryentity", "sourceentryid", "");
        DynamicObject apply = obj("pm_purapplybill", "org", 10L, "billno", "PA2");
        row(apply, "billentry", "material", 200L, "qty", 4);
        save(apply);
        Object other = save("pssc_mytask", "srcbillid", apply.getPkValue(), "srcentryid",
                apply.getDynamicObjectCollection("billentry").get(0).getPkValue(), "packagegroup", "G1",
                "sourceorg", 10L, "handler", 5L, "handlestatus", "B").getPkValue();
        TaskBotpDispatchUtils.doPush(view, new Object[] {tasks[0], other}, "pushsrcproject");

        assertEquals(1, ORM.rows("src_project").size());
        DynamicObject project = ORM.rows("src_project").get(0);
        assertEquals(2, project.getDynamicObjectCollection("entryentity").size());
        for (DynamicObject listing : ORM.rows("src_purlistcomptpl")) {
            assertEquals(project.getPkValue(), listing.get("parentid"));
        }
        assertEquals("C", load("pssc_mytask", tasks[0]).getString("handlestatus"));
        assertEquals("C", load("pssc_mytask", other).getString("handlestatus"));
    }

    @Test
    public void aFailingListingPushDeletesBothAndShowsTheReport() {
        // No listing rule is saved, so the listing push fails. The project and the listing are
        // both deleted, a failed report is shown, and the task stays "B".
        TaskBotpDispatchUtils.doPush(view, new Object[] {tasks[0]}, "pushsrcproject");
        assertEquals(0, ORM.rows("src_project").size() + ORM.rows("src_purlistcomptpl").size());
        assertEquals("botp_report", shown().getFormId());
        assertEquals(Boolean.FALSE, shown().getCustomParams().get("success"));
        assertEquals("B", load("pssc_mytask", tasks[0]).getString("handlestatus"));
        List<?> reports = (List<?>) shown().getCustomParams().get("reports");
        assertEquals(1, reports.size());
    }
}
