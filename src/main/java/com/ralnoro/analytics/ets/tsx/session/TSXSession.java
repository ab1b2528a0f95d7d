package com.ralnoro.analytics.ets.tsx.session;

import com.ralnoro.analytics.ets.tsx.LoginChallengeHandler;
import com.ralnoro.analytics.ets.tsx.code.log.SASLogListener;
import com.ralnoro.analytics.ets.tsx.exception.TSXAuthorizationException;
import com.ralnoro.analytics.ets.tsx.midtier.transport.AccessPermission;
import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LibraryDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProjectRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.UserContext;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectExistsException;
import com.ralnoro.analytics.ets.tsx.varspec.TableMetadata;
import com.ralnoro.analytics.ets.tsx.varspec.VariableMetadata;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.timeseries.workspace.archive.ArchiveDescription;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import javax.swing.event.ChangeListener;

/**
 * A {@code TSXSession} object represent a session on a SAS(R) Time Series
 * Middle-Tier server logically connected to the {@code TSXSessionManager} that
 * created this {@code TSXSession} object. Each time
 * {@link TSXSessionManager#createSession(java.lang.String, java.lang.String)
 * TSXSessionManager.createSession()} is called, this creates an independent
 * {@code TSXSession} object.
 * <p>
 * It is important to understand that a {@code Session} is a concept belonging
 * to the TSX API and does not correspond to any kind of resources on the SAS
 * Time Series Middle-Tier server. By extension, when calling
 * {@link TSXSession#close()} the TSX API cleans up all TSX resources created by
 * the {@code TSXSession} object (such as listeners for instance) but cannot
 * make any assumptions regarding SAS Time Series Middle-Tier specific resources
 * (such as open log files or connections to an object server).
 * </p>
 * <p>
 * This object provides utility methods to manipulate project instances.
 * Projects represent a set of SAS Time Series Middle-Tier server related
 * resources represented by a folder structure on the server's filesystem.
 * Projects typically hold various artifacts such as a data dictionary or
 * various codes allowing unattended execution of SAS Time Series Middle-Tier
 * server workspaces. Projects also hold registry entries indicating which
 * resources are registered under this project.
 * </p>
 * <p>
 * <h3>Event notification</h3>
 * You can receive notification to various event occuring on the server.
 * Notification is performed through events fired by {@code TSXSession}
 * calling specific {@code javax.swing.event.ChangeListener} objects.
 *
 * <div class="ulist">
 * <ul>
 * <li><h4>Project status event notification</h4> When changing the active
 * project from isClosed to open state or reciprocally, a notification is
 * triggered by the {@code TSXSession} thru a {@link #addProjectStatusChangeListener(javax.swing.event.ChangeListener)
 * ChangeListeners}.</li>
 * <li><h4>SAS log event notification</h4>When {@link #addSASLogListener(com.ralnoro.analytics.ets.tsx.code.log.SASLogListener)
 * SASLogListeners} are installed on the TSXManager, every time any code that
 * emitted log lines is executed in the session's workspace server, the SAS logs
 * are parsed and LogEvents are dispatched to registered
 * {@link LogListener}s.</li>
 * </ul>
 * </div>
 * </p>
 * <h3>Connectivity</h3>
 * <p>
 * A {@code TSXSession} object can be connected to at most one server. To be
 * considered as connected to a SAS Time Series Middle-Tier server, a
 * {@code TSXSession} object holds the 4 following connections
 * <ol>
 *
 * <li><h4>One connection the SAS Time Series Middle-Tier server</h4> This base
 * connection provides a context for doing the following:</li>
 * <ul>
 * <li>Security checks</li>
 * <li>Registry read/write operations</li>
 * <li>Archive import/export operations</li>
 * <li>Access to the server's underlying ObjectServer</li>
 * <li>Access to a pool of workspace servers</li>
 * </ul>
 * <li><h4>One connection to a dedicated workspace server (the UI connection)</h4></li>
 * <li><h4>A second connection to any of the workspace servers contained in the
 * pool</h4></li>
 * <li><h4>One connection to a SQL server</h4></li>
 * </ol>
 * <p>
 * The purpose of these multiple connections is two-fold:
 * <ul>
 * <li>First, this avoids creating unusable instances of {@code TSXSession}.
 * <li>Second, it spares a lot of lookups on the TSX metadata server by caching
 * some of these connections (the SAS Time Series Middle-Tier server connection
 * in particular)</li>
 * </ul>
 * </p>
 * <h3>Notes on client connections</h3>
 * <p>
 * Transparently to the user, the backing storage working like a distributed
 * filesystem across all available SAS Time Series Middle-Tier servers in each
 * environment.
 * </p>
 */
