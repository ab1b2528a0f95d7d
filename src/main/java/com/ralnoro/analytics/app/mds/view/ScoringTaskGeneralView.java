/*
 * Presents a scoring task as a property sheet in a tree table. initRoot builds the categories
 * (general, system, scoring task, report, scheduling job) from property nodes keyed by string ids,
 * and updateData fills them from the perspective's master object. Finished edits reach
 * onEditingStopped, which sets saveRequired, forwards choice list changes as property change
 * events named by the list's id, and for the type list swaps the observation count and its
 * editability between the test and production values. The getters read values back through the
 * same ids, and the Save button commits any open edit before it runs the registered save action.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.node.PropertyNode;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTableModel;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * The Class ScoringTaskGeneralView.
 */
public class ScoringTaskGeneralView extends View {

	private static final long serialVersionUID = 1L;

	PropertyTable table;
	PropertyTableModel model;
	NodeInterface root;
	MultiEditor tableEditor;
	CellEditorListener tableEditListener;
	CategoryNode generalNode;
	CategoryNode generalNode1;
	CategoryNode stNode;
	CategoryNode rptNode;
	CategoryNode jobNode;
	PropertyNode obsNode;

	ScoringTask scoringTask;
	/**
	 * Set by every stopped edit and cleared only by resetSaveRequiredFlag; updateData does not
	 * clear it.
	 */
	private boolean saveRequired = false;
	/**
	 * Object last announced through the "selection" event; updateData clears it, so each refresh
	 * announces the selection again.
	 */
	private ServerObj previousDataObj;
	ChoiceList typesList;
	ChoiceList serverList;
	ChoiceList locList;

	/**
	 * These ids are set on choice lists and reused as property change names, so listeners can tell
	 * which list changed.
	 */
	public static final String TYPECOMBO = "TYPECOMBO";
	public static final String SERVERCOMBO = "SERVERCOMBO";
	public static final String DATASOURCECOMBO = "DSCOMBO";
	public static final String MODELSCOMBO = "MODELSCOMBO";
	public static final String OUTPUTCOMBO = "OUTPUTCOMBO";
	/**
	 * These ids must match the ids given to the job category and its properties in initRoot,
	 * because setPropertyValue looks nodes up by them.
	 */
	private static final String SCHEDULINGJOBTITLE = "JobTitle";
	private static final String SCHEDULINGJOBFLOWNAME = "FlowName";
	private static final String SCHEDULINGJOBFLOWPATH = "FlowPath";
	private static final String SCHEDULINGJOBSERVER = "SchedulingServer";
	private static final String SCHEDULINGJOBBATCHSERVER = "SchedulingBatchServer";
	private static final String SCHEDULINGJOBOCCURRENCES = "JobOccurrences";

	public ScoringTaskGeneralView(String title, Icon icon, Perspective perspective) {

		super(title, icon, perspective);
		initGUI();

	}

