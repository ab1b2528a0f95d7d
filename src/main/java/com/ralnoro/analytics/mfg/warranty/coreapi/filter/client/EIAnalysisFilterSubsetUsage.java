package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;

/**
 *
 * EIAnalysisFilterSubsetUsage is a Java Bean that provides information about a
 * {@link com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis EIAnalysis}
 * object's usage of the
 * {@link com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset FilterSubset}
 * object.
 *
 */
public class EIAnalysisFilterSubsetUsage extends AnalysisFilterSubsetUsage
{
   /**
    * The fixed serialVersionUID keeps the serialized form independent of the computed class hash.
    */
   private static final long serialVersionUID = 16512L;

   /**
    * This is null until setEIType is called, because the default constructor sets nothing.
    */
   private EIType _eiType;

   private String _eiAnalysisDescription;

   /** Default constructor */
   public EIAnalysisFilterSubsetUsage()
   {
   }

   /** {@inheritDoc} */
   @Override
   public Object clone()
   {
      // Nothing is copied here beyond what super.clone does. The cast fails if a superclass clone
      // returns another type.
      EIAnalysisFilterSubsetUsage clone = (EIAnalysisFilterSubsetUsage)super.clone();
      return clone;
   }

   /**
    * Returns the analysis type of the EIAnalysis object.
    * 
    * @return the EIType of the EIAnalysis object
    */
   public EIType getEIType()
   {
      return _eiType;
   }

   /**
    * Sets the analysis type of the EIAnalysis object.
    * 
    * @param eiType the analysis type of the EIAnalysis object.
    */
   public void setEIType(EIType eiType)
   {
      _eiType = eiType;
   }

   /**
    * Returns the description of the EIAnalysis object.
    * 
    * @return the description of the EIAnalysis object
    */
   public String getEIAnalysisDescription()
   {
      return _eiAnalysisDescription;
   }

   /**
    * Sets the description of the EIAnalysis object.
    * 
    * @param analysisDescription the description of the EIAnalysis object
    */
   public void setEIAnalysisDescription(String analysisDescription)
   {
      _eiAnalysisDescription = analysisDescription;
   }
}
