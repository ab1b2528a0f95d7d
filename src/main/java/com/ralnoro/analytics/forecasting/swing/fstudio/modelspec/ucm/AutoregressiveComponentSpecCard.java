/*
 * A Swing card that edits a UCM model's autoregressive component. One master checkbox gates two
 * optional settings, damping and variance, and each has a "defined" checkbox, a spinner and a
 * no-estimation checkbox. The constructor builds the widgets, attaches listeners and then loads
 * values from the model. The listeners keep the enabled and selected states consistent as the user
 * works, and setCardInfo writes damping, variance and presence back. NaN marks an unset damping in
 * both directions; variance also relies on a separate "specified" flag.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.client.api.models.ModelValidationException;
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
import javax.swing.text.InternationalFormatter;

/**
 * Autoregressive Component Specification Card.
 * 
 * This class is used to edit the Autoregressive component characteristics of a
 * UCM Model.
 */

public class AutoregressiveComponentSpecCard extends JPanel implements CardViewable{

	/**
	 * Master checkbox; its selection is pushed to the model as soon as it is clicked, and again in
	 * setCardInfo.
	 */
	private JCheckBox _isAutoregressiveComponent;
	private JCheckBox _isInitialDampingDefined;
	/**
	 * Damping spinner, from -1 in steps of 0.1; -1 is also the value it is reset to when damping
	 * is undefined.
	 */
	private JSpinner  _initialDampingValue;
	private JCheckBox _isEstimationPerformedForInitialDamping;

	private JCheckBox _isInitialVarianceDefined;
	/**
	 * Variance spinner, from 0 in steps of 1; it is reset to 0 when variance is undefined.
	 */
	private JSpinner  _initialVarianceValue ;
	private JCheckBox _isEstimationPerformedForInitialVariance;


	/**
	 * May be null, as in main; initValues then leaves every widget at its construction defaults.
	 */
	private UCMCardModel _model;

	//Resource bundle reference
	private static ResourceBundle _rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.resources");
	
	/**
	 * Stays null until setScreen is called; the checkbox listener skips the SAS name refresh while
	 * it is null.
	 */
	private ModelSpecificationScreen screen;
	
	/**
     * Initializes a newly created AutoregressiveComponentSpecCard object with a specified model reference.
     */
	public AutoregressiveComponentSpecCard(UCMCardModel model){
		_model = model;
		// Widgets must exist before listeners attach to them. initValues runs last, so its spinner
		// setValue calls already go through the change listener.
		initComponents();
		registerListeners();
		initValues();

	}
	
	/**
	 * Initializes the values of the components from the model
	 */
	protected void initValues(){
		if(_model!=null){
			boolean isPresent = _model.isAutoRegressiveComponentPresent();
			_isAutoregressiveComponent.setSelected(isPresent);

			// The two "defined" checkboxes are usable only while the master checkbox is selected.
			_isInitialDampingDefined.setEnabled(isPresent);
			_isInitialVarianceDefined.setEnabled(isPresent);

			if(isPresent){
				initDamping();
				initVariance();
			}
		}
	}

	/**
	 * Initializes the states of the components for the "Damping" component
	 */
	protected void initDamping(){
		// A NaN damping from the model means it is undefined. For example, 0.5 sets the spinner to
		// 0.5 and then checks and enables "defined".
		Double rho =  new Double(_model.getAutoRegInitialDamping());
		boolean isPresent=false;

		if(! rho.isNaN()){
			_initialDampingValue.setValue(rho);
			isPresent = true;
			// This checkbox mirrors the model's damping no-estimation flag, and it is loaded and
			// enabled only when a damping value exists. Otherwise it stays disabled from
			// construction.
			_isEstimationPerformedForInitialDamping.setSelected(_model.isAutoRegDampingNoEst());
			_isEstimationPerformedForInitialDamping.setEnabled(true);
		}

		_isInitialDampingDefined.setSelected(isPresent);    
		_initialDampingValue.setEnabled(isPresent);
		
	}
	
	/**
	 * Initialises the states of the components for the Variance component
	 */
	
	protected void initVariance(){

		Double variance =  new Double(_model.getAutoRegVariance());

		boolean isPresent=false;

		// Variance counts as present only if it is not NaN and the model also flags it as
		// specified.
		if(!variance.isNaN() && _model.isAutoRegVarianceSpecified()){
			_initialVarianceValue.setValue(variance);
			isPresent = true; 
			_isEstimationPerformedForInitialVariance.setSelected(_model.isAutoRegVarianceNoEst());
			_isEstimationPerformedForInitialVariance.setEnabled(true);
		}
		_isInitialVarianceDefined.setSelected(isPresent);
		_initialVarianceValue.setEnabled(isPresent);
		
	}

