package com.ralnoro.analytics.mfg.pam.dc.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects command finished information for a user (one day at a time) into a list spread out over multiple days.
 * When a day in the range has no data then a place holder is added to ensure that charts will properly span all the
 * days without collapsing when there is no data for that day.
 */
public class UserCommandCountsDataRange {

    private String                       userId;
    private List<CommandFinishedInfo>    days = new ArrayList<CommandFinishedInfo>();
    private int                          maxYear;
    private int                          maxDayOfYear;
    private int                          currentYear = 0;
    private int                          currentDayOfYear = 0;

    public UserCommandCountsDataRange(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public List<CommandFinishedInfo> getDays() {
        return days;
    }

    /**
     * Must be called once before addDayInfo or topOffData, since both read entries that only exist
     * after this seed.
     */
    public void setRange(int minYear, int maxYear, int minDayOfYear, int maxDayOfYear) {
        this.maxYear = maxYear;
        this.maxDayOfYear = maxDayOfYear;
        this.currentYear = minYear;
        this.currentDayOfYear = minDayOfYear;

        //seed this with an initial blank entry so at least the range will show in the chart axis
        days.add(new CommandFinishedInfo(userId, minYear, minDayOfYear, 0, 0));
    }

    /**
     * Days must arrive in ascending date order. A day equal to the current pointer copies its
     * counts into the first entry instead of appending; a later day appends after any placeholders
     * needed to close the gap.
     */
    public void addDayInfo(CommandFinishedInfo jfi) {
        int year        = jfi.getYear();
        int dayOfYear   = jfi.getDayOfYear();

        if (year == currentYear && dayOfYear == currentDayOfYear) {
            // update the first entry
            CommandFinishedInfo first = days.get(0);
            first.setJobCountInteractive(jfi.getJobCountInteractive());
            first.setJobCountBatch(jfi.getJobCountBatch());
        } else {
            // next day data, is it the next day, or were some days skipped
            int placeHoldersToAdd = 0;
            if (year == currentYear) {
                if (dayOfYear - currentDayOfYear > 1) {
                    placeHoldersToAdd = dayOfYear - currentDayOfYear - 1;
                }
            } else {
                // Across a year boundary the gap runs from the current day to the end of its year,
                // through any whole years in between, then into the new year. E.g. current 2023
                // day 364 and new 2024 day 2 gives 365 - 364 + 0 + 2 - 1 = 2 placeholders.
                int daysInCurrentYear = isLeapYear(currentYear) ? 366 : 365;
                int veryUnlikelyDaysToAddFromInBetweenYears = 0;
                int loopYear = currentYear + 1;
                // Runs only when one or more whole years lie strictly between currentYear and
                // year.
                for (int i = 1; i <= year - currentYear - 1; ++i) {
                    int daysInYear = isLeapYear(loopYear) ? 366 : 365;
                    ++loopYear;
                    veryUnlikelyDaysToAddFromInBetweenYears += daysInYear;
                }
                placeHoldersToAdd = daysInCurrentYear  - currentDayOfYear + veryUnlikelyDaysToAddFromInBetweenYears + dayOfYear - 1;
            }
            //add any placeholders first
            int fillYear = currentYear;
            int fillDayOfYear = currentDayOfYear;
            for (int i = 1; i <= placeHoldersToAdd; ++i) {
                int daysInYear = isLeapYear(fillYear) ? 366 : 365;
                // Rolls over to day 1 of the next year after day 365 or 366, so placeholders keep
                // valid dates across the boundary.
                if (fillDayOfYear == daysInYear) {
                    ++fillYear;
                    fillDayOfYear = 1;
                } else {
                    ++fillDayOfYear;
                }
                days.add(new CommandFinishedInfo(userId, fillYear, fillDayOfYear, 0, 0));
            }

            // add the new data
            days.add(jfi);

            // update the current year and day pointers
            this.currentYear = year;
            this.currentDayOfYear = dayOfYear;
        }
    }

    /**
     * Pads the list up to maxYear/maxDayOfYear so the chart spans the whole range. Throws if
     * setRange was never called, because the list is then empty.
     */
    public void topOffData() {
        CommandFinishedInfo lastData = days.get(days.size() - 1);
        if (lastData.getYear() != maxYear || lastData.getDayOfYear() != maxDayOfYear) {
            // clean up to the end of the range
            CommandFinishedInfo jfi = new CommandFinishedInfo(null, maxYear, maxDayOfYear, 0, 0);
            addDayInfo(jfi);
        }
    }

    private boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
        return (year %   4 == 0 && year % 100 != 0) || year %  400 == 0;
    }
}
