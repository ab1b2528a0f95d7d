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

public class MarketingIntegrationBaseStory {

	private FlowManagerInterface _flowMgr = null;
	private CampaignManagerInterface _campMgr = null;
	private ExportManagerInterface _exportMgr = null;
	private MAConfigInterface _maconfig = null;
	private BusinessContextInterface _businessContextsMgr = null;
	private CampaignGroupServiceInterface _campaignGroupService = null;
	private CampaignGroupProxy _campaignGroupProxy = null;
	private FieldInfoGroupInterface _fieldInfoGroupInterface = null;
	private int[] _nodeTypes = null;
	protected final String COMMUNICATION_SUFFIX = "Communication";
	private final boolean USE_NULL_FOR_MINUS_ONE_COUNT = true;
	
	private final int LOGDENSITY = 5;

	private static final Logger _log = Logger.getLogger(MarketingIntegrationBaseStory.class.getName());

	protected static final String CONFIGURATION_SERVICE = "config";
	protected CredentialsType _credentialsInput = new CredentialsType();
	private String _cookieCutterKey = null;
	private String _ciJavaSessionHolderId = null;
	private boolean _licensesChecked = false;
	private boolean _rdtmLicensed = false;
	private boolean _maLicensed = false;
	/**
	 * These persist across login calls on the same instance and supply credentials when a call
	 * provides none.
	 */
	private String _userNameFromPreviousSession = null;
	private String _passwordFromPreviousSession = null;


