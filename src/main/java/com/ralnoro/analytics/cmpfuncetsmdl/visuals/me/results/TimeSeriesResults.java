package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results;

import com.ralnoro.analytics.cmpfunceditor.app.FCmpBusyMechanism;
import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.sasio.IFilerefInputStream;
import com.ralnoro.analytics.cmp.ui.Properties_CMP;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.utils.SASCodeUtil;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.EstimationMethodInfo;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.EtsSgDataModel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.TimeSeriesDataSource;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.StatGraphParser;
import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * TimeSeriesResult generates graphs (plots), cross plots, and time series table views.
 * 
 */
public class TimeSeriesResults implements HelpAware {
	// These are the possible types of requests for building SAS code:
	private static final int PLOT_RUN  = 0;
	/**
	 * The run type is passed to the SAS code as {4} to choose plot, cross plot or table output.
	 */
	private static final int CROSS_RUN = 1;
	private static final int TABLE_RUN = 2;
	
    private SilkStyle _silkScheme = null;

    /**
     * The main panel that is displayed.
     */
	private JPanel _panel = null;
	/**
	 * The sub-panel within the main panel that contains the actual graphs.
	 */
	private JPanel _graphPanel = null;
    /**
     * The sub-panel that contains only the time series plots.
     */
	private JPanel _plotPanel = null;
    /**
     * The sub-panel that contains only the time series tables.
     */
	private JPanel _tablePanel = null;
    /**
     * The label shown when the user has 0 plots or tables.
     */
	private JLabel _noItems = null;
    /**
     * A control panel containing the variable dropdown box and the
     * graph options button.
     */
	private JPanel _controlPanel = null;
    /**
     * The dropdown box that allows the user to select which variable he wants to model.
     */
	private JComboBox _variableCB = null;
	/**
	 * The label shown instead of the dropdown box when there is only one variable.
	 */
	private JLabel _variableL = null;
    /**
     * The meat of this panel, contains the various configuration options for the user.
     */
	private JPanel _fineControls = null;
	/**
	 * A controller object for managing the fine controls panel.
	 */
	private TimeSeriesOptions _fineControlsO = null;
	private HashMap _decompHash = new HashMap();
    /**
     * Maps the table check box labels to the names passed to the SAS code.
     */
	private HashMap _hcfKeys = new HashMap();
	private HashMap _lastTableSelections = new HashMap();
    /**
     * The data model holding the information about the user's data and submitting the SAS code.
     */
	private TimeSeriesDataSource _dataModel = null;
    /**
     * A vector of strings. Each string represents one time series variable from the available variables
     * in the user's data that may be modeled.
     */
	private List _timeSeriesVariables;
    /**
     * The last variable used to build SAS code.
     */
	private String _lastVar = null;
    /**
     * The work directory path, including a trailing separator, where the generated
     * "_G<id>.xml" and "_D<id>.xml" files are read from.
     */
	private String _workPath = null;
	///< True when an interval and a time ID variable are available.
	private boolean _hasSeasonalData = true;
    ///< The table that holds the raw data for the user.
	private GTableComponent _rawDataTable;
    ///< The initially selected variables.
	private List _initialSelection;
    ///< True once the main panel has been created.
	private boolean _initialized = false;
    ///< Lock used while generating a unique time id for the output files.
	private Boolean _syncher = new Boolean(true);
    ///< The last time id used for the output file names.
	private long _lastTimeID = -1;
    ///< When true, the raw data table has already been bound to the data model.
	private volatile boolean _rawDataInitialized = false;
    ///< When clicked, the graph options are shown to the user.
	private JButton _graphOptions			= null;
	///< This holds both the _plotPanel and the _tablePanel below it.
	private JSplitPane _splitPane			= null;
	///< When true, a graph update is in progress and should not
    ///< be disturbed.
	private volatile boolean _updatingGraphs = false;
    ///< When 1-/2 tables/graphs/panels are used, this indicates where the previous split pane divider
    ///< is at. This is used to preserve the divider between various "option" selections, and to
    ///< allow the user to move the split pane dividers.
	private int _dividerLocation  = -99;
    ///< False whenever a change in the number of items in the split pane occurs to indicate we
    ///< need the default 50%/50% split.
	private boolean _dividerAdded = false;
	private GridBagConstraints _gbc 		= null;
	///< Ensures the graphs are loaded only the first time the panel is shown
	private boolean _initedBusy = false;
	
	///< EstimationMethodComponent that shows up at top of screen when an
	///< estimation type is given
	private EstimationMethodComponents _estMethComp;
	/**
	 * Kept so that dispose can remove the same listener instance.
	 */
	private AncestorListener _ancestorListener;
	/**
	 * True when the panel was removed while a graph update was running; dispose then runs once
	 * the update has completed.
	 */
	private boolean _disposePending = false;
	
	private static boolean macrosHaveBeenLoaded = false;
	
	// the following block ensures our resources are made available to us
	static {
		// Loads the resource bundle when the class loads, before any ResourceManager.getString
		// call in this class.
		ResourceManager.loadBundle(ModelEditorResultKeys.class);
	}
	
