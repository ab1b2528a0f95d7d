/*
 * Builds a combined results view for a fitted model: an actual-versus-predicted plot in the top
 * half of a split pane, with residual errors, parameter estimates and the text of the selected
 * equation stacked below it. getJPanel creates the outer panel once and calls load, which runs a
 * task in two steps: the result sets and sub-views are fetched in the background, then the panels
 * are built on the Swing thread. When a variable is selected in the plot, equationSelectionChanged
 * records the equation, limits the residual errors to it and refreshes the equation text. The
 * fields carry data and sub-views between these steps, and _equationText and _selectedEquation
 * keep a selection made before the panels exist so it can be applied later.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results;

import com.ralnoro.analytics.cmpfunceditor.app.FCmpBusyMechanism;
import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.DataSetExistCheck;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.ActualPredictedDataSource;
import com.ralnoro.analytics.ets.common.MessageFormat;
import com.ralnoro.workspace.WsSplittableTabbedPane2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

public class ResultsEquationCombined implements HelpAware {
	
	/**
	 * Property to signify that the data set has been loaded. This effectively gives listeners access to the {@link
	 * #getJPanel()} for the first time when this event is fired.
	 */
	public static final String DATA_LOADED = "DATA_LOADED";
	ETSFittedModelSummary _fittedModel;
	/**
	 * Never null after either of the first two constructors. The three-argument constructor leaves
	 * it null.
	 */
	List _choiceOfEstimationTypes;
	JPanel _panel = null;
	ActualPredictedComparisonPanel _actualPredicated;
	ResidualErrorsResults _residualErrors;
	ParameterEstimatePlotResults _parameterEstimates;
	JPanel _actualPredicatedPanel;
	JPanel _residualErrorsPanel;
	JPanel _parameterEstimatesPanel;
	JTextArea _equationTextArea;

	WsSplittableTabbedPane2 _tabbedPane = null;
	Component _errorMsgParent = null;
	
	SilkStyle _silkScheme;
	
	ResultSet _residualErrorsData = null;
	ResultSet _parameterEstimatesData = null;
	ResultSet _actualPredictedData = null;
	
	/**
	 * Equation text and name kept so that createDataPanels can apply a selection that ran before
	 * the text area and residual panel existed.
	 */
	String _equationText = null;
	String _selectedEquation = null;
	
	static
	{
		// Registers the result-key bundle once, when the class loads, so every
		// ResourceManager.getString key used below can be resolved.
		ResourceManager.loadBundle(ModelEditorResultKeys.class);
	}

	/**
	 * Create a new instance of the ResultsEquationCombined that will display the combined equation results
	 * for the supplied model.
	 * @param summary - model to get results for.
	 * @param errorMsgParent - parent component for any error display.
	 * @param silkScheme - style applied to the plots.
	 * @param choiceOfEstimationTypes - estimation method types; an empty list is used when null.
	 */
	public  ResultsEquationCombined(ETSFittedModelSummary summary, Component errorMsgParent,  
			SilkStyle silkScheme, List choiceOfEstimationTypes)
	{
		// The delegated constructor leaves the list null, so a null argument is replaced with an
		// empty list.
		this(summary, errorMsgParent, silkScheme );
		_choiceOfEstimationTypes = choiceOfEstimationTypes;
		if (_choiceOfEstimationTypes == null)
			_choiceOfEstimationTypes = new ArrayList();
	}

	public  ResultsEquationCombined(ETSFittedModelSummary summary, Component errorMsgParent,  
			SilkStyle silkScheme, ETSFitEstMethodType  estimationType)
	{
		this(summary, errorMsgParent, silkScheme );
		
		// After this(...) the list is always null, so a new list is made here. Passing a type
		// gives a one-element list, and passing null gives an empty one.
		if (_choiceOfEstimationTypes == null)
			_choiceOfEstimationTypes = new ArrayList();

		if (estimationType != null)
			_choiceOfEstimationTypes.add( estimationType );
	}

	public ResultsEquationCombined(ETSFittedModelSummary summary, Component errorMsgParent,  
			SilkStyle silkScheme)
	{
		_fittedModel = summary;

		_errorMsgParent = errorMsgParent;
		_silkScheme = silkScheme;
	}

	/**
	 * Sets up the layout JPanel for this module.  The contents are built
	 * in {@link #load()} (on a separate thread).
	 */
	public JPanel getJPanel() {
		// Built lazily. Later calls return the same panel and do not start another load.
		if (_panel != null)
			return _panel;

		_panel = new JPanel(new BorderLayout());
		_panel.setPreferredSize(new java.awt.Dimension(640, 760));
		// load runs only after _panel is assigned, because the busy mechanism and the completion
		// step both use _panel.
		load();

		return _panel;
	}
	
	public static String getTitle(String fullName)
	{
		return ResourceManager.getString(MessageFormat.escape("ResultsEquationCombined.fmt.title"), fullName);
	}

	/**
	 * An identifier for this Result window used for context sensitive help.
	 * @return the help key
	 */
	public String getHelpKey() {
		return "Results.EquationResults";
	}

	/**
	 * load() is used to initialize the window. The data models are loaded on a background thread by
	 * an FCmpTask via loadDataModels(), and once completed, the panels are created in the EDT.
	 */
	private void load() {
		FCmpTask task = new FCmpTask("Fit Combined Results", new FCmpBusyMechanism(this._panel)) {
			protected Object initialSwingWork() throws Exception {

				setDefaultErrorMsg(ResourceManager.getString("ResultsEquationCombined.FitResultsFailed.error.txt"));
				return null;
			}

			protected void fCmpDoOnBackgroundThread() throws Exception {

				loadDataModels();
			}

			protected void completedSwingWork() throws Exception {
				createDataPanels();
				// Fires from false to true once the panels have been added, so listeners see a
				// filled panel.
				_panel.firePropertyChange(DATA_LOADED, false, true);
			}

			protected void failedSwingWork(Exception e, int step)
			{
				super.failedSwingWork(e, step);
				// A failure fires the reverse change, from true to false, so listeners can tell
				// success from failure by the new value.
				_panel.firePropertyChange(DATA_LOADED, true, false);
			}
		};
		task.start();
	}
	
	/**
	 * Gets the ResultSets for the sub windows to create the panels from.  
	 */
	private void loadDataModels() {
		// The three loads are independent. Each failure is logged and appended here so the
		// remaining loads still run, and the user gets one combined message.
		StringBuffer errorMsgs = new StringBuffer();
		
		try {
			// Cleared first so that a failed load leaves null, which createDataPanels checks and
			// skips.
			_residualErrorsData = null;
			_residualErrors =  null;
			
			_residualErrorsData = _fittedModel.getResidualErrorsDataSet();
			_residualErrors = new ResidualErrorsResults( _fittedModel.getFullName(), _residualErrorsData, _silkScheme);
		
		} catch (SQLException sqle) {
			String msg = ResourceManager.getString("FCmp.Err.GetResidualErrorsDataSet.txt", new Object[]  { _fittedModel.getFullName() } );
			
			AbstractSystemManager
			.getInstance()
			.getLogger()
			.log(Level.WARNING,
					msg + "\n" + sqle.getMessage(), sqle);
			errorMsgs.append("\n");
			errorMsgs.append( msg);
		}
		
		
		try {
			_actualPredicated = null;
			_actualPredictedData = null;
			// A non-null result is treated as a failure message, and the actual-predicted data set
			// is then not fetched.
			String failureMsg = DataSetExistCheck.checkDatasetExists( _fittedModel.getResidualDataSetName(), _fittedModel.getDataModelManager());
			
			if ( failureMsg != null) {
				errorMsgs.append("\n");
				errorMsgs.append( failureMsg);
			} else {
				_actualPredictedData =  _fittedModel.getActualPredictedDataSet();
				
				String idName = null;
				try {
					idName = _fittedModel.getSymbols().getID();
				} catch ( FeEntityDetailsNotFoundException e) {
					AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,
							e.getMessage(), e );
					// A missing ID symbol is logged, and the data source is built with a null ID
					// name.
					idName = null;
				}
				
				// Create the plot
				ActualPredictedDataSource dataModel = new ActualPredictedDataSource(_actualPredictedData, _fittedModel.getDataModelManager(), idName, _fittedModel);
				// Anonymous subclass that forwards every variable selection to
				// equationSelectionChanged, after the plot's own handling.
				_actualPredicated = new ActualPredictedComparisonPanel(dataModel, _silkScheme) {
					
					protected void setSelectedVariable(String variableName)
					{
						super.setSelectedVariable(variableName);	
						equationSelectionChanged(variableName);
					}
					
					// return true if this panel is the host for equations notification.. 
					protected boolean equationsLabel()
					{
						return true;
					}
				};
				
				
			}
		} catch (SQLException sqle) {
			String msg = ResourceManager.getString("FCmp.Err.GetResidualDataSet.fmt.txt", new Object[]  { _fittedModel.getFullName() } );
			
			AbstractSystemManager
			.getInstance()
			.getLogger()
			.log(Level.WARNING,
					msg + "\n" + sqle.getMessage(), sqle);
			errorMsgs.append("\n");
			errorMsgs.append( msg);
		}
		
		try {
			_parameterEstimatesData = null;
			_parameterEstimates = null;
			
			_parameterEstimatesData = _fittedModel.getWorkingParametersDataSet();
			_parameterEstimates = new ParameterEstimatePlotResults( _fittedModel.getFullName(), _parameterEstimatesData, _silkScheme, false);
		} catch (SQLException sqle) {
			String msg = ResourceManager.getString("FCmp.Err.GetParameterDataSet.fmt.txt", new Object[]  { _fittedModel.getFullName() } );
			
			AbstractSystemManager
			.getInstance()
			.getLogger()
			.log(Level.WARNING,
					msg + "\n" + sqle.getMessage(), sqle);
			errorMsgs.append("\n");
			errorMsgs.append( msg);
		}
		
		// Shown once, with each failure on its own line.
		if ( errorMsgs.length() != 0)
			UserMessage.showErrorMessage( _errorMsgParent, errorMsgs.toString());
	}
	
	/**
	 * This function, running in the gui thread, calls each window to create their panels.
	 */
	private void createDataPanels() {
		
		Box box = Box.createVerticalBox();
	
		
		if ( _residualErrors != null) {
			_residualErrorsPanel = _residualErrors.getJPanel(null);
			if ( _residualErrorsPanel != null) 
			{
				// Applies an equation chosen before the panels were built.
				_residualErrors.constrainOnEquation( this._selectedEquation);
				createSubPanel(box, ResourceManager.getString("ResultsEquationCombined.residualErrors.title"), _residualErrorsPanel );
				
			}
		}
		
		if ( _parameterEstimates != null) {
			_parameterEstimatesPanel =_parameterEstimates.getJPanel(null);
			if ( _parameterEstimatesPanel != null)
				createSubPanel(box, ResourceManager.getString("ResultsEquationCombined.parameterEstimates.title"), _parameterEstimatesPanel );
		}
		
		
		
		JLabel label = new JLabel( ResourceManager.getString("ResultsEquationCombined.equations.title"));
		_equationTextArea = new JTextArea();
		_equationTextArea.setEditable( false);
		_equationTextArea.setLineWrap(true);
		// Uses the label's colours so the read-only text reads like label text rather than an
		// input field.
		_equationTextArea.setBackground( label.getBackground());
		_equationTextArea.setForeground( label.getForeground());
		
		// Shows text cached by a selection that completed before this method ran.
		if ( _equationText != null)
			_equationTextArea.setText( _equationText);
		createSubPanel(box, label, _equationTextArea);
		
		JScrollPane boxSP = new JScrollPane(box);
		boxSP.setBorder(BorderFactory.createEmptyBorder());
		
		if (_actualPredicated != null) {
			_actualPredicatedPanel = _actualPredicated.getJPanel();
			
			try
			{
				List equList = new ArrayList();
				equList.addAll( _fittedModel.getFittedEquationsNames());
				// The plot receives its own list holding a copy of the fitted equation names.
				_actualPredicated.setSelectionList( equList);
			}
			catch (FeEntityDetailsNotFoundException fe) {}
		}
		

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setBorder(BorderFactory.createEmptyBorder());
		splitPane.setTopComponent( _actualPredicatedPanel );
		
		// Places the divider 400 pixels down, a little over half of the 760-pixel preferred
		// height.
		splitPane.setDividerLocation(400);
		splitPane.setBottomComponent( boxSP);
		
		_panel.add( splitPane, BorderLayout.CENTER);
	}
	
	private void createSubPanel(Box box, String labelText, Component component) {
		
		createSubPanel(  box, new JLabel( labelText), component);
	}
	
	/**
	 * The label is bolded and linked to the component through setLabelFor. The label sits in row 0
	 * with no weight, and the component sits in row 1, filling both directions with weights 1.0
	 * and 0.7.
	 */
	private void createSubPanel(Box box, JLabel label, Component component) {
		
		JPanel subPanel = new JPanel( new java.awt.GridBagLayout());
		subPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder());
		
		JLabel labelComponent = label;
		Font labelFont = labelComponent.getFont();
		labelComponent.setFont(labelFont.deriveFont( Font.BOLD ));
		labelComponent.setLabelFor(component);
		
		subPanel.add( labelComponent, UIUtilities_CMP.setCons(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 5, 0, 5)));
		subPanel.add(component, UIUtilities_CMP.setCons(0, 1, 1, 1, 1.0, 0.7,	java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 5, 0, 5)));
		
		box.add(subPanel);
		
	}
	
	/**
	 * User has selected an equation; retrieve the text
	 * and set it into the equation component.
	 * @param selection - equation selected
	 */
	private void equationSelectionChanged(final String selection)
	{
		FCmpTask task = new FCmpTask("selected equation", new FCmpBusyMechanism(this._panel)) {
		
		
			protected Object initialSwingWork() throws Exception {
				// All of this runs in initialSwingWork on the Swing thread, so the fields and the
				// text area are updated directly, and the background step has nothing to do.
				_selectedEquation = selection;
				if ( _residualErrors != null)
					_residualErrors.constrainOnEquation(selection);
				
				List codelines = null;
				
				try {
					codelines = _fittedModel.getFittedEquationText( selection);
					StringBuffer codeBuffer = new StringBuffer();
					int i; String line;
					// Joins the lines with a newline only between them, so ["a", "b"] becomes
					// "a\nb" with no trailing newline.
					for (i=0; i < codelines.size(); i++) 
					{
						if (i > 0) codeBuffer.append("\n"); 
						
						line = codelines.get(i).toString();   
						codeBuffer.append(line);
					}
					
					_equationText = codeBuffer.toString();
				} catch (FeEntityDetailsNotFoundException e){
					AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,
							e.getMessage(), e );
					_equationText = null;
					
				}
				
				// If the lookup fails, the previous equation text is cleared; a null text
				// becomes empty.
				if ( _equationText == null)
					_equationText = "";
					
				
				// The text area is null until createDataPanels runs. In that case the text is only
				// cached here and is applied there.
				if ( _equationTextArea != null)
					_equationTextArea.setText(_equationText.trim());
				
				return null;
			}

			
			protected void fCmpDoOnBackgroundThread() throws Exception {
				
				// do nothing, no extra processing
			}
		};
		
		task.start();
	}

}
