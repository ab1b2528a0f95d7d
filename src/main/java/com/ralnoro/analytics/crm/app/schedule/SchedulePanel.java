/*
 * Edits a ScheduleDO in a Swing form: a start date and time, a recurrence type of none, hour, day,
 * week or month, then either an end date or a recurrence period, plus an optional execution
 * offset. The constructor builds the components in init and then copies the schedule into them in
 * initValues, so init must create every field that initValues touches. Changes to the recurrence
 * combo and the period radio buttons call setRecurTypeState and setRecurPeriodState, which show,
 * hide, enable or disable the dependent fields and repack the enclosing window. validateData
 * parses the visible fields into a new ScheduleDO and stops at the first bad value with a message
 * to the user. Only when every check passes does it replace the stored schedule that
 * getScheduleDetails returns.
 */
package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.DatePicker;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.MultiLineLabel;
import com.ralnoro.analytics.crm.app.utils.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This is the base panel for displaying the schedule information for an entity. <p> To instantiate the panel, a
 * non-null ScheduleDO must be passed in which contains the details. When the user edits the property and it is
 * successfully validated, the ScheduleDO object should be retrieved using the 'getScheduleDetails' method so that the
 * updated values are retrieved.
 * <p>
 * The panel handles the basic assignment of the start and end times, the optional recurrence as well as the optional
 * recurrence period. The last section is for the execution offset. See {@link ScheduleOffsetDO} for how the offset is
 * computed.
 */
public class SchedulePanel extends JPanel {

    /**
     * Each date text field is paired with a DatePicker and a separate time field, and validateData
     * joins each date and time pair into one Date through getDateTime.
     */
    private JTextField _startDate;
    private DatePicker _startDatePick;
    private JTextField _startTime;

    private JLabel _endDateLbl;
    private JTextField _endDate;
    private DatePicker _endDatePick;
    private JTextField _endTime;

    /**
     * Its model holds the keys none, hour, day, week and month in that order, and
     * setRecurTypeState relies on this order when it indexes RECUR_LABEL_VALUES by the selected
     * index.
     */
    private JComboBox _recurrence;
    private JLabel _recurWhenLbl;
    private JLabel _whenLbl;

    private JTextField _recurWhen;
    private JTextField _monthDay;
    private JPanel _recurrencePanel;

    private JRadioButton _indef;
    private JRadioButton _endAfter;
    private JRadioButton _endBy;

    private JTextField _endAfterNo;
    private JComboBox _endAfterType;
    private JTextField _endByDate;
    private DatePicker _endByDatePick;
    private JTextField _endByTime;

    private JLabel _offsetLabel;
    private JPanel _offsetPanel;
    private JTextField _offsetField;
    private JComboBox _offsetUnitCombo;

    /**
     * _daysGroup holds one radio button per week day, each named with its day key from
     * ScheduleDO.getWeekDays, so the selected button's name is the value stored as the recurrence
     * week day.
     */
    private JPanel _daysPanel;
    private ButtonGroup _daysGroup;
    /**
     * Replaced only when validateData succeeds; a failed validation leaves the previous schedule
     * in place.
     */
    private ScheduleDO _schedule;

    /**
     * Fixed at construction; it controls both the visibility of the offset row and whether
     * validateData reads the offset at all.
     */
    private boolean _showOffset;
    private MultiLineLabel _noteLabel;

    /**
     * Unit labels shown after the [every] field, indexed by the recurrence combo's selected index:
     * index 0 (none) maps to a blank and, for example, index 3 (week) maps to the week label.
     */
    private static final String[] RECUR_LABEL_VALUES = { " ",
        AppResources.getResource("ScheduleDetails.recur.hour.label.txt"),
        AppResources.getResource("ScheduleDetails.recur.day.label.txt"),
        AppResources.getResource("ScheduleDetails.recur.week.label.txt"),
        AppResources.getResource("ScheduleDetails.recur.month.label.txt") };

    /**
     * The constructor. The schedule passed in cannot be null.
     *
     * @param schedule the ScheduleDO object containing the schedule details.
     * @param showOffset true indicates the panel shows the execution offset.
     */
    public SchedulePanel(final ScheduleDO schedule, final boolean showOffset) {

        // init must run before initValues, which writes into the components that init creates, so
        // a subclass overriding init has to create all of them.
        _schedule = schedule;
        _showOffset = showOffset;

        init();

        initValues();
    }

