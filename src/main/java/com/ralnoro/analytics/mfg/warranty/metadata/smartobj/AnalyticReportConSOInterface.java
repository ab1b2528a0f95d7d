/*
 * Adds no members; its type is wholly BaseDocumentSmartObjectStubInterface.
 */
package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;

public interface AnalyticReportConSOInterface extends BaseDocumentSmartObjectStubInterface
{

}
