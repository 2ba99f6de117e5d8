/*
 * Finds the company of an org and returns that company's base accounting info map, or null when
 * there is no org, no company or no info.
 */
package kd.scm.pssc.common.utils;

import java.util.Map;

import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;

public class PsscCurrencyUtil {

  /** 获取组织会计本位币和汇率表 **/
  public static Map<String, Long> getCurrencyAndExRateTable(Long orgId) {
    if (orgId != null) {
      Map<String, Object> mapOrg = OrgUnitServiceHelper.getCompanyByOrg(orgId, false, true);
      if (mapOrg != null && mapOrg.get("id") != null) {
        Map<String, Long> map = BaseDataServiceHelper.getBaseAccountingInfo((Long)mapOrg.get("id"));
        // An empty map is turned into null, so callers only need one check.
        if (map != null && map.size() != 0) {

          return map;
        }

      }
    }
    return null;

  }
}
