/*
 * Builds the ARIMA estimation settings panel and moves values between its widgets and an
 * EstimationCardModel. The constructor stores the model, creates the method combo box, four number
 * spinners and a stability checkbox, lays them out, then loads the model's current values into
 * them. The model is read only by the init methods at construction and written only by
 * setCardInfo, which copies each widget's value back. A change listener on the singularity spinner
 * resets it from the model whenever an out-of-range value is entered. Labels and method names come
 * from the package's resource bundle.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.combo.ui.JComboBoxEx;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.EstimationCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * ARIMA model editor, estimation  card.
 *
 */

public class EstimationCard extends JPanel implements CardViewable, ChangeListener
{
	/**
	 * Loaded once when the class initialises; every label, card title and method name is looked up
	 * here, and a missing key fails with MissingResourceException at the call.
	 */
	private static final ResourceBundle rb			= ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.resources");
	//Estimation labels and comboBoxes
	private JLabel lbl_Method;
	private JComboBox cbo_Method;
	private JLabel lbl_Convergence_Criterion;
	private JSpinner spnr_Convergence_Criterion;
	private JLabel lbl_numOfIterations;
	private JSpinner spnr_numOfIterations;
	private JLabel lbl_delta;
	private JSpinner spnr_delta;
	private JLabel lbl_Singularity_Criterion;
	private JSpinner spnr_Singularity_Criterion;
	private JCheckBox chk_Stability;
	private JLabel lbl_LeastSquares;
	private JCheckBox chk_LeastSquares;
	/**
	 * Source of the initial widget values and target of setCardInfo; it must be set before
	 * initComponents, which reads it through initValues.
	 */
	private EstimationCardModel model;

	/**
	 * Bounds shared by the convergence, delta and singularity spinners, also used by stateChanged
	 * to detect out-of-range singularity values.
	 */
	private static final double MIN_VALUE  = 0.0;
	private static final double MAX_VALUE  = 1.0;
	private static final double INCREMENT  = 0.001;
	/**
	 * Step for the singularity spinner, ten times finer than the 0.001 used by the convergence and
	 * delta spinners.
	 */
	private static final double SINGULARITY_INCREMENT = 0.0001;
	/**
	 * Preferred size given to each spinner's editor so all spinners line up at the same width.
	 */
	private static final int PREFERRED_SPINNER_WIDTH  = 100;
	private static final int PREFERRED_SPINNER_HEIGHT = 15;

	/** Ctor */
	public EstimationCard (EstimationCardModel model)
	{
		this.model = model;
		// The model is assigned first because initComponents ends with initValues, which reads it.
		initComponents();
	}

