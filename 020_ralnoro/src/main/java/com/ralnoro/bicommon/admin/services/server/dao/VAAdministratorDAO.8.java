package com.ralnoro.bicommon.admin.services.server.dao;

import com.ralnoro.bicommon.admin.services.client.DADataServerJob;
import com.ralnoro.bicommon.admin.services.client.DAJob;
import com.ralnoro.bicommon.admin.services.client.DALibrary;
import com.ralnoro.bicommon.admin.services.client.DALoadJob;
import com.ralnoro.bicommon.admin.services.client.DAStartJob;
import com.ralnoro.bicommon.admin.services.client.DAStopJob;
import com.ralnoro.bicommon.admin.services.client.DAUnloadJob;
import com.ralnoro.bicommon.admin.services.client.LASRConnection;
import com.ralnoro.bicommon.admin.services.client.LASRServer;
import com.ralnoro.bicommon.admin.services.client.LoadOptions;
import com.ralnoro.bicommon.admin.services.client.ServerProcessOptions;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import com.ralnoro.bicommon.admin.services.client.StorageOptions;
import com.ralnoro.bicommon.admin.services.client.TargetTable;
import com.ralnoro.bicommon.admin.services.server.codegen.BaseCode;
import com.ralnoro.bicommon.admin.services.server.codegen.CodeSegment;
import com.ralnoro.bicommon.admin.services.server.impl.ReloadJob;
import com.ralnoro.bicommon.admin.services.server.impl.SASJob;
import com.ralnoro.bicommon.admin.services.server.impl.SASJobFactory;
import com.ralnoro.bicommon.admin.services.server.impl.SASStep;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.common.client.dao.omr.AbstractOmrDAO;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalException;

import flex.messaging.FlexContext;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The Class VAAdministratorDAO.
 */
public class VAAdministratorDAO extends AbstractOmrDAO {

    /** The setting key of the monitoring path. */
    private static String VA_MONITORING_PATH = "va.monitoringPath";
	
	/** The m_store. */
	private MdObjectStore m_store;
	
	private Map<String, String> m_mapNewIDs;
	
	private SASJobFactory m_sasJobFactory;
	
	private ConfigurationServiceInterface configService;	

	private List<CMetadata> m_deletedObjects = new ArrayList<>();

	/**
	 * Save.
	 *
	 * @param mdoJob the mdo job
	 * @throws MdException the md exception
	 * @throws RemoteException the remote exception
	 */
	public void save(Job mdoJob) throws MdException, RemoteException
	{
		List<CMetadata> lNewObjects = m_store.getNewObjects();
		
		// Create an array of the original ids for the newly created objects
		String[] saNewObjectIDs = new String[lNewObjects.size()];
		for(int iNewObject = 0; iNewObject < lNewObjects.size(); iNewObject++)
		{
			Root mdo = (Root) lNewObjects.get(iNewObject);
			saNewObjectIDs[iNewObject] = mdo.getFQID();
		}
		
		// Delete items that were marked for deletion.
		if(m_deletedObjects != null)
		{
			for(int i = 0; i < m_deletedObjects.size(); i++)
			{
				CMetadata mdoObj = m_deletedObjects.get(i);
				m_store.deleteObject(mdoObj);
			}
			
			m_deletedObjects.clear();
		}
		// Update all objects
		mdoJob.updateMetadataAll();
		
		// Update the map to have the new IDs
		if(m_mapNewIDs == null)
		{
			m_mapNewIDs = new HashMap<String, String>();
		}
		else
		{
			m_mapNewIDs.clear();
		}
		
		for(int iNewObject = 0; iNewObject < lNewObjects.size(); iNewObject++)
		{
			Root mdo = (Root) lNewObjects.get(iNewObject);
			m_mapNewIDs.put(saNewObjectIDs[iNewObject], mdo.getFQID());
		}	
	}
	
	/**
	 * Gets the software component value.
	 *
	 * @param key the key
	 * @return the software component value
	 * @throws RemoteException the remote exception
	 * @throws ServiceException the service exception
	 */
	public String getSoftwareComponentValue(String key) throws RemoteException, ServiceException{
		String value = null;
		
		String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");

		Properties settings = configService.getSettings(swc);
			
		if (settings.containsKey(key)){
			value = settings.getProperty(key);
		}
		
		return value;
	}
	
