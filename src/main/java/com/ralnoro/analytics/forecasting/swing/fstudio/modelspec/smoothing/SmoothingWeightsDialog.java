/*
 * A Swing dialog that edits, for up to five smoothing components (level, trend, damping, season,
 * weight), an optional lower/upper range and an optional initial value, plus two general flags,
 * all held on a SmoothingIDMCardModel. The constructor builds every section, copies the model's
 * current settings into the widgets while hiding the sections the model's forecast method does not
 * use, and only then attaches listeners. While the dialog is open, shared listeners keep each
 * initial value inside its section's range and allow the no-estimation option only when every
 * shown component has an initial value. OK copies the shown sections and both flags back to the
 * model; Cancel and the window close button dispose without copying, although Reset and clearing
 * no estimation write range defaults to the model at once.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.models.SmoothingCardModel;

/**
 * SmoothingWeightsDialog enables users to set the weight values and 
 * to change an initial state value of each smoothing model component. 
 */
public class SmoothingWeightsDialog extends JDialog {

	/**
	 * Static so that main can read the dialog title before any dialog exists; every visible text
	 * and message in the dialog comes from this bundle.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.resources"); 
		
	/**
	 * Root content panel; it is also the parent of every warning message and the component that
	 * receives the help key.
	 */
	private JPanel mainPanel;
	
	// Level Parameter controlling components
	protected JCheckBox chk_Level_RestrictFrom;
	/**
	 * Lower bound of the level range; its model starts at MIN_VALUE and steps by INCREMENT up to
	 * MAX_VALUE.
	 */
	protected JSpinner spnr_Level_RestrictFrom;
	private JLabel lbl_Level_RestrictFrom;
	private JLabel lbl_Level_RestrictTo;
	protected JSpinner spnr_Level_RestrictTo;
	
	/**
	 * When selected, the level initial-value spinner is enabled and its value goes to the model on
	 * OK; when cleared, that spinner is disabled and set back to DEFAULT_INITIAL_VALUE.
	 */
	protected JCheckBox chk_Level_InitialValue; 
	protected JSpinner spnr_Level_InitialValue; 
	/**
	 * Section title; its mnemonic moves focus to chk_Level_RestrictFrom through setLabelFor.
	 */
	protected JLabel lbl_Level;

	// Trend Parameter controlling component 
	protected JCheckBox chk_Trend_RestrictFrom;
	/**
	 * Trend widgets follow the same pattern as the level ones; the section is hidden for simple,
	 * double and seasonal forecasts.
	 */
	protected JSpinner spnr_Trend_RestrictFrom;
	private JLabel lbl_Trend_RestrictFrom;
	private JLabel lbl_Trend_RestrictTo;
	protected JSpinner spnr_Trend_RestrictTo;
	
	/**
	 * Selecting this also counts toward enabling no estimation for every method that shows the
	 * trend section.
	 */
	protected JCheckBox chk_Trend_InitialValue;
	protected JSpinner spnr_Trend_InitialValue;
	protected JLabel lbl_Trend;
	
	/*
	 * Damping Parameter controlling component 
	 * (shown when forecast types are damptrend, bestn, and bestforecast)
	 */
	private JCheckBox chk_Damp_RestrictFrom;
	/**
	 * Lower damping bound; read and written only while the damping section is showing.
	 */
	private JSpinner spnr_Damp_RestrictFrom;
	private JLabel lbl_Damp_RestrictFrom;
	private JLabel lbl_Damp_RestrictTo;
	private JSpinner spnr_Damp_RestrictTo;
	
	/**
	 * Its selection state counts toward no estimation for damptrend, bestN and best forecasts.
	 */
	private JCheckBox chk_Damp_InitialValue;
	private JSpinner spnr_Damp_InitialValue;
	protected JLabel lbl_Damp;

	/*
	 * Season Parameter controlling component 
	 * (shown when forecast types are winters, addwinters, season, 
	 * bestS, bestforecast)
	 */
	private JCheckBox chk_Season_RestrictFrom;
	/**
	 * Lower season bound; the season section is shown for seasonal, winters, additive winters,
	 * bestS and best forecasts.
	 */
	private JSpinner spnr_Season_RestrictFrom;
	private JLabel lbl_Season_RestrictFrom;
	private JLabel lbl_Season_RestrictTo;
	private JSpinner spnr_Season_RestrictTo;
	
	/**
	 * Its selection state counts toward no estimation for every method that shows the season
	 * section.
	 */
	private JCheckBox chk_Season_InitialValue;
	private JSpinner spnr_Season_InitialValue;
	protected JLabel lbl_Season;
	
	// Weight Parameter controlling component 
	private JCheckBox chk_Weight_RestrictFrom;
	/**
	 * Lower weight bound; the weight section is shown only for the double forecast, which hides
	 * the level section instead.
	 */
	private JSpinner spnr_Weight_RestrictFrom;
	private JLabel lbl_Weight_RestrictFrom;
	private JLabel lbl_Weight_RestrictTo;
	private JSpinner spnr_Weight_RestrictTo;
	
	/**
	 * For a double forecast this is the only initial value that decides whether no estimation can
	 * be enabled.
	 */
	private JCheckBox chk_Weight_InitialValue;
	private JSpinner spnr_Weight_InitialValue;
	protected JLabel lbl_Weight;
	
	// Bottom general parameter controlling component 
	private JLabel lbl_bottom;
	
	/**
	 * Enabled only while every shown component has its initial value selected; whenever it becomes
	 * disabled it is also cleared, so OK never writes a disabled selection as true.
	 */
	protected JCheckBox chk_NoEstimation;
	/**
	 * Written to the model's stability flag on OK; Reset sets that flag to true.
	 */
	protected JCheckBox chk_RestrictWeights;
	
	// General button components
	private JButton btn_Reset;
	private JButton btn_Ok;
	private JButton btn_Cancel;
	private JButton btn_Help;
	
	/**
	 * Copied from the model when the dialog is constructed.
	 */
	private String forecastMethod;
	// store method parameters
	private SmoothingIDMCardModel model;
	
	// component panels
	JPanel levelPanel;
	/**
	 * Section panels (with levelPanel declared just above); the init methods hide the ones the
	 * method does not use, and OK and the no-estimation listener act only on those still showing.
	 */
	JPanel trendPanel;
	JPanel dampingPanel;
	JPanel seasonPanel;
	JPanel weightPanel;
	
	/**
	 * MIN_VALUE and MAX_VALUE are the inclusive limits of all fifteen spinner models and are also
	 * the range Reset and an unchecked restrict box fall back to.
	 */
	private static final double MIN_VALUE = 0.001;
	private static final double MAX_VALUE = 0.999;
	/**
	 * Step of every spinner; with the "0.###" editor format three decimals are enough to show any
	 * value reached by stepping.
	 */
	private static final double INCREMENT = 0.001;
	
	/**
	 * Starting value of each initial-value spinner, and the value it returns to whenever its
	 * checkbox is cleared.
	 */
	private static final double DEFAULT_INITIAL_VALUE = 0.5;

	/**
	 * Constructor
	 * 
	 * @param owner owner of this dialog
	 * @param title title of this dialog
	 * @param modal true if this dialog is modal
	 * @param model SmoothingIDMCardModel
	 * 
	 * @throws HeadlessException
	 */
	public SmoothingWeightsDialog(JDialog owner, String title, boolean modal, SmoothingIDMCardModel model) throws HeadlessException {
		// The three calls below must run in this order: initValues sets widgets that
		// initComponents creates, and registerListener comes last so that the setValue and
		// setSelected calls made by initValues do not trigger bound checks or warnings.
		super(owner, title, modal);
		this.model = model;
		// Read once; the init methods ask the model itself for the method type each time.
		this.forecastMethod = model.getForecastMethod();
		
		// Closing from the title bar disposes like Cancel, so the widgets' values are not copied
		// to the model.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		initComponents();
		
		initValues();
		
		registerListener();
	}
	
	/**
	 * Initialize values of the components
	 */
	protected void initValues() {
		// initNoEst must run after the five component methods, because it reads the initial-value
		// checkboxes they have just set; Reset calls this whole sequence again after rewriting the
		// model.
		initLevel();
		initTrend();
		initDamping();
		initSeason();
		initWeight();
		initNoEst();
		initStability();
	}
	
	/**
	 * Initialize level value
	 */
	protected void initLevel() {
		// Level is shown for every method except the double forecast, which uses the weight
		// section in its place.
		boolean isLevelActive = false;
		
		if (!model.isDoubleForecast()) {
			isLevelActive = true;
		}
		
		if (isLevelActive) {
			boolean isActive = false;
			// With a restriction in the model, both bounds are copied in and the restrict box is
			// ticked; without one, the spinners keep their current values (0.001 and 0.999 on the
			// first call) and end up disabled.
			if (!(model.areNoWeightsRestrictedForLevel())) {
				Double lower = new Double(model.getLowerValueForLevel());
				Double upper = new Double(model.getUpperValueForLevel());
				
				spnr_Level_RestrictFrom.setValue(lower);
				spnr_Level_RestrictTo.setValue(upper);
				
				isActive = true;
			}
			
			boolean isInitialActive = false;
			if (model.isInitialValueSpecifiedForLevel()) {
				// The spinner models were built from doubles and hold Double values, so values are
				// passed boxed as Double.
				Double initial = new Double(model.getInitialValueForLevel());
				spnr_Level_InitialValue.setValue(initial);
				
				isInitialActive = true;
			}
			
			// Checkbox and spinners are set together so that a disabled pair always means the
			// range is not restricted, which is exactly what setLevelComponent later reads.
			chk_Level_RestrictFrom.setSelected(isActive);
			spnr_Level_RestrictFrom.setEnabled(isActive);
			spnr_Level_RestrictTo.setEnabled(isActive);
			
			chk_Level_InitialValue.setSelected(isInitialActive);
			spnr_Level_InitialValue.setEnabled(isInitialActive);
			
		} else {
			
			// A hidden section takes no space in the GridBag layout and is skipped by onOkAction,
			// so the model keeps its level settings untouched.
			levelPanel.setVisible(isLevelActive);
		}
	}
	
