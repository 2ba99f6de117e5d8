/*
 * Fills in and applies exchange rates between a bill's transaction currency and its local
 * currency. getExchangeRate and setExchangeRate find a rate table, from the entry or else from the
 * organisation's company, and look up the rate and quote type. They write both onto the entry and
 * keep them in a caller-owned cache map shared across entries. calcLocalValue and calcValue then
 * read the entry's rate and quote type to convert amounts in either direction, rounding half-up to
 * the local currency's precision.
 */
package kd.scm.pssc.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.bos.util.StringUtils;

/**
 * 汇率工具类
 */
public class PsscExchangeRateUtils {

    /**
     * 获取汇率表ID
     *
     * @param orgId 组织ID
     * @return 汇率表ID，取不到时为0
     */
    public static Long getRateTableIdByOrg(long orgId) {
        // Stays 0 when the organisation resolves to no company or the company has no accounting
        // info.
        long exchangeTableId = 0L;
        Map<String, Object> companyMap = OrgUnitServiceHelper.getCompanyByOrg(orgId, false, true);
        if (companyMap != null && companyMap.size() != 0) {
            Map<String, Long> baseAccountingInfo = BaseDataServiceHelper
                    .getBaseAccountingInfo((Long) companyMap.get("id"));
            if (baseAccountingInfo == null || baseAccountingInfo.size() == 0) {
                return exchangeTableId;
            }
            exchangeTableId = baseAccountingInfo.get("exchangeRateTableID");
        }
        return exchangeTableId;
    }

    /**
     * 设置计算本位币值
     *
     * @param billObj        头
     * @param entryObj       分录
     * @param sourceField    原币
     * @param targetField    本位币
     * @param precisionField 精度
     */
    public static void setCalcLocalValue(DynamicObject billObj, DynamicObject entryObj, String sourceField,
                                         String targetField, String precisionField) {
        entryObj.set(targetField, PsscExchangeRateUtils.calcLocalValue(billObj, entryObj, sourceField, precisionField));
    }

    /**
     * 计算本位币值
     *
     * @param billObj        头
     * @param entryObj       分录
     * @param sourceField    原币
     * @param precisionField 精度
     */
    public static BigDecimal calcLocalValue(DynamicObject billObj, DynamicObject entryObj, String sourceField,
                                            String precisionField) {
        return calc(billObj, entryObj, sourceField, precisionField, true);
    }

    /**
     * 计算原币值
     *
     * @param billObj        头
     * @param entryObj       分录
     * @param sourceField    本位币
     * @param precisionField 精度
     */
    public static BigDecimal calcValue(DynamicObject billObj, DynamicObject entryObj, String sourceField,
                                       String precisionField) {
        return calc(billObj, entryObj, sourceField, precisionField, false);
    }

    /**
     * 计算原币值、本位币值
     */
    private static BigDecimal calc(DynamicObject billObj, DynamicObject entryObj,
                                   String sourceField, String precisionField, boolean isLoc) {
        BigDecimal calcValue = entryObj.getBigDecimal(sourceField);
        DynamicObject locCurr = billObj.getDynamicObject("loccurr");
        DynamicObject curr = billObj.getDynamicObject("currency");
        // Without a local currency the precision falls back to 4 decimals; otherwise it is read
        // from the local currency using the caller-supplied field name.
        int precision = null == locCurr ? 4 : locCurr.getInt(precisionField);
        String quotation = entryObj.getString("quotation");
        BigDecimal exrate = entryObj.getBigDecimal("exrate");
        // A missing currency, identical currencies, or a zero or negative rate all fall back to
        // rate 1 with direct quoting, so the amount is only rescaled to the precision.
        if (Objects.isNull(locCurr) || Objects.isNull(curr) || Objects.equals(locCurr.getPkValue(), curr.getPkValue()) ||
                exrate.compareTo(BigDecimal.ZERO) <= 0) {
            exrate = BigDecimal.ONE;
            quotation = "0";
        }
        // Quote "0" means the rate is local units per foreign unit and "1" is the inverse; any
        // other value falls to default and returns the amount unrounded.
        switch (quotation) {
            case "0": {   // 直接标价
                if (isLoc) { // 计算本位币值
                    // Example: amount 10, rate 7, precision 2 gives local value 70.00; the reverse
                    // direction divides, so 70 gives 10.00.
                    calcValue = calcValue.multiply(exrate).setScale(precision, RoundingMode.HALF_UP);
                } else { // 计算原币值
                    calcValue = calcValue.divide(exrate, precision, RoundingMode.HALF_UP);
                }
                break;
            }
            case "1": {   // 间接标价
                if (isLoc) {// 计算本位币值
                    // Example: amount 10, rate 7, precision 2 gives 10 / 7 = 1.43; the reverse
                    // direction multiplies back.
                    calcValue = calcValue.divide(exrate, precision, RoundingMode.HALF_UP);
                } else {// 计算原币值
                    calcValue = calcValue.multiply(exrate).setScale(precision, RoundingMode.HALF_UP);
                }
                break;
            }
            default:
                break;
        }
        return calcValue;
    }

