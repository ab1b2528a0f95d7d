/*
 * Shows the scenario analyses of the current forecastable unit in a sortable table, with a plot
 * pane and an inputs pane stacked below it in split panes. Domain events delivered to processEvent
 * store the session, project and unit holders and, while doProcessEvents is true, reload the table
 * and reselect a row. Selecting exactly one row sends that scenario to setTableSelectedModel,
 * which builds or reuses the plot model and hands the scenario to the InputTableView. The widgets
 * are built only on the first getViewComponent call, so events that arrive earlier just keep their
 * holders for later use. New, edit, copy, delete and compare buttons open modal editors or delete
 * scenarios, and each ends by firing a scenario event that this view itself receives.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.FittedModelException;
import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;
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
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class ScenarioAnalyzerView extends AbstractView implements DomainEventReceiver, Sortable {
	
	/**
	 * Every user-visible string in this view comes from this bundle, which is loaded once for all
	 * instances.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");
	
	private JPanel tablePanel;
	private JPanel graphPanel;
	private JPanel inputPanel;
	private JPanel innergraphPanel;
	private JSplitPane mainSplitPane;
	/**
	 * Wraps the JTable; getItemsTable() unwraps it, and every row-level read goes through that
	 * JTable in view (sorted) order.
	 */
	private FSTable itemTable; 
	private ClassLoader cl; 	
	/**
	 * Sorting wrapper around scenarioAnalyzerTableModel, and the model that the JTable actually
	 * shows; it is created inside createScenarioAnalyzerModel.
	 */
	private TableMergeSortDecorator scenarioAnalyzerSortTable; 
	private ScenarioAnalyzerTableModel scenarioAnalyzerTableModel;
	
	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;
	private SortableHeaderListener headerListener;
	/**
	 * Set on a single-click press and cleared by mouseClicked; the selection listener reads it
	 * together with mouseReleased and sortingDone to decide whether to refresh the plot and
	 * inputs.
	 */
	private boolean mousePressed;
	/**
	 * Set on a single-click release; when both mouse flags are true the selection listener clears
	 * them both before testing them.
	 */
	private boolean mouseReleased;
	
	/**
	 * Set by setRowSelection from its sorted argument; the selection listener clears it after it
	 * refreshes a selection that follows a sort.
	 */
	private boolean sortingDone = false;
	/**
	 * Becomes true on a project event whose tag is neither 1 nor 7, and false on tags 1 and 7;
	 * setDoProcessEvents does nothing while it is false.
	 */
	private boolean isProjectOpen = false;
	/**
	 * When false, unit and project events only store holders and do not rebuild the table
	 * selection or plot.
	 */
	private boolean doProcessEvents = false;
	/**
	 * While true, the table selection listener ignores changes, so that programmatic reselection
	 * during reloads does not redraw twice; it is always reset in a finally block.
	 */
	private boolean isdeleteinProgress = false;
	
	//action buttons for Scenario Analyzer
	private JButton newButton;
	private JButton editButton;
	private JButton copyButton;
	private JButton deleteButton;
	private JButton compareButton;
	
	/**
	 * Appended to a scenario name before generateScenarioName adds a numeric counter to form the
	 * name of a copy.
	 */
	private static String copySufix = "COPY";
	
	private BaseElementComponent scenarioAnalyzerGraph; 	
	private ScenarioaAnalyzerPlotModel scenarioaAnalyzerPlotModel;
	private InputTableView inputsTableView;	
	private JLabel seriesContainsLabel;
	
	//Empty Panel for input.
	private JPanel emptyInputsPanel; 
	private JPanel modelNotPresentPanel;
	private JPanel modelFailedPanel;
	private JPanel modelRejectedPanel;
	/**
	 * The three model-state flags below are set by isModelPresentAndFitted, at most one true at a
	 * time, and pick the message panel shown when a scenario cannot be plotted.
	 */
	private boolean ismodelFailed;
	private boolean ismodelRejected;
	private boolean ismodelRemoved;
	
	//Action to trigger from the table view
	private NewScenarioAction newScenarioAction;
	private EditScenarioAction editScenarioAction;
	private DeleteScenarioAction deleteScenarioAction;
	private CompareScenarioAction compareScenarioAction;
	
	//for getting session holder for preferences
	private ForecastingSessionHolder sessionHolder;
	
	/**
	 * Number format handed to the plot model when setTableSelectedModel creates it; it is only
	 * read at that creation.
	 */
	SASFormat numberFormatForPlot;
	
	/**
	 * A void method, not a constructor, so cl is assigned only when this is called explicitly.
	 */
	public void ScenarioAnalyzerView() {
		cl = this.getClass().getClassLoader(); 
	}
	
	void setPlotFormat(SASFormat format) {
		numberFormatForPlot = format;
	}
	
	SASFormat getPlotFormat() {
		return numberFormatForPlot;
	}

	/**
	 * The steps run in a fixed order: the table model and sort decorator must exist before
	 * initSortTableModel sorts them, the actions must exist before createHorizontalButtonPanel
	 * wraps them in buttons, and copyButton must exist before registerButtonEvents adds its
	 * listener.
	 */
	private void createTableUI() {
		/**
		 * The size needs to be set explicitly
		 */
		itemTable = new FSTable(createScenarioAnalyzerModel(unitHolder), null, new ButtonRenderer(null), 
				                getTableScrollSize(), rb.getString("ScenarioAnalyzerView.emptyTable.msg.txt"), new double[] { 0.2, 0.2, 0.6 });
		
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
        if (hb != null) hb.enableHelpKey(getTablePanel(), getHelpActionText(), null);
		
		/**
		 * Register for button events that are specific to table panel. 
		 */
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
	 * These five getters forward to inputsTableView, which createInputTable creates, so they must
	 * be called only after getViewComponent has built the UI.
	 */
	public Action getResetScenarioAction() {
		return inputsTableView.getResetcenarioAction();
	}
	
	public Action getRunScenarioAction() {
		return inputsTableView.getRunScenarioAction();
	}
	
	public Action getSaveScenarioAction() {
		return inputsTableView.getSaveScenarioAction();
	}

	public Action getSaveAsScenarioAction() {
		return inputsTableView.getSaveAsScenarioAction();
	}
	
	public Action getSetScenarioAsOverrideAction() {
		return inputsTableView.getSetScenarioAsOverrideAction();
	}

	/**
	 * Builds the four placeholder panels once; the empty-inputs one fills the inputs pane when
	 * nothing is selected, and the others are chosen by setTableSelectedModel when a scenario's
	 * model is missing, failed or rejected.
	 */
	private void createEmptyInputsPanel() {
		emptyInputsPanel = new JPanel();
		JLabel emptyInputstableLabel = new JLabel(rb.getString("ScenarioAnalyzerView.emptyInputsTable.msg.txt"));
		GridBag.addTo(emptyInputsPanel, emptyInputstableLabel, 0, 0, 1, 1, 1.0, 1.0, 18,
				0, new Insets(0, 0, 0, 0));
		emptyInputsPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
		
		modelNotPresentPanel = new JPanel();
		JLabel modelNotPresentLabel = new JLabel(rb.getString("ScenarioAnalyzerView.modelnotPresent.msg.txt"));
		GridBag.addTo(modelNotPresentPanel, modelNotPresentLabel, 0, 0, 1, 1, 1.0, 1.0, 18,
				0, new Insets(0, 0, 0, 0));
		modelNotPresentPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));	

		modelFailedPanel = new JPanel();
		JLabel modelFailedLabel = new JLabel(rb.getString("ScenarioAnalyzerView.modelFailed.msg.txt"));
		GridBag.addTo(modelFailedPanel, modelFailedLabel, 0, 0, 1, 1, 1.0, 1.0, 18,
				0, new Insets(0, 0, 0, 0));
		modelFailedPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

		modelRejectedPanel = new JPanel();
		JLabel modelRejectedLabel = new JLabel(rb.getString("ScenarioAnalyzerView.modelFailed.msg.txt"));
		GridBag.addTo(modelRejectedPanel, modelRejectedLabel, 0, 0, 1, 1, 1.0, 1.0, 18,
				0, new Insets(0, 0, 0, 0));
		modelRejectedPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
	}
	
	/**
	 * The InputTableView is created only once; if a session event arrived earlier, its holder and
	 * graph/table preferences are applied right away. The pane starts out showing the empty-inputs
	 * placeholder until a scenario is selected.
	 */
	private void createInputTable() {
		inputPanel = new JPanel(new BorderLayout(0,0));
		
		if(inputsTableView == null) {
			inputsTableView = new InputTableView(this);
			if(sessionHolder != null) {
				inputsTableView.setSessionHolder(sessionHolder);
				inputsTableView.setPreferencesForGraphAndDataTable(sessionHolder);
			}
		}
		inputPanel.add(emptyInputsPanel, BorderLayout.CENTER);
	}

	@Override
	protected void doCustomSetEditable()  {
		/**
		 * Nothing to do here.
		 */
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
	 * Created lazily because processEvent and the selection listener can reach it before
	 * getViewComponent assembles the graph panel.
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
	 * Sorts by the first column in the direction the header listener starts with and marks that
	 * column as pressed, so the header indicator matches the initial order; column reordering is
	 * disabled so column 0 stays the scenario column.
	 */
	private void initSortTableModel() {
		JTableHeader header = getItemsTable().getTableHeader();
		int colToSort = 0;
		header.setReorderingAllowed(false);
		headerListener =
			new SortableHeaderListener(header, (SortableTableModel)getItemsTable().getModel(), colToSort, this);		
		header.addMouseListener(headerListener);
		scenarioAnalyzerSortTable.sort(colToSort,headerListener.isAscending());
		headerListener.setColumnPressed(0);
	}
	
	private void doLayoutTableView() {		
		tablePanel = new JPanel(new BorderLayout(0,0));

		JPanel btnPanel = createHorizontalButtonPanel();
		JPanel secondPanel = new JPanel();
		GridBag.addTo(secondPanel, btnPanel, 0, 0, 1, 1, 1.0, 1.0, 18,
						0, new Insets(0, 0, 0, 0));
		
		getTablePanel().add(itemTable.getViewComponent(), BorderLayout.CENTER);
		getTablePanel().add(secondPanel, BorderLayout.SOUTH);
		getTablePanel().setBorder(BorderFactory.createEmptyBorder(0, 3, 2, 1));

	}
	
	/**
	 * Height is a fifth of the screen and width is 3w/6, half the screen; on a 1920x1080 screen
	 * that gives 960x216.
	 */
	private Dimension getTableScrollSize() {
		
		Dimension size = ScreenSettings.getScreenSize();
		int height = size.height / 5;
		int width = (3*size.width)/(2*3);
		
		return new Dimension(width, height);
	}
	
	/**
	 * Only New starts enabled; Edit, Delete and Compare are enabled later by the selection
	 * listener and by event handling. Copy is a plain button with its own listener rather than an
	 * Action, so it is enabled directly.
	 */
	private JPanel createHorizontalButtonPanel() {
		
		String label = null;
		
		label = rb.getString("ScenarioAnalyzerView.newBtn.txt");
		newButton = new JButton(newScenarioAction);
		// The bundle label carries a mnemonic marker; Util splits it into the visible text and the
		// mnemonic key.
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
		buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
		buttonLayout.setAnchor(SwingConstants.WEST);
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
	 * Uses the unitHolder field rather than the parameter. The decorator's setValueAt override
	 * first tells the real model which sorted row is being edited, then writes through
	 * indexes[row], which maps the view row to the underlying model row.
	 */
	private TableModel createScenarioAnalyzerModel(ForecastableUnitHolder unitHolder)  {
		
		scenarioAnalyzerTableModel = new ScenarioAnalyzerTableModel(this.unitHolder, projectHolder); 
		
		scenarioAnalyzerSortTable = new TableMergeSortDecorator(scenarioAnalyzerTableModel) {
			public void setValueAt(Object aValue, int row, int column) {
				((ScenarioAnalyzerTableModel) getRealModel()).setSortedIndex(row);
				getRealModel().setValueAt(aValue, indexes[row], column);
			}
		};
		return scenarioAnalyzerSortTable; 
	}
	
	/**
	 * Opens the scenario editor for a new scenario.
	 */
	private void newScenarioAction(ActionEvent e) {
		
		try	{
			
			BusyStateIndicator.setBusy(true,rb.getString("ScenarioAnalyzerView.busyindicator.msg.txt"),rb.getString("ScenarioAnalyzerView.busyindicator.title.txt"));			
			ScenarioEditor scenarioEditor = new ScenarioEditor(unitHolder, projectHolder);	
			BusyStateIndicator.setBusy(false);
			
            ModalViewAction modalAction = new ModalViewAction(scenarioEditor);
            modalAction.actionPerformed(e);

		}
		finally	{			
			BusyStateIndicator.setBusy(false);		
		}		
	}
	
	/**
	 * Acts only when exactly one row is selected; column 0 holds the ScenarioAnalysisHolder for
	 * that row. Exceptions are printed and the busy indicator is always cleared in the finally.
	 */
	private void editScenarioAction(ActionEvent e) {

		try	{
			
			BusyStateIndicator.setBusy(true,rb.getString("ScenarioAnalyzerView.busyindicator.msg.txt"),rb.getString("ScenarioAnalyzerView.busyindicator.title.txt"));			
			int rowCnt = getItemsTable().getSelectedRowCount();
			int selectedRow = getItemsTable().getSelectedRow();
			
			if(selectedRow != -1 && rowCnt == 1) {
				
				ScenarioAnalysisHolder saHolder = (ScenarioAnalysisHolder) getItemsTable().getValueAt(selectedRow, 0);
				ScenarioEditor scenarioEditor = new ScenarioEditor(saHolder, unitHolder, projectHolder);	
				BusyStateIndicator.setBusy(false);
				
	            ModalViewAction modalAction = new ModalViewAction(scenarioEditor);
	            modalAction.actionPerformed(e);
			}
			else	{		
				BusyStateIndicator.setBusy(false);		
			}
		} 
		catch (ScenarioAnalysisException ex) {			
			
			ex.printStackTrace();
			return;
		} 
		catch (ForecastingException ex) {
			
			ex.printStackTrace();
			return;
		}
		finally	{			
			BusyStateIndicator.setBusy(false);		
		}		
	}
	
	/**
	 * Runs only after the user confirms. Each selected row's scenario is deleted through
	 * unitHolder, and the names collected in args go into one event with tag 1.
	 */
	private void deleteScenarioAction(ActionEvent e) {
		
		int option = GenericOptionPane.showConfirmDialog(getMainSplitPane(), 
                rb.getString("ScenarioAnalyzerView.deletConfirm.msg.txt"), rb.getString("ScenarioAnalyzerView.deletConfirm.title.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (option == JOptionPane.YES_OPTION) {
        	
        	try	{
				
				BusyStateIndicator.setBusy(true,rb.getString("ScenarioAnalyzerView.busyindicator.msg.txt"),rb.getString("ScenarioAnalyzerView.busyindicator.title.txt"));			
				
				// Each selected scenario is deleted by name, then one event with all the names is
				// fired. A failed deletion ends the loop after an event for the names already deleted.
				int[] rowCnt = getItemsTable().getSelectedRows();
				String[] args = new String[rowCnt.length];
				if(rowCnt.length >= 1) {
					for(int i = 0; i < rowCnt.length; i++) {
						if(rowCnt[i] != -1) {
							ScenarioAnalysisHolder saHolder = (ScenarioAnalysisHolder) getItemsTable().getValueAt(rowCnt[i], 0);
							String scenarionName = saHolder.getName();
							try {
								unitHolder.deleteScenarioAnalysis(scenarionName);
							}
							catch (ScenarioAnalysisException ex) {
								// For a failure at index i, args[0..i-1] already holds the deleted
								// names; they are copied out so that the event lists only real
								// deletions, and no event is sent when the first deletion fails (i
								// == 0).
								String[] deleted = new String[i];
								System.arraycopy(args, 0, deleted, 0, i);
								if(i > 0) {
									unitHolder.createScenarioEvent(deleted, 1).fire();
								}
								BusyStateIndicator.setBusy(false);
								JOptionPane.showMessageDialog(getMainSplitPane(), ex.getLocalizedMessage(), rb.getString("ScenarioAnalyzerView.deletConfirm.title.txt"), JOptionPane.ERROR_MESSAGE);
								// The rethrow is caught by the outer catch below, which prints it
								// and returns, so the success event after the loop is not fired.
								throw ex;
							}
							args[i] = scenarionName;
						}
					}
					// 1 = deleted
					unitHolder.createScenarioEvent(args, 1).fire();    
				}
			} 
			catch (ScenarioAnalysisException ex) {			
				
				ex.printStackTrace();
				return;
			}
			finally	{			
				BusyStateIndicator.setBusy(false);		
			}		
        	
        }
       
	}
	
	/**
	 * The compare screen gets this view, so it can call back into it, for example through
	 * getAllScenarionsinTable.
	 */
	private void compareScenarioAction(ActionEvent e) {
		
		try	{
			
			BusyStateIndicator.setBusy(true,rb.getString("ScenarioAnalyzerView.busyindicator.msg.txt"),rb.getString("ScenarioAnalyzerView.busyindicator.title.txt"));
            CompareScenarioScreen compareScenarioScreen = new CompareScenarioScreen(unitHolder, projectHolder, this);
            ModalViewAction modalAction = new ModalViewAction(compareScenarioScreen);
            BusyStateIndicator.setBusy(false);
            modalAction.actionPerformed(e);			
		 }		
		 finally{
			 BusyStateIndicator.setBusy(false);
		 }	
	}
	private void registerButtonEvents() {
		
		// Copy works only for a single selected row. generateScenarioName picks the first free
		// numbered name, saveAs stores the copy, and a tag 0 event is fired before the editor
		// opens; that event makes this view reload and select the copy by name.
		copyButton.addActionListener(new ActionListener() {
			
			/*
			 * Copies the selected scenario under a generated name (original name + COPY + count),
			 * announces the new scenario and opens it in the scenario editor.
			 */
			public void actionPerformed(ActionEvent e) {
				
				try	{
					
					BusyStateIndicator.setBusy(true,rb.getString("ScenarioAnalyzerView.busyindicator.msg.txt"),rb.getString("ScenarioAnalyzerView.busyindicator.title.txt"));			
					int rowCnt = getItemsTable().getSelectedRowCount();
					int selectedRow = getItemsTable().getSelectedRow();
					
					if(selectedRow != -1 && rowCnt == 1) {
						
						ScenarioAnalysisHolder origsaHolder = (ScenarioAnalysisHolder) getItemsTable().getValueAt(selectedRow, 0);
						String origScenarionName = origsaHolder.getName();
						// For a scenario named Base, the candidates are BaseCOPY1, BaseCOPY2 and
						// so on.
						String copyScenarioName = generateScenarioName(origScenarionName + copySufix);
						origsaHolder.saveAs(copyScenarioName);
						String[] args = new String[1];
						args[0] = copyScenarioName; 
						ScenarioAnalysisHolder saHolder = unitHolder.getScenarioAnalysis(copyScenarioName);
						// 0 = created
						unitHolder.createScenarioEvent(args, 0).fire();
						ScenarioEditor scenarioEditor = new ScenarioEditor(saHolder, unitHolder, projectHolder);	
						BusyStateIndicator.setBusy(false);
						
			            ModalViewAction modalAction = new ModalViewAction(scenarioEditor);
			            modalAction.actionPerformed(e);	
					}
				} 
				catch (ScenarioAnalysisException ex) {			
					
					ex.printStackTrace();
					return;
				} 
				catch (ForecastingException ex) {
					
					ex.printStackTrace();
					return;
				}
				finally	{			
					BusyStateIndicator.setBusy(false);		
				}
			}
		});
		
		// mouseClicked clears both press/release flags after every click. Double clicks on an
		// editable view call viewButtonAction, whose body is empty, and then repaint.
		getItemsTable().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)	{
				
				mousePressed = false;
				mouseReleased = false;
				int clickCount = me.getClickCount();
				
				if(clickCount == 2) {
					
					if (isEditable()) {
		                try {
		                	
		                    viewButtonAction(me);
				            getViewComponent().repaint();
		                } catch (ForecastingException e) {
		                	
		                	e.printStackTrace();
		                }
		            }
				}
			}	
			
			public void mousePressed(MouseEvent e){
				int clickCount = e.getClickCount();
				if(clickCount == 1)
					mousePressed = true;
				else 
					mousePressed = false;
			}
			
			public void mouseReleased(MouseEvent e){
				int clickCount = e.getClickCount();
				if(clickCount == 1)
					mouseReleased = true;
				else 
					mouseReleased = false;
			}
		});
		
		
		getItemsTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			// Button states follow the selection: Compare needs more than one row in the table,
			// whatever is selected; Edit and Copy need exactly one selected row; Delete needs at
			// least one.
			public void valueChanged(ListSelectionEvent e) {
				if(!isdeleteinProgress) {
					int rowCnt = getItemsTable().getSelectedRowCount();
					int selectedRow = getItemsTable().getSelectedRow();
					
					// With one row or fewer, the input pane's actions are disabled as well, since
					// there is nothing to compare and possibly nothing loaded.
					if(getItemsTable().getRowCount() > 1) {
						compareScenarioAction.setEnabled(true);
					}
					else {
						compareScenarioAction.setEnabled(false);
						getResetScenarioAction().setEnabled(false);
						getRunScenarioAction().setEnabled(false);
						getSaveScenarioAction().setEnabled(false);
						getSaveAsScenarioAction().setEnabled(false);
						getSetScenarioAsOverrideAction().setEnabled(false);
					}
					
					// An empty selection clears the plot, puts the empty-inputs placeholder back,
					// and removes the header label.
					if(rowCnt < 1) {
						editScenarioAction.setEnabled(false);
						deleteScenarioAction.setEnabled(false);
						copyButton.setEnabled(false);
						
						getInnerGraphPanel().removeAll();
						getInnerGraphPanel().setVisible(false);
						getInnerGraphPanel().revalidate();
						getInnerGraphPanel().repaint();
						
						getInputPanel().removeAll();
						getInputPanel().add(emptyInputsPanel, BorderLayout.CENTER);
						getInputPanel().revalidate();
						getInputPanel().repaint();
						if(hasLabel(getTablePanel(), seriesContainsLabel)) {
							getTablePanel().remove(seriesContainsLabel);
						}
					}
					else {
						if(!hasLabel(getTablePanel(), seriesContainsLabel)) {
							getTablePanel().add(seriesContainsLabel, BorderLayout.NORTH);
						}
						if(rowCnt > 1) {
							deleteScenarioAction.setEnabled(true);
							editScenarioAction.setEnabled(false);
							copyButton.setEnabled(false);
						}
						else {
							deleteScenarioAction.setEnabled(true);
							editScenarioAction.setEnabled(true);
							copyButton.setEnabled(true);
						}
					}
					
	
					// The plot and inputs are loaded only for a single selection, and only when
					// the mouse flags and sortingDone allow it, as the checks below show.
					if(selectedRow != -1 && rowCnt == 1) {
						
						Object obj = getItemsTable().getValueAt(selectedRow, 0);
						
						if(obj == null || !(obj instanceof ScenarioAnalysisHolder)) {
							return;
						}
						ScenarioAnalysisHolder scenario = (ScenarioAnalysisHolder) obj;
						// disp always equals scenario here, so the null check after it never
						// changes disp.
						ScenarioAnalysisHolder disp = scenario;
						
						if(disp == null) {
							disp = scenario;
						}
					
							/* a full click (pressed and released) resets both flags */
						if(mouseReleased && mousePressed) {
							mouseReleased = false;
							mousePressed = false;
						}
						
							/* selection changed without a pending mouse press and without sorting */
						if(!mouseReleased && !mousePressed && !sortingDone){
							
							setTableSelectedModel(disp);
						}
							/* selection changed after sorting while the mouse is pressed */
						else if(mousePressed && sortingDone) {
							setTableSelectedModel(disp);
							sortingDone = false;
						}
					}
				}
			}
		});
	}
	
	/**
	 * Returns true as soon as the panel has any JLabel child; the label argument is not compared
	 * against the children. False for a null panel.
	 */
	private boolean hasLabel(JPanel panel, JLabel label) {
		boolean flag = false;
		
		if(panel != null) {
			
			int cnt = panel.getComponentCount();
			for(int i = 0; i < cnt && !flag; i++) {
				Component comp = panel.getComponent(i);
				if(comp instanceof JLabel) {
					flag = true;
				}
			}
		}
		
		return flag;
	}
	
	/**
	 * Returns the holders in current view order, as sorted; the array is empty, not null, when the
	 * table has no rows.
	 */
	public ScenarioAnalysisHolder[] getAllScenarionsinTable() {
		
		ScenarioAnalysisHolder[] saHolders = new ScenarioAnalysisHolder[0];
    	int rowCnt = getItemsTable().getRowCount();
    	
    	if(rowCnt > 0) {
        
            saHolders = new ScenarioAnalysisHolder[rowCnt];
        	for(int i = 0; i < rowCnt; i++) {
        		
        		ScenarioAnalysisHolder scenario = (ScenarioAnalysisHolder) getItemsTable().getValueAt(i, 0);
        		saHolders[i] = scenario;
        	}
    	}
    	
    	return saHolders;
	}
	
	/**
	 * @throws ScenarioAnalysisException 
	 * 
	 */
	private String generateScenarioName(String scenarioName) throws ScenarioAnalysisException {
		
		String defaultScenarioName = null;
		boolean nameFound = false;        	
		int i = 1;
		
		String[] scenarioNames = unitHolder.getAllScenarioNames();
		
		while(!nameFound) {
			
			defaultScenarioName = scenarioName + i;
			if(getIndexOf(defaultScenarioName, scenarioNames) == -1) {
				nameFound = true;
			}
			i++;
		}
		
		return defaultScenarioName;
	}
	
	/**
	 * Linear, case-insensitive search; it returns the first matching index, or -1 when nothing
	 * matches or the array is empty.
	 */
	private static int getIndexOf(String str, String[] array) {
		
		int index = -1; 
		for(int i = 0; i < array.length; i++) {
			int indx = str.compareToIgnoreCase(array[i]);
			if(indx == 0) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * When isReset is true the table rows are rebuilt from the model's cache first. The plot is
	 * updated only if it has already been created and a scenario is given.
	 */
	public void setModifiedScenario(ScenarioAnalysisHolder scenario, boolean isReset) {

		if(isReset) {
			scenarioAnalyzerTableModel.initTableModelFromCache();
		}
		
		if(scenarioaAnalyzerPlotModel != null && scenario != null) {
			scenarioaAnalyzerPlotModel.setScenarioAndUnit(scenario, unitHolder);
		}
	}
	
	/**
	 * When the scenario's model is fitted, the scenario is drawn and its inputs are loaded;
	 * otherwise every input action is disabled and a placeholder chosen by the model-state flags
	 * is shown. A wait cursor is set on the parent window for the duration and restored in the
	 * finally.
	 */
	private void setTableSelectedModel(ScenarioAnalysisHolder scenario) {
		
		if(scenario != null && isModelPresentAndFitted(scenario)) {
			Window parentWin = SwingUtil.getWindowAncestor(this.getMainSplitPane());
			try
			{
				Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	            
	            if (parentWin != null) 
	            {            
	                parentWin.setCursor(waitCursor);
	            }
				
				getInnerGraphPanel().removeAll();
				
				// A new graph component is created only after the global SILK property listeners
				// have been cleared; once it exists it is reused across selections.
				if (scenarioAnalyzerGraph == null) {
					cleanUpSilkComponents();
					scenarioAnalyzerGraph = new BaseElementComponent(); 						
				}	
				
				GridBag.addTo(getInnerGraphPanel(), new JLabel(rb.getString("ScenarioAnalyzerView.graphView.title.txt")), 0, 0, 1, 1, 
						0.0, 0.0,17,2, new Insets(0, 0, 0, 0));
				GridBag.addTo(getInnerGraphPanel(), scenarioAnalyzerGraph, 0, 1, 1, 1, 
						1.0, 1.0,17,1, new Insets(0, 0, 0, 0));
				
				// The first selection creates the plot model and wires it into the graph; later
				// selections swap in the new scenario and unit and reset the viewport.
				if(scenarioaAnalyzerPlotModel == null) {
					createScenarioPlotModel(scenario);
					OverlayPlotModelHelper.setUpSilkPlot(scenarioAnalyzerGraph, scenarioaAnalyzerPlotModel);
					scenarioAnalyzerGraph.resetViewport();
				}
				else {
					scenarioaAnalyzerPlotModel.setScenarioAndUnit(scenario, unitHolder);
					scenarioAnalyzerGraph.resetViewport();
				}
				if (!scenarioAnalyzerGraph.isVisible())
				    scenarioAnalyzerGraph.setVisible(true);
				scenarioAnalyzerGraph.revalidate();
				scenarioAnalyzerGraph.repaint();																					
				
				getInnerGraphPanel().setVisible(true);
				getInnerGraphPanel().revalidate();
				getInnerGraphPanel().repaint();
				
				getGraphPanel().revalidate();
				getGraphPanel().repaint();				
				
				getInputPanel().removeAll();
								
				// The scenario must be set before enableDisableButtons, which sets the input
				// actions' states from it; Save As and Set as Override are enabled here
				// regardless.
				inputsTableView.setUnitAndScenario(unitHolder, scenario);
				
				getSaveAsScenarioAction().setEnabled(true);
				getSetScenarioAsOverrideAction().setEnabled(true);
				
				inputsTableView.enableDisableButtons();
				getInputPanel().add(inputsTableView.getViewComponent(), BorderLayout.CENTER);
				getInputPanel().revalidate();
				getInputPanel().repaint();
							
			}
			catch(Exception exp)
			{
				// Any failure while building the plot or inputs leaves an empty graph and a blank
				// inputs pane, not a partly built view.
				getInnerGraphPanel().removeAll();
				getInnerGraphPanel().revalidate();
				getInnerGraphPanel().repaint();
				
				getInputPanel().removeAll();
				getInputPanel().add(new JPanel(), BorderLayout.CENTER);
				getInputPanel().revalidate();
				getInputPanel().repaint();
				
				exp.printStackTrace();
			}
			finally
			{
				if (parentWin != null) 
				{
					parentWin.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
		else {
			
			getResetScenarioAction().setEnabled(false);
			getRunScenarioAction().setEnabled(false);
			getSaveScenarioAction().setEnabled(false);
			getSaveAsScenarioAction().setEnabled(false);
			getSetScenarioAsOverrideAction().setEnabled(false);
			
			getInnerGraphPanel().removeAll();
			if(ismodelFailed) {
				GridBag.addTo(getInnerGraphPanel(), modelFailedPanel, 0, 0, 1, 1, 0.0,
					0.0, 17,2, new Insets(0, 0, 0, 0));
			
			}
			else if (ismodelRejected) {
				
				GridBag.addTo(
						getInnerGraphPanel(),
						modelRejectedPanel,
						0,
						0,
						1,
						1,
						0.0,
						0.0,
						17,
						2,
						new Insets(0, 0, 0, 0));
			}
			else if (ismodelRemoved) {
				
				GridBag.addTo(getInnerGraphPanel(), modelNotPresentPanel, 0, 0,
					1, 1, 0.0, 0.0, 17,
					2, new Insets(0, 0, 0, 0));
			}
			
			// The empty label in row 1 takes all the extra space, so the message panel stays at
			// the top left.
			GridBag.addTo(getInnerGraphPanel(), new JLabel(""), 0, 1, 1, 1, 
					1.0, 1.0,17,1, new Insets(0, 0, 0, 0));
			getInnerGraphPanel().setVisible(true);					
			getInnerGraphPanel().revalidate();
			getInnerGraphPanel().repaint();
						
			getInputPanel().removeAll();
			getInputPanel().revalidate();
			getInputPanel().repaint();
		}
	}
	
	/**
	 * Unregisters every property listener registered in the process-wide SILKGlobal registry, not
	 * only those of this view.
	 */
	private void cleanUpSilkComponents() 
    {
        SILKGlobal sg = SILKGlobal.getInstance();
        PropertyInterface[] listeners = sg.getRegisteredPropertyListeners();
        for (int i = 0; i < listeners.length; i++) 
        {
            SILKGlobal.unregister(listeners[i]);
        }
    }
	
	/**
	 * Returns true only when the scenario's current model is found and its status is 0. A
	 * FittedModelException returns false with the removed flag set; any other ForecastingException
	 * also sets the removed flag, but the result stays true.
	 */
	private boolean isModelPresentAndFitted(ScenarioAnalysisHolder scenario) {
		
		boolean flag = true;
		String modelName = "";
		try {
			
			modelName = scenario.getCurrentModelName();
			unitHolder.getFittedModelHolder(modelName);
			flag = true;
			
			// 0 = fitted, -1 = rejected, anything else = failed
			int status = unitHolder.getFittedModelListHolder().getStatus(modelName);
			if(status == 0) {
				flag = true;
			}
			else {
				flag = false;
				
				if(status == -1) {

					ismodelFailed = false;
					ismodelRejected = true;
					ismodelRemoved = false;
				}
				else {
					ismodelFailed = true;
					ismodelRejected = false;
					ismodelRemoved = false;
				}
			}
		}
		catch(ForecastingException ex) {
			if(((Object) ex) instanceof FittedModelException) {
				flag = false;
			}
			ismodelFailed = false;
			ismodelRejected = false;
			ismodelRemoved = true;
		}
		return flag;
	}
	
	/**
	 * On failure the exception is printed and the plot model stays null; setTableSelectedModel
	 * then hits an error when wiring the plot and shows its error state.
	 */
	private void createScenarioPlotModel(ScenarioAnalysisHolder scenario) {
		
        try { 
        	
        	scenarioaAnalyzerPlotModel = new ScenarioaAnalyzerPlotModel(projectHolder, scenario, unitHolder, false, numberFormatForPlot);
        }
        catch (ForecastingException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Unless sorted is true, the table is first re-sorted on column 0, ascending. The name is
	 * matched exactly, case-sensitively; if no row matches, or the name is null or blank, row 0 is
	 * selected when the table has rows.
	 */
	private void setRowSelection(String scenarioName, boolean sorted) {
		
		// Stored before the selection changes, so the selection listener fired by
		// setRowSelectionInterval sees the new value.
		sortingDone = sorted;
		if(scenarioName != null && scenarioName.trim().length() != 0) {
				
			if(scenarioAnalyzerSortTable != null && !sorted) {		 			
				scenarioAnalyzerSortTable.sort(0,true);              				 			
			}
				 		
			JTable table = getItemsTable();		 		
			int rows = table.getRowCount();
			int rowTosel = -1;
			for (int i = 0; i < rows; i++) {
				ScenarioAnalysisHolder saHolder = (ScenarioAnalysisHolder) table.getValueAt(i, 0);
				String name = saHolder.getName();
				
				if (name.equals(scenarioName)) {
					rowTosel = i;
					break;
				}
			}
			if(table.getRowCount() > 0) {
				if(rowTosel > -1) {
					table.setRowSelectionInterval( rowTosel, rowTosel );
				}
				else {
					table.setRowSelectionInterval(0,0);
				}
			}
		}
		else {
			if(getItemsTable().getRowCount() > 0) {
		     		
		       getItemsTable().setRowSelectionInterval(0,0);
			}
		}
	}
	
	private void viewButtonAction(AWTEvent ae) throws ForecastingException {
		
	}

	/**
	 * Counts the project's input variables; it returns 0 when the lookup throws.
	 */
	public int getNumIndepVars() {
		int cnt = 0;
		
		try {
			cnt = this.projectHolder.getDataSpecificationHolder().getInputVariables().length;
		} catch (ForecastingException e) {
			
			e.printStackTrace();
		}		
		
		return cnt;
	}
	
	/**
	 * Builds the split panes on the first call only. With no project, the count is taken as 10 so
	 * that the full view is returned; a project with no input variables gets a new placeholder
	 * panel instead.
	 */
	@Override
	public Component getViewComponent() {
		
		int numIndepVars = 0;
		
		if(this.projectHolder == null) {
			numIndepVars = 10;
		} else {
			numIndepVars = getNumIndepVars();
		}
			
		
		if (getMainSplitPane() == null) {
			
			createTableUI();		
			
			graphPanel = new JPanel(new BorderLayout(0,0));
			getGraphPanel().setBorder(BorderFactory.createEmptyBorder(5, 3, 0, 1));
			getGraphPanel().add(getInnerGraphPanel(), BorderLayout.CENTER);
			
			createInputTable();

			JSplitPane bottomSplitpane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			// Divider positions are fixed pixel offsets: 150 for the table and 250 for the plot
			// above the inputs.
			bottomSplitpane.setDividerLocation(250);
			bottomSplitpane.setTopComponent(getGraphPanel());
			bottomSplitpane.setBottomComponent(getInputPanel());
			
			mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			getMainSplitPane().setDividerLocation(150);
			getMainSplitPane().setTopComponent(getTablePanel());
			getMainSplitPane().setBottomComponent(bottomSplitpane);
			
		}		
		if(numIndepVars <= 0) {
			JPanel emptyPanel = new JPanel();
			GridBag.addTo(emptyPanel, new JLabel(rb.getString("ScenarioAnalyzerView.noIndepvars.emptyViewdescCol.txt")), 0, 0, 1, 1, 1.0, 1.0,	18, 0, new Insets(9, 9, 9, 9));
			GridBag.addTo(emptyPanel, new JLabel(rb.getString("ScenarioAnalyzerView.noIndepvars.emptyViewdescCol.txt")), 0, 0, 1, 1, 1.0, 1.0,	18, 0, new Insets(9, 9, 9, 9));
			emptyPanel.setBorder(BorderFactory.createLineBorder(SystemColor.activeCaptionBorder));
			
			return emptyPanel;
		}
		
		
		return getMainSplitPane();
	}
	
	private void setunitHolderToUI(ForecastableUnitHolder unitHolder) {
		
		if(unitHolder != null) {
			scenarioAnalyzerTableModel.setUnitAndProjectHolder(unitHolder, projectHolder);			
		}
	}
	
	/**
	 * With events enabled and a project open, this builds the UI if needed, resets sorting to
	 * column 0 ascending, selects the first row and shows it. flag is false when the UI is built
	 * in this call, so the unit is pushed into the table model only on later calls.
	 */
	public void setDoProcessEvents(boolean doProcessEvents) {
		
		this.doProcessEvents = doProcessEvents;
		boolean flag = true;
		
		if(this.doProcessEvents && isProjectOpen) {
			
			if (getMainSplitPane() == null) {
				
				flag = false;
				getViewComponent();
			}
			
			int num = getNumIndepVars();
			if(num > 0) {
				
				if(flag) {
					setunitHolderToUI(this.unitHolder);
					if(headerListener != null) {
						
						if(headerListener.getSortedColumn() == 0){
						
							if(!headerListener.isAscending()) {
								headerListener.setAscending(0, true);
								headerListener.setColumnPressed(0);
							}
						}
						else {
							headerListener.setAscending(0, true);
							headerListener.setColumnPressed(0);
						}
					}
				}
				
				// The guard blocks the selection listener while setRowSelection runs; row 0 is
				// then shown explicitly through setTableSelectedModel, so the display does not
				// depend on the mouse flags.
				isdeleteinProgress = false;
				try {
				
					if(getItemsTable() != null && getItemsTable().getRowCount() > 0) {
						
						isdeleteinProgress = true;
						
						// If a mouse press or release is pending, passing sorted=true skips
						// re-sorting and sets sortingDone for the listener.
						if(mousePressed || mouseReleased) {	
							setRowSelection("", true);
						}
						else {	
							setRowSelection("", false);
						}
						
						if(getItemsTable().getRowCount() <= 0) {
							editScenarioAction.setEnabled(false);
							deleteScenarioAction.setEnabled(false);
							compareScenarioAction.setEnabled(false);				
						}
						else if(getItemsTable().getRowCount() == 1) {
							editScenarioAction.setEnabled(true);
							deleteScenarioAction.setEnabled(true);
							compareScenarioAction.setEnabled(false);
						}
						else if(getItemsTable().getRowCount() > 1) {
							editScenarioAction.setEnabled(true);
							deleteScenarioAction.setEnabled(true);
							compareScenarioAction.setEnabled(true);
						}
						
						ScenarioAnalysisHolder sa = (ScenarioAnalysisHolder) getItemsTable().getValueAt(0, 0);
						setTableSelectedModel(sa);
					}
					
				}
				finally {
					isdeleteinProgress = false;
				}
			}
		}
	}
	
	/**
	 * Lists the event classes this receiver subscribes to; processEvent then tells them apart by
	 * numeric ID and tag.
	 */
	public Class[] getReceivableEvents() {
		
		return new Class[] { SessionEvent.class, HierarchySelectionEvent.class, 
							 ProjectEvent.class, MSLEvent.class, EventRepositoryEvent.class,
							 ModelRepositoryEvent.class, ForecastableUnitEvent.class, 
							 ScenarioAnalysisEvent.class, PreferencesEvent.class};
	}
	
	
	/**
	 * The handler is a series of independent checks on event ID and tag rather than an else chain.
	 * One event can match several blocks, and the return for ID 0 tag 9 skips every block after
	 * it.
	 */
	public void processEvent(DomainEvent event)	{
		
		ForecastableUnit unit = null;

		/** 
		 * For getting session
		 */
		if((event.getID() == 11) && 
				(event.getTag() == 0)) {
			
		    // Until getViewComponent builds inputsTableView, the holder is kept and passed on at creation.
		    ForecastingSession session = (ForecastingSession)event.getDomainObject();
		    if (session != null){
		    	try {
		            sessionHolder = DomainHolderMap.getSessionHolder(session);
		            if(inputsTableView != null) {
		            	inputsTableView.setSessionHolder(sessionHolder);
		            }
		        } catch (ForecastingException e) {    	
		        	sessionHolder = null;
		        }
		    }
		}	
		
		// Re-applies graph and table preferences from the stored session holder, which may still
		// be null if no session event has arrived.
		if((event.getID() == 8) && inputsTableView != null) {
			inputsTableView.setPreferencesForGraphAndDataTable(sessionHolder);
		}

		// The holder is stored, and pushed into the table model if it exists, even while events
		// are not processed, so setDoProcessEvents can refresh from it later.
		if((event.getID() == 2) ||
			(event.getID() == 1 && event.getTag() == 0) ||
			(event.getID() == 1 && event.getTag() == 1)) {
			
			unit = (ForecastableUnit) event.getDomainObject();
			
			try
			{
				unitHolder = DomainHolderMap.getUnitHolder(unit);
				if(scenarioAnalyzerTableModel != null) {
					scenarioAnalyzerTableModel.setUnitAndProjectHolderOnly(unitHolder, projectHolder);
				}
				if(doProcessEvents) {
					setunitHolderToUI(this.unitHolder);
					// Forces the header back to column 0 ascending, matching the order that
					// setRowSelection sorts to.
					if(headerListener != null) {
						
						if(headerListener.getSortedColumn() == 0){
						
							if(!headerListener.isAscending()) {
								headerListener.setAscending(0, true);
								headerListener.setColumnPressed(0);
							}
						}
						else {
							headerListener.setAscending(0, true);
							headerListener.setColumnPressed(0);
						}
						
					}
					setRowSelection("", false);
				}

				// Puts the inner graph panel back after a project close removed it from the graph
				// panel.
				if(getGraphPanel() != null && getGraphPanel().getComponentCount() == 0){
					getGraphPanel().add(getInnerGraphPanel(), BorderLayout.CENTER);
					getGraphPanel().revalidate();
					getGraphPanel().repaint();
				}
			}
			catch (ForecastingException e)
			{

				e.printStackTrace();
			}
		}
		
		if(event.getID() == 0)	{	
			// Tags 1 and 7 close the project; any other tag except 9 stores the new project
			// holder.
			if((event.getTag() != 1) && (event.getTag() != 7)) {

				if(event.getTag() == 9) {
					return;
				}
				
				if((event.getTag() == 0 || event.getTag() == 5) && headerListener != null && doProcessEvents) {
					
					if(headerListener.getSortedColumn() == 0){
					
						if(!headerListener.isAscending()) {
							headerListener.setAscending(0, true);
							headerListener.setColumnPressed(0);
						}
					}
					else {
						headerListener.setAscending(0, true);
						headerListener.setColumnPressed(0);
					}
				}
				
				isProjectOpen = true;
            	ForecastingProject project = (ForecastingProject) event.getDomainObject();
            	try {
					projectHolder = DomainHolderMap.getProjectHolder(project);
				} 
            	catch (ForecastingException e) {
					
            		e.printStackTrace();
				}    	
            	if(inputsTableView != null) {
            		inputsTableView.setProjectHolder(projectHolder);
            	}

				if(doProcessEvents) {
					int indepCnt = getNumIndepVars();
					
					if(scenarioAnalyzerTableModel != null && indepCnt > 0) {
						
						// Tags 2 and 4 drop the cached plot and rebuild it from the first row; tag
						// 3 only drops it.
						if(event.getTag() == 2 || event.getTag() == 4) {
							scenarioAnalyzerGraph = null;
							scenarioaAnalyzerPlotModel = null;
							
							if(getItemsTable().getRowCount() > 0) {					
								setRowSelection("", true);	
								ScenarioAnalysisHolder sa = (ScenarioAnalysisHolder) getItemsTable().getValueAt(0, 0);
								setTableSelectedModel(sa);
								if(scenarioAnalyzerGraph != null) {
									scenarioAnalyzerGraph.resetViewport();
								}
							}
						}
						else if (event.getTag() == 3) {
							scenarioAnalyzerGraph = null;
							scenarioaAnalyzerPlotModel = null;
						}
					}
					// Announces the current input-variable count in an EmptyFilterEvent with tag 1
					// on a new token's broker.
					SubscriptionToken token = SubscriptionTokenFactory.createToken();
                    Integer cnt = new Integer(indepCnt);
                    EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(), cnt, 1);
                    dummyEvent.fire();		                
				}
				else if(event.getTag() == 2 || event.getTag() == 4 || event.getTag() == 3) {
					scenarioAnalyzerGraph = null;
					scenarioaAnalyzerPlotModel = null;
				}
			}
			else {

            	// Closing clears both holders and the plot, shows the empty-inputs placeholder,
            	// and asks the table model to clean up.
            	isProjectOpen = false;
            	projectHolder =  null;
            	unitHolder = null;

        		getInnerGraphPanel().setVisible(false);
        		
        		if(getGraphPanel() != null) {
        			getGraphPanel().remove(getInnerGraphPanel());
        			getGraphPanel().revalidate();
        			getGraphPanel().repaint();
        		}
        		
        		if(getInputPanel() != null) {
        			getInputPanel().removeAll();
        			getInputPanel().add(emptyInputsPanel, BorderLayout.CENTER);
        			getInputPanel().revalidate();
        			getInputPanel().repaint();
        			
        		}
        		if(scenarioAnalyzerTableModel != null) {
        			scenarioAnalyzerTableModel.cleanup();
        		}
        		
        		scenarioAnalyzerGraph = null;
        		scenarioaAnalyzerPlotModel = null;
        		
        		// For tag 7 the header indicator moves to column 3, ascending.
        		if(event.getTag() == 7 && headerListener != null) {
        			headerListener.setColumnPressed(3);
					headerListener.setAscending(3, true);	
        		}
			}
		}
		
		if(event.getID() == 9) {
		}
		
		if(event.getID() == 5) {
		}
		
		// Reloads the table from the model and shows its first row with a new plot; this block
		// assumes the table model and table already exist.
		if(event.getID() == 4 && event.getTag() == 1) {
			
			scenarioAnalyzerGraph = null;
    		scenarioaAnalyzerPlotModel = null;
			scenarioAnalyzerTableModel.initTableModel();
			scenarioAnalyzerTableModel.fireTableDataChanged();
			if(getItemsTable().getRowCount() > 0) {
				
				setRowSelection("", true);	
				ScenarioAnalysisHolder sa = (ScenarioAnalysisHolder) getItemsTable().getValueAt(0, 0);
				setTableSelectedModel(sa);
				if(scenarioAnalyzerGraph != null) {
					scenarioAnalyzerGraph.resetViewport();
				}
			}
			
		} 
		
		// Scenario change events. Tags 0 and 2 reload from the cache and select the first name in
		// the event; tag 1 (deleted) reloads and selects the first row, or clears the view when no
		// rows remain.
		if(event.getID() == 15) {
			
			String[] scenarioNames = ((ScenarioAnalysisEvent) event).getScenarioNames();
			
			if(event.getTag() == 0 || event.getTag() == 2) {
				
				try {
					isdeleteinProgress = true;
					scenarioAnalyzerTableModel.initTableModelFromCache();
					scenarioAnalyzerTableModel.fireTableDataChanged();
					if(scenarioAnalyzerTableModel.getRowCount() > 0) {
						editScenarioAction.setEnabled(true);
						deleteScenarioAction.setEnabled(true);
					}
					
					if(scenarioAnalyzerTableModel.getRowCount() > 1) {
						compareScenarioAction.setEnabled(true);
					}
					else if(scenarioAnalyzerTableModel.getRowCount() <= 1) { 
						compareScenarioAction.setEnabled(false);
					}
					
					// If the named scenario is not found, setRowSelection falls back to row 0, so
					// a row is selected whenever rows exist.
					setRowSelection(scenarioNames[0], false);
					ScenarioAnalysisHolder sa = (ScenarioAnalysisHolder) getItemsTable().getValueAt(getItemsTable().getSelectedRow(), 0);
					setTableSelectedModel(sa);
				}
				finally {
					isdeleteinProgress = false;
				}
			}
			else if(event.getTag() == 1) {
				
				try {
					isdeleteinProgress = true;
					scenarioAnalyzerTableModel.initTableModelFromCache();
					scenarioAnalyzerTableModel.fireTableDataChanged();
					
					// After the last scenario is deleted, the view returns to the same empty state
					// the selection listener uses for an empty selection.
					if(scenarioAnalyzerTableModel.getRowCount() <= 0) {
						editScenarioAction.setEnabled(false);
						deleteScenarioAction.setEnabled(false);
						compareScenarioAction.setEnabled(false);
						
						
						getInnerGraphPanel().removeAll();
						getInnerGraphPanel().setVisible(false);
						getInnerGraphPanel().revalidate();
						getInnerGraphPanel().repaint();
						
						getInputPanel().removeAll();
						getInputPanel().add(emptyInputsPanel, BorderLayout.CENTER);
						getInputPanel().revalidate();
						getInputPanel().repaint();
						if(hasLabel(getTablePanel(), seriesContainsLabel)) {
							getTablePanel().remove(seriesContainsLabel);
						}
					}
					else if(scenarioAnalyzerTableModel.getRowCount() <= 1) {
						
						compareScenarioAction.setEnabled(false);
						
						if(scenarioAnalyzerTableModel.getRowCount() == 1)
							editScenarioAction.setEnabled(true);
					}
					else {
						editScenarioAction.setEnabled(true);
					}
					
					if(scenarioAnalyzerTableModel.getRowCount() > 0) {
						
						setRowSelection("", true);	
						ScenarioAnalysisHolder sa = (ScenarioAnalysisHolder) getItemsTable().getValueAt(0, 0);
						setTableSelectedModel(sa);
					}
				}
				finally {
					isdeleteinProgress = false;
				}
				
			}
		}
	}
	
	/**
	 * Keeps the selected scenario across a re-sort. Its name is captured before sorting, the table
	 * is sorted as the header listener says, and the same name is reselected with sorted=true so
	 * that the selection listener can refresh after sorting.
	 */
	public void sortAndRestoreSelection() {
		
		int row = getItemsTable().getSelectedRow();
        int rowCnt = getItemsTable().getRowCount();
        String scenarioName = null;
        
	    if(row > -1) {        	
        	ScenarioAnalysisHolder saHolder = (ScenarioAnalysisHolder) getItemsTable().getValueAt(row, 0);
        	scenarioName = saHolder.getName();
        }
        
        if(rowCnt > 0) {
        	scenarioAnalyzerSortTable.sort(headerListener.getSortedColumn(), headerListener.isAscending());	
        	setRowSelection(scenarioName, true);
        	getItemsTable().repaint();
        }
	}
	
	
	/**
	 * Used as the display name of this view, for example in a view toggle.
	 */
	public String toString() {
		return rb.getString("ScenarioAnalyzerView.toggleviewTite.txt");
	}
	
	/**
	 * The four action classes below forward actionPerformed to the matching private method, so
	 * buttons and callers outside this view share one enabled state through the getters.
	 */
	private class NewScenarioAction extends AbstractAction {
	
	    NewScenarioAction() {		
	    	
	    }
	
	    public void actionPerformed(ActionEvent e)	{
			newScenarioAction(e);
		}
	}
	
	private class EditScenarioAction extends AbstractAction {
	
	    EditScenarioAction() {		
	    	
	    }
	
	    public void actionPerformed(ActionEvent e)	{
			
			editScenarioAction(e);
		}
	}
	
	private class DeleteScenarioAction extends AbstractAction {
	
	    DeleteScenarioAction() {		
	    	
	    }
	
	    public void actionPerformed(ActionEvent e)	{
			
			deleteScenarioAction(e);
		}
	}
	
	private class CompareScenarioAction extends AbstractAction {
		
	    CompareScenarioAction() {		
	    	
	    }
	
	    public void actionPerformed(ActionEvent e)	{
			
	    	compareScenarioAction(e);
		}
	}
	

}
