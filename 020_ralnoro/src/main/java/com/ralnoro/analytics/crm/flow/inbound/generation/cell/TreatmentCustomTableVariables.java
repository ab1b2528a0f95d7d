package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Generates the code required to supply the valid set of dynamic cell flow process
 * variables containing the custom UDF values for a set of treatments
 */
public class TreatmentCustomTableVariables implements CodeGenerator
{
  /**
   * Shared tracking variable names that are emitted as declarations and reused for every list and
   * dynamic field.
   */
  private static final String LIST_TRACK_VAR = "ListTrackingValue";
  private static final String TRACK_CONTRIB_VAR = "TrackingContributingValue";

  public static final String CUSTOM_TABLE = "_TREATMENTS_CUSTOM_UDFS";
  public static final String CUSTOM_LIST_TABLE = "_TREATMENTS_CUSTOM_UDF_LISTS";
  public static final String PRESENTED_CUSTOM_TABLE = "_PRESENTED_TREATMENTS_CUSTOM_UDFS";
  public static final String PRESENTED_CUSTOM_LIST_TABLE = "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS";
  public static final String ARBITRATED_CUSTOM_TABLE = "_ARBITRATED_TREATMENTS_CUSTOM_UDFS";
  public static final String ARBITRATED_CUSTOM_LIST_TABLE = "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS";
  public static final String ARBITRATED_CUSTOM_TABLE_SKINNY = "_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY";
  public static final String ARBITRATED_CUSTOM_LIST_TABLE_SKINNY = "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY";

  public static final String TYPE_NUMERIC = "N";
  public static final String TYPE_STRING = "S";
  public static final String TYPE_DATE = "D";
  public static final String TYPE_BOOLEAN = "B";
  public static final String TYPE_LIST = "A";
  public static final String TYPE_LINK = "U";
  public static final String TYPE_NUMERIC_RANGE = "R";
  public static final String TYPE_DATE_RANGE = "T";

public static final String COL_XREF_TREATMENTS_ID = "XREF_TREATMENT_ID";
public static final String COL_NAME = "NAME";
public static final String COL_TAG = "TAG";
public static final String COL_VAR_ID = "VAR_ID";
public static final String COL_TYPE = "TYPE";
public static final String COL_COLUMN_NAME = "COLUMN_NAME";
public static final String COL_DYNAMIC_FLAG = "DYNAMIC_FLAG";
public static final String COL_REQUIRED_FLAG = "REQUIRED_FLAG";
public static final String COL_NUM_VALUE = "NUM_VALUE";
public static final String COL_STRING_VALUE = "STRING_VALUE";
public static final String COL_DATE_VALUE = "DATE_VALUE";
public static final String COL_BOOLEAN_VALUE = "BOOLEAN_VALUE";
public static final String COL_XREF_LIST_ID = "XREF_LIST_ID";
public static final String COL_LIST_ID = "LIST_ID";
public static final String COL_LINK_VALUE = "LINK_VALUE";
public static final String COL_ORDER = "ORDER";
public static final String COL_DISPLAY_VALUE = "DISPLAY_VALUE";
public static final String COL_LIST_VALUE = "LIST_VALUE";

/**
 * Only these names are used as candidates for column selection, so this order need not match the
 * order in createTableStructure.
 */
public static final String[] CUSTOM_TABLE_COLS = new String[]{COL_XREF_TREATMENTS_ID, COL_NAME, COL_TAG, 
	COL_VAR_ID, COL_TYPE, COL_COLUMN_NAME, COL_DYNAMIC_FLAG, COL_REQUIRED_FLAG, COL_NUM_VALUE, COL_STRING_VALUE,
	COL_DATE_VALUE, COL_BOOLEAN_VALUE, COL_LINK_VALUE, COL_XREF_LIST_ID};
public static final String[] CUSTOM_TABLE_LIST_COLS = new String[]{COL_LIST_ID, COL_VAR_ID, COL_ORDER,
	COL_DISPLAY_VALUE, COL_LIST_VALUE, COL_TAG};

  private final List<TreatmentDO> treatments;
  private final IBFlow flow;
  
  public TreatmentCustomTableVariables(List<TreatmentDO> treatmentsIn, IBFlow a_flow)
  {
    this.treatments = treatmentsIn;
    this.flow = a_flow;
  }

