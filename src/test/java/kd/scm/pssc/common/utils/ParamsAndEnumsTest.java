/*
 * Tests reads of requirement targets and parameters, the lookups offered by several enums, and how
 * PsscOperationContext accumulates messages. Parameters are saved per org, or for all orgs with a
 * null org.
 */
package kd.scm.pssc.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import kd.scm.pssc.common.PsscOperationContext;
import kd.scm.pssc.common.Store;
import kd.scm.pssc.common.enums.BizCategoryEnum;
import kd.scm.pssc.common.enums.HandleStatusEnums;
import kd.scm.pssc.common.enums.PsscPlanReminderEnums;
import kd.scm.pssc.common.enums.PsscReqTargetEnums;
import kd.scm.pssc.common.enums.PsscTaxTypeEnum;
import kd.scm.pssc.common.enums.PurMethodEnums;
import kd.scm.pssc.common.enums.SupplierFunction;
import org.junit.Test;

public class ParamsAndEnumsTest extends Store {

    @Test
    public void targetNumberIdMapHoldsEnabledTargetsOnly() {
        // Only targets with enable "1" go into the number-to-id map.
        save("pssc_reqtarget", "number", "SYS001", "enable", "1");
        save("pssc_reqtarget", "number", "SYS002", "enable", "0");
        Map<String, Long> map = PsscReqTargetUtil.getTargetNumberIdMap();
        assertEquals(Arrays.asList("SYS001"), Arrays.asList(map.keySet().toArray()));
    }

    @Test
    public void parametersAreReadPerOrgThenForAllOrgs() {
        // A value saved for a specific org wins over the all-org value. Org 11 has none of its own
        // and falls back to "true".
        param("enabletaskpool", 10L, "false");
        param("enabletaskpool", null, "true");
        param("autogetsrcorg", null, "true");
        Map<String, String> expected = new HashMap<>();
        expected.put("10", "false");
        expected.put("11", "true");
        assertEquals(expected, PsscParamUtil.ifTaskPoolEnable(new HashSet<>(Arrays.asList("10", "11"))));
        assertEquals("true", PsscParamUtil.ifAutoGetSrcOrg());
        // With no "ismaterial" row the answer is false; the value "1" turns it true.
        assertFalse(PsscParamUtil.isSupportUnMaterial());
        param("ismaterial", null, "1");
        assertTrue(PsscParamUtil.isSupportUnMaterial());
    }

    @Test
    public void enumsLookUpNamesAndCodes() {
        assertEquals("待分配", HandleStatusEnums.TOALLOCATE.getName());
        assertEquals("G", String.valueOf(HandleStatusEnums.SUSPEND));
        // fromVal matches exactly: "Mall" differs in case and gives UNKNOW.
        assertEquals(PurMethodEnums.SOURCE, PurMethodEnums.fromVal("sourc"));
        assertEquals(PurMethodEnums.UNKNOW, PurMethodEnums.fromVal("Mall"));
        // getEnumName looks up by the given value whatever constant it is called on. An unknown
        // value gives "".
        assertEquals("商城", PurMethodEnums.ORDER.getEnumName("mall"));
        assertEquals("", PurMethodEnums.ORDER.getEnumName("unknow"));
        // Lookup works both ways between a number and a name; an unknown number gives "".
        assertEquals("PURORD", PsscReqTargetEnums.getName("SYS003"));
        assertEquals("SYS004", PsscReqTargetEnums.getValue("MALLORD"));
        assertEquals("", PsscReqTargetEnums.getName("SYS009"));
        assertEquals("委外", BizCategoryEnum.getName("WW"));
        // Unlike the other name lookups here, an unknown code gives null rather than "".
        assertNull(BizCategoryEnum.getName("XX"));
        assertEquals("价内税（含税）", PsscTaxTypeEnum.TAXSINPRICE_INTAX.getName());
        // fromVal is called on a constant, and an unknown value gives UNKNOW.
        assertEquals(PsscTaxTypeEnum.UNKNOW, PsscTaxTypeEnum.UNKNOW.fromVal("9"));
        assertEquals("失效关闭", PsscPlanReminderEnums.LOSE_EFFICACY_OFF.getDescription());
        assertEquals("结算", SupplierFunction.INVOICE.getName());
    }

    @Test
    public void contextMessagesJoinWithNewlines() {
        // The message starts as null. Each later set appends with "\n", whether given a String or
        // a StringBuilder, and all three success flags start true.
        PsscOperationContext context = new PsscOperationContext();
        assertNull(context.getMessage());
        context.setMessage("a");
        context.setMessage(new StringBuilder("b"));
        context.setVerifyMessage("c");
        context.setVerifyMessage("d");
        assertEquals("a\nb", context.getMessage().toString());
        assertEquals("c\nd", context.getVerifyMessage().toString());
        assertTrue(context.isSucced() && context.isVerifyOk() && context.isHandleOk());
    }
}
