/*
 * Static helpers for the sourcing request pool. They read selected ids from form parameters, fill
 * an entry grid or another object from source rows, and load or save bills. They also ask a remote
 * category service for purchasing orgs, expand material group paths into id chains, and turn task
 * checks and operation errors into message text. The only shared state is the logger.
 * getPurOrgByCategory and getRowKey must build the same material-or-category key, because
 * setSourceOrg looks up the service's answer with getRowKey strings.
 */
package kd.scm.pssc.common.utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.entity.validate.ValidateResultCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.actions.SerializationUtils;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.common.util.DynamicObjectUtil;
import kd.scm.common.util.OpenFormUtil;
import kd.scm.pssc.common.PsscOperationContext;
import kd.scm.pssc.common.enums.HandleStatusEnums;

/**
 * 
 * <p>
 * 采购寻源通用工具
 * </p>
 * 
 */
public class PsscCommonUtils {
	
	/**
	 * Used only by object2Long, to record values that cannot be parsed as a long.
	 */
	private static final Log logger = LogFactory.getLog(PsscCommonUtils.class);
	
  /**
   * Hands entryObj to a fresh ORM instance so that it sets the object's primary key before the
   * object is used or saved.
   */
  public static void setPrimaryKey(DynamicObject entryObj) { 
  	 
     ORM create = ORM.create(); 
     create.setPrimaryKey(entryObj); 
     
  }
  
  /**
   * Joins the parts with no separator, so ("save", "A", "B") gives "pssc_reqpool_saveAB", and a
   * null part adds the text "null".
   */
  public static String getOpNumber(String opName, String type, String type2) {
	  StringBuilder sb = new StringBuilder();
	  sb.append("pssc_reqpool_").append(opName).append(type).append(type2);
	  return sb.toString();
  }
  
  
  /**
   * Reads the custom parameters of the view's show parameter and resolves ids from them as
   * getHandleIdsFromParam does.
   */
  public static Set<Long> getHandleIdsFromView(IFormView view, String key){
	  Map<String, Object> paramMap = view.getFormShowParameter().getCustomParams();
	  return getHandleIdsFromParam(paramMap, key);
  }
  
  /**
   * Returns null when the map is null or holds neither key nor "pkId"; a value under key is read
   * as a JSON set, while "pkId" is wrapped in a one-element set.
   */
  public static Set<Long> getHandleIdsFromParam(Map<String, Object> paramMap, String key){
	  
	  if (paramMap == null)
		  return null;
	  
	  Object idsObj = paramMap.get(key);
	  if (idsObj != null)
		  return (Set<Long>) SerializationUtils.fromJsonString(idsObj.toString(), Set.class);
	  else {
		  idsObj = paramMap.get("pkId");
		  if (idsObj != null) {
			  Set<Long> idSet = new HashSet<Long>(1);
			  // A pkId that is not a plain integer becomes 0 through object2Long, so the set is
			  // then {0} rather than empty.
			  idSet.add(object2Long(idsObj));
			  return idSet;
		  }
		  else
			  return null;
	  }
  }
  
