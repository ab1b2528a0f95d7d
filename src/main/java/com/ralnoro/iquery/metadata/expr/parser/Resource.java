package com.ralnoro.iquery.metadata.expr.parser;

import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;

/**
 * What a resource reference of an expression resolved to: a business item of the model, a data
 * source or one of its columns, or an OLAP dimension, hierarchy, level or measure.
 */
public class Resource {

    private final BusinessModelResource _resource;

    public Resource( BusinessModelResource resource ) {
	_resource = resource;
    }

    public BusinessModelResource getBusinessModelResource() {
	return _resource;
    }

    public boolean isBusinessItem() {
	return _resource instanceof BusinessItem;
    }

    /** A data source, a column of one, or an OLAP resource. */
    public boolean isPhysicalResource() {
	return _resource instanceof PhysicalResource || _resource instanceof DataSource
	    || _resource instanceof QualifiedColumn;
    }
}
