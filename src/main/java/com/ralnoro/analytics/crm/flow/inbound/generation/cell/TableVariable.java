package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.google.common.base.Strings;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentEligibilityDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsCustomListVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsVariable;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * This is the base for generating code that stores treatments in eligible and non-eligible tables.
 * Subclasses decide how each row is written through addTreatmentToTable.
 */
public abstract class TableVariable
{
   /** Name of the treatment table */
   public static final String TREATMENTS_VARIABLE = "_TREATMENTS";
   
   /** Name of the nonEligible table */
   public static final String NON_ELIGIBLE_TREATMENTS_VARIABLE = "_NON_ELIGIBLE_TREATMENTS";
   /** Name of the treatment custom table */
   public static final String CUSTOM_TABLE = "_TREATMENTS_CUSTOM_UDFS";
   /** Name of the treatment custom list table */
   public static final String CUSTOM_LIST_TABLE = "_TREATMENTS_CUSTOM_UDF_LISTS";
   
   /** Name of the non eligible treatment custom table */
   public static final String NON_ELIGIBLE_CUSTOM_TABLE = "_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDFS";
   /** Name of the non eligible treatment custom list table */
   public static final String NON_ELIGIBLE_CUSTOM_LIST_TABLE = "_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDF_LISTS";
   
   /** constant for the campaign start date */ 
   private static final String CAMPAIGN_START_DATE = "campaign.startDate";
   /** constant for the campaign end date */
   private static final String CAMPAIGN_END_DATE = "campaign.endDate";
   
   /**
    * Code for calculating treatment tracking codes
    */
   protected StringBuilder trackingCode = new StringBuilder();
   /**
    * String generated after resolving run-time variables for tracking code
    */
   protected String trackingCodeVar = null;
   
   /**
    * CM-side treatments being used by this cell
    */
   protected final List<TreatmentDO> treatments;
   
   /**
    * Reference to the Flow that marketing scheme belongs to
    */
   protected final IBFlow flow;
   
   /**
    * Reference to the node that this treatment table belongs to 
    */
   protected final IBNode ibNode;
   
   /** Name of the treatment table */
   protected String _tableName;
   
   /** Name of the non eligible treatment table */
   protected String _nonEligibleTableName;
   
   /**
    * Constructor.  Saves off the treatments for use during code generation.
    * @param treatments List of CM-side treatment objects being used by this cell
    * @param flow a reference to the Flow that owns the MarketingScheme being used
    * @param tableName Name of the table for storing eligible treatments
    * @param nonEligibleTableName Name of the table for storing non-eligible treatments
    * @param ibNode Reference to the node that owns the treatment table
    */
   public TableVariable(List<TreatmentDO> treatments, IBFlow flow, IBNode ibNode, String tableName, String nonEligibleTableName)
   {
      this.treatments = treatments;
      this.flow = flow;
      this.ibNode = ibNode;
      _tableName = tableName;
      _nonEligibleTableName = nonEligibleTableName;
   }

   /**
    * getter for table name
    * @return name of the table
    */
   public String getTableName()
   {
	   return _tableName;
   }
   
   /**
    * Getter for non-eligible table name
    * @return name of the non eligible table
    */
   public String getNonEligibleTableName()
   {
	   return _nonEligibleTableName;
   }
   
   /**
    * Abstract method to add a treatment to the table
    * @param treatment TreatmentDO to create the variable in the table for
    * @param variableName Name of the table to create the variable in
    * @param code StringBuilder to append the feature definition
    * @param trackingOffset offset to distributed treatments across multiple rows when grouped based on same treatment cell priority
    * @param addTrackingCode true when adding to the eligible treatments table, false for the non-eligible table
    * @return List of ProcessVariable context for each treatment added
    * @throws ApplicationException Thrown if there is an error adding the treatment to the data step
    */         
   protected abstract List<ProcessVariable> addTreatmentToTable(TreatmentDO treatment, String variableName, StringBuilder code, long trackingOffset, boolean addTrackingCode) throws ApplicationException;
   
