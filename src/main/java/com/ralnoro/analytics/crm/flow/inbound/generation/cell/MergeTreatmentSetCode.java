/*
 * Emits a script block that splices the rows of a treatment set into a target treatment table and
 * its custom-UDF tables, starting at a 1-based position given by the priority. The generated
 * script tags every row with a temporary TREATMENT_ORDER column, renumbers the set's treatment IDs
 * to start at that position, and pushes target rows at or after it down by the set's size. It then
 * appends the set's rows, sorts both targets by the order column and drops that column from all
 * four tables. The MergeAction passed in picks which target tables the script writes to, and the
 * Java side returns no process variables.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.Collections;
import java.util.List;

/**
 * Stateless apart from the two constructor values, so one instance emits the same text on each
 * createCode call.
 */
public class MergeTreatmentSetCode implements CodeGenerator {

    /**
     * Each constant holds the names of the three target script tables (treatments, their custom
     * UDFs, and the UDF list values), which are spliced verbatim into the generated code. The
     * enum's private fields are read directly by the enclosing class.
     */
    public enum MergeAction {
        TREATMENTS ("_TREATMENTS", "_TREATMENTS_CUSTOM_UDFS", "_TREATMENTS_CUSTOM_UDF_LISTS"),
        PRESENTED ("_PRESENTED_TREATMENTS", "_PRESENTED_TREATMENTS_CUSTOM_UDFS", "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS");
        
        private final String treatmentsVariable;
        private final String customVariable;
        private final String listVariable;

        MergeAction(String treatmentsVariable, String customVariable, String listVariable) {
            this.treatmentsVariable = treatmentsVariable;
            this.customVariable = customVariable;
            this.listVariable = listVariable;
        }
    }

    /**
     * 1-based position where the first set treatment lands. The script derives OffsetPriority =
     * priority - 1, so a priority of 1 gives an offset of 0 and inserts the set ahead of every
     * existing row.
     */
    private final int priority;
    private final MergeAction variables;
    
    public MergeTreatmentSetCode(final int priority, final MergeAction variables) {
        super();
        this.priority = priority;
        this.variables = variables;
    }
    
