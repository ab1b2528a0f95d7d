/*
 * Carries a report's description, analysis type and published flag on top of the subset-usage data
 * inherited from AnalysisFilterSubsetUsage, exposed through plain getters and setters.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;

public class ReportAnalysisFilterSubsetUsage
  extends AnalysisFilterSubsetUsage
{
  //
  // Attributes
  //
  private static final long serialVersionUID = 0x00004080;

  private String _reportDescription;
  private AnalysisType _analysisType;
  private boolean _published;

  /**
   * Shallow copy.
   */
  public Object clone()
  {
    // No extra copying is done for the fields declared here, so a clone shares the same
    // description and AnalysisType references as the source.
    ReportAnalysisFilterSubsetUsage clone = (ReportAnalysisFilterSubsetUsage)(super.clone());

    return clone;
  }

  public String getReportDescription()
  {
    return _reportDescription;
  }

  public void setReportDescription(String reportDescription)
  {
    _reportDescription = reportDescription;
  }

  public AnalysisType getAnalysisType()
  {
    return _analysisType;
  }

  public void setAnalysisType(AnalysisType analysisType)
  {
    _analysisType = analysisType;
  }

  public boolean isPublished()
  {
    return _published;
  }

  public void setPublished(boolean published)
  {
    _published = published;
  }
}
