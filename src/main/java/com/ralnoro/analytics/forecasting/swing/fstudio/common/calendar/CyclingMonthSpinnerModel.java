package com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar;

import java.util.Arrays;

import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;

/**
 * The month spinner model of the date chooser: the month names in a cycle.
 * Spinning past December goes to January and past January to December;
 * when a linked model (the year spinner's) is set, it then moves one step
 * forward or back with it.
 */
public class CyclingMonthSpinnerModel extends SpinnerListModel {

    private final Object[] months;

    private SpinnerModel linkedModel;

    public CyclingMonthSpinnerModel() {
        this(DateFormatSymbolsHelper.getMonthStrings());
    }

    public CyclingMonthSpinnerModel(Object[] months) {
        super(months);
        this.months = months;
    }

    /** The model (the year's) that moves one step when the months wrap around. */
    public void setLinkedModel(SpinnerModel linkedModel) {
        this.linkedModel = linkedModel;
    }

    public Object getNextValue() {
        Object value = super.getNextValue();
        if (value == null) {
            value = months[0];
            if (linkedModel != null && linkedModel.getNextValue() != null)
                linkedModel.setValue(linkedModel.getNextValue());
        }
        return value;
    }

    public Object getPreviousValue() {
        Object value = super.getPreviousValue();
        if (value == null) {
            value = months[months.length - 1];
            if (linkedModel != null && linkedModel.getPreviousValue() != null)
                linkedModel.setValue(linkedModel.getPreviousValue());
        }
        return value;
    }

    /** The index (0 for the first month) of the month shown. */
    public int getCurrentIndex() {
        return Arrays.asList(months).indexOf(getValue());
    }

    /** The month name at an index (0 for the first month). */
    public Object getValueAt(int index) {
        return months[index];
    }
}
