/*
 * Answers remote questions about a session's server, libraries, tables, access rights and
 * settings. Most methods follow one pattern: build a request context from the session key and call
 * the same-named method on midtier.services.information. They then translate any Throwable through
 * processException and release the context in a finally block. A few methods read or write the
 * session directly through the context instead: the current workspace server, the user, the JDBC
 * logging flag and domain credentials. The autoexec, license and action-label methods take no
 * session key and read midtier-wide or static values without creating a context.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.LicenseLevel;
import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.api.SasDataSetShortDescriptor;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteInformationServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.forecasting.midtier.impl.server.ServerContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class RemoteInformationServiceAdapter extends RemoteServiceAdapter implements RemoteInformationServiceInterface {

	/**
	 * Default Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Passes midtier to the superclass; the inherited midtier field serves both the services calls
	 * and the options and licenseLevel reads below.
	 */
	public RemoteInformationServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper {
		super(midtier);
	}

/**
 * Calls the server's service methods.
 * @throws CheckedExceptionWrapper
 */
	
  	public double getNobs(String sessionKey, String[] libnameStatements, String interpretedDatasetNmae, String libnameStmt)
   		throws CheckedExceptionWrapper {
		// Context creation sits before the try, so its own failures are neither translated nor
		// followed by a release.
		MidtierRequestContext context = createRequestContext(false, sessionKey);			
		try {				
			// The libname statements, interpreted dataset name and libname statement are forwarded
			// unchanged, and the service's double result is returned as it stands.
			return midtier.services.information.getNobs(context, libnameStatements, interpretedDatasetNmae, libnameStmt);
		}catch(Throwable t){
			throw processException(t);
    	}finally{
    		releaseRequestContext(context);
    	}
 	}  		  
  	 
 	public String[] getOLAPSchemas(String sessionKey) throws CheckedExceptionWrapper {
   		MidtierRequestContext context = createRequestContext(false, sessionKey);
   		try {
    		return midtier.services.information.getOLAPSchemas(context);
       	}catch(Throwable t){
       		throw processException(t);
       	}finally{
       		releaseRequestContext(context);
       	}
 	}
 	 
  	public String[] getHostNames(String sessionKey) throws CheckedExceptionWrapper {
   		MidtierRequestContext context = createRequestContext(false, sessionKey);
   		try {
    		return midtier.services.information.getHostNames(context);
       	}catch(Throwable t){
       		throw processException(t);
       	}finally{
       		releaseRequestContext(context);
       	}
 	}
	
  	public String[] getHostDomains(String sessionKey, String hostname) throws CheckedExceptionWrapper {
   		MidtierRequestContext context = createRequestContext(false, sessionKey);
   		try {
    		return midtier.services.information.getHostDomains(context, hostname);
       	}catch(Throwable t){
       		throw processException(t);
       	}finally{
       		releaseRequestContext(context);
       	}
 	}
 	 
   	public LogicalWorkspaceServerDescription getCurrentLogicalWorkspaceServer(String sessionKey) 
   			throws CheckedExceptionWrapper {
		MidtierRequestContext context = createRequestContext(false, sessionKey);
		
   		try {
   			// Reads the server straight from the session held by the context instead of asking the
   			// information service.
   			ServerContext serverContext = context.session.server;
  			// A session with no server context yields null rather than an exception, so callers
  			// must be ready for a null description.
  			if (serverContext == null){
  				return null;
  			}else{
  				// Returns the server context's own description object, read before the finally
  				// block releases the request context.
  				return serverContext.description;
  			}
  		}catch(Throwable t) {
  			// Anything thrown while walking context.session is translated through processException
  			// like a service failure.
  			throw processException(t);
  		}finally{
  			releaseRequestContext(context);
  		}	    	
   	}
  	 
  	//get SAS Datasets in a SAS Library
  	public String[] getDataSets(String sessionKey, String sasLibraryNameToSelect) 	
  			throws CheckedExceptionWrapper {
  		MidtierRequestContext context = createRequestContext(false, sessionKey);		
  		try {
  			return midtier.services.information.getDataSets(context, sasLibraryNameToSelect);
  		}catch(Throwable t){
       		throw processException(t);
       	}finally{
       		releaseRequestContext(context);
       	}
  	}
  	
  	//get the library assignment of a SAS Library
  	public String getLibraryAssignment(String sessionKey, String sasLibraryNameToSelect) 	
  			throws CheckedExceptionWrapper {
  		MidtierRequestContext context = createRequestContext(false, sessionKey);		
  		try {
  			return midtier.services.information.getLibraryAssignment(context, sasLibraryNameToSelect);
  		}catch(Throwable t){
       		throw processException(t);
       	}finally{
       		releaseRequestContext(context);
       	}
  	}
  	
  	//get user accessible catalogs
  	public Map<String, AccessLevel> getUserCatalogs(String sessionKey, String sasLibraryNameToSelect)
   			throws CheckedExceptionWrapper {
  		MidtierRequestContext context = createRequestContext(false, sessionKey);	  		
  		try {
  			// This method, getUserTables and getUserLibraries share one shape, a
  			// name-to-AccessLevel map from the service, scoped by library name except in
  			// getUserLibraries, which takes only the session.
  			return midtier.services.information.getUserCatalogs(context, sasLibraryNameToSelect);
  		}catch(Throwable t){
  			throw processException(t);
  		}finally{
  			releaseRequestContext(context);
  		}
  	}
  	
  	//get user accessible tables
  	public Map<String, AccessLevel> getUserTables(String sessionKey, String sasLibraryNameToSelect)
  			throws CheckedExceptionWrapper {
  		MidtierRequestContext context = createRequestContext(false, sessionKey);		
  		try {
  			return midtier.services.information.getUserTables(context, sasLibraryNameToSelect);
  		}catch(Throwable t){
  			throw processException(t);
  		}finally{
  			releaseRequestContext(context);
  		}
  	}
  	
  	//get user-accessible libraries
  	public Map<String, AccessLevel> getUserLibraries(String sessionKey)
  			throws CheckedExceptionWrapper {
  		MidtierRequestContext context = createRequestContext(false, sessionKey);		
  		try {
  			return midtier.services.information.getUserLibraries(context);
  		}catch(Throwable t){
  			throw processException(t);
  		}finally{
  			releaseRequestContext(context);
  		}
  	}
  	

  	//user's access level of a catalog
  	public AccessLevel getUserCatalogAccessLevel(String sessionKey, String sasLibraryNameToSelect, String sasTableNameToSelect)
  			throws CheckedExceptionWrapper {
  		MidtierRequestContext context = createRequestContext(false, sessionKey);		
  		try {
  			// The catalog and table access-level lookups take the same library and name arguments
  			// and differ only in which service method they call.
  			return midtier.services.information.getUserCatalogAccessLevel(context, sasLibraryNameToSelect, sasTableNameToSelect);
  		}catch(Throwable t){
  			throw processException(t);
  		}finally{
  			releaseRequestContext(context);
  		}
  	}
  	
  	//user's access level of a table
   	public AccessLevel getUserTableAccessLevel(String sessionKey, String sasLibraryNameToSelect, String sasTableNameToSelect)
   			throws CheckedExceptionWrapper {
  		MidtierRequestContext context = createRequestContext(false, sessionKey);		
  		try {
  			return midtier.services.information.getUserTableAccessLevel(context, sasLibraryNameToSelect, sasTableNameToSelect);
  		}catch(Throwable t){
  			throw processException(t);
  		}finally{
  			releaseRequestContext(context);
  		}
   	}
   	
   	//user's access level of a library
	public AccessLevel getUserLibraryAccessLevel(String sessionKey, String sasLibraryNameToSelect) 
		throws CheckedExceptionWrapper {
		MidtierRequestContext context = createRequestContext(false, sessionKey);		
  		try {
  			return midtier.services.information.getUserLibraryAccessLevel(context, sasLibraryNameToSelect);
  		}catch(Throwable t){
  			throw processException(t);
  		}finally{
  			releaseRequestContext(context);
  		}
	}
	
	//get SASDataSetShortDescriptors array
 	public SasDataSetShortDescriptor[] getSasDataSetShortDescriptors(String sessionKey, String sasLibraryNameToSelect) 	
 			throws CheckedExceptionWrapper {
 		MidtierRequestContext context = createRequestContext(false, sessionKey);		
  		try {
  			return midtier.services.information.getSasDataSetShortDescriptors(context, sasLibraryNameToSelect);
  		}catch(Throwable t){
  			throw processException(t);
  		}finally{
  			releaseRequestContext(context);
  		}
  	}
 	
 	public HashMap getSessionProperties(String sessionKey) 
 			throws CheckedExceptionWrapper {
 		MidtierRequestContext context = createRequestContext(false, sessionKey);
  		try {
  			return midtier.services.information.getSessionProperties(context);
  		}catch(Throwable t){
  			throw processException(t);
  		}finally{
  			releaseRequestContext(context);
  		}
 	}
 	
 	//return an array of TableMetaData objects
	public TableMetaData[] getTableMetaData(String sessionKey, String sasLibraryNameToSelect) 
 			throws CheckedExceptionWrapper {
 		MidtierRequestContext context = createRequestContext(false, sessionKey);
  		try {
  			// Overloaded with the three-argument version below: this one returns an array of
  			// TableMetaData for the library, while the other takes a table name and returns a
  			// single TableMetaData.
  			return midtier.services.information.getTableMetaData(context, sasLibraryNameToSelect);
  		}catch(Throwable t){
  			throw processException(t);
  		}finally{
  			releaseRequestContext(context);
  		}
 	}
 	
 	//return a TableMetaData object
	public TableMetaData getTableMetaData(String sessionKey, String sasLibraryNameToSelect, String tableNameToSelect) 
 			throws CheckedExceptionWrapper {
 		MidtierRequestContext context = createRequestContext(false, sessionKey);
  		try {
  			return midtier.services.information.getTableMetaData(context, sasLibraryNameToSelect, tableNameToSelect);
  		}catch(Throwable t){
  			throw processException(t);
  		}finally{
  			releaseRequestContext(context);
  		}
 	}
 	
 	//return an array of VariableMetaData objects
 	public VariableMetaData[] getVariablesMetaData(String sessionKey, String sasLibraryNameToSelect, String tableNameToSelect)   
 			throws CheckedExceptionWrapper {
  		MidtierRequestContext context = createRequestContext(false, sessionKey);
   		try {
   			return midtier.services.information.getVariablesMetaData(context, sasLibraryNameToSelect, tableNameToSelect);
 		}catch(Throwable t){
       		throw processException(t);
       	}finally{
       		releaseRequestContext(context);
       	}
 	}

  	public UserContext getUser(String sessionKey) 
		      throws CheckedExceptionWrapper {
		MidtierRequestContext context = createRequestContext(false, sessionKey);
  		try {
  			// Returns the session's user object directly from the context; there is no catch, so a
  			// failure here propagates without processException, though the finally block still
  			// releases the context.
  			return context.session.user;
  		}finally{
  			releaseRequestContext(context);
  		}
  	}  		
	
  	public void setLogJDBCActivity(String sessionKey, boolean shouldLogJDBC) 
  			throws CheckedExceptionWrapper {		
		MidtierRequestContext context = createRequestContext(false, sessionKey);
  		try {
  			// Writes a flag on the session's query manager rather than on this request, so the
  			// setting stays on that session object after the context is released; there is no
  			// catch, so failures propagate untranslated.
  			context.session.queryManager.logJDBC = shouldLogJDBC;
  		}finally{
  			releaseRequestContext(context);
  		}
  	}
  	
  	
  	//sets the user's credential for the given domain on the session's callback handler
  	public void setDomainCredential(String sessionKey, String domain, String userName, String password) 
  			throws CheckedExceptionWrapper {		
		MidtierRequestContext context = createRequestContext(false, sessionKey);
  		try {
  			// The domain, user name and password go straight to the session's callback handler;
  			// the adapter keeps no copy of them.
  			context.session.userJPSContext.callbackHandler.setCredential(domain, userName, password);
  		}catch(Throwable t){
  			throw processException(t);
  		}finally{
  			releaseRequestContext(context);
  		}
  	}
  	

	/**
		 * Collect parameters required for session.
		 * @param sessionKey
		 * @param supplemental additional parameters as key, value pairs
		 * @return parameters collected as key, value pairs.
		 * @throws CheckedExceptionWrapper 
		 */
		public Map<String, String> getSessionParameters(String sessionKey, Map<String, String> supplemental) 
			throws CheckedExceptionWrapper {
				MidtierRequestContext context = createRequestContext(false, sessionKey);
				try {
					// The supplemental map is forwarded as given, and the returned map comes from
					// the service, not from merging done here.
					return midtier.services.information.getSessionParameters(context,supplemental);
				}catch (Throwable err) {
					throw processException(err);
				}finally{
					releaseRequestContext(context);
				}
		}
		

		/**
		 * Determine if project autoexec is enabled.
		 * @return true if project autoexec is enabled
		 * @throws CheckedExceptionWrapper 
		 */
		public boolean isProjectAutoexecEnabled() throws CheckedExceptionWrapper {		
			// No session key and no request context: the value is a midtier option, the same for
			// every session served by this midtier.
			try {
					return midtier.options.enableProjectAutoexec;
			}catch (Throwable err) {
					// The try guards only a field read, so processException is reached only if
					// reading midtier.options itself fails.
					throw processException(err);		
			}
		}


		/**
		 * Determine if environment autoexec is enabled.
		 * @return true if environment autoexec is enabled
		 * @throws CheckedExceptionWrapper 
		 */
		public boolean isEnvironmentAutoexecEnabled() 
			throws CheckedExceptionWrapper {		
				try {
						return midtier.options.enableEnvironmentAutoexec;
				}catch (Throwable err) {
						throw processException(err);		
				}
		}

		
		/**
		 * Look up license level.
		 * @return license level
		 */
		public LicenseLevel getLicenseLevel() 
			throws CheckedExceptionWrapper {
				try {
						// Returns the license level held on the midtier, with no per-session
						// lookup.
						return midtier.licenseLevel;
				}catch (Throwable err) {
						throw processException(err);		
				}
		}

		
		/**
		 * Look up the display labels of the user actions.
		 * @return labels keyed by user action
		 */
		public EnumMap<UserAction, String> getActionLabels() 
			throws CheckedExceptionWrapper {
				try {
						// Returns the static displayNames map itself, not a copy, so a change made
						// to the returned EnumMap in this process affects every other reader of
						// that field.
						return UserAction.displayNames;
				}catch (Throwable err) {
						throw processException(err);		
				}
		}
		

		/**
		 * Get value of a sas macro variable
		 * @param sessionKey the master session key
		 * @param macroVar the name of the sas macro variable
		 * @return the value of the macro variable
		 * @throws CheckedExceptionWrapper 
		 */
		public String getMacroVariableValue(String sessionKey, String macroVar) 
			throws CheckedExceptionWrapper {
				MidtierRequestContext context = createRequestContext(false, sessionKey);
				try {
						// The macro variable name is forwarded unchanged and the service's string
						// value is returned.
						return midtier.services.information.getMacroVariableValue(context, macroVar);
				}catch (Throwable err) {
						throw processException(err);
				}finally{
						releaseRequestContext(context);
				}
		}
		
		/**
		 * 	Check whether a dataset exists
		 * @param sessionKey the master session key
		 * @param libraryName the SAS library name
		 * @param datasetName 	the SAS dataset name
		 * @return true if the dataset exists, false otherwise
		 * @throws CheckedExceptionWrapper 
		 */
		public boolean dataSetExists(String sessionKey, String libraryName, String datasetName) 
			throws CheckedExceptionWrapper {
				MidtierRequestContext context = createRequestContext(false, sessionKey);
				try {
						// Returns the service's boolean; a failure during the check is thrown
						// through processException rather than reported as false.
						return midtier.services.information.dataSetExists(context, libraryName, datasetName);
				}catch (Throwable err) {
						throw processException(err);	
				}finally{
						releaseRequestContext(context);
				}
		}
		
}
