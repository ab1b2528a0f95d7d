// Stand-in for the platform's request type com.ralnoro.svcs.workspace.client.types.DeassignFileref: the fileref to clear.
package com.ralnoro.svcs.workspace.client.types;

public class DeassignFileref {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