    /**
     * 获取汇率
     *
     * @param billObj      头
     * @param entryObj     分录
     * @param currMsgSb    用于存储没有获取到汇率的币别
     * @param cacheMap     汇率缓存
     * @return 包含汇率类型与汇率值的对象
     */
    public static Map<String, Object> getExchangeRate(DynamicObject billObj, DynamicObject entryObj, StringBuilder currMsgSb, Map<String, Object> cacheMap) {
        Map<String, Object> exchangeRateMap = new HashMap<>(16);
        // A rate table id of 0 means none is set on the entry, so the organisation's table is
        // resolved and stored on the entry for later calls.
        long rateTableId = entryObj.getLong("exratetable.id");
        if (rateTableId == 0L) {
            rateTableId = getRateTableIdByOrg(entryObj.getLong("org.id"));
            entryObj.set("exratetable_id", rateTableId);
        }
        String quotation = entryObj.getString("quotation");
        BigDecimal exrate = entryObj.getBigDecimal("exrate");
        // The lookup only runs when the entry lacks a positive rate or a quote type; otherwise the
        // returned map stays empty and the entry is left as it was.
        if (exrate.compareTo(BigDecimal.ZERO) <= 0 || StringUtils.isBlank(quotation)) {
            long loccurr = billObj.getLong("loccurr.id"), currency = billObj.getLong("currency.id");
            // Same currency on both sides needs no lookup: rate 1 and direct quoting are set on
            // both the result and the entry.
            if (loccurr == currency) {
                exchangeRateMap.put("exrate", BigDecimal.ONE);
                exchangeRateMap.put("quotation", "0");
                entryObj.set("quotation", "0");
                entryObj.set("exrate", BigDecimal.ONE);
                return exchangeRateMap;
            }
            // The cache key is table|currency|localcurrency, for example "100|1|2", with "|exrate"
            // or "|quotation" appended for the two stored values.
            String key = String.valueOf(rateTableId) + '|' + currency + '|' + loccurr;
            // On a cache hit the values go only into the returned map; the entry's fields are not
            // written here.
            if (cacheMap.get(key + '|' + "exrate") != null) {
                exchangeRateMap.put("exrate", cacheMap.get(key + '|' + "exrate"));
                exchangeRateMap.put("quotation", cacheMap.get(key + '|' + "quotation"));
            } else {
                // With no rate date on the entry, the current time is used and also saved to the
                // entry, so later lookups use the same date.
                Date exrateDate = entryObj.getDate("exratedate");
                if (Objects.isNull(exrateDate)) {
                    exrateDate = Calendar.getInstance().getTime();
                    entryObj.set("exratedate", exrateDate);
                }
                Map<String, Object> exchangeRateByRules = BaseDataServiceHelper.getExchangeRateMap(currency, loccurr, rateTableId, exrateDate);
                // When no rate is found, "currency-localcurrency; " is appended to currMsgSb so
                // the caller can report every missing pair at once, and an empty map is returned.
                if (CollectionUtils.isEmpty(exchangeRateByRules) || Objects.isNull(exchangeRateByRules.get("exchangeRate"))) {
                    currMsgSb.append(billObj.getString("currency.name")).append('-').append(billObj.getString("loccurr.name")).append("; ");
                } else {
                    exrate = (BigDecimal) exchangeRateByRules.get("exchangeRate");
                    // The service's quoteType flag maps true to "1" (indirect) and false to "0"
                    // (direct), matching the cases in calc.
                    quotation = (boolean) exchangeRateByRules.get("quoteType") ? "1" : "0";
                    exchangeRateMap.put("exrate", exrate);
                    exchangeRateMap.put("quotation", quotation);
                    cacheMap.put(key + '|' + "quotation", quotation);
                    cacheMap.put(key + '|' + "exrate", exrate);
                    entryObj.set("quotation", quotation);
                    entryObj.set("exrate", exrate);
                }
            }
        }
        return exchangeRateMap;
    }

    /**
     * 获取汇率并设置到分录
     */
    public static void setExchangeRate(DynamicObject entryObj, Map<String, Object> cacheMap) {
        long rateTableId = entryObj.getLong("exratetable.id");
        if (rateTableId == 0L) {
            rateTableId = getRateTableIdByOrg(entryObj.getLong("org.id"));
            entryObj.set("exratetable_id", rateTableId);
        }
        // Unlike getExchangeRate, this reads both currencies from the entry rather than from a
        // bill header, and it always looks the rate up without checking the entry's existing rate.
        long loccurr = entryObj.getLong("loccurr.id"), currency = entryObj.getLong("currency.id");
        if (loccurr == currency) {
            entryObj.set("quotation", "0");
            entryObj.set("exrate", BigDecimal.ONE);
            return;
        }
        String key = String.valueOf(rateTableId) + '|' + currency + '|' + loccurr;
        // These defaults stay when the lookup returns an empty map. The entry then gets rate 0 and
        // a blank quote, and nothing is cached, so a later call tries the lookup again.
        BigDecimal exrate = BigDecimal.ZERO;
        String quotation = "";
        if (cacheMap.get(key + '|' + "exrate") != null) {
            exrate = (BigDecimal) cacheMap.get(key + '|' + "exrate");
            quotation = (String) cacheMap.get(key + '|' + "quotation");
        } else {
            Date exrateDate = entryObj.getDate("exratedate");
            if (Objects.isNull(exrateDate)) {
                exrateDate = Calendar.getInstance().getTime();
                entryObj.set("exratedate", exrateDate);
            }
            Map<String, Object> exchangeRateByRules = BaseDataServiceHelper.getExchangeRateMap(currency, loccurr, rateTableId, exrateDate);
            if (CollectionUtils.isNotEmpty(exchangeRateByRules)) {
                exrate = (BigDecimal) exchangeRateByRules.get("exchangeRate");
                quotation = (boolean) exchangeRateByRules.get("quoteType") ? "1" : "0";
                cacheMap.put(key + '|' + "quotation", quotation);
                cacheMap.put(key + '|' + "exrate", exrate);
            }
        }
        // Written on every path past the same-currency check, including the cache-hit and
        // not-found cases.
        entryObj.set("quotation", quotation);
        entryObj.set("exrate", exrate);
    }

}
