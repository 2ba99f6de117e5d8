/*
 * Tests currency conversion and exchange-rate lookup against a store seeded before each test. Org
 * 10 has no currency of its own but points to company 11, which has base currency 2 (CNY) and rate
 * table 900. Org 12 has neither. Table 900 holds one USD-to-CNY rate of 7.1, in effect from a day
 * ago to a day ahead. The tests cover amount conversion both ways, lookup with its cache and its
 * list of missing pairs, writing a rate into an entry, and resolving an org's currency and rate
 * table.
 */
package kd.scm.pssc.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.scm.pssc.common.Store;
import org.junit.Before;
import org.junit.Test;

public class ExchangeRateTest extends Store {
    private final DynamicObject usd = obj("bd_currency", "id", 1L, "name", "USD");
    /**
     * Only CNY has priceprecision; every bill below uses CNY as its local currency, and all
     * expected amounts have two decimals.
     */
    private final DynamicObject cny = obj("bd_currency", "id", 2L, "name", "CNY", "priceprecision", 2);
    private final DynamicObject eur = obj("bd_currency", "id", 3L, "name", "EUR");

    @Before
    public void rates() {
        save("bos_org", "id", 11L, "basecurrency", 2L, "exratetable", 900L);
        save("bos_org", "id", 10L, "company", 11L);
        save("bos_org", "id", 12L);
        long day = 86400000L;
        // quotetype false comes back from getExchangeRate as quotation "0".
        save("bd_exrate_tree", "exratetable", 900L, "orgcur", 1L, "cur", 2L, "excval", new BigDecimal("7.1"), "quotetype", false,
                "effectdate", new Date(System.currentTimeMillis() - day), "expirydate", new Date(System.currentTimeMillis() + day));
    }

    /**
     * toLocal converts 100 with calcLocalValue; otherwise 710 is converted with calcValue.
     */
    private BigDecimal local(DynamicObject curr, String quotation, String rate, boolean toLocal) {
        DynamicObject bill = obj("pssc_ratebill", "currency", curr, "loccurr", cny);
        DynamicObject entry = obj("pssc_rateentry", "amount", new BigDecimal(toLocal ? "100" : "710"), "quotation", quotation, "exrate", new BigDecimal(rate));
        return toLocal ? PsscExchangeRateUtils.calcLocalValue(bill, entry, "amount", "priceprecision")
                : PsscExchangeRateUtils.calcValue(bill, entry, "amount", "priceprecision");
    }

    @Test
    public void directAndIndirectQuotationBothWays() {
        // Quotation "0": 100 × 7.1 = 710.00, and the reverse gives 710 / 7.1 = 100.00.
        assertEquals(new BigDecimal("710.00"), local(usd, "0", "7.1", true));
        assertEquals(new BigDecimal("100.00"), local(usd, "0", "7.1", false));
        // Quotation "1": 100 / 0.14 = 714.2857, rounded to 714.29. The reverse gives 710 × 0.14 =
        // 99.40.
        assertEquals(new BigDecimal("714.29"), local(usd, "1", "0.14", true));
        assertEquals(new BigDecimal("99.40"), local(usd, "1", "0.14", false));
        // When the currency equals the local currency, or the rate is 0, the amount comes back
        // unchanged as 100.00.
        assertEquals(new BigDecimal("100.00"), local(cny, "1", "0.14", true));
        assertEquals(new BigDecimal("100.00"), local(usd, "1", "0", true));
    }

    @Test
    public void getExchangeRateFillsTheEntryCachesThePairAndListsAMissingOne() {
        DynamicObject bill = obj("pssc_ratebill", "currency", usd, "loccurr", cny);
        DynamicObject first = obj("pssc_rateentry", "org", 10L);
        DynamicObject second = obj("pssc_rateentry", "org", 10L);
        StringBuilder missing = new StringBuilder();
        Map<String, Object> cache = new HashMap<>();

        // The entry's org 10 resolves through company 11 to table 900. The rate, quotation and
        // table are written into the entry as well as returned.
        Map<String, Object> rate = PsscExchangeRateUtils.getExchangeRate(bill, first, missing, cache);
        assertEquals("7.1/0/7.1/0/900", rate.get("exrate") + "/" + rate.get("quotation") + "/" + first.get("exrate") + "/"
                + first.get("quotation") + "/" + first.getLong("exratetable_id"));
        // The cache key is table|from-currency id|to-currency id|exrate.
        assertEquals(new BigDecimal("7.1"), cache.get("900|1|2|exrate"));
        // Overwriting the cached value proves the second lookup reads the cache and not the store.
        cache.put("900|1|2|exrate", new BigDecimal("7.2"));
        assertEquals(new BigDecimal("7.2"), PsscExchangeRateUtils.getExchangeRate(bill, second, missing, cache).get("exrate"));

        DynamicObject euros = obj("pssc_ratebill", "currency", eur, "loccurr", cny);
        // No EUR rate exists, so the result is empty and "EUR-CNY; " is appended to the shared
        // missing list.
        assertTrue(PsscExchangeRateUtils.getExchangeRate(euros, obj("pssc_rateentry", "org", 10L), missing, cache).isEmpty());
        assertEquals("EUR-CNY; ", missing.toString());
        // Same currency on both sides gives 1, even though the entry has no org.
        assertEquals(BigDecimal.ONE, PsscExchangeRateUtils.getExchangeRate(obj("pssc_ratebill", "currency", cny, "loccurr", cny),
                obj("pssc_rateentry"), missing, cache).get("exrate"));
    }

    @Test
    public void setExchangeRateWritesTheRateOrEmptyValues() {
        DynamicObject found = obj("pssc_rateentry", "org", 10L, "currency", usd, "loccurr", cny);
        DynamicObject none = obj("pssc_rateentry", "org", 10L, "currency", eur, "loccurr", cny);
        // The currencies come from the entry itself here, not from a bill.
        PsscExchangeRateUtils.setExchangeRate(found, new HashMap<>());
        PsscExchangeRateUtils.setExchangeRate(none, new HashMap<>());
        assertEquals("7.1/0", found.get("exrate") + "/" + found.get("quotation"));
        // With no rate, exrate becomes 0 and quotation stays empty.
        assertEquals("0/", none.get("exrate") + "/" + none.get("quotation"));
    }

    @Test
    public void currencyAndRateTableOfAnOrgWithAndWithoutCompany() {
        // Org 10 has no base currency itself; the result comes from its company 11.
        Map<String, Long> info = PsscCurrencyUtil.getCurrencyAndExRateTable(10L);
        assertEquals("2/900", info.get("baseCurrencyID") + "/" + info.get("exchangeRateTableID"));
        // Org 12 has no company, so the currency lookup gives null and the rate-table id falls
        // back to 0.
        assertNull(PsscCurrencyUtil.getCurrencyAndExRateTable(12L));
        assertEquals(0L, (long) PsscExchangeRateUtils.getRateTableIdByOrg(12L));
    }
}
