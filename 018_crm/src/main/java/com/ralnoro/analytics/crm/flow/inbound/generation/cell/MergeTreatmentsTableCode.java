/*
 * Generates a script block that splices one set of treatments (the merge tables) into another (the
 * parent tables), starting at the position given by the constructor's priority. Subclasses supply
 * the six table names. createCode writes the script with #{...} placeholders and then replaces
 * each placeholder with the matching name. The generated script runs in a fixed order: add a
 * temporary TREATMENT_ORDER column, renumber the merge rows, shift the parent rows at or after the
 * insertion point, copy the merge rows across, sort by the temporary column, then drop it again.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.Collections;
import java.util.List;

/**
 * Subclasses choose which tables are merged by returning their names; this class owns only the
 * script template and the insertion priority.
 */
public abstract class MergeTreatmentsTableCode implements CodeGenerator {

	/**
	 * The three parent names are the tables that receive rows, and the script changes them in
	 * place.
	 */
	protected abstract String parentTableName();
	protected abstract String parentCustomName();
	protected abstract String parentListName();
	
	/**
	 * The three merge names are the source tables; their ids are renumbered during the merge and
	 * their temporary column is removed at the end.
	 */
	protected abstract String mergeTableName();
	protected abstract String mergeCustomName();
	protected abstract String mergeListName();
	
	/**
	 * One-based position where the first merged treatment should land; the script stores it minus
	 * one as OffsetPriority.
	 */
	private final int mergedPriority;

	public MergeTreatmentsTableCode(int mergedPriority) {
		super();
		this.mergedPriority = mergedPriority;
	}

	/**
	 * Builds the whole block in a separate builder so that placeholder substitution touches only
	 * this block and not text already in code. It then appends the result and reports no process
	 * variables.
	 */
	public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
		StringBuilder c = new StringBuilder();
		
		c.append("/* Insert Treatment Set Treatments into main treatments table in the correct location */\n");
		c.append("DO;\n");
		c.append("Int Id; Int OldId; String Name; String Guid; String Column; String Code; String AssetUrl; String AssetText; String Desc; String Sk; String CellPackSk; Int NewIndex; String Folder; String ParentFolder;\n");
		c.append("String Tag; String Type; String VarId; String ColumnName; Boolean DynamicFlag; Boolean RequiredFlag; Float NumValue; String StringValue; DateTime DateValue; Boolean BooleanValue; String XRefListId; String LinkValue;\n");
		c.append("String ListId; Int Order; String DisplayValue; String ListValue; Int OrderIndex; Int OffsetPriority;\n");
		c.append("Int InsertIndex;\n");
		// For example, mergedPriority 3 gives OffsetPriority 2, so merged treatments take ids 3,
		// 4, and so on.
		c.append("OffsetPriority = ").append(mergedPriority ).append(" - 1;\n");
		
		// add an additional column so we can use TableRowsAdd
		c.append("TableColumnsAdd(#{parentTableName}, { { 'TREATMENT_ORDER', 'INT' } } );\n");
		c.append("TableColumnsAdd(#{parentCustomName}, { { 'TREATMENT_ORDER', 'INT' } } );\n");
		c.append("TableColumnsAdd(#{mergeTableName}, { { 'TREATMENT_ORDER', 'INT' } } );\n");
		c.append("TableColumnsAdd(#{mergeCustomName}, { { 'TREATMENT_ORDER', 'INT' } } );\n");
		
		// To avoid duplicate IDs we first update the treatment ids on the new set 
		c.append("OrderIndex = 1;\n");
		// Every loop here walks a table with a cursor, so each loop starts with TableRowFirst and
		// ends each pass with TableRowNext; without the reset a loop would begin wherever the
		// previous pass left the cursor.
		c.append("TableRowFirst(#{mergeTableName});\n");
		c.append("DO InsertIndex=1 TO TableRowCount(#{mergeTableName});\n");
		c.append("OldId = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_ID").append("');\n");
		c.append("Id = OldId + OffsetPriority;\n");
		// The new id depends only on the row's position, not on its old id. Two merge rows with
		// offset 2 become ids 3 and 4 whatever they were before.
		c.append("TableRowColumnSet(#{mergeTableName}, '").append("TREATMENT_ID").append("', OrderIndex + OffsetPriority);\n");
		c.append("TableRowColumnSet(#{mergeTableName}, 'TREATMENT_ORDER', OrderIndex + OffsetPriority);\n");
		c.append("OrderIndex = OrderIndex + 1;\n");
		c.append("TableRowNext(#{mergeTableName});\n");
		c.append("END;\n");
		
