/*
 * Defines the purchase business categories, each pairing a multilingual label bridge with a short
 * code equal to its constant name, such as BZ for standard or VMI. Callers keep the code and turn
 * it back into a display label through the static getName lookup.
 */
package kd.scm.pssc.common.enums;

import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;

public enum BizCategoryEnum {

    /** 标准*/
    BZ(new MultiLangEnumBridge("标准","BizCategoryEnum_0","scm-pssc-common"), "BZ"),
    /** 委外*/
    WW(new MultiLangEnumBridge("委外","BizCategoryEnum_1","scm-pssc-common"), "WW"),
    /** 费用*/
    FY(new MultiLangEnumBridge("费用","BizCategoryEnum_2","scm-pssc-common"), "FY"),
    /** 资产*/
    ZC(new MultiLangEnumBridge("资产","BizCategoryEnum_3","scm-pssc-common"), "ZC"),
    /** VMI*/
    VMI(new MultiLangEnumBridge("VMI","BizCategoryEnum_4","scm-pssc-common"), "VMI"),
    /** 直运*/
    ZY(new MultiLangEnumBridge("直运","BizCategoryEnum_5","scm-pssc-common"), "ZY"),
    /** 分销*/
    FX(new MultiLangEnumBridge("分销","BizCategoryEnum_6","scm-pssc-common"), "FX"),
    /** 寄售*/
    JS(new MultiLangEnumBridge("寄售","BizCategoryEnum_7","scm-pssc-common"), "JS"),
    /** 受托*/
    ST(new MultiLangEnumBridge("受托","BizCategoryEnum_8","scm-pssc-common"), "ST");
    private MultiLangEnumBridge bridge = null;
    private String value;

    BizCategoryEnum(MultiLangEnumBridge bridge, String value) {
        this.bridge = bridge;
        this.value = value;
    }

    /**
     * 获取名称
     * @return
     */
    public String getName() {
        return bridge.loadKDString();
    }

    /**
     * 获取value
     * @return
     */
    public String getValue(){
        return value;
    }
    /**
     * Scans the constants in declaration order and returns the label of the first whose code
     * equals value, or null when none matches; for example "WW" yields the outsourcing label. A
     * null value throws NullPointerException, because equals is called on it.
     */
    public static String getName(String value) {
        String name = null;
        for (BizCategoryEnum category : values()) {
            if (value.equals(category.getValue())) {
                name = category.getName();
                break;
            }
        }
        return name;
    }
}
