/*
 * Maps Activiti identity-link type strings to Chinese display labels; the constants hold the same
 * strings that the switch matches.
 */
package cn.syvatec.egovplat.server.bpm;

public class ActivitiUserType {
	public static String ASSIGNEE = "assignee";
	public static String CANDIDATE = "candidate";
	public static String OWNER = "owner";
	public static String PARTICIPANT = "participant";
	public static String STARTER = "starter";

	public static String ConvertToName(String userType) {
		switch (userType) {
			case "assignee":
				return "办理人";
			case "candidate":
				return "候选人";
			case "owner":
				return "拥有人";
			case "participant":
				return "参与人";
			case "starter":
				return "发起人";
			// Any unrecognised type yields an empty string, and a null type throws.
			default:
				return "";
		}
	}
}