	private void  initComponents(){
		//Initialize the method label and combo box
		lbl_Method = new JLabel(rb.getString("EstimationCard.Method.label.txt"));
		// Uses a PaddedComboBoxRenderer with a value of 2 instead of the default renderer.
		cbo_Method = new JComboBoxEx();
		cbo_Method.setRenderer(new PaddedComboBoxRenderer(2));
		lbl_Method.setLabelFor(cbo_Method);	
		// Fills the combo before initValues runs, so the model's method can be matched against
		// existing items.
		populateComboBox();
		
		//Initialize the convergence criterion label and spinner
		lbl_Convergence_Criterion = new JLabel(rb.getString("EstimationCard.ConvergenceCriterion.label.txt"));
		spnr_Convergence_Criterion = new JSpinner(); 
		
		// Double model starting at 0.0, limited to 0.0 through 1.0, stepping by 0.001; an up arrow
		// from 0.0 gives 0.001.
		SpinnerModel convergence_CriterionModel = new SpinnerNumberModel(MIN_VALUE, MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_Convergence_Criterion.setModel(convergence_CriterionModel);
		spnr_Convergence_Criterion.getEditor().setPreferredSize(new Dimension(PREFERRED_SPINNER_WIDTH,PREFERRED_SPINNER_HEIGHT));
		lbl_Convergence_Criterion.setLabelFor(spnr_Convergence_Criterion.getEditor() .getComponent(0));
		
		//Initialize the numOfIterations label and spinner
		lbl_numOfIterations = new JLabel(rb.getString("EstimationCard.NumOfIterations.label.txt"));
		spnr_numOfIterations = new JSpinner();
		// Integer model from 1 up to Integer.MAX_VALUE with a step of 10, so one up arrow from 1
		// gives 11.
		SpinnerModel numOfIterationsModel = new SpinnerNumberModel(1,1,Integer.MAX_VALUE,10);
		spnr_numOfIterations.setModel(numOfIterationsModel);
		spnr_numOfIterations.getEditor().setPreferredSize(new Dimension(PREFERRED_SPINNER_WIDTH,PREFERRED_SPINNER_HEIGHT));
		lbl_numOfIterations.setLabelFor(spnr_numOfIterations.getEditor().getComponent(0));
		
		//Initialize the delta label and spinner
		lbl_delta = new JLabel(rb.getString("EstimationCard.Delta.label.txt"));
		spnr_delta = new JSpinner();
		SpinnerModel deltaModel = new SpinnerNumberModel(MIN_VALUE, MIN_VALUE, MAX_VALUE, INCREMENT);
		spnr_delta.setModel(deltaModel);
		spnr_delta.getEditor().setPreferredSize(new Dimension(PREFERRED_SPINNER_WIDTH,PREFERRED_SPINNER_HEIGHT));
		lbl_delta.setLabelFor(spnr_delta.getEditor().getComponent(0));
		
		//Initialize the singularity criterion label and spinner
		lbl_Singularity_Criterion = new JLabel(rb.getString("EstimationCard.SingularityCriterion.label.txt"));
		spnr_Singularity_Criterion = new JSpinner();
		SpinnerModel singularityCriterionModel = new SpinnerNumberModel(MIN_VALUE, MIN_VALUE, MAX_VALUE, SINGULARITY_INCREMENT);
		spnr_Singularity_Criterion.setModel(singularityCriterionModel);
		// Points the label at the editor's text field so a mnemonic or screen reader targets the
		// editable part of the spinner.
		lbl_Singularity_Criterion.setLabelFor(spnr_Singularity_Criterion.getEditor() .getComponent(0));
		
		//Setup the formattedTextField for the singularity criterion spinner
		setFormatter(spnr_Singularity_Criterion);
		// The listener is registered after setFormatter so it watches values parsed by the
		// ten-digit formatter.
		spnr_Singularity_Criterion.addChangeListener(this);			
		spnr_Singularity_Criterion.getEditor().setPreferredSize(new Dimension(PREFERRED_SPINNER_WIDTH,PREFERRED_SPINNER_HEIGHT));
		
		GridLayout grid = new GridLayout(2,2);
		grid.setVgap(10);
		
		//Panel holding the stability checkbox
		JPanel innerPanel = new JPanel(new GridBagLayout());
		//Initialize checkboxes here
		chk_Stability = new JCheckBox(rb.getString("EstimationCard.Restrictparams.label.txt"),true);
		chk_LeastSquares = new JCheckBox();
		lbl_LeastSquares = new JLabel(rb.getString("EstimationCard.BeginIterations.label.txt"));
		
		// Empty border of 9 pixels on the top, bottom and right and none on the left.
		setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 9));
		layoutInnerComponents(innerPanel);
		layoutComponents(innerPanel);
		// Initialize estimation values.
		initValues();
	}

	/***
	 * Resets the singularity criterion spinner when its value leaves the allowed range.
	 */
	public void stateChanged(ChangeEvent e) {		
		//Depending on if the data type is Double of Long, check value against the range
		if(spnr_Singularity_Criterion.getValue() instanceof Double){
			// A Double read here comes from the spinner model or the formatter; values above 1.0
			// or below 0.0 make the spinner reload the model's singularity value.
			double val = ((Double)(spnr_Singularity_Criterion.getValue())).doubleValue();
			if ((val > MAX_VALUE) || (val < MIN_VALUE))
				initSingularityCriterion();		
		}
		else if (spnr_Singularity_Criterion.getValue() instanceof Long){
			// DecimalFormat parsing returns a Long for whole numbers, so typing 2 arrives here as
			// Long 2, which exceeds 1.0 and triggers the reset.
			long val = ((Long)(spnr_Singularity_Criterion.getValue())).longValue();
			if ((val > MAX_VALUE) ||(val < MIN_VALUE))
				initSingularityCriterion();
		}
		
	}

	/***
	 * Set formatter for the spinner of singularity criterion to show ten fraction digits
	 * @param spinner
	 */
	private void setFormatter(JSpinner spinner)
	{	
		// Null is returned for an editor that is not a JSpinner.DefaultEditor.
		JFormattedTextField tField = getTextField(spinner);
				
		//Instantiate the formatter with a desired format
		DecimalFormat  doubleFormat = (DecimalFormat)NumberFormat.getNumberInstance();
		// Fixing both minimum and maximum at 10 shows every value with exactly ten fraction
		// digits, for example 0.0001 as 0.0001000000 in a locale using a dot.
		doubleFormat.setMinimumFractionDigits(10);
		doubleFormat.setMaximumFractionDigits(10);

		// Negative numbers are shown with a leading space in place of the minus sign.
		doubleFormat.setNegativePrefix(" ");
			
		//Formatter with desired format
		NumberFormatter doubleformatter = new NumberFormatter(doubleFormat);
		// The formatter carries no minimum or maximum of its own, which is why range checking is
		// left to stateChanged.
		doubleformatter.setFormat(doubleFormat);
		
		//attach the formatter to the text field.
		tField.setFormatterFactory(new DefaultFormatterFactory(doubleformatter));
	}

	/***
	 * returns the text field in a spinner
	 */
	public JFormattedTextField getTextField(JSpinner spinner) {
	    JComponent editor = spinner.getEditor();
	    if (editor instanceof JSpinner.DefaultEditor) {
	      // Only the standard editor exposes its formatted text field; custom editors give null.
	      return ((JSpinner.DefaultEditor)editor).getTextField();
	    } 
	    else {
	      //Unexpected editor type
	      return null;
	    }
	}
	
	/**
	 * Sets the model values into the visible components.
	 */
	private void initValues()
	{
		// Each init method reads one model value and pushes it into its widget; the convergence,
		// delta and singularity steps catch and print their own exceptions, so a failure there
		// does not stop the later steps.
		initEstimationMethod();
		initConvergenceCriterion();
		initMaxIterations();
		initDelta();
		initSingularityCriterion();
		initStability();
	}

	/** Init the estimation method. */
	private void initEstimationMethod() {
		// A non-editable JComboBox selects the item only when it equals one of the list entries;
		// otherwise the current selection stays.
		cbo_Method.setSelectedItem(model.getEstimationMethod());
	}

	/** Init the convergence criteria. */
	private void initConvergenceCriterion() {
		Double convCriterion = new Double (model.getConvergenceCriterion());
		try
		{
			// A NaN value is skipped, leaving the spinner at its initial 0.0.
			if(!convCriterion.isNaN())
			{
				spnr_Convergence_Criterion.setValue(convCriterion);
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Init the max iterations. */
	private void initMaxIterations() {
		int maxIterations = model.getMaximumIterations();
		try
		{
			// SpinnerNumberModel rejects non-numeric values with IllegalArgumentException, which
			// is caught and printed here.
			spnr_numOfIterations.setValue(new Integer(maxIterations));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Init the delta value. */
	private void initDelta() {
		Double delta = new Double (model.getDelta());
		try
		{
			if(!delta.isNaN())
			{
				spnr_delta.setValue(delta);
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Init the singularity criterion. */
	private void initSingularityCriterion() {
		Double singularityCriterion = new Double (model.getSingularityCriterion());
		try
		{
			if(!singularityCriterion.isNaN())
			{
				// Also called from stateChanged, so this both loads the initial value and undoes
				// an out-of-range edit; the setValue fires stateChanged again.
				spnr_Singularity_Criterion.setValue(singularityCriterion);
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Init the stability of roots. */
	private void initStability() {
		boolean isStable = model.isStable();
		// Overrides the true default given to the checkbox when it was created.
		chk_Stability.setSelected(isStable);
	}

	/** Init the least squares. */
	private void initLeastSquares() {
		boolean isLeastSquares = model.isLeastSquares();
		chk_LeastSquares.setSelected(!isLeastSquares);
	}

	/**
	 * Layout the GUI.
	 */
	private void layoutInnerComponents(JPanel innerPanel)
	{
		// The stability checkbox sits alone in its own panel, anchored west with a 5-pixel left
		// inset.
		GridBag.addTo(innerPanel, chk_Stability,     0,0, 1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(0, 5, 0, 0));
	}

	/***
	 * Layouts the components on the panel using padding.
	 * @param innerPanel
	 */
	private void layoutComponents(JPanel innerPanel)
	{
		// First row.
		GridBag.addTo(this, lbl_Method,         0,0, 1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(0, 9, 6, 3));
		GridBag.addTo(this, cbo_Method,         1,0, 1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
		
		// Second Row.
		GridBag.addTo(this, lbl_Convergence_Criterion,0,1, 1,1, 0,0, GridBagConstraints.WEST, 	GridBagConstraints.NONE, 		new Insets(0, 9, 6, 3) );
		GridBag.addTo(this, spnr_Convergence_Criterion,1,1, 1,1, 0,0, GridBagConstraints.WEST, 	GridBagConstraints.NONE, 		new Insets(0, 0, 6, 0));
		
		//Third row
		GridBag.addTo(this, lbl_numOfIterations,0,2, 1,1, 0,0, GridBagConstraints.WEST,GridBagConstraints.NONE, 	new Insets(0, 9, 6, 3) );
		GridBag.addTo(this, spnr_numOfIterations,1,2, 1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE,	new Insets(0, 0, 6, 0));
		
		//Fourth row
		GridBag.addTo(this, lbl_delta,0,3, 1,1, 0,0, GridBagConstraints.WEST,GridBagConstraints.NONE, 	new Insets(0, 9, 6, 3) );
		GridBag.addTo(this, spnr_delta,1,3, 1,1, 0,0, GridBagConstraints.WEST,	GridBagConstraints.NONE,	new Insets(0, 0, 6, 0));
		
		//Fifth row
		GridBag.addTo(this, lbl_Singularity_Criterion,0,4, 1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, 		new Insets(0, 9, 6, 3) );
		GridBag.addTo(this, spnr_Singularity_Criterion,1,4, 1,1, 0,0, GridBagConstraints.WEST,	GridBagConstraints.NONE,	new Insets(0, 0, 6, 0));

		// Stability checkbox panel.
		GridBag.addTo(this, innerPanel,         0,5, 2,1, 0,2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(0, 0, 0, 0));
		// Blank labels filling BOTH, one after the last row and one past the last column, take up
		// leftover space so the real controls stay packed at the top left.
		GridBag.addTo(this, new JLabel(),       0,6, 1,1, 0,1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,   new Insets(0, 0, 0, 0));
		GridBag.addTo(this, new JLabel(),		3,0, 1,1, 1,0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,   new Insets(0, 0, 0, 0));

	}

	/***
	 * Fills in the combo box with the estimation methods
	 */
	private void populateComboBox()
	{
		// Each ComboPair joins an internal code, later saved to the model, with the localized text
		// shown in the list.
		ComboPair maximumLikelihood = new ComboPair( "ML",rb.getString("EstimationCard.method.maximumLikelihood.txt"));
		ComboPair unconditionalLeastsquares = new ComboPair( "ULS",rb.getString("EstimationCard.method.unconditionalLeastsquares.txt") );
		ComboPair conditionalLeastsquares = new ComboPair( "CLS",rb.getString("EstimationCard.method.conditionalLeastsquares.txt") );
						
		cbo_Method.addItem(maximumLikelihood);
		cbo_Method.addItem(unconditionalLeastsquares);	
		cbo_Method.addItem(conditionalLeastsquares);	
		
	}

	/**
	 * Returns this view component.
	 */
	public Component getViewComponent() {
		// The card is its own view, so the panel itself is what the container shows.
		return this;
	}

	/**
	 * Returns the displayed name for this card.
	 */
	public String getCardName() {
		return rb.getString("EstimationCard.card.title.txt");
	}

	/**
	 * Copies the card contents back to the underlying model.
	 */
	public void setCardInfo() {
		// Mirrors initValues step for step, writing each widget's current value into the model.
		setEstimationMethod();
		setConvergenceCriterion();
		setMaxIterations();
		setDelta();
		setSingularityCriterion();
		setStability();
	}

	/** Sets the estimation method. */
	private void setEstimationMethod() {
		// The selected item is cast to ComboPair, and only its internal code (ML, ULS or CLS) is
		// saved, not the display text.
		ComboPair selectedItem = (ComboPair) cbo_Method.getSelectedItem();
		if (selectedItem != null)
			model.setEstimationMethod(selectedItem.getInternalName());
	}

	/** Sets the convergence criterion. */
	private void setConvergenceCriterion() {
		// Read through Number because a spinner value may be a Double or, after typing a whole
		// number, a Long.
		double convCriterion = ((Number)spnr_Convergence_Criterion.getValue()).doubleValue(); 	
		model.setConvergenceCriterion(convCriterion);
	}

	/** Sets the maximum allowed number of iterations. */
	private void setMaxIterations() {
		// intValue keeps the spinner's integer count unchanged, since its model only holds whole
		// numbers from 1 up.
		int maxIterations = ((Number)spnr_numOfIterations.getValue()).intValue();
		model.setMaximumIterations(maxIterations);
	}

	/** Sets the delta. */
	private void setDelta() {
		double delta = ((Number)spnr_delta.getValue()).doubleValue();
		model.setDelta(delta);
	}

	/** Sets the singularity criterion. */
	private void setSingularityCriterion() {
		// Any value seen here has passed the range reset in stateChanged, so it lies between 0.0
		// and 1.0.
		double singularityCriterion = ((Number)spnr_Singularity_Criterion.getValue()).doubleValue();
		model.setSingularityCriterion(singularityCriterion);
	}

	/** Sets the stability flag. */
	private void setStability()
	{
		// The checkbox state is saved unchanged as the model's stability flag.
		boolean isStable = chk_Stability.isSelected();
		model.setStability(isStable);
	}

	/** Set the least squares flag. */
	private void setLeastSquares()
	{
		boolean isLeastSquares = chk_LeastSquares.isSelected();
		model.setLeastSquares(!isLeastSquares);	
	}

}
