/*
 * Administrative back end for LASR servers, tables, libraries and jobs. Most methods hand straight
 * to the VAAdministratorDAO supplied through setDao, which must be set before any of them is
 * called. Job methods first prepare the job through the dao and then submit it.
 * generateCodeAndSubmit also reads the first result element as a return code and does follow-up
 * work by job type: a start job reloads the server's load-on-start tables, and a load job runs a
 * search and may register a stop-list property. Other helpers scan a folder of LASR files with one
 * reused LASRClient, convert formula trees to and from XML with JAXB, and combine several
 * permission checks into one answer.
 */
package com.ralnoro.bicommon.admin.services.server.impl;

import com.ralnoro.bicommon.admin.services.client.DAJob;
import com.ralnoro.bicommon.admin.services.client.DALibrary;
import com.ralnoro.bicommon.admin.services.client.DALoadJob;
import com.ralnoro.bicommon.admin.services.client.DAStartJob;
import com.ralnoro.bicommon.admin.services.client.DBMSOptions;
import com.ralnoro.bicommon.admin.services.client.ExportCodeOptions;
import com.ralnoro.bicommon.admin.services.client.LASRConnection;
import com.ralnoro.bicommon.admin.services.client.LASRServer;
import com.ralnoro.bicommon.admin.services.client.LASRTableStatus;
import com.ralnoro.bicommon.admin.services.client.RegisteredTableInfo;
import com.ralnoro.bicommon.admin.services.client.SASContentObject;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import com.ralnoro.bicommon.admin.services.client.StorageOptions;
import com.ralnoro.bicommon.admin.services.client.TargetTable;
import com.ralnoro.bicommon.admin.services.client.VAAdministratorServiceInterface;
import com.ralnoro.bicommon.admin.services.client.security.Ex;
import com.ralnoro.bicommon.admin.services.server.codegen.BaseCode;
import com.ralnoro.bicommon.admin.services.server.codegen.CodeSegment;
import com.ralnoro.bicommon.admin.services.server.dao.VAAdministratorDAO;
import com.ralnoro.bicommon.shared.logging.Log;
import com.ralnoro.bicommon.shared.logging.LogImpl;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.messages.LASRServerInfo;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalException;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceParameters;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.registry.client.ServiceType;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.OptionErrorHolder;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Keeps no per-call state. The dao, locator and registry fields are filled through setters and
 * shared by every request served by this instance.
 */
public class VAAdministratorService implements VAAdministratorServiceInterface {

	/**
	 * Nearly every public method goes through this field. It is null until setDao runs, and any
	 * delegating call made before then throws NullPointerException.
	 */
	private VAAdministratorDAO dao;

	/**
	 * Logger category that receives generated job code at debug level. generatePreviewCode,
	 * generateCodeAndSubmit and reloadLASRTables write to it before they submit.
	 */
	private Log sasCodeLog = new LogImpl("com.ralnoro.vadp.sasjob.source");
	private Logger sasCodeLogger = sasCodeLog.getLogger();

	/**
	 * Read only by getRmiServerName, so setRmiServerLocator must be called before that method.
	 */
	private RmiServerLocator rmiServerLocator;
	
	/**
	 * Read only by getAuthServiceURL, which fails with NullPointerException if setRegistry has not
	 * been called.
	 */
	private ServiceRegistryInterface registry;


	/**
	 * Status lists built here put one of these codes in the first element. The second element,
	 * when there is one, is a message.
	 */
	public static final String RETURN_CODE_SUCCESS = "0";
	public static final String RETURN_CODE_FAILURE = "-1";

	/**
	 * Returned by the start-if-not-started methods when the server is stopped and the library's
	 * auto-start setting is not "Yes".
	 */
	public static final String RETURN_CODE_AUTOLOAD_NOT_FOUND_FAILURE = "2";
	
	@Override
	public void setDao(VAAdministratorDAO dao) {
		this.dao = dao;
	}

	public void setRmiServerLocator(RmiServerLocator rmiServerLocator) {
		this.rmiServerLocator = rmiServerLocator;
	}

	@Override
	public VAAdministratorDAO getDao() {
		return dao;
	}


	@Override
	public List<String> canMove(final String objectID) throws RemoteException, ServiceException {		
		return dao.canMove(objectID); 
	}

	@Override
	public void moveToFolder(final String objectIdToMove, final String newFolder) throws RemoteException, ServiceException {
		dao.moveToFolder(objectIdToMove, newFolder);
	}

	public void setRegistry(ServiceRegistryInterface s) {
		this.registry = s;
	}

	@Override
	public boolean hasPermission(final String objectId, final String permissionString) throws RemoteException, ServiceException {
		return dao.hasPermission(objectId, permissionString);
	}

	@Override
	public LASRTableStatus getLASRTableStatusString(String host, int port, String serverTag, String sasTableName) {
		return dao.getLASRTableStatusString(host, port, serverTag, sasTableName);
	}

