package com.ralnoro.analytics.riskhp.api;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.mid.results.Format;
import com.ralnoro.analytics.riskhp.mid.results.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * The risk mid tier's statistic of a cube: a row, value, system or user statistic with its display
 * flag, format and the restrictions (output variables it is limited to). The IDs of the statistics
 * that the mid tier looks up by name are made as every item's ID is, from the type and the name.
 */
public class Statistic extends Variable {

    private static final long serialVersionUID = 1L;

    /** The kind of statistic. */
    public enum StatisticType {
        ROW, VALUE, SYSTEM, USER
    }

    public static final String VALUE_ID = computeId(ItemType.statistic, "VALUE");
    public static final String VAR_ID = computeId(ItemType.statistic, "VAR");
    public static final String MIN_ID = computeId(ItemType.statistic, "MIN");
    public static final String MAX_ID = computeId(ItemType.statistic, "MAX");
    public static final String Q1_ID = computeId(ItemType.statistic, "Q1");
    public static final String Q3_ID = computeId(ItemType.statistic, "Q3");
    public static final String MEAN_ID = computeId(ItemType.statistic, "MEAN");
    public static final String MEDIAN_ID = computeId(ItemType.statistic, "MEDIAN");
    public static final String STD_ID = computeId(ItemType.statistic, "STD");
    public static final String NUMPRICE_ID = computeId(ItemType.statistic, "NUMPRICE");
    public static final String STALENESS_ID = computeId(ItemType.statistic, "STALENESS");
    public static final String EXPIREDATETIME_ID = computeId(ItemType.statistic, "EXPIREDATETIME");
    public static final String ALERTDATETIME_ID = computeId(ItemType.statistic, "ALERTDATETIME");
    public static final String CE_ID = computeId(ItemType.statistic, "CE");
    public static final String EE_ID = computeId(ItemType.statistic, "EE");
    public static final String EEE_ID = computeId(ItemType.statistic, "EEE");
    public static final String EPE_ID = computeId(ItemType.statistic, "EPE");
    public static final String EEPE_ID = computeId(ItemType.statistic, "EEPE");
    public static final String PFE_ID = computeId(ItemType.statistic, "PFE");

    private StatisticType type;
    private boolean display = true;
    private Format format;
    private final List<Restriction> restrictions = new ArrayList<Restriction>();

    public Statistic() {
    }

    public Statistic(String name, boolean display, Format format) {
        this(name, "", StatisticType.VALUE, 0, format);
        this.display = display;
    }

    public Statistic(String name, String label, Format format) {
        this(name, label, StatisticType.USER, 0, format);
    }

    public Statistic(String name, StatisticType type, int index, boolean display, Format format) {
        this(name, name, type, index, format);
        this.display = display;
    }

    public Statistic(String name, String label, StatisticType type, int index, Format format) {
        super(ItemType.statistic, name, label, index);
        this.type = type;
        this.format = format;
    }

    public StatisticType getType() {
        return type;
    }

    public void setType(StatisticType type) {
        this.type = type;
    }

    public boolean getDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public List<Restriction> getRestrictions() {
        return restrictions;
    }

    public void addRestriction(Restriction restriction) {
        restrictions.add(restriction);
    }

    @Override
    public String toString() {
        return super.toString() + " type [" + type + "] display [" + display + "] format [" + format + "]";
    }
}
