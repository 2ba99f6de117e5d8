// Stand-in for the platform's base data service: a company's accounting info from its "bos_org" row
// (basecurrency, exratetable), and rates from "bd_exrate_tree" rows (exratetable, orgcur, cur, excval,
// quotetype, effectdate, expirydate).
package kd.bos.servicehelper.basedata;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class BaseDataServiceHelper {

    public static Map<String, Long> getBaseAccountingInfo(Long companyId) {
        Map<String, Long> info = new HashMap<>();
        DynamicObject company = BusinessDataServiceHelper.loadSingle(companyId, "bos_org");
        if (company != null && company.getLong("exratetable_id") != 0) {
            info.put("baseCurrencyID", company.getLong("basecurrency_id"));
            info.put("exchangeRateTableID", company.getLong("exratetable_id"));
        }
        return info;
    }

    /** {"exchangeRate", "quoteType"} of the rate in force on the date, the latest first; empty when none. */
    public static Map<String, Object> getExchangeRateMap(Long currency, Long localCurrency, Long rateTableId, Date date) {
        Map<String, Object> rate = new HashMap<>();
        QFilter filter = new QFilter("exratetable", "=", rateTableId).and("orgcur", "=", currency).and("cur", "=", localCurrency)
                .and("effectdate", "<=", date).and("expirydate", ">=", date);
        for (DynamicObject row : QueryServiceHelper.query("bd_exrate_tree", "excval,quotetype", filter.toArray(), "effectdate desc")) {
            rate.put("exchangeRate", row.getBigDecimal("excval"));
            rate.put("quoteType", row.getBoolean("quotetype"));
            break;
        }
        return rate;
    }
}
