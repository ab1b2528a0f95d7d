/*
 * Mid-tier service that drives mining projects on two back ends. One is a SAS workspace server:
 * each call opens a short-lived MiningSASWorkspace, submits SAS code built by MiningProjectHelper,
 * and reads back macro variables or XML work files. The other is a metadata server, reached
 * through the information and session services as the user of the current security context. Most
 * methods open and init a workspace with the injected factory services, submit or read, parse the
 * result, and close the workspace in a finally block. Without an injected information service,
 * creation, deregistration, renaming and preferences fall back to local behaviour. Most failures
 * are rethrown as MiningProjectExceptionHolder, usually tagged with a key naming the original
 * exception type.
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
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Service class to handle requests related to Enterprise Miner projects.
 */
public class MiningProjectService extends MiningService implements MiningProjectServiceInterface, ApplicationContextAware {
    /**
     * Instance logger shared by every method; most methods also print stack traces directly before
     * wrapping an exception.
     */
    Logger _logger = Logger.getLogger(MiningProjectService.class);
    /**
     * Encoding name passed whenever a work file such as projectServerInfo.xml or getProperties.xml
     * is read or written.
     */
    public final static String UTF8 = "UTF-8";

    /**
     * Information service is used to interact with metadata server.
     */
    private InformationServiceInterface _informationService;

    /**
     * Session service is used to get user's session information.
     */
    private SessionServiceInterface _sessionService;

    /**
     * workspace factory service is used to create SAS workspace session.
     */
    private WorkspaceFactoryServiceInterface _workspaceFactoryService;

    /**
     * stream factory service is used to access SAS stream.
     */
    private StreamFactoryServiceInterface _streamFactoryService;

    /**
     * EM Spring application context
     */
    private ApplicationContext _applicationContext;

    /**
     * Get the metadata information service
     * @return information service
     */

    public InformationServiceInterface getInformationService() {
        return _informationService;
    }


    /**
     * Set metadata information service is used for the project.
     */
    public void setInformationService(InformationServiceInterface service) {
        // Whether this stays null decides the mode: createAndRegisterProject, deregisterProject,
        // renameProject and the preference methods all branch on a null information service.
        _informationService = service;
    }

    /**
     * Get the metadata session service
     * @return session service
     */
    public SessionServiceInterface getSessionService() {
        return _sessionService;
    }


    /**
     * Set metadata session service is used for the project.
     */
    public void setSessionService(SessionServiceInterface service) {
        // The session service turns the caller's security context key into the user context that
        // every metadata search and profile lookup runs under.
        _sessionService = service;
    }

