// Stand-in for the platform's stored-process execution handle (com.ralnoro.services.storedprocess.ExecutionInterface).
package com.ralnoro.services.storedprocess;

public interface ExecutionInterface {
}
