package com.ralnoro.analytics.timeseries.workspace.data;

/**
 * Questions about the data of a workspace server.
 */
public abstract class MVADataUtility
{
    /** Whether the library holds the data set, names compared ignoring case. */
    public static boolean dataSetExists(MVADataInterface data, String libref, String dataSet)
    {
        for (String name : data.listDataSets(libref))
        {
            if (name.equalsIgnoreCase(dataSet))
            {
                return true;
            }
        }
        return false;
    }
}
