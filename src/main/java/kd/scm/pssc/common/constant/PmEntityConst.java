/*
 * Entity numbers of purchasing bills and settings, used wherever these entities are named by key:
 * bill type parameters, requirement and purchase apply bills, several order kinds, plan bills,
 * requirement summary and VMI settlement.
 */
package kd.scm.pssc.common.constant;

/**
 * @desc  单据实体编码
 *
 */
public class PmEntityConst {
    public static final String ENTITY_BILLTYPEPARAMETER = "pm_billtypeparameter";          //单据类型参数
    public static final String ENTITY_REQUIRAPPLYBILL   = "pm_requirapplybill";            //采购申请开立
    public static final String ENTITY_PURAPPLYBILL      = "pm_purapplybill";               //采购申请单
    /**
     * Ordinary, outsourcing and VMI purchase orders are separate entities, so code that handles
     * all orders must check each key.
     */
    public static final String ENTITY_PURORDERBILL      = "pm_purorderbill";               //采购订单
    public static final String ENTITY_OMPURORDERBILL      = "pm_om_purorderbill";               //委外采购订单
    public static final String ENTITY_PM_XPURPLANBILL = "pm_xpurplanbill";                  //橡胶采购计划单（嵌入式）
    public static final String ENTITY_REQSUMSCHEME = "pm_reqsumscheme";                     // 需求汇总方案
    public static final String ENTITY_VMISETTLEMENT      = "pm_vmisettlement";               //VMI结算计划单
    public static final String ENTITY_VMIPURORDERBILL      = "pm_vmipurorderbill";            //VMI采购订单
    public static final String ENTITY_PM_REQSUMAPPLY = "pm_reqsumapply";                     // 需求汇总申请
}
