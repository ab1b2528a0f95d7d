package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Create code to define the table variable for preparation of the candidate treatments.
 */
public class TreatmentTableVariable implements CodeGenerator {
	public static final String TREATMENT_ID  ="TREATMENT_ID";
	public static final String TREATMENT_DESC ="TREATMENT_DESC";
	public static final String TREATMENT_REF_URL   ="TREATMENT_REF_URL";
	public static final String TREATMENT_REF_TEXT  ="TREATMENT_REF_TEXT";
	public static final String TREATMENT_CODE  ="TREATMENT_CODE";
	public static final String TREATMENT_NAME  ="TREATMENT_NAME";
	public static final String TREATMENT_COLUMN  ="TREATMENT_COLUMN";
	public static final String TREATMENT_SK  ="TREATMENT_SK";
	public static final String TREATMENT_TRACKING_CODE ="TREATMENT_TRACKING_CODE";
	public static final String TREATMENT_CONTRIB_CELL_PACKAGE_SK ="TREATMENT_CONTRIB_CELL_PACKAGE_SK"; 
	public static final String TREATMENT_GUID ="TREATMENT_GUID";
	public static final String TREATMENT_FOLDER ="TREATMENT_FOLDER";
	public static final String TREATMENT_PARENT_FOLDER ="TREATMENT_PARENT_FOLDER";
	/**
	 * Unlike the others, this column name carries no TREATMENT_ prefix.
	 */
	public static final String TREATMENT_COUNT ="COUNT";
	/**
	 * Filled with treatmentTableCurrentDT, the time captured once per generation.
	 */
	public static final String TREATMENT_PREP_DATE  ="PROCESSED_DTTM";  
	public static final String TREATMENT_START_DATE  ="TREATMENT_START_DTTM";        
	public static final String TREATMENT_END_DATE  ="TREATMENT_END_DTTM";        
	public static final String TREATMENT_TARGET_START_DATE  ="TREATMENT_TARGET_START_DTTM";  
	public static final String TREATMENT_TARGET_END_DATE  ="TREATMENT_TARGET_END_DTTM";
	
	private static final String CAMPAIGN_START_DATE = "campaign.startDate";
	private static final String CAMPAIGN_END_DATE = "campaign.endDate";
	
	public static final String[] TREATMENT_COLUMNS = {
		TREATMENT_ID,
		TREATMENT_DESC,
		TREATMENT_REF_URL,
		TREATMENT_REF_TEXT,
		TREATMENT_CODE,
		TREATMENT_NAME,
		TREATMENT_COLUMN,
		TREATMENT_SK,
		TREATMENT_TRACKING_CODE,
		TREATMENT_CONTRIB_CELL_PACKAGE_SK,
		TREATMENT_GUID,
		TREATMENT_FOLDER,
		TREATMENT_PARENT_FOLDER,
		TREATMENT_COUNT,
		TREATMENT_PREP_DATE,
		TREATMENT_START_DATE,
		TREATMENT_END_DATE,
		TREATMENT_TARGET_START_DATE,
		TREATMENT_TARGET_END_DATE
	};
	
	/**
	 * The same name is used to create the table and to add each row, so both must agree.
	 */
	public static final String TREATMENTS_VARIABLE = "_TREATMENTS";
	
	public static final String PRESENTED_TREATMENTS_VARIABLE = "_PRESENTED_TREATMENTS";
	public static final String ARBITRATED_TREATMENTS_VARIABLE = "_ARBITRATED_TREATMENTS";
	public static final String ARBITRATED_TREATMENTS_VARIABLE_SKINNY = "_ARBITRATED_TREATMENTS_SKINNY";
	
	private final List<TreatmentDO> treatments;
	
	protected final String cellPackageSK;

	private final IBFlow flow;
	
	private final IBNode ibNode;
	
	private final IBNode cellNode;
	
