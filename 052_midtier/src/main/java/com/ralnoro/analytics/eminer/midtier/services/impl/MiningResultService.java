/*
 * Serves mining-result operations for a project in two ways: metadata lookups and updates through
 * the injected information service under the caller's user context, and server-side work through a
 * MiningSASWorkspace opened for each call. Workspace routes open a workspace with
 * getMiningSASWorkspace and submit generated code lines. They then read the output back, either as
 * an XML list file parsed into DTOs or as a package file streamed to a local temp file, and close
 * the workspace in a finally block. The user context is built from the Spring Security context of
 * the calling thread, so public methods must run on a thread that carries it. Failures are logged
 * and rethrown as MiningResultExceptionHolder through EMExceptionHelper, usually with a label
 * naming the caught type.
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
import com.ralnoro.analytics.eminer.midtier.services.xml.MiningResultsListParser;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.xml.sax.SAXException;

public class MiningResultService extends MiningService implements
		MiningResultServiceInterface {

	/**
	 * Static and shared by all instances; every public method logs through it.
	 */
	private static Logger logger = Logger.getLogger(MiningResultService.class);
	/**
	 * Turns the current security context into a local session; getUserContext cannot work until
	 * this is set.
	 */
	private UserSessionFactory _userSessionFactory;
	private InformationServiceInterface _localInfoService;
	private WorkspaceFactoryServiceInterface _workspaceFactoryService;
	/**
	 * May be left null: addEMNote then treats the package file name as a local path instead of
	 * streaming the file from the workspace.
	 */
	private StreamFactoryServiceInterface _streamFactoryService;

	/**
	 * Reads the SecurityContext bound to the current thread, asks the session factory for the
	 * matching local session and returns that session's user context. Every metadata method calls
	 * this first, and a RemoteException from the lookup propagates to the caller, which wraps it.
	 */
	private UserContextInterface getUserContext() throws RemoteException {
		SecurityContext secContext = SecurityContextHolder.getContext();
		SessionContextInterface localContext = _userSessionFactory.getLocalSession(secContext);
		UserContextInterface uci = localContext.getUserContext();
		return uci;
	}

	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		_userSessionFactory = userSessionFactory;
	}

	public void setLocalInfoService(InformationServiceInterface localInfoService) {
		_localInfoService = localInfoService;
	}

	public void setWorkspaceFactoryService(
			WorkspaceFactoryServiceInterface workspaceFactoryService) {
		_workspaceFactoryService = workspaceFactoryService;
	}

	public void setStreamFactoryService(
			StreamFactoryServiceInterface streamFactoryService) {
		_streamFactoryService = streamFactoryService;
	}

	/**
	 * Builds a new MiningResult on each call, hands it the workspace factory and only then
	 * initialises it with the project path; nothing is cached between calls.
	 */
	public MiningResultInterface getMiningResult(MiningProjectPath miningProjectPath) {
		MiningResult miningResult = new MiningResult();
		miningResult.setWorkspaceFactoryService(_workspaceFactoryService);
		miningResult.init(miningProjectPath);
		return miningResult;
	}

	/**
	 * Opens a workspace for the project, lets createMiningResultsDTO submit the list code and
	 * parse its XML output, and returns the parsed DTO. Each checked failure is logged and mapped
	 * to a labelled MiningResultExceptionHolder. The workspace and streaming packages each define
	 * a GeneralServiceExceptionHolder, so both are caught separately under the same label.
	 */
	public MiningResultsDTO getMiningResultsWS(
			MiningProjectPath miningProjectPath)
			throws MiningResultExceptionHolder {

		logger.debug("Enter getMiningResultsWS");
		MiningSASWorkspace workspace = null;
		try {
			// If this call throws, workspace stays null and the finally block closes nothing;
			// getMiningSASWorkspace has already closed its own half-built workspace in that case.
			workspace = getMiningSASWorkspace(miningProjectPath);
			MiningResultsDTO mrs = createMiningResultsDTO(miningProjectPath,
					workspace);
			return mrs;
		} catch (GeneralServiceExceptionHolder e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"GeneralServiceException");
		} catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"IllegalArgumentException");
		} catch (ParserConfigurationException e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"ParserConfigurationException");
		} catch (SAXException e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "SAXException");
		} catch (IOException e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IOException");
		} catch (MissingIdentityForDomainException e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			// Only the message is passed on for this exception, not the exception itself.
			throw EMExceptionHelper.getMiningResultException(e.getMessage(),
					"MissingIdentityForDomainException");			
		} catch (ConnectionExceptionHolder e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			// The message comes from the wrapped exception type, not from the holder itself.
			throw EMExceptionHelper.getMiningResultException(e.getExceptionType().getMessage(),
					"ConnectionExceptionHolder");			
			} finally {
			// Close failures are only printed, so they never replace the returned DTO or the
			// exception already being thrown.
			try {
				if (workspace != null) {
					workspace.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delegates the search to MiningResultHelper with the current user context. Any failure while
	 * getting the context is wrapped without a type label.
	 */
	public MiningResultsDTO getMiningResults(String projectId)
			throws MiningResultExceptionHolder {
		logger.debug("enter getMiningResults");
		UserContextInterface uciLocal = null;
		UserContextInterface uciSecured = null;
		try {
			uciLocal = getUserContext();
			// The same context object is passed as both the local and the secured context.
			uciSecured = uciLocal;
		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningResultException(e);
		}
		MiningResultsDTO mrs = MiningResultHelper.getMiningResults(
				_localInfoService, uciLocal, uciSecured);
		return mrs;
	}

	/**
	 * Same context handling as getMiningResults, then a lookup of one result by its metadata path.
	 */
	public MiningResultDTO getMiningResultByMetadataPath(String sbipPath)
			throws MiningResultExceptionHolder {
		UserContextInterface uciLocal = null;
		UserContextInterface uciSecured = null;
		try {
			uciLocal = getUserContext();
			uciSecured = uciLocal;
		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningResultException(e);
		}
		MiningResultDTO mr = MiningResultHelper.getMiningResultByMetadataPath(
				_localInfoService, uciLocal, uciSecured, sbipPath);
		return mr;
	}

	/**
	 * Searches the information service for objects whose "Id" matches mrId. Only an exactly single
	 * hit is converted to a DTO and given repository info for the same user. Zero or several hits
	 * return null without an error.
	 */
	@SuppressWarnings("rawtypes")
	public MiningResultDTO getMiningResultById(String mrId)
			throws MiningResultExceptionHolder {
		MiningResultDTO mr = null;
		try {
			UserContextInterface uci = getUserContext();
			Filter filter = new Filter("Id", 0, mrId);
			List mrList = _localInfoService.search(uci, filter);
			if (mrList.size() == 1) {
				// The search returns a raw list, so a non-mining-result object fails here with
				// ClassCastException, which is mapped below.
				EMMiningResultInterface emmr = (EMMiningResultInterface) mrList
						.get(0);
				mr = MiningResultHelper.getMiningResultDTO(emmr);
				MiningResultHelper.addMiningResultRepoInfo(mr, uci);
			}
			return mr;
		
		} catch (RemoteException e) {
			logger.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"RemoteException");
		} catch (ServiceException e) {
			logger.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"ServiceException");
		} catch (ClassCastException e) {
			logger.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"ClassCastException");
		} catch (IndexOutOfBoundsException e) {
			logger.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"IndexOutOfBoundsException");
		} catch (Exception e) {
			logger.error("getMiningResultsById : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage());
		}
	}

	/**
	 * Uses the same single-hit lookup as getMiningResultById. The new name is set and then update
	 * is called on the object; no match, or more than one, makes the call a silent no-op.
	 */
	@SuppressWarnings("rawtypes")
	public void renameMiningResult(String mrId, String newName)
			throws MiningResultExceptionHolder {
		try {
			UserContextInterface uci = getUserContext();
			Filter filter = new Filter("Id", 0, mrId);
			List mrList = _localInfoService.search(uci, filter);
			if (mrList.size() == 1) {
				EMMiningResultInterface emmr = (EMMiningResultInterface) mrList
						.get(0);
				emmr.setName(newName);
				emmr.update();
			}
		} catch (RemoteException e) {
			logger.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"RemoteException");
		} catch (ServiceException e) {
			logger.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"ServiceException");
		} catch (ClassCastException e) {
			logger.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"ClassCastException");
		} catch (IndexOutOfBoundsException e) {
			logger.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"IndexOutOfBoundsException");
		} catch (Exception e) {
			logger.error("renameMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage());
		}
	}

	/**
	 * Uses the same single-hit lookup. It calls delete and then update, in that order, on the
	 * matching object; no match is a silent no-op.
	 */
	@SuppressWarnings("rawtypes")
	public void deregisterMiningResult(String mrId)
			throws MiningResultExceptionHolder {
		try {
			UserContextInterface uci = getUserContext();
			Filter filter = new Filter("Id", 0, mrId);
			List mrList = _localInfoService.search(uci, filter);
			if (mrList.size() == 1) {
				EMMiningResultInterface emmr = (EMMiningResultInterface) mrList
						.get(0);
				emmr.delete();
				emmr.update();
			}
		} catch (RemoteException e) {
			logger.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"RemoteException");
		} catch (ServiceException e) {
			logger.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"ServiceException");
		} catch (ClassCastException e) {
			logger.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"ClassCastException");
		} catch (IndexOutOfBoundsException e) {
			logger.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"IndexOutOfBoundsException");
		} catch (Exception e) {
			logger.error("deregisterMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage());
		}
	}

	/**
	 * Works in two phases. First, if the register attribute carries a non-blank WebDAV URL, it
	 * copies the result's package file from the workspace and uploads it with the caller's
	 * credentials. Second, it always registers the result in metadata, and the DTO gets a WebDAV
	 * file name only when the upload reported success.
	 */
	public void registerMiningResult(MiningProjectPath miningProjectPath,
			MiningResultDTO mr, MiningResultRegisterAttribute registerAttribute)
			throws MiningResultExceptionHolder {
		logger.debug("enter RegisteMiningResult");
		UserContextInterface uciLocal = null;
		UserContextInterface uciSecured = null;

		try {
			uciLocal = getUserContext();
			uciSecured = uciLocal;
		} catch (Exception e) {
			logger.error("registerMiningResult : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e);
		}

		boolean webdavAdded = false;
		// A null return means no upload is tried and the workspace is never opened.
		String webdavurl = getWebdavUrl(registerAttribute.getWebDavUrl());
		logger.debug("+++++++++++++++ webdavurl : " + webdavurl);
		if (webdavurl != null) {
			MiningSASWorkspace workspace = null;
			try {
				workspace = getMiningSASWorkspace(miningProjectPath);
				// Copies the package file named in the DTO from the server to a local temp file
				// before uploading.
				File file = getSPKFileToLocal(workspace, mr.getSpkFileName());
				// Credentials come from the first identity of a fresh user-context lookup. An
				// empty identity list throws IndexOutOfBoundsException, and a non-String principal
				// or credential throws ClassCastException; both are mapped below.
				List identities = getUserContext().getIdentities();
				UserIdentityInterface identity = (UserIdentityInterface) identities
						.get(0);
				String userid = (String) identity.getPrincipal();
				String password = (String) identity.getCredential();
				webdavAdded = MiningResultHelper.addSpkFileToWebDav(file,
						mr.getSpkFileName(), webdavurl, mr.getId(), userid,
						password);
				logger.debug("Added to webdav : " + webdavAdded);
			} catch (RemoteException e) {
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e,
						"RemoteException");
			} catch (ClassCastException e) {
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e,
						"ClassCastException");
			} catch (IndexOutOfBoundsException e) {
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e,
						"IndexOutOfBoundsException");
			} catch (ConnectionExceptionHolder e) {
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e,
						"ConnectionExceptionHolder");
			} catch (GeneralServiceExceptionHolder e) {
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e,
						"GeneralServiceException");
			} catch (IllegalArgumentExceptionHolder e) {
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e,
						"IllegalArgumentException");
			} catch (MissingIdentityForDomainException e) {
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e,
						"MissingIdentityForDomainException");
			} catch (IOException e) {
				logger.error("registerMiningResult : " + e.getMessage());
				throw EMExceptionHelper.getMiningResultException(e,
						"IOException");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (workspace != null) {
					try {
						workspace.close();
					} catch (Exception ex) {
						logger.debug(ex);
					}
				}
			}
		}

		// The name joins the normalised URL, the result id and the fixed suffix
		// "_miningresult.spk", not the DTO's own package file name. For example, URL "dav/" and id
		// "R7" give "dav/R7_miningresult.spk".
		if (webdavAdded) {
			mr.setWebDavFileName(new StringBuilder().append(webdavurl)
					.append(mr.getId()).append("_")
					.append("miningresult.spk").toString());
		}
		// This step runs whether the upload was skipped, failed quietly or succeeded.
		MiningResultHelper.registerMiningResult(_localInfoService, uciLocal,
				uciSecured, mr, registerAttribute);
	}

	/**
	 * Normalises the URL so that callers can append a file name directly. Null or whitespace-only
	 * input gives null, and any other value gets a trailing slash if it lacks one, so
	 * "dav/results" becomes "dav/results/" while "dav/results/" is returned unchanged.
	 */
	private String getWebdavUrl(String webdavUrl) {
		if ( webdavUrl == null || webdavUrl.trim().length() == 0) {
			return null;
		}
		if ( !webdavUrl.endsWith("/")) {
			return webdavUrl + "/";
		}
		return webdavUrl;		
	}

	/**
	 * Opens one workspace and submits the project load macro once, checking its output for an
	 * error string. It then submits one delete call per id, in list order, and checks each reply.
	 * The first id that reports an error throws and stops the loop, and ids before it stay
	 * deleted. An empty id list runs only the load macro.
	 */
	public void deleteMiningResultWS(MiningProjectPath miningProjectPath,
			MiningResultIds miningResultIds) throws MiningResultExceptionHolder {
		logger.debug("Enter deleteMiningResultsWS");
		MiningSASWorkspace sas = null;
		try {
			sas = getMiningSASWorkspace(miningProjectPath);
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningResultHelper.addProjectLoadMacro(submitLines);
			logger.debug("MiningResultService deleteMiningResultsWS load macro submitLines : "
					+ submitLines.getSourceLine().toString());
			MacroVariables mvs = sas.submitSASCode(submitLines);
			checkEMExceptionString(mvs);
			List<String> ids = miningResultIds.getMiningResultIds();
			
			for (String id : ids) {
				submitLines = new SubmitLinesType();
			    MiningResultHelper.prepareSubmitDeleteMiningResultsWS(submitLines,
			    		miningProjectPath);
			    // The appended argument ends with ");", closing the call that the prepared lines
			    // start. The id is quoted through toSasMacroArgument rather than inserted raw.
			    submitLines.getSourceLine().add("miningresultid=" + toSasMacroArgument(id) + ");");
			    logger.debug("MiningResultService deleteMiningResultsWS submitLines : "
						+ submitLines.getSourceLine().toString());
				mvs= sas.submitSASCode(submitLines);
				checkEMExceptionString(mvs);				
			}		
		} catch (GeneralServiceExceptionHolder e) {
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"IllegalArgumentException");
		} catch (MissingIdentityForDomainException e) {
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage(),
					"MissingIdentityForDomainException");
		} catch (ConnectionExceptionHolder e) {
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getExceptionType().getMessage(),
					"ConnectionExceptionHolder");
			} finally {
			// Close errors are printed only, so they cannot hide the original exception.
			try {
				if (sas != null) {
					sas.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Doubles each single quote, wraps the text in single quotes and passes it through the dequote
	 * and qsysfunc macro functions, so the id reaches the macro as quoted text. For example,
	 * O'Neil becomes %qsysfunc(dequote('O''Neil')). A null id becomes the text "null" through
	 * String.valueOf.
	 */
	private static String toSasMacroArgument(String value) {
		String text = String.valueOf(value).replace("'", "''");
		return "%qsysfunc(dequote('" + text + "'))";
	}

	/**
	 * Creates a workspace with the project's server-logging flag and initialises it from the
	 * factory and the project's workspace name, passing null as the third argument. It then sets
	 * up the project environment from the server path, project name and server init code. If that
	 * setup throws GeneralServiceExceptionHolder, the workspace is closed before the exception is
	 * rethrown, so a caller that receives no workspace has nothing to close.
	 */
	private MiningSASWorkspace getMiningSASWorkspace(
			MiningProjectPath projectPath) throws ConnectionExceptionHolder,
			GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder,
			MissingIdentityForDomainException {
		MiningSASWorkspace sas = new MiningSASWorkspace(projectPath
				.isServerSASLogging());
		sas.init(_workspaceFactoryService, projectPath.getWorkspaceName(), null);
		try {
			sas.initProjectEnvironment(projectPath.getServerPath(),
					projectPath.getName(), projectPath.getServerInitCode());
		} catch (GeneralServiceExceptionHolder e) {
			try {
				sas.close();
			} catch (Exception e1) {
				logger.debug(e1.getMessage());
			}
			throw e;
		}
		return sas;
	}

	/**
	 * Fills an already-listed result with details read from its package file. It adds each note as
	 * a name/value pair to the DTO's existing note list, then sets the input, output, target and
	 * training table strings and the score code. Any exception is only printed, so the DTO may
	 * come back partly filled, keeping the notes or tables that were added before the failure.
	 */
	private void addEMNote(MiningResultDTO mr, MiningSASWorkspace workspace) {
		boolean debugEnabled = logger.isDebugEnabled();
		File localSpk = null;
		try {
			if (_streamFactoryService == null) {
				localSpk = new File(mr.getSpkFileName());
			} else {
				// Streams the file through the workspace that is still open, which is why the
				// caller runs this before closing it.
				localSpk = getSPKFileToLocal(workspace, mr.getSpkFileName());
			}
			if (debugEnabled) {
				logger.debug("MiningResultService addEMNotes localspk name : "
						+ localSpk.getAbsolutePath());
			}
			MiningResultPackage mrp = new MiningResultPackage(
					localSpk.getAbsolutePath());
			Map<String, String> emNotes = ModelRepositoryHelper.getEMNotes(mrp,
					mr);
			Set<Map.Entry<String, String>> emNotesEntrySet = emNotes.entrySet();
			for (Map.Entry<String, String> entry : emNotesEntrySet) {
				String noteName = entry.getKey();
				String notes = entry.getValue();

				NameValuePair nv = new NameValuePair();
				nv.setName(noteName);
				nv.setValue(notes);
				mr.getEmNotes().add(nv);
			}
            // The table provider reads from the same package object as the notes, so the package
            // file is opened only once.
            MiningResultTableProvider mrProvider = new MiningResultTableProviderImpl();
			mr.setInputTableString(mrProvider.getInputTable(mrp));
			mr.setOutputTableString(mrProvider.getOutputTable(mrp));
			mr.setTargetTableString(mrProvider.getTargetTable(mrp));
			mr.setTrainingTableString(mrProvider.getTrainingTable(mrp));
			mr.setScoreCode(mrProvider.getStringList(mrp.getSasScoreCode()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a read stream on the named server file, gets its binary stream by key and copies it
	 * into a new local temp file named "sasem…spk". The file is marked deleteOnExit, so it stays
	 * on disk until the JVM exits. The nested finally blocks close the local output first, then
	 * the input, and then the server stream, even if closing the input throws.
	 */
	private File getSPKFileToLocal(MiningSASWorkspace workspace, String filename)
			throws GeneralServiceExceptionHolder, IOException {
		String streamKey = workspace.openBinaryStream(filename, null, StreamOpenModeType.READ);
		BinaryStreamServiceInterface streamInterface = _streamFactoryService
				.retrieveBinaryStream(streamKey);
		File tempSpk = null;
		InputStream in = null;
		try {
			in = new InputStream(streamInterface);
			tempSpk = File.createTempFile("sasem", ".spk");
			logger.debug("Temp spk file location : " + tempSpk.getAbsolutePath());
			tempSpk.deleteOnExit();
			FileOutputStream fileOutputStream = new FileOutputStream(tempSpk);
			try {
				byte[] buf = new byte[2048];
				int len = 0;
				// read returns -1 at end of stream, and a read may fill less than the 2048-byte
				// buffer, so only len bytes are written on each pass.
				while ((len = in.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, len);
				}
			} finally {
				fileOutputStream.close();
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} finally {
				// The server-side stream is closed after the local copy, whether or not it succeeded.
				workspace.closeStream(streamKey);
			}
		}
		return tempSpk;
	}

	/**
	 * Scans the macro variables returned by a submit for a name equal to EMEXCEPTIONSTRING,
	 * ignoring case, and throws the first such value that is not blank. A null result, a null or
	 * empty variable list, or a blank value all count as success.
	 */
	private void checkEMExceptionString(MacroVariables mvs) throws MiningResultExceptionHolder {

		if (mvs == null) {
			return;
		} else if (mvs.getVariable() == null) {
			return;
		}

		List<NameValuePair> nvList = mvs.getVariable();
		if (nvList.size() == 0) {
			return;
		} else {
			for (NameValuePair nv : nvList) {
				if ("EMEXCEPTIONSTRING".equalsIgnoreCase(nv.getName())) {
					String emException = nv.getValue();
					if (emException != null && emException.trim().length() > 0) {
						throw EMExceptionHelper.getMiningResultException(nv.getValue(),
								"EMEXCEPTIONSTRING");
					}
				}
			}
		}
	}

	/**
	 * Lists the project's results the same way as getMiningResultsWS and takes the first whose id
	 * equals miningResultId, ignoring case. That result is enriched through the same open
	 * workspace, and the method returns null when no id matches. Exception mapping and closing
	 * follow getMiningResultsWS.
	 */
	public MiningResultDTO getMiningResultWSWithEMNote(String miningResultId,
			MiningProjectPath miningProjectPath)
			throws MiningResultExceptionHolder {
		logger.debug("Enter getMiningResultsWSWithEMNotes");
		MiningSASWorkspace workspace = null;
		try {
			workspace = getMiningSASWorkspace(miningProjectPath);
			MiningResultsDTO mrs = createMiningResultsDTO(miningProjectPath,
					workspace);
			MiningResultDTO theOne = null;
			for (MiningResultDTO mr : mrs.getMiningResult()) {
				if (mr.getId().equalsIgnoreCase(miningResultId)) {
					theOne = mr;
					break;
				}
			}
			if (theOne != null) {
				// Must run inside the try block, before the finally block closes the workspace
				// that addEMNote streams the package through.
				addEMNote(theOne, workspace);
			}
			return theOne;
		} catch (GeneralServiceExceptionHolder e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"GeneralServiceException");
		} catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"IllegalArgumentException");
		} catch (ParserConfigurationException e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e,
					"ParserConfigurationException");
		} catch (SAXException e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "SAXException");
		} catch (IOException e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e, "IOException");
		} catch (MissingIdentityForDomainException e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getMessage(),
					"MissingIdentityForDomainException");			
		} catch (ConnectionExceptionHolder e) {
			logger.error("getMiningResultsWS : " + e.getMessage());
			throw EMExceptionHelper.getMiningResultException(e.getExceptionType().getMessage(),
					"ConnectionExceptionHolder");
		} finally {
			try {
				if (workspace != null) {
					workspace.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Submits the prepared list code and then reads "miningResultList.xml" back from the
	 * workspace's work location as UTF-8, using the project's path separator. The parsed DTO is
	 * returned. The file is read only after the submit call has returned.
	 */
	private MiningResultsDTO createMiningResultsDTO(
			MiningProjectPath miningProjectPath, MiningSASWorkspace workspace)
			throws GeneralServiceExceptionHolder,
			com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder,
			ParserConfigurationException, SAXException, IOException {
		SubmitLinesType submitLines = new SubmitLinesType();
		MiningResultHelper.prepareSubmitGetMiningResults(submitLines,
				miningProjectPath);
		logger.debug("MiningResultService getMiningResultsWS submitLines : "
				+ submitLines.getSourceLine().toString());
		// The macro variables returned here are not passed to checkEMExceptionString.
		workspace.submitSASCode(submitLines);
		StringBuffer sb = workspace.readWorkFile("miningResultList.xml", miningProjectPath.getSeparator(), "UTF-8");
		logger.debug("System server info : " + sb.toString());

		MiningResultsListParser mrsParser = new MiningResultsListParser();
		MiningResultsDTO mrs = mrsParser.parse(sb);
		return mrs;
	}

 
}
