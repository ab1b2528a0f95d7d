package com.ralnoro.analytics.fcmp.c_shared;

import com.ralnoro.analytics.cmp.sasconnect.SASSession;
import com.ralnoro.analytics.jdbc.JDBCConnectionGetter;
import com.ralnoro.iom.SAS.IWorkspace;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * Wrapper interface for a SAS session. Simplifies supporting both local and remote
 * in an object-independent way.
 *
 */
public interface CMPSession extends SASSession, JDBCConnectionGetter {
	// workspace might be remote or local

	public void setWorkspace(IWorkspace workspace);

	public IWorkspace getWorkspace();

	public Connection getJDBCConnection();

	public void releaseJDBCConnection();
	
	public SASCodeSubmitter getSASCodeWriter();
	
	/**
	 * Has the same signature as the repository's getIndexProcCmdForWrite. FunctionEditorPanel
	 * reads the repository's version, not this one.
	 */
	public String getIndexProcCmdForWrite(); 

	/** 
	 * Get the full list of visible library names.
	 * @return
	 */
	public List getLibraryNamesList();

	/** Get writable list of visible library **/
	public List getWritableLibraryNamesList();

	/** Return whether library is writable **/
	public boolean isLibraryWritable(String libraryName);
	
	/** Get non-empty libraries **/
	public List getVisibleLibraryNamesList();
	
	/** Get the list of visible libraries and their respective -PATH**/
	public Map getLibraryPathsMap();

}
