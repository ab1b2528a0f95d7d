// Stand-in for the platform's com.ralnoro.dcm.workflow.dto.ObjectInformationDTO (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.dcm.workflow.dto;

public class ObjectInformationDTO
{
    public ObjectInformationDTO() { }
    public <T> T setObjectId(java.lang.String objectId) { return null; }
    public <T> T setObjectName(java.lang.String objectName) { return null; }
    public <T> T setObjectType(java.lang.String objectType) { return null; }
    public <T> T setVersionId(java.lang.String versionId) { return null; }
    public <T> T setVersionName(java.lang.String versionName) { return null; }
}