	/**
	 *  This constructor is used by the generator that supports inbound node only flow which does not have cell. 
	 *  
	 * @param treatmentsForNode - List of Treatment Data Objects
	 * @param cellPackageSK - cell surrogate key
	 * @param flow - the flow 
	 * @param node - inbound node
	 */
	public TreatmentTableVariable(final List<TreatmentDO> treatmentsForNode, final String cellPackageSK, final IBFlow flow, final IBNode node) {
		super();
		
		this.treatments = treatmentsForNode;
		this.cellPackageSK = cellPackageSK;

		this.flow = flow;
		
		this.ibNode = node;
		// Without a cell node, delivery times given as variables cannot be resolved in
		// assignTargetDeliveryDate.
		this.cellNode = null;
	}
	/**
	 * @param treatmentsForNode - List of Treatment Data Objects
	 * @param cellPackageSK - cell surrogate key
	 * @param flow - the flow 
	 * @param node - inbound node calling the strategy
	 * @param cellNode - cell node
	 */
	public TreatmentTableVariable(final List<TreatmentDO> treatmentsForNode, final String cellPackageSK, final IBFlow flow, final IBNode node, final IBNode cellNode) {
		super();
		
		this.treatments = treatmentsForNode;
		this.cellPackageSK = cellPackageSK;

		this.flow = flow;
		
		this.ibNode = node;
		this.cellNode = cellNode;
	}	
	
	
	public List<ProcessVariable> createCode(final StringBuilder code) {
		code.append("\n");
		code.append("/* Set up treatment table variable */\n");

		// The table must be created before populateTableData emits TableRowsAdd calls against it.
		createTableStructure(code);
		populateTableData(code);
		
		ProcessVariable treatments = new ProcessVariable(
			TREATMENTS_VARIABLE,
			"Table of Treatments",
			10);

		return Arrays.asList(treatments);
	}
	
