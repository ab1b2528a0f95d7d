/*
 * Presents a modal dialog for editing an OccurenceModel's duration, slope and occurrence timing.
 * The constructor seeds the controls from the model in createUI, places them in doLayout and then
 * wires the buttons in registerListeners, an order that matters because each step uses components
 * the one before it created. The caller invokes select(), which shows the dialog and returns
 * isOKClicked. That flag is shared by the OK, Cancel and window-closing handlers. Only the OK path
 * writes back to the model, and it does so with a single setOptions call, so Cancel or closing the
 * window leaves the model untouched.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui.OkCancelHelpPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurenceModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class EventOptionsScreen extends SwingDialogApplication implements View {

	private OkCancelHelpPanel ochPanel;

	private JPanel optionsPanel;
	
	private JLabel slopeLabel;
	private JComboBox slopeOptions;

	private JLabel durationLabel;
	private JSpinner durationPeriods;
	private JLabel timingLabel;
	private JRadioButton specifiedTimingOption;
	private JRadioButton relativeTimingOption;
	private JLabel relativeOffsetDirectionLabel;
	private JLabel relativeOffsetMagnitudeLabel;
	private JComboBox relativeOffsetDirectionValue;
	private JSpinner relativeOffsetMagnitudeValue;

	private JDialog parent;
	private String title;
	private boolean showSlopeCtrl;
	private OccurenceModel model;
	/**
	 * These are action commands rather than display text, and they let a single listener tell the
	 * two timing radio buttons apart.
	 */
	private static String SPECIFIED = "Specified";
	private static String RELATIVE = "Relative";

	/**
	 * Set to true only by OK. Cancel and window closing set it to false, and select() returns it
	 * once show() has come back.
	 */
	private boolean isOKClicked;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

	public EventOptionsScreen(JDialog parent, OccurenceModel model, boolean showSlopeCtrl) {

		setParent(parent);
		setTitle(rb.getString("EventOptionsScreen.title.txt"));
		this.model = model;
		this.showSlopeCtrl = showSlopeCtrl;

		// createUI must run first, because doLayout, registerListeners and the help wiring below
		// all use the components it creates.
		createUI();

		doLayout();

		registerListeners();
		// Add help to the components that are available in this screen.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// When no help broker is available, the Help button and the help key are simply left
		// without help topics.
		if (hb != null) {
			hb.enableHelpOnButton(ochPanel.getHelpButton(), "fsapp_eventoptwin", null);
			hb.enableHelpKey(optionsPanel, "fsapp_eventoptwin", null);
		}

		// The slope controls are always created and laid out; they are only hidden here. doLayout
		// moves the top margin to the duration row to make up for this.
		if (!showSlopeCtrl) {
			slopeLabel.setVisible(false);
			slopeOptions.setVisible(false);
		}

		// select() reads isOKClicked straight after show(), so the result only reflects the user's
		// choice if show waits for this modal dialog to close.
		setModal(true);
		setResizeable(false);
	}

	private void createUI() {
		optionsPanel = new JPanel();

		ochPanel = OkCancelHelpPanel.createInstance();
		// Whenever the OK button's ancestor chain is added or made visible, focus is moved to OK,
		// so the dialog opens with OK focused.
		ochPanel.getOkButton().addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				ochPanel.getOkButton().grabFocus();
			}
			public void ancestorMoved(AncestorEvent event) {}
			public void ancestorRemoved(AncestorEvent event) {}
		});   
		ochPanel.showSeparator(true);

		String slopeText = rb.getString("EventOptionsScreen.slope.label.txt");
		// The bundle text carries a mnemonic marker; Util removes it for the label text and
		// extracts the mnemonic key separately.
		slopeLabel = new JLabel(Util.getLabelWithoutMnemonic(slopeText));
		slopeLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(slopeText));
		// doOKButtonAction compares the selected item with these shared instances by reference, so
		// the items must be GROWTH and DECAY themselves rather than copies.
		SlopeValue[] slopeValues = {SlopeValue.GROWTH, SlopeValue.DECAY};
		slopeOptions = new JComboBox(slopeValues);
		slopeOptions.setName(FSUIKeys.EVENT_OPTIONS_SLOPE_COMBO);		
		SlopeValue selectedSV = model.isSlopeGrowth() ? SlopeValue.GROWTH : SlopeValue.DECAY;
		slopeOptions.setSelectedItem(selectedSV);
		slopeLabel.setLabelFor(slopeOptions);

		String durationText = rb.getString("EventOptionsScreen.duration.label.txt");
		durationLabel = new JLabel(Util.getLabelWithoutMnemonic(durationText));
		durationLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(durationText));	
		// The range is 0 to Short.MAX_VALUE (32767) with a step of 1. If the model's duration
		// falls outside that range, the SpinnerNumberModel constructor throws
		// IllegalArgumentException.
		durationPeriods = new JSpinner(new SpinnerNumberModel(new Integer(model.getDurationPeriods()), new Integer(0), new Integer(Short.MAX_VALUE), new Integer(1)));
		durationPeriods.setName(FSUIKeys.EVENT_OPTIONS_DURATION_SPINNER);
		durationLabel.setLabelFor(durationPeriods);

		timingLabel = new JLabel(rb.getString("EventOptionsScreen.occurrence.timing.label.txt"));
		
		String rbText = rb.getString("EventOptionsScreen.occurrence.timing.options.specified.label.txt");
		specifiedTimingOption = new JRadioButton(Util.getLabelWithoutMnemonic(rbText));
		specifiedTimingOption.setMnemonic(Util.getDisplayedMnemonic(rbText));
		specifiedTimingOption.setActionCommand(SPECIFIED);
		
		rbText = rb.getString("EventOptionsScreen.occurrence.timing.options.relative.label.txt");
		relativeTimingOption = new JRadioButton(Util.getLabelWithoutMnemonic(rbText));
		relativeTimingOption.setMnemonic(Util.getDisplayedMnemonic(rbText));	
		relativeTimingOption.setActionCommand(RELATIVE);

		// The ButtonGroup makes the two timing options mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(specifiedTimingOption);
		bg.add(relativeTimingOption);

		relativeOffsetDirectionLabel = new JLabel(rb.getString("EventOptionsScreen.occurrence.timing.options.relative.offset.direction.label.txt"));

		Object[] values = {OffsetDirectionValue.EARLIER, OffsetDirectionValue.LATER};
		relativeOffsetDirectionValue = new JComboBox(values);
		relativeOffsetDirectionValue.setName(FSUIKeys.EVENT_OPTIONS_OFFSETDIR_COMBO);

		relativeOffsetMagnitudeLabel = new JLabel(rb.getString("EventOptionsScreen.occurrence.timing.options.relative.offset.magnitude.label.txt"));

		// The spinner shows the absolute value of the model's offset, because direction is kept
		// separately in the direction combo; for example, an offset of -3 shows as 3. The minimum
		// is 0 and the null maximum leaves it unbounded.
		relativeOffsetMagnitudeValue = new JSpinner(new SpinnerNumberModel(new Integer(Math.abs(model.getBeforeAfterOccurences())), new Integer(0), null, new Integer(1)));
		relativeOffsetMagnitudeValue.setName(FSUIKeys.EVENT_OPTIONS_OFFSET_MAG_SPINNER);

		// An offset of zero means specified timing. Note that selecting specified also resets the
		// magnitude spinner to 1, so the spinner shows 1 even though the model holds 0.
		if (model.getBeforeAfterOccurences() == 0) {
			specifiedTimingOption.setSelected(true);
			enableRelativeOptions(false);
		} else {
			relativeTimingOption.setSelected(true);
			enableRelativeOptions(true);
		}

		// The direction is seeded from the model even in specified mode, so it is already in place
		// if the user switches to relative.
		if (model.isShiftBefore()) {
			relativeOffsetDirectionValue.setSelectedItem(OffsetDirectionValue.EARLIER);
		} else {
			relativeOffsetDirectionValue.setSelectedItem(OffsetDirectionValue.LATER);
		}
		
	}

	/**
	 * Disabling the relative controls resets the magnitude to 1, so going from relative 5 to
	 * specified and back to relative shows 1, not 5.
	 */
	private void enableRelativeOptions(boolean enable) {
		relativeOffsetDirectionLabel.setEnabled(enable);
		relativeOffsetDirectionValue.setEnabled(enable);
		relativeOffsetMagnitudeLabel.setEnabled(enable);
		relativeOffsetMagnitudeValue.setEnabled(enable);
		if (!enable) {
			relativeOffsetMagnitudeValue.setValue(new Integer(1)); 
		}		
	}


	/**
	 * Rows run from 0 to 7: slope, duration, timing label, the two radio buttons, offset
	 * direction, offset magnitude, and finally the OK/Cancel/Help panel spanning both columns. The
	 * left inset of 27 indents the offset rows under the relative option.
	 */
	private void doLayout() {	

		GridBag.addTo(optionsPanel, slopeLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 9, 12, 3));
		GridBag.addTo(optionsPanel,slopeOptions, 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 0, 12, 9));


		// When slope is hidden, the duration row takes the 9-pixel top margin that the slope row
		// would otherwise supply.
		GridBag.addTo(optionsPanel, durationLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(showSlopeCtrl ? 0 : 9, 9, 12, 3));
		GridBag.addTo(optionsPanel,durationPeriods, 1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(showSlopeCtrl ? 0 : 9, 0, 12, 9));

		GridBag.addTo(optionsPanel, timingLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 3, 3));
		GridBag.addTo(optionsPanel, specifiedTimingOption, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 9));
		GridBag.addTo(optionsPanel, relativeTimingOption, 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 9));
		GridBag.addTo(optionsPanel, relativeOffsetDirectionLabel, 0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 27, 3, 3));
		GridBag.addTo(optionsPanel, relativeOffsetDirectionValue, 1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 9));
		GridBag.addTo(optionsPanel, relativeOffsetMagnitudeLabel, 0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 27, 9, 3));
		GridBag.addTo(optionsPanel, relativeOffsetMagnitudeValue, 1, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 9));
		GridBag.addTo(optionsPanel, ochPanel.getPanel(), 0, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
	}

	/**
	 * Reads every control and applies them all with a single setOptions call, then disposes the
	 * dialog.
	 */
	private void doOKButtonAction(ActionEvent ae) {
		isOKClicked = true;
		// Get duration value
		int durationValue = ((Integer) durationPeriods.getValue()).intValue();
		// Get slope value
		SlopeValue slopeValue = (SlopeValue) slopeOptions.getSelectedItem();
		boolean isSlopeGrowth = slopeValue == SlopeValue.GROWTH;

		int beforeAfterOccurences = ((Integer) relativeOffsetMagnitudeValue.getValue()).intValue();
		OffsetDirectionValue shiftDirec = ((OffsetDirectionValue) relativeOffsetDirectionValue.getSelectedItem());
		boolean isShiftBefore = (shiftDirec == OffsetDirectionValue.EARLIER);

		// In specified mode the offset controls are ignored. For example, specified with magnitude
		// 1 and direction Later is stored as offset 0 with shiftBefore true.
		if (!relativeTimingOption.isSelected()) {
			beforeAfterOccurences = 0;
			isShiftBefore = true;
		}

		model.setOptions(durationValue, beforeAfterOccurences, isShiftBefore, isSlopeGrowth);

		// The dialog is found from the event's source component, so the event must come from a
		// component inside this dialog, including when it arrives through doDefaultButtonAction.
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());

		// Close the dialog
		dialog.dispose();

	}

	private void registerListeners() {

		ochPanel.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doOKButtonAction(ae);
			}
		});

		// Cancel records false and disposes the dialog without touching the model.
		ochPanel.getCancelButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				isOKClicked = false;
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
				dialog.dispose();
			}
		});


		// This listener is shared by both radio buttons and tells them apart by action command,
		// enabling the offset controls only for relative.
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				String ac = ae.getActionCommand();
				if (ac.equals(SPECIFIED)) {
					enableRelativeOptions(false);
				} else if (ac.equals(RELATIVE)) {
					enableRelativeOptions(true);
				}
			}
		};

		specifiedTimingOption.addActionListener(actionListener);
		relativeTimingOption.addActionListener(actionListener);
	}

	/**
	 * Each call adds another window listener, so that closing the window through its frame counts
	 * as not OK.
	 */
	public boolean select() {

		getApplicationWindow().addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {

				isOKClicked = false;
			}

		});

		show();

		return isOKClicked;
	}

	/**
	 * Wraps the localized direction text for the combo box, whose items display via toString. The
	 * code tests for EARLIER and LATER by reference.
	 */
	static class OffsetDirectionValue {
		private String value;
		public static OffsetDirectionValue EARLIER = new OffsetDirectionValue(rb.getString("EventOptionsScreen.occurrence.timing.options.relative.offset.direction.value.earlier.txt"));
		public static OffsetDirectionValue LATER = new OffsetDirectionValue(rb.getString("EventOptionsScreen.occurrence.timing.options.relative.offset.direction.value.later.txt"));

		public OffsetDirectionValue(String value) {
			this.value = value;

		} 
		public String toString() {
			return value;
		}
	}

	/**
	 * Wraps the localized slope text in the same way as OffsetDirectionValue: the text is shown
	 * through toString, and GROWTH is tested by reference.
	 */
	static class SlopeValue {
		private String value;
		public static SlopeValue GROWTH = new SlopeValue(rb.getString("EventOptionsScreen.slope.options.value.growth.txt"));
		public static SlopeValue DECAY = new SlopeValue(rb.getString("EventOptionsScreen.slope.options.value.decay.txt"));
		
		public SlopeValue(String value) {
			this.value = value;
		}
		public String toString() {
			return value;
		}
	}

	/*
	 * @see com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication#init()
	 */

	protected void init() {}

	/*
	 * @see com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication#getViewComponent()
	 */
	public Component getViewComponent() {
		// The options panel already contains the OK/Cancel/Help panel in its last row, so it forms
		// the whole dialog content.
		return optionsPanel;
	}

	/*
	 * @see com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication#isEditable()
	 */
	public boolean isEditable() {
		return false;
	}

	/*
	 * @see com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {}

	  /**
	   * The default button behaves the same as pressing OK.
	   */
	  public void doDefaultButtonAction(ActionEvent ae) {
	      doOKButtonAction(ae);
	   }
  
  public View getView() {
    return this;
  }
}
