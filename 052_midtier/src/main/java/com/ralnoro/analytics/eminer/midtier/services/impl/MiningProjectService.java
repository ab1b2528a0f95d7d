/*
 * Manages data-mining projects by running generated code on a workspace server and by reading and
 * writing project objects in a metadata repository. Most server-side methods follow one pattern.
 * They build a MiningSASWorkspace from the path's logging flag, init it with the workspace and
 * stream factories, and submit lines that MiningProjectHelper prepares. They then read back macro
 * variables or a result file from the work directory and close the workspace in a finally block.
 * Metadata methods get the caller's user context through the Spring security context and the user
 * session factory, then search the information service by Id or Name. When no information service
 * is injected, several methods switch to a local mode that works from file paths and an
 * emproject.properties file in the project folder.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.api.exception.EMWIPMetadataReadException;
import com.ralnoro.analytics.eminer.midtier.api.preference.EMDefaultProfile;
import com.ralnoro.analytics.eminer.midtier.api.preference.EMPreferenceInterface;
import com.ralnoro.analytics.eminer.midtier.api.preference.EMProjectProfile;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTables;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValueKey;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;
import com.ralnoro.analytics.eminer.midtier.client.common.ProjectServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningProject;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningProjectInterface;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningLogHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningProjectHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.ProjectPropertiesHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.DiagramMetadataResponseParser;
import com.ralnoro.analytics.eminer.midtier.services.xml.EMSASServerInformationParser;
import com.ralnoro.analytics.eminer.midtier.services.xml.ProjectPropertiesParser;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.commons.NestedRuntimeException;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Spring-wired service: each collaborator is injected through a setter, and most public operations
 * open and close their own workspace session, so no server session outlives a single call. Most
 * failures reach callers as MiningProjectExceptionHolder built by EMExceptionHelper, often tagged
 * with a key naming the original exception kind.
 */
