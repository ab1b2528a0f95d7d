package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.RB;
import com.ralnoro.analytics.mfg.warranty.core.RemoteWarrantyAnalysisApplicationImpl;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.AnalysisOptionMetadataReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisExecutionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ComplexDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Command for adding an Emerging Issue alert to a project as a new data node and associated analysis node.
 *
 */
public class AddEmergingIssueAlertToProjectCommand
	extends BaseCommand {

	/**
	 * Passed as the second argument of the default analysis node name format in getAnalysisName.
	 */
	private static final int ANALYSIS_NODE_SEQ_NUM = 1; // 1st analysis node for the alert

	/**
	 * Metadata names looked up by FetchAnalysisTypeTask. Each alert type handled in preprocess
	 * uses exactly one of them.
	 */
	private static final String META_NAME_PARETO = "PARETO";
	private static final String META_NAME_EI_DRILLTO_ANALYTIC = "EIDRILLTOA";
	private static final String META_NAME_EI_DRILLTO_AUTOMATED = "EIDRILLTO";

	/**
	 * Values for S_MODULE. Analytic and automated alerts each pass their own module to the driver
	 * stored process.
	 */
	private static final String DRIVER_MODULE_ANALYTICAL = "util_eidrilltoa_setdslinks";
	private static final String DRIVER_MODULE_AUTOMATED = "util_eidrillto_setdslinks";

	//stp param names
	private static final String PARAM_MODULE = "S_MODULE";
	/**
	 * Each key names both an inter-task result and a stored process parameter, so the value
	 * inserted under a key is the one tied to that parameter.
	 */
	private static final String PARAM_ALERTKEY = "s_alertkey";
	private static final String PARAM_RUN_GROUPID = "s_rungroupid";
	private static final String PARAM_ANALYSIS_NODE_NAME = "s_analysisnodename";
	private static final String PARAM_ANALYSIS_ID = "s_analysisid";
	private static final String PARAM_DATA_NODE_ID = "s_datanodeid";
	private static final String PARAM_ANALYSIS_NODE_ID = "s_analysisnodeid";
	private static final String PARAM_FILTER_ID = "s_filterid";
	private static final String PARAM_PROJECT_NODE_ID = "s_projectid";
	private static final String PARAM_PRODUCTS_DS_ID = "s_productsid";
	private static final String PARAM_CLAIMS_DS_ID = "s_claimsid";
	private static final String PARAM_SIMPLE_DS_ID = "s_simplefilterid";
	private static final String PARAM_FILTER_SUBSET_ID = "s_filtersubsetid";
	private static final String PARAM_SUBSETTING_ID = "s_subsettingid";

	//param name arrays
	private static final String[] STP_PARAM_NAMES_FOR_EI_ANALYTIC = new String[]{PARAM_MODULE, PARAM_ALERTKEY, PARAM_RUN_GROUPID, PARAM_ANALYSIS_ID, PARAM_FILTER_ID, PARAM_DATA_NODE_ID, PARAM_ANALYSIS_NODE_ID, PARAM_FILTER_SUBSET_ID, PARAM_ANALYSIS_NODE_NAME};
	/**
	 * The automated task inserts all thirteen of these names itself. In the analytic list above,
	 * the analytic stored process task sets four of the nine (module, run group, alert key, filter
	 * subset). AddEIThresholdOrAnalyticAlertToProjectTask must run first to set the other five. A
	 * new name added to either list needs a matching insert in one of those tasks.
	 */
	private static final String[] STP_PARAM_NAMES_AUTOMATED = new String[]{PARAM_MODULE, PARAM_PROJECT_NODE_ID, PARAM_PRODUCTS_DS_ID, PARAM_CLAIMS_DS_ID, PARAM_SIMPLE_DS_ID, PARAM_DATA_NODE_ID, PARAM_ANALYSIS_NODE_ID, PARAM_FILTER_SUBSET_ID, PARAM_ANALYSIS_NODE_NAME, PARAM_ANALYSIS_ID, PARAM_RUN_GROUPID, PARAM_SUBSETTING_ID, PARAM_ALERTKEY};
	
	
	private ID _projectId;
	private ID _runGroupId;
	private ID _alertId;
	private EIType _eiType;
	/**
	 * Set by the inner task classes while the job runs, not at construction. postprocess returns
	 * the data node id, which stays null if no task set it.
	 */
	private ID _newDataNodeId;
	private ID _newAnalysisNodeId;
	

	/**
	 * Constructor.
	 * 
	 * @param si
	 *            Session info; not null.
	 * @param projectId
	 *            Project id; not null and must be valid.
	 * @param runGroupId 
	 *            run group id.
	 * @param alertId
	 *            Alert id; not null.
	 * @param eiType
	 *            Alert type; not null and must be valid.            
	 * @throws IllegalArgumentException
	 *             If the alert type is null or not valid.
	 */
	public AddEmergingIssueAlertToProjectCommand(SessionInfo si, ID projectId, ID runGroupId, ID alertId, EIType eiType) {
		super( si );
		// Checked before the metadata name lookup, which would otherwise throw a
		// NullPointerException on a null type.
		if( eiType == null ) {
			throw new IllegalArgumentException("Null emerging issue alert type where one was expected: " + eiType);
		}
		if( EIType.getSWASpecificEITypeFromMetaName(eiType.getMetadataName())==null ) {
			throw new IllegalArgumentException("Invalid emerging issue alert analysis type: " + eiType);
		}
		// The IDs are not checked here. Analytic and automated alerts dereference the run group
		// id, so it must be non-null for them. Threshold and analytic tasks reject a project id
		// that is not a project id.
		_projectId = projectId; 
		_runGroupId = runGroupId;
		_alertId = alertId; 
		_eiType = eiType;
	
	}

	/**
	 * Override.
	 * 
	 * Creates the tasks that add the alert's data node and analysis node to the project,
	 * depending on the alert type.
	 */
	protected List preprocess()
			throws WarrantyException {
		// For an alert type other than the three handled, no tasks are added and the empty list is
		// returned.
		ArrayList tasks = new ArrayList();
		try {
			RemoteEIWorkspaceInterface eiIfc = RemoteWarrantyAnalysisApplicationImpl.getInstance().getEIWorkspace(getSessionInfo());
			if( EIType.THRESHOLD.equals(_eiType) ) {
				// Threshold alerts are fetched by alert id, while analytic alerts below are
				// fetched by run group id.
				EIAnalysis eiAlert = eiIfc.getEmergingIssueAlert(getSessionInfo(), _alertId, _eiType);
				// FetchAnalysisTypeTask always comes first because every later task reads its
				// inter-task result and throws if it is absent.
				tasks.add(new FetchAnalysisTypeTask(getSessionInfo(), META_NAME_PARETO));
				tasks.add(new AddEIThresholdOrAnalyticAlertToProjectTask(getSessionInfo(), _projectId, eiAlert));
			} else if( EIType.ANALYTICAL.equals(_eiType) ) {
				EIAnalysis eiAlert = eiIfc.getEmergingIssueAlert(getSessionInfo(), _runGroupId, _eiType);
				tasks.add(new FetchAnalysisTypeTask(getSessionInfo(),META_NAME_EI_DRILLTO_ANALYTIC));
				tasks.add(new AddEIThresholdOrAnalyticAlertToProjectTask(getSessionInfo(), _projectId, eiAlert, true));
				
				// Must follow the node-creation task, because five of its parameters are
				// inter-task results that task inserts.
				tasks.add(new InvokeEIAnalyticProjectContentCreationStoredProcess(DRIVER_MODULE_ANALYTICAL, _runGroupId, _alertId));
				
			} else if( EIType.AUTOMATED.equals(_eiType) ) {
				// No alert is read here. The automated task generates all IDs itself and hands
				// them to the driver.
				tasks.add(new FetchAnalysisTypeTask(getSessionInfo(),META_NAME_EI_DRILLTO_AUTOMATED));
				tasks.add( new InvokeEIAutomatedProjectContentCreationStoredProcess(DRIVER_MODULE_AUTOMATED, _projectId, _runGroupId, _alertId, getSessionInfo() ) );
			} 
			return tasks;
		} catch( Exception e ) {
			// Any failure is rethrown as WarrantyException, including argument checks in the task
			// constructors.
			throw new WarrantyException("Failed to create tasks for " + getClass().getName(), e);
		}
	}

	/**
	 * For threshold and analytic alerts this is the id returned when persisting the data node. For
	 * automated alerts it is the id generated before the stored process runs.
	 */
	protected Object postprocess(JobInterface job)
			throws WarrantyException {
		return _newDataNodeId;
	}
	
	
	
	/**
	 * Task which invokes the driver program stored process.
	 * The analysis type is provided as inter-task results (set by another preceding,
	 * required task) and the other parameters are set at construction time.<br>
	 * After the task completes, {@link #removeJustAfterTimeInterTaskResults()} 
	 * will remove the inter-task results named in the stored process parameter list. 
	 *
	 */	
	static class InvokeEIAnalyticProjectContentCreationStoredProcess
		extends TaskStoredProcess {

		private String _driverName;
		private ID _runGroupId;
		private ID _alertId;

		public InvokeEIAnalyticProjectContentCreationStoredProcess(String driverName, ID runGroupId, ID alertId) {
			super(null, Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES_FOR_EI_ANALYTIC, true, false);
			_driverName = driverName;
			_runGroupId = runGroupId;
			_alertId = alertId;

		}
		/**
		 * Override to define just-in-time inter-task results; these results can only be known after preceding
		 * task(s) have already run.
		 */
		@Override
		public void defineJustInTimeInterTaskResults() throws QueuingException {
			// Expects the one-element array set by FetchAnalysisTypeTask. The analysis type is
			// only validated here, not passed on.
			Object rv = getInterTaskResult(FetchAnalysisTypeTask.class.getName());
			Object interTaskResult[] = (Object[])rv;
			if (interTaskResult == null || interTaskResult.length < 1) {
				throw new IllegalArgumentException("Invalid interTaskResult array: " + interTaskResult);
			}
			AnalysisType anal_type = (AnalysisType)interTaskResult[0];
			if( anal_type == null ) {
				throw new IllegalArgumentException("Invalid analysis type inter-task result: " + anal_type);
			}
			//set inter-task results for the driver program stored process
			insertInterTaskResult(PARAM_MODULE, _driverName);
			insertInterTaskResult(PARAM_RUN_GROUPID, _runGroupId.getInternalRep());
			insertInterTaskResult(PARAM_ALERTKEY, _alertId.getInternalRep());
			// A new simple filter subset id is generated on each call.
			insertInterTaskResult(PARAM_FILTER_SUBSET_ID, IDHelper.newFilterSubsetId(DataFilterType.SIMPLE).getInternalRep() );

			
		}	
		/**
		 * Removes inter-task results at the conclusion of the task, to keep things tidy in the queue
		 * and database.
		 */
		@Override
		public void removeJustAfterTimeInterTaskResults() {
			// Removes all nine names, including the five set by the preceding task. Failures are
			// only logged, so cleanup cannot fail the task.
			try {
				for(int i=0; i< STP_PARAM_NAMES_FOR_EI_ANALYTIC.length; i++) {
					removeInterTaskResult(STP_PARAM_NAMES_FOR_EI_ANALYTIC[i]);
				}
			} catch (Exception e) {
				_logger.error("Failed to remove intertask results in " + getClass().getName());
			}
		}
	}
	
	/**
	 * Non-static so it can record the generated node IDs on the enclosing command, where
	 * postprocess reads the data node id.
	 */
	private class InvokeEIAutomatedProjectContentCreationStoredProcess
				extends TaskStoredProcess {
			private String _driverName;
			private ID _projectId;
			private ID _runGroupId;
			private ID _alertId;
			private SessionInfo _si;
	
			public InvokeEIAutomatedProjectContentCreationStoredProcess(String driverName, ID projectId, ID runGroupId, ID alertId, SessionInfo si) {
				super(null, Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES_AUTOMATED, true, false);
				_driverName = driverName;
				_projectId = projectId;
				_runGroupId = runGroupId;
				_alertId = alertId;
				_si = si;
			}
			/**
			 * Override to define just-in-time inter-task results; these results can only be known after preceding
			 * task(s) have already run.
			 */
			@Override
			public void defineJustInTimeInterTaskResults() throws QueuingException {
				Object rv = getInterTaskResult(FetchAnalysisTypeTask.class.getName());
				Object interTaskResult[] = (Object[])rv;
				if (interTaskResult == null || interTaskResult.length < 1) {
					throw new IllegalArgumentException("Invalid interTaskResult array: " + interTaskResult);
				}
				AnalysisType analType = (AnalysisType)interTaskResult[0];
				if( analType == null ) {
					throw new IllegalArgumentException("Invalid analysis type inter-task result: " + analType);
				}
				// Uses the locale of the session captured at construction.
				String analName = getAnalysisName(analType, _si);
				// Node IDs are generated before the stored process runs, so the command knows the
				// new data node id without reading it back.
				_newDataNodeId = IDHelper.newProjectNodeId(ProjectNodeType.DATA_NODE);
				_newAnalysisNodeId = IDHelper.newProjectNodeId(ProjectNodeType.ANALYSIS_NODE);
	
				//set inter-task results for the driver program stored process
				insertInterTaskResult(PARAM_MODULE, _driverName);
				insertInterTaskResult(PARAM_PROJECT_NODE_ID, _projectId.getInternalRep());
				insertInterTaskResult(PARAM_RUN_GROUPID, _runGroupId.getInternalRep() );
				insertInterTaskResult(PARAM_ALERTKEY, _alertId.getInternalRep()  );
				insertInterTaskResult(PARAM_ANALYSIS_NODE_NAME, analName );
				// These remaining IDs are new values that go only to the stored process. The
				// command keeps none of them.
				insertInterTaskResult(PARAM_PRODUCTS_DS_ID, IDHelper.newFilterId(DataFilterType.PRODUCT).getInternalRep());
				insertInterTaskResult(PARAM_CLAIMS_DS_ID, IDHelper.newFilterId(DataFilterType.CLAIM).getInternalRep() );
				insertInterTaskResult(PARAM_SIMPLE_DS_ID, IDHelper.newFilterId(DataFilterType.SIMPLE).getInternalRep() );
				insertInterTaskResult(PARAM_DATA_NODE_ID, _newDataNodeId.getInternalRep() ); // id for new data node
				insertInterTaskResult(PARAM_ANALYSIS_NODE_ID, _newAnalysisNodeId.getInternalRep() );
				insertInterTaskResult(PARAM_ANALYSIS_ID, IDHelper.newAnalysisId().getInternalRep() );
				insertInterTaskResult(PARAM_FILTER_SUBSET_ID, IDHelper.newFilterSubsetId(DataFilterType.SIMPLE).getInternalRep() );
				insertInterTaskResult(PARAM_SUBSETTING_ID, IDHelper.newSubsettingFilterId().getInternalRep());
	
			}	
			/**
			 * Removes inter-task results at the conclusion of the task, to keep things tidy in the queue
			 * and database.
			 */
			@Override
			public void removeJustAfterTimeInterTaskResults() {
				try {
					for(int i=0; i< STP_PARAM_NAMES_AUTOMATED.length; i++) {
						removeInterTaskResult(STP_PARAM_NAMES_AUTOMATED[i]);
					}
				} catch (Exception e) {
					_logger.error("Failed to remove intertask results in " + getClass().getName());
				}
			}
		}

	/**
	 * Task for fetching the analysis type for a metadata name.
	 * On success, sets an inter-task result which is an object array of size 1
	 * (see {@link #insertInterTaskResult(String, Object)}), where the key is the classname
	 * of this task and the value is an array:
	 * <ul>
	 * <li>{@link Object[0]} Analysis type</li>
	 * </ul>
	 * Other tasks downstream can access the result of this task by invoking
	 * {@link #getInterTaskResult(String)} with this class name as key.
	 */
	static class FetchAnalysisTypeTask
		extends BaseSqlTask {

		private String _metaName;

		/**
		 * Rejects an empty metadata name at construction, so the task never queries with one.
		 */
		protected FetchAnalysisTypeTask(SessionInfo si, String metaName) {
			super(si);
			if (AppUtilShared.isEmpty(metaName)) {
				throw new IllegalArgumentException("Invalid analysis meta name: " + metaName);
			}
			_metaName = metaName;
		}

		@Override
		protected Object doExecute(Connection dbx)
				throws WarrantyException, QueuingException {

			AnalysisType anal_type;
			// Uses the shared metadata cache when it is active, otherwise reads the type on this
			// connection.
			if (MetadataCache.isCachingActive()) {
				anal_type = MetadataCache.instance().getAnalysisType(getSQLUtil(), dbx, _metaName);
			} else {
				MetadataReader reader = new MetadataReader(getSQLUtil(), dbx);
				anal_type = reader.getAnalysisType(_metaName);
			}
			// The result is stored even when the type is null; consuming tasks then throw
			// IllegalArgumentException. The key is the class name, so a second instance of this
			// task in one job would use the same key.
			Object[] interTaskResult = new Object[1];
			interTaskResult[0] = anal_type;
			insertInterTaskResult(FetchAnalysisTypeTask.class.getName(), interTaskResult);

			return null; // no rv from this task
		}
	}

	/**
	 * Task which <ul>
	 * <li>copies the data filter of the Emerging Issue alert</li>
	 * <li>creates a new data node for the copied filter</li>
	 * <li>creates a new analysis node with an analysis using the alert's input field values.</li>
	 * </ul>
	 * Sets generated IDs as inter-task results so these values are known to other queue jobs which need them.<br>
	 * Inter-task results set:<ul>
	 * <li>{@link #PARAM_ANALYSIS_NODE_NAME}</li>
	 * <li>{@link #PARAM_ANALYSIS_ID}</li>
	 * <li>{@link #PARAM_DATA_NODE_ID}</li>
	 * <li>{@link #PARAM_ANALYSIS_NODE_ID}</li>
	 * <li>{@link #PARAM_FILTER_ID}</li>
	 * </ul>
	 */
	class AddEIThresholdOrAnalyticAlertToProjectTask
			extends BaseSqlTask {

		private ID _projectId;
		private EIAnalysis _eiAlert;
		private boolean _addSubsettingFilterIdIfNotThereAlready;

		/**
		 * Threshold alerts use this constructor, so no subsetting filter id is added for them.
		 */
		public AddEIThresholdOrAnalyticAlertToProjectTask(SessionInfo si, ID projectId, EIAnalysis eiAlert) {
			super(si);
			if (projectId == null || !IDHelper.isProjectId(projectId)) {
				throw new IllegalArgumentException("Invalid project id: " + projectId);
			}
			if (eiAlert == null) {
				throw new IllegalArgumentException("Invalid alert: " + eiAlert);
			}
			_projectId = projectId;
			_eiAlert = eiAlert;
		}
		
		public AddEIThresholdOrAnalyticAlertToProjectTask(SessionInfo si, ID projectId, EIAnalysis eiAlert, boolean addSubsettingFilterIdIfNotThereAlready) {
			this(si, projectId, eiAlert);
			_addSubsettingFilterIdIfNotThereAlready = addSubsettingFilterIdIfNotThereAlready;
		}

		@Override
		protected Object doExecute(Connection dbx)
				throws WarrantyException, QueuingException {
			Object rv = getInterTaskResult(FetchAnalysisTypeTask.class.getName());
			Object interTaskResult[] = (Object[]) rv;
			if (interTaskResult == null || interTaskResult.length < 1) {
				throw new IllegalArgumentException("Invalid interTaskResult array: " + interTaskResult);
			}
			AnalysisType anal_type = (AnalysisType) interTaskResult[0];
			if( anal_type == null ) {
				throw new IllegalArgumentException("Invalid analysis type inter-task result: " + anal_type);
			}
			
			// Read the analysis options for the analysis type and prepare its input fields
			WarrantyType wrnty_type = _eiAlert.getWarrantyType();
			AnalysisOptionMetadataReader reader = new AnalysisOptionMetadataReader(getSQLUtil(), dbx);
			// Options are read for the fetched analysis type and the alert's warranty type. Groups
			// left with no options are removed before the holder is built.
			List options = reader.readAnalysisOptions(anal_type, wrnty_type, null, false, MetadataCache.isCachingActive());
			
			Tree groups = reader.readAnalysisOptionGroups(MetadataCache.isCachingActive());
			InputFieldHolder.removeEmptyGroups(groups, options);
			InputFieldHolder holder = new InputFieldHolder();
			holder.setGroups(groups);
			holder.setMembers(options);

			DataFilterReader filterReader = new DataFilterReader(getSQLUtil(), dbx);
			// Get the data filter of the ei alert
			DataFilter f = filterReader.readDataFilter(_eiAlert.getDataFilterId());
			// Copy the data filter into the project workspace
			DataFilterWriter filterWriter = new DataFilterWriter(getSQLUtil(), dbx);
			// The copy is placed in the project data-node workspace, and its id is used for both
			// the data node and the analysis.
			ID filterCopyId = filterWriter.copyEIDataFilter(f, WorkspaceFlag.PROJECT_WORKSPACE_DN, _eiType, new ArrayList(0), true);
			
			// Read the filter, with sub-components filled in
			DataFilter copiedFilter = filterReader.readDataFilter(filterCopyId);
			// Only the analytic path passes true for this flag.
			if( _addSubsettingFilterIdIfNotThereAlready ) {
				// If no subsetting filter id is found, create one
				updateSubsettingFilterId(copiedFilter, filterWriter);
			}
			
			// Create the analysis for the new analysis node
			Analysis anal = new Analysis();
			anal.setAnalysisType(anal_type);
			anal.setWarrantyType(wrnty_type);
			anal.setExecutionType(AnalysisExecutionType.PARENT);
			anal.setDataFilterId(filterCopyId);
			// The analysis is saved but not run: NOT_READY status, SAVE_ONLY batch type, no auto
			// update and an auto-update counter of zero.
			anal.setStatus(AnalysisStatus.NOT_READY);
			anal.setBatchType(AnalysisBatchType.SAVE_ONLY);
			anal.setAutoUpdateCounter(0);
			anal.setLocale(_eiAlert.getLocale()); // use same locale as the ei alert
			anal.setAutoUpdateType(AutoUpdateType.NONE);
			// Take the current values of matching input fields from the ei alert
			List oldFields = _eiAlert.getInputFields();
			List newFields = new ArrayList(oldFields.size());
			for( Iterator iter= holder.getMembers().iterator(); iter.hasNext(); ) {
				InputField newField = (InputField)iter.next();
				InputField oldField = InputFieldHolder.findInputFieldByName(newField.getName(), oldFields);
				if( oldField != null ) {
					List values = new ArrayList(oldField.getCurrentValues());
					newField.setCurrentValues(values);
					newFields.add(newField);
				}
			}
			anal.setInputFields(newFields);

			// Insert a new data node into the project
			DataNode dataNode = new DataNode(null, _projectId, null, null);
			dataNode.setDataFilterId(filterCopyId);
			String name = f.getName();  // same as the data filter of the ei alert
			dataNode.setName(name);
			
			ProjectNodeWriter writer = new ProjectNodeWriter(getSQLUtil(), dbx);
			_newDataNodeId = writer.persistProjectNode(dataNode);
			
			// insert a new analysis node
			String analName = getAnalysisName(anal_type, getSessionInfo() );
			AnalysisNode analNode = new AnalysisNode(null, _projectId, _newDataNodeId, analName);
			analNode.setAnalysis(anal);
			writer.persistProjectNode(analNode);
			// Both the analysis node id and the analysis id are read from the objects after
			// persisting.
			_newAnalysisNodeId = analNode.getNodeId();
			
			// Add all ids as inter-task results for other tasks downstream
			insertInterTaskResult(PARAM_ANALYSIS_NODE_NAME, analName);
			insertInterTaskResult(PARAM_ANALYSIS_ID, anal.getAnalysisId().getInternalRep() );
			insertInterTaskResult(PARAM_DATA_NODE_ID, dataNode.getNodeId().getInternalRep() );
			insertInterTaskResult(PARAM_ANALYSIS_NODE_ID, _newAnalysisNodeId.getInternalRep() );
			insertInterTaskResult(PARAM_FILTER_ID, filterCopyId.getInternalRep() );

			return null; // no rv from this task
		}
		
		/**
		 * Assigns a new subsetting id only to a simple or complex filter that lacks one. Other
		 * filter types, and filters that already have an id, are unchanged. The database is
		 * written only when an id was assigned, so a repeated call writes nothing.
		 */
		private void updateSubsettingFilterId(DataFilter f, DataFilterWriter filterWriter) throws WarrantyException {
			
			ID filterId = f.getId();
			ID subsettingFilterId = null;
			
			if( IDHelper.isSimpleFilterId(filterId) ) {
				SimpleDataFilter sf = (SimpleDataFilter)f;
				// Update simple filter if its subsetting id is null 
				if( sf.getSubsetDataSelectionComponentId() == null ) {
					// Create a subsetting filter id
					subsettingFilterId = IDHelper.newSubsettingFilterId();
					sf.setSubsetDataSelectionComponentId(subsettingFilterId);
				}
			} else if( IDHelper.isComplexFilterId(filterId) ) {
				ComplexDataFilter cf = (ComplexDataFilter)f;
				// Update complex filter if its subsetting id is null
				if( cf.getSubsetDataSelectionComponentId() == null ) {
					subsettingFilterId = IDHelper.newSubsettingFilterId();
					cf.setSubsetDataSelectionComponentId(subsettingFilterId);
				}
			}
			
			if( subsettingFilterId != null ) {
				// There is a missing subsetting filter id -- update the db
				filterWriter.updateSubsettingFilterId(filterId, subsettingFilterId);
			}
		}
	}

	/**
	 * Create default analysis node name based on analysis display name and related analysis node seq number
	 * @param analType - AnalysisType  analysis type for analysis in analysis node
	 * @param si - SessionInfo
	 * @return -String containing default analysis name for an analysis node
	 */
	private static String getAnalysisName(AnalysisType analType, SessionInfo si)	
	{
		// The arguments are the analysis type and the sequence number as the string "1". With a
		// pattern of "{0} {1}", the name would be the type's text followed by " 1".
		String analName =
				MessageFormat.format(RB.getStringResource("default.analysisNode.name.fmt.txt", 
						si.getLocale()), analType, Integer.toString(ANALYSIS_NODE_SEQ_NUM));
		return analName;			
	}
}
