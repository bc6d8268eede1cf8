/*
 * Enumerates workflow status, step-result and list-kind values, each with an integer code; codes
 * repeat across groups, so only the result group is searched by code.
 */
package com.jz.jar.oa.enmus;

public enum UserWorkflow {
	INFO_WAIT("待发起", 0),
	INFO_ING("处理中", 1),
	INFO_FINISHED("已完成", 2),
	// 待发起的结果
	RESULT_BACK_MODIFY("退回修订", 0),
	// 处理中的结果
	RESULT_PASS("通过", 1), RESULT_REJECT("驳回", 2),
	// 流程列表
	LIST_LAUNCH("发起", 1), LIST_PENDING("待办", 2), LIST_PROCESSED("已办", 3), LIST_CARBON_COPY("抄送", 4);

	private int code;

	UserWorkflow(String type, int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	public boolean equalsCode(int code) {
		return this.code == code;
	}

	/**
	 * Restricts code lookup to the result group, since code 1 would otherwise also match INFO_ING
	 * and LIST_LAUNCH.
	 */
	private static final UserWorkflow[] results = { RESULT_BACK_MODIFY, RESULT_PASS, RESULT_REJECT };

	public static UserWorkflow getResultForCode(int code) {
		for (UserWorkflow rs : results) {
			if (rs.equalsCode(code)) {
				return rs;
			}
		}
		// Codes other than 0, 1 and 2 give null.
		return null;
	}
}
