// Stand-in for the platform's metadata object (com.ralnoro.metadata.remote.ServerComponent, outside code that cannot be had
// here): a server of the metadata server (a scheduler or a batch server), by name.
package com.ralnoro.metadata.remote;

public class ServerComponent
{
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
