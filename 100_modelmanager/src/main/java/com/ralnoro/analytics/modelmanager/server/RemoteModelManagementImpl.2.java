package com.ralnoro.analytics.modelmanager.server;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.score.LogList;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.metadata.IdentityGroup;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRIdentityGroup;
import com.ralnoro.services.information.metadata.OMRPerson;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.PhysicalTableAttributes;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.SubmitType;
import com.ralnoro.text.Message;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class RemoteModelManagementImpl {

	/**
	 * Keeps the package part of the class name and appends ".Resources". For a className of
	 * "com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl", this gives
	 * "com.ralnoro.analytics.modelmanager.server.Resources".
	 */
	private static final String resourceBundleName = RemoteModelManagementImpl.className.substring(0,
			RemoteModelManagementImpl.className.lastIndexOf(".")) + ".Resources";
	private static Logger logger = Logger.getLogger(RemoteModelManagementImpl.className);
	private WorkspaceFactoryServiceInterface _workSpaceFactory;

	public ExecutionResultsImpl execute(ReportingTaskInterface task) throws ServiceException,RemoteException {
		//save generated code in task
		//execute the code
		//save log
		//save output if any
		UserContextInterface userContext = getLocalUserContext();
		List models = task.getModels();	
		int modelsSize = models.size();
		// One row per model in iterator order, with five columns always filled as input, output,
		// performance, test and train, matching the macro names passed below. An empty model list
		// gives a zero-row array.
		String [][] dsInfo = new String[modelsSize][5];
		
		String ids = "";
		String ods = "";
		String rds = "";
		String tds = "";
		String nds = "";
		int ndx = 0;
		Iterator iter = models.iterator();
		while (iter.hasNext()){
			com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface model = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)iter.next();
			ids = model.getDefaultScoringTaskInputTable(true);
			ods = model.getDefaultScoringTaskOutputTable(true);
			rds = model.getDefaultPerformanceTable(true);
			tds = model.getDefaultTestTable(true);
			nds = model.getDefaultTrainTable(true);
			
			dsInfo[ndx][0] = generateDataMacroCode(ids, "_MM_InputDS", "_MM_InputLib");
			dsInfo[ndx][1] = generateDataMacroCode(ods, "_MM_OutputDS", "_MM_OutputLib");
			dsInfo[ndx][2] = generateDataMacroCode(rds, "_MM_PerformanceDS", "_MM_PerformanceLib");
			dsInfo[ndx][3] = generateDataMacroCode(tds, "_MM_TestDS", "_MM_TestLib");
			dsInfo[ndx][4] = generateDataMacroCode(nds, "_MM_TrainDS", "_MM_TrainLib");
			ndx++;
		}
		
		// The data set macro rows are set on the task before generateCode runs, so moving this
		// call after it would change the state the code generator sees.
		task.setDSInfo(dsInfo);
		StringBuffer buf = new StringBuffer();
		buf.append(task.generateCode());
	// for the stored version, replace password with bogus password
		String code = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()),true) + buf.toString();
		((MMFolderInterface)task).addTextFile(new ReaderAdapter(new StringReader(code)),"taskCode.sas", true);
	// send executable version w/actual password
		code = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()),false)+buf.toString();
		ExecutionResultsImpl executionResults =  execute(code, true);
