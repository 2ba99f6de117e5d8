// Stand-in for the platform's push result: success, message, target ids or cached pages, and reports.
package kd.bos.entity.botp.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.entity.MainEntityType;

public class ConvertOperationResult {
    private boolean success;
    private String message = "";
    private long finishedTime;
    private final Set<String> cachePageIds = new LinkedHashSet<>();
    private final Map<String, String> cacheTargetObjStr = new HashMap<>();
    private final Set<Object> targetBillIds = new LinkedHashSet<>();
    private final Set<Object> dataMutexSrcBillIds = new LinkedHashSet<>();
    private final List<String> billReports = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public Set<String> getCachePageIds() {
        return cachePageIds;
    }

    public Map<String, String> getCacheTargetObjStr() {
        return cacheTargetObjStr;
    }

    public Set<Object> getTargetBillIds() {
        return targetBillIds;
    }

    public Set<Object> getDataMutexSrcBillIds() {
        return dataMutexSrcBillIds;
    }

    public List<String> getBillReports() {
        return billReports;
    }

    /** The saved targets, each loaded by {@code loader}. */
    public List<DynamicObject> loadTargetDataObjects(BiFunction<Object, DynamicObjectType, DynamicObject> loader, MainEntityType type) {
        List<DynamicObject> targets = new ArrayList<>();
        for (Object id : targetBillIds) {
            targets.add(loader.apply(id, type));
        }
        return targets;
    }
}
