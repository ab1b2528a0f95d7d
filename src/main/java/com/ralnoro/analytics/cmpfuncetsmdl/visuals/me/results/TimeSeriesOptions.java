/*
 * Builds and holds a Swing options panel for time series results, and turns the user's choices
 * into service codes. The panel has differencing orders, a cross variable, a decomposition method,
 * a functional transformation with a Box-Cox spinner, and grids of plot, cross-plot and table
 * checkboxes. Components are created lazily on first use, and loadDefaultData then fills the
 * checkbox grids from localized label lists, keeping each box in a map keyed by its label.
 * showGraphWithNewOptions shows the panel in a confirmation dialog and rolls every control back on
 * cancel. The selection getters look up each checked label in a static label-to-code map that is
 * built once and shared by all instances.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.Properties_CMP;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * This object stores the fine controls and builds the panel that contains 
 * the visual elements of the time series fine controls.
 * It also provides utility methods to get tables and plots from a configuration
 * and methods which return values for the fine controls.
 */
public class TimeSeriesOptions {
	
	
	/**
	 * Highest differencing order offered. Each differencing combo gets a null entry followed by 1
	 * through this value, so with 3 it holds four items.
	 */
	private static int DIFFERENCE_LIMIT=3;
	
	// The service keys.
	/**
	 * The decomposition of the series key.
	 */
	public final static String DECOMP = "DECOMP";
	
	/**
	 * The seasonal statistics key.
	 */
	public final static String SEASONS = "SEASONS";
	
	/**
	 * The descriptive statitstics key.
	 */
	public final static String DESCSTATS = "DESCSTATS";
	
	/**
	 * The statistics summary key.
	 */
	public final static String SUMMARY = "SUMMARY";
	
	/**
	 * The raw (i.e. Original) data key.
	 */
	public final static String RAWDATA = "RAWDATA";
	
	/**
	 * The time series plot key.
	 */
	public final static String SERIES = "SERIES";
	
	/**
	 * The histogram key.
	 */
	public final static String HISTOGRAM = "HISTOGRAM";
	
	/**
	 * The cycles plot key.
	 */
	public final static String CYCLES = "CYCLES";
	
	/**
	 * The cross correlation plot key.
	 */
	public final static String CCF = "CCF";
	
	/**
	 * The correlation plot key.
	 */
	public final static String CORR = "CORR";
	
	/**
	 * The auto correlation function plot key.
	 */
	public final static String ACF = "ACF";
	
	/**
	 * The inverse autocorrelation plot key.
	 */
	public final static String IACF = "IACF";
	
	/**
	 * The partial autocorrelation plot key.
	 */
	public final static String PACF = "PACF";
	
	/**
	 * The white noise plot key.
	 */
	public final static String WN = "WN";
	
	/**
	 * The trend-cycle component key.
	 */
	public final static String TCC = "TCC";
	
	/**
	 * The Seasonal irregular component plot key.
	 */
	public final static String SIC = "SIC";
	
	/**
	 * The Seasonal component plot key.
	 */
	public final static String SC = "SC";
	
	/**
	 * The irregular component plot key.
	 */
	public final static String IC = "IC";
	
	/**
	 * The seasonally adjusted series plot key.
	 */
	public final static String SA = "SA";
	
	/**
	 * The Percent Change of Seasonally Adjusted plot key.
	 */
	public final static String PCSA = "PCSA";
	
	/**
	 * The trend cycle seasonal plot key.
	 */
	public final static String TCS = "TCS";
	
	/**
	 * The trend component plot key.
	 */
	public final static String TC = "TC";
	
	/**
	 * The cycle component plot key.
	 */
	public final static String CC = "CC";
	
	/**
	 * Lazily built, static caches keyed by localized label text. They are filled on the first call
	 * to their getters and then reused by every instance.
	 */
	private static HashMap HCF_KEYS = null;
	private static HashMap INTERVAL_KEYS=null;
	private static HashMap CROSS_PLOT_KEYS=null;
    
    // Components for the fine controls tab
    protected JPanel _fineControls = null;
    /**
     * Display strings paired index by index with service codes. getSelectedSASValue reads the code
     * for the current index.
     */
    protected UItoSASCodeComboBox _functionalTransformationCB = null;
    protected JLabel _functionalTransformationL = null;
    /**
     * Enabled only when more than one variable is in play and at least one cross-plot checkbox is
     * selected (see determineCrossEnabled).
     */
    protected  JComboBox _crossVariableCB;
    protected  JLabel _crossVariableL;
    protected  UItoSASCodeComboBox _decompositionMethodCB;
    protected JSpinner _boxCoxSP = null;
    protected JComboBox _simpleDifferenceCB = null;
    protected JComboBox _seasonalDifferenceCB = null;
    protected JLabel _seasonalDifferenceL = null;
    protected JLabel _boxCoxL = null;
    protected JPanel _plotCBs = null;
    protected JPanel _tableCBs = null;

    /**
     * Label text to checkbox for the standard, correlation and seasonal plots. Because the map is
     * keyed by label, a second box with the same label replaces the first.
     */
    protected HashMap _plotHash = new HashMap();
    /**
     * Label text to checkbox for the cross plots, which are placed in the same panel as the plots
     * but read separately by getCrossPlotListSelections.
     */
    protected HashMap _crossHash = new HashMap();
    /**
     * Label text to checkbox for the tables panel.
     */
    protected HashMap _tableHash = new HashMap();
    /**
     * Every checkbox whose label is a cross-plot key, collected in createAddCheckBox, so that all
     * of them can be enabled or cleared together depending on the variable count.
     */
    private List _requiresCrossVariable = new Vector();
    /**
     * Stays 0 until showGraphWithNewOptions sets it. So checkboxes built by loadDefaultData before
     * that call start with their cross-plot boxes disabled, and determineCrossVariablesEnabled
     * treats the count as below two.
     */
    private int _numVariables = 0;

