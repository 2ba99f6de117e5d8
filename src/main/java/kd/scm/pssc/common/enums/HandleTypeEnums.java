/*
 * Distinguishes automatic handling (code "1") from manual handling (code "2") of purchase-list
 * rows; getName gives the multilingual label, while toString gives the code, so string conversion
 * yields "1" or "2".
 */
package kd.scm.pssc.common.enums;

import kd.scm.pssc.common.MultiLangEnumBridge;

/**
 * @Description 采购清单-处理方式
 */
public enum HandleTypeEnums {
    /** 自动处理 */
    AUTO(new MultiLangEnumBridge("自动处理","HandleTypeEnums_0", "scm-pssc-common"), "1"),
    /** 手工处理 */
    HANDLE(new MultiLangEnumBridge("手工处理", "HandleTypeEnums_1","scm-pssc-common"), "2");
    private MultiLangEnumBridge bridge;
    private String value;

    HandleTypeEnums(MultiLangEnumBridge bridge, String value) {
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

    @Override
    public String toString() {
        return value;
    }

}
