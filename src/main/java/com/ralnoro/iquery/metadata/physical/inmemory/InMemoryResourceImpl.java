package com.ralnoro.iquery.metadata.physical.inmemory;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.impl.AbstractModelRepositoryResource;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;

import java.util.List;

/**
 * Base of the physical resources that are built in memory rather than read from the metadata
 * server: a label and a description as set, nothing referred to, nothing to replace. Subclasses
 * supply their kind, parent and children.
 */
public abstract class InMemoryResourceImpl extends AbstractModelRepositoryResource implements PhysicalResource {

    private String _label;

    private String _description;

    public InMemoryResourceImpl() {
        super();
    }

    /**
     * Copy constructor: the label and description of the resource.
     */
    public InMemoryResourceImpl(InMemoryResourceImpl resource) {
        super();
        _label = resource._label;
        _description = resource._description;
    }

    @Override
    public String getLabel() {
        return _label;
    }

    /**
     * In-memory resources are built by their callers, so the label is set without a change check.
     */
    @Override
    public void setLabel(String label) {
        _label = label;
    }

    @Override
    public String getDescription() {
        return _description;
    }

    @Override
    public void setDescription(String description) {
        _description = description;
    }

    public abstract void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException;

    public abstract void setUnresolvedProperties(PhysicalResource sourceResource) throws MetadataException;

    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
    }

    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + _label + "]";
    }
}
