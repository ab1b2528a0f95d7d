/*
 * An object that a user has locked: what and where it is, who locked it and when.
 */
package com.ralnoro.ci.services.common.admin;

public class LockedObjectVO {
	public String name;
	public String typeLabel;
	public String folder;
	public String businessContextName;
	public String userName;
	public java.util.Date dateLocked;
	public String midtierId;
	public String id;
	public String pluginId;

}
