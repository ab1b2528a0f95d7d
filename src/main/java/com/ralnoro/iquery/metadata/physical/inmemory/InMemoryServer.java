/*
 * Defines the abstract base for in-memory servers that hold schemas. Concrete subclasses must
 * supply their child resources, type, XML element name, server properties, version, schema list
 * and schema lookup by label. The other relationship methods are fixed here: parent, search string
 * and class id are all null, and the unresolved-state setters ignore their input.
 */
package com.ralnoro.iquery.metadata.physical.inmemory;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.physical.SchemaContainer;
import com.ralnoro.iquery.metadata.physical.Server;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;

import java.util.List;

public abstract class InMemoryServer extends InMemoryResourceImpl implements SchemaContainer, Server {
    public InMemoryServer() {
    }

    public InMemoryServer(InMemoryResourceImpl resource) {
        super(resource);
    }

    @Override
    public abstract List<PhysicalResource> getChildResources(ExternalResourceType type) throws MetadataException;

    @Override
    public PhysicalResource getParentResource() throws MetadataException {
        return null;
    }

    @Override
    public String getSearchString() throws MetadataException {
        return null;
    }

    @Override
    public void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException {
    }

    @Override
    public void addUnresolvedChildResource(PhysicalResource childResource) throws MetadataException {
    }

    @Override
    public void setUnresolvedProperties(PhysicalResource sourceResource) throws MetadataException {
    }

    @Override
    public abstract String getType();

    @Override
    protected abstract String getDefinitionElementName();

    public abstract ServerProperties getServerPropertes() throws MetadataException;

    @Override
    public String getClassId() throws MetadataException {
        return null;
    }

    @Override
    public abstract String getVersion() throws MetadataException;

    @Override
    public abstract List<Schema> getSchemas() throws MetadataException;

    /**
     * Subclasses decide how labels are matched and what is returned when no schema has the given
     * label.
     */
    @Override
    public abstract Schema getSchemaWithLabel(String label) throws MetadataException;

}
