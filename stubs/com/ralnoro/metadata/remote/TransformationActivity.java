// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.TransformationActivity, outside code that
// cannot be had here): an activity (its steps, targets and jobs); the suite keeps its campaigns as activities.
package com.ralnoro.metadata.remote;

public interface TransformationActivity extends AbstractTransformation
{
    default AssociationList getTransformationTargets() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getJobs() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
}
