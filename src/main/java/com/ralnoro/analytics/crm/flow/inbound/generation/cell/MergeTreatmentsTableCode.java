/*
 * Emits a script block that splices the rows of a merge treatments table, its custom UDF table and
 * its UDF list table into the matching parent tables, so that the merged treatments land at the
 * position given by mergedPriority. The script adds a temporary TREATMENT_ORDER column and raises
 * merge ids by mergedPriority - 1. It then raises parent ids past that point by the merge row
 * count, copies the merge rows across, sorts the parent tables by the order column and drops the
 * column again. Table names are written as #{...} placeholders and replaced with the values of the
 * subclass's abstract name methods only once the whole script is built.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.Collections;
import java.util.List;

/**
 * Rearrange and merge in the new treatment table, maintaining the order of treatments
 */
public abstract class MergeTreatmentsTableCode implements CodeGenerator {
	/** Priority to apply to the treatments / table */
	private final int mergedPriority;
	
	/**
	 * mergedPriority is the 1-based id the first merged treatment takes; parent treatments with
	 * ids below it keep their place, so a value of 3 leaves parent ids 1 and 2 in front of the
	 * merged rows.
	 */
	public MergeTreatmentsTableCode(int mergedPriority) {
		this.mergedPriority = mergedPriority;
	}
	
	/** parent treatments table name */
	protected abstract String parentTableName();
	/** parent custom UDF table name */
	protected abstract String parentCustomName();
	/** parent UDF list table name */
	protected abstract String parentListName();
	/** merge treatments table name */
	protected abstract String mergeTableName();
	/** merge custom UDF table name */
	protected abstract String mergeCustomName();
	/** merge UDF list table name */
	protected abstract String mergeListName();

	/** 
	 * Generate the code for merging the merge tables into the parent tables
	 * @param code Builder the generated code is appended to
	 * @return an empty list
	 * @throws ApplicationException 
	 */
	@Override
	public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
		// The script is built in a local builder with placeholders, so the six name substitutions
		// run once over the whole text before anything reaches the caller's builder.
		StringBuilder c = new StringBuilder();
		
		c.append("/* Insert Treatment Set Treatments into main treatments table in the correct location */\n");
		// Opens the block that the final END closes; every script variable below is declared
		// inside it.
		c.append("DO;\n");
		c.append("Int Id; Int OldId; String Name; String Guid; String Column; String Code; String AssetUrl; String AssetText; String Desc; String Sk; String CellPackSk; Int NewIndex; String Folder; String ParentFolder;\n");
		c.append("String Tag; String Type; String VarId; String ColumnName; Boolean DynamicFlag; Boolean RequiredFlag; Float NumValue; String StringValue; DateTime DateValue; Boolean BooleanValue; String XRefListId; String LinkValue;\n");
		c.append("String ListId; Int Order; String DisplayValue; String ListValue; Int OrderIndex; Int OffsetPriority;\n");
		
		c.append("Int InsertIndex;\n");
		// The offset is one less than the priority so that merged id 1 maps onto mergedPriority
		// itself; a priority of 3 gives an offset of 2.
		c.append("OffsetPriority = ").append(mergedPriority).append(" - 1;\n");
		//add orders (will force table order)
		c.append("TableColumnsAdd(#{parentTableName}, { { 'TREATMENT_ORDER', 'INT' } } );\n");
		// Like the parent table above, each of these tables gets the temporary order column that
		// drives the final sort and is deleted at the end; the list tables get none because their
		// rows are only appended.
		c.append("TableColumnsAdd(#{parentCustomName}, { { 'TREATMENT_ORDER', 'INT' } } );\n");
		c.append("TableColumnsAdd(#{mergeTableName}, { { 'TREATMENT_ORDER', 'INT' } } );\n");
		c.append("TableColumnsAdd(#{mergeCustomName}, { { 'TREATMENT_ORDER', 'INT' } } );\n");
		// reset merge table ids to be merge threshold + original value
		c.append("OrderIndex = 1;\n");
		c.append("TableRowFirst(#{mergeTableName});\n");
		// Rows are walked with a first/next cursor, so TableRowFirst must run before each loop and
		// TableRowNext at the end of each pass; with offset 2, merge ids 1 and 2 become 3 and 4
		// with orders 3 and 4.
		c.append("DO InsertIndex=1 TO TableRowCount(#{mergeTableName});\n");
		c.append("OldId = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_ID").append("');\n");
		c.append("Id = OldId + OffsetPriority;\n");
		c.append("TableRowColumnSet(#{mergeTableName}, '").append("TREATMENT_ID").append("', Id);\n");
		// and reset order based on offset
		c.append("TableRowColumnSet(#{mergeTableName}, 'TREATMENT_ORDER', OrderIndex + OffsetPriority);\n");
		// The order comes from the row position rather than the old id, so the merge table's
		// existing row sequence is kept even if its ids have gaps.
		c.append("OrderIndex = OrderIndex + 1;\n");
		c.append("TableRowNext(#{mergeTableName});\n");
		c.append("END;\n");
		
