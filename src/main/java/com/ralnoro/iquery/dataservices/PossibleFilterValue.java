package com.ralnoro.iquery.dataservices;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.execution2.MLSValueInterface;

import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;

/**
 * This class represents a single possible filter value.
 * The item can return or set either the formatted or unformatted
 * data element.  The unformatted element can be set from its string
 * representation using setUnformatted, which converts it according
 * to the JDBC type.
 */
@SASScope("ALL")
@SubjectToChange
public class PossibleFilterValue {

    @SASScope
    protected int _JDBCType;

    @SASScope
    protected Object _unformattedData;

    @SASScope
    protected String _formattedData;

    @SASScope
    protected MLSValueInterface _mlsValue;

    @SASScope
    public PossibleFilterValue(int columnType, Object unformattedData, String formattedData, MLSValueInterface mlsValue) {
        _JDBCType = columnType;
        _unformattedData = unformattedData;
        _formattedData = formattedData;
        _mlsValue = mlsValue;
    }

    @Override
    @SASScope
    public String toString() {
        // This may return null when no formatted value was given.
        return _formattedData;
    }

    /**
     * Gets the formatted value for this possible filter value
     */
    public String getFormatted() throws DataServicesException {
        return _formattedData;
    }

    /**
     * Sets the formatted value for this possible filter value
     */
    @SASScope
    public void setFormatted(String oValue) {
        _formattedData = oValue;
    }

    /**
     * Gets the unformatted value for this possible filter value
     */
    public Object getUnformatted() throws DataServicesException {
        return _unformattedData;
    }

    @SASScope
    public void setUnformatted(String oValue) {
    	// Only VARCHAR, DOUBLE and DATE are converted. For any other JDBC type the unformatted
    	// value is left unchanged.
    	switch ( _JDBCType ) {
    		case Types.VARCHAR:
    			_unformattedData = oValue;
    			break;
    		case Types.DOUBLE:
    			// A non-numeric string throws NumberFormatException, and null throws
    			// NullPointerException.
    			_unformattedData = new Double(oValue);
    			break;
    		case Types.DATE:
    			try {
    				// The default date format uses the default locale, so the accepted text
    				// depends on it. Text that does not parse throws IllegalArgumentException.
    				_unformattedData = DateFormat.getDateInstance().parse(oValue);
    			} catch ( ParseException e ) {
                                throw new IllegalArgumentException("Unparseable date: " + oValue, e);
    			}
    			break;
    	}
    }

    /**
     * Gets the value's JDBC type
     * @return the JDBC type
     */
    public int getJDBCType() {
    	return _JDBCType;
    }

    /**
     * Gets the value's MLS value
     */
    public MLSValueInterface getMlsValue() {
        return _mlsValue;
    }

    /**
     * Sets the value's MLS value
     */
    public void setMlsValue(MLSValueInterface mlsValue) {
        _mlsValue = mlsValue;
    }

    /**
     * Determines equality based upon the JDBC type and the
     * unformatted, formatted and MLS values.
     */
    @Override
    public boolean equals(Object o) {
        if ( this == o ) {
            return true;
        }
        if ( !(o instanceof PossibleFilterValue) ) {
            return false;
        }

        PossibleFilterValue v = (PossibleFilterValue) o;

        // All four fields take part, and nulls count as equal only to nulls. This matches
        // hashCode.
        return (_JDBCType == v._JDBCType) &&
                (this._unformattedData == null ? v._unformattedData == null : this._unformattedData.equals(v._unformattedData)) &&
                (this._formattedData == null ? v._formattedData == null : this._formattedData.equals(v._formattedData)) &&
                (this._mlsValue == null ? v._mlsValue == null : this._mlsValue.equals(v._mlsValue));
    }

    /**
     * Utility method that implements a standard hash code algorithm.
     */
    @Override
    public int hashCode() {
    	// This uses the same fields as equals. For VARCHAR (12) with all values null: 17*31+12 =
    	// 539, then 539*31 = 16709, then 517979, then 16057349. The setters change the hash, so
    	// instances stored in hash-based collections must not be changed.
    	int code = 17;
    	code = code * 31 + _JDBCType;
    	code = code * 31 + (_unformattedData == null ? 0  : _unformattedData.hashCode());
    	code = code * 31 + (_formattedData == null ? 0  : _formattedData.hashCode());
        code = code * 31 + (_mlsValue == null ? 0  : _mlsValue.hashCode());
    	return code;
    }
}
