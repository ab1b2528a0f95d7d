/*
 * Declares a RiskObject data source located by path, library, member and data set name, each with
 * a getter and setter.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public interface DataSource extends RiskObject
{
    
    public String getPath();
    
    public void setPath(String path);
    
    public String getLibraryName();
    
    public void setLibraryName(String lib);
    
    public String getMemberName();
    
    public void setMemberName(String member);
    
    public String getDataSetName();
    
    public void setDataSetName(String dataset);
    
    /**
     * Returns a plain RiskObject, so callers must cast it to reach the DataSource methods.
     */
    public RiskObject duplicate(String dropName, String lib, String type) throws RiskException;
    
} // end public interface DataSource
