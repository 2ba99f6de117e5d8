/*
 * Enumerates how a purchase-list price is entered, tax-inclusive, tax-exclusive or tax within
 * price, plus an unknown fallback, each with a numeric string code. Labels are loaded once when
 * the enum initializes, and getName can reload them for the language of the current request.
 */
package kd.scm.pssc.common.enums;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;

/**
 * 采购清单--价格类型枚举
 */
public enum PsscTaxTypeEnum {
	/**
	 * 录入含税价
	 */
	TAXSEXPRICE_INTAX(getInTaxPriceMsg(), "1"),

	/**
	 * 录入未税价
	 */
	TAXSEXPRICE_EXTAX(getExTaxPriceMsg(), "2"),
	/**
	 * 价内税（含税）
	 */
	TAXSINPRICE_INTAX(getInPriceTaxMsg(), "3"),

	/**
	 * 未知
	 */
	UNKNOW(getUnknownMsg(), "0"),

	;

	private String name;

	private String val;
	private String localeid;

	private static String getInTaxPriceMsg() {
		return ResManager.loadKDString("录入含税价", "PsscTaxTypeEnum_0", "scm-common");
	}

	private static String getExTaxPriceMsg() {
		return ResManager.loadKDString("录入未税价", "PsscTaxTypeEnum_1", "scm-common");
	}

	private static String getInPriceTaxMsg() {
		return ResManager.loadKDString("价内税（含税）", "PsscTaxTypeEnum_2", "scm-common");
	}

	private static String getUnknownMsg() {
		return ResManager.loadKDString("未知", "PsscTaxTypeEnum_3", "scm-common");
	}
	private String getEnumName(String val) {
		String name = "";
		switch (val){
			case "1":
				name = getInTaxPriceMsg();
				break;
			case "2":
				name = getExTaxPriceMsg();
				break;
			case "3":
				name = getInPriceTaxMsg();
				break;
			case "0":
				name = getUnknownMsg();
				break;
			default:
				break;
		}
		return name;
	}
	private PsscTaxTypeEnum(String name, String val) {
		this.name = name;
		this.val = val;
	}

	private PsscTaxTypeEnum(String name, String val, String localeid) {
		this.name = name;
		this.val = val;
		this.localeid = localeid;
	}

	/**
	 * Every constant is built with the two-argument constructor, so localeid stays null, the
	 * language comparison is false, and the label is reloaded through getEnumName in the current
	 * request language.
	 */
	public String getName() {
		if(RequestContext.get().getLang().name().equals(localeid)){
			return name;
		}
		return getEnumName(val);

	}

	public String getVal() {
		return val;
	}

	@Override
	public String toString() {
		return name + ":" + val;
	}

	/**
	 * Returns the first constant whose code equals val, for example "2" gives TAXSEXPRICE_EXTAX,
	 * and UNKNOW for any other code; a null val throws NullPointerException.
	 */
	public PsscTaxTypeEnum fromVal(String val) {
		for (PsscTaxTypeEnum status : PsscTaxTypeEnum.values()) {
			if (val.equals(status.getVal())) {
				return status;
			}
		}
		return UNKNOW;
	}
}
