/*
 * Swing card that lets the user pick a transform for the dependent series, a Box-Cox parameter and
 * a mean or median forecast averaging option, and writes them into a UCMCardModel. The constructor
 * builds the widgets, fills both combos, lays them out, loads the model's current values and only
 * then adds listeners. Changing the transform combo writes the transform type to the model at once
 * and enables or disables the forecast combo and the spinner. The spinner writes its value to the
 * model on every change, while the averaging option is written only by setCardInfo.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.combo.ui.JComboBoxEx;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Card for defining the transform on the dependent series.
 */
public class TransformationSpecCard extends JPanel implements CardViewable {
	private JLabel _dependentTransfLabel;
	private JComboBox _dependentTransfValues;
	private JLabel lbl_forecast;
	private JComboBox cbo_forecast;
	private JSpinner spnr_BoxCoxParam;
	private JLabel lbl_BoxCoxParam;
	/**
	 * May be null, as main shows; initValues then loads nothing and the forecast combo starts
	 * disabled.
	 */
	private UCMCardModel _model;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.resources");
    /**
     * Stays null until setScreen is called, so every listener checks it before asking for a name
     * update.
     */
    private ModelSpecificationScreen screen;




	public TransformationSpecCard(UCMCardModel model){
		_model = model;
		initComponents();
		populateDependentTransformationCombo();
		populateForecastCombo();
		layoutComponents();
		// initValues runs before registerListener, so the selections and spinner value set while
		// loading fire none of the card's listeners and do not write back to the model.
		initValues();
		registerListener();

	}

	private void initValues(){
		if (_model != null){
			initTransform();
		    initForecast();
		}

	}
	/**
	 * The combo is enabled only when the model reports a positive series; if that check throws,
	 * the trace is printed and the combo keeps its enabled default.
	 */
	private void initTransform(){
        try {
			_dependentTransfValues.setEnabled(_model.isSeriesPositive());
		} catch (ForecastingException e) {
			e.printStackTrace();
		}

		_dependentTransfValues.setSelectedItem(_model.getTransformType());

		// For any other type the spinner stays disabled at the 0.0 it was created with.
		if (_model.getTransformType().equalsIgnoreCase("BOXCOX")){
			spnr_BoxCoxParam.setEnabled(true);
			spnr_BoxCoxParam.setValue(new Double(_model.getBoxCoxParamter()));
		}
	}

	private void initForecast(){
		cbo_forecast.setSelectedItem(_model.getAveragingOption());
	}

