/*
 * Represents one schema of an OLAP catalog by name and label, and lists its cubes by querying the
 * supplied MetadataInterface with a filter built from its catalog and schema names.
 */
package com.ralnoro.iquery.strategies.sas.oma.summaryrolap.dbmetadata;

import com.ralnoro.iquery.IQueryServicesIllegalStateException;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.storage.olap.CubeInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.SchemaInterface;

class Schema implements SchemaInterface {

	private MetadataInterface _metadata;
	private String _catalogName;
	private String _schemaLabel;
	private String _schemaName;

	public Filter getFilter() throws OLAPException {
		Filter filter = new Filter();

		// A null catalog name becomes an empty string, while a null schema name is passed on
		// unchanged.
		filter.setCatalogName((this._catalogName == null) ? "" : this._catalogName);
		filter.setSchemaName(_schemaName);

		return filter;
	}

	Schema(MetadataInterface metadata, String catalogName, String schemaName, String schemaLabel) {

		this._metadata = metadata;
		this._catalogName = catalogName;
		this._schemaName = schemaName;
		this._schemaLabel = schemaLabel;
	}

	public String getName() throws OLAPException {
		return this._schemaName;
	}

	public String getLabel() throws OLAPException {
		return this._schemaLabel;
	}

	public CubeInterface[] getCubes() throws OLAPException {
		Filter filter = getFilter();
		// Goes through _getMetadata, so listing cubes without metadata fails with an exception
		// instead of a null pointer.
		return _getMetadata().getCubes(filter);
	}

	/**
	 * Returns the stored metadata as is, null included, unlike _getMetadata.
	 */
	public MetadataInterface getMetadata() throws OLAPException {
		return this._metadata;
	}

	protected final MetadataInterface _getMetadata() throws IllegalStateException {
		if (this._metadata == null) {
			// Thrown when the schema was built without metadata, so every call that needs a lookup
			// fails here.
			throw new IQueryServicesIllegalStateException(IQDataServicesResourceBundle.getMessageFormatter("Metadata.isNull.txt"));
		}
		return this._metadata;
	}
}