	/**
	 * Internal application login method. The method returns a logged in instance of the user.
	 * 
	 * @throws MarketingExceptionHolder
	 */
	protected MAUser login() throws MarketingExceptionHolder {
		// Credentials are taken in this order: the current thread's holder, then the previous
		// session, then a configured user name with a generated password.
		MAUser mauser = null;
		String username = null;
		String password = null;
		try {
			
			// Clear anything which may be lying around
			clearCaches();
			
			// The key is kept in a field so the cutter can be cleared in finally if login fails.
			_cookieCutterKey = MarketingIntegrationHelper.initCookieCutter(Thread.currentThread());
			
			// See if there is a user and password available for the current thread
			UsernameAndPassword userAndPassword = UsernameAndPasswordHolder.getUserAndPassword();
			if (null != userAndPassword ) {
				username = userAndPassword.getUsername();
				password = userAndPassword.getPassword();
			}

			// If no username and password were supplied, use those from the previous session
			if (username == null && password == null) {
				username = getUserNameFromPreviousSession();
				password = getPasswordFromPreviousSession();
			}
			
			// Store the values used
			setUserNameFromPreviousSession(username);
			setPasswordFromPreviousSession(password);
			
			// Clear the holder
			UsernameAndPasswordHolder.removeUserAndPassword();
			
			// If there was no username, retrieve it from configuration values
			String configuredUserName = null;
			if (null == username) {
				MarketingIntegrationLog.logInfo("Validating security model");
				String serviceName = CONFIGURATION_SERVICE;
				String softwareComponentName = "Marketing Automation Integration Services";
				String settingName = MarketingIntegrationResources.getResource("Security.SecurityModel.txt");
				
				String securityModel = MarketingIntegrationHelper.getApplicationConfigurationSetting(serviceName, softwareComponentName, settingName);

				// Security model rules: a missing setting or "1" means credentials must be
				// supplied, and "2" means the configured user name is used. Any other value is
				// rejected.
				if (null == securityModel || securityModel.equalsIgnoreCase("1")) {
					// username and password are required
					throw MarketingIntegrationHelper.getMarketingExceptionHolder("Validation.Security.UsernameAndPasswordRequired.txt");
				} else if (securityModel.equalsIgnoreCase("2")) {
					MarketingIntegrationLog.logInfo("Security model is 2");
					// username is used to generate the password
					settingName = MarketingIntegrationResources.getResource("Security.User.txt");

					configuredUserName = MarketingIntegrationHelper.getApplicationConfigurationSetting(serviceName, softwareComponentName, settingName);

					// An empty configured user name is treated the same as a missing one.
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
				String beanName = "securedLocalUser";
				UserContextInterface securedLocalUser = (UserContextInterface) ContextHolder.getBean(beanName);

				UserIdentityInterface ii = securedLocalUser.getAuthServer().generatePassword(username);
				String iiUsername = (String) ii.getPrincipal();
				String iiPassword = (String) ii.getCredential();

				// The principal returned by the auth server replaces the user name as well as the
				// password.
				username = iiUsername;
				password = iiPassword;
			}

			// Get a new user-specific CIJavaSessionHolder
			CIJavaSessionHolder holder = CIJavaSessionsHolder.getNewCIJavaSession(username, password);

			// Validate that something was returned
			if (holder == null) {
				String errMsg = "Failed to recover CIJavaSessionHolder for username " + username;
				MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(errMsg);
			}

			// Retrieve the user-specific CI Java Session Id
			_ciJavaSessionHolderId = holder.getId();

			SecurityManagerInterface smi = null;

			smi = SecurityManagerFactory.getInstance().getSecurityManager();
			mauser = smi.getMAUser();

			// The log prefers the user id and falls back to the user name when it is null.
			String user = mauser.getUserId() == null ? mauser.getUserName() : mauser.getUserId();

			// login successful - copy user name and password to credentials input
			_credentialsInput.setUserName(mauser.getUserName());
			_credentialsInput.setPassword(mauser.getPassword());

			validateHasMA(mauser);
			
			MarketingIntegrationLog.logInfo("User " + user + "  logon successful");

		} catch (ServiceException e) {
			// Each failure is wrapped and logged once through
			// getMarketingExceptionHolder(Exception).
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
			// The cookie cutter is cleared only when no MAUser was obtained. A failure after
			// getMAUser returns leaves mauser set, so the key stays in _cookieCutterKey.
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
		// Either value being null or the empty string counts as missing credentials.
		boolean bRet =  credentialsInput == null || credentialsInput.getUserName() == null || credentialsInput.getUserName().equals("")
				|| credentialsInput.getPassword() == null
				|| credentialsInput.getPassword().equals("");
		return bRet;

	}
	
	/**
	 * A failure in login itself propagates without cleanup here. Only a failed context switch
	 * releases the cache entry and closes the one-time logon.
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
                // This user's artefact key is decremented once. Any error is swallowed so that the
                // original switch exception is the one rethrown.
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
     * With null args, the resource is looked up without formatting. Every holder built here is
     * logged before it is returned.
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

    protected MarketingExceptionHolder getMarketingExceptionHolder(Exception e) {
        MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(e);
        logError(meh);
        return meh;
    }

    protected void throwMarketingException(Exception e) throws MarketingExceptionHolder {
        MarketingExceptionHolder meh = getMarketingExceptionHolder(e);

        throw meh;
    }


    /**
     * Unlike the other overloads, this one does not log the holder.
     */
    protected MarketingExceptionHolder getMarketingExceptionHolder(ProblemReport pr) {
        return MarketingIntegrationHelper.getMarketingExceptionHolder(pr);
    }



    
    protected FolderDO processFolderParameter(String folderPath, String rootDataFolderPath) throws MarketingExceptionHolder {
        // folderPath must not be null, because copying it here dereferences it.
        String originalFolderPath = new String(folderPath);
        
        // Remove control characters and surrounding spaces from the folder path
        folderPath = folderPath.replaceAll("\\p{Cntrl}", "");
        folderPath = folderPath.trim();

        if (!originalFolderPath.equals(folderPath)) {
            MarketingIntegrationLog.logDebug("Control or space characters removed from folderPath");
        }
        
        String fullFolderPath = null;
        // The folder must be given relative to the root. A path that already starts with the root,
        // checked case-sensitively, is rejected, and the part after the root and separator is
        // offered as a hint.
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
        // An empty folder resolves to the root itself; otherwise the parts are joined with a
        // backslash. For example, root "R" and folder "F\G" give "R\F\G".
        fullFolderPath = (null != folderPath && !folderPath.equals("")) ? rootDataFolderPath + "\\" + folderPath : rootDataFolderPath;
        FolderDO folderDO = new FolderDO(fullFolderPath);
        return folderDO;
    }
    
    
    
	protected void switchBusinessContextByName(MAUser mauser, String businessContextName) throws MarketingExceptionHolder {
		try {
			SID sid = mauser.getSessionId();
			SecurityManagerInterface secMgr = null;

			secMgr = SecurityManagerFactory.getInstance().getSecurityManager();

			// Only the business context is copied from the returned user. The session id and other
			// fields of mauser stay as they were.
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

			// A null approver list skips the check. A non-null list with no editor, including an
			// empty one, is rejected. The loop does not stop early, and any single approver with
			// edit rights is enough.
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


			CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(mauser);			
			campaign = campMgr.createCampaign(sid, selectedDef);

			// The reference data is changed on a local object and has effect only once it is
			// written back by updateCampRefData.
			CampaignDO campRefData = campaign.getCampRefData();
			campRefData.setFolder(folderDO);
			// A null campaignName keeps the name that createCampaign assigned.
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
			    // The match is exact and case-sensitive. If several definitions share the name,
			    // the last one in the list wins.
			    if (cddoname.equals(strCampaignDefinition)) {
			    	campDefId = cddo.getId();
			    	
			    }
			}
			// A definition that is not found becomes a user-facing error naming the definition.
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
		// The exit is not logged when an exception leaves the method.
		logMethodExit(LOGDENSITY);
	
		return selectedDef;
	}

	
    
	protected boolean validateFolderExists(MAUser mauser, FolderDO folder, boolean throwException) throws MarketingExceptionHolder {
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
                // Only REPORT_FOLDER_NOT_FOUND is turned into false. Other codes are rethrown and
                // then wrapped by the outer catch.
                if (e.getErrorCode().equals(ErrorCode.REPORT_FOLDER_NOT_FOUND)) {
                    folderExists = false;
                }
                else {
                    throw e;    // something else went wrong - rethrow
                }
            }
            
            // A missing folder either returns false or throws FOLDER_NOT_FOUND, depending on
            // throwException.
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
	
	/**
	 * The folder is resolved against the business context root first. A path that already contains
	 * that root throws even when throwException is false.
	 */
	public boolean validateFolderExists(MAUser mauser, String businessContextName, String folder, boolean throwException) throws MarketingExceptionHolder {
        String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
        FolderDO folderDO = processFolderParameter(folder, bcRootDataFolderPath); 

        boolean campaignGroupFolderExists = validateFolderExists(mauser, folderDO, throwException);
        return campaignGroupFolderExists;
    }
	
	
	protected void validateBusinessContextName(String businessContextName) throws MarketingExceptionHolder {
        validateMandatoryParameter(businessContextName, "BusinessContextName");
    }
    
    protected ProblemReport validateCredentials(CredentialsType credentialsInput) throws MarketingExceptionHolder {

        ProblemReport problems = null;
      
        return problems;
    }

    protected void validateIsValidCIName(String name, String parameterName) throws MarketingExceptionHolder {
        // A new validator is created for each call. A failing name is reported by parameter name
        // only.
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

    protected void validateMandatoryParameter(List mandatoryParameter, String parameterName) throws MarketingExceptionHolder {
        // A null or empty list fails.
        if (null != mandatoryParameter && mandatoryParameter.size() != 0) {
            return;
        }
        Object[] args = {parameterName};
        String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args);
        UserException e = new UserException(errorTxt);
        throw getMarketingExceptionHolder(e);
    }
    
    protected void validateMandatoryParameter(String mandatoryParameter, String parameterName) throws MarketingExceptionHolder {
        // A whitespace-only string passes; only null and "" are rejected.
        if (null != mandatoryParameter && !mandatoryParameter.equals("")) {
            return;
        }
        Object[] args = {parameterName};
        String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args);
        UserException e = new UserException(errorTxt);
        throw getMarketingExceptionHolder(e);
    }
    
    /**
     * With allowBlankString true, a whitespace-only or empty string is swapped for a non-empty
     * value, so only null fails. With false, this behaves like the two-argument overload.
     */
    protected void validateMandatoryParameter(String mandatoryParameter, String parameterName, boolean allowBlankString) throws MarketingExceptionHolder {
        if (allowBlankString && mandatoryParameter != null) {
        	if (mandatoryParameter.trim().length() == 0) { 
        		mandatoryParameter = "not empty";
        	}
        }
        validateMandatoryParameter(mandatoryParameter, parameterName);
    }
    
    protected void validateMandatoryParameter(Object mandatoryParameter, String parameterName) throws MarketingExceptionHolder {
        // The equals("") check rejects an empty String passed as an Object. Any other type fails
        // only on null.
        if (null != mandatoryParameter && !mandatoryParameter.equals("")) {
            return;
        }
        Object[] args = {parameterName};
        String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args);
        UserException e = new UserException(errorTxt);
        throw getMarketingExceptionHolder(e);
    }
    
    protected void validateMandatoryParameter(Boolean mandatoryParameter, String parameterName) throws MarketingExceptionHolder {
        // A Boolean never equals "", so only null fails here. The message key also differs from
        // the other overloads.
        if (null != mandatoryParameter && !mandatoryParameter.equals("")) {
            return;
        }
        Object[] args = {parameterName};
        String errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryBooleanParameter.fmt", args);
        UserException e = new UserException(errorTxt);
        throw getMarketingExceptionHolder(e);
    }
    
    protected String createNode(MAUser mauser, FlowInterface flow, int nodeType, String nodeLabel, String optionalCode, boolean cellAvailableForLinking, int column) throws MarketingExceptionHolder {
        return createNode(mauser, flow, nodeType, nodeLabel, optionalCode,  cellAvailableForLinking, column, null, null);
    }
	

}
