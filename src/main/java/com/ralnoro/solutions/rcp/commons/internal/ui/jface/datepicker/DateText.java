/*
 * Keeps a date behind an SWT text field. setDate shows a date without telling anyone, while a date
 * the user types is checked only when the field loses the focus or Enter is pressed. commitText
 * parses the trimmed text and refuses empty, unparsable or disallowed input by showing the last
 * accepted date again. Otherwise it stores the new date and tells each registered listener when it
 * differs from the previous one.
 */
package com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker;

import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.DateModifyEvent;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.IDateChangedListener;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.IDatePickerSelectionPolicy;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * The text field of a date selector. It shows the date in the locale's medium date format and
 * takes a typed date when the field loses the focus or Enter is pressed; a date the text does not
 * parse to, or that the selection policy does not allow, is refused and the last date shown again.
 */
public class DateText {
	private final Text mText;
	private final IDatePickerSelectionPolicy mPolicy;
	/**
	 * Dates are shown and typed text is parsed in the default locale's medium style.
	 */
	private final DateFormat mFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
	private final Set<IDateChangedListener> mListeners = new HashSet<IDateChangedListener>();
	private Date mDate;
	private boolean mDisplayErrorMessage = true;
	/**
	 * This is false by default, so a disallowed date is quietly replaced by the last one, with no
	 * message.
	 */
	private boolean mNotifyWhenDisallowed;
	private boolean mAllowToBeEmpty = true;

	public DateText(Composite parent, int style, boolean isEditable, IDatePickerSelectionPolicy policy) {
		mText = new Text(parent, style);
		mPolicy = policy == null ? new DefaultSelectionPolicy() : policy;
		mText.setEditable(isEditable);
		mText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commitText();
			}
		});
		mText.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				commitText();
			}
		});
	}

	public Text getTextWidget() {
		return mText;
	}

	public void addDateListener(IDateChangedListener listener) {
		mListeners.add(listener);
	}

	public void removeDateListener(IDateChangedListener listener) {
		mListeners.remove(listener);
	}

	public void enableText(boolean enabled) {
		mText.setEditable(enabled);
		mText.setEnabled(enabled);
	}

	public Date getDate() {
		return mDate;
	}

	public String getDisplayText() {
		return mText.getText();
	}

	/** Shows the date (null empties the field) without telling the listeners. */
	public void setDate(Date date) {
		mDate = date;
		mText.setText(date == null ? "" : mFormat.format(date));
	}

	public void setDisplayErrorMessage(boolean display) {
		mDisplayErrorMessage = display;
	}

	public void setNotifyWhenDisallowedDateEntered(boolean notify) {
		mNotifyWhenDisallowed = notify;
	}

	public void setAllowToBeEmpty(boolean allowToBeEmpty) {
		mAllowToBeEmpty = allowToBeEmpty;
	}

	private void commitText() {
		// Surrounding spaces are dropped, so text made only of spaces counts as empty.
		String text = mText.getText().trim();
		Date date = null;
		if (text.length() == 0) {
			if (!mAllowToBeEmpty) {
				refuse("A date is required.");
				return;
			}
		} else {
			try {
				date = mFormat.parse(text);
			} catch (ParseException e) {
				refuse("\"" + text + "\" is not a date.");
				return;
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// The parsed date is checked through a Calendar in the default time zone, since that
			// is the form the policy takes.
			if (!mPolicy.isSelectable(cal)) {
				if (mNotifyWhenDisallowed) {
					refuse(mFormat.format(date) + " may not be chosen.");
				} else {
					setDate(mDate);
				}
				return;
			}
		}
		// Emptying a field that held a date counts as a change; retyping the date already shown
		// does not, because the parsed dates are equal.
		boolean changed = date == null ? mDate != null : !date.equals(mDate);
		// The date is stored before the listeners run, so getDate already returns it inside
		// dateChanged; this also rewrites the text in the format's own form.
		setDate(date);
		if (changed) {
			// The loop runs over a copy, so a listener may add or remove listeners from
			// dateChanged. The event carries an empty set when the field was emptied, else the one
			// new date.
			for (Iterator<IDateChangedListener> iter = new HashSet<IDateChangedListener>(mListeners).iterator(); iter.hasNext();) {
				iter.next().dateChanged(new DateModifyEvent(mText, date == null ? new HashSet<Date>() : java.util.Collections.singleton(date)));
			}
		}
	}

	private void refuse(String message) {
		if (mDisplayErrorMessage) {
			// The error dialog takes the shell's own text as its title.
			MessageDialog.openError(mText.getShell(), mText.getShell().getText(), message);
		}
		setDate(mDate);
	}
}