    /**
     * Gets the panel with the visual elements.
     * @return The panel.
     */
    public JPanel getPanel(){
    	
    	// Create the components if they are not currently created.
    	if (_fineControls == null){ 
    		createComponents();
    	}
    	
    	return _fineControls;
    }
    
    /**
     * Create the visual elements
     */
    protected void createComponents()
    {
		// One constraints object is reused for every add. setCons overwrites its fields each time,
		// and GridBagLayout keeps its own copy of the constraints when a component is added.
		GridBagConstraints gbc = new GridBagConstraints();

		_fineControls = new JPanel (new GridBagLayout());

    	// The label text is passed through a shared format resource that appends the label
    	// separator. The other field labels below are built the same way.
    	_functionalTransformationL = new JLabel(ResourceManager.getString("CommonStrLabelSep.fmt.txt", ResourceManager.getString("METS_Functional_Transform.txt")));
    	// Index i of the display array maps to index i of the code array. For example, selecting
    	// index 4 (Box-Cox) yields "BOXCOX".
    	_functionalTransformationCB = new UItoSASCodeComboBox(new String[]{
    		ResourceManager.getString("METS_None.txt"),
    		ResourceManager.getString("METS_Log.txt"),
    		ResourceManager.getString("METS_Square_Root.txt"),
    		ResourceManager.getString("METS_Logistic.txt"),
    		ResourceManager.getString("METS_BoxCox.txt")
    	} ,
		new String[]{"NONE",
					 "LOG",
					 "SQRT",
					 "LOGISTIC",
					 "BOXCOX"}
    	);

    	// The "none" entry maps to an empty code rather than to null.
    	_decompositionMethodCB = new UItoSASCodeComboBox(new String[]{
    			ResourceManager.getString("METS_None.txt"),
    			ResourceManager.getString("METS_Decomp_Additive.txt"),
    			ResourceManager.getString("METS_Log_Additive.txt"),
    			ResourceManager.getString("METS_Pseudo_Additive.txt"),
    			ResourceManager.getString("METS_MULTIPLICATIVE.txt"),
    			ResourceManager.getString("METS_MultOrAdd.txt")
    	},
		new String[]{"",
    	             "ADD",
    	             "LOGADD",
    	             "PSEUDOADD",
    	             "MULT",
    	             "MULTORADD"}
    	);
    	_crossVariableCB = new JComboBox();
    	_crossVariableL =  new JLabel();

    	
		_boxCoxL = new JLabel(ResourceManager.getString("CommonStrLabelSep.fmt.txt", ResourceManager.getString("METS_BoxCoxLabel.txt")));
		// The mixed int and double arguments resolve to the double constructor. The spinner
		// therefore starts at 0.0 and ranges from -5.0 to 5.0 in steps of 0.1.
		SpinnerModel boxCoxSM = new SpinnerNumberModel(0,-5.0,5.0,.1);

		_boxCoxSP = new JSpinner(boxCoxSM);
		
		JLabel simpleDifferenceL = new JLabel(ResourceManager.getString("CommonStrLabelSep.fmt.txt", ResourceManager.getString("METS_SimpleDiff.txt")));
		_simpleDifferenceCB = new JComboBox();
		

		_seasonalDifferenceL = new JLabel(ResourceManager.getString("CommonStrLabelSep.fmt.txt", ResourceManager.getString("METS_SeasonalDiff.txt")));
		_seasonalDifferenceCB = new JComboBox();
		// Add an empty item, then the differencing items from 1 up to the limit.
		_seasonalDifferenceCB.addItem(null);
		// Index 0 is the null "no differencing" entry, so selected index i corresponds to order i.
		_simpleDifferenceCB.addItem(null);
		for(int i=1; i<= DIFFERENCE_LIMIT; i++){
			_seasonalDifferenceCB.addItem(new Integer(i));
			_simpleDifferenceCB.addItem(new Integer(i));
		}

		    	
    	// The spinner and its label are active only while the selected display text matches the
    	// Box-Cox label, compared ignoring case. Any other choice greys them out.
    	_functionalTransformationCB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(_functionalTransformationCB.getSelectedItem() != null &&
						_functionalTransformationCB.getSelectedItem().toString().equalsIgnoreCase(ResourceManager.getString("METS_BoxCox.txt")))
				{
					_boxCoxSP.setEnabled(true);
					_boxCoxL.setForeground(Properties_CMP.COLOR_TEXT_FG);
				}else{
					_boxCoxSP.setEnabled(false);
					_boxCoxL.setForeground(Properties_CMP.COLOR_TEXT_NOTEDITABLE_FG);
				}
			}
		});
    	
    	// Row 0 of the panel is a sub-panel with "Plots" and "Tables" headings, underlined by a
    	// one-pixel bottom border, sitting above their checkbox grids.
    	JPanel upper = new JPanel(new GridBagLayout());
    	_plotCBs = new JPanel (new GridBagLayout());
    	_tableCBs = new JPanel (new GridBagLayout());
    	JPanel crossPlotCBs = new JPanel (new GridBagLayout());
    	
    	JLabel pl = new JLabel(ResourceManager.getString("ME_STR_Plots.txt"));
    	pl.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, pl.getForeground()));
    	JLabel tl = new JLabel(ResourceManager.getString("ME_STR_Tables.txt"));
    	tl.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, tl.getForeground()));

		UIUtilities_CMP.setCons(gbc, 0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0));
		upper.add(pl, gbc);
		UIUtilities_CMP.setCons(gbc, 1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0));
    		upper.add(tl, gbc);
    		UIUtilities_CMP.setCons(gbc, 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0));
    		upper.add(_plotCBs, gbc);
    		UIUtilities_CMP.setCons(gbc, 1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0));
    		upper.add(_tableCBs, gbc);
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the plots and tables block spans
		// the whole top row.
		UIUtilities_CMP.setCons(gbc, 0, 0, 0, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST,
			    GridBagConstraints.NONE,
			    new Insets(0, 10, 15, 0));
		_fineControls.add(upper,gbc);
		
		// The differencing combos are sized from the width of the digit '1': the preferred width
		// is three digits and the minimum width is two. This keeps them narrow, since they hold
		// only single-digit orders.
		FontMetrics fm = _simpleDifferenceCB.getFontMetrics(_simpleDifferenceCB.getFont());
		int preferredWidth = fm.charWidth('1') * 3;

		Dimension dim = _simpleDifferenceCB.getPreferredSize();
		dim.width = preferredWidth;
		_simpleDifferenceCB.setPreferredSize(dim);
		_seasonalDifferenceCB.setPreferredSize(dim);
		
		int minWidth = fm.charWidth('1');

		dim = _simpleDifferenceCB.getMinimumSize();
		dim.width = minWidth * 2;
		_simpleDifferenceCB.setMinimumSize(dim);
		_seasonalDifferenceCB.setMinimumSize(dim);
		
		  // The fields use rows 2 and 3. Columns 0 to 1 hold the differencing controls, columns 2
		  // to 3 the cross variable and decomposition, and columns 4 to 5 the transformation and
		  // Box-Cox value.
		  UIUtilities_CMP.setCons(gbc, 0, 2,  1, 1, 0.1, 0.0,
				  GridBagConstraints.EAST,
				  GridBagConstraints.NONE,
				  new Insets(0,20, 0, 5));
		  _fineControls.add(simpleDifferenceL, gbc);
		  UIUtilities_CMP.setCons(gbc, 1, 2,  1, 1, 1.0, 1.0,
				  GridBagConstraints.WEST,
				  GridBagConstraints.HORIZONTAL,
				  new Insets(0,0, 0, 0));
		  _fineControls.add(_simpleDifferenceCB, gbc);
		  
		  UIUtilities_CMP.setCons(gbc, 0, 3,  1, 1, 0.1, 0.0,
				  GridBagConstraints.EAST,
				  GridBagConstraints.NONE,
				  new Insets(3,20, 10, 5));
		  _fineControls.add(_seasonalDifferenceL, gbc);
		  UIUtilities_CMP.setCons(gbc, 1, 3,  1, 1, 1.0, 1.0,
				  GridBagConstraints.WEST,
				  GridBagConstraints.HORIZONTAL,
				  new Insets(3,0, 10, 0));
		  _fineControls.add(_seasonalDifferenceCB, gbc);
		  
		  // Section heading placed in row 1, between the checkbox block and the field rows.
		  JLabel l = new JLabel(ResourceManager.getString("ME_STR_TimeSeriesOptions.txt"));
		  l.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, l.getForeground()));
		  UIUtilities_CMP.setCons(gbc, 0, 1,  1, 1, 1.0, 0.0,
				  GridBagConstraints.WEST,
				  GridBagConstraints.NONE,
				  new Insets(0,10, 0, 5));
		  _fineControls.add(l, gbc);


		  UIUtilities_CMP.setCons(gbc, 2, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST,
					GridBagConstraints.NONE,
					new Insets(0, 10, 0, 5));
		  		  
		  _crossVariableL.setText(ResourceManager.getString("CommonStrLabelSep.fmt.txt", ResourceManager.getString("METS_CrossVariable.txt")));
		  
		  _fineControls.add(_crossVariableL, gbc);
		  
		  
		  UIUtilities_CMP.setCons(gbc, 3, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0));
		  _fineControls.add(_crossVariableCB, gbc);
		  
		  UIUtilities_CMP.setCons(gbc, 2, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST,
					GridBagConstraints.NONE,
					new Insets(3, 10, 10, 5));
		  
		  _fineControls.add(new JLabel(ResourceManager.getString("CommonStrLabelSep.fmt.txt", ResourceManager.getString("METS_DecompMethod.txt"))), gbc);
		  
		  
		  UIUtilities_CMP.setCons(gbc, 3, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(3, 0, 10, 0));
		  _fineControls.add(_decompositionMethodCB, gbc);
		  
		  
		  UIUtilities_CMP.setCons(gbc, 4, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.NONE,
					new Insets(0, 10, 0, 5));

		  _fineControls.add(_functionalTransformationL, gbc);
		  

		  UIUtilities_CMP.setCons(gbc, 5, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0));
		  _fineControls.add(_functionalTransformationCB, gbc);
		  
		  UIUtilities_CMP.setCons(gbc, 4, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST,
					GridBagConstraints.NONE,
					new Insets(3, 10, 10, 5));
		  _fineControls.add(_boxCoxL, gbc);
		  
		  UIUtilities_CMP.setCons(gbc, 5, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(3, 0, 10, 0));
		  _fineControls.add(_boxCoxSP, gbc);
		  

		  // An empty label with full weight at column 6, row 4 takes the spare space, which keeps
		  // the controls packed toward the top left.
		  UIUtilities_CMP.setCons(gbc, 6, 4, 1, 1, 1.0, 1.0,
					GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0));
		  _fineControls.add(new JLabel(), gbc);
		  
		  
		  // JComboBox fires an action event from setSelectedIndex, so this runs the listener above
		  // and starts the Box-Cox spinner disabled.
		  _functionalTransformationCB.setSelectedIndex(0);
		  
    }
    
    /**
     * Fills the checkbox grids. The row counters come from getRowHash and start fresh at 0 on each
     * call, and initialSelection must not be null, since it is checked for every box not disabled
     * by the seasonal or cross rules.
     */
    public void loadDefaultData(boolean hasSeasonalData, List initialSelection){
    	
    	if (_fineControls == null) {
    		createComponents();
    	}

    	// Lists are used to maintain top to bottom view.
    	List plotList = new Vector();
    	List crossList = new Vector();
    	List tableList = new Vector();
    	
    	// Plots and cross plots share this row counter map and _plotCBs, so the cross-plot heading
    	// and its boxes land in column 2 of the same grid.
    	HashMap rows = getRowHash();
    	HashMap cols = getColHash();
    	HashMap subPlotItems = getSubPlotItems();
    	
    	// Create the plot check boxes.
    	setupSelections(_plotCBs, getPlotList(), subPlotItems, _plotHash, plotList, cols, rows, hasSeasonalData, initialSelection);
    	setupSelections(_plotCBs, getCrossPlotList(), subPlotItems, _crossHash, crossList, cols, rows, hasSeasonalData, initialSelection);
    	// Tables are given no sub-items and no column map, so each box is placed in column 0 at
    	// the row equal to the panel's current component count, stacking them in list order.
    	setupSelections(_tableCBs, getTableList(), null, _tableHash, tableList, null, null, hasSeasonalData, initialSelection);
    }
    
    
    
    /**
     * Returns the live label-to-checkbox map, not a copy.
     */
    public HashMap getTableHash(){
    	return _tableHash;
    }

    /**
     * This class connects UI strings to sas strings for use in combo boxes.
     */
    public class UItoSASCodeComboBox extends JComboBox{
		/**
		 * The codes are kept parallel to the display values passed to the constructor.
		 */
		public String[] _sasValues = null;
		public UItoSASCodeComboBox(Object[] uiValues, String[] sasValues){
			super(uiValues);
			_sasValues = sasValues;
		}
		public String getSelectedSASValue(){
			// When nothing is selected this is -1, which getSASValue turns into null.
			int inx = super.getSelectedIndex();
			return getSASValue(inx);
		}
		/**
		 * Returns null for a negative index, an index past the end of the code array, or a missing
		 * code array. Otherwise it returns the code at that index; for example, transformation row
		 * 2 gives "SQRT".
		 */
		public String getSASValue(int row){
			if(_sasValues== null)
				return null;
			if(_sasValues.length<=row)
				return null;
			if(row<0)
				return null;
			return _sasValues[row];
		}
	}
    
	/**
	 * Show the options dialog.
	 * @param parent The parent frame.
	 * @param numVariables The number of variables.
	 * @return boolean true if no problems and ok clicked.
	 */
    public boolean showGraphWithNewOptions(Component parent, int numVariables){
    	
    	// Create a panel if one was not created.
    	if (_fineControls == null) {
    		createComponents();
    	}
    	
    	boolean optionsOK = false;
    	// Stored for later calls to determineCrossEnabled, setupSelections and
    	// determineCrossVariablesEnabled. With one variable or fewer, nothing here re-enables the
    	// cross-plot boxes.
    	_numVariables = numVariables;
    	if(_numVariables > 1){
    		for(int i=0; i<_requiresCrossVariable.size();i++){
    			((JCheckBox)_requiresCrossVariable.get(i)).setEnabled(true);
    		}
    		determineCrossEnabled();
    	}

    	// The current state of every control is captured before the dialog opens so that Cancel
    	// can put it back.
    	int simpleDiffIDX = _simpleDifferenceCB.getSelectedIndex();
    	int seasonalDiffIDX = _seasonalDifferenceCB.getSelectedIndex();
    	int crossVarIDX = _crossVariableCB.getSelectedIndex();
    	int decomMethodIDX = _decompositionMethodCB.getSelectedIndex();
    	int functionalTransIDX = _functionalTransformationCB.getSelectedIndex();
    	Object boxCoxValue = _boxCoxSP.getValue();
    	// Keyed by the checkbox objects themselves, so boxes from all three maps can share one map
    	// without key clashes.
    	HashMap checkBoxStates = new HashMap();
    	storeCheckBoxStates(_plotHash, checkBoxStates);
    	storeCheckBoxStates(_crossHash, checkBoxStates);
    	storeCheckBoxStates(_tableHash, checkBoxStates);
    	
    	int retval = UserMessage.showConfirmationDialog(
    		parent,
    		_fineControls,
			ResourceManager.getString("ME_STR_GraphOptions.txt"),
			JOptionPane.OK_CANCEL_OPTION,
			-1);
		
		// On OK the user's edits simply stay in the controls. Callers then read them through the
		// getters.
		if(retval == JOptionPane.OK_OPTION){
			optionsOK = true;
		}else{
			// Restore the previous selections.
			_simpleDifferenceCB.setSelectedIndex(simpleDiffIDX);
			_seasonalDifferenceCB.setSelectedIndex(seasonalDiffIDX);
			_crossVariableCB.setSelectedIndex(crossVarIDX);
			_decompositionMethodCB.setSelectedIndex(decomMethodIDX);
			// Restoring this index fires the transformation listener again, which brings the
			// Box-Cox spinner's enabled state back in line with the restored choice.
			_functionalTransformationCB.setSelectedIndex(functionalTransIDX);
			_boxCoxSP.setValue(boxCoxValue);
			Iterator cbItr = checkBoxStates.keySet().iterator();
			while(cbItr.hasNext()){
				JCheckBox stateCB = (JCheckBox) cbItr.next();
				stateCB.setSelected(((Boolean) checkBoxStates.get(stateCB)).booleanValue());
			}
			// setSelected does not fire the checkboxes' action listeners, so the cross variable
			// combo's state has to be recomputed here by hand.
			determineCrossEnabled();
		}

		return optionsOK;
    }

    /**
     * Records each checkbox's selected flag from the given map into states, skipping any
     * non-checkbox values.
     */
    private void storeCheckBoxStates(HashMap cache, HashMap states){
    	Iterator itr = cache.values().iterator();
    	while(itr.hasNext()){
    		Object value = itr.next();
    		if(value instanceof JCheckBox){
    			states.put(value, Boolean.valueOf(((JCheckBox) value).isSelected()));
    		}
    	}
    }

    /**
     * Expects the components to exist already. The label is greyed with the disabled text color of
     * a fresh JTextField.
     */
    public void disableSeasonalDataFields(){
    	_seasonalDifferenceCB.setEnabled(false);
    	_seasonalDifferenceL.setForeground(new JTextField().getDisabledTextColor());
    }
    
    /**
     * HashMap iteration order does not follow the on-screen order, so neither does the order of
     * codes in the selection strings.
     */
    public Iterator getPlotIterator(){
    	return _plotHash.keySet().iterator();
    }

    /**
     * Gets the server values of what plots where requested.
     * @return A String with server values. A space is placed between them.
     */
    public String getPlotListSelections(){
    	// Builds a space-separated list of codes for the checked plot boxes. For example, with the
    	// series plot and ACF checked, the result is "SERIES ACF" or "ACF SERIES", and with
    	// nothing checked it is an empty string.
    	StringBuffer plotList = new StringBuffer();
    	HashMap hcfKeys = getHCFKeys();

    	Iterator itr = getPlotIterator();
    	
    	Object key = null;
    	Object value = null;
    	JCheckBox cb = null;
    	boolean plotAdded = false;
    	
    	while(itr.hasNext()){
    		key = itr.next();
    		value = _plotHash.get( key );
    		if(value instanceof JCheckBox){
    			cb = (JCheckBox) value;
    			if(cb.isSelected()){
    				if(plotAdded){
    					plotList.append(" ");
    				}
    				else{
    					plotAdded = true;
    				}

       				// Every label that loadDefaultData puts in _plotHash has an entry in the code
       				// map.
       				plotList.append( hcfKeys.get( cb.getText() ) );
     			}
    		}
    	}

    	return plotList.toString();
    }
    
	/**
	 * Get the time series cross plot selections as a series of SAS type values.
	 * @return String A string with SAS server values.
	 */
    public String getCrossPlotListSelections(){

    	HashMap hcfKeys = getHCFKeys();

    	StringBuffer crossPlotList = new StringBuffer();
    	Object key = null;
    	Object value = null;
    	JCheckBox cb = null;
    	Iterator itr = _crossHash.keySet().iterator();
    	boolean crossPlotAdded = false;
    	
    	// Go through the check boxes and add their keys if they are selected.
    	while(itr.hasNext()){
    		key = itr.next();
    		value = _crossHash.get( key );
    		if(value instanceof JCheckBox){
    			cb = (JCheckBox) value;
    			if(cb.isSelected()){
    				if(crossPlotAdded){
    					crossPlotList.append(" ");
    				}
    				else{
    					crossPlotAdded = true;
    				}
    				// The cross-series box maps to the same "SERIES" code as the ordinary series
    				// plot. The two are told apart only by which list the code is returned in.
    				crossPlotList.append( hcfKeys.get( cb.getText() ) );
     			}
    		}
    	}
    	
    	return crossPlotList.toString();
    }
    
    /**
     * Has an effect only with more than one variable. It then enables the cross variable combo and
     * colors its label when any cross-plot box is checked, and otherwise disables and greys them.
     * With fewer variables the combo is left as it is.
     */
    protected void determineCrossEnabled(){
    	
    	boolean enableCrossVar = false;
    	
    	if(_numVariables > 1){

        	Object key = null;
        	Object value = null;
        	JCheckBox cb = null;
        	Iterator itr = _crossHash.keySet().iterator();
    		
    		while(itr.hasNext()){
    			key = itr.next();
    			value = _crossHash.get( key );
    			if(value instanceof JCheckBox){
    				cb = (JCheckBox) value;
    				if(cb.isSelected()){
    					enableCrossVar = true;
     				}
    			}
    		}
    		
    		if(enableCrossVar){
    			_crossVariableL.setForeground(Properties_CMP.COLOR_TEXT_FG);
    			_crossVariableCB.setEnabled(true);
    		}else{
    			_crossVariableL.setForeground(Properties_CMP.COLOR_TEXT_NOTEDITABLE_FG);
    			_crossVariableCB.setEnabled(false);
    		}
    	}
    }

    /**
     * With fewer than two variables, every cross-plot box is cleared and disabled, and the cross
     * variable combo and its label are disabled. Because _numVariables starts at 0, this always
     * applies before showGraphWithNewOptions has been called.
     */
    public void determineCrossVariablesEnabled()
    {
    	if(this._numVariables < 2){
    		_crossVariableCB.setEnabled(false);
    		for(int i=0; i<_requiresCrossVariable.size();i++){
    			((JCheckBox)_requiresCrossVariable.get(i)).setSelected(false);
    			((JCheckBox)_requiresCrossVariable.get(i)).setEnabled(false);
    		}
    		_crossVariableL.setForeground(new JTextField().getDisabledTextColor());
    	}
    }
    

    
    // Check if cross-plots are selected.
    private void setControlState()
    {
    	// Runs on every checkbox click through the listener added in createAddCheckBox, so the
    	// cross variable combo follows the cross-plot selections.
    	determineCrossEnabled();
    }
    
    protected void createAddCheckboxes(){

	}
    
    protected void setCheckboxes(){
	}
    
	/**
	 * Walks the item list in order. An item that has sub-items becomes a heading label followed by
	 * a recursive call for its children, passing null sub-items so only one level nests. Any other
	 * item becomes a checkbox, recorded in cache under its label and appended to listing.
	 */
	public void setupSelections(JPanel panel, List itemsToAdd, HashMap subItems, HashMap cache, List listing, HashMap colHash, HashMap rowHash, boolean hasSeasonalData, List initialSelection){
		
		String nextItem = null;
		JCheckBox cb = null;
		GridBagConstraints gbc = new GridBagConstraints();

		for (int i=0; i<itemsToAdd.size(); i++){
			nextItem = (String) itemsToAdd.get( i );
			
			// Handle sub items        		
			if(subItems != null && subItems.containsKey(nextItem)){
				addLabelHeading(nextItem, colHash, rowHash, panel);
				setupSelections(panel, (List) subItems.get(nextItem), null, cache, listing, colHash, rowHash, hasSeasonalData, initialSelection);
			}
			
			// This is an item without a sub item.
			else{
				cb = createAddCheckBox(nextItem, colHash, rowHash, panel);
				cache.put( nextItem, cb );
				listing.add( nextItem );
				HashMap crossPlotKeys = getCrossPlotKeys();

				// If no seasonal data then disable interval check boxes.
				HashMap intervalKeys = getIntervalKeys();
				// The checks form an else-if chain, so a box disabled for lacking seasonal data or
				// for having too few variables is never preselected.
				if(!hasSeasonalData && intervalKeys.containsKey( cb.getText() )){
            		cb.setEnabled(false);
				}
				else if(crossPlotKeys.containsKey(cb.getText()) && this._numVariables < 2){
            		cb.setEnabled(false);
				}
				else if( initialSelection.contains( cb.getText() )){
					cb.setSelected( true );
				}
			}
		}
	}
	
	/**
	 * Places a checkbox in the panel and returns it. When a column map is given, every label must
	 * be in it. The column comes from colHash, and the row is that column's next free row in
	 * rowHash, which is then advanced. For example, the first item under Standard Plots goes to
	 * column 1, row 1, because the heading used row 0.
	 */
	protected JCheckBox createAddCheckBox(String text, HashMap colHash, HashMap rowHash, JPanel panel){

		JCheckBox cb = new JCheckBox(text);
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel mi = null;
		JPanel p = new JPanel(new BorderLayout());

		mi = new JLabel(text);
		p.add(mi,BorderLayout.NORTH);
		
		// Without a column map, items go in column 0 at the current component count, which is the
		// table layout.
		int y = panel.getComponentCount();
		int x = 0;
		if( colHash != null ){
			y = ((Integer) rowHash.get(colHash.get(cb.getText()))).intValue();
			rowHash.put(colHash.get(cb.getText()),new Integer(y + 1));
			x = ((Integer) colHash.get(cb.getText())).intValue();
		}
		UIUtilities_CMP.setCons(gbc, x, y, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0,15,0,0));
		// The left inset of 15 indents checkboxes under their headings, which use 10.
		panel.add(cb, gbc);
		
		cb.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e ){
				setControlState();
			}});


		HashMap crossPlotKeys = getCrossPlotKeys();
		// Cross-plot boxes are remembered so their enabled state can follow the variable count.
		if(crossPlotKeys.containsKey(cb.getText())){
			_requiresCrossVariable.add(cb);
		}
		
		return cb;		
	}
	
	/**
	 * Places a heading label using the same column and row counters as the checkboxes, with a top
	 * gap of 5 to separate groups.
	 */
	protected void addLabelHeading(String text, HashMap colHash, HashMap rowHash, JPanel panel){
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel mi = new JLabel(text);
		
		int y = panel.getComponentCount();
		int x = 0;
		if( colHash != null ){
			y = ((Integer) rowHash.get(colHash.get(mi.getText()))).intValue();
			rowHash.put(colHash.get(mi.getText()),new Integer(y + 1));
			x = ((Integer) colHash.get(mi.getText())).intValue();
		}
		UIUtilities_CMP.setCons(gbc, x, y, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(5,10,0,0));
		panel.add(mi, gbc);
	}
	
	
	/**
	 * The order of these headings sets their vertical order within each column. Seasonal Plots
	 * sits in column 0, while Standard and Correlation Plots stack in column 1, with Correlation
	 * starting at row 4 after the three standard items.
	 */
	public static List getPlotList(){
		List plots = new Vector();
		plots.add(ResourceManager.getString("METS_StandardPlots.txt"));
		plots.add(ResourceManager.getString("METS_CorrelationPlots.txt"));
		plots.add(ResourceManager.getString("METS_SeasonalPlots.txt"));
		return plots;
	}
	
	/**
	 * Maps each heading label to the labels of its child checkboxes. It includes the Cross Plots
	 * heading, which is reached through getCrossPlotList.
	 */
	public static HashMap getSubPlotItems(){
		HashMap subPlotItems = new HashMap();
		
		// Sub plot items.
		Vector v = new Vector();
		
		v.add(ResourceManager.getString("METS_SeriesPlot.txt"));
		v.add(ResourceManager.getString("METS_Histogram.txt"));
		v.add(ResourceManager.getString("METS_Cycles.txt"));
		subPlotItems.put(ResourceManager.getString("METS_StandardPlots.txt"), v);
		Vector v1 = new Vector();
		v1.add(ResourceManager.getString("METS_CORR.txt"));
		v1.add(ResourceManager.getString("METS_ACF.txt"));
		v1.add(ResourceManager.getString("METS_IACF.txt"));
		v1.add(ResourceManager.getString("METS_PACF.txt"));
		v1.add(ResourceManager.getString("METS_WhiteNoise.txt"));
		subPlotItems.put(ResourceManager.getString("METS_CorrelationPlots.txt"), v1);
		Vector v2 = new Vector();
		v2.add(ResourceManager.getString("METS_TrendCycleComponent.txt"));
		v2.add(ResourceManager.getString("METS_SeasonalIrregularComponent.txt"));
		v2.add(ResourceManager.getString("METS_SeasonalComponent.txt"));
		v2.add(ResourceManager.getString("METS_IrregularComponent.txt"));
		v2.add(ResourceManager.getString("METS_SeasonallyAdjustedSeries.txt"));
		v2.add(ResourceManager.getString("METS_PercentChangeAdjustedSeries.txt"));
		v2.add(ResourceManager.getString("METS_TrendCycleSeasonal.txt"));
		v2.add(ResourceManager.getString("METS_TrendComponent.txt"));
		v2.add(ResourceManager.getString("METS_CycleComponent.txt"));
		subPlotItems.put(ResourceManager.getString("METS_SeasonalPlots.txt"), v2);
		v = new Vector();
		v.add(ResourceManager.getString("METS_CrossSeries.txt"));
		v.add(ResourceManager.getString("METS_CrossCorrelation.txt"));
		subPlotItems.put(ResourceManager.getString("METS_CrossPlots.txt"), v);
		
		return subPlotItems;
	}
	
	public static List getCrossPlotList(){
		List crossPlots = new Vector();
		crossPlots.add(ResourceManager.getString("METS_CrossPlots.txt"));
		return crossPlots;
	}
	
	/**
	 * Table labels in display order, top to bottom.
	 */
	public static List getTableList(){
		List tables = new Vector();
		tables.add(ResourceManager.getString("METS_RawData.txt"));
		tables.add(ResourceManager.getString("METS_MultiplicativeSeasonalDecomposition.txt"));
		tables.add(ResourceManager.getString("METS_SeasonalStatistics.txt"));
		tables.add(ResourceManager.getString("METS_Descriptive_Statistics.txt"));
		tables.add(ResourceManager.getString("METS_StatisticsSummary.txt"));
		return tables;
	}
	
	/**
	 * Column index to next free row, with all three columns starting at 0. A new map is returned
	 * each call, so each load starts from the top.
	 */
	public static HashMap getRowHash(){
		HashMap rowHash = new HashMap();
		rowHash.put(new Integer(0),new Integer(0));
		rowHash.put(new Integer(1),new Integer(0));
		rowHash.put(new Integer(2),new Integer(0));
		return rowHash;
	}
	
	/**
	 * Label to grid column: 0 for the seasonal group, 1 for the standard and correlation groups,
	 * and 2 for the cross-plot group, with headings included.
	 */
	public static HashMap getColHash(){
		HashMap colHash = new HashMap();
		colHash.put(ResourceManager.getString("METS_SeasonalPlots.txt"),new Integer(0));
		colHash.put(ResourceManager.getString("METS_TrendCycleComponent.txt"),new Integer(0));
		colHash.put(ResourceManager.getString("METS_SeasonalIrregularComponent.txt"),new Integer(0));
		colHash.put(ResourceManager.getString("METS_SeasonalComponent.txt"),new Integer(0));
		colHash.put(ResourceManager.getString("METS_IrregularComponent.txt"),new Integer(0));
		colHash.put(ResourceManager.getString("METS_SeasonallyAdjustedSeries.txt"),new Integer(0));
		colHash.put(ResourceManager.getString("METS_PercentChangeAdjustedSeries.txt"),new Integer(0));
		colHash.put(ResourceManager.getString("METS_TrendCycleSeasonal.txt"),new Integer(0));
		colHash.put(ResourceManager.getString("METS_TrendComponent.txt"),new Integer(0));
		colHash.put(ResourceManager.getString("METS_CycleComponent.txt"),new Integer(0));
		colHash.put(ResourceManager.getString("METS_StandardPlots.txt"),new Integer(1));
		colHash.put(ResourceManager.getString("METS_SeriesPlot.txt"),new Integer(1));
		colHash.put(ResourceManager.getString("METS_Histogram.txt"),new Integer(1));
		colHash.put(ResourceManager.getString("METS_Cycles.txt"),new Integer(1));
		colHash.put(ResourceManager.getString("METS_CorrelationPlots.txt"),new Integer(1));
		colHash.put(ResourceManager.getString("METS_CORR.txt"),new Integer(1));
		colHash.put(ResourceManager.getString("METS_ACF.txt"),new Integer(1));
		colHash.put(ResourceManager.getString("METS_IACF.txt"),new Integer(1));
		colHash.put(ResourceManager.getString("METS_PACF.txt"),new Integer(1));
		colHash.put(ResourceManager.getString("METS_WhiteNoise.txt"),new Integer(1));
		colHash.put(ResourceManager.getString("METS_CrossPlots.txt"),new Integer(2));
		colHash.put(ResourceManager.getString("METS_CrossSeries.txt"),new Integer(2));
		colHash.put(ResourceManager.getString("METS_CrossCorrelation.txt"),new Integer(2));
		return colHash;
	}
	
	/**
	 * Maps strings to SAS codes.
	 * @return HashMap returned with strings as keys and SAS codes as values.
	 */
	public static HashMap getHCFKeys(){
		
		// Built once and cached. The localized labels are resolved at the first call and reused
		// afterwards.
		if( HCF_KEYS != null ){
			return HCF_KEYS;
		}
		
		HCF_KEYS = new HashMap();
		
		HCF_KEYS.put(ResourceManager.getString("METS_SeriesPlot.txt"), SERIES );
		HCF_KEYS.put(ResourceManager.getString("METS_Histogram.txt"), HISTOGRAM );
		HCF_KEYS.put(ResourceManager.getString("METS_Cycles.txt"), CYCLES );
		HCF_KEYS.put(ResourceManager.getString("METS_CORR.txt"), CORR );
		HCF_KEYS.put(ResourceManager.getString("METS_ACF.txt"), ACF );
		HCF_KEYS.put(ResourceManager.getString("METS_IACF.txt"), IACF );
		HCF_KEYS.put(ResourceManager.getString("METS_PACF.txt"), PACF );
		HCF_KEYS.put(ResourceManager.getString("METS_WhiteNoise.txt"), WN );
		HCF_KEYS.put(ResourceManager.getString("METS_TrendCycleComponent.txt"), TCC );
		HCF_KEYS.put(ResourceManager.getString("METS_SeasonalIrregularComponent.txt"), SIC );
		HCF_KEYS.put(ResourceManager.getString("METS_SeasonalComponent.txt"), SC );
		HCF_KEYS.put(ResourceManager.getString("METS_IrregularComponent.txt"), IC );
		HCF_KEYS.put(ResourceManager.getString("METS_SeasonallyAdjustedSeries.txt"), SA );
		HCF_KEYS.put(ResourceManager.getString("METS_PercentChangeAdjustedSeries.txt"), PCSA );
		HCF_KEYS.put(ResourceManager.getString("METS_TrendCycleSeasonal.txt"), TCS );
		HCF_KEYS.put(ResourceManager.getString("METS_TrendComponent.txt"), TC );
		HCF_KEYS.put(ResourceManager.getString("METS_CycleComponent.txt"), CC );
		HCF_KEYS.put(ResourceManager.getString("METS_CrossSeries.txt"), SERIES );
		HCF_KEYS.put(ResourceManager.getString("METS_CrossCorrelation.txt"), CCF );
		HCF_KEYS.put(ResourceManager.getString("METS_RawData.txt"), RAWDATA );
		HCF_KEYS.put(ResourceManager.getString("METS_MultiplicativeSeasonalDecomposition.txt"), DECOMP );
		HCF_KEYS.put(ResourceManager.getString("METS_SeasonalStatistics.txt"), SEASONS );
		HCF_KEYS.put(ResourceManager.getString("METS_Descriptive_Statistics.txt"), DESCSTATS );
		HCF_KEYS.put(ResourceManager.getString("METS_StatisticsSummary.txt"), SUMMARY );


		return HCF_KEYS;
	}
	
	public static HashMap getCrossPlotKeys(){
		
		// Used as a membership test: a label present here marks a box that needs more than one
		// variable.
		if ( CROSS_PLOT_KEYS != null ){
			return CROSS_PLOT_KEYS;
		}
		
		HashMap crossPlotKeys = new HashMap();
		crossPlotKeys.put(ResourceManager.getString("METS_CrossSeries.txt"),SERIES);
		crossPlotKeys.put(ResourceManager.getString("METS_CrossCorrelation.txt"),CCF);
		CROSS_PLOT_KEYS = crossPlotKeys;
		
		return crossPlotKeys;
	}
	
	public static HashMap getIntervalKeys(){
		
		// Labels whose checkboxes are disabled when the data has no seasonal information. They
		// include the Decomposition and Seasonal Statistics tables as well as plots.
		if(INTERVAL_KEYS != null){
			return INTERVAL_KEYS;
		}
		
		HashMap intervalKeys = new HashMap();
		intervalKeys.put(ResourceManager.getString("METS_Cycles.txt"), CYCLES );
		intervalKeys.put(ResourceManager.getString("METS_SeasonalIrregularComponent.txt"), SIC );
		intervalKeys.put(ResourceManager.getString("METS_SeasonalComponent.txt"), SC );
		intervalKeys.put(ResourceManager.getString("METS_SeasonallyAdjustedSeries.txt"), SA );
		intervalKeys.put(ResourceManager.getString("METS_TrendCycleSeasonal.txt"), TCS );
		intervalKeys.put(ResourceManager.getString("METS_MultiplicativeSeasonalDecomposition.txt"), DECOMP );
		intervalKeys.put(ResourceManager.getString("METS_SeasonalStatistics.txt"), SEASONS );
		intervalKeys.put(ResourceManager.getString("METS_Cycles.txt"), CYCLES );
		intervalKeys.put(ResourceManager.getString("METS_TrendCycleComponent.txt"), TCC );
		intervalKeys.put(ResourceManager.getString("METS_IrregularComponent.txt"), IC );
		intervalKeys.put(ResourceManager.getString("METS_PercentChangeAdjustedSeries.txt"), PCSA );
		intervalKeys.put(ResourceManager.getString("METS_TrendComponent.txt"), TC );
		intervalKeys.put(ResourceManager.getString("METS_CycleComponent.txt"), CC );
		
		INTERVAL_KEYS = intervalKeys;
		
		return intervalKeys;
	}
}
