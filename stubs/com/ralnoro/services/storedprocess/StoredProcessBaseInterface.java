// Stand-in for the platform's stored process service object (com.ralnoro.services.storedprocess.StoredProcessBaseInterface):
// what the stored process runners share across versions of the service.
package com.ralnoro.services.storedprocess;

public interface StoredProcessBaseInterface {
}
