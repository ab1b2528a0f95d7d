/*
 * Builds a Swing dialog that edits one UCM cycle's period, damping (rho) and variance, each with
 * an enabling checkbox, a spinner and a no-estimate checkbox. The constructor creates, lays out
 * and wires the components, then fills them from the given UcmCycle or from a new default one; a
 * NaN from the cycle's getter means that parameter is off. Checkbox and spinner listeners keep
 * each spinner and no-estimate box enabled, reset or cleared in step with its parameter. OK writes
 * period, then damping, then variance into the same UcmCycle and closes; on failure it shows an
 * error and stays open. Callers then read isCancelled and getCycleComponentData.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.client.api.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.client.api.models.ModelValidationException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * CycleComponentDialog for enter the additional information for a cycle in UCM
 */
public class CycleComponentDialog extends SwingDialogApplication implements View  {

	private JLabel cycleLabel;
	private JTextField cycleName;
	
	private JCheckBox periodCheck;
	private JSpinner periodSpin;
	private JCheckBox noestPeriodCheck;
	
	private JCheckBox rhoCheck;
	private JSpinner rhoSpin;
	private JCheckBox noestRhoCheck;
	
	private JCheckBox varianceCheck;
	private JSpinner varianceSpin;
	private JCheckBox noestVarianceCheck;
	
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;

	/**
	 * The cycle being edited; it holds the caller's object when one is passed, so OK writes
	 * straight into it, and a failure part-way leaves earlier parameters already written.
	 */
	private UcmCycle row = null;
	/**
	 * Only used to fill the read-only cycle name through the resource format string.
	 */
	private int cycle = -1;
	/**
	 * Starts true so that closing without a successful OK reports a cancel; onOKAction clears it
	 * and sets it back on error.
	 */
	private boolean isCancelled = true;
	private JPanel contentPane;
	private static ResourceBundle rb = java.util.ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.resources");

	public CycleComponentDialog(JDialog parent, int cycle)	{
		this(parent, cycle, null);
	}

	/** 
	 * Constructor
	 * 
	 * @param parent
	 * @param cycle
	 * @param cycleData
	 */
	public CycleComponentDialog(JDialog parent, int cycle, UcmCycle cycleData) {
		super(2);

		this.cycle = cycle;
		row = cycleData;

		setTitle(rb.getString("CycleComponentDialog.title"));
		setParent(parent);
		// Must run before initValues, which writes into these components; because listeners are
		// registered inside it, the setValue calls made by initValues already fire the spinner
		// change listener.
		this.initComponents();

		// With no data passed in, a default UcmCycle supplies the starting values, and its getters
		// decide which parameter checkboxes start selected.
		if (cycleData ==  null) {  
			try {
				row = new UcmCycle();
			}
			catch (ModelValidationException  e) {
				row = null;
			} 
		}
		this.initValues();
	}

	/**
	 * Inits all the values for the controllers
	 */
	private void initValues() {
		initCycle();
		initPeriod();
		initDamping();
		initVariance();
	}

	/**
	 * Inits the cycle, adding value 1, 2, and so on
	 */
	private void initCycle() {
		// The cycle number is boxed so MessageFormat can substitute it into the localized pattern.
		Object[] args = new Object[]{ new Integer(cycle) };
		cycleName.setText(MessageFormat.format(rb.getString("CycleComponentDialog.cyclevalue.fmt.txt"), args));
	}

	/**
	 * Inits the one and two spinners describing the period for a give cycle
	 */
	private void initPeriod() {

		// A NaN period means the cycle has no period, so the controls fall back to their disabled,
		// default state.
		Double period = new Double(row.getPeriod());
		if (!period.isNaN()) {
			periodCheck.setEnabled(true);
			periodCheck.setSelected(true);
			periodSpin.setEnabled(true);
			// The value is set before the no-estimate flag because setValue fires
			// setState(periodSpin), which may clear that box; restoring the flag afterwards keeps
			// the stored value.
			periodSpin.setValue(period);
			noestPeriodCheck.setEnabled(true);
			noestPeriodCheck.setSelected(row.getNoestPeriod());
		}else {
			periodCheck.setSelected(false);
			periodSpin.setEnabled(false);
			// 3.0 is the period spinner's minimum, the same value setState uses when the period is
			// unchecked.
			periodSpin.setValue(new Double(3.0));
			noestPeriodCheck.setEnabled(false);
			noestPeriodCheck.setSelected(false);
		}
	}

