package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;

/**
 * The remote interface of the tag explorer smart object (the type that its RMI stubs implement).
 */
public interface TagExplorerConSOInterface extends BaseDocumentSmartObjectStubInterface
{

}
