package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;

/**
 * Smart object interface for a Reporting Collection, stored as a Document
 *
 */
public interface ReportingCollectionInterface extends BaseDocumentSmartObjectStubInterface {

}
