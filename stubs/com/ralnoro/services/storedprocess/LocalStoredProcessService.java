// Stand-in for the platform's stored process service of this process (a StoredProcessServiceInterface): no stored
// process server is here; the decision engine's platform helper only holds it.
package com.ralnoro.services.storedprocess;

public class LocalStoredProcessService implements StoredProcessServiceInterface {
}
