// Stand-in for the platform's metadata query helper of a factory: with no metadata server here, every
// query fails with an MdException.
package com.ralnoro.metadata.remote;

import java.util.List;

public class MdOMIUtil {
    private final MdOMRConnection connection;

    MdOMIUtil(MdOMRConnection connection) { this.connection = connection; }

    private MdException unavailable() { return new MdException("no metadata server"); }

    public List getRepositories() throws MdException { throw unavailable(); }

    public List getMetadataObjectsSubset(MdObjectStore store, String reposId, String type, int flags, String options)
            throws MdException {
        throw unavailable();
    }
    /** The object with the attributes and associations named, read to that depth. */
    public Object getMetadataAllDepths(Object object, java.util.List attributes, Object options, String template, int depth) throws MdException, java.rmi.RemoteException {
        throw unavailable();
    }

    // ---- members used by the CRM core's administration services
    public void deleteMetadataObject(String type, String reposId) throws MdException { throw unavailable(); }
    public String getFoundationReposID() throws MdException { throw unavailable(); }
    public ResponsibleParty getResponsibleParty(MdObjectStore store, String name, String role) throws MdException { throw unavailable(); }
}
