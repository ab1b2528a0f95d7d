/*
 * Collects shared constants for server objects: type-name strings, file-extension strings, Swing
 * icons and application actions. It also declares the operations each implementation provides,
 * covering property maps, metadata getters, lifecycle calls (refresh, save, rename, remove) and UI
 * hooks (icon, menu, action refresh). The String literal constants are compile-time constants that
 * the compiler inlines into callers. The Icon and AppAction fields are instead computed when the
 * interface is initialized, so the first read of any of them loads every icon and resolves every
 * action key.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.OverlayImageIcon;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClusteringModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;

/**
 * Every field here is implicitly public static final, so implementors and any class referring to
 * the interface share one copy of each icon and action.
 */
public interface ServerObj {
    // Static AppAction definitions are maintained in this interface

    final static String TYPE_MOCK = "Mock";
    final static String TYPE_CONTENT = "Content";
    final static String TYPE_DAV_FOLDER = "MMFolder";
    final static String TYPE_LIFECYCLE = "Lifecycle";
    /**
     * The field names say MILSTONE but the stored values are Milestone and MilestoneAction, so
     * code matching on type strings must use these constants rather than retyped text.
     */
    final static String TYPE_MILSTONE = "Milestone";
    final static String TYPE_MILSTONE_TASK = "MilestoneAction";
    /**
     * These four model types take their values from the model metadata interfaces, so they always
     * equal what those interfaces define. If those values are not compile-time constants, reading
     * one of these fields initializes this interface and with it all the icons and actions below.
     */
    final static String TYPE_MODEL_ANALYTICAL = AnalyticalModelInterface.ANALYTICALMODEL_TYPE;
    final static String TYPE_MODEL_CLASSIFICATION = ClassificationModelInterface.CLASSIFICATIONMODEL_TYPE;
    final static String TYPE_MODEL_PREDICTION = PredictionModelInterface.PREDICTIONMODEL_TYPE;
    final static String TYPE_MODEL_CLUSTERING = ClusteringModelInterface.CLUSTERINGMODEL_TYPE;
    final static String TYPE_MODEL_GROUP = "ModelGroup";
    /**
     * Predefined folder values are short nouns such as Document or Model, distinct from the type
     * names of the objects inside them, for example ScoringTask versus Task.
     */
    final static String TYPE_PREDEF_DOCUMENTS_FOLDER = "Document";
    final static String TYPE_PREDEF_CUSTOMIZED_DOCUMENTS_FOLDER = "CustomizedDocument";
    final static String TYPE_PERFORMANCE_FOLDER = "PerformanceFolder";
    final static String TYPE_PREDEF_MODELS_FOLDER = "Model";
    final static String TYPE_PREDEF_REPORTS_FOLDER = "Report";
    final static String TYPE_PREDEF_RESOURCES_FOLDER = "Resource";
    final static String TYPE_PREDEF_SCORINGTASKS_FOLDER = "Task";
    final static String TYPE_PROJECT = "Project";
    final static String TYPE_REPORT = "ReportingTask";
    final static String TYPE_AD_HOC_REPORT = "AdHocReport";
    final static String TYPE_SCORING_TASK = "ScoringTask";
    final static String TYPE_TEMPLATE = "Template";
    /**
     * Unlike the other type values this one contains spaces, so it cannot equal any of the
     * single-word names above.
     */
    final static String TYPE_UNKNOWN = "Unknown Object Type";
    final static String TYPE_VERSION = "Version";
    final static String TYPE_PREDEF_PERFORMANCE_MONITOR_FOLDER = "PerformanceMonitor";
    final static String TYPE_PREDEF_RETRAIN_FOLDER = "ModelRetrain";
    final static String TYPE_PREDEF_RETRAIN_REPORT_FOLDER = "ModelRetrainReport";
    final static String TYPE_PREDEF_AGGREGATEDREPORT_FOLDER = "AggregatedReport";
    final static String TYPE_PREDEF_AGGREGATEDREPORTOUTPUT_FOLDER = "AggregatedReportOutput";
    final static String TYPE_PUBLISHED_MODEL_FOLDER = "PublishedModel";

