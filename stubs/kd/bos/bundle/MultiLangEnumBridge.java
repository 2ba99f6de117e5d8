// Stand-in for the platform's enum text bridge (bundle variant): the text through ResManager.
package kd.bos.bundle;

import kd.bos.dataentity.resource.ResManager;

public class MultiLangEnumBridge {
    private final String text;
    private final String resourceId;
    private final String systemType;
    private final Object[] args;

    public MultiLangEnumBridge(String text, String resourceId, String systemType, Object[] args) {
        this.text = text;
        this.resourceId = resourceId;
        this.systemType = systemType;
        this.args = args;
    }

    public String loadKDString() {
        return ResManager.loadKDString(text, resourceId, systemType, args);
    }
}
