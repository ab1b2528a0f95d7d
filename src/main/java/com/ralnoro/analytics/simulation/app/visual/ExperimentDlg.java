/*
 * Lets the user edit an experiment's default start time, end time and replicate count, which live
 * on its design matrix. The constructor lays out one labeled text field per value and then
 * attaches listeners that mark the dialog modified whenever a field commits a new value. init
 * loads the three defaults from the design matrix while the initializing flag is set. okPressed
 * reads the fields back and checks them. Only when all three checks pass does it write the values
 * to the design matrix and close the dialog.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.FormattedInputVerifier;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * User interface for modifying the defaults for an experiment, such as simulation start time,
 * end time, replicate count, etc. These values are saved as part of the existing
 * design matrix.
 */

public class ExperimentDlg extends SimDialog {
	/**
	 * The experiment whose design matrix is read by init and written by okPressed. It must be set
	 * through init before OK is pressed.
	 */
	private Experiment _experiment;
	private JFormattedTextField _editStartTime, _editEndTime, _editReplicates;

	public ExperimentDlg(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		// The listeners go onto the three text fields, so they can only be attached once
		// super(...) has returned with those fields built by installMainPanel.
		registerListeners();
	}

	protected void installMainPanel(JPanel mainPanel) {
		mainPanel.setLayout(new BorderLayout());
		JPanel subPanel = new JPanel(new BorderLayout(4, 4));
		mainPanel.add(subPanel, BorderLayout.NORTH);

		/* the text of a field must be parseable by its formatter before focus may leave it */
		InputVerifier verifier = new InputVerifier() {
						// A component passes unless it is a formatted field whose formatter throws
						// ParseException on its current text. Non-formatted components and fields
						// with no formatter always pass.
						public boolean verify(JComponent input) {
								if (input instanceof JFormattedTextField) {
										JFormattedTextField ftf = (JFormattedTextField) input;
										JFormattedTextField.AbstractFormatter formatter = ftf.getFormatter();
										if (formatter != null) {
												String text = ftf.getText();
												try {
														formatter.stringToValue(text);
														return true;
												} catch (ParseException pe) {
														return false;
												}
										}
								}
								return true;
						}

						public boolean shouldYieldFocus(JComponent input) {
								// Returning the verify result keeps focus in a field while its
								// text cannot be parsed.
								return verify(input);
						}
		};

		JPanel p = new JPanel(new SpringLayout());
		subPanel.add(p, BorderLayout.NORTH);
		p.setBorder(new TitledBorder(new EtchedBorder(), SimulationAppProperties.DEFAULT_PARAMETER_VALUES_GROUPBOX_TITLE));

		/* start time */
		NumberFormat f = NumberFormat.getInstance();
		// The start and end fields share this format, so both always show at least one decimal: a
		// value of 5 is displayed as 5.0.
		f.setMinimumFractionDigits(1);
		p.add(new JLabel(SimulationAppProperties.DEFAULT_START_TIME_CONTROL_LABEL, SwingConstants.TRAILING));
		p.add(_editStartTime = new JFormattedTextField(f));
		_editStartTime.setInputVerifier(verifier);
		_editStartTime.setColumns(15);

		/* end time */
		p.add(new JLabel(SimulationAppProperties.DEFAULT_END_TIME_CONTROL_LABEL, SwingConstants.TRAILING));
		p.add(_editEndTime = new JFormattedTextField(f) {
								/*
								 * When the field contains the text Infinity, run its input verifier
								 * before committing the edit; the verifier's result is ignored.
								 */
								public void commitEdit() throws ParseException {
										if ("Infinity".equalsIgnoreCase(getText())) {
												InputVerifier verifier = getInputVerifier();
												verifier.verify(this);
										}
										super.commitEdit();
								}
		});
		_editEndTime.setColumns(15);
		// The end time field gets a different verifier from the local one used by the other two
		// fields.
		_editEndTime.setInputVerifier(FormattedInputVerifier.getInstance());

		/* replicate count */
		p.add(new JLabel(SimulationAppProperties.DEFAULT_REPLICATE_COUNT_CONTROL_LABEL, SwingConstants.TRAILING));
		// The field takes an Integer formatter from the class of this initial value, so its value
		// is always a whole number. The 20 is shown only until init replaces it.
		p.add(_editReplicates = new JFormattedTextField(new Integer(20)));
		_editReplicates.setInputVerifier(verifier);
		_editReplicates.setColumns(15);

		// The grid has 3 rows and 2 columns, matching the three label/field pairs in the order
		// they were added above.
		GUIUtilities.makeCompactGrid(p, 3, 2, 6, 6, 6, 6);
	}

	private void registerListeners() {
		PropertyChangeListener d = new PropertyChangeListener() {
						public void propertyChange(PropertyChangeEvent e) {
								// A single listener is shared by all three fields. It only raises
								// the modified flag.
								setModified(true);
						}
		};

		_editStartTime.addPropertyChangeListener("value", d);
		_editEndTime.addPropertyChangeListener("value", d);
		_editReplicates.addPropertyChangeListener("value", d);
	}

	public void init(Experiment experiment) {
		_experiment = experiment;
		setInitializing(true);

		// initialize controls
		_editStartTime.setValue(new Double(experiment.getDesignMatrix().getDefaultStartTime()));
		_editEndTime.setValue(new Double(experiment.getDesignMatrix().getDefaultEndTime()));
		_editReplicates.setValue(new Integer(experiment.getDesignMatrix().getDefaultReplicateCount()));

		setInitializing(false);
	}

	protected void okPressed() {
		// The modified flag is cleared before validation. A rejected entry therefore leaves the
		// dialog open with the flag false and the design matrix untouched.
		setModified(false);

		/* get values from fields */
		double startTime = ((Number) _editStartTime.getValue()).doubleValue();
		double endTime = ((Number) _editEndTime.getValue()).doubleValue();
		int replicateCount = ((Number) _editReplicates.getValue()).intValue();

		/* make sure entered values are valid */
		if (startTime < 0) {
				GUIUtilities.showErrorDialog(SimulationAppProperties.START_TIME_ERROR_MESSAGE, null);
				return;
		}

		// A start of 10 with an end of 5 is rejected here. Equal start and end pass, and a start
		// of 0 passes the check above.
		if (startTime > endTime) {
				GUIUtilities.showErrorDialog(SimulationAppProperties.END_TIME_ERROR_MESSAGE, null);
				return;
		}

		// A replicate count of 0 or any negative count is rejected.
		if (replicateCount <= 0) {
				GUIUtilities.showErrorDialog(SimulationAppProperties.REPLICATE_COUNT_ERROR_MESSAGE, null);
				return;
		}

		/* set values in experiment object */
		_experiment.getDesignMatrix().setDefaultStartTime(startTime);
		_experiment.getDesignMatrix().setDefaultEndTime(endTime);
		_experiment.getDesignMatrix().setDefaultReplicateCount(replicateCount);

		super.okPressed();
		dispose();
	}

}
