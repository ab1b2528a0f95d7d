/*
 * Supplies the built-in holiday choices as two parallel arrays: fixed keywords and their display
 * names, which are read from the view resource bundle when the class initializes. Entry i of one
 * array belongs with entry i of the other, so callers pair them by position. Reordering, adding or
 * removing an entry in only one array would give holidays the wrong labels.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import java.util.ResourceBundle;

public class HolidayListHelper {

    /**
     * The bundle is loaded once, during class initialization. If the bundle or any key below is
     * missing, loading this class fails.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");

    /**
     * There are 22 keywords. They must keep the same count and order as holidayDisplayNames,
     * because callers look up both arrays with one shared index.
     */
    private static String[] holidayKeyWords =
        {
            "BOXING",
            "CANADA",
            "CANADAOBSERVED",
            "CHRISTMAS",
            "COLUMBUS",
            "EASTER",
            "FATHERS",
            "HALLOWEEN",
            "LABOR",
            "MEMORIAL",
            "MLK",
            "MOTHERS",
            "NEWYEAR",
            "THANKSGIVING",
            "THANKSGIVINGCANADA",
            "USINDEPENDENCE",
            "USPRESIDENTS",
            "VALENTINES",
            "VETERANS",
            "VETERANSUSG",
            "VETERANSUSPS",
            "VICTORIA" };

    /**
     * Each entry is looked up by key in the order of holidayKeyWords. For example, index 0 pairs
     * the Boxing text with "BOXING".
     */
    private static String[] holidayDisplayNames =
        {
            rb.getString("HolidayListView.holiday.Boxing.txt"),
            rb.getString("HolidayListView.holiday.Canada.txt"),
            rb.getString("HolidayListView.holiday.CanadaObserved.txt"),
            rb.getString("HolidayListView.holiday.Christmas.txt"),
            rb.getString("HolidayListView.holiday.Columbus.txt"),
            rb.getString("HolidayListView.holiday.Easter.txt"),
            rb.getString("HolidayListView.holiday.Fathers.txt"),
            rb.getString("HolidayListView.holiday.Halloween.txt"),
            rb.getString("HolidayListView.holiday.Labor.txt"),
            rb.getString("HolidayListView.holiday.Memorial.txt"),
            rb.getString("HolidayListView.holiday.Mlk.txt"),
            rb.getString("HolidayListView.holiday.Mothers.txt"),
            rb.getString("HolidayListView.holiday.NewYear.txt"),
            rb.getString("HolidayListView.holiday.Thanksgiving.txt"),
            rb.getString("HolidayListView.holiday.ThanksgivingCanada.txt"),
            rb.getString("HolidayListView.holiday.USIndependence.txt"),
            rb.getString("HolidayListView.holiday.USPresidents.txt"),
            rb.getString("HolidayListView.holiday.Valentines.txt"),
            rb.getString("HolidayListView.holiday.Veterans.txt"),
            rb.getString("HolidayListView.holiday.VeteransUSG.txt"),
            rb.getString("HolidayListView.holiday.VeteransUSPS.txt"),
            rb.getString("HolidayListView.holiday.Victoria.txt") };

    /**
     * Returns the static array itself, so any change a caller makes is seen by every other caller.
     */
    public static String[] getHolidayKeywords() {
        return holidayKeyWords;
    }

    public static String[] getHolidayDisplayNames() {
        return holidayDisplayNames;
    }
}
