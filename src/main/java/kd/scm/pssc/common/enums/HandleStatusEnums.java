/*
 * Lists the processing states of a purchase-list row, from awaiting allocation through ordered,
 * terminated and suspended, each with a one-letter code A to G and a multilingual label.
 */
package kd.scm.pssc.common.enums;

import kd.scm.pssc.common.MultiLangEnumBridge;

/**
 * @Description 采购清单-处理状态
 */
public enum HandleStatusEnums {
    /** 待分配 */
    TOALLOCATE(new MultiLangEnumBridge("待分配", "HandleStatusEnums_0", "scm-pssc-common"), "A"),
    /** 待处理 */
    PROCESSING(new MultiLangEnumBridge("待处理","HandleStatusEnums_5", "scm-pssc-common"), "B"),
    /** 已转寻源 */
    SOURCED(new MultiLangEnumBridge("已转寻源","HandleStatusEnums_6", "scm-pssc-common"), "C"),
    /** 部分下单 */
    PARTORDER(new MultiLangEnumBridge("部分下单","HandleStatusEnums_7", "scm-pssc-common"), "D"),
    /** 已下单 */
    TOORDER(new MultiLangEnumBridge("已下单","HandleStatusEnums_8","scm-pssc-common"), "E"),
    /** 已终止 */
    TERMINATED(new MultiLangEnumBridge("已终止","HandleStatusEnums_4","scm-pssc-common"), "F"),
    /** 暂挂 */
    SUSPEND(new MultiLangEnumBridge("暂挂","HandleStatusEnums_9","scm-pssc-common"), "G")

    ;
    private MultiLangEnumBridge bridge;
    private String value;

    HandleStatusEnums(MultiLangEnumBridge bridge, String value) {
        this.bridge = bridge;
        this.value = value;
    }

    /**
     * 获取名字
     *
     * @return
     */
    public String getName() {
        return bridge.loadKDString();
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the code rather than the label, so string concatenation or String.valueOf on a
     * constant yields, for example, "F" for TERMINATED; use getName for display text.
     */
    @Override
    public String toString() {
        return value;
    }
}