  /**
   * Rebuilds the grid entry from srouceRows, with source row i becoming entry row i. srouceRows
   * needs at least one element and excFields must not be null, because the first row and the set
   * are read without checks.
   */
  public static void setEntryDefaultValue(IFormView view, String entryentity, Set<String> excFields, DynamicObject[] srouceRows) {
		if (null==srouceRows) return;
		AbstractFormDataModel model = (AbstractFormDataModel)view.getModel();
		//清空历史分录信息
		model.deleteEntryData(entryentity);
		
		// Only properties shown in the grid are considered, and the first source row's type
		// decides which of them can be copied for every row.
		EntryGrid entryGrid =  (EntryGrid)view.getControl(entryentity);
		List<String> properties = DynamicObjectUtil.getContainerProperties(entryGrid);
		
		TableValueSetter ts = new TableValueSetter(new String[0]);
		DynamicObject srouceRow = srouceRows[0];
		Set<String> entryGridProperties = new HashSet<>();
		if (srouceRow != null) {
			DataEntityPropertyCollection sourceProperty = srouceRow.getDynamicObjectType().getProperties();
			for (String property : properties) {
				if (!excFields.contains(property) && sourceProperty.containsKey(property)) {
						entryGridProperties.add(property);
				}else if(property.equals("srcbillid") || property.equals("srcentryid") || property.equals("applyid") || property.equals("bidattach") || "material".equals(property)) {
					entryGridProperties.add(property);
				}
			}
		}
		
		for(int i = 0; i < srouceRows.length; i++) {
			DynamicObject row = srouceRows[i];
		
			for (String pro : entryGridProperties){
				
				if (!excFields.contains(pro)){			
					// Both source-id fields take the source row's own primary key, while applyid
					// takes the source row's srcbillid value.
					if (pro.equals("srcbillid")){
						ts.set(pro, row.getPkValue(), i);
					}else if(pro.equals("srcentryid")){
						ts.set("srcentryid", row.getPkValue(), i);
					}else if(pro.equals("applyid")) {
						ts.set(pro, row.getString("srcbillid"), i);
					}else if (pro.equals("bidattach")) {
						// The attachment collection is cloned row by row through cloneCols, so the
						// new entry gets its own objects instead of the source's.
						ts.set(pro, cloneAttachment(row,pro), i);
					}else if (row.get(pro) instanceof DynamicObject && "material".equals(pro)) {//物料根据主数据获取
						ts.set(pro, row.getDynamicObject(pro).get("masterid_id"), i); 
					}else if (row.get(pro) instanceof DynamicObject){					
						ts.set(pro, row.getDynamicObject(pro).getPkValue(), i);
					}else {
						ts.set(pro, row.get(pro), i);
					}
					
					
				}	
			}
		}
			
		
		//批量赋值
	    model.beginInit();
		// All rows are created in one batch between beginInit and endInit, from the values
		// gathered in ts.
		model.batchCreateNewEntryRow(entryentity, ts);
		
		model.endInit();
		// Refreshes the grid so the client shows the rebuilt rows.
		view.updateView(entryentity);
	}
  
  /**
   * Returns the property keys of the "entryentity" grid on the context's view.
   */
  public static List<String> getEntryProperties(PsscOperationContext context) {
	  EntryGrid entryGrid =  (EntryGrid)context.getView().getControl("entryentity");
	  List<String> properties = DynamicObjectUtil.getContainerProperties(entryGrid);
	  return properties;
  }
  
  public static Set<String> getExcludedFields(){
	  // A new set is built on each call, so a caller may add to or remove from it without
	  // affecting others.
	  Set<String> excludedFields = new HashSet<>();
	  //不需要的基础字段，默认为新增单据内容
	  excludedFields.add("srcbillno");
	  excludedFields.add("reqtitle");
	  excludedFields.add("material");
	  excludedFields.add("materialnane");
	  excludedFields.add("unit");
	  excludedFields.add("qty");
	  excludedFields.add("srcbillid");
	  
	  return excludedFields;
  }
  
  /**
   * Loads the full pssc_reqpool_tpl object for the row currently selected in the "billlistap"
   * list.
   */
  public static DynamicObject getReqPoolObj(IFormView view) {
	  BillList list = (BillList)view.getControl("billlistap");		
	  // If the selected key cannot be parsed, the id becomes 0 through object2Long.
	  long pkValue = object2Long(list.getCurrentSelectedRowInfo().getPrimaryKeyValue());
	  return BusinessDataServiceHelper.loadSingle(pkValue, "pssc_reqpool_tpl");
  }
  /**
   * Parses obj.toString() as a long. For example, 42 or "42" gives 42, while null, "abc" or "12.5"
   * gives 0, and a parse failure is logged instead of thrown.
   */
  public static long object2Long(Object obj) {
    
	  long longValue= 0;
    
    if(Objects.nonNull(obj)) {
      
      try {
        longValue = Long.parseLong(obj.toString());
      } catch(NumberFormatException e) {
        logger.error(e.getMessage());
      }
      
    }
    
    return longValue;
    
  }
  /**
   * Same result as cloneCols(row, pro); it exists so the attachment case reads by name.
   */
  public static DynamicObjectCollection cloneAttachment(DynamicObject row,String pro) {
	  return cloneCols(row, pro);
  }
  
