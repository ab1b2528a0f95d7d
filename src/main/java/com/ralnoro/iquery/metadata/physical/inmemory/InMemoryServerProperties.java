/*
 * Represents server properties as an in-memory resource that holds only the state inherited from
 * InMemoryResourceImpl: every relationship, type and element-name query returns null, and every
 * unresolved-state setter does nothing.
 */
package com.ralnoro.iquery.metadata.physical.inmemory;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;

import java.util.List;

public class InMemoryServerProperties extends InMemoryResourceImpl {

    /**
     * {@inheritDoc}
     */
    @Override
    public List<PhysicalResource> getChildResources(ExternalResourceType type) throws MetadataException {
        // Returns null rather than an empty list for any type, so callers must check for null
        // before iterating.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PhysicalResource getParentResource() throws MetadataException {
        // There is no parent resource, and getSearchString below likewise gives no search string.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSearchString() throws MetadataException {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addUnresolvedChildResource(PhysicalResource childResource) throws MetadataException {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUnresolvedProperties(PhysicalResource sourceResource) throws MetadataException {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType() {
        // Both the type and the definition element name are null, so these properties have no type
        // label and no XML element name of their own.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getDefinitionElementName() {
        return null;
    }

}
