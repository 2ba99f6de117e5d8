/*
 * Logs confirmation of an execution method. The remark is the user name, a space, the localized
 * confirmation text, and the name PurMethodEnums.fromVal gives for handleRow's purmethod code. The
 * view, sourceRow, opName and customMsg are not read.
 */
package kd.scm.pssc.common.log;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.scm.pssc.common.enums.PurMethodEnums;

public class PsscTargetLog extends PsscHandleLogService {

	@Override
	public String getRemark(IFormView view, DynamicObject sourceRow, DynamicObject handleRow,String opName,String customMsg) {
		String purmethod = handleRow.getString("purmethod");
		StringBuilder remarkSb = new StringBuilder();
		String mesage = ResManager.loadKDString("确认执行方式为 ","PsscTargetLog_0","scm-pssc-common");
		remarkSb.append(RequestContext.get().getUserName()).append(" ").append(mesage).append(PurMethodEnums.fromVal(purmethod).getName());
		return remarkSb.toString();
	}
	

}
