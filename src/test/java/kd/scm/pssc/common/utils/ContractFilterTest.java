/*
 * Checks that the filters built by PsscContractUtil.getContractFilterByTask, passed to
 * QueryServiceHelper.query, select only purchase contracts valid for the given tasks. Each
 * contract is saved with one material row and one suit-org row, begins a day ago and ends
 * endOffset from now. The set of returned ids is compared with the three contracts expected to
 * match.
 */
package kd.scm.pssc.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.pssc.common.Store;
import org.junit.Test;

public class ContractFilterTest extends Store {
    /**
     * One day in milliseconds.
     */
    private static final long DAY = 86400000L;

    /**
     * A negative endOffset gives an end date in the past, so the contract is expired.
     */
    private DynamicObject contract(String scope, long org, long material, long suitOrg, String status, long endOffset) {
        DynamicObject c = obj("conm_purcontract", "billstatus", status, "validstatus", "B", "changestatus", "A",
                "biztimebegin", new Date(System.currentTimeMillis() - DAY), "biztimeend", new Date(System.currentTimeMillis() + endOffset),
                "suitscope", scope, "org", org);
        row(c, "billentry", "material", material);
        row(c, "suitentry", "suitorg", suitOrg);
        return save(c);
    }

    @Test
    public void filterFindsExactlyTheValidContractsForTheTasks() {
        // Scope "A" matches on the contract's own org (10 = processorg). Scope "B" matches on the
        // suit org. Scope "C" matches on material alone, so org 99 still passes for material 101.
        DynamicObject a = contract("A", 10L, 100L, 0L, "C", DAY);
        contract("A", 11L, 100L, 0L, "C", DAY);
        DynamicObject b = contract("B", 11L, 100L, 10L, "C", DAY);
        contract("B", 11L, 100L, 12L, "C", DAY);
        DynamicObject c = contract("C", 99L, 101L, 0L, "C", DAY);
        contract("C", 99L, 102L, 0L, "C", DAY);
        // Status "B" instead of "C" is excluded even though scope and material match.
        contract("C", 99L, 100L, 0L, "B", DAY);
        contract("A", 10L, 100L, 0L, "C", -DAY);
        // changestatus "B" marks a contract under change, which the filter must exclude.
        DynamicObject changing = contract("C", 99L, 100L, 0L, "C", DAY);
        changing.set("changestatus", "B");
        save(changing);

        // One task holds plain ids and the other holds objects, so the filter must read both
        // forms.
        DynamicObject[] tasks = {obj("pssc_mytask", "material", 100L, "processorg", 10L),
                obj("pssc_mytask", "material", obj("bd_material", "id", 101L), "processorg", obj("bos_org", "id", 10L))};
        Set<Object> found = new HashSet<>();
        for (DynamicObject row : QueryServiceHelper.query("conm_purcontract", "id", PsscContractUtil.getContractFilterByTask(tasks).toArray())) {
            found.add(row.get("id"));
        }
        assertEquals(new HashSet<>(Arrays.asList(a.getPkValue(), b.getPkValue(), c.getPkValue())), found);
    }
}
