// Stand-in for the platform's conversion rule, read from a rule row of the store.
package kd.bos.entity.botp;

import kd.bos.dataentity.entity.DynamicObject;

public class ConvertRuleElement {
    private final DynamicObject row;

    public ConvertRuleElement(DynamicObject row) {
        this.row = row;
    }

    public String getId() {
        return row.getString("ruleid");
    }

    public GroupByPolicy getGroupByPolicy() {
        return new GroupByPolicy(row.getString("groupbyfield") == null ? "" : row.getString("groupbyfield"));
    }

    /** The rule row: source, target, entrykey and the link fields srcbillidfield, srcentryidfield, srcentityfield. */
    public DynamicObject getRow() {
        return row;
    }
}
