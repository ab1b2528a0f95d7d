/*
 * Turns a MiningRelationalTable's column list into a Swing table model with one row per
 * MiningColumn and one table column per attribute named in methodNames. The constructor fills the
 * localized headers and the attribute names first, builds the rows from them, then hands both
 * vectors to setDataVector.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.miningresult.MiningColumn;
import com.ralnoro.analytics.eminer.miningresult.MiningRelationalTable;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;


public class MetadataTableModel extends DefaultTableModel {

	protected String modelName = "";
	protected String tableTitle = "";
	protected List columnRows = null;
	protected Vector  dataRows = null;
	protected int rowCount;
	//names of the MiningColumn attributes shown in the table
	protected Vector methodNames;	
	//this variable holds the localized display name for each column
	protected Vector <String> displayColumnNames;

	public MetadataTableModel(MiningRelationalTable mrt){
		modelName = mrt.getName();

		// When getColumns() returns null nothing is populated, so the model keeps
		// DefaultTableModel's empty state and the row and header vectors stay null.
		if(mrt.getColumns() != null){
			columnRows = mrt.getColumns().getColumn(); 

			//get RB resources.
			populateColumnNames();
			poulateData();
			setDataVector(dataRows, displayColumnNames);
		}
	}


	public String getTableTitle(){
		return tableTitle;
	}

	/**
	 * The two vectors are parallel: entry i of methodNames and entry i of displayColumnNames both
	 * describe table column i, so a new attribute needs an entry in each plus a matching branch in
	 * poulateData.
	 */
	protected void populateColumnNames(){

		displayColumnNames = new Vector <String>();
		methodNames = new Vector();
		
		methodNames.add ("Name");
		methodNames.add ("Desc");
		methodNames.add ("ColumnLength");
		methodNames.add ("SASFormat");
		methodNames.add ("SASInformat");
		methodNames.add ("SASColumnType");
		
		displayColumnNames.add(RB.getString("targetvar.column.displayname.Name.txt"));
		displayColumnNames.add(RB.getString("targetvar.column.displayname.Desc.txt"));
		displayColumnNames.add(RB.getString("targetvar.column.displayname.ColumnLength.txt"));
		displayColumnNames.add(RB.getString("targetvar.column.displayname.SASFormat.txt"));
		displayColumnNames.add(RB.getString("targetvar.column.displayname.SASInformat.txt"));
		displayColumnNames.add(RB.getString("targetvar.column.displayname.SASColumnType.txt"));
	}

	public String getTableName(){
		return modelName;
	}

	/**
	 * Entries of columnRows that are not MiningColumn are skipped, so there can be fewer rows than
	 * columns listed; for example, three MiningColumns give three rows of six cells.
	 */
	public void poulateData(){

		MiningColumn column;
		String columnName;
		Object cellValue = "";
		dataRows = new Vector();
		//get an obj from the rows of columns.

		for (int i = 0; i < columnRows.size(); i++){
			Object columnObj = columnRows.get(i);
			if(columnObj instanceof MiningColumn){
				column = (MiningColumn)columnObj;
				Vector rowVector = new Vector();
				for(int j =0; j < methodNames.size(); j++){
					columnName = methodNames.get(j).toString();
					if (columnName.equals("Name") ){
						cellValue = column.getName();
					}
					else if (columnName.equals("Desc") ){
						cellValue = column.getDesc();
					}
					else if (columnName.equals("ColumnLength") ){
						// The int length is boxed so it can be stored in the row vector.
						cellValue = new Integer(column.getColumnLength());
					}
					else if (columnName.equals("SASColumnLength")){
						cellValue = new Integer(column.getSASColumnLength());

					}
					else if (columnName.equals("SASFormat") ){
						cellValue = column.getSASFormat();
					}
					else if (columnName.equals("SASInformat")){
						cellValue =	column.getSASInformat();
					}
					else if (columnName.equals("SASColumnType")){
						cellValue = column.getSASColumnType();
					}
					else if (columnName.equals("ColumnName")){
						cellValue = column.getColumnName();
					}
					else if (columnName.equals("SASColumnName")){
						cellValue = column.getSASColumnName();
					}
					rowVector.add(cellValue);
				}
				dataRows.add(rowVector);
			}
		}
	}	
}
