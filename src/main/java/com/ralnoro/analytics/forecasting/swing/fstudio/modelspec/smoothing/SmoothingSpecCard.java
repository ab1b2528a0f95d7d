/*
 * Builds and drives a Swing panel that edits the exponential smoothing settings held in a
 * SmoothingIDMCardModel: forecasting method, selection criterion, dependent-series transformation
 * with its Box-Cox parameter, forecast averaging, and how smoothing weights are restricted. The
 * constructor creates and fills the widgets, lays them out, loads the model's current values, and
 * only then attaches listeners, so loading does not write anything back. After that, each user
 * change is written to the model at once, and whichever of the two optional owning screens is set
 * is asked to refresh its name. setCardInfo pushes every combo's current choice into the model in
 * one pass.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing;

import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.combo.ui.JComboBoxEx;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.models.SmoothingCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

public class SmoothingSpecCard extends JPanel implements CardViewable {
	
	/**
	 * Supplies every label, option caption and title shown on the card; a missing key makes
	 * getString throw while the card is being built.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.resources");
	
	protected JLabel lbl_dependantTransformation;
	
	protected JComboBox cbo_dependantTransformation;
	
	protected JLabel lbl_Method;
	
	protected JComboBox cbo_Method;
	
	protected JLabel lbl_Selection_Criterion;
	
	protected JComboBox cbo_Selection_Criterion;
    
	protected JLabel lbl_boxcoxTransformation;
	
	protected JSpinner spnr_boxcoxTransformation;
	
	protected JLabel lbl_Forecast;
	
	protected JComboBox cbo_Forecast;
		
	protected JRadioButton rad_Restrict;
	
	protected JRadioButton rad_DoNotRestrict;
	
	protected JRadioButton rad_SpecifyWeights;
	
		
	protected JButton btn_EditWeights;
	/**
	 * Internal name of the method last chosen in the method combo, stored by forecastChanged.
	 */
	private String forecastMethod;
	/**
	 * Source and target of every value on the card; each listener writes through to it
	 * immediately.
	 */
	private SmoothingIDMCardModel model;
	
	protected double boxCoxParameter;
	/**
	 * Either owning screen may be null; every listener null-checks both and notifies each one that
	 * is set.
	 */
	protected SmoothingModelSpecificationScreen smoothingScreen;
	protected ModelSpecificationScreen screen;
		
	/**
	 * Default estimate bounds written to all five weight groups whenever "specify weights" is
	 * chosen, so custom editing starts from 0.001 to 0.999.
	 */
	private static double DEFAULT_UPPER_ESTIMATE_BOUND = 0.999;
	private static double DEFAULT_LOWER_ESTIMATE_BOUND = 0.001;
	
	public SmoothingSpecCard(SmoothingIDMCardModel model){
		this.model = model;		
		initComponents();
	}

	/**
	 * Order matters here: combos are populated before initValues selects items in them, and
	 * listeners are registered last. Because of this, setSelectedItem calls made while loading
	 * values fire no handlers and cannot overwrite the model.
	 */
	private void initComponents() {
		
		setLayout(new GridBagLayout());
		
		String depTransLabelTxt = rb.getString("SmoothingSpecCard.dependantTransformation.label.txt");
		lbl_dependantTransformation = new JLabel(Util.getLabelWithoutMnemonic(depTransLabelTxt));
		// Keyboard mnemonics are shown only when the model is a SmoothingCardModel; for other
		// models, labels show the text without its mnemonic marker.
		if (this.model instanceof SmoothingCardModel)
		{
			lbl_dependantTransformation.setDisplayedMnemonic(Util.getDisplayedMnemonic(depTransLabelTxt));
		}
		
				
		cbo_dependantTransformation = new JComboBoxEx();
		cbo_dependantTransformation.setName(FSUIKeys.ESM_FUTNTALTRANSFORMATION_COMBO);
				
		lbl_dependantTransformation.setLabelFor(cbo_dependantTransformation);
		
		populateDependentTransformationCombo();
		
		String boxcoxTransLabelTxt = rb.getString("SmoothingSpecCard.boxcoxTransformation.label.txt");
		lbl_boxcoxTransformation = new JLabel(Util.getLabelWithoutMnemonic(boxcoxTransLabelTxt));
		// The Box-Cox label and spinner start disabled; initTransform enables them only when the
		// loaded transform is BOXCOX.
		lbl_boxcoxTransformation.setEnabled(false);
		
		if (this.model instanceof SmoothingCardModel)
		{
			lbl_boxcoxTransformation.setDisplayedMnemonic(Util.getDisplayedMnemonic(boxcoxTransLabelTxt));
		}
		
		// Box-Cox parameter starts at 0.0, limited to -5.0 through 5.0 and stepping by 0.25, so
		// one arrow click from 0.0 gives 0.25 or -0.25.
		SpinnerModel spinnerModel = new SpinnerNumberModel(0.0, -5.0, 5.0, 0.25);		
		spnr_boxcoxTransformation = new JSpinner(spinnerModel);
		spnr_boxcoxTransformation.setName(FSUIKeys.ESM_BOXCOX_SPNR);
		spnr_boxcoxTransformation.setEnabled(false);		
		
		lbl_boxcoxTransformation.setLabelFor(spnr_boxcoxTransformation);
				
		String methodLabelTxt = rb.getString("SmoothingSpecCard.method.label.txt");
		lbl_Method = new JLabel(Util.getLabelWithoutMnemonic(methodLabelTxt));
		if (this.model instanceof SmoothingCardModel)
		{
			lbl_Method.setDisplayedMnemonic(Util.getDisplayedMnemonic(methodLabelTxt));
		}
		
		
		cbo_Method = new JComboBoxEx();
		cbo_Method.setName(FSUIKeys.ESM_METHOD_COMBO);		
		lbl_Method.setLabelFor(cbo_Method);
		
		populateMethodComboBox();
		
		
		String selectCriteriaLabelTxt = rb.getString("SmoothingSpecCard.selectioncriterion.label.txt");
		lbl_Selection_Criterion = new JLabel(Util.getLabelWithoutMnemonic(selectCriteriaLabelTxt));
		
		if (this.model instanceof SmoothingCardModel)
		{
			lbl_Selection_Criterion.setDisplayedMnemonic(Util.getDisplayedMnemonic(selectCriteriaLabelTxt));
		}
		
		cbo_Selection_Criterion = new JComboBox();
		cbo_Selection_Criterion.setName(FSUIKeys.ESM_SELECTION_CRITERIA_COMBO);		
		lbl_Selection_Criterion.setLabelFor(cbo_Selection_Criterion);
		// Starts disabled; forecastChanged and tranformationChanged enable it only for an AUTO
		// transform or a BEST, BESTN or BESTS method.
		cbo_Selection_Criterion.setEnabled(false);
		
		
		populateSelectionCriterionCombo();
		cbo_Selection_Criterion.setSelectedIndex(-1);//so that empty value is shown.
		
		
		String forecastLabelTxt = rb.getString("SmoothingSpecCard.forecast.label.txt");
		lbl_Forecast = new JLabel(Util.getLabelWithoutMnemonic(forecastLabelTxt));
		if (this.model instanceof SmoothingCardModel)
		{
			lbl_Forecast.setDisplayedMnemonic(Util.getDisplayedMnemonic(forecastLabelTxt));
		}
				
		cbo_Forecast = new JComboBoxEx();
		cbo_Forecast.setName(FSUIKeys.ESM_FORECAST_COMBO);		
		lbl_Forecast.setLabelFor(cbo_Forecast);
		// The averaging choice only applies to a transformed series, so this combo starts enabled
		// only when the model's transform type is something other than NONE.
		cbo_Forecast.setEnabled(!model.getTransformType().equals("NONE"));

		populateForecastCombo();
		
		createRadioButtons();

		addRadioButtonsToGroup();
		
		String labelEdit = rb.getString("SmoothingSpecCard.editweights.label.txt");
		btn_EditWeights = new JButton();
		btn_EditWeights.setText(Util.getLabelWithoutMnemonic(labelEdit));
		if (this.model instanceof SmoothingCardModel)
		{
			btn_EditWeights.setMnemonic(Util.getDisplayedMnemonic(labelEdit));
		}
		
		// Only the "specify weights" radio enables this button; intiRestrictWeightSelection sets
		// its real state during loading.
		btn_EditWeights.setEnabled(false);		
		
		JPanel innerPanel = new JPanel(new GridBagLayout());
		
		Dimension dim = ScreenSettings.getScreenSize();				
		int height = (dim.height * 1 / 5);
		int width = (dim.width * 1 / 3);
		
		// An empty border carries the title, so the weights group gets a black heading but no
		// drawn outline.
		TitledBorder weightsBorder = new TitledBorder(BorderFactory.createEmptyBorder(),rb.getString("SmoothingSpecCard.weights.label.txt"));
		weightsBorder.setTitleColor(Color.BLACK);
		innerPanel.setBorder(weightsBorder);
		
		layoutInnerPanel(innerPanel);
		
		layoutMainPanel(innerPanel);
		
		initValues();
		
		registerListeners();
	}
	
	/**
	 * Sizes a spinner as 1/55 of the screen in each direction; on a 1920 by 1080 screen integer
	 * division gives 34 wide by 19 high.
	 */
	private Dimension getSpinnerSize(){
		Dimension size = ScreenSettings.getScreenSize();		
		int height = (size.height * 1 / 55) ;
		int width = (size.width * 1 / 55) ;		
		return new Dimension(width,height);
	}
	
	/**
	 * Sizes a combo as 1/15 of the screen width and 1/45 of its height; on a 1920 by 1080 screen
	 * that is 128 by 24.
	 */
	private Dimension getComboSize(){
		Dimension size = ScreenSettings.getScreenSize();		
		int height = (size.height * 1 / 45) ;
		int width = (size.width * 1 / 15) ;		
		return new Dimension(width,height);		
	}
	
	/**
	 * initTransform and initMethod must run before initSelectionCriteria, because that step calls
	 * forecastMethodChanged, which reads the method and transform combos to decide whether the
	 * criterion combo stays enabled.
	 */
	protected void initValues(){
		initTransform();
		initMethod();
		initSelectionCriteria();
		initForecast();
		intiRestrictWeightSelection();		
	}
	
	/**
	 * Picks one of the three weight radios from the model. "All weights within range" takes
	 * precedence, then "no restriction"; any other state counts as user-specified weights. The
	 * edit button is then enabled to match.
	 */
	protected void intiRestrictWeightSelection(){
		if (model.areAllWeightsWithInRange()){
			rad_Restrict.setSelected(true);
		}else
			if (model.isNoRestrictionOnAllWeights()){
				rad_DoNotRestrict.setSelected(true);
			}else{
				rad_SpecifyWeights.setSelected(true);				
			}		
		
		setEnabledEditButton();
	}
	
	
	protected void initTransform(){
		
		// If the model cannot tell whether the series is positive, the stack trace is printed and
		// the combo keeps whatever enabled state it had.
		try {
			cbo_dependantTransformation.setEnabled(model.isSeriesPositive());
		} catch (ForecastingException e) {			
			e.printStackTrace();
		}
		
		cbo_dependantTransformation.setSelectedItem(model.getTransformType());
		
		// Only a BOXCOX transform enables the spinner and loads the model's parameter into it; any
		// other type leaves the spinner disabled at its construction value.
		if (model.getTransformType().equalsIgnoreCase("BOXCOX"))
		{
			lbl_boxcoxTransformation.setEnabled(true);
			spnr_boxcoxTransformation.setEnabled(true);
			spnr_boxcoxTransformation.setValue(new Double(model.getBoxCoxParameter()));
		}
	}
	
	protected void initMethod(){
		cbo_Method.setSelectedItem(model.getForecastMethod());		
	}
	
	protected void initSelectionCriteria(){
		
		String selCode = model.getSelectionCode();
		
		// Model codes ADJ_RSQ and A_ADJ_RSQ, matched without regard to case, are rewritten to
		// ADJRSQ and AADJRSQ before selection; every other code is selected as it stands.
		if (selCode.equalsIgnoreCase("ADJ_RSQ")) 
			selCode = "ADJRSQ";
		else
			if (selCode.equalsIgnoreCase("A_ADJ_RSQ"))
					selCode = "AADJRSQ";
		
		cbo_Selection_Criterion.setSelectedItem(selCode);
		// This may immediately replace the selection just made: if neither method nor transform
		// calls for a criterion, forecastChanged selects the system criterion and stores it in the
		// model.
		forecastMethodChanged();
	}
	
	protected void initForecast(){		
		cbo_Forecast.setSelectedItem(model.getAveragingOption());		
	}
	
	/**
	 * Pairs the internal names MEAN and MEDIAN with localized captions; the internal name is what
	 * setForecast stores in the model.
	 */
	private void populateForecastCombo(){
		
		ComboPair mean = new ComboPair("MEAN",rb.getString("SmoothingSpecCard.forecast.mean.txt"));
		ComboPair median = new ComboPair("MEDIAN",rb.getString("SmoothingSpecCard.forecast.median.txt"));
		
		cbo_Forecast.addItem(mean);
		cbo_Forecast.addItem(median);			
		
	}
		
	
	/**
	 * Two-column grid with labels in column 0 and controls in column 1; y advances only after each
	 * control, so every label shares a row with its control.
	 */
	private void layoutMainPanel(JPanel innerPanel){
		int y = 0;
		
		GridBag.addTo(this,lbl_Method,0,y,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(10,15,5,15));		
		
		int x = 10;
		GridBag.addTo(this,cbo_Method,1,y++,1,1,1,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(5,30,10,x));
		
		GridBag.addTo(this,lbl_Selection_Criterion,0,y,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(10,15,5,15));		
		
		GridBag.addTo(this,cbo_Selection_Criterion,1,y++,1,1,1,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(5,30,10,10));
		
		GridBag.addTo(this,lbl_dependantTransformation,0,y,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(10,15,5,15));		
		
		GridBag.addTo(this,cbo_dependantTransformation,1,y++,1,1,1,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(5,30,10,10));
		
		// The Box-Cox row is indented further (left inset 25 instead of 15), and its spinner is
		// not stretched horizontally like the combos.
		GridBag.addTo(this,lbl_boxcoxTransformation,0,y,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(10,25,5,15));		
		
		GridBag.addTo(this,spnr_boxcoxTransformation,1,y++,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(5,30,10,10));
		
		GridBag.addTo(this,lbl_Forecast,0,y,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(10,15,5,15));		
		
		GridBag.addTo(this,cbo_Forecast,1,y++,1,1,1,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(5,30,10,10));
		
				
		int bottomArg = 5;
		// The weights panel spans both columns; for models other than SmoothingCardModel it gets a
		// bottom inset of 15 instead of 5.
		if (!(this.model instanceof SmoothingCardModel)) bottomArg = 15;
		
		GridBag.addTo(this,innerPanel, 0, y++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				new Insets(15,5,bottomArg,5));		
	}
	
	/**
	 * Stacks the three radios in column 0; the edit button shares the last row with the "specify
	 * weights" radio, in column 1.
	 */
	private void layoutInnerPanel(JPanel innerPanel){
		int y = 0;
				
		GridBag.addTo(innerPanel,rad_Restrict,0,y++,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(10,1,5,5));
		
		GridBag.addTo(innerPanel,rad_DoNotRestrict,0,y++,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(10,1,5,5));
		
		GridBag.addTo(innerPanel,rad_SpecifyWeights,0,y,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(10,1,5,15));
		
		GridBag.addTo(innerPanel,btn_EditWeights,1,y++,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(5,40,10,10));
	}
	
	private void createRadioButtons(){
				
		String restrictTxt = rb.getString("SmoothingSpecCard.restrict.label.txt");
		// rad_Restrict is constructed selected, but intiRestrictWeightSelection later replaces
		// that with the model's actual state.
		rad_Restrict = new JRadioButton(Util.getLabelWithoutMnemonic(restrictTxt),true);
		if (this.model instanceof SmoothingCardModel)
		{
			rad_Restrict.setMnemonic(Util.getDisplayedMnemonic(restrictTxt));
		}
		
		String doNotRestrictTxt = rb.getString("SmoothingSpecCard.donotrestrict.label.txt");
		rad_DoNotRestrict = new JRadioButton(Util.getLabelWithoutMnemonic(doNotRestrictTxt),false);
		if (this.model instanceof SmoothingCardModel)
		{
			rad_DoNotRestrict.setMnemonic(Util.getDisplayedMnemonic(doNotRestrictTxt));
		}
		
		String specifyWtsTxt = rb.getString("SmoothingSpecCard.specifyweights.label.txt");
		rad_SpecifyWeights = new JRadioButton(Util.getLabelWithoutMnemonic(specifyWtsTxt),false);
		if (this.model instanceof SmoothingCardModel)
		{
			rad_SpecifyWeights.setMnemonic(Util.getDisplayedMnemonic(specifyWtsTxt));
		}
	}
	
	private void addRadioButtonsToGroup(){
		// The group makes the three radios mutually exclusive; it stays reachable through the
		// buttons after this local goes out of scope.
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(rad_Restrict);
		btnGroup.add(rad_DoNotRestrict);
		btnGroup.add(rad_SpecifyWeights);
		
	}
	
	/**
	 * Offers six transforms. Their internal names NONE, BOXCOX and AUTO are tested by name in
	 * enableBoxCoxParameter, tranformationChanged and forecastChanged, so renaming them breaks
	 * those checks.
	 */
	private void populateDependentTransformationCombo(){
		
		ComboPair none = new ComboPair("NONE",rb.getString("SmoothingSpecCard.transformation.none.txt"));
		ComboPair log = new ComboPair("LOG",rb.getString("SmoothingSpecCard.transformation.log.txt"));
		ComboPair squareroot = new ComboPair("SQRT",rb.getString("SmoothingSpecCard.transformation.squareroot.txt"));
		ComboPair logistic = new ComboPair("LOGISTIC",rb.getString("SmoothingSpecCard.transformation.logistic.txt"));
		ComboPair boxcox = new ComboPair("BOXCOX",rb.getString("SmoothingSpecCard.transformation.boxcox.txt"));
		ComboPair auto = new ComboPair("AUTO",rb.getString("SmoothingSpecCard.transformation.auto.txt"));
		
		cbo_dependantTransformation.addItem(none);
		cbo_dependantTransformation.addItem(log);
		cbo_dependantTransformation.addItem(squareroot);
		cbo_dependantTransformation.addItem(logistic);
		cbo_dependantTransformation.addItem(boxcox);
		cbo_dependantTransformation.addItem(auto);				
	}
	
	/**
	 * Item order depends on the series. SIMPLE, DOUBLE, LINEAR and DAMPTREND are always added
	 * first, and BESTN is always added. Seasonal methods, BESTS and BEST appear only for a
	 * SmoothingCardModel whose series is seasonal. A nonseasonal series gets 5 items; a seasonal,
	 * all-positive series gets 11.
	 */
	private void populateMethodComboBox(){
		
		ComboPair simpleexponentionalsmoothing = new ComboPair("SIMPLE",rb.getString("SmoothingSpecCard.method.simpleexponentionalsmoothing.txt"));
		ComboPair doubleexponentionalsmoothing = new ComboPair("DOUBLE",rb.getString("SmoothingSpecCard.method.doubleexponentionalsmoothing.txt"));
		ComboPair linearexponentionalsmoothing = new ComboPair("LINEAR",rb.getString("SmoothingSpecCard.method.linearexponentionalsmoothing.txt"));
		ComboPair dampedtrendexponentionalsmoothing = new ComboPair("DAMPTREND",rb.getString("SmoothingSpecCard.method.dampedtrendexponentionalsmoothing.txt"));
		
		ComboPair bestcandidatesmoothing = new ComboPair("BEST",rb.getString("SmoothingSpecCard.method.bestcandidatesmoothing.txt"));
		ComboPair bestcandidatenonseasonalsmoothing = new ComboPair("BESTN",rb.getString("SmoothingSpecCard.method.bestcandidatenonseasonalsmoothing.txt"));
		ComboPair bestscandidatesmoothing = new ComboPair("BESTS",rb.getString("SmoothingSpecCard.method.bestscandidatesmoothing.txt"));
		
		ComboPair seasonalsmoothing = new ComboPair("SEASONAL",rb.getString("SmoothingSpecCard.method.seasonalsmoothing.txt"));
		ComboPair multseasonalsmoothing  = new ComboPair("MULTSEASONAL",rb.getString("SmoothingSpecCard.method.multseasonalsmoothing.txt"));
		ComboPair winterssmoothing = new ComboPair("WINTERS",rb.getString("SmoothingSpecCard.method.winterssmoothing.txt"));
		ComboPair additivewinterssmoothing  = new ComboPair("ADDWINTERS",rb.getString("SmoothingSpecCard.method.additivewinterssmoothing.txt"));
		
		cbo_Method.addItem(simpleexponentionalsmoothing);
		cbo_Method.addItem(doubleexponentionalsmoothing);
		cbo_Method.addItem(linearexponentionalsmoothing);
		cbo_Method.addItem(dampedtrendexponentionalsmoothing);
		
		boolean isSeasonal = false;
		
		// Seasonal options are offered only when both conditions hold; for any other model type
		// the method list stays nonseasonal.
		if ((this.model instanceof SmoothingCardModel) && this.model.isSeasonal()){
			isSeasonal = true;
			cbo_Method.addItem(seasonalsmoothing);
			cbo_Method.addItem(multseasonalsmoothing);
			boolean isPositive = false;
			try {
				isPositive = this.model.isSeriesPositive();
			} catch (ForecastingException e) {				
				// A failed positivity check is treated the same as a non-positive series, so
				// WINTERS is left out.
				isPositive = false;
			}
			// verify if all elements are positive before adding winters method
			if (isPositive)
				cbo_Method.addItem(winterssmoothing);
			// ADDWINTERS is added for every seasonal series, whether or not its values are
			// positive.
			cbo_Method.addItem(additivewinterssmoothing);			
		}
		
		cbo_Method.addItem(bestcandidatenonseasonalsmoothing);
		
		// BESTS and BEST are added after BESTN, and only when the seasonal branch above ran.
		if (isSeasonal)
		{
			cbo_Method.addItem(bestscandidatesmoothing);
			cbo_Method.addItem(bestcandidatesmoothing);
			isSeasonal =false;
		}
	}
	
	/**
	 * The criterion combo holds plain Strings, not ComboPairs, so setSelectionCriterion casts the
	 * selection to String.
	 */
	private void populateSelectionCriterionCombo(){
		
		String[] selectionCriterion = getSelectionCriterion();
		
		for (int index = 0 ; index < selectionCriterion.length; index++)
			cbo_Selection_Criterion.addItem(selectionCriterion[index]);
	}
	
	/**
	 * Returns the criteria codes from StatisticsOfFit; if that call throws, the trace is printed
	 * and null is returned.
	 */
	private String[] getSelectionCriterion()
    {
        String[] selCriterion = null;
        try
        {
            selCriterion = StatisticsOfFit.getSelectionCriteria();                
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return selCriterion;
    }
	protected void registerListeners(){
		
		// Shared by all three radios. It updates the edit button and the model's weight settings
		// before the owning screens refresh, so they see the new weights.
		ActionListener listener = new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				changeWeights();
				if (screen != null){
					screen.updateSASName();
				}
				if (smoothingScreen != null){
					smoothingScreen.updateSASName();
				}

			}
			
		};
		
		rad_Restrict.addActionListener(listener);
		rad_DoNotRestrict.addActionListener(listener);
		rad_SpecifyWeights.addActionListener(listener);
		
		
		btn_EditWeights.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				
				showWeightsDialog();				
			}			
		});
		
		// The method change is written to the model, and criterion enablement is recomputed,
		// before the screens refresh their names.
		cbo_Method.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				forecastMethodChanged();
				if (screen != null){
					screen.updateSASName();
				}
				if (smoothingScreen != null){
					smoothingScreen.updateSASName();
				}
			}	
			
		});
		
		cbo_dependantTransformation.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				// enableBoxCoxParameter runs first and may set the spinner's value. That fires the
				// spinner listener below, which writes the spinner value into the model;
				// tranformationChanged then stores the new transform type.
				enableBoxCoxParameter();
				tranformationChanged();
				if (screen != null){
					screen.updateSASName();
				}
				if (smoothingScreen != null){
					smoothingScreen.updateSASName();
				}
			}	
			
		});
		
		// Shared by the criterion and forecast combos. It writes both values whichever combo
		// fired, but each setter skips a combo that is disabled.
		ActionListener comboChangedListener = new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				setSelectionCriterion();
				setForecast();
				if (screen != null){
					screen.updateSASName();
				}
				if (smoothingScreen != null){
					smoothingScreen.updateSASName();
				}
			}
			
		};
		
		cbo_Selection_Criterion.addActionListener(comboChangedListener);
		cbo_Forecast.addActionListener(comboChangedListener);
		
		// Fires on any change to the spinner's value, including programmatic setValue calls from
		// enableBoxCoxParameter, so the model always follows the spinner.
		spnr_boxcoxTransformation.addChangeListener(new ChangeListener() {
	           public void stateChanged(ChangeEvent e) {
	           		setBoxCoxParameter();
	           		if (screen != null){
	           			screen.updateSASName();
	        	    }
	        	    if (smoothingScreen != null){
						smoothingScreen.updateSASName();
					}
	           }
	        });
	}
	
	private void setBoxCoxParameter(){
		
		// SpinnerNumberModel built from double arguments holds Double values, which makes this
		// cast hold.
		double val = ((Double)spnr_boxcoxTransformation.getValue()).doubleValue();				
		model.setBoxCoxParameter(val);
	}
	
	/**
	 * For a non-BOXCOX transform, the spinner is reset to 0.0 before it is disabled. When its
	 * value was not already 0.0, the change listener also stores 0.0 in the model, so switching
	 * back to BOXCOX later shows 0.0.
	 */
	protected void enableBoxCoxParameter(){
		
		ComboPair selectedItem = ((ComboPair) cbo_dependantTransformation.getSelectedItem());
		String internalName = selectedItem.getInternalName();
		
		if (internalName.equals("BOXCOX"))
		{
			lbl_boxcoxTransformation.setEnabled(true);
			spnr_boxcoxTransformation.setEnabled(true);
			spnr_boxcoxTransformation.setValue(new Double(model.getBoxCoxParameter()));
		} else {
			lbl_boxcoxTransformation.setEnabled(false);
			spnr_boxcoxTransformation.setValue(new Double(0.0));
			spnr_boxcoxTransformation.setEnabled(false);		
		}
	}
	
	/**
	 * Recomputes dependent controls after a transform choice. Example: transform LOG with method
	 * SIMPLE enables the forecast combo, disables the criterion combo, and selects and stores the
	 * system criterion (MAPE in main). Transform AUTO enables the criterion combo for any method.
	 * If nothing is selected, nothing changes.
	 */
	protected void tranformationChanged(){
		String transformationType = "";
		ComboPair pair = (ComboPair) cbo_dependantTransformation.getSelectedItem();
		boolean isForecastEnabled = false;
		boolean isCriteriaEnabled = false;
		
		if (pair != null) {
			transformationType = pair.getInternalName();
			model.setTransformType(transformationType);

			if (!transformationType.equalsIgnoreCase("NONE"))
				isForecastEnabled = true;
			
			cbo_Forecast.setEnabled(isForecastEnabled);
			
			ComboPair methodPair = (ComboPair) cbo_Method.getSelectedItem();
			String method="";
			
			if (methodPair!=null)
				method = methodPair.getInternalName();
				
			if (transformationType.equalsIgnoreCase("AUTO"))
				isCriteriaEnabled = true;
			else
				if (method.equalsIgnoreCase("BESTN") || method.equalsIgnoreCase("BEST") || method.equalsIgnoreCase("BESTS"))
						isCriteriaEnabled = true;
			
			cbo_Selection_Criterion.setEnabled(isCriteriaEnabled);
			if (!isCriteriaEnabled)
			{
				String sysSelCriteria = model.getSystemSelectioncriteria();	
				cbo_Selection_Criterion.setSelectedItem(sysSelCriteria);
				model.setSelectionCode(sysSelCriteria);
			}
		}
	}
	
	/**
	 * Runs both from the method combo listener and from initSelectionCriteria.
	 */
	protected void forecastMethodChanged(){
		
		forecastChanged();		
	}
	
	/**
	 * Stores the chosen method first, because the isBest tests read the method back from the
	 * model. The criterion stays editable only for a best-candidate method or an AUTO transform.
	 * With no method selected, the combo is disabled and reset to the system criterion, unlike
	 * tranformationChanged, which does nothing when its combo is empty.
	 */
	protected void forecastChanged(){
		ComboPair pair = (ComboPair) cbo_Method.getSelectedItem();
		boolean isEnabled = false;
		
		if (pair != null) {
			forecastMethod = pair.getInternalName();
			model.setForecastMethod(pair.getInternalName());
			
			ComboPair transformPair = (ComboPair) cbo_dependantTransformation.getSelectedItem();
			String transform = "";
			
			if (transformPair != null)
				transform = transformPair.getInternalName();
			
			if (model.isBestForecast() || model.isBestNForecast() || model.isBestSForecast()){
				isEnabled = true;
			}
			else
				if (transform.equalsIgnoreCase("AUTO"))
					isEnabled = true;
		}
		cbo_Selection_Criterion.setEnabled(isEnabled);
		if (!isEnabled)
		{
			String sysSelCriteria = model.getSystemSelectioncriteria();	
			cbo_Selection_Criterion.setSelectedItem(sysSelCriteria);
			model.setSelectionCode(sysSelCriteria);			
		}	
		
	}	
	
	
	
	private void resetWeights(){
		
		model.resetAllWeights();
	}
	/**
	 * Enables the edit button before applying the weight option, so the button state follows the
	 * radio even though the model update comes second.
	 */
	private void changeWeights(){
		setEnabledEditButton();
		setWeightOptions();
	}
	
	
	
	
	protected void setEnabledEditButton(){
		boolean isEnabled = false;
		
		if (rad_SpecifyWeights.isSelected())
			isEnabled = true;
		
		btn_EditWeights.setEnabled(isEnabled);
	}
	
	/**
	 * The cast requires the card to be inside a JDialog. The dialog is modal (the true argument),
	 * so show blocks until it is closed while the dialog edits the same model instance.
	 */
	protected void showWeightsDialog(){
		
		String title = rb.getString("SmoothingWeightsDialog.title.txt");		
		SmoothingWeightsDialog dialog = new SmoothingWeightsDialog((JDialog)SwingUtil.getWindowAncestor(getBtnEditWeights()),
			title,true,model);
		dialog.setLocationRelativeTo((JDialog)SwingUtil.getWindowAncestor(getBtnEditWeights()));
		dialog.show();
	}
	
	
	public Component getViewComponent() {		
		return this;
	}

	public String getCardName() {		
		return rb.getString("SmoothingSpecCard.card.title.txt");
	}

	/**
	 * Transform and method are written unconditionally, so both combos must have a selection; the
	 * criterion and forecast values are written only while their combos are enabled.
	 */
	public void setCardInfo() {		
		setTransform();
		setMethod();
		setSelectionCriterion();
		setForecast();		
	}		
	
	protected void setForecast(){
		
		if (cbo_Forecast.isEnabled())
		{
			ComboPair pair = (ComboPair) cbo_Forecast.getSelectedItem();
			
			if (pair != null){			
				model.setAveragingOption(pair.getInternalName());
			}
		}
	}
	
	
	protected void setTransform(){

		ComboPair selectedItem = ((ComboPair) cbo_dependantTransformation.getSelectedItem());
		// No null check here, unlike tranformationChanged: an empty transform combo makes this
		// line throw.
		String internalName = selectedItem.getInternalName();
		model.setTransformType(internalName);		
	}
	
	protected void setMethod(){
				
		ComboPair pair = (ComboPair) cbo_Method.getSelectedItem();		
		model.setForecastMethod(pair.getInternalName());
	}
	
	protected void setSelectionCriterion(){
		
		if (cbo_Selection_Criterion.isEnabled())
		{
			String selectionCriterion = (String) cbo_Selection_Criterion.getSelectedItem();
			
			model.setSelectionCode(selectionCriterion);	
		}
	}
	
	/**
	 * Exactly one radio is selected, so one branch runs. Each action on the "specify weights"
	 * radio, even clicking it again, resets damping, level, season, trend and weight to 0.001
	 * through 0.999 and discards bounds edited earlier in the dialog.
	 */
	protected void setWeightOptions(){		
		
		boolean areWeightsNotRestricted = rad_DoNotRestrict.isSelected();
		boolean areWeightsWithInRange = rad_Restrict.isSelected();
		boolean specifyWeights = rad_SpecifyWeights.isSelected();
		
		if (areWeightsWithInRange){		
			model.setAllWeightsWithInRange();			
		}else
			if (areWeightsNotRestricted){
				model.setNoRestrictionOnAllWeights();				
			}else
				if (specifyWeights){
					model.setUpperValueForDamping(DEFAULT_UPPER_ESTIMATE_BOUND);
					model.setLowerValueForDamping(DEFAULT_LOWER_ESTIMATE_BOUND);
					
					model.setUpperValueForLevel(DEFAULT_UPPER_ESTIMATE_BOUND);
					model.setLowerValueForLevel(DEFAULT_LOWER_ESTIMATE_BOUND);
					
					model.setUpperValueForSeason(DEFAULT_UPPER_ESTIMATE_BOUND);
					model.setLowerValueForSeason(DEFAULT_LOWER_ESTIMATE_BOUND);
					
					model.setUpperValueForTrend(DEFAULT_UPPER_ESTIMATE_BOUND);
					model.setLowerValueForTrend(DEFAULT_LOWER_ESTIMATE_BOUND);
					
					model.setUpperValueForWeight(DEFAULT_UPPER_ESTIMATE_BOUND);
					model.setLowerValueForWeight(DEFAULT_LOWER_ESTIMATE_BOUND);					
				}
	}

	public SmoothingIDMCardModel getModelInst(){
		return model;
	}
	
	/**
	 * Shows the card on its own in a dialog, using a project context that reports a seasonal
	 * length of 12. Because the model is a SmoothingCardModel, mnemonics appear, and the seasonal
	 * entries are offered if the model reports the series as seasonal.
	 */
	public static void main(String[] args) throws Exception{
		
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		
		JDialog dialog = new JDialog();
		
		// A project context with no project behind it: a new exponential smoothing specification of a monthly series.
		ModelContext context = new DefaultProjectContext( null ) {
			public int getSeasonalLength() {
				return 12;
			}
			public String getSystemSelectioncriteria() {
				return "MAPE";
			}
		};
		// The context needs an ESM specification in place before SmoothingCardModel is built on
		// it; the card reads the model as soon as it is constructed.
		context.setModelSpecification( ModelSpecificationFactory.createInstance().createESMModelSpecification() );
		SmoothingSpecCard smoothingSpec = new SmoothingSpecCard(new SmoothingCardModel(context));
		dialog.getContentPane().add(smoothingSpec.getViewComponent());
		dialog.pack();
		dialog.show();
		
	}
	
	
	
	/**
	 * Setting this after construction is enough: listeners read the field at event time, so no
	 * notification is sent before either screen is set.
	 */
	public void setScreen(ModelSpecificationScreen screen) {
		this.screen = screen;
	}
	
	public void setSmoothingScreen(SmoothingModelSpecificationScreen smoothingScreen) {
		this.smoothingScreen = smoothingScreen;
	}
	
	
	
	/**
	 * These accessors expose the widgets to outside code; subclasses can also reach the protected
	 * fields directly.
	 */
	public JComboBox getCboDependantTransformation(){
		return cbo_dependantTransformation;
	}
	
	public JComboBox getCboForecast(){
		return cbo_Forecast;
	}
	
	public JComboBox getCboMethod(){
		return cbo_Method;
	}
	
	public JComboBox getCboSelection_Criterion(){
		return cbo_Selection_Criterion;
	}
	
	public JLabel getLblBoxcoxTransformation(){
		return lbl_boxcoxTransformation;
	}
	
	public JLabel getLblDependantTransformation(){
		return lbl_dependantTransformation;
	}
	
	public JLabel getLblForecast(){
		return lbl_Forecast;
	}
	
	public JLabel getLblMethod(){
		return lbl_Method;
	}
	
	public JLabel getLblSelection_Criterion(){
		return lbl_Selection_Criterion;
	}
	
	public JSpinner getSpnrBoxcoxTransformation(){
		return spnr_boxcoxTransformation;
	}
		
	public JButton getBtnEditWeights(){
		return btn_EditWeights;
	}
	
	public JRadioButton getRadDoNotRestrict(){
		return rad_DoNotRestrict;
	}
	
	public JRadioButton getRadRestrict(){
		return rad_Restrict;
	}
	
	public JRadioButton getRadSpecifyWeights(){
		return rad_SpecifyWeights;
	}
	
}
