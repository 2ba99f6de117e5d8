/*
 * Logs a hand-over. The remark joins the current user name, the localized hand-over text and the
 * operatorname of the source row's handler. When sourceRow has no handler, the remark is an empty
 * string.
 */
package kd.scm.pssc.common.log;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;

public class PsscTransmitLog extends PsscHandleLogService {

	@Override
	public String getRemark(IFormView view, DynamicObject sourceRow, DynamicObject handleRow,String opName,String customMsg) {
		DynamicObject handler = sourceRow.getDynamicObject("handler");
		  // Any opName passed in is replaced by this localized text.
		  opName = ResManager.loadKDString("转交给 ","PsscTransmitLog_0","scm-pssc-common");
		StringBuilder remarkSb = new StringBuilder();
		if(null!=handler) {
			remarkSb.append(RequestContext.get().getUserName()).append(" ").append(opName).append(handler.getString("operatorname"));
		}
		return remarkSb.toString();
	}
	

}
