package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Every name list here is a String array. getPossibleMethodNames() is the only member that throws
 * RiskException.
 */
public interface TransformationSet extends RiskObject {
   /**
    * Uses the OBJ_PRS tag, not a transformation-specific one, and is resolved once when the
    * interface is initialized.
    */
   String OBJECT_TYPE = ObjectType.OBJ_PRS.getSlistTag();

   /**
    * Gets the names of the transformation method.
    * 
    * @return Transformation method names
    */
   public String[] getMethodNames();

   /**
    * Sets the names of the transformation method.
    * 
    * @param transMethodNames
    *           Transformation method names
    */
   public void setMethodNames(String[] transMethodNames);

   /**
    * Gets the names of the transformation set.
    * 
    * @return Transformation set names
    */
   public String[] getTransformationSetNames();

   /**
    * Sets the names of the transformation set.
    * 
    * @param transSetNames
    *           Array of transformation set names
    */
   public void setTransformationSetNames(String[] transSetNames);

   /**
    * Gets the names of the linear transformation.
    * 
    * @return Linear transformation names
    */
   public String[] getLinearTransformationNames();

   /**
    * Sets the names of the linear transformation.
    * 
    * @param linTransNames
    *           Array of linear transformation names
    */
   public void setLinearTransformationNames(String[] linTransNames);

   /**
    * Gets all possible names of the transformation method.
    * 
    * @return String[]
    * @throws RiskException
    */
   public String[] getPossibleMethodNames() throws RiskException;
}
