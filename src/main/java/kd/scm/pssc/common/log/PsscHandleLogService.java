/*
 * Builds handling-log entries for a bill row shown in a form. The three-argument getLogInfo acts
 * as a template: it calls getRemark and getDetail, which subclasses override, and then
 * updateLogInfo copies bill data onto the entry. That data is the row's id, number and entity
 * name, an operation type and the HANDLE handle type. Callers still pass the entries to
 * PsscHandleLogHelper.log to save them.
 */
package kd.scm.pssc.common.log;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormConfig;
import kd.bos.form.IFormView;
import kd.scm.pssc.common.enums.HandleTypeEnums;

public class PsscHandleLogService implements IPsscHandleLog {

	@Override
	public HandleLogEntity getLogInfo(String remark,String detail) {
		HandleLogEntity logEntity = new HandleLogEntity(remark, detail);
		return logEntity;
	}

	//默认日志获取入口
	public HandleLogEntity getLogInfo(IFormView view, DynamicObject sourceRow, DynamicObject handleRow) {
		String remark = getRemark(view, sourceRow, handleRow,"",null);
		String detail = getDetail(sourceRow, handleRow);
		HandleLogEntity logEntity = PsscHandleLogHelper.getLogInfo(remark, detail);
		// Bill fields are taken from sourceRow, not handleRow.
		updateLogInfo(logEntity,view,sourceRow);
		return logEntity;
	}

	//直接传入备注、详情和操作类型，填充上关联单据信息和操作类型
	public HandleLogEntity getLogInfo(String remark,String detail,DynamicObject handleRow,String opType) {
		HandleLogEntity logEntity = PsscHandleLogHelper.getLogInfo(remark, detail);
		updateLogInfo(logEntity,opType,handleRow);
		return logEntity;
	}
	
	//根据传入源单用请求单上下文当前表单Caption填充上关联单据信息和操作类型
	public void updateLogInfo(HandleLogEntity logEntity, IFormView view,DynamicObject row) {
		logEntity.setBillid(row.getLong("id"));
		logEntity.setBillno(row.getString("number"));
		logEntity.setOptype(view.getFormShowParameter().getFormConfig().getCaption().toString());
		logEntity.setEntitykey(row.getDynamicObjectType().getName());
		logEntity.setHandletype(HandleTypeEnums.HANDLE.getValue());
	}
	
	//根据传入数据和传入操作类型填充上关联单据信息和操作类型
	public void updateLogInfo(HandleLogEntity logEntity, String optype,DynamicObject row) {
		logEntity.setBillid(row.getLong("id"));
		logEntity.setBillno(row.getString("number"));
		logEntity.setOptype(optype);
		logEntity.setEntitykey(row.getDynamicObjectType().getName());
		logEntity.setHandletype(HandleTypeEnums.HANDLE.getValue());
	}
	
	//根据传入数据和传入操作类型，传入实体填充上关联单据信息和操作类型
	public void updateLogInfo(HandleLogEntity logEntity, String opType, DynamicObject row, String entityName) {
		logEntity.setBillid(row.getLong("id"));
		logEntity.setBillno(row.getString("number"));
		logEntity.setOptype(opType);
		logEntity.setEntitykey(entityName);
		logEntity.setHandletype(HandleTypeEnums.HANDLE.getValue());
	}
	
	//获取基本的备注信息，默认为用请求单上下文当前用户名+当前表单Caption 若传入操作名则替换表单Caption
	public String getRemark(IFormView view, DynamicObject sourceRow, DynamicObject handleRow,String opName,String customMsg) {
		StringBuilder remarkSb = new StringBuilder();
		remarkSb.append(RequestContext.get().getUserName()).append(" ");
		// A null or empty opName falls back to the caption. A null view, show parameter, config or
		// caption leaves only the user name and a space.
		if(null!=opName && !"".equals(opName)) {
			remarkSb.append(opName);
		}else if(null!= view) {
			if(null!= view.getFormShowParameter()) {
				FormConfig config = view.getFormShowParameter().getFormConfig();
				if(null!=config && null!= config.getCaption() ) {
					remarkSb.append(config.getCaption()).append(" ");
				}
			}
		}
		if(null!=customMsg) {
			remarkSb.append(customMsg);
		}
		return remarkSb.toString();
	}
	
	//获取基本的详细信息，默认为处理意见
	public String getDetail(DynamicObject sourceRow, DynamicObject handleRow) {
		String opinion = handleRow.getString("opinion");
		StringBuilder detailSb = new StringBuilder();
		detailSb.append(ResManager.loadKDString("处理意见：","PsscHandleLogService_0","scm-pssc-common")).append(opinion);
		return detailSb.toString();
	}
	
	//获取基本的详细信息，默认为处理意见
	public String getDetail(DynamicObject handleRow) {
		String opinion = handleRow.getString("opinion");
		StringBuilder detailSb = new StringBuilder();
		detailSb.append(ResManager.loadKDString("处理意见：","PsscHandleLogService_0","scm-pssc-common")).append(opinion);
		return detailSb.toString();
	}
	
	//获取基本的详细信息，默认为处理意见
	public String getDetail(String  detail,DynamicObject handleRow) {
		String opinion = handleRow.getString("opinion");
		StringBuilder detailSb = new StringBuilder();
		detailSb.append(ResManager.loadKDString("处理意见：","PsscHandleLogService_0","scm-pssc-common")).append(opinion);
		return detailSb.toString();
	}
	
}
