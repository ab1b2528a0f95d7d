/*
 * Builds a small form for a distribution run that takes the number of replications, the number of
 * time steps and a random seed. Each control is created lazily by its getter and starts at a
 * default. A numeric limiter with a minimum of 1 vetoes edits that fall outside its rules. The
 * public getters parse each control's current text with the locale's integer format, and when the
 * text is empty or unparseable they return the matching DEFAULT_ constant instead.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results;

import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiterFactory;
import com.ralnoro.analytics.ui.textlimiter.NumericTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.Component;
import java.awt.Insets;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class FittedModelDistributionDataInput
{
	public static final int DEFAULT_NREP = 100;
	public static final int DEFAULT_NSTEP = 1;
	public static final int DEFAULT_SEED = 12345;

	private JComboBox _nrep;
	private JComboBox _nsteps;
	private JTextField _seed;
	private JPanel _panel;
	private String _fittedModelName=null;
	private String _desiredFrameTitle = null;

	public FittedModelDistributionDataInput(String fittedModelName)
	{
		_fittedModelName = fittedModelName;
	}

	/**
	 * Built on the first call from the fitted model name and cached after that.
	 */
	public String getTitle() {
		if (_desiredFrameTitle != null) {
			return _desiredFrameTitle;
		}

		final String CLASS = this.getRBKEY();
		ResourceBundle rb = getRB();

		String name = _fittedModelName;

		String template = rb.getString( CLASS + "fmt.title");
		Object[] args = new Object[] { name };
		_desiredFrameTitle = MessageFormat.format(template, args);

		return _desiredFrameTitle;

	}

	public JPanel getJPanel(){
	    if(_panel==null)
			createPromptContents();
		return _panel;
	}

	/**
	 * Lays out three label/control rows in a grid with 7-pixel insets; calling a getter here is
	 * also what creates each control.
	 */
	protected Component createPromptContents()
	{
		final String CLASS = this.getRBKEY();
		ResourceBundle rb = this.getRB();

		_panel = new JPanel();
		Insets insets = new Insets(7,7,7,7);
		_panel.setBorder(BorderFactory.createEmptyBorder(insets.left, insets.top, insets.bottom, insets.right));
		JLabel label = new JLabel(rb.getString( CLASS + "nreps.txt"));
		GridBag.addTo(_panel, label, 0, 0, 1, 1, 0, 0, insets);
		GridBag.addTo(_panel, this.getNrep(), 1, 0, 1, 1, 0, 0, insets);

		label = new JLabel(rb.getString( CLASS + "nsteps.txt"));
		GridBag.addTo(_panel, label, 0, 1, 1, 1, 0, 0, insets);
		GridBag.addTo(_panel, this.getNsteps(), 1, 1, 1, 1, 0, 0, insets);

		label = new JLabel(rb.getString( CLASS + "seed.txt"));
		GridBag.addTo(_panel, label, 0,2, 1, 1, 0, 0, insets);
		GridBag.addTo(_panel, this.getSeed(), 1, 2, 1, 1, 0, 0, insets);

		return _panel;
	}

	protected JComboBox getNrep()
	{
		if (_nrep != null) {
			return _nrep;
		}

		// Offers 100, 200, 300 and 400 (multiples of DEFAULT_NREP for i = 1..4), pre-selects 100
		// and stays editable for other values.
		ListComboBoxModel model = new ListComboBoxModel();
		_nrep = new JComboBox(model);

		_nrep.setEditable(true);

		int nrep = DEFAULT_NREP;
		for (int i=1; i<5; i++){
			model.add(NumberFormat.getIntegerInstance().format(nrep*i));
		}
		_nrep.setSelectedItem(NumberFormat.getIntegerInstance().format(nrep));

		// The limiter is attached to the combo's editor text component, so it checks typed values
		// and not the list choices.
		JTextComponent textComponent = UIUtilities_CMP.getTextComponent(_nrep);
		VetoableTextAdapter adapter = new VetoableTextAdapter(textComponent);

		NumericTextLimiter limiter = InputTextLimiterFactory.createNumericTextLimiter();
		limiter.setMinValue(1);
		adapter.addVetoableChangeListener(limiter);


		return _nrep;
	}

	protected JComboBox getNsteps()
	{
		if (_nsteps != null) {
			return _nsteps;
		}

		ListComboBoxModel model = new ListComboBoxModel();
		_nsteps = new JComboBox(model);

		_nsteps.setEditable(true);

		// Offers 1 through 5 and pre-selects DEFAULT_NSTEP.
		for (int i=1; i<6; i++){
			model.add(NumberFormat.getIntegerInstance().format(i));
		}
		_nsteps.setSelectedItem(NumberFormat.getIntegerInstance().format(DEFAULT_NSTEP));

		JTextComponent textComponent = UIUtilities_CMP.getTextComponent(_nsteps);
		VetoableTextAdapter adapter = new VetoableTextAdapter(textComponent);

		NumericTextLimiter limiter = InputTextLimiterFactory.createNumericTextLimiter();
		limiter.setMinValue(1);
		adapter.addVetoableChangeListener(limiter);


		return _nsteps;
	}

	protected JTextField getSeed()
	{
		if (_seed != null) {
			return _seed;
		}

		_seed = new JTextField();
		// The default is shown in locale format, e.g. "12,345" in a US locale, and getNum parses
		// that back to 12345.
		_seed.setText(NumberFormat.getIntegerInstance().format(DEFAULT_SEED));

		VetoableTextAdapter adapter = new VetoableTextAdapter(_seed);

		NumericTextLimiter limiter = InputTextLimiterFactory.createNumericTextLimiter();
		limiter.setMinValue(1);
		adapter.addVetoableChangeListener(limiter);

		return _seed;
	}

	public int getNumberOfReplications()
	{
		// Editable combos can hold typed text; anything getNum cannot parse gives DEFAULT_NREP.
		Number rep = getNum((String) getNrep().getSelectedItem());
		if (rep != null) {
			return rep.intValue();
		}

		return DEFAULT_NREP;
	}

	public int getNumberOfStepsInTime()
	{
		Number steps = getNum((String) getNsteps().getSelectedItem());
		if (steps != null) {
			return steps.intValue();
		}

		return DEFAULT_NSTEP;
	}

	public int getRandomSeed()
	{
		Number seed = getNum(getSeed().getText());
		if (seed != null) {
			return seed.intValue();
		}

		return DEFAULT_SEED;
	}

	/**
	 * Returns null for null, blank or unparseable text, and any exception is caught and treated
	 * the same way. The integer format reads the leading number only, so "3.7" parses as 3 and
	 * "12abc" as 12.
	 */
	private Number getNum(String value)
	{
		try {
			if (value == null || value.trim().length() == 0){
				return null;
			}

			Number parsed = NumberFormat.getIntegerInstance().parse(value.trim());

			return parsed;

		} catch (Exception e){
			return null;
		}
	}


	protected final ResourceBundle getRB()
	{
		String name = FittedModelDistributionDataInput.class.getPackage().getName() + ".resources";
		ResourceBundle rb = ResourceBundle.getBundle(name);
		return rb;
	}

	protected final String getRBKEY()
	{
		return "FittedModelDistributionDataInput.";
	}
}