	/**
	 * Populate the table variable with one row per treatment, in column order:
	 * 
	 * TREATMENT_ID,         // = running index
	 * TREATMENT_NAME,       // = Treatment.Name
	 * TREATMENT_GUID,       // = Treatment.getId()
	 * TREATMENT_COLUMN,     // = Treatment.getId() + "_" + Treatment.getCopyNumber()
	 * TREATMENT_CODE,       // = Treatment.getCode()
	 * TREATMENT_REF_URL,    // = Treatment.getAssetLink().getLink()
	 * TREATMENT_REF_TEXT,   // = Treatment.getAssetLink().getLabel()
	 * TREATMENT_DESC,       // = Treatment.getDescription()
	 * TREATMENT_SK,         // = Treatment.getSurrogateKeyNbr()
	 * TREATMENT_TRACKING_CODE, // = tracking code, or the surrogate key if none
	 * TREATMENT_CONTRIB_CELL_PACKAGE_SK,  // = this.cellPackageSK
	 * TREATMENT_FOLDER,     // = folder name
	 * TREATMENT_PARENT_FOLDER,  // = parent folder
	 * COUNT,                // = 1
	 * PROCESSED_DTTM,       // currentDT
	 * TREATMENT_START_DTTM,        // presentation start date
	 * TREATMENT_END_DTTM,  //      presentation end date
	 * TREATMENT_TARGET_START_DTTM, // target delivery start
	 * TREATMENT_TARGET_END_DTTM, // target delivery end
	 * @param code
	 */
	private void populateTableData(final StringBuilder code) {
		
		// if there are no treatments there is nothing to do
		if (treatments == null || treatments.isEmpty())
			return;
		
		RunTimeHelper helper = new RunTimeHelper();

		// IDs run 1..n in list order. They are assigned when the code is generated, whether or not
		// the row passes its runtime condition.
		int index = 1;
		// node type 65 is the staged treatment node
		boolean isStagedTreatment  = ibNode == null ? false: ibNode.getNodeType() == 65;
		
		// These declarations are emitted once, before the loop, because every row's code assigns
		// or reads them. If the list is empty the method returns earlier and nothing is declared.
		code.append("DateTime targetStartDT;\n");
		code.append("DateTime targetEndDT;\n");
		code.append("DateTime treatmentTableCurrentDT;\n");
		code.append("DateTime tempDT;\n");
		// The current time is captured once, so every row shares the same PROCESSED_DTTM and date
		// checks.
		code.append("treatmentTableCurrentDT = getEventSimulationDate();\n");
		
		for (TreatmentDO treatment : treatments) {

			// Copy 1 keeps the plain name. Copy 3 of "Offer" becomes "Offer(3)", and the code is
			// suffixed the same way.
			String treatmentName = treatment.getCopyNumber() == 1 ? treatment.getName() : treatment.getName()+ "(" + treatment.getCopyNumber() + ")";
			String treatmentCode = treatment.getCopyNumber() == 1 ? treatment.getCode() : treatment.getCode()+ "(" + treatment.getCopyNumber() + ")";

			// process target delivery start and end dates.
			StringBuilder treatmentTargetStartCode = assignTargetDeliveryDate(treatment.getTargetDeliveryStartTime(), "targetStartDT");
			// The target dates are assigned before the checks and the row, since both read
			// targetStartDT and targetEndDT.
			code.append(treatmentTargetStartCode);
			
			StringBuilder treatmentTargetEndCode = assignTargetDeliveryDate(treatment.getTargetDeliveryEndTime(), "targetEndDT");
			code.append(treatmentTargetEndCode);

			// process presentation start & end dates
			// start and end dates are optional.
			Date startDate = null;
			Date processingStartDate = treatment.getProcessingStartDate();
			if(processingStartDate != null)
				startDate = processingStartDate;
			
			if (startDate != null) {
				code.append("IF ");
				code.append("getDateInTimeZone(");
				code.append(helper.formatValueToString(startDate, true, null));
				code.append(", getClientTimeZoneID()"); 
				code.append(")");
				code.append(" GT  treatmentTableCurrentDT");
				code.append(" THEN").append("\n");
				code.append("PRINT('INFO', 'Treatment ").append(String.valueOf(treatmentCode).replace("'", "''")).append(" not included in campaign ").append(flow.getCampaignID()).append(".  Treatment not activated.');\n");
				
			}
			
			Date endDate = null;
			Date processingEndDate = treatment.getProcessingEndDate();
			if(processingEndDate != null)
				endDate = processingEndDate;
			
			if (endDate != null) {
				code.append("IF ");
				code.append("getDateInTimeZone(");
				code.append(helper.formatValueToString(endDate, true, null));
				code.append(", getClientTimeZoneID()"); 
				code.append(")");
				code.append(" LT treatmentTableCurrentDT");
				code.append(" THEN").append("\n");
				code.append("PRINT('WARN', 'Treatment ").append(String.valueOf(treatmentCode).replace("'", "''")).append(" not included in campaign ").append(flow.getCampaignID()).append(".  Treatment expired.');\n");
			}
			
			// As in getTreatmentIfStatement, the start-window message applies only to non-staged
			// nodes in decision campaigns. The end-window check below applies to every node.
			if (!isStagedTreatment && (flow == null || "decisionCampaign".equals(flow.getDecisionCampaignType())) && treatment.getTargetDeliveryStartTime() != null) {
				code.append("IF ");
				code.append("getDateInTimeZone(targetStartDT, getClientTimeZoneID())");
				code.append(" GT ");
				code.append("getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID())");
				code.append(" THEN").append("\n");
				code.append("PRINT('INFO', 'Treatment ").append(String.valueOf(treatmentCode).replace("'", "''")).append(" not included in campaign ").append(flow.getCampaignID()).append(".  Treatment presentation window not started.');\n");
			}

			if (treatment.getTargetDeliveryEndTime() != null) {
				code.append("IF ");
				code.append("getDateInTimeZone(targetEndDT, getClientTimeZoneID())");
				code.append(" LT ");
				code.append("getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID())");
				code.append(" THEN").append("\n");
				code.append("PRINT('WARN', 'Treatment ").append(String.valueOf(treatmentCode).replace("'", "''")).append(" not included in campaign ").append(flow.getCampaignID()).append(".  Treatment presentation window expired.');\n");
			}

			// The IF (...) THEN returned here prefixes the TableRowsAdd statement, so the row is
			// added only when every condition holds. With no dates set, it is empty and the row is
			// always added. The IF/PRINT pairs above each guard only their PRINT and just log.
			StringBuilder treatmentIfStatement = getTreatmentIfStatement(treatment, isStagedTreatment);
			if(treatmentIfStatement.length() > 0){
				code.append(treatmentIfStatement);
			}

			// populate the presented treatments table variable
			code.append("TableRowsAdd(" + TREATMENTS_VARIABLE + ", { ");
			// The values appended from here to the closing brace must follow the column order in
			// treatmentColumns(), not TREATMENT_COLUMNS. Adding, removing or reordering a value
			// without the same change there shifts every later value into the wrong column.
			code.append("{ ");
			
			// TREATMENT_ID, 
			code.append(index++).append(", ");
			
			// TREATMENT_NAME
			code.append(helper.formatValueToString(treatmentName, true, null)).append(", ");
			
			// TREATMENT_GUID and TREATMENT_COLUMN
			code.append(helper.formatValueToString(treatment.getId(), true, null)).append(", ");
			// Copies share the same id, so the copy number keeps this column distinct. For
			// example, id "abc" with copy 2 gives "abc_2".
			code.append(helper.formatValueToString(treatment.getId()+"_"+treatment.getCopyNumber(), true, null)).append(", ");
			
			// TREATMENT_CODE :
			code.append(helper.formatValueToString(treatmentCode, true, null)).append(", ");
			
            String linkUrl   = (treatment.getAssetLink() != null ? treatment.getAssetLink().getLink() : null);
            String linkText = (treatment.getAssetLink() != null ? treatment.getAssetLink().getLabel() : null);
			
			// TREATMENT_REF_URL : Treatment.getAssetLink().getLink()
            code.append(helper.formatValueToString(linkUrl, true, null)).append(", ");
			
			// TREATMENT_REF_TEXT : Treatment.getAssetLink().getLabel() :
            code.append(helper.formatValueToString(linkText, true, null)).append(", ");
			
			// TREATMENT_DESC 
			code.append(helper.formatValueToString(treatment.getDescription(), true, null)).append(", ");			
			
			// TREATMENT_SK
			code.append(quoteDataComma(treatment.getSurrogateKeyNbr().toString()));
			
			// TREATMENT_TRACKING_CODE : Don't include quotes around the tracking code value .
			if (treatment.getTrackingCode() != null) {
				// The tracking code is emitted without quotes, so it goes in as an expression. The
				// fallback surrogate key is quoted.
				code.append(treatment.getTrackingCode()).append(", ");
			} else {
				code.append(quoteDataComma(treatment.getSurrogateKeyNbr().toString()));
			}

			// TREATMENT_CONTRIB_CELL_PACKAGE_SK - Contributing Cell Env
			code.append(quoteDataComma(cellPackageSK));
			
			// Folder
	        String folder = (treatment.getFolder() != null ? treatment.getFolder().getName() : null);
			code.append(helper.formatValueToString(folder, true, null)).append(", ");
			
			// Parent folder
	        String parentFolder = (treatment.getFolder() != null ? treatment.getFolder().getParentFolder() : null);
			code.append(helper.formatValueToString(parentFolder, true, null)).append(", ");
			
			// COUNT
			code.append(1).append(", ");
			
			// PROCESSED_DTTM
			code.append("treatmentTableCurrentDT").append(", ");
		
			// TREATMENT_START_DTTM
			if (startDate != null) {
				code.append("getDateInTimeZone(");
				code.append(helper.formatValueToString(startDate, true, null));
				code.append(", getClientTimeZoneID())").append(", ");
			} 
			else {
				//If user did not set a presentation_start then use null
				code.append(helper.formatValueToString(startDate, true, null)).append(", ");
			}
			
			
			// TREATMENT_END_DTTM
			if (endDate != null) {
				code.append("getDateInTimeZone(");
				code.append(helper.formatValueToString(endDate, true, null));
				code.append(", getClientTimeZoneID())").append(", ");
			} 
			else {
				//If user did not set a presentation_end then use null
				code.append(helper.formatValueToString(endDate, true, null)).append(", ");
			}
			
			
			// TREATMENT_TARGET_START_DTTM
			code.append("targetStartDT").append(", ");

			// TREATMENT_TARGET_END_DTTM
			code.append("targetEndDT");

			// end record
			code.append("} ");
			code.append(" });\n");
		}
	}
	
	
	/**
	 * @return code as "'data', "
	 */
	private String quoteDataComma (String data) {
		// For example, "abc" becomes "'abc', ". The value is not escaped.
		return "\'" + data + "\', ";
	}

