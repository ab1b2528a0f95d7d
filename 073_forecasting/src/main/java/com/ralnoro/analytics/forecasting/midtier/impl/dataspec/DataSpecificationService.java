package com.ralnoro.analytics.forecasting.midtier.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.AccessPermission;
import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingMissingMetadataException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationStageData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationContext;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationState;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.HierarchyXMLSource;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditAction;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditContext;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntity;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntryNames;
import com.ralnoro.analytics.forecasting.midtier.impl.library.LibraryManager;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.BrowseMetadataUtility;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Service responsible for creating, deleting, loading, saving, and tracking data specification
 * instances for a given session.
 *
 */
public class DataSpecificationService extends MidtierService {

	private static Logger logger = Logger.getLogger(DataSpecificationService.class);
	
	public DataSpecificationService(MidtierContext midtier) {
		super(midtier);
	}
	
	/**
	 * Method assigns the current information objects and creates a new dataSpecification instance. 
	 * Will implicitly call close() if another dataSpecification instance had already existed. 
	 * @param request
	 * @param name
	 */
	private void setCurrentDataSpecification(MidtierRequestContext request, String name) {

		assertEnvironment(request,true);

		if (request.session.dataSpecification != null) {
			logger.warn("Data specification \"" + request.session.dataSpecification + "\" was closed implicitly.");
			close(request);
		}

		request.session.dataSpecification = new DataSpecificationContext(request.session.environment, name);
	}
	
	public void close(MidtierRequestContext request) {

		// When nothing is open this returns without starting an audit event.
		if (request.session.dataSpecification == null)
			return;

		assertEnvironment(request, true);

		AuditContext auditCtx = request.startAuditEvent(AuditEntity.DATA_SPECIFICATION, AuditContext.formatEntityName(request.session.environment.name,
				request.session.dataSpecification.name), AuditAction.CLOSE);

		try {

			// Clears the HPF_DATASPECDIR macro variable and the _dataSp libref that create or open
			// set up.
			midtier.services.code.submitCode(request, "%let HPF_DATASPECDIR = ;\nlibname _dataSp clear;\n", true, true);

			auditCtx.commit(true);

		} finally {
			if (!auditCtx.committed())
				auditCtx.commit(false);
		}

		// Cleared only after the code ran. If submission throws, the session keeps the
		// specification open.
		request.session.dataSpecification = null;
	}
	
	/**
	 * Saves data specification.
	 * @param request
	 * @param state
	 */
	public void save(MidtierRequestContext request, DataSpecificationState state) {
		
		assertDataSpecification(request,true);
			
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.DATA_SPECIFICATION, 
				AuditContext.formatEntityName(request.session.environment.name,request.session.dataSpecification.name), AuditAction.SAVE);
		
