/*
 * Provides static entry points. getLogInfo builds an entry stamped with the current user and time.
 * log turns a batch of entries into pssc_handlelog data objects and saves them in one call.
 */
package kd.scm.pssc.common.log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class PsscHandleLogHelper {
	
	
	/**
	 * Copies each entry field by field and then makes one save for the whole batch. An empty list
	 * still makes one save call, with an empty array.
	 */
	public static final void log(List<HandleLogEntity> logList) {
		List<DynamicObject> logObjList = new ArrayList<DynamicObject>(logList.size());
		for (HandleLogEntity logEntity : logList) {
			DynamicObject logObj = BusinessDataServiceHelper.newDynamicObject("pssc_handlelog");
			logObj.set("remark", logEntity.getRemark());
			logObj.set("detail", logEntity.getDetail());
			logObj.set("handler", logEntity.getHandler());
			Date handleDate = logEntity.getHandledate();
			// Only a null date falls back to the time of this call.
			logObj.set("handledate", null == handleDate ? new Date() : handleDate);
			logObj.set("handletype", logEntity.getHandletype());
			logObj.set("optype", logEntity.getOptype());
			logObj.set("opkey", logEntity.getOpkey());
			logObj.set("billid", logEntity.getBillid());
			logObj.set("billno", logEntity.getBillno());
			logObj.set("entitykey", logEntity.getEntitykey());
			logObjList.add(logObj);
		}
		SaveServiceHelper.save(logObjList.toArray(new DynamicObject[0]));
	}
	
	public static HandleLogEntity getLogInfo(String remark,String detail) {
		HandleLogEntity logEntity = new HandleLogEntity(remark, detail);
		return logEntity;
	}
	
	
	

}