  public static DynamicObjectCollection cloneCols(DynamicObject row,String pro) {
	  return cloneCols(row.getDynamicObjectCollection(pro));
  }
  
  /**
   * Builds a new collection with the same item type and adds an OrmUtils clone of each item, so
   * edits to the copy do not touch the source items.
   */
  public static DynamicObjectCollection cloneCols(DynamicObjectCollection cols) {
	  DynamicObjectCollection newCols = new DynamicObjectCollection(cols.getDynamicObjectType(), cols);
	  for (DynamicObject col : cols) {
		  DynamicObject newCol = (DynamicObject)OrmUtils.clone(col, true, true);
		  newCols.add(newCol);
	  }
	  return newCols;
  }
  
  /** 根据条件加载单据数据 **/
  public static DynamicObject[] loadBillObjsByQFilter(String entityName, QFilter qfilter) {
    // Queries only the ids first, then loads full objects for them, and returns null rather than
    // an empty array when nothing matches.
    DynamicObjectCollection rows = QueryServiceHelper.query(entityName, "id", qfilter.toArray());
    if (rows.size() == 0) {
      return null;
    }
    Object[] pkIds = new Object[rows.size()];
    for (int i = 0; i < rows.size(); i++) {
      pkIds[i] = rows.get(i).getLong("id");
    }
    return loadBillObjsById(entityName, pkIds);
  }

  /** 根据ID加载单据数据 **/
  public static DynamicObject[] loadBillObjsById(String entityName, Object[] pkIds) {
    // The entity type is taken from a freshly created empty object of entityName, so the loaded
    // objects carry the entity's full property set.
    DynamicObject[] billObjs = BusinessDataServiceHelper.load(pkIds,
        BusinessDataServiceHelper.newDynamicObject(entityName).getDynamicObjectType());
    return billObjs;
  }

  /** 获取页面窗口传递到变量 **/
  public static Object getCustomParamValue(IFormView currView, String key) {
    Map<String, Object> paramMap = getCustomParamMap(currView);
    // A null map, an empty map and a missing key all give null.
    if (null != paramMap && paramMap.size() != 0) {
      return paramMap.get(key);
    }
    return null;
  }
  
  /** 获取页面视图参数中自定义参数Map **/
  public static Map<String, Object> getCustomParamMap(IFormView currView) {
    FormShowParameter formShowParameter = currView.getFormShowParameter();
    return formShowParameter.getCustomParams();
  }
  
  /** 保存单据数据 **/
  public static Object[] saveDynamicObjects(DynamicObject[] objs) {
    // Returns null for null or empty input without calling the save service, so callers must
    // handle null.
    if (objs == null || objs.length == 0){
      return null;
    }
    return SaveServiceHelper.save(objs);
  }
  
  /**
   * 将原始单据指定字段值赋值到新单据中
   * @param oldObj 取值对象，通常为源单据
   * @param newObj 被赋值对象
   * @param properties 字段属性列表
   * @param excludedFields 指定排除字段
   * @param seq 行号 
   */
  public static void copyDynamicObjectValue(DynamicObject oldObj,DynamicObject newObj,List<String> properties,Set<String> excludedFields,int seq) {
	  // Copies with no suffix added to target property names.
	  copyDynamicObjectValue(oldObj,newObj,properties,excludedFields,seq,"");
  }
  
