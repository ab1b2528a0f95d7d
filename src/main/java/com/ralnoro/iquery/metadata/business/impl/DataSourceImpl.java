package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.Server;

/**
 * Base of a business model's data sources (a table, a cube, a business query's result): the
 * server of the data source's access path, and the replacement of the resources it refers to,
 * which its subclasses extend with their access path, table or cube.
 */
public abstract class DataSourceImpl extends AbstractLocalizableBusinessModelObject implements DataSource {

    protected DataSourceImpl() {
        super();
    }

    protected DataSourceImpl(AbstractBusinessModel parent) {
        super(parent);
    }

    /**
     * The server of the data source's own access path, or null where it has none.
     */
    public Server getServer() {
        AccessPath path = getAbstractAccessPath();
        return path == null ? null : path.getServer();
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource,
            BusinessModel model) throws MetadataException {
        replaceResource(oldResource, newResource, model, true);
    }

    /**
     * The data source itself refers to no resource beyond those its subclass replaces after this;
     * an unresolved data source takes no replacement.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource,
            BusinessModel model, boolean recursive) throws MetadataException {
        unresolvedCheck();
    }
}
