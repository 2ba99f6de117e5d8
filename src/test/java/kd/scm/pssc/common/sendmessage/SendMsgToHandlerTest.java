/*
 * Tests that SendMsgToHandler maps each task id in an event to that task's handleuser as receiver.
 * It also builds a task-opening link for each non-empty id, carrying the task form, the task key
 * and the account acc that Store sets.
 */
package kd.scm.pssc.common.sendmessage;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bec.model.EntityEvent;
import kd.scm.pssc.common.Store;
import org.junit.Test;

public class SendMsgToHandlerTest extends Store {

    @Test
    public void receiversAreTheHandleUsersAndLinksOpenTheTasks() {
        String first = String.valueOf(save("pssc_taskmanage", "handleuser", 71L).getPkValue());
        String second = String.valueOf(save("pssc_taskmanage", "handleuser", 72L).getPkValue());
        SendMsgToHandler plugin = new SendMsgToHandler();

        Map<String, List<Long>> receivers = new HashMap<>();
        receivers.put(first, Collections.singletonList(71L));
        receivers.put(second, Collections.singletonList(72L));
        // Each task id maps to a one-element receiver list.
        assertEquals(receivers, plugin.calculateUserIds(new EntityEvent(Arrays.asList(first, second))));

        // The empty id gets no link.
        Map<String, String> links = plugin.buildBillUrl(new EntityEvent(Arrays.asList(first, "")));
        assertEquals(Collections.singletonMap(first, "http://localhost:8080/ierp/index.html?formId=pssc_mytask&pkId=" + first + "&accountId=acc"), links);
    }
}
