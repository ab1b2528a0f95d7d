package com.ralnoro.analytics.crm.plugins.masmcpi;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerInterface;
import com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsFactory;
import com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.security.client.CIAuthenticationService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.services.connection.PasswordCredential;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Maintains the user session and persists the stateful EJBHomes. Since these
 * objects are created and destroyed dynamically by the application
 * framework, placing a handle to them in MASession allows any component
 * to access these components.*/
public final class MASession {

	// MA Stateful EJB Interfaces
	private static ExportManagerInterface _exportManager = null;
	/**
	 * Each manager below is created by its getter on first use, with the user and ht current at
	 * that moment, and kept until the next logout.
	 */
	private static MAConfigInterface _configManager = null;
	private static MetadataManagerInterface _metadataManager = null;
	private static DataPatternManagerInterface _datapatternManager = null;
	private static DiagnosticsInterface _diagnosticsManager = null;

	private static BusinessContextInterface _businessContext = null;
	private static SecurityManagerInterface _securityManager = null;
	private static CampaignManagerInterface _campaignManager =  null;
	private static FlowManagerInterface _flowManager =  null;
	private static FieldInfoGroupInterface _fieldGroupManager = null;
	private static FieldInfoTagInterface _fieldInfoTagManager = null;
	private static CampaignGroupServiceInterface _campaignGroupManager = null;
	private static InboundAssetsInterface _inboundAssetsManager = null;
	private static TreatmentCampaignSet _treatmentCampaignSetManager = null;
	/**
	 * Non-null only after a logon succeeds and until a logout succeeds; isConnected, getSID and
	 * the getUse methods all read it.
	 */
	private static MAUser user = null;

	/** Reference to a property list */
	private static Hashtable ht = new Hashtable();

	/**
	 * Read from the class path on a logon only while ht is still empty.
	 */
	private static final String MAJNDI_FILE = "majndi.properties";

	/**
	 * Logs the user on to MA, logging out any current user first.
	 * @throws com.ralnoro.analytics.crm.error.client.SecurityException
	 * @param userId Logged on userid
	 * @param password Logged on users password
	 */
	public final static synchronized void login(String userId, String password) throws com.ralnoro.analytics.crm.error.client.SecurityException , Exception
	{
        // logout if already logged in
		if( user != null ) MASession.logout();

        // creates the progress UI
        final OpRequestUI opRequestUI = new OpRequestUI( MainConsole.getWorkspace(), SMCResources.getString("Common.ProgressMessage.txt"), SMCResources.getString("Common.ProgressMessage.title") );

        // instances and executes the logon runnable
        opRequestUI.setDelayBeforeProgressCancelDialog(150);
        // The logon runs inside the progress UI; any exception it raises is kept in the runnable
        // rather than thrown there.
        final Logon logon = new Logon(userId, password);
        opRequestUI.execute(logon);

        // throws any exception thrown in the runnable object itself
        final Exception exception = logon.getException();

        // Rethrow on the calling thread so the caller sees the logon failure; on success the
        // runnable has already set user.
        if(exception != null)
        {
           throw exception;
        }
    }

	/**
	 * Logs the user on to MA, logging out any current user first.
	 * @throws com.ralnoro.analytics.crm.error.client.SecurityException
	 * @param pc PasswordCredential
	 */
	public final static synchronized void login(final PasswordCredential pc) throws com.ralnoro.analytics.crm.error.client.SecurityException , Exception
	{
        // logout if already logged in
		if( user != null ) MASession.logout();

        // creates the progress UI
        final OpRequestUI opRequestUI = new OpRequestUI( MainConsole.getWorkspace(), SMCResources.getString("Common.ProgressMessage.txt"), SMCResources.getString("Common.ProgressMessage.title") );

        // instances and executes the logon runnable
        opRequestUI.setDelayBeforeProgressCancelDialog(150);
        // Same flow as the user id and password variant, with the caller's credential passed
        // through unchanged.
        final Logon logon = new Logon(pc);
        opRequestUI.execute(logon);

        // throws any exception thrown in the runnable object itself
        final Exception exception = logon.getException();

        if(exception != null)
        {
           throw exception;
        }
	}

