package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;

/**
 * This interface is intended to be the interface used to retrieve data selections using 
 * the smart object stubs created in this jar
 *
 */
public interface DataSelectionConSOInterface extends BaseDocumentSmartObjectStubInterface
{

}