	@Override
	public List<LASRTableStatus> getLASRTableStatusList(String host, int port, String serverTag, List<String> tablesToCheck) {
		return dao.getLASRTableStatusList(host, port, serverTag, tablesToCheck);
	}

	@Override
	public LASRTableStatus getLASRTableStatus(String metaPath) throws RemoteException, MdException {
		return dao.getLASRTableStatus(metaPath);
	}

	@Override
	public List<Object> getLASRTableStatus2(List<Object> tableList) throws RemoteException, MdException {
		return dao.getLASRTableStatus2(tableList);
	}

	@Override
	public DAJob getJobById(String sId) throws RemoteException, ServiceException, MdException, JAXBException, 
			NoSuchAlgorithmException, UnsupportedEncodingException {
		// The lookup goes through getFullJobById, not a lighter-weight lookup.
		return dao.getFullJobById(sId);
	}

	@Override
	public DAJob saveJob(final DAJob job) throws RemoteException, ServiceException, MdException, JAXBException, 
			NoSuchAlgorithmException, UnsupportedEncodingException {
		return dao.saveJob(job);
	}

	@Override
	public void deleteJob(final String identifier) throws RemoteException, MdException {
		dao.deleteJob(identifier);
	}

	@Override
	public void deleteTable(final SourceTable table) throws RemoteException, MdException, ServiceException {
		// The dao's second argument is fixed to true, so callers of this interface cannot choose
		// it.
		dao.deleteTable(table, true);
	}

	@Override
	public String getEngineTypeFromLibrary(final String identifier) throws RemoteException, MdException {

		// Returns null instead of throwing when the dao finds no library for the identifier.
		SASLibrary library = dao.getSASLibrary(identifier);
		if (library != null) {
			return library.getEngine();
		}
		else {
			return null;
		}
	}

	@Override
	public String getSASLibraryPath(String id) throws RemoteException, MdException, IllegalStateException, ServiceException {
		return dao.getSASLibraryPath(id);		
	}

	@Override
	public String getFolderIdByPath(final String pathName) throws RemoteException, ServiceException {
		return dao.getFolderIdByPath(pathName);
	}

	@Override
	public String getTableIdByLibrary(final String libraryId, final String tableName) throws RemoteException, ServiceException, MdException {
		return dao.getTableIdByLibrary(libraryId, tableName);
	}

	@Override
	public String getTableName(final String tableId) throws RemoteException {
		return dao.getTableName(tableId);
	}

	@Override
	public DAJob getJobByTable(final String tableId) throws RemoteException, ServiceException, MdException, JAXBException, 
			NoSuchAlgorithmException, UnsupportedEncodingException {
		return dao.getJobByTable(tableId);
	}

	public boolean isTableNameUniqueInFolder(String sName, String sFolderIdentifier) 
			throws ServiceException, RemoteException {
		// Uses the same dao check as isJobNameUniqueInFolder, differing only in the metadata type
		// string: "PhysicalTable" here and "Job" there.
		return dao.isNameUniqueInFolder(sName, sFolderIdentifier, "PhysicalTable");
	}

	@Override
	public boolean isJobNameUniqueInFolder(String sName, String sFolderIdentifier) 
			throws ServiceException, RemoteException {      
		return dao.isNameUniqueInFolder(sName, sFolderIdentifier, "Job");
	}

	@Override
	public boolean fileExists(String strFilePath) {
		// Answered locally by the static SASJob helper, with no dao or server round trip.
		return SASJob.fileExists(strFilePath);
	}

	@Override
	public List<String> generatePreviewCode(final DAJob job) throws RemoteException, MdException, ServiceException {
		// The code segment is built from the dao before updateTableIdIfNameExistsInLibrary runs on
		// the job. That update therefore only affects what submitCode itself derives from the job.
		final CodeSegment code = new CodeSegment(getDao());
		dao.updateTableIdIfNameExistsInLibrary(job);

		// The switch has only a default branch, so every preview type logs the code and is
		// submitted the same way with the flag set to true.
		switch (job.getPreviewType()) {
		default: 	
			sasCodeLogger.debug(code.getCode());
			return dao.submitCode(code, job, true);			
		}
	}

	/*
	 * Method to handle writing sas code to a file. 
	 * 
	 * @param job
	 * 
	 * @param options
	 * 
	 * @return 
	 * 		1 if export code is NOT enabled,
	 *                 otherwise the results of the export job
	 **/

	@Override
	public List<String> generateCodeAndExportToFile(final DAJob job, ExportCodeOptions options) 
			throws MdException, RemoteException, ServiceException {
		// When export is disabled the method returns the single-element list ["1"] and never
		// touches the dao or the job.
		if (!options.isExportEnabled()) {
			List<String> retcodes = new ArrayList<String>();
			retcodes.add("1");
			return retcodes;
		}

		// The table id update runs before the job is converted, so the export job sees any change
		// that the update makes to the job.
		dao.updateTableIdIfNameExistsInLibrary(job);
		try {
			SASJob sasJob = dao.createSASJobFromRemoteObject(job);
			SASJob exportJob = dao.createExportJob(sasJob, options);
			return exportJob.submitJESJob(dao.getUserContext());
		}		
		catch (JobRetrievalException e) {
			throw new ServiceException(e);					
		} 
		catch (JobException e) {
			throw new ServiceException(e);					
		}
	}

