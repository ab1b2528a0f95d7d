package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.ThreadUtil;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The constructor performs the whole run: argument parsing, system-wide handlers, then every
 * per-BC handler once per business context in name order. Unlock and session cleanup follow in all
 * cases once connecting has been attempted.
 */
public class MigrationDriver extends Utilities implements MigrationResourceConst {

    private boolean _dontdoit = false;

    private boolean _helpOnly = false; // Don't migrate, just show help
                                     // content.

    private boolean _needsAppServerConnection = true;

    private String _previousRelease = "6.5";
    private Connection _conn = null; // SAS Application Server Connection
    private SID _sid;
    private BusinessContextInterface _bcMgr; // Business Context Manager
    private MAConfigInterface _maConfig; // MA Configuration Object

    private boolean _test = false;

    private ExecutionContext mainContext = null;
    private ExecutionContextManager contextManager;
    private ExecutionContextManager superUserContextManager;

    private List<BaseMigrationHandler> _systemWideHandlers = new ArrayList<BaseMigrationHandler>();
    private List<PerBCMigrationHandler> _perBCHandlers = new ArrayList<PerBCMigrationHandler>();
    private boolean needsPostUnlock = true;

    /**
     * Per-item outcome set by each handler's migrate.
     */
    public static enum Status {
        OK,
        FAILED,
        /** Item was already migrated */
        ALREADY_MIGRATED;
    }

    private class EnvironmentHandler extends BaseMigrationHandler {

        @Override
        public String getFinishResource() {
            return "Utilities.Migration.migrateEnvironmentOK.txt";
        }

