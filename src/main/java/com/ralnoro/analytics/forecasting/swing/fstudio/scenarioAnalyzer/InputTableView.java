/*
 * Builds the scenario input panel: a grid whose row 0 holds time ids, then one row per scenario
 * input, then rows for the model forecast and the scenario forecast. Around the grid sit a
 * row-header list, a toolbar with the input calculator and a show-all checkbox, and buttons to
 * run, reset, save or save-as the scenario and to copy its forecast into overrides. The owning
 * view injects the session, project, unit and scenario, and the session must be set before the
 * project. setScenario then calls updateModels, which rebuilds the aggregate table model, row
 * header, column widths and button states. horizonStartIndex and multiStepHorizonStartIndex, read
 * from the unit, decide which columns count as future, editable or bold.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.GradientPaintPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.GradientPaintToolbar;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.InputForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.SeriesReforecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.AbstractForecastingView;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.BasicSASFormatCellrenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastingViewCustomizer;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.OverrideCellEditor;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.OverrideField;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ForecastModelsGererator;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.TimeIdTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.AggregateInputsTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ModelForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ModelInputForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ScenarioForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Class that visualizes the Tabular Data along with Scenario Forecasts
 *
 */
public class InputTableView extends AbstractForecastingView {

	/**
	 * Pixel width used as the floor for every data column; calculateDataColWidth only raises the
	 * width above it, never lowers it.
	 */
	final static int DEFAULT_COL_WIDTH = 58;
	/**
	 * Bundle supplying every label, tooltip, dialog title and message text looked up by key below.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");
	/**
	 * Used only to find toolbar icon images by resource path.
	 */
	private ClassLoader cl;
    static SASFormat _dataFormat = SASFormat.getInstance("BEST10" );
    /**
     * The main grid, built once in getViewComponent; its model is replaced wholesale by
     * updateModels.
     */
    private JTable _contentTable;
    /**
     * Current width forced onto every column, and also the unit scroll step, so one scroll click
     * moves exactly one column.
     */
    int dataColWidth = DEFAULT_COL_WIDTH;
    /**
     * Row labels beside the grid; its model and renderer come from _detailsModel, so it is
     * refreshed whenever the table model is rebuilt.
     */
    private JList _rowHeader;
    /**
     * Inner scroll pane that holds the grid and row header; it is separate from the outer scroll
     * pane that getViewComponent returns.
     */
    private JScrollPane scroll;
    /**
     * Non-null once the components are built, which makes later getViewComponent calls skip
     * construction.
     */
    private JPanel detailsPanel;
    private JPanel topPanel;
    /**
     * Editor most recently handed out for an input row; getCellEditor replaces it on every call.
     */
    OverrideCellEditor _doubleEditor = null;
    /**
     * Aggregate model currently shown; null until the first successful updateModels and again
     * after rebuildModel.
     */
    private AggregateInputsTableModel _detailsModel;
    /**
     * Supplies the table number format, date format and whether overrides are editable;
     * setPreferencesForGraphAndDataTable replaces it.
     */
    ForecastModelsGererator _modelGen;
    /**
     * Holds the user preferences that provide the plot format and the data table format used by
     * the cell renderers.
     */
    ForecastingViewCustomizer _customizer;
    ForecastingProjectHolder _projectHolder;
    ForecastingSessionHolder _sessionHolder;
    /**
     * First forecast-horizon column; only input cells at or after it get the input renderer, and
     * only selected columns from here on count as future.
     */
    private int horizonStartIndex=0;
    /**
     * Column at which scenario values start being written as overrides, and from which forecast
     * cells render bold when overrides are editable.
     */
    private int multiStepHorizonStartIndex=0;
    /**
     * Lead option read from the project; passed as the number of points when scenario forecasts
     * are recomputed.
     */
    int horizonLength;
    private boolean isSeriesInactive = false;
    private boolean isParentInactive = false;
    
    /**
     * Toggles showAll; getViewComponent replaces this instance before adding its label and
     * listener.
     */
    JCheckBox showAllInputs = new JCheckBox();
    
    /**
     * Opens the input calculator; it starts disabled and only EnableOnSelection turns it on.
     */
    Action showCalculatorAction;
   
    /**
     * Copies scenario forecasts into overrides; its enabled state is driven by enableDisable.
     */
    HtmlButton setScenarioValues;
    SeriesReforecastAction showForecastAction;
    
    
    //Actions related to Buttons
	private JButton runScenario,reset,save,saveAs;
	private RunScenarioAction runScenarioAction;
	private ResetScenarioAction resetScenarioAction;
	private SaveScenarioAction saveScenarioAction;
	private SaveAscenarioAction saveAsScenarioAction;
	private SetScenarioAsOverrideAction setScenarioAsOverrideAction;
	 String _scenarioName;
	 /**
	  * Name of the scenario's current model, read in setScenario and given to the model forecast
	  * row.
	  */
	 String _modelName;
	
    /**
     * Scenario being edited; null until setScenario, and most actions below assume it has been
     * set.
     */
    ScenarioAnalysisHolder _analysis = null;
    /**
     * Owning view, told about plot format and whether the scenario has unsaved modifications.
     */
    private ScenarioAnalyzerView scenarioAnalyzerView;
    /**
     * Number of input rows from the last model build; rows 1 to inputRows are inputs, so the
     * calculator is enabled only there.
     */
    private int inputRows;
    /**
     * False lists only controllable inputs; true lists every input variable.
     */
    private boolean showAll = false;
    /**
     * Controllable input names; isInputUsed checks each displayed input against this list.
     */
    private String[] usedInputs;
	/**
	 * Its actions map gates Save, so it must be set before any call that reaches
	 * enableDisableButtons with a scenario present.
	 */
	private UserContext userContext;
    
    
    /**
     * Creates the actions first because the buttons built in getViewComponent wrap these same
     * instances and share their enabled state; every action starts disabled.
     */
    public InputTableView(ScenarioAnalyzerView saView){
    	this.scenarioAnalyzerView = saView;
    	/**
    	 * Get the ClassLoader, to load the images
    	 */
    	this.cl = this.getClass().getClassLoader();
    	runScenarioAction = new RunScenarioAction();
    	resetScenarioAction = new ResetScenarioAction();
    	saveScenarioAction = new SaveScenarioAction();
    	saveAsScenarioAction = new SaveAscenarioAction();
    	setScenarioAsOverrideAction = new SetScenarioAsOverrideAction();
    	// Created before the UI because the cell renderers read the data table format from it.
    	_customizer = new ForecastingViewCustomizer();
    	// Builds the panel eagerly; the outer scroll pane returned here is discarded, and later
    	// calls reuse detailsPanel.
    	getViewComponent();
    }
    
    /**
     * Hides only the grid; the toolbar and buttons stay visible.
     */
    public void setVisible(boolean enableState){
    	this._contentTable.setVisible(enableState);
    }
    
    public ResetScenarioAction getResetcenarioAction(){
    	return this.resetScenarioAction;
    }
    
    public RunScenarioAction getRunScenarioAction(){
    	return this.runScenarioAction;
    }
    
    public SaveAscenarioAction getSaveAsScenarioAction(){
    	return this.saveAsScenarioAction;
    }
    
    public SaveScenarioAction getSaveScenarioAction(){
    	return this.saveScenarioAction;
    }
    
    public SetScenarioAsOverrideAction getSetScenarioAsOverrideAction(){
    	return this.setScenarioAsOverrideAction;
    }

    public Action getInputCalculatorAction(){
    	return this.showCalculatorAction;
    }
    
