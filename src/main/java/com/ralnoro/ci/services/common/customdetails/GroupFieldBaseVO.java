package com.ralnoro.ci.services.common.customdetails;

/**
 * A member of a custom details page as the viewer shows it: a group or a field, by its prompt's
 * name and label.
 */
public class GroupFieldBaseVO {
	public String name;
	public String label;
}
