package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.HistoricalSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.JDateChooserUtil;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JDateChooser;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiterFactory;
import com.ralnoro.analytics.ui.textlimiter.NumericTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * HistoricalSimulationEditor is intended for editing instances of
 * HistoricalSimulation. Like all RiskItemEditors, it is constructed with
 * instances of the Analysis ServerObject and RiskItem data friend.
 * <p>
 * The editor provides 5 tabbed areas:<br>
 * 
 * <PRE><STRONG>
 setup       date       horizonsandalphas          varsim              conditionalandmarginal
 </STRONG></PRE>
 * 
 */
public class HistoricalSimulationEditor extends SimulationEditor {
	/**
	 * Constructor. Creates an instance of HistoricalSimulationEditor with a given
	 * ServerObject and RiskItem data friend.
	 * 
	 * @param analysis An instance of a subclass of the Analysis ServerObject.
	 * @param friend   An instance of the RiskItem data friend which will be
	 *                 associated with the analysis.
	 */
	public HistoricalSimulationEditor(Analysis analysis, RiskItem friend) {
		// The order of these ids sets the tab order. "date" is built by createTab here, and the
		// other ids are left to the superclass.
		super(analysis, friend,
				new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;date;horizonsandalphas;varsim;conditionalandmarginal"));
	}

	@Override
	protected JTabbedPane createTabbedPane() {
		JTabbedPane tabbedPane = super.createTabbedPane();
		// Each id gets a placeholder tab labelled from the bundle. The id's first letter is
		// lowercased to form the key, so "setup" reads rbkey + "tab.setup.label".
		// ResourceBundle.getString throws if a key is missing.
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
	protected Component createTab(String id) {
		Component c = null;
		if ("date".equals(id)) {
			c = createDateTab();
		} else {
			c = super.createTab(id);
		}
		return c;
	}

	@Override
	protected Component createSetupTab(boolean absorb) {
		HistoricalSimulation simulation = getHistoricalSimulation();
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		// The replications row goes at row 5 of the panel built by the superclass.
		JPanel panel = (JPanel) super.createSetupTab(false);
		Insets insets = new Insets(7, 7, 7, 7);
		JLabel replicationsLabel = new JLabel(rb.getString(rbkey + "replications.label"));
		String str = String.valueOf(simulation.getNDraw());
		_replications = new JTextField(str, 16);
		// The field is 16 columns wide, and its document is capped at 16 characters.
		UIUtilities.addDocumentFilter(_replications, new DocumentSizeFilter(16));

		NumericTextLimiter limiter = InputTextLimiterFactory.createNumericTextLimiter();
		// The limiter is registered as a vetoable listener, so it can reject an edit before the
		// text changes.
		VetoableTextAdapter ta_replications = new VetoableTextAdapter(_replications);
		ta_replications.addVetoableChangeListener(limiter);
		GridBag.addTo(panel, replicationsLabel, 0, 5, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, _replications, 1, 5, 1, 1, 0, 0, insets);
		return panel;
	}

	@Override
	protected Component createHorizonTab() {
		HistoricalSimulation simulation = getHistoricalSimulation();
		JPanel panel = (JPanel) super.createHorizonTab();
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();

		// The box is checked only when getOverlap() is exactly 1. Any other value leaves it
		// unchecked.
		_useOverlappingData = new JCheckBox(rb.getString(rbkey + "useOverlappingData.label"), simulation.getOverlap() == 1);
		GridBag.addTo(panel, _useOverlappingData, 1, 4, 1, 1, 0.0, 0.0, new Insets(7, 7, 7, 7));
		return panel;
	}

	/**
	 * Creates the custom editor tab for the ServerObject held by this
	 * HistoricalSimulationEditor.
	 * 
	 * @return Component the new tab's container Component
	 */
	protected Component createDateTab() {
		HistoricalSimulation simulation = getHistoricalSimulation();
		JPanel panel = new JPanel();
		Insets insets = new Insets(7, 7, 7, 7);
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();

		ButtonGroup group = new ButtonGroup();
		_radioBtnUseAll = new JRadioButton(rb.getString(rbkey + "radioBtnUseAll.label"), true);
		group.add(_radioBtnUseAll);
		_radioBtnUseDates = new JRadioButton(rb.getString(rbkey + "radioBtnUseDates.label"));
		group.add(_radioBtnUseDates);
		// Both listeners act only on SELECTED events. Because the buttons share a group, the
		// choosers' enabled state follows whichever button is selected. The null checks are needed
		// because these listeners exist before either chooser is built.
		_radioBtnUseAll.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange()) {
					if (_startDateChooser != null) {
						_startDateChooser.setEnabled(false);
					}
					if (_endDateChooser != null) {
						_endDateChooser.setEnabled(false);
					}
				}
			}
		});

		_radioBtnUseDates.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange()) {
					if (_startDateChooser != null) {
						_startDateChooser.setEnabled(true);
					}
					if (_endDateChooser != null) {
						_endDateChooser.setEnabled(true);
					}
				}
			}
		});

		GridBag.addTo(panel, _radioBtnUseAll, 0, 0, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, _radioBtnUseDates, 1, 0, 1, 1, 0, 0, insets);

		_startDateChooser = JDateChooserUtil.createDateChooser();
		Date date = simulation.getStartDate();
		if (date == null) {
			// Use-all is already selected, so this fires no event, and the chooser has to be
			// disabled by hand.
			_radioBtnUseAll.setSelected(true);
			_startDateChooser.setEnabled(false);
		} else {
			_startDateChooser.setSelectedDate(date);
			_radioBtnUseDates.setSelected(true);
		}

		JLabel label = new JLabel(rb.getString(rbkey + "startDate.label"));
		GridBag.addTo(panel, label, 0, 1, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, _startDateChooser, 1, 1, 1, 1, 0, 0, insets);

		_endDateChooser = JDateChooserUtil.createDateChooser();
		date = simulation.getEndDate();
		// Either stored date selects use-dates. Selecting use-dates fires its
		// listener, which enables both choosers, including a start chooser with no date.
		if (date == null) {
			if (simulation.getStartDate() == null)
				_radioBtnUseAll.setSelected(true);
			_endDateChooser.setEnabled(false);
		} else {
			_endDateChooser.setSelectedDate(date);
			_radioBtnUseDates.setSelected(true);
		}

		label = new JLabel(rb.getString(rbkey + "endDate.label"));
		GridBag.addTo(panel, label, 0, 2, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, _endDateChooser, 1, 2, 1, 1, 0, 0, insets);

		// This empty label spans three columns with weight 1 and absorbs the spare space, which
		// keeps the rows above packed at the top.
		GridBag.addTo(panel, new JLabel(), 0, 3, 3, 1, 1, 1, insets);
		return panel;
	}

	/**
	 * Returns the server object being edited cast as a HistoricalSimulation.
	 * 
	 * @return HistoricalSimulation the Simulation being edited.
	 */
	public HistoricalSimulation getHistoricalSimulation() {
		return (HistoricalSimulation) super.getSimulation();
	}

	/**
	 * Collects the data entered into the GUI into the ServerObject which is being
	 * edited.
	 */
	public void pushDataToServerObject() {
		super.pushDataToServerObject();
		Analysis anObj = super.getAnalysis();
		HistoricalSimulation simulation = (HistoricalSimulation) anObj;
		Number n = null;

		// Text that does not parse as a number leaves the stored draw count unchanged.
		n = StringOp.parseNumber(_replications.getText());
		if (n != null) {
			simulation.setNDraw(n.intValue());
		}
		// Overlap is written only if the horizon tab created the checkbox.
		if (_useOverlappingData != null)
			simulation.setOverlap(_useOverlappingData.isSelected());

		// Dates are written only while use-all exists and is not selected. If use-all is selected,
		// both stored dates are cleared; if the date tab was never built, they are left untouched.
		if (null != _radioBtnUseAll && !_radioBtnUseAll.isSelected()) {
			Date date = null;
			if (useStartDate()) {
				try {
					// If a date fails to parse, the stored date stays as it was. validate()
					// reports the same failure as a RiskException.
					date = JDateChooserUtil.getDate(_startDateChooser);
					simulation.setStartDate(date);
				} catch (Exception e) {
				}
			}
			if (useEndDate()) {
				try {
					date = JDateChooserUtil.getDate(_endDateChooser);
					simulation.setEndDate(date);
				} catch (Exception e) {
				}
			}

		} else if (null != _radioBtnUseAll) {
			simulation.setEndDate(null);
			simulation.setStartDate(null);
		}
	}

	/**
	 * A disabled chooser counts as unused. The radio listeners set the enabled state.
	 */
	private boolean useStartDate() {
		return null != _startDateChooser && _startDateChooser.isEnabled();
	}

	private boolean useEndDate() {
		return null != _endDateChooser && _endDateChooser.isEnabled();
	}

	@Override
	public void validate() throws RiskException {
		// Only enabled choosers are parsed, and a ParseException is rethrown as a RiskException
		// with the same message.
		super.validate();
		try {
			if (useStartDate()) {
				JDateChooserUtil.getDate(_startDateChooser);
			}
		} catch (ParseException e) {
			throw new RiskException(e.getMessage());
		}

		try {
			if (useEndDate()) {
				JDateChooserUtil.getDate(_endDateChooser);
			}
		} catch (ParseException e) {
			throw new RiskException(e.getMessage());
		}
	}

	private JCheckBox _useOverlappingData;
	private JDateChooser _startDateChooser;
	private JDateChooser _endDateChooser;
	private JRadioButton _radioBtnUseAll;
	private JRadioButton _radioBtnUseDates;
	private JTextField _replications;
}