	/**
	 * Initialize trend value
	 */
	protected void initTrend() {
		boolean isTrendActive = false;

		// Trend is shown for every method that is not simple, double or seasonal; for example a
		// winters forecast shows level, trend and season.
		if (!model.isSimpleForecast() && !(model.isDoubleForecast()) && !model.isSeasonalForecast()) {
			isTrendActive = true;
		}
		
		if (isTrendActive) {
			boolean isActive = false;
			// Same rule as for level: a restriction in the model ticks the box and fills both
			// bounds; otherwise the spinners keep their current values but are disabled.
			if (!model.areNoWeightsRestrictedForTrend()) {
				Double lower = new Double(model.getLowerValueForTrend());
				Double upper = new Double(model.getUpperValueForTrend());
				
				spnr_Trend_RestrictFrom.setValue(lower);
				spnr_Trend_RestrictTo.setValue(upper);
				
				isActive = true;
			}
			
			boolean isInitialActive = false;
			if (model.isInitialValueSpecifiedForTrend()) {
				// The initial value is copied only when the model says one is specified; otherwise
				// the spinner keeps its current value, disabled.
				Double initial = new Double(model.getInitialValueForTrend());
				spnr_Trend_InitialValue.setValue(initial);
				
				isInitialActive = true;
			}
			
			chk_Trend_RestrictFrom.setSelected(isActive);
			spnr_Trend_RestrictFrom.setEnabled(isActive);
			spnr_Trend_RestrictTo.setEnabled(isActive);
			
			chk_Trend_InitialValue.setSelected(isInitialActive);
			spnr_Trend_InitialValue.setEnabled(isInitialActive);
			
		} else {
			
			// Hidden for simple, double and seasonal forecasts, so OK leaves the model's trend
			// settings as they were.
			trendPanel.setVisible(isTrendActive);
		}
	}
	
	/**
	 * Initialize damping value
	 */
	protected void initDamping() {
		boolean isDampActive = false;
		
		// Damping appears only for damptrend, bestN and best forecasts; a best forecast therefore
		// shows level, trend, damping and season together.
		if (model.isDampTrendForecast() || model.isBestNForecast() || model.isBestForecast()) {
			isDampActive = true;
		}
		if (isDampActive) {
			boolean isActive = false;
			// A restriction in the model fills both damping bounds and ticks the restrict box.
			if (!model.areNoWeightsRestrictedForDamping()) {
				Double lower = new Double(model.getLowerValueForDamping());
				Double upper = new Double(model.getUpperValueForDamping());
				
				spnr_Damp_RestrictFrom.setValue(lower);
				spnr_Damp_RestrictTo.setValue(upper);
				
				isActive = true;
			}
			
			boolean isInitialActive = false;
			if (model.isInitialValueSpecifiedForDamping()) {
				Double initial = new Double(model.getInitialValueForDamping());
				spnr_Damp_InitialValue.setValue(initial);
				
				isInitialActive = true;
			}
			
			// Enabled states mirror the checkbox states so the OK path can rely on the checkboxes
			// alone.
			chk_Damp_RestrictFrom.setSelected(isActive);
			spnr_Damp_RestrictFrom.setEnabled(isActive);
			spnr_Damp_RestrictTo.setEnabled(isActive);
			
			chk_Damp_InitialValue.setSelected(isInitialActive);
			spnr_Damp_InitialValue.setEnabled(isInitialActive);
			
		} else {
			
			dampingPanel.setVisible(isDampActive);
		}
	}
	
	/**
	 * Initialize season value
	 */
	protected void initSeason() {
		boolean isSeasonActive = false;
		
		// Season appears for the five seasonal-type methods listed; the double and simple
		// forecasts never show it.
		if (model.isSeasonalForecast() || model.isWintersForecast() || model.isAddWintersForecast() || model.isBestSForecast() || model.isBestForecast()) {
			isSeasonActive = true;
		}
		
		if (isSeasonActive) {
			boolean isActive = false;
			
			// A restriction in the model fills both season bounds and ticks the restrict box.
			if (!model.areNoWeightsRestrictedForSeason()) {
				Double lower = new Double(model.getLowerValueForSeason());
				Double upper = new Double(model.getUpperValueForSeason());
				spnr_Season_RestrictFrom.setValue(lower);
				spnr_Season_RestrictTo.setValue(upper);
				
				isActive = true;
			}
			
			boolean isInitialActive = false;
			if (model.isInitialValueSpecifiedForSeason()) {
				Double initial = new Double(model.getInitialValueForSeason());
				spnr_Season_InitialValue.setValue(initial);
				
				isInitialActive = true;
			}
			
			// Enabled states mirror the checkbox states, as in the other sections.
			chk_Season_RestrictFrom.setSelected(isActive);
			spnr_Season_RestrictFrom.setEnabled(isActive);
			spnr_Season_RestrictTo.setEnabled(isActive);
			
			chk_Season_InitialValue.setSelected(isInitialActive);
			spnr_Season_InitialValue.setEnabled(isInitialActive);
		} else {
			
			seasonPanel.setVisible(isSeasonActive);
		}
	}
	
	/**
	 * Initialize weight value
	 */
	protected void initWeight() {
		boolean isWeightActive = false;
		
		// Weight is the only component of a double forecast, so this is the one section shown for
		// it apart from the general settings.
		if (model.isDoubleForecast()) {
			isWeightActive = true;
		}
		
		if (isWeightActive) {
			boolean isActive = false;
			// A restriction in the model fills both weight bounds and ticks the restrict box.
			if (!model.areNoWeightsRestrictedForWeight()) {
				Double lower = new Double(model.getLowerValueForWeight());
				Double upper = new Double(model.getUpperValueForWeight());
				spnr_Weight_RestrictFrom.setValue(lower);
				spnr_Weight_RestrictTo.setValue(upper);
				
				isActive = true;			
			}
			
			boolean isInitialActive = false;
			if (model.isInitialValueSpecifiedForWeight()) {
				Double initial = new Double(model.getInitialValueForWeight());
				spnr_Weight_InitialValue.setValue(initial);
				
				isInitialActive = true;
			}
			
			// Enabled states mirror the checkbox states, as in the other sections.
			chk_Weight_RestrictFrom.setSelected(isActive);
			spnr_Weight_RestrictFrom.setEnabled(isActive);
			spnr_Weight_RestrictTo.setEnabled(isActive);
			
			chk_Weight_InitialValue.setSelected(isInitialActive);
			spnr_Weight_InitialValue.setEnabled(isInitialActive);
			
		} else {
			
			weightPanel.setVisible(isWeightActive);
		}
	}
	
	/**
	 * Initialize "no estimation" value
	 */
	protected void initNoEst() {
		// Starts true, so a method matching none of the branches leaves no estimation enabled with
		// the model's value; each branch demands the initial-value checkbox of every component
		// that method shows. Example: winters with level and trend ticked but season not gives
		// false, so the box is disabled and cleared.
		boolean flag = true;
		
		if (model.isSimpleForecast()) {  // simple forecasting
			flag = chk_Level_InitialValue.isSelected();
		} else if (model.isLinearForecast()) {    // Linear forecasting method
			flag  = chk_Level_InitialValue.isSelected() && chk_Trend_InitialValue.isSelected();
		} else if (model.isDoubleForecast()) {   // Double exponential forecasting
			flag  = chk_Weight_InitialValue.isSelected();
		} else if (model.isDampTrendForecast() || model.isBestNForecast()) {   // damptrend or bestN forecasting
			flag =   chk_Level_InitialValue.isSelected() && chk_Trend_InitialValue.isSelected() &&
			chk_Damp_InitialValue.isSelected(); 
		} else if (model.isSeasonalForecast()) {   // seasonal exponential smoothing
			flag = chk_Level_InitialValue.isSelected() && chk_Season_InitialValue.isSelected();
		} else if (model.isWintersForecast() || model.isAddWintersForecast() || model.isBestSForecast()) {   // winters, additive winters, bestS
			flag = chk_Level_InitialValue.isSelected() && chk_Trend_InitialValue.isSelected() && chk_Season_InitialValue.isSelected();
		} else if (model.isBestForecast()) {   // best forecasting
			flag = chk_Level_InitialValue.isSelected() && chk_Trend_InitialValue.isSelected() &&
			chk_Damp_InitialValue.isSelected() && chk_Season_InitialValue.isSelected();
		}

		// Unlike initNoEstState, which starts from false, this keeps the model's stored choice
		// when allowed instead of leaving the box unselected.
		chk_NoEstimation.setEnabled(flag);	
		if (flag) {
			// Only when allowed does the model's stored no-estimation choice appear; otherwise the
			// box is forced off.
			chk_NoEstimation.setSelected(model.isNoEstimate());
		} else {
			chk_NoEstimation.setSelected(flag);
		}
		
		// A label's mnemonic should lead to an enabled control, so the bottom label targets no
		// estimation when usable and the stability box otherwise.
		if (chk_NoEstimation.isEnabled()) {
			lbl_bottom.setLabelFor(chk_NoEstimation);
		} else {
			lbl_bottom.setLabelFor(chk_RestrictWeights);
		}
	}
	