	/**
	 * Inits the gui.
	 */
	private void initGUI() {

		initTable();

		JScrollPane scroll = new JScrollPane(table);

		JButton save = new JButton();
		save.setText(TXT.SAVE);
		save.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				AppAction saveAction = UIFactory.getAction("save-scoring-task-action");
				// Commits a cell that is still being edited so the save action reads the typed
				// value.
				table.stopAndSaveEdit();
				saveAction.execute();
			}
		});

		JPanel Btnpanel = new JPanel(new BorderLayout());
		Btnpanel.add(save, BorderLayout.EAST);

		add(scroll);
		add(Btnpanel, BorderLayout.SOUTH);
	}

	private void initTable() {

		initRoot();

		table = new PropertyTable();

		model = new PropertyTableModel(root);
		table.setModel(model);

		tableEditor = new MultiEditor();
		// Only stopped edits reach onEditingStopped; a canceled edit leaves saveRequired and the
		// values unchanged.
		tableEditListener = new CellEditorListener() {
			@Override
			public void editingCanceled(ChangeEvent e) {
			}

			@Override
			public void editingStopped(ChangeEvent e) {
				onEditingStopped(e);
			}
		};

		tableEditor.addCellEditorListener(tableEditListener);
		table.initAppTable(tableEditor);

	}

	/*
	 * This call is to create the various categories, nodes in the Table. 
	 * init Root Node
	 */
	protected void initRoot() {

		root = new Node("Root");

		generalNode = PropertyTable.createCategory("general", TXT.GENERAL_PROPERTY);
		generalNode1 = PropertyTable.createCategory("general1", TXT.SYSTEM_PROPERTY);
		// The system category starts collapsed.
		generalNode1.getMeta().setExpanded(false);

		// This call must come after both general categories exist, because it adds properties to
		// them.
		initGeneralCategory();

		root.add(generalNode);
		root.add(generalNode1);

		// Add here ScoreTask Node
		stNode = PropertyTable.createCategory("scoring-task", TXT.DIALOG_SCORING_TASK, root);
		// Properties are created with null values; updateData fills them in.
		PropertyTable.createProperty("setType", TXT.DIALOG_SCORING_TASK_TYPE, null, stNode);
		PropertyTable.createProperty("setServer", TXT.DIALOG_SCORING_TASK_SERVER, null, stNode);
		PropertyTable.createProperty("scoreModel", TXT.DIALOG_SCORING_TASK_MODEL, null, stNode);
		PropertyTable.createProperty("scoreIDS", TXT.DIALOG_SCORING_INPUT, null, stNode);
		PropertyTable.createProperty("scoreODS", TXT.DIALOG_SCORING_OUTPUT, null, stNode);

		// Add here Report Node
		rptNode = PropertyTable.createCategory("scoring-task-report", TXT.DIALOG_SCORING_TASK_REPORT, root);
		PropertyTable.createProperty("setOBS", TXT.DIALOG_SCORING_TASK_OBS, null, rptNode);

		// Add scheduling tasks Node
		jobNode = PropertyTable.createCategory("JobTitle", TXT.SCHEDULING_JOB_TITLE, root);
		PropertyTable.createNonEditProperty("FlowName", TXT.SCHEDULING_JOB_FLOW_NAME, null, jobNode);
		PropertyTable.createNonEditProperty("FlowPath", TXT.SCHEDULING_JOB_FLOW_PATH, null, jobNode);
		PropertyTable.createNonEditProperty("SchedulingServer", TXT.SCHEDULING_JOB_SERVER, null, jobNode);
		PropertyTable.createNonEditProperty("SchedulingBatchServer", TXT.SCHEDULING_JOB_BATCH_SERVER, null, jobNode);
		PropertyTable.createNonEditProperty("JobOccurrences", TXT.SCHEDULING_JOB_OCCURRENCES, null, jobNode);

	}

	public boolean isSaveRequired() {
		return saveRequired;
	}

	public void resetSaveRequiredFlag() {
		saveRequired = false;
	}

	/**
	 * @see com.ralnoro.analytics.avp.view.View#updateData()
	 */
	@Override
	public void updateData() {

		previousDataObj = null;
		// Commits any open edit before the rows are cleared and filled again.
		table.stopAndSaveEdit();
		model.clearRowData();

		// With no master object, the table stays cleared and no events fire.
		if (perspective.getMasterObj() == null)
			return;

		scoringTask = (ScoringTask) perspective.getMasterObj();
		updateGeneralCategory(scoringTask);

		obsNode = (PropertyNode) rptNode.getChildById("setOBS");
		// A count of "0" shows as an empty cell; for example, "0" gives "" and "250" gives "250".
		// getNumberOfObs must not return null here.
		if (!scoringTask.getNumberOfObs().equals("0"))
			obsNode.setPropertyValue(scoringTask.getNumberOfObs());
		else
			obsNode.setPropertyValue("");
		// Production makes the count read-only and test makes it editable; any other type leaves
		// editability as it was.
		if (scoringTask.getScoringTaskExecutionType() == ScoringTaskType.PRODUCTION)
			obsNode.getMeta().setEditable(false);
		if (scoringTask.getScoringTaskExecutionType() == ScoringTaskType.TEST)
			obsNode.getMeta().setEditable(true);

		typesList = RepositoryImpl.getScoringTaskTypeChoiceList();
		typesList.setSelectedItem(scoringTask.getScoringTaskExecutionType());
		typesList.setId(TYPECOMBO);
		stNode.setPropertyValue("setType", typesList);

		// The selected server comes from the same master object, read through
		// getSelectedDataObject.
		final String selectedServer = getScoringTask().getWorkspaceServer();
		final String[] servers = RepositoryImpl.getWorkspaceServerNames();
		serverList = new ChoiceList(servers);
		serverList.setId(SERVERCOMBO);
		serverList.setSelectedItem(selectedServer);
		stNode.setPropertyValue("setServer", serverList);

		stNode.setPropertyValue("scoreModel", scoringTask.getModel());
		// Model, input and output are shown but cannot be edited in this view.
		stNode.getChildById("scoreModel").getMeta().setEditable(false);

		stNode.setPropertyValue("scoreIDS", scoringTask.getInputTable());
		stNode.getChildById("scoreIDS").getMeta().setEditable(false);
		stNode.setPropertyValue("scoreODS", scoringTask.getOutputTable());
		stNode.getChildById("scoreODS").getMeta().setEditable(false);

		Boolean report_Char_Flag = new Boolean(false);
		stNode.setPropertyValue("setCharacteristicReport", report_Char_Flag);

		//Set scheduling Job category 
		updateScheduleJobCategory(scoringTask);

		// Refreshes the table once, after all values are set.
		model.fireTableDataChanged();

		// Announces the current type with a null old value, so listeners react even when the type
		// has not changed.
		firePropertyChange(typesList.getId(), null, typesList.getSelectedItem());

		// This runs last and fires "selection" only if the master object differs from the one last
		// announced.
		onSelectionChanged();
	}

	public String getSTName() {
		// Reads the value from the model by property id and casts it to String.
		return (String) model.getPropertyValue("rename");
	}

	public String getSTDescription() {
		return (String) model.getPropertyValue("setDescription");
	}

	public Object getSTType() {
		return typesList.getSelectedItem();
	}

	public String getNumberOfObs() {
		return (String) model.getPropertyValue("setOBS");
	}

	public String getSTServer() {
		return "";
	}

	public Model getSTModel() {
		// Reads straight from the node under the scoring task category, not through the model.
		return (Model) ((PropertyNode) stNode.getChildById("scoreModel")).getPropertyValue();
	}

	public Table getSTDataSource() {
		return (Table) ((PropertyNode) stNode.getChildById("scoreIDS")).getPropertyValue();
	}

	public Table getSTOutputTable() {
		return (Table) ((PropertyNode) stNode.getChildById("scoreODS")).getPropertyValue();
	}

	private final ScoringTask getScoringTask() {

		if (getSelectedDataObject() == null) {
			return null;
		}

		return (ScoringTask) getSelectedDataObject();
	}

	private void onSelectionChanged() {

		ServerObj serverObj = (ServerObj) getSelectedDataObject();

		// Right after updateData, previousDataObj is null, so this always fires once per refresh.
		if (previousDataObj == null || !previousDataObj.equals(serverObj)) {
			firePropertyChange("selection", previousDataObj, serverObj);
			previousDataObj = serverObj;
		}
	}

	public Object getSelectedDataObject() {

		return perspective.getMasterObj();
	}

	protected boolean isValidDataObjectType(Object selectedObj) {

		// Casts to ServerObj, so an object of another class throws ClassCastException rather than
		// returning false.
		if (((ServerObj) selectedObj).getType().equals("ScoringTask"))
			return true;
		else
			return false;
	}

	protected void onEditingStopped(ChangeEvent e) {

		Object source = e.getSource();
		if (source instanceof MultiEditor) {
			MultiEditor editor = (MultiEditor) source;

			// Edits that are not choice lists fire no event, but they still set saveRequired
			// below.
			if (editor.isChoiceList()) {
				ChoiceList cl = (ChoiceList) editor.getCellEditorValue();
				// Switching the task type updates the observation count
				// and whether it can be edited.
				if (cl.getId().equals(ScoringTaskGeneralView.TYPECOMBO)) {
					// Compares the string form of the selected item with the enum's toString. For
					// example, choosing production when the stored production count is "0" shows
					// an empty, read-only cell.
					if (cl.getSelectedItemAsString().equals(ScoringTaskType.PRODUCTION.toString())) {

						if (scoringTask.getNumberOfObsForProduction().equals("0"))
							obsNode.setPropertyValue("");
						else
							obsNode.setPropertyValue(scoringTask.getNumberOfObsForProduction());
						obsNode.getMeta().setEditable(false);
					}
					if (cl.getSelectedItemAsString().equals(ScoringTaskType.TEST.toString())) {
						// The test count is set as it is, with no mapping of "0" to an empty cell.
						obsNode.setPropertyValue(scoringTask.getNumberOfObsForTest());
						obsNode.getMeta().setEditable(true);
					}

				}
				// Every choice list edit, including the server list, is forwarded under its id
				// with a null old value.
				firePropertyChange(cl.getId(), null, cl.getSelectedItem());
			}
		}
		saveRequired = true;
	}

	public void initGeneralCategory() {

		PropertyTable.createNonEditProperty("rename", TXT.NAME, null, generalNode);
		PropertyTable.createProperty("setDescription", TXT.DESCRIPTION, null, generalNode);
		PropertyTable.createNonEditProperty("setOwner", TXT.OWNER_COLUMN, null, generalNode);
		PropertyTable.createNonEditProperty("setDate", TXT.DATE_CREATION, null, generalNode);
		PropertyTable.createNonEditProperty("setModifyDate", TXT.DATE_MODIFY, null, generalNode);

		PropertyTable.createNonEditProperty("setUUID", TXT.UUID, null, generalNode1);
		PropertyTable.createNonEditProperty("setSMMPath", TXT.SMM_PATH, null, generalNode1);
		PropertyTable.createNonEditProperty("setURL", TXT.URL, null, generalNode1);
		// The labels for these two properties come from the resource bundle, not from TXT.
		PropertyTable.createNonEditProperty("setEntityKey", RB.getString("ScoringTaskGeneralView.23.txt"), null,
				generalNode1);

		PropertyTable.createNonEditProperty("setRepositoryID", RB.getString("ScoringTaskGeneralView.25.txt"), null,
				generalNode1);
	}

	public void updateGeneralCategory(ServerObj sObj) {

		// Accepts any ServerObj; the ids must match those created in initGeneralCategory.
		generalNode.setPropertyValue("rename", sObj.getName());
		generalNode.setPropertyValue("setDescription", sObj.getDescription());
		generalNode.setPropertyValue("setOwner", sObj.getOwner());
		generalNode.setPropertyValue("setDate", sObj.getCreateDate());
		generalNode.setPropertyValue("setModifyDate", sObj.getModifyDate());

		generalNode1.setPropertyValue("setUUID", sObj.getUniqueID());
		generalNode1.setPropertyValue("setSMMPath", sObj.getMMPath());
		generalNode1.setPropertyValue("setURL", sObj.getURL());
		generalNode1.setPropertyValue("setEntityKey", sObj.getEntityKey());
		generalNode1.setPropertyValue("setRepositoryID", sObj.getRepositoryID());
	}

	/**
	 * This call is to update Scheduling Job category
	 * @param job
	 */
	private void updateScheduleJobCategory(ScoringTask job) {

		// Fills the read-only rows under the "JobTitle" category from the task's scheduling
		// fields.
		jobNode.setPropertyValue(SCHEDULINGJOBFLOWNAME, job.getJFFlowName());
		jobNode.setPropertyValue(SCHEDULINGJOBFLOWPATH, job.getJFFlowSASFolderPath());
		jobNode.setPropertyValue(SCHEDULINGJOBSERVER, job.getSchedulerServerName());
		jobNode.setPropertyValue(SCHEDULINGJOBBATCHSERVER, job.getBatchServerName());
		jobNode.setPropertyValue(SCHEDULINGJOBOCCURRENCES, job.getSchedulerOccurrences());
	}

}
