package com.ralnoro.analytics.crm.webservices.integration.client;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.CIJavaSessionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.CIJavaSessionsHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ContextHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.server.callback.UsernameAndPassword;
import com.ralnoro.analytics.crm.webservices.integration.server.callback.UsernameAndPasswordHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupProxyFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.Artefact;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;
import java.awt.Point;
import java.util.Iterator;
import org.springframework.context.ApplicationContext;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefTreatment;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.ma.client.CustomDetailListValueWrapper;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetailUpdate;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.models.Hyperlink;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.uiconfig.UIConfigurationInterface;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignScheduleSettingType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CloseCampaignAndDiagramInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CloseCampaignAndDiagram;
import com.ralnoro.analytics.crm.webservices.integration.client.services.Scheduler;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefTreatmentInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationCountInfoType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationForeignKeyType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignBriefTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignBriefTreatmentInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCommunicationCountInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCommunicationCountInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MktCellCountInfoType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MktForeignKeyType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreatmentForeignKeyType;
import java.util.Collections;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusTransitionEnum;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsFactory;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerFactory;
import com.ralnoro.analytics.crm.prefs.client.UserPreferencesFactory;
import com.ralnoro.analytics.crm.report.client.MAReportManagerFactory;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import java.util.Date;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignGroupType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TargetNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CreateCampaignOperation;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetailsGroupToAdd;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.util.client.CustomDetailInfo;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CellCommunicationPackageType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.HoldoutType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MarketingCellType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.LocaleHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CreateTreatmentOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.HoldoutTypeWrapper;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdateTreatmentOperation;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import java.util.Locale;

public class MarketingIntegrationBaseStory {

	/**
	 * Each manager field below starts null and is filled by its getter on first use, with the
	 * MAUser passed to that call. Later calls on the same instance return the stored object
	 * whatever user they pass, and nothing in this class resets these fields; clearCaches only
	 * empties the factories. If creation fails the field stays null, so the next call tries again.
	 * Several methods skip these fields and ask their factory directly on every call.
	 */
	private FlowManagerInterface _flowMgr = null;
	private CampaignManagerInterface _campMgr = null;
	private ExportManagerInterface _exportMgr = null;
	private MAConfigInterface _maconfig = null;
	private BusinessContextInterface _businessContextsMgr = null;
	private CampaignGroupServiceInterface _campaignGroupService = null;
	private CampaignGroupProxy _campaignGroupProxy = null;
	private FieldInfoGroupInterface _fieldInfoGroupInterface = null;
	/**
	 * Sorted node types of the flow node definitions, filled once by getAllNodeTypes and reused
	 * for every later node search on this instance.
	 */
	private int[] _nodeTypes = null;
	protected final String COMMUNICATION_SUFFIX = "Communication";
	private final boolean USE_NULL_FOR_MINUS_ONE_COUNT = true;
	
	/**
	 * Fixed density passed to logMethodEntry and logMethodExit. Those helpers log only when the
	 * density is at least 5, so with this value the entry and exit traces of getCampaignDefinition
	 * are always written at trace level.
	 */
	private final int LOGDENSITY = 5;

	private static final Logger _log = Logger.getLogger(MarketingIntegrationBaseStory.class.getName());

	/**
	 * Service name passed to MarketingIntegrationHelper.getApplicationConfigurationSetting in
	 * login when it reads the security model and the configured user.
	 */
	protected static final String CONFIGURATION_SERVICE = "config";
	/**
	 * Filled by login with the name and password of the MAUser returned by the security manager,
	 * not with the values sent in. closeUserSession builds the user artefact key from it, so the
	 * key agrees with the one getUserArtefactKey(mauser) gives for the same user.
	 */
	protected CredentialsType _credentialsInput = new CredentialsType();
	/**
	 * Key returned by initCookieCutter for the thread that logs in. login releases it when no user
	 * was obtained, and closeUserSession releases it at the end of every session.
	 */
	private String _cookieCutterKey = null;
	/**
	 * Id of the per-user CIJavaSessionHolder created in login. Closing the one-time logon uses it,
	 * and closeUserSession sets it back to null after discarding that session.
	 */
	private String _ciJavaSessionHolderId = null;
	/**
	 * Licence flags are filled together by checkLicenses. Once _licensesChecked is true they are
	 * never queried again for this instance, so a licence change is only seen by a new instance.
	 */
	private boolean _licensesChecked = false;
	private boolean _rdtmLicensed = false;
	private boolean _maLicensed = false;
	/**
	 * Credentials of the last login on this instance; either may be null. login stores whatever it
	 * used before any configuration lookup or password generation, and falls back to them when the
	 * thread supplied neither a user name nor a password.
	 * setUserNameAndPasswordFromPreviousSession copies them between instances.
	 */
	private String _userNameFromPreviousSession = null;
	private String _passwordFromPreviousSession = null;


	/**
	 * Internal application login method. The method returns a logged in instance of the user.
	 * 
	 * @throws MarketingExceptionHolder
	 */
	protected MAUser login() throws MarketingExceptionHolder {
		// mauser stays null until the security manager returns a user. The finally block relies on
		// that to decide whether the cookie cutter must be released.
		MAUser mauser = null;
		String username = null;
		String password = null;
		try {
			
			// Clear anything which may be lying around
			clearCaches();
			
			// The factory caches were emptied just before this, so the service objects created
			// during this login start fresh. The cookie cutter key is kept in a field because it
			// must be released either in the finally block below or later in closeUserSession.
			_cookieCutterKey = MarketingIntegrationHelper.initCookieCutter(Thread.currentThread());
			
			// See if there is a user and password available for the current thread
			UsernameAndPassword userAndPassword = UsernameAndPasswordHolder.getUserAndPassword();
			// The holder may carry one value, both or neither. A missing holder leaves both values
			// null, which leads to the fallback below.
			if (null != userAndPassword ) {
				username = userAndPassword.getUsername();
				password = userAndPassword.getPassword();
			}

			// If no username and password were supplied, use those from the previous session
			if (username == null && password == null) {
				// The fallback applies only when both values are null. A user name sent without a
				// password keeps its name and gets a generated password further down. A password
				// sent without a user name keeps the password and goes through the security model
				// check for its name.
				username = getUserNameFromPreviousSession();
				password = getPasswordFromPreviousSession();
			}
			
			// Store the values used
			setUserNameFromPreviousSession(username);
			// These values are stored before the configuration lookup and password generation. A
			// later login on this instance with no thread credentials therefore repeats those
			// steps rather than reusing a generated password. The holder is emptied afterwards, so
			// thread credentials serve a single login.
			setPasswordFromPreviousSession(password);
			
			// Clear the holder
			UsernameAndPasswordHolder.removeUserAndPassword();
			
			// If there was no username, retrieve it from configuration values
			String configuredUserName = null;
			// Without a user name, the security model setting decides what happens. A setting of 2
			// makes the user configured in the Security.User setting the login name. A missing
			// setting or 1 means the caller had to send credentials, so it fails. Any other value
			// is rejected as an invalid model.
			if (null == username) {
				MarketingIntegrationLog.logInfo("Validating security model");
				String serviceName = CONFIGURATION_SERVICE;
				String softwareComponentName = "Marketing Automation Integration Services";
				String settingName = MarketingIntegrationResources.getResource("Security.SecurityModel.txt");
				
				String securityModel = MarketingIntegrationHelper.getApplicationConfigurationSetting(serviceName, softwareComponentName, settingName);

				if (null == securityModel || securityModel.equalsIgnoreCase("1")) {
					// username and password are required
					throw MarketingIntegrationHelper.getMarketingExceptionHolder("Validation.Security.UsernameAndPasswordRequired.txt");
				} else if (securityModel.equalsIgnoreCase("2")) {
					MarketingIntegrationLog.logInfo("Security model is 2");
					// username is used to generate the password
					settingName = MarketingIntegrationResources.getResource("Security.User.txt");

					configuredUserName = MarketingIntegrationHelper.getApplicationConfigurationSetting(serviceName, softwareComponentName, settingName);

					// An empty configured user is rejected the same way as a missing one, so model
					// 2 always ends with a non-empty user name.
					if (null == configuredUserName || configuredUserName.equals("")) {
						throw MarketingIntegrationHelper.getMarketingExceptionHolder("Validation.Security.ConfiguredUsernameRequired.txt");
					} else {
						username = configuredUserName;
					}
				} else {
					// invalid security model
					throw MarketingIntegrationHelper.getMarketingExceptionHolder("Validation.Security.InvalidSecurityModel.txt");
				}
			}

			// If there was no password, generate it
			if (null == password) {
				// A missing password is generated by the auth server of the securedLocalUser bean
				// for the chosen user name. Both the user name and the password are then taken
				// from the returned identity, so the principal it reports replaces the name chosen
				// above.
				String beanName = "securedLocalUser";
				UserContextInterface securedLocalUser = (UserContextInterface) ContextHolder.getBean(beanName);

				UserIdentityInterface ii = securedLocalUser.getAuthServer().generatePassword(username);
				String iiUsername = (String) ii.getPrincipal();
				String iiPassword = (String) ii.getCredential();

				username = iiUsername;
				password = iiPassword;
			}

			// Get a new user-specific CIJavaSessionHolder
			CIJavaSessionHolder holder = CIJavaSessionsHolder.getNewCIJavaSession(username, password);

			// Validate that something was returned
			if (holder == null) {
				// A null holder means no session could be made for these credentials. The error
				// text carries the user name but not the password.
				String errMsg = "Failed to recover CIJavaSessionHolder for username " + username;
				MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(errMsg);
			}

			// Retrieve the user-specific CI Java Session Id
			_ciJavaSessionHolderId = holder.getId();

			// The security manager is fetched only after the session holder exists. The MAUser it
			// returns, rather than the credentials sent in, is what this method returns and what
			// fills _credentialsInput.
			SecurityManagerInterface smi = null;

			smi = SecurityManagerFactory.getInstance().getSecurityManager();
			mauser = smi.getMAUser();

			// Label for the log line: the user id when set, otherwise the user name.
			String user = mauser.getUserId() == null ? mauser.getUserName() : mauser.getUserId();

			// login successful - copy user name and password to credentials input
			_credentialsInput.setUserName(mauser.getUserName());
			_credentialsInput.setPassword(mauser.getPassword());

			// Checks the licence for the base product; checkLicenses caches the result for this
			// instance. mauser is already set when this runs, so a licence failure is thrown
			// without the finally block releasing the cookie cutter.
			validateHasMA(mauser);
			
			MarketingIntegrationLog.logInfo("User " + user + "  logon successful");

		} catch (ServiceException e) {
			// Each checked failure type is handled the same way: it is wrapped, logged with its
			// stack trace by getMarketingExceptionHolder, and thrown. The last catch also covers
			// runtime exceptions.
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (Exception e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} finally {
			// The cookie cutter is released here on any failure that happens before a user was
			// obtained. On success it stays set until closeUserSession.
			if (mauser == null) {
				MarketingIntegrationHelper.clearCookieCutter(_cookieCutterKey);
			}
		}

		return mauser;
	}

	protected CredentialsType getCredentials() {
		return _credentialsInput;
	}
	
	private boolean missingCredentials(CredentialsType credentialsInput) {
		boolean bRet =  credentialsInput == null || credentialsInput.getUserName() == null || credentialsInput.getUserName().equals("")
				|| credentialsInput.getPassword() == null
				|| credentialsInput.getPassword().equals("");
		return bRet;

	}
	
	/**
	 * Logs in and moves the user to the named business context. A failed login propagates
	 * unchanged. A failed switch undoes the login by releasing the user's artefact cache entry and
	 * closing the one-time logon, then rethrows the original error, so callers need no cleanup on
	 * failure.
	 */
	protected MAUser loginAndSwitchBusinessContextByName(String businessContextName) throws MarketingExceptionHolder {
        MAUser mauser = null;
        mauser = login();

        try {
            // Switch Business Context
            switchBusinessContextByName(mauser, businessContextName);
        }
        catch (MarketingExceptionHolder meh) {          
            // Switch Business Context failed, so clean up immediately:
            // release this user's entry in the Artefact Cache
            try {
                // The key is built from the user name and scrambled password held in mauser, the
                // form used for user entries in the cache. Errors while decrementing are ignored
                // so that closing the logon below still runs.
                List<String> artefactsInCache = new ArrayList<String>();
                String key = getUserArtefactKey(mauser);
                artefactsInCache.add(key);
                ArtefactCache.decrementUsageCount(artefactsInCache);
            }
            catch (Exception e) {
            }

            // Close the onetime login
            MarketingIntegrationHelper.closeAnyOneTimeLogOn(mauser, _ciJavaSessionHolderId);

            // Rethrow the exception caught
            throw meh;
        }
        return mauser;
    }


    protected MarketingExceptionHolder getMarketingExceptionHolder(String resource) {
        return getMarketingExceptionHolder(resource, null);
    }

    /**
     * Turns a resource key into a holder. The text is looked up with arguments when args is
     * non-null and without them otherwise, wrapped in a UserException, converted by the helper,
     * and written to the log with its stack trace. The holder is returned, not thrown.
     */
    protected MarketingExceptionHolder getMarketingExceptionHolder(String resource, Object[] args) {
        String errorTxt = null;
        if (null != args) {
            errorTxt = MarketingIntegrationResources.getResource(resource, args);
        }
        else {
            errorTxt = MarketingIntegrationResources.getResource(resource);
        }
        UserException e = new UserException(errorTxt);
        MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(e);
        logError(meh);
        return meh;
    }

    /**
     * Converts any exception through the helper and logs it; the caller throws the result. Because
     * of this logging, each failure routed through here appears once in the error log, followed by
     * its stack trace at info level.
     */
    protected MarketingExceptionHolder getMarketingExceptionHolder(Exception e) {
        MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(e);
        logError(meh);
        return meh;
    }

    /**
     * Same conversion and logging as getMarketingExceptionHolder(Exception), but throws at once. A
     * caller that invokes this and then returns a value never reaches its return on failure.
     */
    protected void throwMarketingException(Exception e) throws MarketingExceptionHolder {
        MarketingExceptionHolder meh = getMarketingExceptionHolder(e);

        throw meh;
    }


    /**
     * Unlike the other holder factories here, the problem-report form does not log the holder it
     * returns.
     */
    protected MarketingExceptionHolder getMarketingExceptionHolder(ProblemReport pr) {
        return MarketingIntegrationHelper.getMarketingExceptionHolder(pr);
    }



    
    /**
     * Normalises a folder given relative to the business context root and turns it into a
     * FolderDO. Control characters anywhere in the text are removed and surrounding spaces are
     * trimmed. A path that already starts with the root is rejected, because the root is always
     * added here. With root Root, for example, Sub\A gives Root\Sub\A, null or "" gives Root, and
     * Root\Sub fails with a hint naming Sub.
     */
    protected FolderDO processFolderParameter(String folderPath, String rootDataFolderPath) throws MarketingExceptionHolder {
        String originalFolderPath = folderPath;
        
        // Remove control characters and surrounding spaces from the folder path
        if (null != folderPath) {
            folderPath = folderPath.replaceAll("\\p{Cntrl}", "");
            folderPath = folderPath.trim();
        }

        // The change is only logged, at debug level, so callers are not told that the path was
        // altered.
        if (null != originalFolderPath && !originalFolderPath.equals(folderPath)) {
            MarketingIntegrationLog.logDebug("Control or space characters removed from folderPath");
        }
        
        String fullFolderPath = null;
        // The startsWith test is case-sensitive. When the path equals the root, the message has no
        // hint. Otherwise the hint is the text after the root and one separator character, so
        // Root\Camps suggests Camps.
        if (null != folderPath && folderPath.startsWith(rootDataFolderPath)) {
            String errorTxt = null;
            if (folderPath.equalsIgnoreCase(rootDataFolderPath)) {
                Object[] args = {folderPath};
                errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidFolderParameterNoHint.fmt", args);
            }
            else {
                String remainingPath = folderPath.substring(rootDataFolderPath.length() + 1);
                Object[] args = {folderPath, remainingPath};
                errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidFolderParameter.fmt", args);
            }
            UserException e = new UserException(errorTxt);
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        // A single backslash joins the root and the relative path. No existence check is made
        // here; validateFolderExists does that.
        fullFolderPath = (null != folderPath && !folderPath.equals("")) ? rootDataFolderPath + "\\" + folderPath : rootDataFolderPath;
        FolderDO folderDO = new FolderDO(fullFolderPath);
        return folderDO;
    }
    
    
    
	/**
	 * Switches the session of mauser to another business context through the security manager.
	 * Only the new business context is copied into the given MAUser, so callers keep using the
	 * same user object with its session id unchanged.
	 */
	protected void switchBusinessContextByName(MAUser mauser, String businessContextName) throws MarketingExceptionHolder {
		try {
			SID sid = mauser.getSessionId();
			SecurityManagerInterface secMgr = null;

			secMgr = SecurityManagerFactory.getInstance().getSecurityManager();

			MAUser newUser = secMgr.switchBusinessContextByName(sid, businessContextName);
			mauser.setBusinessContext(newUser.getBusinessContext());

		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			throw getMarketingExceptionHolder(e);
		}
	}

	
	
	protected CampaignInterface createCampaignFromDefinition(MAUser mauser, CampaignDefinitionDO selectedDef, FolderDO folderDO, String campaignName) throws MarketingExceptionHolder {
		CampaignInterface campaign;
		SID sid = mauser.getSessionId();
		try {

			// For an approval definition with a non-null approver list, at least one approver must
			// have edit rights; a null list skips this check. The loop does not stop at the first
			// editor, but the outcome is the same.
			if (selectedDef.isApprovalCampaign() && selectedDef.getApprovers() != null) {
				// if this is for an approval campaign, the campaign def must have at least one approver with edit permissions
				boolean foundApprover = false;
				List<UserAndGroupDO> approvers = selectedDef.getApprovers();
				for (UserAndGroupDO ugdo : approvers) {
					if (ugdo.getEdit()) {
						foundApprover = true;
					}
				}
				if(!foundApprover) {
					String strCampaignDefinitionName = selectedDef.getName();
					Object[] args = {strCampaignDefinitionName};
					String errorTxt = MarketingIntegrationResources.getResource("Validation.CreateCampaign.CampaignDefinitionMustHaveAnApprover.fmt", args);
					UserException ae = new UserException(errorTxt);
					MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
					throw meh;
				}
			}


			// Fetches a campaign manager for this call rather than using the cached one. The new
			// campaign gets the folder, the given name when there is one, and the automatic layout
			// flag, and these are written back with updateCampRefData. Nothing here saves the
			// campaign; doSave does that.
			CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(mauser);			
			campaign = campMgr.createCampaign(sid, selectedDef);

			CampaignDO campRefData = campaign.getCampRefData();
			campRefData.setFolder(folderDO);
			if (null != campaignName) {
				campRefData.setName(campaignName);
			}
			campRefData.setAutomaticLayoutNeeded(true);
			campaign.updateCampRefData(campRefData);
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		return campaign;
	}

	
	protected CampaignDefinitionDO getCampaignDefinition(MAUser mauser,  String strCampaignDefinition, String strCampaignDefinitionFolder) throws MarketingExceptionHolder {
		// Finds a campaign definition by exact, case-sensitive name among all definitions the user
		// can see, and loads it in full. The loop does not stop on a match, so when several
		// definitions share the name the last one in the list is loaded. If none matches,
		// Validation.CampaignDefinitionNotFound is thrown with the name.
		logMethodEntry(LOGDENSITY);
        SID sid = mauser.getSessionId();
        String campDefId = null;
        String strFolder = "";
        CampaignDefinitionDO selectedDef;
        try {
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mauser);
		
			List<CampaignDefinitionConciseInfoDO> campdefs = maConfig.getCampaignDefinitionsConciseInfo(sid, null);
		
			for (int i = 0; i < campdefs.size(); i++) {
			    CampaignDefinitionConciseInfoDO cddo = campdefs.get(i);
			    String cddoname = cddo.getName();
			    if (cddoname.equals(strCampaignDefinition)) {
			    	campDefId = cddo.getId();
			    	
			    }
			}
			if (campDefId == null) {
				Object[] args = {strCampaignDefinition};
				String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignDefinitionNotFound.fmt", args);
				UserException ae = new UserException(errorTxt);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
				throw meh;
			}
			selectedDef = maConfig.loadCampaignDefinition(sid, campDefId, true);
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		logMethodExit(LOGDENSITY);
	
		return selectedDef;
	}

	
    
	protected boolean validateFolderExists(MAUser mauser, FolderDO folder, boolean throwException) throws MarketingExceptionHolder {
        // Checks the full path of a FolderDO that is already built. With throwException false, a
        // missing folder is reported only through the return value. With true, FOLDER_NOT_FOUND is
        // thrown with the full path. Service failures other than the not-found code are converted
        // and thrown in both cases.
        String fullPathName = folder.getFullPathName();

        try {
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mauser);

            boolean folderExists;
            
            try {
                // A missing folder may be reported as a REPORT_FOLDER_NOT_FOUND
                // exception instead of a false return value; treat that
                // exception as 'not found'.
                folderExists = config.validateRepositoryFolder(mauser.getSessionId(), fullPathName);
            }
            catch (ApplicationException e)
            {
                if (e.getErrorCode().equals(ErrorCode.REPORT_FOLDER_NOT_FOUND)) {
                    folderExists = false;
                }
                else {
                    // Rethrown here and caught by the outer handler below, which converts it into
                    // a holder.
                    throw e;    // something else went wrong - rethrow
                }
            }
            
            if (!folderExists && throwException) {
                Serializable[] args = {fullPathName};
                UserException e = new UserException(ErrorCode.FOLDER_NOT_FOUND, args);
                throw getMarketingExceptionHolder(e);
            }
            return folderExists;
        } catch (RemoteException e) {
            throw getMarketingExceptionHolder(e);
        } catch (ApplicationException e) {
            throw getMarketingExceptionHolder(e);
        }
    }
	
	public boolean validateFolderExists(MAUser mauser, String businessContextName, String folder, boolean throwException) throws MarketingExceptionHolder {
        // Resolves the folder against the named context's root with processFolderParameter first,
        // so a path that already includes the root fails before any existence check.
        String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
        FolderDO folderDO = processFolderParameter(folder, bcRootDataFolderPath); 

        boolean campaignGroupFolderExists = validateFolderExists(mauser, folderDO, throwException);
        return campaignGroupFolderExists;
    }
	
	
	protected void validateBusinessContextName(String businessContextName) throws MarketingExceptionHolder {
        // Fails when the name is null or empty; blank text such as a single space passes.
        validateMandatoryParameter(businessContextName, "BusinessContextName");
    }
    
    protected ProblemReport validateCredentials(CredentialsType credentialsInput) throws MarketingExceptionHolder {

        ProblemReport problems = null;
      
        return problems;
    }

    protected void validateIsValidCIName(String name, String parameterName) throws MarketingExceptionHolder {
        // The name is checked by CINameValidatorImpl. On failure the message names the parameter,
        // not the rejected value.
        CINameValidator val = new CINameValidatorImpl();
        boolean rval = val.isValidCIName(name);
        
        if (!rval) {
            Object[] args = {parameterName};
            String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidNameParameter.fmt", args);
            UserException e = new UserException(errorTxt);
            throw getMarketingExceptionHolder(e);
        }
        
        return;
 
    }

    /**
     * Null or an empty list fails; a list holding only null or blank entries passes.
     */
    protected void validateMandatoryParameter(List mandatoryParameter, String parameterName) throws MarketingExceptionHolder {
        if (null != mandatoryParameter && mandatoryParameter.size() != 0) {
            return;
        }
        Object[] args = {parameterName};
        String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args);
        UserException e = new UserException(errorTxt);
        throw getMarketingExceptionHolder(e);
    }
    
    /**
     * Null or "" fails; text made only of whitespace passes this form.
     */
    protected void validateMandatoryParameter(String mandatoryParameter, String parameterName) throws MarketingExceptionHolder {
        if (null != mandatoryParameter && !mandatoryParameter.equals("")) {
            return;
        }
        Object[] args = {parameterName};
        String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args);
        UserException e = new UserException(errorTxt);
        throw getMarketingExceptionHolder(e);
    }
    
    /**
     * With allowBlankString set, any non-null text passes, including "", because text that trims
     * to nothing is swapped for a placeholder before the check; only null then fails. Without the
     * flag the plain String rules apply.
     */
    protected void validateMandatoryParameter(String mandatoryParameter, String parameterName, boolean allowBlankString) throws MarketingExceptionHolder {
        if (allowBlankString && mandatoryParameter != null) {
        	if (mandatoryParameter.trim().length() == 0) { 
        		mandatoryParameter = "not empty";
        	}
        }
        validateMandatoryParameter(mandatoryParameter, parameterName);
    }
    
