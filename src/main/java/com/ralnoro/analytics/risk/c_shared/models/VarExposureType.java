package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.risk.common.dimensions.types.RiskDimVarComputationType;

/**
 * An exposure computation type.
 */
public class VarExposureType extends VarComputationType {

   /**
    * Exposure computation type.
    */
   public static final VarExposureType EXPOSURE     = new VarExposureType(3); 

   /**
    * This constructor creates the actual exposure
    * type object.
    */
   protected VarExposureType(final int v) {
      // Value 3 gives DB key "CT3". lookup() finds this type by "EXPOSURE" or "CT3", ignoring
      // case.
      super(v, "EXPOSURE");
   }

   /**
    * Forces loading of this class so that its constants are registered.
    */
   protected static void init() {
   }

   @Override
   public String getSASCodeTranslation() {
      return "EXPOSURE";
   }

   @Override
   public String getReadVarsTranslation() {
      return "EXPOSURE";
   }

   @Override
   public RiskDimVarComputationType getRiskDimType() {
      return RiskDimVarComputationType.EXPOSURE;
   }


}
