package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;

/**
 * Additional methods for tasks that obtain the XML definition of view fields.
 * <p/>
 * Used by AnalysisOptionXMLCommand to match the XML job results from tasks to AnalysisTypes.
 */
public interface AnalysisOptionXMLTaskIfc {
  /**
   * Key under which the XML is placed in the command's result map.
   */
  AnalysisType getAnalType();
  /**
   * Read after the job has run.
   */
  String getInputFieldViewXML();
}
