/*
 * One subject's permission, with its display name and whether it can be changed.
 */
package com.ralnoro.ci.services.common.permissions;

public class AccessControlVO {
	public String permissionId;
	public boolean canChange;
	public String subjectId;
	public String subjectType;
	public String subjectDisplayName;

}