	/**
	 * Make subscription for event listeners
	 */
	private void registerListeners(){
		// A single listener is shared by the three gating checkboxes, and setState(JCheckBox)
		// dispatches on the source. The no-estimation checkboxes have no listener; they are read
		// only in setCardInfo.
		ActionListener listener = new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				
				if (screen != null) {
					// The SAS name is refreshed before the widget states are updated for this
					// click.
					screen.updateSASName();
				}
				
				JCheckBox chkBox = (JCheckBox)evt.getSource();
				setState(chkBox);
			}
		};

		_isAutoregressiveComponent.addActionListener(listener);
		_isInitialDampingDefined.addActionListener(listener);
		_isInitialVarianceDefined.addActionListener(listener);


		// Reacts to every spinner value change, including the programmatic resets and the loads
		// done in initValues.
		ChangeListener changeListener = new ChangeListener(){
			public void stateChanged(ChangeEvent evt){
				JSpinner spinner = (JSpinner)evt.getSource();
				setState(spinner);
			}
		};

		_initialDampingValue.addChangeListener(changeListener);
		_initialVarianceValue.addChangeListener(changeListener);
		
	}
	
	/**
	 * 
	 *Set the state of the spinner (component enabled/disabled)
	 * @param source a JSpinner
	 */
	private void setState(JSpinner source){
		Number value = (Number)source.getValue();
		
		if(source==_initialDampingValue){
			// Any value at or above -1, including the -1 reset, enables the spinner and also
			// checks "defined". This is why setDampingComponentState clears the checkbox after its
			// setValue call.
			if(value.doubleValue()>=-1){
				_initialDampingValue.setEnabled(true);
				_isInitialDampingDefined.setEnabled(true);
				_isInitialDampingDefined.setSelected(true);
				_isEstimationPerformedForInitialDamping.setEnabled(true);
			}
			else{
				_isEstimationPerformedForInitialDamping.setSelected(false);
				_isEstimationPerformedForInitialDamping.setEnabled(false);
			}
		}
		else if(source==_initialVarianceValue){
			// The check uses intValue, which truncates toward zero, so -0.5 becomes 0 and still
			// counts as non-negative.
			if(value.intValue() >= 0){
				_initialVarianceValue.setEnabled(true);
				_isInitialVarianceDefined.setEnabled(true);
				_isEstimationPerformedForInitialVariance.setEnabled(true);
			}
			else{
				_isEstimationPerformedForInitialVariance.setEnabled(false);
				_isEstimationPerformedForInitialVariance.setSelected(false);
			}
		}
	}
	
	/**
	 * 
	 *Set the state of the CheckBox (component enabled/disabled)
	 * @param source a JCheckBox
	 */
	private void setState(JCheckBox source){
		if(source == _isAutoregressiveComponent){
			// Presence reaches the model immediately, not only when setCardInfo is called.
			_model.setAutoRegressiveComponentPresent(_isAutoregressiveComponent.isSelected());
			if(_isAutoregressiveComponent.isSelected()){
				_isInitialDampingDefined.setEnabled(true);
				_isInitialVarianceDefined.setEnabled(true);
			}
			else{
				// The component resets run first, and their setValue calls re-enable widgets
				// through the change listener. The "defined" checkboxes are cleared and disabled
				// afterwards, so they end up off.
				setDampingComponentState(false);
				setVarianceComponentState(false);
				
				_isInitialDampingDefined.setSelected(false);
				_isInitialDampingDefined.setEnabled(false);
				
				_isInitialVarianceDefined.setSelected(false);
				_isInitialVarianceDefined.setEnabled(false);
			}
			
		}
		else if(source == _isInitialDampingDefined){
			setDampingComponentState(_isInitialDampingDefined.isSelected());
		}
		else if(source == _isInitialVarianceDefined){
			setVarianceComponentState(_isInitialVarianceDefined.isSelected());
		}

	}
	
	/**
	 * 
	 *Set the state of the components associated with the Variance CheckBox, including its spinner (component enabled/disabled)
	 * @param state whether the variance is defined
	 */
	private void setVarianceComponentState(boolean state) {
		_isEstimationPerformedForInitialVariance.setEnabled(true);
		
		if(!state)
		{
			// Resetting to 0 fires the change listener, which enables the spinner, "defined" and
			// estimation. The lines that follow disable them again, so this order must be kept.
			_initialVarianceValue.setValue(new Double(0));
			_isEstimationPerformedForInitialVariance.setEnabled(false);
			_isEstimationPerformedForInitialVariance.setSelected(false);
		}
		else{
			_isEstimationPerformedForInitialVariance.setEnabled(true);
		}
		_initialVarianceValue.setEnabled(state);
	}
	
	/**
	 * 
	 *Set the state of the components associated with the Damping CheckBox, including its spinner (component enabled/disabled)
	 * @param state whether the damping is defined
	 */
	private void setDampingComponentState(boolean state) {
			if(!state)
			{
				// Setting -1 fires the listener, which checks and enables "defined". It must
				// therefore come before the deselect and disable steps below.
				_initialDampingValue.setValue(new Double(-1));
				_isInitialDampingDefined.setSelected(false);
				_isEstimationPerformedForInitialDamping.setEnabled(false);
				_isEstimationPerformedForInitialDamping.setSelected(false);
			}
			else{
				_isEstimationPerformedForInitialDamping.setEnabled(true);
			}
			_initialDampingValue.setEnabled(state);
	}
	
	/**
	 * Initializes the swing components of the panel
	 */
	private void initComponents(){

		_isAutoregressiveComponent = new JCheckBox(_rb.getString("AutoregressiveComponentSpecCard.autoregressiveComponentOption.txt"));
		_isAutoregressiveComponent.setName(FSUIKeys.UCM_AUTOREG_CHKBOX);

		_isInitialDampingDefined = new JCheckBox(_rb.getString("AutoregressiveComponentSpecCard.initialDampingOption.txt"));
		_isInitialDampingDefined.setName(FSUIKeys.UCM_AUTOREG_INITDAMP_CHKBOX);
		
		_isInitialDampingDefined.setEnabled(false);

		Comparable min = new Double(-1);
		Comparable max = new MaxComparator(new Double(1));

		InternationalFormatter ifo = null;
		// The damping spinner starts at -1 and steps by 0.1; its upper bound is the MaxComparator
		// object built above.
		_initialDampingValue = new JSpinner(new SpinnerNumberModel(new Double(-1),min,max,new Double(0.1)));
		_initialDampingValue.setName(FSUIKeys.UCM_AUTOREG_INITDAMP_SPNR);
		_initialDampingValue.getEditor().setPreferredSize(getSpinnerSize());
		_initialDampingValue.setEnabled(false);

		_isEstimationPerformedForInitialDamping = new JCheckBox(_rb.getString("AutoregressiveComponentSpecCard.performEstimationForInitialDamping.txt"));
		_isEstimationPerformedForInitialDamping.setName(FSUIKeys.UCM_AUTOREG_DAMPNOEST_SPNR);
		_isEstimationPerformedForInitialDamping.setEnabled(false);

		_isInitialVarianceDefined = new JCheckBox(_rb.getString("AutoregressiveComponentSpecCard.initialVarianceOption.txt"));
		_isInitialVarianceDefined.setName(FSUIKeys.UCM_AUTOREG_INITVARI_CHKBOX);
		_isInitialVarianceDefined.setEnabled(false);

		Double min_value = new Double(0);
		Double max_value = new Double(Double.MAX_VALUE);
		Double increment = new Double(1);

		// Model for the variance spinner: it starts at 0, runs from 0 to Double.MAX_VALUE, and
		// steps by 1.
		SpinnerNumberModel dampModel = new SpinnerNumberModel(min_value.doubleValue(),
				min_value.doubleValue(), 
				max_value.doubleValue(), 
				increment.doubleValue());

		_initialVarianceValue  = new JSpinner(dampModel);
		_initialVarianceValue.setName(FSUIKeys.UCM_AUTOREG_INITVARI_SPNR);
		_initialVarianceValue.getEditor().setPreferredSize(getSpinnerSize());
		_initialVarianceValue.setEnabled(false);

		_isEstimationPerformedForInitialVariance = new JCheckBox(_rb.getString("AutoregressiveComponentSpecCard.performEstimationForInitialVariance.txt"));
		_isEstimationPerformedForInitialVariance.setName(FSUIKeys.UCM_AUTOREG_VARINOEST_SPNR);
		_isEstimationPerformedForInitialVariance.setEnabled(false);
		
		layoutComponents();

	}

	private Dimension getSpinnerSize(){
		Dimension size = ScreenSettings.getScreenSize();
		// The editor size scales with the screen: width is 1/35 and height is 1/50 of it. For
		// example, 1920x1080 gives 54x21 after integer division.
		int height=(size.height*1)/50;
		int width=(size.width*1)/35;
		
		return new Dimension(width,height);
	}
	
	/**
	 * Layout the swing components of the panel
	 */
	private void layoutComponents(){

		GridBag.addTo(this,_isAutoregressiveComponent,0,0,1,1,0,.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,0,0));

		GridBag.addTo(this,_isInitialDampingDefined,0,1,1,1,0,.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,20,0,0));
		GridBag.addTo(this,_initialDampingValue,1,1,1,1,0,.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,0,230));

		GridBag.addTo(this,_isEstimationPerformedForInitialDamping,0,2,2,1,1,.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,30,0,0));

		GridBag.addTo(this,_isInitialVarianceDefined,0,3,1,1,0,.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(15,10,0,0));
		GridBag.addTo(this,_initialVarianceValue,1,3,1,1,0,.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(15,0,0,230));

		GridBag.addTo(this,_isEstimationPerformedForInitialVariance,0,4,2,1,1,.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,30,0,0));

		// This trailing empty label uses VERTICAL fill, so it can take up spare height below the
		// controls.
		GridBag.addTo(this,new JLabel(),0,5,1,1,0,.7,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(0,0,0,0));

	}

	/**
	 * Returns the card name of the panel
	 * 
	 * @return the card name of the panel
	 */
	public String getCardName() {
		// The title text comes from the same resource bundle as the widget labels.
		return _rb.getString("AutoregressiveComponentSpecCard.card.title.txt");
	}
	
	/**
	 * Returns the swing component of the panel
	 * 
	 * @return the swing component of the panel
	 */
	public Component getViewComponent(){
		return this;
	}

	/**
	 * Sets the values of the component to the model
	 */
	public void setCardInfo() {
		// Damping is written first, then variance, then presence. Any exception, including
		// ModelValidationException, is rethrown as an Error that carries only its localized
		// message.
		try{	
			setDamping();
			setVariance();
			_model.setAutoRegressiveComponentPresent(_isAutoregressiveComponent.isSelected());
		} 
		catch(Exception e) { 
			throw new Error(e.getLocalizedMessage()); 
		}
	}
	
	/**
	 * This method is used to set/reset the damping values of the model
	 */
	private void setDamping() throws ModelValidationException {
		// The value stays NaN when "defined" is unchecked, so the model's damping is cleared in
		// the same form that initDamping treats as absent.
		double rho = new Double(Double.NaN).doubleValue();

		if(_isInitialDampingDefined.isSelected()) {
			Object valueObject = _initialDampingValue.getValue();
			rho = ((Number)valueObject).doubleValue();
		}
		_model.setAutoRegInitialDamping(rho);
		// The no-estimation flag is written whether or not damping is defined.
		_model.setAutoRegDampingNoEst(_isEstimationPerformedForInitialDamping.isSelected());
	}

	/**
	 * This method is used to set/reset the model variance and its associated values
	 */
	private void setVariance() throws ModelValidationException {
		double variance =(new Double(Double.NaN)).doubleValue();

		if(_isInitialVarianceDefined.isSelected()) {

			Object valueObject = _initialVarianceValue.getValue();
			variance = ((Number)valueObject).doubleValue();

			// Variance is cleared through setNoAutoRegVariance rather than NaN, which matches
			// initVariance's check of the specified flag.
			_model.setAutoRegVariance(variance);
		}else{
			_model.setNoAutoRegVariance();
		}
		
		_model.setAutoRegVarianceNoEst(_isEstimationPerformedForInitialVariance.isSelected());
	}
	
	/**
	 * Optional; without a screen, checkbox clicks still update states but trigger no SAS name
	 * refresh.
	 */
	public void setScreen(ModelSpecificationScreen screen) {
		this.screen = screen;
	}

	public static void main(String[] args){
		// This runs with a null model, so initValues loads nothing and the card shows its
		// construction defaults in a modal dialog.
		AutoregressiveComponentSpecCard panel = new AutoregressiveComponentSpecCard(null);
		JDialog dialog = new JDialog(new JDialog(), true);
		dialog.getContentPane().add(panel.getViewComponent());
		dialog.pack();
		dialog.show();
	}
}
