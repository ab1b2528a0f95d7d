// Stand-in for the platform's relationship service client
// (com.ralnoro.svcs.content.relationship.client.RelationshipDirection, outside code that cannot be had here): which
// side of a relationship a resource stands on.
package com.ralnoro.svcs.content.relationship.client;

public enum RelationshipDirection
{
    TO, FROM, BOTH
}
