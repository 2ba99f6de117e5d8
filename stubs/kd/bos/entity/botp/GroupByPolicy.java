// Stand-in for the platform's grouping policy of a conversion rule.
package kd.bos.entity.botp;

public class GroupByPolicy {
    private final String groupByField;

    public GroupByPolicy(String groupByField) {
        this.groupByField = groupByField;
    }

    public String getGroupByField() {
        return groupByField;
    }
}
