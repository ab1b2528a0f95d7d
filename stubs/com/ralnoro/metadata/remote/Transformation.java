// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Transformation): a transformation
// object of the metadata server, with only the members that the smart objects (136) call.
package com.ralnoro.metadata.remote;

public interface Transformation extends Root {
    String getPublicType() throws java.rmi.RemoteException;
    void setPublicType(String publicType) throws java.rmi.RemoteException;
    void setUsageVersion(Object usageVersion) throws java.rmi.RemoteException;
    int getIsActive() throws java.rmi.RemoteException;
    void setIsActive(int isActive) throws java.rmi.RemoteException;
    String getTransformRole() throws java.rmi.RemoteException;
    void setTransformRole(String role) throws java.rmi.RemoteException;
    String getFQID() throws java.rmi.RemoteException;
    /** The transformations this one uses (its children). */
    AssociationList getSourceTransformations() throws MdException, java.rmi.RemoteException;
    /** The transformations that use this one (its parents). */
    AssociationList getTransformationSources() throws MdException, java.rmi.RemoteException;

    // ---- members used by the CRM core
    default Object getSourceCode() throws MdException, java.rmi.RemoteException { return null; }
    default void setSourceCode(TextStore code) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setSourceCode"); }
    default void setName(String name) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setName"); }
    default AssociationList getTrees(boolean fetch) throws MdException, java.rmi.RemoteException { return getTrees(); }
    default double getUsageVersion() throws MdException, java.rmi.RemoteException { return 0; }
    default AssociationList getSourceCodes() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
}
