/*
 * Header field keys shared by purchase bills: type and business type, status with audit, close and
 * cancel trails, org, department and user, four supplier roles, currency, settlement, tax flag and
 * totals. BaseBillConst and BillTplConst inherit them, and BaseBillConst redeclares close and
 * cancel status with the same strings.
 */
package kd.scm.pssc.common.constant;

/**
 * @desc  采购基础单常量类
 */
public class PmBillConst {
    // 单据头字段
    public static final String ID = "id";// Id
    public static final String BILLTYPE = "billtype";// 单据类型
    public static final String BIZTYPE = "biztype";// 业务类型
    public static final String BILLSTATUS = "billstatus";// 审核状态(待提交,待审批,审批通过,驳回,完成)
    public static final String AUDITOR = "auditor";// 审批人
    public static final String AUDITDATE = "auditdate";// 审批日期
    public static final String CLOSER = "closer";//关闭人
    public static final String CLOSEDATE = "closedate";//关闭日期
    public static final String CLOSESTATUS = "closestatus";// 执行状态(未执行，已执行)
    public static final String CANCELER = "canceler";// 作废人
    public static final String CANCELDATE = "canceldate";//作废日期
    public static final String CANCELSTATUS = "cancelstatus";//作废状态  未作废,已作废
    public static final String BIZTIME = "biztime";//业务日期
    public static final String ORG = "org";// 采购组织
    public static final String DEPT = "dept";//申请部门
    public static final String BIZUSER = "bizuser";//申请人
    public static final String SUPPLIER = "supplier";//供应商
    public static final String PROVIDERSUPPLIER = "providersupplier";//货物提供方
    public static final String INVOICESUPPLIER = "invoicesupplier";//开票方
    public static final String RECEIVESUPPLIER = "receivesupplier";//收票方
    /**
     * PsscCalImpl also reads the literal currency key to choose amount and price precision.
     */
    public static final String CURRENCY = "currency";//币别
    public static final String SETTLETYPE = "settletype";// 结算方式
    public static final String ISTAX = "istax";// 是否含税
    public static final String TOTALTAXAMOUNT = "totaltaxamount";//合计含税总金额
    public static final String TOTALALLAMOUNT = "totalallamount";//合计总金额
}