   /**
    * Adds a treatment to the table. 
    * @param treatment TreatmentDO to create the variable in the table for
    * @param code StringBuilder to append the feature definition
    * @param uniqueId unique ID passed on for the treatment records
    * @param treatmentsTable when false, the tracking code is appended after the treatment
    * @return list of process variables for each treatment added
    * @throws ApplicationException Thrown if there is an error adding the treatment to the data step
    */
   protected List<ProcessVariable> addTreatment(TreatmentDO treatment, StringBuilder code, long uniqueId,
                                boolean treatmentsTable) throws ApplicationException
   {
      List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
      // Check if accessing database variable
      String expression = getTreatmentEligibility(treatment, code); 
      // IF statement if the treatment has a defined variable for filtering
      boolean treatmentHasEligibility = expression != null && ! ".".equals(expression);
      List<ProcessVariable> vars = null;
      if(treatmentHasEligibility)
      {
    	 // With eligibility, the generated shape is IF (expr EQ false) THEN DO; <non-eligible row>
    	 // END; ELSE DO; [IF <active> THEN DO;] <eligible row> END; [END;]. Non-eligible rows get
    	 // no date checks.
    	 code.append("IF (").append(expression).append(" EQ false) THEN DO;\n\t");
    	 // add treatment to nonEligible table which is _non_eligible_treatments
    	 vars = addTreatmentToTable(treatment, getNonEligibleTableName(), code, uniqueId, false);
    	 if(vars != null && !vars.isEmpty())
    	 {
    		 processVariables.addAll(vars);
    	 }
    	 code.append("END;\n");
    	 code.append("ELSE DO;\n");
      }
      
      //Add any logic preventing adding treatments for out-of-date treatments
      StringBuilder treatmentActiveIfStatement = getTreatmentActiveIfStatement(treatment);
      //If the data step needs to conditionally add treatments to the table
      if (treatmentActiveIfStatement.length() > 0)
      {
         // The returned condition carries no THEN, so it is supplied here.
         code.append(treatmentActiveIfStatement);
         code.append(" THEN DO;\n\t");
      }
      
      //Add the treatment to the correct table
      vars = addTreatmentToTable(treatment, getTableName(), code, uniqueId, true);
      if(vars != null && !vars.isEmpty())
      {
    	 processVariables.addAll(vars);
      }
      
      //Close the ELSE block of the eligibility check
      if(treatmentHasEligibility)
      {
         // Both closers emit the same "END;", so their order here does not matter. Only their
         // count must match the DO blocks opened above.
         code.append("END;\n");
      }
      
      if (treatmentActiveIfStatement.length() > 0)
      {
         code.append("END;\n");
      }   
      
      //At the end, add the tracking code (if applicable)
      if (! treatmentsTable)
      {
         code.append("\n");
         addTreatmentTrackingCode(code);
      }
      code.append("\n");
      return processVariables;
   }
   