	/**
	 * Creates the sas job from remote object.
	 *
	 * @param daJob the da job
	 * @return the sAS job
	 * @throws RemoteException the remote exception
	 * @throws MdException the md exception
	 * @throws ServiceException the service exception
	 * @throws JobRetrievalException the job retrieval exception
	 */
	public SASJob createSASJobFromRemoteObject(DAJob daJob) throws RemoteException, MdException, ServiceException, JobRetrievalException {
		if ( daJob == null){
			return null;
		}
		String serverContextName = daJob.getServerContextName();
		boolean createResultPackage = false;	// job results will not be persisted
			
		SASJob job = m_sasJobFactory.newJob();
		if (job == null){		// if the SASJob factory did not generate a job, return null
			return null;
		}
		job.setPersistResultPackage(createResultPackage);	// Results will not be persisted for later retrieval.
		job.setWaitOnSubmit(daJob.isWaitOnSubmit());
		job.setMaxExecutionTime(daJob.getMaxExecutionTime());
		if (serverContextName != null && !serverContextName.equals("")) {
			job.setServerContextName(serverContextName);
		}
		job.options.setSubmitProvider(0L);

		int jobType = daJob.getJobType();
		// Reload jobs run without status checking.
		if (jobType == 8){
			job.options.setStatusCheckingEnabled(false);
		} else {
			job.options.setStatusCheckingEnabled(true);
		}
		
		// ///////////////////////////////////////////////////////////////////////////////
		// Get the monitoring path.  This may be null if not set.
		String monitoringPath = getSoftwareComponentValue(VA_MONITORING_PATH);

		// ///////////////////////////////////////////////////////////////////////////////
		// Set job pre-code (which will be used for all steps in the job)
		CodeSegment jobPreCode = new CodeSegment();
		BaseCode.genJobInitCode(jobPreCode, "UTF-8");
		if (jobType == 8){
			BaseCode.genSASOption(jobPreCode, "SYNTAXCHECK", false);
		}
		
		if (job.getOptions().isStatusCheckingEnabled()) {
			BaseCode.genStatusCheckpointMacro(jobPreCode);
		}
		
		// Add macro code for register and sync operations and also PID macros
		if (jobType == 1 || jobType == 5 || jobType == 8){
			BaseCode.genRegisterTableMacroCode(jobPreCode);
		}
		if ((jobType == 2 && ((DAStartJob)daJob).getOptions().getLasrConnection().isSingleMachineLASR() || jobType == 8) && monitoringPath !=null){
			BaseCode.genCreateProcessIDFileMacro(jobPreCode);
			BaseCode.genDeleteProcessIDFileMacro(jobPreCode);
		}
		 
		job.setPreCode(jobPreCode);

		// ///////////////////////////////////////////////////////////////////////////////
		// Add job steps
		ArrayList<SASStep> jobSteps = job.getSteps();
		CodeSegment codeSegment;
		String prefix = null;
		LoadOptions loadOptions;
		switch (daJob.getJobType()) {
		case 2:
			ServerProcessOptions startOptions = ((DAStartJob) daJob).getOptions();
			if (startOptions.getLasrConnection().isSingleMachineLASR()) {
				job.setWaitOnSubmit(false); // start server then return control to the client
				job.options.setPollSteps(true); // optionally monitor the VASMP process.
				if (monitoringPath != null){
					String shortHost = getShortHostname(startOptions.getLasrConnection().getHost().toLowerCase());
					String portString = String.valueOf(startOptions.getLasrConnection().getPort());
					String pathDelim = "/";
					if (monitoringPath.contains("\\")){
						pathDelim = "\\";
					}
					String monitorPIDFile = monitoringPath + pathDelim + "PIDs" + pathDelim + "smp_" + shortHost + "_" + portString + ".pid";
					SASStep createPID = new SASStep("Store Process ID", "Store Process ID", BaseCode.genCreateProcessIDFile(new CodeSegment(), monitorPIDFile));
					createPID.getOptions().setWaitOnSubmit(false);
					jobSteps.add(createPID);
				}
				jobSteps.add(new SASStep("Start Server", "Start SMP Server", BaseCode.genLibnameSMPServerStart(new CodeSegment(), startOptions)));
				SASStep vasmpStep = new SASStep("Wait For Server", "PROC VASMP Wait", BaseCode.genSMPServerWait(new CodeSegment(),startOptions));
				vasmpStep.options.setWaitOnSubmit(false);			
				jobSteps.add(vasmpStep);
				if (monitoringPath != null){
					SASStep removePIDStep = new SASStep("Remove Process ID", "Remove Process ID", BaseCode.genDeleteProcessIDFile(new CodeSegment()));
					removePIDStep.getOptions().setStatusCheckingEnabled(false);
					removePIDStep.getOptions().setWaitOnSubmit(false);
					jobSteps.add(removePIDStep);
				}
			} else {
				SASStep newStep = new SASStep("Set Grid Node Count", "Set Grid Nodes to Use",
						BaseCode.genSetNumberGridNodesToUse(new CodeSegment(), startOptions));
				newStep.getOptions().setStatusCheckingEnabled(false);
				jobSteps.add(newStep);
				jobSteps.add(new SASStep("Start Server", "PROC LASR Create", BaseCode.genProcLasrCreateCode(new CodeSegment(), startOptions)));
			}
			break;
		case 3:
			ServerProcessOptions stopOptions = ((DAStopJob) daJob).getOptions();
			if (stopOptions.getLasrConnection().isSingleMachineLASR()) {
				jobSteps.add(new SASStep("Stop Server", "Stop LASR Server", BaseCode.genSMPLasrStopCode(new CodeSegment(), stopOptions)));	
			} else {
				jobSteps.add(new SASStep("Stop Server", "PROC LASR Stop", BaseCode.genProcLasrStopCode(new CodeSegment(), stopOptions)));
			}
			break;
		case 1:
			loadOptions = ((DALoadJob) daJob).getOptions();
			// Create the data package.
			codeSegment = new CodeSegment(this);
			codeSegment.addCommentLine("Load into server");
			jobSteps.add(new SASStep("Load Table", "Load to LASR Server", BaseCode.genLoadCode(codeSegment, loadOptions)));
			if (loadOptions.getDataSourceType() == 3) {
				prefix = null;
			} else {
				prefix = null;
			}
			jobSteps.add(new SASStep("Synchronize Table Metadata", "Synchronize Table in Metadata", BaseCode.genRegisterTableCode(new CodeSegment(this),
					loadOptions.getLibrary().getRepository(), null, loadOptions.getLibrary().getPath(), loadOptions.getTargetTable().getSasTableName(), 
					loadOptions.getTargetTable().getFolderPath(), null, prefix)));
			break;
		case 4:
			job.getSteps().add(new SASStep("Unload Data", "Unload from LASR Server",
					BaseCode.genRemoveDataCode(new CodeSegment(this), ((DAUnloadJob) daJob).getOptions())));
			break;
		case 5:
		{
			DADataServerJob adddataJob = (DADataServerJob)daJob;
			SourceTable sourceTable = adddataJob.getSourceTable();
			TargetTable targetTable = adddataJob.getTargetTable();
			StorageOptions options = adddataJob.getHpaOptions();
			BaseCode.assertTargetTableMatchesApplianceType(targetTable,options.getDataServerType());
			// Build macros to determine number of grid nodes to use, install path and host are also passed and saved to macro
			if (options.getDataServerType() == 0) {
				CodeSegment gridNodeMacrosCode = new CodeSegment(this);
				BaseCode.genNumberGridNodesMacro(gridNodeMacrosCode);
				BaseCode.genHDFSOptimalBlockSizeOptionsMacro(gridNodeMacrosCode);
				SASStep macroDefs = new SASStep("Define Macros", "Define grid node macros", gridNodeMacrosCode);
				macroDefs.options.setStatusCheckingEnabled(false);
				jobSteps.add(macroDefs);
			}			
			List<SourceTable> sources = new ArrayList<SourceTable>();	// Sources for populateFromMeta
			sources.add(sourceTable);
			
			// Include the target table when it already exists
			if(targetTable.getId() != null && targetTable.getId().length() > 0) {
				sources.add(targetTable);
			}
			CodeSegment code = new CodeSegment(this);
			code.populateTableFieldsFromMetadata(sources); // Now fields for all source tables have been filled in
			ArrayList<String> libraryIds = new ArrayList<String>();
			libraryIds.add(sourceTable.getLibraryID());
			jobSteps.add(new SASStep("Access Source Library", "Source Library Definitions", code.genLibrariesCode(new CodeSegment(this),libraryIds)));

			String inLib = "WORK";
			if(!sourceTable.getLibraryID().equalsIgnoreCase("work")) {
				inLib = code.getLibref(sourceTable.getLibraryID());
			}
			
			if (options.getDataServerType() == 0) {
				CodeSegment tmpCode = new CodeSegment(this);
				tmpCode.append("%GetNumberGridNodes(host=" + options.getGridHost() + ", " + 
						  "install=" + targetTable.getLibrary().getConnection().getInstallLocation() + ");").newLine().newLine();
				jobSteps.add(new SASStep("Determine Grid Node Count", "Get number of grid nodes", tmpCode));
				tmpCode = new CodeSegment(this); 
				tmpCode.append("%GetHDFSOptimalBlockSizeOptions(lib=" + sourceTable.getLibrary().getLibref() + ", data= " +
							BaseCode.getNLiteral(BaseCode.getTableName(sourceTable), sourceTable) + ", nnodes=&nnodes., outvar=blocksizeoptions, outvar2=innameonly);").newLine().newLine();
				jobSteps.add(new SASStep("Compute Block Size", "Compute Block Size", tmpCode));
			}
			CodeSegment outLibTemp = new CodeSegment(this);
			CodeSegment outLibCode = new CodeSegment(this);
			libraryIds = new ArrayList<String>();
			libraryIds.add(targetTable.getLibraryID());
			outLibCode.genLibrariesCode(outLibTemp, libraryIds);
			if (options.getDataServerType() == 0) {
				if (outLibTemp.getCode().contains("innameonly")) {
					outLibCode.append(outLibTemp);
				} else {
					outLibCode.append(outLibTemp.getCode().replace(";", " &innameonly.;"));		// If no input table option, we may not have created innameonly macro variable.
				}
				
			} else {
				outLibCode.append(outLibTemp);
			}
			jobSteps.add(new SASStep("Access Target Library", "Target Library Definition", outLibCode));
			
			if(options.isReplace())
			{
				jobSteps.add(new SASStep("Remove Physical Table", "Remove Target Table",
						BaseCode.genDeleteDSIfExistsCode(new CodeSegment(this), targetTable)));
			}
			CodeSegment addCode = new CodeSegment(this);
			addCode.populateTableFieldsFromMetadata(sources); // Now fields for all source + target tables have been filled in
			List<String> libIds = new ArrayList<String>();
			libIds.add(sourceTable.getLibraryID());
			libIds.add(targetTable.getLibraryID());
			addCode.fillLibrefCache(libIds);
			switch(options.getDataServerType()) {
			case 0:
				BaseCode.genDataStepHdfsAddCode(addCode, sourceTable, targetTable, options);
				break;
			case 1:
				BaseCode.genProcHpds2Code(addCode, sourceTable, targetTable, options);
				break;
			case 2:
				BaseCode.genDataStepAddCode(addCode, sourceTable, targetTable);
				break;
			}
			jobSteps.add(new SASStep("Add Table", "Add table", addCode));
			prefix = null;
			jobSteps.add(new SASStep("Synchronize Table Metadata", "Synchronize Table in Metadata", BaseCode.genRegisterTableCode(new CodeSegment(this),
					targetTable.getLibrary().getRepository(),null, targetTable.getLibrary().getPath(), targetTable.getSasTableName(), 
					targetTable.getFolderPath(), null, prefix)));
			break;
		}
		case 6:
			DADataServerJob j = (DADataServerJob)daJob;
			if(j.getTargetTable() != null) {
				job.getSteps().add(new SASStep("Remove Physical Table", "Remove from Storage",
						BaseCode.generateDataTableRemove(new CodeSegment(this), j.getTargetTable())));
			}
			else {
				job.getSteps().add(new SASStep("Remove Physical Table", "Remove from Storage",
						BaseCode.generateOliphantRemove(new CodeSegment(this), j.getHpaOptions())));
			}
			break;
		case 7:
			job.getSteps().add(new SASStep("Delete Physical File", "Delete File", BaseCode.generateDeleteFileUsingSAS(new CodeSegment(this), daJob.getFolderPath())));
			break;
		case 8:
			job.setWaitOnSubmit(false);
			job.options.setPollSteps(false);
			job.options.setStatusCheckingEnabled(false);
			
			ReloadJob theJob = (ReloadJob) daJob;
			List<SourceTable> tableList = theJob.getTablesToLoad();
			LASRServer lasrServer = theJob.getLasrServer();			
			System.out.println("RELOAD TABLES FOR SERVER " + lasrServer.getName() + ":");
			for(int i = 0; i < tableList.size();)
			{
				System.out.println(tableList.get(i++).getName());
			}
			if (monitoringPath != null){
				LASRConnection conn = (LASRConnection)(lasrServer.getConnections().get(0));	// Only host and port are needed, so the first connection is used
				String shortHost = getShortHostname(conn.getHost().toLowerCase());
				String portString = String.valueOf(conn.getPort());
				String pathDelim = "/";
				if (monitoringPath.contains("\\")){
					pathDelim = "\\";
				}
				String monitorPIDFile = monitoringPath + pathDelim + "PIDs" + pathDelim +  "reloadonstart_" + shortHost + "_" + portString + ".pid";
				SASStep createPID = new SASStep("Store Process ID", "Store Process ID", BaseCode.genCreateProcessIDFile(new CodeSegment(), monitorPIDFile));
				createPID.getOptions().setWaitOnSubmit(false);
				jobSteps.add(createPID);
				String logFile =  monitoringPath + pathDelim + "Logs" + pathDelim +  "reloadonstart_" + shortHost + "_" + portString + ".log";
				SASStep redirectLog = new SASStep("Redirect Log Output", "Redirect Log Output", BaseCode.genRedirectLogOutputCode(new CodeSegment(), logFile));
				redirectLog.getOptions().setWaitOnSubmit(false);
				jobSteps.add(redirectLog);
			}
			for(int i = 0; i < tableList.size(); i++)
			{
				SourceTable thisTable = tableList.get(i);
				loadOptions = new LoadOptions();
				TargetTable tt = new TargetTable();	// Populate a new target table to be used with loadOptions
				tt.setLibraryID(thisTable.getLibraryID());
				tt.setLibrary(thisTable.getLibrary());
				tt.setLibraryPath(thisTable.getLibraryPath());
				tt.setName(thisTable.getName());
				tt.setSasTableName(thisTable.getSasTableName());
				tt.setSpecialChars(thisTable.getSpecialChars());
				tt.setIsQuoted(thisTable.isQuoted());
				tt.setPath(thisTable.getLibrary().getPath());
				loadOptions.setTargetTable(tt);
				
				DALibrary dataProviderLibrary = thisTable.getLibrary().getDataProviderLibrary();
				// Without a data provider library no load step is added.
				if (dataProviderLibrary != null) {
					SourceTable sourceTable = new SourceTable();
					sourceTable.setName(tt.getName());
					sourceTable.setSasTableName(tt.getSasTableName());
					sourceTable.setLibrary(dataProviderLibrary);
					sourceTable.setLibraryID(dataProviderLibrary.getId());
					sourceTable.setEngine(dataProviderLibrary.getEngine());
					sourceTable.setLibraryPath(dataProviderLibrary.getPath());
					loadOptions.setSourceTable(sourceTable);
					SASStep tempStep = new SASStep("Load Table " + loadOptions.getTargetTable().getName(), "Load to LASR Server", BaseCode.genLoadCode(new CodeSegment(this), loadOptions));
					tempStep.getOptions().setStatusCheckingEnabled(false);
					tempStep.getOptions().setWaitOnSubmit(false);
					jobSteps.add(tempStep);
				}
				SASStep tempStep = new SASStep("Synchronize " + loadOptions.getTargetTable().getName() + " Table Metadata", "Synchronize Table in Metadata", BaseCode.genRegisterTableCode(new CodeSegment(this),
					loadOptions.getTargetTable().getLibrary().getRepository(), null, loadOptions.getTargetTable().getLibrary().getPath(), loadOptions.getTargetTable().getSasTableName(), 
						loadOptions.getTargetTable().getFolderPath(), null, null));
				tempStep.getOptions().setStatusCheckingEnabled(false);
				tempStep.getOptions().setWaitOnSubmit(false);
				jobSteps.add(tempStep);
				 
			}
			if (monitoringPath != null){
				SASStep removePIDStep = new SASStep("Remove Process ID", "Remove Process ID", BaseCode.genDeleteProcessIDFile(new CodeSegment()));
				removePIDStep.getOptions().setStatusCheckingEnabled(false);
				removePIDStep.getOptions().setWaitOnSubmit(false);
				jobSteps.add(removePIDStep);
			}
		}

		for(int i = 0; i < job.getSteps().size(); i++)
		{
			SASStep thisStep = jobSteps.get(i);
			thisStep.options.setMaxExecutionTime(job.getMaxExecutionTime());
		}
		return job;
	}
	
	private String getShortHostname(String host) {
		if (host.contains(".")){
			host = host.substring(0, host.indexOf("."));
		}
		return host;
	}

}
