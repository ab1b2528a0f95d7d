/*
 * Builds the goal seek analyzer screen: a sortable table of the current series' goal seek analyses
 * with New, Edit, Copy, Delete and Compare buttons, above a graph area and an inputs area. The
 * constructor subscribes to domain events, and processEvent drives most state from them. Session
 * events supply the user context and the inputs view, unit events swap the series holder in the
 * table model, project events set the project holder and reset panels, and goal seek events reload
 * the table and reselect a row. getViewComponent builds the split panes lazily on its first call.
 * The flags doProcessEvents, isdeleteinProgress, mousePressed, mouseReleased and sortingDone are
 * shared by the listeners and decide whether a selection change rebuilds the inputs panel.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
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
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.GoalSeekAnalysisEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferencesEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.GoalSeekHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.GoalSeekAnalyzerTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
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
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * View listing the goal seek analyses of the selected series, with the inputs of the
 * selected analysis shown below the list.
 **/
public class GoalSeekAnalyzerView extends AbstractView implements DomainEventReceiver, Sortable {
	/**
	 * Every label and message in the view comes from this bundle. A missing key makes getString
	 * throw MissingResourceException while the UI is being built.
	 */
	private  static ResourceBundle rb=ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.resources");
	/**
	 * All table data displayed on view.
	 **/
	private JPanel tablePanel;
	/**
	 * Contains all component related to graph 
	 */
	private JPanel graphPanel;
	/**
	 * The bottom pane holds either inputsTableView's component, emptyInputsPanel or nothing. It
	 * stays null until createInputTable runs from getViewComponent, which is why several handlers
	 * check it for null.
	 */
	private JPanel inputPanel;
	/**
	 * Created on first use by getInnerGraphPanel. On a project close it is taken out of
	 * graphPanel, and the next unit event puts it back. The model status panels are drawn into it.
	 */
	private JPanel innergraphPanel;
	/**
	 * Null until getViewComponent builds the UI. setDoProcessEvents treats null here as "UI not
	 * built yet".
	 */
	private JSplitPane mainSplitPane;

	
	/**
	 * All table displayed on view.
	 **/
	private FSTable itemTable;
    private ClassLoader cl;
    
	/**
	 * The sorting decorator over goalSeekAnalyzerTableModel, installed as the JTable's model. Its
	 * sort(column, ascending) reorders rows, and indexes maps view rows to model rows.
	 */
	private TableMergeSortDecorator goalSeekAnalyzerSortTable;
	private GoalSeekAnalyzerTableModel goalSeekAnalyzerTableModel;
	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;
	/**
	 * Tracks the sorted column and direction. It is created in initSortTableModel and stays null
	 * before the UI exists, so the event handlers test it first.
	 */
	private SortableHeaderListener headerListener;
	
	/**
	 * Set by the table's mouse listener for single clicks only and cleared on every click. The
	 * selection listener reads this flag and mouseReleased to tell user clicks from programmatic
	 * selection.
	 */
	private boolean mousePressed; 
	private boolean mouseReleased; 
	/**
	 * Holds the sorted argument of the last setRowSelection call. A pending mouse press combined
	 * with this flag allows one inputs refresh, after which the flag is cleared.
	 */
	private boolean sortingDone=false;
	/**
	 * Becomes false on project event tags 1 and 7 and true on other project tags except 9.
	 * setDoProcessEvents does nothing while it is false.
	 */
	private boolean isProjectOpen=false;
	/**
	 * Most event-driven table and panel updates run only while this is true.
	 */
	private boolean doProcessEvents=false;
	/**
	 * While true, the selection listener returns at once. Programmatic reloads set it so that
	 * intermediate selection changes do not rebuild the panels, and reset it in finally.
	 */
	private boolean isdeleteinProgress=false;
	
	// Button for new , edit, copy, delete and Compare Scenario Analysis
	private JButton newButton;
	private JButton editButton;
	private JButton copyButton;
	private JButton deleteButton;
	private JButton compareButton;
	/**
	 * Appended to the original name before generateGoalSeekName adds a number. For example "Plan"
	 * becomes "PlanCOPY1", or "PlanCOPY2" if that name is taken.
	 */
	private static String copySufix="COPY";

	private BaseElementComponent scenarioAnalyzerGraph;

	/**
	 * Created by the session event handler or by createInputTable, whichever runs first. The
	 * action getters at the end of the class delegate to it, so one of those must have run before
	 * they are called.
	 */
	private GoalSeekTableView inputsTableView;
	/**
	 * Shown at the NORTH of the table panel only while rows are selected or present.
	 */
	private JLabel seriesContainsLabel;
	/**
	 * Shown in the inputs area when no analysis is selected or the project closes.
	 */
	private JPanel emptyInputsPanel;
	/**
	 * These three message panels fill the inner graph panel when the selected analysis has no
	 * usable model. Note that modelRejectedPanel reuses the modelFailed message text.
	 */
	private JPanel modelNotPresentPanel;
	private JPanel modelFailedPanel;
	private JPanel modelRejectedPanel;

	/**
	 * Written by isModelPresentAndFitted, at most one true after each call. setTableSelectedModel
	 * reads them to choose which status panel to show.
	 */
	private boolean ismodelFailed;
	private boolean ismodelRejected;
	private boolean ismodelRemoved;

	private NewGoalSeekAction newGoalSeekAction;
	private EditGoalSeekAction editGoalSeekAction;
	private DeleteGoalSeekAction deleteGoalSeekAction;
	private CompareGoalSeekAction compareGoalSeekAction;
	
	private BaseElementComponent compareScenarioGraph;
	private ForecastingSessionHolder sessionHolder;
	SASFormat numberFormatForPlot;
	/**
	 * Taken from the session holder on a session event and null until then. Only the goal seek
	 * event handler checks it for null; every other read dereferences it directly.
	 */
	private UserContext userContext;
	private boolean clearAllgraphs=true;
	
	
	/**
	 * Registers the view as receiver of the event classes listed by getReceivableEvents. No Swing
	 * component is built here.
	 */
	public GoalSeekAnalyzerView() {
	      cl = this.getClass().getClassLoader();

	      SubscriptionToken token = SubscriptionTokenFactory.createToken();
	      token.register(this, this.getReceivableEvents()); 
	}

	public void setPlotFormat(SASFormat format)
	{
		// Stores the number format returned by getPlotFormat.
		this.numberFormatForPlot=format;
	}
	
	SASFormat getPlotFormat()
	{
	return this.numberFormatForPlot;	
	}
	
