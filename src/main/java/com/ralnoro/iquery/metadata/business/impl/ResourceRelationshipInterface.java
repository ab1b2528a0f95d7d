package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;

import java.util.List;

/**
 * A resource that sits in the tree of physical resources (server, schema, table, column ...): its parent,
 * its children of a kind, its kind, and the search strings by which the metadata server finds it.
 */
public interface ResourceRelationshipInterface {

    /** Adds a child whose reference is not resolved yet. */
    void addUnresolvedChildResource(PhysicalResource childResource) throws MetadataException;

    /** The resource's children of the kind. */
    List<PhysicalResource> getChildResources(ExternalResourceType type) throws MetadataException;

    PhysicalResource getParentResource() throws MetadataException;

    ExternalResourceType getResourceType();

    /** The metadata server's search string of the resource. */
    String getSearchString() throws MetadataException;

    /** The search string of the resource as the resource of the using kind reaches it. */
    String getUsedBySearchString(ExternalResourceType usingType) throws MetadataException;

    boolean hasChildResources();

    boolean hasParentResource();

    /** Whether the other resource stands for the same physical object (same kind, same label but for case). */
    boolean isPhysicallyEquivalent(PhysicalResource resource) throws MetadataException;
}
