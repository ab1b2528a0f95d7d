/*
 * Holds resource-bundle key strings for the interval prompt and the workspace selector dialog,
 * alongside whatever it inherits from CommonKeys. Every member is a public static final String, so
 * the compiler copies each value into the classes that use it, and a changed value reaches a
 * caller only after that caller is recompiled. Each value is the exact lookup key, so it must
 * match a bundle entry character for character.
 */
package com.ralnoro.analytics.ui;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * A repository of constants whose values are keys used to fetch
 * language dependent strings from a resource bundle.
 */
public class EtsUiKeys extends CommonKeys
{
    /**
     * Keys for the panel caption and its field labels; the title sits under IntervalPrompt.title,
     * every label under IntervalPrompt.label.
     */
    public static final String INTERVAL_PANEL_TITLE = "IntervalPrompt.title.txt";
    public static final String INTERVAL_TYPE_LABEL = "IntervalPrompt.label.type.txt";
    public static final String INTERVAL_ALIGNMENT_LABEL = "IntervalPrompt.label.alignment.txt";
    public static final String INTERVAL_MULTIPLIER_LABEL = "IntervalPrompt.label.multiplier.txt";
    public static final String INTERVAL_SHIFT_LABEL =  "IntervalPrompt.label.shift.txt";
    public static final String INTERVAL_WEEKEND_LABEL = "IntervalPrompt.label.weekends.txt";
    public static final String INTERVAL_INCLUDETIME_LABEL = "IntervalPrompt.label.includeTime.txt";
    public static final String INTERVAL_NAME_LABEL = "IntervalPrompt.label.name.txt";
    public static final String INTERVAL_DESCR_LABEL = "IntervalPrompt.label.description.txt";
    public static final String INTERVAL_COMPONENTS_LABEL = "IntervalPrompt.label.components.txt";
    /**
     * Four alignment keys, one each for the letters B, M, E and S; the values must be kept as
     * written here, including the alignemnt segment, since bundle entries are matched against them
     * exactly.
     */
    public static final String INTERVAL_ALIGNMENT_B = "IntervalPrompt.interval.alignemnt.B.txt";
    public static final String INTERVAL_ALIGNMENT_M = "IntervalPrompt.interval.alignemnt.M.txt";
    public static final String INTERVAL_ALIGNMENT_E = "IntervalPrompt.interval.alignemnt.E.txt";
    public static final String INTERVAL_ALIGNMENT_S = "IntervalPrompt.interval.alignemnt.S.txt";
    /**
     * Description keys: DATETIME and DATE have plain values, while every other description key
     * carries a fmt segment.
     */
    public static final String INTERVAL_DESCR_DATETIME = "IntervalPrompt.description.datetime.txt";
    public static final String INTERVAL_DESCR_DATE = "IntervalPrompt.description.date.txt";
    public static final String INTERVAL_DESCR_TENDAY = "IntervalPrompt.description.tenday.fmt.txt";
    public static final String INTERVAL_DESCR_TENDAY_BEGINON = "IntervalPrompt.description.tenday.beginOn.fmt.txt";
    public static final String INTERVAL_DESCR_CUSTOM = "IntervalPrompt.description.custom.fmt.txt";
    public static final String INTERVAL_DESCR_CUSTOM_WEEKEND = "IntervalPrompt.description.custom.weekend.fmt.txt";
    /**
     * The single and multiple families each hold four variants built from two independent flags,
     * beginOn and weekend, covering neither, either and both, so together they give eight keys;
     * custom adds only a weekend variant and tenday only a beginOn one.
     */
    public static final String INTERVAL_DESCR_SINGLE = "IntervalPrompt.description.single.fmt.txt";
    public static final String INTERVAL_DESCR_SINGLE_WEEKEND = "IntervalPrompt.description.single.weekend.fmt.txt";
    public static final String INTERVAL_DESCR_SINGLE_BEGINON = "IntervalPrompt.description.single.beginOn.fmt.txt";
    public static final String INTERVAL_DESCR_SINGLE_BEGINON_WEEKEND = "IntervalPrompt.description.single.beginOn.weekend.fmt.txt";
    public static final String INTERVAL_DESCR_MULTIPLE = "IntervalPrompt.description.multiple.fmt.txt";
    public static final String INTERVAL_DESCR_MULTIPLE_WEEKEND = "IntervalPrompt.description.multiple.weekend.fmt.txt";
    public static final String INTERVAL_DESCR_MULTIPLE_BEGINON = "IntervalPrompt.description.multiple.beginOn.fmt.txt";
    public static final String INTERVAL_DESCR_MULTIPLE_BEGINON_WEEKEND = "IntervalPrompt.description.multiple.beginOn.weekend.fmt.txt";
    /**
     * Seven day-name keys, numbered 1 to 7 in both the constant name and the value.
     */
    public static final String INTERVAL_DAYNAME1 = "IntervalPrompt.dayName.1.txt";
    public static final String INTERVAL_DAYNAME2 = "IntervalPrompt.dayName.2.txt";
    public static final String INTERVAL_DAYNAME3 = "IntervalPrompt.dayName.3.txt";
    public static final String INTERVAL_DAYNAME4 = "IntervalPrompt.dayName.4.txt";
    public static final String INTERVAL_DAYNAME5 = "IntervalPrompt.dayName.5.txt";
    public static final String INTERVAL_DAYNAME6 = "IntervalPrompt.dayName.6.txt";
    public static final String INTERVAL_DAYNAME7 = "IntervalPrompt.dayName.7.txt";

