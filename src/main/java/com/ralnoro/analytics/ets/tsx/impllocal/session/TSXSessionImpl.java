/*
 * Manages one user's working session against a workspace server: it selects and switches the
 * working environment, opens and closes at most one project at a time, reads library, table and
 * column metadata through SQL against the SASHELP views, and administers projects, environments,
 * libraries, autoexec scripts and project archives. Everything tied to the selected environment
 * lives in the inner EnvironmentState (registration, workspace session, project registry, library
 * manager, read lock, open project and its lock), and most public methods start with
 * assertEnvironment or assertProject checks against it. Changing operations take HierarchalLocks
 * from the LockHandler and release them in finally blocks. Project progress is broadcast through
 * an Observable to ChangeListeners, and close() tears down the project, the environment, the
 * session locks and the bridge in that order.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.ArchiveManifestProperty;
import com.ralnoro.analytics.ets.tsx.LoginChallengeHandler;
import com.ralnoro.analytics.ets.tsx.code.log.SASLogListener;
import com.ralnoro.analytics.ets.tsx.exception.TSXAuthorizationException;
import com.ralnoro.analytics.ets.tsx.impllocal.logon.ServerLogOn;
import com.ralnoro.analytics.ets.tsx.impllocal.project.ProjectLayout;
import com.ralnoro.analytics.ets.tsx.impllocal.project.TSXProjectImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.project.TSXProjectImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.ServerValidator;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.midtier.transport.AccessLevelTree;
import com.ralnoro.analytics.ets.tsx.midtier.transport.AccessPermission;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ConfigurableOptions;
import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LibraryDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProductCapability;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProjectRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.UserContext;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ValidationReport;
import com.ralnoro.analytics.ets.tsx.midtier.transport.Version;
import com.ralnoro.analytics.ets.tsx.project.ProjectAccessHelper;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectExistsException;
import com.ralnoro.analytics.ets.tsx.remote.client.ContentServiceInterface;
import com.ralnoro.analytics.ets.tsx.remote.client.MidtierServiceInterface;
import com.ralnoro.analytics.ets.tsx.session.ProjectStatus;
import com.ralnoro.analytics.ets.tsx.session.RemoteFileSelectorHelperInterface;
import com.ralnoro.analytics.ets.tsx.session.TSXCompatibilityException;
import com.ralnoro.analytics.ets.tsx.session.TSXLicenseException;
import com.ralnoro.analytics.ets.tsx.session.TSXSession;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.TableMetadata;
import com.ralnoro.analytics.ets.tsx.varspec.VariableMetadata;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.Mapper;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.exception.ExceptionUtility;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.impl.CustomIntervalsCollection;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.timeseries.workspace.archive.ArchiveDescription;
import com.ralnoro.analytics.timeseries.workspace.archive.ArchiveHelper;
import com.ralnoro.analytics.timeseries.workspace.archive.CreateArchiveProcessAdapter;
import com.ralnoro.analytics.timeseries.workspace.archive.CreateArchiveProcessListener;
import com.ralnoro.analytics.timeseries.workspace.archive.ExtensionSetClassifier;
import com.ralnoro.analytics.timeseries.workspace.archive.ExtractArchiveProcessAdapter;
import com.ralnoro.analytics.timeseries.workspace.archive.ExtractArchiveProcessListener;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileFilter;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;
import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.svcs.authentication.client.AuthenticationException;
import com.ralnoro.svcs.authentication.client.CredentialManagementService;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.client.SimpleIdentityInterface;
import com.ralnoro.svcs.authentication.client.SimpleUserIdentity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * Session implementation whose environment field stays null until setWorkingEnvironment succeeds;
 * the constructor may select an environment automatically, so callers can find one already set
 * after construction.
 */
