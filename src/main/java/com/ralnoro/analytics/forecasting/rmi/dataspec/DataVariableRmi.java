/*
 * Holds a serializable general data variable and classifies it from its metadata.
 * isTimeIdCandidate checks the name prefix and the format, and isDependentVariableCandidate checks
 * the metadata type. Both read getVariableMetaData directly, so the metadata must be set before
 * either one is called.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;

public class DataVariableRmi implements DataVariable, Serializable {

	private SASName sasName;

	private String systemName;

	private String userName;

	private String note;

	private DataVariablePreparationOptions dataVariablePreparationOptions;

	private VariableMetaData variableMetaData;

	private int type;

	private String format;

	private int length;

	/**
	 * Transient, so it is null after deserialization until setOwner is called.
	 */
	private transient DataSpecification owner;

	public DataVariablePreparationOptions getDataVariablePreparationOptions() {
		return dataVariablePreparationOptions;
	}

	public void setDataVariablePreparationOptions(
			DataVariablePreparationOptions dataVariableProperties) {
		this.dataVariablePreparationOptions = dataVariableProperties;
	}

	public SASName getSASName() {
		return sasName;
	}

	public void setSASName(SASName sasName) {
		this.sasName = sasName;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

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
	 * Updates variable meta data as well as system name, type and length.
	 */
	public void setVariableMetaData(VariableMetaData metaData) {
		this.variableMetaData = metaData;
		this.systemName = this.variableMetaData.getName();

		int length = (int)metaData.getLength();
		this.setVariableLength(length);

		// The type text is compared without trimming, so a padded 'num ' leaves the type
		// unchanged; 'num' gives 1 and 'char' gives 0.
		String varType = metaData.getType();
		if (varType.equals("num")) {
			this.type = 1;
		} else if (varType.equals("char")) {
			this.type = 0;
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#isTimeIdCandidate()
	 */
	public boolean isTimeIdCandidate() {		

		final VariableMetaData meta = getVariableMetaData();

		final String variableName = meta.getName();
		// A name of four or more characters that starts with 'date' in any case qualifies, for
		// example 'DateKey' or 'DATE'; 'dat' is too short.
		if( variableName.length() > 3 &&
			variableName.substring(0, 4).equalsIgnoreCase("date") ) {
			return true;
		}
		final String format = meta.getFormat();
		// Format strings shorter than two characters are not parsed and fall through to false.
		if( format != null
		&&	format.length() >= 2 ) {
			SASFormat sasfmt = null;
			// A format that SASFormat cannot parse throws a RuntimeException, which is caught and
			// treated as not being a date-time format.
			try {
				sasfmt = SASFormat.getInstance(format);
				if( sasfmt instanceof SASDateTimeFormat ) {
					return true;
				}
			} catch (RuntimeException e) {
				sasfmt = null;	
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#isDependentVariableCandidate()
	 */
	public boolean isDependentVariableCandidate() {
		// Only numeric variables qualify. The comparison ignores case but not padding.
		return getVariableMetaData().getType().equalsIgnoreCase("num");
	}
	
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Reads the same field as getSASName, and setSasName writes the field that setSASName writes;
	 * the two pairs differ only in name.
	 */
	public SASName getSasName() {
		return sasName;
	}

	public void setSasName(SASName name) {
		sasName = name;
	}

	/**
	 * Returns the length field, whether set directly or taken from the metadata.
	 */
	public int getVariableLenght() {
		return length;
	}

	public void setVariableLength(int variableLength) {
		this.length = variableLength;
	}


	public void setOwner(DataSpecification owner) {
		this.owner = owner;
	}

	public DataSpecification getOwner() {
		return owner;
	}
	
}
