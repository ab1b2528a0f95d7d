/*
 * Holds a serializable BY variable (names, metadata, type and a sort order) and produces the
 * variable's distinct values with display labels. The order drives compareTo and the generated
 * library name, and changing it invalidates the owner. getUniqueValues fetches the raw values
 * through the owning DataSpecificationRmi, parses them by type and formats them with SASFormat. It
 * caches the result in a transient sorted map, so both the cache and the owner are lost on
 * serialization and are rebuilt only after setOwner.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.util.DoubleComparatorWithTolerance;
import com.ralnoro.analytics.forecasting.util.KeyUtil;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class ByVariableRmi implements ByVariable,Serializable {

	private int order;

	private SASName sasName;

	private String systemName;

	private String userName;

	private String note;

	private DataVariablePreparationOptions dataVariablePreparationOptions;

	private boolean isSorted;

	private int variableLength;

	private VariableMetaData variableMetaData;

	private int type;

	private String format;

	private transient DataSpecification owner;

	/**
	 * Cache from parsed value to display label; null means not loaded yet, and it is reset to null
	 * when loading fails.
	 */
	private transient Map	uniqueValues = null;

	public ByVariableRmi() {
		super();
	}

	/**
	 * Copies names, note, options, type and length directly; metadata, format and order are not
	 * copied, so order starts at 0, and the system name is trimmed through setSystemName.
	 */
	public ByVariableRmi(DataVariable byVariable) {

		this();

		this.sasName = byVariable.getSASName();
		this.setSystemName( byVariable.getSystemName());
		this.userName = byVariable.getUserName();
		this.note = byVariable.getNote();
		this.dataVariablePreparationOptions = byVariable.getDataVariablePreparationOptions();
		this.type = byVariable.getType();
		this.variableLength = byVariable.getVariableLenght();
	}

	public int getOrder() {
		return order;
	}

	/**
	 * Sets the order and invalidates the owning data specification when it changes.
	 */
	public void setOrder(int order) throws DataVariableException {
		// Equal orders are skipped, so the owner is invalidated only on a real change; the new
		// order is stored before invalidation, so it remains even if invalidation throws.
		if (this.order != order) {
			this.order = order;
			if (owner != null) {
				try {
					((DataSpecificationRmi) owner).invalidate();
				} catch (DataSpecificationException e) {
					throw new DataVariableException(e);
				}
			}
		}
	}

	public DataVariablePreparationOptions getDataVariablePreparationOptions() {
		return dataVariablePreparationOptions;
	}

	public void setDataVariablePreparationOptions(
			DataVariablePreparationOptions dataVariableProperties) {
		this.dataVariablePreparationOptions = dataVariableProperties;
	}

	public boolean getIsSorted() {
		return isSorted;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#getVariableLenght()
	 */
	public int getVariableLenght() {
		return variableLength;
	}

	public void setVariableLength(int variableLength) {
		this.variableLength = variableLength;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#getSASName()
	 */
	public SASName getSASName() {
		return sasName;
	}

	public void setSASName(SASName sasName) {
		this.sasName = sasName;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#getSystemName()
	 */
	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		// Trims surrounding blanks, so ' REGION ' is stored as 'REGION'; a null name throws
		// NullPointerException.
		this.systemName = systemName.trim();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#getUserName()
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#getNote()
	 */
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public VariableMetaData getVariableMetaData() {
		return variableMetaData;
	}

	/**
	 * Unlike the copying constructor, this derives the trimmed system name, the int length and the
	 * type (1 for 'num', 0 for 'char', unchanged otherwise) from the metadata.
	 */
	public void setVariableMetaData(VariableMetaData metaData) {
		this.variableMetaData = metaData;
		this.setSystemName(metaData.getName());

		this.variableLength = (int) metaData.getLength();

		String varType = metaData.getType().trim();
		if(varType.equals("num"))
			this.type = 1;
		else if(varType.equals("char"))
			this.type = 0;
	}


	/**
	 * Sorts ascending by order, and equal orders compare as 0; the argument must be a ByVariable
	 * or the cast throws ClassCastException.
	 */
	public int compareTo(Object arg0) {
		ByVariable v = (ByVariable)arg0;
		if ( this.getOrder() < v.getOrder()) {
			return -1;
		} else if (v.getOrder() < this.getOrder()) {
			return 1;
		} else {
			return 0;
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLibName() {
		// Builds the name from the order in hexadecimal: order 10 gives '_HPFa' and order 0 gives
		// '_HPF0'.
		return "_HPF" + Integer.toHexString(order);
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Lets a caller preload or reset the cache; passing null makes the next getUniqueValues query
	 * the owner again.
	 */
	protected void setUniqueValues(Map uniqueValues) {
		this.uniqueValues = uniqueValues;
	}

	/**
	 * Loads only while the cache is null, so once filled the same map is returned. Any failure,
	 * including a missing owner, clears the cache and is wrapped in DataVariableException.
	 */
	public Map getUniqueValues() throws DataVariableException {
		if( this.uniqueValues == null ) {
			try {
				DataSpecificationRmi dataSpecificationRmi = (DataSpecificationRmi)owner;

				// query the unique values when none are cached or new data are available
				if( this.uniqueValues == null || dataSpecificationRmi.isNewDataAvailable() ) {

					//		obtain the list of unique values
					String[] rawUniqueValues = dataSpecificationRmi.getByVariableUniqueValues(this.systemName);

					//		initialize the map
					if (this.getType() == 0)
						this.uniqueValues = new TreeMap();
					else
						this.uniqueValues = new TreeMap(new DoubleComparatorWithTolerance());

					// The format comes from the metadata, so setVariableMetaData must have been
					// called; when no format instance is found for a numeric variable, the 'NLD.'
					// format is used instead.
					SASFormat numFormat = SASFormat.getInstance( this.getVariableMetaData().getFormat());
						//if there is no format but the variable is numeric , assume numeric NLD format
						if( numFormat == null && this.getType() == 1 )
							numFormat = SASFormat.getInstance("NLD.");

					Object val1;
					String val2 = null;

					// Character keys use natural string order, while numeric keys are ordered by
					// DoubleComparatorWithTolerance.
					if (this.getType() == 0) {

						for (int rawUniqueValuesIndex = 0;  rawUniqueValuesIndex  < rawUniqueValues.length;  ++ rawUniqueValuesIndex  ) {
							val1 = KeyUtil.getVariableValueAsStringOrDouble( rawUniqueValues[rawUniqueValuesIndex] , this.getType() );
							//	value is formatted, if format is available
							if( numFormat != null ) {
								//	do not trim leading and trailing blanks if by variable is character
								val2 = numFormat.format( val1);
							}
							else {
								//	do not trim leading and trailing blanks if by variable is character
								val2 =  val1.toString();
							}
							// A key equal to an earlier one under the map's comparator replaces
							// that entry's label.
							this.uniqueValues.put(val1 , val2);
						}
					}
					else {

						for (int rawUniqueValuesIndex = 0;  rawUniqueValuesIndex  < rawUniqueValues.length;  ++ rawUniqueValuesIndex  ) {
							//	number is returned
							val1 = KeyUtil.getVariableValueAsStringOrDouble( rawUniqueValues[rawUniqueValuesIndex] , this.getType());
							//	value is formatted, if format is available
							if( numFormat != null ) {
								val2 = numFormat.format( val1);
							}
							else {
								// Unformatted numbers are trimmed, whereas character values keep
								// their blanks.
								val2 =  val1.toString().trim();
							}
							this.uniqueValues.put(val1 , val2);
						}
					}
				}

			} catch (Exception e) {
				// Clearing the cache means the next call retries the query instead of returning a
				// partly filled map.
				this.uniqueValues = null;
				throw new DataVariableException(e);
			}
		}
		return this.uniqueValues;
	}

	public void setOwner(DataSpecification owner) {
		this.owner = owner;
	}

	public DataSpecification getOwner() {
		return owner;
	}

}
