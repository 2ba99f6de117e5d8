package kd.scm.pssc.common;

import kd.bos.dataentity.resource.ResManager;

/**
 * 枚举多语言文本桥接，文本通过ResManager加载
 */
public class MultiLangEnumBridge {
    private String description;
    private String resourceID;
    private String systemType;

    public MultiLangEnumBridge(String description, String resourceID, String systemType) {
        this.description = description;
        this.resourceID = resourceID;
        this.systemType = systemType;
    }

    public String loadKDString() {
        return ResManager.loadKDString(description, resourceID, systemType);
    }

    public String getDescription() {
        return loadKDString();
    }
}