	/**
	 * The function should only be called once!
	 */
	public static void createTableStructure(final StringBuilder code) {
		// TableNew replaces any existing table, so a second call would drop the rows already
		// added.
		code.append(TREATMENTS_VARIABLE).append(" = TableNew();\n");
		code.append("TableColumnsAdd(").append(TREATMENTS_VARIABLE).append(", { ");
		
		Iterator<TreatmentColumn> forTreatments = treatmentColumns().iterator();
		while (forTreatments.hasNext()) {
			forTreatments.next().add(code);
			if (forTreatments.hasNext()) code.append(", ");
		}

		code.append(" });\n");
	}
	
	/**
	 * This list sets the column order and type of the generated table. TREATMENT_COLUMNS holds the
	 * same names in a different order and is used only for name matching.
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
				new TreatmentColumn(TREATMENT_SK , DataTypes.STRING), 
				new TreatmentColumn(TREATMENT_TRACKING_CODE , DataTypes.STRING), 
				new TreatmentColumn(TREATMENT_CONTRIB_CELL_PACKAGE_SK, DataTypes.STRING),
				new TreatmentColumn(TREATMENT_FOLDER, DataTypes.STRING),
				new TreatmentColumn(TREATMENT_PARENT_FOLDER, DataTypes.STRING),
				new TreatmentColumn(TREATMENT_COUNT, DataTypes.INT),
				new TreatmentColumn(TREATMENT_PREP_DATE, DataTypes.DATETIME),  
				new TreatmentColumn(TREATMENT_START_DATE, DataTypes.DATETIME),        
				new TreatmentColumn(TREATMENT_END_DATE, DataTypes.DATETIME),        
				new TreatmentColumn(TREATMENT_TARGET_START_DATE, DataTypes.DATETIME),  
				new TreatmentColumn(TREATMENT_TARGET_END_DATE, DataTypes.DATETIME)
			);
	}	
	
	/**
	 * One generated column definition: a name made safe for the generated code, and its data type.
	 */
	private static class TreatmentColumn {
		protected final String name;
		protected final DataTypes dataType;

