package com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.solutions.rcp.commons.ui.SASIcons;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.DateModifyEvent;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.IDateChangedListener;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.IDatePickerSelectionPolicy;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Tool bar button that opens a date picker. It works on either one date held by a DateText or a
 * set of dates, chosen by the constructor used.
 */
public class DateIcon {

	private DateText dateText;
	private Set<Date> dateSet;

	private Set<IDateChangedListener> dateListeners;

	private ToolItem toolItem;
	private ToolBar toolBar;

	private IDatePickerSelectionPolicy selectionPolicy;

	private Composite parent;

	private String title;

	private Date mDisplayMonth;
	/**
	 * Bounds on how many dates may be picked. The single-date constructor fixes both at 1.
	 */
	private int minSelect;
	private int maxSelect;
	
	private Image _editDate; // the button icon while enabled
	private Image _editDateDisabled; // the button icon while disabled

	/**
	 * Creates an icon allowing a user to pick a date from a calendar.
	 * 
     * @param parent the parent Composite
     * @param style the style
     * @param windowTitle the title
     * @param selectionPolicy the date picker selection policy
     * @param dateText the popup window's text field
	 */
	public DateIcon(Composite parent, int style, String windowTitle,
			IDatePickerSelectionPolicy selectionPolicy, DateText dateText) {
		toolBar = new ToolBar(parent, style | SWT.HORIZONTAL | SWT.FLAT);
		toolItem = new ToolItem(toolBar, SWT.PUSH);
		this.dateText = dateText;
		this.selectionPolicy = selectionPolicy;
		this.parent = parent;
		title = (windowTitle == null) ? Messages.DateIcon_window_title : windowTitle;
		mDisplayMonth = null;
		minSelect = 1;
		maxSelect = 1;
		// Must follow the field assignments, because addImage picks the click handler from
		// dateText and dateSet.
		addImage();
	}

	/**
	 * Creates an icon allowing a user to pick multiple dates from a calendar.
	 * 
     * @param parent the parent Composite
     * @param style the style
     * @param windowTitle the title
     * @param displayMonth the default month to display
     * @param selectionPolicy the date picker selection policy
     * @param dateSet the default set of dates
     * @param minSelect the min number of dates to select
     * @param maxSelect the max number of dates to select
	 */
	public DateIcon(Composite parent, int style, String windowTitle,
            Date displayMonth, IDatePickerSelectionPolicy selectionPolicy, Set<Date> dateSet,
			int minSelect, int maxSelect) {
		toolBar = new ToolBar(parent, style | SWT.HORIZONTAL | SWT.FLAT);
		toolItem = new ToolItem(toolBar, SWT.PUSH);
		this.dateSet = dateSet;
		this.selectionPolicy = selectionPolicy;
		this.parent = parent;
		title = (windowTitle == null) ? Messages.DateIcon_window_title : windowTitle;
		mDisplayMonth = displayMonth;
		this.minSelect = minSelect;
		this.maxSelect = maxSelect;
		addImage();
	}

	/**
	 * Add date changed listener to this widget
	 * 
     * @param listener date changed listener
	 */
	public void addDateListener(IDateChangedListener listener) {
		// Created on first use. As a HashSet, adding the same listener twice notifies it once, in
		// no set order.
		if (dateListeners == null) {
			dateListeners = new HashSet<IDateChangedListener>();
		}
		dateListeners.add(listener);
	}

	/**
	 * Remove date changed listener from this widget
	 * 
     * @param listener date changed listener
	 */
	public void removeDateListener(IDateChangedListener listener) {
		if (dateListeners != null) {
			dateListeners.remove(listener);
		}
	}

	/**
	 * Notify all listeners of changed date.
	 */
	private void notifyDateListeners() {
		// Text mode takes precedence when both dateText and dateSet are present. Each listener
		// gets its own event.
		if (dateListeners != null && dateText != null) {
			Iterator<IDateChangedListener> it = dateListeners.iterator();
			while (it.hasNext()) {
				DateModifyEvent e = new DateModifyEvent(toolItem, dateText.getDate());
				it.next().dateChanged(e);
			}
		} else if (dateListeners != null && dateSet != null) {

			Iterator<IDateChangedListener> it = dateListeners.iterator();
			while (it.hasNext()) {
				DateModifyEvent e = new DateModifyEvent(toolItem, dateSet);
				it.next().dateChanged(e);
			}
		}
	}

