/*
 * Serializable pair of a flag and a day count, with no link between them enforced here.
 */
package com.ralnoro.analytics.mo.model.inputdata;

/**
 * Whether an input data takes in contact history, and over how many days.
 */
public class ContactHistoryDO implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean includeContactHistory;
    /**
     * Kept even while the flag is false, so turning the flag off and on again keeps the earlier
     * count; zero until set and never range-checked.
     */
    private int numberDaysOfContactHistory;

    public boolean isIncludeContactHistory ()
    {
        return includeContactHistory;
    }

    public void setIncludeContactHistory (boolean includeContactHistory)
    {
        this.includeContactHistory = includeContactHistory;
    }

    public int getNumberDaysOfContactHistory ()
    {
        return numberDaysOfContactHistory;
    }

    public void setNumberDaysOfContactHistory (int numberDaysOfContactHistory)
    {
        this.numberDaysOfContactHistory = numberDaysOfContactHistory;
    }

}
