package kd.scm.pssc.common.constant;

/**
 * @desc  采购订单预置业务类型
 */
public class BizTypePreConst {

    // 物资采购业务类型ID
    public static final Long BIZTYPE_MATERIAL_PUR_ID = 422857170485263360L;

    // 储金退货业务类型ID
    public static final Long BIZTYPE_ZC_PURRETURN_ID = 691914634286114816L;

    // VMI业务类型ID
    public static final Long BIZTYPE_VMI_PUR_ID = 688852433954466816L;

    // VMI退货业务类型ID
    public static final Long BIZTYPE_VMI_PURRETURN_ID = 691915699186345984L;
}
