/*
 * Field keys of material purchase info records: master material, id and org.
 */
package kd.scm.pssc.common.constant;

/**
 * @desc  物料采购信息常量
 */
public class MaterialPurchaseInfoConst {

	public static final String MASTERID = "masterid";// 物料

	public static final String ID = "id";

    public static final String ORG = "org";//组织
}
