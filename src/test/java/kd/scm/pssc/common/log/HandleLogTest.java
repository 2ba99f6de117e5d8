/*
 * Tests the handle-log classes. getLogInfo builds an entry from a saved task, PsscHandleLogHelper
 * stores it as a pssc_handlelog row, and each log subclass is checked for the remark or detail
 * text it writes for a fixed before/after pair of tasks.
 */
package kd.scm.pssc.common.log;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.pssc.common.Store;
import org.junit.Test;

public class HandleLogTest extends Store {

    @Test
    public void logsAreBuiltFromTheRowAndSaved() {
        DynamicObject task = save("pssc_mytask", "number", "T-1");
        HandleLogEntity entity = new PsscHandleLogService().getLogInfo("remark", "detail", task, "allocate");
        PsscHandleLogHelper.log(Arrays.asList(entity));

        // Queries by billid. The expected handler 7 is the user id Store sets before each test,
        // billno comes from the task number and handletype is 2.
        DynamicObjectCollection rows = QueryServiceHelper.query("pssc_handlelog",
                "remark,detail,handler,billid,billno,optype,entitykey,handletype", new QFilter("billid", "=", task.getPkValue()).toArray());
        assertEquals(1, rows.size());
        DynamicObject row = rows.get(0);
        assertEquals("remark|detail|7|T-1|allocate|pssc_mytask|2", String.join("|", row.getString("remark"), row.getString("detail"),
                row.getString("handler"), row.getString("billno"), row.getString("optype"), row.getString("entitykey"), row.getString("handletype")));
    }

    @Test
    public void subclassesWriteTheirOwnTexts() {
        // before has priority 0 and a handler; after has priority 1, an opinion and purmethod
        // mall.
        DynamicObject before = obj("pssc_mytask", "priority", "0", "handler", obj("bd_operator", "operatorname", "Li"));
        DynamicObject after = obj("pssc_mytask", "priority", "1", "opinion", "ok", "purmethod", "mall");

        assertEquals("优先级由 '普通' 调整为 '紧急'\n处理意见：ok", new PsscPriorityLog().getDetail(before, after));
        // Passing a bare priority code instead of an object is read as the old priority.
        assertEquals("优先级由 '紧急' 调整为 '紧急'\n处理意见：ok", new PsscPriorityLog().getDetail("1", after));
        // Remarks start with u1, the user name Store sets.
        assertEquals("u1退回重分配", new PsscReBackLog().getRemark(null, before, after, "", null));
        assertEquals("u1暂挂任务", new PsscSuspendLog().getRemark(null, before, after, "", null));
        assertEquals("u1取消暂挂", new PsscUnsuspendLog().getRemark(null, before, after, "", null));
        assertEquals("u1 确认执行方式为 商城", new PsscTargetLog().getRemark(null, before, after, "", null));
        assertEquals("u1 转交给 Li", new PsscTransmitLog().getRemark(null, before, after, "x", null));
        // Transmitting to a task whose handler is unchanged gives an empty remark.
        assertEquals("", new PsscTransmitLog().getRemark(null, after, after, "x", null));
        assertEquals("u1 Closex", new PsscAllocateLog().getRemark(null, before, after, "Close", "x"));
        // An absent opinion is written as null.
        assertEquals("处理意见：null", new PsscAllocateLog().getDetail(before));
    }
}
