/*
 * Logs a return for reallocation. The remark is only the localized sentence with the current user
 * name inserted; the view, rows, opName and customMsg are not used.
 */
package kd.scm.pssc.common.log;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;

public class PsscReBackLog extends PsscHandleLogService {

	
	@Override
	public String getRemark(IFormView view,DynamicObject sourceRow,DynamicObject handleRow,String opName,String customMsg) {
		StringBuilder remarkSb = new StringBuilder();
		remarkSb.append(String.format(ResManager.loadKDString("%1$s退回重分配","PsscReBackLog_0","scm-pssc-common"), RequestContext.get().getUserName()));
		return remarkSb.toString();
	}
}
