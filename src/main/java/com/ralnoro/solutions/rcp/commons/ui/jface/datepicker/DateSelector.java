package com.ralnoro.solutions.rcp.commons.ui.jface.datepicker;

import com.ralnoro.solutions.rcp.commons.core.IDateProvider;
import com.ralnoro.solutions.rcp.commons.core.LocalDateProvider;
import com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker.DateHelper;
import com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker.DateIcon;
import com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker.DatePickerDialog;
import com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker.DatePickerModel;
import com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker.DateText;
import com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker.DefaultSelectionPolicy;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * DateSelector is a combination of a date text field and a date picker icon.<p>
 * The date can be edited directly in the text field or selected in a date picker dialog opened from the icon.
 * <p>
 * A static {@link IDateProvider} is kept, by default a {@link LocalDateProvider}.
 * @see IDateProvider
 */
public class DateSelector extends Composite implements IDateChangedListener {
	private Set<IDateChangedListener> dateListeners;

	/**
	 * Shared by every DateSelector. setDateProvider never leaves it null.
	 */
	private static IDateProvider dateProvider = new LocalDateProvider();
	private DateText dateText;
	private DateIcon dateIcon;

	/**
	 * Create an editable DateSelector object using the default selection policy.
	 * <p>
	 * The date defined as parameter will be shown in the text field.
	 *
	 * @param parent The parent composite object.
	 * @param style The style of the DateSelector.
	 * @param date The initial date that should be shown.
	 * @param pickerTitle The corresponding title of the picker.
	 *
	 */
	public DateSelector(Composite parent, int style, Date date, String pickerTitle) {
		this(parent, style, date, pickerTitle, true, new DefaultSelectionPolicy());
	}

	/**
	 * Create a DateSelector object using the default selection policy.
	 *
	 * @param parent The parent composite object.
	 * @param style The style of the DateSelector.
	 * @param date The initial date that should be shown.
	 * @param pickerTitle The corresponding title of the picker.
	 * @param isEditable defines if the text in the field is editable.
	 */
	public DateSelector(Composite parent, int style, Date date, String pickerTitle, boolean isEditable) {
		this(parent, style, date, pickerTitle, isEditable, new DefaultSelectionPolicy());
	}

	/**
	 * Create a DateSelector object.
	 * <p>
	 * The date defined as parameter will be shown in the text field.
	 *
	 * @param parent The parent composite object.
	 * @param style The style of the DateSelector.
	 * @param date The initial date that should be shown.
	 * @param pickerTitle The corresponding title of the picker.
	 * @param isEditable defines if the text in the field is editable.
	 * @param policy defines which dates are selectable.
	 *
	 */
	public DateSelector(Composite parent, int style, Date date, String pickerTitle, boolean isEditable,
			IDatePickerSelectionPolicy policy) {
		super(parent, style);
		initComponents(isEditable, pickerTitle, policy);
		// Must come after initComponents, because setDate writes to dateText, which is created
		// there.
		setDate(date);
	}

	/**
	 * Launches a single date selection date picker dialog. The given date is preselected when the dialog is launched
	 * and the month of the display date is shown.
	 *
	 * @param date The date to initially pre-select, may be null.
	 * @param displayDate The date whose month is shown. Mustn't be null.
	 * @param policy the date picker selection policy.
	 * @param pickerTitle string to display as the date picker dialog title
	 * @return the date that was selected or null if no date was selected
	 */
	public static Date launchDatePickerDialog(Date date, Date displayDate, IDatePickerSelectionPolicy policy,
			String pickerTitle) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(displayDate);
		// Drops the time of day so the picker compares whole days only.
		DateHelper.convertToDateOnly(cal);

		Set<Calendar> preselect = new HashSet<Calendar>();
		if (date != null) {
			Calendar selCal = Calendar.getInstance();
			selCal.setTime(date);
			DateHelper.convertToDateOnly(selCal);
			preselect.add(selCal);
		}

		// Per the method contract, this model allows a single date to be selected.
		DatePickerModel model = new DatePickerModel(cal, preselect, policy, 1, 1, 1);
		Set<Calendar> newDates = DatePickerDialog.open(Display.getDefault(), Display.getDefault().getActiveShell(),
				model, pickerTitle);

