package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/******************************************************************************
 * 
 * 
 * This class contains the user interface components and the associated logic 
 * for the Dependent Lag Specification card used
 * in the organization of cards in the model specification screen.
 *                
 */
public class DependentLagSpecCard extends JPanel implements CardViewable {

    /**
     * Shared by every instance and loaded lazily on the first initComponents call, so getCardName
     * depends on a constructor having run first.
     */
    private static ResourceBundle _rb;

    /** Check box to enable the lag option. */
    private JCheckBox _isLagSpecified;

    /** Label for the number of lags editor. */
    private JLabel _lagLabel;

    /** Edit field for inputting the number of lags. */
    private InputFormattedTextField _lagValue;

    /** Check box to indicate that the phi values have been specified. */
    private JCheckBox _isInitialPhiValuesSpecified;

    /** Edit field for inputing the initial Phi values.  */
    private InputFormattedTextField _initialPhiValues;

    /** Check box to indicate that no estimation is required. */
    private JCheckBox _isEstimationPerformed;

    /** The model containing all relavent UCM information. */
    private UCMCardModel _model;

    /** The screen whose SAS name is updated when the options change. */
    private ModelSpecificationScreen screen;

    /**
	 * Create a new DependentLagSpecCard object.
	 * 
	 * @param model
	 *                The model to be used with this card.
	 */
    public DependentLagSpecCard(UCMCardModel model) {
        // Order matters: initComponents creates the widgets that registerListeners and initValues
        // use.
        _model = model;
        initComponents();
        registerListeners();
        // setSelected fires no ActionEvent, so initValues must apply enable states itself rather
        // than rely on the listener.
        initValues();
    }

