/*
 * Generates a script block that re-sorts arbitrated treatments by custom attribute values. For
 * each treatment id read from the arbitrated treatments table, it looks up one value per sort
 * criterion in the custom-value table, either by tag or by a variable-id pattern. It stores the id
 * and those values as a row of a sort table, sorts that table by the criteria, and replaces the
 * treatment order array with the sorted ids. Every helper walks the criteria list in the same
 * order, which keeps sort-table columns, declared variables, row values and sort keys aligned.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.rtdm.designserver.jaxb.DataTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SortArbitration implements CodeGenerator {
    /**
     * List order sets the order of the keys in the sort clause. Each criterion needs a var ref
     * whose type is Numeric, Char or Date, or generation throws IllegalArgumentException.
     */
    private final List<SortByDO> criteria;

    public SortArbitration(List<SortByDO> criteria) {
        this.criteria = criteria;
    }

    @Override
    public List<ProcessVariable> createCode(StringBuilder code) {
        // Built before anything is appended and used only at the end, for the TableSort clause.
        List<SortTreatmentField> sortColumns = sortByFields();

        code.append("DO;\n");

        /* Create the table used for sorting the treatments */
        code.append("/* Sort the treatments table */\n");
        code.append("_TREATMENTS_SORT = TableNew();\n");
        code.append("String TagName; String SearchField;\n");
        // The column list always starts with TREATMENT_ID, followed by one column per criterion,
        // comma-separated with no trailing comma.
        code.append("TableColumnsAdd(_TREATMENTS_SORT, { ");
        Iterator<SortTreatmentColumn> it = sortTreatmentColumns().iterator();
        while (it.hasNext()) {
            it.next().add(code);
            if (it.hasNext()) {
                code.append(", ");
            }
        }
        code.append(" } );\n");
        code.append("Int sortIndex;\nInt SortTreatmentId;\n");
        code.append("Table SortUDFResults;\n");

        for (SortByDO sort : criteria) {
            VarRefDO ref = sort.getVarRef();
            // Declares one script variable per criterion, named by variableName, to hold that
            // criterion's value for the current treatment.
            variableDeclaration(ref, code);
        }

        /* Get the array of the treatment order id's from the arbitration
         * treatment table (we are going to do a proper attribute based sort here)
         */
        code.append("_TREATMENTS_ORDER = TableColumnDataGet(_ARBITRATED_TREATMENTS, 'TREATMENT_ID');\n");
        code.append("DO sortIndex = 1 to HBOUND(_TREATMENTS_ORDER);\n");
        /* Get the value for the current treatment id */
        code.append("SortTreatmentId = _TREATMENTS_ORDER[sortIndex];\n");

        RunTimeHelper helper = new RunTimeHelper();

        for (SortByDO sort: criteria) {
            String varId = sort.getVarRef().getVarInfoId();
            String column = columnNameForType(sort.getVarRef().getType(),
                    sort.getVarRef().getSubType());
            // Var ids outside the package.customDetails. prefix are matched by TAG; the rest are
            // matched by VAR_ID pattern.
            boolean isTag = !varId.startsWith("package.customDetails.");
                if (isTag) {

                    // The third dot-separated segment is the tag, so 'x.tags.Priority' looks up
                    // TAG 'Priority'. An id with fewer than three segments throws
                    // ArrayIndexOutOfBoundsException during generation.
                    String tagName = varId.split("\\.")[2];
                    code.append("TagName = ").append(helper.formatValueToString(tagName, true, null)).append(";\n");

                    code.append("SortUDFResults = TableSelect(_ARBITRATED_TREATMENTS_CUSTOM_UDFS, '");
                    code.append(column).append("', '_ARBITRATED_TREATMENTS_CUSTOM_UDFS.XREF_TREATMENT_ID EQ SortTreatmentId AND ");
                    code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS.TAG EQ TagName');\n");
                } else {

                    // Adds a wildcard after the prefix, so 'package.customDetails.score' becomes
                    // 'package.customDetails.%.score' and matches ids with any text between the
                    // prefix and the field name.
                    String varIdClause = varId.replace("package.customDetails.", "package.customDetails.%.");

                    code.append("SearchField = ").append(helper.formatValueToString(varIdClause, true, null)).append(";\n");

                    code.append("SortUDFResults = TableSelect(_ARBITRATED_TREATMENTS_CUSTOM_UDFS, '");
                    code.append(column).append("', '_ARBITRATED_TREATMENTS_CUSTOM_UDFS.XREF_TREATMENT_ID EQ SortTreatmentId AND ");
                    code.append("LIKE(_ARBITRATED_TREATMENTS_CUSTOM_UDFS.VAR_ID, SearchField)");

                    code.append("');\n");
                }

                // Reset to missing before each lookup, so a treatment with no matching row sorts
                // with a missing value rather than the previous treatment's value.
                code.append(variableName(varId)).append(" = .;\n");
                // When several rows match, only the first one supplies the value.
                code.append("IF TableRowFirst(SortUDFResults) THEN DO;\n");
                code.append(variableName(varId)).append(" = TableRowColumnGet(SortUDFResults, '").append(column).append("');\n");
                code.append("END;\n");
        }

        // Values go in criteria order, matching the column definitions. Reordering either one
        // alone would put values under the wrong columns.
        code.append("TableRowsAdd(_TREATMENTS_SORT, { { SortTreatmentId, ")
            .append(variableColumns())
            .append(" } } );\n");
        code.append("END;\n");

        code.append("/* Sort the treatments table */\n");
        code.append("TableSort(_TREATMENTS_SORT, '");

        Iterator<SortTreatmentField> itr = sortColumns.iterator();
        while (itr.hasNext()) {
            // Each key uses the same uppercased name as the matching sort-table column.
            itr.next().sortCriteria(code);
            if (itr.hasNext()) {
                code.append("; ");
            }
        }

        code.append("');\n");
        // Overwrites the array read at the start, so code after this block sees the re-sorted ids.
        code.append("_TREATMENTS_ORDER = TableColumnDataGet(_TREATMENTS_SORT, 'TREATMENT_ID');\n");
        code.append("END;\n");

        // These are the two script variables this block assigns without declaring them inside the
        // block.
        ProcessVariable treatmentsOrder = new ProcessVariable("_TREATMENTS_ORDER", "", 5);
        ProcessVariable treatmentsSort = new ProcessVariable("_TREATMENTS_SORT", "", 10);

        return Arrays.asList(treatmentsOrder, treatmentsSort);
    }

    /**
     * Joins the per-criterion variable names with ", " in criteria order, to form the row literal.
     */
    private String variableColumns() {
        StringBuilder columns = new StringBuilder();
        Iterator<SortByDO> it = criteria.iterator();

        while (it.hasNext()) {
            String varId = it.next().getVarRef().getVarInfoId();
            columns.append(variableName(varId));
            if (it.hasNext()) {
                columns.append(", ");
            }
        }

        return columns.toString();
    }

    /**
     * Maps a criterion to the custom-value column that holds its value. Matching is
     * case-sensitive: Numeric with subtype Boolean gives BOOLEAN_VALUE, and any other Numeric
     * gives NUM_VALUE. Any other type throws after parts of the block are already appended.
     */
    private String columnNameForType(String type, String subType) {
        if (type.equals("Numeric") && "Boolean".equals(subType)) {
            return "BOOLEAN_VALUE";
        } else if (type.equals("Numeric")) {
            return "NUM_VALUE";
        } else if (type.equals("Char")) {
            return "STRING_VALUE";
        } else if (type.equals("Date")) {
            return "DATE_VALUE";
        }

        throw new IllegalArgumentException("Type unknown");
    }

    /**
     * Emits '<type> <name>;'. The checks are separate ifs, but their conditions exclude each
     * other, so at most one type is written.
     */
    private void variableDeclaration(VarRefDO ref, StringBuilder code) {
        String varInfoId = ref.getVarInfoId();
        String type = ref.getType();
        String subType = ref.getSubType();

        if (type.equals("Numeric") && "Boolean".equals(subType)) {
            code.append(DataTypes.BOOLEAN.toString());
        } if (type.equals("Numeric") && !"Boolean".equals(subType)) {
            code.append(DataTypes.FLOAT.toString());
        } if (type.equals("Char")) {
            code.append(DataTypes.STRING.toString());
        } if (type.equals("Date")) {
            code.append(DataTypes.DATETIME.toString());
        }

        code.append(" ").append(variableName(varInfoId)).append(";\n");
    }

    /**
     * Each run of characters other than letters, digits and underscore becomes one underscore, so
     * 'package.customDetails.offer-score' gives 'package_customDetails_offer_score'. Case is kept
     * here, while column names are uppercased.
     */
    private String variableName(String varInfoId) {
        return varInfoId.replaceAll("[^A-Za-z0-9_]+", "_");
    }

    private List<SortTreatmentField> sortByFields() {
        List<SortTreatmentField> columns = new ArrayList<>();
        for (SortByDO sort : criteria) {
            String name = sort.getVarRef().getVarInfoId();
            String sortOrder = sort.getSortOrder();

            columns.add(new SortTreatmentField(name, sortOrder));
        }

        return columns;
    }

    private List<SortTreatmentColumn> sortTreatmentColumns() {
        List<SortTreatmentColumn> columns = new ArrayList<>();
        columns.add(new SortTreatmentColumn("TREATMENT_ID", DataTypes.INT));

        for (SortByDO sort : criteria) {
            String name = sort.getVarRef().getVarInfoId();
            String type = sort.getVarRef().getType();

            columns.add(new SortTreatmentColumn(name, rdmDataTypeForVarType(type)));
        }

        return columns;
    }

    /**
     * Unlike columnNameForType, this matches case-insensitively, and it maps every Numeric to
     * FLOAT whatever its subtype.
     */
    private DataTypes rdmDataTypeForVarType(String type) {
        if ("Numeric".equalsIgnoreCase(type)) {
            return DataTypes.FLOAT;
        } else if ("Char".equalsIgnoreCase(type)) {
            return DataTypes.STRING;
        } else if ("Date".equalsIgnoreCase(type)) {
            return DataTypes.DATETIME;
        }

        throw new IllegalArgumentException("Type unknown");
    }

    /**
     * One sort key. Only the exact text "ascending" gives ASCENDING; any other value, "Ascending"
     * included, gives DESCENDING, and a null order throws NullPointerException.
     */
    private static class SortTreatmentField {
        private final String sortOrder;
        private final String name;

        SortTreatmentField(String name, String sortOrder) {
            this.name = name;
            this.sortOrder = sortOrder;
        }

        void sortCriteria(StringBuilder code) {
            String formattedName = name.replaceAll("[^A-Za-z0-9_]+", "_").toUpperCase();
            code.append(formattedName).append(" ").append(sortOrder.equals("ascending") ? "ASCENDING" : "DESCENDING");
        }
    }

    /**
     * One column definition of the sort table, rendered as { 'NAME', 'TYPE' } with the uppercased
     * name and dataType's string form.
     */
    private static class SortTreatmentColumn {
        protected final String name;
        protected final DataTypes dataType;

        SortTreatmentColumn(String name, DataTypes dataType) {
            this.name = name;
            this.dataType = dataType;
        }

        void add(StringBuilder code) {
            code.append("{ '").append(formattedName()).append("', '").append(dataType).append("' }");
        }

        private String formattedName() {
            return name.replaceAll("[^A-Za-z0-9_]+", "_").toUpperCase();
        }
    }
}