	/**
	 * Handle logout methods if connected.
	 */
	public final static synchronized void logout()
	{
		// Called by login only when user is non-null. If user is null, the NullPointerException
		// from getUserId is caught below and only logged.
		try
		{
			ConsoleLog.logInfo("Logging out user "+user.getUserId()+" from MA");
			SecurityManagerInterface manager = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(user,ht);
			manager.logout(user.getSessionId());
			// user is cleared only after the server logout returns; if that throws, user keeps its
			// value and isConnected stays true.
			user = null;
		}
		catch( Exception e )
		{
			// Failures are logged and swallowed, so login goes on with the new logon anyway.
			ConsoleLog.logError("Error when logging out from MA",e);
		}
		_exportManager = null;
		_configManager = null;
		_metadataManager = null;
		_datapatternManager = null;
		_diagnosticsManager = null;
		_businessContext = null;
		_securityManager = null;
		_campaignManager = null;
		_flowManager = null;
		_fieldGroupManager = null;
		_fieldInfoTagManager = null;
		_campaignGroupManager = null;
		_inboundAssetsManager = null;
		_treatmentCampaignSetManager = null;

	}

	/**
	 * Is the user connected to a library
	 * @return boolean
	 */
	public static final synchronized boolean isConnected()
	{
		return user != null;
	}

   /**
    * Return the ExportManager EJBHome
    * @return The ExportManager EJBHome
    */
	public static final synchronized ExportManagerInterface getExportManager()
	{
		// Created once on first use. If creation fails the error handler is told, null is
		// returned, and the next call tries again.
		if( _exportManager == null )
		{
            try {
            	// The wait cursor is reset in finally, whether or not creation succeeds.
            	setWorkspaceCursorState(true);
            	ConsoleLog.logDebug("Attempting ExportManagerFactory reference.");
               // Bound to the user at the time of this first call and to the JNDI settings held in
               // ht.
               _exportManager = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(user,ht);
            }
            catch( Exception e ) {
               ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get ExportManager" );
            }
            finally
            {
            	setWorkspaceCursorState(false);
            }
		}
		return _exportManager;
	}