    /**
	 * Initialize all of the user interface components used in this class.
	 */
    public void initComponents() {

    	// Loaded once per class; later instances reuse the bundle.
    	if (_rb == null)
            _rb = ResourceBundle
                    .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.resources");

		this._isLagSpecified = new JCheckBox(_rb.getString("DependentLagSpecCard.lagOption.txt"));
		_isLagSpecified.setName(FSUIKeys.UCM_DEPLAG_CHKBOX);
		this._lagLabel = new JLabel(this._rb.getString("DependentLagSpecCard.lags.label.txt"));
        this._lagValue = new InputFormattedTextField();
        _lagValue.setName(FSUIKeys.UCM_DEPLAG_LAGS_TXTBOX);
        // Every control below the lag check box starts disabled and is enabled only through
        // setState.
        this._lagValue.setEnabled(false);
        this._lagLabel.setLabelFor(this._lagValue);
        this._isInitialPhiValuesSpecified = new JCheckBox(this._rb.getString("DependentLagSpecCard.initialPhiValuesOption.txt"));
        this._isInitialPhiValuesSpecified.setName(FSUIKeys.UCM_DEPLAG_PHI_CHKBOX);
        this._isInitialPhiValuesSpecified.setEnabled(false);
        this._initialPhiValues = new InputFormattedTextField();
        _initialPhiValues.setName(FSUIKeys.UCM_DEPLAG_PHI_TXTBOX);
        this._initialPhiValues.setEnabled(false);
        this._isEstimationPerformed = new JCheckBox(this._rb.getString("DependentLagSpecCard.performEsimation.txt"));
        _isEstimationPerformed.setName(FSUIKeys.UCM_DEPLAG_NOEST_CHKBOX);
        this._isEstimationPerformed.setEnabled(false);

        // we add the lag specification checkbox to the main panel.
        GridBag.addTo(this, this._isLagSpecified, 0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0));

    
        JPanel lagsPanel = new JPanel();
        GridBag.addTo(lagsPanel, this._lagLabel, 0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0));
        // Weights 0.8 against the 0.4 filler give the field two thirds of the spare row width, so
        // it does not span the whole card.
        GridBag.addTo(lagsPanel, _lagValue, 1, 0, 1, 1, 0.8, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 0));
        GridBag.addTo(lagsPanel, new JLabel(), 2, 0, 1, 1, 0.4, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 0));

        GridBag.addTo(this, lagsPanel, 0, 1, 1, 1, 0.8, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 15, 0, 30));

        // we add the initial phi values options panel to the main
        // panel.
        JPanel phiPanel = new JPanel();
        GridBag.addTo(phiPanel, this._isInitialPhiValuesSpecified, 0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0));
        // The field and the filler share spare width equally.
        GridBag.addTo(phiPanel, _initialPhiValues, 1, 0, 1, 1, 1, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 0));
        GridBag.addTo(phiPanel, new JLabel(), 2, 0, 1, 1, 1, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 0));
        // Spans both columns so the no-estimation box sits under the phi check box and its field.
        GridBag.addTo(phiPanel, _isEstimationPerformed, 0, 1, 2, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 0, 0));

        GridBag.addTo(this, phiPanel, 0, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(20, 15, 0, 30));

        // the last cell is a filler cell
        GridBag
                .addTo(this, new JLabel(), 0, 3, 1, 1, 1, 0.6,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0));
    }

    /**
	 * Return the name to be used for this card in the screen tab.
	 * 
	 * @return Use the name of this card.
	 */
    public String getCardName() {
        // Requires _rb, which initComponents loads.
        return _rb.getString("DependentLagSpecCard.card.title.txt");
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
	 * This method is used to register all of the listeners needed to provide
	 * functional behavior for the user interface for this card.
	 * 
	 * 
	 */
    private void registerListeners() {

        // One listener serves both option check boxes. The SAS name refresh is skipped while no
        // screen has been set.
        ActionListener listener = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                if (screen != null) {
                    screen.updateSASName();
                }

                // The cast holds because this listener is only added to JCheckBox instances.
                JCheckBox chkBox = (JCheckBox) evt.getSource();
                setState(chkBox);
            }
        };

        this._isLagSpecified.addActionListener(listener);
        this._isInitialPhiValuesSpecified.addActionListener(listener);

    }

    /**
	 * This private method is called to set the "enabled" state of components on
	 * this card based upon the state of the viarious check boxes provided for
	 * displaying optional information.
	 * 
	 * @param source
	 *                The check box to handle; if it is neither of the option
	 *                check boxes, no action is performed.
	 */
    private void setState(JCheckBox source) {
        // Dependency chain: phi options need lags, and no-estimation needs phi values.
        if (source == this._isLagSpecified) {
            if (this._isLagSpecified.isSelected()) {
                this._lagValue.setEnabled(true);
                this._isInitialPhiValuesSpecified.setEnabled(true);
                // With lags re-enabled, the phi field and no-estimation box follow the phi check
                // box's current selection.
                this._initialPhiValues.setEnabled(this._isInitialPhiValuesSpecified.isSelected());
                this._isEstimationPerformed.setEnabled(this._isInitialPhiValuesSpecified.isSelected());
            } else {
                // Clearing lags also clears text and selections of all dependents, so setCardInfo
                // never sends values for hidden options.
                this._lagValue.setText("");
                this._lagValue.setEnabled(false);
                this._isInitialPhiValuesSpecified.setSelected(false);
                this._isInitialPhiValuesSpecified.setEnabled(false);
                this._initialPhiValues.setEnabled(false);
                this._initialPhiValues.setText("");
                this._isEstimationPerformed.setSelected(false);
                this._isEstimationPerformed.setEnabled(false);
            }
        }
        // Checked separately rather than as else-if, but a source matches at most one branch.
        if (source == this._isInitialPhiValuesSpecified) {
            if (this._isInitialPhiValuesSpecified.isSelected()) {
                this._initialPhiValues.setEnabled(true);
                this._isEstimationPerformed.setEnabled(true);
            } else {
                this._initialPhiValues.setText("");
                this._initialPhiValues.setEnabled(false);
                this._isEstimationPerformed.setEnabled(false);
                this._isEstimationPerformed.setSelected(false);
            }
        }
    }

	/**
	 * This private method is called to initialize the values used in the GUI
	 * elements defined on this card. This is based upon the contents of the
	 * model provided when the card was created.
	 */
	private void initValues() {
		// A null model, as in main, leaves the disabled defaults.
		if (_model != null) {
			boolean isPresent = _model.isDepLagPresent();
			
			_isLagSpecified.setSelected(isPresent);
			if (isPresent) {

				_lagValue.setText(_model.getDependentLagValue());
				// A blank or whitespace-only value counts as no initial phi values.
				String phival = _model.getInitPhiValue().trim();
				boolean isPhi = !phival.equals(""); 
				if (isPhi) {
					_isInitialPhiValuesSpecified.setSelected(isPhi);
					_initialPhiValues.setEnabled(isPhi);
					_initialPhiValues.setText(phival);
				}
				_isEstimationPerformed.setSelected(_model.isNoEst());
				// Applies the enable rules for the loaded selections, because setSelected above
				// fired no listener.
				setState(_isLagSpecified);
			}
		}
	}

	/**
	 * Set information in the UCM model input based upon the contents of this
	 * user interface component.
	 *  
	 */
    public void setCardInfo() {

        // Reads the widgets directly; cleared options are already empty or deselected by setState.
        boolean lagPresent = _isLagSpecified.isSelected();
        String depLagVal = this._lagValue.getText();
        boolean isPhiValSpecified = this._isInitialPhiValuesSpecified.isSelected();
        // Stays null when the phi check box is clear, so the model receives no phi text.
        String phiVal = null;
		// The phi flag is set before the combined setter runs.
		_model.setPhiValFlag(isPhiValSpecified);
        if (isPhiValSpecified) {
            phiVal = this._initialPhiValues.getText();
        }
        boolean isEst = this._isEstimationPerformed.isSelected();
        
        try{
        	_model.setDependentSpecCardLagValues(depLagVal, phiVal, 
        		isEst, lagPresent);
      	}catch(Throwable e){
      		// Any failure, including Errors, is rethrown as an Error carrying only the message;
      		// the original stack trace is not kept.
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
        // A null model shows the card with all defaults.
        DependentLagSpecCard panel = new DependentLagSpecCard(null);
        JDialog dialog = new JDialog((Frame) null, true);
        dialog.getContentPane().add(panel.getViewComponent());
        dialog.pack();
        dialog.show();
    }

    /**
	 * This inner class is used for accepting only desired characters as input in text boxes.
	 * 
	 */
    class InputFormattedTextField extends JFormattedTextField {

        DecimalFormat doubleFormat;

        private DecimalFormatSymbols formatSymbols;

        public InputFormattedTextField() {
            // Filtering happens on keyTyped; consuming the event keeps the character out of the
            // field.
            addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent evt) {
                    onKeyTypedEvent(evt);
                }
            });

        }

		/**
		 * This method disables paste operations on this text field. This is because
		 * we explicitly disable the key board events that result from paste.
		 */
        public void paste() {
        }

    

        private void onKeyTypedEvent(final KeyEvent evt) {
            char ch = evt.getKeyChar();
            if (!isAllowed(ch)) {
                evt.consume();
                return;
            }
        }

        /**
         * Allows digits, space, parentheses, minus, period, comma, backspace and delete. A value
         * such as "(0.5, -1)" can be typed, but letters cannot, so exponent forms like "1e-3" are
         * blocked.
         */
        private boolean isAllowed(char inChar) {
        	boolean isAllowed = true;

        
            if (!Character.isDigit(inChar) && (inChar != ' ')
                    && (inChar != ')') && (inChar != '(') && (inChar != '-') && (inChar != '.')
                    && (inChar != '\b') && (inChar != '\u007f')&& (inChar != ',')) {
                isAllowed = false;
            }
     
            return isAllowed;
        }



    }

  
}