public class MiningProjectService
    extends MiningService
    implements MiningProjectServiceInterface, ApplicationContextAware
{
    /**
     * Instance logger rather than a static one. At debug level it also records the submitted code
     * lines, file contents and property values.
     */
    Logger logger = Logger.getLogger(MiningProjectService.class);
    public static final String UTF8 = "UTF-8";
    /**
     * A null value selects local mode in createAndRegisterProject, deregisterProject,
     * renameProject, getEMPreferences and setEMPreferences. The other metadata methods (getTables,
     * getEMTableById, getProperties, getPropertiesById, registerProject) call it without a null
     * check, so they need it to be set.
     */
    private InformationServiceInterface _informationService;
    /**
     * Used only by getUserContext, so it must be injected before any method that reads or writes
     * metadata runs.
     */
    private UserSessionFactory _userSessionFactory;
    /**
     * Passed to every MiningSASWorkspace.init call, together with the stream factory, and to the
     * MiningSASService created in initSASService.
     */
    private WorkspaceFactoryServiceInterface _workspaceFactoryService;
    private StreamFactoryServiceInterface _streamFactoryService;
    /**
     * Handed to ProjectPropertiesHelper when project properties are validated in
     * getProjectProperties and setProjectProperties.
     */
    private ApplicationContext _applicationContext;

    public InformationServiceInterface getInformationService()
    {
        return _informationService;
    }

    public void setInformationService(InformationServiceInterface service)
    {
        this._informationService = service;
    }

    public UserSessionFactory getUserSessionFactory()
    {
        return this._userSessionFactory;
    }

    public void setUserSessionFactory(UserSessionFactory factory)
    {
        this._userSessionFactory = factory;
    }

    public WorkspaceFactoryServiceInterface getWorkspaceFactoryService()
    {
        return this._workspaceFactoryService;
    }

    public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface factoryService)
    {
        this._workspaceFactoryService = factoryService;
    }

    public StreamFactoryServiceInterface getStreamFactoryService()
    {
        return this._streamFactoryService;
    }

    public void setStreamFactoryService(StreamFactoryServiceInterface factoryService)
    {
        this._streamFactoryService = factoryService;
    }

    public ApplicationContext getApplicationContext()
    {
        return this._applicationContext;
    }

    /**
     * Spring calls this because the class implements ApplicationContextAware, so the context is
     * available before any request reaches the property validation code.
     */
    public void setApplicationContext(ApplicationContext applicationContext)
    {
        this._applicationContext = applicationContext;
    }

    @Override
    public MiningProjectStatus createAndRegisterProject(MiningProjectPath projectPath)
        throws MiningProjectExceptionHolder
    {
        // Creation on the workspace server runs first; if it throws, nothing is registered and no
        // metadata object is left behind.
        MiningProjectStatus status = createProject(projectPath);
        if (this._informationService == null) {
            this.logger.debug("WIP Lite create project");
            // Without metadata, the project id is the path of the project file. For example,
            // server path /data/em, separator / and name Churn give /data/em/Churn/project.emp.
            status.setProjectId(projectPath.getServerPath() + projectPath.getSeparator() + projectPath.getName() + projectPath.getSeparator() + "project.emp");
        } else {
            // Registration returns the new metadata id, which is then used to read back the full
            // property list; getPropertiesById is reached only on this branch, where the
            // information service is known to be set.
            MiningProjectStatus rStatus = registerProject(projectPath);
            status.setProjectId(rStatus.getProjectId());
            Properties props = getPropertiesById(status.getProjectId());
            status.setProjectProperties(props);
        }
        return status;
    }

    @Override
    public MiningProjectStatus createProject(MiningProjectPath projectPath)
        throws MiningProjectExceptionHolder
    {
        // Declared outside the try so the finally block can close whatever session was opened,
        // even if init or the submit failed midway.
        MiningSASWorkspace sas = null;
        MiningProjectStatus status = new MiningProjectStatus();
        try {
            this.logger.debug("workspace name : " + projectPath.getWorkspaceName());
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(this._workspaceFactoryService, projectPath.getWorkspaceName(), this._streamFactoryService);
            this.logger.debug("project name and path : " + projectPath.getName() + ":" + projectPath.getServerPath());

            SubmitLinesType submitLines = new SubmitLinesType();
            // The helper fills submitLines in place from the project path; the lines are logged
            // before the submit so failing code can be traced at debug level.
            MiningProjectHelper.prepareSubmitCreateProject(submitLines, projectPath);
            this.logger.debug("submitLines : " + submitLines.getSourceLine().toString());
            MacroVariables returnVariables = sas.submitSASCode(submitLines);
            // Errors raised by the submitted code come back as returned macro variables rather
            // than as Java exceptions, so a non-null string here is treated as a server-reported
            // failure and turned into a project exception with the EMEXCEPTIONSTRING key.
            String serverException = EMExceptionHelper.getEMExceptionString(returnVariables);
            if (serverException != null) {
                throw EMExceptionHelper.getMiningProjectException(serverException, "EMEXCEPTIONSTRING");
            }
            // The server log is copied into the returned status only when the path asks for server
            // logging; otherwise the status carries no log.
            if (projectPath.isServerSASLogging())
                MiningLogHelper.getLog(sas, status);
        }
        catch (ConnectionExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "ConnectionExceptionHolder");
        }
        catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        }
        catch (IllegalArgumentExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalArgumentException");
        }
        catch (MissingIdentityForDomainException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "MissingIdentityForDomainException");
        }
        finally {
            // A failure while closing is only printed, so it never replaces the status being
            // returned or the exception already propagating.
            if (sas != null)
                try {
                    sas.close();
                }
                catch (Exception ee) {
                    ee.printStackTrace();
                }
        }
        return status;
    }

    /**
     * Variant of createProject that returns no status. Any exception at all is wrapped without a
     * type key, and the log is printed through MiningLogHelper instead of being attached to a
     * status.
     */
    public EnterpriseMinerStatus createProjectScaleDown(MiningProjectPath projectPath)
        throws MiningProjectExceptionHolder
    {
        MiningSASWorkspace sas = null;
        try {
            this.logger.debug("workspace name : " + projectPath.getWorkspaceName());
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(this._workspaceFactoryService, projectPath.getWorkspaceName(), this._streamFactoryService);

            SubmitLinesType submitLines = new SubmitLinesType();
            MiningProjectHelper.prepareSubmitCreateProject(submitLines, projectPath);
            this.logger.debug("project path : " + projectPath.getServerPath());
            this.logger.debug("project name : " + projectPath.getName());
            this.logger.debug("submitLines : " + submitLines.getSourceLine().toString());
            // Unlike createProject, the returned macro variables are not examined here, so only
            // exceptions thrown by the submit itself signal a failure.
            sas.submitSASCode(submitLines);
            if (projectPath.isServerSASLogging())
                MiningLogHelper.printLog(sas.getLanguageService());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        }
        finally {
            if (sas != null)
                try {
                    sas.close();
                }
                catch (Exception ee) {
                    ee.printStackTrace();
                }
        }
        // Always returns null; success is signalled only by the absence of an exception.
        return null;
    }

    /**
     * Resolves the current caller's user context. It takes the security context held by Spring's
     * SecurityContextHolder, asks the user session factory for the matching local session, and
     * returns that session's user context. Every metadata method starts here, so a missing session
     * factory or an unauthenticated call fails before any search runs.
     */
    private UserContextInterface getUserContext()
        throws RemoteException
    {
        SecurityContext secContext = SecurityContextHolder.getContext();
        SessionContextInterface localContext = this._userSessionFactory.getLocalSession(secContext);
        UserContextInterface uci = localContext.getUserContext();

        return uci;
    }

    /**
     * Creates a project object in the metadata repository under a folder, links it to its logical
     * workspace server and its file path, and returns a status holding the new metadata id. The
     * folder comes from the path's id when present, otherwise from its metadata path. If either
     * update fails after the transaction flag is set, the pending changes on the auth server are
     * cleared in the finally block.
     */
    @Override
    public MiningProjectStatus registerProject(MiningProjectPath projectPath)
        throws MiningProjectExceptionHolder
    {
        ServerInterface si = null;
        // The two flags let the finally block tell a failure during the updates, when pending
        // changes must be cleared, from a failure before them, when there is nothing to clear.
        boolean metadataTransactionStarted = false;
        boolean metadataTransactionCompleted = false;
        try
        {
            MiningProjectStatus status = new MiningProjectStatus();
            UserContextInterface uci = getUserContext();

            si = uci.getAuthServer();
            RepositoryInterface repository = uci.getAuthRepository();

            String folderId = projectPath.getId();
            FolderInterface folderToRegisterIn = null;
            // An empty or null folder id falls back to resolving the folder by its metadata path;
            // otherwise the folder is found by an Id search and the first hit is used.
            if ((folderId == null) || (folderId.length() == 0)) {
                this.logger.debug("register a project with folder metadata path : " + projectPath.getMetadataPath());
                PathUrl pu = new PathUrl(projectPath.getMetadataPath());
                MetadataInterface mi = si.getObjectByPath(pu);
                folderToRegisterIn = (FolderInterface)mi;
            } else {
                this.logger.debug("register a project with folder id : " + projectPath.getId());
                Filter filter = new Filter("Id", 0, projectPath.getId());
                List folders = this._informationService.search(uci, filter);
                folderToRegisterIn = (FolderInterface)folders.get(0);
            }

            // The workspace server is looked up by id first; a null or empty result triggers a
            // second search by workspace name, and the first hit of whichever search ran is used.
            Filter filter = new Filter("Id", 0, projectPath.getWorkspaceId());
            List results = this._informationService.search(uci, filter);
            if ((results == null) || (results.size() == 0)) {
                filter = new Filter("Name", 0, projectPath.getWorkspaceName());
                results = this._informationService.search(uci, filter);
            }
            LogicalServerInterface server = (LogicalServerInterface)results.get(0);
            EMMiningProjectInterface emProject = null;
            // The project object is created against the auth repository and placed in the chosen
            // folder; its file location comes from MiningProjectHelper's metadata form of the
            // path.
            emProject = new EMMiningProject(repository, projectPath.getName(), folderToRegisterIn);

            emProject.addProjectPath(MiningProjectHelper.getProjectPathForMetadata(projectPath));

            emProject.addServer(server);
            // Set just before the first write, so any exception from either update call leaves
            // started true and completed false and triggers the clear in the finally block.
            metadataTransactionStarted = true;
            // The project is updated before the folder that now contains it.
            emProject.update();
            folderToRegisterIn.update();
            metadataTransactionCompleted = true;
            this.logger.debug("register success");
            this.logger.debug("Project Id after register : " + emProject.getId());
            status.setProjectId(emProject.getId());

            return status;
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        }
        catch (RuntimeException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        }
        catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        }
        finally {
            // Discards the partial metadata changes only when the failure happened between the two
            // flag assignments; a clear that fails is printed and does not hide the original
            // exception.
            if ((si != null) && (metadataTransactionStarted) && (!metadataTransactionCompleted))
                try {
                    si.clearPendingChanges(true);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }

    /**
     * Lists the physical tables of every SASLibrary object the caller can see in metadata,
     * flattened into one EMTables result. Each library's libref becomes the library of each of its
     * tables. Any failure, including one while reading a single table, aborts the whole listing
     * with one wrapped exception.
     */
    @Override
    public EMTables getTables(String key)
        throws MiningProjectExceptionHolder
    {
        EMTables tables = new EMTables();
        try {
            UserContextInterface uci = getUserContext();
            int i;
            // Tables are appended straight into the list owned by the result object, so there is
            // no copy step before returning.
            List<EMTable> tableList = tables.getEMTable();

            Filter filter = new Filter();
            filter.setType("SASLibrary");
            List results = this._informationService.search(uci, filter);
            // Outer loop over libraries, inner loop over each library's physical tables; a library
            // with no tables adds nothing.
            for (i = 0; i < results.size(); i++) {
                SASLibraryInterface saslibmeta = (SASLibraryInterface)results.get(i);

                String libref = saslibmeta.getLibref();
                List ptables = saslibmeta.getPhysicalTables();
                for (int j = 0; j < ptables.size(); j++) {
                    EMTable table = new EMTable();
                    PhysicalTableInterface ptable = (PhysicalTableInterface)ptables.get(j);
                    table.setLibrary(libref);
                    table.setCompressed(ptable.getPhysicalTableAttributes().isCompressed());
                    table.setDbmsType(ptable.getPhysicalTableAttributes().getDbmsType());
                    table.setDescription(ptable.getDescription());
                    table.setEncrypted(ptable.getPhysicalTableAttributes().isEncrypted());
                    table.setId(ptable.getIdentifier());
                    table.setLockedBy(ptable.getLockedBy());
                    table.setMemberType(ptable.getPhysicalTableAttributes().getMemberType());
                    // Creation and modification times are stored as their toString text, not as
                    // numbers.
                    table.setMetaCreated(ptable.getCreateDate().toString());
                    table.setMetaUpdated(ptable.getModifyDate().toString());
                    table.setName(ptable.getName());
                    this.logger.debug("number of rows : " + ptable.getNumRows());
                    this.logger.debug("number of columns : " + ptable.getColumns().size());
                    // The row count from metadata is widened into a BigInteger for the result
                    // type.
                    table.setNrows(BigInteger.valueOf(ptable.getNumRows()));
                    table.setSasTableName(ptable.getPhysicalTableAttributes().getSasTableName());
                    // Here the type is taken from the table itself, whereas getEMTableById takes
                    // it from the table's owning library.
                    table.setType(ptable.getType());
                    // The absolute metadata path of the table is kept so clients can address it
                    // again.
                    table.setSbipPath(ptable.getPathUrl().getAbsolutePath());

                    tableList.add(table);
                }
            }
            this.logger.debug("Success get tables");
        }
        catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        }
        return tables;
    }

    /**
     * Looks up one physical table by metadata id and copies its attributes into an EMTable. When
     * the search finds nothing, the returned EMTable is new and has no fields set; only
     * RemoteException and ServiceException are wrapped here.
     */
    @Override
    public EMTable getEMTableById(String id)
        throws MiningProjectExceptionHolder
    {
        EMTable table = new EMTable();
        try {
            UserContextInterface uci = getUserContext();
            Filter filter = new Filter("Id", 0, id);
            List results = this._informationService.search(uci, filter);
            if (results.size() > 0) {
                PhysicalTableInterface ptable = (PhysicalTableInterface)results.get(0);
                // The libref is read from the table's owning library, because no library loop
                // supplies it as in getTables.
                String libref = ptable.getLibrary().getLibref();
                table.setLibrary(libref);
                table.setCompressed(ptable.getPhysicalTableAttributes().isCompressed());
                table.setDbmsType(ptable.getPhysicalTableAttributes().getDbmsType());
                table.setDescription(ptable.getDescription());
                table.setEncrypted(ptable.getPhysicalTableAttributes().isEncrypted());
                table.setId(ptable.getIdentifier());
                table.setLockedBy(ptable.getLockedBy());
                table.setMemberType(ptable.getPhysicalTableAttributes().getMemberType());
                table.setMetaCreated(ptable.getCreateDate().toString());
                table.setMetaUpdated(ptable.getModifyDate().toString());
                table.setName(ptable.getName());
                table.setNrows(BigInteger.valueOf(ptable.getNumRows()));
                table.setSasTableName(ptable.getPhysicalTableAttributes().getSasTableName());
                // Type comes from the owning library object, not from the table.
                table.setType(ptable.getLibrary().getType());
                table.setSbipPath(ptable.getPathUrl().getAbsolutePath());
            }
            return table;
        }
        catch (RemoteException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        }
    }

    /**
     * Deletes the project files first and only then removes the metadata object, so if the delete
     * throws, the metadata registration stays in place. It always returns null on success.
     */
    @Override
    public EnterpriseMinerStatus deleteAndDeregisterProject(MiningProjectPath projectPath)
        throws MiningProjectExceptionHolder
    {
        deleteProject(projectPath);
        deregisterProject(projectPath);
        return null;
    }

    /**
     * Runs the helper's delete code on the workspace server and turns a returned exception string
     * into a project exception. Workspace exceptions are wrapped without printing a stack trace or
     * adding a type key, unlike createProject, and the method returns null on success.
     */
    @Override
    public EnterpriseMinerStatus deleteProject(MiningProjectPath projectPath)
        throws MiningProjectExceptionHolder
    {
        MiningSASWorkspace sas = null;
        try {
            this.logger.debug("enter delete project");
            this.logger.debug("workspace name : " + projectPath.getWorkspaceName());
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(this._workspaceFactoryService, projectPath.getWorkspaceName(), this._streamFactoryService);
            LanguageServiceInterface languageService = sas.getLanguageService();
            this.logger.debug("languageservice : " + languageService);
            this.logger.debug("project path : " + projectPath.getServerPath());
            this.logger.debug("project name : " + projectPath.getName());

            SubmitLinesType submitLines = new SubmitLinesType();
            MiningProjectHelper.prepareSubmitDeleteProject(submitLines, projectPath);
            this.logger.debug("submitLines : " + submitLines.getSourceLine().toString());
            // As in createProject, failure reported by the server code arrives as a macro variable
            // that is checked after the submit returns.
            MacroVariables returnVariables = sas.submitSASCode(submitLines);
            String serverException = EMExceptionHelper.getEMExceptionString(returnVariables);
            this.logger.debug("Delete project return value : " + serverException);
            if (serverException != null)
                throw EMExceptionHelper.getMiningProjectException(serverException, "EMEXCEPTIONSTRING");
        }
        catch (GeneralServiceExceptionHolder e) {
            throw EMExceptionHelper.getMiningProjectException(e);
        }
        catch (ConnectionExceptionHolder e)
        {
            throw EMExceptionHelper.getMiningProjectException(e);
        }
        catch (IllegalArgumentExceptionHolder e)
        {
            throw EMExceptionHelper.getMiningProjectException(e);
        }
        catch (MissingIdentityForDomainException e)
        {
            throw EMExceptionHelper.getMiningProjectException(e);
        }
        finally {
            if (sas != null)
                try {
                    sas.close();
                }
                catch (Exception ee) {
                    ee.printStackTrace();
                }
        }
        return null;
    }

    /**
     * Removes a project's metadata object found by the path's id. In local mode, when no
     * information service is set, or when the search finds nothing, it returns null quietly, so
     * deregistering an unknown id is not an error. Failures are logged at warn level before being
     * wrapped.
     */
    @Override
    public EnterpriseMinerStatus deregisterProject(MiningProjectPath projectPath)
        throws MiningProjectExceptionHolder
    {
        if (this._informationService == null) {
            return null;
        }
        try
        {
            this.logger.debug("deregister project");
            UserContextInterface uci = getUserContext();
            this.logger.debug("deregister a project with project id : " + projectPath.getId());
            Filter filter = new Filter("Id", 0, projectPath.getId());
            List projects = this._informationService.search(uci, filter);
            // A null or empty search result maps to null, and then to the early return below,
            // instead of an index error.
            EMMiningProjectInterface emproj = ((projects == null) || projects.isEmpty()) ? null : (EMMiningProjectInterface)projects.get(0);
            if (emproj == null) {
                return null;
            }
            // delete marks the object for removal and the following update commits it to the
            // repository.
            emproj.delete();

            emproj.update();
            this.logger.debug("deregister success");
        }
        catch (ServiceException e) {
            // ServiceException gets its own ServiceExceptionDeregisterProject key so callers can
            // tell a repository failure from any other error.
            this.logger.warn(e.getMessage(), e);
            throw EMExceptionHelper.getMiningProjectException(e, "ServiceExceptionDeregisterProject");
        }
        catch (Exception e) {
            this.logger.warn(e.getMessage(), e);
            throw EMExceptionHelper.getMiningProjectException(e);
        }

        return null;
    }

    /**
     * Renames the metadata object for the given project id; in local mode it does nothing. Only
     * the metadata name changes; no code is submitted to the workspace server, and the method
     * returns null on success.
     */
    @Override
    public EnterpriseMinerStatus renameProject(String projectId, String newName)
        throws MiningProjectExceptionHolder
    {
        if (this._informationService == null) {
            return null;
        }
        try {
            this.logger.debug("rename project in metadata server for " + projectId + ":" + newName);
            UserContextInterface uci = getUserContext();

            Filter filter = new Filter("Id", 0, projectId);
            List projects = this._informationService.search(uci, filter);
            EMMiningProjectInterface emproj = (EMMiningProjectInterface)projects.get(0);
            if (emproj == null) {
                return null;
            }
            // The new name is set and then committed with update, the same commit step used by
            // deregisterProject.
            emproj.setName(newName);
            emproj.update();
            this.logger.debug("rename project success");
            return null;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        }
    }

    /**
     * Runs the helper's server-information code and parses the projectServerInfo.xml file it
     * leaves in the work directory. When that file cannot be read, the session log is dumped at
     * debug level and a project exception with the EMWIPResponseFileNotExist key is thrown.
     */
    @Override
    public SASServerInformation getSASServerInformation(MiningProjectPath miningProjectPath)
        throws MiningProjectExceptionHolder
    {
        MiningSASWorkspace sas = null;
        SASServerInformation serverInfo = null;
        try {
            sas = new MiningSASWorkspace(miningProjectPath.isServerSASLogging());

            this.logger.debug("enter SAS Server information for project");
            this.logger.debug("workspace name : " + miningProjectPath.getWorkspaceName());
            String workspaceServerName = miningProjectPath.getWorkspaceName();
            sas.init(this._workspaceFactoryService, workspaceServerName, this._streamFactoryService);

            SubmitLinesType submitLines = new SubmitLinesType();
            MiningProjectHelper.prepareSubmitGetServerInfo(submitLines);

            sas.submitSASCode(submitLines);
            // The work file is read with / as separator and UTF-8, whatever separator the project
            // path uses.
            StringBuffer buffer = sas.readWorkFile("projectServerInfo.xml", "/", "UTF-8");
            if (buffer == null) {
                // The log is fetched only at debug level, so normal runs do not pay for an extra
                // log request on this error path.
                if (this.logger.isDebugEnabled()) {
                    LinesResponseType saslogs = sas.getSASLog();
                    List<String> logStrings = saslogs.getLines().getLogLine();
                    for (String logS : logStrings) {
                        this.logger.debug(logS);
                    }
                }
                throw EMExceptionHelper.getMiningProjectException("projectServerInfo.xml", "EMWIPResponseFileNotExist");
            }
            this.logger.debug("System server info : " + buffer.toString());

            EMSASServerInformationParser parser = new EMSASServerInformationParser();
            serverInfo = parser.parse(buffer);
        }
        catch (GeneralServiceExceptionHolder e) {
            this.logger.debug("exception type : " + e.getExceptionType().getMessage());
            this.logger.debug("Exception message : " + e.getMessage());
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        }
        catch (MiningProjectExceptionHolder e) {
            throw e;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        }
        finally {
            if (sas != null)
                try {
                    sas.close();
                }
                catch (Exception ee) {
                    ee.printStackTrace();
                }
        }
        return serverInfo;
    }

    /**
     * Combines the server information with a check of whether the project file already exists at
     * the path. It reuses getServerInformation in the same session, then uses the server's own
     * separator to build the file name it checks, and returns both in a ProjectServerInformation.
     */
    @Override
    public ProjectServerInformation getProjectServerInformation(MiningProjectPath miningProjectPath)
        throws MiningProjectExceptionHolder
    {
        MiningSASWorkspace sas = null;
        SASServerInformation serverInfo = null;
        ProjectServerInformation projectInfo = new ProjectServerInformation();
        String workspaceServerName = miningProjectPath.getWorkspaceName();
        try {
            sas = new MiningSASWorkspace(miningProjectPath.isServerSASLogging());

            this.logger.debug("enter SAS Server information for project");
            this.logger.debug("workspace name : " + miningProjectPath.getWorkspaceName());
            sas.init(this._workspaceFactoryService, workspaceServerName, this._streamFactoryService);

            serverInfo = getServerInformation(sas);
            // All name-value entries from the server information are copied into the result before
            // the separator is looked up in that copy.
            projectInfo.getServerInformation().addAll(serverInfo.getServerInformation());
            String fileSeparator = getSeparator(projectInfo.getServerInformation());
            // The file name uses the server's separator, not the path's. For example, server path
            // C:\proj, separator \ and name P1 give C:\proj\P1\project.emp.
            String projectFileName = miningProjectPath.getServerPath() + fileSeparator + miningProjectPath.getName() + fileSeparator + "project.emp";
            boolean exist = sas.doesFileExist(projectFileName);
            projectInfo.setExistProject(exist);
        }
        catch (GeneralServiceExceptionHolder e) {
            this.logger.debug("exception type : " + e.getExceptionType().getMessage());
            this.logger.warn("Exception message : " + e.getMessage(), e);
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        }
        catch (MiningProjectExceptionHolder e) {
            throw e;
        } catch (NestedRuntimeException nrex) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            nrex.printStackTrace(printWriter);
            String stackTraceString = stringWriter.toString();
            if (stackTraceString != null) {
                // Upper-casing makes the match case-insensitive. On a match, the caller gets the
                // license-expired message formatted with the workspace server name; any other
                // nested failure is wrapped as is.
                String potentialCause = stackTraceString.toUpperCase();
                if (potentialCause.contains("EXPIRED PRODUCT LICENSE")) {
                    throw EMExceptionHelper.getMiningProjectException(MessageFormat.format(RB.getStringResource("MiningProject.license.expired.txt"), new Object[] { workspaceServerName }));
                }
            }
            throw EMExceptionHelper.getMiningProjectException(nrex);
        }
        catch (Exception e) {
            this.logger.error("Exception message : " + e.getMessage(), e);
            throw EMExceptionHelper.getMiningProjectException(e);
        }
        finally {
            if (sas != null) {
                try {
                    sas.close();
                }
                catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        return projectInfo;
    }

    /**
     * Same submit, read and parse steps as getSASServerInformation, but inside a session the
     * caller owns and closes. A missing response file leads to the same debug log dump and the
     * same EMWIPResponseFileNotExist exception.
     */
    private SASServerInformation getServerInformation(MiningSASWorkspace sas)
        throws Exception
    {
        SubmitLinesType submitLines = new SubmitLinesType();
        MiningProjectHelper.prepareSubmitGetServerInfo(submitLines);

        sas.submitSASCode(submitLines);
        StringBuffer buffer = sas.readWorkFile("projectServerInfo.xml", "/", "UTF-8");
        if (buffer != null) {
            this.logger.debug("System server info : " + buffer.toString());

            EMSASServerInformationParser parser = new EMSASServerInformationParser();
            SASServerInformation serverInfo = parser.parse(buffer);
            return serverInfo;
        }
        if (this.logger.isDebugEnabled()) {
            LinesResponseType saslogs = sas.getSASLog();
            List<String> logStrings = saslogs.getLines().getLogLine();
            for (String logS : logStrings) {
                this.logger.debug(logS);
            }
        }
        throw EMExceptionHelper.getMiningProjectException("projectServerInfo.xml", "EMWIPResponseFileNotExist");
    }

    /**
     * Returns the value of the first entry whose name is SEPARATOR in any letter case; with no
     * such entry, or an empty list, it falls back to /. For example, an entry named separator with
     * value \ yields \.
     */
    private String getSeparator(List<NameValueKey> serverInfo) {
        for (NameValueKey nvk : serverInfo) {
            if ("SEPARATOR".equalsIgnoreCase(nvk.getName())) {
                return nvk.getValue();
            }
        }
        return "/";
    }

    /**
     * Returns the workspace service for the path's workspace server directly; no
     * MiningSASWorkspace is opened, so nothing is closed here. Each exception is converted from
     * its message text plus a key naming its kind.
     */
    @Override
    public WorkspaceServiceInterface getRFSFileSystemAdaptor(MiningProjectPath miningProjectPath)
        throws MiningProjectExceptionHolder
    {
        try {
            WorkspaceServiceInterface workspace = getWorkspaceService(this._workspaceFactoryService, miningProjectPath.getWorkspaceName());
            return workspace; } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "GeneralServiceException");
        }
        catch (IllegalArgumentExceptionHolder e)
        {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "IllegalArgumentException");
        }
        catch (MissingIdentityForDomainException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getMessage(), "MissingIdentityForDomainException");
        }
        catch (ConnectionExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "ConnectionExceptionHolder");
        }
    }

    @Override
    public DiagramMetadataList getDiagrams(MiningProjectPath projectPath)
        throws MiningProjectExceptionHolder
    {
        this.logger.debug("getDiagrams");
        SubmitLinesType submitLines = new SubmitLinesType();
        // The submit lines are built before any workspace session is opened.
        MiningProjectHelper.prepareSubmitGetDiagrams(submitLines, projectPath);
        MiningSASWorkspace sas = null;
        DiagramMetadataList diagramList;
        try {
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(this._workspaceFactoryService, projectPath.getWorkspaceName(), this._streamFactoryService);
            sas.submitSASCode(submitLines);
            if (projectPath.isServerSASLogging()) {
                MiningLogHelper.printLog(sas.getLanguageService());
            }
            // The diagram list is read from diagramInfo.xml in the work directory using the
            // project path's separator, then parsed into metadata objects.
            StringBuffer xml = sas.readWorkFile("diagramInfo.xml", projectPath.getSeparator(), "UTF-8");
            DiagramMetadataResponseParser parser = new DiagramMetadataResponseParser();
            diagramList = parser.parse(xml);
        } catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null)
                try {
                    sas.close();
                }
                catch (Exception ee) {
                    ee.printStackTrace();
                }
        }
        return diagramList;
    }

    /**
     * Reads preferences from the local emproject.properties file in local mode, otherwise from the
     * caller's project profile in metadata; the three checked exception types are tagged with
     * their own names.
     */
    @Override
    public EMPreferences getEMPreferences(MiningProjectPath miningProjectPath)
        throws MiningProjectExceptionHolder
    {
        try {
            if (this._informationService == null) {
                return getEMLocalPreferences(miningProjectPath);
            }
            EMPreferenceInterface emProjectProf = getEMProjectProfile(miningProjectPath);
            return emProjectProf.getEMPreferences();
        }
        catch (RemoteException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "RemoteException");
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "ServiceException");
        }
        catch (EMWIPMetadataReadException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "EMWIPMetadataReadException");
        }
    }

    /**
     * In local mode, writes the whitelisted preferences to the local file; otherwise it applies
     * every pair to the project profile and persists it once at the end. The IllegalStateException
     * thrown by setEMLocalPreferences on a write failure is caught here and tagged.
     */
    @Override
    public void setEMPreferences(MiningProjectPath miningProjectPath, EMPreferences emPref)
        throws MiningProjectExceptionHolder
    {
        try
        {
            if (this._informationService == null) {
                setEMLocalPreferences(miningProjectPath, emPref);
                return;
            }
            EMPreferenceInterface emProjectProf = getEMProjectProfile(miningProjectPath);

            List<NameValuePair> prefList = emPref.getEMPreference();
            for (NameValuePair nv : prefList) {
                emProjectProf.modifyEMPreference(nv.getName(), nv.getValue());
            }
            // A single persist after all modifications, so a failure in the middle of the loop
            // persists none of them.
            emProjectProf.persist();
        }
        catch (RemoteException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "RemoteException");
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "ServiceException");
        }
        catch (EMWIPMetadataReadException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "EMWIPMetadataReadException");
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalStateException");
        }
    }

    /**
     * Returns the project's preferences from emproject.properties in the project folder. If the
     * file is missing, the default project preferences are written to it first and then returned.
     * A read failure falls back to the defaults, and a write failure is only logged, so this
     * method never throws for file problems.
     */
    public EMPreferences getEMLocalPreferences(MiningProjectPath path)
    {
        EMDefaultProfile profile = new EMDefaultProfile();

        // Example: server path /data/em, separator / and name Churn give
        // /data/em/Churn/emproject.properties.
        String filename = path.getServerPath() + path.getSeparator() + path.getName() + path.getSeparator() + "emproject.properties";
        File file = new File(filename);
        EMPreferences emPref = new EMPreferences();
        List<NameValuePair> prefList = emPref.getEMPreference();
        this.logger.debug("user preference file : " + filename);
        java.util.Properties properties = new java.util.Properties();
        if (file.exists()) {
            this.logger.info("Scaledown user preference file exist");
            FileInputStream in = null;
            try {
                in = new FileInputStream(filename);
                properties.load(in);
                // Keys come back in the hash order of java.util.Properties, not in file order, so
                // the list order can differ from the file.
                Iterator it = properties.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String)it.next();
                    String value = properties.getProperty(key);
                    NameValuePair nv = new NameValuePair();
                    nv.setName(key);
                    nv.setValue(value);
                    prefList.add(nv);
                }
            }
            catch (Exception e) {
                this.logger.warn(e.getMessage(), e);
                emPref = profile.getEMDefaultProjectPreferences();
            } finally {
                if (in != null)
                    try {
                        in.close();
                    }
                    catch (IOException e) {
                        this.logger.warn(e.getMessage(), e);
                    }
            }
        }
        else
        {
            this.logger.debug("Scaledown user preference file did not exist");
            // The defaults are copied into a Properties object so they can be stored in the
            // properties file format.
            for (NameValuePair nv : profile.getEMDefaultProjectPreferences().getEMPreference()) {
                properties.put(nv.getName(), nv.getValue());
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(filename);
                properties.store(out, null);
            }
            catch (Exception e) {
                // A failed write is only logged; the defaults below are still returned, and the
                // next call will try to create the file again.
                this.logger.warn(e.getMessage(), e);
            } finally {
                if (out != null)
                    try {
                        out.close();
                    }
                    catch (IOException e) {
                        this.logger.warn(e.getMessage(), e);
                    }
            }
            // The defaults are fetched again rather than reused from the loop above.
            emPref = profile.getEMDefaultProjectPreferences();
        }
        properties = null;

        return emPref;
    }

    /**
     * Writes only six named preferences, matched in any letter case, to the project's
     * emproject.properties; every other pair is dropped. The file is overwritten in full, so
     * entries stored earlier under other names disappear. A write failure is rethrown as
     * IllegalStateException.
     */
    public void setEMLocalPreferences(MiningProjectPath path, EMPreferences emPref) {
        String filename = path.getServerPath() + path.getSeparator() + path.getName() + path.getSeparator() + "emproject.properties";
        java.util.Properties properties = new java.util.Properties();
        for (NameValuePair nv : emPref.getEMPreference()) {
            // Whitelist check: a pair named jscore is kept under its own spelling, while a name
            // outside these six is not written.
            if (("JScore".equalsIgnoreCase(nv.getName())) || ("CScore".equalsIgnoreCase(nv.getName())) || ("GridProcessing".equalsIgnoreCase(nv.getName()))
                || ("GridOptionsSet".equalsIgnoreCase(nv.getName())) || ("JavaPackageName".equalsIgnoreCase(nv.getName())) || ("SampleRandomSeed".equalsIgnoreCase(nv.getName())))

                properties.put(nv.getName(), nv.getValue());
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filename);
            properties.store(out, null);
        }
        catch (Exception e) {
            this.logger.warn(e.getMessage(), e);
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            if (out != null)
                try {
                    out.close();
                }
                catch (IOException e) {
                    this.logger.warn(e.getMessage(), e);
                }
        }
        properties = null;
    }

    /**
     * Builds the metadata-backed preference object for one project from the caller's user profile.
     * It fetches the profile registered under SAS, casts it to SASProfileInterface, and wraps it
     * together with the project path and a fixed preference name.
     */
    private EMPreferenceInterface getEMProjectProfile(MiningProjectPath miningProjectPath)
        throws RemoteException, ServiceException, EMWIPMetadataReadException
    {
        String preferenceName = "EnterpriseMiner13.2";
        UserContextInterface uci = getUserContext();

        ProfileInterface profUser = uci.getProfile();
        SASProfileInterface sasProfile = (SASProfileInterface)profUser.getProfile("SAS");
        EMPreferenceInterface emProjectProf = new EMProjectProfile(sasProfile, miningProjectPath, preferenceName);
        return emProjectProf;
    }

    /**
     * Reads a whole file on the workspace server using the path's encoding and returns it as one
     * string; the options argument is not consulted.
     */
    @Override
    public String getTextFromFile(MiningProjectPath miningProjectPath, String filename, Options options)
        throws MiningProjectExceptionHolder
    {
        MiningSASWorkspace sas = null;
        StringBuffer buffer = null;
        try {
            sas = new MiningSASWorkspace(miningProjectPath.isServerSASLogging());
            sas.init(this._workspaceFactoryService, miningProjectPath.getWorkspaceName(), this._streamFactoryService);
            buffer = sas.readFile(filename, miningProjectPath.getSASEncoding());
            this.logger.debug("System server info : " + buffer.toString());
        }
        catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        }
        catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        }
        catch (IllegalArgumentExceptionHolder e)
        {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalArgumentException");
        }
        catch (MissingIdentityForDomainException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getMessage(), "MissingIdentityForDomainException");
        }
        catch (ConnectionExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "ConnectionExceptionHolder");
        } finally {
            if (sas != null)
                try {
                    sas.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
        return buffer.toString();
    }

    /**
     * Writes text to a server file through a short-lived workspace session, using the path's
     * encoding; the options argument is not consulted.
     */
    @Override
    public void saveTextToFile(MiningProjectPath miningProjectPath, String text, String filename, Options options)
        throws MiningProjectExceptionHolder
    {
        // The full text is logged at debug level, so large saves produce large log entries.
        this.logger.debug("MiningProjectService saveTextToFile :" + filename + " : " + text);
        MiningSASWorkspace sas = null;
        try {
            sas = new MiningSASWorkspace(miningProjectPath.isServerSASLogging());
            sas.init(this._workspaceFactoryService, miningProjectPath.getWorkspaceName(), this._streamFactoryService);
            // The whole text goes in as a single list item rather than being split into lines.
            List<String> stringList = new ArrayList<>();
            stringList.add(text);
            sas.writeFile(stringList, filename, miningProjectPath.getSASEncoding());
        }
        catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        }
        catch (IllegalArgumentExceptionHolder e)
        {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalArgumentException");
        }
        catch (MissingIdentityForDomainException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getMessage(), "MissingIdentityForDomainException");
        }
        catch (ConnectionExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "ConnectionExceptionHolder");
        } finally {
            if (sas != null)
                try {
                    sas.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }

    /**
     * Submits arbitrary code with the given macro list and copies every returned macro variable
     * into the status. Unlike most methods here, a failure to close the session is thrown, and
     * Java semantics make that exception replace any exception already leaving the try block.
     */
    public MiningProjectStatus submitSASCode(MiningProjectPath projectPath, String sasCode, StringList macros)
        throws MiningProjectExceptionHolder
    {
        MiningProjectStatus status = new MiningProjectStatus();
        MiningSASWorkspace sas = null;
        try {
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(this._workspaceFactoryService, projectPath.getWorkspaceName(), this._streamFactoryService);

            MacroVariables returnVariables = sas.submitSASCode(sasCode, null, macros, true);
            // Every returned variable is copied as is; none is checked for EMEXCEPTIONSTRING here,
            // so the caller must inspect the status.
            for (NameValuePair var : returnVariables.getVariable())
                status.getMacroVariables().add(var);
        }
        catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        }
        catch (IllegalArgumentExceptionHolder e)
        {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalArgumentException");
        }
        catch (MissingIdentityForDomainException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getMessage(), "MissingIdentityForDomainException");
        }
        catch (ConnectionExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "ConnectionExceptionHolder");
        } finally {
            if (sas != null)
                try {
                    sas.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    throw EMExceptionHelper.getMiningProjectException(ex);
                }
        }
        return status;
    }

    /**
     * Looks up a project object by its metadata path URL and returns its main attributes as
     * name-value pairs. The Id entry holds the absolute metadata path, while MetadataId holds the
     * object's id.
     */
    @Override
    public Properties getProperties(String projectUrl)
        throws MiningProjectExceptionHolder
    {
        try
        {
            this.logger.debug("Project Url : " + projectUrl);
            Properties props = new Properties();
            List<NameValuePair> propList = props.getProperty();
            UserContextInterface uci = getUserContext();
            PathUrl pathUrl = new PathUrl(projectUrl);
            EMMiningProjectInterface proj = (EMMiningProjectInterface)this._informationService.getObjectByPath(uci, pathUrl);
            String projectName = proj.getProjectName();
            String projectPath = proj.getProjectPath();
            String id = proj.getId();
            List servers = proj.getServers();
            // Only the first linked logical server is reported.
            String serverName = ((LogicalServerInterface)servers.get(0)).getName();
            String serverId = ((LogicalServerInterface)servers.get(0)).getGUID();
            Date createDate = proj.getCreateDate();

            String metadataServerPath = proj.getPathUrl().getAbsolutePath();
            propList.add(newNameValuePair("Id", metadataServerPath));
            propList.add(newNameValuePair("Name", projectName));
            propList.add(newNameValuePair("Path", projectPath));
            propList.add(newNameValuePair("ServerId", serverId));
            propList.add(newNameValuePair("ServerName", serverName));
            // The create date is stored as epoch milliseconds in decimal text.
            propList.add(newNameValuePair("CreateDate", "" + createDate.getTime()));
            propList.add(newNameValuePair("MetadataId", id));
            propList.add(newNameValuePair("MetadataServerPath", metadataServerPath));
            return props;
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalStateException");
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "ServiceException");
        }
        catch (RemoteException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "RemoteException");
        }
    }

    /**
     * Like getProperties, but finds the project by metadata id and also reports the repository
     * host, port, name and id. Here Id and MetadataId both hold the object id. An id that matches
     * nothing or matches a non-project object surfaces as a tagged IndexOutOfBounds or ClassCast
     * project exception.
     */
    @Override
    public Properties getPropertiesById(String projectId)
        throws MiningProjectExceptionHolder
    {
        try {
            this.logger.debug("Project Id : " + projectId);
            Properties props = new Properties();
            List<NameValuePair> propList = props.getProperty();
            UserContextInterface uci = getUserContext();

            Filter filter = new Filter("Id", 0, projectId);

            List results = this._informationService.search(uci, filter);
            // The first search hit is cast to a project; an empty result throws
            // IndexOutOfBoundsException, which is caught and tagged below.
            EMMiningProjectInterface proj = (EMMiningProjectInterface)results.get(0);
            String projectName = proj.getProjectName();
            String projectPath = proj.getProjectPath();
            String id = proj.getId();
            List servers = proj.getServers();
            String serverName = ((LogicalServerInterface)servers.get(0)).getName();
            String serverId = ((LogicalServerInterface)servers.get(0)).getGUID();
            Date createDate = proj.getCreateDate();

            String metadataServerPath = proj.getPathUrl().getAbsolutePath();
            propList.add(newNameValuePair("Id", id));
            propList.add(newNameValuePair("Name", projectName));
            propList.add(newNameValuePair("Path", projectPath));
            propList.add(newNameValuePair("ServerId", serverId));
            propList.add(newNameValuePair("ServerName", serverName));
            propList.add(newNameValuePair("CreateDate", "" + createDate.getTime()));
            propList.add(newNameValuePair("MetadataId", id));
            propList.add(newNameValuePair("MetadataServerPath", metadataServerPath));

            String repoHost = proj.getRepository().getHost();
            // The port is turned into text by concatenation; for example, 8561 becomes the string
            // 8561.
            String repoPort = "" + proj.getRepository().getPort();
            String repoName = proj.getRepositoryName();
            String repoId = proj.getReposId();
            propList.add(newNameValuePair("METAHOST", repoHost));
            propList.add(newNameValuePair("METAPORT", repoPort));
            propList.add(newNameValuePair("METAREPOS", repoName));
            propList.add(newNameValuePair("METAREPOSID", repoId));
            return props;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalStateException");
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "ServiceException");
        }
        catch (RemoteException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "RemoteException");
        }
        catch (ClassCastException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "ClassCastException");
        }
        catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IndexOutOfBoundsException");
        }
    }

    /**
     * Reads the project's properties through server code that writes getProperties.xml into the
     * work directory. If that file is absent, it uses the bundled defaults instead. The result is
     * validated before the server's exception string is checked, so a validation error takes
     * precedence.
     */
    @Override
    public Properties getProjectProperties(MiningProjectPath miningProjectPath)
        throws MiningProjectExceptionHolder
    {
        MiningSASWorkspace sas = null;
        Properties projectProperties = null;
        try {
            this.logger.debug("enter get project properties");
            this.logger.debug("workspace name : " + miningProjectPath.getWorkspaceName());
            sas = new MiningSASWorkspace(miningProjectPath.isServerSASLogging());

            sas.init(this._workspaceFactoryService, miningProjectPath.getWorkspaceName(), this._streamFactoryService);
            this.logger.debug("project path : " + miningProjectPath.getServerPath());
            this.logger.debug("project name : " + miningProjectPath.getName());

            SubmitLinesType submitLines = new SubmitLinesType();
            // These three fixed lines bind a fileref to a catalog source entry, include it, and
            // then clear the fileref, before the helper appends the project-specific lines.
            submitLines.getSourceLine().add("filename _emcp catalog 'sashelp.emutil.em_copyfile.source';");
            submitLines.getSourceLine().add("%inc _emcp;");
            submitLines.getSourceLine().add("filename _emcp;");
            MiningProjectHelper.getProjectProperties(submitLines, miningProjectPath);
            this.logger.debug("submitLines : " + submitLines.getSourceLine().toString());
            MacroVariables returnVariables = sas.submitSASCode(submitLines);

            // The file is checked for before it is read, so a missing result falls back to the
            // defaults instead of failing on the read.
            if (sas.doesWorkFileExist("getProperties.xml", miningProjectPath.getSeparator())) {
                StringBuffer xml = sas.readWorkFile("getProperties.xml", miningProjectPath.getSeparator(), "UTF-8");
                projectProperties = new ProjectPropertiesParser().parse(xml);
            } else {
                projectProperties = getDefaultProjectProperties(miningProjectPath);
            }

            if (null == projectProperties) {
                throw EMExceptionHelper.getMiningProjectException(new Exception("EM macro properties are invalid"));
            }

            String errorMessage = new ProjectPropertiesHelper(this._applicationContext).isValid(projectProperties);
            // A non-blank validation message is thrown as the project exception; an all-blank
            // message counts as valid.
            if (errorMessage.trim().length() > 0) {
                throw EMExceptionHelper.getMiningProjectException(errorMessage);
            }

            // The server exception string is examined only after the properties passed validation.
            String serverException = EMExceptionHelper.getEMExceptionString(returnVariables);
            this.logger.debug("Delete project return value : " + serverException);
            if (serverException != null)
                throw EMExceptionHelper.getMiningProjectException(serverException, "EMEXCEPTIONSTRING");
        }
        catch (Exception e) {
            // Every exception, including the ones thrown above in this block, passes through
            // getMiningProjectException(e) once more.
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null)
                try {
                    sas.close();
                }
                catch (Exception ee) {
                    ee.printStackTrace();
                }
        }
        return projectProperties;
    }

    /**
     * Validates the properties before any workspace session is opened, so invalid input never
     * reaches the server. It then writes them as XML to projectProperties.xml in the work
     * directory and submits the same include preamble as getProjectProperties, followed by the
     * helper's set lines.
     */
    @Override
    public void setProjectProperties(MiningProjectPath miningProjectPath, Properties properties)
        throws MiningProjectExceptionHolder
    {
        if (null == properties) {
            throw EMExceptionHelper.getMiningProjectException(new Exception("EM macro properties is empty"));
        }
        // Trimming the validation message means a message made only of blanks is treated as no
        // error.
        String errorMessages = new ProjectPropertiesHelper(this._applicationContext).isValid(properties).trim();
        if (errorMessages.length() > 0) {
            throw EMExceptionHelper.getMiningProjectException(errorMessages);
        }
        MiningSASWorkspace sas = null;
        try {
            this.logger.debug("enter get project properties");
            this.logger.debug("workspace name : " + miningProjectPath.getWorkspaceName());
            sas = new MiningSASWorkspace(miningProjectPath.isServerSASLogging());

            sas.init(this._workspaceFactoryService, miningProjectPath.getWorkspaceName(), this._streamFactoryService);
            this.logger.debug("project path : " + miningProjectPath.getServerPath());
            this.logger.debug("project name : " + miningProjectPath.getName());

            String xmlString = marshalProjectProperties(properties);
            // The XML is written as one string to the work directory before the submit, so it is
            // in place when the submitted lines run.
            sas.writeWorkFile(Arrays.asList(new String[] { xmlString }), "projectProperties.xml", miningProjectPath.getSeparator(), "UTF-8");

            SubmitLinesType submitLines = new SubmitLinesType();
            submitLines.getSourceLine().add("filename _emcp catalog 'sashelp.emutil.em_copyfile.source';");
            submitLines.getSourceLine().add("%inc _emcp;");
            submitLines.getSourceLine().add("filename _emcp;");
            MiningProjectHelper.setProjectProperties(submitLines, miningProjectPath, properties);
            this.logger.debug("submitLines : " + submitLines.getSourceLine().toString());
            MacroVariables returnVariables = sas.submitSASCode(submitLines);

            String serverException = EMExceptionHelper.getEMExceptionString(returnVariables);
            this.logger.debug("Delete project return value : " + serverException);
            if (serverException != null)
                throw EMExceptionHelper.getMiningProjectException(serverException, "EMEXCEPTIONSTRING");
        }
        catch (Exception e) {
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null)
                try {
                    sas.close();
                }
                catch (Exception ee) {
                    ee.printStackTrace();
                }
        }
    }

    /**
     * Serializes properties into a small XML document: a _ROOT_ element holding one PROPERTIES
     * element, with one PROPERTY element per pair carrying NAME and VALUE attributes. For example,
     * the pair (A, 1) becomes a PROPERTY element with NAME A and VALUE 1. The default identity
     * transformer writes the tree to a string, and the serializer escapes special characters in
     * attribute values.
     */
    private String marshalProjectProperties(Properties properties)
        throws Exception
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);

        Document doc = dbf.newDocumentBuilder().newDocument();
        Element root = doc.createElement("_ROOT_");
        doc.appendChild(root);
        Element macros = doc.createElement("PROPERTIES");
        root.appendChild(macros);
        for (NameValuePair pair : properties.getProperty()) {
            Element macro = doc.createElement("PROPERTY");
            macro.setAttribute("NAME", pair.getName());
            macro.setAttribute("VALUE", pair.getValue());
            macros.appendChild(macro);
        }

        StringWriter sw = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(sw));
        return sw.toString();
    }

    /**
     * Parses the bundled defaultProjectProperties.xml from the classpath; the returned values do
     * not depend on the path argument.
     */
    public Properties getDefaultProjectProperties(MiningProjectPath miningProjectPath)
        throws Exception
    {
        InputStream xmlStream = getClass().getResourceAsStream("/xml/defaultProjectProperties.xml");
        Properties defaultProperties = new ProjectPropertiesParser().parse(xmlStream);

        return defaultProperties;
    }

    /**
     * Checks for a server file in a short-lived session; as in submitSASCode, a close failure is
     * thrown and replaces any exception from the try block.
     */
    @Override
    public boolean doesFileExist(MiningProjectPath projectPath, String filename)
        throws MiningProjectExceptionHolder
    {
        info("MiningProjectService.doesFileExist()");
        boolean exists = false;

        MiningSASWorkspace sas = null;
        try {
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(this._workspaceFactoryService, projectPath.getWorkspaceName(), this._streamFactoryService);
            exists = sas.doesFileExist(filename);
        } catch (Exception e) {
            this.logger.warn(e.getMessage());
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null)
                try {
                    sas.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw EMExceptionHelper.getMiningProjectException(e);
                }
        }
        return exists;
    }

    /**
     * Opens a binary read stream on the server file and returns only its key; the workspace
     * session is closed in the finally block before the key reaches the caller.
     */
    public String getInputStream(MiningProjectPath projectPath, String filename, String deviceName)
        throws MiningProjectExceptionHolder
    {
        info("MiningProjectService.getInputStream()");
        String streamKey = null;
        MiningSASWorkspace sas = null;
        try {
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(this._workspaceFactoryService, projectPath.getWorkspaceName(), this._streamFactoryService);
            streamKey = sas.openBinaryStream(filename, deviceName, StreamOpenModeType.READ);
        } catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null)
                try {
                    sas.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw EMExceptionHelper.getMiningProjectException(e);
                }
        }
        return streamKey;
    }

    /**
     * Builds a name-value pair and logs it at debug level, which is how every property value
     * returned by getProperties and getPropertiesById reaches the log.
     */
    private NameValuePair newNameValuePair(String name, String value) {
        this.logger.debug("Project newNameValuePair : " + name + " : " + value);
        NameValuePair nv = new NameValuePair();
        nv.setName(name);
        nv.setValue(value);
        return nv;

    }

    /**
     * Creates a fresh MiningSASService for each call, gives it the same two factories, and
     * initializes it for the path; any init failure is wrapped, and no service is returned in that
     * case.
     */
    @Override
    public MiningSASServiceInterface initSASService(MiningProjectPath projectPath)
        throws MiningProjectExceptionHolder
    {
        MiningSASService sasService = new MiningSASService();
        sasService.setWorkspaceFactoryService(this._workspaceFactoryService);
        sasService.setStreamFactoryService(this._streamFactoryService);
        try {
            sasService.init(projectPath);
        }
        catch (Exception ex)
        {
            throw EMExceptionHelper.getMiningProjectException(ex);
        }
        return sasService;
    }

    /**
     * Imports a diagram from XML into the project and returns the metadata of the imported
     * diagram. It initializes the project environment, writes the XML to importDiagram.xml, and
     * submits the import code with the new name. It then parses importDiagramOutput.xml; a diagram
     * is taken from it only when exactly one is listed.
     */
    @Override
    public DiagramMetadata importDiagram(MiningProjectPath projectPath, StringList xml, String newName)
        throws MiningProjectExceptionHolder
    {
        MiningSASWorkspace sas = null;
        DiagramMetadata diagramMetadata = null;
        try {
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(this._workspaceFactoryService, projectPath.getWorkspaceName(), this._streamFactoryService);
            // The project environment is initialized from the server path, project name and server
            // init code before the import code runs.
            sas.initProjectEnvironment(projectPath.getServerPath(), projectPath.getName(), projectPath.getServerInitCode());
            // Each item of the StringList becomes part of importDiagram.xml, written with the
            // project's separator and UTF-8.
            sas.writeWorkFile(xml.getItem(), "importDiagram.xml", projectPath.getSeparator(), "UTF-8");

            SubmitLinesType submitLines = new SubmitLinesType();
            String projectId = projectPath.getId();
            // The path's id is replaced by the new diagram name only while the import lines are
            // built and submitted, because the helper reads the name from the id field.
            projectPath.setId(newName);
            try {
                MiningProjectHelper.prepareSubmitImportDiagram(submitLines, projectPath);
                MacroVariables mvs = sas.submitSASCode(submitLines);
                checkEMExceptionString(mvs);
            } finally {
                // Restored in a finally block, so the caller's path object gets its id back even
                // when the submit or the exception check fails.
                projectPath.setId(projectId);
            }
            StringBuffer sb = sas.readWorkFile("importDiagramOutput.xml", projectPath.getSeparator(), "UTF-8");
            this.logger.debug(sb.toString());
            DiagramMetadataResponseParser parser = new DiagramMetadataResponseParser();
            DiagramMetadataList diagramList = parser.parse(sb);
            if (diagramList.getDiagram().size() == 1) {
                diagramMetadata = (DiagramMetadata)diagramList.getDiagram().get(0);
            }
            diagramMetadata.setSasLog(sas.getSASLog());
        } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        }
        catch (IllegalArgumentExceptionHolder e)
        {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalArgumentException");
        }
        catch (MissingIdentityForDomainException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getMessage(), "MissingIdentityForDomainException");
        }
        catch (ConnectionExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "ConnectionExceptionHolder");
        }
        catch (MiningProjectExceptionHolder e)
        {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    throw EMExceptionHelper.getMiningProjectException(ex);
                }
            }
        }
        return diagramMetadata;
    }

    /**
     * Scans returned macro variables and throws on the first EMEXCEPTIONSTRING entry, matched in
     * any letter case, whose value is not blank. A null holder, a null list, an empty list, or
     * only blank values return quietly; a value of three spaces, for example, is skipped and the
     * scan goes on.
     */
    private void checkEMExceptionString(MacroVariables mvs)
        throws MiningProjectExceptionHolder
    {
        String emException;
        if (mvs == null) {
            return;
        }
        if (mvs.getVariable() == null) {
            return;
        }
        List<NameValuePair> nvList = mvs.getVariable();
        if (nvList.size() == 0) {
            return;
        }
        for (NameValuePair nv : nvList)
            if ("EMEXCEPTIONSTRING".equalsIgnoreCase(nv.getName())) {
                emException = nv.getValue();
                if ((emException == null) || (emException.trim().length() <= 0)) {
                    continue;
                }
                throw EMExceptionHelper.getMiningProjectException(nv.getValue(), "EMEXCEPTIONSTRING");
            }
    }

    /**
     * Asks the workspace server about the permissions of the given folder, using the project's
     * separator, in a short-lived session; a close failure is thrown and replaces any exception
     * from the try block.
     */
    @Override
    public FolderStatus checkFolderPermissions(MiningProjectPath projectPath, String filename)
        throws MiningProjectExceptionHolder
    {
        FolderStatus status = null;
        MiningSASWorkspace sas = null;
        try {
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(this._workspaceFactoryService, projectPath.getWorkspaceName(), this._streamFactoryService);
            status = sas.checkFolderPermissions(filename, projectPath.getSeparator());
        }
        catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    throw EMExceptionHelper.getMiningProjectException(ex);
                }
            }
        }
        return status;
    }
}
