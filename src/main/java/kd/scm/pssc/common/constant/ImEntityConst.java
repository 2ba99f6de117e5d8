/*
 * Entity numbers of inventory bills, such as receipt notices, in and out bills, transfers,
 * requisitions, outsourcing and disassembly, used wherever those entities are named by key.
 * Members marked @Deprecated still hold usable values; the annotation only makes the compiler warn
 * at places that reference them.
 */
package kd.scm.pssc.common.constant;

/**
 * @desc  库存实体
 */
public class ImEntityConst {
    public static final String ENTITY_PURRECEIVEBILL    = "im_purreceivebill";// 采购入库通知单
    public static final String ENTITY_PURINBILL         = "im_purinbill";// 采购入库单
    /**
     * Deprecated entity key. References compile with a warning but resolve to this value as usual.
     */
    @Deprecated
    public static final String ENTITY_PURRETURNBILL     = "im_purreturnbill";// 采购退货申请单
    public static final String ENTITY_SALOUTBILL        = "im_saloutbill";// 销售出库单
    @Deprecated
    public static final String ENTITY_SALRETURNBILL     = "im_salreturnbill";// 销售退货单
    public static final String ENTITY_OTHERINBILL       = "im_otherinbill";// 其他入库单
    public static final String ENTITY_OTHEROUTBILL      = "im_otheroutbill";// 其他出库单
    public static final String ENTITY_PROINBILL         = "im_productinbill";// 生产入库单
    @Deprecated
    public static final String ENTITY_PRORETURNBILL     = "im_proreturnbill";// 生产退料申请单
    @Deprecated
    public static final String ENTITY_PICOUTBILL        = "im_picoutbill";// 生产领料出库单
    @Deprecated
    public static final String ENTITY_PICRETURNBILL     = "im_picreturnbill";// 生产领料退库单
    @Deprecated
    public static final String ENTITY_LOTADJUSTBILL     = "im_lotadjust";// 批号调整单
    @Deprecated
    public static final String ENTITY_STATUSADJUSTBILL  = "im_statusadjust";// 现存量状态调整单
    @Deprecated
    public static final String ENTITY_TYPEADJUSTBILL    = "im_typeadjust";// 现存量类型调整单


    /**
     * The four inter-organisation transfer entities are kept together: in bill, out bill, apply
     * and direct bill.
     */
    public static final String ENTITY_TRANSINBILL       = "im_transinbill";// 组织间调拨入库单
    public static final String ENTITY_TRANSOUTBILL      = "im_transoutbill";// 组织间调拨出库单
    public static final String ENTITY_TRANSAPPLY        = "im_transapply";// 组织间调拨申请单
    public static final String ENTITY_TRANSDIRBILL      = "im_transdirbill";// 组织间调拨直接单

    /**
     * Material requisition apply and its outbound bill form a pair, next to the outsourcing
     * requisition outbound bill below.
     */
    public static final String ENTITY_MATERIALREQBILL       = "im_materialreqbill";// 领料申请单
    public static final String ENTITY_MATERIALREQOUTBILL      = "im_materialreqoutbill";// 领料出库单

    public static final String ENTITY_OSMATERIALREQOUTBILL      = "im_osmaterialreqoutbill";// 委外领料出库单

    public static final String ENTITY_OSPURINBILL      = "im_ospurinbill";// 委外入库单

    public static final String ENTITY_DISASSEMBLEBILL      = "im_disassemblebill";// 拆拼单

    /**
     * Month-end health records and inventory inspection bills share this key set, although they
     * are not stock movement bills.
     */
    public static final String ENTITY_CLOSEACCOUNTRECORD        = "im_closeaccountrecord";// 月结健康度记录
    public static final String ENTITY_INV_INSPECTBILL = "im_invinspectbill";
}
