/*
 * Field keys read from material records: base unit, name and auxiliary property.
 */
package kd.scm.pssc.common.constant;

/**
 * @desc  物料常量
 */
public class MaterialConst {
    public static final String BASEUNIT         = "baseunit";// 基本单位
    public static final String NAME             = "name";// 名称
    public static final String AUXPTYUNIT       = "auxptyunit";// 辅助属性
}
