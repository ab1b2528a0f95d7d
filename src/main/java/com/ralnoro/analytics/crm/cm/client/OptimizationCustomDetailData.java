package com.ralnoro.analytics.crm.cm.client;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * A data class used by OptimizationCustomerDetailProxy to transfer data to the client.
 * The data includes a List of OptimizationCustomDetailDO, a List of
 * OptimizationCustomDetailTagDO, and the totals of all records.
 * 
 */
public class OptimizationCustomDetailData
{
    /**
     * Selector values for which part of the data is wanted: details only, tags only, or both. They
     * are plain ordinals, not bit flags: CUSTOM_DETAILS | CUSTOM_DETAIL_TAGS is 1, not
     * CUSTOM_DETAILS_AND_TAGS. They are not read anywhere in this class.
     */
    public static final int CUSTOM_DETAILS = 0;
    public static final int CUSTOM_DETAIL_TAGS = 1;
    public static final int CUSTOM_DETAILS_AND_TAGS = 2;

    public OptimizationCustomDetailData()
    {
        super();
    }

    /**
     * Starts at 0, so an object whose total was never set reports zero campaigns rather than an
     * unknown value.
     */
    private int totalCampaigns = 0;

    public int getTotalCampaigns()
    {
        return totalCampaigns;
    }

    public void setTotalCampaigns(int totalCampaigns)
    {
        this.totalCampaigns = totalCampaigns;
    }

    /**
     * Starts at 0, like totalCampaigns.
     */
    private int totalComms = 0;

    public int getTotalComms()
    {
        return totalComms;
    }

    public void setTotalComms(int totalComms)
    {
        this.totalComms = totalComms;
    }

    /**
     * Returns the details.
     * 
     * @return List
     */
    public List<OptimizationCustomDetailDO> getDetails()
    {
        // Returns the stored list itself, not a copy, so changes made by the caller show up in
        // this object.
        return details;
    }

    /**
     * Sets the details.
     * 
     * @param details
     *            The details to set
     */
    public void setDetails(List<OptimizationCustomDetailDO> details)
    {
        // Stores the reference as given. Passing null replaces the initial empty list, and
        // getDetails then returns null.
        this.details = details;
    }

    /**
     * Returns the tags.
     * 
     * @return List
     */
    public List<OptimizationCustomDetailTagDO> getTags()
    {
        // Returns the stored list itself, not a copy.
        return tags;
    }

    /**
     * Sets the tags.
     * 
     * @param tags
     *            The tags to set
     */
    public void setTags(List<OptimizationCustomDetailTagDO> tags)
    {
        // Stores the reference as given. Null replaces the initial empty list.
        this.tags = tags;
    }

    /**
     * Both lists start empty, so getTags and getDetails never return null unless a setter has
     * stored null.
     */
    private List<OptimizationCustomDetailTagDO> tags = new ArrayList<OptimizationCustomDetailTagDO>();
    private List<OptimizationCustomDetailDO> details = new ArrayList<OptimizationCustomDetailDO>();
}