public interface TSXSession {

    /**
     * Sets the server pooling flag, which specifies whether BackgroundWorkspace
     * servers will be used in the project for running code in the background.
     * Use this method to globally enable or disable the use of servers in the
     * pool. A project's setting will be ignored if server pooling is globally
     * disabled.
     *
     * @param serverPoolingEnabled the enabled flag to set editor wide
     * @throws TSXSessionException Thrown if the operation fails for any other
     *                             reason other than authorization
     */
    public abstract void setPooledServersEnabled(boolean serverPoolingEnabled)
            throws TSXSessionException;

    /**
     * Retrieves the global server pooling flag
     *
     * @return the enabled flag of the global setting
     */
    public abstract boolean getPooledServersEnabled();

    /**
     * Creates a new project and opens it if specified
     * <p>
     * Projects represent a set of SAS Time Series Middle-Tier Middle-Tier server
     * related resources represented by a folder structure on the server's
     * filesystem. Projects typically hold various artifacts such as a data
     * dictionary or various codes allowing unattended execution of SAS Time
     * Series Middle-Tier server workspaces. Projects also hold registry entries
     * indicating which resources are registered under this project.
     * </p>
     * <p>
     * Create a new, empty project under this base path. If a Project properties
     * file exists, but there are no project subfolders, rebuild the project.
     *
     * @param projectName    the project name
     * @param projectPath    the project path to create. A list of relative
     *                       paths can be specified to create all intermediate
     *                       paths in the same command.
     * @param projectDesc    the project description
     * @param codeDescriptor the code descriptor passed to SAS Time Series
     *                       Middle-Tier server API. It typically holds the
     *                       location of the startup script executed at each
     *                       project open operation and the location of the
     *                       shutdown script executed at each project close
     *                       operation.
     * @param recreate       a boolean indicating if the project has to be
     *                       recreated in case an existing project locates at
     *                       the same location
     * @param activate       a boolean indicating whether to open the created
     *                       project automatically
     * @return the TSXProject promise.
     * @throws TSXProjectExistsException      Thrown if the project to create
     *                                        already exists.
     * @throws TSXAuthorizationException      Thrown if the current user is not
     *                                        authorized to access the resources
     *                                        being operated on
     * @throws TSXSessionException Thrown if an error occurs while executing a
     *                                        SAS Time Series Middle-Tier center s
     */
    public abstract TSXProject createProject(String projectName, String projectPath,
                                             String projectDesc, String codeDescriptor, boolean recreate, boolean activate)
            throws TSXProjectExistsException, TSXAuthorizationException,
            TSXSessionException;

    /**
     * Opens the specified project, making it the active project for this TSX
     * session
     * <p>
     * In the target TSX code (SAS Time Series Studio), only one project is
     * opened for editing at a time.
     * </p>
     * <p>
     * Therefore, only one TSX project can exist within a session.
     * </p>
     *
     * @param projectName the name of the project to open
     * @return the actual instance of the {@code TSXProject} being opened
     * @throws TSXProjectNotFoundException    thrown if the project doesn't
     *                                        exist
     * @throws TSXAuthorizationException      thrown if the current user is not
     *                                        authoried to perform the
     *                                        underlying server operation
     * @throws TSXServerErrorException        thrown if an error occurs while
     *                                        executing a SAS Time Series
     *                                        Middle-Tier center
     * @throws TSXSessionException            thrown if some other session
     *                                        related problem occures
     * @throws TSXProjectLockedByOtherUserException thrown if some other user
     *                                              currently has the project
     *                                              opened
     */
    public abstract TSXProject openProject(String projectName)
            throws TSXSessionException;

    /**
     * Closes the currently opened project
     * <p>
     * Use this method to close whichever project is actually opened. Nothing
     * happens if all projects are closed.
     * </p>
     *
     * @throws TSXProjectLockedByOtherUserException thrown if some other user
     *                                              currently has the project
     *                                              opened
     * @throws TSXAuthorizationException            thrown if the current user
     *                                              is not authorized to access
     *                                              the resources being operated
     *                                              on
     * @throws TSXServerErrorException              thrown if an error occurs
     *                                              while executing a SAS Time
     *                                              Series Middle-Tier center
     * @throws TSXSessionException                  thrown if an error occurs
     *                                              while executing a SAS Time
     *                                              Series Middle-Tier center
     */
    public abstract void closeCurrentProject() throws TSXSessionException;

