/*
 * Shows a date picker model in a modal JFace dialog: a header with previous and next arrows around
 * the month name, over a seven-column grid of day labels. Each arrow press or day click first
 * changes the model and then calls fillDays, which rebuilds the whole grid from the model,
 * repaints each day and enables OK only while the model's selection is complete. The static open
 * blocks until the dialog closes and returns the selection on OK.
 */
package com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that shows a month of the model as a grid of day labels; clicking a selectable day
 * selects it, the arrows change the month, OK hands back the days selected.
 */
public class DatePickerDialog extends Dialog {
	private final DatePickerModel mModel;
	private final String mTitle;
	private Label mMonthLabel;
	private Composite mDays;

	protected DatePickerDialog(Shell parent, DatePickerModel model, String title) {
		super(parent);
		mModel = model;
		mTitle = title;
	}

	/**
	 * Opens the dialog on the model and returns the days selected, or an empty set when it is
	 * cancelled.
	 */
	public static Set<Calendar> open(Display display, Shell parent, DatePickerModel model, String title) {
		DatePickerDialog dialog = new DatePickerDialog(parent, model, title);
		if (dialog.open() == OK) {
			// getSelection returns a new set, so the caller may change it without touching the
			// model.
			return model.getSelection();
		}
		return Collections.emptySet();
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (mTitle != null) {
			shell.setText(mTitle);
		}
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite header = new Composite(area, SWT.NONE);
		header.setLayout(new GridLayout(3, false));
		header.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button previous = new Button(header, SWT.ARROW | SWT.LEFT);
		previous.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				mModel.addMonths(-1);
				fillDays();
			}
		});
		mMonthLabel = new Label(header, SWT.CENTER);
		mMonthLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button next = new Button(header, SWT.ARROW | SWT.RIGHT);
		next.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				mModel.addMonths(1);
				fillDays();
			}
		});
		mDays = new Composite(area, SWT.NONE);
		mDays.setLayout(new GridLayout(7, true));
		fillDays();
		return area;
	}

	private void fillDays() {
		// The previous rendering's labels are disposed first; otherwise the new month would be
		// added after the old one in the grid.
		Control[] old = mDays.getChildren();
		for (int i = 0; i < old.length; i++) {
			old[i].dispose();
		}
		Calendar month = mModel.getDisplayMonth();
		mMonthLabel.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		int first = month.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			// getShortWeekdays is indexed 1 (Sunday) to 7 (Saturday), so the headers are rotated
			// to start at the locale's first day: with Monday first (2), i = 0 gives 2 and i = 6
			// gives 7 % 7 + 1 = 1.
			new Label(mDays, SWT.CENTER).setText(weekdays[(first - 1 + i) % 7 + 1]);
		}
		// These are the empty cells before day 1: a month starting on Wednesday (4) with Monday
		// first (2) gives (4 - 2 + 7) % 7 = 2 blanks, and one starting on Sunday gives 6.
		int blanks = (month.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
		for (int i = 0; i < blanks; i++) {
			new Label(mDays, SWT.NONE);
		}
		Calendar today = Calendar.getInstance();
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			// Each day gets its own copy of the month calendar, because the click listener keeps
			// it after the loop moves on.
			final Calendar day = (Calendar) month.clone();
			day.set(Calendar.DAY_OF_MONTH, d);
			final DateLabel label = new DateLabel(mModel, mDays, SWT.NONE);
			label.today = DateHelper.isSameDay(day, today);
			label.setText(String.valueOf(d));
			paint(label, day);
			MouseAdapter click = new MouseAdapter() {
				public void mouseUp(MouseEvent e) {
					mModel.toggle(day);
					// toggle ignores unselectable days, so clicking one only redraws the same
					// month.
					fillDays();
				}
			};
			label.addMouseListener(click);
			// The listener is also added to the label's child controls, so a click on any part of
			// the label toggles the day.
			Control[] inner = label.getChildren();
			for (int i = 0; i < inner.length; i++) {
				inner[i].addMouseListener(click);
			}
		}
		mDays.layout(true);
		mDays.getShell().pack();
		Button ok = getButton(IDialogConstants.OK_ID);
		// On the first call, made from createDialogArea, the button bar does not exist yet and
		// getButton returns null.
		if (ok != null) {
			ok.setEnabled(mModel.isSelectionComplete());
		}
	}

	private void paint(DateLabel label, Calendar day) {
		Display display = label.getDisplay();
		// Selection colours take precedence over both the today highlight and the greying of
		// unselectable days.
		if (mModel.isSelected(day)) {
			label.setBackground(display.getSystemColor(SWT.COLOR_LIST_SELECTION));
			label.setForeground(display.getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
		} else {
			label.setBackground(display.getSystemColor(label.today ? SWT.COLOR_INFO_BACKGROUND : SWT.COLOR_LIST_BACKGROUND));
			label.setForeground(display.getSystemColor(mModel.isSelectable(day) ? SWT.COLOR_LIST_FOREGROUND : SWT.COLOR_GRAY));
		}
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setEnabled(mModel.isSelectionComplete());
	}
}
