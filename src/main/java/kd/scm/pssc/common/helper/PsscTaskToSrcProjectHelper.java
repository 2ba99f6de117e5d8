/*
 * Pushes selected sourcing tasks (pssc_mytask) into sourcing projects. Each task is joined to its
 * source purchase-requisition entry. Tasks are grouped by a key built from the caller's properties
 * plus the group-by fields of the requisition-to-project rule, and each group gets one
 * pushAndSave. For each group, a second push from the same requisition rows builds a purchase
 * listing (src_purlistcomptpl) tied to the new project through parentid; if that push fails, both
 * the listing and the project are deleted. dealPushResult then merges all group results,
 * recalculates task status through PsscSrcProjectStatusConvertService, and opens a report, the
 * single project or a list of projects.
 */
package kd.scm.pssc.common.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.ConvertRuleElement;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.entity.botp.runtime.PushArgs;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.operate.botp.Push;
import kd.bos.list.ListShowParameter;
import kd.bos.metadata.botp.ConvertRuleReader;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.botp.ConvertServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.scm.pssc.common.helper.status.PsscSrcProjectStatusConvertService;
import kd.scm.pssc.common.utils.TaskBotpDispatchUtils;

public class PsscTaskToSrcProjectHelper {
	/**
	 * pkIds are task ids. When properties is null nothing is queried or pushed, and dealPushResult
	 * gets two empty lists, so a report with no target bills is shown.
	 */
	public static void pushSrcProject(List<String> properties,Object[] pkIds,IFormView view) {
		// A group counts as a success only when both the project push and the listing push
		// succeed; otherwise the failing result goes into this list.
		List<ConvertOperationResult> errorResults = new ArrayList<>(1);
		List<ConvertOperationResult> successResult = new ArrayList<>();
		// Declared outside the loop because dealPushResult receives the args of the last group
		// pushed; if no group is pushed, this empty instance is passed instead.
		PushArgs pushArgs = new PushArgs();
		if (properties != null) { 		
			String taskSelect = getSelect(properties);
			QFilter filter = new QFilter("id", "in", pkIds);
			DynamicObjectCollection tasks = QueryServiceHelper.query("pssc_mytask",taskSelect, new QFilter[] {filter}, null);
			Map<String, List<ListSelectedRow>> rowsMap = new HashMap<>(16);// 分组
			Map<String, Map<String, Object>> propertyMap =new HashMap<>(16);// 带入属性
			// These are the group-by fields of the requisition-to-project rule. They are selected
			// from the requisition so that tasks are grouped here the same way the rule groups
			// them.
			List<String> requireSelect = getPurRequireSelectsInfo();
			Set<String> applySelectFields = new HashSet<>(16);
			// The entry id is always selected because it is what links a requisition row back to a
			// task's srcentryid.
			applySelectFields.add("billentry.id");
			applySelectFields.addAll(requireSelect);
			String applySelect = StringUtils.join(applySelectFields.toArray(), ",");
			List<Long>srcBillIds= new ArrayList<>();
			for (DynamicObject task : tasks) {
				srcBillIds.add(task.getLong("srcbillid"));					
			}	
			//将当前选择的所有商机对应的采购申请查询出来
			QFilter applyFilter = new QFilter("id", "in", srcBillIds);
			DynamicObjectCollection purApplyBills = QueryServiceHelper.query("pm_purapplybill", applySelect, new QFilter[] {applyFilter}, null);
			Map<String,DynamicObject> entryMap = new HashMap<>();
			//将申请单据的分录id放到map中去
			for (DynamicObject applyBill : purApplyBills) {
				// With billentry.id selected, the query returns a row per entry, so keying by
				// entry id lets each task find the exact row it came from.
				entryMap.put(applyBill.getString("billentry.id"),applyBill);
			}
			for (DynamicObject task : tasks) { // 对待下推的单据分组，只有满足需要在一起下推的单据才分成一组			
				String splitType = TaskBotpDispatchUtils.makeRowKey(task, properties);
				//通过查询的值<分录id,单据>来判断是否能得到值
				DynamicObject applyBill = entryMap.get(task.getString("srcentryid"));
				// A task whose source entry is not among the queried requisitions is skipped and
				// appears in no result.
				if(applyBill == null){
					continue;
				}  		   
				String reqSplit = TaskBotpDispatchUtils.makeRowKey(applyBill, requireSelect);
				// The group key is the task key from the caller's properties, plus "-", plus the
				// requisition key from the rule fields. For example, two tasks with equal task
				// keys whose requisitions differ in one rule field land in two groups and two
				// pushes.
				splitType  += "-" + reqSplit;				
				ListSelectedRow row = new ListSelectedRow();
				// The row points at the requisition bill and its billentry entry. Long.parseLong
				// throws if srcbillid or srcentryid is empty or not numeric.
				row.setPrimaryKeyValue(Long.parseLong(task.getString("srcbillid")));
				row.setEntryEntityKey("billentry");
				row.setEntryPrimaryKeyValue(Long.parseLong(task.getString("srcentryid")));
				Map<String, Object>valuesMap = propertyMap.get(splitType);
				if(valuesMap==null) {
					valuesMap = new HashMap<>(16);
					propertyMap.put(splitType, valuesMap);
				}
				// Each task in the group overwrites these values, so the pushed data carries the
				// id and source settings of the last task added to that group.
				valuesMap.put("taskid", task.getLong("id"));
				valuesMap.put("sourceorg", task.getLong("sourceorg"));
				valuesMap.put("sourcetype", task.getLong("sourcetype"));
				valuesMap.put("srctype", task.getLong("srctype"));
				List<ListSelectedRow> listSelectedRows = rowsMap.get(splitType);
				if (listSelectedRows != null) {
					listSelectedRows.add(row);
				} else {
					listSelectedRows = new ArrayList<>();
					listSelectedRows.add(row);
					rowsMap.put(splitType, listSelectedRows);
				}
			}
			Set<Map.Entry<String, List<ListSelectedRow>>> entries = rowsMap.entrySet();
			for(Iterator<Map.Entry<String, List<ListSelectedRow>>> it = entries.iterator(); it.hasNext();){
				Map.Entry<String, List<ListSelectedRow>> next = it.next();
				List<ListSelectedRow> value = next.getValue();
				// A fresh PushArgs is built per group, so the custom params and rows of one group
				// do not carry over to the next.
				pushArgs = new PushArgs();
				pushArgs.setHasRight(false);
			    pushArgs.setAutoSave(true);
			    pushArgs.setBuildConvReport(true);
			    pushArgs.getCustomParams().put("formId", "pssc_mytask");
			    pushArgs.setSourceEntityNumber("pm_purapplybill");
			    pushArgs.setTargetEntityNumber("src_project");
			    pushArgs.setRuleId("2011067992909157376");//采购申请->寻源项目
				// Every list in rowsMap gets a row when it is created, so this check holds for
				// each entry.
				if (value != null && value.size() > 0) {
					pushArgs.setSelectedRows(value);
					Map<String, Object> propertyInfos = propertyMap.get(next.getKey());
					// The group's task values reach the conversion as JSON under the "data" key.
					pushArgs.getCustomParams().put("data", SerializationUtils.toJsonString(propertyInfos));
					ConvertOperationResult result = ConvertServiceHelper.pushAndSave(pushArgs);
					if (result.isSuccess()) {
						Set<Object> targetBillIds = result.getTargetBillIds();
						for (Object billId : targetBillIds) {
							// Each generated project is initialised by the src service before the
							// listing push. When one push yields several projects, parentid ends
							// up holding the last target id.
							DispatchServiceHelper.invokeBizService("scm", "src", "ISrcProjectBillService",
									"initProjectById", new Object[] {billId});
							propertyInfos.put("parentid", billId);
						}					
						// Reuses pushArgs and the same requisition rows with a different rule and
						// target. The data param now also carries parentid, which links the
						// listing to the project.
						ConvertOperationResult operationResult = pushBillEntry(pushArgs, value, propertyInfos);
						if (!operationResult.isSuccess()) {
							Set<Object> entryBillId = operationResult.getTargetBillIds();
							MainEntityType srcPurlistcomType = MetadataServiceHelper.getDataEntityType("src_purlistcomptpl");
							MainEntityType srcProjectType = MetadataServiceHelper.getDataEntityType("src_project");
			    			// Rolls back the group: the listing bills and the projects just saved
			    			// are deleted, and the listing push result is recorded as the error.
			    			DeleteServiceHelper.delete(srcPurlistcomType, entryBillId.toArray());
			    			DeleteServiceHelper.delete(srcProjectType, targetBillIds.toArray());//删除关联的目标单
			    			errorResults.add(operationResult);
						}else {
							successResult.add(result);
						}
					} else {
						// When the project push itself fails, no listing push is attempted and
						// nothing is deleted.
						errorResults.add(result);
					}
				}
			}
		}
		// 将成功的单据加入报错列表，让用户能看到哪张单据下推成功了
		dealPushResult(view, pushArgs, successResult, errorResults);
	}

