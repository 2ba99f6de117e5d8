/*
 * Entry field keys of the inventory bill template: material and units, quantities and conversion
 * rate, links to main and source bills, prices, tax and discount, and the local-currency amount.
 */
package kd.scm.pssc.common.constant;

/**
 * @desc  库存引单分录常量
 */
public class InvBillEntryConst {

	public static final String ID = "id";// 子表ID

	/**
	 * Deprecated key that names a non-persistent field used to cache a value. References to it
	 * still compile, with a warning.
	 */
	@Deprecated
	public static final String CACHE_UNIT2NDRATE = "unit2ndrate";// 存到非持久字段的key

	public static final String MATERIAL = "material";// 物料

	public static final String BASEUNIT = "baseunit";// 基本单位

	/**
	 * mainbillentity, mainbillid and mainbillentryid together locate the main bill's entity,
	 * header and entry row for an entry.
	 */
	public static final String MAINBILLENTITY = "mainbillentity";// 主单据实体

	public static final String MAINBILLENTRYID = "mainbillentryid";// 主单据分录id

	public static final String MAINBILLID = "mainbillid";// 主单据id

	public static final String SRCBILLID = "srcbillid";// 源单id

	public static final String SRCSYSBILLENTRYID = "srcsysbillentryid";//源单分录id

	public static final String BASEQTY = "baseqty";// 基本单位数量

	/**
	 * DT names the entry entity, and its string matches PmBillEntryConst.DT.
	 */
	public static final String DT = "billentry";

	public static final String PROJECT = "project";//项目

	public static final String UNIT = "unit";// 单位

	public static final String QTY = "qty";// 数量

	public static final String UNITRATE = "unitrate";// 单位转化率

	public static final String PRICE = "price";// 单价\无税单价

	public static final String PRICEANDTAX = "priceandtax";// 含税单价

	public static final String TAXRATEID = "taxrateid";// 采购税率id

	public static final String TAXRATE = "taxrate";// 采购税率

	public static final String DISCOUNTTYPE = "discounttype";// 折扣

	public static final String DISCOUNTRATE = "discountrate";// 折扣率

	public static final String CURAMOUNT = "curamount";// 本位币入库金额
}
