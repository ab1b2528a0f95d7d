// Stand-in for the platform's relationship service client (com.ralnoro.svcs.content.relationship.client.RelationshipService,
// outside code that cannot be had here): the service that keeps resources and the relationships between them.
package com.ralnoro.svcs.content.relationship.client;

import java.util.List;

public interface RelationshipService
{
    Resource createResource(String label, long objectType, String id);
    /** The resource of that type and id, or null. */
    Resource getResource(long objectType, String id);
    List<Resource> getResourcesByType(long[] objectTypes);
    void updateResource(Resource resource);
    void deleteResource(Resource resource);
    /** Adds the model's relationships from its resource. */
    void addRelationships(RelationshipModel model);
    /** The resource's relationships of the type (any where null) in the direction. */
    RelationshipModel getRelationships(Resource resource, String relationshipType, RelationshipDirection direction, String resourceType);
    void removeRelationships(Resource resource, String relationshipType, List<Resource> others);
    void removeAllRelationships(Resource resource);
}