    //User Name property
    final static String KEY_USER_NAME = "UserName";

    //File Type
    final static String PDF_FILE_TYPE = "pdf";
    /**
     * Extensions are stored lowercase and without a leading dot; each 2007 variant is the older
     * extension with a trailing x, for example xls becoming xlsx.
     */
    final static String EXCEL_FILE_TYPE = "xls";
    final static String EXCEL_FILE_2007_TYPE = "xlsx";
    final static String WORD_FILE_TYPE = "doc";
    final static String WORD_FILE_2007_TYPE = "docx";
    final static String POWERPOINTP_FILE_TYPE = "ppt";
    final static String POWERPOINTP_FILE_2007_TYPE = "pptx";
    final static String HTML_FILE_TYPE = "html";
    final static String RTF_FILE_TYPE = "rtf";
    final static String SAS_DATA_SET_FILE_TYPE = "sas7bdat";
    final static String SAS_CODE_FILE_TYPE = "sas";
    final static String SAS_LOG_FILE_TYPE = "log";
    final static String XML_FILE_TYPE = "xml";
    final static String SAS_CATALOG_FILE_TYPE = "sas7bcat";
    /*
     * Icon definitions
     */
    final static Icon ICON_PROJECT = RB.getIcon( "icon_task.icon" );
    final static Icon ICON_VERSION = RB.getIcon("icon_track.icon" );
    final static Icon ICON_LOCKED_OVERLAY = RB.getIcon( "icon_locked_overlay_16.icon" );
    /**
     * The overlay icons are built from fields declared above them. Static fields initialize in
     * textual order, so moving one of these lines above its inputs would hand null to
     * OverlayImageIcon. The casts throw ClassCastException during interface initialization if
     * RB.getIcon returns an Icon that is not an ImageIcon.
     */
    final static Icon ICON_PROJECT_LOCKED_OVERLAY = new OverlayImageIcon( (ImageIcon)ICON_PROJECT, (ImageIcon)ICON_LOCKED_OVERLAY );
    final static Icon ICON_VERSION_LOCKED_OVERLAY = new OverlayImageIcon( (ImageIcon)ICON_VERSION, (ImageIcon)ICON_LOCKED_OVERLAY );
    /**
     * The documents, models, reports and resources folders all request the same folder key, while
     * the scoring-tasks folder reuses the task key also used for projects.
     */
    final static Icon ICON_PREDEF_DOCUMENTS_FOLDER = RB.getIcon( "icon_folder.icon" );
    final static Icon ICON_DOCUMENTS_FOLDER_LOCKED_OVERLAY = new OverlayImageIcon( (ImageIcon)ICON_PREDEF_DOCUMENTS_FOLDER, (ImageIcon)ICON_LOCKED_OVERLAY );
    final static Icon ICON_PREDEF_MODELS_FOLDER = RB.getIcon( "icon_folder.icon" );
    final static Icon ICON_PREDEF_REPORTS_FOLDER = RB.getIcon( "icon_folder.icon" );
    final static Icon ICON_PREDEF_RESOURCES_FOLDER = RB.getIcon( "icon_folder.icon" );
    final static Icon ICON_PREDEF_SCORINGTASKS_FOLDER = RB.getIcon( "icon_task.icon" );
    final static Icon ICON_MODEL_CLASSIFICATION = RB.getIcon( "icon_modelClassification.icon" );
    final static Icon ICON_MODEL_PREDICTION = RB.getIcon( "icon_modelPrediction.icon" );
    final static Icon ICON_MODEL_CLUSTER = RB.getIcon( "icon_modelCluster.icon" );
    final static Icon ICON_MODEL = RB.getIcon( "icon_model.icon" );
    final static Icon ICON_FILE = RB.getIcon( "icon_file.icon" );
    final static Icon ICON_REPORT_NODE = RB.getIcon( "icon_report_node_16.icon" );
    final static Icon ICON_AD_HOC_REPORT_NODE = RB.getIcon( "icon_custom_report.icon" );
    final static Icon ICON_REPORT_DELTA_16 = RB.getIcon( "icon_report_delta_16.icon" );
    final static Icon ICON_SCORING_TASK = RB.getIcon( "icon_quick_test.icon" );
    final static Icon ICON_LIFECYCLE = RB.getIcon( "icon_perspective_lifeCycle.icon" );
    final static Icon ICON_MILESTONE = RB.getIcon( "icon_milestone.icon" );
    final static Icon ICON_MILESTONE_TASK = RB.getIcon( "icon_todo.icon" );
    final static Icon ICON_CHECKEDOUT_OVERLAY = RB.getIcon( "icon_checked_out_overlay_16.icon" );
    /**
     * A completed milestone task is drawn as the to-do icon with the checked-out overlay on top,
     * reusing ICON_CHECKEDOUT_OVERLAY rather than a dedicated image.
     */
    final static Icon ICON_MILESTONE_TASK_COMPLETE = new OverlayImageIcon( (ImageIcon)ICON_MILESTONE_TASK, (ImageIcon)ICON_CHECKEDOUT_OVERLAY );

