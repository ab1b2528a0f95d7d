package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Degrees of freedom is a double, so non-integer values fit. This interface puts no range on them.
 */
public interface TCopula extends EllipticalCopula {
   /**
    * Gets the degrees of freedom value.
    * 
    * @return double
    */
   public double getDegreesOfFreedom();

   /**
    * Sets the degrees of freedom value.
    * 
    * @param degreesOfFreedom
    *           Degrees of freedom
    */
   public void setDegreesOfFreedom(double degreesOfFreedom);

   /**
    * Sets whether this copula has asymmetry.
    * 
    * @param asymmetry
    */
   public void setAsymmetry(boolean asymmetry);

   /**
    * Returns a boolean indicating whether this copula has asymmetry.
    * 
    * @return boolean
    */
   public boolean hasAsymmetry();

}
