// Stand-in for the platform's stored process server interface (com.ralnoro.iom.SASStoredProcess.IStoredProcessServer).
// No stored process server runs here.
package com.ralnoro.iom.SASStoredProcess;

public interface IStoredProcessServer {
}