    /**
     * Appends the whole merge script to the caller's builder in one pass and returns an empty
     * list, because the script declares only locals inside its own DO block.
     */
    @Override
    public List<ProcessVariable> createCode(final StringBuilder code) throws ApplicationException {
        code.append("/* Insert Treatment Set Treatments into main treatments table in the correct location */\n");
        code.append("DO;\n");
        code.append("Int Id; Int OldId; String Name; String Guid; String Column; String Code; String AssetUrl; String AssetText; String Desc; String Sk; String CellPackSk; Int NewIndex; String Folder; String ParentFolder;\n");
        code.append("String Tag; String Type; String VarId; String ColumnName; Boolean DynamicFlag; Boolean RequiredFlag; Float NumValue; String StringValue; DateTime DateValue; Boolean BooleanValue; String XRefListId; String LinkValue;\n");
        code.append("String ListId; Int Order; String DisplayValue; String ListValue; Int OrderIndex;\n");
        // Java inlines the priority as a literal, so the script computes the offset at run time.
        // For example, priority 3 yields OffsetPriority 2.
        code.append("Int OffsetPriority; OffsetPriority = ").append(this.priority).append(" - 1;\n");
        // The order column is added last, so it becomes the final column of each table. The
        // positional TableRowsAdd calls further down depend on this by passing Order as their last
        // value.
        code.append("TableColumnsAdd(").append(this.variables.treatmentsVariable).append(", { { 'TREATMENT_ORDER', 'INT' } } );\n");
        code.append("TableColumnsAdd(").append(this.variables.customVariable).append(", { { 'TREATMENT_ORDER', 'INT' } } );\n");
        code.append("TableColumnsAdd(_TREATMENT_SET_TREATMENTS, { { 'TREATMENT_ORDER', 'INT' } } );\n");
        code.append("TableColumnsAdd(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, { { 'TREATMENT_ORDER', 'INT' } } );\n");
        
        // Set treatment n gets ID n + OffsetPriority. With offset 2 and two set rows, IDs 1 and 2
        // become 3 and 4, with orders 3 and 4.
        code.append("OrderIndex = 1;\n");
        code.append("DO WHILE (TableRowNext(_TREATMENT_SET_TREATMENTS));\n");
        code.append("OldId = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_ID").append("');\n");
        code.append("Id = OldId + OffsetPriority;\n");
        code.append("TableRowColumnSet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_ID").append("', Id);\n");
        code.append("TableRowColumnSet(_TREATMENT_SET_TREATMENTS, 'TREATMENT_ORDER', OrderIndex + OffsetPriority);\n");
        code.append("OrderIndex = OrderIndex + 1;\n");
        code.append("END;\n");
        
        // When updating udfs, add 1 to the order index every time we encounter a new TREATMENT_ID
        code.append("OrderIndex = 0;\n");
        // PreviousIndex is declared without a value, so the first UDF row's comparison decides
        // whether OrderIndex starts at 1.
        code.append("Int PreviousIndex;\n");
        code.append("DO WHILE (TableRowNext(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS));\n");
        code.append("OldId = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("XREF_TREATMENT_ID").append("');\n");
        code.append("Id = OldId + OffsetPriority;\n");
        // UDF rows for one treatment share the same order value, and the order advances only when
        // XREF_TREATMENT_ID changes. UDF rows must therefore be grouped by treatment for their
        // orders to match the treatment loop above.
        code.append("IF PreviousIndex NE OldId THEN DO;\n");
        code.append("OrderIndex = OrderIndex + 1;\n");
        code.append("END;\n");
        code.append("TableRowColumnSet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("XREF_TREATMENT_ID").append("', Id);\n");
        code.append("TableRowColumnSet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, 'TREATMENT_ORDER', OrderIndex + OffsetPriority);\n");
        code.append("PreviousIndex = OldId;\n");
        code.append("END;\n");
        
        // Shift the existing treatments after the insert position to make room for the set
        code.append("Int InsertIndex;\n");
        // The shift runs only when the target treatments table has rows. The UDF shift sits inside
        // the same block, so an empty treatments table leaves the UDF table unshifted too.
        code.append("IF TableRowCount(").append(this.variables.treatmentsVariable).append(") THEN DO;\n");
        code.append("TableRowFirst(").append(this.variables.treatmentsVariable).append(");\n");
        // The shift amount is the set's size. Continuing the example (offset 2, two set rows),
        // existing IDs 1 and 2 stay put, and ID 3 becomes 5 with order 5, leaving 3 and 4 free for
        // the set.
        code.append("NewIndex = TableRowCount(_TREATMENT_SET_TREATMENTS);\n");
        code.append("DO InsertIndex=1 TO TableRowCount(").append(this.variables.treatmentsVariable).append(");\n");
        code.append("OldId = TableRowColumnGet(").append(this.variables.treatmentsVariable).append(", '").append("TREATMENT_ID").append("');\n");
        // Only rows strictly after the insert position move. A row whose ID equals OffsetPriority
        // stays, so the set lands right after it.
        code.append("IF OldId GT OffsetPriority THEN DO;\n");
        code.append("Id = OldId + NewIndex;\n");
        code.append("TableRowColumnSet(").append(this.variables.treatmentsVariable).append(", '").append("TREATMENT_ID").append("', Id);\n");
        code.append("TableRowColumnSet(").append(this.variables.treatmentsVariable).append(", 'TREATMENT_ORDER', Id);\n");
        code.append("END;\n");
        code.append("TableRowNext(").append(this.variables.treatmentsVariable).append(");\n");
        code.append("END;\n");
        
        // Shift the existing UDF rows the same way
        code.append("TableRowFirst(").append(this.variables.customVariable).append(");\n");
        // Uses the same threshold and NewIndex as the treatment loop, keeping each UDF's
        // XREF_TREATMENT_ID aligned with its treatment's new ID.
        code.append("DO InsertIndex=1 TO TableRowCount(").append(this.variables.customVariable).append(");\n");
        code.append("OldId = TableRowColumnGet(").append(this.variables.customVariable).append(", '").append("XREF_TREATMENT_ID").append("');\n");
        code.append("IF OldId GT OffsetPriority THEN DO;\n");
        code.append("Id = OldId + NewIndex;\n");
        code.append("TableRowColumnSet(").append(this.variables.customVariable).append(", '").append("XREF_TREATMENT_ID").append("', Id);\n");
        code.append("TableRowColumnSet(").append(this.variables.customVariable).append(", 'TREATMENT_ORDER', Id);\n");
        code.append("END;\n");
        code.append("TableRowNext(").append(this.variables.customVariable).append(");\n");
        code.append("END;\n");
        code.append("END;\n");
        
        // Cursors are reset here because the renumbering loops above left them at the end of the
        // set tables. This reset also serves the UDF and UDF-list copy loops, which do not rewind
        // on their own.
        code.append("IF TableRowCount(_TREATMENT_SET_TREATMENTS) THEN DO;\n");
        code.append("TableRowFirst(_TREATMENT_SET_TREATMENTS);\nTableRowFirst(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS);TableRowFirst(_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS);\n");
        code.append("DO InsertIndex=1 TO TableRowCount(_TREATMENT_SET_TREATMENTS);\n");
        code.append("Id = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_ID").append("');\n");
        code.append("Name = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_NAME").append("');\n");
        code.append("Guid = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_GUID").append("');\n");
        code.append("Column = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_COLUMN").append("');\n");
        code.append("Code = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_CODE").append("');\n");
        code.append("AssetUrl = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_REF_URL").append("');\n");
        code.append("AssetText = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_REF_TEXT").append("');\n");
        code.append("Desc = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_DESC").append("');\n");
        code.append("Sk = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_SK").append("');\n");
        code.append("CellPackSk = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_CONTRIB_CELL_PACKAGE_SK").append("');\n");
        code.append("Order = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, 'TREATMENT_ORDER');\n");
        code.append("Folder = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_FOLDER").append("');\n");
        code.append("ParentFolder = TableRowColumnGet(_TREATMENT_SET_TREATMENTS, '").append("TREATMENT_PARENT_FOLDER").append("');\n");
        // Values are passed by position, not by column name, so this sequence must match the
        // target table's column layout, with Order last to fill the added TREATMENT_ORDER column.
        code.append("TableRowsAdd(").append(this.variables.treatmentsVariable).append(", { { Id, Name, Guid, Column, Code, AssetUrl, AssetText, Desc, Sk, CellPackSk, Folder, ParentFolder, Order } });\n");
        code.append("TableRowNext(_TREATMENT_SET_TREATMENTS);\n");
        code.append("END;\n");
        code.append("END;\n");
        
        code.append("IF TableRowCount(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS) THEN DO;\n");
        code.append("DO InsertIndex=1 TO TableRowCount(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS);\n");
        code.append("Id = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("XREF_TREATMENT_ID").append("');\n");
        code.append("Name = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("NAME").append("');\n");
        code.append("Type = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("TYPE").append("');\n");
        code.append("Tag = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("TAG").append("');\n");
        code.append("VarId = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("VAR_ID").append("');\n");
        code.append("ColumnName = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("COLUMN_NAME").append("');\n");
        code.append("DynamicFlag = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("DYNAMIC_FLAG").append("');\n");
        code.append("RequiredFlag = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("REQUIRED_FLAG").append("');\n");
        code.append("NumValue = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("NUM_VALUE").append("');\n");
        code.append("StringValue = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("STRING_VALUE").append("');\n");
        code.append("DateValue = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("DATE_VALUE").append("');\n");
        code.append("BooleanValue = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("BOOLEAN_VALUE").append("');\n");
        code.append("XRefListId = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("XREF_LIST_ID").append("');\n");
        code.append("LinkValue = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, '").append("LINK_VALUE").append("');\n");
        code.append("Order = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, 'TREATMENT_ORDER');\n");
        // Copies each set UDF row with its shifted XREF_TREATMENT_ID and its group order. The
        // fifteen positional values must match the target UDF table's columns in the same order.
        code.append("TableRowsAdd(").append(this.variables.customVariable).append(", { { Id, Name, Type, Tag, VarId, ColumnName, DynamicFlag, RequiredFlag, NumValue, StringValue, DateValue, BooleanValue, XRefListId, LinkValue, Order } });\n");
        code.append("TableRowNext(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS);\n");
        code.append("END;\n");
        code.append("END;\n");
        
        // List rows are copied as they are, with no ID shift and no order value, since the list
        // table never gets a TREATMENT_ORDER column.
        code.append("IF TableRowCount(_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS) THEN DO;\n");
        code.append("DO InsertIndex=1 TO TableRowCount(_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS);\n");
        code.append("ListId = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS, '").append("LIST_ID").append("');\n");
        code.append("Order = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS, '").append("ORDER").append("');\n");
        code.append("VarId = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS, '").append("VAR_ID").append("');\n");
        code.append("DisplayValue = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS, '").append("DISPLAY_VALUE").append("');\n");
        code.append("ListValue = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS, '").append("LIST_VALUE").append("');\n");
        code.append("Tag = TableRowColumnGet(_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS, '").append("TAG").append("');\n");
        code.append("TableRowsAdd(").append(this.variables.listVariable).append(", { { ListId, Order, VarId, DisplayValue, ListValue, Tag } });\n");
        code.append("TableRowNext(_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS);\n");
        code.append("END;\n");
        code.append("END;\n");
        
        // Now sort by the order column in ascending order
        code.append("TableSort(").append(this.variables.treatmentsVariable).append(", 'TREATMENT_ORDER');\n");
        // Sorting the UDF table by the same order values as the treatments keeps each treatment's
        // UDF rows in the same sequence as the treatments themselves.
        code.append("TableSort(").append(this.variables.customVariable).append(", 'TREATMENT_ORDER');\n");
        
        // Now remove the order column on each table
        code.append("TableColumnDelete(").append(this.variables.treatmentsVariable).append(", 'TREATMENT_ORDER');\n");
        code.append("TableColumnDelete(").append(this.variables.customVariable).append(", 'TREATMENT_ORDER');\n");
        // The set tables also lose the temporary column, so they end with the columns they started
        // with, though their treatment IDs stay shifted.
        code.append("TableColumnDelete(_TREATMENT_SET_TREATMENTS, 'TREATMENT_ORDER');\n");
        code.append("TableColumnDelete(_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS, 'TREATMENT_ORDER');\n");
        code.append("END;\n");
        // The generated block declares everything it uses locally, so it exposes no process
        // variables to the caller.
        return Collections.emptyList();
    }

}
