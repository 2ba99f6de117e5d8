package kd.scm.pssc.common.constant;

/**
 * @desc 订单模板单据分录
 */
public class BillTplEntryConst  extends PmBillEntryConst {
    // 表字段
    public static final String ENTRYCOMMENT = "entrycomment";// 备注
    /**
     * Same key as in BaseBillEntryConst. This class does not inherit from it.
     */
    public static final String ROWCLOSESTATUS = "rowclosestatus";// 行关闭状态
}