	/**
	 * Initialize stability value
	 */
	protected void initStability() {
		// The stability box has no dependency on other widgets and simply mirrors the model.
		chk_RestrictWeights.setSelected(model.isStability());
	}
    
	/**
	 * Initialize components
	 */
	private void initComponents() { 
				
		// Created first because initBottomComponents registers the help key on it.
		mainPanel = new JPanel(new GridBagLayout());
        
        Dimension screenSize = ScreenSettings.getScreenSize();
        // 40% of the screen width
        int width = (screenSize.width * 4) / 10;
        // 80% of the screen height
        int height = (screenSize.height * 4) / 5;

		// Util splits each resource text into the shown label and its mnemonic key, used here for
		// the section title.
		String levellTxt = rb.getString("SmoothingWeightsDialog.level.border.txt");
		lbl_Level = new JLabel(Util.getLabelWithoutMnemonic((levellTxt)));
		lbl_Level.setDisplayedMnemonic(Util.getDisplayedMnemonic(levellTxt));
		// The title label must exist before initLevelPanelComponents, which points its mnemonic at
		// the level restrict box.
		levelPanel = createTitledBorderPanel(lbl_Level);
		initLevelPanelComponents();
		
		String trendTxt = rb.getString("SmoothingWeightsDialog.trend.border.txt");
		lbl_Trend = new JLabel(Util.getLabelWithoutMnemonic(trendTxt));
		lbl_Trend.setDisplayedMnemonic(Util.getDisplayedMnemonic(trendTxt));
		// Trend section: title first, then its components, for the same mnemonic reason.
		trendPanel = createTitledBorderPanel(lbl_Trend);
		initTrendPanelComponents();

		String dampTxt = rb.getString("SmoothingWeightsDialog.damping.border.txt");
		lbl_Damp = new JLabel(Util.getLabelWithoutMnemonic(dampTxt));
		lbl_Damp.setDisplayedMnemonic(Util.getDisplayedMnemonic(dampTxt));
		// Damping section built in the same order.
		dampingPanel = createTitledBorderPanel(lbl_Damp);
		initDampingPanelComponents();
		
		String seasonTxt = rb.getString("SmoothingWeightsDialog.season.border.txt");
		lbl_Season = new JLabel(Util.getLabelWithoutMnemonic(seasonTxt));
		lbl_Season.setDisplayedMnemonic(Util.getDisplayedMnemonic(seasonTxt));
		// Season section built in the same order.
		seasonPanel = createTitledBorderPanel(lbl_Season);
		initSeasonPanelComponents();
		
		String weightTxt = rb.getString("SmoothingWeightsDialog.weight.border.txt");
		lbl_Weight = new JLabel(Util.getLabelWithoutMnemonic(weightTxt));
		lbl_Weight.setDisplayedMnemonic(Util.getDisplayedMnemonic(weightTxt));
		// Weight section built in the same order.
		weightPanel = createTitledBorderPanel(lbl_Weight);
		initWeightPanelComponents();
		
        String bottomTxt = rb.getString("SmoothingWeightsDialog.weight.generalsetting.txt");
		// Label above the two general checkboxes; initNoEst later chooses which of them it
		// targets.
		lbl_bottom = new JLabel(Util.getLabelWithoutMnemonic(bottomTxt));
		lbl_bottom.setDisplayedMnemonic(Util.getDisplayedMnemonic(bottomTxt));
		JPanel bottomPanel = new JPanel(new GridBagLayout());
		// Creates both general checkboxes and all four buttons, which layoutBottomPanel below adds
		// and registerListener later wires.
		initBottomComponents();
		
		// layout
		layoutLevelPanel(levelPanel);
		layoutTrendPanel(trendPanel);
		layoutDampingPanel(dampingPanel);
		layoutSeasonPanel(seasonPanel);
		layoutWeightPanel(weightPanel);
		layoutBottomPanel(bottomPanel);
		
		// Panels are passed to the main layout even if later hidden; GridBagLayout skips invisible
		// components, so no gap remains.
		layoutMainPanel(levelPanel, trendPanel, dampingPanel, seasonPanel, weightPanel, bottomPanel);
		
		getContentPane().add(mainPanel);
		// First pack while all sections are still visible; show packs again after initValues has
		// hidden the unused ones.
		pack();
	}
	