	/**
	 * Inits the one and two spinners describing the damping for a give cycle
	 */
	private void initDamping() {

		Double damping = new Double(row.getRho());
		if (!damping.isNaN()){
			rhoCheck.setEnabled(true);
			rhoCheck.setSelected(true);
			rhoSpin.setEnabled(true);
			rhoSpin.setValue(damping);
			noestRhoCheck.setEnabled(true);
			noestRhoCheck.setSelected(row.getNoestRho());
		}else {
			rhoCheck.setSelected(false);
			rhoSpin.setEnabled(false);
			// 0.01 is the damping spinner's minimum and its reset value in setState.
			rhoSpin.setValue(new Double(0.01));
			noestRhoCheck.setEnabled(false);
			noestRhoCheck.setSelected(false);
		}
	}

	/**
	 * Inits the one and two spinners describing the variance for a give cycle
	 */
	private void initVariance() {

		Double variance = new Double(row.getVariance());
		if (!variance.isNaN()){
			varianceCheck.setEnabled(true);
			varianceCheck.setSelected(true);
			varianceSpin.setEnabled(true);
			// For a stored variance of 0 this fires setState(varianceSpin), which disables the
			// no-estimate box; the next lines enable it again and apply the stored flag.
			varianceSpin.setValue(variance);
			noestVarianceCheck.setEnabled(true);
			noestVarianceCheck.setSelected(row.getNoestVariance());
		}else {
			varianceCheck.setSelected(false);
			varianceSpin.setEnabled(false);
			// Setting 0 fires the change listener, which also disables and clears the no-estimate
			// box, matching the lines below.
			varianceSpin.setValue(new Double(0));
			noestVarianceCheck.setEnabled(false);
			noestVarianceCheck.setSelected(false);
		}
	}

