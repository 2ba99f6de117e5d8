/*
 * Tests automatic processing of procurement tasks against an in-memory store that input() seeds
 * before each test. The seed data turns on the mcm service parameter, adds a mall purchase
 * strategy for material 101 and a price for material 102, links operators to materials and to a
 * material group, and gives user 7001 a default package group. Each test runs
 * PsscAutoprocessUtil.autoProcess or a related helper over four fresh tasks for materials 101 to
 * 104. It then checks the task fields, the saved rows and the handle logs.
 */
package kd.scm.pssc.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.scm.pssc.common.Store;
import kd.scm.pssc.common.helper.MaterialOperatorHelper;
import org.junit.Before;
import org.junit.Test;

public class AutoprocessTest extends Store {

    /**
     * id and masterid are equal, so a lookup by either key resolves to the same material.
     */
    private static DynamicObject material(long id) {
        return obj("bd_material", "id", id, "masterid", id);
    }

    /**
     * The operator is saved as valid; its operatorid is the user id that later shows up as the
     * task's handleuser.
     */
    private static DynamicObject operator(long id, String name, long userId) {
        return save("bd_operator", "id", id, "operatorname", name, "operatorid", userId, "invalid", false);
    }

    /**
     * Saves an enabled, status "C", ALLOW control for org 10 with one entry row that ties the
     * target material or group to the operator. modifytime is the only field that tells two
     * controls for the same target apart.
     */
    private static void control(String dimension, long modified, String field, DynamicObject target, DynamicObject operator) {
        DynamicObject ctrl = obj("msbd_puropermaterctrl", "org", 10L, "controldimension", dimension, "controltype", "ALLOW",
                "enable", "1", "status", "C", "modifytime", new Date(modified));
        row(ctrl, "entryentity", "seq", 1, field, target, "operator", operator, "operatorgroup", obj("bd_operatorgroup", "id", 601L, "enable", "1"));
        save(ctrl);
    }

    /**
     * setPrimaryKey gives the unsaved task a key, so the test can load it back after autoProcess
     * saves it.
     */
    private static DynamicObject task(long material, long category) {
        DynamicObject task = obj("pssc_mytask", "number", "T" + material, "purmethod", "", "purorg", 10L, "reqorg", 10L,
                "material", material(material), "category", category);
        PsscCommonUtils.setPrimaryKey(task);
        return task;
    }

    /**
     * Rebuilt by input() before every test, so no test sees another test's changes.
     */
    private List<DynamicObject> tasks;

    @Before
    public void input() {
        save("stub_param", "app", "mcm", "key", "mcmserviceon", "value", "true");
        save("stub_purstrategy", "org", 10L, "basedatatype", "2", "basedataid", 101L, "ismal", true, "purorg", 20L);
        save("stub_price", "org", 10L, "material", 102L, "priceandtax", new BigDecimal("5"));
        DynamicObject li = operator(501L, "Li", 7001L);
        // Two controls name material 101: "Old" modified at 1000 and "Li" at 2000. The expected
        // result assigns Li, the newer one.
        control("OPER_MATER", 1000L, "material", material(101L), operator(503L, "Old", 7003L));
        control("OPER_MATER", 2000L, "material", material(101L), li);
        control("OPER_MATER", 2000L, "material", material(102L), li);
        // Task 103 has category 303, whose longnumber "01!0103" lies under group 301 ("01"). That
        // is how the group control for Wang reaches it.
        control("OPER_MATERGRP", 2000L, "materialgroup", obj("bd_materialgroup", "id", 301L, "masterid", 301L), operator(502L, "Wang", 7002L));
        save("bd_materialgroup", "id", 301L, "number", "01", "longnumber", "01");
        save("bd_materialgroup", "id", 303L, "number", "0103", "longnumber", "01!0103");
        // Only tasks handled by user 7001 get this default group, so Wang's task keeps a null
        // packagegroup.
        save("pssc_grouppackage", "handleuser", 7001L, "default", true, "number", "PG1");
        tasks = new ArrayList<>(Arrays.asList(task(101L, 0L), task(102L, 0L), task(103L, 303L), task(104L, 0L)));
    }

    /**
     * Packs method, handler, handle user, package group, handle status and source org into one
     * slash-joined string, so one assertion covers the whole outcome. A missing group prints as
     * "null".
     */
    private String summary(DynamicObject task) {
        return String.join("/", task.getString("purmethod"), String.valueOf(task.getLong("handler_id")),
                String.valueOf(task.getLong("handleuser_id")), task.getString("packagegroup"), task.getString("handlestatus"),
                String.valueOf(task.getLong("sourceorg_id")));
    }