public class TSXSessionImpl implements //
    // inherit session interface
        TSXSession
{
    /**
     * Shared by instance code and by the two static archive listeners below, which have no other
     * way to report CIMPORT or CPORT output.
     */
    private static final Logger logger = Logger.getLogger(TSXSessionImpl.class);

    /**
     * Loaded from the resource bundle of this class's package; the constructor reads the default
     * desktop environment name and description from it.
     */
    private static ResourceBundle RB =
        ResourceUtility.getPackageBundle(TSXSessionImpl.class.getPackage());

    /*
     * constants
     */

    private static final String ARCHIVE_FILE_EXTENSION = "tsa";

    /**
     * Passed to every ArchiveHelper built by newArchiveHelper as the manifest entry name, so the
     * manifest sits at the same location in every archive this class creates or reads.
     */
    private static final String ARCHIVE_MANIFEST_ENTRY = "meta-inf/Manifest.tss";

    /**
     * Written as the ARCHIVE_VERSION manifest property by exportProject; it is a format marker for
     * the archive, separate from the product release version also written there.
     */
    private static final String ARCHIVE_CURRENT_VERSION = "1.0";

    /*
     * static constants
     */

    private static final ExtractArchiveProcessListener EXTRACT_ARCHIVE_LISTENER =
        new ExtractArchiveProcessAdapter() {
            // Stateless listener shared by every import: after each CIMPORT step it logs the
            // step's SAS log at error level if the log has any ERROR line, otherwise at warning
            // level if it has any WARNING line, and stays silent for a log with neither.
            @Override
            public void cimportFinished(
                    String path,
                    OutputLineHolder listing,
                    OutputLineHolder log)
            {
                // Errors are tested first, so a log holding both errors and warnings is written
                // once, at error level, with the full formatted log text.
                if (log.contains(OutputLineType.ERROR)) {
                    logger.error("Error from archive CIMPORT action of "
                                 + path
                                 + ":\n"
                                 + log.format(null, null));
                } else if (log.contains(OutputLineType.WARNING)) {
                    logger.warn("Warning from archive CIMPORT action of "
                                + path
                                + ":\n"
                                + log.format(null, null));
                }
            }
        };

    /**
     * Counterpart of the extract listener for exports: after each CPORT step it logs the SAS log
     * by severity, naming the file from fileInfo.path instead of the path argument.
     */
    private static final CreateArchiveProcessListener CREATE_ARCHIVE_LISTENER =
        new CreateArchiveProcessAdapter() {
            @Override
            public void cportFinished(
                    String path,
                    MVAFileInfo fileInfo,
                    OutputLineHolder listing,
                    OutputLineHolder log)
            {
                // Same precedence as on import: an ERROR line makes the whole log an error entry,
                // and warnings are logged only when no error line exists.
                if (log.contains(OutputLineType.ERROR)) {
                    logger.error("Error from archive CPORT action of "
                                 + fileInfo.path
                                 + ":\n"
                                 + log.format(null, null));
                } else if (log.contains(OutputLineType.WARNING)) {
                    logger.warn("Warning from archive CPORT action of "
                                + fileInfo.path
                                + ":\n"
                                + log.format(null, null));
                }
            }
        };

    /*
     * sub-classes
     */

    private class EnvironmentState
    {
        /**
         * Back reference to the owning session, set by open and cleared by close; LibraryManager
         * receives it when libraries are (re)loaded.
         */
        public TSXSessionImpl session;

        /**
         * Registration of the selected environment; its name keys the environment locks and its
         * content path roots the Projects, Work, Config and Libraries folders.
         */
        public EnvironmentRegistration registration;

        /**
         * The single open project of this environment, or null; assertProject, openProject and the
         * rename and copy checks read it to decide whether an action is allowed.
         */
        public TSXProject currentProject;

        /**
         * Project lock taken when a project is created or opened; closeCurrentProject or
         * releaseFailedProject releases it and sets it back to null.
         */
        public HierarchalLock currentProjectLock;

        /**
         * Registry of projects for this environment, built by the bridge from the registration;
         * renameEnvironment pushes a changed registration into it through refreshRegistration.
         */
        public ProjectRegistryInterface projectRegistry;

        /**
         * Workspace connection used for code submission, files and SQL; setWorkingEnvironment may
         * hand the same instance from one environment to the next when the host is reused.
         */
        public WsSessionImpl wsSession;

        /**
         * Created by openEnvironment when libraries are requested and set to null by close, so
         * library calls made after close would fail on a null manager.
         */
        public LibraryManager libraryManager;

        /**
         * Environment lock taken with the flag false for as long as the environment is open;
         * administrative actions request the same environment name with the flag true.
         */
        public HierarchalLock readLock;

        /**
         * Text of shutdown.sas read when scripts are loaded; closeEnvironment submits this cached
         * copy, so edits to the file take effect only after a reload, unless
         * storeEnvironmentShutdownCode is told to apply them immediately.
         */
        public String shutdownCode;

        /**
         * Submits an autoexec script to the workspace code handler, prefixed by a major SAS
         * comment naming the script so it can be found in the SAS log.
         */
        private void submitScript(
                String label,
                String code)
        {
            // When the enableEnvironmentAutoexec option is off, the script is skipped and only an
            // info line is logged; startup and shutdown scripts are both affected.
            if (!bridge.getOptions().enableEnvironmentAutoexec) {
                logger.info("Environment script bypassed by configuration: " + label);
                return;
            }
            if (logger.isInfoEnabled()) {
                logger.info("Executing environment script: " + label);
            }
            // An empty script still produces a submission consisting of just the comment header,
            // because loadAutoexecScript returns "" for a missing file rather than null.
            StringBuilder sb = new StringBuilder();
            sb.append(SasComment.getMajor(label));
            sb.append(code);
            wsSession.codeHandler.submit(sb.toString());
        }

        /**
         * Reads a script from the environment's configuration folder as UTF-8 through the
         * workspace file handler; a missing file yields "" so callers can submit or display it
         * without a null check.
         */
        private String loadAutoexecScript(
                String file)
        {
            String path = EnvironmentLayout.getConfigurationBaseLocation(registration.getContentPath());
            String filepath = PathUtility.extendPath(path, file, null, false);
            if (MVAFileSystemUtility.exists(wsSession.fileHandler, filepath, false)) {
                return MVAFileSystemUtility.getTextContents(
                    wsSession.fileHandler,
                    filepath,
                    MVAFileResourceType.FILESYSTEM,
                    "utf-8",
                    null);
            }
            return "";
        }

        /**
         * Writes a script into the configuration folder as UTF-8, creating the folder first so
         * storing works even if the skeleton creation in open failed.
         */
        private void storeAutoexecScript(
                String file,
                String code)
        {
            String path = EnvironmentLayout.getConfigurationBaseLocation(registration.getContentPath());
            wsSession.fileHandler.mkdirs(path);
            MVAFileSystemUtility.putTextContents(
                wsSession.fileHandler,
                PathUtility.extendPath(path, file, null, false),
                MVAFileResourceType.FILESYSTEM,
                code,
                "utf-8");
        }

        /**
         * Binds this state to a session, workspace connection and registration, then takes the
         * read lock and builds the project registry before touching files, because openEnvironment
         * below needs registration, wsSession and session already set.
         */
        public void open(
                TSXSessionImpl session,
                WsSessionImpl wsSession,
                EnvironmentRegistration reg)
            throws TSXSessionException
        {
            this.session = session;
            this.wsSession = wsSession;
            this.registration = reg;
            this.readLock =
                lockHandler.lockEnvironment(reg.getName(), false);
            this.projectRegistry = bridge.newProjectRegistry(reg);
            // Makes sure the content path and its four standard folders exist; failures here are
            // only logged, so an environment can open even when its skeleton could not be created.
            try { // ensure skeleton file system components exist
                String path = registration.getContentPath();
                wsSession.createPath(path);
                wsSession.createDirectory(path, "Projects");
                wsSession.createDirectory(path, "Work");
                wsSession.createDirectory(path, "Config");
                wsSession.createDirectory(path, "Libraries");
            } catch (Exception e) {
                logger.warn("Failed to create environment skeleton components at "
                            + registration.getContentPath()
                            + ".", e);
            }
            // Runs the startup script and loads eager libraries as the final step, once the file
            // system skeleton and locks are in place.
            openEnvironment(true, true);
        }

        /**
         * Tears the environment down in reverse of open: shutdown work, then registry, library
         * manager and read lock, then optionally the workspace connection; pass false when the
         * connection is being handed to another environment.
         */
        public void close(
                boolean closeWsSession)
            throws TSXSessionException
        {
            // A project must be closed first, because its lock and files depend on this
            // environment; the check runs before any state is released, so a refused close leaves
            // everything intact.
            if (this.currentProject != null) {
                throw new TSXSessionException("Cannot close environment while project is open.");
            }
            closeEnvironment(true, true);
            this.projectRegistry = null;
            this.libraryManager = null;
            lockHandler.releaseLock(this.readLock);
            this.readLock = null;
            this.registration = null;
            // A failing workspace close is logged rather than thrown, so the remaining fields are
            // still cleared and the state object is left empty.
            if (closeWsSession && this.wsSession != null) {
                try {
                    this.wsSession.close();
                } catch (TSXSessionException ex) {
                    logger.warn("Workspace session did not close properly", ex);
                }
            }
            this.wsSession = null;
            this.session = null;
        }

        /**
         * Loads environment configuration in two independent parts;
         * refreshEnvironmentConfiguration uses the flags to reload only scripts, only libraries,
         * or both.
         */
        private void openEnvironment(
                boolean doLibraries,
                boolean doScripts)
        {
            // Startup code is submitted before libraries are assigned, and the shutdown code is
            // read now and cached so closeEnvironment can submit it even if the file changes
            // later.
            if (doScripts) { // execute startup autoexec script to pre-configure workspace
                submitScript("startup.sas", loadAutoexecScript("startup.sas"));
                this.shutdownCode = loadAutoexecScript("shutdown.sas");
            }
            if (doLibraries) {
                // A fresh LibraryManager replaces any previous one, so a library reload starts
                // from the current library definitions rather than cached ones.
                this.libraryManager = new LibraryManager(session, wsSession);
                wsSession.codeHandler.submit(SasComment.getMajor("Eager library assignments for environment "
                                                                 + this.registration.getName()));
                // Only libraries whose assignment policy is EAGER are defined here, under one
                // major comment in the SAS log; other libraries are defined on demand by
                // defineLibrary calls elsewhere in this class.
                for (LibraryDescription ld : this.libraryManager.getLibraries(null)) {
                    if (ld.assignment == LibraryDescription.AssignmentPolicy.EAGER) {
                        this.libraryManager.defineLibrary(ld);
                    }
                }
            }
        }

        /**
         * Undoes openEnvironment: libraries are cleared before the cached shutdown code runs,
         * which is the reverse of the startup order.
         */
        private void closeEnvironment(
                boolean doLibraries,
                boolean doScripts)
        {
            if (doLibraries) {
                this.libraryManager.clearAllLibraries();
            }
            if (doScripts) { // execute shutdown autoexec script to clean up workspace
                submitScript("shutdown.sas", this.shutdownCode);
            }
        }

        /**
         * Replaces the registration of the session's current environment after a rename and passes
         * the new registration on to the project registry, so later registry calls see the new
         * name and path.
         */
        public void refreshRegistration(
                EnvironmentRegistration reg)
        {
            TSXSessionImpl.this.environment.registration = reg;
            TSXSessionImpl.this.environment.projectRegistry.setEnvironmentRegistration(TSXSessionImpl.this.environment.registration);
        }

    }

    /*
     * members
     */

    private SessionBridgeInterface bridge;

    /**
     * Created once by the bridge in the constructor and used for all environment listing,
     * creation, renaming and deletion, whether or not an environment is open.
     */
    private EnvironmentRegistryInterface environmentRegistry;

    /**
     * Null means no working environment; setWorkingEnvironment also sets it to null while
     * switching, and restores the old value if the new environment cannot be verified.
     */
    private EnvironmentState environment;

    /**
     * Supplies credentials when a workspace connection reports a missing identity; while it is
     * null, challengeLogin returns false and connection failures are reported directly.
     */
    private LoginChallengeHandler challengeHandler;

    private RemoteFileSelectorHelperInterface remoteFileSelectorHelper;

    /**
     * Source of all environment and project locks; it is given this session at construction, and
     * close releases every lock it reports as a session lock.
     */
    private LockHandler lockHandler;

    /**
     * Observable whose notifyObservers is overridden in the constructor to set the changed flag,
     * so every postProjectStatus call reaches all observers.
     */
    private Observable projectStatus;

    /**
     * Local copy of the pooled server setting; setPooledServersEnabled changes it only for an
     * enterprise bridge and only when the requested value differs.
     */
    private boolean pooledServersEnabled = false;

    /**
     * Replaced whenever a new workspace connection is created in setWorkingEnvironment; being
     * static, the most recent instance is shared by every session in the same class loader.
     */
    private static ServerValidator serverValidator;

    /**
     * Builds the helpers, then the environment registry, creates a default desktop environment
     * when none exists, and finally tries to pick a working environment automatically.
     */
    public TSXSessionImpl(
            SessionBridgeInterface bridge)
        throws TSXSessionException
    {
        this.bridge = bridge;
        this.lockHandler = new LockHandler(this);
        this.remoteFileSelectorHelper = new TSXRemoteFileSelectorHelper(this);

        // java.util.Observable ignores notifyObservers unless its changed flag is set, and
        // setChanged is protected, so the override sets it on every call to make each post reach
        // the observers.
        this.projectStatus = new Observable() {

            @Override
            public synchronized void notifyObservers(
                    Object arg)
            {
                setChanged();
                super.notifyObservers(arg);
            }

        };

        // The registry must exist before the desktop check below, which asks it whether any
        // environment is registered.
        this.environmentRegistry = bridge.newEnvironmentRegistry();
        String defaultEnvironmentName = RB.getString("desktop.default.environment.name.txt");
        // In desktop mode with no registered environments, a default one is created under
        // Environments/Default in the desktop home, with no host name, so a first desktop start
        // always has an environment to select.
        if (usingDesktopMode() && environmentRegistry.listAll(true).length == 0) {
            environmentRegistry.create(
                defaultEnvironmentName,
                RB.getString("desktop.default.environment.description.txt"),
                null,
                new File(((DesktopSessionBridge) bridge).getDesktopHome(), "Environments/Default").getAbsolutePath());
        }

        // set session's default environment
        String preferredEnvironment = System.getProperty("tss.environment.default");
        // The tss.environment.default property controls the choice: unset gives null and automatic
        // selection still runs; an empty value skips it entirely; any other value names the
        // preferred environment.
        if (!"".equals(preferredEnvironment)) {
            EnvironmentRegistration[] regs = this.environmentRegistry.listAll(false);
            EnvironmentRegistration selected = null;
            // Choice by count of visible environments: none selects nothing, exactly one is used
            // whatever the property says, and with two or more the property must match a name
            // exactly (case sensitive) or nothing is selected.
            switch (regs.length) {
                case 0: // no visible environments
                    selected = null;
                    break;
                case 1: // one visible environment -- use it
                    selected = regs[0];
                    break;
                default: // multiple environments -- attempt to select by name
                    selected = null;
                    // With several environments and no property set, the session starts without a
                    // working environment and the caller must call setWorkingEnvironment.
                    if (preferredEnvironment != null) { // search for environment by name
                        for (EnvironmentRegistration reg : regs) {
                            if (reg.getName().equals(preferredEnvironment)) {
                                selected = reg;
                                break;
                            }
                        }
                    }
                    break;
            }
            // Selection goes through the normal setWorkingEnvironment path, so the same
            // connection, validation and script steps run as for an explicit switch.
            if (selected != null) { // environment selected -- use it
                setWorkingEnvironment(selected.getName());
            }
        }
    }

    /**
     * Forwards the pooled server setting to the midtier service under the bridge's domain session
     * key; desktop bridges and unchanged values skip the call entirely.
     */
    @Override
    public void setPooledServersEnabled(
            boolean enabled)
        throws TSXSessionException
    {
        if ((bridge instanceof EnterpriseSessionBridge) && (this.pooledServersEnabled != enabled)) {
            // The local flag is updated before the remote call, so getPooledServersEnabled reports
            // the requested value even if the call below throws.
            this.pooledServersEnabled = enabled;
            try {
                MidtierServiceInterface midtierService =
                    bridge.loadService(MidtierServiceInterface.class);
                midtierService.setPooledServersEnabled(bridge.getDomainSessionKey(), enabled);
            } catch (Exception e) {
                throw new TSXSessionException(e);
            }
        }
    }

    @Override
    public boolean getPooledServersEnabled()
    {
        return this.pooledServersEnabled;
    }

    /**
     * Each call returns a new ServerLogOn; it is not installed, so callers pass it to
     * setLoginChallengeHandler to have it used by challengeLogin.
     */
    @Override
    public LoginChallengeHandler newInteractiveLoginChallengeHandler()
    {
        return new ServerLogOn();
    }

    @Override
    public void setLoginChallengeHandler(
            LoginChallengeHandler handler)
    {
        this.challengeHandler = handler;
    }

    /**
     * Passes the caller's flag straight to the environment registry, which decides what the flag
     * changes in the listing.
     */
    @Override
    public EnvironmentRegistration[] getEnvironments(
            boolean trusted)
    {
        return this.environmentRegistry.listAll(trusted);
    }

    /**
     * Asks the challenge handler for a credential and registers it with the credential management
     * service; true tells setWorkingEnvironment to retry the connection, false to give up.
     */
    public boolean challengeLogin(
            String targetName,
            String[] domains)
        throws TSXSessionException
    {
        PFSCredential cred =
            (this.challengeHandler == null
                ? null
                : this.challengeHandler.challenge(targetName, domains));
        // A missing handler and a cancelled or empty challenge are treated alike: no identity is
        // stored and the method reports failure.
        if (cred == null) { return false; }

        CredentialManagementService credentialsService =
            bridge.loadService(CredentialManagementService.class);

        try {
            SimpleIdentityInterface identity =
                new SimpleUserIdentity(cred.getUserId(), cred.getPassword(), cred.getDomain());
            // Identities for the credential's domain are removed before the new one is added, so
            // repeated prompts replace the stored identity for that domain instead of accumulating
            // entries.
            credentialsService.removeIdentitiesForDomain(identity.getDomain());
            credentialsService.addIdentities(Collections.singletonList(identity));
        } catch (AuthenticationException ex) {
            logger.error("Identity registration failed", ex);
            return false;
        }
        return true;
    }

    @Override
    @SneakyThrows
    public void setWorkingEnvironment(
            String name)
        throws TSXSessionException
    {
        // Switching is refused while a project is open, since the project's lock and files belong
        // to the current environment.
        assertProject(false);
        if (logger.isInfoEnabled()) {
            logger.info("Change working environment to " + name + " requested.");
        }
        // Environment names compare case-insensitively: asking for "sales" while "Sales" is open
        // only logs that the request is ignored.
        if ((this.environment == null)
            || !this.environment.registration.getName().equalsIgnoreCase(name)) {

            // Looks the name up with the flag false; a missing or hidden environment fails before
            // the current environment is touched.
            EnvironmentRegistration reg = this.environmentRegistry.list(name, false);
            if (reg == null) { throw new TSXSessionException("Environment does not exist or is not visible to user: "
                                                             + name,
                                                             1,
                                                             null); }

            // keep old environment until we can verify the new one
            EnvironmentState old = this.environment;
            // Clearing the field first makes any assertEnvironment call during the switch fail
            // rather than act on a half-replaced environment.
            this.environment = null; // interrupt existing operations

            WsSessionImpl ws = null;
            // "_LOCAL_" appears only in log messages, for registrations without a host name.
            String hostName = reg.getHostName() != null ? reg.getHostName() : "_LOCAL_";
            // The connection is reused in desktop mode, or when old and new hosts match ignoring
            // case; for example old "srvA" and new "SRVA" share a connection, while an old
            // registration with a null host always opens a new one in server mode.
            if ((old != null)
                && (usingDesktopMode() || ((old.registration.getHostName() != null) && old.registration.getHostName().equalsIgnoreCase(reg.getHostName())))) {
                // same host, reuse session
                if (logger.isInfoEnabled()) {
                    logger.info("Re-using existing workspace session for host: " + hostName);
                }
                ws = old.wsSession;

                // The old environment runs its shutdown steps but keeps the connection open,
                // because the new environment takes it over below.
                old.close(false); // release old environment (without closing session)
            } else {
                if (logger.isInfoEnabled()) {
                    logger.info("Creating new workspace session for host: " + hostName);
                }
                // Loops until a connection is made: each failure caused by a missing identity for
                // a domain prompts for credentials through challengeLogin and tries again, so the
                // user can retry as often as the handler keeps returning credentials.
                while (ws == null) { // create new workspace session
                    try {
                        ws = new WsSessionImpl(this, reg);
                    } catch (TSXSessionException e) {
                        MissingIdentityForDomainException e2 =
                            (MissingIdentityForDomainException) ExceptionUtility.firstCause(
                                MissingIdentityForDomainException.class,
                                e);
                        // Any other failure, or a declined login prompt, falls through to
                        // restoring the old environment and throwing a session exception that
                        // carries the failure code.
                        if ((e2 != null)
                            && challengeLogin(
                                reg.getHostName(),
                                e2.getMissingIdentityForDomainInfo().getDomains().toArray(
                                    new String[0]))) {
                            continue; // retry workspace connection
                        }
                        logger.error("Workspace session creation failed", e);
                        if (ws != null) {
                            ws.close();
                        }
                        // The old environment is restored untouched, since it was neither closed
                        // nor given away on this path.
                        this.environment = old;

                        throw new TSXSessionException("Failed to initialize new workspace connection.",
                                                      2,
                                                      null);
                    }
                }
                // A new validator checks the server before the connection is trusted with the
                // environment; the license check runs first and the compatibility check only when
                // the license check reports nothing.
                serverValidator = new ServerValidator(bridge);
                ValidationReport report = serverValidator.validateServer(ws, hostName);
                // Check for server validation errors
                Throwable thrown = TSXLicenseException.checkValidationReport(report);
                if (thrown == null) {
                    thrown = TSXCompatibilityException.checkValidationReport(report);
                }
                // On a validation problem the new connection is closed, the old environment
                // restored, and the returned exception itself is thrown.
                if (thrown != null) {
                    ws.close();
                    this.environment = old;
                    throw (thrown);
                }

                // now load the custom intervals
                try {
                    // Custom time intervals from the new server replace the map in the shared
                    // CustomIntervalsCollection instance, which therefore follows the most
                    // recently connected server.
                    CustomIntervalsCollection.INSTANCE.setCustomIntervalsMap(ws.getIntervalHandler().loadCustomIntervals());
                } catch (TimeIntervalException e) {
                    if (ws != null) {
                        ws.close();
                    }
                    this.environment = old;
                    throw new TSXSessionException(e.getMessage(), e);
                }
                // The old environment and its connection are closed only after the new connection
                // passed validation and interval loading, so every failure before this point can
                // fall back to it.
                if (old != null) { // remove old environment
                    old.close(true);
                }
            }

            // The content path is created if missing before the accessibility check, so a new
            // environment's folder is set up on first use.
            ws.createPath(reg.getContentPath()); // create the path if necessary
            try {
                // An inaccessible content path is only logged; the environment is still opened,
                // and a file system error during the check is logged as a warning.
                if (!ws.isDirectoryExisting(reg.getContentPath())) { // verify read/write permissions
                    logger.error("Working environment "
                                 + reg.getName()
                                 + " is invalid: content path "
                                 + reg.getContentPath()
                                 + " does not exist or is not accessible to the current user");
                }
            } catch (TSXFileSystemException ex) {
                logger.warn("action failed", ex);
            }
            // A fresh state object is built for every switch, and open takes the read lock,
            // creates the registry, and runs scripts and libraries.
            this.environment = new EnvironmentState();
            this.environment.open(this, ws, reg);
        } else if (logger.isInfoEnabled()) {
            logger.info("Environment is already set to " + name + " -- ignoring request");
        }
    }

    @Override
    public EnvironmentRegistration getWorkingEnvironment()
    {
        // The registration of the open environment, or null while none is set or a switch is in
        // progress.
        return (this.environment == null ? null : this.environment.registration);
    }

    public SessionBridgeInterface getSessionBridge()
    {
        return this.bridge;
    }

    /**
     * @return project registry of the working environment, or NULL if no environment is open
     */
    public ProjectRegistryInterface getProjectRegistry()
    {
        // Callers get null rather than an exception when no environment is open, so they must
        // check before use.
        return (this.environment == null ? null : this.environment.projectRegistry);
    }

    /**
     * @return active workspace session, or NULL if no environment is open
     * 
     * @throws TSXSessionException
     */
    public WsSessionImpl getWsSession()
        throws TSXSessionException
    {
        // Same result as getWsSessionImpl but declared to throw; no exception arises from the body
        // itself.
        return (this.environment == null ? null : this.environment.wsSession);
    }

    public WsSessionImpl getWsSessionImpl()
    {
        // Unchecked variant used by loadProjectBean; returns null while no environment is open.
        return (this.environment == null ? null : this.environment.wsSession);
    }

    /**
     * Asserts various patterns of active projects and working environments.
     * 
     * @param required
     *            project must be open or cannot be open
     * 
     * @throws TSXSessionException
     */
    private void assertProject(
            boolean required)
        throws TSXSessionException
    {
        // With required true, both an environment and an open project must exist; with false, no
        // environment also passes because then no project can be open.
        if (required) {
            if ((this.environment == null) || (this.environment.currentProject == null)) { throw new TSXSessionException("This action can only be performed while a project is open.",
                                                                                                                         36,
                                                                                                                         null); }
        } else {
            // Actions that change the environment or switch it use this branch to refuse while a
            // project is in use.
            if ((this.environment != null) && (this.environment.currentProject != null)) { throw new TSXSessionException("This action cannot be taken while actively using a project.",
                                                                                                                         37,
                                                                                                                         null); }
        }
    }

    private void assertEnvironment(
            boolean required)
        throws TSXSessionException
    {
        if (required) {
            // With required true, an open environment is needed; the false branch demands that
            // none is open.
            if (this.environment == null) { throw new TSXSessionException("This action requires a working environment.",
                                                                          3,
                                                                          null); }
        } else {
            if (this.environment != null) { throw new TSXSessionException("This action cannot be taken while actively using an environment.",
                                                                          4,
                                                                          null); }
        }
    }

    /**
     * Lists library names visible to the user with the requested permission, hiding names that
     * begin with an underscore and the WORK library in any case.
     */
    @Override
    public String[] getLibNames(
            AccessPermission required)
        throws TSXSessionException
    {
        assertEnvironment(true);
        ArrayList<String> libList = new ArrayList<String>();
        try {
            // Libraries come from the manager without filtering; all failures, including
            // permission lookups, are wrapped as session exceptions.
            for (LibraryDescription lib : this.environment.libraryManager.getLibraries(null)) {
                // For example "_TEMP", "work" and a library whose access level does not grant the
                // requested permission are all left out, while "SALES" with the permission is
                // kept.
                if (!lib.name.startsWith("_")
                    && !lib.name.equalsIgnoreCase("WORK")
                    && lib.accessLevel.grants(required)) {
                    libList.add(lib.name);
                }
            }
        } catch (Exception e) {
            throw new TSXSessionException(e);
        }
        return libList.toArray(new String[0]);
    }

    /**
     * Retrieves the names of members in a data library. The libref must be a valid libref established
     * within the server's SAS session.
     * 
     * @param libname
     *            the libref of the data library
     * 
     * @return Returns an array of Strings by retrieving the names of members in the specified data
     *         library.
     * 
     * @throws TSXSessionException
     */
    public String[] getMembers(
            String libname,
            AccessPermission required)
        throws TSXSessionException
    {
        // Lists data set names in a library that the user holds the requested permission on,
        // skipping names that begin with an underscore.
        assertEnvironment(true);
        // define library as needed
        this.environment.libraryManager.defineLibrary(libname);
        // One access tree for the whole library, asked per member below; the null member filter
        // covers all members.
        AccessLevelTree access = this.environment.libraryManager.getLibraryAccessTree(libname, null);
            
        try {
            ArrayList<String> memList = new ArrayList<String>();
            String datasets[] = this.environment.wsSession.listDatasets(libname);
            // A null listing from the workspace is treated like an empty library and gives an
            // empty array.
            if (datasets != null) {
                for (String mem : datasets) {
                    if (!mem.startsWith("_") && access.get(libname, mem).grants(required)) {
                        memList.add(mem);
                    }
                }
            }
            return memList.toArray(new String[memList.size()]);
        } catch (Exception e) {
            throw new TSXSessionException(e);
        }
    }

    @Override
    public TableMetadata getTableMetadata(
            String library,
            String member)
        throws TSXSessionException, TSXAuthorizationException
    {
        // A null library returns null before the environment check, so that case never throws.
        if (library == null) { return null; }
        assertEnvironment(true);

        // must exist
        if (library.charAt(0) != '_') {
            LibraryDescription ld = this.environment.libraryManager.getDescription(library);
            if (ld == null) {
                logger.warn("Library does not exist: " + library);
                return null;
            }
        }

        // Shared lookup returns matching readable tables; for a single member at most the first
        // match is returned, and no match gives null.
        TableMetadata[] md = getTableMetadataCommon(library, member);
        return md.length == 0 ? null : md[0];
    }

    /**
     * Retrieves table metadata from SASHELP.VTABLE for the members of a library, or for a single
     * member if one is given. Only readable members are returned.
     * 
     * @param library
     *            The libref of the data library.
     * @param member
     *            The name of the member in the data library, or NULL for all members.
     * 
     * @return Returns an array of the metadata of the matching tables
     * 
     * @throws TSXSessionException
     * @throws TSXAuthorizationException
     */
    private TableMetadata[] getTableMetadataCommon(
            String library,
            String member)
        throws TSXSessionException, TSXAuthorizationException
    {
        // Runs the table query against SASHELP.VTABLE, with access checks on library and member
        // before querying and again on each returned row.
        assertEnvironment(true);
        // Names are trimmed and upper-cased because the view stores library names in upper case; "
        // sales " becomes "SALES".
        library = library.trim().toUpperCase();
        if (member != null) {
            member = member.trim().toUpperCase();
        }

        // must be readable
        this.environment.libraryManager.defineLibrary(library);
        // The access tree is limited to the one member when a member is given, or covers the whole
        // library when member is null.
        AccessLevelTree access =
            this.environment.libraryManager.getLibraryAccessTree(
                library,
                member == null ? null : Collections.singleton(member));
        // Reading the library is required even for a single member; the member itself is checked
        // next only when one is named.
        if (!access.get(library).isReadable()) { throw TSXAuthorizationException.invalidDataAccess(library,
                                                                                                   null,
                                                                                                   null,
                                                                                                   AccessPermission.READ.toString()); }
        if ((member != null) && !access.get(library, member).isReadable()) { throw TSXAuthorizationException.invalidDataAccess(library,
                                                                                                                                member,
                                                                                                                                null,
                                                                                                                                AccessPermission.READ.toString()); }

        // Thirty-one column types in the order of the select list below; row indexes in the
        // mapping loop depend on this order, so the list and the query must change together.
        BasicResultsHandler handler =
            new BasicResultsHandler(
                new DataType[]{DataType.STRING, DataType.STRING, DataType.STRING,
                    DataType.STRING, DataType.STRING, DataType.STRING,
                    DataType.DOUBLE, DataType.DOUBLE, DataType.DOUBLE,
                    DataType.DOUBLE, DataType.DOUBLE, DataType.STRING,
                    DataType.STRING, DataType.STRING, DataType.DOUBLE,
                    DataType.DOUBLE, DataType.DOUBLE, DataType.STRING,
                    DataType.DOUBLE, DataType.DOUBLE, DataType.DOUBLE,
                    DataType.DOUBLE, DataType.DOUBLE, DataType.DOUBLE,
                    DataType.DOUBLE, DataType.STRING, DataType.STRING,
                    DataType.STRING, DataType.STRING, DataType.STRING,
                    DataType.STRING},
                null);

        // we can count on libname always being upcase for SASHELP views
        StringBuffer query =
            new StringBuffer("select LIBNAME,MEMNAME,MEMTYPE,DBMS_MEMTYPE,TRIM(MEMLABEL),TYPEMEM,CRDATE,MODATE,NOBS,OBSLEN,NVAR,PROTECT,COMPRESS,ENCRYPT,NPAGE,FILESIZE,PCOMPRESS,REUSE,BUFSIZE,DELOBS,NLOBS,MAXVAR,MAXLABEL,MAXGEN,GEN,ATTR,INDXTYPE,DATAREP,SORTNAME,SORTTYPE,SORTCHAR from SASHELP.VTABLE where libname = '");
        // Single quotes are doubled for the SQL string literal, so a library named O'X appears in
        // the query as 'O''X'.
        query.append(library.replace("'", "''"));
        if (member != null) {
            query.append("' and memname = '");
            query.append(member.replace("'", "''"));
        }
        // Without a member the query returns every table of the library; with one it adds an exact
        // memname comparison.
        query.append("';");

        // try initial query
        SQLResults<BasicResultsHolder> results = null;
        try {
            results = this.environment.wsSession.ezsql.submitQuery(query.toString(), handler, false);
        } catch (SQLException ex) {
            throw new TSXSessionException(ex);
        }

        // A second query compares upcase(memname) with the upper-cased member, finding tables
        // whose stored names are in mixed case; for example a table stored as MyData is matched
        // when the caller passed "mydata".
        if ((results.data.value.length == 0) && (member != null)) {
            // being a second attempt, members names could have non-standard cases
            query =
                new StringBuffer(
                    "select LIBNAME,MEMNAME,MEMTYPE,DBMS_MEMTYPE,TRIM(MEMLABEL),TYPEMEM,CRDATE,MODATE,NOBS,OBSLEN,NVAR,PROTECT,COMPRESS,ENCRYPT,NPAGE,FILESIZE,PCOMPRESS,REUSE,BUFSIZE,DELOBS,NLOBS,MAXVAR,MAXLABEL,MAXGEN,GEN,ATTR,INDXTYPE,DATAREP,SORTNAME,SORTTYPE,SORTCHAR from SASHELP.VTABLE where libname = '");
            query.append(library.replace("'", "''"));
            query.append("' and upcase(memname) = '");
            query.append(member.replace("'", "''"));
            query.append("';");
            try {
                results = this.environment.wsSession.ezsql.submitQuery(query.toString(), handler, false);
            } catch (SQLException ex) {
                throw new TSXSessionException(ex);
            }
        }

        // build result metadata array
        ArrayList<TableMetadata> keep = new ArrayList<TableMetadata>();
        // Rows are filtered again by per-member access, so a library-wide query returns only the
        // members the user can read.
        for (Object[] row : results.data.value) { // reverse map to standard field names
            // Character columns are trimmed of surrounding blanks before use, both for the access
            // check and for the values stored on the metadata object.
            String libname = ((String) row[0]).trim();
            String memname = ((String) row[1]).trim();
            if (access.get(libname, memname).isReadable()) {
                TableMetadata md = new TableMetadata();
                md.setLibname(libname);
                md.setMemname(memname);
                md.setMemtype(((String) row[2]).trim());
                md.setDbms_memtype(((String) row[3]).trim());
                md.setMemlabel(((String) row[4]).trim());
                md.setTypemem(((String) row[5]).trim());
                md.setCrdate(ConversionUtility.nanFilter((Double) row[6]));
                md.setModate(ConversionUtility.nanFilter((Double) row[7]));
                md.setNobs(ConversionUtility.nanFilter((Double) row[8]));
                md.setObslen(ConversionUtility.nanFilter((Double) row[9]));
                md.setNvar(ConversionUtility.nanFilter((Double) row[10]));
                md.setProtect(((String) row[11]).trim());
                md.setCompress(((String) row[12]).trim());
                md.setEncrypt(((String) row[13]).trim());
                md.setNpage(ConversionUtility.nanFilter((Double) row[14]));
                md.setFilesize(ConversionUtility.nanFilter((Double) row[15]));
                md.setPcompress(ConversionUtility.nanFilter((Double) row[16]));
                md.setReuse(((String) row[17]).trim());
                md.setBufsize(ConversionUtility.nanFilter((Double) row[18]));
                md.setDelobs(ConversionUtility.nanFilter((Double) row[19]));
                md.setNlobs(ConversionUtility.nanFilter((Double) row[20]));
                md.setMaxvar(ConversionUtility.nanFilter((Double) row[21]));
                md.setMaxlabel(ConversionUtility.nanFilter((Double) row[22]));
                md.setMaxgen(ConversionUtility.nanFilter((Double) row[23]));
                md.setGen(ConversionUtility.nanFilter((Double) row[24]));
                md.setAttr(((String) row[25]).trim());
                md.setIndxtype(((String) row[26]).trim());
                md.setDatarep(((String) row[27]).trim());
                md.setSortname(((String) row[28]).trim());
                md.setSorttype(((String) row[29]).trim());
                md.setSortchar(((String) row[30]).trim());
                keep.add(md);
            }
        }
        return keep.toArray(new TableMetadata[0]);
    }

    /**
     * Retrieves metadata about the specified data grid variables from the SAS workspace server of the
     * current session.
     * 
     * @param sasLibraryName
     *            The name of the library.
     * @param sasMemberName
     *            The name of the data grid.
     * 
     * @return Returns an array of VariableMetadata that represent the readable variables of the
     *         specified data grid.
     * 
     * @throws TSXSessionException
     *             if no working environment is set or the retrieval of the metadata is unsuccessful.
     * @throws TSXAuthorizationException
     *             if the library or data grid is not readable by the current user.
     */

    @Override
    public VariableMetadata[] getVariableMetadata(
            String sasLibraryName,
            String sasMemberName)
        throws TSXSessionException, TSXAuthorizationException
    {
        // Reads column metadata for one member from SASHELP.VCOLUMN after checking that library
        // and member are readable, then drops columns the user cannot read.
        assertEnvironment(true);
        // Both names are trimmed and upper-cased, so a null argument fails here with a runtime
        // exception rather than a session exception.
        sasLibraryName = sasLibraryName.trim().toUpperCase();
        sasMemberName = sasMemberName.trim().toUpperCase();

        // must be readable
        this.environment.libraryManager.defineLibrary(sasLibraryName);
        AccessLevelTree access =
            this.environment.libraryManager.getLibraryAccessTree(
                sasLibraryName,
                Collections.singleton(sasMemberName));
        if (!access.get(sasLibraryName).isReadable()) { throw TSXAuthorizationException.invalidDataAccess(sasLibraryName,
                                                                                                           null,
                                                                                                           null,
                                                                                                           AccessPermission.READ.toString()); }
        if (!access.get(sasLibraryName, sasMemberName).isReadable()) { throw TSXAuthorizationException.invalidDataAccess(sasLibraryName,
                                                                                                                        sasMemberName,
                                                                                                                        null,
                                                                                                                        AccessPermission.READ.toString()); }

        // Eighteen column types matching the select list order below; row indexes in the loop
        // depend on it.
        BasicResultsHandler handler =
            new BasicResultsHandler(
                new DataType[]{DataType.STRING, DataType.STRING, DataType.STRING,
                    DataType.STRING, DataType.STRING, DataType.DOUBLE,
                    DataType.DOUBLE, DataType.DOUBLE, DataType.STRING,
                    DataType.STRING, DataType.STRING, DataType.STRING,
                    DataType.DOUBLE, DataType.STRING, DataType.STRING,
                    DataType.DOUBLE, DataType.DOUBLE, DataType.STRING},
                null);
        StringBuffer query =
            new StringBuffer("select libname,memname,memtype,name,type,length,npos,varnum,label,format,informat,idxusage,sortedby,xtype,notnull,precision,scale,transcode from SASHELP.VCOLUMN where libname = '");
        query.append(sasLibraryName.toUpperCase().replace("'", "''"));
        query.append("' and memname = '");
        query.append(sasMemberName.toUpperCase().replace("'", "''"));
        query.append("';");

        // try initial query
        SQLResults<BasicResultsHolder> results = null;
        try {
            results = this.environment.wsSession.ezsql.submitQuery(query.toString(), handler, false);
        } catch (SQLException ex) {
            throw new TSXSessionException(ex);
        }

        // Unlike the table query, the retry here does not depend on a member being present,
        // because a member is always required; it handles mixed-case stored member names the same
        // way.
        if (results.data.value.length == 0) {
            // being a second attempt, member names could have non-standard cases
            query =
                new StringBuffer(
                    "select libname,memname,memtype,name,type,length,npos,varnum,label,format,informat,idxusage,sortedby,xtype,notnull,precision,scale,transcode from SASHELP.VCOLUMN where libname = '");
            query.append(sasLibraryName.toUpperCase().replace("'", "''"));
            query.append("' and upcase(memname) = '");
            query.append(sasMemberName.toUpperCase().replace("'", "''"));
            query.append("';");
            try {
                results = this.environment.wsSession.ezsql.submitQuery(query.toString(), handler, false);
            } catch (SQLException ex) {
                throw new TSXSessionException(ex);
            }
        }

        // build result metadata array
        ArrayList<VariableMetadata> keep = new ArrayList<VariableMetadata>();
        for (Object[] row : results.data.value) { // reverse map to standard field names
            String libname = ((String) row[0]).trim();
            String memname = ((String) row[1]).trim();
            String variable = ((String) row[3]).trim();
            // Column access is checked with the caller's upper-cased library and member together
            // with the variable name from the row.
            if (access.get(sasLibraryName, sasMemberName, variable).isReadable()) {
                VariableMetadata md = new VariableMetadata();
                md.setLibname(libname);
                md.setMemname(memname);
                md.setMemtype(((String) row[2]).trim());
                md.setName(variable);
                md.setType(((String) row[4]).trim());
                md.setLength(ConversionUtility.nanFilter((Double) row[5]));
                md.setNpos(ConversionUtility.nanFilter((Double) row[6]));
                md.setVarnum(ConversionUtility.nanFilter((Double) row[7]));
                md.setLabel(((String) row[8]).trim());
                md.setFormat(((String) row[9]).trim());
                md.setInformat(((String) row[10]).trim());
                md.setIdxusage(((String) row[11]).trim());
                md.setSortedby(ConversionUtility.nanFilter((Double) row[12]));
                md.setXtype(((String) row[13]).trim());
                md.setNotnull(((String) row[14]).trim());
                md.setPrecision(ConversionUtility.nanFilter((Double) row[15]));
                md.setScale(ConversionUtility.nanFilter((Double) row[16]));
                md.setTranscode(((String) row[17]).trim());
                keep.add(md);
            }
        }
        return keep.toArray(new VariableMetadata[0]);
    }

    /**
     * Submits a SQL query to the SAS workspace server of the current session and retrieves the results
     * as a ResultSet.
     * 
     * @param query
     *            The text of the SQL query.
     * @param applyFormats
     *            true indicates that SAS formats are applied to query results; false indicates that
     *            SAS formats are ignored.
     * 
     * @return Returns a ResultSet that contains those rows from a data source that satisfy the
     *         conditions of the specified SQL query.
     * 
     * @throws TSXSessionException
     *             if no working environment is set or the submission of the SQL query is
     *             unsuccessful.
     */
    @Override
    public ResultSet executeSQLQuery(
            String query,
            boolean applyFormats)
        throws TSXSessionException
    {
        // Delegates to the workspace connection; any failure, including one from a missing
        // environment, is wrapped with the same message.
        assertEnvironment(true);
        try {
            return getWsSession().executeSQLQuery(query, applyFormats);
        } catch (Exception e) {
            throw new TSXSessionException("Failed to execute the SQL query", e);
        }
    }

    @Override
    public Connection getSQLConnection(
            boolean applyFormats)
        throws TSXSessionException
    {
        // Returns the workspace connection's JDBC connection with or without SAS formats applied;
        // the caller owns closing it.
        assertEnvironment(true);
        try {
            return getWsSession().getSQLConnection(applyFormats);
        } catch (Exception e) {
            throw new TSXSessionException("Failed to get the SQL connection", e);
        }
    }

    /**
     * Get a SQL Connection for a local access.
     * 
     * @return
     * @throws TSXSessionException
     */
    @Override
    public Connection getSQLConnection()
        throws TSXSessionException
    {
       // Variant without the format flag; the workspace connection decides how formats are
       // handled.
       assertEnvironment(true);
        try {
            return getWsSession().getSQLConnection();
        } catch (Exception e) {
            throw new TSXSessionException("Failed to get the SQL connection", e);
        }
    }

    /**
     * Creates and initializes a new TSX. If an original library and member are given, the data set
     * must exist; if importDataDuringCreation is set, its data is imported into the new project.
     * 
     * @param name
     *            the name for the project.
     * @param originalLibname
     *            the libname for the original data.
     * @param originalMemname
     *            the memname for the original data.
     * @param desc
     *            A description of the TSX, and contains the analysis or descriptive text.
     * @param shared
     *            If true then the project is shared, otherwise false.
     * @param importDataDuringCreation
     *            specifies if the original data is imported during creation.
     * @param version
     *            the project version.
     * @return the newly created TSX object.
     * @throws TSXSessionException
     *             if the project already exists, the original data set does not exist, or the project
     *             cannot be created.
     * @throws TSXAuthorizationException
     *             if the original data cannot be read.
     */
    public TSXProject createProject(
            String name,
            String originalLibname,
            String originalMemname,
            String desc,
            boolean shared,
            boolean importDataDuringCreation,
            String version)
        throws TSXSessionException, TSXAuthorizationException
    {
        // Creation requires an environment and no open project; the new project becomes the
        // current project on success.
        assertEnvironment(true);
        assertProject(false);

        // verify that data can be at least read to create project
        AccessLevelTree access =
            this.environment.libraryManager.getLibraryAccessTree(
                originalLibname,
                Collections.singleton(originalMemname));
        if (!access.get(originalLibname).isReadable()) { throw TSXAuthorizationException.invalidDataAccess(originalLibname,
                                                                                                           null,
                                                                                                           null,
                                                                                                           AccessPermission.READ.toString()); }
        if (!access.get(originalLibname, originalMemname).isReadable()) { throw TSXAuthorizationException.invalidDataAccess(originalLibname,
                                                                                                                            originalMemname,
                                                                                                                            null,
                                                                                                                            AccessPermission.READ.toString()); }

        // A ProjectStatus naming the project with the value 1 is posted at the start, and one with
        // an empty name and 0 after success; listeners added through
        // addProjectStatusChangeListener receive both.
        postProjectStatus(new ProjectStatus(name, 1));
        clearSASLog();

        TSXProjectImpl proj = null;
        // Tracks success for the finally block: any exit before it is set releases the project
        // lock and clears the current project.
        boolean created = false;
        try {
            // make sure this is a new project
            if (getProject(name, true) != null) {
                throw new TSXSessionException("Project: "
                                              + name
                                              + " already exists.",
                                              38,
                                              new String[]{name});
            }

            // check that the original data table exists only if the library and member values exist.
            TableMetadata tableMetadata = null;
            // The source table is verified only when both library and member are non-empty; with
            // either missing the project is created without source data.
            if ((originalLibname != null)
                && (originalMemname != null)
                && (originalLibname.length() > 0)
                && (originalMemname.length() > 0)) {
                tableMetadata = getTableMetadata(originalLibname, originalMemname);
                if (tableMetadata == null) {
                    throw new TSXSessionException("Data set: "
                                                  + originalLibname
                                                  + "."
                                                  + originalMemname
                                                  + " does not exist.",
                                                  145,
                                                  new String[]{originalLibname
                                                               + "."
                                                               + originalMemname});
                }
            }

            // set up project file system and object
            this.environment.currentProjectLock = lockHandler.lockProject(name);
            // The project folder sits at the default location for its name under the environment's
            // content path, and the skeleton is created there before the project object is built.
            String projDir =
                EnvironmentLayout.getDefaultProjectLocation(
                    this.environment.registration.getContentPath(),
                    name);
            ProjectLayout.createSkeleton(getWsSession(), projDir);
            proj = new TSXProjectImpl(this, name);

            // set up project data values
            proj.setOriginalLibname(originalLibname);
            proj.setOriginalMemname(originalMemname);
            proj.setVersion(version);
            proj.setCreator(this.bridge.getUser().identityToken);
            // The creator, taken from the bridge's user identity token, also becomes the first
            // owner.
            proj.setOwner(proj.getCreator()); // initial owner is also the creator
            proj.setPublicAccess(shared);
            proj.setDescription(desc);
            // The project is marked current before library assignments and data import, since
            // those steps run inside an open project.
            this.environment.currentProject = proj;

            // set library to the correct path
            if ((originalLibname != null)
                && (originalMemname != null)
                && (originalLibname.length() > 0)
                && (originalMemname.length() > 0)) {

                // The project's library assignments are submitted to SAS before importing, so the
                // import can reach its libraries.
                String projectLibNames = proj.getAllLibnamesAssignments();
                this.environment.wsSession.submitSASCode(projectLibNames);

                // import new data and update metadata
                if (importDataDuringCreation) {
                    proj.importNewData();
                }
            }

            // Managers that need a fully set up project are started only after data import.
            proj.initializeManagers(); // startup complete, establish post-startup managers

            // The registry entry uses the current user's identity for creator and owner, an empty
            // description, sharing false and the current release version; the description and
            // sharing given by the caller are kept on the project object saved next.
            this.environment.projectRegistry.create(
                this.bridge.getUser().identityToken,
                proj.getName(),
                "",
                originalLibname,
                originalMemname,
                false,
                this.bridge.getUser().identityToken,
                this.bridge.getUser().identityToken,
                Version.getReleaseVersion());

            // Saving after registration writes project.xml, which later calls such as
            // updateProjectRegistration read back.
            proj.save();

            postProjectStatus(new ProjectStatus("", 0));
            created = true;
            return proj;
        } catch (TSXProjectException e) {
            throw new TSXSessionException("Unable to create project "
                                          + name,
                                          32,
                                          new String[]{name},
                                          e);
        } finally {
            // The finally block runs on every exit, so a failed creation leaves no project open
            // and no lock held.
            if (!created) {
                releaseFailedProject();
            }
        }
    }

    /**
     * Creates and initializes a new TSX assuming that the original data exists. The original table
     * names should point to libname and memname. The TSX can be initialized to be a copy of the
     * original data grid.
     * 
     * @param name
     * @param libname
     * @param memname
     * @return the newly created TSX object.
     * 
     * @throws TSXProjectExistsException
     * @throws TSXSessionException
     * @throws TSXAuthorizationException
     */
    public TSXProject createProject(
            String name,
            String libname,
            String memname)
        throws TSXProjectExistsException, TSXSessionException, TSXAuthorizationException
    {
        // Short form: not shared, empty description, data imported during creation, and the
        // default project version.
        boolean shared = false;
        String desc = "";
        boolean importDataDuringCreation = true;

        return createProject(
            name,
            libname,
            memname,
            desc,
            shared,
            importDataDuringCreation,
            TSXProjectImpl.getDefaultVersion());
    }

    /**
     * Creates a project.
     * 
     * @param libname
     *            the libname of the original data.
     * @param memname
     *            the memname of the original data.
     * @param name
     *            the name of the project.
     * @param desc
     *            the description of the TSX.
     * @param shared
     *            specifies if the project can be shared.
     * @param importDataDuringCreation
     *            specifies if the original data will be used during the creation process.
     * 
     * @throws TSXProjectExistsException
     * @throws TSXSessionException
     * @throws TSXAuthorizationException
     */
    @Override
    public TSXProject createProject(
            String name,
            String libname,
            String memname,
            String desc,
            boolean shared,
            boolean importDataDuringCreation)
        throws TSXProjectExistsException, TSXSessionException, TSXAuthorizationException
    {
        // Same as the full form with the default project version.
        return createProject(
            name,
            libname,
            memname,
            desc,
            shared,
            importDataDuringCreation,
            TSXProjectImpl.getDefaultVersion());
    }

    /**
     * Deletes the registration and the content of a registered TSX.
     * 
     * @param name
     *            the name of the project.
     * 
     * @throws TSXSessionException
     */
    @Override
    public void deleteProject(
            String name)
        throws TSXSessionException
    {
        // Deletion needs an environment but does not check for an open project; access rules come
        // from ProjectAccessHelper, whose refusal is an IllegalStateException rather than a
        // session exception.
        assertEnvironment(true);

        ProjectRegistration pd = getProject(name, false);
        if (pd == null) { throw new TSXSessionException("Project does not exist or is not visible to user: "
                                                        + name,
                                                        39,
                                                        new String[]{name}); }
        if (!new ProjectAccessHelper(this.bridge.getUser(), pd).canDelete()) { throw new IllegalStateException("Project access settings prevent this action by the current user."); }

        // The project lock is held while both the registry entry and the files are removed.
        HierarchalLock l = this.lockHandler.lockProject(name);
        try {
            // The registry entry is removed before the files, so a failure while deleting files
            // leaves content that getUnregisteredProjects will later report.
            this.environment.projectRegistry.delete(name);
            String projDir =
                EnvironmentLayout.getDefaultProjectLocation(
                    this.environment.registration.getContentPath(),
                    name);
            // only delete if content actually exists
            if (getWsSession().isDirectoryExisting(projDir)) {
                // A partial delete is only logged, so the call can succeed while files remain.
                if (!getWsSession().deleteRecursively(projDir)) {
                    logger.warn("Some files in "
                                + projDir
                                + " may not have been deleted when deleting project "
                                + name);
                }
            }
        } catch (Exception e) {
            // Any failure under the lock, including registry errors, is wrapped with the delete
            // failure code and the project name.
            throw new TSXSessionException("Failed to delete the project", 40, new String[]{name}, e);
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    @Override
    public void unregisterProject(
            String name)
        throws TSXSessionException, TSXAuthorizationException
    {
        // Removes only the registry entry and keeps the project folder, so the project then
        // appears in getUnregisteredProjects and can be registered again.
        assertEnvironment(true);
        ProjectRegistration pd = getProject(name, false);
        if (pd == null) { throw new TSXSessionException("Project does not exist or is not visible to user: "
                                                        + name,
                                                        39,
                                                        new String[]{name}); }
        // Requires the ADMINISTER_PRODUCT capability in addition to the project's own unregister
        // permission.
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        if (!new ProjectAccessHelper(this.bridge.getUser(), pd).canUnregister()) { throw new IllegalStateException("Project access settings prevent this action by the current user."); }

        HierarchalLock l = this.lockHandler.lockProject(name);
        try {
            this.environment.projectRegistry.delete(name);
        } catch (Exception e) {
            throw new TSXSessionException(e);
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    @Override
    public void registerProject(
            String name)
        throws TSXSessionException, TSXAuthorizationException
    {
        assertEnvironment(true);
        // Fails if any registration with the name is found using the flag true, before the
        // capability check.
        ProjectRegistration pd = getProject(name, true);
        if (pd != null) { throw new TSXSessionException("Project name is already in use: " + name,
                                                        41,
                                                        new String[]{name}); }
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});

        String contentPath =
            EnvironmentLayout.getDefaultProjectLocation(
                this.environment.registration.getContentPath(),
                name);
        // The project folder must exist under the environment's Projects area; registration reads
        // its project.xml.
        if (!MVAFileSystemUtility.exists(this.environment.wsSession.fileHandler,
                                         contentPath,
                                         true)) { throw new TSXSessionException("Project file area does not exist: " + name); }

        HierarchalLock l = this.lockHandler.lockProject(name);
        try {
            // Creates the registry entry from the stored project.xml, so description, source data,
            // sharing, creator, owner and version come from the folder.
            updateProjectRegistration(name, false);
        } catch (Exception e) {
            throw new TSXSessionException(e);
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    @Override
    public Map<String, Exception> registerAllProjects(
            boolean ignoreFailures)
        throws TSXSessionException, TSXAuthorizationException
    {
        // Registers each folder returned by getUnregisteredProjects, in its sorted order.
        assertEnvironment(true);
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        Map<String, Exception> exceptions = new HashMap<String, Exception>();
        for (String name : getUnregisteredProjects()) { // could be large
            try {
                registerProject(name);
            } catch (Exception ex) {
                // With ignoreFailures true, failures are collected by project name and the loop
                // goes on; for three folders where the second fails, the result maps that name to
                // its exception and the other two are registered. With false, the first failure
                // stops the loop and projects already registered stay registered.
                if (ignoreFailures) {
                    exceptions.put(name, ex);
                } else { // quit on first exception
                    throw new TSXSessionException("Register all action failed", ex);
                }
            }
        }
        return exceptions;
    }

    /**
     * Opens or reopens a previously stored project. To reopen an open project, no action is taken. To
     * open another project, the current project is closed.
     * 
     * @param name
     *            the name of the project.
     * 
     * @return the project object.
     * 
     * @throws TSXSessionException
     */
    @Override
    public TSXProject openProject(
            String name)
        throws TSXSessionException
    {
        // Opening needs an environment; a different open project is saved and closed first.
        assertEnvironment(true);

        if (this.environment.currentProject != null) {
            // The open-project comparison trims the current name and is case sensitive, so "Sales"
            // does not match an open "SALES" and leads to closing and reopening it.
            if (this.environment.currentProject.getName().trim().equals(name)) { // already open
                logger.warn("Specified project is already open: " + name);
                return this.environment.currentProject;
            }
            // Closing saves the current project and releases its lock before the new one is
            // locked.
            closeCurrentProject();
        }

        // Status with the project name and 1 is posted before loading, and clearSASLog starts the
        // new project with an empty log.
        postProjectStatus(new ProjectStatus(name, 1));
        clearSASLog();

        ProjectRegistration pd = getProject(name, false);
        if (pd == null) { throw new TSXSessionException("Project does not exist or is not visible to user: "
                                                        + name); }
        // Access rules for opening come from ProjectAccessHelper; a refusal throws
        // IllegalStateException before any lock is taken.
        if (!new ProjectAccessHelper(this.bridge.getUser(), pd).canOpen()) { throw new IllegalStateException("Project access settings prevent this action by the current user."); }

        TSXProjectImpl project = null;
        boolean opened = false;
        try {
            // create the project object
            this.environment.currentProjectLock = lockHandler.lockProject(name);
            // The project is rebuilt from project.xml at the default location for its name, not
            // from the content path in its registration.
            TSXProjectImplPersistenceBean bean =
                loadProjectBean(
                    EnvironmentLayout.getDefaultProjectLocation(
                        this.environment.registration.getContentPath(),
                        name));
            project = new TSXProjectImpl(this, name, bean);
            // The source library is assigned in SAS before the project opens, so the project can
            // reach its source data.
            this.environment.libraryManager.defineLibrary(project.getOriginalLibname());
            project.open();
            // The project becomes current before the access checks; if a check fails, the finally
            // block clears it and releases the lock.
            this.environment.currentProject = project;

            logger.info("Retrieved Project Info: " + project.toString());

            // check that metadata is accessible
            String originalLibname = project.getOriginalLibname();
            String originalMemname = project.getOriginalMemname();
            // Access is checked only when the source library has a description; a project whose
            // library is no longer described opens without these checks.
            if (this.environment.libraryManager.getDescription(originalLibname) != null) {

                AccessLevelTree access =
                    this.environment.libraryManager.getLibraryAccessTree(
                        originalLibname,
                        Collections.singleton(originalMemname));
                if (!access.get(originalLibname).isReadable()) { throw TSXAuthorizationException.invalidDataAccess(originalLibname,
                                                                                                                   null,
                                                                                                                   null,
                                                                                                                   AccessPermission.READ.toString()); }
                if (!access.get(originalLibname, originalMemname).isReadable()) { throw TSXAuthorizationException.invalidDataAccess(originalLibname,
                                                                                                                                    originalMemname,
                                                                                                                                    null,
                                                                                                                                    AccessPermission.READ.toString()); }
                // The checked set is the data variables minus the dropped ones, so a dropped
                // variable the user cannot read does not block opening.
                HashSet<String> vars = new HashSet<String>();
                for (String varname : project.getVariableSpecification().getDataVariableNames()) {
                    vars.add(varname);
                }
                for (String varname : project.getVariableSpecification().getDroppedVariableNames()) {
                    vars.remove(varname);
                }
                for (String varname : vars) {
                    if (!access.get(originalLibname, originalMemname, varname).isReadable()) { throw TSXAuthorizationException.invalidDataAccess(originalLibname,
                                                                                                                                                    originalMemname,
                                                                                                                                                    varname,
                                                                                                                                                    AccessPermission.READ.toString()); }
                }
            }

            // Check to see if we need to update the version of the TSSProject
            if (!Version.isCurrentRelease(project.getVersion())) {
                // A project saved by another release gets the default version and is saved at
                // once, so opening can change project.xml on disk.
                logger.info("Updating the TSX Project version from "
                            + project.getVersion()
                            + " to "
                            + Version.getReleaseVersion());
                project.setVersion(TSXProjectImpl.getDefaultVersion());
                project.save(); // Save the update
            }
            postProjectStatus(new ProjectStatus("", 0));
            opened = true;
            return project;
        } catch (Exception e) {
            throw new TSXSessionException("Failed to open project: " + name, e);
        } finally {
            if (!opened) {
                releaseFailedProject();
            }
        }
    }

    /**
     * Undoes a partly created or opened project: clears the current project and releases its lock,
     * doing nothing if no lock was taken yet.
     */
    private void releaseFailedProject()
    {
        if ((this.environment != null) && (this.environment.currentProjectLock != null)) {
            this.environment.currentProject = null;
            lockHandler.releaseLock(this.environment.currentProjectLock);
            this.environment.currentProjectLock = null;
        }
    }

    /**
     * Reads project.xml from the given project folder through the workspace persistence helper.
     */
    private TSXProjectImplPersistenceBean loadProjectBean(
            String dir)
        throws TSXSessionException
    {
        String path = PathUtility.extendPath(dir, "project.xml", null, false);
        TSXProjectImplPersistenceBean bean =
            getWsSessionImpl().getPersistenceBeanHelper().loadWorkspaceBean(
                path,
                TSXProjectImplPersistenceBean.class);
        return bean;
    }

    /**
     * Gets the current TSX object.
     * 
     * @return the current TSXImpl object.
     * 
     * @throws TSXSessionException
     */
    @Override
    public TSXProject getCurrentProject()
        throws TSXSessionException
    {
        // Returns null when no environment is open or no project is open.
        return (this.environment == null ? null : this.environment.currentProject);
    }
    
	/**
	 * Returns the locks held on the working environment.
	 * @param includeSessionLocks
	 * @return
	 */
	public Set<HierarchalLock> getEnvironmentLocks(boolean includeSessionLocks) throws TSXSessionException
	{
		// Lock listing requires an environment and is keyed by its registration name.
		assertEnvironment(true);
		return lockHandler.getEnvironmentLocks(environment.registration.getName(),includeSessionLocks);
	}

    /**
     * Replaces the current project directly, without saving the previous one or taking a lock.
     */
    public void setCurrentProject(
            TSXProject project)
        throws TSXSessionException
    {
        assertEnvironment(true);
        this.environment.currentProject = project;
    }

    /**
     * Gets the registrations of the projects in the working environment. The list does not include
     * unregistered projects.
     * 
     * @return projects
     */
    @Override
    public ProjectRegistration[] getProjects(
            boolean trusted)
        throws TSXSessionException
    {
        // Registry errors are wrapped as session exceptions.
        assertEnvironment(true);
        try {
            return this.environment.projectRegistry.listAll(trusted);
        } catch (Exception e) {
            throw new TSXSessionException(e);
        }
    }

    @Override
    public ProjectRegistration getProject(
            String project,
            boolean trusted)
        throws TSXSessionException
    {
        // Returns null when no registration is found; callers such as createProject and
        // openProject rely on that null instead of an exception.
        assertEnvironment(true);
        try {
            return this.environment.projectRegistry.list(project, trusted);
        } catch (Exception e) {
            throw new TSXSessionException(e);
        }
    }

    /**
     * Get the current SAS log
     * 
     * @return lines of the SAS log.
     * 
     * @throws TSXSessionException
     */
    @Override
    public OutputLineHolder getSASLog()
        throws TSXSessionException
    {
        // With no environment, getWsSession returns null and the resulting exception is wrapped
        // here as a session exception.
        try {
            return getWsSession().getSASLog();
        } catch (Exception e) {
            throw new TSXSessionException(e);
        }
    }

    /**
     * Clear the current SAS log
     * 
     * @throws TSXSessionException
     */
    public void clearSASLog()
        throws TSXSessionException
    {
        // Clears the SAS log kept by the workspace connection; createProject and openProject call
        // it before their work.
        try {
            getWsSession().clearSASLog();
        } catch (Exception e) {
            throw new TSXSessionException(e);
        }
    }

    /**
     * Release all server resources used in this user's workspace, including workspace server
     * connections, and unregister (close) this session. After this session has been closed, any
     * operation on any objects that depend on it, such as the data object, will throw an exception or
     * produce undefined results.
     * 
     * @throws TSXSessionException
     */
    @Override
    public void close()
        throws TSXSessionException
    {
        // Each shutdown step is guarded separately and logged on failure, so a failing project
        // close still lets the environment, locks and bridge be released.
        try {
            closeCurrentProject();
        } catch (Throwable t) {
            logger.warn("Project close action failed", t);
        }
        // Closing the environment also closes its workspace connection.
        if (this.environment != null) {
            try {
                this.environment.close(true);
            } catch (Throwable t) {
                logger.warn("Environment close action failed", t);
            }
            this.environment = null;
        }
        try {
            // Remaining session locks are released, and the bridge is destroyed in finally, even
            // when the release fails.
            this.lockHandler.releaseLocks(lockHandler.getSessionLocks());
        } catch (Throwable t) {
            logger.warn("Release session locks failed", t);
        } finally {
            this.bridge.destroy();
        }
    }

    /**
     * Close the current instance from use.
     * 
     * @throws TSXSessionException
     *             for all error conditions
     */
    public void closeCurrentProject()
        throws TSXSessionException
    {
        // Nothing to do without an environment or open project, so close() can call this
        // unconditionally.
        if ((this.environment == null) || (this.environment.currentProject == null)) { return; }
        try {
            // The project is saved before it is closed; if either step fails, the finally block
            // still clears the current project and releases its lock.
            this.environment.currentProject.save();
            ((TSXProjectImpl) this.environment.currentProject).close();
        } catch (Exception e) {
            throw new TSXSessionException("Unable to close current project ",
                                          35,
                                          null,
                                          e);
        } finally {
            this.environment.currentProject = null;
            lockHandler.releaseLock(this.environment.currentProjectLock);
            this.environment.currentProjectLock = null;
        }
    }

    @Override
    public void updateConfigurableProjectMetadata(
            String name,
            String description,
            String owner,
            Boolean sharing)
        throws TSXSessionException, TSXAuthorizationException
    {
     // Updates description, owner and sharing of a closed project in both project.xml and the
     // registry; a null argument means that field is left unchanged.
     assertEnvironment(true);
     // Changing an open project is refused, with names compared ignoring case.
     if ((this.environment.currentProject != null)
         && this.environment.currentProject.getName().equalsIgnoreCase(name)) { throw new TSXSessionException("Cannot perform this action while the project is open"); }
     ProjectRegistration pd = getProject(name, false);
     if (pd == null) { throw new TSXSessionException("Project does not exist or is not visible to user: "
    		 +name); }
     // Changing the owner needs the ADMINISTER_PRODUCT capability on top of the project access
     // rules below.
     if (owner != null) {
      TSXAuthorizationException.checkCapabilities(
          this.bridge.getUser(),
          new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
     }
     ProjectAccessHelper accessHelper = new ProjectAccessHelper(this.bridge.getUser(),pd);
     // The description needs metadata permission, owner or sharing need access permission; for
     // example a call with only a description and no metadata permission throws
     // IllegalStateException.
     if ((description != null && !accessHelper.canManageMetadata())
         || ((owner != null || sharing != null) && !accessHelper.canManageAccess())) {
         throw new IllegalStateException("Project access settings prevent this action by the current user.");
     }
     HierarchalLock l1 = this.lockHandler.lockProject(name);
        try {
            // persist updates
            TSXProjectImplPersistenceBean bean = loadProjectBean(pd.getContentPath());
            if (description != null) {
                bean.setDescription(description);
            }
            if (sharing != null) {
                bean.setPublicAccess(sharing);
            }
            if (owner != null) {
                bean.setOwner(owner);
            }
            String path =
                PathUtility.extendPath(
                    pd.getContentPath(),
                    "project.xml",
                    null,
                    false);
            // The registry update receives the same nullable values, so fields passed as null stay
            // unchanged in the registry as well.
            this.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);

            // update registry
            this.environment.projectRegistry.update(
                this.bridge.getUser().identityToken,
                name,
                description,
                null,
                null,
                sharing,
                null,
                owner, null);

        } catch (Exception e) {
            throw new TSXSessionException(e);
        } finally {
            this.lockHandler.releaseLock(l1);
        }
    }

    @Override
    public void renameEnvironment(
            String name,
            String newName)
        throws TSXSessionException, TSXAuthorizationException
    {
        // Renaming the working environment is refused while a project is open; renaming another
        // environment has no such check.
        if ((this.environment != null) && this.environment.registration.getName().equalsIgnoreCase(name)) {
            assertProject(false);
        }

        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        // Locks both the old and new names with the flag true, then releases them in reverse
        // order.
        HierarchalLock l1 = this.lockHandler.lockEnvironment(name, true);
        HierarchalLock l2 = this.lockHandler.lockEnvironment(newName, true);

        try {
            this.environmentRegistry.rename(name, newName);
            // When the renamed environment is the working one, its registration is reloaded under
            // the new name and the read lock is moved to that name.
            if ((this.environment != null) && this.environment.registration.getName().equalsIgnoreCase(name)) {
                this.environment.refreshRegistration(this.environmentRegistry.list(newName, false));
                this.lockHandler.releaseLock(this.environment.readLock);
                this.environment.readLock =
                    this.lockHandler.lockEnvironment(this.environment.registration.getName(), false);
            }
        } catch (Exception e) {
            throw new TSXSessionException(e);
        } finally {
            this.lockHandler.releaseLock(l2);
            this.lockHandler.releaseLock(l1);
        }
    }

    @Override
    public void renameProject(
            String name,
            String newName)
        throws TSXSessionException
    {
        // The project must not be open (names compared ignoring case) and the project access rules
        // must allow renaming.
        assertEnvironment(true);
        if ((this.environment.currentProject != null)
            && this.environment.currentProject.getName().equalsIgnoreCase(name)) { throw new TSXSessionException("Cannot rename an open project"); }
        ProjectRegistration pd = getProject(name, false);
        if (pd == null) { throw new TSXSessionException("Project does not exist or is not visible to user: "
                                                        + name); }
        if (!new ProjectAccessHelper(this.bridge.getUser(), pd).canRename()) { throw new IllegalStateException("Project access settings prevent this action by the current user."); }
        // Locks are taken on the new name, then the old one, and released in reverse order.
        HierarchalLock l1 = this.lockHandler.lockProject(newName);
        HierarchalLock l2 = this.lockHandler.lockProject(pd.getName());

        try {
            // The folder is moved to the default location for the new name before the registry is
            // renamed.
            this.environment.wsSession.fileHandler.rename(
                pd.getContentPath(),
                EnvironmentLayout.getDefaultProjectLocation(
                    this.environment.registration.getContentPath(),
                    newName));
            this.environment.projectRegistry.rename(pd.getName(), newName);
            // Rewrites code.sas and project_init.sas, which hold the project folder path and would
            // otherwise still point at the old location.
            updateInternalReferences(newName);
        } catch (Exception e) {
            throw new TSXSessionException(e);
        } finally {
            this.lockHandler.releaseLock(l2);
            this.lockHandler.releaseLock(l1);
        }
    }

    @Override
    public void copyProject(
            String name,
            String newName)
        throws TSXSessionException
    {
        // Copying requires the source project to be closed and copy permission for the user.
        assertEnvironment(true);
        if ((this.environment.currentProject != null)
            && this.environment.currentProject.getName().equalsIgnoreCase(name)) { throw new TSXSessionException("Cannot copy an open project"); }
        ProjectRegistration pd = getProject(name, false);
        if (pd == null) { throw new TSXSessionException("Project does not exist or is not visible to user: "
                                                        + name); }
        if (!new ProjectAccessHelper(this.bridge.getUser(), pd).canCopy()) { throw new IllegalStateException("Project access settings prevent this action by the current user."); }
        HierarchalLock l1 = this.lockHandler.lockProject(newName);
        HierarchalLock l2 = this.lockHandler.lockProject(pd.getName());

        try {
            // Copies the folder to the default location of the new name through the workspace file
            // handler, with 30000 passed as the last argument.
            MVAFileSystemUtility.copyDirectory(
                this.environment.wsSession.fileHandler,
                pd.getContentPath(),
                EnvironmentLayout.getDefaultProjectLocation(
                    this.environment.registration.getContentPath(),
                    newName),
                30000);
            updateInternalReferences(newName);
            // The copy is registered from its own project.xml, so it keeps the source's
            // description, creator, owner, sharing and version.
            updateProjectRegistration(newName, false);
        } catch (Exception e) {
            throw new TSXSessionException(e);
        } finally {
            this.lockHandler.releaseLock(l2);
            this.lockHandler.releaseLock(l1);
        }
    }

    @Override
    public void setEnvironmentProperties(
            String name,
            String desc)
        throws TSXSessionException, TSXAuthorizationException
    {
        // Needs ADMINISTER_PRODUCT; this method takes no lock and does not refresh the open
        // environment's registration.
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        this.environmentRegistry.update(name, desc);
    }

    @Override
    public void registerEnvironment(
            String name,
            String desc,
            String hostName,
            String basePath)
        throws TSXSessionException, TSXAuthorizationException
    {
        // Desktop environments are always registered without a host name.
        if (usingDesktopMode()) {
            hostName = null;
        }
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        // The new name is locked with the flag true while the registry entry is created.
        HierarchalLock l = this.lockHandler.lockEnvironment(name, true);

        try {
            this.environmentRegistry.create(name, desc, hostName, basePath);
        } catch (Exception e) {
            e.printStackTrace();
            throw new TSXSessionException("Failed to register TSS environment: " + name, e);
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    @Override
    public void unregisterEnvironment()
        throws TSXSessionException, TSXAuthorizationException
    {
        // Removes the working environment's registration and closes it with its connection; its
        // files stay on disk.
        assertEnvironment(true);
        assertProject(false);
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        String name = this.environment.registration.getName();
        HierarchalLock l = this.lockHandler.lockEnvironment(name, true);
        try {
            // In desktop mode every project registration of the environment is deleted first.
            if (usingDesktopMode()) {
                ProjectRegistration[] pds = this.environment.projectRegistry.listAll(true);
                for (ProjectRegistration pd : pds) {
                    this.environment.projectRegistry.delete(pd.getName());
                }
            }
            this.environment.close(true);
            this.environment = null;
            // The registry entry is deleted after the environment is closed, so its shutdown steps
            // still run under the old registration.
            this.environmentRegistry.delete(name);
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    @Override
    public void deleteEnvironment()
        throws TSXSessionException, TSXAuthorizationException
    {
        assertEnvironment(true);
        assertProject(false);
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        String name = this.environment.registration.getName();
        HierarchalLock l = this.lockHandler.lockEnvironment(name, true);

        try {
            // The connection and content path are captured before close, because close(false)
            // clears both fields yet the connection is needed to delete files.
            WsSessionImpl ws = this.environment.wsSession;
            String path = this.environment.registration.getContentPath();
            this.environment.close(false);
            this.environment = null;
            // Deletion order: environment closed, registry entry removed, then files removed
            // through the kept connection, which is closed last.
            this.environmentRegistry.delete(name);
            try {
                // A partial delete is logged as a warning and a file system error as an error;
                // neither stops the method.
                if (!ws.deleteRecursively(path)) {
                    logger.warn("Some files in "
                                + path
                                + " may not have been deleted when deleting environment "
                                + name);
                }
            } catch (TSXFileSystemException ex) {
                logger.error(ex);
            }
            ws.close();
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    @Override
    public void cleanEnvironment()
        throws TSXSessionException, TSXAuthorizationException
    {
        assertEnvironment(true);
        assertProject(false);
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        String name = this.environment.registration.getName();
        String path = this.environment.registration.getContentPath();
        HierarchalLock l = this.lockHandler.lockEnvironment(name, true);

        try {
            try {
                // Deletes the whole content folder and recreates the empty skeleton while the
                // environment stays open; registry entries are not touched.
                this.environment.wsSession.deleteRecursively(path);
            } catch (TSXFileSystemException ex) {
                logger.error(ex);
            }
            this.environment.wsSession.createPath(path);

            try {
                this.environment.wsSession.createDirectory(path, "Projects");
                this.environment.wsSession.createDirectory(path, "Work");
                this.environment.wsSession.createDirectory(path, "Config");
                this.environment.wsSession.createDirectory(path, "Libraries");
            } catch (TSXFileSystemException ex) {
                logger.error(ex);
            }
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    /**
     * Returns the user context associated with this TSS session.
     * 
     * @return user context
     */
    @Override
    public UserContext getUser()
    {
        // Supplied by the bridge; capability checks in this class use the same user.
        return this.bridge.getUser();
    }

    @Override
    public String loadEnvironmentShutdownCode()
        throws TSXSessionException
    {
        assertEnvironment(true);
        // Reads shutdown.sas from disk, which can differ from the cached copy returned by
        // getCachedEnvironmentShutdownCode.
        return this.environment.loadAutoexecScript("shutdown.sas");
    }

    @Override
    public String getCachedEnvironmentShutdownCode()
        throws TSXSessionException
    {
        assertEnvironment(true);
        // The copy cached when scripts were loaded, or updated by storeEnvironmentShutdownCode
        // with applyImmediately.
        return this.environment.shutdownCode;
    }

    @Override
    public Collection<LibraryDescription> getLibraries()
        throws TSXSessionException
    {
        assertEnvironment(true);
        // The manager's library list without filtering, unlike getLibNames.
        return this.environment.libraryManager.getLibraries(null);
    }

    /**
     * @see com.ralnoro.analytics.ets.tsx.session.TSXSession#getRemoteFileSelectorHelper()
     */

    @Override
    public RemoteFileSelectorHelperInterface getRemoteFileSelectorHelper()
    {
        // Created once in the constructor.
        return this.remoteFileSelectorHelper;
    }

    @Override
    public String[] getHostServers()
        throws TSXSessionException
    {
        // Desktop mode has no host servers and returns an empty array without contacting any
        // service.
        if (usingDesktopMode()) {
            return new String[0];
        }
        ContentServiceInterface contentService =
            bridge.loadService(ContentServiceInterface.class);
        // The content service is asked with the bridge's domain session key.
        return contentService.getHostServers(bridge.getDomainSessionKey());
    }

    @Override
    public EnumSet<LibraryDescription.DefinitionSource> getUsableLibraryTypes()
    {
        // Reads the open environment's library manager directly, so an environment must be set.
        return this.environment.libraryManager.getEnabledTypes();
    }

    @Override
    public String loadEnvironmentStartupCode()
        throws TSXSessionException
    {
        assertEnvironment(true);
        // Reads startup.sas from disk; "" when the file does not exist.
        return this.environment.loadAutoexecScript("startup.sas");
    }

    @Override
    public void storeEnvironmentShutdownCode(
            String code,
            boolean applyImmediately)
        throws TSXSessionException, TSXAuthorizationException
    {
        // Storing scripts needs an environment and ADMINISTER_PRODUCT, and runs under the
        // environment lock taken with the flag true.
        assertEnvironment(true);
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        HierarchalLock l =
            this.lockHandler.lockEnvironment(this.environment.registration.getName(), true);
        try {
            this.environment.storeAutoexecScript("shutdown.sas", code);
            // With applyImmediately true the cached shutdown code is replaced too, so the next
            // environment close runs the new text; otherwise the new text is used only after a
            // reload.
            if (applyImmediately) {
                this.environment.shutdownCode = code;
            }
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    @Override
    public void storeEnvironmentStartupCode(
            String code)
        throws TSXSessionException, TSXAuthorizationException
    {
        assertEnvironment(true);
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        HierarchalLock l =
            this.lockHandler.lockEnvironment(this.environment.registration.getName(), true);
        try {
            // The startup script is only written; it runs on the next environment open or
            // refreshEnvironmentConfiguration with scripts.
            this.environment.storeAutoexecScript("startup.sas", code);
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    @Override
    public void refreshEnvironmentConfiguration(
            boolean refreshLibraries,
            boolean refreshScripts)
        throws TSXSessionException
    {
        // Refused while a project is open, because close clears libraries the project may use.
        assertEnvironment(true);
        assertProject(false);
        // Closing then reopening with the same flags: with scripts true the shutdown script runs
        // and then the startup script; with libraries true all libraries are cleared and eager
        // ones redefined.
        this.environment.closeEnvironment(refreshLibraries, refreshScripts);
        this.environment.openEnvironment(refreshLibraries, refreshScripts);
    }

    @Override
    public void updateEnvironmentLibrary(
            String name,
            String newName,
            String path,
            Boolean readonly)
        throws TSXSessionException, TSXAuthorizationException
    {
        assertEnvironment(true);
        assertProject(false);
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        HierarchalLock l =
            this.lockHandler.lockEnvironment(this.environment.registration.getName(), true);
        try {
            // Null arguments are passed to the library manager, which decides which fields change.
            this.environment.libraryManager.updateEnvironmentLibrary(name, newName, path, readonly);
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    @Override
    public void deleteEnvironmentLibrary(
            String name)
        throws TSXSessionException, TSXAuthorizationException
    {
        assertEnvironment(true);
        assertProject(false);
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        HierarchalLock l =
            this.lockHandler.lockEnvironment(this.environment.registration.getName(), true);
        try {
            // Library removal runs under the environment lock taken with the flag true, after the
            // same capability and no-open-project checks as the other library changes.
            this.environment.libraryManager.deleteEnvironmentLibrary(name);
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    @Override
    public void createEnvironmentLibrary(
            String name,
            String path,
            boolean readonly)
        throws TSXSessionException, TSXAuthorizationException
    {
        assertEnvironment(true);
        assertProject(false);
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        HierarchalLock l =
            this.lockHandler.lockEnvironment(this.environment.registration.getName(), true);
        try {
            // Creates an environment library through the manager under the environment lock.
            this.environment.libraryManager.createEnvironmentLibrary(name, path, readonly);
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    @Override
    public Set<String> getEagerLibraries()
        throws TSXSessionException
    {
        assertEnvironment(true);
        // Loads the eager library names through EagerLibraryHelper for this session.
        return EagerLibraryHelper.loadEagerLibraryNames(this);
    }

    @Override
    public void setEagerLibraries(
            Set<String> names)
        throws TSXSessionException, TSXAuthorizationException
    {
        assertEnvironment(true);
        assertProject(false);
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        HierarchalLock l =
            this.lockHandler.lockEnvironment(this.environment.registration.getName(), true);
        try {
            // Stores the names through EagerLibraryHelper; the eager definitions run when
            // libraries are next loaded.
            EagerLibraryHelper.storeEagerLibraryNames(this, names);
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    @Override
    public String[] getUnregisteredProjects()
        throws TSXSessionException
    {
        // Returns folder names under Projects that have no registry entry, compared ignoring case
        // and returned sorted.
        assertEnvironment(true);
        String[] dirs = null;
        try {
            dirs =
                MVAFileSystemUtility.listFileNames(
                    this.environment.wsSession.fileHandler,
                    EnvironmentLayout.getProjectsBaseLocation(this.environment.registration.getContentPath()),
                    MVAFileFilter.DIRECTORIES_ONLY);
        } catch (IllegalStateException ex) {
            // An IllegalStateException from listing the Projects folder is treated as no folders.
            return new String[0];
        }
        ProjectRegistration[] projects = getProjects(true);
        // Registered names are upper-cased into a set; with registered "Sales" and folders "SALES"
        // and "Demo", only "Demo" is returned.
        Set<String> unique =
            ConversionUtility.getUnique(projects, new Mapper<ProjectRegistration, String>() {
                @Override
                public String map(
                        ProjectRegistration input)
                {
                    return input.getName().toUpperCase();
                }

            }, null, false);
        // A TreeSet both removes duplicates and sorts the result.
        TreeSet<String> keep = new TreeSet<String>();
        for (String dir : dirs) {
            if (!unique.contains(dir.toUpperCase())) {
                keep.add(dir);
            }
        }
        return keep.toArray(new String[0]);
    }

    @Override
    public void purgeUnregisteredContent()
        throws TSXSessionException, TSXAuthorizationException
    {
        // Deletes the folder of every unregistered project under the environment lock; a failing
        // project is logged and the rest are still removed.
        assertEnvironment(true);
        TSXAuthorizationException.checkCapabilities(
            this.bridge.getUser(),
            new ProductCapability[]{ProductCapability.ADMINISTER_PRODUCT});
        HierarchalLock l =
            this.lockHandler.lockEnvironment(this.environment.registration.getName(), true);
        try {
            for (String project : getUnregisteredProjects()) {
                try {
                    MVAFileSystemUtility.deleteDirectoryTree(
                        this.environment.wsSession.fileHandler,
                        EnvironmentLayout.getDefaultProjectLocation(
                            this.environment.registration.getContentPath(),
                            project));
                } catch (Exception e) { // continue purging other
                    logger.warn("Failed to delete unregistered project: " + project, e);
                }
            }
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    /**
     * @param useCport
     *            null indicates default, TRUE indicates archiving data and catalogs, and FALSE indicates archiving files as-is
     * @param workPath
     *            CPORT work path, or null for the default
     */
    private ArchiveHelper newArchiveHelper(
            Boolean useCport,
            String workPath)
    {
        // Every helper uses the open environment's code handler and file handler, so an
        // environment must be set before one is built.
        ArchiveHelper helper = new ArchiveHelper();
        helper.setCodeSubmissionDelegate(this.environment.wsSession.codeHandler);
        helper.setMVAFileSystemDelegate(this.environment.wsSession.fileHandler);

        helper.setArchiveFileExtension(ARCHIVE_FILE_EXTENSION);

        ConfigurableOptions opts = this.bridge.getOptions();
        helper.setManifestEntryName(ARCHIVE_MANIFEST_ENTRY);
        // Compression, CPORT options and extension sets come from the bridge's configurable
        // options.
        helper.setCompressionLevel(opts.archiveCompressionLevel);
        helper.setCportOptions(opts.archiveCportOptions);
        if (workPath != null) {
            helper.setCportWorkPath(workPath);
        }

        // use CPORT of data and catalogs if specified, otherwise all files as-is
        if (useCport != null) {
            // TRUE sends data and catalog files through CPORT and leaves out excluded extensions,
            // FALSE stores every file as is, and null keeps the helper's own default classifier.
            helper.setFileClassifier(useCport
                    ? new ExtensionSetClassifier(opts.archiveCportDataExtensions,
                                                 opts.archiveCportCatalogExtensions,
                                                 opts.archiveExcludeExtensions)
                    : ArchiveHelper.GENERIC_STORING_CLASSIFIER);
        }
        return helper;
    }

    @Override
    public ArchiveDescription getProjectArchive(
            String filepath,
            boolean localPath,
            boolean loadManifest)
        throws TSXSessionException
    {
        // A local path skips the environment check, but the helper built next still reads the
        // environment's handlers.
        if (!localPath) {
            assertEnvironment(true);
        }
        // The archive extension is appended unless already present, compared ignoring case:
        // "backup" becomes "backup.tsa", while "BACKUP.TSA" is kept.
        if (!ConversionUtility.endsWithIgnoreCase(filepath, "." + ARCHIVE_FILE_EXTENSION)) {
            filepath += ("." + ARCHIVE_FILE_EXTENSION);
        }
        ArchiveHelper helper = newArchiveHelper(null, null);
        return helper.listArchive(filepath, localPath, loadManifest);
    }

    @Override
    public ArchiveDescription[] getProjectArchives(
            String dirpath,
            boolean localPath,
            boolean loadManifest)
        throws TSXSessionException
    {
        if (!localPath) {
            assertEnvironment(true);
        }
        // Lists the archives in a folder on the server or locally depending on localPath,
        // optionally loading each manifest.
        ArchiveHelper helper = newArchiveHelper(null, null);
        return helper.listArchives(dirpath, localPath, loadManifest);
    }

    @Override
    public void deleteProjectArchive(
            String archivePath,
            String archiveName,
            boolean localArchive)
        throws TSXSessionException
    {
        // The archive name gets the extension the same way as getProjectArchive before being
        // joined to the folder path.
        if (!ConversionUtility.endsWithIgnoreCase(archiveName, "." + ARCHIVE_FILE_EXTENSION)) {
            archiveName += ("." + ARCHIVE_FILE_EXTENSION);

        }
        String fullpath = PathUtility.extendPath(archivePath, archiveName, null, false);
        // A local archive is deleted with java.io.File if present and needs no environment; a
        // server archive is deleted through the workspace file handler.
        if (localArchive) {
            File f = new File(fullpath);
            if (f.exists()) {
                f.delete();
            }
        } else {
            assertEnvironment(true);
            this.environment.wsSession.fileHandler.delete(fullpath);
        }
    }

    /**
     * Rewrites the project code files so that they refer to the project's current location.
     * 
     * @param projectName
     *            project name to be reviewed for reference mismatch
     */
    private void updateInternalReferences(
            String projectName)
        throws TSXSessionException
    {
        // Both readers and writers are declared outside the try so the finally block can close
        // whichever are still open after a failure.
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            // The new path is the default project location for the name, which rename, copy and
            // import have just filled.
            String path =
                EnvironmentLayout.getDefaultProjectLocation(
                    this.environment.registration.getContentPath(),
                    projectName);
            String codePath = PathUtility.extendPath(path, "code.sas", null, false);
            String codePathTmp = codePath + ".tmp";

            reader =
                new BufferedReader(
                    new InputStreamReader(this.environment.wsSession.getInputStream(codePath),
                                          "utf-8"));
            writer =
                new BufferedWriter(
                    new OutputStreamWriter(this.environment.wsSession.getOutputStream(codePathTmp),
                                           "utf-8"));

            String line;
            boolean found = false;
            while ((line = reader.readLine()) != null) {
                // Only the first line starting with "%include " is rewritten, to include
                // project_init.sas from the current folder; later include lines are copied
                // unchanged.
                if (!found && line.startsWith("%include ")) { // replaces reference to harcoded location
                    found = true;
                    line =
                        "%include '"
                                + PathUtility.extendPath(path,
                                                         "project_init.sas",
                                                         null,
                                                         false)
                                + "';";
                }
                // Each line is written with a newline, so the rewritten file uses newline endings
                // whatever the original used.
                writer.write(line);
                writer.write('\n');
            }
            // Streams are closed before the original file is deleted and the temporary file
            // renamed over it.
            reader.close();
            writer.close();

            // Delete then rename replaces code.sas with the rewritten copy; a failure between the
            // two steps leaves only the .tmp file.
            this.environment.wsSession.fileHandler.delete(codePath);
            this.environment.wsSession.fileHandler.rename(codePathTmp, codePath);

            // update project_init.sas custom references
            codePath = PathUtility.extendPath(path, "project_init.sas", null, false);
            codePathTmp = codePath + ".tmp";

            reader =
                new BufferedReader(
                    new InputStreamReader(this.environment.wsSession.getInputStream(codePath),
                                          "utf-8"));
            writer =
                new BufferedWriter(
                    new OutputStreamWriter(this.environment.wsSession.getOutputStream(codePathTmp),
                                           "utf-8"));
            while ((line = reader.readLine()) != null) {
                // Every line starting with the TSS_PROJECTDIR assignment is rewritten to the
                // current folder path, unlike the code.sas pass, which stops at the first include.
                if (line.startsWith("%let TSS_PROJECTDIR=")) { // replaces reference to harcoded location
                    line = "%let TSS_PROJECTDIR=" + path + ";";
                }
                writer.write(line);
                writer.write('\n');
            }
            reader.close();
            writer.close();

            this.environment.wsSession.fileHandler.delete(codePath);
            this.environment.wsSession.fileHandler.rename(codePathTmp, codePath);
        } catch (Exception ex) {
            throw new TSXSessionException("Failed to update internal references in project: "
                                                  + projectName,
                                          ex);
        } finally {
            // Closing again in finally covers early failures; closing an already closed
            // BufferedReader or BufferedWriter has no effect.
            closeQuietly(reader);
            closeQuietly(writer);
        }
    }

    /**
     * Closes a stream and logs any failure instead of throwing, so cleanup cannot hide the
     * exception that caused it.
     */
    private static void closeQuietly(
            Closeable c)
    {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                logger.warn("Stream did not close properly", e);
            }
        }
    }

    /**
     * @param projectName
     *            project name to be updated in the registry
     * @param exists
     *            true to update an existing registration, false to create a new one
     * @throws TSXSessionException
     *             for all error conditions
     */
    private void updateProjectRegistration(
            String projectName,
            boolean exists)
        throws TSXSessionException
    {
        // Reads the project's own project.xml and writes its values to the registry, as an update
        // when exists is true and as a new entry otherwise.
        String path =
            EnvironmentLayout.getDefaultProjectLocation(
                this.environment.registration.getContentPath(),
                projectName);
        TSXProjectImplPersistenceBean bean = loadProjectBean(path); // assumes bean is full metadata
                                                                    // of project
        if (exists) {
            // Update passes the current user's identity token first, then the project values from
            // the bean, including creator and owner as stored in the file.
            this.environment.projectRegistry.update(
                this.bridge.getUser().identityToken,
                projectName,
                bean.getDescription(),
                bean.getOrigLibname(),
                bean.getOrigMemname(),
                bean.isPublicAccess(),
                bean.getCreator(),
                bean.getOwner(),
                bean.getVersion());
        } else {
            // Creation uses the same values; registerProject, copyProject and importProject call
            // this branch.
            this.environment.projectRegistry.create(
                this.bridge.getUser().identityToken,
                projectName,
                bean.getDescription(),
                bean.getOrigLibname(),
                bean.getOrigMemname(),
                bean.isPublicAccess(),
                bean.getCreator(),
                bean.getOwner(),
                bean.getVersion());
        }
    }

    /**
     * Maps an archive entry name to a location inside the given extraction folder.
     */
    private static String resolveArchiveEntry(
            String base,
            String entry)
    {
        // Splits the entry on forward or back slashes and rejects any ".." segment; for example
        // "code/a.sas" maps into the folder, while "a/../../b" throws IllegalArgumentException.
        if (entry != null) {
            for (String segment : entry.split("[/\\\\]")) {
                if ("..".equals(segment)) {
                    throw new IllegalArgumentException("Archive entry lies outside the extraction folder: "
                                                       + entry);
                }
            }
        }
        // A null entry skips the segment check and is passed to extendPath as is.
        return PathUtility.extendPath(base, entry, null, false);
    }

    /**
     * Extracts the given archive as a new tss project of the given name and registers it.
     */
    @Override
    public void importProject(
            String projectName,
            String archivePath,
            boolean localArchive)
        throws TSXSessionException
    {
        // Imports into a name that has no registration found with the flag true.
        assertEnvironment(true);

        // make sure no registered project exists with that name
        ProjectRegistration pd = getProject(projectName, true);
        if (pd != null) { throw new TSXSessionException("Project name is already in use: "
                                                        + projectName,
                                                        41,
                                                        new String[]{projectName}); }

        // The archive path gets the extension appended when missing, compared ignoring case.
        if (!ConversionUtility.endsWithIgnoreCase(archivePath, "." + ARCHIVE_FILE_EXTENSION)) {
            archivePath += ("." + ARCHIVE_FILE_EXTENSION);
        }
        HierarchalLock l = this.lockHandler.lockProject(projectName);
        try {
            // The target is the default project location for the new name, created if missing and
            // emptied before extraction.
            String extractPath =
                EnvironmentLayout.getDefaultProjectLocation(
                    this.environment.registration.getContentPath(),
                    projectName);

            // since porting will bypass file system, must ensure a clean location is given
            this.environment.wsSession.fileHandler.mkdirs(extractPath);
            // The folder must be empty first because the existing comment notes that porting
            // bypasses the file system.
            MVAFileSystemUtility.deleteDirectoryContents(
                this.environment.wsSession.fileHandler,
                extractPath);

            // The extraction folder doubles as the CPORT work path, and the default classifier is
            // kept.
            ArchiveHelper helper = newArchiveHelper(null, extractPath);
            // Every archive entry is mapped through resolveArchiveEntry, so an entry with a ".."
            // segment aborts the import.
            helper.extractArchive(new Mapper<String, String>() {
                @Override
                public String map(
                        String input)
                {
                    return resolveArchiveEntry(extractPath, input);
                }
            },
                                  (localArchive ? new FileInputStream(archivePath)
                                          : this.environment.wsSession.fileHandler.openInputStream(archivePath,
                                                                                                   MVAFileResourceType.FILESYSTEM)),
                                  EXTRACT_ARCHIVE_LISTENER);
            // Skeleton creation after extraction adds standard project parts the archive may lack.
            ProjectLayout.createSkeleton(this.environment.wsSession, extractPath);
            // Code files are rewritten to the new folder, then the registry entry is created from
            // the extracted project.xml.
            updateInternalReferences(projectName);
            updateProjectRegistration(projectName, false);
        } catch (Exception ex) {
            // Every failure under the lock, including a rejected entry path, is reported with the
            // same archive access message.
            throw new TSXSessionException("Unable to access archive file path", ex);
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    @Override
    public void exportProject(
            String projectName,
            String description,
            String archivePath,
            String archiveName,
            boolean makePortable,
            boolean localArchive)
        throws TSXSessionException
    {
        // A null description becomes "" so the manifest property is always set.
        assertEnvironment(true);
        if (description == null) {
            description = "";
        }
        ProjectRegistration pd = getProject(projectName, false);
        if (pd == null) { throw new TSXSessionException("Project does not exist or is not visible to user: "
                                                        + projectName); }
        // Export requires the project's archive permission; refusal throws IllegalStateException
        // before the name is extended or a lock taken.
        if (!new ProjectAccessHelper(this.bridge.getUser(), pd).canArchive()) { throw new IllegalStateException("Project access settings prevent this action by the current user."); }
        // The archive name gets the extension appended when missing, compared ignoring case.
        if (!ConversionUtility.endsWithIgnoreCase(archiveName, "." + ARCHIVE_FILE_EXTENSION)) {
            archiveName += ("." + ARCHIVE_FILE_EXTENSION);
        }
        HierarchalLock l = this.lockHandler.lockProject(pd.getName());

        try {
            // generate archive metadata
            Properties manifestData = new Properties();
            // The manifest records the creator and release, project name, path and version,
            // environment name and path, description and archive format version.
            manifestData.setProperty(ArchiveManifestProperty.CREATOR_NAME.key,
                                     "SAS Time Series Studio Mid Tier");
            manifestData.setProperty(ArchiveManifestProperty.CREATOR_VERSION.key,
                                     Version.getReleaseVersion());
            manifestData.setProperty(ArchiveManifestProperty.PROJECT_NAME.key, pd.getName());
            manifestData.setProperty(ArchiveManifestProperty.PROJECT_PATH.key, pd.getContentPath());
            manifestData.setProperty(ArchiveManifestProperty.PROJECT_VERSION.key, pd.getVersion());
            manifestData.setProperty(ArchiveManifestProperty.ENVIRONMENT_NAME.key,
                                     this.environment.registration.getName());
            manifestData.setProperty(ArchiveManifestProperty.ENVIRONMENT_PATH.key,
                                     this.environment.registration.getContentPath());
            manifestData.setProperty(ArchiveManifestProperty.ARCHIVE_DESCRIPTION.key, description);
            manifestData.setProperty(ArchiveManifestProperty.ARCHIVE_VERSION.key,
                                     ARCHIVE_CURRENT_VERSION);

            // makePortable selects CPORT for data and catalogs; the project folder itself serves
            // as the CPORT work path.
            ArchiveHelper helper = newArchiveHelper(makePortable, pd.getContentPath());
            // The single source maps the project folder to the archive root "", so entries are
            // stored relative to the project folder.
            helper.createArchive(Collections.singletonMap(pd.getContentPath(), ""),
                                 manifestData,
                                 (localArchive)
                                         ? new FileOutputStream(new File(archivePath, archiveName))
                                         : this.environment.wsSession.fileHandler.openOutputStream(PathUtility.extendPath(archivePath,
                                                                                                                          archiveName,
                                                                                                                          null,
                                                                                                                          false),
                                                                                                   MVAFileResourceType.FILESYSTEM,
                                                                                                   false),
                                 CREATE_ARCHIVE_LISTENER);
        } catch (FileNotFoundException ex) {
            // Only a missing local or server file path is rewrapped; other failures pass through
            // and the lock is still released.
            throw new TSXSessionException("Unable to access archive file path", ex);
        } finally {
            this.lockHandler.releaseLock(l);
        }
    }

    public void addProjectStatusChangeListener(
            final ChangeListener listener)
    {
        // Wraps the listener in an Observer that casts each posted argument to ChangeEvent;
        // postProjectStatus is the only poster shown.
        this.projectStatus.addObserver(new Observer() {

            @Override
            public void update(
                    Observable o,
                    Object arg)
            {
                listener.stateChanged((ChangeEvent) arg);
            }

        });
    }

    public void postProjectStatus(
            ProjectStatus status)
    {
        // The ProjectStatus becomes the source of the ChangeEvent, so listeners read it back from
        // getSource.
        this.projectStatus.notifyObservers(new ChangeEvent(status));
    }

    /**
     * Adds a listener that receives SAS log content
     * 
     * @param listener
     * 
     * @throws TSXSessionException
     */
    @Override
    public void addSASLogListener(
            SASLogListener listener)
        throws TSXSessionException
    {
        // Log listeners are registered on the current workspace connection; after a switch to a
        // new connection, listeners added before it are not on the new one.
        getWsSession().addLogListener(listener);
    }

    /**
     * Removes a SAS log listener
     * 
     * @param listener
     * 
     * @throws TSXSessionException
     */
    @Override
    public void removeSASLogListener(
            SASLogListener listener)
        throws TSXSessionException
    {
        // Removes the listener from the current workspace connection.
        getWsSession().removeLogListener(listener);
    }

    @Override
    public boolean usingDesktopMode()
    {
        // Desktop mode is decided by the bridge type passed to the constructor and cannot change
        // afterwards.
        return (this.bridge instanceof DesktopSessionBridge);
    }

	@Override
	public String getWorkingEnvironmentWorkPath() 
	{
		// Work folder location under the environment's content path, or null when no environment
		// is open.
		return this.environment == null ? null :EnvironmentLayout.getWorkBaseLocation(environment.registration.getContentPath());
		
	}
	
	public boolean defineLibrary(String libname)
	throws TSXSessionException
	{
		assertEnvironment(true);
		// Assigns the library in the working environment's SAS session on demand and returns the
		// library manager's result.
		return this.environment.libraryManager.defineLibrary(libname);
	}

}
