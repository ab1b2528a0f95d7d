/*
 * Shows a dialog where the user picks how often an event recurs and how the recurrence is bounded,
 * then writes that choice into the shared RecurrenceModel when OK is pressed. The constructor
 * builds the widgets, lays them out, wires the listeners and only then presets the controls from
 * the model, so the presets run through the same handlers as user clicks. Picking a frequency
 * turns the bound options on or off and proposes an end date ten periods after the start. The
 * radio buttons switch between the occurrence spinner and the end date controls. The calendar
 * button replaces the proposed end date with a checked one. OK maps the selected option to one
 * setPeriodicity call and closes the dialog; Cancel closes it without touching the model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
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
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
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
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public class EventRecurrenceScreen
	extends SwingDialogApplication
	implements View, ActionListener
{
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
     * Read once to preset the controls and written on OK; the caller sees the result through this
     * same object.
     */
    private RecurrenceModel recurrenceModel;
    /**
     * Event start used as the calendar's opening date, as the anchor for the default end date, and
     * as the start passed to setPeriodicity for all bounded options.
     */
    private Date startDate;
    /**
     * Overwritten by getDefaultEndDate each time a frequency other than NONE is chosen.
     */
    private Date endDate;
    private TimeInterval timeInterval;
    private SASFormat dtFormat;
    private int interval;
    private int occurrence;
    private DataSpecificationHolder dataSpecHolder;
    private ForecastingSessionHolder sessionholder;
    private JSpinner occurrenceNumberOption;
    private JTextField endDateField;
    private JButton selectDateButton;
    private JToolBar selectDateToolbar;
    /**
     * End date handed to the model for the start-to-end option. Set from the model, from the
     * default period or from the calendar, and in the last two cases it is the start of the chosen
     * period.
     */
    private Date selectedEndDate;
    /**
     * Loaded once per class and shared by every dialog for titles, labels and messages.
     */
    private static ResourceBundle rb=ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
  
    /**
     * Builds and presets the dialog; the model's own time interval decides which frequencies the
     * combo box offers.
     */
    public EventRecurrenceScreen(JDialog parent, DataSpecificationHolder dataSpecHolder,
    	ForecastingSessionHolder sHolder, TimeInterval timeInterval,
    	SASFormat dtFormat, int interval, int occurrence, RecurrenceModel model, Date startDate, Date endDate) {
    	setTitle(rb.getString("EventRecurrenceScreen.title.txt"));
 		this.setParent(parent);
 		this.dataSpecHolder=dataSpecHolder;
		sessionholder = sHolder;
		this.timeInterval=timeInterval;
		this.dtFormat=dtFormat;
		this.interval=interval;
		this.occurrence=occurrence;
		this.recurrenceModel=model;
		this.startDate=startDate;
		this.endDate=endDate;
	    createUI();
 		doLayout();
 		// Listeners must exist before the presets below, otherwise selecting the frequency and
 		// clicking a radio button would not enable the matching controls.
 		registerListeners();
 		setRecurrenceValues(model);
 		// Widens the content by ten percent, for example a preferred width of 400 becomes 440;
 		// show() packs the window to this size.
 		Dimension dim = panel.getPreferredSize();
 		dim.width = (dim.width * 110) / 100;
 		panel.setPreferredSize(dim);
    }
	/**
	 * Maps the model to one of the four options. No start and no end gives indefinite; a start
	 * without an end gives open-ended after start; an end given as a date gives start-to-end; any
	 * other end gives a count. The model parameter is not read; the field is.
	 */
	private void setRecurrenceValues(RecurrenceModel model){
		// Fires the combo listener, which enables the options and fills the end date field with
		// the ten-period default.
		eventFreqOptions.setSelectedItem(recurrenceModel.getRecurrenceType());
		if(!recurrenceModel.isStartDateSpecified() && !recurrenceModel.isEndDateSpecified()){
			indefiniteRecurrenceOption.doClick();
		}
		else if(!recurrenceModel.isEndDateSpecified()){
			indefiniteRecurrenceAfterStartOption.doClick();
		}
		else if(recurrenceModel.isEndSpecifedAsDate()){
			// Runs after the combo listener, so the stored end date replaces the proposed default
			// in both the field and selectedEndDate.
			finiteRecurrenceFromStartToEndOption.doClick();
			OccurencePeriod op=EventOccurenceChooserModel.createPeriod(recurrenceModel.getEndDate(), timeInterval, dtFormat);
			endDateField.setText(op.getLabel());
			selectedEndDate=recurrenceModel.getEndDate();
		}
		else{
			finiteRecurrenceAfterStartOption.doClick();
			// The spinner's minimum is 1, so the stored count is expected to be at least 1.
			occurrenceNumberOption.setValue(new Integer(recurrenceModel.getNumberOfOccurences()));
		}
	}
    /**
     * With NONE as frequency there is nothing to bound, so the label and all four options are
     * disabled. The spinner and date controls are handled separately in actionPerformed.
     */
    private void enableControls(BaseTimeInterval timeInterval){
    	boolean isRecurrenceDefined=!timeInterval.isNone();
    	eventRecurrenceLabel.setEnabled(isRecurrenceDefined);
    	indefiniteRecurrenceOption.setEnabled(isRecurrenceDefined);
    	indefiniteRecurrenceAfterStartOption.setEnabled(isRecurrenceDefined);
    	finiteRecurrenceAfterStartOption.setEnabled(isRecurrenceDefined);
    	finiteRecurrenceFromStartToEndOption.setEnabled(isRecurrenceDefined);
    }
    /**
     * Creates every control with its initial state; nothing is laid out or wired here.
     */
    private void createUI(){
    	ochPanel = OkCancelHelpPanel.createInstance();
 		ochPanel.showSeparator(true);
 		ochPanel.removeHelpButton();
    	String freqLabelText=rb.getString("EventRecurrenceScreen.event.frequency.label.txt");
    	eventFreqLabel=new JLabel(Util.getLabelWithoutMnemonic(freqLabelText));
    	eventFreqLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(freqLabelText));
    	TimeInterval bi = recurrenceModel.getTimeInterval();
    	// The offered frequencies depend on the base interval of the model's time interval, as
    	// supplied by the session holder.
    	BaseTimeInterval[] intervals = sessionholder.getAvailableRecurrenceOptions(bi.getBaseInterval());
    	eventFreqOptions=new JComboBox(intervals); 

 		// Shows each BaseTimeInterval by its localized name instead of its toString, and copies
 		// the list's colors and font.
 		eventFreqOptions.setRenderer(new DefaultListCellRenderer() {
 			@Override
 			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
 				if (value != null) {
 					setText(((BaseTimeInterval) value).getLocalizedName());
 				}
	
 				if (isSelected) {
 					setBackground(list.getSelectionBackground());
 					setForeground(list.getSelectionForeground());
 				} else {
 					setBackground(list.getBackground());
 					setForeground(list.getForeground());
 				}
	
 				setFont(list.getFont());
	
 				return this;
 			}
 		});
    	
		// Set before any listener is attached, so this default fires no handler;
		// setRecurrenceValues later replaces it with the model's type.
		eventFreqOptions.setSelectedItem(PredefinedTimeInterval.NONE.interval());
		eventFreqLabel.setLabelFor(eventFreqOptions);
		 
		eventRecurrenceLabel=new JLabel(rb.getString("EventRecurrenceScreen.event.recurrence.label.txt"));
		ButtonGroup bg=new ButtonGroup();
		String rbText=rb.getString("EventRecurrenceScreen.event.recurrence.option.indefinite.value.txt");
		indefiniteRecurrenceOption=new JRadioButton(Util.getLabelWithoutMnemonic(rbText));
		indefiniteRecurrenceOption.setMnemonic(Util.getDisplayedMnemonic(rbText));
		
		rbText=rb.getString("EventRecurrenceScreen.event.recurrence.option.indefiniteAfterStart.value.txt");
		indefiniteRecurrenceAfterStartOption=new JRadioButton(Util.getLabelWithoutMnemonic(rbText));
		indefiniteRecurrenceAfterStartOption.setMnemonic(Util.getDisplayedMnemonic(rbText));
		
		rbText=rb.getString("EventRecurrenceScreen.event.recurrence.option.finiteAfterStart.value.txt");
		finiteRecurrenceAfterStartOption=new JRadioButton(Util.getLabelWithoutMnemonic(rbText));
		finiteRecurrenceAfterStartOption.setMnemonic(Util.getDisplayedMnemonic(rbText));
		
		rbText=rb.getString("EventRecurrenceScreen.event.recurrence.option.finiteFromStartToEnd.value.txt");
		finiteRecurrenceFromStartToEndOption=new JRadioButton(Util.getLabelWithoutMnemonic(rbText));
		finiteRecurrenceFromStartToEndOption.setMnemonic(Util.getDisplayedMnemonic(rbText));
		
		bg.add(indefiniteRecurrenceOption);
		bg.add(indefiniteRecurrenceAfterStartOption);
		bg.add(finiteRecurrenceAfterStartOption);
		bg.add(finiteRecurrenceFromStartToEndOption);
		// Matches the indefinite case; the spinner and date controls start disabled to agree with
		// it.
		indefiniteRecurrenceOption.setSelected(true);
		
		// Starts at 10, has no upper limit, and steps by 1 with a minimum of 1, so zero or
		// negative counts cannot be entered.
		SpinnerNumberModel model = new SpinnerNumberModel(new Integer(10), new Integer(1), null, new Integer(1));
		occurrenceNumberOption=new JSpinner(model);
		occurrenceNumberOption.setEnabled(false);
		
		endDateField=new JTextField();
		// Sized from the date format's width so a formatted period label fits.
		endDateField.setColumns(dtFormat.getWidth());
		endDateField.setOpaque(true);
		endDateField.setEditable(true);
		endDateField.setEnabled(false);
		
		// Typed edits are undone; the end date is chosen through the calendar button
		endDateField.getDocument().addUndoableEditListener(new UndoableEditListener() {
			public void undoableEditHappened(UndoableEditEvent e) {
				// Text set by the handlers while the field lacks focus is kept; only edits made
				// while it has focus are reverted.
				if (endDateField.hasFocus()) {
					e.getEdit().undo();
				}
			}
		});
		
		// The icon is loaded from the classpath, so images/Date.gif must be packaged with the
		// application.
		selectDateButton=new JButton(new ImageIcon(getClass().getClassLoader().getResource("images/Date.gif")));
		selectDateButton.setToolTipText(rb.getString("EventRecurrenceScreen.selectDateButton.tooltip.txt"));		
		selectDateButton.setEnabled(false);
		
		selectDateToolbar=new JToolBar();
		selectDateToolbar.setFloatable(false);
		selectDateToolbar.add(selectDateButton);
    }
    
 	/**
 	 * Looks up each name as a predefined base interval and keeps the input order and length. For
 	 * example, two names give a two-element array.
 	 */
 	private BaseTimeInterval[] getBaseTimeIntervals(String[] names) {
 		BaseTimeInterval[] intervals = new BaseTimeInterval[names.length];
 		for (int i = 0; i < intervals.length; i++) {
 			intervals[i] = PredefinedTimeInterval.getBaseIntervalNamed(names[i]);
 		}
 		return intervals;
 	}
    
 
 	/**
 	 * Packs before showing so the widened preferred size and the position next to the parent take
 	 * effect.
 	 */
 	@Override
 	public void show() {
 		setLocationRelativeToParent(true); 
 		getApplicationWindow().pack();
 		super.show();
 	}
    
 	@Override
 	protected void init() {
 		// intentionally empty
 	}
    
 	/**
 	 * Stacks the sections in one column: frequency at row 0, the recurrence label at row 2, the
 	 * four options at rows 3 to 6, and the buttons at row 7.
 	 */
 	private void doLayout() {
 		
 		panel=new JPanel();
 		
 		JPanel freqPanel=new JPanel();
 		GridBag.addTo(freqPanel, eventFreqLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3));
 		GridBag.addTo(freqPanel, eventFreqOptions, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
 		// An empty label with all the horizontal weight takes up the extra width, so the combo box
 		// stays at its preferred width on the left.
 		GridBag.addTo(freqPanel, new JLabel(), 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
 		GridBag.addTo(panel, freqPanel, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 9, 12, 9));
 		
 		GridBag.addTo(panel, eventRecurrenceLabel, 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 9, 3, 0));
 		
 		GridBag.addTo(panel, indefiniteRecurrenceOption, 0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0));
 		GridBag.addTo(panel, indefiniteRecurrenceAfterStartOption, 0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0));
 		JPanel finitePanel=new JPanel();
 		GridBag.addTo(finitePanel, finiteRecurrenceAfterStartOption, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
 		GridBag.addTo(finitePanel, occurrenceNumberOption, 1, 0, 1, 1, .5, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
 		GridBag.addTo(panel, finitePanel, 0,5,1,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 9));
 		JPanel endDatePanel=new JPanel();
 		JPanel labelPanel=new JPanel();
 		GridBag.addTo(labelPanel, finiteRecurrenceFromStartToEndOption, 0, 0, 1, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
 		JPanel datePanel=new JPanel();
 		GridBag.addTo(datePanel, endDateField, 0,0,1,1,1.0,0.0,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,3));
 		GridBag.addTo(datePanel, selectDateToolbar,1,0,1,1,1.0,0.0,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
 		GridBag.addTo(endDatePanel, labelPanel, 0,0,1,1,1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,6));
 		GridBag.addTo(endDatePanel, datePanel, 1,0,1,1,0.0,0.0,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
 		// The only row with vertical weight, so extra height goes here rather than pushing the
 		// buttons apart.
 		GridBag.addTo(panel, endDatePanel,0,6,1,1,1.0,1.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,5,6,5));
 		GridBag.addTo(panel, ochPanel.getPanel(), 0, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
 	}
 	/**
 	 * Shared by all four radio buttons. The spinner is enabled only for the count option, and the
 	 * date field, button and toolbar only for the start-to-end option.
 	 */
 	public void actionPerformed(ActionEvent e){
 		occurrenceNumberOption.setEnabled(finiteRecurrenceAfterStartOption.isSelected());
		endDateField.setEnabled(finiteRecurrenceFromStartToEndOption.isSelected());
		selectDateButton.setEnabled(finiteRecurrenceFromStartToEndOption.isSelected());
		selectDateToolbar.setEnabled(finiteRecurrenceFromStartToEndOption.isSelected());
 	}
 	private void registerListeners(){
 		// On each selection the bound options follow the frequency, and for any frequency other
 		// than NONE a fresh ten-period default end date replaces whatever was shown.
 		eventFreqOptions.addActionListener(new ActionListener(){
 			public void actionPerformed(ActionEvent e){
 				BaseTimeInterval ti=(BaseTimeInterval)eventFreqOptions.getSelectedItem();
 				enableControls(ti);
 				if(!ti.isNone()){
 					OccurencePeriod datePeriod=getDefaultEndDate(startDate, ti, 10);
 					endDateField.setText(datePeriod.getLabel());
 					// Stores the period's start rather than the raw date computed in
 					// getDefaultEndDate.
 					selectedEndDate=datePeriod.getStartDate();
 				}
 			}
 		});
 		indefiniteRecurrenceOption.addActionListener(this);
 		indefiniteRecurrenceAfterStartOption.addActionListener(this);
 		finiteRecurrenceAfterStartOption.addActionListener(this);
 		finiteRecurrenceFromStartToEndOption.addActionListener(this);
 		
 		// Opens a calendar for the selected frequency and accepts the first picked date only if it
 		// does not fall before the model's start date.
 		selectDateButton.addActionListener(new ActionListener(){
 			public void actionPerformed(ActionEvent ae){
 				try {
					
 					TimeInterval selectedTI=TimeIntervalFactory.createInstance((BaseTimeInterval)eventFreqOptions.getSelectedItem());
					IntervalPeriodCalculator ipcalc=IntervalPeriodUtil.getInstance(dataSpecHolder);
					
					// The button sits inside this dialog, so its window ancestor is used as the
					// calendar's parent.
					JDialog parent=(JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
					String intervalType = selectedTI.getBaseInterval().getName();
					
					EventCalendar calendar=EventCalendar.getInstance(intervalType,ipcalc,dtFormat,selectedTI.getMultiplier(),selectedTI.getShift(), selectedTI.getWeekendDays(),false,true);

					List selectedHolidays=new ArrayList();
					// An empty result means nothing was picked, and the field and selectedEndDate
					// stay as they were.
					Date[] selectedDates=calendar.select(parent, startDate, selectedHolidays);
					if(selectedDates.length > 0){
						// The check uses the model's start date, while the calendar opened at the
						// startDate field.
						Date startDate = recurrenceModel.getStartDate().getDate();
						Date endDate = selectedDates[0];
						if( endDate.before(startDate) ) {
							// On a date before the start, only the error is shown; the earlier end
							// date stays in place.
							GenericOptionPane.showMessageDialog(getViewComponent(), rb.getString("EventRecurrenceScreen.enddate.earlierthan.startdate.warning.msg.txt"), rb.getString("EventRecurrenceScreen.warning.msg.title.txt"), JOptionPane.ERROR_MESSAGE);
						}
						else {
						// The picked date becomes the period containing it under the selected
						// interval, and the label and start of that period are kept.
						OccurencePeriod occurPeriod=EventOccurenceChooserModel.createPeriod(selectedDates[0], selectedTI, dtFormat);
						endDateField.setText(occurPeriod.getLabel());
						selectedEndDate=occurPeriod.getStartDate();
						}
					}
				} 
 				catch (TimeIntervalException e) {
					// An interval that cannot be built leaves the end date unchanged.
					e.printStackTrace();
				}
 			}
 		});
 		
 		ochPanel.getOkButton().addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent e) {
 				doOKButtonAction(e);
 			}
 		});
 		// Closes without touching the model, so the caller keeps the model as it was.
 		ochPanel.getCancelButton().addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent e) {
 				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
 				dialog.dispose();
 			}
 		});
		
 		// Help is bound only when a broker is available; both the button and the help key open the
 		// recurrence topic.
 		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
 		if(hb != null) {
 			hb.enableHelpOnButton(ochPanel.getHelpButton(), "fsapp_recurrence", null);
 			hb.enableHelpKey(this.getViewComponent(), "fsapp_recurrence", null);
 		}
 	}
    
 	/**
 	 * Writes exactly one setPeriodicity call for the selected option: no start or end; start only;
 	 * start and count; or start and selectedEndDate. The call comes before the warning, so the
 	 * model is changed even when the warning appears.
 	 */
 	private void doOKButtonAction(ActionEvent ae) {
 		BaseTimeInterval bi=(BaseTimeInterval)eventFreqOptions.getSelectedItem();
 		if(indefiniteRecurrenceOption.isSelected()){
 			recurrenceModel.setPeriodicity(bi, null, null);
 		}
		
 		else if(indefiniteRecurrenceAfterStartOption.isSelected()){
 			recurrenceModel.setPeriodicity(bi,startDate,null);
 		}
		
 		else if(finiteRecurrenceAfterStartOption.isSelected()){
 			int numOfOccurrences=((Integer)occurrenceNumberOption.getValue()).intValue();
 			recurrenceModel.setPeriodicity(bi,startDate,numOfOccurrences);
 		}
		
 		else if(finiteRecurrenceFromStartToEndOption.isSelected()){
 			recurrenceModel.setPeriodicity(bi,startDate,selectedEndDate);
 		}
 		// For example, a count of 1 or an end date inside the first period gives one occurrence.
 		// The user is warned, but the dialog still closes.
 		if(recurrenceModel.getNumberOfOccurences()==1){
 			GenericOptionPane.showMessageDialog(null, rb.getString("EventRecurrenceScreen.notARecurrence.warning.msg.txt"), rb.getString("EventRecurrenceScreen.warning.msg.title.txt"), JOptionPane.WARNING_MESSAGE);
 		}
 		// The event source must be a component inside this dialog, since its window is cast to
 		// JDialog and disposed.
 		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
 		dialog.dispose();
 	}
    
 	/**
 	 * Builds the proposed end period from the last of ten interval dates after the start, then
 	 * turns it into the matching occurrence period. It returns null if the interval cannot be
 	 * built.
 	 */
 	private OccurencePeriod getDefaultEndDate(Date startDate,BaseTimeInterval bti,int periods){
 		OccurencePeriod defaultEndDate=null;
 		try {
 			TimeInterval selectedTI=TimeIntervalFactory.createInstance(bti);
 			IntervalPeriodCalculator calc=IntervalPeriodUtil.getInstance(dataSpecHolder);
 			// Asks the calculator for ten periods of the named interval from startDate; the last
 			// one is the default end.
 			Date[]dates=calc.getTimeIntervalPeriodsAfter(bti.getName(),1,1,startDate,10);
 			int count=dates.length;
 			// Writes the endDate field as a side effect, replacing the value given to the
 			// constructor.
 			endDate=dates[count-1];
 			defaultEndDate=EventOccurenceChooserModel.createPeriod(endDate, selectedTI, dtFormat);
 		}
 		catch (TimeIntervalException e) {
 			e.printStackTrace();
 		}
 		return defaultEndDate;
 	}

	/**
	 * The dialog is its own view.
	 */
	public View getView() {
		return this;
	}

	/**
	 * The form panel is the view component and also the parent for the date error message and the
	 * help key.
	 */
	public Component getViewComponent() {
		return this.panel;
	}

	/**
	 * Always reports read-only, and setEditable below ignores its argument.
	 */
	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {}

	/**
	 * The default button does the same as OK, including closing the dialog through the event
	 * source's window.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		doOKButtonAction(ae);
	}
}
