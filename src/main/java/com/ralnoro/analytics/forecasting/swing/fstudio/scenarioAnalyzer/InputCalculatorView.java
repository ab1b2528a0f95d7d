/*
 * Builds the panel for a dialog that changes input forecast values of a scenario analysis in bulk,
 * across selected table columns. getViewComponent assembles the title, the mode controls and the
 * OK, Cancel and Help buttons. OK runs setOverridesToUnit, which reads each input's current
 * values, computes either an adjustment or a distributed new value, writes the results into each
 * InputForecastHolder, hands each holder to the ScenarioAnalysisHolder and marks the scenario for
 * rerun. The shared columnSelection array drives both the title text and these calculations. The
 * time-period button opens a DateSelectorView, which replaces that array through sendNotify, so
 * getViewComponent must run before any callback arrives.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector.DateSelectorObserver;
import com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector.DateSelectorView;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.JMultilineLabel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.InputForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.AbstractForecastingView;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.DecimalFormattedTextField;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.TimeIdTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class InputCalculatorView extends AbstractForecastingView 
							     implements DateSelectorObserver {
	
	/**
	 * No shown code reads INCREASE or DECREASE; the sign is taken from the sign spinner's text
	 * instead.
	 */
	static final int INCREASE 						= 0;
	static final int DECREASE 						= 1;
	/**
	 * PERCENT_MODE and UNITS_MODE index into perUnitValues when the parse warning names the unit
	 * in use.
	 */
	static final int PERCENT_MODE					= 0;
	static final int UNITS_MODE						= 1;
	
	/**
	 * Despite its name, this flag selects the adjustment path when true and the set-to-value path
	 * when false; percent versus units is decided separately by percentCombo.
	 */
	boolean     _usePercentUnits 					= true;
			
	// i18n
	private static ResourceBundle rb = ResourceBundle.
	getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");
		 
	static final String[] incrDecrValues = new String[] {rb.getString("InputCalculatorView.increment.txt"), 
													     rb.getString("InputCalculatorView.decrement.txt")};
	
	static final String[] perUnitValues = new String[] {rb.getString("InputCalculatorView.percent.txt"), 
														rb.getString("InputCalculatorView.units.txt")};

    JPanel								viewPanel;
    /**
     * Absolute column indexes in the content table, so horizon columns already include
     * horizonStartIndex; every calculation loop runs over this array.
     */
    int[]								columnSelection;
    boolean								usingReconciled 					= false;
    /**
     * When false, an adjustment that would drive any selected value below zero is refused and
     * nothing is written.
     */
    boolean								_negativeAllowed					= false;
    
	/**
	 * Reconciled forecast when requested and present, otherwise the baseline; getSelectedTimeIds
	 * reads time ids from it.
	 */
	private ForecastHolder 				_forecast;
	private ForecastHolder 				_finalForecast;
	private StatisticalOverrideHolder 	_override;
    /**
     * Table column of the first horizon period, used to convert between absolute and
     * horizon-relative column indexes.
     */
    private int 						horizonStartIndex;
    
    private JMultilineLabel				titleLabel;
    private HtmlButton					timePeriodButton;   
    private JRadioButton				existingValuesRadio;
    private JRadioButton				adjustmentRadio;
    private JRadioButton				setToValueRadio;
    private JLabel 						existingValuesMessage;
    private JComboBox 					existingValuesCombo;
    private JLabel 						calculateInputLabel;
    private JLabel 						adjustmentLabel;
    private JPanel						topPanel;
    private JPanel						controlsPanel;
    private JPanel						bottomPanel;
    private JSpinner					signSpinner;
    private JSpinner					valueSpinner;
    private JComboBox					percentCombo;
    private JLabel						setToValueLabel;
    private DecimalFormattedTextField	newValueBox;
    private JLabel 						distributeValueLabel;
    private JComboBox 					distributeValueCombo;
    private ClassLoader 				classLoader;
    private JTable 						_contentTable;
    /**
     * Horizon-relative indexes of the selected periods, so 0 means the column at
     * horizonStartIndex; they are handed to the date selector to preselect its list.
     */
    private int[] 						selectedHorizonColumnIndex;
	private boolean 					notifiedByDateSelector = false;
	
	private ForecastingProjectHolder	projectHolder;
	private DataSpecificationHolder 	dataHolder;
	/**
	 * Parallel to _inputNames: entry j holds the values for the input named _inputNames[j], and
	 * every loop is bounded by _inputNames.length.
	 */
	private InputForecastHolder[]  		inputHolders;
	private ScenarioAnalysisHolder		_analysis;
	private String[]					_inputNames;
    
    private TimeIdTableModel 			timeIdModel;
    
    DecimalFormattedTextField 			units;
    DecimalFormattedTextField 			valueText;
    
    public InputCalculatorView(ForecastableUnitHolder unitHolder, 
    		ScenarioAnalysisHolder analysis,
    		String[] inputNames,
    		ForecastingProjectHolder projectHolder,
    		InputForecastHolder inputHolders[],
			int[] selectedColumns, 
			int horizonStartIndex,
    		boolean negativeAllowed,
    		boolean showRecon, JTable _contentTable,
    		int[] selectedHorizonColumnIndex,
    		TimeIdTableModel timeIdModel) 
    {
    	
		// The unit holder must be stored before the forecast lookups below, because
		// getTotalHorizonTimeIds later reads its baseline forecast through _unitHolder.
		setUnit(unitHolder);			
		
  		_analysis =  analysis;
  		_inputNames = inputNames;
		columnSelection = selectedColumns;
		_negativeAllowed = negativeAllowed;
		usingReconciled = showRecon;
		this.horizonStartIndex = horizonStartIndex;
		classLoader = this.getClass().getClassLoader();

  		try {
  			// The reconciled forecast is tried first only when showRecon is set; a null result
  			// falls through to the baseline so _forecast is filled whenever the unit has one.
  			if(usingReconciled) {
  				_forecast = unitHolder.getReconciledForecastHolder();
  			}
  			if(_forecast == null){
  				_forecast = unitHolder.getBaselineForecastHolder();
  			}

  			// If any lookup above throws, the remaining forecast and override fields stay null and
  			// construction still continues.
  			_finalForecast = unitHolder.getFinalForecastHolder();
  			_override = unitHolder.getStatisticalOverrideHolder();
		}
  		catch (ForecastingException e) {
			// TODO Nothing fired at this point.
		}
  		
  		this.projectHolder = projectHolder;
  		this.timeIdModel = timeIdModel;
  		this._contentTable = _contentTable;
  		this.selectedHorizonColumnIndex = selectedHorizonColumnIndex;
  		this.inputHolders = inputHolders;
  		
  		try {
  			dataHolder = projectHolder.getDataSpecificationHolder();
  		}
  		catch(ForecastingException exc) {
  			exc.printStackTrace();
  		}
		  		  			
	}
    
    @Override
    protected void doCustomSetEditable() {
    }
    		    
    /**
     * Builds list of time periods for use in CalculatorView  
     */
    // Constructing the string for the title
	String getSelectedTimePeriods() {
		
		getTotalHorizonTimeIds();
		int i;
		String selectedTimePeriods = "";
		String firstSelectedPeriod = "";

		// If no time period is selected, the title will have no time period
		// selected.
   		int previousIndex = -2;
		for(i=0; i<columnSelection.length; i++) {
    			// Consecutive columns are shown as a range
    			if(previousIndex == columnSelection[i]-1) { 
    				selectedTimePeriods = firstSelectedPeriod + 
    						((String)timeIdModel.getValueAt(0, columnSelection[i])).trim(); 
    			}
    			else { 
    				if(!(selectedTimePeriods.equals(""))) {
    					selectedTimePeriods += rb.getString("InputCalculatorView.comma.txt"); 
    				}
    				selectedTimePeriods += ((String) timeIdModel.
    						getValueAt(0, columnSelection[i])).trim();
    				// The prefix holds the whole text so far, so a later range after a comma keeps
    				// the earlier items in front of it.
    				firstSelectedPeriod = selectedTimePeriods + 
    						rb.getString("InputCalculatorView.hyphen.txt");
    			}
    			previousIndex = columnSelection[i];		    		
		}
		return selectedTimePeriods;
	}

    
    
	@Override
	public Component getViewComponent() {
		
		// Create calc panel
		if (viewPanel == null) {
			// Only the outer panel is reused; every other component is built again on each call.
			viewPanel = new JPanel();
			viewPanel.setLayout(new BoxLayout(viewPanel, BoxLayout.Y_AXIS));
			viewPanel.setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 9));
		}
		
		// The button has to exist before createTopPanel runs, because that method places it in the
		// title panel.
		timePeriodButton = new HtmlButton(rb.getString("InputCalculatorView.timePeriodButton.txt"));	
		
		timePeriodButton.addActionListener(new ActionListener()
		{
		   public void actionPerformed(ActionEvent e) 
		   {
				Object source = e.getSource();
				
				Window currentParent = 
				    SwingUtil.getWindowAncestor((Component)source);
				String[] horizonTimeIdList = null;
				if (currentParent != null)  {	
					getTotalHorizonTimeIds();
					// The date selector lists every horizon period. With 20 table columns and
					// horizonStartIndex 8 it receives 12 labels, taken from row 0 of timeIdModel
					// at columns 8 to 19.
					int horizonLength = _contentTable.getColumnCount()-horizonStartIndex;
					horizonTimeIdList = new String[horizonLength];		
					for(int j=0, i=horizonStartIndex; j<horizonLength; j++, i++) {
						horizonTimeIdList[j] = 
							(String) timeIdModel.getValueAt(0, i);
					}
					
					// DateSelectorView has constructors for a Frame owner and a JDialog owner; any
					// other ancestor type opens nothing. This view is passed as the observer, so
					// the chosen periods come back through sendNotify.
					if(currentParent instanceof java.awt.Frame) {
						new DateSelectorView(
								(Frame)SwingUtil.getWindowAncestor(
										(Component) e.getSource()), 
										selectedHorizonColumnIndex, 
										horizonTimeIdList, 
										InputCalculatorView.this).show();
					}
					else if(currentParent instanceof JDialog) {
						new DateSelectorView(
								(JDialog)SwingUtil.getWindowAncestor(
										(Component) e.getSource()), 
										selectedHorizonColumnIndex, 
										horizonTimeIdList, 
										InputCalculatorView.this).show();
					}
		        }
		    }
		});
		
		// Created before createTopPanel, which adds the title panel to it.
		topPanel = new JPanel(new BorderLayout(0, 3));
		createTopPanel();

		controlsPanel = new JPanel();
		// createControls must run before layoutControls, which only places the components it
		// creates.
		createControls();
		layoutControls(controlsPanel);

		// Create the ok close and help buttons for the bottomPanel

		String ok = rb.getString("InputCalculatorView.ok.txt");
		JButton okBtn = new JButton(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// The dialog closes only when the overrides were stored; on false it stays open so
				// the user can change the input.
				if(setOverridesToUnit()) {
					(SwingUtilities.getWindowAncestor((Component)e.getSource())).dispose();
				}
			}
		});
		
		okBtn.setText(Util.getLabelWithoutMnemonic(ok));
		okBtn.setMnemonic(Util.getDisplayedMnemonic(ok));

		String close = rb.getString("InputCalculatorView.cancel.txt");
		JButton closeBtn = new JButton(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				(SwingUtilities.getWindowAncestor((Component)e.getSource())).dispose();
			}
		});

		closeBtn.setText(Util.getLabelWithoutMnemonic(close));
		closeBtn.setMnemonic(Util.getDisplayedMnemonic(close));

		String help = rb.getString("InputCalculatorView.help.txt");

		JButton helpBtn = new JButton();
		helpBtn.setText(Util.getLabelWithoutMnemonic(help));
		helpBtn.setMnemonic(Util.getDisplayedMnemonic(help));
		// Without a help broker the Help button is disabled rather than left inert.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null) {
			hb.enableHelpOnButton(helpBtn, "fsapp_inputcalc", null);
		} else {
			helpBtn.setEnabled(false);
		}

		// Build bottom panel with buttons
		bottomPanel = new JPanel(new BorderLayout(9, 6));
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 9, 0, 0));
		bottomPanel.add(new JSeparator(), BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new ButtonLayout(3));
		buttonPanel.add(okBtn);
		buttonPanel.add(closeBtn);
		buttonPanel.add(helpBtn);
		bottomPanel.add(buttonPanel, BorderLayout.SOUTH);

		// Assemble view panels

		viewPanel.add(topPanel);
		viewPanel.add(Box.createVerticalStrut(12));
		viewPanel.add(controlsPanel);
		viewPanel.add(Box.createVerticalStrut(12));
		viewPanel.add(bottomPanel);
		
		// Runs after the controls and viewPanel exist, because it sets their enabled state and
		// reads the panel's background.
		updateControls();

		return viewPanel;

	}
	
	/**
	 * Returns the baseline time id for each horizon column, indexed from 0 at horizonStartIndex.
	 * It always reads the baseline forecast, even when _forecast is the reconciled one. If a
	 * lookup throws, the entries not yet filled stay 0.
	 */
	public double[] getTotalHorizonTimeIds() {
		
		// Find the time IDs of the whole horizon
		int horizonLength = _contentTable.getColumnCount()-
						horizonStartIndex;
		double[] timeIds = new double[horizonLength];

		try {
			ForecastHolder forecast = _unitHolder.
				getBaselineForecastHolder();
			for(int i=0,j=horizonStartIndex; i<horizonLength; 
					i++, j++) {
				timeIds[i] = forecast.getTimeId(j);
			}
		}
			// TODO: throw exception
		 catch (ForecastingException e) {
			
		}
		
		return timeIds;
	}
	
	private void createTopPanel() {
		// Create title labels and add to top titlePanel
				
		titleLabel = new JMultilineLabel();
		// getSelectedTimePeriods reads columnSelection, so the title reflects the selection given
		// to the constructor; sendNotify sets it again after a change.
		titleLabel.setText(rb.getString("InputCalculatorView.titleLabel.txt") + " " + getSelectedTimePeriods());
			
		Dimension screenSize = ScreenSettings.getScreenSize();
		// The fixed maximum width makes the multiline label wrap long period lists instead of
		// widening the dialog.
		titleLabel.setMaxWidth(416);
		
		JPanel titlePanel = new JPanel();
		JPanel labelPanel= new JPanel(new BorderLayout());
		labelPanel.setBorder(BorderFactory.createEmptyBorder());
        labelPanel.add(titleLabel, BorderLayout.WEST);
		
        // Layout titlePanel
        
		GridBag.addTo(titlePanel, labelPanel,
			0, 0, 2, 1, 			
			0, 0,
			GridBagConstraints.NORTHWEST, 		
			GridBagConstraints.NONE,
			new Insets(0, 9, 3, 0));
		GridBag.addTo(titlePanel, timePeriodButton, 
			0, 1, 2, 1, 
			0, 0, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets(0, 9, 3, 0));
		topPanel.add(titlePanel, BorderLayout.WEST);		
	}
	
	private void createControls() {
	
		// Calculate input label
		calculateInputLabel = new JLabel(rb.getString("InputCalculatorView.calculateInputLabel.txt"));

		// Adjustment Label
		String adjustmentText = 
			rb.getString("InputCalculatorView.adjustment.txt");
		// This label is created again further down, and that later instance is the one
		// layoutControls configures.
		adjustmentLabel = new JLabel(rb.getString("InputCalculatorView.adjustment.txt"));
        String setToValueLabelText = rb.getString("InputCalculatorView.setToLabel.txt");

        // Adjustment radio
		adjustmentRadio = new JRadioButton(Util.getLabelWithoutMnemonic(adjustmentText), _usePercentUnits);
		adjustmentRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each listener fires only when its own radio is clicked, so both write the flag
				// from their own selection and then refresh which controls are enabled.
				_usePercentUnits = ((JRadioButton) e.getSource()).isSelected();
				updateControls();
			}
		});
		adjustmentRadio.setMnemonic(
			Util.getDisplayedMnemonic(adjustmentText));

        // Set to value radio
        setToValueRadio = new JRadioButton(Util.getLabelWithoutMnemonic(setToValueLabelText), !_usePercentUnits);
        setToValueRadio.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		_usePercentUnits = !((JRadioButton) e.getSource()).isSelected();
        		updateControls();
        	}
        });
        setToValueRadio.setMnemonic(
        	Util.getDisplayedMnemonic(setToValueLabelText));

        // The group makes the two radios mutually exclusive, which keeps _usePercentUnits
        // consistent with whichever radio is shown as selected.
        ButtonGroup group = new ButtonGroup();
        group.add(adjustmentRadio);
        group.add(setToValueRadio);

        // Adjustment controls
		adjustmentLabel = new JLabel(rb.getString("InputCalculatorView.adjustment.txt"));
		// setOverridesWithPercentUnits decides increase versus decrease by comparing the shown
		// text with the plus resource string, so these entries and that comparison rely on the
		// same resource keys.
		SpinnerModel signModel = new SpinnerListModel(new Object []{
				rb.getString("InputCalculatorView.plus.txt"),
				rb.getString("InputCalculatorView.minus.txt")
				});

		signSpinner = new JSpinner(signModel);

		// Starts at 10, moves in steps of 1 and is limited to between 1 and Integer.MAX_VALUE, so
		// an adjustment is never zero or negative.
		SpinnerModel valueModel = new SpinnerNumberModel(10.0, 1.0, 
			(double) Integer.MAX_VALUE, 1.0);
		valueSpinner = new JSpinner(valueModel);
		((JSpinner.NumberEditor)valueSpinner.getEditor()).
			getTextField().setColumns(4);
		// Its selected text is compared with the percent resource string to choose percent or
		// units mode.
		percentCombo = new JComboBox(new Object []{
				rb.getString("InputCalculatorView.percent.txt"),
				rb.getString("InputCalculatorView.units.txt")
				});

        newValueBox = new DecimalFormattedTextField(true);

        // Distribute new value controls
		distributeValueLabel = 
			new JLabel(rb.getString("InputCalculatorView.distributeValue.txt"));

		// The order here is proportional split, even split, then each period;
		// setOverridesWithValue matches the selected text against the same three resource strings.
		distributeValueCombo = new JComboBox(
			new Object [] {
				rb.getString("InputCalculatorView.splitProportional.txt"),
				rb.getString("InputCalculatorView.evenSplit.txt"),
				rb.getString("InputCalculatorView.eachPeriod.txt")
				});
		// A fixed height of 22 pixels is set for both preferred and minimum size, while the width
		// follows the longest entry.
		distributeValueCombo.setPreferredSize(new Dimension(
			distributeValueCombo.getPreferredSize().width, 22));
		distributeValueCombo.setMinimumSize(new Dimension(
			distributeValueCombo.getPreferredSize().width, 22));

    }


	
	/**
	 * Lays out a grid of three rows: row 0 holds the adjustment radio, sign, amount and unit
	 * combo; row 1 holds the set-to-value radio and the new value field across two columns; row 3
	 * holds the distribute label and combo. The combo is the only cell with horizontal weight, so
	 * it takes any extra width.
	 */
	private void layoutControls(JPanel controlsPanel) {
		
	    // Layout controls
		JPanel gridControlPanel = new JPanel();

		// layout label panel
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BorderLayout(0,6));
        labelPanel.setBorder(BorderFactory.createEmptyBorder(0,9, 0, 0));
		labelPanel.add(calculateInputLabel, BorderLayout.BEFORE_LINE_BEGINS);
		
		// Adjustment label
        adjustmentLabel.setBorder(
        	BorderFactory.createEmptyBorder(0,26, 0, 0));

		// Layout adjustment radio and fields
		
		GridBag.addTo(gridControlPanel, adjustmentRadio,
			0, 0, 1, 1,
			0,0, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets(0, 5, 6, 6));

		GridBag.addTo(gridControlPanel, signSpinner,
			1, 0, 1, 1,
			0,0, 
			GridBagConstraints.NORTHWEST, 
			GridBagConstraints.NONE,
			new Insets(0,0,6,3));
		GridBag.addTo(gridControlPanel, valueSpinner,
			2, 0, 1, 1,
			0, 0,
			GridBagConstraints.CENTER,
			GridBagConstraints.NONE, 
			new Insets(0,0,6,3));
		GridBag.addTo(gridControlPanel, percentCombo,
			3, 0, 1, 1,
			0, 0, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets(0,0,6,0));

		// layout set to value radio

		GridBag.addTo(gridControlPanel, setToValueRadio,
			0, 1, 1, 1,
			0, 0, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
	        new Insets(0, 5, 6, 6));

		GridBag.addTo(gridControlPanel, newValueBox,
			1, 1, 2, 1,
			0, 0, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 6, 0));
		
		// layout distribute value label and combo
		
		distributeValueLabel.setBorder(
			BorderFactory.createEmptyBorder(0,26, 0, 0));

		GridBag.addTo(gridControlPanel, distributeValueLabel,
			0, 3, 1, 1,
			0, 0, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets(0,0, 0, 6));

		GridBag.addTo(gridControlPanel, distributeValueCombo,
			1, 3, 4, 2,
			1, 0, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 0));

		controlsPanel.setLayout(new BorderLayout(0, 12));
		controlsPanel.add(labelPanel, BorderLayout.NORTH);
		controlsPanel.add(gridControlPanel, BorderLayout.WEST);

	}

	

	/**
	 * Chooses the adjustment or set-to-value path from the radio flag. The scenario is marked as
	 * needing a rerun after either path, whatever its result.
	 */
	private boolean setOverridesToUnit() {
		
		final boolean overridesSet;
		
		if(_usePercentUnits) {
			overridesSet = setOverridesWithPercentUnits();
		}
		else {
			overridesSet = setOverridesWithValue();
		}
		_analysis.setScenarioRunNeedsToRunStatus();
		return overridesSet;
	}
	
	/**
	 * Adjusts every selected value of every input. Percent mode multiplies by 1 plus or minus
	 * value/100, so 10 percent turns 200 into 220 or 180. Units mode adds or subtracts the value,
	 * so 10 units turns 200 into 210 or 190. NaN values are carried over unchanged.
	 */
	private boolean setOverridesWithPercentUnits(){
		final boolean percentMode = percentCombo.getSelectedItem().toString().
			equals(rb.getString("InputCalculatorView.percent.txt"));
		final boolean increase = signSpinner.getValue().toString().
			equals(rb.getString("InputCalculatorView.plus.txt"));
		final double calcValue = (Double) valueSpinner.getValue();
        boolean overridesNonNegative = true;

		// The spinner model is numeric, but a NaN is still caught here and reported with the unit
		// name from perUnitValues.
		if(Double.isNaN(calcValue)) {
			JOptionPane.showMessageDialog(null, 
				rb.getString("InputCalculatorView.UnableToParseWarning.txt") + 
				(percentMode? perUnitValues[PERCENT_MODE] : 
				 perUnitValues[UNITS_MODE]));
			return false;
		}
        // Reads the modified value where one exists, so a new adjustment builds on earlier edits.
        // If a read throws, no input is changed and false is returned.
        final double selectedVals[][] = 
            new double[_inputNames.length][columnSelection.length];
		// All values are read before any are written, so a read failure returns false with no
		// input changed.
		try {
			for(int j=0;j<_inputNames.length;j++) {
	            for(int i=0; i<columnSelection.length; i++) {
					if(inputHolders[j].isModified(columnSelection[i])) {
						selectedVals[j][i] = inputHolders[j].getModifiedForecast(columnSelection[i]);
					}
					else {
	                    selectedVals[j][i] = inputHolders[j].getForecast(columnSelection[i]);
	                }
	            }
			}
		}
        catch (ForecastPointException e) {
			// TODO: need to handle this exception instead of discarding it.
			return false;
		}
        catch (ForecastingException e) {
			// TODO: need to handle this exception instead of discarding it.
			return false;
		}
        // Results are gathered in a separate array so nothing is written until the negative check
        // below has passed.
        final double overrideVals[][] = 
            new double[_inputNames.length][columnSelection.length];
		if(percentMode) {
			if(increase)
			{
				for(int j=0;j<_inputNames.length;j++)
				{
					for(int i=0; i<columnSelection.length; i++)
					{
						if(!Double.isNaN(selectedVals[j][i])) {
							overrideVals[j][i] = 
								(1+ (calcValue/100)) * selectedVals[j][i];
						} else {
							overrideVals[j][i] = selectedVals[j][i];
						}
					}
				}
			}
			else
			{
				for(int j=0;j<_inputNames.length;j++)
				{
					// Once a decrease produces a negative value while negatives are not allowed,
					// the inner loops stop computing; the method then returns false, so the
					// unfilled entries are never written.
					for(int i=0; (_negativeAllowed || overridesNonNegative) && i<columnSelection.length; i++)
					{
						if(!Double.isNaN(selectedVals[j][i])) {
						overrideVals[j][i] = 
							(1- (calcValue/100)) * selectedVals[j][i];
		                    if(overrideVals[j][i] < 0) {
		                    	overridesNonNegative = false;
		                    }
						} else {
							overrideVals[j][i] = selectedVals[j][i];
						}
					}
				}
			}
		} 
		else {
			if(increase)
			{
				for(int j=0;j<_inputNames.length;j++)
				{
					for(int i=0; i<columnSelection.length; i++)
					{

						if(!Double.isNaN(selectedVals[j][i])) {
							overrideVals[j][i] = selectedVals[j][i]
						                                      + calcValue;
						} else {
							overrideVals[j][i] = selectedVals[j][i];
						}
					}
				}
			}
			else
			{
				for(int j=0;j<_inputNames.length;j++)
				{
					for(int i=0; i<columnSelection.length; i++)
					{
						if(!Double.isNaN(selectedVals[j][i])) {
							overrideVals[j][i] = selectedVals[j][i] 
							                                    - calcValue;
							if(overrideVals[j][i] < 0) {
								overridesNonNegative = false;
							}
						} else {
							overrideVals[j][i] = selectedVals[j][i];
						}
					}	
				}
			}
			
		}
		// When negatives are not allowed, any negative result rejects the whole change and no
		// holder is written.
		if(!_negativeAllowed && !overridesNonNegative) {
			return false;
		}
		// Values are written column by column into each holder, then the holder is handed to the
		// analysis. If a write throws, inputs handled before it keep their new values and false is
		// returned.
		try {
			for(int j=0;j<_inputNames.length;j++)
			{
				for(int i=0; i<columnSelection.length; i++)
				{
					inputHolders[j].setModifiedForecast(columnSelection[i], overrideVals[j][i]);
				}
				// replace input forecast in analysis with the above modified holder
				_analysis.setModifiedInputForecast(_inputNames[j], inputHolders[j]);
			}
		} catch (ForecastPointException e) {
			// TODO Auto-generated catch block
			e.printStackTrace();
			return false;
		} catch (ScenarioAnalysisException e) {
			// TODO Auto-generated catch block
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Sets a new value over the selected periods using the distribution chosen in the combo. A
	 * text that matches neither proportional nor even split falls through to the each-period
	 * branch. A NaN from the field returns false without a message.
	 */
	private boolean setOverridesWithValue() {
		
		final boolean isPeriodBased = distributeValueCombo.getSelectedItem().
			toString().
			equals(rb.getString("InputCalculatorView.eachPeriod.txt"));
		final boolean isProportionate = distributeValueCombo.getSelectedItem().
			toString().
			equals(rb.getString("InputCalculatorView.splitProportional.txt"));
		final boolean isEqually = distributeValueCombo.getSelectedItem().
			toString().
			equals(rb.getString("InputCalculatorView.evenSplit.txt"));
		final double calcValue = newValueBox.getDecimalValue();
		if(Double.isNaN(calcValue)) {
			return false;
		}
		double [] timeIds = getSelectedTimeIds();
		
		// Proportional split scales each input's current values to the new total. With current
		// values 10 and 30 and a new value 200, the sum is 40, so the periods become 10*200/40 =
		// 50 and 30*200/40 = 150.
		if(isProportionate) {
			double[][] selectedVals = 
				new double[_inputNames.length][columnSelection.length];
			double[][] propValues = 
				new double[_inputNames.length][columnSelection.length];

			double sum; 
			for(int j=0; j<_inputNames.length; j++) {
				sum = 0;
				for(int i=0; i<columnSelection.length; i++) {
					try {
						if(inputHolders[j].isModified(columnSelection[i])) {
							selectedVals[j][i] = 
								inputHolders[j].getModifiedForecast(columnSelection[i]);
						} else {
							selectedVals[j][i] = inputHolders[j].getForecast(columnSelection[i]);
						}
					} catch (ForecastPointException e) {
						// A value that cannot be read becomes NaN, which makes the sum NaN and
						// triggers the warning below.
						selectedVals[j][i] = Double.NaN;
					}
					sum += selectedVals[j][i];
				}
				// A zero or NaN total cannot be split by proportion, so the user is warned and the
				// method returns false before any holder is written.
				if(Double.isNaN(sum) || sum == 0){
						JOptionPane.showMessageDialog(null, rb.getString("InputCalculatorView.UnableToSetProportionatelyWarning.txt"));
						return false;
				}
				for (int i=0; i<columnSelection.length; i++) {
					propValues[j][i] = selectedVals[j][i] * calcValue / sum;
				}
			}
			try {
				for(int j=0; j<_inputNames.length; j++) {
					for(int i=0; i<columnSelection.length; i++) {
						inputHolders[j].setModifiedForecast(columnSelection[i], 
								propValues[j][i]);
					}
					_analysis.setModifiedInputForecast(_inputNames[j], inputHolders[j]);
				}
			} catch (ScenarioAnalysisException e) {
			// TODO Auto-generated catch block
			return false;
			} catch (ForecastPointException e) {
				// TODO Auto-generated catch block
				return false;
				}
			return true;
		} else if(isEqually)  {

			double[][] equalValues = 
				new double[_inputNames.length][columnSelection.length];	
			for(int j=0; j<_inputNames.length; j++) {
				for(int i=0; i<columnSelection.length; i++) { 
					// The row length equals the number of selected periods, so 120 spread over 3
					// periods gives 40 in each.
					equalValues[j][i] = calcValue / equalValues[j].length;
				}
			}
			try {
				for(int j=0; j<_inputNames.length; j++) {
					for(int i=0; i<columnSelection.length; i++) {
						inputHolders[j].setModifiedForecast(columnSelection[i], 
								equalValues[j][i]);
					}
					_analysis.setModifiedInputForecast(_inputNames[j], inputHolders[j]);
				}
			return true;
			} catch (ScenarioAnalysisException e) {
				// TODO Auto-generated catch block
				return false;
			} catch (ForecastPointException e) {
				// TODO Auto-generated catch block
				return false;
			}
		} else { 
			// Each period receives the full new value, so 120 over 3 periods gives 120 in each.
			double[][] sameValues = 
				new double[_inputNames.length][columnSelection.length];
			for(int j=0;j<_inputNames.length;j++) {
				for(int i=0; i<columnSelection.length; i++) {
					sameValues[j][i] = calcValue;
				}
			}	
			try {
				for(int j=0;j<_inputNames.length;j++) {
					for(int i=0; i<columnSelection.length; i++) {
						inputHolders[j].setModifiedForecast(columnSelection[i], 
								sameValues[j][i]);
					}
					_analysis.setModifiedInputForecast(_inputNames[j], inputHolders[j]);
				}
				return true;
			} catch (ScenarioAnalysisException e) {
				// TODO Auto-generated catch block
			} catch (ForecastPointException e) {
				// TODO Auto-generated catch block
			}
		// Reached only when a write or the hand-over to the analysis throws, after some inputs may
		// already have been updated.
		return false;
	  }
	}
	
	/**
	 * Returns the time id of each selected column from _forecast, in selection order. If _forecast
	 * is null or a lookup throws, the entries not yet filled stay 0.
	 */
	public double[] getSelectedTimeIds() {
		
		// Find the selected time IDs
		final double[] timeIds = new double[columnSelection.length];

		try {
			for(int i=0; _forecast != null && i<timeIds.length; i++) {
				timeIds[i] = _forecast.getTimeId(columnSelection[i]);
			}
		}
		catch (ForecastPointException e) {
			// TODO Auto-generated catch block
		}
		
		return timeIds;
	}
	
	
	/**
	 * Sizes the view to a quarter of the screen height and two fifths of its width, so a 1920 by
	 * 1080 screen gives 768 by 270.
	 */
	private Dimension getPreferredSize() {
		
		final Dimension size = ScreenSettings.getScreenSize();
		final int height = size.height * 1 / 4;
		final int width = size.width * 2 / 5;
		return new Dimension(width, height);
	}
	
	
	
	/**
	 * Adjustment mode enables the sign, amount and unit controls; set-to-value mode enables the
	 * new value field and the distribution controls.
	 */
	private void updateControls() {
	
		signSpinner.setEnabled(_usePercentUnits);		
		valueSpinner.setEnabled(_usePercentUnits);
		percentCombo.setEnabled(_usePercentUnits);
		newValueBox.setEnabled(!_usePercentUnits);
    
		// In adjustment mode the field's background comes from a UIManager lookup keyed by the
		// panel background; otherwise it is white, which marks it as editable.
		if(_usePercentUnits) {
			newValueBox.setBackground(
				UIManager.getColor(viewPanel.getBackground()));
		}
		else {
			newValueBox.setBackground(Color.WHITE);
		}
    
		distributeValueLabel.setEnabled(!_usePercentUnits);
		distributeValueCombo.setEnabled(!_usePercentUnits);
	}
	
	/**
	 * Callback from DateSelectorView with horizon-relative indexes, which are turned into absolute
	 * table columns. With horizonStartIndex 8, the indexes 0 and 2 become columns 8 and 10. The
	 * relative indexes are also kept to preselect the dialog next time. It relies on the title
	 * label and panel created by getViewComponent.
	 */
	public void sendNotify(int[] selectedIndices) {
		
		final int[] newColumnSelection = new int[selectedIndices.length];
		for(int i=0; i<newColumnSelection.length; i++) {
			newColumnSelection[i] = selectedIndices[i] + horizonStartIndex;
		}
		
		selectedHorizonColumnIndex = selectedIndices;
		columnSelection = newColumnSelection;
		notifiedByDateSelector = true;
		// The title is rebuilt from the new selection, and the panel is revalidated so a longer
		// wrapped label is laid out again.
		titleLabel.setText(rb.getString("InputCalculatorView.titleLabel.txt") + " " + getSelectedTimePeriods());
		viewPanel.revalidate();
		viewPanel.repaint();
	}
	
	
	
	/**
	 * Merges new columns into columnSelection, yielding an ascending result when both arrays are
	 * ascending. Entries already present are overwritten with -1 in the caller's array, which
	 * assumes column indexes are never negative. With existing 3, 5, 8 and new 5, 6, 9: 5 is
	 * dropped, the remaining new columns are 6 and 9, and the merge gives 3, 5, 6, 8, 9.
	 */
	int[] removeDuplicateSelection(int[] tempColumnSelection) {
		
		int duplicates = 0;
		for(int i=0; i<tempColumnSelection.length; i++) {
			for(int j=0; j<columnSelection.length; j++) {
				if (tempColumnSelection[i] == columnSelection[j]) {
					tempColumnSelection[i] = -1;
					duplicates++;
					break;
				}
			}
		}
		int numAfterRemoval = tempColumnSelection.length-duplicates;
		
		int[] modifiedSelection = 
			new int[numAfterRemoval+columnSelection.length];
		
		// Every new column is already selected.
		if(numAfterRemoval == 0) {
			// When every new column is a duplicate, the existing array itself is returned rather
			// than a copy.
			modifiedSelection = columnSelection;
		}
		
		// Merge the new columns into the current selection.
		else if(numAfterRemoval > 0) {
			int j = 0;
			for(int i=0; i<tempColumnSelection.length; i++) {
				if (tempColumnSelection[i] != -1) {
					modifiedSelection[j] = tempColumnSelection[i];
					j++;
				}
			}
			// The remaining new columns are copied out of the front of the result array before the
			// merge overwrites it from the start.
			tempColumnSelection = new int[j];
			for(int i=0; i<tempColumnSelection.length; i++) {
				tempColumnSelection[i] = modifiedSelection[i];
			}
			
			int modifiedIndex = 0;
			int tempIndex = 0;
			int originalIndex = 0;
			// Duplicates were removed, so the two current values are never equal and each pass
			// writes exactly one element.
			while(tempIndex < tempColumnSelection.length
					& originalIndex < columnSelection.length) {
				if(tempColumnSelection[tempIndex] <
						columnSelection[originalIndex]) {
					modifiedSelection[modifiedIndex] = 
						tempColumnSelection[tempIndex];
					tempIndex++;
				}
				else if(tempColumnSelection[tempIndex] >
						columnSelection[originalIndex]) {
					modifiedSelection[modifiedIndex] = 
						columnSelection[originalIndex];
					originalIndex++;
				}
				modifiedIndex++;
			}
			// After one side runs out, the rest of the other side is copied in order, which fills
			// the result to its full length.
			if(tempIndex >= tempColumnSelection.length) {
				for(int i=originalIndex; i<columnSelection.length; i++) {
					modifiedSelection[modifiedIndex++] = columnSelection[i];
				}
			}
			else if(originalIndex >= columnSelection.length) {
				for(int i=tempIndex; i<tempColumnSelection.length; i++) {
					modifiedSelection[modifiedIndex++] = 
						tempColumnSelection[i];
				}
			}
		}
		return modifiedSelection;
	}
}
