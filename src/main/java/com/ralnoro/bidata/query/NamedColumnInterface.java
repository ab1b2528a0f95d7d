/*
 * Describes what query code reads from a column: its name, its binned and unbinned column names
 * and whether each form is calculated or numeric. It also covers calculated, linked and associated
 * columns, formatting, label, data type, interval types and length. CategoryColumn and
 * MeasureColumn both fit this type, since QueryDataElement stores either one in a
 * NamedColumnInterface field and reads format, label and name through it.
 */
package com.ralnoro.bidata.query;

import com.ralnoro.bidata.result.postAggregate.IntervalType;

import java.util.List;
import java.util.Set;

public interface NamedColumnInterface {
  public String getName ();
	public String getUnbinnedColumnName ();
	public String getBinnedColumnName ();
  public boolean isUnbinnedColumnCalculated ();
  public boolean isBinnedColumnCalculated ();
  
  public boolean hasCalculatedColumn ();  // quick way to check if there are any calculated columns
	public List<CalculatedColumn> getCalculatedColumnList ();
	public List<String> getLinkedColumnIdentifierList ();
	public boolean isLinkedColumn ();
	
	public List<AssociatedColumn> getAssociatedColumnList ();
	public boolean isIncludeAssociatedColumns ();
	
	public boolean getUseBinnedFormAsDefault ();
	public boolean isBinnedNumeric ();
	public boolean isUnbinnedNumeric ();
	
	public boolean applyPutInWhereClause ();

	public String getProperty (String key);
	
	public boolean isNotForTransfer ();
	
	public String getFormat ();
	public String getLabel ();
	public String getPutFormat ();
	public String getDataType ();  
	public String getFormatToApplyOnServer ();
	public String getFormatToApplyByClient ();
	public Set<String> getExternalColumnReferencesThisRefersTo ();
	public IntervalType getInnerIntervalType ();
	public IntervalType getOuterIntervalType ();
	
	public Number getColumnLength ();
}
