/*
 * Shows the decision tree's leaf nodes as variable-width bar charts, with a training tab and, when
 * the tree properties report a validation data set, a validation tab. initComponents builds the
 * tabs and an optional target or event selector, then calls updateData, which resolves the target
 * and hands it to updateDataForSelectedTarget. That method refills the panels, re-reads their
 * chart components into varWidthBar and varWidthBarValid, and re-registers this view on each chart
 * filter's list selection model. Selection flows both ways: a row picked in a chart's table goes
 * to the tree model through valueChanged, and a tree interaction event selects the matching leaf
 * in each chart through interactionChange. Listeners are always removed before the panels are
 * refilled and added again afterwards.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.model.Variables;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.AreaBarModelForTraining;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.AreaBarModelForValidation;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.silk.AreaBarComponent;
import com.ralnoro.graphics.silk.data.DataFilterUtilities;
import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.event.TreeModelEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * The decision tree viewer class for the variable width bar chart
 */
public class VariableWidthBarChartView extends DTreePlotMDIView {

	/**
	 * Chart component of the training panel, re-read after every target update; it stays null
	 * until updateDataForSelectedTarget has run with a training panel.
	 */
	private AreaBarComponent varWidthBar;

	private AreaBarComponent varWidthBarValid;

	private AreaBarModelForTraining barModel;

	private AreaBarModelForValidation barModelValid;

	private AreaBarPanelForTraining barPanel;

	private AreaBarPanelForValidation barValidPanel;

	/**
	 * True only while barChartInteraction runs, so an interactionChange call nested inside it
	 * returns at once instead of recursing.
	 */
	private boolean isInteractChanged = false;

	/**
	 * Field initializers run before the constructor body, so initComponents already sees these
	 * properties; updateData reads them again later.
	 */
	private DTreeProperties _properties = DecisionTreeMDIApp.getDT()
			.getProperties();

	/**
	 * Decides at construction whether the validation tab and panel are built at all.
	 */
	private boolean _hasValid = _properties.hasValidationDataSet();

	private JTabbedPane tabbedPane;

	private static Logger logger = Logger
			.getLogger("com.ralnoro.analytics.dtree.visuals.mdiview.VariableWidthBarChartView.java");

	/**
	 * Tab positions; index 1 only exists when a validation tab was added.
	 */
	private static final int TRAIN_TAB_INDEX = 0;

	private static final int VALID_TAB_INDEX = 1;

	/** Creates a new variable width bar chart view */
	public VariableWidthBarChartView(DTreeMDIViewAction action,
			DisplayOptions dispOps) {
		super(action, dispOps);
		// Builds the content before the title, size and location are set.
		initComponents();
		setTitle(RB.getString("VariableWidthBarChartView-title.txt"));
		setSize(400, 400);
		setLocation(10, 400);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// Each missing piece logs a warning and returns early, leaving no tabs and a null
		// barPanel, so later target updates return without drawing anything.
		if (_properties == null) {
			logger.warn("Tree properties is null");
			return;
		}

		Variables vars = _properties.getVariables();
		if (vars == null) {
			logger.warn("no variables were found");
			return;
		}

		Variable initTarget = vars.getInitiallySelectedTarget();
		if (initTarget == null) {
			logger.warn("no target variable was found");
			return;
		}

		Variable[] targets = vars.getTargetVariables();
		if (targets == null) {
			logger.warn("No targets were found");
			return;
		}

		// Names the same variable as initTarget; both panels are built for it.
		Variable target = _properties.getVariables()
				.getInitiallySelectedTarget();

		// add the area bar chart
		barPanel = new AreaBarPanelForTraining(target);

		tabbedPane = new JTabbedPane();

		//training tab
		tabbedPane.addTab(RB.getString("VariableWidthBarChartView-train.txt"),
				barPanel);

		//validation tab
		if (_hasValid) {
			barValidPanel = new AreaBarPanelForValidation(target);
			tabbedPane.addTab(RB
					.getString("VariableWidthBarChartView-validation.txt"),
					barValidPanel);
		}

		tabbedPane.setBorder(BorderFactory.createEtchedBorder());

		contentPane.add(tabbedPane, BorderLayout.CENTER);

		// Several targets get a target selector, a single categorical target gets an event
		// selector, and a single interval target gets no selector.
		if (targets.length > 1) {
			contentPane.add(getTargetSelectPanel(targets, true, true),
					BorderLayout.PAGE_START);
		} else if (!initTarget.isInterval()) {
			contentPane.add(getEventSelectPanel(initTarget), BorderLayout.PAGE_START);
			// Preselects the event index from the event map, or index 0 when no usable entry
			// exists.
			eventComboBox.setSelectedIndex(getBarEvent(initTarget));
		}

		// Charts are only filled here if the tree already has a selected node.
		updateData();
		validate();
		
	}

