/*
 * Swing settings tab that edits a SteadyState block's variable name, desired precision and beta.
 * init must run first: it binds the page to the block, builds the fields and fills them from the
 * block's getters. onApply reads the fields back, checks precision and beta, and writes all three
 * values to the block only when both checks pass. A rejected value shows an error dialog and
 * leaves the block untouched.
 */
package com.ralnoro.analytics.simulation.block.des.steadystate;

import com.ralnoro.analytics.simulation.visual.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

public class SteadyStateAttrPage extends SimTabbedPage {

	// keys to access localized resources
	private static final String PRECISION_RELATIVE_CHECKBOX_LABEL = "precision.relative.checkbox.label.txt";
	private static final String DESIRED_PRECISION_LABEL = "desired.precision.label.txt";
	private static final String BETA_LABEL = "beta.label.txt";
	private static final String VARIABLE_NAME_LABEL = "variable.name.label.txt";
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
	private static final String INVALID_PRECISION_MSG = "invalid.precision.value.gui.msg.txt";
	private static final String INVALID_BETA_MSG = "invalid.beta.value.gui.msg.txt";

	private static final String PRECISION_ERROR_TITLE = "precision.value.error.gui.title.txt";
	private static final String BETA_ERROR_TITLE = "beta.value.error.gui.title.txt";
	private SteadyState _myBlock;
	private JCheckBox _isPrecisionRelative;
	private JTextField _variableName;
	private JFormattedTextField _desiredPrecision;
	private JFormattedTextField _beta;

	public SteadyStateAttrPage(ChangeListener l) {
		super(l);
	}

	public SteadyStateAttrPage() {
	}

	@Override
	public void init(Object block) {
		// Anything other than a SteadyState, null included, is rejected with a localized message
		// before any page state changes.
		if (block == null || !(block instanceof SteadyState)) {
			throw new IllegalArgumentException(SteadyState.getResourceString(SteadyState.class, INIT_ERROR_MSG));
		}
		setInitializing(true);

		_myBlock = (SteadyState) block;

		// The fields are created here, so this call must come before the setText and setValue
		// calls below, which would otherwise hit null fields.
		createComponents();

		_variableName.setText(_myBlock.getVariableName());
		_desiredPrecision.setValue(_myBlock.getDesiredPrecision());
		_beta.setValue(_myBlock.getBeta());

		setInitializing(false);
	}

	public void createComponents() {
		setLayout(new BorderLayout());

		setBorder(new EmptyBorder(10, 10, 10, 10));

		setLayout(new BorderLayout());
		// The panel holds three label and field pairs added in order. makeCompactGrid lays them
		// out as 3 rows by 2 columns, so adding a pair means changing that row count.
		JPanel p = new JPanel(new SpringLayout());
		add(p, BorderLayout.NORTH);
		p.add(new JLabel(_myBlock.getResourceString(VARIABLE_NAME_LABEL)));
		p.add(_variableName = createFormattedTextField(null, true));
		p.add(new JLabel(_myBlock.getResourceString(DESIRED_PRECISION_LABEL)));
		p.add(_desiredPrecision = createFormattedTextField(null, true));
		p.add(new JLabel(_myBlock.getResourceString(BETA_LABEL)));
		p.add(_beta = createFormattedTextField(null, true));
		// Apply layout
		GUIUtilities.makeCompactGrid(p, 3, 2, 6, 6, 6, 6);

	}

	/**
	 * Validates the entered values and applies them to the block.
	 */
	@Override
	public void onApply() {
		String errorDialogTitle;
		String errorDialogMessage;
		Object value = _desiredPrecision.getValue();

		// validate a precision value in the range (0, 1)
		double precision = ((Number) value).doubleValue();
		// Both ends of the range are excluded. For example, 0.15 passes, while 0 or 1 shows the
		// dialog and returns before anything is applied.
		if ((precision <= 0) || (precision >= 1)) {
			errorDialogTitle = _myBlock.getResourceString(PRECISION_ERROR_TITLE, _myBlock.getName());
			errorDialogMessage = _myBlock.getResourceString(INVALID_PRECISION_MSG, value);
			JOptionPane.showMessageDialog(null, errorDialogMessage, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Beta is checked only after precision has passed, so at most one error dialog appears per
		// apply.
		value = _beta.getValue();
		// validate a beta value in the range (0, 1)
		double beta = ((Number) value).doubleValue();
		if ((beta <= 0) || (beta >= 1)) {
			errorDialogTitle = _myBlock.getResourceString(BETA_ERROR_TITLE, _myBlock.getName());
			errorDialogMessage = _myBlock.getResourceString(INVALID_BETA_MSG, value);
			JOptionPane.showMessageDialog(null, errorDialogMessage, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
		String varName = _variableName.getText();

		// The setters run only after both checks pass, so a bad beta also keeps a valid new
		// precision from being applied.
		_myBlock.setDesiredPrecision(precision);
		_myBlock.setBeta(beta);
		_myBlock.setVariableName(varName);

		// The base apply step is reached only when every value has been written to the block.
		super.onApply();
	}
}
