package com.ralnoro.bidata.packager;

import com.ralnoro.bidata.query.QueryDataElement;
import com.ralnoro.bidata.result.ColumnInfoInterface;

/**
 * A PackageResultVariable describes the data returned for individual variables
 * requested in queries executed on LASR tables
 */
public class PackageResultVariable extends PackageResultDataItem {

	/**
	 * The fields are protected so subclasses can read the reference and label directly, as
	 * getSortOn does with _reference.
	 */
	protected boolean _filterable;
	protected String _reference;
	protected String _encoding;
	protected String _label;

	private String _coordinateSpace = null;

	public static final String TEXT_ENCODING = "text";

	/**
	 * Constructor
	 */
	public PackageResultVariable(ColumnInfoInterface columnInfo) {
		// Every variable starts non-filterable; only setFilterable changes this.
		_filterable = false;
		_reference = columnInfo.getName();
		_encoding = TEXT_ENCODING;
		_label = columnInfo.getLabel();

		// The coordinate space is read only from column info. The QueryDataElement constructor
		// leaves it null.
		_coordinateSpace = columnInfo.getProperty("coordinateSpace");

	}

	/**
	 * Constructor
	 */
	public PackageResultVariable(QueryDataElement queryDataElement) {
		_filterable = false;
		// Here the reference is the business item name, whereas the other constructor uses the
		// column name.
		_reference = queryDataElement.getBusinessItemName();
		_encoding = TEXT_ENCODING;
		_label = queryDataElement.getLabel();
	}

	/**
	 * Getter for filterable
	 * 
	 * @return true if the variable can be used as a prompt
	 */
	public boolean getFilterable() {
		return _filterable;
	}

	/**
	 * Setter for filterable
	 * 
	 * @param filterable local state to designate if prompting is allowed
	 */
	public void setFilterable(boolean filterable) {
		_filterable = filterable;
	}

	/**
	 * Getter for reference
	 * 
	 * @return the reference ID to the row
	 */
	public String getReference() {
		return _reference;
	}

	/**
	 * Getter for encoding
	 * 
	 * @return the encoding
	 */
	@Deprecated
	public String getEncoding() {
		return _encoding;
	}

	/**
	 * Setter for encoding
	 * 
	 * @param encoding the encoding to be assigned
	 */
	@Deprecated
	public void setEncoding(String encoding) {
		_encoding = encoding;
	}

	/**
	 * Getter for label
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return _label;
	}

	/**
	 * Setter for label
	 * 
	 * @param label the label to be assigned
	 */
	public void setLabel(String label) {
		_label = label;
	}

	/**
	 * Returns coordinate space information, if applicable
	 * 
	 * @return the related coordinate space, if configured
	 */
	public String getCoordinateSpace() {
		return _coordinateSpace;
	}

}
