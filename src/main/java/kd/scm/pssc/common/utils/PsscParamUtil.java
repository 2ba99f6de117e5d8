/*
 * Reads the purchasing app parameters under one fixed application id: the task-pool switch per
 * organisation, the auto source-organisation setting, and the system-level flag for non-material
 * tasks.
 */
package kd.scm.pssc.common.utils;

import java.util.Map;
import java.util.Set;

import kd.scm.common.util.ParamUtil;

/**
 * 参数工具类
 * 
 */
public class PsscParamUtil {
    public static Map<String,String> ifTaskPoolEnable(Set<String> orgIdSet){
        // Reads "enabletaskpool" for every organisation in orgIdSet at once and returns the
        // helper's map unchanged.
        Map<String, String> paramObjByOrg = ParamUtil.getParam("31XT84JCMC=K", "enabletaskpool", orgIdSet);
        return paramObjByOrg;
    }

    /**
     *	自动获取来源的组织
     * */
    public static String ifAutoGetSrcOrg() {
        String paramObj = ParamUtil.getParam("31XT84JCMC=K", "autogetsrcorg");
        return paramObj;
    }
    
    /**
     * 获取是否支持非物料功能
     */
    public static boolean isSupportUnMaterial() {
    	String ismaterial = ParamUtil.getSysCtrlParam("31XT84JCMC=K", "ismaterial");
    	// Only the exact string "1" enables the flag; null or any other value returns false.
    	if("1".equals(ismaterial)) {
    		return true;
    	}
    	return false;
    }
}