    /**
     * Permanently delete the specified project
     *
     * @param projectToDeleteName the name of the project to delete
     * @throws TSXAuthorizationException            thrown if the current user
     *                                              is not authoried to perform
     *                                              the underlying server
     *                                              operation
     * @throws TSXServerErrorException              thrown if an error occurs
     *                                              while executing a SAS Time
     *                                              Series Middle-Tier center
     * @throws TSXSessionException                  thrown if some other
     *                                              session-related problem
     *                                              occurs
     * @throws TSXProjectLockedByOtherUserException thrown if some other user
     *                                              currently has the project
     *                                              opened
     */
    public abstract void deleteProject(String projectToDeleteName)
            throws TSXSessionException;

    /**
     * Return the set of {@link HierarchalLock}s currently held on the
     * environment's metadata object server
     * <p>
     * The locks returned depend on whether TSX runs in asynchronous or
     * synchronous notification mode. For synchronous notification, the retured
     * set contains a lock on the {@code SAS_TSXProject-xxxxxxxx-xxx-xxxx} folder
     * usually associated to an active live project.
     *
     * Calling
     * {@link MUtilities#findByURL(com.ralnoro.services.meta.repository.om.mdc.MContext, java.lang.String, com.ralnoro.services.meta.repository.om.mdc.MRepository, java.util.List)
     * MUtilities.findByURL()} on a name retrieved from the locks throws an
     * "Invalid operation" exception.
     *
     * Even if this exception is thrown, you can safely ignore it. There is a
     * commonly accepted convention that consists in associating a valid and
     * unique name to asynchronous notification locks prefixed by an '*'; usually
     * "[ACTIVE]"</p>
     * <p>
     * <pre>{@code
     * Set<HierarchalLock> locks = session.getEnvironmentLocks(true);
     * Iterator<HierarchalLock> iter = locks.iterator();
     * // Loop on the returned list of locks
     * while (iter.hasNext()) {
     *     HierarchalLock lock = iter.next();
     *     if (lock.getName().charAt(0) == '*') {
     *         // Asynchronous notification locks could be prefixed by '*'
     *         // Remove the leading '*'
     *         String lockName = lock.getName().substring(1);
     *         // Create a valid dummy URI using prefix. The prefix is
     *         // an xhtml page. TSXProject.PROJECT_DEFAULT_PAGE
     *         String uri = dictionaryFolder.toUri() + "/" + lockName + "/active.xsl";
     *         try { // Try to get folder from repository
     *             Folder folder = MUtilities.findByURI(context, uri, SOMRepositoryMgr.getSharedRepository(), new ArrayList<Category>());
     *         } // catch Exception on repository inter actions
     *         catch (RepositoryException repEx) {
     *             // Unable to get the default page of the folder
     *         }
     *     } else {
     *         // A synchronous notification lock can be safely used as an URI.
     *         // No onlock actions needed here
     *     }
     * }
     * }
     * </pre>
     * </p>
     * <p>
     * This method retrieves locks from the default shared repository.
     * </p>
     *
     * @param smdEnvironment - flag to retrieve from the environment's shared
     *                       repository or just the private repository
     * @return a set of {@link HierarchalLock}
     * @throws TSXSessionException Thrown if an error occurs while executing a
     *                                        SAS Time Series Middle-Tier center
     */
    public abstract Set<HierarchalLock> getEnvironmentLocks(boolean smdEnvironment) throws TSXSessionException;

    /**
     * Return a connection ready to use for accessing the SQL Server
     *
     * @param bgi boolean options that specifies if the returned connection
     *            interact with the SQL server through a background workspace
     *            server, or a dedicated one; {@code true} for using a
     *            background server; {@code false} for using dedicated one
     * @return the SQL SQConnection
     * @throws TSXSessionException Thrown if an error occurs while executing a
     *                                        SAS Time Series Middle-Tier center
     */
    public abstract Connection getSQLConnection(boolean bgi)
            throws TSXSessionException;

    /**
     * Returns a connection ready to use for accesing the SQL Server. This method
     * defaults to the background workspace server.
     *
     * @return the SQL SQConnection
     * @throws TSXSessionException Thrown if an error occurs while executing a
     *                                        SAS Time Series Middle-Tier center
     */
    public abstract Connection getSQLConnection() throws TSXSessionException;

    /**
     * Executes a given SQL query on the SQL server
     *
     * @param sql  the SQL query to run
     * @param bgws {@code true} for using a background server; {@code false} for
     *             using dedicated one.
     * @return a {@link ResultSet}
     * @throws TSXSessionException Thrown if an error occurs while executing a
     *                                        SAS Time Series Middle-Tier center
     */
    public abstract ResultSet executeSQLQuery(String sql, boolean bgws)
            throws TSXSessionException;

