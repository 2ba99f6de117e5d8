/*
 * Entity number and filter field keys of the requirement summary scheme query, plus two grouped
 * lists of those keys.
 */
package kd.scm.pssc.common.constant;

/**
 * @desc  需求汇总方案常量
 */
public class PmReqforsumofneedsConst {

	public static final String DT = "pm_reqforsumofneeds";

	public static final String ORG = "org";//组织

	public static final String REQUIREORG = "requireorg";//需求方组织

	public static final String QUERYDEPT = "querydept";//需求部门

	public static final String BILLTYPE = "billtype";//来源单据类型

	public static final String APPLYDATE_STARTDATE = "applydate_startdate";//申请日期下限

	public static final String APPLYDATE_ENDDATE = "applydate_enddate";//申请日期上限

	public static final String QUERYBIZUSER = "querybizuser";//申请人

	public static final String QUERYMATERIAL = "querymaterial";//物料

	public static final String PROJECTITEM = "projectitem";//项目

	public static final String REQPATHSUM = "reqpathsum";//路径分类

	/**
	 * sumdept and the two sumapplydate bounds belong to the summary scheme itself and are absent
	 * from both lists below.
	 */
	public static final String SUMDEPT = "sumdept";//使用部门

	public static final String SUM_APPLYDATE_STARTDATE = "sumapplydate_startdate";//需求汇总方案申请日期下限

	public static final String SUM_APPLYDATE_ENDDATE = "sumapplydate_enddate";//需求汇总方案申请日期上限


	/**
	 * AllProperty joins ten of the keys into one comma-separated string, with spaces after the
	 * commas and a line break in the source. Code that splits it must trim each part.
	 */
	public static final String AllProperty = "org, requireorg, querydept, billtype, applydate_startdate, applydate_enddate, querybizuser,"
			+ " querymaterial, projectitem, reqpathsum";

	/**
	 * AllF7FIELDS holds seven keys; the two apply-date bounds and querybizuser from AllProperty
	 * are left out.
	 */
	public static final String[] AllF7FIELDS = { "org","requireorg","querydept","querymaterial","projectitem","reqpathsum","billtype" };

}
