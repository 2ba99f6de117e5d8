/*
 * Fills in the operator, person and operator group on each MaterialOperatorInfo by reading
 * allowed, enabled and audited rows from the msbd_puropermaterctrl entity. getOperatorByMaterial
 * first matches entries by exact material, then sends unmatched entries to a second match by
 * material group and the groups listed for it in PsscCommonUtils.getLongNumMapByCategory. Both
 * passes use getMaterialFitOperatorNew, which returns lookup maps keyed by org id + material or
 * group id + control dimension. The static getPurchasableDataInfoByOperator works the other way
 * round and lists the material or group ids a given person may handle.
 */
package kd.scm.pssc.common.helper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.common.util.MaterialGroupStandardUtils;
import kd.scm.pssc.common.utils.PsscCommonUtils;

public class MaterialOperatorHelper {


    /**
     * Changes the caller's objects in place and also removes matched entries from the caller's
     * set, so the passed set afterwards holds only entries still without an operator. The returned
     * set holds the matched entries plus whatever is left in the set.
     */
    public Set<MaterialOperatorInfo> getOperatorByMaterial(Set<MaterialOperatorInfo> set, String billtype) {
        Set<Long> orgidSet = new HashSet<>(set.size());
        Set<Long> materialidSet = new HashSet<>(set.size());
        Set<Long> materialgroupSet = new HashSet<>(1024);
        // Keyed by getkey(), so two entries with the same org and id share one map slot and only
        // the last one is matched, while the set still holds both.
        Map<String, MaterialOperatorInfo> unDodataMap = new HashMap<>(set.size());
        Set<MaterialOperatorInfo> dataList = new HashSet<>(set.size());
        for (MaterialOperatorInfo row : set) {
            unDodataMap.put(row.getkey(), row);
            orgidSet.add(row.getOrgid());
            // Type 2 entries can only be matched by group, so their group goes straight into the
            // second-pass query; all other entries are looked up by material first.
            if (row.getMaterialtype() == 2) {
                materialgroupSet.add(row.getMaterialgroupid());
            } else {
                materialidSet.add(row.getMaterialid());
            }
        }
        Map<String, Map<String, Long>> materFitOpeMap = getMaterialFitOperatorNew(orgidSet, materialidSet, true);
        Map<String, Long> personidMap = materFitOpeMap.get("person");
        Map<String, Long> operatoridMap = materFitOpeMap.get("operator");
        Map<String, Long> operatorgroupMap = materFitOpeMap.get("operatorgroup");
        Iterator<Map.Entry<String, MaterialOperatorInfo>> undodatas = unDodataMap.entrySet().iterator();
        while (undodatas.hasNext()) {
            Map.Entry<String, MaterialOperatorInfo> row = undodatas.next();
            // Built like the lookup keys in getMaterialFitOperatorNew, e.g. org 100 with material
            // 2001 gives "1002001OPER_MATER".
            String key = row.getKey() + "OPER_MATER";
            MaterialOperatorInfo value = row.getValue();
            // Group entries stay in unDodataMap so the second pass still sees them.
            if (value.getMaterialtype() == 2) {
                continue;
            }
            Long operator = operatoridMap.get(key);
            if (null != operator) {
                value.setOperatorid(operator);
                Long person = personidMap.get(key);
                if (null != person) {
                    value.setPersonid(person);
                }
                Long operatorgroup = operatorgroupMap.get(key);
                if (null != operatorgroup) {
                    value.setOperatorgroupid(operatorgroup);
                }
                dataList.add(value);
                // Removal keeps these entries out of the group pass. set.remove works by identity,
                // because MaterialOperatorInfo does not override equals or hashCode.
                undodatas.remove();
                set.remove(value);
                continue;
            }
            // A material with no material-level operator falls back to its own group in the second
            // pass.
            materialgroupSet.add(value.getMaterialgroupid());
        }

        // With no group to look up, the second query is skipped and the unmatched entries are
        // returned unchanged.
        if (materialgroupSet == null || materialgroupSet.size() == 0) {
            dataList.addAll(set);
            return dataList;
        }
        Long standardId = MaterialGroupStandardUtils.getMaterialGroupType(billtype);
        // Each group id maps to a list of related group ids. Entries whose group has no list are
        // skipped below and keep their current values.
        Map<Long, LinkedList<Long>> allMaterialgroupMap = PsscCommonUtils.getLongNumMapByCategory(materialgroupSet, standardId);
        // Only ids found in those lists are queried. A group id that has no list of its own is not
        // queried at all.
        Set<Long> allmaterialgroupSet = mergeAllCategory(materialgroupSet, allMaterialgroupMap);
        Map<String, Map<String, Long>> materialGroupOperatorMap = this.getMaterialFitOperatorNew(orgidSet, allmaterialgroupSet, false);
        Map<String, Long> groupPersonidMap = materialGroupOperatorMap.get("person");
        Map<String, Long> groupOperatoridMap = materialGroupOperatorMap.get("operator");
        Map<String, Long> groupOperatorgroupMap = materialGroupOperatorMap.get("operatorgroup");
        Iterator<Map.Entry<String, MaterialOperatorInfo>> groupUndodatas = unDodataMap.entrySet().iterator();
        while (groupUndodatas.hasNext()) {
            Map.Entry<String, MaterialOperatorInfo> row = groupUndodatas.next();
            MaterialOperatorInfo value = row.getValue();
            if (allMaterialgroupMap.get(value.getMaterialgroupid()) == null) {
                continue;
            }
            // Finds the first key along the group's list that has an operator. If none has one,
            // the key returned is not in the map, so operator below is null and the entry stays
            // unmatched.
            String key = getMaterialGroupKey(value, allMaterialgroupMap.get(value.getMaterialgroupid()), groupOperatoridMap, "OPER_MATERGRP");
            Long operator = groupOperatoridMap.get(key);
            if (null != operator) {
                value.setOperatorid(operator);
                Long person = groupPersonidMap.get(key);
                if (null != person) {
                    value.setPersonid(person);
                }
                Long operatorgroup = groupOperatorgroupMap.get(key);
                if (null != operatorgroup) {
                    value.setOperatorgroupid(operatorgroup);
                }
                dataList.add(value);
                groupUndodatas.remove();
                set.remove(value);
            }
        }
        // Adds the entries left in set, unchanged, whether or not they were part of the group
        // pass.
        dataList.addAll(set);
        return dataList;
    }

