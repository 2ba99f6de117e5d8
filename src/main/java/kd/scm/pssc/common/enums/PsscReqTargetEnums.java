package kd.scm.pssc.common.enums;

import java.util.Objects;

import kd.scm.pssc.common.MultiLangEnumBridge;

/**
 * Names the targets a requirement can be pushed to: project approval, project start, purchase
 * order and mall order. Each carries a multilingual label, a code from SYS001 to SYS004 and a
 * fixed long id, and two static lookups convert between codes and constant names.
 */
public enum PsscReqTargetEnums {
    /** 项目立项 */
    DEMAND(new MultiLangEnumBridge("项目立项","PsscReqTargetEnums_0","scm-pssc-common"), "SYS001",1626813394315173888L),
    /** 项目启动 */
    PROJECT(new MultiLangEnumBridge("项目启动","PsscReqTargetEnums_1","scm-pssc-common"), "SYS002",1626813580995257344L),
    /** 采购订单 */
    PURORD(new MultiLangEnumBridge("采购订单","PsscReqTargetEnums_3","scm-pssc-common"), "SYS003",1626852380890947584L),
    /** 商城订单 */
    MALLORD(new MultiLangEnumBridge("商城订单","PsscReqTargetEnums_5","scm-pssc-common"), "SYS004",1626854522896835584L);

    private MultiLangEnumBridge bridge;
    private String value;
    private long id;
    PsscReqTargetEnums(MultiLangEnumBridge bridge, String value,long id) {
        this.bridge = bridge;
        this.value = value;
        this.id = id;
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

    public long getId() {
        return id;
    }

    /**
     * Returns the constant name, not the label, for a code, so "SYS003" gives "PURORD";
     * Objects.equals lets a null or unknown code return an empty string instead of failing.
     */
    public static String getName(String value) {
        PsscReqTargetEnums[] targetEnums = PsscReqTargetEnums.values();
        for (PsscReqTargetEnums targetEnum : targetEnums) {
            if (Objects.equals(targetEnum.getValue(), value)) {
                return targetEnum.name();
            }
        }
        return "";
    }

    /**
     * Strips underscores from each constant name before comparing; with the current names this is
     * an exact, case-sensitive match, such as "MALLORD" giving "SYS004", and anything else gives
     * an empty string.
     */
    public static String getValue(String enumName) {
        PsscReqTargetEnums[] targetEnums = PsscReqTargetEnums.values();
        for (PsscReqTargetEnums targetEnum : targetEnums) {
            if ( Objects.equals(targetEnum.name().replace("_",""),enumName)) {
                return targetEnum.getValue();
            }
        }
        return "";
    }
}