   /**
    * Generates the IF statement for checking if the treatment is active or not for any of the following bits that may have been set
    * on the treatment:
    * <ul>
    *   <li>Processing Start/End Date</li>
    *   <li>Target Delivery Start/End Time</li>
    * </ul>
    * The conditions are combined with AND.
    * @param treatment TreatmentDO the treatment being added
    * @return the IF condition, or an empty StringBuilder if no constraints on date
    */
   private StringBuilder getTreatmentActiveIfStatement(TreatmentDO treatment)
   {
       StringBuilder code = new StringBuilder();
       RunTimeHelper helper = new RunTimeHelper();
       // Only node type 65 counts as staged, and a null node is never staged.
       boolean isStagedTreatment = ibNode == null? false:ibNode.getNodeType() == 65 ? true : false;
       Date startDate = getTreatmentStartDate(treatment);   
	   Date endDate = getTreatmentEndDate(treatment);
	   boolean hasStartDate = false;
	   boolean hasEndDate = false;
	   
	   if(treatment.getProcessingStartDate() != null || treatment.getProcessingEndDate() != null)
	   {
	       // The processing start date only applies to non-staged nodes in a "decisionCampaign"
	       // flow. This branch dereferences flow, so flow must be non-null whenever a processing
	       // date is set.
	       if(!isStagedTreatment && flow.getDecisionCampaignType().equals("decisionCampaign") && treatment.getProcessingStartDate() != null)
		   {
	    	   Date processingStartDate = treatment.getProcessingStartDate();
			   if(processingStartDate != null && startDate != null)
			   {
				   hasStartDate = true;
				   code.append("IF (");
				   code.append("getDateInTimeZone(").append(helper.formatValueToString(startDate,true,null)).append(", getClientTimeZoneID())");
				   code.append(" LE treatmentTableCurrentDT");
			   }
		   }
		   // The end date applies regardless of staging or campaign type.
		   if(treatment.getProcessingEndDate() != null)
		   {
			   Date processingEndDate = treatment.getProcessingEndDate();
			   if(processingEndDate != null && endDate != null)
			   {
				   hasEndDate = true;
				   // When there is no start condition, the end condition opens the IF itself. With
				   // a start condition, it is joined by AND.
				   if(!hasStartDate)
				   {
					   code.append("IF (");
				   }
				   else
				   {
					   code.append(" AND ");
				   }
				   code.append("getDateInTimeZone(").append(helper.formatValueToString(endDate, true, null)).append(", getClientTimeZoneID())");
				   code.append(" GE treatmentTableCurrentDT");
			   }
		   }
		   
		   // The parenthesis is closed only if one of the branches above opened "IF (".
		   if(hasStartDate || hasEndDate)
		   {
			   code.append(")");
		   }
	   }
       //Determine if we need to check if that target delivery start time has passed
       //This puts the target delivery date in the future (i.e. Still needs to be waited)
       //Should only apply when it a decisionPointCampaign
       if(treatment.getTargetDeliveryStartTime() != null && !isStagedTreatment &&
    		  (flow == null || "decisionCampaign".equals(flow.getDecisionCampaignType())))
       {
          // An empty builder means no IF has been written yet. A full result could read "IF
          // (<start> LE treatmentTableCurrentDT AND <end> GE treatmentTableCurrentDT) AND
          // (targetStartDT EQ . OR ...)".
          if (code.length() == 0)
          {
             code.append("IF");
          }
          else
          {
             code.append(" AND " );
          }
          // A missing targetStartDT passes the check, so the treatment stays active.
          code.append("(targetStartDT EQ . OR ");
          code.append("targetStartDT LE treatmentTableCurrentDT)");
       }
       
       //Determine if we need to check if that target delivery end time has passed
       if(treatment.getTargetDeliveryEndTime() != null)
       {
          if (code.length() == 0)
          {
             code.append("IF");
          }
          else
          {
             code.append(" AND " );
          }
          code.append("(targetEndDT EQ . OR ");
          code.append("targetEndDT GE treatmentTableCurrentDT)");
       }
       
      
      return code;
   }
   
  
   /**
    * Gets a String expression used for determining the treatment eligibility.
    * @param treatment TreatmentDO object that defines the constraint
    * @param code StringBuilder to add code for default treatment eligibility
    * @return the String of the PV or null if not applicable
    */
   protected String getTreatmentEligibility(TreatmentDO treatment, StringBuilder code)
   {
      String expression = null;
      RunTimeHelper helper = new RunTimeHelper();
      boolean hasEligibility = treatment.hasEligibility();
      if(hasEligibility)
      {
         TreatmentEligibilityDO eligibility = treatment.getEligibility();
         // The eligibility value must be a VarInfoBriefDO, or the cast throws ClassCastException.
         VarInfoBriefDO brief = (VarInfoBriefDO)eligibility.getValue();
         if(brief != null)
         {
        	 String varInfoId = brief.getId();
        	 // An empty id means a constant source value. It is assigned to treatmentEligibility
        	 // in the generated code, and that variable becomes the expression.
        	 if(Strings.isNullOrEmpty(varInfoId))
        	 {
        		 if(brief.getSourceValue() != null)
        		 {
        			 IBVariableValueDO value = brief.getSourceValue().toIBVariableValueDO();
        			 code.append("treatmentEligibility = ").append(helper.formatValueToString(value.getValue(), true, null)).append(";\n");
        			 expression = "treatmentEligibility";
        		 }
        	 }
        	 else
        	 {
	            try
	            {
	            	// "runtime.missing" leaves the expression null, so the treatment is treated as
	            	// always eligible.
	            	if(!"runtime.missing".equals(varInfoId))
	            	{
	            		// ibNode must be non-null here. If the lookup throws, a TRACE line is
	            		// emitted and the expression stays null, so the treatment counts as
	            		// eligible.
	            		VarInfoDO vido = flow.getVarInfo(flow.getSID(), varInfoId, ibNode.getNodeID());
                        //Get a reference to the PV for the variable
                        expression = helper.getPVForVarInfo(vido, null);
	            	}
                }
                catch (ApplicationException e)
                {
                   //Something is wrong with the variable.  Log to trace file and set eligibility to default (none)
                   code.append("PRINT('TRACE', 'Unable to get eligibility for treatment ")
                    . append(treatment.getCode())
                    .append(".  Assuming treatment will be eligibile in campaign ")
                    .append(flow.getCampaignID())
                    .append(".');\n");
                }
        	 }
         }
      }   
      return expression;      
   }
   
/**
    * Method for assigning the target delivery date or Treatment Processing date to a specific variable 
    * @param time TreatmentTargetTime struct retrieved from the API that contains delivery information about the treatment
    * @param variable String variable name to assign target delivery date to
    * @return StringBuilder of generated code
    */
   protected StringBuilder assignTargetDeliveryDate(TreatmentTargetDeliveryTimeDO time, String variable)
   {
   	StringBuilder code = new StringBuilder();
   	RunTimeHelper helper = new RunTimeHelper();
   	// A null time or value assigns the missing value "." to the variable.
   	if(time != null && time.getValue() != null)
   	{
		Object value = time.getValue();
		//If given a VarInfo variable instead of a constant value
		if(value instanceof VarInfoBriefDO)
		{
		    String varInfoId = ((VarInfoBriefDO)value).getId();
		    // Only "runtime.missing" short-circuits. Any other VarInfoBriefDO falls through to the
		    // type-specific branches below.
		    if("runtime.missing".equals(varInfoId))
		    {
			    code.append(variable).append(" = .;\n");			
			    return code;
		    }
		}
		// Types other than "datetime", "hour" and "day" produce no code, so the variable is left
		// unassigned.
		Object type = time.getType();
        try
        {
           // Handle Datetime
           if( "datetime".equals(type) )
           {
              if(value instanceof Date)
              {
                 // When a processing value is present, it replaces the raw Date value. It must be
                 // a LocalDateTimeDTO.
                 LocalDateTimeDTO processingValue = (LocalDateTimeDTO) time.getProcessingValue();
            	 if(processingValue != null)
            	 {
            		 value = (Date) DateUtil.convertLocalDateTimeDTOToDate(processingValue);
            	 }
           	 	 code.append(variable).append(" = ");
           	  	 code.append("getDateInTimeZone(").append(helper.formatValueToString(value,true,null)).append(", getClientTimeZoneID())");
           	 	 code.append(";\n");
              }
              else if(value instanceof VarInfoBriefDO)
              {
            	  //If given a VarInfo variable instead of a constant value
            	  String varInfoId = ((VarInfoBriefDO)value).getId();
            	  // The lookup runs before the campaign-date checks. If it throws, even the
            	  // campaign start and end dates are set to missing.
            	  VarInfoDO vido = flow.getVarInfo(flow.getSID(), varInfoId, ibNode.getNodeID());
            	  
            	  // Ids are matched case-insensitively against campaign.startDate and
            	  // campaign.endDate.
            	  if(CAMPAIGN_START_DATE.equalsIgnoreCase(varInfoId))
	        	  {
      	          	code.append(variable).append(" = _CAMPAIGN_START_DATE;\n");
	              }
      	          
      	          else if(CAMPAIGN_END_DATE.equalsIgnoreCase(varInfoId))
      	          {
      	          	code.append(variable).append(" = _CAMPAIGN_END_DATE;\n");
                  } 
      	          else
      	          {
                      code.append(variable).append(" = ").append(helper.getPVForVarInfo(vido, null)).append(";\n");
      	          }
              }
           }
           // Handle hours
           else if ("hour".equals(type) )
           {
              String v = "";
              if(value instanceof Number)
              {
                 v = ((Number)value).toString();
              }
              else if(value instanceof VarInfoBriefDO)
           		{
                 //If given a VarInfo variable instead of a constant value
                 String varInfoId = ((VarInfoBriefDO)value).getId();
                 VarInfoDO vido = flow.getVarInfo(flow.getSID(), varInfoId, ibNode.getNodeID());
                 v = helper.getPVForVarInfo(vido, null);
           		}
              // The hour count is converted to seconds. For example, 2 gives "2*3600", an offset
              // of 7200 seconds from treatmentTableCurrentDT.
              code.append("tempDT = INTNX('SECOND', treatmentTableCurrentDT, ").append(v).append("*3600);\n");
              code.append(variable).append(" =  getDateInTimeZone(tempDT, getClientTimeZoneID());\n");
           }
           // Handle day
           else if( "day".equals(type) )
           {
              String v = "";
              if(value instanceof Number)
              {
                 v = ((Number)value).toString();
              }
              else if(value instanceof VarInfoBriefDO)
              {
            	  //If given a VarInfo variable instead of a constant value
                 String varInfoId = ((VarInfoBriefDO)value).getId();
                 VarInfoDO vido = flow.getVarInfo(flow.getSID(), varInfoId, ibNode.getNodeID());
                 v = helper.getPVForVarInfo(vido, null);
              }
              // The day count is converted to seconds. For example, 3 gives "3*86400", an offset
              // of 259200 seconds.
              code.append("tempDT = INTNX('SECOND', treatmentTableCurrentDT, ").append(v).append("*86400);\n");
              code.append(variable).append(" = getDateInTimeZone(tempDT, getClientTimeZoneID());\n");
           }
        }
         catch(ApplicationException e)
         {
           //Variable could not be resolved; any partial assignment is dropped and the date is missing
           code.setLength(0);
           code.append(variable).append(" = .;\n");
         }
         return code;
      }
      else
      {
      code.append(variable).append(" = .;\n");
      return code;
      }
   }


   
   /**
    * Getter for the treatment date constraint.
    * @param treatment TreatmentDO object that defines the date
    * @return the Date the returned date constraint
    */
   protected Date getTreatmentStartDate(TreatmentDO treatment)
   {
	   // The date is null when no processing start date is set. In that case no start condition is
	   // generated.
	   Date startDate = null;
	   Date processingStartDate = treatment.getProcessingStartDate();
	   if(processingStartDate != null)
	   {
		   startDate = processingStartDate;
	   }
	   return startDate;
   }
   