    /**
     * Get the current opened project.
     *
     * @return the {@link TSXProject} instance or {@code null} if no project is
     * opened
     * @throws TSXSessionException Thrown if an error occurs while executing a
     *                                        SAS Time Series Middle-Tier center
     */
    public abstract TSXProject getCurrentProject() throws TSXSessionException;

    /**
     * Make a project current and opens it.
     *
     * @param theProject the current project instance, or {@code null} to set none.
     * @throws TSXSessionException Thrown if an error occurs while executing a
     *                                        SAS Time Series Middle-Tier center
     */
    public abstract void setCurrentProject(TSXProject theProject)
            throws TSXSessionException;

    /**
     * Return accessible library names
     *
     * @param accessLevel the access level required
     * @return the list of libaray names
     * @throws TSXSessionException Thrown if an error occurs while executing a
     *                                        SAS Time Series Middle-Tier center
     */
    public abstract String[] getLibNames(AccessPermission accessLevel)
            throws TSXSessionException;

    /**
     * Return the current libs members (optional name-based selection).
     *
     * @param libName     the lib name
     * @param libraryType the requested lib type description. Supported types are
     *                    {@link AccessPermission}
     * @return the current libs members
     * @throws TSXSessionException Thrown if an error occurs while executing a
     *                                        SAS Time Series Middle-Tier center
     */
    public abstract String[] getMembers(String libName,
                                        AccessPermission libraryType) throws TSXSessionException;

    /**
     * Get metadata about the specified table
     *
     * @param libName   the lib name
     * @param tableName the table name
     * @return the table metadata
     * @throws TSXSessionException    Thrown if an error occurs while executing
     *                                a SAS Time Series Middle-Tier center
     * @throws TSXAuthorizationException Thrown if an error occurs while
     *                                accessing the remote table
     */
    public abstract TableMetadata getTableMetadata(String libName, String tableName)
            throws TSXSessionException, TSXAuthorizationException;

    /**
     * Get metadata about the variables in a table.
     *
     * @param libName   the lib name
     * @param tableName the table name
     * @return the variables metadata
     * @throws TSXSessionException    Thrown if an error occurs while executing
     *                                a SAS Time Series Middle-Tier center
     * @throws TSXAuthorizationException Thrown if an error occurs while
     *                                accessing the remote table
     */
    public abstract VariableMetadata[] getVariableMetadata(String libName,
                                                           String tableName) throws TSXSessionException,
            TSXAuthorizationException;

    /**
     * Get the SAS Log output.
     *
     * @return the output lines
     * @throws TSXSessionException Thrown if an error occurs while executing a
     *                                        SAS Time Series Middle-Tier center
     */
    public abstract OutputLineHolder getSASLog() throws TSXSessionException;

    /**
     * Close the SAS Session handle to shutdown the SAS middle-tier session with
     * which this object is associated.
     *
     * @throws TSXSessionException Thrown if an error occurs while executing a
     *                                        SAS Time Series Middle-Tier center
     */
    public abstract void close() throws TSXSessionException;

    /**
     * Adds a ChangeListener to the TSX session. Intended to be used with a
     * TSXProject isClosed state change event. The stateChanged() method of every
     * listeners will be called upon a TSXProject isClosed state change on all
     * instances of TSXProject within the TSX session.
     *
     * @param listener The listener to add.
     */
    public abstract void addProjectStatusChangeListener(
            ChangeListener listener);

    /**
     * Adds a SASLogListener to the TSX session. Every time some code is executed
     * in the TSXworkspace server of this TSX session, LogEvents are created from
     * SAS logs. These LogEvents are then sent to the registered SASLogListeners
     * internally, SASLogListeners are called through the visit method, which
     * received the <em>path</em> of the current object and the log line(s).
     *
     * @param listener The listener to add to the list of listeners.
     * @throws TSXSessionException Throws this exception if the listener cannot
     *                                        be added.
     */
    public abstract void addSASLogListener(SASLogListener listener)
            throws TSXSessionException;

    /**
     * Removes the provided SASLogListener from the set of listeners which were
     * added to this TSX session.
     *
     * @param listener The listener to remove.
     * @throws TSXSessionException Throws this exception if the listener cannot be
     *                             removed for some error or if it was never added to
     *                             this session
     */
    public abstract void removeSASLogListener(SASLogListener listener)
            throws TSXSessionException;

