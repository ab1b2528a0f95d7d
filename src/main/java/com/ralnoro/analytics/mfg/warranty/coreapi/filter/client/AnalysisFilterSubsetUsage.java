/*
 * Extends a filter subset usage record with the name, ID and status of an analysis, held as plain
 * settable fields. The class is abstract, so instances come only from subclasses through the
 * protected no-argument constructor.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;

public abstract class AnalysisFilterSubsetUsage extends FilterSubsetUsage
{
   private static final long serialVersionUID = 16512L;

   private String _analysisName;
   private ID _analysisId;
   private AnalysisStatus _analysisStatus;

   protected AnalysisFilterSubsetUsage ()
   {
   }

   @Override
   public Object clone ()
   {
      // Adds no copying of its own: no deep copy of the ID or status is made here, so the clone's
      // analysis fields are whatever the superclass clone carries over.
      AnalysisFilterSubsetUsage clone = (AnalysisFilterSubsetUsage) super.clone ();
      return clone;
   }

   public String getAnalysisName ()
   {
      return _analysisName;
   }

   public void setAnalysisName (String analysisName)
   {
      _analysisName = analysisName;
   }

   public ID getAnalysisId ()
   {
      return _analysisId;
   }

   public void setAnalysisId (ID analysisId)
   {
      _analysisId = analysisId;
   }

   public AnalysisStatus getAnalysisStatus ()
   {
      return _analysisStatus;
   }

   public void setAnalysisStatus (AnalysisStatus analysisStatus)
   {
      _analysisStatus = analysisStatus;
   }
}
