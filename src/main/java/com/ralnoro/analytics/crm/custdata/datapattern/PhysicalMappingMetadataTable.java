/*
 * Records where each data-pattern variable's data item physically lives as rows in a metadata
 * table. Each row holds the item's label, the variable id, a library reference, a table and a
 * column. The constructor builds the create and insert SQL from the table name and hands both to
 * the base class. addVariableMetadata resolves the variable to a data item, calls getPhysicalInfo
 * to read that item's first qualified column, and runs the insert with five positional arguments.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.SASLibrary;

import java.io.Serializable;
import java.sql.ResultSet;
import java.util.List;

class PhysicalMappingMetadataTable extends MetadataTable {

	/**
	 * Location values for one row; each field starts as an empty string, so any part that
	 * getPhysicalInfo does not fill is inserted as empty text.
	 */
	class PhysicalInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		
		public String _name = "";
		public String _libref = "";
		public String _table = "";
		public String _column = "";
	}
	
	public PhysicalMappingMetadataTable(MASessionInterface session, String tableName, String libname, MAInformationMap maInfoMap) {
		super(session, tableName, libname, maInfoMap);
		
		// Name holds the data item's label and Variable holds the variable id; the insert below
		// lists the columns in this same order.
		String createSql = "create table " + getTableName() + 
			" (Name varchar(40), "+
	        "Variable varchar(40), "+
	        "Libref varchar(8), "+
	        "Table varchar(32), "+
	        "Column varchar(32) )";
		
		String insertSql = "insert into " + getTableName() + 
				 		   " (Name, Variable, Libref, Table, Column) "+
						   "values(?, ?, ?, ?, ?)";
		
		super.setCreateSql(createSql);
		super.setInsertSql(insertSql);
	}	

	public PhysicalInfo getPhysicalInfo(DataItem dataItem) throws ApplicationException {		
		try {
			if( dataItem == null ) {
				throw new ApplicationException("dataItem is null in MADataItem:getPhysicalTableName.");
			}

			PhysicalInfo pInfo = new PhysicalInfo();
						
			pInfo._name = dataItem.getLabel();
			
			// Only the first returned column is used, and only for items that are not calculated;
			// calculated items get just a label.
			List cols = dataItem.getResources(QualifiedColumn.class, 65535);

			if( !dataItem.isCalculatedItem() && cols != null ){
				Column column = (Column)cols.get(0);

				// Libref and table are filled only when the column's owning table is a
				// DataSourceTable, whose access path is read as relational data with a SASLibrary
				// schema.
				if(column!=null && column.getOwningTable()!= null
						&& column.getOwningTable() instanceof DataSourceTable){

					DataSourceTable table = (DataSourceTable)column.getOwningTable();

					AccessPathToRelationalData data = (AccessPathToRelationalData) table.getAccessPath();
					SASLibrary sasLibrary = (SASLibrary)data.getRelationalSchema();

					pInfo._libref = sasLibrary.getLibref();
					pInfo._table = table.getSasName();
				}

				if(column!=null && column.getSasName()!= null){					
					String colName = column.getSasName();
					
					pInfo._column = colName;
				}
			}
			
			return pInfo;
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}
	
	public void addVariableMetadata(DataPatternVar var) throws ApplicationException {
		
		try {						
			Object args[] = new Object[5];
			MASql maSql = getMASql(getInsertSql());			
			MAInformationMap maInfoMap = getMAInformationMap();
			DataItem dataItem = null;
									
			// A filter-item descriptor takes precedence; without one, the item is looked up
			// directly by the variable's id.
			MADataSelection.DataItemDescriptor descr = MADataSelection.initializeFilterItem(maInfoMap, getSubjectId(), var, getLog());
			
			if( null == descr ) {
				dataItem = maInfoMap.getDataItemById(var.getId());
			}
			else {
				dataItem = descr.getDataItem();			
			}
									
			// A variable whose data item can't be resolved is logged and skipped, and no row is
			// inserted.
			if( dataItem == null ) {
				getLog().error("Error at getting the data item : " + var.getName());
				return;
			}
				
			PhysicalInfo pInfo = getPhysicalInfo(dataItem);
												
			// The argument order must match the insert's column list: Name, Variable, Libref,
			// Table, Column.
			args[0] = pInfo._name;
			args[1] = var.getId();
			args[2] = pInfo._libref;
			args[3] = pInfo._table;
			args[4] = pInfo._column;

			ResultSet rs = maSql.run(args);
			maSql.close(rs);
			
			getLog().debug("DataItem " + var.getName() + " is added in " + getTableName() );
		} catch (Throwable t) {
			throw new ApplicationException(t);
		}
	}			
		
}