	/**
	 * Register action listeners
	 */
	private void registerListener() {
		// Runs on user clicks only, since setSelected calls from the init methods do not fire
		// action events.
		chk_NoEstimation.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Acts only when no estimation is being turned off; turning it on does nothing
				// here.
				if (!chk_NoEstimation.isSelected()) {		// noestimation
					GenericOptionPane.showMessageDialog(
						mainPanel,
						rb.getString("SmoothingWeightsDialog.resetRange.msg.txt"),
						rb.getString("SmoothingWeightsDialog.error.title.txt"),
						JOptionPane.WARNING_MESSAGE);
					
					// For each shown section whose range has collapsed onto its initial value, the
					// model range is widened to 0.001..0.999 and the section is reloaded from the
					// model. Example: level initial 0.3 with bounds 0.3 and 0.3 becomes bounds
					// 0.001 and 0.999, initial still 0.3.
					if (levelPanel.isShowing()) {
						double initialParam = ((Number) spnr_Level_InitialValue.getValue()).doubleValue();
						double lower = ((Number) spnr_Level_RestrictFrom.getValue()).doubleValue();  
						double upper = ((Number) spnr_Level_RestrictTo.getValue()).doubleValue();
						
						// Exact double comparison: bounds one step apart, such as 0.3 and 0.301,
						// do not count as collapsed.
						if (initialParam == lower && initialParam == upper) {
							
							model.setLowerValueForLevel(MIN_VALUE);
							model.setUpperValueForLevel(MAX_VALUE);
							// initLevel writes the widened bounds into the spinners; the bound
							// listener now fires, but 0.3 lies inside 0.001..0.999 so no second
							// warning appears.
							initLevel();
						}
					}
					
					if (trendPanel.isShowing()) {
						double initialParam = ((Number) spnr_Trend_InitialValue.getValue()).doubleValue();
						double lower = ((Number) spnr_Trend_RestrictFrom.getValue()).doubleValue();  
						double upper = ((Number) spnr_Trend_RestrictTo.getValue()).doubleValue();
						
						if (initialParam == lower && initialParam == upper) {
							
							model.setLowerValueForTrend(MIN_VALUE);
							model.setUpperValueForTrend(MAX_VALUE);
							// Trend range reloaded from the model only when it had collapsed onto
							// the trend initial value.
							initTrend();
						}
					}
					
					if (dampingPanel.isShowing()) {
						double initialParam = ((Number) spnr_Damp_InitialValue.getValue()).doubleValue();
						double lower = ((Number) spnr_Damp_RestrictFrom.getValue()).doubleValue();  
						double upper = ((Number) spnr_Damp_RestrictTo.getValue()).doubleValue();
						
						if (initialParam == lower && initialParam == upper) {
							
							model.setLowerValueForDamping(MIN_VALUE);
							model.setUpperValueForDamping(MAX_VALUE);
							// Damping range reloaded from the model only when it had collapsed
							// onto the damping initial value.
							initDamping();
						}
					}
					
					if (seasonPanel.isShowing()) {
						double initialParam = ((Number) spnr_Season_InitialValue.getValue()).doubleValue();
						double lower = ((Number) spnr_Season_RestrictFrom.getValue()).doubleValue();  
						double upper = ((Number) spnr_Season_RestrictTo.getValue()).doubleValue();
						
						if (initialParam == lower && initialParam == upper) {
						
							model.setLowerValueForSeason(MIN_VALUE);
							model.setUpperValueForSeason(MAX_VALUE);
							// Season range reloaded from the model only when it had collapsed onto
							// the season initial value.
							initSeason();
						}
					}
					
					if (weightPanel.isShowing()) {
						double initialParam = ((Number)spnr_Weight_InitialValue.getValue()).doubleValue();
						double lower = ((Number) spnr_Weight_RestrictFrom.getValue()).doubleValue();  
						double upper = ((Number) spnr_Weight_RestrictTo.getValue()).doubleValue();
						
						if (initialParam == lower && initialParam == upper) {
							
							model.setLowerValueForWeight(MIN_VALUE);
							model.setUpperValueForWeight(MAX_VALUE);
							// Weight range reloaded from the model only when it had collapsed onto
							// the weight initial value.
							initWeight();
						}
					}
				}
			}
		});
		
		
		// One listener serves all fifteen spinners; the event source tells checkSpinnerBounds
		// which section to validate.
		ChangeListener boundsListener = new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				JSpinner spinner = (JSpinner) evt.getSource();
			
				checkSpinnerBounds(spinner);
			}			
		};
		registerBoundsListener(boundsListener);	// add listener to each spinner bounds
	
		// Shared by the ten restrict and initial-value checkboxes; it fires only on user action,
		// not on setSelected calls from the init methods.
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JCheckBox checkBox = (JCheckBox) evt.getSource();
				
				processStateChanged(checkBox);
			}
		};
				
		// Restrict boxes toggle their section's pair of bound spinners.
		chk_Level_RestrictFrom.addActionListener(actionListener);
		chk_Trend_RestrictFrom.addActionListener(actionListener);
		chk_Damp_RestrictFrom.addActionListener(actionListener);
		chk_Season_RestrictFrom.addActionListener(actionListener);
		chk_Weight_RestrictFrom.addActionListener(actionListener);
		
		// Initial-value boxes toggle one spinner each and also decide whether no estimation may be
		// enabled.
		chk_Level_InitialValue.addActionListener(actionListener);
		chk_Trend_InitialValue.addActionListener(actionListener);
		chk_Damp_InitialValue.addActionListener(actionListener);
		chk_Season_InitialValue.addActionListener(actionListener);
		chk_Weight_InitialValue.addActionListener(actionListener);

		// OK, Cancel, Reset and the focus listener are wired last, after the widget listeners.
		registerButtonListener();
	}
	
	/**
	 * Register ChangeListener boundsListener to level, trend, damping, season, weight spinners
	 * @param boundsListener 
	 */
	private void registerBoundsListener(ChangeListener boundsListener) {
		// Bounds and initial value of each section all trigger the same check, so changing any one
		// revalidates the others in that section.
		spnr_Level_RestrictFrom.addChangeListener(boundsListener);
		spnr_Level_RestrictTo.addChangeListener(boundsListener);
		spnr_Level_InitialValue.addChangeListener(boundsListener);
		
		spnr_Trend_RestrictFrom.addChangeListener(boundsListener);
		spnr_Trend_RestrictTo.addChangeListener(boundsListener);
		spnr_Trend_InitialValue.addChangeListener(boundsListener);
	
		spnr_Damp_RestrictFrom.addChangeListener(boundsListener);
		spnr_Damp_RestrictTo.addChangeListener(boundsListener);
		spnr_Damp_InitialValue.addChangeListener(boundsListener);
		
		spnr_Season_RestrictFrom.addChangeListener(boundsListener);
		spnr_Season_RestrictTo.addChangeListener(boundsListener);
		spnr_Season_InitialValue.addChangeListener(boundsListener);
		
		spnr_Weight_RestrictFrom.addChangeListener(boundsListener);
		spnr_Weight_RestrictTo.addChangeListener(boundsListener);
		spnr_Weight_InitialValue.addChangeListener(boundsListener);
	}
	
	/**
	 * Check range of each spinner according to its restrict value 
	 * @param spinner JSpinner
	 */
	private void checkSpinnerBounds(JSpinner spinner) {
		
		// level spinner changed
		if (spinner == spnr_Level_RestrictFrom ||
				spinner == spnr_Level_RestrictTo || 
				spinner == spnr_Level_InitialValue) {
			
			// Both bounds are re-read from the spinners on every change, so the check always uses
			// the current range even when the initial value triggered it.
			double lower = ((Number) spnr_Level_RestrictFrom.getValue()).doubleValue();  
			double upper = ((Number) spnr_Level_RestrictTo.getValue()).doubleValue();
		
			// check initial value only if it is selected
			if (chk_Level_InitialValue.isSelected()) {  
				// An unselected initial spinner holds 0.5, which may lie outside the range, so it
				// is checked only when selected. Example: range 0.6..0.8 with initial unticked
				// gives no warning.
				checkSpinnerBounds(spnr_Level_InitialValue, lower, upper);
			}
		
			// Only the lower bound is checked, against MIN_VALUE..upper; the upper spinner itself
			// is never corrected. Example: from 0.4, to changed to 0.3, so from is over upper, a
			// warning appears and from becomes 0.001.
			if (spinner == spnr_Level_RestrictFrom || spinner == spnr_Level_RestrictTo) {
				checkSpinnerBounds(spnr_Level_RestrictFrom, MIN_VALUE, upper);  
			}
		} else if (spinner == spnr_Trend_RestrictFrom ||
				spinner == spnr_Trend_RestrictTo || 
				spinner == spnr_Trend_InitialValue) {
		
			// Trend follows the level rules: initial checked against the current bounds, lower
			// bound checked only when a bound changed.
			double lower = ((Number) spnr_Trend_RestrictFrom.getValue()).doubleValue();  
			double upper = ((Number) spnr_Trend_RestrictTo.getValue()).doubleValue();
			
			if (chk_Trend_InitialValue.isSelected()) {  
				checkSpinnerBounds(spnr_Trend_InitialValue, lower, upper);
			}
	
			if (spinner == spnr_Trend_RestrictFrom || spinner == spnr_Trend_RestrictTo) {
				checkSpinnerBounds(spnr_Trend_RestrictFrom, MIN_VALUE, upper);  
			}
		
		} else if (spinner == spnr_Damp_RestrictFrom ||
				spinner == spnr_Damp_RestrictTo || 
				spinner == spnr_Damp_InitialValue) {
			
			// Damping follows the same rules.
			double lower = ((Number) spnr_Damp_RestrictFrom.getValue()).doubleValue();  
			double upper = ((Number) spnr_Damp_RestrictTo.getValue()).doubleValue();
			
			if (chk_Damp_InitialValue.isSelected()) {  
				checkSpinnerBounds(spnr_Damp_InitialValue, lower, upper);
			}
			
			if (spinner == spnr_Damp_RestrictFrom || spinner == spnr_Damp_RestrictTo) {
				checkSpinnerBounds(spnr_Damp_RestrictFrom, MIN_VALUE, upper);  
			}
		
		} else if (spinner == spnr_Season_RestrictFrom ||
				spinner == spnr_Season_RestrictTo || 
				spinner == spnr_Season_InitialValue) {
		
			// Season follows the same rules.
			double lower = ((Number) spnr_Season_RestrictFrom.getValue()).doubleValue();  
			double upper = ((Number) spnr_Season_RestrictTo.getValue()).doubleValue();
			
			if (chk_Season_InitialValue.isSelected()) {  
				checkSpinnerBounds(spnr_Season_InitialValue, lower, upper);
			}
		
			if (spinner == spnr_Season_RestrictFrom || spinner == spnr_Season_RestrictTo) {
				checkSpinnerBounds(spnr_Season_RestrictFrom, MIN_VALUE, upper);  
			}
		
		} else { // weight spinner changed
			
			// Any spinner not matched above is treated as weight; only the fifteen registered
			// spinners reach this method.
			double lower = ((Number) spnr_Weight_RestrictFrom.getValue()).doubleValue();  
			double upper = ((Number) spnr_Weight_RestrictTo.getValue()).doubleValue();		
			
			if (chk_Weight_InitialValue.isSelected()) {
				checkSpinnerBounds(spnr_Weight_InitialValue, lower, upper);
			}
			
			if (spinner == spnr_Weight_RestrictFrom || spinner == spnr_Weight_RestrictTo) {
				checkSpinnerBounds(spnr_Weight_RestrictFrom, MIN_VALUE, upper);  
			}
		}
	}
	
	/**
	 * Check if spinner is bounded between lower and upper; 
	 * otherwise warn and reset it to lower
	 * @param spinner JSpinner
	 * @param lower double
	 * @param upper double
	 */
	private void checkSpinnerBounds(JSpinner spinner , double lower, double upper) {
		// Both limits are inclusive, so a value equal to lower or upper passes.
		double value = ((Number)spinner.getValue()).doubleValue();
		
		// A value outside the range is warned about and replaced with the lower limit; that
		// setValue fires the change listener again, and the repeated check passes as long as lower
		// is not above upper.
		if (value < lower || value > upper) {
			GenericOptionPane.showMessageDialog(mainPanel,
					rb.getString("SmoothingWeightsDialog.rangeBoundSet.msg.txt"),
					rb.getString("SmoothingWeightsDialog.error.title.txt"),
					JOptionPane.WARNING_MESSAGE);
			spinner.setValue(new Double(lower));
		}
	}
	
	/**
	 * Register button listener
	 */
	private void registerButtonListener() {
		
		// Cancel discards widget edits only; model changes already made by Reset or by clearing no
		// estimation stay in place.
		btn_Cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
			
		});
		
		// onOkAction copies the widgets to the model and then disposes.
		btn_Ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onOkAction();
			}
		});
		
		// Reset writes defaults straight into the model for all five components, shown or not, and
		// then reloads the widgets; a later Cancel does not undo it.
		btn_Reset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				
				// reset all values of this dialog
				model.setLowerValueForLevel(MIN_VALUE);
				model.setUpperValueForLevel(MAX_VALUE);
				model.setNoInitialValueForLevel();
				
				model.setLowerValueForTrend(MIN_VALUE);
				model.setUpperValueForTrend(MAX_VALUE);
				model.setNoInitialValueForTrend();
				
				model.setLowerValueForDamping(MIN_VALUE);
				model.setUpperValueForDamping(MAX_VALUE);
				model.setNoInitialValueForDamping();
				
				model.setLowerValueForSeason(MIN_VALUE);
				model.setUpperValueForSeason(MAX_VALUE);
				model.setNoInitialValueForSeason();

				model.setLowerValueForWeight(MIN_VALUE);
				model.setUpperValueForWeight(MAX_VALUE);
				model.setNoInitialValueForWeight();
				
				// No estimation is turned off and stability on, then initValues refreshes every
				// widget from the rewritten model.
				model.setNoEstimate(false);
				model.setStability(true);
				
				initValues();
			}			
		});
		
		// set the default focused button to be btn_Ok
		btn_Ok.addAncestorListener(new AncestorListener() {

			// Fires when the OK button joins a displayed hierarchy, so it has focus when the
			// dialog opens.
			public void ancestorAdded(AncestorEvent event) {
				btn_Ok.grabFocus();
			}

			public void ancestorMoved(AncestorEvent event) {}

			public void ancestorRemoved(AncestorEvent event) {}
		});
	}
	
	/**
	 * Invoked upon change of any JCheckBox's state
	 * @param checkBox JCheckBox
	 */
	private void processStateChanged(JCheckBox checkBox) {
		// Restrict boxes toggle both bound spinners; initial-value boxes toggle their spinner and
		// then revalidate it at once. Example: range 0.6..0.8 and initial ticked with 0.5 gives a
		// warning and sets the initial value to 0.6.
		boolean isSelected = checkBox.isSelected();
		
		if (checkBox == chk_Level_RestrictFrom) {
			setSpinnerState(spnr_Level_RestrictFrom, spnr_Level_RestrictTo, isSelected);
		} else if (checkBox == chk_Trend_RestrictFrom) {
			setSpinnerState(spnr_Trend_RestrictFrom, spnr_Trend_RestrictTo, isSelected);
		} else if (checkBox == chk_Damp_RestrictFrom) {
			setSpinnerState(spnr_Damp_RestrictFrom, spnr_Damp_RestrictTo, isSelected);
		} else if (checkBox == chk_Season_RestrictFrom) {
			setSpinnerState(spnr_Season_RestrictFrom, spnr_Season_RestrictTo, isSelected);
		} else if (checkBox == chk_Weight_RestrictFrom) {
			setSpinnerState(spnr_Weight_RestrictFrom, spnr_Weight_RestrictTo, isSelected);
		} else if (checkBox == chk_Level_InitialValue) {
			setSpinnerState(spnr_Level_InitialValue, isSelected, spnr_Level_RestrictFrom.getValue());
			checkSpinnerBounds(spnr_Level_InitialValue);
		} else if (checkBox == chk_Trend_InitialValue) {
			setSpinnerState(spnr_Trend_InitialValue, isSelected, spnr_Trend_RestrictFrom.getValue());
			checkSpinnerBounds(spnr_Trend_InitialValue);
		} else if (checkBox == chk_Damp_InitialValue) {
			setSpinnerState(spnr_Damp_InitialValue, isSelected, spnr_Damp_RestrictFrom.getValue());
			checkSpinnerBounds(spnr_Damp_InitialValue);
		} else if (checkBox == chk_Season_InitialValue) {
			setSpinnerState(spnr_Season_InitialValue, isSelected, spnr_Season_RestrictFrom.getValue());
			checkSpinnerBounds(spnr_Season_InitialValue);
		} else if (checkBox == chk_Weight_InitialValue) {
			setSpinnerState(spnr_Weight_InitialValue, isSelected, spnr_Weight_RestrictFrom.getValue());
			checkSpinnerBounds(spnr_Weight_InitialValue);
		}			
		
		// Runs after every checkbox change, because clearing any required initial value must
		// disable and clear no estimation.
		initNoEstState();
	}	
	
	/**
	 * Set the spnr_InitialValue to be enabled or disabled
	 * @param spnr_InitialValue JSpinner
	 * @param isSelected boolean
	 * @param lower Object
	 */
	private void setSpinnerState(JSpinner spnr_InitialValue, boolean isSelected, Object lower) {
		// The checkbox is already unselected when this runs, so the change event from resetting
		// the value to 0.5 skips the initial-value check.
		spnr_InitialValue.setEnabled(isSelected);
		if (!isSelected) {
			spnr_InitialValue.setValue(new Double(DEFAULT_INITIAL_VALUE));
		}		
	}
	
	/**
	 * Set the the spnr_RestrictFrom and spnr_RestrictTo to be enabled or disabled
	 * @param spnr_RestrictFrom JSpinner
	 * @param spnr_RestrictTo JSpinner
	 * @param isSelected boolean
	 */
	private void setSpinnerState(JSpinner spnr_RestrictFrom, JSpinner spnr_RestrictTo, boolean isSelected) {
		// Enabled state follows the checkbox, so an unchecked range cannot be edited.
		spnr_RestrictFrom.setEnabled(isSelected);
		spnr_RestrictTo.setEnabled(isSelected);
		
		if (!isSelected) {
			// Clearing the restriction restores the full 0.001..0.999 range; each setValue runs
			// the bound check, which passes at those limits.
			spnr_RestrictFrom.setValue(new Double(MIN_VALUE));
			spnr_RestrictTo.setValue(new Double(MAX_VALUE));
		}
	}		
	
	
    /**
     * Enable or disable noestimate check box
     */
    protected void initNoEstState() {
    	// Same per-method rules as initNoEst, but it starts from false, so a method matching no
    	// branch leaves the box disabled. Example: linear with level ticked and trend not disables
    	// it.
    	boolean isLevelSelected = chk_Level_InitialValue.isSelected();
    	boolean isTrendSelected = chk_Trend_InitialValue.isSelected();
    	boolean isDampSelected = chk_Damp_InitialValue.isSelected();
        boolean isSeasonSelected = chk_Season_InitialValue.isSelected();
        boolean isWeightSelected = chk_Weight_InitialValue.isSelected();
        
        boolean isEnabled = false;
        
        if (model.isSimpleForecast()) {
            if (isLevelSelected ) {
                isEnabled = true;
            }
        } else if (model.isLinearForecast()) {
            if (isLevelSelected && isTrendSelected) {
                isEnabled = true;
            }
        } else if (model.isDoubleForecast()){
            if (isWeightSelected) {
                isEnabled = true;
            }
        } else if (model.isDampTrendForecast()) {
            if (isLevelSelected && isTrendSelected && isDampSelected) {
                isEnabled = true;
            }
        } else if (model.isBestNForecast()) {
            if (isLevelSelected && isTrendSelected && isDampSelected ) {
                isEnabled = true;
            }
        } else if (model.isSeasonalForecast()) {
            if (isLevelSelected && isSeasonSelected) {
                isEnabled = true;
            }
        } else if (model.isWintersForecast()) {
            if (isLevelSelected && isTrendSelected && isSeasonSelected) {
                isEnabled = true;
            }
        } else if (model.isAddWintersForecast()) {
            if (isLevelSelected && isTrendSelected && isSeasonSelected) {
                isEnabled = true;
            }
        } else if (model.isBestSForecast()) {
            if (isLevelSelected && isTrendSelected && isSeasonSelected) {
                isEnabled = true;
            }
        } else if (model.isBestForecast()) {
            if (isLevelSelected && isTrendSelected && isDampSelected && isSeasonSelected) {
                isEnabled = true;
            }
        }         
        
		// Clearing before disabling keeps a disabled box from reading as selected, which
		// onOkAction would otherwise store as no estimation; setSelected fires no action event, so
		// the warning listener stays quiet.
		if (!isEnabled) {chk_NoEstimation.setSelected(false);}
		chk_NoEstimation.setEnabled(isEnabled);         
    }
    
	/**
	 * Invoked upon action on btn_Ok
	 */
	protected void onOkAction() {
		// set up level components
		if (levelPanel.isShowing()) {
			// Only sections still showing are copied, so the model keeps its values for components
			// the method does not use.
			setLevelComponent();
		}
		
		// set up trend components
		if (trendPanel.isShowing()) {
			setTrendComponent();
		}
		
		// set up damping components
		if (dampingPanel.isShowing()) {
			setDampingComponent();
		}
		
		// set up season components
		if (seasonPanel.isShowing()) {
			setSeasonComponent();
		}
		
		// set up weight components
		if (weightPanel.isShowing()) {
			setWeightComponent();
		}
		
		// NoEstimate / Stability
		boolean noest = false;
		// The checkbox states are copied as they are; initNoEstState has already cleared no
		// estimation whenever it is disabled.
		if (chk_NoEstimation.isSelected()) {
			noest = true;
		}
		model.setNoEstimate(noest);
		
		boolean stability = false;
		if (chk_RestrictWeights.isSelected()) {
			stability = true;
		}
		model.setStability(stability);
		
		// Disposing ends a modal show call, returning control to the code that opened the dialog.
		dispose();
	}
	
	
	/**
	 * Set level component to the model 
	 */
	protected void setLevelComponent() {
		// An unticked restrict box clears the level restriction rather than saving the disabled
		// 0.001..0.999 values; likewise an unticked initial box clears the initial value.
		if (chk_Level_RestrictFrom.isSelected()) {
			double lower = ((Number) spnr_Level_RestrictFrom.getValue()).doubleValue();  
			double upper = ((Number) spnr_Level_RestrictTo.getValue()).doubleValue();
			model.setLowerValueForLevel(lower);
			model.setUpperValueForLevel(upper);
		} else {
			model.setNoRestrictionForLevel();
		}
		if (chk_Level_InitialValue.isSelected()) {
			double initialParam = ((Number)spnr_Level_InitialValue.getValue()).doubleValue();
			model.setInitialValueForLevel(initialParam);
		} else {
			model.setNoInitialValueForLevel();
		}
	}
	
	
	/**
	 * Set trend component to the model 
	 */
	protected void setTrendComponent() {
		// Trend: bounds written only when restricted, otherwise the model's trend restriction is
		// cleared.
		if (chk_Trend_RestrictFrom.isSelected()) {
			double lower = ((Number) spnr_Trend_RestrictFrom.getValue()).doubleValue();  
			double upper = ((Number) spnr_Trend_RestrictTo.getValue()).doubleValue();
			model.setLowerValueForTrend(lower);
			model.setUpperValueForTrend(upper);
		} else {
			model.setNoRestrictionForTrend();
		}
		// Trend initial value is written only when ticked, otherwise cleared in the model.
		if (chk_Trend_InitialValue.isSelected()) {
			double initialParam = ((Number)spnr_Trend_InitialValue.getValue()).doubleValue();
			model.setInitialValueForTrend(initialParam);
		} else {
			model.setNoInitialValueForTrend();
		}
	}
	
	
	/**
	 * Set damping component to the model 
	 */
	protected void setDampingComponent() {
		// Damping: bounds written only when restricted, otherwise the model's damping restriction
		// is cleared.
		if (chk_Damp_RestrictFrom.isSelected()) {
			double lower = ((Number) spnr_Damp_RestrictFrom.getValue()).doubleValue();  
			double upper = ((Number) spnr_Damp_RestrictTo.getValue()).doubleValue();
			model.setLowerValueForDamping(lower);
			model.setUpperValueForDamping(upper);
		} else {
			model.setNoRestrictionForDamping();		
		}
		// Damping initial value is written only when ticked, otherwise cleared in the model.
		if (chk_Damp_InitialValue.isSelected()) {
			double initialParam = ((Number)spnr_Damp_InitialValue.getValue()).doubleValue();
			model.setInitialValueForDamping(initialParam);
		} else {
			model.setNoInitialValueForDamping();
		}
	}
	
	/**
	 * Set season component to the model 
	 */
	protected void setSeasonComponent() {
		// Season: bounds written only when restricted, otherwise the model's season restriction is
		// cleared.
		if (chk_Season_RestrictFrom.isSelected()) {
			double lower = ((Number) spnr_Season_RestrictFrom.getValue()).doubleValue();  
			double upper = ((Number) spnr_Season_RestrictTo.getValue()).doubleValue();
			model.setLowerValueForSeason(lower);
			model.setUpperValueForSeason(upper);
		} else {
			model.setNoRestrictionForSeason();
		}
		// Season initial value is written only when ticked, otherwise cleared in the model.
		if (chk_Season_InitialValue.isSelected()) {
			double initialParam = ((Number)spnr_Season_InitialValue.getValue()).doubleValue();
			model.setInitialValueForSeason(initialParam);
		} else {
			model.setNoInitialValueForSeason();
		}
	}
	
	/**
	 * Set weight component to the model 
	 */
	protected void setWeightComponent() {
		// Weight: bounds written only when restricted, otherwise the model's weight restriction is
		// cleared.
		if (chk_Weight_RestrictFrom.isSelected()) {
			double lower = ((Number) spnr_Weight_RestrictFrom.getValue()).doubleValue();  
			double upper = ((Number) spnr_Weight_RestrictTo.getValue()).doubleValue();
			model.setLowerValueForWeight(lower);
			model.setUpperValueForWeight(upper);
		} else {
			model.setNoRestrictionForWeight();
		}
		// Weight initial value is written only when ticked, otherwise cleared in the model.
		if (chk_Weight_InitialValue.isSelected()) {
			double initialParam = ((Number)spnr_Weight_InitialValue.getValue()).doubleValue();
			model.setInitialValueForWeight(initialParam);
		} else {
			model.setNoInitialValueForWeight();
		}
	}
	
	/**
	 * Crate a section
	 * @param label JLabel
	 * @return JPanel
	 */
	private JPanel createTitledBorderPanel(JLabel label) {       
		// No border is set; the section is a GridBag panel whose row 0 holds the title label,
		// leaving rows 1 and 2 to the layout methods.
		JPanel panel = new JPanel(new GridBagLayout());
	
		GridBag.addTo(panel, label,
			0,0,1,1,1.0,0.0,GridBagConstraints.FIRST_LINE_START,GridBagConstraints.NONE,
			new Insets(5, 5, 5, 5));
		
		return panel;
	}
	
	/*                              -                 -                            
	|                     (mainPanel)                 |
	|   -                           -                 |
	|  | ((weightPanel))	      |                 |
	|   -                           -                 |
	|   -                           -                 |
	|  | ((levelPanel))          |                  |
	|   -                           -                 |
	|   -                           -                 |
	|  | ((trendPanel))          |                  |
	|   -                           -                 |
	|   -                           -                 |
	|  | ((dampingPanel))        |                  |
	|   -                           -                 |
	|   -                           -                 |
	|  | ((seasonPanel))   |               	      |
	|   -                           -                 |
	|   -                           -                 |
	|  | ((bottomPanel))         |                  |
	|   -                           -                 |
*/	
	
	/**
	 * Layout the main panel
	 * @param levelPanel
	 * @param trendPanel
	 * @param dampingPanel
	 * @param seasonPanel
	 * @param weightPanel
	 * @param bottomPanel
	 */
	private void layoutMainPanel(JPanel levelPanel, JPanel trendPanel,
								JPanel dampingPanel,JPanel seasonPanel, JPanel weightPanel, JPanel bottomPanel) {
		
		// Weight is on top, but in practice weight and level are never shown together, since only
		// the double forecast shows weight and it hides level.
		GridBag.addTo(mainPanel, weightPanel,         	                              
			0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 0, 5));
		
		GridBag.addTo(mainPanel, levelPanel,         	                              
			0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 0, 5));
		
		GridBag.addTo(mainPanel, trendPanel,         	                              
				0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5));

		GridBag.addTo(mainPanel, dampingPanel,
				0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5));
		
		GridBag.addTo(mainPanel, seasonPanel,
				0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5));
				
		// General settings and buttons sit in the last row, below all component sections.
		GridBag.addTo(mainPanel, bottomPanel,
				0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5));
	}
	
	/*
	 * layout level panel 
	 *                                -                               	
	|         (levelPanel)            			|
	#			-	     -	    -              	|
	#		  | chk_RestrictFrom | Restrict from | restrict_from| Restrict To | restrict_To |   |
	#			-	     -	    -             	|
	#			-	     -	    -                 	|
	#		  | chk_InitialValue |     |      | init_value |          | 	|              
	#			-	     -	    -        	|
	#-   -
	 */
	private void layoutLevelPanel(JPanel levelPanel){
		// Columns 0 to 4 hold checkbox, label, lower spinner, label, upper spinner; only the
		// spinner columns get weight 1.0, so they share extra width.
		GridBag.addTo(levelPanel, chk_Level_RestrictFrom,	
				0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(levelPanel, lbl_Level_RestrictFrom,	
				1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(levelPanel, spnr_Level_RestrictFrom,	
				2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
		
		GridBag.addTo(levelPanel, lbl_Level_RestrictTo,	
				3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(levelPanel, spnr_Level_RestrictTo,	
				4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
		
		GridBag.addTo(levelPanel, chk_Level_InitialValue,	
				0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		// Placed in column 2 so the initial value lines up under the lower bound; column 1 of this
		// row stays empty.
		GridBag.addTo(levelPanel, spnr_Level_InitialValue,
				2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
	}
	
	/*
	 * layout trend panel 
	 *                                -                               	
	|         (trendPanel)            			|
	#			-	     -	    -              	|
	#		  | chk_RestrictFrom | Restrict from | restrict_from| Restrict To | restrict_To |   |
	#			-	     -	    -             	|
	#			-	     -	    -                 	|
	#		  | chk_InitialValue |     |      | init_value |          | 	|              
	#			-	     -	    -        	|
	#-   -
	 */
	private void layoutTrendPanel(JPanel trendPanel){
		// Same grid as the level section, with the trend widgets.
		GridBag.addTo(trendPanel, chk_Trend_RestrictFrom,	
				0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(trendPanel, lbl_Trend_RestrictFrom,	
				1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(trendPanel, spnr_Trend_RestrictFrom,	
				2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
		
		GridBag.addTo(trendPanel, lbl_Trend_RestrictTo,	
				3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(trendPanel, spnr_Trend_RestrictTo,	
				4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
		
		GridBag.addTo(trendPanel, chk_Trend_InitialValue,	
				0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(trendPanel, spnr_Trend_InitialValue,
				2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
	}
	
	/*
	 * layout damping panel 
	 *                                -                               	
	|         (dampingPanel)            			|
	#			-	     -	    -              	|
	#		  | chk_RestrictFrom | Restrict from | restrict_from| Restrict To | restrict_To |   |
	#			-	     -	    -             	|
	#			-	     -	    -                 	|
	#		  | chk_InitialValue |     |      | init_value |          | 	|              
	#			-	     -	    -        	|
	#-   -
	 */
	private void layoutDampingPanel(JPanel dampingPanel){
		// Same grid as the level section, with the damping widgets.
		GridBag.addTo(dampingPanel, chk_Damp_RestrictFrom,	
				0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(dampingPanel, lbl_Damp_RestrictFrom,	
				1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(dampingPanel, spnr_Damp_RestrictFrom,	
				2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
		
		GridBag.addTo(dampingPanel, lbl_Damp_RestrictTo,	
				3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(dampingPanel, spnr_Damp_RestrictTo,	
				4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
		
		GridBag.addTo(dampingPanel, chk_Damp_InitialValue,	
				0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(dampingPanel, spnr_Damp_InitialValue,
				2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
	}
	
	/*
	 * layout season panel 
	 *                                -                               	
	|         (seasonPanel)            			|
	#			-	     -	    -              	|
	#		  | chk_RestrictFrom | Restrict from | restrict_from| Restrict To | restrict_To |   |
	#			-	     -	    -             	|
	#			-	     -	    -                 	|
	#		  | chk_InitialValue |     |      | init_value |          | 	|              
	#			-	     -	    -        	|
	#-   -
	 */
	private void layoutSeasonPanel(JPanel seasonPanel){
		// Same grid as the level section, with the season widgets.
		GridBag.addTo(seasonPanel, chk_Season_RestrictFrom,	
				0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(seasonPanel, lbl_Season_RestrictFrom,	
				1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(seasonPanel, spnr_Season_RestrictFrom,	
				2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
		
		GridBag.addTo(seasonPanel, lbl_Season_RestrictTo,	
				3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(seasonPanel, spnr_Season_RestrictTo,	
				4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
		
		GridBag.addTo(seasonPanel, chk_Season_InitialValue,	
				0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(seasonPanel, spnr_Season_InitialValue,
				2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
	}
	
	/*
	 * layout weight panel 
	 *                                -                               	
	|         (weightsPanel)            			|
	#			-	     -	    -              	|
	#		  | chk_RestrictFrom | Restrict from | restrict_from| Restrict To | restrict_To |   |
	#			-	     -	    -             	|
	#			-	     -	    -                 	|
	#		  | chk_InitialValue |     |      | init_value |          | 	|              
	#			-	     -	    -        	|
	#-   -
	 */
	private void layoutWeightPanel(JPanel weightsPanel){
		// Same grid as the level section, with the weight widgets.
		GridBag.addTo(weightsPanel, chk_Weight_RestrictFrom,	
				0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(weightsPanel, lbl_Weight_RestrictFrom,	
				1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(weightsPanel, spnr_Weight_RestrictFrom,	
				2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
		
		GridBag.addTo(weightsPanel, lbl_Weight_RestrictTo,	
				3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(weightsPanel, spnr_Weight_RestrictTo,	
				4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
		
		GridBag.addTo(weightsPanel, chk_Weight_InitialValue,	
				0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0));
		
		GridBag.addTo(weightsPanel, spnr_Weight_InitialValue,
				2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0));
	}
	
	/*
	 * layout bottom panel: general settings (label, NoEstimation, RestrictWeights),
	 * reset button, separator and the OK / Cancel / Help buttons
	 */
	private void layoutBottomPanel(JPanel bottomPanel) {
		
		// Inner panel stacking the bottom label and the two general checkboxes in rows 0 to 2.
		JPanel genSettingPanel = new JPanel(new GridBagLayout());
		
		GridBag.addTo(genSettingPanel, lbl_bottom,	
				0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5));
		
		GridBag.addTo(genSettingPanel, chk_NoEstimation,	
				0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5));
		
		GridBag.addTo(genSettingPanel, chk_RestrictWeights,	
				0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5));
		
		GridBag.addTo(bottomPanel, genSettingPanel,
				0, 0,  1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5));
		
		// Reset sits in column 1, row 2, anchored east with weight 1.0, so it appears at the right
		// below the general settings.
		GridBag.addTo(bottomPanel, btn_Reset,	
				1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,	GridBagConstraints.NONE, 
				new Insets(5, 5, 5, 5));

		//Separator panel
		GridBag.addTo(bottomPanel, new JSeparator(),
				0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 0));
		
		//Button panel
		JPanel buttonPanel = new JPanel(new ButtonLayout(3));
		// OK, Cancel and Help are added in this order.
		buttonPanel.add(btn_Ok);
		buttonPanel.add(btn_Cancel);
		buttonPanel.add(btn_Help);
		
		GridBag.addTo(bottomPanel, buttonPanel,
				0, 4, 2, 1,0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 10, 5));
	}
	
	/**
	 * Initialize level panel components
	 */
	private void initLevelPanelComponents() {
		// initialize Level Components
		String txt = rb.getString("SmoothingWeightsDialog.restrict.txt");
		// Every section uses the same restrict text; the section title's mnemonic points here.
		chk_Level_RestrictFrom = new JCheckBox(txt);
		lbl_Level.setLabelFor(chk_Level_RestrictFrom);
		
		lbl_Level_RestrictFrom = new JLabel(rb.getString("SmoothingWeightsDialog.level.restrictfrom.txt"));
	
		spnr_Level_RestrictFrom = new JSpinner();
		// SpinnerNumberModel built from doubles yields Double values, which the many Number casts
		// in this class rely on; the lower bound starts at MIN_VALUE.
		SpinnerModel restrictFromModel = new SpinnerNumberModel(MIN_VALUE,MIN_VALUE,MAX_VALUE,INCREMENT);
		spnr_Level_RestrictFrom.setModel(restrictFromModel);

        /*
        * Numeric field drops unnecessary digits to the right of the
        * decimal point (i.e. 0.7 rather than 0.700) with the format "0.###"
        */
       spnr_Level_RestrictFrom.setEditor(new JSpinner.NumberEditor(spnr_Level_RestrictFrom, "0.###"));		
		
        // Associate the loaded normal text for accessibility
		lbl_Level_RestrictFrom.setLabelFor(spnr_Level_RestrictFrom.getEditor().getComponent(0));
		
		lbl_Level_RestrictTo = new JLabel(rb.getString("SmoothingWeightsDialog.level.restrictto.txt"));
		spnr_Level_RestrictTo = new JSpinner();
		// Upper bound starts at MAX_VALUE, so a new range spans the full 0.001..0.999.
		SpinnerModel restrictToModel = new SpinnerNumberModel(MAX_VALUE, MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_Level_RestrictTo.setModel(restrictToModel);

		spnr_Level_RestrictTo.setEditor(new JSpinner.NumberEditor(spnr_Level_RestrictTo, "0.###"));
		
		// Associate the loaded normal text for accessibility
		lbl_Level_RestrictTo.setLabelFor(spnr_Level_RestrictTo.getEditor().getComponent(0));
		
		txt = rb.getString("SmoothingWeightsDialog.level.initialvalue.txt");
		chk_Level_InitialValue = new JCheckBox(txt);
		spnr_Level_InitialValue = new JSpinner();
		// Initial value starts at DEFAULT_INITIAL_VALUE, inside any range whose lower bound is 0.5
		// or less.
		SpinnerModel initialVaueModel = new SpinnerNumberModel(DEFAULT_INITIAL_VALUE, MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_Level_InitialValue.setModel(initialVaueModel);

		// This spinner has no label of its own; the checkbox text beside it names it.
		spnr_Level_InitialValue.setEditor(new JSpinner.NumberEditor(spnr_Level_InitialValue, "0.###"));
	}
	
	/**
	 * Initialize trend panel components
	 */
	private void initTrendPanelComponents() {
		// initialize Trend Components
		String txt = rb.getString("SmoothingWeightsDialog.restrict.txt");
		// Trend widgets are built exactly like the level ones, including the model-before-editor
		// order.
		chk_Trend_RestrictFrom = new JCheckBox(txt);
		lbl_Trend.setLabelFor(chk_Trend_RestrictFrom);
		
		lbl_Trend_RestrictFrom = new JLabel(rb.getString("SmoothingWeightsDialog.trend.restrictfrom.txt"));
		spnr_Trend_RestrictFrom = new JSpinner();
		SpinnerModel restrictFromModel = new SpinnerNumberModel(MIN_VALUE,MIN_VALUE,MAX_VALUE,INCREMENT);
		spnr_Trend_RestrictFrom.setModel(restrictFromModel);

		spnr_Trend_RestrictFrom.setEditor(new JSpinner.NumberEditor(spnr_Trend_RestrictFrom, "0.###"));
		
        // Associate the loaded normal text for accessibility
		lbl_Trend_RestrictFrom.setLabelFor(spnr_Trend_RestrictFrom.getEditor().getComponent(0));
		
		lbl_Trend_RestrictTo = new JLabel(rb.getString("SmoothingWeightsDialog.trend.restrictto.txt"));
		spnr_Trend_RestrictTo = new JSpinner();
		SpinnerModel restrictToModel = new SpinnerNumberModel(MAX_VALUE, MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_Trend_RestrictTo.setModel(restrictToModel);

        spnr_Trend_RestrictTo.setEditor(new JSpinner.NumberEditor(spnr_Trend_RestrictTo, "0.###"));
		
		// Associate the loaded normal text for accessibility
		lbl_Trend_RestrictTo.setLabelFor(spnr_Trend_RestrictTo.getEditor().getComponent(0));
		
		txt = rb.getString("SmoothingWeightsDialog.trend.initialvalue.txt");
		chk_Trend_InitialValue = new JCheckBox(txt);
		spnr_Trend_InitialValue = new JSpinner();
		SpinnerModel initialVaueModel = new SpinnerNumberModel(DEFAULT_INITIAL_VALUE, MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_Trend_InitialValue.setModel(initialVaueModel);

		spnr_Trend_InitialValue.setEditor(new JSpinner.NumberEditor(spnr_Trend_InitialValue, "0.###"));
	}
	
	/**
	 * Initialize damping components
	 */
	private void initDampingPanelComponents() {
		// initialize Damp Components
		String txt = rb.getString("SmoothingWeightsDialog.restrict.txt");
		// Damping widgets are built exactly like the level ones.
		chk_Damp_RestrictFrom = new JCheckBox(txt);
		lbl_Damp.setLabelFor(chk_Damp_RestrictFrom);
		
		lbl_Damp_RestrictFrom = new JLabel(rb.getString("SmoothingWeightsDialog.damping.restrictfrom.txt"));
		spnr_Damp_RestrictFrom = new JSpinner();
		SpinnerModel restrictFromModel = new SpinnerNumberModel(MIN_VALUE,MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_Damp_RestrictFrom.setModel(restrictFromModel);

		spnr_Damp_RestrictFrom.setEditor(new JSpinner.NumberEditor(spnr_Damp_RestrictFrom, "0.###"));
		
        // Associate the loaded normal text for accessibility
		lbl_Damp_RestrictFrom.setLabelFor(spnr_Damp_RestrictFrom.getEditor().getComponent(0));
		
		lbl_Damp_RestrictTo = new JLabel(rb.getString("SmoothingWeightsDialog.damping.restrictto.txt"));
		spnr_Damp_RestrictTo = new JSpinner();
		SpinnerModel restrictToModel = new SpinnerNumberModel(MAX_VALUE, MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_Damp_RestrictTo.setModel(restrictToModel);

		spnr_Damp_RestrictTo.setEditor(new JSpinner.NumberEditor(spnr_Damp_RestrictTo, "0.###"));
		
		// Associate the loaded normal text for accessibility
		lbl_Damp_RestrictTo.setLabelFor(spnr_Damp_RestrictTo.getEditor().getComponent(0));
		
		txt = rb.getString("SmoothingWeightsDialog.damping.initialvalue.txt");
		chk_Damp_InitialValue = new JCheckBox(txt);
		spnr_Damp_InitialValue = new JSpinner();
		SpinnerModel initialVaueModel = new SpinnerNumberModel(DEFAULT_INITIAL_VALUE, MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_Damp_InitialValue.setModel(initialVaueModel);

		spnr_Damp_InitialValue.setEditor(new JSpinner.NumberEditor(spnr_Damp_InitialValue, "0.###"));
	}
	
	/**
	 * Initialize season panel components
	 */
	private void initSeasonPanelComponents() {
		// initialize Season Components
		String txt = rb.getString("SmoothingWeightsDialog.restrict.txt");
		// Season widgets are built exactly like the level ones.
		chk_Season_RestrictFrom = new JCheckBox(txt);
		lbl_Season.setLabelFor(chk_Season_RestrictFrom);
		
		lbl_Season_RestrictFrom = new JLabel(rb.getString("SmoothingWeightsDialog.season.restrictfrom.txt"));
		spnr_Season_RestrictFrom = new JSpinner();
		SpinnerModel restrictFromModel = new SpinnerNumberModel(MIN_VALUE,MIN_VALUE,MAX_VALUE,INCREMENT);
		spnr_Season_RestrictFrom.setModel(restrictFromModel);

		spnr_Season_RestrictFrom.setEditor(new JSpinner.NumberEditor(spnr_Season_RestrictFrom, "0.###"));
		
        // Associate the loaded normal text for accessibility
		lbl_Season_RestrictFrom.setLabelFor(spnr_Season_RestrictFrom.getEditor().getComponent(0));


		lbl_Season_RestrictTo = new JLabel(rb.getString("SmoothingWeightsDialog.season.restrictto.txt"));
		spnr_Season_RestrictTo = new JSpinner();
		SpinnerModel restrictToModel = new SpinnerNumberModel(MAX_VALUE, MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_Season_RestrictTo.setModel(restrictToModel);

		spnr_Season_RestrictTo.setEditor(new JSpinner.NumberEditor(spnr_Season_RestrictTo, "0.###"));
		
		// Associate the loaded normal text for accessibility
		lbl_Season_RestrictTo.setLabelFor(spnr_Season_RestrictTo.getEditor().getComponent(0));
		
		txt = rb.getString("SmoothingWeightsDialog.season.initialvalue.txt");
		chk_Season_InitialValue = new JCheckBox(txt);
		spnr_Season_InitialValue = new JSpinner();
		SpinnerModel initialVaueModel = new SpinnerNumberModel(DEFAULT_INITIAL_VALUE, MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_Season_InitialValue.setModel(initialVaueModel);

		spnr_Season_InitialValue.setEditor(new JSpinner.NumberEditor(spnr_Season_InitialValue, "0.###"));
	}
	
	/**
	 * Initialize weight panel components
	 */
	private void initWeightPanelComponents() {
		// initialize Weight Components
		String txt = rb.getString("SmoothingWeightsDialog.restrict.txt");
		// Weight widgets are built exactly like the level ones.
		chk_Weight_RestrictFrom = new JCheckBox(txt);
		lbl_Weight.setLabelFor(chk_Weight_RestrictFrom);
		
		lbl_Weight_RestrictFrom = new JLabel(rb.getString("SmoothingWeightsDialog.weight.restrictfrom.txt"));
		spnr_Weight_RestrictFrom = new JSpinner();
		SpinnerModel restrictFromModel = new SpinnerNumberModel(MIN_VALUE, MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_Weight_RestrictFrom.setModel(restrictFromModel);

		spnr_Weight_RestrictFrom.setEditor(new JSpinner.NumberEditor(spnr_Weight_RestrictFrom, "0.###"));
		
        // Associate the loaded normal text for accessibility
		lbl_Weight_RestrictFrom.setLabelFor(spnr_Weight_RestrictFrom.getEditor().getComponent(0));
		
		lbl_Weight_RestrictTo = new JLabel(rb.getString("SmoothingWeightsDialog.weight.restrictto.txt"));
		spnr_Weight_RestrictTo = new JSpinner();
		SpinnerModel restrictToModel = new SpinnerNumberModel(MAX_VALUE, MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_Weight_RestrictTo.setModel(restrictToModel);

		spnr_Weight_RestrictTo.setEditor(new JSpinner.NumberEditor(spnr_Weight_RestrictTo, "0.###"));
		
		// Associate the loaded normal text for accessibility
		lbl_Weight_RestrictTo.setLabelFor(spnr_Weight_RestrictTo.getEditor().getComponent(0));
		
		txt = rb.getString("SmoothingWeightsDialog.weight.initialvalue.txt");
		chk_Weight_InitialValue = new JCheckBox(txt);
		spnr_Weight_InitialValue = new JSpinner();
		SpinnerModel initialVaueModel = new SpinnerNumberModel(DEFAULT_INITIAL_VALUE, MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_Weight_InitialValue.setModel(initialVaueModel);

		spnr_Weight_InitialValue.setEditor(new JSpinner.NumberEditor(spnr_Weight_InitialValue, "0.###"));
	}
	
	/**
	 * Initialize button panel components
	 */
	private void initBottomComponents() {
		// NoEstimate / RestrictWeights
		String txt = rb.getString("SmoothingWeightsDialog.other.noestimation.txt");
		// Both general checkboxes start unselected; initNoEst and initStability set them from the
		// model.
		chk_NoEstimation = new JCheckBox(txt);
		
		txt = rb.getString("SmoothingWeightsDialog.other.restrictweights.txt");           		
		chk_RestrictWeights = new JCheckBox(txt);
		
		String reset = rb.getString("SmoothingWeightsDialog.other.reset.txt");
		// Each button's resource text is split into its label and mnemonic, as with the section
		// titles.
		btn_Reset = new JButton();
		btn_Reset.setText(Util.getLabelWithoutMnemonic(reset));
		btn_Reset.setMnemonic(Util.getDisplayedMnemonic(reset));
		
		String ok = rb.getString("SmoothingWeightsDialog.other.ok.txt");
		btn_Ok = new JButton();    
		btn_Ok.setText(Util.getLabelWithoutMnemonic(ok));
		btn_Ok.setMnemonic(Util.getDisplayedMnemonic(ok));
		
		String cancel = rb.getString("SmoothingWeightsDialog.other.cancel.txt");
		btn_Cancel = new JButton();    
		btn_Cancel.setText(Util.getLabelWithoutMnemonic(cancel));
		btn_Cancel.setMnemonic(Util.getDisplayedMnemonic(cancel));
		
		String help = rb.getString("SmoothingWeightsDialog.other.help.txt");
		btn_Help = new JButton();    
		btn_Help.setText(Util.getLabelWithoutMnemonic(help));
		btn_Help.setMnemonic(Util.getDisplayedMnemonic(help));
               
		// A null JavaHelp broker leaves Help disabled; otherwise the button and the help key on
		// mainPanel open the same help ID.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// Enable the help manager.  Otherwise just disable the button.
		if (hb != null) {
			 btn_Help.setEnabled(true);
               hb.enableHelpOnButton(btn_Help, "fsapp_editsmoothingweights", null);
	        hb.enableHelpKey(mainPanel, "fsapp_editsmoothingweights", null);
		} else {
			 btn_Help.setEnabled(false);
		}
	}
	
	
	@Override
	public void show() {
		// Packed again because initValues may have hidden sections after the first pack, and the
		// smaller size is then fixed by making it non-resizable.
		setResizable(false);
		pack();
		// Positioned relative to the dialog's window ancestor as found by SwingUtil.
		setLocationRelativeTo((JDialog)SwingUtil.getWindowAncestor(this));
		// For a modal dialog this call blocks until the dialog is disposed; since
		// Component.setVisible(true) also goes through show(), the steps above run either way.
		super.show();
	}

	public static void main(String[] args) throws Exception {

		// The look and feel is set before any component is created so every widget picks it up.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		String title = rb.getString("SmoothingWeightsDialog.title.txt");
		// A project context with no project behind it: a new exponential smoothing specification of a monthly series.
		ModelContext context = new DefaultProjectContext( null ) {
			// Fixed values returned to whatever queries this context.
			public int getSeasonalLength() {
				return 12;
			}
			public String getSystemSelectioncriteria() {
				return "MAPE";
			}
		};
		// The context needs a model specification before the card model is built on it; a fresh
		// ESM specification comes from the factory.
		context.setModelSpecification( ModelSpecificationFactory.createInstance().createESMModelSpecification() );
		// Opened modal with a new owner JDialog that is never made visible.
		SmoothingWeightsDialog dialog = new SmoothingWeightsDialog(new JDialog(), title, true, new SmoothingCardModel(context));
		// Blocks until OK, Cancel or the close button disposes the dialog.
		dialog.show();
	}
}
