/*
 * Holds one calculated column: its name, its expression text and the names of other calculated
 * columns the expression refers to. Both constructors build their own list for those names, so a
 * change to the source list or to a copied column does not reach this one.
 */
package com.ralnoro.bidata.query;

import java.util.ArrayList;
import java.util.List;

public class CalculatedColumn {

	
	private String _columnName;
	private String _expression;
	private List<String> _otherCalculatedColumnsReferredToList = new ArrayList<String>();
	
	
	
	/**
	 * The name list is copied with addAll, so passing a null list throws NullPointerException.
	 */
	public CalculatedColumn(final String columnName,final String expression,final List<String> otherCalculatedColumnsReferredToList) {
		this._columnName = columnName;
		this._expression = expression;
		this._otherCalculatedColumnsReferredToList = new ArrayList<String>();
		this._otherCalculatedColumnsReferredToList.addAll(otherCalculatedColumnsReferredToList);
	}
	public CalculatedColumn(final CalculatedColumn copy) {
		this._columnName = copy._columnName;
		this._expression = copy._expression;
		this._otherCalculatedColumnsReferredToList = new ArrayList<String>();
		
		this._otherCalculatedColumnsReferredToList.addAll(copy._otherCalculatedColumnsReferredToList);
	}
	public String getName(){
		return _columnName;
	}
	/**
	 * Only null counts as having no expression; an empty string returns true.
	 */
	public boolean hasExpression(){
		return _expression != null;
	}
	public String getCalculatedColumnExpression(){
		return _expression;
	}
	/**
	 * Gives "(name:expression)". A null expression prints as "null".
	 */
	public String toString(){
		final StringBuilder b = new StringBuilder();
		
		b.append("(");
		b.append(_columnName);
		b.append(":");
		b.append(_expression);
		b.append(")");
		
		return b.toString(); 
	}
	/**
	 * Returns the live internal list, so a caller that changes it changes this column's
	 * references.
	 */
	public List<String> getOtherCalculatedColumnsReferredTo() {
		return _otherCalculatedColumnsReferredToList;
	}
}