	/**
	 * Constructs a TimeSeriesResults with the input data model and initial selection.
	 * @param dataModel the global EtsSSDataModel that contains all info about the submission
	 * @param initialSelection the initial input variables.  These are meant to be a subset of
	 * the variable choices available in <code>dataModel</code>.
	 * @param silkScheme the current color scheme key used to make sure all the components follow
	 * the current color/LAF settings
	 */
	public TimeSeriesResults(TimeSeriesDataSource dataModel, List initialSelection, SilkStyle silkScheme) {
		this (dataModel, initialSelection, null, silkScheme, null);
	}
	
	/**
	 * Constructs a TimeSeriesResults with the input data model and initial selection.
	 * @param dataModel the global EtsSSDataModel that contains all info about the submission
	 * @param initialSelection the initial input variables.  These are meant to be a subset of
	 * the variable choices available in <code>dataModel</code>.
	 * @param silkScheme the current color scheme key used to make sure all the components follow
	 * the current color/LAF settings
	 * @param estimationType the estimation method to display, or null for none
	 */

	public TimeSeriesResults(TimeSeriesDataSource dataModel, List initialSelection, SilkStyle silkScheme,
			ETSFitEstMethodType estimationType) {
		this (dataModel, initialSelection, null, silkScheme, estimationType);
	}
	/**
	 * constructor, with an optional field for explicitly setting the list of variables to model
	 * (if 'variables' is null, the variable names are obtained from the model generator)
	 * 
	 * @param dataModel the global EtsSSDataModel that contains all info about the submission
	 * @param initialSelection the initial input variables.  These are meant to be a subset of
	 * the variable choices available in <code>dataModel</code>.
	 * @param variables list of variables to be modeled, must be a subset of 'initialSelection'
	 * @param silkScheme the current color scheme key used to make sure all the components follow
	 * the current color/LAF settings
	 */
	public TimeSeriesResults(TimeSeriesDataSource dataModel, List initialSelection, String[] variables,
			SilkStyle silkScheme) {
		
		this (dataModel, initialSelection, variables, silkScheme, null);
	}
	
	/**method to clean up the various components created by this class and	
	 * disconnect event listeners and release memory
	 */
	public void dispose() {
		// Components are released before the model is disposed, and the listener is removed last.
		// Every step checks for null, so a second call does nothing.
		if (_panel != null){
			UIUtilities_CMP.releaseAllComponentsAndSubs (_panel);
		}
		
		// Dispose of the raw data table:
		if (_rawDataTable != null) {
			_rawDataTable.dispose();
			_rawDataTable = null;
		}
		
		// Dispose of model:
		if (_dataModel != null) {
			_dataModel.dispose();
			_dataModel = null;
		}
		
		if (_panel != null) {
			// Removing the listener stops a later removal event from calling dispose again.
			_panel.removeAncestorListener(_ancestorListener);
			_panel = null;
			_ancestorListener = null;
		}
	}
	