		// Only the first returned date is used. If the dialog returns several, which one comes
		// first depends on the returned set's iteration order.
		Iterator<Calendar> iter = newDates.iterator();
		if (iter.hasNext()) {
			return iter.next().getTime();
		}
		return null;
	}

	public void addDateChangedListener(IDateChangedListener dateListener) {
		// The set is created on first registration. Adding the same listener again has no effect.
		if (dateListeners == null) {
			dateListeners = new HashSet<IDateChangedListener>();
		}
		dateListeners.add(dateListener);
	}

	public void removeDateChangedListener(IDateChangedListener dateListener) {
		if (dateListeners != null) {
			dateListeners.remove(dateListener);
		}
	}

	/**
	 * Relays changes from both the text field and the icon. Each listener gets its own new event,
	 * whose widget is this selector and whose initiator is the inner widget that changed. Only the
	 * first new date is forwarded. With no listeners, nothing happens.
	 */
	public void dateChanged(DateModifyEvent e) {
		if (dateListeners != null) {
			Iterator<IDateChangedListener> it = dateListeners.iterator();
			while (it.hasNext()) {
				DateModifyEvent ev = new DateModifyEvent(this, e.getNewDate());
				ev.setEventInitiater(e.widget);
				it.next().dateChanged(ev);
			}
		}
	}

	private void initComponents(boolean isEditable, String pickerTitle, IDatePickerSelectionPolicy policy) {
		// Two columns: the text field first, then the icon.
		GridLayout grid = new GridLayout(2, false);
		grid.marginHeight = 0;
		grid.marginWidth = 0;
		setLayout(grid);

		dateText = new DateText(this, SWT.BORDER | SWT.LEFT, isEditable, policy);
		GridData layoutData = new GridData(769);
		layoutData.grabExcessHorizontalSpace = false;
		dateText.getTextWidget().setLayoutData(layoutData);
		// This selector listens to both inner widgets so it can re-fire their changes to its own
		// listeners.
		dateText.addDateListener(this);

		dateIcon = new DateIcon(this, SWT.NONE, pickerTitle, policy, dateText);
		dateIcon.addDateListener(this);

		// The icon is usable only when the text is editable, so a read-only selector cannot change
		// its date through the picker.
		dateIcon.enableIcon(isEditable);
	}

	/**
	 * Enables or disables the text and the icon together.
	 */
	public void enableComponents(boolean editable) {
		dateText.enableText(editable);
		dateIcon.enableIcon(editable);
	}

	public void setIconToolTipText(String tip) {
		dateIcon.getToolItemWidget().setToolTipText(tip);
	}

	public String getIconToolTipText() {
		return dateIcon.getToolItemWidget().getToolTipText();
	}

	/**
	 * Returns the current date from the text field
	 *
	 */
	public Date getDate() {
		return dateText.getDate();
	}

	public String getText() {
		return dateText.getDisplayText();
	}

	public void setDate(Date date) {
		dateText.setDate(date);
	}

	/**
	 * Returns the text widget
	 */
	public Text getDateText() {
		return dateText.getTextWidget();
	}

	/**
	 * Set if the text field should display error messages.
	 *
	 * @param showErrorMessageDialog
	 *            set this to <code>true</code> to display error messages else use <code>false</code>.
	 */
	public void setShowErrorMessageDialog(boolean showErrorMessageDialog) {
		dateText.setDisplayErrorMessage(showErrorMessageDialog);
	}

	/**
	 * Flag indicating if this date selector should notify the user
	 * when a date is entered that is not allowed by the selection policy.
	 *
	 * @param flag set to true to notify, false to not notify
	 */
	public void setNotifyWhenDisallowedDateEntered(boolean flag) {
		this.dateText.setNotifyWhenDisallowedDateEntered(flag);
	}

	/**
	 * Set if this date widget is allowed to be empty.
	 *
	 * @param allowToBeEmpty defines if the date widget is allowed to be empty or not.
	 */
	public void setAllowToBeEmpty(boolean allowToBeEmpty) {
		this.dateText.setAllowToBeEmpty(allowToBeEmpty);
	}

	public static IDateProvider getDateProvider() {
		return dateProvider;
	}

	/**
	 * Set a new date provider. Set the date provider to null will reset it to the {@link LocalDateProvider}.
	 */
	public static void setDateProvider(IDateProvider dateProvider) {
		// Assigned first and then replaced if null, so the static provider is never left null
		// after this call.
		DateSelector.dateProvider = dateProvider;

		// ensure we always have an valid date provider
		if (dateProvider == null) {
			DateSelector.dateProvider = new LocalDateProvider();
		}
	}
}