	/**
	 * 处理下推结果的展示
	 */
	private static void dealPushResult(IFormView view, PushArgs pushArgs, List<ConvertOperationResult> successResult,
			List<ConvertOperationResult> errorResults) {
		// Once any group has succeeded, only the successful results are shown and the failed
		// groups drop out of the display. With no success, the errors are shown.
		if (successResult.size() > 0) {
			errorResults.clear();
			errorResults.addAll(successResult);
		}
		ConvertOperationResult mergeResult = new ConvertOperationResult();
		if (errorResults.size() > 0) {
			// The first result absorbs all the others: messages are concatenated, success is the
			// AND of all results, and ids, caches and reports are combined. For example, two
			// successful groups with one project each give a merged result with two target ids.
			mergeResult = errorResults.get(0);
			for (ConvertOperationResult result : errorResults) {
				if (mergeResult == result) {
					continue;
				}
				mergeResult.setMessage(mergeResult.getMessage()+result.getMessage());
				mergeResult.setSuccess(mergeResult.isSuccess()&&result.isSuccess());
				mergeResult.getCachePageIds().addAll(result.getCachePageIds());
				mergeResult.getCacheTargetObjStr().putAll(result.getCacheTargetObjStr());
				mergeResult.getTargetBillIds().addAll(result.getTargetBillIds());
				mergeResult.getDataMutexSrcBillIds().addAll(result.getDataMutexSrcBillIds());
				mergeResult.getBillReports().addAll(result.getBillReports());
				mergeResult.setFinishedTime(result.getFinishedTime());
			}
		}
		// A report is shown when the merged result failed or produced no bills. Otherwise a total
		// of 1 opens that bill, and larger totals open a list; for example, three groups with one
		// project each give 0+3=3 and the list page.
		if ((!mergeResult.isSuccess()) || ((mergeResult.getCachePageIds().size() + mergeResult.getTargetBillIds().size()) == 0)) {
			Push.showReport(view, pushArgs, mergeResult);
		} else {
			if ((mergeResult.getCachePageIds().size() + mergeResult.getTargetBillIds().size()) == 1) {
				PsscSrcProjectStatusConvertService srcProjectStatusConvertService = new PsscSrcProjectStatusConvertService();
				// Task statuses are recalculated for the new projects as a save, before the user
				// sees them.
				List<String> ids = mergeResult.getTargetBillIds().stream().map(String::valueOf).collect(Collectors.toList());
				srcProjectStatusConvertService.statusConvert(ids, "save", null);
				// The listing push left pushArgs on the listing; the merged ids are projects.
				pushArgs.setTargetEntityNumber("src_project");
				Push.showTargetBill(view, pushArgs, mergeResult, false);
			} else {
				PsscSrcProjectStatusConvertService srcProjectStatusConvertService = new PsscSrcProjectStatusConvertService();
				List<String> ids = mergeResult.getTargetBillIds().stream().map(String::valueOf).collect(Collectors.toList());
				srcProjectStatusConvertService.statusConvert(ids, "save", null);
				// When there are several projects, they are shown in a list filtered to their ids.
				showTargetPage(view, mergeResult.getTargetBillIds());
			}
		}
	}
	
