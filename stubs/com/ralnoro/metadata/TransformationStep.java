// Stand-in for the platform's metadata model (com.ralnoro.metadata.TransformationStep, outside code that cannot be had
// here): a step of a transformation, with its role.
package com.ralnoro.metadata;

public interface TransformationStep extends Transformation
{
    String getTransformRole() throws MdException, java.rmi.RemoteException;
    void setTransformRole(String role) throws MdException, java.rmi.RemoteException;
}