    /**
     * AppAction Definitions added to the ServerObj interface
     */
    final static AppAction cut = UIFactory.getAction( "edit-cut-action" );
    /**
     * Each action is resolved from its string key once, at interface initialization, so every
     * implementation and caller holds the same AppAction instance for a given field.
     */
    final static AppAction copy = UIFactory.getAction( "edit-copy-action" );
    final static AppAction paste = UIFactory.getAction( "edit-paste-action" );
    final static AppAction rename = UIFactory.getAction( "edit-rename-action" );
    final static AppAction delete = UIFactory.getAction( "delete-item-action" );
    final static AppAction newFolder = UIFactory.getAction( "new-folder-action" );
    /**
     * Many actions come in pairs whose keys differ by a toolbar suffix, giving separate instances
     * for menu or table use and for toolbar use. For example, newFolder resolves new-folder-action
     * and newFolderToolbar resolves new-folder-toolbar-action.
     */
    final static AppAction newFolderToolbar = UIFactory.getAction( "new-folder-toolbar-action" );
    final static AppAction newDocumentFolder = UIFactory.getAction("new-document-folder-action");
    final static AppAction newProject = UIFactory.getAction( "new-project-action" );
    final static AppAction newProjectToolbar = UIFactory.getAction( "new-project-toolbar-action" );
    final static AppAction newVersion = UIFactory.getAction( "new-track-action" );
    final static AppAction newVersionToolbar = UIFactory.getAction( "new-track-toolbar-action" );
    final static AppAction newScoringTask = UIFactory.getAction("create-scoringTask-action");
    final static AppAction newScoringTaskToolbar = UIFactory.getAction("create-scoringTask-toolbar-action");
    /**
     * newReport is bound only to a toolbar key and has no non-toolbar counterpart here.
     */
    final static AppAction newReport = UIFactory.getAction( "create-new-report-toolbar-action" );
    final static AppAction importEM = UIFactory.getAction("import-em-model-iss-action");
    final static AppAction importEMToolbar = UIFactory.getAction("import-em-model-iss-toolbar-action");
    final static AppAction importEMSPK = UIFactory.getAction("import-em-spk-action");
    final static AppAction importEMSPKToolbar = UIFactory.getAction("import-em-spk-toolbar-action");
    final static AppAction importGeneral = UIFactory.getAction("import-analytical-model-action");
    final static AppAction importGeneralToolbar = UIFactory.getAction("import-analytical-model-toolbar-action");
    final static AppAction importPMML = UIFactory.getAction("import-pmml-model-action");
    final static AppAction importPMMLToolbar = UIFactory.getAction("import-pmml-model-toolbar-action");
    final static AppAction setDefault = UIFactory.getAction("set-as-default-action");
    final static AppAction clearDefault = UIFactory.getAction("clear-default-action");
    /**
     * flagChallenger and setChallenger resolve different keys, set-challenger-action and
     * set-challenger-model-action, so they are separate actions despite the similar names.
     */
    final static AppAction flagChallenger = UIFactory.getAction("set-challenger-action");
    final static AppAction setChallenger = UIFactory.getAction("set-challenger-model-action");
    final static AppAction executeBogus = UIFactory.getAction("execute-bogustask-action" );
    final static AppAction executeAdhoc = UIFactory.getAction("execute-adhoc-report-toolbar-action");
    final static AppAction executePerformanceMonitor = UIFactory.getAction("execute-performance-monitor-toolbar-action");
    final static AppAction executeRetrain = UIFactory.getAction("execute-retrain-toolbar-action");
    // table action to immediately run scoring job now.
    final static AppAction executeScoringJob = UIFactory.getAction("execute-scoringJob-table-action");
    // toolbar action to schedule scoring job.
    final static AppAction scheduleScoringJobToolbar = UIFactory.getAction("scoring-schedule-toolbar-action");
    /**
     * This check-and-execute key is distinct from the toolbar scheduling action above it, so the
     * two fields are separate instances.
     */
    final static AppAction scheduleScoringJob = UIFactory.getAction("check-and-execute-scoring-schedule-action");
    // table action to delete scoring job schedule
    final static AppAction deleteScheduleScoringJob = UIFactory.getAction("schedule-deleteJob-table-action");
    final static AppAction saveScoring = UIFactory.getAction("save-scoring-task-action");
    // table action
    final static AppAction createOutput = UIFactory.getAction("create-output-table-action");
    // toolbar action
    final static AppAction createOutputTableToolbar = UIFactory.getAction("create-output-table-toolbar-action");
    final static AppAction quickCheck = UIFactory.getAction("quick-check-toolbar-action");
    final static AppAction modelAdvanceView = UIFactory.getAction("model-advanced-view-action");
    final static AppAction modelAdvanceViewToolbar = UIFactory.getAction("model-advanced-view-toolbar-action");
    /**
     * The export fields are bound to register-model keys, so the field name and the key wording
     * differ; search by key when tracing one of these.
     */
    final static AppAction exportModel = UIFactory.getAction("register-model-action");
    final static AppAction exportModelToolbar = UIFactory.getAction("register-model-toolbar-action");
    final static AppAction versionFreeze = UIFactory.getAction("version-freeze-action");
    final static AppAction SetChampionModel = UIFactory.getAction( "set-champion-model-action" );
    /**
     * createDashboard resolves create-dashboard-report-action, while createDashboardReport further
     * down resolves the toolbar form of the same key.
     */
    final static AppAction createDashboard = UIFactory.getAction( "create-dashboard-report-action" );
    /**
     * Several fields bind to keys that name a GUI rather than a verb, such as project-property-gui
     * here and dashboard-gui-toolbar below. The field name does not always echo its key.
     */
    final static AppAction modifyProjectDS = UIFactory.getAction("project-property-gui");
    final static AppAction publishUDF = UIFactory.getAction("view-export-udf-action");
    final static AppAction lockProjectMetadata = UIFactory.getAction("lock-project-metadata-action");
    final static AppAction exportProjecChampiontModel = UIFactory.getAction("view-export-task-action");
    final static AppAction defineProjectIndicator = UIFactory.getAction("dashboard-gui-toolbar");
    final static AppAction newProjectIndicator = UIFactory.getAction("new-dashboard-report");
    final static AppAction editProjectIndicator = UIFactory.getAction("edit-dashboard-report");
    final static AppAction deleteProjectIndicator = UIFactory.getAction("delete-dashboard-report");
    final static AppAction defineModelTrain = UIFactory.getAction("retrain-gui-toolbar");
    final static AppAction viewWorkflow = UIFactory.getAction("view-workflow-action");
    final static AppAction viewWorkflowToolbar = UIFactory.getAction("view-workflow-toolbar-action");
    final static AppAction createWorklowInstance = UIFactory.getAction("create-workflow-instance-action");
    final static AppAction createWorklowInstanceToolbar = UIFactory.getAction("create-workflow-instance-toolbar-action");
    final static AppAction viewWorkflowInbox = UIFactory.getAction("view-workflow-inbox-action");
    final static AppAction viewWorkflowInboxToolbar = UIFactory.getAction("view-workflow-inbox-toolbar-action");
    final static AppAction viewWorkflowAdmin = UIFactory.getAction("view-workflow-admin-action");
    final static AppAction archive = UIFactory.getAction("archive-action");
    final static AppAction restore = UIFactory.getAction("restore-action");
    final static AppAction performanceTask = UIFactory.getAction("performance-gui-toolbar");
    final static AppAction executePerformance = UIFactory.getAction("execute-performance-monitor-action");
    final static AppAction definePerformanceTask = UIFactory.getAction("project-performance-gui");
    final static AppAction createDashboardReport = UIFactory.getAction("create-dashboard-report-toolbar-action");
    final static AppAction editStartUpCode = UIFactory.getAction("project-startup-code-edit-action");
    final static AppAction defineAggregatedReport = UIFactory.getAction("document-builder-action");
    final static AppAction publishToChannel = UIFactory.getAction("view-channel-action");
    final static AppAction publishToDb = UIFactory.getAction("publish-model-database-action");
    final static AppAction newDocumentSubfolder = UIFactory.getAction("new-customized-document-folder-action");   
    final static AppAction publishModelsToChannel = UIFactory.getAction( "publish-model-to-channel-action");
    final static AppAction publishToChannelModelGroup = UIFactory.getAction( "publish-to-channel-action");
    /**
     * Key/Value property methods
     */
    public String getProperty( String key );

