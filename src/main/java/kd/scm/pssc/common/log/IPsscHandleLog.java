/*
 * Declares one method that builds a log entry from a remark and a detail.
 */
package kd.scm.pssc.common.log;

public interface IPsscHandleLog {
	
	public HandleLogEntity getLogInfo(String remark,String detail);

}