    /**
     * Builds the components only on the first call. Every call, however, wraps the same
     * detailsPanel in a new outer scroll pane with a 235-pixel minimum width, so a panel can sit
     * in only one returned pane at a time.
     */
    public Component getViewComponent() {
        if (detailsPanel == null) {
        	  detailsPanel = new JPanel(new BorderLayout(0, 0));
              _contentTable = new JTable(){
                  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction){
                      // One arrow-click step equals one data column.
                      return dataColWidth;
                  }
                  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction){
                      // Page scrolling moves a fixed 406 pixels, whatever the column width.
                      return 406;
                  }
                  public Dimension getPreferredScrollableViewportSize(){
                      // Asks for just enough height to show every row; for example, 5 rows at 19
                      // pixels give a 95-pixel viewport 410 pixels wide.
                      int height = _contentTable.getRowCount() * _contentTable.getRowHeight();
                      return new Dimension(410, height);
                  }
                  public boolean getScrollableTracksViewportWidth(){
                      // False keeps columns at their fixed widths and brings in a horizontal
                      // scroll bar instead of squeezing them into the viewport.
                      return false;
                  }
                  public boolean getScrollableTracksViewportHeight(){
                      // True stretches the table vertically to fill the viewport.
                      return true;
                  }

                  /**
                   * Overridden to make the JScrollPane set the proper border for the entire JTable.
                   *
                   */
                  protected void configureEnclosingScrollPane(){
                      // Walks table, viewport, then scroll pane, and installs the look-and-feel
                      // table border only when this table is the viewport's view and the pane's
                      // border is unset or look-and-feel supplied, so a custom border is kept.
                      Container p = getParent();
                      if(p instanceof JViewport){
                          Container gp = p.getParent();
                          if(gp instanceof JScrollPane){
                              JScrollPane scrollPane = (JScrollPane)gp;
                              JViewport viewport = scrollPane.getViewport();
                              if(viewport == null || viewport.getView() != this)
                                  return;
                              Border border = scrollPane.getBorder(); // It seems to be set for the scroll pane (and not for the viewport)
                              if(border == null || border instanceof UIResource){
                                  scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
                              }
                          }
                      }
                  }

                // Picks the editor per row: rows backed by an input model get a fresh override
                // editor with listeners, and every other row gets a plain text editor. This needs
                // _detailsModel to be non-null.
                public TableCellEditor getCellEditor(int row, int column){
                	if( _detailsModel.getModelAtRow(row) instanceof ModelInputForecastTableModel ){
                		 _doubleEditor = new OverrideCellEditor(new OverrideField(true));
                		 _doubleEditor.addCellEditorListener(new CellEditorListener(){
								public void editingCanceled(ChangeEvent e) {
									// A cancelled edit leaves the scenario status alone and only
									// refreshes the buttons.
									enableDisableButtons();
								}

								public void editingStopped(ChangeEvent e) {
									 // A committed value marks the scenario as needing a run
									 // before the buttons are recomputed, so Run, Reset and Save
									 // reflect the change.
									 _analysis.setScenarioRunNeedsToRunStatus();
									 enableDisableButtons();
								}
                         	 });
                		return _doubleEditor;
                	}
                	
                	return new DefaultCellEditor(new JTextField());
                  }
              };

              _contentTable.addFocusListener( 
              		new FocusListener(){
	              		public void focusGained(FocusEvent e) {
	              			// With nothing selected, focus lands on row 1 at the middle of the
	              			// horizon (clamped to column 0) so that keyboard entry starts on an
	              			// input row rather than on the time ids.
	              			int colNum;
	              			if ( getSelectedRow() == -1 ){
	              				colNum = getStartIndexToScroll();
	              				//ensure that the column number is positive
	              				if ( colNum < 0 ) colNum = 0;
	              				
	              				//Make selection on the row starting after the time id row
	              				//as it does not make any sense editing the time Ids
	              				_contentTable.changeSelection(1, colNum, false, false);
	              			}
	              		}
	              		
						public void focusLost(FocusEvent e) {
		              	}
              		}
              );
              // Ends any open edit when focus leaves the grid, so a typed value reaches the editor
              // listener instead of being left pending.
              _contentTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
              // Enlarges rows by 20 percent with truncation, for example 16 pixels becomes 19.
              _contentTable.setRowHeight((int)(1.2*_contentTable.getRowHeight()));
              
              //Set the selection model
              setSelectionModel();
              
              //Add list selection listener
              addListSelectionListener( new EnableOnSelection() );
              
              //Construct the row header
              _rowHeader = new JList();
              _rowHeader.addFocusListener(
              		new FocusListener(){
              			public void focusGained(FocusEvent e) {
              				// Hands focus straight on, so keyboard traversal never stops on the
              				// row labels.
              				_rowHeader.transferFocus();
              			}
						public void focusLost(FocusEvent e) {
	              		}
              		}
              );
              scroll = new JScrollPane( _contentTable );
              scroll.setRowHeaderView(_rowHeader);
              // Scrolls to the right end so the latest periods show; setInitialScrollPosition
              // repeats this once a model has columns.
              scroll.getHorizontalScrollBar().setValue(scroll.getHorizontalScrollBar().getMaximum());
              
        
              showAllInputs = new JCheckBox();
              String showInputs = rb.getString("InputTableView.showAllInputs.txt");
              // The bundle text carries a mnemonic marker, which Util splits into plain label text
              // and the mnemonic key.
              showAllInputs.setText(Util.getLabelWithoutMnemonic(showInputs));
              showAllInputs.setMnemonic(Util.getDisplayedMnemonic(showInputs));
              showAllInputs.setSelected(showAll);
              showAllInputs.addActionListener( new ActionListener(){
              	public void actionPerformed(ActionEvent e) {

	            	  // Flips showAll and rebuilds the model; the busy indicator is cleared in
	            	  // finally even if the rebuild throws.
	            	  try {
	                          BusyStateIndicator.setBusy(true);
		              	  showAll = !showAll;
		              	  updateModels();
	                      
	                } finally {
	                    BusyStateIndicator.setBusy(false);
	                }
              	
              	}} );
              
             // Thin action that opens the calculator with the triggering event.
             showCalculatorAction = new AbstractAction (){
   				public void actionPerformed( ActionEvent e) { 
					openOverrideCalculator( e );
				}
             };
              
             showCalculatorAction.setEnabled(false);
              
             topPanel = new GradientPaintPanel();
             topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
              
             showAllInputs.setOpaque(false);
             topPanel.add( new JLabel( rb.getString("InputTableView.inputTable.txt") ) );
             JToolBar tools = new GradientPaintToolbar();
             tools.setFloatable(false);
             // Adding the action to the toolbar creates the button, which then gets its icon,
             // tooltip and hover border.
             JButton calcBtn = tools.add(showCalculatorAction);
             calcBtn.setIcon( new ImageIcon(cl.getResource("images/OverrideCalculator.gif") ) );
             calcBtn.setToolTipText(rb.getString("InputTableView.inputCalculator.tooltip.txt") );
             calcBtn.addMouseListener(new BtnMouseListener(calcBtn) );
             calcBtn.setOpaque(false);
             
             topPanel.add(tools);
             topPanel.add(Box.createHorizontalStrut(5));
             topPanel.add(showAllInputs);
             // Frames the toolbar with the custom three-sided border in the text-highlight colour.
             topPanel.setBorder( getLineBorder( UIManager.getColor("textHighlight") ) );

             ButtonLayout buttonLayout = new ButtonLayout();
             buttonLayout.setOrientation(0);
             buttonLayout.setAnchor(0);
             // Sets 6-pixel gaps between the scenario buttons.
             buttonLayout.setHgap(6);

             JPanel buttonPanel1 = new JPanel(buttonLayout);
             setScenarioValues = new HtmlButton( rb.getString("InputTableView.setForecastValues.htmlButton.txt") );
             // Added only as a listener, not as the button's action, so this button's enabled
             // state comes from enableDisable rather than from the action.
             setScenarioValues.addActionListener(setScenarioAsOverrideAction);
             