		/**
		 * @param name
		 * @param dataType
		 */
		TreatmentColumn(final String name, final DataTypes dataType) {
			this.name = name;
			this.dataType = dataType;
		}

		/**
		 * Emits "{ 'NAME', 'TYPE' }", where TYPE is the DataTypes value as text.
		 */
		void add(final StringBuilder code) {
			code.append("{ ").append("'").append(formattedName()).append("'").append(", ");
			code.append("'").append(dataType).append("'").append(" }");
		}
		
		private String formattedName() {
			String escapedName = XMLUtil.escapeDBCS(name);
			// Each run of characters other than letters, digits and underscore becomes one
			// underscore, then the name is uppercased. For example, "a - b" becomes "A_B".
			return escapedName.replaceAll("[^A-Za-z0-9_]+", "_").toUpperCase();
		}
	}
	
	/**
	 * This function returns the list of treatment columns that the user has referenced in the code while specifying the 
	 * Treatment Condition (a.k.a Treatment Qualification)
	 * @param codeForCondition
	 * @return
	 */
	public static List<String> getReferencedColumns (final String codeForCondition) {
		// A null or empty condition yields every column as a fixed-size list, which callers cannot
		// add to.
		if (codeForCondition == null || codeForCondition.length() == 0)
			return Arrays.asList(TreatmentTableVariable.TREATMENT_COLUMNS);

		List<String> columnsReferenced = new ArrayList<String>();
		for (String columnName : TreatmentTableVariable.TREATMENT_COLUMNS) {
			// This is a plain substring match, so a name counts as referenced wherever it appears,
			// including inside a longer word. "COUNT" has no prefix and matches any text
			// containing it.
			if (codeForCondition.contains(columnName)) {
                columnsReferenced.add(columnName);
            }
		}
		
		// TREATMENT_ID is always included for a non-empty condition, even when the condition does
		// not mention it.
		if(!columnsReferenced.contains(TreatmentTableVariable.TREATMENT_ID)) {
            columnsReferenced.add(TreatmentTableVariable.TREATMENT_ID);
        }
		
		return columnsReferenced;
	}
	
