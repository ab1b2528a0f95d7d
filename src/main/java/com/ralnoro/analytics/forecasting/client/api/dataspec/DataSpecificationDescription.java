package com.ralnoro.analytics.forecasting.client.api.dataspec;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentEntityDescription;

import java.io.Serializable;

/**
 * Describes a data specification of an environment: besides the names and
 * dates of every entity, the library and the data set that it reads.
 */
public class DataSpecificationDescription extends EnvironmentEntityDescription implements Serializable
{
    private String libraryName;
    private String dataSetName;

    public DataSpecificationDescription()
    {
    }

    public String getLibraryName()
    {
        return libraryName;
    }

    public void setLibraryName(String libraryName)
    {
        this.libraryName = libraryName;
    }

    public String getDataSetName()
    {
        return dataSetName;
    }

    public void setDataSetName(String dataSetName)
    {
        this.dataSetName = dataSetName;
    }

    /** The data set's two-level name, LIBRARY.DATASET (the data set alone when no library is set). */
    public String getQualifiedDataSetName()
    {
        return libraryName == null || libraryName.length() == 0 ? dataSetName : libraryName + "." + dataSetName;
    }
}
