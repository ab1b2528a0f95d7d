/*
 * Reports the current user's capabilities, lists and releases object locks, lists user sessions
 * and routes commands to a fixed set of components. Capabilities start from the user's capability
 * map, are filtered by which products are licensed, and then gain derived group and product flags.
 * Lock handling works from the security manager's current lock list. Locks are matched by id, and
 * released locks are grouped by owner so each owner gets one message. The session id, MA user,
 * logger and exception handling all come from the inherited BaseProxyImpl methods, so every call
 * acts for the session bound to this proxy.
 */
package com.ralnoro.analytics.crm.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.ejb.client.CMFlexPluginInterface;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.admin.LockedObjectVO;
import com.ralnoro.ci.services.common.admin.UserSessionVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextVO;
import com.ralnoro.ci.services.common.debug.CIDebugComponent;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.plugins.Command;
import com.ralnoro.ci.services.common.plugins.CommandProcessorImpl;
import com.ralnoro.ci.services.common.plugins.Component;
import com.ralnoro.ci.services.common.plugins.ComponentContext;
import com.ralnoro.ci.services.common.plugins.PluginInformationVO;
import com.ralnoro.ci.services.common.services.SecuredTestComponent;
import com.ralnoro.ci.services.common.util.Messages;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class CMFlexPlugin extends BaseProxyImpl implements CMFlexPluginInterface {
    /**
     * Prefix compared against the normalized backslash folder path in getLockedObjects. Any locked
     * object whose folder starts with it shows a localized folder label instead of its path.
     */
    private static String CALC_ITEMS_FOLDER = "Calculated Items";
    /**
     * Product numbers reported by getProductInformation. MA_PROD is also used there as the
     * localized name.
     */
    private static final String MA_PROD = "PRODNUM170";
    private static final String MO_PROD = "PRODNUM152";
    private static final String RDM_PROD = "PRODNUM533";
    private static final String PLUGIN_NAME = "MA";
    /**
     * Used as the plugin id in getProductInformation and as the source id of the user messages
     * fired after locks are released.
     */
    private static final String PLUGIN_ID = "com.ralnoro.ci.cm.CMPlugin";
    // Resource keys for the client type labels, indexed by client type
    private final String[] CLIENT_TYPE_NAMES = {
            "Admin.clientUnknown.txt",
            "Admin.clientCS.txt", "Admin.clientCWS.txt", "Admin.clientSMC.txt", "Admin.clientScheduler.txt",
            "Admin.clientUtilities.txt", "Admin.clientWebservices.txt", "Admin.clientCICommon.txt",
            "Admin.clientHttp.txt",
            "Admin.clientSMCFolderView.txt",
            "Admin.clientJUnitListener.txt", "Admin.clientJUnit.txt",
            "Admin.clientMigration.txt", "Admin.clientMO.txt", "Admin.clientQueryTransferService.txt", null,
            "Admin.adminLogoutControlled.txt", "Admin.backgroundExecution.txt"
    };

    private static final String[] extraVoProps = { "notificationEnabled", };

    /**
     * Keeps each capability the user holds as true, drops those whose product is not licensed,
     * then appends derived flags. Any exception is logged only at debug level, and the caller gets
     * an empty list instead of an error.
     */
    public List<String> getCapabilities() {
        try {
            getLogWithSid().debug("Retrieving capabilities");

            // Get the list of licensed products
            MAConfigBean config = WebAppContext.getMAConfigBean();
            // All three license checks are asked with the current session id.
            boolean maIsLicensed = config.isMAInstalled(getSID());
            boolean rdmIsLicensed = config.isInboundInstalled(getSID());
            boolean moIsLicensed = config.isMOInstalled(getSID());

            // for each capability, if the capability is enabled by the product, add it to the list of capabilities
            List<String> caps = new ArrayList<String>();
            // Iterate over the list of product capabilities.
            Map<String, Boolean> capMap = getMAUser().getUserCapabilities();
            // Iterates over a copy of the key set, so the order of the result follows the map's
            // key order.
            List<String> capKeys = new ArrayList<String>(capMap.keySet());
            for (String capability : capKeys) {
                Boolean hasCapability = capMap.get(capability);
                // Capabilities mapped to false are skipped entirely.
                if (hasCapability) {
                    // These two plugins are kept only if MA is licensed. The three decision
                    // plugins below need RDM, and every other true capability passes through
                    // whatever the licensing.
                    if (capability.equals("MAUseSelectionCampaignPlugin")
                            || capability.equals("MAUseCampaignGroupPlugin")) {
                        if (maIsLicensed) {
                            caps.add(capability);
                        }
                    } else
                    // Return RDM capabilities only if decision service is installed
                    if (capability.equals("MAUseDecisionCampaignPlugin")
                            || capability.equals("MAUseDecisionTreatmentCampaignPlugin")
                            || capability.equals("MAUseTreatmentCampaignSetPlugin")) {
                        if (rdmIsLicensed) {
                            caps.add(capability);
                        }
                    } else {
                        caps.add(capability);
                    }
                }
            }
            // Example: MO licensed, the user holds MAUseOptimizationPlugin, and the second MO
            // check made with the user's own session id is also true, so
            // MAUseOptimizationSettingsInBC is added.
            if (moIsLicensed && caps.indexOf("MAUseOptimizationPlugin") >= 0) {
                if (config.isMOInstalled(getMAUser().getSessionId())) {
                    caps.add("MAUseOptimizationSettingsInBC");
                }
            }
            // Add flag for custom details group
            if (caps.indexOf("MAUseCustomDetailsGroupPlugin") >= 0 || caps.indexOf("MAUseCustomDetailsTagPlugin") >= 0) {
                // Either custom details plugin alone is enough to add this flag.
                caps.add("AllowCustomDetailsGroup");
            }
            // Add flag for Selection group
            if (maIsLicensed) {
                // The derived checks read the already filtered list, so each flag needs both the
                // product license and at least one listed capability. For example, with MA
                // licensed, MAUseSeedsPlugin alone yields AllowSelectionGroup.
                if (caps.indexOf("MAUseSelectionCampaignDefinitionPlugin") >= 0
                        || caps.indexOf("MAUseCampaignGroupDefinitionsPlugin") >= 0
                        || caps.indexOf("MAUseCommunicationDefinitionsPlugin") >= 0
                        || caps.indexOf("MAUseManageExportDefinitionsPlugin") >= 0
                        || caps.indexOf("MAUseSeedsPlugin") >= 0
                        || caps.indexOf("MAUseSelectionDiagramToolsPlugin") >= 0
                        || caps.indexOf("MAManageCalculatedItems") >= 0) {
                    caps.add("AllowSelectionGroup");
                }
            }
            // Add flag for Decision group
            if (rdmIsLicensed) {
                // Same pattern for RDM: any one of these decision capabilities adds
                // AllowDecisionGroup.
                if (caps.indexOf("MAUseDecisionCampaignDefinitionPlugin") >= 0
                        || caps.indexOf("MAUseDecisionTreatmentCampaignDefinitionPlugin") >= 0
                        || caps.indexOf("MAUseEventsPlugin") >= 0 || caps.indexOf("MAUseReplyDefinitionsPlugin") >= 0
                        || caps.indexOf("MAUseIdentifiersPlugin") >= 0 || caps.indexOf("MAUseGlobalVariablesPlugin") >= 0
                        || caps.indexOf("MAUseDataProcessesPlugin") >= 0
                        || caps.indexOf("MAUseSasProcessesPlugin") >= 0
                        || caps.indexOf("MAUseWebProcessesPlugin") >= 0
                        || caps.indexOf("MAUseModelsPlugin") >= 0 || caps.indexOf("MAUseRulesPlugin") >= 0
                        || caps.indexOf("MAUseDecisionDiagramToolsPlugin") >= 0) {
                    caps.add("AllowDecisionGroup");
                }
            }
            // Display the metadata perspective
            if (maIsLicensed || rdmIsLicensed) {
                // The metadata tab is shown when either MA or RDM is licensed.
                caps.add("MAUseMetadataTabInBC");
            }
            // Add boolean to denote what products are available
            if (maIsLicensed) {
                caps.add("MAProductMAAvailable");
            }

            if (rdmIsLicensed) {
                caps.add("MAProductInboundAvailable");
                // RDM licensing always enables the Java activity. The DS flow activity also needs
                // the JVM system property to be exactly "true", since Boolean.getBoolean reads
                // system properties.
                caps.add("RDMJavaActivityEnabled");
                if (Boolean.getBoolean("com.ralnoro.rtdm.ds_flow_activity.enabled")) {
                    caps.add("RDMDSFlowActivityEnabled");
                }
                // Adds RDMManagePromotion only when RDM is licensed and the user already kept
                // MAManagePromotion.
                if (caps.indexOf("MAManagePromotion") >= 0) {
                    caps.add("RDMManagePromotion");
                }
            }

            // Add staging if a persistence engine is present.
            final boolean isStaging = !PersistenceManager.isNullPersistenceEngine();
            // The staging flag is added whenever the persistence engine is not the null engine.
            if (isStaging) {
                caps.add("MAStagingAvailable");
            }

            return caps;
        } catch (Exception e) {
            getLogWithSid().debug("Unable to retrieve capabilities", e);
        }
        return new ArrayList<String>();
    }

    @Override
    public String getAboutInfo() {
        return null;
    }

    @Override
    public void sessionCreated() {
        getLogWithSid().debug("CMSession created");
    }

    @Override
    public void sessionDestroyed() {
        // Logs out the core session for the current session id, but only when a Spring security
        // context is present. Failures are logged and never rethrown, so session teardown
        // continues.
        SecurityContext sc = SecurityContextHolder.getContext();
        if (sc != null) {
            try {
                // The security manager is obtained from the factory with a null argument.
                SecurityManagerInterface sm = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(null);
                sm.logout(getSID());
                getLogWithSid().debug("MA Core logoff complete for " + sc.getAuthentication().getName()+".");
            } catch (Exception e) {
                getLogWithSid().error("Problem encountered in SessionListener. Unable to clean up MA session. ", e);
            }
        }
    }

    /**
     * Builds one view object per lock with its name, localized type label, display folder,
     * business context, owner, lock date and mid-tier id. Null entries and locks without an id are
     * skipped. Any throwable is logged and passed to handleException; if that returns normally,
     * the locks gathered so far are returned.
     */
    @Override
    public List<LockedObjectVO> getLockedObjects() throws CIException {
        List<LockedObjectVO> locksVO = new ArrayList<LockedObjectVO>();
        Locale locale = LocaleHolder.getLocale();
        // Bundle in the caller's locale, used only for the calculated-items folder label.
        ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
        try {
            getLogWithSid().debug("Retrieving list of locked objects");
            List<LockedObjectConciseInfoDO> locks = WebAppContext.getSecurityManagerBean().getLocks(
                    getMAUser().getSessionId());
            getLogWithSid().debug("Found " + locks.size() + " locked objects");
            for (LockedObjectConciseInfoDO lock : locks) {
                if (lock != null) {
                    LockedObjectVO lockVO = new LockedObjectVO();
                    lockVO.name = lock.getName();
                    // this is the localized label for this class
                    lockVO.typeLabel = LockedObjectConciseInfoDO.getLocalizedTypeLabel(lock.getObjectType(), locale);
                    // Calculated Items get a localized folder label
                    if (lock.getFolderDO() != null) {
                        // The folder is normalized first, so "/Root/A/B" becomes "Root\A\B" before
                        // any prefix test.
                        String lockedObjectFolder = makeAbsolutePath(lock.getFolderDO().getFullPathName());
                        lockVO.folder = lockedObjectFolder;
                        if (lockedObjectFolder.startsWith(CALC_ITEMS_FOLDER)) {
                            lockVO.folder = helper.getResource("LockedObject.CalculateItemFolder.txt");
                        } else {
                            // With a business context root, its normalized path is cut off the
                            // front. Example: folder "Top\Ctx\Camp\X" with root "Top\Ctx" gives
                            // "\Camp\X", and then "Camp\X". If the folder lies outside the root,
                            // the full normalized path is kept.
                            if (lock.getBusinessContextRootFolder() != null) {
                                // strip the business context root folder
                                String bcFolder =
                                        makeAbsolutePath(lock.getBusinessContextRootFolder().getFullPathName());
                                if (lockedObjectFolder.startsWith(bcFolder)) {
                                    lockVO.folder =
                                            lockedObjectFolder.subSequence(bcFolder.length(),
                                                    lockedObjectFolder.length()).toString();
                                }
                            } else if (lockedObjectFolder.startsWith("Products\\SAS Customer Intelligence")) {
                                // Without a root folder, one fixed leading folder path is stripped
                                // when present.
                                lockVO.folder =
                                        lockedObjectFolder.substring("Products\\SAS Customer Intelligence".length());
                            }
                            // Removes the single separator left at the front after a prefix is
                            // cut.
                            if (lockVO.folder.startsWith("\\")) {
                                lockVO.folder = lockVO.folder.substring(1);
                            }
                        }
                    } else {
                        // A lock with no folder gets a null folder, not an empty string.
                        lockVO.folder = null;
                    }
                    lockVO.businessContextName = lock.getBusinessContext();
                    lockVO.userName = lock.getUserName();
                    // display a more meaningful username if that session is marked
                    // as belonging to a backgroundExecution
                    SID sid = new SID(lock.getSessionId());
                    // The owner name is rewritten with the background-execution format only if the
                    // owning session is a known distributed session and the lock id is in the
                    // distributed lock state cache.
                    SessionListItemDO listItemDO = MASessionHelper.getDistributedSession(sid);
                    if (null != listItemDO) {
                        if (WebAppContext.getDistributedLockStateCache().containsKey(lock.getId())) {
                            lockVO.userName =
                                    CmResources.getResource("LockUser.BackgroundExecution.fmt.txt", new Object[] { lockVO.userName });
                        }
                    }
                    lockVO.dateLocked = lock.getDateCreated();
                    lockVO.midtierId = lock.getMidTierId();
                    // Locks without an id are left out because the id is what releaseLockedObjects
                    // matches on.
                    if (lock.getId() != null) {
                        lockVO.id = lock.getId();
                        locksVO.add(lockVO);
                    } else {
                        getLogWithSid().debug("Lock ID is NULL skipping this locked object");
                    }
                } else {
                    getLogWithSid().debug("LockedObjectConciseInfoDO is NULL");
                }
            }
        } catch (Throwable t) {
            getLogWithSid().error("Unable to retrieve list of locked objects.", t);
            // Handling of the error is left to the inherited handleException.
            handleException(t);
        }
        return locksVO;
    }

    /**
     * Re-reads the server lock list and matches each requested lock by id. Writable locks are
     * released under the caller's session; non-writable ones become failures with a no-permission
     * note. Owners are notified before any failure is thrown. All failures are then thrown
     * together as one CIException, so one bad lock does not stop the others.
     */
    @Override
    public void releaseLockedObjects(List<LockedObjectVO> locks) throws CIException {
        SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();
        List<Object> unlockFailures = new ArrayList<Object>();
        List<LockedObjectConciseInfoDO> conciseLockList = new ArrayList<LockedObjectConciseInfoDO>();
        Map<String, List<String>> userToLockedObjectMap = new HashMap<String, List<String>>();
        try {
            // If this read fails and handleException returns normally, the list stays empty,
            // nothing is released and no failure is reported.
            conciseLockList = WebAppContext.getSecurityManagerBean().getLocks(this.getMAUser().getSessionId());
        } catch (Throwable t) {
            getLogWithSid().error("Unable to retrieve list of locked objects.", t);
            handleException(t);
        }
        for (LockedObjectVO lock : locks) {
            // Every requested lock is compared with every server lock. A requested id missing from
            // the server list is ignored without a failure entry.
            for (LockedObjectConciseInfoDO lockDO : conciseLockList) {
                if (lockDO != null) {
                    if (lockDO.getId() != null && lockDO.getId().equals(lock.id)) {
                        if (lockDO.getWritableLock()) {
                            try {
                                getLogWithSid().debug("Attempting to release the lock for: " + lockDO.getName());
                                secMgr.releaseLock(this.getMAUser().getSessionId(), lockDO);
                                // Resolving the owner has its own try, so a lookup error after a
                                // successful release is only warned about and is not counted as a
                                // failed release.
                                try {
                                    SID targetSid = new SID(lockDO.getSessionId());
                                    // A null user name means the owner of this lock gets no
                                    // message.
                                    String targetUserName =
                                            MASessionHelper.findUserName(targetSid, lockDO.getUserId(),
                                                    lockDO.getUserName());
                                    if (targetUserName != null) {
                                        // Collects the released object names per owner so each
                                        // owner gets one message.
                                        List<String> unlocked = userToLockedObjectMap.get(targetUserName);
                                        if (unlocked == null) {
                                            unlocked = new ArrayList<String>();
                                        }
                                        unlocked.add(lockDO.getName());
                                        userToLockedObjectMap.put(targetUserName, unlocked);
                                    }
                                } catch (Exception e) {
                                    getLogWithSid().warn("Failed to notify the owner of the broken lock: ", e);
                                }
                            } catch (Throwable t) {
                                getLogWithSid().error("Unable to release the lock for : " + lock.name, t);
                                unlockFailures.add(lock.name);
                            }
                        } else {
                            getLogWithSid().error("No Permission to release the lock : " + lock.name);
                            unlockFailures.add(lockDO.getName()
                                    + " : ("
                                    + Messages.getMessage("Admin.lockNotReleaseNoEdit.txt") + ")");
                        }
                    }
                }
            }
        }
        // for each entry in userToLockedObjectMap we need to fire a UserMessage
        for (Map.Entry<String, List<String>> entry : userToLockedObjectMap.entrySet()) {
            String msgKey;
            // first get the correct key (i.e. plural or not);
            if (entry.getValue().size() > 1) {
                msgKey = "AdministratorMultipleUnlocked";
            } else {
                msgKey = "AdministratorUnlocked";
            }
            String args = null;
            if (entry.getValue().size() > 1) {
                // Each name is preceded by a newline, so ["A","B"] becomes "\nA\nB".
                StringBuffer joined = new StringBuffer();
                for (String value : entry.getValue()) {
                    joined = joined.append("\n").append(value);
                }
                args = joined.toString();
            } else {
                args = entry.getValue().get(0);
            }
            // One user message event is fired per owner, sent under PLUGIN_ID.
            WebAppContext.getTaskManagerBean().fireUserMessageEvent(entry.getKey(), PLUGIN_ID, msgKey, args);
        }
        if (unlockFailures.size() > 0) {
            // Failures carry an empty message text; the list holds the object names, with a reason
            // appended for no-permission cases.
            throw new CIException("", unlockFailures);
        }
    }

    public List<String> getReleaseWarnings(List<LockedObjectVO> locks) throws CIException {
        // No release warnings are produced
        return new ArrayList<String>();
    }

    /**
     * The result is keyed by remote session id, or by the local one for a session without it. A
     * duplicate id makes the later session replace the earlier one.
     */
    public Map<String, UserSessionVO> getAllUserSessions(List<String> filterIds) throws CIException {
        Map<String, UserSessionVO> userSessions = new HashMap<String, UserSessionVO>();
        try {

            // access session list items directly from security manager.
            SecurityManagerInterface sm;
            // filterIds is passed straight to the security manager, which decides which sessions
            // to return.
            sm = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(null);
            List<SessionListItemDO> sessions = sm.getSessionListItems(filterIds);
            for (SessionListItemDO sli : sessions) {
                UserSessionVO usvo = new UserSessionVO();
                usvo.userName = sli.getUserName();
                usvo.businessContextName = sli.getBusinessContextName();
                int ct = sli.getClientType();
                // Client types outside 0..17, and type 15 whose entry is null, leave
                // clientTypeLabel unset. Example: type 3 resolves the "Admin.clientSMC.txt"
                // resource.
                if (ct >= 0 && ct < CLIENT_TYPE_NAMES.length) {
                    String key = CLIENT_TYPE_NAMES[ct];
                    if (null != key) {
                        usvo.clientTypeLabel = CmResources.getResource(key);
                    }
                }
                usvo.clusterNodeLabel = sli.getClusterNodeLabeL();

                // getLastTouched is taken as milliseconds since the epoch by the Date constructor.
                usvo.lastActivityDate = new Date(sli.getLastTouched());

                usvo.pendingProcessCount = sli.getNumberOfProcessesPendingOrRunning();
                String rId = sli.getRemoteSessionId();
                // A null or empty remote id falls back to the string form of the local session id.
                if (rId == null || rId.equals("")) {
                    rId = SID.toString(sli.getSid());
                }
                usvo.sessionId = rId;

                userSessions.put(rId, usvo);
            }
            return userSessions;
        } catch (Exception e) {
            getLogWithSid().error("Error retrieving MA user sessions", e);
            // Any failure is replaced by the localized session-reading error. The original
            // exception appears only in the log.
            throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_READING_ERROR,
                    LocaleHolder.getLocale()));
        }
    }

    public void businessContextSelected(String localSessId, BusinessContextRecord bcr, BusinessContextVO vo) {
        // doesn't need to do anything right now
    }

    @Override
    public String getName() {
        return PLUGIN_NAME;
    }

    @Override
    public PluginInformationVO getProductInformation() {
        // Fills in the plugin id, MA_PROD as the name, both MA and RDM product numbers, and the
        // license check type "any".
        PluginInformationVO vo = new PluginInformationVO();
        vo.localizedName = MA_PROD;
        vo.id = PLUGIN_ID;
        vo.productNums = new ArrayList<String>();
        vo.productNums.add(MA_PROD);
        vo.productNums.add(RDM_PROD);
        vo.licenseCheckType = "any";
        return vo;
    }

    @Override
    public Command processCommand(Command cmd) {
        try {
            // Puts the session id into the active component context before dispatch so the
            // components can read it. A new processor with four components is built on every call.
            // On exception the error is logged and the original command is returned unchanged.
            ComponentContext.getActive().put("SID", getSID());
            return new CommandProcessorImpl(getName(), new Component[] { new MABusinessContextComponent(),
                    new MAEnvironmentDataComponent(), new SecuredTestComponent(WebAppContext.getContext()),
                    new CIDebugComponent() }).processCommand(cmd);
        }
        catch (Exception e) {
            getLogWithSid().error(e.getMessage(), e);
            return cmd;
        }
    }

    /**
     * Strips a leading slash or backslash and uses backslashes as separators.
     */
    private static String makeAbsolutePath(String path) {
        // Only one leading separator is removed: "/A/B" becomes "A\B", while "//A" becomes "\A".
        String toreturn = path.charAt(0) != '\\' && path.charAt(0) != '/' ? path : path.substring(1);
        toreturn = toreturn.replace('/', '\\');
        return toreturn;
    }

    /**
     * @deprecated Do not use
     */
    @Deprecated
    @Override
    public List<String> getCapabilities(UserContextInterface userContext) {
        // Always returns null.
        return null;
    }

    @Override
    public void sessionRemovedByAdmin(String sharedKey) {
        try {
            SecurityManagerInterface sm;
            sm = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(null);
            // The shared key alone identifies the session to log out. Errors are logged and not
            // rethrown.
            sm.logoutByAdministrator(sharedKey);
        } catch (Exception e) {
            getLogWithSid().error("Problem encountered in SessionListener. Unable to clean up MA session. ", e);
        }
    }

}