    /**
     * Fails for null and for an object equal to the empty String; any other object passes.
     * validateCreateCustomDetailsData passes a null cast to Object to force this failure.
     */
    protected void validateMandatoryParameter(Object mandatoryParameter, String parameterName) throws MarketingExceptionHolder {
        if (null != mandatoryParameter && !mandatoryParameter.equals("")) {
            return;
        }
        Object[] args = {parameterName};
        String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args);
        UserException e = new UserException(errorTxt);
        throw getMarketingExceptionHolder(e);
    }
    
    /**
     * A Boolean never equals "", so only null fails here, and the message is the boolean-specific
     * one.
     */
    protected void validateMandatoryParameter(Boolean mandatoryParameter, String parameterName) throws MarketingExceptionHolder {
        if (null != mandatoryParameter && !mandatoryParameter.equals("")) {
            return;
        }
        Object[] args = {parameterName};
        String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryBooleanParameter.fmt", args);
        UserException e = new UserException(errorTxt);
        throw getMarketingExceptionHolder(e);
    }
    
    protected String createNode(MAUser mauser, FlowInterface flow, int nodeType, String nodeLabel, String optionalCode, boolean cellAvailableForLinking, int column) throws MarketingExceptionHolder {
        // Convenience form that passes no variable info and no subject.
        return createNode(mauser, flow, nodeType, nodeLabel, optionalCode,  cellAvailableForLinking, column, null, null);
    }
    
    /**
	 * Create new node with specified label and type.
	 * 
	 * @param column - not used
	 */
	protected String createNode(MAUser mauser, FlowInterface flow,
			int nodeType, String nodeLabel, String optionalCode, boolean cellAvailableForLinking,
			int column, VarInfoDO varinfoDO, String subjectId )
			throws MarketingExceptionHolder {
		
		// Creates a node from the node definition the helper finds for nodeType, names it, and
		// writes it back with updateNode. The casts to CellNodeDataDO assume a cell node; any
		// other node data class fails with ClassCastException, which the last catch converts into
		// a holder.
		String nodeId = null;
		
		try {
			NodeDefinitionConciseInfoDO ndNode = MarketingIntegrationHelper
					.getInstance().findNodeDefinition(nodeType, mauser);
			
			NodeDO nodeDO = flow.createAndAddNode(ndNode.getId());
			nodeId = nodeDO.getId();
			
			NodeDataDO nodeDataDO = null;
			nodeDataDO = flow.getNodeData( nodeId );
			nodeDataDO.setNodeName(nodeLabel);
			if (cellAvailableForLinking) {
			    ((CellNodeDataDO)nodeDataDO).setCellAvailableForLinking(true);
			}
			// A node code is set only for node type 10, and only when a non-empty code is given.
			if (nodeType==10 && null != optionalCode && !optionalCode.equals("")) {
			    ((CellNodeDataDO)nodeDataDO).setNodeCode(optionalCode);
			}
			Point coords = null;
			flow.updateNode(nodeDataDO);
	    	
	    
		} catch (ApplicationException e) {
			// A name clash reported by the flow becomes a message naming the label, through
			// replaceCoreError; other application errors keep their own text.
			Object args[] = { nodeLabel, };
			MarketingExceptionHolder meh = replaceCoreError(e,
					ErrorCode.NODE_NAME_IN_USE, args);
			throw meh;
		} catch (RemoteException e) {
			MarketingExceptionHolder meh 
			     = this.getMarketingExceptionHolder(e);
			throw meh;
		} catch (Exception e) {
			MarketingExceptionHolder meh 
			     = this.getMarketingExceptionHolder(e);
			throw meh;
		}
		return nodeId;
	}

    /**
     * Builds the holder in the usual way, which logs the original message, and then replaces the
     * shown text only when the error code equals errorToReplace. The replacement comes from the
     * resource CoreError.<key>.fmt filled with args. For any other code the holder keeps the
     * original text.
     */
    private MarketingExceptionHolder replaceCoreError(
            ApplicationException e, ErrorCode errorToReplace, Object[] args) {
        MarketingExceptionHolder meh 
             = this.getMarketingExceptionHolder(e);
        ErrorCode errorCode = e.getErrorCode();
        if (null!=errorCode && errorCode.equals(errorToReplace)) {
            String key = errorToReplace.getKey();
            String errorTxt 
                 = MarketingIntegrationResources.getResource("CoreError." + key + ".fmt", args);
            meh.getExceptionWithMessage().setExceptionMessage(errorTxt);
        }
        return meh;
    }

	  protected FlowInterface getFlowInterface(MAUser mauser, 
                   String flowId, String flowName, FolderDO folderDO, boolean readOnly)
                              throws MarketingExceptionHolder {
             // Loads a flow by id with the cached flow manager; flowName is used only in the
             // not-found message. A null result raises Validation.DiagramNotFound naming flowName.
             FlowInterface flow = null;
             try {
                 if (null==flow) {
                     FlowManagerInterface flowMgr = getFlowMgr(mauser);
                     flow = flowMgr.loadFlow(mauser.getSessionId(), flowId, folderDO, readOnly);
                 }
                 if (null==flow) {
                     this.throwMarketingException("Validation.DiagramNotFound.fmt",
                                     new Object[] { flowName });
                 }
             } catch (RemoteException e) {
                 MarketingExceptionHolder meh
                      = this.getMarketingExceptionHolder(e);
                 throw meh;
             } catch (ApplicationException e) {
                 MarketingExceptionHolder meh
                      = this.getMarketingExceptionHolder(e);
                 throw meh;
             }
             
                 return flow;
         }

	protected FlowInterface getFlowInterface(CampaignInterface ci)
			throws MarketingExceptionHolder {

		// Returns the flow of a campaign, or null when no campaign is given.
		FlowInterface fi = null;

		if (ci != null) {
			try {
				fi = ci.getFlow();
			} catch (RemoteException e) {
				MarketingExceptionHolder meh 
				 = this.getMarketingExceptionHolder(e);
				throw meh;
			} catch (ApplicationException e) {
				MarketingExceptionHolder meh
				 = this.getMarketingExceptionHolder(e);
				throw meh;
			}
		}

		return fi;
	}

	protected String getFlowIdFromFlowName(MAUser mauser, String flowName,
			FolderDO folderDO, String cellName, Boolean excludePopulation, boolean tryCampaign, boolean tryDiagram)
			throws MarketingExceptionHolder {
        // Defaults the campaign type to selectionCampaign.
        return getFlowIdFromFlowName(mauser, flowName, 
                folderDO, 
                "selectionCampaign", 
                cellName, 
                excludePopulation, 
                tryCampaign, 
                tryDiagram);
	}
	
        protected String getFlowIdFromFlowName(MAUser mauser, String flowName,
                        FolderDO folderDO, String campaignType, String cellName, 
                        Boolean excludePopulation, boolean tryCampaign, boolean tryDiagram)
                        throws MarketingExceptionHolder {
    
                // Looks up a flow id with throwException fixed to true, so a miss always throws.
                // When excludePopulation is set, whatever error occurred, including a type or
                // licence failure, is replaced by a linked-diagram message naming the flow, the
                // inclusion or exclusion word and the cell. When excludePopulation is null the
                // original error is rethrown unchanged.
                String id;
                try {
                	 boolean throwException = true;
                	 campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
                	 validateLicenceForObject(mauser, campaignType);
                     id = getFlowIdFromFlowName(
                                     mauser, flowName, folderDO, 
                                     campaignType, 
                                     tryCampaign, tryDiagram, throwException);
                 } catch (MarketingExceptionHolder e) {
                                 // Put out a message indicating that the linked flow / campaign
                                 // is not valid
                                 if (null == excludePopulation) {
                                 	throw e;
                                 } else {
                                     String inclusionOrExclusion = null;
                                     if (excludePopulation) {
                                             inclusionOrExclusion = MarketingIntegrationResources.getResource(
                                                  "SisterDiagram.Exclusion.txt");
                                     } else {
                                             inclusionOrExclusion = MarketingIntegrationResources.getResource(
                                                              "SisterDiagram.Inclusion.txt");
                                     }
                                     Object[] args = new Object[] { flowName, 
                                                     inclusionOrExclusion, 
                                                     cellName };
                                     String errorTxt = MarketingIntegrationResources.getResource(
                                                     "Validation.InvalidLinkedDiagramParameter.fmt",
                                                     args);
                                     UserException ue = new UserException(errorTxt);
                                     throw this.getMarketingExceptionHolder(ue);
                                 }
                 } catch (RemoteException e) {
                                 MarketingExceptionHolder meh
                                      = this.getMarketingExceptionHolder(e);
                                 throw meh;
                 } catch (ApplicationException e) {
                                 MarketingExceptionHolder meh
                                      = this.getMarketingExceptionHolder(e);
                                 throw meh;
                 }
                 
                 return id;
         }

        /**
         * This method will get the flow id of the campaign name that
         * is passed in
         * 
         * @param flowName
         * @param folderDO
         * @return flow id of the campaign with the specified name and folder
         * @throws ApplicationException
         * @throws RemoteException
         * @throws MarketingExceptionHolder
         */
        public String getFlowIdFromFlowName(MAUser mauser, String flowName,
                        FolderDO folderDO, 
                        boolean tryCampaign, boolean tryDiagram, boolean throwException)
                        throws MarketingExceptionHolder, RemoteException, ApplicationException {
        	  // Defaults the campaign type to selectionCampaign.
        	  return getFlowIdFromFlowName(mauser, flowName, folderDO, "selectionCampaign", tryCampaign, tryDiagram, throwException);
        }
        
        
        
        public String getFlowIdFromFlowName(MAUser mauser, String flowName,
                FolderDO folderDO, String campaignType,
                boolean tryCampaign, boolean tryDiagram, boolean throwException)
                throws MarketingExceptionHolder, RemoteException, ApplicationException {
        	// The validated type is used from here on. Its licence is checked before any search,
        	// so an unlicensed type fails even when the name would have been found.
        	campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
        	validateLicenceForObject(mauser, campaignType);
                // Use the campaign manager to find the flowName in the campaign table
                if (tryCampaign) {
                        // The cached campaign manager lists the campaigns in the folder. The first
                        // entry whose name matches exactly, case-sensitively, and whose campaign
                        // type equals the validated type is returned. A campaign with the right
                        // name but another type is skipped.
                        CampaignManagerInterface campmgr = this.getCampaignMgr(mauser);
                        List<CampaignConciseInfoDO> campaignsConciseInfo = campmgr 
                                        .getCampaignsConciseInfo(mauser.getSessionId(), folderDO,
                                                        null);
                        if (null != campaignsConciseInfo) {
                                Iterator<CampaignConciseInfoDO> campaignsConciseInfoIterator = campaignsConciseInfo
                                                .iterator();
                                while (campaignsConciseInfoIterator.hasNext()) {
                                        CampaignConciseInfoDO ccido = campaignsConciseInfoIterator
                                                        .next();
                                        if (ccido.getName().equals(flowName)) {
                                        	if(campaignType.equals(ccido.getCampaignType())){
                                        		return ccido.getId();
                                        	}
                                        	
                                        }
                                }
                        }
                }

                // The flags choose the not-found message: both set gives
                // Validation.CampaignOrDiagramNotFound, tryCampaign alone gives
                // Validation.CampaignNotFound, and tryCampaign unset gives
                // Validation.DiagramNotFound. With throwException false the caller gets null
                // instead.
                if (throwException) {
                        String resource = null;
                        Object args[] = { flowName };
                        if (tryCampaign) {
                                if (tryDiagram) {
                                        resource = "Validation.CampaignOrDiagramNotFound.fmt";
                                } else {
                                        resource = "Validation.CampaignNotFound.fmt";
                                }
                        } else {
                                resource = "Validation.DiagramNotFound.fmt";
                        }
                        String errorTxt = MarketingIntegrationResources.getResource(resource,
                                        args);
                        UserException e = new UserException(errorTxt);
                        throw this.getMarketingExceptionHolder(e);
                }

                return null;
        }
	
	
	protected FlowManagerInterface getFlowMgr(MAUser mauser) throws MarketingExceptionHolder {

		try {
			if (_flowMgr == null) {
				_flowMgr = FlowManagerFactory.getInstance()
						.getBusinessInterfaceImpl(mauser);
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		}

		return _flowMgr;
	}

	protected MAConfigInterface getMAConfig(MAUser mauser)
			throws MarketingExceptionHolder {

		try {
			if (_maconfig == null) {
				_maconfig = MAConfigFactory.getInstance()
						.getBusinessInterfaceImpl(mauser);
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		}

		return _maconfig;
	}
	
	protected FieldInfoGroupInterface getFieldInfoGroupInterface(MAUser mauser)
	throws MarketingExceptionHolder 
	{
	    try {
	        if (_fieldInfoGroupInterface == null) {
	            _fieldInfoGroupInterface = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(mauser);
	        }
	    } catch (RemoteException e) {
	        MarketingExceptionHolder meh 
	          = this.getMarketingExceptionHolder(e);
	        throw meh;
	    } catch (ApplicationException e) {
	        MarketingExceptionHolder meh 
	          = this.getMarketingExceptionHolder(e);
	        throw meh;
	    }
	    return _fieldInfoGroupInterface;
	}

	protected CampaignManagerInterface getCampaignMgr(MAUser mauser)
			throws MarketingExceptionHolder {

		try {
			if (_campMgr == null) {
				_campMgr = CampaignManagerFactory.getInstance()
						.getBusinessInterfaceImpl(mauser);
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		}

		return _campMgr;
	}

	

	protected ExportManagerInterface getExportMgr(MAUser mauser)
			throws MarketingExceptionHolder {

		try {
			if (_exportMgr == null) {
				_exportMgr = ExportManagerFactory.getInstance()
						.getBusinessInterfaceImpl(mauser);
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh 
			  = this.getMarketingExceptionHolder(e);
			throw meh;
		}

		return _exportMgr;
	}
	
	protected CampaignGroupServiceInterface getCampaignGroupService(
			MAUser mauser) throws MarketingExceptionHolder {
		// Created on first call. Failures are raised through the helper rather than
		// getMarketingExceptionHolder, so this class does not log them.
		if (_campaignGroupService == null) {
			try {
				_campaignGroupService = CampaignGroupServiceFactory
						.getInstance().getBusinessInterfaceImpl(mauser);
			} catch (RemoteException e) {
				MarketingIntegrationHelper
						.throwMarketingExceptionHolder(e);
			} catch (ApplicationException e) {
				MarketingIntegrationHelper
						.throwMarketingExceptionHolder(e);
			}
		}
		return _campaignGroupService;
	}

	/**
	 * @param mauser
	 * @return the  _campaignGroupProxy
	 * @throws MarketingExceptionHolder 
	 */
	protected CampaignGroupProxy getCampaignGroupProxy(MAUser mauser) throws MarketingExceptionHolder {
		// The proxy comes from the application context held by the helper. mauser plays no part,
		// and the proxy is shared by all later calls on this instance.
		if (_campaignGroupProxy == null) {
			ApplicationContext context = MarketingIntegrationHelper.getApplicationContext();
			try {
			    _campaignGroupProxy = CampaignGroupProxyFactory.getInstance(context).getProxy();
			} catch (RemoteException e) {
				MarketingIntegrationHelper
				.throwMarketingExceptionHolder(e);
			} catch (ApplicationException e) {
				MarketingIntegrationHelper
				.throwMarketingExceptionHolder(e);
			}
		}
		return _campaignGroupProxy;
	}
	
	
	 /**
	   *      
	   * Set up the link information for the source flow.
	   * 
	   * @param savedFlow
	   * @param cellName
	   * @throws ApplicationException
	   * @throws MarketingExceptionHolder 
	   */
		protected  NodeConciseInfoDO  createNodeLinkInfo(FlowInterface savedFlow, String cellName) throws ApplicationException, MarketingExceptionHolder
	    { 
	           
	          // Describes a cell of a flow so that another flow can link to it. Returns null when
	          // no node of type 99 has that name, or when the cell is not marked as available for
	          // linking. Throws when the named node's data is not a CellNodeDataDO.
	          try{
	            NodeConciseInfoDO ncido = new NodeConciseInfoDO();
	            FlowInterface flow = savedFlow;
	            String cell = findNodeID( flow, cellName, 99 );
	            if (null == cell){
	            	return null;
	            }
	            // The brief flow data supplies the source campaign id and folder, which the link
	            // needs in addition to the node itself.
	            FlowDO flowDO = savedFlow.getFlowDOBrief();
	            String campaignID = flowDO.getCampaignId();
	            FolderDO folder = flowDO.getFolderDO();
	            
	            
	            NodeDataDO nodeData =  flow.getNodeData( cell );
				CellNodeDataDO cellNodeDataDO = null ;
				try
					{
						cellNodeDataDO = (CellNodeDataDO) nodeData;
					}catch(ClassCastException cce )
					{
						MarketingIntegrationLog.logError("Node " + nodeData.getNodeName() + " in campaign/diagram " + flowDO.getName() + " is not a linkable cell node." );
			           
						 MarketingExceptionHolder meh = getMarketingExceptionHolder(cce);
						 throw meh;
					}
				if(!cellNodeDataDO.isCellAvailableForLinking())
					return null;
				// The node's own name and id are copied from the cell data, not from the cellName
				// argument.
				ncido.setCampaignId(campaignID);
				ncido.setSubjectId(cellNodeDataDO.getSubjectID());
				ncido.setFolderDO(folder);
				ncido.setFlowId(flow.getId()); 
				ncido.setName(cellNodeDataDO.getNodeName());
				ncido.setId(cellNodeDataDO.getNodeId());
				
				return ncido;
			
	         }catch(RemoteException re){
	        	 // Remote failures leave this method as ApplicationException rather than as a
	        	 // holder, which is why both are declared.
	        	 MarketingIntegrationLog.logError("Remote exeception setting up link info:" + re.getMessage() + " Stack trace:" + re.getStackTrace().toString() );
	              throw new ApplicationException("Remote exeception setting up link info:", re );
	         }
	      }
		
	    
	    private String findNodeID( FlowInterface flow, String nodeName ) throws ApplicationException, RemoteException
	    {
	        String id = null;

	     	if (nodeName != null) 
			{
				NodeDataDO nddo = findNodeDataDOByName( flow, nodeName );
	            if( nddo != null )
				{
	                id = nddo.getNodeId();
	            }
	        }
	        return id;
	    }

		/**
		 * Returns the id of the first node of the given type with exactly this name, or null. A
		 * null name returns null without asking the flow.
		 */
		private String findNodeID( FlowInterface flow, String nodeName, int nodeType ) throws ApplicationException, RemoteException
		{

	        String id = null;

	     	if (nodeName != null) 
			{
				NodeDataDO nddo = findNodeDataDOByName( flow, nodeName, nodeType );
	            if( nddo != null )
				{
	                id = nddo.getNodeId();
	            }
	        }
	        return id;
	    }
	    
	    /**
	     * Searches node types 1 to 301 in ascending order, asking the flow once per type, and
	     * returns the first node with exactly this name. A name used in two types is found in the
	     * lower type. A name that does not exist costs 301 list requests.
	     */
	    protected NodeDataDO findNodeDataDOByName( FlowInterface flow, String nodeName )
	                                               throws ApplicationException, RemoteException
	    {
	        NodeDataDO nodeDataDO = null;
	        if (nodeName != null)
	        {
	            for(int nodeType = 1;nodeType<=301;nodeType++)
	            {
	                nodeDataDO = findNodeDataDOByName( flow, nodeName, nodeType );
	                if(nodeDataDO != null)
	                    return nodeDataDO;
	            }
	            
	            //if control came here, then nodeDataDO == null
	            // This means a node with given name could not be found
	            // in this flow.
	        }
	
	        return nodeDataDO;
	    }
	    
	     /**
	      * Matches node names exactly and case-sensitively within one type. Null entries in the
	      * list are skipped, and the first match wins.
	      */
	     protected NodeDataDO findNodeDataDOByName( FlowInterface flow, String nodeName, int nodeType )
	                                              throws ApplicationException, RemoteException
	    {
	        NodeDataDO nodeDataDO = null;
	        if (nodeName != null)
	        {
	            List allNodes = flow.getNodeList( nodeType );
	            if (allNodes != null)
	            {
	                Iterator<NodeDataDO> i = allNodes.listIterator();
	                while (i.hasNext())
	                {
	                    NodeDataDO testNodeDataDO = i.next();
	                    if (testNodeDataDO != null)
	                    {
	                        String thisNodeName = testNodeDataDO.getNodeName();
	                        if (nodeName.equals( thisNodeName ))
	                        {
	                            nodeDataDO = testNodeDataDO;                          
	                            break;
	                        }
	                    }
	                }
	            }
	        }
	
	        return nodeDataDO;
	    }
		
		

		 protected CampaignInterface getCampaignInterface(MAUser maUser,
		            String campaignId,
		            String campaignName, 
		            FolderDO folderDO,
		            boolean readOnly
		       ) throws MarketingExceptionHolder
		   {
			 // Defaults the campaign type to selectionCampaign.
			 return getCampaignInterface(
		            		maUser,
		            		campaignId,
		            		campaignName, 
		            		folderDO, 
		            		"selectionCampaign",
		            		readOnly
		            		);
		   }
	       protected CampaignInterface getCampaignInterface(MAUser maUser,
	            String campaignId,
	            String campaignName, 
	            FolderDO folderDO,
	            String campaignType,
	            boolean readOnly
	       ) throws MarketingExceptionHolder
	   {
	       // Loads without reading the artefact cache; the overload still registers the loaded
	       // campaign in it.
	       boolean useCache = false;
	       CampaignInterface ci = getCampaignInterface(maUser, campaignId, campaignName, folderDO, campaignType, readOnly, useCache);
	       return ci;
	   }
       
	    protected CampaignInterface getCampaignInterface(
	            MAUser mauser,
	            String campaignId, 
	            String campaignName, 
	            FolderDO folderDO,
	            String campaignType,
	            boolean readOnly, boolean useCache) throws MarketingExceptionHolder
	    {
	    	
	    	// Loads a campaign by id, checking the licence for the type before anything else. With
	    	// useCache, an artefact cached under the key is returned as it is, skipping both the
	    	// load and the read-only check. Otherwise the campaign is loaded and, whatever
	    	// useCache says, put into the artefact cache under the same key. The timing line is
	    	// logged only when the method returns normally.
	    	StopWatch stopWatch = new StopWatch();
			stopWatch.start();
	        CampaignInterface campaign = null;
	        validateLicenceForObject(mauser, campaignType);
	        // Try to get the campaign from the cache if we
	        // have one
	        try {
	            String userId = mauser.getUserId();
	            String folderPath = folderDO.getFullPathName();
	            // The key combines type, user id, campaign id, full folder path and readOnly, so
	            // read-only and editable openings of one campaign are cached separately.
	            String key = this.buildArtefactKey("campaign", userId, campaignId, folderPath, readOnly);
	            if (useCache) {
	                Artefact artefact = ArtefactCache.get(key);
	                if (null!=artefact) {
	                    campaign = (CampaignInterface) artefact.getArtefact();
	                }
	            }
	            // If there's no cache result, then load the campaign
	            if (null==campaign) {
	                CampaignManagerInterface campMgr 
	                   = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(mauser);
	                campaign = campMgr.loadCampaign(mauser.getSessionId(), campaignId, folderDO, readOnly);
	                // If we have a campaign, then add it to the cache
	                if (null!=campaign) {
	                	// An editable load that comes back flagged read-only means the campaign
	                	// cannot be updated now. The error names the campaign by campaignName.
	                	if(readOnly == false){
							boolean gotReadOnlyFlag = campaign.getCampRefData()
									.getReadOnly();
							if (gotReadOnlyFlag) {
								Object args[] = { campaignName };
								String errorTxt = MarketingIntegrationResources
										.getResource(
												"Validation.CampaignInUseCantUpdate.fmt",
												args);
								UserException ae = new UserException(errorTxt);
								MarketingExceptionHolder meh = this
										.getMarketingExceptionHolder(ae);
								throw meh;
							}
	                	}
	                    // The artefact stores the user id and the scrambled password joined by a
	                    // slash, alongside the user name and id; the plain password is not put
	                    // into it.
	                    String scrambledPassword 
	                       = MarketingIntegrationHelper.scramble(mauser.getPassword());
	                    String mauserIdPassword = mauser.getUserId() + "/" + scrambledPassword;
	                    Artefact artefact 
	                      = new Artefact(campaign,
	                                campaignId,
	                                campaign.getCampRefData().getName(),
	                                folderPath,
	                                "campaign",
	                                readOnly,
	                                mauser.getUserName(),
	                                mauser.getUserId(),
	                                mauserIdPassword,
	                                key);
	                    ArtefactCache.put(key, artefact, mauser);
	                }
	            }
	            
	            
	            // If the campaign is still null, we need to throw an error indicating
	            // that the campaign could not be found
	            if (null==campaign) {
	            // A load that returns null becomes Validation.CampaignNotFound with campaignName.
	            Object args[] = { campaignName };
	            String errorTxt
	               = MarketingIntegrationResources.getResource("Validation.CampaignNotFound.fmt", args);
	            UserException ae = new UserException(errorTxt);
	            MarketingExceptionHolder meh 
	             = this.getMarketingExceptionHolder(ae);
	            throw meh;
	            } 
	
	        } 
	        catch (RemoteException e) {
	            MarketingExceptionHolder meh 
	             = this.getMarketingExceptionHolder(e);
	            throw meh;
	        } catch (ApplicationException e) {
	            MarketingExceptionHolder meh 
	             = this.getMarketingExceptionHolder(e);
	            throw meh;
	        }    
			stopWatch.stop();

		    MarketingIntegrationLog.logDebug("Performance: getCampaignInterface() in " + stopWatch.toString());
	        return campaign;
	    }
	    
	    protected CampaignDO getCampaignDO( CampaignInterface ci ) throws MarketingExceptionHolder
		{
			// Returns the reference data of a campaign, or null when no campaign is given.
			CampaignDO campDO = null;
			
			if( ci != null )
			{
				try
				{
					campDO = ci.getCampRefData();
				}
				catch(RemoteException e )
				{
				    MarketingExceptionHolder meh
				      = this.getMarketingExceptionHolder(e);
				    throw meh;
				}
				catch( ApplicationException e )
				{
				    MarketingExceptionHolder meh
				      = this.getMarketingExceptionHolder(e);
				    throw meh;
				}
			}
			
			return campDO;
			
		}

	protected FlowDO getFlowDO(FlowInterface fi) throws MarketingExceptionHolder {
		// Returns the full flow data, or null when no flow is given.
		FlowDO flowDO = null;
		if (fi != null) {
			try {
				flowDO = fi.getFlowDO();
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

	protected CampaignDO getCampaignDO(MAUser maUser, String campaignName, FolderDO folderDO, String campaignType, boolean readOnly, boolean throwException) throws MarketingExceptionHolder {
		// Gets the reference data of a campaign found by name. With throwException false a missing
		// campaign gives null; with true the lookup throws.
		CampaignDO campDO = null;

		campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
		validateLicenceForObject(maUser, campaignType);

		CampaignInterface ci = getCampaignInterface(maUser, campaignName, folderDO, campaignType, readOnly, throwException);
		if (ci != null) {
			campDO = getCampaignDO(ci);
		}
		return campDO;
	}

	protected CampaignInterface getCampaignInterface(MAUser maUser, String campaignName, FolderDO folderDO, boolean readOnly, boolean throwException) throws MarketingExceptionHolder {
		String campaignType = "selectionCampaign";
		return getCampaignInterface(maUser, campaignName, folderDO, campaignType, readOnly, throwException);
	}

	protected CampaignInterface getCampaignInterface(MAUser maUser, String campaignName, FolderDO folderDO, String campaignType, boolean readOnly, boolean throwException) throws MarketingExceptionHolder {
		// Finds the campaign id by name among campaigns of the validated type in the folder, then
		// loads it without the cache. Returns null when the user, name or folder is null, or when
		// nothing is found and throwException is false.
		CampaignInterface ci = null;

		campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
		validateLicenceForObject(maUser, campaignType);

		if (maUser != null && campaignName != null && folderDO != null) {
			try {
				String campaignId = getFlowIdFromFlowName(maUser, campaignName, folderDO, campaignType, true, false, throwException);
				if (campaignId != null) {
					ci = getCampaignInterface(maUser, campaignId, campaignName, folderDO, campaignType, readOnly);
				}
			} catch (RemoteException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			} catch (ApplicationException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		}
		return ci;
	}

	protected FlowInterface getFlowInterface(MAUser maUser, String flowName, FolderDO folderDO, boolean readOnly, boolean throwException) throws MarketingExceptionHolder {
		// Defaults the campaign type to selectionCampaign.
		String campaignType = "selectionCampaign";
		return getFlowInterface(maUser, flowName, folderDO, campaignType, readOnly, throwException);
	}

	protected FlowInterface getFlowInterface(MAUser maUser, String flowName, FolderDO folderDO, String campaignType, boolean readOnly, boolean throwException) throws MarketingExceptionHolder {
		campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
		validateLicenceForObject(maUser, campaignType);

		// Passes tryCampaign false and tryDiagram true to the general overload.
		boolean tryCampaign = false;
		boolean tryDiagram = true;
		return getFlowInterface(maUser, flowName, folderDO, campaignType, readOnly, tryCampaign, tryDiagram, throwException);
	}

	protected FlowInterface getFlowInterface(MAUser maUser, String flowName, FolderDO folderDO, String campaignType, boolean readOnly, boolean tryCampaign, boolean tryDiagram, boolean throwException) throws MarketingExceptionHolder {
		// Resolves a flow id from its name using the given flags, then loads the flow. Returns
		// null when the user, name or folder is null, or when the id lookup returns null.
		FlowInterface fi = null;

		campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
		validateLicenceForObject(maUser, campaignType);

		if (maUser != null && flowName != null && folderDO != null) {
			try {
				String flowId = getFlowIdFromFlowName(maUser, flowName, folderDO, campaignType, tryCampaign, tryDiagram, throwException);
				if (flowId != null) {
					fi = getFlowInterface(maUser, flowId, flowName, folderDO, readOnly);
				}
			} catch (RemoteException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			} catch (ApplicationException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		}
		return fi;
	}

	protected void doSave(CampaignInterface ci) throws MarketingExceptionHolder {
		// Saves without changing the reference data; a null campaign is ignored.
		if (ci != null) {
			doSave(ci, null);
		}
	}

	protected void doSave(CampaignInterface ci, CampaignDO campaignDO) throws MarketingExceptionHolder {
		// Reference data, when given, is written to the campaign before saving, since saveCampaign
		// stores what the campaign object holds at that moment. A null campaign is ignored.
		if (ci != null) {
			try {
				if (campaignDO != null) {
					ci.updateCampRefData(campaignDO);
				}
				ci.saveCampaign();
			} catch (RemoteException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			} catch (ApplicationException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		}
	}

	protected void throwMarketingException(String resource, Object[] args) throws MarketingExceptionHolder {
		// The resource text becomes a UserException and goes through the logging conversion before
		// it is thrown.
		String errorTxt = MarketingIntegrationResources.getResource(resource, args);
		UserException ae = new UserException(errorTxt);
		throwMarketingException(ae);
	}

	protected void throwMarketingException(String resource) throws MarketingExceptionHolder {
		String errorTxt = MarketingIntegrationResources.getResource(resource);
		UserException ae = new UserException(errorTxt);
		throwMarketingException(ae);
	}

	protected void throwMissingParameterException(String parameterName) throws MarketingExceptionHolder {
		// Throws the standard missing-parameter message naming the given parameter.
		Object[] args = { parameterName };
		String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args); //$NON-NLS-1$
		UserException e = new UserException(errorTxt);
		throw getMarketingExceptionHolder(e);
	}

	/**
	 * Validates the folder name passed in and returns a FolderDO object if
	 * successful. It will make the assumption that the folder name is
	 * relative to the root data folder. Will throw MarketingExceptionHolder if
	 * validation fails.
	 * 
	 * @param mauser The logged in user.
	 * @param folder The folder to find.
	 * @param businessContextName The business context whose root data folder is used.
	 */
	public FolderDO validateFolderParameter(MAUser mauser, String folder, String businessContextName) throws MarketingExceptionHolder {
		return validateFolderParameter(mauser, folder, businessContextName, false);
	}

	/**
	 * Validates the folder name passed in and returns a FolderDO object if
	 * successful. It will make the assumption that the folder name is
	 * relative to the root data folder. Will throw MarketingExceptionHolder if
	 * validation fails.
	 * 
	 * @param mauser The logged in user.
	 * @param folder The folder to find or create.
	 * @param businessContextName The business context whose root data folder is used.
	 * @param createFolderIfItDoesNotExist Whether it needs to create the folder
	 * if is does not exist.
	 */
	public FolderDO validateFolderParameter(MAUser mauser, String folder, String businessContextName, boolean createFolderIfItDoesNotExist) throws MarketingExceptionHolder {
		// When creating is allowed, a missing folder is not an error: validateFolderExists is told
		// not to throw, and the helper then creates the folder. When creating is not allowed, a
		// missing folder throws. The FolderDO built from the path is returned in both cases.
		String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);

		FolderDO folderDO = processFolderParameter(folder, bcRootDataFolderPath);
		boolean folderExists = validateFolderExists(mauser, folderDO, !createFolderIfItDoesNotExist);
		if (!folderExists && createFolderIfItDoesNotExist) {
			MarketingIntegrationHelper.getInstance().createFolder(folderDO, mauser);
		}
		return folderDO;
	}

	protected FolderDO createFolderDO(MAUser mauser, String folder) throws MarketingExceptionHolder {
		// Builds a FolderDO relative to the root of the user's current business context. A null
		// folder means the root itself, and a null user gives null. No existence check is made.
		FolderDO folderDO = null;
		if (folder == null) {
			folder = ""; //$NON-NLS-1$
		}
		if (mauser != null) {
			String businessContextName = mauser.getBusinessContext().getName();
			String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
			folderDO = processFolderParameter(folder, bcRootDataFolderPath);
		}
		return folderDO;
	}

	public String buildArtefactKey(String artefactType, String userId, String id, String folderPath, boolean readOnly) {
		// Delegates key building to the helper so that the keys match those used when artefacts
		// are stored.
		return MarketingIntegrationHelper.buildArtefactKey(artefactType, userId, id, folderPath, readOnly);
	}

	public Artefact getFromCache(String key) {
		// Returns null when nothing is cached under the key.
		Artefact artefact = ArtefactCache.get(key);
		return artefact;
	}

	protected String getUserArtefactKey(MAUser mauser) {
		// Builds the user key from the name and password held in mauser by way of the credentials
		// form. A key made from login credentials and one made from the user therefore agree when
		// the values do. A null user gives null.
		String key = null;
		if (mauser != null) {
			String userName = mauser.getUserName();
			String password = mauser.getPassword();
			CredentialsType credentials = new CredentialsType();
			credentials.setUserName(userName);
			credentials.setPassword(password);
			key = getUserArtefactKey(credentials);
		}
		return key;
	}

	protected String getUserArtefactKey(CredentialsType credentials) {
		// The key is MAUSER/, the user name, a slash and the scrambled password; for user ann it
		// is MAUSER/ann/ followed by the scrambled text. If any part is missing the result is
		// null.
		if (null != credentials && null != credentials.getUserName() && null != credentials.getPassword()) {
			String key = "MAUSER/"+ credentials.getUserName()+"/"+MarketingIntegrationHelper.scramble(credentials.getPassword()); //$NON-NLS-N$
			return key;
		}
		return null;
	}

	protected void updatePermissions(MAUser mauser, FlowInterface flowInterface, List<String> editGroups, List<String> viewGroups) throws MarketingExceptionHolder {
		// Grants flow permissions by group id. Each non-empty group must exist among the users and
		// groups known to the configuration; the lookup uses indexOf, so UserAndGroupDO.equals
		// decides. Edit groups get edit and read; view groups get read only, and the flow owner
		// can never be made view-only. A group already in the flow's roles is changed in place;
		// otherwise a new entry is added.
		try {
			boolean bUpdate = false;
			boolean bViewGroupFound = false;
			List<UserAndGroupDO> usersAndGroups = getMAConfig(mauser).getUsersAndGroups(mauser.getSessionId());
			FlowDO flowDOBrief = flowInterface.getFlowDOBrief();
			List<UserAndGroupDO> userRoles = flowDOBrief.getUserRoles();

			UserAndGroupDO editUAGDO = null;
			UserAndGroupDO viewUAGDO = null;

			// If the editGroups list contains any group IDs then set the userRoles param
			if (null != editGroups) {
				for (String editGroup : editGroups) {
					if (null != editGroup && !editGroup.equals("")) { //$NON-NLS-N$
						// Verify an identity group exists with this id
						UserAndGroupDO editGroupUAGDO = new UserAndGroupDO(editGroup, editGroup, false, false, false, false, editGroup);
						// The probe object carries only the id in its name fields, so finding it
						// depends on how UserAndGroupDO.equals compares.
						int index = usersAndGroups.indexOf(editGroupUAGDO);
						if (index == -1) {
							Object[] args = { editGroup };
							String errorTxt = MarketingIntegrationResources.getResource("Validation.IdentityGroupNotFound.fmt", args); //$NON-NLS-N$
							UserException e = new UserException(errorTxt);
							throw getMarketingExceptionHolder(e);
						}

						// If the editGroup corresponds to one of the existing userAndGroup objects then change that object to have edit=true and read=true
						int index2 = userRoles.indexOf(editGroupUAGDO);
						if (index2 == -1) {
							userRoles.add(new UserAndGroupDO(editGroup, editGroup, true, true, false, true, editGroup));
						} else {
							UserAndGroupDO userAndGroupDO = userRoles.get(index2);
							userAndGroupDO.setEdit(true);
							userAndGroupDO.setRead(true);
						}
						bUpdate = true;
					}
				}
			}

			// If the viewGroups list contains any group IDs then set the userRoles param
			if (null != viewGroups) {
				// View groups are processed after edit groups, so a group in both lists would end
				// up without edit. validateGroupParameters rejects such lists beforehand.
				for (String viewGroup : viewGroups) {
					if (null != viewGroup && !viewGroup.equals("")) { //$NON-NLS-N$
						// Verify an identity group exists with this id
						UserAndGroupDO viewGroupUAGDO = new UserAndGroupDO(viewGroup, viewGroup, false, false, false, false, viewGroup);
						int index = usersAndGroups.indexOf(viewGroupUAGDO);
						if (index == -1) {
							Object[] args = { viewGroup };
							String errorTxt = MarketingIntegrationResources.getResource("Validation.IdentityGroupNotFound.fmt", args); //$NON-NLS-N$
							UserException e = new UserException(errorTxt);
							throw getMarketingExceptionHolder(e);
						}

						// Don't allow a flow owner to be set to view only
						String owner = flowDOBrief.getOwner();
						String name = flowDOBrief.getName();
						// The owner comparison is an exact string match against the group id.
						if (viewGroup.equals(owner)) {
							Object[] args = { viewGroup, name };
							String errorTxt = MarketingIntegrationResources.getResource("Validation.IdentityInvalidForViewOnly.fmt", args); //$NON-NLS-N$
							UserException e = new UserException(errorTxt);
							throw getMarketingExceptionHolder(e);
						}

						// If the viewGroup corresponds to one of the existing userAndGroup objects then change that object to have edit=false and read=true
						int index2 = userRoles.indexOf(viewGroupUAGDO);
						if (index2 == -1) {
							userRoles.add(new UserAndGroupDO(viewGroup, viewGroup, true, false, false, true, viewGroup));
						} else {
							UserAndGroupDO userAndGroupDO = userRoles.get(index2);
							userAndGroupDO.setEdit(false);
							userAndGroupDO.setRead(true);
						}
						bUpdate = true;
					}
				}
			}
			// The changed roles are written back through setFlowDO only when at least one group
			// was processed; the flow is not saved here.
			if (bUpdate) {
				flowDOBrief.setUserRoles(userRoles);
				flowInterface.setFlowDO(flowDOBrief);
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}

	/**
	 * Will throw MarketingExceptionHolder if the edit and view group
	 * lists are invalid in any way. This procedure does not check the
	 * validity of the individual group ids.
	 * 
	 * @param editGroups The list of edit group IDs.
	 * @param viewGroups The list of view group IDs.
	 * @param atLeastOneRequired Whether at least one of the lists must
	 * contain a non null value.
	 */
	protected void validateGroupParameters(List<String> editGroups, List<String> viewGroups, boolean atLeastOneRequired) throws MarketingExceptionHolder {
		// When one list is empty, the other becomes mandatory. With both empty the view list is
		// checked first, so the error names ViewGroup. For example, edit [A] with view [] passes,
		// while edit [] with view [] fails.
		if (atLeastOneRequired) {
			if (null == editGroups || editGroups.size() == 0) {
				validateMandatoryParameter(viewGroups, "ViewGroup");
			}

			if (null == viewGroups || viewGroups.size() == 0) {
				validateMandatoryParameter(editGroups, "EditGroup");
			}
		}

		// A non-empty id present in both lists fails; the comparison is exact and case-sensitive.
		// For example, edit [A, B] with view [B] is rejected, while edit [a] with view [A] passes.
		if (null != editGroups && null != viewGroups && editGroups.size() != 0 && viewGroups.size() != 0) {
			for (String editGroup : editGroups) {
				if (null != editGroup && null != viewGroups && !editGroup.equals("") && viewGroups.contains(editGroup)) { //$NON-NLS-N$
					String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidPermissionLists.txt");
					UserException e = new UserException(errorTxt);
					throw getMarketingExceptionHolder(e);
				}
			}
		}
	}

	/**
	 * Returns the name of the method four frames up the call stack.
	 * @return String The method name
	 */
	static public String getMethodName() {
		// The frame index is fixed, so the reported name depends on call depth. Adding or removing
		// a layer between the traced code and this method changes which frame is named.
		final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		return ste[4].getMethodName(); // 4 sets to the method above
	}

	/**
	 * Logs the entry into the calling method, only when the density is at least 5.
	 * @param density The debug density level.
	 */
	protected void logMethodEntry(final int density) {
		// getClass returns the runtime subclass, so traces name the concrete operation class
		// rather than this base class.
		if (density >= 5) {
			MarketingIntegrationLog.logTrace(">> Into " + getClass().getSimpleName() + ":" + getMethodName());
		}
	}

	/**
	 * Logs the exit from the calling method, only when the density is at least 5.
	 * @param density The debug density level.
	 */
	protected void logMethodExit(int density) {
		if (density >= 5) {
			MarketingIntegrationLog.logTrace("<< Out of " + getClass().getSimpleName() + ":" + getMethodName());
		}
	}

	protected void logTrace(String message, int density) {
		// Only densities of 5 or more reach the trace log.
		if (density >= 5){
			logTrace(message);
		}
	}

	protected void logTrace(String message) {
		MarketingIntegrationLog.logTrace(message);
	}

	protected void logError(String message) {
		MarketingIntegrationLog.logError(message);
	}

	protected void logError(MarketingExceptionHolder e) {
		// The message comes from the wrapped exception when there is one, and from the holder
		// itself otherwise. The stack trace follows at info level.
		String error = null;
		if (e.getExceptionWithMessage() != null) {
			error = e.getExceptionWithMessage().getExceptionMessage();
		} else {
			error = e.getMessage();
		}
		MarketingIntegrationLog.logError(error);
		logStackTrace(e);
	}

	protected void logError(Exception e) {
		String error = e.getMessage();
		MarketingIntegrationLog.logError(error);
		logStackTrace(e);
	}

	protected void logWarning(Exception e) {
		String error = e.getMessage();
		MarketingIntegrationLog.logWarn(error);
		logStackTrace(e);
	}

	/**
	 * Logs the message of the exception, or the key of its error code when it has no message.
	 * @param e
	 */
	protected void logWarning(UserException e) {
		// When there is neither a message nor an error code, null is passed to the logger.
		String error = e.getMessage();
		if (null == error) {
			ErrorCode errorCode = e.getErrorCode(); 
			if (null != errorCode) {
				error = errorCode.getKey();
			}
		}
		MarketingIntegrationLog.logWarn(error);
		logStackTrace(e);
	}

	
	private void logStackTrace(Exception e) {
		// Formats one stack frame per line, each indented by a tab, and writes the whole trace as
		// a single info entry rather than at error level.
		String strStackTrace = "";
		StackTraceElement[] stackTrace = e.getStackTrace();
		for (int i = 0; i < stackTrace.length; i++) {
			strStackTrace += "\t";
			strStackTrace += stackTrace[i].toString();
			strStackTrace += "\n";
		}
		MarketingIntegrationLog.logInfo(strStackTrace);
	}
	
	/**
	 * Logs the entry into the calling method.
	 */
	protected void logMethodEntry() {
		MarketingIntegrationLog.logTrace(">> Into " + getClass().getSimpleName() + ":" + getMethodName());
	}

	/**
	 * Logs the exit from the calling method.
	 */
	protected void logMethodExit() {
		MarketingIntegrationLog.logTrace("<< Out of " + getClass().getSimpleName() + ":" + getMethodName());
	}

	protected static boolean scheduleFlowExists(MAUser mauser, String scheduleFlowId) throws Exception {
		// The scheduler is obtained before the id is checked. A null or empty id answers false
		// without asking the scheduler, and any failure leaves as a plain Exception.
		final SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(mauser);
		if (scheduleFlowId != null && !scheduleFlowId.equals("")) { //$NON-NLS-N$
			return scheduler.scheduleFlowExists(mauser.getSessionId(), scheduleFlowId);
		}
		return false;
	}

	protected static boolean scheduleFlowSubmitted(MAUser mauser, String scheduleFlowId) throws Exception {
		// Same pattern as scheduleFlowExists, for the submitted state.
		final SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(mauser);
		if (scheduleFlowId != null && !scheduleFlowId.equals("")) { //$NON-NLS-N$
			return scheduler.scheduleFlowSubmitted(mauser.getSessionId(), scheduleFlowId);
		}
		return false;
	}

	protected void updateTreatments(CampaignDO campaignDO, List<CampaignBriefTreatment> treatments, MAUser mauser, String businessContextName) throws MarketingExceptionHolder {
		// Replaces the campaign's treatment universe with the given treatments, dropping the
		// current ones, by calling the keepExisting form with false.
		boolean useNewSignature = true;
		if (useNewSignature) {
			boolean keepExisting = false;
			updateTreatments( campaignDO, treatments, keepExisting, mauser, businessContextName);
		}
	}

	protected void updateTreatments(CampaignDO campaignDO, List<CampaignBriefTreatment> treatments, boolean keepExisting, MAUser mauser, String businessContextName) throws MarketingExceptionHolder {
		// Does nothing unless the campaign, treatments, user and context name are all given. The
		// requested treatments are looked up in the external list or the concise list, as chosen
		// by the business context, and then merged into the universe.
		if (campaignDO != null && treatments != null && mauser != null && businessContextName != null) {
			List<TreatmentDO> newUniverse = new ArrayList<TreatmentDO>();
			boolean useExternalTreatments = mauser.getBusinessContext().getUseExternalTreatmentList();
			List possibleTreatments = getAllTreatments(mauser, useExternalTreatments);
			if (null == possibleTreatments) {
				MarketingIntegrationHelper.throwMarketingExceptionHolderFromString("Validation.TreatmentsNotFound");
			}
			List<TreatmentDO> newTreatments = getNewTreatments(mauser, treatments, possibleTreatments, useExternalTreatments, businessContextName);
			List<TreatmentDO> currentUniverse = campaignDO.getTreatmentUniverse();
			// With keepExisting, the current universe is the starting point; without it, the
			// universe is rebuilt from the requested treatments alone.
			if (currentUniverse != null && keepExisting) {
				newUniverse.addAll(currentUniverse);
			}
			// Keep only the highest version of each treatment
			for (TreatmentDO newTreatment: newTreatments) {
				// Treatments are compared with TreatmentDO.equals, and when an equal one is
				// already present the higher real version is kept. For example, an existing
				// version 2 is replaced by a requested version 3 but not by version 1. Two
				// requests for the same treatment collapse into one entry.
				int indexInNewUniverse = newUniverse.indexOf(newTreatment);
				if (indexInNewUniverse < 0) {
					newUniverse.add(newTreatment);
				} else {
					TreatmentDO existingTreatment = newUniverse.get(indexInNewUniverse);
					if (newTreatment.getRealVersion() > existingTreatment.getRealVersion()) {
						newUniverse.set(indexInNewUniverse, newTreatment);
					}
				}
			}
			try {
				// setTreatmentUniverse may refuse the list with IllegalArgumentException, which is
				// turned into a holder.
				campaignDO.setTreatmentUniverse(newUniverse);
			} catch (IllegalArgumentException e) {
				// A universe that the campaign refuses is rethrown as
				// MarketingExceptionHolder.
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			}
		}
	}

	/**
	 * Retrieve required treatments from the treatments passed in
	 * as a parameter to the save offer.
	 * @param mauser -
	 * @param treatments - passed from the save offer
	 * @param possibleTreatments - the treatments to choose from
	 * @param useExternalTreatments - decides whether external or SCM treatments should be retrieved
	 * @param businessContextName
	 * @return List of TreatmentDO
	 * @throws MarketingExceptionHolder
	 */
	protected List<TreatmentDO> getNewTreatments(MAUser mauser, List<CampaignBriefTreatment> treatments, List possibleTreatments, boolean useExternalTreatments, String businessContextName) throws MarketingExceptionHolder {
		// Resolves each requested treatment in order and fails on the first one that cannot be
		// found. possibleTreatments must come from getAllTreatments with the same flag:
		// TreatmentDO objects when external treatments are used, TreatmentConciseInfoDO objects
		// otherwise. The casts below depend on that.
		TreatmentInterface ti = getTreatmentInterface(mauser);
		List<TreatmentDO> newTreatments = new ArrayList();
		for (CampaignBriefTreatment treatmentBrief : treatments) {
			TreatmentDO requiredTreatment = null;
			String treatmentName = treatmentBrief.getTreatmentName();
			String folderName = treatmentBrief.getTreatmentFolder();
			// External treatments match on name or code only, ignoring any requested folder; the
			// first match in list order wins.
			if (useExternalTreatments) {
				//search for treatments by name (getName or getCode)
				for (int i=0; i<possibleTreatments.size(); i++) {
					TreatmentDO treatment = (TreatmentDO)possibleTreatments.get(i);
					String treatmentDOName = treatment.getName();
					String treatmentDOCode = treatment.getCode();
					if ((null != treatmentDOName && treatmentDOName.equals(treatmentName)) ||
							(null != treatmentDOCode && treatmentDOCode.equals(treatmentName)) ) {
						requiredTreatment = treatment;
						break;
					}
				}
			} else {
				//search for treatments by name (getName or getCode) and by folder name matching
				//need to get the folder to compare to the treatment concise's folder
				FolderDO treatmentFolderDO = null;
				try {
					// In this mode the folder is resolved first and must exist. A bad folder
					// therefore fails with Validation.TreatmentFolderNotFound even when the name
					// is also missing.
					treatmentFolderDO = validateFolderParameter(mauser, folderName, businessContextName);
				} catch (MarketingExceptionHolder e) {
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.TreatmentFolderNotFound.fmt", folderName);//i18n
				}
				if (null != treatmentName && !treatmentName.equals("") && treatmentFolderDO != null) {
					TreatmentConciseInfoDO concise;
					for (int i=0; i<possibleTreatments.size(); i++) {
						concise = (TreatmentConciseInfoDO)possibleTreatments.get(i);
						String treatmentConciseName = concise.getName();
						String treatmentConciseCode = concise.getCode();
						if ( ((null != treatmentConciseName && treatmentConciseName.equals(treatmentName)) ||
								(null != treatmentConciseCode && treatmentConciseCode.equals(treatmentName))) ) {
							// A name or code match counts only when the concise info's folder
							// equals the resolved FolderDO; the full treatment is then loaded by
							// its id.
							if ((treatmentFolderDO.equals(concise.getFolder()))) {
								//only a match in the same folder counts
								requiredTreatment = getTreatment(mauser, ti, concise.getId());
								break;
							}
						}
					}
				}
			}
			if (null != requiredTreatment) {
				newTreatments.add(requiredTreatment);
			} else {
				// The not-found message shows the name followed by the folder in brackets when a
				// folder was given, for example Offer1(Spring), and the name alone otherwise. A
				// missing name gets its own message.
				String treatmentDef = null;
				if (null != treatmentName && !treatmentName.equals("")){
					if (null != folderName && !folderName.equals("")){
						treatmentDef = treatmentName + "(" + folderName + ")";
					} else{
						treatmentDef = treatmentName;
					}

					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.TreatmentNotFound.fmt", treatmentDef);//i18n
				} else {
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource("Validation.TreatmentNameMissing.txt");
				}
			}
		}
		return newTreatments;
	}

	/**
	 * Retrieve all available treatments from cm, that are either
	 * external or SCM treatments depending on the useExternalTreatments
	 * flag
	 * @param user - with sessionId attribute
	 * @param useExternalTreatments - boolean, true - use external treatments
	 * @return List 
	 * @throws MarketingExceptionHolder
	 */
	protected List getAllTreatments(MAUser user, boolean useExternalTreatments) throws MarketingExceptionHolder {
		// Fetches a treatment service on every call. Depending on the flag, the list holds
		// external TreatmentDO objects or concise infos, and callers must cast accordingly.
		List retList = new ArrayList();
		try {
			TreatmentInterface ti = TreatmentFactory
			.getInstance().getBusinessInterfaceImpl(user);
			if (useExternalTreatments) {
				retList = ti.getExternalTreatments(user.getSessionId());
	
			} else{
				retList = ti.getAllTreatmentConcise(user.getSessionId());
			}
			return retList;
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}

	}

	/**
	 * Analysts edit values in UDFs during a save offer, or other operations.
	 * This method is a way to update those user defined fields.  It performs
	 * two tasks.  It assesses the values being passed in against the ranges
	 * of values for these UDFs held on the system.  If it succeeds at that it
	 * updates the UDF information held for save offer. 
	 * Fields are matched by name only.
	 * 
	 * @param userDefinedFields - with possible ranges of values on the server
	 * @param customDetailUpdates - the values edited by the analyst and being saved
	 * @param mauser
	 * @param definitionDO - a DefinitionDO Campaign Brief, Engagement Rule etc.  
	 * @throws MarketingExceptionHolder
	 * @throws UserException - this indicates a failure in the match to the passed in values
	 */
	protected void updateUserDefinedFieldsStrictNameMatch(List<FieldInfoDO> userDefinedFields, List<CustomDetailUpdate> customDetailUpdates, MAUser mauser, DefinitionDO definitionDO) throws MarketingExceptionHolder, UserException {
		// Copies each update's name and values into a CustomDetails with no column name and no
		// type. The check then requires mandatory fields and matches by name only.
		List<CustomDetails> customDetails = new ArrayList();
		if (null != customDetailUpdates){
			for (CustomDetailUpdate customDetailUpdate : customDetailUpdates) {
				CustomDetails customDetail = new CustomDetails();
				customDetail.setCustomFieldName( customDetailUpdate.getCustomFieldName());
				customDetail.getCustomFieldValue().addAll( customDetailUpdate.getCustomFieldValue() );
				customDetails.add(customDetail);
			}
		}
		updateUserDefinedFields(userDefinedFields, customDetails, mauser, true, true, definitionDO);
	}

	/**
	 * As updateUserDefinedFieldsStrictNameMatch, but the passed in values may also
	 * be matched to the fields by column name.
	 * 
	 * @param userDefinedFields - with possible ranges of values on the server
	 * @param customDetails - the values edited by the analyst and being saved
	 * @param mauser
	 * @param definitionDO - a DefinitionDO Campaign Brief, Engagement Rule etc. 
	 * 
	 * @throws MarketingExceptionHolder
	 * @throws UserException - this indicates a failure in the match to the passed in values 
	 */
	protected void updateUserDefinedFields(List<FieldInfoDO> userDefinedFields, List<CustomDetails> customDetails, MAUser mauser, DefinitionDO definitionDO) throws MarketingExceptionHolder , UserException {
		updateUserDefinedFields(userDefinedFields, customDetails, mauser, true, false, definitionDO);
	}

	/**
	 * As updateUserDefinedFields, but there is no
	 * requirement to report missing, required fields.  
	 * @param userDefinedFields - with possible ranges of values on the server
	 * @param customDetails - the values edited by the analyst and being saved
	 * @param mauser
	 * @param definitionDO - a DefinitionDO Campaign Brief, Engagement Rule etc. 
	 * 
	 * @throws MarketingExceptionHolder
	 * @throws UserException - this indicates a failure in the match to the passed in values
	 */
	protected void updateUserDefinedFieldsNoFieldsMandatory(List<FieldInfoDO> userDefinedFields, List<CustomDetails> customDetails, MAUser mauser, DefinitionDO definitionDO) throws MarketingExceptionHolder , UserException {
		updateUserDefinedFields(userDefinedFields, customDetails, mauser, false, false, definitionDO);
	}

	/**
	 * Counter used for the keys of blank names. It only grows during the life of the instance, so
	 * no two blank names share a key.
	 */
	private int _udfMappingKeyCounter = 0;
	private String getCustomFieldKey(String fieldName) {
		String key = null;
		// Keys ignore space characters only, so Start Date and StartDate match while other
		// whitespace still counts. Null or blank names get a key that contains spaces. Real keys
		// have had their spaces removed, so such a key can never equal one, and the counter keeps
		// two blank names apart.
		if (fieldName != null && fieldName.trim().length() > 0) {
			//spaces are ignored when matching names
			key = fieldName.replace(" ", "");
		}
		else{
			//a unique key, so empty names never match each other
			key = " key <"+(_udfMappingKeyCounter++)+"> never matches ";
		}
		return key;
	}
	
	private FieldInfoDO getFromMapIfNull(FieldInfoDO fieldInfoDO, String key, Map<String, FieldInfoDO> map) {
		// Allows several lookups to be chained: the first successful one is kept and later ones do
		// nothing.
		if (fieldInfoDO == null && map != null) {
			fieldInfoDO = map.get(key);
		}
		return fieldInfoDO;
	}

	/**
	 * Given a list of the possible FieldInfoDO's (user defined fields), this method
	 * checks the values passed in against them and sets them on the matching fields.
	 * @param customDetails
	 * @param checkMandatoryFields - boolean indicating if any result of the check
	 *                              will mandate that all mandatory fields are present
	 * @param strictMatch - boolean, indicate if the match between passed values and the available fields
	 *                      is required to be by simple name (rather than also by column name)
	 *                        
	 * @throws MarketingExceptionHolder
	 * @throws UserException - indicating in the case the values can't be matched 
	 */
	protected void updateUserDefinedFields(List<FieldInfoDO> userDefinedFields, List<CustomDetails> customDetails, MAUser mauser, boolean checkMandatoryFields , boolean strictMatch, DefinitionDO definitionDO) throws MarketingExceptionHolder , UserException {

		// Missing mandatory fields are tracked by their raw name, and a match removes its entry by
		// the same raw name, so the normalised keys play no part in this check.
		Map<String, FieldInfoDO> mandatoryUserDefinedFieldsMap = new HashMap<String, FieldInfoDO>();
		// Without fields or a user nothing is matched or set, and the mandatory check below then
		// finds nothing missing.
		if ((userDefinedFields != null) && (mauser != null)) {

			// Make map of field names and field info elements

			FieldInfoDO userDefinedField;
			Map<String, FieldInfoDO> userDefinedFieldsMapByName = new HashMap<String, FieldInfoDO>();
			Map<String, FieldInfoDO> userDefinedFieldsMapByColumnName = new HashMap<String, FieldInfoDO>();
			StringBuffer customDetailNamesForDebug = new StringBuffer("Custom Detail names:"); //for debug only, generate the list directly not from a separate loop
			Iterator iter = userDefinedFields.iterator();
			String fieldName;

			while (iter.hasNext()) {
				userDefinedField = (FieldInfoDO) iter.next();
				fieldName = userDefinedField.getName();
				String nameKey = getCustomFieldKey(fieldName);
				String columnNameKey = getCustomFieldKey(userDefinedField.getColumnName());
				// A later field overwrites an earlier one with the same key, so among duplicate
				// names the last field wins.
				userDefinedFieldsMapByName.put(nameKey, userDefinedField);
				userDefinedFieldsMapByColumnName.put(columnNameKey, userDefinedField);
				// Check mandatory fields if flag is set and field is mandatory

				Object value = userDefinedField.getValue();
				// A required field counts as missing only when it holds no value yet. A value
				// supplied below removes it from the missing list again.
				if (checkMandatoryFields && userDefinedField.isRequired() && null == value) {
					mandatoryUserDefinedFieldsMap.put(fieldName, userDefinedField);
				}
				customDetailNamesForDebug.append(" "+fieldName+",");
			}
			// Drops the trailing comma. With no fields it drops the colon of the heading instead.
			customDetailNamesForDebug.deleteCharAt(customDetailNamesForDebug.length()-1);
			MarketingIntegrationLog.logDebug(customDetailNamesForDebug.toString());
			if (null != customDetails && customDetails.size() > 0){
				String columnName;
				String fieldNameKey;
				String columnNameKey;
				
				for (CustomDetails customDetail : customDetails) {
					List<ValueLabelType> customFieldValue = customDetail.getCustomFieldValue();
					// Entries without values are skipped completely: they neither set a field nor
					// satisfy a mandatory one.
					if (null != customFieldValue && customFieldValue.size() != 0){
						fieldName = customDetail.getCustomFieldName();
						columnName = customDetail.getCustomFieldColumnName();
						fieldNameKey = getCustomFieldKey(fieldName);
						columnNameKey = getCustomFieldKey(columnName);

						FieldInfoDO fieldInfoDO = null;

						// The name is tried against names first. Without strict matching, three
						// more tries follow: column against columns, name against columns, column
						// against names. For example, a detail named Region Code with no column
						// finds the field named Region whose column is Region Code through the
						// name-against-columns try. With strict matching it would not be found.
						fieldInfoDO = getFromMapIfNull(fieldInfoDO, fieldNameKey, userDefinedFieldsMapByName);
						if (!strictMatch) {
							fieldInfoDO = getFromMapIfNull(fieldInfoDO, columnNameKey, userDefinedFieldsMapByColumnName);
							fieldInfoDO = getFromMapIfNull(fieldInfoDO, fieldNameKey, userDefinedFieldsMapByColumnName);
							fieldInfoDO = getFromMapIfNull(fieldInfoDO, columnNameKey, userDefinedFieldsMapByName);
						}

						if (null == fieldInfoDO) {

							boolean addNotFoundField = false; //when set, fields that are not found are added
							if (addNotFoundField) {

								if (customDetail.getCustomFieldType() == null){
									//make it a string
									int fieldTypeStringInt = 2;
									//do int to BigInteger conversion
									String bigIntString = String.valueOf(fieldTypeStringInt);
									BigInteger customFieldType = new BigInteger(bigIntString);
									customDetail.setCustomFieldType(customFieldType);
								}

								validateCreateCustomDetailsData(customDetail);
								fieldInfoDO = new FieldInfoDO(fieldName); //name 
								fieldInfoDO.setColumnName(columnName); //column name

								BigInteger customFieldType = customDetail.getCustomFieldType();
								fieldInfoDO.setDataType(customFieldType.intValue());			
								fieldInfoDO.setDisplayLabel(fieldName);
								fieldInfoDO.setAllowMultipleValues(customDetail.getCustomFieldType().intValue() == 5);
								userDefinedFields.add(fieldInfoDO);
								userDefinedFieldsMapByName.put(fieldNameKey, fieldInfoDO);
							}
						} else if (checkMandatoryFields) {
							// Since we found one, remove it from the list of mandatory user defined fields
							mandatoryUserDefinedFieldsMap.remove(fieldInfoDO.getName());
						}
						// No match is an error naming the field, or its column name when the field
						// name is null.
						if (fieldInfoDO == null){
							String nameToUse = fieldName;
							if (nameToUse == null) {
								nameToUse = columnName;
							}
							MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.CustomDetail.NotFound.fmt", nameToUse);
						}
						// The value is converted and set on the matched field object, and that
						// field's slot in the list is then replaced with a clone. indexOf finds
						// the first equal element, so with equal duplicates only the first slot is
						// replaced.
						setFieldInfoValue(fieldInfoDO, customDetail, mauser, definitionDO);
						//now replace the field in the udf list with a copy holding the new value
						int index = userDefinedFields.indexOf(fieldInfoDO);
						FieldInfoDO newUserDefinedField = null;
		    			try {
							newUserDefinedField = (FieldInfoDO) fieldInfoDO.clone();
		    			} catch (CloneNotSupportedException e) {
							MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		    			}
						userDefinedFields.set(index, newUserDefinedField);

					}
				}
			}
		}

		// After all custom fields have been populated, let's make sure we
		// don't have an missing mandatory fields
		if (checkMandatoryFields) {

			// The names still missing are joined with a comma and a space, in the map's own order,
			// which is unspecified.
			Set<String> keySet = mandatoryUserDefinedFieldsMap.keySet();
			Iterator<String> iterator = keySet.iterator();
			String missingMandatoryUDFs = "";
			while (iterator.hasNext()) {
				missingMandatoryUDFs += iterator.next();
				if (iterator.hasNext()) {
					missingMandatoryUDFs += ", ";
				}

			}
			// The text starts as the literal empty string and stays that same object unless a name
			// is appended, so this reference comparison tells whether anything was added. The
			// failure leaves as a plain UserException, not as a holder.
			if (missingMandatoryUDFs != "") {
				Object[] args = { missingMandatoryUDFs };
				String errorTxt;
				errorTxt = MarketingIntegrationResources.getResource("Validation.MandatoryUDFsMissing.fmt", args);
				throw new UserException(errorTxt);
			}
		}

	}

	/**
	 * This method interprets the values of a custom detail and updates
	 * the value on the fieldInfoDO property as the correct type.
	 * 
	 * @param fieldInfoDO - the field info properties
	 * @param customDetail - the custom detail holding the values; a date value is
	 *                       parsed as an XML date
	 * @param user
	 * @param definitionDO - a DefinitionDO Campaign Brief, Engagement Rule etc.
	 * 
	 * @throws MarketingExceptionHolder
	 */
	protected void setFieldInfoValue(FieldInfoDO fieldInfoDO, CustomDetails customDetail, MAUser user, DefinitionDO definitionDO) throws MarketingExceptionHolder{

		// Converts the values of one custom detail into the field's type and stores the result
		// with setValue. Every failure is turned into a logged holder with a field-specific
		// message. That includes a NumberFormatException, a null pointer and a value list that is
		// too short.
		Object retValue = null;
		Object exceptionValue = null;
		int dataType = fieldInfoDO.getDataType();

		List<ValueLabelType> customFieldValue = customDetail.getCustomFieldValue();
		String customFieldName = customDetail.getCustomFieldName();

		try{
			// Fields of type 5, and type 2 text prompts with a UI configuration, take the list
			// branch; see isAListUDFType.
			if (isAListUDFType(fieldInfoDO)){
				
				exceptionValue = customFieldValue; //for exception display and debug purpose
				// More than one value is allowed only for fields that accept multiple values.
				if (!fieldInfoDO.isAllowMultipleValues() && customFieldValue.size() > 1){//supposed to be one value
					Object[] args = { customFieldName };
					String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldMultipleListParameter.fmt", args);
					throw new UserException(errorTxt);
				}
				
				ArrayList<ListValueDisplayDO> listRetValue = new ArrayList<ListValueDisplayDO>();
				for (ValueLabelType valueLabelType : customFieldValue) {
					
					String value = valueLabelType.getValue();
					String displayValue = valueLabelType.getLabel();
					// A missing label falls back to the value, so callers may send values alone.
					if (displayValue == null || displayValue.equals("")) {
						displayValue = value;
					}
					
					String filValue = null;
					boolean isCampaignDefinition = ((Object) definitionDO instanceof CampaignDefinitionDO)?true:false;
					try{
						// The allowed values come from the definition through the helper. A
						// display value known to it gives the stored value. Failing that, the raw
						// value is accepted if the map holds it among its values. When the helper
						// itself fails, the raw value is used unchecked.
						Map<CustomDetailListValueWrapper, String> possibleCustomDetailValues =
							MarketingIntegrationHelper.getInstance().getPossibleCustomDetailValues(user, definitionDO , customFieldName, isCampaignDefinition, null);
						Object objValue = possibleCustomDetailValues.get(displayValue);
						
						if(null != objValue){
							filValue = objValue.toString();
						}
						if (null == filValue){ //fall back to matching the raw value
							if(possibleCustomDetailValues.containsValue(value)){
								filValue = value;
							}
						}
					} catch (MarketingExceptionHolder meh) {
						//dont handle on purpose, just set filValue to value, at end it will throw better user exception if it fails again
						filValue = value;
					}

					// A value that cannot be matched is an error naming the field, the value and
					// its label. A value repeated in the same request is also an error;
					// ListValueDisplayDO.equals decides what counts as a repeat.
					if (filValue == null){
						Object[] args = { customFieldName, value, displayValue };
						String errorTxt = MarketingIntegrationResources.getResource("Validation.UDFValueMissingFromCampaignDefinition.fmt", args);
						throw new UserException(errorTxt);
					} else {	
						ListValueDisplayDO listValueDisplayDO = new ListValueDisplayDO(filValue, displayValue);
						if(listRetValue.contains(listValueDisplayDO)){
							Object[] args = { customFieldName };
							String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldDuplicateListParameter.fmt", args);
							throw new UserException(errorTxt);
						}else{
							listRetValue.add(listValueDisplayDO);
						}
					}	
				}// for each valueLabelType
				
				// Multiple-value fields and fields with a dynamic external list keep the whole
				// list; other fields keep only the first entry. The default value is cleared in
				// both cases. An empty value list fails at get(0) and ends as the generic
				// invalid-value message.
				if(fieldInfoDO.isAllowMultipleValues() || fieldInfoDO.isExternalListRefDynamic()){//set the complete list
					retValue = listRetValue;
					fieldInfoDO.setDefaultValue(null);
				}else{//set the first one of the array, this case is the list type of field expected to have just one value
					retValue = listRetValue.get(0);
					fieldInfoDO.setDefaultValue(null);
				}
			}else{ //single-value fields
				// Single-value fields accept exactly one value object. More than one is an error;
				// with none, the get below fails and becomes the generic invalid-value message.
				if (customFieldValue.size() > 1){//so unexpected values
					Serializable[] args = { customFieldName };
					String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldSingleValueParameter.fmt", args);
					throw new UserException(errorTxt);
				}
				
				ValueLabelType valueLabelType = customFieldValue.get(0);
				String value = valueLabelType.getValue();
				exceptionValue = value;
	
				MarketingIntegrationLog.logDebug("Name:"+customFieldName+":, Value:"+value+":");
				// A null or empty value leaves retValue null, so setValue clears the field.
				if (null != value && !value.equals("")){
					//only a hyperlink may have a label
					if(dataType != 6){
						// A label on any other type is rejected rather than ignored.
						String label = valueLabelType.getLabel();
						if (null != label && !label.equals("")){
							Serializable[] args = { customFieldName };
							String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldLabelParameter.fmt", args);//i18n
							throw new UserException(errorTxt);
						}
					}
					
					// Conversion depends on the data type: 2 keeps the text, 0 parses a number, 1
					// parses an XML date, 3 reads a boolean, 6 builds a Hyperlink with the label
					// and locale, and 5 wraps the value in a one-entry list. Any other type is
					// rejected with its number in the message.
					switch (dataType) {
						case 2:
							retValue = value;
							break;
						case 0:
							PromptDefinitionInterface promptDefinition = fieldInfoDO.getPromptDefinition();
							DataTypeInterface promptDataType = promptDefinition.getPromptDataType();
							Class<? extends DataTypeInterface> promptDataTypeClass = promptDataType.getClass();
							String name = promptDataTypeClass.getName();
							// The prompt's data type class decides the number type. A class name
							// containing Integer gives a Long, anything else a Double. So 12
							// becomes 12L or 12.0, and 1.5 fails for an integer prompt.
							if(!name.contains("Integer")){
								retValue = Double.parseDouble(value);
							}else{//integer prompt type
								retValue = Long.parseLong(value);							
							}
							break;						
						case 1:
							// The text -- leaves the date unset. Any other value must be in XML
							// date lexical form, and the helper converts it for this user.
							if (!value.equals("--")){
								DatatypeFactory dtf = DatatypeFactory.newInstance();
								try {
									XMLGregorianCalendar xmlgc = dtf.newXMLGregorianCalendar(value);
									retValue = MarketingIntegrationHelper.getDateFromXMLGregorianCalendar(user,xmlgc);
								} catch (Exception e) {
									Serializable[] args = { exceptionValue == null?"null":exceptionValue.toString(),customFieldName };
									String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldDateValueParameter.fmt", args);//i18n
									throw new UserException(errorTxt);
								}
							}
							break;	
						case 3:
							if (value != null){
								// Case-insensitive true or 1 gives true, and false or 0 gives
								// false. Anything else, such as yes, is rejected with the value
								// and field name.
								if(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1")){
									retValue = true;
								}else if(value.equalsIgnoreCase("false") || value.equalsIgnoreCase("0")){
									retValue = false;
								}else{
									Serializable[] args = { exceptionValue == null?"null":exceptionValue.toString(),customFieldName };
									String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldBooleanValueParameter.fmt", args);//i18n
									throw new UserException(errorTxt);
								}
							}
							break;
						case 6:
							String label = valueLabelType.getLabel();
							Hyperlink hyperLink = new Hyperlink(value, label, getLocale());
							retValue = hyperLink;
							break;
						case 5: // case only for define value list field
							ArrayList<ListValueDisplayDO> listRetValue = new ArrayList<ListValueDisplayDO>();
							ListValueDisplayDO listValueDisplayDO = new ListValueDisplayDO(value);
							listRetValue.add(listValueDisplayDO);
							retValue = listRetValue;
							break;
						default:
							Serializable[] args = { dataType };
							String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldTypeParameter.fmt", args);
							throw new UserException(errorTxt);
					}
				}
			}
			// The converted value is stored only after every check has passed.
			fieldInfoDO.setValue(retValue);
		} catch (DatatypeConfigurationException e) {
			Serializable[] args = { customFieldName };
			String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldValueParameter.fmt", args);
			MarketingExceptionHolder meh =  getMarketingExceptionHolder (new UserException(errorTxt));
			throw meh;
		} catch (NumberFormatException e) {
			// The numeric message shows the offending value and the field name.
			Serializable[] args = { exceptionValue == null?"null":exceptionValue.toString(),customFieldName };
			String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldNumericValueParameter.fmt", args);
			MarketingExceptionHolder meh =  getMarketingExceptionHolder (new UserException(errorTxt));
			throw meh;
		} catch (NullPointerException e){
			Serializable[] args = { customFieldName };
			String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldValueParameter.fmt", args);
			MarketingExceptionHolder meh =  getMarketingExceptionHolder (new UserException(errorTxt));
			throw meh;
		} catch (IndexOutOfBoundsException e){
			Serializable[] args = { customFieldName };
			String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldValueParameter.fmt", args);
			MarketingExceptionHolder meh =  getMarketingExceptionHolder (new UserException(errorTxt));
			throw meh;
		} catch (UserException e) {
			MarketingExceptionHolder meh =  getMarketingExceptionHolder (e);
			throw meh;
		}
	}

	/**
	 * Type 5 always counts as a list. Type 2 counts only when its prompt is a TextDefinition with
	 * a UI configuration. Every other type is single-valued.
	 */
	private boolean isAListUDFType(FieldInfoDO fieldInfoDO) {
		boolean ret = false;
		if(fieldInfoDO.getDataType() == 5){
			ret = true;
		}else if(fieldInfoDO.getDataType() == 2){
			//a text prompt with a UI configuration is list based
			PromptDefinitionInterface promptDefinition = fieldInfoDO.getPromptDefinition();
			if (promptDefinition instanceof TextDefinition) {
				TextDefinition textPromptDefinition = (TextDefinition)promptDefinition;
				UIConfigurationInterface uiConfiguration = textPromptDefinition.getUIConfiguration();
				if (null != uiConfiguration) {
					ret = true;
				}
			}
		}				
		return ret;
	}
	protected String getFieldInfoListValueFromDisplayValue(FieldInfoDO fieldInfoDO, String displayValue, MAUser user) throws MarketingExceptionHolder{
		// Maps a display value to its stored value. The loop does not stop, so the last matching
		// entry wins, and an unknown display value is returned unchanged.
		String ret = null;
		List<ListValueDisplayDO> possibleValues = getFieldInfoListValues(fieldInfoDO, user);
		for(ListValueDisplayDO listValue : possibleValues){
			if (listValue.getDisplayValue().equals(displayValue))
				ret = listValue.getValue();
		}
		if(null == ret)
			ret = displayValue;
		return ret;
	}
	protected List<ListValueDisplayDO> getFieldInfoListValues(FieldInfoDO fieldInfoDO, MAUser user) throws MarketingExceptionHolder{
		// Get the list values based on whether they came from an External List
		List<ListValueDisplayDO> possibleValues = new ArrayList<ListValueDisplayDO>();
		// A dynamic external list is fetched from the configuration service by its reference on
		// every call; other fields use their own possible values.
		try {
			if(fieldInfoDO.isExternalListRefDynamic()){
				MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
				possibleValues = maConfig.getExternalList(user.getSessionId(), fieldInfoDO.getExternalListRef());
			}
			else {
				possibleValues = fieldInfoDO.getPossibleValues();
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		
		return possibleValues;
	}	
    
    /*
     * get a list of the Campaigns (concise) of the given campaign type in the given folder
     */
	private List<CampaignConciseInfoDO> getCampaignsConciseInfo(CampaignManagerInterface campMgr, SID sid, FolderDO folder, String campaignType) throws MarketingExceptionHolder{
		// Returns the campaigns of one type in a folder, comparing the type string exactly and
		// skipping entries of other classes. Any null input gives an empty list. Failures are
		// written to the log here and again by the conversion.
		MarketingIntegrationHelper.validateCampaignType(campaignType);
		List<CampaignConciseInfoDO> concises = new ArrayList<CampaignConciseInfoDO>();
		if(campMgr!=null && sid!=null && folder!=null){
			try {
				@SuppressWarnings("unchecked")
				List<Object> conciseObjs = campMgr.getCampaignsConciseInfo(sid, folder, null);
				if(conciseObjs!=null){
					for(Object obj : conciseObjs){
						if(obj instanceof CampaignConciseInfoDO){
							CampaignConciseInfoDO concise = (CampaignConciseInfoDO)obj;
							if(campaignType.equals(concise.getCampaignType())){
								concises.add(concise);
							}
						}
					}
				}
			} catch (RemoteException re) {
				MarketingIntegrationLog.logError("Error trying to recover campaign list.", re);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(re);
				throw meh;
			} catch(ApplicationException ae){
				MarketingIntegrationLog.logError("Error trying to recover campaign list.", ae);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
				throw meh;
			}
		}
		return concises;
	}

	/*
	 * get a list of all Diagrams (concise) in the given folder
	 */
	List<FlowConciseInfoDO> getFlowsConciseInfo(FlowManagerInterface flowMgr, SID sid, FolderDO folder) throws MarketingExceptionHolder{
		// Returns all diagrams in the folder, with no type filtering; null inputs give an empty
		// list.
		List<FlowConciseInfoDO> concises = new ArrayList<FlowConciseInfoDO>();
		if(flowMgr!=null && sid!=null && folder!=null){
			try {
				@SuppressWarnings("unchecked")
				List<Object> conciseObjs = flowMgr.getFlowsConciseInfo(sid, folder, null);
				if(conciseObjs!=null){
					for(Object obj : conciseObjs){
						if(obj instanceof FlowConciseInfoDO){
							concises.add((FlowConciseInfoDO)obj);
						}
					}
				}
			} catch (RemoteException re) {
				MarketingIntegrationLog.logError("Error trying to recover diagram list.", re);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(re);
				throw meh;
			} catch(ApplicationException ae){
				MarketingIntegrationLog.logError("Error trying to recover diagram list.", ae);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
				throw meh;
			}
		}
		return concises;
	}
		
	/*
	 * get the Campaign Id from the given name
	 * 
	 */
	protected String getCampaignId(CampaignManagerInterface campMgr, MAUser maUser, FolderDO folder, String name, String campaignType) throws MarketingExceptionHolder {
		// Returns the id of the first campaign of the type with exactly this name, or null. The
		// licence for the type is checked before the search, and the matched campaign is checked
		// again.
		String campId = null;
		MarketingIntegrationHelper.validateCampaignType(campaignType);
		validateLicenceForObject(maUser, campaignType);
		List<CampaignConciseInfoDO> concises = getCampaignsConciseInfo(campMgr, maUser.getSessionId(), folder, campaignType);
		if(name!=null){
			for(CampaignConciseInfoDO concise : concises){
				if(name.equals(concise.getName())){
					// validate that the user has a license for the campaign if it is a batch campaign ...
					validateLicenceForObject(maUser, concise); // will throw an exception if no valid license for the campaign
					campId = concise.getId();
						break;
				}
			}
		}
		return campId;
	}

	/*
	 * get the Diagram Id from the given name
	 * 
	 */
	protected String getFlowId(FlowManagerInterface flowMgr, MAUser maUser, FolderDO folder, String name) throws MarketingExceptionHolder {
		// Returns the id of the first diagram with exactly this name, or null; a null name gives
		// null.
		String campId = null;
		List<FlowConciseInfoDO> concises = getFlowsConciseInfo(flowMgr, maUser.getSessionId(), folder);
		if(name!=null){
			for(FlowConciseInfoDO concise : concises){
				if(name.equals(concise.getName())){
					campId = concise.getId();
					break;
				}
			}
		}
		return campId;
	}		
	
	/*
	 * Delete the selection Campaign with the given name and folder
	 */
	protected boolean deleteCampaign(CampaignManagerInterface campMgr, MAUser maUser, FolderDO folder, String name) throws MarketingExceptionHolder {
		boolean deleted = false;
		// Deletes a selection campaign; see the general form.
		deleted = deleteCampaign(campMgr, maUser, folder, "selectionCampaign", name);
		return deleted;
	}

	/*
	 * Delete the Campaign with the given name and folder
	 * Returns false if the campaign is not found or could not be deleted
	 */
	protected boolean deleteCampaign(CampaignManagerInterface campMgr, MAUser maUser, FolderDO folder, String campaignType, String name) throws MarketingExceptionHolder {
		// Returns true only when the delete call completed. A campaign that is not found and a
		// failed delete both give false, the latter with a warning. A licence failure throws
		// instead.
		boolean deleted = false;
		String campId = getCampaignId(campMgr, maUser, folder, name, campaignType);
		// validate that the user has a license for the campaign if it is a batch campaign ...
		validateLicenceForObject(maUser, campaignType); // throws an exception if there is no valid license
		if(campId!=null){
			try {
				campMgr.deleteCampaign(maUser.getSessionId(), campId, folder);
				deleted = true;
			} catch (RemoteException re) {
				MarketingIntegrationLog.logWarn("Not able to delete campaign "+name);
			} catch(ApplicationException ae){
				MarketingIntegrationLog.logWarn("Not able to delete campaign "+name);
			}
		}
		return deleted;
	}
	
	/*
	 * unlock selection or batch campaign
	 */
	protected void unlockCampaign(CampaignInterface ci, CampaignDO campDO) throws MarketingExceptionHolder {
		// Unlock failures are only logged as warnings, so callers can use this in cleanup without
		// extra handling.
		if(ci!=null && campDO!=null){
			String name = campDO.getName();
			try {
				ci.unlockThisCampaignForEdit(campDO);
			} catch (RemoteException re) {
				MarketingIntegrationLog.logWarn("Not able to unlock campaign "+name);
			} catch(ApplicationException ae){
				MarketingIntegrationLog.logWarn("Not able to unlock campaign "+name);
			}
		}
	}
	
	/*
	 * unlock a flow by closing it
	 */
	protected void unlockFlow(FlowInterface fi, FlowDO flowDO) throws MarketingExceptionHolder {
		// Closes the flow to release its lock. flowDO only supplies the name for the warning, and
		// failures are only warned.
		if(fi!=null && flowDO!=null){
			String name = flowDO.getName();
			try {
				fi.closeFlow();
			} catch (RemoteException re) {
				MarketingIntegrationLog.logWarn("Not able to close flow "+name);
			} catch(ApplicationException ae){
				MarketingIntegrationLog.logWarn("Not able to close flow "+name);
			}
		}
	}
	
	/*
	 * Delete the Diagram with the given name and folder
	 * Returns false if the diagram is not found or could not be deleted
	 */
	protected boolean deleteDiagram(FlowManagerInterface flowMgr, MAUser maUser, FolderDO folder, String name) throws MarketingExceptionHolder {
		boolean deleted = false;
		// Same rules as deleteCampaign: false when the diagram is not found or when the delete
		// fails.
		String flowId = getFlowId(flowMgr, maUser, folder, name);
		if(flowId!=null){
			try {
				flowMgr.deleteFlow(maUser.getSessionId(), flowId, folder);
				deleted = true;
			} catch(RemoteException re){
				MarketingIntegrationLog.logWarn("Not able to delete diagram "+name);				
			} catch(ApplicationException ae){
				MarketingIntegrationLog.logWarn("Not able to delete diagram "+name);
			}
		}
		return deleted;
	}
	
	/* 
	 * get the TreatmentInterface
	 */
	protected TreatmentInterface getTreatmentInterface(MAUser mauser) throws MarketingExceptionHolder{
		// Fetches a treatment service on every call; failures are thrown as logged holders.
		TreatmentInterface ti = null;
		try {
			ti = TreatmentFactory.getInstance().getBusinessInterfaceImpl(mauser);
		} catch (RemoteException e) {
			throwMarketingException(e);
		} catch (ApplicationException e) {
			throwMarketingException(e);
		}
		return ti;
	}
	/*
	 * get a TreatmentDO by its id
	 */
	protected TreatmentDO getTreatment(MAUser mauser, TreatmentInterface ti, String id) throws MarketingExceptionHolder {
		TreatmentDO treatment = null;
		// Loads the full treatment. A null user, service or id returns null without a call.
		if(mauser!=null && ti!=null && id!=null){
			try {
				treatment = ti.loadTreatment(mauser.getSessionId(), id, true);
			} catch(RemoteException e){
				throwMarketingException(e);
			} catch(ApplicationException e){
				throwMarketingException(e);
			}
		}
		return treatment;
	}

	/*
	 * Check if a treatment with the given name and folder exists
	 */
	protected boolean treatmentExists(MAUser mauser, FolderDO folderDO, String name) throws MarketingExceptionHolder {
		// True when a treatment with this exact name exists in the folder.
		TreatmentConciseInfoDO concise = getTreatmentConcise(mauser, folderDO, name);
		return concise != null;
	}	
	
	/*
	 * get the id of a treatment with the given name and folder
	 */
	protected String getTreatmentId(MAUser mauser, FolderDO folderDO, String name) throws MarketingExceptionHolder {
		String id = null;
		TreatmentConciseInfoDO concise = getTreatmentConcise(mauser, folderDO, name);
		if(concise!=null){
			id = concise.getId();
		}
		return id;
	}
	
	/*
	 * get the concise info object from the treatment's name and folder
	 */
	private TreatmentConciseInfoDO getTreatmentConcise(MAUser mauser, FolderDO folderDO, String name) throws MarketingExceptionHolder {
		TreatmentConciseInfoDO concise = null;
		// Searches the concise treatments of the mode chosen by the business context. It keeps the
		// first one with exactly this name whose folder path equals the given one; both paths go
		// through getFolderPathNoNull before comparing. A null name or user gives null.
		if(name!=null && mauser!=null){
			SID sid = mauser.getSessionId();
			TreatmentInterface ti = getTreatmentInterface(mauser);
			boolean useExternalTreatments = mauser.getBusinessContext().getUseExternalTreatmentList();
			try {
				String folderPath = MarketingIntegrationHelper.getFolderPathNoNull(folderDO);
				@SuppressWarnings("unchecked")
				List<Object> concises = (List<Object>)ti.getAllTreatmentConcise(sid, useExternalTreatments);
				if(concises!=null){
					for(Object obj : concises){
						if(obj instanceof TreatmentConciseInfoDO){
							TreatmentConciseInfoDO thisConcise = (TreatmentConciseInfoDO)obj;
							if(name.equals(thisConcise.getName())){
								String thisFolderPath = MarketingIntegrationHelper.getFolderPathNoNull(thisConcise.getFolder());
								if(folderPath.equals(thisFolderPath)){
									concise = thisConcise;
									break;
								}
							}
						}
					}
				}
	        } catch (RemoteException e) {
	      	  MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
	        } catch (ApplicationException e) {
	      	  MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
	        }				
		}
		return concise;
	}
	
	/**
	 * Builds a list of keys of artefacts that shall be removed from cache
	 * @param mauser
	 * @param campaignId - The campaign id that was used
	 * @param flowId - The diagram ID that was used
	 * @param folder	- The folder where the objects are located.
	 * @param bcRootDataFolderPath - The root data folder path.
	 * @return the user key followed by the campaign and diagram keys, where given
	 */
	protected List<String> getArtefactsToRemove(MAUser mauser, String campaignId, String flowId, String folder, String bcRootDataFolderPath) throws MarketingExceptionHolder {
		// Lists the cache keys to release: the user key first, then the campaign and diagram keys
		// when their ids are given. Both are built with readOnly false, so read-only openings are
		// not listed. The folder goes through processFolderParameter, so the path matches the full
		// path used when the artefact was cached.
		List<String> ret = new ArrayList<String>();
		String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
		ret.add(key);
		if(null != campaignId){
			String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
			key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
			ret.add(key);
		}
		if(null != flowId){
			String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
			key = buildArtefactKey("flow", mauser.getUserId(), flowId, folderPath, false);
			ret.add(key);
		}
		return ret;
	}
	
	protected OperationStatus closeCampaignAndDiagram(CloseCampaignAndDiagramInputType closeCampaignAndDiagramInputType, MAUser mauser)  throws MarketingExceptionHolder {
        // Closes both objects through the operation class, letting it reuse objects that are
        // already open.
        CloseCampaignAndDiagram operation = new CloseCampaignAndDiagram();
        boolean useExistingOpenObjects = true;
        OperationStatus ret = operation.execute(closeCampaignAndDiagramInputType, mauser, useExistingOpenObjects);
        return ret;
    }	
	public boolean campaignExists(MAUser maUser, String name, FolderDO folderDO) throws MarketingExceptionHolder {
		// Checks for a selection campaign.
		return campaignExists(maUser, name, folderDO, "selectionCampaign");
	}
	public boolean campaignExists(MAUser maUser, String name, FolderDO folderDO, String campaignType) throws MarketingExceptionHolder {
		// first check that the user has the right license for the campaign ......
		campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
		// The licence for the type is checked outside the try, so an unlicensed type throws.
		// Inside the try, a missing campaign or a licence failure for the found campaign is
		// swallowed and reported as false. The lookup opens the campaign read-only and registers
		// it in the artefact cache.
		validateLicenceForObject(maUser, campaignType); // is just a license check .. will throw an exception if no valid license
		CampaignInterface ci = null;
		try {
			ci = getCampaignInterface(maUser, name, folderDO, campaignType, true, true);
			// second validate the campaign
			validateLicenceForObject(maUser, ci); // is just a license check .. will throw an exception if no valid license
		} catch(MarketingExceptionHolder mexh){
			// do nothing 
		} 
		// return false if null 
		return ci!=null; 
	}	
	/**
	 * Determines if a Campaign Group with the given name exists or not
	 * 
	 * @param campaignGroupName
	 * @param campaignGroupFolder
	 * @param businessContextName
	 * @return TRUE if exists, FALSE otherwise
	 */
	public boolean campaignGroupExists(MAUser mauser, String campaignGroupName, String campaignGroupFolder, String businessContextName) throws MarketingExceptionHolder{
		// Any failure counts as not existing. That includes a missing folder, and a group that
		// exists but is not an optimization group, since getCampaignGroupDO rejects those.
		CampaignGroupDO campaignGroupDO = null;
		try {
			campaignGroupDO = getCampaignGroupDO(mauser, campaignGroupName, campaignGroupFolder, businessContextName, true);
			return campaignGroupDO!=null; 	
		} catch(MarketingExceptionHolder e){
	    	return false;
	    }		
	}
	
	/*
	 * Get the CampaignGroupDO 
	 */
	protected CampaignGroupDO getCampaignGroupDO(MAUser mauser, String campaignGroupName, String folder, String businessContextName, boolean readOnly) throws MarketingExceptionHolder{
		// Loads a campaign group by name and folder, and accepts only optimization groups. The
		// folder must exist. When not read-only, the concise info must allow editing, and the
		// loaded group must not be open read-only. Timing is logged under the name
		// getCampaignGroupInterface.
		StopWatch stopWatch = new StopWatch();					
		stopWatch.start();
		CampaignGroupDO campaignGroupDO = null;
		FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
		try {
				// The folder is never null here, so the name is matched ignoring case.
				CampaignGroupConciseInfoDO campaignGroupConcise = getCampaignGroupConcise(mauser, campaignGroupName, folderDO);
				if(null==campaignGroupConcise){
					MarketingIntegrationHelper.throwCampaignGroupNotFoundException(campaignGroupName, folder);
				}
				if(! readOnly){
					boolean iCanEdit = campaignGroupConcise.getICanEdit();
					if(!iCanEdit) {
						Object[] args = new Object[] { campaignGroupName };
						String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignGroupReadOnlyMod.fmt", args);
						UserException ae = new UserException(errorTxt);
						MarketingExceptionHolder meh = getMarketingExceptionHolder(ae); 
						throw meh;
					}
				}
				String id = campaignGroupConcise.getId();
				CampaignGroupServiceInterface cgsi = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(mauser);
				
				// try to load the CampaignGroupDO
                campaignGroupDO = cgsi.loadCampaignGroup(mauser.getSessionId(), id, folderDO, readOnly, false, true);
                if (null == campaignGroupDO)
                {
                	MarketingIntegrationHelper.throwCampaignGroupNotFoundException(campaignGroupName, folder);   
                }
                
                // make sure it is an optimization group
				boolean isOptimizationGroup = campaignGroupDO.getOptimizationGroup();
				// The not-optimization message includes the folder only when a non-empty one was
				// given.
				if(!isOptimizationGroup){ 
					Object[] args = null;
					String errorTxt = null;
					if(null != folder && ! folder.equals("")) {
						args = new Object[]{ campaignGroupName, folder };
						errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.CampaignGroupInFolderIsNotOptimizationGroupType.fmt", args);
					}
					else {
						args = new Object[]{ campaignGroupName };						
						errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.CampaignGroupIsNotOptimizationGroupType.fmt", args);						
					}
					UserException ae = new UserException(errorTxt);
					MarketingExceptionHolder meh = getMarketingExceptionHolder(ae); 
					throw meh;
				}

                if(!readOnly) {
    				boolean gotReadOnlyFlag = campaignGroupDO.getReadOnly();
    				if(gotReadOnlyFlag){ 
    					Object[] args = new Object[]{ campaignGroupName };
    					String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignGroupInUseCantUpdate.fmt", args);
    					UserException ae = new UserException(errorTxt);
    					MarketingExceptionHolder meh = getMarketingExceptionHolder(ae); 
    					throw meh;
    				}
                }
			} catch (RemoteException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			} catch (ApplicationException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		stopWatch.stop();
		MarketingIntegrationLog.logDebug("Performance: getCampaignGroupInterface() in "+stopWatch.toString());
		return campaignGroupDO;
	}	
		
	public boolean diagramExists(MAUser maUser, String name, FolderDO folderDO) throws MarketingExceptionHolder {
		// Checks for a selection diagram.
		return diagramExists(maUser, name, folderDO, "selectionCampaign");
	}	
	public boolean diagramExists(MAUser maUser, String name, FolderDO folderDO, String campaignType) throws MarketingExceptionHolder {
		// first check that the user has the right license for the campaign ......
		campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
		// Licence failures for the type throw. Any failure of the lookup itself, which goes
		// through getFlowInterface with tryCampaign false, is reported as false.
		validateLicenceForObject(maUser, campaignType); // is just a license check .. will throw an exception if no valid license
		FlowInterface fi = null; 
		try {
			fi = getFlowInterface(maUser, name, folderDO, campaignType, true, true);
		} catch(MarketingExceptionHolder mexh){
			// do nothing
		} 
		return fi!=null; 
	}
	
	/*
	 * true only if the value is a Boolean holding true
	 */
	protected static boolean isTrue(Object value){
		// Null and non-Boolean values count as false.
		if(value instanceof Boolean){
			return (boolean)value;
		}
		return false;
	}
	
	protected CampaignScheduleSettingType makeCampaignScheduleSettingType(MAUser mauser, ScheduleDO schedule) throws MarketingExceptionHolder {
		// Delegates to the Scheduler singleton.
		return Scheduler.getInstance().makeCampaignScheduleSettingType(mauser, schedule);
	}

	protected ListMktCellCountInfoOutput listMktCellCountInfo(CampaignInterface ci)
			throws MarketingExceptionHolder {
		// Builds one row for each pair of communication and audience cell, holding codes, names,
		// subject and treatment names. The holder is attached to ret inside the communication
		// loop, so for a campaign with no communications ret gets no list instance.
		ListMktCellCountInfoOutput ret = new ListMktCellCountInfoOutput();

		ListMktCellCountInfoOutputType listHolder = new ListMktCellCountInfoOutputType();

		try {
			List<CommunicationDO> allCommunications = ci.getAllCommunications();
			for (CommunicationDO cdo : allCommunications) {
				String commCode = cdo.getCode();
				String commName = cdo.getName();
				String subjectName = cdo.getSubjectName();
				List<AudienceDO> audienceList = cdo.getAudienceList();

				for (AudienceDO audienceDO : audienceList) {
					MktCellCountInfoType cellCommInfo = new MktCellCountInfoType();

					String cellCode = audienceDO.getCellCode();
					String cellName = audienceDO.getNodeName();

					cellCommInfo.setCellCode(cellCode);
					cellCommInfo.setCellName(cellName);
					cellCommInfo.setCommunicationCode(commCode);
					cellCommInfo.setCommunicationName(commName);

					// Always set the cellCount even if it does not exist.
					long totalCount = audienceDO.getTotalCount();
					// a count of -1 means no count and is sent as null (xsi:nil)

					final boolean useNull = true;
					// A total count of -1 is sent as null; any other count, including 0, is sent
					// as its value.
					if (useNull && totalCount == -1) {
						cellCommInfo.setCellCount(null);
					} else {
						cellCommInfo.setCellCount(BigInteger.valueOf(totalCount));
					}

					cellCommInfo.setSubject(subjectName);

					List<TreatmentDO> treatmentList = audienceDO.getTreatmentList();

					// Treatments are listed by name only; a null treatment list leaves the row
					// without treatments.
					if (treatmentList != null) {
						for (TreatmentDO treatment : treatmentList) {
							cellCommInfo.getTreatments().add(treatment.getName());
						}
					}

					listHolder.getList().add(cellCommInfo);
				} // for (AudienceDO audienceDO : audienceList)

				ret.setListMktCellCountInfoOutputInstance(listHolder);
			} // for (CommunicationDO cdo : allCommunications)
		}// try
		catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}

		return ret;
	}

	protected ListCommunicationCountInfoOutput listCommInfo(MAUser mauser,
			                                CampaignInterface ci) 
	throws MarketingExceptionHolder
    {
		// Builds one row per communication with code, name, count, last run date and subject.
		// Unlike listMktCellCountInfo, the holder is attached after the loop, so a campaign
		// without communications gives an empty list.
		ListCommunicationCountInfoOutput ret =
			new ListCommunicationCountInfoOutput();

		ListCommunicationCountInfoOutputType listHolder =
			new ListCommunicationCountInfoOutputType();

		try {
			List<CommunicationDO> allCommunications = 
				ci.getAllCommunications();
			for (CommunicationDO cdo : allCommunications) {
				CommunicationCountInfoType commInfo =
					new CommunicationCountInfoType();

				commInfo.setCommunicationCode(cdo.getCode());
				commInfo.setCommunicationName(cdo.getName());

				// Always set the communication count even if it does not exist.
				long totalCount = cdo.getTotalCount();
				// a count of -1 means no count and is sent as null (xsi:nil)
				final boolean useNull = true;
				// Same rule as for cells: -1 becomes null and other counts are kept.
				if(useNull && totalCount == -1) {
					commInfo.setCommunicationCount(null);
				} else {
					commInfo.setCommunicationCount(BigInteger.valueOf(totalCount));
	
				}
				
				// The helper converts the last run date for this user.
				XMLGregorianCalendar gregorianCalendarFromDate =MarketingIntegrationHelper.getXMLGregorianCalendarFromDate(mauser,cdo.getLastRunOn());
				
				commInfo.setDateLastRun(gregorianCalendarFromDate);
				commInfo.setSubject(cdo.getSubjectName());

				listHolder.getList().add(commInfo);
			}
}// try
		catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		ret.setListCommunicationCountInfoOutputInstance(listHolder);
		return ret;
}
	
	/**
	 * Add foreign keys to current data.
	 * 
	 * @param ret
	 *            Current data
	 * @param list
	 *            Foreign keys to add
	 * @return Current data with foreign keys added
	 */
	protected ListCommunicationCountInfoOutput
		mergeForeignKey(ListCommunicationCountInfoOutput ret,
		                List<CommunicationForeignKeyType> list) 
	{
		// Copies foreign keys onto rows by communication code and returns the same object. Inputs
		// with a blank key or code are ignored, and when two inputs share a code the later one
		// wins. For example, the input COM1 with FK9 sets FK9 on every row whose code is COM1.
		// Rows without a code or without a match keep their value.
		if (null == list || list.size() == 0)
			return ret; // no foreign keys to merge

		// copy foreign key input to a map with communication code as the key
		Map<String , String> foreignKeyMap = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			CommunicationForeignKeyType communicationForeignKeyType = list.get(i);
			String foreignKey = communicationForeignKeyType.getForeignKey();
			if (null == foreignKey || foreignKey.equals(""))
				continue;
			String communicationCode =
				communicationForeignKeyType.getCommunicationCode();
			if (null == communicationCode || communicationCode.equals(""))
				continue;
			foreignKeyMap.put(communicationCode, foreignKey);
		}

		// enhance the current data
		ListCommunicationCountInfoOutputType listCommunicationCountInfoOutputInstance2 =
			ret.getListCommunicationCountInfoOutputInstance();
		List<CommunicationCountInfoType> list2 =
			listCommunicationCountInfoOutputInstance2.getList();
		for (int i = 0; i < list2.size(); i++) {
			CommunicationCountInfoType communicationCountInfoType = list2.get(i);
			String communicationCode =
				communicationCountInfoType.getCommunicationCode();
			if (null == communicationCode || communicationCode.equals(""))
				continue; // invalid key
			String foreignKey = foreignKeyMap.get(communicationCode);
			if (null == foreignKey || foreignKey.equals(""))
				continue; // no value
			communicationCountInfoType.setForeignKey(foreignKey);
		}
		return ret;
	}

	protected ListMktCellCountInfoOutput
		mergeForeignKey(ListMktCellCountInfoOutput ret,
		                List<MktForeignKeyType> list) 
	{
		// Works like the communication form, with a key made of cell code, two colons and
		// communication code, for example C1::COM1. Both codes must be non-empty, both on the
		// input and on the row.
		if (null == list || list.size() == 0)
			return ret; // no foreign keys to merge

		// copy foreign key input to a map with "cellCode::communicationCode" as the key
		Map<String , String> foreignKeyMap = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			MktForeignKeyType mktForeignKeyType = list.get(i);
			String foreignKey = mktForeignKeyType.getForeignKey();
			if (null == foreignKey || foreignKey.equals(""))
				continue;
			String communicationCode = mktForeignKeyType.getCommunicationCode();
			String cellCode = mktForeignKeyType.getCellCode();
			if (null == communicationCode || communicationCode.equals(""))
				continue;
			if (null == cellCode || cellCode.equals(""))
				continue;
			foreignKeyMap.put(cellCode + "::" + communicationCode, foreignKey);
		}

		// enhance the current data
		ListMktCellCountInfoOutputType listMktCellCountInfoOutputInstance2 =
			ret.getListMktCellCountInfoOutputInstance();
		List<MktCellCountInfoType> list2 =
			listMktCellCountInfoOutputInstance2.getList();
		for (int i = 0; i < list2.size(); i++) {
			MktCellCountInfoType mktCellCountInfoType = list2.get(i);
			String cellCode = mktCellCountInfoType.getCellCode();
			String communicationCode =
				mktCellCountInfoType.getCommunicationCode();
			if (null == communicationCode || communicationCode.equals(""))
				continue; // invalid key
			if (null == cellCode || cellCode.equals(""))
				continue; // invalid key
			String foreignKey =
				foreignKeyMap.get(cellCode + "::" + communicationCode);
			if (null == foreignKey || foreignKey.equals(""))
				continue; // no value
			mktCellCountInfoType.setForeignKey(foreignKey);
		}
		return ret;
	}

	protected CampaignBriefTreatmentInfoOutput
		mergeForeignKey(CampaignBriefTreatmentInfoOutput ret,
		                List<TreatmentForeignKeyType> list) 
	{
		// Same merge, keyed by folder, two colons and treatment name. A null folder is treated as
		// empty on both sides, so an input named T with no folder matches a row named T with no
		// folder through the key ::T.
		if (null == list || list.size() == 0)
			return ret; // no foreign keys to merge

		// copy foreign key input to a Map with "treatmentFolder::treatmentName" as the key
		Map<String , String> foreignKeyMap = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			TreatmentForeignKeyType tmtForeignKeyType = list.get(i);
			String foreignKey = tmtForeignKeyType.getForeignKey();
			if (null == foreignKey || foreignKey.equals(""))
				continue;
			String treatmentName = tmtForeignKeyType.getTreatmentName();
			String treatmentFolder = tmtForeignKeyType.getTreatmentFolder();
			if (treatmentFolder == null)
				treatmentFolder = "";
			if (null == treatmentName || treatmentName.equals(""))
				continue;
			foreignKeyMap.put(treatmentFolder + "::" + treatmentName, foreignKey);
		} // for (int i = 0; i < list.size(); i++)

		// enhance the current data
		ListCampaignBriefTreatmentInfoOutputType listCampaignBriefTreatmentInfoOutputType2 =
			ret.getCampaignBriefTreatmentInfo();
		List<GetCampaignBriefTreatment> list2 =
			listCampaignBriefTreatmentInfoOutputType2.getList();
		for (int i = 0; i < list2.size(); i++) { // check each treatment in return list
			GetCampaignBriefTreatment treatment = list2.get(i);
			treatment.getTreatmentName();
			String treatmentName1 = treatment.getTreatmentName();
			String treatmentFolder1 = treatment.getTreatmentFolder();
			if (treatmentFolder1 == null)
				treatmentFolder1 = "";
			if (null == treatmentName1 || treatmentName1.equals(""))
				continue; // invalid key, skip
			String foreignKey =
				foreignKeyMap.get(treatmentFolder1 + "::" + treatmentName1);
			if (null == foreignKey || foreignKey.equals(""))
				continue; // no value
			treatment.setForeignKey(foreignKey);
		}
		return ret;
	}

    private List<UserAndGroupDO> getCampaignPermissions(MAUser maUser,
                                                        CampaignInterface ci,
                                                        CampaignDO campaignDO)
    throws MarketingExceptionHolder
    {
        // Returns the permission entries of the campaign's flow, read from its brief flow data. A
        // null campaign gives an empty list, and entries of other classes are skipped.
        List<UserAndGroupDO> permissions = new ArrayList<UserAndGroupDO>();
        if (campaignDO != null)
        {
            FlowDO flowDOBrief = getFlowDOBrief(maUser, ci, campaignDO);
            List userRoles = flowDOBrief.getUserRoles();
            if (userRoles != null)
            {
                for (Object obj : userRoles)
                {
                    if (obj instanceof UserAndGroupDO)
                    {
                        permissions.add((UserAndGroupDO) obj);
                    }
                }
            } //if (userRoles != null)
        } // if(campaignDO != null)
        return permissions;
    }

    /**
     * Get the full flow data of a campaign.
     */
    protected FlowDO getFlowDO(MAUser maUser, CampaignDO campaignDO)
    throws MarketingExceptionHolder
    {
        // Gets the full flow data, found through the campaign name because no campaign interface
        // is given.
        return getFlowDO(maUser, null, campaignDO, false);
    }
    
    /**
     * Get the brief flow data of a campaign.
     */
    protected FlowDO getFlowDOBrief(MAUser maUser, CampaignInterface ci,
                                    CampaignDO campaignDO)
    throws MarketingExceptionHolder
    {
        // Gets the brief flow data, taken from ci when it is given.
        return getFlowDO(maUser, ci, campaignDO, true);
    }
    
    protected FlowDO getFlowDO(MAUser maUser, CampaignInterface ci,
                               CampaignDO campaignDO, boolean brief)
    throws MarketingExceptionHolder
    {
        // Uses the flow of ci when given. Otherwise the campaign is found by name, folder and type
        // through a read-only lookup that throws when it is missing. A null user or campaign gives
        // null.
        FlowDO flowDO = null;
        if (maUser != null && campaignDO != null)
        {
            try
            { 
                FlowInterface fi = (ci != null) ? ci.getFlow() :
                                   getFlowInterface(maUser, campaignDO.getName(),
                                                    campaignDO.getFolder(),
                                                    campaignDO.getCampaignType(),
                                                    true, true, false, true);
                if (brief)
                {
                    flowDO = fi.getFlowDOBrief();
                }
                else
                {
                    flowDO = fi.getFlowDO();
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
        } // if(maUser != null && campaignDO != null)
        
        return flowDO;
    }
    
    protected void getCampaignPermissionTypes(MAUser maUser,
                                              CampaignInterface ci,
                                              CampaignDO campRefData,
                                              List<String> editUsers,
                                              List<String> viewUsers,
                                              boolean groupsOnly)
    throws MarketingExceptionHolder
    {
        // Adds to the caller's lists without clearing them, then sorts both in natural string
        // order. An entry with read and edit appears in both lists. With groupsOnly, user entries
        // are skipped, and blank names are always skipped. Nothing happens when the user, the
        // campaign data or either list is null.
        if (maUser == null ||
            campRefData == null ||
            editUsers == null ||
            viewUsers == null)
            return;
        
        List<UserAndGroupDO> allPermissions =
            getCampaignPermissions(maUser, ci, campRefData);
        for (UserAndGroupDO permission : allPermissions)
        {
            if (permission.getIsAGroup() == false && groupsOnly)
                continue; // Only returning groups and it's a user
            String permName = permission.getName();
            if (permName == null || permName.length() <= 0)
                continue; // user/group name not set
            if (permission.hasRead() == true)
            {
                viewUsers.add(permName);
            }
            if (permission.hasEdit() == true)
            {
                editUsers.add(permName);
            }
        }
        Collections.sort(editUsers);
        Collections.sort(viewUsers);
        return;
    }

    /**
     * Get the Cell nodes from the flow.
     * 
     * @param fi
     *            FlowInterface object which has the flow info
     * 
     * @return list of CellNodeDataDO objects
     */
    public List<CellNodeDataDO> getCellNodes(FlowInterface fi)
    throws MarketingExceptionHolder
    {
        List<CellNodeDataDO> nodes = new ArrayList<CellNodeDataDO>();
        // Returns the nodes of type 10 that are CellNodeDataDO; other classes in that list are
        // skipped.
        List<NodeDataDO> list = getNodes(fi, 10);
        for (Object obj : list)
        {
            if (obj instanceof CellNodeDataDO)
            {
                nodes.add((CellNodeDataDO) obj);
            }
        }
        return nodes;
    }
    
    /**
     * Get the Select nodes from the flow.
     * 
     * @param fi
     *            FlowInterface object which has the flow info
     * 
     * @return list of MultiSelectNodeDataDO objects
     */
    
    public List<MultiSelectNodeDataDO> getSelectNodes(FlowInterface fi) 
    throws MarketingExceptionHolder
    {
    	 List<MultiSelectNodeDataDO> nodes = new ArrayList<MultiSelectNodeDataDO>();
    	 // Returns the nodes of type 17 that are MultiSelectNodeDataDO.
    	 List<NodeDataDO> list = getNodes(fi, 17);
    	 
    	 for (Object obj : list)
         {
             if (obj instanceof MultiSelectNodeDataDO)
             {
                 nodes.add((MultiSelectNodeDataDO) obj);
             }
         }
         return nodes;
    }
    
    /**
     * Get the Link nodes from the flow.
     * 
     * @param fi
     *            FlowInterface object which has the flow info
     * 
     * @return list of LinkNodeDataDO objects
     */
    public List<LinkNodeDataDO> getLinkNodes(MAUser mauser, FlowInterface fi) 
    throws MarketingExceptionHolder
    {
    	 List<LinkNodeDataDO> nodes = new ArrayList<LinkNodeDataDO>();
    	 // Returns the nodes of type 11 that are LinkNodeDataDO.
    	 List<NodeDataDO> list = getNodes(fi, 11);
    	 
    	 for (Object obj : list)
         {
             if (obj instanceof LinkNodeDataDO)
             {
                 nodes.add((LinkNodeDataDO) obj);
             }
         }
         return nodes;
    }    
    
    public NodeDataDO getNodeByNameAndType(FlowInterface fi, String name, int nodeType)
    	throws MarketingExceptionHolder
    {
    	// Returns the first node of the type with exactly this name, or null.
    	NodeDataDO node = null;
        List<NodeDataDO> list = getNodes(fi, nodeType);
        for (NodeDataDO nodeDataDO : list)
        {
        	String nodeName = nodeDataDO.getNodeName();
        	if (name.equals(nodeName))
        	{
        		node = nodeDataDO;
        		break;
        	}
        }
        return node;
    }

    
    /**
     * Retrieve the Communication nodes from the flow.
     * 
     * @param fi FlowInterface object which has the flow info
     * 
     * @return list of CommunicationDO objects
     */
    public List<CommunicationDO> getCommunicationNodes(FlowInterface fi)
    throws MarketingExceptionHolder
    {
        List<CommunicationDO> nodes = new ArrayList<CommunicationDO>();
        // Returns the nodes of type 101 that are CommunicationDO objects.
        List<NodeDataDO> list = getNodes(fi, 101);
        for (Object obj : list)
        {
            if (obj instanceof CommunicationDO)
            {
                nodes.add((CommunicationDO) obj);
            }
        }
        return nodes;
    }
   
    protected void validateCampaignRL(CampaignRLInputType campaignRL)
    throws MarketingExceptionHolder
{
	// The input itself, the business context and the campaign name are required, and the name must
	// be a valid CI name. The folder must not be null, but an empty folder passes.
	validateMandatoryParameter(campaignRL, "CampaignRL");
	
	String businessContext =
			campaignRL.getBusinessContextName();
	String campaignName =
			campaignRL.getCampaignName();
	
	// Verify that the business context, campaign name and folder are set
	validateMandatoryParameter(businessContext,
			"Business Context");
	
	validateMandatoryParameter(campaignName,
	"Campaign Name");
	
	validateIsValidCIName(campaignName,
			"Campaign Name");
	
	String folder = campaignRL.getFolder();
	// Only a null folder reaches this check, which then always fails with the Folder message.
	if (null==folder)
	{
		validateMandatoryParameter(folder,
		"Folder");
	}
}
    
    protected void validateCreateCustomDetailsData(CustomDetails customDetails)
	throws MarketingExceptionHolder
{
	// Verify that all the mandatory parameters are set
	validateMandatoryParameter(customDetails, "CustomDetails");

	// Name and type are required, and the type must lie between 0 and 6. An out-of-range type such
	// as 7 is reported as a missing CustomFieldType, by passing a cast null to the Object form.
	validateMandatoryParameter(
			customDetails.getCustomFieldName(),
			"CustomFieldName");

	BigInteger bigIntegerCustomFieldType =
		customDetails.getCustomFieldType();
	validateMandatoryParameter(bigIntegerCustomFieldType,
			"CustomFieldType");
	int customFieldType = bigIntegerCustomFieldType.intValue();
	if (customFieldType < 0 ||
			customFieldType > 6) {
		validateMandatoryParameter((Object) null,
		"CustomFieldType");
	}
}

protected void addNodeLink(FlowInterface flow,
		String fromNodeId, String toNodeId)
	throws MarketingExceptionHolder
{
		// Links two nodes; on a subject mismatch the message names both nodes.
		addNodeLink(flow, fromNodeId, false, toNodeId, false);
}
protected void addNodeLink(FlowInterface flow,
		String fromNodeId, boolean useFromNodeName,
		String toNodeId, boolean useToNodeName)
	throws MarketingExceptionHolder
{
	String errorTxt = null;
	try
	{
		// Linking needs both nodes to have a subject, and two defined subjects must be equal.
		// sAsSubjectNotDefined on either side is compatible with anything. For example, s1 with
		// sAsSubjectNotDefined links, s1 with s2 does not, and a null subject never links.
		NodeDataDO nodeData1 = flow.getNodeData(fromNodeId);
		String subjectID1 = nodeData1.getSubjectID();
		NodeDataDO nodeData2 = flow.getNodeData(toNodeId);
		String subjectID2 = nodeData2.getSubjectID();
		// linking is refused when a subject is missing or the two nodes have different defined subjects
		if (subjectID1 == null || subjectID2 == null ||
				(!subjectID1.equals("sAsSubjectNotDefined") &&
				!subjectID2.equals("sAsSubjectNotDefined") &&
				!subjectID1.equals(subjectID2)))
		{
				String name1 = nodeData1.getNodeName();
				String name2 = nodeData2.getNodeName();
				Object[] args = null;
				// The flags choose the message: only the from flag names the source, only the to
				// flag names the target, and both or neither name both nodes.
				if (useFromNodeName)
				{
					if (useToNodeName)
					{
						args = new Object[] {name1, name2};
						errorTxt =
				        	MarketingIntegrationResources.getResource("Validation.AddToCampaign.TooManySubjectLevels.FromAndTo.fmt",
				        			                                  args);
					}
					else
					{
						args = new Object[] {name1};
							errorTxt =
						    MarketingIntegrationResources.getResource("Validation.AddToCampaign.TooManySubjectLevels.From.fmt",
						    		                                  args);
					}
				}
				else
				{
					if (useToNodeName)
					{
						args = new Object[] {name2};
						errorTxt =
				        	MarketingIntegrationResources.getResource("Validation.AddToCampaign.TooManySubjectLevels.To.fmt",
				        			                                  args);
					}
					else
					{
						args = new Object[] {name1, name2};
						errorTxt =
				        	MarketingIntegrationResources.getResource("Validation.AddToCampaign.TooManySubjectLevels.FromAndTo.fmt",
				        			                                  args);
					}
				}				
				UserException e = new UserException(errorTxt);
				throw getMarketingExceptionHolder(e);
		}
		// The link is added only after the subject check has passed.
		flow.addNodeLink(fromNodeId, toNodeId);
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

	  /*
	   * Returns a raw Java value from a discrete variable. The search value is matched against both the formatted
	   * and the raw value of each discrete value; the raw value is returned. Non-discrete variables return the search value.
	   */
	  protected Object getDiscreteValue(MAUser maUser,Object searchValue, VarInfoDO varInfoDO, SubjectDO subjectDO) throws MarketingExceptionHolder {
		  // For discrete variables, the var data of the subject is loaded and each value is
		  // compared with the search value in both its formatted and raw form. The first match
		  // gives its raw value; for example, formatted Yes with raw Y turns Yes into Y. No match,
		  // or a null user, variable or search value, gives null.
		  Object valueFound = null;
		  
		  if ((varInfoDO != null) && (searchValue != null) && (maUser != null)){
			  if (varInfoDO.isDiscrete())	{
				boolean found = false;
				try {
					DataPatternManagerInterface dataPatternManagerInterface =
							DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(maUser);
					
					/*
					 * Get the data for the variable
					 */
					varInfoDO.getDataPattern();
					VarDataDO varDataDO = dataPatternManagerInterface.getVarData(maUser.getSessionId(), varInfoDO.getId(), subjectDO.getId());
					
					if (varDataDO instanceof DiscreteVarDataDO) {
						DiscreteVarDataDO discreteVarDataDO = (DiscreteVarDataDO) varDataDO;
						List valueList = discreteVarDataDO.getValueList();
						if (valueList != null) {
							Iterator it = valueList.iterator();
							while (it.hasNext()) {
								Object _object = it.next();
								if (_object instanceof DiscreteValueDO) {
									boolean match = false;
									DiscreteValueDO discrete = (DiscreteValueDO) _object ;
									String thisFormattedValue = discrete.getFormattedValue();
									Object rawValue = discrete.getValue();
									if (searchValue.equals(thisFormattedValue)) {
										match = true;
									} else if (searchValue.equals(rawValue)){
										match = true;
									}
									if (match) {
										valueFound = rawValue;
										break;
									}
								}
							}
						}
					}
				} catch (RemoteException e) {
					throw getMarketingExceptionHolder(e);
				} catch (ApplicationException e) {
					throw getMarketingExceptionHolder(e);
				}
			  } else {
				 valueFound = searchValue;
			  }
		  }
		  return valueFound;
	  }
	  
	  /*
	   * This function ensures that the scheduling of communications in the node is correct now that the campaign has been scheduled.
	   * Only the first method is active: it marks the campaign schedule as used. The other method moves communication start dates
	   * so that they are not before the campaign start date or in the past.
	   */
	  protected void checkForCommunicationBasedScheduling(CampaignInterface ci) throws MarketingExceptionHolder {
		  final int method = 1;
		  CampaignDO campaignDO = getCampaignDO(ci);
		  if (method == 1) { 
			  // The flag is written with updateCampRefData only when it was not already set. The
			  // campaign is not saved here, so the caller must save it.
			  if  (!campaignDO.getIsScheduleUsed()) {
				  campaignDO.setIsScheduleUsed(true);
				  updateCampRefData(ci, campaignDO);
				 
			  }
		  } else {
			  FlowInterface fi = getFlowInterface(ci);
			  if  (!campaignDO.getIsScheduleUsed()) {
				  Date campaignStartDate = campaignDO.getSchedule().getStartDate();
				  List<CommunicationDO> communications = getCommunicationNodes(fi);
				  /*
				   * Allow 5 seconds per communication, capped at 10 minutes
				   */
				  long safeDelayMs = communications.size() * 1000L * 5L;
				  
				  if (safeDelayMs > 1000L * 60L * 10L) {
					  safeDelayMs = 1000L * 60L * 10L; // 10 minutes
				  }
				  
				  long debugDelay = 0L;
				  long safeStartTime = new Date().getTime() + safeDelayMs + debugDelay;
				  for (CommunicationDO communication:communications){
					  boolean commChanged = false;
					  ScheduleDO communicationSchedule = communication.getSchedule();
					  Date commStartDate = communicationSchedule.getStartDate();
					  Date commEndDate = communicationSchedule.getEndDate();
					  Long startEndDiff = null;
					  if (commEndDate != null) {
						  startEndDiff = commEndDate.getTime() - commStartDate.getTime();
					  }
					  if (commStartDate.getTime() < campaignStartDate.getTime()) {
						  // Force the communication start time to match the campaign start time
						  commStartDate.setTime(campaignStartDate.getTime());
						  communicationSchedule.setStartDate(commStartDate);
						  commChanged = true;
					  }
					  if ("none".equals(communicationSchedule.getRecurrenceType())) {
						  // Non-recurring
						  if (communicationSchedule.isExecutionInPast()) { 
							  //Only do if not been run for this campaign cycle
							  if (!MarketingIntegrationHelper.hasCommunicationRunForCurrentCampaignSchedule(campaignDO, communication)) {
								  // Reset to the safe start time so the communication is not scheduled in the past
								  commStartDate.setTime(safeStartTime);
								  communicationSchedule.setStartDate(commStartDate);
								  commChanged = true;
							  }
						  } 
					  }
					  					  
					  if (commChanged) {
						  if (startEndDiff != null) {
							  // Preserve run duration
							  commEndDate.setTime(commStartDate.getTime() + (startEndDiff));
							  communicationSchedule.setEndDate(commEndDate);
						  }
						  updateNode(communication, fi);
						  										  					  
					  }		  
				  }
			  }
		  }
		  
	  }
	  
	  /*
	   * Helper function to update a node and check it for warnings after the update.
	   */
	  protected void updateNode(NodeDataDO node, FlowInterface fi) throws MarketingExceptionHolder {
		  // Writes a node, reads it back and asks the flow for warnings about it. Any problem
		  // report counts as failure: with text, the error holds a header naming the node and the
		  // text itself; with blank text, it is an unknown-error message. A duplicate node name
		  // from the update gets its own message, and other errors are converted by the helper.
		  if ((fi != null) && (node != null)) {
			  try {
				  fi.updateNode(node);		
				  
				  /*
				   * Fetch the node again and check it for warnings
				   */
				  NodeDataDO updatedNode = fi.getNodeData(node.getNodeId());
				  
				  ProblemReport problemReport = fi.getWarningsForUpdateNodeData(updatedNode);
				  if (problemReport != null){
					  String errMsg = problemReport.getProblemsText();
					  String [] args = new String [1];
					  args[0] = node.getNodeName();
					  if ((errMsg != null) && (errMsg.trim().length() != 0)) {
						  List<String> errorMsgs = new ArrayList<String>();
						  errorMsgs.add(MarketingIntegrationResources.getResource("NodeUpdate.warning.fmt",args));
						  errorMsgs.add(errMsg);
						  MarketingIntegrationHelper.throwMarketingExceptionHolderFromList(errorMsgs);
					  } else {
						  MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("NodeUpdate.unknownError.fmt", args);
					  }
					  
				  }	
			  }catch (RemoteException e) {		
				throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
			  }  catch (ApplicationException e) {
				String duplicateNodeName = null;
				if ((e instanceof UserException) &&
						ErrorCode.NODE_NAME_IN_USE.equals(e.getErrorCode())) {
					/*
					 * Duplicate node name gets its own error message
					 */
					duplicateNodeName = node.getNodeName();					
				}
				
				if (duplicateNodeName == null) {
					throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
				} else {
					String [] args = new String [1];
					args[0] = duplicateNodeName;
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("NodeName.duplicate.fmt",args);

				}		
				
			  }
		  }
	  }
	  
	  protected void updateNode(NodeDataDO node, CampaignInterface ci) throws MarketingExceptionHolder {
		 // Updates a node in the flow of the campaign; null arguments do nothing.
		 if ((ci != null) && (node !=null)) {
			 FlowInterface fi = getFlowInterface(ci); 
			 updateNode(node,fi);
		 }
	  }
	  
	  
	  
	  /*
	   * Helper function to write the campaign reference data back to the campaign
	   */
	  protected void updateCampRefData(CampaignInterface ci, CampaignDO campaignDO) throws MarketingExceptionHolder {
		  try {
			  // Writes reference data to the campaign without saving; the helper converts any
			  // failure.
			  ci.updateCampRefData(campaignDO);

			 		} catch (RemoteException e) {
			    
			 			throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
			    
			 		}  catch (ApplicationException e) {
			    
			 			throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
			    
			 		}
		  
		  
	  }
	  
	  /*
	   * This function decrements the usage count of the cached artefacts and ensures that any "ONE" time logon is closed,
	   * even if the cache update fails.
	   *  
	   * @param artefactsInCache - List of string keys into the ArtefactCache
	   * @param mauser - keys to the instance of MAUser from the web application server
	   * @throws MarketingExceptionHolder
	   */
	  protected void decrementUsageCountAndCloseAnyOneTimeLogOn(List<String> artefactsInCache, MAUser mauser) throws MarketingExceptionHolder {
			try {
			   	// Only a non-empty key list touches the cache. A cache failure is rethrown after
			   	// the finally block has closed the one-time logon.
			   	if ((artefactsInCache != null) && (artefactsInCache.size() > 0)) {
			   		ArtefactCache.decrementUsageCount(artefactsInCache);
			   	}
			   	
			} catch (MarketingExceptionHolder meh) {
				throw meh;
			} finally {
			   	/*
			   	 * Always attempt to close any ONE time logon even if there is a cache error
			   	 */
			   	MarketingIntegrationHelper.closeAnyOneTimeLogOn(mauser, _ciJavaSessionHolderId);
				setCiJavaSessionHolderId(getCiJavaSessionHolderId());
			 }
		}

	  
	  /*
	   * Helper function to see if a selection campaign exists
	   * @param mauser
	   * @param folderPath
	   * @param name
	   * @return
	   * @throws MarketingExceptionHolder
	   */
	  
	  protected boolean campaignExists(MAUser mauser, String folderPath, String name) throws MarketingExceptionHolder {
			// Checks for a selection campaign by folder path.
			String campaignType = "selectionCampaign";
			return campaignExists(mauser,folderPath,name,campaignType);
	  }
	  
	
		/*
		 * Helper function to check if campaign exists.
		 * @param mauser - current user
		 * @param folderPath - path to campaign
		 * @param name - name of the campaign
		 * @param campaignType - campaign type
		 * @return
		 * @throws MarketingExceptionHolder
		 */
		protected boolean campaignExists(MAUser mauser, String folderPath, String name, String campaignType) throws MarketingExceptionHolder {
			// Unlike the other campaignExists forms, this one does no licence check, and it
			// resolves the folder path against the user's current business context through the
			// helper. A folder that fails validation, or any failure while listing, gives false. A
			// match needs both an exact name and an exact type.
			boolean exists = false;
			MarketingIntegrationHelper.validateCampaignType(campaignType);
			if ((mauser != null) && (folderPath != null) && (name != null)) {
				String businessContextName = mauser.getBusinessContext().getName();
				try {
					FolderDO folder = null;
					try {
						folder = MarketingIntegrationHelper.getInstance().validateFolderParameter(mauser, folderPath, businessContextName);
					} catch (MarketingExceptionHolder meh) {}
					
					if (folder != null) {
						try {
							CampaignManagerInterface campmgr = getCampaignMgr(mauser);
							List<CampaignConciseInfoDO> campaignsConcise = campmgr.getCampaignsConciseInfo(mauser.getSessionId(), folder, null);
							if (campaignsConcise != null) {
								for (CampaignConciseInfoDO campaignConcise:campaignsConcise) {
									if ((campaignConcise != null) &&
											(name.equals(campaignConcise.getName())) &&
											(campaignType.equals(campaignConcise.getCampaignType()))) {
										exists = true;
										break;
									}
								}
							}
						} catch (RemoteException re) {
							MarketingIntegrationHelper.throwMarketingExceptionHolder(re);
						}  catch (ApplicationException re) {
							MarketingIntegrationHelper.throwMarketingExceptionHolder(re);
						}
						
					}
				} catch (MarketingExceptionHolder meh) {}
			}

			return exists;
		}
		
		protected boolean approveCampaign(MAUser maUser, CampaignInterface ci, String comment) throws MarketingExceptionHolder {

			// Moves an approval campaign to status 2_3, passing through 2_1 when needed and saving
			// after each step. Fails when the campaign is open read-only or its definition is not
			// an approval one. Returns true when at least one step was saved, and false when the
			// campaign was already in 2_3.
			boolean stateChange = false;
			if ((ci != null) && (maUser != null)) {
				CampaignDO campaignDO = null;
				try {
					campaignDO = ci.getCampRefData();

					if (campaignDO.isReadOnly()) {
						MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(
								"Campaign "
								+ campaignDO.getName()
								+ " cannot be approved. It is open read-only");
					}

				} catch (RemoteException e) {
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				} catch (ApplicationException e) {
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				}

				boolean isApprovalCampaign = campaignDO.getDefinition().isApprovalCampaign();
				if (isApprovalCampaign == false) {
					/*
					 * Cannot approve non-approval campaigns
					 */
					String name = campaignDO.getName();
					String folderPath = null;
					FolderDO folder = campaignDO.getFolder();
					if (folder != null) {
						folderPath = folder.getFullPathName();
					}
					if (folderPath == null) {
						folderPath = "";
					}
					Object[] args = new Object[2];
					args[0] = name;
					args[1] = folderPath;
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
							"Campaign.notApproval.fmt.txt", args);
				}

				// Each pass reads the current status: 2_3 ends the loop, 2_1 requests 2_3, and
				// anything else requests 2_1. The counter fails the fourth pass. That leaves room
				// for two saved steps and a last pass that sees 2_3; for example, another status
				// moves to 2_1, then to 2_3, and the third pass ends the loop.
				String requestedStatus = null;
				boolean approved = false;
				int numberSteps = 0;
				do {
					if (numberSteps > 2) {
						Object[] args = new Object[1];
						args[0] = new Integer(2);
						MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
								"Campaign.state.noApprovalInSteps.fmt.txt",
								args);

					}
					numberSteps++;
					String currentStatus = campaignDO.getCurrentCampaignStatus();
					requestedStatus = null;
					if ("2_3".equals(currentStatus)) {
						approved = true;
					} else if ("2_1".equals(currentStatus)) {
						requestedStatus = "2_3";
					} else {
						requestedStatus = "2_1";
					}
					if (requestedStatus != null) {
						List<CampaignStatusTransitionEnum> transitions = CampaignStateMachine
								.getTransitions(currentStatus, requestedStatus);
						// The state machine must offer exactly one transition for the step; none
						// or several is a failure.
						if ((transitions == null) || (transitions.size() != 1)) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolderFromResource("Campaign.state.noApproval.txt");
						}
						CampaignStatusTransitionEnum transition = transitions
								.get(0);
						String userName = maUser.getUserName();
						VersionEntryDO entry = CampaignStateMachine
								.appendHistoryEntry(userName, campaignDO.getVersionHistory(),
										transition);
						// The caller's comment goes on the history entry of the final step. An
						// intermediate step gets the automatic comment from resources.
						if (requestedStatus
								.equals("2_3")) {
							entry.setComment(comment);
						} else {
							String thisComment = MarketingIntegrationHelper
									.getResource("Campaign.automatic.approvalStep.txt");
							entry.setComment(thisComment);
						}

						campaignDO.setCampaignStatus(requestedStatus);

						// Status and history are written to the campaign and saved after every
						// step, so a failure in a later step leaves the earlier step saved.
						try {
							ci.updateCampRefData(campaignDO); // Write back to interface
							ci.saveCampaign();
							stateChange = true;
						} catch (RemoteException e) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolder(e);
						} catch (ApplicationException e) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolder(e);
						}
					}

				} while ((approved == false));
			}

			return stateChange;
		}
		
		/**
		 * Mirror of approveCampaign that drives the campaign to status 2_2 instead, passing
		 * through 2_1 under the same step limit, comment and saving rules. Its messages use the
		 * approval-denial resources.
		 */
		protected boolean denyCampaignApproval(MAUser maUser, CampaignInterface ci, String comment) throws MarketingExceptionHolder {

			boolean stateChange = false;
			if ((ci != null) && (maUser != null)) {
				CampaignDO campaignDO = null;
				try {
					campaignDO = ci.getCampRefData();

					if (campaignDO.isReadOnly()) {
						MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(
								"Campaign "
								+ campaignDO.getName()
								+ " cannot be approved. It is open read-only");
					}

				} catch (RemoteException e) {
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				} catch (ApplicationException e) {
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				}

				boolean isApprovalCampaign = campaignDO.getDefinition().isApprovalCampaign();
				if (isApprovalCampaign == false) {
					/*
					 * Cannot deny approval of a non-approval campaigns
					 */
					String name = campaignDO.getName();
					String folderPath = null;
					FolderDO folder = campaignDO.getFolder();
					if (folder != null) {
						folderPath = folder.getFullPathName();
					}
					if (folderPath == null) {
						folderPath = "";
					}
					Object[] args = new Object[2];
					args[0] = name;
					args[1] = folderPath;
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
							"Campaign.notApproval.fmt.txt", args);
				}

				String requestedStatus = null;
				boolean denied = false;
				int numberSteps = 0;
				do {
					if (numberSteps > 2) {
						Object[] args = new Object[1];
						args[0] = new Integer(2);
						MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
								"Campaign.state.noApprovalDenialInSteps.fmt.txt",
								args);

					}
					numberSteps++;
					String currentStatus = campaignDO.getCurrentCampaignStatus();
					requestedStatus = null;
					if ("2_2".equals(currentStatus)) {
						denied = true;
					} else if ("2_1".equals(currentStatus)) {
						requestedStatus = "2_2";
					} else {
						requestedStatus = "2_1";
					}
					if (requestedStatus != null) {
						List<CampaignStatusTransitionEnum> transitions = CampaignStateMachine
								.getTransitions(currentStatus, requestedStatus);
						if ((transitions == null) || (transitions.size() != 1)) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolderFromResource("Campaign.state.noApprovalDenial.txt");
						}
						CampaignStatusTransitionEnum transition = transitions
								.get(0);
						String userName = maUser.getUserName();
						VersionEntryDO entry = CampaignStateMachine
								.appendHistoryEntry(userName, campaignDO.getVersionHistory(),
										transition);
						if (requestedStatus
								.equals("2_2")) {
							entry.setComment(comment);
						} else {
							String thisComment = MarketingIntegrationHelper
									.getResource("Campaign.automatic.approvalStep.txt");
							entry.setComment(thisComment);
						}

						campaignDO.setCampaignStatus(requestedStatus);

						try {
							ci.updateCampRefData(campaignDO); // Write back to interface
							ci.saveCampaign();
							stateChange = true;
						} catch (RemoteException e) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolder(e);
						} catch (ApplicationException e) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolder(e);
						}
					}

				} while ((denied == false));
			}

			return stateChange;
		}


	  /**
	   * Helper function to clear the caches
	   */
	  private void clearCaches() {
		// Clears the caches of thirteen service factories before each login. The factories for
		// campaign groups, field info groups, treatments and the scheduler are not cleared here,
		// and neither are the managers held in this instance's fields.
		boolean doClear = true;
		if (doClear) {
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
	   * Helper function to close the user session; exceptions are logged
	   * @param mauser
	   */
	  protected void closeUserSession(MAUser mauser, String ciJavaSessionHolderId) {
		 // Ends a session and never throws. The user's cache entry is released and the one-time
		 // logon closed, with errors only logged. The session holder named by the argument is then
		 // discarded and the field cleared, and last of all the cookie cutter is released.
		 try {
				try {
					List<String> artefactsInCache = new ArrayList<String>();
					// getCredentials holds the values of the logged-in MAUser, so this gives the
					// same key as getUserArtefactKey for that user.
					String key = getUserArtefactKey(getCredentials());
					artefactsInCache.add(key);
					decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
				} catch (MarketingExceptionHolder e) {
					MarketingIntegrationHelper.logException(e);
				} catch (Exception e) {
					/*
					 * Exception should not be thrown. If thrown log it.
					 */
					MarketingIntegrationHelper.logException(e);
				}
		 } finally {
		    try {
		    	CIJavaSessionsHolder.discardSession(ciJavaSessionHolderId);
		    	setCiJavaSessionHolderId(null);
		    }
		     catch (Exception e) {
			 		/*
			 		 * Exception should not be thrown. If thrown log it.
			 		 */
		    	 MarketingIntegrationHelper.logException(e);
			 } finally {	
				MarketingIntegrationHelper.clearCookieCutter(_cookieCutterKey);
			 }
		 }		  		  
	  }

	  /**
		 * Helper function to retrieve the business contexts
		 * @param mauser
		 * @return
		 * @throws MarketingExceptionHolder
		 */
		protected List<BusinessContextConciseInfoDO> getBusinessContextsConcise(MAUser mauser) throws MarketingExceptionHolder {
			// Lists the business contexts sorted in their natural order; a null user gives an
			// empty list. Holders pass through unchanged, and other failures are converted.
			List<BusinessContextConciseInfoDO> contexts = new ArrayList<BusinessContextConciseInfoDO>();
			if (mauser != null) {
				try {
					contexts = getBusinessContextInterface(mauser).getAllConcise(mauser.getSessionId());
					Collections.sort(contexts);
				} catch (MarketingExceptionHolder e) {
					throw e;
				} catch (Exception e) {
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				}	
			}
			return contexts;
		}

    private BusinessContextInterface getBusinessContextInterface(MAUser mauser) throws MarketingExceptionHolder
    {
        // Created lazily and cached per instance. If creation throws, the error is thrown as a
        // MarketingExceptionHolder, the field stays null, and the next call tries again.
        if (_businessContextsMgr == null)
        {
            try {
                _businessContextsMgr = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(mauser);
            } catch (Exception e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
        }
        return _businessContextsMgr;
    }
	
    protected CampaignGroupServiceInterface getCampaignGroupServiceInterface(MAUser mauser) throws MarketingExceptionHolder
    {
        // Fetches a new service on every call, unlike getCampaignGroupService, which keeps one.
        CampaignGroupServiceInterface cgsi = null;
        try {
            cgsi = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(mauser);
            return cgsi;
        } catch (RemoteException e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        } catch (ApplicationException e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }
    
	protected DefinitionDO getDefinition(MAUser mauser, String strDefinitionName, String strDefinitionFolder, String businessContextName, boolean isCampaignDefinition) throws MarketingExceptionHolder {
        // Finds a campaign or communication definition by exact name and, when strDefinitionFolder
        // is given, by its folder path relative to the context root. A null folder accepts the
        // first definition with that name in any folder. A miss gives a message for the kind of
        // definition; a match is loaded in full.
        String defId = null;
        SID sid = mauser.getSessionId();
        String errorTxtResource = null;
        String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser,businessContextName);
        
        try {
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mauser);
	        List defs = null;
	        if (isCampaignDefinition)
	        {
	        	errorTxtResource = "Validation.CampaignDefinitionNotFound.fmt";
	            defs = maConfig.getCampaignDefinitionsConciseInfo(sid,null);
	        }
	        else
	        {
	        	errorTxtResource = "Validation.CommunicationDefinitionNotFound.fmt";
	            defs = maConfig.getCommunicationDefinitionsConciseInfo(sid);
	        }

	        for(int i=0;i<defs.size();i++) 
	        {
	        	CIConciseInfoDO cddo = (CIConciseInfoDO)defs.get(i);
	            String cddoname = cddo.getName();
	            FolderDO fldr = null;
	            if (isCampaignDefinition)
	            {
	                CampaignDefinitionConciseInfoDO cd = (CampaignDefinitionConciseInfoDO)cddo;
	                fldr = cd.getFolder();
	            }
	            else
	            {
	                CommunicationDefinitionConciseInfoDO cd = (CommunicationDefinitionConciseInfoDO)cddo;
	                fldr = cd.getFolder();            	
	            }
	            // The helper gives the definition's folder as a path below the root, so the
	            // comparison with strDefinitionFolder is on relative paths, exact and
	            // case-sensitive.
	            String folderPath = MarketingIntegrationHelper.getFolderPathAboveRoot(fldr, bcRootDataFolderPath);
	            if(cddoname.equals(strDefinitionName) && (folderPath.equals(strDefinitionFolder) || null == strDefinitionFolder))
	            {
	                defId=cddo.getId();
	                break;
	            }
	        }
	        if (defId == null )
	        {
	        	Object[] args = { strDefinitionName };
	        	String errorTxt = MarketingIntegrationResources.getResource(errorTxtResource,args);
	            UserException ae = new UserException(errorTxt);
	            MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
	            throw meh;
	        }
	
	        DefinitionDO selectedDef = null;
	        if (isCampaignDefinition)
	        {
	            selectedDef = (DefinitionDO)maConfig.loadCampaignDefinition(sid,defId,true);                
	        }
	        else
	        {
	            selectedDef = (DefinitionDO)maConfig.loadCommunicationDefinition(sid,defId,true);
	        }
	        return selectedDef;
        } catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}

    protected String getCiJavaSessionHolderId() {
        return _ciJavaSessionHolderId;
    }

    protected void setCiJavaSessionHolderId(String ciJavaSessionHolderId) {
        _ciJavaSessionHolderId = ciJavaSessionHolderId;
    }
    
    protected boolean isCampaignGroupExists(MAUser mauser, CampaignGroupType groupData) throws MarketingExceptionHolder
    {
        // Checks a group named by name and folder in the input object; a null input gives false.
        boolean exists = false;
        if (mauser != null && groupData != null)
        {
            String name = groupData.getCampaignGroupName();
            String folder = groupData.getCampaignGroupFolder();
            exists = isCampaignGroupExists(mauser, name, folder);
        }
        return exists;
    }

    public String createLinkNode(MAUser mauser, FlowInterface flow, int nodeType, TargetNodeType link, CreateCampaignOperation.NodeLinkType linkType, String bcRootDataFolderPath, int column)
            throws MarketingExceptionHolder
    {
        // Adds a link node to the flow that points at a cell of another campaign. The node is
        // created and added before the target cell is resolved. Its name is the link prefix, a
        // space and the cell name, and doFlowUpdate adds a number when that name is taken. The
        // exclude flag is set only for EXCLUSION.
        String nodeId = null;
        try {
            MarketingIntegrationHelper mih = MarketingIntegrationHelper.getInstance();
            NodeDefinitionConciseInfoDO ndNode = mih.findNodeDefinition(nodeType, mauser);
            NodeDO nodeDO = flow.createAndAddNode(ndNode.getId());
            nodeId = nodeDO.getId();
        	NodeConciseInfoDO ncido = getNodeConciseInfoDO(mauser, link, bcRootDataFolderPath, linkType);
            LinkNodeDataDO linkNodeDataDO = flow.setLinkNodeCell(nodeId, ncido);
            linkNodeDataDO.setExcludeFlag(linkType == CreateCampaignOperation.NodeLinkType.EXCLUSION);
            String nodeName = MarketingIntegrationResources.getResource("SisterDiagram.LinkNode.CellNamePrefix.txt");
            String cellName = link.getNodeName();
            nodeName += " " + cellName;
            linkNodeDataDO.setNodeName(nodeName);
            // column is not used to place link nodes in the flow
            doFlowUpdate(flow, linkNodeDataDO);
        }
		catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch(Exception e){
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
        return nodeId;
    }
    
    public NodeConciseInfoDO getNodeConciseInfoDO(MAUser mauser, TargetNodeType link, String bcRootDataFolderPath, CreateCampaignOperation.NodeLinkType linkType) throws MarketingExceptionHolder
    {
    	// Resolves the campaign and cell named in link. A miss, including a cell that is missing
    	// or not available for linking, gives a message for the link type. EXCLUSION and INCLUSION
    	// share one resource; TARGETCELL uses another.
    	String campaignName = link.getCampaignOrDiagramName();
    	String folder = link.getFolder();
    	FolderDO folderDO = processFolderParameter(folder, bcRootDataFolderPath);
    	String cellName = link.getNodeName();
    	
    	//try as a target cell
    	NodeConciseInfoDO ncido = getNodeConciseInfoDOForTargetCell(mauser, campaignName, folderDO, cellName, false);
    	if (null == ncido)
        {
            String errorTxt = null;
            if (linkType == CreateCampaignOperation.NodeLinkType.EXCLUSION){
                String strLinkType = MarketingIntegrationResources.getResource("SisterDiagram.Exclusion.txt");
                Object[] args = new Object[] {cellName, campaignName, strLinkType };
                errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidLinkedCellParameter.fmt", args);
            } 
            else if (linkType == CreateCampaignOperation.NodeLinkType.INCLUSION){
                String strLinkType = MarketingIntegrationResources.getResource("SisterDiagram.Inclusion.txt");
                Object[] args = new Object[] {cellName, campaignName, strLinkType };
                errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidLinkedCellParameter.fmt", args);
            }
            else if (linkType == CreateCampaignOperation.NodeLinkType.TARGETCELL){
                String strLinkType = MarketingIntegrationResources.getResource("SisterDiagram.TargetCell.txt");
                Object[] args = new Object[] {cellName, campaignName, strLinkType };
                errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidLinkedCellParameter2.fmt", args);
            }
            UserException e = new UserException(errorTxt);
            throw getMarketingExceptionHolder(e);
        }
    	return ncido;
    }
    
    public void doFlowUpdate(FlowInterface flow, LinkNodeDataDO linkNodeDataDO)
            throws ApplicationException, RemoteException {

        // Writes the node and, while the name is in use, retries with the original name plus a
        // counter: Link A (1), then Link A (2), and so on. Any other error is rethrown. There is
        // no upper limit on the number of tries.
        String originalNodeName = linkNodeDataDO.getNodeName();
        try {
            flow.updateNode(linkNodeDataDO);
        } catch (ApplicationException e) {
            if (e.getErrorCode().equals(ErrorCode.NODE_NAME_IN_USE)) {
                int i = 1;

                do {
                    String nodeName = originalNodeName + " (" + i + ")";
                    linkNodeDataDO.setNodeName(nodeName);
                    try {
                        flow.updateNode(linkNodeDataDO);
                        break;
                    } catch (ApplicationException e1) {
                        if (e1.getErrorCode().equals(
                                ErrorCode.NODE_NAME_IN_USE)) {
                            i++;
                            continue;
                        } else {
                            throw e1;
                        }
                    }

                } while (true);
            } else {
                throw e;
            }
        }
    }


	private NodeConciseInfoDO getNodeConciseInfoDOForTargetCell(MAUser mauser, String campaignName, FolderDO folderDO, String cellName, boolean campaignOnly) 
		throws MarketingExceptionHolder {
		// Finds the campaign by name in the folder without throwing, opens it read-only, reads the
		// link information for the cell, and closes the campaign again. A missing campaign gives
		// null.
		try  {
	        FlowInterface linkedFlow = null;
	        NodeConciseInfoDO ncido = null;
	        CampaignInterface linkedCampaign;
	
	        String campaignId = null;
	        String flowId = null;
	        if (null == ncido)
	        {
	            // look the cell up in the campaign's flow
	        	campaignId = getFlowIdFromFlowName(mauser, campaignName, folderDO, true, false, false);
	            if (null != campaignId)
	            {
	                linkedCampaign = getCampaignInterface(mauser, campaignId, campaignName, folderDO, true);
	                try {
	                    linkedFlow = linkedCampaign.getFlow();
	                    ncido = createNodeLinkInfo(linkedFlow, cellName);
	                } finally {
	                    // The linked campaign is closed once the cell info has been read from
	                    // its flow, also when reading it fails.
	                    if (null != linkedCampaign)
	                    	linkedCampaign.closeCampaign();
	                }
	            }
	        }        
	        return ncido;
		}
		catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}

    protected boolean isCampaignGroupExists(MAUser mauser, String name, String folder) throws MarketingExceptionHolder
    {
        // A blank folder means any folder, with an exact name match. A given folder must exist,
        // and the name match then ignores case.
        boolean exists = false;
        if (mauser != null && name != null)
        {
            FolderDO folderDO = null;
            if (folder != null && folder.trim().length() > 0)
            {
        		String businessContextName = mauser.getBusinessContext().getName();
                folderDO = validateFolderParameter(mauser, folder, businessContextName);
            }
            exists = getCampaignGroupConcise(mauser, name, folderDO) != null;
        }
        return exists;
    }
    
    protected boolean isCampaignGroupExists(MAUser mauser, String name, FolderDO folderDO) throws MarketingExceptionHolder
    {
        // Same check with a FolderDO already built; a null folder means any folder.
        boolean exists = false;
        if (mauser != null && name != null)
        {
            exists = getCampaignGroupConcise(mauser, name, folderDO) != null;
        }
        return exists;
    }
    
    protected CampaignGroupConciseInfoDO getCampaignGroupConcise(MAUser mauser, String name, FolderDO folder) throws MarketingExceptionHolder
    {
        // Searches every group the service returns. With a folder, the name matches ignoring case
        // and the group's folder must equal the given one. Without a folder, the name must match
        // exactly and any folder will do. For example, Spring finds the group spring in folder F
        // only when F is given.
        CampaignGroupConciseInfoDO found = null;
        if (name != null)
        {
            boolean nameCheckCaseInsensitive = null != folder;
            List<CampaignGroupConciseInfoDO> concises = getCampaignGroupConcises(mauser, null);
            for (CampaignGroupConciseInfoDO concise : concises)
            {
                if (nameCheckCaseInsensitive && name.equalsIgnoreCase(concise.getName()) || (!nameCheckCaseInsensitive && name.equals(concise.getName())))
                {
                    if ((null == folder) || folder.equals(concise.getFolder()))
                    {
                        found = concise;
                        break;
                    }
                }
            }
        }
        return found;
    }
    
    protected CampaignGroupConciseInfoDO getCampaignGroupConcise(MAUser mauser, String id) throws MarketingExceptionHolder
    {
        // Looks up a group by id. The loop does not stop, so the last match is kept.
        CampaignGroupConciseInfoDO concise = null;
        if (mauser != null && id != null)
        {
            List<CampaignGroupConciseInfoDO> concises = getCampaignGroupConcises(mauser, null);
            for (CampaignGroupConciseInfoDO thisConcise : concises)
            {
                if (id.equals(thisConcise.getId()))
                {
                    concise = thisConcise;
                }
            }
        }                
        return concise;
    }
    
    protected CampaignGroupConciseInfoDO getParentGroupConcise(MAUser mauser, CampaignDO campaignDO) throws MarketingExceptionHolder
    {
        // Returns the group named by the campaign's parent group id, or null.
        CampaignGroupConciseInfoDO parent = null;
        if (campaignDO != null)
        {
            parent = getCampaignGroupConcise(mauser, campaignDO.getParentGroupId());
        }
        return parent;
    }

    protected List<CampaignGroupConciseInfoDO> getCampaignGroupConcises(MAUser mauser, FolderDO folder) throws MarketingExceptionHolder
    {
        // With a folder, only that folder's groups are requested; otherwise all groups. Entries of
        // other classes are dropped, and a null user gives an empty list.
        List<CampaignGroupConciseInfoDO> concises = new ArrayList<CampaignGroupConciseInfoDO>();
        if (mauser != null)
        {
            CampaignGroupServiceInterface cgs = getCampaignGroupService(mauser);
            SID sid = mauser.getSessionId();
            List list = null;
            try
            {
                if (folder != null)
                {
                    list = cgs.getAllCampaignGroupConcise(sid, folder);                    
                }
                else
                {
                    list = cgs.getAllCampaignGroupConcise(sid);
                }
            }
            catch (ApplicationException e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (RemoteException e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            if (list != null)
            {
                for (Object obj : list)
                {
                    if (obj instanceof CampaignGroupConciseInfoDO)
                    {
                        concises.add((CampaignGroupConciseInfoDO) obj);
                    }                    
                }
            }
        }
        return concises;
    }
    
    protected CampaignGroupDO loadCampaignGroup(MAUser mauser, String name, String folder, boolean readOnly) throws MarketingExceptionHolder
    {
        CampaignGroupType groupData = new CampaignGroupType();
        groupData.setCampaignGroupFolder(folder);
        groupData.setCampaignGroupName(name);
        return loadCampaignGroup(mauser, groupData, readOnly);
    }
    
    protected CampaignGroupDO loadCampaignGroup(MAUser mauser, CampaignGroupType groupData, boolean readOnly) throws MarketingExceptionHolder
    {
        // Loads a group by name and folder, using the group's own folder from its concise info for
        // the load. Without a folder, the group is therefore loaded from wherever the name was
        // found. For editing, validateUserCanEdit must also pass. A null user or an unspecified
        // group gives null.
        CampaignGroupDO group = null;
        CampaignGroupInterface cgi = null;
        if (mauser != null && MarketingIntegrationHelper.isCampaignGroupSpecified(groupData))
        {
        	String businessContextName = mauser.getBusinessContext().getName();
            String groupName = groupData.getCampaignGroupName();
            String folderName = groupData.getCampaignGroupFolder();
            FolderDO folderDO = null;
            if (folderName != null)
            {
                folderDO = validateFolderParameter(mauser, folderName, businessContextName);
            }
            CampaignGroupConciseInfoDO concise = getCampaignGroupConcise(mauser, groupName, folderDO);
            if (concise == null)
            {
                MarketingIntegrationHelper.throwCampaignGroupNotFoundException(groupName, folderDO);
            }
            CampaignGroupServiceInterface cgs = getCampaignGroupService(mauser);
            String id = concise.getId();
            folderDO = concise.getFolder();
            SID sid = mauser.getSessionId();
            boolean updateMRU = true;
            boolean updateFromCampaign = true;
            try
            {
                group = cgs.loadCampaignGroup(sid, id, folderDO, readOnly, updateMRU, updateFromCampaign);
                if (!readOnly)
                {
                    validateUserCanEdit(mauser, group);
                }
            }
            catch (ApplicationException e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (RemoteException e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
        }
        return group;
    }

    protected void validateCampaignCanBeAddedToGroup(MAUser mauser, CampaignInterface ci, CampaignGroupDO groupDO, boolean copyCampaign) throws MarketingExceptionHolder
    {
        // Only selection campaigns may join a group. When the campaign is moved rather than
        // copied, it must not already belong to a group the user can see. An optimization group
        // also requires the campaign's definition to be marked as an optimization group; that
        // message differs for copies.
        if (ci != null && groupDO != null)
        {
            CampaignDO campaignDO = getCampaignDO(ci);
            String campName = campaignDO.getName();
            String campFolderPath = MarketingIntegrationHelper.getFolderPathNoNull(campaignDO.getFolder());
            String campaignType = campaignDO.getCampaignType();
            if (!"selectionCampaign".equals(campaignType))
            {
                String[] args = {campName, campFolderPath};
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("CampaignGroup.Campaign.NotSelection.fmt", args);
            }
            if (!copyCampaign && MarketingIntegrationHelper.isCampaignInGroup(campaignDO))
            {
                CampaignGroupConciseInfoDO concise = getCampaignGroupConcise(mauser, campaignDO.getParentGroupId());
                if (concise != null)
                {
                    String groupName = concise.getName();
                    String groupFolderPath = MarketingIntegrationHelper.getFolderPathNoNull(concise.getFolder());                        
                    String[] args = {campName, campFolderPath, groupName , groupFolderPath};
                    MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("CampaignGroup.CampaignAlreadyInGroup.fmt", args);
                }
            }
            if (groupDO.isOptimizationGroup() && !campaignDO.getDefinition().isOptimizationGroup())
            {
                String groupName = groupDO.getName();
                String groupFolderPath = MarketingIntegrationHelper.getFolderPathNoNull(groupDO.getFolder());
                Object[] args = {campName, campFolderPath, groupName, groupFolderPath};
                String resource = "CampaignGroup.Campaign.NotOptimzation.fmt";
                if (copyCampaign)
                {
                resource = "CampaignGroup.CampaignCopy.NotOptimzation.fmt";
                }
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(resource, args);
            }
        }
    }
    
    protected void validateUserCanEdit(MAUser mauser, CampaignGroupDO campaignGroupDO) throws MarketingExceptionHolder
    {
        // The group must still exist, and the service must grant edit permission. A missing view
        // permission gets its own message; other failures pass on as holders. The lock is checked
        // last: an unlocked group needs write permission, a group locked by another session fails,
        // and a group locked by this session passes.
        if (mauser != null && campaignGroupDO != null)
        {
            SID sid = mauser.getSessionId();
            String name = campaignGroupDO.getName();
            FolderDO folderDO = campaignGroupDO.getFolder();
            String folderPath = MarketingIntegrationHelper.getFolderPathNoNull(folderDO);
            String id = campaignGroupDO.getId();
            Object[] args = {name, folderPath};

            if (!isCampaignGroupExists(mauser, name, folderDO))
            {
                MarketingIntegrationHelper.throwCampaignGroupNotFoundException(name, folderDO);
            }
            CampaignGroupServiceInterface cgs = getCampaignGroupService(mauser);
            try
            {
                cgs.assertEditPermissionToCampaignGroup(sid, id, name);
            }
            catch (RemoteException e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (ApplicationException e)
            {
                ErrorCode errorCode = e.getErrorCode();
                if (errorCode != null)
                {
                    String resource = null;
                    if (ErrorCode.MAMO_NO_VIEW_PERMISSION_FOR_GROUP.equals(errorCode))
                    {
                        resource = "CampaignGroup.NoView.fmt";
                    }
                    else if (ErrorCode.MAMO_NO_VIEW_PERMISSION_FOR_GROUP.equals(errorCode))
                    {
                        resource = "CampaignGroup.NoWrite.fmt";
                    }
                    if (resource != null)
                    {
                        MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(resource, args);
                    }
                    else
                    {
                        MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                    }
                }
                else
                {
                    MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                }
            }
            String resource = null;
            SID lockedBySID = campaignGroupDO.getLockedBySID();
            if (lockedBySID == null)
            {
                if (campaignGroupDO.isNoWritePermission())
                {
                    resource = "CampaignGroup.NotOpenForEdit.fmt";
                }
            }
            else if (!sid.equals(lockedBySID))
            {
                resource = "CampaignGroup.OpenOtherUser.fmt";
            }
            if (resource != null)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(resource, args);
            }
        }
    }

    /**
     * Add a campaign to a campaign group.
     * 
     * @param mauser
     *            identify the user and site.
     * @param ci
     *            the campaign
     * @param groupDO
     *            the campaign group.
     * @param leaveCampaignClosed
     *            true to leave the campaign closed after it has been added
     * @return the reopened campaign, or null if the campaign is left closed
     * @throws MarketingExceptionHolder
     *             if anything fails
     */
    protected CampaignInterface addCampaignToGroup(final MAUser mauser,
            CampaignInterface ci, CampaignGroupDO groupDO,
            boolean leaveCampaignClosed) throws MarketingExceptionHolder {
        // Adds a campaign to a group and saves the group. The campaign is closed before the
        // membership check, so when the group already contains it the error leaves the campaign
        // closed. The new member list is the old one plus the campaign id. Unless
        // leaveCampaignClosed is set, the campaign is reopened for editing by name and that
        // interface is returned; otherwise null is returned. With a null campaign or group, the
        // given ci comes back unchanged.
        if (ci != null && groupDO != null) {
            String groupName = groupDO.getName();
            FolderDO groupFolderDO = groupDO.getFolder();
            String groupFolderId = groupDO.getId();
            String groupFolderName = MarketingIntegrationHelper
                    .getFolderPathNoNull(groupFolderDO);
            CampaignDO campaignDO = getCampaignDO(ci);
            String campName = campaignDO.getName();
            FolderDO campFolderDO = campaignDO.getFolder();
            String campFolderName = MarketingIntegrationHelper
                    .getFolderPathNoNull(campFolderDO);
            String campId = campaignDO.getId();

            SID sid = mauser.getSessionId();
            validateCampaignCanBeAddedToGroup(mauser, ci, groupDO, false);
            CampaignGroupServiceInterface cgs = getCampaignGroupService(mauser);

            try {
                ci.closeCampaign();
                ci = null;
            }
            catch (ApplicationException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (RemoteException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }

            List<String> members = groupDO.getMembers();
            List<String> newMembers = new ArrayList<String>();
            if (members == null) {
                members = new ArrayList<String>();
            }

            // Check for campaign already in the group
            if (members.contains(campId)) {
                Object args[] = { campName, campFolderName, groupName,
                        groupFolderName };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
                        "CampaignGroup.AlreadyContains.Camp.fmt", args);
            }

            newMembers.addAll(members);
            newMembers.add(campId);

            try {
                // setMembers returns the group to save, and it is that result, not the object
                // passed in, that is saved.
                groupDO = cgs.setMembers(mauser, groupDO, newMembers);
                cgs.saveCampaignGroup(sid, groupDO);
                if (!leaveCampaignClosed) {
                    ci = getCampaignInterface(mauser, campName, campFolderDO,
                            false, true);
                }
            }
            catch (ApplicationException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (RemoteException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }

        }
        return ci;
    }

    /**
     * Unlock the campaignGroup
     * 
     * @param mauser
     *            identify the user and site.
     * @param group
     *            the campaign group
     * @throws MarketingExceptionHolder
     *             if it fails
     */

    protected void closeCampaignGroup(final MAUser mauser,
            final CampaignGroupDO group) throws MarketingExceptionHolder {
        if (mauser != null && group != null) {
            // Releases the lock on the group by id; null arguments do nothing.
            SID sid = mauser.getSessionId();
            String id = group.getId();

            CampaignGroupServiceInterface cgs = getCampaignGroupService(mauser);
            try {
                cgs.unlockCampaignGroup(sid, id);
            }
            catch (ApplicationException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (RemoteException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
        }
    }

    /**
     * Get a PrioritizeNodeDataDO from a campaign
     * 
     * @param mauser
     *            identify the user and site.
     * @param ci
     *            the campaign.
     * @param name
     *            the PrioritizeNode name to find.
     * @return the first PrioritizeNode found. Cannot be null.
     * @throws MarketingExceptionHolder
     *             if the node is not found, is not a prioritize node, or if
     *             it fails
     */

    protected PrioritizeNodeDataDO getPrioritizeNodeDataDO(MAUser mauser,
            CampaignInterface ci, String name)
            throws MarketingExceptionHolder {
        // Finds the first node with this name across all node types and requires it to be a
        // PrioritizeNodeDataDO. Null arguments lead to the not-found message.
        PrioritizeNodeDataDO prioritizeNodeDataDO = null;
        NodeDataDO nodeDataDO = null;

        if (mauser != null && ci != null && name != null) {
            nodeDataDO = findNodeByName(mauser, ci, name);

        }

        String resource = null;

        if (nodeDataDO == null) {
            resource = "PrioritizeNode.NodeNotFound.fmt";
        }
        else if (!(nodeDataDO instanceof PrioritizeNodeDataDO)) {
            resource = "PrioritizeNode.NodeNotPrioritize.fmt";
        }

        if (resource != null) {
            String args[] = { name };

            MarketingIntegrationHelper
                    .throwMarketingExceptionHolderFromResourceAndValues(
                            resource, args);

        }
        prioritizeNodeDataDO = (PrioritizeNodeDataDO) nodeDataDO;

        return prioritizeNodeDataDO;
    }

    /**
     * Get a Node by name.
     * 
     * @param mauser
     *            identify the user and site.
     * @param campaign
     *            the campaign.
     * @param nodeName
     *            the Node name to find.
     * @return the first Node found. Will return null if not found.
     * @throws MarketingExceptionHolder
     *             if it fails.
     */

    protected NodeDataDO findNodeByName(MAUser mauser,
            CampaignInterface campaign, String nodeName)
            throws MarketingExceptionHolder {

        // Returns the first exact match, or null.
        List<NodeDataDO> nodes = findNodeByName(mauser, campaign, nodeName,
                false);
        return (nodes == null || nodes.size() == 0 ? null : nodes.get(0));
    }

    /**
     * Get a List of nodes by name
     * 
     * @param mauser
     *            identify the user and site.
     * @param campaign
     *            the campaign.
     * @param nodeName
     *            the Node name to find.
     * @param startsWith
     *            true to find all nodes whose name starts with nodeName,
     *            false to find the first node with exactly that name
     * @return the list of Nodes found. cannot return null
     * @throws MarketingExceptionHolder
     *             if it fails
     */

    protected List<NodeDataDO> findNodeByName(MAUser mauser,
            CampaignInterface campaign, String nodeName, boolean startsWith)
            throws MarketingExceptionHolder {

        // Collects the nodes of every node type in sorted type order and tests each name. A node
        // without a name is an infrastructure error. With startsWith, every node whose name has
        // the prefix is returned, case-sensitively; otherwise the first exact match is returned at
        // once. For example, the prefix Cell matches Cell 1 and Cells.
        List<NodeDataDO> allNodes = null;
        List<NodeDataDO> returnNodes = new ArrayList<NodeDataDO>();
        try {
            allNodes = getAllNodes(mauser, campaign.getFlow());
            List<NodeDataDO> nodes = getAllNodes(mauser, campaign.getFlow());

            for (NodeDataDO node : allNodes) {
                String foundNodeName = node.getNodeName();
                if (null == foundNodeName) {
                    String errorTxt_ = "Unexpected error. Node has no name!";
                    InfrastructureException e = new InfrastructureException(
                            errorTxt_);
                    throw getMarketingExceptionHolder(e);
                }

                if (startsWith) {
                    if (foundNodeName.startsWith(nodeName)) {
                        returnNodes.add(node);
                    }
                }
                else {
                    if (nodeName.equals(foundNodeName)) {
                        // First break out on first find , returnNodes is
                        // filled.
                        returnNodes.add(node);
                        return returnNodes;
                    }
                }
            }
        }
        catch (RemoteException e) {
            throw getMarketingExceptionHolder(e);
        }
        catch (ApplicationException e) {
            throw getMarketingExceptionHolder(e);
        }

        return returnNodes;
    }

    private int[] getAllNodeTypes(MAUser mauser) throws MarketingExceptionHolder {
        // The node types of the maFlow definitions are read once, sorted in ascending order with
        // any duplicates kept, and held for the life of the instance.
        if (_nodeTypes == null) {
            SID sid = mauser.getSessionId();

            try {
                MAConfigInterface maconfig = getMAConfig(mauser);
                List<NodeDefinitionConciseInfoDO> concises = maconfig.getAllNodeDefinitions(
                        sid, "maFlow");
                List<Integer> nodeTypesInteger = new ArrayList<Integer>();

                if (concises != null) {
                    for (NodeDefinitionConciseInfoDO concise : concises) {
                        int thisNodeType = concise.getNodeType();
                        nodeTypesInteger.add(thisNodeType);
                    }
                    Collections.sort(nodeTypesInteger);
                    final int numTypes = nodeTypesInteger.size();
                    _nodeTypes = new int[numTypes];
                    for (int index = 0; index < numTypes; index++) {
                        _nodeTypes[index] = nodeTypesInteger.get(index);
                    }

                }

            }
            catch (RemoteException e) {
                throw getMarketingExceptionHolder(e);
            }
            catch (ApplicationException e) {
                throw getMarketingExceptionHolder(e);
            }
        }
        return _nodeTypes;
    }

    /**
     * Get all nodes
     */

    protected List<NodeDataDO> getAllNodes(MAUser mauser,
            FlowInterface fi) throws MarketingExceptionHolder {
        List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();
        List<NodeDataDO> list;
        // Asks the flow once per node type and joins the results in type order.
        int[] nodeTypes = getAllNodeTypes(mauser);

        for (int nodeType : nodeTypes) {
            list = getNodes(fi, nodeType);
            if (list != null && list.size() > 0) {
                nodes.addAll(list);
            }
        }
        return nodes;

    }

    /**
     * Gets nodes by type
     */
    protected List<NodeDataDO> getNodes(FlowInterface fi, int nodeType)
            throws MarketingExceptionHolder {
        List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();
        List<Object> list;
        // A null flow gives an empty list, and entries that are not NodeDataDO are dropped.
        if (fi != null) {
            try {
                list = fi.getNodeList(nodeType);
                if (list != null) {
                    for (Object obj : list) {
                        if (obj instanceof NodeDataDO) {
                            nodes.add((NodeDataDO) obj);
                        }
                    }
                }
            }
            catch (ApplicationException e) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
            catch (RemoteException e) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
        }
        return nodes;
    }

    /**
     * Delete a folder. ParentFolder can be null for top level folders.
     * 
     * @param mauser
     *            identify the user and site.
     * @param parentFolder
     *            the parent of the folder to delete
     * @param folder
     *            the folder to delete
     * @return true if the folder was deleted, false if the delete failed
     * @throws MarketingExceptionHolder
     *             if the configuration service cannot be obtained.
     */

    protected boolean deleteFolder(MAUser mauser, String parentFolder,
            String folder) throws MarketingExceptionHolder {
        // Returns false when the delete call fails; only failing to get the configuration service
        // throws.
        try {
            MAConfigInterface maConfig = getMAConfig(mauser);

            maConfig.deleteFolder(mauser.getSessionId(), parentFolder, folder);
        }
        catch (RemoteException e) {
            return false;
        }
        catch (ApplicationException e) {
            return false;
        }

        return true;
    }

    protected boolean isMaLicensed(MAUser mauser)
            throws MarketingExceptionHolder {
        // checkLicenses queries at most once per instance; later calls return the stored flag.
        checkLicenses(mauser);
        return _maLicensed;
    }

    protected boolean isRdtmLicensed(MAUser mauser)
            throws MarketingExceptionHolder {
        checkLicenses(mauser);
        return _rdtmLicensed;
    }

    private void checkLicenses(MAUser mauser) throws MarketingExceptionHolder {
        // With a null user nothing is checked, so both flags stay false and any licence validation
        // then fails.
        if (!_licensesChecked && mauser != null) {
            MAConfigInterface maConfig = getMAConfig(mauser);
            SID sid = mauser.getSessionId();
            try {
                _rdtmLicensed = maConfig.isDecisionServicesInstalled(sid);
                _maLicensed = maConfig.isMAInstalled(sid);

                _licensesChecked = true;

            }
            catch (RemoteException e) {
                throw getMarketingExceptionHolder(e);
            }
            catch (ApplicationException e) {
                throw getMarketingExceptionHolder(e);
            }
        }
    }

    protected void validateLicenceForObject(final MAUser mauser,
            CampaignInterface ci) throws MarketingExceptionHolder {
        // A null campaign skips the licence check.
        if (ci != null) {
            CampaignDO campaignDO = getCampaignDO(ci);
            validateLicenceForObject(mauser, campaignDO);
        }
    }

    protected void validateLicenceForObject(final MAUser mauser,
            BaseDO baseDO) throws MarketingExceptionHolder {
        // The type comes from a campaign or a campaign definition. Any other object, or null,
        // leaves the type null, and it is then checked as an ordinary campaign.
        String type = null;
        if (baseDO instanceof CampaignDO) {
            CampaignDO campaignDO = (CampaignDO) baseDO;

            type = campaignDO.getCampaignType();
        }
        else if ((Object) baseDO instanceof CampaignDefinitionDO) {
            CampaignDefinitionDO def = (CampaignDefinitionDO) (Object) baseDO;
            type = def.getCampaignType();
        }

        validateLicenceForObject(mauser, type);
    }
    
    protected void validateLicenceForObject(final MAUser mauser, String campaignType)
        throws MarketingExceptionHolder {
        // Decision types, compared ignoring case, need the RDTM licence; for example
        // DecisionCampaign needs RDTM. Any other type, including null, needs the MA licence.
        if ("decisionCampaign".equalsIgnoreCase(campaignType)
                || "decisionTreatmentCampaign".equalsIgnoreCase(campaignType)) {
            validateHasRDTM(mauser);
        }
        else {
            validateHasMA(mauser);
        }
    }

    private void validateHasMA(MAUser mauser) throws MarketingExceptionHolder {
        if (!isMaLicensed(mauser)) {
            MarketingIntegrationHelper
                    .throwMarketingExceptionHolderFromResource("Validation.Licence.Fail.MA.err.txt");
        }
    }

    private void validateHasRDTM(MAUser mauser)
            throws MarketingExceptionHolder {
        if (!isRdtmLicensed(mauser)) {
            MarketingIntegrationHelper
                    .throwMarketingExceptionHolderFromResource("Validation.Licence.Fail.RDTM.err.txt");
        }
    }

    protected void setUserNameFromPreviousSession(
            String userNameFromPreviousSession) {
        _userNameFromPreviousSession = userNameFromPreviousSession;
    }

    protected String getUserNameFromPreviousSession() {
        return _userNameFromPreviousSession;
    }

    protected void setPasswordFromPreviousSession(
            String passwordFromPreviousSession) {
        _passwordFromPreviousSession = passwordFromPreviousSession;
    }

    protected String getPasswordFromPreviousSession() {
        return _passwordFromPreviousSession;
    }

    protected void setUserNameAndPasswordFromPreviousSession(
            MarketingIntegrationBaseStory other) {
        // Copies the stored credentials of another instance, so this instance's next login can
        // fall back to them.
        if (other != null) {
            setUserNameFromPreviousSession(other.getUserNameFromPreviousSession());
            setPasswordFromPreviousSession(other.getPasswordFromPreviousSession());
        }
    }

    protected String getValidTreatmentCode(final MAUser mauser,
            String currentCode) throws MarketingExceptionHolder {
        // A given code is trimmed and used, so a code with surrounding spaces such as T01 comes
        // back as plain T01. A null or blank code is replaced by the next code from the
        // configuration service.
        String code = null;
        if (currentCode != null && currentCode.trim().length() > 0) {
            // Code provided .... use it
            code = currentCode.trim();
        }
        else {
            code = getNextTreatmentCode(mauser);
        }

        return code;
    }

    protected String getNextTreatmentCode(final MAUser mauser)
            throws MarketingExceptionHolder {
        // A null user gives null without asking the service.
        String code = null;
        if (mauser != null) {
            SID sid = mauser.getSessionId();

            MAConfigInterface maconfig = getMAConfig(mauser);
            try {
                code = maconfig.getNextTreatmentCode(sid);
            }
            catch (RemoteException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (ApplicationException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
        }
        return code;
    }

    protected FieldInfoGroupDO getFieldInfoGroupDO(MAUser mauser,
            FolderDO folder, String name, boolean throwExceptionIfNotFound)
            throws MarketingExceptionHolder {
        // Looks up the group and, when asked, turns a missing one into a message naming the group
        // and its folder.
        FieldInfoGroupDO fieldInfoGroupDO = getFieldInfoGroupDO(mauser,
                folder, name);
                
        if (fieldInfoGroupDO == null && throwExceptionIfNotFound) {
            String resource = "Validation.CustomDetailGroup.NotFound.fmt";
            Object[] args = { name,
                    MarketingIntegrationHelper.getFolderPathNoNull(folder) };
            MarketingIntegrationHelper
            .throwMarketingExceptionHolderFromResourceAndValues(
                    resource, args);
        }
        return fieldInfoGroupDO;
    }

    /**
     * Load a FieldInfoGroupDO by its folder and name
     * 
     * @param mauser
     *            the MAUser
     * @param folder
     *            the folder
     * @param name
     *            the name of the FieldInfoGroupDO
     * @return the FieldInfoGroupDO, or null if not found.
     * @throws MarketingExceptionHolder
     */

    protected FieldInfoGroupDO getFieldInfoGroupDO(MAUser mauser,
            FolderDO folder, String name) throws MarketingExceptionHolder {
        // Finds the concise info first, then loads the full group by its id; a miss gives null.
        FieldInfoGroupDO fieldInfoGroupDO = null;

        FieldInfoGroupConciseInfoDO concise = getFieldInfoGroupConciseInfoDO(
                mauser, folder, name);

        if (concise != null) {
            FieldInfoGroupInterface figi = getFieldInfoGroupInterface(mauser);
            try {
                fieldInfoGroupDO = figi.loadFieldInfo(mauser.getSessionId(),
                        concise.getId(), true);
            }
            catch (RemoteException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (ApplicationException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }

        }
        return fieldInfoGroupDO;
    }

    protected FieldInfoGroupConciseInfoDO getFieldInfoGroupConciseInfoDO(
            MAUser mauser, FolderDO folder, String name)
            throws MarketingExceptionHolder {
        // Returns the first group with exactly this name whose folder path equals the given one. A
        // null user, name or folder gives null.
        FieldInfoGroupConciseInfoDO found = null;

        if (mauser != null && name != null && folder != null) {
            String folderPath = MarketingIntegrationHelper
                    .getFolderPathNoNull(folder);

            List<FieldInfoGroupConciseInfoDO> allConcises = getAllFieldInfoGroupConcise(mauser);
            for (FieldInfoGroupConciseInfoDO concise : allConcises) {
                if (name.equals(concise.getName())) {
                    String thisFolderPath = MarketingIntegrationHelper
                            .getFolderPathNoNull(concise.getFolder());
                    if (folderPath.equals(thisFolderPath)) {
                        found = concise;
                        break;
                    }
                }
            }
        }

        return found;
    }

    protected List<FieldInfoGroupConciseInfoDO> getAllFieldInfoGroupConcise(
            MAUser mauser) throws MarketingExceptionHolder {
        // Returns all field info groups of the user, dropping entries of other classes; a null
        // user gives an empty list.
        List<FieldInfoGroupConciseInfoDO> concises = new ArrayList<FieldInfoGroupConciseInfoDO>();

        if (mauser != null) {
            FieldInfoGroupInterface figi = getFieldInfoGroupInterface(mauser);
            try {
                @SuppressWarnings("rawtypes")
                List all = figi.getAllFieldInfoGroupConcise(mauser
                        .getSessionId());
                if (all != null) {
                    for (Object obj : all) {
                        if (obj instanceof FieldInfoGroupConciseInfoDO) {
                            concises.add((FieldInfoGroupConciseInfoDO) obj);
                        }
                    }
                }
            }
            catch (RemoteException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (ApplicationException e) {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
        }

        return concises;
    }

    protected List<FieldInfoDO> getCustomFields(MAUser mauser,
            List<CustomDetailsGroupToAdd> groups, String purpose)
            throws MarketingExceptionHolder {
        // This form rejects duplicate display labels.
        return getCustomFields(mauser, groups, purpose, false);
    }

    protected List<FieldInfoDO> getCustomFields(MAUser mauser,
            List<CustomDetailsGroupToAdd> groups, String purpose,
            boolean renameDuplicteFieldNames) throws MarketingExceptionHolder {
        // Collects the fields of every listed group, in order. Each group's folder must exist and
        // the group must be found; with a purpose, it must also be available for that purpose.
        // Display labels must be unique across all groups in the call unless renaming is allowed.
        // The group's own updates are then applied with no mandatory fields and loose matching.
        List<FieldInfoDO> fields = new ArrayList<FieldInfoDO>();
        if (groups != null && (groups.size() > 0) && mauser != null) {
            String businessContextName = mauser.getBusinessContext().getName();
            List<String> fieldNamesSoFar = new ArrayList<String>();
            for (CustomDetailsGroupToAdd group : groups) {
                if (group != null) {
                    String groupFolder = group.getFolder();

                    FolderDO groupFolderDO = validateFolderParameter(mauser,
                            groupFolder, businessContextName);

                    String groupName = group.getName();

                    FolderDO folderDO = validateFolderParameter(mauser,
                            groupFolder, businessContextName);
                    FieldInfoGroupDO fieldInfoGroupDO = getFieldInfoGroupDO(
                            mauser, groupFolderDO, groupName, true);
                    if (purpose != null && purpose.length() > 0) {
                        MarketingIntegrationValidationHelper
                                .validateCustomDetailGroupAvailableFor(
                                        fieldInfoGroupDO, purpose);
                    }
                    List<FieldInfoDO> groupFields = MarketingIntegrationHelper
                            .getPromptBasedUserDefinedFields(
                                    mauser.getSessionId(), getMAConfig(mauser),
                                    fieldInfoGroupDO, getLocale());
                    for (FieldInfoDO field : groupFields) {
                        String name = field.getDisplayLabel();
                        // Without renaming, a repeated label fails. With renaming, the label is
                        // changed by the helper's incrementTrailingVersion until it is unused, and
                        // both the field's name and its label take the new text.
                        if (fieldNamesSoFar.contains(name) && !renameDuplicteFieldNames) {
                            MarketingIntegrationHelper
                                    .throwMarketingExceptionHolderFromResourceAndString(
                                            "Validation.CustomDetail.DuplicateField.fmt",
                                            name);
                        }

                        if (name != null) {
                            String nameToUse = name;
                            while (fieldNamesSoFar.contains(nameToUse)) {
                                nameToUse = MarketingIntegrationHelper
                                        .incrementTrailingVersion(nameToUse);
                            }
                            field.setName(nameToUse);
                            field.setDisplayLabel(nameToUse);
                            fieldNamesSoFar.add(nameToUse);

                            // Updates of this group that used the old name are renamed too, so the
                            // update step below finds the renamed field. Updates of earlier groups
                            // were already applied by then.
                            if (!name.equals(nameToUse)) {
                                // update CustomDetails to correspond
                                // to renamed field so that subsequent
                                // update works properly
                                List<CustomDetails> updates = group.getCustomDetailUpdate();

                                if (updates != null) {
                                    for (CustomDetails update : updates) {
                                        if (update != null) {
                                            String thisName = update.getCustomFieldName();
                                            if (name.equals(thisName)) {
                                                update.setCustomFieldName(nameToUse);
                                            }
                                        }
                                    }
                                }

                            }

                        }

                    }

                    // If the details need to be modified, do that now.
                    List<CustomDetails> updates = group.getCustomDetailUpdate();

                    if (updates != null && updates.size() > 0) {
                        try {
                            // A placeholder treatment definition is used for the update
                            TreatmentDO dummyDefinition = new TreatmentDO();
                            // A blank TreatmentDO stands in as the definition for value
                            // conversion. A UserException from a missing or wrong value becomes a
                            // holder.
                            updateUserDefinedFields(groupFields, updates,
                                    mauser, false, false, dummyDefinition);
                        }
                        catch (UserException e) {
                            MarketingIntegrationHelper
                                    .throwMarketingExceptionHolder(e);
                        }
                    }

                    fields.addAll(groupFields);
                }
            }
        }
        return fields;
    }

    /**
     * Gets the ids of the custom detail groups passed in.
     * 
     * @param mauser
     *            the MAUser
     * @param groups
     *            a List of CustomDetailsGroupToAdd. Each will contain the group
     *            name and folder.
     * @param purpose
     *            if not empty, each group is validated as available for it
     * @return the list of group ids
     * @throws MarketingExceptionHolder
     */
    protected List<String> getCustomFieldGroupIds(MAUser mauser,
            List<CustomDetailsGroupToAdd> groups, String purpose)
            throws MarketingExceptionHolder {
        // Same validation as getCustomFields, without reading fields. Returns one group id per
        // non-null group, in input order.
        List<String> groupIds = new ArrayList<String>();
        if (groups != null && (groups.size() > 0) && mauser != null) {
            String businessContextName = mauser.getBusinessContext().getName();
            List<String> fieldNamesSoFar = new ArrayList<String>();
            for (CustomDetailsGroupToAdd group : groups) {
                if (group != null) {
                    String groupFolder = group.getFolder();

                    FolderDO groupFolderDO = validateFolderParameter(mauser,
                            groupFolder, businessContextName);

                    String groupName = group.getName();

                    FolderDO folderDO = validateFolderParameter(mauser,
                            groupFolder, businessContextName);
                    FieldInfoGroupDO fieldInfoGroupDO = getFieldInfoGroupDO(
                            mauser, groupFolderDO, groupName, true);
                    if (purpose != null && purpose.length() > 0) {
                        MarketingIntegrationValidationHelper
                                .validateCustomDetailGroupAvailableFor(
                                        fieldInfoGroupDO, purpose);
                    }
                    groupIds.add(fieldInfoGroupDO.getId());

                }
            }
        }
        return groupIds;
    }

    public String assertTreatmentExists(MAUser mauser, FolderDO folderDO, String name) throws MarketingExceptionHolder {
        // Returns the id of the treatment, or throws a message naming the treatment and its
        // folder.
        String id = getTreatmentId(mauser, folderDO, name);
        if (id == null) {
            String resource = "Validation.Treatment.NotFound.fmt";
            Object[] args = {name, MarketingIntegrationHelper.getFolderPathNoNull(folderDO)};
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(resource, args);
        }
        return id;
    }

    protected void unexpectedTreatmentError(final Exception e) throws MarketingExceptionHolder {
        // Wraps the exception's localized message in the unexpected-error resource; a null
        // exception does nothing.
        if (e != null) {
            final String resource = "Validation.Treatment.UnexpectedError.fmt";
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString(resource, e.getLocalizedMessage());
        }
    }

    protected void validateTreatmentCode(MAUser mauser, String treatmentCode)
            throws MarketingExceptionHolder {
        // Checks a treatment code against the business context settings, depending on whether the
        // running operation creates or updates a treatment; any other caller class is refused. On
        // update or create, a given code needs user-editable codes. On create, a missing code
        // needs automatic codes. The basic format check is then called with the code, even when it
        // is null.
        boolean isCreate = false;
        boolean isUpdate = false;
        if (this instanceof CreateTreatmentOperation) {
            isCreate = true;
        } else if (this instanceof UpdateTreatmentOperation) {
            isUpdate = true;
        } else {
            final String msg = "MarketingIntegrationBaseStory.validateTreatmentCode() called from instanceof "
                    + this.getClass().getSimpleName();
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(msg);
        }

        final BusinessContextDO businessContext = mauser.getBusinessContext();
        final String businessContextName = businessContext.getName();
        final boolean isAutoGenerateTreatmentCodes = businessContext.isAutoGenerateTreatmentCodes();
        final boolean userCanEditTreatmentCodes = businessContext.isUserCanEditTreatmentCodes();
        final boolean treatmentCodeSet = treatmentCode != null;

        String errorResource = null;
        if (isUpdate) {
            if (treatmentCodeSet && !userCanEditTreatmentCodes)
                errorResource = "Validation.Treatment.Code.NotSettable.fmt";

        } else if (isCreate) {
            if (treatmentCodeSet) {
                if (!userCanEditTreatmentCodes)
                    errorResource = "Validation.Treatment.Code.NotSettable.fmt";

            } else {
                if (!isAutoGenerateTreatmentCodes)
                    errorResource = "Validation.Treatment.Code.NotAutoGenerate.fmt";
            }
        }

        // The context-setting failures are raised first, and they name the business context.
        if (errorResource != null) {
            final Object[] args = new Object[] { businessContextName };
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(errorResource, args);
        }

        final String errMsg = MarketingIntegrationValidationHelper.validateTreatmentCodeBasic(treatmentCode);
        if (errMsg != null)
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(errMsg);
    }

    protected boolean updateCustomDetail(CommunicationDO communicationDO, Locale locale, MAUser mauser, String fieldLabel,
            String columnName, boolean exactMatch, boolean exceptionOnNoMatch, int fieldType, List<ValueLabelType> values)
            throws MarketingExceptionHolder {
        // Updates a custom detail in the prompt values of a communication's definition, writes the
        // values back to the definition, and returns whether anything changed.
        boolean changed = false;
        if (communicationDO != null) {
            CommunicationDefinitionDO def = communicationDO.getCommunicationDefinition();
            if (def != null) {
                PromptValuesInterface pvi = def.getPromptValues();
                if (pvi != null) {
                    changed |= updateCustomDetail(locale, mauser, pvi, fieldLabel, columnName, exactMatch, exceptionOnNoMatch, fieldType, values);
                    def.setPromptValues(pvi);
                }
            }
        }
        return changed;
    }

    protected boolean updateCustomDetail(Locale locale, MAUser mauser, PromptValuesInterface pvi, String fieldLabel,
            String columnName, boolean exactMatch, boolean exceptionOnNoMatch, int fieldType, List<ValueLabelType> values)
            throws MarketingExceptionHolder {
        // Finds the custom detail by label or column and sets the values. Date ranges go through
        // writeRangeValues; other types set each value in turn. Returns true if any set changed
        // something; no values means no change. Any failure becomes a holder.
        boolean changed = false;
        try {
            if (locale == null)
                locale = getLocale();

            if (pvi != null && values != null && values.size() > 0) {
                SID sid = mauser.getSessionId();
                MAConfigInterface config = getMAConfig(mauser);
                CustomDetailInfo customDetailInfo = PromptHelper.makeCustomDetailInfo(locale, sid, config, pvi, exactMatch, true, fieldLabel, columnName, fieldType);
                if (customDetailInfo.isTypeDateRange()) {
                    changed |= writeRangeValues(customDetailInfo, values);
                } else {
                    for (ValueLabelType valueLabelType : values) {
                        String value = valueLabelType.getValue();
                        String label = valueLabelType.getLabel();
                        changed |= PromptHelper.setValue(customDetailInfo, value, label);
                    }
                }
            }
        } catch (Exception e) {
            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
        }

        return changed;
    }

    private boolean writeRangeValues(final CustomDetailInfo customDetailInfo, final List<ValueLabelType> values) throws MarketingExceptionHolder {
        // Returns true even when nothing is set, including when the detail is not a range. For
        // ranges, exactly two non-blank values are required, and they are labelled lower and
        // upper. They are set in the given order and, if that fails, in reverse order, so swapped
        // bounds are still accepted. Only a failure of the reversed attempt is reported.
        boolean changed = true;
        if (customDetailInfo.isTypeRange()) {
            validateAndSetLabelRangeType(customDetailInfo, values);

            // Try the values in the given order first, then reversed
            for (int order = 0; order <= 1; order++) {
                List<ValueLabelType> valuesToUse = new ArrayList<ValueLabelType>();
                if (order == 0) {
                    valuesToUse.addAll(values);
                } else {
                    // The reversal takes the first two entries, which the validation above
                    // guarantees are the only ones.
                    for (int i = 1; i >= 0; i--) {
                        valuesToUse.add(values.get(i));
                    }
                }

                try {
                    for (ValueLabelType valueLabelType : valuesToUse) {
                        String value = valueLabelType.getValue();
                        String label = valueLabelType.getLabel();
                        changed |= PromptHelper.setValue(customDetailInfo, value, label);
                    }
                    break;
                } catch (final Exception e) {
                    if (order == 1) {
                        MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                    }
                }
            }
        }

        return changed;
    }

    protected boolean updateCustomDetails(CampaignDO campaignDO, MAUser mauser, List<CustomDetails> customDetails)
            throws MarketingExceptionHolder {
        // Only the first custom detail page of the campaign definition is updated. Matching is not
        // exact, and a field that is not found throws. A detail without a type is handled as type
        // 2. The page values are written back after all details have been applied.
        boolean changed = false;
        if (campaignDO != null && customDetails != null && customDetails.size() > 0) {
            CampaignDefinitionDO def = campaignDO.getDefinition();
            Locale locale = getLocale();
            if (def != null) {
                int pageNumber = 1;
                List customDetailPages = def.getCustomDetailPages();
                if (customDetailPages != null && customDetailPages.size() >= pageNumber) {
                    Object pageObj = customDetailPages.get(pageNumber - 1);
                    if (pageObj instanceof CustomDetailPageDO) {
                        CustomDetailPageDO page = (CustomDetailPageDO) pageObj;
                        PromptValuesInterface pvi = page.getValues();
                        for (CustomDetails customDetail : customDetails) {
                            String columnName = customDetail.getCustomFieldColumnName();
                            String fieldLabel = customDetail.getCustomFieldName();
                            int fieldType = 2;
                            BigInteger bift = customDetail.getCustomFieldType();
                            if (bift != null)
                                fieldType = bift.intValue();
                            List<ValueLabelType> values = customDetail.getCustomFieldValue();
                            changed |= updateCustomDetail(locale, mauser, pvi, fieldLabel, columnName, false, true, fieldType, values);
                        }
                        page.setValues((PromptValues) pvi);
                    }
                }
            }
        }
        return changed;
    }

    protected boolean updateCustomDetails(List<CustomDetailUpdate> customDetailUpdates, CommunicationDO communicationDO, MAUser mauser)
            throws MarketingExceptionHolder {
        // Converts the updates into CustomDetails that carry name and values only, then updates
        // the communication.
        boolean changed = false;
        if (customDetailUpdates != null) {
            List<CustomDetails> customDetails = new ArrayList<CustomDetails>();
            for (CustomDetailUpdate customDetailUpdate : customDetailUpdates) {
                CustomDetails customDetail = new CustomDetails();
                customDetails.add(customDetail);
                customDetail.setCustomFieldName(customDetailUpdate.getCustomFieldName());
                customDetail.setCustomFieldType(customDetail.getCustomFieldType());
                List<ValueLabelType> values = customDetailUpdate.getCustomFieldValue();
                if (values != null) {
                    for (ValueLabelType value : values) {
                        customDetail.getCustomFieldValue().add(value);
                    }
                }
            }
            changed |= updateCustomDetails(communicationDO, mauser, customDetails);
        }

        return changed;
    }

    protected boolean updateCustomDetails(CommunicationDO communicationDO, MAUser mauser, List<CustomDetails> customDetails)
            throws MarketingExceptionHolder {
        boolean changed = false;
        // Applies each detail to the communication with the default locale and loose matching,
        // throwing when a field is not found; the type defaults to 2.
        if (communicationDO != null && customDetails != null && customDetails.size() > 0) {
            for (CustomDetails customDetail : customDetails) {
                String columnName = customDetail.getCustomFieldColumnName();
                String fieldLabel = customDetail.getCustomFieldName();
                int fieldType = 2;
                BigInteger bift = customDetail.getCustomFieldType();
                if (bift != null)
                    fieldType = bift.intValue();
                List<ValueLabelType> values = customDetail.getCustomFieldValue();
                Locale locale = getLocale();
                changed |= updateCustomDetail(communicationDO, locale, mauser, fieldLabel, columnName, false, true, fieldType, values);
            }
        }
        return changed;
    }

    protected Locale getLocale() {
        // Gets the default locale from LocaleHelper. Value conversions and hyperlinks use this
        // method, so a subclass that overrides it changes both.
        return LocaleHelper.getDefaultLocale();
    }

    // ----------------------------------
    // Holdout methods
    // ----------------------------------
    protected void validateHoldout(List<MarketingCellType> marketingCells) throws MarketingExceptionHolder {
        // Validates each cell's holdout; a null list and null cells are skipped.
        if (marketingCells != null) {
            for (MarketingCellType marketingCell : marketingCells) {
                validateHoldout(marketingCell);
            }
        }
    }

    protected void validateHoldout(MarketingCellType marketingCell) throws MarketingExceptionHolder {
        // The messages naming the cell are built before the check, whether or not they are needed.
        if (marketingCell != null) {
            HoldoutType holdout = marketingCell.getHoldout();
            String[] args = new String[] { marketingCell.getMarketingCellName() };
            String bothValuesSetErrTxt = MarketingIntegrationResources.getResource("Validation.Holdout.Cell.BothValuesSet.fmt", args);
            String percentageTooLargeErrTxt = MarketingIntegrationResources.getResource("Validation.Holdout.Cell.PercentageTooLarge.fmt", args);
            validateHoldout(holdout, bothValuesSetErrTxt, percentageTooLargeErrTxt);
        }
    }

    protected void validateHoldout(String marketingCellName, String communicationName, HoldoutType holdout) throws MarketingExceptionHolder {
        // Validates the holdout of a cell and communication pair, with messages naming both.
        if (holdout != null) {
            String[] args = new String[] { marketingCellName, communicationName };
            String bothValuesSetErrTxt = MarketingIntegrationResources.getResource("Validation.Holdout.CellPackage.BothValuesSet.fmt", args);
            String percentageTooLargeErrTxt = MarketingIntegrationResources.getResource("Validation.Holdout.CellPackage.PercentageTooLarge.fmt", args);
            validateHoldout(holdout, bothValuesSetErrTxt, percentageTooLargeErrTxt);
        }
    }

    protected void validateHoldout(CellCommunicationPackageType cellPackage) throws MarketingExceptionHolder {
        // Validates the holdout of a cell package, with messages naming the cell and the
        // communication.
        if (cellPackage != null) {
            HoldoutType holdout = cellPackage.getHoldout();
            String[] args = new String[] { cellPackage.getMarketingCellName(), cellPackage.getCommunicationName() };
            String bothValuesSetErrTxt = MarketingIntegrationResources.getResource("Validation.Holdout.CellPackage.BothValuesSet.fmt", args);
            String percentageTooLargeErrTxt = MarketingIntegrationResources.getResource("Validation.Holdout.CellPackage.PercentageTooLarge.fmt", args);
            validateHoldout(holdout, bothValuesSetErrTxt, percentageTooLargeErrTxt);
        }
    }

    protected void validateHoldout(HoldoutType holdout, String bothValuesSetErrTxt, String percentageTooLargErrTxt)
            throws MarketingExceptionHolder {
        // Only holdouts that replace parent values are checked. Percentage and count both above
        // zero fail unless the context's default type is used. A percentage above 50 fails, so
        // 50.0 passes and 50.5 does not.
        if (holdout != null && holdout.isReplaceParentValues()) {
            double percentage = holdout.getHoldoutPercent();
            int count = MarketingIntegrationHelper.getInteger(holdout.getHoldoutCount(), 0, false);
            if (percentage > 0.0 && count > 0 && !holdout.isUseBusinessContextDefaultType())
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(bothValuesSetErrTxt);

            if (percentage > 50.0)
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(percentageTooLargErrTxt);
        }
    }

    protected HoldoutTypeWrapper getHoldoutWrapper(MAUser mauser, HoldoutType holdout) throws MarketingExceptionHolder {
        // A holdout that does not replace parent values gives an empty wrapper; otherwise it is
        // merged onto a fresh empty wrapper.
        HoldoutTypeWrapper holdoutWrapper = new HoldoutTypeWrapper();
        if (holdout != null && holdout.isReplaceParentValues()) {
            HoldoutTypeWrapper update = new HoldoutTypeWrapper(holdout);
            holdoutWrapper = getHoldoutWrapper(mauser, getHoldoutWrapper(), update);
        }
        return holdoutWrapper;
    }

    protected HoldoutTypeWrapper getHoldoutWrapper(MAUser mauser, HoldoutTypeWrapper holdoutSoFar, HoldoutTypeWrapper newHoldout)
            throws MarketingExceptionHolder {
        // Copies holdoutSoFar, or the context default when it is null, and applies newHoldout when
        // that replaces parent values. Count and percentage come either from the context default
        // or from newHoldout. The sizing type is taken from the context default only when the new
        // holdout asks for it, and the default-type flag is copied across. For example, a new
        // holdout with count 100 on an empty wrapper gives replace true and count 100.
        HoldoutTypeWrapper holdout = null;
        if (holdoutSoFar == null) {
            holdoutSoFar = getHoldoutWrapper(mauser);
        }

        holdout = new HoldoutTypeWrapper(holdoutSoFar);

        if (newHoldout != null && newHoldout.isReplaceParentValues()) {
            holdout.setReplaceParentValues(true);
            if (newHoldout.isUseBusinessContextDefaultValue()) {
                HoldoutTypeWrapper defaultContextHoldout = getHoldoutWrapper(mauser);
                holdout.setHoldoutCount(defaultContextHoldout.getHoldoutCount());
                holdout.setHoldoutPercent(defaultContextHoldout.getHoldoutPercent());
            } else {
                holdout.setHoldoutCount(newHoldout.getHoldoutCount());
                holdout.setHoldoutPercent(newHoldout.getHoldoutPercent());
            }

            if (newHoldout.isUseBusinessContextDefaultType()) {
                HoldoutTypeWrapper defaultContextHoldout = getHoldoutWrapper(mauser);
                holdout.setSizingType(defaultContextHoldout.getSizingType());
            }
            holdout.setUseBusinessContextDefaultType(newHoldout.isUseBusinessContextDefaultType());
        }

        return holdout;
    }

    /**
     * Context default holdout, built once by getHoldoutWrapper(MAUser) and kept for the instance.
     */
    private HoldoutTypeWrapper _contextDefaultHoldoutTypeWrapper = null;

    /**
     * Returns a HoldoutTypeWrapper based on default control group values from
     * mauser.getBusinessContext().getDefaultControlGroupConfigDO(), created once
     * and cached. Returns null if it was not created yet and mauser, the business
     * context or its default control group config is null. When created the
     * holdout has useBusinessContextDefaultValue and useBusinessContextDefaultType
     * set to false.
     */
    protected HoldoutTypeWrapper getHoldoutWrapper(MAUser mauser) throws MarketingExceptionHolder {
        if (_contextDefaultHoldoutTypeWrapper == null && mauser != null) {
            BusinessContextDO context = mauser.getBusinessContext();
            if (context != null) {
                ControlGroupConfigDO defaultConfig = context.getDefaultControlGroupConfigDO();
                if (defaultConfig != null) {
                    _contextDefaultHoldoutTypeWrapper = new HoldoutTypeWrapper();
                    boolean enabled = defaultConfig.isEnabled();
                    int sizingType = defaultConfig.getSizingType();
                    long count = defaultConfig.getCount();
                    double percentage = defaultConfig.getPercentage();

                    _contextDefaultHoldoutTypeWrapper.setReplaceParentValues(enabled);
                    _contextDefaultHoldoutTypeWrapper.setUseBusinessContextDefaultValue(false);
                    _contextDefaultHoldoutTypeWrapper.setUseBusinessContextDefaultType(false);
                    _contextDefaultHoldoutTypeWrapper.setHoldoutCount(MarketingIntegrationHelper.getBigInteger(count));
                    _contextDefaultHoldoutTypeWrapper.setHoldoutPercent(percentage);
                    _contextDefaultHoldoutTypeWrapper.setSizingType(sizingType);
                    // Sizing types other than 1 and 0 are only logged; the value is kept.
                    if (sizingType != 1
                            && sizingType != 0) {
                        logError("For business context " + context.getName() + " unexpected sizing type " + sizingType);
                    }
                }
            }
        }

        return _contextDefaultHoldoutTypeWrapper;
    }

    private HoldoutTypeWrapper getHoldoutWrapper() {
        // Fresh empty wrapper, used as the starting point of a merge.
        return new HoldoutTypeWrapper();
    }

    protected HoldoutType getHoldout(HoldoutTypeWrapper wrapper) throws MarketingExceptionHolder {
        // Converts a wrapper back to the external form, or returns null when it does not replace
        // parent values. The sizing type is the wrapper's own when the default type is used;
        // otherwise it is 0 when a percentage is set and 1 if not. The measure not used is sent as
        // -1. For example, percentage 10 gives percent 10 and count -1, and count 200 gives count
        // 200 and percent -1.
        HoldoutType holdout = null;
        if (wrapper != null && wrapper.isReplaceParentValues()) {
            holdout = new HoldoutType();
            holdout.setReplaceParentValues(true);
            // 1 = sizing by count, 0 = sizing by percentage
            int sizingTypeToUse = 1;
            if (wrapper.isUseBusinessContextDefaultType()) {
                sizingTypeToUse = wrapper.getSizingType();
            } else if (wrapper.getHoldoutPercent() > 0.0) {
                sizingTypeToUse = 0;
            }
            if (sizingTypeToUse == 1) {
                holdout.setHoldoutPercent(-1.0);
                holdout.setHoldoutCount(wrapper.getHoldoutCount());
            } else {
                holdout.setHoldoutPercent(wrapper.getHoldoutPercent());
                holdout.setHoldoutCount(MarketingIntegrationHelper.getBigInteger(-1L));
            }
        }
        return holdout;
    }

    private HoldoutTypeWrapper getHoldoutWrapper(HoldoutTypeWrapper template) throws MarketingExceptionHolder {
        // Returns a copy of a template wrapper.
        return new HoldoutTypeWrapper(template);
    }

    protected void setHoldout(String marketingCellName, String communicationName, AudienceDO audienceDO,
            HoldoutTypeWrapper holdoutWrapper) throws MarketingExceptionHolder {
        // Writes a holdout onto the audience's control group config when the audience has one. A
        // non-positive count or percentage becomes -1, and a positive count takes precedence over
        // a percentage. For example, count 0 with percent 5 gives count -1, percent 5, sizing 0
        // and enabled; both non-positive leave it disabled. A null holdout leaves the config
        // untouched.
        if (audienceDO != null) {
            AudienceControlGroupDO audienceControlGroup = audienceDO.getAudienceControlGroupDO();
            if (audienceControlGroup != null) {
                ControlGroupConfigDO config = audienceControlGroup.getControlGroupConfigDO();
                if (config != null) {
                    HoldoutType holdout = getHoldout(holdoutWrapper);
                    // The converted holdout is validated, with messages naming the cell and
                    // communication, before anything is written.
                    validateHoldout(marketingCellName, communicationName, holdout);
                    if (holdout != null) {
                        if (holdout.isReplaceParentValues()) {
                            long count = MarketingIntegrationHelper.getLong(holdout.getHoldoutCount());
                            double percent = holdout.getHoldoutPercent();
                            int sizingType = 1;
                            boolean enabled = false;
                            if (count <= 0) {
                                count = -1;
                            }

                            if (percent <= 0.0) {
                                percent = -1;
                            }

                            if (count > 0) {
                                sizingType = 1;
                                enabled = true;
                            } else if (percent > 0.0) {
                                sizingType = 0;
                                enabled = true;
                            }

                            config.setCount(count);
                            config.setPercentage(percent);
                            config.setSizingType(sizingType);
                            config.setEnabled(enabled);
                        } else {
                            config.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Verifies that customDetailInfo is of a range type and that values is a
     * list of two ValueLabelTypes with non-blank values, and sets their labels
     * to the lower and upper range labels.
     *
     * @param customDetailInfo
     *            customDetailInfo to check
     * @param values
     *            values to check
     * @throws MarketingExceptionHolder
     *             if the values aren't a valid range
     */
    private void validateAndSetLabelRangeType(CustomDetailInfo customDetailInfo, List<ValueLabelType> values)
            throws MarketingExceptionHolder {
        // When exactly two entries are given, labels them lower and upper and counts the non-blank
        // values. Anything other than two non-blank values fails with a message for the range kind
        // that names the prompt label. For example, 1 together with a blank value fails.
        if (customDetailInfo != null && values != null && customDetailInfo.isTypeRange()) {
            String[] labels = new String[] { "Range value lower", "Range value upper" };

            int valueCount = 0;
            if (values != null && values.size() == 2) {
                for (int index = 0; index < 2; ++index) {
                    ValueLabelType valueLabel = values.get(index);
                    if (valueLabel != null) {
                        String value = valueLabel.getValue();
                        if (value != null && value.trim().length() > 0) {
                            ++valueCount;
                        }
                        valueLabel.setLabel(labels[index]);
                    }
                }
            }

            if (valueCount != 2) {
                String errResource = null;
                if (customDetailInfo.isTypeDateRange()) {
                    errResource = "Validation.InvalidDateRangeValues.fmt";
                } else if (customDetailInfo.isTypeIntegerRange()) {
                    errResource = "Validation.InvalidIntegerRangeValues.fmt";
                } else if (customDetailInfo.isTypeDoubleRange()) {
                    errResource = "Validation.InvalidDoubleRangeValues.fmt";
                } else {
                    MarketingIntegrationHelper.throwMarketingExceptionHolderFromString("No valid range type found");
                }
                String[] args = new String[] { customDetailInfo.getPromptLabel() };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(errResource, args);
            }
        }
    }}
