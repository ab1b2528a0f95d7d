/*
 * Presents a Swing card for editing a subset ARIMA specification held in a
 * SubsetARIMASpecCardModel: a transformation combo, a Box-Cox spinner, a forecast combo, an
 * intercept checkbox and three filtered text fields for the AR, differencing and MA orders. The
 * constructor builds the widgets, copies model values into them, and only then attaches listeners,
 * so loading the model does not trigger the write-back handlers. After that, each edit flows back
 * into the model and then asks the linked ModelSpecificationScreen, if set, to refresh its SAS
 * name. Typing in an order field pushes the whole card into the model through setCardInfo, and any
 * failure there becomes an error dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.combo.ui.JComboBoxEx;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.SubsetARIMASpecCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class represents the GUI for the specification of a
 * SUBSET ARIMA Model
 */
public class SubsetARIMASpecCard  extends JPanel implements CardViewable {

	// bundle for externalized text
	private static final ResourceBundle rb = 
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.resources");


	/* tranformation */
	private JLabel lbl_dependantTransformation;
	/**
	 * Holds ComboPair items whose internal names (NONE, LOG, SQRT, LOGISTIC, BOXCOX, AUTO) are
	 * what get written to the model.
	 */
	private JComboBox cbo_dependantTransformation;

	/* power transformation */
	private JLabel lbl_boxcoxTransformation;
	/**
	 * Edits the Box-Cox parameter, and is enabled only while BOXCOX is the selected
	 * transformation.
	 */
	private JSpinner spnr_boxcoxTransformation;

	/* forecast */
	private JLabel lbl_forecast;
	/**
	 * Offers MEAN or MEDIAN, and is enabled only while the transformation is something other than
	 * NONE.
	 */
	private JComboBox cbo_forecast;

	/* intercept */
	private JCheckBox chkbox_intercept;

	/* ARIMA OPTIONS:  AR PROCESS */
	private JLabel lbl_arima_autoRegressive;
	private InputFormattedTextField txt_arima_autoRegressive;
	/**
	 * Used as the component name of the AR field so showMessage can tell which field raised an
	 * error; DIFF and MOVAVG serve the same role.
	 */
	private String AUTOREG = "autoRegressive";
	
	/* ARIMA Options: Differencing Process */
	private JLabel lbl_arima_differencing;
	private InputFormattedTextField txt_arima_differencing;
	private String DIFF = "differencing";

	/* ARIMA Options: MA Process */
	private JLabel lbl_arima_movingAverage;
	private InputFormattedTextField txt_arima_movingAverage;
	private String MOVAVG = "movingAvg";

	/**
	 * May be null, as in main; initValues then skips loading, and the forecast combo starts
	 * disabled.
	 */
	private SubsetARIMASpecCardModel model;
	/**
	 * Stays null until setScreen is called, and every listener checks for that before calling
	 * updateSASName.
	 */
	private ModelSpecificationScreen screen;

	/*Constructor*/
	public SubsetARIMASpecCard(SubsetARIMASpecCardModel model) {
		// The order matters: initValues and registerListener both dereference widgets that only
		// initComponents creates, and registering listeners last keeps the setSelectedItem and
		// setText calls in initValues from firing them.
		this.model = model;
		initComponents();
		initValues();
		registerListener();
	}

