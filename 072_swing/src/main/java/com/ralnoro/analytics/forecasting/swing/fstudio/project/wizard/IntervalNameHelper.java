/*
 * Builds a fixed, ordered list of time intervals once, when the class loads, pairing each base
 * interval name with a localized label from the wizard resource bundle. Callers then pick from
 * that shared list. getIntervalNameOptions returns either the tail that starts at a detected
 * interval or the whole list. getInterval looks up one entry by name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.TimeIntervalUtility;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class IntervalNameHelper {
    /**
     * Shared by every caller and filled only by the static block. getIntervalNameOptions can
     * return this very list, so changing the returned list changes it for everyone.
     */
    private static ArrayList intervalList = new ArrayList();
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");

    static {


        String[] names = TimeIntervalUtility.getBaseIntervalNames();

        for (int i = 0; i < names.length; i++) {

            // For a base name "X" the key is "IntervalNameHelper.X.txt". ResourceBundle.getString
            // throws MissingResourceException for an absent key, and that would make class
            // initialization fail.
            String reskey = "IntervalNameHelper." + names[i] + ".txt";

            // The order value is simply the name's position in the base-name array, so the list
            // keeps that array's order.
            int order = i;

            intervalList.add(new TimeIntervalName(names[i], rb.getString(reskey), order));

        }

    }

    /**
     * Names are matched after trimming both sides. For intervals A, B, C and detected " B", the
     * result is a new list [B, C]. An unknown name gets the shared full list back, not a copy.
     */
    public static ArrayList getIntervalNameOptions(String detectedInterval) {
        ArrayList filteredIntervalList = null;

        if (contains(detectedInterval)) {
            filteredIntervalList = new ArrayList();
            TimeIntervalName tiname = null;
            int length = intervalList.size();
            boolean flag = false;
            for (int i = 0; i < length; i++) {
                tiname = (TimeIntervalName) intervalList.get(i);
                if (tiname != null) {
                    // Once the matching entry is found, the flag is set and every later non-null
                    // entry is appended unchanged.
                    if (flag) {
                        filteredIntervalList.add(tiname);
                    } else if (tiname.getName().trim().compareTo(detectedInterval.trim()) == 0) {
                        flag = true;
                        filteredIntervalList.add(tiname);
                    }
                }
            }

        } else {
            filteredIntervalList = intervalList;
        }

        return filteredIntervalList;
    }

    private static boolean contains(String intervalName) {
        boolean isExists = false;

        int len = intervalList.size();

        TimeIntervalName interval;

        for (int i = 0; i < len; i++) {
            interval = (TimeIntervalName) intervalList.get(i);
            if (interval != null && interval.getName().trim().compareTo(intervalName.trim()) == 0) {
                isExists = true;
                break;
            }

        }

        return isExists;
    }

    /**
     * Returns the first entry whose trimmed name equals the trimmed argument, or null if none
     * matches.
     */
    public static TimeIntervalName getInterval(String name) {
        TimeIntervalName interval = null;
        int len = intervalList.size();
        for (int i = 0; i < len; i++) {
            interval = (TimeIntervalName) intervalList.get(i);
            if (interval != null && interval.getName().trim().compareTo(name.trim()) == 0) {
                return interval;
            }
        }
        return null;
    }

    /**
     * Prints the options for "NONE". Whether that is the full list or a tail depends on the base
     * names.
     */
    public static void main(String[] args) {
        ArrayList list = getIntervalNameOptions("NONE");
        for (int i = 0; i < list.size(); i++)
            System.out.println(list.get(i));
    }
}
