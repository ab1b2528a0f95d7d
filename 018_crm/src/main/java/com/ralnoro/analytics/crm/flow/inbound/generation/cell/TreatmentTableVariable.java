/*
 * Generates script text that declares the treatment table and fills it with one row per treatment.
 * createCode first appends the table declaration and columns through createTableStructure, then
 * appends the rows through populateTableData. It returns the _TREATMENTS variable as the only
 * process variable. Each row's values are appended in the same order as the columns in
 * treatmentColumns, so adding or moving a column needs a matching change in populateTableData.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.rtdm.designserver.jaxb.DataTypes;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Code generation for a table containing treatment data.
 *
 */
public class TreatmentTableVariable implements CodeGenerator {

    /**
     * These are the column names passed to treatmentColumns; they are already uppercase letters
     * and underscores, so formattedName leaves them unchanged.
     */
    public static final String TREATMENT_ID = "TREATMENT_ID";
    public static final String TREATMENT_DESC = "TREATMENT_DESC";
    public static final String TREATMENT_REF_URL = "TREATMENT_REF_URL";
    public static final String TREATMENT_REF_TEXT = "TREATMENT_REF_TEXT";
    public static final String TREATMENT_CODE = "TREATMENT_CODE";
    public static final String TREATMENT_NAME = "TREATMENT_NAME";
    public static final String TREATMENT_COLUMN = "TREATMENT_COLUMN";
    public static final String TREATMENT_SK = "TREATMENT_SK";
    public static final String TREATMENT_CONTRIB_CELL_PACKAGE_SK = "TREATMENT_CONTRIB_CELL_PACKAGE_SK";    
    public static final String TREATMENT_GUID = "TREATMENT_GUID";
    public static final String TREATMENT_FOLDER = "TREATMENT_FOLDER";
    public static final String TREATMENT_PARENT_FOLDER = "TREATMENT_PARENT_FOLDER";

    /**
     * This is the table's name inside the generated code; TreatmentTagAssignments also reads
     * TREATMENT_ID from this table by this name.
     */
    public static final String TREATMENTS_VARIABLE = "_TREATMENTS";
    public static final String PRESENTED_TREATMENTS_VARIABLE = "_PRESENTED_TREATMENTS";
    public static final String ARBITRATED_TREATMENTS_VARIABLE = "_ARBITRATED_TREATMENTS";
    

    /**
     * The list may be null or empty; the table is then declared with its columns but gets no rows.
     */
    private final List<TreatmentDO> treatments;
    protected final String cellPackageSK;
    
    /**
     * Constructor for a treatment table variable code generation instance.
     *
     * @param treatments a list of treatments to populate the table with
     * @param cellPackageSK the contributing cell package SK written for every treatment
     */
    public TreatmentTableVariable(List<TreatmentDO> treatments, String cellPackageSK) {
        this.treatments = treatments;
        this.cellPackageSK = cellPackageSK;
    }

    /** {@inheritDoc} */
    public List<ProcessVariable> createCode(StringBuilder code) {
        // The structure must come first, because the TableRowsAdd call targets the table that
        // TableNew creates.
        code.append("/* Set up treatment table variable */\n");
        createTableStructure(code);
        populateTableData(code);

        ProcessVariable tableVariable = new ProcessVariable(TREATMENTS_VARIABLE, "Table of Treatments", 10);
                
        return Arrays.asList(tableVariable);
    }