  /**
   * @see com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator#createCode(StringBuilder)
   */
  public List<ProcessVariable> createCode(StringBuilder builderIn) throws ApplicationException
  {
    // The tables are always created and both process variables are always returned, even when
    // there are no treatments or UDFs, so the tables exist with zero rows.
    createTableStructure(builderIn);
    List<ProcessVariable> processVariables = populateTableData(builderIn);
    ProcessVariable customTable = new ProcessVariable(CUSTOM_TABLE, "", 10);
    ProcessVariable listTable = new ProcessVariable(CUSTOM_LIST_TABLE, "", 10);
    processVariables.add(customTable);
    processVariables.add(listTable);
    return processVariables;
  }

  public static void createTableStructure(StringBuilder builder)
  {
    builder.append(CUSTOM_TABLE).append(" = TableNew();\n");
    builder.append("TableColumnsAdd(").append(CUSTOM_TABLE).append(", { ");
    builder.append("{ '").append(COL_XREF_TREATMENTS_ID).append("', '").append(DataTypes.INT).append("' }, ");
    builder.append("{ '").append(COL_NAME).append("', '").append(DataTypes.STRING).append("' }, ");
    builder.append("{ '").append(COL_TYPE).append("', '").append(DataTypes.STRING).append("' }, ");
    builder.append("{ '").append(COL_TAG).append("', '").append(DataTypes.STRING).append("' }, ");
    builder.append("{ '").append(COL_VAR_ID).append("', '").append(DataTypes.STRING).append("' }, ");
    builder.append("{ '").append(COL_COLUMN_NAME).append("', '").append(DataTypes.STRING).append("' }, ");
    builder.append("{ '").append(COL_DYNAMIC_FLAG).append("', '").append(DataTypes.BOOLEAN).append("' }, ");
    builder.append("{ '").append(COL_REQUIRED_FLAG).append("', '").append(DataTypes.BOOLEAN).append("' }, ");
    builder.append("{ '").append(COL_NUM_VALUE).append("', '").append(DataTypes.FLOAT).append("' }, ");
    builder.append("{ '").append(COL_STRING_VALUE).append("', '").append(DataTypes.STRING).append("' }, ");
    builder.append("{ '").append(COL_DATE_VALUE).append("', '").append(DataTypes.DATETIME).append("' }, ");
    builder.append("{ '").append(COL_BOOLEAN_VALUE).append("', '").append(DataTypes.BOOLEAN).append("' }, ");
    builder.append("{ '").append(COL_XREF_LIST_ID).append("', '").append(DataTypes.STRING).append("' }, ");
    builder.append("{ '").append(COL_LINK_VALUE).append("', '").append(DataTypes.STRING).append("' } });\n");
    builder.append(CUSTOM_LIST_TABLE).append(" = TableNew();\n");    
    builder.append("TableColumnsAdd(").append(CUSTOM_LIST_TABLE).append(", { ");
    builder.append("{ '").append(COL_LIST_ID).append("', '").append(DataTypes.STRING).append("' }, ");
    builder.append("{ '").append(COL_ORDER).append("', '").append(DataTypes.INT).append("' }, ");
    builder.append("{ '").append(COL_VAR_ID).append("', '").append(DataTypes.STRING).append("' }, ");
    builder.append("{ '").append(COL_DISPLAY_VALUE).append("', '").append(DataTypes.STRING).append("' }, ");
    builder.append("{ '").append(COL_LIST_VALUE).append("', '").append(DataTypes.STRING).append("' }, ");
    builder.append("{ '").append(COL_TAG).append("', '").append(DataTypes.STRING).append("' } });\n");
  }
  
  /**
	* Returns a list of the columns in the custom UDF table that are referenced by the given SAS code.
	* An empty or null sas code will return a list of all the table's columns
	* Candidates are provided by {@link #CUSTOM_TABLE_COLS}
	* @param sasCode
	* @return a list of CUSTOM_TABLE_COLS 
	*/
	public static List<String> getReferencedColumns(String sasCode) {
		List<String> ret = null;
		// An empty or null code returns a fixed-size list backed by the constant array, so callers
		// must not add to it.
		if (sasCode == null || sasCode.length() == 0)
			ret = Arrays.asList(CUSTOM_TABLE_COLS);
		else {
			List<String> treatmentColumnsReferenced = new ArrayList<String>();
			for (String treatmentColumn : CUSTOM_TABLE_COLS) {
				// The match is a plain substring test, so code that mentions COLUMN_NAME also
				// selects NAME.
				if (sasCode.contains(treatmentColumn))
					treatmentColumnsReferenced.add(treatmentColumn);
			}
			// Always load the key columns
			if (!treatmentColumnsReferenced.contains(COL_XREF_TREATMENTS_ID))
				treatmentColumnsReferenced.add(COL_XREF_TREATMENTS_ID);
			if (!treatmentColumnsReferenced.contains(COL_XREF_LIST_ID))
				treatmentColumnsReferenced.add(COL_XREF_LIST_ID);
			ret = treatmentColumnsReferenced;
		} 
		return ret;
	}
	
