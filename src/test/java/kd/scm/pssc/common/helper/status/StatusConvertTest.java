/*
 * Tests how saving, submitting or deleting downstream bills moves the handlestatus of the pool
 * tasks linked to application lines. The downstream bills are purchase orders, sourcing demands
 * and projects, and mall orders. line() adds a row to the shared application of org 10 and saves a
 * task for it. bill() saves a downstream bill whose rows point at those line ids. status() reads
 * back handlestatus and statusbeforeend after the matching service runs.
 */
package kd.scm.pssc.common.helper.status;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.scm.pssc.common.Store;
import org.junit.Test;

public class StatusConvertTest extends Store {
    /**
     * JUnit builds a fresh instance for each test, so each test gets its own application; line()
     * saves it again after every added row.
     */
    private final DynamicObject apply = obj("pm_purapplybill", "org", 10L);

    /** An application line with qty 10, and a task with a handler on it; returns the line id. */
    private String line(int joinQty, String terminate, Object handler, String status) {
        DynamicObject line = row(apply, "billentry", "qty", BigDecimal.TEN, "joinqty", new BigDecimal(joinQty), "rowterminatestatus", terminate);
        save(apply);
        // The task is tied to its line only through srcentryid.
        save("pssc_mytask", "srcentryid", line.getPkValue(), "handler", handler, "handlestatus", status);
        return String.valueOf(line.getPkValue());
    }

    private String status(String lineId) {
        // Matches tasks by srcentryid text; get() throws when no task has that line.
        return ORM.rows("pssc_mytask").stream().filter(t -> lineId.equals(t.getString("srcentryid")))
                .map(t -> t.getString("handlestatus") + "/" + t.getString("statusbeforeend")).findFirst().get();
    }

    /**
     * Returns the saved bill key in a mutable list so that a test can append more bill ids.
     */
    private List<String> bill(String entity, String entry, String field, String... lineIds) {
        DynamicObject bill = obj(entity, "org", 10L);
        for (String lineId : lineIds) {
            row(bill, entry, field, Long.valueOf(lineId));
        }
        return new ArrayList<>(Collections.singletonList(String.valueOf(save(bill).getPkValue())));
    }

    @Test
    public void purchaseOrderSaveSetsOrderedPartAndTerminated() {
        // A fully joined line (10 of 10) expects E, 4 of 10 expects D, and a line with
        // rowterminatestatus B expects F even when fully joined.
        String all = line(10, "A", 5L, "B");
        String part = line(4, "A", 5L, "B");
        String ended = line(10, "B", 5L, "B");
        new PsscPurOrderStatusConvertService().statusConvert(bill("pm_purorderbill", "billentry", "srcbillentryid", all, part, ended), "save", null);
        assertEquals("E/null", status(all));
        assertEquals("E", ORM.rows("pssc_mytask").get(0).get("handlestatus"));
        assertEquals("D/null", status(part));
        assertEquals("F/null", status(ended));
    }

    @Test
    public void sourcingDemandSaveSetsSourced() {
        String line = line(0, "A", 5L, "B");
        // A submitted sourcing demand moves its line's task to C.
        new PsscSrcDemandStatusConvertService().statusConvert(bill("src_demand", "entryentity", "srcentryid", line), "submit", null);
        assertEquals("C/null", status(line));
    }

    @Test
    public void sourcingProjectSaveSetsSourcedThroughItsListings() {
        String line = line(0, "A", 5L, "B");
        // The project's own rows use a field named none; the link to the line comes only from the
        // listing, whose parentid is the project key.
        List<String> project = bill("src_project", "entryentity", "none");
        DynamicObject listing = obj("src_purlistcomptpl", "parentid", Long.valueOf(project.get(0)));
        row(listing, "entryentity", "sourceentryid", line);
        save(listing);
        new PsscSrcProjectStatusConvertService().statusConvert(project, "save", null);
        assertEquals("C/null", status(line));
    }

