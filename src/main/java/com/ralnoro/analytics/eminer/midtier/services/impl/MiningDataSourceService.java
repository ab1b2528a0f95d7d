/*
 * Carries out data-source operations for a mining project by opening a remote workspace session
 * through getSASWorkspace, submitting code built by MiningDataSourceHelper, and reading the
 * results back from work files that ProjectGetDataSourcesResponseParser turns into
 * MiningDataSourceInfoList objects. Each operation that talks to the server opens its own session
 * and closes it before returning, so no session is shared between calls. Create, rename and copy
 * pass the target name through a newDSName.xml work file written before the code is submitted.
 * Errors raised by submitted code are detected in checkEMExceptionString through the
 * EMEXCEPTIONSTRING macro variable. Failures become MiningDataSourceExceptionHolder through
 * EMExceptionHelper, except in createSampleDataSource, which reports them in the returned status.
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
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The only instance state is the three injected collaborators, set through the setters before any
 * operation is called; every operation keeps its workspace in a local variable, so concurrent
 * calls do not share a session.
 */
public class MiningDataSourceService extends MiningService implements MiningDataSourceServiceInterface {
	
	private static Logger _log = Logger.getLogger(MiningDataSourceService.class);

	/**
	 * Used by getSASWorkspace to open every session and forwarded to creation beans; it stays null
	 * until setWorkspaceFactoryService is called.
	 */
	private WorkspaceFactoryServiceInterface _workspaceFactoryService;
	
	/**
	 * Not used by this class's own operations; it is only forwarded to the beans built in
	 * getDataSourceCreationBean.
	 */
	private SessionServiceInterface _sessionService;
	
	/**
	 * Like the session service, this is only forwarded to creation beans.
	 */
	private InformationServiceInterface _informationService;
	