	/**
	 * This function generates an if-then statement for the treatment that 
	 * ensures the following conditions are met for treatment processing:
	 * 
	 *  [processing start date] <= [current date] (decision campaign, non staged treatment only)
	 *  and
	 *  [processing end date] >= [current date]
	 *  and
	 *  [target presentation end date] is set and >= [current date]
	 * 
	 * It returns an empty string if none of the above conditions apply.
	 * @param treatment
	 * @param isStagedTreatmentNode
	 * @return
	 */
	private StringBuilder getTreatmentIfStatement(final TreatmentDO treatment, final boolean isStagedTreatmentNode){

		StringBuilder code = new StringBuilder();
			
		RunTimeHelper helper = new RunTimeHelper();
		
		//don't really need Presentation Start Date  & End date if both are not available.
		if(treatment.getProcessingStartDate() != null || treatment.getProcessingEndDate() != null){
			
			boolean hasStartDate = false;

			// don't need the start date condition check for the Staged Treatment Node.
			// needed only if campaign is executed in decision campaign mode.
			if(!isStagedTreatmentNode && flow.getDecisionCampaignType().equals("decisionCampaign") && treatment.getProcessingStartDate() != null){
				Date processingStartDate = treatment.getProcessingStartDate();
				if(processingStartDate != null)
				{
					Date startDate = processingStartDate;
					if (startDate != null) {
						hasStartDate = true;
						code.append("IF (");
						code.append("getDateInTimeZone(");
						code.append(helper.formatValueToString(startDate, true, null));
						code.append(", getClientTimeZoneID()"); 
						code.append(")");
						code.append(" LE treatmentTableCurrentDT");
					}
				}
			} 

			if(treatment.getProcessingEndDate() != null){
				Date processingEndDate = treatment.getProcessingEndDate();
				if(processingEndDate != null)
				{
					Date endDate = processingEndDate;
					if (endDate != null) {
						if(!hasStartDate)
							code.append("IF (");
						else
							code.append(" AND ");
						code.append("getDateInTimeZone(");
						code.append(helper.formatValueToString(endDate, true, null));
						code.append(", getClientTimeZoneID()"); 
						code.append(")");
						code.append(" GE treatmentTableCurrentDT");	
					}
				}
			} 
		}
		
		if (treatment.getTargetDeliveryEndTime() != null) {
			// An empty builder means no presentation-date condition was written, so this condition
			// opens the IF.
			if (code.length() == 0)  
				code.append("IF (");
			else 
				code.append(" AND ");
			// A target end of "." (missing, as assigned when no delivery time is set) fails this
			// test, so the treatment is excluded.
			code.append(" targetEndDT NE .");
			code.append(" AND ");
			code.append("targetEndDT GE treatmentTableCurrentDT");
		}
		
		// The closing is added only when a condition was written, for example "IF
		// (getDateInTimeZone(<end>, getClientTimeZoneID()) GE treatmentTableCurrentDT AND
		// targetEndDT NE . AND targetEndDT GE treatmentTableCurrentDT) THEN".
		if (code.length() > 0) code.append(") THEN ").append("\n");

		return code;
	}
	