	/**
	 * Initializes the components of the card 
	 */
	protected void initComponents() {
		setLayout(new GridBagLayout());

		// Transformation combo
		lbl_dependantTransformation = new JLabel();
		lbl_dependantTransformation.setText(rb.getString("SubsetARIMASpecCard.dependantTransformation.label.txt"));
		cbo_dependantTransformation = new JComboBox();
		cbo_dependantTransformation.setPreferredSize(getComboSize());
		lbl_dependantTransformation.setLabelFor(cbo_dependantTransformation);
		populateDependantTransformationCombo();

		// BOXCOX Transform
		lbl_boxcoxTransformation = new JLabel(rb.getString("ARIMASpecCard.boxcoxTransformation.label.txt"));
		// Starts at 0.0 and allows -5.0 to 5.0 in steps of 0.25. Because all four arguments are
		// doubles, the model yields Double values, which setBoxCoxParameter relies on when it
		// casts.
		SpinnerModel spinnerModel = new SpinnerNumberModel(0.0, -5.0, 5.0, 0.25);
		spnr_boxcoxTransformation = new JSpinner(spinnerModel);
		spnr_boxcoxTransformation.setEnabled(false);
		spnr_boxcoxTransformation.getEditor().setPreferredSize(getSpinnerSize());
		// The label points at the spinner editor's first child, its text field, so the label's
		// focus target is the field the user types into.
		lbl_boxcoxTransformation.setLabelFor(spnr_boxcoxTransformation.getEditor().getComponent(0));

		// Forecast option
		lbl_forecast = new JLabel();
		lbl_forecast.setText(rb.getString("ARIMASpecCard.forecast.label.txt"));
		cbo_forecast = new JComboBoxEx();
		cbo_forecast.setPreferredSize(getComboSize());
		// Reflects the model's stored transform at build time; afterwards tranformationChanged
		// keeps the enabled state in step with the combo.
		cbo_forecast.setEnabled(model != null && !model.getTransformType().equals("NONE"));
		lbl_forecast.setLabelFor(cbo_forecast);
		populateForecastCombo();

		chkbox_intercept = new JCheckBox(rb.getString("SubsetARIMASpecCard.intercept.checkbox.txt"));
		// Default for a null model; initIntercept overwrites it from the model otherwise.
		chkbox_intercept.setSelected(true);

		JPanel transformationPanel = new JPanel();
		GridBag.addTo(transformationPanel, lbl_dependantTransformation,
				0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 5, 10));
		GridBag.addTo(transformationPanel, cbo_dependantTransformation, 1, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 10, 10, 10));

		GridBag.addTo(transformationPanel, lbl_boxcoxTransformation,
				0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 5, 10));
		GridBag.addTo(transformationPanel, spnr_boxcoxTransformation,
				1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 10, 10));
		GridBag.addTo(transformationPanel, lbl_forecast,
				0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 5, 10));
		GridBag.addTo(transformationPanel, cbo_forecast,
				1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 10, 10));
		GridBag.addTo(transformationPanel, chkbox_intercept,
				0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 5, 10));

		// arima options
		JPanel arimaOptions = new JPanel();
		TitledBorder border =
			new TitledBorder(BorderFactory.createEmptyBorder(),
					rb.getString("SubsetARIMASpecCard.arimaOptions.border.txt"));
		border.setTitleColor(Color.BLACK);
		arimaOptions.setBorder(border);
		// Integer arithmetic truncates; on a 1920x1080 screen the options panel is preferred at
		// 640 by 154 pixels.
		final Dimension screenSize = ScreenSettings.getScreenSize();
		final int width = screenSize.width * 1 / 3;
		final int height = screenSize.height * 1 / 7;
		arimaOptions.setPreferredSize(new Dimension(width, height));

		// Creates the three order fields, which must exist before initValues and registerListener
		// run.
		initComponents_ARIMAOptions(arimaOptions);
		layoutMainPanel(transformationPanel, arimaOptions);
	}

	//convenient method for retrieving the spinner size
	private Dimension getSpinnerSize() {
		Dimension size = ScreenSettings.getScreenSize();
		// On a 1920x1080 screen this gives 34 wide by 19 high (1920/55 and 1080/55, truncated).
		int height = size.height * 1 / 55;
		int width = size.width * 1 / 55;
		return new Dimension(width, height);
	}
	//convenient method for combo size
	private Dimension getComboSize() {
		Dimension size = ScreenSettings.getScreenSize();
		// On a 1920x1080 screen this gives 128 wide by 24 high.
		int height = size.height * 1 / 45;
		int width = size.width * 1 / 15;
		return new Dimension(width, height);
	}

	/**
	 * Initializes the ui components on the card with values
	 */
	protected void initValues() {
		// An exception in any init step is printed and swallowed, so the steps after it are
		// skipped and their controls keep their defaults.
		try {
			// initialize only if the forecast model is not null
			if (model != null) {
				initTransform();
				initForecast();
				initIntercept();
				initAROrder();
				initDifferencingOrder();
				initMAOrder();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initTransform() {
		String transformType = model.getTransformType();
		try {
			// The transformation can be changed only when the model reports a positive series; if
			// that check throws, the combo keeps its default enabled state and loading continues.
			cbo_dependantTransformation.setEnabled(model.isSeriesPositive());
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		ComboPair cPair = null;
		// Builds a fresh pair for the stored type, and setSelectedItem matches it against the
		// populated items by equals; an unrecognised type leaves cPair null.
		if (transformType.equals("NONE")) {
			cPair = new ComboPair("NONE", rb.getString("SubsetARIMASpecCard.transformation.none.txt"));
		}
		else if (transformType.equals("SQRT")) {
			cPair = new ComboPair("SQRT",
					rb.getString("SubsetARIMASpecCard.transformation.squareroot.txt"));
		} else if (transformType.equals("LOGISTIC")) {
			cPair = new ComboPair("LOGISTIC",
					rb.getString("SubsetARIMASpecCard.transformation.logistic.txt"));
		} else if (transformType.equals("LOG")) {
			cPair = new ComboPair("LOG", rb.getString("SubsetARIMASpecCard.transformation.log.txt"));
		} else if (transformType.equals("BOXCOX")) {
			cPair = new ComboPair("BOXCOX",
					rb.getString("SubsetARIMASpecCard.transformation.boxcox.txt"));
		} else if(transformType.equals("AUTO")){
			cPair =  new ComboPair("AUTO", rb.getString("SubsetARIMASpecCard.transformation.auto.txt"));
		}
		cbo_dependantTransformation.setSelectedItem(cPair);
		// initialize the box-cox parameter value
		if (transformType.equalsIgnoreCase("BOXCOX")) {
			spnr_boxcoxTransformation.setEnabled(true);
			spnr_boxcoxTransformation.setValue(new Double(
					model.getBoxCoxParameter()));
		}

	}

	private void initForecast() {
		cbo_forecast.setSelectedItem(model.getAveragingOption());
	}

	private void initIntercept() {
		chkbox_intercept.setSelected(model.isIntercept());
	}

	// initializes the autoregressive order
	private void initAROrder() {
		// The order strings are copied verbatim and are not checked against the key filter, which
		// applies only to typing.
		txt_arima_autoRegressive.setText(model.getSubsetArimaAROrder());
	}

	// initializes the differncing order
	private void initDifferencingOrder() {
		txt_arima_differencing.setText(model.getSubsetArimaDifferencingOrder());
	}

	// initializes the MA order
	private void initMAOrder() {
		txt_arima_movingAverage.setText(model.getSubsetArimaMAOrder());
	}

	/**
	 * Adds listeners to the UI components
	 */
	private void registerListener() {
		// register listener for dependant transformation
		cbo_dependantTransformation.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				//updates the SAS name
				if(screen != null){
					screen.updateSASName();
				}
				enableBoxCoxParameter();
				tranformationChanged();
			}
		});

		//chg listener for intercept
		ChangeListener chglistener = new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent cevt){
				if(screen != null){
					screen.updateSASName();
				}
			}
		};

		//register chg listeners for forecast method
		cbo_forecast.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				if(screen != null){
					screen.updateSASName();
				}
			}
		});
		
		//register listener for intercept
		chkbox_intercept.addChangeListener(chglistener);

		//key listener for the various processes
		KeyListener keyListener = new KeyListener(){
			public void keyPressed(KeyEvent e){

			}

			// Runs on release, after the typed character has reached the document, so setCardInfo
			// reads the updated text. Disallowed characters have already been consumed by the
			// field's own keyTyped filter.
			public void keyReleased(KeyEvent e){
				try{
					setCardInfo();
					if(screen != null){
						screen.updateSASName();
					}
				}catch(Throwable ex){
					// Catches Throwable because setCardInfo rethrows a model-setter failure as an
					// Error.
					showMessage(ex,e);
				}
			}

			public void keyTyped(KeyEvent e){

			}

		};

		//register listener for the txt fields
		txt_arima_autoRegressive.addKeyListener(keyListener);
		txt_arima_differencing.addKeyListener(keyListener);
		txt_arima_movingAverage.addKeyListener(keyListener);

		//register listner for the box cox transformation parameter
		spnr_boxcoxTransformation.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				// Writes each new spinner value into the model at once, including values set in
				// code by enableBoxCoxParameter.
				setBoxCoxParameter();
				if(screen != null){
					screen.updateSASName();
				}
			}
		});
	}

	/**
	 * Only events from an order field produce a dialog. That field is cleared, and its localized
	 * label fills the error-message pattern through MessageFormat.
	 */
	private void showMessage(Throwable e,KeyEvent keyevt){
	  Object source = keyevt.getSource();
	  if(source instanceof InputFormattedTextField){
		InputFormattedTextField txtFiled = (InputFormattedTextField)source;

		String val = "";

		if(txtFiled.getName().equalsIgnoreCase(AUTOREG)){
		  txt_arima_autoRegressive.setText("");
		  val = rb.getString("SubsetARIMASpecCard.inputTxtFields.autoReg.txt");
		}else if(txtFiled.getName().equalsIgnoreCase(DIFF)){
			txt_arima_differencing.setText("");
			val = rb.getString("SubsetARIMASpecCard.inputTxtFields.diff.txt");
		}else if (txtFiled.getName().equalsIgnoreCase(MOVAVG)){
			txt_arima_movingAverage.setText("");
			val = rb.getString("SubsetARIMASpecCard.inputTxtFields.movAvg.txt");
		}

		String titleMsg = rb.getString("SubsetARIMASpecCard.inputTxtFields.errorMsg.title.txt");

		Object []args = {val};
		String errorMsg = MessageFormat.format(rb.getString("SubsetARIMASpecCard.inputTxtFields.errorMsg.fmt.txt"), args);

	    GenericOptionPane.showMessageDialog(this,
	                                        errorMsg,
	  			      titleMsg,
	  			      JOptionPane.ERROR_MESSAGE);
	  }
	}

	/**
	 * This method updates the value of the boxcox parameter on the model with
	 * the value on the spinner.
	 */
	private void setBoxCoxParameter() {
		// The cast holds because the spinner model was created from double arguments.
		double val = ((Double) spnr_boxcoxTransformation.getValue())
		.doubleValue();
		model.setBoxCoxParameter(val);
	}

	protected void enableBoxCoxParameter() {
		// A selection always exists here because adding the first item to an empty combo selects
		// it.
		ComboPair selectedItem = (ComboPair) cbo_dependantTransformation
		.getSelectedItem();
		String internalName = selectedItem.getInternalName();

		if (internalName.equals("BOXCOX")) {
			spnr_boxcoxTransformation.setEnabled(true);
			spnr_boxcoxTransformation.setValue(new Double(model
					.getBoxCoxParameter()));
		} else {
			// Setting 0 fires the spinner's change listener, so when the value was nonzero the
			// model's Box-Cox parameter also becomes 0, and reselecting BOXCOX then shows 0.
			spnr_boxcoxTransformation.setValue(new Double(0));
			spnr_boxcoxTransformation.setEnabled(false);
		}
	}

	/**
	 * Method that gets invoked whenever the transformation type chosen by the
	 * user changes.
	 */
	protected void tranformationChanged() {
		// For example, LOG enables the forecast combo and NONE disables it; a null selection
		// leaves both the model and the combo untouched.
		String transformationType = "";
		ComboPair pair = (ComboPair) cbo_dependantTransformation.getSelectedItem();

		boolean isForecastEnabled = false;
		if (pair != null) {
			transformationType = pair.getInternalName();
			model.setTransformType(transformationType);
			if(!transformationType.equalsIgnoreCase("NONE")){
				isForecastEnabled = true;
			}
			cbo_forecast.setEnabled(isForecastEnabled);
		}

	}
	/**
	 * sets the tranform type in the model based on the user selection.
	 */
	private void setTransform() {
		ComboPair selectedItem = (ComboPair) cbo_dependantTransformation
		.getSelectedItem();
		String internalName = selectedItem.getInternalName();
		model.setTransformType(internalName);
	}

	/**
	 * sets the forecast specificed in the model based on the user selection.
	 */
	protected void setForecast() {
		// While the combo is disabled, the model keeps whatever averaging option it already had.
		if(cbo_forecast.isEnabled()){ //only set if the combo is enabled
			ComboPair pair = (ComboPair) cbo_forecast.getSelectedItem();
			if (pair != null) {
				model.setAveragingOption(pair.getInternalName());
			}
		}
	}

	/**
	 * Places the transformation panel above the ARIMA options panel in this card's GridBagLayout.
	 */
	private void layoutMainPanel(JPanel outerPanel, JPanel arimaOptions) {
		GridBag.addTo(this, outerPanel, 0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 5, 10));
		GridBag.addTo(this, arimaOptions, 0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 10, 10, 10));
	}

	private void initComponents_ARIMAOptions(JPanel arimaOptions) {
		/*
       Three rows with AR,I and MA textfields
		 */
		arimaOptions.setLayout(new GridLayout(3, 2));

		// Auto Regressive Process
		lbl_arima_autoRegressive = new JLabel();
		lbl_arima_autoRegressive.setText(rb.getString("SubsetARIMASpecCard.arima_autoRegressive.txt"));
		txt_arima_autoRegressive = new InputFormattedTextField();
		// The name lets showMessage map an error back to this field.
		txt_arima_autoRegressive.setName(AUTOREG);
		lbl_arima_autoRegressive.setLabelFor(txt_arima_autoRegressive);

		// Differencing Process
		lbl_arima_differencing = new JLabel();
		lbl_arima_differencing.setText(rb.getString("SubsetARIMASpecCard.arima_differencing.txt"));
		txt_arima_differencing = new InputFormattedTextField();
		txt_arima_differencing.setName(DIFF);
		lbl_arima_differencing.setLabelFor(txt_arima_differencing);

		// MA Process
		lbl_arima_movingAverage = new JLabel();
		lbl_arima_movingAverage.setText(rb.getString("SubsetARIMASpecCard.arima_movingAverage.txt"));
		txt_arima_movingAverage = new InputFormattedTextField();
		txt_arima_movingAverage.setName(MOVAVG);
		lbl_arima_movingAverage.setLabelFor(txt_arima_movingAverage);

		layoutARIMAOptionsPanel(arimaOptions);
	}

	//layout the arima options
	private void layoutARIMAOptionsPanel(JPanel arimaOptions) {
		GridBag.addTo(arimaOptions, lbl_arima_autoRegressive, 0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5));
		GridBag.addTo(arimaOptions, txt_arima_autoRegressive, 1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 10));

		GridBag.addTo(arimaOptions, lbl_arima_differencing, 0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 5, 5, 5));
		GridBag.addTo(arimaOptions, txt_arima_differencing, 1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 10, 10));

		GridBag.addTo(arimaOptions, lbl_arima_movingAverage, 0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 5, 5, 5));
		GridBag.addTo(arimaOptions, txt_arima_movingAverage, 1, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 10, 10));

	}

	//populates the transform combo box
	private void populateDependantTransformationCombo() {
		// Items are added in display order; NONE goes first, so it becomes the initial selection
		// before initTransform runs.
		ComboPair none = new ComboPair("NONE",
				rb.getString("SubsetARIMASpecCard.transformation.none.txt"));
		ComboPair log = new ComboPair("LOG",
				rb.getString("SubsetARIMASpecCard.transformation.log.txt"));
		ComboPair squareroot = new ComboPair("SQRT",
				rb.getString("SubsetARIMASpecCard.transformation.squareroot.txt"));
		ComboPair logistic = new ComboPair("LOGISTIC", rb.getString("SubsetARIMASpecCard.transformation.logistic.txt"));
		ComboPair boxcox = new ComboPair("BOXCOX", rb.getString("SubsetARIMASpecCard.transformation.boxcox.txt"));
		ComboPair auto = new ComboPair("AUTO", rb.getString("SubsetARIMASpecCard.transformation.auto.txt"));
		cbo_dependantTransformation.addItem(none);
		cbo_dependantTransformation.addItem(log);
		cbo_dependantTransformation.addItem(squareroot);
		cbo_dependantTransformation.addItem(logistic);
		cbo_dependantTransformation.addItem(boxcox);
		cbo_dependantTransformation.addItem(auto);

	}

	//populates the forecast combo box
	private void populateForecastCombo(){
		// MEAN is added first and so is selected by default.
		ComboPair mean = new ComboPair("MEAN", rb.getString("ARIMASpecCard.forecast.Option.mean.txt"));
		ComboPair median = new ComboPair("MEDIAN", rb.getString("ARIMASpecCard.forecast.Option.median.txt"));
		cbo_forecast.addItem(mean);
		cbo_forecast.addItem(median);
	}

	@Override
	public Component getViewComponent() {
		return this;
	}

	@Override
	public String getCardName() {
		return rb.getString("SubsetARIMASpecCard.card.title.txt");
	}

	// sets all the card information in the model.
	public void setCardInfo(){
		setTransform();
		setForecast();
		setIntercept();

		try {
			setAROrder();
			setDifferencingOrder();
			setMAOrder();
		} catch (Exception e) {
			throw new Error(e.getLocalizedMessage());
		}
	}

	// sets the user-specified intercept in the model
	private void setIntercept() {
		// Stores the checkbox state on the model; setCardInfo calls it on every key release in an
		// order field.
		model.setIntercept(chkbox_intercept.isSelected());
	}

	// sets the AR order specified by the user in the model
	private void setAROrder() throws Exception {
		// The raw field text is handed to the model; any rejection it raises surfaces through
		// setCardInfo as an Error.
		model.setSubsetArimaAROrder(txt_arima_autoRegressive.getText());
	}

	// sets the differncing order specified by the user on the model
	private void setDifferencingOrder() throws Exception {
		model.setSubsetArimaDifferencingOrder(txt_arima_differencing.getText());
	}

	// sets the MA order specified by the user
	private void setMAOrder() throws Exception {
		model.setSubsetArimaMAOrder(txt_arima_movingAverage.getText());
	}

	//for testing the card
	public static void main(String[] args) throws Exception {
		// Standalone preview: the null model makes initValues skip loading.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		JDialog dialog = new JDialog();
		SubsetARIMASpecCard arimaSpec = new SubsetARIMASpecCard(null);
		dialog.getContentPane().add(arimaSpec.getViewComponent());
		dialog.pack();
		dialog.show();
	}

	/**
	 * @param screen - the linked screen
	 */
	public void setScreen(ModelSpecificationScreen screen) {
		// Links the screen whose SAS name the listeners refresh after each edit.
		this.screen = screen;
	}
	/**
	 * inner class for input validation
	 */
	class InputFormattedTextField extends JFormattedTextField{

		DecimalFormat doubleFormat;
		private DecimalFormatSymbols formatSymbols;

		/**
		 * Constructor registers the key filter
		 */
		public InputFormattedTextField(){
			addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent evt) {
					onKeyTypedEvent(evt);
				}
			});
		}

		/**
		 * The empty override turns paste into a no-op, so clipboard text cannot get past the
		 * keystroke filter.
		 */
		public void paste(){
			//do nothing
		}


		/**
		 * Key event handling consumes characters that are not allowed
		 */
		private void onKeyTypedEvent(KeyEvent evt) {
			//get the key info
			char ch = evt.getKeyChar();

			//verify the character is acceptable

			if ( !isAllowed(ch) ) {
				// Consuming the event stops the character from being inserted into the field.
				evt.consume();
			}

		} //onKeyTypedEvent


		private boolean isAllowed(char inChar) {
			boolean isAllowed = true;

			// Character.isDigit accepts any Unicode digit, not only ASCII 0 to 9; the backspace
			// and DEL checks keep editing keys working.
			if ( !Character.isDigit(inChar)  //digit?
					&& inChar != 's'  //s - seasonal factor
					&& inChar != ' '  //blank ?
					&& inChar != ')'  //close paren ?
					&& inChar != '('  //open paren
					&& inChar != KeyEvent.VK_BACK_SPACE
					&& inChar != 127 // DEL
					&& inChar != ','    // , - comma
			) {
				isAllowed = false;
			}


			return isAllowed;
		}
	}
}
