package com.ralnoro.analytics.mo.project.views;

/**
 * This class represents a scenario refresh messages filter type.
 * 
 */
public class ScenarioMessagesFilterType
{
    public static final int ALL_FILTER_CODE = 0;
    public static final int IMPORT_FILTER_CODE = 1;
    public static final int REFRESH_FILTER_CODE = 2;

    public static final ScenarioMessagesFilterType ALL_FILTER = new ScenarioMessagesFilterType( ALL_FILTER_CODE);
    public static final ScenarioMessagesFilterType IMPORT_FILTER = new ScenarioMessagesFilterType( IMPORT_FILTER_CODE);
    public static final ScenarioMessagesFilterType REFRESH_FILTER = new ScenarioMessagesFilterType( REFRESH_FILTER_CODE);

    /**
     * Holds one of the three *_FILTER_CODE values. The is* methods compare against it.
     */
    private int code;

    /**
     * Creates a ScenarioMessagesFilterType with the provided filter code.
     * 
     * @param code
     */
    private ScenarioMessagesFilterType( int code )
    {
        this.code = code;
    }

    /**
     * @return a bool indicating whether the message are of all type.
     */
    public boolean isAllFilter()
    {
        return code == ALL_FILTER_CODE;
    }

    /**
     * @return a bool indicating whether the message are of import type.
     */
    public boolean isImportFilter()
    {
        return code == IMPORT_FILTER_CODE;
    }

    /**
     * @return a bool indicating whether the message are of refresh type.
     */
    public boolean isRefreshFilter()
    {
        return code == REFRESH_FILTER_CODE;
    }
}