  /**
   * 将原始单据指定字段值赋值到新单据中
   * @param oldObj 取值对象，通常为源单据
   * @param newObj 被赋值对象
   * @param properties 字段属性列表
   * @param excludedFields 指定排除字段
   * @param seq 行号 
   * @param subfix 追加后缀
   */
  public static void copyDynamicObjectValue(DynamicObject oldObj,DynamicObject newObj,List<String> properties,Set<String> excludedFields,int seq,String subfix) {
	 
	  // A null suffix is treated as empty.
	  if (null == subfix) subfix = "";
	  // setValue checks each target key against this property set, so a field missing on newObj is
	  // skipped without error.
	  DataEntityPropertyCollection propertySet = newObj.getDynamicObjectType().getProperties();
	  
	  for (String property : properties) {
		 // A null or empty excludedFields excludes nothing.
		 if(null != excludedFields && excludedFields.size() > 0 && excludedFields.contains(property)) continue;
		 //处理字段类型
		 Object objValue = oldObj.get(property);
		 // For material, the pk is written to the key "material.masterid_id" without the suffix,
		 // and only if the target's property set holds that exact key.
		 if (objValue instanceof DynamicObject  && "material".equals(property)) {//物料按主数据赋值
			setValue(newObj, propertySet, property+".masterid_id", ((DynamicObject)objValue).getPkValue());	 
		 } else if(objValue instanceof DynamicObject) {
			// Other references write their pk under property plus suffix; for example, "unit" with
			// suffix "_id" is written to "unit_id".
			setValue(newObj, propertySet, property + subfix, ((DynamicObject)objValue).getPkValue());
		 } else if (objValue instanceof DynamicObjectCollection) {
			// Collections are deep-copied through cloneCols, so source and target do not share
			// rows.
			setValue(newObj, propertySet, property + subfix, cloneCols(oldObj,property));
		 }else {
			setValue(newObj, propertySet, property + subfix, objValue);
		 }
	  }
	 
	  
	  // The seq is set only when it is zero or more and "fseq" is not among the copied properties;
	  // pass a negative seq to leave it alone.
	  if (seq >=0 && !properties.contains("fseq") ) {
		 newObj.set("seq", seq); 
	  }
  }
  
  /**
   * Writes only when the target type has the property, which turns unknown keys into no-ops.
   */
  private static void setValue(DynamicObject newObj, DataEntityPropertyCollection propertySet, String property, Object value) {
	  if (propertySet.containsKey(property)) {
		  newObj.set(property, value);
	  }
  }
  
  /**
   * Sets each object's sourceorg from the purchasing org the category service returns for its
   * request org and material or category.
   */
  public static void setSourceOrg(List<DynamicObject> targetObjects, boolean isHandOperation) {
      Map<String,Map<String, Object>> orgData = getPurOrgByCategory(targetObjects);
      if(orgData!=null) {
          for(DynamicObject targetObject:targetObjects) {
              String rowKey = getRowKey(targetObject);
              Map<String,Object> valMap = orgData.get(rowKey);
              // Objects that had no usable key, or got no answer from the service, keep their
              // current values.
              if(null==valMap) continue;
              long sourceorg = targetObject.getLong("sourceorg.id");
              // An existing non-zero source org is kept on automatic runs; only a manual operation
              // overwrites it.
              if(sourceorg!=0&&!isHandOperation) {
                  continue;
              }
              Long orgId = (Long) valMap.get("orgId");
              // An orgId of 0 or less means the service found no org, so the object's own purorg
              // is used instead.
              if(orgId>0) {
                  targetObject.set("sourceorg_id",orgId);
              }else {
                  targetObject.set("sourceorg_id",targetObject.getLong("purorg_id"));
              }
              
          } 
      }
  }
  
