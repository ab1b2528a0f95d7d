/*
 * Read-permission checks on metadata at library, table, column, workspace and stored-process
 * level, each answering yes or no for the identifiers given.
 */
package com.ralnoro.analytics.cmpfunceditor.metadata;

public interface MetadataAuthorization {
	
	public boolean isTableReadPermitted(String libname, String table);
	public boolean isLibnameReadPermitted(String libname);
	public boolean isWorkspaceReadPermitted();
	public boolean isColumnReadPermitted(String libname, String table, String column);
	public boolean isStoredProcessReadPermitted(String stpId);

}
