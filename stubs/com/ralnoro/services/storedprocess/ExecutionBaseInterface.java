// Stand-in for the platform's stored process execution handle (com.ralnoro.services.storedprocess.ExecutionBaseInterface):
// what the executions of all versions of the service share.
package com.ralnoro.services.storedprocess;

public interface ExecutionBaseInterface {
}
