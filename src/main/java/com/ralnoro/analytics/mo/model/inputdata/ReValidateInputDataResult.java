/*
 * Bundles the stored process's return value from validating an input data again with five flags.
 * Each flag marks one missing requirement: the customer table, its customer id column, or the
 * campaign, communication or control table. isMissingRequiredTablesColumns folds the five flags
 * into a single answer.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;

/**
 * What validating an input data again gave: the stored process's return value and which required tables and columns are missing.
 */
public class ReValidateInputDataResult implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Kept apart from the five flags. isMissingRequiredTablesColumns never reads it, so a failed
     * return value alone does not make that method return true.
     */
    private StoredProcessReturnValueDO storedProcessReturnValueDO;
    private boolean customerTableMissing;
    /**
     * The spelling "Coloumn" is part of the getter and setter names, so any rename must change
     * every caller too.
     */
    private boolean customerIdColoumnMissing;
    private boolean campaignTableMissing;
    private boolean communicationTableMissing;
    private boolean controlTableMissing;

    public StoredProcessReturnValueDO getStoredProcessReturnValueDO ()
    {
        return storedProcessReturnValueDO;
    }

    public void setStoredProcessReturnValueDO (StoredProcessReturnValueDO storedProcessReturnValueDO)
    {
        this.storedProcessReturnValueDO = storedProcessReturnValueDO;
    }

    public boolean isCustomerTableMissing ()
    {
        return customerTableMissing;
    }

    public void setCustomerTableMissing (boolean customerTableMissing)
    {
        this.customerTableMissing = customerTableMissing;
    }

    public boolean isCustomerIdColoumnMissing ()
    {
        return customerIdColoumnMissing;
    }

    public void setCustomerIdColoumnMissing (boolean customerIdColoumnMissing)
    {
        this.customerIdColoumnMissing = customerIdColoumnMissing;
    }

    public boolean isCampaignTableMissing ()
    {
        return campaignTableMissing;
    }

    public void setCampaignTableMissing (boolean campaignTableMissing)
    {
        this.campaignTableMissing = campaignTableMissing;
    }

    public boolean isCommunicationTableMissing ()
    {
        return communicationTableMissing;
    }

    public void setCommunicationTableMissing (boolean communicationTableMissing)
    {
        this.communicationTableMissing = communicationTableMissing;
    }

    public boolean isControlTableMissing ()
    {
        return controlTableMissing;
    }

    public void setControlTableMissing (boolean controlTableMissing)
    {
        this.controlTableMissing = controlTableMissing;
    }

    public boolean isMissingRequiredTablesColumns ()
    {
        // True as soon as any one flag is set. For example, if only controlTableMissing is true,
        // the result is true. If all five flags are still at their default of false, the result is
        // false.
        return customerTableMissing || customerIdColoumnMissing || campaignTableMissing || communicationTableMissing || controlTableMissing;
    }

}