	/**
	 * Registers this view on the selection model of each chart filter that is a JTableDataFilter;
	 * the validation chart is only covered when validation data exists and its component is set.
	 */
	private void addListSelectionListener() {
		
		if(varWidthBar == null)
			return;
		
		DataFilterReadInterface filter = varWidthBar.getFilter();
		if (filter instanceof JTableDataFilter) {
			JTableDataFilter jdf = (JTableDataFilter) filter;
			jdf.getListSelectionModel().addListSelectionListener(this);
		}

		if (_hasValid) {
			if(varWidthBarValid == null)
				return;
			DataFilterReadInterface filterValid = varWidthBarValid.getFilter();
			if (filterValid instanceof JTableDataFilter) {
				JTableDataFilter jdf = (JTableDataFilter) filterValid;
				jdf.getListSelectionModel().addListSelectionListener(this);
			}
		}
	}

	/**
	 * Mirror of addListSelectionListener; it runs before panels are refilled so the old filters
	 * stop reporting to this view.
	 */
	private void removeListSelectionListener() {
		
		if(varWidthBar == null)
			return;
		
		DataFilterReadInterface filter = varWidthBar.getFilter();
		if (filter instanceof JTableDataFilter) {
			JTableDataFilter jdf = (JTableDataFilter) filter;
			jdf.getListSelectionModel().removeListSelectionListener(this);
		}

		if (_hasValid) {
			if(varWidthBarValid == null)
				return;
			DataFilterReadInterface filterValid = varWidthBarValid.getFilter();
			if (filterValid instanceof JTableDataFilter) {
				JTableDataFilter jdf = (JTableDataFilter) filterValid;
				jdf.getListSelectionModel().removeListSelectionListener(this);
			}
		}
	
	}

	/**
	 * Force the plot to update if any underlying data changes.
	 */
	public void updateData() {

		// Re-reads the properties so the validation flag reflects the current data set.
		_properties = DecisionTreeMDIApp.getDT().getProperties();
		_hasValid = _properties.hasValidationDataSet();

		DTreeNode node = DecisionTreeMDIApp.getDT().getSelectedNode();

		Variable target = null;

		if (node != null) {
			target = node.getSelectedTarget();

			// With a target selector, the node's target is pushed into the combo box and read
			// back, so the chart uses whatever item the box actually holds; without one, the
			// initially selected target is used instead of the node's.
			if (targetComboBox != null && targetComboBox.getItemCount() > 0) {
				targetComboBox.setSelectedItem(target);
				target = (Variable) targetComboBox.getSelectedItem();
			} else {
				target = _properties.getVariables()
						.getInitiallySelectedTarget();
			}
			updateDataForSelectedTarget(target);
		}
	}

	public void nodeSelected(NodeSelectionEvent evt) {
	}

	/**
	 * Return the visual component
	 */
	public JComponent getComponent() {
		// Before the tabs exist this returns the training component, which may still be null.
		if (tabbedPane == null) {
			return varWidthBar;
		}
		if(tabbedPane.getSelectedIndex() == VALID_TAB_INDEX){
			return varWidthBarValid;
		}
		return varWidthBar;
	}

	/**
	 * Update the view when the display options change
	 */
	public void displayOptionsChanged() {
		updateData();
	}

	/**
	 * Reads the event index for a target from the event map: the entry counts only when it has
	 * exactly two strings, and the first is parsed as the index, e.g. {"1", x} gives 1, while a
	 * missing entry or {"abc", x} gives 0.
	 */
	private int getBarEvent(Variable target) {

		int barEvent = 0;

		String[] event = _properties.getEventMap().get(target.getName());

		if (event == null || event.length != 2) {
			return barEvent; // event flag is not supplied, use first event
								// index as default.
		}

		try {
			barEvent = Integer.parseInt(event[0]);
		} catch (NumberFormatException nfe) {
			// ignore this exception
		}

		return barEvent;
	}

	/**
	 * Update the data for the view when the event changes
	 */
	public void updateDataForSelectedEvent(Variable target, int event) {
		// The working flag brackets the refresh, and listeners are detached while the panels
		// reload their data so those reloads do not reach valueChanged.
		DecisionTreeMDIApp.getDT().setWorking(true);

		removeListSelectionListener();

		if (barPanel != null) {
			barPanel.updateData(target, event);
		}

		if (_hasValid) {
			if (barValidPanel != null) {
				barValidPanel.updateData(target, event);
			}
		}
		addListSelectionListener();
		DecisionTreeMDIApp.getDT().setWorking(false);
	}