   /**
    * Getter for the treatment end date constraint.
    * @param treatment TreatmentDO object that defines the end date
    * @return the Date the returned end date constraint
    */
   protected Date getTreatmentEndDate(TreatmentDO treatment)
   {
	   // The date is null when no processing end date is set. In that case no end condition is
	   // generated.
	   Date endDate = null;
	   Date processingEndDate = treatment.getProcessingEndDate();
	   if(processingEndDate != null)
	   {
		   endDate = processingEndDate;
	   }
	   
	   return endDate;
   }
   
   /**
    * Appends the hashing of the tracking code to the generated code, if any tracking code exists
    * @param code StringBuilder for currently-generated data step code
    */
   private void addTreatmentTrackingCode(StringBuilder code)
   {
      // An empty trackingCode emits nothing, and trackingCodeVar is then not read. Otherwise the
      // variable is replaced by its MD5 hash, with debug prints before and after.
      if (trackingCode.length() > 0)
      {
         // The hashing lines are appended to the trackingCode field itself, not to a copy, so they
         // stay part of it for any later call.
         trackingCode.append("PRINT('DEBUG', 'Hashing the following dynamic treatment string: ' || ").append(trackingCodeVar).append(");\n");
         trackingCode.append(trackingCodeVar).append(" = MD5(").append(trackingCodeVar).append(");\n");
         trackingCode.append("PRINT('DEBUG', 'Hash computed: ' || ").append(trackingCodeVar).append(");\n");
         code.append(trackingCode);
      }
   }
   
