/*
 * Fills in fields on task-pool objects of entity "pssc_mytask". It sets the handle status, and it
 * sets the purchase method from a category purchase-strategy service or from a fetched price. It
 * sets the handler and purchase group from a material operator lookup, and it merges push
 * conversion results for display. Each batch method groups tasks by a composite string key, makes
 * one remote call for the whole batch, and maps results back by rebuilding that key. Log entries
 * for automatic runs are collected and then written once through saveHandleLog. The two
 * purchase-method setters skip tasks that already have a method, so whichever runs first wins;
 * setBizPersonOrBizGroup reads that method to pick the organization.
 */
package kd.scm.pssc.common.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.entity.botp.runtime.PushArgs;
import kd.bos.form.IFormView;
import kd.bos.form.operate.botp.Push;
import kd.bos.logging.BizLog;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.mpscmm.msbd.business.helper.FetchPriceHelper;
import kd.scm.pssc.common.enums.HandleStatusEnums;
import kd.scm.pssc.common.enums.PurMethodEnums;
import kd.scm.pssc.common.helper.MaterialOperatorHelper;
import kd.scm.pssc.common.helper.MaterialOperatorInfo;
import kd.scm.pssc.common.log.HandleLogEntity;
import kd.scm.pssc.common.log.PsscHandleLogHelper;
import kd.scm.pssc.common.log.PsscHandleLogService;

public class PsscTaskPoolUtil {

	private static Log logger = LogFactory.getLog(PsscTaskPoolUtil.class);

	/**
	 * 设置处理状态
	 * 
	 * @param task
	 * @param isHandOperation
	 */
	public static void setHandleStatus(DynamicObject task, Boolean isHandOperation) {
		// A null task is ignored.
		if (null == task) {
			return;
		}
		// isHandOperation is unboxed here, so it must not be null.
		if (isHandOperation && HandleStatusEnums.TOALLOCATE.getValue().equals(task.getString("handlestatus"))) {
			// 手工操作时，待分配的任务直接改为处理中
			task.set("handlestatus", HandleStatusEnums.PROCESSING.getValue());
			return;
		} else if(isHandOperation && !HandleStatusEnums.TOALLOCATE.getValue().equals(task.getString("handlestatus"))) {
			return;
		}

		// The automatic path recomputes the status from scratch and overwrites whatever status the
		// task had.
		String handleStatus = HandleStatusEnums.TOALLOCATE.getValue();
		Long handlerId = 0L;
		// The handler may be held as a raw id or as a loaded object; any other value, including
		// null, leaves the id at 0.
		Object handler = task.get("handler");
		if (handler instanceof Long) {
			handlerId = (Long) handler;
		} else if (handler instanceof DynamicObject) {
			handlerId = task.getLong("handler.id");
		}
		Long purGroupId = 0L;
		Object purGroup = task.get("purgroup");
		if (purGroup instanceof Long) {
			purGroupId = (Long) purGroup;
		} else if (purGroup instanceof DynamicObject) {
			purGroupId = task.getLong("purgroup.id");
		}
		// Handler 0 and group 0 gives to-allocate, and handler 5 gives processing. Handler 0 with
		// group 7 matches neither branch and keeps the default to-allocate.
		if (handlerId == 0 && purGroupId == 0) {
			handleStatus = HandleStatusEnums.TOALLOCATE.getValue();
		} else if (handlerId > 0) {
			handleStatus = HandleStatusEnums.PROCESSING.getValue();
		}
		task.set("handlestatus", handleStatus);
	}