// for record keeping purposes, show the command, and store the log and list if not null
		((MMFolderInterface)task).addHistory(RB.getStringResource("execute.txt"), Message.format(RB.getResources(), "rmmi.execute.sas.code.fmt", ((MMFolderInterface) task).getName()));
		String sasLog = executionResults.getSASLog();
		String sasList = executionResults.getSASOutput();
		
		// The log and listing are stored only when non-empty; after a workspace failure both are
		// empty strings, so only the code and the history entry are recorded.
		if (sasLog != null && sasLog.length() > 0 ){
			((MMFolderInterface)task).addTextFile(new ReaderAdapter(new StringReader(executionResults.getSASLog())),"taskCode.log",true);
		}
		if (sasList != null && sasList.length() > 0 ){
			((MMFolderInterface)task).addTextFile(new ReaderAdapter(new StringReader(executionResults.getSASOutput())),"taskCode.lst",true);
		}

		return executionResults;
	}
		
	public String getUserDisplayName() throws ServiceException,RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		return userContext.getPerson().getDisplayName();
	}
	
	public String getUserPersonName() throws ServiceException,RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		IdentityInterface identity = userContext.getPerson();
		return identity.getName();
	}

	/**
	 * Execute SAS code in a new SAS Workspace session and close the session afterwards.
	 * @param code String containing the SAS code
	 * @param isListingNeeded boolean true to request the listing results
	 * @return ExecutionResults from the execution
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public ExecutionResultsImpl execute(
		String code,boolean isListingNeeded) throws ServiceException,RemoteException
	{
		// The session is closed whether or not the run reported errors, so results returned here
		// can no longer be used to submit more code.
		ExecutionResultsImpl results = executeWithSession(code, isListingNeeded);
		results.closeSession();
		return results;
	}


	/**
	 * Every failure while creating the workspace, submitting or flushing is caught and logged,
	 * never thrown; callers must check the error flags on the returned results. If workspace
	 * creation fails, the results carry a null workspace and language service, and the log and
	 * listing stay empty strings.
	 */
	public ExecutionResultsImpl executeWithSession(String code, boolean isListingNeeded) throws ServiceException,RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		// like execute, but the workspace session stays open in the results
		String withPassword = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()),false);
		
		String sasLog = "";
		String sasOut= "";
		boolean sasHasError = false;
		boolean workspaceHasError = false;
		StringBuffer buf = new StringBuffer();
		buf.append(withPassword);
		buf.append(code);
					
		WorkspaceServiceInterface workspace  = null;
		LanguageServiceInterface languageService = null;
		
		try
		{

			workspace = _workSpaceFactory.newWorkspaceByLogicalName(getLogicalWorkspaceServerName());	
			languageService = workspace.getLanguageService(null);

			// Submit the code
			SubmitType submit = new SubmitType();
			submit.setSourceLine(buf.toString());
			languageService.submit(submit);

			// Get the LOG
			
			FlushLinesInputType flushLinesRequest = new FlushLinesInputType();
			// Requesting Integer.MAX_VALUE lines asks for everything buffered so far, so a single
			// flush returns the whole log and the same request object is reused for the listing.
			flushLinesRequest.setNumLinesRequested(BigInteger.valueOf(Integer.MAX_VALUE));
			
			LinesResponseType linesResponse = null;
			linesResponse =
				languageService.flushLogLines(flushLinesRequest);
					
			// The log is flushed before the listing; if the log flush throws, the listing is never
			// read and sasOut stays empty.
			LogList log = new LogList(linesResponse);	
			sasLog = log.getLogText();
			sasHasError = log.containsErrors();	
			
			// Get the LIST
					
			linesResponse =
				languageService.flushListLines(flushLinesRequest);
			
	
			LogList list = new LogList(linesResponse);
			sasOut = list.getLogText();
									
		}
		catch (GeneralServiceExceptionHolder e)
		{
			workspaceHasError = true;
			logger.error("",e);
		}
		catch (IllegalArgumentExceptionHolder e)
		{
			workspaceHasError = true;
			logger.error("",e);
		}
		catch (MissingIdentityForDomainException e)
		{
			workspaceHasError = true;
			logger.error("",e);
		}
		catch (ConnectionExceptionHolder e)
		{
			workspaceHasError = true;
			logger.error("",e);
		}
		catch (Throwable t)
		{
			workspaceHasError = true;
			logger.error("",t);
		}
		// sasHasError reflects only errors found in the log text, while workspaceHasError reflects
		// a caught exception; the two are set independently.
		ExecutionResultsImpl results = 
			new ExecutionResultsImpl(workspace, languageService, sasLog, sasOut, sasHasError, workspaceHasError);	

		return results;
	}
	
	/**
	 * Retrieve OMR using its ID property
	 * @param id the universal unique identifier
	 * @return MetadataInterface corresponding to the specific object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public MetadataInterface getObjectByID(String id) throws RemoteException, ServiceException{
		
		UserContextInterface userContext = getLocalUserContext();
		ServerInterface server = locateAPServer(userContext);
		
		// Only the first match is used if several objects share the id; no match, or a null
		// result, raises an unchecked RuntimeException rather than a ServiceException.
		Filter filter = new Filter("Id",0,id);
		List<MetadataInterface> list = server.search(filter);
		if (list != null && list.size() >= 1){
			return list.get(0);
		}
		throw new RuntimeException("The object was not found!");
	}
	
	/**
	 * Publishes a project without a repository definition or parent folder.
	 * @param task the task to publish
	 * @throws com.ralnoro.services.ServiceException if something goes wrong
	 * @throws RemoteException a remote exception
	 * @return the new metadata interface
	 */
	public com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface task) throws com.ralnoro.services.ServiceException, RemoteException{
		
		return publish(task, null, null);
	}
	/**
	 * Copy an object from a repository and place in a bip path
	 * @param task
	 * @param repoDef
	 * @param bipParent
	 * @return MetadataInterface
	 * @throws com.ralnoro.services.ServiceException
	 * @throws RemoteException
	 */
	public com.ralnoro.services.information.metadata.MetadataInterface publish(final ProjectInterface task,
																		final RepositoryDef repoDef,
																		final FolderInterface bipParent) throws com.ralnoro.services.ServiceException, RemoteException{
		
		MetadataInterface obj = null;
		
		if (task == null){
			throw new IllegalArgumentException(ResourceBundleHandler.getRBString("rmmi.must.be.project.interface.txt",resourceBundleName));
		}
		UserContextInterface userContext = getLocalUserContext();
		final InformationServiceInterface info = getInformationService();
		
		PathUrl folderUrl = bipParent.getPathUrl();
		String target = "SBIP://"+folderUrl.getRepository()+folderUrl.getDisplayPath(); 

		String targetSBIP = target+"/"+task.getName()+"("+"MiningResults"+")";
		VersionInterface track = task.getDefaultScoringVersion();

		if (track == null){
			String msg = ResourceBundleHandler.getRBString("publish.error.nodefaulttrack.txt",resourceBundleName);
			throw new InformationException(msg);
		}
		com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface model = track.getChampionModel();	
		
		// Models whose score code type is "SAS Program", in any letter case, cannot be published
		// this way.
		if (model.getScoreCodeType().equalsIgnoreCase("SAS Program")){
			throw new InformationException(ResourceBundleHandler.getRBString("publish.info.sasprogrammodel.txt",resourceBundleName));
		}
		
		RepositoryInterface repo = null;
		if (repoDef != null){
			try {
				repo = info.connect(userContext, repoDef);
			} catch (ServiceException e) {
				// Only an authorization failure at the root of the exception is reported as
				// AuthorizationException; any other connect failure becomes InformationException.
				if (e.getRootException() instanceof com.ralnoro.analytics.modelmanager.core.AuthorizationException){
					throw new AuthorizationException(Message.format(ResourceBundleHandler.getRBString("modelrepo.warning.failed.to.connect.fmt.txt",resourceBundleName),
							repoDef.toString()));
				}
				throw new InformationException(Message.format(ResourceBundleHandler.getRBString("modelrepo.errors.failed.to.connect.fmt.txt", resourceBundleName),
																repoDef.toString()));
			}
		
			// A connection that returns no repository is treated as an authorization failure
			// rather than a general error.
			if (repo == null){
				throw new AuthorizationException(Message.format(ResourceBundleHandler.getRBString("modelrepo.warning.failed.to.connect.fmt.txt",resourceBundleName),
						repoDef.toString()));
			}
			
			if (!(repo instanceof OMIRepositoryInterface)){
				throw new InformationException(Message.format(ResourceBundleHandler.getRBString("rmmi.must.be.sas.repos.fmt.txt",resourceBundleName),repoDef.getName()));
			}
			obj = publishMTToOMR(task,(OMIRepositoryInterface) repo,false,targetSBIP);
		}else{
			// Without a repository definition, the parent folder's own repository is used as the
			// target.
			obj = publishMTToOMR(task,(OMIRepositoryInterface) bipParent.getRepository(),false,targetSBIP);
		}		
		// after success, attach to the appropriate bip folder
		
		if (bipParent != null){
			
			String name = task.getName();
			String type = obj.getType();
			
			try {
				// When an item with the same name and type already exists, nothing is added, but
				// the history entry is still written and the published object is still returned.
				if (!bipParent.hasDuplicate(name, type)){
					bipParent.addItem(obj);
					bipParent.update();
					bipParent.refresh();
				}
				
			} catch (ServiceException e) {
				// Pending changes are dropped before rethrowing, so a failed add or update does
				// not stay queued on the server for the next write.
				bipParent.getRepository().getServer().clearPendingChanges(true);	
				throw e;
				
			} 
			
			// write out history that the task was published
			String msg = Message.format(ResourceBundleHandler.getRBString("publish.info.attachfolder.txt",resourceBundleName),obj.getName(), targetSBIP);	
			task.addHistory(ResourceBundleHandler.getRBString("publish.txt",resourceBundleName), msg);
		}

		return obj;
	}

	/**
	 * Copy an object from a repository and place in a bip path
	 * @param model
	 * @param repoDef
	 * @param bipParent
	 * @return MetadataInterface
	 * @throws com.ralnoro.services.ServiceException
	 * @throws RemoteException
	 */
	synchronized public com.ralnoro.services.information.metadata.MetadataInterface publish(final com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface model,
																						final RepositoryDef repoDef,
																						final FolderInterface bipParent) throws com.ralnoro.services.ServiceException, RemoteException{
		return publish(model,repoDef,bipParent,"");
	}
	
	/**
	 * Publish a model, a reporting task or a version's champion model to a channel
	 * and record the outcome in the object's history.
	 * @param publishObject an object to be published if applicable
	 * @param channel
	 * @return ExecutionStatus the final status information.
	 * @throws ServiceException
	 * @throws RemoteException
	 * @throws ModelValidationException
	 * @throws IOException 
	 */
	public com.ralnoro.analytics.modelmanager.ExecutionStatus publish(
		MMFolderInterface publishObject, ChannelInterface channel, String desc, Map nameValues, boolean content) throws ServiceException,RemoteException, ModelValidationException, IOException 
	{
		com.ralnoro.analytics.modelmanager.ExecutionStatus status = null;
		try 
		{
			if (publishObject instanceof AnalyticalModelInterface){
				status = publishModelUseSas((AnalyticalModelInterface) publishObject, channel, desc, nameValues, content);
			}else if (publishObject instanceof ReportingTaskInterface){
				status = publishReportUseSas((ReportingTaskInterface) publishObject, channel, desc, nameValues, content);
			}else if (publishObject instanceof VersionInterface){
				// A version without a champion model leaves status null; the history then records
				// a failure, and null is returned to the caller.
				AnalyticalModelInterface model = ((VersionInterface) publishObject).getChampionModel();
				if (model != null){
					status = publishModelUseSas(model, channel, desc, nameValues, content);
				}
			}else 
				status  = new ExecutionStatus(ResourceBundleHandler.getRBString("publish.error.destination.txt",resourceBundleName),true);

			String msg = "";
			// The history entry is written for success and failure alike, including the unknown
			// object type case.
			if (status == null || status.hasError()){
				msg = Message.format(ResourceBundleHandler.getRBString("publish.error.log.txt",resourceBundleName),publishObject.getName(),channel.getName(),channel.getEntityURL());
			}else{
				msg = Message.format(ResourceBundleHandler.getRBString("publish.info.log.txt",resourceBundleName),publishObject.getName(),channel.getName(),channel.getEntityURL());			
			}
			publishObject.addHistory(ResourceBundleHandler.getRBString("publish.txt",resourceBundleName),msg);

			return status;
		} catch (TransportException e) {
			// Only the localized message of the transport failure is kept in the new
			// ServiceException.
			throw new ServiceException(e.getLocalizedMessage());
		}catch (ServiceException e) 
		{
			e.printStackTrace();
			throw e;
		}
	}

	public List<ChannelInterface> getChannels() throws ServiceException ,RemoteException{
		UserContextInterface userContext = getLocalUserContext();	
		try 
		{		
			OMIRepositoryInterface infoRepo = locateAPRepository(userContext);
			Filter filter = new Filter();
			filter.setType("ITChannel");

			List<ChannelInterface> rtnVal = infoRepo.search(filter);

			return rtnVal;
		} catch (ServiceException e) {
			e.printStackTrace();
			return new ArrayList<ChannelInterface>();
		}
	}
	/**
	 * getPersons returns the Person objects of the metadata repository
	 * @return List containing only the Person objects.
	 */
	@SuppressWarnings({
			"unchecked"
	})
	public List<PersonInterface> getPersons() throws RemoteException,com.ralnoro.services.ServiceException {
		return (List<PersonInterface>) getOMRList("Person");
	}
	
	/**
	 * return the members of the mdlmgrlcparticipantusage group
	 * @return {@link List} of {@link IdentityInterface} objects
	 */
	@SuppressWarnings({
			"unchecked","rawtypes"
	})
	public List<? extends IdentityInterface> getParticipants() throws com.ralnoro.services.ServiceException, RemoteException {
		UserContextInterface userContext = getLocalUserContext();
 		Filter filter = new Filter("Name", 0, "mdlmgrlcparticipantusage");
 		filter.setType("IdentityGroup");
 		RepositoryInterface repo = locateAPRepository(userContext);
 		List groups = repo.search(filter);
 		// Exactly one group with this name must exist; zero matches throw just as several do.
 		if (groups.size() != 1){
 			throw new com.ralnoro.services.ServiceException(Message.format(ResourceBundleHandler.getRBString("rmmi.more.than.one.group.fmt.txt",resourceBundleName),"mdlmgrlcparticipantusage", groups.size()));
 		}
 		
 		IdentityGroupInterface role = (IdentityGroupInterface)groups.get(0);
 		List<IdentityInterface> members = role.getMembers();
 		return members;
	}
	
	public List<String> getModelAlgorithms() throws RemoteException, ServiceException {
		return UUIDInfoImpl.getInstance().getModelAlgorithms();
	}
	
	public List<String> filterParticipantsOnType(List<String> participants, String type) throws com.ralnoro.services.ServiceException, RemoteException{
		
		UserContextInterface userContext = getLocalUserContext();
 		// Only the exact string "Approvers" selects the approver group; any other type, including
 		// null, selects the assignee group.
 		Filter filter = new Filter("Name", 0, "Approvers".equals(type) ? "mdlmgrlcapproverusage" : "mdlmgrlcassigneeusage");
 		filter.setType("IdentityGroup");
 		RepositoryInterface repo = locateAPRepository(userContext);
 		List groups = repo.search(filter);
 		if (groups.size() != 1){
 			throw new com.ralnoro.services.ServiceException(Message.format(ResourceBundleHandler.getRBString("rmmi.more.than.one.group.fmt.txt",resourceBundleName),"Approvers".equals(type) ? "mdlmgrlcapproverusage" : "mdlmgrlcassigneeusage", groups.size()));
 		}
 		
 		List<String> rtnVal = new ArrayList<String>();
 		IdentityGroupInterface role = (IdentityGroupInterface)groups.get(0);
 		List<IdentityInterface> members = role.getMembers();
 		// The result follows the group's member order, not the order of the given participants. A
 		// name listed several times is added once per matching member.
 		for (IdentityInterface identity: members){
 			for (String name : participants){
 				if (name.equals(identity.getName())){
 					rtnVal.add(name);
 					break;
 				}
 			}
 		}
 		
 		// When no participant belongs to the group, the original list is returned unfiltered
 		// rather than an empty one.
 		if (rtnVal.isEmpty()){
 			return participants;
 		}
		
		return rtnVal;
	}

	/**
	 * getIdentityGroups returns the IdentityGroup objects of the metadata repository.
	 * @return List of IdentityGroup objects.
	 * @throws RemoteException
	 * @throws com.ralnoro.services.ServiceException if something goes wrong
	 */
	@SuppressWarnings({
			"unchecked"
	})
	public List<IdentityGroup> getIdentityGroups() throws RemoteException, com.ralnoro.services.ServiceException {
		
 		return (List<IdentityGroup>) getOMRList("IdentityGroup");
 		
	}
	/**
	 * Always returns an empty string; the user's names come from getUserDisplayName and
	 * getUserPersonName.
	 */
	public String getUserName() {
		return "";
	}
	
	/**
	 * take a list of names and try to find a corresponding user
	 * in the SAS repository
	 * @param names
	 * @throws RemoteException
	 * @return list of names that are not found in the repository
	 */
	public List<String> validateParticipants(List names) throws RemoteException
	{
		ArrayList<String> rtnVal = new ArrayList<String>();
		
		List persons = null;
		List identityGroups = null;
		
		try {
			persons = getPersons();
			identityGroups = getIdentityGroups();
		} catch (com.ralnoro.services.ServiceException e) {
		}
		
		// Name matching is exact and case-sensitive because the set uses String natural ordering.
		TreeSet pSorted = new TreeSet();
		TreeSet igSorted = new TreeSet();
		
		Iterator iter = persons.iterator();
		while (iter.hasNext())
		{
			OMRPerson person = (OMRPerson) iter.next();
			pSorted.add(person.getName());
		}
		
		iter = identityGroups.iterator();
		while (iter.hasNext())
		{
			OMRIdentityGroup identityGroup = (OMRIdentityGroup) iter.next();
			// Group names are added to the same set as person names, so both kinds of name satisfy
			// the first check below.
			pSorted.add(identityGroup.getName());
		}
		
		String pName = null;
		iter = names.iterator();
		while (iter.hasNext())
		{
			pName = (String) iter.next();
			if (pSorted.contains(pName))
				;
			else if (igSorted.contains(pName))
				;
			else
				rtnVal.add(pName);
		}
		
		// Returns null, not an empty list, when every name was found.
		if (rtnVal.size() < 1)
			return null;
		else
			return rtnVal;
	}
	
	public com.ralnoro.services.information.metadata.MetadataInterface createOMRObject(String name, String type) throws com.ralnoro.services.ServiceException,RemoteException {
		
		try {
			if ("Column".equalsIgnoreCase(type)){
				return createColumn(name);
			}else if ("PhysicalTable".equalsIgnoreCase(type)){
				PhysicalTableInterface pti = createPhysicalTable(name);
				PhysicalTableAttributes pta = pti.getPhysicalTableAttributes();
				// A table that already has a non-empty SAS table name is returned as created;
				// otherwise the given name is set as the SAS table name, and the table is added to
				// the repository and written.
				if (null != pta.getSasTableName() && !"".equals(pta.getSasTableName()))
					return pti;
				else{
					pta.setSasTableName(name);
					pti.setPhysicalTableAttributes(pta);
					getOMIRepository().addEntity(pti);
					pti.update();
				}
				return pti;
			}else{
				OMIRepositoryInterface repos = getOMIRepository();
				return repos.newMetadata(null, name, type);
			}
		}catch (com.ralnoro.services.ServiceException e) {
			e.printStackTrace();
			throw e;
		} 
	}	
	
	/**
	 * for a given PhysicalTableInterface object, find the corresponding SAS table
	 * by searching for SASLibraries
	 * @param table the physical table object
	 * @return string array containing the libref code and the qualified table name
	 * @throws com.ralnoro.services.ServiceException
	 * @throws RemoteException
	 */

	public String[] getPhysicalTableData(PhysicalTableInterface table) throws com.ralnoro.services.ServiceException,RemoteException {

		SASLibraryInterface sasLib = getSASLibraryInterface(table);
		// Returns null when no SAS library is found for the table, so callers must check before
		// indexing the array.
		if (sasLib == null)
			return null;
		else
		{
			// The library is refreshed before its libref code is generated, so the code uses the
			// current repository state.
			sasLib.refresh();
			String code = sasLib.generateLibref();

			//then check to see if the user explicitly provided a dataset name.  
			//if not, use the name of the physical table.
			String sasTableName = table.getPhysicalTableAttributes().getSasTableName();
			String tableName = ""; 
			// An explicit SAS table name takes precedence over the metadata name. For a libref of
			// MMLIB and a SAS table name of SCORES, this gives "MMLIB.SCORES"; a null or empty SAS
			// table name gives "MMLIB." followed by the table's name.
			if (sasTableName != null && !sasTableName.isEmpty())
				tableName = sasLib.getLibref() + "." + sasTableName;
			else
				tableName = sasLib.getLibref() + "." + table.getName();
			
			// Element 0 is the libref code and element 1 is the libref-qualified table name.
			return new String[]{code, tableName};
		}
	}

}
