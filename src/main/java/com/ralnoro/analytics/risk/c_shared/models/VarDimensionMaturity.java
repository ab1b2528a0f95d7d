package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Adds typed access to the unit, which getUnit() returns as a string.
 */
public interface VarDimensionMaturity extends VarDimension {

   /**
    * Returns the MaturityUnit enum object for this dimension's unit.
    */
   public MaturityUnit getUnitEnum();

}