	public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
		return _workspaceFactoryService;
	}

	public void setWorkspaceFactoryService(
			WorkspaceFactoryServiceInterface factoryService) {
		this._workspaceFactoryService = factoryService;
	}
	
	public SessionServiceInterface getSessionService() {
		return _sessionService;
	}

	public void setSessionService(SessionServiceInterface service) {
		this._sessionService = service;
	}

	public InformationServiceInterface getInformationService() {
		return _informationService;
	}

	public void setInformationService(InformationServiceInterface service) {
		this._informationService = service;
	}


	/**
	 * Get the Data Source Creation bean
	 * 
	 * 
	 * @param miningDataSourcePath	Data Source Path Bean
	 * @return	Data Source Creation Bean
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public MiningDataSourceCreationInterface getDataSourceCreationBean(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		_log.debug("Enter getDataSourceCreationBean");		
		MiningDataSourceCreation miningDataSourceCreation = new MiningDataSourceCreation();
		try {
			// initCreationBean is given only the workspace name, so the factory is assigned first;
			// the session and information services are attached only after init has returned.
			miningDataSourceCreation.setWorkspaceFactoryService(_workspaceFactoryService);
			miningDataSourceCreation.initCreationBean(miningDataSourcePath.getWorkspaceName());
			miningDataSourceCreation.setSessionService(_sessionService);
			miningDataSourceCreation.setInformationService(_informationService);
			return miningDataSourceCreation;
		} catch(Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningDataSourceException(e);		
		}
	}


	/**
	 * create new Data Source Beans
	 * 
	 * @param dsPathList
	 * @return	the status, including the data sources found afterwards
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public MiningDataSourceStatus createSampleDataSource(MiningDataSourcePathList dsPathList) throws MiningDataSourceExceptionHolder {
		
		// Collects messages, the resulting data-source list, timing and the server log; failures
		// are recorded here instead of being thrown.
		MiningDataSourceStatus status = new MiningDataSourceStatus();
		// Start of the interval reported as executeTime when the first path asks for performance
		// data.
		long startTime = System.currentTimeMillis();
		
		MiningSASWorkspace workspace = null;
		// The first path supplies the workspace, separator and performance flag for the whole
		// batch; an empty list makes get(0) throw, the generic catch records the message, and the
		// method returns with workspace still null.
		MiningDataSourcePath dsPath0 = null;
		// Becomes true only after every path in the list has been created; it alone decides
		// whether the success status and display value are set.
		boolean created = false;
		
		try {
			_log.debug("Enter createSampleDataSource");
				
			//--- create sample datasets
			dsPath0 = dsPathList.getMiningDataSources().get(0);

			// One session serves the sample-data step, every creation and the final listing.
			workspace = getSASWorkspace(dsPath0);	

			SubmitLinesType submitLines = new SubmitLinesType();
			// These three lines attach a catalog source entry through a fileref, include it, and
			// then clear the fileref, all in the session before any data source is defined.
			submitLines.getSourceLine().add("filename _sample catalog 'sashelp.emutil.gensample.source';");
			submitLines.getSourceLine().add("%inc  _sample;");
			submitLines.getSourceLine().add("filename _sample;");
			MacroVariables mvs = workspace.submitSASCode(submitLines, null, null);
			checkEMExceptionString(mvs);
							
			//--- create the data sources
			List<MiningDataSourcePath> dsPaths = dsPathList.getMiningDataSources();
			// Per path: submit its own code, write the name file, submit the creation code, delete
			// the name file; an exception stops the loop, so later paths are skipped while earlier
			// ones stay created.
			for (MiningDataSourcePath dsPath : dsPaths) {
				//generate code
				submitLines = new SubmitLinesType();
				submitLines.getSourceLine().add(dsPath.getCodeSAS());
				mvs = workspace.submitSASCode(submitLines, null, null);
				_log.debug(submitLines.toString());
				checkEMExceptionString(mvs);
				
				//write the new data source name to a work file
				List<String> newNameXML = MiningDataSourceHelper.getNewDataSourceNameXML(dsPath.getName(), null);
				// Written just before the creation code and deleted right after it, so each
				// iteration's file carries only that path's name.
				workspace.writeWorkFile(newNameXML, "newDSName.xml", dsPath.getSeparator(), "UTF-8");
							
				submitLines = new SubmitLinesType();
				MiningDataSourceHelper.prepareSubmitCreateSampleDataSource(submitLines, dsPath);
				_log.debug(submitLines);
				mvs = workspace.submitSASCode(submitLines, null, null);
				checkEMExceptionString(mvs);
				//delete the new data source name work file
				workspace.deleteWorkFile("newDSName.xml",dsPath.getSeparator());										
			}
			created = true;
			
			
		} catch(MiningDataSourceExceptionHolder e) { 
			_log.debug(e.getMiningDataSourceException().getExceptionMessage());
			status.setMessage(e.getMiningDataSourceException().getExceptionMessage());
		} catch(GeneralServiceExceptionHolder e) {
			_log.debug(e.getMessage());
			status.setMessage(e.getMessage());
		} catch(Exception e) { 
			_log.debug(e.getMessage());
			status.setMessage(e.getMessage());
		}

		// A null workspace means the session never opened (or the path list was empty), so there
		// is nothing to list, log or close.
		if (workspace == null) {
			return status;
		}
		// Runs even after a failed creation, so the returned status lists whichever data sources
		// exist at that point.
		try
		{
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningDataSourceHelper.prepareSubmitGetDataSources(submitLines, dsPath0);
			_log.debug(submitLines.toString());				
			MacroVariables mvs = workspace.submitSASCode(submitLines, null, null);
			checkEMExceptionString(mvs);		
			
			// Reads getDatasources.xml, the file the listing code from prepareSubmitGetDataSources
			// is followed by in every listing method here.
			MiningDataSourceInfoList list = getDataSourceList(workspace, dsPath0.getSeparator(), "UTF-8");		

			Iterator<MiningDataSourceInfo> iterator = list.getMiningDataSourceInfo().iterator();
			while (iterator.hasNext()) {
				MiningDataSourceInfo dsInfo = iterator.next();
				status.getMiningDataSourceInfo().add(dsInfo);
			}
			if (dsPath0.isNeedPerformance()) {
				// Milliseconds as text covering both phases, for example start 1000 and end 3500
				// give "2500".
				long endTime = System.currentTimeMillis();
				status.setExecuteTime(""+(endTime-startTime));
			}				
			// If creation failed, only the earlier message remains; an exception in this phase
			// overwrites that message.
			if (created) status.setStatus("miningDataSourceAddSuccess");
			
			if (created) status.setDisplayValue("mining.datasource.add.success.txt");
			
		} catch (MiningDataSourceExceptionHolder e) {
			_log.debug(e.getMiningDataSourceException().getExceptionMessage());
			status.setMessage(e.getMiningDataSourceException().getExceptionMessage());
		} catch (GeneralServiceExceptionHolder e) {
			_log.debug(e.getMessage());
			status.setMessage(e.getMessage());
		} catch(Exception e) { 
			_log.debug(e.getMessage());
			status.setMessage(e.getMessage());
		} finally {
			try {
				MiningLogHelper.getLog(workspace, status);
			} catch (GeneralServiceExceptionHolder e) {
				_log.debug("createSampleDataSource getLog : " + e.getMessage());
			}
			try {
				workspace.close();
				_log.debug("createSampleDataSource workspace service removed") ;
			} catch (Exception e1) {
				_log.debug(e1.getMessage());
			}				
		}
		
		return status;
	}


	/**
	 * Get data sources information within the path
	 * 
	 * @param dsPath	the path containing all data sources to list
	 * @return	a list of data sources
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public MiningDataSourceInfoList getDataSources(MiningDataSourcePath dsPath) throws MiningDataSourceExceptionHolder {
		MiningDataSourceInfoList list = null;

		MiningSASWorkspace workspace = null;

		try {
			_log.debug("Enter getDataSources");
				
			workspace = getSASWorkspace(dsPath);
		
			SubmitLinesType submitLines = new SubmitLinesType();
			// Unlike createSampleDataSource, the macro variables returned by this submit are not
			// checked, so a failure surfaces only if the work file cannot be read or parsed.
			MiningDataSourceHelper.prepareSubmitGetDataSources(submitLines, dsPath);
			for (String sourceLine : submitLines.getSourceLine()) {
				_log.debug(sourceLine);
			}
			workspace.submitSASCode(submitLines, null, null);				
			
			list = getDataSourceList(workspace, dsPath.getSeparator(), "UTF-8");

		} catch (Exception e) {
			// Every failure, from opening the session to parsing, is logged with its stack and
			// wrapped; the finally block still closes the session.
			_log.warn(e.getMessage(), e);
			throw EMExceptionHelper.getMiningDataSourceException(e);		
		} finally {
			try {
				if (workspace != null) {
					workspace.close();
				}
			} catch(Exception e1) {
				// A failed close is only logged, so it never replaces the returned list or the
				// exception already in flight.
				_log.warn(e1.getMessage(), e1);
			}				
		}	
		return list;	
	}

	
	/**
	 * Get information of a data source
	 * 
	 * @param dsPath	the path containing the data source information
	 * @return	the first MiningDataSourceInfo object of the result
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public MiningDataSourceInfo getDataSourceInfo(MiningDataSourcePath dsPath) throws MiningDataSourceExceptionHolder {
		MiningDataSourceInfoList list = null;
		MiningSASWorkspace workspace = null;	
		try {
			_log.debug("Enter getDataSourceInfo");
				
			workspace = getSASWorkspace(dsPath);
		
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningDataSourceHelper.prepareSubmitGetDataSourceInfo(submitLines, dsPath);
			// Uses the single-argument submit; the returned macro variables are not inspected.
			workspace.submitSASCode(submitLines);				
			
			list = getDataSourceList(workspace, dsPath.getSeparator(), "UTF-8");
			// Only the first entry is returned; an empty parse result makes get(0) throw, which
			// the catch turns into a MiningDataSourceExceptionHolder.
			return list.getMiningDataSourceInfo().get(0);

		} catch(Exception e) { 
			e.printStackTrace();
			throw EMExceptionHelper.getMiningDataSourceException(e);		
		} finally {
			try {
				if (workspace != null) {
					workspace.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}				
		}	
	}

	
	/**
	 * Refresh a data source
	 * 
	 * @param dsPath
	 * @return	the first MiningDataSourceInfo object of the result
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public MiningDataSourceInfo refreshDataSource(MiningDataSourcePath dsPath) throws MiningDataSourceExceptionHolder {
		MiningDataSourceInfoList list = null;
		MiningSASWorkspace workspace = null;
		
		try {
			_log.debug("Enter RefreshDataSources");
				
			workspace = getSASWorkspace(dsPath);
		
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningDataSourceHelper.prepareSubmitRefreshDataSource(submitLines, dsPath);
			
			// With needLog set, the submitted lines and then the session log go to standard output
			// rather than to the logger.
			if (dsPath.isNeedLog()) {
				for (String sourceLine : submitLines.getSourceLine()) {
					System.out.println(sourceLine);
				}
			}
			workspace.submitSASCode(submitLines);				
			
			if (dsPath.isNeedLog()) {
				System.out.println(workspace.getSASLog());
			}
			
			list = getDataSourceList(workspace, dsPath.getSeparator(), "UTF-8");
			// As in getDataSourceInfo, only the first entry is returned, and an empty result ends
			// in a wrapped exception.
			return list.getMiningDataSourceInfo().get(0);

		} catch (Exception e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e);		
		} finally {
			try {
				if (workspace != null) {
					workspace.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}					
		}	
	}

	
	/**
	 * Get a list of data sources from the work directory
	 * 
	 * @param workspace
	 * @param separator
	 * @param encoding
	 * @return	the parsed list of data sources
	 * @throws Exception
	 */
	private MiningDataSourceInfoList getDataSourceList(
			MiningSASWorkspace workspace,
			String separator, 
			String encoding
			) throws Exception {
		
		MiningDataSourceInfoList list = null;

		// The fixed file name is shared by createSampleDataSource, getDataSources,
		// getDataSourceInfo and refreshDataSource; rename and copy read outputDatasources.xml
		// instead.
		StringBuffer xml = workspace.readWorkFile("getDatasources.xml", separator, encoding);
		ProjectGetDataSourcesResponseParser parser = new ProjectGetDataSourcesResponseParser();
		list = parser.parse(xml);
		
		return list;
	}

	
	/**
	 * Execute SAS Code to delete a data source and get back the status
	 * 
	 * @param miningDataSourcePath	Data Source Path Bean 
	 * @return	EnterpriseMinerStatus bean
	 * @throws MiningDataSourceExceptionHolder
	 */
   @Override
   public EnterpriseMinerStatus deleteDataSource(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
	   EnterpriseMinerStatus status = new EnterpriseMinerStatus();
		// The timer starts before the session is opened, so executeTime includes connection and
		// project setup.
		long startTime = System.currentTimeMillis();
		MiningSASWorkspace sas = null;
		try {
			_log.debug("Enter deleteDataSource");
			sas = getSASWorkspace(miningDataSourcePath);
			
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningDataSourceHelper.prepareSubmitDeleteDataSource(submitLines, miningDataSourcePath);			
			_log.debug(submitLines);
			// The returned macro variables are ignored, so success below is set whenever no
			// exception was thrown.
			sas.submitSASCode(submitLines);
			if (miningDataSourcePath.isNeedPerformance()) {
				long endTime = System.currentTimeMillis();
				status.setExecuteTime(""+(endTime-startTime));
			}
			// submitLine holds the list's toString form, for example "[line one, line two]", not
			// the raw code.
			if (miningDataSourcePath.isNeedLog()) {
				MiningLogHelper.getLog(sas, status);
				status.setSubmitLine(submitLines.getSourceLine().toString());
			}
			status.setStatus("miningDataSourceDeleteSuccess");
			
			status.setDisplayValue("mining.datasource.delete.success.txt");
		} catch (Exception e) {
			// On any failure the partly filled status is discarded and only the wrapped exception
			// reaches the caller.
			throw EMExceptionHelper.getMiningDataSourceException(e);						
		} finally {
			if (sas != null) {
				try {
					sas.close();
				} catch(Exception e) { 
					e.printStackTrace();
				}
			}
		}
		return status;
   }	

    /**
     * Send code to SAS server to rename the data source, get the resulting data sources
     * 
     * @param miningDataSourcePath	the path to locate the data source
     * @param newName	the new data source name
     * @return	the list of data sources after the rename
     */
   public MiningDataSourceInfoList renameDataSource(MiningDataSourcePath miningDataSourcePath, String newName) throws MiningDataSourceExceptionHolder {	   
	   MiningDataSourceInfoList list = null;
	   MiningSASWorkspace sas = null;
	   try {
			_log.debug("Enter renameDataSource");
			
			sas = getSASWorkspace(miningDataSourcePath);
		
			//write the new data source name to a work file
			List<String> newNameXML = MiningDataSourceHelper.getNewDataSourceNameXML(newName, null);
			// The new name goes into newDSName.xml before the rename code is submitted; unlike
			// createSampleDataSource, the file is not deleted afterwards.
			sas.writeWorkFile(newNameXML, "newDSName.xml", miningDataSourcePath.getSeparator(), "UTF-8");
	
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningDataSourceHelper.prepareSubmitRenameDataSource(submitLines, miningDataSourcePath, newName);			
			_log.debug(submitLines);
			sas.submitSASCode(submitLines);
			
			// The rename code's result is read from outputDatasources.xml rather than through
			// getDataSourceList, which reads a different file.
			StringBuffer xml = sas.readWorkFile("outputDatasources.xml", miningDataSourcePath.getSeparator(), "UTF-8");
			_log.debug(xml);
			ProjectGetDataSourcesResponseParser parser = new ProjectGetDataSourcesResponseParser();
			list = parser.parse(xml);
			// The whole list of data sources after the rename is returned, not just the renamed
			// one.
			return list;
	   } catch (Exception e) {
			throw EMExceptionHelper.getMiningDataSourceException(e);						
		} finally {
			if (sas != null) {
				try {
					sas.close();
				} catch(Exception e) { 
					e.printStackTrace();
				}
			}
		}	   
   }
	
	
	/**
	 * Same sequence as renameDataSource (name file, submit, read outputDatasources.xml), with the
	 * code built by prepareSubmitCopyDataSource.
	 */
	@Override
	public MiningDataSourceInfoList copyDataSource(MiningDataSourcePath miningDataSourcePath, String newName) throws MiningDataSourceExceptionHolder {
		MiningDataSourceInfoList list = null;
		MiningSASWorkspace sas = null;
		try {
			_log.debug("Enter renameDataSource");
			
			sas = getSASWorkspace(miningDataSourcePath);
		
			//write the new data source name to a work file
			List<String> newNameXML = MiningDataSourceHelper.getNewDataSourceNameXML(newName, null);
			sas.writeWorkFile(newNameXML, "newDSName.xml", miningDataSourcePath.getSeparator(), "UTF-8");
	
			SubmitLinesType submitLines = new SubmitLinesType();
			MiningDataSourceHelper.prepareSubmitCopyDataSource(submitLines, miningDataSourcePath, newName);			
			_log.debug(submitLines);
			sas.submitSASCode(submitLines);
			
			StringBuffer xml = sas.readWorkFile("outputDatasources.xml", miningDataSourcePath.getSeparator(), "UTF-8");
			_log.debug(xml);
			ProjectGetDataSourcesResponseParser parser = new ProjectGetDataSourcesResponseParser();
			list = parser.parse(xml);
			return list;
	   } catch (Exception e) {
			throw EMExceptionHelper.getMiningDataSourceException(e);						
		} finally {
			if (sas != null) {
				try {
					sas.close();
				} catch(Exception e) { 
					e.printStackTrace();
				}
			}
		}	   
	}


	/**
	 * Get the data source properties; not supported
	 * 
	 * @param miningDataSourcePath
	 * @return	null
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public Properties getProperties(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Always returns null without opening a session.
		_log.debug("Donot support getProperties");
		return null;
	}


	/**
	 * modify the data source properties; not supported
	 * 
	 * @param miningDataSourcePath
	 * @param properties
	 * @return	null
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public Properties modifyProperties(	MiningDataSourcePath miningDataSourcePath,	Properties properties) throws MiningDataSourceExceptionHolder {	
		// The given properties are not applied; the method returns null without opening a session.
		_log.debug("Donot support modifyProperties");
		return null;
	}


	/**
	 * set the data source name
	 * 
	 * @param miningDataSourcePath
	 * @param name
	 * @return	the list of data sources after the rename
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public MiningDataSourceInfoList setName(MiningDataSourcePath miningDataSourcePath, String name) throws MiningDataSourceExceptionHolder {
		// Delegates entirely to renameDataSource, so it has the same name-file and result-file
		// behaviour.
		return renameDataSource(miningDataSourcePath, name);	
	}

	
	/**
	 * Set the properties associated with the data source 
	 * ROLE|SEGMENT
	 * 
	 * @param dsPath
	 * @param properties
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public void setProperties(MiningDataSourcePath dsPath, Properties properties) throws MiningDataSourceExceptionHolder {
		SubmitLinesType submitLines = new SubmitLinesType();
		MiningSASWorkspace sas = null;		
		try {
			sas = getSASWorkspace(dsPath);
			// Empty strings are passed to the helper when the matching property is absent.
			String role = "";
			String segment = "";
			// Names match without regard to case, other names are ignored, and with duplicates the
			// last value wins, for example ROLE=A then role=B gives B.
			for (NameValuePair nv : properties.getProperty()) {
				if ("ROLE".equalsIgnoreCase(nv.getName())) {
					role = nv.getValue();
				} else if ("SEGMENT".equalsIgnoreCase(nv.getName())) {
					segment = nv.getValue();
				}
			}
			
			MiningDataSourceHelper.prepareSubmitSetProperties(submitLines, dsPath, role, segment);
			MacroVariables mvs = sas.submitSASCode(submitLines);
			
			// An EMEXCEPTIONSTRING error is already a MiningDataSourceExceptionHolder and passes
			// straight through, because the catch below handles only
			// GeneralServiceExceptionHolder.
			checkEMExceptionString(mvs);
			
		} catch (GeneralServiceExceptionHolder e) {
			_log.error(e.getMessage());
			// Converted with the type string "GeneralServiceException"; the session is still
			// closed by the finally block.
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
		} finally {
			if (sas != null) {
				try {
					sas.close();
				} catch(Exception e) { 
					_log.error("MiningDataSourceService setproperites : " +e.getMessage());
				}
			}
		}	
	}


	/**
	 * get notes from the data source
	 *  
	 * @param miningDataSourcePath
	 * @return note
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public String getNotes(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Returned unchanged when no notes file exists yet.
		String notes = "";

		MiningSASWorkspace workspace = null;
		// Opened outside the try, so a failed open propagates from getSASWorkspace with nothing to
		// close.
		workspace = getSASWorkspace(miningDataSourcePath);
				
		String notesname = getNotesFileName(miningDataSourcePath);

		try {
			// A missing file gives "" rather than an error.
			if (workspace.doesFileExist(notesname)) {
				StringBuffer buf = workspace.readFile(notesname, "UTF-8");
				notes = buf.toString();
			}
		} catch (GeneralServiceExceptionHolder e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
		} catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
		} finally {
			if (workspace != null) {
				try {
					workspace.close();
				} catch (GeneralServiceExceptionHolder e) {
					_log.error(e.getMessage(), e);
				}
			}			
		}
		
		return notes;
	}


	/**
	 * get the status of the data source; not supported
	 * 
	 * @param miningDataSourcePath
	 * @return null
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public EnterpriseMinerStatus getStatus(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		_log.debug("Donot support getStatus yet");
		return null;
	}


	/**
	 * Lock a data source in server; not supported
	 * 
	 * @param miningDataSourcePath
	 * @return null
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public EnterpriseMinerStatus lock(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		_log.debug("Donot support lock yet");
		return null;
	}


	/**
	 * set notes to the data source
	 *  
	 * @param miningDataSourcePath
	 * @param note
	 * @return null
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public EnterpriseMinerStatus setNotes(MiningDataSourcePath miningDataSourcePath, String note) throws MiningDataSourceExceptionHolder {
		// A null note writes nothing and opens no session; an empty string still writes a file
		// with one empty line.
		if (note == null) return null;

		MiningSASWorkspace workspace = null;
		workspace = getSASWorkspace(miningDataSourcePath);
		
		String notesname = getNotesFileName(miningDataSourcePath);
		// Splitting on \n keeps any \r at line ends and drops trailing empty lines, for example
		// "a\nb\n" gives the two lines "a" and "b".
		String[] lines = note.split("\n");
		List<String> notesList = new ArrayList<String>();
		for (int i=0; i<lines.length; i++) {
			notesList.add(lines[i]);
		}

		try {
			workspace.writeFile(notesList, notesname, "UTF-8");
		} catch (GeneralServiceExceptionHolder e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
		} finally {
			if (workspace != null) {
				try {
					workspace.close();
				} catch (GeneralServiceExceptionHolder e) {
					_log.error(e.getMessage(), e);
				}
			}			
		}
		
		// Always null, even after a successful write.
		return null;
	}


	/**
	 * Unlock a data source in server; not supported
	 * 
	 * @param miningDataSourcePath
	 * @return null
	 * @throws MiningDataSourceExceptionHolder
	 */
	@Override
	public EnterpriseMinerStatus unlock(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		_log.debug("Donot support unlock yet");
		return null;
	}

	
	/**
	 * Request a Workspace Service to obtain a remote object of SASWorkspace
	 * 
	 * @param miningDataSourcePath
	 * @return	the initialized workspace
	 * @throws MiningDataSourceExceptionHolder
	 */
	private MiningSASWorkspace getSASWorkspace(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// The server-logging flag from the path is fixed when the session object is built.
		MiningSASWorkspace sas = new MiningSASWorkspace(miningDataSourcePath.isServerSASLogging());
		
		try {
			// Connects through the injected factory to the named workspace; a factory that was
			// never set would fail here.
			sas.init(_workspaceFactoryService,miningDataSourcePath.getWorkspaceName(),null);
			try {
				sas.initProjectEnvironment(miningDataSourcePath.getProjectPath(), miningDataSourcePath.getProjectName(), miningDataSourcePath.getServerInitCode());
			} catch (GeneralServiceExceptionHolder e) {
				try {
					sas.close();
				} catch (Exception e1) {
					_log.debug(e1.getMessage());
				}
				throw e;
			}
		} catch (ConnectionExceptionHolder e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "ConnectionExceptionHolder");
		} catch (GeneralServiceExceptionHolder e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "IllegalArgumentException");
		} catch (MissingIdentityForDomainException e) {
			_log.error(e.getMessage());
			throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "MissingIdentityForDomainException");
		}
		return sas;
	}
	

	/**
	 * go through the list of macro variables to check if
	 * an EM exception occur or not
	 * 
	 * @param mvs
	 * @throws MiningDataSourceExceptionHolder
	 */
	private void checkEMExceptionString(MacroVariables mvs) throws MiningDataSourceExceptionHolder {
		// A null holder, a null variable list or an empty list all mean no error.
		if (mvs == null) return;
		if (mvs.getVariable() == null) return;
		
		List<NameValuePair> nvList = mvs.getVariable();
		if (nvList.size()==0) return;
		
		for (NameValuePair nv : nvList) {
			// Only EMEXCEPTIONSTRING counts, matched without regard to case; a blank or
			// whitespace-only value such as "  " is ignored, while the first non-blank value is
			// thrown at once.
			if ("EMEXCEPTIONSTRING".equalsIgnoreCase(nv.getName())) {
				String emException = nv.getValue();
				if (emException != null && emException.trim().length() > 0) {
					throw EMExceptionHelper.getMiningDataSourceException(nv.getValue(), "EMEXCEPTIONSTRING"); 
				}
			}						
		}		
	}


	/**
	 * Builds the notes path from the project location and the data-source id, for example
	 * projectPath "/p", separator "/", projectName "proj" and id "7" give
	 * "/p/proj/DataSources/7_notes.txt".
	 */
	private String getNotesFileName(MiningDataSourcePath path) {
		String filename = "";
		filename = path.getProjectPath() + path.getSeparator() + path.getProjectName() +
				path.getSeparator() + "DataSources" + path.getSeparator() + path.getId() + "_notes.txt";
		return filename;
	}


}