    /**
     * Get the user associated with this session.
     *
     * @return the user
     */
    public abstract UserContext getUser();

    /**
     * Get the registered environments.
     *
     * @return the environment registrations
     */
    public abstract EnvironmentRegistration[] getEnvironments(
            boolean includeStub);


    /**
     * Returns the registration record of the current working environment
     *
     * @return the current working environment
     */
    public abstract EnvironmentRegistration getWorkingEnvironment();

    /**
     * Returns the work path where path-based references of the current working
     * environment are resolved.
     * <p>
     * The returned path is local to the current working SAS Time Series
     * Middle-Tier server
     * </p>
     *
     * @return a local path reference
     */
    public abstract String getWorkingEnvironmentWorkPath();

    /**
     * Sets the current working environment
     *
     * @param environmentName - the name of the working environment
     * @throws TSXSessionException Thrown if cannot switch to the named
     *                                        environment. Cannot switch if
     *                                        environment does not exist, the
     *                                        current user does not have
     *                                        sufficient rights on registry
     *                                        modification, or the middle tier
     *                                        center contact failed.
     */
    public abstract void setWorkingEnvironment(String environmentName)
            throws TSXSessionException;

    /**
     * Rename the specified environment
     *
     * @param environmentName    - the name of the environment to rename.
     * @param environmentNewName - the new name of the environment to rename to.
     * @throws TSXSessionException      Thrown if cannot rename the named
     *                                  environment. Cannot rename if the new
     *                                  name already exists, or the middle tier
     *                                  center contact failed.
     * @throws TSXAuthorizationException Thrown if the named environment does not
     *                                  exist, fake Environment or if the
     *                                  current user does not have sufficient
     *                                  rights on registry modification.
     */
    public abstract void renameEnvironment(String environmentName,
                                           String environmentNewName) throws TSXSessionException,
            TSXAuthorizationException;

    /**
     * Register (ie: activate) the specified environment
     *
     * @param environmentName        - the name of the environment to register
     *                               the new library in.
     * @param environmentDisplayName - the display name of the named
     *                               environment.
     * @param audit                  - the audit flag
     * @param simulateOnly           - if true no registration is done but still all
     *                               steps of the procedure are executed except for
     *                               the actual registry write
     * @throws TSXSessionException      Thrown if cannot activate the named
     *                                  environment. Cannot activate if
     *                                  environment does not exists or if the
     *                                  current user does not have sufficient
     *                                  rights on registry modification.
     * @throws TSXAuthorizationException Thrown if Problems with environment
     *                                  configuration to check.
     */
    public abstract void registerEnvironment(String environmentName,
                                             String environmentDisplayName, String audit, String simulateOnly)
            throws TSXSessionException, TSXAuthorizationException;

    /**
     * Unregister (ie: deactivate) the current working environment
     *
     * @throws TSXAuthorizationException Thrown if deregistering the current
     *                                  working environment faild because of
     *                                  either not authorising to do so or a
     *                                  server error.
     */
    public abstract void unregisterEnvironment()
            throws TSXSessionException, TSXAuthorizationException;

    /**
     * Cleanup the orphaned references listed below:
     * <ul>
     * <li>Purge references to projects that do not exist anymore in the env.
     * artifacts folder.</li>
     * <li>Purge references to data packages that do not exist anymore in the
     * env. artifacts folder.</li>
     * <li>Purge references to dependent objects that do not exist anymore in
     * SERVER location.</li>
     * <li>Purge references to notes that do not exist anymore in SERVER
     * location.</li>
     * </ul>
     *
     * @throws TSXAuthorizationException Thrown if purging unused meta-data
     *                                  failed because of either not
     *                                  authorising to do so or a server error.
     * @throws TSXSessionException      Thrown if TSXSessionException is raised.
     */
    public abstract void purgeUnregisteredContent()
            throws TSXSessionException, TSXAuthorizationException;

    /**
     * Get unregistered projects
     *
     * @return unregistered projects
     * @throws TSXSessionException Thrown if TSXSessionException is raised.
     */
    public abstract String[] getUnregisteredProjects()
            throws TSXSessionException;

    /**
     * Delete the current working environment: delete data packages, projects and
     * folders from the repository, physical libraries and associated locations
     *
     * @throws TSXAuthorizationException Thrown if current user does not have
     *                                  sufficient rights on the Environment
     *                                  that must be deleted. If problems occur
     *                                  while deleting the .xse files.
     * @throws TSXSessionException      Thrown if TSXSessionException is raised.
     */
    public abstract void deleteEnvironment() throws TSXSessionException,
            TSXAuthorizationException;

