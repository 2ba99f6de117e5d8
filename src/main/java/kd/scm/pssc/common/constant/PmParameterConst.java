package kd.scm.pssc.common.constant;

/**
 * @desc  采购参数常量类
 */
public class PmParameterConst {
    // 采购订单参数
    public static final String RECEIPTNOTICE_ORDER  = "isunreceiptnoticeuporder";// 无收货通知单时允许订单参数
    //采购申请通用参数
    public static final String PURAPPLYFITOPERATOR        = "purapplyfitoperator"; //采购申请通用参数
}
