/*
 * Generates script that turns columns of the treatments table into reply variables. For name,
 * description, code, asset URL and asset text, it stores the column as an array and also as one
 * string joined with the configured delimiter. When there are treatments, it also builds an array
 * of treatment ids converted to strings. It always copies the treatment SK and contributing cell
 * package SK columns into arrays. The returned list holds every process variable the generated
 * code assigns, thirteen in all.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.ArrayList;
import java.util.List;

public class TreatmentAssignments implements CodeGenerator {
    /**
     * Placed between joined values, and inserted as is inside a double-quoted script literal.
     */
    private final String delimiter;
    /**
     * Public and static, so code outside this class can name these two reply arrays without
     * calling createCode.
     */
    public static final ProcessVariable contribCellPackageSKList = new ProcessVariable("_REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY", "", 6);
    public static final ProcessVariable seqNumberList = new ProcessVariable("_REPLY_TREAT_SEQ_NUMBER_ARRAY", "", 6);

    public TreatmentAssignments(String delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    public List<ProcessVariable> createCode(StringBuilder builder) {
        List<ProcessVariable> variables = new ArrayList<>();

        ProcessVariable name = new ProcessVariable("_REPLY_TREAT_NAME", "", 1);
        ProcessVariable names = new ProcessVariable("_REPLY_TREAT_NAME_ARRAY", "", 6);

        ProcessVariable description = new ProcessVariable("_REPLY_TREAT_DESC", "", 1);
        ProcessVariable descriptions = new ProcessVariable("_REPLY_TREAT_DESC_ARRAY", "", 6);

        ProcessVariable code = new ProcessVariable("_REPLY_TREAT_CODE", "", 1);
        ProcessVariable codes = new ProcessVariable("_REPLY_TREAT_CODE_ARRAY", "", 6);

        ProcessVariable assetUrl = new ProcessVariable("_REPLY_TREAT_ASSET_URL", "", 1);
        ProcessVariable assetsUrl = new ProcessVariable("_REPLY_TREAT_ASSET_URL_ARRAY", "", 6);

        ProcessVariable assetText = new ProcessVariable("_REPLY_TREAT_ASSET_TEXT", "", 1);
        ProcessVariable assetsText = new ProcessVariable("_REPLY_TREAT_ASSET_TEXT_ARRAY", "", 6);

        variables.add(name);
        variables.add(names);
        variables.add(description);
        variables.add(descriptions);
        variables.add(code);
        variables.add(codes);
        variables.add(assetUrl);
        variables.add(assetsUrl);
        variables.add(assetText);
        variables.add(assetsText);

        // The joined strings and the sequence array are built only when _TOTAL_TREATMENTS is
        // positive. The two SK arrays below are assigned regardless.
        builder.append("IF _TOTAL_TREATMENTS > 0 THEN DO;\n");
        // One loop counter shared by all five join loops emitted next.
        builder.append("int index;\n");
        extractTreatmentCode(builder, name, names, "TREATMENT_NAME");
        extractTreatmentCode(builder, description, descriptions, "TREATMENT_DESC");
        extractTreatmentCode(builder, code, codes, "TREATMENT_CODE");
        extractTreatmentCode(builder, assetUrl, assetsUrl, "TREATMENT_REF_URL");
        extractTreatmentCode(builder, assetText, assetsText, "TREATMENT_REF_TEXT");
        builder.append("END;\n");

        variables.add(seqNumberList);

        builder.append("IF _TOTAL_TREATMENTS > 0 THEN DO;\n");
        builder.append("Int SeqNum; Int Idx2;\n");
        builder.append("Table stringSeqNumberTable;\n");
        builder.append("stringSeqNumberTable=TableNew();\n");
        builder.append("TableColumnsAdd(stringSeqNumberTable, { { 'STRING_NUM', 'STRING' } });\n");
        // Reads rows by position: the cursor starts at the first row and moves on after each read,
        // for exactly TableRowCount rows.
        builder.append("TableRowFirst(_TREATMENTS);\n");
        builder.append("DO Idx2=1 TO TableRowCount(_TREATMENTS);\n");
        builder.append("SeqNum = TableRowColumnGet(_TREATMENTS, '" + "TREATMENT_ID" + "');\n");
        // Going through a STRING column makes the array hold text, so ids 7 and 12 give ['7',
        // '12'].
        builder.append("TableRowsAdd(stringSeqNumberTable, { { TOSTRING(SeqNum) } });\n");
        builder.append("TableRowNext(_TREATMENTS);\n");
        builder.append("END;\n");
        builder.append(seqNumberList + " = TableColumnDataGet(stringSeqNumberTable, 'STRING_NUM');\n");
        builder.append("END;\n");

        ProcessVariable skList = new ProcessVariable("_REPLY_TREAT_SK_ARRAY", "", 6);

        variables.add(skList);
        // Copied straight from the column, outside the treatment-count guard.
        builder.append(skList + " = TableColumnDataGet(_TREATMENTS, '" + "TREATMENT_SK" + "');\n");

        variables.add(contribCellPackageSKList);
        builder.append(contribCellPackageSKList + " = TableColumnDataGet(_TREATMENTS, '" + "TREATMENT_CONTRIB_CELL_PACKAGE_SK" + "');\n");

        return variables;
    }

    /**
     * Copies the column into the array variable, then joins its elements into the scalar. Example:
     * 'Gold' and 'Silver' with delimiter '|' give "Gold|Silver". The separator is skipped only at
     * index 1, so this relies on 1-based arrays. With no elements, the scalar stays "".
     */
    private void extractTreatmentCode(StringBuilder code, ProcessVariable scalarVariable, ProcessVariable arrayVariable, String column) {
        code.append(arrayVariable).append(" = TableColumnDataGet(_TREATMENTS, '").append(column).append("');\n");
        code.append(scalarVariable).append(" = \"\";\n");
        code.append("DO index=LBOUND(").append(arrayVariable).append(") TO HBOUND(").append(arrayVariable).append(");\n");
        code.append("IF (index NE 1) THEN ").append(scalarVariable).append(" = ").append(scalarVariable).append(" || \"").append(delimiter).append("\";\n");
        code.append(scalarVariable).append(" = ").append(scalarVariable).append(" || ").append(arrayVariable).append("[index];\n");
        code.append("END;\n");
    }
}
