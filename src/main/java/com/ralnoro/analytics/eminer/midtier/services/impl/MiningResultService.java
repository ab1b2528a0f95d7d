/*
 * Runs mining-result operations in two ways: through a SAS workspace, and through the metadata
 * information service. getMiningResultsWS submits SAS code, parses the miningResultList.xml work
 * file it reads back, and then downloads each result's spk package to a temporary file to attach
 * notes, tables and score code. deleteMiningResultWS submits one delete per id. The lookup,
 * rename, deregister and register methods work through _localInfoService, using user contexts
 * derived from the current SecurityContext key and the injected session and user services. Every
 * service reference comes from a setter and must be set before these methods run. Failures are
 * logged and turned into MiningResultExceptionHolder through EMExceptionHelper.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.api.resultPackage.MiningResultPackage;
import com.ralnoro.analytics.eminer.midtier.api.resultPackage.MiningResultTableProvider;
import com.ralnoro.analytics.eminer.midtier.api.resultPackage.MiningResultTableProviderImpl;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultIds;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningResultHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.ModelRepositoryHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.SecurityContextHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.MiningResultsListParser;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.InputStream;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Holds only injected service references and no per-call state. Each public method builds its own
 * workspace or user contexts, so calls do not depend on one another's order.
 */
public class MiningResultService extends MiningService implements MiningResultServiceInterface {

	private static Logger _log = Logger.getLogger(MiningResultService.class);
	/**
	 * Metadata store that is searched by Id and passed to MiningResultHelper for listing, path
	 * lookup and registration.
	 */
	private InformationServiceInterface _localInfoService;
	private UserServiceInterface _localUserService;
	private SessionServiceInterface _localSessionService;
	/**
	 * Resolves the caller's session from the SecurityContext key. Some methods pass _securedUser
	 * along with the key, and others pass only the key.
	 */
	private SessionServiceInterface _remoteSessionService;
	/**
	 * Passed to SecurityContextHelper and to the two-argument getSessionContext in
	 * getRemoteUserContext.
	 */
	private UserContextInterface _securedUser;
	/**
	 * Used to open every MiningSASWorkspace and handed to each MiningResult created by
	 * getMiningResult.
	 */
	private WorkspaceFactoryServiceInterface _workspaceFactoryService;
	/**
	 * Used to open a binary stream onto spk files in the workspace. When it is null, addEMNotes
	 * treats each spk file name as a local path instead of downloading the file.
	 */
	private StreamFactoryServiceInterface _streamFactoryService;
	

	public MiningResultService() {
		super();
	}

	public InformationServiceInterface getLocalInfoService() {
		return _localInfoService;
	}

	public void setLocalInfoService(InformationServiceInterface infoService) {
		_localInfoService = infoService;
	}

	public UserServiceInterface getLocalUserService() {
		return _localUserService;
	}

	public void setLocalUserService(UserServiceInterface userService) {
		_localUserService = userService;
	}

	public SessionServiceInterface getLocalSessionService() {
		return _localSessionService;
	}

	public void setLocalSessionService(SessionServiceInterface sessionService) {
		_localSessionService = sessionService;
	}

	public SessionServiceInterface getRemoteSessionService() {
		return _remoteSessionService;
	}

	public void setRemoteSessionService(SessionServiceInterface sessionService) {
		_remoteSessionService = sessionService;
	}

	public UserContextInterface getSecuredUser() {
		return _securedUser;
	}

	public void setSecuredUser(UserContextInterface user) {
		_securedUser = user;
	}

