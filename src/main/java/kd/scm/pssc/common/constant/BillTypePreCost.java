/*
 * Preset bill type ids held as primitive longs: purchase apply, order and refund apply types, plus
 * three custom types for raw material, feed and veterinary drug bills. Code compares them with a
 * bill's type id.
 */
package kd.scm.pssc.common.constant;

/**
 * @desc  采购业务相关的单据类型常量类
 */
public class BillTypePreCost {
    // 采购申请单单据类型
    public static final long FARM_PURAPPLYBILLID = 1436821757829877760L;
    public static final long FARM_PURORDERBILLID = 1436815416587466752L;
    public static final long FARM_XPURORDERBILLID = 1436822188291274752L;
    public static final long FARM_XSPURORDERBILLID = 1436823955376715776L;
    public static final long FARM_PURREFUNDAPPLYBILLID = 1436826169843421184L;
    // 定制 原料类型和饲料类型单据类型
    public static final long BILL_TYPE = 673792353605022720L;    // 原料
    public static final long BILL_M_TYPE = 1868906708617803776L;   // 饲料
    public static final long BILL_Y_TYPE = 1868906308766414848L;    // 兽药
}
