// Stand-in for the platform's conversion rule reader: rule rows of entity "stub_convertrule" in the store
// (ruleid, source, target, entrykey, srcbillidfield, srcentryidfield, srcentityfield, groupbyfield).
package kd.bos.metadata.botp;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.botp.ConvertRuleElement;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ConvertRuleReader {
    public static final String ENTITY = "stub_convertrule";

    public List<ConvertRuleElement> loadRules(String source, String target) {
        List<ConvertRuleElement> rules = new ArrayList<>();
        for (DynamicObject row : BusinessDataServiceHelper.load(ENTITY, "id",
                new QFilter("source", "=", source).and("target", "=", target).toArray())) {
            rules.add(new ConvertRuleElement(row));
        }
        return rules;
    }
}
