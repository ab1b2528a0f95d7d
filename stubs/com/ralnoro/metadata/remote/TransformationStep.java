// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.TransformationStep, outside code that cannot be
// had here): a step of a transformation activity, with the transformations it runs.
package com.ralnoro.metadata.remote;

public interface TransformationStep extends AbstractTransformation
{
    default AssociationList getTransformations() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getActivities() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
}
