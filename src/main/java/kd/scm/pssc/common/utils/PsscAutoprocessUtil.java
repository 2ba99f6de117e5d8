/*
 * Automatically fills in and, on first creation, saves task pool records, in a fixed order.
 * Category sourcing strategy and purchase method by price come first, then defaults, sourcing
 * organisation, responsible person or group and package group. Each later step relies on fields
 * set by earlier ones. For a bill change the objects are only filled in. Otherwise each handle
 * status is set, and the records are saved, synced and messaged through pssc_mytask operations.
 * Each stage's elapsed milliseconds is logged.
 */
package kd.scm.pssc.common.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.scm.pssc.common.enums.PurMethodEnums;
import kd.scm.pssc.common.log.HandleLogEntity;
import kd.scm.pssc.common.log.PsscHandleLogService;

/**
 * 自动处理任务池的工具类<br>
 * 适合需要自动进行任务处理的单据
 *
 */
public class PsscAutoprocessUtil {

    private static Log log = LogFactory.getLog(PsscAutoprocessUtil.class);
    
    /**
     * 自动处理任务池单据
     * 1、按品类寻源策略赋值（服务开启时）；
     * 2、按价格设置采购方式；
     * 3、设置默认值；
     * 4、设置寻源组织；
     * 5、设置责任人、责任人组；
     * 6、设置分组信息；
     * 7、非单据变更时设置处理状态，并保存、同步数据、发送消息。
     * @param targetObjects List<DynamicObject>                生成的任务池目标单据
     * @param isBillChange  boolean 单据变更时的自动处理
     */
    public static void autoProcess(List<DynamicObject> targetObjects, boolean isBillChange) {
        long begin = System.currentTimeMillis();
        log.info("begin:setValByCategoryStrategy" + begin);
        // 设置寻源策略
        boolean flag = PsscDispatchServiceUtil.isMcmServiceOn();
        // One service check gates both the category strategy step and the automatic sourcing
        // organisation lookup.
        if (flag) {
            PsscTaskPoolUtil.setValByCategoryStrategy(targetObjects, false);
        }

        long end = System.currentTimeMillis();
        log.info("end:setValByCategoryStrategy" + (end - begin));
        begin = System.currentTimeMillis();
        // 设置采购方式
        PsscTaskPoolUtil.setTargetValByPrice(targetObjects, false);
        end = System.currentTimeMillis();
        log.info("end:setTargetValByPrice" + (end - begin));

        // 设置默认值
        setDefaultValue(targetObjects);
        begin = System.currentTimeMillis();
        // 设置寻源组织
        // 1、按照系统参数值自动获取寻源组织
        // 2、任务池单据的寻源组织为空，赋值寻源组织 = 采购组织
        String autogetorg = PsscParamUtil.ifAutoGetSrcOrg();
        // Automatic sourcing organisation runs only when the service is on, the system parameter
        // is exactly "true", and this is not a bill change.
        if (flag && "true".equals(autogetorg) && !isBillChange) {
            PsscCommonUtils.setSourceOrg(targetObjects, false);
        }
        // The purchase organisation fallback runs in every case, so even records the automatic
        // lookup left blank get a sourcing organisation.
        setDefaultSourceOrg(targetObjects);
        end = System.currentTimeMillis();
        log.info("end:setSourceOrg" + (end - begin));
        begin = System.currentTimeMillis();
        // 自动获取人
        PsscTaskPoolUtil.setBizPersonOrBizGroup(targetObjects, false);
        end = System.currentTimeMillis();
        log.info("end:setBizPersonOrBizGroup" + (end - begin));
        // 自动获取分组信息
        begin = System.currentTimeMillis();
        packageGroup(targetObjects);
        end = System.currentTimeMillis();
        log.info("end:packageGroup" + (end - begin));

        // 处理状态
        if (!isBillChange) {
            for (DynamicObject targetObject : targetObjects) {
                PsscTaskPoolUtil.setHandleStatus(targetObject, false);
            }
        }
        // 保存任务并同步数据、发送消息
        if (!isBillChange) {
            // Save, syncdata and sendmsg run in this order on the same objects. A failed save stops
            // here and reports its errors to the caller.
            OperationResult saveResult = OperationServiceHelper.executeOperate("save", "pssc_mytask", targetObjects.toArray(new DynamicObject[0]), null);
            // A failed save throws KDBizException with the accumulated operation messages. In that
            // case syncdata and sendmsg never run.
            if (!saveResult.isSuccess()) {
                throw new KDBizException(PsscCommonUtils.dealOperationResult(saveResult, false));
            }
            // 同步数据
            OperationServiceHelper.executeOperate("syncdata", "pssc_mytask", targetObjects.toArray(new DynamicObject[0]), null);
            // 触发消息推送
            OperationServiceHelper.executeOperate("sendmsg", "pssc_mytask", targetObjects.toArray(new DynamicObject[0]), null);
        }
    }

