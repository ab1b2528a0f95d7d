/*
 * Runs a dialog that edits an event's recurrence: a frequency combo box, four mutually exclusive
 * recurrence options, an occurrence-count spinner and an end-date field filled from a calendar
 * picker. The constructor stores its inputs, builds the widgets, lays them out, attaches listeners
 * and only then loads the model into the widgets. Loading works by firing the same listeners a
 * user would fire. The shared RecurrenceModel is written only when OK is pressed, so Cancel closes
 * the dialog and leaves the model as it was.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.EventCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui.OkCancelHelpPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventOccurenceChooserModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurencePeriod;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.RecurrenceModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class EventRecurrenceScreen extends SwingDialogApplication implements View, ActionListener {
	
	private JPanel panel;
	
	private JLabel eventFreqLabel;
	private JComboBox eventFreqOptions;
	private JLabel eventRecurrenceLabel;
	private JRadioButton indefiniteRecurrenceOption;
	private JRadioButton indefiniteRecurrenceAfterStartOption;
	private JRadioButton finiteRecurrenceAfterStartOption;
	private JRadioButton finiteRecurrenceFromStartToEndOption;
	private OkCancelHelpPanel ochPanel;
	
	/**
	 * Read when the dialog opens and written by the OK action through setPeriodicity; it also
	 * supplies the frequencies offered in the combo box.
	 */
	private RecurrenceModel recurrenceModel;
	
	/**
	 * Anchor date for the default end date, the calendar picker and the three start-based
	 * recurrence options.
	 */
	private Date startDate;
	/**
	 * Overwritten by getDefaultEndDate with the last period it computes.
	 */
	private Date endDate;
	private TimeInterval timeInterval;
	private SASFormat dtFormat;
	private int interval;
	private int occurrence;
	
	private DataSpecificationHolder dataSpecHolder;
	
	private JSpinner occurrenceNumberOption;
	private JTextField endDateField;
	private JButton selectDateButton;
	private JToolBar selectDateToolbar;
	
	/**
	 * End date handed to the model when the start-to-end option is chosen on OK. It is set from
	 * the model, from the default end date or from the calendar picker.
	 */
	private Date selectedEndDate;
	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
	
	public EventRecurrenceScreen(JDialog parent, DataSpecificationHolder dataSpecHolder, 
			TimeInterval timeInterval, SASFormat dtFormat, int interval, int occurrence, 
			RecurrenceModel model, Date startDate, Date endDate) {
		this.setTitle(rb.getString("EventRecurrenceScreen.title.txt"));
		this.setParent(parent);		
		
		this.dataSpecHolder = dataSpecHolder;
		this.timeInterval = timeInterval;
		this.dtFormat = dtFormat;
		this.interval = interval;
		this.occurrence = occurrence;
		
		this.recurrenceModel = model;
		this.startDate = startDate;
		this.endDate = endDate;
		// Listeners must be registered before setRecurrenceValues runs, because that method relies
		// on doClick and setSelectedItem firing them to enable the matching spinner, field and
		// button.
		createUI();
		doLayout();
		registerListeners();
		
		setRecurrenceValues(model);
		
		// Widens the panel's preferred width by ten percent, so a preferred width of 400 becomes
		// 440; show() packs the window to this size.
		Dimension dim = this.panel.getPreferredSize();
		dim.width = dim.width * 110 / 100;
		this.panel.setPreferredSize(dim);
	}

	/**
	 * Reads the recurrenceModel field, which the constructor has already set to the same object as
	 * the parameter.
	 */
	private void setRecurrenceValues(RecurrenceModel model) {
		// set labels, etc. based on model values...
		this.eventFreqOptions.setSelectedItem(recurrenceModel.getRecurrenceType());
		
		// With neither a start nor an end date the event recurs indefinitely. With a start date
		// but no end date the second option is chosen. With an end date, the model decides between
		// a date and a count.
		if (!recurrenceModel.isStartDateSpecified() && !recurrenceModel.isEndDateSpecified()) {
			// doClick, not setSelected, so that actionPerformed runs and sets which inputs are
			// enabled.
			indefiniteRecurrenceOption.doClick();
		}
		else if (!recurrenceModel.isEndDateSpecified()) {
			indefiniteRecurrenceAfterStartOption.doClick();
		}
		else {
			if (recurrenceModel.isEndSpecifedAsDate()) {
				finiteRecurrenceFromStartToEndOption.doClick();
				OccurencePeriod op = EventOccurenceChooserModel.createPeriod(recurrenceModel.getEndDate(), this.timeInterval, this.dtFormat);
				// Runs after the combo listener's default, so the model's own end date replaces
				// the default text.
				this.endDateField.setText(op.getLabel());
				selectedEndDate = recurrenceModel.getEndDate();
			}
			else {
				finiteRecurrenceAfterStartOption.doClick();
				occurrenceNumberOption.setValue(new Integer(recurrenceModel.getNumberOfOccurences()));
			}
		}
	}
	
	/**
	 * Covers only the recurrence label and the four radio buttons; the spinner, date field and
	 * date button follow the selected radio button through actionPerformed instead.
	 */
	private void enableControls(BaseTimeInterval timeInterval) {
		boolean isRecurrenceDefined = (timeInterval != BaseTimeInterval.NONE);
		
		eventRecurrenceLabel.setEnabled(isRecurrenceDefined);
		indefiniteRecurrenceOption.setEnabled(isRecurrenceDefined);
		indefiniteRecurrenceAfterStartOption.setEnabled(isRecurrenceDefined);
		finiteRecurrenceAfterStartOption.setEnabled(isRecurrenceDefined);
		finiteRecurrenceFromStartToEndOption.setEnabled(isRecurrenceDefined);
	}
	
	private void createUI() {
		this.ochPanel = OkCancelHelpPanel.createInstance();
		this.ochPanel.showSeparator(true);
		
		String freqLabelText = rb.getString("EventRecurrenceScreen.event.frequency.label.txt");
		this.eventFreqLabel = new JLabel(Util.getLabelWithoutMnemonic(freqLabelText));
		this.eventFreqLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(freqLabelText));
		
		// The combo box offers only the frequencies that the model's time interval reports as
		// available, in that order.
		TimeInterval bi = this.recurrenceModel.getTimeInterval();
		BaseTimeInterval[] intervals = getBaseTimeIntervals(bi.getAvailableRecurrenceOptions());
		this.eventFreqOptions = new JComboBox(intervals);
		this.eventFreqOptions.setRenderer(new BasicComboBoxRenderer() {
		    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		    	// Shows each interval's localized name instead of its toString text.
		    	setText(((BaseTimeInterval)value).getLocalizedName());
		    	return this;
		    }
		});
		// Set before any listener is registered, so this selection triggers no default end date.
		this.eventFreqOptions.setSelectedItem(BaseTimeInterval.NONE);
		
		this.eventFreqLabel.setLabelFor(eventFreqOptions);
		
		this.eventRecurrenceLabel = new JLabel(rb.getString("EventRecurrenceScreen.event.recurrence.label.txt"));
		
		ButtonGroup bg = new ButtonGroup();
		
		String rbText = rb.getString("EventRecurrenceScreen.event.recurrence.option.indefinite.value.txt");
		this.indefiniteRecurrenceOption = new JRadioButton(Util.getLabelWithoutMnemonic(rbText));
		this.indefiniteRecurrenceOption.setMnemonic(Util.getDisplayedMnemonic(rbText));
		
		rbText = rb.getString("EventRecurrenceScreen.event.recurrence.option.indefiniteAfterStart.value.txt");
		this.indefiniteRecurrenceAfterStartOption = new JRadioButton(Util.getLabelWithoutMnemonic(rbText));
		this.indefiniteRecurrenceAfterStartOption.setMnemonic(Util.getDisplayedMnemonic(rbText));
		
		rbText = rb.getString("EventRecurrenceScreen.event.recurrence.option.finiteAfterStart.value.txt");
		this.finiteRecurrenceAfterStartOption = new JRadioButton(Util.getLabelWithoutMnemonic(rbText));
		this.finiteRecurrenceAfterStartOption.setMnemonic(Util.getDisplayedMnemonic(rbText));
		
		rbText = rb.getString("EventRecurrenceScreen.event.recurrence.option.finiteFromStartToEnd.value.txt");
		this.finiteRecurrenceFromStartToEndOption = new JRadioButton(Util.getLabelWithoutMnemonic(rbText));
		this.finiteRecurrenceFromStartToEndOption.setMnemonic(Util.getDisplayedMnemonic(rbText));

		bg.add(this.indefiniteRecurrenceOption);
		bg.add(this.indefiniteRecurrenceAfterStartOption);
		bg.add(this.finiteRecurrenceAfterStartOption);
		bg.add(this.finiteRecurrenceFromStartToEndOption);
		
		this.indefiniteRecurrenceOption.setSelected(true);
		
		// Starts at 10 with a minimum of 1, no maximum and a step of 1. It stays disabled until
		// the count option is chosen.
		SpinnerNumberModel model = new SpinnerNumberModel(new Integer(10), new Integer(1), null, new Integer(1));
		this.occurrenceNumberOption = new JSpinner(model);
		this.occurrenceNumberOption.setEnabled(false);
		
		
		// Create a date text field to display the end date
		this.endDateField = new JTextField();
		endDateField.setColumns(dtFormat.getWidth());
		endDateField.setOpaque(true);
		endDateField.setEditable(true);
		// Editable but disabled until the end-date option is chosen; the undo listener below
		// reverts typed changes, so the text comes from code.
		endDateField.setEnabled(false);

		// Revert edits made while the field has focus
		endDateField.getDocument().addUndoableEditListener(new UndoableEditListener() {
			public void undoableEditHappened(UndoableEditEvent e) {
				// Any change made while the field has focus is undone at once; programmatic
				// setText calls made while the field lacks focus are kept.
				if (endDateField.hasFocus())
					e.getEdit().undo();
			}
		});

		// Create the select date button
		selectDateButton = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/Date.gif")));
		selectDateButton.setToolTipText(rb.getString("EventRecurrenceScreen.selectDateButton.tooltip.txt"));
		selectDateButton.setEnabled(false);
		
		// Create a toolbar to hold the select date button
		selectDateToolbar = new JToolBar();
		selectDateToolbar.setFloatable(false);
		selectDateToolbar.add(selectDateButton);
		
	}
	
	/**
	 * Converts each name with BaseTimeInterval.fromString; the result has the same length and
	 * order as the input.
	 */
	private BaseTimeInterval[] getBaseTimeIntervals(String[] names) {
		BaseTimeInterval[] intervals = new BaseTimeInterval[names.length];
		for (int i=0;i<intervals.length;i++) {
			intervals[i] = BaseTimeInterval.fromString(names[i]);
		}
		return intervals;
	}
	
	@Override
	public void show() {
		// Positions relative to the parent and packs before showing, so the widened preferred size
		// from the constructor takes effect.
		this.setLocationRelativeToParent(true);
		this.getApplicationWindow().pack();
		super.show();
	}
	
	private void doLayout() {
		this.panel = new JPanel();
		
		JPanel freqPanel = new JPanel();
		// The empty label in column 2 has the only horizontal weight in this row, so it absorbs
		// extra width and the label and combo box keep their preferred widths at the left.
		GridBag.addTo(freqPanel, this.eventFreqLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,3));
		GridBag.addTo(freqPanel, this.eventFreqOptions, 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
		GridBag.addTo(freqPanel, new JLabel(), 2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
		
		GridBag.addTo(this.panel, freqPanel, 0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9,9,12,9));
		// Grid row 1 is left empty; content rows run 0 and 2 to 7, with the OK/Cancel/Help panel
		// last.
		GridBag.addTo(this.panel, this.eventRecurrenceLabel, 0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12,9,3,0));
		GridBag.addTo(this.panel, this.indefiniteRecurrenceOption, 0, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,5,3,0));
		GridBag.addTo(this.panel, this.indefiniteRecurrenceAfterStartOption, 0, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,5,3,0));
		
		JPanel finitePanel = new JPanel();
		GridBag.addTo(finitePanel, this.finiteRecurrenceAfterStartOption, 0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0));
		// The count spinner sits on the same row as its option, right-aligned, so it reads as part
		// of that choice.
		GridBag.addTo(finitePanel, this.occurrenceNumberOption, 1, 0, 1, 1, 0.5, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
		GridBag.addTo(this.panel, finitePanel, 0, 5, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,5,3,9));

		JPanel endDatePanel = new JPanel();
		
		JPanel labelPanel = new JPanel();
		GridBag.addTo(labelPanel, this.finiteRecurrenceFromStartToEndOption, 0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));

		JPanel datePanel = new JPanel();
		GridBag.addTo(datePanel, this.endDateField, 0, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,3));
		GridBag.addTo(datePanel, selectDateToolbar, 1, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));

		GridBag.addTo(endDatePanel, labelPanel, 0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,6));
		GridBag.addTo(endDatePanel, datePanel, 1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
		// The only row with vertical weight, so extra height goes here rather than to the button
		// row below.
		GridBag.addTo(this.panel, endDatePanel, 0, 6, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,5,6,5));

		GridBag.addTo(this.panel, ochPanel.getPanel(), 0, 7, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
	}
	
	/**
	 * Shared by all four radio buttons. The spinner is enabled only for the count option. The date
	 * field, button and toolbar are enabled only for the end-date option; everything else is
	 * disabled.
	 */
	public void actionPerformed(ActionEvent e) {
		occurrenceNumberOption.setEnabled(finiteRecurrenceAfterStartOption.isSelected());
		endDateField.setEnabled(this.finiteRecurrenceFromStartToEndOption.isSelected());
		selectDateButton.setEnabled(this.finiteRecurrenceFromStartToEndOption.isSelected());
		selectDateToolbar.setEnabled(this.finiteRecurrenceFromStartToEndOption.isSelected());
	}
	
	private void registerListeners() {
		
		// Disable all options if recurrence frequency is "None"
		this.eventFreqOptions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BaseTimeInterval ti = (BaseTimeInterval) eventFreqOptions.getSelectedItem();
				enableControls(ti);
				// Choosing NONE disables the recurrence options but leaves the end-date text and
				// selectedEndDate as they were.
				if (ti != BaseTimeInterval.NONE) {
					OccurencePeriod datePeriod = getDefaultEndDate(startDate, ti, 10);
					endDateField.setText(datePeriod.getLabel());
					// Stores the start of the default period, not the raw date, so the model
					// receives a period-aligned end date.
					selectedEndDate = datePeriod.getStartDate();
				}
			}
		});
		
		indefiniteRecurrenceOption.addActionListener(this);
		
		indefiniteRecurrenceAfterStartOption.addActionListener(this);
		
		finiteRecurrenceAfterStartOption.addActionListener(this);
		
		finiteRecurrenceFromStartToEndOption.addActionListener(this);
		
		selectDateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae)	{
				try {
					// The calendar is built for the frequency currently selected in the combo box,
					// using that interval's base name, multiplier, shift and weekend days, with
					// dates read through the data specification.
					TimeInterval selectedTI = TimeIntervalFactory.createInstance((BaseTimeInterval) eventFreqOptions.getSelectedItem());
					IntervalPeriodCalculator ipcalc = IntervalPeriodUtil.getInstance(dataSpecHolder);
					JDialog parent = (JDialog)SwingUtilities.getWindowAncestor((Component) ae.getSource());
					String intervalType = selectedTI.getBaseIntervalName();
					EventCalendar calendar = EventCalendar.getInstance(intervalType, ipcalc, dtFormat, selectedTI.getMultiplier(),
							selectedTI.getShift(), selectedTI.getWeekendDays(), false, true);
					List selectedHolidays = new ArrayList();
					// The picker opens at startDate. If it returns no dates, the field and
					// selectedEndDate keep their values.
					Date[] selectedDates = calendar.select(parent, startDate, selectedHolidays);
					if (selectedDates.length > 0) {
						// Only the first selected date is used. It is converted to its period, so
						// the field shows the period label and selectedEndDate holds the period's
						// start.
						OccurencePeriod occurPeriod = EventOccurenceChooserModel.createPeriod(selectedDates[0], selectedTI, dtFormat);
						endDateField.setText(occurPeriod.getLabel());
						selectedEndDate = occurPeriod.getStartDate();
					}
				}
				catch (ForecastingException e) {
					// On failure the stack trace is printed and the end date is left unchanged.
					e.printStackTrace();
				}
			}
		});

		this.ochPanel.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOKButtonAction(e);
			}
		});
		
		this.ochPanel.getCancelButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closes without touching the model, which discards all edits made in the dialog.
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
				dialog.dispose();
			}
		});
		
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// Help is wired only when a help broker exists; the F-key help is bound to the dialog's
		// panel.
		if (hb!=null) {
			hb.enableHelpOnButton(this.ochPanel.getHelpButton(),"fsapp_recurrence", null);
			hb.enableHelpKey(this.getViewComponent(),"fsapp_recurrence", null);
		}
	}
	
	private void doOKButtonAction(ActionEvent ae) {
		BaseTimeInterval bi = (BaseTimeInterval)this.eventFreqOptions.getSelectedItem();
		// Exactly one radio button of the group is selected, so one setPeriodicity overload runs.
		// Each overload passes the start and end as null, startDate, an occurrence count or
		// selectedEndDate.
		if (this.indefiniteRecurrenceOption.isSelected()) {
			this.recurrenceModel.setPeriodicity(bi, null, null);
		}
		else if (this.indefiniteRecurrenceAfterStartOption.isSelected()) {
			this.recurrenceModel.setPeriodicity(bi, startDate, null);
		}
		else if (this.finiteRecurrenceAfterStartOption.isSelected()) {
			int numOfOccurrences = ((Integer)this.occurrenceNumberOption.getValue()).intValue();
			this.recurrenceModel.setPeriodicity(bi, startDate, numOfOccurrences);
		}
		else if (this.finiteRecurrenceFromStartToEndOption.isSelected()) {
			this.recurrenceModel.setPeriodicity(bi, startDate, selectedEndDate);
		}
		
		// Checked after the model is updated. A recurrence that works out to a single occurrence
		// only triggers a warning; the model keeps the value and the dialog still closes.
		if (this.recurrenceModel.getNumberOfOccurences() == 1) {
			GenericOptionPane.showMessageDialog(null,
					rb.getString("EventRecurrenceScreen.notARecurrence.warning.msg.txt"),
					rb.getString("EventRecurrenceScreen.warning.msg.title.txt"),
					2);
		}
		
		// The dialog is found from the clicked component's window ancestor, so the event source
		// must sit inside the dialog.
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
		dialog.dispose();
	}
	
	// Helper
	private OccurencePeriod getDefaultEndDate(Date startDate, BaseTimeInterval bti, int periods) {
	
		// Create an interval period calculator
		OccurencePeriod defaultEndDate = null;
		try {
			TimeInterval selectedTI = TimeIntervalFactory.createInstance(bti);
			IntervalPeriodCalculator calc = IntervalPeriodUtil.getInstance(dataSpecHolder);
			// Requests ten periods of the given interval after startDate through the
			// data-specification calculator and keeps the last one as the default end.
			Date[] periodDates = calc.getTimeIntervalPeriodsAfter(bti.toString(), 1, 1, startDate, 10);
			int x = periodDates.length;
			// Also replaces the endDate field that the constructor set.
			this.endDate = periodDates[x-1];
			defaultEndDate = EventOccurenceChooserModel.createPeriod(this.endDate, selectedTI, this.dtFormat);
		}
		catch (TimeIntervalException e) {
			// On TimeIntervalException the trace is printed and null is returned.
			e.printStackTrace();
		}
		return defaultEndDate;
	}
	
	@Override
	protected void init() {
		// unused
	}
	
	public View getView() {
		return this;
	}

	/**
	 * The panel built in doLayout, which is also the component bound to the help key.
	 */
	public Component getViewComponent() {
		return this.panel;
	}

	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {
		// unused...
	}

	/**
	 * Triggers the same model update and close as the OK button.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		doOKButtonAction(ae);
	}
	
}
