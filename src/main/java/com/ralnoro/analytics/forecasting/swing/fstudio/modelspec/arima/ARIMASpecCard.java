/*
 * Shows and edits an ARIMA model specification in a Swing panel. The panel covers the
 * transformation of the dependent series, with a Box-Cox parameter spinner, the forecast averaging
 * option, an intercept checkbox, and the simple and seasonal autoregressive, differencing and
 * moving-average orders. The constructor builds the widgets, loads their values from an
 * ARIMASpecCardModel, and only then attaches listeners, so the initial selections fire no
 * listener. Most edits tell the optional ModelSpecificationScreen to refresh its name, and
 * setCardInfo copies the widget state back into the model. Raising a differencing order from zero
 * while the intercept is checked asks the user whether to clear the intercept.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.combo.ui.JComboBoxEx;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.ARIMASpecCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

public class ARIMASpecCard extends JPanel implements CardViewable {

	/**
	 * Every label, message and dialog title comes from this bundle by key; a missing key makes
	 * getString throw MissingResourceException.
	 */
	private static final ResourceBundle rb = ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.resources" );

	// Dependant Transformation ComboBox
	private JLabel lbl_dependantTransformation;
	/**
	 * Holds ComboPair items. Their internal names (NONE, LOG, SQRT, LOGISTIC, BOXCOX) are compared
	 * elsewhere in this class and stored in the model, while the display text comes from the
	 * bundle.
	 */
	private JComboBox cbo_dependantTransformation;

	// Box-Cox Transformation Spinner
	private JLabel lbl_boxcoxTransformation;
	/**
	 * Range -5.0 to 5.0 in steps of 0.25. It is enabled only while BOXCOX is the selected
	 * transformation.
	 */
	private JSpinner spnr_boxcoxTransformation;

	// Forecast ComboBox
	private JLabel lbl_forecast;
	/**
	 * Offers MEAN or MEDIAN. It is enabled only when the transformation is not NONE, and
	 * setForecast ignores it while it is disabled.
	 */
	private JComboBox cbo_forecast;

	// Intercept Component
	private JCheckBox chkbox_intercept;

	// Arima_Model
	private JLabel lbl_arima_autoRegressive;
	/**
	 * The combo models for the simple orders are built with MAX_VAL.
	 */
	private JComboBox cbo_arima_autoRegressive;
	private JLabel lbl_arima_differencing;
	/**
	 * Unlike the autoregressive and moving-average combos, a change here can raise the intercept
	 * confirmation prompt.
	 */
	private JComboBox cbo_arima_differencing;
	private JLabel lbl_arima_movingAverage;
	private JComboBox cbo_arima_movingAverage;

	// Seasonal_Arima_Model
	private JLabel lbl_seasonal_arima_autoRegressive;
	/**
	 * The seasonal combo models are built with 5, 3 and 5. They are disabled when the model is not
	 * seasonal, and a disabled seasonal combo is written to the model as 0.
	 */
	private JComboBox cbo_seasonal_arima_autoRegressive;
	private JLabel lbl_seasonal_arima_differencing;
	private JComboBox cbo_seasonal_arima_differencing;
	private JLabel lbl_seasonal_arima_movingAverage;
	private JComboBox cbo_seasonal_arima_movingAverage;
	private JLabel lbl_seasonal_arima_options;
	/**
	 * Passed to each simple-order combo model and used as the upper limit in PDQSinnerKeyListener.
	 */
	private static int MAX_VAL = 13;

	/**
	 * Read by the init methods and written by setCardInfo. setBoxCoxParameter and
	 * tranformationChanged also write to it as soon as the user edits.
	 */
	private ARIMASpecCardModel model;
	/**
	 * Stays null until setScreen is called, so every listener checks it before calling
	 * updateSASName.
	 */
	private ModelSpecificationScreen screen;

	/**
	 * On each key release in a formatted text field, parses the whole text as an int. A value
	 * above MAX_VAL shows an error dialog and resets the field to 0; for example, typing 14 gives
	 * the dialog and then 0. Text that is not a number, including an empty field or a lone minus
	 * sign, is reset to 0 silently. Only the upper limit is checked, so -3 is kept.
	 */
	class PDQSinnerKeyListener extends KeyAdapter {
		@Override
		public void keyReleased( KeyEvent e ) {
			Object source = e.getSource();
			if ( source instanceof JFormattedTextField ) {
				JFormattedTextField textField = (JFormattedTextField) source;
				String text = textField.getText();
				// try to parse the entered value
				try {
					int x = Integer.parseInt( text );
					if ( x > MAX_VAL ) {
						GenericOptionPane.showMessageDialog( getViewComponent(), rb.getString( "ARIMASpecCard.pdqvalues.maxvalue.warning.txt" ),
						    					 rb.getString( "ARIMASpecCard.pdqvalues.maxvalue.title.txt" ), JOptionPane.ERROR_MESSAGE );

						// Refocusing after the reset leaves the cursor in the field the user has
						// to correct.
						textField.setText( new Integer( 0 ).toString() );
						textField.requestFocus();
					}

				} catch ( NumberFormatException excep ) {
					textField.setText( new Integer( 0 ).toString() );
					textField.requestFocus();
				}
			}
		}

	}

	/**
	 * The model is assigned first because initComponents already reads its transform type and
	 * seasonal flag. initComponents must run before initValues and registerListeners, which use
	 * the fields it fills. Listeners come last, so the setSelectedItem calls in initValues neither
	 * notify the screen nor open the intercept prompt.
	 */
	public ARIMASpecCard( ARIMASpecCardModel model ) {
		this.model = model;
		initComponents();
		initValues();
		registerListeners();
	}

	/**
	 * Does nothing when the model is null. An exception from initTransform, initForecast or
	 * initIntercept stops the remaining steps and goes to ApplicationErrorHandler. An error dialog
	 * appears only when the handler returns false. The order and seasonal inits catch their own
	 * exceptions, so a failure in one does not skip the ones after it.
	 */
	protected void initValues() {

		try {
			if ( model != null ) {
				initTransform();
				initForecast();
				initIntercept();
				initSimpleAROrder();
				initSimpleDifferencing();
				initSimpleMAOrder();
				initSeasonalAROrder();
				initSeasonalDifferencing();
				initSeasonalMAOrder();
			}
		} catch ( Exception e ) {
			if ( !ApplicationErrorHandler.handleException( e ) ) {
				GenericOptionPane.showErrorDialog(		rb.getString( "ModelSpceARIMA.errorDetails.txt" ),
		    												rb.getString( "ModelSpceARIMA.errorTitle.txt" ), e );
			}
		}
	}

	/**
	 * If isSeriesPositive throws ForecastingException, the stack trace is printed and the combo
	 * keeps its current enabled state. The spinner is enabled and given the model's parameter only
	 * for BOXCOX, compared ignoring case. For any other type it stays as initComponents left it:
	 * disabled, at 0.0.
	 */
	private void initTransform() {

		// Transformation Disabled based on Negative Series Values

		try {
			cbo_dependantTransformation.setEnabled( model.isSeriesPositive() );
		} catch ( ForecastingException e ) {
			e.printStackTrace();
		}

		cbo_dependantTransformation.setSelectedItem( model.getTransformType() );

		// Box-Cox Transformation Spinner is Enabled Only When
		// Transformation Value is BOXCOX

		if ( model.getTransformType().equalsIgnoreCase( "BOXCOX" ) ) {
			spnr_boxcoxTransformation.setEnabled( true );
			spnr_boxcoxTransformation.setValue( new Double( model.getBoxCoxParameter() ) );
		}
	}

	private void initForecast() {
		cbo_forecast.setSelectedItem( model.getAveragingOption() );
	}

	private void initIntercept() {
		chkbox_intercept.setSelected( model.isIntercept() );
	}

	/**
	 * Each order init wraps the int from the model in an Integer to match the combo items, and
	 * sends failures to the same handler and dialog as initValues.
	 */
	private void initSimpleAROrder() {
		try {
			cbo_arima_autoRegressive.setSelectedItem( new Integer( model.getSimpleAROrder() ) );
		} catch ( Exception e ) {
			if ( !ApplicationErrorHandler.handleException( e ) ) {
				GenericOptionPane.showErrorDialog( rb.getString( "ModelSpceARIMA.errorDetails.txt" ),
				    												rb.getString( "ModelSpceARIMA.errorTitle.txt" ), e );
			}
		}
	}

	private void initSimpleDifferencing() {
		try {
			cbo_arima_differencing.setSelectedItem( new Integer( model.getSimpleDifferencingOrder() ) );
		} catch ( Exception e ) {
			if ( !ApplicationErrorHandler.handleException( e ) ) {
				GenericOptionPane.showErrorDialog( rb.getString( "ModelSpceARIMA.errorDetails.txt" ),
				    												rb.getString( "ModelSpceARIMA.errorTitle.txt" ), e );
			}
		}
	}

	private void initSimpleMAOrder() {
		try {
			cbo_arima_movingAverage.setSelectedItem( new Integer( model.getSimpleMAOrder() ) );
		} catch ( Exception e ) {
			if ( !ApplicationErrorHandler.handleException( e ) ) {
				GenericOptionPane.showErrorDialog( rb.getString( "ModelSpceARIMA.errorDetails.txt" ),
				    												rb.getString( "ModelSpceARIMA.errorTitle.txt" ), e );
			}
		}
	}

	/**
	 * When the model is not seasonal, the seasonal order is not read and 0 is selected instead,
	 * which matches the disabled seasonal combos.
	 */
	private void initSeasonalAROrder() {
		try {
			if ( model.isSeasonal() ) {
				cbo_seasonal_arima_autoRegressive.setSelectedItem( new Integer( model.getSeasonalAROrder() ) );
			} else {
				cbo_seasonal_arima_autoRegressive.setSelectedItem( new Integer( 0 ) );
			}
		} catch ( Exception e ) {
			if ( !ApplicationErrorHandler.handleException( e ) ) {
				GenericOptionPane.showErrorDialog( rb.getString( "ModelSpceARIMA.errorDetails.txt" ),
				    												rb.getString( "ModelSpceARIMA.errorTitle.txt" ), e );
			}
		}
	}

	private void initSeasonalDifferencing() {
		try {
			if ( model.isSeasonal() ) {
				cbo_seasonal_arima_differencing.setSelectedItem( new Integer( model.getSeasonalDifferencingOrder() ) );
			} else {
				cbo_seasonal_arima_differencing.setSelectedItem( new Integer( 0 ) );
			}
		} catch ( Exception e ) {
			if ( !ApplicationErrorHandler.handleException( e ) ) {
				GenericOptionPane.showErrorDialog(		rb.getString( "ModelSpceARIMA.errorDetails.txt" ),
		    												rb.getString( "ModelSpceARIMA.errorTitle.txt" ), e );
			}
		}
	}

	private void initSeasonalMAOrder() {
		try {
			if ( model.isSeasonal() ) {
				cbo_seasonal_arima_movingAverage.setSelectedItem( new Integer( model.getSeasonalMAOrder() ) );
			} else {
				cbo_seasonal_arima_movingAverage.setSelectedItem( new Integer( 0 ) );
			}
		} catch ( Exception e ) {
			if ( !ApplicationErrorHandler.handleException( e ) ) {
				GenericOptionPane.showErrorDialog( rb.getString( "ModelSpceARIMA.errorDetails.txt" ),
				    												rb.getString( "ModelSpceARIMA.errorTitle.txt" ), e );
			}
		}
	}

	/**
	 * Builds three panels: the transformation panel (rows 0 to 3 of a GridBag holding
	 * transformation, Box-Cox, forecast and intercept), the simple ARIMA options, and the seasonal
	 * options. layoutMainPanel then places them.
	 */
	protected void initComponents() {
		setLayout( new GridBagLayout() );

		// Initialize Dependant Transformation components
		lbl_dependantTransformation = new JLabel();
		lbl_dependantTransformation.setText( rb.getString( "ARIMASpecCard.dependantTransformation.label.txt" ) );

		cbo_dependantTransformation = new JComboBoxEx();
		cbo_dependantTransformation.setName( FSUIKeys.ARIMA_SPEC_TRANFORMATION_COMBO );

		lbl_dependantTransformation.setLabelFor( cbo_dependantTransformation );
		cbo_dependantTransformation.setRenderer( new PaddedComboBoxRenderer( 2 ) );
		populateDependantTransformationCombo();

		// Initialize Box-Cox Transformation Spinner
		lbl_boxcoxTransformation = new JLabel( rb.getString( "ARIMASpecCard.boxcoxTransformation.label.txt" ) );

		// Arguments are the initial value 0.0, minimum -5.0, maximum 5.0 and step 0.25, so one
		// press of the up arrow from 0.0 gives 0.25. The values are Doubles, which
		// setBoxCoxParameter relies on when it casts.
		SpinnerModel spinnerModel = new SpinnerNumberModel( 0.0, -5.0, 5.0, 0.25 );
		spnr_boxcoxTransformation = new JSpinner( spinnerModel );
		spnr_boxcoxTransformation.setEnabled( false );

		// The editor size scales with the screen. On a 1920x1080 screen getSpinnerSize gives
		// 1920/55 = 34 wide and 1080/55 = 19 high.
		spnr_boxcoxTransformation.getEditor().setPreferredSize( getSpinnerSize() );
		lbl_boxcoxTransformation.setLabelFor( spnr_boxcoxTransformation );

		// Initialize Forecast components
		lbl_forecast = new JLabel();
		lbl_forecast.setText( rb.getString( "ARIMASpecCard.forecast.label.txt" ) );

		cbo_forecast = new JComboBoxEx();
		// On a 1920x1080 screen getComboSize gives 1920/15 = 128 wide and 1080/45 = 24 high.
		cbo_forecast.setPreferredSize( getComboSize() );

		// Copies the transformation combo's preferred size so the two combos line up. This
		// replaces the size set on the line above.
		cbo_forecast.setPreferredSize( cbo_dependantTransformation.getPreferredSize() );
		cbo_forecast.setName( FSUIKeys.ARIMA_SPEC_FORECAST_COMBO );
		// Compares exactly with "NONE", while tranformationChanged ignores case for the same test.
		cbo_forecast.setEnabled( !model.getTransformType().equals( "NONE" ) );

		lbl_forecast.setLabelFor( cbo_forecast );
		cbo_forecast.setRenderer( new PaddedComboBoxRenderer( 2 ) );
		populateForecastCombo();

		// Initialize Check Box for Intercept
		chkbox_intercept = new JCheckBox( rb.getString( "ARIMASpecCard.intercept.checkbox.txt" ) );
		// Checked by default; initValues replaces this with model.isIntercept() when a model is
		// present.
		chkbox_intercept.setSelected( true );

		JPanel transformationPanel = new JPanel();
		GridBag.addTo( transformationPanel, lbl_dependantTransformation, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 9, 6, 0 ) );

		GridBag.addTo( transformationPanel, cbo_dependantTransformation, 1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.HORIZONTAL, new Insets( 0, 3, 6, 0 ) );

		GridBag.addTo( transformationPanel, lbl_boxcoxTransformation, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 26, 6, 0 ) );

		GridBag.addTo( transformationPanel, spnr_boxcoxTransformation, 1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 3, 6, 0 ) );

		GridBag.addTo( transformationPanel, lbl_forecast, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		    						new Insets( 0, 9, 6, 0 ) );

		GridBag.addTo( transformationPanel, cbo_forecast, 1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		    						new Insets( 0, 3, 6, 0 ) );

		GridBag.addTo( transformationPanel, chkbox_intercept, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 5, 12, 0 ) );

		// This empty label has weight 1.0 in column 1, so it takes the extra width and the real
		// controls stay packed to the left.
		GridBag.addTo( transformationPanel, new JLabel(), 1, 3, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		    						new Insets( 0, 0, 12, 0 ) );

		JPanel arimaOptions = new JPanel();
		initComponents_ARIMAOptions( arimaOptions );

		JPanel seasonalArimaOptions = new JPanel();
		initComponents_SeasonalARIMAOptions( seasonalArimaOptions );

		layoutMainPanel( transformationPanel, arimaOptions, seasonalArimaOptions );

	}

	/**
	 * Integer division truncates, so each side is the screen dimension divided by 55, rounded
	 * down.
	 */
	private Dimension getSpinnerSize() {
		Dimension size = ScreenSettings.getScreenSize();
		int height = size.height * 1 / 55;
		int width = size.width * 1 / 55;
		return new Dimension( width, height );
	}

	/**
	 * Width is one fifteenth of the screen width and height one forty-fifth of the screen height,
	 * both rounded down.
	 */
	private Dimension getComboSize() {
		Dimension size = ScreenSettings.getScreenSize();
		int height = size.height * 1 / 45;
		int width = size.width * 1 / 15;
		return new Dimension( width, height );
	}

	/**
	 * Puts the simple and seasonal option panels side by side in a one-row, two-column GridLayout
	 * with a 12-pixel gap, below the transformation panel. The empty label in column 1, spanning
	 * two rows, takes the spare width; the one in row 2 takes the spare height. Together they keep
	 * the content pinned to the top-left corner.
	 */
	private void layoutMainPanel( JPanel outerPanel, JPanel arimaOptions, JPanel seasonalArimaOptions ) {
		JPanel panel = new JPanel( new GridLayout( 1, 2, 12, 0 ) );

		panel.add( arimaOptions );
		panel.add( seasonalArimaOptions );

		GridBag.addTo( this, outerPanel, 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		    						new Insets( 0, 0, 0, 0 ) );

		GridBag.addTo( this, panel, 0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets( 0, 9, 0, 0 ) );

		GridBag.addTo( this, new JLabel(), 1, 0, 1, 2, 1, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
		    						new Insets( 0, 0, 0, 0 ) );

		GridBag.addTo( this, new JLabel(), 0, 2, 1, 1, 0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
		    						new Insets( 0, 0, 0, 0 ) );

		// The empty border is 9 pixels at top, bottom and right, with no left inset.
		setBorder( BorderFactory.createEmptyBorder( 9, 0, 9, 9 ) );
	}

	/**
	 * The three simple-order combos share MAX_VAL for their models and a fixed 45x20 preferred
	 * size.
	 */
	private void initComponents_ARIMAOptions( JPanel arimaOptions ) {
		arimaOptions.setLayout( new GridLayout( 3, 3 ) );

		// Arima_AutoRegressive
		lbl_arima_autoRegressive = new JLabel();
		lbl_arima_autoRegressive.setText( rb.getString( "ARIMASpecCard.arima_autoRegressive.txt" ) );

		cbo_arima_autoRegressive = new JComboBox( new DefaultComboNumberModel( MAX_VAL ) );
		cbo_arima_autoRegressive.setName( FSUIKeys.ARIMA_SPEC_SIMPLE_AUTOREG_SPNR );
		cbo_arima_autoRegressive.setPreferredSize( new Dimension( 45, 20 ) );
		lbl_arima_autoRegressive.setLabelFor( cbo_arima_autoRegressive );

		// Arima_Differencing
		lbl_arima_differencing = new JLabel();
		lbl_arima_differencing.setText( rb.getString( "ARIMASpecCard.arima_differencing.txt" ) );

		cbo_arima_differencing = new JComboBox( new DefaultComboNumberModel( MAX_VAL ) );
		cbo_arima_differencing.setName( FSUIKeys.ARIMA_SPEC_SIMPLE_DIFF_SPNR );
		cbo_arima_differencing.setPreferredSize( new Dimension( 45, 20 ) );
		lbl_arima_differencing.setLabelFor( cbo_arima_differencing );


		// Arima_MovingAverage
		lbl_arima_movingAverage = new JLabel();
		lbl_arima_movingAverage.setText( rb.getString( "ARIMASpecCard.arima_movingAverage.txt" ) );

		cbo_arima_movingAverage = new JComboBox( new DefaultComboNumberModel( MAX_VAL ) );
		cbo_arima_movingAverage.setName( FSUIKeys.ARIMA_SPEC_SIMPLE_MA_SPNR );
		cbo_arima_movingAverage.setPreferredSize( new Dimension( 45, 20 ) );
		lbl_arima_movingAverage.setLabelFor( cbo_arima_movingAverage );

		layoutARIMAOptionsPanel( arimaOptions );

	}

	/**
	 * The heading spans two columns in row 0. Label and combo pairs fill rows 1 to 3, and the
	 * combos carry a horizontal weight of 1.0.
	 */
	private void layoutARIMAOptionsPanel( JPanel arimaOptions ) {
		GridBag.addTo( arimaOptions, new JLabel( rb.getString( "ARIMASpecCard.arimaOptions.border.txt" ) ), 0, 0, 2, 1, 0, 0,
		    						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 6, 0 ) );

		GridBag.addTo( arimaOptions, lbl_arima_autoRegressive, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 0, 6, 3 ) );

		GridBag.addTo( arimaOptions, cbo_arima_autoRegressive, 1, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 0, 6, 0 ) );

		GridBag.addTo( arimaOptions, lbl_arima_differencing, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		    						new Insets( 0, 0, 6, 3 ) );

		GridBag.addTo( arimaOptions, cbo_arima_differencing, 1, 2, 1, 1, 1.0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 0, 6, 0 ) );

		GridBag.addTo( arimaOptions, lbl_arima_movingAverage, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 0, 6, 3 ) );
		GridBag.addTo( arimaOptions, cbo_arima_movingAverage, 1, 3, 1, 1, 1.0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 0, 6, 0 ) );

	}

	/**
	 * The autoregressive and moving-average combo models are built with 5 and the differencing
	 * model with 3, unlike the MAX_VAL used for the simple orders.
	 */
	private void initComponents_SeasonalARIMAOptions( JPanel seasonalArimaOptions ) {
		seasonalArimaOptions.setLayout( new GridBagLayout() );

		// Seasonal_Arima_AutoRegressive
		lbl_seasonal_arima_autoRegressive = new JLabel();
		lbl_seasonal_arima_autoRegressive.setText( rb.getString( "ARIMASpecCard.seasonal_arima_autoRegressive.txt" ) );

		cbo_seasonal_arima_autoRegressive = new JComboBox( new DefaultComboNumberModel( 5 ) );
		cbo_seasonal_arima_autoRegressive.setName( FSUIKeys.ARIMA_SPEC_SEASONAL_AUTOREG_SPNR );
		cbo_seasonal_arima_autoRegressive.setPreferredSize( new Dimension( 45, 20 ) );
        lbl_seasonal_arima_autoRegressive.setLabelFor( cbo_seasonal_arima_autoRegressive );

		// Seasonal_Arima_Differencing
		lbl_seasonal_arima_differencing = new JLabel();
		lbl_seasonal_arima_differencing.setText( rb.getString( "ARIMASpecCard.seasonal_arima_differencing.txt" ) );

		cbo_seasonal_arima_differencing = new JComboBox( new DefaultComboNumberModel( 3 ) );
		cbo_seasonal_arima_differencing.setName( FSUIKeys.ARIMA_SPEC_SEASONAL_DIFF_SPNR );
		cbo_seasonal_arima_differencing.setPreferredSize( new Dimension( 45, 20 ) );
        lbl_seasonal_arima_differencing.setLabelFor( cbo_seasonal_arima_differencing );

		// Seasonal_Arima_MovingAverage
		lbl_seasonal_arima_movingAverage = new JLabel();
		lbl_seasonal_arima_movingAverage.setText( rb.getString( "ARIMASpecCard.seasonal_arima_movingAverage.txt" ) );

		cbo_seasonal_arima_movingAverage = new JComboBox( new DefaultComboNumberModel( 5 ) );
		cbo_seasonal_arima_movingAverage.setName( FSUIKeys.ARIMA_SPEC_SEASONAL_MA_SPNR );
		cbo_seasonal_arima_movingAverage.setPreferredSize( new Dimension( 45, 20 ) );
        lbl_seasonal_arima_movingAverage.setLabelFor( cbo_seasonal_arima_movingAverage );

		layoutSeasonalARIMAOptionsPanel( seasonalArimaOptions );

	}

	private void layoutSeasonalARIMAOptionsPanel( JPanel seasonalArimaOptions ) {
		// The heading is kept in a field so it can be greyed out with the other seasonal controls
		// below.
		lbl_seasonal_arima_options = new JLabel( rb.getString( "ARIMASpecCard.seasonalArimaOptions.border.txt" ) );

		GridBag.addTo( seasonalArimaOptions, lbl_seasonal_arima_options, 0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 0, 6, 0 ) );

		GridBag.addTo( seasonalArimaOptions, lbl_seasonal_arima_autoRegressive, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 0, 6, 3 ) );

		GridBag.addTo( seasonalArimaOptions, cbo_seasonal_arima_autoRegressive, 1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 0, 6, 0 ) );

		GridBag.addTo( seasonalArimaOptions, lbl_seasonal_arima_differencing, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 0, 6, 3 ) );

		GridBag.addTo( seasonalArimaOptions, cbo_seasonal_arima_differencing, 1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 0, 6, 0 ) );

		GridBag.addTo( seasonalArimaOptions, lbl_seasonal_arima_movingAverage, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 0, 6, 3 ) );

		GridBag.addTo( seasonalArimaOptions, cbo_seasonal_arima_movingAverage, 1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
		    						GridBagConstraints.NONE, new Insets( 0, 0, 6, 0 ) );

		// For a non-seasonal model, disables the heading and every seasonal label and combo. The
		// setSimpleSeasonal methods then pass 0 for each seasonal order, because they read only
		// enabled combos.
		if ( !model.isSeasonal() ) {
			lbl_seasonal_arima_options.setEnabled( false );
			cbo_seasonal_arima_movingAverage.setEnabled( false );
			lbl_seasonal_arima_movingAverage.setEnabled( false );
			cbo_seasonal_arima_differencing.setEnabled( false );
			cbo_seasonal_arima_differencing.setEnabled( false );
			cbo_seasonal_arima_autoRegressive.setEnabled( false );
			lbl_seasonal_arima_autoRegressive.setEnabled( false );
			lbl_seasonal_arima_differencing.setEnabled( false );
		}
	}

	/**
	 * Items are added in the order NONE, LOG, SQRT, LOGISTIC, BOXCOX. The first argument of each
	 * ComboPair is the internal name written to the model.
	 */
	private void populateDependantTransformationCombo() {
		ComboPair none = new ComboPair( "NONE", rb.getString( "ARIMASpecCard.transformation.none.txt" ) );
		ComboPair log = new ComboPair( "LOG", rb.getString( "ARIMASpecCard.transformation.log.txt" ) );
		ComboPair squareroot = new ComboPair( "SQRT", rb.getString( "ARIMASpecCard.transformation.squareroot.txt" ) );
		ComboPair logistic = new ComboPair( "LOGISTIC", rb.getString( "ARIMASpecCard.transformation.logistic.txt" ) );
		ComboPair boxcox = new ComboPair( "BOXCOX", rb.getString( "ARIMASpecCard.transformation.boxcox.txt" ) );

		cbo_dependantTransformation.addItem( none );

		cbo_dependantTransformation.addItem( log );

		cbo_dependantTransformation.addItem( squareroot );

		cbo_dependantTransformation.addItem( logistic );

		cbo_dependantTransformation.addItem( boxcox );

	}

	/**
	 * MEAN and MEDIAN are the internal names setForecast passes to model.setAveragingOption.
	 */
	private void populateForecastCombo() {
		ComboPair mean = new ComboPair( "MEAN", rb.getString( "ARIMASpecCard.forecast.Option.mean.txt" ) );
		ComboPair median = new ComboPair( "MEDIAN", rb.getString( "ARIMASpecCard.forecast.Option.median.txt" ) );

		cbo_forecast.addItem( mean );

		cbo_forecast.addItem( median );

	}

	/**
	 * The simple and seasonal differencing combos notify the screen and then check the intercept
	 * rule. The transformation combo also updates the spinner and the model. The intercept
	 * checkbox and the forecast, autoregressive and moving-average combos only notify the screen.
	 * The spinner writes its value to the model before notifying.
	 */
	private void registerListeners() {
		// -------------------Arima_models-----------------------
		ActionListener listener = new ActionListener() {

			public void actionPerformed( ActionEvent ae ) {
				if ( screen != null ) {
					screen.updateSASName();
				}
				// comboStateChanged casts the combo's model to DefaultComboNumberModel, so this
				// listener suits only combos built on that model, as the two differencing combos
				// are.
				final JComboBox combo = (JComboBox) ae.getSource();
				comboStateChanged( combo );
			}
		};
		cbo_arima_differencing.addActionListener( listener );
		cbo_seasonal_arima_differencing.addActionListener( listener );

		// -------------------------------------------------------

		// ----------Depandant_Tranformation-------------------

		ActionListener comboChangedListener = new ActionListener() {

			public void actionPerformed( ActionEvent evt ) {
				if ( screen != null ) {
					screen.updateSASName();
				}
				// enableBoxCoxParameter runs first. When it resets the spinner to 0.0, the
				// spinner's own listener writes 0.0 to the model before tranformationChanged
				// stores the new transform type.
				enableBoxCoxParameter();
				tranformationChanged();
			}
		};

		cbo_dependantTransformation.addActionListener( comboChangedListener );

		// --------------Intercept--------------------------

		ChangeListener chkbxlistener = new ChangeListener() {

			// A checkbox ChangeListener fires on every button-model change, such as press, arm and
			// rollover, not only on selection. One click can therefore call updateSASName several
			// times.
			public void stateChanged( ChangeEvent cevt ) {
				if ( screen != null ) {
					screen.updateSASName();
				}
			}
		};

		chkbox_intercept.addChangeListener( chkbxlistener );

		// -------------Forecast----------------------------------
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				if ( screen != null ) {
					screen.updateSASName();
				}
			}

		};
		// This listener is shared with the autoregressive and moving-average combos below. Changes
		// to those orders only refresh the name and never open the intercept prompt.
		cbo_forecast.addActionListener( actionListener );

		// ------------Simple_AR_and_MA_Orders---------------------

		cbo_arima_autoRegressive.addActionListener( actionListener );
		cbo_arima_movingAverage.addActionListener( actionListener );

		// -----------Season_AR_and_MA_Orders--------------------

		cbo_seasonal_arima_autoRegressive.addActionListener( actionListener );
		cbo_seasonal_arima_movingAverage.addActionListener( actionListener );

		// ---------BoxCoxTransformation------------------------
		spnr_boxcoxTransformation.addChangeListener( new ChangeListener() {

			public void stateChanged( ChangeEvent e ) {
				setBoxCoxParameter();

				if ( screen != null ) {
					screen.updateSASName();
				}

			}
		} );

	}

	private void setBoxCoxParameter() {
		// The cast holds because the spinner's model was built from double arguments and keeps its
		// values as Doubles.
		double val = ( (Double) spnr_boxcoxTransformation.getValue() ).doubleValue();
		model.setBoxCoxParameter( val );
	}

	/**
	 * Expects a selected item, since getInternalName is called on it without a null check.
	 * Example: with the spinner at 1.5 and LOG now selected, the else branch sets 0.0, the spinner
	 * listener writes 0.0 to the model, and choosing BOXCOX again reads back 0.0 rather than 1.5.
	 */
	protected void enableBoxCoxParameter() {
		// Enables the Box-Cox transformation parameter if and only if Box-Cox
		// transformation is selected.

		ComboPair selectedItem = (ComboPair) cbo_dependantTransformation.getSelectedItem();
		String internalName = selectedItem.getInternalName();

		if ( internalName.equals( "BOXCOX" ) ) {
			spnr_boxcoxTransformation.setEnabled( true );
			spnr_boxcoxTransformation.setValue( new Double( model.getBoxCoxParameter() ) );
		} else {
			spnr_boxcoxTransformation.setValue( new Double( 0.0 ) );
			spnr_boxcoxTransformation.setEnabled( false );
		}
	}

	/**
	 * Writes the selected type to the model straight away instead of waiting for setCardInfo. Any
	 * type other than NONE, compared ignoring case, enables the forecast combo. For example, LOG
	 * enables it and NONE disables it, after which setForecast leaves the model's averaging option
	 * unchanged. With no selection, neither the model nor the forecast combo is touched.
	 */
	protected void tranformationChanged() {
		String transformationType = "";
		ComboPair pair = (ComboPair) cbo_dependantTransformation.getSelectedItem();
		boolean isForecastEnabled = false;
		if ( pair != null ) {
			transformationType = pair.getInternalName();
			model.setTransformType( transformationType );
			if ( transformationType.equalsIgnoreCase( "NONE" ) == false ) {
				isForecastEnabled = true;
			}

			cbo_forecast.setEnabled( isForecastEnabled );
		}
	}

	/**
	 * Sends a synthetic release to each JButton child of the spinner, such as its arrow buttons.
	 * Their listeners then treat the press as over before the modal confirm dialog takes the
	 * input.
	 */
	private void releaseMouse( JSpinner spinner ) {
		// when we have a warning to un-check the intercept checkbox we need
		// to release the mouse cursor.
		for ( int i = 0; i < spinner.getComponentCount(); i++ ) {
			Component comp = spinner.getComponent( i );
			if ( comp instanceof JButton ) {
				releaseMouse( comp );
			}
		}
	}

	/**
	 * Calls each mouse listener directly and synchronously rather than posting to the event queue.
	 * The event is a MOUSE_RELEASED at (0,0) with no modifiers, a click count of 1 and no popup
	 * trigger.
	 */
	private void releaseMouse( Component component ) {
		MouseListener[] listeners = component.getMouseListeners();
		for ( int i = 0; i < listeners.length; i++ ) {
			MouseListener listener = listeners[i];
			listener.mouseReleased( new MouseEvent( component, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 0, 0,
			    						1, false ) );
		}
	}

	/**
	 * Expects a spinner backed by DefaultSpinnerNumberModel whose value is an Integer. Any
	 * exception, including a failed cast, goes to ApplicationErrorHandler. If
	 * getActualPreviousValue throws, the previous value is passed as null, which
	 * processStateChanged treats like 0. The work runs later through invokeLater.
	 */
	private void spinnerStateChanged( final JSpinner spinner ) {
		final Runnable runnable = new Runnable() {
			public void run() {
				try {
					DefaultSpinnerNumberModel model = (DefaultSpinnerNumberModel) spinner.getModel();
					Integer currentValue = (Integer) model.getValue();
					Integer previousValue = null;
					try {
						previousValue = new Integer( model.getActualPreviousValue() );
					} catch ( Exception exp ) {
						// previous value unavailable; it stays null
					}

					processStateChanged( spinner, previousValue, currentValue );
				} catch ( Exception e ) {
					if ( !ApplicationErrorHandler.handleException( e ) ) {
						GenericOptionPane.showErrorDialog( rb.getString( "ModelSpceARIMA.errorDetails.txt" ), rb.getString( "ModelSpceARIMA.errorTitle.txt" ), e );
					}
				}
			}
		};

		// deferred on the event queue (this will release the mouse and allow processing)
		SwingUtilities.invokeLater( runnable );

	}

	/**
	 * Runs after the current event has finished, so the combo completes its own handling before a
	 * modal dialog opens. Example with the intercept checked: 0 to 1 asks, 1 to 2 does not because
	 * the previous value is not 0, and 1 to 0 does not because the current value is not above 0.
	 * Only a YES answer clears the checkbox.
	 */
	private void comboStateChanged( final JComboBox combo ) {
		final Runnable runnable = new Runnable() {
			public void run() {
				DefaultComboNumberModel comboModel = (DefaultComboNumberModel) combo.getModel();
				Integer previousValue = comboModel.getPrevious();
				Integer currentValue = (Integer) comboModel.getSelectedItem();
				if ( ( previousValue == null || previousValue == 0 ) && currentValue > 0 && chkbox_intercept.isSelected() ) {
					int option = showConfirmDialog();
					if ( option == javax.swing.JOptionPane.YES_OPTION ) {
						chkbox_intercept.setSelected( false );
					}
				}
			}
		};
		// deferred on the event queue (this will release the mouse and allow processing)
		SwingUtilities.invokeLater( runnable );

	}

	/**
	 * Applies the same rule as comboStateChanged: a move from null or 0 to a positive value while
	 * the intercept is checked. It releases the spinner's buttons before the dialog opens.
	 */
	protected void processStateChanged( JSpinner spinner, Integer previousValue, Integer currentValue ) {

		// this spinner was just modified
		if ( ( previousValue == null || previousValue == 0 ) && currentValue > 0 && chkbox_intercept.isSelected() ) {
			// when we have a warning to un-check the intercept checkbox we need
			// to release the mouse cursor.
			releaseMouse( spinner );

			int option = showConfirmDialog();
			if ( option == javax.swing.JOptionPane.YES_OPTION ) {
				chkbox_intercept.setSelected( false );
			}
		}

	}

	/**
	 * The dialog is parented to the container holding this card and shows a warning with Yes and
	 * No. Callers act only on YES_OPTION, so any other result leaves the intercept checked.
	 */
	private int showConfirmDialog() {
		int result = 0;

		result = GenericOptionPane.showConfirmDialog(
												getParent(),
		    											rb.getString( "ARIMASpecCard.confirmInterceptDialog.message.txt" ),
		    											rb.getString( "ARIMASpecCard.confirmInterceptDialog.title" ),
		    											JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null );
		return result;
	}

	/**
	 * The panel itself is the view shown for this card.
	 */
	public Component getViewComponent() {
		return this;
	}

	/**
	 * The title is read from the bundle on each call.
	 */
	public String getCardName() {
		return rb.getString( "ARIMASpecCard.card.title.txt" );
	}

	/**
	 * Copies every widget into the model. Unlike initValues, nothing here catches exceptions, so
	 * one thrown by a step stops the steps after it. Example: for a non-seasonal model with simple
	 * autoregressive order 2, setSimpleSeasonalAROrder calls the model with (2, 0).
	 */
	public void setCardInfo() {
		// Setting Model Information
		setTransform();
		setForecast();
		setIntercept();
		setSimpleSeasonalAROrder();
		setSimpleSeasonalDifferencing();
		setSimpleSeasonalMAOrder();
	}

	/**
	 * If reading a combo fails, for instance through a null selection or a non-Integer item, the
	 * exception is swallowed and that order stays 0. Both orders reach the model in one call.
	 */
	private void setSimpleSeasonalDifferencing() {
		int simpleD = 0;
		int seasonalD = 0;

		try {
			Integer value = (Integer) cbo_arima_differencing.getSelectedItem();
			simpleD = value.intValue();
		} catch ( Exception e ) {

		}
		// A disabled seasonal combo is never read, so a non-seasonal model always gets 0 here.
		if ( cbo_seasonal_arima_differencing.isEnabled() ) {

			try {
				Integer value = (Integer) cbo_seasonal_arima_differencing.getSelectedItem();
				seasonalD = value.intValue();
			} catch ( Exception e ) {

			}
		}
		model.setSimpleSeasonalDifferencingOrder( simpleD, seasonalD );
	}

	private void setTransform() {
		// Expects a selected item, since getInternalName is called on it without a null check.
		ComboPair selectedItem = (ComboPair) cbo_dependantTransformation.getSelectedItem();
		String internalName = selectedItem.getInternalName();
		model.setTransformType( internalName );
	}

	/**
	 * Skipped while the forecast combo is disabled (transformation NONE), so the model keeps
	 * whatever averaging option it already had.
	 */
	protected void setForecast() {
		if ( cbo_forecast.isEnabled() ) {
			ComboPair pair = (ComboPair) cbo_forecast.getSelectedItem();
			if ( pair != null ) {
				model.setAveragingOption( pair.getInternalName() );
			}
		}
	}

	private void setIntercept() {
		boolean intercept = chkbox_intercept.isSelected();
		model.setIntercept( intercept );
	}

	/**
	 * Follows the same read-and-default pattern as setSimpleSeasonalDifferencing, for the
	 * autoregressive orders.
	 */
	private void setSimpleSeasonalAROrder() {
		int simpleP = 0;
		int seasonalP = 0;

		try {
			Integer value = (Integer) cbo_arima_autoRegressive.getSelectedItem();
			simpleP = value.intValue();
		} catch ( Exception e ) {

		}
		if ( cbo_seasonal_arima_autoRegressive.isEnabled() ) {
			try {
				Integer value = (Integer) cbo_seasonal_arima_autoRegressive.getSelectedItem();
				seasonalP = value.intValue();
			} catch ( Exception e ) {

			}
		}
		model.setSimpleSeasonalAROrder( simpleP, seasonalP );
	}

	/**
	 * Follows the same read-and-default pattern as setSimpleSeasonalDifferencing, for the
	 * moving-average orders.
	 */
	private void setSimpleSeasonalMAOrder() {
		int simpleQ = 0;
		int seasonalQ = 0;

		try {
			Integer value = (Integer) cbo_arima_movingAverage.getSelectedItem();
			simpleQ = value.intValue();
		} catch ( Exception e ) {

		}
		if ( cbo_seasonal_arima_movingAverage.isEnabled() ) {
			try {
				Integer value = (Integer) cbo_seasonal_arima_movingAverage.getSelectedItem();
				seasonalQ = value.intValue();
			} catch ( Exception e ) {

			}
		}
		model.setSimpleSeasonalMAOrder( simpleQ, seasonalQ );
	}

	/**
	 * Shows the card in a packed dialog with the system look and feel, backed by a fresh ARIMAX
	 * specification from ModelSpecificationFactory. No screen is set, so every listener skips
	 * updateSASName.
	 */
	public static void main( String[] args ) throws Exception {
		UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
		JDialog dialog = new JDialog();
		// A project context with no project behind it: a new ARIMA specification of a monthly series.
		ModelContext context = new DefaultProjectContext( null ) {
			public int getSeasonalLength() {
				return 12;
			}
		};
		// The specification must be set on the context before ARIMASpecCardModel is built from it.
		context.setModelSpecification( ModelSpecificationFactory.createInstance().createARIMAXModelSpecification() );
		ARIMASpecCardModel model = new ARIMASpecCardModel( context );
		ARIMASpecCard arimaSpec = new ARIMASpecCard( model );

		dialog.getContentPane().add( arimaSpec.getViewComponent() );
		dialog.pack();
		dialog.show();

	}

	/**
	 * Returns null until setScreen has been called.
	 */
	public ModelSpecificationScreen getScreen() {
		return screen;
	}

	/**
	 * Call this after construction to have later edits refresh the screen's name; edits made
	 * before it notify nothing.
	 */
	public void setScreen( ModelSpecificationScreen screen ) {
		this.screen = screen;
	}
}
