/*
 * Wraps one FilterKeyword value as a filter operand. A keyword operand adds no WHERE clause text
 * and no comparison values, its clean methods do nothing, and it reports itself as constant-only.
 * Its printed form is the keyword name. Equality and hash depend only on the keyword, so an
 * operand built from a token that resolves to MAX equals MAX_KEYWORD.
 */
package com.ralnoro.bidata.query.filter.expression.function;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterKeywordOperand implements FilterOperandInterface {

    /**
     * Set only by the constructors; no method of this class changes it afterwards. It must be
     * non-null for toString and getExpressionAsString.
     */
    private FilterKeyword _keyword;
    
    // define a bunch of commonly used operands
    public static final FilterKeywordOperand ALL_KEYWORD = new FilterKeywordOperand(FilterKeyword.ALL);
    /**
     * Prebuilt shared operands, one per keyword listed here; unknown has no constant.
     */
    public static final FilterKeywordOperand NONE_KEYWORD = new FilterKeywordOperand(FilterKeyword.NONE);
    public static final FilterKeywordOperand MIN_KEYWORD = new FilterKeywordOperand(FilterKeyword.MIN);
    public static final FilterKeywordOperand MAX_KEYWORD = new FilterKeywordOperand(FilterKeyword.MAX);
    public static final FilterKeywordOperand LEADING_KEYWORD = new FilterKeywordOperand(FilterKeyword.LEADING);
    public static final FilterKeywordOperand LEADING_AND_TRAILING_KEYWORD = new FilterKeywordOperand(FilterKeyword.LEADING_AND_TRAILING);
    public static final FilterKeywordOperand TRAILING_KEYWORD = new FilterKeywordOperand(FilterKeyword.TRAILING);
    public static final FilterKeywordOperand FIRST_KEYWORD = new FilterKeywordOperand(FilterKeyword.FIRST);
    public static final FilterKeywordOperand LARST_KEYWORD = new FilterKeywordOperand(FilterKeyword.LAST);
    public static final FilterKeywordOperand DOUBLE_KEYWORD = new FilterKeywordOperand(FilterKeyword.DOUBLE);
    public static final FilterKeywordOperand DATE_KEYWORD = new FilterKeywordOperand(FilterKeyword.DATE);
    public static final FilterKeywordOperand TIME_KEYWORD = new FilterKeywordOperand(FilterKeyword.TIME);
    public static final FilterKeywordOperand DATETIME_KEYWORD = new FilterKeywordOperand(FilterKeyword.DATETIME);
    
    /**
     * Copy constructor
     * @param that
     */
    public FilterKeywordOperand(FilterKeywordOperand that) {
    	super();
    	// that must be non-null; the copy holds the same keyword and is equal to the source.
    	this._keyword = that._keyword;
    }
    
    
    /**
     * 
     * @param operandToken
     */
    public FilterKeywordOperand(String operandToken) {
        super();
        // The token is matched against the keyword names; a null or unmatched token gives unknown,
        // never null.
        _keyword = FilterKeyword.getFilterKeyword(operandToken);
    }
    
    /**
     * 
     * @param operandToken
     */
    public FilterKeywordOperand(FilterKeyword operandToken) {
        super();
        // Stored as given; a null argument leaves the keyword null.
        _keyword = operandToken;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface#makeCopy()
     */
    @Override
    public FilterOperandInterface makeCopy() {
    	// Returns a new instance with the same keyword, equal to this one under equals.
    	return new FilterKeywordOperand(this);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface#toString()
     */
    public String toString() {
        // Uses the enum constant name, for example "LEADING_AND_TRAILING".
        return this._keyword.toString();
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface#getExpressionAsString()
     */
    @Override
    public String getExpressionAsString() {
    	return toString();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface#constructWhereClause(com.ralnoro.bidata.query.lasr.LasrColumnSet, com.ralnoro.bidata.error.DataErrorHandlerInterface)
     */
    @Override
    public String constructWhereClause(LasrColumnSet lasrColumnSet, DataErrorHandlerInterface dataErrorHandler) {
        // A keyword contributes an empty string to a WHERE clause.
        StringBuilder stringBuilder = new StringBuilder();
        
        return stringBuilder.toString();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface#constructWhereClause(com.ralnoro.bidata.query.lasr.LasrColumnSet, com.ralnoro.bidata.error.DataErrorHandlerInterface, boolean)
     */
    @Override
    public String constructWhereClause(LasrColumnSet lasrColumnSet, DataErrorHandlerInterface dataErrorHandler,
                    boolean isNumeric) {
        // The binned variant also contributes an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        
        return stringBuilder.toString();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface#getComparisonValueList(com.ralnoro.bidata.query.filter.expression.function.FilterOperators, java.lang.String)
     */
    public List<String> getComparisonValueList(FilterOperators operator, String dataItemIdentifier) {
        // A new empty list on every call, so callers may change it.
        List<String> result = new ArrayList<String>();
        return result;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface#cleanExpressionForMissing(com.ralnoro.bidata.query.lasr.LasrColumnSet, com.ralnoro.bidata.error.DataErrorHandlerInterface)
     */
    public void cleanExpressionForMissing(LasrColumnSet lasrColumnSet, DataErrorHandlerInterface dataErrorHandler) {
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface#cleanExpressionForConstantModifiers(boolean, boolean)
     */
    public void cleanExpressionForConstantModifiers(boolean uppercase, boolean trim) {
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface#cleanExpressionForNull()
     */
    public void cleanExpressionForNull() {
    }

    /* (non-Javadoc)
     * @see com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface#isOnlyConstants()
     */
    public boolean isOnlyConstants() {
        // Always true, because a keyword embeds no data item or nested expression.
        return true;
    }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface#markDataItemAsUnbinned(java.lang.String)
	 */
	@Override
	public void markDataItemAsUnbinned(String dataItemIdentifier) {
        // nothing to do
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object aThat) {
		
		//check for reference equality
	    if (this == aThat) {
	    	return true;
	    }
	    
	    // check for type
	    if (! (aThat instanceof FilterKeywordOperand) ) {
	    	// Also returns false for null, because instanceof fails for null.
	    	return false;
	    }
	    
	    FilterKeywordOperand that = (FilterKeywordOperand)aThat;
	    
	    // check properties
	    return EqualsUtil.areEquals(this._keyword, that._keyword);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		
		// 0 for a null keyword, otherwise the enum's hash, so equal operands get equal hashes.
		int result = 0;
		
		if (_keyword != null) {
			result += _keyword.hashCode();
		}
		
		return result;
	}
	
	

}