		// Starts at 0 because the first row always differs from PreviousIndex 0 and raises the
		// counter to 1, unless that row's id is itself 0.
		c.append("OrderIndex = 0;\n");
		c.append("Int PreviousIndex; PreviousIndex = 0;\n");
		c.append("TableRowFirst(#{mergeCustomName});\n");
		c.append("DO InsertIndex=1 TO TableRowCount(#{mergeCustomName});\n");
		c.append("OldId = TableRowColumnGet(#{mergeCustomName}, '").append("XREF_TREATMENT_ID").append("');\n");
		c.append("Id = OldId + OffsetPriority;\n");
		// custom udf rows share a treatment id, so the order only advances when the id changes
		c.append("IF PreviousIndex NE OldId THEN DO;\n");
		c.append("OrderIndex = OrderIndex + 1;\n");
		c.append("END;\n");
		// Consecutive rows with the same old id get the same new id; for example, old ids 7, 7, 9
		// with offset 2 become 3, 3, 4. This matches the treatment table numbering only if custom
		// rows are grouped by treatment in the same order as the treatment rows.
		c.append("TableRowColumnSet(#{mergeCustomName}, '").append("XREF_TREATMENT_ID").append("', OrderIndex + OffsetPriority);\n");
		c.append("TableRowColumnSet(#{mergeCustomName}, 'TREATMENT_ORDER', OrderIndex + OffsetPriority);\n");
		c.append("PreviousIndex = OldId;\n");
		c.append("TableRowNext(#{mergeCustomName});\n");
		c.append("END;\n");
		
		// now for each row in the parent table, if it's id is bigger than the offset priority adjust it by the count of the child set
		c.append("TableRowFirst(#{parentTableName});\n");
		// The shift for parent rows is the number of merged treatments, which opens a gap just
		// wide enough for them.
		c.append("NewIndex = TableRowCount(#{mergeTableName});\n");
		c.append("DO InsertIndex=1 TO TableRowCount(#{parentTableName});\n");
		c.append("OldId = TableRowColumnGet(#{parentTableName}, '").append("TREATMENT_ID").append("');\n");
		// With offset 2 and two merged rows, parent ids 1 and 2 stay, while ids 3 and 4 become 5
		// and 6, leaving 3 and 4 free for the merged set.
		c.append("IF OldId GT OffsetPriority THEN DO;\n");
		c.append("Id = OldId + NewIndex;\n");
		c.append("TableRowColumnSet(#{parentTableName}, '").append("TREATMENT_ID").append("', Id);\n");
		c.append("TableRowColumnSet(#{parentTableName}, 'TREATMENT_ORDER', Id);\n");
		c.append("END; ELSE DO;\n");
		// Rows before the insertion point keep their id, which is copied into the order column so
		// that every row has a sort key.
		c.append("TableRowColumnSet(#{parentTableName}, 'TREATMENT_ORDER', OldId);\n");
		c.append("END;\n");
		c.append("TableRowNext(#{parentTableName});\n");
		c.append("END;\n");
		
		// custom udfs as well
		c.append("TableRowFirst(#{parentCustomName});\n");
		c.append("DO InsertIndex=1 TO TableRowCount(#{parentCustomName});\n");
		c.append("OldId = TableRowColumnGet(#{parentCustomName}, '").append("XREF_TREATMENT_ID").append("');\n");
		// Uses the same test and shift as the treatment table so that custom rows keep pointing at
		// their shifted treatment ids.
		c.append("IF OldId GT OffsetPriority THEN DO;\n");
		c.append("Id = OldId + NewIndex;\n");
		c.append("TableRowColumnSet(#{parentCustomName}, '").append("XREF_TREATMENT_ID").append("', Id);\n");
		c.append("TableRowColumnSet(#{parentCustomName}, 'TREATMENT_ORDER', Id);\n");
		c.append("END; ELSE DO;\n");
		c.append("TableRowColumnSet(#{parentCustomName}, 'TREATMENT_ORDER', OldId);\n");
		c.append("END;\n");
		c.append("TableRowNext(#{parentCustomName});\n");
		c.append("END;\n");
		
