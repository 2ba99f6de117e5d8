// Stand-in for the master-data module's price fetch: prices from "stub_price" rows (org, material, priceandtax),
// matched on a task's material or its master; per org, keyed "<task id>$$priceandtax".
package kd.mpscmm.msbd.business.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class FetchPriceHelper {

    public static Map<Long, Map<String, Object>> integrationFetchPrice(Map<Long, List<DynamicObject>> bills, String entityNumber,
            Map<String, Object> otherParams) {
        Map<Long, Map<String, Object>> prices = new HashMap<>();
        bills.forEach((orgId, rows) -> {
            Map<String, Object> orgPrices = new HashMap<>();
            for (DynamicObject row : rows) {
                List<Object> materials = new ArrayList<>(Arrays.asList(row.get("material.id"), row.get("material.masterid_id")));
                materials.removeIf(Objects::isNull);
                QFilter filter = new QFilter("org", "=", orgId).and("material", "in", materials);
                for (DynamicObject price : QueryServiceHelper.query("stub_price", "priceandtax", filter.toArray())) {
                    orgPrices.put(row.getPkValue() + "$$priceandtax", price.getBigDecimal("priceandtax"));
                }
            }
            prices.put(orgId, orgPrices);
        });
        return prices;
    }
}
