/*
 * Base class for the integration operations: it logs a user on, binds a session and a cookie
 * cutter to the current thread, and gives the operations shared helpers. The helpers resolve
 * folders, campaigns, diagrams, definitions and treatments by name, edit nodes, links,
 * permissions, custom details and approval status, and build count reports. A caller normally logs
 * on first, uses the returned MAUser for every lookup, and ends with closeUserSession or
 * decrementUsageCountAndCloseAnyOneTimeLogOn so that cache usage, the session and the cookie
 * cutter are released. Per-instance state holds the manager interfaces created on first use, the
 * credentials captured at logon, the cookie cutter key and the session holder id. Platform
 * failures are converted into MarketingExceptionHolder, and most conversions go through
 * getMarketingExceptionHolder, which also logs the message and stack trace.
 */
package com.ralnoro.analytics.crm.webservices.integration.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusTransitionEnum;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.prefs.client.UserPreferencesFactory;
import com.ralnoro.analytics.crm.report.client.MAReportManagerFactory;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.analytics.crm.util.client.CustomDetailInfo;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.Artefact;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefTreatmentInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignScheduleSettingType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CloseCampaignAndDiagramInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationCountInfoType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationForeignKeyType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignBriefTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignBriefTreatmentInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCommunicationCountInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCommunicationCountInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MktCellCountInfoType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MktForeignKeyType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreatmentForeignKeyType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.CIJavaSessionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.CIJavaSessionsHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ContextHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CloseCampaignAndDiagram;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CustomDetailUpdate;
import com.ralnoro.analytics.crm.webservices.integration.client.services.Scheduler;
import com.ralnoro.analytics.crm.webservices.integration.server.callback.UsernameAndPassword;
import com.ralnoro.analytics.crm.webservices.integration.server.callback.UsernameAndPasswordHolder;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.awt.Point;
import java.io.Serializable;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

/**
 * One instance keeps state for one logon: the cached manager fields are filled from whichever
 * MAUser is passed first, and nothing here resets them.
 */
public class MarketingIntegrationBaseStory
{
	/**
	 * Filled lazily by getFlowMgr from the first MAUser it receives; later calls reuse it even
	 * when a different MAUser is passed.
	 */
	private FlowManagerInterface _flowMgr=null;
	/**
	 * Filled lazily by getCampaignMgr; createCampaignFromDefinition and the id-based
	 * getCampaignInterface ask the factory directly and do not use this field.
	 */
	private CampaignManagerInterface _campMgr=null;
	/**
	 * Filled lazily by getMAConfig; several methods instead ask MAConfigFactory directly each time
	 * they run.
	 */
	private MAConfigInterface _maconfig=null;
	/**
	 * Filled by getBusinessContextInterface on first success; a failed creation leaves it null so
	 * the next call tries again.
	 */
	private BusinessContextInterface _businessContextsMgr=null;
	private boolean cookieCutterInitialized = false;
	
	protected final String COMMUNICATION_SUFFIX = "Communication";
    /**
     * Read by listMktCellCountInfo and listCommInfo: while true, a total count of -1 is reported
     * as a null count instead of BigInteger -1.
     */
    private final boolean USE_NULL_FOR_MINUS_ONE_COUNT = true;
    /**
     * Threshold for the density-based trace methods: a call logs only when the density passed is
     * at least 5, so passing LOGDENSITY itself always logs.
     */
    private final int LOGDENSITY=5;
	private static final Logger _log = Logger.getLogger(MarketingIntegrationBaseStory.class
			.getName());
	protected static final String CONFIGURATION_SERVICE = "config";
    /**
     * Filled at the end of a successful login from the MAUser's name and password;
     * closeUserSession builds the user cache key from it.
     */
    protected CredentialsType _credentialsInput = new CredentialsType();
    protected final String NUMERIC_FORMAT = "#.#########";
    /**
     * Returned when login starts the cookie cutter for this thread; login clears it again on
     * failure, and closeUserSession clears it at the end.
     */
    private String _cookieCutterKey = null;
    /**
     * Id of the CI Java session opened by login; it is used to close a one-time logon and to
     * discard the session when the user session ends.
     */
    private String _ciJavaSessionHolderId=null;