    /**
     * Clean the current working environment: delete data packages, projects and
     * folders from the repository, destroys physical libraries and associated
     * libraries' artifacts
     *
     * @throws TSXAuthorizationException Thrown if current user does not have
     *                                  sufficient rights on the Environment
     *                                  that must be deleted. If problems occur
     *                                  while deleting the .xse files.
     * @throws TSXSessionException      Thrown if TSXSessionException is raised.
     */
    public abstract void cleanEnvironment()
            throws TSXSessionException, TSXAuthorizationException;

    /**
     * Set any property of the current working environment
     *
     * @param environmentProperty      - the property name
     * @param environmentPropertyValue - the property value
     * @throws TSXSessionException      Thrown while any error occurs.
     * @throws TSXAuthorizationException Thrown if current user does not have
     *                                  sufficient rights on the Environment
     *                                  that must be deleted
     */
    public abstract void setEnvironmentProperties(
            String environmentProperty, String environmentPropertyValue)
            throws TSXSessionException, TSXAuthorizationException;

    /**
     * Copy an existing project to a new node on the same working environment
     *
     * @param projectParentPathName - the relative path of the parent folder
     * @param projectName           - the existing project name
     * @throws TSXSessionException Thrown while any error occurs
     */
    public abstract void copyProject(String projectParentPathName,
                                     String projectName) throws TSXSessionException;

    /**
     * Unregister a project (that is: not current) within the current environment
     *
     * @param projectToDeleteName   - the project to unregister
     * @throws TSXAuthorizationException Thrown if current user does not have
     *                                  sufficient rights on the Project that
     *                                  must be deleted. If problems occur
     *                                  while deleting the .xse files
     * @throws TSXSessionException      Thrown while any error occurs
     */
    public abstract void unregisterProject(String projectToDeleteName)
            throws TSXSessionException, TSXAuthorizationException;

    /**
     * Register a project (that is: not current) within the current environment
     *
     * @param tsxProjectToRegisterName - the project to register
     * @throws TSXAuthorizationException Thrown if current user does not have
     *                                  sufficient rights on the Project that
     *                                  must be deleted. If problems occur
     *                                  while deleting the .xse files
     * @throws TSXSessionException      Thrown while any error occurs
     */
    public abstract void registerProject(String tsxProjectToRegisterName)
            throws TSXSessionException, TSXAuthorizationException;


    /**
     * Register all non registered projects located inside the relative (within
     * current environment) folder's path
     *
     * @param stopOnFailure - stop on failure
     * @throws TSXSessionException      Thrown while any error occurs
     * @throws TSXAuthorizationException Thrown in case of multiple TSX Exceptions
     */
    public abstract Map<String, Exception> registerAllProjects(
            boolean stopOnFailure) throws TSXSessionException,
            TSXAuthorizationException;

    /**
     * Rename the specified project
     *
     * @param projectToRenameOldName - the name of the project to rename.
     * @param projectNewName         - the new name of the project to rename to.
     * @throws TSXSessionException Thrown if cannot rename the named project.
     *                             Cannot rename if the new name already exists, or the middle
     *                             tier center contact failed.
     */
    public abstract void renameProject(String projectToRenameOldName,
                                       String projectNewName) throws TSXSessionException;

    /**
     * Update the configurable metadata of the specified project
     *
     * @param libName - the name of the library to modify
     * @param libPath      - the new path of the library
     * @param libDescription - the new description of the library
     * @param libEnabled     - the new enabled status of the library
     * @throws TSXAuthorizationException Thrown if the current user does not have
     *                                  sufficient rights on the Configurable
     *                                  Library.
     * @throws TSXSessionException      Thrown if cannot handle the current
     *                                  code.
     */
    public abstract void updateConfigurableProjectMetadata(
            String libName, String libPath, String libDescription,
            Boolean libEnabled) throws TSXSessionException, TSXAuthorizationException;

    /**
     * Get libraries associated with the current environment
     *
     * @return the list of libraries
     * @throws TSXSessionException Thrown while any error occurs
     */
    public abstract Collection<LibraryDescription> getLibraries()
            throws TSXSessionException;

    /**
     * Get host servers for active environment. Servers are the one defined by
     * various {@link UserWorkspaceServer}. Only active servers are included.
     *
     * @return A list of fully resolved servers names
     * @throws TSXSessionException Thrown while any error occurs
     */
    public abstract String[] getHostServers()
            throws TSXSessionException;