	  /**
     * Initializes images and registers to dispose them on disposal.
     */
    private void initImages()
    {
        if (_editDate == null) {
            ImageDescriptor imgDesc = SASIcons.getImageDescriptor("EditDate"); //$NON-NLS-1$
            if (imgDesc != null) {
            	_editDate = imgDesc.createImage();
            }
        }
        
        if (_editDateDisabled == null) {
            ImageDescriptor imgDesc = SASIcons.getDisabledImageDescriptor("EditDate"); //$NON-NLS-1$
            if (imgDesc != null) {
            	_editDateDisabled = imgDesc.createImage();
            }
        }
        
        // Ties image disposal to the tool bar. initImages runs once per instance, from addImage.
        toolBar.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent event) {
                disposeImages();
            }
        });
    }
    
    /**
     * Disposes images if not disposed yet.
     */
    private void disposeImages() {
        if (_editDate != null) {
            if (!_editDate.isDisposed()) {
            	_editDate.dispose();
            }
            // Nulled so a second disposal call does nothing.
            _editDate = null;
        }
        if (_editDateDisabled != null) {
            if (!_editDateDisabled.isDisposed()) {
            	_editDateDisabled.dispose();
            }
            _editDateDisabled = null;
        }
    }

	/**
	 * Add image icon and listener to trigger date picker popup.
	 */
	private void addImage() {
		initImages();
		toolItem.setImage(_editDate);
		toolItem.setDisabledImage(_editDateDisabled);
		toolItem.setToolTipText(Messages.DateIcon_tip);

		// The handler is fixed here. An icon built with neither a text nor a set does nothing on
		// click, even if setDates is called later.
		if (dateText != null) {
			toolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					clickDateTextIcon();
				}
			});

		} else if (dateSet != null) {
			toolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					clickDateSetIcon();
				}
			});
		}
	}

	/**
	 * Triggers a DatePickerDialog popup on date set field.
	 */
	public void clickDateSetIcon() {
		// cannot use dateSet as selectedDates parameter for
		// DatePickerDialog because it's a Set<Date>, not a Set<Calendar>
		Set<Calendar> dates = new HashSet<Calendar>();
		if (dateSet != null) {
			Iterator<Date> iter = dateSet.iterator();
			while (iter.hasNext()) {
                Date date = iter.next();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Dates the policy rejects are left out of the preselection. Since dateSet is
                // cleared below, they are dropped unless picked again.
                if (selectionPolicy.isSelectable(cal)) {
                    dates.add(cal);
                }
			}
		} else {
			// With no set given, a sorted set owned by this icon receives the result.
			dateSet = new TreeSet<Date>();
		}

		Calendar displayMonthCalendar = Calendar.getInstance();
		// mDisplayMonth is set only by the multi-date constructor and setDisplayMonth.
		displayMonthCalendar.setTime((mDisplayMonth == null) ? new Date() : mDisplayMonth);
		DateHelper.convertToDateOnly(displayMonthCalendar);

		DatePickerModel model = new DatePickerModel(displayMonthCalendar, dates, selectionPolicy, minSelect,
		   		maxSelect, 1);
		Set<Calendar> newSelection = DatePickerDialog.open(
		   		parent.getDisplay(), parent.getShell(), model, title);

		// Refilled in place so anyone holding the same Set sees the new selection. An empty result
		// empties it.
		dateSet.clear();

		Iterator<Calendar> iter = newSelection.iterator();
		while (iter.hasNext()) {
			Calendar cal = iter.next();
			dateSet.add(cal.getTime());
		}

		notifyDateListeners();
	}

	/**
	 * Triggers a DatePickerDialog popup on date text field.
	 */
	private void clickDateTextIcon() {
		Date selectedDate = null;
		// Empty display text counts as no date, even when getDate returns one.
		if (dateText != null && dateText.getDate() != null
				&& dateText.getDisplayText().length() > 0) {
			selectedDate = dateText.getDate();
		}

		Calendar displayMonth = Calendar.getInstance();
		// With no date, the picker opens on the current month.
		displayMonth.setTime((selectedDate == null) ? new Date() : selectedDate);
		DateHelper.convertToDateOnly(displayMonth);

		HashSet<Calendar> set = new HashSet<Calendar>();
		if (selectedDate != null) {
			Calendar selectedDay = Calendar.getInstance();
			selectedDay.setTime(selectedDate);
			DateHelper.convertToDateOnly(selectedDay);
			set.add(selectedDay);
		}

        DatePickerModel model = new DatePickerModel(displayMonth, set, selectionPolicy, minSelect,
                maxSelect, 1);

        Set<Calendar> newSelection = DatePickerDialog.open(
                parent.getDisplay(), parent.getShell(), model, title);

        Iterator<Calendar> iter = newSelection.iterator();
        // Only the first returned date is used. An empty result leaves the text unchanged and
        // notifies no one.
        if (iter.hasNext()) {
            dateText.setDate(iter.next().getTime());
            notifyDateListeners();
        }
	}

	public ToolItem getToolItemWidget() {
		return toolItem;
	}

	public ToolBar getToolBarWidget() {
		return toolBar;
	}
	
    /**
     * Sets the value for the default month to display.
     *
     * @param displayMonth the default month to display
     */
    public void setDisplayMonth(Date displayMonth) {
        mDisplayMonth = displayMonth;
    }

	/**
	 * Set the Set of Date objects
	 * 
	 * @param dates the set of new selected date time objects
	 */
	public void setDates(Set<Date> dates) {
		this.dateSet = dates;
	}

	/**
	 * Disables or enables the icon
	 * 
	 * @param editable true for editable, false for non-editable
	 */
	public void enableIcon(boolean editable) {
		toolItem.setEnabled(editable);
	}
}