    /**
     * 获取含上级的物料组的key
     *
     * @param value
     * @param groupList
     * @return
     */
    private String getMaterialGroupKey(MaterialOperatorInfo value, LinkedList<Long> groupList,
                                       Map<String, Long> operatoridMap, String controldimension) {
        // Tries the entry's own key first. For a type 1 entry this holds the material id rather
        // than a group id.
        String realKey = value.getkey() + controldimension;
        if (operatoridMap.containsKey(realKey)) {
            return realKey;
        }
        String key = null;
        // Walks the list from its last element to its first and stops at the first key present. If
        // no key is present, the key for index 0 is returned. If the list is empty, null is
        // returned.
        for (int i = groupList.size() - 1; i >= 0; i--) {
            String groupid = String.valueOf(groupList.get(i));
            key = String.valueOf(value.getOrgid()) + groupid + controldimension;
            if (operatoridMap.containsKey(key))
                break;
        }
        return key;
    }

    /**
     * 每个组织每个物料只能匹配到一个采购员
     * 物料+维度 —— 采购员取最新物料物料采购员控制单的第一行 避免出现同一物料同一维度 匹配 到多个采购员
     *
     * @param orgidSet
     * @param materialIDSet
     * @param ismaterial
     * @return
     */
    private Map<String, Map<String, Long>> getMaterialFitOperatorNew(Set<Long> orgidSet, Set<Long> materialIDSet, boolean ismaterial) {

        Map<String, Map<String, Long>> materFitOpeMap = new HashMap<>(64);
        // In this case the result has no "operatorgroup" map. Callers only read that map after an
        // operator hit, and these empty maps cannot give one.
        if (orgidSet == null || materialIDSet == null || materialIDSet.size() == 0) {
            Map<String, Long> personidMap = new HashMap<>(1024);
            Map<String, Long> operatoridMap = new HashMap<>(1024);
            materFitOpeMap.put("operator", operatoridMap);
            materFitOpeMap.put("person", personidMap);
            return materFitOpeMap;
        }
        Set<String> controldimensionSet = new HashSet<>(8);
        QFilter qFilterNumber = null;
        // ismaterial picks both the control dimension and the entry field the ids are matched
        // against, so one call never mixes material rows and group rows.
        if (ismaterial) {
            controldimensionSet.add("OPER_MATER");
            qFilterNumber = new QFilter("entryentity.material.masterid", "in", materialIDSet);
        } else {
            controldimensionSet.add("OPER_MATERGRP");
            qFilterNumber = new QFilter("entryentity.materialgroup", "in", materialIDSet);
        }
        QFilter qFilter = new QFilter("controldimension", "in", controldimensionSet);
        QFilter qFilterOrg = new QFilter("org", "in", orgidSet);
        QFilter qFilterControlType = new QFilter("controltype", "=", "ALLOW");
        QFilter qFilterEnable = new QFilter("enable", "=", "1");
        QFilter qFilterStatus = new QFilter("status", "=", "C");
        QFilter operatorgroup = new QFilter("entryentity.operatorgroup.enable", "!=", "0");
        QFilter operator = new QFilter("entryentity.operator.invalid", "!=", true);
        String selector = "id,org,controldimension,entryentity.seq,entryentity.materialgroup.masterid,entryentity.material.masterid,entryentity.operator.operatorid,entryentity.operator,entryentity.operatorgroup";
        Map<String, Long> personidMap = new HashMap<>(1024);
        Map<String, Long> operatoridMap = new HashMap<>(1024);
        Map<String, Long> operatorgroupMap = new HashMap<>(1024);
        QFilter[] qfilters = {qFilter.and(qFilterOrg).and(qFilterEnable).and(qFilterStatus).and(qFilterControlType).and(qFilterNumber).and(operatorgroup).and(operator)};
        // Rows come sorted by newest modifytime and then by lowest entry seq. Because the first
        // stored operator claims a key, each org, id and dimension gets the operator from the
        // newest control record's earliest line.
        try (DataSet purOperMaters = QueryServiceHelper.queryDataSet("materialOperatorHelper.dataset",
                "msbd_puropermaterctrl", selector, qfilters, "modifytime desc,entryentity.seq asc")) {
            for (Row row : purOperMaters) {
                Long orgID = row.getLong("org");
                Long materialID = 0L;
                if (ismaterial) {
                    materialID = row.getLong("entryentity.material.masterid");
                } else {
                    materialID = row.getLong("entryentity.materialgroup.masterid");
                }
                String key = String.valueOf(orgID) + String.valueOf(materialID) + row.getString("controldimension");
                // A key counts as taken only once an operator has been stored for it.
                if (operatoridMap.containsKey(key)) {
                    continue;
                }
                // A null or 0 operator is not stored, so the key stays open for a later row. That
                // row may then replace the operator group and person already stored from this one.
                if (row.getLong("entryentity.operator") != null && !row.getLong("entryentity.operator").equals(0L)) {
                    operatoridMap.put(key, row.getLong("entryentity.operator"));
                }
                if (row.getLong("entryentity.operatorgroup") != null && !row.getLong("entryentity.operatorgroup").equals(0L)) {
                    operatorgroupMap.put(key, row.getLong("entryentity.operatorgroup"));
                }
                if (row.getLong("entryentity.operator.operatorid") != null && !row.getLong("entryentity.operator.operatorid").equals(0L)) {
                    personidMap.put(key, row.getLong("entryentity.operator.operatorid"));
                }
            }
        }
        materFitOpeMap.put("operator", operatoridMap);
        materFitOpeMap.put("operatorgroup", operatorgroupMap);
        materFitOpeMap.put("person", personidMap);
        return materFitOpeMap;

    }