		// at this point, we can add the rows from the new set into the parent table
		c.append("TableRowFirst(#{mergeTableName});\n");
		// Resets the cursors of all three merge tables before the copy loops below, since the
		// renumbering loops left two of them at the end.
		c.append("TableRowFirst(#{mergeCustomName});\n");
		c.append("TableRowFirst(#{mergeListName});\n");
		
		// By this point the merge rows carry their renumbered ids and orders, so they can be
		// copied unchanged.
		c.append("DO InsertIndex=1 TO TableRowCount(#{mergeTableName});\n");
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
		c.append("Order = TableRowColumnGet(#{mergeTableName}, 'TREATMENT_ORDER');\n");
		c.append("Folder = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_FOLDER").append("');\n");
		c.append("ParentFolder = TableRowColumnGet(#{mergeTableName}, '").append("TREATMENT_PARENT_FOLDER").append("');\n");

		// Values are given by position, so this list must follow the parent table's column order,
		// with Order last because TREATMENT_ORDER was appended by TableColumnsAdd.
		c.append("TableRowsAdd(#{parentTableName}, { { Id, Name, Guid, Column, Code, AssetUrl, AssetText, Desc, Sk, CellPackSk, Folder, ParentFolder, Order } });\n");
		c.append("TableRowNext(#{mergeTableName});\n");
		c.append("END;\n");
		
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
		// Same positional rule as the treatment insert: the fields follow the parent custom
		// table's column order, with TREATMENT_ORDER last.
		c.append("TableRowsAdd(#{parentCustomName}, { { Id, Name, Type, Tag, VarId, ColumnName, DynamicFlag, RequiredFlag, NumValue, StringValue, DateValue, BooleanValue, XRefListId, LinkValue, Order } });\n");
		c.append("TableRowNext(#{mergeCustomName});\n");
		c.append("END;\n");
		
		// List rows are copied as they are: they get no renumbering, no order column and no sort.
		c.append("DO InsertIndex=1 TO TableRowCount(#{mergeListName});\n");
		c.append("ListId = TableRowColumnGet(#{mergeListName}, '").append("LIST_ID").append("');\n");
		c.append("Order = TableRowColumnGet(#{mergeListName}, '").append("ORDER").append("');\n");
		c.append("VarId = TableRowColumnGet(#{mergeListName}, '").append("VAR_ID").append("');\n");
		c.append("DisplayValue = TableRowColumnGet(#{mergeListName}, '").append("DISPLAY_VALUE").append("');\n");
		c.append("ListValue = TableRowColumnGet(#{mergeListName}, '").append("LIST_VALUE").append("');\n");
		c.append("TableRowsAdd(#{parentListName}, { { ListId, Order, VarId, DisplayValue, ListValue } });\n");
		c.append("TableRowNext(#{mergeListName});\n");
		c.append("END;\n");
		
		// finally after all the rows have been inserted, sort them by treatment order
		c.append("TableSort(#{parentTableName}, 'TREATMENT_ORDER');\n");
		c.append("TableSort(#{parentCustomName}, 'TREATMENT_ORDER');\n");
		// and clean up the temporary column
		c.append("TableColumnDelete(#{parentTableName}, 'TREATMENT_ORDER');\n");
		c.append("TableColumnDelete(#{parentCustomName}, 'TREATMENT_ORDER');\n");
		// The merge tables also lose the column, so they end with their original columns but keep
		// their renumbered ids.
		c.append("TableColumnDelete(#{mergeTableName}, 'TREATMENT_ORDER' );\n");
		c.append("TableColumnDelete(#{mergeCustomName}, 'TREATMENT_ORDER' );\n");
		
		c.append("END;\n");

		String s = c.toString();
		// Names are passed to String.replaceAll as replacement strings, so a '$' or '\' in a table
		// name is read as replacement syntax rather than as literal text.
		s = s.replaceAll("#\\{parentTableName\\}", parentTableName());
		s = s.replaceAll("#\\{parentCustomName\\}", parentCustomName());
		s = s.replaceAll("#\\{parentListName\\}", parentListName());
		
		s = s.replaceAll("#\\{mergeTableName\\}", mergeTableName());
		s = s.replaceAll("#\\{mergeCustomName\\}", mergeCustomName());
		s = s.replaceAll("#\\{mergeListName\\}", mergeListName());
		code.append(s);
		// The block only uses tables it is given, so it declares no new process variables.
		return Collections.emptyList();
	}
}