	private void createTableUI() {
		// The order of steps matters. The model and table come first, the actions before
		// doLayoutTableView builds buttons from them, and emptyInputsPanel before the listeners
		// use it. initSortTableModel needs the table, and registerButtonEvents runs last because
		// it uses copyButton. The column fractions .2, .2 and .6 add up to 1.
		TableModel dm=createGoalSeekAnalyzerModel(unitHolder);
		itemTable = new FSTable(dm, null, new ButtonRenderer(null), this.getTableScrollSize(),rb.getString("GoalSeekAnalyzerView.emptyTable.msg.txt"), new double[] {.2,.2,.6});
		getItemsTable().getColumnModel();
		
		newGoalSeekAction=new NewGoalSeekAction();
		editGoalSeekAction=new EditGoalSeekAction();
		deleteGoalSeekAction = new DeleteGoalSeekAction();
		compareGoalSeekAction = new CompareGoalSeekAction();
		this.seriesContainsLabel=new JLabel(rb.getString("GoalSeekAnalyzerView.containsgoalseeks.msg.txt"));
		createEmptyInputsPanel();
		initSortTableModel();
		doLayoutTableView();
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null) {
			hb.enableHelpKey(getTablePanel(), getHelpActionText(), null);
		}
		registerButtonEvents();

	}

	private TableModel createGoalSeekAnalyzerModel(ForecastableUnitHolder unitHolder) {
		// The method ignores its parameter and builds the model from the unitHolder and
		// projectHolder fields.
		goalSeekAnalyzerTableModel = new GoalSeekAnalyzerTableModel(this.unitHolder,this.projectHolder);
	    goalSeekAnalyzerSortTable = new TableMergeSortDecorator(goalSeekAnalyzerTableModel) {
			// Edits arrive in view-row terms. This override records the sorted row on the real
			// model and then writes to the model row indexes[row]. For example, view row 0 may be
			// model row 3 after a sort.
			public void setValueAt(Object aValue, int row, int column) {
				((GoalSeekAnalyzerTableModel) getRealModel()).setSortedIndex(row);
				getRealModel().setValueAt(aValue, indexes[row], column);
			}
		};

		return (goalSeekAnalyzerSortTable);
	}
	
	
	/**
	 * Create table scroll pane size; 1/2 width and 1/5 height of desktop.
	 **/
	private Dimension getTableScrollSize() {
		// Takes half the screen width and a fifth of its height; on a 1920x1080 screen the result
		// is 960x216.
		Dimension size = ScreenSettings.getScreenSize();
		int height = ((size.height*1)/5);
		int width = ((size.width*1)/2);
		return(new Dimension(width, height));
	}

	/**
	 * Get the goal seek table. 
	 **/
	private JTable getItemsTable() {
		// Every table lookup in this class goes through this method. Column 0 of each row holds
		// the GoalSeekHolder.
		return(itemTable.getJTable());
	}
	
	private void initSortTableModel() {
		// Reordering is disabled so that view column 0 always remains the holder column read by
		// getValueAt(row, 0). The table is sorted once on column 0, in the header listener's
		// current direction.
		JTableHeader header = getItemsTable().getTableHeader();
		int colToSort=0;
		header.setReorderingAllowed(false);
		headerListener = new SortableHeaderListener(header,(SortableTableModel)getItemsTable().getModel(),colToSort, this);
		header.addMouseListener(headerListener);
		this.goalSeekAnalyzerSortTable.sort(colToSort, headerListener.isAscending());
        headerListener.setColumnPressed(colToSort);

	}
	/**
	 * Do layout of table view.
	 **/
	private void doLayoutTableView() {
		// The table goes in CENTER and the buttons in SOUTH. NORTH is left free for
		// seriesContainsLabel.
		tablePanel = new JPanel(new BorderLayout(0, 0));
		
		JPanel btnPanel = createHorizontalButtonPanel(); 
		
		JPanel secondPanel = new JPanel();

		GridBag.addTo(secondPanel, btnPanel, 0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0));
		
		getTablePanel().add(itemTable.getViewComponent(), BorderLayout.CENTER);
		getTablePanel().add(secondPanel, BorderLayout.SOUTH);
		getTablePanel().setBorder(BorderFactory.createEmptyBorder(0, 3, 2, 1));
	}


	private JPanel createHorizontalButtonPanel() {
		// Each resource label carries its mnemonic, which Util splits into plain text and key. New
		// starts enabled; Edit, Copy, Delete and Compare start disabled until the selection
		// listener enables them.
		String label = rb.getString("GoalSeekAnalyzerView.newBtn.txt");
		newButton = new JButton(newGoalSeekAction);
		newButton.setText(Util.getLabelWithoutMnemonic(label));
		newButton.setMnemonic(Util.getDisplayedMnemonic(label));
		newGoalSeekAction.setEnabled(true);
		
		
		label = rb.getString("GoalSeekAnalyzerView.editBtn.txt");
		editButton = new JButton(editGoalSeekAction);
		editButton.setText(Util.getLabelWithoutMnemonic(label));
		editButton.setMnemonic(Util.getDisplayedMnemonic(label));
		editGoalSeekAction.setEnabled(false);
		
		label = rb.getString("GoalSeekAnalyzerView.copyBtn.txt");
		
		// Copy is the only button without an action. It is enabled directly, and its listener is
		// added in registerButtonEvents.
		copyButton = new JButton(Util.getLabelWithoutMnemonic(label));
		copyButton.setMnemonic(Util.getDisplayedMnemonic(label));
		copyButton.setEnabled(false);
		
		label = rb.getString("GoalSeekAnalyzerView.deleteBtn.txt");
		deleteButton = new JButton(deleteGoalSeekAction);
		deleteButton.setText(Util.getLabelWithoutMnemonic(label));
		deleteButton.setMnemonic(Util.getDisplayedMnemonic(label));
		deleteGoalSeekAction.setEnabled(false);
		
		
		label = rb.getString("GoalSeekAnalyzerView.compareBtn.txt");
		compareButton = new JButton(compareGoalSeekAction);
		compareButton.setText(Util.getLabelWithoutMnemonic(label));
		compareButton.setMnemonic(Util.getDisplayedMnemonic(label));
		compareGoalSeekAction.setEnabled(false);
		
		ButtonLayout buttonLayout = new ButtonLayout();
		buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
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

	public JPanel getTablePanel() {
		return tablePanel;
	}

	private void createEmptyInputsPanel() {
		 // Builds the four message panels once. Listeners and handlers later reuse them by
		 // reference rather than rebuilding them.
		 emptyInputsPanel = new JPanel();

		JLabel emptyInputstableLabel = new JLabel(rb.getString("GoalSeekAnalyzerView.emptyInputsTable.msg.txt"));
		
		GridBag.addTo(emptyInputsPanel, emptyInputstableLabel, 0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0));
		
		// Add the spacing
		emptyInputsPanel.setBorder(BorderFactory.createEmptyBorder(9,9,9,9));
		
		
		
		
		 modelNotPresentPanel = new JPanel();

		JLabel modelNotPresentLabel = new JLabel(rb.getString("GoalSeekAnalyzerView.modelnotPresent.msg.txt"));
		
		GridBag.addTo(modelNotPresentPanel, modelNotPresentLabel, 0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0));
		
		// Add the spacing
		modelNotPresentPanel.setBorder(BorderFactory.createEmptyBorder(9,9,9,9));
		
		
		 modelFailedPanel = new JPanel();

		 JLabel modelFailedLabel = new JLabel(rb.getString("GoalSeekAnalyzerView.modelFailed.msg.txt"));
			
			GridBag.addTo(modelFailedPanel, modelFailedLabel, 0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0));
			
			// Add the spacing
			modelFailedPanel.setBorder(BorderFactory.createEmptyBorder(9,9,9,9));
		 
			modelRejectedPanel = new JPanel();

			JLabel modelRejectedLabel = new JLabel(rb.getString("GoalSeekAnalyzerView.modelFailed.msg.txt"));
			
			GridBag.addTo(modelRejectedPanel, modelRejectedLabel, 0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0));
			
			// Add the spacing
			modelRejectedPanel.setBorder(BorderFactory.createEmptyBorder(9,9,9,9));
			
	}

	
    
	/**
	 * Register item table specific events here.
	 **/
	private void registerButtonEvents() {
	
		// Copy acts only on a single selection. It saves the analysis under a fresh name, fetches
		// the new holder by that name after saveAs so the copy exists, fires a goal seek event
		// with tag 0 carrying the name, and then opens the editor modally on the copy. Failures
		// are printed, and the busy cursor is always cleared in finally.
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					BusyStateIndicator.setCursorBusy(true);
					int rowCnt=getItemsTable().getSelectedRowCount();
					int selectedRow=getItemsTable().getSelectedRow();
					if(selectedRow != -1 && rowCnt==1){
						GoalSeekHolder origgsHolder=(GoalSeekHolder)getItemsTable().getValueAt(selectedRow, 0);
						String origGoalSeekName=origgsHolder.getName();
						String copyGoalSeekName=generateGoalSeekName(origGoalSeekName+copySufix);
						origgsHolder.saveAs(copyGoalSeekName);
						String[] args=new String[1];
						args[0]=copyGoalSeekName;
						GoalSeekHolder gsHolder=unitHolder.getGoalSeekAnalysis(copyGoalSeekName);
						unitHolder.createGoalSeekEvent(args, 0).fire();
						GoalSeekEditor goalSeekEditor=new GoalSeekEditor(gsHolder,unitHolder,projectHolder);
						ModalViewAction modalAction=new ModalViewAction(goalSeekEditor);
						( modalAction).actionPerformed(e);
					}
				} catch (GoalSeekingAnalysisException ge) {
					ge.printStackTrace();
				} catch (ForecastingException fe) {
					fe.printStackTrace();
				} finally {
					BusyStateIndicator.setCursorBusy(false);
				}
			}
		});
	
		getItemsTable().addMouseListener(
				new MouseAdapter() {
					// Every click clears both press flags. A double click on an editable view
					// calls viewButtonAction and then repaints.
					public void mouseClicked(MouseEvent me) {
						mousePressed=false;
						mouseReleased=false;
						
						int clickCount=me.getClickCount();
						if(clickCount==2 && isEditable()){
							try {
								viewButtonAction(me);
								getViewComponent().repaint();
							} catch (ForecastingException e) {
								e.printStackTrace();
							}
						}
					}
					public void mousePressed(MouseEvent e) { 
						// Only a single click counts as a press; presses with higher click counts
						// clear the flag.
						int clickCount=e.getClickCount();
						if(clickCount==1)
						  mousePressed=true;
						else
						  mousePressed=false;
					}
					public void mouseReleased(MouseEvent e) { 
						int clickCount=e.getClickCount();
						if(clickCount==1)
						  mouseReleased=true;
						else
						  mouseReleased=false;
						}      
				});
	
		// Enables or disables buttons and actions from the selection and row counts, then decides
		// whether to rebuild the inputs for a single selected analysis.
		getItemsTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if(isdeleteinProgress)
					return;
				int rowCnt=getItemsTable().getSelectedRowCount();
				int selectedRow=getItemsTable().getSelectedRow();
				// Compare needs at least two rows. With one row or none, the inputs view's reset,
				// run, save, save as and override actions are also disabled.
				if(getItemsTable().getRowCount()>1)
					compareGoalSeekAction.setEnabled(true);
				else 
					{
					compareGoalSeekAction.setEnabled(false);
					getResetGoalSeekAction().setEnabled(false);
					getRunGoalSeekAction().setEnabled(false);
					getSaveGoalSeekAction().setEnabled(false);
					getSaveAsGoalSeekAction().setEnabled(false);
					getSetGoalSeekAsOverrideAction().setEnabled(false);
					}

				// With nothing selected, the graph area is hidden, the inputs area shows the empty
				// message and the header label is removed.
				if(rowCnt<1)
				{
			  		editGoalSeekAction.setEnabled(false);
					deleteGoalSeekAction.setEnabled(false);
					copyButton.setEnabled(false);
					getInnerGraphPanel().removeAll();
					getInnerGraphPanel().setVisible(false);
					getInnerGraphPanel().revalidate();
					getInnerGraphPanel().repaint();
					getInputPanel().removeAll();
					getInputPanel().add(emptyInputsPanel, BorderLayout.CENTER);
					getInputPanel().revalidate();
					getInputPanel().repaint();
					if(hasLabel(getTablePanel(), seriesContainsLabel))
					        getTablePanel().remove(seriesContainsLabel);
				}
				else
				{
				    if(!hasLabel(getTablePanel(), seriesContainsLabel))
                            getTablePanel().add(seriesContainsLabel, BorderLayout.NORTH);
					
					// The MODIFY_SCENARIOS permission gates the buttons. A multi-row selection
					// allows only Delete; a single selection also allows Edit and Copy.
					boolean modifyGoalSeek=userContext.actions.get(UserAction.MODIFY_SCENARIOS);
					if(rowCnt>1)
					{
					    deleteGoalSeekAction.setEnabled(modifyGoalSeek);
					    editGoalSeekAction.setEnabled(false);
					    copyButton.setEnabled(false);
					}
					else
					{
						deleteGoalSeekAction.setEnabled(modifyGoalSeek);
					    editGoalSeekAction.setEnabled(modifyGoalSeek);
					    copyButton.setEnabled(modifyGoalSeek);
					}
				}
				if(selectedRow != -1 && rowCnt==1){
					Object obj=getItemsTable().getValueAt(selectedRow, 0);
                                        // Stops when column 0 does not hold a GoalSeekHolder.
                                        if(obj==null || !(obj instanceof GoalSeekHolder))
                                            return;
                                        GoalSeekHolder goalSeek=(GoalSeekHolder)obj;
                                        GoalSeekHolder disp=goalSeek;
					if(disp == null)
						disp = goalSeek;
					// A complete press and release pair is cleared first so that it counts as
					// neither flag. The inputs are then rebuilt when no flag and no post-sort
					// selection is pending, or when a press is pending after a sort, which also
					// clears sortingDone.
					if(mouseReleased && mousePressed)
					{
						mouseReleased=false;
						mousePressed=false;
					}
					if (!mouseReleased && !mousePressed && !sortingDone) { 
						setTableSelectedModel(disp);
					}else if(mousePressed && sortingDone){
						setTableSelectedModel(disp);
						sortingDone=false;
					}
				}
			}
				
		});
	
		
		
	}
	
	/**
	 * @param goalSeek
	 */
	private void setTableSelectedModel(GoalSeekHolder goalSeek) {
		/**
		 * Check if the model corresponding to the goal seek is present and fitted;
		 * if not, show whether it failed, was rejected or was removed
		 */
		if(goalSeek!=null && this.isModelPresentAndFitted(goalSeek)){
			// Runs only when the analysis's model is present and fitted. It swaps the inputs view
			// in under a wait cursor. Save As follows MODIFY_SCENARIOS, while the override action
			// and input editing also require that the series is not inactive. Any exception leaves
			// both areas blank, and the finally block always restores the cursor.
			Window parentWin = SwingUtil.getWindowAncestor(getMainSplitPane());
			try
			{
				Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
				if ( null != parentWin )
					parentWin.setCursor(waitCursor );
				getInnerGraphPanel().removeAll();
				getInputPanel().removeAll();                                                  
				inputsTableView.setUnitAndGoalSeek(unitHolder, goalSeek);
				inputsTableView.setUserContext(userContext);
				getSaveAsGoalSeekAction().setEnabled(userContext.actions.get(UserAction.MODIFY_SCENARIOS).booleanValue());
				boolean isInactive=isSeriesInactive();
				getSetGoalSeekAsOverrideAction().setEnabled(userContext.actions.get(UserAction.OVERRIDE_FORECASTS).booleanValue() && !isInactive);  // INactive condition
				inputsTableView.enableDisable(userContext.actions.get(UserAction.OVERRIDE_FORECASTS).booleanValue() && !isInactive);
				inputsTableView.enableDisableButtons();
			    getInputPanel().add(inputsTableView.getViewComponent(), BorderLayout.CENTER);
			    getInputPanel().revalidate();
				getInputPanel().repaint();
			}catch(Exception exp) {
				this.getInnerGraphPanel().removeAll();
				getInnerGraphPanel().revalidate();
				getInnerGraphPanel().repaint();
				getInputPanel().removeAll();
				getInputPanel().add(new JPanel(),BorderLayout.CENTER);
				getInputPanel().revalidate();
				getInputPanel().repaint();
				exp.printStackTrace();
			}finally{
				if ( null != parentWin ) {
				parentWin.setCursor(Cursor.getDefaultCursor()); 
				}
			}
		}
		else
		{
			// When the model cannot be used, the inputs actions are disabled and the matching
			// status panel is shown. The flags keep their values from the last
			// isModelPresentAndFitted call.
			getResetGoalSeekAction().setEnabled(false);
			getRunGoalSeekAction().setEnabled(false);
			getSaveGoalSeekAction().setEnabled(false);
			getSaveAsGoalSeekAction().setEnabled(false);
			getSetGoalSeekAsOverrideAction().setEnabled(false);
			
			this.getInnerGraphPanel().removeAll();
			if(ismodelFailed)
	    		GridBag.addTo(this.getInnerGraphPanel(), modelFailedPanel, 0, 0, 1, 1, 0.0, 0.0, 
	                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
	    	else if(this.ismodelRejected)
	    		GridBag.addTo(this.getInnerGraphPanel(), modelRejectedPanel, 0, 0, 1, 1, 0.0, 0.0, 
	                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
	    	else if(ismodelRemoved)
	    		GridBag.addTo(this.getInnerGraphPanel(), modelNotPresentPanel, 0, 0, 1, 1, 0.0, 0.0, 
	                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
			// A filler label in row 1 takes all spare space, which keeps the status message pinned
			// at the top-left.
			GridBag.addTo(getInnerGraphPanel(), new JLabel(""), 0, 1, 1, 1, 1.0, 1.0, 
		                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
			
			this.getInnerGraphPanel().setVisible(true);
			getInnerGraphPanel().revalidate();
			getInnerGraphPanel().repaint();
			getInputPanel().removeAll();
			getInputPanel().revalidate();
			getInputPanel().repaint();
		
		}
	}
	

	public void setDoProcessEvents(boolean doProcessEvents) {
		// Works only when processing is enabled and a project is open. If the UI was just built
		// here, flag stays false and the model reload is skipped, because createTableUI already
		// loaded the current holders. Nothing else happens when the project has no input
		// variables.
		this.doProcessEvents=doProcessEvents;
	    boolean flag=true;
		if(this.doProcessEvents && this.isProjectOpen){
			boolean modifyGoalSeek=userContext.actions.get(UserAction.MODIFY_SCENARIOS);
			if(getMainSplitPane()==null){ 
				flag=false;
				this.getViewComponent();
				}
			int num=getNumIndepVars();
			if(num > 0)
			{
				if(flag){
					setunitHolderToUI(this.unitHolder);
					if(headerListener!=null) {
						// This reset appears three times in the class: it forces column 0
						// ascending, and changes nothing when column 0 is already sorted
						// ascending.
						if(headerListener.getSortedColumn()==0)
						{
							if(!headerListener.isAscending()){
								headerListener.setAscending(0, true);
		                        headerListener.setColumnPressed(0);
							}
						}else{
							headerListener.setAscending(0, true);
                            headerListener.setColumnPressed(0);
						}
					}
				}
			
				isdeleteinProgress=false;
					// Selects row 0 with the selection listener muted, sets the buttons from the
					// row count, and then rebuilds the inputs for row 0 directly. Edit and Delete
					// follow MODIFY_SCENARIOS, and Compare needs more than one row.
					try{
						if(getItemsTable()!=null && getItemsTable().getRowCount()>0){
								isdeleteinProgress=true;
								if(mousePressed || mouseReleased)
									setRowSelection("",true);
                                else {
									setRowSelection("",false);
								}
								if(getItemsTable().getRowCount()==1)
								{
									editGoalSeekAction.setEnabled(modifyGoalSeek);
									deleteGoalSeekAction.setEnabled(modifyGoalSeek);
									compareGoalSeekAction.setEnabled(false);
								}
								else if(getItemsTable().getRowCount()>1)
								{
									editGoalSeekAction.setEnabled(modifyGoalSeek);
									deleteGoalSeekAction.setEnabled(modifyGoalSeek);
									compareGoalSeekAction.setEnabled(true);
								}
								if(!hasLabel(this.getTablePanel(), seriesContainsLabel))
									 getTablePanel().add(seriesContainsLabel, BorderLayout.NORTH);
								Object obj=getItemsTable().getValueAt(0, 0);
								GoalSeekHolder sa=(GoalSeekHolder)obj;
								this.setTableSelectedModel(sa);
						}
						else
						{
							// With an empty table, every row-dependent action is disabled.
							editGoalSeekAction.setEnabled(false);
							deleteGoalSeekAction.setEnabled(false);
							compareGoalSeekAction.setEnabled(false);
							getSetGoalSeekAsOverrideAction().setEnabled(false);
						}
					}finally{
						isdeleteinProgress=false;
					}	
			}
		}
	}
	
	public Class[] getReceivableEvents() {
		// These are the event classes the constructor subscribes to; processEvent then branches on
		// getID and getTag.
		return new Class[]  {
				SessionEvent.class, 
				HierarchySelectionEvent.class,
				ProjectEvent.class, 
				MSLEvent.class,
				EventRepositoryEvent.class,
				ModelRepositoryEvent.class,
				ForecastableUnitEvent.class,
				GoalSeekAnalysisEvent.class,
				PreferencesEvent.class};
}

	public void processEvent(DomainEvent event) {
		// Independent if blocks handle each event ID. Only the project branch for tags 1, 7 and 9
		// returns early.
		ForecastableUnit unit=null;
		
		// ID 11 with tag 0 carries a ForecastingSession. The handler creates the inputs view if
		// needed and takes the user context from the session holder. On failure the session holder
		// becomes null, but userContext keeps its previous value.
		if(event.getID() == 11 &&
				event.getTag() == 0) {
			ForecastingSession session = (ForecastingSession)event.getDomainObject();
			if(session != null) {
				try {
					this.sessionHolder = DomainHolderMap.getSessionHolder(session);
					if (inputsTableView == null) {
						inputsTableView=new GoalSeekTableView(this);
					}
					inputsTableView.setSessionHolder(sessionHolder);
					userContext=sessionHolder.getUserDescription();
					inputsTableView.enableDisable(userContext.actions.get(UserAction.OVERRIDE_FORECASTS).booleanValue());
				} catch (ForecastingException e) {
					this.sessionHolder = null;
				}
			}
		}
		
		if(event.getID() == 8) {
			// ID 8 passes the session holder's preferences to the inputs view, which must already
			// exist at that point.
			inputsTableView.setPreferencesForGraphAndDataTable(this.sessionHolder);
		}
		
		// These IDs carry a ForecastableUnit. The new holder always replaces the old one in the
		// table model. A full reload, sort reset and selection of row 0 happen only while
		// processing is enabled.
		if ((event.getID() == 2)
				|| (event.getID() == 1
						&& event.getTag() == 0)
				|| (event.getID() == 1 && event.getTag() == 1)) {
			unit=(ForecastableUnit)event.getDomainObject();
			try {
				unitHolder = DomainHolderMap.getUnitHolder(unit);
				if(goalSeekAnalyzerTableModel!=null){
					//When Series Changes then only Unit Holder should be replaced in Table Model
					this.goalSeekAnalyzerTableModel.setUnitAndProjectHolderOnly(unitHolder, this.projectHolder);
				}
				if(doProcessEvents){
					setunitHolderToUI(this.unitHolder);
					if(headerListener!=null) {
						if(headerListener.getSortedColumn()==0)
						{
							if(!headerListener.isAscending()){
								headerListener.setAscending(0, true);
								headerListener.setColumnPressed(0);
							}
						}else{
							headerListener.setAscending(0, true);
                            headerListener.setColumnPressed(0);
						}
					}
					setRowSelection("",false);
				}
				// Re-attaches the inner graph panel if a project close emptied graphPanel.
				if(getGraphPanel()!=null && getGraphPanel().getComponentCount()==0)
				{
					
					getGraphPanel().add(getInnerGraphPanel(),BorderLayout.CENTER);
					
					getGraphPanel().revalidate();
					getGraphPanel().repaint();
				}
				
				
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			
		}
		if (event.getID() == 0) {
			// Tags 1 and 7 drop the project and the series and reset every panel, then return. Tag
			// 7 also sets the sort to column 0 ascending when headerListener exists.
			if (event.getTag() == 1
					|| event.getTag() == 7) {
				isProjectOpen=false;
				// Closing clears both holders, hides the graph and restores the empty inputs
				// message, so stale analyses disappear.
				this.projectHolder=null;
				this.unitHolder=null;
				this.getInnerGraphPanel().setVisible(false);
				
				if(getGraphPanel()!=null){
					getGraphPanel().remove(getInnerGraphPanel());
					getGraphPanel().revalidate();
					getGraphPanel().repaint();
				}
				
				if(getInputPanel()!=null) {
					getInputPanel().removeAll();
					getInputPanel().add(emptyInputsPanel, BorderLayout.CENTER);
					getInputPanel().revalidate();
					getInputPanel().repaint();
				}
										
				if(goalSeekAnalyzerTableModel!=null)
					this.goalSeekAnalyzerTableModel.cleanup();
				clearAllgraphs=true;
				if (event.getTag() == 7 && headerListener!=null){
					headerListener.setColumnPressed(0);
					headerListener.setAscending(0, true);
				
				}
				return;
				
			} else if(event.getTag() == 9){
				// Tag 9 is ignored completely.
				return;
			}else if ((event.getTag() == 0 || event.getTag() == 5) && doProcessEvents) {
				if(headerListener!=null)
				{
					if(headerListener.getSortedColumn()==0)
					{
						if(!headerListener.isAscending()){
							headerListener.setAscending(0, true);
							headerListener.setColumnPressed(0);
						}
					}else{
						headerListener.setAscending(0, true);
                        headerListener.setColumnPressed(0);
					}
				}
				
			}
			isProjectOpen=true;
			// Any project tag that reaches here marks the project open and refreshes the project
			// holder, even when processing is off.
			ForecastingProject project = (ForecastingProject)event.getDomainObject();
			try {
				projectHolder= DomainHolderMap.getProjectHolder(project);
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			if(this.inputsTableView!=null)
				inputsTableView.setProjectHolder(projectHolder);
			
			if (doProcessEvents) {
				
				
				// With processing on, tag 8 stops after the holder update.
				if(event.getTag()==8)
					return;
				// Tag 3 fetches the project holder again before the table is reloaded below.
				if (event.getTag() == 3) {
					ForecastingProject projectnew = (ForecastingProject)event.getDomainObject();
					try {
						projectHolder= DomainHolderMap.getProjectHolder(projectnew);
					} catch (ForecastingException e) {
						e.printStackTrace();
					}
				}
				int indepCnt=getNumIndepVars();
				// New is enabled only when the project has input variables and the user may modify
				// scenarios.
				newGoalSeekAction.setEnabled(indepCnt>0 && userContext.actions.get(UserAction.MODIFY_SCENARIOS).booleanValue());
				
				if(this.goalSeekAnalyzerTableModel!=null && indepCnt>0){
					// Tags 2 and 4 reselect and show the first row. Tag 3 reloads the model from
					// the current unit holder.
					if(event.getTag()==2 || event.getTag()==4) {
						clearAllgraphs=true;
						if(getItemsTable().getRowCount()>0){	
						  setRowSelection("", true);
						  GoalSeekHolder gs = (GoalSeekHolder) getItemsTable().getValueAt(0, 0);
	 					  setTableSelectedModel(gs);
	 					
						}
					}
					else if(event.getTag()==3){
						clearAllgraphs=true;
						setunitHolderToUI(this.unitHolder);
					}
				}
				
				// Tell listeners how many input variables the project has
				SubscriptionToken token = SubscriptionTokenFactory.createToken();
		        Integer indepnum = new Integer(indepCnt);
		        // Fires the input variable count with tag 1, including when the count is zero.
		        EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(), indepnum, 1);
				dummyEvent.fire();
			}
			else{
				// Even while events are not processed, tags 2, 3 and 4 mark the graphs for
				// clearing; the table model is reloaded once processing resumes.
				if(event.getTag()==2 || event.getTag()==4 || event.getTag()==3) {
						clearAllgraphs=true;
				}
			}
		}
		if(event.getID()==9) {
		}
		if(event.getID()==5) {
		}
		// ID 4 with tags 1 or 2 rebuilds the table model with initTableModel rather than from the
		// cache. It then selects and shows row 0 and resets the graph viewport.
		if(event.getID()==4 && (event.getTag()==1 || event.getTag()==2) && doProcessEvents) {
				clearAllgraphs=true;
				this.goalSeekAnalyzerTableModel.initTableModel();
				this.goalSeekAnalyzerTableModel.fireTableDataChanged();
				if(getItemsTable().getRowCount()>0){
					this.setRowSelection("", true);
					GoalSeekHolder sa=(GoalSeekHolder)getItemsTable().getValueAt(0, 0);
					this.setTableSelectedModel(sa);
					if(this.scenarioAnalyzerGraph!=null)
						this.scenarioAnalyzerGraph.resetViewport();
				}
		}
		// ID 17 is a GoalSeekAnalysisEvent carrying names. Tags 0 and 2 reload from the cache and
		// select the first carried name. This expects at least one name and one row, otherwise
		// getSelectedRow returns -1 and getValueAt fails.
		if(event.getID()==17) {
			String[] goalSeekNames=((GoalSeekAnalysisEvent)event).getGoalSeekNames();
			if(event.getTag() == 0 || event.getTag() == 2) {
				try{
				this.isdeleteinProgress=true;
				this.goalSeekAnalyzerTableModel.initTableModelFromCache();
				this.goalSeekAnalyzerTableModel.fireTableDataChanged();
				
				if(this.goalSeekAnalyzerTableModel.getRowCount()>0) {
					boolean modifyScenario=this.userContext!=null ? userContext.actions.get(UserAction.MODIFY_SCENARIOS).booleanValue() : false;
					editGoalSeekAction.setEnabled(modifyScenario);
					deleteGoalSeekAction.setEnabled(modifyScenario);
				}
				
				if(this.goalSeekAnalyzerTableModel.getRowCount()>1)
				   { 
						this.compareGoalSeekAction.setEnabled(true);
				   }
				else if(this.goalSeekAnalyzerTableModel.getRowCount()<=1)
				   {
						this.compareGoalSeekAction.setEnabled(false);
				   }
				// With sorted false, setRowSelection first re-sorts on column 0 ascending. A name
				// that is not found falls back to row 0.
				this.setRowSelection(goalSeekNames[0], false);
				  GoalSeekHolder gs=(GoalSeekHolder)this.getItemsTable().getValueAt(this.getItemsTable().getSelectedRow(), 0);
				  this.setTableSelectedModel(gs);
				}finally{
					this.isdeleteinProgress=false;
				}
					
			}
			else if(event.getTag() == 1) {
				try{
					boolean deleteScenario=this.userContext!=null ? userContext.actions.get(UserAction.MODIFY_SCENARIOS) : false ;
					
				    this.isdeleteinProgress=true;
					this.goalSeekAnalyzerTableModel.initTableModelFromCache();
					
					this.goalSeekAnalyzerTableModel.fireTableDataChanged();
					if(goalSeekAnalyzerTableModel.getRowCount()<=0)
					{
						editGoalSeekAction.setEnabled(false);
						deleteGoalSeekAction.setEnabled(false);
						compareGoalSeekAction.setEnabled(false);
						getInnerGraphPanel().removeAll();
						getInnerGraphPanel().setVisible(false);
						getInnerGraphPanel().revalidate();
						getInnerGraphPanel().repaint();
						getInputPanel().removeAll();
						getInputPanel().add(emptyInputsPanel, BorderLayout.CENTER);
						getInputPanel().revalidate();
						getInputPanel().repaint();
						if(hasLabel(getTablePanel(), seriesContainsLabel))
						        getTablePanel().remove(seriesContainsLabel);
					}
					else if(goalSeekAnalyzerTableModel.getRowCount()<=1)
					   { 
							this.compareGoalSeekAction.setEnabled(false);
							if(goalSeekAnalyzerTableModel.getRowCount()==1)
								editGoalSeekAction.setEnabled(deleteScenario);
									
					   }
					else {
							editGoalSeekAction.setEnabled(deleteScenario);
					 }
				    
					
					if(goalSeekAnalyzerTableModel.getRowCount()>0) {
					  this.setRowSelection("", true);
					  GoalSeekHolder gs=(GoalSeekHolder)this.getItemsTable().getValueAt(this.getItemsTable().getSelectedRow(), 0);
					  this.setTableSelectedModel(gs);
					}
		        }finally{
					this.isdeleteinProgress=false;
				}
			}
		}
	}
	
	
	public void sortAndRestoreSelection() {
		// Keeps the selected analysis across a header sort. For example, if "Plan2" is selected at
		// row 0 and the sort moves it to row 3, row 3 is selected afterwards. Passing sorted true
		// avoids a second sort on column 0.
		int row = getItemsTable().getSelectedRow(); 
		int rowCnt = getItemsTable().getRowCount();
		String goalSeekName = null;
		if (row > -1) {
			GoalSeekHolder gsHolder= (GoalSeekHolder)getItemsTable().getValueAt(row, 0);
			goalSeekName =  gsHolder.getName();
		}
		if (rowCnt > 0) { // sort table only if it has rows
			this.goalSeekAnalyzerSortTable.sort(headerListener.getSortedColumn(), headerListener.isAscending());
			setRowSelection(goalSeekName,true);
			getItemsTable().repaint();
		}
	}
	
	public String toString() {
		return (rb.getString("GoalSeekAnalyzerView.toggleviewTite.txt"));
	}
	private void setunitHolderToUI(ForecastableUnitHolder unitHolder) {
		  // A null holder leaves the table model unchanged.
		  if(unitHolder!=null) {
		    this.goalSeekAnalyzerTableModel.setUnitAndProjectHolder(unitHolder,this.projectHolder);
		  }
		}
	
	private void setRowSelection(String goalSeekName, boolean sorted) {
		// A null or blank name selects row 0 without sorting. Otherwise, unless sorted is true,
		// the table is first sorted on column 0 ascending. The row whose name matches exactly,
		// with case significant, is then selected, and row 0 is selected when there is no match.
		sortingDone=sorted;
		if (goalSeekName == null || goalSeekName.trim().length() == 0)
			 {
			if(getItemsTable().getRowCount()>0) {
	               getItemsTable().setRowSelectionInterval(0, 0);
            }
				return;
			 }
		if(this.goalSeekAnalyzerSortTable != null && !sorted)
	            goalSeekAnalyzerSortTable.sort(0,true);
		JTable table = getItemsTable();
		int rows = table.getRowCount();
		int rowTosel = -1;
		for (int i=0; i<rows; i++) {
			GoalSeekHolder gsHolder = (GoalSeekHolder)table.getValueAt(i, 0);
			String name = gsHolder.getName();
			if (name.equals(goalSeekName)) {
				rowTosel = i;
				break;
			}
		}

		if(table.getRowCount()>0) {
                    if(rowTosel>-1) {
		                table.setRowSelectionInterval(rowTosel, rowTosel);
                    }
                    else {
		                table.setRowSelectionInterval(0, 0);
                    }
		}
	}
	
	public void setModifiedGoalSeek(GoalSeekHolder goalSeek, boolean isReset) {
		// Only a reset reloads the table from the cache. The goalSeek argument is not read.
		if(isReset) {
			this.goalSeekAnalyzerTableModel.initTableModelFromCache();
			this.goalSeekAnalyzerTableModel.fireTableDataChanged();
		}
	}	
	
	
	public int getNumIndepVars()
	{
		// Counts the project's input variables. No project, a null array or a ForecastingException
		// all give 0.
		int cnt=0;
		InputVariable[] inputVars = null;
		try {
          if(this.projectHolder==null) return cnt;
		  inputVars = projectHolder.getDataSpecificationHolder().getInputVariables();
		  if(inputVars == null)
			  return cnt;
		  return inputVars.length;
		
		} catch (ForecastingException e) {
		  return cnt;
		}
	}
	

    @Override
    protected void doCustomSetEditable() {
        
    }

    @Override
    public Component getViewComponent() {
        // Before any project exists the count is treated as 10, so the split pane is returned.
        // With a project that has no input variables, a new message panel is returned on each
        // call, but the split pane is still built the first time.
        int numIndepVars=0;
        
        if(projectHolder == null)
            numIndepVars=10;
		else numIndepVars=this.getNumIndepVars();
		
        if(getMainSplitPane()==null)
        {
            createTableUI();
			graphPanel=new JPanel(new BorderLayout(0, 0));
			
			getGraphPanel().setBorder(BorderFactory.createEmptyBorder(5, 3, 0, 1));
			
			getGraphPanel().add(getInnerGraphPanel(),BorderLayout.CENTER);

			createInputTable();
			
			JSplitPane bottomSplitpane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			// Each divider is placed at a fixed pixel offset from the top: 250 for the graph and
			// inputs split, 150 for the table split.
			bottomSplitpane.setDividerLocation(250);
			bottomSplitpane.setTopComponent(getGraphPanel());
			bottomSplitpane.setBottomComponent(getInputPanel());
			
			
			mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			getMainSplitPane().setDividerLocation(150);
			getMainSplitPane().setTopComponent(getTablePanel());
			getMainSplitPane().setBottomComponent(bottomSplitpane);
			
        }
		
        if(numIndepVars<=0)
        {
            JPanel emptyPanel = new JPanel();
            GridBag.addTo(emptyPanel, new JLabel(rb.getString("GoalSeekAnalyzerView.noIndepvars.emptyViewdescCol.txt")), 
                    0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(9,9,9,9));
			GridBag.addTo(emptyPanel, new JLabel(rb.getString("GoalSeekAnalyzerView.noIndepvars.emptyViewdescCol.txt")), 
                    0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(9,9,9,9));
            emptyPanel.setBorder(BorderFactory.createLineBorder(SystemColor.activeCaptionBorder));
			return emptyPanel;
        
        }
		
        return getMainSplitPane();
		
		
		
    }
    
    private boolean isSeriesInactive()
     {
        // Needs a non-null unitHolder. If the status cannot be read, the series counts as active.
        boolean isInactive=false;
        try {
			isInactive= unitHolder.isInactive();
		} catch (ForecastableUnitException e) {
			isInactive= false;
			
		}
		return isInactive;
	}
  
    private void createInputTable()
    {
    	// Creates the inputs view if the session event has not already done so, and starts with
    	// the empty message.
    	inputPanel=new JPanel(new BorderLayout(0, 0));
    	
    	if (inputsTableView == null) {
    		inputsTableView=new GoalSeekTableView(this);
    	}
    	inputPanel.add(emptyInputsPanel, BorderLayout.CENTER);
    }
    
    private boolean hasLabel(JPanel panel, JLabel label)
    {
      // Reports whether the panel holds any JLabel at all, stopping at the first one found.
      boolean flag=false;
      if(panel!=null) {
    	  int cnt=panel.getComponentCount();
    	  for(int i=0;i<cnt && !flag;i++) {
    		  Component comp=panel.getComponent(i);
    		  if(comp instanceof JLabel){
    			  flag=true;
    		  }
    	  }
      }
      return flag;
    }
    
    public JPanel getGraphPanel() {
    	return graphPanel;
    }
    
    public JPanel getInputPanel() {
    	return inputPanel;
    }
    
    public JPanel getInnerGraphPanel()
    {
    	// Created on the first request and kept afterwards, so the graph and event code share one
    	// instance.
    	if(innergraphPanel==null)
    		innergraphPanel=new JPanel(new BorderLayout(0, 0));
    	return innergraphPanel; 
    }
    
    public JSplitPane getMainSplitPane()
    {
      return mainSplitPane;	
    }
        
    private void viewButtonAction(AWTEvent e) throws ForecastingException {
    }

	/**
     * Create a goal seek name not used yet by appending a number to the given name.
     **/
    private String generateGoalSeekName(String goalSeekName) throws GoalSeekingAnalysisException {
		// Appends 1, 2, 3 and so on until the name matches no existing name, ignoring case. For
		// example, with "PlanCOPY1" taken, "PlanCOPY" yields "PlanCOPY2".
		String[] goalSeekNames = unitHolder.getAllGoalSeekNames();
		int i=1;
		String defaultGoalSeekName= null;
		while(true){
			 defaultGoalSeekName = goalSeekName + i;
		    if(getIndexOf(defaultGoalSeekName, goalSeekNames) == -1)
		    	break;
		    i++;
		}
		return defaultGoalSeekName;
    }
    
    /**
     * Return index in array for name, ignoring case.
     * @return index or -1 for no match
     **/
	private static int getIndexOf(String str, String [] array) {
		// Returns the first case-insensitive match, or -1 when none matches or the array is empty.
		for (int i=0; i<array.length; i++) {
			if (str.compareToIgnoreCase(array[i]) == 0) {
				return(i);
			}
		}
		return(-1);
	}
    
    
    private boolean isModelPresentAndFitted(GoalSeekHolder goalSeek)
	  {
		  // getFittedModelHolder is called only so that it throws if the model is missing. Status
		  // 0 returns true. Status -1 sets only ismodelRejected; any other status sets only
		  // ismodelFailed; both return false.
		  boolean flag=true;
		  String modelName="";
		try {
			modelName = goalSeek.getCurrentModelName();
			unitHolder.getFittedModelHolder(modelName);
			flag=true;
			int status=unitHolder.getFittedModelListHolder().getStatus(modelName);
			if(status==0)
			   flag=true;
			else {
				flag=false;
				if(status==-1)
				{
					ismodelFailed=false;
					ismodelRejected=true;
					ismodelRemoved=false;
				}else
				{
					ismodelFailed=true;
					ismodelRejected=false;
					ismodelRemoved=false;
				}
			}
			
		} catch (ForecastingException ex) {
			// Every ForecastingException sets only ismodelRemoved, but the result becomes false
			// only for a FittedModelException.
			if (((Object) ex) instanceof FittedModelException) {
			  flag=false;
			}
			ismodelFailed=false;
			ismodelRejected=false;
			ismodelRemoved=true;
		}
		
		return flag;
		
	 }
    
    
    private void newGoalSeekActionAction(ActionEvent e){
	    	// The busy cursor is cleared before the modal editor opens, and again in finally in
	    	// case the editor constructor throws.
	    	try{
		    	BusyStateIndicator.setCursorBusy(true);
		    	GoalSeekEditor goalSeekEditor=new GoalSeekEditor(unitHolder,projectHolder);
		    	BusyStateIndicator.setCursorBusy(false);
		    	ModalViewAction modalAction=new ModalViewAction(goalSeekEditor);
				( modalAction).actionPerformed(e);
				
	    	} finally {
	    		BusyStateIndicator.setCursorBusy(false);
	    	}
	}
    
    private void editGoalSeekAction(ActionEvent e){
    	try{
    		// Edit acts only on a single selection and opens the editor modally on that row's
    		// holder. In every path the busy cursor ends up cleared.
    		BusyStateIndicator.setCursorBusy(true);
    		int rowCnt=getItemsTable().getSelectedRowCount();
    		int selectedRow=getItemsTable().getSelectedRow();
    		if(selectedRow != -1 && rowCnt==1){
	    		GoalSeekHolder gsHolder = (GoalSeekHolder)getItemsTable().getValueAt(selectedRow, 0);
	    		
	    		GoalSeekEditor goalSeekEditor=new GoalSeekEditor(gsHolder,unitHolder,projectHolder);
	    		BusyStateIndicator.setCursorBusy(false);
	    		ModalViewAction modalAction=new ModalViewAction(goalSeekEditor);
				( modalAction).actionPerformed(e);
    		}else{
	    		BusyStateIndicator.setCursorBusy(false);
    		}
	    } catch (GoalSeekingAnalysisException e1) {
			e1.printStackTrace();
		}finally {
			BusyStateIndicator.setCursorBusy(false);
		}
	}
    
    
    private void deleteGoalSeekAction(ActionEvent e){
    	
    	// The confirm dialog returns 0 for Yes. Every selected row's analysis is deleted, and the
    	// names are read from the table before any reload.
    	int option=GenericOptionPane.showConfirmDialog(getMainSplitPane(), rb.getString("GoalSeekAnalyzerView.deletConfirm.msg.txt"), rb.getString("GoalSeekAnalyzerView.deletConfirm.title.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    	if( option == 0){
    		try{
    			BusyStateIndicator.setCursorBusy(true);
    			int[] rowCnt = getItemsTable().getSelectedRows();
    			String[] args = new String[rowCnt.length];
    			if(rowCnt.length >= 1 ){
    				try {
    				for(int i=0; i<rowCnt.length; ++i)
    				{
	    				if(rowCnt[i] != -1){
			    		GoalSeekHolder gsHolder= (GoalSeekHolder)getItemsTable().getValueAt(rowCnt[i], 0);
			    		String goalSeekName = gsHolder.getName();
			    		args[i] = goalSeekName;	
			    		unitHolder.deleteGoalSeekAnalysis(goalSeekName);
    					}
    				}
    				} finally {
    					// The event is fired in finally, so it is sent even if a deletion throws
    					// midway. It then holds the names gathered so far, with null in the later
    					// slots.
    					unitHolder.createGoalSeekEvent(args,1).fire();
    				}
    			}
    			// Once the table is empty, the inputs view's Save As and override actions are
    			// disabled.
    			if(getItemsTable().getRowCount() <= 0){
    				getSaveAsGoalSeekAction().setEnabled(false);
    				getSetGoalSeekAsOverrideAction().setEnabled(false);
    			}
    			
    		} catch (GoalSeekingAnalysisException ex) {
    			ex.printStackTrace();
    			JOptionPane.showMessageDialog(getMainSplitPane(), ex.getLocalizedMessage(), rb.getString("GoalSeekAnalyzerView.deletConfirm.title.txt"), JOptionPane.ERROR_MESSAGE);
    		} finally {
    			BusyStateIndicator.setCursorBusy(false);
    		}
    	}
    	
    }
    
    private void compareGoalSeekAction(ActionEvent e){
    }
   
    
    
    private class NewGoalSeekAction extends AbstractAction {
    	/**
    	 * Each action class only forwards actionPerformed to the matching private method of the
    	 * view.
    	 */
    	NewGoalSeekAction() {}
	
		public void actionPerformed(ActionEvent e) {
			newGoalSeekActionAction(e);
		}
    }
    
    
    private class EditGoalSeekAction extends AbstractAction {
    	EditGoalSeekAction() {}
	
		public void actionPerformed(ActionEvent e) {
			editGoalSeekAction(e);
		}
    }    
    
    private class DeleteGoalSeekAction extends AbstractAction {
    	DeleteGoalSeekAction() {}
	
		public void actionPerformed(ActionEvent e) {
			deleteGoalSeekAction(e);
		}
    } 
    
    private class CompareGoalSeekAction extends AbstractAction {
    	CompareGoalSeekAction() {}
	
		public void actionPerformed(ActionEvent e) {
			compareGoalSeekAction(e);
		}
 }

	public NewGoalSeekAction getNewGoalSeekAction() {
		// This getter and the three below return null until createTableUI has run.
		return newGoalSeekAction;
	}

	public EditGoalSeekAction getEditGoalSeekAction() {
		return editGoalSeekAction;
	}

	public DeleteGoalSeekAction getDeleteGoalSeekAction() {
		return deleteGoalSeekAction;
	}

	public CompareGoalSeekAction getCompareGoalSeekAction() {
		return compareGoalSeekAction;
	}
	
	public Action getResetGoalSeekAction() {
		// This getter and the others below it delegate to inputsTableView, so they need it to
		// exist.
		return inputsTableView.getResetGoalSeekAction();
	}
	
	public Action getRunGoalSeekAction() {
		return inputsTableView.getRunGoalSeekAction();
	}

	public Action getSaveGoalSeekAction() {
		return inputsTableView.getSaveGoalSeekAction();
	}
	
	public Action getSaveAsGoalSeekAction() {
		return inputsTableView.getSaveAsGoalSeekAction();
	}
	
	public Action getSetGoalSeekAsOverrideAction() {
		return inputsTableView.getSetGoalSeekAsOverrideAction();
	}
	
	public UserContext getUserContext() {
		// Null until a session event has been processed.
		return this.userContext;
	}

	public Action getInputCalculatorAction() {
		return inputsTableView.getInputCalculatorAction();
	}
	
	
}