		try {
														
			/* update config information */
			state.setSystemName(request.session.dataSpecification.name);
			// Metadata is updated through the trusted context and refreshed in the user context
			// before the bean is stored. A failure while storing the bean therefore leaves the
			// registration already updated.
			request.session.trustedJPSContext.manager.updateDataSpecification(request.session.environment.name,
					state.getSystemName(), state.getNote(), state.getLibraryName(), state.getDataSetName(),"4.1",false);
			request.session.userJPSContext.manager.refreshMetadata(request.session.environment.name, null, state.getSystemName());
			
			/* Creates/saves the binary formatted bean */		
			midtier.services.bean.storeDataSpecificationBean(request,request.session.dataSpecification.path,state);
			
			auditCtx.commit(true);
		
		} finally { 
			if( !auditCtx.committed() )
				auditCtx.commit(false);
		}		
	}		
		
	/**
	 * Method opens a remote file stream for the given hierarchy XML source
	 * @param request
	 * @param source			source parameters
	 * @return					streaming utility ID
	 */
	public String openHierarchyXML(MidtierRequestContext request, HierarchyXMLSource source) {
		assertDataSpecification(request,true);
	
		// Names that are absolute or climb out of the specification directory are rejected before
		// being resolved against its path.
		if( !isRelativeWithinBase(source.filename) )
			throw new IllegalArgumentException("Invalid hierarchy XML file name: " + source.filename);
		String path = PathUtility.extendPath(request.session.dataSpecification.path,source.filename,null,false);
		return request.session.server.createRemoteFileStream(path);
	}
	
	/**
	 * Checks that a file name is relative and does not leave the directory it is resolved against.
	 * @param name				file name
	 * @return					true if the name resolves below its base directory
	 */
	private static boolean isRelativeWithinBase(String name) {
		// A null name passes this check.
		if( name == null )
			return true;
		// A leading slash or backslash, or a colon anywhere, is rejected, so "/a.xml" and
		// "C:a.xml" both fail.
		if( name.startsWith("/") || name.startsWith("\\") || name.indexOf(':') >= 0 )
			return false;
		// Splits on both separators, so "a/../b.xml" and "a\..\b.xml" fail while "a/b..xml"
		// passes. A ".." padded with spaces also fails.
		for( String segment : name.split("[/\\\\]") ) {
			if( segment.trim().equals("..") )
				return false;
		}
		return true;
	}
	
	/**
	 * Loads stage data from current data specification location.
	 * This method returns null if no stage data exists.
	 * @param request
	 * @return					stage data instance
	 */
	public DataSpecificationStageData loadStageData(MidtierRequestContext request) {
		
		assertDataSpecification(request,true);
		// Returns null when the stage table is missing. Line 462 does the same when the table has
		// no rows.
		if( !midtier.services.information.dataSetExists(request,"_dataSp","stage") )
			return null;
		
		SQLResults<BasicResultsHolder> results = (SQLResults<BasicResultsHolder>) midtier.services.query.submitQuery(request,
				"select stage, buildDate, sourceModDate from _dataSp.stage",(SQLResultsHandler) new BasicResultsHandler(new DataType[] {DataType.DOUBLE,DataType.DOUBLE,DataType.DOUBLE},null),false);
		if( results.data.value.length == 0 )
			return null;
		
		DataSpecificationStageData data = new DataSpecificationStageData();
		// Only the first row is read, and the stage is read as a double and truncated to an int.
		data.stage = ((Double)results.data.value[0][0]).intValue();
		data.buildDate = ConversionUtility.nanFilter((Double)results.data.value[0][1]);
		data.sourceModDate = ConversionUtility.nanFilter((Double)results.data.value[0][2]);
		
		return data;
	}
	
	/**
	 * Low level method connects and synchronizes information with data and config tables.
	 * @param request
	 * @param persistenceLocation
	 */
	private DataSpecificationState loadState(MidtierRequestContext request, String persistenceLocation) {
		
		/* Load binary formatted data */
		DataSpecificationState state = midtier.services.bean.loadDataSpecificationBean(request,persistenceLocation);
		
		/* Fetch configuration information */
		DataSpecificationDescription dsd = getDataSpecificationDescription(request,null,state.getSystemName(),true);
		
		if( dsd == null )
			throw new IllegalStateException("No registered metadata found for data specification " + state.getSystemName());
		
		/* Overwrite bean data using registered configuration information */
		state.setSystemName(dsd.getName());
		
		// Blank metadata values keep what the bean holds, and nonblank ones replace it. The system
		// name is always taken from metadata.
		String temp = ConversionUtility.nullFilter(dsd.getDescription()).trim();
		if( temp.length() > 0 )
			state.setNote(temp);
			
		temp = ConversionUtility.nullFilter(dsd.getDataSetName()).trim();
		if( temp.length() > 0 )
			state.setDataSetName(temp);
		
		temp = ConversionUtility.nullFilter(dsd.getLibraryName()).trim();
		if( temp.length() > 0 )
			state.setLibraryName(temp);
		
		/* Load stage data from SAS file */
		state.setStage(102);
		state.setRecordedSourceModificationDate(state.getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec());
				
		DataSpecificationStageData stageData = loadStageData(request);
		if( stageData != null ) {
			if( stageData.stage >= 0 )
				state.setStage(stageData.stage);
			if( stageData.buildDate >= 0.0 )
				state.setBuildDate(stageData.buildDate);
			if( stageData.sourceModDate >= 0.0 )
				state.setRecordedSourceModificationDate(stageData.sourceModDate);
		}
		
		return state;
	}

	/**
	 * Creates a new data specification instance and returns a state object representing default values.
	 * @param request
	 * @param libName
	 * @param dataSetName
	 * @param dataSpecificationName
	 * @return
	 */
	public DataSpecificationState createDataSpecification(MidtierRequestContext request, String libName, String dataSetName,
			String dataSpecificationName) throws ForecastingAuthorizationException, ForecastingMissingMetadataException {

		assertEnvironment(request, true);

		AuditContext auditCtx = request.startAuditEvent(AuditEntity.DATA_SPECIFICATION, AuditContext.formatEntityName(request.session.environment.name,
				dataSpecificationName), AuditAction.CREATE);

		auditCtx.details.put(AuditEntryNames.LIBRARY, libName);
		auditCtx.details.put(AuditEntryNames.DATASET, dataSetName);

		try {

			// The lookup uses the trusted connection. A non-null description means the name is
			// taken, and the create fails before anything is written.
			if (getDataSpecificationDescription(request, null, dataSpecificationName, true) != null)
				throw new IllegalArgumentException("Data specification with name: " + dataSpecificationName + " already exists.");

			// determine access
			double modate = midtier.services.information.getTableMetaData(request, libName, dataSetName).getModate();
			request.session.libraryManager.defineLibrary(request, libName);
			// One authorization cache is shared by the library and data set checks of this call.
			final LibraryManager.AuthorizationCache cache = new LibraryManager.AuthorizationCache(request);
			if (!request.session.libraryManager.getLibraryAccessLevel(request, libName, cache).grants(AccessPermission.READ)) {
				throw ForecastingAuthorizationException.invalidDataAccess(libName, null, null, AccessPermission.READ.toString());
			}
			if (!request.session.libraryManager.getDataSetAccessLevel(request, libName, dataSetName, cache).grants(AccessPermission.READ)) {
				throw ForecastingAuthorizationException.invalidDataAccess(libName, dataSetName, null, AccessPermission.READ.toString());
			}

			/* Create dataspec directory and macro program */
			// Names that would alter the generated SAS statement are rejected before anything is written.
			if (dataSpecificationName != null && dataSpecificationName.matches("(?s).*[;%&'\"].*"))
				throw new IllegalArgumentException("Invalid data specification name: " + dataSpecificationName);
			String dsPersistenceLocation = EnvironmentLayout.getDefaultDataSpecificationLocation(request.session.environment.path, dataSpecificationName);
			// Any specification already open in the session is closed first, posting its own CLOSE
			// event.
			setCurrentDataSpecification(request, dataSpecificationName);

			request.session.server.workspaceHelper.createPath(dsPersistenceLocation);

			// Locations longer than 262 characters are rejected before the declarations file is
			// written or any SAS code is submitted.
			if (dsPersistenceLocation.length() > 262)
				throw new IllegalArgumentException(dsPersistenceLocation + " exceeds maximum length of 262 characters.");

			// The same statement is written to libraries_declaration.sas and also submitted now.
			// openDataSpecification replays that file to restore the HPF_DATASPECDIR macro
			// variable and the _dataSp libref.
			String statement = "%let HPF_DATASPECDIR = " + dsPersistenceLocation + ";\nlibname _dataSp \"&HPF_DATASPECDIR\";\n";

			String libraryDeclarationsPath = PathUtility.extendPath(dsPersistenceLocation, "libraries_declaration.sas", null, false);
			request.session.server.contentHandler.putBinaryContents(libraryDeclarationsPath, MVAFileResourceType.FILESYSTEM, statement.getBytes());

			midtier.services.code.submitCode(request, statement, true, true);

			/* Create and save state information */
			DataSpecificationState state = new DataSpecificationState();

			// A new specification starts at stage 0, with no variables and default hierarchy and
			// preparation options.
			state.setStage(0);
			state.setSystemName(dataSpecificationName);

			state.setLibraryName(libName);
			state.setDataSetName(dataSetName);
			state.setDataVariables(new ArrayList<DataVariable>());

			state.setDataSpecificationHierarchyOptions(new DataSpecificationHierarchyOptions());
			state.getDataSpecificationHierarchyOptions().initializeDefaultValues();
			state.setDataVariablePreparationOptions(new DataVariablePreparationOptions());
			state.getDataVariablePreparationOptions().initializeDefaultValues();

			// This is the data set modification time read before the access checks.
			state.setLastModificationDateOfOriginalDataSetAsRecordedInDataSpec(modate);

			// save starts and commits its own SAVE event before this CREATE event is committed.
			save(request, state);

			auditCtx.commit(true);

			return state;

		} finally {
			if (!auditCtx.committed())
				auditCtx.commit(false);
		}

	}
	
	/**
	 * Deletes dataSpecification by removing directory matching name from base data specification
	 * location and updating metadata accordingly. This operation is highly destructive and should only
	 * be called by trusted system users.
	 * @param request
	 * @param dataSpecName
	 */
	public void deleteDataSpecification(MidtierRequestContext request, String dataSpecName) {
		
		assertEnvironment(request,true);
		// A null name is rejected before any audit event is started.
		if( dataSpecName == null )
			throw new IllegalArgumentException();
		
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.DATA_SPECIFICATION, 
				AuditContext.formatEntityName(request.session.environment.name,dataSpecName), AuditAction.DESTROY);
		auditCtx.details.put(AuditEntryNames.REGISTERED, true);
		
		try {
			
			/* Delete directory */
			String path = EnvironmentLayout.getDefaultDataSpecificationLocation(request.session.environment.path,dataSpecName);
			// The directory is removed before the metadata, so a failure deleting the metadata
			// leaves the registration without its files.
			request.session.server.workspaceHelper.deleteDirectory(path);
						
			/* Delete metadata */
			request.session.trustedJPSContext.manager.deleteDataSpecification(request.session.environment.name,dataSpecName);			
			
			auditCtx.commit(true);
		
		} finally { 
			if( !auditCtx.committed() )
				auditCtx.commit(false);
		}
	}
	
	/**
	 * Method fetches data specification description instances stored in given environment.
	 * @param request
	 * @param environment			environment (use null for session)
	 * @param trusted				true will use trusted jps connection, false will use user connection
	 * @return						descriptions array
	 */ 			
	public DataSpecificationDescription[] getDataSpecificationDescriptions(MidtierRequestContext request, String environment, boolean trusted) {
		
		if( environment == null ) {
			assertEnvironment(request,true);
			environment = request.session.environment.name;
		}
			
		try {	
			long start = System.currentTimeMillis();
			EnvironmentDescription ed = BrowseMetadataUtility.getEnvironmentDescription(request.session.getMetadataServerInterface(trusted),environment,true);
			DataSpecificationDescription[] dsd = ed.getDataSpecificationMap().values().toArray(new DataSpecificationDescription[0]);
			// Elapsed time is logged in seconds, so 1250 ms is logged as 1.25.
			if( logger.isDebugEnabled() )
				logger.debug("Descriptions for data specifications in " + ed.getName() + " fetched in " + (System.currentTimeMillis()-start)/1000.0 + " seconds");
			
			return dsd;				
		
		} catch(ServiceException ex) {
			// Service and remote failures are rethrown unchecked as IllegalStateException.
			throw new IllegalStateException(ex);
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		}	
	}
	
	/**
	 * Method fetches data specification description information using environment and name information.
	 * Note that both parameters are optional and environment and dataspec name can be omitted
	 * if called from a session that has an environment and dataspec context.
	 * @param request
	 * @param environment			environment
	 * @param name					dataspec name
	 * @param trusted				true will use trusted jps connection, false will use user connection
	 * @return						description instance
	 */
	public DataSpecificationDescription getDataSpecificationDescription(MidtierRequestContext request, String environment, String name,
			boolean trusted) {
		
		if( environment == null ) {
			assertEnvironment(request,true);
			environment = request.session.environment.name;
		}
		
		if( name == null ) {
			// With no name and no open specification, this returns null without querying metadata.
			if( request.session.dataSpecification == null )
				return null;
			name = request.session.dataSpecification.name;
		}
		
		try {
			long start = System.currentTimeMillis();
			DataSpecificationDescription dsd = BrowseMetadataUtility.getDataSpecificationDescription(request.session.getMetadataServerInterface(trusted),
					environment, name);
			// The lookup may return null for an unknown name, and createDataSpecification relies
			// on that to detect a free name.
			if( logger.isDebugEnabled() && (dsd != null) )
				logger.debug("Description for data specification " + dsd.getEnvironment().getName() + "::" + dsd.getName() + " fetched in " + (System.currentTimeMillis()-start)/1000.0 + " seconds");
			return dsd;				
			
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		}
	}
	
	/**
	 * Attempts to open (reload) an existing data specification instance.
	 * @param request
	 * @param name				data specification name
	 * @return
	 */
	public DataSpecificationState openDataSpecification(MidtierRequestContext request, String name) throws ForecastingAuthorizationException {

		assertEnvironment(request, true);

		AuditContext auditCtx = request.startAuditEvent(AuditEntity.DATA_SPECIFICATION, AuditContext.formatEntityName(request.session.environment.name,
				name), AuditAction.OPEN);

		try {

			// This becomes current before the file read below, because that path comes from the
			// new context. If a later step throws, the session still holds this specification as
			// open.
			setCurrentDataSpecification(request, name);

			/* restore libname information local to this specdb */
			String libraryDeclarationsPath = PathUtility.extendPath(request.session.dataSpecification.path, "libraries_declaration.sas", null, false);
			String statement = request.session.server.contentHandler.getTextContents(libraryDeclarationsPath, MVAFileResourceType.FILESYSTEM, null);
			midtier.services.code.submitCode(request, statement, true, true);

			/* Load data */
			DataSpecificationState state = loadState(request, request.session.dataSpecification.path);

			/*
			 * if the library exists, set the libref in SAS and check authorization
			 * to insure access to the library and its members
			 */
			if (request.session.libraryManager.defineLibrary(request, state.getLibraryName())) {
				// Reached only when defineLibrary returned true. Otherwise no access checks run
				// and the loaded state is returned as is.
				final LibraryManager.AuthorizationCache cache = new LibraryManager.AuthorizationCache(request);
				
				// first some authorization checks
				if (!request.session.libraryManager.getLibraryAccessLevel(request, state.getLibraryName(), cache).grants(AccessPermission.READ)) {
					throw ForecastingAuthorizationException.invalidDataAccess(state.getLibraryName(), null, null, AccessPermission.READ.toString());
				}
				if (!request.session.libraryManager.getDataSetAccessLevel(request, state.getLibraryName(), state.getDataSetName(), cache).grants(
						AccessPermission.READ)) {
					throw ForecastingAuthorizationException.invalidDataAccess(state.getLibraryName(), state.getDataSetName(), null, AccessPermission.READ
							.toString());
				}
				if (state.getDataVariables() != null) {
					for (DataVariable var : state.getDataVariables()) {
						// Null entries in the variable list are skipped. Every other variable must
						// grant READ, or the open fails.
						if (var == null) {
							continue;
						}

						if (!request.session.libraryManager.getVariableAccessLevel(request, state.getLibraryName(), state.getDataSetName(),
								var.getSystemName(), cache).grants(AccessPermission.READ)) {
							throw ForecastingAuthorizationException.invalidDataAccess(state.getLibraryName(), state.getDataSetName(), var.getSystemName(),
									AccessPermission.READ.toString());
						}
					}
				}
			}			
			auditCtx.commit(true);

			return state;

		} finally {
			if (!auditCtx.committed())
				auditCtx.commit(false);
		}
	}
	
	/**
	 * Changes or updates the current dataSpecification version that is listed in the data specification 
	 * configuration. 
	 * This method will only work in the current session context, so the session environment
	 * must be assigned before the call.
	 * @param request
	 * @param name 			name of dataSpecification
	 * @param version 		new version
	 */
	public void refreshRegistration(MidtierRequestContext request, String name, String version) {

		assertEnvironment(request,true);
		
		String path = EnvironmentLayout.getDefaultDataSpecificationLocation(request.session.environment.path, name);
		// Reads the bean at the default location for name, not the session's current
		// specification.
		DataSpecificationState dsBean = midtier.services.bean.loadDataSpecificationBean(request, path);
		if( dsBean == null )
			throw new IllegalStateException("No persisted data found at " + path);
		
		// The registration uses the bean's own system name, with the version given by the caller.
		request.session.trustedJPSContext.manager.updateDataSpecification(request.session.environment.name,
				dsBean.getSystemName(),dsBean.getNote(),dsBean.getLibraryName(),dsBean.getDataSetName(),version,false);
	}
	
	/**
	 * Method lists the set of data specifications stored on disk but not referenced by any project
	 * in the current environment.
	 * @param request
	 */
	public String[] getUnregisteredDataSpecifications(MidtierRequestContext request) {
		
		assertEnvironment(request,true);
		
		ProjectDescription[] projects = midtier.services.project.getProjectDescriptions(request,request.session.environment.name,true);
		Set<String> unique = ConversionUtility.getUnique(projects,ProjectDescription.DSNAME_XFORM,null,false);
		
		// Result is the subdirectories of the base location minus the names that projects refer
		// to. A null difference becomes an empty array.
		String[] results = ConversionUtility.findSetDifference(request.session.server.workspaceHelper.getSubDirectories(
				EnvironmentLayout.getDataSpecificationsBaseLocation(request.session.environment.path)),unique);
		
		return (results == null) ? new String[0] : results;
	}

}
