// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.ResponsibleParty, outside code that cannot be
// had here): a person responsible for a metadata object.
package com.ralnoro.metadata.remote;

public interface ResponsibleParty extends Root
{
}
