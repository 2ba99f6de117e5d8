/*
 * Asks the scm/mcm business service through the platform dispatch helper whether it is switched
 * on, and casts the reply to a boolean.
 */
package kd.scm.pssc.common.utils;

import kd.bos.servicehelper.DispatchServiceHelper;

/**
 * 服务调度相关的工具类
 * 
 */
public class PsscDispatchServiceUtil {
   
    /**
     * 判断mcm服务是否开启
     */
    public static boolean isMcmServiceOn() {
    	return (boolean) DispatchServiceHelper.invokeBizService("scm","mcm","IMcmService","isMcmServiceOn");
    }

    
}
