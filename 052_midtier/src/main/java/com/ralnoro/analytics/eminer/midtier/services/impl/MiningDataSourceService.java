/*
 * Runs data source operations for mining projects by opening a SAS workspace for each call,
 * submitting SAS code built by MiningDataSourceHelper, and reading XML work files back into info
 * lists. Most operations follow the same order: getSASWorkspace connects and initializes the
 * project environment, code is submitted, results are read from a named work file and parsed, and
 * the workspace is closed in a finally block. Some submits are followed by checkEMExceptionString,
 * which turns an error reported by SAS through a macro variable into a
 * MiningDataSourceExceptionHolder. The three injected collaborators are shared by every call and
 * are also handed to each creation bean. Notes are stored as a text file under the project's
 * DataSources folder and read or written through the workspace.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePathList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceStatus;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDataSourceHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningLogHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.ProjectGetDataSourcesResponseParser;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The three collaborators are injected through setters and must be set before any operation runs,
 * because getSASWorkspace connects through the workspace factory.
 */
public class MiningDataSourceService extends MiningService implements
		MiningDataSourceServiceInterface {

	private static Logger logger = Logger
			.getLogger(MiningDataSourceService.class);

	/**
	 * Used by getSASWorkspace to open every workspace, and copied into each creation bean.
	 */
	private WorkspaceFactoryServiceInterface _workspaceFactoryService;
	private UserSessionFactory _userSessionFactory;
	private InformationServiceInterface _informationService;

	public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
		return _workspaceFactoryService;
	}

	public void setWorkspaceFactoryService(
			WorkspaceFactoryServiceInterface factoryService) {
		this._workspaceFactoryService = factoryService;
	}

	public UserSessionFactory getUserSessionFactory() {
		return this._userSessionFactory;
	}

	public void setUserSessionFactory(UserSessionFactory factory) {
		this._userSessionFactory = factory;
	}

	public InformationServiceInterface getInformationService() {
		return _informationService;
	}

	public void setInformationService(InformationServiceInterface service) {
		_informationService = service;
	}

	/**
	 * Builds a new creation bean on each call, initialized with the path's workspace name and
	 * given this service's three collaborators; any failure is wrapped as a
	 * MiningDataSourceExceptionHolder.
	 */
	@Override
	public MiningDataSourceCreationInterface getDataSourceCreationBean(
			MiningDataSourcePath miningDataSourcePath)
			throws MiningDataSourceExceptionHolder {
		logger.debug("Enter getDataSourceCreationBean");
		MiningDataSourceCreation miningDataSourceCreation = new MiningDataSourceCreation();
		try {
			miningDataSourceCreation.initCreationBean(miningDataSourcePath
					.getWorkspaceName());
			miningDataSourceCreation
					.setWorkspaceFactoryService(this._workspaceFactoryService);
			miningDataSourceCreation
					.setUserSessionFactory(this._userSessionFactory);
			miningDataSourceCreation.setInformationService(_informationService);
			return miningDataSourceCreation;
		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningDataSourceException(e);
		}
	}

	/**
	 * Works in two phases on one workspace. Phase one runs the sample generator and then, for each
	 * path, submits its SAS code and the creation code. Phase two always runs, even after phase
	 * one fails; it lists the project's data sources and copies them into the returned status. The
	 * SAS log is attached and the workspace closed at the end, and errors are reported in the
	 * status message rather than thrown.
	 */
	@Override
	public MiningDataSourceStatus createSampleDataSource(
			MiningDataSourcePathList dsPathList)
			throws MiningDataSourceExceptionHolder {
		MiningDataSourceStatus status = new MiningDataSourceStatus();
		long startTime = System.currentTimeMillis();

		MiningSASWorkspace workspace = null;
		MiningDataSourcePath firstDsPath = null;
		boolean createFailed = false;
		try {
			logger.debug("Enter createSampleDataSource");
			// The first entry supplies the workspace, the separator and the performance flag for
			// the whole batch, and is reused to list the data sources in phase two.
			firstDsPath = dsPathList.getMiningDataSources().get(0);
			workspace = getSASWorkspace(firstDsPath);

			// gensample
			SubmitLinesType submitLines = new SubmitLinesType();
			// These three lines assign the fileref _sample to a catalog source entry, include it,
			// and clear the fileref, so its code runs in the session before any path is processed.
			submitLines.getSourceLine().add(
					"filename _sample catalog 'sashelp.emutil.gensample.source';");
			submitLines.getSourceLine().add("%inc  _sample;");
			submitLines.getSourceLine().add("filename _sample;");
			MacroVariables mvs = workspace
					.submitSASCode(submitLines, null, null);
			// A non-blank EMEXCEPTIONSTRING macro variable throws here and ends phase one for
			// every remaining path.
			checkEMExceptionString(mvs);

			// read code loop
			List<MiningDataSourcePath> dsPaths = dsPathList
					.getMiningDataSources();
			// Read once so the loop does not check the logger level on every pass.
			boolean debugEnabled = logger.isDebugEnabled();
			for (MiningDataSourcePath dsPath : dsPaths) {
				submitLines = new SubmitLinesType();
				submitLines.getSourceLine().add(dsPath.getCodeSAS());
				mvs = workspace.submitSASCode(submitLines, null, null);
				if (debugEnabled) {
					logger.debug(submitLines.toString());
				}
				checkEMExceptionString(mvs);

				// write name
				List<String> newNameXML = MiningDataSourceHelper
						.getNewDataSourceNameXML(dsPath.getName(), null);
				// The new name goes to the creation code through the work file newDSName.xml. It
				// is deleted after the creation submit so the next path writes its own; a failure
				// before the delete leaves the file in place.
				workspace.writeWorkFile(newNameXML, "newDSName.xml",
						dsPath.getSeparator(), "UTF-8");

				submitLines = new SubmitLinesType();
				MiningDataSourceHelper.prepareSubmitCreateSampleDataSource(
						submitLines, dsPath);
				if (debugEnabled) {
					logger.debug(submitLines);
				}
				mvs = workspace.submitSASCode(submitLines, null, null);
				checkEMExceptionString(mvs);
				workspace.deleteWorkFile("newDSName.xml", dsPath.getSeparator());
			}// end of loop

		} catch (MiningDataSourceExceptionHolder e) {
			createFailed = true;
			logger.debug(e.getMiningDataSourceException().getExceptionMessage());
			status.setMessage(e.getMiningDataSourceException()
					.getExceptionMessage());
		} catch (GeneralServiceExceptionHolder e) {
			createFailed = true;
			logger.debug(e.getMessage());
			status.setMessage(e.getMessage());
		} catch (Exception e) {
			createFailed = true;
			logger.debug(e.getMessage());
			status.setMessage(e.getMessage());
		}
		// Phase two runs whether or not phase one failed, so the caller sees the data sources as
		// they stand after a partial creation.
		try {
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningDataSourceHelper.prepareSubmitGetDataSources(submitLines,
					firstDsPath);
			logger.debug(submitLines.toString());
			MacroVariables mvs = workspace.submitSASCode(submitLines, null,
					null);
			checkEMExceptionString(mvs);

			MiningDataSourceInfoList list = this.getDataSourceList(
					workspace, firstDsPath.getSeparator(), "UTF-8");
			for (MiningDataSourceInfo dsInfo : list
					.getMiningDataSourceInfo()) {
				status.getMiningDataSourceInfo().add(dsInfo);
			}
			// Elapsed time in milliseconds, covering both phases; for example a start of 1000 and
			// an end of 3500 gives "2500".
			if (firstDsPath.isNeedPerformance()) {
				long endTime = System.currentTimeMillis();
				status.setExecuteTime("" + (endTime - startTime));
			}
			// default success message
			if (!createFailed) {
				status.setStatus("miningDataSourceAddSuccess");
				status.setDisplayValue("mining.datasource.add.success.txt");
			}
		} catch (MiningDataSourceExceptionHolder e) {
			logger.debug(e.getMiningDataSourceException()
					.getExceptionMessage());
			status.setMessage(e.getMiningDataSourceException()
					.getExceptionMessage());
		} catch (GeneralServiceExceptionHolder e) {
			logger.debug(e.getMessage());
			status.setMessage(e.getMessage());
		} catch (Exception e) {
			logger.debug(e.getMessage());
			status.setMessage(e.getMessage());
		} finally {
			// Log retrieval and close each catch their own errors and only log them, so the status
			// built above is always returned.
			try {
				MiningLogHelper.getLog(workspace, status);
			} catch (GeneralServiceExceptionHolder e1) {
				logger.debug("createSampleDataSource getLog : " + e1.getMessage());
			}
			try {
				workspace.close();
				logger.debug("createSampleDataSource workspace service removed");
			} catch (Exception ee) {
				logger.debug(ee.getMessage());
			}
		}

		return status;
	}

	/**
	 * Submits the listing code and parses the getDatasources.xml work file it produces. The macro
	 * variables returned by the submit are not inspected. Any exception is wrapped as a
	 * MiningDataSourceExceptionHolder, and the workspace is closed only if it was opened.
	 */
	@Override
	public MiningDataSourceInfoList getDataSources(MiningDataSourcePath dsPath)
			throws MiningDataSourceExceptionHolder {
		MiningDataSourceInfoList list = null;
		MiningSASWorkspace workspace = null;
		try {
			logger.debug("Enter getDataSources");
			workspace = getSASWorkspace(dsPath);

			SubmitLinesType submitLines = new SubmitLinesType();
			MiningDataSourceHelper.prepareSubmitGetDataSources(submitLines,
					dsPath);
			if (logger.isDebugEnabled()) {
				for (String sourceLine : submitLines.getSourceLine()) {
					logger.debug(sourceLine);
				}
			}
			workspace.submitSASCode(submitLines, null, null);
			list = getDataSourceList(workspace, dsPath.getSeparator(), "UTF-8");
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
			throw EMExceptionHelper.getMiningDataSourceException(e);
		} finally {
			try {
				if (workspace != null)
					workspace.close();
			} catch (Exception ee) {
				logger.warn(ee.getMessage(), ee);
			}
		}
		return list;
	}

	/**
	 * Submits the code for one data source's info and returns the first parsed entry; an empty
	 * list makes get(0) throw, which is wrapped like any other failure.
	 */
	@Override
	public MiningDataSourceInfo getDataSourceInfo(MiningDataSourcePath dsPath)
			throws MiningDataSourceExceptionHolder {
		MiningDataSourceInfoList list = null;
		MiningSASWorkspace workspace = null;
		try {
			logger.debug("Enter getDataSourceInfo");
			workspace = getSASWorkspace(dsPath);

			SubmitLinesType submitLines = new SubmitLinesType();
			MiningDataSourceHelper.prepareSubmitGetDataSourceInfo(submitLines,
					dsPath);
			workspace.submitSASCode(submitLines);
			list = getDataSourceList(workspace, dsPath.getSeparator(), "UTF-8");
			return list.getMiningDataSourceInfo().get(0);

		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningDataSourceException(e);
		} finally {
			try {
				if (workspace != null)
					workspace.close();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}

	/**
	 * Submits the refresh code and returns the first entry of the re-read list. The submitted
	 * lines and the SAS log are written to the debug log only when the path asks for logging and
	 * debug logging is enabled.
	 */
	@Override
	public MiningDataSourceInfo refreshDataSource(MiningDataSourcePath dsPath)
			throws MiningDataSourceExceptionHolder {
		MiningDataSourceInfoList list = null;
		MiningSASWorkspace workspace = null;
		boolean debugEnabled = logger.isDebugEnabled();
		try {
			logger.debug("Enter RefreshDataSources");
			workspace = getSASWorkspace(dsPath);
			// refresh
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningDataSourceHelper.prepareSubmitRefreshDataSource(submitLines,
					dsPath);
			if (dsPath.isNeedLog() && debugEnabled) {
				for (String sourceLine : submitLines.getSourceLine()) {
					logger.debug(sourceLine);
				}
			}

			workspace.submitSASCode(submitLines);
			if (dsPath.isNeedLog() && debugEnabled) {
				logger.debug(workspace.getSASLog());
			}

			list = getDataSourceList(workspace, dsPath.getSeparator(), "UTF-8");
			return list.getMiningDataSourceInfo().get(0);

		} catch (Exception e) {
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e);
		} finally {
			try {
				if (workspace != null)
					workspace.close();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}

	/**
	 * Reads the fixed work file getDatasources.xml, so the caller must first submit code that
	 * writes it in the same workspace.
	 */
	private MiningDataSourceInfoList getDataSourceList(
			MiningSASWorkspace workspace, String separator, String encoding)
			throws Exception {
		MiningDataSourceInfoList list = null;
		StringBuffer xml = workspace.readWorkFile(
				"getDatasources.xml", separator, encoding);

		ProjectGetDataSourcesResponseParser parser = new ProjectGetDataSourcesResponseParser();
		list = parser.parse(xml);
		return list;
	}

	/**
	 * Submits the delete code and sets the success status once the submit returns. The elapsed
	 * time is added only when the path asks for performance data, and the SAS log plus the
	 * submitted lines are added only when it asks for logging.
	 */
	@Override
	public EnterpriseMinerStatus deleteDataSource(
			MiningDataSourcePath miningDataSourcePath)
			throws MiningDataSourceExceptionHolder {
		EnterpriseMinerStatus status = new EnterpriseMinerStatus();
		long startTime = System.currentTimeMillis();

		MiningSASWorkspace sas = null;
		try {
			logger.debug("Enter deleteDataSource");
			sas = getSASWorkspace(miningDataSourcePath);
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningDataSourceHelper.prepareSubmitDeleteDataSource(submitLines,
					miningDataSourcePath);
			logger.debug(submitLines);
			sas.submitSASCode(submitLines);
			if (miningDataSourcePath.isNeedPerformance()) {
				long endTime = System.currentTimeMillis();
				status.setExecuteTime("" + (endTime - startTime));
			}
			if (miningDataSourcePath.isNeedLog()) {
				MiningLogHelper.getLog(sas, status);
				// List.toString joins the lines as "[line1, line2]".
				status.setSubmitLine(submitLines.getSourceLine().toString());
			}
			// default success message
			status.setStatus("miningDataSourceDeleteSuccess");
			status.setDisplayValue("mining.datasource.delete.success.txt");
		} catch (Exception e) {
			throw EMExceptionHelper.getMiningDataSourceException(e);
		} finally {
			if (sas != null)
				try {
					sas.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return status;
	}

	/**
	 * Passes the new name both through the work file newDSName.xml and to the helper. It then
	 * parses outputDatasources.xml rather than getDatasources.xml, so the rename code must write
	 * that file.
	 */
	public MiningDataSourceInfoList renameDataSource(
			MiningDataSourcePath miningDataSourcePath, String newName)
			throws MiningDataSourceExceptionHolder {
		MiningDataSourceInfoList list = null;
		MiningSASWorkspace sas = null;
		try {
			logger.debug("Enter renameDataSource");
			sas = getSASWorkspace(miningDataSourcePath);
			// get New Name
			List<String> newNameXML = MiningDataSourceHelper
					.getNewDataSourceNameXML(newName, null);
			sas.writeWorkFile(newNameXML, "newDSName.xml",
					miningDataSourcePath.getSeparator(), "UTF-8");
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningDataSourceHelper.prepareSubmitRenameDataSource(submitLines,
					miningDataSourcePath, newName);
			logger.debug(submitLines);
			sas.submitSASCode(submitLines);
			StringBuffer xml = sas.readWorkFile(
					"outputDatasources.xml",
					miningDataSourcePath.getSeparator(), "UTF-8");
			logger.debug(xml);
			ProjectGetDataSourcesResponseParser parser = new ProjectGetDataSourcesResponseParser();
			list = parser.parse(xml);

		} catch (Exception e) {
			throw EMExceptionHelper.getMiningDataSourceException(e);
		} finally {
			if (sas != null)
				try {
					sas.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return list;
	}

	/**
	 * Same flow as renameDataSource, including newDSName.xml and outputDatasources.xml, but
	 * submits the copy code instead.
	 */
	@Override
	public MiningDataSourceInfoList copyDataSource(
			MiningDataSourcePath miningDataSourcePath, String newName)
			throws MiningDataSourceExceptionHolder {
		MiningDataSourceInfoList list = null;
		MiningSASWorkspace sas = null;
		try {
			logger.debug("Enter renameDataSource");
			sas = getSASWorkspace(miningDataSourcePath);
			// get New Name
			List<String> newNameXML = MiningDataSourceHelper
					.getNewDataSourceNameXML(newName, null);
			sas.writeWorkFile(newNameXML, "newDSName.xml",
					miningDataSourcePath.getSeparator(), "UTF-8");
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningDataSourceHelper.prepareSubmitCopyDataSource(submitLines,
					miningDataSourcePath, newName);
			logger.debug(submitLines);
			sas.submitSASCode(submitLines);
			StringBuffer xml = sas.readWorkFile(
					"outputDatasources.xml",
					miningDataSourcePath.getSeparator(), "UTF-8");
			logger.debug(xml);
			ProjectGetDataSourcesResponseParser parser = new ProjectGetDataSourcesResponseParser();
			list = parser.parse(xml);

		} catch (Exception e) {
			throw EMExceptionHelper.getMiningDataSourceException(e);
		} finally {
			if (sas != null)
				try {
					sas.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return list;
	}

	@Override
	public Properties getProperties(MiningDataSourcePath miningDataSourcePath)
			throws MiningDataSourceExceptionHolder {
		return null;
	}

	@Override
	public Properties modifyProperties(
			MiningDataSourcePath miningDataSourcePath, Properties properties)
			throws MiningDataSourceExceptionHolder {
		return null;
	}

	/**
	 * Delegates to renameDataSource and returns its list unchanged.
	 */
	@Override
	public MiningDataSourceInfoList setName(
			MiningDataSourcePath miningDataSourcePath, String name)
			throws MiningDataSourceExceptionHolder {
		return this.renameDataSource(miningDataSourcePath, name);
	}

	/**
	 * Only GeneralServiceExceptionHolder is caught and mapped here; a
	 * MiningDataSourceExceptionHolder from getSASWorkspace or checkEMExceptionString propagates as
	 * is.
	 */
	@Override
	public void setProperties(MiningDataSourcePath dsPath,
			Properties properties) throws MiningDataSourceExceptionHolder {
		SubmitLinesType submitLines = new SubmitLinesType();
		MiningSASWorkspace sas = null;
		try {
			sas = getSASWorkspace(dsPath);
			String role = "";
			String segment = "";
			// Names match case-insensitively and a later duplicate wins, while a missing name
			// stays an empty string; for example ("Role","INPUT"), ("segment","A"), ("ROLE","ID")
			// gives role "ID" and segment "A".
			for (NameValuePair nv : properties.getProperty()) {
				if ("ROLE".equalsIgnoreCase(nv.getName())) {
					role = nv.getValue();
				} else if ("SEGMENT".equalsIgnoreCase(nv.getName())) {
					segment = nv.getValue();
				}
			}
			MiningDataSourceHelper.prepareSubmitSetProperties(submitLines,
					dsPath, role, segment);
			MacroVariables mvs = sas.submitSASCode(submitLines);
			checkEMExceptionString(mvs);
		} catch (GeneralServiceExceptionHolder e) {
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(
					e.getMessage(), "GeneralServiceException");
		} finally {
			if (sas != null) {
				try {
					sas.close();
				} catch (Exception e) {
					logger.error("MiningDataSourceService setproperites : "
							+ e.getMessage());
				}
			}
		}
	}

	/**
	 * Returns an empty string when the notes file does not exist, and otherwise its whole content
	 * read as UTF-8. Workspace and streaming service errors are both mapped to the
	 * "GeneralServiceException" code.
	 */
	@Override
	public String getNotes(MiningDataSourcePath miningDataSourcePath)
			throws MiningDataSourceExceptionHolder {
		String notes = "";
		MiningSASWorkspace workspace = null;
		// Opened outside the try, so a connection failure propagates directly and leaves nothing
		// to close.
		workspace = getSASWorkspace(miningDataSourcePath);
		String notesname = this.getNotesFileName(miningDataSourcePath);
		try {
			// The full path comes from getNotesFileName and is read through the workspace's file
			// access, not the work area used by getDataSourceList.
			if (workspace.doesFileExist(notesname)) {
				StringBuffer buf = workspace.readFile(
						notesname, "UTF-8");
				notes = buf.toString();
			}
		} catch (GeneralServiceExceptionHolder e) {
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(
					e.getMessage(), "GeneralServiceException");
		} catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e) {
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(
					e.getMessage(), "GeneralServiceException");
		} finally {
			if (workspace != null) {
				try {
					workspace.close();
				} catch (GeneralServiceExceptionHolder e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
		return notes;
	}

	@Override
	public EnterpriseMinerStatus getStatus(
			MiningDataSourcePath miningDataSourcePath)
			throws MiningDataSourceExceptionHolder {
		return null;
	}

	@Override
	public EnterpriseMinerStatus lock(
			MiningDataSourcePath miningDataSourcePath)
			throws MiningDataSourceExceptionHolder {
		return null;
	}

	/**
	 * A null note returns before any workspace is opened.
	 */
	@Override
	public EnterpriseMinerStatus setNotes(
			MiningDataSourcePath miningDataSourcePath, String note)
			throws MiningDataSourceExceptionHolder {
		if (note == null)
			return null;
		MiningSASWorkspace workspace = null;
		workspace = getSASWorkspace(miningDataSourcePath);
		String notesname = this.getNotesFileName(miningDataSourcePath);
		// Split on "\n" only, so any "\r" stays at line ends; String.split drops trailing empty
		// strings, so "a\nb\n\n" is written as the two lines "a" and "b".
		String[] lines = note.split("\n");
		List<String> notesList = new ArrayList<String>();
		for (int i = 0; i < lines.length; i++) {
			notesList.add(lines[i]);
		}
		try {
			workspace.writeFile(notesList, notesname, "UTF-8");
		} catch (GeneralServiceExceptionHolder e) {
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(
					e.getMessage(), "GeneralServiceException");
		} finally {
			if (workspace != null) {
				try {
					workspace.close();
				} catch (GeneralServiceExceptionHolder e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
		return null;
	}

	@Override
	public EnterpriseMinerStatus unlock(
			MiningDataSourcePath miningDataSourcePath)
			throws MiningDataSourceExceptionHolder {
		return null;
	}

	/**
	 * Creates a workspace with the path's server logging flag, connects it through the factory
	 * under the path's workspace name, then sets up the project environment. The caller owns the
	 * returned workspace and must close it. Each of the four connection failure types is mapped to
	 * a MiningDataSourceExceptionHolder whose code names that type.
	 */
	private MiningSASWorkspace getSASWorkspace(
			MiningDataSourcePath miningDataSourcePath)
			throws MiningDataSourceExceptionHolder {
		MiningSASWorkspace sas = new MiningSASWorkspace(
				miningDataSourcePath.isServerSASLogging());
		try {
			sas.init(this._workspaceFactoryService,
					miningDataSourcePath.getWorkspaceName(), null);
			try {
				sas.initProjectEnvironment(
						miningDataSourcePath.getProjectPath(),
						miningDataSourcePath.getProjectName(),
						miningDataSourcePath.getServerInitCode());
			} catch (GeneralServiceExceptionHolder e) {
				// A failed project setup closes the already connected workspace before rethrowing,
				// because the caller never receives it and so cannot close it.
				try {
					sas.close();
				} catch (Exception e1) {
					logger.debug(e1.getMessage());
				}
				throw e;
			}
			return sas;
		} catch (ConnectionExceptionHolder e) {
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(
					e.getMessage(), "ConnectionExceptionHolder");
		} catch (GeneralServiceExceptionHolder e) {
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(
					e.getMessage(), "GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(
					e.getMessage(), "IllegalArgumentException");
		} catch (MissingIdentityForDomainException e) {
			logger.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(
					e.getMessage(), "MissingIdentityForDomainException");
		}
	}

	/**
	 * Does nothing for a null holder or a null or empty variable list. Names match
	 * case-insensitively, a null or whitespace-only value is ignored, and the first non-blank
	 * value throws with the code "EMEXCEPTIONSTRING".
	 */
	private void checkEMExceptionString(MacroVariables mvs)
			throws MiningDataSourceExceptionHolder {
		if (mvs == null) {
			return;
		}
		if (mvs.getVariable() == null)
			return;
		List<NameValuePair> nvList = mvs.getVariable();
		if (nvList.size() == 0)
			return;
		for (NameValuePair nv : nvList) {
			if ("EMEXCEPTIONSTRING".equalsIgnoreCase(nv.getName())) {
				String emException = nv.getValue();
				if (emException != null && emException.trim().length() > 0) {
					throw EMExceptionHelper.getMiningDataSourceException(
							nv.getValue(), "EMEXCEPTIONSTRING");
				}
			}
		}
	}

	/**
	 * Puts the separator between every part, so a project path "/p", separator "/", name "proj"
	 * and id "ds1" give "/p/proj/DataSources/ds1_notes.txt"; a project path already ending in the
	 * separator would double it.
	 */
	private String getNotesFileName(MiningDataSourcePath path) {
		String filename = "";
		filename = path.getProjectPath() + path.getSeparator()
				+ path.getProjectName() + path.getSeparator() + "DataSources"
				+ path.getSeparator() + path.getId() + "_notes.txt";
		return filename;
	}

}