	/**
	 * 调用品类服务，根据采购策略设置采购方式
	 * 
	 * @param targetObjects
	 *            目标单据
	 * @param isHandOperate
	 *            是否手工操作，true时为手工
	 */
	public static void setValByCategoryStrategy(List<DynamicObject> targetObjects, boolean isHandOperate) {
		// One parameter row is added per eligible task, even when tasks share a key;
		// keyTargetObjMap collects every task sharing a key so one returned entry can update them
		// all.
		List<Map<String, Object>> paramMaps = new ArrayList<>(targetObjects.size());
		Map<String, List<DynamicObject>> keyTargetObjMap = new HashMap<>(targetObjects.size());
		Long baseDataId = 0L;
		String baseDataType = "";
		PsscHandleLogService psscHandleLogService = new PsscHandleLogService();
		List<HandleLogEntity> logEntityList = new ArrayList<>(16);
		for (DynamicObject taskPool : targetObjects) {
			// Tasks that already have a purchase method are not sent to the service; getString
			// must not return null here.
			if (!taskPool.getString("purmethod").isEmpty()) {
				continue;
			}
			StringBuilder uniqueKeySb = new StringBuilder();
			Map<String, Object> rowParamMap = new HashMap<>(4);
			// 采购组织
			Long purOrgId = taskPool.getLong("purorg.id");
			rowParamMap.put("orgId", purOrgId);
			rowParamMap.put("entityKey", "pssc_mytask");
			// 物料
			Long matId = taskPool.getLong("material.masterid_id");
			// A material master id takes precedence; type "2" means material and "1" means
			// category. In setBizPersonOrBizGroup these two codes are the other way round.
			if (matId > 0) {
				baseDataType = "2";
				baseDataId = matId;
			} else {
				Long categoryId = taskPool.getLong("category.id");
				baseDataType = "1";
				baseDataId = categoryId;
			}
			rowParamMap.put("baseDataType", baseDataType);
			rowParamMap.put("baseDataId", baseDataId);
			// For org 100 and material 200 the key is "100-200-2". Entries in the service's data
			// map are matched to tasks only when keyed in this same format.
			uniqueKeySb.append(purOrgId).append('-').append(baseDataId).append('-').append(baseDataType);
			List<DynamicObject> needToDealTask = keyTargetObjMap.get(uniqueKeySb.toString());
			if (needToDealTask == null) {
				needToDealTask = new ArrayList<>(1);
				keyTargetObjMap.put(uniqueKeySb.toString(), needToDealTask);
			}
			needToDealTask.add(taskPool);
			paramMaps.add(rowParamMap);
		}
		logger.info("调用品类管理获取采购组织参数：" + SerializationUtils.toJsonString(paramMaps));
		@SuppressWarnings("unchecked")
		Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("bd", "pbd",
				"ICategoryService", "matchPurChaseStrategy", new Object[] { paramMaps, "pssc_mytask" });
		logger.info("请求品类返回值为：" + SerializationUtils.toJsonString(result));
		// A null result, a missing or false success flag, or missing data all end the call with no
		// task changed and no log saved.
		if (null == result) {
			return;
		}
		Object success = result.get("success");
		// The success value is cast, so it must be a Boolean when present.
		if (null == success || !(Boolean) success) {
			BizLog.log("###setValByCategoryStrategy matchPurChaseStrategy fail:" + result.get("error"));
			return;
		}
		@SuppressWarnings("unchecked")
		Map<String, Map<String, Object>> data = (Map<String, Map<String, Object>>) result.get("data");
		if (null == data) {
			return;
		}

		for (Map.Entry<String, Map<String, Object>> dataMapEntry : data.entrySet()) {
			List<DynamicObject> taskPools = keyTargetObjMap.get(dataMapEntry.getKey());
			if (null == taskPools) {
				continue;
			}
			for (DynamicObject taskPool : taskPools) {
				Map<String, Object> purStrategyDataMap = dataMapEntry.getValue();
				if (null == purStrategyDataMap) {
					continue;
				}
				Object isMal = purStrategyDataMap.get("isMal");
				// String.valueOf accepts either a Boolean true or the string "true"; a missing
				// flag becomes "null" and the task is skipped.
				if (!String.valueOf(isMal).equals("true")) {
					continue;
				}
				taskPool.set("purmethod", PurMethodEnums.MALL.getValue());
				// 手工采购方式修改，不进行日志记录
				if (isHandOperate) {
					continue;
				}
				// Only automatic runs add a target log entry, and entries are saved together after
				// the loop.
				recordTargetLog(psscHandleLogService, logEntityList, taskPool, "mall");
			}
		}
		saveHandleLog(logEntityList);
	}

