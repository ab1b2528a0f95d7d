/*
 * Connects one client session to a model-management server and gives the rest of the application a
 * single facade over it: model groups, projects, versions, models, scoring and reporting tasks,
 * data sources, publishing, lifecycle choices and result-set reading. The constructor must run
 * first, because it fills the static fields (server delegate, application, repository, data
 * manager, root folder, summary info) that nearly every static helper reads. The instance itself
 * records the user's role and the cached in-database support list. Almost every call follows one
 * pattern: authorization failures and name clashes go to an InfoListener, any other Throwable goes
 * to an ExceptionListener, and the method returns null, false, an empty collection or a message
 * map instead of throwing.
 */
package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.dto.LibraryImpl;
import com.ralnoro.analytics.app.mds.api.dto.TableImpl;
import com.ralnoro.analytics.app.mds.api.folder.AdHocReportingTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.ReportingTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.ScoringTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ReportFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ResourceFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.AdHocReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.AnalyticModelTemplate;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Library;
import com.ralnoro.analytics.app.mds.api.interfaces.MMChannel;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.Repository;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.TaskFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.User;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleTemplate;
import com.ralnoro.analytics.app.mds.i18n.ERR;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.ApplicationInfo;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.MMRepository;
import com.ralnoro.analytics.modelmanager.ModelManagement;
import com.ralnoro.analytics.modelmanager.ModelServerException;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.client.APServerDelegate;
import com.ralnoro.analytics.modelmanager.client.DataManager;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.ProjectState;
import com.ralnoro.analytics.modelmanager.core.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.core.Status;
import com.ralnoro.analytics.modelmanager.core.SummaryDetail;
import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.UDFPublishException;
import com.ralnoro.analytics.modelmanager.core.VersionState;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO;
import com.ralnoro.analytics.modelmanager.dto.SASLibraryDTO;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteWorkspaceSession;
import com.ralnoro.apps.session.WorkspaceServer;
import com.ralnoro.apps.session.WorkspaceSession;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Mixes static state, which is shared by every caller once any instance is built, with
 * per-instance role and in-database flags. A second construction replaces all static connections
 * for the whole application.
 */
public class RepositoryImpl implements Repository {
	/**
	 * Server connection opened in the constructor; the repository name used by getName comes from
	 * here.
	 */
	protected static APServerDelegate serverDelegate;
	/**
	 * Application interface taken from the delegate; most helpers call it directly, and only the
	 * participant and person helpers check it for null first.
	 */
	protected static ModelManagement mmApp;
	/**
	 * Model repository; its getName() value is passed as the repository key to every DataManager
	 * data-source call below.
	 */
	protected static MMRepository repository;

	/**
	 * Stays null until setOMRrepository is called; nothing in this class assigns it otherwise.
	 */
	protected static RepositoryDefinition OMRrepository;

	/**
	 * Built over the same delegate; turns data-source keys into PhysicalTableDTO objects and
	 * tracks which tables are assigned to which role.
	 */
	protected static DataManager dm;

	/**
	 * Wrapper around the remote root, marked as root; createFolderInterfaceObject compares a
	 * requested parent against its remote object to decide whether a group is top level.
	 */
	protected static Folder rootFolder;

	/**
	 * Fetched once during construction and never refreshed here, so getSummaryReport searches this
	 * snapshot.
	 */
	protected static SummaryInfo summaryInfo;

	/**
	 * Raw remote root object returned by the delegate, kept so the wrapper in rootFolder and this
	 * field refer to the same object.
	 */
	private Object root;
	/**
	 * Set by the constructor when the admin group is found among the user's direct or inherited
	 * groups.
	 */
	private boolean isAdministrator = false;
	/**
	 * Set for the advanced group; both flags feed doesUserHaveWriteAccess.
	 */
	private boolean isAdvancedUser = false;
	/**
	 * Guards the one-time lookup in getInDatabaseSupport, whether or not that lookup succeeded.
	 */
	private boolean inDatabaseInitialized = false;
	/**
	 * Cached result of the in-database support lookup; null if the lookup failed.
	 */
	private java.util.List<String> databaseList;
	/**
	 * True only when the cached list exists and holds at least one entry.
	 */
	private boolean indatabaseSupport = false;

	/**
	 * Steps must run in this order: the server connection, then the repository, then the
	 * application, repository, root and DataManager taken from the delegate, and only then the
	 * summary info and role checks that use them. Any exception from the connection steps
	 * propagates out of the constructor.
	 */
	public RepositoryImpl(User user) throws Exception {
		// Application identifier sent to the server, built as the name and version joined by a
		// colon.
		String appName = ApplicationInfo.NAME + ":" + ApplicationInfo.VERSION;
		serverDelegate = new APServerDelegate();
		serverDelegate.connectToServer(user.getSession(), appName);
		// 打开指定路径下的模型库
		serverDelegate.connectToRepository("ModelManagerDefaultRepo");
		// 实现ModelManagement接口类
		mmApp = serverDelegate.getApplication();
		// A null application is only logged here; the static helpers that later use mmApp do not
		// re-check it.
		if (mmApp == null) {
			AppLog.debug("mmApp was null");
		}
		repository = serverDelegate.getRepository();

		root = serverDelegate.getRoot();
		// The root wrapper is created before the DataManager so later folder creation can compare
		// against it.
		rootFolder = new FolderImpl(root);
		rootFolder.setRoot(true);
		dm = new DataManager(serverDelegate);

		summaryInfo = mmApp.getSummaryInfo();

		// Determine the user's role from the groups of the current person
		UserContextInterface userContext = repository.getUserContext();
		PersonInterface person = (PersonInterface) userContext.getPerson();
		// getAllGroups walks groups recursively, so membership inherited through an enclosing
		// group counts the same as direct membership.
		List<? extends IdentityGroupInterface> groups = getAllGroups(person);
		// The admin group decides the role wherever it appears in the list, and the loop stops once
		// it is found. A person in the advanced group but not the admin group is treated as an
		// advanced user only.
		for (IdentityGroupInterface group : groups) {
			if ("mdlmgradminusers".equals(group.getName())) {
				isAdministrator = true;
				break;
			} else if ("mdlmgradvusers".equals(group.getName())) {
				isAdvancedUser = true;
			}
		}

		// Called here so the in-database cache and the supportingIndatabase flag are ready as soon
		// as the constructor returns.
		getInDatabaseSupport();
	}

	/**
	 * Returns an empty array instead of null on any failure, so callers can loop over the result
	 * without a null check.
	 */
	public static ServerInterface[] getEMServerDefs() {
		try {
			ServerInterface[] servers = mmApp.getEMServerDefs();
			return servers;
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			return new ServerInterface[0];
		}
	}

