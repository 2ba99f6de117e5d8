/*
 * Entry field keys shared by purchase bills: line type, material and version, units and
 * quantities, prices, tax, amounts, project, source links, requirement source and remarks.
 * BaseBillEntryConst and BillTplEntryConst extend this set.
 */
package kd.scm.pssc.common.constant;

/**
 * @desc  采购基础单分录常量类
 */
public class PmBillEntryConst {
    // 分录字段
    public static final String DT = "billentry";
    public static final String LINETYPE = "linetype";// 行类型
    public static final String MATERIAL = "material";// 物料
    public static final String MATERIALNAME = "materialname";// 物料名称
    public static final String MATERIALVERSION = "materialversion";// 物料版本
    public static final String AUXPTY = "auxpty";// 辅助属性
    public static final String QTY = "qty";// 数量
    public static final String UNIT = "unit";// 单位
    /**
     * The pricing unit and quantity live here under auxunit and auxqty, while PsscCalImpl reads
     * pricing quantity under its own price_uom key.
     */
    public static final String AUXUNIT = "auxunit";// 计价单位
    public static final String AUXQTY = "auxqty";// 计价数量
    public static final String BASEUNIT = "baseunit";// 基本单位
    public static final String BASEQTY = "baseqty";// 基本数量
    public static final String PRICE = "price";// 单价
    public static final String PRICEANDTAX = "priceandtax";// 含税单价
    public static final String TAXRATEID = "taxrateid";// 税码
    public static final String TAXRATE = "taxrate";// 税率
    /**
     * The literal amount and taxamount keys are also read directly by PsscCalImpl when it converts
     * entry values into local currency.
     */
    public static final String AMOUNT = "amount";// 无税金额
    public static final String CURAMOUNT = "curamount";// 本位币无税金额
    public static final String TAXAMOUNT = "taxamount";// 税额
    public static final String AMOUNTANDTAX = "amountandtax";// 含税金额
    public static final String PROJECT = "project";// 项目
    public static final String MATERIALMASTERID = "materialmasterid";// 物料旧版本字段
    /**
     * Source bill id and source entry id together link an entry row back to the row it came from.
     */
    public static final String SRCBILLID        = "srcbillid";//来源单据ID
    public static final String SRCBILLENTRYID   = "srcbillentryid";//来源单据分录ID
    public static final String REQSOURCE  = "reqsource";// 需求来源
    public static final String AUDITOPTION = "auditoption";// 审批备注
    public static final String OPTION = "option";// 操作备注
}
