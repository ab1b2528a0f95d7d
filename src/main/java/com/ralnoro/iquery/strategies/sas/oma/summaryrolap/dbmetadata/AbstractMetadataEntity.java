/*
 * Holds where an OLAP metadata entity sits (catalog, schema and cube) along with its names, label,
 * description and a single timestamp. The owning schema and cube are looked up lazily through the
 * supplied MetadataInterface and cached after the first successful lookup. An entity with no cube
 * name counts as shared, and getCube returns null for a shared entity unless the constructor
 * allowed a cube for it. Filters from newFilter and getFilter carry the same coordinates, with
 * null names replaced by empty strings.
 */
package com.ralnoro.iquery.strategies.sas.oma.summaryrolap.dbmetadata;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.storage.olap.CubeInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.MetadataEntityInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.SchemaInterface;

import java.util.Date;

public abstract class AbstractMetadataEntity implements MetadataEntityInterface {
	private MetadataInterface _metadata;
	
	private String _catalogName;
	private String _schemaName;
	private SchemaInterface _schema;
	
	private String _cubeName;
	private CubeInterface _cube;
	
	private String _name;
	private String _label;
	private String _description;
	
	private String _uniqueName;
	
	private boolean _isShared;
	private boolean _isSharedAllowedForCube;
	
	private Date _mintDate;
	
	protected AbstractMetadataEntity(MetadataInterface metadata, String catalogName, String schemaName, String cubeName, String uniqueName, String name, String label, String description, Date mintDate, boolean isSharedAllowedForCube) {
			
		this._metadata = metadata;
		this._catalogName = catalogName;
		this._schemaName = schemaName;
		this._cubeName = cubeName;
		
		this._name = name;
		this._label = label;
		this._description = description;
		this._uniqueName = uniqueName;
		
		this._mintDate = mintDate;
		
		// A null or empty cube name marks the entity as shared; any other cube name leaves
		// _isShared at its default of false.
		if (this._cubeName == null || this._cubeName.length() == 0) {
			this._isShared = true;
		}
		
		// This flag only matters for shared entities: it lets getCube still resolve a cube for
		// them.
		this._isSharedAllowedForCube = isSharedAllowedForCube;
	}
	
	public final MetadataInterface getMetadata() throws OLAPException {
		return this._metadata;
	}

	public final String getName() throws OLAPException {
		return this._name;
	}

	public final String getLabel() throws OLAPException {
		return this._label;
	}

	public final String getUniqueName() throws OLAPException {
		return this._uniqueName;
	}

	public final String getDescription() throws OLAPException {
		return this._description;
	}

	/**
	 * Creation and update times both return the one date given to the constructor, so they are
	 * always equal.
	 */
	public final Date getCreationDateTime() throws OLAPException {
		return this._mintDate;
	}

	public final Date getUpdateDateTime() throws OLAPException {
		return this._mintDate;
	}

	protected final boolean isShared() throws OLAPException {
		return this._isShared;
	}

	public final Filter getFilter() throws OLAPException {		
		return newFilter(true);
	}
		
	/**
	 * With false, catalog and schema stay unset on the filter and only the cube name and shared
	 * flag are set. For example, a shared entity with null cube name yields cube name "" and
	 * shared dimensions included.
	 */
	public Filter newFilter(boolean includeCatlogAndSchema) throws OLAPException {
		Filter filter = new Filter();
	
		if (includeCatlogAndSchema) {		
			filter.setCatalogName( (this._catalogName == null) ? "" : this._catalogName);			
			filter.setSchemaName((this._schemaName == null) ? "" : this._schemaName);
		}
		
		filter.setCubeName((this._cubeName == null) ? "" : this._cubeName);		
		filter.setIncludeSharedDimensions(this._isShared);
		return filter;
	}
		
	/**
	 * Unlike getMetadata, this throws IllegalStateException instead of returning null when no
	 * metadata was supplied.
	 */
	protected final MetadataInterface _getMetadata() throws IllegalStateException {
		if ( this._metadata == null ) {
			MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("Metadata.isNull.txt");
			throw new IllegalStateException(formatter.toString());
		} 
		return this._metadata;		
	}
	
	public CubeInterface getCube() throws OLAPException {
		
		CubeInterface cube = null;
		boolean shared = isShared();

		// A shared entity without cube permission skips the lookup entirely and the method returns
		// null.
		if (!shared || this._isSharedAllowedForCube) {
			if (this._cube == null) {
				// The null check runs only when a lookup is actually needed, so a cached cube is
				// still returned without it.
				if (this._metadata == null) {
					MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("Metadata.isNull.txt");
					throw new IllegalStateException(formatter.toString());
				}

				// Unlike newFilter, this filter passes null catalog, schema and cube names through
				// unchanged.
				Filter inFilter = new Filter();
				inFilter.setCatalogName(this._catalogName);
				inFilter.setSchemaName(this._schemaName);
				inFilter.setCubeName(this._cubeName);

				this._cube = this._metadata.getCube(inFilter);				
			}
			cube = this._cube;
		}

		return cube;
	}
	
	public SchemaInterface getSchema() throws OLAPException {
		if (_schema == null) {
			
			Filter filter = new Filter();	
			// Only the catalog name is defaulted to an empty string here; a null schema name
			// reaches the filter as null.
			filter.setCatalogName((_catalogName == null) ? "" : this._catalogName);
			filter.setSchemaName(_schemaName);
			
			// The filter is built before the metadata check, but the lookup never runs without
			// metadata.
			if (this._metadata == null) {
				MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("Metadata.isNull.txt");
				throw new IllegalStateException(formatter.toString());
			}
			
			// The result is cached, so later calls skip the lookup even if it returned null the
			// first time, which would simply repeat the lookup.
			this._schema = this._metadata.getSchema(filter);			
		}

		return this._schema;
	}
	
	/**
	 * Returns the label, falling back to the name, the unique name and
	 * finally the default string form.
	 */
	public String toString(){
		return (_label != null) ? _label : ((_name!=null) ? _name : ((_uniqueName!=null) ? _uniqueName : super.toString())) ;
	}
}