	/**
	 * 查询生成的寻源单多张
	 */
	private static void showTargetPage(IFormView view, Set<Object> targetBillIds) {
		// Opens the src_project list in a new main tab, restricted by link query to the given ids,
		// with the BOTP tracker plugin added and the entity's display name as caption.
		ListShowParameter showParameter = new ListShowParameter();
		showParameter.setBillFormId("src_project");
		showParameter.getCustomParams().put("isIgnoreLicense", Boolean.TRUE);
		showParameter.getCustomParams().put("bos_call_source_type", "botp_track");
		showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
		showParameter.setShowTitle(false);
		MainEntityType mainType = EntityMetadataCache.getDataEntityType("src_project");
		showParameter.setCaption(mainType.getDisplayName().toString());
		for (Object billId : targetBillIds) {
			showParameter.addLinkQueryPkId(billId);
		}
		showParameter.addCustPlugin("kd.bos.form.plugin.botp.LookUpTrackerList");
		showParameter.setHasRight(true);
		view.showForm(showParameter);
	}
	
	/**
	 * Overwrites the rule id, target and data on the caller's pushArgs, so afterwards those args
	 * describe the listing push rather than the project push.
	 */
	private static ConvertOperationResult pushBillEntry(PushArgs pushArgs, List<ListSelectedRow> value,
			Map<String, Object> propertyInfos) {
		pushArgs.getCustomParams().put("data", SerializationUtils.toJsonString(propertyInfos));
		pushArgs.setSelectedRows(value);
		pushArgs.setRuleId("2011078128579115008");//采购申请清单-》采购清单
		pushArgs.setTargetEntityNumber("src_purlistcomptpl");
		pushArgs.setSourceEntityNumber("pm_purapplybill");
		return ConvertServiceHelper.pushAndSave(pushArgs);
	}
	
