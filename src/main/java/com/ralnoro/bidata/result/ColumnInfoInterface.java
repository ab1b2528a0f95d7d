package com.ralnoro.bidata.result;

import com.ralnoro.bidata.query.Hierarchy;

import java.util.List;

/**
 * Describes one result column. CategoryColumnInfo implements it directly, and
 * AbstractColumnInfoComposite implements it by delegation.
 */
public interface ColumnInfoInterface {
	/**
	 * Returns the format to apply to the Object by the client when displaying the result.
	 */
	public String getFormatToApply();
	
	public String getDataType();
	
	public String getLabel();
	
	public boolean getIsUsageCategorical();	
	public String getUsage();
	public String getName();
	public String getDefinedAggregation();
	public boolean isRolledUpColumn();
	public boolean contributesToUniqueIdentification();
	public double getDynamicBinWidth();
	public String getLevelName();
	
	/**
	 * DataItemInfo treats a null here as a column outside any hierarchy and matches it on name
	 * only.
	 */
	public Hierarchy getHierarchy();
	
	// check the property for the column and return it
	public String getProperty(String propertyName);

	public boolean isVisible();
	
	public List<String> getLinkedColumnIdentifierList();
	public boolean isLinkedColumn();
}