             //run Scenario
             String buttonLabel = rb.getString("InputTableView.runScenario.button.txt");
             // Built from its action so the action's enabled state drives the button; the action's
             // own name is replaced by the bundle label and mnemonic.
             runScenario = new JButton(runScenarioAction);
             runScenario.setText(Util.getLabelWithoutMnemonic(buttonLabel));
       	 	 runScenario.setMnemonic(Util.getDisplayedMnemonic(buttonLabel));
             //reset
             buttonLabel = rb.getString("InputTableView.reset.button.txt");
             reset = new JButton(resetScenarioAction);
             reset.setText(Util.getLabelWithoutMnemonic(buttonLabel));
       	 	 reset.setMnemonic(Util.getDisplayedMnemonic(buttonLabel));
             //save
       	 	 buttonLabel = rb.getString("InputTableView.save.button.txt");
             save = new JButton(saveScenarioAction);
             save.setText(Util.getLabelWithoutMnemonic(buttonLabel));
       	 	 save.setMnemonic(Util.getDisplayedMnemonic(buttonLabel));
             //saveAs
       	 	 buttonLabel = rb.getString("InputTableView.saveAs.button.txt");
             saveAs = new JButton(saveAsScenarioAction);
             saveAs.setText(Util.getLabelWithoutMnemonic(buttonLabel));
       	 	 saveAs.setMnemonic(Util.getDisplayedMnemonic(buttonLabel));
             
       	 	 
             buttonPanel1.add(runScenario);
             buttonPanel1.add(reset);
             buttonPanel1.add(Box.createHorizontalStrut(3));
             buttonPanel1.add(save);
             buttonPanel1.add(saveAs);
             
             // Scenario buttons fill the centre and the set-values button sits at the right edge.
             JPanel buttonPanel = new JPanel(new BorderLayout());
             buttonPanel.add( buttonPanel1, BorderLayout.CENTER );
             buttonPanel.add( setScenarioValues, BorderLayout.EAST );
             
