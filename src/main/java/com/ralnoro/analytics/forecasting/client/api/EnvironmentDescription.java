/*
 * Extends the entity description with a host name, reports root, work path and string-keyed maps
 * of project and data specification descriptions. locate finds an environment by name in an array
 * by building a probe instance that carries only that name and handing it, with the
 * case-insensitive NAME_COMPARATOR, to ConversionUtility.locate.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.io.Serializable;
import java.util.Map;

public class EnvironmentDescription extends EntityDescription implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    private String hostName;
    

    private String reportsRoot;

    
	private String workPath;
	
    private Map<String, ProjectDescription> projectMap;

    private Map<String, DataSpecificationDescription> dataSpecificationMap;

	
	public EnvironmentDescription()
	{
	}
	
	public static int locate(final EnvironmentDescription[] all, final String name)
    {
        // The probe needs only a name because NAME_COMPARATOR reads nothing else; the int returned
        // is whatever ConversionUtility.locate reports, also when nothing matches.
        final EnvironmentDescription match = new EnvironmentDescription();
        match.setName(name);
        return ConversionUtility.locate(all, match, NAME_COMPARATOR);
    }
	
	public String getWorkPath()
    {
        return workPath;
    }

    public void setWorkPath(final String path)
    {
    	workPath = path;
    }

    public String getReportsRoot()
    {
        return reportsRoot;
    }

    public void setReportsRoot(final String root)
    {
    	reportsRoot = root;
    }

    public String getHostName()
    {
        return hostName;
    }
    
    public void setHostName(final String hostName)
    {
        this.hostName = hostName;
    }
    
    public Map<String, ProjectDescription> getProjectMap()
    {
        return projectMap;
    }

    /**
     * Stores the given map itself, so the caller and this object share one map and later changes
     * on either side show on both.
     */
    public void setProjectMap(final Map<String, ProjectDescription> projectMap)
    {
        this.projectMap = projectMap;
    }
    
    public Map<String, DataSpecificationDescription> getDataSpecificationMap()
    {
        return dataSpecificationMap;
    }

    /**
     * Stores the given map by reference, like setProjectMap.
     */
    public void setDataSpecificationMap(final Map<String, DataSpecificationDescription> dataSpecificationMap)
    {
        this.dataSpecificationMap = dataSpecificationMap;
    }
	
    
}
