package com.ralnoro.analytics.risk.c_shared.models;

/** 
 * Specifies a current exposure analysis.
 */
public interface CurrentExposureAnalysis extends Analysis {

}
