/*
 * Marker interface that adds no methods to the inherited base stub interface;
 * StabilityMonitoringAnalysisImpl implements it.
 */
package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;

public interface StabilityMonitoringAnalysisInterface
    extends BaseDocumentSmartObjectStubInterface
{}