        @Override
        public Arguments getTriggerArgument() {
            return Arguments.ENVIRONMENT;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
            MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateEnvironment.txt"));

            EnvironmentMigrator migrator = new EnvironmentMigrator(_user, _conn, MigrationDriver.this.getLogger(), _previousRelease);
            try {
                migrator.startMigration();
                return -1;
            } catch (Exception e) {
                MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.migrateEnvironmentException.txt"));
                throw new ApplicationException(e);
            }
        }

        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
        }
    }

    private class CampaignGroupHandler extends PerBCMigrationHandler  {

        @Override
        public String getFinishResource() {
            return "Utilities.Migration.migrateCampaignGroupsOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument() {
            return Arguments.CAMPAIGNGROUPS;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
            MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateCampaignGroups.fmt.txt", this.getCurrentBusinessContext()));
            CampaignGroupServiceInterface campGroupMgr = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);

            List<CampaignGroupConciseInfoDO> campaignGroups = campGroupMgr.getAllCampaignGroupConcise(_sid);

            if (null == campaignGroups) {
                campaignGroups = new ArrayList<CampaignGroupConciseInfoDO>(0);
            }
            MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(campaignGroups.size())));

            for (CampaignGroupConciseInfoDO concise : campaignGroups) {
                MigrationRunnable r = new MigrationRunnable(concise.getFolder(), concise.getName(), concise, this);
                executor.execute(r);
            }
            return -1;
        }

        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
            if (_debug) {
                MigrationDriver.this.getLogger().logMessage("   DEBUG: Using session " + SID.toString(context.getSID()));
            }
            CampaignGroupConciseInfoDO concise = (CampaignGroupConciseInfoDO) item.getObject();
            try {
                // Inside the try, so a failure here or in the load is marked FAILED and release
                // still runs.
                changeBusinessContext(context);
                CampaignGroupDO cgroup = context.getCampaignGroupMgr().loadCampaignGroup(context.getSID(), concise.getId(), null, false);

                // Items already at the latest version are skipped unless force is set.
                if (!isForce() && cgroup.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) {
                    MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
                    item.setStatus(Status.ALREADY_MIGRATED);
                } else {
                    try {
                        // In test mode nothing is saved, yet the item is still reported OK.
                        if (!_test) {
                            // Only a message is logged here; the save call is the same whether or
                            // not a code is present.
                            if ((cgroup.getCode() == null) || cgroup.getCode().isEmpty()) {
                                MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.codeAddedCampaignGroup.fmt.txt", cgroup.getName()));
                            }
                            context.getCampaignGroupMgr().saveCampaignGroup(context.getSID(), cgroup);
                        }
                        item.setStatus(Status.OK);
                    } catch (Exception e) {
                        MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.errorSavingCampaignGroup.fmt.txt", item.getFullObjectName()));
                        MigrationDriver.this.getLogger().logException(e);
                        item.setStatus(Status.FAILED);
                    }
                }
            } catch (Exception e1) {
                MigrationDriver.this.getLogger().logException(e1);
                item.setStatus(Status.FAILED);
            } finally {
                try {
                    context.getCampaignGroupMgr().releaseCampaignGroup(context.getSID(), concise.getId());
                } catch (Exception e) {
                    MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.unableCleanup.txt"));
                    MigrationDriver.this.getLogger().logException(e);
                    // A release failure overwrites the status already set, so an item saved OK or
                    // found ALREADY_MIGRATED is reported FAILED.
                    item.setStatus(Status.FAILED);
                }
            }
        }
    }

    private class TreatmentHandler extends PerBCMigrationHandler {

        @Override
        public String getFinishResource() {
            return "Utilities.Migration.migrateTreatmentsOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument() {
            return Arguments.TREATMENTS;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
            MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateTreatments.fmt.txt", this.getCurrentBusinessContext()));
            TreatmentInterface treatmentMgr = TreatmentFactory.getInstance().getBusinessInterfaceImpl(_user);
            List<TreatmentConciseInfoDO> treatments = treatmentMgr.getAllTreatmentConcise(_sid, true);

            if (null == treatments) {
                treatments = new ArrayList<TreatmentConciseInfoDO>(0);
            }
            MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(treatments.size())));

            for (TreatmentConciseInfoDO concise : treatments) {
                MigrationRunnable r = new MigrationRunnable(concise.getFolder(), concise.getName(), concise, this);
                executor.execute(r);
            }

            return -1;
        }

        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
            if (_debug) {
                MigrationDriver.this.getLogger().logMessage("   DEBUG: Using session " + SID.toString(context.getSID()));
            }
            TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) item.getObject();
            try {
                changeBusinessContext(context);
                TreatmentDO tmt = context.getTreatmentMgr().loadTreatment(context.getSID(), concise.getId(), false);

                // Skipped when already at the latest version unless force is set. In test mode the
                // save is skipped but the status is OK.
                if (!isForce() && tmt.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) {
                    MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
                    item.setStatus(Status.ALREADY_MIGRATED);
                } else {
                    try {
                        if (!_test) {
                            context.getTreatmentMgr().saveTreatment(context.getSID(), tmt);
                        }
                        item.setStatus(Status.OK);
                    } catch (Exception e) {
                        item.setStatus(Status.FAILED);
                        MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.errorSavingTreatment.fmt.txt", item.getFullObjectName()));
                        MigrationDriver.this.getLogger().logException(e);
                    }
                }
            } finally {
                // Unlike the campaign group handler, there is no outer catch here. A load failure
                // propagates to the caller with no status set, and a release failure is only
                // logged and leaves the status unchanged.
                try {
                    context.getTreatmentMgr().releaseTreatment(context.getSID(), concise.getId());
                } catch (Exception e) {
                    MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.unableCleanup.txt"));
                    MigrationDriver.this.getLogger().logException(e);
                }
            }
        }
    }

    /* Simple thread to dump thread status once per second when requested. */
    private static class DebugDumpRunnable implements Runnable {
        @Override
        public void run() {
            try {
                boolean dumpThreads = false;

                // Loops until interrupted; interruption ends the thread without logging.
                for (;;) {
                    Thread.sleep(1000);

                    if (dumpThreads) {
                        dumpThreads = false;
                        ThreadUtil.logThreadDump(null);
                    }
                }
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Bounds start at 0, so the origin is always inside the box. Nodes at x = 5 and 12 give minX 0
     * and maxX 12. A null or empty list, or one with no NodeDataDO, gives all four values as 0.
     */
    public static Map<String, Integer> getDiagramSize(List<?> nodes) {
        int maxX = 0, minX = 0, maxY = 0, minY = 0;

        if (CollectionUtil.hasEntries(nodes)) {
            for (Object bdo : nodes) {
                if (bdo != null && (bdo instanceof NodeDataDO)) {
                    NodeDataDO ndo = (NodeDataDO) bdo;

                    if (ndo.getX() < minX) {
                        minX = ndo.getX();
                    } else if (ndo.getX() > maxX) {
                        maxX = ndo.getX();
                    }
                    if (ndo.getY() < minY) {
                        minY = ndo.getY();
                    } else if (ndo.getY() > maxY) {
                        maxY = ndo.getY();
                    }
                }
            }
        }

        Map<String, Integer> size = new HashMap<String, Integer>();
        size.put("minX", minX);
        size.put("maxX", maxX);
        size.put("minY", minY);
        size.put("maxY", maxY);

        return size;
    }

    public MigrationDriver(String args[]) throws ApplicationException {
        this.populateDefaultMigrationHandlers();
        this.parseArgs(args);

        // Returns before resource checks and before the try block, so no unlock or cleanup runs.
        if (_helpOnly) {
            return;
        }

        // check args
        this.sanityCheckResources();

        if (_debug) {
            new Thread(new DebugDumpRunnable()).start();
        }

        // Returns after the resource checks and the optional debug thread but before connecting,
        // so nothing is unlocked or closed.
        if (_dontdoit) {
            return;
        }
        StopWatch totalTimeWatch = new StopWatch();
        totalTimeWatch.start();

        Set<Arguments> handlersRun = new HashSet<Arguments>();
        try {
            StopWatch watch2 = new StopWatch();
            watch2.reset();

            if (_needsAppServerConnection) {
                _user = _conn.makeAppServerConnection(_userid, _password, 12);
                getLogger().logMessage(_helper.getResource("Utilities.Connection.ok.txt"));

                _maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
                _bcMgr = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(_user);
                _sid = _user.getSessionId();
            }

            this.initializeSavedMigrationStatus();

            // sort in case migration status added enabled handlers out of order
            Collections.sort(_systemWideHandlers);
            Collections.sort(_perBCHandlers);

            if (isAnyEnabled(_systemWideHandlers)) {
                for (BaseMigrationHandler h : _systemWideHandlers) {
                    // The trigger is recorded before run, for every handler in the list. The
                    // post-unlock check reads this set.
                    handlersRun.add(h.getTriggerArgument());
                    // The session is checked before each system-wide handler, because one handler
                    // may run long.
                    this.ensureSASSessionAlive();
                    h.run();
                }
            }
            if (isAnyEnabled(_perBCHandlers)) {

                // get list of business contexts
                this.ensureSASSessionAlive();
                watch2.start();
                getLogger().logMessage(this.getResource("Utilities.BCFetch.txt"));
                List<BusinessContextConciseInfoDO> bcList = _bcMgr.getAllConcise(_conn.getSID());
                watch2.stop();
                getLogger().logMessage(this.getResource("Utilities.elapsedTime.fmt.txt", watch2.toString()));
                watch2.reset();

                // An empty or null list is only logged, and unlock and cleanup still follow.
                if ((bcList == null) || bcList.isEmpty()) {
                    getLogger().logError(_helper.getResource("Utilities.Migration.noBCs.txt"));
                } else {
                    // sort BC
                    Collections.sort(bcList, new Comparator<BusinessContextConciseInfoDO>() {
                        @Override
                        public int compare(BusinessContextConciseInfoDO o1, BusinessContextConciseInfoDO o2) {
                            // Nulls sort after all entries, and entries with a null name sort
                            // after named ones. Names compare with String.compareTo, so the order
                            // is case-sensitive.
                            if ((null != o1) && (null != o2)) {
                                if ((o1.getName() != null) && (o2.getName() != null)) {
                                    return o1.getName().compareTo(o2.getName());
                                } else if ((o1.getName() == null) && (o2.getName() == null)) {
                                    return 0;
                                }
                                return (null == o1.getName()) ? 1 : -1;
                            } else {
                                if ((null == o1) && (null == o2)) {
                                    return 0;
                                }
                                return (null == o1) ? 1 : -1;
                            }
                        }
                    });

                    StringBuilder bcBuilder = new StringBuilder(96);
                    int i = 0;
                    for (BusinessContextConciseInfoDO bcDO : bcList) {
                        if (null == bcDO) {
                            continue;
                        }

                        String bcName = bcDO.getName();

                        bcBuilder.setLength(0);
                        // The position counts only non-null entries, skipped ones included, while
                        // the total is the full list size with nulls. An example label is "Retail
                        // (3/7)".
                        bcBuilder.append(bcName).append(" (").append(++i).append('/').append(bcList.size()).append(')');

                        if (isBCBeingMigrated(bcName)) {
                            getLogger().logMessage(this.getResource("Utilities.BCSwitch.fmt.txt", bcBuilder.toString()));

                            try {
                                // Replaces _user for this business context. The handlers'
                                // submitRunnables read _user, so the switch must precede them. A
                                // failed switch skips only this context.
                                _user = _conn.getSecurityManager().switchBusinessContextByName(_conn.getSID(), bcName);
                            } catch (Exception e) {
                                getLogger().logError(this.getResource("Utilities.Migration.userNotAMemberOfBC.fmt.txt", bcName));
                                continue;
                            }

                            // Done once per business context after the switch and before any
                            // per-BC handler runs.
                            createDefinitionFolder();

                            for (PerBCMigrationHandler handler : _perBCHandlers) {
                                handlersRun.add(handler.getTriggerArgument());
                                // Must be set before run, because submitRunnables logs this name.
                                handler.setCurrentBusinessContext(bcName);
                                handler.run();
                            }
                        } else {
                            getLogger().logMessage(this.getResource("Utilities.Migration.SkipBC.fmt.txt", bcBuilder.toString()));

                        }
                    }
                }

            }

        } catch (Exception e) {
            getLogger().logError(_helper.getResource("Utilities.exception.txt"));
            getLogger().logException(e);
            // Rethrown after logging, and the finally block still unlocks and releases sessions.
            throw new ApplicationException("Exception occurred during migration: ", e);
        } finally {
            // unless this one is disabled...
            if (needsPostUnlock && (handlersRun.size() > 1 || !handlersRun.contains(Arguments.UNLOCKALL))) {
                // Runs unless post-unlock is off or UNLOCKALL was the only handler recorded. For
                // example, {UNLOCKALL} skips it, while {UNLOCKALL, TREATMENTS} and an empty set
                // both run it, so it also runs when the failure came before any handler.
                try {
                    UnlockLockedObjects ulo = new UnlockLockedObjects();
                    ulo.setEnabled(true);
                    ulo.run();
                } catch (Exception e) {
                    getLogger().logError(_helper.getResource("Utilities.exception.txt"));
                    getLogger().logException(e);
                }
            }

            // The app server connection is closed only when connected and only if it was opened
            // here. The user context is destroyed independently of that.
            if (_conn != null) {
                if (_conn.isConnected()) {
                    // close java session
                    try {
                        if (_needsAppServerConnection) {
                             _conn.closeAppServerConnection(_user);
                        }
                    } catch (Exception e) {
                        getLogger().logException(e);
                    }
                }

                if (null != _conn.getUserContext()) {
                    try {
                        _conn.getUserContext().destroy();
                    } catch (Exception e) {
                        getLogger().logException(e);
                    }
                }
            }

            Runnable cmDispose = new Runnable() {
                public void run() {
                    if (null != contextManager) {
                        try {
                            contextManager.disposeContexts();
                        } catch (Exception e) {
                            getLogger().logException(e);
                        }
                    }
                }
            };

            Runnable sucmDispose = new Runnable() {
                public void run() {
                    if (null != superUserContextManager) {
                        try {
                            superUserContextManager.disposeContexts();
                        } catch (Exception e) {
                            getLogger().logException(e);
                        }
                    }
                }
            };

            Runnable disposeMainContext = new Runnable() {
                public void run() {
                    if (null != mainContext) {
                        mainContext.disconnect();
                    }
                }
            };

            // Disposes the context managers before the main context disconnects. The remote
            // session logout below comes after all three.
            runRunnables(cmDispose, sucmDispose, disposeMainContext);

            // Logout happens after the main context has been disconnected above. A failure is only
            // logged.
            if ((null != this.mainContext) && (null != this.mainContext.getCIJavaSession())) {
                try {
                    this.mainContext.getCIJavaSession().logoutRemoteSession();
                } catch (Exception e) {
                    this.getLogger().logException(e);
                }
            }

            // Total elapsed time is logged before the logger is disposed, and nothing may log
            // after that.
            getLogger().logMessage(totalTimeWatch.toString());
            if (this.getLogger() != null) {
                this.getLogger().dispose();
            }

        }
    }

    /**
     * Each runnable gets its own thread but is joined before the next starts, so they run one at a
     * time in argument order. An exception thrown inside a runnable ends only that thread, and the
     * next one still runs.
     */
    private void runRunnables(Runnable... runnables) {
        for (Runnable r : runnables) {
            Thread t = new Thread(r);
            t.start();
            try {
                t.join();
            } catch (Exception e) {
                this.getLogger().logException(e);
            }

        }
    }
}
