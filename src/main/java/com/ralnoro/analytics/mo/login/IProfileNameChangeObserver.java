/*
 * Callback that reports a profile's old and new names after its edit is confirmed.
 */
package com.ralnoro.analytics.mo.login;

public interface IProfileNameChangeObserver
{
	public void nameChanged(String oldName, String newName);		
}
