/*
 * Generates the rule-language code that fills a treatments table, one row per treatment in the
 * half-open range from startIndex to endIndex. createCode calls populateTables. Unless
 * self-learning scores are on, it first emits a loop filling randomNumbers with RANUNI values.
 * Then, per treatment, it emits target-date assignments, trace messages for inactive treatments
 * and the treatmentScore assignment, and passes the treatment to the inherited addTreatment.
 * addTreatmentToTable writes row values in the same order as the columns from
 * createTableStructure, so both must change together. getReferencedColumns separately reports
 * which column names some code mentions.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.google.common.base.Strings;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentScoreDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TreatmentTableVariable extends TableVariable implements CodeGenerator {
    // Column names of the treatments table
    public static final String TREATMENT_ID = "TREATMENT_ID";
    public static final String TREATMENT_DESC = "TREATMENT_DESC";
    public static final String TREATMENT_REF_URL = "TREATMENT_REF_URL";
    public static final String TREATMENT_REF_TEXT = "TREATMENT_REF_TEXT";
    public static final String TREATMENT_CODE = "TREATMENT_CODE";
    public static final String TREATMENT_NAME = "TREATMENT_NAME";
    public static final String TREATMENT_COLUMN = "TREATMENT_COLUMN";
    public static final String TREATMENT_SK = "TREATMENT_SK";
    public static final String TREATMENT_TRACKING_CODE = "TREATMENT_TRACKING_CODE";
    public static final String TREATMENT_CONTRIB_CELL_PACKAGE_SK = "TREATMENT_CONTRIB_CELL_PACKAGE_SK";
    public static final String TREATMENT_GUID = "TREATMENT_GUID";
    public static final String TREATMENT_FOLDER = "TREATMENT_FOLDER";
    public static final String TREATMENT_PARENT_FOLDER = "TREATMENT_PARENT_FOLDER";
    public static final String TREATMENT_COUNT = "COUNT";
    public static final String TREATMENT_PREP_DATE = "PROCESSED_DTTM";
    public static final String TREATMENT_START_DATE = "TREATMENT_START_DTTM";
    public static final String TREATMENT_END_DATE = "TREATMENT_END_DTTM";
    public static final String TREATMENT_TARGET_START_DATE = "TREATMENT_TARGET_START_DTTM";
    public static final String TREATMENT_TARGET_END_DATE = "TREATMENT_TARGET_END_DTTM";
    public static final String TREATMENT_STAGED = "TREATMENT_STAGED";
    public static final String TREATMENT_SCORE = "TREATMENT_SCORE";
    public static final String TREATMENT_RANDOM_SCORE_FLG = "TREATMENT_RANDOM_SCORE_FLG";
    
    /**
     * Read here by getReferencedColumns; its order differs from that of treatmentColumns.
     */
    public static final String[] TREATMENT_COLUMNS = new String[] { TREATMENT_ID, TREATMENT_DESC, TREATMENT_REF_URL,
            TREATMENT_REF_TEXT, TREATMENT_CODE, TREATMENT_NAME, TREATMENT_COLUMN, TREATMENT_SK, TREATMENT_TRACKING_CODE,
            TREATMENT_CONTRIB_CELL_PACKAGE_SK, TREATMENT_GUID, TREATMENT_FOLDER, TREATMENT_PARENT_FOLDER,
            TREATMENT_COUNT, TREATMENT_PREP_DATE, TREATMENT_START_DATE, TREATMENT_END_DATE, TREATMENT_TARGET_START_DATE,
            TREATMENT_TARGET_END_DATE, TREATMENT_STAGED, TREATMENT_SCORE, TREATMENT_RANDOM_SCORE_FLG };

    public static final String PRESENTED_TREATMENTS_VARIABLE = "_PRESENTED_TREATMENTS";
    public static final String ARBITRATED_TREATMENTS_VARIABLE_SKINNY = "_ARBITRATED_TREATMENTS_SKINNY";

    /**
     * Written quoted into every row; a null value appears as the text null inside quotes.
     */
    protected final String cellPackageSK;
    /**
     * Half-open range of list positions processed by populateTables; endIndex also sets how many
     * random numbers are generated.
     */
    private int startIndex;
    private int endIndex;
    /**
     * When true, no random numbers or treatmentScore assignments are generated, and every row gets
     * score "." with flag false.
     */
    private boolean selfLearningTreatmentScores = false;


    public TreatmentTableVariable(List<TreatmentDO> treatments, String cellPackageSK, IBFlow flow, IBNode ibNode, String tableName,
            String nonEligibleTableName) {
    	super(treatments, flow, ibNode, tableName, nonEligibleTableName);
        this.cellPackageSK = cellPackageSK;
        this.startIndex = 0;
        this.endIndex = treatments.size();        
    }

    public TreatmentTableVariable(List<TreatmentDO> treatments, int startIndex, int endIndex, String cellPackageSK, IBFlow flow,
            IBNode ibNode, String tableName, String nonEligibleTableName, boolean selfLearningTreatmentScores) {
    	super(treatments, flow, ibNode, tableName, nonEligibleTableName);
        this.cellPackageSK = cellPackageSK; 
        this.selfLearningTreatmentScores = selfLearningTreatmentScores;
        this.startIndex = startIndex;        
        // -1 means through the end of the list, so a list of 10 with start 4 processes positions 4
        // to 9.
        if (endIndex == -1) {
            this.endIndex = treatments.size(); 
        } else {
            this.endIndex = endIndex;
        }
    }

    /**
     * Create the needed code for the leaver treatments table, and called off-table tables
     */
    @Override
    public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
        // start and finish emit nothing, and the empty list means this generator declares no
        // process variables.
        start(code);
        populateTables(code);
        finish(code);
        return new ArrayList<>();
    }


    /**
     * Writes one TableRowsAdd call in treatmentColumns order: generated id, display name,
     * treatment id, id with copy number, code, link URL and label, description, surrogate key,
     * tracking code, cell package key, folder, parent folder, count 1, processing time, start and
     * end dates, target dates, staged flag, score and random-score flag. Always returns null.
     */
    @Override protected List<ProcessVariable> addTreatmentToTable(TreatmentDO treatment, String table, StringBuilder code, long uniqueId, boolean eligible)    {
        List<ProcessVariable> processVariables = null;
        RunTimeHelper helper = new RunTimeHelper();
        // Copies after the first get their number appended, so "Offer" with copy number 3 becomes
        // "Offer(3)" while copy 1 stays "Offer"; the code is handled the same way.
        String treatmentName = (treatment.getCopyNumber() == 1) ? treatment.getName() : treatment.getName() + "(" + treatment.getCopyNumber() + ")";
        String treatmentCode = (treatment.getCopyNumber() == 1) ? treatment.getCode() : treatment.getCode() + "(" + treatment.getCopyNumber() + ")";
        Date startDate = getTreatmentStartDate(treatment);
        Date endDate = getTreatmentEndDate(treatment);

        code.append("TableRowsAdd(").append(table).append(", { ");
        code.append("{ ");
        code.append(uniqueId).append(", ");
        code.append(helper.formatValueToString(treatmentName, true, null)).append(", ");
        code.append(helper.formatValueToString(treatment.getId(), true, null)).append(", ");
        // TREATMENT_COLUMN joins id and copy number, so id "abc" copy 2 gives "abc_2".
        code.append(helper.formatValueToString(treatment.getId() + "_" + treatment.getCopyNumber(), true, null)).append(", ");
        code.append(helper.formatValueToString(treatmentCode, true, null)).append(", ");
        String linkUrl = (treatment.getAssetLink() != null) ? treatment.getAssetLink().getLink() : null;
        String linkText =  (treatment.getAssetLink() != null) ? treatment.getAssetLink().getLabel() : null; 
        code.append(helper.formatValueToString(linkUrl, true, null)).append(", ");
        code.append(helper.formatValueToString(linkText, true, null)).append(", ");
        code.append(helper.formatValueToString(treatment.getDescription(), true, null)).append(", ");
        // quoteDataComma supplies its own separator, so no append(", ") follows.
        code.append(quoteDataComma(treatment.getSurrogateKeyNbr().toString()));
        
        // A present tracking code is written as it is; otherwise the surrogate key fills this
        // column again.
        if (treatment.getTrackingCode() != null) {
            code.append(treatment.getTrackingCode()).append(", ");
        } else {
            code.append(quoteDataComma(treatment.getSurrogateKeyNbr().toString()));
        }
        code.append(quoteDataComma(cellPackageSK));
        String folder = (treatment.getFolder() != null) ? treatment.getFolder().getName() : null;
        code.append(helper.formatValueToString(folder, true, null)).append(", ");
        String parentFolder = (treatment.getFolder() != null) ? treatment.getFolder().getParentFolder() : null;
        code.append(helper.formatValueToString(parentFolder, true, null)).append(", ");
        // Count is fixed at 1, and the processing time reads the generated variable
        // treatmentTableCurrentDT, which the inactivity traces also compare against.
        code.append(1).append(", ");
        code.append("treatmentTableCurrentDT").append(", ");

        // Only convert present dates to the client time zone.
        if (startDate != null) {
            code.append("getDateInTimeZone(");
                code.append(helper.formatValueToString(startDate, true, null));
            code.append(", getClientTimeZoneID())").append(", ");
        } else {
            code.append(helper.formatValueToString(startDate, true, null)).append(", ");
        }

        if (endDate != null) {
            code.append("getDateInTimeZone(");
                code.append(helper.formatValueToString(endDate, true, null));
            code.append(", getClientTimeZoneID())").append(", ");
         } else {
             code.append(helper.formatValueToString(endDate, true, null)).append(", ");
         }

        // These are generated variable names, not values; populateTables assigns targetStartDT and
        // targetEndDT for each treatment before its row.
        code.append("targetStartDT").append(", ");
        code.append("targetEndDT").append(", ");
        code.append("stagedTreatment").append(", ");

        // Score rules: self-learning scores or a null node leave "." and false. A score whose
        // value has no var info id uses its literal source value; one with an id uses that var
        // info's process variable in this node; both are wrapped in TOFLOAT. A score with a null
        // value also leaves ".", and a treatment with no score reads the random treatmentScore
        // with flag true.
        TreatmentScoreDO score = treatment.getScore();
        String scoreExpression = ".";
        String randomScoreFlag = "false";
        if (!selfLearningTreatmentScores) {
            try {
                if (ibNode != null) {
            
                    if (score != null) {
                        VarInfoBriefDO brief = (VarInfoBriefDO) score.getValue();
                        if (brief != null) {
                            String varInfoId = brief.getId();
                            if (Strings.isNullOrEmpty(varInfoId)) {
                                IBVariableValueDO value = brief .getSourceValue().toIBVariableValueDO();
                                scoreExpression = helper.formatValueToString(value.getValue(), true, null);
                            } else {
                                // If getVarInfo throws ApplicationException, the catch below
                                // leaves scoreExpression at "." and the flag false.
                                VarInfoDO vido = flow.getVarInfo(flow.getSID(), varInfoId, ibNode.getNodeID());
                                scoreExpression = helper.getPVForVarInfo(vido, null);
                            }
                            scoreExpression = "TOFLOAT(" + scoreExpression + ")";
                        }
                    } else {
                        // We populate the leaver rows table by initially logging all treatments.
                        // For treatments that aren't associated to a score, we give them a random score.
                        scoreExpression = "treatmentScore";
                        randomScoreFlag = "true";
                    }
                    
                 }
                 
            } catch (ApplicationException e) {
                // do nothing
            }
        }
        
        code.append(scoreExpression).append(", ").append(randomScoreFlag);
        code.append("} ");
        code.append(" });\n");
        return processVariables;
    }

    /**
     * Matches by plain substring, so any text containing a name counts; code mentioning ACCOUNT
     * also selects COUNT. Null or empty code returns every column.
     */
    public static List<String> getReferencedColumns(String code)
    {
    	if ((code != null) && (code.length() != 0))
    	{
    	    List<String> treatmentColumnsReferenced = new ArrayList<String>();
    	    for (String treatmentColumn : TREATMENT_COLUMNS)
    	    {
    	        if (code.contains(treatmentColumn))
    	            treatmentColumnsReferenced.add(treatmentColumn);
    	    }
    	    
    	    // TREATMENT_ID is always present, appended after the others when the code does not
    	    // mention it.
    	    if (!treatmentColumnsReferenced.contains(TREATMENT_ID))
    	        treatmentColumnsReferenced.add(TREATMENT_ID);
    	    
            return treatmentColumnsReferenced;
    	}
    	
    	// Arrays.asList returns a fixed-size view of TREATMENT_COLUMNS, so callers cannot add or
    	// remove entries, unlike the list from the other branch.
    	return Arrays.asList(TREATMENT_COLUMNS);
    }
    
    private void start(StringBuilder code) {
        // Not required for this variable
    }

    private void finish(StringBuilder code) {
        // Not required for this variable
    }    

    /**
     * Emits the table creation followed by one TableColumnsAdd call listing every column in
     * treatmentColumns order, each as a quoted name and type pair.
     */
    public static void createTableStructure(StringBuilder code, String table) {
        code.append(table).append(" = TableNew();\n");
        code.append("TableColumnsAdd(").append(table).append(", { ");
        // The comma is written only when another column follows, so the list has no trailing
        // separator.
        for (Iterator<TreatmentColumn> it = treatmentColumns().iterator(); it.hasNext();) {
            it.next().add(code);
            if (it.hasNext()) {
                code.append(", ");
            }
        }
        code.append(" });\n");
    }

    /**
     * Defines the table layout that addTreatmentToTable fills value by value, so moving or adding
     * a column here needs the same change there. TREATMENT_ID holds the generated unique id, and
     * TREATMENT_GUID holds the treatment's own id.
     */
    private static List<TreatmentColumn> treatmentColumns() {
        return Arrays.asList(new TreatmentColumn[] { new TreatmentColumn(TREATMENT_ID, DataTypes.INT),
                new TreatmentColumn(TREATMENT_NAME, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_GUID, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_COLUMN, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_CODE, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_REF_URL, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_REF_TEXT, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_DESC, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_SK, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_TRACKING_CODE, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_CONTRIB_CELL_PACKAGE_SK, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_FOLDER, DataTypes.STRING),
                new TreatmentColumn(TREATMENT_PARENT_FOLDER, DataTypes.STRING),                
                new TreatmentColumn(TREATMENT_COUNT, DataTypes.INT), 
                new TreatmentColumn(TREATMENT_PREP_DATE, DataTypes.DATETIME),
                new TreatmentColumn(TREATMENT_START_DATE, DataTypes.DATETIME),
                new TreatmentColumn(TREATMENT_END_DATE, DataTypes.DATETIME),
                new TreatmentColumn(TREATMENT_TARGET_START_DATE, DataTypes.DATETIME),
                new TreatmentColumn(TREATMENT_TARGET_END_DATE, DataTypes.DATETIME),
                new TreatmentColumn(TREATMENT_STAGED, DataTypes.BOOLEAN),
                new TreatmentColumn(TREATMENT_SCORE, DataTypes.FLOAT),
                new TreatmentColumn(TREATMENT_RANDOM_SCORE_FLG, DataTypes.BOOLEAN)                
                });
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
            /* 
             * Special characters in the name are escaped and then replaced with underscores.
             * After this mapping multiple columns could end up with the same name.
             */
            String escapedName = XMLUtil.escapeDBCS(name);
            // Each run of other characters becomes one underscore before upper-casing, so "a--b c"
            // becomes "A_B_C" if escapeDBCS leaves it unchanged.
            return escapedName.replaceAll("[^A-Za-z0-9_]+", "_").toUpperCase();                       
        }
    }

    /**
     * A null or empty list emits nothing, not even the random numbers.
     */
    private void populateTables(StringBuilder code) throws ApplicationException {
        if ((treatments == null) || (treatments.isEmpty())) {
            return;
        }

        code.append("\n/* Add treatments to tables */\n");
        // Generate a list of random numbers generated for all treatments.  We will index through the list below when we populate those tables.  
        if (!selfLearningTreatmentScores) {
            code.append("Float randomNumbers[];\n");
            code.append("Int idx;\n");
            // Counts from 1 to endIndex, not from startIndex, so earlier positions get numbers
            // too: start 3 and end 5 create five numbers, and the rows use entries 4 and 5.
            code.append("do idx = 1 to ").append(this.endIndex).append(";\n");
            code.append("    ArrayAdd(randomNumbers, RANUNI(ScoreRandomSeed));\n");
            code.append("end;\n");
        }

        for (int index=this.startIndex; index<this.endIndex; index++) {
            TreatmentDO treatment = treatments.get(index);
            // Assigned before the traces and the row, because both read targetStartDT and
            // targetEndDT.
            StringBuilder treatmentTargetStartCode = assignTargetDeliveryDate(treatment.getTargetDeliveryStartTime(), "targetStartDT");
            code.append(treatmentTargetStartCode);
            StringBuilder treatmentTargetEndCode = assignTargetDeliveryDate(treatment.getTargetDeliveryEndTime(), "targetEndDT");
            code.append(treatmentTargetEndCode);
            logInactiveTreatments(treatment, code);
            // Generate a unique ID for each treatment entry
            long uniqueId = generateUniqueId(this.flow.getId(), (this.ibNode != null) ? this.ibNode.getName() : "", index);
            // The Java index is shifted by one to match the loop's 1 to endIndex numbering, so
            // index 0 reads randomNumbers[1].
            if (!selfLearningTreatmentScores) {
                // Get a random value for the treatment from the list that we created above.
                code.append("treatmentScore = randomNumbers[").append(index+1).append("];\n");
            }
            // Must follow the treatmentScore assignment, because addTreatmentToTable writes
            // treatmentScore as the score of unscored treatments.
            addTreatment(treatment, code, uniqueId, true);
        }
    }

    // Generate PRINT statements that log treatments which are inactive for the current treatment table row.
    private void logInactiveTreatments(TreatmentDO treatment, StringBuilder code) {
        RunTimeHelper helper = new RunTimeHelper();
        // Uses the same copy-number suffix as the row, so copy 2 of code "C" is traced as "C(2)".
        String treatmentCode = (treatment.getCopyNumber() == 1) ? treatment.getCode() : treatment.getCode() + "(" + treatment.getCopyNumber() + ")";
        // Node type 65 marks a staged treatment node
        boolean isStagedTreatment = ((this.ibNode == null) ? false : this.ibNode.getNodeType() == 65);
        Date startDate = getTreatmentStartDate(treatment);
        Date endDate = getTreatmentEndDate(treatment);

        // Each check emits a runtime IF that only prints a trace; populateTables still calls
        // addTreatment for this treatment afterwards.
        if (startDate != null) {
            code.append("IF getDateInTimeZone(");
                code.append(helper.formatValueToString(startDate, true, null));
            code.append(", getClientTimeZoneID()");
            code.append(")");
            code.append(" GT  treatmentTableCurrentDT THEN ");
            // Single quotes are doubled so they stay inside the quoted PRINT text; a'b is written
            // as a''b.
            code.append("PRINT('TRACE', 'Treatment ").append(String.valueOf(treatmentCode).replace("'", "''")).append(" not included in campaign ").append(this.flow.getCampaignID()).append(".  Treatment not activated.');\n");
        }
        if (endDate != null) {
            code.append("IF getDateInTimeZone(");
                code.append(helper.formatValueToString(endDate, true, null));
            code.append(", getClientTimeZoneID()");
            code.append(")");
            code.append(" LT treatmentTableCurrentDT THEN ");
            code.append("PRINT('TRACE', 'Treatment ").append(String.valueOf(treatmentCode).replace("'", "''")).append(" not included in campaign ").append(this.flow.getCampaignID()).append(".  Treatment expired.');\n");
        }
        // Skip test for treatments with null target start dt and for staged treatments; only decision campaigns are tested.
        if ((treatment.getTargetDeliveryStartTime() != null) && !isStagedTreatment && ((this.flow == null) || ("decisionCampaign".equals(this.flow.getDecisionCampaignType())))) {
            // The NE . guard skips the check when targetStartDT has no value at run time, and the
            // window is compared against the event simulation date rather than
            // treatmentTableCurrentDT.
            code.append("IF targetStartDT NE . THEN DO;\n\t");
            code.append("IF getDateInTimeZone(targetStartDT, getClientTimeZoneID()) GT getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID()) THEN ");
            code.append("PRINT('TRACE', 'Treatment ").append(String.valueOf(treatmentCode).replace("'", "''")).append(" not included in campaign ").append(this.flow.getCampaignID()).append(".  Treatment presentation window not started.');\n");
            code.append("END;\n");
        }
        // Skip test for treatments with null target end dt.
        if (treatment.getTargetDeliveryEndTime() != null) {
            // Unlike the start check, this one also runs for staged treatments and for every
            // campaign type.
            code.append("IF targetEndDT NE . THEN DO;\n\t");
            code.append("IF getDateInTimeZone(targetEndDT, getClientTimeZoneID()) LT getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID()) THEN ");
            code.append("PRINT('TRACE', 'Treatment ").append(String.valueOf(treatmentCode).replace("'", "''")).append(" not included in campaign ").append(this.flow.getCampaignID()).append(".  Treatment presentation window expired.');\n");
            code.append("END;\n");
        }
    }

    // Wraps the data in single quotes followed by a comma
    private static String quoteDataComma(String data) {
        // A null argument is written as 'null', because string concatenation turns null into that
        // text.
        return "'" + data + "', ";
    }
}
