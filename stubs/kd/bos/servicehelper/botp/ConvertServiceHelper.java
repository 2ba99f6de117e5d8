// Stand-in for the platform's conversion service. Selected source bills whose header values of the rule's
// "groupbyfield" (comma-separated; empty means none) are equal make one target bill: its header copied from the
// first of them (same-named fields), the push's "data" entries with non-numeric keys set on it (as the target
// modules' conversion plug-ins do), and one entry row per selected source entry of all of them, with same-named
// fields and the rule's link fields. Without group-by fields each source bill makes its own target. A source bill
// none of whose selected entries is found makes no target and adds a report line; a push that makes no target
// fails. Targets are saved when auto-save, else cached under page ids.
package kd.bos.servicehelper.botp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.botp.ConvertRuleElement;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.entity.botp.runtime.PushArgs;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.metadata.botp.ConvertRuleReader;
import kd.bos.orm.ORM;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class ConvertServiceHelper {

    public static ConvertOperationResult push(PushArgs args) {
        return push(args, args.isAutoSave());
    }

    public static ConvertOperationResult pushAndSave(PushArgs args) {
        return push(args, true);
    }

    private static ConvertOperationResult push(PushArgs args, boolean save) {
        ConvertOperationResult result = new ConvertOperationResult();
        result.setFinishedTime(System.currentTimeMillis());
        DynamicObject rule = null;
        for (ConvertRuleElement element : new ConvertRuleReader().loadRules(args.getSourceEntityNumber(), args.getTargetEntityNumber())) {
            if (rule == null || (args.getRuleId() != null && args.getRuleId().equals(element.getId()))) {
                rule = element.getRow();
            }
        }
        if (rule == null) {
            return fail(result, "No conversion rule from " + args.getSourceEntityNumber() + " to " + args.getTargetEntityNumber() + ".");
        }
        Map<Object, List<ListSelectedRow>> bySource = new LinkedHashMap<>();
        for (ListSelectedRow row : args.getSelectedRows()) {
            bySource.computeIfAbsent(BusinessDataServiceHelper.key(row.getPrimaryKeyValue()), k -> new ArrayList<>()).add(row);
        }
        String data = args.getCustomParams().get("data");
        Map<?, ?> dataMap = data == null ? null : SerializationUtils.fromJsonString(data, Map.class);
        String groupBy = new ConvertRuleElement(rule).getGroupByPolicy().getGroupByField();
        Map<String, DynamicObject> byGroup = new LinkedHashMap<>();
        for (Map.Entry<Object, List<ListSelectedRow>> entry : bySource.entrySet()) {
            DynamicObject source = BusinessDataServiceHelper.loadSingle(entry.getKey(), args.getSourceEntityNumber());
            if (source == null) {
                return fail(result, "Source bill " + entry.getKey() + " not found.");
            }
            List<DynamicObject> rows = new ArrayList<>();
            for (ListSelectedRow selected : entry.getValue()) {
                for (DynamicObject sourceRow : source.getDynamicObjectCollection(selected.getEntryEntityKey())) {
                    if (String.valueOf(sourceRow.getPkValue()).equals(String.valueOf(selected.getEntryPrimaryKeyValue()))) {
                        rows.add(sourceRow);
                    }
                }
            }
            if (rows.isEmpty()) {
                result.getBillReports().add(source.getString("billno") + ": no selected entry found.");
                continue;
            }
            StringBuilder values = new StringBuilder();
            for (String field : groupBy.split(",")) {
                if (!field.trim().isEmpty()) {
                    values.append('|').append(source.getString(field.trim()));
                }
            }
            String key = values.length() == 0 ? "bill " + entry.getKey() : values.toString();
            DynamicObject target = byGroup.get(key);
            if (target == null) {
                target = BusinessDataServiceHelper.newDynamicObject(args.getTargetEntityNumber());
                // Values are copied by field name only; the rule's field mappings and formulas are
                // not evaluated, as they would be in the platform's conversion.
                copy(source, target);
                if (dataMap != null) {
                    for (Map.Entry<?, ?> value : dataMap.entrySet()) {
                        if (!String.valueOf(value.getKey()).matches("-?\\d+")) {
                            target.set(String.valueOf(value.getKey()), value.getValue());
                        }
                    }
                }
                byGroup.put(key, target);
            }
            DynamicObjectCollection targetRows = target.getDynamicObjectCollection(rule.getString("entrykey"));
            for (DynamicObject sourceRow : rows) {
                DynamicObject targetRow = targetRows.addNew();
                copy(sourceRow, targetRow);
                link(targetRow, rule.getString("srcbillidfield"), source.getPkValue());
                link(targetRow, rule.getString("srcentryidfield"), sourceRow.getPkValue());
                link(targetRow, rule.getString("srcentityfield"), args.getSourceEntityNumber());
            }
            result.getBillReports().add(source.getString("billno") + ": " + args.getTargetEntityNumber());
        }
        List<DynamicObject> targets = new ArrayList<>(byGroup.values());
        if (targets.isEmpty()) {
            return fail(result, "No " + args.getTargetEntityNumber() + " made: none of the selected entries was found.");
        }
        if (save) {
            // Targets go straight into the store through SaveServiceHelper.save, so the target's
            // save operation, with its validations and plug-ins, does not run as it would in the
            // platform's push-and-save.
            SaveServiceHelper.save(targets.toArray(new DynamicObject[0]));
            targets.forEach(target -> result.getTargetBillIds().add(target.getPkValue()));
        } else {
            for (DynamicObject target : targets) {
                String pageId = "page" + ORM.create().genLongId("page");
                result.getCachePageIds().add(pageId);
                result.getCacheTargetObjStr().put(pageId, SerializationUtils.toJsonString(target));
            }
        }
        result.setSuccess(true);
        return result;
    }

    private static ConvertOperationResult fail(ConvertOperationResult result, String message) {
        result.setMessage(message);
        result.getBillReports().add(message);
        return result;
    }

    private static void copy(DynamicObject from, DynamicObject to) {
        from.getValues().forEach((k, v) -> {
            if (!"id".equals(k) && !(v instanceof DynamicObjectCollection)) {
                to.set(k, v);
            }
        });
    }

    private static void link(DynamicObject row, String field, Object value) {
        if (field != null && !field.isEmpty()) {
            row.set(field, value);
        }
    }
}
