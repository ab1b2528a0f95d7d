/*
 * Finds two columns of a table definition by exact name. The TREATMENT_ID column becomes the id
 * column through RDMTable's setter, and the RULE_SK column index is kept here for
 * getRuleSKColumnIndex.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableType;

import java.util.List;

/**
 * Class extending RDMTable and offering additional functionality on the
 * contact rule violations table.
 */
public class RDMContactRuleViolationsTable extends RDMTable {
	
	public static final String TREATMENT_ID = "TREATMENT_ID";
	public static final String RULE_SK = "RULE_SK";
	
	/**
	 * Stays 0 when no column is named RULE_SK or the table is null.
	 */
	private int _ruleSKColumnIndex;

	public RDMContactRuleViolationsTable(TableType table) {
		super(table);
	}
	
	@Override
	protected void initialize(){
		if (getTable() != null){
			List<TableColumnType> columns = getTable().getColumn();
			TableColumnType column = null;
			// Scans all columns; if a name repeats, the last match wins.
			for(int i = 0; i < columns.size(); i++){
				column = columns.get(i);
				if(column.getName().equals(TREATMENT_ID)){
					setIdColumnIndex(i);	
				}
				if(column.getName().equals(RULE_SK)){
					setRuleSKColumnIndex(i);	
				}
			}
		}
	}
	
	public int getRuleSKColumnIndex() {
		return _ruleSKColumnIndex;
	}

	private void setRuleSKColumnIndex(int columnIndex) {
		_ruleSKColumnIndex = columnIndex;
	}

}