	/**
	 * 记录处理日志
	 * 
	 * @param psscHandleLogService
	 * @param logEntityList
	 * @param taskPool
	 * @param purType
	 */
	public static void recordTargetLog(PsscHandleLogService psscHandleLogService, List<HandleLogEntity> logEntityList,
			DynamicObject taskPool, String purType) {
		// Any purType other than "mall" or "order" keeps this sourcing remark.
		String targetRemark = ResManager.loadKDString("系统确认执行方式为寻源", "PsscTaskPoolUtil_1", "scm-pssc-common");
		switch (purType) {
		case "mall":
			targetRemark = ResManager.loadKDString("系统确认执行方式为商城", "PsscTaskPoolUtil_2", "scm-pssc-common");
			break;
		case "order":
			targetRemark = ResManager.loadKDString("系统确认执行方式为订单", "PsscTaskPoolUtil_3", "scm-pssc-common");
			break;
		default:

		}
		// The entry is filled for the "target" action and only appended here; the caller must pass
		// the list to saveHandleLog for it to be written.
		HandleLogEntity targetlogEntity = PsscHandleLogHelper.getLogInfo(targetRemark, "");
		psscHandleLogService.updateLogInfo(targetlogEntity, "target", taskPool, "pssc_mytask");
		logEntityList.add(targetlogEntity);
	}

	/**
	 * 根据取价结果，设置执行方式
	 * 
	 * @param myTaskObjs
	 * @param isHandOperate
	 */
	public static void setTargetValByPrice(List<DynamicObject> myTaskObjs, boolean isHandOperate) {
		// billMap groups eligible tasks by purchase org for the price call; getPriceObjList keeps
		// the same tasks in input order for applying results.
		Map<Long, List<DynamicObject>> billMap = new HashMap<>(8);
		List<DynamicObject> getPriceObjList = new ArrayList<>(8);
		PsscHandleLogService psscHandleLogService = new PsscHandleLogService();
		List<HandleLogEntity> logEntityList = new ArrayList<>(16);
		// 循环任务池行，根据采购组织获取单据行
		for (DynamicObject myTask : myTaskObjs) {
			String purmethod = myTask.getString("purmethod");
			if (!purmethod.isEmpty()) {
				continue;
			}
			Long orgId = myTask.getLong("purorg.id");
			List<DynamicObject> myTaskObjsList = billMap.get(orgId);
			if (null == myTaskObjsList) {
				myTaskObjsList = new ArrayList<>(4);
			}
			myTaskObjsList.add(myTask);
			// Putting the list back on every pass is needed for a new list and harmless for an
			// existing one.
			billMap.put(orgId, myTaskObjsList);
			getPriceObjList.add(myTask);
		}
		Map<String, Object> quoteOtherParam = new HashMap<>(1);

		// With no eligible tasks, the price fetch is not made at all.
		if (billMap.size() == 0) {
			return;
		}
		logger.info("取价参数：" + SerializationUtils.toJsonString(billMap));
		Map<Long, Map<String, Object>> result = FetchPriceHelper.integrationFetchPrice(billMap, "pssc_mytask",
				quoteOtherParam);
		logger.info("取价结果为：" + SerializationUtils.toJsonString(result));
		if (null == result) {
			return;
		}
		for (DynamicObject myTask : getPriceObjList) {
			Long orgId = myTask.getLong("purorg.id");
			Map<String, Object> priceMap = result.get(orgId);
			if (null == priceMap) {
				continue;
			}
			Object pkId = myTask.getPkValue();
			// The price is read under the task's primary key plus a suffix, e.g. pk 123 gives
			// "123$$priceandtax".
			Object priceObj = priceMap.get(pkId + "$$priceandtax");
			// A missing price counts as zero; a present value must be a BigDecimal.
			BigDecimal taxPrice = null == priceObj ? BigDecimal.ZERO : (BigDecimal) priceObj;
			// Only a tax-inclusive price above zero sets the order method; zero or negative leaves
			// purmethod empty for later steps.
			if (taxPrice.compareTo(BigDecimal.ZERO) > 0) {
				myTask.set("purmethod", PurMethodEnums.ORDER.getValue());
				if (isHandOperate) {
					continue;
				}
				recordTargetLog(psscHandleLogService, logEntityList, myTask, "order");
			}
		}
		saveHandleLog(logEntityList);
	}

