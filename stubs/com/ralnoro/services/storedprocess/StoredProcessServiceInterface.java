// Stand-in for the platform's stored process service (com.ralnoro.services.storedprocess.StoredProcessServiceInterface):
// the decision engine's platform helper only holds it; no member is called.
package com.ralnoro.services.storedprocess;

public interface StoredProcessServiceInterface {
}