    /**
     * Gets the Set of Eagerly loaded library names
     *
     * @return a Set of eagerly loaded library names
     * @throws TSXSessionException Thrown while any error occurs
     */
    public abstract Set<String> getEagerLibraries() throws TSXSessionException;

    /**
     * Sets the Set of Eagerly loaded library names
     *
     * @param libNames the set of eager library names to save
     * @throws TSXSessionException      Thrown while any error occurs
     * @throws TSXAuthorizationException Thrown if the target environment is
     *                                  locked or the user does not have enough
     *                                  authorization to complete the operation
     */
    public abstract void setEagerLibraries(Set<String> libNames)
            throws TSXSessionException, TSXAuthorizationException;

    /**
     * Create a new library for the current working environment. The actual
     * creation of the library on the physical location depends on the configured
     * {@link EnvironmentFactory} that's associated with the SAS base foundation
     * installation of the current environment.
     *
     * @param name     - the library name
     * @param location - the physical location to be used as a library
     *                 reference
     * @param readonly - a flag to create the new library as read only
     * @throws TSXAuthorizationException Thrown if the target environment is
     *                                  locked or the user does not have enough
     *                                  authorization to complete the operation
     * @throws TSXSessionException      Thrown if the location is not accessible
     */
    public abstract void createEnvironmentLibrary(String name,
                                                  String location, boolean readonly)
            throws TSXSessionException, TSXAuthorizationException;

    /**
     * Remove the configured library specified. The configured library is removed
     * from the environment. If auto-discovery is enabled, it is possible that
     * the library to reload automatically.
     *
     * @param name - the library reference or physical location to delete
     * @throws TSXAuthorizationException Thrown if the target environment is
     *                                  locked or the user does not have enough
     *                                  authorization to complete the operation
     * @throws TSXSessionException      Thrown if complete the operation
     */
    public abstract void deleteEnvironmentLibrary(String name)
            throws TSXSessionException, TSXAuthorizationException;

    /**
     * Update the configuration of the specified library. Invalid changes are
     * ignored. This normally means that changes made to a configurable library
     * that's been discovered through auto-discovery are ignored.
     *
     * @param name        - the name of the library to modify
     * @param path        - the new path of the library
     * @param description - the new description of the library
     * @param enabled     - the new enabled status of the library
     * @throws TSXAuthorizationException Thrown if the current user does not have
     *                                  sufficient rights on the Configurable
     *                                  Library.
     * @throws TSXSessionException      Thrown if cannot handle the current
     *                                  code.
     */
    public abstract void updateEnvironmentLibrary(String name,
                                                  String path, String description, Boolean enabled)
            throws TSXSessionException, TSXAuthorizationException;

    /**
     * Refresh the environment configuration. This scans for libraries discovered
     * using the auto-discovery feature of the environment. This has no effect if
     * no auto-discovery mechanisms are configured for the current environment.
     *
     * @param scanAllRemoteLibs - flag to indicate that all discoverable
     *                          resources such as libraries and
     *                          configurations are to be scanned for
     *                          discovery again, overwriting any
     *                          programmatic edit that was made using the
     *                          APIs. Else only missing or expired
     *                          definitions are to be scanned.
     * @param simulateOnly      - flag to avoid actual registration but still have
     *                          the whole procedure executed
     * @throws TSXSessionException      Thrown while any error occurs
     */
    public abstract void refreshEnvironmentConfiguration(
            boolean scanAllRemoteLibs, boolean simulateOnly)
            throws TSXSessionException;

    /**
     * Loads the active environment's startup code
     *
     * @return the startup code
     * @throws TSXSessionException      Thrown while any error occurs
     */
    public abstract String loadEnvironmentStartupCode()
            throws TSXSessionException;

    /**
     * Saves the specified code
     *
     * @param code - the code to save
     * @throws TSXAuthorizationException Thrown if the user is not authorized to
     *                                  run the initialization code
     * @throws TSXSessionException      Thrown while any error occurs
     */
    public abstract void storeEnvironmentStartupCode(String code)
            throws TSXSessionException, TSXAuthorizationException;

    /**
     * Loads the active environment's shutdown code
     *
     * @return the shutdown code
     * @throws TSXSessionException      Thrown while any error occurs
     */
    public abstract String loadEnvironmentShutdownCode()
            throws TSXSessionException;

    /**
     * Returns the cached shutdown code of the active environment
     *
     * @return the cached shutdown code
     * @throws TSXSessionException      Thrown while any error occurs
     */
    public abstract String getCachedEnvironmentShutdownCode()
            throws TSXSessionException;