	private void registerListener() {
		ActionListener listener = new java.awt.event.ActionListener() {
		      public void actionPerformed (ActionEvent ae) {
		        if (screen != null) {
		          screen.updateSASName();
		        }

		        tranformationChanged();
		      }
		    };
		_dependentTransfValues.addActionListener(listener);
		// Only refreshes the screen's name; the chosen averaging option reaches the model later,
		// in setForecast.
		cbo_forecast.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (screen != null) {
                    screen.updateSASName();
                  }

            }});

		// Fires on user edits and also when tranformationChanged resets the value, so a reset to 0
		// is written to the model too.
		spnr_BoxCoxParam.addChangeListener(new javax.swing.event.ChangeListener() {
           public void stateChanged(ChangeEvent e) {
        	   setBoxCoxParameter();
        	    if (screen != null) {
                    screen.updateSASName();
                  }
           }
        });


	}
    private void setBoxCoxParameter() {
       // The cast holds because a SpinnerNumberModel built from doubles yields Double values.
       double  val =  (Double)spnr_BoxCoxParam.getValue();
       _model.setBoxCoxParamter(val);
    }

    /**
     * Internal names go to the model and localized text is shown; the first item added, NONE,
     * becomes the default selection.
     */
    private void populateDependentTransformationCombo() {

		ComboPair none = new ComboPair("NONE", rb.getString("TransformationSpecCard.transformation.none.txt"));
		ComboPair log = new ComboPair("LOG",  rb.getString("TransformationSpecCard.transformation.log.txt"));
		ComboPair squareroot = new ComboPair("SQRT", rb.getString("TransformationSpecCard.transformation.squareroot.txt"));
		ComboPair logistic = new ComboPair("LOGISTIC",rb.getString("TransformationSpecCard.transformation.logistic.txt"));
		ComboPair boxcox = new ComboPair("BOXCOX",rb.getString("TransformationSpecCard.transformation.boxcox.txt"));


		_dependentTransfValues.addItem(none);
		_dependentTransfValues.addItem(log);
		_dependentTransfValues.addItem(squareroot);
		_dependentTransfValues.addItem(logistic);
		_dependentTransfValues.addItem(boxcox);


	}
	/**
	 * MEAN is added first and so is selected by default.
	 */
	private void populateForecastCombo(){
		ComboPair mean = new ComboPair("MEAN", rb.getString("TransformationSpecCard.forecast.Option.mean.txt") );
		ComboPair median = new ComboPair("MEDIAN", rb.getString("TransformationSpecCard.forecast.Option.median.txt"));

		cbo_forecast.addItem(mean);
		cbo_forecast.addItem(median);


	}



	private void initComponents(){
		_dependentTransfLabel = new JLabel(rb.getString("TransformationSpecCard.depTransformation.label.txt"));

		_dependentTransfValues = new JComboBoxEx();
		_dependentTransfValues.setName(FSUIKeys.UCM_TRANFORMATION_DEP_COMBO);
		_dependentTransfValues.setPreferredSize(getComboSize());

		_dependentTransfLabel.setLabelFor(_dependentTransfValues);


		lbl_BoxCoxParam = new JLabel(rb.getString("TransformationSpecCard.transformation.boxcox.lable.txt"));

		// Range -5.0 to 5.0 in steps of 0.25 from 0.0, so two up-clicks give 0.5.
		SpinnerModel spinnerModel = new SpinnerNumberModel (0.0, -5.0, 5.0, 0.25);
		spnr_BoxCoxParam = new JSpinner(spinnerModel);
		spnr_BoxCoxParam.setName(FSUIKeys.UCM_TRANFORMATION_BOXCOX_SPNR);
		spnr_BoxCoxParam.setEnabled(false);
		spnr_BoxCoxParam.getEditor().setPreferredSize(getSpinnerSize());
		// Binding the label to the editor's text field lets its mnemonic focus the field itself.
		lbl_BoxCoxParam.setLabelFor(spnr_BoxCoxParam.getEditor().getComponent(0));

		lbl_forecast = new JLabel();
		lbl_forecast.setText(rb.getString("TransformationSpecCard.forecast.label.txt"));

		cbo_forecast = new JComboBoxEx();
		cbo_forecast.setName(FSUIKeys.UCM_TRANFORMATION_FORECAST_COMBO);
		cbo_forecast.setPreferredSize(getComboSize());
		// With a null model, or a transform of NONE, averaging does not apply and the combo starts
		// disabled.
		cbo_forecast.setEnabled(_model != null && !_model.getTransformType().equals("NONE"));

		lbl_forecast.setLabelFor(cbo_forecast);


	}
	/**
	 * Sizes scale with the screen; on 1920x1080, 1920/55 and 1080/55 give 34x19.
	 */
	private Dimension getSpinnerSize(){
		Dimension size = ScreenSettings.getScreenSize();

		int height = (1*size.height)/55;
		int width = (1 *size.width)/55;

		return new Dimension(width, height);
	}
	/**
	 * On 1920x1080 this gives 192 wide (1920/10) and 24 high (1080/45).
	 */
	private Dimension getComboSize(){
        Dimension size = ScreenSettings.getScreenSize();

        int height = (1*size.height)/45;
        int width = (1 *size.width)/10;

        return new Dimension(width, height);
	}

	/**
	 * Three label/control rows in columns 0 and 1; the Box-Cox label is indented 35 rather than 10
	 * to sit under the transform row.
	 */
	private void layoutComponents(){
		GridBag.addTo(this,_dependentTransfLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 5));
		GridBag.addTo(this,_dependentTransfValues, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 5, 0, 250));

		GridBag.addTo(this,lbl_BoxCoxParam, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 35, 0, 5));
        GridBag.addTo(this,spnr_BoxCoxParam, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 5, 0, 250));

        GridBag.addTo(this,lbl_forecast, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 5));
        GridBag.addTo(this,cbo_forecast, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 5,  0, 250));
        // The empty label carries all the weight and fills leftover space, keeping the rows packed
        // at the top left.
        GridBag.addTo(this,new JLabel(), 0, 3, 1, 1, 1.0, 3.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(10, 10,  10, 10));




	}


	public String getCardName() {
		return rb.getString("TransformationSpecCard.card.title.txt");
	}

	public Component getViewComponent() {
		return this;
	}

	/**
	 * Commits the combo selections to the model; the Box-Cox parameter is already there from the
	 * spinner listener.
	 */
	public void setCardInfo() {
		setTransform();
		setForecast();
	}

	protected void  tranformationChanged(){
		String transformationType = "";
		ComboPair pair = (ComboPair)_dependentTransfValues.getSelectedItem();
		boolean isForecastEnabled = false;

		if (pair != null){
			transformationType = pair.getInternalName();
			_model.setTransformType(transformationType);
			// Averaging only matters once the series is transformed, so any type other than NONE
			// enables the forecast combo.
			if(!transformationType.equalsIgnoreCase("NONE")){
				isForecastEnabled = true;
			}
			cbo_forecast.setEnabled(isForecastEnabled);

			if (transformationType.equalsIgnoreCase("BOXCOX")){
				spnr_BoxCoxParam.setEnabled(true);
			} else {
				// Leaving BOXCOX resets the parameter to 0, which, when the value changes, fires
				// the spinner listener and stores 0 in the model.
				spnr_BoxCoxParam.setValue(new Double(0));
				spnr_BoxCoxParam.setEnabled(false);
			}
		}
	}

	private void setTransform(){
		// The combo is always filled in the constructor, so a selection exists here.
		ComboPair selectedItem = (ComboPair)_dependentTransfValues.getSelectedItem();
	    String internalName = selectedItem.getInternalName();
		_model.setTransformType(internalName);
	}
	protected void setForecast(){
		// While the combo is disabled the model keeps whatever averaging option it had.
		if (cbo_forecast.isEnabled()){
			ComboPair pair = (ComboPair)cbo_forecast.getSelectedItem();
			if (pair != null){
				_model.setAveragingOption(pair.getInternalName());
			}
		}


	}


	public void setScreen(ModelSpecificationScreen screen) {
	    this.screen = screen;

	  }

	  /**
	   * Shows the card in a modal dialog with no model, so no values are loaded.
	   */
	  public static void main (String[] args) {
		    TransformationSpecCard panel = new TransformationSpecCard(null);
		    JDialog dialog = new JDialog(new JDialog(), true);
		    dialog.getContentPane().add(panel.getViewComponent());
		    dialog.pack();
		    dialog.show();
		  }

}