		// reset merge cust udf map ids to be merge threshold + original value) 
		c.append("OrderIndex = 0;\n"); // starts at zero
		// OrderIndex starts at 0 here because it is bumped before use on the first row; a
		// PreviousIndex of 0 makes the first row count as a new treatment unless its own id is 0.
		c.append("Int PreviousIndex; PreviousIndex = 0;\n"); // starting 0
		c.append("TableRowFirst(#{mergeCustomName});\n");
		c.append("DO InsertIndex=1 TO TableRowCount(#{mergeCustomName});\n");
		c.append("OldId = TableRowColumnGet(#{mergeCustomName}, '").append("XREF_TREATMENT_ID").append("');\n");
		c.append("Id = OldId + OffsetPriority;\n");
		// a new treatment id starts the next order position
		c.append("IF PreviousIndex NE OldId THEN DO;\n");
			// Custom rows with the same treatment id share one order value, and each change of id
			// moves to the next value, so ids 1,1,2 get orders offset+1, offset+1, offset+2; rows
			// for one treatment must be adjacent for this grouping to hold.
			c.append("OrderIndex = OrderIndex + 1;\nEND;\n");
		// assign data back
			c.append("TableRowColumnSet(#{mergeCustomName}, '").append("XREF_TREATMENT_ID").append("', Id);\n");
		// and reset order based on offset
			c.append("TableRowColumnSet(#{mergeCustomName}, 'TREATMENT_ORDER', OrderIndex + OffsetPriority);\n");
		// save as current index
		c.append("PreviousIndex = OldId;\n");
		// The id comparison above works on pre-offset ids, since PreviousIndex is saved from
		// OldId, not from the shifted Id.
		c.append("TableRowNext(#{mergeCustomName});\n");
		c.append("END;\n");
		
		// parent ids above the offset are moved past the merged rows
		c.append("TableRowFirst(#{parentTableName});\n");
		// NewIndex is the merge row count, the size of the gap opened in the parent id range; it
		// is read before any merge rows are copied into the parent.
		c.append("NewIndex = TableRowCount(#{mergeTableName});\n");
		c.append("DO InsertIndex=1 TO TableRowCount(#{parentTableName});\n");
		c.append("OldId = TableRowColumnGet(#{parentTableName}, '").append("TREATMENT_ID").append("');\n");
		// Ids up to the offset stay put, with their id as the order; larger ids move past the
		// merged block. With offset 2 and two merge rows, parent ids 1 to 4 become 1, 2, 5 and 6,
		// while the merged rows hold 3 and 4.
		c.append("IF OldId GT OffsetPriority THEN DO;\n");
			c.append("Id = OldId + NewIndex;\n");
			c.append("TableRowColumnSet(#{parentTableName}, '").append("TREATMENT_ID").append("', Id);\n");
			// and reset order based on id
			c.append("TableRowColumnSet(#{parentTableName}, 'TREATMENT_ORDER', Id);\n");
		c.append("END; ELSE DO;\n");
			// The else branch still sets the order, so every parent row carries an order value
			// before the sort.
			c.append("TableRowColumnSet(#{parentTableName}, 'TREATMENT_ORDER', OldId);\n");
		c.append("END;\n");
		c.append("TableRowNext(#{parentTableName});\n");
		c.append("END;\n");
		// update parent custom to align with new ids
		c.append("TableRowFirst(#{parentCustomName});\n");
		c.append("DO InsertIndex=1 TO TableRowCount(#{parentCustomName});\n");
		c.append("OldId = TableRowColumnGet(#{parentCustomName}, '").append("XREF_TREATMENT_ID").append("');\n");
		// Applies the same threshold and shift to XREF_TREATMENT_ID, so these rows keep matching
		// the ids their treatment rows now carry.
		c.append("IF OldId GT OffsetPriority THEN DO;\n");
			c.append("Id = OldId + NewIndex;\n");
			c.append("TableRowColumnSet(#{parentCustomName}, '").append("XREF_TREATMENT_ID").append("', Id);\n");
			// and reset order based on id
			c.append("TableRowColumnSet(#{parentCustomName}, 'TREATMENT_ORDER', Id);\n");
		c.append("END; ELSE DO;\n");
			c.append("TableRowColumnSet(#{parentCustomName}, 'TREATMENT_ORDER', OldId);\n");
		c.append("END;\n");
		c.append("TableRowNext(#{parentCustomName});\n");
		c.append("END;\n");
		