    /**
     * Collects package data per task into a map keyed by task id and sends it to the pack group
     * service with 0L. Each returned tag is then written to the task's packagegroup field.
     */
    private static void packageGroup(List<DynamicObject> targetObjects) {
        Map<Long, JSONObject> packageGroups = new HashMap<>(16);
        // 整理数据
        for (DynamicObject myTask : targetObjects) {
            PsscPackageGroupUtils.dealUnPackageData(myTask, packageGroups, true);
        }
        packageGroups = (Map<Long, JSONObject>)DispatchServiceHelper.invokeBizService("scm", "pssc", "IPsscPackGroupService","dealPackageGroupInfo", new Object[]{packageGroups,0L});

        // A null or empty service result leaves every task's package group unchanged.
        if (packageGroups != null && packageGroups.size() > 0) {
            for (DynamicObject task : targetObjects) {
                JSONObject jsonObject = packageGroups.get(task.getLong("id"));
                if (jsonObject != null) {
                    Object tag = jsonObject.get("tag");
                    if (tag != null) {
                        task.set("packagegroup", tag);
                    }
                }
            }
        }
    }

    /**
     * 设置任务池的寻源组织<br>
     *      寻源组织为空时默认取采购组织
     * @param targetObjects                       任务池对象
     */
    public static void setDefaultSourceOrg(List<DynamicObject> targetObjects) {
        for (DynamicObject targetObject : targetObjects) {
            // A sourceorg id of 0 means unset; for example, a task with sourceorg id 0 and a
            // purchase org takes that purchase org.
            if (0 == targetObject.getLong("sourceorg_id")) {
                targetObject.set("sourceorg", targetObject.get("purorg"));
            }
        }
    }

    /**
     * 在已赋值的基础上设置默认值
     * @param targetObjects         任务单据
     */
    public static void setDefaultValue(List<DynamicObject> targetObjects) {
        PsscHandleLogService psscHandleLogService = new PsscHandleLogService();
        List<HandleLogEntity> logEntityList = new ArrayList<>(16);
        for (DynamicObject targetObject : targetObjects) {
            // 单据采购方式
            String purmethod = targetObject.getString("purmethod");
            // 采购方式为空时默认为 sourc
            if (purmethod == null || purmethod.isEmpty()) {
                // Only an empty purchase method is defaulted and logged; an existing one is kept.
                // The creation time and priority "0" below are written on every call.
                targetObject.set("purmethod", PurMethodEnums.SOURCE.getValue());
                // 记录采购方式日志
                PsscTaskPoolUtil.recordTargetLog(
                        psscHandleLogService, logEntityList, targetObject, "sourc");
            }
            // 将任务创建时间记录
            targetObject.set("taskcreatetime", TimeServiceHelper.now());
            //任务优先级
            targetObject.set("priority","0");
            DynamicObject handler = targetObject.getDynamicObject("handler");
            if(handler != null) {
                // The handle user comes from the handler's operator; without a handler, handleuser
                // is left as it was.
                Long userId = handler.getLong("operatorid.id");
                targetObject.set("handleuser_id", userId);
            }
        }
        // All purchase method logs gathered in the loop are saved in a single batch.
        PsscTaskPoolUtil.saveHandleLog(logEntityList);
    }
}