	/**
	 * 根据物料设置采购员和采购组
	 * 
	 * @param targetObjects 目标采购清单
	 * @param isHandOprate 是否手工设置
	 */
	public static void setBizPersonOrBizGroup(List<DynamicObject> targetObjects, boolean isHandOprate) {
		Set<MaterialOperatorInfo> materialOpSet = new HashSet<>(targetObjects.size());
		// Here 1 means material and 2 means category only.
		int baseDataType = 1;
		// 用来保存分组key和对应对象的实体
		Map<String, List<DynamicObject>> rowKeyObjMap = new HashMap<>(targetObjects.size());
		for (DynamicObject taskPool : targetObjects) {
			MaterialOperatorInfo info = new MaterialOperatorInfo();
			Long orgId;
			// 寻源方式取寻源组织，其余取采购组织
			if (PurMethodEnums.SOURCE.getValue().equals(taskPool.getString("purmethod"))) {
				orgId = taskPool.getLong("sourceorg.id");
			} else {
				orgId = taskPool.getLong("purorg.id");
			}
			// 物料
			Long materialId;
			// Automatic runs key on the material master id, while manual runs key on the material
			// id itself.
			if (!isHandOprate) {
				// 非手工时取物料主数据
				materialId = taskPool.getLong("material.masterid_id");
			} else {
				// 手工
				materialId = taskPool.getLong("material.id");
			}
			Long categoryId = taskPool.getLong("category.id");
			if (materialId > 0) {
				baseDataType = 1;
			} else {
				baseDataType = 2;
			}
			info.setOrgid(orgId);
			info.setMaterialid(materialId);
			info.setMaterialgroupid(categoryId);
			info.setMaterialtype(baseDataType);
			materialOpSet.add(info);

			// 分组信息设置
			String rowKey = getRowKey(orgId, materialId, categoryId, baseDataType);
			List<DynamicObject> list = rowKeyObjMap.get(rowKey);
			if (list == null) {
				list = new ArrayList<>(16);
				list.add(taskPool);
				rowKeyObjMap.put(rowKey, list);
			} else {
				list.add(taskPool);
			}
		}
		logger.info("自动获取采购员参数：" + SerializationUtils.toJsonString(rowKeyObjMap));
		PsscHandleLogService psscHandleLogService = new PsscHandleLogService();
		List<HandleLogEntity> logEntityList = new ArrayList<>(16);
		MaterialOperatorHelper helper = new MaterialOperatorHelper();
		// Results are matched back to tasks by rebuilding the key from each returned info's org,
		// material, group and type.
		Set<MaterialOperatorInfo> resultSet = helper.getOperatorByMaterial(materialOpSet, "pssc_mytask");
		logger.info("自动获取采购员接口返回值：" + SerializationUtils.toJsonString(resultSet));
		ArrayList<Long> operatoridList = new ArrayList<>(resultSet.size());
		for (MaterialOperatorInfo info : resultSet) {
			long operatorid = info.getOperatorid();
			if (operatorid > 0) {
				operatoridList.add(operatorid);
			}
		}
		// Positive operator ids are loaded in one cached query, and the loaded objects are used
		// only for operator names in allocation logs.
		QFilter idFilter = new QFilter("id", "in", operatoridList);
		Map<Object, DynamicObject> operatorMap = BusinessDataServiceHelper
				.loadFromCache("bd_operator", idFilter.toArray());
		for (MaterialOperatorInfo info : resultSet) {
			// 拼接Key，看跟哪些数据关联
			String rowKey = getRowKey(info.getOrgid(), info.getMaterialid(), info.getMaterialgroupid(),
					info.getMaterialtype());
			List<DynamicObject> myTaskList = rowKeyObjMap.get(rowKey);
			for (DynamicObject myTask : myTaskList) {
				if (null == myTask) {
					continue;
				}
				// 手工设置，则采购员和采购组都覆盖
				if (info.getOperatorid() > 0 && isHandOprate) {
					setHanderInfo(info, myTask);
				} else if (!isHandOprate && info.getOperatorid() > 0 && myTask.getLong("handler.id") == 0) {
					setHanderInfo(info, myTask);
					recordAllocateLog(psscHandleLogService, logEntityList, myTask, operatorMap);
					if (info.getPersonid() > 0) {
						Set<Long> idSet = new HashSet<>(1);
						idSet.add(info.getPersonid());
						MultiBasedataUtils.setMultiBasedataForBillObj(myTask, idSet, "partners");
					}
				}
			}
		}
		saveHandleLog(logEntityList);
	}

	/**
	 * An empty list skips the logging call.
	 */
	public static void saveHandleLog(List<HandleLogEntity> logEntityList) {
		if (!logEntityList.isEmpty()) {
			PsscHandleLogHelper.log(logEntityList);
		}
	}

