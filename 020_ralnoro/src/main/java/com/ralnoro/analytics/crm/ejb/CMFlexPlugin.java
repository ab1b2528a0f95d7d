/*
 * Adapts the MA security and configuration beans to the platform's plugin contract. Capabilities
 * come from the user's enabled capability map, filtered by which products are licensed, with
 * derived group and product-indicator capabilities appended. Lock records from the security
 * manager are converted to platform VOs, and releasing them notifies each lock owner through the
 * task manager. Sessions become VOs keyed by session id, and the session lifecycle callbacks log
 * the MA side out. Collaborators are fetched from WebAppContext or SecurityManagerFactory on each
 * call, so the only state is the static constants and the client-type key table.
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

/**
 * CM managed flex plugin for the MA product. Provides the user capabilities,
 * locked objects and user sessions of MA to the platform.
 */
public class CMFlexPlugin extends BaseProxyImpl implements CMFlexPluginInterface {

    /**
     * The base folder for calculated items
     */
    private static String CALC_ITEMS_FOLDER = "Calculated Items";

    /**
     * Hard-coded product number for the MA product
     */
    private static final String MA_PROD = "PRODNUM170";

    /**
     * Hard-coded product number for the MO product
     */
    private static final String MO_PROD = "PRODNUM152";

    /**
     * Hard-coded product number for the RDM product
     */
    private static final String RDM_PROD = "PRODNUM533";

    /**
     * product name id
     */
    private static final String PLUGIN_NAME = "MA";

    /**
     * Used to identify the locks owned by this plugin.
     */
    private static final String PLUGIN_ID = "com.ralnoro.ci.cm.CMPlugin";
    //Resource keys for localized client type names.
    
    private final String[] CLIENT_TYPE_NAMES = { 
        "Admin.clientUnknown.txt", 
        "Admin.clientCS.txt", 
        "Admin.clientCWS.txt",
        "Admin.clientSMC.txt", 
        "Admin.clientScheduler.txt", 
        "Admin.clientUtilities.txt",
        "Admin.clientWebservices.txt", 
        "Admin.clientCICommon.txt", 
        "Admin.clientHttp.txt",
        "Admin.clientSMCFolderView.txt",
        "Admin.clientJUnitListener.txt", 
        "Admin.clientJUnit.txt",
        "Admin.clientMigration.txt",
        "Admin.clientMO.txt",
        "Admin.clientQueryTransferService.txt",
        null,
        "Admin.adminLogoutControlled.txt",
        "Admin.backgroundExecution.txt"
        };

    private static final String[] extraVoProps = { "notificationEnabled" };

