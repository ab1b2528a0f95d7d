// Stand-in for the platform's relationship service client (com.ralnoro.svcs.content.relationship.client.Resource, outside
// code that cannot be had here): an object that takes part in relationships, by its type, id and label.
package com.ralnoro.svcs.content.relationship.client;

public class Resource implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String id;
    private String label;
    private long objectType;

    public Resource() { }
    public Resource(String label, long objectType, String id)
    {
        this.label = label;
        this.objectType = objectType;
        this.id = id;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public long getObjectType() { return objectType; }
    public void setObjectType(long objectType) { this.objectType = objectType; }
}
