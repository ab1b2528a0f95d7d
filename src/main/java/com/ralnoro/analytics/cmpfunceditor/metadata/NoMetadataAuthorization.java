/*
 * Permissive MetadataAuthorization whose checks ignore every argument, so a caller using it sees
 * each library, table, column, workspace and stored process as readable.
 */
package com.ralnoro.analytics.cmpfunceditor.metadata;

/**
 * Returns true for all metadata requests
 */
public class NoMetadataAuthorization implements MetadataAuthorization{ 
	
	@Override
	public boolean isTableReadPermitted(String libname, String table) {
		return true;
	}
	
	@Override
	public boolean isLibnameReadPermitted(String libname) {
		return true;
	}
	
	@Override
	public boolean isWorkspaceReadPermitted(){
		return true;
	}
	
	@Override
	public boolean isColumnReadPermitted(String libname, String table, String column){
		return true;
	}
	
	@Override
	public boolean isStoredProcessReadPermitted(String id){
		return true;
	}

}