    /**
     * Keeps each capability whose map value is true. The selection and campaign-group plugins need
     * MA licensed, the decision and treatment plugins need RDM (inbound) licensed, and all others
     * pass. Derived capabilities are then appended to the same list. Any exception yields an empty
     * list instead of propagating, so a failure hides every capability from the client.
     */
    @Override
    public List<String> getCapabilities() {
        try {
            getLogWithSid().debug("Retrieving capabilities");
            MAConfigBean config = WebAppContext.getMAConfigBean();
            boolean maIsLicensed = config.isMAInstalled(getSID());
            boolean rdmIsLicensed = config.isInboundInstalled(getSID());
            boolean moIsLicensed = config.isMOInstalled(getSID());
            List<String> caps = new ArrayList<String>();
            Map<String, Boolean> capMap = getMAUser().getUserCapabilities();
            List<String> capKeys = new ArrayList<String>(capMap.keySet());
            for (String capability : capKeys) {
                // The Boolean is unboxed here, so a null value in the map throws, and the catch
                // below turns that into an empty capability list.
                if (capMap.get(capability)) {
                    if (capability.equals("MAUseSelectionCampaignPlugin") || capability.equals("MAUseCampaignGroupPlugin")) {
                        if (maIsLicensed) {
                            caps.add(capability);
                        }
                    } else if ((capability.equals("MAUseDecisionCampaignPlugin")) || (capability.equals("MAUseDecisionTreatmentCampaignPlugin")) || (capability.equals("MAUseTreatmentCampaignSetPlugin"))) {
                        if (rdmIsLicensed) {
                            caps.add(capability);
                        }
                    } else {
                        caps.add(capability);
                    }
                }
            }

            //Add the capability indicating that the BC level optimization settings should be displayed.
            if (moIsLicensed && (caps.indexOf("MAUseOptimizationPlugin") > 0) && config.isMOInstalled(getMAUser().getSessionId())) {
                caps.add("MAUseOptimizationSettingsInBC");
            }

            // Support for administration of custom details groups BC objects doesnt require
            // custom details to be installed. so turn it on if either the group or the tags
            // are available.
            if ((caps.indexOf("MAUseCustomDetailsGroupPlugin") > 0) || (caps.indexOf("MAUseCustomDetailsTagPlugin") > 0)) {
                // Custom details group administration is enabled when either the group or the tag
                // plugin capability was kept.
                caps.add("AllowCustomDetailsGroup");
            }

            /**
             * Propagate groupings add these lines. 
             */
            if (maIsLicensed && ((caps.indexOf("MAUseSelectionCampaignDefinitionPlugin") > 0) || (caps.indexOf("MAUseCampaignGroupDefinitionsPlugin") > 0)
                    || (caps.indexOf("MAUseCommunicationDefinitionsPlugin") > 0) || (caps.indexOf("MAUseManageExportDefinitionsPlugin") > 0) || (caps.indexOf("MAUseSeedsPlugin") > 0)
                    || (caps.indexOf("MAUseSelectionDiagramToolsPlugin") > 0) || (caps.indexOf("MAManageCalculatedItems") > 0))) {
                // The selection group is shown only when MA is licensed and at least one
                // selection-side plugin capability was kept.
                caps.add("AllowSelectionGroup");
            }

            // The decision group mirrors the selection group but needs RDM licensed and at least
            // one decision-side plugin capability.
            if (rdmIsLicensed
                    && ((caps.indexOf("MAUseDecisionCampaignDefinitionPlugin") > 0) || (caps.indexOf("MAUseDecisionTreatmentCampaignDefinitionPlugin") > 0)
                            || (caps.indexOf("MAUseEventsPlugin") > 0) || (caps.indexOf("MAUseReplyDefinitionsPlugin") > 0) || (caps.indexOf("MAUseIdentifiersPlugin") > 0)
                            || (caps.indexOf("MAUseGlobalVariablesPlugin") > 0) || (caps.indexOf("MAUseDataProcessesPlugin") > 0) 
                            || (caps.indexOf("MAUseSasProcessesPlugin") > 0)
                            || (caps.indexOf("MAUseWebProcessesPlugin") > 0) || (caps.indexOf("MAUseModelsPlugin") > 0) || (caps.indexOf("MAUseRulesPlugin") > 0)
                            || (caps.indexOf("MAUseDecisionDiagramToolsPlugin") > 0))) {
                caps.add("AllowDecisionGroup");
            }

            /**
             * If either product is installed we must add the metadata folder
             */
            if (maIsLicensed || rdmIsLicensed) {
                // The metadata tab is needed when either product is licensed.
                caps.add("MAUseMetadataTabInBC");
            }

            /**
             * Add the MA product installed indicator.
             */
            if (maIsLicensed) {
                caps.add("MAProductMAAvailable");
            }

            /**
             * Add the RDM product installed indicator.
             */
            if (rdmIsLicensed) {
                caps.add("MAProductInboundAvailable");

                // Boolean.getBoolean reads a JVM system property and is true only when it is set
                // to "true", ignoring case, so an unset property leaves the activity off.
                if (Boolean.getBoolean("com.ralnoro.rtdm.ds_flow_activity.enabled")) {
                    caps.add("RDMDSFlowActivityEnabled");
                }

                if (Boolean.getBoolean("com.ralnoro.rtdm.java_activity.enabled")) {
                    caps.add("RDMJavaActivityEnabled");
                }

                // Check if the promotion capability should be exposed.
                if (caps.indexOf("MAManagePromotion") >= 0) {
                    // The RDM promotion capability is exposed only when the user already has
                    // MAManagePromotion and RDM is licensed.
                    caps.add("RDMManagePromotion");
                }
            }

            /**
             * Capability for Staging if it is available.
             */
            if (!PersistenceManager.isNullPersistenceEngine()) {
                // Staging is reported only when a real persistence engine, not the null engine, is
                // configured.
                caps.add("MAStagingAvailable");
            }

            return caps;
        } catch (Exception e) {
            // The failure is logged only at debug level, so the client receives an empty
            // capability list without any error.
            getLogWithSid().debug("Unable to retrieve capabilities", e);
            // don't propagate the exception; log the error and return an empty list of capabilities
            return new ArrayList<String>();
        }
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
        // Logs out the MA security session tied to the current thread's security context. Failures
        // are logged, not thrown, so platform session teardown continues. If the context holds no
        // authentication, the name lookup in the debug line throws after logout and is logged as a
        // cleanup problem.
        SecurityContext sc = SecurityContextHolder.getContext();
        if (sc != null) {
            try {
                SecurityManagerInterface sm = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(null);
                sm.logout(sc);
                getLogWithSid().debug("MA Core logoff complete for " + sc.getAuthentication().getName() + ".");
            } catch (Exception e) {
                getLogWithSid().error("Problem encountered in SessionListener. Unable to clean up MA session. ", e);
            }
        }
    }