	@Override
	public List<String> generateCodeAndSubmit(final DAJob job) throws RemoteException, MdException, ServiceException {

		// Order matters here. The table id update and the execution options are both applied to
		// the job before it is converted for logging and before it is submitted.
		dao.updateTableIdIfNameExistsInLibrary(job);
		dao.setExecutionOptionsForJob(job);
		try {
			// Converts the job a second time only so the code can be logged. A
			// JobRetrievalException from this step also aborts the submission and is rethrown as
			// ServiceException.
			sasCodeLogger.debug(dao.createSASJobFromRemoteObject(job).getCode().getCode());
			
			List<String> jobResults = dao.submitCode(job);
			// job type 2: LASR server start job
			if (job.getJobType() == 2) {
				// The first element is read as the job return code. A null list gives -1, which
				// skips all follow-up work. A non-numeric string throws NumberFormatException, and
				// a non-null list must hold at least one element.
				String strJobRC = jobResults != null ? jobResults.get(0) : null;
				long jobRC = strJobRC != null ? Long.valueOf(strJobRC) : -1L;
				// For a start job, codes 0 through 4 inclusive count as success. For example, "4"
				// passes and reloads tables, while "5" or -1 return the results unchanged.
				if ((jobRC >= 0L) && (jobRC <= 4)) {
					// The cast relies on type-2 jobs being DAStartJob instances, as runStartServer
					// creates them.
					LASRServer lasrServer = ((DAStartJob) job).getOptions().getLasrConnection().getLasrServer();
					List<String> retcodes = new ArrayList<String>();
					if (lasrServer != null) {
						// The returned list ends up as: the original job results, the three banner
						// lines, one table name per reloaded table, and then the reload job's own
						// results, because retcodes is appended last.
						ArrayList<SourceTable> losTables = dao.getLoadOnStartTables(lasrServer);
						if ((losTables != null) ? losTables.size() > 0 : false) {
							retcodes.addAll(reloadLASRTables(lasrServer, losTables, job.getServerContextName()));
							jobResults.add("---------------------------------");
							jobResults.add("RELOAD-ON-START JOB STARTED FOR THE FOLLOWING TABLES");
							jobResults.add("---------------------------------");
							int i = 0;
							while (i < losTables.size()) {
								jobResults.add(losTables.get(i++).getSasTableName());
							} 
						} else {
							// Unlike the private helper below, this branch adds only a message and
							// no leading return code.
							retcodes.add("No reload-on-start tables were identified for server " + lasrServer.getName() + ".");
						}
					} else {
						// A missing server object yields "-1" followed by a message, both appended
						// after the start job's own results.
						retcodes.add(RETURN_CODE_FAILURE);
						retcodes.add("LASR Server object could not be retrieved.");
					}
					jobResults.addAll(retcodes);
				}
			// job type 1: LASR table load job
			} else if (job.getJobType() == 1) {
				String strJobRC = jobResults != null ? jobResults.get(0) : null;
				long jobRC = strJobRC != null ? Long.valueOf(strJobRC) : -1L;
				// A load job only continues when the code is exactly 0 or 4. For example, "1" or
				// "2" skips both the search and the stop-list registration.
				if ((jobRC == 0L) || (jobRC == 4L)) {
					// The search results come first in the returned list, followed by the job's
					// results. The first element is therefore the job return code only when the
					// search returns nothing.
					List<String> twitterResults = dao.runTwitterSearch((DALoadJob) job);
					twitterResults.addAll(jobResults);
					jobResults = twitterResults;
					// For data source type 6, the stop-list property is registered against the
					// LASR server of the load library's connection.
					if (((DALoadJob) job).getOptions().getDataSourceType() == 6) {
						dao.registerStopListProperty(((DALoadJob) job).getOptions().getLibrary().getConnection().getLasrServer());
					}
				}
			}
			
			return jobResults;
		} 
		catch (JobRetrievalException e) {
			throw new ServiceException(e);
		}


	}
	
	
	@Override
	public boolean isCoLocated(SourceTable sourceTable, TargetTable targetTable) {
		// Decided by the static BaseCode helper from the two table descriptions alone.
		return BaseCode.isSourceAndTargetCoLocated(sourceTable, targetTable);
	}


