/*
 * Logs a priority change. The detail holds a sentence with the old and new priority labels, a
 * newline, and then the base opinion text. The remark and bill fields come from the base service
 * unchanged.
 */
package kd.scm.pssc.common.log;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;

/**
 * 优先级日志处理
 *
 */
public class PsscPriorityLog extends PsscHandleLogService {

	@Override
	public String getDetail(DynamicObject sourceRow, DynamicObject handleRow) {
		String originPriority = sourceRow.getString("priority");
		String priority = handleRow.getString("priority");
		StringBuilder detailSb = new StringBuilder();
		String oripriorytyName = getPriorytyName(originPriority);
		String newpriorytyName = getPriorytyName(priority);
		detailSb.append(String.format(ResManager.loadKDString("优先级由 '%1$s' 调整为 '%2$s'","PsscPriorityLog_0","scm-pssc-common"), oripriorytyName,newpriorytyName));
		String detail = super.getDetail(sourceRow, handleRow);
		detailSb.append('\n').append(detail);
		return detailSb.toString();
	}

	/**
	 * Only "1" maps to the second label; "0" and any other non-null code map to the first. A null
	 * code throws NullPointerException, as any switch on a String does.
	 */
	private String getPriorytyName(String originPriority) {
		switch (originPriority) {
		case "0":
			return ResManager.loadKDString("普通","PsscPriorityLog_1","scm-pssc-common");
		case "1":
			return ResManager.loadKDString("紧急","PsscPriorityLog_2","scm-pssc-common");
		default:
			return ResManager.loadKDString("普通","PsscPriorityLog_1","scm-pssc-common");
		}
	}

	@Override
	public String getDetail(String originPriority,DynamicObject handleRow) {
		String priority = handleRow.getString("priority");
		StringBuilder detailSb = new StringBuilder();
		String oripriorytyName = getPriorytyName(originPriority);
		String newpriorytyName = getPriorytyName(priority);
		detailSb.append(String.format(ResManager.loadKDString("优先级由 '%1$s' 调整为 '%2$s'","PsscPriorityLog_0","scm-pssc-common"), oripriorytyName,newpriorytyName));
		String detail = super.getDetail(handleRow);
		detailSb.append('\n').append(detail);
		return detailSb.toString();
	}

}