	public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
		return _workspaceFactoryService;
	}

	public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface factoryService) {
		_workspaceFactoryService = factoryService;
	}
	
	
	public StreamFactoryServiceInterface getStreamFactoryService() {
		return _streamFactoryService;
	}

	public void setStreamFactoryService(StreamFactoryServiceInterface factoryService) {
		_streamFactoryService = factoryService;
	}


	@Override
	public MiningResultInterface getMiningResult(MiningProjectPath miningProjectPath) {
		// The factory is set before init is called. No workspace is opened or closed in this
		// method.
		MiningResult miningResult = new MiningResult();
		miningResult.setWorkspaceFactoryService(_workspaceFactoryService);
		miningResult.init(miningProjectPath);
		return miningResult;
	}
	
	
	@Override
	public MiningResultsDTO getMiningResultsWS(MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder {
		_log.debug("Enter getMiningResultsWS");
		MiningSASWorkspace workspace = null;
		try {
			workspace = getMiningSASWorkspace(miningProjectPath);
			final SubmitLinesType submitLines = new SubmitLinesType();
			// The helper fills submitLines with the code that lists the project's results. The log
			// line below prints the list of source lines.
			MiningResultHelper.prepareSubmitGetMiningResults(submitLines, miningProjectPath);
			_log.debug("MiningResultService getMiningResultsWS submitLines : " + submitLines.getSourceLine().toString());
			// Any non-blank EMEXCEPTIONSTRING macro variable returned by the submit throws here,
			// so the XML is read only after a clean submit. That exception is not caught below and
			// reaches the caller unchanged.
			checkEMExceptionString(workspace.submitSASCode(submitLines));
			// Reads the work file as UTF-8, locating it with the project's separator.
			StringBuffer sb = workspace.readWorkFile("miningResultList.xml", miningProjectPath.getSeparator(), "UTF-8");
			_log.debug("System server info : " + sb.toString());
			MiningResultsListParser mrsParser = new MiningResultsListParser();
			MiningResultsDTO mrs = mrsParser.parse(sb);
			// Runs while the workspace is still open, because addEMNotes streams each spk file out
			// of it. The finally block closes the workspace only after this call returns.
			this.addEMNotes(mrs, workspace);
			return mrs;
		} catch (GeneralServiceExceptionHolder e) {
			_log.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "GeneralServiceException");
		} catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e) {
			_log.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			_log.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IllegalArgumentException");
		} catch (ParserConfigurationException e) {
			_log.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ParserConfigurationException");
		} catch (SAXException e) {
			_log.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "SAXException");
		} catch (IOException e) {
			_log.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IOException");
		} catch (MissingIdentityForDomainException e) {
			_log.error("getMiningResultsWS : " + e.getMessage());
			// For identity and connection failures only a message string is passed on, not the
			// exception itself.
			throw EMExceptionHelper.getMiningResultException(e.getMessage(), "MissingIdentityForDomainException");
		} catch (ConnectionExceptionHolder e) {
			_log.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getExceptionType().getMessage(), "ConnectionExceptionHolder");
		} finally {
			// Close errors are printed and swallowed so they cannot replace the returned list or
			// the exception already being thrown.
			try {
				if (workspace != null)
					workspace.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	
	/** The folder's mining result of that id (ids compared ignoring case), with its notes and tables; null if none. */
	@Override
	public MiningResultDTO getMiningResultWSWithEMNote(String miningResultId, MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder {
		// Builds the full list, including a download of every package, in order to return one
		// entry. If ids repeat, the first case-insensitive match in list order wins.
		for (MiningResultDTO mr : getMiningResultsWS(miningProjectPath).getMiningResult()) {
			if (mr.getId().equalsIgnoreCase(miningResultId))
				return mr;
		}
		return null;
	}

	@Override
	public MiningResultsDTO getMiningResults(String projectId) throws MiningResultExceptionHolder {
		_log.debug("enter getMiningResults");
		printSecurityContext();

		// Two contexts are needed: a local one from SecurityContextHelper and a remote one from
		// the caller's session. Both are handed to the helper search.
		SecurityContextHelper securityContextHelper = null;
		UserContextInterface uciLocal = null;
		UserContextInterface uciSecured = null;
		try {
			securityContextHelper = new SecurityContextHelper(getRemoteSessionService(),
			        getLocalSessionService(), getLocalUserService(), getSecuredUser(), false);
			uciLocal = securityContextHelper.getLocalUserContext();
			uciSecured = this.getRemoteUserContext();		
		} catch(Exception e){
			e.printStackTrace();
			throw EMExceptionHelper.getMiningResultException(e);
		}
		
		// Sits outside the try, so only the helper's own declared MiningResultExceptionHolder can
		// escape from this call.
		MiningResultsDTO mrs = MiningResultHelper.getMiningResults(_localInfoService, uciLocal, uciSecured);
		return mrs;
	}

	@Override
	public MiningResultDTO getMiningResultByMetadataPath(String sbipPath) throws MiningResultExceptionHolder {
		
		
		SecurityContextHelper securityContextHelper = null;
		UserContextInterface uciLocal = null;
		UserContextInterface uciSecured = null;
		try {
			securityContextHelper = new SecurityContextHelper(getRemoteSessionService(),
			        getLocalSessionService(), getLocalUserService(), getSecuredUser(), false);
			uciLocal = securityContextHelper.getLocalUserContext();
			uciSecured = this.getRemoteUserContext();		
		} catch(Exception e){
			e.printStackTrace();
			throw EMExceptionHelper.getMiningResultException(e);
		}
		
		// Same context setup as getMiningResults; here the helper looks up a single result by the
		// given metadata path.
		MiningResultDTO mr = MiningResultHelper.getMiningResultByMetadataPath(_localInfoService, uciLocal, uciSecured, sbipPath);
		
		return mr;
	}

	

	@Override
	public MiningResultDTO getMiningResultById(String mrId) throws MiningResultExceptionHolder {
		final SecurityContext secContext = SecurityContextHolder.getSecurityContext();
		MiningResultDTO mr = null;
		try {
			// Uses the key-only form of getSessionContext, unlike getRemoteUserContext, which also
			// passes _securedUser.
			final SessionContextInterface remoteSessionContext = _remoteSessionService.getSessionContext(secContext.getKey());
			UserContextInterface uci = remoteSessionContext.getUserContext();
			Filter filter = new Filter("Id",0,mrId);
			// Searches the metadata store for objects whose Id attribute matches mrId.
			List mrList = _localInfoService.search(uci, filter);
			// Only exactly one hit builds a DTO. Zero or several hits leave mr null, and null is
			// returned without an error.
			if (mrList.size() ==1){
				EMMiningResultInterface emmr = (EMMiningResultInterface)mrList.get(0);
				mr = MiningResultHelper.getMiningResultDTO(emmr);
				// Adds repository details for the caller's user context to the DTO built from the
				// metadata object.
				MiningResultHelper.addMiningResultRepoInfo(mr, uci);
			}
		} catch (RemoteException e) {
			_log.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "RemoteException");
		} catch (ServiceException e) {
			_log.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ServiceException");
		} catch (ClassCastException e){
			_log.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ClassCastException");
		} catch (IndexOutOfBoundsException e){
			_log.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IndexOutOfBoundsException");
		} catch(Exception e){
			_log.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage());
		}
		return mr;
	}

	@Override
	public void renameMiningResult(String mrId, String newName) throws MiningResultExceptionHolder {
		final SecurityContext secContext = SecurityContextHolder.getSecurityContext();
		try {
			final SessionContextInterface remoteSessionContext = _remoteSessionService.getSessionContext(secContext.getKey());
			UserContextInterface uci = remoteSessionContext.getUserContext();
			Filter filter = new Filter("Id",0,mrId);
			List mrList = _localInfoService.search(uci, filter);
			// When there is not exactly one match, nothing changes and the method returns
			// normally.
			if (mrList.size() ==1){
				EMMiningResultInterface emmr = (EMMiningResultInterface)mrList.get(0);
				// setName is followed by update() on the same object. Without update() only the
				// in-memory object would hold the new name.
				emmr.setName(newName);
				emmr.update();
			}
		} catch (RemoteException e) {
			_log.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "RemoteException");
		} catch (ServiceException e) {
			_log.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ServiceException");
		} catch (ClassCastException e){
			_log.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ClassCastException");
		} catch (IndexOutOfBoundsException e){
			_log.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IndexOutOfBoundsException");
		} catch(Exception e){
			_log.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage());
		}
		

	}

	@Override
	public void deregisterMiningResult(String mrId) throws MiningResultExceptionHolder {
		final SecurityContext secContext = SecurityContextHolder.getSecurityContext();
		try {
			final SessionContextInterface remoteSessionContext = _remoteSessionService.getSessionContext(secContext.getKey());
			UserContextInterface uci = remoteSessionContext.getUserContext();
			Filter filter = new Filter("Id",0,mrId);
			List mrList = _localInfoService.search(uci, filter);
			// A missing or ambiguous id is a silent no-op, as in renameMiningResult.
			if (mrList.size() ==1){
				EMMiningResultInterface emmr = (EMMiningResultInterface)mrList.get(0);
				// delete() is followed by update() on the same object, in that order.
				emmr.delete();
				emmr.update();
			}
		} catch (RemoteException e) {
			_log.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "RemoteException");
		} catch (ServiceException e) {
			_log.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ServiceException");
		} catch (ClassCastException e){
			_log.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "ClassCastException");
		} catch (IndexOutOfBoundsException e){
			_log.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IndexOutOfBoundsException");
		} catch(Exception e){
			_log.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage());
		}
	}

	@Override
	public void registerMiningResult(MiningProjectPath miningProjectPath,
			MiningResultDTO mr, MiningResultRegisterAttribute registerAttribute) throws MiningResultExceptionHolder {
		_log.debug("enter RegisteMiningResult");
		printSecurityContext();

		SecurityContextHelper securityContextHelper = null;
		UserContextInterface uciLocal = null;
		UserContextInterface uciSecured = null;
		try {
			securityContextHelper = new SecurityContextHelper(getRemoteSessionService(),
			        getLocalSessionService(), getLocalUserService(), getSecuredUser(), false);
			uciLocal = securityContextHelper.getLocalUserContext();
			uciSecured = this.getRemoteUserContext();		
		} catch(Exception e){
			_log.error("registerMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e);
		}
		
		/*
		Try putting spk file to webdav location if provided
		 */
		 
		boolean webdavAdded = false;
		// A null or blank attribute value yields null, which skips the upload section and
		// registers the result without a package file name.
		String webdavurl = getWebdavUrl(registerAttribute.getWebDavUrl());
		_log.debug("+++++++++++++++ webdavurl : " + webdavurl);
		if (webdavurl != null){
			MiningSASWorkspace workspace = null;
			File file = null;
			// Copies the spk file out of the workspace into a temporary file, then uploads it with
			// the principal and credential of the caller's first identity.
			try {
				workspace = getMiningSASWorkspace(miningProjectPath);
				file = getSPKFileToLocal(workspace, mr.getSpkFileName());
				List identities = getRemoteUserContext().getIdentities();
				// An empty identity list throws IndexOutOfBoundsException here, and a non-identity
				// entry throws ClassCastException. Both are mapped by the catches below.
				UserIdentityInterface identity = (UserIdentityInterface)identities.get(0);
				String userid = (String)identity.getPrincipal();
				String password = (String)identity.getCredential();
				webdavAdded = MiningResultHelper.addSpkFileToWebDav(file, mr.getSpkFileName(), 
						webdavurl, mr.getId(),
						userid, password);
				_log.debug("Added to webdav : " + webdavAdded);
				
			} catch (RemoteException e) {
				_log.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "RemoteException");
			} 
			catch (ClassCastException e){
				_log.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "ClassCastException");
			} catch (IndexOutOfBoundsException e){
				_log.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "IndexOutOfBoundsException");
			} catch (ConnectionExceptionHolder e) {
				_log.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "ConnectionExceptionHolder");
			} catch (GeneralServiceExceptionHolder e) {
				_log.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "GeneralServiceException");
			} catch (IllegalArgumentExceptionHolder e) {
				_log.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "IllegalArgumentException");
			} catch (MissingIdentityForDomainException e) {
				_log.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "MissingIdentityForDomainException");
			} catch (IOException e) {
				_log.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e, "IOException");
			} catch(Exception e){
				e.printStackTrace();
			} finally{
				if (file != null)
					file.delete();
				if (workspace != null){
					try {
						workspace.close();
					} catch(Exception ex){
						_log.debug(ex);
					}
				}
			}
			
		}
		
		// Only on a reported upload success is the stored name set, as the base URL, then the id,
		// then "_miningresult.spk". For example, base "dav/" and id "42" give
		// "dav/42_miningresult.spk".
		if (webdavAdded){
			mr.setWebDavFileName(webdavurl + mr.getId() + "_" +  "miningresult.spk");
		}
		
		// Registration happens whether or not the upload ran or succeeded. Its exceptions
		// propagate as declared.
		MiningResultHelper.registerMiningResult(_localInfoService, uciLocal, uciSecured, mr, registerAttribute);
		
	}
	
	/**
	 * Returns null for null or all-blank input, and otherwise makes sure there is one trailing
	 * slash: "dav" becomes "dav/" and "dav/" is kept. Non-blank input is not trimmed, so
	 * surrounding spaces remain.
	 */
	private String  getWebdavUrl(String webdavUrl){
		String result = null;
		if (webdavUrl == null || webdavUrl.trim().length() == 0){
			result = null;
		} else if (!webdavUrl.endsWith("/")){
			result = webdavUrl + "/";
		} else {
			result = webdavUrl;
		}
		return result;
	}
	
	
	/**
	 * Logging only. A missing security context is reported at error level but does not stop the
	 * caller.
	 */
	private void printSecurityContext() {
		final SecurityContext secContext = SecurityContextHolder.getSecurityContext();
		if(secContext == null) {
			_log.error("ERROR - no security context found");
		} else {
			_log.debug("Security Context Key: " + secContext.getKey());
			_log.debug("Security Context Id: " + secContext.getId());
			_log.debug("Security Context Name: " + secContext.getName());
		}
	}
	
	private UserContextInterface getRemoteUserContext() throws Exception {
		final SecurityContext secContext = SecurityContextHolder.getSecurityContext();
		// Passes _securedUser together with the key. A null session context becomes a checked
		// Exception, which the callers wrap.
		final SessionContextInterface remoteSessionContext = _remoteSessionService.getSessionContext(getSecuredUser(), secContext.getKey());
		if(remoteSessionContext == null) {
			throw new Exception("Failed to obtain remote session context from security context.");
		}
		final UserContextInterface remoteUserContext = remoteSessionContext.getUserContext();
		return remoteUserContext;
	}

	@Override
	public void deleteMiningResultWS(MiningProjectPath miningProjectPath,
			MiningResultIds miningResultIds) throws MiningResultExceptionHolder {
		_log.debug("Enter deleteMiningResultsWS");
		MiningSASWorkspace sas = null;
		try {
			// The workspace is opened once and shared by the load submit and every per-id delete
			// submit.
			sas = getMiningSASWorkspace(miningProjectPath);
			SubmitLinesType submitLines = new SubmitLinesType();
			// The project load macro is submitted and checked before any delete, so a failure
			// there means no deletes are attempted.
			MiningResultHelper.addProjectLoadMacro(submitLines);
			_log.debug("MiningResultService deleteMiningResultsWS load macro submitLines : " + submitLines.getSourceLine().toString());
			MacroVariables mvs = sas.submitSASCode(submitLines);
			checkEMExceptionString(mvs);
			List<String> ids = miningResultIds.getMiningResultIds();
			//delete mining result one by one
			for (String id: ids){
				submitLines = new SubmitLinesType();
				MiningResultHelper.prepareSubmitDeleteMiningResultsWS(submitLines, miningProjectPath);
				// Appends the final argument line to the helper's lines; the id goes through
				// quoteMacroValue first.
				submitLines.getSourceLine().add("miningresultid="+quoteMacroValue(id)+");");
				_log.debug("MiningResultService deleteMiningResultsWS submitLines : " + submitLines.getSourceLine().toString());
				mvs = sas.submitSASCode(submitLines);
				checkEMExceptionString(mvs);
			}

		} catch (GeneralServiceExceptionHolder e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IllegalArgumentException");
		} catch (MissingIdentityForDomainException e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage(), "MissingIdentityForDomainException");
		} catch( ConnectionExceptionHolder e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getExceptionType().getMessage(), "ConnectionExceptionHolder");
		} finally {
			try {
				if (sas != null)
					sas.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	
	
	/**
	 * Wraps the value in the SAS %nrstr function so macro triggers in an id are not resolved.
	 * Unmatched quotes and parentheses must be marked inside %nrstr, so each %, quote and
	 * parenthesis gets a % prefix. For example, a(b becomes %nrstr(a%(b) and an empty string
	 * becomes %nrstr(). Null input returns null.
	 */
	private static String quoteMacroValue(String value) {
		if (value == null)
			return null;
		StringBuilder quoted = new StringBuilder("%nrstr(");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '%' || c == '\'' || c == '"' || c == '(' || c == ')')
				quoted.append('%');
			quoted.append(c);
		}
		return quoted.append(')').toString();
	}
	
	private MiningSASWorkspace getMiningSASWorkspace(MiningProjectPath projectPath)
			throws ConnectionExceptionHolder, GeneralServiceExceptionHolder,
			IllegalArgumentExceptionHolder, MissingIdentityForDomainException {
		// The project's server-logging flag is passed when the workspace is built.
		final MiningSASWorkspace sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
        sas.init(_workspaceFactoryService, projectPath.getWorkspaceName(), null);
        try {
            // Runs after init, because it needs the connected workspace to set up the server path,
            // project name and init code.
            sas.initProjectEnvironment(projectPath.getServerPath(), projectPath.getName(), projectPath.getServerInitCode());
        } catch (GeneralServiceExceptionHolder e) {
            try {
                sas.close();
            } catch (Exception ex) {
                _log.debug(ex);
            }
            throw e;
        }
		return sas;
	}
	
	/*
	 * At this stage all mining results have the attributes populated, we can add more information (notes) to it.
	 */
	private void addEMNotes(MiningResultsDTO mrs, MiningSASWorkspace workspace){
		Iterator<MiningResultDTO> mrIterator = mrs.getMiningResult().iterator();
		File localSpk = null;
		while (mrIterator.hasNext()){
			
			MiningResultDTO mr = mrIterator.next();
			String spkfilename = mr.getSpkFileName();
			try {
				// With no stream factory, the spk file name is used directly as a local path.
				// Otherwise the file is downloaded to a temporary copy.
				if (_streamFactoryService ==null)
					localSpk = new File(spkfilename);
				else
					localSpk = this.getSPKFileToLocal(workspace, spkfilename);
				_log.debug("MiningResultService addEMNotes localspk name : " + localSpk.getAbsolutePath());
				MiningResultPackage mrp = new MiningResultPackage(localSpk.getAbsolutePath());
				// Each note becomes a NameValuePair appended to the DTO's existing emNotes list,
				// which is not cleared first.
				Map<String, String> emNotes = ModelRepositoryHelper.getEMNotes(mrp,mr);
				Set<Map.Entry<String, String>> emNotesEntrySet = emNotes.entrySet();
				Iterator<Map.Entry<String, String>> emNotesIterator = emNotesEntrySet.iterator();
				while (emNotesIterator.hasNext()){
					Map.Entry<String, String> entry = emNotesIterator.next();
					String noteName = entry.getKey();
					String notes = entry.getValue();
					NameValuePair nv = new NameValuePair();
					nv.setName(noteName);
					nv.setValue(notes);
					mr.getEmNotes().add(nv);
				}
				/*
				 * Add Input, Target, Output and Training tables
				 */
				MiningResultTableProvider mrProvider = new MiningResultTableProviderImpl();
				mr.setInputTableString(mrProvider.getInputTable(mrp));
				mr.setOutputTableString(mrProvider.getOutputTable(mrp));
				mr.setTargetTableString(mrProvider.getTargetTable(mrp));
				mr.setTrainingTableString(mrProvider.getTrainingTable(mrp));
				mr.setScoreCode(mrProvider.getStringList(mrp.getSasScoreCode()));
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Only downloaded temporary copies are deleted. A file used in place because there
				// is no stream factory is never removed.
				if (_streamFactoryService != null && localSpk != null)
					localSpk.delete();
			}
		}
	}
	
	
	/**
	 * Streams a workspace file into a new temporary "sasem...spk" file and returns it. The caller
	 * owns the returned file and must delete it. The stream key is opened before the try block.
	 */
	private File getSPKFileToLocal(MiningSASWorkspace workspace, String filename) throws GeneralServiceExceptionHolder, IOException{
		byte[] buf = null;
		int len = 0;

		String streamKey = workspace.openBinaryStream(filename, null, StreamOpenModeType.READ);
		BinaryStreamServiceInterface streamInterface = this._streamFactoryService.retrieveBinaryStream(streamKey);
		InputStream in = new InputStream(streamInterface);

		File tempSpk = null;
		FileOutputStream fileOutputStream = null;

		boolean copied = false;
		try {
			tempSpk = File.createTempFile("sasem", ".spk");	
			_log.debug("Temp spk file location : " + tempSpk.getAbsolutePath());
			
			fileOutputStream = new FileOutputStream(tempSpk);
			buf = new byte[2048];

			// read returns -1 at end of stream. Each pass writes only the len bytes read, so 5000
			// bytes go out as 2048, 2048 and 904.
			while ((len = in.read(buf)) != -1) {
				fileOutputStream.write(buf, 0, len);
			}

			// Closed and set to null on success so the finally block does not close it again.
			// copied is set only after the whole copy has finished.
			fileOutputStream.close();
			fileOutputStream = null;
			copied = true;
		} finally {
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (IOException e) {
				_log.debug(e);
			}
			// A partial copy is removed whenever the copy did not finish, so callers never receive
			// a truncated file.
			if (!copied && tempSpk != null)
				tempSpk.delete();
			// The nested finally makes sure the workspace stream is closed even if closing the
			// input stream throws.
			try {
				in.close();
			} finally {
				workspace.closeStream(streamKey);
			}
		}
		return tempSpk;		
	}
	
	/**
	 * Null macro variables, a null list and an empty list all return quietly. Otherwise, the first
	 * EMEXCEPTIONSTRING variable (name matched ignoring case) whose value is not blank throws,
	 * using that value as the message; blank values are skipped.
	 */
	private void checkEMExceptionString(MacroVariables mvs) throws MiningResultExceptionHolder {
		if (mvs == null)
			return;
		if (mvs.getVariable() == null)
			return;
		
		List<NameValuePair> nvList = mvs.getVariable();
		if (nvList.size() == 0)
			return;
		Iterator<NameValuePair> iterator = nvList.iterator();
		while (iterator.hasNext()){
			NameValuePair nv = iterator.next();
			if ("EMEXCEPTIONSTRING".equalsIgnoreCase(nv.getName())){
				String emException = nv.getValue();

				if (emException != null && emException.trim().length()>0){
					throw EMExceptionHelper.getMiningResultException(nv.getValue(), "EMEXCEPTIONSTRING");
				}
			}
		}
	}
}