    /**
     * General, plain and user-defined properties are exposed as separate maps, with
     * getAllPropertiesMap as a further accessor. The setters accept different shapes: Object
     * values for setProperty, String values for general properties and a raw Map for user-defined
     * ones.
     */
    public Map<String, Object> getGeneralProperties();

    public Map<String, Object> getProperties();

    public Map<String, Object> getUserDefinedProperties();

    public Map<String, Object> getAllPropertiesMap();

    public void setProperty( Map<String, Object> properties );

    public void setGeneralProperties( Map<String, String> properties );

    /**
     * The raw Map parameter accepts any key and value types with no compile-time check.
     */
    public void setUserDefinedProperties( Map properties );

    /**
     * Takes an Object key, matching the untyped map accepted by setUserDefinedProperties.
     */
    public void removeUserDefinedProperty( Object key );

    /**
     * WS/related API
     */
    public FolderTemplate getPropertyTemplate();

    /**
     * Children are returned as ServerObj, so a whole hierarchy can be walked recursively through
     * this one method.
     */
    public List<ServerObj> getChildObjects();

    public Date getCreateDate();

    public String getDescription();

    public String getID();

    public String getMMPath();

    public Date getModifyDate();

    public String getName();

    public String getNotes();

    public String getOwner();

    /**
     * Returns Object, so callers must cast to the concrete remote type they expect.
     */
    public Object getRemoteObject();

    /**
     * getType and setType carry plain strings that can be compared against the TYPE_ constants
     * above.
     */
    public String getType();

    public String getUniqueID();

    public String getURL();

    public String getEntityKey();

    public String getRepositoryID();

    /**
     * None of the lifecycle calls declares a checked exception, unlike Table.open. Implementations
     * must therefore report failures through unchecked exceptions or handle them internally.
     */
    public void refresh();

    public void remove();

    /**
     * rename receives both the old and the new name rather than reading the current one from
     * getName.
     */
    public void rename( String oldName, String newName );

    public void save();

    public void setDescription( String description );

    public void setNotes( String notes );

    public void setType( String type );
    
    public Icon getIcon();
    
    /**
     * Lets the displayed icon change at runtime; the overlay icons above are candidate values.
     */
    public void setIcon( Icon icon );

    /**
     * Returns a Swing JMenu, which ties every implementation to the Swing UI.
     */
    public JMenu getMenu();
    
    /**
     * Refresh available actions
     */
    public void updateActions();
}