    /**
     * Creates the structure for storing treatments.  Use in event no campaigns are defined and the generic storage for treatments is required.
     * @param code StringBuilder to put the if statements on
     * @return list of process variables for the default treatment tables added
     */
   public static List<ProcessVariable> createDefaultTables(StringBuilder code)
   {
	   List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
	   
	   //Create the DS2 table for storing treatments
	   TreatmentTableVariable.createTableStructure(code, TableVariable.TREATMENTS_VARIABLE);
	   // Only the eligible tables are created here. No non-eligible tables are created, and no
	   // instance is needed.
	   processVariables.add(TreatmentsVariable.instance());
	   
	   //Create the DS2 table for storing custom treatment metadata
       TreatmentCustomTableVariables.createCustomTableStructure(code, TableVariable.CUSTOM_TABLE);
       TreatmentCustomTableVariables.createCustomListTableStructure(code, TableVariable.CUSTOM_LIST_TABLE);
       processVariables.add(TreatmentsCustomVariable.instance());
       processVariables.add(TreatmentsCustomListVariable.instance());
       return processVariables;
   }
   
   /**
    * Generate a unique ID for treatment record to be used for post-score treatment selection
    * @param flowId String for the SID of the flow
    * @param cellName String being used for processing (aka FD1, etc)
    * @param trackingIndex int representing the the index of the tracking variable if tracking offset is different from 0.
    * @return ID derived from the flow, cell and tracking index.
    */
   public long generateUniqueId(String flowId, String cellName, int trackingIndex)
   {
	   // Same flow, cell and index always yield the same ID, because nameUUIDFromBytes is a
	   // name-based (MD5) UUID. For example, "F1", "FD1" and 2 hash the name "F1/FD1/2".
	   String namespace = flowId + "/"+ cellName + "/" +
			   	Integer.toString(trackingIndex);
	   UUID id = UUID.nameUUIDFromBytes(namespace.getBytes(Charset.forName("UTF-8")));
	   // The signed shift keeps the upper 32 bits of the most significant half, sign-extended, so
	   // the value lies in [-2^31, 2^31 - 1]. Math.abs on a long in that range cannot overflow,
	   // and the result always lies in 0..2^31.
	   return Math.abs(id.getMostSignificantBits()>>32);
   }
   
   
   /**
    * Determines the top number of treatment records possible.  This should map to the first n array elements
    * @param treatmentListSize number of treatments in the list
    * @param tcsPriority Priority value set in decision campaign or -1 if not part of one.
    * @param stagingPriority Priority value of staging point or -1 if undefined
    * @return the size of the top of the array.
    * @throws ApplicationException if there is an error getting treatment count
    */
   protected int getOrigTreatmentTopSize(int treatmentListSize, int tcsPriority, int stagingPriority)
   throws ApplicationException
   {
       int p = 0;
       if(treatmentListSize > 0)
       {
    	   //If neither priority is defined
    	   if(tcsPriority == -1 && stagingPriority == -1)
    	   {
    		   p = treatmentListSize;
    	   }
    	   //If only in decision campaign
    	   else if(stagingPriority == -1)
    	   {
    		   // A priority of 1 or less leaves the top size at 0.
    		   if(tcsPriority > 1)
    		   {
    			   p = tcsPriority - 1;
    		   }
    	   }
    	   //If only in staging node
    	   else if(tcsPriority == -1)
    	   {
    		   if(stagingPriority > 1)
    		   {
    			   p = stagingPriority - 1;
    		   }
    	   }
    	   //Must be in staging and decision campaign
    	   else
    	   {
    		   // When both priorities are defined, the smaller one bounds the top. For example,
    		   // tcs=5 and staging=3 give 3 - 1 = 2.
    		   int aggregateTreatmentCount = stagingPriority < tcsPriority ? stagingPriority : tcsPriority;
    		   if(aggregateTreatmentCount > 1)
    		   {
    			   p = aggregateTreatmentCount - 1;
    		   }
    	   }
       }
       
       // The result is not capped at treatmentListSize. For example, a list of 3 with tcsPriority
       // 10 returns 9.
       return p;

   }