	/**method to return the main panel for display
	 * @param parentDim requested dimension of the panel holding this component
	 * @return the main display panel
	 */
	public JPanel getJPanel(Dimension parentDim) {
		// The panel is created once. Later calls return the same instance and ignore parentDim.
		if (_panel == null) {
			_panel = createMainPanel(parentDim);
			// Removing the panel from its parent disposes this object, including the data model
			// and the raw data table.
			_ancestorListener = new AncestorListener() {
				public void ancestorAdded(AncestorEvent event) {
					_disposePending = false;
					panelAdded();
				}
				public void ancestorRemoved(AncestorEvent event) {
					if (_updatingGraphs) {
						_disposePending = true;
					} else {
						dispose();
					}
				}
				public void ancestorMoved(AncestorEvent event) { }
			};
			_panel.addAncestorListener(_ancestorListener);
			// Set only after the panel exists, because updateGraphs relies on it to know that the
			// panels have been built.
			_initialized = true;
		}
		return _panel;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware#getHelpKey()
	 */
	public String getHelpKey() {
		return "Results.TimeSeries";
	}
	
	// Loads the graphs the first time the panel is shown
	private void panelAdded() {
		if (_panel == null){
			return;
		}
		
		// check to see if we are already busy
		if (_initedBusy){
			return;
		}
		
		// set redundant lock indicator
		_initedBusy = true;
		
		// Search our parents for the dialog.
		Container c       = _panel;
		JDialog   dlg     = null;
		while (c != null){
			if (c instanceof JDialog){
				dlg     = (JDialog)c;
				c       = null;	// force exit
			} else {
				c = c.getParent();
			}
		}
		
		// Load graphs:
		updateGraphs(true);

		// Set fine control state:
		setFineControlState();
	}
	
	/**
	 * This creates all of the components for this panel.
	 * 
     * @param parentDim requested dimension of the panel holding this component
	 * @return The root JPanel containing all other components.
	 */
	private JPanel createMainPanel(Dimension parentDim) {
		JPanel panel = null;
		
		// Initialize our GridBagLayout
		_gbc = new GridBagConstraints();
		
		// Create the main container panel
		panel = new JPanel(new BorderLayout(5,5));
		
		// Add controls through correct borderlayout position
		panel.add(createControls(), BorderLayout.NORTH);
		
		// Create the panels for the graphs
		panel.add(createGraphArea(), BorderLayout.CENTER);
		
		// Add some space above the panel.
		panel.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
		// The minimum size is fixed to the preferred size taken once all controls have been added.
		panel.setMinimumSize(panel.getPreferredSize());
		
		// Without an estimation method the control and graph panel is returned as it is.
		if (_estMethComp == null)
			return panel;
		
		// Panel to add the Estimation menu:
		JPanel estPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		estPanel.add(_estMethComp.getLabel());
		estPanel.add(_estMethComp.getComponent());

		// Enforce size, etc....
		Dimension nsize = panel.getPreferredSize();
		// The extra 20 pixels make room for the estimation method row above the panel.
		nsize.height += 20;
		JPanel mainpanel = new JPanel(new BorderLayout());
		mainpanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
		mainpanel.setPreferredSize(nsize);

		mainpanel.add(BorderLayout.NORTH, estPanel);
		mainpanel.add(BorderLayout.CENTER, panel);
		return mainpanel;
	}
	
	/**
     * Creates the control panel.
     * This includes the primary variable selector and the graph option button.
     * 
	 * @return The controlPanel
	 */
	private JPanel createControls() {
		_controlPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		// With no data model the control panel stays empty and no option controls are built.
		if (_dataModel == null) {
			return _controlPanel;
		}
		_variableCB = new JComboBox();		// the combo box
		_variableL  = new JLabel();         // the label, for when there is only one var to show
		
		// An explicit, non-empty variable list takes precedence; otherwise every variable in the
		// data model is offered.
		List variables = _timeSeriesVariables;
		if (_timeSeriesVariables == null || _timeSeriesVariables.size() == 0)
			variables = _dataModel.getVariables();

		for (int i = 0; i < variables.size(); i++) {
			_variableCB.addItem(variables.get(i));
		}
		// EXPLORE consider adding small icons, that will appear left of text in combo box, indicating the
		//         measurement level (Nominal, Ordinal, etc..)
		
		_fineControlsO = new TimeSeriesOptions();
		_fineControlsO.loadDefaultData(_hasSeasonalData, _initialSelection);
		_fineControls = _fineControlsO.getPanel();
		
		_graphOptions = new JButton(ResourceManager.getString("CommonStrEllipsis.fmt.txt", ResourceManager.getString("ME_STR_GraphOptions.txt")));
		_graphOptions.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// show the options to the user
				if (showGraphWithNewOptions()){
					// The user wants to proceed in updating the submitted data
					updateGraphs(true);
					
				}
			}
		});

		// Maps each table checkbox label to the name passed to the SAS code; updateGraphs looks up
		// the checked labels here.
		_hcfKeys = TimeSeriesOptions.getHCFKeys();
		
		_variableCB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Update the label and the cross variable choices for the selected variable:
				_variableL.setText(_variableCB.getSelectedItem() == null ? "null" : _variableCB.getSelectedItem().toString());
				// The cross variable choices are every model variable except the selected one. The
				// earlier cross choice is kept unless it is now the main variable, in which case
				// the first remaining entry is used.
				if(_dataModel.getVariables().size() > 1) {
					Object o = _fineControlsO._crossVariableCB.getSelectedItem();
					Object v = _variableCB.getSelectedItem();
					_fineControlsO._crossVariableCB.removeAllItems();
					for(int i=0; i<_dataModel.getVariables().size(); i++) {
						if (v == null || !v.equals(_dataModel.getVariables().get(i))) {
							_fineControlsO._crossVariableCB.addItem(_dataModel.getVariables().get(i));
						}
					}
					if(o != null && !o.equals(_variableCB.getSelectedItem())) {
						_fineControlsO._crossVariableCB.setSelectedItem(o);
					}
					else {
						_fineControlsO._crossVariableCB.setSelectedIndex(0);
					}
				}
				
				// Disable Box Cox & FT combo box state if the variable has negative data
				if(_dataModel.hasNegativeData(_variableCB.getSelectedItem().toString())){
					_fineControlsO._functionalTransformationCB.setEnabled(false);
					_fineControlsO._functionalTransformationL.setForeground(Properties_CMP.COLOR_TEXT_NOTEDITABLE_FG);
					_fineControlsO._boxCoxSP.setEnabled(false);
					_fineControlsO._boxCoxL.setForeground(Properties_CMP.COLOR_TEXT_NOTEDITABLE_FG);			
				}
				else {
					// Re-selecting the current entry makes the combo box fire its action listeners
					// again.
					_fineControlsO._functionalTransformationCB.setSelectedIndex(_fineControlsO._functionalTransformationCB.getSelectedIndex());
				}
				
				updateGraphs(true);
			}
		});
		
		// Create a sub panel for our plot area
		JPanel plotPanel = new JPanel(new GridBagLayout());
		
		// Add graph option button:
		// plotPanel is used to get around GridBagLayout restrictions, so we can force the button to move to right edge.
		UIUtilities_CMP.setCons(gbc, 2,0,1,1,1.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,10,0,0));
		plotPanel.add(_graphOptions, gbc);
		
		// Add variable label
		UIUtilities_CMP.setCons(gbc,0,0,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,0,5));
		_controlPanel.add(new JLabel(
				ResourceManager.getString("CommonStrLabelSep.fmt.txt", ResourceManager.getString("METS_Variable.txt"))
		), gbc);
		
		// Add variable combo/label
		UIUtilities_CMP.setCons(gbc, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		// With a single variable there is nothing to choose, so a plain label is shown instead of
		// the combo box.
		if (_variableCB.getItemCount()==1) {
			_controlPanel.add(_variableL, gbc);
		}
		else {  // ...user has many vars to choose from
			_controlPanel.add(_variableCB, gbc);
		}
		
		// Add the panel containing graph settings:
		UIUtilities_CMP.setCons(gbc, 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		_controlPanel.add(plotPanel, gbc);
		
		// Set selected variable.  Assume first pos in combo box
		if (_variableCB.getItemCount() > 0) {
			// This fires the variable listener, which fills the label and the cross variable list.
			// updateGraphs does nothing yet because _initialized is still false.
			_variableCB.setSelectedIndex(0);
		} else {
			// If no data exists, there are no variables in combo box,
			// so disable graph option button.
			_graphOptions.setEnabled(false);
		}

		// Set enable/disable state of cross correlation items:
		_fineControlsO.determineCrossVariablesEnabled();
		
		// Disable seasonal fields when there is no seasonal data:
		if (! _hasSeasonalData) {
			_fineControlsO.disableSeasonalDataFields();
		}
		
		return _controlPanel;
	}
	
	/**
	 * Displays the options selector.  Returns true if the user has made
	 * changes/confirmations and we need to resubmit the code. 
	 */
	public boolean showGraphWithNewOptions() {
		// Passes 0 as the variable count when there is no model or no variable list.
		return _fineControlsO.showGraphWithNewOptions(_controlPanel, (_dataModel != null && _dataModel.getVariables() != null ? _dataModel.getVariables().size() : 0));
	}
	
	/**
	 * Parses the resulting ods xml back into panels for the dialog.
     * 
	 * @param dataStream the InputStream that holds the _D*.xml file
	 * @param graphStream the InputStream that holds the _G*.xml file
	 * @param newComponentCache the List to where we need to add any new ODS GraphPanels for display
	 */
	protected void parseODSXML(InputStream dataStream, InputStream graphStream, List newComponentCache){
		// Create our parser
		StatGraphPanel[] odsComponents = new StatGraphPanel[0];
		StatGraphParser sgParser = null;
		// If either stream is missing, nothing is parsed and no component is added.
		if (dataStream != null && graphStream != null) {
			sgParser = new StatGraphParser(dataStream, graphStream);
			odsComponents = sgParser.getGraphComponents();
		}
		
		// Update the newComponentCache, adding any new panels.
		for(int i=0; i<odsComponents.length; i++){
			if(odsComponents[i] != null){																			
				// A 1x1 preferred size lets the GridBag weights in handleNewItems size the graph
				// rather than its own content.
				odsComponents[i].setPreferredSize(new Dimension(1,1));
				odsComponents[i].setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Properties_CMP.COLOR_SECTION_BORDER));
                // Add to the list of graphs we are updating
				newComponentCache.add(odsComponents[i]);
				boolean[] created = new boolean[] {true};
			}
		}
	}
	
	/**
     * Returns the SAS code string that is sent to the submission routines.
     * 
	 * @param selectedItems the content generated by this panel, used to control the output from the MACRO
	 * @param dataSource the TimeSeriesDataSource that contains all of the information about the object, its values, etc..
	 * @param runType the content type, used to determine if this is a plot, cross, or table request
	 * @return the time id used for the output file names, followed by the SAS code
	 */
	private String[] buildSasCode(String selectedItems, TimeSeriesDataSource dataSource, int runType)
	{
		// Build the result
		String[] result = new String[2];
		
		// Obtain our timeID by synchronization
		long timeID;
		// The id names the "_G<id>.xml" and "_D<id>.xml" output files, so no two requests may
		// share one. One update can build up to three requests within the same millisecond, so
		// this spins until the clock moves past the last id used. The lock keeps two callers from
		// taking the same value.
		synchronized (_syncher) {
			// Get the current time
			timeID = System.currentTimeMillis();
			
			// Loop as needed, so we always have a unique time:
			while(timeID == _lastTimeID) {
				timeID = System.currentTimeMillis();
			}
			
			// Note this is the last time that was used
			_lastTimeID = timeID;
		}
		
		// Functional transformation settings
		String uiFV = _fineControlsO._functionalTransformationCB.getSelectedItem().toString();
		String functionalTransformation = "";
		// "0" is sent whenever the transformation is not Box-Cox, so {6} is never empty.
		String boxCoxSP = "0";

		if(uiFV != null && !uiFV.equals(ResourceManager.getString("METS_None.txt"))) {
			if(uiFV.equals(ResourceManager.getString("METS_BoxCox.txt"))) {
				boxCoxSP = _fineControlsO._boxCoxSP.getValue().toString();
			}
			functionalTransformation = _fineControlsO._functionalTransformationCB.getSelectedSASValue();
		}
		String simpleDiff = (_fineControlsO._simpleDifferenceCB.getSelectedItem() != null) ? _fineControlsO._simpleDifferenceCB.getSelectedItem().toString() : "";
		String seasonalDiff = (_fineControlsO._seasonalDifferenceCB.getSelectedItem() != null) ? _fineControlsO._seasonalDifferenceCB.getSelectedItem().toString() : "";
		// An empty string is sent when there is no time ID variable.
		String id = _dataModel.getXRoleVariable() != null ? _dataModel.getXRoleVariable() : "";
		String interval = _dataModel.getInterval();
		String intervalFormat = "nldateym10.";
		String inputDatasetName = _dataModel.getTimeSeriesInputDataSetName();

		// An empty decomposition value is sent when "None" is chosen.
		String decomp = !_fineControlsO._decompositionMethodCB.getSelectedItem().equals(ResourceManager.getString("METS_None.txt")) ? _fineControlsO._decompositionMethodCB.getSelectedSASValue() : "";
		
		String variable = _variableCB.getSelectedItem().toString();
		// Records which variable the last SAS code was built for.
		_lastVar = variable;
		String crossVariable = (_fineControlsO._crossVariableCB.getSelectedItem() != null) ? _fineControlsO._crossVariableCB.getSelectedItem().toString() : "";
		
		// Retrieve the text for the SAS code:
		String codePattern = SASCodeUtil.getCode(getMacrosPropertyName());
		
		// Create list of values, which is inserted into the text SAS code above:
		Object[] objects = new Object[] { inputDatasetName, timeID + "", variable, selectedItems,
				runType + "", functionalTransformation, boxCoxSP, simpleDiff,
				seasonalDiff, id, interval, intervalFormat, decomp, crossVariable };
		
		// Save results:
		result[0] = "" + timeID;
		// Fill in the parameters of the text with user's values
		result[1] = MessageFormat.format(codePattern, objects);
		
		// Return the result
		return result;		
	}
	
	/**
	 * The key of the SAS code pattern used by buildSasCode; a subclass can override it to use a
	 * different pattern.
	 */
	protected String getMacrosPropertyName() {
		return "ME_HFE_GEN_TIME_SERIES_MACRO";
	}
	
	/**
	 * Returns the work path where the generated output files are located.
     * 
	 * @return work path, includes trailing slash (/ or \ or whatever)
	 */
	private String getWorkPath() {
		// The path is computed once and cached. After an IOException the warning is logged and
		// null is returned, so the next call tries again.
		if (_workPath == null) {
			IFilerefFile workDir = null;
			try {
				workDir = (IFilerefFile)_dataModel.getDataModelManager().getServerOutputLocation();
				// The output files are read from the parent of the server output location, with
				// the separator appended. For example "/w" becomes "/w/", so the file names become
				// "/w/_G<id>.xml" and "/w/_D<id>.xml".
				_workPath = workDir.getParentFile().getAbsolutePath();
				_workPath = _workPath + workDir.getFileSystem().getSeparator();
			}
			catch (IOException e) {
				AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, e.getMessage(), e);
				// make sure the work path is null, so we do not use it
				_workPath = null;
			}
		}
		// Return the result
		return _workPath;
	}
		
	/**
	 * Updates the graphic display for the results DIALOG with new
	 * graphs for the current data state (should only be called
	 * when the option panel has closed or some variable has changed).
	 * The SAS code is run in a background task.
	 */
	private void updateGraphs(final boolean performOptionCheck) {
		// A call made while an update is running is dropped, not queued. The flag is cleared only
		// in the finally block of completedSwingWork, so a failed update does not block later
		// ones.
		if (_initialized && !_updatingGraphs) { // wait for init to finish
			// Repaint the graphic display:
			_panel.repaint();
			_updatingGraphs = true;
			
			// Loads graph files (work files) in the background:
			new FCmpTask("Time Series Graph Update", new FCmpBusyMechanism(_panel)) {

				///< Holds the plots the users wants to see, in a suitable format for code generation.
				private StringBuffer _plotList;
				///< Holds the cross plots the users wants to see, in a suitable format for code generation.
				private StringBuffer _crossPlotList;
				///< Holds the table selections by the user, in a suitable format for code generation.
				private StringBuffer _tableList;
				        ///< Used to hold exceptions that occur during our SwingUtilities.invokeAndWait
                        ///< calls, as they can not be thrown directly and must be saved.
				private Exception _tempException = null;
				private boolean _seasonalityRequired = false;
				
   			    ///< The new plot components (cleared on the Swing thread, and filled after the SAS code has run)
			    private List _newPlots = new Vector();
			    ///< The new table components (cleared on the Swing thread, and filled after the SAS code has run)
			    private List _newTables = new Vector();
				///< When true, we need to bind the data model to the raw data table
				private boolean _bindDatasource = false;
				
				// Runs on the Swing thread. It reads the checkbox and combo box state here so that
				// the background thread never touches Swing components.
				protected Object initialSwingWork() throws Exception {
					Object retval = null;
					
					try{
	   					// START DEBUG CODE
	   					long startTime = System.currentTimeMillis();
	   					// END DEBUG CODE
	   					
	   					// Make sure our buffer arrays are fresh:
	   					_newPlots.clear();
	   					_newTables.clear();
	   					
						// This flag tells us if the options need to be edited before the update.
						boolean optionsNeedToBeEdited = false;
						
						_seasonalityRequired = false;
						
						if (optionsNeedToBeEdited) {
							showGraphWithNewOptions();
						}
						
						// Build lists of what graphs we want to see:
						
						// Retrieve graphs that the user wants displayed, as selected by the user in the Graph Options window:
						_plotList = new StringBuffer();
						_crossPlotList = new StringBuffer();
						
						_plotList.append(_fineControlsO.getPlotListSelections());
						_crossPlotList.append(_fineControlsO.getCrossPlotListSelections());
						
						// Build list of what tables we want to see:
						_tableList = new StringBuffer();
						HashMap tableHash = _fineControlsO.getTableHash();
						Iterator itr = tableHash.keySet().iterator();
						Object key = null;
						Object value = null;
						JCheckBox cb = null;
						boolean tableAdded = false;
						// Builds a space-separated list of SAS table names, for example "A B" for
						// two checked boxes. The first name has no leading space.
						while (itr.hasNext()) {
							key = itr.next();
							value = tableHash.get(key);
							if (value instanceof JCheckBox) {
								cb = (JCheckBox)value;
								// The raw data table is shown directly from the data model and is
								// never part of the SAS request.
								if (cb.getText().equals(ResourceManager.getString("METS_RawData.txt")))  { // Check to see if Raw is selected
									if (cb.isSelected()) {
										// USE TABLE COMPONENT
										_newTables.add(_rawDataTable); // put the components in the list fo new components
										// The flag is set here on the Swing thread, so the data
										// source is bound to the raw table at most once over the
										// life of this object.
										if (!_rawDataInitialized) {
											_bindDatasource = true;
											_rawDataInitialized = true; // bind the data model only once
										}
									}
								} else if (cb.isSelected()) {
									if (tableAdded) {
										_tableList.append(" ");
									} else {
										tableAdded = true;
									}
									_tableList.append(_hcfKeys.get(cb.getText()));
								}
							}
						}
						
						// START DEBUG CODE
						long endTime = System.currentTimeMillis();
						
						// END DEBUG CODE
					} finally {
						// The superclass setup runs even if building the lists throws.
						retval = super.initialSwingWork();
					}
					return retval;
				}
				
				// Runs off the Swing thread because each submit waits for SAS. Plot and cross plot
				// results both go into _newPlots, and table results go into _newTables.
				public void fCmpDoOnBackgroundThread() {
					if (_bindDatasource) {
						_rawDataTable.setDataSource((SgDataModel) _dataModel);
						_rawDataTable.setObsNumberColumnVisible(true);
						_rawDataTable.setColumnVisible (EtsSgDataModel.OBS_LABEL, false); // we use obs number instead
					}
					// Do the plot submit and retrieve the result:
					if(!_plotList.toString().equals("")){
						String[] retArray = buildSasCode(_plotList.toString(), _dataModel, PLOT_RUN);
						_dataModel.getDataModelManager().getSasSubmitHelper().submitSasCode(retArray[1]);
						
						// Read the generated files
						try {
							// Get the filerefs to the two files:
							IFilerefFileSystem fs = IFilerefFileSystem.getInstance(_dataModel.getDataModelManager().getSession().getWorkspace());
							IFilerefFile graphFile = new IFilerefFile(fs, getWorkPath() +"_G" + retArray[0] + ".xml");
							IFilerefFile dataFile = new IFilerefFile(fs, getWorkPath() + "_D" + retArray[0] + ".xml");
							
							// Get input streams to the two files:
							final InputStream graphStream = new IFilerefInputStream(graphFile);
							final InputStream dataStream = new IFilerefInputStream(dataFile);
							
							// Load both streams:
							_tempException = null;
							try {
								// Parsing creates Swing components, so it is done on the Swing thread.
								// The background thread waits until it finishes.
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										try {
											parseODSXML(dataStream, graphStream, _newPlots);
										}
										catch (Exception e) {
											// A Runnable cannot throw a checked exception, so the
											// failure is stored and reported after invokeAndWait
											// returns.
											_tempException = e;
										}
									}
								});
							} finally {
								try {
									graphStream.close();
								} finally {
									dataStream.close();
								}
							}
						}
						catch (Exception e) {
							_tempException = e;
						}

						// Check for any warnings which may have occurred:
						if (_tempException != null) {
							UserMessage.showErrorMessage(_graphPanel, ResourceManager.getString("METS_Msg_PlotError.txt"));
							AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, _tempException.getMessage() == null ? "null": _tempException.getMessage(), _tempException);
						}
					}
					
					// Do the cross plot submit and retrieve the result:
					if(!_crossPlotList.toString().equals("")){
						String[] retArray = buildSasCode(_crossPlotList.toString(), _dataModel, CROSS_RUN);
						_dataModel.getDataModelManager().getSasSubmitHelper().submitSasCode(retArray[1]);
						
						// Read the generated files
						try {
							// Get the filerefs to the two files:
							IFilerefFileSystem fs = IFilerefFileSystem.getInstance(_dataModel.getDataModelManager().getSession().getWorkspace());
							IFilerefFile graphFile = new IFilerefFile(fs, getWorkPath() + "_G" + retArray[0] + ".xml");
							IFilerefFile dataFile = new IFilerefFile(fs, getWorkPath() + "_D" + retArray[0] + ".xml");
							
							// Get input streams to the two files:
							final InputStream graphStream = new IFilerefInputStream(graphFile);
							final InputStream dataStream = new IFilerefInputStream(dataFile);
							
							// Load both streams:
							_tempException = null;
							try {
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										try {
											parseODSXML(dataStream, graphStream, _newPlots);
										}
										catch (Exception e) {
											_tempException = e;
										}
									}
								});
							} finally {
								try {
									graphStream.close();
								} finally {
									dataStream.close();
								}
							}
						}
						catch (Exception e) {
							_tempException = e;
						}
						
						// Check for any warnings which may have occurred:
						if (_tempException != null) {
							UserMessage.showErrorMessage(_graphPanel, ResourceManager.getString("METS_Msg_CrossPlotError.txt"));
							AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, _tempException.getMessage() == null ? "null": _tempException.getMessage(), _tempException);
						}
					}
					
					// Do the table submit and retrieve the result:
					if(!_tableList.toString().equals("")){
						String[] retArray = buildSasCode(_tableList.toString(), _dataModel, TABLE_RUN);
						_dataModel.getDataModelManager().getSasSubmitHelper().submitSasCode(retArray[1]);
						
						// Read the generated files
						try {
							// Get the filerefs to the two files:
							IFilerefFileSystem fs = IFilerefFileSystem.getInstance(_dataModel.getDataModelManager().getSession().getWorkspace());
							IFilerefFile graphFile = new IFilerefFile(fs, getWorkPath() + "_G" + retArray[0] + ".xml");
							IFilerefFile dataFile = new IFilerefFile(fs, getWorkPath() + "_D" + retArray[0] + ".xml");
							
							// Get input streams to the two files:
							final InputStream graphStream = new IFilerefInputStream(graphFile);
							final InputStream dataStream = new IFilerefInputStream(dataFile);
							
							// Load both streams:
							_tempException = null;
							try {
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										try {
											parseODSXML(dataStream, graphStream, _newTables);
										}
										catch (Exception e) {
											e.printStackTrace();
											_tempException = e;
										}
									}
								});
							} finally {
								try {
									graphStream.close();
								} finally {
									dataStream.close();
								}
							}
						}
						catch (Exception e) {
							_tempException = e;
						}

						// Check for any warnings which may have occurred:
						if (_tempException != null) {
							UserMessage.showErrorMessage(_graphPanel, ResourceManager.getString("METS_Msg_TableError.txt"));
							AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, _tempException.getMessage() == null ? "null": _tempException.getMessage(), _tempException);
						}
					}

				}
				
				protected void completedSwingWork() throws Exception {
					// START DEBUG CODE
					long endTime = System.currentTimeMillis();
					// END DEBUG CODE
					
					try {
						// Proceed to display the graphs in the display by dynamically adding the various items in their appropriate areas:
						GridBagConstraints gbc = new GridBagConstraints(); // sets its own defaults
						
						// Save current divider location for later checks:
						_dividerLocation = _splitPane.getDividerLocation();
						
						_graphPanel.removeAll(); // remove all components and re-add as needed
						// We obtain the objects to add, so we know WHAT to add later		
						boolean addPlotPanel  = false;
						boolean addTablePanel = false;

						_plotPanel.removeAll();
						_tablePanel.removeAll();
						
						// Put the plots and tables in their containers:
						handleNewItems (_newPlots, _plotPanel);
						handleNewItems (_newTables, _tablePanel);
						
						addPlotPanel = _plotPanel.getComponentCount() > 0;
						addTablePanel = _tablePanel.getComponentCount() > 0;
						
						//------------------------------------------------------------------------
						// At this point, we reassociate our new components with views using the
						// correct method for each one.
                        //------------------------------------------------------------------------
						if (!addPlotPanel && !addTablePanel) {
							// Nothing to add, so we place our NoXXXX label and
							// give the _graphPanel an outside border
							UIUtilities_CMP.setCons (gbc, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0));
							_graphPanel.add(_noItems, gbc);
							_graphPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Properties_CMP.COLOR_SECTION_BORDER));
						} else {
							// Make sure there is no border either:
							_graphPanel.setBorder(BorderFactory.createEmptyBorder());
						}
						
						// Component: We have a top, and a bottom, each has a unique component we need to use at this point
						if (addPlotPanel && addTablePanel) {
							_splitPane.setTopComponent(_plotPanel);
							_splitPane.setBottomComponent(_tablePanel);
							// The split is new, so it starts at half and half. The proportional
							// call is made later because it only works once the pane has a size.
							if (!_dividerAdded) {
								// Actually, we had no items before
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										_splitPane.setDividerLocation(0.5);
										_splitPane.validate();
									}
								});
							} else { // there was already something, just set the position
								// Keeps the pixel position the user last left the divider at.
								_splitPane.setDividerLocation(_dividerLocation);
							}
							
		                    // Add our split pane
		                    UIUtilities_CMP.setCons (gbc, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0));
		                    _graphPanel.add (_splitPane, gbc);        
		                    _dividerAdded = true;
						} else {
							// With only one kind of item the split pane is unused, so the next
							// time both appear the divider resets to 50%.
							_dividerAdded = false;
	                        // ADD GRAPHS AS NEEDED
	                        if (addPlotPanel) {
	                    		UIUtilities_CMP.setCons(gbc,0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(0,0,0,0));
	                        	_graphPanel.add(_plotPanel, gbc);
	                        }
	                        
	                        // ADD TABLES AS NEEDED
	                        if (addTablePanel) {
	                    		// Row 2 keeps the tables below the plots when no split pane is
	                    		// used.
	                    		UIUtilities_CMP.setCons(gbc,0,2,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(0,0,0,0));
	                        	_graphPanel.add(_tablePanel, gbc);
	                        }
						}
						
						// Inform our main _graphPanel that it needs to recalculate its layout
						// and visual appearance.
						_plotPanel.invalidate();
						_tablePanel.invalidate();
						_splitPane.invalidate();
						_graphPanel.validate();
						
	                    // Preferred and minimum sizes of 1x1 keep content from dictating size, so
	                    // the GridBag weights alone share out the space.
	                    _plotPanel.setPreferredSize(new Dimension(1,1));
	                    _tablePanel.setPreferredSize(new Dimension(1,1));              
						_plotPanel.setMinimumSize(new Dimension(1,1));
	                    _tablePanel.setMinimumSize(new Dimension(1,1));
					} finally {
						// Always cleared, even on failure, so updates are not locked out for good.
						_updatingGraphs = false;
						super.completedSwingWork();
						if (_disposePending) {
							_disposePending = false;
							dispose();
						}
					}
					// START DEBUG CODE
					endTime = System.currentTimeMillis();
					// END DEBUG CODE
				}
			}.start();
		}
	}
	
	/**
	 * Each item goes into row 0, column = its list index, with weight 1. Three items therefore
	 * share the width equally, from left to right.
	 */
	private void handleNewItems (List newItems, JPanel panel) {
		// Add all the new components
        GridBagConstraints gbc = new GridBagConstraints();
		JComponent comp = null;
		for (int col=0; col<newItems.size(); col++) {
			// Get the next component:
			comp = (JComponent)newItems.get(col);
			
			// NOTE we always add to the top, going from left to right:
			UIUtilities_CMP.setCons(gbc, col, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0));
			panel.add(comp, gbc);
		}
	}
	/**
	 * Used to control the state of various components based on the model state
	 *
	 */
	private void setFineControlState() {
		_fineControlsO.determineCrossEnabled();
	}
	
	/**
	 * Creates the panel that contains the graph area(s), the
     * raw data table and the split pane.
	 */
	private JPanel createGraphArea() {
		// Starts with a border, which is replaced by an empty one once there are items to show.
		_graphPanel = new JPanel (new GridBagLayout ());
		_graphPanel.setBorder (BorderFactory.createMatteBorder(1, 1, 1, 1, Properties_CMP.COLOR_SECTION_BORDER));
		
		// Create the sample panels
		_plotPanel = new JPanel (new GridBagLayout ());
		_tablePanel = new JPanel (new GridBagLayout ());
		
        createTable (); // Creates the RAW data table
        
		// Add a label for NoXXX:
		_noItems = new JLabel(ResourceManager.getString("METS_NoPotsSelected.txt"));
		
		// Create our split pane (if needed)
		_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// The split pane is built once and reused. It is added to _graphPanel only when there are
		// both plots and tables.
		_splitPane.setOneTouchExpandable(true);
		_splitPane.setDividerSize (10);
		
		int col=0;
		
		return _graphPanel;
	}
	
	
    /**
     * creates the table that is used to show the RAW data
     */
	private void createTable() {
		// Our JTable
		_rawDataTable = new GTableComponent ();
		// _silkScheme is set by the constructor before this runs from getJPanel.
		_rawDataTable.setColorScheme(_silkScheme.getDefaultSilkStyle());
		
		_rawDataTable.setPreferredSize(new Dimension (1,1)); 
		
	}
	
	/**
	 * constructor, with an optional field for explicitly setting the list of variables to model
	 * (if 'variables' is null, the variable names are obtained from the model generator)
	 * 
	 * @param dataModel the global EtsSSDataModel that contains all info about the submission
	 * @param initialSelection the initial input variables.  These are meant to be a subset of
	 * the variable choices available in <code>dataModel</code>.
	 * @param variables list of variables to be modeled, must be a subset of 'initialSelection'
	 * @param silkScheme the current color scheme key used to make sure all the components follow
	 * the current color/LAF settings
	 * @param estimationType the estimation method to display, or null for none
	 */
	public TimeSeriesResults(TimeSeriesDataSource dataModel, List initialSelection,
			String[] variables, SilkStyle silkScheme, ETSFitEstMethodType estimationType) {
		_dataModel = dataModel;
		_initialSelection = initialSelection;
		_timeSeriesVariables = new Vector();
		if (variables != null) {
			for (int i = 0; i < variables.length; i++) {
				_timeSeriesVariables.add(variables[i]);
			}
		}
		_silkScheme = silkScheme; // store the scheme for later
		
		// Seasonal data needs an interval and a time ID variable
		if (_dataModel.getInterval()  == null || _dataModel.getInterval().equals("") || _dataModel.getXRoleVariable() == null) {
			_hasSeasonalData = false;
		}
		
		if (estimationType != null) {
			_estMethComp = new EstimationMethodComponents(new EstimationMethodInfo () {

				public ETSFitEstMethodType getCurrentEstimationType() {
					// The anonymous class captures estimationType, so the parameter must not be
					// reassigned.
					return estimationType;
				}

				public List getAvailableEstimationTypes() {
					// The only estimation type offered is the one passed in.
					ArrayList list = new ArrayList();
					if (estimationType != null)
						list.add(estimationType);
					return list;
				}

			}, false);

		}
	}

}
