/*
 * Records, for one input data library, whether each of the campaign, communication and control
 * tables is present, and lists the required columns each table lacks. A validator fills the flags
 * and the lists through the setters. isValid then reduces everything to one answer, which
 * InputDataValidationResult combines with the attribute check.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import java.util.List;

/**
 * Which of the campaign, communication and control tables an input data library holds, and the required columns that each one lacks.
 */
public class LibraryTablesValidationResult implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean containsCampaignTable;
    private boolean containsCommunicationTable;
    private boolean containsControlTable;
    /**
     * Each of the three lists names the required columns missing from its table. Null and an empty
     * list mean the same thing here, that no column is missing, because isValid treats both as
     * empty.
     */
    private List<String> requiredCampaignTableColumnNames;
    private List<String> requiredCommunicationTableColumnNames;
    private List<String> requiredControlTableColumnNames;

    public boolean isContainsCampaignTable ()
    {
        return containsCampaignTable;
    }

    public void setContainsCampaignTable (boolean containsCampaignTable)
    {
        this.containsCampaignTable = containsCampaignTable;
    }

    public boolean isContainsCommunicationTable ()
    {
        return containsCommunicationTable;
    }

    public void setContainsCommunicationTable (boolean containsCommunicationTable)
    {
        this.containsCommunicationTable = containsCommunicationTable;
    }

    public boolean isContainsControlTable ()
    {
        return containsControlTable;
    }

    public void setContainsControlTable (boolean containsControlTable)
    {
        this.containsControlTable = containsControlTable;
    }

    public List<String> getRequiredCampaignTableColumnNames ()
    {
        return requiredCampaignTableColumnNames;
    }

    public void setRequiredCampaignTableColumnNames (List<String> requiredCampaignTableColumnNames)
    {
        this.requiredCampaignTableColumnNames = requiredCampaignTableColumnNames;
    }

    public List<String> getRequiredCommunicationTableColumnNames ()
    {
        return requiredCommunicationTableColumnNames;
    }

    public void setRequiredCommunicationTableColumnNames (List<String> requiredCommunicationTableColumnNames)
    {
        this.requiredCommunicationTableColumnNames = requiredCommunicationTableColumnNames;
    }

    public List<String> getRequiredControlTableColumnNames ()
    {
        return requiredControlTableColumnNames;
    }

    public void setRequiredControlTableColumnNames (List<String> requiredControlTableColumnNames)
    {
        this.requiredControlTableColumnNames = requiredControlTableColumnNames;
    }

    /** Whether the library holds the three tables with none of their required columns missing. */
    public boolean isValid ()
    {
        // All six checks must pass. For example, if all three tables are present but the campaign
        // list holds one name, the fourth check fails and the result is false. If the control
        // table is absent, the result is false even when all three lists are null.
        return containsCampaignTable && containsCommunicationTable && containsControlTable
            && isEmpty(requiredCampaignTableColumnNames) && isEmpty(requiredCommunicationTableColumnNames)
            && isEmpty(requiredControlTableColumnNames);
    }

    /**
     * Treating null as empty lets a validator leave a list unset when nothing is missing, without
     * making isValid throw.
     */
    private static boolean isEmpty (List<String> names)
    {
        return names == null || names.isEmpty();
    }

}