   /**
    * Determines the middle of treatment record possible.  This is non-zero only when both priorities are defined
    * and they are more than one apart.
    * @param treatmentListSize number of treatments in the list
    * @param tcsPriority Priority value set in decision campaign or -1 if not being used
    * @param stagingPriority Priority value of staging point or -1 if not being used
    * @return the size of the middle of the array.
    * @throws ApplicationException if there is an error getting treatment count
    */
   protected int getOrigTreatmentMiddleSize(int treatmentListSize, int tcsPriority, int stagingPriority)
   throws ApplicationException
   {
       int count = 0;
       if(treatmentListSize > 0)
       {
    	   //If neither priority is defined
    	   if((tcsPriority == -1 && stagingPriority == -1))
    	   {
    		   count = 0;
    	   }
    	   //If only in decision campaign
    	   else if(stagingPriority == -1)
    	   {
    		   count = 0;
    	   }
    	   //If only in staging node
    	   else if(tcsPriority == -1)
    	   {
    		   count = 0;
    	   }
    	   //Must be in staging and decision campaign
    	   else
    	   {
    		   // The middle size counts the priorities strictly between the two. For example,
    		   // staging=2 and tcs=5 give 5 - 2 - 1 = 2. Equal or adjacent priorities give 0.
    		   int aggregateTreatmentCount = stagingPriority < tcsPriority ? stagingPriority : tcsPriority;
    		   int maxPriority = stagingPriority <tcsPriority ? tcsPriority : stagingPriority;
    		   //If the priorities are more than one apart
    		   if((maxPriority - aggregateTreatmentCount) > 1)
    		   {
    			   count = (maxPriority - aggregateTreatmentCount)-1;
    		   }
    	   }
       }
       
       return count;
   }
   
  
}
