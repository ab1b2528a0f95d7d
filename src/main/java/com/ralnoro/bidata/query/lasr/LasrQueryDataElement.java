/*
 * Wraps one named column of a query, which may be a measure column, a category column or null, and
 * answers questions about it for building queries and reading results. Most methods check the
 * column's runtime type and forward to it, returning a fixed fallback (null, false, zero, "double"
 * or an empty list) when the column is null or of another kind. Category columns carry a
 * ColumnUsage whose rolled-up, absent, drilled-past and visible flags drive the default-value
 * logic. hasDefaultReturnValue uses those flags and the row's "other" identifiers to decide
 * whether a value is substituted, and getDefaultReturnValue produces the substitute.
 */
package com.ralnoro.bidata.query.lasr;

import com.ralnoro.bidata.query.CalculatedColumn;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.ColumnUsage;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.QueryDataElement;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.rank.OtherObject;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LasrQueryDataElement extends QueryDataElement {
	/**
	 * The column is kept in the inherited field _namedColumn; a null column is accepted, and the
	 * accessors below check for it and fall back.
	 */
	public LasrQueryDataElement(NamedColumnInterface column) {
		_namedColumn = column;
	}

	/**
	 * A category column that belongs to a hierarchy is output under the hierarchy's name rather
	 * than its own; otherwise the column's name is used, and null when there is no column.
	 */
	public String getOutputColumnName() {
		String name = null;
		Hierarchy hier = getHierarchy();
		if (hier != null) {
			name = hier.getName();
		} else if (_namedColumn != null) {
			name = _namedColumn.getName();
        }
		return name;
	}

	/**
	 * Only category columns with a ColumnUsage can be rolled up; measures, null columns and
	 * categories without a usage report false. isAbsent and isDrilledPast follow the same pattern.
	 */
	public boolean isRolledUp() {
		boolean rolledUp = false;
		if (_namedColumn instanceof CategoryColumn) {
			ColumnUsage colUsage = ((CategoryColumn) _namedColumn).getColumnUsage();
			if (colUsage != null) {
				rolledUp = colUsage.isRolledUp();
			}
		}
		return rolledUp;
	}

	public boolean isAbsent() {
		boolean absent = false;
		if (_namedColumn instanceof CategoryColumn) {
			ColumnUsage colUsage = ((CategoryColumn) _namedColumn).getColumnUsage();
			if (colUsage != null) {
				absent = colUsage.isAbsent();
			}
		}
		return absent;
	}

	public boolean isDrilledPast() {
		boolean drilledPast = false;
		if (_namedColumn instanceof CategoryColumn) {
			ColumnUsage colUsage = ((CategoryColumn) _namedColumn).getColumnUsage();
			if (colUsage != null) {
				drilledPast = colUsage.isDrilledPast();
			}
		}
		return drilledPast;
	}

	/**
	 * Returns the category column's drill value, a String typed as Object, or null for any other
	 * column; getDefaultReturnValue returns it for drilled-past columns.
	 */
	public Object getDrillValue() {
		String val = null;
		if (_namedColumn instanceof CategoryColumn) {
			val = ((CategoryColumn) _namedColumn).getDrillValue();
		}
		return val;
	}

	/**
	 * Quantitative usage is checked first. A category column then decides from its format, so a
	 * numeric or time-based category counts as numeric. Anything else, including a null column, is
	 * treated as numeric.
	 */
	public boolean isOutputColumnNumeric() {
		boolean isNum = false;

		// this is the case where we always will identify something as a metric.
		// In this case
		// we know the answer.
		if (isUsageQuantitative()) {
			isNum = true;
		} else if (_namedColumn instanceof CategoryColumn) {
			// We have a category column that is being queried against for
			// distinct values.
			// We use its backing format to determine whether the value is
			// numeric or not.
			isNum = ((CategoryColumn) _namedColumn).isNumericOrTimeBased();
		} else {
			isNum = true;
		}
		return isNum;
	}

	public String getDataType() {
		// "double" is the fallback type when no column is wrapped.
		String type = "double";
		if (_namedColumn != null) {
			type = _namedColumn.getDataType();
		}
		return type;
	}

	public boolean isNotForTransfer() {
		boolean transfer = false;
		if (_namedColumn != null) {
			transfer = _namedColumn.isNotForTransfer();
		}
		return transfer;
	}

	// the starting index of the parameter that relates to this column.
	private int _queryIndex;

	/**
	 * Holds 0 until this is called.
	 */
	public void setQueryIndex(int offset) {
		_queryIndex = offset;
	}

	public int getQueryIndex() {
		return _queryIndex;
	}

	/**
	 * Yields the name only for measure columns and null otherwise; hasDefaultReturnValue compares
	 * it, like getLevelName for category columns, against the row's "other" identifiers.
	 */
	public String getMeasureName() {
		String name = null;
		if (_namedColumn instanceof MeasureColumn) {
			return ((MeasureColumn) _namedColumn).getName();
		}
		return name;
	}

	public String getLevelName() {
		String name = null;
		if (_namedColumn instanceof CategoryColumn) {
			return ((CategoryColumn) _namedColumn).getName();
		}
		return name;
	}

	public MeasureColumn getMeasureColumn() {
		if (_namedColumn instanceof MeasureColumn) {
			return (MeasureColumn) _namedColumn;
		}
		return null;
	}

	public CategoryColumn getCategoryColumn() {
		if (_namedColumn instanceof CategoryColumn) {
			return (CategoryColumn) _namedColumn;
		}
		return null;
	}

	/**
	 * The server-side format and the client-side format come from separate column settings; both
	 * are null with no column.
	 */
	public String getExecutionFormat() {
		if (_namedColumn != null) {
			return _namedColumn.getFormatToApplyOnServer();
		}
		return null;
	}

    public String getFormatToBeAppliedByClient () {
    	if (_namedColumn != null) {
            return _namedColumn.getFormatToApplyByClient();
        }
    	return null;
    }

	public boolean isLinkedColumn()
    {
        if (_namedColumn!=null)
           return _namedColumn.isLinkedColumn();
        return false;
    }
    
	/**
	 * With no column, a new empty list is returned instead of null, so callers can iterate without
	 * a null check.
	 */
	public List<String> getLinkedColumnIdentifierList() {
        if (_namedColumn!=null)
		   return _namedColumn.getLinkedColumnIdentifierList();
		return new ArrayList<String>();
	}

	public String toString() {
		if (_namedColumn != null) {
			return _namedColumn.toString();
		}
		return "Non standard type";
	}

	/**
	 * A measure exposes two aggregations: the execution aggregation here, and the applied
	 * aggregation through getDefinedAggregation. Non-measure columns have neither and give null.
	 */
	public String getExecutionAggregation() {
		if (_namedColumn instanceof MeasureColumn) {
			return ((MeasureColumn) _namedColumn).getExecutionAggregation();
		} else
			return null;
	}

	public String getDefinedAggregation() {
		if (_namedColumn instanceof MeasureColumn) {
			return ((MeasureColumn) _namedColumn).getAppliedAggregation();
		} else
			return null;
	}

	/**
	 * True when the column lists at least one calculated column; with no column, the empty
	 * fallback list makes this false.
	 */
	public boolean hasCalculatedColumn() {
		return (getCalculatedColumnList().size() > 0);
	}

	public List<CalculatedColumn> getCalculatedColumnList() {
		List<CalculatedColumn> colList = new ArrayList<CalculatedColumn>();

		if (_namedColumn != null) {
			colList = _namedColumn.getCalculatedColumnList();
		}

		return colList;
	}

	public String getUnbinnedColumnName() {
		if (_namedColumn != null) {
			return _namedColumn.getUnbinnedColumnName();
		}
		return null;
	}

	public String getBinnedColumnName() {
		if (_namedColumn != null) {
			return _namedColumn.getBinnedColumnName();
		}
		return null;
	}

	public String getHighCardinalityTempTableColumnName() {

		String name = null;

		if (_namedColumn instanceof CategoryColumn) {
			name = ((CategoryColumn) _namedColumn).getHighCardinalityTempTableColumnName();
        }

		return name;
	}

	public boolean isBinnedIntoDynamicRange() {

		boolean isDynamicRangeBin = false;

		if (_namedColumn instanceof CategoryColumn) {
			isDynamicRangeBin = ((CategoryColumn) _namedColumn).isDynamicRangeBin();
        }
		return isDynamicRangeBin;
	}

	/**
	 * Non-category columns get 0 here and from getBinWidthOnDynamicBin, so
	 * isBinnedIntoDynamicRange should be checked before these values are trusted.
	 */
	public double convertBinnedIntegerBackIntoRange(double binnedInteger) {

		double range = 0;

		if (_namedColumn instanceof CategoryColumn) {
			range = ((CategoryColumn) _namedColumn).convertBinnedIntegerBackIntoRange(binnedInteger);
        }
		return range;
	}

	public double getBinWidthOnDynamicBin() {

		double width = 0;

		if (_namedColumn instanceof CategoryColumn) {
			width = ((CategoryColumn) _namedColumn).getBinWidthOnDynamicBin();
        }
		return width;
	}    

    /**
     * Unlike getOutputColumnName, this gives an empty string rather than null when there is no
     * hierarchy.
     */
    public String getHierarchyName(){
        String hierarchyName="";
        Hierarchy hier = getHierarchy();
        if (null != hier)
            hierarchyName = hier.getName();
        return hierarchyName;
    }
    
	public Hierarchy getHierarchy() {
		Hierarchy hier = null;
		if (_namedColumn instanceof CategoryColumn) {
			hier = ((CategoryColumn) _namedColumn).getHierarchy();
		}
		return hier;
	}

	/**
	 * Forwards the column's own decision on whether it goes into the WHERE clause; false with no
	 * column.
	 */
	public boolean applyPutInWhereClause() {
		boolean isEmbedded = false;
		if (_namedColumn != null) {
			isEmbedded = _namedColumn.applyPutInWhereClause();
		}
		return isEmbedded;
	}

	/**
	 * If is pruned, absent, rolled-up, or other, we need a default return type
	 * of some kind.
	 */
	public boolean hasDefaultReturnValue(RowMetadata rowMetadata) {
		// Checks in order: drilled past, absent, rolled up, then the row's "other" identifiers;
		// any hit means the value is substituted rather than read from the result.
		if (isDrilledPast()) {
			return true;
		}

		if (isAbsent()) {
			return true;
		}

		if (isRolledUp()) {// could only ever be true for category columns right
							// now
			return true;
		}

		if (rowMetadata != null) {
            List<String> nameList = rowMetadata.getIdentifiersForWhichWeAreOther();
            if (nameList != null) {
                for (String name : nameList) {
                	// The group-wide key counts only for categorical usage; a measure matches only
                	// when its own name is listed, and a category column only when its level name
                	// is. For example, an identifier list ["Region"] makes the Region category
                	// column default, while a Sales measure in the same row does not.
                	if (EqualsUtil.areEquals("ALL_GROUP_BY_KEY", name) && isUsageCategorical()) {
                		return true;
                	}
                	if (EqualsUtil.areEquals(getMeasureName(), name)) {
                		return true;
                	} // if a "others" column is present, then it is a level name.
                	if (EqualsUtil.areEquals(getLevelName(), name)) {
                		return true;
                	}  
                }
            }
		}

		return false;
	}

	/**
	 * Returns the default return type iff there is one, otherwise returns null.
	 * This should always be valid whenever hasDefaultReturnValue returns true.
	 */
	public Object getDefaultReturnValue(RowMetadata rowMetadata, Locale locale) {
		Object defaultVal = null;

		// Drilled past comes first, so a drilled-past column returns its drill value even when the
		// row also lists it as other.
		if (isDrilledPast()) {
			return getDrillValue();
		}

		if (rowMetadata != null) {
            List<String> nameList = rowMetadata.getIdentifiersForWhichWeAreOther();
            if (nameList != null) {
                for (String name : nameList) {
                	// When the group-wide key matches but the usage is not categorical, the else
                	// branches are skipped for that name and the loop moves on to the next
                	// identifier.
                	if (EqualsUtil.areEquals("ALL_GROUP_BY_KEY", name)) {
                		// if a category column, then set "others"
                		if(isUsageCategorical()){
                			// Each "other" match returns the locale-specific OtherObject
                			// placeholder in place of a data value.
                			return OtherObject.getInstance(locale);
                		} 
                	} else if (EqualsUtil.areEquals(getMeasureName(), name)) {
                		return OtherObject.getInstance(locale);
                	} // if a "others" column is present, then it is a level name.
                	else if (EqualsUtil.areEquals(getLevelName(), name)) {
                		return OtherObject.getInstance(locale);
                	}                	
                }
            }
        }

		// Absent and rolled-up columns, like elements matched by no rule above, end with null as
		// their default.
		if (isAbsent()) {
			return null;
		}

		if (isRolledUp()) {// could only ever be true for category columns right
							// now
			return null;
		}

		return defaultVal;
	}

    /**
     * Forwards a named property lookup to the column; null when no column is wrapped.
     */
    public String getProperty (String name) {
        String retVal = null;
        if (_namedColumn != null) {
            retVal =  _namedColumn.getProperty (name);
        }
        return retVal;
    }

	/**
	 * Whether the column data will be fetched. Only the visibility of the
	 * column usage is checked.
	 * 
	 * @return true if has data to be fetched, false otherwise
	 */
	public boolean hasDataValuesPresent() {

		// Defaults to true, so measures, null columns and categories without a ColumnUsage always
		// report data; only a category usage's visibility can turn it off.
		boolean hasData = true;
		if (_namedColumn instanceof CategoryColumn) {
			ColumnUsage colUsage = ((CategoryColumn) _namedColumn).getColumnUsage();
			if (colUsage != null) {
				hasData = colUsage.isVisible();
			}
		}
		return hasData;
	}

}
