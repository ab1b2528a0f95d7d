// Stand-in for the platform's stored process service object (com.ralnoro.services.storedprocess.StoredProcessBaseInterface):
// what the stored process runners share across versions of the service.
package com.ralnoro.services.storedprocess;

public interface StoredProcessBaseInterface {
    // ---- members used by the CRM stored-process runners: ending the service object, its server.
    default void destroy() { }
    default com.ralnoro.services.information.metadata.LogicalServerInterface getServer() { return null; }
}
