package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.actions.AppAction;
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
import javax.swing.JMenu;

/**
 * Common contract for objects held on the model server. It covers properties, identity,
 * persistence, and the icon, menu and actions the UI shows. All fields below are implicitly public
 * static final, so each is created once, when the interface is first initialized.
 */
public interface ServerObj
{
   /**
    * These are the values getType() implementations return, as LifeCycleImpl and MilestoneImpl do
    * with TYPE_LIFECYCLE and TYPE_MILSTONE.
    */
   String TYPE_MOCK = "Mock";

   String TYPE_CONTENT = "Content";

   String TYPE_DAV_FOLDER = "MMFolder";

   String TYPE_LIFECYCLE = "Lifecycle";

   String TYPE_MILSTONE = "Milestone";

   String TYPE_MILSTONE_TASK = "MilestoneAction";

   /**
    * The model types reuse the constants of the model metadata interfaces, so this layer and that
    * one always carry the same string.
    */
   String TYPE_MODEL_ANALYTICAL = AnalyticalModelInterface.ANALYTICALMODEL_TYPE;

   String TYPE_MODEL_CLASSIFICATION = ClassificationModelInterface.CLASSIFICATIONMODEL_TYPE;

   String TYPE_MODEL_PREDICTION = PredictionModelInterface.PREDICTIONMODEL_TYPE;

   String TYPE_MODEL_CLUSTERING = ClusteringModelInterface.CLUSTERINGMODEL_TYPE;

   String TYPE_MODEL_GROUP = "ModelGroup";

   String TYPE_PREDEF_DOCUMENTS_FOLDER = "Document";

   String TYPE_PERFORMANCE_FOLDER=   "PerformanceFolder";

   String TYPE_PREDEF_MODELS_FOLDER = "Model";

   String TYPE_PREDEF_REPORTS_FOLDER = "Report";

   String TYPE_PREDEF_RESOURCES_FOLDER = "Resource";

   String TYPE_PREDEF_SCORINGTASKS_FOLDER = "Task";

   String TYPE_PROJECT = "Project";

   String TYPE_REPORT = "ReportingTask";

   String TYPE_AD_HOC_REPORT = "AdHocReport";

   String TYPE_SCORING_TASK = "ScoringTask";

   String TYPE_TEMPLATE = "Template";

   /**
    * Unlike the other type values, this one contains spaces.
    */
   String TYPE_UNKNOWN = "Unknown Object Type";

   String TYPE_VERSION = "Version";

   String TYPE_PREDEF_PERFORMANCE_MONITOR_FOLDER="PerformanceMonitor";

   String KEY_USER_NAME = "UserName";

   /**
    * Icons are loaded through RB a single time and shared by every implementation. Several folder
    * constants name the same resource, so those folders look identical.
    */
   Icon ICON_PROJECT =  RB.getIcon("icon_task.icon");

   Icon ICON_VERSION = RB.getIcon("icon_track.icon");

   Icon ICON_PREDEF_DOCUMENTS_FOLDER =  RB.getIcon("icon_folder.icon");

   Icon ICON_PREDEF_MODELS_FOLDER =  RB.getIcon("icon_folder.icon");

   Icon ICON_PREDEF_REPORTS_FOLDER =  RB
         .getIcon("icon_folder.icon");

   Icon ICON_PREDEF_RESOURCES_FOLDER =  RB
         .getIcon("icon_folder.icon");

   /**
    * The scoring task folder uses the task icon, the same resource as ICON_PROJECT, not the folder
    * icon.
    */
   Icon ICON_PREDEF_SCORINGTASKS_FOLDER =  RB
         .getIcon("icon_task.icon");

   Icon ICON_MODEL_CLASSIFICATION =  RB.getIcon("icon_modelClassification.icon");

   Icon ICON_MODEL_PREDICTION =  RB.getIcon("icon_modelPrediction.icon");

   Icon ICON_MODEL =  RB.getIcon("icon_model.icon");

   Icon ICON_FILE =  RB.getIcon("icon_file.icon");

   Icon ICON_REPORT_NODE = RB.getIcon("icon_report_node_16.icon");

   Icon ICON_AD_HOC_REPORT_NODE = RB.getIcon("icon_custom_report.icon");

   Icon ICON_REPORT_DELTA_16 = RB.getIcon("icon_report_delta_16.icon");

   Icon ICON_SCORING_TASK = RB.getIcon("icon_quick_test.icon");

   Icon ICON_LIFECYCLE = RB.getIcon("icon_perspective_lifeCycle.icon");

   Icon ICON_MILESTONE = RB.getIcon("icon_milestone.icon");

   Icon ICON_MILESTONE_TASK = RB.getIcon("icon_todo.icon");

   Icon ICON_MILESTONE_TASK_COMPLETE = RB.getIcon("icon_todo_checked.icon");

   /**
    * Each action is fetched from UIFactory once and shared by every ServerObj. Enabling or
    * disabling one in updateActions() changes it for all holders, so its state is whatever the
    * last updateActions() call left.
    */
   AppAction cut = UIFactory.getAction("edit-cut-action");

   AppAction copy = UIFactory.getAction("edit-copy-action");

   AppAction paste = UIFactory.getAction("edit-paste-action");

