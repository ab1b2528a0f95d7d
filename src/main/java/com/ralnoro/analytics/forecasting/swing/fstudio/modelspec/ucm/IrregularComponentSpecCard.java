package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMCardModel;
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

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/******************************************************************************
 * 
 * This class is used to define the layout of the window for the optional
 * specification of an Irregular Component in the UCM model.
 * 
 *  
 */
public class IrregularComponentSpecCard extends JPanel implements CardViewable {

    /**
	 * Check box to indicate that an irregular component has been specified for
	 * this model.
	 */
    private JCheckBox _isIrregularComponent;

    /**
	 * Check box to indicate that an initial variance has been defined for the
	 * irregular component in this model.
	 */
    private JCheckBox _isInitialVarianceDefined;

    /**
	 * Spinner component for displaying the value of the initial variance.
	 */
    private JSpinner _initialVarianceValue;

    /**
	 * Check box to indicate that no estimation will be performed by the
	 * procedure when fitting the model.
	 */
    private JCheckBox _isEstimationPerformed;


    private UCMCardModel _model;

    /**
     * Loaded during class initialization; a missing bundle makes the class itself fail to load.
     */
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.resources");

    /** The screen whose SAS name is updated when the options change. */
    private ModelSpecificationScreen screen;

	/**
	 * Creates a new IrregularCoponentSpecCard object.
	 * 
	 * @param model
	 *                The model to use in this card.
	 */
    public IrregularComponentSpecCard(UCMCardModel model) {
        // Components must exist before layout and listeners. initValues runs last and sets enable
        // states itself, since setSelected fires no ActionEvent.
        _model = model;
        initComponents();
        layoutComponents();
        registerListeners();
        initValues();
    }

	/**
	 * This private method is called to initialize the values used in the GUI
	 * elements defined on this card. This is based upon the contents of the
	 * model provided when the card was created.
	 */
	private void initValues() {
		
		if (_model != null) {
			boolean isPresent = _model.isIrregularComponentPresent();
			
			_isIrregularComponent.setSelected(isPresent);
			// The variance check box is enabled whenever the component is present, even if no
			// variance was stored.
			_isInitialVarianceDefined.setEnabled(isPresent);
			// NaN from the model means no initial variance; the variance controls then keep their
			// disabled defaults.
			Double variance = new Double(_model.getIrregularInitialVariance());
			if(isPresent &&  (!variance.isNaN())) {
				_isInitialVarianceDefined.setSelected(isPresent);
				// Setting the value fires the spinner's change listener before the other controls
				// are updated.
				_initialVarianceValue.setValue(variance);
				_initialVarianceValue.setEnabled(isPresent);
				_isEstimationPerformed.setEnabled(true);
				_isEstimationPerformed.setSelected(_model.isIrregularNoEstimationPerformed());
			}
		}
	}

