/*
 * Header field keys for base bills: the inherited purchase bill keys plus close and cancel status.
 */
package kd.scm.pssc.common.constant;

/**
 * @desc  基础单据常量类
 */
public class BaseBillConst  extends PmBillConst {
    public static final String CLOSESTATUS = "closestatus";// 执行状态
    public static final String CANCELSTATUS = "cancelstatus";//作废状态
}