    /**
     * Returns the ScheduleDO object, updated with the panel's content after a successful 'validateData' call.
     */
    public ScheduleDO getScheduleDetails() {

        // Before any successful validateData call this is the object passed to the constructor;
        // afterwards it is the new object built in validateData, not the original instance with
        // edits applied.
        return _schedule;
    }

    /**
     * This method is used to set the text to be displayed for the note label.
     *
     * @param text the text to set
     */
    public void setNoteText(final String text) {

        _noteLabel.setText(text);
        // The label starts hidden in init and is shown only when AppUtil.isEmpty reports the text
        // as non-empty, so passing empty text hides it again.
        _noteLabel.setVisible(!AppUtil.isEmpty(text));
    }

    /**
     * Initializes the components in the panel.
     */
    protected void init() {

        // Each new row is started with gc.gridy++. Column 0 holds the labels and columns 1 to 3
        // the inputs, while gridwidth 4 lets the note and the recurrence period panel span the
        // full width.
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // The note label
        _noteLabel = new MultiLineLabel();
        _noteLabel.setWidthComponent(_noteLabel);
        _noteLabel.setVisible(false);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 12, 0);
        add(_noteLabel, gc);

        final JLabel startLabel = new JLabel(AppResources.getResource("ScheduleDetails.startdate.txt"));
        gc.gridy++;
        gc.weightx = 0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 6, 5);
        add(startLabel, gc);

        _startDate = new JTextField(15);
        // The component name is the localized field label, because validateData and the check
        // helpers pass getName into their error messages, so every validated field needs one.
        _startDate.setName(AppResources.getResource("ScheduleDetails.startDate.error.txt"));
        // Pinning the minimum to the preferred size keeps GridBagLayout from collapsing the field
        // when the dialog is too narrow.
        _startDate.setMinimumSize(_startDate.getPreferredSize());
        gc.gridx = 1;
        gc.insets = new Insets(0, 0, 6, 6);
        add(_startDate, gc);

        _startDatePick = new DatePicker(_startDate);
        gc.gridx = 2;
        gc.insets = new Insets(0, 0, 6, 6);
        add(_startDatePick, gc);

        _startTime = new JTextField("", 10);
        _startTime.setName(AppResources.getResource("ScheduleDetails.startTime.error.txt"));
        _startTime.setMinimumSize(_startTime.getPreferredSize());
        gc.gridx = 3;
        // Giving the last column weight 1 sends the extra horizontal space to the right edge of
        // the row instead of between the label and the fields.
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 6, 0);
        add(_startTime, gc);

        final JLabel recurLabel = new JLabel(AppResources.getResource("ScheduleDetails.recurrence.txt"));
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        gc.insets = new Insets(0, 0, 6, 5);
        add(recurLabel, gc);

        ResourceComboBoxModel comboModel = new ResourceComboBoxModel("ScheduleDetails.recur.{0}.txt");
        comboModel.addElement("none");
        comboModel.addElement("hour");
        comboModel.addElement("day");
        comboModel.addElement("week");
        comboModel.addElement("month");

        _recurrence = new JComboBox(comboModel);
        // Any selection change re-runs setRecurTypeState, including the change that initValues
        // makes programmatically.
        _recurrence.addItemListener(new ItemListener() {

            public void itemStateChanged(final ItemEvent e) {

                setRecurTypeState();
            }
        });
        gc.gridx = 1;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 6, 0);
        add(_recurrence, gc);

        _endDateLbl = new JLabel(AppResources.getResource("ScheduleDetails.enddate.txt"));
        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.insets = new Insets(0, 0, 0, 5);
        add(_endDateLbl, gc);

        _endDate = new JTextField(15);
        _endDate.setName(AppResources.getResource("ScheduleDetails.endDate.error.txt"));
        _endDate.setMinimumSize(_endDate.getPreferredSize());
        gc.gridx = 1;
        gc.insets = new Insets(0, 0, 0, 6);
        add(_endDate, gc);

        _endDatePick = new DatePicker(_endDate);
        gc.gridx = 2;
        gc.insets = new Insets(0, 0, 0, 6);
        add(_endDatePick, gc);

        _endTime = new JTextField(10);
        _endTime.setName(AppResources.getResource("ScheduleDetails.endTime.error.txt"));
        _endTime.setMinimumSize(_endTime.getPreferredSize());
        gc.gridx = 3;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 0, 0);
        add(_endTime, gc);

        // The [every] ... [when] ... components
        _recurWhenLbl = new JLabel(AppResources.getResource("ScheduleDetails.recur.txt"));
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        gc.insets = new Insets(0, 0, 0, 5);
        add(_recurWhenLbl, gc);

        gc.gridx = 1;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 0, 0);
        // createRecurWhenPanel also assigns _recurWhen, _whenLbl and _monthDay, which
        // setRecurTypeState needs before its first call at the end of init.
        add(createRecurWhenPanel(), gc);

        // The [every] ... [weekday] ... components

        _daysPanel = createDaysPanel();

        // The week-day buttons sit in their own row under the [every] row and are shown only for
        // weekly recurrence.
        gc.gridx = 1;
        gc.gridy++;
        gc.gridwidth = 3;
        gc.insets = new Insets(6, 0, 0, 0);
        add(_daysPanel, gc);

        // The Recurrence periods panel
        _recurrencePanel = createRecurrencePeriodPanel();
        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(12, 0, 0, 0);
        add(_recurrencePanel, gc);

        // The panel for the scheduling offset time
        _offsetLabel = new JLabel(AppResources.getResource("ScheduleDetails.executeOffset.txt"));
        gc.gridy++;
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(12, 0, 0, 5);
        add(_offsetLabel, gc);

        _offsetPanel = createOffsetPanel();
        gc.gridx = 1;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.insets = new Insets(12, 0, 0, 0);
        add(_offsetPanel, gc);

        // Starts with no recurrence selected, and initValues then replaces this with the
        // schedule's own type.
        _recurrence.setSelectedItem(AppResources.getResource("ScheduleDetails.recur.none.txt"));

        // These explicit calls set the initial visibility and enabled states, since the item
        // listeners only run when a selection actually changes.
        setRecurTypeState();
        setRecurPeriodState();
    }

    // Frequency panel components for [every] ... [when] ...
    private JPanel createRecurWhenPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        // _recurWhen holds the interval count (every N hours, days, weeks or months), _whenLbl
        // shows the matching unit from RECUR_LABEL_VALUES, and _monthDay is only shown for monthly
        // recurrence.
        _recurWhen = new JTextField(5);
        _recurWhen.setHorizontalAlignment(SwingConstants.RIGHT);
        _recurWhen.setName(AppResources.getResource("ScheduleDetails.recurEvery.error.txt"));
        _recurWhen.setMinimumSize(_recurWhen.getPreferredSize());
        panel.add(_recurWhen);

        panel.add(Box.createHorizontalStrut(5));

        _whenLbl = new JLabel(AppResources.getResource("ScheduleDetails.recurWhen.txt"));
        panel.add(_whenLbl);

        panel.add(Box.createHorizontalStrut(5));

        _monthDay = new JTextField(5);
        _monthDay.setHorizontalAlignment(SwingConstants.RIGHT);
        _monthDay.setName(AppResources.getResource("ScheduleDetails.dayOfMonth.error.txt"));
        _monthDay.setMinimumSize(_monthDay.getPreferredSize());
        panel.add(_monthDay);

        return panel;
    }

    // Panel to display the days of the week
    private JPanel createDaysPanel() {

        JPanel daysPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;

        // The order of days from ScheduleDO.getWeekDays sets the button order, and the first day
        // starts selected so a day is selected even when the schedule has no weekly setting.
        String[] days = ScheduleDO.getWeekDays();

        _daysGroup = new ButtonGroup();
        for (int i = 0; i < days.length; i++) {
            // The button text is localized from the day key, while the button name keeps the raw
            // key that validateData stores.
            JRadioButton button = new JRadioButton(AppResources.getResource("ScheduleDetails.day." + days[i] + ".txt"));
            button.setName(days[i]);
            button.setSelected(i == 0);
            _daysGroup.add(button);
            daysPanel.add(button, gc);
            gc.gridx = gc.gridx < 3 ? gc.gridx++ : 0;
            gc.gridy = i < 3 ? 0 : 1;
        }

        // The day grid goes into an outer panel where an empty filler label takes all the spare
        // space, which keeps the buttons packed at the top left.
        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.add(daysPanel, gc);

        JLabel dummy = new JLabel();
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        contentPanel.add(dummy, gc);

        return contentPanel;
    }

    // The panel for specifying the recurrence period
    private JPanel createRecurrencePeriodPanel() {

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(AppResources.getResource("ScheduleDetails.recurPeriod.txt")),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        GridBagConstraints gc = new GridBagConstraints();
        // One shared listener serves all three radio buttons, so any change of period choice
        // re-runs setRecurPeriodState.
        RecurPeriodItemListener buttonListener = new RecurPeriodItemListener();

        // Indefinite is selected by default, which leaves the end-after and end-by fields disabled
        // until the user picks one of those options.
        _indef = new JRadioButton(AppResources.getResource("ScheduleDetails.recurIndef.txt"), true);
        _indef.addItemListener(buttonListener);

        _endAfter = new JRadioButton(AppResources.getResource("ScheduleDetails.recurEndAfter.txt"));
        _endAfter.addItemListener(buttonListener);

        _endBy = new JRadioButton(AppResources.getResource("ScheduleDetails.recurEndBy.txt"));
        _endBy.addItemListener(buttonListener);

        ButtonGroup recurPeriod = new ButtonGroup();
        recurPeriod.add(_indef);
        recurPeriod.add(_endAfter);
        recurPeriod.add(_endBy);

        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 2;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_indef, gc);

        gc.gridy++;
        gc.gridwidth = 1;
        gc.insets = new Insets(0, 0, 6, 6);
        panel.add(_endAfter, gc);

        _endAfterNo = new JTextField(8);
        _endAfterNo.setHorizontalAlignment(SwingConstants.RIGHT);
        _endAfterNo.setName(AppResources.getResource("ScheduleDetails.endAfter.error.txt"));
        _endAfterNo.setMinimumSize(_endAfterNo.getPreferredSize());
        gc.gridx = 1;
        gc.insets = new Insets(0, 0, 6, 6);
        panel.add(_endAfterNo, gc);

        // Uses the keys occur, hour, day, week and month, and validateData stores the selected key
        // as the end-after type.
        ResourceComboBoxModel comboModel = new ResourceComboBoxModel("ScheduleDetails.end.{0}.txt");
        comboModel.addElement("occur");
        comboModel.addElement("hour");
        comboModel.addElement("day");
        comboModel.addElement("week");
        comboModel.addElement("month");

        _endAfterType = new JComboBox(comboModel);
        gc.gridx = 2;
        gc.gridwidth = 3;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_endAfterType, gc);

        // Make sure field height matches combo box height
        Dimension d = _endAfterNo.getPreferredSize();
        // Math.max only ever grows the field, so when the combo box is not taller than the field
        // the field's height is left unchanged.
        _endAfterNo.setPreferredSize(new Dimension(d.width, Math.max(d.height, _endAfterType.getPreferredSize().height)));

        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 0, 6);
        panel.add(_endBy, gc);

        _endByDate = new JTextField(15);
        _endByDate.setName(AppResources.getResource("ScheduleDetails.endByDate.error.txt"));
        _endByDate.setMinimumSize(_endByDate.getPreferredSize());
        gc.gridx = 1;
        gc.gridwidth = 2;
        gc.insets = new Insets(0, 0, 0, 6);
        panel.add(_endByDate, gc);

        _endByDatePick = new DatePicker(_endByDate);
        gc.gridx = 3;
        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.insets = new Insets(0, 0, 0, 6);
        panel.add(_endByDatePick, gc);

        _endByTime = new JTextField("", 10);
        _endByTime.setName(AppResources.getResource("ScheduleDetails.endByTime.error.txt"));
        _endByTime.setMinimumSize(_endByTime.getPreferredSize());
        gc.gridx = 4;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_endByTime, gc);

        return panel;
    }

    // The panel with components for specifying the execution offset time
    private JPanel createOffsetPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        _offsetField = new JTextField(5);
        _offsetField.setHorizontalAlignment(SwingConstants.RIGHT);
        _offsetField.setName(AppResources.getResource("ScheduleDetails.executeOffset.error.txt"));
        _offsetField.setMinimumSize(_offsetField.getPreferredSize());
        panel.add(_offsetField);

        panel.add(Box.createHorizontalStrut(6));

        // The unit key selected here is stored in the ScheduleOffsetDO that validateData builds,
        // and initValues selects it again through setSelectedValue.
        ResourceComboBoxModel offsetModel = new ResourceComboBoxModel("ScheduleDetails.offset.{0}.txt");
        offsetModel.addElement("hours");
        offsetModel.addElement("days");
        offsetModel.addElement("weeks");
        offsetModel.addElement("months");
        _offsetUnitCombo = new JComboBox(offsetModel);
        panel.add(_offsetUnitCombo);

        // The glue absorbs the spare width so the field and the combo keep their preferred sizes
        // at the left.
        panel.add(Box.createHorizontalGlue());

        // Make sure the text field height matches the combo box's height
        Dimension d = _offsetField.getPreferredSize();
        _offsetField.setPreferredSize(new Dimension(d.width, Math.max(d.height,
            _offsetUnitCombo.getPreferredSize().height)));

        return panel;
    }

    // Fills the components with the values of the schedule
    private void initValues() {

        // The one start Date fills both fields, with its date part in the date field and its time
        // part in the time field, and validateData parses them back with the matching
        // TextFormatter parse calls.
        _startDate.setText(TextFormatter.formatDate(_schedule.getStartDate()));
        _startTime.setText(TextFormatter.formatTime(_schedule.getStartDate()));
        ((ResourceComboBoxModel) _recurrence.getModel()).setSelectedValue(_schedule.getRecurrenceType());

        // A non-recurring schedule only has an end date, while a recurring one has an interval, an
        // optional week day or month day, and a recurrence period instead.
        if (_schedule.getRecurrenceType().equals("none")) {
            _endDate.setText(TextFormatter.formatDate(_schedule.getEndDate()));
            _endTime.setText(TextFormatter.formatTime(_schedule.getEndDate()));

        } else {
            _recurWhen.setText(new Integer(_schedule.getRecurrenceEveryPeriod()).toString());

            if (_schedule.getRecurrenceType().equals("week")) {
                Enumeration e = _daysGroup.getElements();
                while (e.hasMoreElements()) {
                    JRadioButton button = (JRadioButton) e.nextElement();
                    // Selects the button whose name matches the stored week-day key.
                    button.setSelected(button.getName().equals(_schedule.getRecurrenceWeekDay()));
                }
            }

            if (_schedule.getRecurrenceType().equals("month")) {
                _monthDay.setText(new Integer(_schedule.getRecurrenceMonthDay()).toString());
            }

            // Any period type other than indef or after is treated as end-by, which matches the
            // "by" value that validateData writes.
            if (_schedule.getRecurrencePeriodType().equals("indef")) {
                _indef.setSelected(true);

            } else if (_schedule.getRecurrencePeriodType().equals("after")) {
                _endAfter.setSelected(true);
                _endAfterNo.setText(new Integer(_schedule.getRecurrencePeriodEndAfter()).toString());
                ((ResourceComboBoxModel) _endAfterType.getModel()).setSelectedValue(_schedule.getRecurrencePeriodEndAfterType());

            } else {
                _endBy.setSelected(true);
                _endByDate.setText(TextFormatter.formatDate(_schedule.getRecurPeriodEndByDate()));
                _endByTime.setText(TextFormatter.formatTime(_schedule.getRecurPeriodEndByDate()));
            }
        }

        ScheduleOffsetDO offset = _schedule.getExecutionOffset();
        // A missing or non-positive offset shows 0 and leaves the unit combo at its default, while
        // a positive one restores both its number and its unit key.
        if (offset != null && offset.getOffset() > 0) {
            _offsetField.setText(TextFormatter.formatNumber(offset.getOffset()));
            ((ResourceComboBoxModel) _offsetUnitCombo.getModel()).setSelectedValue(offset.getUnits());

        } else {
            _offsetField.setText("0");
        }
    }

    // Show/hide the components depending on recurrence selection
    private void setRecurTypeState() {

        // Reads the raw key instead of the localized text, so the comparisons with none, week and
        // month hold in any language.
        String selection = ((ResourceComboBoxModel) _recurrence.getModel()).getSelectedValue().toString();
        boolean enable = !selection.equals("none");

        // With no recurrence only the end date row is visible. With any recurrence that row is
        // hidden and the [every] row and the recurrence period panel appear instead; choosing
        // week, for example, also shows the days panel and hides the month-day field.
        _endDateLbl.setVisible(!enable);
        _endDate.setVisible(!enable);
        _endDatePick.setVisible(!enable);
        _endTime.setVisible(!enable);

        _whenLbl.setText(RECUR_LABEL_VALUES[_recurrence.getSelectedIndex()]);
        _recurWhenLbl.setVisible(enable);
        _recurWhen.setVisible(enable);
        _whenLbl.setVisible(enable);

        _monthDay.setVisible(selection.equals("month"));
        _daysPanel.setVisible(selection.equals("week"));

        _recurrencePanel.setVisible(enable);

        // The offset row follows _showOffset on every call, whatever recurrence is selected.
        _offsetLabel.setVisible(_showOffset);
        _offsetPanel.setVisible(_showOffset);

        // Re-do dialog's size
        Window parentWindow = (Window) getTopLevelAncestor();
        // The top-level ancestor is null while the constructor is still building the panel, so the
        // repack only happens once the panel is in a window. Packing resizes the window to fit the
        // rows that are now visible, and the window is then centred on the application's main
        // frame.
        if (parentWindow != null) {
            parentWindow.pack();
            parentWindow.setLocationRelativeTo((Frame) MAApp.getInstance().getAppHost().getAWTHost());
        }
    }

    /**
     * Saves the edited content of the panel into the internal ScheduleDO object, but also returns a boolean to the
     * caller as to whether the update was valid or not. If invalid, it communicates to the user why and gives the user
     * an opportunity to edit the content accordingly. Call 'getScheduleDetails' to retrieve the resulting ScheduleDO
     * object.
     */
    public boolean validateData() {

        // Values go into a new object so that an early return on any bad field leaves _schedule
        // unchanged. Fields that are not set here are not carried over from the earlier schedule.
        ScheduleDO updatedSchedule = new ScheduleDO();

        // The same timestamp is used for the start-in-past check and for the execution-time check.
        Date now = new Date();

        // checkDate and checkTime show their own message before returning null, so these returns
        // only need to stop.
        Date sDate = checkDate(_startDate);
        if (sDate == null) {
            return false;
        }

        Date sTime = checkTime(_startTime);
        if (sTime == null) {
            return false;
        }

        Date startDate = getDateTime(sDate, sTime);
        // The check is strict, so for example a start one minute earlier than now is rejected,
        // while a start equal to now passes.
        if (startDate.before(now)) {
            Message.showMessage("ScheduleDetails.startDateInPast.txt");
            return false;
        }

        updatedSchedule.setStartDate(startDate);

        // The key is stored, not the displayed text.
        String recurType = (String) ((ResourceComboBoxModel) _recurrence.getModel()).getSelectedValue();
        updatedSchedule.setRecurrenceType(recurType);

        if (recurType.equals("none")) {
            Date eDate = checkDate(_endDate);
            if (eDate == null) {
                return false;
            }

            Date eTime = checkTime(_endTime);
            if (eTime == null) {
                return false;
            }

            Date endDate = getDateTime(eDate, eTime);
            // The comparison is strict, so an end equal to the start is accepted, while an end of
            // 09:00 with a start of 10:00 on the same day is rejected.
            if (endDate.before(updatedSchedule.getStartDate())) {
                Message.showMessage("ScheduleDetails.invalidStartBeforeEnd.error.txt");
                return false;
            }
            updatedSchedule.setEndDate(endDate);

        } else {
            // checkNumber returns null for an empty field and -1 for unparseable text, so an empty
            // field gets the required-value message, while text such as abc, 0 or a negative
            // number falls into the < 1 branch and gets the numeric message.
            Integer intVal = checkNumber(_recurWhen);
            if (intVal == null) {
                Message.showMessage("ScheduleDetails.requiredValue.error.fmt", new Object[] { _recurWhen.getName() });
                return false;

            } else if (intVal.intValue() < 1) {
                MAOptionPane.showMessage(Message.getNumericParseMessage(_recurWhen.getName(), true));
                return false;
            }
            updatedSchedule.setRecurrenceEveryPeriod(intVal);

            if (recurType.equals("week")) {
                // The first selected button wins, and the button group allows at most one
                // selection.
                Enumeration e = _daysGroup.getElements();
                while (e.hasMoreElements()) {
                    JRadioButton button = (JRadioButton) e.nextElement();
                    if (button.isSelected()) {
                        updatedSchedule.setRecurrenceWeekDay(button.getName());
                        break;
                    }
                }

            } else if (recurType.equals("month")) {
                // Only the range 1 to 31 is checked, so 31 is accepted for every month, while 0,
                // 32 or unparseable text (-1) is rejected with the invalid-day message.
                intVal = checkNumber(_monthDay);
                if (intVal == null) {
                    Message.showMessage("ScheduleDetails.requiredValue.error.fmt", new Object[] { _monthDay.getName() });
                    return false;

                } else if (intVal.intValue() < 1 || intVal.intValue() > 31) {
                    Message.showMessage("Validation.invalidDay.fmt", new Object[] { _monthDay.getName() });
                    return false;
                }
                updatedSchedule.setRecurrenceMonthDay(intVal);
            }

            if (_indef.isSelected()) {
                updatedSchedule.setRecurrencePeriodType("indef");

            } else if (_endAfter.isSelected()) {
                // The period type is set before the count is checked, but a failed check discards
                // updatedSchedule, so this order has no lasting effect.
                updatedSchedule.setRecurrencePeriodType("after");

                intVal = checkNumber(_endAfterNo);
                if (intVal == null) {
                    Message.showMessage("ScheduleDetails.requiredValue.error.fmt", new Object[] { _endAfterNo.getName() });
                    return false;

                } else if (intVal.intValue() < 1) {
                    MAOptionPane.showMessage(Message.getNumericParseMessage(_endAfterNo.getName(), true));
                    return false;
                }
                updatedSchedule.setRecurrencePeriodEndAfter(intVal);

                updatedSchedule.setRecurrencePeriodEndAfterType((String) ((ResourceComboBoxModel) _endAfterType.getModel()).getSelectedValue());

            } else {
                updatedSchedule.setRecurrencePeriodType("by");

                Date ebDate = checkDate(_endByDate);
                if (ebDate == null) {
                    return false;
                }

                Date ebTime = checkTime(_endByTime);
                if (ebTime == null) {
                    return false;
                }

                Date endByDate = getDateTime(ebDate, ebTime);
                // Like the end-date check, this comparison is strict: an end-by time equal to the
                // start is allowed and anything earlier is rejected.
                if (endByDate.before(updatedSchedule.getStartDate())) {
                    Message.showMessage("ScheduleDetails.invalidStartBeforeEndBy.error.txt");
                    return false;
                }
                updatedSchedule.setRecurPeriodEndByDate(endByDate);
            }
        }

        // Skipped entirely when the offset row is hidden. An empty field clears the offset,
        // unparseable text comes back as -1 and is rejected with the negative values, and zero or
        // more builds an offset from the number and the selected unit key.
        if (_showOffset) {
            Integer intVal = checkNumber(_offsetField);
            if (intVal == null) {
                updatedSchedule.setExecutionOffset(null);

            } else if (intVal.intValue() < 0) {
                MAOptionPane.showMessage(Message.getNumericParseMessage(_offsetField.getName(), true));
                return false;

            } else {
                ScheduleOffsetDO offset = new ScheduleOffsetDO(intVal, (String) ((ResourceComboBoxModel) _offsetUnitCombo.getModel()).getSelectedValue());

                // The execution time that ScheduleOffsetDO.computeOffset derives from the new
                // start date and this offset must not be earlier than the same now used for the
                // start check, otherwise the past-execution message is shown.
                if (ScheduleOffsetDO.computeOffset(updatedSchedule.getStartDate(), offset, true).before(now)) {
                    Message.showMessage("ScheduleDetails.execDateInPast.txt");
                    return false;
                }
                updatedSchedule.setExecutionOffset(offset);
            }
        }
        // Only reached once every visible field has passed, so the stored schedule is swapped in a
        // single step.
        _schedule = updatedSchedule;

        return true;
    }

    // Returns a date with the date and time specified as passed in
    private Date getDateTime(final Date date, final Date time) {

        // Takes the year, month and day from date and the clock time from time. Calendar.HOUR is
        // the 12-hour field (0 to 11), so AM_PM must be copied too: a time of 3:45 PM gives HOUR 3
        // and AM_PM PM, and the result is 15:45 on the given date. Seconds and milliseconds are
        // not copied and stay as they were in date.
        Calendar cDate = Calendar.getInstance();
        cDate.setTime(date);

        Calendar cTime = Calendar.getInstance();
        cTime.setTime(time);

        cDate.set(Calendar.HOUR, cTime.get(Calendar.HOUR));
        cDate.set(Calendar.MINUTE, cTime.get(Calendar.MINUTE));
        cDate.set(Calendar.AM_PM, cTime.get(Calendar.AM_PM));

        return cDate.getTime();
    }

    // Converts the passed in date into a date object
    private Date checkDate(final JTextField dateField) {

        // An empty value shows the required-value message and an unparseable one shows the
        // date-format message. Both paths return null, so callers only need to check for null.
        String value = dateField.getText().trim();

        try {
            if (!value.equals("")) {
                return TextFormatter.parseDate(value);
            }
            Message.showMessage("ScheduleDetails.requiredValue.error.fmt", new Object[] { dateField.getName() });

        } catch (ParseException e) {
            MAOptionPane.showMessage(Message.getDateParseMessage(dateField.getName(), "dateNoTime"));
        }
        return null;
    }

    // Converts the passed in time into a date object
    private Date checkTime(final JTextField timeField) {

        // Follows the same contract as checkDate, but shows the time-format message when parsing
        // fails.
        String value = timeField.getText().trim();

        try {
            if (!value.equals("")) {
                return TextFormatter.parseTime(value);
            }
            Message.showMessage("ScheduleDetails.requiredValue.error.fmt", new Object[] { timeField.getName() });

        } catch (ParseException e) {
            MAOptionPane.showMessage(Message.getTimeParseMessage(timeField.getName()));
        }
        return null;
    }

    // Converts the passed in value into an integer
    private Integer checkNumber(final JTextField numberField) {

        // Unlike checkDate and checkTime this shows no message: empty text gives null and
        // unparseable text gives -1, leaving each caller to choose the message. Because -1 is
        // below every caller's lower bound, a parse failure is always rejected as an out-of-range
        // number.
        try {
            String value = numberField.getText().trim();

            if (value.equals("")) {
                return null;

            } else {
                return TextFormatter.parseInteger(value);
            }

        } catch (ParseException e) {
            return new Integer(-1);
        }
    }

    // Enables/disables the recurrence period fields according to user selections
    private void setRecurPeriodState() {

        // Each group of inputs is enabled only while its radio button is selected, and indefinite
        // disables both groups. Disabled fields keep their text.
        _endAfterNo.setEnabled(_endAfter.isSelected());
        _endAfterType.setEnabled(_endAfter.isSelected());

        _endByDate.setEnabled(_endBy.isSelected());
        _endByDatePick.setEnabled(_endBy.isSelected());
        _endByTime.setEnabled(_endBy.isSelected());
    }

    // This class is responsible for listening to the selections in the recurrence periods panel
    private class RecurPeriodItemListener implements ItemListener {
        /**
         * The event details are not needed because setRecurPeriodState reads the current state of
         * all three buttons.
         */
        public void itemStateChanged(final ItemEvent e) {

            setRecurPeriodState();
        }
    }
}
