package com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker;

import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.IDatePickerSelectionPolicy;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * What a date picker shows and holds: the month displayed, the days selected, the policy that says
 * which days may be selected, how few and how many days a choice takes, and how many months are
 * shown at once.
 */
public class DatePickerModel {
	private final Calendar mDisplayMonth;
	private final Set<Calendar> mSelection = new TreeSet<Calendar>();
	private final IDatePickerSelectionPolicy mPolicy;
	private final int mMinSelect;
	private final int mMaxSelect;
	private final int mMonths;

	public DatePickerModel(Calendar displayMonth, Set<Calendar> selection, IDatePickerSelectionPolicy policy,
			int minSelect, int maxSelect, int months) {
		mDisplayMonth = (Calendar) displayMonth.clone();
		mDisplayMonth.set(Calendar.DAY_OF_MONTH, 1);
		DateHelper.convertToDateOnly(mDisplayMonth);
		mPolicy = policy == null ? new DefaultSelectionPolicy() : policy;
		mMinSelect = minSelect;
		mMaxSelect = maxSelect;
		mMonths = months;
		if (selection != null) {
			for (Iterator<Calendar> iter = selection.iterator(); iter.hasNext();) {
				Calendar day = (Calendar) iter.next().clone();
				DateHelper.convertToDateOnly(day);
				mSelection.add(day);
			}
		}
	}

	/** The first day of the month shown. */
	public Calendar getDisplayMonth() {
		return (Calendar) mDisplayMonth.clone();
	}

	/** Shows the month that is the given number of months from the one shown. */
	public void addMonths(int months) {
		mDisplayMonth.add(Calendar.MONTH, months);
	}

	public boolean isSelectable(Calendar day) {
		return mPolicy.isSelectable(day);
	}

	public boolean isSelected(Calendar day) {
		for (Iterator<Calendar> iter = mSelection.iterator(); iter.hasNext();) {
			if (DateHelper.isSameDay(iter.next(), day)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Selects the day, or takes it out of the selection when it is selected. With one day allowed,
	 * the day replaces the one selected; past the maximum, nothing is added.
	 */
	public void toggle(Calendar day) {
		if (!isSelectable(day)) {
			return;
		}
		for (Iterator<Calendar> iter = mSelection.iterator(); iter.hasNext();) {
			if (DateHelper.isSameDay(iter.next(), day)) {
				iter.remove();
				return;
			}
		}
		if (mMaxSelect == 1) {
			mSelection.clear();
		}
		if (mMaxSelect <= 0 || mSelection.size() < mMaxSelect) {
			Calendar copy = (Calendar) day.clone();
			DateHelper.convertToDateOnly(copy);
			mSelection.add(copy);
		}
	}

	public Set<Calendar> getSelection() {
		return new TreeSet<Calendar>(mSelection);
	}

	/** True when the selection holds at least the minimum and at most the maximum of days. */
	public boolean isSelectionComplete() {
		return mSelection.size() >= mMinSelect && (mMaxSelect <= 0 || mSelection.size() <= mMaxSelect);
	}

	public int getMonthCount() {
		return mMonths;
	}
}