    /**
     * Get workspace factory service.
     * @return workspace factory service.
     */
    public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
        return _workspaceFactoryService;
    }

    /**
     * Set workspace factory service
     */
    public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface factoryService){
        // This factory and the stream factory are passed to every MiningSASWorkspace.init call and
        // to the SAS service built by initSASService.
        _workspaceFactoryService = factoryService;
    }

    /**
     * Get the stream factory service.
     * @return stream factory service.
     */
    public StreamFactoryServiceInterface getStreamFactoryService() {
        return _streamFactoryService;
    }

    /**
     * Set the stream factory service.
     */
    public void setStreamFactoryService(StreamFactoryServiceInterface factoryService){
        _streamFactoryService = factoryService;
    }

    /**
     * @return the applicationContext
     */
    public ApplicationContext getApplicationContext() {
        return _applicationContext;
    }

    /**
     * @param applicationContext the applicationContext to set
     */
    public void setApplicationContext(ApplicationContext applicationContext) {
        // Called by Spring because the class is ApplicationContextAware; the stored context is
        // handed to ProjectPropertiesHelper whenever project properties are validated.
        _applicationContext = applicationContext;
    }


    /**
     * Create and register a new Enterprise Miner Project on SAS server and
     * metadata server.
     *
     * @param projectPath Represent the WIP project path,name, and the metadata
     *            information.
     * @return the status of the created project.
     * @exception MiningProjectExceptionHolder if creating or registering fails
     */
    @Override
    public MiningProjectStatus createAndRegisterProject(MiningProjectPath projectPath) throws MiningProjectExceptionHolder {

        // The project is created on the SAS server first; if that throws, nothing is registered
        // and no id is set.
        MiningProjectStatus status = createProject(projectPath);
        /*
         * If metadata service is not set, this is a lite version, and register
         * project will not be called;
         */
        if (_informationService == null) {
            _logger.debug("WIP Lite create project");
            // In lite mode the id is just the server path of the project file, e.g. server path
            // "/data/em", separator "/", name "Churn" gives "/data/em/Churn/project.emp".
            status.setProjectId(projectPath.getServerPath() + projectPath.getSeparator() + projectPath.getName()
                    + projectPath.getSeparator() + "project.emp");
        } else {
            // Registration returns the new metadata id, and the properties are then read back by
            // that id, so the status carries what the metadata server actually stored.
            MiningProjectStatus rStatus = registerProject(projectPath);
            status.setProjectId(rStatus.getProjectId());
            Properties props = getPropertiesById(status.getProjectId());
            status.setProjectProperties(props);
        }
        return status;
    }


    /**
     * Create a new Enterprise Miner Project on SAS server.
     *
     * @param projectPath Represent the WIP project path,name, and the metadata
     *            information.
     * @return the status of the created project.
     * @exception MiningProjectExceptionHolder if creating fails
     */
    @Override
    public MiningProjectStatus createProject(MiningProjectPath projectPath) throws MiningProjectExceptionHolder {
        MiningSASWorkspace sas = null;
        // The status stays empty unless server logging is on, in which case the SAS log is copied
        // into it after a successful submit.
        MiningProjectStatus status = new MiningProjectStatus();
        try {
            _logger.debug("workspace name : " + projectPath.getWorkspaceName());
            // The logging flag from the path is passed to the workspace, which is later consulted
            // again to decide whether to collect the log.
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            // init must run before any submit; it opens the workspace session named by the project
            // path and attaches the stream factory for file access.
            sas.init(_workspaceFactoryService, projectPath.getWorkspaceName(), _streamFactoryService);
            _logger.debug("project name and path : " + projectPath.getName() + ":" + projectPath.getServerPath());
            SubmitLinesType submitLines = new SubmitLinesType();
            MiningProjectHelper.prepareSubmitCreateProject(submitLines, projectPath);
            _logger.debug("submitLines : " + submitLines.getSourceLine().toString());
            // A normal return from submit does not mean success: the submitted code reports
            // server-side errors through an EMEXCEPTIONSTRING macro variable, which the helper
            // extracts.
            MacroVariables returnVariables = sas.submitSASCode(submitLines);
            String serverException = EMExceptionHelper.getEMExceptionString(returnVariables);
            if (serverException != null) {
                // A non-null exception string aborts creation, so the log is not collected for a
                // failed create.
                throw EMExceptionHelper.getMiningProjectException(serverException, "EMEXCEPTIONSTRING");
            }
            if (projectPath.isServerSASLogging()) {
                MiningLogHelper.getLog(sas, status);
            }
        } catch (ConnectionExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "ConnectionExceptionHolder");
        } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        } catch (IllegalArgumentExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalArgumentException");
        } catch (MissingIdentityForDomainException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "MissingIdentityForDomainException");
        } finally {
            // Closing happens on every path, and a close failure is only printed so it never
            // replaces the result or the exception already being thrown.
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        return status;
    }

    /**
     * Creates the project with the same submitted lines as createProject, but it does not check
     * EMEXCEPTIONSTRING, prints the log instead of storing it, wraps any exception without a type
     * key, and always returns null.
     */
    public EnterpriseMinerStatus createProjectScaleDown(MiningProjectPath projectPath) throws MiningProjectExceptionHolder {
        MiningSASWorkspace sas = null;
        try {
            _logger.debug("workspace name : " + projectPath.getWorkspaceName());
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(_workspaceFactoryService, projectPath.getWorkspaceName(), _streamFactoryService);
            SubmitLinesType submitLines = new SubmitLinesType();
            MiningProjectHelper.prepareSubmitCreateProject(submitLines, projectPath);
            _logger.debug("project path : " + projectPath.getServerPath());
            _logger.debug("project name : " + projectPath.getName());
            _logger.debug("submitLines : " + submitLines.getSourceLine().toString());
            sas.submitSASCode(submitLines);
            if (projectPath.isServerSASLogging()) {
                MiningLogHelper.printLog(sas.getLanguageService());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Register an existing Enterprise Miner Project on SAS server to metadata
     * server.
     *
     * @param projectPath Represent the WIP project path,name, and the metadata
     *            information.
     * @return a status holding the metadata id of the registered project
     * @exception MiningProjectExceptionHolder if registering fails
     */
    @Override
    public MiningProjectStatus registerProject(MiningProjectPath projectPath) throws MiningProjectExceptionHolder {

        // The server handle is declared outside the try so the finally block can discard pending
        // metadata changes on it.
        ServerInterface si = null;
        // These two flags bracket the update calls; together they mark the window in which a
        // failure leaves half-written metadata behind.
        boolean metadataTransactionStarted = false;
        boolean metadataTransactionCompleted = false;
        try {
            MiningProjectStatus status = new MiningProjectStatus();
            SecurityContext secContext = SecurityContextHolder.getSecurityContext();
            // The session is looked up by the key of the caller's security context, so
            // registration runs with that user's rights and repository.
            SessionContextInterface remoteSessionContext = _sessionService.getSessionContext(secContext.getKey());
            UserContextInterface uci = remoteSessionContext.getUserContext();
            si = uci.getAuthServer();
            RepositoryInterface repository = uci.getAuthRepository();
            String folderId = projectPath.getId();

            FolderInterface folderToRegisterIn = null;
            // An empty or null folder id means the folder is resolved by its metadata path;
            // otherwise it is found by id and the first search hit is used.
            if (folderId == null || folderId.length() == 0) {
                _logger.debug("register a project with folder metadata path : " + projectPath.getMetadataPath());
                PathUrl pu = new PathUrl(projectPath.getMetadataPath());
                MetadataInterface mi = (MetadataInterface) si.getObjectByPath(pu);
                folderToRegisterIn = (FolderInterface) mi;
            } else {
                _logger.debug("register a project with folder id : " + projectPath.getId());
                Filter filter = new Filter("Id",
                                           0,
                                           projectPath.getId());
                List folders = _informationService.search(uci, filter);
                folderToRegisterIn = (FolderInterface) folders.get(0);
            }

            // The logical workspace server is looked up by id first; if that finds nothing, e.g.
            // an unset workspace id, the search is repeated by workspace name.
            Filter filter = new Filter("Id", 0, projectPath.getWorkspaceId());
            List results = _informationService.search(uci, filter);
            if (results == null || results.size() == 0) {
                filter = new Filter("Name", 0, projectPath.getWorkspaceName());
                results = _informationService.search(uci, filter);
            }
            // The first match is taken as the server; an empty result here raises an index
            // exception that the RuntimeException branch wraps.
            LogicalServerInterface server = (LogicalServerInterface) results.get(0);
            EMMiningProjectInterface emProject = null;
            // The new project object is created in the chosen folder, given the server-side
            // project path built by the helper, and linked to the logical server before anything
            // is written.
            emProject = new EMMiningProject(repository, projectPath.getName(), folderToRegisterIn);
            emProject.addProjectPath(MiningProjectHelper.getProjectPathForMetadata(projectPath));
            emProject.addServer(server);
            // The started flag is set immediately before the first update, so a failure in either
            // update, but not an earlier lookup, triggers the rollback in finally.
            metadataTransactionStarted = true;
            emProject.update();
            // The folder is updated after the project so that its new member is saved as well;
            // only when both succeed is the work marked completed.
            folderToRegisterIn.update();
            metadataTransactionCompleted = true;
            _logger.debug("register success");
            _logger.debug("Project Id after register : " + emProject.getId());
            // The id is read after update, so it is the id assigned by the metadata server.
            status.setProjectId(emProject.getId());
            return status;
        } catch (ServiceException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        } catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            // Pending changes are cleared only when an update began and did not complete; a
            // failure while clearing is printed and does not mask the original exception.
            if ((si != null) && metadataTransactionStarted && !metadataTransactionCompleted) {
                try {
                    si.clearPendingChanges(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }


    /**
     * Get all Tables.
     *
     * @param key not used.
     * @return an EMTables containing all tables information.
     * @exception MiningProjectExceptionHolder if reading the metadata fails
     */
    @Override
    public EMTables getTables(String key) throws MiningProjectExceptionHolder {
        EMTables tables = new EMTables();
        try {
            // The caller's user context decides which libraries and tables the search can see.
            SecurityContext secContext = SecurityContextHolder.getSecurityContext();
            SessionContextInterface remoteSessionContext = _sessionService.getSessionContext(secContext.getKey());
            UserContextInterface uci = remoteSessionContext.getUserContext();

            List<EMTable> tableList = tables.getEMTable();

            // A filter with only a type set matches every SASLibrary object visible to the user;
            // an empty result yields an EMTables with no entries.
            Filter filter = new Filter();
            filter.setType("SASLibrary");
            List results = _informationService.search(uci, filter);
            // Every physical table of every library becomes one EMTable, so the output is
            // flattened with the libref copied onto each table.
            for (int i = 0; i < results.size(); i++) {
                SASLibraryInterface saslibmeta = (SASLibraryInterface) results.get(i);

                String libref = saslibmeta.getLibref();
                List ptables = saslibmeta.getPhysicalTables();
                for (int j =0; j < ptables.size(); j++) {
                    EMTable table = new EMTable();
                    PhysicalTableInterface ptable = (PhysicalTableInterface) ptables.get(j);

                    table.setLibrary(libref);
                    table.setCompressed(ptable.getPhysicalTableAttributes().isCompressed());
                    table.setDbmsType(ptable.getPhysicalTableAttributes().getDbmsType());
                    table.setDescription(ptable.getDescription());
                    table.setEncrypted(ptable.getPhysicalTableAttributes().isEncrypted());
                    table.setId(ptable.getIdentifier());
                    table.setLockedBy(ptable.getLockedBy());
                    table.setMemberType(ptable.getPhysicalTableAttributes().getMemberType());

                    // Metadata dates are passed on as Date.toString text, not as numeric
                    // timestamps.
                    table.setMetaCreated(ptable.getCreateDate().toString());
                    table.setMetaUpdated(ptable.getModifyDate().toString());
                    table.setName(ptable.getName());
                    _logger.debug("number of rows : " + ptable.getNumRows());
                    _logger.debug("number of columns : " + ptable.getColumns().size());
                    // The row count is converted to BigInteger because that is the field type of
                    // EMTable.
                    table.setNrows(BigInteger.valueOf(ptable.getNumRows()));
                    table.setSasTableName(ptable.getPhysicalTableAttributes().getSasTableName());
                    // Here the type comes from the table itself, whereas getEMTableById takes it
                    // from the owning library.
                    table.setType(ptable.getType());
                    // The SBIP path is the absolute metadata path of the table, which callers can
                    // use to refer to it later.
                    table.setSbipPath(ptable.getPathUrl().getAbsolutePath());
                    tableList.add(table);
                }
            }

            _logger.debug("Success get tables");
            return tables;
        } catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        }
    }

    @Override
    public EMTable getEMTableById(String id) throws MiningProjectExceptionHolder {
        // If no object has the given id, this blank table is returned with none of its fields set.
        EMTable table = new EMTable();
        try {
            SecurityContext secContext = SecurityContextHolder.getSecurityContext();
            SessionContextInterface remoteSessionContext = _sessionService.getSessionContext(secContext.getKey());
            UserContextInterface uci = remoteSessionContext.getUserContext();

            // The id search returns at most the matching object; the first result is cast to a
            // physical table, so an id of another object type raises a ClassCastException.
            Filter filter = new Filter("Id", 0, id);
            List results = _informationService.search(uci, filter);
            if (results.size() > 0) {
                PhysicalTableInterface ptable = (PhysicalTableInterface) results.get(0);
                // The libref comes from the table's owning library because a single lookup has no
                // enclosing library loop as getTables does.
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
                // The type is taken from the library object, which can differ from the table-level
                // type used by getTables.
                table.setType(ptable.getLibrary().getType());
                table.setSbipPath(ptable.getPathUrl().getAbsolutePath());
            }
            return table;
        } catch (RemoteException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        } catch (ServiceException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        }

    }

    /**
     * delete and deregister an exiting project
     *
     * @param projectPath the project path
     */
    @Override
    public EnterpriseMinerStatus deleteAndDeregisterProject(MiningProjectPath projectPath) throws MiningProjectExceptionHolder {
        // The server files are deleted before the metadata entry is removed; if deletion throws,
        // deregistration is skipped and the metadata stays. The method always returns null.
        deleteProject(projectPath);
        deregisterProject(projectPath);
        return null;
    }

    /**
     * delete an existing Enterprise Miner project on SAS server.
     *
     * @param projectPath the project path
     */
    @Override
    public EnterpriseMinerStatus deleteProject(MiningProjectPath projectPath) throws MiningProjectExceptionHolder {
        MiningSASWorkspace sas = null;

        try {
            _logger.debug("enter delete project");
            _logger.debug("workspace name : " + projectPath.getWorkspaceName());
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            // The workspace is opened on the server named in the path, and the project directory
            // is removed by SAS code submitted there.
            sas.init(_workspaceFactoryService, projectPath.getWorkspaceName(), _streamFactoryService);

            // The language service is fetched here only so that it appears in the debug log.
            LanguageServiceInterface languageService = sas.getLanguageService();
            _logger.debug("languageservice : " + languageService);

            _logger.debug("project path : " + projectPath.getServerPath());
            _logger.debug("project name : " + projectPath.getName());

            SubmitLinesType submitLines = new SubmitLinesType();
            // The helper builds the delete statements from the server path and project name.
            MiningProjectHelper.prepareSubmitDeleteProject(submitLines, projectPath);
            _logger.debug("submitLines : " + submitLines.getSourceLine().toString());
            MacroVariables returnVariables = sas.submitSASCode(submitLines);
            // As with creation, failure on the server shows up only as an EMEXCEPTIONSTRING macro
            // variable, which is turned into an exception below.
            String serverException = EMExceptionHelper.getEMExceptionString(returnVariables);
            _logger.debug("Delete project return value : " + serverException);
            if (serverException != null) {
                throw EMExceptionHelper.getMiningProjectException(serverException, "EMEXCEPTIONSTRING");
            }
        } catch (GeneralServiceExceptionHolder e) {
            throw EMExceptionHelper.getMiningProjectException(e);
        } catch (ConnectionExceptionHolder e) {
            throw EMExceptionHelper.getMiningProjectException(e);
        } catch (IllegalArgumentExceptionHolder e) {
            throw EMExceptionHelper.getMiningProjectException(e);
        } catch (MissingIdentityForDomainException e) {
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Delete an existing Enterprise Miner Project from metadata server.
     *
     * @param projectPath Represent the WIP project path,name, and the metadata
     *            information.
     * @exception MiningProjectExceptionHolder if deregistering fails
     */
    @Override
    public EnterpriseMinerStatus deregisterProject(MiningProjectPath projectPath) throws MiningProjectExceptionHolder {


        // In lite mode there is no metadata to remove, so deregistration quietly does nothing.
        if (_informationService == null) {
            return null;
        }
        EMMiningProjectInterface emproj;
        try {

            _logger.debug("deregister project");
            SecurityContext secContext = SecurityContextHolder.getSecurityContext();
            SessionContextInterface remoteSessionContext = _sessionService.getSessionContext(secContext.getKey());
            UserContextInterface uci = remoteSessionContext.getUserContext();
            _logger.debug("deregister a project with project id : " + projectPath.getId());
            Filter filter = new Filter("Id",
                                       0,
                                       projectPath.getId());
            List projects = _informationService.search(uci, filter);
            // An unknown id is not an error: with no search hit the method returns null without
            // touching metadata.
            emproj = projects.isEmpty() ? null : (EMMiningProjectInterface) projects.get(0);
            if (emproj == null) {
                return null;
            }
            // delete only marks the object; the following update sends the deletion to the
            // metadata server.
            emproj.delete();
            emproj.update();
            _logger.debug("deregister success");
            return null;
        } catch (ServiceException e) {
            // Service failures are logged at warn level and tagged with a deregistration-specific
            // key, while any other failure is wrapped untagged.
            _logger.warn(e.getMessage(), e);
            throw EMExceptionHelper.getMiningProjectException(e, "ServiceExceptionDeregisterProject");
        } catch (Exception e) {
            _logger.warn(e.getMessage(), e);
            throw EMExceptionHelper.getMiningProjectException(e);
        }

    }

    /**
     * rename an existing Enterprise Miner project on metadata server.
     *
     * @param projectId the metadata id of the project
     * @param newName the new project name
     */
    @Override
    public EnterpriseMinerStatus renameProject(String projectId,
                                               String newName) throws MiningProjectExceptionHolder {

        // Renaming only touches metadata, so in lite mode it returns null and the server files
        // keep their name.
        if (_informationService == null) {
            return null;
        }
        EMMiningProjectInterface emproj;
        try {
            _logger.debug("rename project in metadata server for " + projectId + ":" + newName);
            SecurityContext secContext = SecurityContextHolder.getSecurityContext();
            SessionContextInterface remoteSessionContext = _sessionService.getSessionContext(secContext.getKey());
            UserContextInterface uci = remoteSessionContext.getUserContext();
            Filter filter = new Filter("Id",
                                       0,
                                       projectId);
            List projects = _informationService.search(uci, filter);
            // The first hit for the id is taken; an empty result raises an index exception that
            // the catch below wraps.
            emproj = (EMMiningProjectInterface) projects.get(0);
            if (emproj == null) {
                return null;
            }
            // The new name is set on the object and written in one update; nothing on the SAS
            // server is renamed.
            emproj.setName(newName);
            emproj.update();
            _logger.debug("rename project success");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        }
    }

    /**
     * Get the SAS server information used by project.
     *
     * @param miningProjectPath the project path
     */
    @Override
    public SASServerInformation getSASServerInformation(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder {
        MiningSASWorkspace sas = null;
        SASServerInformation serverInfo = null;

        try {
            sas = new MiningSASWorkspace(miningProjectPath.isServerSASLogging());
            _logger.debug("enter SAS Server information for project");
            _logger.debug("workspace name : "
                          + miningProjectPath.getWorkspaceName());
            String workspaceServerName = miningProjectPath.getWorkspaceName();

            // init opens the workspace by server name before anything is submitted.
            sas.init(_workspaceFactoryService, workspaceServerName, _streamFactoryService);

            SubmitLinesType submitLines = new SubmitLinesType();
            // The submitted code writes projectServerInfo.xml into the SAS work directory, which
            // is then read back with "/" as the separator.
            MiningProjectHelper.prepareSubmitGetServerInfo(submitLines);
            sas.submitSASCode(submitLines);


            StringBuffer buffer =  sas.readWorkFile("projectServerInfo.xml", "/", UTF8);
            // A missing file means the submitted code failed; the SAS log is dumped at debug level
            // to show why, and the error carries the file name and a key.
            if (buffer == null) {
                LinesResponseType saslogs = sas.getSASLog();
                List<String> logStrings = saslogs.getLines().getLogLine();
                for (String logS : logStrings) {
                    _logger.debug(logS);
                }
                throw EMExceptionHelper.getMiningProjectException("projectServerInfo.xml", "EMWIPResponseFileNotExist");
            }
            _logger.debug("System server info : " + buffer.toString());
            EMSASServerInformationParser parser = new EMSASServerInformationParser();
            // The parser turns the XML into name and value entries describing the server.
            serverInfo = parser.parse(buffer);

        } catch (GeneralServiceExceptionHolder e) {
            _logger.debug("exception type : "
                          + e.getExceptionType().getMessage());
            _logger.debug("Exception message : " + e.getMessage());
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        } catch (MiningProjectExceptionHolder e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        return serverInfo;
    }

    /**
     * Get project information while interacting with server
     *
     * @param miningProjectPath
     * @return Project information
     * @throws MiningProjectExceptionHolder
     */
    @Override
    public ProjectServerInformation getProjectServerInformation(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder {
        MiningSASWorkspace sas = null;
        SASServerInformation serverInfo = null;
        // The result starts empty and is filled in two steps: server properties first, then the
        // existence flag for the project file.
        ProjectServerInformation projectInfo = new ProjectServerInformation();
        // The workspace name is read before the try so that the license message below can name the
        // server.
        String workspaceServerName = miningProjectPath.getWorkspaceName();

        try {
            sas = new MiningSASWorkspace(miningProjectPath.isServerSASLogging());
            _logger.debug("enter SAS Server information for project");
            _logger.debug("workspace name : "
                          + miningProjectPath.getWorkspaceName());

            sas.init(_workspaceFactoryService, workspaceServerName, _streamFactoryService);

            // Get server properties
            serverInfo = getServerInformation(sas);
            projectInfo.getServerInformation().addAll(serverInfo.getServerInformation());

            // Check to see if project file already exist or not
            String fileSeparator = getSeparator(projectInfo.getServerInformation());
            // E.g. server path "C:\em", separator "\", name "Churn" gives
            // "C:\em\Churn\project.emp", whose presence marks an existing project at that
            // location.
            String projectFileName = miningProjectPath.getServerPath() + fileSeparator + miningProjectPath.getName()
                                          + fileSeparator + "project.emp";
            boolean exist = sas.doesFileExist(projectFileName);
            projectInfo.setExistProject(exist);
        } catch (GeneralServiceExceptionHolder e) {
            _logger.debug("exception type : "
                          + e.getExceptionType().getMessage());
            _logger.warn("Exception message : " + e.getMessage(), e);
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        } catch (MiningProjectExceptionHolder e) {
            throw e;
        } catch (NestedRuntimeException nrex) {
            final StringWriter stringWriter = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(stringWriter);
            nrex.printStackTrace(printWriter);
            String stackTraceString = stringWriter.toString();
            if (stackTraceString != null) {
                String potentialCause = stackTraceString.toUpperCase();
                if (potentialCause.contains("EXPIRED PRODUCT LICENSE")) {
                    // In that case the error is the license-expired message resource formatted
                    // with the workspace server name as its argument, instead of the raw nested
                    // exception.
                    throw EMExceptionHelper.getMiningProjectException(MessageFormat.format(RB.getStringResource("MiningProject.license.expired.txt"),
                                                                                           workspaceServerName));
                }
            }

            // Any other nested runtime failure is wrapped as it is.
            throw EMExceptionHelper.getMiningProjectException(nrex);
        } catch (Exception e) {
            _logger.error("Exception message : " + e.getMessage(), e);
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }

        return projectInfo;
    }


    /**
     * Get SAS server properties
     *
     * @param sas Sas service to interact with SAS server
     * @return serverInfo Server properties
     * @throws Exception MiningProjectException
     */
    private SASServerInformation getServerInformation(MiningSASWorkspace sas) throws Exception {
        // Helper shared with getProjectServerInformation; it runs on a workspace the caller has
        // already opened and does not close it.
        SASServerInformation serverInfo = null;
        SubmitLinesType submitLines = new SubmitLinesType();

        // The same server-info request as getSASServerInformation is submitted, and the result is
        // expected as projectServerInfo.xml in the work directory.
        MiningProjectHelper.prepareSubmitGetServerInfo(submitLines);
        sas.submitSASCode(submitLines);

        StringBuffer buffer = sas.readWorkFile("projectServerInfo.xml", "/", UTF8);
        if (buffer != null) {
            System.out.println("System server info : " + buffer.toString());
            EMSASServerInformationParser parser = new EMSASServerInformationParser();
            serverInfo = parser.parse(buffer);
        } else {
            LinesResponseType saslogs = sas.getSASLog();
            List<String> logStrings = saslogs.getLines().getLogLine();
            for (String logS : logStrings) {
                _logger.debug(logS);
            }
            throw EMExceptionHelper.getMiningProjectException("projectServerInfo.xml", "EMWIPResponseFileNotExist");
        }
        return serverInfo;
    }


    /**
     * Get separator from the server information.
     *
     * @param serverInfo List of server information
     * @return separator Separator of the file system
     */
    private String getSeparator(List<NameValueKey> serverInfo) {
        // The name match ignores case and the first SEPARATOR entry wins, e.g. entries OS=WIN and
        // separator=\ give "\"; with no such entry the result is "/".
        for (NameValueKey nvk : serverInfo) {
            if ("SEPARATOR".equalsIgnoreCase(nvk.getName())) {
                return nvk.getValue();
            }
        }
        // return default
        return "/";
    }


    /**
     * Use SAS high level APIs to get the WorkspaceServiceInterface.
     *
     * @param miningProjectPath the project path
     */
    @Override
    public WorkspaceServiceInterface getRFSFileSystemAdaptor(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder {
        try {
            // The workspace comes from the inherited getWorkspaceService and is returned open, so
            // the caller owns it and must release it.
            WorkspaceServiceInterface workspace = getWorkspaceService(_workspaceFactoryService, miningProjectPath.getWorkspaceName());
            return workspace;
        } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            // Each failure is reduced to its message text plus a type key; the original exception
            // object is not passed on.
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "GeneralServiceException");
        } catch (IllegalArgumentExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "IllegalArgumentException");
        } catch (MissingIdentityForDomainException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getMessage(), "MissingIdentityForDomainException");
        } catch (ConnectionExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "ConnectionExceptionHolder");
        }
    }

    @Override
    public DiagramMetadataList getDiagrams(MiningProjectPath projectPath) throws MiningProjectExceptionHolder {
        _logger.debug("getDiagrams");
        // The submit lines are built before any session is opened, so a failure in the helper
        // never opens a workspace.
        SubmitLinesType submitLines = new SubmitLinesType();
        MiningProjectHelper.prepareSubmitGetDiagrams(submitLines, projectPath);
        MiningSASWorkspace sas = null;
        DiagramMetadataList diagramList;
        try {
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(_workspaceFactoryService, projectPath.getWorkspaceName(), _streamFactoryService);
            sas.submitSASCode(submitLines);
            if (projectPath.isServerSASLogging()) {
                MiningLogHelper.printLog(sas.getLanguageService());
            }

            // The submitted code leaves diagramInfo.xml in the work directory; it is read with the
            // project's own separator, unlike the server-info file.
            StringBuffer xml = sas.readWorkFile("diagramInfo.xml", projectPath.getSeparator(), UTF8);
            DiagramMetadataResponseParser parser = new DiagramMetadataResponseParser();
            // The parser yields one metadata entry per diagram found in the XML.
            diagramList = parser.parse(xml);
        } catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        return diagramList;
    }

    @Override
    public EMPreferences getEMPreferences(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder {
        try {
            // Lite mode reads preferences from a properties file beside the project; otherwise
            // they come from the user's metadata profile.
            if (_informationService == null) {
                return getEMLocalPreferences(miningProjectPath);
            } else {
                EMPreferenceInterface emProjectProf = getEMProjectProfile(miningProjectPath);
                return emProjectProf.getEMPreferences();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "RemoteException");
        } catch (ServiceException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "ServiceException");
        } catch (EMWIPMetadataReadException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "EMWIPMetadataReadException");
        }
    }

    @Override
    public void setEMPreferences(MiningProjectPath miningProjectPath,
                                 EMPreferences emPref) throws MiningProjectExceptionHolder {

        try {
            if (_informationService == null) {
                setEMLocalPreferences(miningProjectPath, emPref);
                return;
            } else {
                // Every incoming pair is applied to the profile, and persist writes them in one
                // step after the loop; pairs not in the list are left as they were.
                EMPreferenceInterface emProjectProf = getEMProjectProfile(miningProjectPath);
                List<NameValuePair> prefList = emPref.getEMPreference();
                for (NameValuePair nv : prefList) {
                    emProjectProf.modifyEMPreference(nv.getName(), nv.getValue());
                }
                emProjectProf.persist();
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "RemoteException");
        } catch (ServiceException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "ServiceException");
        } catch (EMWIPMetadataReadException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "EMWIPMetadataReadException");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalStateException");
        }
    }

    public EMPreferences getEMLocalPreferences(MiningProjectPath path) {
        // The default profile supplies the fallback preferences used when the file is missing or
        // unreadable.
        EMDefaultProfile profile = new EMDefaultProfile();

        // The file sits in the project directory, e.g. "/data/em" + "/" + "Churn" + "/" +
        // "emproject.properties".
        String filename = path.getServerPath()
                            + path.getSeparator()
                            + path.getName()
                            + path.getSeparator()
                            + "emproject.properties";
        File file = new File(filename);
        EMPreferences emPref = new EMPreferences();
        List<NameValuePair> prefList = emPref.getEMPreference();

        _logger.debug("user preference file : " + filename);
        java.util.Properties properties = new java.util.Properties();
        // When the file exists, every key and value it holds becomes a NameValuePair; the order
        // follows the Properties key set, not the file.
        if (file.exists()) {
            _logger.info("Scaledown user preference file exist");
            FileInputStream in = null;
            try {
                in = new FileInputStream(filename);
                properties.load(in);
                for (Iterator it = properties.keySet().iterator(); it.hasNext();) {
                    String key = (String) it.next();
                    String value = properties.getProperty(key);
                    NameValuePair nv = new NameValuePair();
                    nv.setName(key);
                    nv.setValue(value);
                    prefList.add(nv);
                }
            } catch (Exception e) {
                _logger.warn(e.getMessage(), e);
                emPref = profile.getEMDefaultProjectPreferences();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        _logger.warn(e.getMessage(), e);
                    }
                }
            }
        } else {
            // A missing file is seeded with the default preferences so the next call finds it.
            _logger.debug("Scaledown user preference file did not exist");
            for (NameValuePair nv : profile.getEMDefaultProjectPreferences().getEMPreference()) {
                properties.put(nv.getName(), nv.getValue());
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(filename);
                properties.store(out, null);
            } catch (Exception e) {
                _logger.warn(e.getMessage(), e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        _logger.warn(e.getMessage(), e);
                    }
                }
            }
            // Defaults are returned rather than the Properties copy, keeping the pair order the
            // default profile uses.
            emPref = profile.getEMDefaultProjectPreferences();
        }
       properties = null; 
       return emPref;
    }

    public void setEMLocalPreferences(MiningProjectPath path, EMPreferences emPref) {
        String filename = path.getServerPath()
                            + path.getSeparator()
                            + path.getName()
                            + path.getSeparator()
                            + "emproject.properties";
        java.util.Properties properties = new java.util.Properties();
        // Only five names, compared without case, are kept; every other preference is silently
        // dropped before saving.
        for (NameValuePair nv : emPref.getEMPreference()) {
            if ("JScore".equalsIgnoreCase(nv.getName())
                      || "CScore".equalsIgnoreCase(nv.getName())
                      || "GridProcessing".equalsIgnoreCase(nv.getName())
                      || "JavaPackageName".equalsIgnoreCase(nv.getName())
                      || "SampleRandomSeed".equalsIgnoreCase(nv.getName())) {
                properties.put(nv.getName(), nv.getValue());
            }
        }

        FileOutputStream out = null;
        try {
            // The file is rewritten from scratch, so any key present before but absent from this
            // call is lost.
            out = new FileOutputStream(filename);
            properties.store(out, null);
        } catch (Exception e) {
            _logger.warn(e.getMessage(), e);
            // Write failures surface as IllegalStateException, which setEMPreferences maps to an
            // exception tagged IllegalStateException.
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    _logger.warn(e.getMessage(), e);
                }
            }
        }
       properties = null; 
    }

    private EMPreferenceInterface getEMProjectProfile(MiningProjectPath miningProjectPath) throws RemoteException, ServiceException, EMWIPMetadataReadException {
        // The profile name joins metadata path and project name with no separator, e.g.
        // "/Projects/" + "Churn" gives "/Projects/Churn", so the metadata path is expected to end
        // with one.
        String projectPrefName = miningProjectPath.getMetadataPath() + miningProjectPath.getName();
        // The preference set name is fixed, so every project profile stores its settings under the
        // same name.
        String preferenceName = "EnterpriseMiner12.1";
        _logger.debug("project preferenceName : " + projectPrefName);

        SecurityContext secContext = SecurityContextHolder.getSecurityContext();
        SessionContextInterface remoteSessionContext = _sessionService.getSessionContext(secContext.getKey());
        UserContextInterface uci = remoteSessionContext.getUserContext();
        ProfileInterface profUser = uci.getProfile();
        // The project profile is built on top of the user's profile entry named "SAS", reached
        // through the caller's session.
        SASProfileInterface sasProfile = (SASProfileInterface) profUser.getProfile("SAS");
        EMPreferenceInterface emProjectProf = new EMProjectProfile(sasProfile, projectPrefName, preferenceName);
        return emProjectProf;
    }

    @Override
    public String getTextFromFile(MiningProjectPath miningProjectPath, String filename, Options options) throws MiningProjectExceptionHolder {
        MiningSASWorkspace sas = null;
        StringBuffer buffer = null;
        try {
            sas = new MiningSASWorkspace(miningProjectPath.isServerSASLogging());
            sas.init(_workspaceFactoryService, miningProjectPath.getWorkspaceName(), _streamFactoryService);
            // The file is read whole in the project's SAS encoding; its full text is then logged
            // at debug level.
            buffer = sas.readFile(filename, miningProjectPath.getSASEncoding());
            _logger.debug("System server info : " + buffer.toString());
        } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        } catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        } catch (IllegalArgumentExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalArgumentException");
        } catch (MissingIdentityForDomainException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getMessage(), "MissingIdentityForDomainException");
        } catch (ConnectionExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "ConnectionExceptionHolder");
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
      return buffer.toString();
    }

    @Override
    public void saveTextToFile(MiningProjectPath miningProjectPath, String text, String filename, Options options) throws MiningProjectExceptionHolder {
        // The full text being saved is written to the debug log along with the file name.
        _logger.debug("MiningProjectService saveTextToFile :" + filename + " : " + text);
        MiningSASWorkspace sas = null;
        try {
            sas = new MiningSASWorkspace(miningProjectPath.isServerSASLogging());
            sas.init(_workspaceFactoryService, miningProjectPath.getWorkspaceName(), _streamFactoryService);
            List<String> stringList = new ArrayList<String>();
            // The whole text goes in as a single list element, so line breaks inside it are passed
            // through unchanged.
            stringList.add(text);
            sas.writeFile(stringList, filename, miningProjectPath.getSASEncoding());
        } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        } catch (IllegalArgumentExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalArgumentException");
        } catch (MissingIdentityForDomainException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getMessage(), "MissingIdentityForDomainException");
        } catch (ConnectionExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "ConnectionExceptionHolder");
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * submit SAS code and return macro variables
     *
     * @param MiningProjectPath projectPath, the project path
     * @param String sasCode, the SAS code
     * @param StringList macros, return variables from the macro
     * @return MiningProjectStatus
     * @throws MiningProjectExceptionHolder if submitting fails
     */
    public MiningProjectStatus submitSASCode(MiningProjectPath projectPath,
                                             String sasCode,
                                             StringList macros) throws MiningProjectExceptionHolder {
        MiningProjectStatus status = new MiningProjectStatus();
        MiningSASWorkspace sas = null;
        try {
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(_workspaceFactoryService, projectPath.getWorkspaceName(), _streamFactoryService);
            // The raw code is submitted with the requested macro names, and the values of the
            // returned macro variables are collected.
            MacroVariables returnVariables = sas.submitSASCode(sasCode, null, macros, true);
            // Every returned variable is copied in order into the status, where the caller reads
            // them by name.
            for (NameValuePair var : returnVariables.getVariable()) {
                status.getMacroVariables().add(var);
            }
        } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        } catch (IllegalArgumentExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalArgumentException");
        } catch (MissingIdentityForDomainException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getMessage(), "MissingIdentityForDomainException");
        } catch (ConnectionExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "ConnectionExceptionHolder");
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Unlike most methods here, a failure to close the workspace is also turned
                    // into an exception.
                    throw EMExceptionHelper.getMiningProjectException(ex);
                }
            }
        }
        return status;
    }

    /**
     * Get all the properties
     *
     * @param projectUrl the metadata path of the project
     * @return Properties of a project
     * @throws MiningProjectExceptionHolder when error occur
     */
    @Override
    public Properties getProperties(String projectUrl) throws MiningProjectExceptionHolder {
        try {
            _logger.debug("Project Url : " + projectUrl);
            Properties props = new Properties();
            List<NameValuePair> propList = props.getProperty();
            SecurityContext secContext = SecurityContextHolder.getSecurityContext();
            SessionContextInterface remoteSessionContext = _sessionService.getSessionContext(secContext.getKey());
            UserContextInterface uci = remoteSessionContext.getUserContext();
            PathUrl pathUrl  = new PathUrl(projectUrl);
            // The project is found by its metadata path rather than by id, and the object is cast
            // to a mining project.
            EMMiningProjectInterface proj = (EMMiningProjectInterface) _informationService.getObjectByPath(uci, pathUrl);
            String projectName = proj.getProjectName();
            String projectPath = proj.getProjectPath();
            String id = proj.getId();
            List servers = proj.getServers();
            // Only the first linked server is reported, giving its name and GUID.
            String serverName = ((LogicalServerInterface) servers.get(0)).getName();
            String serverId = ((LogicalServerInterface) servers.get(0)).getGUID();
            Date createDate = proj.getCreateDate();
            String metadataServerPath = proj.getPathUrl().getAbsolutePath();
            // Here "Id" carries the metadata path, while "MetadataId" carries the object id;
            // getPropertiesById puts the object id under both.
            propList.add(newNameValuePair("Id", metadataServerPath));
            propList.add(newNameValuePair("Name", projectName));
            propList.add(newNameValuePair("Path", projectPath));
            propList.add(newNameValuePair("ServerId", serverId));
            propList.add(newNameValuePair("ServerName", serverName));
            // The creation date is sent as epoch milliseconds in text, e.g. a Date whose getTime
            // is 1000 gives "1000".
            propList.add(newNameValuePair("CreateDate", "" + createDate.getTime()));
            propList.add(newNameValuePair("MetadataId", id));
            propList.add(newNameValuePair("MetadataServerPath", metadataServerPath));

            return props;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalStateException");
        } catch (ServiceException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "ServiceException");
        } catch (RemoteException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "RemoteException");
        }
    }

    /**
     * Get the properties of a project
     *
     * @param projectId the project Id
     * @return Properties of a project
     * @throws MiningProjectExceptionHolder when error occur
     */
    @Override
    public Properties getPropertiesById(String projectId) throws MiningProjectExceptionHolder {
        try {
            _logger.debug("Project Id : " + projectId);
            Properties props = new Properties();
            List<NameValuePair> propList = props.getProperty();
            SecurityContext secContext = SecurityContextHolder.getSecurityContext();
            SessionContextInterface remoteSessionContext = _sessionService.getSessionContext(secContext.getKey());
            UserContextInterface uci = remoteSessionContext.getUserContext();
            Filter filter = new Filter("Id", 0, projectId);
            // The first search hit is cast to a project; no hit or a hit of another type raises
            // the index or cast exceptions caught below.
            List results = _informationService.search(uci, filter);
            EMMiningProjectInterface proj = (EMMiningProjectInterface) results.get(0);
            String projectName = proj.getProjectName();
            String projectPath = proj.getProjectPath();
            String id = proj.getId();
            List servers = proj.getServers();
            String serverName = ((LogicalServerInterface) servers.get(0)).getName();
            String serverId = ((LogicalServerInterface) servers.get(0)).getGUID();
            Date createDate = proj.getCreateDate();
            String metadataServerPath = proj.getPathUrl().getAbsolutePath();
            // The object id appears twice, under "Id" and "MetadataId", so callers of either
            // method can read "MetadataId" for the same value.
            propList.add(newNameValuePair("Id", id));
            propList.add(newNameValuePair("Name", projectName));
            propList.add(newNameValuePair("Path", projectPath));
            propList.add(newNameValuePair("ServerId", serverId));
            propList.add(newNameValuePair("ServerName", serverName));
            propList.add(newNameValuePair("CreateDate", "" + createDate.getTime()));
            propList.add(newNameValuePair("MetadataId", id));
            propList.add(newNameValuePair("MetadataServerPath", metadataServerPath));

            // Get metadata server information
            String repoHost = proj.getRepository().getHost();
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
        } catch (ServiceException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "ServiceException");
        } catch (RemoteException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "RemoteException");
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "ClassCastException");
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IndexOutOfBoundsException");
        }
    }

    @Override
    public Properties getProjectProperties(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder {
        MiningSASWorkspace sas = null;
        Properties projectProperties = null;
        try {
            _logger.debug("enter get project properties");
            _logger.debug("workspace name : " + miningProjectPath.getWorkspaceName());
            sas = new MiningSASWorkspace(miningProjectPath.isServerSASLogging());
            sas.init(_workspaceFactoryService, miningProjectPath.getWorkspaceName(), _streamFactoryService);
            
            _logger.debug("project path : " + miningProjectPath.getServerPath());
            _logger.debug("project name : " + miningProjectPath.getName());
            
            SubmitLinesType submitLines = new SubmitLinesType();
            // The catalog entry is assigned a fileref, included so its code runs first, and the
            // fileref is then cleared, before the lines added by MiningProjectHelper.
            submitLines.getSourceLine().add("filename _emcp catalog 'sashelp.emutil.em_copyfile.source';" );
            submitLines.getSourceLine().add("%inc _emcp;"); 
            submitLines.getSourceLine().add("filename _emcp;");
            // The helper appends the code that writes the project's properties to
            // getProperties.xml in the work directory.
            MiningProjectHelper.getProjectProperties(submitLines, miningProjectPath);
            _logger.debug("submitLines : " + submitLines.getSourceLine().toString());
            MacroVariables returnVariables = sas.submitSASCode(submitLines);
            
            // The file's existence is checked first, so a project without stored properties falls
            // back to defaults instead of failing on the read.
            if (sas.doesWorkFileExist("getProperties.xml", miningProjectPath.getSeparator())) {
                StringBuffer xml = sas.readWorkFile("getProperties.xml", miningProjectPath.getSeparator(), UTF8);
                projectProperties = new ProjectPropertiesParser().parse(xml);
            } else {
                // Project properties xml files does not exists. Getting default properties.
                projectProperties = getDefaultProjectProperties(miningProjectPath);
            }
            
            // Make sure if we have some properties, otherwise throw the exception
            if (null == projectProperties) {
                throw EMExceptionHelper.getMiningProjectException(new Exception("EM macro properties are invalid"));
            } else {
                // Validate project properties.
                String errorMessage = new ProjectPropertiesHelper(this._applicationContext).isValid(projectProperties);
                // Something wrong with the given properties.
                if (errorMessage.trim().length() > 0) {
                    throw EMExceptionHelper.getMiningProjectException(errorMessage);
                }
            }
            
            // The server exception string is checked only after parsing and validation, so a
            // validation error is reported ahead of it.
            String serverException = EMExceptionHelper.getEMExceptionString(returnVariables);
            _logger.debug("Delete project return value : " + serverException);
            if (serverException != null) {
                throw EMExceptionHelper.getMiningProjectException(serverException, "EMEXCEPTIONSTRING");
            }
        } catch (Exception e) {
            // Every failure, including exceptions raised above, is wrapped again here without a
            // type key.
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        return projectProperties;
    }
    
    @Override
    public void setProjectProperties(MiningProjectPath miningProjectPath, Properties properties) throws MiningProjectExceptionHolder {

        // Validation runs before any session is opened, so null or invalid properties never reach
        // the server.
        if (null == properties) {
            throw EMExceptionHelper.getMiningProjectException(new Exception("EM macro properties is empty"));
        } else {
                // Validate project properties.
                String errorMessages = new ProjectPropertiesHelper(this._applicationContext).isValid(properties).trim();
                // The given properties are not valid.
                if (errorMessages.length() > 0) {
                    throw EMExceptionHelper.getMiningProjectException(errorMessages);
                }
        }

        MiningSASWorkspace sas = null;
        try {
            _logger.debug("enter get project properties");
            _logger.debug("workspace name : " + miningProjectPath.getWorkspaceName());
            sas = new MiningSASWorkspace(miningProjectPath.isServerSASLogging());
            sas.init(_workspaceFactoryService, miningProjectPath.getWorkspaceName(), _streamFactoryService);
            
            _logger.debug("project path : " + miningProjectPath.getServerPath());
            _logger.debug("project name : " + miningProjectPath.getName());
            
            // The properties are first marshalled to XML and written as projectProperties.xml in
            // the work directory, where the submitted code is expected to read them.
            String xmlString = marshalProjectProperties(properties);
            sas.writeWorkFile(Arrays.asList(xmlString), "projectProperties.xml", miningProjectPath.getSeparator(), UTF8);
            
            SubmitLinesType submitLines = new SubmitLinesType();
            // The same catalog include as in getProjectProperties is run first, then the helper
            // appends the code that applies the properties.
            submitLines.getSourceLine().add("filename _emcp catalog 'sashelp.emutil.em_copyfile.source';" );
            submitLines.getSourceLine().add("%inc _emcp;"); 
            submitLines.getSourceLine().add("filename _emcp;");
            MiningProjectHelper.setProjectProperties(submitLines, miningProjectPath, properties);
            _logger.debug("submitLines : " + submitLines.getSourceLine().toString());
            MacroVariables returnVariables = sas.submitSASCode(submitLines);
            // A non-null exception string from the server means the properties were not applied.
            String serverException = EMExceptionHelper.getEMExceptionString(returnVariables);
            _logger.debug("Delete project return value : " + serverException);
            if (serverException != null) {
                throw EMExceptionHelper.getMiningProjectException(serverException, "EMEXCEPTIONSTRING");
            }
        } catch (Exception e) {
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
    }
    
    private String marshalProjectProperties(Properties properties) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is turned on for the builder; the elements created below carry no
        // namespace.
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().newDocument();
        // The layout is _ROOT_ holding one PROPERTIES element with one PROPERTY per pair, e.g.
        // name A and value 1 gives a PROPERTY with NAME="A" and VALUE="1".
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
        // A default identity transformer serializes the DOM into the string handed to
        // writeWorkFile.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(sw));
        return sw.toString();
    }
        
    public Properties getDefaultProjectProperties(MiningProjectPath miningProjectPath) throws Exception {
        // The defaults come from an XML resource on the classpath, parsed by the same parser used
        // for server output.
        InputStream xmlStream = getClass().getResourceAsStream("/xml/defaultProjectProperties.xml");
        Properties defaultProperties = new ProjectPropertiesParser().parse(xmlStream);
        // The defaults are written to the project on the server before being returned, so later
        // reads find stored properties.
        setProjectProperties(miningProjectPath, defaultProperties);
        return defaultProperties;
    }

    /**
     * Check whether a specified file exists on SAS server or not. 
     * @param projectPath, the project path
     * @param String filename, the file path
     * @return boolean, true if it exists and false it does not
     * @throws MiningProjectExceptionHolder if there is an error
     */
    @Override
    public boolean doesFileExist(MiningProjectPath projectPath, String filename) throws MiningProjectExceptionHolder {
        // The inherited info method logs the entry into this method.
        this.info("MiningProjectService.doesFileExist()");
        boolean exists = false;
        MiningSASWorkspace sas = null;
        try {
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(_workspaceFactoryService, projectPath.getWorkspaceName(), _streamFactoryService);
            // The existence check runs on the SAS server's file system, not on the mid-tier host.
            exists = sas.doesFileExist(filename);
        } catch (Exception e) {
            _logger.warn(e.getMessage());
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while closing is also raised as an exception and overrides the
                    // result.
                    throw EMExceptionHelper.getMiningProjectException(e);
                }
            }
        }
        return exists;
    }

    /**
     * Open a binary read stream on the specified file on the SAS server
     * @param projectPath, the project path
     * @param String filename, the file path
     * @param String deviceName, the device name
     * @return String the key of the opened stream
     * @throws MiningProjectExceptionHolder
     */
    public String getInputStream(MiningProjectPath projectPath, String filename, String deviceName) throws MiningProjectExceptionHolder {
        this.info("MiningProjectService.getInputStream()");
        String streamKey = null;
        MiningSASWorkspace sas = null;
        try {
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(_workspaceFactoryService, projectPath.getWorkspaceName(), _streamFactoryService);
            // The stream is opened in read mode and only its key is returned; the workspace is
            // closed before the key reaches the caller.
            streamKey = sas.openBinaryStream(filename, deviceName, StreamOpenModeType.READ);
        } catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw EMExceptionHelper.getMiningProjectException(e);
                }
            }
        }
        return streamKey;
    }


    private NameValuePair newNameValuePair(String name, String value) {
        // Every pair is logged at debug level as it is built, so property reads show each value in
        // the log.
        _logger.debug("Project newNameValuePair : " + name + " : " + value);
        NameValuePair nv = new NameValuePair();
        nv.setName(name);
        nv.setValue(value);
        return nv;
    }

    @Override
    public MiningSASServiceInterface initSASService(MiningProjectPath projectPath) throws MiningProjectExceptionHolder {
        // The new SAS service shares this service's two factories.
        MiningSASService sasService = new MiningSASService();
        sasService.setWorkspaceFactoryService(_workspaceFactoryService);
        sasService.setStreamFactoryService(_streamFactoryService);
        try {
            // init uses the project path; the initialized service is returned open and the caller
            // owns it.
            sasService.init(projectPath);
        } catch (Exception ex) {
            throw EMExceptionHelper.getMiningProjectException(ex);
        }
        return sasService;
    }
    
    /**
     * Import a diagram to a project
     * @param projectPath the project path
     * @param xml the diagram xml
     * @param newName the name of the imported diagram
     * @return the diagram metadata 
     * @throws MiningProjectExceptionHolder if there is error
     */
    @Override
    public DiagramMetadata importDiagram(MiningProjectPath projectPath, StringList xml, String newName) throws MiningProjectExceptionHolder {
        MiningSASWorkspace sas = null;
        DiagramMetadata diagramMetadata = null;
        try {
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(_workspaceFactoryService, projectPath.getWorkspaceName(), _streamFactoryService);
            // The project environment is set up with its path, name and init code before the
            // diagram XML is written and the import code runs.
            sas.initProjectEnvironment(projectPath.getServerPath(), projectPath.getName(), projectPath.getServerInitCode());
            // The diagram XML lines are written as importDiagram.xml in the work directory, where
            // the import code is expected to find them.
            sas.writeWorkFile(xml.getItem(), "importDiagram.xml", projectPath.getSeparator(), "UTF-8");

            SubmitLinesType submitLines = new SubmitLinesType();
            String projectId = projectPath.getId();
            // The helper reads the diagram name from the path's id, so the id is swapped for the
            // new name and restored in finally even if the submit or the exception check fails.
            projectPath.setId(newName);
            try {
                MiningProjectHelper.prepareSubmitImportDiagram(submitLines, projectPath);
                MacroVariables mvs = sas.submitSASCode(submitLines);
                checkEMExceptionString(mvs);
            } finally {
                projectPath.setId(projectId);
            }
            // The import code leaves importDiagramOutput.xml in the work directory with the
            // metadata of the imported diagram.
            StringBuffer sb = sas.readWorkFile("importDiagramOutput.xml", projectPath.getSeparator(), "UTF-8");
            _logger.debug(sb.toString());

            DiagramMetadataResponseParser parser = new DiagramMetadataResponseParser();
            DiagramMetadataList diagramList = parser.parse(sb);
            // Exactly one diagram must come back; zero or several leave the result null and cause
            // the exception below.
            if (diagramList.getDiagram().size() == 1) {
                diagramMetadata = diagramList.getDiagram().get(0);
            }
            if (diagramMetadata == null) {
                throw EMExceptionHelper.getMiningProjectException("Unexpected number of diagrams in importDiagramOutput.xml");
            }
            // The SAS log of the import is attached to the returned metadata.
            diagramMetadata.setSasLog(sas.getSASLog());
        } catch(GeneralServiceExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "GeneralServiceException");
        } catch(IllegalArgumentExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e, "IllegalArgumentException");
        } catch(MissingIdentityForDomainException e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getMessage(), "MissingIdentityForDomainException");
        } catch(ConnectionExceptionHolder e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e.getExceptionType().getMessage(), "ConnectionExceptionHolder");
        } catch(MiningProjectExceptionHolder e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw EMExceptionHelper.getMiningProjectException(ex);
                }
            }
        }

        return diagramMetadata;
    }


    /**
     * check emexceptionstring
     * @param mvs the em macro variables
     * @throws MiningProjectExceptionHolder if emexception occurs
     */
    private void checkEMExceptionString(MacroVariables mvs) throws MiningProjectExceptionHolder {
        // A null holder, a null list or an empty list all count as no error.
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
        for(NameValuePair nv : nvList) {
            // Names match without case, and the first non-blank value raises the exception; a
            // blank value such as "   " is ignored.
            if("EMEXCEPTIONSTRING".equalsIgnoreCase(nv.getName())) {
                String emException = nv.getValue();
                if(emException != null && emException.trim().length() > 0) {
                    throw EMExceptionHelper.getMiningProjectException(nv.getValue(), "EMEXCEPTIONSTRING");
                }
            }
        }   
    }


    /**
     * Check folder permission
     * @param projectPath the project path
     * @param String filename the file path
     * @return FolderStatus the folder status 
     */
    @Override
    public FolderStatus checkFolderPermissions(MiningProjectPath projectPath, String filename) throws MiningProjectExceptionHolder {
        FolderStatus status = null;
        MiningSASWorkspace sas = null;
        try {
            sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
            sas.init(_workspaceFactoryService, projectPath.getWorkspaceName(), _streamFactoryService);
            // The check runs on the SAS server using the project's separator to interpret the
            // given path.
            status = sas.checkFolderPermissions(filename, projectPath.getSeparator());
        } catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningProjectException(e);
        } finally {
            if (sas != null) {
                try {
                    sas.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw EMExceptionHelper.getMiningProjectException(ex);
                }
            }
        }
        return status;
    }
}
