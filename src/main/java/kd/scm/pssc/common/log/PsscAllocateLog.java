/*
 * Builds allocation log entries with the base service's remark and detail text unchanged.
 */
package kd.scm.pssc.common.log;

public class PsscAllocateLog extends PsscHandleLogService {

}
