// Stand-in for the platform's metadata model (com.ralnoro.metadata.TransformationActivity, outside code that cannot be had
// here): an activity (a set of steps) of a transformation, with its role.
package com.ralnoro.metadata;

public interface TransformationActivity extends Transformation
{
    String getTransformRole() throws MdException, java.rmi.RemoteException;
    void setTransformRole(String role) throws MdException, java.rmi.RemoteException;
}