	/**
	 * Special function to set the target delivery start and end dates based on data object TreatmentTargetDeliveryTimeDO
	 * 
	 * We are not validating if the date value set in the variable has any specific timezone or not.
	 * @param time
	 * @param variable
	 * @return
	 */
	private StringBuilder assignTargetDeliveryDate(final TreatmentTargetDeliveryTimeDO time, 
													final String variable){
		StringBuilder code = new StringBuilder();
		RunTimeHelper helper = new RunTimeHelper();
		// With no delivery time or no value, the variable is set to missing ".".
		// getTreatmentIfStatement then excludes the row only when the end time object itself is
		// non-null.
		if (time != null && time.getValue() != null) {
			Object value = time.getValue();
			Object type = time.getType();
			
			try {
				if("datetime".equals(type)){
					if (value instanceof Date) {
	
						// A processing value, when present, replaces the raw Date value.
						LocalDateTimeDTO processingValue = (LocalDateTimeDTO) time.getProcessingValue();
						if (processingValue != null)
						{
							value = (Date) DateUtil.convertLocalDateTimeDTOToDate(processingValue);
						}
	
						code.append(variable).append(" = ");
						code.append("getDateInTimeZone(");
						code.append(helper.formatValueToString(value, true, null));
						code.append(", getClientTimeZoneID()"); 
						code.append(");\n");
					}else if(value instanceof VarInfoBriefDO){
						String varInfoId = ((VarInfoBriefDO)value).getId();
			            // This path dereferences cellNode, so it needs the five-argument
			            // constructor; the four-argument one leaves cellNode null.
			            VarInfoDO vido = flow.getVarInfo( flow.getSID(), varInfoId, cellNode.getNodeID() );

			            //And Set Start/End Date  for campaign start n end data
			            if(CAMPAIGN_START_DATE.equalsIgnoreCase(varInfoId)){
		            		code.append(variable).append(" = _CAMPAIGN_START_DATE;\n");
		            	}else if(CAMPAIGN_END_DATE.equalsIgnoreCase(varInfoId)){
		            		code.append(variable).append(" = _CAMPAIGN_END_DATE;\n");
		            	}else{
		            		code.append(variable).append(" = ").append(helper.getPVForVarInfo(vido, null)).append(";\n");
		            	}
					}
				}else if("hour".equals(type)){
					String v = "";
					if(value instanceof Number){
						v = ((Number)value).toString();
					}else if(value instanceof VarInfoBriefDO){
						String varInfoId = ((VarInfoBriefDO)value).getId();
			            VarInfoDO vido = flow.getVarInfo( flow.getSID(), varInfoId, cellNode.getNodeID() );
			            v = helper.getPVForVarInfo(vido, null);
					}
					
					// Hours are turned into seconds from the current time. For example, 2 hours
					// gives an offset of 7200 seconds.
					code.append("tempDT = INTNX('SECOND'")
						.append(", ")
						.append("treatmentTableCurrentDT")
						.append(", ")
						.append(v)
						.append("*3600);\n");
					code.append(variable).append(" =  ");		
					code.append("getDateInTimeZone(tempDT, getClientTimeZoneID());\n");
				}else if("day".equals(type)){
					String v = "";
					if(value instanceof Number){
						v = ((Number)value).toString();
					}else if(value instanceof VarInfoBriefDO){
						String varInfoId = ((VarInfoBriefDO)value).getId();
			            VarInfoDO vido = flow.getVarInfo( flow.getSID(), varInfoId, cellNode.getNodeID() );
			            v = helper.getPVForVarInfo(vido, null);
					}
					// Days are turned into seconds. For example, 3 days gives 3*86400 = 259200
					// seconds after the current time.
					code.append("tempDT = INTNX('SECOND'")
						.append(", ")
						.append("treatmentTableCurrentDT")
						.append(", ")
						.append(v)
						.append("*86400);\n");
					code.append(variable).append(" = ");
					code.append("getDateInTimeZone(tempDT, getClientTimeZoneID());\n");
				}
			} catch (ApplicationException ignore) {
				// the variable could not be resolved, so drop any partial assignment and set the
				// date to missing
				code.setLength(0);
				code.append(variable).append(" = ").append(".").append(";\n");
			}
			
		} else {
			code.append(variable).append(" = ").append(".").append(";\n");
		}
		return code;		
	}
}