	/**
	 * 获取采购申请->寻源项目转换规则的分组字段
	 */
	private static List<String> getPurRequireSelectsInfo() {
		// Finds the requisition-to-project rule by the same id used for the project push and
		// splits its group-by field on commas; for example, "a,b" yields [a, b]. When the rule is
		// not found the list is empty, and no requisition field besides billentry.id is selected.
		ConvertRuleReader reader = new ConvertRuleReader();
		List<ConvertRuleElement> convertRuleElements = reader.loadRules("pm_purapplybill","src_project");
		ConvertRuleElement element = null;
		for (ConvertRuleElement convertRuleElement : convertRuleElements) {
			if(convertRuleElement.getId().equals("2011067992909157376")) {//采购申请->寻源项目
				element = convertRuleElement;
			}
		}
		List<String> requireSelect = new ArrayList<>(16);
		if(element != null) {
			String groupByField = element.getGroupByPolicy().getGroupByField();
			String[] split = groupByField.split(",");
			for (String s : split) {
				requireSelect.add(s);
			}
		
		}
		return requireSelect;
	}
	
	/**
	 * Merges the caller's properties with the fields this class reads from each task. The set
	 * drops duplicates, and the order of the joined fields does not matter to the query.
	 */
	private static String getSelect(List<String> properties) {
		Set<String> selectInfos = new HashSet<>(16);
		selectInfos.addAll(properties);
		selectInfos.add("id");
		selectInfos.add("srcbillid");
		selectInfos.add("srcentryid");
		selectInfos.add("biztype");
		selectInfos.add("currency");
		selectInfos.add("sourceorg");
		selectInfos.add("sourcetype");
		selectInfos.add("srctype");
		selectInfos.add("packagegroup");//标段
		return StringUtils.join(selectInfos.toArray(), ",");
		}
}