    @Test
    public void mallOrderSubmitUsesTheMallPlan() {
        String all = line(0, "A", 5L, "B");
        String part = line(0, "A", 5L, "B");
        DynamicObject plan = obj("mal_plan");
        // The mall plan holds the join: 10 of 10 for one line and 1 of 10 for the other. The mall
        // order reaches the lines through erpsourceentryid.
        row(plan, "entryentity", "srcentryid", all, "joinqty", BigDecimal.TEN, "reqqty", BigDecimal.TEN);
        row(plan, "entryentity", "srcentryid", part, "joinqty", BigDecimal.ONE, "reqqty", BigDecimal.TEN);
        save(plan);
        List<String> order = bill("mal_order", "entryentity", "erpsourceentryid", all, part);
        new PsscMalOrderStatusConvertService().statusConvert(order, "save", null);
        // Saving leaves the task at B; only submit brings E and D.
        assertEquals("B/null", status(all));
        new PsscMalOrderStatusConvertService().statusConvert(order, "submit", null);
        assertEquals("E/null", status(all));
        assertEquals("D/null", status(part));
    }

    @Test
    public void unresolvedHandlerlessSuspendedAndUnknownLines() {
        // Four cases are recalculated together. A line without downstream bills drops from D to B,
        // and one with a demand but no handler falls to A. A suspended G task stays G with C kept
        // in statusbeforeend. A task on line id 999, which has no application line, keeps D.
        String none = line(0, "A", 5L, "D");
        String noHandler = line(0, "A", null, "B");
        bill("src_demand", "entryentity", "srcentryid", noHandler);
        String suspended = line(0, "A", 5L, "G");
        bill("src_demand", "entryentity", "srcentryid", suspended);
        save("pssc_mytask", "srcentryid", 999L, "handler", 5L, "handlestatus", "D");
        PsscStatusConvertHelper.calculateMyTaskStatus(new HashSet<>(Arrays.asList(none, noHandler, suspended, "999")));
        assertEquals("B/null", status(none));
        assertEquals("A/null", status(noHandler));
        assertEquals("G/C", status(suspended));
        assertEquals("D/null", status("999"));
    }

    @Test
    public void anOrgWithThePoolOffIsLeftAlone() {
        // Only org 10 has the pool off. The second order is for org 11, which has no parameter, so
        // its line still becomes E.
        param("enabletaskpool", 10L, "false");
        String off = line(10, "A", 5L, "B");
        String on = line(10, "A", 5L, "B");
        List<String> orders = bill("pm_purorderbill", "billentry", "srcbillentryid", off);
        DynamicObject other = obj("pm_purorderbill", "org", 11L);
        row(other, "billentry", "srcbillentryid", Long.valueOf(on));
        orders.add(String.valueOf(save(other).getPkValue()));
        new PsscPurOrderStatusConvertService().statusConvert(orders, "save", null);
        assertEquals("B/null", status(off));
        assertEquals("E/null", status(on));
    }

    @Test
    public void deleteRecalculatesFromVariablesAndRemovesRelations() {
        String line = line(0, "A", 5L, "E");
        List<String> order = bill("pm_purorderbill", "billentry", "srcbillentryid", line);
        save("pssc_order_relation", "orderid", order.get(0), "ordersrcentryid", line);
        PsscPurOrderStatusConvertService service = new PsscPurOrderStatusConvertService();

        // Without variables, delete leaves the task at E and keeps the relation row.
        service.statusConvert(order, "delete", null);
        assertEquals("E/null", status(line));
        assertEquals(1, ORM.rows("pssc_order_relation").size());

        // The variables are JSON whose reqids and reqorgs values are JSON strings themselves.
        // reqids maps the order id to its line ids and reqorgs maps it to org 10. With them, the
        // line returns to B and the relation is removed.
        String variables = "{\"reqids\":\"{\\\"" + order.get(0) + "\\\":[\\\"" + line + "\\\"]}\",\"reqorgs\":\"{\\\"" + order.get(0) + "\\\":\\\"10\\\"}\"}";
        service.statusConvert(order, "delete", variables);
        assertEquals("B/null", status(line));
        assertEquals(0, ORM.rows("pssc_order_relation").size());
    }
}
