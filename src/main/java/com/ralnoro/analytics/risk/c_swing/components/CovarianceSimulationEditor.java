/*
 * Swing editor for a covariance-based simulation, built on SimulationEditor's tabbed layout. The
 * setup tab gets a generator list, seed and replication fields and a shrinkage checkbox. The other
 * tabs start as placeholder labels and are swapped for real panels when first selected; an
 * advanced tab holds a shock-covariance flag and a Wishart value. Shrinkage is written to the
 * model as soon as it is toggled, while the other fields reach the MonteCarloSimulation only when
 * getAnalysis copies them back. getAnalysis reads the generator, seed and replication fields
 * without null checks, so createSetupTab must run before it.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceSimulation;
import com.ralnoro.analytics.risk.c_shared.models.GeneratorType;
import com.ralnoro.analytics.risk.c_shared.models.MonteCarloSimulation;
import com.ralnoro.analytics.risk.c_shared.models.Simulation;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiterFactory;
import com.ralnoro.analytics.ui.textlimiter.NumericTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class CovarianceSimulationEditor extends SimulationEditor {
	//==================== Fields =====================
	// Components
	private JComboBox _generatorCombo;

	private JCheckBox _useShrinkage;
	private JButton _specifyButton;
	/**
	 * Created only by createAdvancedTab, so it stays null until that tab is built; getAnalysis
	 * checks for this.
	 */
	private JTextField _wishart;
	private JTextField _lambda;
	private JTextField _seed;
	private JTextField _replications;
	private JCheckBox _shockCov;
	private JCheckBox _shockParms;

	private JLabel _wishartLabel;
	private JLabel _seedLabel;

	/**
	 * Fixed-point factor for the two conversion methods below: 0.25 scales to 250, and 250 reverts
	 * to 0.25.
	 */
	private static final double SCALE = 1000D;
	//================= Constructor ===================
	public CovarianceSimulationEditor(Simulation simulation, RiskItem item) {
		// Semicolon-separated tab keys handed to the superclass, which returns them through
		// getTabs.
		super(simulation, item, new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;horizon;alphas;varsim;conditional;marginal;advanced"));
	}
	//================= Initialize ====================
	protected JTabbedPane createTabbedPane() {
	// Each tab from getTabs gets a localized title and an empty placeholder, which
	// processTabSelection later replaces.
	JTabbedPane tabbedPane = super.createTabbedPane();
	Iterator enumer = getTabs().iterator();
	ResourceBundle rb = getRB();
	String rbkey = getRBKEY();
	while (enumer.hasNext()) {
		String name = (String) enumer.next();
		// Lowercases only the first character to build the resource key, e.g. "Advanced" becomes
		// rbkey + "tab.advanced.label"; an empty name would throw at charAt(0).
		name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
		name = rb.getString(rbkey + "tab." + name + ".label");

		tabbedPane.add(name, new JLabel());
	}

	tabbedPane.setSelectedIndex(0);

	return tabbedPane;
}

	//=================================================
	protected Component processTabSelection(ItemEvent event) {
	// The superclass returns a built component for the tabs it handles, or null otherwise.
	Component component = super.processTabSelection(event);

	JTabbedPane tabbedPane = getTabbedPane();

	if (component == null) {
		component = tabbedPane.getSelectedComponent();

		// A selected tab that the superclass leaves unbuilt and that still holds its placeholder
		// gets the advanced panel.
		if (component instanceof JLabel) {
			component = createAdvancedTab();
		}
	}

	// Puts the chosen component into the selected slot so the placeholder no longer shows.
	tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), component);

	return component;
}
	//=================================================
	protected Component createSetupTab(boolean absorb) {
	JPanel panel = (JPanel) super.createSetupTab(false);

	CovarianceSimulation simulation = getCovarianceSimulation();

	// Prepare for component layout
	Insets insets = new Insets(7, 7, 7, 7);
	GeneratorType[] names = GeneratorType.getValues();
	ResourceBundle rb = getRB();
	String rbkey = getRBKEY();

	// Generator pick list
	_generatorCombo = new JComboBox(names);
	_generatorCombo.setRenderer(new NestedListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if (value != null &&
				value instanceof GeneratorType) {
				value = ((GeneratorType) value).getDescription();
			}

			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	});

	GeneratorType gensel = simulation.getGeneratorEnum();
	// With no stored generator, the string "Twister" is searched for among the GeneratorType
	// values; a miss gives -1, which the final setSelectedIndex turns into the first entry.
	int generatorSelIndex = ArrayOp.indexOf(names, (gensel == null ? "Twister" : gensel));
	JLabel generatorLabel = new JLabel(rb.getString(rbkey + "generator.label"));

	// Place components on view
	GridBag.addTo(panel, generatorLabel, 0, 4, 1, 1, 0.0, 0.0, insets);
	GridBag.addTo(panel, _generatorCombo, 1, 4, 1, 1, 0.0, 0.0, insets);

	// Seed
	_seedLabel = new JLabel(rb.getString(rbkey + "seed.label"));

	String text = String.valueOf(simulation.getSeed());
	_seed = new JTextField(text, 16);
	UIUtilities.addDocumentFilter(_seed, new DocumentSizeFilter(16));

	VetoableTextAdapter ta_seed = new VetoableTextAdapter(_seed);
	// One numeric limiter instance is shared by the seed and replication adapters.
	NumericTextLimiter limiter = InputTextLimiterFactory.createNumericTextLimiter();
	ta_seed.addVetoableChangeListener(limiter);

	// Place components on view
	GridBag.addTo(panel, _seedLabel, 0, 5, 1, 1, 0.0, 0.0, insets);
	GridBag.addTo(panel, _seed, 1, 5, 1, 1, 0.0, 0.0, insets);

	// Replications
	JLabel replicationsLabel = new JLabel(rb.getString(rbkey + "replications.label"));

	text	= String.valueOf(simulation.getNDraw());
	_replications = new JTextField(text, 16);
	UIUtilities.addDocumentFilter(_replications, new DocumentSizeFilter(16));

	VetoableTextAdapter ta_replications = new VetoableTextAdapter(_replications);
	ta_replications.addVetoableChangeListener(limiter);

	// Place components on view
	GridBag.addTo(panel, replicationsLabel, 0, 6, 1, 1, 0.0, 0.0, insets);
	GridBag.addTo(panel, _replications, 1, 6, 1, 1, 0.0, 0.0, insets);

	ActionAdapter adapter = new ActionAdapter(this);

	// 'Specify kernel parameters' button
	_specifyButton = new JButton(rb.getString(rbkey + "specify.button"));
	_specifyButton.setActionCommand("specifyKernelParameters");
	_specifyButton.addActionListener(adapter);

	_useShrinkage = new JCheckBox(rb.getString(rbkey + "shrinkage.button"));
	// Starts from the model, and the listener below writes every toggle straight back to it,
	// unlike the text fields, which are only read in getAnalysis.
	_useShrinkage.setSelected(getCovarianceSimulation().getUseShrinkage());
	_useShrinkage.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			getCovarianceSimulation().setUseShrinkage(e.getStateChange() == ItemEvent.SELECTED);
		}
	});
	GridBag.addTo(panel, _useShrinkage, 0, 7, 3, 1, 1.0, 0.0, insets);

	// Registered before the initial setSelectedIndex, so a change of selection there fires it and
	// sets the seed's enabled state; if the target item is already selected, no event fires and
	// the seed stays enabled.
	_generatorCombo.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				Object selectedItem = _generatorCombo.getSelectedItem();

				// Seed and its label are disabled only for FAURE and SOBOL; every other generator
				// leaves them enabled.
				boolean flag =
					!(GeneratorType.FAURE.equals(selectedItem) || GeneratorType.SOBOL.equals(selectedItem));

				_seed.setEnabled(flag);
				_seedLabel.setEnabled(flag);
			}
		}
	});

	_generatorCombo.setSelectedIndex((generatorSelIndex >= 0) ? generatorSelIndex : 0);

	return panel;
}
	//=================================================
	protected Component createHorizonTab() {
	JPanel panel = (JPanel) super.createHorizonTab();

	// An empty label with weightx 0.7 in column 2 takes up the spare horizontal space.
	GridBag.addTo(panel, new JLabel(), 2, 0, 1, 1, 0.7, 0.0);

	return panel;
}
	//=================================================
	protected Component createAdvancedTab() {
	JPanel panel = new JPanel();
	Insets insets = new Insets(7, 7, 7, 7);

	// This calls this class's own getAnalysis override, so building the tab also pushes the
	// current setup field values into the model.
	MonteCarloSimulation monte = (MonteCarloSimulation) getAnalysis();

	ResourceBundle rb = getRB();
	String rbkey = getRBKEY();

	// The model stores the flag as an int; only the value 1 shows the box as checked.
	_shockCov = new JCheckBox(rb.getString(rbkey + "shockCov.label"), (monte.getShockCov() == 1));

	_wishartLabel = new JLabel(rb.getString(rbkey + "wishart.label"));

	String text = String.valueOf(monte.getWishart());
	_wishart = new JTextField(text, 16);
	UIUtilities.addDocumentFilter(_wishart, new DocumentSizeFilter(16));

	VetoableTextAdapter ta_wishart = new VetoableTextAdapter(_wishart);
	ta_wishart.addVetoableChangeListener(InputTextLimiterFactory.createNumericTextLimiter());

	// Lay out components
	GridBag.addTo(panel, _shockCov, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 0, insets);

	// Weighty 1.0 on this last row takes the spare vertical space, so both rows stay at the
	// top-left with the NORTHWEST anchor.
	GridBag.addTo(panel, _wishartLabel, 0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, 0, insets);
	GridBag.addTo(panel, _wishart, 1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, 0, insets);

	return panel;
}
	//=================================================
	public Analysis getAnalysis() {
	// The superclass result is updated in place with the values read from the setup and advanced
	// fields.
	MonteCarloSimulation monte = (MonteCarloSimulation) super.getAnalysis();

	monte.setGeneratorEnum((GeneratorType) _generatorCombo.getSelectedItem());

	// When parseNumber returns null, the model keeps its previous value; otherwise intValue drops
	// any fraction.
	Number n = StringOp.parseNumber(_replications.getText());
	if (n != null) {
		monte.setNDraw(n.intValue());
	}

	n = StringOp.parseNumber(_seed.getText());
	if (n != null) {
		monte.setSeed(n.intValue());
	}

	// The advanced-tab fields may not exist yet, so each is null-checked and, if absent, leaves
	// its model value unchanged.
	if (_wishart != null) {
		n = StringOp.parseNumber(_wishart.getText());
		if (n != null) {
			monte.setWishart(n.intValue());
		}
	}

	if (_lambda != null) {
		n = StringOp.parseNumber(_lambda.getText());
		if (n != null) {
			monte.setLambda(n.doubleValue());
		}
	}

	if (_shockCov != null) {
		// The checkbox maps back to the model's 1/0 integer flag.
		monte.setShockCov(_shockCov.isSelected() ? 1 : 0);
	}

	if (_shockParms != null) {
		monte.setShockParms(_shockParms.isSelected() ? 1 : 0);
	}

	return monte;
}
	//================= Information ===================

	//=================================================
	public CovarianceSimulation getCovarianceSimulation() {
	// Throws ClassCastException if the editor was built with a Simulation that is not a
	// CovarianceSimulation.
	return (CovarianceSimulation) super.getSimulation();
}

	//=================================================
	protected int scaleParameterToInt(double doubleValue) {
	return ((int) (doubleValue * SCALE));
}
	//=================================================
	protected double revertParameterToDouble(int value) {
	return (value / SCALE);
}

}
