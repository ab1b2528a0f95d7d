package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Date;
import java.util.Map;

/** 
 * Represents the properties of a market risk solution object.
 * 
 * 
 */

public interface RiskObjectProperties extends RiskObjectIdxProperties, Comparable
{
    // Object Table Column names
    public static String KEY_MODDATE = "MOD_DATE";
    /**
     * Object table columns, added to the INDEX-level keys inherited from RiskObjectIdxProperties.
     */
    public static String KEY_OWN_ENV = "OWNING_ENV";
    public static String KEY_DETAILS_LIB = "DETAILS_LIB";
    
    public Date getModificationDate();

    public void setModificationDate(Date modificationDate);

    public String getDetailsLib();

    public void setDetailsLib(String detailsLib);

    /**
     * The short name and lib name can be set, unlike the environment path and name below.
     */
    public String getEnvShortName();

    public void setEnvShortName(String envShortName);

    public String getEnvLibName();

    public void setEnvLibName(String envLibName);

    /**
     * The environment path and name are read-only through this interface.
     */
    public String getEnvironmentPath();
    public String getEnvironmentName();

    public String getGenericField1();

    public void setGenericField1(String genericField1);

    public String getGenericField2();

    public void setGenericField2(String genericField2);

    public String getGenericField3();

    public void setGenericField3(String genericField3);
 
     /**
     * Converts the object properties to a Map
     * Key values are names of the columns of the object
     * @return Object Map of it current values
     */
    public Map<String,Object> toMap();

}