    private void populateTableData(StringBuilder code) {
        // For a null or empty list no TableRowsAdd call is written at all, which avoids an empty
        // row list.
        if (treatments == null || treatments.isEmpty()) {
            return;
        }
        RunTimeHelper helper = new RunTimeHelper();
        code.append("TableRowsAdd(").append(TREATMENTS_VARIABLE).append(", { ");
        // TREATMENT_ID holds the treatment's 1-based position in the list, not its own id, which
        // goes into the GUID column; three treatments get 1, 2 and 3.
        int index = 1;
        for (Iterator<TreatmentDO> it = treatments.iterator(); it.hasNext();) {
            TreatmentDO treatment = it.next();
            // The column value joins the id and copy number with an underscore, so id T7 with copy
            // number 2 gives T7_2.
            code.append("{ ");        
            // Id
            code.append(index++).append(", ");
            // Name
            code.append(helper.formatValueToString(treatment.getName(), true, null)).append(", ");
            // GUID
            code.append(helper.formatValueToString(treatment.getId(), true, null)).append(", ");
            // Column
            code.append(helper.formatValueToString(treatment.getId() + "_" + treatment.getCopyNumber(), true, null)).append(", ");
            // Code
            code.append(helper.formatValueToString(treatment.getCode(), true, null)).append(", ");
            // Ref url and text
            String refLink = (treatment.getAssetLink() != null) ? treatment.getAssetLink().getLink() : null;
            // Without an asset link, both the URL and the text are written as whatever
            // formatValueToString makes of null.
            String refText = (treatment.getAssetLink() != null) ? treatment.getAssetLink().getLabel() : null;
            code.append(helper.formatValueToString(refLink, true, null)).append(", ");
            code.append(helper.formatValueToString(refText, true, null)).append(", ");
            // Description
            code.append(helper.formatValueToString(treatment.getDescription(), true, null)).append(", ");

            // Treatment SK
            code.append(quoteDataComma(treatment.getSurrogateKeyNbr().toString()));
            
            //TREATMENT_CONTRIB_CELL_PACKAGE_SK
            code.append(quoteDataComma(cellPackageSK));
            
            // The two surrogate-key values above go through quoteDataComma, which adds their
            // trailing separator. A treatment without a folder passes null for both the folder and
            // the parent folder.
            String folder = (treatment.getFolder() != null) ? treatment.getFolder().getName() : null;
            code.append(helper.formatValueToString(folder, true, null)).append(", ");
            String parentFolder = (treatment.getFolder() != null) ? treatment.getFolder().getParentFolder() : null;
            // No separator follows this value because it fills the last column.
            code.append(helper.formatValueToString(parentFolder, true, null));
            
            code.append("} ");
            
            // Rows are separated by commas only between entries, so the list never ends with a
            // stray comma.
            if (it.hasNext()) {
                code.append(", ");
            }
        }
        code.append(" });\n");
    }

    /**
     * Wraps the value in single quotes without escaping it and appends the value separator.
     */
    private String quoteDataComma(String data) {
        return "'" + data + "', ";
    }

    private String quoteData(String data) {
        return "'" + data + "'";
    }

    /**
     * Code generation for the treatment table structure. This can be called
     * independent of the treatments table population by other code generators
     *
     * @param code the code buffer to append to
     */
    public static void createTableStructure(StringBuilder code) {
        // Each call assigns a new empty table to the variable before its columns are added.
        code.append(TREATMENTS_VARIABLE).append(" = TableNew();\n");

        code.append("TableColumnsAdd(").append(TREATMENTS_VARIABLE).append(", { ");
        // Each column is written as a pair of the formatted name and the data type's text, and
        // commas appear only between pairs.
        for (Iterator<TreatmentColumn> it = treatmentColumns().iterator(); it.hasNext();) {
            TreatmentColumn column = it.next();
            column.add(code);
            if (it.hasNext()) {
                code.append(", ");
            }
        }
        code.append(" });\n");
    }

    /**
     * A new list is built on each call. Its order sets the table's column order, so it must match
     * the append order in populateTableData.
     */
    private static List<TreatmentColumn> treatmentColumns() {
        return Arrays.asList(
                new TreatmentColumn(TREATMENT_ID, DataTypes.INT),
                new TreatmentColumn(TREATMENT_NAME, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_GUID, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_COLUMN, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_CODE, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_REF_URL, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_REF_TEXT, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_DESC, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_SK, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_CONTRIB_CELL_PACKAGE_SK, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_FOLDER, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_PARENT_FOLDER, DataTypes.STRING)
                );
    }

    private static class TreatmentColumn {

        protected final String name;
        protected final DataTypes dataType;

        TreatmentColumn(String name, DataTypes dataType) {
            this.name = name;
            this.dataType = dataType;
        }

        void add(StringBuilder code) {
            code.append("{ '").append(formattedName()).append("', '").append(dataType).append("' }");
        }

        private String formattedName() {
            // Each run of characters other than letters, digits and underscores becomes a single
            // underscore, and the result is uppercased, so ref url gives REF_URL.
            return name.replaceAll("[^A-Za-z0-9_]+", "_").toUpperCase();
        }
    }
}
