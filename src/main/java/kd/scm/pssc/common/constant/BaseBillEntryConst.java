/*
 * Entry field keys: the inherited purchase entry keys plus the row close status.
 */
package kd.scm.pssc.common.constant;

/**
 * @desc  基础单据常量类
 */
public class BaseBillEntryConst extends PmBillEntryConst {
    public static final String ROWCLOSESTATUS = "rowclosestatus";// 行关闭状态
}
