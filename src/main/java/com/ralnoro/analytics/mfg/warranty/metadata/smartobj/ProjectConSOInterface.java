/*
 * Adds no members; the report, data-selection and project stubs all implement it.
 */
package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;

public  interface ProjectConSOInterface extends BaseDocumentSmartObjectStubInterface
{

}
