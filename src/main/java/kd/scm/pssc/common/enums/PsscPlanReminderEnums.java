package kd.scm.pssc.common.enums;

import kd.scm.pssc.common.MultiLangEnumBridge;

/**
 * Groups three on/off pairs for plan settings, reminder, enable and expiry, each carrying a
 * single-character code and a multilingual description.
 */
public enum PsscPlanReminderEnums {
	/** 提醒开启 */
	REMIND_ON('1', new MultiLangEnumBridge("提醒开启", "PsscPlanReminderEnums_0", "scm-pssc-common")),
	/** 提醒关闭 */
	REMIND_OFF('0', new MultiLangEnumBridge("提醒关闭", "PsscPlanReminderEnums_1", "scm-pssc-common")),
	/** 启用 */
	ENABLE('1', new MultiLangEnumBridge("启用", "PsscPlanReminderEnums_2", "scm-pssc-common")),
	/** 禁用 */
	DISABLE('0', new MultiLangEnumBridge("禁用", "PsscPlanReminderEnums_3", "scm-pssc-common")),
	/** 失效开启 */
	LOSE_EFFICACY_ON('1', new MultiLangEnumBridge("失效开启", "PsscPlanReminderEnums_4", "scm-pssc-common")),
	/** 失效关闭 */
	LOSE_EFFICACY_OFF('0', new MultiLangEnumBridge("失效关闭", "PsscPlanReminderEnums_5", "scm-pssc-common")),
	;
	/**
	 * Codes repeat across pairs: '1' belongs to REMIND_ON, ENABLE and LOSE_EFFICACY_ON, and '0' to
	 * their opposites, so a code alone cannot identify a constant and the setting it applies to
	 * must come from context.
	 */
	private final char code;
	private MultiLangEnumBridge bridge;

	private PsscPlanReminderEnums(char code, MultiLangEnumBridge bridge) {
		this.code = code;
		this.bridge = bridge;
	}

	public char getCode() {
		return code;
	}

	public String getDescription() {
		return bridge.getDescription();
	}

}
