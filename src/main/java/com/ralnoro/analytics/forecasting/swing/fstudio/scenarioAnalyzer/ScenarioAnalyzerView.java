/*
 * Shows the scenario analyses of one forecastable unit in a sortable table, with buttons to
 * create, edit, copy, delete and compare them. Below the table sit a graph panel and an inputs
 * panel for the single selected scenario. Domain events received through processEvent update the
 * session, project and unit holders, reload the table model and pick a row. Selecting one row, or
 * a refresh driven by an event, calls setTableSelectedModel, which builds the plot and hands the
 * scenario to the InputTableView. The session event must set userContext before
 * setDoProcessEvents, the selection listener or the project branches run, because each of them
 * reads it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.ButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.FSTable;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EmptyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferencesEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ScenarioAnalysisEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ScenarioAnalyzerTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ScenarioaAnalyzerPlotModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayPlotModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class ScenarioAnalyzerView extends AbstractView implements DomainEventReceiver, Sortable {

	/**
	 * Shared by every instance; all labels, titles and messages of this view are looked up here by
	 * key.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");
	private JPanel tablePanel;
	private JPanel graphPanel;
	private JPanel inputPanel;
	private JPanel innergraphPanel;

	private JSplitPane mainSplitPane;
	private FSTable itemTable;
	private ClassLoader cl;
	
	private TableMergeSortDecorator scenarioAnalyzerSortTable;
	private ScenarioAnalyzerTableModel scenarioAnalyzerTableModel;
	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;
	private SortableHeaderListener headerListener;
	/**
	 * True between a single-click press and the next selection change or click. The selection
	 * listener reads it together with mouseReleased and sortingDone to decide whether the graph is
	 * rebuilt.
	 */
	private boolean mousePressed;
	
	private boolean mouseReleased;
	/**
	 * Set by setRowSelection from its sorted argument and cleared by the selection listener once a
	 * press after a sort has rebuilt the graph.
	 */
	private boolean sortingDone = false;
	private boolean isProjectOpen = false;
	/**
	 * Stays false until setDoProcessEvents(true). While false, unit and project events only store
	 * holders and mark graphs for reset, and the table and selection are left alone.
	 */
	private boolean doProcessEvents = false;
	/**
	 * While true, the selection listener returns at once, so programmatic reselection during a
	 * refresh does not rebuild the graph a second time. The refresh code then calls
	 * setTableSelectedModel itself.
	 */
	private boolean isdeleteinProgress = false;
	
	private JButton newButton;
	private JButton editButton;
	private JButton copyButton;
	private JButton deleteButton;
	private JButton compareButton;
	/**
	 * Appended to the name of the scenario being copied before generateScenarioName adds a numeric
	 * index.
	 */
	private static String copySufix = "COPY";
	
	private BaseElementComponent scenarioAnalyzerGraph;
	private ScenarioaAnalyzerPlotModel scenarioaAnalyzerPlotModel;
	private InputTableView inputsTableView;
	
	private JLabel seriesContainsLabel;
	private JPanel emptyInputsPanel, modelNotPresentPanel,modelFailedPanel,modelRejectedPanel;
	/**
	 * Set by isModelPresentAndFitted, and at most one of them is true after a check.
	 * setTableSelectedModel reads them to pick which message panel replaces the graph.
	 */
	private boolean  ismodelFailed, ismodelRejected , ismodelRemoved;
	private NewScenarioAction newScenarioAction;
	private EditScenarioAction editScenarioAction;
	private DeleteScenarioAction deleteScenarioAction;
	private CompareScenarioAction compareScenarioAction;
	private BaseElementComponent compareScenarioGraph;
	private ForecastingSessionHolder sessionHolder;

	/**
	 * Passed to the plot model each time a scenario is shown, so a new format takes effect on the
	 * next selection.
	 */
	SASFormat numberFormatForPlot;
	private UserContext userContext;
	
	/**
	 * When true, the next successful setTableSelectedModel unregisters the global SILK listeners
	 * and resets the graph before drawing. Project, unit and model events set it back to true
	 * together with dropping the plot model.
	 */
	private boolean clearAllgraphs = true;
	void setPlotFormat(SASFormat plotFormat){
		numberFormatForPlot = plotFormat;
	}
	
	SASFormat getPlotFormat(){
		return numberFormatForPlot;
	}
	
	
	/**
	 * Registers for the event types of getReceivableEvents right away, so events can arrive before
	 * getViewComponent has built any widget. The null checks in processEvent cover that window.
	 */
	public ScenarioAnalyzerView() {
		super();
		cl = getClass().getClassLoader();
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
	}

	/**
	 * The order matters. createScenarioAnalyzerModel sets scenarioAnalyzerSortTable, which
	 * initSortTableModel sorts. The four actions must exist before doLayoutTableView builds
	 * buttons around them, and registerButtonEvents needs copyButton, which the layout step
	 * creates.
	 */
	private void createTableUI() {
		
		this.itemTable = new FSTable(createScenarioAnalyzerModel(unitHolder), null, new ButtonRenderer(null),
				getTableScrollSize(), rb.getString("ScenarioAnalyzerView.emptyTable.msg.txt"), new double[] {
				0.2, 0.2, 0.6 });
		
		getItemsTable().getColumnModel();
		
		newScenarioAction = new NewScenarioAction();
		editScenarioAction = new EditScenarioAction();
		deleteScenarioAction = new DeleteScenarioAction();
		compareScenarioAction = new CompareScenarioAction();
		
		seriesContainsLabel = new JLabel(rb.getString("ScenarioAnalyzerView.containscenarios.msg.txt"));

		createEmptyInputsPanel();
		initSortTableModel();
		doLayoutTableView();

		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null) {
			hb.enableHelpKey(getTablePanel(), getHelpActionText(), null);
		}
		registerButtonEvents();

	}
	public CompareScenarioAction getCompareScenarioAction() {
		return compareScenarioAction;
	}
	public DeleteScenarioAction getDeleteScenarioAction() {
		return deleteScenarioAction;
	}
	public EditScenarioAction getEditScenarioAction() {
		return editScenarioAction;
	}
	public NewScenarioAction getNewScenarioAction() {
		return newScenarioAction;
	}
	
	/**
	 * This and the following delegating getters need inputsTableView, which exists only after
	 * getViewComponent has called createInputTable.
	 */
	public Action getResetScenarioAction(){
		return inputsTableView.getResetcenarioAction();
	}
	public Action getRunScenarioAction(){
		return inputsTableView.getRunScenarioAction();
	}
	public Action getSaveScenarioAction(){
		return inputsTableView.getSaveScenarioAction();
	}
	
	public Action getSaveAsScenarioAction(){
		return inputsTableView.getSaveAsScenarioAction();
	}
	public Action getSetScenarioAsOverrideAction(){
		return inputsTableView.getSetScenarioAsOverrideAction();
	}
	public Action getInputCalculatorAction(){
		return inputsTableView.getInputCalculatorAction();
	}
	
	
	/**
	 * Builds four message panels, each with one top-left label inside a 9-pixel empty border. They
	 * are swapped into the inputs or graph area in place of real content.
	 */
	private void createEmptyInputsPanel(){
		
		emptyInputsPanel = new JPanel();
		JLabel emptyInputstableLabel = new JLabel(rb.getString("ScenarioAnalyzerView.emptyInputsTable.msg.txt"));
		
		GridBag.addTo(emptyInputsPanel, emptyInputstableLabel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		
		emptyInputsPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
		
		
		modelNotPresentPanel = new javax.swing.JPanel();
		JLabel modelNotPresentLabel = new JLabel(rb.getString("ScenarioAnalyzerView.modelnotPresent.msg.txt"));
		
		GridBag.addTo(modelNotPresentPanel, modelNotPresentLabel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		
		modelNotPresentPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
		
		
		modelFailedPanel = new javax.swing.JPanel();
		JLabel modelFailedLabel = new JLabel(rb.getString("ScenarioAnalyzerView.modelFailed.msg.txt"));
		GridBag.addTo(modelFailedPanel, modelFailedLabel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		
		modelFailedPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
		
		
		modelRejectedPanel = new javax.swing.JPanel();
		JLabel modelRejectedLabel = new JLabel(rb.getString("ScenarioAnalyzerView.modelFailed.msg.txt"));
		GridBag.addTo(modelRejectedPanel, modelRejectedLabel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		
		modelRejectedPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
	}
	
	/**
	 * The InputTableView is created once and reused for every scenario. If a session event came
	 * first, its holder and its graph and table preferences are passed on here. Otherwise
	 * processEvent passes them on later.
	 */
	private void createInputTable() {

		inputPanel = new JPanel(new BorderLayout(0,0));
		if(inputsTableView == null){
			inputsTableView = new InputTableView(this);
			if(sessionHolder != null){
				inputsTableView.setSessionHolder(sessionHolder);
				inputsTableView.setPreferencesForGraphAndDataTable(sessionHolder);
			}
		}
		// Starts with the empty-inputs message until a scenario is selected.
		inputPanel.add(emptyInputsPanel,BorderLayout.CENTER);

	}
	@Override
	protected void doCustomSetEditable() {
	}

	public JPanel getTablePanel() {

		return tablePanel;

	}

	public JPanel getGraphPanel() {

		return graphPanel;

	}

	public JPanel getInputPanel() {

		return inputPanel;

	}

	/**
	 * Created lazily because processEvent can ask for it before getViewComponent has run.
	 */
	public JPanel getInnerGraphPanel() {
		if (innergraphPanel == null) {
			innergraphPanel = new JPanel(new BorderLayout(0,0));
		}
		return innergraphPanel;
	}

	public JSplitPane getMainSplitPane() {
		return mainSplitPane;
	}

	private JTable getItemsTable() {
		return itemTable.getJTable();
	}

	/**
	 * The cast needs the table's model to be the sorting decorator that
	 * createScenarioAnalyzerModel returned. The table is sorted on column 0 in the listener's
	 * current direction, and column reordering is turned off so column 0 stays the scenario column
	 * that getValueAt reads.
	 */
	private void initSortTableModel() {

		JTableHeader header = getItemsTable().getTableHeader();
		int colToSort = 0;
		header.setReorderingAllowed(false);
		// Adding SortablelHeaderListener to the Tablemain
		headerListener = new SortableHeaderListener(header, (SortableTableModel) getItemsTable().getModel(), colToSort,
				this);
		header.addMouseListener(headerListener);
		scenarioAnalyzerSortTable.sort(colToSort, headerListener.isAscending());
		headerListener.setColumnPressed(0);

	}

	/**
	 * Table in the centre and buttons below. seriesContainsLabel is added to NORTH later by the
	 * selection listener when rows are selected.
	 */
	private void doLayoutTableView() {

		tablePanel = new JPanel(new BorderLayout(0,0));

		JPanel btnPanel = createHorizontalButtonPanel();
		JPanel secondPanel = new JPanel();

		GridBag.addTo(secondPanel, btnPanel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

		getTablePanel().add(itemTable.getViewComponent(), BorderLayout.CENTER);
		getTablePanel().add(secondPanel, BorderLayout.SOUTH);

		getTablePanel().setBorder(BorderFactory.createEmptyBorder(0, 3, 2, 1));

	}

	/**
	 * Integer arithmetic. For a 1920 by 1080 screen, the height is 1080 * 1 / 5 = 216 and the
	 * width is 1920 / 2 = 960.
	 */
	private Dimension getTableScrollSize() {
		Dimension size = ScreenSettings.getScreenSize();
		int height = size.height * 1 / 5;
		int width = size.width * 1 / 2;
		return new Dimension(width, height);
	}

	/**
	 * Each label string carries a mnemonic marker that Util splits into display text and key. Only
	 * New starts enabled, and the others wait for a selection. Copy has no Action of its own, so
	 * its listener is added in registerButtonEvents.
	 */
	private JPanel createHorizontalButtonPanel() {

		String label = rb.getString("ScenarioAnalyzerView.newBtn.txt");
		newButton = new JButton(newScenarioAction);
		newButton.setText(Util.getLabelWithoutMnemonic(label));
		newButton.setMnemonic(Util.getDisplayedMnemonic(label));
		newScenarioAction.setEnabled(true);

		label = rb.getString("ScenarioAnalyzerView.editBtn.txt");				
		editButton = new JButton(editScenarioAction);
		editButton.setText(Util.getLabelWithoutMnemonic(label));
		editButton.setMnemonic(Util.getDisplayedMnemonic(label));
		editScenarioAction.setEnabled(false);

		label = rb.getString("ScenarioAnalyzerView.copyBtn.txt");
		copyButton = new JButton(Util.getLabelWithoutMnemonic(label));
		copyButton.setMnemonic(Util.getDisplayedMnemonic(label));
		copyButton.setEnabled(false);

		label = rb.getString("ScenarioAnalyzerView.deleteBtn.txt");
		deleteButton = new JButton(deleteScenarioAction);
		deleteButton.setText(Util.getLabelWithoutMnemonic(label));
		deleteButton.setMnemonic(Util.getDisplayedMnemonic(label));
		deleteScenarioAction.setEnabled(false);
		
		label = rb.getString("ScenarioAnalyzerView.compareBtn.txt");						
		compareButton = new JButton(compareScenarioAction);
		compareButton.setText(Util.getLabelWithoutMnemonic(label));
		compareButton.setMnemonic(Util.getDisplayedMnemonic(label));
		compareScenarioAction.setEnabled(false);

		ButtonLayout buttonLayout = new ButtonLayout();
		buttonLayout.setOrientation(0);
		buttonLayout.setAnchor(7);
		buttonLayout.setHgap(6);
		JPanel buttonPanel = new JPanel(buttonLayout);

		buttonPanel.add(newButton);
		buttonPanel.add(editButton);
		buttonPanel.add(copyButton);
		buttonPanel.add(deleteButton);
		buttonPanel.add(compareButton);

		return buttonPanel;
	}

	private String getHelpActionText() {
		return "fsapp_modelselectlist";
	}

	
	/**
	 * Wraps the table model in a sorting decorator whose setValueAt maps the displayed row to the
	 * underlying row through indexes. The real model is told the sorted row first, so edits land
	 * on the right scenario after a sort.
	 */
	private TableModel createScenarioAnalyzerModel(ForecastableUnitHolder unitHolder) {
		scenarioAnalyzerTableModel = new ScenarioAnalyzerTableModel(this.unitHolder,projectHolder);
		scenarioAnalyzerSortTable = new TableMergeSortDecorator(scenarioAnalyzerTableModel) {
			@Override
			public void setValueAt(Object aValue, int row, int column) {
				((ScenarioAnalyzerTableModel) getRealModel()).setSortedIndex(row);
				getRealModel().setValueAt(aValue, indexes[row], column);
			}
		};

		return scenarioAnalyzerSortTable;
	}

	/**
	 * The busy cursor covers only the editor's construction and is cleared before the modal dialog
	 * opens. The finally block resets it if the constructor throws.
	 */
	private void newScenarioAction(ActionEvent e) {

		try {
			BusyStateIndicator.setCursorBusy(true);			
			ScenarioEditor scenarioEditor = new ScenarioEditor(unitHolder, projectHolder);
			BusyStateIndicator.setCursorBusy(false);
			ModalViewAction modalAction = new ModalViewAction(scenarioEditor);
			modalAction.actionPerformed(e);
		} finally {
			BusyStateIndicator.setCursorBusy(false);
		}
	}

	/**
	 * Acts only when exactly one row is selected. Column 0 of every row holds the
	 * ScenarioAnalysisHolder.
	 */
	private void editScenarioAction(ActionEvent e) {

		try {
		BusyStateIndicator.setCursorBusy(true);
		ScenarioAnalysisHolder saHolder;
		
			int rowCnt = getItemsTable().getSelectedRowCount();
			int selectedRow = getItemsTable().getSelectedRow();
			if (selectedRow != -1 && rowCnt == 1) {
				saHolder = (ScenarioAnalysisHolder) getItemsTable().getValueAt(selectedRow, 0);
			} else {
				BusyStateIndicator.setCursorBusy(false);
				return;
			}

			ScenarioEditor scenarioEditor = new ScenarioEditor(saHolder, unitHolder, projectHolder);
			BusyStateIndicator.setCursorBusy(false);
			ModalViewAction modalAction = new ModalViewAction(scenarioEditor);
			modalAction.actionPerformed(e);
		} catch (ScenarioAnalysisException ex) {
			ex.printStackTrace();
		
		} catch (ForecastingException ex) {
			ex.printStackTrace();
		} 
		finally {
			BusyStateIndicator.setCursorBusy(false);
		}
	}

	/**
	 * Deletes every selected row by name, then fires one scenario event with tag 1 listing the
	 * deleted names. processEvent handles that event by reloading the table from the cache.
	 */
	private void deleteScenarioAction(ActionEvent e) {

		int option = GenericOptionPane.showConfirmDialog(getMainSplitPane(),
				rb.getString("ScenarioAnalyzerView.deletConfirm.msg.txt"),
				rb.getString("ScenarioAnalyzerView.deletConfirm.title.txt"), JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE);
		// Only a confirmed dialog deletes the selected scenarios
		if (option != 0) {
				return;
		}
		
		try {
			BusyStateIndicator.setBusy(true,rb.getString("ScenarioAnalyzerView.busyindicator.msg.txt"), rb.getString("ScenarioAnalyzerView.busyindicator.title.txt"));
		
			// The rows are read once up front, and the table only reloads when the event fires
			// after the loop, so the row indexes stay valid throughout.
			int[] rowCnt = getItemsTable().getSelectedRows();
			ScenarioAnalysisHolder saHolder;
			String scenarionName;
			String[] args = new String[rowCnt.length];
			if(rowCnt.length >=1){
				for (int i = 0; i < rowCnt.length; i++) {
					if (rowCnt[i] != -1) {
						saHolder = (ScenarioAnalysisHolder) getItemsTable().getValueAt(rowCnt[i], 0);
						scenarionName = saHolder.getName();
						try {
							unitHolder.deleteScenarioAnalysis(scenarionName);
						} catch (ScenarioAnalysisException ex) {
							// The names already deleted are announced before the failure is shown.
							if (i > 0) {
								String[] deleted = new String[i];
								System.arraycopy(args, 0, deleted, 0, i);
								unitHolder.createScenarioEvent(deleted, 1).fire();
							}
							BusyStateIndicator.setBusy(false);
							GenericOptionPane.showMessageDialog(getMainSplitPane(), ex.getLocalizedMessage(),
									rb.getString("ScenarioAnalyzerView.deletConfirm.title.txt"), JOptionPane.ERROR_MESSAGE);
							throw ex;
						}
						args[i] = scenarionName;
					}
				}
				unitHolder.createScenarioEvent(args, 1).fire();
			}
			//If the delete has deleted all the scenarios then , Save As and set as override should be disabled
			if(getItemsTable().getRowCount()<=0){
				getSaveAsScenarioAction().setEnabled(false);
				getSetScenarioAsOverrideAction().setEnabled(false);
			}
			
			
		} catch (ScenarioAnalysisException ex) {
			ex.printStackTrace();
		}
		finally{
			
			BusyStateIndicator.setBusy(false);
		}
		
		
	}

/**
 * One graph component is reused across compare dialogs, and its overlays are reset before each new
 * screen is built on it.
 */
private void compareScenarioAction(ActionEvent e) {
	try{
	 	
		BusyStateIndicator.setBusy(true,rb.getString("ScenarioAnalyzerView.busyindicator.msg.txt"),rb.getString("ScenarioAnalyzerView.busyindicator.title.txt"));
		if(compareScenarioGraph == null){
			compareScenarioGraph = new BaseElementComponent();
		}else{
			OverlayPlotModelHelper.resetAll(compareScenarioGraph);
		}
		CompareScenarioScreen compareScenarioScreen = new CompareScenarioScreen(unitHolder, projectHolder,this,compareScenarioGraph);
		ModalViewAction modalAction = new ModalViewAction(compareScenarioScreen);
		BusyStateIndicator.setBusy(false);
		modalAction.actionPerformed(e);
 	}finally{
 		BusyStateIndicator.setBusy(false);
 	}
	}

	private void registerButtonEvents() {

		
		// Copies the single selected scenario under a new unused name and fires a tag 0 scenario
		// event. processEvent handles that event by reloading the table and selecting the copy.
		// The editor then opens on the copy, not on the original.
		copyButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ScenarioAnalysisHolder saHolder;
					try {
						BusyStateIndicator.setBusy(true,rb.getString("ScenarioAnalyzerView.busyindicator.msg.txt"),rb.getString("ScenarioAnalyzerView.busyindicator.title.txt"));
						int rowCnt = getItemsTable().getSelectedRowCount();
						int selectedRow = getItemsTable().getSelectedRow();
						if (selectedRow != -1 && rowCnt == 1) {
							ScenarioAnalysisHolder origsaHolder = (ScenarioAnalysisHolder) getItemsTable().getValueAt(selectedRow, 0);
							String origScenarionName = origsaHolder.getName();

							// For a scenario named Base this tries BaseCOPY1, then BaseCOPY2 and
							// so on.
							String copyScenarioName = generateScenarioName(origScenarionName + copySufix);
							origsaHolder.saveAs(copyScenarioName);

							String[] args = new String[1];								
							args[0] = copyScenarioName;								
							saHolder = unitHolder.getScenarioAnalysis(copyScenarioName);
							unitHolder.createScenarioEvent(args, 0).fire();
							ScenarioEditor scenarioEditor = new ScenarioEditor(saHolder, unitHolder, projectHolder);								
							BusyStateIndicator.setBusy(false);
							ModalViewAction modalAction = new ModalViewAction(scenarioEditor);
							modalAction.actionPerformed(e);
						}
					} catch (ScenarioAnalysisException ex) {
						ex.printStackTrace();
					
					} catch (ForecastingException ex) {
						ex.printStackTrace();
					} 
					finally{
						BusyStateIndicator.setBusy(false);
					}

			
			}
		});

		// The press and release flags are set only for single clicks and are cleared on every
		// completed click. This leaves them true only while a press is being processed, which the
		// selection listener checks.
		getItemsTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(final MouseEvent me) {
				
				mousePressed = false;
				mouseReleased = false;
				
				int clickCount = me.getClickCount();

				// Double clicks are passed on only when the view is editable.
				if (clickCount == 2 && isEditable()) {
					try {
						viewButtonAction(me);
						getViewComponent().repaint();
					} catch (ForecastingException e) {
						e.printStackTrace();
					} 

				}
			}
			public void mousePressed(MouseEvent me){
				int clickCount = me.getClickCount();
				if ( clickCount == 1){
					mousePressed = true;
				}else
				{
					mousePressed = false;
				}
			}
			public void mouseReleased(MouseEvent me){
				int clickCount = me.getClickCount();
				if ( clickCount == 1){
					mouseReleased = true;
				}
				else
				{
					mouseReleased = false;
				}
			}
		});

		// Enables copy, edit and delete according to the selection and shows the graph and inputs
		// of a single selected scenario.
		getItemsTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			// Compare is enabled by the total row count, and edit, copy and delete by the selected
			// count and the MODIFY_SCENARIOS permission. userContext must already be set when the
			// selection is not empty.
			public void valueChanged(ListSelectionEvent e) {

				if (isdeleteinProgress) {
					return;
				}
				int rowCnt = getItemsTable().getSelectedRowCount();
				int selectedRow = getItemsTable().getSelectedRow();
				
				//If more than 1 scenario is present in the table
				if(getItemsTable().getRowCount() > 1){
					
					compareScenarioAction.setEnabled(true);
					
				}else{
					compareScenarioAction.setEnabled(false);
					getResetScenarioAction().setEnabled(false);
					getRunScenarioAction().setEnabled(false);
					getSaveScenarioAction().setEnabled(false);
					getSaveAsScenarioAction().setEnabled(false);
					getSetScenarioAsOverrideAction().setEnabled(false);
				}
				
				
				if (rowCnt < 1) {
					editScenarioAction.setEnabled(false);
					deleteScenarioAction.setEnabled(false);
					copyButton.setEnabled(false);
					
					getInnerGraphPanel().removeAll();
					getInnerGraphPanel().setVisible(false);
					getInnerGraphPanel().revalidate();
					getInnerGraphPanel().repaint();
					getInputPanel().removeAll();
					getInputPanel().add(emptyInputsPanel,BorderLayout.CENTER);
					getInputPanel().revalidate();
					getInputPanel().repaint();

					if(hasLabel(getTablePanel(), seriesContainsLabel)){
						getTablePanel().remove(seriesContainsLabel);	
					}
				} else {
					if(!hasLabel(getTablePanel(), seriesContainsLabel)){
						getTablePanel().add(seriesContainsLabel,BorderLayout.NORTH);
					}
					boolean modifyScenario = userContext.actions.get(UserAction.MODIFY_SCENARIOS).booleanValue();
					
					if (rowCnt > 1) {
						deleteScenarioAction.setEnabled(modifyScenario);
						editScenarioAction.setEnabled(false);
						copyButton.setEnabled(false);
					} else {
						deleteScenarioAction.setEnabled(modifyScenario);
						editScenarioAction.setEnabled(modifyScenario);
						copyButton.setEnabled(modifyScenario);
					}					
				}
				//for graph
				if (selectedRow != -1 && rowCnt == 1) {
					Object obj = getItemsTable().getValueAt(selectedRow, 0);
					
					if (obj == null || !(obj instanceof ScenarioAnalysisHolder)) {
						return;
					}
					ScenarioAnalysisHolder scenario = (ScenarioAnalysisHolder) obj;
					 ScenarioAnalysisHolder disp = scenario;
					if (disp == null) {
						disp = scenario;
					}
					
					// A finished press and release counts as no mouse input, so the first branch
					// below applies.
					if(mouseReleased && mousePressed){
						mouseReleased = false;
						mousePressed = false;
					}
					//To handle both setting the graph on only selection and also if mouse is pressed. 
					if(!mouseReleased && !mousePressed && !sortingDone){
						setTableSelectedModel(disp);
						
					}else if(mousePressed && sortingDone){
						setTableSelectedModel(disp);
						sortingDone = false;
					}
				}						
			}
		});
	}
	/**
	 *  Method the check if a label is already present in the panel or no
	 * @param panel
	 * @param label
	 * @return
	 */
	private boolean hasLabel(JPanel panel ,JLabel label){
		
		// Scans the children until the first JLabel is found.
		boolean flag =false;
		if(panel != null){
			int cnt = panel.getComponentCount();
			for(int i=0 ; i < cnt && !flag ;i++ ){
				Component comp = panel.getComponent(i);
				if(comp instanceof JLabel){
					flag = true;
				}
			}			
		}
		return flag;
	}
	/**
	 * 
	 * This will return all the scenarios in the table
	 * @return the scenarios in table order
	 */
	public ScenarioAnalysisHolder[] getAllScenarionsinTable()   {

		ScenarioAnalysisHolder[] saHolders = new ScenarioAnalysisHolder[0];
		int rowCnt  = getItemsTable().getRowCount();		
		if(rowCnt > 0){			
			saHolders = new ScenarioAnalysisHolder[rowCnt];
			for(int i = 0 ; i < rowCnt ; i++){
				ScenarioAnalysisHolder scenario = (ScenarioAnalysisHolder) getItemsTable().getValueAt(i, 0);				
				saHolders[i] = scenario;
			}
		}
		return saHolders;
	}
	/**
	 * The name comparison ignores case, so if basecopy1 exists, BaseCOPY1 is skipped and BaseCOPY2
	 * is returned. The loop ends only when an index gives an unused name.
	 */
	private String generateScenarioName(String scenarioName) throws ScenarioAnalysisException {

		String[] scenarioNames = unitHolder.getAllScenarioNames();
		int i = 1;
		String defaultScenarioName = null;
		while (true) {
			// Suffix the default name with the index to create a new and unused name.
			defaultScenarioName = scenarioName + i;
			if (getIndexOf(defaultScenarioName, scenarioNames) == -1) {
				return defaultScenarioName;
			}
			i++;
		}
	}

	/**
	 * Utility method performs a case insensitive search and returns the index in the array at which the string
	 * occurs or -1 if the string is not found.
	 * 
	 * @param str
	 *            the string to search for
	 * @param array
	 *            Strings to search
	 * @return the location of the string in the array or -1 if not found
	 */
	private static int getIndexOf(String str, String[] array) {
		for (int i = 0; i < array.length; i++) {
			if (str.compareToIgnoreCase(array[i]) == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * With isReset the table reloads from the cache before the plot takes the scenario. The plot
	 * is only updated if one has already been built.
	 */
	public void setModifiedScenario(ScenarioAnalysisHolder scenario, boolean isReset){
		
		if(isReset){
			scenarioAnalyzerTableModel.initTableModelFromCache();
		}
	
		if (scenarioaAnalyzerPlotModel != null && scenario!=null) {
			scenarioaAnalyzerPlotModel.setScenarioAndUnit(scenario, unitHolder);
		}
		
	}

	/**
	 * Shows the graph and inputs of the given scenario, or a message when its model is not usable.
	 * @param scenario
	 */
	private void setTableSelectedModel(ScenarioAnalysisHolder scenario) {

		// When scenario is null, isModelPresentAndFitted is not called, so the three flags keep
		// the values from the previous check.
		if (scenario == null || !isModelPresentAndFitted(scenario)) {
			getResetScenarioAction().setEnabled(false);
			getRunScenarioAction().setEnabled(false);
			getSaveScenarioAction().setEnabled(false);
			getSaveAsScenarioAction().setEnabled(false);
			getSetScenarioAsOverrideAction().setEnabled(false);
			getInnerGraphPanel().removeAll();
			if(ismodelFailed){
				GridBag.addTo(getInnerGraphPanel(), modelFailedPanel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
			}else if(ismodelRejected){
				GridBag.addTo(getInnerGraphPanel(), modelRejectedPanel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
			}else if(ismodelRemoved){
				GridBag.addTo(getInnerGraphPanel(), modelNotPresentPanel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
			}
			
			// The empty filler label in row 1 takes all spare space, which keeps the message at
			// the top.
			GridBag.addTo(getInnerGraphPanel(), new JLabel(""), 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
			getInnerGraphPanel().setVisible(true);
			getInnerGraphPanel().revalidate();
			getInnerGraphPanel().repaint();
			getInputPanel().removeAll();
			getInputPanel().revalidate();
			getInputPanel().repaint();
			
		}
		else {
			// The wait cursor is set on the enclosing window if the view is showing. The finally
			// block always restores the default cursor.
			Window parentWin = SwingUtil.getWindowAncestor(getMainSplitPane());
			try{
				
				Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
				if (parentWin != null) {
					parentWin.setCursor(waitCursor);
				}
				
				getInnerGraphPanel().removeAll();
				
				// Happens once after each reset: all listeners in the global SILK registry are
				// dropped and the graph's overlays are cleared before the new plot model attaches.
				if(clearAllgraphs){
					cleanUpSilkComponents();
					OverlayPlotModelHelper.resetAll(scenarioAnalyzerGraph);
					clearAllgraphs = false;
				}
				GridBag.addTo(getInnerGraphPanel(), new JLabel(rb.getString("ScenarioAnalyzerView.graphView.title.txt")), 0, 0, 1, 1,
						0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
				
				GridBag.addTo(getInnerGraphPanel(), scenarioAnalyzerGraph, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
							
				// A null plot model, whether first use or dropped by an event, is built and
				// attached. Otherwise the existing model is reused and only takes the new format
				// and scenario.
				if (scenarioaAnalyzerPlotModel == null) {
					createScenarioPlotModel(scenario);
					
					scenarioaAnalyzerPlotModel.setDataFormat(numberFormatForPlot);
					
					OverlayPlotModelHelper.setUpSilkPlot(scenarioAnalyzerGraph, scenarioaAnalyzerPlotModel);
					
					scenarioAnalyzerGraph.resetViewport();
					
				} else {
					
					scenarioaAnalyzerPlotModel.setDataFormat(numberFormatForPlot);
					
					OverlayPlotModelHelper.setNumberFormatForPlot(scenarioAnalyzerGraph,scenarioaAnalyzerPlotModel);
				
					scenarioaAnalyzerPlotModel.setScenarioAndUnit(scenario, unitHolder);
					
					scenarioAnalyzerGraph.resetViewport();
				}
				if (!scenarioAnalyzerGraph.isVisible()) {
					scenarioAnalyzerGraph.setVisible(true);
				}
				scenarioAnalyzerGraph.revalidate();
				scenarioAnalyzerGraph.repaint();
				getInnerGraphPanel().setVisible(true);
				getInnerGraphPanel().revalidate();
				getInnerGraphPanel().repaint();
				getGraphPanel().revalidate();
				getGraphPanel().repaint();
				
				getInputPanel().removeAll();
				inputsTableView.setUnitAndScenario(unitHolder,scenario);
				inputsTableView.setUserContext(userContext);
				// Save As follows MODIFY_SCENARIOS. Set as override and input editing need
				// OVERRIDE_FORECASTS and an active series.
				getSaveAsScenarioAction().setEnabled(userContext.actions.get(UserAction.MODIFY_SCENARIOS).booleanValue());
				boolean isInactive = isSeriesInactive();
				getSetScenarioAsOverrideAction().setEnabled(userContext.actions.get(UserAction.OVERRIDE_FORECASTS).booleanValue() && !isInactive);
				inputsTableView.enableDisable(userContext.actions.get(UserAction.OVERRIDE_FORECASTS).booleanValue() && !isInactive);
				inputsTableView.enableDisableButtons();
				getInputPanel().add(inputsTableView.getViewComponent(),BorderLayout.CENTER);
				getInputPanel().revalidate();
				getInputPanel().repaint();
						
				
			}  catch (Exception exp)
			{
				getInnerGraphPanel().removeAll();
				getInnerGraphPanel().revalidate();
				getInnerGraphPanel().repaint();
				getInputPanel().removeAll();
				getInputPanel().add(new JPanel(),BorderLayout.CENTER);
				getInputPanel().revalidate();
				getInputPanel().repaint();
				exp.printStackTrace();
				
			}finally {
				if (parentWin != null) {
					parentWin.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}
	
	/**
	 * Works on the process-wide SILK registry, so it unregisters every listener there, not only
	 * those of this view's graph.
	 */
	private void cleanUpSilkComponents(){
		SILKGlobal sg = SILKGlobal.getInstance();
		PropertyInterface[] listeners = sg.getRegisteredPropertyListeners();
		for(int i=0;i<listeners.length;i++)
			SILKGlobal.unregister(listeners[i]);
	}
	/**
	 * Fetching the fitted model holder throws when the model is missing. A status of 0 means
	 * usable, and any other status is rejected or failed as set below.
	 */
	private boolean isModelPresentAndFitted(ScenarioAnalysisHolder scenario) {

		boolean flag = true;
		String modelName = "";

		try
		{
			modelName = scenario.getCurrentModelName();
			unitHolder.getFittedModelHolder(modelName);
			flag = true;
			int status = unitHolder.getFittedModelListHolder().getStatus(modelName);
			if (status == 0)
				flag = true;
			else
			{
				flag =false;
				// Status -1 marks a rejected model, any other non-zero status a failed one
				if(status == -1){
					ismodelFailed = false;
					ismodelRejected = true;
					ismodelRemoved = false;
					
				}else{
					ismodelFailed = true;
					ismodelRejected = false;
					ismodelRemoved = false;
				}
			}
		}
		catch (ForecastingException ex)
		{
			// An exception sets the removed flag, and the result turns false only for a
			// FittedModelException.
			if (((Object) ex) instanceof FittedModelException)
				flag = false;
			ismodelFailed = false;
			ismodelRejected = false;
			ismodelRemoved = true;
		}

		return flag;
	}

	/**
	 * Utility method to check whether the series in scenario is inactive
	 * @return
	 */
	private boolean isSeriesInactive() {
		boolean isInactive = false;
		try {
			 isInactive = unitHolder.isInactive();			
		} catch (ForecastableUnitException e) {
			isInactive = false;
		}	
		return isInactive;
	}
	


	/**
	 * If construction throws, the model stays null. The caller's next setDataFormat call then
	 * fails inside setTableSelectedModel's catch, which clears the panels.
	 */
	private void createScenarioPlotModel(ScenarioAnalysisHolder scenario) {
		try {
			scenarioaAnalyzerPlotModel = new ScenarioaAnalyzerPlotModel(projectHolder,scenario, unitHolder, false, numberFormatForPlot );
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty or null name selects row 0 and does not sort. Otherwise, unless the caller has just
	 * sorted, the table is sorted on column 0 ascending before the exact, case-sensitive name is
	 * searched. Row 0 is selected when no name matches.
	 */
	private void setRowSelection(String scenarioName, boolean sorted) {

		this.sortingDone = sorted;
		if (scenarioName == null || scenarioName.trim().length() == 0) {
			if (getItemsTable().getRowCount() > 0) {
				getItemsTable().setRowSelectionInterval(0, 0);
			}
			return;
		}
		if (scenarioAnalyzerSortTable != null && !sorted) {
			scenarioAnalyzerSortTable.sort(0, true);
		}
		JTable table = getItemsTable();
		int rows = table.getRowCount();
		int rowTosel = -1;
		for (int i = 0; i < rows; i++) {
			ScenarioAnalysisHolder saHolder = (ScenarioAnalysisHolder) table.getValueAt(i, 0);
			String name = "";
			name = saHolder.getName();
			if (name.equals(scenarioName)) {
				rowTosel = i;
				break;
			}

		}

		if (table.getRowCount() > 0) {
			if (rowTosel > -1) {
				table.setRowSelectionInterval(rowTosel, rowTosel);
			} else
				table.setRowSelectionInterval(0, 0);
		}
	}

	private void viewButtonAction(AWTEvent ae) throws ForecastingException {
	}
	/**
	 * Returns 0 with no project, when the data specification throws or when it has no input
	 * variable array.
	 */
	public int getNumIndepVars()
	{
	    int cnt = 0;
	    InputVariable[] inputVars = null;
		try {
			if(projectHolder == null){
				return cnt;
			}
			inputVars = projectHolder.getDataSpecificationHolder().getInputVariables();
		} catch (ForecastingException e) {
			return cnt;
			
		}

	    if(inputVars == null)
	    	return cnt;
	    cnt = inputVars.length;
	    return  cnt;
	}
	/**
	 * Without a project, 10 stands in for the input count, so the split pane is returned and not
	 * the empty message panel.
	 */
	public Component getViewComponent() {
		int numIndepVars = 0;	

		if(projectHolder == null){
			numIndepVars = 10;
		}else{
			numIndepVars = getNumIndepVars();	
		}	

		
			// The whole layout is built on the first call only. The table sits on top with the
			// divider at 150, over a second split of graph and inputs with its divider at 250.
			if (getMainSplitPane() == null) {
				createTableUI();
				// Create space for the graph
				scenarioAnalyzerGraph = new BaseElementComponent();
				graphPanel = new JPanel(new BorderLayout(0,0));
				getGraphPanel().setBorder(BorderFactory.createEmptyBorder(5, 3, 0, 1));
				getGraphPanel().add(getInnerGraphPanel(), BorderLayout.CENTER);
				// Create the Inputs table
				createInputTable();

				// Create the sub split pane panel containing the grpah and
				// inputs panel only.
				JSplitPane bottomSplitpane = new JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
				bottomSplitpane.setDividerLocation(250);
				bottomSplitpane.setTopComponent(getGraphPanel());
				bottomSplitpane.setBottomComponent(getInputPanel());

				mainSplitPane = new JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
				getMainSplitPane().setDividerLocation(150);
				getMainSplitPane().setTopComponent(getTablePanel());
				getMainSplitPane().setBottomComponent(bottomSplitpane);
			}
		

		// Zero input variables gives a fresh message panel on each call in place of the split
		// pane, though the split pane is still built.
		if (numIndepVars <= 0) {
			JPanel emptyPanel = new JPanel();
			GridBag.addTo(emptyPanel, new JLabel(rb.getString("ScenarioAnalyzerView.noIndepvars.emptyViewdescCol.txt")), 0, 0, 1,
					1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 9, 9, 9));
			GridBag.addTo(emptyPanel, new JLabel(rb.getString("ScenarioAnalyzerView.noIndepvars.emptyViewdescCol.txt")), 0, 0, 1,
					1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 9, 9, 9));
			emptyPanel.setBorder(BorderFactory.createLineBorder(SystemColor.activeCaptionBorder));
			return emptyPanel;
		}

		return getMainSplitPane();
	}

	private void setunitHolderToUI(ForecastableUnitHolder unitHolder) {

		if (unitHolder != null) {
			scenarioAnalyzerTableModel.setUnitAndProjectHolder(unitHolder,projectHolder);
		}
	}

	/**
	 * Acts only when turning on with a project open. It builds the view if needed, re-sorts column
	 * 0 ascending unless that is already in effect, selects row 0 and shows its scenario directly
	 * while isdeleteinProgress mutes the selection listener.
	 */
	public void setDoProcessEvents(boolean doProcessEvents) {
		this.doProcessEvents = doProcessEvents;
		boolean flag = true;
		if (this.doProcessEvents && isProjectOpen) {
			
			boolean modifyScenario = userContext.actions.get(UserAction.MODIFY_SCENARIOS).booleanValue();
			if (getMainSplitPane() == null) {
				flag = false;
				getViewComponent();
			}

			int num = getNumIndepVars();
			
			if (num > 0) {
				// flag is false when the view was just built here. In that case the table model is
				// not handed the unit and the header is not re-sorted.
				if (flag) {
					setunitHolderToUI(unitHolder);
					//Sort the table on selection and if already not sorted
					if (headerListener != null) {
						if (headerListener.getSortedColumn() == 0) {
							if (!headerListener.isAscending()) {
								headerListener.setAscending(0, true);
								headerListener.setColumnPressed(0);
							}
						} else {
							headerListener.setAscending(0, true);
							headerListener.setColumnPressed(0);
						}
					}
				}
				isdeleteinProgress = false;
				try {

					if (getItemsTable() != null && getItemsTable().getRowCount() > 0) {
						isdeleteinProgress = true;
						// sorted is true when a mouse press is pending, which also leaves
						// sortingDone set for the listener.
						if (!mousePressed && !mouseReleased) {
							setRowSelection("", false);
						} else {
							setRowSelection("", true);
						}

						if (getItemsTable().getRowCount() == 1) {							
							
							editScenarioAction.setEnabled(modifyScenario);
							deleteScenarioAction.setEnabled(modifyScenario);
							compareScenarioAction.setEnabled(false);
						} else if (getItemsTable().getRowCount() > 1) {
							
							editScenarioAction.setEnabled(modifyScenario);
							deleteScenarioAction.setEnabled(modifyScenario);
							compareScenarioAction.setEnabled(true);
						}						

						ScenarioAnalysisHolder sa = (ScenarioAnalysisHolder) getItemsTable().getValueAt(0, 0);
						setTableSelectedModel(sa);
					} else {
						editScenarioAction.setEnabled(false);
						deleteScenarioAction.setEnabled(false);
						compareScenarioAction.setEnabled(false);
						getSetScenarioAsOverrideAction().setEnabled(false);
						
					}
				} finally {
					isdeleteinProgress = false;
				}
			}
		}
	}

	/**
	 * Specifies the types of domain events that this object can receive.
	 */
	public Class[] getReceivableEvents() {
		return new Class[] {SessionEvent.class, HierarchySelectionEvent.class, ProjectEvent.class, MSLEvent.class,
				EventRepositoryEvent.class, ModelRepositoryEvent.class, ForecastableUnitEvent.class,ScenarioAnalysisEvent.class,PreferencesEvent.class };
	}

	public void processEvent(DomainEvent event) {

		ForecastableUnit unit = null;
		// ID 11 with tag 0 carries the session and sets userContext, which the enablement checks
		// here and in the listeners read. Before inputsTableView exists, createInputTable passes the
		// holder on.
		if (event.getID()== 11) {
			if(event.getTag() == 0){
				ForecastingSession session = (ForecastingSession)event.getDomainObject();
				if(session!= null){
					try {
						sessionHolder= DomainHolderMap.getSessionHolder(session);
						userContext = sessionHolder.getUserDescription();						
						if(inputsTableView != null){
							inputsTableView.setSessionHolder(sessionHolder);
							inputsTableView.enableDisable(userContext.actions.get(UserAction.OVERRIDE_FORECASTS).booleanValue());
						}
						
					} catch (ForecastingException e) {
						sessionHolder = null;
					}
	
				}
			}
		}

		// ID 8 refreshes the inputs view's graph and table preferences from the stored session
		// holder.
		if(event.getID()== 8 && inputsTableView != null){
			inputsTableView.setPreferencesForGraphAndDataTable(sessionHolder);
		}
		// For these unit events the holder is always stored. Only when events are being processed
		// is the table reloaded, re-sorted ascending on column 0 and row 0 reselected.
		if (event.getID() == 2 || 
				(event.getID() == 1 && event.getTag() == 0)
				|| 
				(event.getID() == 1 && event.getTag() == 1))
		
		{
			
			unit = (ForecastableUnit) event.getDomainObject();
			try {
				unitHolder = DomainHolderMap.getUnitHolder(unit);

				if (scenarioAnalyzerTableModel != null) {
					scenarioAnalyzerTableModel.setUnitAndProjectHolderOnly(unitHolder, projectHolder);
				}

				if (doProcessEvents) {
					setunitHolderToUI(unitHolder);

					if (headerListener != null) {
						if (headerListener.getSortedColumn() == 0) {
							if (!headerListener.isAscending()) {
								headerListener.setAscending(0, true);
								headerListener.setColumnPressed(0);
							}
						} else {
							headerListener.setAscending(0, true);
							headerListener.setColumnPressed(0);
						}
					}
					setRowSelection("", false);
				}
				// Re-adds the inner graph panel that tags 1 and 7 of ID 0 remove.
				if (getGraphPanel() != null && getGraphPanel().getComponentCount() == 0) {
					getGraphPanel().add(getInnerGraphPanel(), BorderLayout.CENTER);
					getGraphPanel().revalidate();
					getGraphPanel().repaint();
				}

			} catch (ForecastingException e) {
				e.printStackTrace();
			}
		}
		if (event.getID() == 0) {
			// Tags 1 and 7 drop the project and unit holders, empty the graph and inputs, clean up
			// the table model and force a new plot on the next selection. Tag 7 also moves the
			// header's pressed and ascending state to column 3.
			if ( event.getTag() == 1 || event.getTag() == 7) {
				isProjectOpen = false;
				projectHolder = null;
				unitHolder = null;
				getInnerGraphPanel().setVisible(false);
				if (getGraphPanel() != null) {
					getGraphPanel().remove(getInnerGraphPanel());
					getGraphPanel().revalidate();
					getGraphPanel().repaint();
				}
				if (getInputPanel() != null) {
					getInputPanel().removeAll();
					getInputPanel().add(emptyInputsPanel,BorderLayout.CENTER);
					getInputPanel().revalidate();
					getInputPanel().repaint();
				}

				if (scenarioAnalyzerTableModel != null) {
					scenarioAnalyzerTableModel.cleanup();
				}
				
				clearAllgraphs = true;
				scenarioaAnalyzerPlotModel = null;
				
				if (event.getTag() == 7 && headerListener != null) {
					headerListener.setColumnPressed(3);
					headerListener.setAscending(3, true);

				}
			}
			else {
				// Tag 9 is ignored. Every other tag stores the project holder and marks the
				// project open before the tag-specific work below.
				if(event.getTag() == 9){
					return;
				}
				if ((event.getTag() == 0 || event.getTag() == 5) && headerListener != null && doProcessEvents) {
					if (headerListener.getSortedColumn() == 0) {
						if (!headerListener.isAscending()) {
							headerListener.setAscending(0, true);
							headerListener.setColumnPressed(0);
						}
					} else {
						headerListener.setAscending(0, true);
						headerListener.setColumnPressed(0);
					}
				}
				isProjectOpen = true;
				ForecastingProject project = (ForecastingProject) event.getDomainObject();
				try {
					projectHolder = DomainHolderMap.getProjectHolder(project);

				} catch (ForecastingException e) {
					e.printStackTrace();
				}
				if(inputsTableView!= null){
					inputsTableView.setProjectHolder(projectHolder);
				}
				if (doProcessEvents ) {

					
					// Tag 8 stops after the holder update.
					if(event.getTag() == 8){
						return;
					}
					
					if (event.getTag() == 3) {
						ForecastingProject projectnew = (ForecastingProject) event.getDomainObject();
						try {
							projectHolder = DomainHolderMap.getProjectHolder(projectnew);
						} catch (ForecastingException e) {
							e.printStackTrace();
						}
					}

					int indepCnt = getNumIndepVars();
					// New is enabled only when the project has input variables and the user may
					// modify scenarios.
					newScenarioAction.setEnabled((indepCnt > 0) && userContext.actions.get(UserAction.MODIFY_SCENARIOS).booleanValue() );
					if (scenarioAnalyzerTableModel != null && indepCnt > 0) {
						// Tags 2 and 4 drop the plot and immediately redraw row 0. Tag 3 only
						// drops it, so the redraw waits for the next selection.
						if (event.getTag() == 2 || event.getTag() == 4) {
							clearAllgraphs = true;
							scenarioaAnalyzerPlotModel = null;
							if (getItemsTable().getRowCount() > 0) {
								setRowSelection("", true);
								ScenarioAnalysisHolder sa = (ScenarioAnalysisHolder) getItemsTable().getValueAt(0, 0);
								setTableSelectedModel(sa);
								if (scenarioAnalyzerGraph != null) {
									scenarioAnalyzerGraph.resetViewport();
								}
							}

						}else if(event.getTag() == 3){
							clearAllgraphs = true;
							scenarioaAnalyzerPlotModel = null;
						}

					}
					
					// Announces the input variable count with an EmptyFilterEvent to other
					// subscribers.
					SubscriptionToken token = SubscriptionTokenFactory.createToken();
					Integer cnt = new Integer(indepCnt);
					EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(),cnt,1);
					dummyEvent.fire();
				}else{
					// While events are not processed, tags 2, 3 and 4 still force a fresh plot for
					// later.
					if (event.getTag() == 2 || event.getTag() == 4 || event.getTag() == 3) {
						clearAllgraphs = true;
						scenarioaAnalyzerPlotModel = null;
					}
				}
			}
			
		}
		if (event.getID() == 9) {
		}
		if(event.getID() == 5){
		}
		// Reloads the table fully, not from the cache, and redraws row 0 with a fresh plot.
		if (event.getID() == 4 && (event.getTag() == 1 || event.getTag() == 2) 
				&& doProcessEvents) {
			clearAllgraphs = true;
			scenarioaAnalyzerPlotModel = null;
			scenarioAnalyzerTableModel.initTableModel();
			scenarioAnalyzerTableModel.fireTableDataChanged();
			if (getItemsTable().getRowCount() > 0) {
				setRowSelection("", true);
				ScenarioAnalysisHolder sa = (ScenarioAnalysisHolder) getItemsTable().getValueAt(0, 0);
				setTableSelectedModel(sa);
				if (scenarioAnalyzerGraph != null) {
					scenarioAnalyzerGraph.resetViewport();
				}
				
			}
		}
		// Tag 1 is what deleteScenarioAction fires, and tag 0 what the copy button fires. Tags
		// other than 0, 1 and 2 do nothing.
		if(event.getID() == 15){			
			String[] scenarioNames = ((ScenarioAnalysisEvent)event).getScenarioNames();
			if(event.getTag() != 0 && event.getTag() != 2){
				if(event.getTag() == 1){
					try{						
						boolean deleteScenario =false; 
						if(userContext != null ){
							deleteScenario = userContext.actions.get(UserAction.MODIFY_SCENARIOS).booleanValue();
						}					 
						isdeleteinProgress = true;
						scenarioAnalyzerTableModel.initTableModelFromCache();
						scenarioAnalyzerTableModel.fireTableDataChanged();
						
						// With no rows left the view returns to its empty state. With one row
						// compare is disabled. Edit follows the modify permission whenever rows
						// remain.
						if (scenarioAnalyzerTableModel.getRowCount() <= 0) {
							editScenarioAction.setEnabled(false);
							deleteScenarioAction.setEnabled(false);
							compareScenarioAction.setEnabled(false);
							
							getInnerGraphPanel().removeAll();
							getInnerGraphPanel().setVisible(false);
							getInnerGraphPanel().revalidate();
							getInnerGraphPanel().repaint();
							getInputPanel().removeAll();
							getInputPanel().add(emptyInputsPanel,BorderLayout.CENTER);
							getInputPanel().revalidate();
							getInputPanel().repaint();
							if(hasLabel(getTablePanel(), seriesContainsLabel)){
								getTablePanel().remove(seriesContainsLabel);	
							}							
						}else if(scenarioAnalyzerTableModel.getRowCount() <= 1){
							compareScenarioAction.setEnabled(false);
							if(scenarioAnalyzerTableModel.getRowCount()==1){
								editScenarioAction.setEnabled(deleteScenario);
							}
						}else{							
							editScenarioAction.setEnabled(deleteScenario);
						} 
						
						if(scenarioAnalyzerTableModel.getRowCount() > 0){								
							setRowSelection("", true);
							ScenarioAnalysisHolder sa = (ScenarioAnalysisHolder) getItemsTable().getValueAt(0, 0);
							setTableSelectedModel(sa);
						}
					} finally {
						isdeleteinProgress = false;
					}
				}
			}else{
				// Tags 0 and 2 select the first named scenario with sorted false, which re-sorts
				// column 0 first, and then show the row that ends up selected.
				try {
					isdeleteinProgress = true;
					scenarioAnalyzerTableModel.initTableModelFromCache();
					scenarioAnalyzerTableModel.fireTableDataChanged();

					if (scenarioAnalyzerTableModel.getRowCount() > 0) {
						boolean modifyScenario = false;
						if(userContext != null ){
							modifyScenario = userContext.actions.get(UserAction.MODIFY_SCENARIOS).booleanValue();
						}
						editScenarioAction.setEnabled(modifyScenario);
						deleteScenarioAction.setEnabled(modifyScenario);
						
					}
					if (scenarioAnalyzerTableModel.getRowCount() > 1) {
						compareScenarioAction.setEnabled(true);
					}else if(scenarioAnalyzerTableModel.getRowCount() <= 1){
						compareScenarioAction.setEnabled(false);
					}
					setRowSelection(scenarioNames[0], false);
					ScenarioAnalysisHolder sa = (ScenarioAnalysisHolder) getItemsTable().getValueAt(
					getItemsTable().getSelectedRow(), 0);				
					setTableSelectedModel(sa);

				} finally {
					isdeleteinProgress = false;
				}
			}			
		}		
	}

	/**
	 * Called when user presses the column header to sort the column
	 */
	public void sortAndRestoreSelection() {
		String scenarioName;
		int row = getItemsTable().getSelectedRow();
		int rowCnt = getItemsTable().getRowCount();
		scenarioName = null;
		if (row > -1) {
			ScenarioAnalysisHolder saHolder = (ScenarioAnalysisHolder) getItemsTable().getValueAt(row, 0);
			scenarioName = saHolder.getName();
		}
		if (rowCnt >0) {
			scenarioAnalyzerSortTable.sort(headerListener.getSortedColumn(), headerListener.isAscending());
			setRowSelection(scenarioName, true);
			getItemsTable().repaint();

		}
	}

	/**
	 * Returns the localized title from the resource bundle.
	 */
	public String toString() {
		return rb.getString("ScenarioAnalyzerView.toggleviewTite.txt");
	}

	/**
	 * The four actions forward to the private methods above. The buttons and any caller of the
	 * public getters share one enabled state.
	 */
	private class NewScenarioAction extends AbstractAction {
		NewScenarioAction() {}
		public void actionPerformed(ActionEvent e) {
			newScenarioAction(e);
		}
	}
	private class EditScenarioAction extends AbstractAction {
		EditScenarioAction() {}
		public void actionPerformed(ActionEvent e) {
			editScenarioAction(e);
		}
	}
	private class DeleteScenarioAction extends AbstractAction {
		DeleteScenarioAction() {}
		public void actionPerformed(ActionEvent e) {
			deleteScenarioAction(e);
		}
	}
	private class CompareScenarioAction extends AbstractAction {
		CompareScenarioAction() {}
		public void actionPerformed(ActionEvent e) {
			compareScenarioAction(e);
		}
	}
	/**
	 * Stays null until a session event with ID 11 and tag 0 has been processed.
	 */
	public UserContext getUserContext() {
		return userContext;
	}

	
}