    /**
	 * This method is called to layout the components used in this panel.
	 */
    private void layoutComponents() {
        GridBag.addTo(this, this._isIrregularComponent, 0, 0, 1, 1, 0.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10,
                        5, 0));
        GridBag.addTo(this, this._isInitialVarianceDefined, 0, 1, 1, 1, 0.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 0,
                        0));
        GridBag.addTo(this, this._initialVarianceValue, 1, 1, 1, 1, 0.5, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5,
                        20));
        GridBag.addTo(this, this._isEstimationPerformed, 0, 2, 2, 1, 0.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 45, 0,
                        0));
        GridBag.addTo(this, new JLabel(), 0, 3, 2, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0,
                        0));
    }

	/**
	 * Initialize all of the user interface components used in this class.
	 */
    private void initComponents() {
        this._isIrregularComponent = new JCheckBox(rb
                .getString("IrregularComponentSpecCard.irregularComponentOption.txt"));
        _isIrregularComponent.setName(FSUIKeys.UCM_IREREGULAR_CHKBOX);
        this._isInitialVarianceDefined = new JCheckBox(rb
                .getString("IrregularComponentSpecCard.initialVarianceOption.txt"));
        _isInitialVarianceDefined.setName(FSUIKeys.UCM_IREREGULAR_VARIANCE_CHKBOX);
        this._isInitialVarianceDefined.setEnabled(false);
        // Starts at 0; the arrows stay between 0 and Double.MAX_VALUE in steps of 1.
        this._initialVarianceValue = new JSpinner(new SpinnerNumberModel(new Double(
                0), new Double(0), new Double(Double.MAX_VALUE), new Double(1)));
        this._initialVarianceValue.getEditor().setPreferredSize(
                getSpinnerSize());
        this._initialVarianceValue.setEnabled(false);
        this._isEstimationPerformed = new JCheckBox(rb
                .getString("IrregularComponentSpecCard.performEstimationOption.txt"));
        _isEstimationPerformed.setName(FSUIKeys.UCM_IREREGULAR_NOEST_CHKBOX);
        this._isEstimationPerformed.setEnabled(false);

    }

	/**
	 * This method measures and returns the size needed for the view component
	 * of the spinner in this view.
	 * 
	 * @return The Dimension to use for the size of the editor in this spinner.
	 */
    private Dimension getSpinnerSize() {
        Dimension size = ScreenSettings.getScreenSize();
        // Integer division truncates. For example, a 1280x1024 screen gives 1280/35 = 36 wide and
        // 1024/50 = 20 high.
        int height = (size.height * 1) / 50;
        int width = (size.width * 1) / 35;
        return new Dimension(width, height);
    }

	/**
	 * Register all of the listeners needed by this component.
	 */
    private void registerListeners() {
        // The JCheckBox and JSpinner locals select the matching processStateChanged overload at
        // compile time.
        ActionListener actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                JCheckBox checkBox = (JCheckBox) evt.getSource();
                processStateChanged(checkBox);
            }
        };

        this._isIrregularComponent.addActionListener(actionListener);
        this._isInitialVarianceDefined.addActionListener(actionListener);

        ChangeListener changeListener = new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                JSpinner spinner = (JSpinner) evt.getSource();
                processStateChanged(spinner);
            }
        };

        this._initialVarianceValue.addChangeListener(changeListener);
    }

	/**
	 * This private method is called when a JSpinner's state is modified.
	 * 
	 * @param spinner
	 *                The spinner to process.
	 */
    private void processStateChanged(JSpinner spinner) {
        // Written as !(x >= 0.0) so that NaN, as well as negatives, disables and clears
        // no-estimation.
        Number num = (Number) spinner.getValue();
        double initialVariance = num.doubleValue();

        boolean prevState = this._isEstimationPerformed.isEnabled();
        boolean isSelected = this._isIrregularComponent.isSelected();
        if (!(initialVariance >= 0.0)) {
            this._isEstimationPerformed.setEnabled(false);
            this._isEstimationPerformed.setSelected(false);
        }

    }

	/**
	 * Enables the variance spinner according to the initial variance check
	 * box, and resets its value to zero when the check box is cleared.
	 */
    private void setSpinnerState() {
        // Runs after every check box change. Clearing the component deselects the variance box
        // first, so this also disables and resets the spinner.
        boolean isSelected = this._isInitialVarianceDefined.isSelected();
        this._initialVarianceValue.setEnabled(isSelected);

        if (!isSelected) {
            // Resetting to 0 fires the change listener again; 0 passes its check, so nothing
            // changes there.
            this._initialVarianceValue.setValue(new Double(0));
        }
    }

	/**
	 * This method is called when the chekc box options on this card are
	 * changed, and the appropriate state and other changes are performed to
	 * enable or disable functionality.
	 * 
	 * @param checkBox
	 *                The check box to process.
	 */
    private void processStateChanged(JCheckBox checkBox) {
        // The SAS name refresh is skipped until setScreen supplies a screen.
        if (screen != null) {
            screen.updateSASName();
        }

        boolean isSelected = checkBox.isSelected();
        if (checkBox == _isIrregularComponent) {
            // Clearing the component clears and disables every dependent option.
            if (!isSelected) {
                this._isInitialVarianceDefined.setEnabled(false);
                this._isInitialVarianceDefined.setSelected(false);
                this._isEstimationPerformed.setEnabled(false);
                this._isEstimationPerformed.setSelected(false);
            } else {
                this._isInitialVarianceDefined.setEnabled(true);
            }
        } else if (checkBox == _isInitialVarianceDefined) {
            this._initialVarianceValue.setEnabled(isSelected);
            
            Number num = (Number) this._initialVarianceValue.getValue();
            double initialVariance = num.doubleValue(); 
            // No-estimation can only be enabled for a non-negative variance; unchecking always
            // deselects it below.
            if(initialVariance >= 0.0) {
            		this._isEstimationPerformed.setEnabled(isSelected);
    		}
            if (!isSelected)
                this._isEstimationPerformed.setSelected(false);
        }
        setSpinnerState();
    }

	/**
	 * Return the name to be used for this card in the screen tab.
	 * 
	 * @return Use the name of this card.
	 */
    public String getCardName() {
        return rb.getString("IrregularComponentSpecCard.card.title.txt");
    }

	/**
	 * Return the component used to represent this card in the user interface.
	 * Since this JPanel implements the card, it is its own viewable.
	 * 
	 * @return Return this card.
	 */
    public Component getViewComponent() {
        return this;
    }

	/**
	 * Set information in the UCM model input based upon the contents of this
	 * user interface component.
	 *  
	 */
    public void setCardInfo() {
    	try{
	        boolean irregPresent = this._isIrregularComponent.isSelected();
	        // Stays null when the variance box is clear, so the model receives no variance.
	        Double variance = null;
	        if (this._isInitialVarianceDefined.isSelected()) {
	            Number num = (Number) this._initialVarianceValue.getValue();
				variance = new Double(num.doubleValue());
	        }
			// The model is updated in this order: variance, then no-estimation, then the presence
			// flag.
			_model.setIrregularInitialVariance(variance);
	        boolean isSelected = this._isEstimationPerformed.isSelected();
			_model.setIrregularNoEstimationPerformed(isSelected);
	        _model.setIrregularComponentPresent(irregPresent);
    	}catch(Exception e ){
    		// Only Exceptions are caught; they are rethrown as an Error carrying just the message.
    		throw new Error(e.getLocalizedMessage());
    	}
    }

	/**
	 * Set the screen whose SAS name is updated when the options change.
	 * 
	 * @param screen
	 *                The model specification screen.
	 */
    public void setScreen(ModelSpecificationScreen screen) {
        this.screen = screen;
    }

	/**
	 * This is a local main method used for testing the various GUI elements
	 * defined in instances of this class.
	 * 
	 * @param args
	 *                Arguments passed, if any are ignored.
	 */
    public static void main(java.lang.String[] args) {

        IrregularComponentSpecCard panel = new IrregularComponentSpecCard(null);
        // A fresh JDialog serves as owner because the modal test dialog needs a parent.
        JDialog dialog = new JDialog(new JDialog(), true);
        dialog.getContentPane().add(panel.getViewComponent());
        dialog.pack();
        dialog.show();
    }


}
