package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Map;

/** 
 * Represents the properties of a market risk solution objects at the INDEX level
 * 
 * 
 */

public interface RiskObjectIdxProperties extends Comparable
{
    // INDEX Column names
    public static String KEY_NAME     = "NAME";
    public static String KEY_DESC     = "DESC";
    /**
     * Same column name as KEY_DESC; description and long description share the key "DESC".
     */
    public static String KEY_LONG_DESC= "DESC";
    public static String KEY_INH      = "INHERIT";    
    public static String KEY_OBJTYPE = "OBJECTTYPE";
    
    
    
    public String getName();

    public void setName(String name);

    public String getDescription();

    public void setDescription(String description);

    public String getLongDescription();

    public void setLongDescription(String longDescription);

    public InheritanceType getInheritance();

    public void setInheritance(InheritanceType inheritance);

    public String getObjectType();

    public void setObjectType(String objectType);

    /**
     * Add1 has a getter only, while Add2 to Add4 can also be set.
     */
    public String getAdd1Column();

    public String getAdd2Column();

    public void setAdd2Column(String add2Column);

    public String getAdd3Column();

    public void setAdd3Column(String add3Column);

    public String getAdd4Column();

    public void setAdd4Column(String add4Column);
    
    /**
     * Kept separate from toString, which comes from Object.
     */
    public String psuedoToString();
    
    /**
     * Converts the object properties at INDEX level to a Map
     * Key values are names of the columns of the object
     * @return Object Map of it current values
     */
    public Map<String,Object> toMap();
    
    public String toXML();
}
