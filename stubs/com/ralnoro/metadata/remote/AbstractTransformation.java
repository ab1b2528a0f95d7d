// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.AbstractTransformation, outside code that cannot
// be had here): the common type of transformations, with their role, flags, code and classifier sources and targets.
package com.ralnoro.metadata.remote;

public interface AbstractTransformation extends PrimaryType
{
    /**
     * Getters here give fixed answers (null, 0, or a fresh empty list on each call, so anything
     * added to it is lost), and setters throw UnsupportedOperationException instead of storing the
     * value.
     */
    default String getTransformRole() throws MdException, java.rmi.RemoteException { return null; }
    default void setTransformRole(String role) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setTransformRole"); }
    default void setIsActive(int active) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setIsActive"); }
    default int getIsUserDefined() throws MdException, java.rmi.RemoteException { return 0; }
    default void setIsUserDefined(int userDefined) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setIsUserDefined"); }
    default Object getSourceCode() throws MdException, java.rmi.RemoteException { return null; }
    default void setSourceCode(TextStore code) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setSourceCode"); }
    default AssociationList getClassifierSources() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getClassifierTargets() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getSteps() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default void setUsageVersion(double usageVersion) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setUsageVersion"); }
}
