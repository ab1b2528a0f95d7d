// Stand-in for the platform's metadata server management interface (com.ralnoro.meta.SASOMI.IServer): the server's own
// administration calls. No metadata server runs here.
package com.ralnoro.meta.SASOMI;

public interface IServer {
    void Stop(String options) throws com.ralnoro.iom.SASIOMDefs.GenericError;
}