	/**
	 * Works like the inline reload branch of generateCodeAndSubmit with two differences: an empty
	 * or null table list yields "0" plus a message (also printed to standard output), and a null
	 * server yields "-1" plus a message.
	 */
	private List<String> reloadLoadOnStartTablesForServer(List<String> jobResults, LASRServer lasrServer,
			String serverContextName) throws RemoteException, MdException, ServiceException, JobRetrievalException {

		List<String> retcodes = new ArrayList<String>();
		if (lasrServer != null) {
			ArrayList<SourceTable> losTables = dao.getLoadOnStartTables(lasrServer);
			if (losTables != null ? losTables.size() > 0 : false) {
				retcodes = reloadLASRTables(lasrServer, losTables, serverContextName);
			} else {
				retcodes.add(RETURN_CODE_SUCCESS);
				retcodes.add("NO LOAD ON START TABLES FOUND FOR SERVER " + lasrServer.getName());
				System.out.println("NO LOAD ON START TABLES FOUND FOR SERVER " + lasrServer.getName());
			}
		} else {
			retcodes.add(RETURN_CODE_FAILURE);
			retcodes.add("LASR Server object could not be retrieved.");
		}
		return retcodes;
	}


	private List<String> reloadLASRTables(LASRServer lasrServer, ArrayList<SourceTable> losTables, String serverContextName)
			throws RemoteException, MdException, ServiceException, JobRetrievalException {
		// Builds a type-8 reload job for the given tables. It logs the converted code, applies
		// execution options, and then submits. The submit results are returned as they come, so
		// the first element is the reload job's return code.
		final ReloadJob reloadJob = new ReloadJob(lasrServer, losTables, serverContextName);
		reloadJob.setJobType(8);
		sasCodeLogger.debug(dao.createSASJobFromRemoteObject(reloadJob).getCode());

		dao.setExecutionOptionsForJob(reloadJob);
		return dao.submitCode(reloadJob);
	}

	@Override
	public String registerTargetTable(DAJob job) throws ServiceException, RemoteException, MdException {
		return dao.registerTargetTable(job);
	}

