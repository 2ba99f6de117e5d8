/*
 * Builds a purchase contract filter from the given tasks' materials and processing orgs. The
 * filter combines status, business-period and applicable-org conditions.
 */
package kd.scm.pssc.common.utils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class PsscContractUtil {

  /**
   * The end bound compares against the start of today, so a contract whose end date is today
   * still counts.
   */
  public static QFilter getContractFilterByTask(DynamicObject[] billObjs) {
    // Ids are gathered from every task; a task without a material or processing org adds 0, and an
    // empty array gives empty sets.
    Set<Long> materialIdSet = new HashSet<Long>(8);
    Set<Long> purOrgIdSet = new HashSet<Long>(8);

    for (DynamicObject task : billObjs) {
      materialIdSet.add(task.getLong("material.id"));
      purOrgIdSet.add(task.getLong("processorg.id"));
    }
    //1. 采购合同单据状态为已审核
    QFilter conFilter = new QFilter("billstatus", "=", "C");

    //2. 采购合同合同生效状态为生效
    conFilter.and(new QFilter("validstatus", "=", "B"));

    //3. 采购合同合同变更状态不为变更中
    conFilter.and(new QFilter("changestatus", "<>", "B"));    
    
    //4. 采购合同合同明细物料为采购任务物料
    conFilter.and(new QFilter("billentry.material", "in", materialIdSet));  
    
    //5. 采购合同业务起始时间不大于当前日期，结束时间不小于当前日期
    Date biztime = new Date();
    // The start bound compares against the current instant.
    conFilter.and(new QFilter("biztimebegin", "<=", biztime));  
    conFilter.and(new QFilter("biztimeend", ">=", Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()))); 
    
    //6. 采购合同协议组织为所有,或者全部组织,或者指定组织中任一
    QFilter qf1 = new QFilter("suitscope", "=", "A").and("org", "in", purOrgIdSet);
    QFilter qf2 = new QFilter("suitscope", "=", "B").and(
    			new QFilter("org", "in", purOrgIdSet).or("suitentry.suitorg", "in", purOrgIdSet));
    QFilter qf3 = new QFilter("suitscope", "=", "C");
    // The three scope branches are joined with OR, and the combined branch is ANDed onto the
    // status and date conditions.
    QFilter finQF = qf1.or(qf2).or(qf3);
    conFilter.and(finQF); 
    
    
    return conFilter;
  }
}
