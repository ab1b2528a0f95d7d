/*
 * Abstract base for query elements that each wrap one NamedColumnInterface column, set by a
 * subclass constructor. Usage follows the column's type: a MeasureColumn makes the element
 * quantitative, and anything else, null included, makes it categorical. Format, label and business
 * item name come from the column, with fixed defaults when it is null. Aggregation and the
 * post-aggregate flag come only from a MeasureColumn.
 */
package com.ralnoro.bidata.query;

import com.ralnoro.bidata.query.Measure.MeasureColumn;

public abstract class QueryDataElement {
	/**
	 * getFormat returns this value only when no column is set.
	 */
	public static final String DEFAULT_FORMAT = "$BEST.";
	public static final String DEFAULT_NUMERIC_FORMAT = "BEST.";
	public static final String DEFAULT_NUMERIC_SAS_FORMAT = "BEST40.";
	public static final String DEFAULT_NUMERIC_INTEGER_FORMAT = "COMMA12.";
  protected NamedColumnInterface _namedColumn;  // extending classes put in the impl
	
	public boolean isUsageCategorical () {
		boolean isCategorical = false;
		
		String usage = getUsage ();
		
		if ("categorical".equals (usage) == true) {
			isCategorical = true;
		}
		
		return isCategorical;
	}
	
	public boolean isUsageQuantitative () {
		boolean isQuantitative = false;
		
		String usage = getUsage ();
		
		if ("quantitative".equals (usage) == true) {
			isQuantitative = true;
		}
		
		return isQuantitative;
	}
	
	public boolean isPostAggregateCalculation () {
		if (_namedColumn instanceof MeasureColumn) {
			return ((MeasureColumn)_namedColumn).isPostAggregateCalculation();
		}
		
		return false;
	}
	
	/**
	 * The CategoryColumn test keeps the default, so only the MeasureColumn test can change the
	 * result.
	 */
	public String getUsage () {
		String usage = "categorical";
		
		if (_namedColumn instanceof CategoryColumn) {
			usage = "categorical";
		}
		
		if (_namedColumn instanceof MeasureColumn) {
			usage = "quantitative";
		}
		
		return usage;
	}
	
	/**
	 * A column whose format is null yields null, not the default.
	 */
	public String getFormat () {
		String format = DEFAULT_FORMAT;
		
		if (_namedColumn != null) {
			format = _namedColumn.getFormat ();
		}
		
		return format;
	}
	public String getLabel () {
		String label = "";
		
		if (_namedColumn != null) {
			label = _namedColumn.getLabel ();
		}
		
		return label;		
	}
	
	public String getAggregation () {
		if (_namedColumn instanceof MeasureColumn) {
			return ((MeasureColumn)_namedColumn).getExecutionAggregation ();
		}
		
		return null;
	}
	
	public String getBusinessItemName () {
		String businessItemName = "";
		
		if (_namedColumn != null) {
			businessItemName = _namedColumn.getName ();
		}
		
		return businessItemName;
	}
	
	public boolean doesAggregationReturnIntegerResult () {
		// true for non-categorical elements whose aggregation yields an integer
		boolean isIntegerAggregate = false;
		
		// getAggregation is null for non-measure columns, so only measures whose aggregation
		// DataAggregation reports as integer give true.
		if (this.isUsageCategorical () == false) {
			String aggregateName = this.getAggregation ();
			
			if (aggregateName != null) {
				if (DataAggregation.doesAggregationReturnInteger (aggregateName) == true) {
					isIntegerAggregate = true;
				}			
			}
		}
		
		return isIntegerAggregate;
	}	

  // constructors
  public QueryDataElement (CategoryColumn categoryColumn) {
  	_namedColumn = categoryColumn;
  }
  public QueryDataElement (MeasureColumn measure) {
  	_namedColumn = measure;
  }
  /**
   * Leaves the column null, so the getters return their defaults until a subclass sets
   * _namedColumn.
   */
  public QueryDataElement () {
  }
}