    /**
     * Union of the lists for each id in baseDataIds. If either input is null or baseDataIds is
     * empty, the result is an empty set, and ids with no list add nothing.
     */
    private Set<Long> mergeAllCategory(Set<Long> baseDataIds, Map<Long, LinkedList<Long>> groupLongNumMaps) {
        Set<Long> resultSet = new HashSet<>();
        if (baseDataIds == null || baseDataIds.size() < 1) {
            return resultSet;
        }
        if (groupLongNumMaps == null) {
            return resultSet;
        }
        for (Object baseDataId : baseDataIds) {
            LinkedList<Long> longs = groupLongNumMaps.get(baseDataId);
            if (longs != null)
                resultSet.addAll(longs);
        }
        return resultSet;
    }

    /**
     * 根据操作人获取可操作物料信息
     *
     * @param operatorId
     * @param controlDimension
     * @return
     */
    public static Set<Long> getPurchasableDataInfoByOperator(long operatorId, String controlDimension) {
        // Matches entries on the person behind the operator (operatorid), not on the operator
        // record id that getOperatorByMaterial stores.
        Set<Long> ids = new HashSet<>(16);
        QFilter qFilter = new QFilter("controldimension", "=", controlDimension);
        QFilter qFilterControlType = new QFilter("controltype", "=", "ALLOW");
        QFilter qFilterEnable = new QFilter("enable", "=", "1");
        QFilter qFilterStatus = new QFilter("status", "=", "C");
        QFilter operatorgroup = new QFilter("entryentity.operatorgroup.enable", "!=", "0");
        QFilter operator = new QFilter("entryentity.operator.invalid", "!=", true);
        QFilter operatorPerson = new QFilter("entryentity.operator.operatorid", "=", operatorId);
        DynamicObjectCollection purOperMaters = QueryServiceHelper.query("msbd_puropermaterctrl", "id,org,entryentity.seq,entryentity.materialgroup,entryentity.material.masterid,entryentity.operator,entryentity.operatorgroup",
                new QFilter[]{qFilter.and(qFilterEnable).and(qFilterStatus).and(qFilterControlType).and(operatorgroup).and(operator).and(operatorPerson)}, "audittime");
        String property = "entryentity.materialgroup";
        // Any dimension other than "OPER_MATER" returns material group ids. Since the result is a
        // set, the audittime sort order has no effect on it.
        if (StringUtils.equals("OPER_MATER", controlDimension)) {
            property = "entryentity.material.masterid";
        }
        for (DynamicObject purOperMater : purOperMaters) {
            ids.add(purOperMater.getLong(property));
        }
        return ids;
    }
}
