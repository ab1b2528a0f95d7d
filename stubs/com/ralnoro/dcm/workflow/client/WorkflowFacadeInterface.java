// Stand-in for the platform's com.ralnoro.dcm.workflow.client.WorkflowFacadeInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.dcm.workflow.client;

public interface WorkflowFacadeInterface
{
    default <T> T getActiveInstanceInformationForObjectVersion(java.lang.String objectId, java.lang.String versionId, java.lang.String objectType) { return null; }
}