		// rewind the merge tables
		c.append("TableRowFirst(#{mergeTableName});\nTableRowFirst(#{mergeCustomName});\nTableRowFirst(#{mergeListName});\n");
		// loop through tables importing items in the correct order
		c.append("DO InsertIndex=1 TO TableRowCount(#{mergeTableName});\n");
		// main treatments table
		c.append("Id = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_ID").append("');\n");
		c.append("Name = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_NAME").append("');\n");
		c.append("Guid = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_GUID").append("');\n");
		c.append("Column = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_COLUMN").append("');\n");
		c.append("Code = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_CODE").append("');\n");
		c.append("AssetUrl = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_REF_URL").append("');\n");
		c.append("AssetText = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_REF_TEXT").append("');\n");
		c.append("Desc = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_DESC").append("');\n");
		c.append("Sk = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_SK").append("');\n");
		c.append("CellPackSk = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_CONTRIB_CELL_PACKAGE_SK").append("');\n");
		// This is the offset-based order set earlier, which places the row inside the gap opened
		// in the parent ids.
		c.append("Order = TableRowColumnGet(#{mergeTableName}, 'TREATMENT_ORDER');\n");
		c.append("Folder = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_FOLDER").append("');\n");
		c.append("ParentFolder = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_PARENT_FOLDER").append("');\n");
		// Values are passed by position, so this list has to follow the parent table's column
		// layout, with Order last for the TREATMENT_ORDER column.
		c.append("TableRowsAdd(#{parentTableName}, { { Id, Name, Guid, Column, Code, AssetUrl, AssetText, Desc, Sk, CellPackSk, Folder, ParentFolder, Order } });\n");
		c.append("TableRowNext(#{mergeTableName});\n");
		c.append("END;\n");
		// custom udf
		c.append("DO InsertIndex=1 TO TableRowCount(#{mergeCustomName});\n");
		c.append("Id = TableRowColumnGet(#{mergeCustomName}, '").append("XREF_TREATMENT_ID").append("');\n");
		c.append("Name = TableRowColumnGet(#{mergeCustomName}, '").append("NAME").append("');\n");
		c.append("Type = TableRowColumnGet(#{mergeCustomName}, '").append("TYPE").append("');\n");
		c.append("Tag = TableRowColumnGet(#{mergeCustomName}, '").append("TAG").append("');\n");
		c.append("VarId = TableRowColumnGet(#{mergeCustomName}, '").append("VAR_ID").append("');\n");
		c.append("ColumnName = TableRowColumnGet(#{mergeCustomName}, '").append("COLUMN_NAME").append("');\n");
		c.append("DynamicFlag = TableRowColumnGet(#{mergeCustomName}, '").append("DYNAMIC_FLAG").append("');\n");
		c.append("RequiredFlag = TableRowColumnGet(#{mergeCustomName}, '").append("REQUIRED_FLAG").append("');\n");
		c.append("NumValue = TableRowColumnGet(#{mergeCustomName}, '").append("NUM_VALUE").append("');\n");
		c.append("StringValue = TableRowColumnGet(#{mergeCustomName}, '").append("STRING_VALUE").append("');\n");
		c.append("DateValue = TableRowColumnGet(#{mergeCustomName}, '").append("DATE_VALUE").append("');\n");
		c.append("BooleanValue = TableRowColumnGet(#{mergeCustomName}, '").append("BOOLEAN_VALUE").append("');\n");
		c.append("XRefListId = TableRowColumnGet(#{mergeCustomName}, '").append("XREF_LIST_ID").append("');\n");
		c.append("LinkValue = TableRowColumnGet(#{mergeCustomName}, '").append("LINK_VALUE").append("');\n");
		c.append("Order = TableRowColumnGet(#{mergeCustomName}, 'TREATMENT_ORDER');\n");
		// The same positional rule applies to the parent custom table; Id here is the already
		// offset XREF_TREATMENT_ID.
		c.append("TableRowsAdd(#{parentCustomName}, { { Id, Name, Type, Tag, VarId, ColumnName, DynamicFlag, RequiredFlag, NumValue, StringValue, DateValue, BooleanValue, XRefListId, LinkValue, Order } });\n");
		c.append("TableRowNext(#{mergeCustomName});\n");
		c.append("END;\n");
		// list udf
		c.append("DO InsertIndex=1 TO TableRowCount(#{mergeListName});\n");
		// List rows are copied as read, with no id change and no order column, and the parent list
		// table is not sorted afterwards.
		c.append("ListId = TableRowColumnGet(#{mergeListName}, '").append("LIST_ID").append("');\n");
		c.append("Order = TableRowColumnGet(#{mergeListName}, '").append("ORDER").append("');\n");
		c.append("VarId = TableRowColumnGet(#{mergeListName}, '").append("VAR_ID").append("');\n");
		c.append("DisplayValue = TableRowColumnGet(#{mergeListName}, '").append("DISPLAY_VALUE").append("');\n");
		c.append("ListValue = TableRowColumnGet(#{mergeListName}, '").append("LIST_VALUE").append("');\n");
		c.append("TableRowsAdd(#{parentListName}, { { ListId, Order, VarId, DisplayValue, ListValue } });\n");
		c.append("TableRowNext(#{mergeListName});\n");
		c.append("END;\n");

