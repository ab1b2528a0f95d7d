// Stand-in for the platform's stored process service object of the first version
// (com.ralnoro.services.storedprocess.StoredProcessInterface). No stored process server runs here.
package com.ralnoro.services.storedprocess;

public interface StoredProcessInterface extends StoredProcessBaseInterface {
}
