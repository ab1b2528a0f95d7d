/*
 * Analysis contract for sensitivity runs. Risk factors are set from a String array or a
 * MappedList. It also reads and writes crsgam, theta and numeric-derivative switches, an
 * instrument type name and an id prefix.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.util.MappedList;

public interface SensitivityAnalysis extends Analysis
{
   MappedList getRiskFactorsList();
   
   String[] getRiskFactors();

   void setRiskFactors(String [] riskFactors);
   
   void setRiskFactors(MappedList riskFacOverride);

   /**
    * getCrsgam returns an int, yet crsgam can be set from either a boolean or an int.
    */
   int getCrsgam();

   void setCrsgam(boolean crsgam);
   
   void setCrsgam(int crsgam);

   boolean hasTheta();
   
   void setTheta(boolean theta);

   boolean hasNumericDer();
   
   void setNumericDer(boolean numericDer);

   String getInstTypeName();
   
   void setInstTypeName(String instTypeName);

   String getInstIdPrefix();
   
   void setInstIdPrefix(String instIdPrefix);
}
