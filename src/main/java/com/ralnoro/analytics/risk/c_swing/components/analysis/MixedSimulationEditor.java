package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.MixedSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.Component;
import java.awt.Insets;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * MixedSimulationEditor is intended for editing instances of MixedSimulation.
 * Like all RiskItemEditors, it is constructed with instances of the Analysis
 * ServerObject and RiskItem data friend.
 * <p>
 * The editor provides 4 tabbed areas:<br>
 * 
 * <PRE><STRONG>
 setup                horizonsandalphas          varsim              conditionalandmarginal
 </STRONG></PRE>
 * 
 */
public class MixedSimulationEditor extends SimulationEditor {
	/**
	 * Constructor. Creates an instance of MixedSimulationEditor with a given
	 * ServerObject and RiskItem data friend.
	 * 
	 * @param analysis An instance of a subclass of the Analysis ServerObject.
	 * @param friend   An instance of the RiskItem data friend which will be
	 *                 associated with the analysis.
	 */
	public MixedSimulationEditor(Analysis analysis, RiskItem friend) {
		// This list has no "date" id, so no date tab is built, unlike the historical editor.
		super(analysis, friend,
				new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;horizonsandalphas;varsim;conditionalandmarginal"));
	}

	@Override
	protected JTabbedPane createTabbedPane() {
		JTabbedPane tabbedPane = super.createTabbedPane();
		// Tab labels come from rbkey + "tab." + id + ".label", with the id's first letter
		// lowercased. A missing key makes getString throw.
		final Iterator enumer = getTabs().iterator();
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		while (enumer.hasNext()) {
			String name = (String) enumer.next();
			name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
			name = rb.getString(rbkey + "tab." + name + ".label");
			tabbedPane.add(name, new JLabel());
		}
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}

	@Override
	protected Component createSetupTab(boolean absorb) {
		MixedSimulation simulation = getMixedSimulation();
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		JPanel panel = (JPanel) super.createSetupTab(false);
		Insets insets = new Insets(7, 7, 7, 7);

		_analyses = new JListSelector();
		_analyses.setAvailableHeaderText(rb.getString(rbkey + "analyses.available.label"));
		_analyses.setSelectedHeaderText(rb.getString(rbkey + "analyses.selected.label"));
		_analyses.setHgap(7);
		_analyses.setVgap(7);

		JLabel replicationsLabel = new JLabel(rb.getString(rbkey + "replications.label"));
		String str = String.valueOf(simulation.getNDraw());
		_replications = new JTextField(str, 16);
		UIUtilities.addDocumentFilter(_replications, new DocumentSizeFilter(16));

		// The selector spans six columns and two rows with weight 1, so it takes the spare space.
		// Replications sit below it at row 7.
		GridBag.addTo(panel, _analyses, 0, 4, 6, 2, 1, 1, insets);
		GridBag.addTo(panel, replicationsLabel, 0, 7, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, _replications, 1, 7, 1, 1, 0, 0, insets);

		try {
			String[] possibleAnalysisNames = simulation.getPossibleAnalysisNames();
			String[] selectedAnalysisNames = simulation.getAnalysisNames();
			// Saved names that are no longer possible are dropped, and the selected names are then
			// removed from the available list. For example, possible {A,B,C} with saved {B,D}
			// gives selected {B} and available {A,C}.
			selectedAnalysisNames = ArrayOp.intersection(possibleAnalysisNames, selectedAnalysisNames, true);
			possibleAnalysisNames = ArrayOp.xor(possibleAnalysisNames, selectedAnalysisNames, true);
			_analyses.setAvailableListItems(possibleAnalysisNames);
			_analyses.setSelectedListItems(selectedAnalysisNames);
		} catch (RiskException e) {
			// createSetupTab declares no checked exception, so the RiskException is wrapped
			// unchecked.
			throw new RuntimeException(e);
		}
		return panel;
	}

	/**
	 * Returns the server object being edited cast as a MixedSimulation.
	 * 
	 * @return MixedSimulation the analysis being edited.
	 */
	protected MixedSimulation getMixedSimulation() {
		return (MixedSimulation) super.getSimulation();
	}

	/**
	 * Collects the data entered into the GUI into the ServerObject which is being
	 * edited.
	 */
	public void pushDataToServerObject() {
		super.pushDataToServerObject();
		MixedSimulation simulation = (MixedSimulation) super.getAnalysis();
		Object[] values = _analyses.getSelectedObjects();
		// A null selection becomes an empty array, so setAnalysisNames never receives null.
		String[] analysisNames = values != null ? new String[values.length] : new String[0];
		for (int i = 0; i < analysisNames.length; i++) {
			analysisNames[i] = (String) values[i];
		}
		simulation.setAnalysisNames(analysisNames);
		// No numeric limiter is attached to this field, so text that does not parse leaves the
		// draw count unchanged.
		Number n = StringOp.parseNumber(_replications.getText());
		if (n != null) {
			simulation.setNDraw(n.intValue());
		}
	}

	private JListSelector _analyses;
	private JTextField _replications;
}
