package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.util.MappedList;

/**
 * toMappedList writes this dimension into prop; fromMappedList reads it back from prop.
 */
public interface VarDimension {

   /**
    * Get the name of the associated variable
    */
   public String getVariableName();

   /**
    * Get the member value for this dimension.
    */
   public String getName();

   /**
    * Get the member value for this dimension as an object.
    */
   public Object getValue();

   /**
    * Get the unit value for this dimension.
    */
   public String getUnit();

   /**
    * Set the member value for this dimension.
    *
    * @param s
    */
   public void setName(String s);

   /**
    * Set the value for this dimension.
    *
    * @param o
    */
   public void setValue(Object o);

   /**
    * Set the unit value for this dimension.
    *
    * @param s
    */
   public void setUnit(String s);

   /**
    * Fill a map with this dimension's info.
    *
    * @param prop
    */
   public void toMappedList(MappedList prop);

   /**
    * Fill this dimension with the info from its mapped list.
    *
    * @param prop
    */
   public void fromMappedList(MappedList prop);

}
