// Stand-in for the platform's relationship service client (com.ralnoro.svcs.content.relationship.client.Relationship, outside
// code that cannot be had here): a relationship of a type to the resource at its other end, in a direction.
package com.ralnoro.svcs.content.relationship.client;

public class Relationship implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private final Resource resource;
    private final String relationshipType;
    private RelationshipDirection direction = RelationshipDirection.TO;

    public Relationship(Resource resource, String relationshipType)
    {
        this.resource = resource;
        this.relationshipType = relationshipType;
    }

    /** The resource at the other end. */
    public Resource getResource() { return resource; }
    public String getRelationshipType() { return relationshipType; }
    public RelationshipDirection getDirection() { return direction; }
    public void setDirection(RelationshipDirection direction) { this.direction = direction; }
}
