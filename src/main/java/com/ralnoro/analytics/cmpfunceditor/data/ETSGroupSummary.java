package com.ralnoro.analytics.cmpfunceditor.data;

/**
 * A item representing a ETS Group
 */
public interface ETSGroupSummary
{
	/**
	 * Get the name for this group
	 * @return java.lang.String the group name
	 */
  public abstract String getName();
}