	/**
	 * Maps a chart table selection back to the tree: the lead index picks a row from the active
	 * tab's data model, its first column is read as the node ID, and that node is marked selected
	 * in the tree model.
	 */
	public void valueChanged(ListSelectionEvent e) {

		Object data = e.getSource();
		if (data instanceof ListSelectionModel) {
			ListSelectionModel model = (ListSelectionModel) data;
			int idx = model.getLeadSelectionIndex();

			// Skips a repeat of the row already handled by the previous call.
			if (isValueChanged && idx == selectedIndex)
				return; // assume nothing to update
			
			if(tabbedPane.getSelectedIndex() == VALID_TAB_INDEX){
				tableModel = barValidPanel.getDataModel();
			}else{
				tableModel = barPanel.getDataModel();
			}
			if (idx < 0 || idx >= tableModel.getRowCount())
				return;

			Vector row = tableModel.getDataVector().get(idx);
			// Column 0 holds the leaf node ID; its text form is parsed back to an int.
			int nodeID = Integer.parseInt(row.get(0).toString());

			selectedIndex = idx;
			isValueChanged = true;

			// save selected node.
			DecisionTreeMDIApp.getDT().getJavaTreeModel()
					.setSelected(nodeID, 1);
		}
	}

	/**
	 * Update the data for the view when the target changes
	 */
	public void updateDataForSelectedTarget(Variable target) {

		DecisionTreeMDIApp.getDT().setWorking(true);

		removeListSelectionListener();

		// Listeners stay removed here; with no training panel there is nothing to listen to.
		if (barPanel == null) {
			DecisionTreeMDIApp.getDT().setWorking(false);
			return;
		}

		barPanel.updateData(target, getBarEvent(target));
		// The component is re-read after each update so listener registration and tree interaction
		// act on the chart now shown.
		varWidthBar = barPanel.getAreaBarComponent();

		if (_hasValid && barValidPanel != null) {
			barValidPanel.updateData(target, getBarEvent(target));
			varWidthBarValid = barValidPanel.getAreaBarComponent();
		}

		addListSelectionListener();
		DecisionTreeMDIApp.getDT().setWorking(false);
	}

	/**
	 * Handle a tree interaction event.
	 * 
	 * @param te
	 *            the event
	 */
	public void interactionChange(TreeModelEvent te) {
		// Forwards the event to each existing chart, setting the guard flag around each call.
		if (isInteractChanged)
			return;

		if (varWidthBar != null) {
			isInteractChanged = true;
			barChartInteraction(te, varWidthBar);
			isInteractChanged = false;
		}

		if (_hasValid && varWidthBarValid != null) {
			isInteractChanged = true;
			barChartInteraction(te, varWidthBarValid);
			isInteractChanged = false;
		}

	}

	/**
	 * Turns the event's node ID into a one-point range, e.g. node 5 becomes 5.0 to 5.0, clears the
	 * filter's selection and selects the rows whose category variable falls in that range; an
	 * empty ID string gives 0.0.
	 */
	private void barChartInteraction(TreeModelEvent te, AreaBarComponent bar) {

		String nodeIDString = te.nodeID.toString();
		double nodeID = 0.0;

		if (nodeIDString != null && nodeIDString.length() > 0) {
			nodeID = Double.parseDouble(nodeIDString);
		}

		DataFilterReadInterface barFilter = bar.getFilter();

		ContinuousRange cr = new ContinuousRange(nodeID, nodeID);
		ContinuousRange[] cra = new ContinuousRange[] { cr };
		String var = bar.getVariable(RoleInterface.ROLE_CATEGORY).toString();
		barFilter.unselectAll();
		DataFilterUtilities.setSelected(barFilter, new String[] { var },
				(DataRange[]) (Object) cra, true, false);

	}

	public void selectEventComboboxItemChanged(ItemEvent e) {

		if (e.getSource() instanceof JComboBox) {
			JComboBox cb = (JComboBox) e.getSource();
			// The combo box index is used directly as the event index, and the target is always
			// the initially selected one, since this box is only shown when there is a single
			// target.
			int eventFlag = cb.getSelectedIndex();

			Variable target = _properties.getVariables()
					.getInitiallySelectedTarget();

			updateDataForSelectedEvent(target, eventFlag);
		}
	}

	/**
	 * Redraws both panels for the target chosen in the target combo box.
	 */
	public void selectTargetComboboxItemChanged(ItemEvent e) {

		JComboBox cb = (JComboBox) e.getSource();
		Variable target = (Variable) cb.getSelectedItem();

		updateDataForSelectedTarget(target);
	}

	/**
	 * Disposes and clears both chart components, detaches the bar models, then lets the superclass
	 * finish its own cleanup.
	 */
	public void cleanup() {

		if (varWidthBar != null) {
			// Dispose of the training bar chart component.
			varWidthBar.dispose();
			varWidthBar = null;
		}

		if (varWidthBarValid != null) {
			// Dispose of the validation bar chart component.
			varWidthBarValid.dispose();
			varWidthBarValid = null;
		}

		SILKUtilities.detachFromDataModel(barModel);
		SILKUtilities.detachFromDataModel(barModelValid);

		super.cleanup();
	}

}