    /**
     * Saves the shutdown code for the current environment
     *
     * @param code  - the code to save
     * @param force - bypasss the cache if true
     * @throws TSXSessionException      Thrown while any error occurs
     * @throws TSXAuthorizationException Thrown if the user is not authorized to
     *                                  run the initialization code
     */
    public abstract void storeEnvironmentShutdownCode(String code, boolean force)
            throws TSXSessionException, TSXAuthorizationException;

    /**
     * Returns the list of library types that can be used for creating new
     * libraries.
     *
     * @return a set of {@link LibraryDescription.DefinitionSource} types that can be used
     * for the enviornment
     */
    public abstract EnumSet<LibraryDescription.DefinitionSource> getUsableLibraryTypes();

    /**
     * Creates a new interactive handler which can be used to provide login
     * credentials when the session needs to authenticate a user.
     *
     * @return The new handler.
     */
    public abstract LoginChallengeHandler newInteractiveLoginChallengeHandler();

    /**
     * Sets the handler which will be used to provide login credentials when
     * the session needs to authenticate a user.
     *
     * @param handler The handler to set.
     */
    public abstract void setLoginChallengeHandler(LoginChallengeHandler handler);

    /**
     * Returns the descriptor project of the project with specified name
     *
     * @param projectToLoadName - the name of the project to load
     * @return project descriptor
     * @throws TSXSessionException Thrown if any error occurs while cannot load
     *                             the project description
     */
    public abstract ProjectRegistration getProject(String projectToLoadName,
                                                   boolean smdEnvironment) throws TSXSessionException;

    /**
     * Returns the list of all project descriptors
     *
     * @return - the list of all the project descriptors
     * @throws TSXSessionException Thrown if any error occurs while cannot list
     *                             all the project description
     */
    public abstract ProjectRegistration[] getProjects(
            boolean smdEnvironment) throws TSXSessionException;

    /**
     * Exports a given project
     *
     * @param projectName   - the name of the project to archive
     * @param localExportPath    - the export path where to save this archive
     * @param archiveName   - the archive name
     * @param overwrite true if overwrite
     * @param includeRemoteLibs true is data is to be included
     * @throws TSXSessionException Thrown if
     *                             Middle-Tier server failed to locate the
     *                             project.
     */
    public abstract void exportProject(String projectName,
                                       String localExportPath, String archiveName, String reason,
                                       boolean overwrite, boolean includeRemoteLibs) throws TSXSessionException;

    /**
     * Imports a given archive
     *
     * @param importProjectToArchivePath - the archive path in the import area to create
     * @param importArchiveName       - the project name to target
     * @throws TSXSessionException Thrown if any error occurs while cannot archive
     *                             the project
     */
    public abstract void importProject(String importProjectToArchivePath, String importArchiveName, boolean overwrite)
            throws TSXSessionException;

    /**
     * Deletes a given archive of a given project
     *
     * @param projectName          - the name of the project
     * @param projectArchiveToDelete - THe Relative path of the archive to delete
     * @throws TSXSessionException Thrown if any error occurs while cannot delete
     *                             the project archive
     */
    public abstract void deleteProjectArchive(String projectName,
                                              String projectArchiveToDelete, boolean forceDeleteWORMed)
            throws TSXSessionException;

    /**
     * @param projectName          - the name of the project
     * @param includeHiddenProject - to list also hidden projects or not
     * @param includeHiddenFiles   - to list also hidden files or not
     * @return - a list of project archives
     * @throws TSXSessionException Thrown if Middle-Tier server failed to
     *                             Middle-Tier server failed to get the project archives.
     */
    public abstract ArchiveDescription[] getProjectArchives(
            String projectName, boolean includeHiddenProject,
            boolean includeHiddenFiles) throws TSXSessionException;

    /**
     * Gets a given project archive.
     *
     * @param projectName          - the name of the project
     * @param includeHiddenProject - to list also hidden projects or not
     * @param includeHiddenFiles   - to list also hidden files or not
     * @return the archive description
     * @throws TSXSessionException Thrown if Middle-Tier server failed to
     *                             Middle-Tier server failed to get the project archives.
     */
    public abstract ArchiveDescription getProjectArchive(String projectName,
                                                         boolean includeHiddenProject, boolean includeHiddenFiles)
            throws TSXSessionException;

    /**
     * @return whether the session was created using TSX Desktop
     */
    public abstract boolean usingDesktopMode();


    /**
     * @return the helper used for selecting remote files
     */
    public abstract RemoteFileSelectorHelperInterface getRemoteFileSelectorHelper();

}
