/*
 * Passes the description, resource ID and system type to the platform bridge, and makes
 * getDescription return loadKDString's result.
 */
package kd.scm.pssc.common;

/**
 * 枚举多语言文本桥接，文本通过ResManager加载
 */
public class MultiLangEnumBridge extends kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge {

    public MultiLangEnumBridge(String description, String resourceID, String systemType) {
        super(description, resourceID, systemType);
    }

    public String getDescription() {
        return loadKDString();
    }
}