    /**
     * Converts each lock record for the current MA session into a platform LockedObjectVO, with
     * labels localized to the thread's locale. Null records and records without an id are skipped
     * with a debug log. Folder paths are normalized and then made relative to the business context
     * or the metadata root.
     */
    public List<com.ralnoro.ci.services.common.admin.LockedObjectVO> getLockedObjects() throws CIException {
        List<com.ralnoro.ci.services.common.admin.LockedObjectVO> locksVO = new ArrayList<com.ralnoro.ci.services.common.admin.LockedObjectVO>();
        Locale locale = LocaleHolder.getLocale();
        // The helper supplies the localized label that replaces the folder of calculated items.
        ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);

        try {
            getLogWithSid().debug("Retrieving list of locked objects");
            List<LockedObjectConciseInfoDO> locks = WebAppContext.getSecurityManagerBean().getLocks(getMAUser().getSessionId());

            getLogWithSid().debug("Found " + locks.size() + " locked objects");
            for (LockedObjectConciseInfoDO lock : locks) {
                if (lock != null) {
                    com.ralnoro.ci.services.common.admin.LockedObjectVO lockVO = new com.ralnoro.ci.services.common.admin.LockedObjectVO();
                    lockVO.name = lock.getName();
                    lockVO.typeLabel = LockedObjectConciseInfoDO.getLocalizedTypeLabel(lock.getObjectType(), locale);

                    // need to get the folder name which should be relative to the
                    // business context
                    if (lock.getFolderDO() != null) {
                        // The path is normalized, for example "/BC1/Offers/Q1" becomes
                        // "BC1\Offers\Q1", so the prefix checks below compare like with like.
                        String lockedObjectFolder = makeAbsolutePath(lock.getFolderDO().getFullPathName());
                        lockVO.folder = lockedObjectFolder;

                        // Locks on calculated items show a localized folder label instead of their
                        // real path.
                        if (lockedObjectFolder.startsWith(CALC_ITEMS_FOLDER)) {
                            // if the lock was a calculated item we overwrite the folder with the rel-folder label
                            lockVO.folder = helper.getResource("LockedObject.CalculateItemFolder.txt");
                        } else {
                            // take the root folder of the active business context and clip it
                            // off the path
                            if (lock.getBusinessContextRootFolder() != null) {
                                String bcFolder = makeAbsolutePath(lock.getBusinessContextRootFolder().getFullPathName());
                                // The business-context root is clipped off. For example, with root
                                // "BC1", the folder "BC1\Offers\Q1" becomes "\Offers\Q1" here and
                                // "Offers\Q1" after the separator strip below.
                                if (lockedObjectFolder.startsWith(bcFolder)) {
                                    lockVO.folder = (lockedObjectFolder.subSequence(bcFolder.length(), lockedObjectFolder.length())).toString();
                                }
                            } else if (lockedObjectFolder.startsWith("Products\\SAS Customer Intelligence")) {
                                //When the lock is from the metadata folder.
                                lockVO.folder = lockedObjectFolder.substring(("Products\\SAS Customer Intelligence".length()));
                            }
                            // Clipping a prefix leaves a leading backslash, which is removed so
                            // the folder reads as a relative path.
                            if(lockVO.folder.startsWith("\\")) {
                            	lockVO.folder = lockVO.folder.substring(1);
                            }
                        }

                    } else {
                        // A lock with no folder record is reported with a null folder.
                        lockVO.folder = null;
                    }

                    lockVO.businessContextName = lock.getBusinessContext();
                    lockVO.userName = lock.getUserName();

                    //Check to see if this is running from a scheduled job.
                    SID sid = new SID(lock.getSessionId());
                    SessionListItemDO listItemDO = MASessionHelper.getDistributedSession(sid);
                    // A lock is relabelled as background execution only when its session is
                    // distributed and its id is present in the distributed lock-state cache.
                    if (null != listItemDO && WebAppContext.getDistributedLockStateCache().containsKey(lock.getId())) {
                        //Job based locks need to be displayed differently so the admin knows what to expect when they rerun
                        //the job that was running.
                        lockVO.userName = CmResources.getResource("LockUser.BackgroundExecution.fmt.txt", lockVO.userName);
                    }
                    lockVO.dateLocked = lock.getDateCreated();
                    lockVO.midtierId = lock.getMidTierId();
                    // Only locks with an id are returned, because releaseLockedObjects matches
                    // requested locks to current records by id.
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
            // Any Throwable, including errors, is logged and passed to handleException; if that
            // returns, the locks converted so far are returned.
            handleException(t);
        }
        return locksVO;
    }

    /**
     * Re-reads the current locks and releases each record whose id matches a requested VO and
     * whose lock is writable. Owners of released locks are grouped by user name and sent one
     * message each. Every release failure or non-writable match is collected, and after all
     * notifications they are thrown together as one CIException.
     */
    public void releaseLockedObjects(List<com.ralnoro.ci.services.common.admin.LockedObjectVO> locks) throws CIException {
        SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();
        List<Object> unlockFailures = new ArrayList<Object>();
        List<LockedObjectConciseInfoDO> conciseLockList = new ArrayList<LockedObjectConciseInfoDO>();
        Map<String, List<String>> userToLockedObjectMap = new HashMap<String, List<String>>();

        try {
            // If this lookup fails and handleException returns, the list stays empty, so nothing
            // is released and no failure is reported.
            conciseLockList = WebAppContext.getSecurityManagerBean().getLocks(getMAUser().getSessionId());
        } catch (Throwable t) {
            // log the exception
            getLogWithSid().error("Unable to retrieve list of locked objects.", t);
            handleException(t);
        }

        // A requested lock with no matching current record is ignored without adding a failure
        // entry.
        for (com.ralnoro.ci.services.common.admin.LockedObjectVO lock : locks) {
            for (LockedObjectConciseInfoDO lockDO : conciseLockList) {
                if (lockDO != null) {
                    if (lockDO.getId().equals(lock.id)) {
                        if (lockDO.getWritableLock()) {
                            try {
                                getLogWithSid().debug("Attempting to release the lock for: " + lockDO.getName());
                                // The release uses the administrator's own session id, while the
                                // lock record identifies the session that holds the lock.
                                secMgr.releaseLock(getMAUser().getSessionId(), lockDO);

                                // remember the owners whose locks were broken by the admin so they can be notified
                                try {
                                    // The owner's name is resolved from the lock's session, user
                                    // id and user name. A failure here only logs a warning, so the
                                    // release that already succeeded still counts.
                                    SID targetSid = new SID(lockDO.getSessionId());
                                    String targetUserName = MASessionHelper.findUserName(targetSid, lockDO.getUserId(), lockDO.getUserName());
                                    if (targetUserName != null) {

                                        // Locks are grouped by owner, so two released locks owned
                                        // by the same user produce one list of two names and one
                                        // message.
                                        List<String> unlocked = userToLockedObjectMap.get(targetUserName);
                                        if (unlocked == null) {
                                            unlocked = new ArrayList<String>();
                                        }
                                        unlocked.add(lockDO.getName());
                                        userToLockedObjectMap.put(targetUserName, unlocked);
                                    }
                                } catch (Exception e) {
                                    //if there is a problem, log a warning and continue but dont fail the unlock because of this
                                    getLogWithSid().warn("Failed to notify the owner of the broken lock: ", e);
                                }
                            } catch (Throwable t) {
                                getLogWithSid().error("Unable to release the lock for : " + lock.name, t);
                                // A failed release is recorded by the requested VO name, and the
                                // loop carries on with the remaining locks.
                                unlockFailures.add(lock.name);
                            }
                        } else {
                            getLogWithSid().error("No Permission to release the lock : " + lock.name);
                            // A lock that is not writable is reported with a "(no permission)"
                            // suffix and is not released.
                            unlockFailures.add(lockDO.getName() + " (no permission)");
                        }
                    }
                }
            }
        }

        // notify each user whose locks were released
        for (java.util.Map.Entry<String, List<String>> entry : userToLockedObjectMap.entrySet()) {
            //fire the userMessageEvent for the users that have been unlocked            
            String msgKey = entry.getValue().size() > 1 ? "AdministratorMultipleUnlocked" : "AdministratorUnlocked";

            //build the message arguments from the names of the unlocked objects
            String args = null;
            // Each list is non-empty because an entry is only created when a name is added.
            // Several names use the AdministratorMultipleUnlocked key and are joined with a
            // leading newline each, so names X and Y give "\nX\nY". A single name uses
            // AdministratorUnlocked and is passed bare.
            if (entry.getValue().size() > 1) {
                StringBuffer str = new StringBuffer();
                for (String value : entry.getValue()) {
                    str = str.append("\n").append(value);
                }
                args = str.toString();
            } else {
                args = entry.getValue().get(0);
            }
            //fire the event
            WebAppContext.getTaskManagerBean().fireUserMessageEvent(entry.getKey(), PLUGIN_ID, msgKey, args);
        }
        // Notifications have already been sent at this point, so owners of released locks are
        // informed even when other releases fail.
        if (unlockFailures.size() > 0) {
            // show the failures as a CIException
            throw new CIException("", unlockFailures);
        }
    }

    public List<String> getReleaseWarnings(List<com.ralnoro.ci.services.common.admin.LockedObjectVO> locks) throws CIException {
        List<String> warnings = new ArrayList<String>();
        return warnings;
    }

    /**
     * Builds one UserSessionVO per session item, keyed by the remote session id or, when that is
     * null or empty, the string form of the MA SID. A later item with the same key replaces the
     * earlier one. Any failure is logged and rethrown as a CIException carrying only the localized
     * SESSION_READING_ERROR message.
     */
    public Map<String, UserSessionVO> getAllUserSessions(List<String> filterIds) throws CIException {

        Map<String, UserSessionVO> userSessions = new HashMap<String, UserSessionVO>();
        try {
            SecurityManagerInterface sm = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(null);
            List<SessionListItemDO> sessions = sm.getSessionListItems(filterIds);
            for (SessionListItemDO sli : sessions) {
                UserSessionVO usvo = new UserSessionVO();
                usvo.userName = sli.getUserName();
                usvo.businessContextName = sli.getBusinessContextName();

                int ct = sli.getClientType();
                // The client type indexes the key table, so 3 gives the SMC key. Out-of-range
                // values and the null slot at 15 leave clientTypeLabel unset.
                if (ct >= 0 && ct < CLIENT_TYPE_NAMES.length) {
                    String key = CLIENT_TYPE_NAMES[ct];
                    if(null!=key){
                        usvo.clientTypeLabel = CmResources.getResource(key);    
                    }
                }
                usvo.clusterNodeLabel = sli.getClusterNodeLabeL();
                // The last-touched value is read as epoch milliseconds by the Date(long)
                // constructor.
                usvo.lastActivityDate = new Date(sli.getLastTouched());
                usvo.pendingProcessCount = sli.getNumberOfProcessesPendingOrRunning();

                String rId = sli.getRemoteSessionId();
                if (rId == null || rId.equals("")) {
                    rId = SID.toString(sli.getSid());
                }

                usvo.sessionId = rId;
                userSessions.put(rId, usvo);
            }
        } catch (Exception e) {
            getLogWithSid().error("Error retrieving MA user sessions", e);
            throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_READING_ERROR, LocaleHolder.getLocale()));
        }
        return userSessions;
    }

    public void businessContextSelected(String localSessId, BusinessContextRecord bcr, BusinessContextVO vo) {
    }

    /**
     * Returns the name of this plugin.
     * 
     * @return String - plugin name.
     */

    public String getName() {
        return PLUGIN_NAME;
    }

    public Command processCommand(Command cmd) {
        try {

            // The SID must be in the active component context before dispatch, so that the
            // components below can read it while processing.
            ComponentContext.getActive().put("SID", getSID());

            CommandProcessorImpl cp = new CommandProcessorImpl(getName(), new Component[] {
                    new MABusinessContextComponent(),                     
                    new MAEnvironmentDataComponent(),
                    new SecuredTestComponent(WebAppContext.getContext()),
                    new CIDebugComponent()
            });

            // A new processor is built for each command, so the components carry no state between
            // calls.
            return cp.processCommand(cmd);

        } catch (Exception e) {         
          getLogWithSid().error(e.getMessage(), e);
        }

        // On any exception the error is logged and the original command is returned unchanged.
        return cmd;
    }

    /**
     * Get Product Information.
     */
    public PluginInformationVO getProductInformation() {
        PluginInformationVO vo = new PluginInformationVO();
        vo.localizedName = MA_PROD;
        // The same PLUGIN_ID is used as the source of the unlock notifications sent in
        // releaseLockedObjects.
        vo.id = PLUGIN_ID;
        vo.productNums = new ArrayList<String>();
        vo.productNums.add(MA_PROD);
        vo.productNums.add(RDM_PROD);
        // Both the MA and RDM product numbers are listed, with the license check type set to
        // "any".
        vo.licenseCheckType = "any";
        return vo;
    }

    /**
     * Drops one leading slash or backslash and turns every forward slash into a backslash, so
     * "/A/B" gives "A\B". The result has no leading separator. An empty string makes charAt(0)
     * throw StringIndexOutOfBoundsException.
     */
    private static String makeAbsolutePath(String path) {
        //remove the first / or \, depending on which one it is
        String prunedPath = (path.charAt(0) == '\\' || path.charAt(0) == '/') ? path.substring(1) : path;
        //replace all / with \ for uniformity of the separators
        String withSlashes = prunedPath.replace('/', '\\');
        return withSlashes;
    }

    @Override
    @Deprecated
    public List<String> getCapabilities(UserContextInterface userContex) {
        return null;
    }

    public void sessionRemovedByAdmin(String sharedKey) {
        // Forwards an administrator's removal of a shared session to the MA security manager.
        // Failures are logged, not thrown.
        try {
            SecurityManagerInterface sm = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(null);
            sm.logoutByAdministrator(sharedKey);
        } catch (Exception e) {
            getLogWithSid().error("Problem encountered in SessionListener. Unable to clean up MA session. ", e);
        }
    }

}