		// sort by order, then remove the order columns
		c.append("TableSort(#{parentTableName}, 'TREATMENT_ORDER');\n");
		// Sorting by order interleaves the appended rows into the gap; in the example the parent
		// ends up holding ids 1 to 6 in sequence.
		c.append("TableSort(#{parentCustomName}, 'TREATMENT_ORDER');\n");
		c.append("TableColumnDelete(#{parentTableName}, 'TREATMENT_ORDER');\n");
		c.append("TableColumnDelete(#{parentCustomName}, 'TREATMENT_ORDER');\n");
		// The merge tables lose the order column too, but keep their offset ids.
		c.append("TableColumnDelete(#{mergeTableName}, 'TREATMENT_ORDER' );\n");
		c.append("TableColumnDelete(#{mergeCustomName}, 'TREATMENT_ORDER' );\n");

		// Closes the DO opened at the start of the block.
		c.append("END;\n");
		
		String s = c.toString();
		// replaceAll takes a regex as its first argument, hence the escaped braces; every
		// occurrence of each placeholder is replaced.
		s = s.replaceAll("#\\{parentTableName\\}", parentTableName());
		s = s.replaceAll("#\\{parentCustomName\\}", parentCustomName());
		s = s.replaceAll("#\\{parentListName\\}", parentListName());		
		s = s.replaceAll("#\\{mergeTableName\\}", mergeTableName());
		s = s.replaceAll("#\\{mergeCustomName\\}", mergeCustomName());
		s = s.replaceAll("#\\{mergeListName\\}", mergeListName());		
		code.append(s);
		
		// No process variables are reported; the returned list is empty and immutable.
		return Collections.emptyList();
	}
}