	/**
	 * Returns a list of the columns in the custom UDF list table that are referenced by the given SAS code.
	 * An empty or null sas code will return a list of all the list table's columns
	 * Candidates are provided by {@link #CUSTOM_TABLE_LIST_COLS}
	 * @param sasCode
	 * @return a list of CUSTOM_TABLE_LIST_COLS
	 */
	 public static List<String> getReferencedListColumns(String sasCode) {
		 List<String> ret = null;
		 if (sasCode == null || sasCode.length() == 0)
			 ret = Arrays.asList(CUSTOM_TABLE_LIST_COLS);
		 else {
			 List<String> treatmentColumnsReferenced = new ArrayList<String>();
			 for (String treatmentColumn : CUSTOM_TABLE_LIST_COLS) {
				 if (sasCode.contains(treatmentColumn))
					 treatmentColumnsReferenced.add(treatmentColumn);
			 }
			 // Always load the key column
			 if (!treatmentColumnsReferenced.contains(COL_LIST_ID))
				 treatmentColumnsReferenced.add(COL_LIST_ID);
			 ret = treatmentColumnsReferenced;
		 } 
		 return ret;
	}

  /**
   * Adds the rows of the UDF tables for the treatments and returns the process variables
   * created to hold constant date values.
   * 
   * @param builder the in/out StringBuilder to append the code to
   * @return the dynamic process variables representing this information
   * @throws ApplicationException
   */
  private List<ProcessVariable> populateTableData(StringBuilder builder) throws ApplicationException
  {
    List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
    if (treatments == null)
      return processVariables;
    // Incremented for skipped treatments too, so XREF_TREATMENT_ID always equals the treatment's
    // 1-based position in the input list.
    int treatmentIndex = 1; // 1-based index of the treatment, used as the treatment key in the table
    RunTimeHelper helper = new RunTimeHelper();
    builder.append("\n");
    builder.append("/* START: Set up Treatment Custom UDFs tables */\n");
    // Define shared variables used to create list values
    builder.append("Int ListIndex;\n");
    builder.append("String ").append(LIST_TRACK_VAR).append(";\n");
    builder.append("String ").append(TRACK_CONTRIB_VAR).append(";\n");
    
    builder.append("DateTime treatmentCustomTableCurrentDT;\n");
    // The current date is computed once and compared against every treatment's start and end
    // dates. Both bounds are inclusive (LE / GE).
    builder.append("treatmentCustomTableCurrentDT = getDateInTimeZone(getEventSimulationDate(), getClientTimeZoneID());\n");
   
    int treatmentNumber = 1;
    for (TreatmentDO treatment : this.treatments)
    {
    	StringBuilder treatmentDateLogic = new StringBuilder();
    	
    	// To handle time-zone specific date / times we add treatment date logic code related to start date and end date
    	if (treatment.getStartDate() != null || treatment.getEndDate() != null)
    	{
    		
        	treatmentDateLogic.append("IF ");
        	if (treatment.getStartDate() != null)
        	{
        		treatmentDateLogic.append(helper.formatValueToString(treatment.getStartDate(), true, null));
        	    treatmentDateLogic.append(" LE treatmentCustomTableCurrentDT");
        	}
        	
        	
        	if (treatment.getEndDate() != null)
        	{
        		if (treatment.getStartDate() != null)
        			treatmentDateLogic.append(" AND ");

        		treatmentDateLogic.append(helper.formatValueToString(treatment.getEndDate(), true, null));
        	    treatmentDateLogic.append(" GE treatmentCustomTableCurrentDT");
        	}

        	treatmentDateLogic.append(" THEN ");
        	
        	
    		treatmentDateLogic.append("\n");
    	}
    	
      List udfs;
      // Prompt values take precedence over the custom detail list when both exist.
      if (treatment.getPromptValues() != null)
      {// we pick the fields from the prompt list. Format for transport is
       // different.
        udfs = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);
      }
      else
      {
        udfs = treatment.getCustomDetailList();
      }
      // If there are no UDFs to build then skip this treatment
      if (udfs == null || udfs.isEmpty())
      {
    	  // Keeps treatmentIndex aligned with list position even though no rows are written for
    	  // this treatment.
    	  treatmentIndex++;
        continue;
      }
      
      StringBuilder trackingCode = new StringBuilder();
      String trackingCodeVar = null;
      StringBuilder listCode = new StringBuilder();
      StringBuilder tableRowCode = new StringBuilder();
      
      // Populate date/time related logic
      if (treatmentDateLogic.length() > 0)
    	  builder.append(treatmentDateLogic);
      
      tableRowCode.append("TableRowsAdd(").append(CUSTOM_TABLE).append(", { ");
      int count = 0;
      for (Iterator<FieldInfoDO> it = udfs.iterator(); it.hasNext();)
      {
        FieldInfoDO field = it.next();
        if (field.isDynamicField())
        {  	
        	if (trackingCodeVar == null)
          {
            // Counts only treatments that have a dynamic field, so the tracking variables are
            // numbered TreatmentTrackVar_1, _2, ... without gaps and each name is unique in the
            // generated code. treatmentIndex counts every treatment instead.
            trackingCodeVar = "TreatmentTrackVar_" + treatmentNumber++;
            // Stores the generated variable name on the caller's TreatmentDO. Only treatments with
            // at least one dynamic field get a tracking code.
            treatment.setTrackingCode(trackingCodeVar);
            trackingCode.append("\nString ").append(trackingCodeVar).append(";\n");
            trackingCode.append(trackingCodeVar).append(" = ");
            // The tracking string starts from the surrogate key. Each dynamic field then adds
            // "|name=" plus its value when present, so key 42 with Color=red builds 42|Color=red
            // before hashing.
            trackingCode.append(helper.formatValueToString(treatment.getSurrogateKeyNbr().toString(), true, null));
            trackingCode.append(";\n");
          }
          // The name goes inside a double-quoted literal, so embedded double quotes are doubled to
          // keep the literal intact.
          String escapedFieldName = field.getName().trim().replaceAll("\"", "\"\"");
          trackingCode.append(trackingCodeVar).append(" = CAT(").append(trackingCodeVar).append(", ").append("\"");
          trackingCode.append("|").append(escapedFieldName).append("=").append("\");\n");
        }
        
        // Separates the row tuples inside a single TableRowsAdd call.
        if (count++ > 0)
          tableRowCode.append(", ");

        // An untagged field gets an empty tag rather than null.
        String tag = field.getTag() == null ? "" : field.getTag().getName();
        // The treatment id and copy number together form the folder part of the var info id, e.g.
        // id abc with copy 2 gives abc_2.
        String treatmentUniqueId = treatment.getId() + "_" + treatment.getCopyNumber();
        String listId = ".";

        // construct the var info id for the field
        String varInfoId = buildVarInfoId(field, treatmentUniqueId, helper);
        
        // list field
        if (field.getDataType() == 5) 
        {
          // Each list field gets a fresh UUID that ties its rows in the list table to XREF_LIST_ID
          // in the main table.
          listId = populateCustomListTableData(listCode, field, varInfoId, tag);
        }

        String dateFieldValue = ".";
        // datetime or date range field
        if (field.getDataType() == 1 || field.getDataType() == 11)
        {
        	if (dateValueConstantField(field))
        	{
		      // It's a date field. To ensure the ability to properly track the value we
		      // must base the date column on the raw value instead of the datetime value
		      dateFieldValue = helper.getPVName(17, varInfoId, null, "_D");
		      builder.append(dateFieldValue).append(" = ").append(fieldValue(field, false)).append(";\n");
		      ProcessVariable processVariable = new ProcessVariable(dateFieldValue, "", 4);
		      processVariables.add(processVariable);
        	} else {
        		dateFieldValue = fieldValue(field, false);
        		
        		// Apply the standard time zone adjustment logic
    			dateFieldValue = "GETDATEINTIMEZONE(" + dateFieldValue + ", GETCLIENTTIMEZONEID())";
        	}
        }
        
        // Adjust custom detail name if it's a range ....
        String customFieldName = field.getName();
        Locale locale = LocaleHolder.getLocale();
        // CM resource helper
        final ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
		// Range fields are shown under their display label followed by a localized minimum or
		// maximum suffix, which keeps the two ends of one range apart.
		if ("rangeTypeMin".equals(field.getOperator()))
			customFieldName = field.getDisplayLabel() + " " + resource.getResource("tree.folderItem.customDetailRangeMinimumValue.txt");
		else if ("rangeTypeMax".equals(field.getOperator()))
			customFieldName = field.getDisplayLabel() + " " + resource.getResource("tree.folderItem.customDetailRangeMaximumValue.txt");

        // The tuple order must match the column order declared in createTableStructure, not
        // CUSTOM_TABLE_COLS: treatment index, name, type, tag, var id, column name, flags, number,
        // string, date, boolean, list id, link.
        tableRowCode.append("{ ").append(treatmentIndex).append(", ").append(helper.formatValueToString(customFieldName, true, null)).append(", ");
        tableRowCode.append("'").append(typeForFieldType(field.getDataType())).append("',");
        tableRowCode.append(helper.formatValueToString(tag, true, null)).append(", ");
        tableRowCode.append(helper.formatValueToString(varInfoId, true, null)).append(", ");
        tableRowCode.append("'").append(field.getColumnName() == null ? "" : field.getColumnName()).append("', ");
        tableRowCode.append(Boolean.valueOf(field.isDynamicField())).append(", ");
        tableRowCode.append(Boolean.valueOf(field.isRequired())).append(", ");
        // Numeric ranges share the numeric column. For every other type the column stays missing
        // unless the field is plain numeric.
        if (field.getDataType() == 10)
        	tableRowCode.append(matchValueForType(field, 10)).append(", ");
        else 
        	tableRowCode.append(matchValueForType(field, 0)).append(", ");
        
        // For links the string value holds the link label, or the link itself when no label is set
        if (field.getDataType() == 6)
        	tableRowCode.append(fieldValue(field, false)).append(", ");
        else 
        	tableRowCode.append(matchValueForType(field, 2)).append(", ");
        
        // Date columns are already pulled above
        tableRowCode.append(dateFieldValue).append(", ");
        tableRowCode.append(matchValueForType(field, 3)).append(", ");
        // A missing list id is written unquoted so it stays a missing value. A real id is quoted
        // as a string literal.
        if (".".equals(listId)) 
        	tableRowCode.append(listId).append(",");
        else
        	tableRowCode.append("'").append(listId).append("', ");
        // Only a link field fills the link column, and it uses the link reference here, while the
        // string column above holds its label.
        tableRowCode.append(matchValueForType(field, 6)).append(" }");
        
        // Update the tracking variable
        if (field.isDynamicField())
        {
        	boolean toAppend = true;
        	StringBuilder trackContrib = new StringBuilder();
        	if (field.getDataType() == 1 || field.getDataType() == 11) 
        	{
        		// A date whose value resolved to missing shows up either as "." or as "." wrapped
        		// in the time zone call. Either form means there is nothing to add to the tracking
        		// string.
        		if (".".equals(dateFieldValue) || dateFieldValue.startsWith("GETDATEINTIMEZONE(.,"))
        		{
        			toAppend = false;
        		}
        		trackContrib.append(TRACK_CONTRIB_VAR).append(" = ").append("TOSTRING(").append(dateFieldValue).append(");\n");
        	}
        	 else if (field.getDataType() == 5)
        	 {
        		String test = populateListTrackingVariable(field);
        		if (!test.isEmpty())
        		{
        			// The shared list variable is reset before each list. Otherwise a value left
        			// over from an earlier field or treatment would be hashed again.
        			trackContrib.append(LIST_TRACK_VAR).append(" = ''").append(";\n");
        			trackContrib.append(test);
        			trackContrib.append(TRACK_CONTRIB_VAR).append(" = ").append(LIST_TRACK_VAR).append(";\n");
        		}
        		else
        			toAppend = false;
        	} else {
        		String test = matchValueForType(field, field.getDataType());
        		if (!".".equals(test))
        		{
        			if (field.getDataType() == 2 || field.getDataType() == 6)
        				trackContrib.append(TRACK_CONTRIB_VAR).append(" = ").append(test).append(";\n");
        			else
        				trackContrib.append(TRACK_CONTRIB_VAR).append(" = ").append("TOSTRING(").append(test).append(");\n");
        		} else 
        			toAppend = false;
        	}
        	
        	
        	if (toAppend)
        	{
        		trackingCode.append(trackContrib.toString());
        		trackingCode.append("IF NOT MISSING(").append(TRACK_CONTRIB_VAR).append(") THEN ").append(trackingCodeVar);
        		trackingCode.append(" = CAT(").append(trackingCodeVar).append(", ").append(TRACK_CONTRIB_VAR).append(");\n");
        	}
      }
    }

    tableRowCode.append("});\n");
    builder.append(tableRowCode);
   
    if (treatmentDateLogic.length() > 0)
  	  builder.append(";"); // Close the IF statement
   
      if (listCode.length() > 0)
      {
        builder.append("\n");
        builder.append("/* Insert list values for referenced fields */\n");
        builder.append(listCode).append("\n");
      }
      if (trackingCode.length() > 0)
      {
        // The hash is taken once per treatment, after every dynamic field has contributed, and
        // only when some field was dynamic.
        trackingCode.append(trackingCodeVar).append(" = MD5(").append(trackingCodeVar).append(");\n\n");
        builder.append(trackingCode);
      }
      
      treatmentIndex++;
    }
    builder.append("/* FINISH: Set up Treatment Custom UDFs tables */\n");
    return processVariables;
  }

  private String buildVarInfoId(FieldInfoDO field, String folderName, RunTimeHelper helper)
  {	  
	  String ret;
	  // numeric range or date range field
	  if (field.getDataType() == 10 || field.getDataType() == 11) {
		  // For range types the operator must be non-null. The min and max halves use the display
		  // label plus a distinct suffix so that their ids differ.
		  String dataItemName = field.getOperator().equals("rangeTypeMin") ? "customDetailRangeMinimumValue" : "customDetailRangeMaximumValue";    
		  ret = "package.customDetails." + folderName + '.' + field.getDisplayLabel() + '.' + dataItemName;
	  } else {
		  // For example, with folder abc_2 and field Budget this gives
		  // package.customDetails.abc_2.Budget.
		  ret = "package.customDetails." + folderName + '.' + field.getName();
	  }
	  
	  return ret;
  }
  
  /**
   * Builds the SAS code that sets the list tracking variable for the given list 
   * @param field The list field
   * @return the generated code, empty if there is no value to track
   * @throws ApplicationException 
  */
  private String populateListTrackingVariable(FieldInfoDO field) throws ApplicationException
  {
	  StringBuilder trackingCode = new StringBuilder();
	  RunTimeHelper helper = new RunTimeHelper();
	  
      Object value = field.getValue();
	  if (value instanceof IBVariableValueDO)
      {// It's a flow variable
        IBVariableValueDO variable = (IBVariableValueDO)value;
        if (variable.isArray())
        {
          String expression = helper.expressionFromIBVariableValue(variable, 1, true, flow);
	      trackingCode.append("DO ListIndex = 1 TO HBOUND(").append(expression).append(");\n");      
	      // The comma is added for every element after the first, even when that element is
	      // missing. An array of a, missing, c therefore yields "a,,c", which keeps positions
	      // stable in the tracking value.
	      trackingCode.append("IF ListIndex GT 1 THEN ").append(LIST_TRACK_VAR).append(" = CAT(").append(LIST_TRACK_VAR).append(", ',');\n");
	      trackingCode.append("IF NOT MISSING(").append(expression).append("[ListIndex]) THEN ").append(LIST_TRACK_VAR).append(" = CAT(").append(LIST_TRACK_VAR).append(", ");
	      trackingCode.append(expression).append("[ListIndex]);\n");
	      trackingCode.append("END;\n");
        }
        else
        {
          String expression = helper.expressionFromIBVariableValue(variable, 1, false, flow);
          trackingCode.append("IF NOT MISSING(").append(expression).append(") THEN ").append(LIST_TRACK_VAR).append(" = ");
          trackingCode.append(expression).append(";\n");
        }
      }
      else if (value instanceof ListValueDisplayDO)
      {// it's a simple list
        ListValueDisplayDO displayValue = (ListValueDisplayDO)value;
        String val = helper.formatValueToString(displayValue.getValue(), true, null);
        // A formatted value of "." or '' counts as no value, so the method returns an empty string
        // and the caller leaves this field out of the tracking code.
        if (!".".equals(val) && !"''".equals(val))
        	trackingCode.append(LIST_TRACK_VAR).append(" = ").append(val).append(";\n");        
      }
      else if (value != null && (value instanceof List))
      {// It's a multi-select list
        List<ListValueDisplayDO> values = (List<ListValueDisplayDO>)value;
        int orderIndex = 1;
        StringBuilder concatValue = new StringBuilder();
        for (Iterator<ListValueDisplayDO> it2 = values.iterator(); it2.hasNext();)
        {
          ListValueDisplayDO displayValue = it2.next();
          if (orderIndex++ > 1)
            concatValue.append(",");
          // Selected values are trimmed and joined with commas, so " x" and "y" become "x,y".
          concatValue.append(displayValue.getValue().trim());
        }
        
        String val = helper.formatValueToString(concatValue.toString(), true, null);
        if (!".".equals(val) && !"''".equals(val))
        	trackingCode.append(LIST_TRACK_VAR).append(" = ").append(val).append(";\n"); 
      }
      else
      { // just a basic value, just add it !!
        String val = helper.formatValueToString(value, true, null);
        if (!".".equals(val) && !"''".equals(val))
        	trackingCode.append(LIST_TRACK_VAR).append(" = ").append(val).append(";\n");
      }
      return trackingCode.toString();
  }
  
  /**
   * Builds the SAS code necessary to handle the given list 
   * @param listCode The list code to build
   * @param field The list field
   * @param varInfoId The varInfoId for the list field
   * @param tag The tag name of the field
   * @return the id of the generated list
   * @throws ApplicationException 
  */
  private String populateCustomListTableData(StringBuilder listCode, FieldInfoDO field, String varInfoId, String tag) throws ApplicationException
  {
	  String listId = UUID.next();
	  RunTimeHelper helper = new RunTimeHelper();
	  
	  
      Object value = field.getValue();
      String tagName = helper.formatValueToString(tag, true, null);
      String varId = helper.formatValueToString(varInfoId, true, null);
      if (field.isDynamicField() && value instanceof IBVariableValueDO)
      {
        IBVariableValueDO variable = (IBVariableValueDO)value;
        if (variable.isArray())
        {
          String expression = helper.expressionFromIBVariableValue(variable, 1, true, flow);          
          listCode.append("DO ListIndex = 1 TO HBOUND(").append(expression).append(");\n");
          // value should just be the value !! no label available.
          listCode.append("TableRowsAdd(").append(CUSTOM_LIST_TABLE).append(", { ");
          // For array flow variables each element serves as both the display value and the list
          // value, and ListIndex becomes the ORDER.
          listCode.append("{ '").append(listId).append("', ListIndex, ").append(varId).append(", ").append(expression).append("[ListIndex], ");
          listCode.append(expression).append("[ListIndex], ").append(tagName).append("} });\n");
          listCode.append("END;\n");
        }
        else
        {
          String expression = helper.expressionFromIBVariableValue(variable, 1, false, flow);          
          listCode.append("TableRowsAdd(").append(CUSTOM_LIST_TABLE).append(", { ");
          listCode.append("{ '").append(listId).append("', 1, ").append(varId).append(", ").append(expression).append(", ");
          listCode.append(expression).append(", ").append(tagName).append("} });\n");
        }
      }
      else 
      {       	  
    	 Object listValue = field.getValue();
    	 if (listValue instanceof ListValueDisplayDO)
         {
           ListValueDisplayDO displayValue = (ListValueDisplayDO)listValue;
           String displayVal = helper.formatValueToString(displayValue.getDisplayValue(), true, null);
           String val = helper.formatValueToString(displayValue.getValue(), true, null);          
           listCode.append("TableRowsAdd(").append(CUSTOM_LIST_TABLE).append(", { ");
           listCode.append("{ '").append(listId).append("',").append(1).append(", ").append(varId).append(", ");
           listCode.append(displayVal).append(", ").append(val).append(", ").append(tagName).append(" } });\n");
         }
         else if (listValue != null && (listValue instanceof List))
         {// It's a multi-select list
           @SuppressWarnings("unchecked")
           List<ListValueDisplayDO> values = (List<ListValueDisplayDO>)listValue;
           int orderIndex = 1;
           for (Iterator<ListValueDisplayDO> it2 = values.iterator(); it2.hasNext();)
           {
             ListValueDisplayDO displayValue = it2.next();
             String displayVal = helper.formatValueToString(displayValue.getDisplayValue(), true, null);
             String val = helper.formatValueToString(displayValue.getValue(), true, null);
             listCode.append("TableRowsAdd(").append(CUSTOM_LIST_TABLE).append(", { ");
             // ORDER starts at 1 and follows the order of the selected values.
             listCode.append("{ '").append(listId).append("',").append(orderIndex++).append(", ").append(varId).append(", ");
             listCode.append(displayVal).append(", ").append(val).append(", ").append(tagName).append(" } });\n");
           }           
         }
         else
         { // it must be a static list !!!!				        	
        	String displayVal = helper.formatValueToString(listValue, true, null);
        	// just repeat the display value if no value specified....
        	String val = helper.formatValueToString(listValue, true, null);           	
            listCode.append("TableRowsAdd(").append(CUSTOM_LIST_TABLE).append(", { ");
            listCode.append("{ '").append(listId).append("',").append(1).append(", ").append(varId).append(", ");
            listCode.append(displayVal).append(", ").append(val).append(", ").append(tagName).append(" } });\n");
         }
      } 
      return listId;
  }
  
  /**
   * Returns the literal value of the field if the field has the data type passed in,
   * otherwise the missing value "."
   * @param field
   * @param type
   * @return the literal value as a string
   */
  private String matchValueForType(FieldInfoDO field, int type)
  {
    // Only one value column receives the field's literal. All the others get the missing value
    // ".", so each row has a single typed value.
    if (field.getDataType() == type)
      return fieldValue(field, true);
    else 
      return ".";
  }
  
  /**
   * Returns the field type used for the table field that will hold the value for the type passed in
   * @param type the data type of the field
   * @return one of N, S, D, B, A or U
   */
  private String typeForFieldType(int type)
  {
    if (type == 0)
      return TYPE_NUMERIC;
    if (type == 2)
      return TYPE_STRING;
    if (type == 1)
      return TYPE_DATE;
    if (type == 3)
      return TYPE_BOOLEAN;
    if (type == 5)
      return TYPE_LIST;
    if (type == 6)
      return TYPE_LINK;
    if (type == 11)
    	return TYPE_DATE;
    if (type == 10)
    	return TYPE_NUMERIC;
    // Any data type not mapped here aborts code generation for the whole flow. Range types reuse
    // the numeric and date codes.
    throw new IllegalArgumentException("Type not found");
  }
  
  /**
   * Checks to see if a datetime field is based on a constant value rather than a flow variable
   * @param field
   * @return
   */
  private boolean dateValueConstantField(FieldInfoDO field) {
	  boolean ret = false;
      if (field.getDataType() == 1 || field.getDataType() == 11)
      {
        Object value = field.getValue();
        if (value == null)
          value = field.getDefaultValue();
        
        if (value == null)
        	ret = false;
        else if (value instanceof IBVariableValueDO)
        	ret = false;
        else
        	ret = true;
      }

	  return ret;
  }
  
  /**
   * Returns the literal value for the field passed in, it is has not been populated the default value is returned.
   * In the case of links the link value is returned if the useRef parameter is set to <code>true</code> else the label
   * value is returned (assuming a label is available)
   * @param field
   * @param useRef
   * @return the literal value as a string
   */
  private String fieldValue(FieldInfoDO field, boolean useRef)
  {
    // An unset value falls back to the default, and "." (missing) is returned when both are
    // absent.
    Object value = field.getValue();
    if (value == null)
      value = field.getDefaultValue();
    if (value == null)
      return ".";
    if (value instanceof IBVariableValueDO)
    {// It's a flow variable
      RunTimeHelper helper = new RunTimeHelper();
      IBVariableValueDO val = (IBVariableValueDO)value;
      String expression = null;
      try
	  {	      	
		 	expression = helper.expressionFromIBVariableValue(val, IBNode.flowTypeForVarInfoType(val.getVarInfoType(), val.getVarInfoSubtype()), val.isVarInfoArray(), flow);      	
	  }catch(ApplicationException e)
	  { // This should not occur.
		 expression = null; 
	  }
	  
      // Flow variable values are converted explicitly so that numeric and boolean fields match the
      // FLOAT and BOOLEAN column types.
      if (field.getDataType() == 0)
          expression = "TOFLOAT(" + expression + ")";
      else if(field.getDataType() == 3)
          expression = "TOBOOLEAN(" + expression + ")";
      return expression;
    }

    if (value instanceof LinkDO)
    {
      LinkDO link = (LinkDO)value;
      if (link != null)
      {
        // useRef selects the link target. Otherwise a non-blank label is preferred over the link
        // itself.
        if (useRef)
          value = link.getLink();
        else
          // use the label when there is one
          if (link.getLabel() != null && link.getLabel().trim().length() != 0)
            value = link.getLabel();
          else
            value = link.getLink();
      }
    }
    RunTimeHelper helper = new RunTimeHelper();
    String formattedValue = null;
    if (value instanceof ListValueDisplayDO)
    {
    	formattedValue = helper.formatValueToString(value, false, null);
    } 
    else
    {
    	formattedValue = helper.formatValueToString(value, true, null);
    }	
    
    return formattedValue;
  }
}