             detailsPanel.add(topPanel, BorderLayout.NORTH);
             detailsPanel.add(scroll, BorderLayout.CENTER);
             detailsPanel.add(buttonPanel, BorderLayout.SOUTH);
        }

        // Runs on every call, outside the construction guard.
        detailsPanel.setBorder(BorderFactory.createEmptyBorder(3,2,3,2));
        JScrollPane scroll = new JScrollPane(detailsPanel,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The minimum height is taken from the panel's current size, which is 0 before the panel
        // has been laid out.
        scroll.setMinimumSize( new Dimension(235, detailsPanel.getSize().height));
        return scroll;
    }

    /**
     * Exposes the grid, for example for the calculator view, which receives it directly.
     */
    public JTable getDetailsTable(){
        return _contentTable;
    }
    
    /**
     * The unit must be set before the scenario, because building the model in setScenario needs
     * _unitHolder and the horizon indices.
     */
    public void setUnitAndScenario( ForecastableUnitHolder unitHolder, ScenarioAnalysisHolder scenario ){
    	setUnit( unitHolder );
    	setScenario(scenario);
    }
    
    public void setScenario( ScenarioAnalysisHolder scenario ){
    	
    	// If reading the model name fails, the stack trace is printed and the previous _modelName
    	// stays in use.
    	_analysis = scenario;
    	try {
			_modelName = _analysis.getCurrentModelName();
		} catch (ScenarioAnalysisException e) {
			e.printStackTrace();
		}
		
		
		// When the model cannot be built (no generator, unit or scenario, or a failure), it
		// returns before renderers, corner and widths are set.
		updateModels();
		if ( _detailsModel == null ) return;
		setAestheticDetails();	
		setColumnsWidth();
    }
    
    
    /**
     * Copies both horizon indices from the new unit; if reading them throws, the previous indices
     * stay unchanged.
     */
    public void setUnit(ForecastableUnitHolder unitHolder){
    	super.setUnit(unitHolder);
        if (_unitHolder != null) {
            try {
                horizonStartIndex = _unitHolder.getHorizonStartIndex();
                multiStepHorizonStartIndex = _unitHolder.getMultiStepHorizonStartIndex();
            } catch (ForecastingException ex) {
            }
        }
    }
    
    
    /**
     * Affects only the set-values button.
     */
    public void enableDisable( boolean enable){
    	this.setScenarioValues.setEnabled(enable);
    }
    
    /**
     * Resets the scenario, recomputes its forecast for horizonLength points, fires scenario event
     * 4 carrying the scenario name, marks the scenario modified in the owning view and rebuilds
     * the table. The busy indicator is always cleared.
     */
    private void reset(){
    	if ( _analysis != null ){
    		try {
    			BusyStateIndicator.setBusy(true);
    			//Reset the scenario
				_analysis.reset();
				
				String[] args = new String[1];
				args[0] = _analysis.getName();
				try {
					// A failure here is caught locally, so the event, the modified flag and the
					// refresh still happen.
					_analysis.getScenarioForecastForCurrentModel(horizonLength,false, true);
				} catch (ForecastingException e) {
					e.printStackTrace();
				}
				_unitHolder.createScenarioEvent(args, 4).fire();
				scenarioAnalyzerView.setModifiedScenario(_analysis,true);
				updateModels();
			} catch (ScenarioAnalysisException e) {
				e.printStackTrace();
			} catch (ForecastingException e) {
				e.printStackTrace();
			} finally {
				BusyStateIndicator.setBusy(false);
			}
		}
    
    }
    
    /**
     * Recomputes the scenario forecast behind a busy message. On failure it clears busy and shows
     * the error message, then still tells the owning view the scenario is unmodified and rebuilds
     * the table.
     */
    private void runScenario(){
    	BusyStateIndicator.setBusy(true, rb.getString("InputTableView.runScenario.msg.txt"), 
    			rb.getString("InputTableView.errorDialog.title.txt"));
    	/**
    	 * Re-runs the scenario to get the data points.
    	 */
    	try {
			_analysis.getScenarioForecastForCurrentModel(horizonLength,false, false);
		} catch (ForecastingException e) {
			e.printStackTrace();
			BusyStateIndicator.setBusy(false);
			GenericOptionPane.showMessageDialog(this.detailsPanel, e.getLocalizedMessage(),
					rb.getString("InputTableView.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
		}
		scenarioAnalyzerView.setModifiedScenario(_analysis,false);
		updateModels();
		// Clears busy a second time on the failure path, after the rebuild.
		BusyStateIndicator.setBusy(false);
    }
    
    /**
     * Saves through the scenario holder and shows any error message in a dialog; buttons are
     * refreshed whether or not the save succeeded.
     */
    private void saveScenario(){
    	if ( _analysis != null ){
    		try {
				_analysis.save();
			} catch (ScenarioAnalysisException e) {
				e.printStackTrace();
				GenericOptionPane.showMessageDialog(this.detailsPanel, e.getLocalizedMessage(),
						rb.getString("InputTableView.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
			}
			enableDisableButtons();
    	}
    }
    
    /**
     * Launches the scenario editor in add mode
     * @param e
     */
    private void saveAsAnotherScenario( ActionEvent e ){
    	ScenarioEditor scenarioEditor;
		try {
			BusyStateIndicator.setBusy(true);
			scenarioEditor = new ScenarioEditor(_analysis, _unitHolder,_projectHolder,true);
			ModalViewAction modalAction = new ModalViewAction(scenarioEditor);
			// Busy is cleared before the modal dialog opens, because actionPerformed does not
			// return until the dialog closes.
			BusyStateIndicator.setBusy(false);
			modalAction.actionPerformed(e);
			
		} catch (ScenarioAnalysisException exp) {
			BusyStateIndicator.setBusy(false);
			exp.printStackTrace();
		}
    }
	
	void setModelGenerator(ForecastModelsGererator generator){
		_modelGen = generator;
	}
	
	void setSessionHolder(ForecastingSessionHolder sessionHolder){
		_sessionHolder = sessionHolder;
	}
	
	 /**
	  * Copies user preferences into the customizer, pushes the plot format to the owning view,
	  * then rebuilds the model generator from the project's date format and confidence limit.
	  * Overrides are editable only when lead exceeds back: lead 12 and back 3 give 9, so editable;
	  * lead 3 and back 3 give 0, so not. Both holders must be non-null here.
	  */
	 void setPreferencesForGraphAndDataTable(ForecastingSessionHolder sessionHolder){
		_sessionHolder = sessionHolder;
    	//Set the Customizers for the graph
    	if ( _customizer != null ){
    		try {
    			_customizer.setUserPreferences(_sessionHolder.getPreferencesHolder());
    			scenarioAnalyzerView.setPlotFormat(_customizer.getPlotFormat());
				horizonLength = _projectHolder.getLeadOption();
				_modelGen = new ForecastModelsGererator(_projectHolder.getDataSpecificationHolder().
    					getDateTimeFormat(), _projectHolder.getConfidenceLimitValue() );
    			int leadMinusBack = _projectHolder.getLeadOption().intValue()
                						-_projectHolder.getBackEqualsTo().intValue(); 
    			_modelGen.setOverrideEditableStatus( leadMinusBack > 0 );
    			_modelGen.setNegativeOverridesAllowed(_projectHolder.AreNegativeForecastsAllowed());
				// Gives the generator the same table number format that the cell renderers use.
				_modelGen.setNumberFormatForTable(_customizer.getDataTableFormat());
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Stores the project and immediately reapplies preferences, so setSessionHolder has to come
	 * first.
	 */
	void setProjectHolder(ForecastingProjectHolder projectHolder){
		_projectHolder = projectHolder;
		setPreferencesForGraphAndDataTable( _sessionHolder );
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.results.AbstractForecastingView#doCustomSetEditable()
	 */
	protected void doCustomSetEditable() {
		//nothing here
	}
	
	/**
	 * Moves the grid to its right end, where the latest columns are.
	 */
	void setInitialScrollPosition(){
		if ( scroll != null ){
		 scroll.getHorizontalScrollBar().setValue(scroll.getHorizontalScrollBar().getMaximum());
		}
	}
	
	/**
	 * Returns the midpoint between the horizon start and the baseline point count: start 24 with
	 * 36 points gives 24 + 6 = 30. Integer division rounds down; if the count cannot be read, the
	 * horizon start itself is returned.
	 */
	private int getStartIndexToScroll(){
		try {
			int lastIndex  = (int)_unitHolder.getBaselineForecastHolder().getNumPoints();
			//In general set the selection highlight to the 
			//middle of the current horizon
			return horizonStartIndex + ((lastIndex-horizonStartIndex)/2);
		} catch (ForecastingException ex) {}
		//something went wrong
		return horizonStartIndex;
	}
	
	
	/**
	 * Builds a new aggregate model and, only if that succeeds, installs it and refreshes the row
	 * header, widths, layout and buttons; on failure the old model and view stay as they are. It
	 * needs the UI built by the constructor.
	 */
	void updateModels(){
		AggregateInputsTableModel model = createInputsTableModel();
		if ( model == null ) return;
		_detailsModel = model;
		if ( _contentTable != null ) {
			_contentTable.setModel(_detailsModel);
		}
		setRowHeaderListModel();
		setColumnsWidth();
		scroll.invalidate();
		// Reinstalls the look-and-feel delegates on the panel, forcing a full relayout and
		// repaint.
		detailsPanel.updateUI();
		enableDisableButtons();
	}
	
	TimeIdTableModel getTimeIdModel(){
		// Row 0 of the aggregate model is assumed to be the time id model; the cast fails
		// otherwise.
		return (TimeIdTableModel)_detailsModel.getModelAtRow(0);
	}

	/**
	 *  Gives every column the calculated data column width
	 */
	void setColumnsWidth(){
		// Width is recomputed first, then pinned as min, max and preferred so that columns cannot
		// be resized.
		calculateDataColWidth();
		TableColumnModel model = _contentTable.getColumnModel();
		for( int i=0; i < model.getColumnCount(); i++ ){
			TableColumn column = model.getColumn(i);
			if ( column != null ){
       			column.setMaxWidth(dataColWidth);
       			column.setMinWidth(dataColWidth);
       			column.setPreferredWidth(dataColWidth);
			}
		}
	}
	
	
	
	 /**
	  * Returns null when the generator, unit or scenario is missing or when a scenario or
	  * forecasting call throws. Otherwise it makes one input model per listed input, flagged by
	  * whether the input is controllable, followed by the model forecast and the scenario forecast
	  * models. With no inputs, a null input array is passed.
	  */
	 public AggregateInputsTableModel createInputsTableModel(){
    	if ( _modelGen == null || _unitHolder == null) return null;
    	if ( _analysis == null ) return null;
        
    
    	ModelInputForecastTableModel[] inputModels =  null;
    	InputForecastHolder inputForecast = null;
    	
    	String [] inputNames = null;
    	
		try {
			
			
			if ( showAll ){
				 inputNames = _analysis.getInputVariables();
				 // usedInputs is assigned before the loop because isInputUsed reads it; in
				 // controllable-only mode every listed input counts as used.
				 usedInputs = _analysis.getControllableInputVariables();
			}else{
				inputNames = _analysis.getControllableInputVariables();
				usedInputs = inputNames;
			}
			
			if ( inputNames != null && inputNames.length > 0 ){
				inputModels =  new ModelInputForecastTableModel[inputNames.length];
				//Configure the number of rows
				inputRows = inputNames.length;
				for ( int i = 0 ; i < inputNames.length ; i++ ){
					boolean flag = isInputUsed(inputNames[i]);
					inputForecast = _analysis.getInputForecastFor(inputNames[i]);
					inputModels[i] =  new ModelInputForecastTableModel(_unitHolder, _analysis, inputForecast, inputNames[i],flag);
				}
			}
			AbstractForecastTableModel[] forecastModels = new AbstractForecastTableModel[2];
			forecastModels[0] = new ModelForecastTableModel(_unitHolder,_modelName);
			forecastModels[1] = new ScenarioForecastTableModel( _unitHolder, _analysis,horizonLength);
			return new AggregateInputsTableModel(_modelGen,inputModels,forecastModels,_unitHolder);
		} catch (ScenarioAnalysisException e) {
			return (AggregateInputsTableModel)null;
		} catch (ForecastingException e) {
			return (AggregateInputsTableModel)null;
		}
    }
	 
	 /**
	  * Case-sensitive exact match after trimming only the stored name: a stored " Price" matches
	  * "Price", but "price" does not. With an empty or null list the result is false.
	  */
	 private boolean isInputUsed( String inputName ){
		 boolean isUsed = false;
		 if ( usedInputs != null && usedInputs.length > 0 ){
			for ( int i=0; i < usedInputs.length ; i++ ){
				if ( usedInputs[i].trim().compareTo(inputName) == 0 ){
					isUsed = true;
					break;
				}
			}
		 }
		 return isUsed;
	 }
    
    
    /**
     * Estimates a column width from the bold table font. The raw max and std-dev text scaled by
     * 3/4 is compared with the formatted text scaled by 3/5 and with the start-date width, and the
     * largest is kept if it exceeds the default. Example: raw 120 gives 90, formatted 100 gives
     * 60, date 70, so the width is 90. Any exception restores the default.
     */
    private void calculateDataColWidth(){
    	dataColWidth = DEFAULT_COL_WIDTH;
    	Font tableFont = UIManager.getFont("Table.font");
        JLabel label = new JLabel();
        FontMetrics _fontMetrics = label.getFontMetrics(tableFont.deriveFont(Font.BOLD));
        //width needed for the maximum and standard deviation values
        int requiredWidth =0;
        int formattedWidth=0;
        try{
            DescriptiveStatistics descriptiveStatistics = _unitHolder.getDescriptiveStatistics();
            SASFormat format = _modelGen.getNumberFormatForTable();
            // Without statistics the string is empty, so both text widths are 0 and only the
            // default applies.
            String renderString = (descriptiveStatistics != null) ?  format.format(new Double(descriptiveStatistics.getMax()))+format.format(new Double(descriptiveStatistics.getStdDev())) : "";             
            formattedWidth = _fontMetrics.stringWidth(renderString)*3/5;
            renderString = (descriptiveStatistics != null) ? String.valueOf(descriptiveStatistics.getMax())+String.valueOf(descriptiveStatistics.getStdDev()) : "";             
            requiredWidth =  _fontMetrics.stringWidth(renderString)*3/4;
            if(requiredWidth <  formattedWidth)
                requiredWidth = formattedWidth;
            //String containing the observation start date
            if (descriptiveStatistics != null){
                // The observation start is rendered through the generator's date format, matching
                // the time id row.
                String dateString = _modelGen.getDateTimeFormat().format(new Double(descriptiveStatistics.getStart())).toString();
                int dateColWidth = _fontMetrics.stringWidth(dateString);
                if(requiredWidth < dateColWidth)
                    requiredWidth = dateColWidth;
            }
            //Set the column Width only if it is more than the default width            
            if ( requiredWidth  > dataColWidth ) {
            	dataColWidth = requiredWidth;
            }
        }catch(Exception e){
            //Set Width to Default if an Exception is thrown
            dataColWidth = DEFAULT_COL_WIDTH;
            return;
        }
    }
    
    /**
     * Run is enabled when there are unsaved changes that have not been run; Reset whenever changes
     * exist; Save only after a run with changes and when the user holds the modify-scenarios
     * action. If the status query throws, both flags stay false and all three are disabled.
     * Save-as and set-values are not touched here.
     */
    void enableDisableButtons(){
    	boolean saveReq = false;
    	boolean ranScenario = false;
    	try {
			saveReq = _analysis.isSaveRequired();
			ranScenario = _analysis.hasScenarionBeenRun();
		} catch (ScenarioAnalysisException ex) {
		}
    	this.runScenarioAction.setEnabled(!ranScenario && saveReq);
    	this.resetScenarioAction.setEnabled(saveReq);
    	// Needs userContext to be set and its actions map to hold a value for MODIFY_SCENARIOS,
    	// since that value is unboxed.
    	this.saveScenarioAction.setEnabled(ranScenario && saveReq && userContext.actions.get(UserAction.MODIFY_SCENARIOS));
    }
	
    /**
     * Installs the cell renderer, a fixed-size upper-left corner matching the row header width and
     * row height, and the row-header renderer, then scrolls to the right end.
     */
    private void setAestheticDetails(){
        _contentTable.setDefaultRenderer(Object.class, getCustomTableCellRenderer());
        JPanel cornerPanel = new JPanel(){
            // Size captured once when the corner is built; later changes to row height or header
            // width are not picked up.
            Dimension d = new Dimension(_rowHeader.getFixedCellWidth(), _contentTable.getRowHeight());
            // The corner keeps a fixed size
            public Dimension getMaximumSize() {
                return d;
            }
            public Dimension getMinimumSize() {
                return d;
            }
            public Dimension getPreferredSize() {
                return d;
            }
        };
        
        // Corner border drawn in a darker shade of the header background.
        cornerPanel.setBorder(getHeaderBorder(UIManager.getColor("TableHeader.background").darker()));

        scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, cornerPanel);
    
       setListCellRenderer();   
       setInitialScrollPosition();
    }
	
	private void setListCellRenderer(){
		this._rowHeader.setCellRenderer(_detailsModel.getRowHeaderRenderer());
		//Set the Fixed cell height
		_rowHeader.setFixedCellHeight( _contentTable.getRowHeight() );
	}
	
	private void setRowHeaderListModel(){
		// Header labels come from the aggregate model, so their count and order follow the table
		// rows.
		this._rowHeader.setModel(_detailsModel.getAggregateRowHeaderListModel());
		setListCellRenderer();
	}
    
    public int getRowHeaderWidth(){
    	// Returns -1 when no fixed cell width has been set on the list.
    	return this._rowHeader.getFixedCellWidth();
    }
    
    public int getSelectedRow(){
        return _contentTable.getSelectedRow();
    }
    
    /**
     * For the row selection model, the column selection index is ignored
     */
    private int[] getSelectedRows(){
    	return _contentTable.getSelectedRows();
    }
    
    /**
     * Returns the selected rows that have at least one editable cell in the
     * selected columns. Called by the Input Calculator.
     */
    int[] getSelectedEditableRows(){
    	// Keeps each selected row that has at least one editable cell among the selected columns,
    	// marks the others with -1, then compacts the array. Rows {1,2,5} where row 2 is not
    	// editable in any selected column give {1,5}. With no selected columns every row is kept.
    	int[] selectedCols = _contentTable.getSelectedColumns();
    	int[] selectedRows = _contentTable.getSelectedRows();
    	int nonEditableRows = 0;
    	for ( int i=0; i < selectedRows.length ; i++ ){
    		boolean editable = true;
    		for ( int j=0; j < selectedCols.length ; j++ ){
    			if ( _contentTable.isCellEditable(selectedRows[i], selectedCols[j]) ){
    				editable = true;
    				break;
    			}else{
    				editable = false;
    			}
    		}
    		if ( !editable ){
    			selectedRows[i] = -1;
    			nonEditableRows++;
    		}
    	}
    	int[] selectedEditableRows = new int[selectedRows.length-nonEditableRows];
    	int k = 0;
    	for ( int i=0; i < selectedRows.length; i++ ){
    		if ( selectedRows[i] >= 0 ){
    			selectedEditableRows[k++] = selectedRows[i];
    		}
    	}	
    	return selectedEditableRows;
    }
    
    public int getSelectedRowCount(){
        return _contentTable.getSelectedRowCount();
    }
    
    public int[] getSelectedColumns(){
    	return _contentTable.getSelectedColumns();
    }
    
	/* Adds the ListSelectionListener to the row and column selection models */
	void addListSelectionListener( ListSelectionListener lis ){
		// Listening on the column selection model as well makes the listener fire when only the
		// column selection changes.
		_contentTable.getSelectionModel().addListSelectionListener(lis);
		_contentTable.getColumnModel().getSelectionModel().addListSelectionListener(lis);
	}
	
	public Object getValueAtSelection(int row, int column){
		// Reads straight from the model, so row and column are model indices.
		return _contentTable.getModel().getValueAt(row,column);
	}
	
	public double[] getSelectedTimeIds(){
		// Maps each selected column to its baseline time id; if the forecast lookup throws, the
		// remaining entries stay 0.0.
		int[] selColumns = _contentTable.getSelectedColumns();
		double[] timeIds = new double[selColumns.length];
		try {
			ForecastHolder forecast = _unitHolder.getBaselineForecastHolder();
			for ( int i=0; i < selColumns .length ; i++ ){
				timeIds[i] = forecast.getTimeId(selColumns[i]);
			}
		} catch (ForecastingException ex) {}
		return timeIds;
	}
	
	private void setSelectionModel(){
		_contentTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_contentTable.setRowSelectionAllowed(true);
		_contentTable.setColumnSelectionAllowed(false);
		// Enabling cell selection turns on both row and column selection, so this overrides the
		// column setting made just before it.
		_contentTable.setCellSelectionEnabled(true);		
	}
	
	/**
	 * Styles a cell like a table header, showing the column name right-aligned; used for row 0.
	 */
	private TableCellRenderer getCustomTableHeaderCellRenderer(){
		//set the table header renderer
		DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {
	            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	                setOpaque(true);
	                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	                setForeground(UIManager.getColor("TableHeader.foreground"));
	                setBackground(UIManager.getColor("TableHeader.background"));
	                setFont(UIManager.getFont("TableHeader.font"));
	                setText(table.getModel().getColumnName(column));
	                setHorizontalAlignment(SwingConstants.RIGHT);
	                int width = getPreferredSize().width;
	                setPreferredSize(new Dimension(table.getRowHeight(), width)); // height and width switched
	                return this;
	            }
	        };
		return tableCellRenderer;
	}
	
	/**
	 * Chooses a renderer per cell. Row 0 looks like the header. Input rows at or after the horizon
	 * start use the input renderer, bold when that cell was modified. Every other cell uses the
	 * SAS-format renderer, bold when overrides are editable and the column is at or after the
	 * multi-step start. A new renderer is created on each call.
	 */
	private TableCellRenderer getCustomTableCellRenderer(){
		//set the table cell renderer
		DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {
	            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	            	Font font = _contentTable.getFont();
	            	Font boldFont = font.deriveFont(Font.BOLD);
	            	//Row zero is rendered as a header
	            	if ( row == 0 ){
	            		return getCustomTableHeaderCellRenderer().getTableCellRendererComponent(table, 
	            				value, isSelected, hasFocus, row, column);
	            	 }else if ( column >= horizonStartIndex && _detailsModel.getModelAtRow(row) instanceof ModelInputForecastTableModel ){
	            		 InputCellsRenderer inputCellRenderer = new InputCellsRenderer( _customizer.getDataTableFormat() );
	            		  // The input model holds one row, so the modified check is row 0 at the
	            		  // same column.
	            		  if ( ((ModelInputForecastTableModel)_detailsModel.getModelAtRow(row)).isModified( 0, column ) ){
	            			  inputCellRenderer.setFont(boldFont);
                          }else{
                        	  inputCellRenderer.setFont(font);
                          }	  
	            		return inputCellRenderer.getTableCellRendererComponent(
		                    table,
		                    value,
		                    isSelected,
		                    hasFocus,
		                    row,
		                    column
		              	);
	            	 } else {
		                BasicSASFormatCellrenderer basicCellrenderer = new BasicSASFormatCellrenderer(_customizer.getDataTableFormat());
		                Component component = basicCellrenderer.getTableCellRendererComponent(
		                    table,
		                    value,
		                    isSelected,
		                    hasFocus,
		                    row,
		                    column
		              	);
		                if( _modelGen.getOverrideEditableStatus() && (column >= multiStepHorizonStartIndex ) ){
		                    component.setFont(boldFont);
		                }else{
		                	component.setFont(font);
		                }
		                return component;
	            	}
	            }
	        };
		return tableCellRenderer;
	}
	
	/**
	 * Set the special Border for the corner
	 * 
	 * @param lineColor
	 * @return
	 */
	protected static Border getHeaderBorder(Color lineColor)
    {
        // Draws only the right and bottom edges, 2 pixels thick, in the given colour.
        class HeaderLineBorder extends LineBorder
        {
            HeaderLineBorder(Color c)
            {
                super(c, 2);
            }

            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
            {
                Color oldColor = g.getColor();
                g.setColor(lineColor);
                for (int i = 0; i < thickness; i++)
                {
                    // Right edge for layer i; the following line draws the bottom edge for that
                    // layer.
                    g.drawLine(x + width - i - 1, y + height - i, x + width - i - 1, y + i
                            - 1);
                    g.drawLine(x + width - i - 1, y + height - i, x + i - 2, y + height - i);
                }
                g.setColor(oldColor);
            }
        }

        return new HeaderLineBorder(lineColor);
    }
	
	/**
	 * Set the special Border for the panel containing Show calculator and Select all 
	 * 
	 * @param lineColor
	 * @return
	 */
	private static Border getLineBorder(Color lineColor)
    {
        // Draws left, right and top edges but no bottom edge; this constructor leaves
        // roundedCorners false, so the straight-line branch is the one taken.
        class CustomLineBorder extends LineBorder
        {
            CustomLineBorder(Color c)
            {
                super(c, 2);
            }

            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
            {
                Color oldColor = g.getColor();
                g.setColor(lineColor);
                for (int i = 0; i < thickness; i++) {
                    if(!roundedCorners){
                    g.drawLine(x + i - 1, y + height - i, x + i - 1, y + i
                            - 1);
                    g.drawLine(x + width - i, y + i - 1, x + width - i, y + height - i);

                    g.drawLine(x + width - i - 1, y, x + i - 2, y);
                    }else{
                        g.drawRoundRect(x+i, y+i, (width-i-i)-1, (height-i-i)-1, thickness, thickness);
                    }
                }
                g.setColor(oldColor);
            }

        }
        return new CustomLineBorder(lineColor);
    }
	
	int[] getSelectionInFuture( int[] columnSelection ){
		// Keeps, in order, the selected columns at or after the horizon start: with start 24,
		// {22,24,25} gives {24,25}.
		ArrayList<Integer> futureSelection = new ArrayList<Integer>();
		for ( int i=0; i < columnSelection.length; i++ ){
			if ( columnSelection[i] >= horizonStartIndex ){
				futureSelection.add(new Integer(columnSelection[i]));
			}
		}
		Integer[] selectedCols =  futureSelection.toArray(new Integer[0]);
		int[] selectedColumns = new int[selectedCols.length];
		for ( int i=0; i < selectedColumns.length; i++ )
			selectedColumns[i] = selectedCols[i].intValue();
		return selectedColumns;
	}
	
	/**
	 * Returns indices with respect to the start of overrides in all the rows
	 */
	public int[] getSelectedHorizonColumnIndex(){
		// Converts the selected future columns into offsets from the horizon start by walking
		// columns and selections together, which relies on ascending order: with start 24,
		// {24,25,28} gives {0,1,4}.
		int[] selHorizonColumns = getSelectionInFuture( _contentTable.getSelectedColumns() );
		// Local count of columns from the horizon start to the table end; it hides the field of
		// the same name.
		int horizonLength = _contentTable.getColumnCount() - horizonStartIndex;
		int[] selectedHorizonColumnIndex = new int[selHorizonColumns.length];
		for (int k = 0, j = horizonStartIndex, i=0, m=0; k < horizonLength && i < selHorizonColumns.length; k++, j++ ){
			if ( j == selHorizonColumns[i] ) {
				selectedHorizonColumnIndex[m++] = k;
				i++;
			}
		}
		return selectedHorizonColumnIndex;
	}

	/**
	 *  Set the overrides replacing the current values of the existing override
	 */
	void setScenarioValuesAsOverrides(ActionEvent e) throws ForecastingException {
		
		
		// Reads the scenario forecast from the multi-step start column for lead points. Each point
		// is classed as unlocked with an override (lock level 1 and value not NaN), locked with an
		// override, or without an override. Negative values are flagged only at index back or
		// later: with back 3, negatives at 0 to 2 are ignored.
		StatisticalOverrideHolder overrideHolder = _unitHolder.getStatisticalOverrideHolder();
		ForecastHolder forecast = _unitHolder.getBaselineForecastHolder();
		// The point count is the number of columns from the multi-step start to the table end.
		ForecastHolder scenarioForecast = _analysis.getScenarioForecastForCurrentModel(_contentTable.getColumnCount() - multiStepHorizonStartIndex);
		int back = _projectHolder.getBackEqualsTo();
		int horizonLength = _projectHolder.getLeadOption();
		double[] scenarioForecastValues = new double[horizonLength];
		double[] timeIds = new double[horizonLength];	
		List<Integer> unlockedTimeIdIndex = new ArrayList<Integer>(); 
		List<Integer> noOverridesTimeIds = new ArrayList<Integer>(); 
		int overrideLockLevel = 1;
		boolean isLocked = false;
		boolean isNegativeForecast = false;
		for ( int i = 0; i < horizonLength; i ++ ){	    	
			scenarioForecastValues[i] = scenarioForecast.getForecast(i);
			timeIds[i]= forecast.getTimeId(multiStepHorizonStartIndex+i);
			overrideLockLevel = overrideHolder.getOverrideLockLevel(multiStepHorizonStartIndex+i);
			if ( overrideLockLevel == 1 
					&& !Double.isNaN(overrideHolder.getOverrideValue(multiStepHorizonStartIndex+i) )){
				unlockedTimeIdIndex.add(new Integer(i));
			} else if ( !Double.isNaN(overrideHolder.getOverrideValue(multiStepHorizonStartIndex+i)) ){
				isLocked = true;
			} else {
				noOverridesTimeIds.add(new Integer(i));
			}
			if ( i > back-1 && scenarioForecastValues[i] < 0 ){
				isNegativeForecast = true;
			}
		}
		
    	//Show a confirmation dialog
		if ( isNegativeForecast && !_projectHolder.AreNegativeForecastsAllowed() ){
			String[] options = new String[]{ rb.getString("InputTableView.proceed.txt") , rb.getString("InputTableView.cancel.txt") }; 
			int result = GenericOptionPane.showOptionDialog(scroll,
					rb.getString("InputTableView.confirm.NegativeForecast.message.txt"), 
					rb.getString("InputTableView.confirm.NegativeForecast.title.txt"), 
					JOptionPane.WARNING_MESSAGE,
					JOptionPane.DEFAULT_OPTION,
					options,
					rb.getString("InputTableView.proceed.txt")   
				);
			// Only the first option, proceed, continues; cancelling or closing the dialog abandons
			// the whole operation.
			if ( result != 0 ) return;
			//Replace negative values with zero
	    	addOverridesWithConfirmation(overrideHolder, isLocked, true, unlockedTimeIdIndex, noOverridesTimeIds, timeIds, scenarioForecastValues);
		} else {
			// Negatives are left as they are when none were found or when the project allows them.
			addOverridesWithConfirmation(overrideHolder, isLocked, false, unlockedTimeIdIndex, noOverridesTimeIds, timeIds, scenarioForecastValues);
		}
	}
	
	/**
	 * With a hierarchy under reconciliation and locked points present, asks for unlocked-only,
	 * both, or cancel; with no locked points it writes everything. Without a hierarchy it writes
	 * at once if no point had an override, and otherwise asks to replace all or cancel.
	 */
	void addOverridesWithConfirmation(StatisticalOverrideHolder overrideHolder, boolean isLocked, boolean changeNegatives, 
			List unlockedTimeIdIndex, List noOverridesTimeIds, double[] timeIds, double[] scenarioForecastValues)	
			throws ForecastingException, ForecastableUnitException, ForecastingException{
   	
		if ( _projectHolder.getDataSpecificationHolder().isHierarchyPresent() && _projectHolder.getReconciliationState() ) {
			String[] options = new String[]{ rb.getString("InputTableView.unlockedOnly.txt") , 
					rb.getString("InputTableView.both.txt"), rb.getString("InputTableView.cancel.txt") }; 	
			//Hierarchy present. Only works with hierarchy
			if ( isLocked ) {
				//ask user - whether to set overrides to unlocked values
				//or both locked & unlocked values   
				int result = GenericOptionPane.showOptionDialog(scroll,
						rb.getString("InputTableView.confirmSetOverrideValue.message.txt"), 
						rb.getString("InputTableView.confirmSetOverrideValue.title.txt"), 
						JOptionPane.WARNING_MESSAGE,
						JOptionPane.DEFAULT_OPTION,
						options,
						rb.getString("InputTableView.unlockedOnly.txt")  
					);
				// 0 writes unlocked and empty points only, 1 writes every point, and any other
				// result writes nothing.
				if ( result == 0 ) {
			    	setOverrides(overrideHolder, true, changeNegatives, timeIds, scenarioForecastValues, unlockedTimeIdIndex, noOverridesTimeIds);
				} else if ( result == 1 ) {
			    	setOverrides(overrideHolder, false, changeNegatives, timeIds, scenarioForecastValues, unlockedTimeIdIndex, noOverridesTimeIds);
				}   
			} else {
				//no locked values  - just add the overrides
		    	setOverrides(overrideHolder, false, changeNegatives, timeIds, scenarioForecastValues, unlockedTimeIdIndex, noOverridesTimeIds);
			}
		} else { 
			//without hierarchy cannot set locked values
			//so the confirmation will be different and differ in that 
			//there is no locked option. There will be only one option
			//replace all both locked and unlocked, as there is no hierarchy
			 			
			//If no overrides - no confirmation required
			if ( horizonLength == noOverridesTimeIds.size() ){
		    	setOverrides(overrideHolder, false, changeNegatives, timeIds, scenarioForecastValues, unlockedTimeIdIndex, noOverridesTimeIds);
		    	return;
			}
			String[] options = new String[]{ rb.getString("InputTableView.replaceAll.txt"),
					rb.getString("InputTableView.cancel.txt") }; 			
			int confirmOverride = GenericOptionPane.showOptionDialog(scroll, 
					rb.getString("InputTableView.confirm.OverrideReplacement.NoHierarchy.message.txt"),
					rb.getString("InputTableView.confirm.OverrideReplacement.NoHierarchy.title.txt"),
					JOptionPane.WARNING_MESSAGE,
					JOptionPane.DEFAULT_OPTION,
					options,
					rb.getString("InputTableView.replaceAll.txt")  
				);
			if ( confirmOverride != 0 ) return;
	    	setOverrides(overrideHolder, false, changeNegatives, timeIds, scenarioForecastValues, unlockedTimeIdIndex, noOverridesTimeIds);
		}
	}
	
	/**
	 * Unlocked-only writes the unlocked points, re-setting lock level 1 on each, then the points
	 * without overrides, and leaves locked points untouched. Otherwise it writes every point in
	 * one call. Clamping negatives to 0 changes the caller's array in place. Busy is always
	 * cleared.
	 */
	void setOverrides(StatisticalOverrideHolder overrideHolder, boolean unlockedOnly, boolean changeNegatives, 
			double[] timeIds, double[] scenarioForecastValues, List unlockedTimeIdIndex, List noOverridedTimeIds ) throws ForecastingException {
		
		BusyStateIndicator.setBusy(true);
		try {
		if ( unlockedOnly ){
			 
			for ( int j = 0; j < unlockedTimeIdIndex.size(); j++ ){
				int index = (Integer)unlockedTimeIdIndex.get(j);
				if ( changeNegatives && scenarioForecastValues[index] < 0 )
					scenarioForecastValues[index] = 0;
				overrideHolder.addOverride(timeIds[index], scenarioForecastValues[index] );
				// Lock level is written by column index, the multi-step start plus the point
				// offset, while the override itself is keyed by time id.
				overrideHolder.setOverrideLockLevel(multiStepHorizonStartIndex+index, 1);
			}
			
			for ( int j = 0; j < noOverridedTimeIds.size(); j++ ){
				int index = (Integer)noOverridedTimeIds.get(j);
				if ( changeNegatives && scenarioForecastValues[index] < 0 )
					scenarioForecastValues[index] = 0;
				overrideHolder.addOverride(timeIds[index], scenarioForecastValues[index] );
			}

		} else {
			if ( changeNegatives ){
				for ( int j = 0; j < timeIds .length ; j++ ){
					if ( scenarioForecastValues[j] < 0 )
						scenarioForecastValues[j] = 0;
				}
			}
			overrideHolder.addOverrides(timeIds, scenarioForecastValues);
		}
		} finally {
			BusyStateIndicator.setBusy(false);
		}
	}
	
	/**
	 * Opens the override calculator
	 */
	void openOverrideCalculator(ActionEvent e) {
        //Get the future selection only
		int[] selectionInFuture = getSelectionInFuture( _contentTable.getSelectedColumns() );
		if ( selectionInFuture == null || selectionInFuture.length == 0 ){
			GenericOptionPane.showMessageDialog(this.detailsPanel, rb.getString("InputTableView.allOverridesInPast.txt"), 
					rb.getString("InputTableView.errorDialog.title.txt"),
	                JOptionPane.ERROR_MESSAGE);
			return;
		}
		if ( selectionInFuture.length < _contentTable.getSelectedColumns().length ){
			//Display a warning message
			GenericOptionPane.showMessageDialog(this.detailsPanel, rb.getString("InputTableView.someOverridesInPast.txt"), 
					rb.getString("InputTableView.errorDialog.title.txt"),
	                JOptionPane.WARNING_MESSAGE);
		}
		// The dialog builds its view lazily, gathering the editable selected rows and their input
		// holders at the moment the view is requested.
		SwingDialogApplication calculatorApplication = new SwingDialogApplication() {
            public String getTitle() {
                return rb.getString("InputTableView.OverrideCalcDialog.title");
            }
            protected void init() {
            }
            public View getView() {
    	    	boolean negativeAllowed = false;
            	try {
            		negativeAllowed = _projectHolder.AreNegativeForecastsAllowed();
            	} catch (ForecastingException e) {
					// ignore 
				}
            	
            	int[] selectedRows = getSelectedEditableRows();
            	String[] inputNames = null;
            	String[] selectedInputs = new String[selectedRows.length];
            	InputForecastHolder[] inputHolders = new InputForecastHolder[selectedRows.length];
            	try {
            		// Uses the same input list as the table, so that row numbers map onto the
            		// right names.
            		if ( !showAll ){
            			inputNames = _analysis.getControllableInputVariables();
            		}else{
            			inputNames = _analysis.getInputVariables();
            		}
					for ( int i=0; i < inputHolders.length; i++ ){
						//Index -1 selected input as row zero is always date
						inputHolders[i] = _analysis.getInputForecastFor(inputNames[selectedRows[i]-1]);
						selectedInputs[i] = inputNames[selectedRows[i]-1];
					}
            	} catch (ScenarioAnalysisException e) {
            		//ignore
            	} catch (ForecastingException e) {
            		//ignore
            	}
            	return new InputCalculatorView(_unitHolder,_analysis,selectedInputs, 
				       	_projectHolder, inputHolders, selectionInFuture, horizonStartIndex, negativeAllowed, 
				       	true, _contentTable, getSelectedHorizonColumnIndex(),getTimeIdModel() );
            }
        };

        ModalViewAction calcAction = new ModalViewAction(calculatorApplication);
        calcAction.actionPerformed(e);
        // Runs after the modal dialog closes, so any values the calculator changed appear in the
        // grid.
        updateModels();
	}
	
	public void setEnabled(boolean enable) {
        // Disabling only drops the model reference; enabling does nothing.
        if(!enable){
            rebuildModel();
        }
	}
	
    void rebuildModel(){
        _detailsModel = null;
    }
    
    public boolean isSeriesInactive() {
        return isSeriesInactive;
    }
    
    public boolean isParentInactive() {
        // Reports false unless both the project and the unit are set.
        return (_projectHolder != null && _unitHolder != null )? isParentInactive:false;
    }
    
    public Action getOverrideCalculatorAction(){ return showCalculatorAction; }
    
    
    
    
    /**
     * Enables the calculator only when columns are selected, the selected row lies between 1 and
     * inputRows, the view is editable and overrides are editable. With 3 inputs, selecting row 4
     * disables it.
     */
    class EnableOnSelection implements ListSelectionListener{
		public void valueChanged(ListSelectionEvent e){
			int[] selectedColumns = getSelectedColumns();
			int selectedRow = getSelectedRow();
			//Disable it for row zero - as it is date - and for rows below the inputs
			if ( (selectedColumns == null) || (selectedColumns.length <= 0) || (selectedRow == 0) 
					|| selectedRow > inputRows)  
			{
				showCalculatorAction.setEnabled(false);
			}else{
				showCalculatorAction.setEnabled(isEditable() && _modelGen.getOverrideEditableStatus());
			}
		}
    }
	
	/**
	 *  Provides a consistent button border and background
	 */
	private class BtnMouseListener implements MouseListener{

		JButton _button;

		Border _border;
		
		Color backGround;
		
		BtnMouseListener( JButton btn ){
			_button = btn;
			_border = btn.getBorder();
			backGround =  btn.getBackground();
		}
		
		
		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
			if ( _button.isEnabled() )
				_button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED)); 	
		}

		public void mouseExited(MouseEvent e) {
			_button.setBorder(_border);
			_button.setBackground(backGround);
			topPanel.revalidate();
			topPanel.repaint();
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}
		
	}
	
	/**
	 *  Provides a consistent button border and background
	 *  
	 */
	private class BtnFocusListener implements FocusListener{
		
		JButton _button;
		
		Border _border;
		
		Color backGround;
		
		BtnFocusListener( JButton btn ){
			_button = btn;
			_border = btn.getBorder();
			backGround =  btn.getBackground();
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
		 */
		public void focusGained(FocusEvent e) {
			if ( _button.isEnabled() )
				_button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED)); 
		}

		/* (non-Javadoc)
		 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
		 */
		public void focusLost(FocusEvent e) {
			_button.setBorder(_border);
			_button.setBackground(backGround);
			topPanel.revalidate();
			topPanel.repaint();
		}
	
			
	}
	
	/**
	 * Starts disabled; enableDisableButtons turns it on.
	 */
	private class RunScenarioAction extends AbstractAction { 	       
                        
	    RunScenarioAction() {
	        setEnabled( false);
            }

		 public void actionPerformed(ActionEvent e)  { 
    	     runScenario();
	     }    	       
	 }
	
	/**
	 * Starts disabled; enableDisableButtons enables it only after a run with unsaved changes and
	 * the right user action.
	 */
	private class SaveScenarioAction extends AbstractAction { 	       
        
	    SaveScenarioAction() {
	        setEnabled( false);
        }

		 public void actionPerformed(ActionEvent e)  { 
    		 saveScenario();
	     }    	       
	 }
	
	/**
	 * Starts disabled and opens the scenario editor when performed.
	 */
	private class SaveAscenarioAction extends AbstractAction { 	       
        
	    SaveAscenarioAction() {
	        setEnabled( false);
        }

	 public void actionPerformed(ActionEvent e) { 
		 saveAsAnotherScenario(e);
     }    	       
	}
	
	/**
	 * Starts disabled; enableDisableButtons enables it whenever the scenario has unsaved changes.
	 */
	private class ResetScenarioAction extends AbstractAction { 	       
         
	    ResetScenarioAction() {
	         setEnabled( false);
           }

	   public void actionPerformed(ActionEvent e)  {
		   reset();
       }    	       
	}
	
	/**
	 * Starts disabled; the set-values button calls it directly as a listener.
	 */
	private class SetScenarioAsOverrideAction extends AbstractAction { 	       
        
	    SetScenarioAsOverrideAction() {
	        setEnabled( false);
		}

	   public void actionPerformed(ActionEvent e){
		   try{ 
			   setScenarioValuesAsOverrides(e);
		   }catch(ForecastingException ex){
			   ex.printStackTrace();
		   }
	   }
	}
	
	
	/**
	 * Must be set before enableDisableButtons runs with a scenario, because the Save rule reads
	 * its actions.
	 */
	public void setUserContext(UserContext userContext){
		this.userContext = userContext;
		
	}
	
}