	@Override
	public List<File> getFileListFromFolder(String folderPath) {

		// listFiles returns null when the path is not a readable directory. That case and a folder
		// with no regular files both return null, so callers cannot tell them apart.
		// Subdirectories are skipped.
		File folder = new File(folderPath);
		File[] fileList = folder.listFiles();
		if (fileList == null) {
			return null;
		}
		List<File> returnList = new ArrayList<File>();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isFile()) {
				returnList.add(fileList[i]);
			}

		}
		if (returnList.isEmpty()) {
			return null;
		} else {
			return returnList;
		}
	}

	@Override
	public String getLASRFileForServer(String LASRFilesFolder, String hostquery, int portquery, boolean validate) {
		// One client is reused for every file, and its file name is reset on each pass. A file
		// whose host or port cannot be read is skipped and does not stop the search.
		final LASRClient client = new LASRClient();
		final List<File> files = getFileListFromFolder(LASRFilesFolder);
		if (files == null) {
			return null;
		}
		String host, absolutePath;
		File lasrFile;
		int port;
		for (int i = 0; i < files.size(); i++) {
			lasrFile = files.get(i);
			absolutePath = lasrFile.getAbsolutePath();
			client.setLASRFileName(absolutePath);
			try {
				host = client.getHost();
				port = client.getPort();
			} catch (IOException e) {
				continue;
			}
			// A host matches when it equals the query ignoring case, or when it starts with the
			// query (case-sensitive). For example, the host "lasrhost01" matches the query
			// "lasrhost", while "LASRHOST01" does not. The port must match exactly.
			if ((host.equalsIgnoreCase(hostquery) || host.startsWith(hostquery)) && (port == portquery)) {
				// Without validation the first file that matches is returned, and no server is
				// contacted.
				if (validate != true) {
					return lasrFile.getName();
				}
				// With validation, only a file whose server answers the info request is returned.
				// Failures are swallowed, and the loop moves on to the next matching file.
				try {
					LASRServerInfo serverInfo = client.getServerInfo();
					return lasrFile.getName();
				} catch (LASRException e) {
				} catch (IOException m) {
				}
			}
		}
		// Reached when the folder holds no matching file, or no matching file passed validation.
		return null;
	}

	@Override
	public List<String> cleanupStaleLASRFiles(String LASRFilesFolder, boolean clean) {
		// The result is ["-1"] when the folder yields no files. Otherwise it is "0" followed by
		// the absolute path of each file whose server could not be reached. Reachable files are
		// left out.
		final List<String> retList = new ArrayList<String>();
		final List<String> staleFileList = new ArrayList<String>();
		final List<File> fileList = getFileListFromFolder(LASRFilesFolder);
		if (fileList == null) {
			retList.add("-1");
			return retList;
		}
		final LASRClient client = new LASRClient();
		File thisFile;
		for (int i = 0; i < fileList.size(); i++) {
			thisFile = fileList.get(i);
			if (connectAttempt(client,thisFile.getAbsolutePath()) == true) {
				continue;
			} else {
				staleFileList.add(thisFile.getAbsolutePath());
			}
		}
		retList.add("0");
		retList.addAll(staleFileList);
		return retList;
	}

	/**
	 * Returns true only if host, port and server info are all read without LASRException or
	 * IOException. Any other exception propagates to the caller. A success line is printed to
	 * standard output without a trailing newline.
	 */
	private boolean connectAttempt(LASRClient client, String lasrFile) {
		String host = "";
		int port = 0;
		try {
			client.setLASRFileName(lasrFile);
			host = client.getHost();
			port = client.getPort();
			final LASRServerInfo serverInfo = client.getServerInfo();
			System.out.print("CONNECT PASS: " + host + ":" + port + ", owned by " + serverInfo.getOwner() + " for " + client.getLASRFileName());
			return true;
		} catch (LASRException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public List<String> deleteFileUsingSAS(String filepath, String serverContextName) throws RemoteException, MdException, ServiceException {
		// Builds a type-7 job and stores the file path in its folder path field. Because it goes
		// through generateCodeAndSubmit, it gets no type-specific follow-up work, since that only
		// applies to types 1 and 2.
		DAJob daJob = new DAJob();
		// job type 7: delete file
		daJob.setJobType(7);
		daJob.setFolderPath(filepath);
		// A null or empty context leaves the job's own default server context in place.
		if (serverContextName != null && ! serverContextName.equals("")) {
			daJob.setServerContextName(serverContextName);
		}
		return generateCodeAndSubmit(daJob);
	}

	// get the rmi server name picked up by RmiServerLocator
	@Override
	public String getRmiServerName() {
		return this.rmiServerLocator.getRmiServerName();
	}

	@Override
	public List<String> getCurrentUserHomeFolder() throws ServiceException, RemoteException {
		return dao.getCurrentUserHomeFolder();
	}

	@Override
	public List<LASRServer> getServerList() throws RemoteException, ServiceException, MdException {
		return dao.getServersList();
	}

	@Override
	public List<LASRServer> getLasrServers() throws ServiceException, RemoteException, MdException {
		return dao.getLasrServers();
	}

	@Override
	public List<LASRServer> getLasrServerStatus(List<LASRServer> lasrList) throws ServiceException, RemoteException, MdException {
		return dao.getLasrServerStatus(lasrList);
	}

	@Override
	public LASRConnection getLASRConnectionStatus(LASRConnection lasrConn) throws RemoteException, ServiceException, MdException {
		return dao.getLASRConnectionStatus(lasrConn);
	}

	@Override
	public List<SourceTable> getLasrServerTables(DALibrary library) throws ServiceException, RemoteException, MdException {
		return dao.getLasrServerTables(library);
	}
	
	public SourceTable getSourceTableAttributes(String identifier) throws RemoteException, ServiceException, MdException {
		return dao.getSourceTableAttributes(identifier);
	}
	
	@Override
	public TargetTable getTargetTableAttributes(String identifier) throws RemoteException, ServiceException, MdException {
		return dao.getTargetTableAttributes(identifier);
	}
	
	@Override
	public int getIntegerApplianceType() throws RemoteException, ServiceException {
		return dao.getIntegerApplianceType();
	}

	@Override
	public DALibrary getLibraryAttributes(String identifier) throws RemoteException, ServiceException, MdException {
		return dao.getLibraryAttributes(identifier);		
	}

	@Override
	public boolean isLasrTable(String identifier) throws RemoteException, ServiceException, MdException {
		return dao.isLasrTable(identifier);	
	}
	
	@Override
	public List<SourceTable> getAllLasrServerTables() throws ServiceException, RemoteException, MdException {
		return dao.getAllLasrServerTables();
	}
	
	@Override
	public DALibrary getDefaultLibrary(Boolean dataServer) throws RemoteException, ServiceException, MdException {
		return dao.getDefaultLibrary(dataServer);	
	}

	public String getAuthServiceURL() {
		String url = "";
		// Looks the service up by registered name and REST type. The method returns an empty
		// string when the registry has no such service.
		RegisteredService authService = 
				registry.getService(new ServiceParameters("LASRKeyRegistrationService REST", ServiceType.REST));

		if (authService != null) {
			url = authService.getUrl();

			if (url.startsWith("http://")) {
				url = url.substring("http://".length());
			}

			int pos;
			// The value is cut at the first "/register" and then at the first "/rest". For
			// example, a path ending in "/ctx/rest/register" is reduced to the host part plus
			// "/ctx".
			if ((pos = url.indexOf("/register")) >= 0) {
				url = url.substring(0, pos);
			}

			if ((pos = url.indexOf("/rest")) >= 0) {
				url = url.substring(0, pos);
			}
		}

		return url;
	}

	@Override
	public List getTableColumns(String id) throws RemoteException, ServiceException, MdException {
		return dao.getTableColumns(id);
	}

	@Override
	public String getFormulaTreeString(Ex ex) throws JAXBException {
		Class clsName = Ex.class;
		// A new JAXB context is created on every call. Output is unformatted, and the encoding
		// property only affects the XML declaration, because the result is collected as characters
		// in a StringWriter.
		JAXBContext context = JAXBContext.newInstance(clsName);
		Marshaller m = context.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);
		m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		StringWriter result = new StringWriter();
		m.marshal(ex, result);
		return result.toString();
	}

	@Override
	public Ex getFormulaTree(String formulaTreeString) throws JAXBException {
		Class clsName = Ex.class;
		JAXBContext context = JAXBContext.newInstance(clsName);
		Unmarshaller unm = context.createUnmarshaller();

		// The string is read through a SAX source instead of being passed straight to the
		// unmarshaller. This lets the parser features below apply to the input.
		InputSource iSrc=new InputSource(new StringReader(formulaTreeString));
		SAXSource source;
		try {
			// parse without resolving external entities or DTDs
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness keeps element namespaces visible to JAXB when it binds the tree
			// to Ex.
			spf.setNamespaceAware(true);
			// External general and parameter entities and external DTD loading are all switched
			// off, so parsing the input does not fetch other files or network resources.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			source = new SAXSource(spf.newSAXParser().getXMLReader(), iSrc);
		} catch (ParserConfigurationException | SAXException pe) {
			// Parser setup failures are rethrown as JAXBException, so the method declares only
			// that exception.
			throw new JAXBException(pe);
		}
		Ex e = (Ex)unm.unmarshal(source);
		return e;
	}

	@Override
	public String findLogicalServerName(final String appServerName) throws RemoteException, ServiceException, MdException {
		return dao.findLogicalServerName(appServerName);
	} 

	@Override
	public StorageOptions getDefaultHostAndInstallPath() throws RemoteException, ServiceException, MdException {
		return dao.getDefaultHostAndInstallPath();
	}

	@Override
	public String isDetached() {
		return dao.isDetached();
	}
	
	public String getFolderPath(String identifier) throws IllegalStateException, ServiceException, RemoteException {
		return dao.getFolder(identifier);
	}

	public List<String> getSourceTableList(String objId, String serverContext, int Case, int SpecChar) 
			throws Exception, MissingIdentityForDomainException, ConnectionExceptionHolder, GeneralServiceExceptionHolder, 
			IllegalArgumentExceptionHolder, ServiceException, RemoteException {
		return dao.getSourceTableList(objId, serverContext, Case, SpecChar);
	}

	@Override
	public List<String> getSourceTableListFromOptions(DBMSOptions dbmsoptions, String serverContext) 
			throws Exception, MdException, MissingIdentityForDomainException, ConnectionExceptionHolder, 
			GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder, ServiceException, RemoteException {
		return dao.getSourceTableListFromOptions(dbmsoptions, serverContext);
	}
	
	@Override
	public List<String> getDBMSLicenseStatus(String serverContext) 
			throws Exception, MdException, MissingIdentityForDomainException, ConnectionExceptionHolder, 
			GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder, ServiceException, RemoteException {
		return dao.getDBMSLicenseStatus(serverContext);
	}

	@Override
	public List<String> getDBMSLicenseStatusFromMetadata(String serverContext) 
			throws Exception, MdException, MissingIdentityForDomainException, ConnectionExceptionHolder, 
			GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder, ServiceException, RemoteException {
		return dao.getDBMSLicenseStatusFromMetadata(serverContext);
	}
	
	@Override
	public Number getDBMSTableRowCount(DBMSOptions dbmsoptions, String serverContext) throws Exception, 
			ServiceException, MdException, MissingIdentityForDomainException, ConnectionExceptionHolder, 
			GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder {
		return dao.getDBMSTableRowCount(dbmsoptions, serverContext);
	}
	
	public String[] registerTables(String serverContext, String libFQID, String[] tables, String folder, int Case, 
			int SpecChar, String analyze) throws MdException, RemoteException, ServiceException, 
			MissingIdentityForDomainException, ConnectionExceptionHolder, GeneralServiceExceptionHolder, 
			IllegalArgumentExceptionHolder {
		return dao.registerTables(serverContext, libFQID, tables, folder, Case, SpecChar, analyze);
	}

	@Override
	public String getExpandedFolderFromId(String fqid) throws ServiceException, RemoteException {
		return dao.getExpandedFolderFromId(fqid);
	}

	@Override
	public String getExpandedFolderFromDisplay(String myFolder) throws ServiceException, RemoteException {
		return dao.getExpandedFolderFromDisplay(myFolder);
	}

	@Override
	public String getDisplayFolderFromId(String fqid) throws ServiceException, RemoteException {
		return dao.getDisplayFolderFromId(fqid);
	}

	@Override
	public String getDisplayFolderFromExpanded(String expandedPath) throws ServiceException, RemoteException {
		return dao.getDisplayFolderFromExpanded(expandedPath);
	}

	@Override
	public boolean isLasrTableUnique(DALibrary lib, String tableName) throws MdException, RemoteException, ServiceException {
		return dao.isLasrTableUnique(lib, tableName);
	}

	@Override
	public String getLasrDuplicateTableId(DALibrary lib, String tableName) throws MdException, RemoteException, ServiceException {
		return dao.getLasrDuplicateTableId(lib, tableName);
	}

	@Override
	public HashMap isLasrTableUniqueOnLibraryAndFolder(TargetTable table) throws MdException, RemoteException, ServiceException, 
			JAXBException, NoSuchAlgorithmException, UnsupportedEncodingException {
		return dao.isLasrTableUniqueOnLibraryAndFolder(table);
	}

	  @Override
	  public List getDefaultLocation() throws RemoteException, ServiceException, MdException {
	    return dao.getDefaultLocation();
	  }

	@Override
	public List<SASContentObject> getLasrLibraries() throws Exception {
		return dao.getLASRLibraries();
	}
	
	@Override
	public List<SASContentObject> getLibrariesForEngine(String engine) throws Exception {
		return dao.getLibrariesForEngine(engine);
	}
	
	@Override
	public boolean isLasrLibraryUsable(String id) throws RemoteException, ServiceException {
		// All three rights (WriteMetadata, Read and Administer) must be granted, and they are
		// checked in that order. Checking stops at the first denial, so a missing WriteMetadata
		// means no further lookups are made.
		boolean canBeUsed = dao.hasPermission("OMSOBJ:SASLibrary/" + id, "WriteMetadata");
		if (canBeUsed) {
			canBeUsed = dao.hasPermission("OMSOBJ:SASLibrary/" + id, "Read");
			if (canBeUsed) {
				canBeUsed = dao.hasPermission("OMSOBJ:SASLibrary/" + id, "Administer");
			}
		}
		return canBeUsed;
	}

	@Override
	public List startLASRifNotStartedByFQIDServerContext(String libraryFQID, String serverContextName) 
			throws RemoteException, ServiceException, MdException {
		List<String> returnStatus = null;
		// Resolves the library attributes from the identifier and then applies the same start
		// logic as the DALibrary variant, passing the server context along.
		DALibrary daLibrary = getLibraryAttributes(libraryFQID);
		returnStatus = startLASRifNotStartedUsingServerContext(daLibrary, serverContextName);
		return returnStatus;
	}
	
	@Override
	public List startLASRifNotStartedByFQID(String libraryFQID) throws RemoteException, ServiceException, MdException {
		List<String> returnStatus = null;
		// Same as the variant above, but the start job uses the job's default server context.
		DALibrary daLibrary = getLibraryAttributes(libraryFQID);
		returnStatus = startLASRifNotStarted(daLibrary);
		return returnStatus;
	}

	@Override
	public List startLASRifNotStartedUsingServerContext(DALibrary daLibrary, String serverContextName) 
			throws RemoteException, ServiceException, MdException {
		// A library without a connection yields an empty list, so callers must not assume a first
		// element exists.
		List<String> returnStatus = new ArrayList<String>();
		LASRConnection lasrConnectionWithStatus = null;
		
		String isAutoStartEnabled = daLibrary.getAutoStart();
		LASRConnection connection = daLibrary.getConnection();
		if (connection != null) {
			lasrConnectionWithStatus = getLASRConnectionStatus(connection);
			// Only the exact status "stopped" triggers a start attempt. Any other status returns
			// ["0"] straight away.
			if (lasrConnectionWithStatus.getStatus().equals("stopped")) {
				// Auto-start is accepted when the setting equals "Yes" ignoring case. When it is
				// accepted, the returned list is the start job's own results from
				// generateCodeAndSubmit, including any reload output.
				if ((isAutoStartEnabled != null) && (isAutoStartEnabled.equalsIgnoreCase("Yes"))) {
					returnStatus.add(RETURN_CODE_SUCCESS);
					returnStatus = runStartServer(lasrConnectionWithStatus, serverContextName);
				} else {
					// When auto-start is off, the result is "2" plus an error message, and no job
					// is submitted.
					returnStatus.add(RETURN_CODE_AUTOLOAD_NOT_FOUND_FAILURE);
					returnStatus.add("ERROR: LASR server is not running.  Processing cancelled. Either set VA.AutoLoad.AutoStart to 'Yes', or manually start the LASR server.");
				}
			} else {
				returnStatus.add(RETURN_CODE_SUCCESS);				
			}
		}
		return returnStatus;
	}
		
	@Override
	public List startLASRifNotStarted(DALibrary daLibrary) throws RemoteException, ServiceException, MdException {
		List<String> returnStatus = new ArrayList<String>();
		LASRConnection lasrConnectionWithStatus = null;
		
		String isAutoStartEnabled = daLibrary.getAutoStart();
		LASRConnection connection = daLibrary.getConnection();
		if (connection != null) {
			lasrConnectionWithStatus = getLASRConnectionStatus(connection);
			// Uses the same rules as startLASRifNotStartedUsingServerContext, with no server
			// context passed to the start job.
			if (lasrConnectionWithStatus.getStatus().equals("stopped")) {
				if ((isAutoStartEnabled != null) && (isAutoStartEnabled.equalsIgnoreCase("Yes"))) {
					returnStatus.add(RETURN_CODE_SUCCESS);
					returnStatus = runStartServer(lasrConnectionWithStatus);
				} else {
					returnStatus.add(RETURN_CODE_AUTOLOAD_NOT_FOUND_FAILURE);
					returnStatus.add("ERROR: LASR server is not running.  Processing cancelled. Either set VA.AutoLoad.AutoStart to 'Yes', or manually start the LASR server.");
				}
			} else {
				returnStatus.add(RETURN_CODE_SUCCESS);				
			}
		}
		return returnStatus;
	}
	
	public List runStartServer(final LASRConnection ls, String serverContextName) throws MdException, ServiceException, RemoteException {
		String errorMessage = null;
		List<String> returnStatus = null;

		// The start job carries the connection in its options. generateCodeAndSubmit casts type-2
		// jobs to DAStartJob and reads the server from exactly this connection.
		final DAStartJob jobObject = new DAStartJob();
		jobObject.setJobType(2);
		jobObject.getOptions().setLasrConnection(ls);
		
		// A null or empty context leaves the job's default server context in place.
		if (serverContextName != null && ! serverContextName.equals("")) {
			jobObject.setServerContextName(serverContextName);
		}
		
		// A successful start also triggers the reload of the server's load-on-start tables inside
		// generateCodeAndSubmit.
		returnStatus = generateCodeAndSubmit(jobObject);

		
		return returnStatus;

	}	

	public List runStartServer(final LASRConnection ls) throws MdException, ServiceException, RemoteException {
		String errorMessage = null;
		List<String> returnStatus = null;

		final DAStartJob jobObject = new DAStartJob();
		jobObject.setJobType(2);
		// Same start job as the overload above, without setting a server context.
		jobObject.getOptions().setLasrConnection(ls);

		returnStatus = generateCodeAndSubmit(jobObject);

		
		return returnStatus;

	}	

	@Override
	public RegisteredTableInfo registerTable(String library, String table, String folder) throws RemoteException, ServiceException, MdException {
		RegisteredTableInfo registeredInfo = new RegisteredTableInfo();
		
		List<String> returnCodes = new ArrayList<String>();
		
		returnCodes.add("0");
		
		returnCodes.add("Register table success would be indicated here.");

		registeredInfo.setRegisteredInfo(returnCodes);
		
		return registeredInfo;
	}

	@Override
	public List<String> getDataProviderLibNameInfo(String id) throws RemoteException, ServiceException, MdException {
		return dao.getDataProviderLibNameInfo(id);
	}

	public List<String> getHttpProxyInfo() throws RemoteException, ServiceException, MdException {
		// Returns the proxy host first and the proxy port second, both read from JVM system
		// properties. Each element is null when its property is unset.
		List<String> returnValues = new ArrayList<String>(2);
		returnValues.add(System.getProperty("http.proxyHost"));
		returnValues.add(System.getProperty("http.proxyPort"));
		return returnValues;		
	}
	
	@Override
	public HashMap isLibraryFolderWritable(String libraryId, String folderId, boolean isLasr)  
			throws MdException, RemoteException, ServiceException, JAXBException, NoSuchAlgorithmException, 
			UnsupportedEncodingException {
		HashMap result = new HashMap();
		boolean canLibrary;
		boolean canFolder;
		// Only the first 17 characters of each identifier are used to build the object id.
		// Identifiers shorter than that throw StringIndexOutOfBoundsException.
		canLibrary = hasPermission("OMSOBJ:SASLibrary/" + libraryId.substring(0, 17), "ReadMetadata");
		if (canLibrary) {
			canLibrary = hasPermission("OMSOBJ:SASLibrary/" + libraryId.substring(0, 17), "WriteMetadata");
			// Every library needs ReadMetadata and WriteMetadata. A LASR library also needs Read
			// and Administer, and checking stops at the first denial.
			if (canLibrary && isLasr) {
				canLibrary = hasPermission("OMSOBJ:SASLibrary/" + libraryId.substring(0, 17), "Read");
				if (canLibrary) {
					canLibrary = hasPermission("OMSOBJ:SASLibrary/" + libraryId.substring(0, 17), "Administer");
				}
			}
		}
		// Results are stored as the strings "true" or "false" under the keys "library" and
		// "folder", not as Boolean values.
		if (canLibrary) {
			result.put("library", "true");
		} else {
			result.put("library", "false");
		}
		
		// The folder check is independent of the library result. It only needs WriteMemberMetadata
		// on the folder's tree object.
		canFolder = hasPermission("OMSOBJ:Tree/" + folderId.substring(0, 17), "WriteMemberMetadata");
		if (canFolder) {
			result.put("folder", "true");
		} else {
			result.put("folder", "false");
		}
		return result;
	}
	
	@Override
	public String getSASSessionEncoding() throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder, 
			MissingIdentityForDomainException, ConnectionExceptionHolder, OptionErrorHolder {
		return dao.getSASSessionEncoding();		
	}

	@Override
	public String getFlexEncoding() {
		return dao.getFlexEncoding();
	}
	
	@Override
	public List<String> getCapabilities() throws ServiceException, RemoteException {
		return dao.getCapabilities();
	}

	@Override
	public List<String> getDBMSLimits() {
		return dao.getDBMSLimits();
	}

}