  /**
   * 根据物料定物料组别查询对应的采购组织
   */
  public static Map<String,Map<String,Object>> getPurOrgByCategory(List<DynamicObject> rowList){

    // Builds one parameter map per row; rows that cannot give one, because they have no request
    // org and no material or category, are left out.
    List<Map<String,Object>> paramMaps=new ArrayList<>(rowList.size());
    for(DynamicObject row:rowList){
      Map<String,Object> rowParamMap=getParamMap(row);
      if(rowParamMap.size()==0){
        continue;
      }
      paramMaps.add(rowParamMap);
    }
    // With no usable rows the remote service is not called at all.
    if(paramMaps.isEmpty()){
      return null;
    }

    // Calls batchGetPurChaseOrg on the bd/pbd ICategoryService with the parameter list and the
    // string "pssc_mytask".
    Map<String,Object> result=(Map<String,Object>)DispatchServiceHelper.invokeBizService("bd","pbd","ICategoryService","batchGetPurChaseOrg",new Object[]{paramMaps,"pssc_mytask"});
    Map<String,Map<String,Object>> data=null;
    if(null!=result){
      Object success=result.get("success");
      // Only an answer whose "success" is Boolean true yields its "data" map; any other answer
      // gives null.
      if(null!=success && (Boolean)success){
        data=(Map<String,Map<String,Object>>)result.get("data");
      }
    }
    return data;

  }

  /**
   * 根据rw行信息设置采购组织参数信息
   *
   * @param row 表格行信息
   */
  private static Map<String,Object> getParamMap(DynamicObject row){
      Long baseDataId=0L;
      String baseDataType="";
      Map<String,Object> rowParamMap = new HashMap<String,Object>(4);
      Long reqOrgId = row.getLong("reqorg.id");	//申请组织
      // Without a request org, an empty map is returned and the caller skips the row.
      if(reqOrgId==0){
          return rowParamMap;
      }
      Long matId = row.getLong("material.id");
      Long categoryId = row.getLong("category.id");			//物料分类
      if(matId>0){
          baseDataType="2";
          baseDataId=matId;
      }else{
          baseDataType="1";
          baseDataId=categoryId;
      }

      // A row with neither material nor category also yields an empty map.
      if(matId==0&&categoryId==0){
          return rowParamMap;
      }   
      rowParamMap.put("orgId", reqOrgId);
      rowParamMap.put("baseDataType",baseDataType);
      rowParamMap.put("baseDataId", baseDataId);
    rowParamMap.put("bizType","2");
    
    return rowParamMap;
  }

  /**
   * 获取寻源任务行主键
   *
   * @param row 表格行信息  ，申请组织-基本数据ID-业务类型-基本信息类型
   */
  private static  String getRowKey(DynamicObject row){
      // Builds reqorg-baseDataId-2-baseDataType with the same material-over-category choice and
      // fixed bizType "2" as getParamMap, so reqorg 10, material 0 and category 7 give "10-7-2-1".
      // No zero checks are made here, which is why setSourceOrg can skip unmatched keys.
      StringBuilder rowKeySb = new StringBuilder();
      Long baseDataId=0L;
      String baseDataType="";
      Long reqOrgId = row.getLong("reqorg.id");	//申请组织
      Long matId = row.getLong("material.id");
      if(matId>0){
          baseDataType="2";
          baseDataId=matId;
      }else{
          Long categoryId = row.getLong("category.id");			//物料分类
          baseDataType="1";
          baseDataId=categoryId;
      }
      rowKeySb.append(reqOrgId).append('-').append(baseDataId).append('-').append('2').append('-').append(baseDataType);
      return rowKeySb.toString();
  }
  
  public static void showApproveBill(QFilter filter,IFormView view) {
	  // Loads only the id field of the matching pssc_task_approve records, just to see which
	  // exist.
	  DynamicObject[] approvebill = BusinessDataServiceHelper.load("pssc_task_approve","id",filter.toArray());
	  // If no record matches, a tip is shown and no page is opened.
	  if(approvebill==null||approvebill.length==0) {
		  String message = ResManager.loadKDString("不存在审批记录", "PsscCommonUtils_0", "scm-pssc-common");
		  view.showTipNotification(message);
		  return;
	  }
	  ArrayList<Object> idlist=new ArrayList<>();
	  for (DynamicObject dynamicObject : approvebill) {
		idlist.add(dynamicObject.get("id"));
		
	}
	  // Opens the approval list in a new main tab, filtered to exactly the ids just found.
	  QFilter idfilter=new QFilter("id","in",idlist);
	  OpenFormUtil.openListPage(view, "pssc_task_approve",ShowType.MainNewTabPage, null, idfilter, null);
  }
  
