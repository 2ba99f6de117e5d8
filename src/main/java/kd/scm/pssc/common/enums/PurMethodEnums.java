/*
 * Lists the purchase methods a strategy can choose for turning a requirement list into a purchase,
 * order, mall or sourcing, with an unknown fallback, each holding a multilingual label and a
 * lowercase code.
 */
package kd.scm.pssc.common.enums;

import kd.bos.dataentity.resource.ResManager;
import kd.scm.pssc.common.MultiLangEnumBridge;

/**
 * @Description 策略类型采购方式枚举-决定需求清单转采购操作
 */
public enum PurMethodEnums {
	/** 订单 */
	ORDER(new MultiLangEnumBridge("订单", "PurMethodEnums_0","scm-pssc-common"), "order"),
	/** 商城 */
	MALL(new MultiLangEnumBridge("商城","PurMethodEnums_1" ,"scm-pssc-common"), "mall"),
	/** 寻源 */
	SOURCE(new MultiLangEnumBridge("寻源","PurMethodEnums_2" ,"scm-pssc-common"), "sourc"),
	/** 未知 */
	UNKNOW(new MultiLangEnumBridge("未知类型","PurMethodEnums_3" ,"scm-pssc-common"), "unknow");
	private MultiLangEnumBridge bridge;
	private String value;
	PurMethodEnums(MultiLangEnumBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}
	public String getName(){
		return bridge.loadKDString();
	}
	public String getValue(){
		return value;
	}
	@Override
	public String toString(){
		return value;
	}
	/**
	 * Reloads the label for a code through ResManager with the same resource keys as the
	 * constants' bridges; "unknow" and any unlisted code give an empty string, and a null val
	 * throws NullPointerException from the switch.
	 */
	public String getEnumName(String val) {
		String name = "";
		switch (val){
			case "order":
				name = getOrderMsg();
				break;
			case "mall":
				name = getMallMsg();
				break;
			case "sourc":
				name = getSourcMsg();
				break;
			default:
				break;
		}
		return name;
	}
	private String getOrderMsg() {
		return ResManager.loadKDString("订单", "PurMethodEnums_0", "scm-pssc-common");
	}
	private String getSourcMsg() {
		return ResManager.loadKDString("寻源", "PurMethodEnums_2", "scm-pssc-common");
	}

	private String getMallMsg() {
		return ResManager.loadKDString("商城", "PurMethodEnums_1", "scm-pssc-common");
	}
	/**
	 * Matches codes exactly and case-sensitively, so "sourc" gives SOURCE while "source" falls
	 * back to UNKNOW; a null val throws NullPointerException.
	 */
	public static PurMethodEnums fromVal(String val) {
		for (PurMethodEnums method : PurMethodEnums.values()) {
			if (val.equals(method.getValue())) {
				return method;
			}
		}
		return UNKNOW;
	}
}