	/**
	 * Inits the GUI componet for CycleComponentDialog
	 */
	private void initComponents()	{

		cycleLabel = new JLabel(rb.getString("CycleComponentDialog.cycle.txt"));
		cycleName = new JTextField();
		cycleName.setEditable(false);
		
		periodCheck = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("CycleComponentDialog.period.txt")));
		periodCheck.setMnemonic( Util.getDisplayedMnemonic(rb.getString("CycleComponentDialog.period.txt")));
	    periodCheck.setName(FSUIKeys.UCM_CYCLE_PERIOD_CHKBOX);
		// Period arrows step by 1.0 from a minimum of 3.0, e.g. 3.0, 4.0, 5.0.
		SpinnerNumberModel model = new SpinnerNumberModel(3.0, 3.0, Double.MAX_VALUE, 1.0);
		periodSpin = new JSpinner(model);
	    periodSpin.setName(FSUIKeys.UCM_CYCLE_PERIOD_SPNR);
		periodSpin.getEditor().setPreferredSize(new Dimension(50,15));
		noestPeriodCheck = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("CycleComponentDialog.noest1.txt")));
		noestPeriodCheck.setMnemonic( Util.getDisplayedMnemonic(rb.getString("CycleComponentDialog.noest1.txt")));
	    noestPeriodCheck.setName(FSUIKeys.UCM_CYCLE_PERIOD_NOEST_CHKBOX);

		// Spinners and no-estimate boxes start disabled; initValues or the parameter checkbox
		// enables them.
		periodSpin.setEnabled(false);
		noestPeriodCheck.setEnabled(false);

		rhoCheck = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("CycleComponentDialog.damping.txt")));
		rhoCheck.setMnemonic( Util.getDisplayedMnemonic(rb.getString("CycleComponentDialog.damping.txt")));
	    rhoCheck.setName(FSUIKeys.UCM_CYCLE_DAMPING_CHKBOX);
		// Damping arrows move in steps of 0.01 between 0.01 and 1.
		model = new SpinnerNumberModel(0.01, 0.01, 1, 0.01);
		rhoSpin = new JSpinner(model);
	    rhoSpin.setName(FSUIKeys.UCM_CYCLE_DAMPING_SPNR);
		rhoSpin.getEditor().setPreferredSize(new Dimension(50,15));
		noestRhoCheck = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("CycleComponentDialog.noest2.txt")));
		noestRhoCheck.setMnemonic( Util.getDisplayedMnemonic(rb.getString("CycleComponentDialog.noest2.txt")));
	    noestRhoCheck.setName(FSUIKeys.UCM_CYCLE_DAMPING_NOEST_CHKBOX);
		rhoSpin.setEnabled(false);
		noestRhoCheck.setEnabled(false);

		varianceCheck = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("CycleComponentDialog.variance.txt")));
		varianceCheck.setMnemonic( Util.getDisplayedMnemonic(rb.getString("CycleComponentDialog.variance.txt")));
	    varianceCheck.setName(FSUIKeys.UCM_CYCLE_VARIANCE_CHKBOX);
		// The double maximum makes Java pick the double constructor, so variance values are
		// Doubles and fractions are allowed; clearing the maximum next leaves no upper bound.
		model = new SpinnerNumberModel(0, 0, Double.MAX_VALUE, 1);
		model.setMaximum(null);
		varianceSpin = new JSpinner(model);
	    varianceSpin.setName(FSUIKeys.UCM_CYCLE_VARIANCE_SPNR);
		varianceSpin.getEditor().setPreferredSize(new Dimension(50,15));
		noestVarianceCheck = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("CycleComponentDialog.noest3.txt")));
		noestVarianceCheck.setMnemonic( Util.getDisplayedMnemonic(rb.getString("CycleComponentDialog.noest3.txt")));
	    noestVarianceCheck.setName(FSUIKeys.UCM_CYCLE_VARIANCE_NOEST_CHKBOX);
		varianceSpin.setEnabled(false);
		noestVarianceCheck.setEnabled(false);
		
		okButton = new JButton(rb.getString("CycleComponentDialog.ok.txt"));
		cancelButton = new JButton(rb.getString("CycleComponentDialog.cancel.txt"));
		helpButton = new JButton(rb.getString("CycleComponentDialog.help.txt"));

		// Creates contentPane, which the help key setup below needs, so it has to come first.
		layoutComponents();
		
		// Setup help
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
	    // Without a help broker the help button is disabled rather than left doing nothing.
	    if (hb != null) {
	    	helpButton.setEnabled(true);
	    	hb.enableHelpOnButton(helpButton, "fsapp_ucmcyclenew", null);
	    	hb.enableHelpKey(contentPane, "fsapp_ucmcyclenew", null);
	    } else {
	    	helpButton.setEnabled(false);
	    }
	    registerListeners();
	}

	/**
	 * Manages the set state event for the check box controller
	 *
	 * @param chkBox
	 * @param state
	 */
	private void setState(JCheckBox chkBox, boolean state) {
		// Unchecking a parameter resets its spinner to the default and deselects its no-estimate
		// box, so stale values are not written on OK.
		if (chkBox == periodCheck) {
			periodSpin.setEnabled(state);
			noestPeriodCheck.setEnabled(state);
			if (state == false)  	{
				periodSpin.setValue(new Double(3.0));
				noestPeriodCheck.setSelected(false);
			}
		}
		else if (chkBox == rhoCheck) {
			rhoSpin.setEnabled(state);
			noestRhoCheck.setEnabled(state);
			if (state == false) {
				rhoSpin.setValue(new Double(0.01));
				noestRhoCheck.setSelected(false);
			}
		}
		else if (chkBox == varianceCheck) {
			// Unlike period and damping, checking variance enables its no-estimate box even at a
			// value of 0; the spinner listener only takes it away once the value next changes to
			// something not above zero.
			varianceSpin.setEnabled(state);
			if (state == false) { 
				varianceSpin.setValue(new Double(0)); 
				noestVarianceCheck.setEnabled(false); 
				noestVarianceCheck.setSelected(false); 
			} else { 
				noestVarianceCheck.setEnabled(true); 
			}
		}
	}

	/**
	 * Checks to ensure no-estimate cannot be disabled at the same time as
	 * checks which it is dependent on.
	 * @param spinner JSpinner with the new value
	 */
	private void setState(JSpinner spinner) {
		if (spinner == periodSpin) {
			// intValue truncates, so e.g. 0.5 becomes 0 and counts as not positive; period and
			// damping only deselect their no-estimate box here and leave its enabled state alone.
			int value = ((Number)spinner.getValue()).intValue();
			boolean isEnabled = false;
			if (value > 0) {
				isEnabled = true;
			}
			if (!isEnabled) {
		    	noestPeriodCheck.setSelected(false);
			}
		} else if (spinner == rhoSpin) {
			double value = ((Number)spinner.getValue()).doubleValue();
			boolean isEnabled = false;
			if (value > 0) {
				isEnabled = true;
			}
			if (!isEnabled) {
				noestRhoCheck.setSelected(false);
			}
		} else if (spinner == varianceSpin) {
			// The no-estimate box is enabled only while the variance is above zero; fractional
			// values such as 0.5 count as positive.
			double value = ((Number)spinner.getValue()).doubleValue();
			boolean isEnabled = false;
			if (value > 0) {
				isEnabled = true;
			}
			noestVarianceCheck.setEnabled(isEnabled);
			if (!isEnabled) {
				noestVarianceCheck.setSelected(false);
			}
		}
	}

	/**
	 * Registers event listeners for the CycleComponentDialog
	 */
	private void registerListeners() {
		//listens to the checkbox state changes
		ActionListener actionListener = new ActionListener() {
			// One listener serves all three parameter checkboxes; setState picks the branch by
			// comparing the event source.
			public void actionPerformed( ActionEvent ae) {
				JCheckBox chkBox = (JCheckBox)ae.getSource();
				boolean state = false;
				if (chkBox.isSelected()) {
					state = true;
				}
				setState(chkBox, state);
			}
		};
		periodCheck.addActionListener(actionListener);
		rhoCheck.addActionListener(actionListener);
		varianceCheck.addActionListener(actionListener);

		// Fires on every value change, including programmatic setValue calls from initValues and
		// from the checkbox resets.
		ChangeListener changeListener = new ChangeListener() {
			public void stateChanged(ChangeEvent evt){
				JSpinner spinner = (JSpinner)evt.getSource();
				setState(spinner);
			}
		};
		periodSpin.addChangeListener(changeListener);
		rhoSpin.addChangeListener(changeListener);
		varianceSpin.addChangeListener(changeListener);

		//listens to the OK button action
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOKAction();
			}
		});
		//listens to the cancel button action
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel and the window close button both dispose the window and leave isCancelled
				// true.
				isCancelled = true;
				getApplicationWindow().dispose();
			}
		});
		//listens to the window close event, if the close button is pressed
		getApplicationWindow().addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e) {
				isCancelled = true;
				getApplicationWindow().dispose();
			}
		});
	}

	/**
	 * Positions component objects for the Cycle Component Dialog
	 */
	private void layoutComponents() {

		JPanel northPanel = new JPanel();
		// Rows 0 to 6 alternate parameter checkbox and spinner with the no-estimate box below,
		// which spans both columns and is indented by a 25-pixel left inset.
		GridBag.addTo(northPanel, cycleLabel, 0, 0, 1, 1, new Insets(0, 0, 10,0));
		GridBag.addTo(northPanel, cycleName, 1, 0, 1, 1, new Insets(0, 0, 10,0));
		GridBag.addTo(northPanel, periodCheck, 0, 1, 1, 1, new Insets(0, 0, 5,10));
		GridBag.addTo(northPanel, periodSpin, 1, 1, 1, 1, 0,0,
					  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
					  new Insets(0,0,5,50));
		GridBag.addTo(northPanel, noestPeriodCheck, 0, 2, 2, 1, new Insets(0, 25, 30,0));
		GridBag.addTo(northPanel, rhoCheck, 0, 3, 1, 1, new Insets(0, 0, 5,10));
		GridBag.addTo(northPanel, rhoSpin, 1, 3, 1, 1, 0,0,
				  	  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
				  	  new Insets(0,0,5,50));
		GridBag.addTo(northPanel, noestRhoCheck, 0, 4, 2, 1, new Insets(0, 25, 30,0));
		GridBag.addTo(northPanel, varianceCheck, 0, 5, 1, 1, new Insets(0, 0, 5,10));
		GridBag.addTo(northPanel, varianceSpin, 1, 5, 1, 1, 0,0,
				  	  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
				  	  new Insets(0,0,5,50));
		GridBag.addTo(northPanel, noestVarianceCheck, 0, 6, 2, 1, new Insets(0, 25, 20,0));
		northPanel.setBorder (BorderFactory.createEmptyBorder(5,15,0,15));
		
		JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0,5,5));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
	
		JPanel bottomPanel = new JPanel();
		// The separator sits in row 0 above the button row, both stretching horizontally with
		// weight 1.0.
		GridBag.addTo(bottomPanel, new JSeparator(), 0,0,1,1,1.0,0.0);
		GridBag.addTo(bottomPanel, buttonPanel, 0,1,1,1,1.0,0.0);
		
		contentPane = new JPanel(new java.awt.BorderLayout());
		contentPane.add(northPanel, java.awt.BorderLayout.NORTH);
		contentPane.add(bottomPanel, java.awt.BorderLayout.CENTER);
		
		contentPane.setBorder(BorderFactory.createEmptyBorder( 10,10,0,5 ));
		contentPane.setOpaque(true);
	}

	/**
	 * Return the cycle component data to UCM Model dialog
	 * @return UcmCycle
	 */
	public UcmCycle getCycleComponentData() {
		return row;
	}

	/**
	 * Stores the entered values in the cycle data and closes the dialog;
	 * on error shows a message and keeps the dialog open
	 */
	private void onOKAction() {
		// Cleared first so a successful OK reports not cancelled; the error handler below sets it
		// back.
		isCancelled = false;
		JComponent component = null;
		try {
			// The inner try blocks only record which spinner failed, so it can take focus, before
			// rethrowing to the outer handler.
			try {
				setPeriod();
			} catch(Exception exp){
				component = periodSpin;
				throw exp;
			}
			
			try {
				setDamping();
			} catch(Exception exp){
				component = rhoSpin;
				throw exp;
			}
			
			// Variance failures leave component null, so the error is shown without moving focus.
			setVariance();

			getApplicationWindow().dispose();  //closes the window
		}
		catch (Exception exp){
			// The exception's localized message is shown, so the text comes from the setters or
			// from the resource strings in setPeriod and setDamping.
			GenericOptionPane.showMessageDialog(getViewComponent(),
					exp.getLocalizedMessage(), rb.getString("UCMModel.ErrorDialog.title.txt"),
					JOptionPane.ERROR_MESSAGE);
			isCancelled = true;
			if (component != null){
				component.requestFocus();
			}
		}
	}

	/**
	 * Sets period in the cycle data when OK is pressed
	 */
	private void setPeriod() throws Exception {
		// Only Errors from the setters are turned into an Exception with the localized
		// invalid-period text; Exceptions thrown by the setters pass through unchanged.
		try {
			if (periodCheck.isSelected())
				row.setPeriod( ((Number)periodSpin.getValue()).doubleValue() );
			else
				row.setPeriod(null);
			
			row.setNoestPeriod(noestPeriodCheck.isSelected());
		}
		catch (Error err) {
			throw new Exception(rb.getString("CycleComponentDialog.invalid.period.txt"));
		}
	}
	
	/**
	 * Sets damping in the cycle data when OK is pressed
	 */
	private void setDamping() throws Exception {
		// Same conversion as setPeriod: an Error becomes an Exception with the invalid-damping
		// text.
		try {
			if (rhoCheck.isSelected())
				row.setRho( ((Number)rhoSpin.getValue()).doubleValue() );
			else
				row.setRho(null);
			
			row.setNoestRho(noestRhoCheck.isSelected());
		}
		catch (Error err) {
			throw new Exception(rb.getString("CycleComponentDialog.invalid.damping.txt"));
		}

	}

	/**
	 * Sets variance in the cycle data when OK is pressed
	 */
	private void setVariance() throws ModelValidationException {
		
		// No Error conversion here; a ModelValidationException goes straight to onOKAction's
		// handler.
		if (varianceCheck.isSelected()) {
			row.setVariance(((Number)varianceSpin.getValue()).doubleValue());
		}
		else {
			row.setNoVariance();
		}
		
		// The flag is stored even when variance is off; setState has already cleared it in that
		// case.
		row.setNoestVariance(noestVarianceCheck.isSelected());
	}

	/**
	 * Returns if isCancelled is true or not, 
	 * if it is cancelled do nothing else go ahead
	 */
	public boolean isCancelled() {
		return isCancelled;
	}
	
    public static void main(String[] args) {
    	// Opens the dialog for cycle 1 with a default UcmCycle.
    	new CycleComponentDialog(new JDialog(),1).show();
    }

	/**
	 * Required by the base class; all setup happens in the constructor.
	 */
	@Override                             
	protected void init() {
	}
	
	/**
	 * The default button takes the same path as OK, including validation and error display.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		onOKAction();
	}

	/**
	 * Also used as the parent of the error message dialog in onOKAction.
	 */
	public Component getViewComponent() {
		return contentPane;
	}
    
    /**
     * Reports the view as not editable; setEditable below ignores its argument, so this never
     * changes.
     */
    public boolean isEditable() {
        return false;
    }

	public void setEditable(boolean editable) {}
    
    public View getView(){
    	return this;
    }

}
