/*
 * Order template header keys: the inherited purchase bill keys, plus a comment field and two
 * dynamic properties.
 */
package kd.scm.pssc.common.constant;

/**
 * @desc  订单模板单据
 */
public class BillTplConst extends PmBillConst {
    // 表字段
    public static final String COMMENT = "comment";// 备注

    //动态属性
    public static final String SETTLEORG = "settleorg";
    public static final String INPUTAMOUNT = "inputamount";
}
