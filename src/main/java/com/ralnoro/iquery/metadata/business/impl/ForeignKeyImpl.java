/*
 * A business-level foreign key that wraps a physical foreign key, the table and qualified columns
 * passed to KeyImpl, and a list of column pairs. The referenced unique key is not a constructor
 * argument, so getUniqueKey returns null until setUniqueKey is called.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.ForeignKey;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.UniqueKey;

import java.util.List;

public class ForeignKeyImpl extends KeyImpl implements ForeignKey{
	
	/**
	 * The full package name separates the physical foreign key from the business ForeignKey
	 * interface this class implements.
	 */
	private com.ralnoro.iquery.metadata.physical.ForeignKey foreignKey;
	private UniqueKey uniqueKey;
	private List<QualifiedColumn[]> columnPairs;

	ForeignKeyImpl(){
	    
	}
	
	public ForeignKeyImpl(com.ralnoro.iquery.metadata.physical.ForeignKey inputForeignKey, DataSourceTable table , List<QualifiedColumn> qualifiedColumns, List<QualifiedColumn[]> inputColumnPairs) {
		super(table, qualifiedColumns);
		foreignKey = inputForeignKey;
		columnPairs = inputColumnPairs;
	}

	public void setUniqueKey(UniqueKey inputUniqueKey){
		uniqueKey = inputUniqueKey;
	}
	
	public UniqueKey getUniqueKey(){
		return uniqueKey;
	}

	public com.ralnoro.iquery.metadata.physical.ForeignKey getUnderlyingKey(){
		return foreignKey;
	}
	@Override
	public List<QualifiedColumn[]> getColumnPairs() {
		return columnPairs;
	}
}