  /**
   * Creates one pssc_order_relation row for each billentry of each target, holding the order id
   * and that entry's srcbillentryid, and saves them all in one call.
   */
  public static void saveRelation(List<DynamicObject> targetObjects) {
	  
	  ArrayList<DynamicObject> datalist=new ArrayList<>(16);
	  // Read once, so every relation row saved in one call has the same createdate.
	  Date now = TimeServiceHelper.now();
	  for (DynamicObject targetObject : targetObjects) {
		  long orderid = targetObject.getLong("id");
		  DynamicObjectCollection billentrys = targetObject.getDynamicObjectCollection("billentry");
		  for (DynamicObject billentry : billentrys) {
			DynamicObject data = BusinessDataServiceHelper.newDynamicObject("pssc_order_relation");
			data.set("orderid", orderid);
			data.set("ordersrcentryid", billentry.getString("srcbillentryid"));
			data.set("createdate", now);
			datalist.add(data);
		}
		  
	}
	SaveServiceHelper.save(datalist.toArray(new DynamicObject[0]));
	  
  }

    /**
     * For each category id under standardId, returns the ids of the groups named in its
     * longnumber, from the last segment to the first. It runs two queries: one reads the
     * longnumbers, and one maps every number seen to its group id within the same standard.
     */
    public static Map<Long,LinkedList<Long>> getLongNumMapByCategory(Set<Long> categoryIds, Long standardId) {
        Map<Long,LinkedList<Long>> resultMap=new HashMap<>();

        Map<Long,LinkedList<String>> longNumbers=new HashMap<>();
        Set<String> numbers=new HashSet<>();

        QFilter qFilter=new QFilter("id","in",categoryIds);
        qFilter.and("standard","=",standardId);

        // 数据库查询数据
        DataSet dataSet=QueryServiceHelper.queryDataSet("PsscCommonUtils_number","bd_materialgroup","id,number,longnumber",new QFilter[]{qFilter},null);
        try {
            for(Row row:dataSet){
                LinkedList<String> number=longNumbers.get(row.getLong("id"));
                // A category with a blank longnumber still gets an entry, but its list stays
                // empty.
                if(number==null){
                    number=new LinkedList<>();
                    longNumbers.put(row.getLong("id"),number);
                }
                if(StringUtils.isNotBlank(row.getString("longnumber"))){
                    // Segments are split on "!" and added in reverse; for example, "A!B!C" gives
                    // the list C, B, A.
                    String[] longnumbers=row.getString("longnumber").split("!");
                    for(int i=longnumbers.length-1;i>=0;i--){
                        number.add(longnumbers[i]);
                        numbers.add(longnumbers[i]);
                    }
                }
            }
        }finally {
            if(dataSet!=null){
                dataSet.close();
            }
        }

        // When no segment was found at all, the second query is skipped and the result is an empty
        // map, even for ids read in the first query.
        if(numbers.size()>0){
            Map<String,Long> categoryNumber=new HashMap<>();

            qFilter=new QFilter("number","in",numbers);
            qFilter.and("standard","=",standardId);
            dataSet=QueryServiceHelper.queryDataSet("PsscCommonUtils_group","bd_materialgroup","id,number",new QFilter[]{qFilter},null);
            try {
                for(Row row:dataSet){
                    // If two groups share a number, the later row overwrites the earlier one.
                    categoryNumber.put(row.getString("number"), row.getLong("id"));
                }
            }finally {
                if(dataSet!=null){
                    dataSet.close();
                }
            }

            Iterator<Map.Entry<Long, LinkedList<String>>> iterator=longNumbers.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<Long, LinkedList<String>> next=iterator.next();
                Long key=next.getKey();
                LinkedList<Long> longs=resultMap.get(key);
                if(longs==null){
                    longs=new LinkedList<>();
                    resultMap.put(key,longs);
                }
                LinkedList<String> value=next.getValue();
                for(String s:value){
                    // A segment with no group under the standard adds null, so list positions
                    // still line up with the longnumber segments.
                    Long aLong=categoryNumber.get(s);
                    longs.add(aLong);
                }
            }
        }
        return resultMap;
    }

    /**
     * 获取操作结果信息
     *
     * @param result       结果对象
     * @param isFormPlugin true,表单插件使用,false 其他使用
     * @return 错误信息
     */
    public static String dealOperationResult(OperationResult result, boolean isFormPlugin) {
        // Collects every validation error message, with "{number}" replaced by the bill number for
        // the error's primary key; each non-empty message is followed by '\n'.
        StringBuilder sb=new StringBuilder();
        ValidateResultCollection col=result.getValidateResult();
        Map<Object, String> billNos=result.getBillNos();
        List<ValidateResult> list=col.getValidateErrors();
        for(ValidateResult vr:list){
            List<OperateErrorInfo> errInfoList=vr.getAllErrorInfo();
            for(OperateErrorInfo info:errInfoList){
                Object pkValue=info.getPkValue();

                String number;
                // Form plugins look up the bill number by the raw key; other callers look it up by
                // the key's string form.
                if(isFormPlugin){
                    number=billNos.get(pkValue);
                }else{
                    number=billNos.get(String.valueOf(pkValue));
                }

                if(kd.bos.util.StringUtils.isNotEmpty(info.getMessage())){
                    // A missing bill number becomes an empty string in the message.
                    String message=info.getMessage().replace("{number}",number==null?"":number);
                    // The replaced text is written back into the error info, so the
                    // OperationResult itself shows it afterwards.
                    info.setMessage(message);

                    sb.append(message);
                    sb.append('\n');
                }
            }
        }
        return sb.toString();
    }

    /**
     * Removes from srcentryidList the source entry of every task the current user may not act on,
     * and appends one localized line per failed check. A task that fails several checks adds
     * several lines, and any null argument makes this a no-op.
     */
    public static void businessCheck(DynamicObject[] tasks, ArrayList<String> srcentryidList, long currUserId, StringBuilder stringBuilder) {
        if(tasks==null||stringBuilder==null||srcentryidList==null){
            return;
        }
        for(DynamicObject task:tasks){
            // A task with no handler (id 0) passes; only a handler other than currUserId blocks
            // it.
            if(task.getLong("handleuser_id")!=0&&task.getLong("handleuser_id")!=currUserId) {
                srcentryidList.remove(task.getString("srcentryid"));
                stringBuilder.append(String.format(ResManager.loadKDString("您不是任务%s的处理人，不允许操作，请重新选择。", "PsscCommonUtils_1", "scm-pssc-common"),task.getString("number"))).append(System.lineSeparator());
            }
            // Approval status "A" blocks the task.
            if ("A".equals(task.getString("approvestatus"))) {
                srcentryidList.remove(task.getString("srcentryid"));
                stringBuilder.append(String.format(ResManager.loadKDString("任务%s：审批状态为审批中，不允许操作，请重新选择。", "PsscCommonUtils_2", "scm-pssc-common"), task.getString("number"))).append(System.lineSeparator());
            }
            // Suspended or terminated tasks are blocked.
            if (HandleStatusEnums.TERMINATED.getValue().equals(task.getString("handlestatus")) || HandleStatusEnums.SUSPEND.getValue().equals(task.getString("handlestatus"))) {
                srcentryidList.remove(task.getString("srcentryid"));
                stringBuilder.append(String.format(ResManager.loadKDString("任务%s处理状态为暂挂或已终止，不允许操作，请重新选择。", "PsscCommonUtils_3", "scm-pssc-common"), task.getString("number"))).append(System.lineSeparator());

            }
        }
    }
}