   /**
    * Return the ConfigManager EJBHome. */
	public static final synchronized MAConfigInterface getConfigManager()
	{
         // Same lazy rule as getExportManager: null on failure, retried on the next call.
         if( _configManager == null )
         {
            try{
            	setWorkspaceCursorState(true);
            	ConsoleLog.logDebug("Attempting MAConfigFactory reference.");
               _configManager = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user,ht);
            }
            catch( Exception e ) {
               ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get ConfigManager" );
            }
            finally
            {
            	setWorkspaceCursorState(false);
            }
		}
		return _configManager;
	}

   /**
    * Return the MetadataManager EJBHome
    * @return The MetadataManager EJBHome
    */
	public static final synchronized MetadataManagerInterface getMetadataManager()
	{
		// Same lazy rule as getExportManager: null on failure, retried on the next call.
		if( _metadataManager == null )
		{
			try {
				setWorkspaceCursorState(true);
				ConsoleLog.logDebug("Attempting MetadataManager reference.");
			   _metadataManager = MetadataManagerFactory.getInstance().getBusinessInterfaceImpl(user,ht);
			}
			catch( Exception e ) {
			   ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get MetadataManager" );
			}
			finally
			{
			   	setWorkspaceCursorState(false);
			}
		}
		return _metadataManager;
	}

	/**
	 * Lazily creates and caches the data pattern manager; failures follow the getExportManager
	 * rule.
	 */
	public static final synchronized DataPatternManagerInterface getDataPattternManager()
	{
		if( _datapatternManager == null )
		{
			try {
				setWorkspaceCursorState(true);
				ConsoleLog.logDebug("Attempting DataPatternManager reference.");
				_datapatternManager = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(user,ht);
			}
			catch( Exception e ) {
			   ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get DataPatternManager" );
			}
			finally
			{
			   	setWorkspaceCursorState(false);
			}
		}
		return _datapatternManager;
	}

	/**
	 * Lazily creates and caches the diagnostics manager; failures follow the getExportManager
	 * rule.
	 */
	public static final synchronized DiagnosticsInterface getDiagnoticsManager()
	{
		if( _diagnosticsManager == null )
		{
			try {
				setWorkspaceCursorState(true);
				ConsoleLog.logDebug("Attemping Diagnostics reference.");
				_diagnosticsManager = DiagnosticsFactory.getInstance().getBusinessInterfaceImpl(user, ht);
			}
			catch( Exception e ) {
				ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get DiagnosticsFactory" );
			}
			finally
			{
				setWorkspaceCursorState(false);
			}
		}
		return _diagnosticsManager;
	}

	/**
	 * Lazily creates and caches the business context; failures follow the getExportManager rule.
	 */
	public static final synchronized BusinessContextInterface getBusinessContext()
	{
		if( _businessContext == null )
		{
			try {
				setWorkspaceCursorState(true);
				ConsoleLog.logDebug("Attempting Business Context reference.");
				_businessContext = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(user,ht);
			}
			catch( Exception e ) {
			   ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get Business Context Factory" );
			}
			finally
			{
			   	setWorkspaceCursorState(false);
			}
		}
		return _businessContext;
	}

	public static final synchronized SecurityManagerInterface getSecurityManager()
	{
		if( _securityManager == null )
		{
			try {
				setWorkspaceCursorState(true);
				ConsoleLog.logDebug("Attempting Security Manager reference.");
				// Unlike the other managers this one is obtained from ht alone, without user, so
				// it does not depend on a logon having set user.
				_securityManager = SecurityManagerFactory.getInstance().getSecurityManager(ht);
			}
			catch( Exception e ) {
			   ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get Security Manager Factory." );
			}
			finally
			{
			   	setWorkspaceCursorState(false);
			}
		}
		return _securityManager;
	}


	/**
	 * The getters from here on repeat the same lazy pattern: created once, null on failure,
	 * retried on the next call.
	 */
	public static final synchronized CampaignManagerInterface getCampaignManager()
	{
		if( _campaignManager  == null )
		{
			try {
				setWorkspaceCursorState(true);
				ConsoleLog.logDebug("Attempting Campaign Manager reference.");
				_campaignManager  = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user,ht);
			}
			catch( Exception e ) {
			   ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get Campaign Manager Factory." );
			}
			finally
			{
			   	setWorkspaceCursorState(false);
			}
		}
		return _campaignManager ;
	}

	public static final synchronized FlowManagerInterface getFlowManager()
	{
		if( _flowManager  == null )
		{
			try {
				setWorkspaceCursorState(true);
				ConsoleLog.logDebug("Attempting Flow Manager reference.");
				_flowManager  = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(user,ht);
			}
			catch( final Exception e ) {
			   ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get Campaign Manager Factory." );
			}
			finally
			{
			   	setWorkspaceCursorState(false);
			}
		}
		return _flowManager ;
	}

	public static final synchronized FieldInfoGroupInterface getFieldInfoGroupManager()
	{
		if( _fieldGroupManager  == null )
		{
			try {
				setWorkspaceCursorState(true);
				ConsoleLog.logDebug("Attempting FieldInfo Group Manager reference.");
				_fieldGroupManager  = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(user,ht);
			}
			catch( final Exception e ) {
			   ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get FieldInfo Group Manager Factory." );
			}
			finally
			{
			   	setWorkspaceCursorState(false);
			}
		}
		return _fieldGroupManager ;
	}

	public static final synchronized FieldInfoTagInterface getFieldInfoTagManager()
	{
		if( _fieldInfoTagManager  == null )
		{
			try {
				setWorkspaceCursorState(true);
				ConsoleLog.logDebug("Attempting FieldInfo Tag Manager reference.");
				_fieldInfoTagManager  = FieldInfoTagFactory.getInstance().getBusinessInterfaceImpl(user,ht);
			}
			catch( final Exception e ) {
			   ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get FieldInfo Group Manager Factory." );
			}
			finally
			{
			   	setWorkspaceCursorState(false);
			}
		}
		return _fieldInfoTagManager ;
	}

	public static final synchronized InboundAssetsInterface getInboundAssetsManager()
	{
		if( _inboundAssetsManager  == null )
		{
			try {
				setWorkspaceCursorState(true);
				ConsoleLog.logDebug("Attempting Inbound assets Manager reference.");
				_inboundAssetsManager  = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user,ht);
			}
			catch( final Exception e ) {
			   ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get Inbound assets Manager Factory." );
			}
			finally
			{
			   	setWorkspaceCursorState(false);
			}
		}
		return _inboundAssetsManager ;
	}

	public static final synchronized CampaignGroupServiceInterface getCampaignGroupManager()
	{
		if( _campaignGroupManager  == null )
		{
			try {
				setWorkspaceCursorState(true);
				ConsoleLog.logDebug("Attempting Campaign Group Manager reference.");
				_campaignGroupManager  = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(user,ht);
			}
			catch( final Exception e ) {
			   ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get Campaign Group Manager Factory." );
			}
			finally
			{
			   	setWorkspaceCursorState(false);
			}
		}
		return _campaignGroupManager ;
	}

	public static final synchronized TreatmentCampaignSet getTreatmentCampaignSetManager()
	{
		if( _treatmentCampaignSetManager  == null )
		{
			try {
				setWorkspaceCursorState(true);
				ConsoleLog.logDebug("Attempting Treatment Campaign Set Manager reference.");
				_treatmentCampaignSetManager  = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user,ht);
			}
			catch( final Exception e ) {
			   ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException( e, "Unable to get Treatment Campaign Set Factory." );
			}
			finally
			{
			   	setWorkspaceCursorState(false);
			}
		}
		return _treatmentCampaignSetManager ;
	}

	/**
	 * Return current system session id
	 * @return SID
	 */
	public final static synchronized SID getSID()
	{
		// null when no user is logged on.
		return user != null? user.getSessionId(): null;
	}

	/**
	 * Return MAUser
	 * @return MAUser
	 */
	public final static synchronized MAUser getUser()
	{
		return user;
	}


	/**
	 * Return User id of logged on user
	 * @return String
	 */
	public final static synchronized String getUserId()
	{
		// Empty string rather than null when nobody is logged on.
		if( user != null )
			return user.getUserId();
		return "";
	}


	/**
	 * Return User name of logged on user
	 * @return String
	 */
	public final static synchronized String getUserName()
	{
		// Empty string rather than null when nobody is logged on.
		if( user != null )
			return user.getUserName();
		return "";
	}

	/**
	 * Unlike the other checks this reads no session state and is not synchronized.
	 */
	public final static boolean isMetadataSuperUser()
	{

		return IdentityUtil.checkSpecialAuthorization( 1, true );

	}

  /**
   * Is campaign mangement installed in this server
   * @return boolean
   */
	public final static synchronized boolean isMAInstalled()
	{
		boolean retval = false;
		try
		{
			// Remote and application errors are logged and reported as false, so false means
			// either not installed or not known. Before logon getSID passes null.
			MAConfigInterface config = getConfigManager();
			if( config != null )
				retval = config.isMAInstalled(getSID());
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			ConsoleLog.logError("Error trying to retrieve MA install flags");
		}
		catch (ApplicationException e)
		{
			e.printStackTrace();
			ConsoleLog.logError("Error trying to retrieve MA install flags");
		}
		return retval;
	}

  /**
   * Is inbound installed in this server
   * @return boolean
   */
	public final static synchronized boolean isIBInstalled()
	{
		boolean retval = false;
		try
		{
			// Same rule as isMAInstalled: errors are logged and reported as false.
			MAConfigInterface config = getConfigManager();
			if( config != null )
				retval = config.isInboundInstalled(getSID());
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			ConsoleLog.logError("Error trying to retrieve inbound install flags");
		}
		catch (ApplicationException e)
		{
			e.printStackTrace();
			ConsoleLog.logError("Error trying to retrieve inbound install flags");
		}
		return retval;
	}


  /**
   * Is MO installed in this server
   * @return boolean
   */
	public final static synchronized boolean isMOInstalled()
	{
		boolean retval = false;
		try
		{
			// Same rule as isMAInstalled: errors are logged and reported as false.
			MAConfigInterface config = getConfigManager();
			if( config != null )
				retval = config.isMOInstalled(getSID());
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			ConsoleLog.logError("Error trying to retrieve MO install flags");
		}
		catch (ApplicationException e)
		{
			e.printStackTrace();
			ConsoleLog.logError("Error trying to retrieve MO install flags");
		}

		return retval;
	}

  /**
   * Is MO only installed in this server
   * @return boolean
   */
	public final static synchronized boolean isMOPrioritizationOptimizationOnly()
	{
		boolean retval = false;
		try
		{
			// Same rule as isMAInstalled: errors are logged and reported as false.
			MAConfigInterface config = getConfigManager();
			if( config != null )
				retval = config.isMOPrioritizationOptimizationOnly(getSID());
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			ConsoleLog.logError("Error trying to retrieve MO MOPrioritizationOptimization install flags");
		}
		catch (ApplicationException e)
		{
			e.printStackTrace();
			ConsoleLog.logError("Error trying to retrieve MO MOPrioritizationOptimization install flags");
		}

		return retval;
	}


  /**
   * Is the custom details group plugin available
   * @return boolean
   */
	public final static boolean getUseCustomDetailsGroup()
	{
		// These plugin checks require a logged-on user: with user null they throw
		// NullPointerException. They are not synchronized.
		return user.allowAction("MAUseCustomDetailsGroupPlugin");
	}


  /**
   * Is the custom details tag plugin available
   * @return boolean
   */
	public final static boolean getUseCustomDetailsTag()
	{
		return user.allowAction("MAUseCustomDetailsTagPlugin");
	}


  /**
   * Is the selection campaign plugin available
   * @return boolean
   */
	public final static boolean getUseSelectionCampaignDefinition()
	{
		return user.allowAction("MAUseSelectionCampaignDefinitionPlugin");
	}


  /**
   * Is the decision campaign plugin available
   * @return boolean
   */
	public final static boolean getUseDecisionCampaignDefinition()
	{
		return user.allowAction("MAUseDecisionCampaignDefinitionPlugin");
	}


  /**
   * Is the campaign group plugin available
   * @return boolean
   */
	public final static boolean getUseCampaignGroupDefinitions()
	{
		return user.allowAction("MAUseCampaignGroupDefinitionsPlugin");
	}


  /**
   * Is the export definition plugin available
   * @return boolean
   */
	public final static boolean getUseManageExportDefinitions()
	{
		return user.allowAction("MAUseManageExportDefinitionsPlugin");
	}


  /**
   * Is the seed plugin available
   * @return boolean
   */
	public final static boolean getUseSeeds()
	{
		return user.allowAction("MAUseSeedsPlugin");
	}


  /**
   * Is the communication definition plugin available
   * @return boolean
   */
	public final static boolean getUseCommunicationDefinitions()
	{
		return user.allowAction("MAUseCommunicationDefinitionsPlugin");
	}


  /**
   * Is the channel plugin available
   * @return boolean
   */
	public final static boolean getUseChannels()
	{
		return user.allowAction("MAUseChannelsPlugin");
	}


  /**
   * Is the reply definition plugin available
   * @return boolean
   */
	public final static boolean getUseReplyDefinitions()
	{
		return user.allowAction("MAUseReplyDefinitionsPlugin");
	}


  /**
   * Is the response definition plugin available
   * @return boolean
   */
	public final static boolean getUseResponseDefinitions()
	{
		return user.allowAction("MAUseResponseDefinitionsPlugin");
	}


  /**
   * Is the selection diagram tool plugin available
   * @return boolean
   */
	public final static boolean getUseSelectionDiagramTools()
	{
		return user.allowAction("MAUseSelectionDiagramToolsPlugin");
	}


  /**
   * Is the decision diagram tool plugin available
   * @return boolean
   */
	public final static boolean getUseDecisionDiagramTools()
	{
		return user.allowAction("MAUseDecisionDiagramToolsPlugin");
	}


  /**
   * Is the global variable plugin available
   * @return boolean
   */
	public final static boolean getUseGlobalVariables()
	{
		return user.allowAction("MAUseGlobalVariablesPlugin");
	}


  /**
   * Is the event plugin available
   * @return boolean
   */
	public final static boolean getUseEvents()
	{
		return user.allowAction("MAUseEventsPlugin");
	}


  /**
   * Is the business process plugin available
   * @return boolean
   */
	public final static boolean getUseProcesses()
	{
		return user.allowAction("MAUseProcessesPlugin");
	}

  /**
   * Is the environment settings plugin available
   * @return boolean
   */
	public final static boolean getUseEnvironmentSettings()
	{
		return user.allowAction("MAUseEnvironmentSettingsPlugin");
	}

  /**
   * Is the information map metadata plugin available
   * @return boolean
   */
	public final static boolean getUseInformationMapMetadata()
	{
		return user.allowAction("MAUseInformationMapMetadataPlugin");
	}

  /**
   * Is the campaign utilities plugin available
   * @return boolean
   */
	public final static boolean getUseCampaignUtilities()
	{
		return user.allowAction("MAUseCampaignUtilitiesPlugin");
	}

  /**
   * Is the user session plugin available
   * @return boolean
   */
	public final static boolean getUseUserSessions()
	{
		return user.allowAction("MAUseUserSessionsPlugin");
	}

  /**
   * Is the business context plugin plugin available
   * @return boolean
   */
	public final static boolean getUseBusinessContexts()
	{
		return user.allowAction("MAUseBusinessContextsPlugin");
	}

  /**
   * Is the Optimization plugin available
   * @return boolean
   */
	public final static boolean getUseOptimization()
	{
		return user.allowAction("MAUseOptimizationPlugin");
	}

  /**
   * Is the SAS Digital Marketing available
   * @return boolean
   */
	public final static boolean getUseSASDigitalMarketing()
	{
		return user.allowAction("MAUseSASDigitalMarketingPlugin");
	}

  /**
   * Is identifiers plugin available
   * @return boolean
   */
	public final static boolean getUseIdentifiers()
	{
		return user.allowAction("MAUseIdentifiersPlugin");
	}

  /**
   * Is Models plugin available
   * @return boolean
   */
	public final static boolean getUseModels()
	{
		return user.allowAction("MAUseModelsPlugin");
	}

  /**
   * Is Object Cleanup plugin available
   * @return boolean
   */
	public final static boolean getUseObjectCleanup()
	{
		return user.allowAction("MAUseObjectCleanupPlugin");
	}

   /**
	 * Handles the logon to the MA-Library.
	 */
	private final static class Logon implements Runnable
	{
		/* Password credential used to log the user on the MA-Library. */
		private PasswordCredential _passCred;

		/* Exception thrown when the logon fails. */
		private Exception _exception;

	   /**
	    * Sets up the objects used to logon to the MA-Library.
	    * @param userId the user identifier.
	    * @param password the user password.
	    */
		public Logon(final String userId, final String password)
		{
			_passCred = new PasswordCredential(userId, password, null);

		}

		/**
		 * Sets up the objects used to logon to the MA-Library.
		 * @param pc a password credential used to log on the MA-Library.
		 */
		public Logon(final PasswordCredential pc)
		{
			_passCred = pc;
		}

		/**
		 * Logs the user on to MA.
		 */
		public void run()
		{
			try
			{
				// Properties are loaded only while ht is empty; once filled they are reused for
				// every later logon and by every manager getter.
				if( ht.size() == 0 )
				{
					//MASM jndi properties were not loaded yet, try to read them from majndi.properties
					final Properties props = new Properties();

					final InputStream in = this.getClass().getClassLoader().getResourceAsStream(MAJNDI_FILE);

					// If the file is missing or cannot be read, ht stays empty and the next logon
					// tries again.
					if( in != null )
					{
						try
						{
							props.load(in);
							// Entries are added only after the whole file has loaded, so a read
							// error leaves ht empty.
							MASession.ht.putAll(props);
						}
						catch (IOException e)
						{
							ConsoleLog.logError("Couldn't load ma properties file.  Using jndi.properties instead.",e);
						}
						finally
						{
							try
							{
								in.close();
							}
							catch (IOException e)
							{
							}
						}
					}
					else
					{
						ConsoleLog.logWarn("Couldn't load ma properties file.  Using jndi.properties instead.");
					}
				}

				ConsoleLog.logInfo("Logging on user "+_passCred.getUserName()+" to MA");

				// Sets the shared user directly from the runnable; login then checks the stored
				// exception.
				user = CIAuthenticationService.login( _passCred, 3 );

			}
			catch(Exception e)
			{
				// Kept for login to rethrow on the calling thread; user keeps its previous value.
				_exception = e;
			}
		}

		/**
		 * Get Exception thrown when trying to logon.
		 * @return Exception
		 */
		public Exception getException()
		{
			return _exception;
		}
	}


	/**
	 * Set the workspace cursor state.  This method takes a boolean value
	 * indicating whether the cursor should be set to Cursor.WAIT_CURSOR or Cursor.DEFAULT_CURSOR.
	 */
	private static void setWorkspaceCursorState( boolean waiting )
	{
		if( waiting )
		{
			Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		else
		{
			Workspace.getWorkspace().setCursor(Cursor.getDefaultCursor());
		}
	}
}
