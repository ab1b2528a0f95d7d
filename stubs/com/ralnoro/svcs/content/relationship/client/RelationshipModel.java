// Stand-in for the platform's relationship service client (com.ralnoro.svcs.content.relationship.client.RelationshipModel,
// outside code that cannot be had here): a resource and its relationships.
package com.ralnoro.svcs.content.relationship.client;

import java.util.ArrayList;
import java.util.List;

public class RelationshipModel implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private final Resource resource;
    private final List<Relationship> relationships = new ArrayList<Relationship>();

    public RelationshipModel(Resource resource) { this.resource = resource; }

    public Resource getResource() { return resource; }
    public List<Relationship> getRelationships() { return relationships; }
    public void addRelationship(Relationship relationship) { relationships.add(relationship); }
}
