package com.ralnoro.iquery.metadata.business;

/** Stand-in for the platform query engine's information map summary (outside code): the members the suite calls. */
public interface BriefInformationMap {

    /** The URL of the map's entity in the metadata server. */
    String getEntityURL();

    // ---- members used by the cycle's callers
    /** The map's location in the metadata server as a path URL. */
    com.ralnoro.services.information.metadata.PathUrl getPathUrl();

    /** Whether the current user holds the permission (Read, WriteMetadata ...) on the map. */
    boolean isAuthorized(String permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;

    // ---- members used by the cycle's callers
    String getName();

    /** The folders that hold the map, nearest first. */
    java.util.List getParents();

    /** The map's object in the metadata server (its transformation). */
    Object getRepositoryEntity();

    /** Whether the map's data is relational or OLAP. */
    com.ralnoro.iquery.metadata.StructureOfData getStructure();
}