    @Test
    public void autoProcessSetsMethodHandlerGroupAndStatusAndSaves() {
        PsscAutoprocessUtil.autoProcess(tasks, false);

        List<String> saved = new ArrayList<>();
        for (DynamicObject task : tasks) {
            saved.add(summary(load("pssc_mytask", task.getPkValue())));
        }
        // 101 becomes mall through the strategy and 102 becomes order through its price. 103
        // becomes sourcing with Wang. 104 matches nothing, so it gets sourcing with no handler and
        // stays in status A.
        assertEquals(Arrays.asList("mall/501/7001/PG1/B/10", "order/501/7001/PG1/B/10", "sourc/502/7002/null/B/10", "sourc/0/0/null/A/10"), saved);
        DynamicObject first = load("pssc_mytask", tasks.get(0).getPkValue());
        assertEquals("0", first.getString("priority"));
        assertEquals(7001L, first.getDynamicObjectCollection("partners").get(0).getLong("fbasedataid"));
        List<String> remarks = new ArrayList<>();
        // Log order isn't asserted, so the remarks are sorted first. There are seven: three
        // assignments and four method confirmations, because task 104 gets a method but no
        // handler.
        ORM.rows("pssc_handlelog").forEach(log -> remarks.add(log.getString("remark")));
        remarks.sort(null);
        assertEquals(Arrays.asList("系统分配给Li", "系统分配给Li", "系统分配给Wang", "系统确认执行方式为商城", "系统确认执行方式为寻源",
                "系统确认执行方式为寻源", "系统确认执行方式为订单"), remarks);
    }

    @Test
    public void mcmOffSkipsTheCategoryStrategy() {
        // With no mcm parameter row the strategy is skipped, so task 101 has no mall or price
        // route and falls back to "sourc".
        ORM.table("stub_param").clear();
        PsscAutoprocessUtil.autoProcess(tasks, false);
        assertEquals("sourc", tasks.get(0).getString("purmethod"));
    }

    @Test
    public void aBillChangeSetsNoStatusAndSavesNoTask() {
        // The true flag marks a bill change: autoProcess leaves handlestatus unset and writes no
        // task to the store.
        PsscAutoprocessUtil.autoProcess(tasks, true);
        assertNull(tasks.get(0).getString("handlestatus"));
        assertEquals(0, ORM.rows("pssc_mytask").size());
    }

    @Test
    public void autoGetSrcOrgTakesTheCategoryOrgAndKeepsAnExistingOne() {
        // Turns on autogetsrcorg for all orgs, which lets a task take its source org from the
        // category strategy's purorg.
        param("autogetsrcorg", null, "true");
        // A source org set beforehand must survive: the strategy for 102 below names 40, yet 30 is
        // expected.
        tasks.get(1).set("sourceorg", 30L);
        save("stub_purstrategy", "org", 10L, "basedatatype", "2", "basedataid", 102L, "ismal", false, "purorg", 40L);
        PsscAutoprocessUtil.autoProcess(tasks, false);
        // 101 takes purorg 20 from its strategy; 103 has no strategy and keeps org 10.
        assertEquals(20L, tasks.get(0).getLong("sourceorg_id"));
        assertEquals(30L, tasks.get(1).getLong("sourceorg_id"));
        assertEquals(10L, tasks.get(2).getLong("sourceorg_id"));
    }

    @Test
    public void aManualStatusChangeMovesOnlyToAllocate() {
        DynamicObject open = obj("pssc_mytask", "handlestatus", "A");
        DynamicObject sourced = obj("pssc_mytask", "handlestatus", "C", "handler", 5L);
        // With the manual flag, "A" moves to "B". "C" with a handler is left as it is.
        PsscTaskPoolUtil.setHandleStatus(open, true);
        PsscTaskPoolUtil.setHandleStatus(sourced, true);
        assertEquals("B", open.getString("handlestatus"));
        assertEquals("C", sourced.getString("handlestatus"));
    }

    @Test
    public void purchasableDataOfAnOperatorByMaterialOrGroup() {
        // Material ids come from every OPER_MATER control naming user 7001; 101 appears twice but
        // the result is a set. Group ids come from the OPER_MATERGRP control of user 7002.
        assertEquals(new HashSet<>(Arrays.asList(101L, 102L)), MaterialOperatorHelper.getPurchasableDataInfoByOperator(7001L, "OPER_MATER"));
        assertEquals(new HashSet<>(Arrays.asList(301L)), MaterialOperatorHelper.getPurchasableDataInfoByOperator(7002L, "OPER_MATERGRP"));
    }
}