	/**
	 * Returns null on failure; an authorization problem is shown as information rather than an
	 * error.
	 */
	public static RemoteFileServiceModelClientImpl getInformationServiceNavigationModel() {
		try {
			return mmApp.getRemoteFileServiceModelClient();
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	/**
	 * Returns an empty map on success; on failure the map holds one entry under key "0" with the
	 * localized message, so callers test for emptiness to detect success.
	 */
	public static Map setDashboardWorkDir(String strPath) {
		Map log_msg = new HashMap();

		try {
			mmApp.setDashboardWorkDir(strPath);

		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
			log_msg.put(new String("0"), e.getLocalizedMessage());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			log_msg.put(new String("0"), e.getLocalizedMessage());
		}

		return log_msg;

	}

	/**
	 * Falls back to an empty string on failure, so callers can never tell an unset directory from
	 * a failed read by the value alone.
	 */
	public static String getDashboardWorkDir() {
		String dashboardDir = "";

		try {
			dashboardDir = mmApp.getDashboardWorkDir();
			return dashboardDir;

		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return dashboardDir;
	}

	/**
	 * Null on failure, so callers must check before using the style array.
	 */
	public static String[] getDashboardStyle() {

		try {

			return mmApp.getDashboardStyle();

		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}
	
	/**
	 * On failure the result defaults to true, meaning the override is treated as enabled whenever
	 * the server cannot be asked.
	 */
	public static boolean getDashboardIndicatorOverride() {

		try {

			return mmApp.getDashboardIndicatorOverride();

		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return true;
	}
	
	/**
	 * Same handling as getInformationServiceNavigationModel, but asks the application for its
	 * workspace-side file service client.
	 */
	public static RemoteFileServiceModelClientImpl getRemoteFileServiceNavigationModel() {
		try {
			return mmApp.getRemoteFileWPServiceModelClient();
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}
	
	/**
	 * Looks the key up in the manager's full template map; an unknown key and a failure both yield
	 * null.
	 */
	public static FolderTemplate getTemplate(String templateKey) {
		try {
			FolderTemplateManager ftmgr = mmApp.getFolderTemplateManager();
			Map templates = ftmgr.getTemplates();
			FolderTemplate template = (FolderTemplate) templates
					.get(templateKey);
			return template;
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	/**
	 * Does not build anything: the shared instance is whatever the main application holds.
	 */
	public static Repository getInstance() {
		return MDSApp.getRepository();
	}

	public static User getUser() {
		// Casts the application frame to MDSApp, so this only works while that frame is the main
		// application window.
		return ((MDSApp) App.getAppFrame()).getUser();
	}

	public boolean doesUserHaveWriteAccess() {
		// Administrators and advanced users both get write access; everyone else is read-only.
		return (isAdministrator || isAdvancedUser);
	}

	public boolean doesUserInAdminGroup() {
		return isAdministrator;
	}

	public void setSelectedRepositoryLocation(Folder location) {
	}

	public Folder getSelectedRepositoryLocation() {
		return null;
	}

	public void createRepositoryLocation(Folder parent) {
	}

	public void deleteRepositoryLocation(Folder location) {
	}

	public void renameRepositoryLocation(Folder location) {
	}

	public void moveRepositoryLocation(Folder source, Folder newParent) {
	}
	
	public void copyRepositoryLocation(Folder source, Folder parent) {
	}

	public void setSelectedModelProject(Project project) {
	}

	public Project getSelectedModelProject() {
		return null;
	}

	public void createModelProject(Project parent) {
	}

	public void deleteModelProject(Project location) {
	}

	public void renameModelProject(Project location) {
	}

	public void moveModelProject(Project source, Project newParent) {
	}

	public void copyModelProject(Project source, Project parent) {
	}

	/**
	 * Null when the delegate call fails, and toString passes that null straight through.
	 */
	public String getName() {
		String name = null;
		try {
			name = serverDelegate.getRepoName();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return name;
	}

	public String toString() {
		return getName();
	}
	
	/**
	 * The task is created under the version's remote task folder; the finally block then sets
	 * server, model and input, and output only when one is given. Because the finally block runs
	 * only when the server returned an interface, a failed creation returns null with none of
	 * these settings applied.
	 */
	public static final ScoringTask createScoringTask(String name, String desc,
			TaskFolder version, String server, Model model, Table input,
			Table output, boolean isForTesting) {
		ScoringTask st = null;
		ScoringTaskInterface sti = null;
		try {
			TaskInterface parent = (TaskInterface) version.getRemoteObject();
			sti = repository.createScoringTask(name, desc, parent, isForTesting);
			st = new ScoringTaskImpl(sti);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			// A name clash is reported as information, since the user can pick another name; other
			// service failures are shown as errors.
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		} finally {
			if (sti != null) {
				st.setServer(server);
				st.setModel(model);
				st.setInputDataSource(input);
				if (output != null) {
					st.setOutputTable(output);
				}
			}
		}
		return st;
	}

	/**
	 * Wraps the new remote folder; returns null on authorization failure, name clash or any other
	 * failure.
	 */
	public static final ReportFolder createReportFolder(String name,
			String desc, VersionInterface parent) {
		ReportFolder rtnVal = null;
		try {
			rtnVal = new ReportFolderImpl(repository.createReportFolder(name,
					desc, parent));
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return rtnVal;
	}

	/**
	 * Same pattern as createReportFolder but creates a resource folder under the version.
	 */
	public static final ResourceFolder createResourcesFolder(String name,
			String desc, VersionInterface parent) {
		ResourceFolder rtnVal = null;
		try {
			rtnVal = new ResourceFolderImpl(repository.createResourceFolder(
					name, desc, parent));
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return rtnVal;
	}

	/**
	 * Returns true only when the server accepts the models for the named template; authorization
	 * and information failures return false with an informational message.
	 */
	public static boolean verifyReport(List models,
			String reportTemplateDisplayName) {
		try {
			ReportTemplate template = getReportTemplate(reportTemplateDisplayName);
			repository.verifyReport(template, models);
			return true;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
			return false;
		} catch (InformationException e) {
			new InfoListener().exceptionThrown(e);
			return false;
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			return false;
		}
	}

	/**
	 * Creates the reporting task and runs it at once, so the returned wrapper already carries the
	 * error flag of that run. A null description is sent as an empty string.
	 */
	public static ReportingTask createReport(List models, String name,
			String desc, ReportFolder reportFolder,
			String reportTemplateDisplayName, List format) {
		ReportingTaskInterface report = null;
		ReportingTask rtp = null;
		ExecutionResults er = null;
		if (desc == null) {
			desc = "";
		}
		try {
			ReportInterface parent = (ReportInterface) reportFolder
					.getRemoteObject();
			ReportTemplate template = getReportTemplate(reportTemplateDisplayName);
			report = repository.createReportingTask(name, desc, parent,
					template, models, format);
			er = execute(report);
			boolean error = er.hasError();
			rtp = new ReportingTaskImpl(report);
			rtp.setHasError(error);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (InformationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		} finally {
			// Execution results are closed in the finally block whether or not wrapping succeeded;
			// a failure while closing is reported under the general message and does not change
			// the returned value.
			try {
				if (er != null) {
					er.close();
				}
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
		}
		return rtp;
	}

	/**
	 * A null or empty code string returns null before any server call is made.
	 */
	public static AdHocReportingTask createAdHocReport(List models,
			String name, String desc, String code, ReportFolder reportFolder) {
		AdHocReportingTask rtp = null;
		AdHocReportingTaskInterface report = null;
		if ((code == null) || (code.equals(""))) {
			return rtp;
		}
		try {
			ReportInterface reportInterface = (ReportInterface) reportFolder
					.getRemoteObject();
			report = repository.createAdHocReportingTask(name, desc,
					reportInterface);
			// User code and models are set on the remote task before it runs, so the run uses
			// them.
			report.setUserCode(code);
			report.setModels(models);
			ExecutionResults er = execute(report);
			boolean error = er.hasError();
			rtp = new AdHocReportingTaskImpl(report);
			rtp.setHasError(error);
			// The results are closed only on this success path; a failure before this point skips
			// the close.
			er.close();
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return rtp;
	}

	/**
	 * Instance entry point for the protected static execute of a reporting task; ad hoc tasks use
	 * the same server call.
	 */
	public ExecutionResults executeAdHocReport(
			AdHocReportingTaskInterface report) {
		return execute(report);
	}

	public static final Folder getRootFolder() {
		return rootFolder;
	}

	/**
	 * Wraps each remote lifecycle template in a LifeCycleTemplate; on failure an empty list is
	 * returned instead of a partial one.
	 */
	public final List getLifecycleTemplates() {
		try {
			List templateList = repository.getLifecycleTemplates();
			List wrappedTemplateList = new ArrayList();
			Iterator iter = templateList.iterator();
			while (iter.hasNext()) {
				LifecycleInterface template = (LifecycleInterface) iter.next();
				wrappedTemplateList.add(new LifeCycleTemplate(template));
			}
			return wrappedTemplateList;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new ArrayList();
	}

	/**
	 * Returns null for a key the DataManager does not know; otherwise columns are filled into the
	 * DTO before wrapping so the Table exposes them.
	 */
	public Table getTable(String key) {
		Object value = dm.getPhysicalTable(key);
		if (value == null) {
			return null;
		}
		PhysicalTableDTO dto = (PhysicalTableDTO) value;
		dm.fillInTheColumns(dto);
		Table tbl = new TableImpl(dto);
		return tbl;
	}

	/**
	 * Collects the tables assigned as input to the current repository; keys that no longer resolve
	 * are skipped, and a failure part way returns the tables gathered so far.
	 */
	public final List getSourceTables() {
		List list = new ArrayList();
		try {
			List sources = dm.getAssignedInputDataSources(repository.getName());
			Iterator it = sources.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				Table tbl = getTable(key);
				if (tbl != null) {
					list.add(tbl);
				}
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return list;
	}

	/**
	 * Same as getSourceTables for tables assigned as output.
	 */
	public List getResultTables() {
		List list = new ArrayList();
		try {
			List results = dm.getAssignedOutputDataSources(repository.getName());
			Iterator it = results.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				Table tbl = getTable(key);
				if (tbl != null) {
					list.add(tbl);
				}
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return list;
	}

	/**
	 * Same as getSourceTables for tables assigned for training.
	 */
	public List getTrainTables() {
		List list = new ArrayList();
		try {
			List results = dm.getAssignedTrainingDataSources(repository
					.getName());
			Iterator it = results.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				Table tbl = getTable(key);
				if (tbl != null) {
					list.add(tbl);
				}
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return list;
	}

	/**
	 * Same as getSourceTables for tables assigned for testing.
	 */
	public List getTestTables() {
		List list = new ArrayList();
		try {
			List results = dm.getAssignedTestDataSources(repository.getName());
			Iterator it = results.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				Table tbl = getTable(key);
				if (tbl != null) {
					list.add(tbl);
				}
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return list;
	}

	/**
	 * Same as getSourceTables, using the DataManager's response data sources.
	 */
	public List getActualTables() {
		List list = new ArrayList();
		try {
			List results = dm.getAssignedResponseDataSources(repository
					.getName());
			Iterator it = results.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				Table tbl = getTable(key);
				if (tbl != null) {
					list.add(tbl);
				}
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return list;
	}

	/**
	 * Same as getSourceTables for tables assigned as project input.
	 */
	public List getProjectInputTables() {
		List list = new ArrayList();
		try {
			List results = dm.getAssignedProjectInputDataSources(repository
					.getName());
			Iterator it = results.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				Table tbl = getTable(key);
				if (tbl != null) {
					list.add(tbl);
				}
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return list;
	}

	/**
	 * Same as getSourceTables for tables assigned as project output.
	 */
	public List getProjectOutputTables() {
		List list = new ArrayList();
		try {
			List results = dm.getAssignedProjectOutputDataSources(repository
					.getName());
			Iterator it = results.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				Table tbl = getTable(key);
				if (tbl != null) {
					list.add(tbl);
				}
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return list;
	}

	/**
	 * Matches names case-insensitively and returns the first match; null when none matches or the
	 * lookup fails.
	 */
	public static final WorkspaceServer getWorkspaceServer(String name) {
		try {
			WorkspaceServer[] servers = getUser().getSession()
					.getWorkspaceServers();
			for (int i = 0; i < servers.length; i++) {
				if (servers[i].getName().equalsIgnoreCase(name)) {
					return servers[i];
				}
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;

	}

	/**
	 * Returns null on failure; an empty array is returned but also logged as a warning.
	 */
	public static final WorkspaceServer[] getWorkspaceServers() {
		WorkspaceServer[] servers = null;
		try {
			servers = getUser().getSession().getWorkspaceServers();
			if (servers.length == 0) {
				AppLog.warn(RB.getString("warning_no_workspace_servers.txt"));
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return servers;
	}

	/**
	 * Names come back in the same order as the server array; null on failure.
	 */
	public static final String[] getWorkspaceServerNames() {
		String[] serverNames = null;
		try {
			WorkspaceServer[] servers = getUser().getSession()
					.getWorkspaceServers();
			serverNames = new String[servers.length];
			for (int i = 0; i < servers.length; i++) {
				WorkspaceServer ws = servers[i];
				serverNames[i] = ws.getName();
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return serverNames;
	}

	/**
	 * Returns null for null results or when the remote session cannot be fetched, so callers must
	 * handle a null session.
	 */
	private WorkspaceSession createWorkspaceSession(ExecutionResults results) {
		RemoteWorkspaceSession remoteworkspacesession = null;
		if (results == null) {
			AppLog.error("results were null");
			return null;
		}
		try {
			remoteworkspacesession = results.getWorkspaceSession();
			return new WorkspaceSession(remoteworkspacesession);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	/**
	 * The caller owns the returned connection and must close it.
	 */
	public Connection createDBConnection(ExecutionResults results)
			throws RemoteException, SQLException, PlatformException {
		WorkspaceSession workspacesession = createWorkspaceSession(results);
		return workspacesession.createDBConnection();
	}

	/**
	 * Queries every column of the table named by the results, with a scrollable read-only cursor.
	 * The connection is not closed here because the result set needs it open, so the caller owns
	 * it.
	 */
	public ResultSet getResultSet(ExecutionResults results)
			throws RemoteException, SQLException, PlatformException {
		WorkspaceSession workspacesession = createWorkspaceSession(results);
		String table = results.getTableLibname();
		Connection conn = workspacesession.createDBConnection();
		return conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY).executeQuery(
				"select * from " + table);
	}

	/**
	 * Builds the session from the results and delegates to the session-based overload below.
	 */
	public SgDataModel createResultsSetData(ExecutionResults results,
			int rowcount, String fileName) {
		WorkspaceSession workspacesession = createWorkspaceSession(results);
		return createResultsSetData(workspacesession, rowcount,
				fileName);
	}

	/**
	 * Builds the session from the results and delegates to the SQL-based overload below.
	 */
	public SgDataModel createResultsSetDataBySql(ExecutionResults results,
			int rowcount, String sqlStr) {
		WorkspaceSession workspacesession = createWorkspaceSession(results);
		return createResultsSetDataBySql(workspacesession,
				rowcount, sqlStr);
	}

	/**
	 * Any non-positive row count becomes 500: for example -1 gives 500, while 2000 stays 2000. The
	 * query reads every column of the named table into a new data model.
	 */
	public SgDataModel createResultsSetData(WorkspaceSession workspacesession,
			int rowcount, String fileName) {
		int rows;
		// If a neg. value is sent in, use some default value of 500 rows
		if (rowcount <= 0) {
			rows = 500;
		} else {
			rows = rowcount;
		}
		Connection conn = null;
		Statement statement = null;
		try {
			conn = workspacesession.createDBConnection();
			statement = conn.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// The file name is concatenated directly as the table name of the query.
			String queryString = "select * from " + fileName;
			AppLog.debug("Query String = " + queryString);
			ResultSet rs = statement.executeQuery(queryString);
			AppLog.debug("Result Set Fetch Size = " + rs.getFetchSize());
			SgDataModel datamodel = new SgDataModel();
			// The row limit computed above is passed on so the reader stops filling the model
			// after that many rows.
			DataSetReader.fillDataModel(rs, datamodel, rows);
			return datamodel;
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			// On any failure an empty data model is returned, so callers always get a non-null
			// model.
			return new SgDataModel();
		} finally {
			// Statement and connection are closed even on success, which is possible because the
			// data model was already filled from the result set.
			closeDBResources(statement, conn);
		}
	}

	/**
	 * Same as createResultsSetData, but runs the caller's SQL as given instead of building a query
	 * from a table name.
	 */
	public SgDataModel createResultsSetDataBySql(
			WorkspaceSession workspacesession, int rowcount, String sqlStr) {
		int rows;
		// If a neg. value is sent in, use some default value of 500 rows
		if (rowcount <= 0) {
			rows = 500;
		} else {
			rows = rowcount;
		}
		Connection conn = null;
		Statement statement = null;
		try {
			conn = workspacesession.createDBConnection();
			statement = conn.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			String queryString = sqlStr;
			AppLog.debug("Query String = " + queryString);
			ResultSet rs = statement.executeQuery(queryString);
			AppLog.debug("Result Set Fetch Size = " + rs.getFetchSize());
			SgDataModel datamodel = new SgDataModel();
			DataSetReader.fillDataModel(rs, datamodel, rows);
			return datamodel;
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			return new SgDataModel();
		} finally {
			closeDBResources(statement, conn);
		}

	}

	/**
	 * Closes the statement, and with it its result set, then the connection.
	 */
	private static void closeDBResources(Statement statement, Connection conn) {
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (Throwable e) {
			AppLog.debug("Closing statement failed: " + e.getMessage());
		}
		// A separate try block keeps a failed statement close from skipping the connection close.
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (Throwable e) {
			AppLog.debug("Closing connection failed: " + e.getMessage());
		}
	}

	/**
	 * A null parent or the root folder itself creates a top-level model group; any other parent
	 * must be a model group, and the cast fails otherwise.
	 */
	public static MMFolderInterface createFolderInterfaceObject(String name,
			String desc, FolderInterface parent) {
		MMFolderInterface mmfi = null;
		try {
			FolderInterface rtFolder = (FolderInterface) rootFolder
					.getRemoteObject();
			if ((parent == null) || (parent.equals(rtFolder))) {
				mmfi = repository.createModelGroup(name, desc);
			} else {
				mmfi = repository.createModelGroup(name, desc,
						(ModelGroupInterface) parent);
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return mmfi;
	}

	/**
	 * Creates a project folder under a model group with its model function and table map; the
	 * duration is logged only when creation succeeds.
	 */
	public static MMFolderInterface createTaskInterfaceObject(String name,
			String desc, String modelFunction, Map listTables,
			FolderInterface parent) {
		MMFolderInterface mmfi = null;
		try {
			long startTime = System.currentTimeMillis();
			mmfi = repository.createProjectFolder(name, desc, modelFunction,
					listTables, (ModelGroupInterface) parent);
			AppLog.debug("Create name obj took "
					+ (System.currentTimeMillis() - startTime));
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return mmfi;
	}

	/**
	 * Creates the folder under the given project; unlike the other creators, a name clash is
	 * reported as a general error.
	 */
	public static MMFolderInterface createPerformanceMonitorFolder(String name,
			String desc, ProjectInterface parent) {
		MMFolderInterface mmfi = null;

		long startTime = System.currentTimeMillis();
		try {
			mmfi = repository.createPerformanceMonitorFolder(name, desc, parent);
			AppLog.debug("Create name obj took "
					+ (System.currentTimeMillis() - startTime));
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return mmfi;
	}

	/**
	 * The cast to a project interface happens outside the try block, so a wrong object type fails
	 * in the caller.
	 */
	public static void refreshProjectMetadata(Project project) {
		ProjectInterface pi = (ProjectInterface) project.getRemoteObject();
		try {
			repository.generateProjectMetadata(pi);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Creates the version folder first, then copies the lifecycle template into it under the
	 * template's own name. If the copy fails, the new version already exists and is still
	 * returned.
	 */
	public static MMFolderInterface createTrackInterfaceObject(String name,
			String desc, FolderInterface parent,
			LifecycleInterface lifecycleTemplate) {
		VersionInterface mmfi = null;
		try {
			mmfi = repository.createVersionFolder(name, desc,
					(ProjectInterface) parent);
			repository.copyToObject(lifecycleTemplate, mmfi, lifecycleTemplate
					.getName());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return mmfi;
	}

	/**
	 * Logs the name first, so a null object fails in the try block and is reported rather than
	 * thrown.
	 */
	public static void removeFolderInterfaceObject(MetadataInterface obj) {
		try {
			AppLog.debug("Deleting Object " + obj.getName());
			repository.removeObject(obj);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Synchronized so additions of mining results are serialized within this client. The model
	 * folder is refreshed even when the server returns no model, and null comes back both then and
	 * on failure.
	 */
	public synchronized static Model addExistingModel(
			MiningResults miningResults, Folder track) {
		try {
			AnalyticalModelInterface newModel = null;
			ModelInterface modelFolder = (ModelInterface) track
					.getRemoteObject();
			newModel = repository.addModel((MiningResults) miningResults,
					modelFolder, miningResults.getName(), null);
			modelFolder.refresh();
			if (newModel == null) {
				return null;
			} else {
				return new ModelImpl(newModel);
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	/**
	 * The folder cast happens before the try block, so a wrong folder type surfaces to the caller;
	 * after adding, the folder is refreshed so its contents show the new model.
	 */
	public static void addSPKModel(InputStreamAdapter spk,
			ModelFolder modelFolder, String name, Map props) {
		ModelInterface mi = (ModelInterface) modelFolder.getRemoteObject();
		try {
			repository.addModel(spk, mi, name, props);
			mi.refresh();
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (InformationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Adds a model built from a template with its properties and files; the template cast runs
	 * outside the try block and so can fail in the caller.
	 */
	public static void addGenericModel(AnalyticModelTemplate template,
			ModelFolder modelFolder, String name, String desc, Map properties,
			Map files) {
		ModelTemplate modelTemplate = (ModelTemplate) template
				.getRemoteObject();
		try {
			ModelInterface mi = (ModelInterface) modelFolder.getRemoteObject();
			repository.addModel(modelTemplate, mi, name, desc, properties,
					files);
			mi.refresh();
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Streams the file to the server and refreshes the model folder; information failures are
	 * shown as messages rather than errors.
	 */
	public static void addPMMLModel(InputStreamAdapter pmmlFile,
			ModelFolder modelFolder, String modelName) {
		try {
			ModelInterface mi = (ModelInterface) modelFolder.getRemoteObject();
			repository.addPMMLModel(pmmlFile, mi, modelName);
			mi.refresh();
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (InformationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * The repository parameter hides the static field, so publishing goes to the given definition.
	 * An empty map means success; a failure puts its message under key "0".
	 */
	public Map exportModel(
			Model model,
			com.ralnoro.services.information.RepositoryDef repository,
			FolderInterface path) {
		Map error_msg = new HashMap();
		try {
			AppLog.debug("Publish Model " + model.getName() + " to OMR");
			mmApp.publish(
					(AnalyticalModelInterface) model
							.getRemoteObject(), repository, path);
			AppLog.debug("Model Publish Completed");
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
			error_msg.put(new String("0"), e.getLocalizedMessage());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			error_msg.put(new String("0"), e.getLocalizedMessage());
		}
		return error_msg;
	}

	/**
	 * Same as exportModel but publishes a whole project into the given folder.
	 */
	public Map exportTask(Project task, RepositoryDef repository,
			FolderInterface folder) {
		Map error_msg = new HashMap();
		try {
			AppLog.debug("Publish Model " + task.getName() + " to OMR");
			mmApp.publish((ProjectInterface) task.getRemoteObject(), repository, folder);
			AppLog.debug("Model Export to a BI folder Completed");
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
			error_msg.put(new String("0"), e.getLocalizedMessage());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			error_msg.put(new String("0"), e.getLocalizedMessage());
		}
		return error_msg;
	}

	/**
	 * Server codes 0, 1 and 2 pass through unchanged and anything else becomes -1; for example a
	 * code of 5 yields -1, as does any failure.
	 */
	public int validateTeradataNameInDB(Project task, String functionName,
			String prefix, String user, String password, String databaseName,
			String server, String dbType) {
		int rc = -1;
		Map error_msg = new HashMap();
		try {
			String projectUUID = task.getUniqueID();
			rc = mmApp.validateUDFName(projectUUID, functionName, prefix, user,
					password, databaseName, server, dbType);

			if (rc == 0) {
				return 0;
			} else if (rc == 1) {
				return 1;
			} else if (rc == 2) {
				return 2;
			} else {
				return -1;
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			error_msg.put(new String("0"), e.getLocalizedMessage());
		}
		return -1;
	}

	/**
	 * Returns null on failure; service failures are shown as information, not errors.
	 */
	public String getDBCounter(String user, String password,
			String databaseName, String server, String dbType) {
		String counter = null;
		try {
			counter = mmApp.getDBPrefixCounter(user, password, databaseName,
					server, dbType);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return counter;
	}

	/**
	 * Runs two steps: publish the project metadata, then publish a function for the champion model
	 * of the project's scoring track. The result map holds the server's result under "1" on
	 * success, the message under "2" for a function publish failure, and the message under "0" for
	 * any other failure. If the first step fails the second never runs.
	 */
	public Map publishProject2Teradata(Project task, RepositoryDef repository,
			FolderInterface folder, String dbType, Map dbParameters) {
		Map log_msg = new HashMap();
		String rc = "";
		try {
			// Export the Teradata project to metadata
			AppLog.debug("Publish Model " + task.getName() + " to OMR");
			mmApp.publish((ProjectInterface) task.getRemoteObject(), repository, folder);

			String projectUUID = task.getUniqueID();
			System.out.println("Project ID = " + projectUUID);
			// Requires the project to have a scoring track with a champion model; otherwise this
			// chain fails and lands in the general error branch.
			String modelUUID = task.getScoringTrack().getChampionModel()
					.getUniqueID();
			rc = mmApp.publishUDF(projectUUID, modelUUID, dbType, dbParameters);
			// The "1" entry is written only after both steps succeed.
			log_msg.put(new String("1"), rc);
			AppLog.debug("Model Export and Publish to Teradata Completed");

		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
			log_msg.put(new String("0"), e.getLocalizedMessage());
		} catch (InformationException e) {
			new InfoListener().exceptionThrown(e);
			log_msg.put(new String("0"), e.getLocalizedMessage());
		} catch (UDFPublishException e) {
			log_msg.put(new String("2"), e.getLocalizedMessage());

		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
			log_msg.put(new String("0"), e.getLocalizedMessage());
		}
		return log_msg;
	}

	/**
	 * Copies the server array into a list; a failure returns whatever was copied, which is empty
	 * if the server call itself failed.
	 */
	public List getOMRModels(com.ralnoro.services.information.RepositoryDef repos) {
		List models = new ArrayList();

		try {
			AppLog.debug("Get existing models start");
			MiningResults[] modelGroup = mmApp.getExistingMiningModels(repos);
			AppLog.debug("Get existing models finish");
			for (int i = 0; i < modelGroup.length; i++) {
				models.add(modelGroup[i]);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return models;
	}

	/**
	 * Returns null on failure.
	 */
	public MiningResults getExistingMiningModel(String sbip) {
		MiningResults mr = null;
		try {
			AppLog.debug("Get existing model start");
			mr = mmApp.getExistingMiningModel(sbip);
			AppLog.debug("Get existing model finish");
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return mr;
	}

	/**
	 * Returns null on failure.
	 */
	public FolderInterface getFolder(String sbip) {
		FolderInterface folder = null;

		try {
			AppLog.debug("Get folder start");
			folder = mmApp.getFolder(sbip);
			AppLog.debug("Get folder finish");
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return folder;
	}

	/**
	 * Unlike the other lookups, any failure is rethrown wrapped in a RuntimeException instead of
	 * being reported.
	 */
	public MetadataInterface getMetadata(String sbip) {
		MetadataInterface metadata = null;

		try {
			metadata = mmApp.getMetadata(sbip);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
		return metadata;
	}

	/**
	 * The returned metadata object is not used; callers only see the message map, empty on success
	 * or holding key "0" on failure.
	 */
	public Map publish(AnalyticalModelInterface model, String sbip) {
		MetadataInterface metadata = null;
		Map log_msg = new HashMap();

		try {
			AppLog.debug("Publish model start");
			metadata = mmApp.publish(model, sbip);
			AppLog.debug("Publish model finish");
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
			log_msg.put(new String("0"), e.getLocalizedMessage());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			log_msg.put(new String("0"), e.getLocalizedMessage());
		}
		return log_msg;
	}

	/**
	 * Same as the model overload, but for a project.
	 */
	public Map publish(ProjectInterface task, String sbip) {
		MetadataInterface metadata = null;
		Map log_msg = new HashMap();

		try {
			AppLog.debug("Publish project start");
			metadata = mmApp.publish(task, sbip);
			AppLog.debug("Publish project finish");
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
			log_msg.put(new String("0"), e.getLocalizedMessage());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			log_msg.put(new String("0"), e.getLocalizedMessage());
		}
		return log_msg;
	}

	/**
	 * Wraps every retrieved object as a model, so each result must be an analytical model; a cast
	 * failure is caught and leaves the list holding the models added before it.
	 */
	public List find(ServerObj parent, Filter filter) {
		List models = new ArrayList();
		try {
			List results = repository.retrieveNamedObjects(
					(MMFolderInterface) parent.getRemoteObject(), filter);
			Iterator iter = results.iterator();
			while (iter.hasNext()) {
				AnalyticalModelInterface model = (AnalyticalModelInterface) iter
						.next();
				models.add(new ModelImpl(model));
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return models;
	}

	/**
	 * Resolves the task's output data-source key to a table; an unknown key returns null without
	 * contacting the application.
	 */
	public static final ExecutionResults getExecutionResults(
			ScoringTaskInterface sti) {
		try {
			PhysicalTableDTO ptdto = dm.getPhysicalTable(sti
					.getOutputDSKey());
			if (ptdto == null) {
				return null;
			}
			return mmApp.getPhysicalTableData(ptdto, sti);
		} catch (Throwable e) {

			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	/**
	 * A null table returns null; server failures are thrown to the caller.
	 */
	public final ExecutionResults getPhysicalTableData(PhysicalTableDTO table)
			throws RemoteException, ModelServerException {
		if (table == null) {
			return null;
		}
		return mmApp.getPhysicalTableData(table);
	}

	/**
	 * Same as the DTO overload, for a metadata table interface.
	 */
	public final ExecutionResults getPhysicalTableData(PhysicalTableInterface table)
			throws RemoteException, ModelServerException {
		if (table == null) {
			return null;
		}
		return mmApp.getPhysicalTableData(table);
	}

	/**
	 * Returns null on any failure, so callers must check before reading results.
	 */
	public static final ExecutionResults execute(ScoringTaskInterface scoringTask) {
		ExecutionResults executionResults = null;
		try {
			executionResults = mmApp.execute((ScoringTaskInterface) scoringTask);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return executionResults;
	}

	/**
	 * Protected counterpart for reporting tasks, used by createReport, createAdHocReport and
	 * executeAdHocReport; null on failure.
	 */
	protected static final ExecutionResults execute(
			ReportingTaskInterface report) {

		ExecutionResults executionResults = null;
		try {
			executionResults = mmApp.execute((ReportingTaskInterface) report);

		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return executionResults;
	}

	/**
	 * Fills column details into the table's DTO in place.
	 */
	public static final void fillInTheColumns(Table table) {
		try {
			dm.fillInTheColumns((PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Choices are built from display names in the order test, then production.
	 */
	public static final ChoiceList getScoringTaskTypeChoiceList() {
		ChoiceList list = new ChoiceList();
		list.addElement(Util.getDisplayName(ScoringTaskType.TEST));
		list.addElement(Util.getDisplayName(ScoringTaskType.PRODUCTION));
		return list;
	}

	/**
	 * Offers a single choice.
	 */
	public static final ChoiceList getScoreTaskExecutionTypeChoiceList() {
		ChoiceList list = new ChoiceList();
		list.addElement(ScoringTaskType.BATCH);
		return list;
	}

	/**
	 * Fixed list of three entries; both arguments are ignored.
	 */
	public static final ChoiceList getScoreCodeTypeChoiceList(
			ServerObj sObj, Map updates) {
		ChoiceList list = new ChoiceList();
		list.addElement("SAS Program");
		list.addElement("Data Step");
		list.addElement("PMML");
		return list;
	}

	/**
	 * The first entry is an empty string; both arguments are ignored.
	 */
	public static final ChoiceList getKeyTypeChoiceList(ServerObj sObj,
			Map updates) {
		ChoiceList list = new ChoiceList();
		list.addElement("");
		list.addElement("N");
		list.addElement("C");
		return list;
	}

	/**
	 * Display names in lifecycle order, from uninitialized to retired.
	 */
	public static final ChoiceList getProjectStateChoiceList(
			ServerObj sObj, Map updates) {
		ChoiceList list = new ChoiceList();
		list.addElement(Util.getDisplayName(ProjectState.UNINITIALIZED));
		list.addElement(Util.getDisplayName(ProjectState.ACTIVE));
		list.addElement(Util.getDisplayName(ProjectState.INACTIVE));
		list.addElement(Util.getDisplayName(ProjectState.RETIRED));
		return list;
	}

	/**
	 * Adds the state constants themselves, not display names.
	 */
	public static final ChoiceList getVersionStateChoiceList(
			ServerObj sObj, Map updates) {
		ChoiceList list = new ChoiceList();
		list.addElement(VersionState.UNDER_DEVELOPMENT);
		list.addElement(VersionState.FROZEN);
		list.addElement(VersionState.PRODUCTION);
		list.addElement(VersionState.RETIRED);
		return list;
	}

	/**
	 * Display names in order from not started to approved.
	 */
	public static final ChoiceList getStatusChoiceList(ServerObj sObj,
			Map updates) {
		ChoiceList list = new ChoiceList();
		list.addElement(Util.getDisplayName(Status.NOT_STARTED));
		list.addElement(Util.getDisplayName(Status.STARTED));
		list.addElement(Util.getDisplayName(Status.COMPLETED));
		list.addElement(Util.getDisplayName(Status.APPROVED));
		return list;
	}

	/*
	 * This will hold the target variable choice of a model.
	 */
	public static final ChoiceList getTargetVariableChoiceList(
			ServerObj sObj, Map updates) {
		// Only analytical models yield names; any other object, or a failure, gives an empty list.
		try {
			Object obj = sObj.getRemoteObject();
			if (obj instanceof AnalyticalModelInterface) {
				Variable[] vars = ((AnalyticalModelInterface) obj)
						.getModelTarget();
				ArrayList values = new ArrayList();
				int len = vars.length;
				for (int i = 0; i < len; i++) {
					values.add(vars[i].getName());
				}
				ChoiceList cList = new ChoiceList(values);
				return cList;
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}

		return new ChoiceList();
	}

	public static final ChoiceList getAssigneesChoiceList(
			ServerObj sObj, Map updates) {
		try {
			Object obj = sObj.getRemoteObject();
			if (obj instanceof MilestoneActionInterface) {
				// Copies the participants first, so the remote list is never changed by the filter
				// and the appended entry.
				List assignees = new ArrayList(
						((MilestoneActionInterface) obj)
								.getLifecycleParticipants());
				assignees = filterOnAssigneeParticipants(assignees);
				// The empty entry lets the user choose no assignee; it is added even when the
				// filter returns nothing.
				assignees.add("");
				return new ChoiceList(assignees);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new ChoiceList();
	}

	public static final ChoiceList getApproversChoiceList(
			ServerObj sObj, Map updates) {
		try {
			Object obj = sObj.getRemoteObject();
			if (obj instanceof MilestoneActionInterface) {
				List approvers = new ArrayList(
						((MilestoneActionInterface) obj)
								.getLifecycleParticipants());
				// Same steps as the assignee list but filtered for approvers, again ending with an
				// empty choice.
				approvers = filterOnApproverParticipants(approvers);
				approvers.add("");
				return new ChoiceList(approvers);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new ChoiceList();
	}

	/**
	 * Lists the project's output variable names followed by an empty entry; non-project objects
	 * give an empty list.
	 */
	public static final ChoiceList getProjectOutputVars(ServerObj sObj,
			Map updates) {
		try {
			Object obj = sObj.getRemoteObject();
			if (obj instanceof ProjectInterface) {
				Variable[] vars = ((ProjectInterface) obj)
						.getProjectOutputVars();
				ArrayList values = new ArrayList();
				int len = vars.length;
				for (int i = 0; i < len; i++) {
					values.add(vars[i].getName());
				}

				values.add("");

				ChoiceList cList = new ChoiceList(values);
				return cList;
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new ChoiceList();
	}

	/**
	 * Pending edits win: the TrainDS value in updates is used if present, otherwise the object's
	 * stored property. If both are missing, null is passed to the column lookup.
	 */
	public static final ChoiceList getTrainingVariablesChoiceList(
			ServerObj sObj, Map updates) {
		try {
			String trainDS = null;
			if (updates != null) {
				trainDS = (String) updates.get("TrainDS");
			}
			if ((trainDS == null) && (sObj != null)) {
				Map map = sObj.getProperties();
				trainDS = (String) map.get("TrainDS");

			}
			return new ChoiceList(dm.getColumnChoiceList(repository.getName(),
					trainDS));
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new ChoiceList();
	}

	/**
	 * Same lookup order as the training list, using the TestDS key.
	 */
	public static final ChoiceList getTestingVariablesChoiceList(
			ServerObj sObj, Map updates) {
		try {
			String testDS = null;
			if (updates != null) {
				testDS = (String) updates.get("TestDS");
			}
			if ((testDS == null) && (sObj != null)) {
				Map map = sObj.getProperties();
				testDS = (String) map.get("TestDS");
			}
			return new ChoiceList(dm.getColumnChoiceList(repository.getName(),
					testDS));
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new ChoiceList();
	}

	/**
	 * Each of these data-source choice lists asks the DataManager for the current repository and
	 * returns an empty list on failure.
	 */
	public static final ChoiceList getIDSChoiceList(ServerObj sObj,
			Map updates) {
		try {
			return new ChoiceList(dm.getIDSChoiceList(repository.getName()));
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new ChoiceList();
	}

	public static final ChoiceList getODSChoiceList(ServerObj sObj,
			Map updates) {
		try {
			return new ChoiceList(dm.getODSChoiceList(repository.getName()));
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new ChoiceList();
	}

	public static final ChoiceList getRDSChoiceList(ServerObj sObj,
			Map updates) {
		try {
			return new ChoiceList(dm.getRDSChoiceList(repository.getName()));
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new ChoiceList();
	}

	public static final ChoiceList getTDSChoiceList(ServerObj sObj,
			Map updates) {
		try {
			return new ChoiceList(dm.getTDSChoiceList(repository.getName()));
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new ChoiceList();
	}

	public static final ChoiceList getNDSChoiceList(ServerObj sObj,
			Map updates) {
		try {
			return new ChoiceList(dm.getNDSChoiceList(repository.getName()));
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new ChoiceList();
	}

	public static final ChoiceList getPIDSChoiceList(ServerObj sObj,
			Map updates) {
		try {
			return new ChoiceList(dm.getPIDSChoiceList(repository.getName()));
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new ChoiceList();
	}

	public static final ChoiceList getPODSChoiceList(ServerObj sObj,
			Map updates) {
		try {
			return new ChoiceList(dm.getPODSChoiceList(repository.getName()));
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new ChoiceList();
	}

	/**
	 * Wraps each server definition; an empty array is returned on failure.
	 */
	public RepositoryDefinition[] getOMRRepositories() {
		try {
			RepositoryDef[] rd = mmApp.getEMRepositoryDefs();
			RepositoryDefinition[] rd1 = new RepositoryDefinition[rd.length];
			for (int i = 0; i < rd.length; i++)
				rd1[i] = new RepositoryDefinition(rd[i]);
			return rd1;
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new RepositoryDefinition[0];
	}

	/**
	 * Turns each unassigned output table key into a wrapped table without filling columns.
	 */
	public List getUnassignedOutputTables() {
		List tables = new ArrayList();
		try {
			List tableIDs = dm.getUnassignedPhysicalTablesForOutput(repository
					.getName());
			Iterator iter = tableIDs.iterator();
			while (iter.hasNext()) {
				String ids = (String) iter.next();
				Object value = dm.getPhysicalTable(ids);
				PhysicalTableDTO dto = (PhysicalTableDTO) value;
				tables.add(new TableImpl(dto));
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return tables;
	}

	/**
	 * A null key list from the DataManager returns an empty list.
	 */
	public List getUnassignedInputTables() {
		List tables = new ArrayList();
		try {
			List tableIDs = dm.getUnassignedPhysicalTablesForInput(repository
					.getName());
			if (tableIDs == null) {
				return tables;
			}
			Iterator iter = tableIDs.iterator();
			while (iter.hasNext()) {
				String ids = (String) iter.next();
				Object value = dm.getPhysicalTable(ids);
				PhysicalTableDTO dto = (PhysicalTableDTO) value;
				tables.add(new TableImpl(dto));
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return tables;
	}

	/**
	 * Each assign and unassign method below passes the current repository name and the table's DTO
	 * to the matching DataManager call and reports failures without rethrowing.
	 */
	public void assignInputDataSource(Table table) {
		try {
			dm.assignInputDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public void assignOutputDataSource(Table table) {
		try {
			dm.assignOutputDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public void assignTrainDataSource(Table table) {
		try {
			dm.assignTrainDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public void assignTestDataSource(Table table) {
		try {
			dm.assignTestDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * The actual data source maps to the DataManager's result data source.
	 */
	public void assignActualDataSource(Table table) {
		try {
			dm.assignResultDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public void assignProjectInputDataSource(Table table) {
		try {
			dm.assignProjectInputDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public void assignProjectOutputDataSource(Table table) {
		try {
			dm.assignProjectOutputDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public void unassignProjectInputDataSource(Table table) {
		try {
			dm.unassignProjectInputDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public void unassignProjectOutputDataSource(Table table) {
		try {
			dm.unassignProjectOutputDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public void unassignInputDataSource(Table table) {
		try {
			dm.unassignInputDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public void unassignOutputDataSource(Table table) {
		try {
			dm.unassignOutputDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public void unassignTrainDataSource(Table table) {
		try {
			dm.unassignTrainDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public void unassignTestDataSource(Table table) {
		try {
			dm.unassignTestDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Counterpart of assignActualDataSource.
	 */
	public void unassignActualDataSource(Table table) {
		try {
			dm.unassignResultDataSource(repository.getName(),
					(PhysicalTableDTO) table.getRemoteObject());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Wraps each library DTO; on failure returns the libraries wrapped so far.
	 */
	public List getLibraries() {
		List libraries = new ArrayList();
		try {
			List libDTOs = dm.getSASLibraries();
			Iterator iter = libDTOs.iterator();
			while (iter.hasNext()) {
				SASLibraryDTO element = (SASLibraryDTO) iter.next();
				libraries.add(new LibraryImpl(element));
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return libraries;
	}

	/**
	 * Returns true only when the DataManager call returns normally.
	 */
	public boolean createOutputTable(Library lib, String tblname, List columns) {
		boolean success = false;
		try {
			dm.createOutputDataSource(
					(SASLibraryDTO) lib.getRemoteObject(), repository
							.getName(), tblname, columns);
			success = true;
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return success;
	}

	/**
	 * Wraps each remote channel; a failure returns the channels wrapped so far.
	 */
	public List getChannels() {
		List channels = new ArrayList();
		try {
			List temp = mmApp.getChannels();
			Iterator iter = temp.iterator();
			while (iter.hasNext()) {
				ChannelInterface element = (ChannelInterface) iter.next();
				channels.add(new MMChannelImpl(element));
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return channels;
	}

	public String getUserNameFromId(String userId) {
		String rtnVal = "";
		rtnVal = userId;

		return rtnVal;
	}

	/**
	 * Returns the server's list directly, or an empty list on failure.
	 */
	public List retrievePublishableObjects(ServerObj parent) {
		List rtnVal = new ArrayList();
		try {
			rtnVal = repository
					.retrievePublishableObjects((MMFolderInterface) parent
							.getRemoteObject());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return rtnVal;
	}

	/**
	 * Same as retrievePublishableObjects but for models only.
	 */
	public List retrievePublishableModels(ServerObj parent) {
		List rtnVal = new ArrayList();
		try {
			rtnVal = repository
					.retrievePublishableModels((MMFolderInterface) parent
							.getRemoteObject());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return rtnVal;
	}

	/**
	 * Same as retrievePublishableObjects but for reports only.
	 */
	public List retrievePublishableReports(ServerObj parent) {
		List rtnVal = new ArrayList();
		try {
			rtnVal = repository
					.retrievePublishableReports((MMFolderInterface) parent
							.getRemoteObject());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return rtnVal;
	}

	public ExecutionStatus publishPubObject(MMFolderInterface folder,
			MMChannel channel,
			String description, Map namevalues, boolean flag) {
		// The channel cast happens outside the try block; the returned status is null on failure.
		ChannelInterface chan = (ChannelInterface) channel.getServerObject();

		ExecutionStatus status = null;
		try {
			status = mmApp.publish(folder, chan, description, namevalues, flag);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return status;
	}

	/**
	 * The file is streamed to the server through an adapter bound to a client port. The folder is
	 * updated and then refreshed so its contents show the new data set. The duration is logged
	 * even when adding fails. Returns true only when adding succeeds.
	 */
	public boolean addTrainingSummaryDataSet(File input, ResourceFolder rFolder) {
		ResourceInterface folder = (ResourceInterface) rFolder
				.getRemoteObject();
		long startTime = System.currentTimeMillis();

		try {
			// getInputStreamAdapter may try several ports and throws a RuntimeException when none
			// can be bound, which the Throwable branch below reports.
			InputStreamAdapter isAdapter = getInputStreamAdapter(input.toURL()
					.openStream(), RepositoryImpl.class);
			repository.addTrainingDatasourceSummaryDataset(isAdapter, folder);
			// The folder is updated before it is refreshed, so the refresh reads the saved state.
			folder.update();
			folder.refresh();
			return true;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		} finally {
			AppLog.debug("addTrainingSummaryDataSet finished in "
					+ (System.currentTimeMillis() - startTime));
		}
		return false;
	}

	/**
	 * Returns the snapshot taken by the constructor; null before any instance exists.
	 */
	public static SummaryInfo getSummaryInfo() {
		return summaryInfo;
	}

	public static RepositoryDefinition getOMRrepository() {
		return OMRrepository;
	}

	/**
	 * The only writer of the static OMRrepository; the value is shared across all callers.
	 */
	public static void setOMRrepository(RepositoryDefinition repository) {
		OMRrepository = repository;
	}

	public static void addModel() {
	}

	/**
	 * A null name returns null without contacting the template manager.
	 */
	public static ModelTemplate getModelTemplate(String name) {
		if (name == null) {
			return null;
		}
		try {
			return mmApp.getModelTemplateManager().getModelTemplate(name);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	/**
	 * Wraps each template for the model function; a failure returns the templates wrapped so far.
	 */
	public static List getModelTemplates(String modelFunction) {
		List templates = new ArrayList();
		try {
			List l = mmApp.getModelTemplateManager().getModelFunctionTemplates(
					modelFunction);
			Iterator iter = l.iterator();
			while (iter.hasNext()) {
				ModelTemplate tmpl = (ModelTemplate) iter.next();
				AppLog.debug("Adding Model Template " + tmpl.getName());
				templates.add(new ModelTemplateImpl(tmpl));
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return templates;
	}

	/**
	 * Mock destinations are rejected before any server call, and the destination must be a remote
	 * folder; the repository then decides whether the source may go there.
	 */
	public static boolean isValidCopyTo(ServerObj source, ServerObj dest) {
		if (dest instanceof AbstractMockObject) {
			return false;
		}
		try {
			Object destObj = dest.getRemoteObject();
			if (!(destObj instanceof FolderInterface)) {
				return false;
			}
			MetadataInterface remoteObj = (MetadataInterface) source
					.getRemoteObject();
			FolderInterface fi = (FolderInterface) destObj;
			boolean rv = repository.isValidTarget(remoteObj, fi);
			return rv;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}

		return false;
	}

	/**
	 * After copying, the destination folder is refreshed so its listing includes the copy; null on
	 * any failure.
	 */
	public static MetadataInterface copyTo(ServerObj source, ServerObj dest,
			String name) {
		MetadataInterface mdi = null;
		try {
			MetadataInterface metaSource = (MetadataInterface) source
					.getRemoteObject();
			FolderInterface folderDest = (FolderInterface) dest
					.getRemoteObject();
			mdi = repository.copyToObject(metaSource, folderDest, name);
			((FolderInterface) dest.getRemoteObject()).refresh();
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				new InfoListener().exceptionThrown(e);
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return mdi;
	}

	/**
	 * A name clash is rethrown to the caller as ItemAlreadyExistsException so it can ask for
	 * another name; other failures return null.
	 */
	public static MetadataInterface rename(ServerObj obj,
			String name) throws ItemAlreadyExistsException {
		MetadataInterface mmfi = (MetadataInterface) obj.getRemoteObject();
		try {
			return repository.reNameObject(mmfi, name);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				throw (ItemAlreadyExistsException) e.getRootException();
			} else {
				new ExceptionListener().exceptionThrown(e);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	/**
	 * Always returns a wrapper, even when the lookup failed and the detail is null.
	 */
	public SummaryDetailsReport getSummaryReport(String entityKey) {
		SummaryDetail sd = null;
		try {
			sd = summaryInfo.find(entityKey);

		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new SummaryDetailsReportImpl(sd);
	}

	public void refreshSummaryDetailReport(Object nodeObj) {
	}

	/**
	 * Exceptions propagate, and the caller must close the returned results.
	 */
	public ExecutionResults resultsForContent(Content content_in)
			throws ModelServerException, RemoteException {
		ContentInterface content = (ContentInterface) content_in
				.getRemoteObject();
		ExecutionResults results = mmApp.openSasDataset(content);
		return results;
	}

	/**
	 * A row count of -1 makes createResultsSetData use its default of 500 rows; results are closed
	 * only after the data model is filled.
	 */
	public SgDataModel openSASDataSet(Content content_in) {
		SgDataModel sgDataModel = new SgDataModel();
		ContentInterface content = (ContentInterface) content_in
				.getRemoteObject();
		try {
			ExecutionResults results = mmApp.openSasDataset(content);
			String tabletoken = results.getTableLibname();
			sgDataModel = createResultsSetData(results, -1, tabletoken);
			results.close();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}

		return sgDataModel;
	}

	/**
	 * Looks the content up by entity key and reads at most 2000 rows; a missing key leads to a
	 * failed open, which returns the empty model created first.
	 */
	public SgDataModel openSASDataSet(String entityKey) {
		SgDataModel sgDataModel = new SgDataModel();
		ContentInterface content = getObjectByEntityKey(entityKey);
		try {
			ExecutionResults results = mmApp.openSasDataset(content);
			String tabletoken = results.getTableLibname();
			sgDataModel = createResultsSetData(results, 2000, tabletoken);
			results.close();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return sgDataModel;
	}

	/**
	 * Returns null on failure or when the object cannot be fetched.
	 */
	public ContentInterface getObjectByEntityKey(String entityKey) {
		ContentInterface contentInterface = null;
		try {
			contentInterface = (ContentInterface) repository
					.getObjectByEntityKey(entityKey);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return contentInterface;
	}

	/**
	 * Resolves a repository path to metadata; null on failure.
	 */
	public MetadataInterface getObjectByPath(String url) {
		MetadataInterface metadataInterface = null;
		try {
			metadataInterface = repository.getObjectByPath(url);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return metadataInterface;
	}
	
	/**
	 * Resolves a repository identifier to metadata; null on failure.
	 */
	public MetadataInterface getObjectByRepositoryID(String url) {
		MetadataInterface metadataInterface = null;
		try {
			metadataInterface = repository.getObjectByRepositoryID(url);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return metadataInterface;
	}

	/**
	 * Runs the code through the application; null on any failure.
	 */
	public static final ExecutionResults execute(String sascode) {
		try {
			return mmApp.execute(sascode);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	/**
	 * Same handling as execute, but calls the application's synExecute.
	 */
	public static final ExecutionResults synExecute(String sascode) {
		try {
			return mmApp.synExecute(sascode);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	/**
	 * Returns the server list directly, or an empty list on failure.
	 */
	public static List getModelAlgorithms() {
		List algorithms = new ArrayList();
		try {
			algorithms = mmApp.getModelAlgorithms();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return algorithms;
	}

	/**
	 * Returns the server list directly, or an empty list on failure.
	 */
	public static List getModelFunctions() {
		List functions = new ArrayList();
		try {
			functions = mmApp.getModelFunctions();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return functions;
	}

	public static DataManager getDm() {
		return dm;
	}

	/**
	 * Sets the champion on the model's parent version, then reads the model back; a model still
	 * not marked champion is only logged, not reported.
	 */
	public static void setChampionModel(
			Model model) {
		AnalyticalModelInterface analModel = (AnalyticalModelInterface) model
				.getRemoteObject();
		try {
			VersionInterface versionInterface = (VersionInterface) analModel
					.findParentVersion();
			versionInterface.setChampionModel(analModel);
			if (!analModel.isChampion()) {
				AppLog.debug("*** Version "
						+ versionInterface.getName()
						+ ", Set Model "
						+ analModel.getName()
						+ " as Champion, Failed in the API ***");
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (InformationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Mirror of setChampionModel: unsets on the parent version and logs when the model still reads
	 * as champion.
	 */
	public static void unsetChampionModel(
			Model model) {
		AnalyticalModelInterface analModel = (AnalyticalModelInterface) model
				.getRemoteObject();
		try {
			VersionInterface versionInterface = (VersionInterface) analModel
					.findParentVersion();
			versionInterface.unsetChampionModel(analModel);
			if (analModel.isChampion()) {
				AppLog.debug("*** Version "
						+ versionInterface.getName()
						+ ", Unset Model "
						+ analModel.getName()
						+ " Champion, Failed in the API ***");
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Makes the version the project's default scoring version, then checks the flag and logs if it
	 * did not take effect.
	 */
	public static void setScoringTrack(Version version) {
		try {
			VersionInterface versionInterface = (VersionInterface) version
					.getRemoteObject();
			ProjectInterface projectInterface = (ProjectInterface) versionInterface
					.findParentProject();
			projectInterface.setDefaultScoringVersion(versionInterface);
			if (!versionInterface.isDefault()) {
				AppLog.debug("*** Set Version " + version.toString()
						+ " as Default, Failed in the API ***");
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (InformationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Mirror of setScoringTrack; general failures are reported under the general message.
	 */
	public static void unsetScoringTrack(Version version) {
		try {
			VersionInterface versionInterface = (VersionInterface) version
					.getRemoteObject();
			ProjectInterface projectInterface = (ProjectInterface) versionInterface
					.findParentProject();
			projectInterface.unsetDefaultScoringVersion(versionInterface);
			if (versionInterface.isDefault()) {
				AppLog.debug("*** Unset Default Version " + version.toString()
						+ ", Failed in the API ***");
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
	}

	/**
	 * All failures are shown as information, the non-authorization ones with a message that ends
	 * in the requested id.
	 */
	public MetadataInterface getObject(String uuid) {
		MetadataInterface mmobj = null;
		try {
			mmobj = repository.getObjectByUUID(uuid);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = ERR.ERROR_GETTING_OBJECT + uuid;
			new InfoListener().exceptionThrown(msg, e);
		}
		return mmobj;
	}

	/**
	 * Swallows every failure and returns null, so callers decide how to treat a missing object.
	 */
	public MetadataInterface getObjectWithoutException(String uuid) {
		MetadataInterface mmobj = null;
		try {
			mmobj = repository.getObjectByUUID(uuid);
		} catch (AuthorizationException e) {
			// Do nothing, no error
		} catch (Throwable e) {
			// Do nothing, no error, let the caller decide
		}
		return mmobj;
	}

	/**
	 * The cast happens outside the try block; on failure an empty list is returned.
	 */
	public List getParticipants(ServerObj parent) {
		List list = new ArrayList();
		MMFolderInterface mmfi = null;
		mmfi = (MMFolderInterface) parent.getRemoteObject();
		try {
			list = repository.retrieveParticipants(mmfi);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return list;
	}

	/**
	 * The flag is passed as the pending filter for the user's milestone actions.
	 */
	public List getLifeCycleQuery(ServerObj parent, String userId,
			boolean flag) {
		List list = new ArrayList();
		MMFolderInterface mmfi = null;
		boolean pending = flag;
		mmfi = (MMFolderInterface) parent.getRemoteObject();
		try {
			list = repository.queryMilestoneActionsForUser(mmfi, userId,
					pending);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return list;
	}

	/**
	 * Refreshes the shared DataManager, which affects every caller of the static helpers.
	 */
	public void refreshDataManager() {
		dm.refresh();
	}

	/**
	 * Returns the server list, or an empty list on failure.
	 */
	public List getBipRootFolders(RepositoryDef reposDef) {
		try {
			return mmApp.getBIPRootFolders(reposDef);
		} catch (Throwable t) {
			new ExceptionListener().exceptionThrown(t);

		}
		return new ArrayList();
	}

	public List getRepositoryDefs() {
		try {
			// Arrays.asList gives a fixed-size list, so callers cannot add to or remove from it.
			return Arrays
					.asList((RepositoryDef[]) mmApp.getPublishRepositoryDefs());
		} catch (Throwable t) {
		}
		return new ArrayList();
	}

	/**
	 * Returns an empty string on failure.
	 */
	public static String getUserName() {
		String rtnVal = "";
		try {
			rtnVal = mmApp.getUserName();
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return rtnVal;
	}

	/**
	 * Adds a file to the model from a stream; null on failure.
	 */
	public static ContentInterface addFileElement(
			AnalyticalModelInterface model, FileDescriptor fileElement,
			InputStreamAdapter target, boolean overwrite) {
		ContentInterface content = null;
		try {
			content = repository.addFileElement(model, fileElement, target,
					overwrite);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return content;
	}

	/**
	 * Reader-based overload of addFileElement with the same handling.
	 */
	public static ContentInterface addFileElement(
			AnalyticalModelInterface model, FileDescriptor fileElement,
			ReaderAdapter target, boolean overwrite) {
		ContentInterface content = null;
		try {
			content = repository.addFileElement(model, fileElement, target,
					overwrite);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return content;
	}

	/**
	 * A null name returns null without contacting the template manager.
	 */
	public static ReportTemplate getReportTemplate(String displayName) {
		if (displayName == null) {
			return null;
		}
		try {
			return mmApp.getReportTemplateManager().getReportTemplate(
					displayName);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	/**
	 * Returns null on failure, so callers must check before iterating.
	 */
	public static List getReportTemplates() {
		try {
			return mmApp.getReportTemplateManager().getReportTemplates();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	/**
	 * Returns null on failure, like getReportTemplates.
	 */
	public static List getReportTemplateNames() {
		try {
			return mmApp.getReportTemplateManager().getReportTemplateNames();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	public static List getPersons() {
		try {
			// A null application yields an empty list, so this can be called before the
			// constructor has run.
			List persons = mmApp == null ? new ArrayList() : mmApp.getPersons();
			return persons;
		} catch (Throwable t) {
			new ExceptionListener().exceptionThrown(t);
		}
		return new ArrayList();
	}

	public static List<? extends IdentityInterface> getParticipants() {
		try {
			// Same null handling as getPersons.
			List participants = mmApp == null ? new ArrayList() : mmApp
					.getParticipants();
			return participants;
		} catch (Throwable t) {
			new ExceptionListener().exceptionThrown(t);
		}
		return new ArrayList();
	}

	public static List<String> filterOnAssigneeParticipants(
			List<String> participants) {
		try {
			// A null application yields an empty list, which makes the assignee choice list hold
			// only its empty entry.
			List rtnVal = mmApp == null ? new ArrayList() : mmApp
					.filterOnAssigneeParticipants(participants);
			return rtnVal;
		} catch (Throwable t) {
			new ExceptionListener().exceptionThrown(t);
		}
		return new ArrayList<String>();
	}

	public static List<String> filterOnApproverParticipants(
			List<String> participants) {
		try {
			// Same null handling as filterOnAssigneeParticipants, for approvers.
			List rtnVal = mmApp == null ? new ArrayList() : mmApp
					.filterOnApproverParticipants(participants);
			return rtnVal;
		} catch (Throwable t) {
			new ExceptionListener().exceptionThrown(t);
		}
		return new ArrayList<String>();
	}

	/**
	 * Falls back to a fixed port when the application cannot be asked.
	 */
	public static final int getClientPort() {
		try {
			return mmApp.getClientPort();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		// Default value
		return 6931;
	}

	/**
	 * Falls back to 10 ports; with the default start port this covers 6931 through 6940.
	 */
	public static final int getClientPortRange() {
		try {
			return mmApp.getClientPortRange();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		// Default value
		return 10;
	}

	/**
	 * Tries the ports from the start port upward for up to range attempts and returns the first
	 * adapter that binds. For example, with start 6931 and range 10, a bind failure on 6931 moves
	 * to 6932.
	 */
	public static InputStreamAdapter getInputStreamAdapter(
			InputStream input, Class clz) {
		int clientPort = getClientPort();
		int range = getClientPortRange();
		InputStreamAdapter adapter = null;
		Exception e1 = null;
		// Try successive ports while the current one is already bound
		for (int i = 0; i < range; ++i) {
			try {
				adapter = new InputStreamAdapter(
						input,
						clientPort + i,
						SSLRMISocketFactories.getInstance()
								.getRMIClientSocketFactoryForClass(clz),
						SSLRMISocketFactories.getInstance()
								.getRMIServerSocketFactoryForClass(clz));
				return adapter;
			} catch (Exception e) {
				e1 = e;
				String message = e.getMessage();
				System.out.println("get bindException : " + message);
				// Only a message containing JVM_Bind moves to the next port; any other failure
				// stops the loop at once and the last exception's message is thrown.
				if (message.indexOf("JVM_Bind") > -1) {
					System.out
							.println("get bindException JVM_Bind on port : "
									+ (clientPort + i));
					continue;
				} else {
					System.out
							.println("get bindException other error on port : "
									+ (clientPort + i));
					break;
				}
			}
		}
		// Reached after every port in the range fails to bind or after another kind of failure;
		// the exception carries only the last message.
		throw new RuntimeException(e1.getMessage());
	}

	/**
	 * Same port search as getInputStreamAdapter, creating a Reader-based adapter instead.
	 */
	public static ReaderAdapter getReaderAdapter(
			Reader reader, Class clz) {
		int clientPort = getClientPort();
		int range = getClientPortRange();
		ReaderAdapter adapter = null;
		Exception e1 = null;
		// Try successive ports while the current one is already bound
		for (int i = 0; i < range; ++i) {
			try {
				adapter = new ReaderAdapter(
						reader,
						clientPort + i,
						SSLRMISocketFactories.getInstance()
								.getRMIClientSocketFactoryForClass(clz),
						SSLRMISocketFactories.getInstance()
								.getRMIServerSocketFactoryForClass(clz));
				return adapter;
			} catch (Exception e) {
				e1 = e;
				String message = e.getMessage();
				System.out.println("get bindException : " + message);
				if (message.indexOf("JVM_Bind") > -1) {
					System.out
							.println("get bindException JVM_Bind on port : "
									+ (clientPort + i));
					continue;
				} else {
					System.out
							.println("get bindException other error on port : "
									+ (clientPort + i));
					break;
				}
			}
		}
		throw new RuntimeException(e1.getMessage());
	}

	/**
	 * Returns null on failure.
	 */
	public static PhysicalTableInterface getPhysicalTableInterface(
			String dataSource) {
		try {
			return mmApp.getPhysicalTableInterface(dataSource);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			return null;
		}
	}

	/**
	 * Returns null on failure.
	 */
	public static SASLibraryInterface getSasLibraryInterface(
			String dataSource) {
		try {
			return mmApp.getSASLibraryInterface(dataSource);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			return null;
		}
	}

	/**
	 * Depth-first walk that adds each group before the groups it belongs to; a group reached
	 * through two paths appears twice, which the role check in the constructor tolerates.
	 */
	private List getAllGroups(IdentityInterface identity)
			throws ServiceException, RemoteException {
		List returnList = new ArrayList();
		List groups = identity.getIdentityGroups();
		Iterator iter = groups.iterator();
		while (iter.hasNext()) {
			IdentityInterface group = (IdentityInterface) iter.next();
			returnList.add(group);
			List tempList = getAllGroups(group);
			Iterator iter2 = tempList.iterator();
			while (iter2.hasNext()) {
				returnList.add(iter2.next());
			}
		}
		return returnList;
	}

	public final java.util.List<String> getInDatabaseSupport() {
		// The initialized flag is set even when the lookup fails, so the server is asked at most
		// once per instance and a failed lookup keeps returning null.
		if (!inDatabaseInitialized) {
			try {
				databaseList = mmApp.getInDatabaseSupport();
			} catch (AuthorizationException e) {
				new InfoListener().exceptionThrown(e);
			} catch (Throwable e) {
				new ExceptionListener().exceptionThrown(e);
			}
			inDatabaseInitialized = true;
			// Support is enabled only for a non-empty list; null and empty lists both leave it
			// false.
			if ((databaseList != null) && (databaseList.size() > 0)) {
				indatabaseSupport = true;
			}
		}
		return databaseList;
	}

	public boolean supportingIndatabase() {
		return indatabaseSupport;
	}

	/**
	 * Returns null on failure.
	 */
	public final String getLibraryName(PhysicalTableInterface table) {
		try {
			return mmApp.getLibraryName(table);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}
}