	/**
	 * 记录分配日志
	 * 
	 * @param psscHandleLogService
	 * @param logEntityList
	 * @param myTask
	 * @param operatorMap
	 */
	private static void recordAllocateLog(PsscHandleLogService psscHandleLogService,
			List<HandleLogEntity> logEntityList, DynamicObject myTask, Map<Object, DynamicObject> operatorMap) {
		// This reads the handler id that setHanderInfo has just written; if that operator was not
		// loaded, no entry is added.
		long handlerid = myTask.getLong("handler_id");
		DynamicObject handler = operatorMap.get(handlerid);
		if (null == handler) {
			return;
		}
		String operName = handler.getString("operatorname");
		StringBuilder remarkSb = new StringBuilder();
		remarkSb.append(ResManager.loadKDString("系统分配给", "PsscTaskPoolUtil_0", "scm-pssc-common")).append(operName);
		HandleLogEntity logEntity = PsscHandleLogHelper.getLogInfo(remarkSb.toString(), "");
		psscHandleLogService.updateLogInfo(logEntity, "allocate", myTask);
		logEntityList.add(logEntity);
	}

	/**
	 * 设置任务池采购组和采购员信息
	 * 
	 * @param info
	 * @param myTask
	 */
	private static void setHanderInfo(MaterialOperatorInfo info, DynamicObject myTask) {
		// Both the reference field and its _id field are set for handler, handle user and purchase
		// group.
		myTask.set("handler", info.getOperatorid());
		myTask.set("handler_id", info.getOperatorid());
		myTask.set("handleuser", info.getPersonid());
		myTask.set("handleuser_id", info.getPersonid());
		myTask.set("purgroup", info.getOperatorgroupid());
		myTask.set("purgroup_id", info.getOperatorgroupid());
	}

	/**
	 * 获取唯一行标识
	 * 
	 * @param orgId
	 * @param matId
	 * @param categoryId
	 * @param baseDataType
	 * @return
	 */
	private static String getRowKey(Long orgId, Long matId, Long categoryId, int baseDataType) {
		// A null component is appended as the text "null", so tasks with null ids still share one
		// key.
		StringBuilder rowKeySb = new StringBuilder();
		rowKeySb.append(orgId).append('-').append(matId).append('-').append(categoryId).append('-').append(baseDataType);
		return rowKeySb.toString();
	}

	/**
	 * 处理成功数据和错误数据，merge，然后显示
	 * 
	 * @param successResult
	 * @param errorResults
	 * @param args
	 * @param view
	 */
	public static void dealResult(List<ConvertOperationResult> successResult, List<ConvertOperationResult> errorResults, PushArgs args, IFormView view) {
		// When any conversion succeeded, the failed results are discarded from the list and only
		// the successful ones are merged.
		if (successResult.size() > 0) {
			errorResults.clear();
			errorResults.addAll(successResult);
		}

		ConvertOperationResult mergeResult = new ConvertOperationResult();
		if (errorResults.size() > 0) {
			// The first result is mutated in place as the accumulator and is skipped by identity
			// in the loop.
			mergeResult = errorResults.get(0);
			for (ConvertOperationResult result : errorResults) {
				if (mergeResult == result){
					continue;
				}
				mergeResult.setMessage(mergeResult.getMessage() + result.getMessage());
				// Messages are concatenated without a separator, success holds only if every
				// result succeeded, and the last result's finish time is kept.
				mergeResult.setSuccess(mergeResult.isSuccess() && result.isSuccess());
				mergeResult.getCachePageIds().addAll(result.getCachePageIds());
				mergeResult.getCacheTargetObjStr().putAll(result.getCacheTargetObjStr());
				mergeResult.getTargetBillIds().addAll(result.getTargetBillIds());
				mergeResult.getDataMutexSrcBillIds().addAll(result.getDataMutexSrcBillIds());
				mergeResult.getBillReports().addAll(result.getBillReports());
				mergeResult.setFinishedTime(result.getFinishedTime());
			}
		}

		// Cached pages plus target bills are counted together. A failure or a count of 0 shows the
		// report, exactly 1 (e.g. one cached page and no bills) opens that bill, and 2 or more
		// show the list.
		if (!mergeResult.isSuccess() || mergeResult.getCachePageIds().size() + mergeResult.getTargetBillIds().size() == 0) {
			// 失败信息汇总
			Push.showReport(view, args, mergeResult);
		} else if (mergeResult.getCachePageIds().size() + mergeResult.getTargetBillIds().size() == 1) {
			// 仅生成一张目标单据时，直接打开该单据，不走报告节点
			Push.showTargetBill(view, args, mergeResult, false);
		} else {
			// 多个单据
			Push.showMultiTargetBills(view, args, mergeResult, false);
		}
	}
}
