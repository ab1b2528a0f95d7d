// Stand-in for the metadata server's model (com.ralnoro.metadata.remote.Event): an event object of the repository (an
// event broker's event), with its name and ID.
package com.ralnoro.metadata.remote;

public interface Event extends Root
{
}