	/**
	 * Gets credentials from the thread holder, or from configuration when none came in, opens a
	 * new CI Java session with them and returns the MAUser of that session. Every failure comes
	 * back as a MarketingExceptionHolder that has already been logged, and a failure also releases
	 * the cookie cutter.
	 */
	protected MAUser login() throws MarketingExceptionHolder
	{
		MAUser mauser = null;
		String username = null;
		String password = null;
		try
		{
			// turn on Cookie Cutter
			clearCaches();
			// The factory caches are cleared first so this logon starts without interfaces created
			// for an earlier one, then the cookie cutter is bound to the current thread.
			_cookieCutterKey = MarketingIntegrationHelper.initCookieCutter( Thread.currentThread() );
			UsernameAndPassword userAndPassword = null;
			// Credentials handed in by the request callback, when present; a username without a
			// password is possible and leads to a generated password further down.
			userAndPassword = UsernameAndPasswordHolder.getUserAndPassword();
			if ( null != userAndPassword )
			{
				username = userAndPassword.getUsername();
				password = userAndPassword.getPassword();
			}
			
			// Removed right after reading, so a later request on the same thread does not find
			// these credentials.
			UsernameAndPasswordHolder.removeUserAndPassword();
			String configuredUserName = null;

			// check securityModel
			if (null == username)
			{
				// No username arrived, so the security model setting decides whether a configured
				// service user may stand in.
				MarketingIntegrationLog.logInfo( "Validating security model" );
				String serviceName = CONFIGURATION_SERVICE;
				String softwareComponentName = "Marketing Automation Integration Services";
				String settingName = MarketingIntegrationResources.getResource("Security.SecurityModel.txt");
				String securityModel = MarketingIntegrationHelper.getApplicationConfigurationSetting(serviceName, softwareComponentName, settingName );
				// A missing setting or "1" rejects the call because credentials are required; "2"
				// is logged and accepted, and any other value is logged as an assumed "2" and also
				// accepted.
				if ( null == securityModel || securityModel.equalsIgnoreCase("1") )
				{
					throw MarketingIntegrationHelper.getMarketingExceptionHolder( "Validation.Security.UsernameAndPasswordRequired.txt" );
				}
				else if ( securityModel.equalsIgnoreCase("2")  )
				{
					MarketingIntegrationLog.logInfo( "Security model is 2" );
				}
				else
				{
					MarketingIntegrationLog.logInfo( "Security model 2 is assumed" );
				}
				
				settingName = MarketingIntegrationResources.getResource("Security.User.txt");
				configuredUserName = MarketingIntegrationHelper.getApplicationConfigurationSetting(serviceName, softwareComponentName, settingName );
				if (null == configuredUserName || configuredUserName.equals("") )
				{
					throw MarketingIntegrationHelper.getMarketingExceptionHolder( "Validation.Security.ConfiguredUsernameRequired.txt" );
				}
				
				// From here on the configured name is treated exactly like a name passed in by the
				// caller.
				username = configuredUserName;
			}
			
			// Reached when no password came in, whether the name was passed in or configured; the
			// secured local user bean generates an identity for that name.
			if (null == password)
			{
				String beanName = "securedLocalUser";
				UserContextInterface securedLocalUser = (UserContextInterface) ContextHolder.getBean(beanName);
				// Both username and password are replaced by the principal and credential of the
				// generated identity, so the session opens with what the auth server returned.
				UserIdentityInterface identity = securedLocalUser.getAuthServer().generatePassword(username);
				String identityUsername = (String)identity.getPrincipal(); 
				String identityPassword = (String)identity.getCredential();
				username = identityUsername;
				password = identityPassword;
			}

			// A fresh session is requested on every login; a null holder is reported through the
			// helper as an error naming the user.
			CIJavaSessionHolder holder = CIJavaSessionsHolder.getNewCIJavaSession( username, password);
			if (holder == null)
			{
				String errMsg = "Failed to recover CIJavaSessionHolder for username " + username;
				MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(errMsg);
			}
			// Kept for closeAnyOneTimeLogOn and for discarding the session in closeUserSession.
			_ciJavaSessionHolderId = holder.getId();
			
			SecurityManagerInterface smi = null;
			smi = SecurityManagerFactory.getInstance().getSecurityManager();
			
			// The MAUser comes from the security manager rather than from the local variables, so
			// it describes the session just opened.
			mauser = smi.getMAUser();
			// The log line prefers the user id and falls back to the user name when the id is
			// null.
			String user = mauser.getUserId() == null ? mauser.getUserName() : mauser.getUserId();
			MarketingIntegrationLog.logInfo("User " + user + "  logon successful");
			// Credentials are copied from the MAUser, not from the request, so
			// getUserArtefactKey(getCredentials()) yields the same key as
			// getUserArtefactKey(mauser).
			_credentialsInput.setUserName(mauser.getUserName());
			_credentialsInput.setPassword(mauser.getPassword());
		}
		
		catch (ServiceException e)
		{
			// Each failure type is wrapped and logged through getMarketingExceptionHolder, so
			// callers only ever see MarketingExceptionHolder.
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (RemoteException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}

		catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}

		catch (Exception e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		finally
		{
			// logon failed: release the cookie cutter again
			if ( mauser == null )
			{
				// mauser is still null only when the logon failed, so the cookie cutter bound at
				// the start is released here; after success it stays bound until closeUserSession.
				MarketingIntegrationHelper.clearCookieCutter(_cookieCutterKey);
			}
		}

		return mauser;
	}
	
	/**
	 * Returns the credentials captured by the last successful login; before that it is an empty
	 * CredentialsType.
	 */
	protected CredentialsType getCredentials()
	{
		return _credentialsInput;
	}
	
	/**
	 * True when the object is null or either the user name or the password is null or empty; for
	 * example a name with an empty password counts as missing.
	 */
	private boolean missingCredentials(CredentialsType credentialsInput)
	{
		boolean bRet = (   credentialsInput == null
				        || credentialsInput.getUserName() == null
				        || credentialsInput.getUserName().equals("")
				        || credentialsInput.getPassword() == null
				        || credentialsInput.getPassword().equals("")
				        );
		return bRet;
	}
	
	/**
	 * Logs on, then moves the returned MAUser into the named business context; the caller receives
	 * a user already in that context.
	 */
	protected MAUser loginAndSwitchBusinessContextByName(String businessContextName)
			throws MarketingExceptionHolder
	{
		MAUser mauser = null;
		
		// A logon failure propagates directly, since nothing has been bound to the user yet.
		mauser = login();
		
		try
		{
			// Only a failed context switch needs cleanup: the logon above already opened a
			// session.
			switchBusinessContextByName(mauser, businessContextName);
		}
		catch (MarketingExceptionHolder meh)
		{
			try
			{
				// The user's cache entry loses one usage before the session closes; any error here
				// is swallowed so the original switch error is the one rethrown.
				List<String> artefactsInCache = new ArrayList<String>();
				String key = getUserArtefactKey( mauser );
				artefactsInCache.add(key);
				ArtefactCache.decrementUsageCount(artefactsInCache);
			}
			catch ( Exception dummy )
			{
			}
			// Closes the session opened by login when it was a one-time logon, then the switch
			// error is rethrown unchanged.
			MarketingIntegrationHelper.closeAnyOneTimeLogOn( mauser,_ciJavaSessionHolderId );
			throw meh;
		}

		return mauser;
	}
	
	/**
	 * Shortcut for a resource message that takes no format arguments.
	 */
	protected MarketingExceptionHolder getMarketingExceptionHolder( String resource )
	{
		return getMarketingExceptionHolder(resource, null);
	}
	
	/**
	 * With args the resource is treated as a format and filled in; without them the text is used
	 * as is. The result is wrapped in a UserException and logged, and the caller decides whether
	 * to throw it.
	 */
	protected MarketingExceptionHolder getMarketingExceptionHolder( String resource, Object [] args )
	{
		String errorTxt = null;
		if ( null != args )
		{
			errorTxt = MarketingIntegrationResources.getResource(resource,args);
		}
		else
		{
			errorTxt = MarketingIntegrationResources.getResource(resource);
		}
		// The message text becomes a UserException so the helper converts it the same way it
		// converts platform errors.
		UserException e = new UserException(errorTxt);
		MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(e);
		logError( meh );
		return meh;
	}
	
	/**
	 * Converts any exception and logs it once; most catch blocks in this class go through here, so
	 * the log holds one entry per conversion.
	 */
	protected MarketingExceptionHolder getMarketingExceptionHolder( Exception e )
	{
		MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(e);
		logError( meh );
		return meh;
	}
	
	/**
	 * Always throws; it never returns normally.
	 */
	protected void throwMarketingException(Exception e)
		throws MarketingExceptionHolder
	{
		MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
		throw meh;
	}
	
	/**
	 * Unlike the other overloads, this one converts without logging.
	 */
	protected MarketingExceptionHolder getMarketingExceptionHolder( ProblemReport pr )
	{
		return MarketingIntegrationHelper.getMarketingExceptionHolder(pr);
	}

	/**
	 * Normalises a folder given relative to the business context root and returns a FolderDO with
	 * the full path. Example with root "Root": "Sales" gives "Root\Sales", "" gives "Root", null
	 * gives a FolderDO with a null path, and "Root\Spring" is rejected because it already carries
	 * the root.
	 */
	protected FolderDO processFolderParameter(String folderPath,
			String rootDataFolderPath) throws MarketingExceptionHolder
	{
		String originalFolderPath = folderPath;
		if ( null != folderPath )
		{
			// \p{Cntrl} removes the ASCII control characters (codes 0 to 31 and 127), and trim
			// then drops leading and trailing blanks.
			folderPath = (String) folderPath.replaceAll("\\p{Cntrl}", "");
			folderPath = folderPath.trim();
		}
		// The comparison with the untouched input means the debug line is written only when
		// cleaning actually changed something.
		if ( null != originalFolderPath && ! originalFolderPath.equals(folderPath) )
		{
			MarketingIntegrationLog.logDebug("Control or space characters removed from folderPath");
		}
		String fullFolderPath = null;
		if (null != folderPath)
		{
			// A folder that already starts with the root path is refused, because the root is
			// prepended below and would appear twice.
			if (   folderPath.startsWith(rootDataFolderPath) 
				)
			{
				String errorTxt=null;
				// The folder equals the root, so there is no relative part to suggest as a hint.
				if ( folderPath.equalsIgnoreCase(rootDataFolderPath ) )
				{
					Object [] args = new Object [] {folderPath};
					errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidFolderParameterNoHint.fmt", args);
				}
				else
				{
					// The hint is the text after the root and its separator; for root "Root" (4
					// characters) and folder "Root\Spring" it is substring(5) = "Spring".
					String remainingPath = folderPath.substring(rootDataFolderPath.length()+1);
					Object [] args = new Object [] {folderPath, remainingPath };
					errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidFolderParameter.fmt", args);
				}
				UserException e = new UserException(errorTxt);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
			
			// An empty folder means the root itself; otherwise the root and folder are joined with
			// a single backslash.
			fullFolderPath=(null!=folderPath && !folderPath.equals(""))?rootDataFolderPath + "\\" + folderPath:rootDataFolderPath;
		} 
		
		// Built even when no folder was given, in which case the path inside is null.
		FolderDO folderDO = new FolderDO(fullFolderPath);
		return folderDO;
	}
	
	/**
	 * Switches the session to the named business context and copies only the new context onto the
	 * existing MAUser, so its session id and other fields stay as they were.
	 */
	protected void switchBusinessContextByName(MAUser mauser,
			String businessContextName) throws MarketingExceptionHolder
	{
		try
		{
			SID sid = mauser.getSessionId();
			SecurityManagerInterface secMgr = null;
			secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
			// The security manager returns a separate user object for the new context; only its
			// business context is used.
			MAUser newUser = secMgr.switchBusinessContextByName(sid, businessContextName);
			mauser.setBusinessContext(newUser.getBusinessContext());

		} 
		catch (RemoteException e)
		{
				
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (ApplicationException e)
		{
			throw getMarketingExceptionHolder(e);
		}
	}

	/**
	 * Creates a campaign from a loaded definition, puts it in the folder and optionally renames
	 * it. The new reference data goes back to the campaign through updateCampRefData but is not
	 * saved here; callers save with doSave.
	 */
	protected CampaignInterface createCampaignFromDefinition(MAUser mauser,
			CampaignDefinitionDO selectedDef, FolderDO folderDO,
			String campaignName) throws MarketingExceptionHolder
	{
		SID sid = mauser.getSessionId();
		try
		{
			// For approval campaigns the definition must grant edit to at least one approver,
			// otherwise no one could approve the result.
			if (selectedDef.isApprovalCampaign())
			{
				// NO_APPROVERS_IN_BC
				if (selectedDef.getApprovers() != null)
				{
					// A null approver list skips the check, while an empty list leaves
					// foundApprover false and raises NO_APPROVERS_IN_BC.
					boolean foundApprover = false;
					List<UserAndGroupDO> approvers = selectedDef.getApprovers();
					for (UserAndGroupDO ugdo : approvers)
					{
						if (ugdo.getEdit())
						{
							foundApprover = true;
						}
					}
					if (!foundApprover)
					{
						String errorTxt = ErrorCodeHelper.getErrorMessage(ErrorCode.NO_APPROVERS_IN_BC);
						UserException ae = new UserException(errorTxt);
						MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
						throw meh;
					}
				}
			}
			// A new campaign manager is requested from the factory for this call instead of
			// reusing _campMgr.
			CampaignManagerInterface campMgr = CampaignManagerFactory
					.getInstance().getBusinessInterfaceImpl(mauser);
			CampaignInterface campaign = campMgr.createCampaign(sid,
					selectedDef);
			CampaignDO campRefData = campaign.getCampRefData();
			campRefData.setFolder(folderDO);
			if (null != campaignName)
			{
				campRefData.setName(campaignName);
			}
			// Asks for automatic layout, since nodes added later through this API are not
			// positioned by the caller.
			campRefData.setAutomaticLayoutNeeded(true);
			// The reference data is pushed back so the folder, name and layout flag take effect on
			// the campaign object.
			campaign.updateCampRefData(campRefData);
			return campaign;
		}
		catch (RemoteException e)
		{

			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}

	/**
	 * Finds a campaign definition by exact name among all definitions the session can see and
	 * loads it in full. The folder argument plays no part in the search.
	 */
	protected CampaignDefinitionDO getCampaignDefinition(MAUser mauser,
			String strCampaignDefinition, String strCampaignDefinitionFolder)
			throws MarketingExceptionHolder
	{
		// Passing LOGDENSITY meets the threshold, so entry and exit are always traced for this
		// method.
		logMethodEntry(LOGDENSITY);
		SID sid = mauser.getSessionId();
		String campDefId = null;
		String strFolder = "";
		CampaignDefinitionDO selectedDef;
		try
		{
			MAConfigInterface maConfig = MAConfigFactory.getInstance()
					.getBusinessInterfaceImpl(mauser);
			List<CampaignDefinitionConciseInfoDO>  campdefs = maConfig.getCampaignDefinitionsConciseInfo(sid, null);
			// The loop does not stop at a match, so when several definitions share the name the
			// last one in the list is used.
			for (int i = 0; i < campdefs.size(); i++)
			{
				CampaignDefinitionConciseInfoDO cddo =  campdefs.get(i);
				String cddoname = cddo.getName();
				if(cddoname.equals(strCampaignDefinition))
					campDefId = cddo.getId();
			}
			// No definition had the name; the error names the requested definition.
			if(campDefId == null){
				Object[] args = new Object[]
						{strCampaignDefinition};
				String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignDefinitionNotFound.fmt",args);
				UserException ae = new UserException(errorTxt);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
				throw meh;
			}
			// The lookup works on concise info; only the chosen definition is loaded completely.
			selectedDef = maConfig.loadCampaignDefinition(sid, campDefId, true);
		}
		catch (RemoteException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		logMethodExit(LOGDENSITY);
		return selectedDef;
	}
	
	
	
	/**
	 * Asks the configuration service whether the folder path exists, returns the answer, and with
	 * throwException set turns a missing folder into FOLDER_NOT_FOUND naming the full path.
	 */
	protected boolean validateFolderExists(MAUser mauser, FolderDO folder, boolean throwException) throws MarketingExceptionHolder
	{
		String fullPathName = folder.getFullPathName();
		try
		{
			boolean folderExists;
			MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mauser);
			try
			{
				// The service can report a missing folder either by returning false or by throwing
				// REPORT_FOLDER_NOT_FOUND; both end up as folderExists false.
				folderExists = config.validateRepositoryFolder( mauser.getSessionId(), fullPathName);
			}
            catch (ApplicationException e)
            {
                // Any other error code is rethrown to the outer catch, which converts and logs it.
                if (e.getErrorCode().equals(ErrorCode.REPORT_FOLDER_NOT_FOUND))
                {
                    folderExists = false;
                }
                else
                {
                    // convert to MarketingExceptionHolder below
                    throw e;
                }
            }
			// With throwException false a missing folder is only reported through the return
			// value.
			if ( ! folderExists && throwException )
			{
			    Serializable [] args = { fullPathName };
			    UserException e = new UserException( ErrorCode.FOLDER_NOT_FOUND, args );
				throw getMarketingExceptionHolder( e );
			}
			return folderExists;
		}
		catch (RemoteException e)
		{
			throw getMarketingExceptionHolder( e );
		}
		catch (ApplicationException e)
		{
			throw getMarketingExceptionHolder( e );
		}
	}
	
	/**
	 * Only checks that a name is present; whether the context exists is decided later, when the
	 * switch is attempted.
	 */
	protected void validateBusinessContextName( String businessContextName ) throws MarketingExceptionHolder
	{
		validateMandatoryParameter( businessContextName, "BusinessContextName" );
	}
	
	protected ProblemReport validateCredentials(CredentialsType credentialsInput) throws MarketingExceptionHolder
	{
		ProblemReport problems = null;
		return problems;
	}
	
	/**
	 * The error message names the parameter, not the rejected value.
	 */
	protected void validateIsValidCIName( String name, String parameterName )
			throws MarketingExceptionHolder
	{
		CINameValidator val = new CINameValidatorImpl();
		boolean rval = val.isValidCIName(name);

		if (!rval)
		{
			Object [] args = new Object [] {parameterName};
			String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidNameParameter.fmt", args);
			UserException e = new UserException(errorTxt);
			throw getMarketingExceptionHolder(e);
		}
	}
	
	/**
	 * The overload is chosen by the compile-time type of the argument: null or an empty list fails
	 * here.
	 */
	protected void validateMandatoryParameter( List mandatoryParameter, String parameterName )
			throws MarketingExceptionHolder
	{
		if ((null == mandatoryParameter) || (mandatoryParameter.size() == 0))
		{
            Object [] args = {parameterName};
			String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt",args);
			UserException e = new UserException(errorTxt);
			throw getMarketingExceptionHolder(e);
		}
	}
	
	/**
	 * Null and "" fail; a string of blanks passes.
	 */
	protected void validateMandatoryParameter( String mandatoryParameter, String parameterName )
			throws MarketingExceptionHolder
	{
		if ((null == mandatoryParameter) || (mandatoryParameter.equals("")))
		{
            Object [] args = {parameterName};
			String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt",args);
			UserException e = new UserException(errorTxt);
			throw getMarketingExceptionHolder(e);
		}
	}
	
	/**
	 * Catches null and also any object whose equals accepts "", such as an empty String passed as
	 * Object; validateCreateCustomDetailsData passes a null Object on purpose to reuse this
	 * message.
	 */
	protected void validateMandatoryParameter( Object mandatoryParameter, String parameterName )
	throws MarketingExceptionHolder
	{
		if ((null == mandatoryParameter) || (mandatoryParameter.equals("")))
		{
			Object [] args = new Object [] { parameterName  };
			String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args);
			UserException e = new UserException(errorTxt);
			throw getMarketingExceptionHolder(e);
		}
	}
	
	
	/*
	 * returns the id of the new node
	 */
	protected String createNode( MAUser mauser, FlowInterface flow, int nodeType, String nodeLabel, String optionalCode, boolean cellAvailableForLinking, int column  ) throws MarketingExceptionHolder
	{
		// Overload without a variable or subject; the full version receives nulls for both.
		return createNode( mauser, flow, nodeType, nodeLabel, optionalCode, cellAvailableForLinking, column, null, null );
	}
	/*
	 * returns the id of the new node
	 */
	protected String createNode( MAUser mauser, FlowInterface flow, int nodeType, String nodeLabel, String optionalCode, boolean cellAvailableForLinking, int column, VarInfoDO varinfoDO, String subjectId  ) throws MarketingExceptionHolder
	{
		// Adds a node of the given type to the flow and returns its id. The name, the linking flag
		// and, for cell nodes, the code are set on the node data and then sent to the flow with
		// updateNode.
		NodeDefinitionConciseInfoDO ndNode;
		NodeDO nodeDO;
		String nodeId=null;
        try
        {	
            // The node definition is looked up by numeric type for this user; the flow creates the
            // node from that definition's id.
            ndNode = MarketingIntegrationHelper.getInstance().findNodeDefinition(nodeType, mauser);
            
            // The flow assigns the id; it is read back so the node data can be fetched and
            // returned to the caller.
            nodeDO = flow.createAndAddNode( ndNode.getId() );
            nodeId = nodeDO.getId();
            NodeDataDO nodeDataDO=null; 
			nodeDataDO = flow.getNodeData(nodeId);
			
			nodeDataDO.setNodeName(nodeLabel); //sets node name
			// The cast assumes a cell node; for any other node type a ClassCastException reaches
			// the last catch and is converted there.
			if(cellAvailableForLinking)
				((CellNodeDataDO)nodeDataDO).setCellAvailableForLinking( true );
			// node type 10 is a cell node
			if ((nodeType == 10) && (null != optionalCode) && !optionalCode.equals(""))
			{
				((CellNodeDataDO)nodeDataDO).setNodeCode(optionalCode);
			}

            Point coords = null;

            // The changes above were made on the node data object and reach the flow through this
            // call.
            flow.updateNode( nodeDataDO );
            
            return nodeId;
        }
        catch (ApplicationException e)
        {
        	// NODE_NAME_IN_USE is reworded with the label the caller asked for; other application
        	// errors keep their own message.
        	Object args[] = { nodeLabel };
        	MarketingExceptionHolder meh = replaceCoreError(e,ErrorCode.NODE_NAME_IN_USE, args);
        	throw meh;
        }
        catch (RemoteException e)
        {
        	MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
        	throw meh;
        }
        catch (Exception e)
        {
        	MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
        	throw meh;
        }
	}
	
	/**
	 * Wraps and logs the exception first, then, when its error code equals errorToReplace, swaps
	 * the message for the resource "CoreError.<key>.fmt" filled with args. The log therefore holds
	 * the original text while the caller sees the replacement.
	 */
	private MarketingExceptionHolder replaceCoreError(ApplicationException e, ErrorCode errorToReplace, Object [] args )
	{
		MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
		
		ErrorCode errorCode = e.getErrorCode();
		
		if ((null != errorCode) && (errorCode.equals(errorToReplace)) )
		{
			String key = errorToReplace.getKey();
			// Example: for NODE_NAME_IN_USE the resource read is "CoreError." + that code's key +
			// ".fmt", formatted with the node label.
			String errorTxt = MarketingIntegrationResources.getResource("CoreError."+key+".fmt",args);
			meh.getExceptionWithMessage().setExceptionMessage(errorTxt);
			
		}
		
		return meh;
	}
	
	
    /**
     * Get flow interface from id
     * 
     * @param mauser 
     * @param flowId
     * @param flowName      for diagnostics only
     * @param folderDO
     * @param readOnly
     */
	protected FlowInterface getFlowInterface(MAUser mauser, String flowId, String flowName, FolderDO folderDO, boolean readOnly) throws MarketingExceptionHolder
	{
		FlowInterface flow = null;
		
		try
		{
			if (null == flow)
			{
				FlowManagerInterface flowMgr = getFlowMgr(mauser);
				// Uses the cached flow manager for the given id, folder and read-only flag.
				flow = flowMgr.loadFlow(mauser.getSessionId(), flowId, folderDO, readOnly);
			}
			
			// A null flow becomes DiagramNotFound; the name is only used for this message.
			if (null == flow)
			{
				throwMarketingException("Validation.DiagramNotFound.fmt", new Object[] {flowName});
			}
			
			return flow;
		} catch (RemoteException e)
		{

			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}
	
	/**
	 * Returns the campaign's flow, or null when no campaign is given.
	 */
	protected FlowInterface getFlowInterface(CampaignInterface ci) throws MarketingExceptionHolder
	{
		FlowInterface fi = null;
		if(ci != null){
			try
			{
				fi = ci.getFlow();
			}
			catch (RemoteException e)
			{
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
			catch (ApplicationException e)
			{
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			} 
		}
		return fi;
	}

	protected String getFlowIdFromFlowName(MAUser mauser, String flowName, FolderDO folderDO, String cellName, Boolean excludePopulation, boolean tryCampaign, boolean tryDiagram) throws MarketingExceptionHolder
	{
		// Defaults the campaign type to "selectionCampaign".
		return getFlowIdFromFlowName(mauser, flowName, folderDO, "selectionCampaign", cellName, excludePopulation, tryCampaign, tryDiagram);
	}

	/**
	 * Resolves a flow id by name and, when excludePopulation is set, replaces any lookup error
	 * with a message about the linked inclusion or exclusion diagram of the given cell. With
	 * excludePopulation null the original error is passed on.
	 */
	protected String getFlowIdFromFlowName(MAUser mauser, String flowName, FolderDO folderDO, String campaignType, String cellName, Boolean excludePopulation, boolean tryCampaign, boolean tryDiagram) throws MarketingExceptionHolder
	{
		try
		{
		    boolean throwException = true;
		    // The type check sits inside the try, so an invalid type is also reworded when
		    // excludePopulation is set.
		    campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
			String id = getFlowIdFromFlowName(mauser, flowName, folderDO, campaignType, tryCampaign, tryDiagram, throwException);
			return id;
		} catch (MarketingExceptionHolder e)
		{
			// Boolean, not boolean: null means no linked diagram is involved, so the original
			// message is kept.
			if (null == excludePopulation)
			{
				throw e;
			}
			else
			{
				String inclusionOrExclusion = null;
				if (excludePopulation)
				{
					inclusionOrExclusion = MarketingIntegrationResources.getResource("SisterDiagram.Exclusion.txt");
				}
				else
				{
					inclusionOrExclusion = MarketingIntegrationResources.getResource("SisterDiagram.Inclusion.txt");
				}
				// Example arguments: flow name, the inclusion or exclusion word from resources,
				// and the cell name, in that order.
				Object [] args = new Object [] { flowName, inclusionOrExclusion, cellName };
				String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidLinkedDiagramParameter.fmt",args);
				UserException ue = new UserException(errorTxt);
				throw getMarketingExceptionHolder(ue);
			}
		} catch (RemoteException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}

	}
	
    /**
     * Public shortcut that uses the "selectionCampaign" type.
     */
    public String getFlowIdFromFlowName(MAUser mauser, String flowName, FolderDO folderDO, boolean tryCampaign, boolean tryDiagram, boolean throwException) throws MarketingExceptionHolder, RemoteException, ApplicationException
    {
        return getFlowIdFromFlowName(mauser, flowName, folderDO, "selectionCampaign", tryCampaign, tryDiagram, throwException);
    }
    
	/**
	 * With tryCampaign set, scans the campaigns in the folder and returns the id of the first one
	 * whose name and type both match exactly. When nothing matches, either throws a not-found
	 * error or returns null, depending on throwException.
	 */
	public String getFlowIdFromFlowName(MAUser mauser, String flowName, FolderDO folderDO, String campaignType, boolean tryCampaign, boolean tryDiagram, boolean throwException) throws MarketingExceptionHolder, RemoteException, ApplicationException
	{
		campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
		// The campaign list is read through the cached campaign manager.
		if (tryCampaign)
		{
		    CampaignManagerInterface campmgr = getCampaignMgr(mauser);
		    List<CampaignConciseInfoDO> campaignsConciseInfo = campmgr.getCampaignsConciseInfo(mauser.getSessionId(), folderDO, null);
		    
		    if (null != campaignsConciseInfo)
		    {
		        for (CampaignConciseInfoDO ccido : campaignsConciseInfo)
		        {
		            // Both conditions must hold: a campaign with the right name but another type
		            // is passed over.
		            if ((ccido.getName().equals(flowName)) && (campaignType.equals(ccido.getCampaignType())))
		            {
		                return ccido.getId(); 
		            }
		        }
		    }
		}
		
		if (throwException)
		{
			String resource = null;
			Object [] args = new Object [] { flowName };
			// Message choice: tryCampaign and tryDiagram give "CampaignOrDiagramNotFound",
			// tryCampaign alone gives "CampaignNotFound", and tryCampaign false gives
			// "DiagramNotFound".
			if (tryCampaign)
			{
				if (tryDiagram)
				{
					resource = "Validation.CampaignOrDiagramNotFound.fmt";										
				}
				else
				{
					resource = "Validation.CampaignNotFound.fmt";										
				}
			} 
			else
			{
				resource = "Validation.DiagramNotFound.fmt";
			}
			
			
			String errorTxt = MarketingIntegrationResources.getResource(resource,args);
			UserException e = new UserException(errorTxt);
			throw getMarketingExceptionHolder(e);
			
		}
		
		// Only reached when throwException is false and nothing matched.
		return null;
	}
	
	
	/**
	 * Created on the first call and kept for the life of this instance; conversion failures leave
	 * the field null so the next call tries again.
	 */
	protected FlowManagerInterface getFlowMgr( MAUser mauser ) throws MarketingExceptionHolder
	{
		try
		{
			if (_flowMgr == null)
			{
				_flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(mauser);
			}
		} catch (RemoteException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		return _flowMgr;
	}
	
	
	/**
	 * Same lazy pattern as getFlowMgr, for the configuration interface.
	 */
	protected MAConfigInterface getMAConfig( MAUser mauser ) throws MarketingExceptionHolder
	{
		try
		{
			if (_maconfig == null)
			{
				_maconfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mauser);
			}
		} catch (RemoteException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		return _maconfig;
	}
	
	/**
	 * Same lazy pattern as getFlowMgr, for the campaign manager.
	 */
	protected CampaignManagerInterface getCampaignMgr(MAUser mauser) throws MarketingExceptionHolder
    {
        try
        {
            if (_campMgr == null)
            {
                _campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(mauser);
            }
        }
        catch (RemoteException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (ApplicationException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        return _campMgr;
    }

	/**
	 * Describes a named cell node of a saved flow so that another flow can link to it. Returns
	 * null when the name is missing, not found, or the cell is not marked available for linking.
	 */
	protected NodeConciseInfoDO createNodeLinkInfo(FlowInterface savedFlow, String cellName) throws ApplicationException, MarketingExceptionHolder
	{
	    try
	    {
    		NodeConciseInfoDO ncido = new NodeConciseInfoDO();
    		// The flow must be a CIFlowInterface; the name search below needs its getNodeList.
    		CIFlowInterface flow = (CIFlowInterface)savedFlow;
    		// Returns null for a null name or when no node of types 1 to 24 has this name.
    		String cell = findNodeID(flow, cellName);
    		if (null == cell)
    		{
    			return null;
    		}
    
    		// The brief flow data is enough here; it supplies the campaign id, the folder and the
    		// flow name used in the error text.
    		FlowDO flowDO = savedFlow.getFlowDOBrief();
    		String campaignID = flowDO.getCampaignId();
    		FolderDO folder=flowDO.getFolderDO();
    
    		NodeDataDO nodeData=flow.getNodeData(cell);
    
    		CellNodeDataDO cellNodeDataDO = null;
    
    		try
    		{
    			// A node with the name that is not a cell node fails this cast; the error is
    			// logged with the node and flow names and then converted.
    			cellNodeDataDO = (CellNodeDataDO) (nodeData);
    		} catch (ClassCastException cce)
    		{
    			MarketingIntegrationLog.logError("Node "+nodeData.getNodeName()+" in campaign/diagram " + flowDO.getName() + " is not a linkable cell node.");
    			MarketingExceptionHolder meh = getMarketingExceptionHolder(cce);
    			throw meh;
    		}
    
    		// Only cells flagged as available for linking can be targets, so other cells give null
    		// rather than an error.
    		if (!cellNodeDataDO.isCellAvailableForLinking())
    		{
    			return null;
    		}
    
    		ncido.setCampaignId(campaignID);
    		ncido.setSubjectId(cellNodeDataDO.getSubjectID());
    		ncido.setFolderDO(folder);
    		ncido.setFlowId(flow.getId());
    		ncido.setName(cellNodeDataDO.getNodeName());
    		ncido.setId(cellNodeDataDO.getNodeId());
    		
    		return ncido;
	    }
		catch(RemoteException re)
		{
		    MarketingIntegrationLog.logError("Remote exeception setting up link info:"+re.getMessage()+" Stack trace:"+re.getStackTrace().toString());
		    // Remote failures are rethrown as ApplicationException, not converted here, so callers
		    // must handle both types.
		    throw new ApplicationException("Remote exeception setting up link info:",re);
		}
	}

	/**
	 * Returns the id of the node with this name, or null when the name is null or no node matches.
	 */
	private String findNodeID( CIFlowInterface flow, String nodeName ) throws ApplicationException, RemoteException
	{

		String id = null;

		if ( null == nodeName )
		{
			return id;
		}

		NodeDataDO nddo = null;
		
		nddo = findNodeDataDOByName( flow, nodeName );

		if ( null != nddo )
		{
			id = nddo.getNodeId();
		}

		return id;
	}

	/**
	 * Collects every node of types 1 to 24 and returns the one whose name equals nodeName, or
	 * null; types outside that range are never searched.
	 */
	private NodeDataDO findNodeDataDOByName( CIFlowInterface flow, String nodeName ) throws ApplicationException, RemoteException
	{

		NodeDataDO nodeDataDO = null;

		if ( null == nodeName )
		{
			return nodeDataDO;
		}

		List allNodes = new ArrayList();

		// collect the nodes of types 1 through 24
		for ( int nodeType = 1; nodeType < 25; nodeType++ )
		{
			// Each type is queried separately and the results are appended in type order.
			List nodesOfThisType = flow.getNodeList( Integer.valueOf( nodeType ) );
			allNodes.addAll( nodesOfThisType );
		}

		Iterator<NodeDataDO> i = allNodes.listIterator();
		while ( i.hasNext() )
		{
			NodeDataDO testNodeDataDO = i.next();
			if ( null != testNodeDataDO )
			{
				String thisNodeName = testNodeDataDO.getNodeName();
				// The loop does not stop on a match, so with duplicate names the last one found,
				// in type order, is returned.
				if ( nodeName.equals( thisNodeName ) )
				{
					nodeDataDO = testNodeDataDO;
				}
			}

		}

		return nodeDataDO;
	}
	
	
	protected CampaignInterface getCampaignInterface( MAUser maUser, String campaignId, String campaignName, FolderDO folderDO, boolean readOnly )
			throws MarketingExceptionHolder
	{
	    // Defaults the campaign type to "selectionCampaign".
	    return getCampaignInterface( maUser,campaignId,campaignName,folderDO, "selectionCampaign", readOnly );
	}
	
	
    protected CampaignInterface getCampaignInterface( MAUser maUser, String campaignId, String campaignName, FolderDO folderDO, String campaignType, boolean readOnly )
			throws MarketingExceptionHolder
	{
		// This overload never reads from the cache, although the full version still stores what it
		// loads.
		boolean useCache = false;
		CampaignInterface ci = getCampaignInterface( maUser, campaignId, campaignName, folderDO, campaignType, readOnly, useCache);
		return ci;
	}
	
	/**
	 * Returns the campaign for an id, optionally from the artefact cache, otherwise loaded from
	 * the repository and then cached. Refuses a campaign that comes back read-only when edit
	 * access was asked for, and turns a missing campaign into CampaignNotFound.
	 */
	protected CampaignInterface getCampaignInterface( MAUser mauser, String campaignId, String campaignName, FolderDO folderDO, String campaignType, boolean readOnly, boolean useCache )
			throws MarketingExceptionHolder
	{
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		CampaignInterface campaign = null;
		try
		{
			String userId = mauser.getUserId();
			String folderPath = folderDO.getFullPathName();
			// The key combines "campaign", the user id, the campaign id, the folder path and the
			// read-only flag, so read-only and editable copies are cached separately.
			String key = buildArtefactKey("campaign", userId, campaignId, folderPath, readOnly);
			// A cache hit is returned as it is; the read-only check below runs only for freshly
			// loaded campaigns.
			if ( useCache )
			{
				Artefact artefact = ArtefactCache.get( key );
				if ( null != artefact )
				{
					campaign = (CampaignInterface) artefact.getArtefact();
				}
			}
			if (null == campaign)
			{
				// A new manager is asked from the factory for each load instead of using _campMgr.
				CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(mauser);
				campaign = campMgr.loadCampaign(mauser.getSessionId(), campaignId, folderDO, readOnly);
				if (null != campaign)
				{
					// Asking for edit access does not guarantee it: if the loaded reference data
					// is flagged read-only, the in-use error is raised instead of returning the
					// campaign.
					if (!readOnly)
					{
						boolean gotReadOnlyFlag = campaign.getCampRefData().getReadOnly();
						if (gotReadOnlyFlag)
						{
							Object [] args = new Object [] { campaignName };
							String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignInUseCantUpdate.fmt",args);
							UserException ae = new UserException(errorTxt);
							MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
							throw meh;
						}
					}
					// The artefact stores the user id with the scrambled password together with
					// the key, so the cache can tie the entry to this logon.
					String scrambledPassword = MarketingIntegrationHelper.scramble(mauser.getPassword());
					String mauserIdPassword = mauser.getUserId() + "/" + scrambledPassword;
					Artefact artefact = new Artefact(campaign, campaignId, campaign.getCampRefData().getName(), folderPath, "campaign", readOnly, mauser.getUserName(), mauser.getUserId(), mauserIdPassword, key);
					// Every successful load is stored, even when useCache was false for this call.
					ArtefactCache.put( key, artefact, mauser );
				}
			}
			
			// Reached when the repository returned null; the message uses the campaign name, not
			// the id.
			if (null == campaign)
			{
				Object [] args = new Object [] { campaignName };
				String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignNotFound.fmt",args);
				UserException ae = new UserException(errorTxt);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
				throw meh;
			}
		} catch (RemoteException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		// Timing is logged at debug level only on success; the failure paths throw before this
		// line.
		stopWatch.stop();
		MarketingIntegrationLog.logDebug("Performance: getCampaignInterface() in " + stopWatch.toString());
		return campaign;
	} 

	/**
	 * Returns the campaign's reference data, or null when no campaign is given.
	 */
	protected CampaignDO getCampaignDO(CampaignInterface ci) throws MarketingExceptionHolder
	{
		CampaignDO campDO = null;
		if(ci != null){
			try
			{
				campDO = ci.getCampRefData();
			}
			catch (RemoteException e)
			{
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
			catch (ApplicationException e)
			{
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		}
		return campDO;
	}

	/**
	 * Returns the complete flow data (not the brief form), or null when no flow is given.
	 */
	protected FlowDO getFlowDO(FlowInterface fi) throws MarketingExceptionHolder
	{
		FlowDO flowDO = null;
		if(fi != null){
			try
			{
				flowDO = fi.getFlowDO();
			}
			catch (RemoteException e)
			{
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
			catch (ApplicationException e)
			{
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		}
		return flowDO;
	}
	
	/**
	 * Looks up a campaign by name and returns its reference data; null when not found and
	 * throwException is false.
	 */
	protected CampaignDO getCampaignDO(MAUser maUser, String campaignName, FolderDO folderDO, String campaignType, boolean readOnly, boolean throwException)
    throws MarketingExceptionHolder
	{
	    CampaignDO campDO = null;
	    campaignType = MarketingIntegrationHelper.validateCampaignType( campaignType );
	    // readOnly and throwException are passed through unchanged; only the reference data of the
	    // campaign is returned.
	    CampaignInterface ci = getCampaignInterface(maUser, campaignName, folderDO, campaignType, readOnly, throwException);
	    if(ci != null){
	        campDO = getCampaignDO(ci);
	    }
	    return campDO;
	}
	
	protected CampaignInterface getCampaignInterface( MAUser maUser, String campaignName, FolderDO folderDO, boolean readOnly, boolean throwException )
			throws MarketingExceptionHolder
	{
	    return getCampaignInterface(maUser, campaignName, folderDO, "selectionCampaign", readOnly, throwException);
	}
	
	/**
	 * Resolves the name to an id among campaigns of the given type and loads it without consulting
	 * the cache. Any null user, name or folder returns null without an error, even when
	 * throwException is set.
	 */
	protected CampaignInterface getCampaignInterface( MAUser maUser, String campaignName, FolderDO folderDO, String campaignType, boolean readOnly, boolean throwException )
	throws MarketingExceptionHolder
	{
		// Retrieve a campaign from the repository
		CampaignInterface ci = null;
		campaignType = MarketingIntegrationHelper.validateCampaignType( campaignType );

		if ((null != maUser) && (null != campaignName) && (null != folderDO))
		{
			try
			{
				// tryCampaign is true and tryDiagram false, so a miss with throwException set
				// raises CampaignNotFound.
				String campaignId = getFlowIdFromFlowName(maUser, campaignName, folderDO, campaignType, true, false, throwException);
				
				if (null != campaignId)
				{
					// The id-based overload loads the campaign with useCache false.
					ci = getCampaignInterface(maUser, campaignId, campaignName, folderDO, campaignType, readOnly);
				}
			} catch (RemoteException e)
			{
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			} catch (ApplicationException e)
			{
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		}
		return ci;
	}
	
	protected FlowInterface getFlowInterface( MAUser maUser, String flowName, FolderDO folderDO, boolean readOnly, boolean throwException )
	throws MarketingExceptionHolder
	{
	    // Defaults the campaign type to "selectionCampaign".
	    return getFlowInterface(maUser, flowName, folderDO, "selectionCampaign", readOnly, throwException);
	}
	
	protected FlowInterface getFlowInterface( MAUser maUser, String flowName, FolderDO folderDO, String campaignType, boolean readOnly, boolean throwException )
			throws MarketingExceptionHolder
	{
	    campaignType = MarketingIntegrationHelper.validateCampaignType( campaignType );
		// Passes tryCampaign false and tryDiagram true to the full lookup.
		return getFlowInterface(maUser, flowName, folderDO, campaignType, readOnly, false, true, throwException);
	}

	/**
	 * Resolves the name to an id with the given search flags, then loads the flow by id; null
	 * user, name or folder return null without an error.
	 */
	protected FlowInterface getFlowInterface( MAUser maUser, String flowName, FolderDO folderDO, String campaignType, boolean readOnly, boolean tryCampaign, boolean tryDiagram, boolean throwException )
	throws MarketingExceptionHolder
	{
		// Retrieve a flow from the repository
		FlowInterface fi = null;
		campaignType = MarketingIntegrationHelper.validateCampaignType( campaignType );

		if ((null != maUser) && (null != flowName) && (null != folderDO))
		{
			try
			{
				// With throwException false a miss gives a null id and this method returns null.
				String flowId = getFlowIdFromFlowName(maUser, flowName, folderDO, campaignType, tryCampaign, tryDiagram, throwException);
				
				if (null != flowId)
				{
					fi = getFlowInterface(maUser, flowId, flowName, folderDO, readOnly);
				}
			} catch (RemoteException e)
			{
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			} catch (ApplicationException e)
			{
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		}
		return fi;
	}
	
	/**
	 * Saves without changing the reference data first.
	 */
	protected void doSave(CampaignInterface ci) throws MarketingExceptionHolder
	{
		if(ci != null){
			doSave(ci, null);
		}
	}

	/**
	 * When reference data is supplied it is pushed to the campaign before the save, so edits made
	 * on a CampaignDO are included; null skips the push and only saves.
	 */
	protected void doSave(CampaignInterface ci, CampaignDO campaignDO) throws MarketingExceptionHolder
	{
		if(ci != null){
            try{
                if(campaignDO != null){
                    ci.updateCampRefData(campaignDO);
                }
                
                ci.saveCampaign();
            }
            catch (RemoteException e)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }	
            catch (ApplicationException e)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }	
		}
	}

	protected void throwMarketingException(String string, Object [] args ) throws MarketingExceptionHolder
	{
			String errorTxt = MarketingIntegrationResources.getResource(string,args);
			UserException ae = new UserException(errorTxt);
			
			// Always throws; the exception is logged once through getMarketingExceptionHolder.
			MarketingIntegrationBaseStory.this.throwMarketingException( ae );
	}
	
	protected void throwMarketingException(String string) throws MarketingExceptionHolder
	{
			String errorTxt = MarketingIntegrationResources.getResource(string);
			UserException ae = new UserException(errorTxt);
			
			MarketingIntegrationBaseStory.this.throwMarketingException( ae );
	}
	
	/**
	 * Same message as validateMandatoryParameter, for callers that have already decided the
	 * parameter is missing.
	 */
	protected void throwMissingParameterException( String parameterName  ) throws MarketingExceptionHolder
	{
        Object [] args = new Object [] {parameterName};
		String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args);
		UserException e = new UserException(errorTxt);
		throw getMarketingExceptionHolder(e);
	}
	
	/**
	 * Combines the named context's root with the relative folder, then requires the folder to
	 * exist; a missing folder raises FOLDER_NOT_FOUND.
	 */
	public FolderDO validateFolderParameter(MAUser mauser, String folder, String businessContextName ) throws MarketingExceptionHolder
	{
		String bcRootDataFolderPath=MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
		FolderDO folderDO = processFolderParameter(folder,bcRootDataFolderPath);
		validateFolderExists( mauser, folderDO, true );
		return folderDO;
	}
	
	/**
	 * Builds the FolderDO under the root of the user's current business context without checking
	 * that it exists; a null user or folder gives null instead of a FolderDO with a null path.
	 */
	protected FolderDO createFolderDO(MAUser mauser, String folder ) throws MarketingExceptionHolder
	{
		FolderDO folderDO = null;
		if ((null != mauser) && (null != folder))
		{
			// The context comes from the MAUser, so after a context switch the new context's root
			// is used.
			String businessContextName = mauser.getBusinessContext().getName();
			String bcRootDataFolderPath=MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
			folderDO = processFolderParameter(folder,bcRootDataFolderPath);
		}
		return folderDO;
	}
	
	/**
	 * Exposes the helper's key format so subclasses build keys the same way getCampaignInterface
	 * does.
	 */
	public String buildArtefactKey( String artefactType, String userId, String id, String folderPath, boolean readOnly )
	{
		return MarketingIntegrationHelper.buildArtefactKey(artefactType, userId, id, folderPath, readOnly);
	}
	
	/**
	 * Returns whatever the cache holds for the key, which may be null.
	 */
	public Artefact getFromCache( String key )
	{
		Artefact artefact = ArtefactCache.get( key );
		return artefact;
	}
	
	/**
	 * Builds the user cache key from the MAUser's name and password; a null user gives null.
	 */
	protected String getUserArtefactKey( MAUser mauser )
	{
		String key = null;
		if ( null != mauser )
		{
			String userName = mauser.getUserName();
			String password = mauser.getPassword();
			CredentialsType credentials = new CredentialsType();
			credentials.setUserName( userName );
			credentials.setPassword( password );
			key = getUserArtefactKey( credentials );
		}
		return key;
	}
	
	/**
	 * Produces "MAUSER/" + user name + "/" + scrambled password, or null when the credentials, the
	 * name or the password are null. For example user "ann" gives "MAUSER/ann/" followed by the
	 * scrambled form of her password.
	 */
	protected String getUserArtefactKey( CredentialsType credentials )
	{
		if (null != credentials)
		{
			if (( null != credentials.getUserName() ) && ( null != credentials.getPassword() ))
			{
				String key = "MAUSER/"+credentials.getUserName() + 
						"/" + MarketingIntegrationHelper.scramble(credentials.getPassword());
				return key;
			}
		}
		return null;
	}
	
	/**
	 * Grants edit or view access on a flow to named identity groups, after checking that each
	 * group exists. The roles are written to the flow with setFlowDO only when at least one group
	 * was processed; nothing is saved here.
	 */
	protected void updatePermissions( MAUser mauser, FlowInterface flowInterface, List<String> editGroups, List<String> viewGroups) throws MarketingExceptionHolder
	{
        try {
        	boolean bUpdate = false;
        	boolean bViewGroupFound = false;
            MAConfigInterface config = getMAConfig(mauser);
        	List<UserAndGroupDO> usersAndGroups = config.getUsersAndGroups(mauser.getSessionId());
            FlowDO flowDOBrief = flowInterface.getFlowDOBrief();
            List<UserAndGroupDO> userRoles = flowDOBrief.getUserRoles();
            UserAndGroupDO editUAGDO = null;
            UserAndGroupDO viewUAGDO = null;
        	
            if ( null != editGroups )
        	{
        		for ( String editGroup: editGroups )
        		{
        			if (( null != editGroup ) && ( !editGroup.equals("") ))
        			{
        				// Template used only for lookups: indexOf compares it with existing
        				// entries through UserAndGroupDO.equals, and it carries the group name in
        				// each string field.
        				UserAndGroupDO editGroupUAGDO = new UserAndGroupDO(editGroup, editGroup, false, false, false, false, editGroup );
        				// Every group must appear in the configured users and groups, otherwise
        				// IdentityGroupNotFound naming it is raised.
        				int index = usersAndGroups.indexOf( editGroupUAGDO );
        				if ( -1 == index )
        				{
                			Object [] args = new Object [] {editGroup};
        					String errorTxt = MarketingIntegrationResources.getResource("Validation.IdentityGroupNotFound.fmt", args);
        					UserException e = new UserException(errorTxt);
        					throw getMarketingExceptionHolder(e);
        				}
        				// A group without a role yet gets a new entry; an existing entry keeps its
        				// other settings and only has edit and read switched on.
        				int index2 = userRoles.indexOf(editGroupUAGDO);
        				if ( -1 == index2 )
        				{
        					userRoles.add(new UserAndGroupDO(editGroup, editGroup, true, true, false, true, editGroup ));
        				}
        				else
        				{
        					UserAndGroupDO userAndGroupDO = userRoles.get(index2);
        					userAndGroupDO.setEdit(true);
        					userAndGroupDO.setRead(true);
        				}
        				bUpdate = true;
        			}
        		}
        	}
        	
            if ( null != viewGroups )
        	{
        		for ( String viewGroup: viewGroups )
        		{
        			if (( null != viewGroup ) && ( !viewGroup.equals("") ))
        			{
        				UserAndGroupDO viewGroupUAGDO = new UserAndGroupDO(viewGroup, viewGroup, false, false, false, false, viewGroup );
        				int index = usersAndGroups.indexOf( viewGroupUAGDO );
        				if ( -1 == index )
        				{
                			Object [] args = new Object [] {viewGroup};
        					String errorTxt = MarketingIntegrationResources.getResource("Validation.IdentityGroupNotFound.fmt", args);
        					UserException e = new UserException(errorTxt);
        					throw getMarketingExceptionHolder(e);
        				}

        				// The owner cannot be downgraded to view-only; that raises
        				// IdentityInvalidForViewOnly with the group and the flow name.
        				String owner = flowDOBrief.getOwner();
        				
        				String name = flowDOBrief.getName();
        				if (viewGroup.equals( owner ))
        				{
                			Object [] args = new Object [] {viewGroup, name};
        					String errorTxt = MarketingIntegrationResources.getResource("Validation.IdentityInvalidForViewOnly.fmt", args);
        					UserException e = new UserException(errorTxt);
        					throw getMarketingExceptionHolder(e);
        				}
        				
        				// View groups run after edit groups, so a group in both lists ends with
        				// edit false; validateGroupParameters rejects such overlap beforehand.
        				int index2 = userRoles.indexOf(viewGroupUAGDO);
        				if ( -1 == index2 )
        				{
        					userRoles.add(new UserAndGroupDO(viewGroup, viewGroup, true, false, false, true, viewGroup ));
        				}
        				else
        				{
        					UserAndGroupDO userAndGroupDO = userRoles.get(index2);
        					userAndGroupDO.setEdit(false);
        					userAndGroupDO.setRead(true);
        				}
            			bUpdate = true;
        			}
        		}
        	}
       	
        // Empty or null group names are skipped and do not set bUpdate, so lists holding only
        // blanks leave the flow untouched.
        if ( bUpdate )
        {
            flowDOBrief.setUserRoles(userRoles);
            flowInterface.setFlowDO(flowDOBrief);
        }
        } 
        catch (RemoteException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
        catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		
	}
	
	/**
	 * Checks the permission lists: with atLeastOneRequired, both lists empty fails, reported as
	 * missing ViewGroup since that check runs first. A group present in both lists raises
	 * InvalidPermissionLists.
	 */
	protected void validateGroupParameters( List<String> editGroups, List<String> viewGroups, boolean atLeastOneRequired  ) throws MarketingExceptionHolder
	{
		if ( true == atLeastOneRequired )
		{
			// Example: edit empty and view ["G"] passes; edit empty and view empty throws for
			// "ViewGroup"; edit ["G"] and view empty passes the second check.
			if (( null == editGroups ) || ( 0 == editGroups.size() ))
			{
				MarketingIntegrationBaseStory.this.validateMandatoryParameter( viewGroups, "ViewGroup");	
			}
			if (( null == viewGroups ) || ( 0 == viewGroups.size() ))
			{
				MarketingIntegrationBaseStory.this.validateMandatoryParameter( editGroups, "EditGroup");	
			}
		}
		
		// The overlap check only runs when both lists have entries.
		if (( null != editGroups ) && ( null != viewGroups ) && ( 0 != editGroups.size() ) && ( 0 != viewGroups.size() ))
		{
			for ( String editGroup: editGroups )
			{
				if (( null != editGroup ) && ( null != viewGroups ) && ( !editGroup.equals("") ))
				{
					if ( viewGroups.contains(editGroup))
					{
						String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidPermissionLists.txt");
						UserException e = new UserException(errorTxt);
						throw getMarketingExceptionHolder(e);
					}
				}
			}
		}
	}
	
	/**
	 * Reads the fifth element of the current thread's stack trace, so the name reported depends on
	 * how many calls sit between this method and the method being traced.
	 */
	public static String getMethodName()
	{
	    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
	    return (String) stackTraceElements[4].getMethodName();
	}
    
    /**
     * Traces entry when density meets LOGDENSITY (5); the class name is the runtime subclass name,
     * not this base class.
     */
    protected void                          logMethodEntry(int density)
    {
        if (density >= LOGDENSITY)
        {
            MarketingIntegrationLog.logTrace(">> Into " + this.getClass().getSimpleName() + ":" + getMethodName());
        }
    }
    
    protected void                          logMethodExit(int density)
    {
        if (density >= LOGDENSITY)
        {
            MarketingIntegrationLog.logTrace("<< Out of " + this.getClass().getSimpleName() + ":" + getMethodName());
        }
    }
    
    /**
     * Filters by density the same way as logMethodEntry before delegating.
     */
    protected void                          logTrace(String s, int density)
    {
        if (density >= LOGDENSITY)
        {
            logTrace(s);
        }
    }
	
	
	protected void logTrace(String s)
	{
		MarketingIntegrationLog.logTrace(s);
	}
	
	protected void logError(String s )
	{
		MarketingIntegrationLog.logError(s);
	}
	
	/**
	 * Prefers the message of the wrapped exception and falls back to the holder's own message; the
	 * stack trace follows at info level.
	 */
	protected void logError(MarketingExceptionHolder e )
	{
		String error = null;
		if ( e.getExceptionWithMessage() != null )
		{
			error = e.getExceptionWithMessage().getExceptionMessage();
		} 
		else
		{
			error = e.getMessage();
		}
		MarketingIntegrationLog.logError(error);
		logStackTrace( e );
	}
	
	/**
	 * Logs the message at error level, then the stack trace at info level.
	 */
	protected void logError(Exception e )
	{
		String error = e.getMessage();
		MarketingIntegrationLog.logError(error);
		logStackTrace( e );
	}

	protected void logWarning(Exception e )
	{
		String error = e.getMessage();
		MarketingIntegrationLog.logWarn(error);
		logStackTrace( e );
	}

	/**
	 * Chosen only when the argument's static type is UserException; a message-less UserException
	 * is then logged by its error code key.
	 */
	protected void logWarning(UserException e )
	{
		String error = e.getMessage();
		if (null == error)
		{
			ErrorCode errorCode = e.getErrorCode();
			if (null != errorCode)
			{
				error = errorCode.getKey();
			}
		}
		
		MarketingIntegrationLog.logWarn(error);
		logStackTrace( e );
	}
	
	/**
	 * Builds one line per stack frame, each starting with a tab, and logs the whole block at info
	 * level.
	 */
	private void logStackTrace( Exception e )
	{
		String strStackTrace = "";
		StackTraceElement [] stackTrace = e.getStackTrace();
		for (int i = 0; i < stackTrace.length; i++)
		{
			strStackTrace = strStackTrace + "\t";
			strStackTrace += stackTrace[i].toString();
			strStackTrace += "\n"; 
		}
		MarketingIntegrationLog.logInfo( strStackTrace );
	}
	
	protected void logMethodEntry() {
		MarketingIntegrationLog.logTrace(">> Into " + this.getClass().getSimpleName() + ":" + getMethodName());
	}
	
	protected void logMethodExit() {
		MarketingIntegrationLog.logTrace("<< Out of " + this.getClass().getSimpleName() + ":" + getMethodName());
	}
	/**
	 * True only for a non-empty id that the scheduler reports as existing; null or "" returns
	 * false. The scheduler interface is created before the id check, so a factory failure is
	 * thrown even for an empty id.
	 */
	protected static boolean scheduleFlowExists( MAUser mauser, String scheduleFlowId) throws Exception
	{
		SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(mauser);
		if ( null == scheduleFlowId || scheduleFlowId.equals("") )
		{
			return false;
		}
		boolean bExists = scheduler.scheduleFlowExists( mauser.getSessionId(), scheduleFlowId );
		return bExists;
	}
	
	/**
	 * Same pattern as scheduleFlowExists, asking instead whether the schedule flow was submitted.
	 */
	protected static boolean scheduleFlowSubmitted( MAUser mauser, String scheduleFlowId) throws Exception
	{
		SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(mauser);
		if ( null == scheduleFlowId || scheduleFlowId.equals("") )
		{
			return false;
		}
		boolean bSubmitted = scheduler.scheduleFlowSubmitted( mauser.getSessionId(), scheduleFlowId );
		return bSubmitted;
	}
	
	/**
	 * Replaces the treatment universe (keepExisting false) rather than adding to it.
	 */
	protected void updateTreatments(CampaignDO campaignDO, List<CampaignBriefTreatment> treatments, MAUser mauser, String businessContextName) throws MarketingExceptionHolder 
    {
	    boolean useNewSignature = true;
	    if ( useNewSignature )
	    {
	        updateTreatments(campaignDO, treatments, false, mauser, businessContextName);
	    }
	}

	/**
	 * Resolves the requested treatments and sets them as the campaign's treatment universe, either
	 * alone or merged into the current one. Nothing happens unless all four of campaignDO,
	 * treatments, mauser and businessContextName are non-null.
	 */
	protected void updateTreatments(CampaignDO campaignDO, List<CampaignBriefTreatment> treatments, boolean keepExisting, MAUser mauser, String businessContextName) throws MarketingExceptionHolder
	{
		if (campaignDO != null && treatments != null && mauser != null && businessContextName != null)
		{
			List<TreatmentDO> newUniverse = new ArrayList<TreatmentDO>();
			// The business context decides which list the names are matched against: the external
			// treatment list or the repository treatments.
			boolean useExternalTreatments = mauser.getBusinessContext().getUseExternalTreatmentList();
			List possibleTreatments = getAllTreatments(mauser, useExternalTreatments);
			
			// A null list from the treatment service is reported as TreatmentsNotFound.
			if ( null == possibleTreatments )
			{
			    MarketingIntegrationHelper.throwMarketingExceptionHolderFromString("Validation.TreatmentsNotFound");
			}
			
			List<TreatmentDO> newTreatments = getNewTreatments(mauser, treatments, possibleTreatments, useExternalTreatments, businessContextName);
			List<TreatmentDO> currentUniverse = campaignDO.getTreatmentUniverse();
			
			// With keepExisting the current universe is copied first, so the requested treatments
			// are merged into it.
			if (currentUniverse != null && keepExisting)
			{
				newUniverse.addAll(currentUniverse);
			}
			
			for (TreatmentDO newTreatment : newTreatments)
			{
				// indexOf relies on TreatmentDO.equals, so a requested treatment equal to one
				// already present does not create a second entry.
				int indexInNewUniverse = newUniverse.indexOf(newTreatment);
				if (indexInNewUniverse < 0)
				{
					newUniverse.add(newTreatment);
				}
				else
				{
					TreatmentDO existingTreatment = newUniverse.get(indexInNewUniverse);
					// The higher real version wins: existing version 2 with requested version 3 is
					// replaced, while a requested version 1 leaves version 2 in place.
					if (newTreatment.getRealVersion() > existingTreatment.getRealVersion())
					{
						newUniverse.set(indexInNewUniverse, newTreatment);
					}
				}
			}
			try 
			{
                // setTreatmentUniverse can reject the list with a UserException, which is
                // converted into a MarketingExceptionHolder.
                campaignDO.setTreatmentUniverse(newUniverse);
            }
			catch (UserException e) {
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			}
		}
	}
	
	/**
	 * Turns each requested name, with its folder when repository treatments are used, into a
	 * TreatmentDO, in request order. The first request that cannot be resolved raises an error, so
	 * the result never holds fewer items than were requested.
	 */
	protected List<TreatmentDO> getNewTreatments(MAUser mauser, List<CampaignBriefTreatment> treatments, List possibleTreatments, boolean useExternalTreatments, String businessContextName) throws MarketingExceptionHolder 
	{
		// Created once and used for every repository treatment that has to be loaded in full.
		TreatmentInterface ti = getTreatmentInterface(mauser);
		List<TreatmentDO> newTreatments = new ArrayList<TreatmentDO>();
		for (CampaignBriefTreatment treatmentBrief : treatments)
		{
			TreatmentDO requiredTreatment = null;
			String treatmentName = treatmentBrief.getTreatmentName();
            String folderName = treatmentBrief.getTreatmentFolder();
            // External treatments are matched by name or code only, and the folder in the request
            // is ignored.
            if (useExternalTreatments)
            {
                // In this mode the list holds TreatmentDO objects, matching what getAllTreatments
                // returns when the flag is true.
                for (int i = 0; i < possibleTreatments.size(); i++)
                {
                    TreatmentDO treatment = (TreatmentDO) possibleTreatments.get(i);
                    String treatmentDOName = treatment.getName();
                    String treatmentDOCode = treatment.getCode();

                    // Name and code are both compared with the requested name; the first treatment
                    // that matches either one is taken.
                    if (((null != treatmentDOName) && treatmentDOName.equals(treatmentName)) ||
                         (null != treatmentDOCode) && treatmentDOCode.equals(treatmentName))
                    {
                        requiredTreatment = treatment;
                        break;
                    }
                }
            } else
            {
                FolderDO treatmentFolderDO = null;
                try
                {
                    // The treatment folder follows the same rules as any folder parameter:
                    // relative to the context root, and it must exist.
                    treatmentFolderDO = validateFolderParameter(mauser, folderName, businessContextName);
                }
                catch (MarketingExceptionHolder e)
                {
                    // The folder error is replaced by TreatmentFolderNotFound naming the folder as
                    // the caller gave it.
                    MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.TreatmentFolderNotFound.fmt", folderName);
                }
                // A missing name skips the search and is reported after the loop as
                // TreatmentNameMissing.
                if ( treatmentName != null && !treatmentName.equals("") && treatmentFolderDO != null )
                {
                    for (int i = 0; i < possibleTreatments.size(); i++)
                    {
                        TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) possibleTreatments.get(i);
                        String treatmentConciseName = concise.getName();
                        String treatmentConciseCode = concise.getCode();

                        // Name or code must match and the folder must equal the validated folder,
                        // so two treatments with one name in different folders can be told apart.
                        if ((((null != treatmentConciseName) && treatmentConciseName.equals(treatmentName)) ||
                             (null != treatmentConciseCode) && treatmentConciseCode.equals(treatmentName)) &&
                             treatmentFolderDO.equals(concise.getFolder()))
                        {
                            // The concise entry only identifies the treatment; the full
                            // TreatmentDO is loaded by id.
                            requiredTreatment = getTreatment(mauser, ti, concise.getId());
                            break;
                        }
                    }
                }
            }
			
			if (requiredTreatment != null)
			{
				newTreatments.add(requiredTreatment);
			}
			else
			{
				// The error shows the name with its folder in parentheses when a folder was given,
				// for example "Offer(Spring)", otherwise just the name.
				if (null != treatmentName && !treatmentName.equals(""))
				{
				    String treatmentDef = null;
                    if ( null != folderName && !folderName.equals("") )
                    {
                        treatmentDef = treatmentName + "(" + folderName + ")";
                    }
                    else
                    {
                        treatmentDef = treatmentName;
                    }
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.TreatmentNotFound.fmt", treatmentDef);				    
				}
				else
				{
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource("Validation.TreatmentNameMissing.txt");
				}
			}
		}
		return newTreatments;
	}
	
	/**
	 * Returns TreatmentDO objects from the external list when useExternalTreatments is set,
	 * otherwise concise infos for all repository treatments; getNewTreatments casts each element
	 * to match.
	 */
	protected List getAllTreatments(MAUser user,  boolean useExternalTreatments) throws MarketingExceptionHolder
	{
		List retList = new ArrayList();
		try {
			TreatmentInterface ti = TreatmentFactory.getInstance().getBusinessInterfaceImpl(user);
			
			if (useExternalTreatments)
			{
				retList = ti.getExternalTreatments( user.getSessionId() );
			}
			else
			{
				retList = ti.getAllTreatmentConcise( user.getSessionId() );
			}
			
			return retList;
		} 
		catch (RemoteException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}
	
	/**
	 * Applies custom details to the definition's fields and requires every mandatory field to be
	 * supplied.
	 */
	protected void updateUserDefinedFields(List<FieldInfoDO> userDefinedFields, List<CustomDetails> customDetails, MAUser mauser) throws MarketingExceptionHolder, UserException
	{
	    updateUserDefinedFields(userDefinedFields, customDetails, mauser, true);
	}
	
	/**
	 * Same update without the check for mandatory fields.
	 */
	protected void updateUserDefinedFieldsNoFieldsMandatory(List<FieldInfoDO> userDefinedFields, List<CustomDetails> customDetails, MAUser mauser) throws MarketingExceptionHolder, UserException
	{
	    updateUserDefinedFields(userDefinedFields, customDetails, mauser, false);
	}

    /**
     * Counter that makes each key built for a blank name different from every other key.
     */
    private int _udfMappingKeyCounter = 0;
    /**
     * Key for matching custom fields: spaces are removed, so "Due Date" and "DueDate" match. A
     * null or blank name gets " key <n> never matches ", which still contains spaces and so can
     * never equal a real key or another blank-name key.
     */
    private String getCustomFieldKey( String fieldName )
    {
        String key = null;
        if ( fieldName != null && fieldName.trim().length() > 0 )
        {
            key = fieldName.replace(" ", "");
        }
        else
        {
            // Example: the first blank name gives " key <0> never matches ", the next gives " key
            // <1> never matches ".
            key = " key <" + _udfMappingKeyCounter++ + "> never matches ";
        }
        return key;
    }
    
    /**
     * Used as a chain: the first lookup that finds a field wins, and later calls pass it through
     * without looking in their map.
     */
    private FieldInfoDO getFromMapIfNull( FieldInfoDO fieldInfoDO, String key, Map<String,FieldInfoDO> map )
    {
        if ( fieldInfoDO == null && map != null )
        {
            fieldInfoDO = map.get( key );
        }
        return fieldInfoDO;
    }
	
	/**
	 * Matches each custom detail to a user-defined field by name or column name, adds a new field
	 * when none matches, and sets its value through setFieldInfoValue. With checkMandatoryFields,
	 * any required field left without a value raises a UserException listing those fields. Changes
	 * are made to the userDefinedFields list passed in.
	 */
	protected void updateUserDefinedFields(List<FieldInfoDO> userDefinedFields, List<CustomDetails> customDetails, MAUser mauser, boolean checkMandatoryFields) throws MarketingExceptionHolder, UserException
	{
		if (userDefinedFields != null && customDetails != null && mauser != null)
		{
		    // Two indexes over the same fields, one keyed by the normalised display name and one
		    // by the normalised column name.
		    Map<String, FieldInfoDO> userDefinedFieldsMapByName = new HashMap<String, FieldInfoDO>();
		    Map<String, FieldInfoDO> userDefinedFieldsMapByColumnName = new HashMap<String, FieldInfoDO>();
		    Map<String, FieldInfoDO> mandatoryUserDefinedFieldsMap = new HashMap<String, FieldInfoDO>();

		    // Copy userDefinedFields to map
			for( FieldInfoDO userDefinedField : userDefinedFields )
			{
			    String fieldName = userDefinedField.getName();
			    String nameKey = getCustomFieldKey(fieldName);
			    String columnNameKey = getCustomFieldKey( userDefinedField.getColumnName() );
			    userDefinedFieldsMapByName.put(nameKey, userDefinedField);
			    userDefinedFieldsMapByColumnName.put(columnNameKey, userDefinedField);
			    // Mandatory fields are keyed by their raw name, matching the getName value removed
			    // again below.
			    if ( checkMandatoryFields && userDefinedField.isRequired() )
			    {
			        mandatoryUserDefinedFieldsMap.put(fieldName, userDefinedField);
			    }
			}
			
			// Details without values are skipped entirely, so they neither create a field nor
			// satisfy a mandatory one.
			if (null != customDetails && customDetails.size() > 0)
			{
			    // A custom detail that is not among the UDFs is added as a new field
				for (CustomDetails customDetail : customDetails)
				{
					List<ValueLabelType> customFieldValue = customDetail.getCustomFieldValue();
					if ( null != customFieldValue && customFieldValue.size() != 0)
					{
					    String fieldName = customDetail.getCustomFieldName();
					    String columnName = customDetail.getCustomFieldColumnName();
					    String fieldNameKey = getCustomFieldKey( fieldName );
					    String columnNameKey = getCustomFieldKey( columnName );
					    // Lookup order: name against names, column against columns, name against
					    // columns, then column against names; the first hit wins.
					    FieldInfoDO fieldInfoDO = null;
					    // try possible combinations of this custom field
					    fieldInfoDO = getFromMapIfNull( fieldInfoDO, fieldNameKey, userDefinedFieldsMapByName );
					    fieldInfoDO = getFromMapIfNull( fieldInfoDO, columnNameKey, userDefinedFieldsMapByColumnName );
					    fieldInfoDO = getFromMapIfNull( fieldInfoDO, fieldNameKey, userDefinedFieldsMapByColumnName );
					    fieldInfoDO = getFromMapIfNull( fieldInfoDO, columnNameKey, userDefinedFieldsMapByName );
					    if (null == fieldInfoDO)
					        // the UDF is not defined, so add it
					    {
					        boolean addNotFoundField = true;
					        if ( addNotFoundField )
					        {
    					        // A detail without a type defaults to 2, the string type in
    					        // setFieldInfoValue.
    					        if (customDetail.getCustomFieldType() == null)
    	                        {
    	                            // default to a string field
    	                            int fieldTypeStringInt = 2;
    	                            String bigIntString = String.valueOf(fieldTypeStringInt);
    	                            BigInteger customFieldType = new BigInteger(bigIntString);
    	                            customDetail.setCustomFieldType( customFieldType );
    	                        }
    	                        // throw the exception if the type or name are missing
    					        validateCreateCustomDetailsData( customDetail );
    					        // validateCreateCustomDetailsData has just required a name and a
    					        // type in 0 to 6 before the new field is built.
    					        fieldInfoDO = new FieldInfoDO(fieldName); //didn't find the field; create new anyway
    					        fieldInfoDO.setColumnName(columnName);
    					        BigInteger customFieldType2 = customDetail.getCustomFieldType();
    					        fieldInfoDO.setDataType(customFieldType2.intValue());
    					        fieldInfoDO.setDisplayLabel(fieldName);
    					        // Multiple values are allowed only for type 5, the list type.
    					        fieldInfoDO.setAllowMultipleValues( customDetail.getCustomFieldType().intValue() == 5 );
    					        // The new field is appended to the caller's list, so the
    					        // definition gains the field.
    					        userDefinedFields.add(fieldInfoDO);
    					        // Only the name index learns the new field, so a later detail with
    					        // the same name reuses it instead of adding a duplicate.
    					        userDefinedFieldsMapByName.put(fieldNameKey,fieldInfoDO);
					        }
					    }
					    else
					    {
					        // A matched field no longer counts as missing; a newly created field
					        // was never in the mandatory map.
					        if ( checkMandatoryFields )
					        {
					            // the field is present, so it is no longer missing
					            mandatoryUserDefinedFieldsMap.remove(fieldInfoDO.getName());
					        }
					    }
					    
					    if ( fieldInfoDO == null )
					    {
					        String nameToUse = fieldName;
					        if ( nameToUse == null )
					        {
					            nameToUse = columnName;
					        }
                            MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.CustomDetail.NotFound.fmt", nameToUse);                      
					    }
					    
					    // perform the set for the custom field (exception on bad value)
						setFieldInfoValue(fieldInfoDO, customDetail, mauser);
						
						// The field's slot in the caller's list is located with indexOf and then
						// filled with the clone of the updated field.
						int index = userDefinedFields.indexOf(fieldInfoDO);
                    	FieldInfoDO newUserDefinedField = null;
                        try {
                            // CloneNotSupportedException is converted through the helper.
                            newUserDefinedField = (FieldInfoDO)fieldInfoDO.clone();
                        }
                        catch (CloneNotSupportedException e) {
                            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                        }
                        userDefinedFields.set(index, newUserDefinedField);
					}
				}
			}
			
			if ( checkMandatoryFields )
			{    // report required UDFs that the customDetails did not include
    			// Whatever remains in the map was required but not supplied by any detail with
    			// values.
    			Set<String> keySet = mandatoryUserDefinedFieldsMap.keySet();
    
    			Iterator<String> iterator = keySet.iterator();
    			String missingMandatoryUDFs = "";
    			while( iterator.hasNext() )
    			{
    				// Names are joined with ", ", for example "Region, Budget"; the order follows
    				// the HashMap and is not fixed.
    				missingMandatoryUDFs += iterator.next();
    				if (iterator.hasNext() )
    				{
    					missingMandatoryUDFs += ", ";
    				}
    			}
    			// Identity comparison with the literal: the variable still holds that same literal
    			// only when nothing was appended, since each += creates a new String.
    			if (  missingMandatoryUDFs != "" )
    			{
                      Object [] args = {missingMandatoryUDFs};
                      String errorTxt = MarketingIntegrationResources.getResource("Validation.MandatoryUDFsMissing.fmt",args);
                      // Thrown as a plain UserException, which is why these methods also declare
                      // UserException.
                      throw new UserException(errorTxt);
    			}
			}
		}
	}
	
	/**
	 * Converts the detail's values to the Java value for the field's data type and stores it with
	 * setValue. Parse failures and bad values become MarketingExceptionHolder errors naming the
	 * field.
	 */
	protected void setFieldInfoValue(FieldInfoDO fieldInfoDO, CustomDetails customDetail, MAUser user) throws MarketingExceptionHolder
	{
		Object retValue = null;
		Object exceptionValue = null;
		// The type codes used are 0 numeric, 1 date, 2 string, 3 boolean, 5 list and 6 link, as
		// the case comments state; any other code is rejected.
		int dataType = fieldInfoDO.getDataType();
		List<ValueLabelType> customFieldValue = customDetail.getCustomFieldValue();
		String customFieldName = customDetail.getCustomFieldName();
		
		try
		{
			// data type 5 is a list
			if (fieldInfoDO.getDataType() == 5)
			{
				// For list fields the whole value list is kept for error messages; other types
				// keep only the first value.
				exceptionValue = customFieldValue;
				// A single-choice list given two or more values is rejected with
				// InvalidCustomFieldMultipleListParameter.
				if (!fieldInfoDO.isAllowMultipleValues() && customFieldValue.size() > 1)
				{
				    // custom details listed more than one value for a single list
                    Object [] args = {customFieldName};
                    String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldMultipleListParameter.fmt",args);
                    throw new UserException(errorTxt);
				}
				ArrayList<ListValueDisplayDO> listRetValue = new ArrayList<ListValueDisplayDO>();
				
				for (ValueLabelType valueLabelType : customFieldValue)
				{
					String value = valueLabelType.getValue();
					// The label is preferred for finding the list entry; the value is used only
					// when the label is null or empty.
					String displayValue = valueLabelType.getLabel(); // prefer the label over the value
					if (displayValue == null || displayValue.equals( "" ))
					{
						displayValue = value;
					}
					// The helper returns the label itself when no list entry shows it, so an
					// unknown label is kept as its own stored value.
					String filValue = getFieldInfoListValueFromDisplayValue(fieldInfoDO, displayValue, user); // look up the list value for the label
					if (filValue == null )
					{
					    Object [] args = {customFieldName,value};
	                    String errorTxt = MarketingIntegrationResources.getResource("Validation.UDFValueMissingFromCampaignDefinition.fmt",args);
	                    throw new UserException(errorTxt);
					}
					//
					// construct the ListValueDisplayDO with both value and display 
					//
					ListValueDisplayDO listValueDisplayDO = new ListValueDisplayDO(filValue, displayValue);
					// contains uses ListValueDisplayDO.equals; repeating the same pair raises
					// InvalidCustomFieldDuplicateListParameter.
					if (listRetValue.contains(listValueDisplayDO))
					{
                        Object [] args = {customFieldName};
                        String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldDuplicateListParameter.fmt",args);
                        throw new UserException(errorTxt);
					}
					listRetValue.add(listValueDisplayDO);

				}
				// Multi-value fields and dynamic external lists store the whole list; a
				// single-choice static list stores only its first entry.
				if ( (fieldInfoDO.isAllowMultipleValues()) || (fieldInfoDO.isExternalListRefDynamic()) )
				{
					retValue = listRetValue;
					// The default value is cleared in both branches, so the value set here is the
					// only one the field holds.
					fieldInfoDO.setDefaultValue(null);
				}
				else
				{
					// With no values this get throws IndexOutOfBoundsException, which the catch
					// below turns into InvalidCustomFieldValueParameter.
					retValue = listRetValue.get(0);
					fieldInfoDO.setDefaultValue(null);
				}
			}
			else
			{
				// Only the first value is used for non-list types; an empty list makes this get
				// throw, handled like the case above.
				ValueLabelType valueLabelType = customFieldValue.get(0);
				String value = valueLabelType.getValue();
				exceptionValue = value;
				MarketingIntegrationLog.logDebug("Name:" + customFieldName + ":, " + "Value:" + value + ":");
				
				// A null or empty value leaves retValue null, so the field is cleared instead of
				// parsed.
				if ( (null != value) && (!value.equals("")) )
				{
					switch (dataType)
					{
					case 0: // numeric
						// Double.parseDouble: "12.5" gives 12.5, while "12,5" throws
						// NumberFormatException, reported with the value and the field name.
						retValue = Double.parseDouble(value);
						break;
					case 1: // date
						// The value "--" leaves the date unset instead of being parsed.
						if (!value.equals("--"))
						{
							DatatypeFactory dtf;
							dtf = DatatypeFactory.newInstance();
			
							// The value must be an XML Schema lexical date or time; malformed text
							// throws IllegalArgumentException, which becomes
							// InvalidCustomFieldValueParameter.
							XMLGregorianCalendar xmlgc = dtf.newXMLGregorianCalendar(value);
							// The helper converts the XML calendar to a Date using the user's
							// settings.
							retValue = MarketingIntegrationHelper.getDateFromXMLGregorianCalendar(user, xmlgc);  
						}
						break;
					case 2: // string
						retValue = value;
						break;
					case 3: // boolean
						if (value != null)
						{
							// Accepted case-insensitively: "true" or "1" give true, "false" or "0"
							// give false; any other text leaves retValue null and so clears the
							// field without an error.
							if (value.equalsIgnoreCase("true") || (value.equalsIgnoreCase("1")))
							{
								retValue = true;
							}
							else
							{
								if (value.equalsIgnoreCase("false") || (value.equalsIgnoreCase("0")))
								{
									retValue = false;
								}
							}
						}
						else
						{
                            Object [] args = {customFieldName};
                            String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldValueParameter.fmt",args);
                            throw new UserException(errorTxt);
						}
						break;
					case 6: // link
						// A link stores the value together with the label of the same entry.
						String label = valueLabelType.getLabel();
						LinkDO linkDO = new LinkDO(value, label);
						retValue = linkDO;
						break;
					case 5: // list
	
						ArrayList<ListValueDisplayDO> listRetValue = new ArrayList<ListValueDisplayDO>();
						ListValueDisplayDO listValueDisplayDO = new ListValueDisplayDO(value);
						
						listRetValue.add(listValueDisplayDO);
						retValue = listRetValue;
						break;
					// Unknown type codes are reported with the code itself, for example 4 or 7.
					default:
                        Serializable [] args = {dataType};
                        String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldTypeParameter.fmt",args);
                        throw new UserException(errorTxt);
					}
				}
			}
			// Reached only after successful conversion; every failure above jumps to a catch and
			// leaves the field's value untouched.
			fieldInfoDO.setValue(retValue);
		}
		catch (DatatypeConfigurationException e)
		{
            // Creating the DatatypeFactory failed, so the date could not be parsed; this is
            // reported as an invalid value for the field.
            Serializable [] args = {customFieldName};
            String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldValueParameter.fmt",args);
            MarketingExceptionHolder meh = getMarketingExceptionHolder(new UserException(errorTxt));
            throw meh;
		}
		catch (NumberFormatException e)
		{
			// This catch must come before IllegalArgumentException because NumberFormatException
			// is its subclass; otherwise numeric errors would get the generic message.
			Serializable [] args = {exceptionValue == null?"null":exceptionValue.toString(),customFieldName };
            String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldNumericValueParameter.fmt",args);
            MarketingExceptionHolder meh = getMarketingExceptionHolder(new UserException(errorTxt));
            throw meh;
		}
		catch( NullPointerException e)
		{
            // A null reached inside the conversion, for example a null value list, is reported as
            // an invalid value instead of escaping as a runtime error.
            Serializable [] args = { customFieldName };
            String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldValueParameter.fmt",args);
            MarketingExceptionHolder meh = getMarketingExceptionHolder(new UserException(errorTxt));
            throw meh;
		}
		catch( IllegalArgumentException e)
		{
            // Covers malformed dates and any other argument rejected by the value setters.
            Serializable [] args = {customFieldName};
            String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldValueParameter.fmt",args);
            MarketingExceptionHolder meh = getMarketingExceptionHolder(new UserException(errorTxt));
            throw meh;
		}
		catch( IndexOutOfBoundsException e)
		{
            // Covers an empty value list for a field that needs at least one value.
            Serializable [] args = {customFieldName};
            String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldValueParameter.fmt",args);
            MarketingExceptionHolder meh = getMarketingExceptionHolder(new UserException(errorTxt));
            throw meh;
		}
		catch (UserException e )
		{
		    // Validation errors raised above with a specific message are converted and logged
		    // here.
		    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
		    throw meh;
		}
	}
	
	/**
	 * Maps a display label to its stored list value for the field; when no entry shows the label,
	 * the label itself is returned.
	 */
	protected String getFieldInfoListValueFromDisplayValue(FieldInfoDO fieldInfoDO, String displayValue, MAUser user) throws MarketingExceptionHolder
	{
		String ret = null;

		List<ListValueDisplayDO> possibleValues = getFieldInfoListValues(fieldInfoDO, user);
		
			// The loop does not stop on a match, so with duplicate labels the last entry's value
			// is returned.
			for (ListValueDisplayDO listValue : possibleValues)
			{
				if (listValue.getDisplayValue().equals(displayValue))
				{
					ret = listValue.getValue();  // the value for the label
				}
			}
			
		
		// The fallback keeps new or external values usable: setFieldInfoValue then stores the
		// label as both value and display.
		if (null == ret)
		{
			ret = displayValue; //return what we were passed if we do not find another value
		}
		
		return ret;
	}
	
	/**
	 * Returns the allowed list entries: fetched from configuration on every call for a dynamic
	 * external list, otherwise the field's own possible values.
	 */
	protected List<ListValueDisplayDO> getFieldInfoListValues(FieldInfoDO fieldInfoDO, MAUser user) throws MarketingExceptionHolder
	{
		List<ListValueDisplayDO> possibleValues = new ArrayList<ListValueDisplayDO>();
		try
		{
			if (fieldInfoDO.isExternalListRefDynamic())
			{
				MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
				// The external list is looked up by the field's reference with a fresh
				// configuration interface; nothing is cached here.
				possibleValues = maConfig.getExternalList(user.getSessionId(), fieldInfoDO.getExternalListRef());
			}
			else
			{
				possibleValues = fieldInfoDO.getPossibleValues();
			}
			return possibleValues;
		}
		catch (RemoteException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		
	}
	
	

	
	/**
	 * Returns the campaigns in the folder whose type equals campaignType exactly; a null manager,
	 * session or folder gives an empty list.
	 */
	List<CampaignConciseInfoDO> getCampaignsConciseInfo(CampaignManagerInterface campMgr, SID sid, FolderDO folder, String campaignType) throws MarketingExceptionHolder
	{
	    // The type is checked by the helper, but the comparison below uses the string exactly as
	    // passed.
	    MarketingIntegrationHelper.validateCampaignType(campaignType);
	    List<CampaignConciseInfoDO> concises = new ArrayList<CampaignConciseInfoDO>();
        if (campMgr != null && sid != null && folder != null)
        {
            try
            {
                List conciseObjs = campMgr.getCampaignsConciseInfo(sid, folder, null);
                if (conciseObjs != null)
                {
                    for (Object obj: conciseObjs)
                    {
                        // Entries that are not CampaignConciseInfoDO are skipped rather than cast.
                        if (obj instanceof CampaignConciseInfoDO)
                        {
                            CampaignConciseInfoDO concise = (CampaignConciseInfoDO) obj;
                            if (campaignType.equals(concise.getCampaignType()))
                            {
                                concises.add(concise);
                            }
                        }
                    }
                }
            }
            catch (RemoteException re)
            {
                MarketingIntegrationLog.logError("Error trying to recover campaign list.", re);
                MarketingExceptionHolder meh = getMarketingExceptionHolder(re);
                throw meh;
            }
            catch (ApplicationException ae)
            {
                MarketingIntegrationLog.logError("Error trying to recover campaign list.", ae);
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
                throw meh;
            }
        }
        return concises;
	}
	
	/**
	 * Returns the diagrams in the folder; a null manager, session or folder gives an empty list,
	 * and entries of other classes are skipped.
	 */
	List<FlowConciseInfoDO> getFlowsConciseInfo(FlowManagerInterface flowMgr, SID sid, FolderDO folder) throws MarketingExceptionHolder
	{
	    List<FlowConciseInfoDO> concises = new ArrayList<FlowConciseInfoDO>();
        if (flowMgr != null && sid != null && folder != null)
        {
            try
            {
                List conciseObjs = flowMgr.getFlowsConciseInfo(sid, folder, null);
                if (conciseObjs != null)
                {
                    for (Object obj: conciseObjs)
                    {
                        if (obj instanceof FlowConciseInfoDO)
                        {
                            concises.add((FlowConciseInfoDO) obj);
                        }
                    }
                }
            }
            catch (RemoteException re)
            {
                MarketingIntegrationLog.logError("Error trying to recover diagram list.", re);
                MarketingExceptionHolder meh = getMarketingExceptionHolder(re);
                throw meh;
            }
            catch (ApplicationException ae)
            {
                MarketingIntegrationLog.logError("Error trying to recover diagram list.", ae);
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
                throw meh;
            }
        }
        return concises;
	}
	
	/**
	 * Returns the id of the first campaign of the given type whose name matches exactly, or null
	 * when the name is null or nothing matches.
	 */
	protected String getCampaignId(CampaignManagerInterface campMgr, MAUser maUser, FolderDO folder, String name, String campaignType) throws MarketingExceptionHolder
	{
	    String campId = null;
	    MarketingIntegrationHelper.validateCampaignType(campaignType);
    	List<CampaignConciseInfoDO> concises = getCampaignsConciseInfo(campMgr, maUser.getSessionId(), folder, campaignType);
        if (name != null)
        {
            // The loop stops at the first match, so with duplicate names the first in list order
            // wins.
            for (Iterator iter = concises.iterator(); iter.hasNext();)
            {
                CampaignConciseInfoDO concise = (CampaignConciseInfoDO) iter.next();                
                if (name.equals(concise.getName()))
                {
                    campId = concise.getId();
                    break;
                }
            }
        }
        return campId;
	}
	
	/**
	 * Same as getCampaignId for diagrams, with no type filter.
	 */
	protected String getFlowId(FlowManagerInterface flowMgr, MAUser maUser, FolderDO folder, String name) throws MarketingExceptionHolder
    {
        String campId = null;
        List<FlowConciseInfoDO> concises = getFlowsConciseInfo(flowMgr, maUser.getSessionId(), folder);
        if (name != null)
        {
            for (Iterator iter = concises.iterator(); iter.hasNext();)
            {
                FlowConciseInfoDO concise = (FlowConciseInfoDO) iter.next();                
                if (name.equals(concise.getName()))
                {
                    campId = concise.getId();
                    break;
                }
            }
        }
        return campId;
    }
	
	/**
	 * Deletes a "selectionCampaign" by name.
	 */
	protected boolean deleteCampaign(CampaignManagerInterface campMgr, MAUser maUser, FolderDO folder, String name) throws MarketingExceptionHolder
	{
	    return deleteCampaign(campMgr, maUser, folder, "selectionCampaign", name);
	}
	
	/**
	 * Deletes the named campaign of the given type and returns true only when the delete call
	 * succeeded. A missing campaign or a failed delete returns false; the failure is logged as a
	 * warning and not thrown.
	 */
	protected boolean deleteCampaign(CampaignManagerInterface campMgr, MAUser maUser, FolderDO folder, String campaignType, String name) throws MarketingExceptionHolder
	{
	    boolean deleted = false;
	    String campId = getCampaignId(campMgr, maUser, folder, name, campaignType);
        if (campId != null)
        {
            try
            {
                // The delete uses the same folder as the lookup, so the id always refers to a
                // campaign in that folder.
                campMgr.deleteCampaign(maUser.getSessionId(), campId, folder);
                deleted = true;
            }
            catch (RemoteException re)
            {
                MarketingIntegrationLog.logWarn("Not able to delete campaign "+name);
            }
            catch (ApplicationException ae)
            {
                MarketingIntegrationLog.logWarn("Not able to delete campaign "+name);
            }
        }
        return deleted;
	}
	
	/**
	 * Releases the edit lock; a failure is logged as a warning and not thrown, so cleanup code can
	 * continue.
	 */
	protected void unlockCampaign(CampaignInterface ci, CampaignDO campDO) throws MarketingExceptionHolder
    {
	    if (ci != null && campDO != null) 
	    {
		    String name = campDO.getName();
	        try
	        {
	            // Null arguments skip the unlock silently.
	            ci.unlockThisCampaignForEdit(campDO);
	        }
	        catch (RemoteException re)
	        {
	            MarketingIntegrationLog.logWarn("Not able to unlock campaign "+name);
	        }
	        catch (ApplicationException ae)
	        {
	            MarketingIntegrationLog.logWarn("Not able to unlock campaign "+name);
	        }
	    }
    }
	
	/**
	 * Closes the flow; failures are only logged, and null arguments skip the call.
	 */
	protected void unlockFlow(FlowInterface fi, FlowDO flowDO) throws MarketingExceptionHolder
	{
		if (fi != null && flowDO != null ) 
	    {
			String name = flowDO.getName();
			try
			{
				// The flow data is only used for the name in the warning.
				fi.closeFlow();
			}
			catch (RemoteException re)
			{
				MarketingIntegrationLog.logWarn("Not able to close flow " + name);
			}
			catch (ApplicationException ae)
			{
				MarketingIntegrationLog.logWarn("Not able to close flow " + name);
			}
	    }
	}
	
	
	/**
	 * Deletes a diagram by name and reports success; a missing diagram or a failed delete returns
	 * false and only logs a warning.
	 */
	protected boolean deleteDiagram(FlowManagerInterface flowMgr, MAUser maUser, FolderDO folder, String name) throws MarketingExceptionHolder
    {
        boolean deleted = false;
        String flowId = getFlowId(flowMgr, maUser, folder, name);
        if (flowId != null)
        {
            try
            {
                flowMgr.deleteFlow(maUser.getSessionId(), flowId, folder);
                deleted = true;
            }
            catch (RemoteException re)
            {
                MarketingIntegrationLog.logWarn("Not able to delete diagram "+name);
            }
            catch (ApplicationException ae)
            {
                MarketingIntegrationLog.logWarn("Not able to delete diagram "+name);
            }
        }
        return deleted;
    }
	
	/**
	 * throwMarketingException always throws, so a null is never returned after a failure.
	 */
	private TreatmentInterface getTreatmentInterface(MAUser mauser) throws MarketingExceptionHolder
	{
		TreatmentInterface ti = null;
		try {
			ti = TreatmentFactory.getInstance().getBusinessInterfaceImpl(mauser);
		}
		catch (RemoteException e) {
            MarketingIntegrationBaseStory.this.throwMarketingException( e );
		}
		catch (ApplicationException e) {
            MarketingIntegrationBaseStory.this.throwMarketingException( e  );
		}

		return ti;
	}
	
	/**
	 * Loads the full treatment for an id; any null argument returns null, which getNewTreatments
	 * then reports as TreatmentNotFound.
	 */
	private TreatmentDO getTreatment(MAUser mauser, TreatmentInterface ti, String id) throws MarketingExceptionHolder
	{
		TreatmentDO treatment = null;
		
		if (mauser != null && ti != null && id != null)
		{
			try {
				// The third argument true is passed to every definition or treatment load in this
				// class.
				treatment = ti.loadTreatment(mauser.getSessionId(), id, true);
			}
			catch (RemoteException e) {
                MarketingIntegrationBaseStory.this.throwMarketingException( e );
			}
			catch (ApplicationException e) {
                MarketingIntegrationBaseStory.this.throwMarketingException( e );
			}			
		}
		
		return treatment;
	}

	/**
	 * Lists the cache keys one request used: the user key always, plus campaign and flow keys when
	 * their ids are given. Those keys are built with readOnly false, so read-only cache entries
	 * are not included.
	 */
	protected List<String> getArtefactsToRemove(MAUser mauser, String campaignId, String flowId, String folder, String bcRootDataFolderPath) throws MarketingExceptionHolder
	{
		List<String> ret = new ArrayList<String>();
		// The helper's user key comes first in the list.
		String key = MarketingIntegrationHelper.getUserArtefactKey( mauser );
		ret.add( key );
		
		if ( null != campaignId )
		{
			// The folder is normalised the same way as everywhere else, so the path matches the
			// one used when the campaign was cached.
			String folderPath = processFolderParameter(folder,bcRootDataFolderPath).getFullPathName();
			key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
			ret.add( key );
		}
		
		if ( null != flowId )
		{
			String folderPath = processFolderParameter(folder,bcRootDataFolderPath).getFullPathName();
			key = buildArtefactKey("flow", mauser.getUserId(), flowId, folderPath, false);
			ret.add( key );
		}

		return ret;
	}

	/**
	 * Delegates to CloseCampaignAndDiagram and tells it to use the objects already open instead of
	 * loading them again.
	 */
	protected OperationStatus closeCampaignAndDiagram(CloseCampaignAndDiagramInputType closeCampaignAndDiagramInputType, MAUser mauser) throws MarketingExceptionHolder
	{
	    CloseCampaignAndDiagram operation = new CloseCampaignAndDiagram();
	    boolean useExistingOpenObjects = true;
		OperationStatus ret = operation.execute(closeCampaignAndDiagramInputType, mauser, useExistingOpenObjects);
		return ret;
	}

	/**
	 * Checks for a "selectionCampaign" with this name.
	 */
	public boolean campaignExists(MAUser maUser, String name, FolderDO folderDO)
	        throws MarketingExceptionHolder
	{
	    return campaignExists(maUser, name, folderDO, "selectionCampaign");
	}
	    
	/**
	 * True when a read-only lookup by name finds the campaign; any lookup error, including an
	 * invalid folder or a repository failure, counts as not existing.
	 */
	public boolean campaignExists(MAUser maUser, String name, FolderDO folderDO, String campaignType)
			throws MarketingExceptionHolder
	{
	    campaignType = MarketingIntegrationHelper.validateCampaignType( campaignType );
		CampaignInterface ci = null;
		try
		{
		    // throwException true turns a miss into an exception, which the empty catch turns into
		    // false.
		    ci = getCampaignInterface(maUser, name, folderDO, campaignType, true,true);
		} catch (MarketingExceptionHolder meh)
		{
			
		}
		return (ci != null);
	}
	
	public boolean diagramExists(MAUser maUser, String name, FolderDO folderDO)
			throws MarketingExceptionHolder
	{
	    return diagramExists(maUser, name, folderDO, "selectionCampaign");
	}
	
	/**
	 * Same pattern as campaignExists, for a flow looked up by name.
	 */
	public boolean diagramExists(MAUser maUser, String name, FolderDO folderDO, String campaignType)
    throws MarketingExceptionHolder
    {
	    campaignType = MarketingIntegrationHelper.validateCampaignType( campaignType );
        FlowInterface fi = null;
        try
        {
            fi = getFlowInterface(maUser, name, folderDO, campaignType, true,true);
        } catch (MarketingExceptionHolder meh)
        {
            
        }
        return (fi != null);
    }
	
	/**
	 * Only a Boolean object counts: Boolean.TRUE gives true, while the String "true", null or any
	 * other object gives false.
	 */
	protected static boolean isTrue( Object value )
	{
		if (value instanceof Boolean)
		{
			return (Boolean)value;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Delegates to the shared Scheduler instance.
	 */
	protected CampaignScheduleSettingType makeCampaignScheduleSettingType( MAUser mauser, ScheduleDO schedule ) throws MarketingExceptionHolder
	{
		return Scheduler.getInstance().makeCampaignScheduleSettingType( mauser, schedule );
	}

	/**
	 * Builds one count entry per pair of communication and audience, carrying codes, names,
	 * subject, count and treatment names. Example: two communications with three and one audiences
	 * give four entries.
	 */
	protected ListMktCellCountInfoOutput listMktCellCountInfo(CampaignInterface ci) throws MarketingExceptionHolder
	{
    	ListMktCellCountInfoOutput ret = new ListMktCellCountInfoOutput();
        ListMktCellCountInfoOutputType listHolder = new ListMktCellCountInfoOutputType();
		try
        {
	    	List<CommunicationDO> allCommunications = ci.getAllCommunications();
	    	
	    	for (CommunicationDO cdo : allCommunications)
    		{
    			String commCode = cdo.getCode();
    			String commName = cdo.getName();
    			String subjectName = cdo.getSubjectName();
    
    			List<AudienceDO> audienceList = cdo.getAudienceList();
    			
    			// Each audience is a cell reached by the communication; its code and node name
    			// identify the cell in the output.
    			for (AudienceDO audienceDO : audienceList)
    			{
    				MktCellCountInfoType cellCommInfo = new MktCellCountInfoType();
    				String cellCode = audienceDO.getCellCode();
    				String cellName = audienceDO.getNodeName();
    				cellCommInfo.setCellCode( cellCode );
    				cellCommInfo.setCellName( cellName );
    				cellCommInfo.setCommunicationCode( commCode );
    				cellCommInfo.setCommunicationName( commName );
    				long totalCount = audienceDO.getTotalCount();
    				
    				boolean useNull = USE_NULL_FOR_MINUS_ONE_COUNT;
    				// -1 is reported as a null count while USE_NULL_FOR_MINUS_ONE_COUNT is true;
    				// every other value, including 0, is passed on as a number.
    				if ( useNull && totalCount == -1L )
    				{
        				cellCommInfo.setCellCount( null );
    				}
    				else
    				{
        				cellCommInfo.setCellCount( BigInteger.valueOf(totalCount) );
    				}
    				
    				cellCommInfo.setSubject( subjectName );
                    // A null treatment list leaves the entry's treatment list empty instead of
                    // failing.
                    List<TreatmentDO> treatmentList = audienceDO.getTreatmentList();
    				if ( treatmentList != null )
    				{
    					for (TreatmentDO treatment : treatmentList)
    					{
    						cellCommInfo.getTreatments().add(treatment.getName());
    					}
    				}
    				listHolder.getList().add(cellCommInfo);
    			}
    			// The same holder is attached once per communication; with no communications it is
    			// never attached to the output.
    			ret.setListMktCellCountInfoOutputInstance(listHolder);
    		}
    	return ret;
        }
		catch (RemoteException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}
	
	/**
	 * Builds one count entry per communication, with its count, subject and last run time
	 * converted for the user.
	 */
	protected ListCommunicationCountInfoOutput listCommInfo(MAUser mauser, CampaignInterface ci) throws MarketingExceptionHolder
	{
    	ListCommunicationCountInfoOutput ret = new ListCommunicationCountInfoOutput();
    	ListCommunicationCountInfoOutputType listHolder = new ListCommunicationCountInfoOutputType();
		try
        {
	    	List<CommunicationDO> allCommunications = ci.getAllCommunications();
	    	for (CommunicationDO cdo : allCommunications)
    		{
	    		CommunicationCountInfoType commInfo = new CommunicationCountInfoType();
	    		commInfo.setCommunicationCode(cdo.getCode());
	    		commInfo.setCommunicationName(cdo.getName());
				long totalCount = cdo.getTotalCount();
				
				boolean useNull = USE_NULL_FOR_MINUS_ONE_COUNT;
				// Same -1 to null rule as for cell counts.
				if ( useNull && totalCount == -1L )
				{
    				commInfo.setCommunicationCount( null );
				}
	    		else
	    		{
					commInfo.setCommunicationCount(BigInteger.valueOf( totalCount ));
	    		}
				
		    	  // The helper converts the last run Date to an XML calendar using the MAUser.
		    	  XMLGregorianCalendar xMLGregorianCalendarFromDate = MarketingIntegrationHelper.getXMLGregorianCalendarFromDate(mauser, cdo.getLastRunOn());
		    	  commInfo.setDateLastRun(xMLGregorianCalendarFromDate);
		    	  commInfo.setSubject(cdo.getSubjectName());
		    	  listHolder.getList().add(commInfo);
    		}
    	  // Attached after the loop, so an empty campaign still returns a holder with an empty
    	  // list.
    	  ret.setListCommunicationCountInfoOutputInstance(listHolder);
	      return ret;
        }
		catch (RemoteException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}
	
	/**
	 * Copies caller-supplied foreign keys onto communication entries with the same code; entries
	 * without a matching key keep whatever foreign key they had.
	 */
	protected ListCommunicationCountInfoOutput mergeForeignKey( ListCommunicationCountInfoOutput ret,
				List<CommunicationForeignKeyType> list)
	{
		// Nothing to merge: the output is returned unchanged.
		if (null == list || 0 == list.size())
		{
			return ret;
		}
		
		// Pairs with an empty key or an empty code are skipped; a repeated code keeps the last key
		// given.
		Map<String, String> foreignKeyMap = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++)
		{
			CommunicationForeignKeyType communicationForeignKeyType = list.get(i);
			String foreignKey = communicationForeignKeyType.getForeignKey();
			if((foreignKey != null && !foreignKey.equals("")))
			{
    			String communicationCode = communicationForeignKeyType.getCommunicationCode();
    			if ((communicationCode != null && !communicationCode.equals("")))
    			{
    				foreignKeyMap.put(communicationCode, foreignKey);
    			}
			}
		}
		
		ListCommunicationCountInfoOutputType listCommunicationCountInfoOutputInstance2 = ret.getListCommunicationCountInfoOutputInstance();
		List<CommunicationCountInfoType> list2 = listCommunicationCountInfoOutputInstance2.getList();
		for (int i=0;i<list2.size();i++)
		{
			CommunicationCountInfoType communicationCountInfoType = (CommunicationCountInfoType) list2.get(i);
			String communicationCode = communicationCountInfoType.getCommunicationCode();
			if ((communicationCode != null && !communicationCode.equals("")))
			{
    			// Example: input ("M1","K9") sets foreign key "K9" on the entry whose code is
    			// "M1".
    			String foreignKey = foreignKeyMap.get(communicationCode);
    			if ((foreignKey != null && !foreignKey.equals("")))
    			{
    				communicationCountInfoType.setForeignKey(foreignKey);
    			}
			}
		}
		return ret;
	}

	/**
	 * Same merge for cell entries, keyed by cell code and communication code together.
	 */
	protected ListMktCellCountInfoOutput mergeForeignKey( ListMktCellCountInfoOutput ret,
				List<MktForeignKeyType> list)
	{
		if (null == list || 0 == list.size())
		{
			return ret;
		}
		
		Map<String, String> foreignKeyMap = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++)
		{
			MktForeignKeyType mktForeignKeyType = list.get(i);
			String foreignKey = mktForeignKeyType.getForeignKey();
			if((foreignKey != null && !foreignKey.equals("")))
			{
    			String communicationCode = mktForeignKeyType.getCommunicationCode();
    			String cellCode = mktForeignKeyType.getCellCode();
    			if ((communicationCode != null && !communicationCode.equals("")) && 
    				(cellCode != null && !cellCode.equals("")))
    			{
    				// The composite key is cell code + "::" + communication code, for example
    				// "C1::M1"; both parts must be non-empty.
    				foreignKeyMap.put(cellCode+"::"+communicationCode, foreignKey);
    			}
			}
		}
		
		ListMktCellCountInfoOutputType listMktCellCountInfoOutputInstance2 = ret.getListMktCellCountInfoOutputInstance();
		List<MktCellCountInfoType> list2 = listMktCellCountInfoOutputInstance2.getList();
		for (int i=0;i<list2.size();i++)
		{
			MktCellCountInfoType mktCellCountInfoType = (MktCellCountInfoType) list2.get(i);
			String cellCode = mktCellCountInfoType.getCellCode();
			String communicationCode = mktCellCountInfoType.getCommunicationCode();
			if ((communicationCode != null && !communicationCode.equals("")) && 
					(cellCode != null && !cellCode.equals("")))
			{
    			// The output side builds the same composite key, so a key matches only the entry
    			// with both codes equal.
    			String foreignKey = foreignKeyMap.get(cellCode+"::"+communicationCode);
    			if ((foreignKey != null && !foreignKey.equals("")))
    			{
    				mktCellCountInfoType.setForeignKey(foreignKey);
    			}
			}
		}
		return ret;
	}

	/**
	 * Same merge for treatment entries, keyed by folder and treatment name.
	 */
	protected CampaignBriefTreatmentInfoOutput mergeForeignKey( CampaignBriefTreatmentInfoOutput ret,
			List<TreatmentForeignKeyType> list)
    {
	    if (null == list || 0 == list.size())
	    {
	        return ret;
	    }
	    
	    Map<String, String> foreignKeyMap = new HashMap<String, String>();
	    for (int i = 0; i < list.size(); i++)
	    {
	    	TreatmentForeignKeyType tmtForeignKeyType = list.get(i);
	        String foreignKey = tmtForeignKeyType.getForeignKey();
	        if((foreignKey != null && !foreignKey.equals("")))
	        {
	            String treatmentName = tmtForeignKeyType.getTreatmentName();
	            String treatmentFolder = tmtForeignKeyType.getTreatmentFolder();
	            // A missing folder counts as "", so input (null folder, "T") gives key "::T" and
	            // matches an output entry with no folder.
	            if ( treatmentFolder == null )
	            {
	            	treatmentFolder = "";
	            }
	            
	            if ((treatmentName != null && !treatmentName.equals("")))
	            {
	                // Example: folder "F" and name "T" give the key "F::T".
	                foreignKeyMap.put(treatmentFolder+"::"+treatmentName, foreignKey);
	            }
	        }
	    }
	    
	    ListCampaignBriefTreatmentInfoOutputType listCampaignBriefTreatmentInfoOutputType2 = ret.getCampaignBriefTreatmentInfo();
	    List<GetCampaignBriefTreatment> list2 = listCampaignBriefTreatmentInfoOutputType2.getList();
	    for (int i=0;i<list2.size();i++)
	    {
	    	GetCampaignBriefTreatment treatment = (GetCampaignBriefTreatment) list2.get(i);
	        treatment.getTreatmentName();
	        String treatmentName1 = treatment.getTreatmentName();
	        String treatmentFolder = treatment.getTreatmentFolder();
            // Normalised like the input side so a null folder on both sides still matches.
            if ( treatmentFolder == null )
            {
            	treatmentFolder = "";
            }
	        if ((treatmentName1 != null && !treatmentName1.equals("")))
	        {
    	        String foreignKey = foreignKeyMap.get(treatmentFolder+"::"+treatmentName1);
    	        if ((foreignKey != null && !foreignKey.equals("")))
    	        {
    	            treatment.setForeignKey(foreignKey);
    	        }
	        }
	    }
	    return ret;
    }

	/**
	 * Returns the user and group roles from the campaign's brief flow data, keeping only
	 * UserAndGroupDO entries; a null campaignDO gives an empty list.
	 */
	private List<UserAndGroupDO> getCampaignPermissions( MAUser maUser, CampaignInterface ci, CampaignDO campaignDO ) throws MarketingExceptionHolder
	{
		List<UserAndGroupDO> permissions = new ArrayList<UserAndGroupDO>();
		if (campaignDO != null)
		{
			FlowDO flowDOBrief = getFlowDOBrief(maUser, ci, campaignDO);
			// Elements of other classes are skipped rather than cast.
			List userRoles = flowDOBrief.getUserRoles();
			if (userRoles != null) {
				for (Object obj : userRoles)
				{
					if (obj instanceof UserAndGroupDO) {
						permissions.add((UserAndGroupDO) obj);
					}
				}
			}
		}
		return permissions;
	}
	
	/**
	 * Full flow data for the campaign, looked up by its name, folder and type.
	 */
	protected FlowDO getFlowDO( MAUser maUser, CampaignDO campaignDO ) throws MarketingExceptionHolder
	{
		return getFlowDO( maUser, null, campaignDO, false);
	}
	
	/**
	 * Brief flow data, taken from ci when given, otherwise looked up by name.
	 */
	protected FlowDO getFlowDOBrief( MAUser maUser, CampaignInterface ci, CampaignDO campaignDO ) throws MarketingExceptionHolder
	{
		return getFlowDO( maUser, ci, campaignDO, true);
	}
	
	/**
	 * Returns the campaign's flow data; a null user or campaign gives null.
	 */
	protected FlowDO getFlowDO( MAUser maUser, CampaignInterface ci, CampaignDO campaignDO, boolean brief ) throws MarketingExceptionHolder
	{
	    FlowDO flowDO = null;
	    if (maUser != null && campaignDO != null)
	    {
	        try
	        {
	            // Without ci the flow is found through the campaign list by name, folder and type,
	            // read-only, and a miss raises CampaignNotFound.
	            FlowInterface fi = (ci != null) ? ci.getFlow() : getFlowInterface(maUser, campaignDO.getName(), campaignDO.getFolder(), campaignDO.getCampaignType(), true, true, false, true);
	            if ( brief )
	            {
	            	flowDO = fi.getFlowDOBrief();
	            }
	            else
	            {
	            	flowDO = fi.getFlowDO();
	            }
	
	        } catch (RemoteException e) {
	            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
	            throw meh;
	        } catch (ApplicationException e) {
	            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
	            throw meh;
	        }
	    }
	    return flowDO;
	}
	
	
	
	/**
	 * Appends the names of roles with read access to viewUsers and with edit access to editUsers,
	 * then sorts both. The lists are not cleared first, and a role with both rights lands in both
	 * lists.
	 */
	protected void getCampaignPermissionTypes( MAUser maUser, CampaignInterface ci, CampaignDO campRefData, List<String> editUsers, List<String> viewUsers, boolean groupsOnly ) throws MarketingExceptionHolder
	{
		if (maUser != null && campRefData != null && editUsers != null && viewUsers != null)
		{
			List<UserAndGroupDO> allPermissions = getCampaignPermissions(maUser, ci, campRefData);
			for (UserAndGroupDO permission : allPermissions)
			{
				// With groupsOnly set, individual users are skipped and only groups are reported.
				if ( permission.getIsAGroup() || !groupsOnly )
				{   
    				String permName = permission.getName();
    				if (permName != null && permName.length() > 0)
    				{
    					// Read and edit are checked independently, so an editor who can also read
    					// is listed as a viewer too.
    					if (permission.hasRead())
    					{
    						viewUsers.add(permName);
    					}
    					if (permission.hasEdit())
    					{
    						editUsers.add(permName);
    					}
    				}
				}
			}
			// Sorted by String natural order, which is case-sensitive: "Zeta" sorts before
			// "alpha".
			Collections.sort(editUsers);
			Collections.sort(viewUsers);
		}
	}
    
    /**
     * Returns the type 10 nodes of the flow that are CellNodeDataDO instances.
     */
    public List<CellNodeDataDO> getCellNodes( FlowInterface fi ) throws MarketingExceptionHolder
    {
        List<CellNodeDataDO> nodes = new ArrayList<CellNodeDataDO>();
        // The helper returns node data of one type; the instanceof filter drops any element of
        // another class.
        List<NodeDataDO> list = MarketingIntegrationHelper.getNodes(fi, 10);
        for (Iterator iter = list.iterator(); iter.hasNext();)
        {
            NodeDataDO obj = (NodeDataDO) iter.next();
            if (obj instanceof CellNodeDataDO)
            {
            	nodes.add((CellNodeDataDO) obj);
            }
        }
        return nodes;
    }
    
    /**
     * Returns the type 17 nodes of the flow that are MultiSelectNodeDataDO instances.
     */
    public List<MultiSelectNodeDataDO> getSelectNodes( FlowInterface fi ) throws MarketingExceptionHolder
    {
        List<MultiSelectNodeDataDO> nodes = new ArrayList<MultiSelectNodeDataDO>();
        List<NodeDataDO> list = MarketingIntegrationHelper.getNodes(fi, 17);
        for (Iterator iter = list.iterator(); iter.hasNext();)
        {
            NodeDataDO obj = (NodeDataDO) iter.next();
            if (obj instanceof MultiSelectNodeDataDO)
            {
                nodes.add((MultiSelectNodeDataDO) obj);
            }
        }
        return nodes;
    }
    
    /**
     * Returns the type 11 nodes of the flow that are LinkNodeDataDO instances.
     */
    public List<LinkNodeDataDO> getLinkNodes( FlowInterface fi ) throws MarketingExceptionHolder
    {
        List<LinkNodeDataDO> nodes = new ArrayList<LinkNodeDataDO>();
        List<NodeDataDO> list = MarketingIntegrationHelper.getNodes(fi, 11);
        for (Iterator iter = list.iterator(); iter.hasNext();)
        { 
            NodeDataDO obj = (NodeDataDO) iter.next();
            if (obj instanceof LinkNodeDataDO) 
            {
                nodes.add((LinkNodeDataDO) obj);
            } 
        } 
        return nodes;
    }
    
    /**
     * Returns the type 101 nodes of the flow that are CommunicationDO instances.
     */
    public List<CommunicationDO> getCommunicationNodes( FlowInterface fi ) throws MarketingExceptionHolder
    {
        List<CommunicationDO> nodes = new ArrayList<CommunicationDO>();
        List<NodeDataDO> list = MarketingIntegrationHelper.getNodes(fi, 101);
        for (Iterator iter = list.iterator(); iter.hasNext();)
        { 
            NodeDataDO obj = (NodeDataDO) iter.next();
            if (obj instanceof CommunicationDO) 
            {
                nodes.add((CommunicationDO) obj);
            } 
        } 
        return nodes;
    }

	/**
	 * Presence checks only; the object itself is checked first so the getter calls below cannot
	 * hit null.
	 */
	protected void validateCampaignRL( CampaignRLInputType campaignRL ) throws MarketingExceptionHolder
	{
		MarketingIntegrationBaseStory.this.validateMandatoryParameter( campaignRL, "CampaignRL" );
		MarketingIntegrationBaseStory.this.validateBusinessContextName(campaignRL.getBusinessContextName());
		MarketingIntegrationBaseStory.this.validateMandatoryParameter( campaignRL.getCampaignName(), "CampaignName" );
	}

	/**
	 * Requires a name and a type code from 0 to 6; any other code is reported with the
	 * missing-parameter message for CustomFieldType.
	 */
	protected void validateCreateCustomDetailsData( CustomDetails customDetails ) throws MarketingExceptionHolder
	{
		MarketingIntegrationBaseStory.this.validateMandatoryParameter( customDetails, "CustomDetails" );
		MarketingIntegrationBaseStory.this.validateMandatoryParameter( customDetails.getCustomFieldName(), "CustomFieldName" );
		
		BigInteger bigIntegerCustomFieldType = customDetails.getCustomFieldType();
		MarketingIntegrationBaseStory.this.validateMandatoryParameter( bigIntegerCustomFieldType, "CustomFieldType" );
		int customFieldType = bigIntegerCustomFieldType.intValue();
		// Example: type 7 or -1 fails, while 5 (list) and 6 (link) pass.
		if (customFieldType < 0 ||
			customFieldType > 6)
		{
	          // Passing a null Object makes the Object overload report the parameter as missing.
	          Object bogusMandatoryParameter = null;
	          MarketingIntegrationBaseStory.this.validateMandatoryParameter( bogusMandatoryParameter, "CustomFieldType" );
		}
	}
	/**
	 * Links two nodes by id and names both nodes in any error.
	 */
	protected void addNodeLink(FlowInterface flow, String fromNodeId,
			String toNodeId) throws MarketingExceptionHolder {
		addNodeLink(flow, fromNodeId,false, toNodeId, false);
		
	}
	/**
	 * Adds a link only when the subjects of both nodes are compatible. The name flags choose which
	 * node names appear in the error: both or neither give the two-name message, otherwise only
	 * the flagged node is named.
	 */
	protected void addNodeLink(FlowInterface flow, String fromNodeId,boolean useFromNodeName,
			String toNodeId,boolean useToNodeName) throws MarketingExceptionHolder {
		try
        {
			// Both nodes are read before linking so their subjects can be compared.
			NodeDataDO nodeData1 = flow.getNodeData( fromNodeId );
			String subjectID1 = nodeData1.getSubjectID();
			
			NodeDataDO nodeData2 = flow.getNodeData( toNodeId );
			String subjectID2 = nodeData2.getSubjectID();

			// A missing subject is a problem. A subject that is not defined yet
			// may become defined later, so otherwise only two defined subjects
			// that do not match are a problem.
			
			boolean problemLink = (	subjectID1 == null ||
									subjectID2 == null ||
									(!subjectID1.equals("sAsSubjectNotDefined") &&
									!subjectID2.equals("sAsSubjectNotDefined") &&
									!subjectID1.equals(subjectID2))
			);

			// Examples: subjects "s1" and "s2" are refused; "s1" with "sAsSubjectNotDefined" is
			// allowed; a null subject on either node is refused.
			if (problemLink)
			{
				String name1 = nodeData1.getNodeName();
				String name2 = nodeData2.getNodeName();
				Object [] args = null;
				String errorTxt = null;
				
				// When neither flag is set, the two-name message is used, the same as when both
				// are set.
				if ( useFromNodeName )
				{
					if ( useToNodeName )
					{
						args = new Object [] { name1, name2 };
						errorTxt = MarketingIntegrationResources.getResource("Validation.AddToCampaign.TooManySubjectLevels.FromAndTo.fmt", args);
					}
					else
					{
						args = new Object [] { name1 };
						errorTxt = MarketingIntegrationResources.getResource("Validation.AddToCampaign.TooManySubjectLevels.From.fmt", args);
					}
				}
				else
				{
					if ( useToNodeName )
					{
						args = new Object [] { name2 };
						errorTxt = MarketingIntegrationResources.getResource("Validation.AddToCampaign.TooManySubjectLevels.To.fmt", args);
					}
					else
					{
						args = new Object [] { name1, name2 };
						errorTxt = MarketingIntegrationResources.getResource("Validation.AddToCampaign.TooManySubjectLevels.FromAndTo.fmt", args);
					}
				}
				UserException e = new UserException(errorTxt);
				throw getMarketingExceptionHolder(e);
			}
            // The link is created only after the check passes; the flow itself may still reject it
            // with an ApplicationException.
            flow.addNodeLink(fromNodeId, toNodeId);
        }
		catch (RemoteException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
        catch (ApplicationException e)
        {
        	MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
        	throw meh;
        }
	}
	
	/**
	 * For a discrete variable, returns the raw value whose formatted or raw form equals
	 * searchValue, or null when none does. For other variables searchValue is returned unchanged;
	 * a null variable, value or user returns null.
	 */
	protected Object getDiscreteValue(MAUser maUser,Object searchValue, VarInfoDO varInfoDO, SubjectDO subjectDO  ) throws MarketingExceptionHolder
	{
		Object valueFound = null;
		if ( (varInfoDO != null ) && ( searchValue != null ) && ( maUser != null ))
		{
			// subjectDO is dereferenced only on this path, so it is needed for discrete variables.
			if (varInfoDO.isDiscrete())
			{
				boolean found = false;
				try
				{
					DataPatternManagerInterface dataPatternManagerInterface = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(maUser);
					varInfoDO.getDataPattern();
					// Values are read for this variable and subject; only DiscreteVarDataDO
					// results are searched.
					VarDataDO varDataDO = dataPatternManagerInterface.getVarData(maUser.getSessionId(), varInfoDO.getId(), subjectDO.getId() );
					if (varDataDO instanceof DiscreteVarDataDO)
					{
						DiscreteVarDataDO discreteVarDataDO = (DiscreteVarDataDO)varDataDO;
						List valueList = discreteVarDataDO.getValueList();
						if (valueList != null)
						{
							Iterator it = valueList.iterator();
							while ( it.hasNext())
							{
								Object next = it.next();
								if  (next instanceof DiscreteValueDO)
								{
									boolean match = false;
									DiscreteValueDO discrete = (DiscreteValueDO)next;
									String thisFormattedValue = discrete.getFormattedValue();
									Object rawValue = discrete.getValue();
									// The formatted value is tried first, then the raw value;
									// equals runs on searchValue, so a String search matches only
									// String values.
									if ( searchValue.equals(thisFormattedValue) )
									{
										match = true;
									}
									else if ( searchValue.equals( rawValue ))
									{
										match = true;
									}
									// The raw value is returned even when the match was on the
									// formatted text, so callers get the stored form.
									if (match)
									{
										valueFound = rawValue;
										break;
									}
								}
							}
						}
					}
				}
				catch (RemoteException e)
				{
					throw getMarketingExceptionHolder(e);
				}
				catch (ApplicationException e)
				{
					throw getMarketingExceptionHolder(e);
				}
			}
			else
			{
				// Non-discrete variables accept any value as is.
				valueFound = searchValue;
			}
		}
		return valueFound;
	}
	
    /**
     * Marks the campaign's schedule as used and pushes the reference data to the campaign when the
     * flag was not set yet.
     */
    protected void checkForCommunicationBasedScheduling( CampaignInterface ci ) throws MarketingExceptionHolder
    {
    	// method 1 only marks the campaign schedule as used; the other branch
    	// shifts communication start and end dates relative to the campaign start
    	
    	int method = 1;
    	CampaignDO campaignDO = getCampaignDO(ci);
    	
    	if (method == 1)
    	{
        	// When the flag is already set, nothing is updated.
        	if ( ! campaignDO.getIsScheduleUsed() )
        	{
        		campaignDO.setIsScheduleUsed( true );
        		updateCampRefData( ci, campaignDO );
        	}
    	}
    	else
    	{
    		FlowInterface fi = getFlowInterface(ci);
    		boolean isScheduleUsedInitiallySet = campaignDO.getIsScheduleUsed();
    		if ( ! isScheduleUsedInitiallySet  )
    		{
    			Date campaignStartDate = campaignDO.getSchedule().getStartDate();
        		List<CommunicationDO> communications = getCommunicationNodes( fi );
        		
        		// give a safe delay of five seconds per communication
        		final long FIVE_SECONDS = 5000;
        		final long TEN_MINUTES = 60000 * 10;
        		long safeDelayMs = communications.size() * FIVE_SECONDS;
        		if ( safeDelayMs > TEN_MINUTES )
        		{
        			// never put safeDelay more than ten minutes beyond now
        			safeDelayMs = TEN_MINUTES;
        		}
        		
        		final long debugDelay = 0;
        		final long safeStartTime = new Date().getTime()+safeDelayMs+debugDelay;
        		for (CommunicationDO communication: communications)
        		{
        			boolean commChanged = false;
        			ScheduleDO communicationSchedule = communication.getSchedule();
        			Date commStartDate = communicationSchedule.getStartDate();
        			Date commEndDate = communicationSchedule.getEndDate();
        			
        			Long startEndDiff = null;
            		if(commEndDate != null)
            		{
            			startEndDiff = commEndDate.getTime() - commStartDate.getTime();
            		}
            		
        			if (commStartDate.getTime() < campaignStartDate.getTime())
        	    	{
        	    		commStartDate.setTime(campaignStartDate.getTime());
         	    		communicationSchedule.setStartDate(commStartDate);
        	    		commChanged = true;
        	    	}
        	    	
        			if ("none".equals(communicationSchedule.getRecurrenceType()))
        			{
        				if (communicationSchedule.isExecutionInPast())
        				{
        					if ( ! MarketingIntegrationHelper.hasCommunicationRunForCurrentCampaignSchedule(campaignDO, communication) )
        					{
        						commStartDate.setTime(safeStartTime);
                	    		communicationSchedule.setStartDate(commStartDate);
        	    	    		commChanged = true;
        					}
        				}
        			}
        			
        			if ( commChanged )
        			{
        	    		if(startEndDiff != null)
        	    		{
        	    			commEndDate.setTime(commStartDate.getTime()+startEndDiff);
        	    			communicationSchedule.setEndDate(commEndDate);
        	    		}
        				updateNode( communication, fi );
        			}
        		}
    		}
    	}
    }
    
    /**
     * Pushes the node data to the flow; null arguments do nothing. Errors are converted by the
     * helper, without going through this class's logging.
     */
    protected void updateNode( NodeDataDO node, FlowInterface fi ) throws MarketingExceptionHolder
    {
    	if (( null != fi ) && ( null != node ))
    	{
    		try {
				fi.updateNode( node );
			}
        	catch (RemoteException e) {
        		throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
    		}
        	catch (ApplicationException e) {
        		throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
    		}
    	}
    	
    }
    
    /**
     * Pushes the reference data to the campaign without saving; errors are converted by the helper
     * without extra logging.
     */
    protected void updateCampRefData( CampaignInterface ci, CampaignDO campaignDO ) throws MarketingExceptionHolder
    {
    	try
    	{
    		ci.updateCampRefData(campaignDO);
    	}
    	catch(RemoteException e)
    	{
    		throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
    	}
    	catch(ApplicationException e)
    	{
    		throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
    	}
    }
    
    /**
     * Lowers the cache usage count for the given keys, then always closes a one-time logon for the
     * user, even when the decrement failed.
     */
    protected void decrementUsageCountAndCloseAnyOneTimeLogOn( List<String> artefactsInCache, MAUser mauser ) throws MarketingExceptionHolder
    {
    	try
    	{
        	// A null or empty list skips the decrement but still reaches the logon close in
        	// finally.
        	if ((null != artefactsInCache) && (artefactsInCache.size() > 0))
        	{
            	ArtefactCache.decrementUsageCount( artefactsInCache );
        	}
    	}
    	catch(MarketingExceptionHolder meh)
    	{
    		throw meh;
    	}
    	finally
    	{
			// Runs in finally so the session is closed on both success and failure of the
			// decrement.
			MarketingIntegrationHelper.closeAnyOneTimeLogOn( mauser, _ciJavaSessionHolderId );
			
			setCiJavaSessionHolderId( getCiJavaSessionHolderId() );
    	}
    }
    
	/**
	 * Checks for a "selectionCampaign".
	 */
	protected boolean campaignExists(MAUser mauser, String folderPath,
			String name) throws MarketingExceptionHolder {
		
		String campaignType = "selectionCampaign";
		return campaignExists(mauser, folderPath, name, campaignType);
	}
	/**
	 * True when the folder, relative to the user's current context root, is valid and holds a
	 * campaign with this exact name and type. An invalid folder or any lookup error gives false
	 * instead of an exception.
	 */
	protected boolean campaignExists(MAUser mauser, String folderPath,
			String name, String campaignType) throws MarketingExceptionHolder {
		
		boolean exists = false;
		// An invalid type is outside the try, so it is the one error this method passes on.
		MarketingIntegrationHelper.validateCampaignType( campaignType );
		if ( (null != mauser) && (null != folderPath) && (null != name) )
		{
			String businessContextName = mauser.getBusinessContext().getName();
			try
			{
				FolderDO folder = null;
				try
				{
					// Folder errors are swallowed; folder stays null and the method returns false.
					folder = MarketingIntegrationHelper.getInstance().validateFolderParameter( mauser, folderPath, businessContextName );
				}
				catch(MarketingExceptionHolder meh)
				{
				}
				// Only a validated folder is searched.
				if ( null != folder )
				{

					try
					{
						CampaignManagerInterface campmgr = getCampaignMgr(mauser);
					    List<CampaignConciseInfoDO> campaignsConcise = campmgr.getCampaignsConciseInfo(mauser.getSessionId(), folder, null);
					    if (null != campaignsConcise)
					    {
					        for (Iterator<CampaignConciseInfoDO> it = campaignsConcise.iterator(); it.hasNext(); )
					        {
					            CampaignConciseInfoDO campaignConcise = it.next();
					            if (campaignConcise != null)
					            {
					                // Null entries are skipped, and both name and type must match
					                // exactly.
					                if ((name.equals(campaignConcise.getName())) && (campaignType.equals(campaignConcise.getCampaignType())))
					                {
					                    exists = true;
					                    break;
					                }
					            }
					        }
					    }
					} 
					catch (RemoteException re)
					{
						MarketingIntegrationHelper.throwMarketingExceptionHolder(re);
					}
					catch (ApplicationException re) 
					{
					    MarketingIntegrationHelper.throwMarketingExceptionHolder(re);
				  	}
				}
			}
			catch(MarketingExceptionHolder meh)
			{
				
			}
		}
		return exists;
	}
	/**
	 * If any approval step is needed, the comment is recorded on the approval step.
	 * 
	 * @param maUser
	 * @param ci
	 * @param comment
	 * @return If the status was changed.  Really means the campaign needed approval.
	 * @throws MarketingExceptionHolder
	 */
	protected boolean approveCampaign(MAUser maUser, CampaignInterface ci, String comment) throws MarketingExceptionHolder {
		
		// Moves an approval campaign to status "2_3", passing through "2_1" when needed. Each step
		// appends a history entry, sets the status and saves. Returns true when at least one step
		// was taken and false when the campaign was already at "2_3". Read-only and non-approval
		// campaigns are rejected.
		boolean stateChange = false;
		
		if ( ci != null && maUser != null )
		{
			CampaignDO campaignDO = null;
			try {
				campaignDO = ci.getCampRefData();
				
				// A campaign opened read-only could not save the new status, so it is refused
				// before any change.
				if ( campaignDO.isReadOnly() )
				{
					String errStr = "Campaign " + campaignDO.getName() + " cannot be approved. It is open read-only";
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromString( errStr );
				}
				
			} 
			catch (RemoteException e) {
				MarketingIntegrationHelper.throwMarketingExceptionHolder( e );
			}
			catch (ApplicationException e) {
				MarketingIntegrationHelper.throwMarketingExceptionHolder( e );
			}

			
			// Only campaigns whose definition is an approval campaign go through the loop; others
			// raise notApproval with the name and folder path, "" when there is none.
			boolean isApprovalCampaign = campaignDO.getDefinition().isApprovalCampaign();
			if (! isApprovalCampaign )
			{
				String name = campaignDO.getName();
				String folderPath = null;
				FolderDO folder = campaignDO.getFolder();
				if ( folder != null )
				{
					folderPath = folder.getFullPathName();
				}
				if ( folderPath == null )
				{
					folderPath = "";
				}
				Object [] args = new Object[] {name, folderPath};
				MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues( "Campaign.notApproval.fmt.txt", args );
			}
			
			// Trace from any other status: step 1 requests "2_1", step 2 requests "2_3", step 3
			// sees "2_3" and ends. A fourth pass means the status did not advance, and the
			// step-limit error is raised.
			boolean approved = false;
			int numberSteps = 0;
			do
			{
				// The check runs at the top of each pass, so at most three passes complete before
				// the error.
				if (numberSteps > 2)
				{
					Integer num = Integer.valueOf(2);
					Object [] args = new Object[] {num};
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues( "Campaign.state.noApprovalInSteps.fmt.txt", args );
				}
				numberSteps++;
				
				String currentStatus = campaignDO.getCurrentCampaignStatus();
				String requestedStatus = null;
				// "2_3" ends the loop without another transition.
				if ("2_3".equals(currentStatus))
				{
					// done
					approved = true;
				}
				else if ("2_1".equals(currentStatus))
				{
					// step 2
					requestedStatus = "2_3";
				}
				else
				{
					// step 1
					requestedStatus = "2_1";
				}
				
				if (requestedStatus != null)
				{
					// The state machine must offer exactly one transition between the two
					// statuses; none or several raise noApproval.
					List<CampaignStatusTransitionEnum> transitions = CampaignStateMachine.getTransitions( currentStatus, requestedStatus);
					if ( (transitions == null) || (transitions.size() != 1) )
					{
						MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource( "Campaign.state.noApproval.txt" );
					}
					CampaignStatusTransitionEnum transition = transitions.get(0);
					String userName = maUser.getUserName();
					// The history entry is appended before the status changes; the final step
					// records the caller's comment and the intermediate step records the automatic
					// text from resources.
					VersionEntryDO entry = CampaignStateMachine.appendHistoryEntry(userName, campaignDO.getVersionHistory(), transition);
					if ( requestedStatus.equals("2_3") )
					{
						entry.setComment( comment );
					}
					else
					{
						String thisComment = MarketingIntegrationHelper.getResource("Campaign.automatic.approvalStep.txt");
						entry.setComment( thisComment );
					}

					try {
						// The status is set on the reference data and only reaches the campaign
						// through updateCampRefData below.
						campaignDO.setCampaignStatus(requestedStatus);
					} 
					catch (ApplicationException e) {
			            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
					
					try {
						// Each step is saved, so an error in a later step leaves the earlier step
						// saved.
						ci.updateCampRefData(campaignDO);
						ci.saveCampaign();
						// Changing state of this campaign is a change
						stateChange = true;
					} 
					catch (RemoteException e) 
					{
			            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
					catch (ApplicationException e) {
			            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
				}
			}
			while (! approved );
		}
		return stateChange;
	}
	protected boolean denyCampaignApproval(MAUser maUser, CampaignInterface ci, String comment) throws MarketingExceptionHolder {
		
		// Same loop as approveCampaign, with "2_2" as the target: through "2_1" if needed, the
		// caller's comment on the final step, and at most three passes.
		boolean stateChange = false;
		
		if ( ci != null && maUser != null )
		{
			CampaignDO campaignDO = null;
			try {
				campaignDO = ci.getCampRefData();
				
				if ( campaignDO.isReadOnly() )
				{
					String errStr = "Campaign " + campaignDO.getName() + " cannot be approved. It is open read-only";
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromString( errStr );
				}
				
			} 
			catch (RemoteException e) {
				MarketingIntegrationHelper.throwMarketingExceptionHolder( e );
			}
			catch (ApplicationException e) {
				MarketingIntegrationHelper.throwMarketingExceptionHolder( e );
			}

			
			boolean isApprovalCampaign = campaignDO.getDefinition().isApprovalCampaign();
			if (! isApprovalCampaign )
			{
				String name = campaignDO.getName();
				String folderPath = null;
				FolderDO folder = campaignDO.getFolder();
				if ( folder != null )
				{
					folderPath = folder.getFullPathName();
				}
				if ( folderPath == null )
				{
					folderPath = "";
				}
				Object [] args = new Object[] {name, folderPath};
				MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues( "Campaign.notApproval.fmt.txt", args );
			}
			
			boolean denied = false;
			int numberSteps = 0;
			do
			{
				if (numberSteps > 2)
				{
					Integer num = Integer.valueOf(2);
					Object [] args = new Object[] {num};
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues( "Campaign.state.noApprovalDenialInSteps.fmt.txt", args );
				}
				numberSteps++;
				
				String currentStatus = campaignDO.getCurrentCampaignStatus();
				String requestedStatus = null;
				// "2_2" ends the loop; a campaign already there returns false.
				if ( "2_2".equals(currentStatus) )
				{
					// done
					denied = true;
				}
				else if ("2_1".equals(currentStatus))
				{
					// step 2
					requestedStatus = "2_2";
				}
				else
				{
					// step 1
					requestedStatus = "2_1";
				}
				
				if (requestedStatus != null)
				{
					List<CampaignStatusTransitionEnum> transitions = CampaignStateMachine.getTransitions( currentStatus, requestedStatus);
					if ( (transitions == null) || (transitions.size() != 1) )
					{
						MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource( "Campaign.state.noApprovalDenial.txt" );
					}
					CampaignStatusTransitionEnum transition = transitions.get(0);
					String userName = maUser.getUserName();
					VersionEntryDO entry = CampaignStateMachine.appendHistoryEntry(userName, campaignDO.getVersionHistory(), transition);
					// The caller's comment goes on the step that reaches "2_2"; the step to "2_1"
					// gets the automatic text.
					if ( requestedStatus.equals("2_2") )
					{
						entry.setComment( comment );
					}
					else
					{
						String thisComment = MarketingIntegrationHelper.getResource("Campaign.automatic.approvalStep.txt");
						entry.setComment( thisComment );
					}

					try {
						campaignDO.setCampaignStatus(requestedStatus);
					} 
					catch (ApplicationException e) {
			            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
					
					try {
						ci.updateCampRefData(campaignDO);
						ci.saveCampaign();
						// Changing state of this campaign is a change
						stateChange = true;
					} 
					catch (RemoteException e) 
					{
			            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
					catch (ApplicationException e) {
			            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
				}
			}
			while (! denied );
		}
		return stateChange;
	}
	
	/**
	 * Clears the caches of the thirteen factories below before each logon.
	 */
	private void clearCaches()
	{
		boolean doClear = true;
		if (doClear)
		{
			SecurityManagerFactory.getInstance().clearCache();
			DiagnosticsFactory.getInstance().clearCache();
			TaskManagerFactory.getInstance().clearCache();
			UserPreferencesFactory.getInstance().clearCache();
			FlowManagerFactory.getInstance().clearCache();
			MAConfigFactory.getInstance().clearCache();
			BusinessContextFactory.getInstance().clearCache();
			CampaignManagerFactory.getInstance().clearCache();
			MetadataManagerFactory.getInstance().clearCache();
			DataPatternManagerFactory.getInstance().clearCache();
			ExecutionManagerFactory.getInstance().clearCache();
			ExportManagerFactory.getInstance().clearCache();
			MAReportManagerFactory.getInstance().clearCache();
		}
	}
	
	/**
	 * Ends the logon in three stages, each still running when the one before fails: release the
	 * user's cache usage and one-time logon, discard the session, then clear the cookie cutter.
	 * Errors are logged and never thrown.
	 */
	protected void closeUserSession(MAUser mauser, String ciJavaSessionHolderId)
	{
		try
		{
			try
			{
				List<String> artefactsInCache = new ArrayList<String>();
				// The key comes from the credentials saved at logon, so it matches the key used
				// when the user was cached.
				String key = getUserArtefactKey( getCredentials() );
				artefactsInCache.add( key );
				// Errors from this step are logged, and the session is still discarded in finally.
				decrementUsageCountAndCloseAnyOneTimeLogOn( artefactsInCache, mauser );
				
			}
			catch(MarketingExceptionHolder e)
			{
				MarketingIntegrationHelper.logException(e);
			}
			catch(Exception e)
			{
				MarketingIntegrationHelper.logException(e);
			}
		}
		finally
		{
			try
			{
				// Uses the id passed in, not the field, and then clears the field.
				CIJavaSessionsHolder.discardSession( ciJavaSessionHolderId );
				setCiJavaSessionHolderId( null );
			} catch (Exception e)
			{
				MarketingIntegrationHelper.logException(e);
			}
			finally 
			{
				// Always the last action, so the thread's cookie cutter is released even when
				// discarding the session failed.
				MarketingIntegrationHelper.clearCookieCutter(_cookieCutterKey);
			}
		}
			
	}

	/**
	 * Returns every business context visible to the user in natural order; a null user gives an
	 * empty list.
	 */
	protected List<BusinessContextConciseInfoDO> getBusinessContextsConcise(MAUser mauser) throws MarketingExceptionHolder
	{
	    List<BusinessContextConciseInfoDO> contexts = new ArrayList<BusinessContextConciseInfoDO>();
	    if (mauser != null)
	    {
	        try
	        {
	            // The interface is cached per instance by getBusinessContextInterface.
	            contexts = getBusinessContextInterface(mauser).getAllConcise(mauser.getSessionId());
	            // Sorts in place using the element type's natural ordering.
	            Collections.sort(contexts);
	        }
	        catch (MarketingExceptionHolder e) {
	            // Already converted and logged, so it is rethrown unchanged; any other exception
	            // is converted through the helper.
	            throw e;
	        }
	        catch (Exception e)
	        {
	            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
	        }
	    }
	    return contexts;
	}
	
	/**
	 * If creating the interface fails, the error is thrown as a MarketingExceptionHolder and the
	 * field stays null. A later call tries again.
	 */
	private BusinessContextInterface getBusinessContextInterface(MAUser mauser)
	        throws MarketingExceptionHolder
	{
	    // Created on first use and reused for the life of the instance.
	    if (_businessContextsMgr == null)
	    {
	        try
	        {
	            _businessContextsMgr = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(mauser);
	        }
	        catch (Exception e)
	        {
	            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
	        }
	    }
	    return _businessContextsMgr;
	}

	/**
	 * Finds a campaign or communication definition by name and, optionally, by folder relative to
	 * the context root, then loads it in full. A null folder matches any folder, and the first
	 * match in list order wins.
	 */
	protected DefinitionDO getDefinition(MAUser mauser,
			String strDefinitionName, String strDefinitionFolder,
			String businessContextName, boolean isCampaignDefinition) throws MarketingExceptionHolder
	{
		String defId = null;
		SID sid = mauser.getSessionId();
		String errorTxtResource = null;
		// The root path converts each definition's folder to the relative form the caller used.
		String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
		try
		{
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mauser);
			List defs = null;
			// The flag selects both the list to search and the error resource used when nothing
			// matches.
			if (isCampaignDefinition)
			{
				errorTxtResource = "Validation.CampaignDefinitionNotFound.fmt";
				defs = maConfig.getCampaignDefinitionsConciseInfo(sid, null);
			}
			else
			{
				errorTxtResource = "Validation.CommunicationDefinitionNotFound.fmt";
				defs = maConfig.getCommunicationDefinitionsConciseInfo(sid);
			}
			
			// Every entry is cast to CIConciseInfoDO and then to the concrete concise type to read
			// its folder.
			for (int i = 0; i < defs.size(); i++)
			{
				CIConciseInfoDO cddo = (CIConciseInfoDO) defs.get(i);
				String cddoname = cddo.getName();
				FolderDO folderDO = null;
				if (isCampaignDefinition)
				{
					folderDO = ((CampaignDefinitionConciseInfoDO)cddo).getFolder();
				}
				else
				{
					folderDO = ((CommunicationDefinitionConciseInfoDO)cddo).getFolder();
				}
				// The relative path is compared with strDefinitionFolder exactly, so case and
				// separators must match.
				String folderPath = MarketingIntegrationHelper.getFolderPathAboveRoot(folderDO, bcRootDataFolderPath);
				// A null strDefinitionFolder matches a definition with this name in any folder.
				if (cddoname.equals(strDefinitionName) && (folderPath.equals(strDefinitionFolder) || (null == strDefinitionFolder)))
				{
					defId = cddo.getId();
					break;
				}
			}
			// The error names the definition only, not the folder.
			if (defId == null)
			{
				Object[] args = new Object[]
				{
					strDefinitionName
				};
				String errorTxt = MarketingIntegrationResources.getResource(errorTxtResource, args);
				UserException ae = new UserException(errorTxt);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
				throw meh;
			}
			
			DefinitionDO selectedDef = null;
			if (isCampaignDefinition)
			{
				// Both loads pass true, like getCampaignDefinition, and the result is returned as
				// the shared DefinitionDO type.
				selectedDef = (DefinitionDO) maConfig.loadCampaignDefinition(sid, defId, true);
			}
			else
			{
				selectedDef = (DefinitionDO) maConfig.loadCommunicationDefinition(sid, defId, true);
			}
			return selectedDef;
		}
		catch (RemoteException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (ApplicationException e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}

	protected String getCiJavaSessionHolderId() 
	{
		return _ciJavaSessionHolderId;
	}

	protected void setCiJavaSessionHolderId(String ciJavaSessionHolderId) 
	{
		this._ciJavaSessionHolderId = ciJavaSessionHolderId;
	}

	/**
	 * Updates one custom detail in the prompt values of the communication's definition and writes
	 * those prompt values back. Returns false when there is no communication, definition or prompt
	 * values.
	 */
	protected boolean updateCustomDetail(CommunicationDO communicationDO, Locale locale, MAUser mauser, String fieldLabel, String columnName, boolean exactMatch, boolean exceptionOnNoMatch, int fieldType, List<ValueLabelType> values )
	        throws MarketingExceptionHolder
	{
		boolean changed = false;
		if (communicationDO != null)
		{
			CommunicationDefinitionDO def = communicationDO.getCommunicationDefinition();
			if (def != null)
			{
				PromptValuesInterface pvi = def.getPromptValues();
				if ( pvi != null )
				{
					// The result is ORed in, so it reports whether the value changed.
					changed |= updateCustomDetail(locale, mauser, pvi, fieldLabel, columnName, exactMatch, exceptionOnNoMatch, fieldType, values);
					// The prompt values are set back on the definition after the update.
					def.setPromptValues( pvi );
				}
			}
		}
		return changed;
	}
	
	/**
	 * Finds the field by label or column name in the prompt values and sets each given value and
	 * label on it. Returns true when any set call reports a change; an empty value list changes
	 * nothing.
	 */
	protected boolean updateCustomDetail(Locale locale,  MAUser mauser, PromptValuesInterface pvi,  String fieldLabel, String columnName, boolean exactMatch, boolean exceptionOnNoMatch, int fieldType, List<ValueLabelType> values ) throws MarketingExceptionHolder  
	{
		
		boolean changed = false;
		
		try 
		{
			// A null locale falls back to getLocale.
			if (locale == null)
			{
				locale = getLocale();
			}
	
			if ( pvi != null && values != null && values.size() > 0)
			{
				SID sid = mauser.getSessionId();
				MAConfigInterface config = getMAConfig( mauser );
				// exactMatch and exceptionOnNoMatch are passed to PromptHelper to control how
				// strictly the field is matched and whether a miss throws.
				CustomDetailInfo customDetailInfo = PromptHelper.makeCustomDetailInfo(locale, sid, config, pvi, exactMatch, exceptionOnNoMatch, fieldLabel, columnName );
				for ( ValueLabelType valueLabelType: values )
				{
				    String value = valueLabelType.getValue();
				    String label = valueLabelType.getLabel();
					// Values are applied in order; changed stays true once any value changed
					// something.
					changed |= PromptHelper.setValue(customDetailInfo, value, label );
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including a field that could not be found, is converted through the
			// helper.
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		}
		return changed;
	}
	
	/**
	 * Applies custom details to the first custom detail page of the campaign's definition and
	 * writes the page values back. Returns false when the campaign, the details, the definition or
	 * the page is missing.
	 */
	protected boolean updateCustomDetails(CampaignDO campaignDO, MAUser mauser, List<CustomDetails> customDetails ) throws MarketingExceptionHolder
	{
		boolean changed = false;
		
		if ((campaignDO != null) && (customDetails != null) && (customDetails.size() > 0))
		{
		    CampaignDefinitionDO def = campaignDO.getDefinition();
		    Locale locale = getLocale();
		    if (def != null)
		    {
		    	// Only page 1 is updated; details for fields on other pages have no effect here.
		    	int pageNumber = 1;
		        List customDetailPages = def.getCustomDetailPages();
		        // A definition without pages, or a first page of another class, leaves everything
		        // unchanged.
		        if (customDetailPages != null && customDetailPages.size() >= pageNumber)
		        {
		            Object pageObj = customDetailPages.get(pageNumber - 1);
		            if (pageObj instanceof CustomDetailPageDO)
		            {
		                CustomDetailPageDO page = (CustomDetailPageDO) pageObj;
		                PromptValuesInterface pvi = page.getValues();
		    			for (CustomDetails customDetail : customDetails)
		    			{
		    				String columnName = customDetail.getCustomFieldColumnName();
		    				String fieldLabel = customDetail.getCustomFieldName();
		    				// A detail without a type is treated as type 2, the string type.
		    				int fieldType = 2;
		    				BigInteger bift = customDetail.getCustomFieldType();
		    				if (bift != null)
		    				{
		    					fieldType = bift.intValue();
		    				}
		    				List<ValueLabelType> values = customDetail.getCustomFieldValue();
		    				// Matching is not exact, and a field that cannot be found raises an
		    				// error.
		    				changed |= updateCustomDetail(locale, mauser, pvi, fieldLabel, columnName, false, true, fieldType, values); 
		    			}
	                    // The page receives the prompt values after all details were applied.
	                    page.setValues((PromptValues)pvi);
	
		            }
		        }
		    }
		}
		return changed;
	}
	
	/**
	 * Converts CustomDetailUpdate entries into CustomDetails, copying the field name and all
	 * values, then applies them to the communication. No column name is copied, so fields are
	 * matched by label only.
	 */
	protected boolean updateCustomDetails(List<CustomDetailUpdate> customDetailUpdates, CommunicationDO communicationDO, MAUser mauser ) throws MarketingExceptionHolder
	{
		boolean changed = false;
		
		if ((customDetailUpdates != null))
		{
			// A null update list returns false; an empty one builds an empty list and the overload
			// below then changes nothing.
			List<CustomDetails> customDetails = new ArrayList<CustomDetails>();
			for (CustomDetailUpdate customDetailUpdate : customDetailUpdates)
			{
				CustomDetails customDetail = new CustomDetails();
				customDetails.add( customDetail );
				// The new CustomDetails is added to the list first and then filled.
				customDetail.setCustomFieldName( customDetailUpdate.getCustomFieldName() );
				customDetail.setCustomFieldType( customDetail.getCustomFieldType() );
				List<ValueLabelType> values = customDetailUpdate.getCustomFieldValue();
				if ( values != null)
				{
					for ( ValueLabelType value: values )
					{
						customDetail.getCustomFieldValue().add( value );
					}
				}
			}
			// The result reports whether any value on the communication changed.
			changed |= updateCustomDetails(communicationDO, mauser, customDetails);
		}
		return changed;
	}

	/**
	 * Applies each custom detail to the communication's definition; type defaults to 2, matching
	 * is not exact, and a missing field raises an error.
	 */
	protected boolean updateCustomDetails(CommunicationDO communicationDO, MAUser mauser, List<CustomDetails> customDetails ) throws MarketingExceptionHolder
	{
		
		boolean changed = false;
		
		if ((communicationDO != null) && (customDetails != null) && (customDetails.size() > 0))
		{
			for (CustomDetails customDetail : customDetails)
			{
				String columnName = customDetail.getCustomFieldColumnName();
				String fieldLabel = customDetail.getCustomFieldName();
				int fieldType = 2;
				BigInteger bift = customDetail.getCustomFieldType();
				if (bift != null)
				{
					fieldType = bift.intValue();
				}
				List<ValueLabelType> values = customDetail.getCustomFieldValue();
				// The locale is read again for each detail through getLocale.
				Locale locale = getLocale();
				changed |= updateCustomDetail(communicationDO, locale, mauser, fieldLabel, columnName, false, true, fieldType, values); 
			}
		}
		return changed;
	}

	/**
	 * Returns the JVM default locale; every null-locale fallback in this class goes through here,
	 * so a subclass can override it.
	 */
	protected Locale getLocale()
	{
		return Locale.getDefault();
	}

}
