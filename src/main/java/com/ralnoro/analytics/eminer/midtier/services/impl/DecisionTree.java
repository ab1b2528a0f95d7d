/*
 * Runs an interactive decision tree session against the SASARBOR application of a workspace server
 * and mirrors the tree into DTOs. init submits the project, session and tree-launch code through
 * the workspace language service and reads the tree data set name from a work file. It then
 * obtains an IOM workspace, either the service's own or a fresh connection after disconnecting,
 * and narrows SASARBOR to IArboretum and IArbor2004. loadTree loads a tree data set and reads
 * model, variable, target and tree properties into _treeModel. The tree-changing calls then act on
 * the arbor and end by rebuilding nodes and statistics through processTree, most of them saving to
 * the model data set first. isInteractiveTraining mirrors whether BEGIN is in effect, and close
 * releases the language service, the IOM workspace and any reconnection.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.DecisionTreeStatus;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.ClassificationMatrixDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DoubleArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.EventDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.IntegerArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.NodeStatisticsDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.RuleDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.RuleValueDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.StringArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.SubtreeAssessmentDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TargetPropertiesDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TargetValueDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TargetValuesDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeModelDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeNodeDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreePropertiesDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeStatisticsDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.VariableDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.VariableImportanceDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.VariablesDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.analytics.eminer.midtier.services.helper.DecisionTreeHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningProjectHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningSessionHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.DecisionTreeLaunchNewTreeParser;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASArbor.IArbor2004;
import com.ralnoro.iom.SASArbor.IArbor2004Helper;
import com.ralnoro.iom.SASArbor.IArbor2004Package.ImportNotCompute;
import com.ralnoro.iom.SASArbor.IArbor2004Package.MethodBad;
import com.ralnoro.iom.SASArbor.IArbor2004Package.PropBadOther;
import com.ralnoro.iom.SASArbor.IArbor2004Package.PropBadVar;
import com.ralnoro.iom.SASArbor.IArbor2004Package.PropNotKnown;
import com.ralnoro.iom.SASArbor.IArbor2004Package.TrainNotAllowed;
import com.ralnoro.iom.SASArbor.IArboretum;
import com.ralnoro.iom.SASArbor.IArboretumHelper;
import com.ralnoro.iom.SASArbor.InvalidLibname;
import com.ralnoro.iom.SASArbor.InvalidMemberType;
import com.ralnoro.iom.SASArbor.InvalidVersion;
import com.ralnoro.iom.SASArbor.NonExistent;
import com.ralnoro.iom.SASArbor.WouldOverwrite;
import com.ralnoro.iom.SASIOMDefs.BooleanSeqHolder;
import com.ralnoro.iom.SASIOMDefs.DoubleSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.ShortSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfDoubleHolder;
import com.ralnoro.iom.orb.SASURI;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.Server;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.saslog.client.types.CarriageControlEnum;
import com.ralnoro.svcs.saslog.client.types.CarriageControlsType;
import com.ralnoro.svcs.saslog.client.types.LineTypeEnum;
import com.ralnoro.svcs.saslog.client.types.LineTypesType;
import com.ralnoro.svcs.saslog.client.types.LinesType;
import com.ralnoro.svcs.saslog.impl.CarriageControlUtil;
import com.ralnoro.svcs.saslog.impl.LineTypeUtil;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfStringsType;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariables;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariablesResponse;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.RowOfStringsType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;
import com.ralnoro.svcs.workspace.impl.ServerWorkspaceServiceInterface;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.omg.CORBA.DoubleHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ShortHolder;

public class DecisionTree extends MiningService implements DecisionTreeInterface {

	public static Logger logger = Logger.getLogger( DecisionTree.class );
	
	/**
	 * Set by initService and handed to getWorkspaceService in init, so initService has to be
	 * called before init.
	 */
	private String _workspaceName;

	private WorkspaceFactoryServiceInterface _workspaceFactoryService;
	/**
	 * Workspace service obtained in init. Its language service runs the setup code, and its data
	 * service reads the EMExceptionString macro variable after each submit. close sets it back to
	 * null.
	 */
	private WorkspaceServiceInterface _workspace = null;	
	/**
	 * Used only during init to submit the setup code and flush its log; close destroys it and
	 * ignores a failure to do so.
	 */
	private LanguageServiceInterface _languageService = null;	
	/**
	 * _arbor and _arbor2004 narrow the same SASARBOR object. _arbor is used for Version,
	 * SetCurrentVer, Load and Save; _arbor2004 for every other arbor call.
	 */
	private IArboretum _arbor = null;
	private IArbor2004 _arbor2004 = null;
	/**
	 * Injected session service and secured user; getUserContextFromSecurityContext uses both to
	 * find the user context for a reconnection in init.
	 */
	private SessionServiceInterface _sessionService;
	private UserContextInterface _securedUser;
	/**
	 * URI returned by disconnecting a workspace that is not a ServerWorkspaceServiceInterface;
	 * init builds the new connection from it.
	 */
	private String _reconnectURI;
	/**
	 * IOM workspace that SASARBOR comes from. It also submits the libname statement of
	 * pasteSavedTree and flushes log and listing lines for getSASLog and getSASOutput.
	 */
	private IWorkspace _recoWorkspace = null;
	/**
	 * Set only when init had to reconnect. close closes it in its finally block, so a workspace
	 * taken straight from a ServerWorkspaceServiceInterface leaves it null.
	 */
	private ConnectionInterface _recoConnection = null;

	/**
	 * Created by loadTree. processTree refreshes its root and properties on every call, and
	 * findNodeByID searches its root, so the node-editing calls depend on a tree having been
	 * loaded and built first.
	 */
	private TreeModelDTO _treeModel; 

	/**
	 * Column positions in each row of the TOPOLOGY result table, read by getTopology and
	 * isLeafNode.
	 */
	private static final int NODEIDCOLUMN 		= 0;
	private static final int PARENTIDCOLUMN 	= 1;
	private static final int BRANCHNUMBERCOLUMN = 2;
	private static final int LEAFIDCOLUMN 		= 3;
	private static final int CHILDCOUNTCOLUMN 	= 4;

	/**
	 * Library and member of the INMODELDS data set, split from its name by getModelMetaData.
	 * Example: WORK.TREE gives WORK and TREE. The editing calls save the tree back to this pair
	 * through saveTree.
	 */
	private String modelLibref;
	private String modelDataset;
	
	/**
	 * True from a successful BEGIN until a successful END. startInteractiveTraining and
	 * stopInteractiveTraining check it, so repeating the same toggle sends nothing to the arbor.
	 */
	private boolean isInteractiveTraining = false;
	// variable role and measurement level properties
	private short[] role = {212, 17};

	public SessionServiceInterface getSessionService() {
		return _sessionService;
	}

	public void setSessionService(SessionServiceInterface sessionService) {
		this._sessionService = sessionService;
	}
	
	public UserContextInterface getSecuredUser() {
		return _securedUser;
	}

	public void setSecuredUser(UserContextInterface securedUser) {
		this._securedUser = securedUser;
	}
	
	public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
		return _workspaceFactoryService;
	}

	public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface workspaceFactoryService) {
		this._workspaceFactoryService = workspaceFactoryService;
	}

	/**
	 * Only records the workspace name; no server work happens until init.
	 */
	@Override
	public void initService(String workspaceName) {
		logger.debug("initService() - assign workspace name");

		this._workspaceName = workspaceName;
	}

	/**
	 * Returns a status carrying the tree data set name parsed from dtreeoutput.xml and the SAS log
	 * of the setup code. Every failure is logged and rethrown as an exception from
	 * EMExceptionHelper, tagged with a type string that names the cause.
	 */
	@Override
	public DecisionTreeStatus init(DecisionTreePath dtreePath) throws DecisionTreeExceptionHolder {
		
		// Timings are taken only with debug logging on. Otherwise beginTime stays 0 and the
		// finally block logs nothing.
		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree init()");
		}
		
		DecisionTreeStatus status = new DecisionTreeStatus();

		try {
			long begin = 0;
			if (logger.isDebugEnabled()) {
			begin = System.currentTimeMillis();
			logger.debug("DecisionTree.init() - getWorkspaceService()");
			}
			// Uses the name stored by initService to look up the workspace service.
			_workspace = getWorkspaceService(_workspaceFactoryService, _workspaceName);
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				logger.debug("Time: " + (end - begin) + " milliseconds.");
			}			
			
			if (logger.isDebugEnabled()) {
				begin = System.currentTimeMillis();
				logger.debug("DecisionTree.init() - _workspace.getLanguageService()");
			}
			_languageService = _workspace.getLanguageService( MiningProjectHelper.getLanguageServiceEventsProfileType() );
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				logger.debug("Time: " + (end - begin) + " milliseconds.");
			}			

			// Submit initEM()
	    	SubmitLinesType submitLines = new SubmitLinesType();
	    	// The three submits run in this order: project environment, session, tree launch. Each
	    	// goes through languageServerSubmitLines, so init stops at the first step that leaves
	    	// a nonblank EMExceptionString in the session.
	    	MiningSessionHelper.prepareSubmitInitEM(submitLines, dtreePath.getProjectPath(), dtreePath.getProjectName());    	
			languageServerSubmitLines(submitLines, "prepareSubmitInitEM");

			// Submit initSession()
	    	submitLines = new SubmitLinesType();
	    	DecisionTreeHelper.prepareSubmitInitSession(submitLines, dtreePath );
			languageServerSubmitLines(submitLines, "prepareSubmitInitSession");

			// Submit launchNewTree()
	    	submitLines = new SubmitLinesType();
	    	DecisionTreeHelper.prepareSubmitLaunchNewTreeViewer(submitLines, dtreePath );			
			languageServerSubmitLines(submitLines, "prepareSubmitLaunchNewTreeViewer");
			
			// The launch step leaves its answer in this work file. It is read as UTF-8 with the
			// path separator of the tree path, and the parser extracts the tree data set name
			// returned in the status.
			StringBuffer sb = super.readWorkFile( "dtreeoutput.xml", dtreePath.getSeparator(), "UTF-8", _workspace );

			DecisionTreeLaunchNewTreeParser newTreeParser = new DecisionTreeLaunchNewTreeParser();
			String treeds = newTreeParser.parse( sb );
			logger.debug("DecisionTree init() - newTreeParser.parse(sb): " + treeds );			
			status.setDtreeDataSet(treeds);
			// The log is flushed before the reset, so the status carries the log lines of the
			// three submits.
			status.setSasLog( getSASLog( _languageService ) );
			_languageService.reset();			

			if (logger.isDebugEnabled()) {
				// Get hostname
				UtilitiesServiceInterface utilitiesService = _workspace.getUtilitiesService();
				String serverName = "";
				if (utilitiesService != null) {
					serverName = utilitiesService.getHostDNSName();
					// The utilities service is destroyed right after the host name is read; this
					// block runs only for debug logging.
					utilitiesService.destroy();
				}
				logger.debug("DecisionTree init() - Server name is '" + serverName + "'");

				logger.debug("DecisionTree init() - Server ID is '" + _workspace.getInfo().getID() + "'");
			}
			
			// A server-side workspace service exposes its IWorkspace directly. Any other kind is
			// disconnected and reached again through a new platform connection, built from the
			// reconnect URI and the user context of the current security context.
			if(_workspace instanceof ServerWorkspaceServiceInterface ){
				if( logger.isDebugEnabled() ){
					begin = System.currentTimeMillis();
					logger.debug("DecisionTree init() -  get Workspace Server in scaledown dtree mode");
				}
				
				_recoWorkspace = ((ServerWorkspaceServiceInterface)_workspace).getIWorkspace();
			}else{
				if( logger.isDebugEnabled() ){
					begin = System.currentTimeMillis();
					logger.debug("DecisionTree init() -  get Workspace Server in scaleup dtree mode");
				}
				// disconnect returns the URI to reconnect with. The connection opened from it is
				// kept in _recoConnection so close can close it.
				_reconnectURI = _workspace.disconnect( null );
				SASURI recoURI = SASURI.create(_reconnectURI);
				Server recoServer = Server.fromURI(recoURI);
				ConnectionFactoryConfiguration config = new ManualConnectionFactoryConfiguration(recoServer);
				// Null when no security context came with the call; that null is what the factory
				// receives.
				UserContextInterface userContext = getUserContextFromSecurityContext();
				PlatformConnectionFactoryInterface factory = PlatformConnectionFactoryManager.getPlatformConnectionFactory(config); 
				ConnectionInterface reco = factory.getConnection(userContext);				
				_recoConnection = reco;
				org.omg.CORBA.Object recoObj = reco.getObject();
				_recoWorkspace = IWorkspaceHelper.narrow(recoObj);
			}
			
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				logger.debug("Time: " + (end - begin) + " milliseconds.");
			}

			if (logger.isDebugEnabled()) {
				begin = System.currentTimeMillis();
				logger.debug("DecisionTree init() -  get the correct versions of arbor...");
			}
			// The same CORBA object is narrowed here to IArboretum for versioning and, after the
			// version is set, to IArbor2004 for the tree operations.
			org.omg.CORBA.Object arborObj = _recoWorkspace.GetApplication("SASARBOR");
			_arbor = IArboretumHelper.narrow( arborObj );

			ShortHolder internalCapability = new ShortHolder();
			ShortHolder internalCurrent = new ShortHolder();

			// Version fills both holders. The capability value is then made the current version,
			// and Version is read again only to log the result.
			_arbor.Version( internalCapability, internalCurrent );
					
			if (logger.isDebugEnabled()) {
				logger.debug("DecisionTree init() - Getting arbor version...");
				logger.debug("DecisionTree init() - internalCapability: " + internalCapability.value );
				logger.debug("DecisionTree init() - internalCurrent: " + internalCurrent.value );
				logger.debug("DecisionTree init() - Setting arbor version...");
			}
				
			// Set the correct version of software
			try {
				_arbor.SetCurrentVer( internalCapability.value );
			} catch (InvalidVersion e) {
				printErrorMessage( "IArborem version is invalid.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "InvalidVersion" );					
			} catch (GenericError e) {
				printErrorMessage( "Generic Error.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );					
			}

			ShortHolder sh1 = new ShortHolder();
			ShortHolder sh2 = new ShortHolder();

			_arbor.Version(sh1, sh2);

			if (logger.isDebugEnabled()) {
				logger.debug("DecisionTree init() - Verify arbor version: " + sh1.value + "." + sh2.value );
				logger.debug("DecisionTree init() - Getting IArbor2004 interface..." );
			}
			// Narrowed only after SetCurrentVer, so the IArbor2004 calls run against the version
			// just set.
			_arbor2004 = IArbor2004Helper.narrow( arborObj );
            
            if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				logger.debug("Time: " + (end - begin) + " milliseconds.");
			}

		} catch 	(GeneralServiceExceptionHolder e){
			// Each caught type maps to a type string for getDecisionTreeException. GenericError
			// keeps its own tag, most service and connection failures become
			// DecisionTreeAppException, and any other exception falls to the SAXException tag
			// below.
			printErrorMessage( "Unable to open Interactive Decision Tree.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "DecisionTreeAppException" );						
		} catch (IllegalArgumentExceptionHolder e) {
			printErrorMessage( "Unable to open Interactive Decision Tree.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "DecisionTreeAppException" );						
		} catch (MissingIdentityForDomainException e) {
			printErrorMessage( "Unable to open Interactive Decision Tree.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "DecisionTreeAppException" );						
		} catch (ConnectionExceptionHolder e) {
			printErrorMessage( "Unable to open Interactive Decision Tree.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "DecisionTreeAppException" );						
		} catch (ConnectionFactoryException e) {
			printErrorMessage( "Unable to open Interactive Decision Tree.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "DecisionTreeAppException" );						
		} catch (GenericError e) {
			printErrorMessage( "Unable to open Interactive Decision Tree.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );						
		} catch (RemoteException e) {
			printErrorMessage( "Unable to open Interactive Decision Tree.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "DecisionTreeAppException" );						
		} catch (DecisionTreeExceptionHolder e) {            
			// A DecisionTreeExceptionHolder raised inside the try, such as the EMExceptionString
			// error or the version errors above, is logged and rethrown unchanged rather than
			// wrapped again.
			printErrorMessage( "Unable to open Interactive Decision Tree.", e ); 
			throw e;
		} catch (Exception e) { 
			printErrorMessage( "Unable to open Interactive Decision Tree.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "SAXException" );
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree.init()", beginTime, end);
			}
		}
		
		return status;		
	}
	
	/**
	 * Submits the lines, then reads the EMExceptionString macro variable through
	 * getEMExceptionString. A nonblank value becomes an exception tagged EMEXCEPTIONSTRING, so an
	 * error reported by the SAS code stops the caller even when the submit itself succeeded. A
	 * null value, which also results when the lookup fails, counts as no error.
	 */
	private void languageServerSubmitLines(SubmitLinesType submitLines, String theCall) throws GeneralServiceExceptionHolder, DecisionTreeExceptionHolder{
		
		long begin = 0;
		if (logger.isDebugEnabled()) {
			begin = System.currentTimeMillis();
			logger.debug("DecisionTree init() - _languageService.submitLines() : " + theCall);
		}
		_languageService.submitLines(submitLines);

		if (logger.isDebugEnabled()) {
			long end = System.currentTimeMillis();
			logger.debug("Time: " + (end - begin) + " milliseconds.");
		}

		String errorMessage = this.getEMExceptionString("EMExceptionString");
		if( errorMessage != null && errorMessage.trim().length() > 0 ){
			throw EMExceptionHelper.getDecisionTreeException( errorMessage, "EMEXCEPTIONSTRING" );
		}		
	}

	@Override
	public void restart() throws DecisionTreeExceptionHolder {
		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree restart()");
		}

		try {			
			// Sends RESTART to the arbor. isInteractiveTraining is not touched, so it keeps
			// whatever state the previous calls left.
			_arbor2004.Run("RESTART");
		} catch (TrainNotAllowed e) {
			printErrorMessage( "Restarting IArborem failed.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "TrainNotAllowed" );
		} catch (GenericError e) {
			printErrorMessage( "Restarting IArborem failed.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );					
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree restart()", beginTime, end);
			}
		}		
	}
	
	/**
	 * Writes the current tree to dtreeLibrary.dtreeDataset with overwrite set, after ending
	 * interactive training. The editing calls pass modelLibref and modelDataset from
	 * getModelMetaData.
	 */
	@Override
	public void saveTree( String dtreeLibrary, String dtreeDataset ) throws DecisionTreeExceptionHolder {
		
		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree saveTree()");
		}
		
		try {
			// tell arbor to save the tree
			toggleInteractiveTraining(false);
			String ds = dtreeLibrary + "." + dtreeDataset;
			_arbor.Save( ds, true );
			
		} catch (InvalidLibname e) {
			printErrorMessage( "Unable to save tree.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "InvalidLibname" );
		} catch (InvalidMemberType e) {
			printErrorMessage( "Unable to save tree.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "InvalidMemberType" );					
		} catch (WouldOverwrite e) {
			printErrorMessage( "Unable to save tree.", e );						
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "WouldOverwrite" );
		} catch (GenericError e) {
			printErrorMessage( "Unable to save tree.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );
		} catch (Throwable e) {
			// Throwable also catches runtime errors and the holder thrown by the toggle, and
			// rewraps them under GeneralError.
			printErrorMessage( "Unable to save tree.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GeneralError" );
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree saveTree()", beginTime, end);
			}
		}		
	}

	/**
	 * Trains the node inside interactive training, runs ASSESS with training ended, then begins it
	 * again. The tree is saved to the model data set and rebuilt, and processTree ends training
	 * before returning.
	 */
	@Override
	public TreeModelDTO train(int nodeID) throws DecisionTreeExceptionHolder {
			
		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree train()");
		}
		
		try {			

			toggleInteractiveTraining(true);			
			IntHolder result = new IntHolder();
			
			try {
				// The IntHolder result of the call is not read.
				_arbor2004.InteractiveTraining( "TRAIN", nodeID, result );
				toggleInteractiveTraining(false);
				// ASSESS runs between an END and a new BEGIN; the same END, ASSESS, BEGIN sequence
				// follows every split, paste and import below.
				_arbor2004.Run("ASSESS");
				toggleInteractiveTraining(true);
			} catch (GenericError e) {
				printErrorMessage( "Failed to train node.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );					
			} catch (TrainNotAllowed e) {
				printErrorMessage( "Training node is not allowed.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "TrainNotAllowed" );
			}

			// Saves to the libref and member recorded by the last loadTree, so train relies on a
			// loaded tree.
			this.saveTree(modelLibref, modelDataset);
			return this.processTree();
			
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree train()", beginTime, end);
			}
		}		
	}

	/**
	 * Replaces _treeModel, loads the data set into the arbor and reads its metadata in an order
	 * the later steps depend on. getVariableMetadata sets the initial target and measurement
	 * levels. getTargetProperties records each target's split criterion. getTreeProperties needs
	 * both to choose which properties to request, and processTree needs them all.
	 */
	@Override
	public TreeModelDTO loadTree(String treeDataset) throws DecisionTreeExceptionHolder {
		
		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree loadTree()");
		}
		
		try {
			logger.debug("Loading tree:" + treeDataset );
			
			_treeModel = new TreeModelDTO();

			TreePropertiesDTO properties = new TreePropertiesDTO();
			_treeModel.setTreeProperties(properties);

			// The holder is created only when the new properties DTO does not already supply one,
			// so the variable lists filled below always have a parent.
			VariablesDTO treeVariables = properties.getVariables();
			if (treeVariables == null) {
				treeVariables = new VariablesDTO();
				properties.setVariables(treeVariables);
			}
			
			// RESTART and Load happen before any metadata is read, so every later read sees the
			// newly loaded tree.
			loadBrowseTreeDataset(treeDataset);
			getModelMetaData(properties);
			getVariableMetadata(properties);
			getTargetProperties(properties);
			getTreeProperties(properties);
			
			return this.processTree();
			
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree loadTree()", beginTime, end);
			}
		}
	}

	private void getTreeProperties(TreePropertiesDTO properties) throws DecisionTreeExceptionHolder {

		try {
			VariableDTO initialTarget = properties.getVariables().getInitialTargetVariable();
			DoubleSeqHolder values = new DoubleSeqHolder();
			BooleanSeqHolder isdefs = new BooleanSeqHolder();
			// The id list depends on the initial target's measurement level and split criterion;
			// see buildTreePropertiesArray.
			short[] props = this.buildTreePropertiesArray( properties, initialTarget );

			// The empty variable name asks for tree-level values. Values come back in the order of
			// props, and the isdefs flags are not read.
			_arbor2004.GetProperties( props, "", values, isdefs );

			Map<Integer, Double> propMap = buildPropertiesMap( props, values.value );
			processTreeProperties( propMap, properties );

		} catch (GenericError e) {
			printErrorMessage( "Failed to get tree properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );					
		} catch (PropNotKnown e) {
			printErrorMessage( "Failed to get tree properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropNotKnown" );					
		} catch (PropBadVar e) {
			printErrorMessage( "Failed to get tree properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropBadVar" );					
		} catch (PropBadOther e) {
			printErrorMessage( "Failed to get tree properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropBadOther" );					
		}		
	}

	/**
	 * Copies each known property id into its setter. Ids without a case are dropped, and most
	 * values are truncated to int. The two p-value adjustment settings are held back and combined
	 * after the loop.
	 */
	private void processTreeProperties(Map<Integer, Double> propertiesMap, TreePropertiesDTO properties)
			throws DecisionTreeExceptionHolder {

		int propertyKey;
		double value;
		Iterator<Integer> iter = propertiesMap.keySet().iterator();

		// Both CHAID p-value adjustment settings are needed to derive
		// the adjustment flags below.
		int padJustAfter = 1000;
		// Both start at 1000, the value the check below treats as not set. 85 and 86 are requested
		// only for split criteria 8 and 9, so other criteria leave them at 1000.
		int padJustBefore = 1000;
		
		while (iter.hasNext()) {
			// The round trip through toString only unboxes the TreeMap key. Keys arrive in
			// ascending order, so when two ids set the same field the larger id wins, as 221 and
			// 220 do not.
			propertyKey = Integer.valueOf(iter.next().toString());
			value = Double.valueOf( propertiesMap.get(propertyKey).toString() );

			switch (propertyKey) {
			case 6:
				properties.setAmountRAM((int) value);
				break;				
			case 201:
				properties.setAssessmentMeasure((int) value);
				break;
			case 9:
				properties.setMaxTriesExhaustiveSplitSearch((int) value);
				break;				
			case 16:
				properties.setMinObservationsLeaf((int) value);
				break;				
			case 18:
				properties.setLiftDepthPercentage(value);
				break;				
			case 20:
				properties.setMaxBranchesFromNode((int) value);
				break;				
			case 21:					
				properties.setMaxDepthTree((int) value);
				break;				
			case 24:
				properties.setMinObsCategoricalValue((int) value);
				break;				
			case 25:
				properties.setDefMissingValuePolicy((int) value);
				break;				
			case 64:
				properties.setInitialSubtreeSelectionMethod((int) value);
				break;				
			case 221:
				properties.setLeafNumberBestSubtree((int) value);
				break;				
			case 220:
				properties.setLeafNumberCurrentSubtree((int) value);
				break;				
			case 30:
				properties.setNumCompetingRulesSaveNode((int) value);
				break;				
			case 31:
				properties.setNumSurrogateRulesSaveNode((int) value);
				break;				
			case 61:
				properties.setObsRequiredSplitSearch((int) value);
				break;				
			case 27:
				properties.setSplitSearchObservationCount((int) value);
				break;				
			case 215:
				properties.setCrossValid((int) value);
				break;				
			case 217:
				properties.setNumberSubsetsCrossValid((int) value);
				break;				
			case 218:
				properties.setNumberRepeatsCrossValid((int) value);
				break;				
			case 74:
				properties.setAlpha(value);
				break;				
			case 55:
				properties.setAdjustmentEffectiveNumberInputVariables((int) value);
				break;
			case 208:
				// Only the value 3 turns prior probabilities on; every other value, including any
				// returned for interval targets, turns them off.
				if( (int) value == 3 ){
					properties.setUsePriorProbabilities( true );
				}else{
					properties.setUsePriorProbabilities( false );
				}
				break;				
			case 209:
				// Only 1001 turns priors in split search on; any other value turns them off.
				if( (int) value == 1001 ){
					properties.setUsePriorsInSplitSearch( true );
				}else{
					properties.setUsePriorsInSplitSearch( false );
				}
				break;				
			case 86:
				padJustBefore = (int) value;
				break;
			case 85:
				padJustAfter = (int) value;
				break;
			case 213:
				properties.setSelectedDecisionMatrix( (int) value );
				break;
			default:
				break;
			}
		}

		// Only set these properties for certain split criteria
		String initTarget = properties.getVariables().getInitialTargetVariable().getName();
		// Throws when no target property matches the initial target, so getTargetProperties has to
		// run before this; the unboxing to int relies on that non-null result.
		Integer criterionObj = this.getSplitCriterion( properties, initTarget );
		int criterion = criterionObj;
		
		// Example: criterion 8 with 85 returned as 1001 and 86 as 1000 sets the original
		// adjustment on and apply-before off. With both at 1000 the adjustment is off and
		// apply-before is left untouched. Criteria other than 8 and 9 change neither flag.
		if (criterion == 8 || criterion == 9) {
			if(  padJustAfter == 1000 && padJustBefore == 1000 ){
				properties.setOriginalCHAIDAdjustment(false);
			}else{
				properties.setOriginalCHAIDAdjustment(true);
				if( padJustBefore == 1001 ){
					properties.setApplyOriginalCHAIDAdjustmentBefore(true);
				}else{
					properties.setApplyOriginalCHAIDAdjustmentBefore(false);
				}
			}			
		}
	}

	private void getTargetProperties(TreePropertiesDTO properties) throws DecisionTreeExceptionHolder {

		VariablesDTO vars = properties.getVariables();
		List<VariableDTO> targetVars = vars.getTargetVariables();
		String target = "";

		// One GetProperties call per target. A failure on any target stops the loop and the load,
		// leaving the properties of the targets before it already appended.
		for (VariableDTO targetDTO : targetVars) {
			target = targetDTO.getName();

			DoubleSeqHolder vals = new DoubleSeqHolder();
			BooleanSeqHolder isdefs = new BooleanSeqHolder();
			short[] props = buildTargetPropertiesArray();
			
			try {
				// The target name restricts the request to that variable, unlike the tree-level
				// requests, which pass an empty name.
				_arbor2004.GetProperties(props, target, vals, isdefs);
				Map<Integer, Double> propMap = buildPropertiesMap(props, vals.value);
				processTargetProperties(propMap, properties, target);
				
			} catch (GenericError e) {
				printErrorMessage( "Failed to get target properties.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );										
			} catch (PropNotKnown e) {
				printErrorMessage( "Failed to get target properties.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropNotKnown" );										
			} catch (PropBadVar e) {
				printErrorMessage( "Failed to get target properties.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropBadVar" );										
			} catch (PropBadOther e) {
				printErrorMessage( "Failed to get target properties.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropBadOther" );										
			}				
		}		
	}

	/**
	 * Ids 4 and 17 fill the split criterion and measurement level. The DTO is appended even if
	 * neither came back, leaving those fields unset.
	 */
	private void processTargetProperties(Map<Integer, Double> propMap, TreePropertiesDTO properties, String target) {

		TargetPropertiesDTO targetProp = new TargetPropertiesDTO();
		targetProp.setTarget( target );
		
		int key;
		Iterator<Integer> iter = propMap.keySet().iterator();
		Double statVal;
		while (iter.hasNext()) {
			key = Integer.valueOf(iter.next().toString());
			statVal = propMap.get(key);

			switch (key) {
			case 17:
				targetProp.setMeasurementLevel( statVal.intValue() );
				break;				
			case 4:
				targetProp.setSplitCriterion( statVal.intValue() );
				break;				
			default:
				break;
			}
		}
		
		properties.getTargetProperties().add( targetProp );
	}

	/**
	 * Fills target, frequency and input variables from GetVariableName, reading each variable's
	 * role and measurement level through getVariableProperties. The name and label holders are
	 * reused across the three calls; each call replaces their arrays, and labels pair with names
	 * by index.
	 */
	private void getVariableMetadata(TreePropertiesDTO properties) throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree getVariableMetadata()");
		}
		
		VariablesDTO treeVariables = properties.getVariables();

		StringSeqHolder name = new StringSeqHolder();
		StringSeqHolder label = new StringSeqHolder();

		VariableDTO v;

		try {
			// Now process target, frequency and input variable information
			StringSeqHolder initTarget = new StringSeqHolder();
			// This list supplies the initial target. Its first entry, trimmed, is compared
			// ignoring case with each target name, so at least one entry is expected whenever
			// targets exist.
			StringSeqHolder initTargetLabel = new StringSeqHolder();
			_arbor2004.GetVariableName(7, initTarget, initTargetLabel);
			
			// Get target variables
			_arbor2004.GetVariableName(5, name, label);
			String[] targets = name.value;
			String[] targetLabels = label.value;

			v = null;
			for (int x = 0; x < targets.length; x++) {
				v = new VariableDTO();
				v.setName(targets[x].trim());

				getVariableProperties(v, targetLabels[x]);			
				treeVariables.getTargetVariables().add(v);	
				
				// If no target matches, the initial target stays unset, and later steps that read
				// it (tree properties, processTree) fail.
				if( v.getName().equalsIgnoreCase( initTarget.value[0].trim() )){
					treeVariables.setInitialTargetVariable( v );					
				}
				
				// Only targets whose measurement level is not 1 have their TARGET character values
				// listed.
				if( 1 != v.getMeasurement().intValue()){
					StringSeqHolder target_value = new StringSeqHolder();
					try {
						_arbor2004.GetCharacterValues("TARGET", 0, v.getName(), target_value);
						// Since target might have no value, build level values only in case the target has at least one value
						if (target_value.value.length > 0 ){
	                    	// A target with no values gets no entry in the target values list.
	                    	buildTargetValueList(properties, v, target_value.value);
						}
					} catch (GenericError e) {
						printErrorMessage( "Failed to get variable metadata.", e );
						throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );										
					}	                  
				}					
			}

			// Get freq variables
			_arbor2004.GetVariableName(3, name, label);

			// Frequency and input variables are read the same way, but their values are not
			// listed.
			String[] freqVars = name.value;
			String[] freqLabels = label.value;

			v = null;
			for (int j = 0; j < freqVars.length; j++) {
				v = new VariableDTO();
				v.setName(freqVars[j].trim());
				getVariableProperties(v,freqLabels[j]);
				treeVariables.getFrequencyVariables().add(v);
			}

			// Get input variables
			_arbor2004.GetVariableName(4, name, label);

			String[] inputs = name.value;
			String[] inputLabels = label.value;

			v = null;
			for (int k = 0; k < inputs.length; k++) {
				v = new VariableDTO();
				v.setName(inputs[k].trim());
				getVariableProperties(v,inputLabels[k]);
				treeVariables.getInputVariables().add(v);
			}
			
		} catch (GenericError e) {
			printErrorMessage( "Failed to get variable metadata.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );										
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree getVariableMetadata()", beginTime, end);
			}
		}
	}

	/**
	 * GetModelMetaData on the tree model data set
	 * @param properties
	 * @throws DecisionTreeExceptionHolder
	 */
	public void getModelMetaData(TreePropertiesDTO properties) throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree getModelMetaData()");
		}
		
		try {
			StringSeqHolder dataset_value = new StringSeqHolder();
			// output data set
			
			_arbor2004.GetCharacterValues("INMODELDS", 0, "", dataset_value);
			// The first returned value, trimmed, is the name. An empty name clears the output data
			// set and aborts the load with DecisionTreeCreateException.
			String dsName = dataset_value.value[0].trim();
			if (dsName.isEmpty()) {
				properties.setOutputDataSet("");
				throw EMExceptionHelper.getDecisionTreeException( "Unable to find input model data set.", "DecisionTreeCreateException" );										
			} else {
				properties.setOutputDataSet(dsName);
				// Splitting on the dot gives the libref and member used by every later saveTree
				// call. Example: EMWS1.TREE_OUT gives EMWS1 and TREE_OUT.
				String[] strArray = dsName.split("\\.");	
				modelLibref = strArray[0];
				modelDataset = strArray[1];
			}
	        // training data set
			_arbor2004.GetCharacterValues("TRAINDS", 0, "", dataset_value);
			// The training data set is required just like the model data set, whereas the
			// validation data set below may be empty and is stored as an empty string.
			dsName = dataset_value.value[0].trim();
			if (dsName.isEmpty()) {
				properties.setTrainingDataSet("");
				throw EMExceptionHelper.getDecisionTreeException( "Unable to find training data set.", "DecisionTreeCreateException" );										
			} else {
				properties.setTrainingDataSet(dataset_value.value[0].trim());
			}
			
	        // validation data set
			_arbor2004.GetCharacterValues("VALIDDS", 0, "", dataset_value);
			dsName = dataset_value.value[0].trim();
			if (!dsName.isEmpty()) {
				properties.setValidationDataSet(dataset_value.value[0].trim());
			} else {
				properties.setValidationDataSet("");
			}
	
		} catch (GenericError e) {
			printErrorMessage( "Failed to get tree model metadata.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );										
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree getModelMetaData()", beginTime, end);
			}
		}
	}

	/**
	 * Call _arbor2004.Run("RESTART") and _arbor.Load( treeDataset ) for the browseTree dataset
	 * @param treeDataset
	 * @throws DecisionTreeExceptionHolder
	 */
	public void loadBrowseTreeDataset(String treeDataset) throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree loadBrowseTreeDataset()");
		}
		
		try {
			// The arbor is restarted before Load on every loadTree, so the previous session's tree
			// is not carried over.
			_arbor2004.Run("RESTART");
			_arbor.Load( treeDataset );
		} catch (InvalidLibname e) {
			printErrorMessage( "Failed to load the browseTree data set.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "InvalidLibname" );										
		} catch (InvalidMemberType e) {
			printErrorMessage( "Failed to load the browseTree data set.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "InvalidMemberType" );										
		} catch (NonExistent e) {
			printErrorMessage( "Failed to load the browseTree data set.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "NonExistent" );										
		} catch (GenericError e) {
			printErrorMessage( "Failed to load the browseTree data set.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );										
		} catch (TrainNotAllowed e) {
			printErrorMessage( "Failed to load the browseTree data set.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "TrainNotAllowed" );										
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree loadBrowseTreeDataset()", beginTime, end);
			}
		}
	}

	/**
	 * Rebuilds the node tree from the arbor's current state and refreshes the properties that
	 * depend on it. Topology creates the node objects and the id map the later steps fill. Rules
	 * may begin interactive training for candidate lookups, while variable importance and subtree
	 * assessment end it. setChildren links nodes once all per-node data is attached. On a normal
	 * return interactive training is ended.
	 */
	private TreeModelDTO processTree() throws DecisionTreeExceptionHolder {

		long begin = 0;
		if (logger.isDebugEnabled()) {
			begin = System.currentTimeMillis();
			logger.debug("DecisionTree processTree()");
		}
		
		try {
			TreePropertiesDTO properties = _treeModel.getTreeProperties();
			// The initial target set by loadTree; processEvent uses it to choose which target's
			// event is looked up.
			VariableDTO target = _treeModel.getTreeProperties().getVariables().getInitialTargetVariable();
	
			List<TreeNodeDTO> nodelist = new ArrayList<TreeNodeDTO>();
			Map<String, TreeNodeDTO> nodesMap = new HashMap<String, TreeNodeDTO>();
			
			// New node objects are made on every call, so per-node lists start empty. Tree-level
			// lists on properties persist and are replaced or cleared by the steps that fill them.
			processTopology(nodelist, nodesMap);
			processEvent(properties, target);
			processNodeStats(properties, nodelist);			
			processClassificationMatrix( properties );
			processRules(nodelist);
			processVariableImportance(properties, nodelist);
			processSubtreeAssessment( properties );
			processSubtreeProperties( properties );
			
			// The root is taken from setChildren, replacing the one getTopology set along the way.
			TreeNodeDTO root = setChildren(nodelist, nodesMap);
			toggleInteractiveTraining(false);
			
			_treeModel.setRoot(root);
			return _treeModel;		
			
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree processTree()", begin, end);
			}
		}		
	}

	/**
	 * Reads the whole TOPOLOGY table (node 0, flag true). An empty table is an error here, whereas
	 * isLeafNode only logs a warning for it.
	 */
	private void processTopology(List<TreeNodeDTO> nodelist, Map<String, TreeNodeDTO> nodesMap) throws DecisionTreeExceptionHolder {

		VariableArray2dOfDoubleHolder topology = new VariableArray2dOfDoubleHolder();
		try {
			_arbor2004.GetResultTable("TOPOLOGY", 0, true, topology);
			
			if (topology.value.length == 0) {
				this.printErrorMessage( "Failed to get topology." );
				throw EMExceptionHelper.getDecisionTreeException( "Failed to get topology.", "MethodBad" );								
			}
				
			// when no exception and topology values are not empty, then continue.
			getTopology(nodelist, nodesMap, topology.value);

		} catch (MethodBad e) {
			this.printErrorMessage( "Failed to get topology.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "MethodBad" );							
		} catch (GenericError e) {
			this.printErrorMessage( "Failed to get topology.", e );						
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );												
		}

	}

	/**
	 * Makes one node per row and keys it by its id as a string. NaN in the parent, branch or leaf
	 * column becomes 0, and a parent of 0 marks the root. Example: row [5, 2, 1, NaN, 0] gives
	 * node 5 under parent 2 on branch 1 with leaf id 0 and no children.
	 */
	private void getTopology(List<TreeNodeDTO> nodelist, Map<String, TreeNodeDTO> nodesMap, double[][] values) {

		if( logger.isDebugEnabled() ){
			logger.debug("DecisionTree getTopology() - Processing topology for " + values.length + " nodes...");			
		}

		int nodeID, parentNodeID, branchNumber, leafID, childCount;

		// Store nodes in a List structure and a map keyed by node ID
		for (int i = 0; i < values.length; i++) {
			
			double[] data = values[i];

			nodeID = (int) data[NODEIDCOLUMN];
			
			if (Double.isNaN(data[PARENTIDCOLUMN])) {
				parentNodeID = 0;
			} else {
				parentNodeID = (int) data[PARENTIDCOLUMN];
			}

			if (Double.isNaN(data[BRANCHNUMBERCOLUMN])) {
				branchNumber = 0;
			} else {
				branchNumber = (int) data[BRANCHNUMBERCOLUMN];
			}

			if (Double.isNaN(data[LEAFIDCOLUMN])) {
				leafID = 0;
			} else {
				leafID = (int) data[LEAFIDCOLUMN];
			}
			
			// The child count is cast without a NaN check. Java casts NaN to 0, the same value the
			// checks above would give.
			childCount = (int) data[CHILDCOUNTCOLUMN];

			TreeNodeDTO node = new TreeNodeDTO();
			node.setNodeID(nodeID);
			node.setParentNodeID(parentNodeID);
			node.setChildCount(childCount);
			node.setBranch(branchNumber);
			node.setLeafNodeID(leafID);

			// If several rows have parent 0, the last one stays as root; processTree later
			// replaces it with setChildren's result.
			if (parentNodeID == 0) {
				_treeModel.setRoot(node);
			}

			nodelist.add(node);
			nodesMap.put(Integer.toString(node.getNodeID()), node);
		}

		logger.debug("DecisionTree getTopology() - Topology finished.");
	}

	protected void processRules(List<TreeNodeDTO> nodeList) throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree processRules()");
		}
		
		try {
            // For each node, collects rule entries as parallel arrays (role, rank, stat, numeric,
            // character) and turns them into RuleDTOs. Nodes with children use their saved RULES.
            // A split node with none, and every leaf, fall back to GetCandidate, which yields no
            // roles, so every entry gets role 1, the role createRulesPerRole files as a candidate.
            for (TreeNodeDTO node : nodeList) {
            	
            	// For each label it passes in an array of stat IDs. For each stat ID, it passes in a value to the correct parameter.
            	LongSeqHolder outnode = new LongSeqHolder();
                // This local holder shadows the role field, which holds the property ids
                // getVariableProperties reads.
                ShortSeqHolder role = new ShortSeqHolder();
                ShortSeqHolder rank = new ShortSeqHolder();
                ShortSeqHolder stat = new ShortSeqHolder();
                DoubleSeqHolder numeric_value = new DoubleSeqHolder();
                StringSeqHolder character_value = new StringSeqHolder();
                
                try {
                        int nodeid = node.getNodeID();
        				if( node.getChildCount() > 0 ){
        					_arbor2004.GetRule( "RULES", nodeid, false, outnode, role, rank, stat, numeric_value, character_value );                
        					
        					if( 0 == outnode.value.length ){
        						// no rules found. get candidates instead
        						if( logger.isDebugEnabled() ){
        							logger.debug("DecisionTree processRules() - No rules found for node, calling GetCandidate:" + nodeid);
        						}
        						
        						// Interactive training is begun before GetCandidate and left on.
        						// Later steps in processTree (variable importance, subtree
        						// assessment) end it.
        						toggleInteractiveTraining(true);
        						
        						_arbor2004.GetCandidate(nodeid, "", rank, stat, numeric_value, character_value );            						
        						
        						// manually set roles to candidate
        						role.value = new short[rank.value.length];
        						for( int j=0; j<rank.value.length; j++ ){
        							role.value[j] = 1;            							
        						}        						
        					}
        				} else {
        					toggleInteractiveTraining(true);
        					_arbor2004.GetCandidate( nodeid, "", rank, stat, numeric_value, character_value );
        					
        					// manually set roles to candidate
        					role.value = new short[rank.value.length];
        					for( int j=0; j<rank.value.length; j++ ){
        						role.value[j] = 1;            							
        					}
        				}

                        // All five arrays are passed together; processRulesForNode walks them by
                        // the same index.
                        processRulesForNode(node, role.value, rank.value, stat.value, numeric_value.value, character_value.value);
                                                
                } catch (GenericError e) {
                        printErrorMessage( "Failed to get split rules.", e );
                        throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );  
                }                
            }
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree processRules()", beginTime, end);
			}
		}
	}
	
	/**
	 * Any failure from BEGIN or END is logged and rewrapped under DecisionTreeAppException, losing
	 * the GenericError tag the inner methods give.
	 */
	private void toggleInteractiveTraining(boolean start) throws DecisionTreeExceptionHolder {

		try {
			if( start ){
				startInteractiveTraining();
			} else {
				stopInteractiveTraining();
			}
		} catch (DecisionTreeExceptionHolder e) {
			printErrorMessage( "Unable to toggle interactive training.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "DecisionTreeAppException" );  			
		}
	}

	/**
	 * Adds each node to its parent's children by looking up the parent id in the map, so parents
	 * need not come before their children in the list. A parent id of 0 marks the root, and a null
	 * parent id abandons the build and returns null.
	 */
	private TreeNodeDTO setChildren(List<TreeNodeDTO> nodelist, Map<String, TreeNodeDTO> nodesMap) {
		logger.debug("DecisionTree setChildren() - Setting children...");

		TreeNodeDTO root = null;
		TreeNodeDTO node;
		int x = nodelist.size();
		for (int i = 0; i < x; i++) {
			node = nodelist.get(i);

			Integer parentIDObj = node.getParentNodeID();
			
			// parentIDObj can be null; in that case no tree is returned.
			if (parentIDObj == null)
			{
				logger.warn("DecisionTree setChildren() - parent id is null.");
				return null;
			}
			
			if (parentIDObj == 0) { // the root has a parent Id of 0
				root = node;
			} else {
				TreeNodeDTO parent = nodesMap.get(Integer.toString(parentIDObj));
				parent.getChildren().add(node);
			}
		}
		logger.debug("DecisionTree setChildren() - Children set.");

		return root;
	}

	/**
	 * NODESTATS is fetched one node at a time, and the first failure aborts the rebuild.
	 */
	private void processNodeStats(TreePropertiesDTO properties, List<TreeNodeDTO> nodelist ) throws DecisionTreeExceptionHolder {

		for (Iterator<TreeNodeDTO> i = nodelist.iterator(); i.hasNext();) {
			TreeNodeDTO node = i.next();
			StringSeqHolder target = new StringSeqHolder();
            VariableArray2dOfDoubleHolder nodestats = new VariableArray2dOfDoubleHolder();

            try {
				// Fills two parallel results: the target name of each row and the rows of numbers
				// for the node.
				_arbor2004.GetResultMultipleY( "NODESTATS", node.getNodeID(), false, target, nodestats );
				processNodeStatsForNode(properties, node, nodestats.value, target.value);
				
			} catch (MethodBad e) {
				printErrorMessage( "Failed to get node statistics.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "MethodBad" );						
			} catch (GenericError e) {
				printErrorMessage( "Failed to get node statistics.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );												
			}			
		}
	}

	// for each node, we process the stats, combine statistics per target
	// so that the node panel will be ready to display
	private void processNodeStatsForNode( TreePropertiesDTO properties, TreeNodeDTO node, double[][] values, String[] target) throws DecisionTreeExceptionHolder {

		// at this point, we need to stick in the selected target value to the node
		String nodeTarget = getSelectedTargetForNode(values, target);			
		// A node whose statistics have no row with stat id 22 has no selected target, and the
		// whole rebuild stops.
		if (nodeTarget == null) {
			printErrorMessage( "Target variable is missing." );
			throw EMExceptionHelper.getDecisionTreeException( "Target variable is missing.", "DecisionTreeAppException" );					
		}				
		// Null when the selected target name matches no target variable.
		node.setTargetVariable(findTargetVariable(properties, nodeTarget));
		List<NodeStatisticsDTO> nodeStatList = node.getNodeStatistics();
		
		// target name + statID + statVal
		// all stats for all targets for a node
		ArrayList<ArrayList<Object>> statsList = combineStatsList(values, target);
		// Each NODESTATS row is [node id, stat id, value, target value order], and
		// combineStatsList puts the row's target name in front. So stats.get(2) is the stat id and
		// get(3) the value. Example: target BAD with row [4, 7, 0.3, 1] becomes [BAD, 4.0, 7.0,
		// 0.3, 1.0], adding 0.3 to BAD's probability list.
		List<VariableDTO> allTargets = properties.getVariables().getTargetVariables();
		// node statistics per target
		for (VariableDTO aTarget : allTargets ) {
			NodeStatisticsDTO statPerTarget = new NodeStatisticsDTO();
			statPerTarget.setTarget( aTarget.getName() );
			statPerTarget.setNodeID( node.getNodeID() );
			
			int size = statsList.size();
			for (int i=0; i<size; i++) {
				ArrayList<Object> stats = statsList.get(i);

				// Every row is checked against every target, so each target's statistics collect
				// only their own rows, plus the shared rows below.
				if( aTarget.getName().equalsIgnoreCase( (String)stats.get(0))) {
					processStatisticsPerTarget( aTarget, statPerTarget, stats );
				}
				
				// Rows with an empty target name hold counts shared by all targets. Stat 4 sets N
				// and stat 13 sets Vn on the statistics of every target.
				if ( stats.get(0).toString().length() == 0 )
				{
					double countID = Double.valueOf(stats.get(2).toString());
					double countDoubleValue = Double.valueOf(stats.get(3).toString());
					int countIntValue = (int) countDoubleValue; 
					if( (int)countID == 4 )
					{
						statPerTarget.setN(countIntValue);
					}
					else if( (int)countID == 13 ) {
						statPerTarget.setVn(countIntValue);
					}
				}
			}
						
			double priorProp = 0.0;
			if( 1 != aTarget.getMeasurement().intValue() ){
			    // One extra GetProperties call per non-level-1 target per node.
			    // getPriorsProperties returns -1 when nothing came back, which neither setting
			    // below matches.
			    priorProp = this.getPriorsProperties();
			    statPerTarget.setPriors( priorProp );   

				// For prior settings 2 and 1000 the proportions are taken from the probabilities
				if ((int)priorProp == 2 || priorProp == 1000.0){
					// Copies the probabilities gathered from stat 7 rows; proportions from stat 19
					// rows, if any, come before them in the list.
					List<Double> probList = statPerTarget.getProbabilityList();
					for (Double prob : probList){	
						statPerTarget.getProportionList().add( prob );
					}
				}
			}
			
			nodeStatList.add( statPerTarget );			
		}	
	}

	private VariableDTO findTargetVariable( TreePropertiesDTO properties, String targetName ){

		List<VariableDTO> varList = properties.getVariables().getTargetVariables();
		VariableDTO varReturn = null;

		for(VariableDTO var : varList){
			// Case-insensitive; the first match wins, and no match returns null.
			if( targetName.equalsIgnoreCase( var.getName() ) ){
				varReturn = var;
				break;
			}
		}
		return varReturn;
	}
	
	/**
	 * Reads id 208 at tree level, the id processTreeProperties maps to usePriorProbabilities, and
	 * returns the raw value. It returns -1.0 when the arbor returns no values.
	 */
	private double getPriorsProperties() throws DecisionTreeExceptionHolder {

		short[] priorProps = new short[1];
		priorProps[0] = 208;

		DoubleSeqHolder priorVal = new DoubleSeqHolder();
		BooleanSeqHolder priorIsdefault = new BooleanSeqHolder();
		try {
			logger.debug("DecisionTree getPriorsProperties() - _arbor2004.GetProperties()");
			_arbor2004.GetProperties(priorProps, "", priorVal, priorIsdefault);
		} catch (PropNotKnown e) {
			printErrorMessage( "Failed to get prior properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropNotKnown" );					
		} catch (PropBadVar e) {
			printErrorMessage( "Failed to get prior properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropBadVar" );					
		} catch (PropBadOther e) {
			printErrorMessage( "Failed to get prior properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropBadOther" );						
		} catch (GenericError e) {
			printErrorMessage( "Failed to get prior properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );
		}
		
		if( priorVal.value != null && priorVal.value.length > 0 ){
			return priorVal.value[0];			
		}else{
			return -1.0;
		}
	}
	
	// at this point, we need to stick in the selected target value to the node
	private String getSelectedTargetForNode(double[][] statValues, String[] target) {
		String selectedTargetForNode = null;
		
		// first look for the selected target in statValues
		for (int i=0; i<statValues.length; i++) {
			// Column 1 of a NODESTATS row is the stat id. The first row with id 22 names the
			// node's selected target by its index into target; later rows with 22 are ignored.
			double stat = statValues[i][1];
			if( ((int)stat) == 22 ){
				selectedTargetForNode = target[i].trim();
				break;
			}
		}
		return selectedTargetForNode;
	}

	private ArrayList<ArrayList<Object>> combineStatsList(double[][] values, String[] target) {

		ArrayList<ArrayList<Object>> statsList = new ArrayList<ArrayList<Object>>();
		// Walks target's length, so values needs at least as many rows. Each row's doubles are
		// boxed after the trimmed target name.
		for( int i=0; i<target.length; i++){
			ArrayList<Object> stats = new ArrayList<Object>();

			stats.add(target[i].trim());
			double[] data = values[i];
			for( int j=0; j<data.length; j++ ){
				stats.add(data[j]);
			}			
			statsList.add(stats);
		}
		return statsList;
	}

	private void processStatisticsPerTarget(VariableDTO targetVariable, NodeStatisticsDTO statistics, ArrayList<Object> statValues ){
		// process the node stats
		double statIDDoubleValue = Double.valueOf(statValues.get(2).toString());
		// The stat id and value arrive boxed as Double, so they are parsed back from their text;
		// the id is then truncated to int.
		int statID = (int) statIDDoubleValue; 
		double statVal = Double.valueOf(statValues.get(3).toString());
			
		// Scalar stats overwrite their field, while list stats (7, 16, 9, 3, 17, 12, 19, 20)
		// append, so list order follows row order from the arbor.
		switch (statID) {
		case 6:
			// For level-1 targets stat 6 is the average. For others, column 4 holds the index of
			// the predicted target value, stored in both predicted-index fields, or -1 when the
			// row has no fifth entry.
			if( 1 == targetVariable.getMeasurement().intValue() ){
				statistics.setAverage( statVal );				
			}else{
				// categorical/ordinal			
				double targetValueOrder = -1;
				if( statValues.size() > 4 ){
					targetValueOrder = Double.valueOf(statValues.get(4).toString());
				}
				statistics.setPredictedTargetIndex( (int) targetValueOrder );
	            statistics.setVpredictedTargetIndex( (int) targetValueOrder );
			}
			break;
		case 15:
			// Used only for level-1 targets; for others the row is ignored.
			if( 1 == targetVariable.getMeasurement().intValue() ){
				statistics.setVaverage( statVal );				
			}
			break;
		case 4:
			statistics.setN( (int) statVal );
			break;
		case 13:
			statistics.setVn( (int) statVal );
			break;
		case 5:
			statistics.setNPriors( (int) statVal );
			break;
		case 14:
			statistics.setVnPriors( (int) statVal );
			break;
		case 22:
			// Stat 22 was already used by getSelectedTargetForNode to pick the node's target and
			// carries nothing else here.
			break;
		case 7:
			List<Double> probList = statistics.getProbabilityList();
			probList.add( statVal );
			break;
		case 16:
			List<Double> vprobList = statistics.getVprobabilityList();
			vprobList.add( statVal );
			break;		
		case 9:
			List<Double> profitPerDec = statistics.getProfitPerDecList();
			profitPerDec.add( statVal );
			break;		
		case 3:
			List<Double> lossPerDec = statistics.getLossPerDecList();
			lossPerDec.add( statVal );
			break;		
		case 17:
			List<Double> vprofitPerDec = statistics.getVprofitPerDecList();
			vprofitPerDec.add( statVal );
			break;		
		case 12:
			List<Double> vlossPerDec = statistics.getVlossPerDecList();
			vlossPerDec.add( statVal );
			break;		
		case 8:
			statistics.setProfit( statVal ); 
			break;		
		case 2:
			statistics.setLoss( statVal );
			break;		
		case 10:
			statistics.setRase( statVal );
			break;		
		case 18:
			statistics.setVrase( statVal );
			break;	
		case 19:
			List<Double> propList = statistics.getProportionList();
			propList.add( statVal );
			break;
		case 20:
			List<Double> vpropList = statistics.getVproportionList();
			vpropList.add( statVal );
			break;		
		// Unknown stats are only logged, and only at debug level; nothing is stored.
		default:
			if( logger.isDebugEnabled() ){
				double targetValueOrder = -1;
				if( statValues.size() > 4 ){
					targetValueOrder = Double.valueOf(statValues.get(4).toString());
				}
				
				double nodeIDDoubleValue = Double.valueOf(statValues.get(1).toString()); 
				int nodeID = (int)nodeIDDoubleValue; 
							
				StringBuffer buf = new StringBuffer();
				buf.append("DecisionTree processStatisticsPerTarget() -Unknown Stat...NodeID/StatID/StatVal/targetValueOrder: ").append(nodeID).append("/").append(statID).append("/").append(statVal).append("/").append(targetValueOrder);
				logger.debug(buf.toString());		
			}
			break;
		}
	}
	
	public void processEvent(TreePropertiesDTO properties, VariableDTO selectedTarget) throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree processEvent()");			
		}
		
		try {		
			// With more than one target, events are replaced by one EventDTO that names the
			// selected target and holds no values; no arbor call is made.
			if(properties.getVariables().getTargetVariables().size() > 1){
				EventDTO event = new EventDTO();
				event.setTarget(selectedTarget.getName());
				properties.getEvents().clear();
				properties.getEvents().add( event );
				return;
			}

			// A single level-1 target leaves the events list as it was. A null selected target
			// does the same once the branch above is past.
			if( selectedTarget != null && 1 != selectedTarget.getMeasurement().intValue() ){
				// We need to find an event for the target if the user entered one.
				StringSeqHolder event_value = new StringSeqHolder();
				StringSeqHolder target_values = new StringSeqHolder();
				
				try {
					// Lists the target values so the entered event can be matched to its position,
					// then asks EVENT for the selected target by name.
					_arbor2004.GetCharacterValues( "TARGET", 0, "", target_values );
					
					_arbor2004.GetCharacterValues("EVENT", 0, selectedTarget.getName(), event_value);

					// Cleared before the lookup, so a target with no entered event ends with no
					// events.
					properties.getEvents().clear();
					EventDTO events = new EventDTO();
					List<String> eventValue = events.getEventValues();

					// Check to see if the user entered an event
					if (event_value.value.length > 0) {
						// Matches the entered event against the target values, trimmed and
						// ignoring case, and stores the index and the event text as entered.
						// Example: values [BAD, GOOD] and event good give [1, good]. With no
						// match, the DTO is still added with its target and no values.
						for (int i = 0; i < target_values.value.length; i++) {
		            		String targetVal = target_values.value[i].toString().trim();
		            		String eventVal = event_value.value[0].toString().trim();
		            		if (eventVal.equalsIgnoreCase(targetVal)) {
		            			eventValue.add(Integer.toString(i));
		            			eventValue.add(eventVal);
		        				break;
		            		}
                        }

						events.setTarget(selectedTarget.getName());
						properties.getEvents().add( events );						
					}
				} catch (GenericError e) {
					printErrorMessage("Unable to get Target Events.", e);
					throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );					
				}
			}
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree processEvent()", beginTime, end);
			}
		}
	}

	private void processClassificationMatrix(TreePropertiesDTO properties) throws DecisionTreeExceptionHolder {

		List<VariableDTO> targetVars = properties.getVariables().getTargetVariables();

		for (VariableDTO target : targetVars){

			String targetName = target.getName();

			Integer targetMeasureObj = target.getMeasurement();
			int targetMeasure = 0;
			// A target with no measurement level aborts the rebuild with a holder wrapping a
			// NullPointerException.
			if (null == targetMeasureObj) {
				logger.error("target measurement level is null");
				printErrorMessage( "Failed to get misclassification matrix." );
				throw  new DecisionTreeExceptionHolder(new NullPointerException());
			} else {
				targetMeasure = targetMeasureObj.intValue();
			}
	
			VariableArray2dOfDoubleHolder matrix = new VariableArray2dOfDoubleHolder();
			try {
				// Each target is selected before its CLASSIFICATION table is read, so the table
				// belongs to that target; -125 is passed as UseTarget's second argument, as in the
				// other tree-level calls.
				_arbor2004.UseTarget(targetName, -125);
				_arbor2004.GetResultTable("CLASSIFICATION", 0, false, matrix);
			} catch (MethodBad e) {
				printErrorMessage( "Failed to get misclassification matrix.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "MethodBad" );				
			} catch (GenericError e) {
				printErrorMessage( "Failed to get misclassification matrix.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );								
			}
	
			// Level-1 targets store the table as tree statistics and all others as a
			// classification matrix.
			if (targetMeasure == 1){
				setTreeStat( properties, targetName, matrix.value );
			} else {
				setClassMatrix(properties, targetName, matrix.value);			
			}			
		}
	}
	
	/**
	 * Copies the matrix row by row. Because the properties outlive each processTree call, an
	 * earlier entry may exist. If any entry has the same target, ignoring case, the whole list is
	 * cleared before the new one is added; otherwise the new entry is appended.
	 */
	private void setTreeStat( TreePropertiesDTO properties, String target, double[][] modifiedMatrix ){

		TreeStatisticsDTO ts = new TreeStatisticsDTO();
		ts.setTarget( target );

		for (int i = 0; i < modifiedMatrix.length; i++) {
			DoubleArrayList value = new DoubleArrayList();
			int len = modifiedMatrix[i].length;
			for( int j=0; j<len; j++ ){
				value.getDoubleArrayList().add( modifiedMatrix[i][j] );				
			}
			ts.getTreeStatistics().add(value);
		}

		List<TreeStatisticsDTO> dtoList = properties.getTreeStatistics();
		for (TreeStatisticsDTO aDTO : dtoList){
			String dtoTarget = aDTO.getTarget();
			if( null != dtoTarget && 0 != dtoTarget.length() ){
				// remove existing object if found
				if( dtoTarget.equalsIgnoreCase(target) ){
					properties.getTreeStatistics().clear();
					break;
				}
			}
		}
		properties.getTreeStatistics().add( ts );
	}

	/**
	 * Same copy and replace-or-append rule as setTreeStat, applied to the classification matrices.
	 */
	private void setClassMatrix(TreePropertiesDTO properties, String target, double[][] modifiedMatrix) {

		ClassificationMatrixDTO cm = new ClassificationMatrixDTO();
		cm.setTarget( target );

		for (int i = 0; i < modifiedMatrix.length; i++) {
			DoubleArrayList value = new DoubleArrayList();
			int len = modifiedMatrix[i].length;
			for( int j=0; j<len; j++ ){
				value.getDoubleArrayList().add( modifiedMatrix[i][j] );				
			}
			cm.getClassificationMatrix().add(value);
		}

		List<ClassificationMatrixDTO> dtoList = properties.getClassificationMatrix();
		for (ClassificationMatrixDTO aDTO : dtoList){
			String dtoTarget = aDTO.getTarget();
			if( null != dtoTarget && 0 != dtoTarget.length() ){
				// remove existing object if found
				if( dtoTarget.equalsIgnoreCase(target) ){
					properties.getClassificationMatrix().clear();
					break;
				}
			}
		}
		properties.getClassificationMatrix().add( cm );
	}

	private void processRulesForNode(TreeNodeDTO node, 
												  short[] roles, 
												  short[] ranks, 
												  short[] stats, 
												  double[] numeric_values, 
												  String[] character_values) throws DecisionTreeExceptionHolder {

		// A null array only logs the resource message and adds no rules for the node.
		if (((null == roles) || (null == ranks) || (null == stats) || (null == numeric_values) || (null == character_values))) {
			logger.error(RB.getStringResource("DecisionTree.null.encountered.txt"));
		} else {
			short role = -1;
			short rank = -1;
			int stat = -1;
			double numval = -1;
			String charval = "";
			int statSize = stats.length;
			List<RuleDTO> ruleDTOList = new ArrayList<RuleDTO>();
			RuleDTO ruleDTO = null;
			// Stat 14 opens a new RuleDTO, and the stats after it fill that rule until the next
			// 14. Entries before the first 14 are dropped by the null checks. Stats 6, 10 and 12
			// append to the rule's values and set its type, so a rule's type ends as the last of
			// those seen.
			for (int i=0; i< statSize; i++) {
				stat = stats[i];
				numval = numeric_values[i];
				charval = character_values[i].trim();
				role = roles[i];
				rank = ranks[i];
				
				switch (stat) {
				case 1:
					if( null != ruleDTO ){
						ruleDTO.setAgreement(numval);										
					}
					break;
				case 2:
					if( null != ruleDTO ){
						ruleDTO.setBranchD(numval);
						ruleDTO.setBranchS(charval);
					}
					break;
				case 3:
					if( null != ruleDTO ){
						ruleDTO.setBranches((int) numval );
					}
					break;
				case 4:
					if( null != ruleDTO ){
						ruleDTO.setDecimals(numval);
					}
					break;
				case 5:
					if( null != ruleDTO ){
						ruleDTO.setInfinite(numval);
						// Stat 5 sets the worth to infinite; a later stat 13 on the same rule
						// would overwrite it, and an earlier one is overwritten by it.
						ruleDTO.setWorthS( "INFINITE" );
						ruleDTO.setWorthD( Double.POSITIVE_INFINITY );
					}
					break;
				case 6:
					if( null != ruleDTO ){
						ruleDTO.setRuleType( 6 );
						
						RuleValueDTO intervalRuleValue  = new RuleValueDTO();
						intervalRuleValue.setInterval( numval );
						intervalRuleValue.setType( 6 );
                        ruleDTO.getValues().add( intervalRuleValue );
                   }
					break;
				case 7:
					if( null != ruleDTO ){
						ruleDTO.setLabel( charval );
					}
					break;
				case 8:
					if( null != ruleDTO ){
						ruleDTO.setMissingD( (int) numval );
						ruleDTO.setMissingS( charval );
						
						// A missing-values-only rule is treated as interval type
						if( charval.equalsIgnoreCase("MISSING VALUES ONLY") ){
							ruleDTO.setRuleType( 6 );
						}
					}
					break;
				case 9:
					if( null != ruleDTO ){
						ruleDTO.setNewNodeID( (int) numval );
					}					
					break;
				case 10:
					if( null != ruleDTO ){
						ruleDTO.setRuleType( 10 );
						
						RuleValueDTO nominalRuleValue  = new RuleValueDTO();
						nominalRuleValue.setBranch( (int)numval );
						nominalRuleValue.setValue( charval );
						nominalRuleValue.setOrder( -1 );
						nominalRuleValue.setType( 10 );
                        ruleDTO.getValues().add( nominalRuleValue );
					}
					break;						
				case 14:
					// start of a new rule
					ruleDTO = new RuleDTO();
					// The rule is listed as soon as it is opened, so later stats change the listed
					// object.
					ruleDTOList.add( ruleDTO );
					
					ruleDTO.setVariableName(charval);
					ruleDTO.setRank( (int) rank);
					ruleDTO.setRole( (int) role);
					ruleDTO.setNodeID(node.getNodeID());
					// The rule's branch starts as the node's own branch number, and a later stat 2
					// overwrites it.
					ruleDTO.setBranchD(node.getBranch().doubleValue());
					break;				
				case 11:
					if( null != ruleDTO ){
						ruleDTO.setOrderD( numval );
						ruleDTO.setOrderS( charval );
					}
					break;
				case 12:
					if( null != ruleDTO ){
						ruleDTO.setRuleType( 12 );
						
						RuleValueDTO ordinalRuleValue  = new RuleValueDTO();
						ordinalRuleValue.setBranch( (int)numval );
						ordinalRuleValue.setValue( charval );
						ordinalRuleValue.setOrder( -1 );
						ordinalRuleValue.setType( 12 );
	                    ruleDTO.getValues().add( ordinalRuleValue );
					}
					break;
				case 13:
					if( null != ruleDTO ){
						ruleDTO.setWorthD( numval );
						ruleDTO.setWorthS( charval );
					}
					break;
				default:
					if( logger.isDebugEnabled() ){
						logger.debug("DecisionTree processRulesForNode() - Unknown rule. NodeID/Rank/Stat:" + node.getNodeID() + "/" + rank + "/" + stat);
					}					
				}
			}			

			// Filing by role happens after all entries are read, so every rule's role is its final
			// value.
			createRulesPerRole(node, ruleDTOList);				
		}
	}

	/**
	 * Files rules into the node's lists by role: 3 primary, 2 competing, 1 candidate, 4 surrogate.
	 * Other roles are dropped. The lists belong to the node and are added to, not replaced.
	 */
	private void createRulesPerRole( TreeNodeDTO node, List<RuleDTO> ruleDTOList ){
		
	    List<RuleDTO> surrogateRuleDTOList = node.getSurrogateRules(); 
	    List<RuleDTO> competingRuleDTOList = node.getCompetingRules();
	    List<RuleDTO> primaryRuleDTOList = node.getPrimaryRules();
	    List<RuleDTO> candidateRuleDTOList = node.getCandidateRules();		
		for (RuleDTO ruleDTO : ruleDTOList ){
			int role = ruleDTO.getRole();
			if( role == 3 ){
			    primaryRuleDTOList.add( ruleDTO );
			}else if( role == 2 ){
			    competingRuleDTOList.add( ruleDTO );
			}else if( role == 1 ){
			    candidateRuleDTOList.add( ruleDTO );
			}else if( role == 4 ){
			    surrogateRuleDTOList.add( ruleDTO );
			}
		}
		
		// if candidateRuleDTOList is empty, then use the primary rules
		// and competing rules
		if( candidateRuleDTOList.size() == 0 ){
			// With no candidates returned, the candidate list is filled with the primary rules and
			// then the competing ones, in that order.
			for (RuleDTO primRuleDTO : primaryRuleDTOList ){
				candidateRuleDTOList.add( primRuleDTO );
			}
			for( RuleDTO competeRuleDTO : competingRuleDTOList ){
			    candidateRuleDTOList.add( competeRuleDTO );
			}
		}
	}
	
	private void processVariableImportance(TreePropertiesDTO properties, List<TreeNodeDTO> nodelist) throws DecisionTreeExceptionHolder {

		// Cleared first, so a tree with only a root ends with no importance entry.
		properties.getImportance().clear();
		VariableImportanceDTO vi = null;

		// Skipped for a root-only tree.
		if ( nodelist.size() > 1) {
			StringSeqHolder variable = new StringSeqHolder();
			StringSeqHolder inputVariables = new StringSeqHolder();
			StringSeqHolder inputLabels = new StringSeqHolder();
			ShortSeqHolder columnid = new ShortSeqHolder();
            VariableArray2dOfDoubleHolder values = new VariableArray2dOfDoubleHolder();
          
            try {
            	String target = properties.getVariables().getInitialTargetVariable().getName();
				// Interactive training is ended before selecting the initial target and asking for
				// IMPORTANCE, unlike the candidate lookups in processRules.
				toggleInteractiveTraining(false);
				_arbor2004.UseTarget( target, -125 );
                _arbor2004.VariableImportance("IMPORTANCE", variable, columnid, values);            
                _arbor2004.GetVariableName(4, inputVariables, inputLabels);
                
            	HashMap<String, String> variableLabels = new HashMap<String, String>();
                String key;
                String val;
                // Maps each trimmed input name to its trimmed label, with a null label stored as
                // empty.
                for(int i=0; i<inputVariables.value.length; i++){
                	key = inputVariables.value[i].trim();
                	val = inputLabels.value[i];
                	if( val == null ){
                		val = "";
                	}else{
                		val = val.trim();                		
                	}                		                	
                	variableLabels.put(key, val);
                }

                vi = new VariableImportanceDTO();
                vi.setTarget( target );
                List<String> variables = vi.getVariables();
                List<String> labels = vi.getLabels();
                // Names are trimmed and labelled from the input map; a variable absent from the
                // input list gets a null label.
                for( String var : variable.value ){
                	variables.add( var.trim() );
                	labels.add( variableLabels.get( var.trim() ) );
                }
                

                // Column ids and value rows are copied as returned, one DoubleArrayList per row of
                // values.
                List<Integer> importanceIds = vi.getImportanceID();
                for( short column : columnid.value ){
                	importanceIds.add( (int) column );
                }

                List<DoubleArrayList> varImp = vi.getImportance();
                double[][] impValues = values.value;
                for( int i=0; i<impValues.length; i++ ){
                	DoubleArrayList valueList = new DoubleArrayList();
                	int len = impValues[i].length;
        			for( int j=0; j<len; j++ ){
        				valueList.getDoubleArrayList().add( impValues[i][j] );				
        			}
        			varImp.add( valueList );                		
                }                
         
                properties.getImportance().add( vi );
    		} catch (ImportNotCompute e) {
				printErrorMessage( "Failed to process Variable Importance.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "ImportNotCompute" );							
    		} catch (GenericError e) {
				printErrorMessage( "Failed to process Variable Importance.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );							
			}
		}		
	}
	
	private void processSubtreeAssessment(TreePropertiesDTO properties) throws DecisionTreeExceptionHolder {

    	VariableArray2dOfDoubleHolder data = new VariableArray2dOfDoubleHolder();
    	try {
    		// Called directly, not through toggleInteractiveTraining, so a failure keeps its
    		// GenericError tag.
    		this.stopInteractiveTraining();
    		String target = properties.getVariables().getInitialTargetVariable().getName();
    		_arbor2004.UseTarget( target, -125 );
			// The SEQUENCE table for the initial target is copied row by row, then stored under
			// the same replace-or-append rule as setTreeStat.
			_arbor2004.GetResultTable( "SEQUENCE", 0, true, data );
			
			SubtreeAssessmentDTO assessDTO = new SubtreeAssessmentDTO();
			assessDTO.setTarget( target );
			List<DoubleArrayList> assessList = assessDTO.getAssessmentMatrix();

			double[][] dataValues = data.value;
			for( int i=0; i<dataValues.length; i++ ){
				DoubleArrayList assess = new DoubleArrayList();
				
				for( int j=0; j<dataValues[i].length; j++ ){
					assess.getDoubleArrayList().add( dataValues[i][j] );
				}				
				assessList.add( assess );
			}			

			List<SubtreeAssessmentDTO> dtoList = properties.getSubtreeAssessment();
			for (SubtreeAssessmentDTO aDTO : dtoList){
				String dtoTarget = aDTO.getTarget();
				if( null != dtoTarget && 0 != dtoTarget.length() ){
					// remove existing object if found
					if( dtoTarget.equalsIgnoreCase(target) ){
						properties.getSubtreeAssessment().clear();
						break;
					}
				}
			}
			properties.getSubtreeAssessment().add( assessDTO );
			
		} catch (MethodBad e) {
			printErrorMessage( "Failed to process Sequence Data.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "MethodBad" );							
		} catch (GenericError e) {
			printErrorMessage( "Failed to process Sequence Data.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );					
		}
	}
	
	private void processSubtreeProperties( TreePropertiesDTO properties ) throws DecisionTreeExceptionHolder {

        // ask for leaf number properties (best subtree, current subtree)
    	DoubleSeqHolder values = new DoubleSeqHolder();
    	BooleanSeqHolder isdefs = new BooleanSeqHolder();
    	// values[0] and values[1] follow the order of props, so the first is read as the best
    	// subtree's leaf count and the second as the current one.
    	short props[] = {
                221,
                220
    	};

    	try {
			_arbor2004.GetProperties(props, "", values, isdefs);
			
			// Overwrites the values processTreeProperties set during loadTree, so the leaf counts
			// reflect the latest edit.
			properties.setLeafNumberBestSubtree( (int) values.value[0] );
			properties.setLeafNumberCurrentSubtree( (int) values.value[1] );			
		} catch (GenericError e) {
			printErrorMessage( "Failed to get tree properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );					
		} catch (PropNotKnown e) {
			printErrorMessage( "Failed to get tree properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropNotKnown" );					
		} catch (PropBadVar e) {
			printErrorMessage( "Failed to get tree properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropBadVar" );					
		} catch (PropBadOther e) {
			printErrorMessage( "Failed to get tree properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropBadOther" );					
		} catch (Throwable e) {
			printErrorMessage( "Failed to get tree properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GeneralError" );					
		}
	}
    
	private void stopInteractiveTraining() throws DecisionTreeExceptionHolder {
		
		// END is sent only while training is on.
		if( !isInteractiveTraining ){
			return;
		}

		IntHolder result = new IntHolder();
		try {
			_arbor2004.InteractiveTraining("END", 0, result);
		} catch (GenericError e) {
			printErrorMessage( "Unable to stop interactive training.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );					
		}
		// Cleared only after END succeeds, so a failed END leaves the flag set and the next stop
		// tries again.
		isInteractiveTraining = false;
	}

	private void startInteractiveTraining() throws DecisionTreeExceptionHolder {
		if( isInteractiveTraining ){
			return;
		}

		IntHolder result = new IntHolder();
		try {
			// BEGIN is sent with -3 as node argument. The flag below is set only after the call
			// succeeds.
			_arbor2004.InteractiveTraining( "BEGIN", -3, result );
		} catch (GenericError e) {
			printErrorMessage( "Unable to start interactive training.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );							
		}
		isInteractiveTraining = true;
	}

	private short[] buildTargetPropertiesArray() {
		ArrayList<Integer> props = new ArrayList<Integer>();

		// split criterion and measurement level
		props.add(4);
		props.add(17);

		// Convert from ArrayList<Integer> to short[]
		short[] prop = new short[props.size()];
		// processTargetProperties matches values by id, so the order here only has to line up with
		// the values array returned.
		for(int i=0, size=props.size(); i<size; i++){
			prop[i] = props.get(i).shortValue();
		}
		return prop;
	}

	// Convert short[] of property types and double[] of property values to
	// Map<Integer, Double>
	private Map<Integer, Double> buildPropertiesMap(short[] properties, double[] propValues) {
		// Pairs ids with values by position in a TreeMap, so iteration runs in ascending id order
		// and a repeated id keeps its last value. propValues needs at least as many entries as
		// properties.
		Map<Integer, Double> propMap = new TreeMap<Integer, Double>();
		int propertyKey = 0;
		for (int i = 0; i < properties.length; i++) {
			propertyKey = properties[i];
			propMap.put(propertyKey, propValues[i]);
		}
		return propMap;
	}

	private void printErrorMessage( String errorMessage, Throwable e ){
		logger.error( errorMessage );
		logger.error(e.getMessage());
		// The stack trace goes to standard error, separate from the log4j output above.
		e.printStackTrace();
	}

	private void printErrorMessage( String errorMessage ){
		logger.error( errorMessage );
	}
	  
	/**
	 * Reads the two ids in the role field for the named variable. The first returned value becomes
	 * the role and the second the measurement level, so the field's order has to match.
	 */
	protected void getVariableProperties(VariableDTO v, String label) throws DecisionTreeExceptionHolder {
		try {
            DoubleSeqHolder dvals = new DoubleSeqHolder();
            BooleanSeqHolder bvals = new BooleanSeqHolder();
            _arbor2004.GetProperties(role, v.getName(), dvals, bvals);
            
            double[] dv = dvals.value;
            v.setRole((int)dv[0]);
            v.setMeasurement( (int) dv[1]);
            v.setLabel( label);            
		} catch (PropNotKnown e) {
			printErrorMessage( "Failed to get variable properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropNotKnown" );												
		} catch (PropBadVar e) {
			printErrorMessage( "Failed to get variable properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropBadVar" );												
		} catch (PropBadOther e) {
			printErrorMessage( "Failed to get variable properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "PropBadOther" );												
		}  catch (GenericError e) {
			printErrorMessage( "Failed to get variable properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );												
		}				
	}

	private short[] buildTreePropertiesArray(TreePropertiesDTO properties, VariableDTO targetVariable) throws DecisionTreeExceptionHolder {
		
		ArrayList<Integer> props = new ArrayList<Integer>();
		
		// Prior properties only apply to non-interval targets
		if( 1 != targetVariable.getMeasurement().intValue() ){
			// 208 and 209 are requested only for targets whose level is not 1, and
			// processTreeProperties sets the prior flags from them.
			props.add(208);
			props.add(209);
		}
		props.add(213);
		props.add(4);
        
		// CHAID-specific properties
		Integer criterionObj = this.getSplitCriterion( properties, targetVariable.getName() );    	
		// getSplitCriterion throws if getTargetProperties has not recorded this target. Ids
		// requested without a case in processTreeProperties (4, 87, 102, 203, 15) come back but
		// are dropped.
		if( null != criterionObj &&
			   ( criterionObj.intValue() == 8 || criterionObj.intValue() == 9 ) ){
			props.add(74);
			props.add(85);
			props.add(86);
            props.add(87);
            props.add(55);
		}
		
		props.add(16);
		props.add(61);
		props.add(9);
		props.add(20);
		props.add(21);
		props.add(24);
		props.add(25);
		props.add(102);
		props.add(31);
		props.add(201);
		props.add(18);
		props.add(203);
		props.add(64);
		props.add(221);
		props.add(220);
		props.add(215);
		props.add(217);
		props.add(218);
		props.add(15);
		props.add(6);
		props.add(27);

		// Convert from ArrayList<Integer> to short[]
		short[] prop = new short[props.size()];
		for(int i=0, size=props.size(); i<size; i++){
			prop[i] = props.get(i).shortValue();
		}
		return prop;
	}

	private Integer getSplitCriterion( TreePropertiesDTO properties, String target ) throws DecisionTreeExceptionHolder {

		List<TargetPropertiesDTO> targetPropList = properties.getTargetProperties();
		Integer criterion = null;
		// The first target property whose name matches ignoring case wins. No match, or a match
		// without a criterion, throws a holder wrapping a NullPointerException.
		for( TargetPropertiesDTO prop : targetPropList ){
			if( target.equalsIgnoreCase( prop.getTarget() ) ){
				criterion = prop.getSplitCriterion();
				break;
			}
		}

		if (criterion == null) {
			logger.error("DecisionTree getSplitCriterion() - Split criterion is null");
			printErrorMessage( "Unable to get split criterion." );
			throw  new DecisionTreeExceptionHolder(new NullPointerException());			
		}
		return criterion;		
	}

	protected void buildTargetValueList( TreePropertiesDTO properties, VariableDTO selectedTarget, String[] values) {
		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree buildTargetValueList()");
		}
		
		try {
			List<TargetValuesDTO> valueList = properties.getTargetValues();
			TargetValuesDTO targetValuesDTO = new TargetValuesDTO();
			// One TargetValuesDTO is appended per call, and values keep the arbor's order and
			// spacing. getVariableMetadata calls it once per non-level-1 target that has values.
			targetValuesDTO.setTarget( selectedTarget.getName().trim() );
			List<TargetValueDTO> tvs = targetValuesDTO.getTargetValues();
			
			for( int i=0; i<values.length; i++ ){
				TargetValueDTO tv = new TargetValueDTO();
				tv.setValue( values[i] );
				tvs.add( tv );	
			}
			valueList.add( targetValuesDTO );
						
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree buildTargetValueList()", beginTime, end);
			}
		}
	}
	
	private UserContextInterface getUserContextFromSecurityContext() throws RemoteException, ServiceException {
		SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
                
		// With no security context, null is returned, and init passes that null to the connection
		// factory.
		if( securityContext == null ){
			logger.debug("DecisionTree getUserContextFromSecurityContext() - There was no security context supplied with the service invocation" );
			return null;
		}
		
		String sessionContextKey = securityContext.getKey();
		// The security context's key selects the session under the injected secured user; its user
		// context is what the reconnection uses.
		SessionContextInterface sessionContext = _sessionService.getSessionContext( _securedUser, sessionContextKey );		
		UserContextInterface userContext = sessionContext.getUserContext();

		return userContext;
	}

	@Override
	public void dispose() throws DecisionTreeExceptionHolder {
		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree dispose()");
		}

		try {
			// QUIT only stops the arbor; the language service, workspace and connection stay open
			// until close.
			_arbor2004.Run("QUIT");
		} catch (TrainNotAllowed e) {
			printErrorMessage( "Failed to dispose when exiting.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "TrainNotAllowed" );												
		} catch (GenericError e) {
			printErrorMessage( "Failed to get variable properties.", e );
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );												
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree dispose()", beginTime, end);
			}
		}
	}

	@Override
	public void close() throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree close()");
		}

		try {
			// Destroying may fail if the service is already gone. That failure is only logged at
			// debug level, and the field is nulled either way.
			if (_languageService != null) {
				try {
					logger.debug("DecisionTree close() - _languageService.destroy()");
					_languageService.destroy();
				} catch (Exception ex) {
					// The language service may already have been destroyed; just log it.
					logger.debug("DecisionTree close() - An Exception was thrown so the _languageService may already have been destroyed.");
				} finally {
					_languageService = null;
				}
			}
			
			logger.debug("DecisionTree close() - _recoWorkspace.Close()");
            // A GenericError from Close is rethrown, but only after the finally block has closed
            // any reconnection and cleared the workspace fields.
            _recoWorkspace.Close();
            
		} catch (GenericError e) {
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );																		
		} finally {

			if (_recoConnection != null) {
				_recoConnection.close();
				_recoConnection = null;
			}
			_recoWorkspace = null;
			_workspace = null;
			
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree close()", beginTime, end);
			}
		}
	}

	@Override
	public TreeModelDTO splitWithVariable(int nodeID, String dtreeSplitVar) throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree splitWithVariable()");
		}
		
		try {
			// The node comes from the last built tree, so its child count reflects the state
			// before this call.
			TreeNodeDTO node = findNodeByID( nodeID );

			// much like a train request, we need to put the tree into interactive training mode
			toggleInteractiveTraining(true);

			IntHolder result = new IntHolder();
			try {
				// prune the tree at the desired node
				if(node.getChildCount() > 0){
					// Existing children are pruned first so the new split replaces them; a leaf is
					// split directly.
					_arbor2004.InteractiveTraining("PRUNE", nodeID, result );					
				}
				_arbor2004.SplitWithVariable(nodeID, dtreeSplitVar);
				toggleInteractiveTraining(false);
				_arbor2004.Run("ASSESS");
				toggleInteractiveTraining(true);
			} catch (GenericError e) {
				printErrorMessage( "Failed to split node with variable.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );					
			} catch (TrainNotAllowed e) {
				printErrorMessage( "Failed to split node with variable.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "TrainNotAllowed" );
			}

			// Saved to the model data set and rebuilt, as in train.
			this.saveTree(modelLibref, modelDataset);
			return this.processTree();
			
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree splitWithVariable()", beginTime, end);
			}
		}
	}

	@Override
	public TreeModelDTO copyDescendants(int nodeID) throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree copyDescendants()");
		}
		
		try {			
			// much like a train request, we need to put the tree into interactive training mode
			toggleInteractiveTraining(true);

			// Passed as CladeCopy's depth argument with the node id; the IntHolder result is not
			// read.
			int maxdepth = -1;
			IntHolder result = new IntHolder();
			try {
				_arbor2004.CladeCopy( nodeID, maxdepth, result );
			} catch (GenericError e) {
				printErrorMessage( "Failed to copy descendants.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );					
			}

			// Nothing is saved here; the tree is rebuilt straight after the copy, leaving
			// interactive training ended.
			return this.processTree();
			
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree copyDescendants()", beginTime, end);
			}
		}
	}

	@Override
	public TreeModelDTO pasteDescendants(int nodeID) throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree pasteDescendants()");
		}
		
		try {
			// Looked up before training begins, so an unknown id fails without sending BEGIN.
			TreeNodeDTO node = findNodeByID( nodeID );

			// much like a train request, we need to put the tree into interactive training mode
			toggleInteractiveTraining(true);

			IntHolder result = new IntHolder();
			try {
				// prune the tree at the desired node
				if(node.getChildCount() > 0){
					_arbor2004.InteractiveTraining("PRUNE", nodeID, result );
				}

		        // Pastes what the last copyDescendants placed in the arbor onto this node.
		        _arbor2004.CladePaste( nodeID, result );
				toggleInteractiveTraining(false);

				_arbor2004.Run("ASSESS");
				toggleInteractiveTraining(true);

				// Sets property 103 to 1 with training begun again, the same setting prune applies
				// after pruning, before the tree is saved and rebuilt.
				short[] prop = new short[1];
				prop[0] = 103;
				double[] value = new double[1];
				value[0] = 1;
				_arbor2004.SetProperties(prop, "", value);
				
			} catch (GenericError e) {
				printErrorMessage( "Failed to paste descendants.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );					
			} catch (TrainNotAllowed e) {
				printErrorMessage( "Failed to paste descendants.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "TrainNotAllowed" );
			}

			this.saveTree(modelLibref, modelDataset);
			return this.processTree();
			
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree pasteDescendants()", beginTime, end);
			}
		}
	}
	
	@Override
	public TreeModelDTO prune(int nodeID) throws DecisionTreeExceptionHolder {
		
		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree prune()");
		}
		
		try {
			// Training begins before the node is looked up, so an unknown id still leaves training
			// on until a later call ends it.
			toggleInteractiveTraining(true);						
			TreeNodeDTO node = findNodeByID(nodeID);
			IntHolder result = new IntHolder();

			try {
				// Only a node with children is pruned and gets property 103 set to 1; for a leaf,
				// only BEGIN reaches the arbor. Unlike most edits, the result is rebuilt without a
				// save.
				if(node.getChildCount() > 0){
					_arbor2004.InteractiveTraining( "PRUNE", nodeID, result );
					
					short[] prop = new short[1];
					prop[0] = 103;
					double[] value = new double[1];
					value[0] = 1;
					_arbor2004.SetProperties(prop, "", value);					
				}
			} catch (GenericError e) {
				printErrorMessage( "Failed to prune node.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );				
			}

			return this.processTree();
	
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree prune()", beginTime, end);
			}
		}
	}

	private TreeNodeDTO findNodeByID( int nodeID ) throws DecisionTreeExceptionHolder{
		
		// Searches the last built tree from its root. An unknown id throws with the message
		// "Failed to prune node." whichever edit asked.
		TreeNodeDTO node = DecisionTreeHelper.findNodeByID(
				_treeModel.getRoot(), 
				nodeID);

		if (node == null) {
			printErrorMessage( "Failed to prune node." );
			throw EMExceptionHelper.getDecisionTreeException( "Failed to prune node.", "DecisionTreeAppException" );									
		}
		return node;
	}

	@Override
	public TreeModelDTO splitWithRule(int nodeID, 
											 		 String dtreeSplitVar,
											 		 IntegerArrayList integerArrayList, 
											 		 DoubleArrayList doubleArrayList, 
											 		 StringArrayList stringArrayList ) throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree splitWithRule()");
		}
		
		try {			
			// much like a train request, we need to put the tree into interactive training mode
			toggleInteractiveTraining(true);
			
			TreeNodeDTO node = findNodeByID( nodeID );

			DoubleHolder worth = new DoubleHolder();
			IntHolder result = new IntHolder();
			
			try {
				// prune the tree at the desired node
				if(node.getChildCount() > 0){
					_arbor2004.InteractiveTraining("PRUNE", nodeID, result );					
				}

				List<Integer> statList = integerArrayList.getIntegerArrayList();
				int statSize = statList.size();
				short[] stat = new short[statSize];
				// Converts the three rule lists into the arrays SplitWithRule takes, keeping each
				// list's length. A null stat or number stays 0 and a null string becomes empty.
				// Example: stats [2, null] give {2, 0}.
				for (int i=0; i<statSize;i++) {
                    Integer intObj = statList.get(i);
					if (intObj != null) {
						stat[i] = intObj.shortValue();
					}
				}

				List<Double> numList = doubleArrayList.getDoubleArrayList();
				int numSize = numList.size();
				double[] numericValue = new double[numSize];
				for (int i=0; i<numSize; i++) {
                    Double doubleObj = numList.get(i);                 
					if (doubleObj != null) {
						numericValue[i] = doubleObj.doubleValue();
					}
					
				}
				
				List<String> charList = stringArrayList.getStringArrayList();
				int charSize = charList.size();
				String[] characterValue = new String[charSize];
				for (int i=0; i<charSize;i++) {
                    String strObj = charList.get(i);
					if (strObj != null) {
						characterValue[i] = charList.get(i);
					} else {
						characterValue[i] = "";
					}
				}
				
				// The worth the arbor returns into the DoubleHolder is not read.
				_arbor2004.SplitWithRule(nodeID, dtreeSplitVar, stat, numericValue, characterValue, worth);
				
				toggleInteractiveTraining(false);
				_arbor2004.Run("ASSESS");
				toggleInteractiveTraining(true);

			} catch (GenericError e) {
				printErrorMessage( "Failed to split node with rule.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );					
			} catch (TrainNotAllowed e) {
				printErrorMessage( "Failed to split node with rule.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "TrainNotAllowed" );
			}

			this.saveTree(modelLibref, modelDataset);
			return this.processTree();
			
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree splitWithRule()", beginTime, end);
			}
		}
	}

	@Override
	public TreeModelDTO subtreeSequence(int leafNumber) throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree subtreeSequence()");
		}
		
		try {
			// select the subtree by its number of leaves
			short[] prop = new short[1];
			// processTreeProperties reads id 64 as the initial subtree selection method; here the
			// leaf count is written into it.
			prop[0] = 64;
			double[] value = new double[1];
			value[0] = leafNumber;
			try {
				_arbor2004.SetProperties(prop, "", value);
			} catch (GenericError e) {
				printErrorMessage( "Subtree sequence failed.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );											
			}

			// The tree is rebuilt without a save, so the choice reaches the model data set only
			// through a later saving call.
			return this.processTree();			
			
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree subtreeSequence()", beginTime, end);
			}
		}
	}

	@Override
	public StringArrayList getCharacterVariableValues( int nodeID, String variableName ) throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree getCharacterVariableValues()");
		}
		
		try {
	        StringSeqHolder values = new StringSeqHolder();
	        String[] categories = null;
	  
	        try {
				// The node id and variable name select the INPUT values; the strings are passed on
				// untrimmed.
				_arbor2004.GetCharacterValues("INPUT", nodeID, variableName, values);
				categories = values.value;
			} catch (GenericError e) {
				printErrorMessage( "Failed to get character values.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );															
			}
	       
	        StringArrayList catList = new StringArrayList();
            for (int i=0; i< categories.length; i++) {
            	catList.getStringArrayList().add( categories[i] );
            }
			
			return catList;			
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree getCharacterVariableValues()", beginTime, end);
			}
		}
	}

	@Override
	public TreeModelDTO useTarget(int nodeID, String variableName ) throws DecisionTreeExceptionHolder {
		
		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree useTarget()");
		}
		
		try {		
	        try {
		        // Unlike the internal UseTarget calls, which pass -125, this one passes the node
		        // id, then saves and rebuilds.
		        _arbor2004.UseTarget(variableName, nodeID);	            
			} catch (GenericError e) {
				printErrorMessage( "Unable to declare which target to split a node with.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );															
			}
	
	        this.saveTree(modelLibref, modelDataset);
	        return this.processTree();

		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree useTarget()", beginTime, end);
			}
		}
	}

	@Override
	public TreeModelDTO getTreeModelDTO() throws DecisionTreeExceptionHolder {
		return _treeModel;
	}	

	@Override
	public TreePropertiesDTO getTreePropertiesDTO() throws DecisionTreeExceptionHolder {
		return _treeModel.getTreeProperties();
	}	
	
	@Override
	public void setTreeModelDTO( TreeModelDTO treeModelDTO ) throws DecisionTreeExceptionHolder {
		
		// Null is rejected with a holder wrapping a NullPointerException. Otherwise the model is
		// taken as given, and later calls such as findNodeByID and processTree work on it.
		if (null == treeModelDTO) {
			logger.error("treeModelDTO is null");
			printErrorMessage( "Failed to set tree model." );
			throw  new DecisionTreeExceptionHolder(new NullPointerException());
		} else {
			_treeModel = treeModelDTO;
		}
	}

	@Override
	public void setTreePropertiesDTO( TreePropertiesDTO treePropertiesDTO ) throws DecisionTreeExceptionHolder {

		if (null == treePropertiesDTO) {
			logger.error("treePropertiesDTO is null");
			printErrorMessage( "Failed to set tree properties." );
			throw  new DecisionTreeExceptionHolder(new NullPointerException());
		} else {
			// Replaces the properties of the current model, so a model must already be set.
			_treeModel.setTreeProperties( treePropertiesDTO );
		}        	
	}

	@Override
	public TreeModelDTO pasteSavedTree(String libnameStatement, String libname, String memname, int nodeID, int leafNodeId ) throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree pasteSavedTree()");
		}
		
		try {
        	try {
        		// The caller's libname statement is submitted on the IOM workspace before the
        		// import that names that library. A failure is logged together with the
        		// statement's text.
        		_recoWorkspace.LanguageService().Submit( libnameStatement );
		    } catch (GenericError e) {
		        printErrorMessage( "Failed to submit SAS code.", e );
		        logger.error("libname statement submitted:\n" + libnameStatement );
		        throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );															
		    }
			
			// much like a train request, we need to put the tree into interactive training mode
			toggleInteractiveTraining(true);

			IntHolder result = new IntHolder();
			try {
				TreeNodeDTO node = this.findNodeByID( leafNodeId ); 
				// This is leafNodeId again, read back from the node found; it is pruned if it has
				// children and receives the imported tree.
				int leafNode = node.getNodeID();
				// prune the tree at the desired node
				if(node.getChildCount() > 0){
					_arbor2004.InteractiveTraining("PRUNE", leafNode, result );
				}
		        // Imports memname from libname with nodeID and -1 as further arguments; the
		        // IntHolder result is not read. Assess, save and rebuild follow as in train.
		        _arbor2004.CladeImport(libname, memname, nodeID, leafNode, -1, result);
				toggleInteractiveTraining(false);
				_arbor2004.Run("ASSESS");
				toggleInteractiveTraining(true);
			} catch (GenericError e) {
				printErrorMessage( "Failed to paste saved tree.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );					
			} catch (TrainNotAllowed e) {
				printErrorMessage( "Failed to paste saved tree.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "TrainNotAllowed" );
			}

			this.saveTree(modelLibref, modelDataset);
			return this.processTree();
			
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree pasteSavedTree()", beginTime, end);
			}
		}
	}

	@Override
	public boolean isLeafNode(int nodeID ) throws DecisionTreeExceptionHolder {
		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree isLeafNode()");
		}

		boolean isLeaf = false;

		try {
			// use the topology to check the leaf node value
	    	VariableArray2dOfDoubleHolder topology = new VariableArray2dOfDoubleHolder();

	    	try {
	    		if (logger.isDebugEnabled()) {
	    			logger.debug("DecisionTree isLeafNode() - selected node id is: " + nodeID );
	    		}

	    		// Unlike processTopology, this asks with the node id and the flag off.
	    		_arbor2004.GetResultTable("TOPOLOGY", nodeID, false, topology);

	    		// An empty table only logs a warning and leaves the answer false.
	    		if (topology.value.length == 0) {
	        		logger.warn("DecisionTree isLeafNode() - tree data set is not valid");          		
	    		} else {
					double[][] values = topology.value;

					for (int i = 0; i < values.length; i++) {
						double[] data = values[i];

						int treeNodeID = (int) data[NODEIDCOLUMN];
						if (treeNodeID == nodeID) {
							int leafID = (int) data[LEAFIDCOLUMN];
							// A nonzero leaf id marks a leaf. If the node has no row, the answer
							// stays false, and if it has several, the last one decides.
							isLeaf = leafID == 0 ? false : true;
						}
					}
	    		}

	    	} catch (MethodBad e) {
	    		printErrorMessage( "Unable to determine whether the selected node is a leaf node.", e );
	    		throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "MethodBad" );							
	    	} catch (GenericError e) {
	    		printErrorMessage( "Unable to determine whether the selected node is a leaf node.", e );
	    		throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );												
	    	}	
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree isLeafNode()", beginTime, end);
			}
		}

		return isLeaf;
	}

	@Override
	public TreeModelDTO saveSubtree()  throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree saveSubtree()");
		}
		
		try {
			try {
				// save the tree to the output data set, overwriting it
				toggleInteractiveTraining(false);
	            String ds = _treeModel.getTreeProperties().getOutputDataSet();
	            // Saves to the full INMODELDS name stored by getModelMetaData with overwrite set,
	            // then rebuilds.
	            _arbor.Save( ds, true );
			} catch (InvalidLibname e) {
				printErrorMessage( "Unable to save tree.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "InvalidLibname" );
			} catch (InvalidMemberType e) {
				printErrorMessage( "Unable to save tree.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "InvalidMemberType" );					
			} catch (WouldOverwrite e) {
				printErrorMessage( "Unable to save tree.", e );						
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "WouldOverwrite" );
			} catch (GenericError e) {
				printErrorMessage( "Unable to save tree.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );
			}
			
			return this.processTree();
			
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree saveSubtree()", beginTime, end);
			}
		}
	}

	@Override
	public LinesResponseType getSASLog()  throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree getSASLog()");
		}

		try {
	    	CarriageControlSeqHolder carriageControls = new CarriageControlSeqHolder();
	    	LineTypeSeqHolder lineTypes = new LineTypeSeqHolder();
	    	StringSeqHolder logLines = new StringSeqHolder();
	    	
	    	try {
	    		// Flushes up to 300000 pending log lines from the IOM workspace's language
	    		// service.
	    		_recoWorkspace.LanguageService().FlushLogLines(300000, carriageControls, lineTypes, logLines);
	    	} catch (GenericError e) {
				printErrorMessage( "Unable to save tree.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );
			}
	    	// The three parallel arrays are turned into the service response type.
	    	return createLinesTypeResponse(carriageControls, lineTypes, logLines);
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree getSASLog()", beginTime, end);
			}
		}	
	}

	private LinesResponseType getSASLog(LanguageServiceInterface languageService) throws DecisionTreeExceptionHolder {

		FlushLinesInputType logType  = new FlushLinesInputType();
		// Used by init on the workspace service's language service, which returns the response
		// type directly. A failure is rethrown under GenericError.
		logType.setNumLinesRequested(BigInteger.valueOf(300000L));
		LinesResponseType logResponse = null;
		try {
			logResponse = languageService.flushLogLines(logType);
		} catch (GeneralServiceExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );
		}

		return logResponse;
	}
	
	
	@Override
	public LinesResponseType getSASOutput()  throws DecisionTreeExceptionHolder {

		long beginTime = 0;
		if (logger.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
			logger.debug("DecisionTree getSASOutput()");
		}
		
		try {
			CarriageControlSeqHolder carriageControls = new CarriageControlSeqHolder();
			LineTypeSeqHolder lineTypes = new LineTypeSeqHolder();
			StringSeqHolder listLines = new StringSeqHolder();

			try {
				// Same as getSASLog but for listing lines; a failure is rethrown under
				// GenericError.
				_recoWorkspace.LanguageService().FlushListLines(300000, carriageControls, lineTypes, listLines);
			} catch (GenericError e) {
				printErrorMessage( "Failed to get SAS Output.", e );
				throw EMExceptionHelper.getDecisionTreeException( e.getMessage(), "GenericError" );			
			}
			return createLinesTypeResponse(carriageControls, lineTypes, listLines);										
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				printElapseTimeSeconds("DecisionTree getSASOutput()", beginTime, end);
			}
		}
	}
	
	private static LinesResponseType createLinesTypeResponse(CarriageControlSeqHolder carriageControls,
															 LineTypeSeqHolder lineTypes, 
															 StringSeqHolder listLines) {
		
		LinesResponseType response = new LinesResponseType();
		CarriageControlsType carriageControlsResponse = new CarriageControlsType();
		
		List<CarriageControlEnum> carriageControlVals = carriageControlsResponse.getCarriageControl();
		
		// Each carriage control and line type is converted through the saslog utilities. The three
		// lists keep the arrays' order, so entry i of each describes the same line.
		for( CarriageControl cc : carriageControls.value ){
			carriageControlVals.add( CarriageControlUtil.toCarriageControlEnum( cc ) );
		}
	
		response.setCarriageControls(carriageControlsResponse);
	
		LineTypesType lineTypesTypeResponse = new LineTypesType();
		List<LineTypeEnum> lineTypesVals = lineTypesTypeResponse.getLineType();
		for(LineType lineType : lineTypes.value){				    			
			lineTypesVals.add( LineTypeUtil.toLineTypeEnum( lineType ) );
		}
		response.setLineTypes(lineTypesTypeResponse);

		LinesType linesTypeResponse = new LinesType();			    		
		linesTypeResponse.getLogLine().addAll(Arrays.asList(listLines.value));            
		response.setLines(linesTypeResponse);
	
		return response;
	}	
	
	private String getEMExceptionString( String macro ) throws GeneralServiceExceptionHolder {

		String exceptionString = null;

		GetOutputVariables getOutputVariables = new GetOutputVariables();
		// SAS standard variables are left out, so the only row expected is the requested macro
		// variable.
		getOutputVariables.setIncludeSASStandardVariables(false);
		
		ArrayOfStringsType names = new ArrayOfStringsType();
			
		java.util.List<String> items = new java.util.ArrayList<String>(); 
		items.add( macro );
		names.setItem(items);
		getOutputVariables.setOutputVariableNames(names);

		DataServiceInterface dataService = null;	        
		GetOutputVariablesResponse response = null;	
		
		try {
			// A new data service is taken for each lookup and destroyed in the finally block.
			dataService = _workspace.getDataService(null);
			response = dataService.getOutputVariables(getOutputVariables);
			
			java.util.Iterator rowIterator = response.getValues().getRows().iterator();
			
			if(rowIterator.hasNext()){
				RowOfStringsType row = (RowOfStringsType) rowIterator.next();
				// Cell 0 of the first row is the variable's name and cell 1 its value. With no row
				// the result stays null.
				exceptionString = row.getCells().get(1);

				if( logger.isDebugEnabled() ){
					logger.debug("getEMExceptionString : " + row.getCells().get(0) + "="  + row.getCells().get(1));
				}
			}
			
		} catch (Exception ex) {
			// Any failure here, including a missing variable, is only printed; the null returned
			// is treated by languageServerSubmitLines as no error.
			ex.printStackTrace();
		} finally {
			if (dataService != null) {
				try {
					dataService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return exceptionString;	    
    }	

	/**
	 * Logs the difference in milliseconds at debug level.
	 */
	private void printElapseTimeSeconds(String methodName, long beginTimeMillis, long endTimeMillis) {    
        logger.debug(methodName + " - Elaspsed time: " + (endTimeMillis - beginTimeMillis) + " milliseconds.");
    }		  	
  	
}