   AppAction rename = UIFactory.getAction("edit-rename-action");

   AppAction newFolder = UIFactory.getAction("new-folder-action");

   AppAction newTask = UIFactory.getAction("new-miningTask-action");

   AppAction newTrack = UIFactory.getAction("new-track-action");

   AppAction newScoringTask = UIFactory.getAction("create-scoringTask-action");

   AppAction importEM = UIFactory.getAction("import-em-model-iss-action");

   AppAction importGeneral = UIFactory.getAction("import-analytical-model-action");

   AppAction importEMSPK = UIFactory.getAction("import-em-spk-action");

   AppAction importPMML = UIFactory.getAction("import-pmml-model-action");

   AppAction setDefault = UIFactory.getAction("set-as-default-action");

   AppAction clearDefault = UIFactory.getAction("clear-default-action");

   AppAction executeScoring = UIFactory.getAction("execute-scoringTask-table-action");

   AppAction saveScoring = UIFactory.getAction("save-scoring-task-action");

   AppAction createOutput = UIFactory.getAction("create-output-table-action");

   AppAction quickCheck = UIFactory.getAction("quick-check-action");

   AppAction modelAdvView = UIFactory.getAction("model-advanced-view-action");

   AppAction regModel = UIFactory.getAction("register-model-action");

   AppAction versionFreeze = UIFactory.getAction("version-freeze-action");

   AppAction versionUnfreeze = UIFactory.getAction("version-unfreeze-action");

   AppAction versionSetDefault = UIFactory.getAction("set-default-track-action");

   AppAction versionUnsetDefault = UIFactory.getAction("unset-default-track-action");

   AppAction SetChampionModel = UIFactory.getAction("set-champion-model-action");

   AppAction UnsetChampionModel = UIFactory.getAction("unset-champion-model-action");

   AppAction exportModel = UIFactory.getAction("export-model");

   AppAction createDashboard = UIFactory.getAction("create-dashboard-report-action");

   AppAction setDashboardDir = UIFactory.getAction("set-directory-action");

   AppAction modifyProjectDS = UIFactory.getAction("project-property-gui");

   AppAction pubTeradataUDF = UIFactory.getAction("view-export-teradata-action");

   String getProperty(String key);

   /**
    * This will return a Map of the name/value pairs of configurable properties
    * i.e. those properties that can be updated by the user through the gui
    */
   Map getGeneralProperties();

   /**
    * This returns a Map of the name/value pairs all of the properties.
    * User configurable or not
    */
   Map getProperties();

   /**
    * This returns a Map of the name/value pairs of user defined properties.
    */
   Map getUserDefinedProperties();

   /**
    * Takes a whole map of properties, unlike getProperty, which reads a single key.
    */
   void setProperty(Map properties);

   /**
    *
    * @param generalProperties
    * These are the properties that are directly configurable
    * by the user.
    */
   void setGeneralProperties(Map generalProperties);

   /**
    *
    * @param userDefinedProperties
    * The list of name/value pairs defined by the user.
    */
   void setUserDefinedProperties(Map userDefinedProperties);

   /**
    *
    * @param key
    * The user defined property to remove.
    */
   void removeUserDefinedProperty(Object key);

   /**
    * gets template for the object
    * @return Folder model for properties
    */
   FolderTemplate getPropertyTemplate();

   /**
    * Returns the children of the object.
    * @return List of children objects.
    */
   List getChildObjects();

   /**
    * @return Returns the createDate.
    */
   Date getCreateDate();

   /**
    * @return Returns the description.
    */
   String getDescription();

   /**
    * @return Returns the id.
    */
   String getID();

   String getMMPath();

   /**
    * @return Returns the modifyDate.
    */
   Date getModifyDate();

   /**
    * @return Returns the name.
    */
   String getName();

   /**
    * @return Returns the notes.
    */
   String getNotes();

   /**
    * @return Returns the owner.
    */
   String getOwner();

   /**
    * @return Returns java Object on server
    */
   Object getRemoteObject();

   /**
    * @return Returns the type.
    */
   String getType();

   /**
    * @return Returns the complex id.
    */
   String getUniqueID();

   /**
    * @return Returns the location of the ServerObj.
    */
   String getURL();

   /**
    * @return Get unique key to identify object amongst other objects of same type.
    */
   String getEntityKey();

   String getRepositoryID();

   void refresh();

   void remove();

   /**
    * @param name
    *           The new name the user would like to give this object.
    */
   void rename(String name);

   /**
    * Updates the information of the ServerObj on the Server
    */
   void save();

   /**
    * @param description
    *           the description to set
    */
   void setDescription(String description);

   /**
    * @param notes
    *           the notes to set
    */
   void setNotes(String notes);

   /**
    * @param type
    *           The type to set.
    */
   void setType(String type);

   Icon getIcon();

   /**
    * Method used to associate menu with these objects.
    *
    * @return menu associated with the object selected by user
    */
   JMenu getMenu();

   /**
    * Prepares/updates actions associated with this object.
    */
   void updateActions();

   /**
    * Pairs with getIcon(), but implementations that return a constant icon, such as LifeCycleImpl,
    * ignore what is set here.
    */
   void setIcon(Icon newIcon);

}
