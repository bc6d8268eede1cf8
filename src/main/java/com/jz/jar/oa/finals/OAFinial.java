/*
 * Fixed user and position ids the workflow builder uses to stop leader chains and find approvers.
 */
package com.jz.jar.oa.finals;

public class OAFinial {
	// CEO
	public static final String CEO_UID = "ohtwbdzdbqvbrlwl";
	// CAO
	public static final String CAO_PID = "jeeybrjhq2ustyx1";
	// HR
	public static final String CHO_PID = "4y2i4nqhvyroskir";

	public static final Integer FLOWTYPE = 99;
}
