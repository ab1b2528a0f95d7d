/*
 * Provides a concrete schema base for in-memory resources whose relationship and lookup methods do
 * nothing: the getters return null and the unresolved-state setters ignore their arguments.
 * Subclasses such as InMemorySASLibrary override the methods they need. Any method they leave
 * alone keeps returning null, so callers must handle null from it.
 */
package com.ralnoro.iquery.metadata.physical.inmemory;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;

import java.util.List;

public class InMemorySchema extends InMemoryResourceImpl implements Schema {
    public InMemorySchema() {
        super();
    }

    /**
     * Passes copying to InMemoryResourceImpl; the copy constructor of InMemorySASLibrary relies on
     * this for its inherited state.
     */
    public InMemorySchema(InMemoryResourceImpl resource) {
        super(resource);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.iquery.metadata.physical.Schema#getChildResources(com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType)
     */
    @Override
    public List<PhysicalResource> getChildResources(ExternalResourceType type) throws MetadataException {
        // Returns null rather than an empty list for any type, so callers that iterate the result
        // need a null check.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.iquery.metadata.physical.Schema#getParentResource()
     */
    @Override
    public PhysicalResource getParentResource() throws MetadataException {
        // No parent is known at this level; InMemorySASLibrary overrides this to return its
        // workspace server.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.iquery.metadata.physical.PhysicalResource#getSearchString()
     */
    @Override
    public String getSearchString() throws MetadataException {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.iquery.metadata.physical.Schema#setUnresolvedParentResource(com.ralnoro.iquery.metadata.physical.PhysicalResource)
     */
    @Override
    public void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException {
    }

    /* (non-Javadoc)
     * @see com.ralnoro.iquery.metadata.physical.Schema#addUnresolvedChildResource(com.ralnoro.iquery.metadata.physical.PhysicalResource)
     */
    @Override
    public void addUnresolvedChildResource(PhysicalResource childResource) throws MetadataException {
    }

    /* (non-Javadoc)
     * @see com.ralnoro.iquery.metadata.physical.Schema#setUnresolvedProperties(com.ralnoro.iquery.metadata.physical.PhysicalResource)
     */
    @Override
    public void setUnresolvedProperties(PhysicalResource sourceResource) throws MetadataException {
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    protected String getDefinitionElementName() {
        // A null element name is returned here; InMemorySASLibrary overrides it with
        // "InMemoryLibrary" so that it can be written to XML.
        return null;
    }

}