    /**
     * Interval unit names; each unit from YEAR through NONE has a singular key and a PLURAL_ key
     * whose value adds a plural segment, while BUSINESSDAY has a singular key alone.
     */
    public static final String BUSINESSDAY = "IntervalPrompt.interval.BusinessDay.txt";
    public static final String YEAR = "IntervalPrompt.interval.Year.txt";
    public static final String PLURAL_YEAR = "IntervalPrompt.interval.plural.Year.txt";
    public static final String SEMIYEAR = "IntervalPrompt.interval.Semiyear.txt";
    public static final String PLURAL_SEMIYEAR = "IntervalPrompt.interval.plural.Semiyear.txt";
    public static final String QUARTER = "IntervalPrompt.interval.Quarter.txt";
    public static final String PLURAL_QUARTER = "IntervalPrompt.interval.plural.Quarter.txt";
    public static final String MONTH = "IntervalPrompt.interval.Month.txt";
    public static final String PLURAL_MONTH = "IntervalPrompt.interval.plural.Month.txt";
    public static final String SEMIMONTH = "IntervalPrompt.interval.Semimonth.txt";
    public static final String PLURAL_SEMIMONTH = "IntervalPrompt.interval.plural.Semimonth.txt";
    public static final String TENDAY = "IntervalPrompt.interval.Tenday.txt";
    public static final String PLURAL_TENDAY = "IntervalPrompt.interval.plural.Tenday.txt";
    public static final String WEEK = "IntervalPrompt.interval.Week.txt";
    public static final String PLURAL_WEEK = "IntervalPrompt.interval.plural.Week.txt";
    public static final String WEEKDAY = "IntervalPrompt.interval.Weekday.txt";
    public static final String PLURAL_WEEKDAY = "IntervalPrompt.interval.plural.Weekday.txt";
    public static final String DAY = "IntervalPrompt.interval.Day.txt";
    public static final String PLURAL_DAY = "IntervalPrompt.interval.plural.Day.txt";
    public static final String HOUR = "IntervalPrompt.interval.Hour.txt";
    public static final String PLURAL_HOUR = "IntervalPrompt.interval.plural.Hour.txt";
    public static final String MINUTE = "IntervalPrompt.interval.Minute.txt";
    public static final String PLURAL_MINUTE = "IntervalPrompt.interval.plural.Minute.txt";
    public static final String SECOND = "IntervalPrompt.interval.Second.txt";
    public static final String PLURAL_SECOND = "IntervalPrompt.interval.plural.Second.txt";
    public static final String NONE = "IntervalPrompt.interval.None.txt";
    public static final String PLURAL_NONE = "IntervalPrompt.interval.plural.None.txt";
    /**
     * DTPREFIX and WEEKENDCHAR are standalone keys with no plural form, under the same
     * IntervalPrompt.interval prefix.
     */
    public static final String DTPREFIX = "IntervalPrompt.interval.DTprefix.txt";
    public static final String WEEKENDCHAR = "IntervalPrompt.interval.weekendChar.txt";
	
	/**
	 * Keys for the workspace selector dialog, under their own WorkspaceSelectorDialog prefix; the
	 * title value has no .txt suffix while the instructions value does.
	 */
	public static final String WORKSPACE_SELECTOR_DIALOG_TITLE = "WorkspaceSelectorDialog.window.title";
	public static final String WORKSPACE_SELECTOR_DIALOG_INSTRUCTIONS = "WorkspaceSelectorDialog.instructions.txt";
}
